/*
 * Shows a course list in one of two modes, chosen by whether the PRIVILEGE_NAME extra is empty.
 * Without it, the ids from INTENT_RECOMMEND_COURSE_IDS are fetched in a single request and shown
 * with refresh and load-more off. With it, a province/segment/subject filter bar is built and
 * courses are searched page by page with load-more. The selected filters, pageIndex and offset are
 * shared state: the filter listener and onRestart reset paging before querying, and onLoadMore
 * advances it. Responses fill the adapter, and showCourses or showEmptyState switch between the
 * list, empty and failure views; taps open a course detail or learn-analysis page through ARouter.
 */
package com.zalravia.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.choose.filter.ChooseFilterPopup;
import app.user.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reached through ARouter at /course_list/list; the activity is both the adapter's item-click
 * listener and, in privilege mode only, the refresh layout's load-more listener.
 */
@Route(path = "/course_list/list")
public class YQCourseListActivity extends YQBaseActivity implements YQRecyclerViewAdapter.OnItemClickListener<YQCourseList>, OnLoadMoreListener {
    /**
     * Used by requestCourses for the privilege search; loadRecommendedCourses asks Injection for
     * its own repository on each call instead.
     */
    private YQCourseShowRepository courseShowRepository;
    private SmartRefreshLayout refreshLayout;
    private YQBaseRecyclerView recyclerView;
    private YQCourseListAdapter adapter;
    private View emptyView;
    private View privilegeEmptyView;
    private View failView;
    /**
     * Empty or null selects recommended mode; otherwise it is sent as the search key, shown in the
     * title and decides which empty view showEmptyState uses.
     */
    private String privilegeName;
    /**
     * When non-zero, showCourses displays the response's voucher courses instead of its plain
     * course list.
     */
    private int voucherId;
    /**
     * Only used as the voucher_id tracking parameter, and only when non-zero.
     */
    private int realVoucherId;
    private LinearLayout filterLayout;

