/*
 * Draws the white corner brackets of a square scan frame. The frame is sized once, on the first
 * draw, from the canvas. Its side is the smaller canvas side minus two cornerLength margins, and
 * it is centred horizontally, with the top margin equal to the left one. onDraw ends with
 * postInvalidate, so the view keeps scheduling redraws.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppSettings;

public class QRCodeScanView extends View {

    private Paint paint = new Paint();

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    private final int maxLength = 30;
    private int cornerLength;
    private int strokeWidth = 3;

    private int canvasWidth = 0;
    private int canvasHeight = 0;

    private int frameSize = 0;
    private int frameLeft = 0;
    private int frameTop = 0;

    public QRCodeScanView(Context context) {
        super(context);
        init();
        invalidate();
    }

    public QRCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // A seventh of the screen width. With a 1080 px screen this is 154, and a 1080 x 1920
        // canvas then gives frameSize min(1612, 772) = 772 and frameLeft = frameTop = (1080 - 772)
        // / 2 = 154.
        cornerLength = AppSettings.getInstance().getScreenWidth()/7;
        strokeWidth = AppSettings.getInstance().dpToPx(2.0F);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // canvasWidth of 0 marks the first draw; later changes in canvas size do not recompute the
        // frame.
        if(canvasWidth==0){
            canvasWidth = canvas.getWidth();
            canvasHeight = canvas.getHeight();

            frameSize = Math.min(canvasHeight - cornerLength*2 , canvasWidth - cornerLength*2 );

            frameLeft = ( canvasWidth - frameSize ) / 2;
            frameTop = frameLeft;
        }

        // maxLength is taken as dp, so each bracket arm is 30 dp long whatever the frame size.
        int length = AppSettings.getInstance().dpToPx(maxLength);

        paint.setColor(Color.WHITE);
        paint.setXfermode(xfermode);

        // the four corner brackets of the scan frame
        float [] linePts = {

                frameLeft,frameTop,frameLeft+length,frameTop,
                frameLeft,frameTop,frameLeft,frameTop+length,

                frameLeft+frameSize,frameTop,frameLeft+frameSize-length,frameTop,
                frameLeft+frameSize,frameTop,frameLeft+frameSize,frameTop+length,

                frameLeft,frameTop+frameSize,frameLeft+length,frameTop+frameSize,
                frameLeft,frameTop+frameSize,frameLeft,frameTop+frameSize-length,

                frameLeft+frameSize,frameTop+frameSize,frameLeft+frameSize-length,frameTop+frameSize,
                frameLeft+frameSize,frameTop+frameSize,frameLeft+frameSize,frameTop+frameSize-length,
        };

        paint.setStrokeWidth(strokeWidth);

        canvas.drawLines(linePts,paint);

        // Each corner appears twice, and drawPoints draws a dot the stroke width across at each
        // corner, where two bracket arms start.
        float [] pts = {

                frameLeft,frameTop,frameLeft,frameTop,

                frameLeft+frameSize,frameTop,frameLeft+frameSize,frameTop,

                frameLeft,frameTop+frameSize, frameLeft,frameTop+frameSize,

                frameLeft+frameSize,frameTop+frameSize,frameLeft+frameSize,frameTop+frameSize

        };

        canvas.drawPoints(pts,paint);

        postInvalidate();
        super.onDraw(canvas);
    }
}
