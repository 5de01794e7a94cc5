/*
 * Makes a HorizontalScrollView tell one optional listener each time its scroll position changes.
 * The listener is called after the base class has handled the change, and it is given no
 * coordinates.
 */
package com.zalravia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class YQObservableScrollView extends HorizontalScrollView {

    /**
     * Holds at most one listener; setting a new one replaces the old. Null means no callback.
     */
    private OnScrollChangedListener scrollListener = null;

    public YQObservableScrollView(Context context) {
        super(context);
    }

    public YQObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YQObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);

        if (scrollListener != null) {
            // No positions are passed, so the listener has to query the view for the current
            // scroll offset.
            scrollListener.onScrollChanged();
        }
    }

    public void setScrollViewListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged();
    }
}
