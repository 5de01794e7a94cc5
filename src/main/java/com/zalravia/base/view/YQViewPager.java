/*
 * A ViewPager whose swiping can be turned off, either in XML through the YQViewPager styleable or
 * at runtime with setScroll. Turning it off stops the pager from intercepting or handling touches,
 * and any exception from the base touch handling is logged and treated as not handled.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;

public class YQViewPager extends ViewPager {
    public boolean scrollEnabled = true;

    /**
     * Built in code, swiping stays enabled until setScroll changes it.
     */
    public YQViewPager(Context context) {
        super(context);
    }

    public YQViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.YQViewPager);
        // Reads the first attribute of the YQViewPager styleable, defaulting to enabled when it is
        // absent.
        this.scrollEnabled = attributes.getBoolean(0, true);
        attributes.recycle();
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When disabled, returning false lets child views keep the touches.
            return !this.scrollEnabled ? false : super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returning false while disabled means the pager never starts a swipe from its own
            // touches.
            return !this.scrollEnabled ? false : super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }
}
