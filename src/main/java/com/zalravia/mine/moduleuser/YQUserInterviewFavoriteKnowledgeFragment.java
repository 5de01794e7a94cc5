/*
 * Shows the user's saved interview favorites as a three-level tree of map, chapter and level
 * entries, flattened into one ListView, and launches practice for a chosen level. Data loads
 * lazily, once, when the view exists and the page is visible. Clicking a map or chapter entry
 * expands or collapses it by inserting or removing its children right after it in the shared
 * favoriteList. Clicking a level either fetches its favorite questions in batches before opening
 * the explain screen, or opens the recruitment detail screen. When that screen returns, practised
 * favorites are dropped and counts are recomputed up the tree.
 */
package com.zalravia.mine.moduleuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQFavorite;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelQuestions;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserInterviewFavorite;
import com.zalravia.logicprocessor.model.user.YQUserInterviewFavoriteCountModel;
import com.zalravia.logicprocessor.model.user.YQUserInterviewFavoriteDetailsModel;
import com.zalravia.logicprocessor.model.user.YQUserInterviewFavoriteMap;
import com.zalravia.mine.adapter.YQUserInterviewFavoriteKnowledgeListAdapter;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.cache.QuestionDatabase;
import app.permission2.util.ClickGuard;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Row clicks are wired in only after the first load succeeds with a non-empty list, so
 * favoriteList, adapter and questions are non-null whenever onItemClick runs.
 */
