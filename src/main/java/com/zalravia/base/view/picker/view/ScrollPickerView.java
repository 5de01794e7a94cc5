package com.zalravia.base.view.picker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.ui.view.picker.PageData;

/**
 * Wheel picker: a vertical list that shows the adapter's visible count of rows, snaps a row onto the
 * selected slot (the adapter's offset) when scrolling stops, and tells the adapter which row is
 * selected (PageData.updateItemSelection, which restyles it and notifies the select listener).
 * Two lines in the adapter's highlight colour mark the selected slot.
 */
public class ScrollPickerView extends RecyclerView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private boolean initialScrollDone;

    public ScrollPickerView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        itemHeight = 0;
        initialScrollDone = false;
        PageData data = pageData();
        linePaint.setColor(data != null ? data.getHighlightColor() : 0);
        requestLayout();
    }

    @Nullable
    private PageData pageData() {
        Adapter adapter = getAdapter();
        return adapter instanceof PageData ? (PageData) adapter : null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        PageData data = pageData();
        Adapter adapter = getAdapter();
        if (data == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (itemHeight == 0) {
            // Rows are bound at the selected text size, the tallest they get.
            ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(0));
            adapter.bindViewHolder(holder, 0);
            int width = getMeasuredWidth();
            holder.itemView.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = holder.itemView.getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), itemHeight * Math.max(1, data.getVisibleCount()));
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Equal row heights keep every row on the slot grid.
        if (itemHeight > 0 && child.getMinimumHeight() != itemHeight) {
            child.setMinimumHeight(itemHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        PageData data = pageData();
        if (!initialScrollDone && data != null && itemHeight > 0 && getLayoutManager() instanceof LinearLayoutManager) {
            initialScrollDone = true;
            // The first visible row is the one that puts data row initialPosition on the selected slot.
            int last = Math.max(0, getAdapter().getItemCount() - data.getVisibleCount());
            int position = Math.max(0, Math.min(data.getInitialPosition(), last));
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            post(this::updateSelection);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateSelection();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            snapToSlot();
        }
    }

    /** Scrolls the nearest row onto the slot grid; updateSelection follows through onScrolled. */
    private void snapToSlot() {
        View first = firstVisibleChild();
        if (first == null || itemHeight == 0) {
            return;
        }
        int top = first.getTop();
        if (top == 0) {
            updateSelection();
        } else if (-top > itemHeight / 2) {
            smoothScrollBy(0, itemHeight + top);
        } else {
            smoothScrollBy(0, top);
        }
    }

    @Nullable
    private View firstVisibleChild() {
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getBottom() > 0 && (first == null || child.getTop() < first.getTop())) {
                first = child;
            }
        }
        return first;
    }

    /** The row whose centre lies in the selected slot is active; every other visible row is not. */
    private void updateSelection() {
        PageData data = pageData();
        if (data == null || itemHeight == 0) {
            return;
        }
        int slotTop = data.getOffsetValue() * itemHeight;
        int slotBottom = slotTop + itemHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int centre = (child.getTop() + child.getBottom()) / 2;
            data.updateItemSelection(child, centre >= slotTop && centre < slotBottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        PageData data = pageData();
        if (data == null || itemHeight == 0 || linePaint.getColor() == 0) {
            return;
        }
        float top = data.getOffsetValue() * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
