/*
 * One-row day grid that draws only the first seven items. This CalendarView never creates one,
 * unlike the library, which shows week rows in their own pager.
 */
package com.zalravia.base.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import app.main.core.ui.calendar.CalendarDate;

/**
 * Stand-in for the one-week row of the calendar-view library (com.haibin.calendarview.WeekView) that the
 * app bundled under renamed packages; no registry serves it. Same hooks as MonthView, for a single row
 * (no y).
 */
public abstract class WeekView extends BaseCalendarItemView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    protected void drawItem(Canvas canvas, CalendarDate calendar, int index, int x, int y) {
        if (index >= 7) {
            return;
        }
        boolean isSelected = index == currentItem;
        boolean hasScheme = calendar.hasScheme();
        if (hasScheme) {
            boolean isDrawSelected = false;
            if (isSelected) {
                isDrawSelected = drawSchemeDay(canvas, calendar, x, true);
            }
            if (isDrawSelected || !isSelected) {
                if (calendar.getSchemeColor() != 0) {
                    schemePaint.setColor(calendar.getSchemeColor());
                }
                drawWeekText(canvas, calendar, x);
            }
        } else if (isSelected) {
            drawSchemeDay(canvas, calendar, x, false);
        }
        drawDay(canvas, calendar, x, hasScheme, isSelected);
    }

    public abstract void drawWeekText(Canvas canvas, CalendarDate calendar, int x);

    public abstract boolean drawSchemeDay(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme);

    public abstract void drawDay(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected);
}
