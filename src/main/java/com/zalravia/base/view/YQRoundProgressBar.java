/*
 * Draws a circular progress ring made of a filled center disc, then a background arc and a
 * progress arc that both start at the top, drawn around the view's center. onMeasure makes the
 * view square and derives the radius, stroke offset and arc rectangle that onDraw uses, so drawing
 * relies on a measure pass having run. setProgress stores a fraction and redraws. Colors and
 * stroke width come from attributes read once in the constructor.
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

public class YQRoundProgressBar extends View {

    /**
     * Set when setProgress gets a value above 1. onDraw then draws one full progress ring instead
     * of the two arcs.
     */
    private boolean completed;

    private Paint centerPaint, progressPaint, backgroundPaint;
    private RectF progressRect;

    private float progress;
    private float radius, strokeWidth = 4, strokeOffset;
    private float centerX, centerY;

    private int centerColor, backgroundColor, progressColor;

    /**
     * Stays true until a constructor has created the paints, so setProgress does not invalidate
     * before then.
     */
    private boolean initialized = true;
    public YQRoundProgressBar(Context context) {
        super(context);
        initialized = false;
        initPaints();
    }

    public YQRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are read by fixed index into the RoundProgressBar styleable, so the order of that
        // styleable decides which attribute feeds each field. The stroke width default of 4 is in
        // pixels.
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
    }

    private float getCurrentRotation() {
        return progress * 360;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw center
        canvas.drawCircle(radius + strokeOffset, radius + strokeOffset, radius, centerPaint);

        // Move drawing position to center
        canvas.translate(centerX, centerY);

        // Draw progress
        float currentRotation = getCurrentRotation();
        if (completed) {
            canvas.drawArc(progressRect, 270, 360, false, progressPaint);
        } else {
            // Example: progress 0.25 gives a rotation of 90. The background arc sweeps 270 degrees
            // counter-clockwise from the top and the progress arc sweeps 90 degrees clockwise, so
            // together they close the circle.
            canvas.drawArc(progressRect, 270, -(360 - currentRotation), false, backgroundPaint);
            canvas.drawArc(progressRect, 270, currentRotation, false, progressPaint);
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

        // With side 150 and stroke 4, strokeOffset is 2 and radius is 73. The arc rect spans -73
        // to 73 around the translated center (75, 75), so the stroke's outer edge touches the
        // view's edge.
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

        // Exactly 1 is kept as 1 rather than 1 % 1 = 0, so the progress arc sweeps the full 360.
        // Values above 1 set completed and keep only the fraction, so 1.25 stores 0.25.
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
