/*
 * Shows a map's favorited questions as a knowledge tree and opens the chosen node's questions on
 * an explanation page. The tree is fetched when the view is created. prepareTree then fills each
 * node's count and favorite list from the flat favoriteQuestions list and prunes empty nodes
 * before the adapter shows them. A click splits the node's question ids into batches and fetches
 * them one after another into the shared questions list, tracked by batchIndex. The questions are
 * then tagged, sorted and handed over through MissionSession, and question ids returned with
 * RESULT_OK remove favorites and rebuild the tree.
 */
package com.zalravia.map.missionmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserWriteFavoriteTreeModel;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Must be hosted by YQMissionMapFavoritesActivity, because onAttach casts the context to it.
 */
public class YQMissionMapFavoriteFragment extends YQBaseFragment implements AdapterView.OnItemClickListener {
    public static final String ARG_MAP_ID_KEY = "ARG_MAP_ID";
    /**
     * The most question ids sent in one getQuestionByIds request; splitIntoBatches cuts the id
     * list at multiples of this value.
     */
    public static final int QUESTION_BATCH_SIZE = 300;

    private int mapId;
    private ListView listView;
    private View emptyView;

    private YQMissionMapFavoriteListAdapter adapter;
    private List<YQUserWriteFavoriteTreeModel.KnowledgeListBean> knowledgeTree;
    /**
     * The flat list that every prepareTree pass counts from; onActivityResult removes entries from
     * it.
     */
    private List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> favoriteQuestions;
    private YQUserWriteFavoriteTreeModel.KnowledgeListBean selectedKnowledge;

    private YQMissionMapFavoritesActivity activity;
    /**
     * Collects the results of all batches for the current click, while batchIndex points at the
     * next batch to fetch; onItemClick resets both.
     */
    private ArrayList<YQQuestion> questions;
    private int batchIndex = 0;

