/*
 * Completes a login started by HxResetCallback. Success posts a ResetLoginSuccessRunnable to the
 * activity's UI thread; errors and progress are ignored.
 */
package com.zalravia.base;

import com.hyphenate.helpdesk.callback.Callback;

public class HxResetLoginCallback implements Callback {

    public final HxResetCallback resetCallback;

    public HxResetLoginCallback(final HxResetCallback resetCallback) {
        this.resetCallback = resetCallback;
    }

    @Override
    public void onSuccess() {
        resetCallback.activity.runOnUiThread(new ResetLoginSuccessRunnable(this));
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onProgress(int i, String s) {

    }
}
