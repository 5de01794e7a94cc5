/*
 * Runs a timed question challenge, or a random practice, over a list taken from the mission
 * session or from saved state. Each question is shown either in a web page driven by JavaScript
 * calls or in a native pager, and the answers are collected as JSON and submitted once the list
 * runs out. A Timer thread ticks every 20 ms to advance the per-question clock and the elapsed
 * time stored with each answer. A main-thread Handler carries the step messages: advance the
 * index, show a question, ready count-down, break start and end, and skip. The flags paused,
 * inBreak and waitingForNewTopic are shared by both threads, and while any of them is set, ticks
 * stop and answers are ignored. After submitting, the result page is opened for a result that can
 * replay the level, switch level or exit.
 */
package com.zalravia.map;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQTimeOutDialog;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.AnswerTracker;
import app.util.QuestionSelector;
import app.util.PreferenceStore;
import app.core.common.util.ResourceResolver;
import app.util.FileCacheManager;
import app.util.AppSettings;
import app.mission.popup.FontZoomTouchListener;
import app.cache.DraftRecordStore;
import app.cache.QuestionDatabase;
import app.download.ImageFileUtils;
import app.challenge.pager.ChallengeProgressView;
import app.challenge.pager.ChallengeViewController;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened through this router path; intent extras supply the mission, chapter, level, submit id,
 * the random flag and a forward tag that picks the draft type and the guide preference.
 */
@Route(path = "/challenge/civil_question")
public class YQChallengeActivity extends YQBaseActivity implements View.OnClickListener {

    private static final String PAGE_NAME = "\u95ef\u5173\u8fc7\u7a0b\u9875";
    /**
     * Per-question limit used for random practice when its metadata gives no positive limit in
     * seconds.
     */
    private static final int DEFAULT_TIME_LIMIT_MS = 30000;
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Both the question clock task and the ready count-down step by this many milliseconds.
     */
    private static final int TICK_INTERVAL_MS = 20;
    /**
     * Progress values run from 0 up to this full-scale figure whatever the time limit is; for
     * example, 15000 ms into a 30000 ms limit reads 15000 * 2000 / 30000 = 1000.
     */
    private static final int PROGRESS_FULL_MS = 2000;
    /**
     * States accepted by getCountDownIcon, each mapped to a themed icon attribute.
     */
    public static final int COUNT_DOWN_GO = 1;
    public static final int COUNT_DOWN_ONE = 2;
    public static final int COUNT_DOWN_TWO = 3;
    public static final int COUNT_DOWN_THREE = 4;

