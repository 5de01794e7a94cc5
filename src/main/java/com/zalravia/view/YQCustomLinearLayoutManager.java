/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime; while canScroll is
 * false the RecyclerView refuses vertical scrolls, otherwise it behaves as the stock manager.
 */
package com.zalravia.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可设置是否能滑动的RecyclerView Manager
 **/
public class YQCustomLinearLayoutManager extends LinearLayoutManager {

    // 默认设置为可滑动
    private boolean canScroll = true;

    public YQCustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }
}
