/*
 * Draws a pinned header over a lesson list that shows the type name of the first visible row, and
 * pushes the header up when the next row starts a new type folder. The header TextView comes from
 * setStickyHeaderView, is measured in onMeasure, placed in onLayout and drawn over the children in
 * dispatchDraw. Both the scroll listener and onLayout feed the first visible position into
 * updateStickyHeader. setStickyHeaderView must be called before the first measure, because
 * onMeasure and onLayout use the header directly.
 */
package com.zalravia.view;

import com.zalravia.base.view.YQBaseRecyclerView;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.adapter.LessonGroupAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.R;

public class YQLessonStickyHeaderRecyclerView extends YQBaseRecyclerView {
    private TextView stickyHeader;

    /**
     * Set only for YQLessonListAdapter or LessonGroupAdapter; it stays null for other adapter
     * types.
     */
    private BaseListAdapter<YQLesson, RecyclerView.ViewHolder> lessonAdapter;

    /**
     * Decides whether dispatchDraw paints the header at all.
     */
    private boolean stickyVisible;

    private int headerWidth;
    private int headerHeight;

    private RecyclerView.OnScrollListener scrollListener = new LessonStickyScrollListener(this);

    public YQLessonStickyHeaderRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public YQLessonStickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YQLessonStickyHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        addOnScrollListener(scrollListener);
        // onLayout casts the layout manager to LinearLayoutManager, so it is installed here.
        setLayoutManager(new LinearLayoutManager(context));
    }

    final void updateStickyHeader(final int firstVisibleItem) {
        // A negative position, which is what an empty list reports, is clamped to 0.
        int first = firstVisibleItem < 0 ? 0 : firstVisibleItem;
        final int stickyType = getStickyType(first);
        // The header text comes from the data row at first, so the data list must contain that
        // index.
        if (lessonAdapter != null && lessonAdapter.getItemCount() > 0) {
            YQLesson lesson = lessonAdapter.getDataList().get(first);
            stickyHeader.setText(lesson.getTypeName());
        }

        // Type 0 hides the header, type 1 pins it at the top, and type 2 pushes it up by the first
        // child's bottom edge.
        switch (stickyType) {
            case 1:
                int top = stickyHeader.getTop();
                if(top != 0){
                    stickyHeader.layout(0, 0, headerWidth, headerHeight);
                }
                stickyVisible = true;
                break;

            case 2:
                // For example, with a 40 px header and a first child whose bottom is at 25, dtop =
                // −15. The header spans −15 to 25, so its bottom follows the outgoing row up. A
                // bottom at 40 or more keeps dtop at 0.
                View firstItemView = getChildAt(0);
                int firstItemBottom = firstItemView.getBottom();
                int headerHeight = stickyHeader.getHeight();
                int dtop = 0;
                if (firstItemBottom < headerHeight) {
                    dtop = firstItemBottom - headerHeight;
                }
                int stickyHeaderTop = stickyHeader.getTop();
                // The header is laid out again only when its top actually changes, not on every
                // scroll callback.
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
        // At position 0 the list's own first row is visible, so no pinned header is shown.
        if (first <= 0) {
            return 0;
        } else {
            if (lessonAdapter.getItemCount() <= 0) {
                return 0;
            }

            // Looks one row ahead. If the next row begins a new type folder, the header is pushed;
            // the last row has no next row and keeps the header pinned.
            if (first + 1 >= lessonAdapter.getDataList().size()) {
                return 1;
            }
            return lessonAdapter.getDataList().get(first + 1).isTypeFolder() ? 2 : 1;
        }
    }

    public void setStickyHeaderView(View view) {
        // The header gets full width and wrap-content height. Only the TextView with id
        // mission_detail_chapter is kept; it is measured, laid out and drawn directly without
        // being added as a child.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        stickyHeader = (TextView) view.findViewById(R.id.mission_detail_chapter);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if(adapter instanceof YQLessonListAdapter){
            lessonAdapter = (YQLessonListAdapter) adapter;
        }else if(adapter instanceof LessonGroupAdapter){
            lessonAdapter = (LessonGroupAdapter) adapter;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyVisible) {
            // Drawing after super.dispatchDraw puts the header on top of the list rows.
            drawChild(canvas, stickyHeader, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header is reset to the top first; updateStickyHeader then moves it if it is being
        // pushed.
        stickyHeader.layout(0, 0, headerWidth, headerHeight);
        updateStickyHeader(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The header is measured with the list's own specs, and its size is cached for the layout
        // calls.
        measureChild(stickyHeader, widthSpec, heightSpec);
        headerWidth = stickyHeader.getMeasuredWidth();
        headerHeight = stickyHeader.getMeasuredHeight();
    }
}
