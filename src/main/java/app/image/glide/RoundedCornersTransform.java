package app.image.glide;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Rounds the corners of the loaded bitmap by the given radius in pixels.
 */
public class RoundedCornersTransform extends RoundedCorners {

    public RoundedCornersTransform(int radius) {
        super(Math.max(radius, 1));
    }
}
