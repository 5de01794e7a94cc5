/*
 * Adds even spacing around the items of a RecyclerView that uses a GridLayoutManager, with or
 * without space at the outer edges; every item is treated as taking one span.
 */
package com.zalravia.base.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 为网格布局的 RecyclerView 增加条目间距
 */
public class YQGridItemDecoration extends RecyclerView.ItemDecoration {
    public int spaceSize = 10;

    private boolean includeEdge = true;

    public YQGridItemDecoration(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public YQGridItemDecoration(int spaceSize, boolean includeEdge) {
        this.spaceSize = spaceSize;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager and throws otherwise.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildLayoutPosition(view);
        int column = position % spanCount;

        if (this.includeEdge) {
            // Each item's left and right shares add up so that each gap between columns equals
            // `spaceSize`. Example: space 10 and 3 columns give left/right offsets of 10/3, 7/6
            // and 4/10.
            outRect.left = this.spaceSize - column * this.spaceSize / spanCount;
            outRect.right = (column + 1) * this.spaceSize / spanCount;
            // Only the first row gets a top edge; every row gets a bottom edge.
            if (position < spanCount) {
                outRect.top = this.spaceSize;
            }

            outRect.bottom = this.spaceSize;
        } else {
            // Without edges, the outer columns get 0 on the outside. Example: space 10 and 3
            // columns give 0/7, 3/4 and 6/0.
            outRect.left = column * this.spaceSize / spanCount;
            outRect.right = this.spaceSize - (column + 1) * this.spaceSize / spanCount;
            if (position >= spanCount) {
                outRect.top = this.spaceSize;
            }
        }
    }
}
