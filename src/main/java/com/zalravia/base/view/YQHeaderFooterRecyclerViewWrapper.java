/*
 * Wraps a YQRecyclerViewAdapter so that the list shows extra header views before its items and
 * footer views after them. Positions run as headers, then inner items, then footers. Each header
 * or footer view is stored under its own view-type key, and getItemViewType, onCreateViewHolder
 * and the span logic use that key to tell these rows from inner rows. Inner rows are created and
 * bound by the inner adapter, with the position shifted down by the header count. Header changes
 * also go to the inner adapter through setHeaderViewCount. Within this class, only refreshAll
 * issues notifyDataSetChanged.
 */
package com.zalravia.base.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalravia.base.adapter.YQRecyclerViewAdapter;

/**
 * RecyclerView 列表顶部/底部添加view的适配器
 *
 * @param <T> 泛型
 */
public class YQHeaderFooterRecyclerViewWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Views keyed by view type. Because nextKey hands out rising keys, index order matches
     * insertion order, and getItemViewType relies on that.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    /**
     * View types start at 100000 (headers) and 200000 (footers) to keep them apart from each other
     * and from the inner adapter's small types, such as the level adapter's 0 and 1.
     */
    private static final int headerTypeBase = 100000;
    private static final int footerTypeBase = 200000;

    private YQRecyclerViewAdapter innerAdapter;

    public YQHeaderFooterRecyclerViewWrapper(YQRecyclerViewAdapter mInnerAdapter) {
        innerAdapter = mInnerAdapter;
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // With 2 headers, 5 inner items and 1 footer, positions 0 to 1 are headers, 2 to 6 are
        // inner items, and 7 is the footer.
        return position >= getHeaderCount() + getInnerCount();
    }

    private int getFooterCount() {
        return footerViews.size();
    }

    private int getInnerCount() {
        return innerAdapter.getItemCount();
    }

    /**
     * Unlike clearHeaders, this does not touch the inner adapter's header count.
     */
    public void clearFooters() {
        if (footerViews != null) footerViews.clear();
    }

    /**
     * Passes the new size, 0, so the inner adapter's header count is reset too.
     */
    public void clearHeaders() {
        headerViews.clear();
        notifyInnerInserted(headerViews.size());
    }

    @Override public int getItemCount() {
        return getHeaderCount() + getInnerCount() + getFooterCount();
    }

    /**
     * With 2 headers, 5 inner items and 1 footer, position 1 returns the second header key.
     * Position 4 asks the inner adapter about its item 2, and position 7 returns the footer key at
     * index 0.
     */
    @Override public int getItemViewType(int position) {
        if (isHeaderPosition(position)) return headerViews.keyAt(position);
        else if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getInnerCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    private void notifyInnerInserted(int size) {
        innerAdapter.setHeaderViewCount(size);
    }

    private static int nextKey(SparseArrayCompat<View> views, int key) {
        // Keys must stay unique and grow in insertion order.
        return views.size() == 0 ? key : Math.max(key, views.keyAt(views.size() - 1) + 1);
    }

    public void addFooter(View view) {
        // The key is the base plus the current footer count. The first footer gets 200000 and the
        // second gets 200001. A key at or below the last key is raised above it.
        footerViews.put(nextKey(footerViews, footerTypeBase + footerViews.size()), view);

    }

    /**
     * Header and footer rows keep their stored view, so nothing is bound for them. Inner rows get
     * the position minus the header count.
     */
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) return;
        if (isFooterPosition(position)) return;
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    /**
     * Forwards the attach to the inner adapter first. For a grid, it then replaces the span lookup
     * so that header and footer rows take the full span count. The previous lookup still answers
     * for inner rows, and with no previous lookup each inner row takes one span.
     */
    @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (headerViews.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (footerViews.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) return spanSizeLookup.getSpanSize(position);
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());

        }
    }

    /**
     * A type found among the header or footer keys gets a plain holder around that stored view
     * itself. Every other type goes to the inner adapter.
     */
    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return new HeaderFooterViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new HeaderFooterViewHolder(footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * In a staggered grid, header and footer items are marked full-span so they stretch across all
     * columns.
     */
    @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public void addFooterOfType(View view, int type) {
        // The key adds the type on top of the base and count. With 1 existing footer and type 5,
        // the key is 200006.
        if (footerViews != null) footerViews.put(nextKey(footerViews, footerTypeBase + footerViews.size() + type), view);
    }

    /**
     * Unlike addFooter, the start key also counts the headers. With 2 headers and 1 footer, it
     * starts at 200003.
     */
    public void addFooterWithoutRefresh(View view) {
        footerViews.put(nextKey(footerViews, footerTypeBase + headerViews.size() + footerViews.size()), view);
    }

    public void addHeader(View view) {
        headerViews.put(nextKey(headerViews, headerTypeBase + headerViews.size()), view);
        notifyInnerInserted(headerViews.size());
    }

    /**
     * The start key also counts the footers. With 1 footer and 1 header, the new header starts at
     * 100002.
     */
    public void addHeaderWithFooterOffset(View view) {
        headerViews.put(nextKey(headerViews, headerTypeBase + footerViews.size() + headerViews.size()), view);
        notifyInnerInserted(headerViews.size());
    }

    /**
     * Returns the wrapper's own array, not a copy, so changes made through it change the wrapper's
     * rows.
     */
    public static SparseArrayCompat getHeaderViews(YQHeaderFooterRecyclerViewWrapper headerFooterRecyclerViewWrapper) {
        return headerFooterRecyclerViewWrapper.headerViews;
    }
    public static SparseArrayCompat getFooterViews(YQHeaderFooterRecyclerViewWrapper headerFooterRecyclerViewWrapper) {
        return headerFooterRecyclerViewWrapper.footerViews;
    }
    /**
     * Call this after adding or clearing headers or footers so the RecyclerView rebuilds its rows.
     */
    public void refreshAll() {
        notifyDataSetChanged();
    }

    private int getRealPosition(int position){
        return position - headerViews.size();
    }

    public int getHeaderCount(){
        return headerViews.size();
    }

    /**
     * Inner position 3 with 2 headers becomes 5.
     */
    public int toWrappedPosition(int innerPosition){ //innerAdapter的position转换为外部的
        return innerPosition + headerViews.size();
    }

    /**
     * Subtracts the header count from getAdapterPosition, so a header holder gives a negative
     * value. Any argument that is not a ViewHolder throws a RuntimeException.
     */
    public int getPositionOf(Object viewHolder){
        if(!(viewHolder instanceof RecyclerView.ViewHolder)){
            throw new RuntimeException("object must be a type of RecyclerView.ViewHolder");
        }
        return getRealPosition(((RecyclerView.ViewHolder) viewHolder).getAdapterPosition());
    }

    public YQRecyclerViewAdapter getInnerAdapter(){
        return innerAdapter;
    }

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
