/*
 * Extends a ListView with load-more. Near the end of the list, either an idle scroll within four
 * rows of the end or an upward pull on the last row that stretches the footer past a threshold
 * calls the LoadMoreListener. It registers itself as the scroll listener to track totalItemCount
 * and forwards every event to the listener given through setOnScrollListener. A pull grows the
 * footer's bottom margin, and on release a Scroller shrinks it back to zero, with computeScroll
 * applying each frame. canLoading gates both triggers; setNoMoreData clears it, and only
 * setCanLoading(true) turns it back on.
 */
package com.zalravia.base.view;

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
     * -1 means no gesture is being tracked; onTouchEvent seeds it from the first event it sees.
     */
    private float lastRawY = -1;
    /**
     * Finger travel is divided by this, so a 90px pull adds 50px of margin.
     */
    private static final float DAMPING = 1.8f;
    /**
     * Margin in pixels beyond which releasing the pull starts a load.
     */
    private static final int PULL_THRESHOLD = 50;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private Scroller scroller;
    // user's scroll listener (the one attached via setOnScrollListener())
    private AbsListView.OnScrollListener externalScrollListener;
    private YQSearchListViewFooter footerView;
    private boolean pullLoadEnabled;
    private boolean loadingMore;
    private int totalItemCount;
    private LoadMoreListener loadMoreListener;
    private boolean footerAdded = false;
    private boolean canLoading = true;

    public YQCourseSearchListView(Context context) {
        super(context);
        init(context);
    }

    public YQCourseSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YQCourseSearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super so this view stays the real listener; the overridden setOnScrollListener
        // only stores the external one.
        super.setOnScrollListener(this);
        footerView = new YQSearchListViewFooter(context);
    }

    private void notifyXScrolling() {
        if (externalScrollListener instanceof XScrollListener) {
            ((XScrollListener) externalScrollListener).onXScrolling(this);
        }
    }

    private void resetFooter() {
        int mlp = footerView.getBottomMargin();
        if (mlp > 0) {
            // Animates the margin from its current value down to 0 over SCROLL_DURATION;
            // computeScroll applies each step.
            scroller.startScroll(0, mlp, 0, -mlp, SCROLL_DURATION);
            invalidate();
        }
    }

    private void updateFooterHeight(float deltaY) {
        int mlp = footerView.getBottomMargin() + (int) deltaY;
        // Example: margin 40 plus a delta of 20 gives 60, above PULL_THRESHOLD, so the footer goes
        // to state 1; a result of 150 or more is dropped, capping the stretch, and state 3 is
        // never overwritten here.
        if (pullLoadEnabled && !loadingMore) {
            if (mlp < 150) {
                if (footerView.getState() != 3) {
                    if (mlp > PULL_THRESHOLD) {
                        footerView.setState(1);
                    } else {
                        footerView.setState(0);
                    }
                }
                footerView.setBottomMargin(mlp);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            footerView.setBottomMargin(scroller.getCurrY());
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    public void startLoadMore() {
        // States 2 and 3 block a new load, so repeated triggers while one is running do nothing.
        if (footerView.getState() == 3
                || footerView.getState() == 2) {
            return;
        }
        loadingMore = true;
        footerView.setState(2);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 结束footerView loadMore动画
     *
     * @param hasMore true还有更多 false没有更多
     */
    public void stopLoadMore(boolean hasMore) {
        if (loadingMore) {
            loadingMore = false;
        }
        // hasMore false sets state 3, which the pull and idle-scroll checks treat as the end.
        footerView.setState(!hasMore ? 3 : 0);
    }

    public void setNoMoreData() {
        if (loadingMore) {
            loadingMore = false;
        }
        // Stops both triggers until setCanLoading(true) is called; the footer goes to state 4.
        canLoading = false;
        footerView.setState(4);
    }

    public YQSearchListViewFooter getmFooterView() {
        return footerView;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hideContent();
            this.setFooterDividersEnabled(false);
        } else {
            loadingMore = false;
            footerView.showContent();
            this.setFooterDividersEnabled(true);
        }
    }

    public void setXListViewListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter is set, so repeated setAdapter calls don't
        // stack copies.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        externalScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This count includes the footer row, which the end checks below rely on.
        this.totalItemCount = totalItemCount;
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(absListView, scrollState);
        }
        if (!canLoading) {
            return;
        }
        // 滑动停止后执行
        if (scrollState == SCROLL_STATE_IDLE) {
            // 上拉加载更多调用
            if (totalItemCount <= 4) return;
            // Example: with 20 rows, last visible 16 takes this branch and 17 or more the next,
            // which relies on startLoadMore's own state check; either way the footer margin
            // springs back.
            if (getLastVisiblePosition() == totalItemCount - 4) {
                if (footerView.getState() != 3) {
                    if (!loadingMore) {
                        startLoadMore();
                    }
                }
                resetFooter();
            } else if (getLastVisiblePosition() >= totalItemCount - 4) {
                startLoadMore();
                resetFooter();
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                if (!canLoading) {
                    break;
                }
                // Here the last visible row is the footer. Pulling up gives a negative deltaY,
                // which is flipped to grow the margin, and once the margin is open, moving down
                // shrinks it again.
                if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / DAMPING);
                }
                break;
            default:
                lastRawY = -1; // reset
                if (!canLoading) {
                    break;
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // 加载更多
                    if (footerView.getState() != 3) {
                        // Loads only if pulled past PULL_THRESHOLD; the footer springs back either
                        // way.
                        if (pullLoadEnabled && footerView.getBottomMargin() > PULL_THRESHOLD && !loadingMore) {
                            startLoadMore();
                        }
                    }
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanLoading(boolean canLoading) {
        this.canLoading = canLoading;
    }

    /**
     * An external listener that implements this also gets onXScrolling on each frame of the
     * spring-back animation.
     */
    public interface XScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

}
