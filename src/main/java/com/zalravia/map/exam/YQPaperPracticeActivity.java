/*
 * Shows a list of exam papers, either for a mission or for a province segment, and lets the user
 * select, open and finish them. init reads the intent extras and calls loadExamList, which queries
 * the repository. When a province segment came with the intent, the result feeds applyFilters,
 * which builds course, paper-type and year chips and then calls setupPinnedHeader for a grouped
 * list; otherwise setupListView and bindExams fill a plain ListView. The loaded examListsModel,
 * together with the last selections it stores per segment, drives every filter recomputation,
 * while onActivityResult and onNewIntent mark a returned exam as finished.
 */
package com.zalravia.map.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.recyclerexpandview.PinnedHeaderItemDecoration;
import com.zalravia.base.view.recyclerexpandview.PinnedHeaderRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.api.YQExamListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamQueryModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.login.moduleSplash.YQLoginTipView;

import app.event.EventPoster;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.albedor.ActiveLogHelper;
import app.util.AppStateUtils;
import app.util.FileCacheManager;
import app.util.MissionSession;
import app.expandable.model.ExpandableGroup;
import exam.paperpractice.PaperPracticeAdapter;
import app.core2.error.ApiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The router path makes the screen reachable by route, and the class itself serves as the item
 * click listener of the plain ListView built in setupListView.
 */
