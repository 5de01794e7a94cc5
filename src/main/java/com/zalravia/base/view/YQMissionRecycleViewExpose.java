/*
 * Reports exposure of mission items in a RecyclerView to an ExposeListener. After
 * bindRecyclerView, scroll callbacks run exposeVisibleItems, which asks the layout manager for the
 * visible adapter range and passes each item view to exposeView. exposeView reads the YQMap stored
 * in the view's all_mission_expose tag and checks whether the item is fully shown along the scroll
 * axis. The first qualifying pass for a mission id registered through setExposeIds reports isValid
 * true and marks that id in exposedMissions. Later passes report false until resetExposed clears
 * the marks.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQMap;

import app.util.AppRuntime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQMissionRecycleViewExpose {

    private boolean visibleInLogic = true;
    private RecyclerView recyclerView;
    private ExposeListener exposeListener;
    /**
     * Edge tolerance in dp for the adapter's last item in a horizontal list. At 0 the last item
     * must be fully shown like any other.
     */
    private int defaultWidth = 0;
    /**
     * Keyed by mission id. A null value means the id is registered but not yet exposed, and a
     * non-null value means it has already produced an isValid true callback. Only ids present here
     * can ever produce true.
     */
    private Map<Integer, YQMap> exposedMissions = new HashMap<>();
    private Context context;
    private List<Integer> exposeIds;
    /**
     * With this constructor context stays null. The only read of context is the dpToPx conversion
     * used when defaultWidth is non-zero.
     */
    public YQMissionRecycleViewExpose(boolean isRecyclerViewVisibleInLogic) {
        this.visibleInLogic = isRecyclerViewVisibleInLogic;
    }

    public YQMissionRecycleViewExpose(@NonNull Context context) {
        this.visibleInLogic = true;
        this.context = context;
    }

    /**
     * Merges per-span positions into one range: the smallest first position and the largest last
     * position. For first {3, 2} and last {7, 8} the result is {2, 8}. Both arrays need at least
     * one element.
     */
    private int[] combineRanges(int[] startPos, int[] endPos) {
        int maxStart = startPos[0];
        int maxEnd = endPos[0];
        for (int index = 1; index < startPos.length; index++) {
            if (maxStart > startPos[index]) {
                maxStart = startPos[index];
            }
        }
        for (int index = 1; index < endPos.length; index++) {
            if (maxEnd < endPos[index]) {
                maxEnd = endPos[index];
            }
        }
        return new int[]{maxStart, maxEnd};
    }

    private int[] gridVisibleRange(GridLayoutManager manager) {
        int startPos = manager.findFirstVisibleItemPosition();
        int endPos = manager.findLastVisibleItemPosition();

        return new int[]{startPos, endPos};
    }

    private int[] linearVisibleRange(LinearLayoutManager manager) {
        int startPos = manager.findFirstVisibleItemPosition();
        int endPos = manager.findLastVisibleItemPosition();

        return new int[]{startPos, endPos};
    }

    private int[] staggeredVisibleRange(StaggeredGridLayoutManager manager) {
        int spanCount = manager.getSpanCount();
        int[] startPosArray = new int[spanCount];
        int[] endPosArray = new int[spanCount];
        manager.findFirstVisibleItemPositions(startPosArray);
        manager.findLastVisibleItemPositions(endPosArray);

        return combineRanges(startPosArray, endPosArray);
    }

    private void exposeView(View view, int adapterPosition, int orientation) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }

        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }

        Rect rect = new Rect();
        // The adapter must store the item's YQMap under this tag. Views without it are skipped and
        // get no callback.
        if (view.getTag(R.id.all_mission_expose) == null) {
            return;
        }
        YQMap mission = (YQMap) view.getTag(R.id.all_mission_expose);
        if (mission == null) {
            return;
        }

        boolean globalVisible = view.getGlobalVisibleRect(rect);
        //adapter list的最后一项
        boolean isLastItem = recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() - 1 == adapterPosition;
        //竖向列表中是否完整显示
        boolean isVerticalScroll =  orientation == LinearLayoutManager.VERTICAL && rect.height() == view.getMeasuredHeight();
        //是否全屏，上下或左右滚动列表
        boolean isScroll = isVerticalScroll ||
            (!(defaultWidth != 0 && isLastItem)
            //横向列表中是否完整显示
            ? orientation == LinearLayoutManager.HORIZONTAL && rect.width() == view.getMeasuredWidth()
            //最后一项只需未显示部分小于 defaultWidth
            : orientation == LinearLayoutManager.HORIZONTAL && view.getMeasuredWidth() - rect.width() < AppRuntime.getInstance().dpToPx(context, defaultWidth));

        // isScroll holds when a vertical item is shown at its full measured height, or a
        // horizontal item at its full measured width. For the last item with defaultWidth set, the
        // hidden width only has to be below defaultWidth converted by dpToPx. Example: width 300
        // and visible 250 leave 50 hidden, so with a converted tolerance of 60 the item counts.
        // Orientation -1 matches neither axis, so such items never qualify.
        if(globalVisible && visibleInLogic && isScroll){
            // A qualifying mission whose id is not in exposedMissions gets no callback. A
            // registered id reports true once and stores the mission as its mark, then reports
            // false on later passes.
            for (Map.Entry<Integer, YQMap> entry : exposedMissions.entrySet()) {
                if (entry.getKey() == mission.getId()) {
                    if (entry.getValue() == null) {
                        exposeListener.onExpose(true, adapterPosition, mission);
                        entry.setValue(mission);
                    } else {
                        exposeListener.onExpose(false, adapterPosition, mission);
                    }
                }
            }
        } else{
            // Partly shown items are reported false on every pass, and so are all items while
            // visibleInLogic is false.
            exposeListener.onExpose(false, adapterPosition, mission);
        }
    }

    /**
     * Clears every mark but keeps the ids, so each registered mission can report true again on its
     * next full exposure.
     */
    public void resetExposed() {
        if (exposedMissions != null) {
            for (Map.Entry<Integer, YQMap> entry : exposedMissions.entrySet()) {
                entry.setValue(null);
            }
        }
    }


    /**
     * 遍历当前属于可视范围内的所有item
     */
    public void exposeVisibleItems() {
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isShown()) {
            return;
        }

        Rect rect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(rect)) {
            return;
        }

        try {
            // When the layout manager is none of the three handled types, this stays {0, 0} and
            // orientation stays -1. Only position 0 is then examined, and it cannot qualify.
            int[] visibleRange = new int[2];
            int recyclerViewOrientation = -1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                visibleRange = linearVisibleRange(linearLayoutManager);
                recyclerViewOrientation = linearLayoutManager.getOrientation();
            } else if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                visibleRange = gridVisibleRange(gridLayoutManager);
                recyclerViewOrientation = gridLayoutManager.getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                visibleRange = staggeredVisibleRange(staggeredGridLayoutManager);
                recyclerViewOrientation = staggeredGridLayoutManager.getOrientation();
            }

            if (visibleRange == null || visibleRange.length < 2) {
                return;
            }

            for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
                View view = layoutManager.findViewByPosition(i);
                exposeView(view, i, recyclerViewOrientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    /**
     * 如果 左右横滑到边界的时候， 横着铺满并不完整，但是又要被判定为曝光
     * 设置这个值可以设置边界距离。
     */
    public void setDefaultWidth(int defaultWidth){
        this.defaultWidth = defaultWidth;
    }

    /**
     * put(id, get(id)) keeps the existing mark for an id already present and adds a new id as
     * unexposed (null). Ids from earlier calls are never removed.
     */
    public void setExposeIds(List<Integer> exposeIds) {
        this.exposeIds = exposeIds;
        for (Integer id: exposeIds) {
            exposedMissions.put(id, exposedMissions.get(id));
        }
    }

    public void setVisibleInLogic(boolean isRecyclerViewVisibleInLogic) {
        this.visibleInLogic = isRecyclerViewVisibleInLogic;
    }

    /**
     * The listener and list are stored before the checks. A null or non-VISIBLE list returns
     * early, though: there is no initial scan and no scroll listener is attached, so later
     * scrolling of that list reports nothing.
     */
    public void bindRecyclerView(RecyclerView recyclerView, ExposeListener listener) {
        this.exposeListener = listener;
        this.recyclerView = recyclerView;
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        exposeVisibleItems();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 滚动停止
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 滚动拖拽
                    case RecyclerView.SCROLL_STATE_SETTLING:// 惯性滑动
                        exposeVisibleItems();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                exposeVisibleItems();
            }
        });
    }

    public interface ExposeListener {
        void onExpose(boolean isValid, int adapterPosition, YQMap mission);
    }
}
