/*
 * Shows a centered dialog of homework submission options whose visible set is chosen in
 * onCreateView from the arguments bundle. Clicks on the five registered views go to the
 * OptionClickListener with the clicked view, then the dialog dismisses itself. With is_upload_use
 * set, the same layout becomes an upload-progress view whose hint text showPercent updates.
 * onResume widens the window to 95% of the display width.
 */
package com.zalravia.lessonlist.homework;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.R;

import app.core.common.util.ResourceResolver;

/**
 * 作业多种选择弹窗
 */
public class YQHomeworkOptionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * May be null; onClick checks before calling it.
     */
    private OptionClickListener listener;
    /**
     * Assigned only in upload mode, which showPercent depends on.
     */
    private TextView hintText;

    public YQHomeworkOptionDialog() {
        // Style set in the constructor so it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.homework_select_dialog_style);
    }

    public TypedValue resolveEditingIcon() {
        return ResourceResolver.getInstance().resolveAttrValue(getActivity(), R.attr.start_editing_job);
    }

    public void setOptionListener(YQHomeworkOptionDialog.OptionClickListener optionSelectedListener) {
        listener = optionSelectedListener;
    }


    /**
     * Call only after onCreateView ran with is_upload_use true; otherwise hintText is null.
     */
    public void showPercent(int percent) {
        hintText.setText(getActivity().getString(R.string.percent, String.valueOf(percent)));
    }

    @Override
    public void onClick(View v) {
        // The dialog dismisses after every click, including review, whether or not a listener is
        // set.
        if (listener != null) {
            listener.onOptionClick(v);
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set before the dialog is shown; missing keys default to false,
        // and to 1 for the video type.
        boolean isObjective = getArguments().getBoolean("is_objective", false);
        boolean isUploadUse = getArguments().getBoolean("is_upload_use", false);
        int submitVideoHomeworkType = getArguments().getInt("submit_video_homework_type", 1);
        boolean isStorageHomework = getArguments().getBoolean("is_storage_homework", false);

        View view = inflater.inflate(R.layout.dialog_homework_select, container, false);
        View optionOneRoot = view.findViewById(R.id.layout_option_one);
        optionOneRoot.setOnClickListener(this);
        View optionTwoRoot = view.findViewById(R.id.layout_option_two);
        optionTwoRoot.setOnClickListener(this);
        View optionThreeRoot = view.findViewById(R.id.layout_option_three);
        optionThreeRoot.setOnClickListener(this);
        View optionFourRoot = view.findViewById(R.id.layout_option_four);
        optionFourRoot.setOnClickListener(this);
        view.findViewById(R.id.review).setOnClickListener(this);

        // Objective layout: hints, divider and option two are hidden, option three is never shown,
        // and the video type decides between options one and four.
        if (isObjective) {
            TextView optionOneText = view.findViewById(R.id.option_one);
            TextView optionTwoText = view.findViewById(R.id.option_two);
            view.findViewById(R.id.hint_one).setVisibility(View.GONE);
            view.findViewById(R.id.divide_line).setVisibility(View.GONE);
            view.findViewById(R.id.hint_two).setVisibility(View.GONE);
            optionTwoRoot.setVisibility(View.GONE);

            if (isStorageHomework) {
                optionOneText.setText(R.string.go_on_edit_homework);
            } else {
                optionOneText.setText(R.string.do_homework_mobile);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right margin of 26 pixels, not dp.
            layoutParams.setMargins(0, 0, 26, 0);
            optionOneText.setLayoutParams(layoutParams);

            optionTwoText.setText(R.string.do_homework_pc);
            // The same TypedValue is then overwritten with the PC icon, so option one must take
            // its resourceId before that lookup.
            TypedValue icon = resolveEditingIcon();
            optionOneText.setCompoundDrawablesWithIntrinsicBounds(icon.resourceId, 0, 0, 0);
            getActivity().getTheme().resolveAttribute(R.attr.com_homework_pc_icon, icon, true);
            optionTwoText.setCompoundDrawablesWithIntrinsicBounds(icon.resourceId, 0, 0, 0);

            // Type 1 shows option one only, type 2 option four only, and any other value shows
            // both.
            if (submitVideoHomeworkType == 1) {
                optionOneRoot.setVisibility(View.VISIBLE);
                optionThreeRoot.setVisibility(View.GONE);
                optionFourRoot.setVisibility(View.GONE);
            } else if (submitVideoHomeworkType == 2) {
                optionOneRoot.setVisibility(View.GONE);
                optionThreeRoot.setVisibility(View.GONE);
                optionFourRoot.setVisibility(View.VISIBLE);
            } else {
                optionOneRoot.setVisibility(View.VISIBLE);
                optionThreeRoot.setVisibility(View.GONE);
                optionFourRoot.setVisibility(View.VISIBLE);
            }

        } else {
            // Type 1 shows option one only, type 2 option two only, and any other value shows one
            // and two.
            if (submitVideoHomeworkType == 1) {
                optionOneRoot.setVisibility(View.VISIBLE);
                optionThreeRoot.setVisibility(View.GONE);
                optionFourRoot.setVisibility(View.GONE);
                optionTwoRoot.setVisibility(View.GONE);
            } else if (submitVideoHomeworkType == 2) {
                optionOneRoot.setVisibility(View.GONE);
                optionThreeRoot.setVisibility(View.GONE);
                optionFourRoot.setVisibility(View.GONE);
                optionTwoRoot.setVisibility(View.VISIBLE);
            } else {
                optionOneRoot.setVisibility(View.VISIBLE);
                optionTwoRoot.setVisibility(View.VISIBLE);
                optionThreeRoot.setVisibility(View.GONE);
                optionFourRoot.setVisibility(View.GONE);
            }
        }

        // Applied last so it overrides the choices above: option two is hidden even if the type
        // chose it, option one is disabled, and review is relabeled for cancelling.
        if (isUploadUse) {
            // 作业上传中
            optionOneRoot.setEnabled(false);
            view.findViewById(R.id.divide_line).setVisibility(View.GONE);
            optionTwoRoot.setVisibility(View.GONE);
            TextView optionOneText = view.findViewById(R.id.option_one);
            optionOneText.setText(R.string.uploading_be_patient);
            this.hintText = view.findViewById(R.id.hint_one);
            this.hintText.setText("");
            TextView optionTwoText = view.findViewById(R.id.review);
            optionTwoText.setText(R.string.upload_cancel);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() can be null, so the window is only sized when a dialog exists.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 95% of the display width, truncated, e.g. 1080 pixels gives 1026.
            layoutParams.width = (int) (display.getWidth() * 0.95);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    public interface OptionClickListener {
        void onOptionClick(View view);
    }
}
