/*
 * Shows one mission's past exam papers in a list grouped under pinned headers, with an optional
 * horizontal year picker above it. When the view is created it reads the mission id, the real-exam
 * flag and the province segment from the host activity's intent, then asks the map-function
 * repository for the exam list. On success it builds the year picker, but only when there are two
 * or more years, and then the pinned list; on failure it shows the failure view. Both lists filter
 * with "全部" plus the year stored per mission in the loaded model. Selection, exam-log and query
 * responses and type clicks come back from the list adapter through callbacks. onAttach must run
 * before onCreateView, because initViews reads mapActivity.
 */
package com.zalravia.map.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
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
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;

import app.util.MissionSession;
import app.util.FileCacheManager;
import app.expandable.model.ExpandableGroup;
import app.albedor.ActiveLogHelper;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The host must be a YQQuestionMissionMapActivity, because onAttach casts the context to that type
 * and the cast throws for any other activity.
 */
public class YQTeacherPaperPracticeFragment extends YQBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for resources, the theme, the intent and the layout managers. It is
     * never cleared here.
     */
    private YQQuestionMissionMapActivity mapActivity;
    private View rootView;
    private PinnedHeaderRecyclerView pinnedHeaderRecyclerView;
    private YQExamPinnedHeaderAdapter pinnedHeaderAdapter;
    private LinearLayout guideLayout;

    private Disposable eventSubscription;
    private static final String pageTitle = "历年套卷页";
    private int missionId;

    /**
     * Null until the first successful load. onActivityResult reads it only when hasYearFilter is
     * true, and that flag is set only after a load succeeds.
     */
    private YQExamListsModel examListsModel;
    private YQMapFunctionRepository mapFunctionRepository;
    private List<YQExam> examList;
    private boolean isDownload;
    private boolean isRealExam;
    private boolean isFinishedFilter;
    private ArrayList<String> typeFilterList;
    private ArrayList<String> provinceFilterList;
    private YQExamProvinceSegment examProvinceSegment;
    /**
     * Selection state for the pinned list. -1 means nothing has been tapped. isItemSelected
     * records whether the last tapped item is still highlighted, so that a repeated tap can clear
     * it.
     */
    private boolean isItemSelected = false;
    private int previousPosition = -1;
    private int selectedPosition = -1, selectedSubPosition = -1;

    private boolean hasYearFilter = false;//是否显示了'年份'的筛选 进入考试详情页后，判断是否完成考试，变了另外一种显示

    /**
     * The Bundle stays empty, so every input comes from the host activity's intent rather than
     * from the fragment arguments.
     */
    public static YQTeacherPaperPracticeFragment newInstance() {
        YQTeacherPaperPracticeFragment fragment = new YQTeacherPaperPracticeFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_teacher_paper_practice, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void initData() {
        super.initData();

        // Receives every String posted on the RxBus, but only the finished-exam tag has an effect.
        // The null checks cover a detached host or a missing login tip view.
        eventSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String strTag) throws Exception {
                switch (strTag) {
                    case "MAP_FINISH_ONE_EXAM": {
                        if (mapActivity != null && mapActivity.loginTipView != null) {
                            mapActivity.loginTipView.loadTodayStudyStats();
                        }
                        break;
                    }
                }
            }
        });
        // The subscription is registered globally, so releaseResources must remove this same
        // Disposable; otherwise the consumer stays subscribed.
        RxSubscriptions.addSubscription(eventSubscription);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        RxSubscriptions.removeSubscription(eventSubscription);
    }

    private void initViews() {
        guideLayout = (LinearLayout) rootView.findViewById(R.id.rl_guide);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        ImageView ivTab = (ImageView) rootView.findViewById(R.id.iv_tab);
        guideLayout.setOnClickListener(this);

        tvTitle.setText(mapActivity.getResources().getString(R.string.exam_papers));
        tvDesc.setText(mapActivity.getResources().getString(R.string.exam_papers_explain));
        TypedValue typedValue = new TypedValue();
        // Resolving the attribute with resolveRefs set to true yields the drawable id that the
        // current theme supplies, so the tab image follows the theme.
        mapActivity.getTheme().resolveAttribute(R.attr.bg_tab_pattern_exam, typedValue, true);
        ivTab.setImageResource(typedValue.resourceId);

        //intent/bundle.
        Intent intent = mapActivity.getIntent();
        // A missing extra defaults to true, and a missing mission id on the next lines defaults to
        // 0.
        isRealExam = intent.getBooleanExtra("IS_REAL", true);
        final RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.relative_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setClipToOutline exists only from API 21 onward, so older devices keep the layout
            // unclipped.
            rl.setClipToOutline(true);
        }

        missionId = intent.getIntExtra("MISSION_ID", 0);
        examProvinceSegment = intent.getParcelableExtra("INTENT_EXAM_PROVINCE_SEGMENT");

        mapFunctionRepository = Injection.provideMapFunctionRepository();

        examList = new ArrayList<>();

        provinceFilterList = new ArrayList<>();
        typeFilterList = new ArrayList<>();

        // The request starts during view creation, so the callbacks below can run only after
        // rootView and mapActivity are set.
        loadExamList();
    }

    private void loadExamList() {
        // Seeds each filter list with its "all" label before the request is made.
        typeFilterList.add(getString(R.string.all_type));
        provinceFilterList.add(getString(R.string.all_province));

        mapFunctionRepository.getExamList(missionId, isRealExam, new YQMapFunctionDataSource.GetExamListCallback() {
            @Override
            public void onExamListLoaded(YQExamListsModel examListsModel) {
                YQTeacherPaperPracticeFragment.this.examListsModel = examListsModel;
                // Hides the failure view in case an earlier failed attempt left it visible, for
                // example before reloadExamList.
                rootView.findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
                setupYearFilter(examListsModel);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                showError(error);
                //设置背景
                TypedValue typedValue = new TypedValue();
                // The themed colour attribute supplies the background resource id, so the failure
                // view matches the light or dark theme.
                mapActivity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, typedValue, true);
                rootView.findViewById(R.id.empty_view_fail).setBackgroundResource(typedValue.resourceId);
                rootView.findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupYearFilter(YQExamListsModel examListsModel) {
        List<String> years = examListsModel.getFilterYears();
        rootView.findViewById(R.id.filter).setVisibility(View.VISIBLE);
        // With zero or one year the picker stays hidden and hasYearFilter stays false. The list is
        // still filtered by the stored last year in setupPinnedList.
        if (years.size() > 1) {
            hasYearFilter = true;
            rootView.findViewById(R.id.layout_year_filter).setVisibility(View.VISIBLE);

            YQBaseRecyclerView recyclerViewYear = (YQBaseRecyclerView) rootView.findViewById(R.id.horizontal_recycle_view_year);
            YQExamCourseYearListAdapter yearListAdapter = new YQExamCourseYearListAdapter(mapActivity);
            yearListAdapter.setFromPracticeFragment(true);
            yearListAdapter.setDataList(years);
            yearListAdapter.setSelectedYear(examListsModel.getLastSelectYear(missionId));

            // Stores the tapped year per mission, so that a rebuilt list starts on the same year.
            // It then refilters with "全部"; an empty result hides the list and shows the empty view
            // instead.
            yearListAdapter.setItemClickListener((year, position) -> {
                yearListAdapter.setSelectedYear(year);
                examListsModel.setLastSelectYear(missionId, year);
                List<ExpandableGroup<String, YQExam>> filterDatas = examListsModel.getFilterData("全部", year);
                if (filterDatas.isEmpty()) {
                    pinnedHeaderRecyclerView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                    pinnedHeaderRecyclerView.setVisibility(View.VISIBLE);
                    // pinnedHeaderAdapter is created by setupPinnedList, which runs synchronously
                    // right after this listener is installed, so it exists before any year can be
                    // tapped.
                    pinnedHeaderAdapter.setDataList(filterDatas);
                    pinnedHeaderAdapter.notifyDataSetChanged();
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(mapActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewYear.setLayoutManager(layoutManager);
            recyclerViewYear.setItemAnimator(new DefaultItemAnimator());
            recyclerViewYear.setAdapter(yearListAdapter);
        }

        setupPinnedList(examListsModel);
    }

    private void setupPinnedList(YQExamListsModel examListsModel) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mapActivity);

        pinnedHeaderRecyclerView = (PinnedHeaderRecyclerView) rootView.findViewById(R.id.pinned_header_recycler_view);
        pinnedHeaderRecyclerView.setVisibility(View.VISIBLE);
        pinnedHeaderRecyclerView.setLayoutManager(layoutManager);
        pinnedHeaderRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        pinnedHeaderAdapter = new YQExamPinnedHeaderAdapter(mapActivity);
        pinnedHeaderAdapter.setFromPracticeFragment(true);
        // getLastSelectYear is the same per-mission value that a year click writes, so the first
        // list shown matches the year highlighted in the picker.
        String year = examListsModel.getLastSelectYear(missionId);
        List<ExpandableGroup<String, YQExam>> datas = examListsModel.getFilterData("全部", year);
        pinnedHeaderAdapter.setDataList(datas);
        pinnedHeaderRecyclerView.setAdapter(pinnedHeaderAdapter);

        // The adapter reports taps, loaded exam logs, loaded queries and type clicks back to this
        // fragment through these four callbacks.
        pinnedHeaderAdapter.setItemClickListener((position, subPos) -> onItemSelected(position, subPos));
        pinnedHeaderAdapter.setExamLogResponse(examLogModel -> onExamLogLoaded(examLogModel));
        pinnedHeaderAdapter.setExamQueryResponse(examQueryModel -> onExamQueryLoaded(examQueryModel));
        pinnedHeaderAdapter.setClickCallBackListener(type -> onTypeClicked(type));
    }

    /**
     * Returns true only when isDebug is set and missionId is one of the four listed values; in
     * every other case it returns false.
     */
    private boolean isSpecialMission() {
        if (isDebug) {
            int missionId = this.missionId;
            if ((missionId == 196) || (missionId == 191) || (missionId == 186) || (missionId == 189)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tracing repeated taps on (0, 1) from the initial state (-1, -1): the first tap goes to the
     * last branch and highlights the item. The second tap matches while selected, so it clears the
     * highlight with (-1, -1, true). The third tap hits the middle branch and highlights it again.
     * A tap on a different item always highlights that item, and the position is stored whichever
     * branch ran.
     */
    private void onItemSelected(int position, int subPos) {
        if (selectedPosition == position && selectedSubPosition == subPos && isItemSelected) {
            pinnedHeaderAdapter.setExamPosition(-1, -1, true);
            isItemSelected = false;
        } else if (selectedPosition == position && selectedSubPosition == subPos) {
            pinnedHeaderAdapter.setExamPosition(position, subPos, false);
            isItemSelected = true;
        } else {
            pinnedHeaderAdapter.setExamPosition(position, subPos, false);
            isItemSelected = true;
        }

        selectedPosition = position;
        selectedSubPosition = subPos;
        pinnedHeaderAdapter.notifyDataSetChanged();
    }

    private void onExamLogLoaded(YQExamLogModel examLogModel) {
        // The loading dialog is hidden first, so it is dismissed even when the log has no
        // questions and nothing else happens.
        hideLoadingDialog();
        if (examLogModel.getQuestions() != null) {
            // Passes the questions serialized by Gson to FileCacheManager.skipImageTags before the
            // result is stored.
            FileCacheManager.skipImageTags(YQGsonUtils.toJson(examLogModel.getQuestions()));
            JSONObject jsonObject = null;
            try {
                // The whole log model is serialized and reparsed into a JSONObject before it is
                // stored as the session's result JSON. If parsing throws, only the stack trace is
                // printed and the result screen is not opened.
                jsonObject = new JSONObject((YQGsonUtils.toJson(examLogModel)));
                MissionSession.getInstance().setResultJson(jsonObject.toString());

                pinnedHeaderAdapter.saveAnswersAndOpenResult(examLogModel.getQuestions());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void onExamQueryLoaded(YQExamQueryModel examQueryModel) {
        // The query model itself is not read; its arrival only tells the adapter to open the
        // downloaded exam.
        pinnedHeaderAdapter.openDownloadedExam();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_guide) {
            onGuideClicked();
        } else if (id == R.id.button_reload) {
            // A reload runs the whole load again, including the seeding of the filter lists.
            loadExamList();
        }
    }

    public void onGuideClicked() {

    }

    public void onTypeClicked(int type) {
        // Adds the clicked type to the base fragment's collected parameters and logs them under a
        // fixed operation code.
        Map<String, String> params = collectParams();
        params.put("type", String.valueOf(type));
        ActiveLogHelper.logOperation(19701, params);
    }

    /**
     * Lets the host activity request the list again without going through a click.
     */
    public void reloadExamList() {
        loadExamList();
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early when there is no result data or the list has not been built yet; in that
        // case super.onActivityResult is not reached.
        if (data == null || pinnedHeaderAdapter == null) {
            return;
        }
        // 0 is the value of Activity.RESULT_CANCELED. For example, if the extra holds id 42 and
        // the exam at index 3 has id 42, only exams[3] is marked finished; the loop stops at the
        // first match, and a missing extra yields id 0.
        if (resultCode == 0 && hasYearFilter) {
            int id = data.getIntExtra("INTENT_EXAM_ID", 0);
            for (int i = 0; i < examListsModel.getExams().size(); i++) {
                if (examListsModel.getExams().get(i).getId() == id) {
                    examListsModel.getExams().get(i).setFinished(1);
                    break;
                }
            }
            pinnedHeaderAdapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The repository is also obtained here, so it is available before initViews obtains it
        // again.
        mapActivity = (YQQuestionMissionMapActivity) context;
        mapFunctionRepository = Injection.provideMapFunctionRepository();
    }
}
