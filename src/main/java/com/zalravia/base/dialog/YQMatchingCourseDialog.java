/*
 * Dialog that shows the currently matched target and offers two buttons: replacing the target or
 * going to class. setTargetText must be called before the views are bound, because bindViews reads
 * targetText once; a null there leaves the label empty.
 */
package com.zalravia.base.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalravia.R;

public class YQMatchingCourseDialog extends YQBaseDialogFragment implements View.OnClickListener {

    private MatchingCourseCallback callBack;
    private String targetText;

    public YQMatchingCourseDialog() {
        setStyle(STYLE_NO_FRAME, R.style.YQBaseDialogFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_matching_course;
    }

    @Override
    public void bindViews(YQBaseDialogFragment.DialogViewHolder holder, YQBaseDialogFragment fragment) {
        fragment.setMargin(45);
        fragment.setOutCancel(true);
        fragment.setDimAmount(0.7f);
        ((TextView)holder.findView(R.id.tv_matched_current_target)).setText(targetText);
        holder.findView(R.id.tv_replace_the_target)
                .setOnClickListener(this);
        holder.findView(R.id.tv_go_to_the_class)
                .setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both buttons dismiss even when no callback is set. The replace button reports
        // onReplaceTarget, and the class button reports the callback's own dismiss method.
        if (v.getId() == R.id.tv_replace_the_target) {
            if (callBack != null) {
                callBack.onReplaceTarget();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_go_to_the_class) {
            if (callBack != null) {
                callBack.dismiss();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Both methods are called from the click handler just before the dialog dismisses itself.
     */
    public interface MatchingCourseCallback {
        void onReplaceTarget();

        void dismiss();
    }

    public void setCallBack(MatchingCourseCallback callBack) {
        this.callBack = callBack;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

}
