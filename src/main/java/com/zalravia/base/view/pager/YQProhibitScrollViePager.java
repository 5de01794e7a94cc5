/*
 * ViewPager whose swipe paging can be switched off at run time through a flag that both
 * constructors start at true; the flag is read on every touch.
 */
package com.zalravia.base.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 可以通过设置设置ViewPager 的开关禁止ViewPager的滚动
 */
public class YQProhibitScrollViePager extends ViewPager {

    // 可以通过设置开关而进行ViewPager的滚动
    private boolean scrollable ;


    public YQProhibitScrollViePager(@NonNull Context context) {
        super(context);
        scrollable = true ;
    }


    public YQProhibitScrollViePager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollable = true ;
    }

    /**
     * 设置ViewPager的滚动是开启还是关闭
     * @param scrollble 是否要对ViewPager进行滚动
     */
    public void setViePagerScroll(boolean scrollble){
        // Takes effect from the next touch event, since both touch hooks read the flag each time.
        scrollable = scrollble;
    }

    /**
     * 获得ViewPager所处的状态
     *
     * @return 是否处于可以滚动的状态
     */
    public boolean isScrollable() {
        return scrollable;
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable){
            // Declining to intercept leaves touches with the child views.
            return false ;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable){
            // Returning true consumes the touch without passing it to the base class, so no page
            // drag starts.
            return true ;
        }
        return super.onTouchEvent(event);
    }



}
