/*
 * Shows the results of a search as one list of courses, short videos and video groups, with one
 * tab per section that follows the scrolling. searchCourses asks the repository for matching
 * course ids and video data. When ids come back, loadCourseLists fetches the course details and
 * rebuilds courseLists in section order, then setupTabs builds the tabs from tabTitle.
 * collectSearchIndexes turns the list into the first position of each section, and the tab and
 * scroll listeners use those positions to convert between a tab index and a list position. Clicks
 * open course, video or group screens, and their results come back through onActivityResult to
 * update the clicked row or the child detail fragment.
 */
package com.zalravia.coursesearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseSearchIdsModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.core2.error.ApiError;
import app.albedor.ActiveLogHelper;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.router.RouteNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own item-click, child-click and reload-button listener. The host activity must be
 * a YQCourseSearchActivity, because onAttach casts the context to that type.
 */
public class YQSearchListFragment extends YQBaseFragment implements YQRecyclerViewAdapter.OnItemClickListener<YQCourseList>, YQRecyclerViewAdapter.OnChildClickListener, View.OnClickListener {


    /**
     * Row that holds the tabs. It is hidden for empty or failed results, and when only one section
     * exists.
     */
    private RelativeLayout filterParent;
    private static final String KEY_FROM_TYPE = "FROM_TYPE";


    /**
     * Set in onAttach. Used to build the adapter, to navigate, to show toasts and to record search
     * history.
     */
    private YQCourseSearchActivity activity;
    /**
     * Rows shown by the list, in the same order as the tabs. It is handed to the adapter once, and
     * every clear or refill is followed by a notify call.
     */
    private List<YQCourseList> courseLists;
    private YQBaseRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private View emptyFailView;
    private View emptyView;
    /**
     * Names for the three states of showState, which itself switches on the literal values 1, 2
     * and 3.
     */
    private final static int STATE_CONTENT = 1;
    private final static int STATE_EMPTY = 2;
    private final static int STATE_ERROR = 3;
    private FrameLayout detailContainer;
    /**
     * Result of the last search. loadCourseLists reads its video lists, so a search must have
     * succeeded before course details are loaded.
     */
    private YQCourseSearchIdsModel searchCourseList;
    /**
     * Index of the tab that rebuildTabs draws in the selected style.
     */
    private final int defaultTab = 0;
    private TabLayout tabLayout;
    private TypedValue unselectColorValue;
    private TypedValue selectColorValue;
    /**
     * True only while onTabSelected runs, so the scroll listener does not select a tab in the
     * middle of that handler.
     */
    private boolean tabSelectByUser;
    /**
     * True only while the scroll listener runs, so a tab it selects does not scroll the list
     * again.
     */
    private boolean rvScrollByUser;
    private String fromType;
    private boolean init;
    private YQCourseShowRepository courseShowRepository;
    /**
     * Course ids from the last search. When it is empty, the reload button repeats the whole
     * search instead of fetching course details again.
     */
    private List<Integer> courseIdList;
    private YQSearchListAdapter adapter;
    /**
     * Adapter position of the last clicked course or video group, read back in onActivityResult.
     * Clicking a single video does not update it.
     */
    private int clickPosition;
    /**
     * First list position of each section that exists, in tab order, so tab i scrolls to
     * coursePositions.get(i).
     */
    private List<Integer> coursePositions;
    private View rootView;
    /**
     * Section titles in display order. Must match the order in which collectSearchIndexes returns
     * positions, or tabs would scroll to the wrong section.
     */
    private List<String> tabTitle = new ArrayList<>();
    /**
     * Start positions of each section, refreshed by collectSearchIndexes. A value of -1 means the
     * section has no rows.
     */
    public int firstCoursePosition = -1;
    public int firstVideoPosition = -1;
    public int firstVideoGroupPosition = -1;


