/*
 * Glide crops the bitmap to a circle with its own helper, then strokes a ring on that same bitmap.
 * The width and colour set both equality and the disk cache key, so each border variant is cached
 * apart.
 */
package app.image.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the loaded bitmap to a centred circle and draws a ring of the given width (pixels) and
 * colour on its edge.
 */
public class BorderCircleCrop extends BitmapTransformation {

    /**
     * Prefix of the cache identity, which keeps this transform's keys apart from those of other
     * transformations.
     */
    private static final String ID = "app.image.glide.BorderCircleCrop";

    private final float borderWidth;
    private final int borderColor;

    public BorderCircleCrop(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A width of zero or below yields the plain circle crop, with no ring drawn.
        if (borderWidth <= 0) {
            return circle;
        }
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float size = Math.min(circle.getWidth(), circle.getHeight());
        // The stroke is centred on the radius, so pulling in by half the width keeps the whole
        // ring inside the bitmap. For example, at 100×100 with width 4 the radius is 48, and the
        // stroke covers 46 to 50.
        float radius = (size - borderWidth) / 2f;
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderCircleCrop)) {
            return false;
        }
        BorderCircleCrop other = (BorderCircleCrop) o;
        // Exact float comparison of the width. Glide uses equals and hashCode for its memory
        // cache, so both must agree with the disk key below.
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID + borderWidth + borderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}
