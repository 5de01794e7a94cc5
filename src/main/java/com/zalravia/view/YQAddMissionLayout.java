/*
 * Draws a rounded rectangle behind its children: first a fill, then a dashed outline strokeWidth
 * pixels wide, with 9dp dashes and 3dp gaps. The colours follow night mode as read once at
 * construction. The shape is built on the first draw that sees a nonzero height.
 */
package com.zalravia.view;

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

import app.util.AppStateUtils;
import com.zalravia.util.NightModeManager;
import com.zalravia.R;

/**
 * @ClassName YQAddMissionLayout
 * @Description 新增目标虚线圆角框背景
 */
public class YQAddMissionLayout extends RelativeLayout{

    private Paint paint = new Paint();
    private Path path;
    private RectF rect = null;
    /**
     * 虚线宽度
     */
    private int strokeWidth;
    private DashPathEffect dashEffect;
    private float cornerRadius;
    private int cachedHeight = 0;
    private boolean nightMode;


    public YQAddMissionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //无法绘制虚线，硬件加速问题
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.tutorial_dot_line_width);
        cornerRadius = getContext().getResources().getDimension(R.dimen.item_mission_radius);
        dashEffect = new DashPathEffect(new float[]{AppStateUtils.getInstance().dpToPx(9), AppStateUtils.getInstance().dpToPx(3)}, 0f);

        // Read only here, so a later mode change does not affect a view that already exists.
        nightMode = NightModeManager.getInstance().isNightMode();
        //使onDraw()起作用
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //去除高度与宽度变化影响
        if (cachedHeight == 0) {
            // If the height is still 0, the shape is built again on the next draw; once it is set,
            // later size changes keep the first geometry.
            cachedHeight = getHeight();
            int width = getWidth();
            // Inset by the stroke width so the outline stays inside the bounds; for example, a
            // stroke of 2 in a 300 by 100 view gives 2,2 to 298,98.
            rect = new RectF(strokeWidth, strokeWidth, width - strokeWidth, cachedHeight - strokeWidth);
            path = new Path();
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        if (nightMode) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_0e2342));
        } else {
            paint.setColor(Color.WHITE);
        }
        // The fill is drawn first so the dashed stroke lies on top of it.
        paint.setStyle(Paint.Style.FILL); //外层填充
        paint.setAntiAlias(true);
        //圆弧
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        if (nightMode) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_030f1f));
        } else {
            paint.setColor(ContextCompat.getColor(getContext(), com.hyphenate.helpdesk.R.color.color_cdcdcd));

        }
        paint.setStyle(Paint.Style.STROKE); // 绘制线条，而不是填充
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(dashEffect);

        //圆角虚线
        canvas.drawPath(path, paint);
        // The base drawing comes after the shape.
        super.onDraw(canvas);
    }
}
