/*
 * Shows a confirm/cancel AlertDialog whose message and button labels come from the fragment
 * arguments. Only the positive button has a handler, a UseDiamondClickListener bound to this
 * fragment; the negative button just closes the dialog. Page tracking starts in onCreateDialog and
 * ends in onDismiss, and onResume widens the window to 95% of the display width.
 */
package com.zalravia.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalravia.util.ClickTracker;

public class YQUseDiamondDialog extends DialogFragment {

    public interface DiamondListener {
        void onDiamondUsed();
    }

    private String message;
    private int positiveButtonResId;
    private int negativeButtonResId;

    /**
     * Built once when the field is initialised and bound to this fragment instance for its whole
     * life.
     */
    private DialogInterface.OnClickListener clickListener = new UseDiamondClickListener(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ClickTracker.getInstance().onPageStart("YQUseDiamondDialog");

        Bundle params = getArguments();
        if (params != null) {
            // Despite the key name, the value is read as a String and used directly as the message
            // text.
            message = params.getString("MESSAGE_RES_ID");
            // getInt returns 0 when a key is absent, so both button ids should be supplied.
            positiveButtonResId = params.getInt("POS_RES_ID");
            negativeButtonResId = params.getInt("NEG_RES_ID");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null listener on the negative button means the button only dismisses the dialog.
        builder.setMessage(message).setNegativeButton(negativeButtonResId, null)
                .setPositiveButton(positiveButtonResId, clickListener);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQUseDiamondDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            // 设置width为屏幕的0.95
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 720-pixel-wide display gives a window 684 pixels wide after
            // truncation.
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;

            window.setAttributes(lp);
        }
    }

}
