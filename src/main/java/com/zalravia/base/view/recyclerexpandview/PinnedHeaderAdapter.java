/*
 * Base adapter for lists whose header rows can stay pinned at the top; subclasses decide which
 * positions are headers, and the pinned copy is created and bound through the adapter's own view
 * holder methods.
 */
package com.zalravia.base.view.recyclerexpandview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * header 的固定 需要adapter实现
 * {@link PinnedHeaderItemDecoration }
 */
public abstract class PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 返回是否需要固定 的头
     */
    public abstract boolean isPinnedHeader(int position);

    public void bindPinnedViewHolder(VH holder, int position) {
        this.onBindViewHolder(holder, position);
    }

    public RecyclerView.ViewHolder createPinnedViewHolder(ViewGroup parent, int viewType) {
        return this.onCreateViewHolder(parent, viewType);
    }
}
