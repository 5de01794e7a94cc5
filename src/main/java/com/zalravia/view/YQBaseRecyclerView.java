/*
 * A RecyclerView that shows an empty view in its place when its adapter has no items. An observer
 * stays registered on the current adapter, and updateEmptyView recomputes the swap each time the
 * adapter or the empty view is set.
 */
package com.zalravia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class YQBaseRecyclerView extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver adapterDataObserver = new AdapterEmptyObserver(this);

    public YQBaseRecyclerView(Context context) {
        super(context);
    }

    public YQBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // The old adapter is unregistered first so it stops notifying this view.
        Adapter oldAdapter = getAdapter();

        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    final void updateEmptyView() {
        // Unless both an empty view and an adapter exist, visibility is left alone.
        if (emptyView != null && getAdapter() != null) {
            boolean showEmptyView = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
            // The list and the empty view always get opposite visibility: 0 items shows the empty
            // view and hides the list.
            YQBaseRecyclerView.this.setVisibility(showEmptyView ? GONE : VISIBLE);
        }
    }
}
