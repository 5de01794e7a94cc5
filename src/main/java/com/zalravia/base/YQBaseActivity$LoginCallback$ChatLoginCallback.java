/*
 * Receives the chat SDK's login result for the plain path: success posts a ChatLoginRunnable to
 * the activity's UI thread, while error and progress reports lead to no action.
 */
package com.zalravia.base;

import com.hyphenate.helpdesk.callback.Callback;

public class YQBaseActivity$LoginCallback$ChatLoginCallback implements Callback {
	public final YQBaseActivity$LoginCallback loginCallback;

	public YQBaseActivity$LoginCallback$ChatLoginCallback(final YQBaseActivity$LoginCallback loginCallback) {
		super();
		this.loginCallback = loginCallback;
	}

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		this.loginCallback.activity.runOnUiThread(new YQBaseActivity$LoginCallback$ChatLoginCallback$ChatLoginRunnable(this));
	}
}
