/*
 * Draws a ring progress indicator that counts up one percent per frame toward a target and writes
 * the current percent into an optional TextView. setProgress stores the target. Each onDraw paints
 * the fill circle, the track arc and the progress arc, then steps the current value. While that
 * value has not passed the target, onDraw calls showLabel, whose postInvalidate requests the next
 * frame. onMeasure has to run first, since it sets the radius and the arc bounds. When the view is
 * shorter than it is wide, the arc leaves a gap at the bottom that matches the cut-off part of the
 * circle.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalravia.R;

public class CircleProgressBar extends View {

    /** 圆实际半径 */
    private int radius = 0;
    /** 描边线宽，默认4，与Paint对象同步 */
    private float strokeWidth = 4;
    /** 进度条起始角度 */
    private float startAngle;
    private float sweepAngle;
    /** 进度条边框画笔 */
    private Paint strokePaint;
    /** 填充背景的画笔 */
    private Paint fillPaint;
    /** 当前实际进度 */
    private int progress = 0;
    /** 目标进度 */
    private int targetProgress = 0;
    /** 设置最大进度值 */
    private int max = 100;
    /**
     * Square inset by 0.8 stroke widths and set in onMeasure; the stroke is centred on this
     * outline, so the inset keeps its outer half inside the view.
     */
    private RectF arcBounds;

    private TextView textView;

    private int fillColor;
    private int progressColor = Color.GRAY;
    private int trackColor;

    /**
     * -1 means the angles have not been computed yet; onDraw replaces it with half the bottom gap
     * in degrees.
     */
    private float halfAngle = -1;
    private boolean complete;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        arcBounds = new RectF();

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            // Attributes are read by index within the styleable; fillColor defaults to 0, which
            // leaves the circle transparent.
            strokeWidth = ta.getDimension(2, strokeWidth);
            fillColor = ta.getInt(3, 0);
            progressColor = ta.getInt(1, Color.WHITE);
            trackColor = ta.getInt(4, Color.GRAY);

        } catch (Exception e) {

        } finally {
            ta.recycle();
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private void showLabel(String label) {
        if (textView != null) {
            textView.setText(label);
        }

        postInvalidate();
    }

    public void setProgress(int progress) {
        // Same target again: only refresh the label, and only when the animation has already
        // reached it.
        if (targetProgress == progress) {
            if (this.progress == targetProgress) {
                showLabel(this.progress + "%");
            }
            return;
        }else if (this.progress > progress) {
            this.progress = 0;
        }

        this.targetProgress = progress;
        showLabel(this.progress + "%");

        invalidate();
    }

    public void setColors(int progressColor, int trackColor) {
        this.progressColor = progressColor;
        this.trackColor = trackColor;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * 视图渲染
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try
        {
            // The angles are computed once, on the first draw, from the view's size. Because -1
            // is the "not yet computed" marker, a later size change does not recompute them.
            if (halfAngle == -1) {
                int height = getHeight();
                int r = getWidth() / 2;
                // Example: width 200 and height 150 give r 100 and a cosine of 0.5, which is a
                // 60-degree half gap. strokeWidth 4 then subtracts about 1.55 degrees, so the
                // track starts near 148.45 degrees and sweeps about 243.1. The gap stays centred
                // on 90, which is the bottom in drawArc.
                double sin = (double)(height - r) / r;
                double radian = Math.acos(sin);
                halfAngle = (float)(radian * 180 / Math.PI);
                float correction = (float)(strokeWidth / Math.tan(radian) / (r - strokeWidth * 3.6) * 180 / Math.PI);
                halfAngle -= correction;

                sweepAngle = 360 - halfAngle * 2;
                startAngle = halfAngle + 90;
            }

            if (complete) {
                startAngle = 90;
                sweepAngle = 360;
            }

            // 当前动画的进度值
            progress = Math.min(progress, targetProgress);

            // 当前进度对应角度大小
            float animatedAngle = sweepAngle * progress / max;

            // 绘制圆
            canvas.drawCircle(radius, radius, radius, fillPaint);

            // 绘制圆过渡边
            strokePaint.setColor(trackColor);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint);

            // 绘制带进度圆弧
            strokePaint.setColor(progressColor);
            canvas.drawArc(arcBounds, startAngle, animatedAngle, false, strokePaint);

            // With target 3 and progress 0, frames draw 0 to 3 and leave progress at 4, which ends
            // the postInvalidate chain; the clamp above returns it to 3 on any later draw.
            progress++;
            if (progress <= targetProgress) {
                showLabel(progress + "%");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 视图大小初始化处理，便于确定大小和特定绘制参数
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int height = CircleProgressBar.getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        final int width = CircleProgressBar.getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        final int size = Math.max(width, height);

        radius = (int) (size / 2);
        setMeasuredDimension(width, height);

        arcBounds.set(0.8f * strokeWidth, 0.8f * strokeWidth, size - 0.8f * strokeWidth, size
                - 0.8f * strokeWidth);
    }
}
