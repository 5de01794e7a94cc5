/*
 * Spaces RecyclerView items in a grid by giving each one a left and right inset that splits the
 * vertical gap evenly across columns, plus a bottom inset for the horizontal gap, which can be
 * dropped on the last row. After layout it paints transparent rectangles over those gaps. The span
 * count and the last-row test are worked out again for each item from the current layout manager
 * and the adapter's item count.
 */
package com.zalravia.base.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class YQGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Transparent, so drawing it shows nothing; the visible gaps come from the offsets alone.
     */
    private Drawable divider;
    //水平分隔线宽度
    private int horizonLineWidth;
    //垂直分隔线宽度
    private int verticalLineWidth;
    //是否绘制最后一行的分隔线
    private boolean isDrawLastLine;

    public YQGridItemDecoration(int horizonLineWidth,int verticalLineWidth,boolean isDrawLastLine) {
        this.horizonLineWidth = horizonLineWidth;
        this.verticalLineWidth = verticalLineWidth;
        this.isDrawLastLine = isDrawLastLine;
        divider = new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * @param parent RecyclerView
     * @return 行数或列数
     */
    private int getSpanCount2(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 for any layout manager that is not a grid.
        int spanCount = -1;

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * @param parent RecyclerView
     * @param pos    当前索引
     * @return 该item是否在GridLayoutManager最后一行
     */
    private boolean isLastLine(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            int lines;
            // With 9 items and 3 spans, positions 6 and up ((3 - 1) * 3) are last; with 10 items,
            // 10 % 3 = 1, so only position 9 (10 - 1) is.
            if (childCount % spanCount == 0) {
                lines = childCount / spanCount;
                return pos >= (lines - 1) * spanCount;
            } else {
                lines = (childCount / spanCount) + 1;
                return pos >= (childCount - childCount % spanCount);

            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            int lines;
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (childCount % spanCount == 0) {
                    lines = childCount / spanCount;
                    return pos >= (lines - 1) * spanCount;
                } else {
                    lines = (childCount / spanCount) + 1;
                    return pos >= (childCount - childCount % spanCount);
                }
            } else {
                // In a horizontal staggered grid, each span group forms a column, so the last item
                // of each group counts: with 3 spans, positions 2, 5 and 8.
                return (pos + 1) % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // In a linear list, only the final adapter item counts as last.
            return pos >= parent.getAdapter().getItemCount() - 1;
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();
        // A negative layout position means the view has no place yet, and outRect is left as it
        // is.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (pos < 0) {
            return;
        }

        int column = pos % spanCount;
        // Each pair of neighbours' insets adds up to the full gap: with a gap of 30 and 3 spans,
        // columns 0, 1 and 2 get (left, right) of (0, 20), (10, 10) and (20, 0).
        outRect.set(column * verticalLineWidth / spanCount,0,verticalLineWidth - (column + 1) * verticalLineWidth / spanCount,
                isLastLine(parent,pos,spanCount,childCount) ? (isDrawLastLine ? horizonLineWidth : 0) : horizonLineWidth);

    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            //绘制水平分隔线
            if (isDrawLastLine || !isLastLine(parent, i, getSpanCount2(parent), childCount)) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getLeft() - layoutParams.leftMargin;
                int right = child.getRight() + layoutParams.rightMargin;
                // The bar sits just below the child's bottom margin and is horizonLineWidth tall.
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + horizonLineWidth;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        //绘制垂直分隔线
        int childCount2 = parent.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            View child = parent.getChildAt(i);
            // Skips the last column by adapter position: with 3 spans, positions 2, 5 and 8 get no
            // vertical bar.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount2(parent) != 0) {
                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getTop() - layoutParams.topMargin;
                // Extended by horizonLineWidth so the vertical bar reaches down through the
                // horizontal gap below.
                int bottom = child.getBottom() + layoutParams.bottomMargin + horizonLineWidth;
                int left = child.getRight() + layoutParams.rightMargin;
                int right = left + verticalLineWidth;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

}
