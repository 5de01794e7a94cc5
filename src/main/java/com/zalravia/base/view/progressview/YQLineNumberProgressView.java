/*
 * Draws a rounded progress bar with an optional number on it. onDraw fills the whole padded area
 * as the track and overlays the reached part, sized by progress/max capped at 1. It then
 * right-aligns the whole-number part of progress near the head of the bar. The setters clamp
 * negative progress to 0 and a max of zero or less to 100, then redraw.
 */
package com.zalravia.base.view.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress line with rounded ends; the reached part is drawn over the track and, when
 * the text is shown, the current value (as a whole number) is written at the head of the line.
 */
public class YQLineNumberProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double progress;
    private double maxProgress = 100;
    private boolean textShow = true;

    public YQLineNumberProgressView(Context context) {
        this(context, null);
    }

    public YQLineNumberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        reachedPaint.setColor(Color.parseColor("#27C2B2"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((double) progress);
    }

    public double getProgress() {
        return progress;
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress <= 0 ? 100 : maxProgress;
        invalidate();
    }

    public void setTextShow(boolean textShow) {
        this.textShow = textShow;
        invalidate();
    }

    public void setReachedColor(int color) {
        reachedPaint.setColor(color);
        invalidate();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the bar height gives fully round ends.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The ratio is capped at 1, so a progress of 150 out of 100 fills the bar while the text
        // still reads "150".
        float ratio = (float) Math.min(1d, progress / maxProgress);
        float head = left + (right - left) * ratio;
        if (head > left) {
            // The reached part is at least 2 * radius wide, so small values still show a round
            // cap. With a height of 10 on a 300px bar, progress 1 of 100 puts the head at 3, but
            // the bar drawn is 10px wide.
            rect.set(left, top, Math.max(head, left + 2 * radius), bottom);
            canvas.drawRoundRect(rect, radius, radius, reachedPaint);
        }
        if (textShow) {
            // Casting drops the fraction, so 42.9 shows as "42".
            String text = String.valueOf((int) progress);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
            // The right-aligned text ends one radius before the head but never starts left of the
            // bar's left edge.
            canvas.drawText(text, Math.max(head - radius, left + textPaint.measureText(text)), baseline, textPaint);
        }
    }
}
