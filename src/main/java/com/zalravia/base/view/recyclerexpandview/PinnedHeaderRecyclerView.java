/*
 * Turns taps on the floating header, drawn by an ExpandableChildBounds decoration, into
 * onHeaderClick calls with that header's adapter position. Header handling is active only when a
 * click listener is set and a decoration reports non-null bounds and a position other than -1;
 * otherwise touches reach RecyclerView unchanged. onInterceptTouchEvent claims a DOWN inside the
 * bounds so onTouchEvent receives the gesture, and onTouchEvent tracks the press until UP. The
 * bounds come from the decoration's last draw pass, so they match what is on screen.
 */
package com.zalravia.base.view.recyclerexpandview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.expandable.ExpandableChildBounds;

public class PinnedHeaderRecyclerView extends RecyclerView {

    /**
     * True from a DOWN inside the header until the gesture ends or leaves it.
     */
    private boolean headerPressed;
    private OnPinnedHeaderClickListener headerClickListener;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static interface OnPinnedHeaderClickListener {
        public void onHeaderClick(int adapterPosition);
    }

    /**
     * Returns the first decoration implementing ExpandableChildBounds in the order decorations
     * were added, or null when there is none.
     */
    public ExpandableChildBounds getPinnedHeaderDecoration() {
        for (int count = 0; count < getItemDecorationCount(); count++) {
            ItemDecoration item = getItemDecorationAt(count);
            if (item instanceof ExpandableChildBounds)
                return (ExpandableChildBounds) item;
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (headerClickListener == null)
            return super.onInterceptTouchEvent(e);

        ExpandableChildBounds pinnedHeaderDecoration = getPinnedHeaderDecoration();
        if (pinnedHeaderDecoration == null)
            return super.onInterceptTouchEvent(e);

        Rect bounds = pinnedHeaderDecoration.getBounds();
        int position = pinnedHeaderDecoration.getPosition();

        if (bounds == null || position == -1)
            return super.onInterceptTouchEvent(e);

        // Intercepting the DOWN sends it and the rest of the gesture to this view's onTouchEvent,
        // so the row lying under the header never receives the tap.
        if (e.getAction() == MotionEvent.ACTION_DOWN &&
                bounds.contains((int) e.getX(), (int) e.getY()))
            return true;

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (headerClickListener == null)
            return super.onTouchEvent(e);

        ExpandableChildBounds pinnedHeaderDecoration = getPinnedHeaderDecoration();
        if (pinnedHeaderDecoration == null)
            return super.onTouchEvent(e);

        Rect headerBounds = pinnedHeaderDecoration.getBounds();
        int position = pinnedHeaderDecoration.getPosition();

        if (headerBounds == null || position == -1)
            return super.onTouchEvent(e);

        // 重写onTouchEvent，将防止body上方处穿过PinnedHeaderItemDecoration的touch事件
        switch (e.getAction()) {
            // A click needs UP inside the bounds after a press that began there; any other end
            // clears the flag and lets RecyclerView finish the gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float x = e.getX();
                float y = e.getY();
                // A click needs the press to have started in the header and to end there; CANCEL
                // never counts as a click.
                if (e.getAction() == MotionEvent.ACTION_CANCEL || !headerPressed
                        || !headerBounds.contains((int) x, (int) y)) {
                    headerPressed = false;
                    return super.onTouchEvent(e);
                }
                headerClickListener.onHeaderClick(position);
                headerPressed = false;
                return true;

            case MotionEvent.ACTION_DOWN:
                // Cleared first so a flag left from an earlier gesture cannot carry over.
                headerPressed = false;
                // Consuming the DOWN keeps later events of this gesture coming here instead of
                // starting a scroll.
                if (headerBounds.contains((int) e.getX(), (int) e.getY())) {
                    headerPressed = true;
                    return true;
                }
                return super.onTouchEvent(e);

            case MotionEvent.ACTION_MOVE:
                if (headerPressed) {
                    // The finger left the header: a CANCEL then a synthetic DOWN at the current
                    // point restart the gesture so the list can handle it as a fresh press. If
                    // that DOWN reaches this view's onTouchEvent, its DOWN case clears
                    // headerPressed, since the point lies outside the bounds.
                    if (!headerBounds.contains((int) e.getX(), (int) e.getY())) {
                        MotionEvent secondEvent;

                        secondEvent = MotionEvent.obtain(e);
                        secondEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(secondEvent);

                        secondEvent = MotionEvent.obtain(e);
                        secondEvent.setAction(MotionEvent.ACTION_DOWN);
                        return super.dispatchTouchEvent(secondEvent);
                    }
                    // Moves inside the header are swallowed so the list does not scroll under a
                    // press.
                    return true;
                }
                return super.onTouchEvent(e);
        }

        return super.onTouchEvent(e);
    }

    /**
     * Passing null turns all header touch handling off.
     */
    public void setOnPinnedHeaderClickListener(OnPinnedHeaderClickListener listener) {
        headerClickListener = listener;
    }
}
