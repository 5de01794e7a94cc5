/*
 * Lists the user's favorited questions grouped by chapter in an ExpandableListView and opens them
 * in an explanation screen. Each onResume asks the maps repository for the favorites of mapId and
 * either feeds the grouped result to the adapter or shows the empty view. Tapping a child item
 * takes that entry's question ids and splits them into JSONArray batches of at most PAGE_SIZE. The
 * batches are fetched one after another and appended to questions. When the last batch arrives,
 * the questions are flagged as favorites, sorted newest first and stored in MissionSession, and
 * the explain route is opened.
 */
package com.zalravia.map.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQError;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionBrushBean;
import com.zalravia.logicprocessor.model.mission.YQQuestionBrushCollectBean;

import app.util.MissionSession;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class YQQuestionBrushCollectFragment extends YQBaseFragment implements YQQuestionBrushErrorCollectAdapter.ChildClickListener {

    private static final String MAP_ID_KEY = "TASK_MAP_ID";

    private View rootView;
    private ExpandableListView listView;
    private LinearLayout emptyView;
    private YQQuestionBrushErrorCollectAdapter adapter;
    /**
     * The child tapped last. openFavoriteExplain reads its id list again to copy favorite flags
     * and update times.
     */
    private YQError selectedError;

    private List<YQChapter> chapters = new ArrayList<>();//章节列表
    private List<YQError> errors = new ArrayList<>();//错题列表
    private List<List<YQError>> errorGroups = new ArrayList<>();//DataChild
    /**
     * Replaced with a new list on each child tap, so questions from an earlier tap are not mixed
     * into the next run.
     */
    private ArrayList<YQQuestion> questions = new ArrayList<>();//一键跳转解析的题目

    public static final int PAGE_SIZE = 300;//获取批量题目的单批次大小
    /**
     * Index of the next batch to request. It must be reset to 0 before loadQuestionBatch starts a
     * new run.
     */
    private int batchIndex = 0; //第几组
    private int mapId;

    public static YQQuestionBrushCollectFragment newInstance(int mapId) {
        YQQuestionBrushCollectFragment fragment = new YQQuestionBrushCollectFragment();
        Bundle args = new Bundle();
        args.putInt(MAP_ID_KEY, mapId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mapId = getArguments().getInt(MAP_ID_KEY);

            // Chapters come from the shared session and are used to group the favorites. Without
            // arguments the list stays empty.
            chapters = MissionSession.getInstance().getChapters();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_bank_collect, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        if (rootView == null) {
            return;
        }

        emptyView = rootView.findViewById(com.zalravia.R.id.empty_view_error);
        listView = rootView.findViewById(R.id.expandable_list_view);
        adapter = new YQQuestionBrushErrorCollectAdapter(context);
        adapter.setChildClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting here reloads the list every time the fragment resumes, for example after the
        // explain screen closes.
        requestFavoriteList();
    }

    private void requestFavoriteList() {
        Injection.provideMapsRepository().userMyFavoriteLists(mapId, new YQMapsDataSource.QuestionBrushCollectCallback() {
            @Override
            public void onFailure(ApiError errorModel) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(YQQuestionBrushCollectBean userErrorListModel) {
                // Groups and children come from the same response, so errorGroups lines up with
                // the group positions the adapter reports to onChildClick.
                errors = userErrorListModel.getDataGroup(chapters);
                errorGroups = userErrorListModel.getDataChild();
                // Emptiness is judged on the group list only. A request failure shows the same
                // empty view.
                if (errors == null || errors.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setGroupList(errors);
                    adapter.setChildList(errorGroups);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 批量获取的ids网络请求模型
    private List<JSONArray> buildIdBatches(List<YQQuestionBrushBean> bigFavoriteIdListBeans) {
        if (bigFavoriteIdListBeans.isEmpty()) return new ArrayList<>();
        // The batch count rounds up. For example, 650 ids give 2 full groups plus a remainder of
        // 50, so size is 3.
        int groups = bigFavoriteIdListBeans.size() / PAGE_SIZE;
        int remain = bigFavoriteIdListBeans.size() % PAGE_SIZE;
        int size = groups + (remain == 0 ? 0 : 1);
        List<JSONArray> list = new ArrayList<>(size);
        int i = 0;
        int count = 0;
        JSONArray array;
        for (int j = 0; j < size; j++) {
            i += 1;
            array = new JSONArray();
            // count is shared across outer passes, so each pass resumes where the previous one
            // stopped. Tracing 650 ids: pass 1 breaks at count 300 (300 % 300 == 0), pass 2 skips
            // 300 because 300 % 600 != 0 and breaks at 600, and pass 3 runs to the end. The result
            // is arrays of 300, 300 and 50 ids.
            for (; count < bigFavoriteIdListBeans.size(); count++) {
                if (count != 0 && count % (i * PAGE_SIZE) == 0) {
                    list.add(array);
                    break;
                }
                array.put(bigFavoriteIdListBeans.get(count).getQuestionId());
            }
            // 最后一批在遍历结束时加入
            if (count >= bigFavoriteIdListBeans.size()) {
                list.add(array);
            }
        }
        return list;
    }

    private void loadQuestionBatch(final List<JSONArray> ids) {
        if (ids.isEmpty()) {
            hideLoadingDialog();
            return;
        }
        // Fetches one batch per call. The next call is made only from the success callback, so the
        // requests run strictly in order.
        Injection.provideMapLevelRepository().getQuestionByIds(ids.get(batchIndex), new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                hideLoadingDialog();
            }

            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questionArrayList) {
                // An empty batch is treated as bad data and also ends the chain without
                // navigating.
                if (questionArrayList == null || questionArrayList.isEmpty()) {
                    hideLoadingDialog();
                    showToastResource(R.string.exception_data);
                    return;
                }
                questions.addAll(questionArrayList);
                batchIndex++;
                if (batchIndex < ids.size()) {
                    loadQuestionBatch(ids);
                } else {
                    openFavoriteExplain();
                }
            }
        });
    }

    private void openFavoriteExplain() {
        if (selectedError == null) {
            return;
        }

        List<YQQuestionBrushBean> idListBeanList = selectedError.getQuestionBrushIdList();
        // Every favorite id is matched against every loaded question, so the cost grows with the
        // product of the two list sizes. A match sets the favorite flag and copies the favorite's
        // update time, which the sort below uses.
        for (YQQuestionBrushBean idListBean : idListBeanList) {
            for (YQQuestion question : questions) {
                if (idListBean.getQuestionId() == question.getId()) {
                    question.setBigFavorite(true);
                    question.setUpdateTime(idListBean.getUpdateTime());
                }
            }
        }

        Collections.sort(questions, new Comparator<YQQuestion>() {
            @Override
            public int compare(YQQuestion lhs, YQQuestion rhs) {
                // Newest first; the long values are compared directly.
                return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
            }
        });

        // The route itself carries only a forward tag, a source type of 20 and a flag, and it is
        // started with request code 70 from the hosting activity. The question list reaches that
        // screen through MissionSession.
        MissionSession.getInstance().setQuestions(questions);
        // 打开解析
        ARouter.getInstance()
                .build("/explain/big_explain")
                .withString("INTENT_FORWARD_TAG", "YQBigFavoriteExplainActivity")
                .withInt("FROM_TYPE", 20)
                .withBoolean("INTENT_GET_KNOWLEDGE", true)
                .navigation(getActivity(), 70);
        hideLoadingDialog();
    }

    /**
     * ExpandableList的二级按钮点击回调
     */
    @Override
    public void onChildClick(View view, int groupPosition, int childPosition) {
        // Rapid repeat taps are rejected with a toast, so two batch chains cannot run at once over
        // the shared batchIndex and questions.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        // 通过点击参数 右边的（group，child）筛选到当前的多选的列表
        selectedError = errorGroups.get(groupPosition).get(childPosition);
        if (selectedError == null) {
            return;
        }
        dismissLoading();
        // 重置参数
        batchIndex = 0;
        // Resetting the index and the list lets a new tap start again from the first batch.
        questions = new ArrayList<>();
        // 批量恢复的ids
        List<JSONArray> JSONArrays = buildIdBatches(selectedError.getQuestionBrushIdList());
        loadQuestionBatch(JSONArrays);
    }

}
