/*
 * Turns RecyclerView scroll-state changes into calls on an optional PageData callback. Drag and
 * settle are passed straight on, and when scrolling stops it reports whether the last adapter item
 * is visible. The list must use a LinearLayoutManager, or the casts below throw.
 */
package com.zalravia.base.play.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class YQVideoChatPlanBScrollListener : RecyclerView.OnScrollListener() {
    var callback: PageData? = null

    interface PageData {
        fun onNotAtBottom()
        fun onBottomReached()
        fun onDragging()
        fun onSettling()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItem  = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem  = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val totalItemCount = (recyclerView.getAdapter()?.getItemCount() ?: 0)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // With 10 items the bottom is reached once position 9 is visible. With an empty
                // adapter both sides are -1, so the bottom is reported.
                val isBottom = lastVisibleItem >= totalItemCount - 1

                if (isBottom) {
                    callback?.onBottomReached()
                } else {
                    callback?.onNotAtBottom()
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                callback?.onDragging()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                callback?.onSettling()
            }
        }
    }
}
