// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.components;

/** The chart's description text (drawn only when enabled and set). */
public class Description extends ComponentBase {
    private String text = "";
    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
