/*
 * Horizontal scroll view that notifies an optional listener whenever its scroll position changes.
 * The callback carries no offsets, so a listener that needs them has to query the view.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class YQObservableScrollView extends HorizontalScrollView {
    public YQObservableScrollView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener defaults to null, and without one scrolling only runs the base behavior.
        if(null != scrollViewListener){
            scrollViewListener.onScrollChanged();
        }
    }
    private ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged();
    }

    public YQObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YQObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
