/*
 * Pins a header view and a footer view over a list: this view measures and lays them out itself
 * instead of adding them as rows, and dispatchDraw paints them over the rows. Whether each one
 * shows comes from the adapter's state methods, rechecked after every layout. The adapter must be
 * a YQLevelRankingListAdapter, because setAdapter casts to it and registers it as the scroll
 * listener. setAdapter has to run before either pinned-view setter, since both hand their view to
 * that adapter.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.zalravia.base.view.YQXListView;

public class YQLevelRankListView extends YQXListView {

    /**
     * Shared by header and footer; when both exist, the footer is measured last, so its size wins.
     */
    private int pinnedHeight;
    private int pinnedWidth;
    private View headerView;
    private View footerView;
    /**
     * Written only by updateHeader and updateFooter, and read by dispatchDraw to decide which
     * pinned views to paint.
     */
    private boolean showHeader = false;
    private boolean showFooter = false;

    private YQLevelRankingListAdapter rankAdapter;

    /**
     * The update methods handle only these two states; any other returned value leaves the current
     * shown flag as it was.
     */
    public interface PinnedHeaderFooterAdapter {

        /**
         * Pinned view hidden.
         */
        int STATE_HIDDEN = 0;

        /**
         * Pinned view shown.
         */
        int STATE_SHOWN = 1;

        /**
         * Return the state based on the first visible item in the list. The state should be
         * one of {@link #STATE_HIDDEN}, {@link #STATE_SHOWN}.
         *
         * @param firstVisibleItem the first visible item in the list
         * @return the state to show for the headers
         */
        int getHeaderState(int firstVisibleItem);

        /**
         * Return the state based on the last visible item in the list. The state should be
         * one of {@link #STATE_HIDDEN}, {@link #STATE_SHOWN}.
         *
         * @param lastVisibleItem the last visible item in the list
         * @return the state to show for the footers
         */
        int getFooterState(int lastVisibleItem);
    }

    public YQLevelRankListView(Context context) {
        super(context);
    }

    public YQLevelRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQLevelRankListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing the pinned views after the list's own children puts them on top of the rows.
        super.dispatchDraw(canvas);
        if (showHeader) {
            drawChild(canvas, headerView, getDrawingTime());
        }
        if (showFooter) {
            drawChild(canvas, footerView, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null != headerView) {
            // The header sits at the top-left, and its state is recomputed against the current
            // first visible position after each layout.
            headerView.layout(0, 0, pinnedWidth, pinnedHeight);
            updateHeader(getFirstVisiblePosition());
        }
        if (null != footerView) {
            // The footer is placed flush with the list's bottom edge, using the shared pinned
            // size.
            footerView.layout(0, getHeight() - pinnedHeight, pinnedWidth, getHeight());
            updateFooter(getLastVisiblePosition());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != headerView) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = headerView.getMeasuredWidth();
            pinnedHeight = headerView.getMeasuredHeight();
        }
        if (null != footerView) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = footerView.getMeasuredWidth();
            pinnedHeight = footerView.getMeasuredHeight();
        }
    }

    public void updateFooter(int lastVisibleItem) {
        if (null == footerView) {
            return;
        }
        // The previous showFooter value guards both calls below, so showFooterContent and
        // setFooterPadding run only when the state actually changes, not on every update.
        int state = rankAdapter.getFooterState(lastVisibleItem);
        switch (state) {
            case YQLevelRankListView.PinnedHeaderFooterAdapter.STATE_HIDDEN:
                if (showFooter) {
                    showFooterContent();
                }
                showFooter = false;
                break;
            case YQLevelRankListView.PinnedHeaderFooterAdapter.STATE_SHOWN:
                if (footerView.getBottom() != getBottom()) {
                    footerView.layout(0, getHeight() - pinnedHeight, pinnedWidth, getHeight());
                }
                if (!showFooter) {
                    setFooterPadding();
                }
                showFooter = true;
                break;
        }
    }

    /**
     * 外部接口
     */
    public void updateHeader(int firstVisibleItem) {
        if (null == headerView) {
            return;
        }
        int state = rankAdapter.getHeaderState(firstVisibleItem);
        switch (state) {
            case YQLevelRankListView.PinnedHeaderFooterAdapter.STATE_HIDDEN:
                showHeader = false;
                break;
            case YQLevelRankListView.PinnedHeaderFooterAdapter.STATE_SHOWN:
                // The header is laid out again only when it has moved off the top, so repeated
                // checks do not relayout it each time.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, pinnedWidth, pinnedHeight);
                }
                showHeader = true;
                break;
        }
    }

    public void setPinnedFooterView(View view) {

        footerView = view;
        rankAdapter.setFooterView(view);

        if (null != footerView) {
            setFadingEdgeLength(0);
        }
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        rankAdapter.setHeaderView(view);

        if (null != headerView) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        rankAdapter = (YQLevelRankingListAdapter) adapter;
        // Setting the adapter as the scroll listener replaces any scroll listener set on this list
        // earlier.
        setOnScrollListener(rankAdapter);
    }
}
