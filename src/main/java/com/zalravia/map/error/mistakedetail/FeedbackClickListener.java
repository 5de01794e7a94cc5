/*
 * Handles clicks on an inline feedback form. When the submit button is selected and carries text,
 * it shows the activity's loading state and sends the typed feedback for the adapter's current
 * question to the map level repository. FeedbackResultCallback receives the result and reads this
 * listener's fields to update the same views.
 */
package com.zalravia.map.error.mistakedetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

public class FeedbackClickListener implements View.OnClickListener {

    /**
     * The fields are public so FeedbackResultCallback can hide loading, clear feedbackInput, mark
     * question as submitted and set the notice and thanks views.
     */
    public final YQMistakeDetailPagerAdapter adapter;
    public final TextView feedbackSubmit;
    public final EditText feedbackInput;
    public final TextView noticeView;
    public final YQQuestion question;
    public final TextView thanksView;

    public FeedbackClickListener(
            YQMistakeDetailPagerAdapter adapter,
            TextView feedbackSubmit,
            EditText feedbackInput,
            TextView noticeView,
            YQQuestion question,
            TextView thanksView) {
        this.adapter = adapter;
        this.feedbackSubmit = feedbackSubmit;
        this.feedbackInput = feedbackInput;
        this.noticeView = noticeView;
        this.question = question;
        this.thanksView = thanksView;
    }

    @Override
    public void onClick(View v) {
        // The check reads the submit button's selected state and its own label, not the input; an
        // unselected button does nothing. The id sent comes from the adapter's current question,
        // while the question field is the one marked submitted on success.
        if (feedbackSubmit.isSelected() && !TextUtils.isEmpty(feedbackSubmit.getText().toString())) {
            adapter.activity.showLoading();
            Injection.provideMapLevelRepository()
                    .getQuestionFeedback(
                            YQMistakeDetailPagerAdapter.getCurrentQuestionId(adapter),
                            feedbackInput.getText().toString(),
                            new FeedbackResultCallback(this));
        }
    }
}
