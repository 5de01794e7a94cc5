/*
 * Hands toast text and its Context straight to ToastUtils2; show and showToast are two names for
 * that same call.
 */
package app.permission2.toast;

import android.content.Context;

import app.lib.base.core.ui.toast.ToastUtils2;

/**
 * 带 Context 的吐司入口，显示交给 ToastUtils2。
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, CharSequence text) {
        ToastUtils2.show(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtils2.show(context, text);
    }
}
