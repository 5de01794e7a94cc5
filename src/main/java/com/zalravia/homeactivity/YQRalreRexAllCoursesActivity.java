/*
 * Shows the free live courses for one exam name and type, grouped and filterable by province,
 * school segment and subject. onCreate reads the exam name and type from the intent, then
 * initViews restores the last filter choice saved for this user, exam name and type. onResume,
 * pull-to-refresh and the reload button each call loadCourses, which fetches a
 * YQCourseTogetherModel, stores it, rebuilds the option lists and filter bar, and shows the groups
 * for the current selection. Later filter changes re-filter the stored model without a new
 * request, and showEmptyStatus switches which view area is visible.
 */
package com.zalravia.homeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQVipDueView;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.YQCourseTogetherModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.util.AppStateUtils;
import app.util.LocalStore;
import app.main.common.widget.VipDueBinder;
import app.choose.filter.ChooseFilterPopup;
import app.user.AppConfig;
import app.user.UserSession;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 免费直播汇总
 */
@Route(path = "/coursehome/free_live_all_course")
public class YQRalreRexAllCoursesActivity extends YQBaseActivity implements OnRefreshListener, View.OnClickListener {
    /**
     * Title of the leading province option, and the fallback the filter listener uses when the
     * selected province is empty.
     */
    private static final String DEFAULT_PROVINCE = "全国";

    /**
     * Title of the leading segment option, and the fallback the filter listener uses when the
     * selected segment is empty.
     */
    private static final String DEFAULT_SEGMENT = "全部学段";

    /**
     * Title of the leading subject option. Unlike province and segment, an empty selected course
     * is not replaced with it in the filter listener.
     */
    private static final String DEFAULT_COURSE = "全部学科";
    /**
     * State codes for showEmptyStatus: 0 when the model has no courses at all, 1 when the request
     * fails, 2 when the current filter yields no groups.
     */
    private static final int STATUS_NO_COURSES = 0;
    private static final int STATUS_FAILED = 1;
    private static final int STATUS_EMPTY = 2;

    /**
     * Any code other than 0, 1 or 2 also falls through to this content layout.
     */
    private static final int STATUS_CONTENT = 3;
    private LinearLayout courseFilterLayout;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private View failView;
    private NestedScrollView scrollView;
    private YQBaseRecyclerView courseRecyclerView;
    /**
     * Last model delivered by loadCourses. The filter listener filters this model locally, and
     * does nothing further while it is still null.
     */
    private YQCourseTogetherModel courseTogetherModel;
    private final boolean isDisabled = false;
    private int abTestGroup;
    private int fromType;
    private int[] examTitleResIds;
    /**
     * Option lists handed to the filter popup. buildFilterOptions rebuilds them in place, with the
     * default entry first. segmentOptions is only refilled when isDebugAccount is set.
     */
    private final List<YQCourseScannerData> provinceOptions = new ArrayList<>();
    private final List<YQCourseScannerData> segmentOptions = new ArrayList<>();
    private final List<YQCourseScannerData> courseOptions = new ArrayList<>();

    /**
     * Current selections. initViews restores them from AppStateUtils, every filter change saves
     * them there again, and each loadCourses call receives them.
     */
    private String selectedProvince = DEFAULT_PROVINCE;

    private String selectedSegment = DEFAULT_SEGMENT;

    private String selectedCourse = DEFAULT_COURSE;

    private YQRalreRexAllCoursesListAdapter listAdapter;
    private View ralreRexEmptyView;
    private LinearLayout vipStatusLayout;
    private YQVipStatusViewNew vipStatusView;
    private YQVipDueView vipDueView;
    /**
     * Set once a privilege model is seen. showEmptyStatus reads it to decide whether the content
     * state shows the VIP bar.
     */
    private boolean hasVipPrivilege = false;
    private int ralreRexTodayTabSource;
    private boolean isPlanB;
    private String examName;
    private String type;

    public YQRalreRexAllCoursesActivity() {
        // Exam titles indexed by getExamTypeIndex, which returns 0 to 3. The four entries must
        // stay in this order, or onResume shows the wrong title.
        this.examTitleResIds = new int[]{R.string.certification_written, R.string.certification_interview, R.string.recruitment_written, R.string.recruitment_interview};
    }

