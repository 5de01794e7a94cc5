/*
 * Runs a two-step guide on the shared overlay. Step 0 shows the switch-mission image with a next
 * button. Tapping it switches the same views to step 1 and replaces the listener, so the second
 * tap records the guide as finished and closes the dialog. A page-start event is sent when the
 * view is created and a page-end event on dismissal, under the same name.
 */
package com.zalravia.guidance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQSwitchMissionQuestionDialog extends YQBaseDialog {

    public YQSwitchMissionQuestionDialog() {
        super();
        // The tag lets showOnce skip adding a second copy while one is already attached.
        tag = "SwitchMissionQuestion";
    }

    @Override
    public void onSetupContent() {
        infoImageView.setImageResource(R.drawable.ic_user_guide_switch_mission_question);

        // The overlay and the next button are made visible explicitly before the step is laid out.
        transparentLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        applyInfoMargin(0);

        // On step 0 the button shows the "next" image, since another step follows.
        updateNextButton(false, true);

        layoutMask(0);

        // 设置按钮的监听事件
        nextButton.setOnClickListener(new SwitchClickListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged before the view is built; onDismiss logs the matching end under the same name.
        ClickTracker.getInstance().trackPageStart("YQSwitchMissionQuestionDialog");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().trackPageEnd("YQSwitchMissionQuestionDialog");
    }

    /**
     * Step 1 reuses the same views with index 1 from both arrays. Swapping the listener means a
     * further tap dismisses instead of running this step again.
     */
    private void setupCollectedMission() {
        infoImageView.setImageResource(R.drawable.ic_user_guide_collected_mission_questions);
        applyInfoMargin(1);
        updateNextButton(true, true);
        layoutMask(1);
        nextButton.setOnClickListener(new DismissClickListener());
    }

    class SwitchClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Reports the tap to the analytics SDK before the step changes.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            setupCollectedMission();
        }
    }

    class DismissClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            // Marks the guide finished before dismissing. dismissAllowingStateLoss still closes
            // the dialog after the host has saved its state.
            GuidanceHelper.finishSwitchMissionQuestion();
            dismissAllowingStateLoss();
        }
    }
}
