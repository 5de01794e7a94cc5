// Stand-in for com.chad.library.adapter.base.listener.OnItemDragListener of BaseRecyclerViewAdapterHelper 2.x
// (not served by a registry): told when a dragged item starts, moves and is dropped.
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
