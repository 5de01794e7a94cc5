/*
 * TextView that counts from a start number to an end number with a ValueAnimator, showing two
 * decimals in float mode or whole numbers in int mode. Callers give an explicit range with
 * setStartValues or setIntValues, or only an end with setFloatValue or setIntValue, which derive
 * the start; they may then set a duration and an end listener before calling start. animationState
 * is 1 while running, start is ignored during that time, and the update listener resets it and
 * notifies the end listener once the fraction reaches 1.
 */
package com.zalravia.base.view.scroll_text_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zalravia.R;

import app.ui.scroll.ScrollAnimator;
import app.util.AppSettings;

import java.text.DecimalFormat;

/**
 * 数字变大，类似“滚动”的动画
 */
public class NumberScrollTextView extends TextView implements ScrollAnimator {
    /**
     * Index k holds the largest number with k + 1 digits; the last entry is Integer.MAX_VALUE, so
     * digitCount's loop stops for any int.
     */
    public static final int[] DIGIT_LIMITS = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999,
            999999999, Integer.MAX_VALUE};
    private static final int MODE_FLOAT = 0;
    private static final int MODE_INT = 1;
    private float startNumber;
    private float endNumber;
    /**
     * At least one integer digit and exactly two decimals, e.g. 3.5 shows as "3.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    /**
     * 0 when idle, 1 while an animation runs.
     */
    private int animationState = 0;
    private long duration = 1000;
    // 2：浮点动画，MODE_INT：整数动画
    private int mode = 2;
    private OnAnimationEndListener endListener = null;

    public NumberScrollTextView(Context context) {
        super(context);
    }

    public NumberScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets color by night mode and a size of 22, which
        // setTextSize(float) reads as sp.
        boolean isNightMode = AppSettings.getInstance().isNightMode();
        setTextColor(context.getResources().getColor(isNightMode ? R.color.color_e0e0e0 : R.color.color_ffffff));
        setTextSize(22);
    }

    public NumberScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void animateFloat() {
        // Uses ValueAnimator's default accelerate-decelerate easing, unlike the linear int
        // animation.
        ValueAnimator animator = ValueAnimator.ofFloat(startNumber, endNumber);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animreaction) {
                // Goes through a string parse of the animated value; decimalFormat is set at
                // construction and again in onFinishInflate.
                NumberScrollTextView.this.setText(decimalFormat.format(Float.parseFloat(animreaction
                        .getAnimatedValue().toString())));
                // Completion is detected from the final update rather than from an animator
                // listener.
                if (animreaction.getAnimatedFraction() >= 1) {
                    animationState = 0;
                    if (endListener != null) {
                        endListener.onAnimationEnd();
                    }
                }
            }
        });
        animator.start();
    }

    private void animateInt() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();

        // The casts truncate toward zero, e.g. 12.9 becomes 12.
        ValueAnimator animator = ValueAnimator.ofInt((int) startNumber, (int) endNumber);
        animator.setInterpolator(linearInterpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animreaction) {
                System.out.println("======onAnimationUpdate" + animreaction.getAnimatedValue());
                NumberScrollTextView.this.setText(animreaction.getAnimatedValue().toString());
                if (animreaction.getAnimatedFraction() >= 1) {
                    animationState = 0;
                    if (endListener != null) {
                        endListener.onAnimationEnd();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * 获取整数位数
     */
    public static int digitCount(int in) {
        int digit = 0;
        while (in > DIGIT_LIMITS[digit])
            digit++;
        return digit + 1;
    }

    @Override
    public void setStartValues(float start, float end) {
        startNumber = start;
        endNumber = end;
        mode = 2;
    }

    @Override
    public void setIntValues(int start, int end) {
        startNumber = start;
        endNumber = end;
        mode = MODE_INT;
    }

    @Override
    public void setFloatValue(float end) {
        endNumber = end;
        mode = 2;
        if (end > 1000) {
            // Starts one power of ten below the end's top digit: 5000.5 has 4 digits, so the start
            // is 5000.5 - 1000 = 4000.5; ends up to 1000 start at half.
            startNumber = (end - (float) Math.pow(10, digitCount((int) end) - 1));
        } else {
            startNumber = end / 2;
        }
    }

    @Override
    public void setIntValue(int end) {
        endNumber = end;
        mode = MODE_INT;
        if (end > 1000) {
            // Uses one power lower than the float case: 5000 gives 5000 - 100 = 4900. For small
            // ends the division is integer, so 7 starts at 3.
            startNumber = (end - (float) Math.pow(10, digitCount((int) end) - 2));
        } else {
            startNumber = end / 2;
        }
    }

    @Override
    public boolean isAnimating() {
        return animationState == 1;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Recreated with the same pattern once inflation from XML finishes.
        decimalFormat = new DecimalFormat("##0.00");
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(OnAnimationEndListener callback) {
        endListener = callback;
    }

    @Override
    public void start() {
        // A second start while running is ignored; values set meanwhile apply to the next start.
        if (isAnimating()) {
            return;
        }

        animationState = 1;
        if (mode == MODE_INT) {
            animateInt();
        } else {
            animateFloat();
        }
    }

    /**
     * Called once, from the update listener, when the count reaches its end value.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
