/*
 * Sizes a grid RecyclerView from its content instead of from the parent. onMeasure walks every
 * adapter position, and for each one measureItem measures the view bound for position 0, writing
 * width and height into the shared measuredSize array. onMeasure reads that array right after each
 * call, adding one cell's size per row (vertical) or per column (horizontal) and taking the
 * cross-axis size from position 0. An EXACTLY spec on either axis replaces the computed value.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class YQFullyGridLayoutManager extends GridLayoutManager {

  /**
   * Holds width at index 0 and height at index 1, both including margins. measureItem overwrites
   * it on each call. If measureItem returns early or catches an exception, the previous values
   * stay and are summed again.
   */
  private int[] measuredSize = new int[2];

  /**
   * measureItem checks positions against the adapter's item count, not this field's item count.
   */
  public final RecyclerView.State state = new RecyclerView.State();

  public YQFullyGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public YQFullyGridLayoutManager(Context context, int spanCount,
      @RecyclerView.Orientation int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  /**
   * Example: vertical, span 3, 7 items, each cell 100px tall. Rows are added at i = 0, 3 and 6, so
   * height is 300. Width is the cell width measured at i = 0.
   */
  @Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
      int widthSpec, int heightSpec) {
    int widthMode = View.MeasureSpec.getMode(widthSpec);
    int heightMode = View.MeasureSpec.getMode(heightSpec);
    final int widthSize = View.MeasureSpec.getSize(widthSpec);
    final int heightSize = View.MeasureSpec.getSize(heightSpec);

    int width = 0;
    int height = 0;
    // With zero items the loop never runs, so width and height stay 0 unless an EXACTLY spec sets
    // them.
    int count = getItemCount();
    int span = getSpanCount();
    for (int i = 0; i < count; i++) {
      int childWidthSpec =
          View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
      int childHeightSpec =
          View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
      measureItem(recycler, i, childWidthSpec, childHeightSpec, measuredSize);

      if (getOrientation() == GridLayoutManager.HORIZONTAL) {
        // Only the first position of each row (or column) adds size, so the grid grows once per
        // span items.
        if (i % span == 0) {
          width = width + measuredSize[0];
        }
        if (i == 0) {
          height = measuredSize[1];
        }
      } else {
        if (i % span == 0) {
          height = height + measuredSize[1];
        }
        if (i == 0) {
          width = measuredSize[0];
        }
      }

    }

    // The cases fall through with no effect, so AT_MOST and UNSPECIFIED keep the summed size. An
    // AT_MOST limit is not applied.
    switch (widthMode) {
      case View.MeasureSpec.EXACTLY:
        width = widthSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }

    switch (heightMode) {
      case View.MeasureSpec.EXACTLY:
        height = heightSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Fills dimension with the measured size plus margins of the view for position 0, whatever
   * position is passed. position is only used for the range check.
   */
  private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec,
      int heightSpec, int[] dimension) {

    // 异常保护
    if (position >= getItemCount()) {
      return;
    }

    try {
      // Every item is measured with the view of the first position.
      View child = recycler.getViewForPosition(0);

      if (child != null) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // getChildMeasureSpec merges the parent spec, this manager's padding and the child's
        // layout width. For example, a fixed 120px width gives EXACTLY 120.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
            getPaddingLeft() + getPaddingRight(), params.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
            getPaddingTop() + getPaddingBottom(), params.height);

        child.measure(childWidthSpec, childHeightSpec);
        dimension[0] =
            child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        dimension[1] =
            child.getMeasuredHeight() + params.bottomMargin + params.topMargin;
        // Returns the temporary view to the recycler pool so the layout pass can reuse it.
        recycler.recycleView(child);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
