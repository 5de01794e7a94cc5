/*
 * Runs a timed question test: questions taken from MissionSession are shown one per page in a
 * ViewPager, and answers posted by each page's web content are scored, persisted and used to
 * advance the pager. onCreate reads the intent extras, then loadExamDataImpl calls init, which
 * builds the views and adapter, seeds per-category score totals and starts two java.util.Timer
 * tasks. A once-per-second task posts messages to TimerHandler, which accumulates elapsed seconds
 * and, in exam mode, counts down the remaining time; a 20 ms task fills the per-question progress
 * bar and submits an empty answer when the question's time runs out. submitAnswer records the time
 * spent, scores the answer into answerMap and categoryScores and saves a pending record through
 * HomeworkDao, then moves on. After the last question, submitAnswerSheet builds the JSON payload
 * and opens the answer sheet with request code 10000, and onActivityResult either exits or resumes
 * the test at a chosen question.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQExamTimeOutDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQChooseAnswer;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQGapFilling;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapMetaData;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionChapterInfoSaveBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.mistakedetail.YQExerciseExplainDetailBaseActivity;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.AnswerTracker;
import app.util.QuestionSelector;
import app.util.LocalStore;
import app.util.DelayedTrigger;
import app.util.AppSettings;
import app.util.OrientationController;
import app.util.OssUploader2;
import app.mission.popup.FontZoomTouchListener;
import app.mission.popup.RotationLockObserver;
import app.event.EventPoster;
import app.push.PushTagManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.cache.DraftRecordStore;
import app.cache.HomeworkDao;
import app.cache.QuestionDao;
import app.cache.QuestionDatabase;
import app.cache.SubjectAnswerStore;
import app.cache.VideoEvaluationCache;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/detail/pay_mission_test")
public class YQPayMissionTestActivity extends YQExerciseExplainDetailBaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener,
        RotationLockObserver.RotationListener, OrientationController.OrientationCallback {

    /**
     * Message codes handled by TimerHandler: MSG_PAGE_DELAY comes from goToNextQuestion, and the
     * other two are sent once per second by ElapsedTickTask.
     */
    private static final int MSG_PAGE_DELAY = 0;
    private static final int MSG_ELAPSED_TICK = 1;
    private static final int MSG_EXAM_TICK = 2;
    /**
     * The elapsed-seconds counter is written to HomeworkDao when it is a multiple of this value;
     * at one tick per second, that is every ten seconds.
     */
    private static final int SAVE_EVERY_TICKS = 10;
    /**
     * Scale of the per-question progress bar: progress = timePassed * 2000 / timeLimitMs, so 30000
     * ms passed of a 60000 ms limit gives 1000, a half-filled bar.
     */
    private static final int PROGRESS_MAX = 2000;
    /**
     * Per-question limit in milliseconds, used when the metadata gives a question time limit of 0.
     */
    private static final int DEFAULT_TIME_LIMIT_MS = 60000;
    /**
     * Amount added to timePassed on each run of ProgressTimerTask; it equals the task's 20 ms
     * period, so timePassed tracks milliseconds spent on the question.
     */
    private static final int TICK_INCREMENT = 20;
    private static final int PROGRESS_FULL = 2000;

    /**
     * Set when the user taps the cancel-timer button and reset by initViews; updateTimerButton
     * uses it to decide whether an answered question still shows its progress bar.
     */
    private boolean timerCancelClicked;
    private int realChapterId;
    /**
     * True while the pause overlay is up; ProgressTimerTask stops advancing while it is set,
     * because pauseExam cancels only the elapsed task.
     */
    private boolean paused;
    private int realLevelId;
    /**
     * Parsed from the INTENT_EXTRA_STRING JSON and left null when that extra is empty; when
     * present, its score rate scales every score in submitAnswerSheet.
     */
    private YQExam exam;
    private String levelName;
    /**
     * Exam settings passed in by the caller; when isExamSwitch() is true, the test counts down
     * timerSeconds from the exam time and shows the time-out dialog at zero.
     */
    private YQExam examLevelDetails;
    private int currentIndex;
    /**
     * Holds the user_answer array and stats that submitAnswerSheet sends to the answer sheet;
     * restartExam replaces it with an empty object.
     */
    private JSONObject submitResult;
    private int totalLevelCount;
    /**
     * Scored answer per question, keyed by the question id as a string; the insertion order of
     * LinkedHashMap fixes the order of the user_answer array in the submitted payload.
     */
    private LinkedHashMap<String, JSONObject> answerMap;
    private String chapterName;
    private ViewPager questionPager;
    private boolean completed;
    YQPayMissionPagerTestAdapter pagerAdapter;
    private SubjectAnswerStore subjectAnswerStore;
    private Handler handler;
    private int totalQuestions;
    /**
     * One JSON object per question category with myScore, totalScore, type and subjective; the
     * AnswerTracker calls update myScore, and submitAnswerSheet sums the objects.
     */
    private LinkedHashMap<String, JSONObject> categoryScores;
    /**
     * Device clock in seconds when the questions were loaded; use_time in the payload is the
     * current device seconds minus this value.
     */
    private long startTimeSeconds;
    /**
     * Server time at which the current answer-time slice began; each answer or page change adds
     * now minus this value to a question's answer time, then moves it to now.
     */
    public long lastTimestamp;
    private String titleName;
    private HomeworkDao homeworkDao;
    private int startPage;
    /**
     * Seconds counted by MSG_ELAPSED_TICK in this session; it is always saved added to startTime,
     * so time carried in from earlier sessions is kept.
     */
    private long accumulatedSeconds;
    /**
     * Seconds already spent on this level before this screen opened, read from the START_TIME
     * extra.
     */
    private long startTime;
    private Timer elapsedTimer;
    private Timer progressTimer;
    private Timer delayTimer;
    private ElapsedTickTask elapsedTask;
    private ProgressTimerTask progressTask;
    private int mockMakeUp;
    private int currentPosition;
    private YQMapMetaData metaData;
    private TextView timeText;
    /**
     * Remaining exam seconds while exam mode is on; it is decremented each tick and saved with
     * saveLimitTime so a later visit can resume the countdown.
     */
    private int timerSeconds;
    private YQQuestion currentQuestion;
    /**
     * True while the answer sheet is open or after the exam has timed out; it stops the exam
     * countdown and keeps onStop from pausing the test.
     */
    private boolean navigatingToSheet;
    private ProgressBar progressBar;
    /**
     * Milliseconds spent on the current question's progress bar; it is copied into the question
     * with setTimePassed so each page resumes its own bar.
     */
    private int timePassed;
    /**
     * While true, ProgressTimerTask does not advance; it is set when the web page submits an
     * answer or a question times out, and cleared when a page is selected or a delayed page move
     * runs.
     */
    public boolean timeoutSuppressed;
    /**
     * Per-question limit in milliseconds, set by startProgressTimer; it is the divisor when
     * progress is computed.
     */
    private int timeLimitMs;
    private TextView cancelTimerText;
    /**
     * Whether the user has turned the per-question timer off; it is derived from a stored
     * preference in updateTimerButton, and while true the progress bar is hidden and never
     * advances.
     */
    private boolean timerCancelled;
    private DelayedPageTask delayedPageTask;
    /**
     * Counts questions flagged as doubtful each time markUnansweredAsTimeout runs.
     */
    private int doubtCount;
    private YQDraftDialog draftDialog;
    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    private RotationLockObserver rotationLockObserver;
    public OrientationController orientationController;
    /**
     * Last positionOffsetPixels seen in onPageScrolled; starting at -1 makes the first non-zero
     * offset count as forward.
     */
    private int lastPageOffset = -1;
    /**
     * Direction of the last swipe; onPageSelected uses it to decide which neighbouring page's
     * gap-filling answer to flush.
     */
    private boolean scrollingForward = true;
    /**
     * Set on any pager scroll-state change and cleared when returning to a chosen question from
     * the answer sheet; onPageSelected does its answer and time bookkeeping only while it is set.
     */
    private boolean userScrolling = false;
    public int count = 0;
    /**
     * Remembers that the draft dialog was open when the activity paused, so resumeExam reopens it.
     */
    private boolean draftShownOnPause = false;
    private boolean fromHomeworkSheet = false;
    public boolean fixErrorInProgress = false;
    /** Material of the question last laid out; the pager keeps the split while it stays the same. */
    public int currentMaterialId;
    /**
     * True while the device is in landscape; onBackPressed then leaves full-screen video instead
     * of pausing.
     */
    public boolean landscape = false;
    /**
     * Set after the first submitted answer.
     */
    private boolean hasAnswered = false;
    //拦截暂停页的触摸事件
    private View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Static and holding the activity only through a WeakReference, so queued messages do not keep
     * a finished activity alive. It is built with the no-argument Handler constructor in onCreate,
     * so messages from the Timer threads are handled on the main thread, where views may be
     * touched.
     */
    public static class TimerHandler extends Handler {
        public WeakReference<YQPayMissionTestActivity> activityRef;

        public TimerHandler(YQPayMissionTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //延时显示下一页
                case MSG_PAGE_DELAY:
                    try {
                        // In single-and-explain mode the learner stays on the answered question,
                        // so no page move happens.
                        if (activityRef.get().metaData.isSingleAndExplainJudge()) {
                            return;
                        }
                        //移动下一页
                        activityRef.get().updateProgressFromTime();
                        // The page moves only if the pager is still just before the target; if the
                        // user swiped elsewhere during the 100 ms delay, their choice is kept.
                        if (activityRef.get().questionPager.getCurrentItem() == msg.arg1 - 1) {
                            activityRef.get().scrollToPage(msg.arg1, true);
                        }
                        // Re-enables the progress task, which was suppressed when the answer
                        // arrived, so the next question's bar starts filling.
                        activityRef.get().timeoutSuppressed = false;
                        // The open draft belongs to the previous question, so it is saved and
                        // closed before the next page is used.
                        if (activityRef.get().draftDialog != null && activityRef.get().draftDialog.isShowing()) {
                            activityRef.get().draftDialog.saveAndDismiss();
                            activityRef.get().draftDialog.dismiss();
                            activityRef.get().draftDialog = null;
                        }
                        //显示倒计时弹框
                        if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_CANCEL_COUNTDOWN", false)
                                && !(Boolean) msg.obj) {
                            activityRef.get().showCancelCountdown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //累计用户花费的时间
                case MSG_ELAPSED_TICK:
                    try {
                        // Example: with startTime 120, the tenth tick makes accumulatedSeconds 10,
                        // and 130 is saved as the level's elapsed time.
                        activityRef.get().accumulatedSeconds++;
                        if (activityRef.get().accumulatedSeconds % SAVE_EVERY_TICKS == 0L) {
                            activityRef.get().homeworkDao.updateElapsedTimeByLevel(
                                    activityRef.get().missionId, activityRef.get().realChapterId,
                                    activityRef.get().realLevelId,
                                    activityRef.get().accumulatedSeconds + activityRef.get().startTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //考试模式题目限制时间
                case MSG_EXAM_TICK:
                    // The countdown only runs in exam mode, and pauses while the current question
                    // is answered or timed out or while the answer sheet is showing.
                    if (activityRef.get().examLevelDetails != null && activityRef.get().examLevelDetails.isExamSwitch()) {
                        if (!TextUtils.isEmpty(activityRef.get().currentQuestion.getUserAnswer())
                                || activityRef.get().currentQuestion.getUser_answer().isTimeout()
                                || activityRef.get().navigatingToSheet) {
                            break;
                        }
                        if (activityRef.get().examLevelDetails.isExamSwitch()) {
                            // Each tick removes one second and saves the new remaining time, so
                            // leaving the screen keeps the countdown where it was.
                            activityRef.get().timerSeconds--;
                            activityRef.get().homeworkDao.saveLimitTime(
                                    activityRef.get().missionId, activityRef.get().realChapterId,
                                    activityRef.get().realLevelId, activityRef.get().timerSeconds);
                        } else {
                            activityRef.get().timerSeconds++;
                        }

                        // Example: at timerSeconds 1 this tick makes it 0; the value is clamped,
                        // further ticks are blocked by navigatingToSheet, all tasks are cancelled
                        // and the time-out dialog leads to submission.
                        if (activityRef.get().examLevelDetails.isExamSwitch() && activityRef.get().timerSeconds < 1) {
                            activityRef.get().timerSeconds = 0;
                            activityRef.get().navigatingToSheet = true;
                            activityRef.get().cancelTimers();
                            activityRef.get().showTimeOutDialog();
                            activityRef.get().hideCancelCountdown();
                        }
                        activityRef.get().timeText.setText(activityRef.get().getString(
                                activityRef.get().examLevelDetails.isExamSwitch() ? R.string.time_limit_left
                                        : R.string.time_used,
                                TextSpanUtils.getInstance().formatMinuteSecondChinese(activityRef.get().timerSeconds)));
                    }
                    break;
            }
        }
    }

    private void hideNewTopicLayout() {
        newTopicLayout.setVisibility(View.GONE);
    }

    /**
     * Loads the questions from MissionSession and, if there are any, sets tracking parameters,
     * restores doubt flags, calls init and fixes the timing baselines; with a null or empty list
     * it shows an error toast and finishes.
     */
    private void loadExamDataImpl() {
        this.questions = MissionSession.getInstance().getRenderableQuestions();
        if (this.questions != null && !this.questions.isEmpty()) {
            try {
                YQMap currentMap = MissionSession.getInstance().getCurrentMap();
                YQChapter currentChapter;
                YQLevel currentLevel;
                int levelType;
                if (currentMap != null
                        && (currentChapter = currentMap.getChapterByRealId(this.realChapterId)) != null
                        && (currentLevel = currentChapter.getLevelByRealLevelId(this.realLevelId)).getLevelType() != 8) {
                    // The tracked level_type is 0 when the map or chapter is missing or the level
                    // type is 8, 1 when the level type is 9, and 2 for any other level type.
                    levelType = currentLevel.getLevelType() == 9 ? 1 : 2;
                } else {
                    levelType = 0;
                }
                this.setTrackParam("real_level_id", this.realLevelId);
                this.setTrackParam("level_type", levelType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.updatePageProgress(1);

            // Doubt marks are stored per mission and question id in QuestionDao, so flags set in
            // an earlier session reappear.
            for (int q = 0; q < this.questions.size(); ++q) {
                YQQuestion initTime = this.questions.get(q);
                initTime.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(this.missionId, initTime.getId()));
            }

            // init creates questionPager, so it has to run before the current item is read below.
            this.init();
            // Two baselines are kept: server time for per-question answer times and device seconds
            // for the total use_time.
            this.lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
            this.startTimeSeconds = System.currentTimeMillis() / 1000L;
            // A plain question gets the new-topic overlay, which also cancels the progress task so
            // the question cannot time out.
            if (QuestionSelector.getInstance().isPlainQuestion(this.questions.get(this.questionPager.getCurrentItem()))) {
                this.showNewTopicLayout();
            } else {
                this.hideNewTopicLayout();
            }
            return;
        }
        this.showToast(R.string.unknown_error);
        this.finish();
    }

    //按题型初始化得分统计
    private void buildCategoryScores() {
        try {
            answerMap = new LinkedHashMap<>();
            categoryScores = new LinkedHashMap<>();
            LinkedHashMap<String, JSONObject> knowledgeScores = new LinkedHashMap<>();

            JSONObject scoreObj;
            for (int index = 0; index < questions.size(); index++) {
                YQQuestion q = questions.get(index);
                scoreObj = new JSONObject();
                if (!categoryScores.containsKey(q.getCategory())) {
                    scoreObj.put("myScore", 0.0D);
                    scoreObj.put("totalScore", 0.0D);
                    scoreObj.put("type", q.getCategory());
                    scoreObj.put("subjective", q.isSubjective());
                    categoryScores.put(q.getCategory(), scoreObj);
                }
                if (!TextUtils.isEmpty(q.getKnowledge())
                        && !knowledgeScores.containsKey(q.getKnowledge())) {
                    JSONObject knowledges = new JSONObject();
                    knowledges.put("score", 0);
                    knowledges.put("type", q.getKnowledge());
                    knowledgeScores.put(q.getKnowledge(), scoreObj);
                }
                double totalScore = categoryScores.get(q.getCategory()).optDouble("totalScore");
                // The running total is rounded with the decimal_format2 pattern before the next
                // score is added; for example, scores "2" and "3.5" in one category give a
                // totalScore of 5.5.
                double total = Double.parseDouble(new DecimalFormat(getString(R.string.decimal_format2))
                        .format(totalScore));
                categoryScores.get(q.getCategory()).put("totalScore", total
                        + (TextUtils.isEmpty(q.getScore()) ? 0.0D : Double.parseDouble(q.getScore())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //布局初始化
    private void initViews() {
        // Rebuilds the orientation helpers and leaves them stopped and unregistered.
        resetControllers();
        VideoEvaluationCache.getInstance().clear();
        newTopicLayout = (RelativeLayout) findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = (Button) findViewById(R.id.btn_challenge_new_topic);
        findViewById(R.id.layout_pause_info).setOnTouchListener(blockTouchListener);
        timeText = (TextView) findViewById(R.id.text_time);
        cancelTimerText = (TextView) findViewById(R.id.cancel_timer_task);
        progressBar = (ProgressBar) findViewById(R.id.progress_timer);
        progressBar.setMax(PROGRESS_MAX);
        questionPager = (ViewPager) findViewById(R.id.pager_exam_exercise);
        favoriteView = (TextView) findViewById(R.id.btn_favorite);
        pagerAdapter = new YQPayMissionPagerTestAdapter(
                this, questions, metaData, orientationController, rotationLockObserver);
        questionPager.setAdapter(pagerAdapter);
        questionPager.addOnPageChangeListener(this);
        TextView name = (TextView) findViewById(R.id.pause_level_name);
        name.setText(levelName);
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, value, true);
        // Passing false restores the remaining exam time saved for this level instead of starting
        // from the full exam time.
        refreshTimeLimit(false);

        timerCancelClicked = false;
        updateTimerButton();
        currentQuestion = questions.get(startPage);
        if (startPage > 0) {
            scrollToPage(startPage, true);
            //答案存在，隐藏进度条
            if (currentQuestion.getUser_answer().isTimeout()
                    || !TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                progressBar.setVisibility(View.GONE);
            }
        }
        //设置字号
        int questionPage = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        AppStateUtils.getInstance().setHasSetSize(false);
        //重新设置字号要刷新页面
        if (questions.size() >= 3) {
            pagerAdapter.updatePage(0, questionPage);
            pagerAdapter.updatePage(1, questionPage);
            pagerAdapter.updatePage(2, questionPage);
        } else {
            if (questions.size() == 2) {
                pagerAdapter.updatePage(0, questionPage);
                pagerAdapter.updatePage(1, questionPage);
            } else if (questions.size() == 1) {
                pagerAdapter.updatePage(0, questionPage);
            }
        }
        //设置第一条没答过的题为首题
        for (int q = 0; q < questions.size(); q++) {
            if (TextUtils.isEmpty(questions.get(q).getUserAnswer())) {
                currentQuestion = questions.get(q);
                questionPager.setCurrentItem(q);
                break;
            }
        }
        //更新收藏视图
        updateFavoriteView(questions.get(questionPager.getCurrentItem()).getFavorite() == 1);
    }

    /**
     * Opens the answer sheet with request code 10000, which onActivityResult handles.
     * IS_ANSWER_FINISHED is true unless the metadata is origin-judge or not-set. The flag set
     * afterwards stops the exam countdown and keeps onStop from pausing the test while the sheet
     * is in front.
     */
    private void navigateToAnswerSheet(String submitJson, int mockGroupId, int mockExamId, long endTime,
                                       long answerLength, String name, String courseName, long useTime) {
        ARouter.getInstance().build("/explain/variety_answer_sheet").withInt("FROM_TYPE", 23)
                .withBoolean("IS_ANSWER_FINISHED", !metaData.isOriginJudge() && !metaData.isNotSet())
                .withString("INTENT_EXAM_SUBMIT", submitJson).withString("INTENT_EXTRA_STRING", "")
                .withInt("MOCK_GROUP_ID", mockGroupId).withInt("MOCK_EXAM_ID", mockExamId)
                .withInt("INTENT_MOCK_MAKE_UP", mockMakeUp).withInt("UNANSWERED_COUNT", totalQuestions)
                .withLong("END_TIME", endTime)
                .withLong("ANSWER_LENGTH", answerLength)
                .withLong("REFUND_DATE", getIntent().getLongExtra("REFUND_DATE", 0L)).withString("TITLE_NAME", name)
                .withBoolean("INTENT_HOMEWORK_DOING", true).withString("INTENT_COURSE_NAME", courseName)
                .withBoolean("INTENT_ISFROM_HOMERESULT", true).withLong("INTENT_USE_TIME", useTime)
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeworkSheet).withInt("MISSION_ID", missionId)
                .withInt("REAL_CHAPTER_ID", realChapterId).withInt("REAL_LEVEL_ID", realLevelId)
                .withInt("INTENT_TOTAL_LEVEL_COUNT", totalLevelCount)
                .withInt("CURRENT_INDEX", currentIndex).withString("MISSION_NAME", titleName)
                .withString("CHAPTER_NAME", chapterName)
                .withString("LEVEL_NAME", levelName).withParcelable("INTENT_EXAM_LEVEL_DETAILS", examLevelDetails)
                .withBoolean("INTENT_IS_LAST", getIntent().getBooleanExtra("INTENT_IS_LAST", false))
                .navigation(this, 10000);
        navigatingToSheet = true;
    }

    /**
     * Posts the plan-finish event and opens the question bank; callers use it when the pay-mission
     * night flag is set, right before finishing.
     */
    private void openQuestionBank() {
        EventPoster.getInstance().postQuestionBankPlanFinish();
        ARouter.getInstance().build("/question/bank").withInt("MISSION_ID", missionId)
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation(this);
    }

    /**
     * Stores the questions in MissionSession for the result screen, opens it and then finishes
     * this activity.
     */
    private void openTestResult() {
        MissionSession.getInstance().setQuestions(questions);
        ARouter.getInstance().build("/detail/pay_mission_test_result").withInt("FROM_TYPE", 23)
                .withInt("MISSION_ID", missionId)
                .withInt("REAL_CHAPTER_ID", realChapterId).withInt("REAL_LEVEL_ID", realLevelId)
                .withInt("INTENT_TOTAL_LEVEL_COUNT", totalLevelCount)
                .withInt("CURRENT_INDEX", currentIndex).withString("MISSION_NAME", titleName)
                .withString("CHAPTER_NAME", chapterName)
                .withString("LEVEL_NAME", levelName).withLong("REFUND_DATE", getIntent().getLongExtra("REFUND_DATE", 0L))
                .withBoolean("FROM_TYPE", true)
                .withBoolean("INTENT_IS_LAST", getIntent().getBooleanExtra("INTENT_IS_LAST", false))
                .withParcelable("INTENT_EXAM_LEVEL_DETAILS", examLevelDetails).navigation(this, 10000);
        finish();
    }

    //去掉首尾引号
    private String stripQuotes(String value) {
        return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }

    /**
     * For the last index the whole sheet is submitted. Otherwise currentQuestion moves to the next
     * question at once, and the page itself changes 100 ms later through MSG_PAGE_DELAY. Example:
     * with 5 questions, index 4 submits and index 2 moves to page 3.
     */
    private void goToNextQuestion(int index, boolean isClickTo) {
        fixErrorInProgress = false;
        if (index == totalQuestions - 1) {
            submitAnswerSheet();
        } else {
            int next = index + 1;
            currentQuestion = questions.get(next);
            Message message = Message.obtain();
            message.what = MSG_PAGE_DELAY;
            message.arg1 = next;
            message.obj = isClickTo;
            handler.sendMessageDelayed(message, 100L);
        }
    }

    /**
     * Same time accounting as submitAnswer, but scored through applyScoringWithUserScore and with
     * no page move; the pending record is flagged as timed out when the answer is empty.
     */
    private void recordAnswerAt(String userAnswer, int isCorrect, int currentPos) {
        YQQuestion question = questions.get(currentPos);
        long answerTime = TimeUtils.getInstance().getCurrentServerTime() - lastTimestamp + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        answerMap.put(String.valueOf(question.getId()),
                AnswerTracker.getInstance().applyScoringWithUserScore(question, isCorrect, lastTimestamp, userAnswer,
                        categoryScores, answerMap));
        saveAnswerRecord(question, userAnswer, isCorrect, answerTime, TextUtils.isEmpty(userAnswer) ? 1 : 0);
        homeworkDao.updateElapsedTimeByLevel(missionId, realChapterId, realLevelId, startTime + accumulatedSeconds);
    }

    /**
     * Shows the saved time of currentQuestion; for example, 15000 ms of a 60000 ms limit sets
     * progress 500 of 2000.
     */
    private void updateProgressFromTime() {
        timePassed = currentQuestion.getTimePassed();
        progressBar.setProgress(timePassed * PROGRESS_MAX / timeLimitMs);
    }

    /**
     * Ignores a page beyond the list and does nothing before the pager or the questions exist.
     */
    private void scrollToPage(int page, boolean smoothScroll) {
        if (questionPager != null && questions != null) {
            if (page >= questions.size()) {
                return;
            }
            if (smoothScroll) {
                questionPager.setCurrentItem(page);
            } else {
                questionPager.setCurrentItem(page, false);
            }
        }
    }

    /**
     * Cancels the running progress task so a question that cannot be answered here never times
     * out, and hides the overlay's continue button.
     */
    private void showNewTopicLayout() {
        if (progressTask != null) {
            progressTask.cancel();
        }
        newTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    /**
     * The retain choice reports progress and finishes while keeping the pending answers; the other
     * choice first erases pending records, elapsed and limit time, doubt marks, stored subjective
     * answers and homework drafts, so the level starts fresh next time.
     */
    private void showSaveExitDialog() {
        showAlertDialog(R.string.schedule_of_work,
                getString(R.string.save_homework_progress_then_continue1),
                R.string.retain, R.string.without_retain,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveProgress(true);
                        dialog.dismiss();
                        if (MissionSession.getInstance().isPayMissionNight()) {
                            openQuestionBank();
                        }
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveProgress(false);
                        homeworkDao.deletePendingByLevel(missionId, realChapterId, realLevelId);
                        homeworkDao.updateElapsedTimeByLevel(missionId, realChapterId, realLevelId, 0L);
                        homeworkDao.saveLimitTime(missionId, realChapterId, realLevelId, 0);
                        QuestionDao.getInstance().removeExamDoubts(missionId);
                        for (int q = 0; q < questions.size(); q++) {
                            subjectAnswerStore.deleteAnswer(questions.get(q).getId(), 3);
                        }
                        DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + missionId);
                        dialog.dismiss();
                        if (MissionSession.getInstance().isPayMissionNight()) {
                            openQuestionBank();
                        }
                        finish();
                    }
                });
    }

    /**
     * The tag check keeps a second time-out dialog from being added. commitAllowingStateLoss is
     * used because this runs from a timer tick, which may come after the activity state was saved.
     */
    private void showTimeOutDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YQExamTimeOutDialog dialog = new YQExamTimeOutDialog();
        if (!dialog.isAdded() && fragmentManager.findFragmentByTag("examTimeOutDialog") == null) {
            transaction.add(dialog, "examTimeOutDialog");
        }
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
        dialog.setDismissListener(new YQExamTimeOutDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                // Charges the time since the last slice to the question that was on screen when
                // the exam ran out, so it is included in the submission.
                if (questionPager != null) {
                    int currentItem = questionPager.getCurrentItem();
                    if (currentItem <= questions.size() - 1) {
                        YQQuestion question = questions.get(currentItem);
                        long answerTime = TimeUtils.getInstance().getCurrentServerTime() - lastTimestamp
                                + question.getAnswerTime();
                        question.setAnswerTime(answerTime);
                        question.getUser_answer().setElapsedTime((int) answerTime);
                    }
                }
                syncTimeThenSubmit();
            }
        });
    }

    //启动进度条
    private void startProgressTimer() {
        // The metadata limit is in seconds and 0 means none was given; for example, 45 becomes
        // 45000 ms and 0 becomes 60000 ms. The Timer is reused and a new task is scheduled every
        // 20 ms starting now.
        int questionTimeLimit = metaData.getQuestionTimeLimit();
        timeLimitMs = questionTimeLimit == 0 ? DEFAULT_TIME_LIMIT_MS : questionTimeLimit * 1000;
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        progressTask = new ProgressTimerTask();
        progressTimer.schedule(progressTask, 0L, 20L);
    }

    /**
     * Moves on two seconds after the answer instead of after 100 ms; onPageSelected cancels this
     * task if the user swipes first.
     */
    private void scheduleDelayedPage(int index) {
        if (delayTimer == null) {
            delayTimer = new Timer();
        }
        delayedPageTask = new DelayedPageTask(index);
        delayTimer.schedule(delayedPageTask, 2000L);
    }

    //每秒计时一次
    private void startElapsedTimer() {
        if (elapsedTimer == null) {
            elapsedTimer = new Timer();
        }
        elapsedTask = new ElapsedTickTask();
        elapsedTimer.schedule(elapsedTask, 0L, 1000L);
    }

    //提交填空题答案
    private void submitGapFilling(final int index) {
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            recordAnswerAt("", 0, index);
            return;
        }
        try {
            pagerAdapter.submitAnswers(index, new YQPayPagerAdapterError.ResultCallback() {
                @Override
                public void onResult(String result) {
                    // A null result means there is nothing to record for that page.
                    if (result == null) {
                        return;
                    }
                    YQGapFilling filling = new YQGapFilling();
                    try {
                        // If parsing throws, the blank YQGapFilling created above is recorded; if
                        // parsing returns null, nothing is recorded.
                        filling = YQGsonUtils.fromJson(stripQuotes(result).replace("\\", ""), YQGapFilling.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (filling != null) {
                        recordAnswerAt(YQGsonUtils.toJson(filling.getAnswer()), filling.getCorrect() + 1, index);
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Marks every unanswered question as timed out before sending, so the server receives a flag
     * for every question. On success it opens the result screen and deletes the stored subjective
     * answers; on failure it passes the error to the shared handler.
     */
    private void submitHomework() {
        markUnansweredAsTimeout();
        Injection.provideLessonRepository().userImmerseExerciseSubmit(
                missionId, realChapterId, realLevelId, questions,
                examLevelDetails, new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        YQPayMissionTestActivity.this.handleApiError(
                                YQPayMissionTestActivity.this, error);
                    }

                    @Override
                    public void onSuccess() {
                        openTestResult();
                        for (int q = 0; q < questions.size(); q++) {
                            subjectAnswerStore.deleteAnswer(questions.get(q).getId(), 3);
                        }
                    }
                });
    }

    //保存测试记录
    private void saveAnswerRecord(
            YQQuestion question, String userAnswer,
            int isCorrect, long timeUsed, int timeout) {
        homeworkDao.savePendingRecordByLevel(missionId, question.getId(),
                userAnswer, isCorrect, timeUsed, timeout,
                realChapterId, realLevelId);
    }

    /**
     * Shows the loading state and starts the upload chain at the first image; uploadImageAt and
     * PhotoUploadCallback then go through the list one item at a time.
     */
    private void uploadSelectedImages(final List<LocalMedia> selectList) {
        showLoading();
        if (!selectList.isEmpty()) {
            uploadImageAt(0, selectList.get(0), selectList);
        }
    }

    /**
     * Called on time-out: zeroing the counter and suppressing the task stops the timeout from
     * firing again on the same question.
     */
    private void resetTimePassed() {
        timePassed = 0;
        timeoutSuppressed = true;
    }

    //初始化
    private void init() {
        totalQuestions = questions.size();
        //计算时间
        elapsedTimer = new Timer();
        progressTimer = new Timer();
        delayTimer = new Timer();
        homeworkDao = new HomeworkDao();
        subjectAnswerStore = new SubjectAnswerStore();
        initViews();
        buildCategoryScores();
        //启动计时
        startElapsedTimer();
        //启动进度条
        startProgressTimer();
    }

    //取消计时器
    private void cancelTimers() {
        if (elapsedTask != null) {
            elapsedTask.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (delayedPageTask != null) {
            delayedPageTask.cancel();
        }
    }

    //取消计时器按钮
    private void toggleTimerCancel() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        showAlertDialog(R.string.restart,
                timerCancelled
                        ? getString(R.string.restart_challenge_by_open_timer)
                        : getString(R.string.restart_challenge_by_cancel_timer),
                R.string.sure,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
                        // The value is written before the flag is flipped: turning a cancelled
                        // timer back on stores 1, which updateTimerButton reads as running.
                        LocalStore.getInstance().putInt("PREFERENCE_HAS_CLICK_CANCLE_TIMER",
                                timerCancelled ? 1 : 2);
                        timerCancelled = !timerCancelled;
                        //删除保存的草稿
                        for (YQQuestion questionDetail : questions) {
                            DraftRecordStore.getInstance().deleteDraft("DRAFT_TYPE_HOMEWORK"
                                            + missionId + realChapterId + realLevelId,
                                    String.valueOf(questionDetail.getId()));
                        }
                        updateTimerButton();
                        restartExam();
                    }
                },
                null);
    }

    //继续做题
    private void resumeExam() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        paused = false;
        startElapsedTimer();
        if (draftDialog == null && draftShownOnPause) {
            draftDialog = new YQDraftDialog(this);
            draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()),
                    "DRAFT_TYPE_HOMEWORK" + missionId + realChapterId + realLevelId);
            draftDialog.showWithAnimation();
        }
    }

    //暂停做题
    private void pauseExam() {
        hideSoftInput(this.getWindow().getDecorView().getWindowToken());
        paused = true;
        hideCancelCountdown();
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
        if (!homeworkDao.getPendingQuestions(missionId, realChapterId, realLevelId).isEmpty()) {
            updateExitText();
        }
        //更新经历时间
        homeworkDao.updateElapsedTimeByLevel(missionId, realChapterId,
                realLevelId, accumulatedSeconds + startTime);
        homeworkDao.saveLimitTime(missionId, realChapterId, realLevelId, timerSeconds);
        elapsedTask.cancel();
        if (!timerCancelled && !LocalStore.getInstance()
                .getBoolean2("PREFERENCE_CANCEL_COUNTDOWN", false)) {
            showCancelTimerGuide();
        } else {
            hideCancelTimerGuide();
        }
    }

    //重新做题
    private void restartExam() {
        //重置分
        for (YQQuestion ps : questions) {
            ps.setUserAnswer("");
            ps.setUserScore(getString(R.string.decimal_format5));
            ps.setCorrect(0);
            ps.getUser_answer().setTimeout(0);
            ps.getUser_answer().setLongAnswer("");
            ps.setTimePassed(0);
            ps.setHasDoubt(false);
        }
        timePassed = 0;
        paused = false;
        cancelTimers();
        homeworkDao.deletePendingByLevel(missionId, realChapterId, realLevelId);
        homeworkDao.updateElapsedTimeByLevel(missionId, realChapterId, realLevelId, 0L);
        QuestionDao.getInstance().removeExamDoubts(missionId);
        homeworkDao.saveLimitTime(missionId, realChapterId, realLevelId, 0);
        //更新时间
        refreshTimeLimit(true);
        //更新答案显示，页面视图Adapter
        submitResult = new JSONObject();
        pagerAdapter.setQuestions(questions);
        pagerAdapter.notifyDataSetChanged();
        scrollToPage(0, true);
        currentQuestion = questions.get(0);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        buildCategoryScores();
        accumulatedSeconds = 0L;
        startElapsedTimer();
        startProgressTimer();
    }

    //储存做题的进度
    private void saveProgress(boolean fromBackPressed) {
        if (completed) {
            return;
        }
        int answerCount = 0;
        if (fromBackPressed) {
            for (YQQuestion ps : questions) {
                if (ps.getUser_answer().isTimeout()
                        || (TextUtils.isEmpty(ps.getUser_answer().getUser_answer())
                        && TextUtils.isEmpty(ps.getUserAnswer()))) {
                    continue;
                }
                answerCount++;
            }
            if (answerCount == 0) {
                return;
            }
        }
        YQQuestionChapterInfoSaveBean info = new YQQuestionChapterInfoSaveBean();
        info.setMapId(missionId);
        info.setChapterId(realChapterId);
        info.setLevelId(realLevelId);
        info.setQuestionTotalCount(questions.size());
        info.setAnswerCount(answerCount);
        EventPoster.getInstance().postQuestionChapterInfo(info);
    }

    //同步服务器时间后提交
    private void syncTimeThenSubmit() {
        showLoading();
        Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                submitHomework();
            }

            @Override
            public void onFailure(ApiError error) {
                submitHomework();
            }
        });
    }

    //计算花费时间
    private long computeTimeUsed(boolean noJudge) {
        if (examLevelDetails == null) {
            return 0;
        }
        if (!examLevelDetails.isExamSwitch()) {
            return startTime + accumulatedSeconds;
        } else if (noJudge) {
            return examLevelDetails.getExamTime();
        } else {
            return examLevelDetails.getExamTime() - timerSeconds;
        }
    }

    /**
     * Flushes the current page's gap-filling answer, then builds params holding exam_id, token and
     * data, where data holds user_answer and stats. The current question's time slice is closed,
     * questions are synced to MissionSession, every task is cancelled and the timing state is
     * saved before the answer sheet opens.
     */
    private void submitAnswerSheet() {
        this.submitGapFilling(this.questionPager.getCurrentItem());
        JSONObject params = new JSONObject();
        this.submitResult = new JSONObject();
        JSONArray scoreDetails = new JSONArray();
        JSONArray resultUserAnswers = new JSONArray();
        JSONObject stats = new JSONObject();

        try {
            for (JSONObject localUserAnswers : this.answerMap.values()) {
                resultUserAnswers.put(localUserAnswers);
            }

            Iterator<JSONObject> iterator = this.categoryScores.values().iterator();
            double myScores = 0.0D;
            double totalScores = 0.0D;
            double subjectScore = 0.0D;
            double objectScore = 0.0D;
            // Each category adds to the overall totals and to either the subjective or the
            // objective sum, based on its subjective flag.
            while (iterator.hasNext()) {
                JSONObject typeScore = iterator.next();
                double totalScore = typeScore.optDouble("totalScore");
                double myScore = typeScore.optDouble("myScore");
                totalScores += totalScore;
                myScores += myScore;
                if (typeScore.optBoolean("subjective")) {
                    subjectScore += typeScore.optDouble("myScore");
                } else {
                    objectScore += typeScore.optDouble("myScore");
                }

                NumberFormat formatter = new DecimalFormat(this.getString(R.string.decimal_format2));
                if (this.exam != null) {
                    // With an exam present, the category scores are scaled by its score rate; for
                    // example, a rate of 0.5 turns myScore 7 into 3.5 and totalScore 10 into 5.
                    double formattedScore = Double.parseDouble(formatter.format(this.exam.getScoreRate() * myScore));
                    typeScore.put("totalScore", this.exam.getScoreRate() * totalScore);
                    typeScore.put("myScore", formattedScore);
                }
                scoreDetails.put(typeScore);
            }

            NumberFormat formatter = new DecimalFormat(this.getString(R.string.decimal_format2));
            if (this.exam != null) {
                double myScore = Double.parseDouble(formatter.format(myScores * this.exam.getScoreRate()));
                double subjectiveScore = Double.parseDouble(formatter.format(subjectScore * this.exam.getScoreRate()));
                double objectiveScore = Double.parseDouble(formatter.format(objectScore * this.exam.getScoreRate()));
                stats.put("totalScore", totalScores * this.exam.getScoreRate());
                stats.put("total_score", this.exam.getTotalScore() * this.exam.getScoreRate());
                stats.put("title", this.exam.getName());
                params.put("exam_id", this.exam.getId());
                stats.put("subjectiveScore", subjectiveScore);
                stats.put("objectiveScore", objectiveScore);
                stats.put("myScore", myScore);
            }

            stats.put("scoreDetail", scoreDetails);
            stats.put("use_time", System.currentTimeMillis() / 1000L - this.startTimeSeconds);
            this.submitResult.put("user_answer", resultUserAnswers);
            this.submitResult.put("stats", stats);
            params.put("data", this.submitResult);
            params.put("token", UserSession.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The question on screen is charged the time since the last slice so its answer time is
        // complete when the questions are synced.
        YQQuestion questionDetail1 = questions.get(questionPager.getCurrentItem());
        questionDetail1.setAnswerTime(TimeUtils.getInstance().getCurrentServerTime() -
                this.lastTimestamp + questionDetail1.getAnswerTime());
        this.lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        MissionSession.getInstance().setQuestionsAndSync(this.questions);
        this.elapsedTask.cancel();
        this.progressTask.cancel();
        if (this.delayedPageTask != null) {
            this.delayedPageTask.cancel();
        }

        this.homeworkDao.updateElapsedTimeByLevel(this.missionId, this.realChapterId,
                this.realLevelId, this.accumulatedSeconds + this.startTime);
        this.homeworkDao.saveLimitTime(this.missionId, this.realChapterId,
                this.realLevelId, this.timerSeconds);
        String extraStr = params.toString();
        int mockGroupId = this.getIntent().getIntExtra("MOCK_GROUP_ID", 0);
        int mockExamId = this.getIntent().getIntExtra("MOCK_EXAM_ID", 0);
        long endTime = this.getIntent().getLongExtra("END_TIME", 0L);
        long useTime = System.currentTimeMillis() / 1000L - this.startTimeSeconds;
        this.navigateToAnswerSheet(extraStr, mockGroupId, mockExamId,
                endTime, useTime, this.titleName, this.titleName, this.computeTimeUsed(false));
    }

    /**
     * The stored preference is 0 when never set, 1 when the timer is on and 2 when it is off; 0 is
     * replaced by 2, so the timer starts off. With the timer on, an unanswered or missing question
     * shows the bar; an answered one hides it unless the user just tapped the cancel-timer button.
     */
    private void updateTimerButton() {
        this.cancelTimerText.setVisibility(View.VISIBLE);
        int clickState = LocalStore.getInstance().getInt2("PREFERENCE_HAS_CLICK_CANCLE_TIMER", 0);
        if (clickState == 0) {
            LocalStore.getInstance().putInt("PREFERENCE_HAS_CLICK_CANCLE_TIMER", 2);
            this.timerCancelled = true;
        } else {
            this.timerCancelled = clickState != 1;
        }

        if (this.timerCancelled) {
            this.cancelTimerText.setText(R.string.start_timer_task);
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.cancelTimerText.setText(R.string.cancel_timer_task);
            if (this.currentQuestion == null || TextUtils.isEmpty(this.currentQuestion.getUserAnswer())) {
                this.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            if (this.currentQuestion != null && !this.timerCancelClicked
                    && (!TextUtils.isEmpty(this.currentQuestion.getUserAnswer())
                    || this.metaData.isSingleAndExplainJudge())) {
                this.progressBar.setVisibility(View.GONE);
            } else {
                this.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every question without an answer gets a timeout flag and an empty answer; the doubt counter
     * grows by one for each flagged question on every call.
     */
    private void markUnansweredAsTimeout() {
        for (int q = 0; q < this.questions.size(); ++q) {
            YQQuestion question = this.questions.get(q);
            if (question.isHasDoubt()) {
                ++this.doubtCount;
            }

            if (TextUtils.isEmpty(question.getUserAnswer())) {
                question.getUser_answer().setTimeout(1);
                question.setUserAnswer("");
            }
        }
    }

    /**
     * Without exam details the time text is hidden and timerSeconds is saved unchanged. In exam
     * mode, resetTimer starts from the full exam time; otherwise a saved value is resumed and a
     * saved 0 counts as none, so 250 resumes at 250 and 0 starts at the full exam time.
     */
    private void refreshTimeLimit(boolean resetTimer) {
        if (this.examLevelDetails == null) {
            this.timeText.setVisibility(View.GONE);
        } else {
            int savedTimer = this.homeworkDao
                    .getLimitTimeByLevel(this.missionId, this.realChapterId, this.realLevelId);
            Logger.logInfo("eeeeeeee" + savedTimer);
            if (this.examLevelDetails.isExamSwitch()) {
                this.timeText.setVisibility(View.VISIBLE);
                if (resetTimer) {
                    this.timerSeconds = this.examLevelDetails.getExamTime();
                } else {
                    this.timerSeconds = savedTimer == 0 ? this.examLevelDetails.getExamTime() : savedTimer;
                }

                this.timeText.setText(this.getString(R.string.time_limit_left,
                        TextSpanUtils.getInstance().formatMinuteSecondChinese(this.timerSeconds)));
            }
        }

        this.homeworkDao.saveLimitTime(this.missionId, this.realChapterId, this.realLevelId, this.timerSeconds);
    }

    /**
     * initOrientationHelpers builds, registers and may start the helpers; stopping them straight
     * after leaves them idle until the next refreshOrientation.
     */
    private void resetControllers() {
        this.initOrientationHelpers();
        this.orientationController.stop();
        this.rotationLockObserver.unregister();
    }

    /**
     * After the trigger fires, a stored font scale other than the default 0.95 is applied and the
     * layout rebuilt; at the default, nothing is changed.
     */
    private void scheduleFontSizeRestore() {
        final DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(0.25F);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            @RequiresApi(api = 21)
            public void onTriggered() {
                float currentFontSize = LocalStore.getInstance()
                        .getFloat2("CURRENT_FONT_SIZE", 0.95F);
                if (currentFontSize == 0.95F) {
                    return;
                }
                YQPayMissionTestActivity.this.applyFontSize(true, String.valueOf(currentFontSize));
                trigger.cancel();
            }
        });
    }

    public void hideCancelTimerGuide() {
        this.findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.GONE);
    }

    /**
     * Debug accounts go straight to feedback. Others ask the server for chosen answers to the
     * question, and a non-empty list opens the choose-answer screen, while an empty list or a
     * failed request falls back to feedback.
     */
    public void openChooseAnswerOrFeedback(final long questionId, final String questionTitle,
                                           final String from) {
        if (this.isDebugAccount) {
            this.openFeedback(questionId, questionTitle, from);
        } else {
            this.showLoading();
            JSONArray ids = new JSONArray();
            ids.put(questionId);
            Injection.provideMapFunctionRepository().questionChooseAnswer(ids,
                    new YQMapFunctionDataSource.GetChooseAnswerCallback() {
                        @Override
                        public void onDataNotAvailable(ApiError error) {
                            YQPayMissionTestActivity.this.hideLoading();
                            YQPayMissionTestActivity.this.openFeedback(questionId, questionTitle, from);
                        }

                        @Override
                        public void onSuccess(YQChooseAnswer model) {
                            YQPayMissionTestActivity.this.hideLoading();
                            if (model.getChooseQuestionAnswer() != null
                                    && !model.getChooseQuestionAnswer().isEmpty()) {
                                ARouter.getInstance().build("/question/choose_answer")
                                        .withParcelableArrayList("map_choose_answer",
                                                model.getChooseQuestionAnswer())
                                        .withLong("INTENT_QUESTION_ID", questionId)
                                        .withBoolean("IS_FROM_CHOOSE", true).navigation();
                            } else {
                                YQPayMissionTestActivity.this.openFeedback(questionId, questionTitle, from);
                            }
                        }
                    });
        }
    }

    @Override
    public void refreshOrientation() {
        if (this.orientationController != null && this.rotationLockObserver != null) {
            // Sensor rotation is used only when not locked. When locked, the no-sensor orientation
            // is requested and the listeners stop.
            if (!this.isOrientationLocked()) {
                this.orientationController.start2(this);
                this.rotationLockObserver.register();
                if (this.rotationLockObserver.isPortraitLock()) {
                    this.rotationLockObserver.setPortraitLock(false);
                }
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                this.orientationController.stop();
                this.rotationLockObserver.unregister();
            }
        }
    }

    /**
     * If the report fails, it is stored in QuestionDatabase, keyed by question, version and
     * answer; version 1 is sent as true and any other value as false.
     */
    @Override
    public void reportParseFeedback(final int questionId, final int version,
                                    final int answer, int status_code) {
        Injection.provideMapFunctionRepository().questionParseFeedback(questionId, version == 1,
                answer, status_code, new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        QuestionDatabase.getInstance().saveQuestionFeed(questionId, version, answer);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * If the exposure report fails, it is stored locally, as in reportParseFeedback.
     */
    @Override
    public void reportParseExposure(final int questionId, final int version, final int answer) {
        Injection.provideMapFunctionRepository().parseFeedbackExposure(questionId, version,
                answer, new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        QuestionDatabase.getInstance().saveQuestionExposure(questionId, version, answer);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * Main answer path, reached from the web page through onJsPrompt and from ProgressTimerTask on
     * timeout; correct arrives already shifted by one. Example: lastTimestamp 1000, server time
     * now 1030 and a previous answerTime of 5 give an answerTime of 35 for the question.
     */
    public void submitAnswer(String answer, int correct, boolean needSetAnswer) {
        PushTagManager.getInstance().clear();
        int currentPos = this.questionPager.getCurrentItem();
        YQQuestion questionDetail = this.questions.get(currentPos);
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        long answerTime = serverTime - this.lastTimestamp;
        answerTime = questionDetail.getAnswerTime() + answerTime;
        questionDetail.setAnswerTime(answerTime);
        questionDetail.getUser_answer().setElapsedTime((int) answerTime);
        this.lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        this.answerMap.put(String.valueOf(questionDetail.getId()),
                AnswerTracker.getInstance().applyScoringLenient(questionDetail,
                        correct, this.lastTimestamp, answer, this.categoryScores, this.answerMap));
        this.saveAnswerRecord(questionDetail, answer, correct,
                answerTime, TextUtils.isEmpty(answer) ? 1 : 0);
        this.pagerAdapter.bindPage(currentPos);
        // An empty answer is a timeout: the pages are refreshed and, outside single-and-explain
        // mode, the next page follows after 100 ms.
        if (TextUtils.isEmpty(answer)) {
            this.pagerAdapter.notifyDataSetChanged();
            this.pagerAdapter.showPage(currentPos);
            if (!this.metaData.isSingleAndExplainJudge()) {
                this.goToNextQuestion(currentPos, needSetAnswer);
            }
        } else {
            // A real answer hides the bar; with skip-delayed-open the move waits two seconds
            // through DelayedPageTask, otherwise it follows after 100 ms.
            this.progressBar.setVisibility(View.GONE);
            if (this.metaData.isSkipDelayedOpen()) {
                this.scheduleDelayedPage(currentPos);
            } else if (!this.metaData.isSingleAndExplainJudge()) {
                this.goToNextQuestion(currentPos, needSetAnswer);
            }
        }

        this.hasAnswered = true;
        this.homeworkDao.updateElapsedTimeByLevel(this.missionId,
                this.realChapterId, this.realLevelId, this.accumulatedSeconds + this.startTime);
    }

    /**
     * A four-character label is shown plainly; a longer one keeps its first four characters and
     * shows the rest in the theme grey at a smaller size.
     */
    public void updateExitText() {
        String exitText = this.getString(R.string.exit_practice_save);
        if (exitText.length() == 4) {
            ((TextView) this.findViewById(R.id.exit)).setText(exitText);
        } else {
            TypedValue outValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, outValue, true);
            ((TextView) this.findViewById(R.id.exit))
                    .setText(TextSpanUtils.getInstance()
                            .applyColorAndSmallSize(this, exitText, 4, exitText.length(), outValue));
        }
    }

    /**
     * Rebuilds the whole screen under the new theme: a new layout, new views and adapter, the
     * neighbouring pages redrawn, and a scroll back to the same question. It finishes by pausing
     * the test, so the learner resumes it by hand.
     */
    public void switchNightMode(boolean enable) {
        int questionIndex = this.questionPager.getCurrentItem();
        super.setNightMode(enable);
        AppStateUtils.getInstance().setCheckThemeMode(true);
        AppSettings.getInstance().setNightMode(this.isNightMode);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
        this.setContentView(R.layout.activity_pay_mission_exercise_test);
        EventPoster.getInstance().postQuestionBankPlanNightMode();
        this.initViews();
        this.pagerAdapter.showPage(questionIndex);
        this.pagerAdapter.showPage(questionIndex - 1);
        this.pagerAdapter.showPage(questionIndex + 1);
        this.refreshPager();
        MissionSession.getInstance().setPayMissionNight(true);
        this.scrollToPage(questionIndex, true);
        this.updatePageProgress(questionIndex + 1);
        this.pauseExam();
    }

    /**
     * The stored flag makes this hint show once; it hides itself when the 10.0 trigger fires.
     */
    public void showCancelCountdown() {
        this.findViewById(R.id.ll_cancel_countdown).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", true);
        final DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(10.0F);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                trigger.cancel();
                YQPayMissionTestActivity.this.hideCancelCountdown();
            }
        });
    }

    /**
     * The pause overlay is hidden while the dialog shows; a selected size is stored and applied by
     * rebuilding the screen, and confirming resumes the test.
     */
    public void showFontSizeDialog() {
        this.findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        YQChangeTextSizeDialog changeTextSizeDialog = new YQChangeTextSizeDialog();
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(changeTextSizeDialog, "changeTextSizeDialog");
        ft.commitAllowingStateLoss();
        changeTextSizeDialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
            @Override
            public void onTextSizeSelected(final float way) {
                AppStateUtils.getInstance().setHasSetSize(false);
                LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", way);
                YQPayMissionTestActivity.this.applyFontSize(true, String.valueOf(way));
            }

            @Override
            public void onConfirmed() {
                YQPayMissionTestActivity.this.resumeExam();
            }
        });
    }

    @Override
    public void onRotationChanged() {
        this.refreshOrientation();
    }

    /**
     * The stored flag keeps pauseExam from showing the guide again.
     */
    public void showCancelTimerGuide() {
        this.findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_CANCEL_COUNTDOWN", true);
    }

    @Override
    public void updatePageProgress(int index) {
        try {
            this.setTitleString(index + "/" + this.questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传图片到服务器端
    public void uploadImageAt(int index, LocalMedia media, final List<LocalMedia> selectList) {
        if (!TextUtils.isEmpty(media.getCompressPath())
                && (TextUtils.isEmpty(media.getCompressPath())
                || media.getCompressPath().contains("map/subjective/"))) {
            if (index + 1 < selectList.size()) {
                uploadImageAt(index + 1, selectList.get(index + 1), selectList);
            } else {
                pagerAdapter.setSelectedPhotos(questionPager.getCurrentItem(), selectList);
                hideLoading();
            }
        } else {
            OssUploader2.getInstance().uploadImage(index, media,
                    questions.get(questionPager.getCurrentItem()).getId(),
                    TextUtils.isEmpty(media.getCompressPath()) ? media.getAndroidQToPath() : media.getCompressPath(),
                    "map/subjective/",
                    new com.zalravia.map.paymission.paymissiontest.PhotoUploadCallback(this, selectList));
        }
    }

    @Override
    public YQQuestion getQuestionAt(final List<YQQuestion> questions) {
        try {
            return questions.get(this.questionPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
            return new YQQuestion();
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.cancelTimers();
        if (this.homeworkDao != null) {
            if (this.homeworkDao.getPendingQuestions(this.missionId, this.realChapterId, this.realLevelId).isEmpty()) {
                this.homeworkDao.saveLimitTime(this.missionId, this.realChapterId, this.realLevelId, 0);
            } else {
                this.homeworkDao.saveLimitTime(this.missionId, this.realChapterId, this.realLevelId, this.timerSeconds);
            }
        }
    }

    /**
     * Opens the feedback screen for the question with the given title and source tag.
     */
    public void openFeedback(final long questionId, final String questionTitle, final String from) {
        ARouter.getInstance().build("/setting/feed_back")
                .withString("INTENT_FORWARD_TAG", from).withString("INTENT_QUESTION_NAME", questionTitle)
                .withLong("INTENT_QUESTION_ID", questionId)
                .withBoolean("IS_FROM_CHOOSE", false).navigation();
    }

    @Override
    public String getShareScene() {
        return this.getString(R.string.knowledge_name, this.titleName);
    }

    @RequiresApi(api = 21)
    public void applyFontSize(boolean resetFont, String key) {
        Configuration config = this.getResources().getConfiguration();
        config.fontScale = TextUtils.isEmpty(key) ? 1.0F : Float.valueOf(key);
        this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
        if (resetFont && this.questionPager != null && this.pagerAdapter != null) {
            int index = this.questionPager.getCurrentItem();
            this.setContentView(R.layout.activity_pay_mission_exercise_test);
            EventPoster.getInstance().postQuestionBankPlanNightMode();
            this.initViews();
            this.pagerAdapter.showPage(index);
            this.pagerAdapter.showPage(index - 1);
            this.pagerAdapter.showPage(index + 1);
            this.refreshPager();
            MissionSession.getInstance().setPayMissionNight(true);
            this.scrollToPage(index, true);
            this.updatePageProgress(index + 1);
        }
    }

    @Override
    public void onFontSizeChanged() {
        try {
            this.pagerAdapter.showPage(this.questionPager.getCurrentItem() - 1);
            this.pagerAdapter.showPage(this.questionPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isOrientationLocked() {
        try {
            return Settings.System.getInt(this.getContentResolver(), "accelerometer_rotation") != 1
                    && this.rotationLockObserver.isPortraitLock();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000) {
            this.navigatingToSheet = false;
            if (data == null) {
                this.setResult(resultCode);
                this.finish();
                return;
            }

            switch (resultCode) {
                //退出
                case 0:
                    this.setResult(0, data);
                    this.finish();
                    break;
                //回到指定题目
                case 3:
                    // Clearing userScrolling keeps the jump from charging time to the page that
                    // was just left.
                    userScrolling = false;
                    timeoutSuppressed = false;
                    int position = data.getIntExtra("QUESTION_INDEX", -1);
                    if (pagerAdapter != null) {
                        pagerAdapter.showPage(position);
                        pagerAdapter.bindPage(position);
                    }

                    if (position >= 0 && position < pagerAdapter.getCount()) {
                        scrollToPage(position, false);
                        currentQuestion = questions.get(position);
                        timePassed = currentQuestion.getTimePassed();
                    }

                    //未答且未超时，显示进度条
                    if (!timerCancelled && (TextUtils.isEmpty(currentQuestion.getUserAnswer())
                            || metaData.isOriginJudge())
                            && !currentQuestion.getUser_answer().isTimeout()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (timerCancelled || !TextUtils.isEmpty(currentQuestion.getUserAnswer())
                            || currentQuestion.getUser_answer().isTimeout()) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Time reported by the answer sheet is added to the elapsed counter before the
                    // timers restart.
                    long leftTime = data.getLongExtra("ENTER_LEFT_TIME", 0L);
                    this.accumulatedSeconds += leftTime;
                    this.startElapsedTimer();
                    this.startProgressTimer();
                    if (QuestionSelector.getInstance().isPlainQuestion(this.currentQuestion)) {
                        this.showNewTopicLayout();
                        return;
                    }
                    this.hideNewTopicLayout();
                    break;
                case 4:
                    timeoutSuppressed = false;
                    if (!timerCancelled && (TextUtils.isEmpty(currentQuestion.getUserAnswer())
                            || metaData.isOriginJudge())
                            && !currentQuestion.getUser_answer().isTimeout()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (timerCancelled || !TextUtils.isEmpty(currentQuestion.getUserAnswer())
                            || currentQuestion.getUser_answer().isTimeout()) {
                        progressBar.setVisibility(View.GONE);
                    }
                    startElapsedTimer();
                    startProgressTimer();
                    break;
            }
        } else if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            //主观题选取图片
            fixErrorInProgress = false;
            if (data != null) {
                try {
                    uploadSelectedImages(PictureSelector.obtainMultipleResult(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            //刷新做题页
            EventPoster.getInstance().postQuestionBankPlanRefresh();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (pagerAdapter != null && landscape) {
            pagerAdapter.onFullScreenChanged(false, true);
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.submitVideoWatch();
        }

        if (paused) {
            if (findViewById(R.id.layout_pause_info).getVisibility() == View.VISIBLE) {
                resumeExam();
            } else {
                pauseExam();
            }
        } else {
            pauseExam();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.button_pause) {
            pauseExam();
            // With pending answers, the exit label changes to offer saving.
            if (!this.homeworkDao.getPendingQuestions(this.missionId,
                    this.realChapterId, this.realLevelId).isEmpty()) {
                this.updateExitText();
            }
        } else if (viewId == R.id.continue_challenge) {
            this.resumeExam();
        } else if (viewId == R.id.restart) {
            // A confirmed restart clears the test and also deletes every homework draft for the
            // mission.
            YQConfirmDialog.newInstance().setContent(this.getString(R.string.are_you_sure_to_start_again))
                    .setListener(new YQConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                            YQPayMissionTestActivity.this.restartExam();
                            DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK"
                                    + YQPayMissionTestActivity.this.missionId);
                        }
                    }).setMargin(30).setOutCancel(false).showDirect(this.getSupportFragmentManager());
        } else if (viewId == R.id.exit) {
            // With pending answers, exit asks whether to keep them; without any, the drafts are
            // deleted and the test closes at once.
            if (!this.homeworkDao.getPendingQuestions(this.missionId,
                    this.realChapterId, this.realLevelId).isEmpty()) {
                this.updateExitText();
                this.showSaveExitDialog();
            } else {
                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + this.missionId);
                if (MissionSession.getInstance().isPayMissionNight()) {
                    this.openQuestionBank();
                }

                this.finish();
            }
        } else if (viewId == R.id.night_mode) {
            this.hideCancelTimerGuide();
            this.switchNightMode(!this.isNightMode);
        } else if (viewId == R.id.font_adjust) {
            this.hideCancelTimerGuide();
            // Device models listed in the remote render-type config get the pinch-zoom tutorial
            // instead of the font-size dialog.
            if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
                //判断是否使用两指缩放提示
                this.showPinchTutorialDialog();
            } else {
                //正常字号调整弹窗
                this.showFontSizeDialog();
            }
        } else if (viewId == R.id.btn_answer_sheet) {
            if (this.checkFastClick()) {
                return;
            }
            this.submitAnswerSheet();
        } else if (viewId == R.id.btn_fix_error) {
            if (this.checkFastClick()) {
                return;
            }
            // The flag keeps onStop from pausing the test while the choose-answer or feedback
            // screen is in front; onRestart and the next page move clear it.
            fixErrorInProgress = true;
            YQQuestion question = this.getQuestionAt(this.questions);
            this.openChooseAnswerOrFeedback(question.getId(),
                    TextUtils.isEmpty(question.getQuestion()) ?
                            this.invalidDataText : question.getQuestion(),
                    "YQExerciseActivity");
        } else if (viewId == R.id.cancel_timer_task) {
            this.timerCancelClicked = true;
            this.toggleTimerCancel();
        } else if (viewId == R.id.draft_paper) {
            if (this.draftDialog == null || !this.draftDialog.isShowing()) {
                this.draftDialog = new YQDraftDialog(this);
                this.draftDialog.setDraft(String.valueOf(this.questions.get(this.currentPosition).getId()),
                        "DRAFT_TYPE_HOMEWORK" + this.missionId + this.realChapterId + this.realLevelId);
                this.draftDialog.showWithAnimation();
            }
        } else if (viewId == R.id.btn_favorite) {
            // Visitors are sent through the login flow with request code 1002 instead of changing
            // a favourite.
            if (this.isVisitor) {
                this.interceptFunctionWithNavigate(this, 1002);
                return;
            }

            this.toggleFavoriteWithType(this.getQuestionAt(this.questions), 5);
        } else if (viewId == R.id.btn_cancel_countdown) {
            this.hideCancelCountdown();
        } else if (viewId == R.id.btn_challenge_new_topic) {
            this.checkAppUpgrade(this, true);
        }
    }

    @Override
    @RequiresApi(api = 16)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == 2) {
            if (this.pagerAdapter != null) {
                this.landscape = true;
                this.pagerAdapter.onFullScreenChanged(true, false);
            }
        } else if (this.pagerAdapter != null) {
            this.landscape = false;
            this.pagerAdapter.onFullScreenChanged(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTrackParam("page_id", 1200);
        // FLAG_KEEP_SCREEN_ON keeps the display awake during the exam.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_pay_mission_test);
        this.setStatusBarColorByAttr(R.attr.color_f5f5f5_121212);
        this.emptyText = this.getIntent().getStringExtra("INTENT_FORWARD_TAG");
        this.realChapterId = this.getIntent().getIntExtra("REAL_CHAPTER_ID", 0);
        this.chapterName = this.getIntent().getStringExtra("CHAPTER_NAME");
        this.realLevelId = this.getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        this.levelName = this.getIntent().getStringExtra("LEVEL_NAME");
        this.handler = new YQPayMissionTestActivity.TimerHandler(this);
        this.titleName = this.getIntent().getStringExtra("TITLE_NAME");
        String stringExtra = this.getIntent().getStringExtra("INTENT_EXTRA_STRING");
        this.startTime = this.getIntent().getLongExtra("START_TIME", 0L);
        this.mockMakeUp = this.getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 0);
        this.fromHomeworkSheet = this.getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);
        this.metaData = (YQMapMetaData) this.getIntent().getParcelableExtra("INTENT_MATADATA");
        this.examLevelDetails = (YQExam) this.getIntent().getParcelableExtra("INTENT_EXAM_LEVEL_DETAILS");
        this.totalLevelCount = this.getIntent().getIntExtra("INTENT_TOTAL_LEVEL_COUNT", 0);
        this.currentIndex = this.getIntent().getIntExtra("CURRENT_INDEX", 0);
        this.completed = this.getIntent().getBooleanExtra("INTENT_IS_COMPLETED", false);
        MissionSession.getInstance().setPayMissionNight(MissionSession.getInstance().isPayMissionNight());

        try {
            if (TextUtils.isEmpty(stringExtra)) {
                this.exam = null;
            } else {
                this.exam = YQGsonUtils.fromJson(new JSONObject(stringExtra), YQExam.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.showToast(R.string.unknown_error);
            this.finish();
        }

        this.loadExamDataImpl();
        this.setMapId(this.missionId);
        this.scheduleFontSizeRestore();
    }

    @Override
    public void onDestroy() {
        if (this.draftDialog != null && this.draftDialog.isShowing()) {
            this.draftDialog.dismiss();
            this.draftDialog = null;
        }

        super.onDestroy();
        if (this.pagerAdapter != null) {
            this.pagerAdapter.unregisterNetworkReceiver();
        }

        if (this.orientationController != null) {
            this.orientationController.stop();
            this.rotationLockObserver.unregister();
        }

        if (this.pagerAdapter != null) {
            this.pagerAdapter.pauseParseVideo();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        this.userScrolling = true;
    }

    @Override
    public void onPageScrolled(int arg0, float positionOffset, int positionOffsetPixels) {
        if (positionOffset != 0.0F) {
            this.scrollingForward = this.lastPageOffset < positionOffsetPixels;
        }

        this.lastPageOffset = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        try {
            if (this.questionPager == null || this.questions == null) {
                return;
            }

            if (position >= this.questions.size()) {
                return;
            }

            YQQuestion question1 = this.questions.get(position);
            if (question1 == null) {
                return;
            }

            this.currentPosition = position;
            this.pagerAdapter.showPage(position);
            this.updatePageProgress(position + 1);
            this.timeoutSuppressed = false;
            if (this.userScrolling) {
                YQQuestion question;
                if (this.scrollingForward) {
                    if (position == this.questions.size() - 1) {
                        this.submitGapFilling(position - 1);
                        question = this.questions.get(position);
                    } else if (position == 0) {
                        this.submitGapFilling(1);
                        question = this.questions.get(position);
                    } else {
                        this.submitGapFilling(position - 1);
                        question = this.questions.get(position - 1);
                    }
                } else if (position == 0) {
                    this.submitGapFilling(1);
                    question = this.questions.get(position);
                } else if (position == this.questions.size() - 1) {
                    this.submitGapFilling(position);
                    question = this.questions.get(position);
                } else {
                    this.submitGapFilling(position + 1);
                    question = this.questions.get(position + 1);
                }

                this.currentQuestion = this.questions.get(position);
                // A swipe cancels the pending two-second page move, so the user is not pulled to
                // another page afterwards.
                if (this.metaData.isSkipDelayedOpen() && this.delayedPageTask != null) {
                    this.delayedPageTask.cancel();
                }

                // A plain question shows the new-topic overlay and returns before any time is
                // charged.
                if (QuestionSelector.getInstance().isPlainQuestion(this.questions.get(position))) {
                    this.showNewTopicLayout();
                    return;
                }
                this.hideNewTopicLayout();
                question.setAnswerTime(TimeUtils.getInstance().getCurrentServerTime()
                        - this.lastTimestamp + question.getAnswerTime());
                this.lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();

                // Timed-out questions, and answered ones outside origin-judge mode, hide the bar;
                // the rest show it, unless the timer is turned off, from their saved progress.
                if (this.currentQuestion.getUser_answer().isTimeout()
                        || !TextUtils.isEmpty(this.currentQuestion.getUserAnswer())
                        && !this.metaData.isOriginJudge()) {
                    this.progressBar.setVisibility(View.GONE);
                } else {
                    if (!this.timerCancelled) {
                        this.progressBar.setVisibility(View.VISIBLE);
                    }

                    this.updateProgressFromTime();
                }
            }

            if (this.orientationController != null) {
                this.orientationController.stop();
                this.rotationLockObserver.unregister();
            }

            if (this.pagerAdapter != null) {
                this.pagerAdapter.restorePlayer();
                this.pagerAdapter.bindPage(position);
            }

            this.updateFavoriteView(this.questions.get(this.questionPager.getCurrentItem()).getFavorite() == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.draftDialog != null && this.draftDialog.isShowing()) {
            this.draftShownOnPause = true;
            this.draftDialog.saveAndDismiss();
            this.draftDialog.dismiss();
            this.draftDialog = null;
        } else {
            this.draftShownOnPause = false;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.fixErrorInProgress = false;
        if (this.newTopicLayout.getVisibility() == View.VISIBLE) {
            this.hideLoading();
            this.newTopicButton.setText(R.string.new_topic_update);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.questionPager != null) {
            this.updatePageProgress(this.questionPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!this.isFinishing() && !this.navigatingToSheet && !this.fixErrorInProgress) {
            this.pauseExam();
        }

        if (this.pagerAdapter != null) {
            this.pagerAdapter.submitVideoWatch();
        }
    }

    public ViewPager getQuestionPager() {
        return this.questionPager;
    }

    /**
     * Builds the page client: a logo poster replaces a missing default video poster, and
     * JavaScript prompts are used as the channel from each question page to this activity.
     */
    public WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            @Nullable
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster() == null ? BitmapFactory
                        .decodeResource(YQPayMissionTestActivity.this.getResources(), R.drawable.logo) :
                        super.getDefaultVideoPoster();
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue, JsPromptResult result) {
                try {
                    // defaultValue carries JSON: an "image" message opens its url; any other
                    // message is an answer with answer and correct fields, and correct is shifted
                    // by one before submitAnswer, so 0 becomes 1. Cancelling the result and
                    // returning true means no prompt dialog is shown.
                    JSONObject e = new JSONObject(defaultValue);
                    if ("image".equals(message)) {
                        String url1 = e.optString("url");
                        YQPayMissionTestActivity.this.openQuestionImage("YQExamExerciseActivity", url1);
                        result.cancel();
                    } else {
                        // Suppressing the progress task first keeps it from timing out the
                        // question while the answer is processed.
                        YQPayMissionTestActivity.this.timeoutSuppressed = true;
                        String answer = e.optString("answer");
                        int correct = e.optInt("correct");
                        YQPayMissionTestActivity.this.submitAnswer(answer, correct + 1, true);
                        result.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                }

                return true;
            }
        };
    }

    @Override
    public void initOrientationHelpers() {
        this.rotationLockObserver = new RotationLockObserver(this, new Handler());
        this.orientationController =
                new OrientationController(this.getApplicationContext(), this);
        this.rotationLockObserver.register();
        this.rotationLockObserver.setListener(this);
        this.refreshOrientation();
    }

    public void hideCancelCountdown() {
        this.findViewById(R.id.ll_cancel_countdown).setVisibility(View.GONE);
    }

    @Override
    public void onPageChanged(int currentPage) {
    }

    @Override
    public void onOrientationChanged(int state) {
    }

    /**
     * Runs on the Timer thread every 20 ms and advances only while not paused, not suppressed, not
     * timed out, with the timer on and the question unanswered or in origin-judge mode. Example: a
     * 60000 ms limit times out after 3000 runs of about 20 ms. On timeout the question is flagged,
     * then on the UI thread either its existing answer, in origin-judge mode, or an empty answer
     * is submitted.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!paused && !timeoutSuppressed && !currentQuestion.getUser_answer().isTimeout()
                    && !timerCancelled && (TextUtils.isEmpty(currentQuestion.getUserAnswer())
                    || metaData.isOriginJudge())) {
                timePassed += TICK_INCREMENT;
                // A negative value can only come from int overflow, so it is treated as expired
                // too.
                if (timePassed >= timeLimitMs || timePassed < 0) {
                    progressBar.setProgress(PROGRESS_FULL);
                    resetTimePassed();
                    currentQuestion.setTimePassed(timePassed);
                    currentQuestion.getUser_answer().setTimeout(1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (metaData.isOriginJudge() && !TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                                //提交答案
                                submitAnswer(currentQuestion.getUserAnswer(),
                                        currentQuestion.getCorrect(), false);
                            } else {
                                submitAnswer("", 0, false);
                            }
                        }
                    });
                    return;
                }
                currentQuestion.setTimePassed(timePassed);
                progressBar.setProgress(timePassed * PROGRESS_MAX / timeLimitMs);
            }
        }
    }

    /**
     * Holds the index of the question just answered; after the delay the move runs on the UI
     * thread as if the answer had been clicked through with no hint flag.
     */
    public class DelayedPageTask extends TimerTask {
        public int index;

        public DelayedPageTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goToNextQuestion(index, false);
                }
            });
        }
    }

    /**
     * Forwards both ticks to TimerHandler, so counting and view updates run on the main thread
     * instead of the Timer thread.
     */
    public class ElapsedTickTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_ELAPSED_TICK);
            handler.sendEmptyMessage(MSG_EXAM_TICK);
        }
    }

    /**
     * Continues the upload chain after each successful image by asking the activity for the next
     * index; after the last image, or on any failure, it only hides the loading state.
     */
    private static class PhotoUploadCallback implements OssUploader2.UploadCallback {
        private final YQPayMissionTestActivity activity;
        private final List<LocalMedia> selectList;

        public PhotoUploadCallback(final YQPayMissionTestActivity activity, List<LocalMedia> selectList) {
            this.activity = activity;
            this.selectList = selectList;
        }

        @Override
        public void onSuccess2(JSONArray imageInfoJSONArray, LocalMedia localMedia, int index) {
            if (index + 1 < this.selectList.size()) {
                this.activity.uploadImageAt(index + 1, this.selectList.get(index + 1), this.selectList);
            } else {
                this.activity.hideLoading();
            }
        }

        @Override
        public void onFailure2() {
            this.activity.hideLoading();
        }
    }
}
