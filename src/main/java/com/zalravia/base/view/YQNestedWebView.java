/*
 * WebView that reports raw scroll offsets and a vertical scroll percentage to optional listeners.
 * It asks its ancestors not to intercept touches after any scroll and during vertically dominant
 * drags. onTouchEvent records the down point and compares the total travel from it on each move.
 * onScrollChanged derives the percentage from the offset and the scrollable content height.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class YQNestedWebView extends WebView {

    /**
     * The down position and drag flag are set on ACTION_DOWN and read on ACTION_MOVE. The flag
     * clears on up or cancel.
     */
    public float downX = 0;
    public float downY = 0;
    public boolean dragging = false;

    public YQNestedWebView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Percentage of the scrollable range, which is the content height scaled to pixels minus
        // the view height. Example: content 2000 at scale 1.5 gives 3000 px, and a 1000 px view
        // leaves 2000; t = 500 gives 0.25, so 25. The float division keeps the fraction until it
        // is scaled by 100.
        int per = (int) (t / ((this.getContentHeight() * this.getScale()) - this.getHeight()) * 100);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

        if (scrollPercentListener != null) {
            scrollPercentListener.onScrollPercent(per);
        }
        // 强制令父SorllView 不再相应滑动事件
        super.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = Math.abs(event.getX() - downX);
                float distanceY = Math.abs(event.getY() - downY);
                // Only vertically dominant drags block interception. A horizontal drag leaves
                // parents free to take the gesture.
                if (dragging && distanceY > distanceX) { //垂直ScrollView滚动中
                    super.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;

        }
        return super.onTouchEvent(event);
    }

    public YQNestedWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YQNestedWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ScrollChangedListener onScrollChangedListener;

    public void setOnScrollChangedListener(ScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface ScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }


    public interface ScrollPercentListener {
        void onScrollPercent(int per);
    }

    public ScrollPercentListener scrollPercentListener;

    public void setScrollPercentListener(ScrollPercentListener scrollPercentListener) {
        this.scrollPercentListener = scrollPercentListener;
    }
}
