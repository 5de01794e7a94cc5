package app.richtext;

import android.graphics.drawable.Drawable;

/**
 * Carries one image load's path, cache flag and callback to the main thread, plus its result or
 * error.
 */
public class ImageRequest {

    private Drawable drawable;
    /**
     * Set only on failure; the downloader then sends message code 2.
     */
    private Exception exception;
    private String imagePath;
    private ImageDownloader.LoadCallback callback;
    /**
     * When true, the downloader reads from and writes to DrawableCache.
     */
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
}
