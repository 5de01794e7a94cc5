// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart that draws bar data, then line data over it, against the left y axis and the x axis.
 * A tap selects the entry nearest in x and tells the listener.
 */
public class CombinedChart extends FrameLayout {
    private static final String LOG_TAG = "MPAndroidChart";

    private CombinedData mData;
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private String mNoDataText = "No chart data available.";
    private boolean mScaleEnabled = true;
    private boolean mLogEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mScaleMinX = 1f, mScaleMinY = 1f;
    private float mVisibleXRangeMin = 0f, mVisibleXRangeMax = Float.MAX_VALUE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(CombinedData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public CombinedData getData() { return mData; }

    /** Recomputes the axis ranges from the data and redraws. */
    public void notifyDataSetChanged() {
        calcMinMax();
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setNoDataText(String text) { mNoDataText = text; }
    /**
     * Only stored: this stub has no pinch or drag zoom, while the library's chart lets the user
     * scale it when this is enabled.
     */
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setLogEnabled(boolean enabled) { mLogEnabled = enabled; }
    /**
     * Only stored: a double tap does nothing here, unlike the library, where it zooms in when this
     * is enabled.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    /** Extra space (dp) around the content. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = Utils.convertDpToPixel(left);
        mExtraTop = Utils.convertDpToPixel(top);
        mExtraRight = Utils.convertDpToPixel(right);
        mExtraBottom = Utils.convertDpToPixel(bottom);
    }
    /** The least zoom per axis (a chart that can't be scaled stays at this zoom). */
    public void setScaleMinima(float scaleX, float scaleY) { mScaleMinX = scaleX; mScaleMinY = scaleY; }
    public void setVisibleXRange(float minXRange, float maxXRange) { mVisibleXRangeMin = minXRange; mVisibleXRangeMax = maxXRange; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }
    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }
    /** Redraws; the stand-in has no animation, so the data shows at once. */
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }
    public float getXChartMin() { return mXAxis.mAxisMinimum; }
    public float getXChartMax() { return mXAxis.mAxisMaximum; }
    public float getYChartMin() { return mAxisLeft.mAxisMinimum; }
    public float getYChartMax() { return mAxisLeft.mAxisMaximum; }
    /**
     * Always the axis minimum here, because the stub never pans; the library returns the lowest x
     * shown in the current viewport.
     */
    public float getLowestVisibleX() { return mXAxis.mAxisMinimum; }
    /**
     * Worked out from the visible range and the least scale, not from the viewport as in the
     * library; for example, an axis of 0..10 with a range max of 4 and scale 1 gives 4.
     */
    public float getHighestVisibleX() { return Math.min(mXAxis.mAxisMaximum, mXAxis.mAxisMinimum + mVisibleXRangeMax / mScaleMinX); }

