/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime with
 * setVerticalScrollEnabled.
 */
package com.zalravia.base.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class YQCustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isVerticalScrollEnabled = true;

    public YQCustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        isVerticalScrollEnabled = verticalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a horizontal manager still reports no vertical scrolling even when
        // the flag is true.
        return isVerticalScrollEnabled && super.canScrollVertically();
    }
}
