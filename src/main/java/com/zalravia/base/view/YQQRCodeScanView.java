/*
 * Draws the white corner brackets of a square scan frame in the view. The frame size and offsets
 * are computed on the first draw from the canvas size and a margin of one seventh of the screen
 * width. Each draw then builds eight line segments and four corner points. Every draw ends by
 * posting another invalidate, so the view keeps redrawing while it is attached.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppRuntime;
import app.util.DeviceInfo;

public class YQQRCodeScanView extends View {
    private static final int DEFAULT_CORNER_SIZE = 30;//默认圆角的长度

    /**
     * Set in initSize to one seventh of the screen width reported by DeviceInfo.
     */
    private int frameMargin;
    /**
     * Replaced in initSize by 2 dp converted to pixels.
     */
    private int strokeWidth = 3;//划线的宽度
    private Paint paint = new Paint();//画笔
    private final int cornerSize;//圆角的大小
    /**
     * SRC_OVER is normal draw-over blending.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);//图案的叠加效果

    private int canvasWidth = 0; //画布的宽
    private int frameSize = 0; //二维码的框的大小
    private int frameLeft = 0; //二维码的框的左边边距
    private int frameTop = 0;//二维码的框的上边边距

    public YQQRCodeScanView(Context context) {
        super(context);
        cornerSize = DEFAULT_CORNER_SIZE;
        initSize();
        invalidate();
    }

    public YQQRCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerSize = DEFAULT_CORNER_SIZE;
        initSize();
    }

    private void initSize() {
        frameMargin = DeviceInfo.getInstance().getScreenWidth() / 7;
        strokeWidth = AppRuntime.getInstance().dpToPxFromApp(2);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // canvasWidth 0 marks the frame as not yet computed, so the geometry is fixed by the first
        // draw and not redone if the view later changes size. The top offset reuses the horizontal
        // offset. Example: a 1080 by 1920 canvas with a 1080 px screen gives a margin of 154, a
        // size of min(1612, 772) = 772, and left = top = (1080 - 772) / 2 = 154.
        if (canvasWidth == 0) {
            canvasWidth = canvas.getWidth();
            int height = canvas.getHeight();

            frameSize = Math.min(height - frameMargin * 2, canvasWidth - frameMargin * 2);
            frameTop = frameLeft = (canvasWidth - frameSize) / 2;
        }
        int cornerSize = AppRuntime.getInstance().dpToPxFromApp(DEFAULT_CORNER_SIZE);

        paint.setColor(Color.WHITE);
        paint.setXfermode(xfermode);

        // Each corner adds two segments of cornerSize pixels that start at the corner, one along
        // the horizontal edge and one along the vertical edge.
        float[] lineArray = {
                this.frameLeft, this.frameTop, this.frameLeft + cornerSize, this.frameTop,
                this.frameLeft, this.frameTop, this.frameLeft, this.frameTop + cornerSize,

                this.frameLeft + this.frameSize, this.frameTop, this.frameLeft + this.frameSize - cornerSize, this.frameTop,
                this.frameLeft + this.frameSize, this.frameTop, this.frameLeft + this.frameSize, this.frameTop + cornerSize,

                this.frameLeft, this.frameTop + this.frameSize, this.frameLeft + cornerSize, this.frameTop + this.frameSize,
                this.frameLeft, this.frameTop + this.frameSize, this.frameLeft, this.frameTop + this.frameSize - cornerSize,

                this.frameLeft + this.frameSize, this.frameTop + this.frameSize, this.frameLeft + this.frameSize - cornerSize, this.frameTop + this.frameSize,
                this.frameLeft + this.frameSize, this.frameTop + this.frameSize, this.frameLeft + this.frameSize, this.frameTop + this.frameSize - cornerSize,
        };

        paint.setStrokeWidth(strokeWidth);
        canvas.drawLines(lineArray, paint);

        // Each corner point appears twice. With the default cap, points are drawn as squares the
        // size of the stroke width, which fills the join where a bracket's two butt-ended segments
        // meet.
        float[] pointArray = {
                this.frameLeft, this.frameTop, this.frameLeft, this.frameTop,
                this.frameLeft + this.frameSize, this.frameTop, this.frameLeft + this.frameSize,
                this.frameTop, this.frameLeft, this.frameTop + this.frameSize, this.frameLeft,
                this.frameTop + this.frameSize, this.frameLeft + this.frameSize, this.frameTop + this.frameSize,
                this.frameLeft + this.frameSize, this.frameTop + this.frameSize
        };
        canvas.drawPoints(pointArray, paint);

        this.postInvalidate();
        super.onDraw(canvas);
    }
}
