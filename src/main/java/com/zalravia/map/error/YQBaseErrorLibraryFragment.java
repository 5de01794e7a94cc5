/*
 * Shows the wrong-answer records of one mission map in an expandable list with tabs for all,
 * repeated and collected items, and runs a manage mode in which selected records are either
 * exported for crystals or removed. onResume calls loadErrorList, which fetches the list through
 * the map-function repository. applyErrorList then hands the model to ErrorListAdapter and updates
 * the tab counts, and applyFilterTab filters the shared errorModel through filterByType and
 * applyGroupSelection. The MissionErrorView callbacks store navigation context and the current
 * selection in fields; showIds then fetches questions in batches of at most 300 ids and opens one
 * of the error routes through ARouter. Export runs through showExportMenu, showErrorList, the
 * bottom button, checkExportQuota, the format dialog and exportQuestions, with selectMode and
 * removeMode deciding what the bottom button does.
 */
package com.zalravia.map.error;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.dialog.YQErrorQuestionExportDialog;
import com.zalravia.base.dialog.YQExportDiamondNotEnoughDialog;
import com.zalravia.base.dialog.YQExportFormatDialog;
import com.zalravia.base.dialog.YQQuestionExportDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQError;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQErrorExportLimitBean;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.map.YQErrorLibraryFragment;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;

import app.util.LocalStore;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.DeviceInfo;
import app.util.DelayedTrigger;
import app.util.ViewStyler;
import app.util.MmkvPrefs;
import app.mission.popup.ErrorQuestionMenuPopup;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.user.AppConfig;
import app.cache.ErrorBookDao;
import app.errorlist.MissionErrorView;
import app.errorlist.ErrorListAdapter;
import app.core2.error.ApiError;
import app.event.RxBus;
import app.event.RxSubscriptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The host must be a YQQuestionMissionMapActivity, because onAttach casts to it. State lives in
 * fields shared by the network callbacks, the MissionErrorView callbacks and click handling, so
 * each of them reads whatever the others last wrote.
 */
public class YQBaseErrorLibraryFragment extends YQBaseFragment implements View.OnClickListener, MissionErrorView{
    /**
     * Set only by createInstance.
     */
    private static YQBaseErrorLibraryFragment instance;

    private static final String pageTitle = "错题库页";
    /**
     * Filter tab codes. The same value is stored in filterType, passed to the adapter through
     * setErrorType, and used as the request code of every ARouter navigation to a practice screen.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_REPEATED = 1;
    private static final int FILTER_COLLECT = 2;

    /**
     * Compared against isCountError and the repeated and collected counts in loadErrorList.
     */
    private static final int DEFAULT_VALUE_ONE = 1;
    private static final int DEFAULT_VALUE_ZERO = 0;
    /**
     * Largest size of each id batch built by splitIdsIntoBatches and requested by
     * loadQuestionBatches.
     */
    private static final int MAX_IDS_PER_BATCH = 300;

    /**
     * Filled by showPageIndex, passed to ErrorBookDao.getMapIndex, and sent as
     * INTENT_ROOT_KNOWLEDGE_ID.
     */
    private int realChapterId;  // 一级知识点
    /**
     * Set by showErrorLogs. navigateToQuestion calls toString on it for the challenge route, so it
     * must be set before showIds whenever the challenge flag is on.
     */
    private JSONArray knowledgeIdArray; // 知识点id数组

    public View contentView;
    public View rootView;
    private View headView;
    public YQQuestionMissionMapActivity activity;

    private YQMap map;
    private LinearLayout guideLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout emptyErrorLayout;
    private TextView totalCountView;
    private TextView allView;
    private TextView repeatedlyView;
    private TextView collectView;
    private LinearLayout tagLayout;
    private TypedValue typedValue;
    /**
     * Latest list model, from loadErrorList or showErrorList. filterByType filters it in place, so
     * it must be non-null before any tab is applied.
     */
    public YQUserErrorListModel errorModel;
    private YQMapFunctionRepository functionRepository;

    public int exportFormat = 0; // 导出的格式类型
    private YQVipStatusViewNew vipStatusView;
    private YQVipStatusViewNew vipOpenView;
    private LinearLayout exportParentLayout;
    private LinearLayout exportBottomLayout;
    private TextView exportButton;
    private TextView exportLimitView;
    private TextView exportNumberView;
    private TextView exportDiamondView;
    private JSONArray subjectInfo;
    private JSONArray exportIdArray;
    private DelayedTrigger exportGuide;
    private Disposable subscription;

    private ErrorListAdapter adapter;
    private ExpandableListView listView;
    /**
     * missionId comes from the host intent. levelId, isChallenge, levelName, chapterName and
     * chapterId are filled by the MissionErrorView setters further down and are read only when
     * navigating.
     */
    private int missionId;
    private int levelId;
    private boolean isChallenge;
    private String levelName;
    private String chapterName;
    private int chapterId;
    private List<YQError> groupData = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * The current tab. It survives reloads, but loadErrorList resets it to FILTER_ALL when the
     * chosen tab would be empty.
     */
    private int filterType = FILTER_ALL;
    public int exportCount; // 本次导出需消耗的钻石数量
    /**
     * These defaults stay in use until loadExportLimit replaces all six limits with server values.
     * They drive the crystal totals in updateExportButton and the figures in the limit dialog.
     */
    private int crystalsPerQuestion = 3;    // 每导出一题需消耗的钻石数量（普通用户）
    private int dailyExportLimit = 300; // 每天可以导出的题目数量上限（普通用户）
    private int vipCrystalsPerQuestion = 1;     // 每导出一题需消耗的钻石数量（VIP用户）
    private int vipDailyExportLimit = 1000; // 每天可以导出的题目数量上限（VIP用户）
    /**
     * The selection reported through showErrorList. errorLogs holds the selected log entries;
     * questionIds holds the ids used for the quota check, for the export request and for
     * exportCount.
     */
    private List<YQUserErrorListModel.ErrorLogs> errorLogs = new ArrayList<>();
    private List<Integer> questionIds = new ArrayList<>();
    /**
     * selectMode (export) and removeMode (remove) are set by the manage menu and are both cleared
     * by exitSelectMode. removeMode decides what the bottom button does.
     */
    public boolean selectMode = false;
    /**
     * True while the first-time export guide is visible. showEmpty checks it so that the guide is
     * dismissed and recorded only once.
     */
    private boolean showExportGuide = false;
    public boolean removeMode = false;
    private int halfYearLimit = 3000;   // 半年内导出上限
    private int vipHalfYearLimit = 10000;   // vip半年内导出上限
    private boolean networkResponse; // 数据是否来自网络请求

    /**
     * Shared by showIds, which resets both, and loadQuestionBatches, which advances the index and
     * appends to the list across its chained requests.
     */
    private int batchIndex = 0; // 分段获取试题IDs的当前索引
    private ArrayList<YQQuestion> pendingQuestions = new ArrayList<>();

    /**
     * Stores the subclass instance in the static field before returning it.
     */
    public static YQBaseErrorLibraryFragment createInstance() {
        instance = new YQErrorLibraryFragment();
        return instance;
    }

