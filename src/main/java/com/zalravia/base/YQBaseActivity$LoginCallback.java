/*
 * Handles the repository's JSON reply for the plain chat path by opening the customer-service
 * chat. It hides the loading indicator first. Then it either logs in to the chat client with the
 * hx_user credentials and leaves opening the chat to ChatLoginCallback, or, when a login already
 * exists, opens the chat right away. A failure hides loading and shows the error message.
 */
package com.zalravia.base;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

import org.json.JSONObject;

public class YQBaseActivity$LoginCallback implements YQICourseCallback<JSONObject> {

	public final YQBaseActivity activity;
	public final String seat;
	public final String extraQueueInfo;
	public final int beforeOrAfter;
	public final Context context;

	public YQBaseActivity$LoginCallback(final YQBaseActivity activity, final String seat, final String extraQueueInfo, final int beforeOrAfter, final Context context) {
		this.activity = activity;
		this.seat = seat;
		this.extraQueueInfo = extraQueueInfo;
		this.beforeOrAfter = beforeOrAfter;
		this.context = context;
	}

	@Override
	public void onFailure(ApiError error) {
		this.activity.hideLoading();
		this.activity.showToastMessage(this.context, error.getMessage());
	}

	@Override
	public void onSuccess(JSONObject jSONObject) {
		// Hidden before any branch runs, so unlike the course path no later step of this path has
		// to hide it.
		activity.hideLoading();
		if (!ChatClient.getInstance().isLoggedInBefore()) {
			JSONObject optJSONObject = jSONObject.optJSONObject("hx_user");
			if (optJSONObject != null) {
				String optString = optJSONObject.optString("hx_id");
				String optString2 = optJSONObject.optString("hx_password");
				ChatClient.getInstance().login(optString, optString2, new YQBaseActivity$LoginCallback$ChatLoginCallback(this));
				return;
			}
			return;
		} else if (TextUtils.isEmpty(this.seat)) {
			this.activity.startServiceChatWithoutSeat(this.extraQueueInfo);
			return;
		} else {
			this.activity.startServiceChat(this.extraQueueInfo, this.beforeOrAfter, this.seat);
			return;
		}
	}
}
