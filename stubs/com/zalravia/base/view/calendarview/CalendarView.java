/*
 * A single month page, rebuilt from java.util.Calendar and changed only by scrollToNext,
 * scrollToPrevious and taps, with no swiping. The library pages months through a ViewPager and
 * also has week and year views.
 */
package com.zalravia.base.view.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalravia.R;

import app.main.core.ui.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the calendar of the calendar-view library (com.haibin.calendarview.CalendarView) that the
 * app bundled under renamed packages; no registry serves it. Shows one month page at a time (weeks start
 * on Sunday) under a weekday header; the page and header classes come from the layout's
 * app:month_view / app:week_bar_view. Paging selects the first day of the new month (today in the
 * current month) and reports it to OnCalendarSelectListener; marked days come from setSchemeDate.
 */
public class CalendarView extends LinearLayout {
    /**
     * These year bounds are fixed here. The library takes them from its min_year and max_year
     * attributes or from setRange.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    /**
     * Weeks always start on Sunday here. The library reads the start day from week_start_with and
     * can change it at runtime.
     */
    private static final int WEEK_START = 1;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(CalendarDate calendar);

        void onCalendarSelect(CalendarDate calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private Map<String, CalendarDate> schemeDates;
    private final WeekBar weekBar;
    private final MonthView monthView;
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private CalendarDate selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthClass = null;
        String weekBarClass = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            monthClass = a.getString(R.styleable.CalendarView_month_view);
            weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view);
            a.recycle();
        }
        weekBar = weekBarClass == null ? new WeekBar(context) : (WeekBar) create(weekBarClass, context);
        monthView = monthClass == null ? new PlainMonthView(context) : (MonthView) create(monthClass, context);
        monthView.parentView = this;
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartWithChange(WEEK_START);

        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay, true);
        showMonth();
        weekBar.onDateSelected(selected, WEEK_START, false);
    }

    private static Object create(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("calendar view class " + className, e);
        }
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public CalendarDate getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setSchemeDate(Map<String, CalendarDate> dates) {
        schemeDates = dates;
        showMonth();
    }

    public void scrollToNext() {
        if (shownMonth == 12) {
            scrollToMonth(shownYear + 1, 1);
        } else {
            scrollToMonth(shownYear, shownMonth + 1);
        }
    }

    public void scrollToPrevious() {
        if (shownMonth == 1) {
            scrollToMonth(shownYear - 1, 12);
        } else {
            scrollToMonth(shownYear, shownMonth - 1);
        }
    }

    private void scrollToMonth(int year, int month) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        boolean thisMonth = year == curYear && month == curMonth;
        selected = day(year, month, thisMonth ? curDay : 1, true);
        showMonth();
        weekBar.onDateSelected(selected, WEEK_START, false);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    /**
     * Checks the year alone, while the library's range also bounds the month and day at each end.
     */
    boolean isInRange(CalendarDate calendar) {
        return calendar.getYear() >= MIN_YEAR && calendar.getYear() <= MAX_YEAR;
    }

    void onItemClick(CalendarDate calendar) {
        if (!isInRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        if (!calendar.isCurrentMonth()) {
            shownYear = calendar.getYear();
            shownMonth = calendar.getMonth();
        }
        selected = day(calendar.getYear(), calendar.getMonth(), calendar.getDay(), true);
        showMonth();
        weekBar.onDateSelected(selected, WEEK_START, true);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, true);
        }
    }

    private CalendarDate day(int year, int month, int day, boolean inShownMonth) {
        CalendarDate c = new CalendarDate();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        c.setCurrentMonth(inShownMonth);
        c.setCurrentDay(year == curYear && month == curMonth && day == curDay);
        if (schemeDates != null && schemeDates.containsKey(c.toString())) {
            c.mergeScheme(schemeDates.get(c.toString()));
        }
        return c;
    }

    /** The days of the shown month, padded with the neighbouring months' days to whole weeks. */
    private void showMonth() {
        List<CalendarDate> days = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int monthDays = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        // Rounds up to whole weeks only, so a page has four to six rows; for a 31-day month
        // starting on Saturday, lead is 6 and (6 + 31 + 6) / 7 * 7 = 42 cells. The library's
        // default month mode always shows six rows.
        int total = (lead + monthDays + 6) / 7 * 7;
        for (int i = 0; i < total; i++) {
            int y = c.get(java.util.Calendar.YEAR);
            int m = c.get(java.util.Calendar.MONTH) + 1;
            days.add(day(y, m, c.get(java.util.Calendar.DAY_OF_MONTH), y == shownYear && m == shownMonth));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.setItems(days, selected);
        monthView.requestLayout();
    }

    /** The page used when the layout names no month_view: the day numbers, marked days on a filled circle. */
    private static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        public void drawBackground(Canvas canvas, CalendarDate calendar, int x, int y) {
            canvas.drawCircle(x + itemWidth / 2f, y + itemHeight / 2f, Math.min(itemWidth, itemHeight) / 3f, schemePaint);
        }

        @Override
        public boolean drawSchemeDay(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + itemWidth / 2f, y + itemHeight / 2f, Math.min(itemWidth, itemHeight) / 3f, selectedPaint);
            return true;
        }

        @Override
        public void drawDay(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + itemWidth / 2f, baseLine + y,
                    calendar.isCurrentDay() ? currentDayTextPaint : calendar.isCurrentMonth() ? currentMonthTextPaint : otherMonthTextPaint);
        }
    }
}
