/*
 * Draws a pinned chapter header over a level list, showing the chapter of the first visible row
 * and pushing the header up when the next row is itself a chapter. The header TextView from
 * setStickyHeaderView is measured in onMeasure, placed in onLayout and drawn over the rows in
 * dispatchDraw. The scroll listener and onLayout both feed the first visible position into
 * updateStickyHeader. The header must be set before the first measure, and the adapter must be a
 * YQMissionDetailLevelListAdapter.
 */
package com.zalravia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.base.view.YQMissionDetailLevelListAdapter;
import com.zalravia.logicprocessor.model.mission.YQChapterLevelDetail;
import com.zalravia.R;

public class YQLevelStickyHeaderRecyclerView extends YQBaseRecyclerView {

    private TextView stickyHeader;

    /**
     * Assigned by setAdapter through an unconditional cast.
     */
    private YQMissionDetailLevelListAdapter levelAdapter;

    private boolean stickyVisible;

    private int headerWidth;
    private int headerHeight;

    private RecyclerView.OnScrollListener scrollListener = new LevelStickyScrollListener(this);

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

    private void init(Context context) {
        addOnScrollListener(scrollListener);
        setLayoutManager(new LinearLayoutManager(context));
    }

    final void updateStickyHeader(final int firstVisibleItem) {
        // NO_POSITION from an empty list is clamped to 0.
        int first = firstVisibleItem < 0 ? 0 : firstVisibleItem;
        final int stickyType = getStickyType(first);
        // The text comes from the row at first, using getChapter, and only when the data list is
        // non-empty.
        if (levelAdapter != null && levelAdapter.getDataList() != null && levelAdapter.getDataList().size() != 0) {
            YQChapterLevelDetail lesson = levelAdapter.getDataList().get(first);
            stickyHeader.setText(lesson.getChapter());
        }

        switch (stickyType) {
            case 1:
                int top = stickyHeader.getTop();
                if(top != 0){
                    stickyHeader.layout(0, 0, headerWidth, headerHeight);
                }
                stickyVisible = true;
                break;

            case 2:
                // With a 40 px header and a first child whose bottom is at 25, dtop = −15, so the
                // header slides up with the outgoing row. A bottom of 40 or more keeps the header
                // at the top.
                View firstItemView = getChildAt(0);
                int firstItemBottom = firstItemView.getBottom();
                int headerHeight = stickyHeader.getHeight();
                int dtop = 0;
                if (firstItemBottom < headerHeight) {
                    dtop = firstItemBottom - headerHeight;
                }
                int stickyHeaderTop = stickyHeader.getTop();
                if (stickyHeaderTop != dtop) {
                    stickyHeader.layout(0, dtop, headerWidth, this.headerHeight + dtop);
                }
                stickyVisible = true;
                break;

            case 0:
                stickyVisible = false;
        }
    }

    private int getStickyType(int first) {
        if (first < 0) {
            return 0;
        } else {
            // The header is shown only when a next row exists after first. The last row, a null
            // adapter or null data all give type 0 and hide it.
            if (levelAdapter == null || levelAdapter.getItemCount() <= first + 1) {
                return 0;
            }
            if (levelAdapter.getDataList() == null || levelAdapter.getDataList().size() <= first + 1) {
                return 0;
            }

            // A chapter row coming next pushes the header; any other row keeps it pinned.
            return levelAdapter.getDataList().get(first+1).isChapter() ? 2 : 1;
        }
    }

    public void setStickyHeaderView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The header gets full width and wrap-content height. Only the inner TextView is kept and
        // drawn directly; it is never added as a child.
        stickyHeader = (TextView) view.findViewById(R.id.mission_detail_chapter);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Any adapter other than YQMissionDetailLevelListAdapter fails this cast; null passes.
        levelAdapter =  (YQMissionDetailLevelListAdapter) adapter;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyVisible) {
            drawChild(canvas, stickyHeader, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header is reset to the top first, and updateStickyHeader then applies any push
        // offset.
        stickyHeader.layout(0, 0, headerWidth, headerHeight);
        updateStickyHeader(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureChild(stickyHeader, widthSpec, heightSpec);
        headerWidth = stickyHeader.getMeasuredWidth();
        headerHeight = stickyHeader.getMeasuredHeight();
    }
}