    /**
     * Static accessors take the activity instance explicitly. The repository callback and the
     * filter listener reach private state through them. Setters return the stored value.
     */
    public static String setSelectedCourse(YQRalreRexAllCoursesActivity instance, String nameThere) {
        instance.selectedCourse = nameThere;
        return nameThere;
    }

    public static String getExamName(YQRalreRexAllCoursesActivity instance) {
        return instance.examName;
    }

    public static String getType(YQRalreRexAllCoursesActivity instance) {
        return instance.type;
    }

    public static YQCourseTogetherModel getCourseTogetherModel(YQRalreRexAllCoursesActivity instance) {
        return instance.courseTogetherModel;
    }

    public static YQCourseTogetherModel setCourseTogetherModel(YQRalreRexAllCoursesActivity instance, YQCourseTogetherModel courseTogetherModel) {
        instance.courseTogetherModel = courseTogetherModel;
        return courseTogetherModel;
    }

    /**
     * Delegates to showEmptyStatus, so that callbacks can switch the visible state.
     */
    public static void setEmptyStatus(YQRalreRexAllCoursesActivity instance, int status) {
        instance.showEmptyStatus(status);
    }

    public static YQRalreRexAllCoursesListAdapter getListAdapter(YQRalreRexAllCoursesActivity instance) {
        return instance.listAdapter;
    }

    public static YQRalreRexAllCoursesListAdapter setListAdapter(YQRalreRexAllCoursesActivity instance, YQRalreRexAllCoursesListAdapter listAdapter) {
        instance.listAdapter = listAdapter;
        return listAdapter;
    }

    public static YQBaseRecyclerView getCourseRecyclerView(YQRalreRexAllCoursesActivity instance) {
        return instance.courseRecyclerView;
    }

    public static NestedScrollView getScrollView(YQRalreRexAllCoursesActivity instance) {
        return instance.scrollView;
    }