public class YQUserInterviewFavoriteKnowledgeFragment extends YQBaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private View emptyView;
    private View rootView;

    private static final int PAGE_SIZE = 300;// 每次只批量处理300个
    /**
     * Index into the batch list for the next question request. It is shared across the chain of
     * asynchronous callbacks in loadQuestionBatch and reset to 0 by startFavoriteFlow.
     */
    private int batchIndex;

    /**
     * Cleared by tryLoadData and never set back in this class, so the first fetch runs at most
     * once per fragment instance.
     */
    private boolean pendingLoad = true;

    /**
     * Mirrors the last visibility hint. A load can start only while this is true.
     */
    private boolean visibleToUser = false;

    /**
     * Flat list backing the adapter. Expanded children sit directly after their parent, so list
     * positions match ListView positions.
     */
    private List<YQUserInterviewFavorite> favoriteList;

    private YQUserInterviewFavoriteKnowledgeListAdapter adapter;

    /**
     * Questions gathered across all batches for the current level, read by openInterviewExplain
     * once the last batch arrives.
     */
    private ArrayList<YQQuestion> questions;

    private YQUserInterviewFavorite selectedFavorite;
    /**
     * The map, chapter and level of the last clicked level entry. startRecruitTest,
     * openInterviewExplain and onActivityResult read them.
     */
    private YQUserInterviewFavoriteMap map;
    private YQChapter chapter;
    private YQLevel level;

    /**
     * Set in onAttach. Attaching to any other activity type fails the cast with
     * ClassCastException.
     */
    private YQUserFavoriteKnowledgeActivity hostActivity;

    /**
     * Label passed to the recruitment detail screen. It is set on each startRecruitTest call.
     */
    private String examTypeName = "";

    private YQUserInterviewFavoriteCountModel countModel;

    public YQUserInterviewFavoriteKnowledgeFragment() {
    }

    /**
     * No arguments are needed, but an empty Bundle is still attached.
     */
    public static YQUserInterviewFavoriteKnowledgeFragment newInstance() {
        YQUserInterviewFavoriteKnowledgeFragment fragment = new YQUserInterviewFavoriteKnowledgeFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        hostActivity = (YQUserFavoriteKnowledgeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_favorite_knowledge, null);

        listView = rootView.findViewById(R.id.list_view);
        emptyView = rootView.findViewById(R.id.empty_view);

        // Covers the case where the visibility hint arrived before the view existed. Without this
        // call, a page that is already visible would never load.
        tryLoadData();

        return rootView;
    }

    /**
     * Called by a pager when the page is shown or hidden. It may run before onCreateView, which is
     * why tryLoadData also checks rootView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            tryLoadData();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * All three conditions must hold: visible, view created, not loaded yet. Whichever of
     * onCreateView or setUserVisibleHint completes the set triggers the single load.
     */
    private void tryLoadData() {
        if (this.visibleToUser && rootView != null && pendingLoad) {
            pendingLoad = false;
            loadMapFavoriteCount();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0) {
            return;
        }

        // Reads the flat list directly, so the position must match favoriteList, which the adapter
        // is given in full.
        YQUserInterviewFavorite favorite = favoriteList.get(position);

        // Level type 1 entries load their chapter children on first click and toggle afterwards.
        // Type 2 entries only toggle their children. Type 3 entries start practice.
        switch (favorite.getLevelType()) {
            case 1:
                // No chapter data means the children were never fetched. loadChapterFavorites
                // requests them and inserts them after this position.
                if (favorite.getMap().getChapterData() == null) {
                    loadChapterFavorites(favorite, position);
                } else {
                    // Collapsing removes every descendant, so a chapter that is open under this
                    // map is also reset and removed.
                    if (favorite.isHasExpand()) {
                        // 关闭
                        favorite.setHasExpand(false);

                        collapseFavorites(favorite.getFavorites());
                        adapter.notifyDataSetChanged();
                    } else {
                        // 展开
                        favorite.setHasExpand(true);

                        // Example: a map at position 2 with three chapters puts them at positions
                        // 3 to 5, and the third is flagged as last.
                        List<YQUserInterviewFavorite> result = favorite.getFavorites();
                        int last = result.size() - 1;
                        if (last < 0) {
                            return;
                        }
                        result.get(last).setLast(true);
                        favoriteList.addAll(position + 1, result);

                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            // Chapter children are already in memory, so no request is made. Expand and collapse
            // use the same steps as the map case.
            case 2:
                if (favorite.isHasExpand()) {
                    // 关闭
                    favorite.setHasExpand(false);
                    collapseFavorites(favorite.getFavorites());
                } else {
                    // 展开
                    favorite.setHasExpand(true);

                    List<YQUserInterviewFavorite> result = favorite.getFavorites();
                    int last = result.size() - 1;
                    if (last < 0) {
                        return;
                    }
                    result.get(last).setLast(true);
                    favoriteList.addAll(position + 1, result);
                }
                adapter.notifyDataSetChanged();
                break;

            // Stores the clicked entry's map, chapter and level in fields, because the later
            // asynchronous steps and onActivityResult read them.
            case 3:
                map = favorite.getMap();
                chapter = favorite.getChapter();
                level = favorite.getLevel();

                // The local YQMap shadows the field, so the id is read through this.map. A map
                // missing from the app-state cache is fetched and cached first.
                YQMap map = AppStateUtils.getInstance().getMap(this.map.getMapId());
                if (map != null) {
                    // Maps where isCertificateAndType is true take the batch question path that
                    // ends in the explain screen (request code 0). All others open the recruitment
                    // detail screen (request code 1).
                    if (favorite.getMap().isCertificateAndType()) {
                        startFavoriteFlow(favorite.getLevel().getFavorites());
                    } else {
                        startRecruitTest(favorite.getMap().isCertificate());
                    }
                } else {
                    loadMapThenStart(favorite, this.map.getMapId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code 0 is the explain screen and 1 is the recruitment detail screen. Only a
     * RESULT_OK with data changes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        List<Integer> questionIds = data.getIntegerArrayListExtra("INTENT_QUESTION_IDS");
        // From the explain screen, results without answered question ids are ignored. From the
        // recruitment screen, the id list may be absent.
        if (requestCode == 0 && (questionIds == null || questionIds.isEmpty())) {
            return;
        }

        int realLevelId = data.getIntExtra("REAL_LEVEL_ID", 0);
        if (realLevelId == 0) {
            return;
        }

        if (map == null) {
            return;
        }
        // 移除已经刷题的内容
        for (YQUserInterviewFavorite favorite : favoriteList) {
            // Only level entries carry a level, and only the one whose real level id matches the
            // returned id is updated.
            if (favorite.getLevel() == null) {
                continue;
            }
            if (favorite.getLevel().getRealLevelId() != realLevelId) {
                continue;
            }
            Iterator<YQFavorite> iterator = level.getFavorites().iterator();
            while (iterator.hasNext()) {
                YQFavorite question = iterator.next();
                // Non-certificate maps drop every favorite in the returned level. Certificate maps
                // drop the answered question ids. Those that are not also isCertificateAndType
                // additionally drop every favorite matching the level id.
                if (!favorite.getMap().isCertificate()) {
                    // 招聘
                    if (question.getRealLevelId() == realLevelId) {
                        iterator.remove();
                    }
                } else {
                    // 考证
                    if (questionIds != null && questionIds.contains(question.getQuestionId())) {
                        iterator.remove();
                    } else if (!favorite.getMap().isCertificateAndType()) {
                        // 考编
                        if (question.getRealLevelId() == realLevelId) {
                            iterator.remove();
                        }
                    }
                }
            }
            // The level's new favorite count becomes the entry's count, which the roll-up below
            // sums.
            level.setFavoritesCount(level.getFavorites().size());
            favorite.setCount(level.getFavoritesCount());
        }

        // 更新收藏的各个层级的收藏总数
        for (YQUserInterviewFavorite map : favoriteList) {
            // The loop variables map, chapter and level shadow the fields of the same names inside
            // this block. Only map entries whose children are loaded are recounted.
            if (!map.isMapFavorite()) {
                continue;
            }
            if (map.getFavorites().isEmpty()) {
                continue;
            }

            // Example: levels with counts 2 and 0 in one chapter and 3 in another give chapter
            // counts 2 and 3 and a map count of 5.
            int mapCount = 0;

            for (YQUserInterviewFavorite chapter : map.getFavorites()) {
                int chapterCount = 0;

                for (YQUserInterviewFavorite level : chapter.getFavorites()) {
                    chapterCount += level.getCount();
                }
                chapter.setCount(chapterCount);

                mapCount += chapterCount;
            }
            map.setCount(mapCount);

            // Zero-count children are pruned only after the sums are computed, so an emptied level
            // still adds its 0 first.
            for (YQUserInterviewFavorite chapter : map.getFavorites()) {
                removeEmptyFavorites(chapter.getFavorites());
            }
            removeEmptyFavorites(map.getFavorites());
        }

        // Removes every zero-count row from the visible list as well, including a map whose
        // favorites are all gone.
        Iterator<YQUserInterviewFavorite> iterator = favoriteList.iterator();
        while (iterator.hasNext()) {
            YQUserInterviewFavorite item = iterator.next();
            if (item.getCount() == 0) {
                iterator.remove();
            }
        }

        // The adapter exists only if the first load returned entries. Once the list is emptied,
        // the empty view replaces it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (favoriteList.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets descendants depth first and then removes this level's entries from the flat list.
     * removeAll drops every entry equal to one of them.
     */
    private void collapseFavorites(List<YQUserInterviewFavorite> favorites) {
        for (YQUserInterviewFavorite item : favorites) {
            item.setHasExpand(false);
            collapseFavorites(item.getFavorites());
        }

        favoriteList.removeAll(favorites);
    }

    /**
     * Prunes zero-count entries from a child list in place through its iterator, which avoids
     * ConcurrentModificationException.
     */
    private void removeEmptyFavorites(List<YQUserInterviewFavorite> favorites) {
        Iterator<YQUserInterviewFavorite> iterator = favorites.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCount() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Requests the map's favorite detail and inserts the resulting chapters after the clicked
     * position. The entry is marked expanded only on success.
     */
    private void loadChapterFavorites(final YQUserInterviewFavorite favorite, final int position) {
        showLoading(true);

        Injection.provideUserRepository().userInterviewMapFavoriteDetail(favorite.getMap(), new YQICourseCallback<YQUserInterviewFavoriteDetailsModel>() {
            @Override
            public void onSuccess(YQUserInterviewFavoriteDetailsModel object) {
                hideLoadingDialog();

                List<YQUserInterviewFavorite> results;
                // The model builds the chapter list differently for certificate-and-type maps and
                // for the others.
                if (favorite.getMap().isCertificateAndType()) {
                    results = object.getChapterFavoriteList(favorite);
                } else {
                    results = object.getRecruitChapterFavoriteList(favorite);
                }

                favorite.setHasExpand(true);

                // Like the in-memory expand, this flags the final chapter as last before inserting
                // the block after the parent.
                results.get(results.size() - 1).setLast(true);
                favoriteList.addAll(position + 1, results);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                showError(error);
            }
        });
    }

    /**
     * Fetches full question data for a level's favorites, 300 ids per request, one request after
     * another. After the last batch it opens the explain screen.
     */
    private void startFavoriteFlow(List<YQFavorite> favorites) {

        if (!NetworkHelper.isNetworkAvailable()) {
            hostActivity.showNoNetworkToast();
            return;
        }
        // A rapid repeat tap is rejected with a toast, before any state is cleared or a request is
        // sent.
        if (ClickGuard.isFastClick()) {
            hostActivity.showToast(R.string.fast_text);
            return;
        }

        // Results from an earlier level must not mix with this one, because openInterviewExplain
        // matches everything in questions.
        questions.clear();

        hostActivity.showLoading();

        // The batch cursor must restart at 0 before the first loadQuestionBatch call, because the
        // recursion reads and advances it.
        batchIndex = 0;
        List<JSONArray> batches = splitIntoBatches(favorites);
        if (batches.isEmpty()) {
            hostActivity.hideLoading();
            return;
        }
        loadQuestionBatch(batches);
    }

    /**
     * Opens the recruitment detail screen for the stored level, with request code 1, so its result
     * returns to onActivityResult.
     */
    private void startRecruitTest(boolean mapIsCertificate) {

        if (!NetworkHelper.isNetworkAvailable()) {
            hostActivity.showNoNetworkToast();
            return;
        }

        // 考证面试
        if (mapIsCertificate) {
            examTypeName = "考证面试";
        } else {
            examTypeName = "考编面试";
        }

        // Records this level as the last one opened for the map in the local question store before
        // leaving.
        QuestionDatabase.getInstance().saveLastRealLevelId(map.getMapId(), level.getRealLevelId());

        ARouter.getInstance().build("/mission/rectuitment_detail")
                .withInt("MISSION_ID", map.getMapId())
                .withInt("CHAPTER_ID", chapter.getRealChapterId())
                .withInt("INTENT_TEXT_BOOK_ID", chapter.getTextBookId())
                .withInt("REAL_LEVEL_ID", level.getRealLevelId())
                .withString("LEVEL_NAME", level.getName())
                .withBoolean("IS_FAVORITE", true)
                .withString("INTENT_FROM_INTERVIEW_TEST_MAP_NAME_CHANNEL", examTypeName)
                .withBoolean("INTENT_FROM_INTERVIEW_TEST_MAP", mapIsCertificate)
                .withInt("FROM_TYPE", 20)
                .withParcelable("INTENT_CONSULT", map.getConsult())
                .withIntegerArrayList("AD_LIST", map.getAdIds())
                .withBoolean("INTENT_CAN_TRY", level.isCanTry())
                .navigation(hostActivity, 1);
    }

    /**
     * Loads the level's exercise data, links each fetched question to its favorite, and opens the
     * explain screen with request code 0. The questions travel through MissionSession, not the
     * intent.
     */
    private void openInterviewExplain() {

        Injection.provideMapLevelRepository().mapLevelQuestions(map.getMapId(), level.getRealLevelId(), false, new YQICourseCallback<YQMapLevelQuestions>() {
            @Override
            public void onSuccess(YQMapLevelQuestions object) {
                // Matches by question id. A fetched question that is a favorite is flagged and
                // attached to its favorite, so the level can build its question list.
                for (YQQuestion question : questions) {
                    for (YQFavorite favorite : level.getFavorites()) {
                        if (favorite.getQuestionId() == question.getId()) {
                            question.setBigFavorite(true);
                            favorite.setQuestion(question);
                        }
                    }
                }

                // Newest first: the comparator puts the larger update time first. Example: times
                // 100 and 200 are ordered 200, 100.
                Collections.sort(level.getFavorites(), new Comparator<YQFavorite>() {
                    @Override
                    public int compare(YQFavorite o1, YQFavorite o2) {
                        return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
                    }
                });

                // The explain screen reads these session values, so they must be set before
                // navigation.
                MissionSession.getInstance().setInterviewQuestions(level.getFavoriteQuestions(object.getExercise()));
                MissionSession.getInstance().setCurrentLevel(level);

                ARouter.getInstance().build("/mission/interview_explain")
                        .withInt("MISSION_ID", map.getMapId())
                        .withInt("REAL_LEVEL_ID", level.getRealLevelId())
                        .withInt("FROM_TYPE", 20)
                        .withBoolean("INTENT_FROM_INTERVIEW_FAVORITE", true)
                        .withParcelable("INTENT_CONSULT", level.getMetadata().getLevelsConsult())
                        .navigation(hostActivity, 0);
                // The loading indicator stays up from startFavoriteFlow through every batch and
                // this request, and is hidden only here or on an empty result.
                hostActivity.hideLoading();
            }

            @Override
            public void onFailure(ApiError error) {
                hostActivity.handleApiError(hostActivity, error);
            }
        });
    }

    /**
     * Requests the batch at batchIndex and, on success, appends it and recurses for the next
     * batch. Requests therefore run strictly in order, and openInterviewExplain runs once after
     * the final batch.
     */
    private void loadQuestionBatch(final List<JSONArray> batches) {

        Injection.provideMapLevelRepository().getQuestionByIds(batches.get(batchIndex), new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                hostActivity.hideLoading();
            }

            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> result) {
                // An empty or null batch ends the chain. The toast names the network as the cause
                // only when the device is offline.
                if (result == null || result.isEmpty()) {
                    hostActivity.hideLoading();
                    if (!NetworkHelper.isNetworkAvailable()) {
                        hostActivity.showNoNetworkToast();
                        return;
                    }
                    hostActivity.showToast(R.string.exception_data);
                    return;
                }

                questions.addAll(result);
                batchIndex++;
                if (batchIndex < batches.size()) {
                    loadQuestionBatch(batches);
                } else {
                    openInterviewExplain();
                }
            }
        });
    }

    /**
     * Splits the favorites' question ids into JSON arrays of at most PAGE_SIZE ids, keeping their
     * order. An empty input gives no batches.
     */
    private List<JSONArray> splitIntoBatches(List<YQFavorite> favorites) {

        if (favorites.isEmpty()) {
            return new ArrayList<>();
        }

        // 计算批次数量，向上取整
        int totalQuestions = favorites.size();
        int batchSize = PAGE_SIZE;
        // Ceiling division. Example: 650 ids give 650/300 = 2 plus 1 for the remainder of 50, so 3
        // batches.
        int numBatches = totalQuestions / batchSize + (totalQuestions % batchSize == 0 ? 0 : 1);

        List<JSONArray> batches = new ArrayList<>(numBatches);
        int startIndex = 0;
        int batchEnd = 0;

        // For 650 ids, batch 0 stops at j = 300 (300 % 300 == 0), batch 1 starts at 300 and stops
        // at 600 (600 % 600 == 0), and batch 2 takes 600 to 649.
        for (int i = 0; i < numBatches; i++) {
            batchEnd = i + 1;
            JSONArray batch = new JSONArray();

            // 遍历当前批次的问题，并加入到batch数组中
            for (int j = startIndex; j < favorites.size(); j++) {
                // 如果达到了批次大小或者到达了最后一个问题，则结束当前批次的遍历
                if (j != 0 && (j % (batchEnd * batchSize) == 0)) {
                    // Keeps the index that ended the batch, so the next batch starts with that id
                    // rather than skipping it.
                    startIndex = j;
                    break;
                }
                batch.put(favorites.get(j).getQuestionId());
                startIndex = j;
            }
            batches.add(batch);
        }

        return batches;
    }

    /**
     * Fetches the top-level favorite list and builds the adapter. On failure it shows the empty
     * view, and shows the error only when it carries a message.
     */
    private void loadMapFavoriteCount() {
        showLoading(true);

        Injection.provideUserRepository().userInterviewMapFavoriteCount(new YQICourseCallback<YQUserInterviewFavoriteCountModel>() {
            @Override
            public void onSuccess(YQUserInterviewFavoriteCountModel object) {
                hideLoadingDialog();

                countModel = object;
                // Replaces the list with the server's top-level entries. Children are inserted
                // into it later as rows expand.
                favoriteList = object.getMapFavoriteList();
                if (favoriteList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    adapter = new YQUserInterviewFavoriteKnowledgeListAdapter(hostActivity);
                    listView.setOnItemClickListener(YQUserInterviewFavoriteKnowledgeFragment.this);
                    adapter.setItems(favoriteList);

                    listView.setAdapter(adapter);

                    // Created here, so questions exists only after a successful non-empty load,
                    // which is also the only case with click handling.
                    questions = new ArrayList<>();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();

                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                // An error with an empty message leaves only the empty view, with no message
                // shown.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showError(error);
                }
            }
        });
    }

    /**
     * Fetches a map missing from the app-state cache, stores it there, and then takes the same
     * branch as a cache hit in onItemClick.
     */
    private void loadMapThenStart(YQUserInterviewFavorite favorite, int mapId) {
        Injection.provideMapsRepository().mapQuery(mapId, new YQMapsDataSource.GetMapQueryCallback() {
            @Override
            public void onMapQueryLoaded(YQMap result) {
                hideLoadingDialog();

                // Caching it lets a later click on any level of this map skip the query.
                AppStateUtils.getInstance().putMap(result);

                if (favorite.getMap().isCertificateAndType()) {
                    startFavoriteFlow(favorite.getLevel().getFavorites());
                } else {
                    startRecruitTest(favorite.getMap().isCertificate());
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                showError(error);
            }
        });
    }
}
