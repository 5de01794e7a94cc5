/*
 * Reports each RecyclerView item once as it becomes visible after scrolling stops.
 * bindScrollListener fills the seen-key map from the collection ids and attaches a scroll
 * listener. When scrolling goes idle, checkVisibleItems asks the layout manager for the visible
 * position range. reportItemExposure then reads each visible view's tag and calls the listener for
 * keys not yet in the map. triggerExposure runs the same check on demand, and clearExposure
 * empties the map so that items can be reported again.
 */
package app.util;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;

import app.common.click.FastClickChecker;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureTracker3 {
    private ItemExposureListener itemCallback;
    private List<Integer> collectionIds;
    private boolean enabled = true;
    /**
     * Keys already seen; bindScrollListener, clearExposure and reportItemExposure all share it,
     * and a key present here stops the callback.
     */
    private ConcurrentHashMap<String, Integer> exposedKeys = new ConcurrentHashMap();

    public interface ItemExposureListener {
        void onItemExposed(YQTogetherCourseQuery itemData);
    }

    // Smallest first position and largest last position over all spans.
    private int[] mergeRange(int[] tops, int[] bottoms) {
        // For example, spans with first positions {3, 4} and last positions {7, 9} merge to {3,
        // 9}.
        int topLimit = tops[0];
        int bottomLimit = bottoms[0];
        for (int i = 1; i < tops.length; i++) {
            if (topLimit > tops[i]) {
                topLimit = tops[i];
            }
        }
        for (int j = 1; j < bottoms.length; j++) {
            if (bottomLimit < bottoms[j]) {
                bottomLimit = bottoms[j];
            }
        }
        return new int[]{topLimit, bottomLimit};
    }

    private int[] gridRange(GridLayoutManager layoutManager) {
        int top = layoutManager.findFirstVisibleItemPosition();
        int bottom = layoutManager.findLastVisibleItemPosition();
        return new int[]{top, bottom};
    }

    private int[] linearRange(LinearLayoutManager layoutManager) {
        int top = layoutManager.findFirstVisibleItemPosition();
        int bottom = layoutManager.findLastVisibleItemPosition();
        return new int[]{top, bottom};
    }

    private int[] staggeredRange(StaggeredGridLayoutManager layoutManager) {
        // Each span reports its own first and last visible position, so both arrays are sized to
        // the span count and then merged into one range.
        int[] topPositions = new int[layoutManager.getSpanCount()];
        int[] bottomPositions = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(topPositions);
        layoutManager.findLastVisibleItemPositions(bottomPositions);
        return mergeRange(topPositions, bottomPositions);
    }

    private void checkVisibleItems(RecyclerView recyclerView) {
        // Nothing is reported while the list is hidden, not shown in a visible hierarchy, or fully
        // clipped off screen.
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isShown() || !recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        try {
            // If the layout manager is none of the handled types, the default {0, 0} leaves only
            // position 0 to be checked.
            int[] edge = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                edge = linearRange((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof GridLayoutManager) {
                edge = gridRange((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                edge = staggeredRange((StaggeredGridLayoutManager) layoutManager);
            }
            if (edge == null || edge.length < 2) {
                return;
            }
            // Positions with no laid-out view return null from findViewByPosition and are skipped
            // in reportItemExposure; an exception from any item is caught below and ends the rest
            // of the range.
            for (int i = edge[0]; i <= edge[1]; i++) {
                View child = layoutManager.findViewByPosition(i);
                reportItemExposure(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void triggerExposure(ExposureTracker3 tracker, RecyclerView recyclerView) {
        tracker.checkVisibleItems(recyclerView);
    }

    public void clearExposure() {
        // collectionIds is the caller's own list object, so clearing it here also empties it for
        // the caller.
        this.exposedKeys.clear();
        if (this.collectionIds != null) {
            this.collectionIds.clear();
        }
    }

    public void setCollectionIds(List<Integer> collectionListIds) {
        this.collectionIds = collectionListIds;
    }

    public void setItemCallback(ItemExposureListener itemBatch) {
        this.itemCallback = itemBatch;
    }

    public void bindScrollListener(RecyclerView recyclerView) {
        // Seeding happens at bind time, so setCollectionIds must be called before this for the ids
        // to take effect.
        this.exposedKeys.clear();
        if (this.collectionIds != null) {
            for (Integer courseId : this.collectionIds) {
                this.exposedKeys.put(String.valueOf(courseId), courseId);
            }
        }
        // Each call adds one more scroll listener, and none is added if the list is not visible at
        // bind time.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Checks run only when scrolling comes to rest, and are skipped whenever
                        // FastClickChecker.isFastClick returns true.
                        if (FastClickChecker.isFastClick()) {
                            return;
                        }
                        ExposureTracker3.triggerExposure(ExposureTracker3.this, recyclerView);
                    }
                }
            });
        }
    }

    // Reports an item only the first time its key is seen.
    private void reportItemExposure(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view.getTag() == null) {
            return;
        }
        // The tag must be a YQTogetherCourseQuery; any other type throws ClassCastException, which
        // checkVisibleItems catches.
        YQTogetherCourseQuery item = (YQTogetherCourseQuery) view.getTag();
        String itemKey = String.valueOf(item);
        if (TextUtils.isEmpty(itemKey)) {
            return;
        }
        if (!this.exposedKeys.containsKey(itemKey)) {
            // setItemCallback must be called first, because the callback is used here without a
            // null check.
            this.itemCallback.onItemExposed(item);
        }
        // The key is recorded even when it is already present, so the callback fires once for each
        // key until clearExposure or a new bind.
        this.exposedKeys.put(itemKey, item.getCourseData().getId());
    }
}
