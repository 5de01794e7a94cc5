/*
 * Contract for decoders that report an image's size from a Uri, decode rectangular regions of it,
 * report readiness and release resources.
 */
package image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {
    Point decodeSize(Context paramContext, Uri paramUri) throws Exception;

    Bitmap decodeRegion(Rect paramRect, int paramInt);

    boolean isReady();

    void recycle();
}
