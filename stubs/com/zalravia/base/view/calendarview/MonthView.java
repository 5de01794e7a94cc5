package com.zalravia.base.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import app.main.core.ui.calendar.CalendarDate;

/**
 * Stand-in for the month page of the calendar-view library (com.haibin.calendarview.MonthView) that the
 * app bundled under renamed packages; no registry serves it. Subclasses draw each day:
 * drawSchemeDay for the selected day (returns whether the mark is still to be drawn), drawBackground
 * for a marked day, drawDay for the text.
 */
public abstract class MonthView extends BaseCalendarItemView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    protected int getLineCount() {
        return Math.max(1, (items.size() + 6) / 7);
    }

    @Override
    protected void drawItem(Canvas canvas, CalendarDate calendar, int index, int x, int y) {
        boolean isSelected = index == currentItem;
        boolean hasScheme = calendar.hasScheme();
        if (hasScheme) {
            boolean isDrawSelected = false;
            if (isSelected) {
                isDrawSelected = drawSchemeDay(canvas, calendar, x, y, true);
            }
            if (isDrawSelected || !isSelected) {
                if (calendar.getSchemeColor() != 0) {
                    schemePaint.setColor(calendar.getSchemeColor());
                }
                drawBackground(canvas, calendar, x, y);
            }
        } else if (isSelected) {
            drawSchemeDay(canvas, calendar, x, y, false);
        }
        drawDay(canvas, calendar, x, y, hasScheme, isSelected);
    }

    public abstract void drawBackground(Canvas canvas, CalendarDate calendar, int x, int y);

    public abstract boolean drawSchemeDay(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    public abstract void drawDay(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
