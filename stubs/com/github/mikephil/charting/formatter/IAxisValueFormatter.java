// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value (the index-th label) into its label text. */
public interface IAxisValueFormatter {
    String getFormattedValue(int index, float value, AxisBase axis);
}
