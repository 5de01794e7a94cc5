/*
 * Shows the user's recent light-video watch history as an expandable list grouped under date
 * headers, revealing the cached entries 20 at a time. A background task reads the logs from the
 * browse-log cache and splits them into pages. On the main thread, onPostExecute groups the first
 * page under headers, hands the lists to the adapter and expands them, then configureRefresh sets
 * up load-more, which appends one further page per pull using pageIndex. groupBeans and childLists
 * are parallel lists: the header at each position owns the child list at the same position.
 * Tapping a child opens its detail screen through ARouter, and items seen on screen are queued as
 * batch log entries that are flushed when the page's visibility changes.
 */
package com.zalravia.mine.moduleuser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBasePlayerFragment;
import com.zalravia.view.PinnedHeaderExpandableListView;
import com.zalravia.base.view.YQRefreshFoot;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.util.AppStateUtils;
import app.util.BatchLogger;
import app.util.ExposureTracker4;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.cache.BrowseLogCache;
import app.selection.callback.LightWatchLogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * onAttach casts its context to YQUserCourseWithLightVideoWatchLogActivity, so that activity must
 * host it. It also serves as its own pinned-header, child-click and group-click listener.
 */
public class YQLightWatchLogFragment extends YQBasePlayerFragment
        implements PinnedHeaderExpandableListView.HeaderUpdateListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * onLoadMore compares a page's size against this value, while paginateLessons slices by the
     * literal 20.
     */
    private static final int PAGE_SIZE = 20;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_TODAY = 1;
    private static final int TYPE_YESTERDAY = 2;
    /**
     * Date headers in display order; position i owns childLists.get(i). Once created they are
     * cleared and refilled on each load rather than replaced, so the adapter keeps the same
     * references.
     */
    private ArrayList<YQVideoGroupBean> groupBeans;
    private ArrayList<ArrayList<YQVideoGroupBean>> childLists;
    private RelativeLayout emptyView;
    private LightWatchLogAdapter adapter;
    private PinnedHeaderExpandableListView listView;
    private List<Integer> reportedIds;

    private int selectedGroupPosition;
    private int selectedChildPosition;
    /**
     * Localized titles of the headers created during the current load, which addDateGroups checks
     * so that each header is added at most once; doInBackground resets it.
     */
    private ArrayList<String> groupTypeNames;
    private int pageCursor;
    private List<YQVideoGroupBean> lessons;
    /**
     * Maps a page index to a subList view of lessons; paginateLessons fills it.
     */
    private SparseArray<List<YQVideoGroupBean>> pagedLessons;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to append: 0 before the first load, then 1 once onPostExecute shows page 0, and
     * one higher after each load-more that finds a page.
     */
    private int pageIndex = 0;
    private ExposureTracker4<YQVideoGroupBean> exposureTracker;
    private YQUserCourseWithLightVideoWatchLogActivity activity5;
    private View rootView;
    private boolean hasLoaded;

    /**
     * Creates at most one header per category from each lesson's update time: today (id 1),
     * yesterday (id 2), or any other date (id 3). Headers are appended in order of first
     * appearance, so a page whose first lesson is from yesterday puts the yesterday header at
     * position 0. An exception stops the scan and keeps the headers added so far.
     */
    private void addDateGroups(List<YQVideoGroupBean> lessons2) {
        YQVideoGroupBean group;
        try {
            for (YQVideoGroupBean lesson : lessons2) {
                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(lesson.getUpdateTime()))) {
                    if (!groupTypeNames.contains(getString(R.string.today_time))) {
                        group = new YQVideoGroupBean();
                        group.setId(TYPE_TODAY);
                        group.setTypeName(getString(R.string.today_time));
                        groupTypeNames.add(getString(R.string.today_time));
                        groupBeans.add(group);
                    }
                } else if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(lesson.getUpdateTime()))) {
                    if (!groupTypeNames.contains(getString(R.string.yesterday))) {
                        group = new YQVideoGroupBean();
                        group.setId(TYPE_YESTERDAY);
                        group.setTypeName(getString(R.string.yesterday));
                        groupTypeNames.add(getString(R.string.yesterday));
                        groupBeans.add(group);
                    }
                } else if (!groupTypeNames.contains(getString(R.string.month))) {
                    group = new YQVideoGroupBean();
                    group.setId(3);
                    group.setTypeName(getString(R.string.month));
                    groupTypeNames.add(getString(R.string.month));
                    groupBeans.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static YQLightWatchLogFragment newInstance() {
        return new YQLightWatchLogFragment();
    }

    // Splits the lessons into pages of 20; the last page holds the remainder.
    private void paginateLessons() {
        List<YQVideoGroupBean> totalGroups = lessons;
        int totalSize = totalGroups.size();
        // With 45 lessons pageCount is 2: pages 0 and 1 hold items 0–19 and 20–39, and page 2
        // holds 40–44. With 40 lessons page 2 is an empty list; with 7 lessons page 0 holds all
        // seven.
        int pageCount = totalSize / 20;

        for (int i = 0; i < pageCount; i++) {
            List<YQVideoGroupBean> pagedList = totalGroups.subList(i * 20, (i + 1) * 20);
            pagedLessons.put(i, pagedList);
        }
        // Both branches yield pageCount * 20, because that product is 0 when pageCount is 0.
        int startIndex = pageCount > 0 ? pageCount * 20 : pageCount;
        List<YQVideoGroupBean> remainder = totalGroups.subList(startIndex, totalSize);
        pagedLessons.put(pageCount, remainder);
    }

    /**
     * Requires page 0 to exist, which holds whenever the cache returned lessons. More than one
     * page means 20 or more lessons and enables load-more. A single page under 4 items shows the
     * no_data text and disables it. With 4–19 items load-more stays enabled, and the first pull
     * finds no page 1 and ends with no more data.
     */
    private void configureRefresh() {
        if (activity5 == null) {
            return;
        }
        TextView emptyText = (TextView) this.rootView.findViewById(R.id.no_data);
        this.refreshLayout.setRefreshFooter(new YQRefreshFoot(activity5, "INTENT_LIGHT_WATCH_LOG_TO_REFRESH_FOOT"));
        this.refreshLayout.setEnableRefresh(false);
        if (pagedLessons.size() > 1) {
            this.refreshLayout.setEnableLoadMore(true);
        } else if (pagedLessons.get(0).size() < 4) {
            emptyText.setVisibility(View.VISIBLE);
            this.refreshLayout.setEnableLoadMore(false);
        } else {
            this.refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableOverScrollBounce(false);
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With 45 lessons, the first pull appends page 1 (20 items, footer stays open),
                // the second appends page 2 (5 items, no more data), and a third finds no page 3.
                if (adapter != null && pagedLessons.get(pageIndex) != null) {
                    if (pagedLessons.get(pageIndex).size() < PAGE_SIZE) {
                        YQLightWatchLogFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        YQLightWatchLogFragment.this.refreshLayout.finishLoadMore();
                    }
                    // New headers and children go into the same lists the adapter holds, so
                    // notifying it is enough to show them.
                    groupLessons(pagedLessons.get(pageIndex));
                    adapter.notifyDataSetChanged();
                    int groupCount = groupBeans.size();
                    // Headers first created by this page start collapsed. This expands positions 1
                    // and 2 when that many headers exist, with TYPE_YESTERDAY serving as the
                    // position value 2.
                    if (groupCount >= 2) {
                        listView.expandGroup(1);
                    }
                    if (groupCount >= 3) {
                        listView.expandGroup(TYPE_YESTERDAY);
                    }
                    pageIndex++;
                } else {
                    YQLightWatchLogFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * A lesson is placed under a header when its parentId equals that header's id (1, 2 or 3). The
     * child list slot is the header's position in groupBeans, so the child lists stay aligned with
     * the headers whatever order they were added in.
     */
    private void groupLessons(List<YQVideoGroupBean> lessons2) {
        ArrayList<YQVideoGroupBean> childItems;
        // Headers for the page's date categories are added before matching, so lessons of a new
        // category have a header to land under.
        addDateGroups(lessons2);
        for (YQVideoGroupBean group : groupBeans) {
            childItems = new ArrayList<>();
            for (YQVideoGroupBean lesson : lessons2) {
                if (lesson.getParentId() == group.getId()) {
                    childItems.add(lesson);
                }
            }
            int slot = groupBeans.indexOf(group);
            // The three branches act alike: on a later page they extend the header's existing
            // child list, and for a header new on this page they append a list, which lands at
            // that header's slot because headers are visited in order.
            if (group.getId() == TYPE_TODAY) {
                if (childLists.size() > slot) {
                    childLists.get(slot).addAll(childItems);
                } else {
                    childLists.add(childItems);
                }
            } else if (group.getId() == TYPE_YESTERDAY) {
                if (childLists.size() > slot) {
                    childLists.get(slot).addAll(childItems);
                } else {
                    childLists.add(childItems);
                }
            } else if (childLists.size() > slot) {
                childLists.get(slot).addAll(childItems);
            } else {
                childLists.add(childItems);
            }
        }
    }

    @SuppressLint({"NewApi"})
    public void loadWatchLogs() {
        dismissLoading();
        pageIndex = 0;
        new LoadWatchLogsTask().execute();
    }

    @Override
    public View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.item_watch_log_group_list, null);
        // The header is 48dp tall.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPxFromApp(48.0F)));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A different host throws ClassCastException here. The activity is later used for the
        // refresh footer, the adapter and the no-network toast.
        activity5 = (YQUserCourseWithLightVideoWatchLogActivity) context;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The positions are stored before the validity check, so even rejected clicks overwrite
        // them.
        selectedGroupPosition = groupPosition;
        selectedChildPosition = childPosition;
        if (groupPosition < 0 || childPosition < 0) {
            return true;
        }
        // Without a network nothing opens, but the click is still reported as handled.
        if (!NetworkHelper.isNetworkAvailable()) {
            activity5.showNoNetworkToast();
            return true;
        } else {
            this.refreshLayout.closeHeaderOrFooter();
            // The video must have at least one entry in getGroups, since the first entry's id is
            // sent as the group id.
            YQVideoGroupBean video = childLists.get(groupPosition).get(childPosition);

            // Opens the detail route with the video id, its resume position, play source 2 and
            // FROM_TYPE "LISTED", with the player flag off.
            ARouter.getInstance().build("/light/learn/details")
                    .withInt("KEY_VIDEO_ID", video.getId())
                    .withInt("KEY_VIDEO_GROUP_ID", ((YQGroupsBean) video.getGroups().get(0)).getId())
                    .withBoolean("KEY_VIDEO_PLAYER", false)
                    .withLong("KEY_VIDEO_POSITION", video.getCurrentPosition())
                    .withString("FROM_TYPE", "LISTED")
                    .withInt("KEY_VIDEO_PLAY_SOURCE", 2)
                    .navigation();
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_light_watch_log_list, null);
        listView = rootView.findViewById(R.id.lesson_list_folder);
        listView.setVisibility(View.VISIBLE);
        // The adapter gets the current list references, which can still be null here;
        // onPostExecute hands it the rebuilt lists through setGroupData and setChildData.
        adapter = new LightWatchLogAdapter(groupBeans, childLists, activity5);
        listView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.empty_logs);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_view);
        // Loading starts before the exposure tracker is created, but the results reach
        // onPostExecute on the main thread after this method returns, so the tracker exists by
        // then.
        loadWatchLogs();
        reportedIds = new ArrayList<>();
        exposureTracker = new ExposureTracker4<>(R.id.tag_light_history);
        exposureTracker.setListener(new ExposureTracker4.ExposureListener<YQVideoGroupBean>() {
            @Override
            public void onExposed(YQVideoGroupBean videos) {
                try {
                    // Each video id is reported at most once per view, as type 6 with the video's
                    // version; reportedIds is recreated for each new view.
                    if (!reportedIds.contains(videos.getId())) {
                        reportedIds.add(videos.getId());
                        sendWatchBatch(videos.getId(), 6, videos.getVersion());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        exposureTracker.bindExpandableList(listView);
        return rootView;
    }

    /**
     * Queues one entry in the shared BatchLogger; setUserVisibleHint is where the queue is
     * flushed.
     */
    private void sendWatchBatch(int id, int type, int version) {
        YQBatchBean batchBean = new YQBatchBean();
        batchBean.setVideo_id(id);
        batchBean.setType(type);
        batchBean.setVersion(String.valueOf(version));
        BatchLogger.getInstance().addBatch(batchBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the tracker's record of exposed items when the view goes away.
        if (exposureTracker != null) {
            exposureTracker.clearExposed();
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class LoadWatchLogsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public final Boolean doInBackground(Void... params) {
            try {
                // A fresh page map and title list on each load keep headers from an earlier load
                // from blocking new ones.
                pagedLessons = new SparseArray<>();
                groupTypeNames = new ArrayList<>();
                lessons = BrowseLogCache.getInstance().getRecentBrowseLogs();
                // An empty cache skips pagination and leaves pagedLessons empty; onPostExecute
                // then shows the empty view.
                if (lessons.isEmpty()) {
                    YQLightWatchLogFragment.this.hideLoadingDialog();
                    return true;
                }
                paginateLessons();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Nothing is touched without a host activity.
            if (activity5 == null) {
                return;
            }
            if (groupBeans == null) {
                groupBeans = new ArrayList<>();
            }
            if (childLists == null) {
                childLists = new ArrayList<>();
            }
            // Cleared in place so the adapter, which may hold these same lists, sees the reset.
            groupBeans.clear();
            childLists.clear();
            if (lessons.isEmpty()) {
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Only page 0 is grouped here; later pages come from onLoadMore.
            YQLightWatchLogFragment.this.groupLessons(pagedLessons.get(pageIndex));
            if (adapter != null) {
                // pageIndex advances only when an adapter exists to receive the data.
                pageIndex++;
                adapter.setGroupData(groupBeans);
                adapter.setChildData(childLists);
                adapter.notifyDataSetChanged();
            }
            if (listView != null) {
                // Count taken once, before expanding changes it.
                int count = listView.getCount();
                for (int group = 0; group < count; group++) {
                    listView.expandGroup(group);
                }
                // The listeners are attached only after the first data load.
                listView.setOnHeaderUpdateListener(YQLightWatchLogFragment.this);
                listView.setOnChildClickListener(YQLightWatchLogFragment.this);
                listView.setOnGroupClickListener(YQLightWatchLogFragment.this, false);
            }
            // Reached only with data, because the empty case returned earlier.
            if (YQLightWatchLogFragment.this.refreshLayout != null) {
                YQLightWatchLogFragment.this.configureRefresh();
            }
            YQLightWatchLogFragment.this.hideLoadingDialog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagedLessons != null && pagedLessons.get(0) != null
                && getUserVisibleHint() && !hasLoaded) {
            for (int i = 0; i < pagedLessons.get(0).size() && i <= 5; i++) {
                sendWatchBatch(pagedLessons.get(0).get(i).getId(), 6, pagedLessons.get(0).get(i).getVersion());
            }
        }
        if (getUserVisibleHint()) {
            hasLoaded = true;
        }
        BatchLogger.getInstance().flush();
        if (exposureTracker != null) {
            exposureTracker.clearExposed();
        }
    }

    @Override
    public void configureHeader(View header, int firstVisibleGroupPos) {
        if (adapter != null && !adapter.isEmpty() && firstVisibleGroupPos >= 0) {
            YQVideoGroupBean child = (YQVideoGroupBean) adapter.getGroup(firstVisibleGroupPos);
            ((TextView) header.findViewById(R.id.group_title)).setText(child.getTypeName());
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
