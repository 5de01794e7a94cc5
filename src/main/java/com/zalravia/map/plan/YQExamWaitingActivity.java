/*
 * Shows a waiting screen before an exam or review level and then routes to the test screen.
 * onCreate reads the current map and level list from the intent and session, creates the handler,
 * and calls init. init lays out one of three panels by level type, starts the handler's countdown
 * or progress animation, and fetches the exam data. The handler timers and the fetch callback run
 * in either order, and both can call navigateToPayMissionTest. Navigation is also gated by the
 * loaded payMissionData and by the shared progress views that both paths check and update.
 */
package com.zalravia.map.plan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.api.YQPayMissionData;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.map.paymission.paymissiontest.YQCircularProgressView;

import app.cache.HomeworkDao;
import app.core2.error.ApiError;
import app.event.EventPoster;
import app.router.RouteNavigator;
import app.util.AppRuntime;
import app.util.MissionSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/detail/exam_wait_page")
public class YQExamWaitingActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * Holds locally saved answers for a level, so an exam that was left partway can be resumed
     * with those answers.
     */
    private HomeworkDao questionStore;
    private YQMap map;
    public TextView progressText;
    private int levelIndex;
    private int reviewAgain;
    private ArrayList<YQLevel> levels;
    private int realChapterId;
    private YQChapter chapter;
    /**
     * Created in onCreate before init runs, because init posts messages to it right away.
     */
    public ExamWaitingHandler handler;
    /**
     * Countdown seconds shown on the first progress text; the handler lowers it by one per tick
     * until it reaches 0.
     */
    public int countdown = 3;
    private YQCircularProgressView progressView;
    private YQCircularProgressView secondProgressView;
    private TextView secondProgressText;
    private YQPayMissionData payMissionData;
    private TextView scoreText;
    private TextView reviewStartText;
    private TextView limitTimeText;
    private LinearLayout limitLayout;
    private TextView newDayTitleText;

    /**
     * Fetches the exam for the current map and level, then merges saved answers into it and stores
     * the questions in MissionSession. If a timer finished before this reply arrived, it also
     * completes the step that timer could not finish.
     */
    private void loadExamData() {
        Injection.provideLessonRepository().userGetImmerseExerciseLevel(map.getId(), levels.get(levelIndex).getRealLevelId(), reviewAgain, new YQICourseCallback<YQPayMissionData>() {
            @Override
            public void onSuccess(final YQPayMissionData data) {
                // A reply can arrive after the screen has been closed, so views and session state
                // are left alone in that case.
                if (isFinishing()) {
                    return;
                }
                payMissionData = data;
                hideLoading();
                // The time limit row shows only when the exam switch is on; getExamTime divided by
                // 60 gives whole minutes, so 150 shows as 2.
                if (data.getExam() != null) {
                    if (data.getExam().isExamSwitch()) {
                        limitLayout.setVisibility(View.VISIBLE);
                        limitTimeText.setText(String.valueOf(data.getExam().getExamTime() / 60));
                    } else {
                        limitLayout.setVisibility(View.GONE);
                    }
                    scoreText.setText(String.valueOf(data.getExam().getTotalScore()));
                }
                EventPoster.getInstance().postDestroyActivity();
                if (map != null && chapter != null) {
                    MissionSession.getInstance().setCurrentMap(map);
                    // Restores earlier progress by matching saved and fresh questions on id and
                    // copying the answer, correctness, answer time and timeout onto the fresh
                    // question. Unmatched fresh questions stay unanswered.
                    List<YQQuestion> pendingQuestions = questionStore.getPendingQuestions(map.getId(), chapter.getRealChapterId(),
                            levels.get(levelIndex).getRealLevelId());
                    if (!pendingQuestions.isEmpty()) {
                        for (YQQuestion oldQuestion : pendingQuestions) {
                            for (YQQuestion newQuestion : data.getQuestions()) {
                                if (oldQuestion.getId() == newQuestion.getId()) {
                                    newQuestion.setUserAnswer(oldQuestion.getUserAnswer());
                                    newQuestion.setCorrect(oldQuestion.getCorrect());
                                    newQuestion.setAnswerTime(oldQuestion.getAnswerTime());
                                    newQuestion.getUser_answer().setTimeout(oldQuestion.getUser_answer().getTimeout());
                                }
                            }
                        }
                    }
                    MissionSession.getInstance().setQuestions(data.getQuestions());
                    // Sort time is updated only when bought is not 1; both callbacks are empty, so
                    // the result is ignored.
                    if (map.getBought() != 1) {
                        updateSortTime();
                    }
                    // Handles a countdown that ended before the data arrived. The handler stops at
                    // countdown 0 with no data, leaving the text at "1". This block then shows
                    // "Go" and navigates one second later.
                    if (levels.get(levelIndex).getLevelType() == 8) {
                        if (getProgressText().getText().toString().equals("1")) {
                            getProgressText().setText("Go");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigateToPayMissionTest(data);
                                }
                            }, 1000);
                        }
                    } else if (levels.get(levelIndex).getLevelType() == 9) {
                        // For level type 9 the handler animates to 99 and waits for data. If that
                        // wait ended without data, progress sits at 99 or more, so this completes
                        // it to 100 and enables the review button.
                        if (getSecondProgressView().getProgress() >= 99) {
                            getSecondProgressText().setText("100");
                            getSecondProgressView().setProgress(100);
                            getReviewStartText().setText(getString(R.string.start_review));
                            getReviewStartText().setSelected(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                EventPoster.getInstance().postDestroyActivity();
                showToast(apiError.getMessage());
                finish();
                hideLoading();
            }
        });
    }

    private void updateSortTime() {
        Injection.provideMapsRepository().userUpdateSortTime(mapId, map.getBought() != 1, new YQMapsDataSource.TrialStatusMapCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    @SuppressLint("NewApi")
    private void init() {
        initToolbar();
        showHomeAsUp();
        if (map != null) {
            setTitleString(map.getName());
        }
        TextView title = findViewById(R.id.title);
        RelativeLayout examTest = findViewById(R.id.rl_exam_test);
        RelativeLayout test = findViewById(R.id.rl_test);
        RelativeLayout review = findViewById(R.id.rl_test_review);
        RelativeLayout content = findViewById(R.id.rl_content_detail);
        ImageView newTitleBg = findViewById(R.id.iv_new_day_title);
        TextView reviewContent = findViewById(R.id.tv_review_content);
        newDayTitleText = findViewById(R.id.tv_new_day_title);
        limitTimeText = findViewById(R.id.limit_time);
        scoreText = findViewById(R.id.score_count);
        progressView = findViewById(R.id.progress);
        secondProgressView = findViewById(R.id.progress1);
        progressText = findViewById(R.id.tv_progress);
        secondProgressText = findViewById(R.id.tv_progress1);
        reviewStartText = findViewById(R.id.tv_review_start);
        limitLayout = findViewById(R.id.ll_limit);
        reviewStartText.setSelected(false);
        if (map != null) {
            // Here chapter is looked up again from the map, so level names come from the session
            // map rather than the intent list.
            YQChapter chapter = map.getChapterByRealId(realChapterId);
            YQLevel level = chapter.getLevelByRealLevelId(levels.get(levelIndex).getRealLevelId());
            if (level != null) {
                title.setText("当前任务为：" + level.getName());
                int index = chapter.getSortNoTypeLevelList().indexOf(level);
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) content.getLayoutParams();
                // Example: the level at index 0 with type 8 gets the title and a 72dp top margin.
                // Index 0 with type 10, or any later index, gets 30dp and no title.
                if (index == 0) {
                    if (level.getLevelType() != 10) {
                        newDayTitleText.setVisibility(View.VISIBLE);
                        newTitleBg.setVisibility(View.VISIBLE);
                        contentParam.topMargin = AppRuntime.getInstance().dpToPxFromApp(72.0F);
                    } else {
                        newTitleBg.setVisibility(View.GONE);
                        newDayTitleText.setVisibility(View.GONE);
                        contentParam.topMargin = AppRuntime.getInstance().dpToPxFromApp(30.0F);
                    }
                } else {
                    newTitleBg.setVisibility(View.GONE);
                    newDayTitleText.setVisibility(View.GONE);
                    contentParam.topMargin = AppRuntime.getInstance().dpToPxFromApp(30.0F);
                }
                content.setLayoutParams(contentParam);
            }
        }
        findViewById(R.id.start).setOnClickListener(this);
        // When saved answers exist for this level, the start button text changes so the user knows
        // the exam will resume.
        if (map != null && !questionStore.getPendingQuestions(map.getId(), chapter.getRealChapterId(),
                levels.get(levelIndex).getRealLevelId()).isEmpty()) {
            ((TextView) findViewById(R.id.start)).setText(getString(R.string.continue_start_exam));
        }
        reviewStartText.setOnClickListener(this);
        // Level type 9 shows the review panel and starts the progress animation after 100 ms.
        // Level type 11 uses the historical-errors title and text.
        if (levels.get(levelIndex).getLevelType() == 9) {
            test.setVisibility(View.GONE);
            examTest.setVisibility(View.GONE);
            review.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(2, 100);
            if (levels.get(levelIndex).getType() == 11) {
                title.setText(getString(R.string.review_historical_errors));
                reviewContent.setText(getString(R.string.review_historical_errors_content));
            } else {
                reviewContent.setText(getString(R.string.task_waiting_content1));
            }
        } else if (levels.get(levelIndex).getLevelType() == 10) {
            test.setVisibility(View.GONE);
            examTest.setVisibility(View.VISIBLE);
            review.setVisibility(View.GONE);
        } else {
            test.setVisibility(View.VISIBLE);
            examTest.setVisibility(View.GONE);
            review.setVisibility(View.GONE);
            progressView.setProgress(100);
            // Any other level type shows the countdown panel with a full ring and sends message 1
            // at once. That tick shows "3", then "2" and "1" at 830 ms intervals.
            handler.sendEmptyMessageDelayed(1, 0);
        }
        // The fetch is started after the timers, so the data and the timers race. Each side checks
        // the other's state before navigating.
        loadExamData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTrackParam("page_id", 3500);
        setContentView(R.layout.activity_exam_waiting_room);
        map = MissionSession.getInstance().getCurrentMap();
        questionStore = new HomeworkDao();
        levelIndex = getIntent().getIntExtra("INTENT_CLICK_POSITION", 0);
        reviewAgain = getIntent().getIntExtra("INTENT_IS_REVIEW_AGAIN", 0);
        realChapterId = getIntent().getIntExtra("REAL_CHAPTER_ID", 0);
        levels = getIntent().getParcelableArrayListExtra("INTENT_LEVEL_LIST");
        // init needs the map for chapter lookups and titles, so without a session map the screen
        // closes before the handler or views are set up.
        if (map == null) {
            this.finish();
            return;
        }
        chapter = map.getChapterByRealId(realChapterId);
        handler = new ExamWaitingHandler(this);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                if (payMissionData != null) {
                    navigateToPayMissionTest(payMissionData);
                }
                break;
            case R.id.tv_review_start:
                // A tap is ignored while the review text still shows the loading hint, and also
                // while no exam data has been loaded.
                if (!reviewStartText.getText().toString().equals(getString(R.string.xlistview_header_hint_loading))) {
                    if (payMissionData != null) {
                        navigateToPayMissionTest(payMissionData);
                    }
                }
                break;
        }
    }

    /**
     * Opens the test screen with request code 10000 and passes most intent extras through
     * unchanged. It adds the loaded exam details, the map metadata and whether this chapter is the
     * last, and then closes this screen.
     */
    public void navigateToPayMissionTest(YQPayMissionData payMissionData) {
        RouteNavigator.getInstance().build("/detail/pay_mission_test")
                .withInt("FROM_TYPE", getIntent().getIntExtra("FROM_TYPE", 0))
                .withInt("MISSION_ID", getIntent().getIntExtra("MISSION_ID", 0))
                .withString("INTENT_FORWARD_TAG", getIntent().getStringExtra("INTENT_FORWARD_TAG"))
                .withString("TITLE_NAME", getIntent().getStringExtra("TITLE_NAME"))
                .withInt("REAL_CHAPTER_ID", realChapterId)
                .withString("CHAPTER_NAME", getIntent().getStringExtra("CHAPTER_NAME"))
                .withLong("REFUND_DATE", getIntent().getLongExtra("REFUND_DATE", 0))
                .withInt("REAL_LEVEL_ID", getIntent().getIntExtra("REAL_LEVEL_ID", 0))
                .withString("LEVEL_NAME", getIntent().getStringExtra("LEVEL_NAME"))
                .withBoolean("INTENT_IS_COMPLETED", getIntent().getBooleanExtra("INTENT_IS_COMPLETED", false))
                .withInt("INTENT_TOTAL_LEVEL_COUNT", getIntent().getIntExtra("INTENT_TOTAL_LEVEL_COUNT", 0))
                .withInt("CURRENT_INDEX", getIntent().getIntExtra("CURRENT_INDEX", 0))
                .withLong("START_TIME", getIntent().getLongExtra("START_TIME", 0))
                .withParcelable("INTENT_MATADATA", map.getMetaData())
                .withParcelable("INTENT_EXAM_LEVEL_DETAILS", payMissionData.getExam())
                .withBoolean("INTENT_IS_LAST", isLastChapter(map.getChapterData().indexOf(chapter)))
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                .navigation(this, 10000);
        finish();
    }

    /**
     * True when the chapter is at or beyond the last index. With 5 chapters, position 4 gives 4 <
     * 5, which is true, and position 3 gives 4 < 4, which is false.
     */
    public boolean isLastChapter(int chapterPosition) {
        return (map.getChapterData().size() - 1) < chapterPosition + 1;
    }

    public ExamWaitingHandler getHandler() {
        return handler;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public YQPayMissionData getPayMissionData() {
        return payMissionData;
    }

    public YQCircularProgressView getProgressView() {
        return progressView;
    }

    public YQCircularProgressView getSecondProgressView() {
        return secondProgressView;
    }

    public TextView getProgressText() {
        return progressText;
    }

    public TextView getSecondProgressText() {
        return secondProgressText;
    }

    public TextView getReviewStartText() {
        return reviewStartText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Message 1 drives the start countdown; any other message animates the review progress.
     */
    public static class ExamWaitingHandler extends Handler {
        public WeakReference<YQExamWaitingActivity> activityRef;
        private YQExamWaitingActivity activity;

        public ExamWaitingHandler(YQExamWaitingActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Delayed messages can arrive after the screen has started finishing, so they are
            // dropped then.
            if (activity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                // Each tick shows the current value before lowering it. With countdown 3 the texts
                // are "3", "2" and "1", and the fourth tick finds 0.
                if (activity.getCountdown() > 0) {
                    activity.getProgressText().setText(String.valueOf(activity.getCountdown()));
                    activity.setCountdown(activity.getCountdown() - 1);
                    activity.getHandler().sendEmptyMessageDelayed(1, 830);
                } else {
                    // With no data yet, nothing is rescheduled and the text stays "1", so the
                    // fetch callback finishes the navigation.
                    if (activity.getPayMissionData() != null) {
                        activity.getProgressText().setText("Go");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.navigateToPayMissionTest(activity.getPayMissionData());
                            }
                        }, 830);
                    }
                }
            } else {
                // Any other message animates the second ring to 99 over 3000 ms, then checks for
                // data after the same delay. If data is present it fills the ring to 100 and
                // enables the review start text; if not, the fetch callback does this later.
                activity.getSecondProgressView().animateProgressWithText(99, 3000, activity.getSecondProgressText());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.getPayMissionData() != null) {
                            activity.getSecondProgressText().setText("100");
                            activity.getSecondProgressView().animateProgressWithText(100, 100, activity.getSecondProgressText());
                            activity.getReviewStartText().setText(activity.getString(R.string.start_review));
                            activity.getReviewStartText().setSelected(true);
                        }
                    }
                }, 3000);
            }
        }
    }
}
