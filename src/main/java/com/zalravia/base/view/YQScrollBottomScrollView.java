/*
 * Reports when the scroll view's first child has been scrolled to its exact bottom. The listener
 * fires once per arrival, and the check re-arms when the view moves away from the bottom.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class YQScrollBottomScrollView extends ScrollView{


    private ScrollBottomListener listener;

//    This will be used to hit once when scroll to bottom
    private int scrollChangedCount = 0;

    public YQScrollBottomScrollView(Context context , AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        this.listener = listener;
    }

    public void clearScrollBottomListener() {
        this.listener = null;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(0);

        // This needs a child to be present. Bottom means the child's height equals the visible
        // height plus scrollY, for example child 2000, view 800, scrollY 1200.
        if (view.getHeight() == this.getHeight() + this.getScrollY()) {
            scrollChangedCount++;

            if (scrollChangedCount == 1) {
                if (listener != null) {
                    listener.onScrollToBottom();
                }
            }
        } else {
            scrollChangedCount = 0;
        }
    }

    public interface ScrollBottomListener {
        public void onScrollToBottom();
    }
}
