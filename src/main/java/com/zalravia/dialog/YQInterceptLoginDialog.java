/*
 * Shows a dialog that asks the user to log in, with a login button and a continue button. Login
 * starts YQInterceptActivity with interceptTarget passed as "INTENT_INTERCEPT_TARGET" and then
 * closes the dialog. Continue calls the OnNextListener and then closes it. Page end is recorded in
 * the dismiss override, so it is logged on both button paths.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.login.YQInterceptActivity;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQInterceptLoginDialog extends DialogFragment implements View.OnClickListener {

    private OnNextListener listener;
    /**
     * Defaults to 999 unless setInterceptTarget is called before the login tap.
     */
    private int interceptTarget = 999;

    public void setInterceptTarget(int interceptTarget) {
        this.interceptTarget = interceptTarget;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ClickTracker.getInstance().onPageEnd("YQInterceptLoginDialog");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.getInstance().trackClick(view);
        switch (view.getId()) {
            case R.id.button_login:
                startLoginActivity();
                dismiss();
                break;
            case R.id.button_next:
                // The listener is called with no null check, so setListener must run before this
                // tap.
                listener.onNext();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the layout is inflated and the view returned, because
        // Window.requestFeature has to come before the content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ClickTracker.getInstance().onPageStart("YQInterceptLoginDialog");
        View rootView = inflater.inflate(R.layout.dialog_intercept_login, container);
        ((TextView)rootView.findViewById(R.id.button_login)).setOnClickListener(this);
        ((TextView)rootView.findViewById(R.id.button_next)).setOnClickListener(this);
        return rootView;
    }

    public void setListener(OnNextListener listener) {
        this.listener = listener;
    }

    public interface OnNextListener {
        void onNext();
    }

    private void startLoginActivity() {
        Intent i = new Intent(getActivity(), YQInterceptActivity.class);
        i.putExtra("INTENT_INTERCEPT_TARGET", interceptTarget);
        startActivity(i);
    }
}
