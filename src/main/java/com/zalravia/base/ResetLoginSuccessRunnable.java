/*
 * Runs on the UI thread after a reset-triggered login succeeds. It routes with the fields kept in
 * HxResetCallback: an empty seat calls onQueueInfo, otherwise navigateChat receives the queue
 * info, sale type and seat.
 */
package com.zalravia.base;

import android.text.TextUtils;

public class ResetLoginSuccessRunnable implements Runnable {
    public final HxResetLoginCallback loginCallback;

    public ResetLoginSuccessRunnable(final HxResetLoginCallback loginCallback){
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(loginCallback.resetCallback.seat)) {
            loginCallback.resetCallback.activity.onQueueInfo(loginCallback.resetCallback.extraQueueInfo);
        } else {
            loginCallback.resetCallback.activity.navigateChat(loginCallback.resetCallback.extraQueueInfo,
                    loginCallback.resetCallback.beforeOrAfter, loginCallback.resetCallback.seat);
        }
    }
}
