/*
 * Shows a notice built from the submit_paper_success_wait_score string, filled with the time given
 * to setSubmitTime before the view is created. Both buttons only dismiss the dialog. ClickTracker
 * page start and end are logged in onCreateView and onDismiss.
 */
package com.zalravia.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.util.ViewStyler;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQScoreBeforeDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    /**
     * Formatted into the notice text; a null or empty value leaves the layout's own text in place.
     */
    private String submitTime;
    public YQScoreBeforeDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Both handled ids do the same thing and only close the dialog.
        switch (v.getId()) {
            case R.id.ads_button_know:
                dismiss();
                break;

            case R.id.ads_button_cancel:
                dismiss();
                break;
        }
    }
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClickTracker.getInstance().onPageStart("YQScoreBeforeDialog");
        View rootView = inflater.inflate(R.layout.dialog_score_before, container);
        TextView timeContent = (TextView) rootView.findViewById(R.id.time_content);
        // The check lets callers skip setSubmitTime without the format string receiving null.
        if (!TextUtils.isEmpty(submitTime)){
            timeContent.setText(getString(R.string.submit_paper_success_wait_score, submitTime));
        }
        rootView.findViewById(R.id.ads_button_know).setOnClickListener(this);
        rootView.findViewById(R.id.ads_button_cancel).setOnClickListener(this);
        // The know button's background is resolved from a theme attribute against the activity, so
        // an attached activity is needed when the view is built.
        rootView.findViewById(R.id.ads_button_know).setBackground(ContextCompat.getDrawable(getActivity(),
                                    ViewStyler.getInstance().resolveAttribute(getActivity(),R.attr.act_common_button_bg_drawable).resourceId));

        return rootView;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ends the page opened in onCreateView, whichever button caused the dismissal.
        ClickTracker.getInstance().onPageEnd("YQScoreBeforeDialog");
    }
}
