// Stand-in for the EazeGraph library (org.eazegraph, no served artifact): a value line chart.
package org.eazegraph.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each series as a straight polyline, with x spread evenly across the width and y scaled so
 * that the largest value over all series reaches the top, and writes each point's legend label in
 * a strip along the bottom.
 */
public class ValueLineChart extends View {
    private final List<ValueLineSeries> mSeries = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowIndicator = true;

    public ValueLineChart(Context context) {
        this(context, null);
    }

    public ValueLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mLegendPaint.setColor(Color.GRAY);
        mLegendPaint.setTextAlign(Paint.Align.CENTER);
        mLegendPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void addSeries(ValueLineSeries series) {
        mSeries.add(series);
        invalidate();
    }

    public List<ValueLineSeries> getDataSeries() {
        return mSeries;
    }

    public void clearChart() {
        mSeries.clear();
        invalidate();
    }

    /**
     * In this stub the flag is only stored and the view redrawn, and onDraw never reads it, so no
     * indicator is drawn, unlike the library's chart.
     */
    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
        invalidate();
    }

    public boolean isShowIndicator() {
        return mShowIndicator;
    }

    /** Draws the chart anew (the library animates it in; here it is drawn at once). */
    public void startAnimation() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float legendHeight = mLegendPaint.getTextSize() * 1.5f;
        float width = getWidth();
        float height = getHeight() - legendHeight;
        float max = 0;
        for (ValueLineSeries series : mSeries) {
            for (ValueLinePoint point : series.getSeries()) {
                max = Math.max(max, point.getValue());
            }
        }
        if (max <= 0) {
            max = 1;
        }
        for (ValueLineSeries series : mSeries) {
            List<ValueLinePoint> points = series.getSeries();
            if (points.isEmpty()) {
                continue;
            }
            float step = points.size() > 1 ? width / (points.size() - 1) : 0;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = i * step;
                float y = height - points.get(i).getValue() / max * height;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                canvas.drawText(points.get(i).getLegendLabel(), x, getHeight() - legendHeight / 4, mLegendPaint);
            }
            mLinePaint.setColor(series.getColor());
            canvas.drawPath(path, mLinePaint);
        }
    }
}
