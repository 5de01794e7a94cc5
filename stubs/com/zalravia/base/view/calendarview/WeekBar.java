package com.zalravia.base.view.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

import app.main.core.ui.calendar.CalendarDate;

/**
 * Stand-in for the weekday header of the calendar-view library (com.haibin.calendarview.WeekBar) that the
 * app bundled under renamed packages; no registry serves it. firstDayOfWeek: 1 Sunday, 2 Monday, 7 Saturday.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** The first day of the week changed: relabel the columns. */
    public void onWeekStartWithChange(int firstDayOfWeek) {
    }

    /** A day was selected (by a click or by paging). */
    public void onDateSelected(CalendarDate calendar, int firstDayOfWeek, boolean isClick) {
    }

    /** The column of the day's weekday, counted from the first day of the week. */
    protected int getViewIndexByCalendar(CalendarDate calendar, int firstDayOfWeek) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        int week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday
        if (firstDayOfWeek == 1) {
            return week;
        }
        if (firstDayOfWeek == 2) {
            return week == 0 ? 6 : week - 1;
        }
        return week == 6 ? 0 : week + 1;
    }
}
