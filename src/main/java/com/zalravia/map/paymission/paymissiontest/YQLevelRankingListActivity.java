/*
 * Shows the ranking list for one level: mission, chapter and level ids come from the intent, and
 * the questions and chapter come from MissionSession. Ranks are requested only when at least one
 * question is objective; otherwise the empty layout shows at once. Ranks load in batches through
 * the lesson repository; the first batch also fills the user's own rank for the adapter's pinned
 * rows, and later batches append to rankList. The start-exam button checks the chapter's unlock
 * rules and either toasts why the level is locked or posts the exam event. A string event on RxBus
 * can close the screen.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQXListView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQRank;

import app.event.EventPoster;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.user.UserSession;
import app.util.MissionSession;
import app.util.TimeUtils;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@Route(path = "/rank/level_list")
public class YQLevelRankingListActivity extends YQBaseActivity implements
        YQXListView.XListViewListener, View.OnClickListener {

    /**
     * A batch shorter than this ends loading; a batch of exactly this size keeps load-more
     * enabled.
     */
    private static final int PAGE_SIZE = 80;
    private static final int FIRST_MODE = 1;
    private static final int SECOND_MODE = 2;

    private int levelId;
    private int missionId;
    private int realChapterId;

    /**
     * One list, owned here and given to the adapter: a first-page result clears it and every batch
     * appends to it.
     */
    private List<YQRank> rankList;
    private ArrayList<YQQuestion> questions;
    private boolean hasObjective;
    private YQLessonRepository lessonRepository;
    private YQLevelRankingListAdapter rankAdapter;
    private YQLevel level;
    /**
     * Picks between the level wording and the task wording in checkLockedAndToast; it starts false
     * and nothing in this class sets it.
     */
    private boolean unlockByLevel = false;

    private Disposable subscription;
    private YQChapter chapter;

    /**
     * The signed-in user's row: photo, uid and name come from UserSession in init, and the scores
     * come from the first page's own rank.
     */
    private YQRank myRank;

    //views
    private YQLevelRankListView rankListView;
    private RelativeLayout noDataLayout;
    private TextView emptyDescView;
    private TextView startExamView;
    private TextView topAttentionView;
    private LinearLayout columnNameLayout;

    private void checkObjectiveQuestions() {
        // The flag only ever turns on: one non-subjective question is enough, and an empty list
        // leaves it false.
        for (YQQuestion question : questions) {
            if (!question.isSubjective()) {
                hasObjective = true;
            }
        }
    }

    private void showRanks(List<YQRank> ranks) {
        try {
            // The empty check runs before the new batch is appended, so it covers both the batch
            // and what is already held; on a first page rankList was just cleared, so an empty
            // first page shows the empty layout.
            if (ranks.isEmpty() && rankList.isEmpty()) {
                columnNameLayout.setVisibility(View.GONE);
                topAttentionView.setVisibility(View.GONE);
                rankListView.setVisibility(View.GONE);
                emptyDescView.setText(getString(R.string.level_rank_empty));
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                topAttentionView.setVisibility(View.VISIBLE);
                columnNameLayout.setVisibility(View.VISIBLE);
                rankListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            rankList.addAll(ranks);
            rankAdapter.setItems(rankList);
            rankAdapter.notifyDataSetChanged();
            // A batch of 80 keeps load-more on, while 79 or 0 turns it off; the refresh indicator
            // is stopped either way.
            if (ranks.size() < PAGE_SIZE) {
                rankListView.stopRefresh();
                rankListView.setHasMore(false);
            } else {
                rankListView.stopRefresh();
                rankListView.setHasMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRanks(final boolean isFirstPage, boolean showProcessing) {
        if (showProcessing) {
            showProgressDialog(false);
        }

        int page;
        // The value sent as page is one past the number of ranks already held, not a page count:
        // after one full batch of 80, the next request sends 81.
        if (isFirstPage) {
            page = 1;
        } else {
            page = rankList.size() + 1;
        }
        // questions.size() goes with the request and is also stored later as the total number on
        // the user's own rank.
        lessonRepository.userLevelRank(missionId, realChapterId,
                levelId, page, questions.size(), new YQMapLevelDataSource.GetMapChapterRankCallback() {

                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        // On failure the list and its headings are hidden and the empty layout is
                        // shown, even if earlier batches had loaded.
                        YQBaseActivity activity = YQLevelRankingListActivity.this;
                        activity.handleError(activity, error);
                        topAttentionView.setVisibility(View.GONE);
                        columnNameLayout.setVisibility(View.GONE);
                        rankListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onMapChapterRankLoaded(YQRank paramRank, List<YQRank> ranks) {
                        hideProgress();
                        // A null own rank shows the start-exam button; a non-null one on the first
                        // page is copied field by field into myRank before the adapter refreshes
                        // its pinned rows.
                        if (paramRank == null) {
                            startExamView.setVisibility(View.VISIBLE);
                        }
                        if (isFirstPage) {
                            // Clearing only on the first page makes pull-to-refresh replace the
                            // list, while load-more appends to it.
                            rankList.clear();
                            if (paramRank != null) {
                                myRank.setRank(paramRank.getRank());
                                myRank.setElapsedTime(paramRank.getElapsedTime());
                                myRank.setCorrectNumber(paramRank.getCorrectNumber());
                                myRank.setScore(paramRank.getScore());
                                myRank.setTotalNumber(questions.size());
                                rankAdapter.updateHeaderFooter(myRank);
                            }
                        }
                        showRanks(ranks);
                    }
                });
    }

    private boolean checkLockedAndToast() {
        boolean isLocked = false;
        // Only a completed status of 0 can count as locked; any other status returns false with no
        // toast.
        if (level.getCompletedStatus() == 0) {
            // Every unlock type except 3 shows its toast and then falls through, so the method
            // returns true.
            if (chapter.getUnlockType() == 0) {
                //定时解锁
                if (!unlockByLevel) {
                    //章节
                    showToastNow("本任务" + TimeUtils.getInstance().formatChineseDateShort(chapter.getUnlockTime()) +
                            "0点解锁，请耐心等待～");
                } else {
                    //环节
                    showToastNow("完成前一环节才能解锁本环节哟～");
                }
            } else if (chapter.getUnlockType() == 1) {
                //前置条件解锁
                if (unlockByLevel) {
                    //环节
                    showToastNow("完成前一环节才能解锁本环节哟～");
                } else {
                    showToastNow("完成前一任务才能解锁本任务哟～");
                }
            } else if (chapter.getUnlockType() == 3) {
                //已解锁
                return isLocked;
            } else {
                //混合条件
                if (!unlockByLevel) {
                    boolean is24HourReached = TimeUtils.getInstance().
                            isSameDayAsNowUnlock(chapter.getUnlockTime());
                    boolean isUnlockOnFuture = TimeUtils.getInstance().
                            isUnlockAfterToday(chapter.getUnlockTime());

                    // If either TimeUtils check on the chapter's unlock time is true, the toast
                    // asks the user to finish the previous task; otherwise it names the date the
                    // task unlocks.
                    if (is24HourReached || isUnlockOnFuture) {
                        showToastNow("完成前一任务才能解锁本任务哟～");
                    } else {
                        showToastNow("本任务" + TimeUtils.getInstance().formatChineseDateShort(chapter.getUnlockTime()) +
                                "0点解锁，请耐心等待～");
                    }
                } else {
                    //环节
                    showToastNow("完成前一环节才能解锁本环节哟～");
                }
            }
            isLocked = true;
        }
        return isLocked;

    }

    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        lessonRepository = Injection.provideLessonRepository();
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // Missing id extras default to 0.
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        realChapterId = getIntent().getIntExtra("REAL_CHAPTER_ID", 0);
        levelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        questions = MissionSession.getInstance().getRenderableQuestions();
        level = getIntent().getParcelableExtra("INTENT_LEVEL_BEAN");
        chapter = MissionSession.getInstance().getChapter();
        // Must run after questions is read, because the hasObjective result decides at the end of
        // init whether ranks load at all.
        checkObjectiveQuestions();

        topAttentionView = findViewById(R.id.top_attention);
        emptyDescView = findViewById(R.id.tv_empty_desc);
        startExamView = findViewById(R.id.start_exam);
        startExamView.setOnClickListener(this);
        columnNameLayout = findViewById(R.id.column_name);
        noDataLayout = findViewById(R.id.rl_no_data);
        rankListView = findViewById(R.id.pass_ranking_listview);
        rankList = new ArrayList<>();

        rankAdapter = new YQLevelRankingListAdapter(this);
        rankAdapter.setItems(rankList);
        // The adapter is set before the pinned views, because the list view passes those views on
        // to the adapter it received here.
        rankListView.setAdapter(rankAdapter);
        rankListView.setPullRefreshEnable(true);
        rankListView.setPullLoadEnable(true);
        rankListView.setFooterDividersEnabled(false);
        rankListView.setXListViewListener(this);

        // Header and footer inflate the same row layout; the list is given as parent for layout
        // params, but the views are not attached.
        rankListView.setPinnedHeaderView(LayoutInflater.from(YQLevelRankingListActivity.this)
                .inflate(R.layout.item_ranking_list, rankListView, false));
        rankListView.setPinnedFooterView(LayoutInflater.from(YQLevelRankingListActivity.this)
                .inflate(R.layout.item_ranking_list, rankListView, false));
        // myRank is created before the first load so the first-page callback has an object to
        // fill.
        myRank = new YQRank();
        UserSession userSession = UserSession.getInstance();
        myRank.setPhotoUrl(userSession.getPhotoUrl());
        myRank.setUid((int) userSession.getId());
        myRank.setUsername(userSession.getUsername());
        if (hasObjective) {
            loadRanks(true, true);
        }else {
            topAttentionView.setVisibility(View.GONE);
            columnNameLayout.setVisibility(View.GONE);
            rankListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // Every String posted on the bus reaches this consumer, and only "DESTROY_ACTIVITY" closes
        // the screen.
        subscription = RxBus.getInstance().
                toObservable(String.class).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        if (s.equals("DESTROY_ACTIVITY")) {
                            finish();
                        }
                    }
                });
        RxSubscriptions.addSubscription(subscription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        init();
    }

    /**
     * A pull refresh reloads from the first page and replaces the list, without the progress
     * dialog.
     */
    @Override
    public void onRefresh() {
        //Towards top
        loadRanks(true, false);
    }

    /**
     * Load-more requests the batch after the ranks already held and appends it.
     */
    @Override
    public void onLoadMore() {
        loadRanks(false, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_exam) {
            // The exam starts only if the level is not locked: it resets the map level page to 1,
            // sets the exam source, shows the progress dialog and posts the question-bank event
            // through EventPoster.
            if (!checkLockedAndToast()) {
                MissionSession.getInstance().setMapLevelPage(1);
                MissionSession.getInstance().setExamSource(2);
                showProgressDialog(false);
                EventPoster.getInstance().postQuestionBankPlanAgain();
            }
        }
    }
}