    private int missionId;
    private int chapterId;
    private int levelId;
    /**
     * Size of questions; if it is still 0 after loading, initChallengeData ends the activity.
     */
    private int questionCount = 0;
    private int correctCount;
    private int resultStars = 0;
    /**
     * Milliseconds spent on the current question; message 101 zeroes it when a question starts,
     * and so does resetCountDown when a break begins.
     */
    private int tickCount;
    /**
     * Index of the question being answered; once it reaches questionCount, the challenge is
     * finished instead of another question being shown.
     */
    private int questionIndex = 0;
    private ArrayList<YQQuestion> questions;
    /**
     * One JSON entry for each answered, timed-out or continued plain question; its correct flags
     * are counted for the stars and for the result page.
     */
    private JSONArray answers;
    private RelativeLayout pauseInfoLayout;
    private String chapterName;
    /**
     * While paused, inBreak or waitingForNewTopic is true, the tick task does nothing, and
     * onAnswered and onNativeAnswer drop the answer.
     */
    private boolean paused;
    private boolean inBreak;
    private YQQWebView questionWebView;
    private YQQWebView explainWebView;
    private ImageView countDownImage;
    /**
     * Set when the image viewer is opened from the page, so onStop does not pause the challenge
     * underneath it; onRestart clears it.
     */
    private boolean skipPauseOnStop = false;
    private YQLevel level;
    private Timer timer;
    private View countDownLayer;
    private int[] countDownIcons;
    private YQLevelMetaData metadata;
    /**
     * Per-question limit in milliseconds.
     */
    private int questionTimeLimit;
    private boolean waitingForNewTopic;
    /**
     * Scheduled on the Timer thread every 20 ms by initChallengeData; pendingScore collects the
     * elapsed time reported with the next answer record, and tickCount drives the progress bar.
     */
    public TimerTask questionTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (!paused && !inBreak && !waitingForNewTopic) {
                pendingScore += 20;
                tickCount += 20;
                if (controller.isTimerCancelled()) {
                    return;
                }
                // Below the limit, progress is proportional; from the limit on, the bar is pinned
                // at full scale.
                if (tickCount < questionTimeLimit && tickCount >= 0) {
                    controller.setTimerProgress(tickCount * PROGRESS_FULL_MS / questionTimeLimit);
                } else {
                    controller.setTimerProgress(PROGRESS_FULL_MS);
                    // triggerNextStep is posted to the main thread once, on the tick that first
                    // reaches the limit, so this Timer thread keeps running later ticks and tasks.
                    if (tickCount - TICK_INTERVAL_MS < Math.max(questionTimeLimit, TICK_INTERVAL_MS)) {
                        runOnUiThread(YQChallengeActivity.this::triggerNextStep);
                    }
                }
            }
        }
    };
    private YQDraftDialog draftDialog;
    private RelativeLayout newTopicLayout;
    private boolean hasMaterial;
    /**
     * Material id last loaded into the second web view; 0 makes the next question that has
     * material reload it.
     */
    private int lastMaterialId = 0;
    private boolean isRandom;
    private String draftType;
    /**
     * Remembered by onSaveInstanceState so resumeFromPause can reopen the draft dialog for the
     * current question.
     */
    private boolean draftWasShowing = false;
    /**
     * Whether the level already had at least one star when the challenge finished; forwarded to
     * the result page.
     */
    private boolean lastChallengeSuccess;
    private YQChallengeViewPager viewPager;
    private ChallengeViewController presenter;
    private View decorView;
    /**
     * Milliseconds ticked since the last answer record; recordAnswer and onNativeAnswer store it
     * in the entry and reset it to 0.
     */
    private int pendingScore;
    private Button newTopicButton;
    /**
     * Consumes every touch on the pause and ready layers so the question views underneath get
     * none.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    private ChallengeHandler handler;

    /**
     * Holds the activity weakly, so a delayed message that arrives after the activity is gone is
     * dropped at the null check.
     */
    public static class ChallengeHandler extends Handler {
        public WeakReference<YQChallengeActivity> activityRef;

        public ChallengeHandler(YQChallengeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            YQChallengeActivity activity = activityRef.get();
            if (activity == null) return;
            switch (message.what) {
                // move to the next question index
                case 100:
                    // Sent at once while 101 is delayed, so the rank shows the new remaining count
                    // during the break; for example, 10 questions with the index going from 3 to 4
                    // shows 6.
                    activity.questionIndex++;
                    activity.controller.updateRank(activity.questionCount - activity.questionIndex);
                    break;
                // show the current question, or finish when none is left
                case 101:
                    // A draft belongs to one question, so any open draft dialog is closed and the
                    // stored drafts of this type are deleted before the next question appears.
                    if (activity.draftDialog != null && activity.draftDialog.isShowing()) {
                        activity.draftDialog.dismiss();
                    }
                    DraftRecordStore.getInstance().deleteDraftsByType(activity.draftType);
                    // Past the last question the results are submitted instead; questionReady is
                    // set again so the page's image prompt keeps working.
                    if (activity.questionIndex >= activity.questionCount) {
                        activity.finishChallenge();
                        activity.questionReady = true;
                        break;
                    }
                    // A question the selector marks as plain is not timed: the new-topic layer
                    // covers it and waits for its continue button.
                    if (QuestionSelector.getInstance().isPlainQuestion(activity.questions.get(activity.questionIndex))) {
                        activity.newTopicLayout.setVisibility(View.VISIBLE);
                        if (activity.questionWebView != null)
                            activity.questionWebView.setVisibility(View.GONE);
                        activity.showNewTopicLayer();
                        break;
                    }
                    if (activity.questionWebView != null)
                        activity.questionWebView.setVisibility(View.VISIBLE);
                    activity.controller.setTimerProgressVisible(true);
                    // Ends the break and zeroes the clock so the new question starts at 0 ms.
                    activity.applyAnswerReset(true);
                    // In the native pager the presenter moves to the next page itself, so
                    // loadCurrentQuestion is not used on this path.
                    if (activity.metadata.getJudgeDimension() == 2) {
                        activity.setShowExplain(false);
                        activity.setInBreak(false);
                        activity.setPaused(false);
                        activity.controller.resetCountdown(true);
                        activity.presenter.goToNextQuestion();
                        activity.controller.setTimerProgressVisible(true);
                        break;
                    }
                    activity.loadCurrentQuestion();
                    break;
                // count-down before the challenge starts
                case 102:
                    // 50 messages of 20 ms each reach the one-second mark that ends the ready
                    // count-down and reveals the questions.
                    activity.elapsedMillis += 20;
                    if (activity.elapsedMillis >= MILLIS_PER_SECOND) {
                        activity.findViewById(com.zalravia.R.id.layout_pause).setVisibility(View.GONE);
                        if (activity.metadata.getJudgeDimension() == 2) {
                            activity.viewPager.setVisibility(View.VISIBLE);
                        } else {
                            activity.questionWebView.setVisibility(View.VISIBLE);
                            activity.explainWebView.setVisibility(View.VISIBLE);
                        }
                        activity.triggerNewToChallengeGuide();
                        activity.setPaused(false);
                        // Unpausing together with the forced reset starts the first question's
                        // clock from zero the moment it becomes visible.
                        activity.applyAnswerReset(true);
                        activity.elapsedTask.cancel();
                        break;
                    }
                    activity.countDownImage.setImageResource(activity.countDownIcons[0]);
                    break;
                case 103:
                    // Starts the break after a timeout; the cancel-countdown hint appears only
                    // while its preference is unset and another question still follows.
                    activity.setInBreak(true);
                    if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_CANCEL_COUNTDOWN", false)
                            && activity.questionIndex + 1 < activity.questionCount)
                        activity.controller.showCancelCountdown();
                    break;
                case 104:
                    try {
                        activity.setInBreak(false);
                        // setInBreak runs before the removal, so the break ends even when removing
                        // the mask throws because it was never added.
                        activity.getWindowManager().removeView(activity.pauseMask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 105:
                    // Judge dimension 2 on timeout: the pager skips the question and its
                    // explanation is marked as shown.
                    activity.presenter.skipCurrentQuestion();
                    activity.setShowExplain(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set while an answer's explanation is on screen in the native pager; resumeFromPause then
     * only hides the pause layer.
     */
    private boolean showExplain;
    private View pauseMask;

    private ChallengeProgressView controller;
    private YQMap map;
    private YQQuestionQueryModel questionQuery;
    private int submitId;
    private YQMapLevelRepository repository;

    /**
     * Resolves the theme attribute for a count-down state; any other state yields an empty
     * TypedValue whose resourceId is 0.
     */
    private TypedValue getCountDownIcon(int state) {
        switch (state) {
            case COUNT_DOWN_GO:
                return ResourceResolver.getInstance().resolveAttrValue(this, com.zalravia.R.attr.act_challenge_count_down_go_icon);
            case COUNT_DOWN_ONE:
                return ResourceResolver.getInstance().resolveAttrValue(this, com.zalravia.R.attr.act_challenge_count_down_one_icon);
            case COUNT_DOWN_TWO:
                return ResourceResolver.getInstance().resolveAttrValue(this, com.zalravia.R.attr.act_challenge_count_down_two_icon);
            case COUNT_DOWN_THREE:
                return ResourceResolver.getInstance().resolveAttrValue(this, com.zalravia.R.attr.act_challenge_count_down_three_icon);
        }
        return new TypedValue();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake during the timed questions.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.zalravia.R.layout.activity_civil_challenge);
        decorView = getWindow().getDecorView();
        this.repository = Injection.provideMapLevelRepository();
        // Forward tag from the caller; it later selects the draft type, sets the guide preference
        // and is passed on to the result page.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        map = YQUserMaps.getInstance().getMapById(missionId);
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
        submitId = getIntent().getIntExtra("INTENT_SUBMIT_ID", 0);
        isRandom = getIntent().getBooleanExtra("INTENT_IS_RANDOM_CHALLENGE", false);
        // Must run after chapterId is read, because the level is looked up inside that chapter.
        setLevelId(getIntent().getIntExtra("LEVEL_ID", 0));
        if (isRandom) {
            TextView hintText = findViewById(com.zalravia.R.id.question_pass_through);
            hintText.setText(getString(com.zalravia.R.string.random_exercise));
        }
        initChallengeData(savedInstanceState);
        resolveDraftType();
        // The guide flag is written only while it is still false, and it becomes true only when
        // the screen was opened with the level-list tag.
        if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", false)) {
            PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", !TextUtils.isEmpty(emptyText) && TextUtils.equals(emptyText, "YQLevelListActivity"));
        }
    }

    private void initChallengeData(Bundle savedInstanceState) {
        // Created first because every later step posts to it.
        handler = new ChallengeHandler(this);
        try {
            if (isRandom) {
                // For example, a metadata limit of 45 seconds gives 45000 ms, and 0 or less falls
                // back to 30000 ms.
                metadata = map.getMetaData().getRandomChallengeMetaData();
                questionTimeLimit = metadata.getQuestionTimeLimit() > 0 ? metadata.getQuestionTimeLimit() * MILLIS_PER_SECOND : DEFAULT_TIME_LIMIT_MS;
            } else {
                // If the level lookup failed, level is null, so this throws; the catch leaves
                // metadata null and the check below ends the activity.
                questionTimeLimit = level.getQuestionTime() * MILLIS_PER_SECOND;
                metadata = level.getMetadata();
            }
            questions = MissionSession.getInstance().getSortedQuestions();
            // questionCount is still 0 on a new instance, so after recreation the saved list
            // replaces the session's list and is written back to the session.
            if (questionCount == 0 && savedInstanceState != null) {
                questions = new ArrayList<>();
                questions = savedInstanceState.getParcelableArrayList("QUESTIONS");
                MissionSession.getInstance().setQuestionsAndSync(questions);
            }
            questionCount = questions == null ? 0 : questions.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (questionCount == 0 || metadata == null) {
            showToast(com.zalravia.R.string.unknown_error);
            finish();
            return;
        }
        controller = new ChallengeProgressView(this, decorView, questionCount, metadata, isRandom);
        timer = new Timer();
        answers = new JSONArray();
        // Judge dimension 2 renders questions natively in the pager; any other value uses two web
        // views, the first for the question and the second for the material page.
        if (metadata.getJudgeDimension() == 2) {
            viewPager = findViewById(com.zalravia.R.id.view_pager);
            presenter = new ChallengeViewController(this, viewPager, questions, decorView, metadata);
        } else {
            questionWebView = new YQQWebView(this);
            explainWebView = new YQQWebView(this);
            presenter = new ChallengeViewController(this, questionWebView, explainWebView, decorView, metadata);
            presenter.setupDragHandle();
        }
        initViews();
        setupWebViews();
        // With false, no question is loaded here: in web mode onPageFinished loads it, and the
        // pager already received the list in its constructor.
        resetChallenge(false);
        // The task starts right away, but the paused flag set by the ready count-down keeps it
        // idle until the count-down ends.
        timer.schedule(questionTimerTask, 0, TICK_INTERVAL_MS);
    }

    /**
     * Stores each listed state's icon resource id at the matching position of the four-slot array.
     */
    private void loadCountDownIcons() {
        countDownIcons = new int[4];
        int[] states = {COUNT_DOWN_GO};
        for (int i = 0; i < states.length; i++)
            countDownIcons[i] = getCountDownIcon(states[i]).resourceId;
    }

    /**
     * Drafts from practice and from challenges are stored under separate types, and only the
     * drafts of this screen's type are deleted.
     */
    private void resolveDraftType() {
        if (!TextUtils.isEmpty(emptyText) && TextUtils.equals(emptyText, "YQPracticeFragment")) {
            draftType = "DRAFT_TYPE_FROM_RANDOM";
        } else {
            draftType = "DRAFT_TYPE_FROM_CHALLENGE";
        }
    }

    /**
     * Runs when the question page has loaded: it injects the question first, then applies the
     * stored font size (default 1) and, if needed, night mode to both pages through JavaScript
     * calls.
     */
    private void applyWebFontSize() {
        loadCurrentQuestion();
        int currentFontSize = PreferenceStore.getInstance().getInt("CURRENT_FONT_SIZE", 1);
        questionWebView.loadUrl("javascript:fsize_change(" + currentFontSize + ")");
        explainWebView.loadUrl("javascript:fsize_change(" + currentFontSize + ")");
        if (isNightMode) {
            questionWebView.loadUrl("javascript:nightMode()");
            explainWebView.loadUrl("javascript:nightMode()");
        }
    }

    /**
     * Only web mode wires this up; the page talks to the app through prompt() calls, which are
     * handled here and always cancelled, returning true so no prompt dialog appears.
     */
    private void setupWebViews() {
        if (metadata.getJudgeDimension() == 2) {
            return;
        }
        new FontZoomTouchListener(questionWebView, null);
        new FontZoomTouchListener(explainWebView, null);
        questionWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // Converts progress back to elapsed milliseconds for the image viewer's remaining
                // time; for example, a 30000 ms limit at progress 500 gives 7500 ms used and 22500
                // ms left.
                int timeCost = controller.getTimerProgress() * questionTimeLimit / PROGRESS_FULL_MS;
                try {
                    JSONObject data = new JSONObject(defaultValue);
                    if ("image".equals(message)) {
                        // Images open only while a question is ready; every prompt result is
                        // cancelled whether or not the image opens.
                        if (questionReady) {
                            skipPauseOnStop = true;
                            openQuestionImageWithTime("YQChallengeActivity", data.optString("url"), questionTimeLimit - timeCost);
                        }
                        result.cancel();
                    } else {
                        // Any other prompt carries an answer; the break is entered after
                        // onAnswered so that its own break check still passes.
                        questionReady = false;
                        onAnswered(data.optString("answer"), data.optInt("correct"));
                        setInBreak(true);
                        result.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                }
                return true;
            }
        });
        questionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Loading a question into the page needs a non-empty list.
                if (questionCount > 0) {
                    applyWebFontSize();
                }
            }
        });
        questionWebView.loadUrl("file:///android_asset/html/index.html");
        explainWebView.loadUrl("file:///android_asset/html/new_material.html");
    }

    /**
     * Binds views from the current content view; applyNightMode calls it again after inflating the
     * layout anew.
     */
    private void initViews() {
        countDownImage = findViewById(com.zalravia.R.id.image_number);
        countDownLayer = findViewById(com.zalravia.R.id.layout_count_down);
        if (isRandom) {
            TextView continueButton = findViewById(com.zalravia.R.id.continue_challenge);
            continueButton.setText(com.zalravia.R.string.continue_exercise);
            TextView exitButton = findViewById(com.zalravia.R.id.exit);
            exitButton.setText(com.zalravia.R.string.exit_exercise);
        }
        pauseInfoLayout = findViewById(com.zalravia.R.id.layout_pause_info);
        newTopicLayout = findViewById(com.zalravia.R.id.rl_challenge_new_topic);
        newTopicButton = findViewById(com.zalravia.R.id.btn_challenge_new_topic);
        presenter.attachMaterialViews();
        findViewById(com.zalravia.R.id.layout_pause_info).setOnTouchListener(touchBlocker);
        findViewById(com.zalravia.R.id.layout_ready).setOnTouchListener(touchBlocker);
        loadCountDownIcons();
    }

    /**
     * Shows the pinch tutorial only the first time the flag is set, then clears the flag.
     */
    private void triggerNewToChallengeGuide() {
        if (PreferenceStore.getInstance().getBoolean3("NEW_TO_CHALLENGE")) {
            showPinchTutorialDialog();
            PreferenceStore.getInstance().putBoolean("NEW_TO_CHALLENGE", false);
        }
    }

    /**
     * Ready count-down task and the milliseconds it has run; pause and resume compare
     * elapsedMillis with one second to decide whether the count-down was cut short.
     */
    private ElapsedTimerTask elapsedTask;
    private int elapsedMillis;

    /**
     * Shows the ready count-down over hidden question views; paused keeps the tick task idle while
     * the new task posts a 102 message every 20 ms until one second has passed.
     */
    private void showQuestionLayout() {
        setPaused(true);
        elapsedMillis = 0;
        pauseInfoLayout.setVisibility(View.GONE);
        findViewById(com.zalravia.R.id.layout_pause).setVisibility(View.VISIBLE);
        findViewById(com.zalravia.R.id.question_pass_through).setVisibility(View.VISIBLE);
        findViewById(com.zalravia.R.id.text_encourage_word).setVisibility(View.VISIBLE);
        countDownLayer.setVisibility(View.VISIBLE);
        countDownImage.setImageResource(countDownIcons[3]);
        if (metadata.getJudgeDimension() == 2) {
            viewPager.setVisibility(View.INVISIBLE);
        } else {
            questionWebView.setVisibility(View.INVISIBLE);
            explainWebView.setVisibility(View.INVISIBLE);
        }
        // Cancels any earlier count-down task so that only one of them posts messages.
        if (elapsedTask != null)
            elapsedTask.cancel();
        elapsedTask = new ElapsedTimerTask();
        getTimer().schedule(elapsedTask, 0, 20);
        // A plain first question shows the new-topic layer on top of the count-down.
        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(questionIndex))) {
            newTopicLayout.setVisibility(View.VISIBLE);
            showNewTopicLayer();
        }
    }

    /**
     * Recreates the Timer if none exists, so the count-down can still be scheduled.
     */
    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /**
     * Advances the index and shows the next question at once, with no break delay.
     */
    public void resumeTimers() {
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessage(101);
    }

    public boolean isShowExplain() {
        return showExplain;
    }

    /**
     * Message 100 goes out at once and 101 after the delay; callers record the answer first,
     * because recordAnswer reads the question at the current index and 100 increments it.
     */
    private void scheduleNextStep(int delayMillis) {
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(101, delayMillis);
    }

    /**
     * Posted from the tick task when the question clock runs out.
     */
    private void triggerNextStep() {
        if (metadata.getJudgeDimension() == 2) {
            handler.sendEmptyMessage(105);
        } else {
            // isSkipDelay gives a 2000 ms break, otherwise the break is 800 ms; the same values
            // are used by onAnswered and resumeFromPause.
            final int pauseDelay = metadata.isSkipDelay() ? 2000 : 800;
            handler.sendEmptyMessage(103);
            handler.sendEmptyMessageDelayed(104, pauseDelay);
            // Zeroes the clock and enters the break, so no further ticks count until the next
            // question starts.
            resetCountDown();
            if (questionIndex >= questionCount) {
                finishChallenge();
                return;
            }
            // A timeout is stored as an empty answer marked 0.
            recordAnswer("", 0);
            scheduleNextStep(pauseDelay);
        }
    }

    /**
     * Builds the entry for the question at questionIndex, using the elapsed pendingScore
     * milliseconds, then restarts that count.
     */
    private void recordAnswer(String userAnswer, int isCorrect) {
        if (questions == null || questionCount == 0) {
            finish();
            return;
        }
        JSONObject answerObj = AnswerTracker.getInstance().buildAnswerJsonForQuestion(questions.get(questionIndex), userAnswer, pendingScore, isCorrect);
        answers.put(answerObj);
        pendingScore = 0;
    }

    /**
     * Always ends the break; only a forced reset zeroes the clock, so with false an interrupted
     * question keeps the time already used.
     */
    private void applyAnswerReset(boolean forceReset) {
        setInBreak(false);
        if (forceReset) {
            tickCount = 0;
            controller.setTimerProgress(0);
        }
    }

    /**
     * Leaves the plain question's layer: the question is recorded as an empty answer and the
     * normal break and next question follow.
     */
    public void onNewTopicContinue() {
        waitingForNewTopic = false;
        controller.setNewTopicView(false);
        recordAnswer("", 0);
        scheduleNextStep(metadata.isSkipDelay() ? 2000 : 800);
        setPaused(false);
        // The clock is not zeroed here; message 101 does that when the next question appears.
        applyAnswerReset(false);
    }

    /**
     * Switches theme by inflating the layout anew, which replaces every view; the pages, the
     * progress display and, for the pager, the presenter are rebuilt to match.
     */
    public void applyNightMode(boolean isNight){
        super.setNightMode(isNight);
        AppSettings.getInstance().setNightMode(isNightMode);
        PreferenceStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
        PreferenceStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
        if (metadata.getJudgeDimension() != 2) {
            questionWebView.loadUrl(isNightMode ? "javascript:nightMode()" : "javascript:daylightMode()");
            explainWebView.loadUrl(isNightMode ? "javascript:nightMode()" : "javascript:daylightMode()");
            if (hasMaterial) {
                questionWebView.loadUrl(isNightMode ? "javascript:materialBgColorNight()" : "javascript:materialBgColorDay()");
            }
            presenter.detachViews();
        }
        setContentView(com.zalravia.R.layout.activity_civil_challenge);
        decorView = getWindow().getDecorView();
        presenter.setRootView(decorView);
        initViews();
        // refresh progress display
        controller.initViews();
        controller.measureLayout();
        controller.updateProgress(correctCount, false);
        controller.updateRank(questionCount - questionIndex);
        if (metadata.getJudgeDimension() == 2) {
            // The position is read from the old pager before it is replaced, so the new controller
            // opens at the same question.
            int currentIndex = viewPager.getCurrentItem();
            viewPager = findViewById(com.zalravia.R.id.view_pager);
            presenter = new ChallengeViewController(this, viewPager, questions, decorView, metadata);
            presenter.goToQuestion(currentIndex);
        }
        // Ends paused so that the user continues from the pause layer of the new layout.
        pauseChallenge();
    }

    /**
     * Native-pager counterpart of onAnswered: it stores the answer for the given question and
     * marks the explanation as shown, but schedules nothing; moving on is left to a later call
     * such as resumeTimers.
     */
    public void onNativeAnswer(YQQuestion question, String userAnswer, int isCorrect) {
        if (paused || inBreak || waitingForNewTopic) {
            return;
        }
        if (questionIndex >= questionCount) {
            finishChallenge();
            return;
        }
        if (questions == null || questionCount == 0) {
            finish();
            return;
        }
        JSONObject answerObj = AnswerTracker.getInstance().buildAnswerJsonForQuestion(question, userAnswer, pendingScore, isCorrect);
        answers.put(answerObj);
        pendingScore = 0;
        if (isCorrect == 1) {
            correctCount++;
            // Progress views are updated on the UI thread because the caller's thread is not known
            // here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.updateProgress(correctCount, true);
                }
            });
        }
        controller.setTimerProgressVisible(false);
        setShowExplain(true);
    }

    /**
     * Called from the page's prompt handler; it records the answer, counts a correct one, then
     * schedules the break and the next question.
     */
    public void onAnswered(String userAnswer, int isCorrect) {
        if (paused || inBreak || waitingForNewTopic) {
            return;
        }
        if (questionIndex >= questionCount) {
            finishChallenge();
            return;
        }
        recordAnswer(userAnswer, isCorrect);
        if (isCorrect == 1) {
            correctCount++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.updateProgress(correctCount, true);
                }
            });
        }
        scheduleNextStep(metadata.isSkipDelay() ? 2000 : 800);
    }

    /**
     * Stops the clock and the ready count-down, and shows the pause layer with the level name and
     * the cancel-timer guide.
     */
    private void pauseChallenge() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        setPaused(true);
        controller.cancelTimer();
        // A ready count-down still running stops too; resumeFromPause starts it again.
        if (elapsedTask != null && elapsedMillis < MILLIS_PER_SECOND) {
            elapsedTask.cancel();
            handler.removeMessages(102);
        }
        countDownLayer.setVisibility(View.GONE);
        findViewById(com.zalravia.R.id.layout_pause).setVisibility(View.VISIBLE);
        this.pauseInfoLayout.setVisibility(View.VISIBLE);
        findViewById(com.zalravia.R.id.question_pass_through).setVisibility(View.GONE);
        findViewById(com.zalravia.R.id.text_encourage_word).setVisibility(View.GONE);
        if (level != null) {
            TextView pauseLevelName = findViewById(com.zalravia.R.id.pause_level_name);
            pauseLevelName.setText(getString(com.zalravia.R.string.level_name, level.getId(), level.getName()));
        }
        // During a break the delayed show-next message is withdrawn so no question appears while
        // paused; resumeFromPause sends it again.
        if (inBreak)
            handler.removeMessages(101);
        controller.setTimerProgressVisible(false);
        // The cancel-timer guide appears only while the timer runs and neither cancel-countdown
        // preference is set.
        if (controller.isTimerCancelled() || PreferenceStore.getInstance().getBoolean2("PREFERENCE_CANCEL_COUNTDOWN", false) || PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_CANCEL_COUNTDOWN", false))
            controller.hideCancelTimerGuide();
        else
            controller.showCancelTimerGuide();
    }

    /**
     * Reverses pauseChallenge depending on where the pause happened: during the explanation,
     * during the ready count-down, during a break, or mid-question.
     */
    private void resumeFromPause() {
        findViewById(com.zalravia.R.id.layout_pause).setVisibility(View.GONE);
        if (showExplain) return;
        // A count-down cut short by the pause restarts from zero.
        if (elapsedTask != null && elapsedMillis < MILLIS_PER_SECOND) {
            showQuestionLayout();
            return;
        }
        if (inBreak) {
            // Sends again the show-next message that pauseChallenge removed, with the normal break
            // delay.
            handler.sendEmptyMessageDelayed(101, metadata.isSkipDelay() ? 2000L : 800L);
        }
        setPaused(false);
        // Keeps the time already used on the interrupted question.
        applyAnswerReset(false);
        // Reopens the draft dialog that onSaveInstanceState closed, for the question now on
        // screen.
        if (draftDialog == null && draftWasShowing) {
            draftDialog = new YQDraftDialog(this);
            draftDialog.setDraft(String.valueOf(questions.get(questionIndex).getId()), draftType);
            draftDialog.showWithAnimation();
        }
    }

    public void setShowExplain(boolean showExplain) {
        this.showExplain = showExplain;
    }

    /**
     * Mirrors the flag into the progress view so its own timer follows the same state; setInBreak
     * does the same.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        controller.setPaused(this.paused);
    }

    public void setInBreak(boolean inBreak) {
        this.inBreak = inBreak;
        controller.setInBreak(this.inBreak);
    }

    /**
     * Adds a full-screen translucent overlay window that takes neither focus nor touches; message
     * 104 removes it.
     */
    private void showPauseMask() {
        if (pauseMask == null) {
            pauseMask = new View(this);
            pauseMask.setBackgroundColor(ContextCompat.getColor(this, com.zalravia.R.color.timeout_layer));
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        getWindowManager().addView(pauseMask, params);
    }

    /**
     * Zeroing the clock and entering a break together stop the tick task from counting.
     */
    private void resetCountDown() {
        tickCount = 0;
        setInBreak(true);
    }

    /**
     * Clears every score, answer and clock field for a new run, then shows the ready count-down;
     * with true the first question is also loaded and the material cache is cleared.
     */
    private void resetChallenge(boolean startCountdown) {
        resetCountDown();
        questionIndex = 0;
        correctCount = 0;
        controller.updateProgress(correctCount, false);
        tickCount = 0;
        resultStars = 0;
        pendingScore = 0;
        answers = new JSONArray();
        controller.setTimerProgress(0);
        controller.resetCountdown(startCountdown);
        try {
            if (level != null) {
                TextView levelName = findViewById(com.zalravia.R.id.level_name);
                levelName.setText(getString(com.zalravia.R.string.level_name, level.getId(), level.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (startCountdown) {
            lastMaterialId = 0;
            loadCurrentQuestion();
        }
        showQuestionLayout();
    }

    /**
     * Holds a plain question: waitingForNewTopic and paused stop the clock and answers until
     * onNewTopicContinue, and a pending show-next message from a break is withdrawn.
     */
    public void showNewTopicLayer() {
        newTopicLayout.setVisibility(View.VISIBLE);
        waitingForNewTopic = true;
        controller.setNewTopicView(true);
        setPaused(true);
        controller.setTimerProgressVisible(false);
        countDownLayer.setVisibility(View.GONE);
        findViewById(com.zalravia.R.id.question_pass_through).setVisibility(View.GONE);
        findViewById(com.zalravia.R.id.text_encourage_word).setVisibility(View.GONE);
        if (inBreak)
            handler.removeMessages(101);
        controller.setTimerProgressVisible(false);
    }

    /**
     * Adds the time-out dialog only when no fragment with its tag exists, and commits while
     * allowing state loss; the dialog's time-out callback finishes the challenge.
     */
    public void showTimeOutDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YQTimeOutDialog dialog = new YQTimeOutDialog();
        if (!dialog.isAdded()
                && fragmentManager.findFragmentByTag("timeOutDialog") == null) {
            transaction.add(dialog, "timeOutDialog");
        }
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
        dialog.setDismissListener(new YQTimeOutDialog.TimeOutListener() {
            @Override
            public void onTimeOut() {
                finishChallenge();
            }
        });
    }

    /**
     * Copies the map's totals for the result page before submitting; with no map or progress, they
     * keep their earlier values, 0 at first.
     */
    private void updateStatistics() {
        if (map != null && map.getProgress() != null) {
            totalQuestions = map.getProgress().getTotalQuestions();
            totalCorrect = map.getProgress().getTotalCorrect();
        }
        submitChallenge();
    }

    /**
     * Deletes this screen's drafts and returns the level id with result code 0.
     */
    private void exitWithResult(){
        DraftRecordStore.getInstance().deleteDraftsByType(draftType);
        Intent intent = new Intent();
        intent.putExtra("LEVEL_ID", levelId);
        setResult(0, intent);
        finish();
    }

    /**
     * Pause, resume, restart, exit, theme, font, draft, cancel-countdown, upgrade check and
     * new-topic continue, each dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zalravia.R.id.button_pause || id == com.zalravia.R.id.progress_button_pause) {
            pauseChallenge();
        } else if (id == com.zalravia.R.id.continue_challenge) {
            resumeFromPause();
        } else if (id == com.zalravia.R.id.cancel_timer_task) {
            showAlertDialogForRestart();
        } else if (id == com.zalravia.R.id.restart) {
            lastMaterialId = 0;
            DraftRecordStore.getInstance().deleteDraftsByType(draftType);
            queryQuestions();
        } else if (id == com.zalravia.R.id.exit) {
            exitWithResult();
        } else if (id == com.zalravia.R.id.night_mode) {
            controller.hideCancelTimerGuide();
            applyNightMode(!isNightMode);
        } else if (id == com.zalravia.R.id.font_adjust) {
            controller.hideCancelTimerGuide();
            showPinchTutorialDialog();
        } else if (id == com.zalravia.R.id.draft_paper) {
            // Past the last question there is no question for a draft to belong to.
            if (questionIndex >= questionCount)
                return;
            if (draftDialog == null || !draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(this);
                draftDialog.setDraft(String.valueOf(questions.get(questionIndex).getId()), draftType);
                draftDialog.showWithAnimation();
            }
        } else if (id == com.zalravia.R.id.btn_cancel_countdown) {
            controller.cancelTimer();
        } else if (id == com.zalravia.R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, false);
        } else if (id != com.zalravia.R.id.btn_challenge_new_topic_continue) {
            return;
        } else if (questionIndex < questionCount) {
            onNewTopicContinue();
        }
    }

    /**
     * Runs on the Timer thread and only posts 102, so all count-down view work happens on the
     * handler's thread.
     */
    public class ElapsedTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * Fetches a new question set for the random practice or for the current chapter and level; on
     * success the submit id is updated and applyQuestions restarts the run, and failures go to
     * handleError.
     */
    private void queryQuestions() {
        showLoading();
        // This local map shadows the field and is read from the user maps again for each query.
        YQMap map = YQUserMaps.getInstance().getMapById(missionId);
        if (isRandom) {
            this.repository.getQuestionQuery(map, 2, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    handleError(YQChallengeActivity.this, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQuery) {
                    YQChallengeActivity.this.questionQuery = questionQuery;
                    submitId = questionQuery.getSubmitId();
                    hideLoading();
                    applyQuestions(questionQuery.getQuestions());
                }
            });
        } else {
            YQChapter chapter = map.getChapterById(chapterId);
            this.repository.questionQuery(map, chapter, level, 2, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    handleError(YQChallengeActivity.this, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQuery) {
                    YQChallengeActivity.this.questionQuery = questionQuery;
                    submitId = questionQuery.getSubmitId();
                    hideLoading();
                    applyQuestions(questionQuery.getQuestions());
                }
            });
        }
    }

    /**
     * Replaces the list with the new one sorted by material, syncs it to the session and restarts
     * with the first question loaded; any failure ends the activity with an error toast.
     */
    private void applyQuestions(ArrayList<YQQuestion> questions) {
        try {
            this.questions.clear();
            this.questions = MissionSession.getInstance().sortQuestionsByMaterial(questions);
            this.questionCount = this.questions.size();
            MissionSession.getInstance().setQuestionsAndSync(this.questions);
            resetChallenge(true);
            controller.measureLayout();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(com.zalravia.R.string.unknown_error);
            finish();
        }
    }

    /**
     * Shows the question at questionIndex; out of range it does nothing, and in web mode it
     * serializes the question with Gson and passes it to the page's init call together with two
     * judge flags.
     */
    private void loadCurrentQuestion() {
        try {
            if (questionIndex >= questionCount)
                return;
            setShowExplain(false);
            setInBreak(false);
            setPaused(false);
            controller.updateRank(questionCount - questionIndex);

            if (metadata.getJudgeDimension() == 2) {
                presenter.loadDimensionTwoQuestions(questions);
                controller.setTimerProgressVisible(true);
            } else {
                YQQuestion question = questions.get(questionIndex);
                JSONObject questionJson = new JSONObject(YQGsonUtils.toJson(question));
                // With a network available and some images not stored locally, the question is
                // passed as is; otherwise its image path is pointed at the cache directory and it
                // is serialized again.
                if (NetworkHelper.isNetworkAvailable() && !ImageFileUtils.allImagesExist(questionJson.toString())) {
                    questionWebView.loadUrl("javascript:init(" + questionJson + ", '" +
                            metadata.isHtmlJudge() + "', '" +
                            metadata.isHtmlShowExplain() + "')");
                } else {
                    question.setImagePath(FileCacheManager.getImageDirPath());
                    questionJson = new JSONObject(YQGsonUtils.toJson(question));
                    questionWebView.loadUrl("javascript:init(" + questionJson + ", '" +
                            metadata.isHtmlJudge() + "', '" +
                            metadata.isHtmlShowExplain() + "')");
                }
                // Questions that share a material id load the material page only once; a change of
                // id reloads it, and a question without material hides the material view.
                if (question.getMaterialId() != 0) {
                    hasMaterial = true;
                    questionWebView.loadUrl(isNightMode ? "javascript:materialBgColorNight()" : "javascript:materialBgColorDay()");
                    if (lastMaterialId != question.getMaterialId()) {
                        lastMaterialId = question.getMaterialId();
                        explainWebView.loadUrl("javascript:init(" + questionJson + ")");
                        presenter.updateMaterialView(true);
                    }
                } else {
                    hasMaterial = false;
                    presenter.updateMaterialView(false);
                }
                questionWebView.notifyScrollChanged();
                explainWebView.notifyScrollChanged();
            }
            // Reached after the question is loaded, and also after an exception in loading was
            // caught; the page's image prompt is allowed again.
            questionReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarting needs the network unless a local map version exists (version 0 or more);
     * confirming flips the timer-cancelled setting, then fetches new questions.
     */
    private void showAlertDialogForRestart() {
        if (!NetworkHelper.isNetworkAvailable() && QuestionDatabase.getInstance().getMapVersion(missionId) < 0) {
            showNoNetworkToast();
            return;
        }
        final boolean timerCanceled = controller.isTimerCancelled();
        showAlertDialog(com.zalravia.R.string.restart,
                timerCanceled ? getString(com.zalravia.R.string.restart_challenge_by_open_timer)
                        : getString(com.zalravia.R.string.restart_challenge_by_cancel_timer),
                com.zalravia.R.string.sure, com.zalravia.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findViewById(com.zalravia.R.id.layout_pause).setVisibility(View.GONE);
                        setShowExplain(false);
                        // The flipped setting is stored in both AppSettings and the progress view
                        // before the new run starts.
                        AppSettings.getInstance().setChallengeTimerCancelled(!timerCanceled);
                        DraftRecordStore.getInstance().deleteDraftsByType(draftType);
                        controller.setTimerCancelled(!timerCanceled);
                        controller.resetCountdown(true);
                        queryQuestions();
                    }
                }, null);
    }

    /**
     * Back pauses a running challenge, and resumes only from the pause layer; while the count-down
     * or the new-topic layer holds the pause, it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (paused) {
            if (pauseInfoLayout.getVisibility() == View.VISIBLE) {
                resumeFromPause();
            }
        } else {
            pauseChallenge();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-measures progress views once the window has its real size.
        controller.measureLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen pauses the challenge, except while finishing or while the image
        // viewer opened from the page is on top.
        if (!this.isFinishing() && !skipPauseOnStop) {
            pauseChallenge();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        skipPauseOnStop = false;
        // Back on the screen with the new-topic layer showing, the loading view is hidden and the
        // layer's button gets the update text.
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            newTopicButton.setText(com.zalravia.R.string.new_topic_update);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An open draft is saved and closed before state is saved, and the flag lets
        // resumeFromPause reopen it.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftWasShowing = true;
            draftDialog.saveAndDismiss();
            draftDialog.dismiss();
            draftDialog = null;
        } else {
            draftWasShowing = false;
        }
        super.onSaveInstanceState(outState);
        // initChallengeData reads this list back when the activity is recreated.
        outState.putParcelableArrayList("QUESTIONS", questions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both the tick task and any count-down task, then drops every queued step message
        // so none runs after destruction.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        //clear dialog
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        if (controller != null) {
            controller.cancelTimer();
        }
    }

    /**
     * Submits the random practice result; on success the result page opens, on failure handleError
     * takes over.
     */
    private void submitRandomPractice() {
        repository.userRandomPracticeSubmit(missionId, chapterId, resultStars, level, answers, correctCount, questionCount, submitId, new YQMapLevelDataSource.GetUserSubmit2Callback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                handleError(YQChallengeActivity.this, error);
            }

            @Override
            public void onUserSubmit2Loaded(YQMap yqMap) {
                hideLoading();
                openResultPage();
            }
        });
    }

    /**
     * The real chapter id stays 0 when the map or the chapter is missing.
     */
    private void submitChallenge() {
        int realChapterId = 0;
        if (map != null) {
            YQChapter chapter = this.map.getChapterById(chapterId);
            if (chapter != null) {
                realChapterId = chapter.getRealChapterId();
            }
        }
        repository.userSubmit2(missionId, chapterId, resultStars, level, answers, correctCount, questionCount, submitId, realChapterId, new YQMapLevelDataSource.GetUserSubmit2Callback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                handleError(YQChallengeActivity.this, error);
            }

            @Override
            public void onUserSubmit2Loaded(YQMap yqMap) {
                hideLoading();
                openResultPage();
            }
        });
    }

    /**
     * Closes any open draft and opens the chapter or random result page, expecting a reply in
     * onActivityResult under request code 5.
     */
    private void openResultPage() {
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        Postcard postcard;
        if (!isRandom) {
            postcard = ARouter.getInstance().build("/challenge/question_result");
            postcard.withInt("CHAPTER_ID", chapterId);
            postcard.withInt("LEVEL_ID", levelId);
            postcard.withInt("TOTAL_QUESTIONS", totalQuestions);
            postcard.withInt("TOTAL_CORRECT", totalCorrect);
            postcard.withBoolean("LAST_CHALLENGE_SUCCESS", lastChallengeSuccess);
        } else {
            postcard = ARouter.getInstance().build("/random/result");
        }
        // For time-limit modes 2 and 3, the time used is the group limit minus what the progress
        // view has left.
        if (metadata.getTimeLimit() == 3 || metadata.getTimeLimit() == 2) {
            postcard.withInt("use_time", metadata.getQuestionGroupTimeLimit() - controller.getRemainingTime());
        }
        postcard.withInt("MISSION_ID", missionId);
        // The correct count is taken from the flags stored in answers rather than from
        // correctCount.
        postcard.withInt("CORRECT_COUNT", AnswerTracker.getInstance().countCorrectFlags(answers));
        postcard.withInt("QUESTION_COUNT", questionCount);
        postcard.withBoolean("INTENT_IS_RANDOM_CHALLENGE", isRandom);
        postcard.withString("CHAPTER_NAME", isRandom ? getString(com.zalravia.R.string.random_practice) : chapterName);
        postcard.withString("INTENT_FORWARD_TAG", emptyText);
        postcard.navigation(YQChallengeActivity.this, 5);
    }

    /**
     * Stops both clocks and enters the break before submitting, so no tick or answer is handled
     * while the upload runs.
     */
    private void finishChallenge() {
        controller.cancelTimer();
        resetCountDown();
        showLoading();
        try {
            if (isRandom) {
                runOnUiThread(YQChallengeActivity.this::submitRandomPractice);
            } else {
                int correct = AnswerTracker.getInstance().countCorrectFlags(answers);
                // Stars come from the correct flags in answers relative to questionCount.
                resultStars = QuestionSelector.getInstance().calculateStars(correct, questionCount);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the level's stored star count before the submit call is made.
                        lastChallengeSuccess = map.getChapterById(chapterId).getLevelById(levelId).getStar() >= 1;
                        updateStatistics();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result code 4 replays the same level; otherwise no data exits, IS_REMOVE exits with the
     * returned ids, and any other reply loads the returned chapter and level.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5) {
            if (resultCode == 4) {
                pauseInfoLayout.setVisibility(View.GONE);
                queryQuestions();
            } else {
                if (data == null){
                    exitWithResult();
                }else if (data.getBooleanExtra("IS_REMOVE", false)) {
                    chapterId = data.getIntExtra("CHAPTER_ID", 0);
                    setLevelId(data.getIntExtra("LEVEL_ID", 0));
                    exitWithResult();
                } else {
                    pauseInfoLayout.setVisibility(View.GONE);
                    TextView levelTitle = findViewById(com.zalravia.R.id.level_name);
                    levelTitle.setText("");
                    chapterId = data.getIntExtra("CHAPTER_ID", 0);
                    setLevelId(data.getIntExtra("LEVEL_ID", 0));
                    queryQuestions();
                }
            }
        }
    }

    /**
     * Map totals copied by updateStatistics for the chapter result page.
     */
    private int totalQuestions = 0;
    private int totalCorrect = 0;

    /**
     * Any lookup failure is caught and leaves level unchanged, so chapterId must be set first.
     */
    private void setLevelId(int levelId) {
        this.levelId = levelId;
        try {
            level = map.getChapterById(chapterId).getLevelById(levelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False between an answer prompt and the next load; image prompts are ignored meanwhile.
     */
    private boolean questionReady = true;
}
