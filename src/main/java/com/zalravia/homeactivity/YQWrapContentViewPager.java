/*
 * Sizes the pager to the height of its current page instead of a fixed height, and blocks
 * horizontal scrolling by reporting that it can't scroll. Pages are registered by position with
 * addPageView. onMeasure measures the current page, and updateHeight copies that height into the
 * layout params.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class YQWrapContentViewPager extends ViewPager {

    /**
     * Keyed by page position; the size checks below assume that positions 0 to n-1 have been
     * added.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int currentPosition;
    private int pageHeight;
    public boolean scrollEnabled = false;
    @Override
    public boolean canScrollHorizontally(int offset)
    {
        return false;
    }

    public boolean isScrollEnabled()
    {
        return scrollEnabled;
    }

    public void setScroll(boolean scrollEnable)
    {
        this.scrollEnabled = scrollEnable;
    }

    public YQWrapContentViewPager(@NonNull Context context) {
        super(context);
    }

    public YQWrapContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateHeight(int position)
    {
        this.currentPosition = position;
        // setLayoutParams requests a new layout, and the onMeasure that follows measures the page
        // at the new currentPosition.
        if (pageViews.size() > position)
        {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null)
            {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            }
            else
            {
                layoutParams.height = pageHeight;
            }
            setLayoutParams(layoutParams);
        }
    }

    public void addPageView(View view, int position){
        pageViews.put(position,view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageViews.size() > currentPosition)
        {
            View view = pageViews.get(currentPosition);
            // An UNSPECIFIED height lets the page report its full content height.
            view.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = view.getMeasuredHeight();
        }

        // 使用最近测得的页面高度
        int heightMeasureSpecNew = pageViews.size() != 0 ? MeasureSpec.makeMeasureSpec(pageHeight,MeasureSpec.EXACTLY) : 0;
        // With no pages the height spec is 0, which is UNSPECIFIED with size 0; otherwise the
        // pager is forced to exactly pageHeight.
        super.onMeasure(widthMeasureSpec,heightMeasureSpecNew);
    }
}
