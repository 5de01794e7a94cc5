/*
 * Draws a relative layout as a filled, rounded card with a dashed rounded border, using light or
 * dark colors depending on the app's night-mode setting. The border path is built on the first
 * draw that sees a non-zero height. The fill and the dashes are drawn before the children.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.AppRuntime;
import app.util.AppSettings;

public class YQAddMissionLayout extends RelativeLayout {

    private int strokeWidth;
    private Paint paint;
    private float cornerRadius;

    private Path path;
    private RectF bounds = null;
    /**
     * While this is zero the bounds and path are rebuilt on every draw. After that, onDraw reuses
     * them.
     */
    private int cachedHeight = 0;
    /**
     * Read once at construction, so a theme switch shows only in newly built views.
     */
    private boolean darkTheme;
    private DashPathEffect dashEffect;


    public YQAddMissionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.tutorial_dot_line_width);
        cornerRadius = getContext().getResources().getDimension(R.dimen.item_mission_radius);

        // Dashes are 9 dp long with 3 dp gaps, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{AppRuntime.getInstance().dpToPx(9), AppRuntime.getInstance().dpToPx(3)}, 0);
        darkTheme = AppSettings.getInstance().isNightMode();

        // View groups skip onDraw by default, so the card would not be drawn without this.
        setWillNotDraw(false);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (cachedHeight == 0) {
            cachedHeight = getHeight();
            int width = getWidth();
            // The inset of one stroke width keeps the stroke inside the view's edges.
            bounds = new RectF(strokeWidth, strokeWidth, width - strokeWidth, cachedHeight - strokeWidth);
            path = new Path();
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        if (darkTheme) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_1b1b1b));
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        if(darkTheme) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_030f1f));
        } else {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_cdcdcd));
        }
        // The same paint is reused for the fill and then the dashed stroke, so the style, width
        // and effect are set just before each use.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }
}
