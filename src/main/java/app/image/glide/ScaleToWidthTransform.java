/*
 * A scaled bitmap is made at the set width, with the height derived from the source's ratio.
 * Glide's outWidth and outHeight are ignored. The target width alone sets equality and the cache
 * key.
 */
package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the loaded bitmap to the given width in pixels, keeping its aspect ratio.
 */
public class ScaleToWidthTransform extends BitmapTransformation {

    private static final String ID = "app.image.glide.ScaleToWidthTransform";

    private final int targetWidth;

    public ScaleToWidthTransform(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap passes through unchanged for a non-positive target, a zero-width source
        // (which would otherwise divide by zero below), or a source already at the target width.
        if (targetWidth <= 0 || toTransform.getWidth() == 0 || toTransform.getWidth() == targetWidth) {
            return toTransform;
        }
        // The height keeps the ratio. For example, 200×300 scaled to 100 gives 150. The floor of 1
        // keeps createScaledBitmap valid for very wide images: 1000×1 scaled to 100 rounds to 0
        // and becomes 1.
        int height = Math.max(1, Math.round(toTransform.getHeight() * (targetWidth / (float) toTransform.getWidth())));
        return Bitmap.createScaledBitmap(toTransform, targetWidth, height, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaleToWidthTransform && ((ScaleToWidthTransform) o).targetWidth == targetWidth;
    }

    @Override
    public int hashCode() {
        return (ID + targetWidth).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + targetWidth).getBytes(StandardCharsets.UTF_8));
    }
}
