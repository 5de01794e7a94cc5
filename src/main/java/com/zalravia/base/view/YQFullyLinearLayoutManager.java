/*
 * A LinearLayoutManager that finds its RecyclerView's size by measuring every adapter item one at
 * a time. `onMeasure` gets each item view from the Recycler, measures it through `measureItem`,
 * adds its size along the orientation axis, and then recycles it. The cross-axis size is taken
 * from the first item only. The `measuredDimensions` field is the scratch array that the two
 * methods share.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 逐个测量条目尺寸，使 RecyclerView 在 wrap_content 时按条目总尺寸展开的 LinearLayoutManager
 */
public class YQFullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "YQFullyLinearLayoutManager";

    /**
     * Reused for every item and every measure pass: index 0 holds the width and index 1 the
     * height, both with margins.
     */
    private int[] measuredDimensions = new int[2];

    public YQFullyLinearLayoutManager(Context context) {
        super(context);
    }

    private YQFullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Measures one item with child specs derived from the given specs less this manager's padding,
     * writes its size into the array, and returns the view to the Recycler.
     */
    private void measureItem(RecyclerView.Recycler recycler, int itemIndex, int widthSpec, int heightSpec,
                             int[] measuredDimension) {
        try {
            // Measures the view at itemIndex, so every item is
            // sized on its own.
            View view = recycler.getViewForPosition(itemIndex);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width
                );

                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height
                );

                view.measure(childWidthSpec, childHeightSpec);

                // Margins are added so the sums in `onMeasure` include the space between items.
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;

                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Recycling after measuring lets the later layout pass reuse the view instead of
                // keeping an extra one attached.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // If measuring throws, the exception is printed and `measuredDimension` keeps whatever
            // the previous call wrote.
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // Both specs use UNSPECIFIED mode, so an item that wraps its content is not capped by
            // the RecyclerView's own size.
            measureItem(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredDimensions);

            // Example: a vertical list with item heights 50, 60 and 40 gives a height of 150 and
            // the width of item 0; an empty adapter gives 0 by 0.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredDimensions[0];
                if (i == 0) {
                    height = measuredDimensions[1];
                }
            } else {
                height = height + measuredDimensions[1];
                if (i == 0) {
                    width = measuredDimensions[0];
                }
            }
        }

        // An EXACTLY dimension keeps its given size; any other mode uses the measured total, even
        // when it is larger than an AT_MOST limit.
        width = (widthMode == View.MeasureSpec.EXACTLY) ? widthSize : width;
        height = (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : height;
        setMeasuredDimension(width, height);
    }
}
