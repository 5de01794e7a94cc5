// Stand-in for MPAndroidChart (com.github.mikephil.charting, no served artifact). Only what the app's callers
// name is here, with simple real drawing.
package com.github.mikephil.charting.highlight;

/** A highlighted x position (data set / data index tell which data it belongs to). */
public class Highlight {
    private final float mX;
    private float mY = Float.NaN;
    private final int mDataSetIndex;
    private final int mStackIndex;
    private int mDataIndex = -1;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public Highlight(float x, float y, int dataSetIndex) {
        this(x, dataSetIndex, -1);
        mY = y;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public int getDataSetIndex() { return mDataSetIndex; }
    public int getStackIndex() { return mStackIndex; }
    public int getDataIndex() { return mDataIndex; }
    public void setDataIndex(int index) { mDataIndex = index; }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex + ", stackIndex: " + mStackIndex;
    }
}