    /**
     * Prunes depth-first: a child's own children are pruned before the child is tested, and a
     * child is removed only when the count set earlier by aggregation is zero. Iterator.remove
     * lets the list shrink while it is walked.
     */
    private void removeEmptyChildren(YQUserWriteFavoriteTreeModel.KnowledgeListBean parentKnowledge) {
        List<YQUserWriteFavoriteTreeModel.KnowledgeListBean> knowledges = parentKnowledge.getKnowledgeList();
        Iterator<YQUserWriteFavoriteTreeModel.KnowledgeListBean> iterator = knowledges.iterator();
        while (iterator.hasNext()) {
            YQUserWriteFavoriteTreeModel.KnowledgeListBean child = iterator.next();
            if (!child.getKnowledgeList().isEmpty()) {
                removeEmptyChildren(child);
            }
            if (child.getCount() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Fills count and favoriteQuestions for a node recursively, taking favorites whose knowledgeId
     * equals its id and adding its children's totals. For example, a node with 2 direct favorites
     * and children holding 3 and 0 ends with count 5.
     */
    private YQUserWriteFavoriteTreeModel.KnowledgeListBean aggregateKnowledge(YQUserWriteFavoriteTreeModel.KnowledgeListBean parentKnowledge) {
        boolean hasChild = false;
        for (YQUserWriteFavoriteTreeModel.KnowledgeListBean child : parentKnowledge.getKnowledgeList()) {
            // Only children whose parentId and rootId match this node are recursed into, and any
            // match sets hasChild.
            if (parentKnowledge.getId() == child.getParentId() && parentKnowledge.getRootId() == child.getRootId()) {
                aggregateKnowledge(child);
                hasChild = true;
            }
        }
        int count = 0;
        List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> questions = new ArrayList<>();
        for (YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean favoriteQuestion : favoriteQuestions) {
            if (parentKnowledge.getId() == favoriteQuestion.getKnowledgeId()) {
                count += 1;
                questions.add(favoriteQuestion);
            }
        }
        if (hasChild) {
            // When hasChild is set, every child in the list is summed, so a child that did not
            // match above contributes whatever count and list it already held.
            for (YQUserWriteFavoriteTreeModel.KnowledgeListBean child : parentKnowledge.getKnowledgeList()) {
                questions.addAll(child.getFavoriteQuestions());
                count += child.getCount();
            }
            int position = parentKnowledge.getKnowledgeList().size();
            // For example, child counts [3, 0] mark the first child as last, since
            // removeEmptyChildren later drops the zero-count child. The list cannot be empty here
            // because hasChild was set.
            if (position > 1 && parentKnowledge.getKnowledgeList().get(position - 1).getCount() == 0) {
                parentKnowledge.getKnowledgeList().get(position - 2).setLast(true);
            } else {
                parentKnowledge.getKnowledgeList().get(position - 1).setLast(true);
            }
        }
        parentKnowledge.setFavoriteQuestions(questions);
        parentKnowledge.setCount(count);
        return parentKnowledge;
    }

    /**
     * The loading indicator is hidden on both outcomes, and on failure the empty view replaces the
     * list.
     */
    private void loadFavoriteTree() {
        showLoading(false);
        Injection.provideUserRepository().userMapFavoriteTree(mapId, new YQICourseCallback<YQUserWriteFavoriteTreeModel>() {
            @Override
            public void onSuccess(YQUserWriteFavoriteTreeModel result) {
                hideLoadingDialog();
                bindFavoriteTree(result);
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                showToastMessage(error.getMessage());
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces both lists with the response and rebuilds the tree before choosing the view; the
     * adapter and click listener are created only when a node remains.
     */
    private void bindFavoriteTree(YQUserWriteFavoriteTreeModel result) {
        knowledgeTree = result.getKnowledgeTree();
        favoriteQuestions = result.getFavoriteQuestions();
        prepareTree();
        if (knowledgeTree.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new YQMissionMapFavoriteListAdapter(activity);
            listView.setOnItemClickListener(this);
            adapter.setItems(knowledgeTree);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Runs once all batches have loaded. Every fetched question whose id matches a favorite gets
     * that favorite's knowledge id and update time, so the sort below orders by favorite time. The
     * cost is favorites times questions.
     */
    private void openExplainPage() {
        //给收藏的题目设置收藏标识、知识点和收藏时间
        for (YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean favorite : selectedKnowledge.getFavoriteQuestions()) {
            for (YQQuestion question : questions) {
                if (favorite.getQuestionId() == question.getId()) {
                    question.setBigFavorite(true);
                    question.setFavoriteKnowledgeId(favorite.getKnowledgeId());
                    question.setUpdateTime(favorite.getUpdateTime());
                }
            }
        }

        //时间倒序排列
        Collections.sort(questions, new Comparator<YQQuestion>() {
            @Override
            public int compare(YQQuestion o1, YQQuestion o2) {
                // The times are compared as longs, so newer update times sort first, however far
                // apart they are.
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
            }
        });

        // The sorted list reaches the explanation page through the MissionSession singleton; the
        // route carries only the tag, source type and node name, with request code 70.
        MissionSession.getInstance().setQuestions(questions);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/explain/big_explain")
                .withString("INTENT_FORWARD_TAG", "YQBigFavoriteExplainActivity")
                .withInt("FROM_TYPE", 20)
                .withString("CHAPTER_NAME", selectedKnowledge.getName())
                .navigation(activity, 70);

        activity.hideLoading();
    }

    /**
     * Keeps the map id in the arguments so onCreate can read it back, also when the fragment is
     * recreated.
     */
    public static YQMissionMapFavoriteFragment newInstance(int mapId) {
        YQMissionMapFavoriteFragment fragment = new YQMissionMapFavoriteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MAP_ID_KEY, mapId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs again after favorites are removed and recomputes counts from the current
     * favoriteQuestions. A rootId 0 node takes the favorites with knowledgeId 0, and a level-1
     * node aggregates each child subtree. Any other top node keeps the count it already had.
     */
    private void prepareTree() {
        Iterator<YQUserWriteFavoriteTreeModel.KnowledgeListBean> topKnowledgeIterator = knowledgeTree.iterator();
        while (topKnowledgeIterator.hasNext()) {
            YQUserWriteFavoriteTreeModel.KnowledgeListBean topKnowledge = topKnowledgeIterator.next();
            if (topKnowledge.getRootId() == 0) {//题目在第一层节点下
                int favoriteCount = 0;
                List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> questions = new ArrayList<>();
                for (YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean favoriteQuestion : favoriteQuestions) {
                    if (favoriteQuestion.getKnowledgeId() == 0) {
                        favoriteCount += 1;
                        questions.add(favoriteQuestion);
                    }
                }
                topKnowledge.setCount(favoriteCount);
                topKnowledge.setFavoriteQuestions(questions);
                if (topKnowledge.getCount() == 0 && topKnowledge.getKnowledgeList().isEmpty()) {//如果知识占下没有题目
                    topKnowledgeIterator.remove();
                }
                // The continue skips removeEmptyChildren, so the children of a rootId 0 node are
                // not pruned here.
                continue;
            }
            if (topKnowledge.getLevel() == 1) {//以book为根(等级为1)向下递归统计题目
                int favoriteCount = 0;
                List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> questions = new ArrayList<>();
                for (YQUserWriteFavoriteTreeModel.KnowledgeListBean sectionKnowledge : topKnowledge.getKnowledgeList()) {
                    // Each child is aggregated as the root of its own subtree, and the returned
                    // node is that same child object.
                    YQUserWriteFavoriteTreeModel.KnowledgeListBean book = aggregateKnowledge(sectionKnowledge);
                    questions.addAll(book.getFavoriteQuestions());
                    favoriteCount += book.getCount();
                }
                topKnowledge.setCount(favoriteCount);
                topKnowledge.setFavoriteQuestions(questions);

                // This has the same last-child marking rule as aggregateKnowledge. A level-1 node
                // with no children has nothing to mark and is skipped here.
                int position = topKnowledge.getKnowledgeList().size();
                if (position > 1 && topKnowledge.getKnowledgeList().get(position - 1).getCount() == 0) {
                    topKnowledge.getKnowledgeList().get(position - 2).setLast(true);
                } else if (position > 0) {
                    topKnowledge.getKnowledgeList().get(position - 1).setLast(true);
                }
            }
            removeEmptyChildren(topKnowledge);
            if (topKnowledge.getCount() == 0 && topKnowledge.getKnowledgeList().isEmpty()) {//如果知识占下没有题目
                topKnowledgeIterator.remove();
            }
        }
    }

    /**
     * Fetches batches.get(batchIndex); on success it advances batchIndex and calls itself for the
     * next batch, so requests run one at a time in order. An empty batch list only hides loading,
     * so a node with no favorites opens no page.
     */
    private void loadQuestionBatches(final List<JSONArray> batches) {
        if (batches.isEmpty()) {
            activity.hideLoading();
            return;
        }
        Injection.provideMapLevelRepository().getQuestionByIds(batches.get(batchIndex), new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questionsResult) {
                // A null or empty result ends the chain without opening the page; questions
                // already collected stay in the list until the next click.
                if (questionsResult == null || questionsResult.isEmpty()) {
                    activity.hideLoading();
                    if (!NetworkHelper.isNetworkAvailable()) {
                        activity.showNoNetworkToast();
                        return;
                    }
                    activity.showToast(R.string.exception_data);
                    return;
                }

                questions.addAll(questionsResult);
                batchIndex += 1;
                if (batchIndex < batches.size()) {
                    loadQuestionBatches(batches);
                } else {
                    openExplainPage();
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // A failure also ends the chain, with no message beyond hiding the loading
                // indicator.
                activity.hideLoading();
            }
        });
    }

    /**
     * Cuts the question ids into JSONArrays of at most QUESTION_BATCH_SIZE, keeping their order.
     * With 650 favorites, div is 2 and mod is 50, giving 3 batches that hold indices 0–299,
     * 300–599 and 600–649. Empty input gives an empty list.
     */
    public List<JSONArray> splitIntoBatches(List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> favoriteQuestions) {
        if (favoriteQuestions.isEmpty()) {
            return new ArrayList<>();
        }
        int div = favoriteQuestions.size() / QUESTION_BATCH_SIZE;
        int mod = favoriteQuestions.size() % QUESTION_BATCH_SIZE;

        int batchNumber = div + (mod == 0 ? 0 : 1);
        List<JSONArray> batches = new ArrayList<>(batchNumber);
        for (int i = 0, k = 0, m = 0; i < batchNumber; i++) {
            m++;
            JSONArray batch = new JSONArray();
            // j holds the last index put into the batch
            int j = k;
            while (true) {
                if (k >= favoriteQuestions.size()) {
                    k = j;
                    break;
                }
                // m counts batches, so a batch ends when k reaches 300 times m; the k != 0 test
                // stops index 0 from ending the first batch at once.
                if (k != 0 && k % (QUESTION_BATCH_SIZE * m) == 0) {
                    break;
                }
                batch.put(favoriteQuestions.get(k).getQuestionId());
                j = k;
                k++;
            }
            batches.add(batch);
        }
        return batches;
    }

    /**
     * Removes the favorites whose question ids came back and then recomputes the tree. The null
     * check covers a result that arrives before the tree has loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Integer> questionIds = data.getIntegerArrayListExtra("INTENT_QUESTION_IDS");
        if (questionIds == null || questionIds.isEmpty()) {
            return;
        }
        if (favoriteQuestions == null) {
            return;
        }
        Iterator<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> iterator = favoriteQuestions.iterator();
        while (iterator.hasNext()) {
            YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean favoriteQuestion = iterator.next();
            if (questionIds.contains(favoriteQuestion.getQuestionId())) {
                iterator.remove();
            }
        }
        prepareTree();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.getItems().isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host makes this cast throw ClassCastException.
        activity = (YQMissionMapFavoritesActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mapId stays 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mapId = arguments.getInt(ARG_MAP_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the tree is requested again each time the view is
        // created.
        View rootView = inflater.inflate(R.layout.fragment_mission_map_favorite, null);
        listView = rootView.findViewById(R.id.list_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadFavoriteTree();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resets the batch state before a new chain starts; adapter.getItem returns the clicked
        // tree node.
        batchIndex = 0;
        selectedKnowledge = adapter.getItem(position);
        activity.showLoading();
        questions = new ArrayList<>();
        loadQuestionBatches(splitIntoBatches(selectedKnowledge.getFavoriteQuestions()));
    }
}
