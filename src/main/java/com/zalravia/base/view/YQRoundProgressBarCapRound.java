/*
 * Draws a circular progress indicator where the progress color forms a full ring and a
 * round-capped background arc covers the part not yet reached, with a small filled dot near the
 * center. Attribute reading, measuring and setProgress work as in YQRoundProgressBar. onMeasure
 * must run before onDraw to set the radius and arc rectangle, and setProgress keeps only the
 * fractional part unless the value is exactly 1.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalravia.R;

public class YQRoundProgressBarCapRound extends View {

    private boolean completed;

    private Paint centerPaint, progressPaint, backgroundPaint;
    private RectF progressRect;

    private float progress;
    private float radius, strokeWidth = 4, strokeOffset;
    private float centerX, centerY;

    private int centerColor, backgroundColor, progressColor;

    /**
     * True until a constructor finishes; while true, setProgress skips invalidate and
     * the paints are not yet built.
     */
    private boolean initialized = true;
    public YQRoundProgressBarCapRound(Context context) {
        super(context);

        initialized = false;
        initPaints();
    }

    public YQRoundProgressBarCapRound(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundProgressBar, 0, 0);

        try {
            strokeWidth = array.getDimension(3, strokeWidth);
            centerColor = array.getInt(4, Color.TRANSPARENT);
            backgroundColor = array.getInt(1, Color.WHITE);
            progressColor = array.getInt(2, Color.GRAY);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            array.recycle();
        }

        initialized = false;
        initPaints();
    }

    private void initPaints() {
        progressRect = new RectF();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setStrokeWidth(strokeWidth);
        centerPaint.setColor(centerColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // Only the background arc gets round caps, so its two ends are rounded where it meets the
        // progress ring.
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float getCurrentRotation() {
        return progress * 360;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw center
        canvas.drawCircle(radius + strokeOffset, radius + strokeOffset, radius, progressPaint);
        // The ring above uses the stroke-style progress paint, so it is an outline and not a disc.
        // This dot has radius strokeWidth and sits strokeWidth left of and above the view's
        // center; side 150 and stroke 4 put it at (71, 71).
        canvas.drawCircle(radius + strokeOffset - strokeWidth, radius + strokeOffset - strokeWidth, strokeWidth, centerPaint);

        // Move drawing position to center
        canvas.translate(centerX, centerY);

        // Draw progress
        float currentRotation = getCurrentRotation();
        // When completed, the arc is skipped and the whole progress ring shows. Example: progress
        // 0.25 gives a rotation of 90, so the background arc sweeps 270 degrees counter-clockwise
        // from the top and leaves a 90-degree clockwise stretch of the progress ring visible.
        if (!completed) {
           canvas.drawArc(progressRect, 270, -(360 - currentRotation), false, backgroundPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // An unspecified height mode, whatever its size, takes the width.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (widthMeasureSpec != MeasureSpec.UNSPECIFIED) {
            height = Math.min(width, height);
        }

        // Both measured sides use height, so the view is square; exact specs of 200 by 150 give
        // 150 by 150.
        setMeasuredDimension(height, height);

        radius = 0.5f * height;
        strokeOffset = strokeWidth / 2;
        radius -= strokeOffset;

        progressRect.set(-radius, -radius, radius, radius);

        centerX = centerY = .5f * height;
    }

    /**
     * Sets the current progress
     *
     * @param progress the progress to be set
     */
    public void setProgress(final float progress) {
        if (progress == this.progress) {
            return;
        }

        // Exactly 1 is kept as 1, so the background arc sweeps 0 degrees and the full progress
        // ring shows while completed stays false.
        if (progress == 1) { // make sure there is no 360 rotation if max progress was reached
            completed = false;
            this.progress = 1;
        } else {
            completed = progress >= 1;
            this.progress = progress % 1;
        }

        if (!initialized) {
            invalidate();
        }
    }

    public void setMaxProgress(float progress) {
        // currently not implemented...
    }
}
