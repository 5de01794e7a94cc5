/*
 * Draws a full-height translucent overlay with two rounded-rectangle cutouts, one near the left
 * edge and one near the right, each ringed by a white dashed border. Both shapes are built once in
 * the constructor from screen size and dp values. onDraw clips the cutouts out, fills the overlay,
 * then strokes the borders.
 */
package com.zalravia.base.view;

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

import com.zalravia.R;

import app.util.DeviceInfo;
import app.util.AppStateUtils;

public class YQExamTutorialView extends View {

    private Paint paint;
    private Rect overlayRect;
    private Path highlightPath, highlightBorderPath, secondHighlightPath, secondHighlightBorderPath;
    private PorterDuffXfermode srcAtopXfermode;
    private DashPathEffect dashEffect;
    private int viewWidth, viewHeight;
    /**
     * Stroke width of the dashed borders, taken from a dimension resource.
     */
    private int dotLineWidth;

    public YQExamTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.viewHeight = this.viewWidth = 0;
        this.paint = new Paint();
        this.overlayRect = null;
        this.srcAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        // A software layer gives the view its own bitmap, so SRC_ATOP in onDraw composites against
        // this view's overlay pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The width comes from the screen, not from the view's own size.
        viewWidth = DeviceInfo.getInstance().getScreenWidth();
        dotLineWidth = context.getResources().getDimensionPixelSize(R.dimen.tutorial_dot_line_width);
        // Dashes are 7 dp long with 3 dp gaps.
        dashEffect = new DashPathEffect(new float[]{AppStateUtils.getInstance().dpToPxFromApp(7), AppStateUtils.getInstance().dpToPxFromApp(3)}, 0);

        buildPrimaryHighlight();
        buildSecondaryHighlight();
    }

    // First highlighted area, near the left edge
    private void buildPrimaryHighlight() {
        this.highlightPath = new Path();
        this.highlightBorderPath = new Path();

        int totalHeight = DeviceInfo.getInstance().getScreenHeight();
        int borderPadding = AppStateUtils.getInstance().dpToPxFromApp(4);
        int horizontalPadding = AppStateUtils.getInstance().dpToPxFromApp(20);
        int folderSize = AppStateUtils.getInstance().dpToPxFromApp(120);
        // The cutout spans 52 dp to 192 dp across and 8 dp to screen height minus 8 dp down; the
        // border rectangle sits 4 dp further out.
        int folderLeft = horizontalPadding + AppStateUtils.getInstance().dpToPxFromApp(32);
        int folderRight = folderLeft + folderSize + horizontalPadding;
        int folderTop = borderPadding * 2;
        int folderBottom = totalHeight - borderPadding * 2;
        int cornerRadius = AppStateUtils.getInstance().dpToPxFromApp(5);

        // Inner (transparent cutout) path
        RectF innerRect = new RectF(folderLeft, folderTop, folderRight, folderBottom);
        this.highlightPath.addRoundRect(innerRect, cornerRadius, cornerRadius, Path.Direction.CW);

        // Outer (dashed border) path — expand outward by borderPadding on all sides
        RectF outerRect = new RectF(
                folderLeft - borderPadding,
                folderTop - borderPadding,
                folderRight + borderPadding,
                folderBottom + borderPadding
        );
        this.highlightBorderPath.addRoundRect(outerRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    // Second highlighted area, near the right edge
    private void buildSecondaryHighlight() {
        this.secondHighlightPath = new Path();
        this.secondHighlightBorderPath = new Path();

        int totalHeight = DeviceInfo.getInstance().getScreenHeight();
        int innerPadding = AppStateUtils.getInstance().dpToPxFromApp(6);
        int iconWidth = AppStateUtils.getInstance().dpToPxFromApp(50);
        int borderPadding = AppStateUtils.getInstance().dpToPxFromApp(4);
        int iconRight = viewWidth - innerPadding;
        // The cutout spans from width minus 44 dp to width minus 6 dp, i.e. 38 dp wide, and the
        // border sits 4 dp outside it.
        int iconLeft = viewWidth - iconWidth + innerPadding;
        int iconTop = borderPadding * 2;
        int iconBottom = totalHeight - borderPadding * 2;
        int cornerRadius = AppStateUtils.getInstance().dpToPxFromApp(5);

        // Inner (transparent cutout) path
        RectF innerRect = new RectF(iconLeft, iconTop, iconRight, iconBottom);
        this.secondHighlightPath.addRoundRect(innerRect, cornerRadius, cornerRadius, Path.Direction.CW);

        // Outer (dashed border) path
        RectF outerRect = new RectF(
                iconLeft - borderPadding,
                iconTop - borderPadding,
                iconRight + borderPadding,
                iconBottom + borderPadding
        );
        this.secondHighlightBorderPath.addRoundRect(outerRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The height is read on the first draw; while getHeight returns 0 it is read again on each
        // draw, and it is never updated after that.
        if (this.viewHeight == 0) {
            this.viewHeight = getHeight();
            this.overlayRect = new Rect(0, 0, this.viewWidth, this.viewHeight);
        }

        // Draw the overlay outside the highlighted areas
        this.paint.setColor(getContext().getResources().getColor(R.color.tutorial_layer_color));
        this.paint.setXfermode(null);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        // The clip is never restored, so the border strokes below are also kept out of both
        // cutouts.
        canvas.clipPath(this.highlightPath, Region.Op.DIFFERENCE);
        canvas.clipPath(this.secondHighlightPath, Region.Op.DIFFERENCE);
        canvas.drawRect(this.overlayRect, this.paint);

        // Draw white dashed borders around highlighted elements
        this.paint.setXfermode(this.srcAtopXfermode);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.dotLineWidth);
        this.paint.setPathEffect(this.dashEffect);
        canvas.drawPath(this.highlightBorderPath, this.paint);
        canvas.drawPath(this.secondHighlightBorderPath, this.paint);

        super.onDraw(canvas);
    }
}
