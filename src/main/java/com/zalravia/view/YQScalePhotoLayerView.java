/*
 * Shows an image with everything outside a centred square dimmed by a translucent dark mask, then
 * outlines the square in white. The square's side is two thirds of the view width, and both
 * rectangles are computed on the first draw and then reused.
 */
package com.zalravia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class YQScalePhotoLayerView extends ImageView {
    private Paint maskPaint   = new Paint();
    private Rect  fullRect    = null;
    private Rect  clipRect    = null;
    private int   cachedHeight = 0;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    public YQScalePhotoLayerView(Context context) {
        super(context);
        initLayer();
    }

    public YQScalePhotoLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    private void initLayer() {
        // A software layer is used for the whole view while drawing the mask and outline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Geometry is computed once; while the height is still 0 it is recomputed on each draw.
        // Width 900 and height 1200 give side 600, start (150, 300) and clip rect (150, 300, 750,
        // 900).
        if (cachedHeight == 0) {
            cachedHeight = getHeight();
            int width    = getWidth();
            int area     = (width * 2) / 3;
            int startX   = (width - area) / 2;
            int startY   = (cachedHeight - area) / 2;
            int endX     = width - startX;
            int endY     = cachedHeight - startY;

            fullRect = new Rect(0, 0, width, cachedHeight);
            clipRect = new Rect(startX, startY, endX, endY);
        }
        super.onDraw(canvas);
        // Colour and style are reset on every draw because the outline step below leaves the
        // shared paint white and stroked.
        maskPaint.setARGB(160, 20, 20, 20);
        maskPaint.setStyle(Paint.Style.FILL);
        // The clip applies only to the mask, so the image and the outline are not limited by it.
        canvas.save();
        // DIFFERENCE removes the square from the drawable area, so the mask covers only the frame
        // around it.
        canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
        canvas.drawRect(fullRect, maskPaint);
        canvas.restore();

        maskPaint.setColor(Color.WHITE);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(2f);
        // SRC_OVER blends the outline normally; the xfermode then stays set on the paint for later
        // mask fills.
        maskPaint.setXfermode(xfermode);
        canvas.drawRect(clipRect, maskPaint);
    }
}
