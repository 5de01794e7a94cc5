/*
 * Reports each tagged GridView cell the first time it is seen on screen, passing it to one
 * listener and remembering its key in a shared map. bindGrid and bindGridOnce clear that map and
 * then install a scroll listener whose callbacks run one of the two scan methods. Each scan hands
 * child views to checkViewExposure, which applies the visibility, tag and duplicate checks and
 * calls the listener. setBatchListener must be called before scans run, because without a listener
 * nothing is reported or recorded.
 */
package app.util;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：曝光打点
 */
public class ExposureTracker<T>  {
    /**
     * Keys are String.valueOf of the tag, so tags that print the same text, such as Integer 5 and
     * String "5", count as one exposure.
     */
    private ConcurrentHashMap<String, T> visibleTags;
    private int tagKey;
    private ExposureListener<T> batchListener;
    /**
     * Gates the scan in the first onScroll of bindGridOnce; it is set false there, and no method
     * shown sets it back to true, clearVisibleTags included.
     */
    private boolean needsInitialScan = true;

    public interface ExposureListener<T> {
        void onItemExposed(T item);
    }

    public ExposureTracker(int tagKey) {
        visibleTags = new ConcurrentHashMap<String, T>();
        this.tagKey = tagKey;
    }

    @SuppressWarnings("unchecked")
    private void scanChildren(GridView gridView, int firstVisibleItem,
                                int visibleItemCount) {
        if (gridView == null || gridView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The bound reduces to getLastVisiblePosition(), an adapter position used here as a child
        // index; indexes past the child count give null from getChildAt, which checkViewExposure
        // ignores. An exception from any child ends the whole scan.
        for (int i = 0; i <= gridView.getLastVisiblePosition()
                - firstVisibleItem + firstVisibleItem; i++) {
            try {
                checkViewExposure(gridView.getChildAt(i));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void scanShownChildren(GridView gridView, int firstVisibleItem,
                                    int visibleItemCount) {
        Rect rect = new Rect();
        if (gridView == null || gridView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Unlike scanChildren, this also skips when the grid or an ancestor is not shown, or when
        // no part of the grid is on screen.
        if (!gridView.isShown() || !gridView.getGlobalVisibleRect(rect)) {
            return;
        }
        for (int i = 0; i <= gridView.getLastVisiblePosition()
                - firstVisibleItem + firstVisibleItem; i++) {
            try {
                checkViewExposure(gridView.getChildAt(i));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * A child is reported only if it is VISIBLE, has an on-screen area of positive height, has a
     * non-null plain tag and a non-null tag under tagKey, and a listener is set. The listener
     * fires only for a new key; the put then stores the latest object for that key.
     */
    private void checkViewExposure(View sampleView) {
        if (sampleView == null || sampleView.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect sampleRect = new Rect();
        if (!sampleView.getGlobalVisibleRect(sampleRect)
                || !(sampleRect.height() > 0)) {
            return;
        }
        Object sampleTag = sampleView.getTag();
        if (sampleTag == null) {
            return;
        }
        T tag = (T) sampleView.getTag(tagKey);
        if (tag != null && batchListener != null) {
            String key = String.valueOf(tag);
            if (TextUtils.isEmpty(key)) {
                return;
            }
            boolean exposed = visibleTags.containsKey(key);
            if (!exposed) {
                batchListener.onItemExposed(tag);
            }
            visibleTags.put(key, tag);
        }
    }

    public void clearVisibleTags() {
        visibleTags.clear();
    }

    public void bindGrid(final GridView gridView) {
        clearVisibleTags();
        if (gridView == null || gridView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Posting defers the first scan to a later pass of the UI thread, so the grid can lay out
        // its children first.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                scanChildren(gridView, gridView.getFirstVisiblePosition(),
                        gridView.getChildCount());
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Rescans when scrolling stops, so cells that came to rest on screen are reported.
                if (scrollState != SCROLL_STATE_IDLE) {
                    return;
                }
                scanChildren(gridView, gridView.getFirstVisiblePosition(),
                        gridView.getChildCount());
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // AbsListView also calls onScroll when the listener is set, so this gives an
                // immediate scan as well as scans while scrolling.
                scanChildren(gridView, firstVisibleItem, totalItemCount);
            }
        });
    }

    public void bindGridOnce(final GridView gridView) {
        clearVisibleTags();
        if (gridView == null || gridView.getVisibility() != View.VISIBLE) {
            return;
        }
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    return;
                }
                scanShownChildren(gridView,
                        gridView.getFirstVisiblePosition(),
                        gridView.getCount());
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only the first onScroll scans; after that, new cells are reported only when
                // scrolling comes to rest.
                if (needsInitialScan) {
                    scanShownChildren(gridView, firstVisibleItem,
                            totalItemCount);
                    needsInitialScan = false;
                }
            }
        });
    }

    public void setBatchListener(ExposureListener<T> listener) {
        batchListener = listener;
    }

}
