/*
 * Loads a drawable from a URL on a cached thread pool and delivers the result through a Handler on
 * the thread that called loadImage, optionally reading from and writing to the shared
 * DrawableCache. Each loadImage call creates one DownloadHandler and records it in handlers. The
 * worker posts a message whose obj is an ImageRequest and whose what is 1 for success or 2 for
 * failure. handleMessage acts only while its handler is still listed, so cancelAll, which clears
 * the list and pending messages and shuts the pool down, suppresses results not yet delivered.
 */
package app.richtext;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {

    private static ImageDownloader instance;
    /**
     * Handlers whose result has not been delivered yet; an entry leaves the list when its message
     * is handled or when cancelAll clears it.
     */
    private ArrayList<DownloadHandler> handlers;
    /**
     * Null until the first download, and null again after cancelAll.
     */
    private ExecutorService executor;

    public static ImageDownloader getInstance() {
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                if (instance == null) {
                    instance = new ImageDownloader();
                }

            }

        }
        return instance;
    }

    public void cancelAll() {
        if (handlers != null) {
            for (DownloadHandler handler : handlers) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            handlers.clear();
        }
        if (executor != null) {
            // shutdownNow interrupts running downloads and discards queued ones.
            executor.shutdownNow();
            // a shut-down executor rejects new tasks; let loadImage create a fresh one
            executor = null;
        }
    }

    public void loadImage(final String imagePath, final boolean isOpenImgCache, final LoadCallback callback) {
        // A Handler built without a Looper argument binds to the calling thread's Looper, so
        // loadImage must be called on a thread that has one, and the callbacks run on that thread.
        final DownloadHandler handler = new DownloadHandler(this);
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
        handlers.add(handler);

        final ImageRequest request = new ImageRequest();
        request.setImagePath(imagePath);
        request.setOpenImgCache(isOpenImgCache);
        request.setCallback(callback);

        Drawable drawable = null;
        if (isOpenImgCache) {
            drawable = DrawableCache.getInstance().initCache().getDrawable(imagePath);
        }
        // A cache hit is still posted as a message rather than a direct call, so onSuccess never
        // runs inside loadImage itself and cancelAll can still drop the result.
        if (drawable != null) {
            Message message = Message.obtain();
            request.setDrawable(drawable);
            message.obj = request;
            message.what = 1;
            handler.sendMessage(message);
        } else {
            // This Thread is never started; it serves only as a Runnable, and the pool runs its
            // run method on one of the pool's own threads.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream in = null;
                    try {
                        in = new URL(imagePath).openStream();
                        Drawable d = Drawable.createFromStream(in, null);
                        Message message = Message.obtain();
                        request.setDrawable(d);
                        message.obj = request;
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any exception, such as a malformed URL or a failed read, becomes a what
                        // 2 message that carries the exception to onFailure.
                        Message message = Message.obtain();
                        request.setException(e);
                        message.obj = request;
                        message.what = 2;
                        handler.sendMessage(message);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            });
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            // The pool is created lazily here, both on first use and after cancelAll has set it to
            // null.
            executor.execute(thread);
        }
    }

    public static class DownloadHandler extends Handler {

        /**
         * Held weakly so that a pending handler does not keep the downloader reachable;
         * handleMessage reaches the handler list through it.
         */
        private WeakReference<ImageDownloader> downloader;

        public DownloadHandler(ImageDownloader downLoadImage) {
            this.downloader = new WeakReference<>(downLoadImage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList arrayList = getHandlers(downloader.get());
            if (!arrayList.contains(this)) {
                // Cancelled by cancelAll; drop the late result.
                return;
            }
            ImageRequest imgReq = (ImageRequest) msg.obj;
            LoadCallback callback = imgReq.getCallback();
            switch (msg.what) {
                case 1:
                    Drawable drawable = imgReq.getDrawable();
                    // Only requests made with caching enabled store their result, under the same
                    // path that was used for the lookup.
                    if (imgReq.isOpenImgCache()) {
                        DrawableCache.getInstance().initCache().putDrawable(imgReq.getImagePath(), drawable);
                    }
                    if (callback != null) {
                        callback.onSuccess(drawable);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onFailure(imgReq.getException());
                    }
                    break;
            }

            // Each handler carries exactly one request, so after delivery it clears anything else
            // queued on it and unregisters itself, which keeps handlers from growing.
            removeCallbacksAndMessages(null);
            arrayList.remove(this);
        }
    }

    public static ArrayList getHandlers(ImageDownloader downLoadImage) {
        return downLoadImage.handlers;
    }

    public interface LoadCallback {
        void onFailure(Exception e);

        void onSuccess(Drawable drawable);
    }
}
