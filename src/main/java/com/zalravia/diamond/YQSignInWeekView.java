/*
 * Draws one day cell of the sign-in week calendar, plus a small scheme label near its top-right
 * corner, using the sizes and paints inherited from WeekView. A selected day uses the selected
 * paints. A day with a scheme uses the scheme paint when it is in the current month and in range.
 * Other days choose between the today, current-month and other-month paints. Each cell also shows
 * its lunar text below the number.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalravia.base.view.calendarview.WeekView;

import app.main.core.ui.calendar.CalendarDate;

public class YQSignInWeekView extends WeekView {
    private int schemeRadius;
    private float textBaseline;
    private Paint textPaint = new Paint();
    private Paint titlePaint = new Paint();

    private float circleRadius;
    private int dotOffset;

    public YQSignInWeekView(Context context) {
        super(context);

        // textPaint draws the corner label at 8 dp, grey and fake-bold.
        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(0xFF9B9B9B);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(0xFFED5353);
        titlePaint.setFakeBoldText(true);

        circleRadius = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 4);
        Paint.FontMetrics metrics = titlePaint.getFontMetrics();
        // Baseline for the corner label, measured from the top of the row: the circle radius less
        // the descent, plus half the font height, plus 1 dp.
        textBaseline = circleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1f);
    }

    private float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    private static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void updateRadius() {
        // Same rule as the month view but times 4: a 100 px short side gives 9 * 4 = 36.
        schemeRadius = Math.min(itemWidth, itemHeight) / 11 * 4;
    }

    @Override
    public void drawWeekText(Canvas canvas, CalendarDate calendar, int x) {
        titlePaint.setColor(calendar.getSchemeColor());
        // textPaint aligns left, so this x is the label's left edge. With itemWidth 100, dotOffset
        // 11, circleRadius 19 and a label 20 px wide, it lands at 100 - 11 - 9.5 - 10 = 69.5 from
        // the cell start.
        canvas.drawText(calendar.getScheme(), x + itemWidth - dotOffset - circleRadius / 2 - measureTextWidth(calendar.getScheme()) / 2, dotOffset + textBaseline, textPaint);
    }

    @Override
    public void drawDay(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + itemWidth / 2;
        // Week rows get no y, so the number is raised a sixth of the cell height above baseLine,
        // while the lunar text sits a tenth below it.
        int top = -itemHeight / 6;
        boolean isInRange = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine + top, selectedTextPaint);
            canvas.drawText(calendar.getLunar(), cx, baseLine + itemHeight / 10, selectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine + top,
                    calendar.isCurrentMonth() && isInRange ? schemeTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, baseLine + itemHeight / 10, currentMonthLunarTextPaint);
        } else {
            // Today's paint applies only when the day is in range. The lunar text of other
            // current-month days skips the range check.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx, baseLine + top, calendar.isCurrentDay() && isInRange ? currentDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? currentMonthTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, baseLine + itemHeight / 10,
                    calendar.isCurrentDay() && isInRange ? currentDayLunarTextPaint : calendar.isCurrentMonth() ? currentMonthLunarTextPaint : otherMonthLunarTextPaint);
        }
    }

    @Override
    public boolean drawSchemeDay(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme) {
        return true;
    }
}
