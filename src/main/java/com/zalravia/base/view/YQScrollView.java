/*
 * A ScrollView that passes each scroll-position change to one optional listener after the standard
 * handling has run.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class YQScrollView extends ScrollView {

    private ScrollViewListener listener = null;

    public YQScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YQScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQScrollView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onViewScrolled(x, y, oldx, oldy);
        }
    }

    /**
     * Only one listener is kept: setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onViewScrolled(int x, int y, int oldx, int oldy);
    }
}
