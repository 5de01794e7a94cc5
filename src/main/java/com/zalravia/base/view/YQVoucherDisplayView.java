/*
 * Paints a solid band across the top of the view and a row of circles centred on the band's lower
 * edge. The circles are spaced as in the dash-line view: onSizeChanged derives the count and the
 * leftover offset from the width, and onDraw lays the circles out from them. The colours, band
 * height, radius and gap come from XML attributes and can be changed through setters. Only the two
 * colour setters redraw; the gap and radius setters affect the circle count only at the next size
 * change.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalravia.R;

/**
 * 功能描述： 绘制券顶部的背景色块，并在其下边缘画一排圆点
 */
public class YQVoucherDisplayView extends LinearLayout {

  private Paint topPaint;
  private Paint foregroundPaint;

  /**
   * Colour of the top band; the attribute default is 0.
   */
  private int topBackground;
  private int foreground;

  private int radius;
  private int gap;

  private int dashCount;
  private float offset;
  /**
   * Height of the top band in pixels, which is also the y of every circle centre.
   */
  private float topHeight;

  public YQVoucherDisplayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);

    // The attribute array is read by index: 0 is the gap, 1 the radius, 2 the band colour, 3 the
    // circle colour and 4 the band height. Missing values default to 0.
    TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VoucherDisplayView, 0, 0);

    try {
      topBackground = attributes.getColor(2, 0);
      foreground = attributes.getColor(3, 0);
      topHeight = attributes.getDimensionPixelSize(4, 0);
      radius = attributes.getDimensionPixelSize(1, 0);
      gap = attributes.getDimensionPixelSize(0, 0);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      attributes.recycle();
    }

    topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The paints are reconfigured on every draw, so a colour passed to a setter takes effect at
    // the next invalidate.
    topPaint.setDither(true);
    topPaint.setColor(topBackground);
    topPaint.setStyle(Paint.Style.FILL);

    foregroundPaint.setDither(true);
    foregroundPaint.setColor(foreground);
    foregroundPaint.setStyle(Paint.Style.FILL);

    canvas.drawRect(0, 0, getWidth(), topHeight, topPaint);

    // The circles are centred on y = topHeight, so each is half over the band and half below it.
    for (int i = 0; i < dashCount; i++) {
      canvas.drawCircle(gap + radius + (offset/2) + (gap + radius * 2) * i, topHeight, radius, foregroundPaint);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // With radius and gap both 0 the step is zero, so the method returns early and the division
    // below is skipped.
    if (radius * 2 + gap == 0) return;
    // The offset is set once, while still 0. Example: w 100, radius 5, gap 10 gives a step of 20,
    // (100 - 10) / 20 = 4 circles and offset 90 % 20 = 10.
    if (offset == 0) offset = (w - gap) % (radius * 2 + gap);
    dashCount = (int)((w - gap) / (radius * 2 + gap));
  }

  public void setForeground(int foreground) {
    this.foreground = foreground;
    invalidate();
  }

  public void setGap(int gap) {
    this.gap = gap;
  }

  public void setRadius(int radius) {
    this.radius = radius;
  }

  public void setTopBackground(int topBackground) {
    this.topBackground = topBackground;
    invalidate();
  }

  public void setTopBackgroundColor(int topBackground) {
    this.topBackground = topBackground;
    invalidate();
  }

  /**
   * Only stored; it shows at the next draw.
   */
  public void setTopHeight(int topHeight) {
    this.topHeight = topHeight;
  }

}
