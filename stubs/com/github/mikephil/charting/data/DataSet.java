// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colour and value/highlight switches. */
public abstract class DataSet<T extends Entry> {
    protected final List<T> mValues;
    protected final String mLabel;
    protected int mColor = Color.rgb(140, 234, 255);
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    protected boolean mDrawValues = true;
    protected boolean mHighlightEnabled = true;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
    }

    public List<T> getValues() { return mValues; }
    public int getEntryCount() { return mValues.size(); }
    public T getEntryForIndex(int index) { return mValues.get(index); }
    public String getLabel() { return mLabel; }
    public void setColor(int color) { mColor = color; }
    public int getColor() { return mColor; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    public int getHighLightColor() { return mHighLightColor; }
    /**
     * Only stored: the stub's chart draws no value texts, where the library draws each entry's
     * value beside it when this is enabled.
     */
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }

    public float getXMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getX()); return m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getX()); return m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getY()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getY()); return m; }
}
