/*
 * Shows a two-column list of VIP courses for one exam and test type, with a VIP status header and
 * a province, segment and subject filter bar. onCreate reads the exam, test type and position from
 * the arguments set by newInstance. loadIfReady builds the views once, after both the layout
 * exists and the page is visible. initView requests the course list, builds the filter options and
 * restores the last saved filter choice. Each data arrival or filter change re-filters the full
 * list kept in courseDataList, swaps the result into the adapter and toggles the list, empty and
 * fail views.
 */
package com.zalravia.courselist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.Postcard;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseDataList;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.util.PreferenceStore;
import app.user.AppConfig;
import app.user.UserSession;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.choose.filter.ChooseFilterPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the course adapter's item click listener, the refresh layout's load-more listener and
 * the reload button's click listener.
 */
public class YQVipCourseListFragment extends YQBaseFragment implements YQRecyclerViewAdapter.OnItemClickListener<YQCourseData>,
        OnLoadMoreListener, View.OnClickListener {

    private static final int LOAD_MORE_TYPE = 0;
    private static final int REFRESH_TYPE = 0;
    private static final int PAGE_SIZE = 100;
    /**
     * These three labels mean no restriction on a filter column; they are the defaults for the
     * selections and are passed unchanged to getFilterList.
     */
    private static final String ALL_COUNTRY = "全国";
    private static final String ALL_SEGMENT = "全部学段";
    private static final String ALL_SUBJECT = "全部学科";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String EXAMINATION = "EXAM";
    private static final String TEST_TYPE = "TEST_TYPE";
    private static final String POSITION = "POSITION";
    private YQBaseRecyclerView recyclerView;
    private YQHeaderFooterRecyclerViewWrapper headerFooterWrapper;
    private YQVipCourseListAdapter adapter;
    private String privilegeName; //权益名称
    private YQCourseShowRepository courseShowRepository;
    private List<Integer> recommendCourseIds;
    private View emptyView;
    private View privilegeEmptyView;
    private View failView;
    /*
     * 下拉刷新、加载更多组件
     */
    private SmartRefreshLayout refreshLayout;

    private LinearLayout filterLayout;
    /*
     * 省份数据
     */
    private List<YQCourseScannerData> provinceDataList = new ArrayList<>();
    /*
     * 学段数据
     */
    private List<YQCourseScannerData> segmentDataList = new ArrayList<>();
    /*
     * 科目内容
     */
    private List<YQCourseScannerData> subjectDataList = new ArrayList<>();

    /**
     * onLoadMore advances these; with PAGE_SIZE 100, the first call makes pageIndex 1 and
     * pageOffset 100, and the second makes them 2 and 200.
     */
    private int pageOffset = 0;
    private int pageIndex = 0;
    // 所选地区
    private String selectedArea = ALL_COUNTRY;

    // 所选学段
    private String selectedSegment = ALL_SEGMENT;
    // 所选科目
    private String selectedSubject = ALL_SUBJECT;
    /**
     * Set in onAttach and used as the context for routing, resources, intent extras and the filter
     * popup.
     */
    private YQVipCourseListActivity hostActivity;
    /**
     * Mirrors the latest setUserVisibleHint value so loadIfReady can tell whether the page is on
     * screen.
     */
    private boolean isUserVisible;
    private View fragmentView;
    private List<YQCourseList> courseLists = new ArrayList<>();
    /**
     * Cleared after the first initView so views, listeners and filter data are built only once per
     * fragment instance.
     */
    private boolean isFirstLoad = true;
    // 起始位置
    private int position;
    // 考试
    private String exam;
    // 科目
    private String testType;
    // vip 情况
    private YQVipStatusViewNew vipStatusView;
    // 课程列表数据
    private YQCourseDataList courseDataList;

    /**
     * Only recomputes the paging offset; load-more is switched off in initView, so this runs only
     * if it is enabled again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageOffset = ++pageIndex * PAGE_SIZE;
    }

    @Override
    public void onAttach(Context activity) {
        // The cast requires the host to be a YQVipCourseListActivity; any other host throws
        // ClassCastException here.
        hostActivity = (YQVipCourseListActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        //双击
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        if (view.getId() == R.id.button_reload) {
            loadVipCourseList();
        }
    }

    // 打开课程
    private void openCourse(YQCourseData course) {
        openCourseById(course.getId());
    }

    // 获取Vip课程列表
    private void loadVipCourseList(){
        dismissLoading();
        // 获取考试科目权益id
        VipDetailBean vip = YQUserPrivilege.getInstance().getVipListModel().getVip(exam + testType);
        // The privilege is looked up by the concatenated exam and test type key, and a missing
        // entry sends id 0 to the repository.
        int vipId = vip == null ? 0 : vip.getId();
        Injection.provideCourseShowRepository()
                .vipCourseList(vipId,
                        exam, testType,
                        new YQICourseCallback<YQCourseDataList>() {

            @Override
            public void onSuccess(YQCourseDataList model) {
                // The filter bar is shown only when the response has courses; an empty response
                // leaves its visibility unchanged.
                failView.setVisibility(View.GONE);
                if (null != model.getList() && !model.getList().isEmpty()) {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                // The unfiltered response is kept so later filter changes can re-filter it without
                // another request.
                courseDataList = model;
                applyCourseFilter(model);
            }

            @Override
            public void onFailure(ApiError error) {
                // The fail view with its reload button replaces the list only when there is no
                // network; other errors just go through showError.
                showError(error);
                if (!NetworkHelper.isNetworkAvailable()) {
                    recyclerView.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 显示vip情况
    private void showVipStatus() {
        // The from-type 10 set here matches the INTENT_VIP_FROM_ORDER value that
        // navigateToVipDetail sends when the status view is tapped.
        vipStatusView.setVisibility(View.VISIBLE);
        // 来源渠道
        vipStatusView.setFromType(10);
        // 获取考试科目
        vipStatusView.updateVipStatus(exam + testType);
        // 点击
        vipStatusView.setVipCallBack(this::navigateToVipDetail);
    }

    // 打开课程
    private void openCourseById(int courseId) {
        startCourseActivity(courseId);
    }

    public void startCourseActivity(int courseId) {
        // The route path comes from getCourseTitle for this course id, and the extras carry the
        // course id and the exam plus test type key.
        Postcard newPostcard = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build(getCourseTitle(courseId));
        newPostcard.withInt("INTENT_COURSE_ID", courseId);
        newPostcard.withBoolean("INTENT_SHOW_VIP_BOTTOM", true);
        newPostcard.withString("INTENT_EXAM_TEST_TYPE", exam + testType);
        newPostcard.withString("INTENT_FORWARD_TAG", "YQCourseListActivity");
        // Starts the route for a result with request code 19 on the host activity.
        newPostcard.navigation(hostActivity, 19);
    }

    // 筛选
    private void applyCourseFilter(YQCourseDataList model) {
        // Filters the stored courseDataList rather than the passed model; onSuccess assigns both
        // from the same response before calling this.
        if (courseDataList == null) return;
        List<YQCourseData> list;
        // With isDebug set, the three columns map to area, segment and subject; otherwise the
        // second column's value in selectedSegment is passed as the subject and the segment is
        // fixed to all segments.
        boolean segmentFilter = isDebug;
        if (segmentFilter) {
            list = courseDataList.getFilterList(selectedArea, selectedSegment, selectedSubject);
        } else {
            list = courseDataList.getFilterList(selectedArea, ALL_SEGMENT, selectedSegment);
        }
        // A non-empty result replaces the adapter's data and shows the list; an empty one shows
        // only the empty view and leaves the adapter's old data in place.
        if(list.size() != 0){
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.setAllData(list);
            adapter.notifyDataSetChanged();

        }else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
        }
        // Both branches end by hiding the loading dialog, so it closes whether or not any course
        // matches.
        hideLoadingDialog();
    }

    /**
     * Must run after onCreateView has set fragmentView and after onAttach has set hostActivity,
     * because every lookup below goes through them.
     */
    private void initView() {
        courseShowRepository = Injection.provideCourseShowRepository();
        privilegeName = hostActivity.getIntent().getStringExtra("PRIVILEGE_NAME");
        recommendCourseIds = hostActivity.getIntent().getIntegerArrayListExtra("INTENT_RECOMMEND_COURSE_IDS");
        //上拉加载组件
        refreshLayout = fragmentView.findViewById(R.id.swipe_layout);
        //列表
        recyclerView = fragmentView.findViewById(R.id.list);
        //空页面
        emptyView = fragmentView.findViewById(R.id.empty_view);
        //是否vip页面
        privilegeEmptyView = fragmentView.findViewById(R.id.privilege_empty_view);
        //失败页面
        failView = fragmentView.findViewById(R.id.fail_view);
        fragmentView.findViewById(R.id.button_reload).setOnClickListener(this);
        //筛选条件
        filterLayout = fragmentView.findViewById(R.id.ll_course_filter);
        // Two columns per row in the course grid.
        recyclerView.setLayoutManager(new YQFullyGridLayoutManager(hostActivity, 2));
        // The VIP status header is inflated without a parent and added to the wrapper, so it
        // scrolls as the list's first row ahead of the courses.
        View header = getLayoutInflater().inflate(R.layout.vip_status, null);
        vipStatusView = header.findViewById(R.id.rl_vip_status_new);
        // 列表
        adapter = new YQVipCourseListAdapter(hostActivity);
        headerFooterWrapper = new YQHeaderFooterRecyclerViewWrapper<>(adapter);
        headerFooterWrapper.addHeader(header);
        // The RecyclerView holds the wrapper, not the course adapter itself.
        recyclerView.setAdapter(headerFooterWrapper);
        // 监听
        adapter.setItemClickListener(this);
        adapter.notifyDataSetChanged();
        // Both pull-to-refresh and load-more are disabled, so the whole list comes from one
        // request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // 获取列表数据
        loadVipCourseList();
        // 筛选条件初始化
        boolean segmentFilter = isDebug;
        // The request above is asynchronous, so its callback runs after the filter data and the
        // saved selection below are set up.
        if (segmentFilter) {
            initExamFilterData();
        } else {
            initDefaultFilterData();
        }
        // 显示筛选条件
        initFilterBar();
    }

    // 显示筛选条件
    private void initFilterBar() {
        // 获取缓存数据
        String value = PreferenceStore.getInstance().getString2(
                "KEY_VIP_COURSE_" + UserSession.getInstance().getId() + "_" + position, "");
        // The saved value is comma-joined; for example "A,B,C" gives area A, segment B and subject
        // C, while "A,B" gives area A and subject B and leaves the segment as initialised.
        if (!TextUtils.isEmpty(value)) {
            String[] arr = value.split(",");
            if (arr.length == 2) {
                selectedArea = arr[0];
                selectedSubject = arr[1];
            } else if (arr.length == 3) {
                selectedArea = arr[0];
                selectedSegment = arr[1];
                selectedSubject = arr[2];
            }
        }
        // Without isDebug the popup has no third title, and its second column lists subjects, so
        // the second choice lands in selectedSegment.
        ChooseFilterPopup.Builder filterBuilder = new ChooseFilterPopup.Builder(hostActivity).setTitleOne(selectedArea)
                .setTitleTwo(selectedSegment).setTitleThree(isDebug ? selectedSubject : null)
                .setChooseListOne(provinceDataList).setChooseListTwo(isDebug ? segmentDataList : subjectDataList)
                .setChooseListThere(subjectDataList)
                .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
                .setCloseIcon(R.attr.target_selection_close_default)
                .setAreaHeight(500)
                .setHaveAd(true)
                .setMaxHigh(true).setOpenIcon(R.attr.target_selection_open_default)
                .setChangeListener((nameOne, nameTwo, nameThere, nameFour, nowText, lastText,
                    fromType) -> {
                    // seletedType records which column changed: 0 for area, 1 or 2 for the second
                    // column depending on isDebug, 2 for the subject with isDebug set, and -1 when
                    // nothing relevant changed.
                    int seletedType;
                    if (!nameOne.equals(selectedArea)) {
                        seletedType = 0;
                    } else if (!nameTwo.equals(selectedSegment)) {
                        if (isDebug) {
                            seletedType = 1;
                        } else {
                            seletedType = 2;
                        }
                    } else {
                        // Without isDebug only two columns exist, so an unchanged area and second
                        // column always count as no change.
                        if (nameThere.equals(selectedSubject) || !isDebug) {
                            seletedType = -1;
                        } else {
                            seletedType = 2;
                        }
                    }
                    // The selections are updated before the early return, so an empty second or
                    // third name still becomes the matching all-values label.
                    selectedArea = String.valueOf(nameOne);
                    selectedSegment = TextUtils.isEmpty(String.valueOf(nameTwo)) ? ALL_SEGMENT : String.valueOf(nameTwo);
                    selectedSubject = TextUtils.isEmpty(String.valueOf(nameThere)) ? ALL_SUBJECT : String.valueOf(nameThere);
                    // When nothing changed, the choice is neither saved nor re-applied to the
                    // list.
                    if (seletedType == -1) return;
                    //点击了相应级联菜单
                    PreferenceStore.getInstance().putString("KEY_VIP_COURSE_" + UserSession.getInstance().getId()
                            + "_" + position, selectedArea + "," + selectedSegment + "," + selectedSubject);
                    refreshFilteredList();
                }
        ).show();
        // Any earlier filter view is removed so the container holds only this popup's bar, sized
        // to full width and 40dp high.
        filterLayout.removeAllViews();
        View filterView = filterBuilder.getView();
        filterView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppStateUtils.getInstance().dpToPx(hostActivity, 40.0F)));
        filterLayout.addView(filterView);
    }

    //显示vip情况
    private boolean isVipStatusShowing() {
        // Shows the VIP status only after showVipStatus has run, and setUserVisibleHint uses this
        // to show the filter bar again.
        return vipStatusView != null && vipStatusView.getVisibility() == View.VISIBLE;
    }

    private void navigateToVipDetail(){
        // Opens the VIP detail page with NEW_TASK and CLEAR_TOP, for a result with request code
        // 2000 on the host activity.
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/privilege/vip_detail")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("INTENT_VIP_FROM_ORDER", 10)
                .withString("INTENT_EXAM_TEST_TYPE", exam + testType)
                .navigation(hostActivity, 2000);
    }

    /*
     * vip课程列表入口
     * @param exam 考试
     * @param classify 科目
     * @param selection 起始位置
     */
    public static YQVipCourseListFragment newInstance(String exam, String classify,
                                                      int selection) {
        // Arguments go into the Bundle so onCreate can read them back after the fragment is
        // recreated.
        YQVipCourseListFragment fragment = new YQVipCourseListFragment();
        Bundle args = new Bundle();
        args.putString(EXAMINATION, exam);
        args.putString(TEST_TYPE, classify);
        args.putInt(POSITION, selection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from both onCreateView and setUserVisibleHint; whichever of the view or visibility
     * arrives last triggers the single initView.
     */
    private void loadIfReady() {
        if (isUserVisible && fragmentView != null && isFirstLoad) {
            initView();
            isFirstLoad = false;
            // 显示vip情况
            showVipStatus();
        }
    }

    // 筛选数据初始化
    private void initDefaultFilterData() {
        // Without the segment column, selectedSegment holds the subject, so it starts at all subjects.
        selectedSegment = ALL_SUBJECT;
        // The all-country label is inserted at index 0, so it is the first province choice.
        List<String> provinceNames = AppConfig.getInstance().getProvinceNames();
        provinceNames.add(0, ALL_COUNTRY);
        List<String> writeSubjects = Arrays.asList(hostActivity.getResources().getStringArray(R.array.vip_course_civil_servant_write));
        List<String> interviewSubjects = Arrays.asList(hostActivity.getResources().getStringArray(R.array.vip_course_teacher_recruitment_interview));
        for (String item : provinceNames) {
            YQCourseScannerData data = new YQCourseScannerData();
            data.setTitle(item);
            provinceDataList.add(data);
        }

        // Positions 0 and 2 use the written-exam subject array; any other position uses the
        // interview subject array.
        if (position == 0 || position == 2) {
            for (String item : writeSubjects) {
                YQCourseScannerData data = new YQCourseScannerData();
                data.setTitle(item);
                subjectDataList.add(data);
            }
        } else {
            for (String item : interviewSubjects) {
                YQCourseScannerData data = new YQCourseScannerData();
                data.setTitle(item);
                subjectDataList.add(data);
            }
        }
    }

    // 考试筛选的数据处理
    private void initExamFilterData() {
        // 所有省份
        List<String> provinceNames = AppConfig.getInstance().getProvinceNames();
        // Provinces, segments and subjects each start with their all-values label, so the first
        // choice in every column clears that filter.
        provinceNames.add(0, ALL_COUNTRY);
        // 学段
        List<String> segmentOption = Arrays.asList(hostActivity.getResources().getStringArray(R.array.exam_segment_option));
        // 科目
        List<String> subjectNames = new ArrayList<>();
        for (String item : provinceNames) {
            YQCourseScannerData data = new YQCourseScannerData();
            data.setTitle(item);
            provinceDataList.add(data);
        }
        YQCourseScannerData data = new YQCourseScannerData();
        data.setTitle(ALL_SEGMENT);
        segmentDataList.add(data);
        for (String item : segmentOption) {
            YQCourseScannerData segmentData = new YQCourseScannerData();
            segmentData.setTitle(item);
            segmentDataList.add(segmentData);
        }
        subjectNames.add(0, ALL_SUBJECT);
        // Positions 0 and 2 each add two extra subject choices before the configured course names;
        // other positions get only the configured names.
        if (position == 0) {
            subjectNames.add(getString(R.string.subjects_one));
            subjectNames.add(getString(R.string.subjects_two));
        }
        if (position == 2) {
            subjectNames.add(getString(R.string.teach_all));
            subjectNames.add(getString(R.string.male_base));
        }
        subjectNames.addAll(AppConfig.getInstance().getCourses());

        for (String item : subjectNames) {
            YQCourseScannerData subjectData = new YQCourseScannerData();
            subjectData.setTitle(item);
            subjectDataList.add(subjectData);
        }
    }

    private void updateEmptyState(boolean empty) {
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.GONE : View.VISIBLE);
        failView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick2(YQCourseData item, int position) {
        // The network check runs before the fast-click check, so offline taps always show the
        // no-network message.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToastResource(R.string.no_network_message);
        } else if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
        } else {
            openCourse(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, exam and testType stay null and position stays 0.
        if (getArguments() != null) {
            exam = getArguments().getString(EXAMINATION);
            testType = getArguments().getString(TEST_TYPE);
            position = getArguments().getInt(POSITION);
        }
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here; the framework attaches the returned
        // view.
        fragmentView = inflater.inflate(R.layout.fragment_vip_course_list, container, false);
        // If the page is already visible, the views are built right away; otherwise
        // setUserVisibleHint builds them later.
        loadIfReady();
        return fragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the filter bar is re-evaluated: hidden when offline,
        // and shown again only when the VIP header is visible and loaded data has courses.
        if (getUserVisibleHint()) {
            this.isUserVisible = true;
            loadIfReady();
            if (!NetworkHelper.isNetworkAvailable()) {
                // filterLayout is null until initView has run, hence the null checks.
                if (filterLayout != null) filterLayout.setVisibility(View.GONE);
                return;
            }
            if (filterLayout != null && isVipStatusShowing() && null != courseDataList &&
                    null != courseDataList.getList() && !courseDataList.getList().isEmpty()) {
                filterLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.isUserVisible = false;
        }
    }

    /**
     * Returns quietly when called before initView has created the views or before any data has
     * loaded.
     */
    public void refreshFilteredList() {
        if (recyclerView == null || emptyView == null || failView == null || adapter == null ||
                headerFooterWrapper == null || courseDataList == null) return;

        List<YQCourseData> list;
        // Uses the same column mapping as applyCourseFilter.
        if (isDebug) {
            list = courseDataList.getFilterList(selectedArea, selectedSegment, selectedSubject);
        } else {
            list = courseDataList.getFilterList(selectedArea, ALL_SEGMENT, selectedSegment);
        }
        // An empty result leaves the adapter's previous data in place behind the hidden list.
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.setAllData(list);
            // Notifies through the wrapper, which is the RecyclerView's actual adapter, so the
            // header and course rows are rebound together.
            headerFooterWrapper.notifyDataSetChanged();
        }
    }
}
