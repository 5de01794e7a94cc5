/*
 * Fills the view with a resource color except for two rounded-rectangle holes across the toolbar
 * area, one near the left and one at the right edge, each outlined by a white dashed border. The
 * constructor builds the hole and border paths once, from the screen width, the toolbar height and
 * dp sizes from AppSettings. onDraw clips the holes out, paints the backdrop, then strokes the
 * borders.
 */
package com.calvivo.civilserviceexam.view;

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

import app.util.AppSettings;

public class ExamTutorialView extends View {

    private Path highlightPath;
    private Path highlightBorderPath;
    private Path tipPath;
    private Path tipBorderPath;
    private DashPathEffect dashEffect;
    private int strokeWidth;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private Paint paint = new Paint();
    private PorterDuffXfermode xfermode;
    private Rect backgroundRect = null;

    public ExamTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        // Width comes from the screen, not the view, and buildTipPaths reads it, so it is set
        // before the paths are built.
        viewWidth = AppSettings.getInstance().getScreenWidth();

        strokeWidth = context.getResources().getDimensionPixelSize(2131099867);
        dashEffect = new DashPathEffect(new float[] {
                AppSettings.getInstance().dpToPx(7), AppSettings.getInstance().dpToPx(3)
        }, 0);

        buildHighlightPaths();
        buildTipPaths();
    }

    private void buildHighlightPaths() {
        highlightPath = new Path();
        highlightBorderPath = new Path();

        int height = AppSettings.getInstance().getToolbarHeight();
        int borderWidth = AppSettings.getInstance().dpToPx(4);
        int margin = AppSettings.getInstance().dpToPx(20);

        // 镂空的区域位置

        int left = margin + AppSettings.getInstance().dpToPx(32);
        // Example: the hole starts at 20 + 32 = 52dp and ends 120dp plus the 20dp margin later, at
        // 192dp; it stays 8dp inside the toolbar's top and bottom.
        int right = left + AppSettings.getInstance().dpToPx(120) + margin;
        int top = 2 * borderWidth;
        int bottom = height - 2 * borderWidth;
        int radius = AppSettings.getInstance().dpToPx(5);

        RectF rect = new RectF(left, top, right, bottom);
        highlightPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // 边框所在区域

        rect = new RectF(left - borderWidth, top - borderWidth,
                right + borderWidth, bottom + borderWidth);
        // The border rect is 4dp larger on every side; with a 56dp toolbar it spans 4dp to 52dp
        // while the hole spans 8dp to 48dp.
        highlightBorderPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    private void buildTipPaths() {
        tipPath = new Path();
        tipBorderPath = new Path();

        int height = AppSettings.getInstance().getToolbarHeight();
        int padding = AppSettings.getInstance().dpToPx(6);
        int width = AppSettings.getInstance().dpToPx(50);
        int borderWidth = AppSettings.getInstance().dpToPx(4);

        // 镂空的区域位置

        int left = viewWidth - width + padding;
        // The tip hole runs from 44dp to 6dp before the right edge, so it is 38dp wide.
        int right = viewWidth - padding;
        int top = 2 * borderWidth;
        int bottom = height - 2 * borderWidth;
        int radius = AppSettings.getInstance().dpToPx(5);

        RectF rect = new RectF(left, top, right, bottom);
        tipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // 边框所在区域

        rect = new RectF(left - borderWidth, top - borderWidth,
                right + borderWidth, bottom + borderWidth);
        tipBorderPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The height and backdrop rect are taken on the first draw, after layout, and kept from
        // then on.
        if (viewHeight == 0) {
            viewHeight = getHeight();
            backgroundRect = new Rect(0, 0, viewWidth, viewHeight);
        }

        paint.setColor(getContext().getResources().getColor(2131362110));
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // Removing both holes from the clip keeps the fill from covering them.
        canvas.clipPath(highlightPath, Region.Op.DIFFERENCE);
        canvas.clipPath(tipPath, Region.Op.DIFFERENCE);
        canvas.drawRect(backgroundRect, paint);
        // The xfermode, stroke style and path effect stay on the shared paint after this draw; the
        // next draw resets them before the fill.
        paint.setXfermode(xfermode);

        // Under SRC_ATOP the dashes appear only over the painted backdrop. The clip still excludes
        // the holes, so only the part of each stroke outside its hole shows.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(dashEffect);

        canvas.drawPath(highlightBorderPath, paint);
        canvas.drawPath(tipBorderPath, paint);

        super.onDraw(canvas);
    }
}
