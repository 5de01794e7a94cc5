/*
 * Draws a vertical dashed line along the view's left edge from its top. The color depends on night
 * mode, and both the color and the 1 dp stroke width are reapplied on every draw.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppSettings;
import app.util.AppStateUtils;

public class YQVerticalDashedLine extends View {

    /**
     * A fixed path length in pixels, not tied to the view's height. Drawing past the view's bounds
     * is normally clipped.
     */
    private static final int LINE_LENGTH = 1000;

    private int nightColor = Color.rgb(24, 42, 70);
    private int dayColor = Color.rgb(215, 215, 215);

    private final Paint paint = new Paint();
    private final PathEffect dashEffect;
    private final Path path;

    public YQVerticalDashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Dashes of 5 px on and 3 px off, repeated. A phase of 1 shifts where the pattern starts.
        dashEffect = new DashPathEffect(new float[]{5, 3, 5, 3}, 1);

        path = new Path();
        // The path runs down x = 0, and a stroke is centered on its path, so half of the stroke
        // falls left of the view's edge.
        path.lineTo(0, LINE_LENGTH);
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);

        // Choosing the color at draw time lets a night-mode change show on the next redraw.
        if (AppSettings.getInstance().isNightMode()) {
            paint.setColor(nightColor);
        } else {
            paint.setColor(dayColor);
        }

        paint.setStrokeWidth(AppStateUtils.getInstance().dpToPxFromApp(1.0F));
        paint.setPathEffect(dashEffect);

        canvas.drawPath(path, paint);
    }
}