    /**
     * Reads the mission id and the current map, then binds the list, the header tabs and the
     * export panel. When the map or its chapter data is missing, it shows an error tip and returns
     * before the adapter exists, and onResume then skips loading because adapter is null. The lint
     * suppression covers inflating the header with a null parent.
     */
    @SuppressLint("InflateParams")
    private void initViews () {
        missionId = activity.getIntent().getIntExtra("MISSION_ID", 0);
        map = MissionSession.getInstance().getCurrentMap();

        if (map == null || map.getChapterData() == null) {
            showTipByResource(R.string.unknown_error);
            return;
        }

        putStringParam("map_id", String.valueOf(missionId));
        // The adapter gets this fragment, so calls from the adapter reach the fragment that owns
        // the views.
        adapter = new ErrorListAdapter(activity, this);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.relative_layout);
        listView = rootView.findViewById(R.id.expandable_listview);
        emptyErrorLayout = rootView.findViewById(com.zalravia.R.id.empty_view_error);
        headView = getLayoutInflater().inflate(R.layout.error_list_headview,null);
        guideLayout = rootView.findViewById(R.id.rl_guide);
        titleLayout = headView.findViewById(R.id.error_title);
        tagLayout = headView.findViewById(R.id.ll_tag);
        totalCountView = headView.findViewById(R.id.tv_error_question_total);
        allView = headView.findViewById(R.id.tv_error_question_all);
        repeatedlyView = headView.findViewById(R.id.tv_error_question_repeatedly);
        collectView = headView.findViewById(R.id.tv_error_question_collect);
        allView.setOnClickListener(this);
        repeatedlyView.setOnClickListener(this);
        collectView.setOnClickListener(this);

        // Reload is handed to the host activity's reloadData.
        rootView.findViewById(R.id.button_reload).setOnClickListener(this);

        TextView title = rootView.findViewById(R.id.tv_title);
        TextView desc = rootView.findViewById(R.id.tv_desc);
        guideLayout.setOnClickListener(this);

        title.setText(activity.getResources().getString(R.string.question_error));
        desc.setText(activity.getResources().getString(R.string.question_error_explain));
        exportButton = rootView.findViewById(R.id.tv_error_question_export);
        exportParentLayout = rootView.findViewById(R.id.ll_export_parent_bottom);
        exportBottomLayout = rootView.findViewById(R.id.ll_export_bottom);
        exportLimitView = rootView.findViewById(R.id.tv_export_limit);
        exportNumberView = rootView.findViewById(R.id.tv_export_number);
        exportDiamondView = rootView.findViewById(R.id.tv_export_diamond);
        vipStatusView = rootView.findViewById(R.id.view_vip_status);
        vipOpenView = rootView.findViewById(R.id.view_vip_open);
        exportButton.setOnClickListener(this);
        exportBottomLayout.setOnClickListener(this);
        typedValue = new TypedValue();

