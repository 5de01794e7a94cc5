/*
 * Draws one day cell of the sign-in month calendar, using the sizes and paints inherited from
 * MonthView. A day with a scheme is drawn as a filled circle holding the day number, with a "已签到"
 * label below it. Other days get plain text whose paint depends on whether the day is today, in
 * the current month and in range. Background drawing and separate scheme drawing are left empty.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.calendarview.MonthView;

import app.util.AppSettings;
import app.main.core.ui.calendar.CalendarDate;

public class YQSignInMonthView extends MonthView {
    private int schemeRadius;
    private float textBaseline;
    private Paint textPaint = new Paint();
    private Paint centerPaint = new Paint();

    private boolean isVip = AppSettings.getInstance().isNightMode();
    private float circleRadius;
    private int dotOffset;

    public YQSignInMonthView(Context context) {
        super(context);

        textPaint.setTextSize(dpToPx(context, 10));
        textPaint.setColor(0xFFFFAD04);
        textPaint.setAntiAlias(true);

        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);

        // The 7 dp radius and 4 dp offset feed textBaseline. dpToPx rounds to the nearest pixel: 7
        // dp at density 2.75 gives (int)(19.25 + 0.5) = 19.
        circleRadius = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 4);
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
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
        // The integer division runs first: a 100 px short side gives 100 / 11 = 9, and 9 times 3
        // is 27.
        schemeRadius = Math.min(itemWidth, itemHeight) / 11 * 3;
    }

    @Override
    public void drawDay(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        int cx = x + itemWidth / 2;
        int top = y - itemHeight / 6;
        boolean isInRange = isInRange(calendar);
        if (hasScheme) {
            // 已签到：圆形背景 + 日期 + 下方标签
            int halfHeight = itemHeight / 2;
            // This paint only supplies font metrics for placing the circle. The number itself is
            // always drawn with schemeTextPaint.
            Paint paint;
            if (calendar.isCurrentMonth() && isInRange) {
                paint = schemeTextPaint;
            } else {
                paint = otherMonthTextPaint;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Moves the circle centre up from the text baseline by half the text size less the
            // descent, so the number sits inside the circle.
            float baseline = baseLine + top - (paint.getTextSize() - metrics.descent) / 2;

            canvas.drawCircle(cx, baseline, schemeRadius, schemePaint);
            // The colour is reset on every draw from isVip, which is read once when the view is
            // created.
            schemeTextPaint.setColor(ContextCompat.getColor(getContext(), isVip ? R.color.color_f3f3f3 : R.color.color_ffffff));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine + top, schemeTextPaint);
            canvas.drawText("已签到", cx, baseLine + y + itemHeight / 5 + 5, currentMonthLunarTextPaint);
        } else {
            // Today's paint wins first. Otherwise a current-month day in range gets the
            // current-month paint, and every other day the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine + top, calendar.isCurrentDay() ? currentDayTextPaint : calendar.isCurrentMonth() && isInRange ? currentMonthTextPaint : otherMonthTextPaint);
        }
    }

    @Override
    public boolean drawSchemeDay(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        return false;
    }
    @Override
    public void drawBackground(Canvas canvas, CalendarDate calendar, int x, int y) {
    }
}
