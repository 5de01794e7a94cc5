/*
 * Asks the user whether to receive the verification code by voice. Confirm sets the host
 * activity's isVoiceSms flag and then calls its sendSmsCode, so the host must be a
 * YQRegisterSmsVerifyActivity. Both buttons close the dialog through dismissAllowingStateLoss.
 * Page start and end are logged in onCreateView and onDismiss.
 */
package com.zalravia.dialog;

import androidx.fragment.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.login.moduleSms.YQRegisterSmsVerifyActivity;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQReceiveVoiceSmsDialog extends DialogFragment implements View.OnClickListener{
    public YQReceiveVoiceSmsDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.confirm:
                // The flag is set before sendSmsCode, so the send already sees it as true; with no
                // host activity the dialog simply closes.
                if(getActivity()!=null){
                    ((YQRegisterSmsVerifyActivity)getActivity()).isVoiceSms = true;
                    ((YQRegisterSmsVerifyActivity)getActivity()).sendSmsCode();
                }
                // Allowing state loss lets the dismissal go ahead even after the host has saved
                // its instance state.
                dismissAllowingStateLoss();
                break;

            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClickTracker.getInstance().onPageStart("YQReceiveVoiceSmsDialog");
        View rootView = inflater.inflate(R.layout.dialog_voice_sms, container);
        rootView.findViewById(R.id.confirm).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQReceiveVoiceSmsDialog");
    }
}
