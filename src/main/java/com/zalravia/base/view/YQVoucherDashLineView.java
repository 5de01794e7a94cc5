/*
 * Draws a row of filled circles along whichever axis the layout is oriented on. onSizeChanged
 * passes the width or height to computeLayout, which works out how many circles fit and how much
 * length is left over. onDraw then places the circles with half of that leftover at each end. The
 * colour, radius and gap are read from XML attributes once, in the constructor, into a shared
 * Paint. Any orientation other than horizontal or vertical throws in both callbacks.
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
 * 功能描述： 沿LinearLayout的方向绘制一排圆点组成的虚线
 */
public class YQVoucherDashLineView extends LinearLayout {

  /**
   * Fill paint for every circle, built once in initAttributes with the attribute colour.
   */
  private Paint paint;
  private float gap;
  private int lineColor;
  private int radius;
  /**
   * Leftover length that cannot hold another circle plus gap; half of it is added before the first
   * circle so the row is centred.
   */
  private float offset;
  private int dashCount;

  public YQVoucherDashLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  /**
   * Circles sit on a line at y = radius, so each touches the top edge. Centres are spaced one
   * diameter plus one gap apart.
   */
  private void drawHorizontalDashes(Canvas canvas) {
    for (int i = 0; i < dashCount; i++) {
      canvas.drawCircle(gap + radius + (offset/2) + (gap + radius * 2) * i, radius, radius, paint);
    }
  }

  private void drawVerticalDashes(Canvas canvas) {
    for (int i = 0; i < dashCount; i++) {
      canvas.drawCircle(radius, gap + radius + (offset/2) + (gap + radius * 2) * i, radius, paint);
    }
  }

  /**
   * Example: boundary 100, radius 4, gap 6 gives a step of 14 and (100 - 6) / 14 = 6 circles, with
   * offset 94 % 14 = 10. The first centre is 6 + 4 + 5 = 15 and the last is 85, so 5 px remain
   * beyond the final gap at each end.
   */
  private void computeLayout(int boundary) {
    // The offset is only computed while it is still 0, so after the first size change it keeps
    // that value even if the length changes.
    if (offset == 0) offset = (boundary - gap) % (radius * 2 + gap);
    dashCount = (int)((boundary - gap) / (radius * 2 + gap));
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    setWillNotDraw(false);

    // The attribute array is read by index: 0 is the colour, 1 the gap and 2 the radius. It is
    // recycled in finally even if a read throws.
    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoucherDashLineView, 0, 0);

    try {
      lineColor = attributes.getColor(0, -1);
      radius = attributes.getDimensionPixelSize(2, -1);
      gap = attributes.getDimensionPixelSize(1, -1);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      attributes.recycle();
    }

    // The paint is built after the attributes are read, because it takes lineColor.
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setDither(true);
    paint.setColor(lineColor);
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    switch (getOrientation()) {
      case HORIZONTAL:
        drawHorizontalDashes(canvas);
        break;

      case LinearLayout.VERTICAL:
        drawVerticalDashes(canvas);
        break;

      default:
        throw new RuntimeException("VoucherDashLineView must have an orientation");
    }
  }

  /**
   * The layout is recomputed on every size change, using the length of the axis that the circles
   * run along.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    switch (getOrientation()) {
      case LinearLayout.HORIZONTAL:
        computeLayout(w);
        break;

      case LinearLayout.VERTICAL:
        computeLayout(h);
        break;

      default:
        throw new RuntimeException("VoucherDashLineView must have an orientation");
    }
  }
}
