/*
 * Runs a timed random practice session whose questions are shown one per page in a ViewPager; each
 * page reports answers through a WebView prompt into submitAnswer. onCreate reads the intent
 * extras and builds fixed homework settings, then loadExamQuestions replays any stored answers and
 * calls init, which builds the views, score buckets, a one-second clock, a 20 ms per-question
 * countdown and a short ready countdown. The timer tasks run on java.util.Timer threads: the clock
 * and ready tasks post messages to TimerMessageHandler on the main thread, while the countdown
 * task sets the progress bar itself and hops to the UI thread to submit. Answers collect in
 * answerArray, which is sent when the practice is submitted, and in answerMap and categoryScores,
 * which build the answer-sheet JSON. Leaving the last question opens the answer sheet with request
 * 9, and its result either resumes the session, jumps to a question or finishes the screen.
 */
package com.zalravia.map.missionmap;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQCoverDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQTimeOutDialog;
import com.zalravia.base.fragment.YQGenerateParseCardDialog;
import com.zalravia.lessonlist.homework.YQPagerAdapterError;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.YQHomeworkMetadata;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQGapFilling;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeRandomSetBean;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.AnswerTracker;
import app.util.OssUploader2;
import app.util.QuestionSelector;
import app.util.DelayedTrigger;
import app.util.ViewStyler;
import app.util.AppSettings;
import app.util.OrientationController;
import app.util.LocalStore;
import app.mission.popup.FontZoomTouchListener;
import app.mission.popup.RotationLockObserver;
import app.core.VideoWatchTimer;
import app.event.EventPoster;
import app.push.PushTagManager;
import app.user.UserSession;
import app.user.AppConfig;
import app.cache.DraftRecordStore;
import app.cache.SubjectAnswerStore;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.cache.HomeworkDao;
import app.cache.QuestionDatabase;
import com.luck.picture.lib.PictureSelector;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

@Route(path = "/exercise/random_detail")
public class YQRandomExerciseTestActivity extends ShareBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener, RotationLockObserver.RotationListener, OrientationController.OrientationCallback {

    private static final int STATE_NONE = 0;
    private static final int STATE_PLAIN = 1;
    private static final int STATE_PENDING = 2;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    private static final int MAX_RETRY_COUNT = 10;
    /**
     * Scale of the per-question progress bar. Progress is timePassed * 2000 / timeLimitMs, so
     * 30000 ms into a 60000 ms limit shows 1000.
     */
    private static final int PROGRESS_MAX = 2000;
    /**
     * Used by startProgressTimer when the metadata's per-question limit is 0.
     */
    private static final int DEFAULT_TIME_LIMIT_MS = 60000;
    /**
     * Period in milliseconds of the countdown and ready timers, and also the amount each tick adds
     * to timePassed and readyProgress.
     */
    private static final int TICK_STEP = 20;
    /**
     * The ready screen closes once readyProgress reaches this value, which takes 100 ticks of 20
     * ms, about two seconds.
     */
    private static final int READY_PROGRESS_MAX = 2000;
    /**
     * Copied from AppSettings.isRandomTimerCancelled in updateCancelTimerButton. While it is true,
     * AnswerTimerTask does not advance and the progress bar is hidden.
     */
    private boolean isTimerStarted;
    private DelayedNextTask delayedNextTask;
    /**
     * Grows by one for each flagged question every time markUnansweredAsTimeout runs; the count is
     * added to the previous total.
     */
    private int doubtCount;
    private YQDraftDialog draftDialog;
    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    private int homeworkType;
    private RotationLockObserver rotationController;
    private ViewPager pager;

    public OrientationController orientationHelper;
    /**
     * Set when the cancel-timer text is tapped; while it is false, updateCancelTimerButton may
     * hide the bar for an answered question.
     */
    private boolean cancelTimerClicked;
    private SubjectAnswerStore subjectiveStore;
    private boolean hasPaidAmount;
    private YQRandomExercisePagerTestAdapter pagerAdapter;
    private Handler messageHandler;
    private String vipGiftText;
    /**
     * Equal to questions.size() after init or reloadQuestions; moveToNextQuestion uses it to
     * detect the last question, and it is passed to the answer sheet as UNANSWERED_COUNT.
     */
    private int questionCount;
    /**
     * Keyed by question category. Each value holds myScore, totalScore, type and subjective;
     * buildCategoryScores creates the values and AnswerTracker updates them as answers are scored.
     */
    private LinkedHashMap<String, JSONObject> categoryScores;
    /**
     * Epoch seconds when the questions were loaded; use_time and the answer-sheet ANSWER_LENGTH
     * are the current seconds minus this value.
     */
    private long loadedAtSeconds;
    public VideoWatchTimer videoWatchTimer;
    private boolean isPaused;
    /**
     * Start of the current timing slice. Each place that charges time to a question adds now minus
     * this value to the question's answer time and then resets it to now.
     */
    public long lastTimestamp;
    /**
     * Milliseconds counted by the ready countdown, in steps of TICK_STEP.
     */
    private int readyProgress;
    private YQExam exam;
    private ImageView numberImage;
    private ArrayList<YQQuestion> questions;
    private RelativeLayout readyLayout;
    private JSONObject resultJson;
    private View countDownLayout;
    private String title;
    /**
     * Four icon slots; showReadyScreen and message 102 pick from them.
     */
    private int[] countDownIconIds;
    private HomeworkDao sessionTracker;
    private ReadyCountdownTask readyTask;
    private int currentIndex;
    private Timer readyTimer;
    /**
     * Rises by one on every clock tick (message 1) and by ENTER_LEFT_TIME when the answer sheet
     * returns with result 3. computeUsedTime adds it to startTime when the time limit is closed.
     */
    private long extraTime;
    private YQMap map;
    private long startTime;
    private int missionId;
    private Timer practiceTimer;
    /**
     * One JSON entry per answered question, built by AnswerTracker.recordAnswer. submitAnswer
     * finds an existing entry by its "id" field; the array is sent on submit and passed to the
     * answer sheet.
     */
    private JSONArray answerArray;
    private Timer progressTimer;
    /**
     * Server submission id. It comes from the intent at first and is replaced by each
     * requestRandomQuestions response.
     */
    private int submitId;
    private Timer delayedTimer;
    private ClockTask clockTask;
    private YQMapLevelRepository levelRepository;
    private AnswerTimerTask progressTask;
    /**
     * Scoring results keyed by the question id as a string; submitExam copies its values into
     * user_answer, and submitAnswer uses the key to decide between appending and updating.
     */
    private LinkedHashMap<String, JSONObject> answerMap;
    private int mockMakeUp;
    private TextView doubtSignText;
    private int currentPage;
    private Handler mainHandler;
    private GifImageView doubtSignImage;
    private YQHomeworkMetadata homeworkMetadata;
    private TextView timeText;
    /**
     * Seconds counter driven by message 2: it counts down when the metadata has a time limit and
     * up otherwise.
     */
    private int timeUsed;
    private YQQuestion currentQuestion;
    private boolean isNavigating;
    private ProgressBar progressBar;
    /**
     * Milliseconds spent on the current question's countdown; it is saved into the question so a
     * return to the page resumes from there.
     */
    private int timePassed;
    /**
     * While true, AnswerTimerTask does not tick. It is set by resetTimePassed and onJsPrompt, and
     * cleared by page selection, handler message 0 and results from the answer sheet.
     */
    public boolean isAnswerPending;
    /**
     * Per-question countdown length in ms, computed by startProgressTimer; it must be set before
     * updateProgressBar divides by it.
     */
    private int timeLimitMs;
    private TextView cancelTimerText;
    /**
     * Pixel offset from the previous onPageScrolled call, compared with the next one to find the
     * swipe direction.
     */
    private int lastPageOffset = -1;
    private boolean isScrollingRight = true;
    /**
     * Set by every scroll-state callback and cleared when the answer sheet returns with result 3;
     * onPageSelected does its answer and timing work only while it is true.
     */
    private boolean isPageScrolling = false;
    public int pendingCount = 0;
    /**
     * Records whether the draft dialog was open at onPause, so resumeExam can reopen it.
     */
    private boolean draftPending = false;
    private boolean isHomeworkSheet = false;
    /**
     * onStop does not pause the session while this is true.
     */
    public boolean isReturning = false;
    /** Material of the question last laid out; the pager keeps the split while it stays the same. */
    public int currentMaterialId;
    /**
     * Updated by onConfigurationChanged; while it is true, Back leaves full screen instead of
     * pausing.
     */
    public boolean isLandscape = false;
    /**
     * With questionRangeEnd, read from VideoAuditionDao by loadLevelRange and passed to the
     * adapter's constructor.
     */
    private int questionRangeStart = 0;
    private int questionRangeEnd = 0;
    /**
     * -1 until checkPaidState runs. It then becomes 0 when the intent reported a paid amount, 1
     * when granted for a non-debug account, or 2 when granted by a valid VIP.
     */
    private int paidState = -1;
    private boolean hasSubmitted = false;
    private int totalAnswerTime = 0;
    /**
     * Returning true consumes each touch on the pause overlay, so the touch is not passed to views
     * behind it.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    /**
     * Posted three seconds after the doubt-sign hint starts; finish removes it from mainHandler.
     */
    public Runnable hideDoubtSignTask = new Runnable() {
        @Override
        public void run() {
            doubtSignImage.setVisibility(View.GONE);
        }
    };
    /**
     * Lets checkPaidState make its full decision on the first onResume only.
     */
    private boolean isFirstResume = true;

    /**
     * Hides the overlay shown for plain questions. It does not restart the progress task that
     * showNewTopicLayout cancelled.
     */
    private void hideNewTopicLayout() {
        newTopicLayout.setVisibility(View.GONE);
    }

    /**
     * Resolves each key in iconKeys through getCountDownIconValue into the matching slot. With the
     * single key 1, slot 0 receives the theme's go icon.
     */
    private void loadCountDownIcons() {
        countDownIconIds = new int[4];
        int[] iconKeys = new int[]{1};
        for (int i = 0; i < iconKeys.length; i++) {
            countDownIconIds[i] = getCountDownIconValue(iconKeys[i]).resourceId;
        }
    }

