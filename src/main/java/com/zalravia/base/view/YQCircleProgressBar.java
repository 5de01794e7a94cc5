/*
 * Draws ring progress from 0 to 100: a full background circle, then an arc over it whose sweep is
 * the progress share of 360 degrees, in a solid colour or a sweep gradient. Setters change the
 * paints or the start angle and redraw. setProgress clamps the value and either sets it at once or
 * animates it up from 0 with a ValueAnimator. Each progress change also writes the number into the
 * linked TextView, if one is set.
 */
package com.zalravia.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Ring progress (0 to 100): a background ring with the progress arc drawn over it, in one colour
 * or as a gradient. The arc starts at the top, or at the bottom when asked. An attached TextView,
 * if set, shows the progress number.
 */
public class YQCircleProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept within 0 to 100 by setProgress.
     */
    private int progress;
    /**
     * null means the arc uses fgPaint's solid colour; otherwise onDraw builds a gradient shader
     * from these two colours.
     */
    private int[] gradientColors;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 starts the arc at the top and 90
     * at the bottom.
     */
    private float startAngle = -90f;
    private TextView textView;
    private ValueAnimator animator;

    public YQCircleProgressBar(Context context) {
        this(context, null);
    }

    public YQCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp, for example 18 px at density 3, shared by both rings.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setStrokeWidth(stroke);
        fgPaint.setColor(Color.parseColor("#27C2B2"));
    }

    public void setBgProgressBarColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setForeGroundColor(int color) {
        gradientColors = null;
        // onDraw leaves the gradient shader on fgPaint, and a shader overrides the paint colour,
        // so it is removed here.
        fgPaint.setShader(null);
        fgPaint.setColor(color);
        invalidate();
    }

    /** The arc runs as a gradient from startColor to endColor. */
    public void setProgressColors(int startColor, int endColor) {
        gradientColors = new int[]{startColor, endColor};
        invalidate();
    }

    public void setProgressStrokeCap(Paint.Cap cap) {
        fgPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setIsStartTop(boolean startTop) {
        // false does nothing, so the arc keeps its current start.
        if (startTop) {
            startAngle = -90f;
            invalidate();
        }
    }

    public void setIsStartBottom(boolean startBottom) {
        if (startBottom) {
            startAngle = 90f;
            invalidate();
        }
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
        updateText();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /** With animate set, the arc grows from 0 to the value. */
    public void setProgress(int progress, boolean animate) {
        // For example, 130 becomes 100 and -5 becomes 0.
        final int target = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            // Stops an earlier run so it cannot overwrite the new value.
            animator.cancel();
        }
        if (!animate) {
            this.progress = target;
            updateText();
            invalidate();
            return;
        }
        animator = ValueAnimator.ofInt(0, target);
        // For example, 75 percent at 10 ms per percent runs 750 ms; with no speed set it always
        // runs 800 ms.
        animator.setDuration(msPerPercent > 0 ? (long) target * msPerPercent : 800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                YQCircleProgressBar.this.progress = (int) animation.getAnimatedValue();
                updateText();
                invalidate();
            }
        });
        animator.start();
    }

    public void setProgressValue(int progress, boolean animate) {
        setProgress(progress, animate);
    }

    private void updateText() {
        if (textView != null) {
            textView.setText(String.valueOf(progress));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroke drawn on the oval's edge stays inside the padded
        // bounds.
        float half = fgPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        if (gradientColors != null) {
            SweepGradient shader = new SweepGradient(oval.centerX(), oval.centerY(), gradientColors, null);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // A SweepGradient starts at 3 o'clock; rotating it by startAngle makes the first
            // colour begin where the arc begins.
            matrix.setRotate(startAngle, oval.centerX(), oval.centerY());
            shader.setLocalMatrix(matrix);
            fgPaint.setShader(shader);
        }
        // The sweep is progress out of 100 of a full turn: 25 gives 90 degrees.
        canvas.drawArc(oval, startAngle, 360f * progress / 100f, false, fgPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updates to a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
    }

    private int msPerPercent;

    /** Milliseconds the animated arc takes per percent; 0 keeps the fixed 800 ms run. */
    public void setProgressSpeed(int msPerPercent) {
        this.msPerPercent = msPerPercent;
    }

    /** Solid arc colour and the colour of the track behind it. */
    public void setProgressColor(int progressColor, int backgroundColor) {
        setForeGroundColor(progressColor);
        setBgProgressBarColor(backgroundColor);
    }

    /** Colour of the linked percentage text; isResource tells a colour resource id from a colour. */
    public void setProgressTextColor(boolean isResource, int color) {
        if (textView != null) {
            // With isResource true the int is resolved as a colour resource id; otherwise it is
            // used as a colour value.
            textView.setTextColor(isResource ? androidx.core.content.ContextCompat.getColor(getContext(), color) : color);
        }
    }
}
