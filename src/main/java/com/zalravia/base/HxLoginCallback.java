/*
 * Finishes the chat-client login that HxUserGetCallback starts. A successful login posts a
 * LoginSuccessRunnable to the activity's UI thread. Error code 202 asks the activity to reset the
 * chat user, reusing the queue info, sale type, seat and context stored in that callback.
 */
package com.zalravia.base;

import com.hyphenate.helpdesk.callback.Callback;

public class HxLoginCallback implements Callback {

    public final HxUserGetCallback userCallback;

    public HxLoginCallback(final HxUserGetCallback userCallback) {
        this.userCallback = userCallback;
    }

    @Override
    public void onSuccess() {
        // runOnUiThread makes the routing run on the main thread, whichever thread delivers this
        // callback.
        userCallback.activity.runOnUiThread(new LoginSuccessRunnable(this));
    }

    @Override
    public void onError(int code, String message) {
        // 202 表示需要重置客服账号后重新登录
        if (code == 202) {
            // Every other error code is ignored, so no message appears and the screen stays as it
            // is.
            YQNoRecreateActivity.forwardResetChatUser(userCallback.activity,
                    userCallback.context, userCallback.extraQueueInfo, userCallback.beforeOrAfter,
                    userCallback.seat);
        }
    }

    @Override
    public void onProgress(int i, String s) {

    }
}
