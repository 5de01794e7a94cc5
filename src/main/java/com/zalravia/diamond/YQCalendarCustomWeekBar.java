/*
 * Gives the calendar a header row of weekday labels and marks which column belongs to the selected
 * date. The labels come from a string array that is rotated so the first column matches the
 * calendar's first day of the week. `onWeekStartWithChange` rewrites every label. `onDateSelected`
 * moves the selected state from the last marked column to the new one, remembering that column in
 * `selectedPosition`.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.calendarview.WeekBar;

import app.core.common.util.ResourceResolver;
import app.main.core.ui.calendar.CalendarDate;

public class YQCalendarCustomWeekBar extends WeekBar {
    /**
     * Column currently marked selected; starts at 0, so the first selection clears column 0 before
     * marking its own.
     */
    private int selectedPosition;

    public YQCalendarCustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);

        // The background colour is resolved from a theme attribute, so it follows the active theme
        // rather than a fixed value.
        setBackgroundColor(ContextCompat.getColor(getContext(), ResourceResolver.getInstance().resolveAttribute(getContext(), R.attr.color_ffffff_1b1b1b).resourceId));
    }

    /**
     * Maps a column index to its weekday label for the given week start. For start 1 the index is
     * used as is. For start 2 it shifts forward one, e.g. column 0 → weeks[1], and column 6 wraps
     * to weeks[0]. Any other start shifts back one, e.g. column 0 → weeks[6], column 3 → weeks[2].
     */
    private String getWeekName(int position, int firstDayOfWeek) {
        String[] weeks = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if (firstDayOfWeek == 1) {
            return weeks[position];
        } else if (firstDayOfWeek == 2) {
            return position == 6 ? weeks[0] : weeks[++position];
        } else {
            int day = position == 0 ? 6 : --position;
            return weeks[day];
        }
    }

    @Override
    public void onWeekStartWithChange(int firstDayOfWeek) {
        // Every child of this bar is cast to `TextView`, so the inflated layout must contain only
        // text views, one per weekday.
        for (int i = 0; i < getChildCount(); i++) {
            TextView childAt = (TextView) getChildAt(i);
            childAt.setText(getWeekName(i, firstDayOfWeek));
        }
    }

    @Override
    public void onDateSelected(CalendarDate calendar, int firstDayOfWeek, boolean initiated) {
        // The old column is cleared before the new one is marked, so at most one column shows as
        // selected.
        getChildAt(selectedPosition).setSelected(false);

        int i = getViewIndexByCalendar(calendar, firstDayOfWeek);
        getChildAt(i).setSelected(true);

        selectedPosition = i;
    }
}
