/*
 * Static calls show a toast through ToastUtils2 without a Context, and the shared instance's
 * methods pass a caller's Context. Several entry points are aliases: show(int) and showShort both
 * call showRes, and show and showMessage both call showText. The gravity variants pass the
 * position on unchanged.
 */
package app.foundation.kit.base.ui.toast;

import android.content.Context;

import app.lib.base.core.ui.toast.ToastUtils2;

/**
 * 吐司的另一入口，显示交给 ToastUtils2（同一个吐司、同样的样式）；可指定位置。
 */
public final class ToastUtils3 {

    /**
     * The one shared instance, made eagerly. The private constructor keeps it the only one, so
     * callers of the Context methods all reach it through getInstance().
     */
    private static final ToastUtils3 INSTANCE = new ToastUtils3();

    private ToastUtils3() {
    }

    public static ToastUtils3 getInstance() {
        return INSTANCE;
    }

    public static void show(CharSequence text) {
        ToastUtils2.showText(text);
    }

    public static void show(int resId) {
        ToastUtils2.showRes(resId);
    }

    public static void showShort(int resId) {
        ToastUtils2.showRes(resId);
    }

    public static void showMessage(CharSequence text) {
        ToastUtils2.showText(text);
    }

    public static void showWithGravity(CharSequence text, int gravity) {
        ToastUtils2.showText(text, gravity);
    }

    public static void showWithGravity(int resId, int gravity) {
        ToastUtils2.showRes(resId, gravity);
    }

    public static void showToast(int resId, int gravity) {
        showWithGravity(resId, gravity);
    }

    public void showToast(Context context, CharSequence text) {
        ToastUtils2.show(context, text);
    }

    public void showMessageTip(Context context, CharSequence text) {
        ToastUtils2.show(context, text);
    }

    /**
     * The resource is resolved to text with the given Context first, so a valid Context is
     * required and an unknown resId fails here, before ToastUtils2 is reached.
     */
    public void showResourceTip(Context context, int resId) {
        ToastUtils2.show(context, context.getString(resId));
    }
}
