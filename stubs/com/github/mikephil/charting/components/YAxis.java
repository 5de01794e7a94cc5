// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.components;

/** A y axis on the left or right side. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
}
