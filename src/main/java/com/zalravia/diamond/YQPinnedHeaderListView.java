/*
 * Keeps a section header drawn over the top of a task list, labelled with the type of the first
 * visible task. The header slides upward when the next row starts a new section. Scroll events and
 * every layout pass call updatePinnedHeader with the first visible position. That method picks a
 * case from getSectionType, sets the label, positions the header and sets headerVisible. onMeasure
 * sizes the header and dispatchDraw paints it over the rows. A header appears only after
 * setPinnedHeaderView, and the adapter must be set before any scroll or layout once a header
 * exists.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;

import app.main.task.TaskAdapter;

/**
 * ListView that draws a section header over its top edge, labelled from the first visible item.
 * The adapter must be a TaskAdapter whose items are Tasks.
 */
public class YQPinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Never added as a child. It is measured, laid out and drawn by hand in this list's
     * coordinates.
     */
    private View pinnedHeaderView;
    private int headerWidth;
    private int headerHeight;
    private TaskAdapter adapter;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SECTION = 2;
    private TextView headerTextView;
    /**
     * dispatchDraw paints the header only while this is true. TYPE_NONE clears it.
     */
    private boolean headerVisible;

    public YQPinnedHeaderListView(Context context) {
        super(context);
        initScrollListener();
    }

    public YQPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public YQPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener(){
        // The list listens to its own scrolling. Another setOnScrollListener call replaces this
        // one, and header updates then stop.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn after super, so the header covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            // Layout first puts the header back at the top. updatePinnedHeader may then shift it
            // at a section boundary.
            pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        updatePinnedHeader(firstVisiblePosition);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // Measured with the list's own specs, so the header's match-parent width takes the
            // list's width.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeaderView.getMeasuredWidth();
            headerHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    /**
     * Checks the row after the first visible one. A section title there gives TYPE_SECTION, a
     * normal row gives TYPE_ITEM, and a negative position or an empty adapter gives TYPE_NONE. For
     * example, first visible 4 with item 5 a title gives TYPE_SECTION.
     */
    private int getSectionType(int currentSectionFirstVisibleItem){
        if (currentSectionFirstVisibleItem < 0) {
            return TYPE_NONE;
        }
        if (adapter.getCount() == 0) {
            return TYPE_NONE;
        }
        // The last row has no next item and keeps the header pinned.
        if (currentSectionFirstVisibleItem + 1 >= adapter.getItems().size()) {
            return TYPE_ITEM;
        }
        YQTaskMyModel.TaskGroups.Tasks task = adapter.getItems().get(currentSectionFirstVisibleItem + 1);
        if (task.isSectionTitle()) {
            return TYPE_SECTION;
        } else {
            return TYPE_ITEM;
        }
    }

    private void updatePinnedHeader(int currentSectionFirstVisibleItem) {
        if (pinnedHeaderView == null) {
            return;
        }
        int sectionType = getSectionType(currentSectionFirstVisibleItem);
        // The label is set before positioning, even for TYPE_NONE, where the header is then
        // hidden.
        setHeaderData(currentSectionFirstVisibleItem);
        switch (sectionType) {
            case TYPE_NONE:
                headerVisible = false;
                break;
            case TYPE_ITEM:
                // Lays the header out again only when it was pushed away, instead of on every
                // scroll event.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case TYPE_SECTION:
                View itemView = getChildAt(0);
                int headerTop = 0;
                // When the first visible row's bottom is above the header's height, the header
                // moves up so that its bottom meets that row's bottom, and the next title seems to
                // push it out. For example, height 40 and bottom 25 give headerTop -15, so the
                // header spans -15 to 25.
                if (itemView.getBottom() < pinnedHeaderView.getHeight()) {
                    headerTop = itemView.getBottom() - pinnedHeaderView.getHeight();
                } else {
                    headerTop = 0;
                }
                if (pinnedHeaderView.getTop() != headerTop) {
                    pinnedHeaderView.layout(0, headerTop, headerWidth, headerHeight + headerTop);
                }
                headerVisible = true;
                break;
            default:
                break;
        }
    }

    private void setHeaderData(int position) {
        if (position < 0) {
            return;
        }
        if (adapter.getCount() == 0) {
            return;
        }
        // The position indexes the adapter's task list, and the task's type becomes the header
        // label.
        YQTaskMyModel.TaskGroups.Tasks task = adapter.getItems().get(position);
        String typeName = task.getType();
        headerTextView.setText(typeName);
    }

    public void setPinnedHeaderView(View pinnedHeaderView) {
        this.pinnedHeaderView = pinnedHeaderView;

        // These layout params let measureChild treat the header as a full-width, wrap-height row.
        this.pinnedHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // The header view must contain R.id.group_name, because setHeaderData writes the label
        // into it.
        headerTextView = (TextView)pinnedHeaderView.findViewById(R.id.group_name);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that is not a TaskAdapter throws ClassCastException here.
        this.adapter = (TaskAdapter) adapter;
    }
}
