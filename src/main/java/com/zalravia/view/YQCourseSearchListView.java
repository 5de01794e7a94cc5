/*
 * Turns a ListView into a paging list with a pull-up footer. While the footer row is visible,
 * upward drags grow the footer's bottom margin. On release, startLoadMore runs if the margin
 * passed the threshold or the last visible row is within ten rows of the end. startLoadMore marks
 * loading, switches the footer to its loading state and calls OnLoadMoreListener, and the Scroller
 * then springs the margin back to zero through computeScroll. The caller must call setLoadComplete
 * when the data arrives, which clears loading and records whether more pages exist.
 */
package com.zalravia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class YQCourseSearchListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Milliseconds the footer margin takes to animate back to zero.
     */
    private static final int SPRING_BACK_DURATION = 400;
    /**
     * Releasing while the last visible row is within this many rows of the end starts a preload;
     * with 100 items, releasing with row 90 or later visible triggers it.
     */
    private static final int AUTO_LOAD_ON_DISTANCE = 10;
    /**
     * Finger travel is divided by this, so a 90 px drag upward grows the footer margin by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer bottom margin in px above which the footer shows its ready state and a release starts
     * a load.
     */
    private static final int AUTO_FOOTER_LOAD_THRESHOLD = 50;
    /**
     * updateFooterHeight drops any new margin at or above this value, which caps how far the
     * footer stretches.
     */
    private static final int AUTO_FOOTER_LOAD_MAX_BOTTOM_MARGIN = 150;

    /**
     * -1 means no gesture is under way; onTouchEvent seeds it from the first event it sees.
     */
    private float lastY = -1; // save event y

    private Scroller scroller; // used for scroll back

    private OnScrollListener scrollListener; // user's scroll listener

    private OnLoadMoreListener loadMoreListener;

    // for listview scrolling
    private boolean loading; // if it is loading
    /**
     * Makes setAdapter add the footer only once, even when the adapter is replaced later.
     */
    private boolean footerAdded = false;
    // total list items, used for detect is at the bottom of mListView.
    private int totalItemCount;
    private boolean pullLoadEnable;

    private YQCourseSearchListViewFooter footerView;

    public YQCourseSearchListView(Context context) {
        super(context);
        init(context);
    }

    public YQCourseSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YQCourseSearchListView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Registering this view as its own scroll listener is why setOnScrollListener is overridden:
     * the caller's listener is kept separately and fed from onScroll and onScrollStateChanged.
     */
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);

        footerView = new YQCourseSearchListViewFooter(context);
    }

    /**
     * Only a listener that also implements the private OnXScrollListener gets this callback, which
     * computeScroll sends on every frame of the footer spring-back.
     */
    private void notifyXScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    /**
     * Animates the footer margin from its current value to zero; a margin of 0 starts nothing. The
     * Scroller only produces values, and computeScroll applies them.
     */
    private void scrollBackFooter() {
        int currentBottomMargin = footerView.getBottomMargin();
        if (currentBottomMargin > 0) {
            // return to normal state
            scroller.startScroll(0, currentBottomMargin, 0,
                    -currentBottomMargin, SPRING_BACK_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's current Y into the footer margin and requests another
        // redraw until the animation ends.
        if (scroller.computeScrollOffset()) {
            footerView.setBottomMargin(scroller.getCurrY());
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    public YQCourseSearchListViewFooter getmFooterView() {
        return footerView;
    }

    @Override
    public void onScroll(AbsListView view, int scrollState,
                         int visibleItemCount, int totalItemCount) {
        // Cached because onTouchEvent compares getLastVisiblePosition with totalItemCount - 1 to
        // tell whether the last row is showing.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, scrollState, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when the first event seen is not ACTION_DOWN, so the first move measures
        // zero rather than a distance from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // deltaY is negative when the finger moves up. The footer changes only when it is
            // already out or the drag goes up, so pulling down can shrink a shown footer but never
            // opens one.
            final float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            if (getLastVisiblePosition() == totalItemCount - 1
                    && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                // the last item is showing, footer has shown or pull up.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        // Every other action, including up and cancel, ends the gesture.
        default:
            lastY = -1; // reset
            // With the last row visible, a load starts only if paging is enabled, no load is
            // running, the stretch passed the threshold and the footer is not in its no-more
            // state; either way the margin springs back.
            if (getLastVisiblePosition() == totalItemCount - 1) {
                // invoke load more.
                if (footerView.getState() != YQCourseSearchListViewFooter.STATE_NOMORE
                        && pullLoadEnable
                        && footerView.getBottomMargin() > AUTO_FOOTER_LOAD_THRESHOLD
                        && !loading) {
                    startLoadMore();
                }
                scrollBackFooter();
            } else if (pullLoadEnable && getLastVisiblePosition() >= totalItemCount
                    - AUTO_LOAD_ON_DISTANCE) {
                // 根据滑动到底部的距离，进行底部加载更多的预加载
                // invoke load more.
                startLoadMore();
                // This preload branch skips the loading check; startLoadMore's own state check
                // stops a repeat while the footer is in STATE_READY_2.
                scrollBackFooter();
            }
            break;
        }
        // Every event still reaches ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of registering it, because the view's own listener
        // slot holds this view from init.
        scrollListener = l;
    }

    /**
     * enable or disable pull load more feature.
     * 
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling collapses the footer content to zero height. Enabling also clears loading, so
        // an old flag cannot block the next load.
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            footerView.hideContent();
            setFooterDividersEnabled(false);
        } else {
            loading = false;
            footerView.showContent();
            setFooterDividersEnabled(true);
        }
    }

    /**
     * set listener.
     * 
     * @param l
     */
    public void setXListViewListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    /**
     * add at bottom to end load.
     * 
     * @param adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter is passed on, and is not selectable
        // (false).
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * stop loading more, call this method when load more data complete.
     */
    public void setLoadComplete(boolean hasMore) {
        // With hasMore false the footer stays in STATE_NOMORE, and both startLoadMore and the
        // release branch check that state, so no further load starts until the state changes.
        if (loading) {
            loading = false;
        }
        footerView.setState(hasMore ? YQCourseSearchListViewFooter.STATE_NORMAL
                : YQCourseSearchListViewFooter.STATE_NOMORE);
    }


    // update footer bottom margin while pulling up
    private void updateFooterHeight(float delta) {
        // The new margin is applied only while paging is enabled, no load is running and the value
        // is below the cap. For example, a margin of 40 plus a delta of 20 gives 60, which is over
        // 50, so the footer turns ready.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loading) {
            if (height < AUTO_FOOTER_LOAD_MAX_BOTTOM_MARGIN) {
                // not over enough footer, change state.
                if (footerView.getState() != YQCourseSearchListViewFooter.STATE_NOMORE) {
                    // not NO MORE data.
                    if (height > AUTO_FOOTER_LOAD_THRESHOLD) {
                        footerView
                                .setState(YQCourseSearchListViewFooter.STATE_READY);
                    } else {
                        footerView
                                .setState(YQCourseSearchListViewFooter.STATE_NORMAL);
                    }
                }
                footerView.setBottomMargin(height);
            }
        }
    }

    /**
     * start loading more unless there is no more data or it is already loading.
     */
    public void startLoadMore() {
        // Returns early in the no-more or loading state, so repeated calls during one load reach
        // onLoadMore only once.
        if (footerView.getState() == YQCourseSearchListViewFooter.STATE_NOMORE
                || footerView.getState() == YQCourseSearchListViewFooter.STATE_READY_2)
            return;
        loading = true;
        footerView.setState(YQCourseSearchListViewFooter.STATE_READY_2);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    // 自定义Listener begin
    private interface OnXScrollListener extends android.widget.AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    // 自定义Listener end
}
