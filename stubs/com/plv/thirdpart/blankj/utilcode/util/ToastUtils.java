// Stand-in for the AndroidUtilCode helpers bundled in the live-video SDK (com.plv.thirdpart.blankj, no
// served artifact).
// Besides the library's showShort/showLong, the app calls show/showToast/showWithGravity/s/getInstance on this
// class; all show a Toast on the main thread.
package com.plv.thirdpart.blankj.utilcode.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    private static void show(final Context context, final CharSequence text, final int duration, final int gravity) {
        if (context == null || text == null) {
            return;
        }
        // Each call queues a separate Toast in this stub, whereas the library cancels the toast it
        // showed before showing a new one.
        MAIN.post(() -> {
            Toast toast = Toast.makeText(context, text, duration);
            if (gravity != -1) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        });
    }

    private static CharSequence text(int resId) {
        Context app = Utils.getApp();
        return app == null ? null : app.getText(resId);
    }

    public static void showShort(CharSequence text) {
        show(Utils.getApp(), text, Toast.LENGTH_SHORT, -1);
    }

    public static void showShort(int resId) {
        show(Utils.getApp(), text(resId), Toast.LENGTH_SHORT, -1);
    }

    public static void showLong(CharSequence text) {
        show(Utils.getApp(), text, Toast.LENGTH_LONG, -1);
    }

    public static void showToast(CharSequence text) {
        showShort(text);
    }

    public static void showToast(int resId) {
        showShort(resId);
    }

    public static void showWithGravity(int resId, int gravity) {
        show(Utils.getApp(), text(resId), Toast.LENGTH_SHORT, gravity);
    }

    public static void show(int resId, int gravity) {
        showWithGravity(resId, gravity);
    }

    public static void s(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, -1);
    }

    public void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, -1);
    }
}
