/*
 * Takes text from the submit-mistake dialog and sends it as feedback for the question given at
 * construction, through the same repository call FeedbackClickListener uses.
 * FeedbackSubmitCallback handles the reply using this listener's adapter, question and two text
 * views.
 */
package com.zalravia.map.error.mistakedetail;

import android.widget.TextView;

import com.zalravia.base.dialog.YQSubmitMistakeDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

public class FeedbackDialogListener implements YQSubmitMistakeDialog.SubmitListener {
   public final  YQMistakeDetailPagerAdapter adapter;
   public final YQQuestion question;
    public final TextView noticeView;
    public final TextView thanksView;


    public FeedbackDialogListener(YQMistakeDetailPagerAdapter adapter,
               YQQuestion question,
            TextView noticeView,
            TextView thanksView) {
        this.adapter = adapter;
        this.question = question;
        this.noticeView = noticeView;
        this.thanksView = thanksView;
    }

    @Override
    public void onSubmit(String feedbackText) {
        // The text is passed on as given, with no emptiness check here.
        Injection.provideMapLevelRepository()
            .getQuestionFeedback(
                        question.getId(),
                       feedbackText,
                       new FeedbackSubmitCallback(this));
    }
}
