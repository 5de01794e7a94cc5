/*
 * Handles the reply to feedback sent from the submit-mistake dialog through
 * FeedbackDialogListener. It matches FeedbackResultCallback except that success has no input field
 * to clear. It hides loading, routes failures to the activity's error handler, and on success
 * marks the question submitted and shows the thanks text.
 */
package com.zalravia.map.error.mistakedetail;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.core2.error.ApiError;

public class FeedbackSubmitCallback implements YQResponseCallback {

    public final FeedbackDialogListener listener;

    public FeedbackSubmitCallback(FeedbackDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiError apiError) {

        listener.adapter.activity.hideLoading();
        listener.adapter.activity.handleApiError(
                listener.adapter.activity, apiError);
    }

    @Override
    public void onSuccess() {
        listener.adapter.activity.hideLoading();

        boolean areNotificationsEnabled =
                NotificationManagerCompat.from(listener.adapter.activity).areNotificationsEnabled();

        // Visible only when notifications for the app are off.
        if (areNotificationsEnabled) {
            listener.noticeView.setVisibility(View.GONE);
        } else {
            listener.noticeView.setVisibility(View.VISIBLE);
        }



        listener.question.setSubmit(true);
        listener.thanksView.setText(
                listener.adapter.activity.getResources().getString(R.string.already_submit_feedback));
    }
}
