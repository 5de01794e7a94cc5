/*
 * NestedScrollView that keeps its parent from intercepting touches while a gesture moves mostly
 * sideways, and gives interception back when a move is mostly vertical. dispatchTouchEvent runs
 * this check before normal dispatch.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class YQPageScrollView extends NestedScrollView {

    /**
     * Raw screen position of the previous move event, updated only on ACTION_MOVE.
     */
    private int lastX;
    private int lastY;

    public YQPageScrollView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int)ev.getRawX();
        int y = (int)ev.getRawY();

        int dealtX = 0;
        int dealtY = 0;

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //禁止父元素拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // dealtX and dealtY start at 0 on each call, so they hold only this event's
                // change. Raw coordinates keep the comparison independent of this view's own
                // scrolling. Example: a move from (100, 200) to (110, 203) gives 10 and 3, so the
                // parent stays blocked.
                dealtX += Math.abs(x-lastX);
                dealtY += Math.abs(y-lastY);
                // 横向滑动距离不小于纵向时禁止父元素拦截，否则允许
                if (dealtX >= dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastX = x;
                lastY = y;
                break;

            default:
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    public YQPageScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
