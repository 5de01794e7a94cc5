/*
 * Lets the user pick a birthday with three NumberPickerView wheels inside an AlertDialog, starting
 * at today's date. Years run from 1900 to the current year, months from 1 to 12, and days fit the
 * current month. A month change is handed to MonthChangeListener with the year and day pickers. OK
 * is handed to DatePickerConfirmListener with all three pickers and this fragment, while cancel
 * just closes. getDaysInMonth sizes the day range.
 */
package com.zalravia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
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

public class YQDatePickerDialog extends DialogFragment {
    private Calendar calendar;

    /**
     * Package-visible and null until setListener is called.
     */
    OnDateSetListener listener;

    public YQDatePickerDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        // Captured at construction, so the initial values reflect when the fragment was created,
        // not when it is shown.
        calendar = Calendar.getInstance();

        listener = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.chose_birthday);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_picker, null);

        final NumberPickerView yearPicker = (NumberPickerView) view.findViewById(R.id.year_picker);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setMinValue(1900);

        final ArrayList<String> yearList = new ArrayList<>();

        // One label per year from 1900 to the current year inclusive, e.g. 2000 gives 101 labels,
        // matching the 1900 to max value range.
        for (int i = 0; i <= calendar.get(Calendar.YEAR) - 1900; i++) {
            yearList.add(1900 + i + "");
        }
        String[] yearDisplayedValues = (String[]) yearList.toArray(new String[0]);
        yearPicker.setDisplayedValues(yearDisplayedValues);
        yearPicker.setMaxValue(calendar.get(Calendar.YEAR));
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        final NumberPickerView monthPicker = (NumberPickerView) view.findViewById(R.id.month_picker);
        final String[] monthDisplayedValues = new String[12];
        for (int i = 0; i < 12; i++) {
            monthDisplayedValues[i] = i + 1 + "";
        }
        monthPicker.setDisplayedValues(monthDisplayedValues);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 picker range.
        monthPicker.setValue(calendar.get(Calendar.MONTH)+1);
        monthPicker.setWrapSelectorWheel(true);

        final NumberPickerView dayPicker = (NumberPickerView) view.findViewById(R.id.day_picker);
        final ArrayList<String> dayList = new ArrayList<>();
        // The day labels and the max value both come from the current month's length, so their
        // counts match.
        for (int i = 0; i < getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1); i++) {
            dayList.add(i + 1 + "");
        }
        String[] dayDisplayedValues = (String[]) dayList.toArray(new String[0]);
        dayPicker.setDisplayedValues(dayDisplayedValues);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        dayPicker.setWrapSelectorWheel(true);

        monthPicker.setOnValueChangedListener(new MonthChangeListener(this,yearPicker,dayPicker));

        builder.setPositiveButton(R.string.ok, new DatePickerConfirmListener(this,yearPicker,monthPicker,dayPicker));

        builder.setNegativeButton(R.string.cancel, null);

        builder.setView(view);

        // The start is reported when the dialog is built; the matching end is reported in
        // onDismiss.
        ClickTracker.getInstance().onPageStart("YQDatePickerDialog");
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQDatePickerDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume: 95% of display width, centred.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = (int) (0.95 * display.getWidth());
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }

    // 返回指定年月的天数，month 从 1 开始
    final int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);

        return cal.get(Calendar.DATE);
    }
}
