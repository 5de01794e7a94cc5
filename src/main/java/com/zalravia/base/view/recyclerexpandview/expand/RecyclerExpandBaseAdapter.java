/*
 * Base adapter that flattens a list of expandable groups into rows: each group takes one row,
 * followed by its children only while expanded, and group rows serve as the pinned headers.
 * getItemCount walks the groups to count rows and, as a side effect, fills positionIndex with each
 * row's group index, child index (-1 for the group row) and child count. getItemViewType
 * recomputes group or child from the groups on every call, without using positionIndex.
 */
package com.zalravia.base.view.recyclerexpandview.expand;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.model.ExpandableGroup;
import app.expandable.model.ExpandableItemPosition;

import com.zalravia.base.view.recyclerexpandview.PinnedHeaderAdapter;

import java.util.List;

/**
 * expandableRecyclerView 的adapter
 */
public abstract class RecyclerExpandBaseAdapter<G, C, VH extends RecyclerView.ViewHolder> extends PinnedHeaderAdapter<VH> {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;
    /**
     * A null or empty list gives zero rows.
     */
    public List<ExpandableGroup<G, C>> dataList;
    // group position index
    // key：position，value：ExpandableItemPosition
    public SparseArray<ExpandableItemPosition> positionIndex;

    public RecyclerExpandBaseAdapter() {
        this(null);
    }

    public RecyclerExpandBaseAdapter(List<ExpandableGroup<G, C>> dataList) {
        this.dataList = dataList;
        positionIndex = new SparseArray<>();

    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (dataList == null || dataList.isEmpty()) {
            return itemCount;
        }

        for (int i = 0; i < dataList.size(); i++) {
            ExpandableGroup<G, C> group = dataList.get(i);
            // 每个 group 至少有1个
            int position = itemCount + 1;
            //当前childCount
            int childCount = group.getChildren() == null ? 0 : group.getChildren().size();
            ExpandableItemPosition itemPosition = new ExpandableItemPosition(i, -1, childCount);
            // Entries are overwritten, not removed, here; only setDataList clears the index.
            positionIndex.put(itemCount, itemPosition);

            if (group.getChildren() != null && group.isExpanded()) {
                position += group.getChildren().size();
            }
            for (int j = itemCount + 1; j < position; j++) {
                ExpandableItemPosition itemPosition1 = new ExpandableItemPosition(i, j - itemCount - 1, childCount);
                positionIndex.put(j, itemPosition1);
            }

            // 此时position为下一组的起始位置
            itemCount = position;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = 0;
        for (ExpandableGroup<G, C> group : dataList) {
            itemCount += 1;
            // The group row is the first slot of its group; in the trace above, position 3 passes
            // A (end 3) and matches B's row.
            if (position == itemCount - 1) {
                return TYPE_GROUP;
            }

            if (group.getChildren() != null && group.isExpanded()) {
                itemCount += group.getChildren().size();
            }

            // A negative position also lands here as TYPE_CHILD, since it is below the first
            // group's end.
            if (position < itemCount) {
                return TYPE_CHILD;
            }
        }
        // Reached for positions at or past the row count, e.g. 4 in the trace above.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    public List<ExpandableGroup<G, C>> getDataList() {
        return dataList;
    }

    public void setDataList(List<ExpandableGroup<G, C>> dataList) {
        this.dataList = dataList;
        // The index is rebuilt on the next getItemCount call.
        positionIndex.clear();
        notifyDataSetChanged();
    }

    public boolean isPinnedHeader(int position) {
        return getItemViewType(position) == TYPE_GROUP;
    }
}
