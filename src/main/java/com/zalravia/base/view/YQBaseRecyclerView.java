/*
 * RecyclerView that swaps itself for an empty view when its adapter has no items. setAdapter moves
 * a data observer from the old adapter to the new one, and each reset, insert or removal it hears
 * calls updateEmptyState. Nothing is toggled until both an adapter and an empty view are set, and
 * either setter applies the state at once.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class YQBaseRecyclerView extends RecyclerView {

    private View emptyView;

    // 数据观察器，用于监听数据的变化
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public YQBaseRecyclerView(@NonNull Context context) {
        super(context);
    }

    public YQBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YQBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering keeps changes in a replaced adapter from toggling this view.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // 更新空状态，显示或隐藏占位视图
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // 更新空状态，显示或隐藏占位视图
        updateEmptyState();
    }

    // 更新空状态，显示或隐藏占位视图
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            // The two views are kept opposite: exactly one of them is visible after each update.
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
