/*
 * A full-screen translucent tutorial overlay that closes on a tap anywhere on its root view.
 * ClickTracker records the page from view creation until dismissal.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQPinchTutorialDialog extends DialogFragment implements View.OnClickListener {

    public YQPinchTutorialDialog() {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void onClick(View v) {
        // Allows state loss, so a tap that arrives after the activity has saved its state still
        // closes the overlay instead of throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_adjust_font_tutorial, container);
        rootView.setOnClickListener(this);
        ClickTracker.getInstance().onPageStart("YQPinchTutorialDialog");
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQPinchTutorialDialog");
    }

}
