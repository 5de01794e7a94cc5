package image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Contract for decoding a whole Bitmap from a Uri; implementations may throw anything.
 */
public interface BitmapDecoder {
    Bitmap decode(Context paramContext, Uri paramUri) throws Exception;
}
