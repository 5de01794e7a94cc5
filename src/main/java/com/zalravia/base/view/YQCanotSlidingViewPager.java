/*
 * ViewPager that ignores swipes, so pages change only through calls such as setCurrentItem.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that cannot be swiped: pages change only through setCurrentItem.
 */
public class YQCanotSlidingViewPager extends ViewPager {

    public YQCanotSlidingViewPager(Context context) {
        super(context);
    }

    public YQCanotSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves the page content to handle its own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager consumes no touch, so drags never move pages.
        return false;
    }
}
