/*
 * Shows a frameless, translucent tutorial overlay that closes only when the user taps it. Tapping
 * stores false under NEW_TO_EXAM in preferences before dismissing.
 */
package com.zalravia.mock.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.R;

import app.util.PreferenceStore;

/**
 * 新用户考试引导弹窗
 */
public class YQExamTutorialDialog extends DialogFragment implements View.OnClickListener {

    public YQExamTutorialDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_tutorial, container);
        // The listener is on the root view, so a tap anywhere on the overlay counts.
        view.setOnClickListener(this);
        // Because the dialog is not cancelable, back presses and outside touches are ignored and
        // onClick is the only way to close it.
        this.setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View view) {
        PreferenceStore.getInstance().putBoolean("NEW_TO_EXAM", false);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
