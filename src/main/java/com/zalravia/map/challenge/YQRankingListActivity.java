/*
 * Shows the ranking for one level of a chapter and lets the user start that level's questions from
 * the empty state. The mission, chapter and level ids arrive as intent extras and are resolved
 * against the user's cached maps before any list is set up. Rankings load in pages from the map
 * level repository: a refresh replaces the list and updates the user's own row, while load-more
 * appends, and each page's size decides whether more can be requested. The list's refresh state is
 * finished through a handler. Starting a challenge opens the question screen for a result that
 * this page passes straight back to its caller.
 */
package com.zalravia.map.challenge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRankingListAdapter;
import com.zalravia.base.view.YQRankListView;
import com.zalravia.base.view.YQXListView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQRank;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;

import app.core2.error.ApiError;
import app.user.UserSession;
import app.util.MissionSession;
import app.util.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 题库层级排名页面
 */
@Route(path = "/rank/list")
public class YQRankingListActivity extends YQBaseActivity
        implements YQXListView.XListViewListener, View.OnClickListener {

    /**
     * 每次取80条记录
     */
    private static final int PAGE_SIZE = 80;

    /**
     * Message codes for refreshHandler; both stop the refresh indicator, and they differ only in
     * whether load-more stays enabled.
     */
    private static final int MSG_FINISH_NO_MORE = 1;
    private static final int MSG_FINISH_HAS_MORE = 2;

    private YQMapLevelRepository mapLevelRepository;

    private YQRankListView rankListView;
    /**
     * Backing list shared with rankingAdapter; its size also gives the next page's start index.
     */
    private List<YQRank> rankList;
    private YQRankingListAdapter rankingAdapter;

    private YQMap map;
    private YQChapter chapter;
    private YQLevel level;

    /**
     * Read from the intent in init and passed unchanged to the rank request and to the question
     * screen.
     */
    private int missionId;
    private int chapterId;
    /**
     * Taken from the resolved chapter rather than from the intent, and sent with each rank
     * request.
     */
    private int realChapterId;

    private View emptyView;
    private View columnNameView;

    /**
     * The current user's row. Photo, uid and name are filled once in init; rank, time and counts
     * are filled on each refresh.
     */
    private YQRank myRank;

    /**
     * Finishing a list load goes through this main-thread handler, and onDestroy clears its queue
     * so no message reaches the list after the activity is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ListView加载完成
            switch (msg.what) {
                case MSG_FINISH_NO_MORE:
                    rankListView.stopRefresh();
                    rankListView.setHasMore(false);
                    break;
                case MSG_FINISH_HAS_MORE:
                    rankListView.stopRefresh();
                    rankListView.setHasMore(true);
                    break;
            }
        }
    };

    /**
     * Requests the questions for the current chapter and level. On success it hides the loading
     * indicator and opens the question screen with the returned questions and submit id.
     * Exceptions thrown while building the request are only printed.
     */
    private void loadQuestions() {
        showLoading();
        try {
            JSONArray array = new JSONArray();
            List<YQLevel> levels = chapter.getLevels();
            for (int i = 0; i < levels.size(); i++) {
                if (levels.get(i).getType() != 2) {
                    // 跳过类型为2的level
                    array.put(levels.get(i).getRealLevelId());
                }
            }
            Injection.provideMapLevelRepository().mapRoundLevelQuestion(map, new ArrayList<>(), chapter, level,
                    1, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                        @Override
                        public void onDataNotAvailable(ApiError error) {
                            // The loading indicator is left to showError here; hideLoading runs
                            // only on success.
                            showError(YQRankingListActivity.this, error);
                        }

                        @Override
                        public void onQuestionQueryLoaded(YQQuestionQueryModel allQuestionQuery) {
                            hideLoading();
                            navigateToQuestions(allQuestionQuery.getQuestions(), allQuestionQuery.getSubmitId());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendRankings(List<YQRank> recommendedModuleItems) {
        try {
            // A null page throws here; the exception is caught, and the finally block still
            // reports no more pages.
            rankList.addAll(recommendedModuleItems);
            rankingAdapter.setItems(rankList);
            rankingAdapter.notifyDataSetChanged();

            // If the list is empty after appending, the empty view with its challenge button is
            // shown and the column header and list are hidden.
            if (rankList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                columnNameView.setVisibility(View.GONE);
                rankListView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                columnNameView.setVisibility(View.VISIBLE);
                rankListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With PAGE_SIZE 80, a page of 80 keeps load-more enabled, while a page of 45, or a
            // null page, turns it off.
            if (recommendedModuleItems != null && recommendedModuleItems.size() >= PAGE_SIZE) {
                // 当前页的项数不小于SIZE，则说明还有下一页可以加载
                refreshHandler.sendEmptyMessage(MSG_FINISH_HAS_MORE);
            } else {
                refreshHandler.sendEmptyMessage(MSG_FINISH_NO_MORE);
            }
        }
    }

    /**
     * isRefresh restarts from the first record. needPROGRESS only controls the loading dialog,
     * which only the first load in init requests.
     */
    private void loadRankings(final boolean isRefresh, boolean needPROGRESS) {
        if (needPROGRESS) {
            showLoading();
        }
        int startIndex;
        if (isRefresh) {
            startIndex = 1;
        } else {
            // Start indexes are one-based, so with 80 rankings loaded the next request starts at
            // 81.
            startIndex = rankList.size() + 1;
        }
        mapLevelRepository.mapChapterRank(missionId, chapterId, level, startIndex, realChapterId,
                new YQMapLevelDataSource.GetMapChapterRankCallback() {
                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        showError(YQRankingListActivity.this, error);
                        // A failed request keeps load-more enabled, so the user can try the same
                        // page again.
                        refreshHandler.sendEmptyMessage(MSG_FINISH_HAS_MORE);
                    }

                    @Override
                    public void onMapChapterRankLoaded(YQRank myData, List<YQRank> recommendedListModule) {
                        hideLoading();
                        // The list is cleared only once the refresh response arrives, so the old
                        // rows stay visible while it loads.
                        if (isRefresh) {
                            rankList.clear();
                            // The user's own row is updated only when the response has a positive
                            // elapsed time; otherwise the row keeps its previous values.
                            if (myData != null && myData.getElapsedTime() > 0) {
                                myRank.setRank(myData.getRank());
                                myRank.setElapsedTime(myData.getElapsedTime());
                                myRank.setCorrectNumber(myData.getCorrectNumber());
                                // The total comes from the level's question count, not from the
                                // response.
                                myRank.setTotalNumber(level.getQuestions());
                                rankingAdapter.updateMyRank(myRank);
                            }
                        }
                        appendRankings(recommendedListModule);
                    }
                });
    }

    /**
     * 打开答题界面
     *
     * @param questions 题目列表
     * @param submitId  提交ID
     */
    private void navigateToQuestions(ArrayList<YQQuestion> questions, int submitId) {
        // The questions travel through the mission session; the route extras carry only ids, the
        // chapter name, the level type and the submit id.
        MissionSession.getInstance().setQuestionsAndSync(questions);
        // Opened for a result with request code 5, which onActivityResult matches. An empty
        // chapter name is replaced by the inherited invalidDataText.
        ARouter.getInstance()
                .build("/challenge_detail/question")
                .withString("INTENT_FORWARD_TAG", "YQLevelListActivity")
                .withInt("CHAPTER_ID", chapterId)
                .withString("CHAPTER_NAME", TextUtils.isEmpty(chapter.getName()) ? invalidDataText : chapter.getName())
                .withInt("LEVEL_ID", level.getId())
                .withInt("MISSION_ID", missionId)
                .withInt("LEVEL_TYPE", level.getType())
                .withInt("REAL_LEVEL_ID", level.getRealLevelId())
                .withInt("INTENT_SUBMIT_ID", submitId)
                .navigation(this, 5);
    }

    /**
     * Sets up the toolbar, resolves the map, chapter and level, wires the list and starts the
     * first ranking load. If the map or chapter is missing, it shows a toast and returns before
     * the list or adapter is created.
     */
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        setSideTextVisibility(View.VISIBLE);
        setSideTitleResId(R.string.time_to_refresh_rank_list);
        setTitleEnabled(false);
        TypedValue typedValue = new TypedValue();
        // Resolving a theme attribute yields the colour resource that the current theme assigns to
        // it.
        getTheme().resolveAttribute((R.attr.color_999999_7c7c7c), typedValue, true);
        setSideTextColor(typedValue.resourceId);

        mapLevelRepository = Injection.provideMapLevelRepository();

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
        final int levelId = getIntent().getIntExtra("LEVEL_ID", 0);

        map = YQUserMaps.getInstance().getMapById(missionId);
        if (map == null) {
            showToast(R.string.exception_data);
            return;
        }

        chapter = map.getChapterById(chapterId);
        if (chapter == null) {
            showToast(R.string.exception_data);
            return;
        }

        level = chapter.getLevelById(levelId);
        realChapterId = chapter.getRealChapterId();

        rankListView = (YQRankListView) findViewById(R.id.pass_ranking_listview);
        rankList = new ArrayList<YQRank>();
        rankingAdapter = new YQRankingListAdapter(this);
        rankingAdapter.setItems(rankList);
        rankListView.setAdapter(rankingAdapter);
        rankListView.setPullRefreshEnable(true);
        rankListView.setPullLoadEnable(true);
        rankListView.setFooterDividersEnabled(false);
        rankListView.setXListViewListener(this);
        // The header and footer are both inflated from the ranking row layout and handed to the
        // list as pinned views.
        View pinnedHeader = LayoutInflater.from(this).inflate(R.layout.item_ranking_list, rankListView, false);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_ranking_list, rankListView, false);
        rankListView.setPinnedHeaderView(pinnedHeader);
        rankListView.setPinnedFooterView(footerView);

        emptyView = findViewById(R.id.empty_view);
        // This button is the only view that registers this activity as its click listener, so
        // onClick always means starting the level's questions.
        emptyView.findViewById(R.id.tv_challenge).setOnClickListener(this);

        columnNameView = findViewById(R.id.column_name);

        myRank = new YQRank();
        UserSession userSession = UserSession.getInstance();
        myRank.setPhotoUrl(userSession.getPhotoUrl());
        // The uid is narrowed to an int from the session id.
        myRank.setUid((int) userSession.getId());
        myRank.setUsername(userSession.getUsername());

        // Only this first load shows the loading dialog; later pulls rely on the list's refresh
        // state instead.
        loadRankings(true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the question screen; its result is forwarded to this page's caller,
        // and the page closes.
        if (requestCode == 5) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window, and taps without a network connection, start
        // no request.
        if (checkFastClick()) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        loadQuestions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 2800);
        setContentView(R.layout.activity_map_ranking);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending finish messages so none touch the list after destruction.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more and pull-to-refresh both skip the loading dialog and finish through
        // refreshHandler.
        loadRankings(false, false);
    }

    @Override
    public void onRefresh() {
        loadRankings(true, false);
    }
}
