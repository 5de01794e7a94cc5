/*
 * Draws a circular progress ring with an optional filled disc behind it. Colours and stroke width
 * come from the XML attributes read in the attribute constructor, and sizes are fixed in
 * onMeasure, which turns the square size into a radius and an arc rectangle centred on the origin.
 * onDraw fills the disc, moves the origin to the centre, and draws two arcs from the top: the
 * progress share clockwise and the rest counter-clockwise in the background colour. setProgress
 * stores the fraction and requests a redraw.
 */
package com.zalravia.view;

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
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint fillPaint;

    /**
     * Defaults to 4 px unless the attribute supplies a dimension; initPaints and onMeasure both
     * read it.
     */
    private float strokeWidth = 4f;
    private RectF arcBounds;
    private float radius;

    private float progress;

    private int fillColor;
    private int backgroundColor;
    private int progressColor;

    /**
     * invalidate is skipped only while this is true, and both constructors clear it before
     * initPaints runs.
     */
    private boolean uninitialized = true;

    private float centerX;
    private float centerY;

    private float strokeHalfWidth;

    /**
     * When set, onDraw ignores progress and draws a full ring with no background arc.
     */
    private boolean complete;

    public YQRoundProgressBar(Context context) {
        super(context);
        // Without attributes the three colour fields stay 0, so every paint is fully transparent.
        uninitialized = false;
        initPaints();
    }

    /**
     * Reads the colour and width fields, so it must run after they are assigned.
     */
    private void initPaints() {
        arcBounds = new RectF();

        // the circle bar
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(fillColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    public YQRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are read by raw position in the styleable array: 3 is the stroke width, 4 the
        // fill, 1 the background and 2 the progress colour.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,R.styleable.RoundProgressBar,
                0, 0);

        try {
             strokeWidth = a.getDimension(3, strokeWidth);
             fillColor = a.getInt(4,0);
             backgroundColor = a.getInt(1,
                    Color.WHITE);
             progressColor = a.getInt(2,
                    Color.GRAY);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Recycled in finally so the array is returned even when a read throws.
            a.recycle();
        }

        uninitialized = false;
        initPaints();
    }

    private float getCurrentRotation() {
        // Maps the 0..1 fraction to a sweep in degrees, e.g. 0.25 gives 90.
        return progress * 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn before the translate, so it uses absolute coordinates; radius + strokeHalfWidth
        // equals centerX.
        canvas.drawCircle(radius + strokeHalfWidth, radius + strokeHalfWidth, radius, fillPaint);

        // From here on the origin is the centre, which arcBounds was built around.
        canvas.translate(centerX, centerY);

        float currentRotation = getCurrentRotation();

        //background
        if(!complete){
            // Starts at the top (270°) and sweeps counter-clockwise over the unfilled part:
            // progress 0.25 gives a sweep of -270.
            canvas.drawArc(arcBounds, 270f, -(360 - currentRotation), false, backgroundPaint);
        } else {
            currentRotation = 360f;
        }

        //progress
        canvas.drawArc(arcBounds, 270f, currentRotation, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
        int width  = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        int size;
        // An UNSPECIFIED height, or a width spec of 0, is ignored and the other one sets the square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (widthMeasureSpec == 0) {
            size = height;
        } else {
            size = Math.min(width, height);
        }

        setMeasuredDimension(size, size);

        // Half the side, not the full diameter. For size 100 and stroke 4: 50, stroke half-width
        // 2, radius 48, bounds -48..48, so the stroke's outer edge reaches the view edge at 50.
        float diameter = size * 0.5f;
        strokeHalfWidth = strokeWidth / 2f;
        radius = diameter - strokeHalfWidth;
        arcBounds.set(-radius, -radius, radius, radius);

        centerX = diameter;
        centerY = diameter;
    }

    public void setProgress(float newProgress) {
        // The comparison is against the stored remainder, not the last value passed in.
        if(newProgress == this.progress){
            return;
        }

        // Exactly 1 is kept as 1, giving a 360° progress sweep and a 0° background sweep.
        if(newProgress == 1){
            complete = false;
            progress = 1;
        }else{
            // Values from 1 upward keep only the fraction, but complete makes onDraw draw a full
            // ring: 1.5 stores 0.5 and sets complete.
            complete = newProgress >= 1;
            progress = newProgress % 1;
        }

        if (!uninitialized) {
            invalidate();
        }
    }

    public void setMaxProgress(float maxProgress){

    }
}
