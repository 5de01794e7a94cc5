/*
 * Makes a ViewPager page vertically by swapping the x and y of each touch before the stock
 * horizontal paging logic sees it, so vertical drags drive page changes.
 */
package com.zalravia.base.view.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(@NonNull Context context) {
        super(context);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * 将左右滑动事件转化为上下滑动事件
     */
    private MotionEvent flipEventLocation(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Coordinates are rescaled while swapped, so in a 1080 by 1920 view a touch at (540, 960)
        // maps to (540, 960), and a downward drag becomes a rightward one.
        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A pooled copy is flipped and then recycled, so the caller's event keeps its real
        // coordinates.
        MotionEvent copy = flipEventLocation(MotionEvent.obtain(event));
        boolean intercepted = super.onInterceptTouchEvent(copy);
        copy.recycle();
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent copy = flipEventLocation(MotionEvent.obtain(event));
        boolean handled = super.onTouchEvent(copy);
        copy.recycle();
        return handled;
    }
}
