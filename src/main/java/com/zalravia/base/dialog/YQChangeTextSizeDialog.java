/*
 * Lets the user pick one of four text scales (0.8, 0.95, 1.2, 1.3), starting from the value stored
 * under CURRENT_FONT_SIZE. Each option click updates textSize, selects exactly one of the four
 * indicators, and reports the new scale to the WayListener at once. The confirm button reports
 * confirmation and closes the dialog; the dialog itself never writes the choice back to storage. A
 * DismissListener hears about each dismissal, and onResume sizes the window and closes any
 * instance without a WayListener.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.util.LocalStore;

public class YQChangeTextSizeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Compared with == against the same float literals it is assigned from, so a stored value that
     * is not exactly one of them matches none of the first three checks in onCreateView.
     */
    private float textSize;
    private WayListener wayListener;
    private DismissListener dismissListener;
    private TextView titleView;
    private TextView little1View;
    private TextView little2View;
    private TextView little3View;
    private TextView little4View;
    private TextView confirmView;
    private View rootView;
    private YQBaseActivity activity;

    public YQChangeTextSizeDialog() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    public interface WayListener {
        void onConfirmed();

        void onTextSizeSelected(float textSize);
    }

    public interface DismissListener {
        void onDialogDismissed();
    }

    public void setDismissListener(DismissListener dialgDismissListener) {
        this.dismissListener = dialgDismissListener;
    }

    public void setWayListener(WayListener selectedWayListener) {
        this.wayListener = selectedWayListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a YQBaseActivity, or this cast throws when the dialog attaches.
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_little_1) {
            // Picking the size that is already selected returns early, so the listener is not
            // called again for an unchanged value.
            if (textSize == 0.8f) {
                return;
            }
            textSize = 0.8f;
            // Each branch sets all four indicators, so the previous selection is cleared and only
            // the picked option stays selected.
            rootView.findViewById(R.id.little_select_1).setSelected(true);
            rootView.findViewById(R.id.little_select_2).setSelected(false);
            rootView.findViewById(R.id.little_select_3).setSelected(false);
            rootView.findViewById(R.id.little_select_4).setSelected(false);
            setTextSizeLevel(13);
            if (null != wayListener) {
                // The listener hears the change immediately, before any confirm click; options 1
                // to 4 report 0.8, 0.95, 1.2 and 1.3.
                wayListener.onTextSizeSelected(0.8f);
            }
        } else if (id == R.id.layout_little_2) {
            if (textSize == 0.95f) {
                return;
            }
            textSize = 0.95f;
            rootView.findViewById(R.id.little_select_1).setSelected(false);
            rootView.findViewById(R.id.little_select_2).setSelected(true);
            rootView.findViewById(R.id.little_select_3).setSelected(false);
            rootView.findViewById(R.id.little_select_4).setSelected(false);
            setTextSizeLevel(15);
            if (null != wayListener) {
                wayListener.onTextSizeSelected(0.95f);
            }
        } else if (id == R.id.layout_little_3) {
            if (textSize == 1.2f) {
                return;
            }
            textSize = 1.2f;
            rootView.findViewById(R.id.little_select_1).setSelected(false);
            rootView.findViewById(R.id.little_select_2).setSelected(false);
            rootView.findViewById(R.id.little_select_3).setSelected(true);
            rootView.findViewById(R.id.little_select_4).setSelected(false);
            setTextSizeLevel(18);
            if (null != wayListener) {
                wayListener.onTextSizeSelected(1.2f);
            }
        } else if (id == R.id.layout_little_4) {
            if (textSize == 1.3f) {
                return;
            }
            textSize = 1.3f;
            rootView.findViewById(R.id.little_select_1).setSelected(false);
            rootView.findViewById(R.id.little_select_2).setSelected(false);
            rootView.findViewById(R.id.little_select_3).setSelected(false);
            rootView.findViewById(R.id.little_select_4).setSelected(true);
            setTextSizeLevel(21);
            if (null != wayListener) {
                wayListener.onTextSizeSelected(1.3f);
            }
        } else if (id == R.id.confirm) {
            // Confirm passes no size; the only size the listener receives is the one from the last
            // onTextSizeSelected call, if there was one.
            if (null != wayListener) {
                wayListener.onConfirmed();
            }
            dismiss();
        }
    }

    private void setTextSizeLevel(int textSize) {
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs before the
        // layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.item_change_text_size, container);
        titleView = (TextView) rootView.findViewById(R.id.title);
        little1View = (TextView) rootView.findViewById(R.id.little_1);
        little2View = (TextView) rootView.findViewById(R.id.little_2);
        little3View = (TextView) rootView.findViewById(R.id.little_3);
        little4View = (TextView) rootView.findViewById(R.id.little_4);
        confirmView = (TextView) rootView.findViewById(R.id.confirm);

        rootView.findViewById(R.id.layout_little_1).setOnClickListener(this);
        rootView.findViewById(R.id.layout_little_2).setOnClickListener(this);
        rootView.findViewById(R.id.layout_little_3).setOnClickListener(this);
        rootView.findViewById(R.id.layout_little_4).setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // Defaults to 0.95 when nothing is stored, which selects the second option.
        textSize = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95f);
        // Any stored value other than 0.8, 0.95 or 1.2 falls to the last branch and selects the
        // fourth option.
        if (textSize == 0.8f) {
            rootView.findViewById(R.id.little_select_1).setSelected(true);
            rootView.findViewById(R.id.little_select_2).setSelected(false);
            rootView.findViewById(R.id.little_select_3).setSelected(false);
            rootView.findViewById(R.id.little_select_4).setSelected(false);
        } else if (textSize == 0.95f) {
            rootView.findViewById(R.id.little_select_1).setSelected(false);
            rootView.findViewById(R.id.little_select_2).setSelected(true);
            rootView.findViewById(R.id.little_select_3).setSelected(false);
            rootView.findViewById(R.id.little_select_4).setSelected(false);
        } else if (textSize == 1.2f) {
            rootView.findViewById(R.id.little_select_1).setSelected(false);
            rootView.findViewById(R.id.little_select_2).setSelected(false);
            rootView.findViewById(R.id.little_select_3).setSelected(true);
            rootView.findViewById(R.id.little_select_4).setSelected(false);
        } else {
            rootView.findViewById(R.id.little_select_1).setSelected(false);
            rootView.findViewById(R.id.little_select_2).setSelected(false);
            rootView.findViewById(R.id.little_select_3).setSelected(false);
            rootView.findViewById(R.id.little_select_4).setSelected(true);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for every dismissal, including the one after confirm and the one in onResume.
        if (dismissListener != null) {
            dismissListener.onDialogDismissed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Example: a 1000 px wide display gives an 800 px wide, centered dialog.
            attributes.width = (int) (display.getWidth() * 0.8);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            // The listeners live only in fields set by the setters, so an instance the system
            // re-creates comes back with wayListener null.
            if (wayListener == null) {
                dismissAllowingStateLoss();// 出现异常终止的情况，重新实例化后必须dismiss
            }
        }
    }
}