    /**
     * The VIP bar is shown, and its due and status views bound, only when YQUserPrivilege holds a
     * model. The binder receives the exam type index and the exam name directly followed by the
     * type, with no separator.
     */
    private void updateVipStatus() {
        if (YQUserPrivilege.getInstance().getModel() != null) {
            this.hasVipPrivilege = true;
            this.vipStatusLayout.setVisibility(View.VISIBLE);
            VipDueBinder vipDueBinder = new VipDueBinder();
            vipDueBinder.bind(getExamTypeIndex(), this.examName + this.type, this.vipDueView, this.vipStatusView);
        } else {
            this.vipStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The popup is not built when every list has at most its default entry. In that case the
     * filter bar keeps whatever view it already held.
     */
    private void setupCourseFilter() {
        if (this.provinceOptions.size() <= 1 && this.segmentOptions.size() <= 1 && this.courseOptions.size() <= 1) {
            return;
        }
        // 创建筛选菜单标题对象
        ChooseFilterPopup.Builder chooseFilter = new ChooseFilterPopup.Builder(this)
                // 设置标题
                .setTitleOne(this.selectedProvince)
                // 设置标题
                .setTitleTwo(this.selectedSegment)
                // 设置标题
                .setTitleThree(this.selectedCourse)
                // 设置数据
                .setChooseListOne(this.provinceOptions)
                // 设置数据
                .setChooseListTwo(this.segmentOptions)
                // 设置数据
                .setChooseListThere(this.courseOptions)
                // 设置选中颜色
                .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                // 设置未选
                .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
                // 设置关闭箭头控制
                .setCloseIcon(R.attr.target_selection_close_default)
                // 弹出高度
                .setAreaHeight(500)
                .setHaveAd(true)
                .setMaxHigh(true)
                // 设置展开箭头控制
                .setOpenIcon(R.attr.target_selection_open_default)
                .setChangeListener(new ChooseFilterPopup.OnChooseChangeListener() {
                    @Override
                    public void onChooseChanged(CharSequence nameOne, CharSequence nameTwo, CharSequence nameThere, CharSequence nameFour, String nowText, String lastText, String type) {
                        // The three column titles are stored in memory and then saved under the
                        // same user, exam name and type keys that initViews reads. Saving happens
                        // before the model check, so the choice is kept even when no data has
                        // loaded yet.
                        selectedProvince = String.valueOf(nameOne);
                        selectedSegment = String.valueOf(nameTwo);
                        selectedCourse = String.valueOf(nameThere);
                        AppStateUtils.getInstance().putString("LIVE_PREFERENCE_PROVINCE_" + UserSession.getInstance().getId() + "_" + getExamName(YQRalreRexAllCoursesActivity.this) + "_" + getType(YQRalreRexAllCoursesActivity.this), selectedProvince);
                        AppStateUtils.getInstance().putString("LIVE_PREFERENCE_SEGMENT_" + UserSession.getInstance().getId() + "_" + getExamName(YQRalreRexAllCoursesActivity.this) + "_" + getType(YQRalreRexAllCoursesActivity.this), selectedSegment);
                        AppStateUtils.getInstance().putString("LIVE_PREFERENCE_COURSES_" + UserSession.getInstance().getId() + "_" + getExamName(YQRalreRexAllCoursesActivity.this) + "_" + getType(YQRalreRexAllCoursesActivity.this), selectedCourse);
                        int type2 = 0;

                        // With no model loaded there is nothing to filter. The new selection is
                        // applied by the next loadCourses call.
                        if (courseTogetherModel == null) {
                            return;
                        }
                        // The fallbacks are applied after saving. An empty value can therefore be
                        // stored, and on the next start initViews ignores it and keeps the
                        // default.
                        if (TextUtils.isEmpty(selectedProvince)) {
                            selectedProvince = DEFAULT_PROVINCE;
                        }
                        if (TextUtils.isEmpty(selectedSegment)) {
                            selectedSegment = DEFAULT_SEGMENT;
                        }
                        // Filters the cached model locally. A filter change makes no network
                        // request.
                        List<YQCourseTogetherModel.YQCoursesGroup> groups = courseTogetherModel.getGroupCourseList(selectedProvince, selectedSegment, selectedCourse);
                        if (groups.isEmpty()) {
                            showEmptyStatus(STATUS_EMPTY);
                        } else {
                            showEmptyStatus(STATUS_CONTENT);

                            // After a load that showed the empty state, no adapter exists yet. One
                            // is then created here before the list update.
                            if (listAdapter == null) {
                                // The adapter is bound to the exam name and type read at this
                                // moment.
                                listAdapter = new YQRalreRexAllCoursesListAdapter(YQRalreRexAllCoursesActivity.this, getExamName(YQRalreRexAllCoursesActivity.this), getType(YQRalreRexAllCoursesActivity.this));
                            }
                            listAdapter.setDataList(groups);
                            // A new layout manager and animator are attached before the adapter is
                            // set. The scroll position is then reset, so the new result is shown
                            // from its first group.
                            LinearLayoutManager manager = new LinearLayoutManager(YQRalreRexAllCoursesActivity.this);
                            courseRecyclerView.setLayoutManager(manager);
                            courseRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            courseRecyclerView.setAdapter(listAdapter);
                            scrollView.scrollTo(0, 0);
                            findViewById(R.id.empty_view).setVisibility(View.GONE);
                        }
                        if (nameOne.equals(selectedProvince)) {
                            if (!nameTwo.equals(selectedSegment)) {
                                if (isDebugAccount) {
                                    type2 = 1;
                                    return;
                                }
                            } else if (nameThere.equals(selectedCourse) || !isDebugAccount) {
                                type2 = -1;
                                return;
                            }
                            type2 = 2;
                        }
                    }
                })
                .show();
        // 添加到筛选栏控件中
        this.courseFilterLayout.removeAllViews();
        // The popup's view replaces whatever the bar held before, so repeated loads do not stack
        // filter bars. Its height is 40dp, converted to pixels for this context.
        View view = chooseFilter.getView();
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(this, 40.0f)));
        this.courseFilterLayout.addView(view);
    }

