/*
 * Shows the course browse history from CourseDatabase as an expandable list, with one
 * pinned-header group per calendar day. reloadCourses resets the page counter and starts
 * CourseLoadTask. That task reads every log off the main thread, slices the logs into pages of
 * PAGE_SIZE with paginateCourses, and sorts the first page into date groups and per-group child
 * lists through bucketCourses and buildGroupList. onPostExecute hands those lists to the adapter,
 * expands every group and sets up the refresh layout, whose load-more callback buckets one further
 * page per call as pageIndex advances. Tapping a course opens its route, and taps on group headers
 * are consumed.
 */
package com.zalravia.courseshop.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.view.PinnedHeaderExpandableListView;
import com.zalravia.base.view.YQRefreshFoot;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseList;

import app.util.AppRuntime;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.core.course.adapter.ExpandableCourseAdapter;
import app.cache.CourseDatabase;
import app.logging.interceptor.Logger;
import app.common.click.FastClickChecker;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/courseshop/watch_browse_log")
public class YQCourseWatchBrowseActivity extends YQBaseActivity implements
        PinnedHeaderExpandableListView.HeaderUpdateListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    /**
     * PAGE_SIZE is the number of courses per page. The two indexes are group positions used when
     * expanding groups after a further page is loaded.
     */
    private static final int PAGE_SIZE = 30, EARLIER_GROUP_INDEX = 2, YESTERDAY_GROUP_INDEX = 1;

    private PinnedHeaderExpandableListView listView;

    /**
     * One header entry per distinct short-date key, in the order each date first appears in the
     * pages bucketed so far. Only typeName and browseUpdateTime are set on these entries.
     */
    private ArrayList<YQCourseList> groupList;

    /**
     * Children per group, index-aligned with groupList. onChildClick reads
     * childLists.get(groupPosition), and bucketCourses merges into or appends slot i for group i.
     */
    private ArrayList<ArrayList<YQCourseList>> childLists;

    private ExpandableCourseAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private RelativeLayout emptyView;

    /**
     * Maps a page number to a subList view of courses. paginateCourses builds it, and the
     * load-more callback reads it at pageIndex.
     */
    private SparseArray<List<YQCourseList>> pages;
    private List<YQCourseList> courses;
    /**
     * Date keys that already have a group. Only a reload clears it, so a date that recurs on a
     * later page reuses its existing group instead of adding a duplicate.
     */
    private ArrayList<String> groupKeys;
    /**
     * The next page to bucket. reloadCourses resets it to 0, it becomes 1 once the first page is
     * shown, and each load-more that buckets a page increments it.
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 11100);
        setContentView(R.layout.activity_watch_browse_log_list);
        initToolbar();
        showHomeAsUp();
        listView = findViewById(R.id.lesson_list_folder);
        listView.setVisibility(View.VISIBLE);
        // groupList and childLists are not yet assigned here. The loaded lists reach the adapter
        // through setGroups and setChildren in CourseLoadTask.onPostExecute.
        adapter = new ExpandableCourseAdapter(groupList, childLists, this);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_logs);
        reloadCourses();
    }

    /**
     * Derives a group key from each item's browse update time and adds a header for every key not
     * yet in groupKeys. The header copies that first item's time, so isToday, isYesterday and
     * configureHeader can classify the group. An item whose time fails to format gets no group.
     * Example: items dated A, A, B, A add two groups, A then B.
     */
    private void buildGroupList(List<YQCourseList> items) {
        String groupKey = null;
        YQCourseList group = null;

        for (YQCourseList item : items) {
            try {
                groupKey = TimeUtils.getInstance().formatChineseDateShort(item.getBrowseUpdateTime());
                if (!groupKeys.contains(TimeUtils.getInstance().formatChineseDateShort(item.getBrowseUpdateTime()))) {
                    group = new YQCourseList();
                    group.setTypeName(groupKey);
                    group.setBrowseUpdateTime(item.getBrowseUpdateTime());
                    groupKeys.add(groupKey);
                    groupList.add(group);
                    Logger.logInfo("dddddd" + groupList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one page's items to childLists. After new groups are created, every group, old ones
     * included, is matched against the page by comparing each item's parentId with the group's
     * date key, ignoring case. This lets a later page add children to groups made earlier.
     * Example: a first page with today, yesterday and an older date fills slots 0, 1 and 2; a
     * second page with one new date merges into slots 0 to 2 and appends slot 3.
     */
    private void bucketCourses(List<YQCourseList> items) {
        YQCourseList aItem = null;
        ArrayList<YQCourseList> childList = null;

        YQCourseList group = null;
        buildGroupList(items);
        Logger.logInfo("-----" + groupList.size());
        for (int i = 0; i < groupList.size(); i++) {

            childList = new ArrayList<>();

            group = groupList.get(i);
            Iterator<YQCourseList> iterator = items.iterator();
            while (iterator.hasNext()) {
                aItem = iterator.next();

                if (aItem.getParentId().equalsIgnoreCase(group.getTypeName())) {
                    childList.add(aItem);
                }
            }
            try {
                Logger.logInfo("-----" + group.getBrowseUpdateTime());
                // Today's entries are merged into the first child list, yesterday's into its own group's.
                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(group.getBrowseUpdateTime()))) {
                    if (childLists.size() != 0) {
                        childLists.get(0).addAll(childList);
                    } else {
                        childLists.add(childList);
                    }

                } else if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(group.getBrowseUpdateTime()))) {
                    // Yesterday's children are merged into their group's index i once that
                    // slot exists; until then they are appended as a new list.
                    if (childLists.size() >= i + 1) {
                        childLists.get(i).addAll(childList);
                    } else {
                        childLists.add(childList);
                    }
                } else {
                    if (childLists.size() >= i + 1) {
                        childLists.get(i).addAll(childList);
                    } else {
                        childLists.add(childList);
                    }
                }
            } catch (ParseException e) {
                // When the date cannot be parsed, the children collected for this group are not
                // added on this pass.
                e.printStackTrace();
            }
        }
    }

    /**
     * Set up refresh layout.
     */
    private void setupRefreshLayout() {
        // Runs after every successful load, so the footer and listener are installed again on each
        // reload.
        refreshLayout = findViewById(R.id.refresh_view);
        refreshLayout.setRefreshFooter(new YQRefreshFoot(this,
                "INTENT_WATCH_BROWSE_LOG_TO_REFRESH_FOOT"));

        refreshLayout.setEnableLoadMore(true);
        // With a single page, load-more is switched back off. Refresh is explicitly enabled only
        // when more than one page exists.
        if (pages.size() > 1) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Every page is already bucketed, so nothing is added.
                if (pages.size() == pageIndex) return;
                if (adapter != null && pages.get(pageIndex) != null) {
                    // A page shorter than PAGE_SIZE is the last. Example: 65 logs give pages of
                    // 30, 30 and 5, so the second load-more sees 5 and reports no more data. With
                    // exactly 60 logs the last page is empty and ends loading the same way.
                    if (pages.get(pageIndex).size() < PAGE_SIZE) {
                        YQCourseWatchBrowseActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        YQCourseWatchBrowseActivity.this.refreshLayout.finishLoadMore();
                    }
                    bucketCourses(pages.get(pageIndex));

                    adapter.notifyDataSetChanged();
                    int groupCount = groupList.size();
                    // Together with the loop below, this expands every group from index 1 upward,
                    // covering groups this page added. Group 0 stays as the initial load left it.
                    if (groupCount >= YESTERDAY_GROUP_INDEX + 1) {
                        listView.expandGroup(YESTERDAY_GROUP_INDEX);
                    }

                    for (int g = EARLIER_GROUP_INDEX; g < groupCount; g++) {
                        listView.expandGroup(g);
                    }

                    // Advanced only after the page has been bucketed, so the next call reads the
                    // following page.
                    pageIndex++;
                } else {
                    YQCourseWatchBrowseActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Logger.logInfo("ffffffff");
                // With one page or none, the refresh just finishes. Otherwise reloadCourses
                // rereads the whole log from page 0, and onPostExecute finishes the refresh.
                if (pages.size() <= 1) {
                    YQCourseWatchBrowseActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                reloadCourses();
            }
        });
    }


    /**
     * paging courses.
     */
    private void paginateCourses() {
        // Fills pages with consecutive subList views of PAGE_SIZE courses each, plus a final entry
        // holding the remainder, which is empty when the size is an exact multiple. Example: 65
        // courses give 0 [0,30), 1 [30,60) and 2 [60,65), while 10 courses give only 0 [0,10). The
        // caller has already returned when courses is empty.
        List<YQCourseList> page = null;
        int size = courses.size();
        int pageCount = size / PAGE_SIZE;
        for (int i = 0; i < pageCount; i++) {
            page = courses.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE);
            pages.put(i, page);
        }
        // Both branches equal pageCount * PAGE_SIZE, where the remainder starts.
        int left = pageCount > 0 ? pageCount * PAGE_SIZE : pageCount;
        page = courses.subList(left, size);
        pages.put(pageCount, page);
    }

    @Override
    public View createHeaderView() {
        // Pinned header for PinnedHeaderExpandableListView: a full-width row 48 dp tall, converted
        // to pixels. configureHeader fills in its title.
        View headerView = getLayoutInflater().inflate(R.layout.item_watch_browse_log_group_list, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppRuntime.getInstance().dpToPx(48.0F)));
        return headerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Every path returns true, so the click always counts as handled. The checks only decide
        // whether navigation happens.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToast(R.string.no_network_message);
            return true;
        }
        if (FastClickChecker.isFastClick()) {
            return true;
        }
        // Bounds are checked against childLists rather than the adapter, so a position the lists
        // no longer hold, for example after onPreExecute clears them, does nothing.
        if (groupPosition < 0 || childPosition < 0){
            return true;
        }
        if ((childLists == null)||(childLists.isEmpty())){
            return true;
        }
        if (childLists.size()<=groupPosition){
            return true;
        }
        // This local shadows the groupList field and holds the tapped group's children.
        ArrayList<YQCourseList> groupList = childLists.get(groupPosition);
        if ((groupList == null)||(groupList.isEmpty())){
            return true;
        }
        if (groupList.size()<=childPosition){
            return true;
        }
        // YQCourseList is assignable to YQCourse, so the child is used directly as the course.
        YQCourse course = groupList.get(childPosition);
        if (course == null) return true;
        // Opens the route chosen for the course id and passes the id and this screen's tag.
        // Request code 85 routes the result back to onActivityResult.
        ARouter.getInstance().build(getCourseRoutePath(course.getCourseData().getId())).withInt("INTENT_COURSE_ID", course.getCourseData().getId())
                .withString("INTENT_FORWARD_TAG", "YQCourseWatchBrowseActivity").navigation(this, 85);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    public class CourseLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Empties the current lists on the main thread and notifies the adapter, so the old
            // history disappears before the reload.
            if (groupList != null) {
                groupList.clear();
            }
            if (childLists != null) {
                childLists.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            try {
                if (pages != null) {
                    pages.clear();
                }
                if (groupKeys != null) {
                    groupKeys.clear();
                }

                // Fresh collections replace the old ones. The new lists reach the adapter only
                // through setGroups and setChildren in onPostExecute.
                pages = new SparseArray<>();
                groupKeys = new ArrayList<>();
                groupList = new ArrayList<>();
                childLists = new ArrayList<>();
                courses = CourseDatabase.getInstance().getBrowseLogs();
                // An empty log returns true, but onPostExecute checks courses first and shows the
                // empty view.
                if (courses.isEmpty()) {
                    hideLoading();
                    return true;
                }

                paginateCourses();

                // pageIndex is 0 here because reloadCourses reset it, so only the first page is
                // bucketed.
                if (pages.size() > 0 && pages.size() != pageIndex) {

                    bucketCourses(pages.get(pageIndex));
                } else {
                    return false;
                }

            } catch (Exception e) {
                // Any failure leads onPostExecute to show the empty view.
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if ((courses.isEmpty()) || (!result)) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                hideLoading();
                return;
            }
            // Marks the first page as consumed, so load-more starts at page 1.
            pageIndex++;
            if (adapter != null) {
                adapter.setGroups(groupList);
                adapter.setChildren(childLists);
                adapter.notifyDataSetChanged();
            }
            int groupCount = groupList.size();
            // Expand all groups.
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
            // Listeners and the refresh layout are set up only once data exists.
            // setupRefreshLayout needs pages to decide whether load-more stays enabled.
            listView.setOnHeaderUpdateListener(YQCourseWatchBrowseActivity.this);
            listView.setOnGroupClickListener(YQCourseWatchBrowseActivity.this, false);
            listView.setOnChildClickListener(YQCourseWatchBrowseActivity.this);
            setupRefreshLayout();
            refreshLayout.finishRefresh();
            hideLoading();

        }
    }

    @SuppressLint("NewApi")
    public void reloadCourses() {
        // Resetting pageIndex before the task starts makes doInBackground bucket page 0 and
        // onPostExecute leave the index at 1.
        showLoading();
        pageIndex = 0;
        new CourseLoadTask().execute();
    }

    @Override
    public void configureHeader(View headerView, int firstVisibleGroupPos) {
        if ((adapter == null) || (adapter.isEmpty())) {
            return;
        }
        // Titles the pinned header after the first visible group with today's string, yesterday's
        // string or the short date. If parsing throws, the header keeps its previous text.
        YQCourseList group = (YQCourseList) adapter.getGroup(firstVisibleGroupPos);

        TextView title = headerView.findViewById(R.id.group_title);
        try {
            title.setText(TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(group.getBrowseUpdateTime())) ? getString(R.string.today_time) : TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(group.getBrowseUpdateTime())) ? getString(R.string.yesterday) :
                    TimeUtils.getInstance().formatChineseDateShort(group.getBrowseUpdateTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so ExpandableListView does not toggle the group on
        // tap and groups stay as the code expanded them.
        return true;
    }
}
