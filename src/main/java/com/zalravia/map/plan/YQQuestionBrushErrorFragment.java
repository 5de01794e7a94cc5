/*
 * Shows a map's wrong-question book as an expandable list of groups and children, with All,
 * Repeated and Collected filter tabs in the list header. Each onResume fetches the error list
 * model; a successful, non-empty result goes through refreshList, which refills the adapter, sets
 * the counts and reapplies the current filter. Tapping a child records the selected group and
 * child and collects that level's error ids under the active filter. It then splits the ids into
 * batches of at most 300 and fetches them one after another, using pageIndex and questionList as
 * shared state. Once the last batch arrives, it opens one of two question screens, chosen by a
 * stored preference.
 */
package com.zalravia.map.plan;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQError;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;

import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.cache.ErrorBookDao;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.router.RouteNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 做题计划-错题刷题
 */
public class YQQuestionBrushErrorFragment extends YQBaseFragment implements View.OnClickListener, YQQuestionBrushErrorCollectAdapter.ChildClickListener {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_MAP_ID = "TASK_MAP_ID";

    /**
     * Filter codes passed to errorListModel.filter and getDataChild, to the adapter's
     * setErrorType, and used as the request code when navigating.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_REPEATED = 1;
    private static final int TYPE_COLLECT = 2;
    /**
     * Largest number of question ids sent in one getQuestionByIds request.
     */
    private static final int BATCH_SIZE = 300;

    public static final int HEIGHT_70 = 70;
    public static final int HEIGHT_54 = 54;
    public static final int HEIGHT_49 = 49;
    public static final int HEIGHT_46 = 46;

    private View rootView;
    private View headView;
    private View footerView;
    private ExpandableListView expandableListView;
    private YQQuestionBrushErrorCollectAdapter collectAdapter;

    private RelativeLayout titleLayout;
    private TextView bottomView;
    private TextView errorTotalText;
    private TextView allText;
    private TextView repeatedlyText;
    private TextView collectText;
    private LinearLayout tagLayout;

    private LinearLayout emptyView;

    private int mapId;
    private List<YQError> groupList = new ArrayList<>();// 错题库分组父列表
    private List<List<YQError>> childList = new ArrayList<>();// 错题库分组子数据columns
    /**
     * Current filter, starting at TYPE_ALL; refreshList reapplies it after each reload, so the
     * chosen tab survives a resume.
     */
    public int selectedFilter = 0;

    /**
     * Index into the batch list of the next batch to request; it must be reset to 0 before a new
     * chain starts.
     */
    private int pageIndex = 0; // 当前批次索引号
    private int height70;
    private int height54;
    private int height49;
    private int height46;

    private int listHeight = 0;
    /**
     * Questions gathered across every batch of one child tap; cleared before each new chain so
     * earlier results are not mixed in.
     */
    private ArrayList<YQQuestion> questionList = new ArrayList<>();
    private YQUserErrorListModel errorListModel;

    private YQQuestionBrushErrorCollectActivity activity;
    /**
     * Set in onChildClick before the asynchronous loading starts, because openQuestionDetail reads
     * them only after the last batch returns.
     */
    private YQError selectedGroup;
    private YQError selectedChild;

