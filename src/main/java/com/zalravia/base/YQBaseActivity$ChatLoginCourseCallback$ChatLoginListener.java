package com.zalravia.base;

import com.hyphenate.helpdesk.callback.Callback;

/**
 * Chat SDK callback for the course path. Unlike the plain path it handles its errors.
 */
public class YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener implements Callback {
	public final YQBaseActivity$ChatLoginCourseCallback chatLoginCourseCallback;

	public YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener(final YQBaseActivity$ChatLoginCourseCallback chatLoginCourseCallback) {
		this.chatLoginCourseCallback = chatLoginCourseCallback;
	}

	@Override
	public void onError(int helpDeskErrorCode, String message) {
		// on error code 202 the activity handles the chat request itself
		if (helpDeskErrorCode == 202) {
			YQBaseActivity.resetCustomerChatStatic(chatLoginCourseCallback.activity, chatLoginCourseCallback.context, chatLoginCourseCallback.extraQueueInfo, chatLoginCourseCallback.beforeOrAfter, chatLoginCourseCallback.seat);
		} else {
			// any other error ends the login: the spinner kept for it goes and the message shows
			chatLoginCourseCallback.activity.runOnUiThread(() -> {
				chatLoginCourseCallback.activity.hideLoading();
				chatLoginCourseCallback.activity.showToastMessage(chatLoginCourseCallback.context, message);
			});
		}
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		// Moves the successful login onto the UI thread before any view work.
		this.chatLoginCourseCallback.activity.runOnUiThread(new YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener$ChatLoginRunnable2(this));
	}
}
