/*
 * Handles the reply to the chat-user fetch that startChat issues. If no chat session exists, it
 * logs in with the hx_user credentials through HxLoginCallback, which can trigger a reset on error
 * 202. Otherwise it routes at once: onQueueInfo for an empty seat, navigateChat otherwise. The
 * stored fields are read later by HxLoginCallback and LoginSuccessRunnable to finish the same
 * routing.
 */
package com.zalravia.base;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

import org.json.JSONObject;

public class HxUserGetCallback implements YQICourseCallback<JSONObject> {
    public final YQNoRecreateActivity activity;
    public final String seat;
    public final String extraQueueInfo;
    public final int beforeOrAfter;
    public final Context context;

    public HxUserGetCallback(final YQNoRecreateActivity activity, final String seat,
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
        // Credentials are used only without a session. A reply with no hx_user object stops here
        // with no navigation or message.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            final JSONObject hxUser = jsonObject.optJSONObject("hx_user");
            if (hxUser != null) {
                String id = hxUser.optString("hx_id");
                String password = hxUser.optString("hx_password");
                // Missing hx_id or hx_password values become empty strings, because optString
                // returns "" for absent keys.
                ChatClient.getInstance().login(id, password, new HxLoginCallback(this));
            }
        } else {
            // The seat is the agent identity passed to startChat; an empty one sends the queue
            // info to the onQueueInfo hook.
            if (TextUtils.isEmpty(seat)) {
                activity.onQueueInfo(extraQueueInfo);
            } else {
                activity.navigateChat(extraQueueInfo, beforeOrAfter, seat);
            }
        }
    }

    @Override
    public void onFailure(ApiError apiError) {
        activity.hideLoading();
        activity.showToastWithContext(context, apiError.getMessage());
    }
}
