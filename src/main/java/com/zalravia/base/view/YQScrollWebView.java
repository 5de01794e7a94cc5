/*
 * A WebView that passes scroll changes to an optional raw-offset listener. It also reports the
 * vertical position as a percentage of the scrollable height to a second listener.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class YQScrollWebView extends WebView {

    public ScrollChangedListener onScrollChangedListener;
    public ScrollPercentListener scrollPercentListener;

    public YQScrollWebView(Context context) {
        super(context);
    }

    public YQScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The scrollable height is content height times scale minus view height. Content 2000,
        // scale 1.5 and view 1000 give 2000, so t 500 yields 25. When the scaled content is no
        // taller than the view, the divisor is zero or negative and the value falls outside 0 to
        // 100.
        int scrollPercent = (int)(t / (getContentHeight() * getScale() - getHeight()) * 100);

        if (onScrollChangedListener != null) {
            onScrollChangedListener.onWebViewScrolled(l, t, oldl, oldt);
        }

        if (scrollPercentListener != null) {
            scrollPercentListener.onScrollPercentChanged(scrollPercent);
        }
    }

    public void setOnScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        this.onScrollChangedListener = scrollChangedListener;
    }

    public void setScrollPercentListener(ScrollPercentListener scrollPercentListener) {
        this.scrollPercentListener = scrollPercentListener;
    }

    public interface ScrollChangedListener {
        void onWebViewScrolled(int l, int t, int oldl, int oldt);
    }

    public interface ScrollPercentListener {
        void onScrollPercentChanged(int scrollPercent);
    }


}