    /**
     * Finds the views, registers the refresh and click listeners, reads the AB test group and
     * restores the saved selections. examName and type must already be set, because both are part
     * of the preference keys.
     */
    private void initViews() {
        initToolbar();
        showHomeAsUp();
        this.failView = findViewById(R.id.empty_view_fail);
        this.emptyView = findViewById(R.id.empty_view);
        this.courseRecyclerView = findViewById(R.id.recycler_view);
        this.courseFilterLayout = findViewById(R.id.ll_course_filter);
        this.ralreRexEmptyView = findViewById(R.id.tv_free_live_empty_view);
        this.vipStatusLayout = findViewById(R.id.ll_vip_status);
        this.vipStatusView = findViewById(R.id.rl_vip_status);
        this.vipDueView = findViewById(R.id.rl_vip_due);
        this.scrollView = findViewById(R.id.scroll_free_live_all);
        findViewById(R.id.iv_rule).setOnClickListener(this);
        this.refreshLayout = findViewById(R.id.refreshable_view);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setHeaderInsetStart(0.0f);
        // abTestGroup picks the title format in onResume. It is 0 when nothing is stored.
        this.abTestGroup = LocalStore.getInstance().getInt("PREFERENCE_LIVE_AB_TEST", 0);
        String province = AppStateUtils.getInstance().getStringValue("LIVE_PREFERENCE_PROVINCE_" + UserSession.getInstance().getId() + "_" + this.examName + "_" + this.type);
        String segment = AppStateUtils.getInstance().getStringValue("LIVE_PREFERENCE_SEGMENT_" + UserSession.getInstance().getId() + "_" + this.examName + "_" + this.type);
        String course = AppStateUtils.getInstance().getStringValue("LIVE_PREFERENCE_COURSES_" + UserSession.getInstance().getId() + "_" + this.examName + "_" + this.type);
        // Only non-empty stored values replace the defaults. Example: a stored segment of ""
        // leaves selectedSegment as the default segment title.
        if (!TextUtils.isEmpty(province)) {
            this.selectedProvince = province;
        }
        if (!TextUtils.isEmpty(segment)) {
            this.selectedSegment = segment;
        }
        if (!TextUtils.isEmpty(course)) {
            this.selectedCourse = course;
        }
    }




   /**
    * Rebuilds the three option lists from courseTogetherModel, so it must run only after a
    * successful load. Each list gets its default entry, then the names the model returns when
    * given the candidate names.
    */
   private void buildFilterOptions() {
    List<String> provinceNames = AppConfig.getInstance().getProvinceNames();
    // The default province title is inserted at the front of the candidate names before they are
    // passed to getProvinceList.
    provinceNames.add(0, DEFAULT_PROVINCE);
    List<String> courseOptionNames = Arrays.asList(this.getApplicationContext().getResources().getStringArray(R.array.all_course_list));
    // Segment candidates come from a resource array only when isDebugAccount is set. Otherwise the
    // list is empty, and the segment block below is skipped.
    List<String> segmentNames = this.isDebugAccount ? Arrays.asList(this.getApplicationContext().getResources().getStringArray(R.array.exam_segment_option)) : new ArrayList<>();

    // Build province filter options
    this.provinceOptions.clear();
    // The province list stays empty when isDebugAccount is set and examName equals the
    // teacher_certification string. In that case the popup's first column has no options.
    if (!this.isDebugAccount || !this.examName.equals(this.getString(R.string.teacher_certification))) {
        YQCourseScannerData provinceAllOption = new YQCourseScannerData();
        provinceAllOption.setTitle(DEFAULT_PROVINCE);
        this.provinceOptions.add(provinceAllOption);
        for (String province : this.courseTogetherModel.getProvinceList(provinceNames)) {
            YQCourseScannerData provinceOption = new YQCourseScannerData();
            provinceOption.setTitle(province);
            this.provinceOptions.add(provinceOption);
        }
    }

    // Build segment filter options
    if (this.isDebugAccount) {
        this.segmentOptions.clear();
        YQCourseScannerData segmentAllOption = new YQCourseScannerData();
        segmentAllOption.setTitle(DEFAULT_SEGMENT);
        this.segmentOptions.add(segmentAllOption);
        for (Iterator iterator = this.courseTogetherModel.getSegmentList(segmentNames).iterator(); iterator.hasNext();) {
            String segmentOption = (String) iterator.next();
            YQCourseScannerData segmentOptionFinal = new YQCourseScannerData();
            segmentOptionFinal.setTitle(segmentOption);
            this.segmentOptions.add(segmentOptionFinal);
        }
    }

    // Build course filter options
    this.courseOptions.clear();
    // The subject list is rebuilt on every call, starting with the default subject entry.
    YQCourseScannerData courseAllOption = new YQCourseScannerData();
    courseAllOption.setTitle(DEFAULT_COURSE);
    this.courseOptions.add(courseAllOption);
    for (Iterator iterator2 = this.courseTogetherModel.getCourseList(courseOptionNames).iterator(); iterator2.hasNext();) {
        String courseOption = (String) iterator2.next();
        YQCourseScannerData courseOptionFinal = new YQCourseScannerData();
        courseOptionFinal.setTitle(courseOption);
        this.courseOptions.add(courseOptionFinal);
    }
}

