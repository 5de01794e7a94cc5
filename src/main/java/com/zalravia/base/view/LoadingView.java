package com.zalravia.base.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog the base activities, fragments and dialogs show while a request runs: an
 * indeterminate progress dialog in the given theme (the callers pass R.style.CommProgressDialog).
 */
public class LoadingView extends ProgressDialog {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, int theme) {
        super(context, theme);
    }
}
