/*
 * Shows one error-question set as a flattened, expandable knowledge tree in a ListView, with tabs
 * that narrow it to all, repeated or collected questions. Data comes from a shared
 * YQUserErrorKnowledgeTreeModel: onCreateView and reloadData pull the tree and question lists for
 * errorSetType, and selectTab reloads the tree for the chosen filter code. What a row tap does
 * depends on mode. After an RxBus "ready_export" or "ready_remove" event it toggles the row's
 * selection and rolls the new state up through its ancestors; otherwise it fetches the row's
 * questions in batches of 300 and opens a practice or explain screen. Edits made on those screens
 * come back through onActivityResult, which removes deleted questions, updates favorites and
 * recounts the tree, while cached question statuses and opened groups are reapplied when
 * loadFilteredKnowledge rebuilds the list.
 */
package com.zalravia.mine.moduleuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel;
import com.zalravia.mine.adapter.YQUserErrorKnowledgeListAdapter;

import app.user.AppConfig;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.cache.ErrorBookDao;
import app.knowledge.view.ErrorKnowledgeView;
import app.core2.error.ApiError;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class YQUserErrorSetKnowledgeFragment extends YQBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ErrorKnowledgeView {

    /**
     * Maximum number of question ids sent in one getQuestionByIds request; splitQuestionIdBatches
     * cuts the id list at multiples of this value.
     */
    public static final int QUESTION_BATCH_SIZE = 300;

    /**
     * Row heights in dp per tree level, converted to pixels in onCreateView and summed by
     * onRefresh4 to estimate how tall the list is.
     */
    public static final int LEVEL_ONE_HEIGHT_DP = 70;
    public static final int LEVEL_TWO_HEIGHT_DP = 54;
    public static final int LEVEL_THREE_HEIGHT_DP = 49;
    public static final int DEFAULT_HEIGHT_DP = 46;

    /**
     * Tab keys accepted by selectTab; each maps to one FILTER_ value and one tree filter code.
     */
    private static final String ALL_QUESTION_TAG = "ALL_QUESTION";

    private static final String REPEATEDLY_QUESTION_TAG = "REPEATEDLY_QUESTION";

    private static final String COLLECT_QUESTION_TAG = "COLLECT_QUESTION";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TYPE = "TYPE";

    private static final String EXTRA_POSITION = "POSITION";

    /**
     * Values kept in filterType; reloadData maps FILTER_COLLECT to tree code 6 and
     * FILTER_REPEATEDLY to 5, and navigateToErrorChallenge passes filterType as its request code.
     */
    public static final int FILTER_REPEATEDLY = 1;

    public static final int FILTER_COLLECT = 2;

    public static final int FILTER_ALL = 0;

    /**
     * Host activity, set in onAttach; it owns the loading indicator, the selection callbacks and
     * the page index checked before the guide is shown.
     */
    private YQUserErrorKnowledgeActivity activity;

    private YQUserErrorKnowledgeListAdapter knowledgeListAdapter;

    /**
     * Row most recently tapped; its id, root id and name feed every navigation route.
     */
    private YQUserErrorKnowledgeTreeModel.KnowledgeListBean selectedKnowledge;

    /**
     * Top-level nodes of the tree currently shown; replaced whenever the tree is rebuilt for a
     * filter, so nodes held elsewhere may belong to an older tree.
     */
    private List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> knowledgeList;

    /**
     * Every error question of this set under the all filter, kept so applyQuestionChanges can
     * update the tab counts whichever tab is active.
     */
    private List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> allErrorQuestions;

    /**
     * Questions of the active filter; aggregateErrorQuestions and rebuildKnowledgeCounts count
     * tree nodes from this list.
     */
    private List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> filteredErrorQuestions;

    /**
     * Question details gathered across batch requests; recreated before each load and handed to
     * MissionSession once all batches arrive.
     */
    private ArrayList<YQQuestion> loadedQuestions;

    /**
     * footerView sits inside the list and bottomView outside it; onRefresh4 shows at most one of
     * them depending on the estimated list height.
     */
    private View footerView;

    private View bottomView;

    private Disposable subscription;

    private View emptyView;

    private TextView totalTextView;

    private TextView allTextView;

    private TextView repeatedlyTextView;

    private TextView collectTextView;

    private HorizontalScrollView tagScrollView;

    /**
     * Timer that closes the export guide by itself; null until the guide is first shown.
     */
    private DelayedTrigger guideOverlay;

    private YQUserErrorKnowledgeTreeModel knowledgeTreeModel;

    private ListView listView;

    private View rootView;

    /**
     * Page position this fragment was created for; the guide only appears when it equals the
     * activity's actionPageIndex.
     */
    private int extraPosition;

    /**
     * Error set type from the arguments; picks the tree and questions from the model, the label in
     * getErrorTypeLabel and the request code for the explain screens.
     */
    private int errorSetType;

    /**
     * Index of the next batch for loadQuestionBatch; reset to 0 before each load because the
     * success callback advances it.
     */
    private int loadBatchIndex = 0;

    /**
     * Pixel height available for the list, computed in onCreateView; stays 0 when the list starts
     * empty.
     */
    private int bottomThreshold = 0;

    private int filterType = FILTER_ALL;

    private int levelOneHeight;

    private int levelTwoHeight;

    private int levelThreeHeight;

    private int defaultItemHeight;

    /**
     * False while select mode is on, which keeps both footer and bottom view hidden in onRefresh4.
     */
    public boolean isBottomVisible = true;

    /**
     * When true, row taps toggle selection instead of opening questions.
     */
    private boolean isSelectMode = false;

    private boolean isGuideShowing = false;

    /**
     * Scratch list refilled by selectErrorQuestions with the leaf questions under a toggled row.
     */
    private List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> selectedErrorQuestions = new ArrayList<>();

    /**
     * Chooses the destination after questions load: onRemove sets it for the challenge route,
     * onSelectPosition clears it for the explain routes.
     */
    private boolean isPracticeKnowledge = false;

    /**
     * Last status list given to refreshQuestionStatuses, replayed onto each newly built tree in
     * loadFilteredKnowledge so selections survive a tab change.
     */
    private List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> questionStatusCache = new ArrayList<>();

    /**
     * Level-1 nodes from an earlier tree whose expansion state applyOpenGroups copies onto
     * matching nodes of the current tree.
     */
    private List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> openedGroups = new ArrayList<>();

    /**
     * Shows the export guide once: it returns when the stored flag is set for a non-empty list or
     * when this page is not the activity's action page; otherwise it expands the first group, asks
     * the adapter to draw the guide and starts a timer whose listener calls dismissGuide.
     */
    private void showGuideIfNeeded() {
        if (hasShownGuide()) {
            return;
        }

        if (extraPosition != activity.actionPageIndex) {
            return;
        }

        isGuideShowing = true;
        expandAll();
        knowledgeListAdapter.setShowExportGuide(true);
        guideOverlay = new DelayedTrigger();
        // restartTrigger gets 3.0F; when the trigger fires, dismissGuide both hides the guide and
        // stores the flag that marks it as seen.
        guideOverlay.restartTrigger(3.0F);
        guideOverlay.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                dismissGuide();
            }
        });
    }

    /**
     * Picks the screen after every batch has loaded; the challenge route receives a JSON array
     * holding only 0, which serializes as "[0]".
     */
    private void navigateToPractice() {
        if (isPracticeKnowledge) {
            List<Integer> defaultKnowledgeList = new ArrayList<>();
            defaultKnowledgeList.add(0);

            String knowledgeIdArray = new JSONArray(defaultKnowledgeList).toString();

            navigateToErrorChallenge(knowledgeIdArray);

        } else {
            navigateToExplainPage();
        }
    }

    /**
     * Clears selection on every top-level node; resetSelection only descends into expanded nodes,
     * so collapsed subtrees keep their flags.
     */
    private void clearSelectionOfAll() {
        if (knowledgeList == null || knowledgeList.size() == 0) {
            return;
        }

        for (int i = 0; i < knowledgeList.size(); i++) {
            resetSelection(knowledgeList.get(i));
        }
    }

    /**
     * Appends the questions of every leaf below the node to selectedErrorQuestions; inner nodes
     * contribute only through their leaves. Nothing here clears the list, so the caller must do it
     * first.
     */
    private void gatherErrorQuestions(YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledgeListBean) {
        if (knowledgeListBean.getKnowledgeList().isEmpty()) {
            selectedErrorQuestions.addAll(knowledgeListBean.getErrorQuestions());
        } else {
            for (int i = 0; i < knowledgeListBean.getKnowledgeList().size(); i++) {
                gatherErrorQuestions(knowledgeListBean.getKnowledgeList().get(i));
            }
        }
    }

    /**
     * Depth-first removal of children whose count is 0. Grandchildren are pruned before their
     * parent's count is checked, and deleting through the iterator avoids a
     * ConcurrentModificationException inside the loop. Whether a child is removed depends only on
     * its own count.
     */
    private void pruneEmptyChildren(YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledgeListBean) {
        Iterator<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> iterator = knowledgeListBean.getKnowledgeList().iterator();

        while (iterator.hasNext()) {
            YQUserErrorKnowledgeTreeModel.KnowledgeListBean childKnowledge = iterator.next();

            if (!childKnowledge.getKnowledgeList().isEmpty()) {
                pruneEmptyChildren(childKnowledge);
            }

            if (childKnowledge.getCount() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Recomputes a node's question list and count bottom-up from filteredErrorQuestions. Children
     * are aggregated first; the node then collects questions whose knowledgeId equals its own id
     * and, if any child matched, appends every child's questions and count. Example: a node with 2
     * own questions and children counting 3 and 0 ends with count 5. It also flags the last child
     * that will survive pruning.
     */
    private YQUserErrorKnowledgeTreeModel.KnowledgeListBean aggregateErrorQuestions(YQUserErrorKnowledgeTreeModel.KnowledgeListBean parentKnowledge) {
        int total = 0;
        boolean hasChildren = false;

        for (YQUserErrorKnowledgeTreeModel.KnowledgeListBean childKnowledge : parentKnowledge.getKnowledgeList()) {
            // Only children that point back to this node by parentId and share its rootId are
            // recursed into.
            if (parentKnowledge.getId() == childKnowledge.getParentId() && parentKnowledge.getRootId() == childKnowledge.getRootId()) {
                aggregateErrorQuestions(childKnowledge);
                hasChildren = true;
            }
        }

        List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> ownQuestions = new ArrayList<>();

        for (YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean question : filteredErrorQuestions) {
            if (parentKnowledge.getId() == question.getKnowledgeId()) {
                total++;
                ownQuestions.add(question);
            }
        }

        if (hasChildren) {
            for (YQUserErrorKnowledgeTreeModel.KnowledgeListBean childKnowledge : parentKnowledge.getKnowledgeList()) {
                ownQuestions.addAll(childKnowledge.getErrorQuestions());
                total += childKnowledge.getCount();
            }

            int size = parentKnowledge.getKnowledgeList().size();

            // A zero-count last child is later removed by pruneEmptyChildren, so the last flag
            // goes to the child before it; with children counting 3 and 0 the first child is
            // flagged. Only one trailing empty child is skipped this way.
            if (size > 1 && parentKnowledge.getKnowledgeList().get(size - 1).getCount() == 0) {
                parentKnowledge.getKnowledgeList().get(size - 2).setLast(true);
            } else {
                parentKnowledge.getKnowledgeList().get(size - 1).setLast(true);
            }
        }

        parentKnowledge.setErrorQuestions(ownQuestions);
        parentKnowledge.setCount(total);

        return parentKnowledge;
    }

    /**
     * Shows a single total label when the set has no repeated and no collected questions, hiding
     * it when the total is 0; otherwise shows the all tab plus whichever of the repeated and
     * collected tabs has a non-zero count.
     */
    private void updateCountLabels(int totalCount, int repeatedCount, int collectCount) {
        tagScrollView.setVisibility(View.VISIBLE);

        if (repeatedCount == 0 && collectCount == 0) {
            allTextView.setVisibility(View.GONE);
            repeatedlyTextView.setVisibility(View.GONE);
            collectTextView.setVisibility(View.GONE);
            totalTextView.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
            totalTextView.setText(getErrorTypeLabel(totalCount));

        } else {
            allTextView.setVisibility(View.VISIBLE);
            repeatedlyTextView.setVisibility(repeatedCount == 0 ? View.GONE : View.VISIBLE);
            collectTextView.setVisibility(collectCount == 0 ? View.GONE : View.VISIBLE);
            totalTextView.setVisibility(View.GONE);
            allTextView.setText(getString(R.string.all_error, totalCount));
            repeatedlyTextView.setText(getString(R.string.two_or_more_mistakes, repeatedCount));
            collectTextView.setText(getString(R.string.mistakes_collection, collectCount));
        }
    }

    /**
     * Opens the challenge screen for the selected row, started for a result with filterType as the
     * request code.
     */
    private void navigateToErrorChallenge(String knowledgeIdArray) {
        ARouter.getInstance().build("/error/challenge")
                .withInt("FROM_TYPE", 18)
                .withString("KNOWLEDGE_ID_ARRAY", knowledgeIdArray)
                .withInt("INTENT_KNOWLEDGE_ID", selectedKnowledge.getId())
                .withString("CHAPTER_NAME", selectedKnowledge.getName())
                .navigation(activity, filterType);
    }

    /**
     * Opens one of three question screens for the selected row, each started with errorSetType as
     * request code. The starting index is the position stored for this set, root and knowledge id,
     * clamped to the loaded list: a stored 12 with 10 loaded questions becomes 9.
     */
    private void navigateToExplainPage() {
        activity.hideLoading();

        ErrorBookDao errorBookDao = new ErrorBookDao();
        int currentIndex = errorBookDao.getKnowledgeIndex(errorSetType, selectedKnowledge.getRootId(), selectedKnowledge.getId());

        if (loadedQuestions.size() <= currentIndex) {
            currentIndex = loadedQuestions.size() - 1;
        }

        // A stored preference of 1 selects the multiple-question screen; otherwise devices whose
        // model is in the config's render-type list get the explain screen and all others the
        // detail screen.
        int questionType = MmkvPrefs.getInstance().getIntOrDefault("ERROR_QUETION_TYPE", 0);

        if (questionType == 1) {
            ARouter.getInstance().build("/error/multiple_questions")
                    .withString("LEVEL_NAME", selectedKnowledge.getName())
                    .withInt("UNANSWERED_COUNT", loadedQuestions.size())
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withInt("INTENT_ROOT_KNOWLEDGE_ID", selectedKnowledge.getRootId())
                    .withInt("INTENT_KNOWLEDGE_ID", selectedKnowledge.getId())
                    .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", errorSetType)
                    .withInt("FROM_TYPE", 18)
                    .withString("CHAPTER_NAME", selectedKnowledge.getName())
                    .withString("INTENT_MUILTIPLE_NAME", selectedKnowledge.getName())
                    .navigation(activity, errorSetType);

        } else if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                    .withInt("INTENT_ROOT_KNOWLEDGE_ID", selectedKnowledge.getRootId())
                    .withInt("INTENT_KNOWLEDGE_ID", selectedKnowledge.getId())
                    .withString("LEVEL_NAME", selectedKnowledge.getName())
                    .withInt("FROM_TYPE", 18)
                    .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", errorSetType)
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withString("INTENT_MUILTIPLE_NAME", selectedKnowledge.getName())
                    .navigation(activity, errorSetType);

        } else {
            ARouter.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                    .withInt("INTENT_ROOT_KNOWLEDGE_ID", selectedKnowledge.getRootId())
                    .withInt("INTENT_KNOWLEDGE_ID", selectedKnowledge.getId())
                    .withString("LEVEL_NAME", selectedKnowledge.getName())
                    .withInt("FROM_TYPE", 18)
                    .withString("CHAPTER_NAME", selectedKnowledge.getName())
                    .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", errorSetType)
                    .withString("INTENT_MUILTIPLE_NAME", selectedKnowledge.getName())
                    .withInt("CURRENT_INDEX", currentIndex)
                    .navigation(activity, errorSetType);
        }
    }

    /**
     * True only when the list is non-null and non-empty and the stored guide flag is set.
     */
    private boolean hasShownGuide() {
        return knowledgeList != null && !knowledgeList.isEmpty() && LocalStore.getInstance().getBoolean2("ERROR_LIBRARY_EXPORT_GUIDE", false);
    }

    /**
     * Puts type and position into the fragment arguments, which onCreate reads back.
     */
    public static YQUserErrorSetKnowledgeFragment newInstance(int type, int position) {
        YQUserErrorSetKnowledgeFragment fragment = new YQUserErrorSetKnowledgeFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putInt(EXTRA_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Expands only the first top-level node and everything beneath it; other groups keep their
     * state.
     */
    private void expandAll() {
        if (knowledgeList == null || knowledgeList.size() == 0) {
            return;
        }

        expandNode(knowledgeList.get(0));
    }

    /**
     * Recounts the top-level nodes after questions change. Nodes with root id 0 count only
     * questions whose knowledgeId is 0 and are dropped when empty and childless, without pruning.
     * Level-1 nodes sum the aggregates of their children, flag the last surviving child, prune
     * empty children and are dropped if they end up empty; other nodes are only pruned and checked
     * for removal.
     */
    private void rebuildKnowledgeCounts() {
        Iterator<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> iterator = knowledgeList.iterator();

        while (iterator.hasNext()) {
            YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledge = iterator.next();

            if (knowledge.getRootId() == 0) {
                int total = 0;
                List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> ownQuestions = new ArrayList<>();

                for (YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean question : filteredErrorQuestions) {
                    if (question.getKnowledgeId() == 0) {
                        total++;
                        ownQuestions.add(question);
                    }
                }

                knowledge.setCount(total);
                knowledge.setErrorQuestions(ownQuestions);

                // Removal goes through the iterator so the loop over knowledgeList can continue.
                if (knowledge.getCount() == 0 && knowledge.getKnowledgeList().isEmpty()) {
                    iterator.remove();
                }
                continue;

            } else if (knowledge.getLevel() == 1) {
                int total = 0;
                List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> ownQuestions = new ArrayList<>();

                for (YQUserErrorKnowledgeTreeModel.KnowledgeListBean childKnowledge : knowledge.getKnowledgeList()) {
                    YQUserErrorKnowledgeTreeModel.KnowledgeListBean aggregatedKnowledge = aggregateErrorQuestions(childKnowledge);

                    ownQuestions.addAll(aggregatedKnowledge.getErrorQuestions());
                    total += aggregatedKnowledge.getCount();
                }

                knowledge.setCount(total);
                knowledge.setErrorQuestions(ownQuestions);

                // Same last-child rule as in aggregateErrorQuestions: a trailing child with count
                // 0 is pruned just below, so the flag moves to the previous child.
                int size = knowledge.getKnowledgeList().size();

                if (size > 1 && knowledge.getKnowledgeList().get(size - 1).getCount() == 0) {
                    knowledge.getKnowledgeList().get(size - 2).setLast(true);
                } else {
                    knowledge.getKnowledgeList().get(size - 1).setLast(true);
                }
            }

            pruneEmptyChildren(knowledge);

            if (knowledge.getCount() == 0 && knowledge.getKnowledgeList().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Sets a node to unselected with status 0, recursing only while nodes are expanded.
     */
    private void resetSelection(YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledgeListBean) {
        knowledgeListBean.setSelectedStatus(0);
        knowledgeListBean.setSelected(false);

        if (knowledgeListBean.isHasExpand()) {
            if (!knowledgeListBean.getKnowledgeList().isEmpty()) {
                for (int i = 0; i < knowledgeListBean.getKnowledgeList().size(); i++) {
                    resetSelection(knowledgeListBean.getKnowledgeList().get(i));
                }
            }
        }
    }

    /**
     * Marks the node and every descendant expanded, recursing through all children.
     */
    private void expandNode(YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledge) {
        knowledge.setHasExpand(true);

        if (knowledge.isHasExpand()) {
            if (!knowledge.getKnowledgeList().isEmpty()) {
                for (int i = 0; i < knowledge.getKnowledgeList().size(); i++) {
                    expandNode(knowledge.getKnowledgeList().get(i));
                }
            }
        }
    }

    /**
     * Copies expansion state from a node of an older tree onto its counterpart, then recurses into
     * child pairs; children with no counterpart keep their current state.
     */
    private void syncExpandState(YQUserErrorKnowledgeTreeModel.KnowledgeListBean targetChild, YQUserErrorKnowledgeTreeModel.KnowledgeListBean referenceChild) {
        targetChild.setHasExpand(referenceChild.isHasExpand());

        if (!targetChild.getKnowledgeList().isEmpty() && !referenceChild.getKnowledgeList().isEmpty()) {
            for (int i = 0; i < targetChild.getKnowledgeList().size(); i++) {
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean childKnowledge = targetChild.getKnowledgeList().get(i);

                for (int j = 0; j < referenceChild.getKnowledgeList().size(); j++) {
                    YQUserErrorKnowledgeTreeModel.KnowledgeListBean childKnowledgeB = referenceChild.getKnowledgeList().get(j);

                    // Children are paired only when both id and level agree.
                    if (childKnowledge.getId() == childKnowledgeB.getId() && childKnowledge.getLevel() == childKnowledgeB.getLevel()) {
                        syncExpandState(childKnowledge, childKnowledgeB);
                    }
                }
            }
        }
    }

    /**
     * Refills selectedErrorQuestions with the leaf questions under the toggled row and passes
     * them, the new selected flag and errorSetType to the activity.
     */
    private void selectErrorQuestions(YQUserErrorKnowledgeTreeModel.KnowledgeListBean selectedKnowledge, boolean isSelected) {
        selectedErrorQuestions.clear();
        gatherErrorQuestions(selectedKnowledge);
        activity.onQuestionSelectionChanged(selectedErrorQuestions, isSelected, errorSetType);
    }

    /**
     * Derives a level-1 node's selection from its direct children; statuses are 0 none, 1 partial,
     * 2 full. With one child the child's state is copied. Otherwise any child at 1 or 2 marks the
     * node selected, and it is full only when no child is at 0: children at 2 and 0 give 1,
     * children all at 0 give 0.
     */
    private void updateLevelOneSelection(YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelTwo) {
        if (levelTwo.getLevel() == 1 && !levelTwo.getKnowledgeList().isEmpty()) {
            List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> children = levelTwo.getKnowledgeList();

            if (children.size() == 1) {
                for (int i = 0; i < children.size(); i++) {
                    levelTwo.setSelectedStatus(children.get(i).getSelectedStatus());

                    levelTwo.setSelected(children.get(i).isSelected());
                }

            } else {
                boolean hasSelected = false;
                boolean allSelected = true;

                for (int i = 0; i < children.size(); i++) {
                    if (children.get(i).getSelectedStatus() == 2
                            || children.get(i).getSelectedStatus() == 1) {
                        hasSelected = true;
                    } else if (children.get(i).getSelectedStatus() == 0) {
                        allSelected = false;
                    }
                }

                if (hasSelected) {
                    if (allSelected) {
                        levelTwo.setSelectedStatus(2);
                    } else {
                        levelTwo.setSelectedStatus(1);
                    }

                    levelTwo.setSelected(true);
                } else {
                    levelTwo.setSelectedStatus(0);
                    levelTwo.setSelected(false);
                }
            }
        }
    }

    /**
     * Derives level-2 selection, walking down through other levels to reach level-2 nodes. With
     * several children a child at 2 is needed to mark the node selected, and any child at 0 makes
     * it partial: children 2 and 0 give 1, children 2 and 2 give 2. A single child is copied; a
     * childless node becomes 2 if any of its questions is at 2, else 0.
     */
    private void updateLevelTwoSelection(YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelOne) {
        if (levelOne.getLevel() == 2) {
            if (!levelOne.getKnowledgeList().isEmpty()) {
                if (levelOne.getKnowledgeList().size() != 1) {
                    boolean isPart = false;
                    boolean allSelected = true;

                    for (int i = 0; i < levelOne.getKnowledgeList().size(); i++) {
                        if (levelOne.getKnowledgeList().get(i).getSelectedStatus() == 2) {
                            isPart = true;
                        } else if (levelOne.getKnowledgeList().get(i).getSelectedStatus() == 0) {
                            allSelected = false;
                        }
                    }

                    if (isPart) {
                        if (allSelected) {
                            levelOne.setSelectedStatus(2);
                        } else {
                            levelOne.setSelectedStatus(1);
                        }

                        levelOne.setSelected(true);
                    } else {
                        levelOne.setSelectedStatus(0);
                        levelOne.setSelected(false);
                    }

                } else {
                    for (int i = 0; i < levelOne.getKnowledgeList().size(); i++) {
                        levelOne.setSelectedStatus(levelOne.getKnowledgeList().get(i).getSelectedStatus());

                        levelOne.setSelected(levelOne.getKnowledgeList().get(i).isSelected());
                    }
                }

            } else if (!levelOne.getErrorQuestions().isEmpty()) {
                boolean hasSelected = false;

                for (int k = 0; k < levelOne.getErrorQuestions().size(); k++) {
                    if (levelOne.getErrorQuestions().get(k).getSelectedStatus() == 2) {
                        hasSelected = true;
                    }
                }

                if (hasSelected) {
                    levelOne.setSelected(true);
                    levelOne.setSelectedStatus(2);
                } else {
                    levelOne.setSelected(false);
                    levelOne.setSelectedStatus(0);
                }
            }

        } else if (!levelOne.getKnowledgeList().isEmpty()) {

            for (int i = 0; i < levelOne.getKnowledgeList().size(); i++) {
                updateLevelTwoSelection(levelOne.getKnowledgeList().get(i));
            }
        }
    }

    /**
     * Sets nodes whose state comes straight from questions: childless level-1 nodes and level-3
     * nodes become 2 when any question is at 2, else 0. Other nodes are walked into; a childless
     * level-1 node without questions keeps its state.
     */
    private void updateLevelThreeSelection(YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelTwo) {
        if (levelTwo.getLevel() == 1 && levelTwo.getKnowledgeList().isEmpty()) {
            if (!levelTwo.getErrorQuestions().isEmpty()) {
                boolean hasSelected = false;

                for (int k = 0; k < levelTwo.getErrorQuestions().size(); k++) {
                    if (levelTwo.getErrorQuestions().get(k).getSelectedStatus() == 2) {
                        hasSelected = true;
                    }
                }

                if (hasSelected) {
                    levelTwo.setSelected(true);
                    levelTwo.setSelectedStatus(2);
                } else {
                    levelTwo.setSelected(false);
                    levelTwo.setSelectedStatus(0);
                }
            }

        } else if (levelTwo.getLevel() == 3) {
            boolean hasSelected = false;

            for (int i = 0; i < levelTwo.getErrorQuestions().size(); i++) {
                if (levelTwo.getErrorQuestions().get(i).getSelectedStatus() == 2) {
                    hasSelected = true;
                    break;
                }
            }

            if (hasSelected) {
                levelTwo.setSelected(true);
                levelTwo.setSelectedStatus(2);
            } else {
                levelTwo.setSelected(false);
                levelTwo.setSelectedStatus(0);
            }

        } else {
            if (!levelTwo.getKnowledgeList().isEmpty()) {
                for (int i = 0; i < levelTwo.getKnowledgeList().size(); i++) {
                    updateLevelThreeSelection(levelTwo.getKnowledgeList().get(i));
                }
            }
        }
    }

    /**
     * Copies the selected flag and status from the status list onto leaf questions with the same
     * question id; each leaf question is compared with every entry, so the cost grows with leaves
     * times list size.
     */
    private void applyQuestionStatus(YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledge, List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> statusList) {
        if (knowledge.getKnowledgeList().isEmpty()) {
            List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> leafQuestions = knowledge.getErrorQuestions();

            if (!leafQuestions.isEmpty()) {
                for (int m = 0; m < leafQuestions.size(); m++) {
                    for (int n = 0; n < statusList.size(); n++) {
                        if (leafQuestions.get(m).getQuestionId() == statusList.get(n).getQuestionId()) {
                            leafQuestions.get(m).setSelected(statusList.get(n).isSelected());
                            leafQuestions.get(m).setSelectedStatus(statusList.get(n).getSelectedStatus());
                        }
                    }
                }
            }

        } else {
            for (int i = 0; i < knowledge.getKnowledgeList().size(); i++) {
                applyQuestionStatus(knowledge.getKnowledgeList().get(i), statusList);
            }
        }
    }

    /**
     * Replays question statuses onto the tree and re-derives node states bottom-up: questions,
     * then level-3 and leaf level-1 nodes, then level 2, then level 1. Each pass reads states set
     * by the pass before, so reordering the loops would compute parents from stale child states.
     * The list is cached for the next tab switch.
     */
    public void refreshQuestionStatuses(List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> statusList) {
        questionStatusCache.clear();
        questionStatusCache.addAll(statusList);

        for (int i = 0; i < knowledgeList.size(); i++) {
            applyQuestionStatus(knowledgeList.get(i), statusList);
        }

        for (int j = 0; j < knowledgeList.size(); j++) {
            updateLevelThreeSelection(knowledgeList.get(j));
        }

        for (int k = 0; k < knowledgeList.size(); k++) {
            updateLevelTwoSelection(knowledgeList.get(k));
        }

        for (int l = 0; l < knowledgeList.size(); l++) {
            updateLevelOneSelection(knowledgeList.get(l));
        }

        if (!knowledgeList.isEmpty()) {
            knowledgeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the guide, stops its timer and stores the seen flag checked by hasShownGuide; calls
     * made while no guide is showing do nothing, so every tap can call it.
     */
    public void dismissGuide() {
        if (!isGuideShowing) {
            return;
        }

        if (guideOverlay != null) {
            guideOverlay.cancel();
        }

        isGuideShowing = false;
        LocalStore.getInstance().putBoolean2("ERROR_LIBRARY_EXPORT_GUIDE", true);
        knowledgeListAdapter.setShowExportGuide(false);
        knowledgeListAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a practice load for the row at this position: sets the challenge destination, sorts
     * the row's questions and loads them in batches. Rows without questions are ignored.
     */
    @Override
    public void onRemove(int position) {
        isPracticeKnowledge = true;
        loadBatchIndex = 0;
        selectedKnowledge = knowledgeListAdapter.getItem(position);

        if (selectedKnowledge == null || selectedKnowledge.getErrorQuestions() == null || selectedKnowledge.getErrorQuestions().isEmpty()) {
            return;
        }

        Collections.sort(selectedKnowledge.getErrorQuestions(), new Comparator<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean>() {
            @Override
            public int compare(YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean o1, YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean o2) {
                // Ascending by error time, so the earliest mistake comes first.
                return o1.getErrorTime() - o2.getErrorTime();
            }
        });

        activity.showLoading();

        loadedQuestions = new ArrayList<>();

        List<JSONArray> allQuestionIds = splitQuestionIdBatches(selectedKnowledge.getErrorQuestions());

        loadQuestionBatch(allQuestionIds);
    }

    /**
     * Estimates the list height by summing a pixel height per row level and compares it with
     * bottomThreshold. Rows reaching the threshold show the footer inside the list, shorter lists
     * show the fixed bottom view, and while isBottomVisible is false neither. Example: at 3 px per
     * dp a level-1 row is 210 px, so 10 such rows give 2100 px and show the footer against a 1909
     * px threshold.
     */
    @Override
    public void onRefresh4() {
        int height = 0;

        for (int i = 0; i < knowledgeListAdapter.getCount(); i++) {
            int level = knowledgeListAdapter.getItems().get(i).getLevel();

            switch (level) {
                case 1:
                    height += levelOneHeight;
                    break;

                case 2:
                    height += levelTwoHeight;
                    break;

                case 3:
                    height += levelThreeHeight;
                    break;

                default:
                    height += defaultItemHeight;
                    break;
            }
        }

        if (isBottomVisible && height >= bottomThreshold) {
            footerView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);

        } else if (isBottomVisible) {
            footerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);

        } else {
            footerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a row tap. Outside select mode it loads the row's questions for an explain screen.
     * In select mode it flips the row's selection, copies the new state to its descendants,
     * recomputes ancestor states and reports the row's leaf questions to the activity.
     */
    @Override
    public void onSelectPosition(int position) {
        isPracticeKnowledge = false;

        dismissGuide();

        loadBatchIndex = 0;

        selectedKnowledge = knowledgeListAdapter.getItem(position);

        if (selectedKnowledge == null || selectedKnowledge.getErrorQuestions() == null || selectedKnowledge.getErrorQuestions().isEmpty()) {
            return;
        }

        Collections.sort(selectedKnowledge.getErrorQuestions(), new Comparator<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean>() {
            @Override
            public int compare(YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean o1, YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean o2) {
                return o1.getErrorTime() - o2.getErrorTime();
            }
        });

        // The code below treats the adapter items as the tree in display order: a row's
        // descendants are the following rows with a deeper level and its ancestors are earlier
        // rows with a shallower level.
        if (isSelectMode) {
            boolean isSelected = !selectedKnowledge.isSelected();
            int selectStatus = isSelected ? 2 : 0;
            int parentStatus = selectStatus;

            int currentLevel = selectedKnowledge.getLevel();

            selectedKnowledge.setSelected(isSelected);
            selectedKnowledge.setSelectedStatus(isSelected ? 2 : 0);

            // Apply the new state to every following item nested below the selected one
            for (int i = position; i < knowledgeListAdapter.getItems().size(); i++) {
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean item = knowledgeListAdapter.getItem(i + 1);

                if (item == null || item.getLevel() <= currentLevel) {
                    break;
                }

                item.setSelected(isSelected);
                item.setSelectedStatus(isSelected ? 2 : 0);
            }

            // Move to the last item of the current top-level group
            int k = position;

            // Example: rows A at level 1, B and C at level 2; tapping C stops here at C because
            // the next item is null, so parentStatus takes C's new status. If k passes the item
            // count it is reset to 0.
            while (true) {
                if (k >= knowledgeListAdapter.getItems().size()) {
                    k = 0;
                    break;
                }

                YQUserErrorKnowledgeTreeModel.KnowledgeListBean next = knowledgeListAdapter.getItem(k + 1);

                if (next == null || next.getLevel() == 1) {
                    parentStatus = knowledgeListAdapter.getItem(k).getSelectedStatus();
                    break;
                }

                k++;
            }

            // Maps level minus 1 to the status accumulated for that level; a get returning -1
            // means nothing has been recorded yet.
            SparseIntArray statusArray = new SparseIntArray();
            statusArray.put(currentLevel - 1, parentStatus);

            // Walk back up the group and derive the full/partial/none state of each ancestor
            for (; k > -1; k--) {
                // Continuing the example with C set to 2: at k = 2 the earlier row B has the same
                // level and is still 0, so level 2 becomes partial (1); at k = 1 row A is
                // shallower, currentLevel drops to 1 and A is set to status 1 and selected. The
                // walk stops at the first null item or when currentLevel is 0.
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean parent = knowledgeListAdapter.getItem(k - 1);

                if (parent == null || currentLevel == 0) {
                    break;
                }

                // A sibling at the same level: any disagreement with the accumulated status turns
                // that level partial.
                if (parent.getLevel() == currentLevel) {
                    int statusVal = statusArray.get(currentLevel - 1, -1);

                    if (statusVal == -1) {
                        statusArray.put(currentLevel - 1, knowledgeListAdapter.getItem(k).getSelectedStatus());
                    }

                    if (statusVal == 0 && parent.getSelectedStatus() != 0) {
                        statusArray.put(currentLevel - 1, 1);
                    } else if (statusVal == 2 && parent.getSelectedStatus() != 2) {
                        statusArray.put(currentLevel - 1, 1);
                    } else if (statusVal == 1) {
                        statusArray.put(currentLevel - 1, 1);
                    }

                } else if (parent.getLevel() < currentLevel) {
                    // An ancestor: the row at k is folded into the accumulated status of the level
                    // above, and the result becomes this ancestor's status and selected flag.
                    currentLevel -= 1;

                    int statusVal = statusArray.get(currentLevel, -1);

                    if (statusVal == -1) {
                        statusArray.put(currentLevel, statusArray.get(currentLevel + 1));
                    }

                    if (statusVal == 0 && knowledgeListAdapter.getItem(k).getSelectedStatus() != 0) {
                        statusArray.put(currentLevel, 1);
                    } else if (statusVal == 2 && knowledgeListAdapter.getItem(k).getSelectedStatus() != 2) {
                        statusArray.put(currentLevel, 1);
                    } else if (statusVal == 1) {
                        statusArray.put(currentLevel, 1);
                    }

                    parent.setSelectedStatus(statusArray.get(currentLevel));
                    parent.setSelected(statusArray.get(currentLevel) == 0 ? false : true);

                } else if (parent.getLevel() > currentLevel) {
                    // A deeper row from another branch: the row at k is folded into the current
                    // level, then the walk moves one level deeper and restarts that level from
                    // this row's status.
                    int statusVal = statusArray.get(currentLevel - 1, -1);

                    if (statusVal == -1) {
                        statusArray.put(currentLevel - 1, knowledgeListAdapter.getItem(k).getSelectedStatus());
                    }

                    if (statusVal == 0 && knowledgeListAdapter.getItem(k).getSelectedStatus() != 0) {
                        statusArray.put(currentLevel - 1, 1);
                    } else if (statusVal == 2 && knowledgeListAdapter.getItem(k).getSelectedStatus() != 2) {
                        statusArray.put(currentLevel - 1, 1);
                    } else if (statusVal == 1) {
                        statusArray.put(currentLevel - 1, 1);
                    }

                    currentLevel += 1;
                    statusArray.put(currentLevel - 1, parent.getSelectedStatus());

                    statusVal = statusArray.get(currentLevel - 1, parent.getSelectedStatus());

                    if (statusVal == 0 && parent.getSelectedStatus() != 0) {
                        statusArray.put(currentLevel - 1, 1);
                    } else if (statusVal == 2 && parent.getSelectedStatus() != 2) {
                        statusArray.put(currentLevel - 1, 1);
                    } else if (statusVal == 1) {
                        statusArray.put(currentLevel - 1, 1);
                    }
                }
            }

            selectErrorQuestions(selectedKnowledge, isSelected);
            knowledgeListAdapter.notifyDataSetChanged();

        } else {
            // Questions are fetched in batches; navigation to an explain route happens in
            // loadQuestionBatch once every batch has arrived.
            activity.showLoading();

            loadedQuestions = new ArrayList<>();

            List<JSONArray> allQuestionIds = splitQuestionIdBatches(selectedKnowledge.getErrorQuestions());

            loadQuestionBatch(allQuestionIds);
        }
    }

    /**
     * Highlights the chosen tab with theme-resolved colours and backgrounds, stores the matching
     * filter value and loads the tree for filter code 7, 5 or 6. With isInit the all tab only
     * restyles, since onCreateView has already loaded that tree; the repeated and collected tabs
     * always load. An unknown tag changes nothing.
     */
    public void selectTab(String tabType, boolean isInit) {
        TypedValue attrPrimaryColor = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
        TypedValue attrNormalTextColor = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_666666_7c7c7c);
        TypedValue attrActiveBg = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.shape_corner_solid_e8faf8_242424_ebf9ff_242424_4dp);
        TypedValue attrNormalBg = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.shape_corner_solid_ffffff_1b1b1b_4dp);

        switch (tabType) {
            case ALL_QUESTION_TAG:
                filterType = FILTER_ALL;
                allTextView.setTextColor(ContextCompat.getColor(activity, attrPrimaryColor.resourceId));
                repeatedlyTextView.setTextColor(ContextCompat.getColor(activity, attrNormalTextColor.resourceId));
                collectTextView.setTextColor(ContextCompat.getColor(activity, attrNormalTextColor.resourceId));
                allTextView.setBackgroundResource(attrActiveBg.resourceId);
                repeatedlyTextView.setBackgroundResource(attrNormalBg.resourceId);
                collectTextView.setBackgroundResource(attrNormalBg.resourceId);
                if (!isInit) {
                    loadFilteredKnowledge(7);
                }
                break;

            case REPEATEDLY_QUESTION_TAG:
                filterType = FILTER_REPEATEDLY;
                repeatedlyTextView.setTextColor(ContextCompat.getColor(activity, attrPrimaryColor.resourceId));
                allTextView.setTextColor(ContextCompat.getColor(activity, attrNormalTextColor.resourceId));
                collectTextView.setTextColor(ContextCompat.getColor(activity, attrNormalTextColor.resourceId));
                repeatedlyTextView.setBackgroundResource(attrActiveBg.resourceId);
                allTextView.setBackgroundResource(attrNormalBg.resourceId);
                collectTextView.setBackgroundResource(attrNormalBg.resourceId);
                loadFilteredKnowledge(5);
                break;

            case COLLECT_QUESTION_TAG:
                filterType = FILTER_COLLECT;
                collectTextView.setTextColor(ContextCompat.getColor(activity, attrPrimaryColor.resourceId));
                allTextView.setTextColor(ContextCompat.getColor(activity, attrNormalTextColor.resourceId));
                repeatedlyTextView.setTextColor(ContextCompat.getColor(activity, attrNormalTextColor.resourceId));
                collectTextView.setBackgroundResource(attrActiveBg.resourceId);
                allTextView.setBackgroundResource(attrNormalBg.resourceId);
                repeatedlyTextView.setBackgroundResource(attrNormalBg.resourceId);
                loadFilteredKnowledge(6);
                break;
        }
    }

    /**
     * Label for the single total line: set types 1, 2 and 3 have their own strings and every other
     * type uses the quarter string.
     */
    public String getErrorTypeLabel(int count) {
        if (errorSetType == 1) {
            return getString(R.string.error_knowledge_type_all, count);

        } else if (errorSetType == 2) {
            return getString(R.string.error_knowledge_type_week, count);

        } else if (errorSetType == 3) {
            return getString(R.string.error_knowledge_type_month, count);

        } else {
            return getString(R.string.error_knowledge_type_quarter, count);
        }
    }

    // Splits the question ids into JSON arrays of at most QUESTION_BATCH_SIZE entries
    public List<JSONArray> splitQuestionIdBatches(List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> errorQuestions) {
        if (errorQuestions.isEmpty()) {
            return new ArrayList<>();
        }

        int totalSize = errorQuestions.size();
        int fullBatches = totalSize / QUESTION_BATCH_SIZE;
        int remaining = totalSize % QUESTION_BATCH_SIZE;
        int numBatches = fullBatches + (remaining == 0 ? 0 : 1);
        List<JSONArray> batches = new ArrayList<>(numBatches);

        int batchCounter = 0;
        int questionIdx = 0;

        // Each pass fills one batch until the index reaches the batch number times
        // QUESTION_BATCH_SIZE or the end of the list. Example with 301 questions: numBatches is 2,
        // the first pass takes indices 0 to 299 and stops at 300 because 300 % 300 is 0, the
        // second takes index 300 and stops at the end, giving batches of 300 and 1.
        for (int i = 0; i < numBatches; i++) {
            batchCounter++;
            JSONArray batch = new JSONArray();
            int prevQuestionIdx = questionIdx;

            while (true) {
                if (questionIdx >= totalSize) {
                    // Reaching the end closes the final batch, which may hold fewer than
                    // QUESTION_BATCH_SIZE ids.
                    questionIdx = prevQuestionIdx;
                    batches.add(batch);
                    break;
                }

                if (questionIdx != 0 && questionIdx % (batchCounter * QUESTION_BATCH_SIZE) == 0) {
                    batches.add(batch);
                    break;
                }

                batch.put(errorQuestions.get(questionIdx).getQuestionId());
                prevQuestionIdx = questionIdx;
                questionIdx++;
            }
        }

        return batches;
    }

    /**
     * Acts only in the empty state: with a non-null, empty list it shows or hides the bottom view;
     * when rows exist, onRefresh4 decides instead.
     */
    public void setBottomVisibility(boolean isVisible) {
        if (knowledgeList == null || !knowledgeList.isEmpty()) {
            return;
        }

        bottomView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the node straight to the host activity; no state changes here.
     */
    @Override
    public void onKnowledgeClick(YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledge) {
        activity.onKnowledgeExpandChanged(knowledge);
    }

    /**
     * Applies edits from a question screen to both the full and the filtered question lists, then
     * refreshes labels and the tree. A question listed as deleted is removed even if it also
     * appears in a collect list, because the deletion check comes first.
     */
    public void applyQuestionChanges(List<Integer> deletedIds, List<Integer> collectedIds, List<Integer> uncollectedIds) {
        // Nothing to do when all three lists are null or empty.
        if ((deletedIds == null || deletedIds.isEmpty()) && (collectedIds == null || collectedIds.isEmpty()) && (uncollectedIds == null || uncollectedIds.isEmpty())) {
            return;
        }

        Iterator<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> iterator = allErrorQuestions.iterator();

        while (iterator.hasNext()) {
            YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean question = iterator.next();

            if (deletedIds != null && !deletedIds.isEmpty() && deletedIds.contains(question.getQuestionId())) {
                iterator.remove();
            } else if (collectedIds != null && !collectedIds.isEmpty() && collectedIds.contains(question.getQuestionId())) {
                question.setIsFavorite(1);
            } else if (uncollectedIds != null && !uncollectedIds.isEmpty() && uncollectedIds.contains(question.getQuestionId())) {
                if (filterType == FILTER_COLLECT) {
                    question.setIsFavorite(0);
                } else {
                    question.setIsFavorite(0);
                }
            }
        }

        iterator = filteredErrorQuestions.iterator();

        while (iterator.hasNext()) {
            YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean question = iterator.next();

            if (deletedIds != null && !deletedIds.isEmpty() && deletedIds.contains(question.getQuestionId())) {
                iterator.remove();
            } else if (collectedIds != null && !collectedIds.isEmpty() && collectedIds.contains(question.getQuestionId())) {
                question.setIsFavorite(1);
            } else if (uncollectedIds != null && !uncollectedIds.isEmpty() && uncollectedIds.contains(question.getQuestionId())) {
                // Under the collected filter an un-collected question no longer belongs, so it
                // leaves the filtered list; in the full list it only loses the favorite mark.
                if (filterType == FILTER_COLLECT) {
                    question.setIsFavorite(0);
                    iterator.remove();
                } else {
                    question.setIsFavorite(0);
                }
            }
        }

        // Tab labels come from the full list size and the model's counts, then
        // rebuildKnowledgeCounts recounts the tree from the filtered list.
        knowledgeTreeModel.filterQuestionData(allErrorQuestions);
        updateCountLabels(allErrorQuestions.size(), knowledgeTreeModel.getAllRepeatedCount(), knowledgeTreeModel.getCollectCount());
        rebuildKnowledgeCounts();

        if (knowledgeListAdapter != null) {
            knowledgeListAdapter.notifyDataSetChanged();

            // When recounting leaves no rows, the full tree is fetched again; if that is also
            // empty the empty view replaces the list, otherwise the all tab is selected, which
            // reloads it.
            if (knowledgeListAdapter.getItems().isEmpty()) {
                knowledgeList = knowledgeTreeModel.getKnowledgeTree(errorSetType, 7);

                if (knowledgeList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    return;
                }

                knowledgeTreeModel.sortKnowledge(knowledgeList);
                filteredErrorQuestions = allErrorQuestions;
                knowledgeTreeModel.filterQuestionData(filteredErrorQuestions);
                selectTab(ALL_QUESTION_TAG, false);
            }
        }
    }

    /**
     * Rebuilds the shown tree for a filter code; the parameter hides the filterType field, which
     * stays unchanged. Does nothing before a model exists. For a non-empty list with an adapter,
     * cached question statuses, the height check and the opened groups are reapplied to the new
     * nodes in that order, and onRefresh4 decides between the footer and the bottom view shown
     * here.
     */
    public void loadFilteredKnowledge(int filterType) {
        if (knowledgeTreeModel == null) {
            return;
        }

        knowledgeList = knowledgeTreeModel.getKnowledgeTree(errorSetType, filterType);
        knowledgeTreeModel.sortKnowledge(knowledgeList);
        bottomView.setVisibility(View.VISIBLE);

        if (knowledgeList == null || knowledgeList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (knowledgeListAdapter != null) {
                filteredErrorQuestions = knowledgeTreeModel.getErrorQuestions(errorSetType, filterType);
                knowledgeListAdapter.setItems(knowledgeList);
                refreshQuestionStatuses(questionStatusCache);
                knowledgeListAdapter.notifyDataSetChanged();
                onRefresh4();
                applyOpenGroups();
            }
        }
    }

    /**
     * Only RESULT_OK with data is applied: ids in the first list are removed, the second are
     * marked favorite and the third unmarked; any of the extras may be missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            applyQuestionChanges(data.getIntegerArrayListExtra("INTENT_QUESTION_IDS"),
                    data.getIntegerArrayListExtra("INTENT_COLLECTION_LIST"),
                    data.getIntegerArrayListExtra("INTENT_CANCEL_COLLECTION_LIST"));
        }
    }

    /**
     * Requires the host to be YQUserErrorKnowledgeActivity; any other host fails the cast with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQUserErrorKnowledgeActivity) context;
    }

    /**
     * Every click first closes the guide; the parent-level layout is wired to this listener too
     * but matches none of the ids, so its click only dismisses the guide.
     */
    @Override
    public void onClick(View view) {
        dismissGuide();

        if (view.getId() == R.id.tv_error_question_all) {
            selectTab(ALL_QUESTION_TAG, false);

        } else if (view.getId() == R.id.tv_error_question_repeatedly) {
            selectTab(REPEATEDLY_QUESTION_TAG, false);

        } else if (view.getId() == R.id.tv_error_question_collect) {
            selectTab(COLLECT_QUESTION_TAG, false);
        }
    }

    /**
     * Reads the set type and page position; without arguments both stay 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            errorSetType = getArguments().getInt(EXTRA_TYPE);
            extraPosition = getArguments().getInt(EXTRA_POSITION);
        }
    }

    /**
     * Builds the view and loads the all tree. With no model it shows an error toast and returns
     * without creating an adapter. An empty tree shows the empty view; otherwise row heights and
     * bottomThreshold are computed before the adapter and footer are attached and onRefresh4 runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_error_knowledge, null);

        RelativeLayout parentLevelLayout = rootView.findViewById(R.id.rl_error_father_level);

        knowledgeTreeModel = AppStateUtils.getInstance().getErrorKnowledgeTreeModel();

        listView = rootView.findViewById(R.id.list_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        bottomView = rootView.findViewById(R.id.bottom_view);
        tagScrollView = rootView.findViewById(R.id.ll_tag);

        totalTextView = rootView.findViewById(R.id.tv_error_question_total);
        allTextView = rootView.findViewById(R.id.tv_error_question_all);
        repeatedlyTextView = rootView.findViewById(R.id.tv_error_question_repeatedly);
        collectTextView = rootView.findViewById(R.id.tv_error_question_collect);

        allTextView.setOnClickListener(this);
        repeatedlyTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        parentLevelLayout.setOnClickListener(this);

        // This second lookup replaces the model fetched above, and it is the one used for the rest
        // of the setup.
        knowledgeTreeModel = AppStateUtils.getInstance().getKnowledgeTreeModel();

        if (knowledgeTreeModel == null) {
            showToastResource(R.string.exception_data);
            return rootView;
        }

        knowledgeList = knowledgeTreeModel.getKnowledgeTree(errorSetType, 7);
        knowledgeTreeModel.sortKnowledge(knowledgeList);
        allErrorQuestions = knowledgeTreeModel.getErrorQuestions(errorSetType, 7);
        filteredErrorQuestions = knowledgeTreeModel.getErrorQuestions(errorSetType, 7);
        knowledgeTreeModel.filterQuestionData(filteredErrorQuestions);
        updateCountLabels(filteredErrorQuestions.size(), knowledgeTreeModel.getAllRepeatedCount(), knowledgeTreeModel.getCollectCount());
        selectTab(ALL_QUESTION_TAG, true);

        if (knowledgeList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            // Space left for the list: screen height minus status bar, 44 dp, 2 px, 52 dp and
            // navigation bar. With a 2400 px screen, 75 px status bar, 126 px navigation bar and 3
            // px per dp this is 2400 - 75 - 132 - 2 - 156 - 126 = 1909 px.
            bottomThreshold = DeviceInfo.getInstance().getScreenHeight() - DeviceInfo.getInstance().getStatusBarHeight() -
                    AppStateUtils.getInstance().dpToPxFromApp(44.0F)
                    - 2 - AppStateUtils.getInstance().dpToPxFromApp(52.0F) - DeviceInfo.getInstance().getNavigationBarHeight();
            levelOneHeight = AppStateUtils.getInstance().dpToPxFromApp(LEVEL_ONE_HEIGHT_DP);
            levelTwoHeight = AppStateUtils.getInstance().dpToPxFromApp(LEVEL_TWO_HEIGHT_DP);
            levelThreeHeight = AppStateUtils.getInstance().dpToPxFromApp(LEVEL_THREE_HEIGHT_DP);
            defaultItemHeight = AppStateUtils.getInstance().dpToPxFromApp(DEFAULT_HEIGHT_DP);

            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            knowledgeListAdapter = new YQUserErrorKnowledgeListAdapter(activity);
            knowledgeListAdapter.setFragment(this);
            listView.setOnItemClickListener(this);
            knowledgeListAdapter.setItems(knowledgeList);
            listView.setAdapter(knowledgeListAdapter);

            // The footer is attached after the adapter; onRefresh4 then chooses between it and the
            // bottom view.
            footerView = inflater.inflate(R.layout.footer_error_knowledge_list, null);
            listView.addFooterView(footerView);

            onRefresh4();
        }

        return rootView;
    }

    /**
     * Forwards the ListView position to onSelectPosition.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onSelectPosition(position);
    }

    /**
     * Refetches the error tree model and the all data, refreshes the labels and reselects the
     * current tab; a repeated or collected filter that now has no nodes falls back to the all tab.
     */
    public void reloadData() {
        knowledgeTreeModel = AppStateUtils.getInstance().getErrorKnowledgeTreeModel();

        knowledgeList = knowledgeTreeModel.getKnowledgeTree(errorSetType, 7);
        knowledgeTreeModel.sortKnowledge(knowledgeList);
        allErrorQuestions = knowledgeTreeModel.getErrorQuestions(errorSetType, 7);
        filteredErrorQuestions = knowledgeTreeModel.getErrorQuestions(errorSetType, 7);
        knowledgeTreeModel.filterQuestionData(filteredErrorQuestions);
        updateCountLabels(filteredErrorQuestions.size(), knowledgeTreeModel.getAllRepeatedCount(), knowledgeTreeModel.getCollectCount());

        if (filterType == FILTER_ALL) {
            selectTab(ALL_QUESTION_TAG, false);
            return;
        }

        // Codes 6 and 5 are the collected and repeated tree filters also used by selectTab.
        List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> filtered = knowledgeTreeModel.getKnowledgeTree(errorSetType, filterType == FILTER_COLLECT ? 6 : 5);

        if (filtered.isEmpty()) {
            selectTab(ALL_QUESTION_TAG, false);

        } else if (filterType == FILTER_COLLECT) {
            selectTab(COLLECT_QUESTION_TAG, false);

        } else if (filterType == FILTER_REPEATEDLY) {
            selectTab(REPEATEDLY_QUESTION_TAG, false);
        }
    }

    /**
     * Fetches one batch per call, starting the next request from the success callback so batches
     * load one after another in order. After the last batch, all questions go to MissionSession
     * and navigation follows. A failure or an empty batch stops the chain and hides loading, with
     * a toast only for the empty case. loadBatchIndex must be 0 and loadedQuestions fresh before
     * the first call.
     */
    public void loadQuestionBatch(final List<JSONArray> batches) {
        if (batches.isEmpty() || loadBatchIndex >= batches.size()) {
            return;
        }

        Injection.provideMapLevelRepository().getQuestionByIds(batches.get(loadBatchIndex), new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                activity.hideLoading();
            }

            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questions) {
                if (questions != null && !questions.isEmpty()) {
                    loadedQuestions.addAll(questions);
                    loadBatchIndex = loadBatchIndex + 1;

                    if (loadBatchIndex < batches.size()) {
                        loadQuestionBatch(batches);

                    } else {
                        MissionSession.getInstance().setQuestions(loadedQuestions);

                        navigateToPractice();

                        activity.hideLoading();
                    }

                } else {
                    activity.hideLoading();

                    // No network gives the connectivity toast, otherwise a data error toast.
                    if (!NetworkHelper.isNetworkAvailable()) {
                        activity.showNoNetworkToast();
                    } else {
                        activity.showToast(R.string.exception_data);
                    }
                }
            }
        });
    }

    /**
     * Stores groups from an earlier tree and copies their expansion onto the current one at once;
     * loadFilteredKnowledge reapplies them after each rebuild.
     */
    public void setOpenGroupList(List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> groups) {
        openedGroups = groups;
        applyOpenGroups();
    }

    /**
     * Pairs level-1 nodes of the current tree with stored groups by root id, then syncExpandState
     * copies expansion down each matched subtree.
     */
    public void applyOpenGroups() {
        if (openedGroups == null || knowledgeList == null || openedGroups.isEmpty() || knowledgeList.isEmpty()) {
            return;
        }

        for (int i = 0; i < knowledgeList.size(); i++) {
            YQUserErrorKnowledgeTreeModel.KnowledgeListBean current = knowledgeList.get(i);

            for (int j = 0; j < openedGroups.size(); j++) {
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean previous = openedGroups.get(j);

                if (current.getRootId() == previous.getRootId() && current.getLevel() == 1 && previous.getLevel() == 1) {
                    syncExpandState(current, previous);
                }
            }
        }

        if (knowledgeListAdapter != null) {
            knowledgeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Subscribes to string events on RxBus. "ready_export" and "ready_remove" enter select mode
     * and hide footer and bottom view, with only "ready_export" offering the guide;
     * "cancel_export" leaves select mode, clears selections and reruns the height check. A
     * finished error exercise refreshes the activity's study stats when its tip view exists, and
     * the first three events are ignored while there is no adapter.
     */
    @Override
    public void initData() {
        super.initData();

        subscription = RxBus.getInstance().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String stringTag) throws Exception {
                        switch (stringTag) {
                            case "ready_export":
                                if (knowledgeListAdapter == null) {
                                    break;
                                }
                                isSelectMode = true;
                                knowledgeListAdapter.setExportMode(true);
                                isBottomVisible = false;
                                bottomView.setVisibility(View.GONE);
                                footerView.setVisibility(View.GONE);
                                showGuideIfNeeded();
                                knowledgeListAdapter.notifyDataSetChanged();
                                break;

                            case "ready_remove":
                                if (knowledgeListAdapter == null) {
                                    break;
                                }
                                isSelectMode = true;
                                knowledgeListAdapter.setExportMode(true);
                                isBottomVisible = false;
                                bottomView.setVisibility(View.GONE);
                                footerView.setVisibility(View.GONE);
                                knowledgeListAdapter.notifyDataSetChanged();
                                break;

                            case "cancel_export":
                                if (knowledgeListAdapter == null) {
                                    break;
                                }
                                isSelectMode = false;
                                knowledgeListAdapter.setExportMode(false);
                                clearSelectionOfAll();
                                knowledgeListAdapter.notifyDataSetChanged();
                                isBottomVisible = true;
                                onRefresh4();
                                break;

                            case "MAP_FINISH_ONE_ERROR_EXERCISE":
                                if (activity.loginTipView != null) {
                                    activity.loginTipView.loadTodayStudyStats();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });

        // Registered so releaseResources can remove the same subscription.
        RxSubscriptions.addSubscription(subscription);
    }

    /**
     * Replaces the model used by later calls; the list is not rebuilt here.
     */
    public void setKnowledgeTreeModel(YQUserErrorKnowledgeTreeModel tempModel) {
        knowledgeTreeModel = tempModel;
    }

    /**
     * Removes the subscription registered in initData.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        RxSubscriptions.removeSubscription(subscription);
    }
}
