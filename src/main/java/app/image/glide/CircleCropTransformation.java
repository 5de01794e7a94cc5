package app.image.glide;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops the loaded bitmap to a centred circle.
 */
public class CircleCropTransformation extends CircleCrop {
}
