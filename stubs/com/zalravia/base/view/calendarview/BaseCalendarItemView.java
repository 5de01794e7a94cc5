/*
 * Day-grid base with fixed paints and plain tap handling. The library styles these paints from the
 * CalendarView's attributes and supports long presses, which this stub does not.
 */
package com.zalravia.base.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.main.core.ui.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the base of the day-grid views of the calendar-view library (com.haibin.calendarview.BaseView)
 * that the app bundled under renamed packages; no registry serves it. Holds the days shown, the paints
 * the subclasses draw with, the cell size and the text baseline.
 */
public abstract class BaseCalendarItemView extends View {
    protected final Paint currentMonthTextPaint = new Paint();
    protected final Paint otherMonthTextPaint = new Paint();
    protected final Paint currentMonthLunarTextPaint = new Paint();
    protected final Paint selectedLunarTextPaint = new Paint();
    protected final Paint otherMonthLunarTextPaint = new Paint();
    protected final Paint schemeLunarTextPaint = new Paint();
    protected final Paint schemePaint = new Paint();
    protected final Paint selectedPaint = new Paint();
    protected final Paint schemeTextPaint = new Paint();
    protected final Paint selectedTextPaint = new Paint();
    protected final Paint currentDayTextPaint = new Paint();
    protected final Paint currentDayLunarTextPaint = new Paint();

    protected int itemWidth;
    protected int itemHeight;
    protected float baseLine;
    protected List<CalendarDate> items = new ArrayList<>();
    protected int currentItem = -1;
    CalendarView parentView;

    public BaseCalendarItemView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        Paint[] textPaints = {currentMonthTextPaint, otherMonthTextPaint, currentMonthLunarTextPaint,
                selectedLunarTextPaint, otherMonthLunarTextPaint, schemeLunarTextPaint, schemeTextPaint,
                selectedTextPaint, currentDayTextPaint, currentDayLunarTextPaint};
        // These 14dp and 10dp sizes and the colours below are constants here. The library reads
        // text sizes and colours from the calendar's XML attributes.
        for (Paint p : textPaints) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(14 * density);
        }
        for (Paint p : new Paint[]{currentMonthLunarTextPaint, selectedLunarTextPaint, otherMonthLunarTextPaint,
                schemeLunarTextPaint, currentDayLunarTextPaint}) {
            p.setTextSize(10 * density);
        }
        currentMonthTextPaint.setColor(0xFF111111);
        otherMonthTextPaint.setColor(0xFFE1E1E1);
        currentMonthLunarTextPaint.setColor(0xFFE1E1E1);
        otherMonthLunarTextPaint.setColor(0xFFE1E1E1);
        schemeLunarTextPaint.setColor(0xFFE1E1E1);
        schemeTextPaint.setColor(0xFF111111);
        selectedTextPaint.setColor(0xFF111111);
        selectedLunarTextPaint.setColor(0xFF111111);
        currentDayTextPaint.setColor(0xFFED5353);
        currentDayLunarTextPaint.setColor(0xFFED5353);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0x50CFCFCF);
    }

    /** Called once the cell size is known, before drawing: the subclasses size their marks here. */
    public void updateRadius() {
    }

    protected boolean isInRange(CalendarDate calendar) {
        return parentView == null || parentView.isInRange(calendar);
    }

    void setItems(List<CalendarDate> days, CalendarDate selected) {
        items = days;
        currentItem = selected == null ? -1 : days.indexOf(selected);
        invalidate();
    }

    protected abstract int getLineCount();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
        int lines = Math.max(1, getLineCount());
        itemHeight = (h - getPaddingTop() - getPaddingBottom()) / lines;
        Paint.FontMetrics metrics = currentMonthTextPaint.getFontMetrics();
        baseLine = itemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        updateRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (56 * getResources().getDisplayMetrics().density) * Math.max(1, getLineCount());
        setMeasuredDimension(width, height);
    }

    /** Draws one day through the subclass hooks, in the order the library uses. */
    protected abstract void drawItem(Canvas canvas, CalendarDate calendar, int index, int x, int y);

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemWidth <= 0 || itemHeight <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            int x = (i % 7) * itemWidth + getPaddingLeft();
            int y = (i / 7) * itemHeight + getPaddingTop();
            drawItem(canvas, items.get(i), i, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on ACTION_UP alone and consumes every event, so a drag that ends on a cell counts
        // as a tap. The library tracks movement from the down position to tell taps from drags.
        if (event.getAction() == MotionEvent.ACTION_UP && itemWidth > 0 && itemHeight > 0) {
            int col = (int) ((event.getX() - getPaddingLeft()) / itemWidth);
            int row = (int) ((event.getY() - getPaddingTop()) / itemHeight);
            int index = row * 7 + col;
            if (col >= 0 && col < 7 && index >= 0 && index < items.size() && parentView != null) {
                parentView.onItemClick(items.get(index));
            }
            return true;
        }
        return true;
    }
}
