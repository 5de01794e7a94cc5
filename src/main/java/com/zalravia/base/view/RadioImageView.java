/*
 * Clips an image view's drawing to a rectangle whose corners are rounded by radii read from layout
 * attributes. init reads one shared radius and four per-corner radii, onLayout stores the view's
 * size, and onDraw builds a clip path from both before the image view draws its content inside it.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalravia.R;

public class RadioImageView extends AppCompatImageView {
    /**
     * Stored in onLayout and zero before the first layout, when onDraw's size check skips the
     * clip.
     */
    private float viewWidth;
    private float viewHeight;

    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;

    private PaintFlagsDrawFilter drawFilter;
    /**
     * A corner attribute equal to this value counts as unset, so a corner explicitly set to 0 also
     * takes the common radius.
     */
    private int defaultValue = 0;

    public RadioImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RadioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RadioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Hardware-accelerated canvases do not support path clipping below API 18, so older
        // devices draw this view in software.
        if (Build.VERSION.SDK_INT < 18) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        @SuppressLint("CustomViewStyleable") TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // Styleable indices fill fields as follows: 4 the common radius, 1 top-left, 3 top-right,
        // 2 bottom-right and 0 bottom-left.
        radius = ta.getDimensionPixelOffset(4, defaultValue);
        topLeftRadius = ta.getDimensionPixelOffset(1, defaultValue);
        topRightRadius = ta.getDimensionPixelOffset(3, defaultValue);
        bottomRightRadius = ta.getDimensionPixelOffset(2, defaultValue);
        bottomLeftRadius = ta.getDimensionPixelOffset(0, defaultValue);
        // Once onDraw installs this filter, it adds anti-aliasing to later paints, which softens
        // the clipped edges.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        // corners without their own value fall back to the common radius
        if (defaultValue == topLeftRadius) topLeftRadius = radius;
        if (defaultValue == topRightRadius) topRightRadius = radius;
        if (defaultValue == bottomRightRadius) bottomRightRadius = radius;
        if (defaultValue == bottomLeftRadius) bottomLeftRadius = radius;
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The larger corner on each side must fit. For example, a 100 by 60 view with 10 px
        // corners needs 20 of each dimension, so it gets clipped.
        int left_radius = Math.max(topLeftRadius, bottomLeftRadius);
        int right_radius = Math.max(topRightRadius, bottomRightRadius);
        int top_radius = Math.max(topLeftRadius, topRightRadius);
        int bottom_radius = Math.max(bottomLeftRadius, bottomRightRadius);
        // Width may equal the radii sum, but height must exceed it. Otherwise the image draws as a
        // plain rectangle.
        if (viewWidth >= (left_radius + right_radius) && viewHeight > top_radius + bottom_radius) {
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the rectangle's own corner.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            canvas.clipPath(path);
            if (drawFilter != null)
                canvas.setDrawFilter(drawFilter);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
