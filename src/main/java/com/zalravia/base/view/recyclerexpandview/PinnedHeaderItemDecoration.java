/*
 * Draws a floating copy of the nearest header above the list's rows and records where it sits, for
 * touch handling elsewhere. On each onDrawOver it finds the last header at or before the first
 * visible row, then creates and binds a fresh view holder for it. It measures and lays out that
 * view, shifts it up while the next header row pushes into it, and draws it onto the canvas.
 * getPosition and getBounds return what the latest draw pass stored, so they give -1 and null
 * before any header has been drawn.
 */
package com.zalravia.base.view.recyclerexpandview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.ExpandableChildBounds;

import java.util.Objects;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements ExpandableChildBounds {

    /**
     * Null whenever no header is pinned; otherwise one Rect reused across frames.
     */
    private Rect headerBounds = null;
    /**
     * -1 means no header is pinned.
     */
    private int pinnedPosition = -1;

    /**
     * Leaves every offset at zero, so the header draws over the rows instead of reserving space.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!(parent.getAdapter() instanceof PinnedHeaderAdapter)) {
            return;
        }
        if (parent.getChildCount() <= 0) {
            return;
        }

        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) parent.getAdapter();
        // Child 0 is the topmost laid-out row; if its adapter position is RecyclerView.NO_POSITION
        // (-1), findPinnedPosition gets a negative start and returns -1.
        int firstVisiblePosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = findPinnedPosition(firstVisiblePosition, adapter);

        pinnedPosition = position;
        if (position == -1) {
            headerBounds = null;
            return;
        }

        // 创建PinnedHeaderView
        int viewType = adapter.getItemViewType(position);
        // A new, unattached holder is created and bound on every draw pass, so the pinned view
        // always reflects the current data for that position.
        RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(parent, viewType);
        adapter.onBindViewHolder(viewHolder, position);
        View pinView = viewHolder.itemView;

        // The view must be measured and laid out before getHeight below returns its real size.
        layoutPinView(pinView, parent);

        // add 显示实现上滑动
        int pinView2MoveUp = 0;
        // A visible header whose top lies strictly between 0 and the pinned height pushes the
        // pinned copy up; e.g. height 100 and top 60 give -40, so its bottom meets the incoming
        // header. If several match, the last one scanned wins.
        for (int i = 0; i < parent.getChildCount(); ++i) {
            int cPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (adapter.isPinnedHeader(cPosition)) {
                int headerViewTop = parent.getChildAt(i).getTop();
                int pinViewHeight = pinView.getHeight();
                if (headerViewTop < pinViewHeight && headerViewTop > 0) {
                    pinView2MoveUp = headerViewTop - pinViewHeight;
                }
            }
        }

        // canvas 画悬浮的 header
        int saved = c.save();
        int offsetX = 0;
        ViewGroup.MarginLayoutParams mlp = (RecyclerView.LayoutParams) pinView.getLayoutParams();
        // Throws NullPointerException with this message if the created item view carries no layout
        // params.
        Objects.requireNonNull(mlp, "PinnedHeaderItemDecoration");
        int marginLeft = mlp.leftMargin;
        offsetX += marginLeft;

        // Shifts by the left margin and the push-up offset so the view's own drawing at (0, 0)
        // lands in place.
        c.translate(offsetX, pinView2MoveUp);
        // Clips to the header's height so nothing outside the header's measured height is drawn.
        c.clipRect(0, 0, parent.getWidth(), pinView.getMeasuredHeight());
        pinView.draw(c);

        // Restores the canvas so drawing after this decoration is not translated or clipped.
        c.restoreToCount(saved);

        // set headerBounds
        if (headerBounds == null) {
            headerBounds = new Rect();
        }
        // The bottom shrinks by the push-up, e.g. 100 + (-40) = 60, matching the part still on
        // screen; the left edge stays at 0 regardless of margin.
        headerBounds.set(0, 0, parent.getWidth(), pinView.getMeasuredHeight() + pinView2MoveUp);

    }

    /**
     * Measures only when a layout is requested, which a freshly created view always has. Width is
     * exact: parent width minus both margins, e.g. 1080 - 16 - 16 = 1048. Height is exact for a
     * positive layout height; wrap or match values fall to UNSPECIFIED, letting the content
     * decide.
     */
    private void layoutPinView(View pinView, RecyclerView parent) {
        if (pinView.isLayoutRequested()) {
            int widthSpec;
            // layoutParams for pinView
            // 跟随 parent RecyclerView 的宽度， 需要考虑margin；
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) pinView.getLayoutParams();
            Objects.requireNonNull(lp, "PinnedHeaderItemDecoration");
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth()
                    - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY);
            int heightSpec;

            if (lp.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            pinView.measure(widthSpec, heightSpec);
            pinView.layout(0, 0, pinView.getMeasuredWidth(), pinView.getMeasuredHeight());
        }
    }

    /**
     * Walks back from the first visible position to the nearest header; returns -1 when none
     * exists or the start is negative.
     */
    private int findPinnedPosition(int firstVisiblePosition, PinnedHeaderAdapter adapter) {
        // 由 firstVisiblePosition 往上找并且position 返回value == true
        int position = -1;
        for (int i = firstVisiblePosition; i >= 0; i--) {
            boolean pin = adapter.isPinnedHeader(i);
            if (pin) {
                position = i;
                break;
            }
        }
        return position;
    }


    @Override
    public int getPosition() {
        return pinnedPosition;
    }

    @Override
    public Rect getBounds() {
        return headerBounds;
    }
}
