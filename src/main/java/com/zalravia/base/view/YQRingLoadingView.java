/*
 * Draws a ring whose stroke fades along a sweep gradient, and spins it by rotating the canvas. The
 * view is its own Runnable: run advances the angle by 10 degrees, invalidates and posts itself
 * again every 15 ms. Rotation starts on attach when autoStart is set and is removed on detach.
 * onSizeChanged stores the size and radius that onDraw uses, and onMeasure falls back to 100 px
 * when not given an exact size.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalravia.R;

public class YQRingLoadingView extends View implements Runnable {
    private int[] gradientColors;  // 渐变颜色数组
    private Paint paint;    // 画笔
    private RectF arcBounds; //圆弧圈
    private float radius;  // 半径
    private final int startColor = Color.argb(0xFF, 0x27, 0xc2, 0xb2); // 渐变色
    /**
     * Same color as the start with alpha 0, so the ring fades to transparent at the end of the
     * sweep.
     */
    private final int endColor = Color.argb(0x00, 0x27, 0xc2, 0xb2);
    private  float strokeWidth;
    private  boolean autoStart;
    private int viewWidth;  // 当前view的宽度
    private int viewHeight; // 当前view的高度
    private static final int FRAME_DELAY = 15; // FrameDelay
    /**
     * Current rotation in degrees, kept between 1 and 361 by run.
     */
    private int sweepAngle = 1;     //旋转角度
    private static final int FULL_ANGLE = 360;  // 全圆角度
    private static final int DEFAULT_SIZE = 100;  // 默认大小

    public YQRingLoadingView(Context context) {
        this(context, null);
    }


    public YQRingLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YQRingLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    /**
     * dp转px
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: 2dp at density 2.75 gives 5.5 + 0.5 = 6
        // px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 测量当前view大小
     *
     * @param measureSpec 测量标准
     * @return 尺寸的大小
     */
    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // 100 px unless the parent allows less; a 60 px limit gives 60.
                result = Math.min(DEFAULT_SIZE, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = DEFAULT_SIZE;
                break;
        }
        return result;
    }

    // 初始化画笔
    private void initPaint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);  // 获取xml中的属性值
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE); // 镂空的
        paint.setStrokeWidth(strokeWidth);  //画笔宽度
        paint.setAntiAlias(true);   // 抗锯齿
        // The gradient is centered at (0, 0), and onDraw moves the origin to the view center so
        // the gradient and the ring share a center.
        Shader shader = new SweepGradient(0, 0, gradientColors, null);  // 扫过式
        paint.setShader(shader);
    }

    // 获取xml中的属性值
    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.YQRingLoadingView, defStyleAttr, 0);

        gradientColors = new int[]{
                ta.getColor(3, startColor),
                ta.getColor(1, endColor)
        };

        strokeWidth = ta.getDimensionPixelSize(2, dipToPx(context, 2));
        // With autoStart false, nothing in this class starts the rotation, so the ring stays
        // still.
        autoStart = ta.getBoolean(0, true);

        ta.recycle();
    }

    private void startRotation() {
        this.postDelayed(this, FRAME_DELAY);
    }

    private void stopRotation() {
        // Removes any pending post so run stops firing after detach.
        this.removeCallbacks(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startRotation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division: a width of 101 puts the center at x 50.
        canvas.translate(this.viewWidth / 2, this.viewHeight / 2);
        canvas.rotate(sweepAngle, 0, 0);

        if (arcBounds == null) {
            // Bounds are centered on the translated origin.
            this.arcBounds = new RectF(-radius, -radius, radius, radius);
        }

        canvas.drawArc(this.arcBounds, 0, FULL_ANGLE, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);

        this.setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

         // The ring fills 80% of half the shorter side: a 100 x 80 view gives a radius of 32.
         this.radius = Math.min(w, h) / 2f * 0.8f;
    }

    @Override
    public void run() {

        // From 1 the angle goes 11, 21, ... 351, 361, then back to 1. Because 361 and 1 are the
        // same position, one cycle takes 37 frames, about 555 ms at 15 ms each.
        if (this.sweepAngle >= FULL_ANGLE) {
            this.sweepAngle = sweepAngle - FULL_ANGLE;
        } else {
            this.sweepAngle += 10;
        }


        invalidate();
        this.postDelayed(this, FRAME_DELAY);
    }
}
