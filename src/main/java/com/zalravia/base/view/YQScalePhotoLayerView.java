/*
 * Dims an image with a translucent dark overlay everywhere except a centred square frame, then
 * outlines that frame in white. The full and inner rectangles are fixed on the first draw where
 * the height is non-zero, and later size changes do not recompute them. The view draws with a
 * software layer, set at construction.
 */
package com.zalravia.base.view;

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
public class YQScalePhotoLayerView extends ImageView{
  private Paint paint = new Paint();

  private Rect fullRect = null;
  private Rect innerRect = null;
  private int viewHeight = 0;
  private PorterDuffXfermode srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

  public YQScalePhotoLayerView(Context context) {
    super(context);
    enableSoftwareLayer();
  }

  public YQScalePhotoLayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    enableSoftwareLayer();
  }

  private void enableSoftwareLayer() {
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (viewHeight == 0) {
      viewHeight = this.getHeight();
      int viewWidth = this.getWidth();

      // The frame's side is two thirds of the width and it is centred both ways; a 900 by 1200
      // view gives the inner rect (150, 300, 750, 900).
      int width = viewWidth * 2 / 3;
      int marginLeft = (viewWidth - width) / 2;
      int marginTop = (viewHeight - width) / 2;

      fullRect = new Rect(0, 0, viewWidth, viewHeight);
      innerRect = new Rect(marginLeft, marginTop, viewWidth - marginLeft, viewHeight
      - marginTop);
    }

    super.onDraw(canvas);
    // An alpha of 160 out of 255 lets the image show through the dark fill.
    paint.setARGB(160, 20, 20, 20);
    paint.setStyle(Paint.Style.FILL);

    // Clipping out the frame leaves the dark fill only around it; the image and the outline are
    // not limited by the clip.
    canvas.save();
    canvas.clipRect(innerRect, Region.Op.DIFFERENCE);
    canvas.drawRect(fullRect, paint);
    canvas.restore();

    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2);
    paint.setXfermode(srcOverXfermode);
    canvas.drawRect(innerRect,  paint);
  }
}
