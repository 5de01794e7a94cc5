/*
 * Draws a voucher backdrop: a filled band of topHeight across the full width, with a row of
 * circles centred on the band's lower edge. The constructor reads colors and sizes from styled
 * attributes; onSizeChanged works out how many circles fit across the width and the leftover;
 * onDraw paints the band, then the circles. Color setters redraw at once, while size setters reach
 * the drawing only after the next size change.
 */
package com.zalravia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalravia.R;

public class YQVoucherDisplayView extends LinearLayout {

    private Paint topPaint;

    private Paint foregroundPaint;

    private float topHeight;

    private int topColor;

    private int foregroundColor;

    /**
     * 点阵半径,锚点半径
     */
    private int radius;

    private int gap;

    private float offset;

    private int count;

    public YQVoucherDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        // Read by position in the VoucherDisplayView styleable array: 2 band color, 3 circle
        // color, 4 band height, 1 radius, 0 gap; each defaults to 0.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VoucherDisplayView, 0, 0);

        try {
            topColor = typedArray.getColor(2, 0);
            foregroundColor = typedArray.getColor(3, 0);
            topHeight = typedArray.getDimensionPixelSize(4, 0);
            radius = typedArray.getDimensionPixelSize(1, 0);
            gap = typedArray.getDimensionPixelSize(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }

        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are set up on every draw so colors from setForeground and setTopBackground apply
        // after their invalidate.
        topPaint.setDither(true);
        topPaint.setColor(topColor);
        topPaint.setStyle(Paint.Style.FILL);

        foregroundPaint.setDither(true);
        foregroundPaint.setColor(foregroundColor);
        foregroundPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, 0, getWidth(), topHeight, topPaint);

        for (int i = 0; i < count; i++) {
            // Circles are centred on y = topHeight, so half of each lies over the band and half
            // below it.
            canvas.drawCircle(gap + radius + offset / 2 + (gap + radius * 2) * i, topHeight,
                    radius, foregroundPaint);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Avoids integer division by zero when radius and gap are both 0.
        if (radius * 2 + gap == 0) return;

        // Only set while still 0, so the first nonzero leftover is kept through later resizes.
        if (offset == 0) {
            offset = ((w - gap) % (radius * 2 + gap));
        }

        // Integer step of radius*2 + gap. For example, w 110, gap 4, radius 6 give 106 / 16 = 6
        // circles with leftover 10, and the first center is at 4 + 6 + 5 = 15.
        count = (w - gap) / (radius * 2 + gap);
    }

    public void setForeground(int foreground) {
        foregroundColor = foreground;
        invalidate();
    }

    /**
     * setGap, setRadius and setTopHeight neither redraw nor recompute count; onSizeChanged must
     * run again for count to follow.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTopBackground(int color) {
        topColor = color;
        invalidate();
    }

    public void setTopBackgroundColor(int topBackgroundColor) {
        topColor = topBackgroundColor;
        invalidate();
    }

    public void setTopHeight(int height) {
        this.topHeight = height;
    }
}
