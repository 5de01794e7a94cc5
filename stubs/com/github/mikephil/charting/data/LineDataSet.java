// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** A line through the entries, with a circle at each. */
public class LineDataSet extends DataSet<Entry> {
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;
    private List<Integer> mCircleColors;
    private boolean mDrawCircleHole = true;
    private boolean mDrawVerticalHighlightIndicator = true;
    private boolean mDrawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(10f, width))); }
    public float getLineWidth() { return mLineWidth; }
    public void setCircleRadius(float radius) { if (radius >= 1f) mCircleRadius = Utils.convertDpToPixel(radius); }
    public float getCircleRadius() { return mCircleRadius; }
    public void setCircleColors(List<Integer> colors) { mCircleColors = colors; }
    /**
     * Unlike the library, which reads the index straight from its circle colour list, an empty or
     * unset list here gives the set's colour, and the index wraps around.
     */
    public int getCircleColor(int index) {
        return mCircleColors == null || mCircleColors.isEmpty() ? mColor : mCircleColors.get(index % mCircleColors.size());
    }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlightIndicator = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlightIndicator; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlightIndicator; }
}