    /**
     * Only examName and type are sent with the request. The province, segment and course arguments
     * are applied to the result after it arrives.
     */
    private void loadCourses(final String province, final String segment, final String course) {
        Injection.provideActivityRepository().courseTogether(this.examName, this.type, new YQICourseCallback<YQCourseTogetherModel>() {
            @Override
            public void onSuccess(YQCourseTogetherModel courseTogetherModel) {
                // hideLoading runs and the refresh indicator is finished on both paths.
                YQRalreRexAllCoursesActivity.this.hideLoading();
                // The model is stored before the emptiness check, so the filter listener later
                // works on it even if this load showed the no-courses state.
                setCourseTogetherModel(YQRalreRexAllCoursesActivity.this, courseTogetherModel);
                getRefreshLayout(YQRalreRexAllCoursesActivity.this).finishRefresh();
                // A null or empty course list means nothing exists for this exam. The no-courses
                // state is shown, and the options and filter bar are not rebuilt.
                if (courseTogetherModel.getCourses() == null || courseTogetherModel.getCourses().isEmpty()) {
                    setEmptyStatus(YQRalreRexAllCoursesActivity.this, STATUS_NO_COURSES);
                    return;
                }
                // Options must be rebuilt before the bar is set up, because setupCourseFilter
                // reads the lists and skips when each holds at most one entry.
                buildFilterOptionsStatic(YQRalreRexAllCoursesActivity.this);
                setupCourseFilterStatic(YQRalreRexAllCoursesActivity.this);
                // Uses the selections captured when loadCourses was called, not the field values
                // at the time the callback runs.
                List<YQCourseTogetherModel.YQCoursesGroup> groups = courseTogetherModel.getGroupCourseList(province, segment, course);
                if (groups.isEmpty()) {
                    setEmptyStatus(YQRalreRexAllCoursesActivity.this, STATUS_EMPTY);
                } else {
                    setEmptyStatus(YQRalreRexAllCoursesActivity.this, STATUS_CONTENT);
                    // A new adapter is created on each successful load. The filter listener reuses
                    // this instance and creates one while it is still null.
                    setListAdapter(YQRalreRexAllCoursesActivity.this, new YQRalreRexAllCoursesListAdapter(YQRalreRexAllCoursesActivity.this, getExamName(YQRalreRexAllCoursesActivity.this), getType(YQRalreRexAllCoursesActivity.this)));
                    getListAdapter(YQRalreRexAllCoursesActivity.this).setDataList(groups);
                    LinearLayoutManager manager = new LinearLayoutManager(YQRalreRexAllCoursesActivity.this);
                    getCourseRecyclerView(YQRalreRexAllCoursesActivity.this).setLayoutManager(manager);
                    getCourseRecyclerView(YQRalreRexAllCoursesActivity.this).setItemAnimator(new DefaultItemAnimator());
                    getCourseRecyclerView(YQRalreRexAllCoursesActivity.this).setAdapter(getListAdapter(YQRalreRexAllCoursesActivity.this));
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                // On failure the cached model, options and adapter are left as they were. Only the
                // failure view is shown.
                YQRalreRexAllCoursesActivity.this.hideLoading();
                getRefreshLayout(YQRalreRexAllCoursesActivity.this).finishRefresh();
                setEmptyStatus(YQRalreRexAllCoursesActivity.this, STATUS_FAILED);
            }
        });
    }

    /**
     * Each state makes exactly one main area visible: emptyView for 0, failView for 1,
     * ralreRexEmptyView for 2, and the list for 3 or any other value. The VIP bar is hidden in
     * every state except content, where it follows hasVipPrivilege.
     */
    private void showEmptyStatus(int status) {
        switch (status) {
            case STATUS_NO_COURSES /*0*/:
                this.failView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.courseRecyclerView.setVisibility(View.GONE);
                this.ralreRexEmptyView.setVisibility(View.GONE);
                this.vipStatusLayout.setVisibility(View.GONE);
                return;
            case STATUS_FAILED /*1*/:
                this.courseRecyclerView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                this.failView.setVisibility(View.VISIBLE);
                this.ralreRexEmptyView.setVisibility(View.GONE);
                this.vipStatusLayout.setVisibility(View.GONE);
                return;
            case STATUS_EMPTY /*2*/:
                this.courseRecyclerView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                this.failView.setVisibility(View.GONE);
                this.ralreRexEmptyView.setVisibility(View.VISIBLE);
                this.vipStatusLayout.setVisibility(View.GONE);
                return;
            case STATUS_CONTENT /*3*/:
            default:
                this.failView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                this.courseRecyclerView.setVisibility(View.VISIBLE);
                this.ralreRexEmptyView.setVisibility(View.GONE);

                this.vipStatusLayout.setVisibility(this.hasVipPrivilege ? View.VISIBLE : View.GONE);
                return;
        }
    }

    public static String getSelectedProvince(YQRalreRexAllCoursesActivity instance) {
        return instance.selectedProvince;
    }

    public static String setSelectedProvince(YQRalreRexAllCoursesActivity instance, String nameOne) {
        instance.selectedProvince = nameOne;
        return nameOne;
    }

    public static SmartRefreshLayout getRefreshLayout(YQRalreRexAllCoursesActivity instance) {
        return instance.refreshLayout;
    }

    public static String setSelectedSegment(YQRalreRexAllCoursesActivity instance, String nameTwo) {
        instance.selectedSegment = nameTwo;
        return nameTwo;
    }

    public static void buildFilterOptionsStatic(YQRalreRexAllCoursesActivity instance) {
        instance.buildFilterOptions();
    }

    public static void setupCourseFilterStatic(YQRalreRexAllCoursesActivity instance) {
        instance.setupCourseFilter();
    }

    public static String getSelectedCourse(YQRalreRexAllCoursesActivity instance) {
        return instance.selectedCourse;
    }

    /**
     * Maps examName and type to an index from 0 to 3. Written plus civil servant gives 0; any
     * other written exam gives 2; a non-written civil servant exam gives 1; everything else gives
     * 3. A missing name or type gives 0.
     */
    public int getExamTypeIndex() {
        if (TextUtils.isEmpty(this.examName) || TextUtils.isEmpty(this.type)) {
            return 0;
        }
        int type = 3;
        if (this.type.equals(getString(R.string.written))) {
            if (this.examName.equals(getString(R.string.civil_servant))) {
                type = 0;
            } else {
                type = 2;
            }
        } else if (this.examName.equals(getString(R.string.civil_servant))) {
            type = 1;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 58 returns RESULT_OK, this screen sets RESULT_OK as its own result, so its
        // caller sees it too.
        if (requestCode == 58 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id button_reload triggers a reload, and only when checkFastClick
        // returns false. The reload uses the current selections and also refreshes the VIP bar.
        if (!checkFastClick() && v.getId() == R.id.button_reload) {
            loadCourses(this.selectedProvince, this.selectedSegment, this.selectedCourse);
            updateVipStatus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 5900);
        setContentView(R.layout.activity_free_live_all_courses);
        // The intent extras are read before initViews, which builds its preference keys from
        // examName and type.
        this.isPlanB = getIntent().getBooleanExtra("INTENT_PLAN_B_TYPE", false);
        this.fromType = getIntent().getIntExtra("FROM_TYPE", -1);
        this.ralreRexTodayTabSource = getIntent().getIntExtra("FREE_LIVE_TODAY_TAB_SOURCE", -1);
        this.examName = getIntent().getStringExtra("INTENT_EXAM_NAME");
        this.type = getIntent().getStringExtra("TYPE");
        initViews();
        // The loading state stays up until the first load from onResume completes.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.abTestGroup != 0) {
            // abTestGroup chooses between two title formats. Both insert the exam label that
            // examTitleResIds holds at getExamTypeIndex.
            setTitleString(getString(R.string.all_series_exam, getString(this.examTitleResIds[getExamTypeIndex()])));
        } else {
            setTitleString(getString(R.string.all_column_exam, getString(this.examTitleResIds[getExamTypeIndex()])));
        }
        // Loading here means the list and VIP bar are refetched each time the screen returns to
        // the foreground, not only on first creation.
        loadCourses(this.selectedProvince, this.selectedSegment, this.selectedCourse);
        updateVipStatus();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads with the current selections. The refresh indicator is stopped by
        // loadCourses' callback, not by this method.
        loadCourses(this.selectedProvince, this.selectedSegment, this.selectedCourse);
        updateVipStatus();
    }
}
