/*
 * Shows year, month and day wheels in an AlertDialog and reports the chosen date to a
 * DateSetListener when OK is pressed. setSelectedDate and the isExam constructor flag must be set
 * before onCreateDialog runs. onCreateDialog builds the three wheels, replaces any zero field with
 * a current-date default and clamps each field into its wheel's range. A month or year change
 * rebuilds the day wheel through updateDayRange, which also keeps the selected fields current.
 * onResume widens the window and writes those fields back onto the wheels.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zalravia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Date picker with year, month and day wheels. Months go in 1-12, as the month wheel shows
 * them, and come out 0-based, as in Calendar.MONTH.
 */
public class YQDatePickerDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Called once per OK press, with the values the wheels show at that moment.
     */
    public interface DateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
    private NumberPickerView yearPicker;
    private NumberPickerView monthPicker;
    private NumberPickerView dayPicker;
    /**
     * Wheel values shared by onCreateDialog, the change listeners and onResume. Zero means unset
     * and is replaced by a current-date default when the dialog is built.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Set only through the one-argument constructor. It switches the title and lets the year wheel
     * run two years past the current year.
     */
    private boolean isExam;

    /**
     * Taken when the fragment is created, so the defaults and the top year come from that moment,
     * not from when the dialog is shown.
     */
    private Calendar c = Calendar.getInstance();
    private DateSetListener listener = null;


    public YQDatePickerDialog() {
        // The framework needs a no-argument constructor to recreate the fragment; isExam stays
        // false on this path.
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    /**
     * The flag is held only in the field, not in the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public YQDatePickerDialog(boolean isExam) {
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        this.isExam = isExam;
    }

    /**
     * The month is 1-12 as on the wheel and the day is 1-based. Zero in any field means use the
     * current date, and out-of-range values are clamped when the dialog is built.
     */
    public void setSelectedDate(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
    }

    public void setDateSetListener(DateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to an activity.
        final Context context = Objects.requireNonNull(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(isExam ? R.string.choose_exam_time : R.string.chose_birthday);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_picker, null);

        //日期选择滚轮
        yearPicker = v.findViewById(R.id.year_picker);
        // The year wheel does not wrap, so scrolling stops at 1971 and at the top year.
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setMinValue(1971);
        int currentYear = c.get(Calendar.YEAR);
        // A clock reading of 1970 is replaced by 2021, both for the range and for the default
        // year.
        if (currentYear == 1970) {
            currentYear = 2021;
        }
        List<String> yearList = new ArrayList<>();
        // One label per year from 1971 to the top year. For example, a current year of 2024 gives
        // 54 labels, or 56 in exam mode, up to 2026.
        for (int i = 0; i <= (isExam ? currentYear+2 : currentYear) - 1971; i++) {
            yearList.add(1971 + i + "");
        }
        yearPicker.setDisplayedValues(yearList.toArray(new String[0]));
        // The range 1971 to the top year matches the label list one to one, so the wheel value is
        // the year itself.
        yearPicker.setMaxValue(isExam ? currentYear+2 : currentYear);

        // A zero year defaults to twenty years before now, e.g. 2004 when the year is 2024, and is
        // then clamped; a caller year of 1960 becomes 1971.
        if (selectedYear == 0) {
            selectedYear = currentYear - 20;
        }
        if (selectedYear < yearPicker.getMinValue()) {
            selectedYear = yearPicker.getMinValue();
        }
        if (selectedYear > yearPicker.getMaxValue()) {
            selectedYear = yearPicker.getMaxValue();
        }
        yearPicker.setValue(selectedYear);

        // Labels 1 to 12 match the value range, so the wheel value is the month number itself.
        monthPicker = v.findViewById(R.id.month_picker);
        String[] displayMonthValue = new String[12];
        for (int i = 0; i < displayMonthValue.length; i++) {
            displayMonthValue[i] = i + 1 + "";
        }
        monthPicker.setDisplayedValues(displayMonthValue);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // 0 falls back to the current month. Any other value is the caller's month, 1-12 as the
        // wheel shows it.
        if (selectedMonth == 0) {
            selectedMonth = c.get(Calendar.MONTH) + 1;
        }
        if (selectedMonth < monthPicker.getMinValue()) {
            selectedMonth = monthPicker.getMinValue();
        }
        if (selectedMonth > monthPicker.getMaxValue()) {
            selectedMonth = monthPicker.getMaxValue();
        }
        monthPicker.setValue(selectedMonth);
        // Unlike the year wheel, the month wheel wraps from 12 back to 1.
        monthPicker.setWrapSelectorWheel(true);

        dayPicker = v.findViewById(R.id.day_picker);

        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        List<String> dayList = new ArrayList<>();
        // The initial day range is taken from the year and month the wheels open on, e.g.
        // February 2024 gives 1 to 29.
        for (int i = 0; i < calculateDaysInMonth(selectedYear, selectedMonth); i++) {
            dayList.add(i + 1 + "");
        }
        dayPicker.setDisplayedValues(dayList.toArray(new String[0]));
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(calculateDaysInMonth(selectedYear, selectedMonth));

        // A zero day defaults to today's day of month and is then clamped to the opening month,
        // e.g. day 31 in a 30-day month becomes 30.
        if (selectedDay == 0) {
            selectedDay = currentDay;
        }
        if (selectedDay < dayPicker.getMinValue()) {
            selectedDay = dayPicker.getMinValue();
        }
        if (selectedDay > dayPicker.getMaxValue()) {
            selectedDay = dayPicker.getMaxValue();
        }
        dayPicker.setValue(selectedDay);
        dayPicker.setWrapSelectorWheel(true);

        // A month or year change rebuilds the day range, using the values the wheels show at
        // that moment.
        monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                updateDayRange(yearPicker.getValue(), newVal);
            }
        });
        yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                updateDayRange(newVal, monthPicker.getValue());
            }
        });
        // Only the day field is stored here; year and month are stored by updateDayRange.
        dayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectedDay = newVal;
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Subtracting 1 returns the month 0-based, as Calendar takes it.
                listener.onDateSet(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
            }
        });
        // Cancel has no handler, so it closes the dialog without calling the listener.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setView(v);
        return builder.create();
    }

    /**
     * Rebuilds the day wheel for a 1-based month and clamps the current day into it, e.g. day 31
     * moved to February 2023 drops to 28. It then stores all three values so that onResume
     * restores what the user last chose.
     */
    private void updateDayRange(int year, int month) {
        int daysInMonth = calculateDaysInMonth(year, month);
        // 固定长度32，多余位置留空
        String[] dayValues = new String[32];
        for (int i = 0; i < daysInMonth; i++) {
            dayValues[i] = i + 1 + "";
        }
        dayPicker.setDisplayedValues(dayValues);
        dayPicker.setMaxValue(daysInMonth);
        if (dayPicker.getValue() > daysInMonth) {
            dayPicker.setValue(daysInMonth);
        }
        selectedYear = year;
        selectedMonth = month;
        selectedDay = dayPicker.getValue();
    }

    /**
     * Returns the length of a 1-based month. It moves to the first of that month and rolls the
     * date back one day, which wraps to the last day without changing month or year; year 2024,
     * month 2 gives 29.
     */
    private int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            Display d = dialogWindow.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = (int) (d.getWidth() * 0.95);
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);
        }

        // selectedMonth is 1-based, as the month wheel shows it, so it can go straight onto the
        // wheel.
        if (yearPicker != null
                && selectedYear != 0 && selectedMonth != 0 && selectedDay != 0) {
            yearPicker.setValue(selectedYear);
            monthPicker.setValue(selectedMonth);
            dayPicker.setValue(selectedDay);
        }
    }
}
