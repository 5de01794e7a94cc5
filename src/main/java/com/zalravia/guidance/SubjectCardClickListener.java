package com.zalravia.guidance;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * "I know" button of the switch-subject-card guide: records the guide as done, then closes it.
 */
public class SubjectCardClickListener implements View.OnClickListener {

    private final YQSwitchSubjectCardDialog dialog;

    public SubjectCardClickListener(YQSwitchSubjectCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        GuidanceHelper.markGuideDone("PREFERENCE_USER_GUIDE_SWITCH_SUBJECT_CARD");
        dialog.dismissAllowingStateLoss();
    }
}
