/*
 * A ViewPager whose finger swiping can be switched off with setPagingEnabled. While it is off, the
 * pager neither intercepts nor handles touches, so children get them. Programmatic page changes
 * through setCurrentItem still work.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class YQViewPagerEx extends ViewPager {
    private boolean pagingEnabled = true;

    public YQViewPagerEx(Context context) {
        super(context);
    }

    public YQViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The base handler runs only when paging is enabled, because && stops at false.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setPagingEnabled(boolean canScroll) {
        this.pagingEnabled = canScroll;
    }
}
