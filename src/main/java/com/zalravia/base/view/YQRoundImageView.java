/*
 * Turns a bitmap into a circular image sized to the view's layout width and shows it. setImage
 * reads the night-mode setting and then calls toRoundBitmap. toRoundBitmap paints a colored disc,
 * draws the source scaled over it so that only the disc's pixels keep it, and fills any ring
 * outside the disc with the same color. The result replaces the view's image.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.AppSettings;
import app.util.AppStateUtils;

@SuppressLint("AppCompatCustomView")
public class YQRoundImageView extends ImageView {
  private Paint paint;
  private float borderWidth;
  private PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
  private PorterDuffXfermode dstAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
  private PorterDuffXfermode srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
  private int circleColor = Color.WHITE;

  private boolean nightMode = false;
  private int nightCircleColor = Color.rgb(76, 99, 130);

  public YQRoundImageView(Context context) {
    super(context);
    initPaint();
  }

  public YQRoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public YQRoundImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  /**
   * 这方法好理解,输入ARGB_8888的bitmap,处理后输出的格式会保持一致.
   */
  private Bitmap toRoundBitmap(Bitmap src) {
    // 正方形的直径
    int sideLength = this.getLayoutParams().width;
    // The layout params width must be a positive pixel size, because it becomes the side of the
    // output bitmap. With borderWidth 0, as initPaint sets it, the content circle spans the whole
    // side: a width of 120 gives a disc of radius 60 centred at (60, 60).
    int contentLength = sideLength - (int) (borderWidth * 2);

    Bitmap output = Bitmap.createBitmap(sideLength, sideLength, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    // 源矩阵
    final Rect fromRect = new Rect((int) borderWidth, (int) borderWidth, sideLength - (int) borderWidth,
    sideLength - (int) borderWidth);

    // 先画一个圆形
    paint.setColor(nightMode ? nightCircleColor : circleColor);
    canvas.drawCircle(sideLength / 2, sideLength / 2, contentLength / 2, paint);
    // 设置为取相交部分
    paint.setXfermode(srcInXfermode);
    // 目标矩阵
    canvas.drawBitmap(src, null, fromRect, paint);
    // 反转合成
    paint.setXfermode(dstAtopXfermode);
    // DST_ATOP keeps the clipped image where it already is and paints the full-size circle only
    // where the canvas is still empty, which is the border ring between the two circles.
    canvas.drawCircle(sideLength / 2, sideLength / 2, sideLength / 2, paint);
    // 去掉xfermode设置,避免对正常绘制产生影响
    paint.setXfermode(null);
    return output;
  }

  private void initPaint() {
    setClickable(true);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setDither(true);
    paint.setStyle(Paint.Style.FILL);

    borderWidth = AppStateUtils.getInstance().dpToPxFromApp(0.0F);
  }

  public void setCircleColor(int color) {
    this.circleColor = color;
  }

  /**
   * The night-mode flag is read before rounding, so it picks the disc color. A later
   * setCircleColor call only affects the next setImage. A null bitmap leaves the current image
   * unchanged.
   */
  public void setImage(Bitmap bm) {
    nightMode = AppSettings.getInstance().isNightMode();
    if (bm != null) {
      bm = toRoundBitmap(bm);
      setImageBitmap(bm);
    }
  }

}
