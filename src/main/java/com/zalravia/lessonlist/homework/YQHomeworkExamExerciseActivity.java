/*
 * Runs a timed homework exam with one question per ViewPager page. Questions come from the intent
 * or from MissionSession. Pages report answers back through a WebView prompt bridge or through an
 * adapter callback. Two java.util.Timer tasks drive the timing: a one-second clock that posts to
 * ExerciseHandler to count total and remaining time, and a 20 ms countdown for the current
 * question that marks it timed out and moves on. Each answer updates per-category score JSON and a
 * pending HomeworkDao record, so progress survives pausing and leaving. The last question opens
 * the answer sheet on request code 9, while running out of group time submits to the lesson
 * repository and opens the result screen.
 */
package com.zalravia.lessonlist.homework;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQTimeOutDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQHomeworkMetadata;
import com.zalravia.logicprocessor.model.course.YQLessonPersonalUtil;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQGapFilling;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.push.PushTagManager;
import app.user.UserSession;
import app.util.AnswerTracker;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.QuestionSelector;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.mission.popup.FontZoomTouchListener;
import app.cache.DraftRecordStore;
import app.cache.HomeworkDao;
import app.cache.QuestionDao;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Also serves as its own page-change and font-size listener. Several fields are read both on the
 * main thread and on Timer threads: CountdownTask reads paused, timedOut, timerDisabled and
 * currentQuestion every 20 ms.
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/homework/exercise")
public class YQHomeworkExamExerciseActivity extends YQBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener {
    /**
     * Message codes for ExerciseHandler, although the senders use the literals 0, 1 and 2.
     * MSG_NEXT_QUESTION carries the target index in arg1 and a Boolean click flag in obj.
     * MSG_SAVE_TIME and MSG_TICK are both posted once per second by ClockTask.
     */
    private static final int MSG_NEXT_QUESTION = 0;
    private static final int MSG_SAVE_TIME = 1;
    private static final int MSG_TICK = 2;
    /**
     * Matches the literal 10 in the MSG_SAVE_TIME branch: elapsed time is written to HomeworkDao
     * on every tenth clock tick.
     */
    private static final int SAVE_INTERVAL_SECONDS = 10;
    /**
     * Full scale of the per-question bar, the same value passed to setMax in initViews; progress
     * is timePassed * 2000 / questionTimeLimitMs.
     */
    private static final int PROGRESS_MAX = 2000;
    private static final int DEFAULT_TIME_LIMIT_MS = 60000;
    /**
     * Period in milliseconds of CountdownTask and the amount added to timePassed per run, so the
     * default 60000 ms limit takes 3000 runs.
     */
    private static final int TIMER_STEP = 20;
    private static final int AUTO_ADVANCE_DELAY_MS = 2000;
    /**
     * Set from questions.size() in init; the last valid index (questionCount - 1) triggers
     * submitSheet, and the value is also sent to the answer sheet as UNANSWERED_COUNT.
     */
    private int questionCount;

    private ViewPager viewPager;
    private YQHomeworkExamExercisePagerAdapter pagerAdapter;

    private Handler handler;

    public int homeworkId;
    private YQExam exam;
    private ArrayList<YQQuestion> questions;

    private Timer clockTimer;
    private CountdownTask countdownTask;
    private ClockTask clockTask;
    private Timer countdownTimer;
    private Timer delayTimer;
    private AutoAdvanceTask autoAdvanceTask;

    /**
     * Starts at -1 so that the first scroll callback with any non-negative pixel offset counts as
     * a forward swipe.
     */
    private int lastScrollOffset = -1;
    private boolean scrollingForward = true;
    /**
     * Seconds shown in timeText: counts down from the group limit in time-limit mode and up from
     * the saved value otherwise; it is persisted through updateLimitTime.
     */
    private int timeCounter;
    /**
     * Per-question limit in milliseconds, derived in startCountdown from the metadata limit in
     * seconds.
     */
    private int questionTimeLimitMs;
    /**
     * Milliseconds already spent on the current question, mirrored into the question through
     * setTimePassed so that revisiting a page resumes the bar.
     */
    private int timePassed;
    private ProgressBar progressBar;
    private String titleName;
    /**
     * Wall-clock seconds taken when questions load; subtracting it from the current seconds gives
     * use_time, ANSWER_LENGTH and the result screen's answer length.
     */
    private long startTimeSeconds2;
    private boolean isBought;
    private int homeworkType;

    private JSONObject answerJson;
    /**
     * Answer JSON keyed by the question id as a string; insertion order fixes the order of the
     * submitted user_answer array, and answering again replaces the value in place.
     */
    private LinkedHashMap<String, JSONObject> answerMap;
    /**
     * Seconds counted by the clock in this session; elapsedTime + baseTime is the total written to
     * HomeworkDao.
     */
    private long elapsedTime;
    private long baseTime;
    /**
     * Server-time checkpoint: each answer or page change adds (now - lastTickTime) to one
     * question's answer time and then moves the checkpoint to now.
     */
    private long lastTickTime;
    private HomeworkDao homeworkDao;
    private boolean paused;
    /**
     * True while the answer sheet is open or the group time has run out; it stops MSG_TICK from
     * counting and keeps onStop from pausing.
     */
    private boolean waitingForResult;
    private int startIndex;
    private YQQuestion currentQuestion;
    /**
     * Set by any scroll-state change, so onPageSelected only does answer bookkeeping for swipes,
     * and reset when returning from the answer sheet with a chosen question.
     */
    private boolean userScrolling = false;
    /**
     * One score JSON per question category (myScore, totalScore, type, subjective), filled by
     * buildScoreMaps and updated by AnswerTracker.
     */
    private LinkedHashMap<String, JSONObject> categoryScoreMap;
    private TextView timeText;
    /**
     * When true, CountdownTask does nothing; it is set on a per-question timeout or a prompt
     * answer and cleared on page selection, MSG_NEXT_QUESTION or the answer-sheet return.
     */
    private boolean timedOut;
    private Handler uiHandler;
    private RelativeLayout challengeNewTopicLayout;
    private Button challengeNewTopicButton;

