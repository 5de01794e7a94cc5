/*
 * Handles the server reply to the chat-user reset request, using the same steps as
 * HxUserGetCallback. With no existing chat session, it logs in with the hx_user credentials
 * through HxResetLoginCallback, which hands these stored fields to ResetLoginSuccessRunnable. With
 * a session, it routes at once to the queue or chat screen. The fields carry the routing inputs
 * across that asynchronous chain.
 */
package com.zalravia.base;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

import org.json.JSONObject;

public class HxResetCallback implements YQICourseCallback<JSONObject> {
    public final YQNoRecreateActivity activity;
    public final String seat;
    public final String extraQueueInfo;
    public final int beforeOrAfter;
    public final Context context;

    public HxResetCallback(final YQNoRecreateActivity activity, final String seat,
                           final String extraQueueInfo,
                           final int beforeOrAfter, final Context context) {
        this.activity = activity;
        this.seat = seat;
        this.extraQueueInfo = extraQueueInfo;
        this.beforeOrAfter = beforeOrAfter;
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        activity.hideLoading();
        // The returned credentials are used only when no session exists. A reply without an
        // hx_user object ends the flow silently: loading is already hidden and nothing navigates.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            final JSONObject hxUser = jsonObject.optJSONObject("hx_user");
            if (hxUser != null) {
                ChatClient.getInstance()
                        .login(hxUser.optString("hx_id"),
                                hxUser.optString("hx_password"),
                        new HxResetLoginCallback(this));
            }
        } else {
            // A null or empty seat means no agent identity, so routing goes to the activity's
            // onQueueInfo hook instead of the chat page.
            if (TextUtils.isEmpty(seat)) {
                activity.onQueueInfo(extraQueueInfo);
            } else {
                activity.navigateChat(extraQueueInfo, beforeOrAfter, seat);
            }
        }
    }

    @Override
    public void onFailure(ApiError apiError) {
        // Loading is hidden before the toast, so a failed reset never leaves the spinner up.
        activity.hideLoading();
        activity.showToastWithContext(context, apiError.getMessage());
    }
}
