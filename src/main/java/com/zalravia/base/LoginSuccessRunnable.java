/*
 * Runs on the UI thread after HxLoginCallback reports a successful login. It routes using the
 * fields of the original HxUserGetCallback: an empty seat goes to onQueueInfo, any other seat to
 * navigateChat with the queue info and sale type.
 */
package com.zalravia.base;

import android.text.TextUtils;

public class LoginSuccessRunnable implements Runnable {
    public final HxLoginCallback loginCallback;

    public LoginSuccessRunnable(final HxLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(loginCallback.userCallback.seat)) {
            loginCallback.userCallback.activity.onQueueInfo(loginCallback.userCallback.extraQueueInfo);
        } else {
            loginCallback.userCallback.activity.navigateChat(loginCallback.userCallback.extraQueueInfo,
                    loginCallback.userCallback.beforeOrAfter, loginCallback.userCallback.seat);
        }
    }
}
