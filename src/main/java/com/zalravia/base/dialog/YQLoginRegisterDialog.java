/*
 * Small frameless-title DialogFragment that asks the user to log in. onCreateView inflates the
 * layout, removes the window title and passes the description label to an optional
 * ViewCreatedListener so the caller can set its text. Tapping the login button routes to
 * "/base/intercept" with the stored target and closes the dialog.
 */
package com.zalravia.base.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;

public class YQLoginRegisterDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Sent as INTENT_INTERCEPT_TARGET; 999 is used when setInterceptTarget is never called.
     */
    private int interceptTarget = 999;
    private ViewCreatedListener changeListener;

    private void navigateToIntercept() {
        ARouter
                .getInstance()
                .build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", interceptTarget)
                .navigation();
    }

    public void setInterceptTarget(int target) {
        interceptTarget = target;
    }

    /**
     * Must be set before the view is created, because onCreateView hands the label to it only
     * once.
     */
    public void setChangeListener(ViewCreatedListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Navigation starts before the dialog is dismissed; other views in the layout have no
        // listener here.
        if (v.getId() == R.id.button_login) {
            navigateToIntercept();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, so it comes before the
        // layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_login_register, container);
        TextView loginBtn = view.findViewById(R.id.button_login);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        loginBtn.setOnClickListener(this);
        if (changeListener != null) {
            changeListener.onViewCreated(tvDesc);
        }
        return view;
    }

    public interface ViewCreatedListener {
        void onViewCreated(TextView loginRegisterLabel);
    }


}