    /**
     * Takes the question list from the intent extra if present, otherwise from MissionSession. An
     * empty or missing list shows an error toast and finishes before any view is built.
     */
    private void loadExamQuestions() {
        questions = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        if (questions == null) {
            questions = MissionSession.getInstance().getRenderableQuestions();
        }

        if (questions == null || questions.isEmpty()) {
            showToastById(R.string.unknown_error);
            finish();
            return;
        }

        subjectiveStore = new SubjectAnswerStore();
        answerArray = new JSONArray();
        // Restores each question's doubt flag from the database. Questions already answered or
        // timed out are re-recorded into answerArray so a later submit includes them, and
        // subjective answers are loaded from the store under type 3.
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            question.setHasDoubt(QuestionDatabase.getInstance().hasDoubtSign(missionId, question.getId()));
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) || question.getUser_answer().isTimeout()) {
                JSONObject object = AnswerTracker.getInstance().recordAnswer(question, null, question.getUser_answer().getUser_answer(), question.getUser_answer().getElapsedTime(), question.getUser_answer().getCorrect());
                answerArray.put(object);
            }

            if (question.isSubjective()) {
                subjectiveStore.loadAnswerWithoutUpload(question.getId(), 3, question);
            }
        }

        // init needs the loaded list, since it reads its size and builds the pager from it. The
        // timestamps are taken afterwards, so the first timing slice starts once the views exist.
        init();
        lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
        loadedAtSeconds = System.currentTimeMillis() / 1000L;
        // The overlay follows the page the pager actually shows, which initViews may already have
        // moved to CURRENT_INDEX.
        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(pager.getCurrentItem()))) {
            showNewTopicLayout();
        } else {
            hideNewTopicLayout();
        }
    }

    /**
     * Rebuilds the per-category score buckets from scratch. Each category gets one summary
     * starting at zero, and every question's score is added to its category's totalScore. For
     * example, two category A questions scoring "2" and "3" leave A at totalScore 5.0. Any
     * exception, such as a score string that is not a number, stops the loop and is printed,
     * leaving the buckets partly filled.
     */
    private void buildCategoryScores() {
        try {
            answerMap = new LinkedHashMap<>();
            categoryScores = new LinkedHashMap<>();
            LinkedHashMap<String, JSONObject> knowledgeScores = new LinkedHashMap<>();

            for (int i = 0; i < questions.size(); i++) {
                YQQuestion question = questions.get(i);
                JSONObject summary = new JSONObject();

                if (!categoryScores.containsKey(question.getCategory())) {
                    summary.put("myScore", 0.00D);
                    summary.put("totalScore", 0.00D);
                    summary.put("type", question.getCategory());
                    summary.put("subjective", question.isSubjective());
                    categoryScores.put(question.getCategory(), summary);
                }

                // Knowledge buckets are kept in a local map and only for questions with a
                // non-empty knowledge value.
                if (!TextUtils.isEmpty(question.getKnowledge())) {
                    if (!knowledgeScores.containsKey(question.getKnowledge())) {
                        JSONObject knowledgeSummary = new JSONObject();
                        knowledgeSummary.put("score", 0);
                        knowledgeSummary.put("type", question.getKnowledge());
                        knowledgeScores.put(question.getKnowledge(), summary);
                    }
                }

                // The running total is formatted with the resource pattern and parsed back before
                // the next score is added to it.
                double totalScore = categoryScores.get(question.getCategory()).optDouble("totalScore");
                NumberFormat format = new DecimalFormat(getString(R.string.decimal_format2));
                totalScore = Double.parseDouble(format.format(totalScore));
                totalScore += Double.parseDouble(question.getScore());
                categoryScores.get(question.getCategory()).put("totalScore", totalScore);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initOrientation creates and registers a new observer and controller; stopping and
     * unregistering them straight away leaves sensor handling off while the fields still hold the
     * objects the adapter receives.
     */
    private void releaseOrientation() {
        initOrientation();
        orientationHelper.stop();
        rotationController.unregister();
    }

    /**
     * Also called after setContentView on theme and font changes. It therefore finds every view
     * again, makes a new mainHandler and a new adapter, and resets currentQuestion to the intent's
     * start index each time.
     */
    private void initViews() {
        releaseOrientation();
        handleToolBarSkin(findViewById(R.id.title_bar));
        VideoEvaluationCache.getInstance().clear();
        mainHandler = new Handler();
        newTopicLayout = findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = findViewById(R.id.btn_challenge_new_topic);

        findViewById(R.id.layout_pause_info).setOnTouchListener(touchBlocker);
        doubtSignImage = findViewById(R.id.doubt_sign_image);
        timeText = findViewById(R.id.text_time);
        cancelTimerText = findViewById(R.id.cancel_timer_task);
        progressBar = findViewById(R.id.progress_timer);
        progressBar.setMax(PROGRESS_MAX);

        showDoubtSignHint();
        doubtSignText = findViewById(R.id.doubt_sign);
        pager = findViewById(R.id.pager_exam_exercise);
        // The range has to be loaded before the adapter is built, because the adapter receives it
        // in its constructor.
        loadLevelRange();
        pagerAdapter = new YQRandomExercisePagerTestAdapter(
                this,
                questions,
                homeworkMetadata,
                orientationHelper,
                rotationController,
                questionRangeStart,
                questionRangeEnd);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        countDownLayout = findViewById(R.id.layout_count_down);
        // Icons are resolved after countDownLayout is found and before the ready screen reads
        // them.
        loadCountDownIcons();
        ((TextView) findViewById(R.id.pause_level_name)).setText(R.string.random_practice);
        toggleDoubtSign(false);
        hideTimerView(false);
        cancelTimerClicked = false;
        updateCancelTimerButton();
        currentQuestion = questions.get(currentIndex);
        // When the intent starts past the first question, the pager jumps there, and the bar is
        // hidden if that question was already answered or timed out.
        if (currentIndex > 0) {
            scrollToPage(currentIndex, true);
            if (currentQuestion.getUser_answer().isTimeout() || !TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the answer sheet with request code 9, which onActivityResult handles.
     * IS_ANSWER_FINISHED is true unless the metadata is origin-judge or not set. Setting
     * isNavigating afterwards keeps onStop from pausing and makes clock message 2 stop counting
     * until the sheet returns.
     */
    private void openAnswerSheet(String submitJson, int mockGroupId, int mockExamId, long endTime, long answerTime, String titleName, String courseName, long useTime) {
        ARouter.getInstance().build("/explain/variety_answer_sheet").withInt("FROM_TYPE", 27)
                .withBoolean("IS_ANSWER_FINISHED", !homeworkMetadata.isOriginJudge() && !homeworkMetadata.isNotSet())
                .withString("INTENT_EXAM_SUBMIT", submitJson)
                .withInt("MISSION_ID", missionId)
                .withString("INTENT_EXTRA_STRING", "")
                .withInt("MOCK_GROUP_ID", mockGroupId)
                .withInt("MOCK_EXAM_ID", mockExamId)
                .withInt("INTENT_MOCK_MAKE_UP", mockMakeUp)
                .withInt("UNANSWERED_COUNT", questionCount)
                .withLong("END_TIME", endTime)
                .withLong("ANSWER_LENGTH", answerTime)
                .withString("TITLE_NAME", titleName)
                .withString("INTENT_RANDOM_SUBMIT", answerArray.toString())
                .withInt("INTENT_SUBMIT_ID", submitId)
                .withString("INTENT_COURSE_NAME", courseName)
                .withLong("INTENT_USE_TIME", useTime)
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", isHomeworkSheet)
                .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                .withInt("INTENT_ALL_ANSWER_TIME", totalAnswerTime)
                .navigation(this, 9);
        isNavigating = true;
    }

    /**
     * Opens the plan-B result screen with the stored set options, the elapsed seconds cast to int,
     * and the number of correct flags counted from answerArray, then finishes this screen.
     */
    private void openPlanBResult(long answerTime, YQKnowledgeRandomSetBean setBean) {
        ARouter.getInstance().build("/random/result_plan_b").withInt("MISSION_ID", missionId).withInt("QUESTION_COUNT", setBean.getLimit()).withInt("INTENT_ONLY_NEW_QUESTION", setBean.getOnlyNewQuestion()).withInt("INTENT_IS_ALL_LEVEL", setBean.getPartKnowledge()).withInt("use_time", (int) answerTime).withInt("CORRECT_COUNT", AnswerTracker.getInstance().countCorrectFlags(answerArray)).navigation();
        finish();
    }

    /**
     * Drops the first and last characters when the text starts with a double quote, so "\"{...}\""
     * becomes {...}. Input made of a single quote character makes substring throw, and the
     * caller's try block catches that.
     */
    private String stripQuotes(String input) {
        return input.startsWith("\"") ? input.substring(1, input.length() - 1) : input;
    }

    /**
     * On the last index (questionCount - 1) it submits instead of moving on. Otherwise it posts
     * message 0 after 300 ms with the target index and the byUser flag. For currentPos 4 of 10,
     * arg1 is 5, and the handler scrolls only if the pager is still on page 4.
     */
    private void moveToNextQuestion(int currentPos, boolean byUser) {
        isReturning = false;
        if (currentPos == questionCount - 1) {
            submitExam();
            return;
        }
        currentQuestion = questions.get(currentPos + 1);
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = currentPos + 1;
        message.obj = byUser;
        messageHandler.sendMessageDelayed(message, 300L);
    }

    /**
     * Replaces the whole session with the server's questions. Old answers are dropped, the new
     * list is sorted by material and synced to MissionSession, and resetExam then starts over at
     * page 0. Any exception shows an error and finishes.
     */
    private void reloadQuestions(ArrayList<YQQuestion> updated) {
        try {
            answerArray = new JSONArray();
            answerMap.clear();
            questions.clear();
            questions = updated;
            questions = MissionSession.getInstance().sortQuestionsByMaterial(questions);
            questionCount = questions.size();
            MissionSession.getInstance().setQuestionsAndSync(questions);
            resetExam();
        } catch (Exception e) {
            e.printStackTrace();
            showToastById(R.string.unknown_error);
            finish();
        }
    }

    /**
     * Charges the time since lastTimestamp to the question at index, scores it into categoryScores
     * and answerMap with applyScoringWithUserScore, and stores it locally with the timeout flag
     * set to 1 when the answer is empty. answerArray is not changed here.
     */
    private void saveAnswerForPage(String answer, int correct, int index) {
        YQQuestion question = questions.get(index);
        long elapsedMs = TimeUtils.getInstance().currentTimeMillis() - lastTimestamp;
        long answerTime = question.getAnswerTime() + elapsedMs;
        question.setAnswerTime(answerTime);
        lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
        JSONObject answerObj = AnswerTracker.getInstance().applyScoringWithUserScore(question, correct, lastTimestamp, answer, categoryScores, answerMap);
        answerMap.put(String.valueOf(question.getId()), answerObj);
        saveAnswerToServer(question, answer, correct, answerTime, TextUtils.isEmpty(answer) ? 1 : 0);
    }

    /**
     * Restores the countdown from the question. For example, 15000 ms passed of a 60000 ms limit
     * sets progress to 15000 * 2000 / 60000 = 500.
     */
    private void updateProgressBar() {
        timePassed = currentQuestion.getTimePassed();
        progressBar.setProgress((timePassed * PROGRESS_MAX) / timeLimitMs);
    }

    /**
     * Keys 1 to 4 map to the go, one, two and three theme icons. Any other key returns an empty
     * TypedValue whose resourceId is 0.
     */
    private TypedValue getCountDownIconValue(int iconKey) {
        if (iconKey == 1) {
            return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_count_down_go_icon);
        }
        if (iconKey == 2) {
            return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_count_down_one_icon);
        }
        if (iconKey == 3) {
            return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_count_down_two_icon);
        }
        if (iconKey != 4) {
            return new TypedValue();
        }
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_count_down_three_icon);
    }

    private void scrollToPage(int page, boolean smoothScroll) {
        // Pages beyond the list are ignored. `smoothScroll` picks between an animated and an
        // instant scroll.
        if (pager != null && questions != null && page < questions.size()) {
            if (smoothScroll) {
                pager.setCurrentItem(page);
            } else {
                pager.setCurrentItem(page, false);
            }
        }
    }

    /**
     * Builds fixed settings for random practice: a 60 second per-question limit, no group limit,
     * no skip delay and a time-limit value of 1. startProgressTimer turns the 60 into 60000 ms.
     */
    private YQHomeworkMetadata buildHomeworkMetadata() {
        YQHomeworkMetadata metadata = new YQHomeworkMetadata();
        metadata.setJudgeDimension(3);
        metadata.setQuestionTimeLimit(60);
        metadata.setQuestionGroupTimeLimit(0);
        metadata.setQuestionTimeLimitFlag(0);
        metadata.setSkipQuestionDelay(0);
        metadata.setSubmitHomeworkType(0);
        metadata.setTimeLimit(1);
        metadata.setTimeUsed(0);
        return metadata;
    }

    /**
     * Setting isAnswerPending stops AnswerTimerTask from ticking again until a page change,
     * handler message 0 or an answer-sheet result clears it.
     */
    private void resetTimePassed() {
        timePassed = 0;
        isAnswerPending = true;
    }

    /**
     * Cancels the clock, countdown and delayed-switch tasks, each of which may be null before
     * first use. The Timer objects stay usable, so later start calls can schedule new tasks on
     * them. The ready countdown task is not part of this.
     */
    private void cancelTimerTasks() {
        if (clockTask != null) {
            clockTask.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (delayedNextTask != null) {
            delayedNextTask.cancel();
        }
    }

    /**
     * Needs a network connection. On confirm it flips the stored timer flag, deletes this
     * mission's drafts, marks the old submission through the repository and asks for a fresh
     * question set, whose arrival resets the session. The dialog text depends on whether the timer
     * is currently off.
     */
    private void confirmRestart() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
        } else {
            showAlertDialog(R.string.restart,
                    isTimerStarted ? getString(R.string.restart_random_by_open_timer) : getString(R.string.restart_random_by_cancel_timer),
                    R.string.sure,
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
                            AppSettings.getInstance().setRandomTimerCancelled(!isTimerStarted);
                            isTimerStarted = !isTimerStarted;
                            DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_RANDOM" + missionId);
                            updateCancelTimerButton();
                            levelRepository.userSubmitStatus(submitId);
                            requestRandomQuestions();
                        }
                    }, null);
        }
    }

    /**
     * A plain question shows its own overlay and has no countdown, so the progress task is
     * cancelled first. The continue button inside the overlay stays hidden.
     */
    private void showNewTopicLayout() {
        if (progressTask != null) {
            progressTask.cancel();
        }
        newTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    /**
     * pauseExam cancelled the clock task, so a new ClockTask is scheduled here. A draft dialog
     * that was open at onPause is reopened for the current page.
     */
    private void resumeExam() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        isPaused = false;
        startClockTimer();
        if (draftDialog == null && draftPending) {
            draftDialog = new YQDraftDialog(this);
            draftDialog.setDraft(String.valueOf(questions.get(currentPage).getId()), "DRAFT_TYPE_FROM_RANDOM" + missionId);
            draftDialog.showWithAnimation();
        }
    }

    /**
     * Hides the keyboard and shows the overlay. isPaused makes AnswerTimerTask stand still, and
     * the clock task is cancelled. The time since lastTimestamp is charged to the current
     * question, and its elapsed time is stored as an int.
     */
    private void pauseExam() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        isPaused = true;
        hideCancelCountdown();
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
        if (QuestionDatabase.getInstance().hasAnswerRecord(missionId)) {
            updateExitText();
        }

        clockTask.cancel();
        // The cancel-timer guide is shown while the timer runs and its preference is unset.
        // showCancelTimerGuide sets that preference, so the guide appears once.
        if (!isTimerStarted && !LocalStore.getInstance().getBoolean2("PREFERENCE_CANCEL_COUNTDOWN", false)) {
            showCancelTimerGuide();
        } else {
            hideCancelTimerGuide();
        }
        long answerTime = currentQuestion.getAnswerTime() + TimeUtils.getInstance().currentTimeMillis() - lastTimestamp;
        currentQuestion.setAnswerTime(answerTime);
        currentQuestion.getUser_answer().setElapsedTime((int) answerTime);
        lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
    }

    /**
     * The disagree action saves the current questions as JSON under the mission id and leaves,
     * keeping the record. The refresh action marks the submission and deletes the saved exercise,
     * doubt signs and drafts before leaving.
     */
    private void showSaveRecordDialog() {
        YQCoverDialog dialog = new YQCoverDialog();
        Bundle args = new Bundle();
        args.putString("FROM_TYPE", "TYPE_SAVE_RANDOM_RECORD");
        dialog.setArguments(args);
        dialog.callBack = new YQCoverDialog.CoverCallback() {
            @Override
            public void onClickDisagree() {
                QuestionDatabase.getInstance().saveQuestionJson(missionId, YQGsonUtils.toJson(MissionSession.getInstance().getRenderableQuestions()));
                finish();
            }

            @Override
            public void onRefresh() {
                YQMapLevelRepository repo = Injection.provideMapLevelRepository();
                repo.userSubmitStatus(submitId);
                QuestionDatabase.getInstance().deleteRandomExercise(missionId);
                QuestionDatabase.getInstance().deleteDoubtSigns(missionId);
                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_RANDOM" + missionId);
                finish();
            }
        };
        dialog.showDirect(getSupportFragmentManager());
    }

    /**
     * Clears every question's answer, score, timeout, countdown and doubt flag, stops the tasks
     * and wipes the stored exercise. It then refreshes the adapter at page 0, rebuilds the score
     * buckets and restarts both timers. The buckets are rebuilt because the answers they counted
     * are gone.
     */
    private void resetExam() {
        for (YQQuestion q : questions) {
            q.setUserAnswer("");
            q.setUserScore(getString(R.string.decimal_format5));
            q.setCorrect(0);
            q.getUser_answer().setTimeout(0);
            q.setTimePassed(0);
            q.setHasDoubt(false);
        }
        timePassed = 0;
        isPaused = false;

        cancelTimerTasks();
        QuestionDatabase.getInstance().deleteRandomExercise(missionId);
        QuestionDatabase.getInstance().deleteDoubtSigns(missionId);
        hideTimerView(true);
        resultJson = new JSONObject();
        pagerAdapter.setQuestions(questions);
        pagerAdapter.notifyDataSetChanged();
        scrollToPage(0, true);
        currentQuestion = questions.get(0);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        buildCategoryScores();
        extraTime = 0L;
        startClockTimer();
        startProgressTimer();
    }

    /**
     * Adds the dialog under its tag only when the fragment manager holds none with that tag;
     * commitAllowingStateLoss lets the commit run from a handler message even after the state is
     * saved. Once the dialog reports timeout, fetchServerTime submits the practice.
     */
    private void showTimeOutDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        YQTimeOutDialog dialog = new YQTimeOutDialog();
        if (!dialog.isAdded() && fm.findFragmentByTag("timeOutDialog") == null) {
            ft.add(dialog, "timeOutDialog");
        }
        if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            ft.commitAllowingStateLoss();
            dialog.setDismissListener(new YQTimeOutDialog.TimeOutListener() {
                @Override
                public void onTimeOut() {
                    fetchServerTime();
                }
            });
        }
    }

    /**
     * isPaused keeps AnswerTimerTask from ticking during the countdown. Any earlier ready task is
     * cancelled so two countdowns cannot post 102 messages together. Message 102 arrives every 20
     * ms, and after 100 of them the layout hides and isPaused clears.
     */
    private void showReadyScreen() {
        isPaused = true;
        readyProgress = 0;
        numberImage = findViewById(R.id.image_number);
        readyLayout = findViewById(R.id.layout_ready);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.question_pass_through)).setText(R.string.random_practice);
        findViewById(R.id.layout_ready).setVisibility(View.VISIBLE);
        findViewById(R.id.question_pass_through).setVisibility(View.VISIBLE);
        findViewById(R.id.text_encourage_word).setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        numberImage.setImageResource(countDownIconIds[3]);
        if (readyTask != null) readyTask.cancel();
        readyTask = new ReadyCountdownTask();
        getReadyTimer().schedule(readyTask, 0L, TICK_STEP);
    }

    /**
     * Creates the timers and a HomeworkDao, builds the views, buckets and both timers, and then
     * starts the ready screen. The clock task does not check isPaused, so extraTime and timeUsed
     * advance during the ready countdown.
     */
    private void init() {
        questionCount = questions.size();
        practiceTimer = new Timer();
        progressTimer = new Timer();
        delayedTimer = new Timer();
        sessionTracker = new HomeworkDao();
        initViews();
        buildCategoryScores();
        startClockTimer();
        startProgressTimer();
        showReadyScreen();
    }

    /**
     * Reads the stored random-set options for the mission and asks the repository for a new
     * question set. Error code 689 gets its own toast. On success the new submit id goes to
     * MissionSession and the questions replace the current session.
     */
    private void requestRandomQuestions() {
        showLoading();
        YQKnowledgeRandomSetBean setBean = QuestionDatabase.getInstance().getKnowledgeRandomSet(missionId);
        Injection.provideMapLevelRepository().mapExerciseRandomQuestion(missionId, setBean.getRealLevelId(), 1, 2, setBean.getLimit(), setBean.getOnlyNewQuestion(), new YQMapLevelDataSource.GetQuestionQueryCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                // Error code 689 gets its own centred toast. All other errors use the shared
                // handler.
                if (error.getCode() == 689) {
                    showToastWithGravity(R.string.number_of_questions_is_insufficient, Gravity.CENTER);
                } else {
                    handleApiError(YQRandomExerciseTestActivity.this, error);
                }
            }

            @Override
            public void onQuestionQueryLoaded(YQQuestionQueryModel trackBean) {
                submitId = trackBean.getSubmitId();
                MissionSession.getInstance().setChallengeSubmitId(submitId);
                hideLoading();
                reloadQuestions(trackBean.getQuestions());
            }
        });
    }

    /**
     * A per-question limit of 0 falls back to 60000 ms; otherwise the limit in seconds is
     * multiplied by 1000, so the fixed 60 gives 60000. The timer is recreated if it is null, and a
     * new task ticks every 20 ms from now.
     */
    private void startProgressTimer() {
        int questionTimeLimit = homeworkMetadata.getQuestionTimeLimit();
        timeLimitMs = questionTimeLimit == 0 ? DEFAULT_TIME_LIMIT_MS : questionTimeLimit * 1000;
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        progressTask = new AnswerTimerTask();
        progressTimer.schedule(progressTask, 0L, TICK_STEP);
    }

    private Timer getReadyTimer() {
        if (readyTimer == null) {
            readyTimer = new Timer();
        }
        return readyTimer;
    }

    /**
     * After two seconds DelayedNextTask moves on from pos with byUser false. The task is kept in
     * delayedNextTask so a page change or submit can cancel it first.
     */
    private void scheduleDelayedSwitch(int pos) {
        if (delayedTimer == null) {
            delayedTimer = new Timer();
        }
        delayedNextTask = new DelayedNextTask(pos);
        delayedTimer.schedule(delayedNextTask, 2000L);
    }

    /**
     * The first tick runs at once and then one runs every second; each tick posts messages 1 and
     * 2.
     */
    private void startClockTimer() {
        if (practiceTimer == null) {
            practiceTimer = new Timer();
        }
        clockTask = new ClockTask();
        practiceTimer.schedule(clockTask, 0L, 1000L);
    }

    /**
     * submitPractice receives the server time, or the local clock when the request fails, so the
     * practice is submitted either way.
     */
    private void fetchServerTime() {
        showLoading();
        Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
            @Override
            public void onSuccess(Long body) {
                submitPractice(body);
            }

            @Override
            public void onFailure(ApiError error) {
                submitPractice(TimeUtils.getInstance().currentTimeMillis());
            }
        });
    }

    /**
     * When the plain-question overlay is showing, an empty answer is recorded. Otherwise the
     * adapter is asked for the page's answer and replies through a callback. The reply has its
     * quotes and backslashes removed and is parsed as YQGapFilling, and its correct value is
     * shifted by one, so 0 is saved as 1, the same shift onJsPrompt applies. Exceptions from the
     * request are dropped.
     */
    private void fetchPageAnswer(int index) {
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            saveAnswerForPage("", 0, index);
        } else {
            try {
                pagerAdapter.submitAnswers(index, new YQPagerAdapterError.AnswerCallback() {
                    @Override
                    public void onAnswer(String answerResult) {
                        if (answerResult == null) return;
                        YQGapFilling gapFilling = new YQGapFilling();
                        try {
                            answerResult = stripQuotes(answerResult).replace("\\", "");
                            gapFilling = YQGsonUtils.fromJson(answerResult, YQGapFilling.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (gapFilling != null) {
                            String ansJson = YQGsonUtils.toJson(gapFilling.getAnswer());
                            saveAnswerForPage(ansJson, gapFilling.getCorrect() + 1, index);
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closed limit: startTime plus extraTime. Group limit with timeout: the whole group limit.
     * Group limit without timeout: the limit minus the remaining timeUsed, so a 600 limit with 450
     * left returns 150. No limit: timeUsed as counted up.
     */
    private long computeUsedTime(boolean isTimeOut) {
        if (homeworkMetadata.isTimeLimitClose()) {
            return startTime + extraTime;
        }

        if (homeworkMetadata.isTimeLimit()) {
            if (isTimeOut) {
                return homeworkMetadata.getQuestionGroupTimeLimit();
            }
            return homeworkMetadata.getQuestionGroupTimeLimit() - timeUsed;
        }
        return timeUsed;
    }

    /**
     * Unanswered questions are marked as timed out first. answerArray and the set options then go
     * to the server. On success the saved exercise is deleted and the result screen opens, which
     * finishes this one; the stored subjective answers are removed and a finish event is posted.
     */
    private void submitPractice(long currentTimeMillis) {
        markUnansweredAsTimeout();
        YQKnowledgeRandomSetBean setBean = QuestionDatabase.getInstance().getKnowledgeRandomSet(missionId);

        Injection.provideMapLevelRepository().userRandomPracticeSubmit(
                missionId,
                setBean.getRealLevelId(),
                answerArray,
                submitId,
                setBean.getOnlyNewQuestion(),
                setBean.getPartKnowledge(),
                new YQMapLevelDataSource.GetUserSubmit2Callback() {
                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        handleApiError(YQRandomExerciseTestActivity.this, error);
                    }

                    @Override
                    public void onUserSubmit2Loaded(YQMap map) {
                        QuestionDatabase.getInstance().deleteRandomExercise(missionId);
                        openPlanBResult(System.currentTimeMillis() / 1000L - loadedAtSeconds, setBean);

                        for (int i = 0; i < questions.size(); i++) {
                            subjectiveStore.deleteAnswer(questions.get(i).getId(), 3);
                        }
                        EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_CHALLENGE");
                    }
                });
    }

    /**
     * On the first resume the intent flag, the debug-account flag and VIP decide whether access is
     * granted. A non-debug account with no intent flag and no VIP ends with paidState 1 and access
     * granted. VIP goods are loaded only if access is still not granted. Later resumes can only
     * upgrade the state to VIP.
     */
    private void checkPaidState() {
        boolean hasVip = MissionSession.getInstance().hasValidVip();
        if (isFirstResume) {
            hasPaidAmount = getIntent().getBooleanExtra("INTENT_EXISTENCE_PAID_AMOUNT", false);
            if (hasPaidAmount) {
                paidState = 0;
            }
            if (!isDebugAccount) {
                if (!hasPaidAmount) {
                    paidState = 1;
                }
                hasPaidAmount = true;
            }
            if (hasVip) {
                if (!hasPaidAmount) {
                    paidState = 2;
                }
                hasPaidAmount = true;
            }
            if (!hasPaidAmount) {
                loadVipGoods();
            } else {
                if (pagerAdapter != null) {
                    pagerAdapter.setVideoPurchaseState(true, "", hasVip, paidState, pager.getCurrentItem());
                }
            }
            isFirstResume = false;
        } else if (hasVip && pagerAdapter != null) {
            paidState = 2;
            pagerAdapter.setVideoPurchaseState(true, "", true, paidState, pager.getCurrentItem());
        }
    }

    /**
     * Sets the title to "page/total"; callers pass a 1-based page, so index 2 of 10 shows "3/10".
     */
    private void updatePageIndicator(int page) {
        try {
            setTitleString(page + "/" + questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the gift label from the goods length, using the day suffix when the length type is 0
     * and the month suffix otherwise.
     */
    private String formatVipGift(YQVipGoodsModel.VipGoods vipGoods) {
        int length = vipGoods.getLength();
        if (vipGoods.getLengthType() == 0) {
            return "赠送" + length + "天";
        }
        return "赠送" + length + "月";
    }

    /**
     * Writes the answer record to QuestionDatabase under the mission and question ids; no request
     * is made here.
     */
    private void saveAnswerToServer(YQQuestion question, String answer, int isCorrect, long elapsedMs, int isTimeout) {
        QuestionDatabase.getInstance().saveAnswerRecord(missionId, question.getId(), answer, isCorrect, elapsedMs, isTimeout);
    }

    /**
     * The gift text comes from the first goods item of type 2. If the list is empty, the adapter
     * is updated with the current gift text. If no item has type 2, the adapter is not updated,
     * and failures are ignored.
     */
    private void loadVipGoods() {
        if (hasPaidAmount) return;
        VipDetailBean vip = MissionSession.getInstance().getCurrentVip();
        if (vip == null) return;
        Injection.providePrivilegeRepository().getVipGoods(vip.getId(), new YQICourseCallback<YQVipGoodsModel>() {
            @Override
            public void onSuccess(YQVipGoodsModel body) {
                if (body == null || body.getVipGoods() == null || body.getVipGoods().isEmpty()) {
                    if (pagerAdapter != null) {
                        pagerAdapter.setVideoPurchaseState(hasPaidAmount, vipGiftText, false, paidState, pager.getCurrentItem());
                    }
                } else {
                    for (int i = 0; i < body.getVipGoods().size(); i++) {
                        if (body.getVipGoods().get(i).getType() == 2) {
                            vipGiftText = formatVipGift(body.getVipGoods().get(i));
                            if (pagerAdapter != null) {
                                pagerAdapter.setVideoPurchaseState(hasPaidAmount, vipGiftText, false, paidState, pager.getCurrentItem());
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Starts the upload chain at the first item. An empty list leaves the loading indicator
     * showing.
     */
    private void uploadSelectedImages(final List<LocalMedia> selectList) {
        showLoading();
        if (!selectList.isEmpty()) {
            uploadNextImage(0, selectList.get(0), selectList);
        }
    }

    /**
     * Builds the answer-sheet payload. answerMap values become user_answer, and category totals
     * are summed and split into subjective and objective. With an exam set, each figure is scaled
     * by its score rate, so rate 0.5 turns a myScore of 8 into 4. Without an exam, stats hold only
     * scoreDetail and use_time. Time is then charged, the session synced, the tasks stopped and
     * the sheet opened.
     */
    private void submitExam() {
        fetchPageAnswer(pager.getCurrentItem());
        JSONObject data = new JSONObject();
        resultJson = new JSONObject();
        JSONArray scoreArray = new JSONArray();
        JSONArray answerJson = new JSONArray();
        JSONObject stats = new JSONObject();
        try {
            for (JSONObject obj : answerMap.values()) {
                answerJson.put(obj);
            }
            double totalScore = 0.0D;
            double totalMyScore = 0.0D;
            double subjectiveScore = 0.0D;
            double objectiveScore = 0.0D;
            Iterator<JSONObject> iter = categoryScores.values().iterator();
            while (iter.hasNext()) {
                JSONObject item = iter.next();
                double itemTotal = item.optDouble("totalScore");
                double itemMy = item.optDouble("myScore");
                totalScore += itemTotal;
                totalMyScore += itemMy;
                // A category counts as subjective when its summary's subjective flag, taken from
                // the first question of that category, is set.
                if (item.optBoolean("subjective")) {
                    subjectiveScore += item.optDouble("myScore");
                } else {
                    objectiveScore += item.optDouble("myScore");
                }
                NumberFormat format = new DecimalFormat(getString(R.string.decimal_format2));
                if (exam != null) {
                    double rate = exam.getScoreRate();
                    itemMy = Double.parseDouble(format.format(itemMy * rate));
                    item.put("totalScore", rate * itemTotal);
                    item.put("myScore", itemMy);
                }
                scoreArray.put(item);
            }

            NumberFormat fmt2 = new DecimalFormat(getString(R.string.decimal_format2));
            if (exam != null) {
                totalMyScore = Double.parseDouble(fmt2.format(totalMyScore * exam.getScoreRate()));
                subjectiveScore = Double.parseDouble(fmt2.format(subjectiveScore * exam.getScoreRate()));
                objectiveScore = Double.parseDouble(fmt2.format(objectiveScore * exam.getScoreRate()));
                stats.put("totalScore", totalScore * exam.getScoreRate());
                stats.put("total_score", exam.getTotalScore() * exam.getScoreRate());
                stats.put("title", exam.getName());
                data.put("exam_id", exam.getId());
                stats.put("subjectiveScore", subjectiveScore);
                stats.put("objectiveScore", objectiveScore);
                stats.put("myScore", totalMyScore);
            }

            stats.put("scoreDetail", scoreArray);
            stats.put("use_time", System.currentTimeMillis() / 1000L - loadedAtSeconds);
            resultJson.put("user_answer", answerJson);
            resultJson.put("stats", stats);
            data.put("data", resultJson);
            data.put("token", UserSession.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current page's time is charged before leaving, so the synced questions carry
        // up-to-date answer times.
        int currentIdx = pager.getCurrentItem();
        YQQuestion q = questions.get(currentIdx);
        long answerTime = q.getAnswerTime() + TimeUtils.getInstance().currentTimeMillis() - lastTimestamp;
        q.setAnswerTime(answerTime);
        lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
        MissionSession.getInstance().setQuestionsAndSync(questions);
        clockTask.cancel();
        progressTask.cancel();
        if (delayedNextTask != null) {
            delayedNextTask.cancel();
        }
        int groupId = getIntent().getIntExtra("MOCK_GROUP_ID", 0);
        int examId = getIntent().getIntExtra("MOCK_EXAM_ID", 0);
        long endTime = getIntent().getLongExtra("END_TIME", 0L);
        long spent = System.currentTimeMillis() / 1000L - loadedAtSeconds;
        String courseName = getIntent().getStringExtra("INTENT_COURSE_NAME");
        openAnswerSheet(data.toString(), groupId, examId, endTime, spent, title, courseName, computeUsedTime(false));
    }

    /**
     * The button text follows the stored flag. When the timer is off, the bar is hidden; when it
     * is on, the bar shows for an unanswered question. An answered question hides the bar unless
     * the cancel text was tapped.
     */
    private void updateCancelTimerButton() {
        cancelTimerText.setVisibility(View.VISIBLE);
        isTimerStarted = AppSettings.getInstance().isRandomTimerCancelled();
        if (isTimerStarted) {
            cancelTimerText.setText(R.string.start_timer_task);
            progressBar.setVisibility(View.GONE);
        } else {
            cancelTimerText.setText(R.string.cancel_timer_task);
            if (currentQuestion == null || TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                progressBar.setVisibility(View.VISIBLE);
                return;
            }

            if (currentQuestion != null && !cancelTimerClicked) {
                if (!TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isSingleAndExplainJudge()) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With false, the icon is synced to the database and nothing else changes. With true, the flag
     * flips: an unflagged question shows the success toast, gets the signed icon and is saved, and
     * a flagged one is reversed and deleted.
     */
    private void toggleDoubtSign(boolean showToast) {
        YQQuestion q = questions.get(currentPage);
        boolean hasDoubt = QuestionDatabase.getInstance().hasDoubtSign(missionId, q.getId());
        if (!showToast) {
            ViewStyler.getInstance().setCompoundDrawableTop(this, doubtSignText, hasDoubt ? R.attr.act_doubt_signed_exam : R.attr.act_doubt_unsign_exam);
        }
        q.setHasDoubt(hasDoubt);

        if (showToast) {
            showToastMessage(hasDoubt ? getString(R.string.doubt_sign_failure) : getString(R.string.doubt_sign_success));
            ViewStyler.getInstance().setCompoundDrawableTop(this, doubtSignText, hasDoubt ? R.attr.act_doubt_unsign_exam : R.attr.act_doubt_signed_exam);
            if (hasDoubt) {
                QuestionDatabase.getInstance().deleteDoubtSign(missionId, q.getId());
                q.setHasDoubt(false);
            } else {
                QuestionDatabase.getInstance().saveDoubtSign(missionId, q.getId());
                q.setHasDoubt(true);
            }
        }
    }

    /**
     * Runs once until the preference is cleared: it plays the hint animation and hides it three
     * seconds later.
     */
    private void showDoubtSignHint() {
        if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_DOUBT_SIGN", false)) {
            doubtSignImage.setVisibility(View.VISIBLE);
            ((pl.droidsonroids.gif.GifDrawable) doubtSignImage.getDrawable()).start();
            mainHandler.postDelayed(hideDoubtSignTask, 3000L);
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", true);
        }
    }

    /**
     * Questions with no answer get the timeout flag and an empty answer string before submission.
     */
    private void markUnansweredAsTimeout() {
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion q = questions.get(i);
            if (q.isHasDoubt()) {
                doubtCount++;
            }
            if (TextUtils.isEmpty(q.getUserAnswer())) {
                q.getUser_answer().setTimeout(1);
                q.setUserAnswer("");
            }
        }
    }

    private void hideTimerView(boolean force) {
        timeText.setVisibility(View.GONE);
    }

    /**
     * When the trigger fires, a stored scale other than the default 0.95 is applied and the views
     * are reloaded, and the trigger is then cancelled.
     */
    private void setupFontScaleListener() {
        DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(0.25F);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            @RequiresApi(api = 21)
            public void onTriggered() {
                float size = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95F);
                if (size != 0.95F) {
                    applyFontScale(true, String.valueOf(size));
                    trigger.cancel();
                }
            }
        });
    }

    public void hideCancelTimerGuide() {
        findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.GONE);
    }

    /**
     * Reads the range bounds from VideoAuditionDao: the audition count as the start and the stored
     * variable plus one as the end.
     */
    public void loadLevelRange() {
        questionRangeStart = VideoAuditionDao.getInstance().countAuditions();
        questionRangeEnd = VideoAuditionDao.getInstance().getVariable() + 1;
    }

    /**
     * The listener is attached before updateOrientationLock, so rotation-setting changes reach
     * onRotationChanged.
     */
    public void initOrientation() {
        rotationController = new RotationLockObserver(this, new Handler());
        orientationHelper = new OrientationController(getApplicationContext(), this);
        rotationController.register();
        rotationController.setListener(this);
        updateOrientationLock();
    }

    /**
     * If auto-rotate is allowed, sensor-driven orientation starts and any portrait lock is
     * cleared. Both helpers must exist, otherwise nothing happens.
     */
    public void updateOrientationLock() {
        if (orientationHelper != null && rotationController != null) {
            if (!isAutoRotateDisabled()) {
                orientationHelper.start2(this);
                rotationController.register();
                if (rotationController.isPortraitLock()) {
                    rotationController.setPortraitLock(false);
                }
            } else {
                // SCREEN_ORIENTATION_NOSENSOR keeps the current orientation while rotation is
                // disabled.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                orientationHelper.stop();
                rotationController.unregister();
            }
        }
    }

    /**
     * The feedback is sent with feedbackType 1 as true. On failure it is saved to
     * QuestionDatabase, and success needs no action.
     */
    public void sendParseFeedback(final int questionId, final int feedbackType, final int rating, int parseId) {
        Injection.provideMapFunctionRepository().questionParseFeedback(questionId, feedbackType == 1, rating, parseId, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionFeed(questionId, feedbackType, rating);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * On failure the exposure is saved to QuestionDatabase.
     */
    public void sendParseExposure(final int questionId, final int feedbackType, final int exposureId) {
        Injection.provideMapFunctionRepository().parseFeedbackExposure(questionId, feedbackType, exposureId, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionExposure(questionId, feedbackType, exposureId);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Called when the system rotation setting changes; the lock is re-evaluated.
     */
    @Override
    public void onRotationChanged() {
        updateOrientationLock();
    }

    /**
     * Called from the page's prompt and from countdown timeout. It charges the elapsed time to the
     * page on screen. The local currentPage and currentQuestion shadow the fields, which are left
     * unchanged. An empty answer counts as a timeout and moves on unless the judge is
     * single-and-explain. A non-empty answer hides the bar and moves on after 2 s or 300 ms
     * depending on the skip-delay setting.
     */
    public void submitAnswer(String answer, int correct, boolean byUser) {
        ArrayList<YQQuestion> questions = this.questions;
        if (questions != null && !questions.isEmpty()) {
            PushTagManager.getInstance().reset();
            int currentPage = pager.getCurrentItem();
            YQQuestion currentQuestion = questions.get(currentPage);
            long elapsedMs = TimeUtils.getInstance().currentTimeMillis() - lastTimestamp;
            long answerTime = currentQuestion.getAnswerTime() + elapsedMs;
            currentQuestion.setAnswerTime(answerTime);
            currentQuestion.getUser_answer().setElapsedTime((int) answerTime);
            long lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
            this.lastTimestamp = lastTimestamp;

            // answerMap decides whether this is the first answer: a new entry is appended to
            // answerArray, otherwise the entry whose "id" matches is updated in place.
            if (answerMap.get(String.valueOf(currentQuestion.getId())) == null) {
                JSONObject json = AnswerTracker.getInstance().recordAnswer(currentQuestion, null, answer, (int) answerTime, correct);
                answerArray.put(json);
            } else {
                for (int i = 0; i < answerArray.length(); i++) {
                    try {
                        JSONObject json = answerArray.getJSONObject(i);
                        if (json.optInt("id") == currentQuestion.getId()) {
                            AnswerTracker.getInstance().recordAnswer(currentQuestion, answerArray.getJSONObject(i), answer, (int) answerTime, correct);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            JSONObject objJson = AnswerTracker.getInstance().applyScoringObjective(currentQuestion, correct, lastTimestamp, answer, categoryScores, answerMap);
            answerMap.put(String.valueOf(currentQuestion.getId()), objJson);
            // The question's whole accumulated answer time is added to the total on each
            // submission.
            totalAnswerTime = (int) (totalAnswerTime + answerTime);
            saveAnswerToServer(currentQuestion, answer, correct, answerTime, TextUtils.isEmpty(answer) ? 1 : 0);
            pagerAdapter.bindPage(currentPage);
            if (TextUtils.isEmpty(answer)) {
                pagerAdapter.notifyDataSetChanged();
                pagerAdapter.releasePage(currentPage);
                pagerAdapter.showPage(currentPage);

                if (!homeworkMetadata.isSingleAndExplainJudge()) {
                    moveToNextQuestion(currentPage, byUser);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                if (homeworkMetadata.isSkipDelayedOpen()) {
                    scheduleDelayedSwitch(currentPage);
                } else if (!homeworkMetadata.isSingleAndExplainJudge()) {
                    moveToNextQuestion(currentPage, byUser);
                }
            }
            hasSubmitted = true;
        }
    }

    /**
     * A four-character label is shown plain. Longer labels keep the first four characters and show
     * the rest in the theme grey at a smaller size, so a 10-character string styles characters 4
     * to 9.
     */
    public void updateExitText() {
        String text = getString(R.string.exit_practice_save);
        if (text.length() == 4) {
            ((TextView) findViewById(R.id.exit)).setText(text);
        } else {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
            TextSpanUtils utils = TextSpanUtils.getInstance();
            ((TextView) findViewById(R.id.exit)).setText(utils.applyColorAndSmallSize(this, text, 4, text.length(), typedValue));
        }
    }

    /**
     * Switching theme needs a new layout, so the views and adapter are rebuilt. The current page
     * and its neighbours are restored, the pager returns to the page, and the session is paused.
     */
    public void toggleNightMode(boolean night) {
        int currentPage = pager.getCurrentItem();
        super.setNightMode(night);
        AppStateUtils.getInstance().setCheckThemeMode(true);
        AppSettings.getInstance().setNightMode(isNightMode);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
        setContentView(R.layout.activity_random_exercise_test);
        initViews();
        pagerAdapter.releasePage(currentPage);
        pagerAdapter.showPage(currentPage);
        pagerAdapter.showPage(currentPage - 1);
        pagerAdapter.showPage(currentPage + 1);
        pagerAdapter.bindPage(currentPage);
        scrollToPage(currentPage, true);
        updatePageIndicator(currentPage + 1);
        pauseExam();
    }

    /**
     * The preference stops handler message 0 from showing the hint again. The trigger hides it
     * again after 10.0.
     */
    public void showCancelCountdown() {
        findViewById(R.id.ll_cancel_countdown).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", true);
        DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(10.0F);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                trigger.cancel();
                hideCancelCountdown();
            }
        });
    }

    /**
     * Choosing a size stores it and reloads the views at that scale; confirming resumes the
     * session.
     */
    public void showFontSizeDialog() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        YQChangeTextSizeDialog dialog = new YQChangeTextSizeDialog();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "changeTextSizeDialog");
        ft.commitAllowingStateLoss();
        dialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
            @Override
            @RequiresApi(api = 21)
            public void onTextSizeSelected(float scale) {
                AppStateUtils.getInstance().setHasSetSize(false);
                LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", scale);
                applyFontScale(true, String.valueOf(scale));
            }

            @Override
            public void onConfirmed() {
                resumeExam();
            }
        });
    }

    /**
     * Visitors are sent to the intercept flow with code 1006 and nothing is shared.
     */
    public void shareResult(final YQCommentShareBean bean) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 1006);
            return;
        }
        showCommentsShareDialog(getKnowledgeTitle(), bean, (isSuccess, channel, channelType, type) -> {
        }, () -> {
        });
    }

    /**
     * An empty scale resets to 1.0. With reloadViews set and an adapter present, the layout is
     * rebuilt and the current page and its neighbours are restored at their old position.
     */
    @RequiresApi(api = 21)
    public void applyFontScale(boolean reloadViews, String scaleText) {
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = !TextUtils.isEmpty(scaleText) ? Float.valueOf(scaleText) : 1.0F;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (reloadViews) {
            if (pagerAdapter == null) {
                return;
            }
            int currentPage = pager.getCurrentItem();
            setContentView(R.layout.activity_random_exercise_test);
            initViews();
            pagerAdapter.releasePage(currentPage);
            pagerAdapter.showPage(currentPage);
            pagerAdapter.showPage(currentPage - 1);
            pagerAdapter.showPage(currentPage + 1);
            scrollToPage(currentPage, true);
            updatePageIndicator(currentPage + 1);
        }
    }

    /**
     * Visitors are intercepted with code 997; for other users both dialog callbacks do nothing.
     */
    public void showParseCard(final YQQuestion question) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997);
            return;
        }
        showGenerateParseCardDialog(question, new YQGenerateParseCardDialog.ShareListener() {
                    @Override
                    public void onShare(boolean isSuccess, String name, int type, int duration) {
                    }
                },
                new YQGenerateParseCardDialog.DismissListener() {
                    @Override
                    public void onDismissed() {
                    }
                });
    }

    /**
     * Sets the preference that pauseExam checks, so the guide is shown once.
     */
    public void showCancelTimerGuide() {
        findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_CANCEL_COUNTDOWN", true);
    }

    /**
     * Stops the timer tasks and the pending hint hide as the screen goes away, so neither runs
     * after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        if (pagerAdapter != null) {
            pagerAdapter.resumePlayer();
        }
        cancelTimerTasks();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(hideDoubtSignTask);
        }
    }

    public String getKnowledgeTitle() {
        return getString(R.string.knowledge_name, title);
    }

    @Override
    public void onFontSizeChanged() {
        try {
            pagerAdapter.showPage(pager.getCurrentItem() - 1);
            pagerAdapter.showPage(pager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when system auto-rotate is on or the portrait lock is not set. It returns true
     * when auto-rotate is off with the lock set, or when the setting is missing.
     */
    public boolean isAutoRotateDisabled() {
        try {
            if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation") == 1 || !rotationController.isPortraitLock()) {
                return false;
            }
            return true;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 is the answer sheet. Clearing isNavigating lets onStop pause again and lets
        // clock message 2 count. A null result finishes the screen.
        if (requestCode == 9) {
            isNavigating = false;
            if (data == null) {
                finish();
                return;
            }

            // RESULT_CANCELED from the answer sheet is forwarded to the caller with the same data
            // before finishing.
            if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED, data);
                finish();
            } else if (resultCode == 3) {
                int pos = -1;
                isPageScrolling = false;
                isAnswerPending = false;
                pos = data.getIntExtra("QUESTION_INDEX", -1);
                if (pagerAdapter != null) {
                    pagerAdapter.releasePage(pos);
                    pagerAdapter.showPage(pos);
                    pagerAdapter.bindPage(pos);
                }
                if (pos >= 0 && pos < pagerAdapter.getCount()) {
                    scrollToPage(pos, false);
                    currentQuestion = questions.get(pos);
                    timePassed = currentQuestion.getTimePassed();
                }

                if (!isTimerStarted && (TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isOriginJudge()) && !currentQuestion.getUser_answer().isTimeout()) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (isTimerStarted || !TextUtils.isEmpty(currentQuestion.getUserAnswer()) || currentQuestion.getUser_answer().isTimeout()) {
                    progressBar.setVisibility(View.GONE);
                }
                // ENTER_LEFT_TIME is absent when missing from the result, which adds 0.
                long usedTime = data.getLongExtra("ENTER_LEFT_TIME", 0L);
                extraTime += usedTime;
                startClockTimer();
                startProgressTimer();
                if (QuestionSelector.getInstance().isPlainQuestion(currentQuestion)) {
                    showNewTopicLayout();
                } else {
                    hideNewTopicLayout();
                }
            } else if (resultCode == 4) {
                isAnswerPending = false;
                if (!isTimerStarted && (TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isOriginJudge()) && !currentQuestion.getUser_answer().isTimeout()) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (isTimerStarted || !TextUtils.isEmpty(currentQuestion.getUserAnswer()) || currentQuestion.getUser_answer().isTimeout()) {
                    progressBar.setVisibility(View.GONE);
                }
                startClockTimer();
                startProgressTimer();
            }
        } else if (requestCode == 188) {
            // The 188 request returns images picked for a subjective answer.
            if (resultCode == RESULT_OK && data != null) {
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    uploadSelectedImages(selectList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * In landscape, Back leaves full-screen video. Otherwise it resumes only when paused with the
     * pause overlay visible, and pauses in every other case, including during the ready countdown.
     */
    @Override
    public void onBackPressed() {
        if (pagerAdapter != null && isLandscape) {
            pagerAdapter.onFullScreenChanged(false, true);
        } else {
            if (isPaused) {
                if (findViewById(R.id.layout_pause_info).getVisibility() == View.VISIBLE) {
                    resumeExam();
                } else {
                    pauseExam();
                }
            } else {
                pauseExam();
            }

        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.button_pause) {
            pauseExam();
            if (QuestionDatabase.getInstance().hasAnswerRecord(missionId)) {
                updateExitText();
            }
        } else if (viewId == R.id.continue_challenge) {
            resumeExam();
        } else if (viewId == R.id.restart) {
            // Restart asks for confirmation, then marks the old submission, requests a new set and
            // deletes this mission's drafts, keeping the timer setting as it is.
            YQConfirmDialog.newInstance()
                    .setContent(getString(R.string.are_you_sure_to_start_again))
                    .setListener(new YQConfirmDialog.ConfirmListener() {

                        @Override
                        public void onCancel(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                            levelRepository.userSubmitStatus(submitId);
                            requestRandomQuestions();
                            DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_RANDOM" + missionId);
                        }
                    })
                    .setMargin(30).setOutCancel(false)
                    .showDirect(getSupportFragmentManager());

        } else if (viewId == R.id.exit) {
            // With saved answers, the save-or-discard dialog decides what happens to the record.
            // Without them, drafts are deleted and the screen closes.
            if (QuestionDatabase.getInstance().hasAnswerRecord(missionId)) {
                updateExitText();
                showSaveRecordDialog();
            } else {
                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_RANDOM" + missionId);
                finish();
            }
        } else if (viewId == R.id.night_mode) {
            hideCancelTimerGuide();
            toggleNightMode(!isNightMode);
        } else if (viewId == R.id.font_adjust) {
            hideCancelTimerGuide();
            // Devices listed in the render-type config get the pinch tutorial instead of the size
            // dialog.
            if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
                showPinchTutorialDialog();
            } else {
                showFontSizeDialog();
            }
        } else if (viewId == R.id.sheet) {
            // Fast repeat taps are ignored, so one tap opens the answer sheet once.
            if (checkFastClick()) {
                return;
            }
            submitExam();
        } else if (viewId == R.id.doubt_sign) {
            if (checkFastClick()) {
                return;
            }
            toggleDoubtSign(true);
        } else if (viewId == R.id.cancel_timer_task) {
            // Unlike restart, this path also flips the stored timer flag inside confirmRestart.
            cancelTimerClicked = true;
            confirmRestart();
        } else if (viewId == R.id.draft_paper) {
            // Opens a draft for the current page unless one is already showing.
            if (draftDialog == null || !draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(this);
                draftDialog.setDraft(String.valueOf(questions.get(currentPage).getId()), "DRAFT_TYPE_FROM_RANDOM" + missionId);
                draftDialog.showWithAnimation();
            }
        } else if (viewId == R.id.btn_cancel_countdown) {
            hideCancelCountdown();
        } else if (viewId == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        }
    }

    /**
     * 重写方法，当屏幕方向改变时被调用
     * {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE} 横向时
     * {@link android.content.res.Configuration#ORIENTATION_PORTRAIT} 竖向时
     *
     * @param newConfig 新配置
     */
    @Override
    @RequiresApi(api = 16)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pagerAdapter != null) {
                isLandscape = true;
                pagerAdapter.onFullScreenChanged(true, false);
            }
        } else {
            if (pagerAdapter != null) {
                isLandscape = false;
                pagerAdapter.onFullScreenChanged(false, false);
            }
        }
    }

    /**
     * The layout is set before anything reads views. messageHandler is created before
     * loadExamQuestions, because init schedules timer tasks that post to it. Non-debug accounts
     * are treated as paid. An invalid exam JSON shows an error and finishes, while an empty one
     * leaves exam null and scores unscaled.
     */
    @Override
    @RequiresApi(api = 21)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTrackParam("page_id", 22400);
        setContentView(R.layout.activity_random_exercise_test);
        levelRepository = Injection.provideMapLevelRepository();
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        messageHandler = new YQRandomExerciseTestActivity.TimerMessageHandler(this);
        title = getIntent().getStringExtra("TITLE_NAME");
        String examJson = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        startTime = getIntent().getLongExtra("START_TIME", 0L);
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        mockMakeUp = getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 0);
        isHomeworkSheet = getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);
        homeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        map = YQUserMaps.getInstance().getMapById(missionId);
        submitId = getIntent().getIntExtra("INTENT_SUBMIT_ID", 0);
        MissionSession.getInstance().setChallengeSubmitId(submitId);
        homeworkMetadata = buildHomeworkMetadata();
        hasPaidAmount = getIntent().getBooleanExtra("INTENT_EXISTENCE_PAID_AMOUNT", false);
        videoWatchTimer = new VideoWatchTimer(this, 3);
        if (!isDebugAccount) {
            hasPaidAmount = true;
        }

        try {
            if (TextUtils.isEmpty(examJson)) {
                exam = null;
            } else {
                exam = YQGsonUtils.fromJson(new JSONObject(examJson), YQExam.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToastById(R.string.unknown_error);
            finish();
        }
        loadExamQuestions();
        setupFontScaleListener();
    }

    /**
     * A showing draft dialog is dismissed before the window goes. The adapter's receiver and
     * player are then released and orientation handling stops.
     */
    @Override
    public void onDestroy() {
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.unregisterNetworkReceiver();
        }
        if (orientationHelper != null) {
            orientationHelper.stop();
            rotationController.unregister();
        }
        if (pagerAdapter != null) {
            pagerAdapter.pauseLastPlayer();
        }
    }

    /**
     * Any scroll-state callback marks that the pager has been scrolled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        isPageScrolling = true;
    }

    /**
     * The direction comes from comparing pixel offsets: 100 then 250 means rightward (true).
     * Frames at offset 0 leave the direction alone but still reset the baseline.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset != 0.0F) {
            isScrollingRight = lastPageOffset < positionOffsetPixels;
        }
        lastPageOffset = positionOffsetPixels;
    }

    /**
     * Swiping forward makes the left page n-1 the one to collect, and backward makes it n+1. Its
     * answer is fetched and its time charged, except at the edges, where the selected page's time
     * is charged. A plain question shows its overlay and returns, which skips the player release
     * and bindPage. Otherwise the countdown restores from the question, or the bar hides when the
     * question is answered or timed out.
     */
    @Override
    public void onPageSelected(int page) {
        try {
            // Out-of-range or null pages are ignored.
            if (pager == null || questions == null || page >= questions.size() || questions.get(page) == null) {
                return;
            }
            currentPage = page;
            pagerAdapter.releasePage(page);
            pagerAdapter.showPage(page);
            updatePageIndicator(page + 1);
            isAnswerPending = false;
            toggleDoubtSign(false);
            pagerAdapter.resumePlayer();
            if (isPageScrolling) {
                YQQuestion question;
                if (isScrollingRight) {
                    if (page == questions.size() - 1) {
                        fetchPageAnswer(page - 1);
                        question = questions.get(page);
                    } else if (page == 0) {
                        fetchPageAnswer(page + 1);
                        question = questions.get(page);
                    } else {
                        fetchPageAnswer(page - 1);
                        question = questions.get(page - 1);
                    }
                } else if (page == 0) {
                    fetchPageAnswer(page + 1);
                    question = questions.get(page);
                } else if (page == questions.size() - 1) {
                    fetchPageAnswer(page);
                    question = questions.get(page);
                } else {
                    fetchPageAnswer(page + 1);
                    question = questions.get(page + 1);
                }
                currentQuestion = questions.get(page);
                // A pending delayed switch from the previous page is dropped, so it cannot move
                // the pager after a manual swipe.
                if (homeworkMetadata.isSkipDelayedOpen() && delayedNextTask != null) {
                    delayedNextTask.cancel();
                }
                if (QuestionSelector.getInstance().isPlainQuestion(questions.get(page))) {
                    showNewTopicLayout();
                    return;
                }
                hideNewTopicLayout();
                long answerTime = question.getAnswerTime() + TimeUtils.getInstance().currentTimeMillis() - lastTimestamp;
                question.setAnswerTime(answerTime);
                lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
                if (!currentQuestion.getUser_answer().isTimeout() && (TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isOriginJudge())) {
                    if (!isTimerStarted) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    updateProgressBar();
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
            if (orientationHelper != null) {
                orientationHelper.stop();
                rotationController.unregister();
            }
            if (pagerAdapter != null) {
                pagerAdapter.releasePlayer();
                pagerAdapter.bindPage(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A showing draft is saved and closed, and draftPending remembers it for resumeExam.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (draftDialog != null && draftDialog.isShowing()) {
            draftPending = true;
            draftDialog.saveAndDismiss();
            draftDialog.dismiss();
            draftDialog = null;
        } else {
            draftPending = false;
        }
    }

    /**
     * Time spent in the background is not charged, because the slice restarts here; onStop already
     * charged up to the stop.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
        isReturning = false;
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            newTopicButton.setText(R.string.new_topic_update);
        }
    }

    /**
     * Payment state is rechecked on every resume, which can upgrade to VIP after a purchase
     * elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPaidState();
        showCoverDialogIfNeeded();
    }

    /**
     * Refreshes the 1-based title when the pager exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (pager != null) {
            updatePageIndicator(pager.getCurrentItem() + 1);
        }
    }

    /**
     * Pauses unless finishing, on the answer sheet or returning. It then charges the time since
     * lastTimestamp to the page on screen and stores the elapsed time as an int.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isFinishing() && !isNavigating && !isReturning) {
            pauseExam();
        }

        if (pagerAdapter != null) {
            pagerAdapter.resumePlayer();
        }
        if (pager != null && questions != null && !questions.isEmpty()) {
            int currentPage = pager.getCurrentItem();
            YQQuestion currentQuestion = questions.get(currentPage);
            long elapsedMs = TimeUtils.getInstance().currentTimeMillis() - lastTimestamp;
            long answerTime = currentQuestion.getAnswerTime() + elapsedMs;
            currentQuestion.setAnswerTime(answerTime);
            currentQuestion.getUser_answer().setElapsedTime((int) answerTime);
            lastTimestamp = TimeUtils.getInstance().currentTimeMillis();
        }
    }

    /**
     * The video poster falls back to the app logo when the default is null. onJsPrompt cancels
     * every prompt and returns true, so the WebView shows no prompt dialog.
     */
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            @Nullable
            public Bitmap getDefaultVideoPoster() {
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(YQRandomExerciseTestActivity.this.getResources(), R.drawable.logo);
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public boolean onJsPrompt(WebView webView, String method, String message, String json, JsPromptResult result) {
                try {
                    JSONObject data = new JSONObject(json);
                    // An "image" prompt opens the url from the JSON. Any other prompt is an
                    // answer: correct is shifted by one and submitted as a user action. Invalid
                    // JSON is printed and the prompt is cancelled.
                    if ("image".equals(message)) {
                        String url = data.optString("url");
                        openQuestionImage("YQExamExerciseActivity", url);
                        result.cancel();
                    } else {
                        YQRandomExerciseTestActivity.this.isAnswerPending = true;
                        String answer = data.optString("answer");
                        int correct = data.optInt("correct");
                        YQRandomExerciseTestActivity.this.submitAnswer(answer, correct + 1, true);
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

    public void uploadNextImage(final int i, LocalMedia media, final List<LocalMedia> localMediaList) {
        // Media whose compressed path already points under "map/subjective/" counts as uploaded
        // and is skipped by recursing to the next item; when it is the last item the list is
        // applied to the page, as after the last upload.
        if (!TextUtils.isEmpty(media.getCompressPath()) &&
                (TextUtils.isEmpty(media.getCompressPath()) || media.getCompressPath().contains("map/subjective/"))) {
            if (i + 1 < localMediaList.size()) {
                uploadNextImage(i + 1, localMediaList.get(i + 1), localMediaList);
            } else {
                pagerAdapter.onPhotosSelected(pager.getCurrentItem(), localMediaList);
                hideLoading();
            }
            return;
        }
        // Uploads the compressed file, or the Android Q path when there is none, under the
        // "map/subjective/" prefix, keyed by the current page's question id. PhotoUploadCallback
        // receives the whole list.
        OssUploader2.getInstance().uploadImage(i, media, questions.get(pager.getCurrentItem()).getId(),
                TextUtils.isEmpty(media.getCompressPath()) ? media.getAndroidQToPath() : media.getCompressPath(), "map/subjective/",
                new PhotoUploadCallback(this, localMediaList));
    }

    /**
     * Hides the cancel-countdown hint.
     */
    public void hideCancelCountdown() {
        findViewById(R.id.ll_cancel_countdown).setVisibility(View.GONE);
    }

    @Override
    public void onOrientationChanged(int orientation) {

    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive. Message
     * 0 advances pages, 1 counts extra time, 2 counts timeUsed and 102 drives the ready countdown.
     * Cases 0 and 1 wrap their work in try blocks that print and drop any exception.
     */
    public static class TimerMessageHandler extends Handler {
        public WeakReference<YQRandomExerciseTestActivity> activityRef;

        public TimerMessageHandler(YQRandomExerciseTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // 单题批改时不自动切换下一题
                        if (activityRef.get().homeworkMetadata.isSingleAndExplainJudge()) {
                            return;
                        }

                        activityRef.get().updateProgressBar();
                        // 仍停留在上一题时切到目标题
                        if (activityRef.get().pager.getCurrentItem() == msg.arg1 - 1) {
                            activityRef.get().scrollToPage(msg.arg1, true);
                        }
                        activityRef.get().isAnswerPending = false;
                        // 关闭正在显示的草稿纸
                        if (activityRef.get().draftDialog != null && activityRef.get().draftDialog.isShowing()) {
                            activityRef.get().draftDialog.saveAndDismiss();
                            activityRef.get().draftDialog.dismiss();
                            activityRef.get().draftDialog = null;
                        }
                        // 非点击触发的切题且未提示过时，提示可取消倒计时
                        if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_CANCEL_COUNTDOWN", false)
                                && !(Boolean) msg.obj) {
                            activityRef.get().showCancelCountdown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // 每秒累加一次额外用时
                    try {
                        activityRef.get().extraTime++;
                        long amended = activityRef.get().extraTime % 10L;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // 没有作业配置或已关闭限时则不计时
                    if (activityRef.get().homeworkMetadata == null || activityRef.get().homeworkMetadata.isTimeLimitClose()) {
                        return;
                    }

                    // 非原判且已作答时不计时
                    if (!(!activityRef.get().homeworkMetadata.isOriginJudge() && !TextUtils.isEmpty(activityRef.get().currentQuestion.getUserAnswer()))) {
                        // 已超时不计时
                        if (!activityRef.get().currentQuestion.getUser_answer().isTimeout()) {
                            // 已进入答题卡时不计时
                            if (activityRef.get().isNavigating) {
                                return;
                            }

                            // 限时则倒计时，否则正计时
                            if (activityRef.get().homeworkMetadata.isTimeLimit()) {
                                activityRef.get().timeUsed--;
                            } else {
                                activityRef.get().timeUsed++;
                            }

                            // 限时用尽
                            if ((activityRef.get().homeworkMetadata.isTimeLimit()) && activityRef.get().timeUsed < 1) {
                                // Reaching zero clamps timeUsed. It also sets isNavigating, which
                                // makes later ticks return early, before the timeout dialog
                                // triggers submission.
                                activityRef.get().timeUsed = 0;
                                activityRef.get().isNavigating = true;
                                // 取消定时器的所有任务
                                activityRef.get().cancelTimerTasks();
                                // 显示超时弹窗
                                activityRef.get().showTimeOutDialog();
                                activityRef.get().hideCancelCountdown();
                            }
                            // 时间控件显示时间
                            activityRef.get().timeText.setText(activityRef.get().getString(
                                    activityRef.get().homeworkMetadata.isTimeLimit() ? R.string.time_limit_left : R.string.time_used,
                                    TextSpanUtils.getInstance().formatMinuteSecondChinese(activityRef.get().timeUsed)));
                        }
                    }
                    break;
                case 102:
                    // 开始前的准备倒计时
                    YQRandomExerciseTestActivity activity = activityRef.get();
                    // Every 20 ms message adds 20, so the countdown ends on the 100th message.
                    activity.readyProgress += TICK_STEP;
                    if (activity.readyProgress < READY_PROGRESS_MAX) {
                        activity.numberImage.setImageResource(activity.countDownIconIds[0]);
                    } else {
                        activity.readyLayout.setVisibility(View.GONE);
                        activity.isPaused = false;
                        activity.readyTask.cancel();
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the Timer thread and only posts messages 1 and 2, so the counting and text updates
     * happen on the handler's main looper.
     */
    public class ClockTask extends TimerTask {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(1);
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Holds the page that was answered. When the timer fires, the switch runs on the UI thread
     * with byUser false, which lets handler message 0 show the cancel-countdown hint.
     */
    public class DelayedNextTask extends TimerTask {
        public int index;

        public DelayedNextTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moveToNextQuestion(index, false);
                }
            });
        }
    }

    /**
     * Runs every 20 ms on the Timer thread. It ticks while the session is not paused or pending,
     * the question has not timed out, the timer is on, and the question is open or origin-judge. A
     * 60000 ms limit runs out after 3000 ticks: the bar fills, ticking stops and the question is
     * marked timed out. Submission then runs on the UI thread with the existing origin-judge
     * answer or an empty answer.
     */
    public class AnswerTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!isPaused && !isAnswerPending && !currentQuestion.getUser_answer().isTimeout()) {
                if (!isTimerStarted && (TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isOriginJudge())) {
                    timePassed += TICK_STEP;
                    // The negative check also ends the countdown if timePassed has wrapped past
                    // the int maximum.
                    if (timePassed >= timeLimitMs || timePassed < 0) {
                        progressBar.setProgress(PROGRESS_MAX);
                        resetTimePassed();
                        currentQuestion.setTimePassed(timePassed);
                        currentQuestion.getUser_answer().setTimeout(1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (homeworkMetadata.isOriginJudge() && !TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                                    YQRandomExerciseTestActivity.this.submitAnswer(currentQuestion.getUserAnswer(), currentQuestion.getCorrect(), false);
                                } else {
                                    YQRandomExerciseTestActivity.this.submitAnswer("", 0, false);
                                }
                            }
                        });
                        return;
                    }
                    currentQuestion.setTimePassed(timePassed);
                    progressBar.setProgress((timePassed * PROGRESS_MAX) / timeLimitMs);
                }
            }
        }
    }

    /**
     * Posts message 102 on each tick, so the ready screen updates on the main thread.
     */
    public class ReadyCountdownTask extends TimerTask {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(102);
        }
    }

    // Read by the photo runnables of this screen, which live in their own files.
    static YQRandomExercisePagerTestAdapter getPagerAdapter(YQRandomExerciseTestActivity activity) {
        return activity.pagerAdapter;
    }

    /**
     * Companion to getPagerAdapter for the pager field.
     */
    static ViewPager getPager(YQRandomExerciseTestActivity activity) {
        return activity.pager;
    }
}
