/*
 * Handles the course repository's JSON reply by opening the customer-service chat. When the chat
 * client has no earlier login, it reads the hx_user credentials and logs in through a
 * ChatLoginListener, which later runs ChatLoginRunnable2 on the UI thread. Otherwise it opens the
 * chat at once. The stored seat, queue info, beforeOrAfter and context are handed down to those
 * nested callbacks.
 */
package com.zalravia.base;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

import org.json.JSONObject;

public class YQBaseActivity$ChatLoginCourseCallback implements YQICourseCallback<JSONObject> {
	public final YQBaseActivity activity;
	public final Context context;
	public final int beforeOrAfter;
	public final String seat;
	public final String extraQueueInfo;

	public YQBaseActivity$ChatLoginCourseCallback(final YQBaseActivity activity, final String seat, final String extraQueueInfo, final int beforeOrAfter, final Context context) {
		this.activity = activity;
		this.seat = seat;
		this.extraQueueInfo = extraQueueInfo;
		this.beforeOrAfter = beforeOrAfter;
		this.context = context;
	}

	@Override
	public void onFailure(ApiError apiError) {
		this.activity.hideLoading();
		this.activity.showToastMessage(this.context, apiError.getMessage());
	}

	@Override
	public void onSuccess(JSONObject jSONObject) {
		// On the login path the loading indicator stays up; ChatLoginRunnable2 or the listener's
		// non-202 error branch hides it later.
		if (!ChatClient.getInstance().isLoggedInBefore()) {
			JSONObject optJSONObject = jSONObject.optJSONObject("hx_user");
			if (optJSONObject != null) {
				String optString = optJSONObject.optString("hx_id");
				String optString2 = optJSONObject.optString("hx_password");
				ChatClient.getInstance().login(optString, optString2, new YQBaseActivity$ChatLoginCourseCallback$ChatLoginListener(this));
				return;
			}
			return;
		}
		this.activity.hideLoading();
		if (TextUtils.isEmpty(this.seat)) {
			this.activity.startServiceChatWithoutSeat(this.extraQueueInfo);
		} else {
			this.activity.startServiceChat(this.extraQueueInfo, this.beforeOrAfter, this.seat);
		}
	}
}
