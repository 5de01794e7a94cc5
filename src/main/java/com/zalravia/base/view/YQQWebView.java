/*
 * WebView that briefly moves its scroll position on each touch-down so the scroll bars appear, and
 * lets callers fire onScrollChanged on demand.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class YQQWebView extends WebView {

    public YQQWebView(Context context) {
        super(context);
    }

    public YQQWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //原理：发现调用滚动条刷新，滚动条就会显示；
            int scrollY = getScrollY();
            // Moves down one pixel and then back to the saved offset, so the visible position ends
            // unchanged.
            scrollTo(getScrollX(), getScrollY() + 1);
            scrollTo(getScrollX(),scrollY);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passes the current offset as both the new and the old values, so receivers see a change of
     * zero.
     */
    public void notifyScrollChanged() {
        this.onScrollChanged(this.getScrollX(), this.getScrollY(), this.getScrollX(), this.getScrollY());
    }
}
