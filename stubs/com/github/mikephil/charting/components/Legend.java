// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.components;

/** The chart legend (this stand-in draws none; callers only switch it off). */
public class Legend extends ComponentBase {
}
