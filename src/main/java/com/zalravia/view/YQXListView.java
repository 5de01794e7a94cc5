/*
 * A ListView with pull-down refresh and pull-up load-more. onTouchEvent turns finger movement,
 * damped by 1.8, into header height at the top or footer bottom margin at the bottom; on release
 * it fires onRefresh or onLoadMore on the XListViewListener, then resetHeaderHeight or
 * resetFooterHeight starts the Scroller, and computeScroll writes each step back to the part
 * chosen by scrollTarget. The caller must call stopRefresh or stopLoadMore when its work ends,
 * since refreshing and loadingMore stay set until then. Scroll events reach this class first and
 * are forwarded to the listener given to setOnScrollListener.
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
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalravia.R;

public class YQXListView extends ListView implements AbsListView.OnScrollListener {
    private static final int SCROLLBACK_HEADER = 0;

    private static final int SCROLLBACK_FOOTER = 1;

    /**
     * -1 marks no tracked position; reset on every action other than down or move.
     */
    private float lastY = -1; // save event y

    private Scroller scroller; // used for scroll back

    private OnScrollListener external_scrollListener; // user's scroll listener

    private XListViewListener listener;

    private boolean pullRefreshEnable = true;

    private YQXListViewHeader header;

    /**
     * Hidden, not removed, when pull refresh is disabled.
     */
    RelativeLayout headerContent;

    private YQXListViewFooter footer;

    private boolean pullLoadEnable;

    private boolean refreshing = false;

    private boolean loadingMore;

    private boolean footerAdded = false;

    private boolean alternateStyle = false;

    /**
     * While true, the default, dragging at the bottom never pulls the footer; only the release
     * branches can load more.
     */
    private boolean loadMore = true;

    private int totalItemCount;

    /**
     * Header height that must be exceeded for a release to refresh; a refreshing header settles
     * back to this height.
     */
    int refreshThreshold;

    /**
     * Tells computeScroll whether the running Scroller animates the header height or the footer
     * margin.
     */
    private int scrollTarget;

    public YQXListView(Context context) {
        super(context);
        init(context);
    }

    public YQXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YQXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init header view
        header = new YQXListViewHeader(context);
        headerContent = (RelativeLayout) header
                .findViewById(R.id.xlistview_header_content);
        addHeaderView(header);

        // init footer view
        footer = new YQXListViewFooter(context);

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderLayoutListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // add the footer view only once.
        if (!footerAdded) {
            // Added only on the first setAdapter so repeated adapters don't stack footers; the
            // footer row is not selectable.
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean pullEnable) {
        pullRefreshEnable = pullEnable;
        if (!pullRefreshEnable) {
            // INVISIBLE keeps the header's space; pulling still changes its height, but
            // updateHeaderHeight skips the state changes.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
        if (!pullLoadEnable) { // disable, hide the content
            footer.hideContent();
            setFooterDividersEnabled(false);
        } else { // enable, show footer
            // Re-enabling clears any loading flag left from before.
            loadingMore = false;
            footer.showContent();

            setFooterDividersEnabled(true);
        }
    }

    public void setRefreshTime(String time) {
    }

    public void stopRefresh() {
        if (refreshing == true) {
            refreshing = false;
        }
        // With refreshing now false, resetHeaderHeight animates the header down to 0.
        resetHeaderHeight();
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore(boolean hasMore) {
        if (loadingMore == true) {
            loadingMore = false;
        }

        if (hasMore) {
            footer.setState(YQXListViewFooter.STATE_NORMAL);
        } else {
            // STATE_NO_MORE blocks startLoadMore and the footer's ready hints until a later
            // setState replaces it.
            footer.setState(YQXListViewFooter.STATE_NO_MORE);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The header clamps negative totals to 0, so pushing up past closed keeps it at 0.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新header状态
            if (header.getVisiableHeight() > refreshThreshold) {
                if (alternateStyle) {
                    header.setState(YQXListViewHeader.STATE_READY_ALTERNATE);
                } else {
                    header.setState(YQXListViewHeader.STATE_READY);
                }
            } else {
                if (alternateStyle) {
                    header.setState(YQXListViewHeader.STATE_NORMAL_ALTERNATE);
                } else {
                    header.setState(YQXListViewHeader.STATE_NORMAL);
                }
            }
        }
        // Keeps the list pinned at its first row while the header grows.
        setSelection(0);
    }

    private void notifyXScrolling() {
        if (external_scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) external_scrollListener).onXScrolling(this);
        }
    }

    /**
     * reset header view's height.
     */
    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        // Cases: hidden header, nothing; refreshing at or below the threshold, leave it;
        // refreshing and taller, animate down to refreshThreshold; otherwise animate to 0. For
        // example refreshing at 300 with threshold 200 scrolls by -100 over 400 ms.
        if (height == 0) { // not visible.
            return;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= refreshThreshold) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        if (refreshing) {
            // when pull refresh, reset header to its original height.
            finalHeight = refreshThreshold;
        }
        scrollTarget = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        // Animates the margin from its current value to 0 over 400 ms.
        if (bottomMargin > 0) {
            scrollTarget = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private void pullFooter(float delta) {
        int bottomMargin = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loadingMore) {
            // Moves to 150 px or more are ignored, so the margin stays below 150; beyond 50 the
            // footer shows ready, unless it is in STATE_NO_MORE.
            if (bottomMargin < 150) {
                if (footer.getState() != YQXListViewFooter.STATE_NO_MORE) {
                    if (bottomMargin > 50) { // 上拉超过50px
                        footer.setState(YQXListViewFooter.STATE_READY);
                    } else { // 上拉没有超过50px
                        footer.setState(YQXListViewFooter.STATE_NORMAL);
                    }
                }

                footer.setBottomMargin(bottomMargin);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView#onScrollStateChanged(android.widget.AbsListView,
     * int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (external_scrollListener != null) {
            external_scrollListener.onScrollStateChanged(view, scrollState);
        }
        // send to user's listener
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView#onScroll(android.widget.AbsListView, int, int,
     * int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Cached for the bottom checks in onTouchEvent; it counts the header and footer rows too,
        // so totalItemCount - 1 is the last row, the footer once added.
        this.totalItemCount = totalItemCount;
        if (external_scrollListener != null) {
            external_scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down event never reached this view.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen y, so changes to the header's height don't feed back into the delta;
                // positive means the finger moved down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Damped by 1.8: a 90 px drag down at the top grows the header by 50 px; at the
                // bottom the sign is flipped so an upward drag grows the footer margin.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 最顶部向下拉，或更新header状态
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyXScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0) &&
                            !loadMore) {
                    // 最底部加载更多，滚动到底部在onTouchEvent的ACTION_UP事件里面处理，
                    // 在底部向上拉,或更新footer状态
                    pullFooter(-deltaY / 1.8f);
                }
                break;
            // Reached by up, cancel and, since getAction is not masked, multi-touch pointer
            // actions.
            default:
                lastY = -1; // reset
                // Top branch: refresh only if enabled, not already refreshing and pulled past the
                // threshold; the header is reset either way.
                if (getFirstVisiblePosition() == 0 && footer.getBottomMargin() <= 0) {
                    // invoke refresh
                    if (pullRefreshEnable && !refreshing
                            && header.getVisiableHeight() > refreshThreshold) {
                        refreshing = true;
                        if (alternateStyle) {
                            header.setState(YQXListViewHeader.STATE_REFRESHING_ALTERNATE);
                        } else {
                            header.setState(YQXListViewHeader.STATE_REFRESHING);
                        }
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (footer.getState() != YQXListViewFooter.STATE_NO_MORE && pullLoadEnable &&
                            footer.getBottomMargin() > 50 && !loadingMore) {
                        // Bottom branch needs the footer pulled past 50 px and no load already
                        // running.
                        startLoadMore();
                    }
                    resetFooterHeight();
                } else if (pullLoadEnable && getLastVisiblePosition() >= (totalItemCount - 10)) {
                    startLoadMore();
                    resetFooterHeight();
                }
                break;
        }
        // Always passed on so the list still scrolls normally.
        return super.onTouchEvent(ev);
    }

    public void startLoadMore() {
        // Skips when there is no more data or a load is running, so repeated calls give one
        // onLoadMore until the footer state changes.
        if (footer.getState() != YQXListViewFooter.STATE_NO_MORE && footer.getState() != YQXListViewFooter.STATE_LOADING) {
            loadingMore = true;
            footer.setState(YQXListViewFooter.STATE_LOADING);

            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame writes the current value and postInvalidate
        // asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == SCROLLBACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    protected void applyFooterPadding() {
        footer.applyListPadding();
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke onXScrolling
     * when header/footer scroll back.
     */
    private interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores only; this class stays the registered listener and forwards both callbacks.
        external_scrollListener = l;
    }

    public void setLoadMore(boolean needLoadMore) {
        loadMore = needLoadMore;
    }

    public void setCourseSearchStyle() {
        footer.setCourseSearchStyle();
    }

    public YQXListViewFooter getmFooterView() {
        return footer;
    }

    protected void clearFooterPadding() {
        footer.clearPadding();
    }
}
