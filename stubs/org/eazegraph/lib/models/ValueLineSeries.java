// Stand-in for the EazeGraph library (org.eazegraph, no served artifact): a value line chart.
package org.eazegraph.lib.models;

import java.util.ArrayList;
import java.util.List;

public class ValueLineSeries {
    private final List<ValueLinePoint> mSeries = new ArrayList<>();
    private int mColor = 0xFF56B7F1;

    public void addPoint(ValueLinePoint point) {
        mSeries.add(point);
    }

    public List<ValueLinePoint> getSeries() {
        return mSeries;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
