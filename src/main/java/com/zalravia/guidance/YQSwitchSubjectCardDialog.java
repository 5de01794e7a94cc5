/*
 * Runs a one-step guide for switching subject cards on the shared overlay, using step 0's image
 * margin and cutout. The button shows the "known" image because no later step exists. Its tap is
 * handled by SubjectCardClickListener, which is given this dialog. Page start and end are tracked
 * around view creation and dismissal.
 */
package com.zalravia.guidance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQSwitchSubjectCardDialog extends YQBaseDialog {
    @Override
    public void onSetupContent() {
        infoImageView.setImageResource(R.drawable.ic_user_guide_switch_subject_card);

        transparentLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        applyInfoMargin(0);
        // The "known" image is used because this guide has only one step.
        updateNextButton(true, true);
        layoutMask(0);

        nextButton.setOnClickListener(new SubjectCardClickListener(this));
    }

    public YQSwitchSubjectCardDialog() {
        super();
        // The tag lets showOnce avoid adding a duplicate of this guide.
        tag = "SwitchSubjectCard";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClickTracker.getInstance().trackPageStart("YQSwitchSubjectCardDialog");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().trackPageEnd("YQSwitchSubjectCardDialog");
    }
}
