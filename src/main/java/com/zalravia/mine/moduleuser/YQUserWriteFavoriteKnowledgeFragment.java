/*
 * Shows knowledge nodes that hold the user's favorited questions, fetched as a tree from the user
 * repository, and opens an explanation screen for the questions of a tapped node. Tapping a row
 * splits that node's favorite question ids into JSON batches of at most BATCH_SIZE. Each batch is
 * fetched in turn through the map-level repository. When all batches are in, the questions are
 * marked, sorted and handed to MissionSession before navigating. When a result returns question
 * ids, those favorites are removed, node counts and favorite lists are recomputed by aggregating
 * children, empty nodes are pruned and the adapter is refreshed.
 */
package com.zalravia.mine.moduleuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserWriteFavoriteTreeModel;
import com.zalravia.logicprocessor.model.user.YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean;
import com.zalravia.logicprocessor.model.user.YQUserWriteFavoriteTreeModel.KnowledgeListBean;
import com.zalravia.mine.adapter.YQUserWriteFavoriteKnowledgeListAdapter;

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
 * The host must be a YQUserFavoriteKnowledgeActivity, since onAttach casts the context to it; the
 * fragment also serves as the list's item click listener.
 */
public class YQUserWriteFavoriteKnowledgeFragment extends YQBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * 每批加载数量
     */
    public static final int BATCH_SIZE = 300;
    /**
     * activity
     */
    private YQUserFavoriteKnowledgeActivity activity;
    /**
     * 知识树
     */
    private List<KnowledgeListBean> knowledgeTree;
    /**
     * 收藏的题目
     */
    private List<FavoriteQuestionsBean> favoriteQuestions;
    /**
     * 转换成的题目
     */
    private ArrayList<YQQuestion> questions;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * empty view
     */
    private View emptyView;
    /**
     * 适配器
     */
    private YQUserWriteFavoriteKnowledgeListAdapter adapter;
    /**
     * 选中的知识
     */
    private KnowledgeListBean selectedKnowledge;
    /**
     * 批次索引
     */
    private int batchIndex = 0;

    /**
     * 删除空节点
     */
    private void removeEmptyNodes(KnowledgeListBean root) {
        // Walks the direct children with an iterator so that zero-count children can be removed
        // during the loop without a ConcurrentModificationException.
        Iterator<KnowledgeListBean> iterator = root.getKnowledgeList().iterator();
        while (iterator.hasNext()) {
            KnowledgeListBean node = iterator.next();
            // Grandchildren are pruned before their parent is checked, so a kept child still loses
            // its empty descendants.
            if (!node.getKnowledgeList().isEmpty()) {
                removeEmptyNodes(node);
            }
            // Only the count decides removal, so a child with count 0 is dropped together with any
            // nodes still under it.
            if (node.getCount() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 聚合节点
     */
    private KnowledgeListBean aggregateNode(KnowledgeListBean node) {
        /* 是否包含子知识点 */
        boolean hasChildKnowledge = false;
        /* 合计收藏 */
        int count = 0;
        // Recurses only into children whose parentId and rootId match this node, so their counts
        // and favorite lists are filled in before being summed below.
        for (KnowledgeListBean knowledge : node.getKnowledgeList()) {
            if (node.getId() == knowledge.getParentId() && node.getRootId() == knowledge.getRootId()) {
                aggregateNode(knowledge);
                hasChildKnowledge = true;
            }
        }
        /* 题目收藏 */
        List<FavoriteQuestionsBean> favorites = new ArrayList<>();
        // Direct favorites are those whose knowledgeId equals this node's id.
        for (FavoriteQuestionsBean question : favoriteQuestions) {
            if (node.getId() == question.getKnowledgeId()) {
                count++;
                favorites.add(question);
            }
        }
        // Once at least one child matched, every entry of the child list is summed, not only the
        // matched ones. Example: 2 direct favorites and children with counts 3 and 0 give a count
        // of 5.
        if (hasChildKnowledge) {
            /* 子知识点收藏 */
            for (KnowledgeListBean knowledge : node.getKnowledgeList()) {
                favorites.addAll(knowledge.getFavoriteQuestions());
                count += knowledge.getCount();
            }
            // hasChildKnowledge guarantees a non-empty list here. With child counts [3, 0],
            // lastIndex is 1 and the last child has 0, so index 0 is flagged last. With a single
            // child, lastIndex is 0 and that child is flagged.
            int lastIndex = node.getKnowledgeList().size() - 1;
            if (lastIndex > 0 && node.getKnowledgeList().get(lastIndex).getCount() == 0) {
                /* 最后一项无收藏时，标记倒数第二项为最后一项 */
                node.getKnowledgeList().get(lastIndex - 1).setLast(true);
            } else {
                node.getKnowledgeList().get(lastIndex).setLast(true);
            }
        }
        // Overwrites the node's earlier values, so running this again after favoriteQuestions
        // shrinks recomputes the totals.
        node.setFavoriteQuestions(favorites);
        node.setCount(count);
        return node;
    }

    /**
     * 加载树
     */
    private void loadTree() {
        dismissLoading();
        // The callbacks use listView and emptyView, so onCreateView must assign them before
        // calling this.
        Injection.provideUserRepository().userWriteFavoriteTree(new YQICourseCallback<YQUserWriteFavoriteTreeModel>() {
            @Override
            public void onSuccess(YQUserWriteFavoriteTreeModel result) {
                hideLoadingDialog();
                showTree(result);
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                showToastMessage(error.getMessage());
                // On failure, the empty view replaces the list.
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * 显示树
     */
    private void showTree(YQUserWriteFavoriteTreeModel result) {
        // Keeps the tree and favorites as received; this method does no aggregation or pruning of
        // its own.
        knowledgeTree = result.getKnowledgeTree();
        favoriteQuestions = result.getFavoriteQuestions();
        if (knowledgeTree.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A new adapter is built on each successful load, and onItemClick and onActivityResult
            // both read through it.
            adapter = new YQUserWriteFavoriteKnowledgeListAdapter(activity);
            listView.setOnItemClickListener(this);
            adapter.setItems(knowledgeTree);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other kind of activity.
        activity = (YQUserFavoriteKnowledgeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_favorite_knowledge, null);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        // The fetch starts only after both views are found, because its callbacks change their
        // visibility.
        loadTree();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resets the batch cursor and the collected questions so each tap starts a fresh fetch;
        // loadQuestionBatch or openExplain later dismisses the dialog shown here.
        batchIndex = 0;
        selectedKnowledge = adapter.getItem(position);
        activity.showLoadingDialog(activity);
        questions = new ArrayList<>();
        loadQuestionBatch(buildIdBatches(selectedKnowledge.getFavoriteQuestions()));
    }

    /**
     * 打开解析页面
     */
    private void openExplain() {
        // Matches favorites to fetched questions by question id. Each match is flagged as a
        // favorite and takes the favorite's knowledge id and update time, which the sort below
        // relies on.
        for (FavoriteQuestionsBean favorite : selectedKnowledge.getFavoriteQuestions()) {
            for (YQQuestion question : questions) {
                if (favorite.getQuestionId() == question.getId()) {
                    question.setBigFavorite(true);
                    question.setFavoriteKnowledgeId(favorite.getKnowledgeId());
                    question.setUpdateTime(favorite.getUpdateTime());
                }
            }
        }
        // Long.compare avoids the overflow that subtracting two long times and casting the result
        // to int could cause.
        Collections.sort(questions, new Comparator<YQQuestion>() {
            @Override
            public int compare(YQQuestion o1, YQQuestion o2) {
                // Sorts newest updateTime first.
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
            }
        });
        // The question list travels through the MissionSession singleton. The route itself carries
        // only the forward tag, from-type 20 and the chapter name.
        MissionSession.getInstance().setQuestions(questions);
        // Navigation passes request code 70 and the activity as the caller.
        ARouter.getInstance().build("/explain/big_explain")
                .withString("INTENT_FORWARD_TAG", "YQBigFavoriteExplainActivity")
                .withInt("FROM_TYPE", 20)
                .withString("CHAPTER_NAME", selectedKnowledge.getName())
                .navigation(activity, 70);
        activity.dismissLoadingDialog();
    }

    public static YQUserWriteFavoriteKnowledgeFragment newInstance() {
        YQUserWriteFavoriteKnowledgeFragment fragment = new YQUserWriteFavoriteKnowledgeFragment();
        // Sets an empty arguments bundle; the fragment reads no arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 刷新树
     */
    private void refreshTree() {
        // Uses an iterator so emptied top-level entries can be removed while looping.
        Iterator<KnowledgeListBean> iterator = knowledgeTree.iterator();
        while (iterator.hasNext()) {
            KnowledgeListBean node = iterator.next();
            // Entries with rootId 0 collect the favorites whose knowledgeId is 0. They are removed
            // only when that count is 0 and they also have no child entries.
            if (node.getRootId() == 0) {
                int favoriteCount = 0;
                List<FavoriteQuestionsBean> questions = new ArrayList<>();
                for (FavoriteQuestionsBean question : favoriteQuestions) {
                    if (question.getKnowledgeId() == 0) {
                        favoriteCount++;
                        questions.add(question);
                    }
                }
                node.setCount(favoriteCount);
                node.setFavoriteQuestions(questions);
                if (node.getCount() == 0 && node.getKnowledgeList().isEmpty()) {
                    iterator.remove();
                }
            } else {
                /* 聚合子知识点 */
                if (node.getLevel() == 1) {
                    // For a level-1 node, each child is aggregated and summed, and the totals
                    // replace the node's own count and favorites.
                    int total = 0;
                    List<FavoriteQuestionsBean> questions = new ArrayList<>();
                    for (KnowledgeListBean child : node.getKnowledgeList()) {
                        child = aggregateNode(child);
                        questions.addAll(child.getFavoriteQuestions());
                        total += child.getCount();
                    }
                    node.setCount(total);
                    node.setFavoriteQuestions(questions);
                    int lastIndex = node.getKnowledgeList().size() - 1;
                    if (lastIndex > 0 && node.getKnowledgeList().get(lastIndex).getCount() == 0) {
                        /* 最后一项无收藏时，标记倒数第二项为最后一项 */
                        node.getKnowledgeList().get(lastIndex - 1).setLast(true);
                    } else {
                        node.getKnowledgeList().get(lastIndex).setLast(true);
                    }
                }
                // Pruning runs after aggregation, so children whose favorites were all removed
                // already show a count of 0 and are dropped.
                removeEmptyNodes(node);
                if (node.getCount() == 0 && node.getKnowledgeList().isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 加载题目
     */
    private void loadQuestionBatch(final List<JSONArray> batches) {
        // An empty batch list means the node had no favorite ids, so only the dialog is closed and
        // no screen opens.
        if (batches.isEmpty()) {
            activity.dismissLoadingDialog();
            return;
        }
        // batchIndex selects the current batch. Each success advances it and calls this method
        // again from the callback, so batches are fetched one at a time, in order.
        Injection.provideMapLevelRepository().getQuestionByIds(batches.get(batchIndex), new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questionArrayList) {
                // A null or empty reply stops the chain without opening the explain screen. It
                // then reports either a data error or a missing network.
                if (questionArrayList != null && !questionArrayList.isEmpty()) {
                    questions.addAll(questionArrayList);
                    batchIndex++;
                    if (batchIndex < batches.size()) {
                        loadQuestionBatch(batches);
                    } else {
                        // Runs only after the last batch has been added to questions.
                        openExplain();
                    }
                } else {
                    activity.dismissLoadingDialog();
                    boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable();
                    if (isNetworkAvailable) {
                        activity.showToast(R.string.exception_data);
                    }
                    else {
                        activity.showNetworkUnavailable();
                    }
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // A failure only closes the dialog; the questions collected so far are left
                // unused.
                activity.dismissLoadingDialog();
            }
        });
    }

    /**
     * 按批次生成题目id数组
     */
    public List<JSONArray> buildIdBatches(List<FavoriteQuestionsBean> questions) {
        List<JSONArray> result;
        // Returns an empty list for no favorites, which loadQuestionBatch treats as nothing to
        // load.
        if (questions.isEmpty()) {
            result = new ArrayList<>();
            return result;
        }
        // The batch count rounds up. For example, 650 ids give 650 / 300 = 2, plus 1 for the
        // remainder, so 3 batches.
        int division = questions.size() / BATCH_SIZE;
        int array = division;
        if (questions.size() % BATCH_SIZE != 0) {
            array += 1;
        }
        result = new ArrayList<>(array);
        int batchNumber = 0;
        int index = 0;
        for (int i = 0; i < array; i++) {
            batchNumber++;
            JSONArray batch = new JSONArray();
            int lastIndex = index;
            while (true) {
                // Past the end of the list, the current batch is cut short.
                if (index >= questions.size()) {
                    index = lastIndex;
                    break;
                }
                // A batch ends when index reaches batchNumber * BATCH_SIZE. With 650 ids, the
                // batches hold indexes 0–299, 300–599 and 600–649.
                if (index != 0 && index % (batchNumber * BATCH_SIZE) == 0) {
                    break;
                }
                batch.put(questions.get(index).getQuestionId());
                lastIndex = index;
                index++;
            }
            result.add(batch);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result carrying INTENT_QUESTION_IDS triggers the
        // removal.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Integer> questionIds = data.getIntegerArrayListExtra("INTENT_QUESTION_IDS");
            if (questionIds != null && !questionIds.isEmpty() && favoriteQuestions != null) {
                for (Iterator<FavoriteQuestionsBean> iterator = favoriteQuestions.iterator(); iterator.hasNext(); ) {
                    // Removes from the shared favoriteQuestions list, which refreshTree and
                    // aggregateNode both read.
                    if (questionIds.contains(iterator.next().getQuestionId())) {
                        iterator.remove();
                    }
                }
                // Recomputes counts and prunes empty nodes in the same list the adapter holds, so
                // notifying the adapter is enough.
                refreshTree();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // When pruning has emptied the tree, the empty view replaces the list.
                    if (adapter.getItems().isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
