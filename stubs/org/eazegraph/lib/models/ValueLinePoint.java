// Stand-in for the EazeGraph library (org.eazegraph, no served artifact): a value line chart.
package org.eazegraph.lib.models;

public class ValueLinePoint {
    private String mLegendLabel;
    private float mValue;

    public ValueLinePoint(float value) {
        this("", value);
    }

    public ValueLinePoint(String legendLabel, float value) {
        mLegendLabel = legendLabel;
        mValue = value;
    }

    public String getLegendLabel() {
        return mLegendLabel;
    }

    public void setLegendLabel(String legendLabel) {
        mLegendLabel = legendLabel;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }
}
