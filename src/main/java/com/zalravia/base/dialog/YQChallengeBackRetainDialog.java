/*
 * Asks for confirmation before leaving a challenge, showing how many questions remain and offering
 * to stay or to go back. The caller supplies the count and a confirm callback through chainable
 * setters before the views are bound.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.zalravia.R;

import app.util.ExamUrls;

public class YQChallengeBackRetainDialog extends YQBaseDialogFragment {

    private TextView questionNumView;
    private Context context;
    private int questionNum;
    private ConfirmListener confirmListener;

    public static YQChallengeBackRetainDialog newInstance() {
        return new YQChallengeBackRetainDialog();
    }

    @Override
    public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialog) {
        TextView tvDismiss = (TextView) holder.findView(R.id.tv_dismiss);
        TextView tvBack = (TextView) holder.findView(R.id.tv_back);
        questionNumView = (TextView) holder.findView(R.id.tv_question_num);
        Spanned spannedText = ExamUrls.fromHtml(getResources().getString(R.string.have_question_num, String.valueOf(questionNum)));
        questionNumView.setText(spannedText);
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back does not dismiss here; the listener receives the dialog and decides.
                // It must be set before this click, or the call throws.
                confirmListener.onConfirm(dialog);
            }
        });
    }

    public YQChallengeBackRetainDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public YQChallengeBackRetainDialog setQuestionNum(Context context, int questionNum) {
        this.questionNum = questionNum;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_challenge_back_retain;
    }

    public interface ConfirmListener {
        void onConfirm(YQBaseDialogFragment dialog);
    }
}