    /**
     * Filled once by initFilterData and passed to the filter popup; each entry carries only a
     * title, which is the text the popup reports back on selection.
     */
    private List<YQCourseScannerData> provinceData = new ArrayList<>();
    private List<YQCourseScannerData> segmentData = new ArrayList<>();
    private List<YQCourseScannerData> subjectData = new ArrayList<>();
    private static final int initialOffset = 0;
    /**
     * Every search asks for 100 courses; offset is pageIndex * pageSize, so page 2 starts at
     * offset 200.
     */
    private static final int pageSize = 100;
    private static final int initialPage = 0;
    /**
     * These labels mean "no filter": they are the popup's initial titles, and requestCourses sends
     * an empty string in their place.
     */
    private static final String defaultProvince = "全国";
    private static final String defaultSegment = "全部学段";
    private static final String defaultSubject = "全部学科";
    private int offset = initialOffset; //分页起始偏移量
    private int pageIndex = initialPage; //默认页为0
    private String selectedProvince = defaultProvince;
    private String selectedSegment = defaultSegment;
    private String selectedSubject = defaultSubject;
    /**
     * Collects every page returned in privilege mode and is only read to decide whether to show
     * the empty state; init, the reload button and onRestart clear it before a fresh search.
     */
    private List<YQCourseList> courses = new ArrayList<>();
    private List<Integer> recommendCourseIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 9600);
        setContentView(R.layout.activity_list);

        init();
    }

    private void init() {
        courseShowRepository = Injection.provideCourseShowRepository();

        privilegeName = getIntent().getStringExtra("PRIVILEGE_NAME");
        recommendCourseIds = getIntent().getIntegerArrayListExtra("INTENT_RECOMMEND_COURSE_IDS");

        initToolbar();
        showHomeAsUp();

        refreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        privilegeEmptyView = findViewById(R.id.privilege_empty_view);
        failView = findViewById(R.id.fail_view);
        filterLayout = findViewById(R.id.ll_course_filter);

        // The adapter is attached before either load starts, so the response callbacks always have
        // a list to fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YQCourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.notifyDataSetChanged();

        // The mode split below decides the title, whether the filter bar is visible, the load-more
        // setting and which loader runs.
        if (TextUtils.isEmpty(privilegeName)) {
            setTitleString(getString(R.string.course_list));

            filterLayout.setVisibility(View.GONE);
            // Both the recommended page and the privilege page disable refresh; only the privilege
            // page registers a load-more listener and keeps load-more enabled.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            loadRecommendedCourses();

        } else {
            setTitleString(getString(R.string.privilege_course_list, privilegeName));

            filterLayout.setVisibility(View.VISIBLE);
            // initFilterData must run first because initFilterView hands the three filled lists to
            // the popup builder.
            initFilterData();
            initFilterView();

            refreshLayout.setOnLoadMoreListener(this);
            refreshLayout.setHeaderInsetStart(0.0F);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);

            // Starting with an empty courses list and pageIndex 0 makes the first response replace
            // the adapter data instead of appending to it.
            courses.clear();
            requestCourses(defaultProvince, defaultSegment, defaultSubject);
        }

        // voucherId is read after the initial load has been started; showCourses only reads it
        // when the response arrives.
        voucherId = getIntent().getIntExtra("VOUCHER_ID", 0);

        realVoucherId = getIntent().getIntExtra("REAL_VOUCHER_ID", 0);
        if (realVoucherId != 0) {
            setTrackParam("voucher_id", realVoucherId);
        }

    }


    public YQCourseListAdapter getAdapter() {
        return null;
    }


    /**
     * Pre-increments pageIndex and derives the offset from it: from page 0 the first load-more
     * gives pageIndex 1 and offset 100, the next gives 2 and 200; the current filter choices are
     * kept.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        offset = ++pageIndex * pageSize;
        requestCourses(selectedProvince,selectedSegment,selectedSubject);
    }

    /**
     * Fast taps are rejected with a toast; otherwise isLearnAnalysis picks between the personal
     * lesson list and the course detail page.
     */
    @Override
    public void onItemClick2(YQCourseList course, int position) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        if (course.isLearnAnalysis()) {
            openLearnAnalysis(course);
        } else {
            openCourse(course);
        }
    }

    /**
     * Any returned result only rebinds the existing rows through notifyDataSetChanged; nothing is
     * fetched again here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the reload button is handled: recommended mode repeats its load, and privilege mode
     * clears the collected courses and searches again with the default filters.
     */
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        if (v.getId() == R.id.button_reload) {
            if (TextUtils.isEmpty(privilegeName)) {
                loadRecommendedCourses();
            } else {
                courses.clear();
                requestCourses(defaultProvince, defaultSegment, defaultSubject);
            }
        }
    }

    /**
     * Coming back to the page reloads the data; on the privilege page it keeps the current filter
     * choices and starts again from the first page.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(privilegeName)) {
            loadRecommendedCourses();
        } else {
            courses.clear();
            // With pageIndex back at 0, the success handler replaces the adapter's data through
            // setDataList instead of appending to it.
            pageIndex = initialPage;
            offset = initialOffset;
            requestCourses(selectedProvince,selectedSegment,selectedSubject);
        }
    }

    /**
     * The destination path comes from getCourseRoutePath for this id, and navigating with request
     * code 19 lets onActivityResult rebind the list when a result comes back.
     */
    public void openCourseDetail(int courseId) {
        Postcard postcard = ARouter.getInstance()
                .build(getCourseRoutePath(courseId));
        postcard.withInt("INTENT_COURSE_ID", courseId);
        postcard.withString("INTENT_FORWARD_TAG", "YQCourseListActivity");
        postcard.navigation(this, 19);
    }
    
    private void openCourse(YQCourseList course) {
        openCourseById(course.getCourseData().getId());
    }

    private void openCourseById(int courseId) {
        openCourseDetail(courseId);
    }

    /**
     * Requires a network connection (otherwise it shows a toast) and passes a second fast-click
     * check; it navigates without a request code, so no result returns here.
     */
    private void openLearnAnalysis(YQCourseList data) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        if (checkFastClick()) {
            return;
        }
        ARouter.getInstance().build("/lessonlist/LESSON_PERSONAL_LIST").withInt("INTENT_COURSE_ID", data.getCourseData().getId())
                .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment").navigation();
    }

    //普通推荐课程页
    private void loadRecommendedCourses() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        // An empty id list shows the empty view straight away without sending any request.
        if (recommendCourseIds.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
        } else{
            // Failure shows the error and calls showEmptyState(true), which makes failView visible
            // in this mode because privilegeName is empty.
            Injection.provideCourseShowRepository().courseLists(recommendCourseIds, new YQICourseCallback<YQCourseListModel>() {
                @Override
                public void onSuccess(YQCourseListModel model) {
                    showCourses(model);
                }

                @Override
                public void onFailure(ApiError error) {
                    showError(YQCourseListActivity.this, error);
                    //课程列表请求错误展示错误提示UI
                    showEmptyState(true);
                }
            });
        }
    }

    //权限课程页搜索接口
    private void requestCourses(String selectedProvinceTem, String selectedSegmentTem, String selectedSubjectTem) {
        // Each default label is turned into an empty string; for example, keeping defaultProvince
        // selected sends "" as the province.
        String provinceTemString = selectedProvinceTem.equals(defaultProvince) ? "" : selectedProvinceTem;
        String segmentTemString = selectedSegmentTem.equals(defaultSegment) ? "" : selectedSegmentTem;
        String subjectTemString = selectedSubjectTem.equals(defaultSubject) ? "" : selectedSubjectTem;
        // The page size and the current offset field are sent with the request, so callers must
        // set offset before calling.
        courseShowRepository.courseCourseSearch(initialPage, initialPage, privilegeName, subjectTemString, segmentTemString, provinceTemString, pageSize, offset, new YQICourseCallback<YQCourseListModel>() {
            @Override
            public void onSuccess(YQCourseListModel yqCourseListModel) {
                // Stopping the load-more animation first keeps it from spinning when a null course
                // list makes the handler return early.
                refreshLayout.finishLoadMore();
                //列表数据为空
               ArrayList<YQCourseList> coursesTemp = yqCourseListModel.getCourses();
               // A null course list leaves every view and the adapter unchanged.
               if(coursesTemp == null){
                   return;
               }
               // The collected list grows before the empty check below, so an empty later page
               // still counts rows from earlier pages.
               courses.addAll(yqCourseListModel.getCourses());
               // A non-empty page hides the empty state, while an empty page after page 0 leaves
               // the shown rows alone, so loading past the end keeps the existing list.
               if(yqCourseListModel.getCourses().size() != 0){
                   showEmptyState(false);
                   if (pageIndex == 0) {   //首次进来或者重新查询时pageIndex为0
                       adapter.setDataList(yqCourseListModel.getCourses());
                   } else {
                       adapter.appendItems(yqCourseListModel.getCourses());
                   }
                   adapter.notifyDataSetChanged();
               }else if (pageIndex == 0) {
                   //课程列表数据没数据了展示空状态UI
                   showEmptyState(true);
               }
                //课程列表返回数据后如果之前没数据直接目前数据没数据展示空状态UI
                if(courses.size() == 0){
                    showEmptyState(true);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                //停止加载更多动画
                refreshLayout.finishLoadMore();
                //课程列表请求错误展示错误提示UI
                showError(YQCourseListActivity.this, apiError);
                // On failure the adapter keeps its rows, but showEmptyState(true) hides the list
                // and shows the failure view.
                showEmptyState(true);
            }
        });
    }


    //普通推荐课程页
    private void showCourses(YQCourseListModel model) {
        // Emptiness is judged by getCourses even when voucherId selects getVoucherCourses for
        // display.
        hideLoading();
        if (model.getCourses().size() != 0) {
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            //如果是vip课程列表，展示vip课程
            if (voucherId != 0) {
                adapter.setDataList(model.getVoucherCourses());
            } else {
                adapter.setDataList(model.getCourses());
            }

            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
        }
    }
    //筛选区域视图
    private void initFilterView() {
        // The popup starts with the three default labels as titles; its view is used as the filter
        // bar inside filterLayout.
        ChooseFilterPopup.Builder builderTwo = new ChooseFilterPopup.Builder(this)
                .setTitleOne(defaultProvince)
                .setTitleTwo(defaultSegment)
                .setTitleThree(defaultSubject)
                .setChooseListOne(provinceData)
                .setChooseListTwo(segmentData)
                .setChooseListThere(subjectData)
                .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
                .setCloseIcon(R.attr.target_selection_close_default)
                .setAreaHeight(500)
                .setHaveAd(true)
                .setMaxHigh(true)
                .setOpenIcon(R.attr.target_selection_open_default)
                .setChangeListener(new ChooseFilterPopup.OnChooseChangeListener() {
                    @Override
                    public void onChooseChanged(CharSequence chooseOne, CharSequence chooseTwo, CharSequence chooseThere, CharSequence chooseFour, String nowOpenChoose, String lastOpenChoose, String nowExposureId) {
                        selectedProvince = String.valueOf(chooseOne);
                        selectedSegment = String.valueOf(chooseTwo);
                        selectedSubject = String.valueOf(chooseThere);
                        // Resetting paging makes the next response replace the list through
                        // setDataList, not append to it.
                        pageIndex = initialPage;
                        offset = initialOffset;
                        requestCourses(selectedProvince,selectedSegment,selectedSubject);
                    }
                })
                .show();

        // Clearing filterLayout first means it never holds more than one filter bar.
        filterLayout.removeAllViews();

        View fileterView = builderTwo.getView();
        // The bar fills the width and its 40 dp height is converted to pixels for the current
        // screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(this, 40.0F));

        fileterView.setLayoutParams(layoutParams);
        filterLayout.addView(fileterView);
    }
    //筛选数据集合
    private void initFilterData() {
        //从app config拿
        List<String> provinces = AppConfig.getInstance().getProvinceNames();
        //拿到的没有全国，补一下，拼在开头
        provinces.add(0, defaultProvince);
        // Arrays.asList returns a fixed-size list, so the default segment is added separately to
        // segmentData below instead of being inserted into this list.
        List<String> segments = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.exam_segment_option));
        List<String> subjects = AppConfig.getInstance().getCourses();
        // As with provinces, the "all subjects" label is placed at index 0 so it appears as the
        // first choice.
        subjects.add(0, defaultSubject);
        // Each label is wrapped in a YQCourseScannerData that holds only its title.
        for (String province : provinces) {
            YQCourseScannerData Data = new YQCourseScannerData();
            Data.setTitle(province);
            provinceData.add(Data);
        }

        YQCourseScannerData Data = new YQCourseScannerData();
        Data.setTitle(defaultSegment);
        segmentData.add(Data);

        for (String segment : segments) {
            YQCourseScannerData chooseFilterListData = new YQCourseScannerData();
            chooseFilterListData.setTitle(segment);
            segmentData.add(chooseFilterListData);
        }
        for (String subject : subjects) {
            YQCourseScannerData chooseFilterListData = new YQCourseScannerData();
            chooseFilterListData.setTitle(subject);
            subjectData.add(chooseFilterListData);
        }
    }
    //展示空状态
    private void showEmptyState(boolean isEmpty) {
        // true hides the list and false shows it, in both modes.
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // emptyView is shown only for an empty result on the privilege page; with no privilege
        // name failView is shown instead, and it is hidden whenever there is data.
        emptyView.setVisibility((isEmpty && !TextUtils.isEmpty(privilegeName)) ? View.VISIBLE : View.GONE);
        // failView follows isEmpty in both modes, so a failed or empty privilege search shows it
        // together with emptyView.
        failView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // privilegeEmptyView is only touched in privilege mode; in recommended mode its visibility
        // stays as the layout set it.
        if (!TextUtils.isEmpty(privilegeName)) {
            privilegeEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }
}
