/*
 * Handles the reply to feedback sent from FeedbackClickListener, reaching the activity, views and
 * question through that listener. Both outcomes clear the loading state first. A failure goes to
 * the activity's error handler. Success marks the question submitted, empties the input and shows
 * the thanks text.
 */
package com.zalravia.map.error.mistakedetail;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.core2.error.ApiError;

public class FeedbackResultCallback implements YQResponseCallback {

    public final FeedbackClickListener listener;

    public FeedbackResultCallback(FeedbackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiError apiError) {

        listener.adapter.activity.hideLoading();
        listener.adapter.activity.handleApiError( listener.adapter.activity, apiError);
    }

    @Override
    public void onSuccess() {
        listener.adapter.activity.hideLoading();

        boolean areNotificationsEnabled =
                NotificationManagerCompat.from(listener.adapter.activity).areNotificationsEnabled();

        // The notice view is shown only when notifications for the app are turned off.
        if (areNotificationsEnabled) {
            listener.noticeView.setVisibility(View.GONE);
        } else {
            listener.noticeView.setVisibility(View.VISIBLE);
        }

        listener.question.setSubmit(true);
        listener.feedbackInput.setText("");
        listener.thanksView.setText(
                listener.adapter.activity.getResources().getString(R.string.already_submit_feedback));

    }
}
