/*
 * Dims the whole screen with a translucent mask that has two rounded-rectangle holes, each
 * outlined by a white dashed border, so that two screen areas stand out during a tutorial. The
 * hole shapes and their slightly larger border shapes are computed once in the constructor from
 * the screen size and fixed dp values. onDraw clips both holes out of the canvas, fills the mask
 * rectangle, and then strokes the two border paths with the same paint. The mask height is taken
 * from the view's own height on the first draw and reused after that.
 */
package com.zalravia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppStateUtils;
import com.zalravia.util.ScreenUtil;
import com.zalravia.R;

public class YQExamTutorialView extends View {

    private Path targetPath, targetBorderPath;
    private Path secondTargetPath, secondTargetBorderPath;
    private int viewHeight = 0;
    private int viewWidth = 0;
    /**
     * One Paint serves both the mask fill and the dashed stroke, so onDraw resets every property
     * it changes at the start of each pass.
     */
    private Paint maskPaint = new Paint();
    private Rect maskBounds = null;
    /**
     * With SRC_ATOP the dashed stroke only shows where pixels already exist, so the border is
     * visible over the painted mask.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private int borderWidth;
    private DashPathEffect dashEffect;

    public YQExamTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Software rendering keeps the path clipping and the xfermode compositing in onDraw
        // working whether or not hardware acceleration supports them.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        viewWidth = ScreenUtil.getInstance().getScreenWidth();
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.tutorial_dot_line_width);
        // The dash pattern is 7dp drawn, then 3dp gap, starting at phase 0.
        float[] intervals = new float[2];
        intervals[0] = AppStateUtils.getInstance().dpToPx(7);
        intervals[1] = AppStateUtils.getInstance().dpToPx(3);
        dashEffect = new DashPathEffect(intervals, 0);

        buildTargetPaths();
        buildSecondTargetPaths();
    }

    /**
     * First hole: left edge at 20dp + 32dp = 52dp, width 120dp + 20dp = 140dp, running the full
     * screen height minus 2 × 4dp = 8dp at top and bottom. The border rectangle grows 4dp on every
     * side, so the dashed line sits in the mask just outside the hole.
     */
    private void buildTargetPaths() {
        targetPath = new Path();
        targetBorderPath = new Path();

        // The screen height is used rather than the view height because these paths are built in
        // the constructor, before the view has been laid out.
        int viewHeight = ScreenUtil.getInstance().getScreenHeight();
        int borderWidth = AppStateUtils.getInstance().dpToPx(4);
        int left = AppStateUtils.getInstance().dpToPx(20) + AppStateUtils.getInstance().dpToPx(32);
        int right = left + AppStateUtils.getInstance().dpToPx(120) + AppStateUtils.getInstance().dpToPx(20);
        int top = 2 * borderWidth;
        int bottom = viewHeight - 2 * borderWidth;
        int radius = AppStateUtils.getInstance().dpToPx(5);
        RectF rect = new RectF(left, top, right, bottom);
        targetPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        RectF borderRect = new RectF(left - borderWidth, top - borderWidth, right + borderWidth, bottom + borderWidth);
        targetBorderPath.addRoundRect(borderRect, radius, radius, Path.Direction.CW);
    }

    /**
     * Second hole hugs the right edge: it spans from viewWidth − 50dp + 6dp to viewWidth − 6dp, so
     * it is 38dp wide. It reads the viewWidth field, so it must run after the constructor has set
     * that field.
     */
    private void buildSecondTargetPaths() {
        secondTargetPath = new Path();
        secondTargetBorderPath = new Path();

        int viewHeight = ScreenUtil.getInstance().getScreenHeight();
        int inset = AppStateUtils.getInstance().dpToPx(6);
        int left = viewWidth - AppStateUtils.getInstance().dpToPx(50) + inset;
        int right = viewWidth - inset;
        int borderWidth = AppStateUtils.getInstance().dpToPx(4);
        int radius = AppStateUtils.getInstance().dpToPx(5);
        int top = 2 * borderWidth;
        int bottom = viewHeight - 2 * borderWidth;
        RectF rect = new RectF(left, top, right, bottom);
        secondTargetPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        RectF borderRect = new RectF(left - borderWidth, top - borderWidth, right + borderWidth, bottom + borderWidth);
        secondTargetBorderPath.addRoundRect(borderRect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A zero height marks the first draw. The mask bounds are captured once, so a later change
        // in view height does not resize the mask.
        if (viewHeight == 0) {
            viewHeight = getHeight();
            maskBounds = new Rect(0, 0, viewWidth, viewHeight);
        }

        maskPaint.setColor(getContext().getResources().getColor(R.color.tutorial_layer_color));
        maskPaint.setXfermode(null);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setPathEffect(null);
        // Two DIFFERENCE clips exclude both holes, so the mask fill leaves them transparent.
        canvas.clipPath(targetPath, Region.Op.DIFFERENCE);
        canvas.clipPath(secondTargetPath, Region.Op.DIFFERENCE);
        canvas.drawRect(maskBounds, maskPaint);

        maskPaint.setXfermode(xfermode);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setStyle(Paint.Style.STROKE);
        // The stroke width comes from the dimension resource field. The 4dp used to offset the
        // border rectangles is a separate local value.
        maskPaint.setStrokeWidth(borderWidth);
        maskPaint.setPathEffect(dashEffect);
        // The hole clips are still active, so any part of a border that would fall inside a hole
        // is not drawn.
        canvas.drawPath(targetBorderPath, maskPaint);
        canvas.drawPath(secondTargetBorderPath, maskPaint);

        super.onDraw(canvas);
    }

}
