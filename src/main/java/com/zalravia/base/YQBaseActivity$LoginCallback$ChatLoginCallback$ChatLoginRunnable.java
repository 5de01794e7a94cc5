/*
 * Opens the customer-service chat on the UI thread after the plain path's chat login succeeds,
 * with the seat when it is set and without it when the seat is null or empty. It leaves the
 * loading indicator alone, because LoginCallback hid it before logging in.
 */
package com.zalravia.base;

import android.text.TextUtils;

public class YQBaseActivity$LoginCallback$ChatLoginCallback$ChatLoginRunnable implements Runnable {
	public final YQBaseActivity$LoginCallback$ChatLoginCallback chatLoginCallback;

	public YQBaseActivity$LoginCallback$ChatLoginCallback$ChatLoginRunnable(final YQBaseActivity$LoginCallback$ChatLoginCallback chatLoginCallback) {
		this.chatLoginCallback = chatLoginCallback;
	}


	@Override
	public void run() {
		if (TextUtils.isEmpty(chatLoginCallback.loginCallback.seat)) {
			chatLoginCallback.loginCallback.activity.startServiceChatWithoutSeat(chatLoginCallback.loginCallback.extraQueueInfo);
		} else {
			chatLoginCallback.loginCallback.activity.startServiceChat(chatLoginCallback.loginCallback.extraQueueInfo, chatLoginCallback.loginCallback.beforeOrAfter, chatLoginCallback.loginCallback.seat);
		}
	}
}
