/*
 * Gives every RecyclerView item the same bottom gap and adds an equal top gap only to the item at
 * position 0, so the first item is also spaced from the list's top edge.
 */
package com.zalravia.base.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;

        //仅为第一项添加顶部间距
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
