/*
 * Sizes the RecyclerView to the combined size of all its items, so the list can be placed inside
 * another scrolling container. onMeasure measures each item in turn through measureFirstItem,
 * which writes into the shared measuredSize array. It then sums the sizes along the orientation
 * and takes the cross-axis size from the first item.
 */
package com.zalravia.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class YQFullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch array reused for every item. If measuring an item throws, the previous item's values
     * stay in it and are added again.
     */
    private int[] measuredSize = new int[2];

    protected YQFullyLinearLayoutManager() {
        super(null);
    }

    /**
     * Takes the view for the position from the recycler, measures it with the padding subtracted
     * from the specs, records its size plus margins, and then returns it to the recycler.
     * Exceptions are printed and swallowed.
     */
    private void measureFirstItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int ADTCount = getItemCount();
        for (int i = 0; i < ADTCount; i++) {
            int wSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureFirstItem(recycler, i, wSpec, hSpec, measuredSize);
            // Horizontal lists add up the widths and take the height from item 0. Vertical lists
            // add up the heights and take the width from item 0. For example, vertical items 50,
            // 60 and 70 px tall give a height of 180.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height = height + measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // An EXACTLY spec replaces the summed size.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);
    }

}
