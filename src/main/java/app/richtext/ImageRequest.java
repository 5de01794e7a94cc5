/*
 * Carries one load's input and output between threads. ImageDownloader fills in the path, cache
 * flag and callback before starting; the worker sets either the drawable or the exception; and the
 * handler reads them back from Message.obj. The second constructor is a separate entry point that
 * starts an uncached download at once and adapts LoadCallback to an ImageRequestListener that
 * expects a Bitmap.
 */
package app.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalravia.extensible.request.VolleyError;

public class ImageRequest {

    private Drawable drawable;
    private Exception exception;
    private String imagePath;
    private ImageDownloader.LoadCallback callback;
    private boolean openImgCache;

    public ImageDownloader.LoadCallback getCallback() {
        return callback;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Exception getException() {
        return exception;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isOpenImgCache() {
        return openImgCache;
    }

    public void setCallback(ImageDownloader.LoadCallback callBack) {
        this.callback = callBack;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setOpenImgCache(boolean openImgCache) {
        this.openImgCache = openImgCache;
    }

    public ImageRequest() {
    }

    /**
     * Loads url at once through ImageDownloader (no cache) and hands the bitmap, or the error, to
     * listener on the calling thread's Looper. maxWidth/maxHeight 0 keep the decoded size.
     */
    public ImageRequest(String url, final ImageRequestListener listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        // loadImage builds its own ImageRequest to carry the data, so this instance only serves as
        // the entry point.
        ImageDownloader.getInstance().loadImage(url, false, new ImageDownloader.LoadCallback() {
            @Override
            public void onFailure(Exception e) {
                // The raw exception is wrapped in VolleyError, so the listener sees one error type
                // on both failure paths.
                listener.onLoadError(new VolleyError(e));
            }

            @Override
            public void onSuccess(Drawable drawable) {
                // Only a BitmapDrawable can yield a Bitmap; any other drawable, and a null one, is
                // reported through onLoadError with the URL in the message.
                if (drawable instanceof BitmapDrawable) {
                    listener.onImageLoaded(((BitmapDrawable) drawable).getBitmap());
                } else {
                    listener.onLoadError(new VolleyError("not a bitmap: " + url));
                }
            }
        });
    }

    /**
     * Receives the result of a request made with the url constructor.
     */
    public interface ImageRequestListener {
        void onImageLoaded(Bitmap bitmap);

        void onLoadError(VolleyError error);
    }
}
