/*
 * Shows a list of chapter and level rows with a chapter title pinned over its top edge. After
 * every scroll and layout, updateStickyHeader puts the chapter of the first visible row into the
 * pinned TextView. It then checks the next row: if that row is a chapter, the title is shifted up
 * so the incoming row pushes it out. The pinned view is measured, laid out and drawn by hand.
 * setStickyHeaderView must run before the first measure, and a non-null adapter must be a
 * YQMissionDetailLevelListAdapter.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

/**
 * 关卡列表粘性头部组件
 */

public class YQLevelStickyHeaderRecyclerView extends YQBaseRecyclerView {

    private boolean headerVisible;
    private TextView stickyHeader;
    private int headerWidth;
    private int headerHeight;
    private YQMissionDetailLevelListAdapter adapter;
    /**
     * Results of getItemTypeAt only, separate from the adapter's own view types.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_LEVEL = 1;
    private static final int TYPE_CHAPTER = 2;

    public YQLevelStickyHeaderRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public YQLevelStickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YQLevelStickyHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // init installs a LinearLayoutManager, so this cast holds unless the layout manager is
            // replaced.
            onFirstVisibleChanged(YQLevelStickyHeaderRecyclerView.this,
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
    };

    private void init(Context context) {
        addOnScrollListener(scrollListener);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it appears above them.
        if (headerVisible) {
            drawChild(canvas, stickyHeader, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyHeader.layout(0, 0, headerWidth, headerHeight);
        updateStickyHeader(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureChild(stickyHeader, widthSpec, heightSpec);
        headerWidth = stickyHeader.getMeasuredWidth();
        headerHeight = stickyHeader.getMeasuredHeight();
    }

    public static void onFirstVisibleChanged(YQLevelStickyHeaderRecyclerView view, int firstVisibleItemPos) {
        view.updateStickyHeader(firstVisibleItemPos);
    }

    /**
     * Reports the type of the row after i, not row i itself. It gives TYPE_NONE for a negative
     * index, a missing adapter or list, or when i is the last row.
     */
    private int getItemTypeAt(int i) {
        if (i < 0)
            return TYPE_NONE;
        if (adapter == null || adapter.getItemCount() < 0)
            return TYPE_NONE;
        if (adapter.getDataList() == null || i + 1 >= adapter.getDataList().size())
            return TYPE_NONE;
        return adapter.getDataList().get(i + 1).isChapter() ? TYPE_CHAPTER : TYPE_LEVEL;
    }

    private void updateStickyHeader(int firstVisibleItemPos) {
        // findFirstVisibleItemPosition returns -1 when no row is shown, so the lookup falls back
        // to row 0.
        if (firstVisibleItemPos < 0) {
            firstVisibleItemPos = 0;
        }
        int type = getItemTypeAt(firstVisibleItemPos);
        if(null != adapter && null != adapter.getDataList() && 0 != adapter.getDataList().size()) {
            stickyHeader.setText(adapter.getDataList().get(firstVisibleItemPos).getChapter());
        }
        switch (type) {
            case TYPE_NONE: {
                headerVisible = false;
                break;
            }
            case TYPE_LEVEL: {
                // Moves the title back to the top if an earlier chapter push had shifted it.
                if (stickyHeader.getTop() != 0) {
                    stickyHeader.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            }
            case TYPE_CHAPTER: {
                int top = getChildAt(0).getBottom();
                int height = stickyHeader.getHeight();
                // A title height of 60 and a first-child bottom of 40 give y = -20. The title is
                // then laid out from -20 to 40, so its bottom meets the next chapter row. Once the
                // child's bottom reaches 60, y is 0.
                int y = top < height ? top - height : 0;
                if (stickyHeader.getTop() != y) {
                    stickyHeader.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A non-null adapter of any other type throws ClassCastException here.
        super.setAdapter(adapter);
        this.adapter = (YQMissionDetailLevelListAdapter) adapter;
    }

    /**
     * 设置粘性头部view
     * @param stickyHeaderView
     */
    public void setStickyHeaderView(View stickyHeaderView){
        // Only the TextView with id mission_detail_chapter inside the given view is measured and
        // drawn. The given view itself just gets full-width, wrap-height params.
        stickyHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stickyHeader = (TextView)stickyHeaderView.findViewById(R.id.mission_detail_chapter);
    }

}
