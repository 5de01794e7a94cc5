/*
 * A Glide transformation that blurs by downsampling first and then averaging. transform draws the
 * source into a pooled ARGB_8888 bitmap scaled by 1/sampling and shrinks the radius by the same
 * factor. It then runs horizontal and vertical boxBlur passes in place over the pixel array.
 * equals, hashCode and updateDiskCacheKey are all built from radius and sampling, so Glide's
 * caches keep blurs with different settings apart.
 */
package com.zhihu.android.feature.yqk_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs the loaded bitmap: it is scaled down by the sampling factor and then box-blurred with the
 * given radius (three passes, close to a Gaussian blur).
 */
public class YQKBlurTransformation extends BitmapTransformation {

    private static final String ID = "com.zhihu.android.feature.yqk_image.YQKBlurTransformation";
    private static final int DEFAULT_RADIUS = 25;
    private static final int DEFAULT_SAMPLING = 4;

    private final int radius;
    private final int sampling;

    public YQKBlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public YQKBlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // Sampling is clamped to at least 1 so the divisions in transform never divide by zero;
        // radius is kept as given.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 1000x600 source with sampling 4 gives a 250x150 bitmap, and max(1, …) stops a
        // tiny source from giving a zero-sized one.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With the canvas scaled by 1/sampling, drawing the full-size source at 0,0 fills the
        // small bitmap, and the filter flag smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius shrinks with the image so the blur covers about the same source area. The
        // defaults give 25 / 4 = 6 by integer division, with a floor of 1.
        int r = Math.max(1, radius / sampling);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, r, true);
            boxBlur(pixels, width, height, r, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One running-average pass along rows (horizontal) or columns. */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // The line is copied first so results can overwrite pixels while the running sums still
        // read unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            // The first window is centred on index 0 and sums only the indices 0..r that exist.
            // Edges therefore average over fewer pixels instead of padding.
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < length) {
                    int c = line[i];
                    a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Each average is written before the window slides: index i-r leaves and i+r+1
                // enters. count tracks the clipped window size, so edge averages stay unbiased.
                int value = (int) ((a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count));
                pixels[horizontal ? l * width + i : i * width + l] = value;
                int out = i - r;
                if (out >= 0) {
                    int c = line[out];
                    a -= c >>> 24; red -= (c >> 16) & 0xff; green -= (c >> 8) & 0xff; blue -= c & 0xff;
                    count--;
                }
                int in = i + r + 1;
                if (in < length) {
                    int c = line[in];
                    a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
                    count++;
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof YQKBlurTransformation && ((YQKBlurTransformation) o).radius == radius
                && ((YQKBlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return (ID + radius + sampling).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(StandardCharsets.UTF_8));
    }
}
