/*
 * Shows a centred homework dialog with two option rows and a review action; each of the three taps
 * is handed to the listener as its view, and then the dialog closes. Two arguments pick the mode.
 * "is_objective" hides the second row and the hints and relabels the options for mobile and PC
 * with themed icons. "is_upload_use" turns the dialog into an upload notice with a disabled first
 * row and a cancel label on the review button. onClick calls the listener without a check, so
 * setListener must run before any tap, and onResume sizes the window to 95% of the display width.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.R;

public class YQHomeworkOptionDialog extends DialogFragment implements View.OnClickListener {

    private OnOptionSelectedListener listener;
    /**
     * Hint text view, assigned only in upload mode.
     */
    private TextView hintOne;

    public YQHomeworkOptionDialog(){
        super();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.homework_select_dialog_style);
    }

    protected TypedValue resolveMobileIcon() {
        return ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.dialog_homework_mobile_icon);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        // The caller tells the options apart by the id of the clicked view.
        listener.onOptionSelected(v);
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClickTracker.getInstance().onPageStart("YQHomeworkOptionDialog");
        // Both flags default to false, which gives the plain two-option layout.
        boolean isObjective = getArguments().getBoolean("is_objective", false);
        boolean isUploadUse = getArguments().getBoolean("is_upload_use", false);
        View contentView = inflater.inflate(R.layout.dialog_homework_select, container, false);

        View layoutOptionOne = contentView.findViewById(R.id.layout_option_one);
        layoutOptionOne.setOnClickListener(this);
        View layoutOptionTwo = contentView.findViewById(R.id.layout_option_two);
        layoutOptionTwo.setOnClickListener(this);
        contentView.findViewById(R.id.review).setOnClickListener(this);

        if (isObjective) {
            TextView optionOne = contentView.findViewById(R.id.option_one);
            TextView optionTwo = contentView.findViewById(R.id.option_two);
            contentView.findViewById(R.id.hint_one).setVisibility(View.GONE);
            contentView.findViewById(R.id.divide_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.hint_two).setVisibility(View.GONE);
            // Only the first row stays visible here, yet optionTwo still gets a label and an icon
            // below.
            layoutOptionTwo.setVisibility(View.GONE);

            optionOne.setText(R.string.do_homework_mobile);
            optionTwo.setText(R.string.do_homework_pc);
            TypedValue mobileIcon = resolveMobileIcon();
            optionOne.setCompoundDrawablesWithIntrinsicBounds(mobileIcon.resourceId, 0, 0, 0);
            // Reuses the same TypedValue, so the mobile icon's resource is overwritten by the PC
            // icon's before it is applied to optionTwo.
            getActivity().getTheme().resolveAttribute(R.attr.com_homework_pc_icon, mobileIcon, true);
            optionTwo.setCompoundDrawablesWithIntrinsicBounds(mobileIcon.resourceId, 0, 0, 0);
        }

        // Runs after the objective block, so when both flags are set the upload texts replace the
        // first option's label and hint.
        if (isUploadUse) {
            // The disabled row does not fire onClick; the review button stays active as the cancel
            // action.
            layoutOptionOne.setEnabled(false);
            contentView.findViewById(R.id.divide_line).setVisibility(View.GONE);
            layoutOptionTwo.setVisibility(View.GONE);
            ((TextView)contentView.findViewById(R.id.option_one)).setText(R.string.uploading_be_patient);
            hintOne = contentView.findViewById(R.id.hint_one);
            hintOne.setText("");
            ((TextView)contentView.findViewById(R.id.review)).setText(R.string.upload_cancel);
        }
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQHomeworkOptionDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // E.g. a display 1080 pixels wide gives a window 1026 pixels wide; this is applied
            // again on every resume.
            params.width = (int) (display.getWidth() * 0.95);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(View view);
    }
}
