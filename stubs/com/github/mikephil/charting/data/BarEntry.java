// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here: the chart view type the layouts and bindings hold, and the entry values.
package com.github.mikephil.charting.data;

/** One bar's value at an x position. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
