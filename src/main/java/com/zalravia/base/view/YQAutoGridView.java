/*
 * Extends a grid view so that every visible cell is at least as tall as the tallest visible cell.
 * It repeats this after each layout and whenever scrolling changes the first visible position. It
 * tracks the column count and the first visible position, so a configuration change reapplies the
 * columns and scrolls back to that position.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

public class YQAutoGridView extends GridView {
    private static final String TAG = "YQAutoGridView";

    /**
     * Only setNumColumns updates this; the superclass constructor passes the XML numColumns
     * attribute through it, so the constructors log that value.
     */
    private int numColumns;
    /**
     * Updated only in onScrollChanged and used by setNumColumns to restore the selection.
     */
    private int firstVisiblePosition;

    private int spacing;

    public interface EntryDetailListener {
        void onEntryDetail();
    }

    private EntryDetailListener entryDetailListener;

    public YQAutoGridView(Context context) {
        super(context);
    }

    public YQAutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logNumColumns(attrs);
    }

    public YQAutoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        logNumColumns(attrs);
    }

    private void logNumColumns(AttributeSet attrs){
        Log.d(TAG, "numColumns set to: " + numColumns);
    }

    // gives every visible child the height of the tallest one
    public void equalizeRowHeights() {
        if (getAdapter() != null) {
            int maxHeight = 0;
            // The nested loops walk the children one row of numColumns at a time, but they keep a
            // single maximum across all visible rows.
            for (int i = 0; i < getChildCount(); i += numColumns) {
                for (int j = i; j < i + numColumns; j++) {
                    View view = getChildAt(j);
                    if ((view != null) && (view.getHeight() > maxHeight)) {
                        maxHeight = view.getHeight();
                    }
                }
            }

            for (int i = 0; i < getChildCount(); i += numColumns) {
                if (maxHeight > 0) {
                    for (int j = i; j < i + numColumns; j++) {
                        View view = getChildAt(j);
                        if ((view == null) || (view.getHeight() == maxHeight))
                            continue;

                        // Only the minimum height is raised, so the taller cell appears at the
                        // next measure pass. Cells already at the maximum are skipped.
                        view.setMinimumHeight(maxHeight);
                    }
                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplying the stored column count also goes through setNumColumns, which restores the
        // selection to the saved first visible position.
        setNumColumns(numColumns);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        equalizeRowHeights();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        int position = getFirstVisiblePosition();
        // Equalizing only when the first visible position changes avoids repeating the work on
        // every pixel of scrolling.
        if (firstVisiblePosition != position) {
            firstVisiblePosition = position;
            equalizeRowHeights();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setEntryDetail(EntryDetailListener entryDetail) {
        this.entryDetailListener = entryDetail;
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
        Log.d(TAG, "setSelection --> " + firstVisiblePosition);
        // After a column change the grid jumps to the last recorded first visible position, which
        // is 0 if it has not scrolled.
        setSelection(firstVisiblePosition);
    }

}
