/*
 * Shows a tree of knowledge points, each with a note count, and loads it once the page is both
 * created and visible. A successful load stores knowledgeTree and the flat questionNotes list,
 * fills the adapter, and chooses between a list footer and bottomView from estimated row heights.
 * A row click sorts that point's notes newest first, puts them in MissionSession and opens the
 * note list with request 82. Returned deletions or edits change questionNotes, and
 * refreshKnowledgeTree then recomputes counts through collectNotes and pruneEmptyChildren.
 * knowledgeTree and questionNotes stay null until a load succeeds, and onActivityResult does
 * nothing until then.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQUserNoteKnowledgeTreeModel;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.MissionSession;
import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class YQUserNoteKnowledgeFragment extends YQBaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private ListView listView;
    private View emptyView;
    private View bottomView;
    private View footerView;
    private YQUserRepository userRepository;
    /**
     * Every note from the server; each links to a knowledge point through knowledgeId, and id 0
     * belongs to root entries.
     */
    private List<NotesBookListModel> questionNotes;
    private List<YQUserNoteKnowledgeTreeModel.KnowledgeListBean> knowledgeTree;
    private YQUserNoteKnowledgeListAdapter adapter;
    /**
     * Set by a cast in onAttach, so attaching to any other activity type throws
     * ClassCastException.
     */
    private YQNoteBookActivity activity;
    private boolean visibleToUser = false;
    /**
     * Cleared when a load starts and set back on failure, so a successful load is never repeated.
     */
    private boolean firstLoad = true;

    /**
     * Depth-first: the children of each child are pruned first, then the child itself is removed
     * if its count is zero. Removal goes through the iterator, which keeps the loop valid while
     * the list shrinks.
     */
    private void pruneEmptyChildren(YQUserNoteKnowledgeTreeModel.KnowledgeListBean parent) {
        for (Iterator<YQUserNoteKnowledgeTreeModel.KnowledgeListBean> i = parent.getKnowledgeList().iterator();
             i.hasNext(); ) {

            YQUserNoteKnowledgeTreeModel.KnowledgeListBean child = i.next();
            if (!child.getKnowledgeList().isEmpty()) {
                pruneEmptyChildren(child);
            }

            if (child.getCount() == 0) {
                i.remove();
            }
        }
    }

    /**
     * Removes every note in questionNotes whose id appears in the returned list; a missing or
     * empty extra leaves the notes unchanged.
     */
    private void removeDeletedNotes(Intent data) {
        List<Integer> deletedIds = data.getIntegerArrayListExtra("INTENT_NOTE_DELETE_IDS");
        if (deletedIds == null || deletedIds.isEmpty()) {
            return;
        }

        for (Iterator<NotesBookListModel> i = questionNotes.iterator(); i.hasNext(); ) {
            NotesBookListModel model = i.next();
            if (deletedIds.contains(model.getId())) {
                i.remove();
            }
        }
    }

    /**
     * Recomputes parent's notes and count from the bottom up. Children whose parentId and rootId
     * match are recomputed first, then notes whose knowledgeId equals parent's id are counted.
     * Then every child's notes and count are added, including children that did not match.
     * Example: 2 own notes and children with counts 3 and 0 give 5. Returns the same object it
     * changed.
     */
    private YQUserNoteKnowledgeTreeModel.KnowledgeListBean collectNotes(YQUserNoteKnowledgeTreeModel.KnowledgeListBean parent) {
        boolean hasChildKnowledge = false;
        for (YQUserNoteKnowledgeTreeModel.KnowledgeListBean t : parent.getKnowledgeList()) {
            if (parent.getId() == t.getParentId() && parent.getRootId() == t.getRootId()) {
                collectNotes(t);
                hasChildKnowledge = true;
            }
        }

        int count = 0;
        List<NotesBookListModel> parentNotes = new ArrayList<>();
        for (NotesBookListModel m : questionNotes) {
            if (parent.getId() == m.getKnowledgeId()) {
                count += 1;
                parentNotes.add(m);
            }
        }

        //合并子知识点笔记
        if (hasChildKnowledge) {
            // Runs only if at least one child matched, and then merges all children.
            for (YQUserNoteKnowledgeTreeModel.KnowledgeListBean t : parent.getKnowledgeList()) {
                parentNotes.addAll(t.getQuestionNotes());
                count += t.getCount();
            }

            //标记isLast
            int childSize = parent.getKnowledgeList().size();
            // Picks the last child to mark, skipping one trailing child with count 0 because it
            // will be pruned. Example: three children with counts 1, 2, 0 mark the child at index
            // 1.
            if (childSize > 1 && parent.getKnowledgeList().get(childSize - 1).getCount() == 0) {
                parent.getKnowledgeList().get(childSize - 2).setLast(true);
            } else {
                parent.getKnowledgeList().get(childSize - 1).setLast(true);
            }
        }

        parent.setQuestionNotes(parentNotes);
        parent.setCount(count);

        return parent;
    }

    /**
     * The loading state is dismissed before the request and hidden again on success; a failure
     * shows the error and lets the next visible page load again.
     */
    private void loadKnowledgeTree() {
        dismissLoading();
        userRepository.userNoteKnowledgeTree(new YQICourseCallback<YQUserNoteKnowledgeTreeModel>() {
            @Override
            public void onSuccess(YQUserNoteKnowledgeTreeModel dataModel) {
                // Replaces both lists wholesale with the server data.
                knowledgeTree = dataModel.getKnowledgeTree();
                questionNotes = dataModel.getQuestionNotes();

                // An empty tree shows the empty view and hides both the list and bottomView.
                if (knowledgeTree.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.GONE);
                } else {
                    availableHeight = DeviceInfo.getInstance().getScreenHeight() //屏幕高度
                            - DeviceInfo.getInstance().getStatusBarHeight() //状态栏高度
                            - AppStateUtils.getInstance().dpToPxFromApp(44) //主tab高度
                            - 2  //线高度
                            - AppStateUtils.getInstance().dpToPxFromApp(52) //fragment tab高度
                            - DeviceInfo.getInstance().getNavigationBarHeight(); //底部系统键高度
                    // Row heights per level in pixels, from the same dp values as the
                    // LEVEL*_HEIGHT_DP constants.
                    level1Height = AppStateUtils.getInstance().dpToPxFromApp(70);
                    level2Height = AppStateUtils.getInstance().dpToPxFromApp(54);
                    level3Height = AppStateUtils.getInstance().dpToPxFromApp(49);
                    otherLevelHeight = AppStateUtils.getInstance().dpToPxFromApp(46);

                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter = new YQUserNoteKnowledgeListAdapter(activity);
                    adapter.setFragment(YQUserNoteKnowledgeFragment.this);
                    listView.setOnItemClickListener(YQUserNoteKnowledgeFragment.this);
                    adapter.setItems(knowledgeTree);
                    listView.setAdapter(adapter);
                    listView.addFooterView(footerView);
                    // Runs after the adapter is filled, because the footer choice depends on the
                    // row count.
                    updateFooterVisibility();
                }

                hideLoadingDialog();
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoadingDialog();
                showToastMessage(apiError.getMessage());
                // Resetting the flag lets loadIfReady try again on the next visibility change.
                firstLoad = true;
            }
        });

    }

    /**
     * Rebuilds counts after questionNotes has changed. Root entries, with rootId 0, gather notes
     * whose knowledgeId is 0 and skip pruning. Level-1 entries sum their recomputed children.
     * Every non-root entry is then pruned, and any entry left with no notes and no children is
     * removed.
     */
    private void refreshKnowledgeTree() {
        for (Iterator<YQUserNoteKnowledgeTreeModel.KnowledgeListBean> i = knowledgeTree.iterator();
             i.hasNext(); ) {

            YQUserNoteKnowledgeTreeModel.KnowledgeListBean t = i.next();

            //1 该知识点下无笔记，移除
            int rootId = t.getRootId();
            if (rootId == 0) {
                int count = 0;
                List<NotesBookListModel> rootNotes = new ArrayList<>();
                for (NotesBookListModel m : questionNotes) {
                    if (m.getKnowledgeId() == 0) {
                        count += 1;
                        rootNotes.add(m);

                    }
                }

                t.setCount(count);
                t.setQuestionNotes(rootNotes);
                // Both branches continue, so a root entry is kept whenever it still has children,
                // even with zero notes.
                if (t.getCount() == 0 && t.getKnowledgeList().isEmpty()) {
                    i.remove();
                    continue;
                } else {
                    continue;
                }
            }

            //2 合并子知识点笔记
            if (t.getLevel() == 1) {
                // A level-1 count is the sum of its children only; notes whose knowledgeId is the
                // level-1 id itself are not counted here. Example: children with 2 and 3 notes
                // give 5.
                List<NotesBookListModel> rootNotes = new ArrayList<>();
                int count = 0;
                for (YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean : t.getKnowledgeList()) {
                    // collectNotes returns the same bean, so this assignment does not change the
                    // list.
                    bean = collectNotes(bean);
                    rootNotes.addAll(bean.getQuestionNotes());
                    count += bean.getCount();
                }

                t.setCount(count);
                t.setQuestionNotes(rootNotes);

                //标记isLast
                int childSize = t.getKnowledgeList().size();
                // Same rule as in collectNotes: skip a trailing empty child when choosing the last
                // child. With no children, no child is marked.
                if (childSize > 1 && t.getKnowledgeList().get(childSize - 1).getCount() == 0) {
                    t.getKnowledgeList().get(childSize - 2).setLast(true);
                } else if (childSize > 0) {
                    t.getKnowledgeList().get(childSize - 1).setLast(true);
                }
            }

            // Top-level entries that are neither root nor level 1 keep their previous count and
            // are only pruned here.
            pruneEmptyChildren(t);
            if (t.getCount() == 0 && t.getKnowledgeList().isEmpty()) {
                i.remove();
            }
        }
    }

    /**
     * Adds up an estimated pixel height for each adapter row by level. Example: three level-1 rows
     * and two level-2 rows give 3×70 + 2×54 = 318 dp in pixels. That sum is compared with
     * availableHeight.
     */
    public void updateFooterVisibility() {
        int adapterCount = adapter.getCount();
        int existedHeight = 0;
        int currentHeight;
        for (int i = 0; i < adapterCount; i++) {
            int level = adapter.getItems().get(i).getLevel();

            switch (level) {
                case 1:
                    currentHeight = level1Height;
                    break;
                case 2:
                    currentHeight = level2Height;
                    break;
                case 3:
                    currentHeight = level3Height;
                    break;

                default:
                    currentHeight = otherLevelHeight;
                    break;
            }

            existedHeight += currentHeight;
        }

        //知识分类stuff 达到屏幕像素时
        if (existedHeight >= availableHeight) {
            // Exactly one of the two views is shown: the in-list footer once the rows fill the
            // space, otherwise bottomView.
            footerView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pixel values set on each successful load and used only by updateFooterVisibility.
     */
    private int availableHeight;
    private int level1Height;
    private int level2Height;
    private int level3Height;
    private int otherLevelHeight;

    public static final int LEVEL1_HEIGHT_DP = 70;
    public static final int LEVEL2_HEIGHT_DP = 54;
    public static final int LEVEL3_HEIGHT_DP = 49;
    public static final int LEVEL4_HEIGHT_DP = 46;

    public YQUserNoteKnowledgeFragment() {
        // Required empty public constructor
    }

    public static YQUserNoteKnowledgeFragment newInstance() {
        return new YQUserNoteKnowledgeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQNoteBookActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_note_knowledge, null);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        bottomView = rootView.findViewById(R.id.bottom_view);
        footerView = inflater.inflate(R.layout.footer_note_knowledge_list, null);

        // The repository must exist before loadIfReady, because the load uses it.
        userRepository = Injection.provideUserRepository();
        loadIfReady();

        return rootView;
    }

    private void loadIfReady() {
        // Loads until one load succeeds, and only when the view exists and the page is visible;
        // whichever of these two comes last triggers the load.
        if (visibleToUser && rootView != null && firstLoad) {
            firstLoad = false;
            loadKnowledgeTree();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, which is why loadIfReady also checks rootView.
        visibleToUser = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        // Nothing can be updated until a load has succeeded.
        if (knowledgeTree == null || questionNotes == null) {
            return;
        }

        // Result of the note list opened from onItemClick, carrying the ids that were deleted
        // there.
        if (requestCode == 82) {
            removeDeletedNotes(data);
            refreshKnowledgeTree();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // If every entry is gone, the empty view takes over from the list.
                if (adapter.getItems().isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.GONE);
                }
            }

            return;
        }

        NotesBookListModel resultModel = data.getParcelableExtra("notesBean");
        if (resultModel == null) {
            return;
        }
        // Result 81 removes the matching note; any other code copies the image, text and update
        // time onto it in place.
        for (Iterator<NotesBookListModel> i = questionNotes.iterator(); i.hasNext();) {
            NotesBookListModel m = i.next();
            if (resultModel.getId() == m.getId()) {
                if (resultCode == 81) {
                    i.remove();
                } else {
                    m.setImageUrl(resultModel.getImageUrl());
                    m.setNote(resultModel.getNote());
                    m.setUpdateTime(resultModel.getUpdateTime());
                }
            }
        }

        // Only a deletion rebuilds the tree; an edit changes note objects in place without
        // notifying the adapter.
        if (resultCode == 81) {
            refreshKnowledgeTree();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (adapter.getItems().isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YQUserNoteKnowledgeTreeModel.KnowledgeListBean clickItem = adapter.getItem(position);
        // Sorts by descending update time, in place on the row's own list. Example: 100, 300, 200
        // becomes 300, 200, 100.
        Collections.sort(clickItem.getQuestionNotes(), new Comparator<NotesBookListModel>() {
            @Override
            public int compare(NotesBookListModel firstItem, NotesBookListModel secondItem) {
                return secondItem.getUpdateTime() - firstItem.getUpdateTime();
            }
        });
        // The note list activity reads this list in onCreate.
        MissionSession.getInstance().setNotesBookLists(clickItem.getQuestionNotes());
        ARouter.getInstance().build("/mine/note_book_list")
                .navigation(getActivity(), 82);
    }
}
