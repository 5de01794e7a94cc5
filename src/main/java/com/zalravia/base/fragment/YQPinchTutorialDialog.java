/*
 * Shows the font-adjust tutorial layout as a frameless translucent overlay that closes on any tap
 * of its root view.
 */
package com.zalravia.base.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.R;

public class YQPinchTutorialDialog extends DialogFragment implements View.OnClickListener {
    public YQPinchTutorialDialog() {
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_adjust_font_tutorial, container);
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss lets a tap close the dialog even after the host's state has
        // been saved.
        dismissAllowingStateLoss();
    }
}
