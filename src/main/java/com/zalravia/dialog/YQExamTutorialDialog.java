/*
 * Shows a full-screen translucent tutorial that closes when its view is tapped. The tap stores
 * false under "NEW_TO_EXAM" in LocalStore, logs the click and dismisses the dialog, and page start
 * and end are tracked around the dialog's lifetime.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.util.ClickTracker;
import app.util.LocalStore;
import com.zalravia.R;

public class YQExamTutorialDialog extends DialogFragment implements View.OnClickListener {

    public YQExamTutorialDialog() {
        super();
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The flag is written before the dialog is dismissed, so it is recorded as soon as the
        // user taps the view.
        LocalStore.getInstance().putBoolean("NEW_TO_EXAM", false);
        ClickTracker.getInstance().trackClick(view);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_tutorial, container);
        view.setOnClickListener(this);
        // Back presses and outside taps do not close it, so the user leaves through onClick, which
        // clears the flag.
        setCancelable(false);
        ClickTracker.getInstance().onPageStart("YQExamTutorialDialog");
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQExamTutorialDialog");
    }
}
