/*
 * Measures every adapter item so the RecyclerView gets the size of its whole content. onMeasure
 * asks measureFirstItem to fetch, measure and recycle each position in turn through the shared
 * measuredSize array. It then adds the sizes along the orientation and takes the other dimension
 * from the first item. An EXACTLY spec replaces the computed value.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();
    /**
     * Width and height, margins included, of the last item measured. The array is reused for every
     * position, so after a failed measurement the previous item's size is counted again.
     */
    private int[] measuredSize = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Measures the item at index. Failures are swallowed and leave size unchanged.
     */
    private void measureFirstItem(RecyclerView.Recycler recycler, int index, int widthSpec, int heightSpec, int[] size) {
        try {
            View item = recycler.getViewForPosition(index);

            if (item != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();

                int widthPadding = getPaddingLeft() + getPaddingRight();
                int heightPadding = getPaddingTop() + getPaddingBottom();
                // Padding is subtracted from the parent spec; a fixed width or height in the
                // item's params gives an EXACTLY child spec.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthPadding, params.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightPadding, params.height);

                item.measure(childWidthSpec, childHeightSpec);

                // Sizes include margins so that they add up to the space the items take in the
                // list.
                size[0] = item.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                size[1] = item.getMeasuredHeight() + params.bottomMargin;
                size[1] += params.topMargin;

                // The view goes back to the recycler once its size is read.
                recycler.recycleView(item);
            }
        } catch (Exception e) {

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

        for (int i = 0; i < getItemCount(); i++) {
            // Both specs are UNSPECIFIED, so items measure to their unconstrained size unless
            // their params fix a dimension.
            measureFirstItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

            // Example: vertical items 100, 80 and 120 tall give height 300 and the first item's
            // width; an EXACTLY height of 500 then replaces the 300.
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            // AT_MOST keeps the summed size even when it exceeds the given limit.
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        setMeasuredDimension(width, height);
    }
}
