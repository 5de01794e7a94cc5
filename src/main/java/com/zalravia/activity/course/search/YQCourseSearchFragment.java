/*
 * Shows course search results for the keyword given by the host YQCourseSearchActivity.
 * searchCourses fetches matching course ids, splitCourseIds cuts an id list into pages of 20 in
 * courseIdPages, and loadCourses fetches the course details for page currentPage. courseList,
 * courseIdPages, currentPage and keyword are shared by these steps and cleared by reset. showState
 * switches between the list, the empty view and the fail view. onCreateView must have run before
 * reset, showState or the loaders, since they use the views and collections it creates.
 */
package com.zalravia.activity.course.search;

import com.zalravia.coursesearch.YQCourseSearchActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.course.YQCourseAddActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import com.zalravia.util.YQEventManager;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.api.YQCourseSearchIdsModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.base.view.YQCourseSearchListView;
import com.zalravia.base.view.YQCourseSearchListViewFooter;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @description 课程搜索结果
 */
public class YQCourseSearchFragment extends YQBaseFragment implements YQCourseSearchListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Message code that loadCourses sends to handler when courseIdPages has no page for
     * currentPage.
     */
    private static final int START_SEARCH = 1;
    /**
     * Passed as searchNum when the reload button restarts the search.
     */
    private static final int START_SEARCH_SEARCH = 2;
    /**
     * Values accepted by showState; any other value leaves all three views as they are.
     */
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_FAIL = 3;
    YQCourseSearchListView listView;
    private android.view.View emptyView;
    private android.view.View failView;
    CourseSearchAdapter adapter;
    List<YQCourseList> courseList;
    /**
     * Page index to at most 20 course ids; splitCourseIds fills keys 0..n in order, so size() also
     * serves as the count of pages.
     */
    SparseArray<List<Integer>> courseIdPages;
    YQCourseSearchIdsModel searchIdsModel;
    /**
     * SearchHandler gets this fragment and receives the START_SEARCH message from loadCourses.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new SearchHandler(this);
    /**
     * Index into courseIdPages of the page to load next; reset sets it back to 0.
     */
    int currentPage = 0;
    private YQCourseSearchActivity activity;
    private YQCourseShowRepository courseShowRepository;
    private YQCourseSearchListViewFooter footerView;
    private String keyword;
    /**
     * Also used as the request code of the details screen, so onActivityResult can match the
     * result to the row.
     */
    private int clickedPosition;

    /**
     * @description 重置搜索结果
     */
    public void reset() {
        // Old id pages must go before a new search, or loadCourses would read ids from the
        // previous keyword.
        currentPage = 0;
        courseList.clear();
        courseIdPages.clear();
        // The adapter got this same list through setData, so clearing it in place needs only a
        // refresh.
        adapter.notifyDataSetChanged();
        listView.setVisibility(android.view.View.VISIBLE);
        footerView.setFooterViewGone();
        emptyView.setVisibility(android.view.View.GONE);
        failView.setVisibility(android.view.View.GONE);
    }

    /**
     * @description 结果展示
     */
    public void showState(int state) {
        // For each known state exactly one of the fail, empty and list views is visible.
        switch (state) {
            case STATE_SUCCESS:
                failView.setVisibility(android.view.View.GONE);
                emptyView.setVisibility(android.view.View.GONE);
                listView.setVisibility(android.view.View.VISIBLE);
                break;
            case STATE_EMPTY:
                failView.setVisibility(android.view.View.GONE);
                emptyView.setVisibility(android.view.View.VISIBLE);
                listView.setVisibility(android.view.View.GONE);
                break;
            case STATE_FAIL:
                failView.setVisibility(android.view.View.VISIBLE);
                emptyView.setVisibility(android.view.View.GONE);
                listView.setVisibility(android.view.View.GONE);
                break;
        }
    }

    /**
     * @param requestCode 请求标识
     * @param resultCode  请求结果
     * @param data        返回的数据
     * @description activity返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        footerView.setBottomHintText();
        // onItemClick starts the details screen with the row position as request code, so a match
        // plus result code 1 marks that row's course as bought.
        if (requestCode == clickedPosition && resultCode == 1) {
            adapter.getItem(clickedPosition).getProgress().setIsBought(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @description 绑定activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (YQCourseSearchActivity) context;
    }

    /**
     * @description 点击监听
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            //重新加载
            case R.id.button_reload:
                // No id pages means the id search failed or never ran, so restart it; otherwise
                // only refetch the current page's courses.
                if (courseIdPages.size() == 0) {
                    searchCourses(true, START_SEARCH_SEARCH, keyword);
                } else {
                    loadCourses(false, false);
                }
                break;
            //点击搜索到全部课程
            case R.id.search_more:
                startActivity(new Intent(activity, YQCourseAddActivity.class));
                break;
            //footer区域
            case R.id.xlistview_footer_hint_textview:
                activity.trackResultClick(searchIdsModel.getCourseNum());
                // An empty phone number is taken as not logged in: report event 170, then
                // startIntercept with request code 999 instead of opening the add-course screen.
                if (TextUtils.isEmpty(YQUserInfo.getInstance().getPhoneNumber())) {
                    JSONArray data = new JSONArray();
                    data.put(String.valueOf(searchIdsModel.getCourseNum()));
                    // The two nulls keep the keyword in the fourth slot of the event data.
                    data.put(null);
                    data.put(null);
                    data.put(keyword);
                    reportActiveLog(170, data);
                    YQEventManager.INSTANCE.trackAddCourseNotLoggedIn(String.valueOf(searchIdsModel.getCourseNum()), keyword);
                    startIntercept(activity, 999);
                } else {
                    startActivity(new Intent(activity, YQCourseAddActivity.class));
                }
                break;
        }
    }

    /**
     * @description 初始化值
     */
    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_course_search, null);
        listView = (YQCourseSearchListView) view.findViewById(R.id.list_view);
        //状态展示
        failView = view.findViewById(R.id.empty_view_fail);
        emptyView = view.findViewById(R.id.empty_view);
        view.findViewById(R.id.button_reload).setOnClickListener(this);
        view.findViewById(R.id.search_more).setOnClickListener(this);
        String searchMore = activity.getString(R.string.search_to_all_course);
        TypedValue tv = new TypedValue();
        // Resolves the theme colour attribute to a resource id, which colours characters 5 through
        // the end of the search-more text.
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95, tv, true);
        SpannableString colorString = TimeUtils.getInstance().getColorSpannable(activity, searchMore, tv.resourceId, 5, searchMore.length());
        ((TextView) view.findViewById(R.id.search_more)).setText(colorString);

        //课程显示
        courseShowRepository = Injection.provideCourseShowRepository();
        courseList = new ArrayList<>();
        courseIdPages = new SparseArray<>();
        adapter = new CourseSearchAdapter(activity);
        adapter.setData(courseList);
        //绑定监听
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        footerView = listView.getmFooterView();
        // The footer's hint text is handled in onClick.
        footerView.findViewById(R.id.xlistview_footer_hint_textview).setOnClickListener(this);
        return view;
    }

    /**
     * @description 列表点击事件
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // A negative position has no entry in courseList and is ignored.
        if (position < 0) {
            return;
        }
        clickedPosition = position;
        // position + 1 reports a 1-based rank, so the first row is 1.
        activity.trackFilter(courseList.get(position).getCourseData().getId(), searchIdsModel.getCourseNum(), position + 1);
        Intent intent = new Intent(getActivity(), YQCourseDetailsActivity.class);
        YQCourseList item = courseList.get(position);
        intent.putExtra("INTENT_COURSE_ID", item.getCourseData().getId());
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseSearchFragment");
        // Started from the activity with the position as request code; onActivityResult compares
        // it with clickedPosition.
        activity.startActivityForResult(intent, position);
    }

    /**
     * @description 加载更多
     */
    @Override
    public void onLoadMore() {
        // Loads the page at currentPage with loadMore set and onGotServerTime cleared.
        loadCourses(false, true);
    }

    /**
     * @param keyword 搜索关键词
     * @description 搜索课程
     */
    public void searchCourses(boolean onGotServerTime, final int searchNum, String keyword) {
        // Stored before the network check, so the reload button and tracking use this keyword even
        // when offline.
        this.keyword = keyword;
        if (NetworkHelper.isNetworkAvailable()) {
            showLoading();
            courseShowRepository.getCourseSearchCourseList(keyword, new SuccessLoadHandlerCallback(this, onGotServerTime, searchNum));
        } else {
            // Offline, the fail view shows; its reload button calls searchCourses again while
            // courseIdPages is empty.
            showState(STATE_FAIL);
        }
    }

    /**
     * @param loadMore 加载更多
     * @description 加载当前页的课程内容
     */
    private void loadCourses(boolean onGotServerTime, boolean loadMore) {
        if (NetworkHelper.isNetworkAvailable()) {
            // Keys run from 0 without gaps, so size() <= currentPage means page currentPage does
            // not exist.
            if (courseIdPages.size() <= currentPage) {
                handler.sendEmptyMessage(START_SEARCH);
                return;
            }
            courseShowRepository.getCourseList(courseIdPages.get(currentPage), new CourseListCallback(this, onGotServerTime, loadMore));
        } else {
            // Offline, only the activity's network error shows; list, empty and fail views keep
            // their state.
            activity.showNetworkError();
        }
    }

    /**
     * @param courseIds 课程id
     * @description 课程id按每页20个分割
     */
    private void splitCourseIds(final List<Integer> courseIds) {
        // Example: 45 ids give totalPage 2, pages 0 = [0,20) and 1 = [20,40), then page 2 =
        // [40,45).
        int total = courseIds.size();
        int totalPage = total / 20;
        for (int i = 0; i < totalPage; i++) {
            List<Integer> pageCourses = courseIds.subList(i * 20, (i + 1) * 20);
            courseIdPages.put(i, pageCourses);
        }
        // The ternary yields totalPage * 20 in both branches; 40 ids give a last page
        // subList(40,40) that is empty, and 10 ids give page 0 = [0,10).
        List<Integer> pageCourses = courseIds.subList(totalPage > 0 ? (totalPage * 20) : totalPage, total);
        // subList returns views backed by courseIds, so that list must not be structurally changed
        // afterwards.
        courseIdPages.put(totalPage, pageCourses);
        // Loads page currentPage with onGotServerTime set and loadMore cleared.
        loadCourses(true, false);
    }


    /**
     * @description 发送课程个数
     */
    final void trackCourseCount(int courseNum, int searchNum) {
        JSONArray data = new JSONArray();
        data.put(String.valueOf(courseNum));
        data.put(String.valueOf(searchNum));
        // Event 164 carries the course count and the search number as strings.
        reportActiveLog(164, data);
        YQEventManager.INSTANCE.trackResultCount(String.valueOf(courseNum), String.valueOf(searchNum));
    }

    /**
     * @param courseId 课程id
     * @description 发送课程入口
     */
    public void trackCourseEntry(int courseId, int position) {
        // hasResult is 1 while the host's resultContainer is visible, else 0.
        int hasResult = ((YQCourseSearchActivity) getActivity()).resultContainer.getVisibility() == android.view.View.VISIBLE ? 1 : 0;
        JSONArray courseData = new JSONArray();
        courseData.put(String.valueOf(courseId));
        courseData.put(String.valueOf(hasResult));
        // Integer.MAX_VALUE means no position and is sent as null.
        String visibility = position == Integer.MAX_VALUE ? null : String.valueOf(position);
        courseData.put(visibility);
        courseData.put(keyword);
        reportActiveLog(163, courseData);
        YQEventManager.INSTANCE.trackCourseEntry(String.valueOf(courseId), String.valueOf(hasResult), visibility, keyword);
    }

    /**
     * @param courseId 课程id
     * @param errorOrShow 1为网络错误
     * @param position 位置
     * @description 网络情况展示
     */
    private void trackNetworkShow(int courseId, int errorOrShow, int position) {
        JSONArray courseData = new JSONArray();
        courseData.put(String.valueOf(courseId));
        courseData.put(String.valueOf(errorOrShow));
        courseData.put(String.valueOf(position));
        courseData.put(keyword);
        reportActiveLog(171, courseData);
        // errorOrShow 1 sends the network-error label, any other value the normal label.
        YQEventManager.INSTANCE.trackNetworkShow(String.valueOf(courseId),
                errorOrShow == 1 ? getString(R.string.error_network_show) : getString(R.string.normal_network_show), String.valueOf(position), keyword);
    }


}
