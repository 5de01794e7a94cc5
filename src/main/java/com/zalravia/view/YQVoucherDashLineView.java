/*
 * Draws a dotted line inside a LinearLayout: a row of filled circles when horizontal, a column
 * when vertical. Color, gap and radius come from styled attributes in init; onSizeChanged computes
 * how many dots fit along the width or height, and onDraw places them with the leftover length
 * split evenly at both ends. The circles are drawn with radius gap, and radius is the space
 * between neighbouring dots.
 */
package com.zalravia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalravia.R;

public class YQVoucherDashLineView extends LinearLayout {
    private Paint paint;

    /**
     * Leftover length after whole dot steps; set the first time it comes out nonzero, and halved
     * as the lead-in before the first dot.
     */
    private float offset;

    /**
     * 点阵半径,锚点半径
     */
    private float radius;

    private int gap;

    private int count;

    private int color;

    public YQVoucherDashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        // LinearLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoucherDashLineView, 0, 0);

        try {
            // Read by position in the VoucherDashLineView styleable array: 0 color, 2 gap, 1
            // radius, each defaulting to -1.
            color = typedArray.getColor(0, -1);
            gap = typedArray.getDimensionPixelSize(2, -1);
            radius = typedArray.getDimensionPixelSize(1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int orientation = getOrientation();

        switch (orientation) {
            case HORIZONTAL:
                drawHorizontal(canvas);
                break;
            case VERTICAL:
                drawVertical(canvas);
                break;
            default:
                throw new RuntimeException("VoucherDashLineView must have an orientation");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int orientation = getOrientation();

        switch (orientation) {
            case HORIZONTAL:

                computeCount(w);

                break;
            case VERTICAL:

                computeCount(h);

                break;
            default:
                throw new RuntimeException("VoucherDashLineView must have an orientation");
        }
    }

    private void computeCount(int dimension) {
        if (offset == 0) {
            // Kept from the first nonzero result, so later size changes reuse the old leftover.
            offset = ((dimension - radius) % (radius + gap * 2));
        }

        // Each dot step is radius + 2 * gap. For example dimension 100, radius 4, gap 3: step 10,
        // count (100 - 4) / 10 = 9 by truncation, offset 96 % 10 = 6, and the first center sits at
        // 3 + 4 + 3 = 10.
        count = (int) ((dimension - radius) / (radius + gap * 2));
    }

    private void drawHorizontal(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // The cross-axis center is gap, so each dot touches the top edge, or the left edge in
            // drawVertical.
            canvas.drawCircle(gap + radius + offset / 2 + (gap * 2 + radius) * i, gap,
                    gap, paint);

        }
    }


    private void drawVertical(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(gap, gap + radius + offset / 2 + (gap * 2 + radius) * i,
                    gap, paint);
        }
    }

}