    /**
     * Passes the search source through the arguments bundle. onCreateView reads it back before the
     * adapter is created.
     */
    public static YQSearchListFragment newInstance(String fromType) {
        YQSearchListFragment fragment = new YQSearchListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FROM_TYPE, fromType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Created by showDetailFragment and null until then. It is only used while the detail
     * container is visible.
     */
    private YQSearchDetailFragment fragment;


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, which is why the lint warning is suppressed. The containing
        // fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_search_list, null);
        emptyFailView = rootView.findViewById(R.id.empty_view_fail);
        emptyView = rootView.findViewById(R.id.empty_view);
        detailContainer = (FrameLayout) rootView.findViewById(R.id.container);
        View buttonReload = rootView.findViewById(R.id.button_reload);
        buttonReload.setOnClickListener(this);
        courseShowRepository = Injection.provideCourseShowRepository();
        courseIdList = new ArrayList<>();
        courseLists = new ArrayList<>();
        // fromType must be read here, before setupRecyclerView, because the adapter is constructed
        // with it.
        if (getArguments() != null) {
            fromType = getArguments().getString(KEY_FROM_TYPE);
        }
        init = true;
        filterParent = (RelativeLayout) rootView.findViewById(R.id.filter_parent);
        setupRecyclerView(rootView);

        return rootView;
    }