    /** Highlights a value; with callListener the selection listener hears of it as if tapped. */
    public void highlightValue(Highlight high, boolean callListener) {
        mHighlight = high;
        if (callListener && mSelectionListener != null) {
            Entry e = high == null ? null : entryForX(high.getX());
            if (e == null) mSelectionListener.onNothingSelected(); else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    public Highlight getHighlight() { return mHighlight; }

    private void calcMinMax() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (mData != null) {
            if (mData.getBarData() != null) {
                float half = mData.getBarData().getBarWidth() / 2f;
                for (BarDataSet s : mData.getBarData().getDataSets()) {
                    if (s.getEntryCount() == 0) continue;
                    xMin = Math.min(xMin, s.getXMin() - half); xMax = Math.max(xMax, s.getXMax() + half);
                    // Both y axes get the same range from every data set, whatever its axis
                    // dependency, whereas the library sizes each axis from the sets bound to it.
                    yMin = Math.min(yMin, Math.min(0f, s.getYMin())); yMax = Math.max(yMax, s.getYMax());
                }
            }
            if (mData.getLineData() != null) {
                for (LineDataSet s : mData.getLineData().getDataSets()) {
                    if (s.getEntryCount() == 0) continue;
                    xMin = Math.min(xMin, s.getXMin()); xMax = Math.max(xMax, s.getXMax());
                    yMin = Math.min(yMin, s.getYMin()); yMax = Math.max(yMax, s.getYMax());
                }
            }
        }
        if (xMin > xMax) { xMin = 0f; xMax = 1f; }
        if (yMin > yMax) { yMin = 0f; yMax = 1f; }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
        if (mLogEnabled) {
            Log.i(LOG_TAG, "xMin " + mXAxis.mAxisMinimum + " xMax " + mXAxis.mAxisMaximum
                    + " yMin " + mAxisLeft.mAxisMinimum + " yMax " + mAxisLeft.mAxisMaximum);
        }
    }

    private void prepare() {
        mPaint.setTextSize(mAxisLeft.getTextSize());
        float left = mExtraLeft, right = mExtraRight, top = mExtraTop, bottom = mExtraBottom;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            float w = 0f;
            for (int i = 0; i < mAxisLeft.getLabelCount(); i++) w = Math.max(w, mPaint.measureText(mAxisLeft.getFormattedLabel(i, yLabelValue(i))));
            left += w + mAxisLeft.getXOffset() * 2;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            // room for two label lines (the app's two-line labels), as the library's label height
            float space = Utils.getLineHeight(mXAxisRenderer.getPaintAxisLabels()) * 2 + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) top += space; else bottom += space;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    private float yLabelValue(int i) {
        // Labels are spread evenly from the axis minimum to the maximum, so 0..50 with 6 labels
        // gives 0, 10, ..., 50; the library instead picks rounded steps unless labels are forced.
        return mAxisLeft.mAxisMinimum + i * mAxisLeft.mAxisRange / (mAxisLeft.getLabelCount() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        prepare();
        // Every set is drawn against the left transformer, ignoring its axis dependency, and the
        // right axis is never drawn, though the library draws its labels by default.
        Transformer t = mLeftAxisTransformer;
        // y axis labels, bottom to top, at the left of the content
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setTypeface(mAxisLeft.getTypeface());
            for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
                float v = yLabelValue(i);
                mPaint.setColor(mAxisLeft.getTextColorAt(i));
                canvas.drawText(mAxisLeft.getFormattedLabel(i, v), mViewPortHandler.contentLeft() - mAxisLeft.getXOffset(),
                        t.getPixelY(v) + Utils.getLineHeight(mPaint) / 3f, mPaint);
            }
        }
        float hx = mHighlight == null ? Float.NaN : mHighlight.getX();
        BarData bars = mData.getBarData();
        if (bars != null) {
            mPaint.setStyle(Paint.Style.FILL);
            float half = bars.getBarWidth() / 2f;
            float base = Math.max(0f, mAxisLeft.mAxisMinimum);
            for (BarDataSet s : bars.getDataSets()) {
                for (BarEntry e : s.getValues()) {
                    mPaint.setColor(s.isHighlightEnabled() && e.getX() == hx ? s.getHighLightColor() : s.getColor());
                    canvas.drawRect(t.getPixelX(e.getX() - half), t.getPixelY(e.getY()), t.getPixelX(e.getX() + half), t.getPixelY(base), mPaint);
                }
            }
        }
        LineData lines = mData.getLineData();
        if (lines != null) {
            for (LineDataSet s : lines.getDataSets()) {
                Path path = new Path();
                for (int i = 0; i < s.getEntryCount(); i++) {
                    Entry e = s.getEntryForIndex(i);
                    if (i == 0) path.moveTo(t.getPixelX(e.getX()), t.getPixelY(e.getY())); else path.lineTo(t.getPixelX(e.getX()), t.getPixelY(e.getY()));
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(s.getLineWidth());
                mPaint.setColor(s.getColor());
                canvas.drawPath(path, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < s.getEntryCount(); i++) {
                    Entry e = s.getEntryForIndex(i);
                    mPaint.setColor(s.getCircleColor(i));
                    canvas.drawCircle(t.getPixelX(e.getX()), t.getPixelY(e.getY()), s.getCircleRadius(), mPaint);
                    if (s.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(t.getPixelX(e.getX()), t.getPixelY(e.getY()), s.getCircleRadius() / 2f, mPaint);
                    }
                }
                if (s.isHighlightEnabled() && !Float.isNaN(hx) && s.isVerticalHighlightIndicatorEnabled()) {
                    mPaint.setColor(s.getHighLightColor());
                    mPaint.setStrokeWidth(1f);
                    canvas.drawLine(t.getPixelX(hx), mViewPortHandler.contentTop(), t.getPixelX(hx), mViewPortHandler.contentBottom(), mPaint);
                }
            }
        }
        // Grid lines, the y axis line, the legend and entry value texts are never drawn in this
        // stub, though the library draws all of them by default.
        mXAxisRenderer.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        if (mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), getWidth() - mDescription.getXOffset(), getHeight() - mDescription.getYOffset(), mPaint);
        }
    }

    private Entry entryForX(float x) {
        Entry best = null;
        if (mData == null) return null;
        if (mData.getBarData() != null) {
            for (BarDataSet s : mData.getBarData().getDataSets()) for (Entry e : s.getValues()) if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        if (mData.getLineData() != null) {
            for (LineDataSet s : mData.getLineData().getDataSets()) for (Entry e : s.getValues()) if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return super.onTouchEvent(event);
        // Any finger lift highlights the entry nearest in x, even after a drag; tapping the
        // highlighted entry again keeps it highlighted, where the library clears it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry e = entryForX(mLeftAxisTransformer.getValueX(event.getX()));
            Highlight h = e == null ? null : new Highlight(e.getX(), e.getY(), 0);
            mHighlight = h;
            if (mSelectionListener != null) {
                if (e == null) mSelectionListener.onNothingSelected(); else mSelectionListener.onValueSelected(e, h);
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
