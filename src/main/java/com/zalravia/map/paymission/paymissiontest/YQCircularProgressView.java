/*
 * Draws a circular progress ring: a full background circle with a foreground arc whose sweep
 * follows progress out of 100. The constructor reads a stroke width and two color resource ids
 * from XML attributes, falling back to theme-resolved colors, and builds both stroke paints.
 * onMeasure then builds the square rectangle that onDraw uses, so drawing needs a measure pass
 * first. Progress changes either directly or through a ValueAnimator that writes the field and
 * invalidates on each frame. The foreground paint uses a solid color or a vertical LinearGradient,
 * which each measure rebuilds while gradientColors holds two or more colors.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.AppStateUtils;

import javax.annotation.Nullable;

public class YQCircularProgressView extends View {
    private Paint backPaint;
    private Paint progPaint;
    private RectF rectF;
    private int backColorId;
    private int progColorId;
    /**
     * Resolved color ints, not resource ids; onMeasure rebuilds the progress shader from this
     * array whenever it has at least two entries.
     */
    private int[] gradientColors;
    //dp
    private float strokeWidth = 7.5f;
    /**
     * Percentage that onDraw scales by 360/100; no setter clamps it.
     */
    private int progress;

    public YQCircularProgressView(Context context) {
        this(context, null);
    }

    public void setGradientColors(@ColorRes int startColor, @ColorRes int endColor){
        gradientColors = new int[]{ContextCompat.getColor(getContext(),startColor), ContextCompat.getColor(getContext(),endColor)};
        // The gradient runs vertically from y 0 to y equal to the measured width; before the first
        // measure that width is 0, and onMeasure replaces this shader once real sizes are known.
        progPaint.setShader(new LinearGradient(0, 0, 0, this.getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    /**
     * A non-positive duration skips animation and jumps straight to the target through
     * setProgress.
     */
    public void animateProgress(int progress, long millis){
        if(millis<=0){
            setProgress(progress);
        }else{
            ValueAnimator valueAnimator = ValueAnimator.ofInt(this.progress,progress);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only frames at or above the current progress are applied, so the ring never
                    // shrinks during an animation: from 60 to 20 the first frame (60) is applied
                    // and every later frame is skipped.
                    if(YQCircularProgressView.this.progress<=(int) animation.getAnimatedValue()){
                        YQCircularProgressView.this.progress = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                }
            });
            valueAnimator.setDuration(millis);
            valueAnimator.start();
        }
    }

    /**
     * Same flow as animateProgress, but each applied value is also written into tv as plain
     * digits; with a non-positive duration tv is left unchanged.
     */
    public void animateProgressWithText(int progress, long millis, final TextView tv){
        if(millis<=0){
            setProgress(progress);
        }else{
            ValueAnimator valueAnimator = ValueAnimator.ofInt(this.progress,progress);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(YQCircularProgressView.this.progress<=(int)animation.getAnimatedValue()){
                        YQCircularProgressView.this.progress = (int) animation.getAnimatedValue();
                        tv.setText(String.valueOf(YQCircularProgressView.this.progress));
                        invalidate();
                    }
                }
            });
            valueAnimator.setDuration(millis);
            valueAnimator.start();
        }
    }
    //单色
    public void setProgColor(@ColorRes int triple){
        progPaint.setColor(ContextCompat.getColor(getContext(), triple));
        // A set shader takes over from the paint color when drawing, so it has to be cleared for
        // the solid color to show.
        progPaint.setShader(null);
        invalidate();
    }
    //渐变色
    public void setProgColor(@ColorRes int[] triple){
        // Arrays with fewer than two ids are ignored and leave the current paint unchanged.
        if(triple != null && triple.length >= 2){
            gradientColors = new int[triple.length];
            for(int i = 0; i < triple.length; i++){
                gradientColors[i] = ContextCompat.getColor(getContext(), triple[i]);
            }
            progPaint.setShader(new LinearGradient(0, 0, 0, this.getMeasuredWidth(),
                    gradientColors, null, Shader.TileMode.MIRROR));
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full background circle is drawn first so the progress arc paints over it.
        canvas.drawArc(rectF, 0, 360, false, backPaint);
        // The arc starts at 275 degrees, clockwise from 3 o'clock, just past the top. The sweep
        // uses integer math: progress 30 gives 360*30/100 = 108 degrees, and 33 gives 11880/100 =
        // 118.
        canvas.drawArc(rectF, 275, 360*progress/100, false, progPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 200x150 view with 10 px padding on each side leaves 180x130; the smaller side
        // 130 minus a 20 px stroke gives 110, so left = 10+(180-110)/2 = 45, top = 10+(130-110)/2
        // = 20, and the rect spans 45,20 to 155,130.
        int availWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int availHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int max = availWidth > availHeight ? availHeight : availWidth;
        // Strokes are centered on the arc path, so shrinking the square by the wider stroke leaves
        // half a stroke of room on every side and keeps the ring inside the padding.
        max -= (backPaint.getStrokeWidth() > progPaint.getStrokeWidth() ?
                backPaint.getStrokeWidth() : progPaint.getStrokeWidth());
        int left = getPaddingLeft()+(availWidth-max)/2;
        int top = getPaddingTop()+(availHeight-max)/2;
        rectF = new RectF(left, top, left+max,top+max);
        if(gradientColors != null && gradientColors.length > 1) {
            progPaint.setShader(new LinearGradient(0, 0, 0, this.getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        }

    }

    public void setBackColor(@ColorRes int triple){
        backPaint.setColor(ContextCompat.getColor(getContext(), triple));
        invalidate();
    }
    public void setBackWidth(int width){
        backPaint.setStrokeWidth(width);
        invalidate();
    }
    public void setProgWidth(int width){
        progPaint.setStrokeWidth(width);
        invalidate();
    }
    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }
    public YQCircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public YQCircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attr = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircularProgressBar, 0, 0);
        TypedValue themeTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, themeTypedValue, true);
        TypedValue nightModeThemeTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_fff5df_414141, nightModeThemeTypedValue, true);
        backColorId = nightModeThemeTypedValue.resourceId;
        progColorId = themeTypedValue.resourceId;
        try{
            // styleable indices: 1 = stroke width, 0 = back color, 2 = progress color
            float density = context.getResources().getDisplayMetrics().density;
            // The attribute is read in pixels, with the dp default turned into pixels, then
            // divided back so strokeWidth stays in dp: at density 2 the 7.5 default becomes 15 px
            // and then 7.5 again.
            strokeWidth = attr.getDimension(1, strokeWidth * density) / density;
            // The XML values are read as color resource ids and then used in
            // ContextCompat.getColor.
            backColorId = attr.getResourceId(0, nightModeThemeTypedValue.resourceId);
            progColorId = attr.getResourceId(2, themeTypedValue.resourceId);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            attr.recycle();
        }
        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        // strokeWidth is still in dp at this point and goes through dpToPx before it becomes the
        // paint width.
        backPaint.setStrokeWidth(AppStateUtils.getInstance().dpToPx(context, strokeWidth));

        backPaint.setColor(ContextCompat.getColor(context,backColorId));


        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(AppStateUtils.getInstance().dpToPx(context, strokeWidth));

        progPaint.setColor(ContextCompat.getColor(context,progColorId));



        // When the check below passes, both gradient stops come from the same progress color id,
        // and onMeasure installs a shader from this array.
        int color1 = ContextCompat.getColor(context,progColorId);
        int color2 = ContextCompat.getColor(context,progColorId);
        if(color1 != -1&&color2 != -1){
            gradientColors = new int[]{color1,color2};
        }else {
            gradientColors = null;
        }

        // Starting value shown until a setter or animation changes it.
        progress = 30;
    }
}