    /**
     * Recreates one tab per title and tags each tab with its index, which onTabSelected uses to
     * look up coursePositions. setupTabStyle must run first, because createTabView reads the
     * resolved colors.
     */
    private void rebuildTabs() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitle.size(); i++) {
            View customView = createTabView(tabTitle.get(i), i == defaultTab);
            TabLayout.Tab tab = tabLayout.newTab().setText(tabTitle.get(i)).setTag(i).setCustomView(customView);
            tabLayout.addTab(tab);

        }
    }

    private void hideFilterIfSingleTab() {
        // With a single section the tab row would only repeat the list, so the whole filter row is
        // hidden.
        if (tabTitle.size() == 1 && tabLayout != null) {
            filterParent.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the section tabs after the list data changes. The order matters: positions are
     * recomputed, the tab row is looked up, colors are resolved, and only then are tabs created.
     */
    private void setupTabs() {
        if (adapter != null) {
            coursePositions = collectSearchIndexes();
        }
        tabLayout = (TabLayout) rootView.findViewById(com.zalravia.R.id.tabs);

        hideFilterIfSingleTab();
        setupTabStyle();

        // createTabView needs getLayoutInflater and getActivity, so tabs are only built while the
        // fragment is attached.
        if (isAdded()) {
            rebuildTabs();
        }

        // The scroll/tab syncing listeners are only attached on Marshmallow and above; on older versions
        // tabs are built but selecting one does not scroll the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupScrollAndTabListeners();
        }
    }

    @SuppressLint("NewApi")
    private void setupScrollAndTabListeners() {
        // Keeps the selected tab in step with the first visible row. The flags set here stop the
        // tab listener from scrolling back in response.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                rvScrollByUser = true;

                int currentPos = mLayoutManager.findFirstVisibleItemPosition();
                int selectTabPosition = 0;
                // While the list can still scroll down, the section is found from the first
                // visible row. For example, with coursePositions [0, 4, 8] and first visible row
                // 5, row 5 is greater than 4 and less than 8, so tab 1 is chosen.
                if (recyclerView.canScrollVertically(1)) {
                    for (int i = 0; i < coursePositions.size(); i++) {
                        if (currentPos == coursePositions.get(i)) {
                            selectTabPosition = i;
                            break;
                        }

                        if (coursePositions.size() != i + 1) {
                            if (currentPos > coursePositions.get(i) && currentPos < coursePositions.get(i + 1)) {
                                selectTabPosition = i;
                                break;
                            }
                        }
                    }
                } else {
                    // At the bottom of the list the last section may be too short to reach the
                    // top, so the last tab is chosen directly.
                    selectTabPosition = coursePositions.size() - 1;
                }

                // NO_POSITION means no row is laid out, for example when the list is empty, so no
                // tab is touched.
                if (currentPos != RecyclerView.NO_POSITION) {
                    TabLayout.Tab selectTab = tabLayout.getTabAt(selectTabPosition);
                    if (!tabSelectByUser) {
                        if (selectTab != null) {
                            int cPos = ((int) selectTab.getTag());
                            if (!selectTab.isSelected()) {
                                // Selecting only a tab that is not already selected avoids firing
                                // onTabSelected again for the same section.
                                selectTab.select();
                            }
                        }
                    }
                }
                rvScrollByUser = false;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recomputes positions on every selection, so a tab always scrolls to the current
                // start of its section.
                if (adapter != null) {
                    coursePositions = collectSearchIndexes();
                }
                tabSelectByUser = true;
                // Skipped when the selection came from scrolling, because the list is already at
                // that section.
                if (!rvScrollByUser) {
                    int itemPositionToScrollTo = coursePositions.get((int) tab.getTag());
                    // An offset of 0 places the first row of the section at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(itemPositionToScrollTo, 0);
                }
                updateTabStyle(tab, true);
                tabSelectByUser = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Restyles the title in the tab's custom view: bold with the selected color, or normal weight
     * with the unselected color. Both colors come from setupTabStyle.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSel) {
        TextView view = ((TextView) tab.getCustomView().findViewById(R.id.text_title));
        view.setTypeface(Typeface.defaultFromStyle(isSel ? Typeface.BOLD : Typeface.NORMAL));
        view.setTextColor(ContextCompat.getColor(this.getActivity(), isSel ? selectColorValue.resourceId : unselectColorValue.resourceId));
    }

    /**
     * Wires the list to the adapter and to this fragment's click handlers. mLayoutManager is the
     * manager the listeners query, because it is the last one set on the list.
     */
    private void setupRecyclerView(View view) {
        recyclerView = (YQBaseRecyclerView) view.findViewById(R.id.search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new YQSearchListAdapter(activity, this, fromType);
        adapter.setDataList(courseLists);
        adapter.setItemClickListener(this);
        adapter.setChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 设置页面展示状态
     * 1：显示搜索结果
     * 2：无搜索结果
     * 3：加载失败
     */
    public void showState(int state) {
        // Only one of the three views shows at a time. The filter row is visible only together
        // with the results.
        switch (state) {
            case 1:
                filterParent.setVisibility(View.VISIBLE);
                emptyFailView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                filterParent.setVisibility(View.GONE);
                emptyFailView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case 3:
                filterParent.setVisibility(View.GONE);
                emptyFailView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Maps the search source to the numeric code passed to the detail fragment. Unknown sources
     * give 1, and a null fromType throws NullPointerException, as a switch on a null String does.
     */
    public int getFromTypeCode(String fromType) {
        switch (fromType) {
            case "SEARCH_FROM_LIVE":
                return 4;
            case "SEARCH_FROM_MAP":
                return 0;
            case "SEARCH_FROM_LIGHT":
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Resolves the selected and unselected text colors and the indicator drawable from the
     * activity theme. Nothing is resolved when the fragment has no activity, so createTabView
     * depends on this having run while attached.
     */
    private void setupTabStyle() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        selectColorValue = new TypedValue();
        if (getActivity() != null) {
            getActivity().getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, selectColorValue, true);
            unselectColorValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, selectColorValue, true);
            getActivity().getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, unselectColorValue, true);

            TypedValue drawableValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, selectColorValue, true);
            getActivity().getTheme().resolveAttribute(R.attr.com_tab_bg_drawable, drawableValue, true);
            tabLayout.setSelectedTabIndicator(ContextCompat.getDrawable(getActivity(), drawableValue.resourceId));
        }

    }

    /**
     * Opens the learning detail screen. Only a group opening (id 0) uses request code 90, which
     * onActivityResult handles to update the group's concern flag.
     */
    private void openVideoDetail(int id, int groupId, String name) {
        RouteNavigator.getInstance().build("/light/learn/details")
                .withInt("KEY_VIDEO_ID", id)
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .withBoolean("KEY_VIDEO_PLAYER", false)
                .withLong("KEY_VIDEO_POSITION", 0L)
                .withString("FROM_TYPE", "LISTED")
                .withInt("KEY_VIDEO_PLAY_SOURCE", 3)
                .navigation(YQSearchListFragment.this.activity, id == 0 ? 90 : 0);
    }

    /**
     * Fetches details for courseIdList, then rebuilds courseLists and tabTitle together so that
     * the tabs and sections line up. Without a network it only shows a toast and leaves the
     * current list unchanged.
     */
    private void loadCourseLists(final boolean needSyncSearch) {
        if (NetworkHelper.isNetworkAvailable()) {
            courseShowRepository.courseLists(courseIdList, new YQICourseCallback<YQCourseListModel>() {
                @Override
                public void onSuccess(YQCourseListModel courseListModel) {
                    hideLoadingDialog();
                    tabTitle.clear();
                    courseListModel.getCourses().size();
                    courseLists.clear();

                    // For sources other than SEARCH_FROM_LIGHT, courses come first; for
                    // SEARCH_FROM_LIGHT they are appended after the videos below. This matches the
                    // order used by collectSearchIndexes.
                    if (!fromType.equals("SEARCH_FROM_LIGHT")) {
                        addCourses(courseListModel);
                    }

                    List<YQCourseList> arrayList = searchCourseList.getVideo();

                    if (!arrayList.isEmpty()) {
                        courseLists.addAll(arrayList);
                        //视频
                        if (!searchCourseList.getVideos().isEmpty()) {
                            tabTitle.add("短视频");
                            // Exactly five videos are reported to the adapter as four, and any
                            // other count is passed through. For example, 5 becomes 4 and 3 stays
                            // 3.
                            adapter.setVideoSize(searchCourseList.getVideos().size() == 5 ? 4 : searchCourseList.getVideos().size());
                        }
                        //视频合集
                        if (!searchCourseList.getVideoGroups().isEmpty()) {
                            tabTitle.add("短视频合集");
                            adapter.setVideoGroupSize(searchCourseList.getVideoGroups().size() == 5 ? 4 : searchCourseList.getVideoGroups().size());
                        }
                    }

                    if (fromType.equals("SEARCH_FROM_LIGHT")) {
                        addCourses(courseListModel);
                    }
                    adapter.notifyDataSetChanged();
                    // Tabs are rebuilt only after the adapter is notified, so collectSearchIndexes
                    // reads the new rows.
                    setupTabs();
                }

                @Override
                public void onFailure(ApiError e) {
                    showError(e);
                }
            });
        } else {
            activity.showNoNetworkToast();

        }
    }


    /**
     * Inflates a tab view whose title is bold and colored by selection state. Throws if the theme
     * colors have not been resolved yet.
     */
    public View createTabView(String text, boolean isSel) {
        View customView = getLayoutInflater().inflate(R.layout.item_tab_tag, null);
        TextView textView = (TextView) customView.findViewById(R.id.text_title);
        textView.setText(text);
        textView.setTypeface(isSel ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(ContextCompat.getColor(getActivity(), isSel ? selectColorValue.resourceId : unselectColorValue.resourceId));
        return customView;
    }

    private String searchKey;

    /**
     * Saves the query so reload and the detail fragment can reuse it. Success always logs event
     * 11601 with click type and query; failure or no network shows the error state.
     */
    public void searchCourses(final boolean isSearch, final int from, final int isGo, final String searchString) {
        searchKey = searchString;
        if (NetworkHelper.isNetworkAvailable()) {
            dismissLoading();
            //搜索课程名            //搜索出来的 课程id 列表
            courseShowRepository.courseSearchCourseList(searchString, new YQICourseCallback<YQCourseSearchIdsModel>() {
                @Override
                public void onSuccess(YQCourseSearchIdsModel courseListModel) {
                    tabTitle.clear();
                    //将搜索出来的数据保存下来(主要是视频和视频合集)
                    searchCourseList = courseListModel;

                    Map<String, String> map = collectParams();
                    map.put("click_type", String.valueOf(isGo));
                    map.put("search_content", searchString);
                    ActiveLogHelper.logOperation(11601, map);

                    // No matching courses, so the list is built from the video results alone. Only
                    // an empty video result leads to the empty state.
                    if (searchCourseList.getCourseIds().isEmpty()) {
                        hideLoadingDialog();
                        courseLists.clear();
                        List<YQCourseList> arrayList = new ArrayList<>();
                        if (!searchCourseList.getVideo().isEmpty()) {
                            //视频
                            if (!searchCourseList.getVideos().isEmpty()) {
                                tabTitle.add("短视频");
                                adapter.setVideoSize(searchCourseList.getVideos().size() == 5 ? 4 : searchCourseList.getVideos().size());
                            }
                            //视频合集
                            if (!searchCourseList.getVideoGroups().isEmpty()) {
                                tabTitle.add("短视频合集");
                                adapter.setVideoGroupSize(searchCourseList.getVideoGroups().size() == 5 ? 4 : searchCourseList.getVideoGroups().size());
                            }
                        }
                        arrayList.addAll(searchCourseList.getVideo());

                        if (arrayList.isEmpty()) {
                            showState(2);
                            activity.addHistoryItem(searchString);
                        } else {
                            showState(1);
                            courseLists.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                            activity.addHistoryItem(searchString);
                            setupTabs();
                        }
                    } else {
                        // Courses were found, so the content state is shown now and the rows
                        // arrive later, when loadCourseLists succeeds.
                        showState(1);
                        //获取了搜索出来的课程id 接着下一步操作
                        //将课程id列表 保存下来
                        courseIdList = searchCourseList.getCourseIds();
                        loadCourseLists(true);
                        activity.addHistoryItem(searchString);
                    }
                }

                @Override
                public void onFailure(ApiError e) {
                    showState(3);
                }
            });
        } else {
            showState(3);
        }
    }

    /**
     * Adds the course section. More than five courses shows only the first four and sets the
     * adapter's has-more flag. For example, 7 courses gives 4 rows with has-more set, while
     * exactly 5 shows all 5.
     */
    public void addCourses(YQCourseListModel courseListModel) {
        if (courseListModel.getCourses().size() != 0) {
            tabTitle.add("课程");
            courseLists.addAll(courseListModel.getCourses().size() > 5 ? courseListModel.getCourses().subList(0, 4) : courseListModel.getCourses());
            adapter.setCourseHaveMore(courseListModel.getCourses().size() > 5);
            adapter.setCourseSize(courseListModel.getCourses().size() > 5 ? 4 : courseListModel.getCourses().size());
        }
    }

    /**
     * 收集 课程 和 视频索引
     */
    public List<Integer> collectSearchIndexes() {
        // Records the first row of each search type: 0 is course, 1 is video, 2 is group. For
        // example, with rows [course, course, video, video, group] and a non-LIGHT source, the
        // result is [0, 2, 4].
        List<Integer> positions = new ArrayList<>();
        firstCoursePosition = -1;
        firstVideoPosition = -1;
        firstVideoGroupPosition = -1;
        for (int i = 0; i < this.courseLists.size(); i++) {
            int searchType = courseLists.get(i).getSearchType();
            switch (searchType) {
                case 1:
                    if (firstVideoPosition == -1) {
                        firstVideoPosition = i;
                    }
                    break;
                case 2:
                    if (firstVideoGroupPosition == -1) {
                        firstVideoGroupPosition = i;
                    }
                    break;
                case 0:
                    if (firstCoursePosition == -1) {
                        firstCoursePosition = i;
                    }
                    break;
            }
        }
        // The order here must match the section order built in loadCourseLists for each source.
        if (fromType.equals("SEARCH_FROM_LIGHT")) {
            positions.add(firstVideoPosition);
            positions.add(firstVideoGroupPosition);
            positions.add(firstCoursePosition);
        } else {
            positions.add(firstCoursePosition);
            positions.add(firstVideoPosition);
            positions.add(firstVideoGroupPosition);
        }
        // Sections with no rows are dropped, so the list holds one entry per tab. In the example
        // above, with no groups, the result would be [0, 2].
        for (Iterator<Integer> it = positions.iterator(); it.hasNext(); ) {
            if (it.next() == -1) {
                it.remove();
            }
        }
        return positions;
    }

    /**
     * Reload repeats the search when no course ids are stored, and otherwise fetches only the
     * course details again.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_reload) {
            if (courseIdList.size() == 0) {
                searchCourses(true, 2, 1, searchKey);
            } else {
                loadCourseLists(false);
            }
        }
    }

    /**
     * Empties the list and tabs and returns the views to the content state. An open detail view is
     * closed and its concern flags are copied back.
     */
    public void resetResults() {
        courseLists.clear();
        courseIdList.clear();
        adapter.resetPositions();
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        emptyFailView.setVisibility(View.GONE);
        if (isDetailShowing()) {
            syncVideoGroupConcern();
        }
    }

    /**
     * Hides the detail view, then copies each group's concern flag from the detail fragment's rows
     * onto rows here with the same group id. The copy happens only when this list has rows.
     */
    public void syncVideoGroupConcern() {
        detailContainer.setVisibility(View.GONE);

        if (courseLists != null && courseLists.size() > 0) {
            List<YQCourseList> detailLists = fragment.getCourseList();
            for (int i = 0; i < detailLists.size(); i++) {
                for (YQCourseList courseList : courseLists) {
                    if (courseList.getVideoGroups() != null
                            && detailLists.get(i).getVideoGroups() != null
                            && courseList.getVideoGroups().getId() == detailLists.get(i).getVideoGroups().getId()) {
                        courseList.getVideoGroups().setConcerned(detailLists.get(i).getVideoGroups().getConcerned() ? 1 : 0);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Request 19 is a course screen and request 90 is a group screen. While the detail view is
     * showing, either result goes to the child fragment instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            if (isDetailShowing()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                // The clicked row is matched against the returned course id. Any exception while
                // updating is swallowed, so a mismatched row is left unchanged.
                YQCourseList course = adapter.getItem(clickPosition);
                int courseId = data.getIntExtra("INTENT_COURSE_ID", 0);
                try {
                    if (course != null && course.getCourseData().getId() == courseId) {
                        YQProgressInCourse progressInCourse = data.getParcelableExtra("INTENT_COURSE_RESULT_PROGRESS");

                        if (progressInCourse != null) {
                            course.setProgress(progressInCourse);
                        }

                        ArrayList protocolDatas = data.getParcelableArrayListExtra("INTENT_COURSE_COURSE_PROTOCOL_DATA");
                        if (protocolDatas != null) {
                            course.getCourseData().setCourseProtocolDatas(protocolDatas);
                        }

                        // The buy flag is applied only when protocol data also came back.
                        int buyFlag = data.getIntExtra("INTENT_COURSE_PROTOCOL_BUY_FLAG", 0);
                        if (protocolDatas != null) {
                            course.getCourseData().setProtocolBuyFlag(buyFlag);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ignored) {
                }
            }
        } else if (requestCode == 90 && resultCode == Activity.RESULT_OK) {

            if (isDetailShowing()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                YQCourseList course = adapter.getItem(clickPosition);
                if (course != null) {
                    YQGroupsBean videoGroups = course.videoGroups;
                    // The returned boolean becomes 1 or 0. Only the clicked row is redrawn.
                    int isConcerned = data.getBooleanExtra("INTENT_LIGHT_LEARN_RESULT", false) ? 1 : 0;
                    if (videoGroups != null) {
                        videoGroups.setConcerned(isConcerned);
                        course.setVideoGroups(videoGroups);
                        adapter.notifyItemChanged(clickPosition);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new detail fragment for each call from the position, the saved query and the source
     * code. The container's visibility is what isDetailShowing checks.
     */
    public void showDetailFragment(int position) {
        detailContainer.setVisibility(View.VISIBLE);
        fragment = YQSearchDetailFragment.newInstance(position, searchKey, getFromTypeCode(fromType));

        if (!fragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }

    public boolean isDetailShowing() {
        return detailContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Routes a click by search type. Returns early without logging when there is no network, the
     * item is null, or its payload is missing. Otherwise event 11602 is logged with the click
     * type.
     */
    @Override
    public void onItemClick2(YQCourseList item, int position) {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return;
        }
        if (item == null) {
            showToastResource(R.string.exception_data);
            return;
        }
        int isGo = 0;
        switch (item.getSearchType()) {
            case 0:
                isGo = 0;
                clickPosition = position;
                // A course id of 0 or a negative position stops navigation. clickPosition is still
                // recorded.
                if (item.getCourseData().getId() == 0) {
                    return;
                }
                if (position < 0) {
                    return;
                }
                        RouteNavigator.getInstance().build(getCourseTitle(courseLists.get(position).getCourseData().getId()))
                                .withInt("INTENT_COURSE_ID", courseLists.get(position).getCourseData().getId())
                                .withString("INTENT_FORWARD_TAG", "YQCourseSearchFragment").
                                        navigation(activity, 19);
                break;

            case 1:
                isGo = 1;
                if (item.getVideos() == null) {
                    return;
                }
                // The video opens only after the permission request succeeds, through openVideoAt.
                SdkInitHelper.impl.requestPermission(1, activity, () -> openVideoAt(position));
                break;
            case 2:
                isGo = 2;
                if (item.getVideoGroups() == null) {
                    return;
                }
                clickPosition = position;
                SdkInitHelper.impl.requestPermission(1, activity, () -> openVideoGroupAt(position));
                break;
        }
        Map<String, String> map = collectParams();
        map.put("click_type", String.valueOf(isGo));
        ActiveLogHelper.logOperation(11602, map);
    }

    /**
     * Opens the video under its first group, which assumes getGroups has at least one entry.
     */
    private void openVideoAt(int position) {
        YQVideoGroupBean video = this.courseLists.get(position).getVideos();
        openVideoDetail(video.getId(), ((YQGroupsBean) video.getGroups().get(0)).getId(), ((YQGroupsBean) video.getGroups().get(0)).getName());
    }

    /**
     * A video id of 0 marks a group opening, which makes openVideoDetail use request code 90.
     */
    private void openVideoGroupAt(int position) {
        YQGroupsBean videoGroup = this.courseLists.get(position).getVideoGroups();
        openVideoDetail(0, videoGroup.getId(), videoGroup.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQCourseSearchActivity) context;
    }

    /**
     * Child clicks are not handled, and false is always returned.
     */
    @Override
    public boolean onChildClick(View view, int position) {


        return false;
    }
}
