/*
 * Shows mission maps for one entry type and exam type as tabbed fragment pages, with a province
 * and segment/course filter bar above them. onCreate calls init, which reads the intent extras,
 * derives examPosition, builds the tabs and then runs initFilterData. initFilterData works out the
 * initial filter values and calls setupFilterView, which embeds the filter popup's view and starts
 * loadMapLists. When maps arrive, setMapListsToFragments pushes the shared mapListsModel to every
 * page, and later filter choices reach the pages through setFilterToFragments. Tabs must exist
 * before maps are requested, because both push methods iterate the fragments list.
 */
package com.zalravia.map.mapadd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;
import com.zalravia.logicprocessor.model.utils.YQFilterManager;

import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.user.UserSession;
import app.user.AppConfig;
import app.albedor.ActiveLogHelper;
import app.choose.filter.ChooseFilterPopup;
import app.context.AppContext;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Route(path = "/mission/type")
public class YQMissionTypeActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * Container that receives the filter popup's view; init makes it visible and setupFilterView
     * replaces its children.
     */
    private LinearLayout filterLayout;
    private LinearLayout titleFilterLayout;
    private List<YQBaseFragment> fragments;
    private List<String> tabTitles;
    /**
     * Both come from intent extras; entryType decides the exam-position range (0/1 or 2/3), and
     * examType picks the tab set and the interview or written branch.
     */
    private String entryType;
    private String examType;
    private YQViewPager viewPager;
    /**
     * Index of the selected page, seeded from missionTypeFrom; it selects the highlighted tab and
     * which fragment gets onActivityResult.
     */
    private int currentTab;
    /**
     * Only adds the second tab when examType is the written type.
     */
    private boolean showRecite;
    private int missionTypeFrom;
    private int planBTab;
    private int planBSubTab;
    private int planBMapId;
    //当前的考试类别 0-非教招笔试，1-非教招面试，2-教招笔试，3-教招面试
    private int examPosition;
    /**
     * Latest result of loadMapLists, kept so setMapListsToFragments can hand the same model to
     * each page.
     */
    private YQMapListsModel mapListsModel;
    private static final int DEFAULT_MAP_TYPE = 0;
    private static final int DEFAULT_TAB_POSITION = 0;
    private static final int DEFAULT_FILTER_POSITION = 0;

    /**
     * Joins segment and course in the filter title and splits the chosen text again, so both uses
     * must keep the same character.
     */
    public static final String SEPARATOR = "·";

    /**
     * Initial filter values; they set the popup titles and the first map request.
     */
    private String initProvince;
    private String initSegment;
    private String initCourse;
    /**
     * Option lists for the popup's first and second columns; provinceList is set to null for the
     * certification entry type.
     */
    private List<YQCourseScannerData> provinceList = new ArrayList<>();
    private List<YQCourseScannerData> segmentList = new ArrayList<>();
    private List<String> courseList = new ArrayList<>();

    /**
     * 请求地图
     * @param province
     * @param segment
     * @param course
     */
    private void loadMapLists(String province, String segment, String course) {
        // The loading dialog is dismissed only on success; the failure path leaves it to
        // handleApiError.
        showLoading();
        // province, segment and course are not sent in the request; the callback captures them and
        // applies them to the pages once the maps arrive.
        Injection.provideMapsRepository().mapLists(entryType, examType, examPosition, true, new YQMapsDataSource.LoadMapListsCallback() {
            @Override
            public void onMapListsLoaded(YQMapListsModel mapListsModel) {
                findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
                dismissLoadingDialog();

                YQMissionTypeActivity.this.mapListsModel = mapListsModel;
                setMapListsToFragments(province, segment, course);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // The failure view is shown only when there is no network; other errors are left
                // to handleApiError.
                handleApiError(YQMissionTypeActivity.this, error);
                if (!NetworkHelper.isNetworkAvailable()) {
                    findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化筛选数据
     */
    private void initFilterData() {
        // Keyed by examPosition 0 to 3 with one AppConfig value each; a zero entry marks the
        // course as open for that position.
        SparseIntArray allIds = new SparseIntArray(); //各考试类别的地图配置
        allIds.put(0, AppConfig.getInstance().getMapKzbs());
        allIds.put(1, AppConfig.getInstance().getMapKzms());
        allIds.put(2, AppConfig.getInstance().getMapKbbs());
        allIds.put(3, AppConfig.getInstance().getMapKbms());
        // The manager is given the same examPosition, so its initial values and lists match the
        // current exam category.
        YQFilterManager yqFilterManager = new YQFilterManager(entryType, examType, true);
        yqFilterManager.setPosition(examPosition);
        provinceList = new ArrayList<>();
        segmentList = new ArrayList<>();
        courseList = new ArrayList<>();
        // Outside the teacher service every initial value stays as before and the lists stay
        // empty, apart from the overrides below.
        if (AppContext.getInstance().isTeacherService()) {
            initProvince = yqFilterManager.getInitProvince();
            initSegment = yqFilterManager.getInitSegment();
            initCourse = yqFilterManager.getInitCourse();
            provinceList = yqFilterManager.getProvinceList();
            segmentList = yqFilterManager.getSegmentList();
        }

        // examPosition comes only from resolveExamPosition, which sets 0 to 3; if this returned,
        // the filter view would not be built and no maps would load.
        if (examPosition >= allIds.size()) {
            return;
        }

        // Example: teacher recruitment plus interview gives examPosition 3, so this tests
        // getMapKbms() == 0.
        boolean isOpenCourse = allIds.get(examPosition) == 0;
        // The user's saved segment and course override the manager's values only when the saved
        // exam equals this entry type.
        if (TextUtils.equals(UserSession.getInstance().getExam(), entryType)) {
            initSegment = UserSession.getInstance().getSegment();
            if (isDebugAccount && TextUtils.equals(entryType, getString(R.string.teacher_recruitment))) {
                // Precedence groups the test as (not open and junior_middle_school_chu) or
                // high_school or vocational_school, so high and vocational segments are rewritten
                // whenever the config value is nonzero, even for an open course.
                if (AppConfig.getInstance().getMapKbbs() != 0 &&
                        (!isOpenCourse && TextUtils.equals(initSegment, getString(R.string.junior_middle_school_chu)) || TextUtils.equals(initSegment, getString(R.string.high_school)) || TextUtils.equals(initSegment, getString(R.string.vocational_school)))
                ) {
                    initSegment = getString(R.string.junior_middle_school);
                }
            } else {
                if (AppConfig.getInstance().getMapKzbs() != 0 &&
                        (!isOpenCourse && TextUtils.equals(initSegment, getString(R.string.junior_middle_school_chu)) || TextUtils.equals(initSegment, getString(R.string.high_school)) || TextUtils.equals(initSegment, getString(R.string.vocational_school)))
                ) {
                    initSegment = getString(R.string.junior_middle_school);
                }
            }

            // An empty saved course falls back to a fixed default text, the same default the
            // filter listener uses when no course is present.
            if (TextUtils.isEmpty(UserSession.getInstance().getCourse())) {
                initCourse = "\u5168\u90e8";
            } else {
                initCourse = UserSession.getInstance().getCourse();
            }
        }

        //教师资格证不需要省份
        if (TextUtils.equals(entryType, getString(R.string.teacher_certification))) {
            // A null list makes the filter listener use initProvince instead of searching the
            // list.
            provinceList = null;
        }


        // emptyText holds the INTENT_FORWARD_TAG extra; for these two source tags all three values
        // are reset to fixed texts, overriding both manager and session values.
        if (TextUtils.equals(emptyText, "YQVipPrivilegeDetailActivity")||TextUtils.equals(emptyText,"YQPracticeFragment")){
            initProvince = "\u5168\u90e8\u5730\u533a";
            initSegment = "\u5168\u90e8\u5b66\u6bb5";
            initCourse = "\u5168\u90e8";
        }
        // Runs last so the popup is built from the final initial values and lists.
        setupFilterView();
    }

    /**
     * 按笔试、面试创建分页
     */
    private void setupTabs() {
        // Interview gets two pages of the same fragment type with arguments 0 and 1; other exam
        // types get one page, plus a recite page only when written and showRecite hold.
        if (TextUtils.equals(examType, getString(R.string.interview))) {
            fragments.add(YQMissionTypeFragment.newInstance(entryType, examType, 0));
            tabTitles.add(getString(R.string.not_bought));

            fragments.add(YQMissionTypeFragment.newInstance(entryType, examType, 1));
            tabTitles.add(getString(R.string.already_bought));
        } else {
            fragments.add(YQMissionTypeFragment.newInstance(entryType, examType, 0));
            tabTitles.add(getString(R.string.mission));

            if (TextUtils.equals(examType, getString(R.string.written)) && showRecite) {
                fragments.add(YQMissionReciteTypeFragment.newInstance(entryType, examType));
                tabTitles.add(getString(R.string.learn_to_practice_plan));
            }
        }

        YQBasePagerAdapter adapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // There are at most two pages, so a limit of 5 keeps every page attached.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setScroll(true);

        TabLayout tab = findViewById(com.zalravia.R.id.tabs);
        tab.setupWithViewPager(viewPager);
        tab.setVisibility(View.VISIBLE);

        // Only the first two tabs get custom views; that covers every tab the branches above can
        // create.
        if (tab.getTabAt(0) != null) {
            Objects.requireNonNull(tab.getTabAt(0)).setCustomView(createTabView(0));
        }
        if (tab.getTabAt(1) != null) {
            Objects.requireNonNull(tab.getTabAt(1)).setCustomView(createTabView(1));
        }
        // The pager is positioned before the selection report and the listener is attached, so the
        // initial selection is reported once through reportTabSelected and not as a switch.
        viewPager.setCurrentItem(currentTab);
        reportTabSelected(currentTab);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // currentTab tracks the user's choice so onActivityResult reaches the visible
                // page.
                currentTab = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                // Switch events are logged only when two tabs exist.
                if (tabTitles.size() == 2){
                    reportTabSwitch(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the selected state on the title view that matches the layout
                // createTabView inflated under the same A/B check.
                if (tab.getCustomView() != null) {
                    if (AbTestManager.isScene30Off()) {
                        tab.getCustomView().findViewById(R.id.tv_text_title).setSelected(false);
                    } else {
                        tab.getCustomView().findViewById(R.id.tv_title).setSelected(false);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages announce that they are shown through exposeVisible or refreshExposure. Fragment types other
                // than these two get no call.
                if(fragments!=null && position<fragments.size())
                    if(fragments.get(position) instanceof YQMissionTypeFragment){
                        YQMissionTypeFragment yqMissionTypeFragment=(YQMissionTypeFragment)fragments.get(position);
                        yqMissionTypeFragment.exposeVisible();
                    }else if (fragments.get(position) instanceof YQMissionReciteTypeFragment){
                        YQMissionReciteTypeFragment yqMissionReciteTypeFragment=(YQMissionReciteTypeFragment)fragments.get(position);
                        yqMissionReciteTypeFragment.refreshExposure();
                    }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing until a map list has loaded; each page type receives the model through its own
     * method.
     */
    private void setMapListsToFragments(String province, String segment, String course) {
        if (mapListsModel == null) {
            return;
        }
        if (fragments != null) {
            for (YQBaseFragment fragment : fragments) {
                if (fragment instanceof YQMissionReciteTypeFragment) {
                    ((YQMissionReciteTypeFragment) fragment).loadMaps(mapListsModel, province, segment, course);
                } else if (fragment instanceof YQMissionTypeFragment) {
                    ((YQMissionTypeFragment) fragment).refreshList(mapListsModel, province, segment, course);
                }
            }
        }
    }

    /**
     * Called from onCreate after setContentView, since every findViewById here needs the inflated
     * layout.
     */
    private void init() {
        findViewById(R.id.iv_mission_back).setOnClickListener(this);

        titleFilterLayout = findViewById(R.id.ll_mission_title_filter);
        filterLayout = findViewById(R.id.ll_mission_filter);
        viewPager = findViewById(com.zalravia.R.id.view_pager);
        entryType = getIntent().getStringExtra("ENTRY_TYPE");
        examType = getIntent().getStringExtra("INTENT_EXAM_TYPE_ARR");
        showRecite = getIntent().getBooleanExtra("INTENT_SHOW_RECITE", false);
        missionTypeFrom = getIntent().getIntExtra("MISSION_TYPE_FROM_TYPE", 0);
        planBTab = getIntent().getIntExtra("INTENT_MISSION_TYPE_PLAN_B_TAB", 0);
        planBSubTab = getIntent().getIntExtra("INTENT_MISSION_TYPE_PLAN_B_SUB_TAB", 0);
        planBMapId = getIntent().getIntExtra("INTENT_MISSION_TYPE_PLAN_B_MAP_ID", 0);
        // emptyText is reused to carry the forward tag that initFilterData compares against.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        titleFilterLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        // Runs before the null check; with a null entryType it yields 0 or 1, but the activity
        // finishes right after.
        resolveExamPosition();

        if (entryType == null) {
            finish();
            return;
        }

        setTrackParam("test_type", examPosition);
        setTrackParam("map_ab_test", AbTestManager.getScene30Group());

        findViewById(R.id.view_mission_type_line).setVisibility(View.GONE);
        // The intent's tab index becomes the initial page.
        currentTab = missionTypeFrom;
        setupTabs();
        // Must follow setupTabs, since it ends in a map load that pushes results into fragments.
        initFilterData();
    }



    /**
     * Passes a new filter choice to each page without reloading maps; pages of other types are
     * skipped.
     */
    public void setFilterToFragments(String province, String segment, String course){
        if (fragments != null) {
            for (YQBaseFragment fragment : fragments) {
                if (fragment instanceof YQMissionReciteTypeFragment) {
                    ((YQMissionReciteTypeFragment) fragment).applyFilter( province,  segment, course);
                } else if (fragment instanceof YQMissionTypeFragment) {
                    ((YQMissionTypeFragment) fragment).applyFilter(province, segment, course);
                }
            }
        }
    }

    /**
     * 创建tab选项
     */
    public View createTabView(int position) {
        // Layout is chosen by the A/B switch, and the title id below uses the same switch so the
        // lookup finds a view.
        View view = null;
        if (AbTestManager.isScene30Off()) {
            view = LayoutInflater.from(this).inflate(R.layout.item_plan_b_tab, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_plan_other_tab, null);
        }

        TextView tvTitle = view.findViewById(AbTestManager.isScene30Off() ? R.id.tv_text_title : R.id.tv_title);

        // position must be below tabTitles.size(); setupTabs only asks for indexes that exist.
        if (tabTitles != null && !tabTitles.isEmpty()) {
            tvTitle.setText(tabTitles.get(position));
        }
        // Marks the initially selected tab, matching the currentTab set from the intent.
        tvTitle.setSelected(position == currentTab);
        return view;
    }

    public void setupFilterView() {
        // Title two shows segment and course joined by SEPARATOR, the form the listener later
        // splits.
        ChooseFilterPopup.Builder builder=new ChooseFilterPopup.Builder(this)
                .setTitleOne(initProvince)
                .setTitleTwo(initSegment + SEPARATOR + initCourse)
                .setChooseListOne(provinceList)
                .setChooseListTwo(segmentList)
                .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                .setUnChooseTextColor(R.attr.color_999999_7c7c7c)
                .setCloseIcon(R.attr.target_selection_close_default)
                .setAreaHeight(500)
                .setMaxHigh(true);
        // The second column shows at most 6 items, fewer if segmentList is shorter.
        ChooseFilterPopup.Builder chooseFilterPopup=  builder
                .setHaveAd(false).setCount(Math.min(segmentList.size(),6))
                .setDivider(SEPARATOR)
                .setOpenIcon(R.attr.target_selection_open_default)
                .setBetweenMargin(AppStateUtils.getInstance().dpToPx(this, 20.0F))
                .setChangeListener(new ChooseFilterPopup.OnChooseChangeListener() {
                        @Override
                        public void onChooseChanged(CharSequence nameOne, CharSequence nameTwo, CharSequence nameThere, CharSequence nameFour, String fromSearchMark, String showType, String exprimentGroup) {
                            String oneTwo=nameOne+"-"+nameTwo;
                            try {
                                // Without a segment/course text the choice is ignored and the
                                // pages keep their filter.
                                if (TextUtils.isEmpty(nameTwo)) {
                                    return;
                                }
                                String oneStr = nameTwo.toString();
                                // Example: "A·B" gives segment A and course B; "A" or "A·B·C" do
                                // not give two parts, so the whole text becomes the segment and
                                // the course gets the default text.
                                String[] split = oneStr.split(SEPARATOR);
                                String segment = "";
                                String course = "";
                                if (split.length == 2) {
                                        segment = split[0];
                                        course = split[1];
                                }else{
                                    segment = nameTwo.toString();
                                    course = "\u5168\u90e8";
                                }
                                // When a province list exists, the user's saved province wins if
                                // it is not among the list titles; otherwise the chosen first
                                // column is used.
                                boolean hasProvince = false;
                                String province="";
                                if (provinceList != null && provinceList.size() != 0) {
                                    for (YQCourseScannerData courseScannerData:provinceList
                                         ) {
                                        if (courseScannerData.getTitle().equals(UserSession.getInstance().getProvince())){
                                            hasProvince=true;
                                            break;
                                        }
                                    }
                                    if (!hasProvince){
                                        province=UserSession.getInstance().getProvince();
                                    }else{
                                        province=nameOne == null ? null : nameOne.toString();
                                    }
                                }else{
                                    // With no list (certification, or outside the teacher service)
                                    // the initial province is kept.
                                    province=initProvince;
                                }
                                // An empty province stops the update, so no page gets a partial
                                // filter.
                                if (!TextUtils.isEmpty(province)) {
                                    setFilterToFragments(province, segment, course);
                                }else{
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).show();
        // Maps are requested with the initial values; later choices only refilter through
        // setFilterToFragments.
        loadMapLists(initProvince, initSegment, initCourse);
        // Removing old children first keeps one copy of the popup view when this runs again.
        filterLayout.removeAllViews();
        LinearLayout childView = (LinearLayout) chooseFilterPopup.getView();
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each child is cast to RelativeLayout and its params to LinearLayout.LayoutParams; each
        // is set to wrap its width and fill the height.
        for (int i = 0; i < childView.getChildCount(); i++) {
            RelativeLayout rlOneChild = (RelativeLayout) childView.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlOneChild.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.weight = -1;
            rlOneChild.setLayoutParams(layoutParams);
        }
        childView.setLayoutParams(layoutParam);
        filterLayout.addView(childView);
    }

    public void resolveExamPosition() {
        //非教招 0-笔试，1-面试
        if (!TextUtils.equals(entryType, getString(R.string.teacher_recruitment))) {
            if (TextUtils.equals(examType, getString(R.string.interview))) {
                examPosition = 1;
            } else {
                examPosition = 0;
            }
        } else {
            // 教招 2-笔试，3-面试
            if (TextUtils.equals(examType, getString(R.string.interview))) {
                examPosition = 3;
            } else {
                examPosition = 2;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the fragment of the current tab, guarded against a tab index past
        // the list.
        if (fragments != null && currentTab < fragments.size()) {
            fragments.get(currentTab).onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mission_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_mission_type);
        setTrackParam("page_id", 2300);
        init();
    }

    /**
     * Writes nothing into outState and skips the superclass call, so no view or fragment state is
     * put into the bundle.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Each report method adds its value to the map from getTrackParams and logs it under a fixed
     * operation id.
     */
    public void reportFirstTab(int firstTab) {
        Map<String, String> map = getTrackParams();
        map.put("map_first_tab_id", String.valueOf(firstTab));
        ActiveLogHelper.logOperation(2301, map);
    }

    public void reportTabSelected(int tabIndex) {
        Map<String, String> map = getTrackParams();
        map.put("tab_index", String.valueOf(tabIndex));
        ActiveLogHelper.logOperation(2303, map);
    }
    /**
     * Called from onTabSelected only when there are two tabs.
     */
    public void reportTabSwitch(int tabIndex) {
        Map<String, String> map = getTrackParams();
        map.put("tab_index", String.valueOf(tabIndex));
        ActiveLogHelper.logOperation(2302, map);
    }
}
