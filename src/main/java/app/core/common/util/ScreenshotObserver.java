/*
 * Detects screenshots by watching the internal and external image tables of the media store. On
 * each change it reads the newest image row and reports its path to the listener if the image was
 * added within the last ten seconds, the path contains a screenshot keyword and it differs from
 * the last reported path. Nothing is reported until startListen registers both observers, and
 * stopListen unregisters them. Changes are handled on the main thread because the observers post
 * to a main-looper handler.
 */
package app.core.common.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 截屏监听：观察媒体库图片表，新增的图片路径含截屏关键字且是刚拍下的，就回调 onScreenshot。
 */
public class ScreenshotObserver {

    /**
     * Matched as substrings of the lower-cased path, so a path under "Screenshots/" hits
     * "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /** 只认 10 秒内加入媒体库的图片 */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private OnScreenshotListener listener;
    /**
     * Path last passed to the listener; without it, the two observers and repeated notifications
     * for one insert could report the same image more than once.
     */
    private String lastPath;

    public interface OnScreenshotListener {
        void onScreenshot(String imagePath);
    }

    private ScreenshotObserver(Context context) {
        // Only the application context is kept, so a registered observer does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static ScreenshotObserver newInstance(Context context) {
        return new ScreenshotObserver(context);
    }

    public void setListener(OnScreenshotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Unregistering first means a second startListen does not leave the earlier observers
        // registered.
        stopListen();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // notifyForDescendants is true, so changes to single image rows are delivered as well as
        // changes to the table URI.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorted newest first so moveToFirst lands on the most recently added image; other
            // rows are never read.
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            if (path == null || path.equals(lastPath)) {
                return;
            }
            // DATE_ADDED is in seconds, hence millis / 1000: an image added at 985 s and checked
            // at 1000 s is 15 s old and is ignored.
            if (System.currentTimeMillis() / 1000 - dateAdded > MAX_AGE_SECONDS) {
                return;
            }
            String lower = path.toLowerCase(Locale.ROOT);
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    lastPath = path;
                    if (listener != null) {
                        listener.onScreenshot(path);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleChange(contentUri);
        }
    }
}
