/*
 * A ViewPager whose swiping can be locked or limited to one direction. Both the intercept and the
 * touch paths ask isSwipeAllowed first, and a refused event is neither intercepted nor handled by
 * the pager.
 */
package com.zalravia.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class YQChallengeViewPager extends ViewPager {

    /**
     * The value names the finger direction that is blocked: right blocks rightward drags and left
     * blocks leftward ones.
     */
    public enum SwipeDirection {
        all, left, right, none
    }

    private SwipeDirection allowedDirection = SwipeDirection.all;
    private float touchStartX;

    public YQChallengeViewPager(Context context) {
        super(context);
    }

    public YQChallengeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedDirection == SwipeDirection.all) {
            return true;
        }
        if (allowedDirection == SwipeDirection.none) {
            return false;
        }
        // Action 0 is ACTION_DOWN, so the start X is recorded for the moves that follow.
        if (event.getAction() == 0) {
            touchStartX = event.getX();
            return true;
        }
        // Action 2 is ACTION_MOVE, and every other action passes.
        if (event.getAction() != 2) {
            return true;
        }
        try {
            // Measured from the down point, not from the previous move; with left set, a drag from
            // 300 to 250 gives -50 and is refused.
            float diffX = event.getX() - touchStartX;
            if (diffX > 0.0f && allowedDirection == SwipeDirection.right) {
                return false;
            }
            if (diffX >= 0.0f || allowedDirection != SwipeDirection.left) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) ? super.onTouchEvent(event) : false;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedDirection = direction;
    }
}
