/*
 * Shows either a RecyclerView or a separate empty view, depending on whether the adapter has any
 * items. setAdapter moves one shared observer from the old adapter to the new one. Both setAdapter
 * and setEmptyView refresh the visibility at once.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 重写了RecyclerView的BaseRecyclerView, 用于在RecyclerView的adapter为空时显示指定的布局
 */

public class BaseRecyclerView extends RecyclerView {

    private View emptyView;

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 注册的观察器
     */
    private final AdapterDataObserver adapterObserver = new EmptyViewObserver(this);

    void updateEmptyState() {
        boolean isEmpty;
        // Does nothing until both an adapter and an empty view are set; after that exactly one of
        // the two views is visible.
        if (getAdapter() != null && emptyView != null) {
            isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }

    /**
     * 设置相应adapter为空的布局
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first stops the old adapter's changes from reaching this view.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyState();
    }

}