    public int pageIndex = 0;
    private boolean timerDisabled;
    /**
     * Single-element arrays of layout params built in onCreate: a full-size area with a fixed
     * height, content below it and a horizontally centred item.
     */
    public RelativeLayout.LayoutParams[] centeredParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] contentParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] fullSizeParams = new RelativeLayout.LayoutParams[1];
    private GifImageView doubtSignImage;
    /**
     * Remembers across onPause that the draft dialog was open, so resumeExam can reopen it for the
     * same question.
     */
    private boolean draftPending = false;
    private TextView cancelTimerButton;
    /**
     * Page index last reported by onPageSelected; the doubt sign and draft dialog use it, while
     * timing uses currentQuestion.
     */
    private int currentPosition;

    private boolean fromHomeworkSheet = false;
    private String homeworkEndTime = "";

    private boolean fromLessonPersonal = false;
    private boolean answerSubmitted = false;

    private YQDraftDialog draftDialog;

    /**
     * Only incremented, once per doubted question, each time markUnanswered runs.
     */
    private int doubtCount;
    private int mockMakeUp;
    private TextView doubtSignView;
    private YQHomeworkMetadata metadata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the display stays on during
        // the exam.
        getWindow().addFlags(128);
        setContentView(R.layout.activity_homework_exam_exercise);

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        handler = new ExerciseHandler(this);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        titleName = getIntent().getStringExtra("TITLE_NAME");
        isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        String examJson = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        // Elapsed seconds carried over from an earlier session; it is added to the clock count
        // whenever elapsed time is saved.
        baseTime = getIntent().getLongExtra("START_TIME", 0L);
        // Page to open on; initViews scrolls to it when it is above 0.
        startIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        mockMakeUp = getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 0);
        fromHomeworkSheet = getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);
        homeworkEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        homeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
        metadata = getIntent().getParcelableExtra("INTENT_MATADATA");
        fromLessonPersonal = getIntent().getBooleanExtra("INTENT_FROM_LESSON_PERSONAL", false);
        try {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            RelativeLayout.LayoutParams centeredLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            RelativeLayout.LayoutParams fullSizeLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            fullSizeLayoutParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;

            // 14 is RelativeLayout.CENTER_HORIZONTAL.
            centeredLayoutParams.addRule(14);
            centeredLayoutParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
            // The content area starts right below the full-size area by using that area's height
            // as its top margin.
            contentLayoutParams.topMargin = fullSizeLayoutParams.height;
            this.centeredParams[0] = centeredLayoutParams;
            this.contentParams[0] = contentLayoutParams;
            this.fullSizeParams[0] = fullSizeLayoutParams;

            // With no exam string, exam stays null and submitSheet leaves out the scaled score
            // fields and exam_id.
            if (TextUtils.isEmpty(examJson)) {
                this.exam = null;
            } else {
                this.exam = YQGsonUtils.fromJson(new JSONObject(examJson), YQExam.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.unknown_error);
            finish();
        }
        loadQuestionsFromIntent();
    }

    /**
     * Prefers the question list from the intent and falls back to MissionSession; an absent or
     * empty list ends the screen. Each question's doubt flag is reloaded from QuestionDao so the
     * restored marks match what was saved for this homework.
     */
    private void loadQuestionsFromIntent() {
        questions = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        if (questions == null) {
            questions = MissionSession.getInstance().getRenderableQuestions();
        }

        if (questions == null || questions.isEmpty()) {
            showToast(R.string.unknown_error);
            finish();
            return;
        }

        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            question.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(homeworkId, question.getId()));
        }

        // init creates viewPager in initViews, so it has to run before viewPager is read below.
        init();

        // Both clocks start here: lastTickTime for per-question answer time and startTimeSeconds2
        // for total wall-clock use time.
        lastTickTime = TimeUtils.getInstance().getServerTime();
        startTimeSeconds2 = System.currentTimeMillis() / 1000;

        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(viewPager.getCurrentItem()))) {
            showChallengeNewTopic();
        } else {
            hideChallengeNewTopic();
        }
    }

    /**
     * Builds fresh answer and category maps. The first question of each category creates that
     * category's entry, and every question adds its score to that entry's totalScore. For example,
     * category A questions scored "2" and "3" give totalScore 0 → 2 → 5. Any exception is printed,
     * leaving the maps filled only up to the failing question.
     */
    private void buildScoreMaps() {
        try {
            answerMap = new LinkedHashMap<>();
            categoryScoreMap = new LinkedHashMap<>();
            LinkedHashMap<String, JSONObject> secondCategoryMap = new LinkedHashMap<>();

            for (int i = 0; i < questions.size(); i++) {
                YQQuestion question = questions.get(i);
                JSONObject scoreObject = new JSONObject();

                if (!categoryScoreMap.containsKey(question.getCategory())) {
                    scoreObject.put("myScore", 0.0);
                    scoreObject.put("totalScore", 0.0);
                    scoreObject.put("type", question.getCategory());
                    scoreObject.put("subjective", question.isSubjective());
                    categoryScoreMap.put(question.getCategory(), scoreObject);
                }

                if (!TextUtils.isEmpty(question.getKnowledge()) && !secondCategoryMap.containsKey(question.getKnowledge())) {
                    JSONObject secondScoreObject = new JSONObject();
                    secondScoreObject.put("score", 0);
                    secondScoreObject.put("type", question.getKnowledge());
                    secondCategoryMap.put(question.getKnowledge(), scoreObject);
                }

                // The running total is rounded through the DecimalFormat pattern from
                // decimal_format2 before the question's score is added; getScore is parsed as a
                // double, so a non-numeric score throws into the catch below.
                double totalScore = categoryScoreMap.get(question.getCategory()).optDouble("totalScore");
                String formatted = new DecimalFormat(getString(R.string.decimal_format2)).format(totalScore);
                double totalValue = Double.parseDouble(formatted);
                categoryScoreMap.get(question.getCategory()).put("totalScore", totalValue + Double.parseDouble(question.getScore()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and builds a new pager adapter. applyNightMode calls it again after
     * setContentView, so all view references and the adapter are replaced then.
     */
    private void initViews() {
        uiHandler = new Handler();
        challengeNewTopicLayout = (RelativeLayout) findViewById(R.id.rl_challenge_new_topic);
        challengeNewTopicButton = (Button) findViewById(R.id.btn_challenge_new_topic);
        // touchBlocker consumes every touch, so the pause overlay stops input from reaching the
        // pager beneath it.
        findViewById(R.id.layout_pause_info).setOnTouchListener(touchBlocker);
        doubtSignImage = (GifImageView) findViewById(R.id.doubt_sign_image);
        timeText = (TextView) findViewById(R.id.text_time);
        cancelTimerButton = (TextView) findViewById(R.id.cancel_timer_task);
        progressBar = (ProgressBar) findViewById(R.id.progress_timer);
        progressBar.setMax(2000);
        showDoubtSignHint();
        doubtSignView = (TextView) findViewById(R.id.doubt_sign);
        viewPager = (ViewPager) findViewById(R.id.pager_exam_exercise);
        pagerAdapter = new YQHomeworkExamExercisePagerAdapter(this, questions, metadata);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        ((TextView) findViewById(R.id.pause_level_name)).setText(titleName);
        // Passing false only refreshes the doubt icon from QuestionDao, without toggling the mark.
        updateDoubtSign(false);
        // restoreTimeLabel sets timeCounter and must run before updateTimerButton, which decides
        // whether the progress bar is visible.
        restoreTimeLabel(false);
        updateTimerButton();
        currentQuestion = questions.get(startIndex);
        // When resuming at a later page, the bar is hidden if that question is already answered or
        // timed out, since no countdown applies to it.
        if (startIndex > 0) {
            scrollToPage(startIndex, true);
            if (currentQuestion.getUser_answer().isTimeout() || !TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the answer sheet with the submit JSON and the timing and context extras, using request
     * code 9, which onActivityResult handles. Setting waitingForResult stops MSG_TICK counting and
     * keeps onStop from pausing while the sheet is open.
     */
    private void navigateToAnswerSheet(final String submitJson, int mockGroupId, int mockExamId, long endTime, long answerTime, String name, final boolean bought, String courseName, long useTime) {
        // IS_ANSWER_FINISHED is false when the metadata says isOriginJudge or isNotSet, and true
        // otherwise.
        ARouter.getInstance().build("/explain/variety_answer_sheet").withInt("FROM_TYPE", 14).withBoolean("IS_ANSWER_FINISHED", (metadata.isOriginJudge() || metadata.isNotSet()) ? false : true).withString("INTENT_EXAM_SUBMIT", submitJson).withInt("MISSION_ID", 0).withString("INTENT_EXTRA_STRING", "").withInt("MOCK_GROUP_ID", mockGroupId).withInt("MOCK_EXAM_ID", mockExamId).withInt("INTENT_MOCK_MAKE_UP", mockMakeUp).withInt("UNANSWERED_COUNT", questionCount).withLong("END_TIME", endTime).withLong("ANSWER_LENGTH", answerTime).withString("TITLE_NAME", name).withInt("HOMEWORK_ID", homeworkId).withBoolean("INTENT_IS_BOUGHT", bought).withBoolean("INTENT_HOMEWORK_DOING", true).withString("INTENT_COURSE_NAME", courseName).withBoolean("INTENT_ISFROM_HOMERESULT", true).withLong("INTENT_USE_TIME", useTime).withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeworkSheet).withString("COURSE_HOME_WORK_END_TIME", homeworkEndTime).withInt("COURSE_HOME_WORK_TYPE", homeworkType).withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal).navigation(this, 9);

        waitingForResult = true;
    }

    /**
     * Opens the object-result screen with the submitted homework and then finishes. The callers
     * delete the pending records first, so finish() stores a limit time of 0.
     */
    private void navigateToResult(long answerTime, YQHomework homework) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HOMEWORK_DETAIL", homework);
        ARouter.getInstance().build("/homework/object_result").with(bundle).withInt("FROM_TYPE", 14).withLong("ANSWER_LENTH", answerTime).withBoolean("INTENT_FROM_FORWORD", true).withBoolean("INTENT_IS_BOUGHT", getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false)).withString("COURSE_HOME_WORK_END_TIME", homeworkEndTime).withInt("COURSE_HOME_WORK_TYPE", homeworkType).withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal).navigation();
        finish();
    }

    /**
     * Removes one character from each end when the string starts with a double quote, turning
     * "\"abc\"" into "abc"; other strings are returned unchanged.
     */
    private String stripQuotes(String str) {
        return str.startsWith("\"") ? str.substring(1, str.length() - 1) : str;
    }

    /**
     * For the last index (questionCount - 1), the sheet is submitted instead. Otherwise
     * currentQuestion moves to the next question at once, so CountdownTask starts timing it, and
     * the page scroll follows 100 ms later through MSG_NEXT_QUESTION. With 5 questions, index 4
     * submits and index 2 posts arg1 = 3.
     */
    private void moveToNextQuestion(int index, boolean isClickTo) {
        if (index == questionCount - 1) {
            submitSheet();
            return;
        }
        ArrayList<YQQuestion> list = questions;
        int nextIndex = index + 1;
        currentQuestion = list.get(nextIndex);
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = nextIndex;
        message.obj = isClickTo;
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * Records the current page's answer and decides whether to move on. The JS prompt calls it
     * with isClickTo true and the countdown timeout with false. Answer time accumulates: with
     * lastTickTime 1000, server time now 1045 and a stored 10, the question gets 55. AnswerTracker
     * returns the scored entry that goes into answerMap, and the pending record's timeout flag is
     * 1 when the answer is empty.
     */
    private void submitAnswerAndAdvance(String userAnswer, int isCorrect, boolean isClickTo) {
        PushTagManager.getInstance().reset();
        int currentItem = viewPager.getCurrentItem();
        YQQuestion question = questions.get(currentItem);
        long answerTime = (TimeUtils.getInstance().getServerTime() - lastTickTime) + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        lastTickTime = TimeUtils.getInstance().getServerTime();
        answerMap.put(String.valueOf(question.getId()), AnswerTracker.getInstance().applyScoringWithUserScore(question, isCorrect, lastTickTime, userAnswer, categoryScoreMap, answerMap));
        saveAnswerRecord(question, userAnswer, isCorrect, answerTime, TextUtils.isEmpty(userAnswer) ? 1 : 0);

        // An empty answer comes from a timeout, so the page is redrawn to show that state before
        // any move.
        if (TextUtils.isEmpty(userAnswer)) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter.showPage(currentItem);
            if (!metadata.isSingleAndExplainJudge() && !userAnswer.contains(getString(R.string.homework_correct)) && !userAnswer.contains(getString(R.string.error))) {
                moveToNextQuestion(currentItem, isClickTo);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            // In skip-delayed-open mode the move waits AUTO_ADVANCE_DELAY_MS. Otherwise it is
            // immediate, unless the metadata is single-and-explain judge or the answer text
            // contains the correct or error resource strings.
            if (metadata.isSkipDelayedOpen()) {
                scheduleAutoAdvance(currentItem);
            } else if (!metadata.isSingleAndExplainJudge() && !userAnswer.contains(getString(R.string.homework_correct)) && !userAnswer.contains(getString(R.string.error))) {
                moveToNextQuestion(currentItem, isClickTo);
            }
        }

        answerSubmitted = true;
        // The running total is saved after every answer, so an abrupt exit keeps elapsed time up
        // to this point.
        homeworkDao.updateElapsedTime(homeworkId, elapsedTime + baseTime);
    }

    /**
     * Does the same answer-time, scoring and pending-record bookkeeping as submitAnswerAndAdvance,
     * but for a given page with objective scoring and without navigation; it is used when a swipe
     * leaves a page.
     */
    private void saveAnswerAt(String userAnswer, int isCorrect, int currentPos) {
        YQQuestion question = questions.get(currentPos);
        long answerTime = (TimeUtils.getInstance().getServerTime() - lastTickTime) + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        lastTickTime = TimeUtils.getInstance().getServerTime();
        answerMap.put(String.valueOf(question.getId()), AnswerTracker.getInstance().applyScoringObjective(question, isCorrect, lastTickTime, userAnswer, categoryScoreMap, answerMap));
        saveAnswerRecord(question, userAnswer, isCorrect, answerTime, TextUtils.isEmpty(userAnswer) ? 1 : 0);
        homeworkDao.updateElapsedTime(homeworkId, elapsedTime + baseTime);
    }

    /**
     * Setting timedOut halts CountdownTask for this question until a page change or
     * MSG_NEXT_QUESTION clears it.
     */
    private void resetTimePassed() {
        timePassed = 0;
        timedOut = true;
    }

    /**
     * Restores the bar from the time stored on the question: 15000 ms spent of a 60000 ms limit
     * gives 15000 * 2000 / 60000 = 500.
     */
    private void refreshProgressBar() {
        timePassed = currentQuestion.getTimePassed();
        progressBar.setProgress((timePassed * 2000) / questionTimeLimitMs);
    }

    /**
     * Does nothing before the pager and questions exist or for a page at or past the end; the flag
     * chooses between ViewPager's default smooth scroll and an instant jump.
     */
    private void scrollToPage(int page, boolean smoothScroll) {
        if (viewPager == null || questions == null || page >= questions.size()) {
            return;
        }
        if (smoothScroll) {
            viewPager.setCurrentItem(page);
        } else {
            viewPager.setCurrentItem(page, false);
        }
    }

    /**
     * A plain question gets no per-question timeout, so the countdown task is cancelled here;
     * startCountdown schedules a new one when timing resumes.
     */
    private void showChallengeNewTopic() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        challengeNewTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    private void hideChallengeNewTopic() {
        challengeNewTopicLayout.setVisibility(View.GONE);
    }

    /**
     * "Retain" only closes the screen, so the pending records stay for the next visit. The other
     * choice wipes the pending records, elapsed and limit time, doubt marks and drafts for this
     * homework before closing.
     */
    private void showSaveProgressDialog() {
        showAlertDialog(R.string.schedule_of_work, getString(R.string.save_homework_progress_then_continue), R.string.retain, R.string.without_retain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                homeworkDao.deletePendingRecords(homeworkId);
                homeworkDao.updateElapsedTime(homeworkId, 0L);
                homeworkDao.updateLimitTime(homeworkId, 0);
                QuestionDao.getInstance().removeExamDoubts(homeworkId);
                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homeworkId);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The tag lookup keeps a second timeout dialog from being added while one is present.
     * Dismissing the dialog submits the homework through fetchServerTimeAndSubmit.
     */
    private void showTimeOut() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YQTimeOutDialog dialog = new YQTimeOutDialog();
        if (!dialog.isAdded() && fragmentManager.findFragmentByTag("timeOutDialog") == null) {
            transaction.add(dialog, "timeOutDialog");
        }
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
        dialog.setDismissListener(new YQTimeOutDialog.TimeOutListener() {
            @Override
            public void onTimeOut() {
                fetchServerTimeAndSubmit();
            }
        });
    }

    /**
     * Converts the metadata limit from seconds to milliseconds, using 60000 when it is 0; a limit
     * of 45 gives 45000. Each call schedules a new task on the shared Timer that runs at once and
     * then every TIMER_STEP ms.
     */
    private void startCountdown() {
        int questionTimeLimit = metadata.getQuestionTimeLimit();
        questionTimeLimitMs = questionTimeLimit == 0 ? DEFAULT_TIME_LIMIT_MS : questionTimeLimit * 1000;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTask = new CountdownTask();
        countdownTimer.schedule(countdownTask, 0L, TIMER_STEP);
    }

    /**
     * One-shot task that fires after AUTO_ADVANCE_DELAY_MS; it keeps the index it was given, so
     * the move is relative to the page that was answered.
     */
    private void scheduleAutoAdvance(int index) {
        if (delayTimer == null) {
            delayTimer = new Timer();
        }
        autoAdvanceTask = new AutoAdvanceTask(index);
        delayTimer.schedule(autoAdvanceTask, AUTO_ADVANCE_DELAY_MS);
    }

    /**
     * The Timer is reused, and only tasks are cancelled elsewhere, so a new ClockTask can be
     * scheduled after each pause or return. The first tick is immediate and later ticks come every
     * 1000 ms.
     */
    private void startClockTimer() {
        if (clockTimer == null) {
            clockTimer = new Timer();
        }
        clockTask = new ClockTask();
        clockTimer.schedule(clockTask, 0L, 1000L);
    }

    /**
     * The lesson-personal path takes its scene id, key and plan detail id from
     * YQLessonPersonalUtil. markUnanswered runs first so blank questions go out flagged as timed
     * out. getAnswerDuration(true) reports the whole group limit in time-limit mode. On success
     * the local records are cleared and the result screen opens; on failure the error goes to
     * handleError.
     */
    private void submitLessonPersonal(long serverTime) {
        markUnanswered();
        YQLessonRepository repository = Injection.provideLessonRepository();
        YQLessonPersonalUtil util = YQLessonPersonalUtil.INSTANCE;
        repository.submitByScene(util.getSceneId(), util.getSceneKey(), questions, serverTime, getAnswerDuration(true), util.getPlanDetailId(), new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework model) {
                model.setCourseName(getIntent().getStringExtra("INTENT_COURSE_NAME"));
                new HomeworkDao().deletePendingRecords(homeworkId);
                new HomeworkDao().updateElapsedTime(homeworkId, 0L);
                new HomeworkDao().updateLimitTime(homeworkId, 0);
                navigateToResult(System.currentTimeMillis() / 1000L - startTimeSeconds2, model);
            }

            @Override
            public void onFailure(ApiError error) {
                YQBaseActivity activity = YQHomeworkExamExerciseActivity.this;
                activity.handleError(activity, error);
            }
        });
    }

    /**
     * Asks one page for its answer and stores it through saveAnswerAt. While the challenge layout
     * is visible, an empty answer is stored for that index without asking the page. A null result
     * is ignored, and exceptions thrown by the adapter are swallowed.
     */
    private void requestAnswerFromPage(final int index) {
        if (challengeNewTopicLayout.getVisibility() == View.VISIBLE) {
            saveAnswerAt("", 0, index);
            return;
        }
        try {
            pagerAdapter.submitAnswers(index, new YQPagerAdapterError.AnswerCallback() {
                @Override
                public void onAnswer(String result) {
                    if (result == null) {
                        return;
                    }
                    YQGapFilling filling = new YQGapFilling();
                    try {
                        // The result arrives as a quoted JSON string with escaped inner quotes, so
                        // the outer quotes are stripped and every backslash is removed before
                        // parsing. If parsing throws, filling keeps the empty instance made above,
                        // and an entry is still saved from its default fields.
                        filling = YQGsonUtils.fromJson(stripQuotes(result).replace("\\", ""), YQGapFilling.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (filling != null) {
                        // The page's correct value is stored plus one, the same shift onJsPrompt
                        // applies.
                        saveAnswerAt(YQGsonUtils.toJson(filling.getAnswer()), filling.getCorrect() + 1, index);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Routes to the lesson-personal submission when the screen was opened from there; otherwise it
     * submits as object homework with the bought flag from the intent, then clears local records
     * and shows the result.
     */
    private void submitHomework(long serverTime) {
        if (fromLessonPersonal) {
            submitLessonPersonal(serverTime);
            return;
        }
        markUnanswered();
        Injection.provideLessonRepository().setObjectHomeworkSubmit(homeworkId, questions, serverTime, getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false), getAnswerDuration(true), new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework model) {
                model.setCourseName(getIntent().getStringExtra("INTENT_COURSE_NAME"));
                new HomeworkDao().deletePendingRecords(homeworkId);
                new HomeworkDao().updateElapsedTime(homeworkId, 0L);
                new HomeworkDao().updateLimitTime(homeworkId, 0);
                navigateToResult(System.currentTimeMillis() / 1000L - startTimeSeconds2, model);
            }

            @Override
            public void onFailure(ApiError error) {
                YQBaseActivity activity = YQHomeworkExamExerciseActivity.this;
                activity.handleError(activity, error);
            }
        });
    }

    /**
     * The argument is 1-based: page index 2 of 10 questions is shown as "3/10".
     */
    private void updatePageIndicator(int which) {
        try {
            setTitleString(which + "/" + questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes or replaces this question's pending record, which hasPendingRecords later checks to
     * decide whether there is progress to keep.
     */
    private void saveAnswerRecord(YQQuestion question, String userAnswer, int isCorrect, long answerTime, int timeOut) {
        homeworkDao.savePendingRecord(homeworkId, question.getId(), userAnswer, isCorrect, answerTime, timeOut);
    }

    /**
     * Creates the timers and homeworkDao before initViews because restoreTimeLabel, called from
     * initViews, reads and writes homeworkDao. The score maps are built next, and timing starts
     * only once views and maps exist.
     */
    private void init() {
        questionCount = questions.size();
        clockTimer = new Timer();
        countdownTimer = new Timer();
        delayTimer = new Timer();
        homeworkDao = new HomeworkDao();
        initViews();
        buildScoreMaps();
        startClockTimer();
        startCountdown();
    }

    /**
     * Cancels only the tasks, not the Timers, so startClockTimer and startCountdown can schedule
     * new tasks afterwards.
     */
    private void cancelTimers() {
        if (clockTask != null) {
            clockTask.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (autoAdvanceTask != null) {
            autoAdvanceTask.cancel();
        }
    }

    /**
     * Needs a network connection. On confirm it stores 1 when turning the timer on and 2 when
     * turning it off, the values updateTimerButton reads back. The flag is then flipped and the
     * whole exercise restarts, so timing always starts fresh in the new mode.
     */
    private void showCancelTimerDialog() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNetworkUnavailable();
            return;
        }
        showAlertDialog(R.string.restart, timerDisabled ? getString(R.string.restart_challenge_by_open_timer) : getString(R.string.restart_challenge_by_cancel_timer), R.string.sure, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
                LocalStore.getInstance().putInt("PREFERENCE_HAS_CLICK_CANCLE_TIMER", timerDisabled ? 1 : 2);
                timerDisabled = !timerDisabled;
                updateTimerButton();
                resetExercise();
            }
        }, null);
    }

    /**
     * Restarts only the clock, because CountdownTask was never cancelled and resumes by itself
     * once paused is false. A draft dialog closed by onPause is reopened for the current page.
     */
    private void resumeExam() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        paused = false;
        startClockTimer();
        if (draftDialog == null && draftPending) {
            draftDialog = new YQDraftDialog(this);
            draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()), "DRAFT_TYPE_HOMEWORK" + homeworkId);
            draftDialog.showWithAnimation();
        }
    }

    /**
     * Stores elapsed time and the counter so that leaving while paused loses nothing. Only
     * clockTask is cancelled; CountdownTask keeps firing but skips its work while paused. The
     * cancel-timer guide is shown just once, as showCancelTimerGuide sets the preference that this
     * check reads.
     */
    private void pauseExam() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        paused = true;
        hideCancelCountdown();
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
        homeworkDao.updateElapsedTime(homeworkId, elapsedTime + baseTime);
        homeworkDao.updateLimitTime(homeworkId, timeCounter);
        clockTask.cancel();
        if (!timerDisabled && !LocalStore.getInstance().getBoolean("PREFERENCE_CANCEL_COUNTDOWN", false)) {
            showCancelTimerGuide();
        } else {
            hideCancelTimerGuide();
        }
    }

    /**
     * Clears every question's answer, score, correctness, timeout, time and doubt flag. It then
     * wipes this homework's stored records, limit time and doubt marks, and sets the counter to
     * its starting value through restoreTimeLabel(true). After that the maps are rebuilt,
     * elapsedTime returns to zero, and both timers restart on the first page.
     */
    private void resetExercise() {
        for (YQQuestion question : questions) {
            question.setUserAnswer("");
            question.setUserScore(getString(R.string.decimal_format5));
            question.setCorrect(0);
            question.getUser_answer().setTimeout(0);
            question.setTimePassed(0);
            question.setHasDoubt(false);
        }
        timePassed = 0;
        paused = false;
        cancelTimers();
        homeworkDao.deletePendingRecords(homeworkId);
        homeworkDao.updateElapsedTime(homeworkId, 0L);
        QuestionDao.getInstance().removeExamDoubts(homeworkId);
        homeworkDao.updateLimitTime(homeworkId, 0);
        restoreTimeLabel(true);
        answerJson = new JSONObject();
        pagerAdapter.notifyDataSetChanged();
        scrollToPage(0, true);
        currentQuestion = questions.get(0);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        buildScoreMaps();
        elapsedTime = 0L;
        startClockTimer();
        startCountdown();
    }

    /**
     * Submits using the server's time when the config repository returns it, and falls back to
     * TimeUtils' estimate when that request fails.
     */
    private void fetchServerTimeAndSubmit() {
        showLoading();
        Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
            @Override
            public void onSuccess(Long serverTime) {
                submitHomework(serverTime);
            }

            @Override
            public void onFailure(ApiError error) {
                submitHomework(TimeUtils.getInstance().getServerTime());
            }
        });
    }

    /**
     * Reported answer duration in seconds. With no time limit it is baseTime + elapsedTime. In
     * time-limit mode with a 600 s group limit and 420 s left it is 600 - 420 = 180, or the full
     * 600 on timeout. In any other mode it is the count-up timeCounter.
     */
    private long getAnswerDuration(boolean isTimeOut) {
        if (metadata.isTimeLimitClose()) {
            return baseTime + elapsedTime;
        }
        if (metadata.isTimeLimit()) {
            if (isTimeOut) {
                return metadata.getQuestionGroupTimeLimit();
            }
            return metadata.getQuestionGroupTimeLimit() - timeCounter;
        }
        return timeCounter;
    }

    /**
     * Builds {exam_id, data: {user_answer, stats}, token} from answerMap and categoryScoreMap. It
     * closes the current page's answer time, stops all timing, saves elapsed and limit time, and
     * opens the answer sheet.
     */
    private void submitSheet() {
        requestAnswerFromPage(viewPager.getCurrentItem());
        JSONObject submitObject = new JSONObject();
        answerJson = new JSONObject();
        JSONArray scoreDetails = new JSONArray();
        JSONArray userAnswers = new JSONArray();
        JSONObject stats = new JSONObject();
        try {
            // Entries keep answerMap's insertion order, so each question appears where it was
            // first answered.
            for (JSONObject answer : answerMap.values()) {
                userAnswers.put(answer);
            }
            Iterator<JSONObject> iterator = categoryScoreMap.values().iterator();
            double myScoreSum = 0.0;
            double totalScoreSum = 0.0;
            double subjectiveScoreSum = 0.0;
            double objectiveScoreSum = 0.0;
            // Unscaled sums are kept across all categories, with myScore split into subjective and
            // objective by each category's flag.
            while (iterator.hasNext()) {
                JSONObject category = iterator.next();
                double totalScore = category.optDouble("totalScore");
                double myScore = category.optDouble("myScore");
                totalScoreSum += totalScore;
                myScoreSum += myScore;
                if (category.optBoolean("subjective")) {
                    subjectiveScoreSum += category.optDouble("myScore");
                } else {
                    objectiveScoreSum += category.optDouble("myScore");
                }
                NumberFormat format = new DecimalFormat(getString(R.string.decimal_format2));
                // Category objects are overwritten in place with values scaled by the exam's score
                // rate; a myScore of 7 at rate 0.5 becomes 3.5 after rounding through
                // decimal_format2.
                if (exam != null) {
                    double scaledMyScore = Double.parseDouble(format.format(exam.getScoreRate() * myScore));
                    category.put("totalScore", exam.getScoreRate() * totalScore);
                    category.put("myScore", scaledMyScore);
                }
                scoreDetails.put(category);
            }
            NumberFormat format = new DecimalFormat(getString(R.string.decimal_format2));
            if (exam != null) {
                double myScoreValue = Double.parseDouble(format.format(myScoreSum * exam.getScoreRate()));
                double subjectiveScore = Double.parseDouble(format.format(subjectiveScoreSum * exam.getScoreRate()));
                double objectiveScore = Double.parseDouble(format.format(exam.getScoreRate() * objectiveScoreSum));
                // totalScore is the scaled sum of the categories, while total_score scales the
                // exam's own total.
                stats.put("totalScore", totalScoreSum * exam.getScoreRate());
                stats.put("total_score", exam.getTotalScore() * exam.getScoreRate());
                stats.put("title", exam.getName());
                submitObject.put("exam_id", exam.getId());
                stats.put("subjectiveScore", subjectiveScore);
                stats.put("objectiveScore", objectiveScore);
                stats.put("myScore", myScoreValue);
            }
            stats.put("scoreDetail", scoreDetails);
            stats.put("use_time", System.currentTimeMillis() / 1000L - startTimeSeconds2);
            answerJson.put("user_answer", userAnswers);
            answerJson.put("stats", stats);
            submitObject.put("data", answerJson);
            submitObject.put("token", UserSession.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the answer-time interval for the page in view, the same way
        // submitAnswerAndAdvance does.
        int currentItem = viewPager.getCurrentItem();
        YQQuestion question = questions.get(currentItem);
        question.setAnswerTime((TimeUtils.getInstance().getServerTime() - lastTickTime) + question.getAnswerTime());
        lastTickTime = TimeUtils.getInstance().getServerTime();
        MissionSession.getInstance().setQuestions(questions);
        clockTask.cancel();
        countdownTask.cancel();
        if (autoAdvanceTask != null) {
            autoAdvanceTask.cancel();
        }
        homeworkDao.updateElapsedTime(homeworkId, elapsedTime + baseTime);
        homeworkDao.updateLimitTime(homeworkId, timeCounter);
        // ANSWER_LENGTH is wall-clock seconds since loading, while INTENT_USE_TIME comes from
        // getAnswerDuration(false), the time left unreported on timeout.
        navigateToAnswerSheet(submitObject.toString(), getIntent().getIntExtra("MOCK_GROUP_ID", 0), getIntent().getIntExtra("MOCK_EXAM_ID", 0), getIntent().getLongExtra("END_TIME", 0L), System.currentTimeMillis() / 1000L - startTimeSeconds2, titleName, isBought, getIntent().getStringExtra("INTENT_COURSE_NAME"), getAnswerDuration(false));
    }

    /**
     * Stored preference values: 0 means never set, 1 means the timer is on, and anything else
     * means off. On the first run the value is seeded from the metadata flag (2 when it is 0, else
     * 1), but timerDisabled is set true for this session either way. A disabled timer hides the
     * progress bar and labels the button to start it.
     */
    private void updateTimerButton() {
        cancelTimerButton.setVisibility(View.VISIBLE);
        int clickState = LocalStore.getInstance().getInt("PREFERENCE_HAS_CLICK_CANCLE_TIMER", 0);
        if (clickState == 0) {
            LocalStore.getInstance().putInt("PREFERENCE_HAS_CLICK_CANCLE_TIMER", metadata.getQuestionTimeLimitFlag() == 0 ? 2 : 1);
            timerDisabled = true;
        } else {
            timerDisabled = clickState != 1;
        }
        if (timerDisabled) {
            cancelTimerButton.setText(R.string.start_timer_task);
            progressBar.setVisibility(View.GONE);
        } else {
            cancelTimerButton.setText(R.string.cancel_timer_task);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With false, this only paints the icon for the stored mark. With true, it toggles the mark.
     * The message is picked from the state before the toggle, and the icon is painted for the
     * state after it; the mark is then removed from or added to QuestionDao and mirrored on the
     * question.
     */
    private void updateDoubtSign(boolean showToast) {
        YQQuestion question = questions.get(currentPosition);
        boolean hasDoubt = QuestionDao.getInstance().hasDoubtSign(homeworkId, question.getId());
        if (!showToast) {
            ViewStyler.getInstance().setCompoundDrawableTop(this, doubtSignView, hasDoubt ? R.attr.act_doubt_signed_exam : R.attr.act_doubt_unsign_exam);
        }
        question.setHasDoubt(hasDoubt);
        if (showToast) {
            showMessage(hasDoubt ? getString(R.string.doubt_sign_failure) : getString(R.string.doubt_sign_success));
            ViewStyler.getInstance().setCompoundDrawableTop(this, doubtSignView, hasDoubt ? R.attr.act_doubt_unsign_exam : R.attr.act_doubt_signed_exam);
            if (hasDoubt) {
                QuestionDao.getInstance().removeDoubtSign(homeworkId, question.getId());
                question.setHasDoubt(false);
            } else {
                QuestionDao.getInstance().addDoubtSign(homeworkId, question.getId());
                question.setHasDoubt(true);
            }
        }
    }

    /**
     * Plays the doubt-sign GIF hint once, guarded by a preference, and hides it after 3000 ms
     * through hideDoubtSignRunnable; finish removes that callback.
     */
    private void showDoubtSignHint() {
        if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", false)) {
            doubtSignImage.setVisibility(View.VISIBLE);
            ((GifDrawable) doubtSignImage.getDrawable()).start();
            uiHandler.postDelayed(hideDoubtSignRunnable, 3000L);
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", true);
        }
    }

    /**
     * Flags every unanswered question as timed out with an empty answer just before submission,
     * and adds doubted questions to doubtCount.
     */
    private void markUnanswered() {
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            if (question.isHasDoubt()) {
                doubtCount++;
            }
            if (TextUtils.isEmpty(question.getUserAnswer())) {
                question.getUser_answer().setTimeout(1);
                question.setUserAnswer("");
            }
        }
    }

    /**
     * With the time limit off, the label is hidden. In time-limit mode the counter starts from the
     * group limit, or from the saved remaining time when resuming with a non-zero value. Otherwise
     * it counts up from the saved value, or from 0 on restart. The value is written back either
     * way.
     */
    private void restoreTimeLabel(boolean isRestart) {
        if (metadata.isTimeLimitClose()) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            int savedTime = homeworkDao.getLimitTime(homeworkId);
            if (metadata.isTimeLimit()) {
                if (isRestart) {
                    timeCounter = metadata.getQuestionGroupTimeLimit();
                } else {
                    timeCounter = savedTime == 0 ? metadata.getQuestionGroupTimeLimit() : savedTime;
                }
                timeText.setText(getString(R.string.time_limit_left, TextSpanUtils.getInstance().formatMinuteSecondChinese(timeCounter)));
            } else {
                if (isRestart) {
                    timeCounter = 0;
                } else {
                    timeCounter = savedTime;
                }
                timeText.setText(getString(R.string.time_used, TextSpanUtils.getInstance().formatMinuteSecondChinese(timeCounter)));
            }
        }
        homeworkDao.updateLimitTime(homeworkId, timeCounter);
    }

    /**
     * A text exactly four characters long is shown plain. For longer text, characters from index 4
     * to the end get the theme colour and a smaller size.
     */
    public void updateExitText() {
        String exitSaveText = getString(R.string.exit_practice_save);
        if (exitSaveText.length() == 4) {
            ((TextView) findViewById(R.id.exit)).setText(exitSaveText);
            return;
        }

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
        ((TextView) findViewById(R.id.exit)).setText(TextSpanUtils.getInstance().applyColorAndSmallSize(this, exitSaveText, 4, exitSaveText.length(), typedValue));
    }

    /**
     * Changes the theme, reinflates the layout and rebuilds all views through initViews. It then
     * renders the current page and its two neighbours, returns to the same page, and pauses the
     * exam. Because initViews runs restoreTimeLabel(false), the counter is reloaded from the value
     * last saved in HomeworkDao.
     */
    public void applyNightMode(boolean enable) {
        int currentItem = viewPager.getCurrentItem();
        super.setNightMode(enable);
        AppStateUtils.getInstance().setCheckThemeMode(true);
        AppSettings.getInstance().setNightMode(isNightMode);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);

        setContentView(R.layout.activity_homework_exam_exercise);
        initViews();

        pagerAdapter.showPage(currentItem);
        pagerAdapter.showPage(currentItem - 1);
        pagerAdapter.showPage(currentItem + 1);

        scrollToPage(currentItem, true);
        updatePageIndicator(currentItem + 1);
        pauseExam();
    }

    /**
     * Marks the hint as shown, so the MSG_NEXT_QUESTION branch never shows it again, and hides it
     * once the delayed trigger fires.
     */
    public void showCancelCountdown() {
        findViewById(R.id.ll_cancel_countdown).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", true);
        DelayedTrigger delayedTrigger = new DelayedTrigger();
        delayedTrigger.restartTrigger(10.0f);
        delayedTrigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                delayedTrigger.cancel();
                hideCancelCountdown();
            }
        });
    }

    /**
     * Setting this preference makes pauseExam show the guide only once.
     */
    public void showCancelTimerGuide() {
        findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_CANCEL_COUNTDOWN", true);
    }

    public void hideCancelCountdown() {
        findViewById(R.id.ll_cancel_countdown).setVisibility(View.GONE);
    }

    public void hideCancelTimerGuide() {
        findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.GONE);
    }

    /**
     * Timers and the pending hint callback are cancelled so nothing touches the closing screen.
     * The limit time is kept only while pending records exist; otherwise it is reset to 0 so the
     * next visit starts fresh.
     */
    @Override
    public void finish() {
        super.finish();
        cancelTimers();
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideDoubtSignRunnable);
        }

        if (homeworkDao != null) {
            if (!homeworkDao.hasPendingRecords(homeworkId)) {
                homeworkDao.updateLimitTime(homeworkId, 0);
            } else {
                homeworkDao.updateLimitTime(homeworkId, timeCounter);
            }
        }
    }

    /**
     * Re-renders the pages on both sides of the current one, so swiping after a font change shows
     * the new size.
     */
    @Override
    public void onFontSizeChanged() {
        try {
            pagerAdapter.showPage(viewPager.getCurrentItem() - 1);
            pagerAdapter.showPage(viewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the answer sheet's result on request code 9. A missing intent finishes the screen,
     * and RESULT_CANCELED (0) passes the intent up and finishes. Code 4 restarts timing on the
     * same page. Code 3 jumps to QUESTION_INDEX and resumes there. Any other code only clears
     * waitingForResult, and timing stays stopped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 9) {
            waitingForResult = false;

            if (intent == null) {
                finish();
                return;
            }

            if (resultCode == 0) {
                setResult(0, intent);
                finish();
                return;
            }

            if (resultCode != 3) {
                if (resultCode == 4) {
                    timedOut = false;
                    // The bar is visible only when the timer is on and the current question is
                    // neither timed out nor answered, except that in origin-judge mode an answered
                    // question keeps its bar.
                    if (timerDisabled || (!TextUtils.isEmpty(currentQuestion.getUserAnswer()) && !metadata.isOriginJudge()) || currentQuestion.getUser_answer().isTimeout()) {
                        if (timerDisabled || !TextUtils.isEmpty(currentQuestion.getUserAnswer()) || currentQuestion.getUser_answer().isTimeout()) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    startClockTimer();
                    startCountdown();
                }
                return;
            }

            userScrolling = false;
            timedOut = false;
            // -1 when the extra is absent; the range check below then skips the scroll.
            int questionIndex = intent.getIntExtra("QUESTION_INDEX", -1);
            if (pagerAdapter != null) {
                pagerAdapter.showPage(questionIndex);
            }

            if (questionIndex >= 0 && questionIndex < pagerAdapter.getCount()) {
                scrollToPage(questionIndex, false);
                currentQuestion = questions.get(questionIndex);
                timePassed = currentQuestion.getTimePassed();
            }

            if (timerDisabled || (!TextUtils.isEmpty(currentQuestion.getUserAnswer()) && !metadata.isOriginJudge()) || currentQuestion.getUser_answer().isTimeout()) {
                if (timerDisabled || !TextUtils.isEmpty(currentQuestion.getUserAnswer()) || currentQuestion.getUser_answer().isTimeout()) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Time spent on the sheet, supplied by the sheet as ENTER_LEFT_TIME, is added to
            // elapsedTime so the total covers it.
            long leftTime = intent.getLongExtra("ENTER_LEFT_TIME", 0L);
            elapsedTime += leftTime;
            startClockTimer();
            startCountdown();

            if (QuestionSelector.getInstance().isPlainQuestion(questions.get(questionIndex))) {
                showChallengeNewTopic();
            } else {
                hideChallengeNewTopic();
            }
        }
    }

    /**
     * While paused, back closes the pause overlay if it is showing and otherwise pauses again;
     * while running, back pauses.
     */
    @Override
    public void onBackPressed() {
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

    /**
     * Dispatches the toolbar and overlay buttons. Submitting the sheet and toggling the doubt mark
     * are guarded by checkFastClick against double taps. Restart asks for confirmation, then
     * resets and deletes drafts. Exit offers to keep progress only when pending records exist.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.button_pause) {
            pauseExam();
            if (homeworkDao.hasPendingRecords(homeworkId)) {
                updateExitText();
            }
        } else if (viewId == R.id.continue_challenge) {
            resumeExam();
        } else if (viewId == R.id.restart) {
            YQConfirmDialog.newInstance().setContent(getString(R.string.are_you_sure_to_start_again)).setListener(new YQConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(YQBaseDialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(YQBaseDialogFragment dialog) {
                    dialog.dismiss();
                    resetExercise();
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homeworkId);
                }
            }).setMargin(30).setOutCancel(false).showDirect(getSupportFragmentManager());
        } else if (viewId == R.id.exit) {
            if (homeworkDao.hasPendingRecords(homeworkId)) {
                updateExitText();
                showSaveProgressDialog();
            } else {
                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homeworkId);
                finish();
            }
        } else if (viewId == R.id.night_mode) {
            hideCancelTimerGuide();
            applyNightMode(!isNightMode);
        } else if (viewId == R.id.font_adjust) {
            hideCancelTimerGuide();
            showPinchTutorialDialog();
        } else if (viewId == R.id.sheet) {
            if (checkFastClick()) {
                return;
            }
            submitSheet();
        } else if (viewId == R.id.doubt_sign) {
            if (checkFastClick()) {
                return;
            }
            updateDoubtSign(true);
        } else if (viewId == R.id.cancel_timer_task) {
            showCancelTimerDialog();
        } else if (viewId == R.id.draft_paper) {
            // A new draft dialog is created only when none is showing, so it is keyed to the
            // current page each time it opens.
            if (draftDialog == null || !draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(this);
                draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()), "DRAFT_TYPE_HOMEWORK" + homeworkId);
                draftDialog.showWithAnimation();
            }
        } else if (viewId == R.id.btn_cancel_countdown) {
            hideCancelCountdown();
        } else if (viewId == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        }
    }

    @Override
    public void onDestroy() {
        // The draft dialog is dismissed before the window goes, so it does not outlive the
        // activity.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state change, including idle, counts as user scrolling from now on; only the
        // answer-sheet return resets it.
        userScrolling = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // swipe direction is derived from how the pixel offset changes between callbacks
        if (positionOffset != 0.0f) {
            // A settled page reports offset 0, so 0 is skipped to keep the last direction. Offsets
            // 120 then 340 mean forward, and 340 then 120 mean backward.
            scrollingForward = lastScrollOffset < positionOffsetPixels;
        }
        lastScrollOffset = positionOffsetPixels;
    }

    /**
     * Updates the page state on every selection. For swipes it also collects the answer from the
     * page being left, credits that page's question with its answer time, cancels any pending
     * auto-advance, and sets the bar for the new question.
     */
    @Override
    public void onPageSelected(int selectedPage) {
        try {
            if (viewPager == null || questions == null || selectedPage >= questions.size()) {
                return;
            }

            if (questions.get(selectedPage) == null) {
                return;
            }

            currentPosition = selectedPage;
            pagerAdapter.showPage(selectedPage);
            updatePageIndicator(selectedPage + 1);
            timedOut = false;
            updateDoubtSign(false);
            if (userScrolling) {
                YQQuestion question;
                // Page left: forward to p means p-1, backward to p means p+1. The edges differ:
                // forward to the last page asks p-1, reaching page 0 asks page 1 either way, and
                // backward to the last page asks that page itself.
                if (scrollingForward) {
                    if (selectedPage == questions.size() - 1) {
                        requestAnswerFromPage(selectedPage - 1);
                        question = questions.get(selectedPage);
                    } else if (selectedPage == 0) {
                        requestAnswerFromPage(1);
                        question = questions.get(selectedPage);
                    } else {
                        requestAnswerFromPage(selectedPage - 1);
                        question = questions.get(selectedPage - 1);
                    }
                } else if (selectedPage == 0) {
                    requestAnswerFromPage(1);
                    question = questions.get(selectedPage);
                } else if (selectedPage == questions.size() - 1) {
                    requestAnswerFromPage(selectedPage);
                    question = questions.get(selectedPage);
                } else {
                    requestAnswerFromPage(selectedPage + 1);
                    question = questions.get(selectedPage + 1);
                }

                currentQuestion = questions.get(selectedPage);
                // Without this cancel, a pending auto-advance could move the pager again after the
                // user had already chosen a page.
                if (metadata.isSkipDelayedOpen() && autoAdvanceTask != null) {
                    autoAdvanceTask.cancel();
                }

                if (QuestionSelector.getInstance().isPlainQuestion(questions.get(selectedPage))) {
                    showChallengeNewTopic();
                } else {
                    hideChallengeNewTopic();
                    // The elapsed interval is credited to the question that was left, not the one
                    // newly shown.
                    question.setAnswerTime((TimeUtils.getInstance().getServerTime() - lastTickTime) + question.getAnswerTime());
                    lastTickTime = TimeUtils.getInstance().getServerTime();
                    // An answered or timed-out question has no running countdown, so its bar is
                    // hidden; otherwise the bar resumes from that question's stored time.
                    if (currentQuestion.getUser_answer().isTimeout() || (!TextUtils.isEmpty(currentQuestion.getUserAnswer()) && !metadata.isOriginJudge())) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!timerDisabled) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        refreshProgressBar();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open draft is saved and closed now, and draftPending tells resumeExam to reopen it.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftPending = true;
            draftDialog.saveAndDismiss();
            draftDialog.dismiss();
            draftDialog = null;
        } else {
            draftPending = false;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // While the new-topic challenge is showing, the loading state is cleared and the button
        // text is changed to the new_topic_update string.
        if (challengeNewTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            challengeNewTopicButton.setText(R.string.new_topic_update);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewPager != null) {
            // The title is refreshed from the pager position each time the screen becomes visible.
            updatePageIndicator(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the app pauses the exam, except while finishing or while the answer sheet is
        // open, because the sheet manages its own time.
        if (!isFinishing() && !waitingForResult) {
            pauseExam();
        }
    }

    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };

    /**
     * Posted 3000 ms after the doubt-sign hint appears, to hide it.
     */
    public Runnable hideDoubtSignRunnable = new Runnable() {
        public void run() {
            doubtSignImage.setVisibility(View.GONE);
        }
    };

    /**
     * Serves as the bridge for page scripts. A prompt whose message is "image" opens the URL from
     * its JSON default value. Any other prompt is taken as an answer, with answer and correct
     * fields, and the correct value is stored plus one. Every prompt is cancelled and true is
     * returned, so no prompt dialog appears.
     */
    public WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Nullable
            public Bitmap getDefaultVideoPoster() {
                // Uses the app logo as the video poster when the WebView supplies none.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(YQHomeworkExamExerciseActivity.this.getResources(), R.drawable.logo);
                }
                return super.getDefaultVideoPoster();
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                try {
                    JSONObject object = new JSONObject(defaultValue);
                    if ("image".equals(message)) {
                        openQuestionImage("YQExamExerciseActivity", object.optString("url"));
                        result.cancel();
                    } else {
                        // timedOut is set before submitting, so the countdown cannot also time out
                        // the question just answered.
                        timedOut = true;
                        submitAnswerAndAdvance(object.optString("answer"), object.optInt("correct") + 1, true);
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

    /**
     * Runs on the Timer thread and only posts messages: MSG_SAVE_TIME counts elapsed seconds, and
     * MSG_TICK updates the visible counter on the handler's thread.
     */
    public class ClockTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Moves on from the stored index on the UI thread, since the Timer thread cannot drive the
     * pager.
     */
    public class AutoAdvanceTask extends TimerTask {
        public int targetIndex;

        public AutoAdvanceTask(int index) {
            this.targetIndex = index;
        }

        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moveToNextQuestion(targetIndex, false);
                }
            });
        }
    }

    /**
     * Every 20 ms it adds time to the current question while the exam is running, the timer is on,
     * the question is not timed out, and it is unanswered or in origin-judge mode. Reaching the
     * limit fills the bar, marks the question timed out and submits on the UI thread.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            if (!paused && !timedOut && !currentQuestion.getUser_answer().isTimeout() && !timerDisabled && (TextUtils.isEmpty(currentQuestion.getUserAnswer()) || metadata.isOriginJudge())) {
                timePassed += TIMER_STEP;
                // With a 60000 ms limit, 59980 + 20 reaches the limit and times out; a negative
                // value, after int overflow, is treated the same way.
                if (timePassed >= questionTimeLimitMs || timePassed < 0) {
                    progressBar.setProgress(PROGRESS_MAX);
                    resetTimePassed();
                    currentQuestion.setTimePassed(timePassed);
                    currentQuestion.getUser_answer().setTimeout(1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In origin-judge mode an answer already typed is submitted with its
                            // stored correctness; otherwise an empty answer records the timeout.
                            if (metadata.isOriginJudge() && !TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                                submitAnswerAndAdvance(currentQuestion.getUserAnswer(), currentQuestion.getCorrect(), false);
                            } else {
                                submitAnswerAndAdvance("", 0, false);
                            }
                        }
                    });
                    return;
                }
                currentQuestion.setTimePassed(timePassed);
                progressBar.setProgress((timePassed * 2000) / questionTimeLimitMs);
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive. Each
     * branch dereferences activityRef.get(), and the first two branches catch exceptions.
     */
    public static class ExerciseHandler extends Handler {
        public WeakReference<YQHomeworkExamExerciseActivity> activityRef;

        public ExerciseHandler(YQHomeworkExamExerciseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_NEXT_QUESTION:
                    try {
                        if (!activityRef.get().metadata.isSingleAndExplainJudge()) {
                            activityRef.get().refreshProgressBar();
                            // Scrolls only if the pager still shows the page just answered, so a
                            // page the user has already chosen during the 100 ms delay is left in
                            // place.
                            if (activityRef.get().viewPager.getCurrentItem() == message.arg1 - 1) {
                                activityRef.get().scrollToPage(message.arg1, true);
                            }
                            activityRef.get().timedOut = false;
                            if (activityRef.get().draftDialog != null && activityRef.get().draftDialog.isShowing()) {
                                activityRef.get().draftDialog.saveAndDismiss();
                                activityRef.get().draftDialog.dismiss();
                                activityRef.get().draftDialog = null;
                            }
                            // The cancel-countdown hint appears on the first automatic move (obj
                            // false) only; clicked answers never trigger it.
                            if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", false) && !((Boolean) message.obj).booleanValue()) {
                                activityRef.get().showCancelCountdown();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SAVE_TIME:
                    try {
                        // One increment per one-second clock tick; every tenth one writes the
                        // total, so elapsedTime 20 with baseTime 35 saves 55.
                        activityRef.get().elapsedTime++;
                        if (activityRef.get().elapsedTime % 10 == 0) {
                            activityRef.get().homeworkDao.updateElapsedTime(activityRef.get().homeworkId, activityRef.get().elapsedTime + activityRef.get().baseTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TICK:
                    // Nothing is counted when the time limit is off or metadata is missing.
                    if (activityRef.get().metadata == null || activityRef.get().metadata.isTimeLimitClose()) {
                        break;
                    }
                    // The counter runs only while the current question is unanswered, or answered
                    // in origin-judge mode, not timed out, and no answer sheet or timeout dialog
                    // is pending. Otherwise the method returns without updating the label.
                    if ((activityRef.get().metadata.isOriginJudge() || TextUtils.isEmpty(activityRef.get().currentQuestion.getUserAnswer())) && !activityRef.get().currentQuestion.getUser_answer().isTimeout() && !activityRef.get().waitingForResult) {
                        if (activityRef.get().metadata.isTimeLimit()) {
                            activityRef.get().timeCounter--;
                        } else {
                            activityRef.get().timeCounter++;
                        }
                        // When the remaining time drops below 1 it is pinned at 0, and setting
                        // waitingForResult stops further ticks. All timers are cancelled and the
                        // timeout dialog starts submission.
                        if (activityRef.get().metadata.isTimeLimit() && activityRef.get().timeCounter < 1) {
                            activityRef.get().timeCounter = 0;
                            activityRef.get().waitingForResult = true;
                            activityRef.get().cancelTimers();
                            activityRef.get().showTimeOut();
                            activityRef.get().hideCancelCountdown();
                        }
                        activityRef.get().timeText.setText(activityRef.get().getString(activityRef.get().metadata.isTimeLimit() ? R.string.time_limit_left : R.string.time_used, new Object[]{TextSpanUtils.getInstance().formatMinuteSecondChinese(activityRef.get().timeCounter)}));
                        break;
                    }
                    return;
            }
        }
    }
}
