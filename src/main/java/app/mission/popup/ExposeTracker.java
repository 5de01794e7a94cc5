/*
 * Reports each RecyclerView row once as it becomes visible. Every row view must carry an id in its
 * plain tag and its data item under tagKey. track saves the listener, scans the visible rows once
 * after the next layout pass, and scans again whenever scrolling stops. The ConcurrentHashMap
 * exposed remembers every id already reported; reset clears it, and setIds limits reporting to a
 * given set of ids. Every setter alias leads to setIds and every binding alias leads to track.
 */
package app.mission.popup;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：列表（RecyclerView）曝光打点。
 * 列表项的 View 用 tagKey 存数据 T、用普通 tag 存 id；可见且未上报过的项回调一次 onExpose。
 * 设了 id 名单时只上报名单内的 id。
 */
public class ExposeTracker<T> {

    /**
     * The three sub-interfaces add no methods, so a listener of any of them can be passed where an
     * ExposeListener is expected.
     */
    public interface ExposeListener<T> {
        void onExpose(T item);
    }

    public interface ExposeCallback<T> extends ExposeListener<T> {
    }

    public interface OnExposeListener<T> extends ExposeListener<T> {
    }

    public interface Listener<T> extends ExposeListener<T> {
    }

    /**
     * The view tag key where each row stores its data item.
     */
    private final int tagKey;
    /** 已上报的 id */
    private final ConcurrentHashMap<String, T> exposed = new ConcurrentHashMap<>();
    /** 可上报的 id；为空表示不限 */
    private final Set<String> allowedIds = new HashSet<>();
    /**
     * A single listener shared by every list this tracker is bound to; each track call replaces
     * it.
     */
    private ExposeListener<T> listener;

    public ExposeTracker(int tagKey) {
        this.tagKey = tagKey;
    }

    // ---------------------------------------------------------------- id 名单

    public void setIds(List<?> ids) {
        // The allowed ids are replaced, not merged; they are compared as String.valueOf, so an
        // Integer 5 and the string "5" match.
        allowedIds.clear();
        if (ids != null) {
            for (Object id : ids) {
                allowedIds.add(String.valueOf(id));
            }
        }
    }

    public void setExposeIds(List<?> ids) {
        setIds(ids);
    }

    public void setTrackIds(List<?> ids) {
        setIds(ids);
    }

    public void setItems(List<?> ids) {
        setIds(ids);
    }

    public void submitIds(List<?> ids) {
        setIds(ids);
    }

    public void exposeItems(List<?> ids) {
        setIds(ids);
    }

    /** 清空已上报记录，之后可见的项会再次上报 */
    public void reset() {
        // The allowed ids are kept; only the record of reported ids is cleared.
        exposed.clear();
    }

    // ---------------------------------------------------------------- 绑定列表

    /** 绑定列表：先扫一遍当前可见项，之后每次滚动停止时再扫 */
    public void track(final RecyclerView recyclerView, ExposeListener<T> listener) {
        this.listener = listener;
        // The listener is stored even when no list is given.
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Rows are checked only when scrolling stops, not while the list is moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scan(rv);
                }
            }
        });
        // Posting the first scan lets it run after the list has laid out its children.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scan(recyclerView);
            }
        });
    }

    public void observe(RecyclerView recyclerView, ExposeListener<T> listener) {
        track(recyclerView, listener);
    }

    public void startTracking(RecyclerView recyclerView, ExposeListener<T> listener) {
        track(recyclerView, listener);
    }

    public void bindRecyclerView(RecyclerView recyclerView, ExposeListener<T> listener) {
        track(recyclerView, listener);
    }

    public void bind(RecyclerView recyclerView, ExposeListener<T> listener) {
        track(recyclerView, listener);
    }

    public void attach(RecyclerView recyclerView, ExposeListener<T> listener) {
        track(recyclerView, listener);
    }

    public void setExposeListener(RecyclerView recyclerView, ExposeListener<T> listener) {
        track(recyclerView, listener);
    }

    // ---------------------------------------------------------------- 扫描

    private void scan(RecyclerView recyclerView) {
        // A hidden list, or one with no part on screen, reports nothing.
        if (recyclerView == null || !recyclerView.isShown()) {
            return;
        }
        Rect rect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(rect)) {
            return;
        }
        // Only rows attached as children are checked, which means rows on or near the screen.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            checkViewExposure(recyclerView.getChildAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void checkViewExposure(View view) {
        // With no listener nothing is recorded, so these rows can still be reported later.
        if (view == null || view.getVisibility() != View.VISIBLE || listener == null) {
            return;
        }
        Rect rect = new Rect();
        // 只有露出高度大于 0 的项才算曝光
        if (!view.getGlobalVisibleRect(rect) || rect.height() <= 0) {
            return;
        }
        Object id = view.getTag();
        T item = (T) view.getTag(tagKey);
        // Rows missing either tag are skipped every time.
        if (id == null || item == null) {
            return;
        }
        String key = String.valueOf(id);
        // With allowed ids {"3", "7"}, a row tagged 5 is skipped; an empty allowed set lets every
        // id through.
        if (TextUtils.isEmpty(key) || (!allowedIds.isEmpty() && !allowedIds.contains(key))) {
            return;
        }
        // putIfAbsent returns null only for the first row seen with an id, so two rows that share
        // an id are reported once.
        if (exposed.putIfAbsent(key, item) == null) {
            listener.onExpose(item);
        }
    }
}
