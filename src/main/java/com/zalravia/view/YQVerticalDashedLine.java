package com.zalravia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppStateUtils;
import com.zalravia.util.NightModeManager;

/**
 * Draws a vertical dashed line at the view's left edge in a colour chosen by night mode, with a
 * stroke of 1 dp. The path is built once; the paint is configured on every draw, so a change of
 * mode shows at the next redraw.
 */
public class YQVerticalDashedLine extends View {
    private final Paint      linePaint  = new Paint();

    /**
     * Repeats 5 px on and 3 px off, with the pattern shifted by 1 px.
     */
    private final PathEffect dashEffect = new DashPathEffect(new float[]{5.0f, 3.0f, 5.0f, 3.0f}, 1f);
    private final Path       linePath   = new Path();

    private int darkColor  = Color.rgb(24, 42, 70);
    private int lightColor = Color.rgb(215, 215, 215);

    public YQVerticalDashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The path starts at the origin and runs down 1000 px whatever the view's height.
        linePath.lineTo(0.0f,1000f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        linePaint.setStyle(Paint.Style.STROKE);
        // The colour is chosen anew on every draw, so it follows the current night-mode setting.
        if (NightModeManager.getInstance().isNightMode()) {
            linePaint.setColor(darkColor);
        } else {
            linePaint.setColor(lightColor);
        }
        linePaint.setStrokeWidth(AppStateUtils.getInstance().dpToPx(1.0f));
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(linePath, linePaint);
    }
}
