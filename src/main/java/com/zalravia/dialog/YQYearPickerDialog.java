/*
 * Shows a dialog for picking a year from 1900 to the current year, and passes the choice to an
 * optional listener when OK is pressed. onCreateDialog builds the picker, onResume sizes the
 * window, and analytics tracking runs from creation until dismissal.
 */
package com.zalravia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zalravia.util.ClickTracker;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.Calendar;

public class YQYearPickerDialog extends DialogFragment {

    public interface OnYearSelectedListener {
        public void onYearSelected(int year);
    }

    /**
     * Read once at construction, so the top year is the year the fragment was built in.
     */
    private final Calendar calendar;

    public YQYearPickerDialog() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        calendar = Calendar.getInstance();
        listener = null;
    }

    /**
     * Null unless setListener is called; a fragment rebuilt through the no-argument constructor
     * reports nothing until a listener is set again.
     */
    OnYearSelectedListener listener;

    @NonNull
    @RequiresApi(api = VERSION_CODES.KITKAT)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Ends in onDismiss under the same page name.
        ClickTracker.getInstance().onPageStart("YQYearPickerDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.chose_graduate_date);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_year_picker, null);
        NumberPickerView yearPicker = view.findViewById(R.id.year_picker);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setMinValue(1900);

        // One label per year from 1900 up to the current year
        ArrayList<String> yearArrayList = new ArrayList<>();
        // A minimum of 1900 and a maximum of Y give Y - 1900 + 1 values; the loop makes that many
        // labels, so label i shows value 1900 + i.
        for (int i = 0; i <= calendar.get(Calendar.YEAR) - 1900; i++) {
            yearArrayList.add("" + (i + 1900));
        }
        yearPicker.setDisplayedValues(yearArrayList.toArray(new String[0]));

        // Set after the labels so the value range never grows wider than the label array.
        yearPicker.setMaxValue(calendar.get(Calendar.YEAR));
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        // The value is read at click time, not at build time; cancel has no handler and only
        // dismisses.
        builder.setPositiveButton(R.string.ok, (dialog, i) -> {
            int selectedYear = yearPicker.getValue();
            if (listener != null) {
                listener.onYearSelected(selectedYear);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQYearPickerDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams params = window.getAttributes();
            // Reapplied on every resume: 95% of the display width, centered.
            params.width = (int) (display.getWidth() * 0.95);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public void setListener(OnYearSelectedListener listener) {
        this.listener = listener;
    }
}