    /**
     * 新建实例
     */
    public static YQQuestionBrushErrorFragment newInstance(int mapId) {
        // The map id goes into the arguments Bundle rather than a field, so Android restores it
        // when it recreates the fragment.
        YQQuestionBrushErrorFragment fragment = new YQQuestionBrushErrorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MAP_ID, mapId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 计算列表可用高度及各类条目高度
     */
    private void calculateListHeights() {
        // Space left for the list: screen height minus the status bar, a 44dp bar, 2 extra pixels,
        // a 52dp bar and the navigation bar. For example, with a 2000px screen, a 60px status bar,
        // 44dp = 132px, 52dp = 156px and a 120px navigation bar, the result is 2000 - 60 - 132 - 2
        // - 156 - 120 = 1530.
        listHeight = DeviceInfo.getInstance().getScreenHeight()
                - DeviceInfo.getInstance().getStatusBarHeight() - AppStateUtils.getInstance().dpToPxFromApp(44.0f) - 2
                - AppStateUtils.getInstance().dpToPxFromApp(52.0f)
                - DeviceInfo.getInstance().getNavigationBarHeight();

        height70 = AppStateUtils.getInstance().dpToPxFromApp(70.0f);
        height54 = AppStateUtils.getInstance().dpToPxFromApp(54.0f);
        height49 = AppStateUtils.getInstance().dpToPxFromApp(49.0f);
        height46 = AppStateUtils.getInstance().dpToPxFromApp(46.0f);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Nothing to show until loadErrorList has stored a model.
        if (errorListModel == null) {
            return;
        }
        childList.clear();

        List<YQError> tempErrorGroup = errorListModel.getDataGroup();
        groupList = tempErrorGroup;

        // Children are first taken for filter 0 (TYPE_ALL); applyFilter at the end replaces them
        // for the Repeated and Collected tabs.
        List<List<YQError>> tempErrorChild = errorListModel.getDataChild(0);
        childList = tempErrorChild;
        collectAdapter.setGroupList(groupList);
        // 初始化子组件数据
        collectAdapter.setChildList(childList);
        collectAdapter.notifyDataSetChanged();

        // The header title is shown only when the groups hold at least one error in total.
        if (countErrors() <= 0) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

        // 显示错题数量标签
        showErrorCounts(countErrors(), errorListModel.getAllRepeatedCount(), errorListModel.getCollectCount());
        // Passing true stops a second reload when the filter is All, because the All data was just
        // set above; Repeated and Collected still reload through loadFilteredList.
        applyFilter(selectedFilter, true);
    }

    /**
     * Sums getCount over the current groups; returns 0 for an empty group list.
     */
    private int countErrors() {
        int sum = 0;
        for (int i = 0; i < groupList.size(); i++) {
            sum += groupList.get(i).getCount();
        }
        return sum;

    }

    /**
     * 加载错题列表
     */
    private void loadErrorList() {
        // Called on every resume, so the list and counts are refetched after returning from the
        // question screens.
        Injection.provideMapFunctionRepository().userErrorList2(mapId, new YQMapFunctionDataSource.GetErrorListCallback() {
            @Override
            public void onErrorListLoaded(YQUserErrorListModel errorListModel) {
                hideLoadingDialog();
                YQQuestionBrushErrorFragment.this.errorListModel = errorListModel;

                // A null model or a model with no groups shows the empty view instead of the list
                // and the bottom view.
                if (YQQuestionBrushErrorFragment.this.errorListModel == null
                        || YQQuestionBrushErrorFragment.this.errorListModel.getDataGroup().isEmpty()) {
                    expandableListView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    expandableListView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    refreshList();
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // A failed request shows the same empty state as an empty result.
                expandableListView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 将id列表拆分成每次300个id的连续批次
     */
    private List<JSONArray> splitIntoBatches(List<Integer> ids) {
        // Splits ids into consecutive JSONArrays of at most BATCH_SIZE, in order; an empty list
        // gives no batches.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        int quotient = ids.size() / BATCH_SIZE;
        int remainder = ids.size() % BATCH_SIZE;
        int number = remainder == 0 ? quotient : quotient + 1;
        int start = 0;// 批次序号
        int endIndex = 0;// id列表起始索引
        int startIndex;
        List<JSONArray> result = new ArrayList<>(number);
        // Worked trace for 650 ids (quotient 2, remainder 50, number 3). Pass 1 stops at k = 300
        // (300 % 300 == 0) and adds ids 0–299. Pass 2 starts at 300 and stops at k = 600 (600 %
        // 600 == 0), adding ids 300–599. Pass 3 runs from 600 to the end without stopping and adds
        // the last 50. With 120 ids, the single pass never stops because k == 0 is excluded.
        if (remainder != 0) {// 有余数时按顺序逐个取出
            for (int j = 0; j < number; j++) {
                start++;
                JSONArray orderArr = new JSONArray();
                startIndex = endIndex;
                for (int k = endIndex; k < ids.size(); k++) {
                    if (k != 0 && k % (BATCH_SIZE * start) == 0) {
                        result.add(orderArr);
                        startIndex = k;
                        break;
                    } else {
                        orderArr.put(ids.get(k));// 取开始到BATCH_SIZE 然后取BATCH_SIZE到BATCH_SIZE * 2
                    }
                    startIndex = k;
                }
                endIndex = startIndex;
                // Batches added at the stop already hold exactly BATCH_SIZE ids; this check adds
                // only the shorter final batch, so no batch is added twice.
                if (orderArr.length() != BATCH_SIZE) {
                    result.add(orderArr);
                }
            }
        } else {
            // An exact multiple is cut by fixed ranges: 600 ids give ids 0–299 and 300–599.
            result.clear();
            for (int i = 0; i < number; i++) {
                JSONArray orderArr = new JSONArray();
                int abs = (i + 1) * BATCH_SIZE;
                for (int j = abs - BATCH_SIZE; j < abs; j++) {
                    orderArr.put(ids.get(j));
                }
                result.add(orderArr);
            }
        }

        return result;
    }


    private void loadQuestionsForLevel(int groupPosition, int childPosition) {
        ArrayList<Integer> questionIdList = new ArrayList<>();
        // The child's real level id is wrapped in a one-element list, and the model returns that
        // level's error question ids under the active filter.
        int realLevelId = childList.get(groupPosition).get(childPosition).getRealLevelId();
        questionIdList.add(realLevelId);
        List<Integer> errorIds = errorListModel.getErrorListByRealLevelId(selectedFilter, questionIdList);

        // Resets the batch cursor and the results so this tap starts a fresh chain.
        pageIndex = 0;
        questionList.clear();
        loadQuestions(splitIntoBatches(errorIds));
    }

    private void openQuestionDetail(ArrayList<YQQuestion> responseModel) {
        if (selectedGroup == null || selectedChild == null) {
            return;
        }

        // Preference value 1 opens the multiple-question screen; any other value, including the
        // default 0, stores the questions in MissionSession and opens the explanation screen.
        int anInt = MmkvPrefs.getInstance().getIntOrDefault("ERROR_QUETION_TYPE", 0);

        // 取得当前题目在列表中的位置
        int currentIndex = new ErrorBookDao().getMapIndex(selectedGroup.getRealChapterId(), selectedChild.getRealLevelId(), mapId);
        // The index is moved back to the last question when it is not less than the list size.
        if (responseModel.size() <= currentIndex) {
            // For example, with 10 loaded questions and a stored index of 12, the index becomes 9.
            currentIndex = responseModel.size() - 1;
        }
        if (anInt == 1) {
            // This route receives only the count and position, not the question list, plus the
            // real chapter and level ids.
            RouteNavigator.getInstance().build("/error/multiple_questions")
                    .withInt("MISSION_ID", mapId)
                    .withString("INTENT_MUILTIPLE_NAME", selectedChild.getName())
                    .withString("LEVEL_NAME", selectedChild.getName())
                    .withBoolean("INTENT_TODAY_ERROR", false)
                    .withInt("UNANSWERED_COUNT", responseModel.size())
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withInt("INTENT_ROOT_KNOWLEDGE_ID", selectedGroup.getRealChapterId())
                    .withInt("INTENT_KNOWLEDGE_ID", selectedChild.getRealLevelId())
                    .withInt("FROM_TYPE", 2)
                    .withString("CHAPTER_NAME", selectedGroup.getName())
                    .navigation(baseActivity, selectedFilter);
        } else {
            // The questions are stored in the session before navigating, so the detail screen can
            // read them from there; the two routes pass the selectedFilter code as the request
            // code.
            MissionSession.getInstance().setQuestionsAndSync(responseModel);
            RouteNavigator.getInstance()
                    .build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                    .withInt("MISSION_ID", mapId)
                    .withInt("FROM_TYPE", 2)
                    .withInt("CHAPTER_ID", selectedGroup.getChapterId())
                    .withString("CHAPTER_NAME", selectedGroup.getName())
                    .withInt("LEVEL_ID", selectedChild.getLevelId())
                    .withString("LEVEL_NAME", selectedChild.getName())
                    .withBoolean("INTENT_GET_KNOWLEDGE", true)
                    .navigation(activity, selectedFilter);
        }
    }

    private void loadQuestions(final List<JSONArray> batches) {
        // Without a network, a toast is shown and no batch is requested.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToastResource(R.string.no_network_message);
            return;
        }
        if (batches.isEmpty()) {
            return;
        }

        // Requests the batch at pageIndex; each success appends its questions and recurses for the
        // next batch, so batches are fetched strictly one after another.
        Injection.provideMapLevelRepository().getQuestionByIds(batches.get(pageIndex), new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> responseModel) {
                // A null or empty batch ends the chain with a toast, so the remaining batches are
                // not fetched and no screen opens.
                if (responseModel == null || responseModel.isEmpty()) {
                    showToastResource(R.string.exception_data);
                    return;
                }
                questionList.addAll(responseModel);
                pageIndex++;
                if (pageIndex < batches.size()) {
                    loadQuestions(batches);
                } else {
                    // Reached only after every batch has loaded; the accumulated list then goes to
                    // the detail screen.
                    openQuestionDetail(questionList);
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // A failed batch also ends the chain; questions gathered so far are kept but not
                // shown.
                hideLoadingDialog();
            }
        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be YQQuestionBrushErrorCollectActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (YQQuestionBrushErrorCollectActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapId stays 0 when no arguments were supplied, that is, when newInstance was not used.
        if (getArguments() != null) {
            mapId = getArguments().getInt(ARG_MAP_ID);
            putIntParam("page_id", 3600);
            putIntParam("map_id", mapId);
            stopTracking(baseActivity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_question_bank_error, container, false);

        initView();

        return rootView;
    }


    private void initView() {
        if (rootView == null) {
            return;
        }
        // The header carries the filter tabs and the title; the header and footer are inflated
        // without a parent because the list view hosts them.
        headView = getLayoutInflater().inflate(R.layout.head_list_error_brush_tab, null);
        footerView = getLayoutInflater().inflate(R.layout.footer_list_error_brush, null);

        bottomView = rootView.findViewById(R.id.bottom_view);
        titleLayout = headView.findViewById(R.id.error_title);
        tagLayout = headView.findViewById(R.id.ll_tag);

        errorTotalText = headView.findViewById(R.id.tv_error_question_total);
        allText = headView.findViewById(R.id.tv_error_question_all);
        repeatedlyText = headView.findViewById(R.id.tv_error_question_repeatedly);
        collectText = headView.findViewById(R.id.tv_error_question_collect);

        allText.setOnClickListener(this);
        repeatedlyText.setOnClickListener(this);
        collectText.setOnClickListener(this);

        emptyView = rootView.findViewById(com.zalravia.R.id.empty_view_error);
        expandableListView = rootView.findViewById(R.id.expandable_list_view);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        expandableListView.addHeaderView(headView);
        expandableListView.addFooterView(footerView);

        collectAdapter = new YQQuestionBrushErrorCollectAdapter(context);
        collectAdapter.setChildClickListener(this);
        expandableListView.setAdapter(collectAdapter);
    }

    /**
     * 根据筛选条件应用错题列表
     *
     * @param type         筛选条件类型：TYPE_ALL、TYPE_REPEATED、TYPE_COLLECT
     * @param firstClickTv 为true时选中全部类型不重新筛选列表
     */
    public void applyFilter(int type, boolean firstClickTv) {
        // Theme attributes are resolved on every call, so the tab colours and backgrounds follow
        // the active theme.
        TypedValue selectedColor = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
        TypedValue normalColor = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_666666_7c7c7c);
        TypedValue selectedShape = ViewStyler.getInstance().resolveAttrValue(context, R.attr.shape_corner_solid_e8faf8_242424_ebf9ff_242424_4dp);
        TypedValue normalShape = ViewStyler.getInstance().resolveAttrValue(context, R.attr.shape_corner_solid_ffffff_1b1b1b_4dp);

        // Stored before the switch, so even a code outside the three types is kept and passed to
        // the adapter, although no tab is restyled and nothing reloads.
        selectedFilter = type;
        switch (type) {
            case TYPE_ALL:
                allText.setTextColor(ContextCompat.getColor(context, selectedColor.resourceId));
                repeatedlyText.setTextColor(ContextCompat.getColor(context, normalColor.resourceId));
                collectText.setTextColor(ContextCompat.getColor(context, normalColor.resourceId));
                allText.setBackgroundResource(selectedShape.resourceId);
                repeatedlyText.setBackgroundResource(normalShape.resourceId);
                collectText.setBackgroundResource(normalShape.resourceId);
                if (!firstClickTv) {
                    loadFilteredList(TYPE_ALL);
                }

                break;
            case TYPE_REPEATED:
                repeatedlyText.setTextColor(ContextCompat.getColor(context, selectedColor.resourceId));
                allText.setTextColor(ContextCompat.getColor(context, normalColor.resourceId));
                collectText.setTextColor(ContextCompat.getColor(context, normalColor.resourceId));
                repeatedlyText.setBackgroundResource(selectedShape.resourceId);
                allText.setBackgroundResource(normalShape.resourceId);
                collectText.setBackgroundResource(normalShape.resourceId);
                loadFilteredList(TYPE_REPEATED);

                break;

            case TYPE_COLLECT:
                collectText.setTextColor(ContextCompat.getColor(context, selectedColor.resourceId));
                allText.setTextColor(ContextCompat.getColor(context, normalColor.resourceId));
                repeatedlyText.setTextColor(ContextCompat.getColor(context, normalColor.resourceId));
                collectText.setBackgroundResource(selectedShape.resourceId);
                allText.setBackgroundResource(normalShape.resourceId);
                repeatedlyText.setBackgroundResource(normalShape.resourceId);
                loadFilteredList(TYPE_COLLECT);

                break;
        }
        if (collectAdapter != null) {
            collectAdapter.setErrorType(selectedFilter);
        }
    }

    /**
     * 根据筛选条件加载错题列表
     */
    public void loadFilteredList(int filter) {
        // Does nothing before the model is loaded or the view is built.
        if (errorListModel == null || collectAdapter == null) {
            return;
        }
        childList.clear();
        // filter runs first on the model, and the groups and children are read only afterwards, so
        // both lists reflect this filter code.
        errorListModel.filter(mapId, filter);
        groupList = errorListModel.getDataGroup();
        childList = errorListModel.getDataChild(filter);
        collectAdapter.setGroupList(groupList);
        collectAdapter.setChildList(childList);

        // The adapter is notified only when at least one group remains.
        if (!groupList.isEmpty()) {
            collectAdapter.notifyDataSetChanged();
        }

        if (countErrors() <= 0) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChildClick(View view, int groupPosition, int childPosition) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        // These checks stop a tap from reading lists that a reload has just emptied.
        if (groupList == null || groupList.isEmpty()) {
            showToastResource(R.string.data_exception_retry);
            return;
        }
        if (childList == null || childList.isEmpty()) {
            showToastResource(R.string.data_exception_retry);
            return;
        }
        this.selectedGroup = groupList.get(groupPosition);
        this.selectedChild = childList.get(groupPosition).get(childPosition);
        loadQuestionsForLevel(groupPosition, childPosition);
    }

    @Override
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_error_question_all) {
            // Passing false makes the All tab reload its list too, unlike the call in refreshList.
            applyFilter(TYPE_ALL, false);
        } else if (i == R.id.tv_error_question_repeatedly) {
            applyFilter(TYPE_REPEATED, false);
        } else if (i == R.id.tv_error_question_collect) {
            applyFilter(TYPE_COLLECT, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadErrorList();
    }

    private void showErrorCounts(int all, int repeat, int collect) {
        tagLayout.setVisibility(View.VISIBLE);
        // With no repeated and no collected errors, the three tabs are hidden and only the total
        // text is shown, and that too is hidden when the total is 0. Otherwise the All tab is
        // shown, and the Repeated and Collected tabs each appear only when their count is nonzero.
        if (repeat == 0 && collect == 0) {
            allText.setVisibility(View.GONE);
            repeatedlyText.setVisibility(View.GONE);
            collectText.setVisibility(View.GONE);
            errorTotalText.setVisibility(all == 0 ? View.GONE : View.VISIBLE);
            errorTotalText.setText(getString(R.string.error_question_number, all));
        } else {
            allText.setVisibility(View.VISIBLE);
            repeatedlyText.setVisibility(repeat == 0 ? View.GONE : View.VISIBLE);
            collectText.setVisibility(collect == 0 ? View.GONE : View.VISIBLE);
            errorTotalText.setVisibility(View.GONE);
            allText.setText(getString(R.string.all_error, all));
            repeatedlyText.setText(getString(R.string.two_or_more_mistakes, repeat));
            collectText.setText(getString(R.string.mistakes_collection, collect));
        }
    }
}