@Route(path = "/exam/list")
public class YQPaperPracticeActivity extends ShareBaseActivity implements AdapterView.OnItemClickListener {
    private static final String PAGE_TITLE = "历年套卷页";
    private ListView listView;
    private PinnedHeaderRecyclerView pinnedHeaderRecyclerView;
    private PaperPracticeAdapter listAdapter;
    private int missionId;
    private int examId;
    private YQLoginTipView loginTipView;
    /**
     * Set from outside through setDownload; when true, a finished exam query on the plain list
     * does not start the questions.
     */
    private boolean isDownload;
    private Disposable examSubscription;
    /**
     * Read from the IS_REAL extra (default true); it is passed to both repository queries and
     * picks the toolbar title in onResume.
     */
    private boolean isReal;
    private YQMapFunctionRepository repository;
    /**
     * Non-null only when the intent carried a province segment; that decides whether the filtered
     * pinned-header list or the plain list is used.
     */
    private YQExamProvinceSegment provinceSegment;
    private YQExamPinnedHeaderAdapter pinnedHeaderAdapter;
    /**
     * One flag serves both the plain list and the pinned-header list, recording whether the last
     * tapped item is currently shown as selected.
     */
    private boolean hasSelection = false;
    /**
     * -1 until the first tap on the plain list, so the first tap always takes the select branch in
     * onItemClick.
     */
    private int selectedListPosition = -1;
    /**
     * The group and child indexes of the last tap in the pinned-header list, both -1 before any
     * tap.
     */
    private int selectedHeaderSection = -1;
    private int selectedHeaderItem = -1;
    /**
     * These flags record which filter rows applyFilters made visible; onActivityResult checks them
     * to decide which list to update.
     */
    private boolean courseFilterShown = false;
    private boolean yearFilterShown = false;
    private boolean paperTypeFilterShown = false;
    /**
     * The last successful load result, kept so filter clicks and onActivityResult can work on it
     * after the callback returns.
     */
    private YQExamListsModel examListsModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The track parameter has to be set before the layout and init, because init adds more
        // track strings and later logging reads these params.
        setTrackParam("page_id", 19700);
        setContentView(R.layout.activity_paper_practice);
        init();
    }
    /**
     * Picks one of two repository queries depending on whether a province segment was supplied;
     * both report back through the same callback type, and the method is run again on reload and
     * on onResume when a refresh flag is set.
     */
    private void loadExamList() {
        if (provinceSegment != null) {
            repository.examProvinceSegmentQuery(provinceSegment.getExam(), provinceSegment.getDimension(), provinceSegment.getProvinceSegment(), isReal, new YQMapFunctionDataSource.GetExamListCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    // On failure, the theme attribute is resolved to a resource id so that the
                    // failure view gets a background matching the current theme before it is shown
                    // over the content.
                    handleError(YQPaperPracticeActivity.this, error);
                    TypedValue tv = new TypedValue();
                    final int colorBg;
                    getTheme().resolveAttribute(R.attr.color_ffffff_121212, tv, true);
                    colorBg = tv.resourceId;
                    findViewById(R.id.empty_view_fail).setBackgroundResource(colorBg);
                    findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
                }

                @Override
                public void onExamListLoaded(YQExamListsModel examListsModel) {
                    // The province path stores the model and builds the filters; the failure view
                    // is hidden afterwards because an earlier failed attempt may have shown it.
                    YQPaperPracticeActivity.this.examListsModel = examListsModel;
                    applyFilters(examListsModel);
                    findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
                }
            });
        } else {
            repository.getExamList(missionId, isReal, new YQMapFunctionDataSource.GetExamListCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    handleError(YQPaperPracticeActivity.this, error);
                    TypedValue tv = new TypedValue();
                    final int colorBg;
                    getTheme().resolveAttribute(R.attr.color_ffffff_121212, tv, true);
                    colorBg = tv.resourceId;
                    findViewById(R.id.empty_view_fail).setBackgroundResource(colorBg);
                    findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
                }

                @Override
                public void onExamListLoaded(YQExamListsModel examListsModel) {
                    // The list view and its adapter are built only now, on success; bindExams
                    // needs listAdapter and listView to exist, so the order of these two calls
                    // matters.
                    YQPaperPracticeActivity.this.examListsModel = examListsModel;
                    setupListView();
                    bindExams(examListsModel);
                }
            });
        }
    }
    /**
     * Returns the index of examId in the list as flattened for display, where each group header
     * takes one slot before its children. With groups A(e1,e2) and B(e3), where examId matches e3,
     * the indexes are A=0, e1=1, e2=2, B=3, e3=4, so the result is 4. It returns 0 when examId is
     * 0 or no exam matches.
     */
    private int findSelectedPosition(List<ExpandableGroup<String, YQExam>> groupItems) {
        int target = 0;
        if (examId == 0) {
            return target;
        }
        // Counting starts at -1 so that the first group header is given index 0 once it is
        // incremented.
        int current = -1;
        for (ExpandableGroup<String, YQExam> group : groupItems) {
            current++;
            for (YQExam yqExam : group.getChildren()) {
                current++;
                if (yqExam.getId() == examId) {
                    target = current;
                    return target;
                }
            }
        }
        return target;
    }
    /**
     * Runs only on the province-segment path, so provinceSegment is non-null here. Each filter row
     * appears only when it has more than one choice; its adapter starts with the selection last
     * stored for this segment, and each click stores the new choice and recomputes the grouped
     * data.
     */
    private void applyFilters(YQExamListsModel examListsModel) {
        List<String> listCourses = examListsModel.getFilterCourses();
        List<String> listPaperTypes = examListsModel.getFilterPaperTypes();
        List<String> listYears = examListsModel.getFilterYears();
        findViewById(R.id.filter).setVisibility(View.VISIBLE);
        findViewById(R.id.view_paper_top).setVisibility(View.VISIBLE);
        // The course row is used only when isDebugAccount is true and the segment is a province;
        // otherwise the paper-type row below takes its place, so at most one of the two is shown.
        if (isDebugAccount && listCourses.size() > 1 && provinceSegment.isProvince()) {
            courseFilterShown = true;
            findViewById(R.id.layout_course_filter).setVisibility(View.VISIBLE);
            YQBaseRecyclerView recyclerViewCourse = findViewById(R.id.horizontal_recycle_view_course);
            YQExamCourseYearListAdapter courseAdapter = new YQExamCourseYearListAdapter(this);
            courseAdapter.setDataList(listCourses);
            courseAdapter.setSelectedYear(examListsModel.getLastSelectCourse(provinceSegment.getProvinceSegment()));
            // The click handlers refer to pinnedHeaderAdapter, which is created only by
            // setupPinnedHeader at the end of this method. They work because clicks can only
            // arrive after that call.
            courseAdapter.setItemClickListener((courseName, position) -> {
                courseAdapter.setSelectedYear(courseName);
                examListsModel.setLastSelectCourse(provinceSegment.getProvinceSegment(), courseName);
                // The new course is combined with the year stored for this segment; an empty
                // result swaps the list out for the empty view instead of showing an empty list.
                List<ExpandableGroup<String, YQExam>> result = examListsModel.getFilterData(courseName, examListsModel.getLastSelectYear(provinceSegment.getProvinceSegment()));
                if (result.isEmpty()) {
                    pinnedHeaderRecyclerView.setVisibility(View.GONE);
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                    pinnedHeaderRecyclerView.setVisibility(View.VISIBLE);
                    pinnedHeaderAdapter.setDataList(result);
                    pinnedHeaderAdapter.notifyDataSetChanged();
                }
            });
            LinearLayoutManager yearLinearLayoutManager = new LinearLayoutManager(this);
            yearLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewCourse.setLayoutManager(yearLinearLayoutManager);
            recyclerViewCourse.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCourse.setAdapter(courseAdapter);
        }
        // The paper-type row applies when isDebugAccount is false, the reverse of the course row's
        // condition.
        if (!isDebugAccount && listPaperTypes.size() > 1) {
            paperTypeFilterShown = true;
            findViewById(R.id.layout_paper_type_filter).setVisibility(View.VISIBLE);
            YQBaseRecyclerView recyclerViewPaperTypes = findViewById(R.id.horizontal_recycle_view_paper_type);
            YQExamCourseYearListAdapter paperTypesAdapter = new YQExamCourseYearListAdapter(this);
            paperTypesAdapter.setDataList(listPaperTypes);
            paperTypesAdapter.setSelectedYear(examListsModel.getLastSelectPaperType(provinceSegment.getProvinceSegment()));
            paperTypesAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick2(String paperType, int position) {
                    paperTypesAdapter.setSelectedYear(paperType);
                    examListsModel.setLastSelectPaperType(provinceSegment.getProvinceSegment(), paperType);
                    // The new paper type is combined with the stored year for this segment, in the
                    // same way as the course click above.
                    List<ExpandableGroup<String, YQExam>> result = examListsModel.getFilterData(paperType, examListsModel.getLastSelectYear(provinceSegment.getProvinceSegment()));
                    if (result.isEmpty()) {
                        pinnedHeaderRecyclerView.setVisibility(View.GONE);
                        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.empty_view).setVisibility(View.GONE);
                        pinnedHeaderRecyclerView.setVisibility(View.VISIBLE);
                        pinnedHeaderAdapter.setDataList(result);
                        pinnedHeaderAdapter.notifyDataSetChanged();
                    }
                }
            });
            LinearLayoutManager yearLinearLayoutManager = new LinearLayoutManager(this);
            yearLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewPaperTypes.setLayoutManager(yearLinearLayoutManager);
            recyclerViewPaperTypes.setItemAnimator(new DefaultItemAnimator());
            recyclerViewPaperTypes.setAdapter(paperTypesAdapter);
        }
        // The year row does not depend on isDebugAccount; it appears whenever there is more than
        // one year, along with the bottom divider view.
        if (listYears.size() > 1) {
            yearFilterShown = true;
            findViewById(R.id.view_paper_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_year_filter).setVisibility(View.VISIBLE);
            YQBaseRecyclerView recyclerViewYear = findViewById(R.id.horizontal_recycle_view_year);
            YQExamCourseYearListAdapter yearAdapter = new YQExamCourseYearListAdapter(this);
            yearAdapter.setDataList(listYears);
            yearAdapter.setSelectedYear(examListsModel.getLastSelectYear(provinceSegment.getProvinceSegment()));
            yearAdapter.setItemClickListener((yearName, position) -> {
                yearAdapter.setSelectedYear(yearName);
                examListsModel.setLastSelectYear(provinceSegment.getProvinceSegment(), yearName);
                // The year filter combines with the stored course or paper type, matching
                // whichever of the two filters is visible.
                List<ExpandableGroup<String, YQExam>> result = examListsModel.getFilterData(isDebugAccount ? examListsModel.getLastSelectCourse(provinceSegment.getProvinceSegment()) : examListsModel.getLastSelectPaperType(provinceSegment.getProvinceSegment()), yearName);
                if (result.isEmpty()) {
                    pinnedHeaderRecyclerView.setVisibility(View.GONE);
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                    pinnedHeaderRecyclerView.setVisibility(View.VISIBLE);
                    pinnedHeaderAdapter.setDataList(result);
                    pinnedHeaderAdapter.notifyDataSetChanged();
                }
            });
            LinearLayoutManager yearLinearLayoutManager = new LinearLayoutManager(this);
            yearLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewYear.setLayoutManager(yearLinearLayoutManager);
            recyclerViewYear.setItemAnimator(new DefaultItemAnimator());
            recyclerViewYear.setAdapter(yearAdapter);

        }
        // The pinned list is built last, from whatever selections are now stored, so its first
        // contents match the chips marked as selected above.
        setupPinnedHeader(examListsModel);
    }

    /**
     * Reads every extra before any work, because loadExamList and the track strings depend on
     * isReal, missionId, examId and provinceSegment. The missing-extra defaults are true for
     * IS_REAL and 0 for both ids.
     */
    private void init() {
        this.emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        isReal = getIntent().getBooleanExtra("IS_REAL", true);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        examId = getIntent().getIntExtra("INTENT_EXAM_ID", 0);
        provinceSegment = getIntent().getParcelableExtra("INTENT_EXAM_PROVINCE_SEGMENT");
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        if (provinceSegment != null) {
            setTrackString("dimension", provinceSegment.getDimension());
            setTrackString("province_segment", provinceSegment.getProvinceSegment());
        }
        // The repository and the login tip view must both be in place before loadExamList, since
        // the callbacks and later events use them.
        repository = Injection.provideMapFunctionRepository();
        loginTipView = findViewById(R.id.login_tip_view);
        loadExamList();
    }
    /**
     * Each call makes a new PaperPracticeAdapter for missionId and attaches the two callbacks
     * through which it reports the results of its own requests.
     */
    private void setupListView() {
        listView = findViewById(R.id.listview);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
        listAdapter = new PaperPracticeAdapter(this, missionId);
        listView.setAdapter(listAdapter);
        this.listAdapter.setExamLogCallback(new PaperPracticeAdapter.ExamLogCallback() {
            @Override
            public void onExamLog(YQExamLogModel responseModel) {
                // The exam log reply hides the loading view first. Only a reply that has questions
                // continues: their image tags are passed to FileCacheManager, the whole reply is
                // stored as a JSON string in MissionSession, and then the result page opens.
                hideLoading();
                if (responseModel.getQuestions() != null) {
                    FileCacheManager.skipImageTags(YQGsonUtils.toJson(responseModel.getQuestions()));
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(YQGsonUtils.toJson(responseModel));
                        MissionSession.getInstance().setResultJson(jsonObject.toString());
                        listAdapter.openResultPage(responseModel.getQuestions());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.listAdapter.setExamQueryCallback(new PaperPracticeAdapter.ExamQueryCallback() {
            @Override
            public void onExamQuery(YQExamQueryModel responseModel) {
                // The list is redrawn only for real papers, while the questions start after any
                // query unless setDownload(true) was called.
                if (isReal) {
                    listAdapter.notifyDataSetChanged();
                }
                if (!isDownload) {
                    listAdapter.startQuestions();
                }
            }
        });
    }
    /**
     * Builds the grouped list with pinned section headers from the stored filter selections, then
     * wires the selection, result and download callbacks. After a short delay it scrolls to the
     * exam given by INTENT_EXAM_ID.
     */
    private void setupPinnedHeader(YQExamListsModel examListsModel) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pinnedHeaderRecyclerView = findViewById(R.id.pinned_header_recycler_view);
        pinnedHeaderRecyclerView.setVisibility(View.VISIBLE);
        pinnedHeaderRecyclerView.setLayoutManager(linearLayoutManager);
        pinnedHeaderRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        pinnedHeaderAdapter = new YQExamPinnedHeaderAdapter(this);
        // The first key is the stored course when isDebugAccount is true and the stored paper type
        // otherwise, the same choice the year filter makes.
        List<ExpandableGroup<String, YQExam>> dataList = isDebugAccount ?
                examListsModel.getFilterData(examListsModel.getLastSelectCourse(provinceSegment.getProvinceSegment()), examListsModel.getLastSelectYear(provinceSegment.getProvinceSegment()))
                : examListsModel.getFilterData(examListsModel.getLastSelectPaperType(provinceSegment.getProvinceSegment()), examListsModel.getLastSelectYear(provinceSegment.getProvinceSegment()));
        // The focus index is computed from the same list the adapter gets, so it lines up with the
        // adapter's flattened positions.
        final int focusPosition = findSelectedPosition(dataList);
        pinnedHeaderAdapter.setDataList(dataList);
        pinnedHeaderRecyclerView.setAdapter(pinnedHeaderAdapter);
        // A second tap on the same item clears the selection only when it is currently selected,
        // passing -1,-1 and true; any other tap selects the tapped item. The tapped indexes are
        // stored in both cases.
        pinnedHeaderAdapter.setItemClickListener((groupPosition, itemPosition) -> {
            if (selectedHeaderSection == groupPosition && selectedHeaderItem == itemPosition && hasSelection) {
                pinnedHeaderAdapter.setExamPosition(-1, -1, true);
                hasSelection = false;
            } else if (selectedHeaderSection == groupPosition && selectedHeaderItem == itemPosition) {
                pinnedHeaderAdapter.setExamPosition(groupPosition, itemPosition, false);
                hasSelection = true;
            } else {
                pinnedHeaderAdapter.setExamPosition(groupPosition, itemPosition, false);
                hasSelection = true;
            }
            selectedHeaderSection = groupPosition;
            selectedHeaderItem = itemPosition;
            pinnedHeaderAdapter.notifyDataSetChanged();
        });
        // Works the same way as the plain list's exam log callback, except that the adapter saves
        // the answers as it opens the result.
        pinnedHeaderAdapter.setExamLogResponse(responseModel -> {
            hideLoading();
            if (responseModel.getQuestions() != null) {
                FileCacheManager.skipImageTags(YQGsonUtils.toJson(responseModel.getQuestions()));
                try {
                    JSONObject jsonObject = new JSONObject(YQGsonUtils.toJson(responseModel));
                    MissionSession.getInstance().setResultJson(jsonObject.toString());
                    pinnedHeaderAdapter.saveAnswersAndOpenResult(responseModel.getQuestions());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Once an exam query for the pinned list completes, the adapter opens the downloaded exam
        // whatever the reply holds.
        pinnedHeaderAdapter.setExamQueryResponse(responseModel -> {
            pinnedHeaderAdapter.openDownloadedExam();
        });
        pinnedHeaderAdapter.setClickCallBackListener(this::trackItemClick);
        // The scroll is posted 100 ms later on this thread's looper so the RecyclerView has its
        // adapter and layout in place. With focusPosition 3, it scrolls to position 8 and marks
        // position 3.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final int headViewCount = 5;
                pinnedHeaderRecyclerView.scrollToPosition(focusPosition + headViewCount);
                pinnedHeaderAdapter.setSelectPosition(focusPosition);
                pinnedHeaderAdapter.notifyItemChanged(focusPosition);
            }
        }, 100);
    }
    private boolean isTestZoneMission() {
        if (isDebugAccount) {
            // mission ids shown with the test zone title
            return missionId == 196 ||
                    missionId == 191 ||
                    missionId == 186 ||
                    missionId == 189;
        }
        return false;
    }

    /**
     * The same list is handed to the adapter as both its items and allExams, and listAdapter must
     * already exist from setupListView.
     */
    private void bindExams(YQExamListsModel examListsModel) {
        List<YQExam> data = examListsModel.getExams();
        listAdapter.setItems(data);
        listAdapter.setNotFirst(examListsModel.isNotFirst());
        listAdapter.setProvinceSegment(provinceSegment);
        listAdapter.setAllExams(data);
        listAdapter.notifyDataSetChanged();
        findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
        // The empty view is attached only when nothing loaded, so a non-empty list never shows it.
        if (listAdapter.getCount() == 0) {
            listView.setEmptyView(findViewById(R.id.empty_view));
        }
    }
    public void setDownload(boolean download) {
        isDownload = download;
    }
    /**
     * Adds the clicked type to the page's track params and logs operation 19701; the pinned
     * adapter calls it through the method reference set in setupPinnedHeader.
     */
    public void trackItemClick(int type) {
        Map<String, String> params = getTrackParams();
        params.put("type", String.valueOf(type));
        ActiveLogHelper.logOperation(19701, params);
    }
    @Override
    public void initExtra() {
        super.initExtra();
        // Listens for string tags on RxBus. The refresh tag reloads the login tip and its study
        // stats, and the finish tag marks the tip as shown; the subscription is registered here so
        // onDestroyExtra can remove it.
        examSubscription = RxBus.getInstance().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String strTag) throws Exception {
                        switch (strTag) {
                            case "MAP_REFRESH_EXERCISE_DATA":
                                refreshLoginTip();
                                loginTipView.loadTodayStudyStats();
                                break;
                            case "MAP_FINISH_ONE_EXAM":
                                if (loginTipView != null) {
                                    loginTipView.markTipShown();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        RxSubscriptions.addSubscription(examSubscription);
    }
    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        RxSubscriptions.removeSubscription(examSubscription);
    }
    /**
     * A null data intent returns at once, without calling super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Only result code 0 marks an exam as finished. If any filter row was shown or the pinned
        // adapter exists, the returned id is looked up in the model's exams; otherwise it is
        // looked up in the plain list's adapter.
        if (resultCode == 0) {
            if (courseFilterShown || yearFilterShown || paperTypeFilterShown || pinnedHeaderAdapter != null) {
                int id = data.getIntExtra("INTENT_EXAM_ID", 0);
                for (int i = 0; i < examListsModel.getExams().size(); i++) {
                    // Only the first exam with a matching id is marked, and an id of 0 from a
                    // missing extra marks whichever exam has id 0, if any.
                    if (examListsModel.getExams().get(i).getId() == id) {
                        examListsModel.getExams().get(i).setFinished(1);
                        break;
                    }
                }
                pinnedHeaderAdapter.notifyDataSetChanged();
            } else {
                int id = data.getIntExtra("INTENT_EXAM_ID", 0);
                if (listAdapter == null) {
                    return;
                }
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    if (listAdapter.getItem(i).getId() == id) {
                        listAdapter.getItem(i).setFinished(1);
                        break;
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * On a new intent only the plain list is updated: the matching exam is marked finished and the
     * adapter is set to not-first, and then the forward tag is re-read.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (listAdapter != null) {
            int id = intent.getIntExtra("INTENT_EXAM_ID", 0);
            for (int i = 0, count = listAdapter.getCount(); i < count; i++) {
                if (listAdapter.getItem(i).getId() == id) {
                    listAdapter.getItem(i).setFinished(1);
                    listAdapter.setNotFirst(true);
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
        }
        this.emptyText = intent.getStringExtra("INTENT_FORWARD_TAG");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A province segment puts its own name in the title. Otherwise real papers use the test
        // zone or exam exercise title, and other papers use the regular simulation title.
        if (provinceSegment != null && provinceSegment.isProvince()) {
            setTitleString(provinceSegment.getProvinceSegment());
        } else {
            setTitleResId(isReal ? (isTestZoneMission() ? R.string.test_zone : R.string.title_activity_exam_exercise) : R.string.regular_simulation);
        }
        refreshLoginTip();
        EventPoster.getInstance().postTypeIfLoggedIn("MAP_REFRESH_EXERCISE_DATA");
        // The global refresh flag is cleared right after starting the reload, so it triggers only
        // one reload across resumes.
        if (AppStateUtils.getInstance().isRefreshQuestionBank()) {
            loadExamList();
            AppStateUtils.getInstance().setRefreshQuestionBank(false);
        }
    }
    /**
     * Works like the pinned list's tap handling: tapping the selected row again clears it with -1
     * and true, and any other tap selects the row and remembers its position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedListPosition == position && hasSelection) {
            listAdapter.selectPosition(-1, true);
            hasSelection = false;
        } else if (selectedListPosition == position) {
            listAdapter.selectPosition(position, false);
            hasSelection = true;
        } else {
            listAdapter.selectPosition(position, false);
            hasSelection = true;
        }
        selectedListPosition = position;
        listAdapter.notifyDataSetChanged();
    }
    public void refreshLoginTip() {
        if (loginTipView != null) {
            // Passes the page tracker's params to the tip view cast as a HashMap, and does nothing
            // if the view was not found.
            loginTipView.showWithParams((HashMap) this.pageTracker.getParams());
        }
    }
    public void onClick(View v) {
        // The reload button on the failure view simply reruns loadExamList with the same extras.
        if (v.getId() == R.id.button_reload) {
            loadExamList();
        }
    }

    /**
     * The paper list downloads an uncached PDF only on Wi-Fi; off Wi-Fi it asks this screen to
     * tell the user so.
     */
    public void showNoWifiDialog() {
        // Shows the network prompt title and the not-wifi text with only the confirm button; the
        // other arguments are 0 and null.
        showAlertDialog(R.string.network_prompt, getString(R.string.not_wifi_handle), R.string.sure, 0, null, null);
    }
}