        // Clipping to the outline needs API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            relativeLayout.setClipToOutline(true);
        }
        // The header holding the total text and the three filter tabs is added before setAdapter,
        // which older platform releases require for list headers.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews needs rootView, so inflation comes first. activity is already set, because
        // onAttach runs before onCreateView.
        rootView = inflater.inflate(R.layout.fragment_error_library, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host type throws ClassCastException here. The rest of the fragment calls this
        // activity's methods directly.
        this.activity = (YQQuestionMissionMapActivity) context;
    }

    @Override
    public void initData() {
        super.initData();
        // Listens for String events on the app bus and handles only MAP_FINISH_ONE_ERROR_EXERCISE,
        // which marks the host's login tip as shown when both exist. The subscription is
        // registered so that releaseResources can remove it.
        subscription = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                switch (s) {
                    case "MAP_FINISH_ONE_ERROR_EXERCISE":
                        if (activity != null && activity.loginTipView != null) {
                            activity.loginTipView.markTipShown();
                        }
                        break;
                }
            }
        });
        RxSubscriptions.addSubscription(subscription);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Any click first dismisses the export guide if it is showing, which also stores the seen
        // flag.
        showEmpty();
        if (clickId == R.id.button_reload) {
            activity.reloadData();
        } else if (v.getId() == R.id.tv_error_question_all) {
            applyFilterTab(FILTER_ALL, false);
        } else if (v.getId() == R.id.tv_error_question_repeatedly) {
            applyFilterTab(FILTER_REPEATED, false);
        } else if (v.getId() == R.id.tv_error_question_collect) {
            applyFilterTab(FILTER_COLLECT, false);
        } else if (v.getId() == R.id.tv_error_question_export) {
            // In select or remove mode the manage button doubles as the cancel button. Its
            // displayed text therefore decides whether this click leaves the mode or opens the
            // manage menu.
            String isCancel = exportButton.getText().toString();
            if (isCancel.equals(getResources().getString(R.string.cancel))){
                exitSelectMode();
            }else {
                showExportMenu(v);
            }
        } else if (v.getId() == R.id.ll_export_bottom) {
            // In remove mode the bottom button deletes the selection. In export mode it does
            // nothing while the selection is empty.
            if (removeMode) {
                deleteSelectedErrors();
            } else {
                if (errorLogs.size() == 0) {
                    return;
                }

                // isVipUser is inherited. VIP users go to navigateWithAgreement with 1005;
                // everyone else goes through the server quota check first.
                if (isVipUser) {
                    navigateWithAgreement(activity, 1005);
                } else {
                    checkExportQuota();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from a practice or export screen, but only
        // after the views and adapter were built. The argument 1 lets an empty repeated tab fall
        // back to all.
        if (rootView != null && isAdded() && adapter != null) {
            loadErrorList(1);
        }
    }

    /**
     * Fetches the mission's error list. Without a network connection it shows the failure view and
     * sends nothing. On success it stores the model, attaches the map name and rebuilds the list;
     * on failure the list's empty view becomes the failure view.
     */
    private void loadErrorList(final int isCountError) {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetwork();
            rootView.findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
        } else {
            showLoading(false);
            Injection.provideMapFunctionRepository().userErrorList2(missionId, new YQMapFunctionDataSource.GetErrorListCallback() {
                @Override
                public void onErrorListLoaded(final YQUserErrorListModel errorListModel) {
                    hideLoadingDialog();
                    // With empty chapter data the response is dropped. errorModel keeps its
                    // previous value, and the manage button is disabled.
                    if (map.getChapterData().isEmpty()) {
                        showTipByResource(R.string.exercise_data_error);
                        rootView.findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
                        emptyErrorLayout.setVisibility(View.VISIBLE);
                        titleLayout.setVisibility(View.GONE);
                        setExportEnabled(false);
                        return;
                    }
                    errorModel = errorListModel;
                    errorModel.setMissionName(map.getName());
                    // 当数据不存在时显示全部试题
                    if (isCountError == DEFAULT_VALUE_ONE && filterType == FILTER_REPEATED && errorListModel.getAllRepeatedCount() == DEFAULT_VALUE_ZERO
                            || filterType == FILTER_COLLECT && errorListModel.getCollectCount() == DEFAULT_VALUE_ZERO) {
                        // Because && binds tighter than ||, the repeated tab falls back only when
                        // isCountError is 1, while an empty collected tab falls back on every
                        // load. Example: refreshAll passes 0, so a repeated tab with 0 repeated
                        // items stays selected.
                        filterType = FILTER_ALL;
                    }
                    // applyErrorList reapplies filterType, so the reset above has to happen first.
                    applyErrorList(errorModel);

                    if (firstLoad) {
                        firstLoad = false;
                    }

                    networkResponse = errorModel.isNetworkResponse();
                    // Any reload that finds remove mode active, such as the one that follows a
                    // delete, ends that mode and clears the selection.
                    if (removeMode) {
                        exitSelectMode();
                    }
                }

                @Override
                public void onDataNotAvailable(ApiError e) {
                    hideLoadingDialog();
                    if (firstLoad) {
                        firstLoad = false;
                    }
                    // The failure view stays hidden until the list itself has no rows to show.
                    listView.setEmptyView(rootView.findViewById(R.id.empty_view_fail));
                }
            });
        }
    }

    /**
     * 统计错题总数
     */
    private int countErrors() {
        int errorCount = 0;
        // Sums each group's own count rather than the number of groups, using whatever groupData
        // was stored last. Example: groups with counts 2 and 5 give 7.
        for (int i = 0; i < groupData.size(); i++) {
            YQError contentData = groupData.get(i);
            errorCount += contentData.getCount();
        }
        return errorCount;
    }

    /**
     * 展示错题列表数据
     * @param responseModel
     */
    private void applyErrorList(YQUserErrorListModel responseModel) {
        // Gives the adapter the unfiltered children first; the tab reapplied at the end filters
        // again for the repeated or collected tab. With isInit true, the all tab keeps these
        // children. The total decides between the empty layout and the list title, and whether the
        // manage button is enabled.
        rootView.findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
        groupData = responseModel.getDataGroup();
        List<List<YQError>> dataChild = responseModel.getDataChild(FILTER_ALL);
        adapter.setErrorListModel(responseModel);
        adapter.setMissionId(missionId);
        adapter.setGroups(groupData);
        adapter.setChildList(dataChild);
        adapter.notifyDataSetChanged();

        // 设置页面状态
        if (countErrors() <= 0) {
            emptyErrorLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            setExportEnabled(false);
        } else {
            // The broadcast is sent only when at least one error exists.
            ListenerManagerEase.getInstance().sendBroadCast("ErrorModeCount", true);
            setExportEnabled(true);
            emptyErrorLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }
        // The total comes from the groups just loaded; the repeated and collected counts come from
        // the model.
        updateCountViews(countErrors(), responseModel.getAllRepeatedCount(), responseModel.getCollectCount());
        applyFilterTab(filterType, true);
    }

    /**
     *  更新筛选标签计数
     * @param total
     * @param repeatedCount
     * @param collectCount
     */
    private void updateCountViews(int total, int repeatedCount, int collectCount) {
        // When there are neither repeated nor collected items, all three tabs are hidden and only
        // the plain total shows, itself hidden at 0. Otherwise the all tab always shows, and each
        // other tab shows only with a non-zero count. Example: total 8, repeated 0 and collected 3
        // show the all and collected tabs.
        tagLayout.setVisibility(View.VISIBLE);
        if (repeatedCount == 0 && collectCount == 0) {
            allView.setVisibility(View.GONE);
            repeatedlyView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            totalCountView.setVisibility(total == 0 ? View.GONE : View.VISIBLE);

            totalCountView.setText(getString(R.string.error_question_number, total));
        } else {
            allView.setVisibility(View.VISIBLE);
            repeatedlyView.setVisibility(repeatedCount == 0 ? View.GONE : View.VISIBLE);
            collectView.setVisibility(collectCount == 0 ? View.GONE : View.VISIBLE);
            totalCountView.setVisibility(View.GONE);

            allView.setText(getString(R.string.all_error, total));
            repeatedlyView.setText(getString(R.string.two_or_more_mistakes, repeatedCount));
            collectView.setText(getString(R.string.mistakes_collection, collectCount));
        }
    }

    /**
     * 切换三种错题筛选状态
     * @param type
     * @param isInit
     */
    public void applyFilterTab(int type, boolean isInit) {
        // Colours are resolved from theme attributes on each call, so the tabs follow the current
        // theme. The cases use the literal values of FILTER_ALL, FILTER_REPEATED and
        // FILTER_COLLECT. Any other type changes no styling or data, but it is still stored and
        // passed to the adapter.
        TypedValue textColorValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_27c2b2_27c2b2_38b0fb_38b0fb);
        TypedValue textColorUnSelectValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_666666_7c7c7c);
        TypedValue backgroundValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.shape_corner_solid_e8faf8_242424_ebf9ff_242424_4dp);
        TypedValue backgroundDismissValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.shape_corner_solid_ffffff_1b1b1b_4dp);

        filterType = type;

        switch (type){
            case 0:
                allView.setTextColor(ContextCompat.getColor(activity, textColorValue.resourceId));
                repeatedlyView.setTextColor(ContextCompat.getColor(activity, textColorUnSelectValue.resourceId));
                collectView.setTextColor(ContextCompat.getColor(activity, textColorUnSelectValue.resourceId));

                allView.setBackgroundResource(backgroundValue.resourceId);
                repeatedlyView.setBackgroundResource(backgroundDismissValue.resourceId);
                collectView.setBackgroundResource(backgroundDismissValue.resourceId);

                // During initial display the all tab skips filtering, because applyErrorList has
                // just set the unfiltered children. The other two tabs always filter.
                if (!isInit){
                    filterByType(FILTER_ALL);
                }
                break;
            case 1:
                repeatedlyView.setTextColor(ContextCompat.getColor(activity, textColorValue.resourceId));
                allView.setTextColor(ContextCompat.getColor(activity, textColorUnSelectValue.resourceId));
                collectView.setTextColor(ContextCompat.getColor(activity, textColorUnSelectValue.resourceId));

                repeatedlyView.setBackgroundResource(backgroundValue.resourceId);
                allView.setBackgroundResource(backgroundDismissValue.resourceId);
                collectView.setBackgroundResource(backgroundDismissValue.resourceId);
                filterByType(FILTER_REPEATED);
                break;
            case 2:
                collectView.setTextColor(ContextCompat.getColor(activity, textColorValue.resourceId));
                allView.setTextColor(ContextCompat.getColor(activity, textColorUnSelectValue.resourceId));
                repeatedlyView.setTextColor(ContextCompat.getColor(activity, textColorUnSelectValue.resourceId));

                collectView.setBackgroundResource(backgroundValue.resourceId);
                allView.setBackgroundResource(backgroundDismissValue.resourceId);
                repeatedlyView.setBackgroundResource(backgroundDismissValue.resourceId);
                filterByType(FILTER_COLLECT);
                break;
        }

        // The null check lets this run even when initViews returned before creating the adapter.
        if (adapter != null) {
            adapter.setErrorType(filterType);
        }
    }

    /**
     * 根据不同类型筛选出错误题目
     * @param type
     */
    public void filterByType(int type) {
        // 对数据进行分类
        errorModel.filter(missionId, type);
        // errorModel.filter rebuilds the model's groups for the type, so the groups are read after
        // it. Unlike applyErrorList, this leaves the manage button and the tab counts unchanged;
        // only the empty layout and the title follow the filtered total.
        groupData = errorModel.getDataGroup();
        List<List<YQError>> dataChild = errorModel.getDataChild(type);
        adapter.setErrorListModel(errorModel);
        adapter.setMissionId(missionId);
        // In select mode, check states are recomputed before the adapter is refreshed, so group
        // checkboxes match the newly filtered children.
        applyGroupSelection(groupData, dataChild);

        if (countErrors() <= 0) {
            emptyErrorLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        } else {
            emptyErrorLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 逐段批量获取错题的试题内容
     * @param questionIds 分段后的试题IDs，每段最多300个
     */
    public void loadQuestionBatches(final List<JSONArray> questionIds) {
        // Requests one batch per call, the one at batchIndex, and calls itself from the success
        // callback for the next, so batches are fetched strictly in order and appended to
        // pendingQuestions. Example: 650 ids give requests of 300, 300 and 50, then
        // onQuestionsLoaded. A null or empty batch result shows a tip and stops the chain; a
        // failed request only hides the loading dialog.
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetwork();
        } else {
            // An empty list from splitIdsIntoBatches means there is nothing to fetch;
            // get(batchIndex) would throw on it.
            if (questionIds.isEmpty()) {
                return;
            }

            Injection.provideMapLevelRepository().getQuestionByIds(questionIds.get(batchIndex), new YQMapLevelDataSource.GetQuestionByIdsCallback() {
                @Override
                public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questionList) {
                    if (questionList == null || questionList.isEmpty()) {
                        showTipByResource(R.string.exception_data);
                        return;
                    }

                    pendingQuestions.addAll(questionList);
                    batchIndex++;
                    if (batchIndex < questionIds.size()) {
                        loadQuestionBatches(questionIds);
                    } else {
                        onQuestionsLoaded(pendingQuestions);
                    }
                }

                @Override
                public void onDataNotAvailable(ApiError e) {
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Reloads with 0, so an empty repeated tab is kept. It leaves any select or remove mode at
     * once instead of waiting for the response.
     */
    public void refreshAll() {
        loadErrorList(0);
        exitSelectMode();
    }

    /**
     * 获取试题ID后，使用ID数组向服务器发送请求，获取对应的试题内容
     * @param questionIds
     */
    @Override
    public void showIds(List<Integer> questionIds) {
        // Remembers this mission under a key built from the user id. It then resets the batch
        // state so that questions from an earlier request are not mixed into the new chain.
        LocalStore.getInstance().putInt("KEY_MISSION_QUESTION" + UserSession.getInstance().getUserId(), missionId);
        batchIndex = 0;
        pendingQuestions.clear();
        List<JSONArray> splitIds = splitIdsIntoBatches(questionIds);
        loadQuestionBatches(splitIds);
    }

    /**
     * 分段获取题目
     * @param questionIds
     */
    private List<JSONArray> splitIdsIntoBatches(List<Integer> questionIds) {
        // Returns consecutive slices of at most MAX_IDS_PER_BATCH ids in input order. An empty
        // input gives an empty list.
        if (questionIds.isEmpty()) {
            return new ArrayList<>();
        }

        // segmentCount rounds up. Example: 650 ids give 650 / 300 = 2, plus 1 for the remainder of
        // 50, so 3 batches.
        int remainder = questionIds.size() % MAX_IDS_PER_BATCH;
        int segmentCount = questionIds.size() / MAX_IDS_PER_BATCH + (remainder == 0 ? 0 : 1);
        List<JSONArray> segmentList = new ArrayList<>(segmentCount);

        int segmentIndex = 0;
        int baseIndex = 0;
        int endIndex;
        JSONArray subArray;
        if (remainder != 0) {
            endIndex = baseIndex;
            // Each pass resumes from endIndex, which the for-update keeps equal to i, and stops
            // once i reaches segmentIndex * 300. Tracing 650 ids: pass 1 fills 0 to 299 and adds
            // the batch at i = 300, pass 2 fills 300 to 599 and adds it at i = 600, and pass 3
            // fills 600 to 649 and runs off the end.
            while (segmentIndex < segmentCount) {
                segmentIndex++;
                subArray = new JSONArray();
                for (int i = endIndex; i < questionIds.size(); i++, endIndex = i) {
                    // The i != 0 test keeps the first id from matching, since 0 % n is 0.
                    if (i != 0 && i % (segmentIndex * MAX_IDS_PER_BATCH) == 0) {
                        segmentList.add(subArray);
                        break;
                    }
                    subArray.put(questionIds.get(i));
                }

                // Full batches were already added when the break fired. Only the short last batch,
                // 50 ids in the example, still needs adding here.
                if (subArray.length() != MAX_IDS_PER_BATCH) {
                    segmentList.add(subArray);
                }
            }
        } else {
            segmentList.clear();
            while (segmentIndex < segmentCount) {
                subArray = new JSONArray();
                // When the count is an exact multiple, the batches are built in order.
                // Example: 600 ids give ids 0 to 299 first, then ids 300 to 599.
                endIndex = baseIndex + (segmentIndex + 1) * MAX_IDS_PER_BATCH;
                for (int i = endIndex - MAX_IDS_PER_BATCH; i < endIndex; i++) {
                    subArray.put(questionIds.get(i));
                }
                segmentList.add(subArray);
                segmentIndex++;
            }
        }
        return segmentList;
    }

    /**
     * 结合获取试题，跳转到对应的渲染试题页面
     * @param mapQuestions
     */
    public void onQuestionsLoaded(ArrayList<YQQuestion> mapQuestions) {
        // Stores the full question list in MissionSession before navigating. None of the routes
        // below carries the list itself, only counts, indexes and ids.
        MissionSession.getInstance().setQuestionsAndSync(mapQuestions);
        navigateToQuestion(mapQuestions);
    }

    /**
     * 根据模式跳转到对应的练习页面
     */
    private void navigateToQuestion(ArrayList<YQQuestion> mapQuestions) {
        // The flag set through setLoadingState picks the route. The challenge route receives no
        // questions, only the knowledge id array.
        if (isChallenge) {
            navigateToChallenge(missionId, chapterId, realChapterId, chapterName, knowledgeIdArray.toString());
        } else {
            navigateToExplain(missionId, mapQuestions, chapterId, realChapterId, chapterName, levelId, levelName);
        }
    }

    /**
     * 错题强化练习
     * @param missionId
     * @param chapterId
     * @param realChapterId
     * @param chapterName
     * @param knowledgeIdArray
     */
    private void navigateToChallenge(int missionId, int chapterId, int realChapterId, String chapterName, String knowledgeIdArray) {
        // Sends FROM_TYPE 2 together with the chapter, the level and the knowledge id string.
        // filterType is the request code, so the activity receives results under the code of the
        // tab that was open.
        ARouter.getInstance().build("/error/challenge")
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", 2)
                .withInt("CHAPTER_ID", chapterId)
                .withString("CHAPTER_NAME", chapterName)
                .withInt("LEVEL_ID", levelId)
                .withString("KNOWLEDGE_ID_ARRAY", knowledgeIdArray)
                .navigation(activity, filterType);
    }

    /**
     * Reads a stored int preference: 1 opens the multi-question screen, and any other value opens
     * one of two explain screens. The choice between the two depends on whether this device model
     * is in the configured render-type list.
     */
    private void navigateToExplain(int missionId, ArrayList<YQQuestion> mapQuestions,
                                   int chapterId, int realChapterId, String chapterName, int levelId, String levelName) {
        int isMoreQuestion = MmkvPrefs.getInstance().getIntOrDefault("ERROR_QUETION_TYPE", 0);
        int currentIndex = new ErrorBookDao().getMapIndex(realChapterId, levelId, missionId);
        // The start position saved in ErrorBookDao is clamped to the last question. Example: a
        // stored index of 12 with 10 questions becomes 9.
        if (mapQuestions.size() <= currentIndex) {
            currentIndex = mapQuestions.size() - 1;
        }
        if (isMoreQuestion == 1) {
            ARouter.getInstance().build("/error/multiple_questions")
                    .withInt("MISSION_ID", missionId)
                    .withString("LEVEL_NAME", levelName)
                    .withInt("UNANSWERED_COUNT", mapQuestions.size())
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withInt("INTENT_ROOT_KNOWLEDGE_ID", realChapterId)
                    .withInt("INTENT_KNOWLEDGE_ID", levelId)
                    .withInt("FROM_TYPE", 2)
                    .withString("CHAPTER_NAME", chapterName)
                    .withString("INTENT_MUILTIPLE_NAME", levelName)
                    .navigation(activity, filterType);
        } else {
            if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
                ARouter.getInstance().build("/error/explain")
                        .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                        .withInt("MISSION_ID", missionId)
                        .withInt("CURRENT_INDEX", currentIndex)
                        .withInt("FROM_TYPE", 2)
                        .withInt("CHAPTER_ID", chapterId)
                        .withInt("INTENT_ROOT_KNOWLEDGE_ID", realChapterId)
                        .withString("CHAPTER_NAME", chapterName)
                        .withInt("LEVEL_ID", levelId)
                        .withInt("INTENT_KNOWLEDGE_ID", levelId)
                        .withString("LEVEL_NAME", levelName)
                        .withString("INTENT_MUILTIPLE_NAME", levelName)
                        .navigation(activity, filterType);
            } else {
                ARouter.getInstance().build("/error/explain_detail")
                        .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                        .withInt("CURRENT_INDEX", currentIndex)
                        .withInt("MISSION_ID", missionId)
                        .withInt("FROM_TYPE", 2)
                        .withInt("CHAPTER_ID", chapterId)
                        .withInt("INTENT_ROOT_KNOWLEDGE_ID", realChapterId)
                        .withString("CHAPTER_NAME", chapterName)
                        .withInt("LEVEL_ID", levelId)
                        .withInt("INTENT_KNOWLEDGE_ID", levelId)
                        .withString("LEVEL_NAME", levelName)
                        .withString("INTENT_MUILTIPLE_NAME", levelName)
                        .navigation(activity, filterType);
            }
        }
    }

    @Override
    public void showErrorMessage(String chapterName) {
        // Stored as chapterName and sent as CHAPTER_NAME on every route.
        this.chapterName = chapterName;
    }

    @Override
    public void showPageIndex(int chapterId) {
        // Stored as realChapterId, the root knowledge id used for the saved index and for
        // INTENT_ROOT_KNOWLEDGE_ID.
        this.realChapterId = chapterId;
    }

    @Override
    public void showDate(String levelName) {
        // Stored as levelName and sent as LEVEL_NAME and INTENT_MUILTIPLE_NAME.
        this.levelName = levelName;
    }

    @Override
    public void showErrorCount(int levelId) {
        // Stored as levelId and sent as LEVEL_ID and INTENT_KNOWLEDGE_ID. It is also part of the
        // ErrorBookDao lookup.
        this.levelId = levelId;
    }

    @Override
    public void showCount(int chapterId) {
        // Stored as chapterId and sent as CHAPTER_ID.
        this.chapterId = chapterId;
    }

    @Override
    public void showErrorLogs(JSONArray array) {
        // Stored as knowledgeIdArray, which the challenge route needs.
        this.knowledgeIdArray = array;
    }

    @Override
    public void setLoadingState(boolean isChallenge) {
        // Stored as isChallenge, which chooses between the challenge and explain routes.
        this.isChallenge = isChallenge;
    }

    /**
     * 更新已选择需要导出的错题数据
     * @param errorList
     * @param logs
     * @param subjects
     * @param ids
     */
    @Override
    public void showErrorList(YQUserErrorListModel errorList, List<YQUserErrorListModel.ErrorLogs> logs, @NonNull JSONArray subjects,
                              @NonNull List<Integer> ids) {
        // Returns early when the export views were never bound, such as when initViews stopped on
        // missing map data. Otherwise it stores the model, the selected logs, the subject info and
        // the question ids, then refreshes the bottom button for the active mode.
        if (exportNumberView == null || exportDiamondView == null) {
            return;
        }
        this.errorModel = errorList;
        this.errorLogs = logs;
        this.subjectInfo = subjects;
        this.questionIds = ids;
        if (removeMode) {
            updateRemoveButton();
        } else {
            updateExportButton();
        }
    }

    /**
     * 删除按钮的状态更新
     */
    private void updateRemoveButton() {
        // Counts selected log entries, not questions; the confirmation in deleteSelectedErrors
        // counts question ids instead. An empty selection disables the button and gives it the
        // grey background.
        if (activity == null) {
            return;
        }
        if (errorLogs.isEmpty()) {
            exportNumberView.setText(R.string.error_question_remove);
            exportDiamondView.setText("");
            exportBottomLayout.setEnabled(false);
            activity.getTheme().resolveAttribute(R.attr.bg_25dp_solid_d7d7d7_1b1b1b, typedValue, true);
        } else {
            exportNumberView.setText(getString(R.string.error_question_remove_count, errorLogs.size()));
            exportDiamondView.setText("");
            exportBottomLayout.setEnabled(true);
            activity.getTheme().resolveAttribute(R.attr.bg_6dp_solid_4bcbbe_7c7c7c_44b6fe, typedValue, true);
        }
        exportBottomLayout.setBackground(ContextCompat.getDrawable(activity, typedValue.resourceId));
    }

    /**
     * 导出按钮的状态更新
     */
    private void updateExportButton() {
        // exportCount, later used as the deduction in the not-enough-crystals dialog, is based on
        // the question ids, while the label total is based on the selected logs. Example: a
        // non-VIP user with 5 logs, 4 ids and 3 crystals per question sees 15 on the label, while
        // exportCount is 12.
        if (activity != null) {
            if (errorLogs.size() != 0) {
                if (isVipActive()) {
                    exportCount = questionIds.size() * vipCrystalsPerQuestion;
                    int totalCount = errorLogs.size() * vipCrystalsPerQuestion;
                    exportNumberView.setText("导出" + errorLogs.size() + "道");
                    exportDiamondView.setText("  (消耗" + totalCount + "颗钻石)");
                    exportBottomLayout.setEnabled(true);
                    activity.getTheme().resolveAttribute(R.attr.bg_6dp_solid_4bcbbe_7c7c7c_44b6fe, typedValue, true);
                    exportNumberView.setTextColor(ContextCompat.getColor(activity, getActiveTextColorRes()));
                    exportDiamondView.setTextColor(ContextCompat.getColor(activity, getActiveTextColorRes()));
                    // 选中数量超过每天导出上限时弹出提示
                    String fromType = "1";
                    // Going over the daily limit does not disable the button. Instead the limit
                    // dialog opens with type "1" each time this runs while the selection exceeds
                    // the limit.
                    if (errorLogs.size() > vipDailyExportLimit) {
                        showExportDialog(fromType);
                    }
                } else {
                    exportCount = questionIds.size() * crystalsPerQuestion;
                    int totalCount = errorLogs.size() * crystalsPerQuestion;
                    exportNumberView.setText("导出" + errorLogs.size() + "道");
                    exportDiamondView.setText("  (消耗" + totalCount + "颗钻石)");
                    exportBottomLayout.setEnabled(true);
                    activity.getTheme().resolveAttribute(R.attr.bg_6dp_solid_4bcbbe_7c7c7c_44b6fe, typedValue, true);
                    exportNumberView.setTextColor(ContextCompat.getColor(activity, getActiveTextColorRes()));
                    exportDiamondView.setTextColor(ContextCompat.getColor(activity, getActiveTextColorRes()));
                    String fromType = "1";
                    if (errorLogs.size() > dailyExportLimit) {
                        showExportDialog(fromType);
                    }
                }
            } else {
                // An empty selection resets the label, clears the crystal text and uses the
                // disabled colours.
                exportNumberView.setText("导出");
                exportDiamondView.setText("");
                exportBottomLayout.setEnabled(false);
                activity.getTheme().resolveAttribute(R.attr.bg_25dp_solid_d7d7d7_1b1b1b, typedValue, true);
                exportNumberView.setTextColor(ContextCompat.getColor(activity, getInactiveTextColorRes()));
                exportDiamondView.setTextColor(ContextCompat.getColor(activity, getInactiveTextColorRes()));
            }
            exportBottomLayout.setBackground(ContextCompat.getDrawable(activity, typedValue.resourceId));
        }
    }

    /**
     * Theme-resolved colour resources for enabled and disabled export text.
     */
    private int getActiveTextColorRes() {
        return ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_e0e0e0).resourceId;
    }

    private int getInactiveTextColorRes() {
        return ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_121212).resourceId;
    }

    /**
     * 设置管理按钮是否可点击及其样式
     * @param isClick
     */
    private void setExportEnabled(boolean isClick) {
        // Styles the manage button, which is always made visible. It is disabled while the list is
        // empty, so the manage menu cannot open.
        TypedValue backgroundValue = new TypedValue();
        TypedValue textColorValue = new TypedValue();
        if (isClick) {
            activity.getTheme().resolveAttribute(R.attr.bg_6dp_solid_faa919_a0a0a0, backgroundValue, true);
            activity.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, textColorValue, true);
        } else {
            activity.getTheme().resolveAttribute(R.attr.shape_corner_f3f3f3_a0a0a0, backgroundValue, true);
            activity.getTheme().resolveAttribute(R.attr.color_d7d7d7_242424, textColorValue, true);
        }
        exportButton.setVisibility(View.VISIBLE);
        exportButton.setClickable(isClick);
        exportButton.setEnabled(isClick);
        exportButton.setBackgroundResource(backgroundValue.resourceId);
        exportButton.setTextColor(ContextCompat.getColor(activity, textColorValue.resourceId));
    }

    /**
     * 点击导出时若检查通过，显示导出面板
     */
    private void checkExportQuota() {
        // Asks the server whether questionIds.size() questions may be exported. On success the
        // format dialog opens, and a toast reports the difference between selected logs and ids;
        // for example, 10 logs with 8 ids reports 2. Failure code 801 opens the limit dialog with
        // the server message as its type, and 609 opens the not-enough-crystals dialog with
        // exportCount and the user's crystals. Other codes only hide the loader.
        showLoading(false);
        Injection.provideUserRepository().userQuestionExportCheck(questionIds.size(), new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                hideLoadingDialog();
                YQExportFormatDialog.newInstance().setCallback(new YQExportFormatDialog.FormatCallback() {
                    @Override
                    public void onFormatSelected(int format) {
                        // The chosen format is kept in exportFormat for the export request that
                        // follows.
                        exportFormat = format;
                        exportQuestions();
                    }
                }).showDirect(activity.getSupportFragmentManager());
                if (questionIds.size() < errorLogs.size()) {
                    int count = errorLogs.size() - questionIds.size();
                    showToastMessage("经检查您导出的" + errorLogs.size() + "中，有" + count + "道重复的，已为您自动过滤。");
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoadingDialog();
                if (apiError.getCode() == 801) {
                    if (apiError.getMessage() != null) {
                        showExportDialog(apiError.getMessage());
                    }
                } else if (apiError.getCode() == 609) {
                    YQExportDiamondNotEnoughDialog.newInstance().setDeductAmount(exportCount).setLeftAmount(UserSession.getInstance().getCrystals())
                            .showDirect(activity.getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * 点击导出后向服务器发送导出数据内容请求
     */
    private void exportQuestions() {
        // Rebuilds exportIdArray from questionIds just before sending, so the request uses the
        // selection as it stands when the format is chosen. A true result leaves select mode and
        // opens the export record page; a false result or a failure only shows a toast and keeps
        // the selection.
        showLoading(false);
        buildExportIdArray();
        Injection.provideUserRepository().userQuestionExport(2, missionId, exportIdArray, exportFormat, subjectInfo, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                hideLoadingDialog();
                if (isSuccess) {
                    showToastMessage("导出成功");
                    exitSelectMode();
                    ARouter.getInstance().build("/mine/export_record")
                            .withInt("record_jump_page", 0).navigation(activity);
                } else {
                    showToastMessage("导出失败");
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoadingDialog();
                showToastMessage(apiError.getMessage());
            }
        });
    }

    /**
     * 确认后从错题本中移除选中的错题
     */
    private void deleteSelectedErrors() {
        // Builds one JSON object per selected log, holding map_id, real_level_id and that log's
        // question ids, and adds up the ids for the confirmation text. Example: two logs with 3
        // and 2 questions ask to remove 5. Nothing is sent until the user confirms; success
        // reloads the list, and that reload ends remove mode.
        if (errorLogs == null || errorLogs.isEmpty()) {
            showTipByResource(R.string.exception_data);
            return;
        }
        try {
            final JSONArray errorArray = new JSONArray();
            Iterator<YQUserErrorListModel.ErrorLogs> iterator = errorLogs.iterator();
            int removeCount = 0;
            while (iterator.hasNext()) {
                YQUserErrorListModel.ErrorLogs logs = iterator.next();
                JSONObject object = new JSONObject();
                object.put("map_id", missionId);
                object.put("real_level_id", logs.getRealLevelId());
                JSONArray questionIdArray = new JSONArray();
                for (YQUserErrorListModel.ErrorLogs.Questions questions : logs.getQuestions()) {
                    questionIdArray.put(questions.getQuestionId());
                }
                object.put("question_ids", questionIdArray);
                errorArray.put(object);
                removeCount += questionIdArray.length();
            }
            activity.showConfirmDialog(activity.getString(R.string.sure_to_remove_error_count, removeCount),
                    getString(R.string.sure_to_remove_error_from_list), R.string.sure, R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading(false);
                            Injection.provideMapFunctionRepository().userDeleteError(missionId, errorArray, new YQResponseCallback() {
                                @Override
                                public void onFailure(ApiError apiError) {
                                    showError(apiError);
                                }

                                @Override
                                public void onSuccess() {
                                    hideLoadingDialog();
                                    loadErrorList(0);
                                }
                            });
                        }
                    }, null);
        } catch (Exception e) {
            // JSONObject.put can throw JSONException. In that case the error is only logged, and
            // no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Copies questionIds into a new array in order on each call. An empty selection gives an empty
     * array.
     */
    private void buildExportIdArray() {
        exportIdArray = new JSONArray();
        if (!questionIds.isEmpty()) {
            for (int i = 0; i < questionIds.size(); i++) {
                exportIdArray.put(questionIds.get(i));
            }
        }
    }

    /**
     * Limits are fetched only when a privilege model exists. Otherwise the export panel keeps the
     * default limits and whatever VIP views it showed before.
     */
    private void loadVipStatus() {
        YQVIPStatusModel vipStatus = YQUserPrivilege.getInstance().getModel();
        if (vipStatus != null) {
            loadExportLimit(vipStatus);
        }
    }

    // 通过用户状态设置导出相关信息的显示情况
    private void loadExportLimit(final YQVIPStatusModel vipStatus) {
        Injection.provideUserRepository().getExportLimit(new YQICourseCallback<YQErrorExportLimitBean>() {
            @Override
            public void onSuccess(YQErrorExportLimitBean errorExportLimitBean) {
                // Server values replace the defaults used by updateExportButton and
                // showExportDialog.
                crystalsPerQuestion = errorExportLimitBean.getCrystalsPerQuestion();     // 每导出一题需要消耗的钻石数目，普通用户
                dailyExportLimit =  errorExportLimitBean.getDailyExportLimit();     // 每天最多导出的题目数目，普通用户
                vipCrystalsPerQuestion = errorExportLimitBean.getVipCrystalsPerQuestion();  // VIP用户
                vipDailyExportLimit =  errorExportLimitBean.getVipDailyExportLimit();   // VIP用户
                halfYearLimit = errorExportLimitBean.getHalfAYearLimit();
                vipHalfYearLimit = errorExportLimitBean.getVipHalfAYearLimit();
                if (isVipActive()) {
                    exportLimitView.setText("每导出1题需消耗" + vipCrystalsPerQuestion + "颗钻石，每天最多导出" + vipDailyExportLimit + "道");
                } else {
                    exportLimitView.setText("每导出1题需消耗" + crystalsPerQuestion + "颗钻石，每天最多导出" + dailyExportLimit + "道");
                }
                // 具体VIP状态
                String examType = UserSession.getInstance().getExam();
                String examName = UserSession.getInstance().getTestType();
                // Statuses 0 and 2 show the upsell view: the not-opened text when the
                // exam-specific status is 0, and the expired text otherwise. Status 1 shows the
                // active-VIP view and hides the limit line. Any other status leaves both views as
                // they were.
                switch (vipStatus.getVipStatus()) {
                    case 0:
                    case 2:
                        String openStr = getString(R.string.open_vip_export_count, vipDailyExportLimit, vipCrystalsPerQuestion);
                        String expireStr = getString(R.string.vip_expired_export_count, vipDailyExportLimit, vipCrystalsPerQuestion);
                        vipStatusView.setFromType(14);
                        vipStatusView.updateVipStatus(examType + examName);
                        if (YQUserPrivilege.getInstance().getModel().getVipStatus(examType + examName) == 0) { // 0 未开通过该考试对应的vip
                            vipStatusView.setDidNotOpenVipTxt(openStr);
                        } else {// 开通过但已过期
                            vipStatusView.setExpiredVipTxt(expireStr);
                        }
                        vipStatusView.setVisibility(View.VISIBLE);
                        vipOpenView.setVisibility(View.GONE);
                        exportLimitView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        String takeEffectVipTxt = getString(R.string.vip_export_count, vipDailyExportLimit, vipCrystalsPerQuestion, crystalsPerQuestion);
                        vipStatusView.setFromType(14);
                        vipOpenView.updateVipStatus(examType + examName);
                        vipOpenView.setTakeEffectVipTxt(takeEffectVipTxt);
                        vipStatusView.setVisibility(View.GONE);
                        vipOpenView.setVisibility(View.VISIBLE);
                        exportLimitView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                // On failure the previous limits stay in effect, and only the server message is
                // shown.
                showToastMessage(apiError.getMessage());
            }
        });
    }

    /**
     * Passes all four limits and the VIP flag to the dialog, together with the type, which is "1"
     * or a server message. commitAllowingStateLoss lets the dialog be added even after the
     * activity has saved its state, where a plain commit would throw.
     */
    private void showExportDialog(String fromType) {
        if (activity == null) {
            return;
        }
        YQErrorQuestionExportDialog exportDialog = new YQErrorQuestionExportDialog();
        exportDialog.setDailyExportLimit(dailyExportLimit);
        exportDialog.setVipDailyExportLimit(vipDailyExportLimit);
        exportDialog.setHalfYearLimit(halfYearLimit);
        exportDialog.setVipHalfYearLimit(vipHalfYearLimit);
        exportDialog.setExportType(fromType);
        exportDialog.setVip(isVipActive());
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(exportDialog, "YQErrorQuestionExportDialog");
        fragmentTransaction.commitAllowingStateLoss();
        exportDialog.setCallback(new YQErrorQuestionExportDialog.ExportCallback() {
            @Override
            public void onGetToKnow() {
                // The dialog's action opens the VIP detail page with source 15.
                ARouter.getInstance().build("/privilege/vip_detail")
                        .withInt("INTENT_VIP_FROM_ORDER", 15).navigation();
            }
        });
    }

    /**
     * Status 1 is the only active value, matching the VIP branch in loadExportLimit.
     */
    private boolean isVipActive() {
        return YQUserPrivilege.getInstance().getModel().getVipStatus() == 1;
    }

    /**
     * 显示导出选择面板：进入导出或者查看导出记录
     */
    private void showQuestionExportDialog() {
        // Export entry that enters select mode like the menu's export item, but leaves removeMode
        // and the host's manage state unchanged and reports no click.
        YQQuestionExportDialog.newInstance().setListener(new YQQuestionExportDialog.ExportActionListener() {
            @Override
            public void onExportClicked() {
                if (errorModel != null) {
                    selectMode = true;
                    adapter.setExportStatus(true);
                    exportParentLayout.setVisibility(View.VISIBLE);
                    exportButton.setText(getResources().getString(R.string.cancel));
                    showExportGuideIfNeeded();
                    loadVipStatus();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRecordClicked() {
                ARouter.getInstance().build("/mine/export_record").withInt("record_jump_page", 0).navigation(activity);
            }
        }).showDirect(activity.getSupportFragmentManager());
    }

    /**
     * 点击导出按钮选择导出或者是删除还是导出记录
     * @param view
     */
    private void showExportMenu(View view) {
        // Popup with three actions, each reported with its own index: export 0, record 1 and
        // remove 2. Export and remove both need a loaded errorModel and tell the host that manage
        // mode started. Remove hides the VIP and limit views and labels the bottom button for
        // removal.
        ErrorQuestionMenuPopup popup = new ErrorQuestionMenuPopup(activity, view, true);
        popup.setListener(new ErrorQuestionMenuPopup.ErrorQuestionMenuListener() {
            @Override
            public void onRecordClicked() {
                ARouter.getInstance().build("/mine/export_record").withInt("record_jump_page", 0).navigation(activity);
                reportClickIndex(1);
            }
            @Override
            public void onExportClicked() {
                if (errorModel != null) {
                    // Only one of the two modes is set at a time, and the adapter gets the same
                    // export status for both.
                    selectMode = true;
                    removeMode = false;
                    adapter.setExportStatus(true);
                    exportParentLayout.setVisibility(View.VISIBLE);
                    exportButton.setText(R.string.cancel);
                    showExportGuideIfNeeded();
                    loadVipStatus();
                    adapter.notifyDataSetChanged();

                    reportClickIndex(0);
                    activity.onManageModeStarted();
                }
            }
            @Override
            public void onRemoveClicked() {
                if (errorModel != null) {
                    selectMode = false;
                    removeMode = true;
                    adapter.setExportStatus(true);
                    vipStatusView.setVisibility(View.GONE);
                    vipOpenView.setVisibility(View.GONE);
                    exportLimitView.setVisibility(View.GONE);
                    exportParentLayout.setVisibility(View.VISIBLE);
                    exportNumberView.setText(R.string.error_question_remove);
                    exportButton.setText(R.string.cancel);
                    adapter.notifyDataSetChanged();

                    reportClickIndex(2);
                    activity.onManageModeStarted();
                }
            }
        });

        popup.show();
    }

    /**
     * 显示引导界面
     */
    private void showExportGuideIfNeeded() {
        // Expands the first group and tells the adapter to show the guide. A DelayedTrigger
        // restarted with 3f later calls showEmpty to dismiss it, and any click dismisses it
        // sooner.
        if (!hasSeenExportGuide()) {
            showExportGuide = true;
            listView.expandGroup(0);
            adapter.setShowExportedGuide(true);

            exportGuide = new DelayedTrigger();
            exportGuide.restartTrigger(3f);
            exportGuide.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    showEmpty();
                }
            });
        }
    }

    /**
     * 检查错题列表不为空且已经显示过新手引导
     * @return
     */
    private boolean hasSeenExportGuide() {
        // True only when at least one group exists and the stored flag is set, so with no groups
        // the guide counts as unseen.
        return groupData != null && !groupData.isEmpty() && LocalStore.getInstance().getBoolean("ERROR_LIBRARY_EXPORT_GUIDE", false);
    }

    /**
     * 点击或计时结束后，取消显示的新手引导
     */
    @Override
    public void showEmpty() {
        // Does nothing unless the guide is showing. Cancelling the trigger keeps a later timeout
        // from repeating the work. The stored flag keeps the guide from showing again while groups
        // exist, and the adapter then drops it.
        if (showExportGuide) {
            if (exportGuide != null) {
                exportGuide.cancel();
            }
            showExportGuide = false;
            LocalStore.getInstance().putBoolean("ERROR_LIBRARY_EXPORT_GUIDE", true);
            adapter.setShowExportedGuide(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 退出选择状态
     */
    private void exitSelectMode() {
        // Clears both modes and the adapter's selection, restores the manage label and hides the
        // export panel. The restyling, and the host's notice that manage mode finished, happen
        // only while the fragment is attached.
        selectMode = false;
        removeMode = false;
        adapter.setExportStatus(false);
        adapter.clearSelection();
        adapter.notifyDataSetChanged();

        exportButton.setText(R.string.error_question_manage);
        exportParentLayout.setVisibility(View.GONE);
        exportNumberView.setText("导出");
        exportDiamondView.setText("");
        exportBottomLayout.setEnabled(false);

        if (activity != null) {
            getActivity().getTheme().resolveAttribute(R.attr.bg_25dp_solid_d7d7d7_1b1b1b, typedValue, true);
            exportBottomLayout.setBackground(ContextCompat.getDrawable(activity, typedValue.resourceId));
            exportNumberView.setTextColor(ContextCompat.getColor(activity, getInactiveTextColorRes()));
            exportDiamondView.setTextColor(ContextCompat.getColor(activity, getInactiveTextColorRes()));
            activity.onManageModeFinished();
        }
    }

    /**
     * 同步子级与父级的选中状态并刷新列表
     * @param groupData
     * @param childData
     */
    private void applyGroupSelection(List<YQError> groupData, List<List<YQError>> childData) {
        // 勾选子级时子父状态联动
        if (selectMode) {
            // Runs only in select mode. Each child that has logs becomes checked (status 2) if any
            // of its logs has status 2, and unchecked (0) otherwise. Children without logs keep
            // their status.
            for (int j = 0; j < childData.size(); j++) {
                List<YQError> errorChildCategories = childData.get(j);
                for (int k = 0; k < errorChildCategories.size(); k++) {
                    YQError errorChildCategory = errorChildCategories.get(k);
                    if (errorChildCategory.getErrorLogsList().isEmpty()) {
                        continue;
                    }
                    boolean isChecked = false;
                    for (int l = 0; l < errorChildCategory.getErrorLogsList().size(); l++) {
                        if (((YQUserErrorListModel.ErrorLogs) errorChildCategory.getErrorLogsList().get(l)).getSelectedStatus() == 2) {
                            isChecked = true;
                        }
                    }
                    if (!isChecked) {
                        errorChildCategory.setSelected(false);
                        errorChildCategory.setSelectedStatus(0);
                    } else {
                        errorChildCategory.setSelected(true);
                        errorChildCategory.setSelectedStatus(2);
                    }
                }
            }

            // Each group is paired with the child list at the same index. A group gets 2 when some
            // child is 2 and none is 0, gets 1 when its children mix 2 and 0, and gets 0 when no
            // child is 2. Example: children [2, 0] give 1, [2, 2] give 2, and [0, 0] give 0.
            for (int i = 0; i < groupData.size(); i++) {
                for (int j = 0; j < childData.size(); j++) {
                    if (i == j) {
                        YQError groupCategory = groupData.get(i);
                        List<YQError> errorChildCategories = childData.get(j);

                        boolean isChecked = false;
                        boolean isUncheck = true;
                        for (int k = 0; k < errorChildCategories.size(); k++) {
                            int groupSelectedStatus = errorChildCategories.get(k).getSelectedStatus();
                            if (groupSelectedStatus == 2) {
                                isChecked = true;
                            } else if (groupSelectedStatus == 0) {
                                isUncheck = false;
                            }
                        }

                        if (isChecked) {
                            if (isUncheck) {
                                groupCategory.setSelectedStatus(2);
                            } else {
                                groupCategory.setSelectedStatus(1);
                            }
                            groupCategory.setSelected(true);
                        } else {
                            groupCategory.setSelectedStatus(0);
                            groupCategory.setSelected(false);
                        }
                    }
                }
            }
        }

        // The adapter is refreshed in every mode, so this also applies a plain filter change
        // outside select mode.
        adapter.setGroups(groupData);
        adapter.setChildList(childData);
        adapter.notifyDataSetChanged();
    }

    /**
     * 导出记录、导出、删除菜单的点击统计
     * @param clickIndex
     */
    private void reportClickIndex(int clickIndex) {
        // Adds click_index to the params from collectParams and logs them as operation 203. It is
        // called once for each manage-menu choice.
        Map<String, String> param = collectParams();
        param.put("click_index", String.valueOf(clickIndex));
        ActiveLogHelper.logOperation(203, param);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Removes the bus subscription added in initData, so the event handler no longer reaches
        // this fragment.
        RxSubscriptions.removeSubscription(subscription);
    }

    /**
     * Empty hooks here; subclasses may override them.
     */
    public void onCreateHook() {}

    public void onRefreshHook() {}

    public void applyHeaderStyle(ImageView errorIconView, TextView errorDateView){}
}
