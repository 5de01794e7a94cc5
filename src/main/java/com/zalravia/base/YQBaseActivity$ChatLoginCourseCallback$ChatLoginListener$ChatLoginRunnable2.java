/*
 * Runs on the UI thread after the course path's chat login succeeds. It hides the loading
 * indicator that the course callback left showing, then opens the customer-service chat: with the
 * seat when one is set, and without it when the seat is null or empty.
 */
package com.zalravia.base;

import android.text.TextUtils;

public class YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener$ChatLoginRunnable2 implements Runnable {

	public final YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener chatLoginListener;

	public YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener$ChatLoginRunnable2(final YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener chatLoginListener) {
		this.chatLoginListener = chatLoginListener;
	}

	@Override
	public void run() {
		chatLoginListener.chatLoginCourseCallback.activity.hideLoading();
		if (TextUtils.isEmpty(chatLoginListener.chatLoginCourseCallback.seat)) {
			chatLoginListener.chatLoginCourseCallback.activity.startServiceChatWithoutSeat(chatLoginListener.chatLoginCourseCallback.extraQueueInfo);
		} else {
			chatLoginListener.chatLoginCourseCallback.activity.startServiceChat(chatLoginListener.chatLoginCourseCallback.extraQueueInfo, chatLoginListener.chatLoginCourseCallback.beforeOrAfter, chatLoginListener.chatLoginCourseCallback.seat);
		}
	}
}
