/*
 * Draws a white rounded card with a dashed grey border behind this layout's children. The
 * constructor reads the inset, corner radius, dash pattern and night-mode flag once. onDraw builds
 * the rectangle and path at the first draw with a nonzero height, then paints the fill, the dashed
 * stroke and finally the children.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalravia.R;
import app.util.AppSettings;

/**
 * 添加任务按钮样式
 */

public class AddMissionLayout extends RelativeLayout {

    private Paint paint = new Paint();

    private RectF bounds = null;

    private Path path;

    private int inset;

    private float cornerRadius;

    private DashPathEffect dashEffect;

    private boolean nightMode;

    /**
     * Zero means the bounds and path are not built yet; it holds the height seen at the first
     * draw.
     */
    private int viewHeight = 0;

    public AddMissionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 使用软件层绘制虚线边框
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        inset = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        cornerRadius = getContext().getResources().getDimension(R.dimen.mission_type_cards_round_radius);
        // Dash pattern: 9 dp drawn, then a 3 dp gap, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{AppSettings.getInstance().dpToPx(9.0f), AppSettings.getInstance().dpToPx(3.0f)}, 0);

        nightMode = AppSettings.getInstance().isNightMode();

        // A ViewGroup skips onDraw by default, so without this call neither the card nor its
        // border would be painted.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewHeight == 0) {
            viewHeight = getHeight();
            int width = getWidth();
            bounds = new RectF(inset, inset, width - inset, viewHeight - inset);

            path = new Path();
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        if (nightMode) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.md_white_0_n));
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        if (nightMode) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.md_grey_500));
        } else {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.md_grey_350));
        }
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width equals the inset, so the line, centred on the edge of bounds, reaches
        // half the inset outward and stays inside the view.
        paint.setStrokeWidth(inset);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }
}
