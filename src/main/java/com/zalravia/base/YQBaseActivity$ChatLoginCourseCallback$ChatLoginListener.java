package com.zalravia.base;

import com.hyphenate.helpdesk.callback.Callback;

/**
 * Chat SDK callback for the course path. Unlike the plain path it handles one error code.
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
