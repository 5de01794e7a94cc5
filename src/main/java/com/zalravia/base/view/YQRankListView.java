/*
 * Draws an optional header view pinned to the top of a list and an optional footer view pinned to
 * the bottom, painted over the rows. The adapter must be a YQRankingListAdapter: setAdapter casts
 * it and registers it as the scroll listener, and the update methods ask it whether each pinned
 * view is pinned or hidden. setAdapter must run before either pinned-view setter, since both hand
 * the view to that adapter. onMeasure sizes the pinned views, onLayout places them and refreshes
 * their state, and dispatchDraw paints the visible ones.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.zalravia.base.adapter.YQRankingListAdapter;

/**
 * ---Description---
 * 在ListView底部或头部实现悬浮视图，遵循以下约定：
 * 1、若底部有Footer或头部有Header，必须继承自YQRankingListAdapter；
 * 2、在Footer或者Header处于悬浮状态时，必须绘制在除滚动条以外的所有视图之上；
 * ----------------
 */
public class YQRankListView extends YQXListView {
    private YQRankingListAdapter rankingAdapter;
    //悬浮视图
    private View pinnedFooter;
    private View pinnedHeader;
    /**
     * Shared by header and footer: when both are set, the footer is measured last, so its size is
     * the one both are laid out with.
     */
    private int pinnedWidth;
    private int pinnedHeight;
    /**
     * True while the footer is pinned; read by dispatchDraw and compared to detect the change
     * between hidden and pinned.
     */
    private boolean footerVisible = false;
    private boolean headerVisible = false;

    /**
     * Each query returns STATE_PINNED or STATE_HIDDEN; any other value leaves the pinned view's
     * flag unchanged.
     */
    public interface RankScrollCallback {
        int STATE_PINNED = 1;
        int STATE_HIDDEN = 0;

        int getFooterState(int firstItemPosition);

        int getHeaderState(int firstItemPosition);
    }

    public YQRankListView(Context context) {
        super(context);
    }

    public YQRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQRankListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //绘制在列表内容之上
        if (headerVisible) {
            // Drawn after super.dispatchDraw so the pinned view covers the rows beneath it.
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
        if (footerVisible) {
            drawChild(canvas, pinnedFooter, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //初始化悬浮视图位置

        if (pinnedHeader != null) {
            //放置在顶部
            pinnedHeader.layout(0, 0, pinnedWidth, pinnedHeight);
            // Recomputed after every layout pass so the state matches the current rows; the header
            // is keyed on the first visible position, the footer below on the last.
            updatePinnedHeader(getFirstVisiblePosition());
        }
        if (pinnedFooter != null) {
            //放置在底部
            pinnedFooter.layout(0, getHeight() - pinnedHeight, pinnedWidth, getHeight());
            updatePinnedFooter(getLastVisiblePosition());
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the list's own specs after super.onMeasure, and the size is stored for
        // onLayout.
        if (pinnedHeader != null) {
            //测量,可以通过pinnedHeader.getLayoutParams来设置视图大小
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedHeader.getMeasuredWidth();
            pinnedHeight = pinnedHeader.getMeasuredHeight();
        }

        if (pinnedFooter != null) {
            measureChild(pinnedFooter, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedFooter.getMeasuredWidth();
            pinnedHeight = pinnedFooter.getMeasuredHeight();
        }
    }

    public void updatePinnedFooter(int lastVisibleItemPosition) {
        if (pinnedFooter == null) {
            return;
        }
        // Padding and content handling run only on a transition: setFooterPadding when going from
        // hidden to pinned, showFooterContent when going from pinned to hidden.
        int visible = rankingAdapter.getFooterState(lastVisibleItemPosition);
        //判断状态
        switch (visible) {
            case YQRankListView.RankScrollCallback.STATE_PINNED: {
                //底部处于Pinned状态
                if (pinnedFooter.getBottom() != getBottom()) {
                    //在底部
                    pinnedFooter.layout(0, getHeight() - pinnedHeight, pinnedWidth,
                            getHeight());
                }
                if (!footerVisible) {
                    //设置padding不覆盖列表原有内容
                    setFooterPadding();
                }
                footerVisible = true;
            }
            break;
            case YQRankListView.RankScrollCallback.STATE_HIDDEN: {
                if (footerVisible) {
                    //原有内容
                    showFooterContent();
                }
                footerVisible = false;
                break;
            }
        }
    }

    public void updatePinnedHeader(int firstVisibleItemPosition) {
        if (pinnedHeader == null) {
            return;
        }
        // Unlike the footer, the header changes no padding; only its position and the drawing flag
        // are updated.
        int visible = rankingAdapter.getHeaderState(firstVisibleItemPosition);
        //判断状态
        switch (visible) {
            case YQRankListView.RankScrollCallback.STATE_PINNED: {
                //顶部处于Pinned状态
                if (pinnedHeader.getTop() != 0) {
                    //放置在顶部
                    pinnedHeader.layout(0,0, pinnedWidth,
                            pinnedHeight);
                }
                headerVisible = true;
            }
            break;
            case YQRankListView.RankScrollCallback.STATE_HIDDEN: {
                headerVisible = false;
                break;
            }
        }
    }

    /**
     * 设置底部固定View
     */
    public void setPinnedFooterView(View pinnedView) {
        this.pinnedFooter = pinnedView;
        // No layout is requested here, unlike the header setter, so the footer is measured and
        // placed on the next layout pass.
        this.rankingAdapter.setFooterView(pinnedView);
        if (pinnedFooter != null) {
            //去掉阴影
            setFadingEdgeLength(0);
        }
    }

    /**
     * 设置顶部固定View
     */
    public void setPinnedHeaderView(View pinnedView) {
        this.pinnedHeader = pinnedView;
        this.rankingAdapter.setHeaderView(pinnedView);
        if (pinnedHeader != null) {
            //去掉阴影
            setFadingEdgeLength(0);

        }
        // Triggers onMeasure and onLayout so the new header gets a size and position before it is
        // drawn.
        requestLayout(); //使其有效
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A null adapter casts to null and clears the scroll listener; an adapter of any other
        // type throws ClassCastException after super.setAdapter has already taken it.
        rankingAdapter = (YQRankingListAdapter) adapter;
        //加入监听，修改滚动状态
        setOnScrollListener(rankingAdapter);
    }
}
