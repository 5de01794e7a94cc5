/*
 * Runs a timed quiz round: it loads questions from a cache or saved state, shows them one at a
 * time in an embedded web view, records each answer into a JSON log, and then scores the round and
 * opens a result screen. Timer threads only post message codes to a main-thread handler, which
 * does all state changes and UI work: the pre-start countdown, raising the answered count, loading
 * the next question, and flashing a cover overlay. The flags paused and countingDown are shared by
 * these paths and block input while a countdown, pause or question switch is in progress. Startup
 * runs onCreate, then init, initViews, setupWebView and restartRound, which always ends in the
 * four-second countdown before answers are accepted.
 */
package com.zalravia.activity.questions;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.common.util.JsonUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import app.util.AnswerTracker;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import com.zalravia.util.LoginChecker;
import app.util.FileCacheManager;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.util.QuestionCache;
import com.zalravia.utils.ScoreCalculator;
import app.util.ViewStyler;
import app.mission.popup.FontZoomTouchListener;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers come in through onAnswer and time-outs through startNextQuestion. Both record an entry
 * and then post the same CALLBACK_SCHEDULE and CALLBACK_TICK pair, so the handler moves to the
 * next question the same way in both cases.
 */
public class YQChallengeActivity extends BaseActivity implements View.OnClickListener {

    // 章节名称
    private String chapterName;

    /**
     * Used both to fetch a level's questions in requestQuestions and to send the finished round in
     * submitAnswers.
     */
    private YQMapLevelRepository repository;
    /**
     * Read from the intent in onCreate. It selects the map and is passed on to the result page and
     * to every tracked event.
     */
    int missionId;
    /**
     * Stays 0 in a random challenge, because onCreate reads it only for a normal level. It is
     * replaced from the result page's data when the user moves on to another level.
     */
    int chapterId;
    int levelId;

    /**
     * Resolved once in onCreate. setLevel reads chapters through it, and the event tracking in
     * onClick and onBackPressed reads its name.
     */
    YQMap map;
    /**
     * Stays null if the lookup in setLevel throws. pause checks for null, and restartRound catches
     * the exception when it builds the level title.
     */
    YQLevel level;
    private int levelType;
    /**
     * In random mode the chapter and level extras are skipped, each question gets 30 seconds,
     * milestone icons and pause labels change, and no per-click events are sent.
     */
    private boolean isRandomChallenge;

    // 覆盖层
    private View overlayView;

    // 下面是页面内位置、定时等

    // 每过多少毫秒就回调，即每帧的时间
    private static final int STEP_MS = 20;

    /**
     * Measured in onWindowFocusChanged. Until the window first gains focus it is 0, so milestone
     * positions computed earlier all come out as 0.
     */
    private int progressWidth;
    // 答对题目的数量
    int progress;
    /**
     * Serves as the index of the current question in questions. Only CALLBACK_SCHEDULE raises it,
     * so recordAnswer still sees the index of the question being answered.
     */
    private int answeredCount = 0;

    /**
     * Set by updateProgress. The filled stage is drawn with width stageInset + stageLength, so the
     * stage's own width cancels out of the total.
     */
    int stageLength = 0;
    int stageInset = 0;

    /**
     * Read from the first milestone image, and used to leave room at the end of the bar so the
     * last milestone fits inside it.
     */
    private int milestoneWidth = 0; //里程碑的宽度
    private int textWidth = 0; //指示器本身的宽度
    /**
     * Computed as progressWidth - (textWidth + milestoneWidth) / 2. For example, 600 - (30 + 40) /
     * 2 = 565 pixels for a full bar.
     */
    private int indicatorOffset; //指示器移动范围

    // 题目个数
    int questionCount = 0;
    // 每道题的作答记录
    JSONArray answerLog;
    // 已用的滴答数
    int tickCounter;
    // 判断 onStop 中的 pause 操作是由于手动结束还是由于离开
    boolean finishing = false;

    // 一道题目的限制时间。单位：毫秒
    int questionTimeMs;

    // 当前题目是否已显示
    boolean questionShown = true;

    /**
     * A single instance is attached to both the pause info panel and the ready panel. initViews
     * attaches it again after every layout rebuild.
     */
    private View.OnTouchListener touchListener = new PauseTouchListener(this);

    // 是否正在等待切换到下一题
    boolean countingDown;

    // 页面元素

    // 倒计时的图片
    private ImageView countdownImage;
    // 倒计时界面
    private View countdownLayout;
    // 进度条
    ProgressBar progressBar;
    // 各里程碑的图标
    private ArrayList<ImageView> milestoneImages;
    // 各里程碑下面的题号
    private ArrayList<TextView> milestoneTexts;
    // 剩余题数
    private TextView leftQuestionText;
    // 当前答对数指示器
    private TextView currentText;

    /**
     * The filled part of the progress bar. Its current width also serves as stageInset, with
     * textWidth as the fallback while it has no width yet.
     */
    View progressStage;

    // 暂停页面
    private RelativeLayout pauseInfoLayout;
    // 内嵌网页
    private YQQWebView webView;
    // 闯关得分
    int score;
    // 题目数据
    private ArrayList<YQQuestion> questions;

    // 倒计时的图标集合
    private int[] countdownIcons;

    // 倒计时的时间
    private int countdownMs;
    /**
     * The countdown currently running. startCountdown replaces it, cancelling the previous one so
     * two tasks never add ticks together. It is cancelled again on pause or when the countdown
     * completes.
     */
    private CountdownTask countdownTask;

    // 计时器
    private Timer timer;

    // 回调方法，每 STEP_MS 回调 1 次
    TimerTask timerTask = new ProgressTimerTask(this);

    // 开始答题的时刻（秒）
    long startTime;

    /**
     * Stored with each answer record, then reset to 0 after every recordAnswer and at the start of
     * each round.
     */
    int hintCount;

    // 是否处于暂停状态
    boolean paused;

    /**
     * chapterId must be read before setLevel, because setLevel looks the level up through map and
     * chapterId. init comes last, since it relies on level for the per-question time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不锁屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_challenge);

        repository = Injection.provideMapLevelRepository();

        // Passed on unchanged to the result page in openResultPage.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        // 是否为随机挑战赛
        isRandomChallenge = getIntent().getBooleanExtra("INTENT_IS_RANDOM_CHALLENGE", false);

        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        map = YQUserMaps.getInstance().getMapById(missionId);

        chapterName = getIntent().getStringExtra("CHAPTER_NAME");

        // Seconds since the epoch. It is reset on restart and whenever the user comes back from
        // the result page.
        startTime = System.currentTimeMillis() / 1000;

        if (!isRandomChallenge) {
            chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);

            // Defaults to 1 when the extra is missing.
            levelType = getIntent().getIntExtra("LEVEL_TYPE", 1);
            setLevel(getIntent().getIntExtra("LEVEL_ID", 0));
        }

        init(savedInstanceState);
    }

    /**
     * Cancelling the Timer stops both the progress task and any countdown task. Clearing the
     * handler drops pending question switches and cover messages, so they cannot run against a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the flag so that the next onStop caused by leaving the screen pauses the round
        // again.
        finishing = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the question list is saved. During onCreate questionCount is still 0, so whenever a
        // saved state exists, init uses this list in place of the cached one.
        outState.putParcelableArrayList("QUESTIONS", questions);
    }

    // 非退出时离开页面则暂停
    @Override
    public void onStop() {
        super.onStop();
        // Pauses only when the screen is left without finishing. Both finish() and the finishing
        // flag suppress the pause.
        if (!isFinishing() && !finishing) {
            pause();
        }
    }

    // 暂停，显示暂停页面
    private void pause() {
        // Setting paused makes onAnswer ignore input until resume or the end of the countdown
        // clears it.
        paused = true;

        // 停止开始前的倒计时，继续时重新开始
        if (countdownMs < 4000 && countdownTask != null) {
            countdownTask.cancel();
            handler.removeMessages(CALLBACK_COUNTDOWN_TICK);
        }

        // Switches the shared pause layout from countdown mode to pause mode: the info panel is
        // shown and the two texts that startCountdown shows are hidden.
        countdownLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_pause).setVisibility(View.VISIBLE);

        pauseInfoLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.question_pass_through).setVisibility(View.GONE);
        findViewById(R.id.text_encourage_word).setVisibility(View.GONE);
        if (level != null) {
            ((TextView) findViewById(R.id.pause_level_name)).
                    setText(getString(R.string.level_name, level.getId(), level.getName()));
        }

        // 取消待切换的下一题
        if (countingDown) {
            // Drops the pending load of the next question so it cannot appear behind the pause
            // screen. resume posts it again.
            handler.removeMessages(CALLBACK_TICK);
        }
    }

    // 继续答题
    private void resume() {
        // Hides the pause layout. The countdown path below shows it again at once.
        findViewById(R.id.layout_pause).setVisibility(View.GONE);

        // 开始前的倒计时被暂停打断，则重新倒计时
        if (countdownMs < 4000) {
            startCountdown();
            return;
        }

        // 若正在等待切题，则重新安排下一题
        if (countingDown) {
            // Posts the question switch removed by pause again, with a 100 ms delay (STEP_MS * 5).
            handler.sendEmptyMessageDelayed(CALLBACK_TICK, STEP_MS * 5);
        }

        paused = false;

        // Passing false keeps tickCounter and the progress bar, so the time for the current
        // question continues from where it was paused.
        resetProgress(false);
    }

    // 向网页加载当前题目
    private void loadQuestion() {
        try {
            // 已答完所有题目
            if (answeredCount >= questionCount) {
                return;
            }

            leftQuestionText.setText(String.valueOf(questionCount - answeredCount));

            // Builds the JSON for the question at index answeredCount. The web page receives it
            // through its init function.
            JSONObject json = AnswerTracker.c().a(questions, answeredCount, new String(rawBytes, "UTF-8"));

            // Depending on the two checks, init is called either with the JSON alone or with the
            // JSON and a second string argument.
            if (LoginChecker.c() && !JsonUtils.c(json.toString())) {
                webView.loadUrl("javascript:init(" + json + ")");
            } else {
                String theme = FileCacheManager.e();
                webView.loadUrl("javascript:init(" + json + ", '" + theme + "')");
            }

            webView.a();
            // Any exception, for example from the UTF-8 conversion, is printed, and the question
            // is not shown.
            questionShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading state and asks the repository for the current level's questions. The map
     * and chapter are looked up again from YQUserMaps rather than taken from the map field.
     */
    private void requestQuestions() {
        showLoading();

        YQMap YQMap = YQUserMaps.getInstance().getMapById(missionId);
        YQChapter YQChapter = YQMap.getChapterById(chapterId);
        repository.getQuestionQuery(YQMap, YQChapter, level, new QuestionQueryCallback(this));
    }

    /**
     * Creates the shared Timer on first use. init assigns it directly before the first countdown
     * is scheduled.
     */
    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    // 已答题数加一
    static final int CALLBACK_SCHEDULE = 100;
    // 加载下一题
    private static final int CALLBACK_TICK = 101;
    // 准备状态中回调
    private static final int CALLBACK_COUNTDOWN_TICK = 102;

    /**
     * Handled by setting countingDown and adding the translucent overlay.
     */
    private static final int CALLBACK_SHOW_COVER = 103;

    /**
     * Sent 100 ms after the show message, so a time-out flashes the cover for about 100 ms.
     */
    private static final int CALLBACK_HIDE_COVER = 104;

    /**
     * Created first in init, because every later step that switches questions or counts down sends
     * messages to it.
     */
    private ChallengeHandler handler;

    /**
     * Handles a question that ran out of time. The cover flashes, answers are blocked through
     * resetTick, and then the round either finishes or records an empty answer with result 0 and
     * moves on after 100 ms.
     */
    final void startNextQuestion() {
        handler.sendEmptyMessage(CALLBACK_SHOW_COVER);
        handler.sendEmptyMessageDelayed(CALLBACK_HIDE_COVER, 100);

        resetTick();

        // 所有题目已做完，结束做题
        if (answeredCount >= questionCount) {
            finishChallenge();
            return;
        }
        recordAnswer("", 0);
        scheduleNext(STEP_MS * 5);
    }

    /**
     * Returns the current level id to the caller with RESULT_OK and closes the screen.
     */
    private void returnToLevelSelect() {
        Intent intent = new Intent();
        intent.putExtra("LEVEL_ID", levelId);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 重置滴答，进入切题等待
    private void resetTick() {
        tickCounter = 0;
        countingDown = true;
    }

    /**
     * Index 0 holds the go icon, and indexes 1 to 3 hold one, two and three. startCountdown starts
     * at index 3.
     */
    private void loadCountdownIcons() {
        countdownIcons = new int[4];
        int[] resourceIds = {1, 2, 3, 4};
        for (int i = 0; i < resourceIds.length; i++) {
            countdownIcons[i] = getCountdownIcon(resourceIds[i]).resourceId;
        }
    }

    /**
     * Loads the current question into the page, then the stored font size (default 1), and
     * switches the page to night mode only when nightMode is on. These javascript: calls work only
     * once the page defining the functions has loaded.
     */
    final void applyWebSettings() {
        loadQuestion();
        // 设置字体大小
        int fontSize = LocalStore.a().a("CURRENT_FONT_SIZE", 1);
        webView.loadUrl("javascript:fsize_change(" + fontSize + ")");
        if (nightMode) {
            webView.loadUrl("javascript:nightMode()");
        }
    }

    // 按进度条宽度摆放里程碑及其题数
    private void updateMilestones() {
        for (int i = 0; i < milestoneImages.size(); i++) {
            final float position = 0.6f + 0.2f * i;
            int param = progressWidth - milestoneWidth;
            milestoneImages.get(i).setTranslationX(param * position);

            // 设置里程碑下的题数
            milestoneTexts.get(i).setText(String.valueOf((int) (questionCount * position)));
            milestoneTexts.get(i).setTranslationX(param * position);
        }
    }

    /**
     * Maps 1 to 4 onto the go, one, two and three icons of the current theme. Any other value
     * gives an empty TypedValue with resource id 0.
     */
    private TypedValue getCountdownIcon(int param) {
        switch (param) {
            case 1:
                return ThemeManager.a().a(this, R.attr.act_challenge_count_down_go_icon);
            case 2:
                return ThemeManager.a().a(this, R.attr.act_challenge_count_down_one_icon);
            case 3:
                return ThemeManager.a().a(this, R.attr.act_challenge_count_down_two_icon);
            case 4:
                return ThemeManager.a().a(this, R.attr.act_challenge_count_down_three_icon);
            default:
                return new TypedValue();
        }
    }

    /**
     * Both clients are set before the local asset page starts loading, so they receive all of that
     * page's events.
     */
    private void setupWebView() {
        new FontZoomTouchListener(webView, null);

        webView.setWebChromeClient(new ChallengeWebChromeClient(this));
        webView.setWebViewClient(new ChallengeWebViewClient(this));

        webView.loadUrl("file:///android_asset/html/index.html");
    }

    // 打开结果页面
    final void openResultPage() {
        Intent intent = new Intent(this, YQChallengeResultActivity.class);
        if (!isRandomChallenge) {
            intent.putExtra("CHAPTER_ID", chapterId);
            intent.putExtra("LEVEL_ID", levelId);
        }
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("CORRECT_COUNT", AnswerTracker.c().a(answerLog));
        intent.putExtra("QUESTION_COUNT", questionCount);
        intent.putExtra("INTENT_IS_RANDOM_CHALLENGE", isRandomChallenge);
        intent.putExtra("CHAPTER_NAME", isRandomChallenge ? getString(R.string.random_practice) : chapterName);
        intent.putExtra("INTENT_FORWARD_TAG", forwardTag);

        startActivityForResult(intent, 5);
    }

    // 首次进入挑战时显示字体调整
    private void showNewChallengeHint() {
        if (LocalStore.a().b("NEW_TO_CHALLENGE")) {
            showFontAdjustDialog();
            LocalStore.a().b("NEW_TO_CHALLENGE", false);
        }
    }

    /**
     * Sends the score, the answer log, the correct count (progress) and the question count. The
     * score must already be set, which finishChallenge does before showing the result.
     */
    final void submitAnswers() {
        repository.getUserSubmit(missionId, chapterId, score, level, answerLog, progress, questionCount,
                new SubmitCallback(this));
    }

    /**
     * Reuses a single cover View. The window flags let touches and focus pass through it, and
     * CALLBACK_HIDE_COVER removes it again.
     */
    private void showCoverOverlay() {
        if (overlayView == null) {
            overlayView = new View(this);
            overlayView.setBackgroundColor(ContextCompat.getColor(this, R.color.timeout_layer));
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        getWindowManager().addView(overlayView, lp);

    }

    /**
     * Runs on the Timer thread and only posts a message, so all countdown view changes happen on
     * the main thread.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(CALLBACK_COUNTDOWN_TICK);
        }
    }

    // 显示开始前的倒计时
    private void startCountdown() {
        paused = true;
        countdownMs = 0;

        pauseInfoLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_pause).setVisibility(View.VISIBLE);
        findViewById(R.id.question_pass_through).setVisibility(View.VISIBLE);
        findViewById(R.id.text_encourage_word).setVisibility(View.VISIBLE);

        countdownLayout.setVisibility(View.VISIBLE);
        countdownImage.setImageResource(countdownIcons[3]);
        webView.setVisibility(View.INVISIBLE);

        if (countdownTask != null) {
            countdownTask.cancel();
        }

        countdownTask = new CountdownTask();
        getTimer().schedule(countdownTask, 0, STEP_MS);
    }

    // 全部作答完毕
    private void finishChallenge() {
        resetTick();

        // 非随机挑战：统计事件并计算得分
        if (!isRandomChallenge) {
            showLoading();
            try {
                int correctCount = AnswerTracker.c().a(answerLog);

                MobclickAgent.onEvent(this, "appear_blockade_result_page");

                JSONArray properties = new JSONArray();
                // 地图id
                properties.put(String.valueOf(missionId));
                // 关卡id
                properties.put(String.valueOf(levelId));
                // 答对题数
                properties.put(String.valueOf(correctCount));

                // The list passed here holds map id, level id and correct count, as strings in
                // that order.
                trackEvent(23, properties);

                score = ScoreCalculator.a().a(correctCount, questionCount);

                runOnUiThread(new ShowResultRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 随机练习直接打开结果页
            openResultPage();
        }
    }

    /**
     * Called again by setNightMode after setContentView, so every view reference, including the
     * milestone lists, must be rebuilt here. The web view itself is kept and added to the new
     * layout.
     */
    private void initViews() {
        countdownImage = (ImageView) findViewById(R.id.image_number);
        countdownLayout = findViewById(R.id.layout_count_down);

        progressBar = (ProgressBar) findViewById(R.id.progress_timer);
        progressBar.setMax(2000);

        milestoneImages = new ArrayList<>();
        milestoneTexts = new ArrayList<>();
        int[] milestoneImageIds = {R.id.milestone1, R.id.milestone2, R.id.milestone3};
        int[] milestoneTextIds = {R.id.text_milestone1, R.id.text_milestone2, R.id.text_milestone3};
        for (int i = 0; i < milestoneImageIds.length; i++) {
            milestoneImages.add((ImageView) findViewById(milestoneImageIds[i]));
            milestoneTexts.add((TextView) findViewById(milestoneTextIds[i]));
        }
        // In random mode all milestones use the small icon, and the pause buttons read as practice
        // rather than challenge.
        if (isRandomChallenge) {
            for (ImageView iv : milestoneImages) {
                iv.setImageResource(ThemeManager.a().a(this, R.attr.com_act_challenge_small_yes_icon).resourceId);
            }
            ((TextView) findViewById(R.id.continue_challenge)).setText(R.string.continue_exercise);
            ((TextView) findViewById(R.id.exit)).setText(R.string.exit_exercise);
        }

        progressStage = findViewById(R.id.progress_stage);
        leftQuestionText = (TextView) findViewById(R.id.text_left_question);
        currentText = (TextView) findViewById(R.id.text_current);

        pauseInfoLayout = (RelativeLayout) findViewById(R.id.layout_pause_info);
        ((ViewGroup) findViewById(R.id.layout_bg)).addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both panels use the same listener instance created with the activity.
        findViewById(R.id.layout_pause_info).setOnTouchListener(touchListener);
        findViewById(R.id.layout_ready).setOnTouchListener(touchListener);

        loadCountdownIcons();
    }

    /**
     * Result code 4 reshuffles and restarts the same questions, and a null intent returns to level
     * selection. Any other data names the next chapter and level, whose questions are then
     * requested. startTime is reset in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5) {
            if (resultCode == 4) {
                refreshQuestions(true);
            } else if (data == null) {
                returnToLevelSelect();
            } else {
                updateProgress(0, false);

                pauseInfoLayout.setVisibility(View.GONE);

                ((TextView) findViewById(R.id.level_name)).setText("");
                chapterId = data.getIntExtra("CHAPTER_ID", 0);
                setLevel(data.getIntExtra("LEVEL_ID", 0));
                requestQuestions();
            }

            startTime = System.currentTimeMillis() / 1000;
        }
    }

    // 在暂停与继续之间切换，并上报事件
    @Override
    public void onBackPressed() {
        if (paused) {
            if (pauseInfoLayout.getVisibility() == View.VISIBLE) {
                resume();
            }
        } else {
            pause();
        }

        if (!isRandomChallenge) {
            EventTracker.a().a(
                    paused && pauseInfoLayout.getVisibility() == View.VISIBLE
                            ? getString(R.string.continue_challenge) : getString(R.string.suspend_entry),
                    String.valueOf(missionId), map.getName(), String.valueOf(chapterId), chapterName,
                    String.valueOf(level.getId()), level.getName());
        }
    }

    /**
     * Every click is passed to the click tracker first. In normal mode an event is sent afterwards
     * with the label chosen below, and an empty label for any other view.
     */
    @SuppressWarnings("all")
    @Override
    public void onClick(View v) {
        String eventName = "";

        ClickTracker.a().a(v);
        switch (v.getId()) {
            case R.id.button_pause:
                eventName = getString(R.string.suspend_entry);

                pause();
                break;

            case R.id.continue_challenge:
                eventName = getString(R.string.continue_challenge);

                resume();
                break;

            // A normal level fetches its questions again from the repository. A random practice
            // rebuilds its list locally and restarts at once.
            case R.id.restart:
                startTime = System.currentTimeMillis() / 1000;

                if (!isRandomChallenge) {
                    eventName = getString(R.string.restart);
                    requestQuestions();
                } else {
                    refreshQuestions(true);
                }
                break;

            case R.id.exit:
                eventName = getString(R.string.exit_level);

                returnToLevelSelect();
                break;

            case R.id.night_mode:
                eventName = getString(R.string.night_mode);

                // Rebuilds the whole layout and leaves the round paused.
                setNightMode(!nightMode);
                break;

            case R.id.font_adjust:
                eventName = getString(R.string.adjust_font_size);

                showFontAdjustDialog();
                break;
        }

        if (!isRandomChallenge) {
            EventTracker.a().a(
                    eventName, String.valueOf(missionId), map.getName(), String.valueOf(chapterId),
                    chapterName, String.valueOf(level.getId()), level.getName());
        }
    }

    /**
     * Replaces the list with the one returned for this mission and the current list. With reset
     * true a new round starts immediately.
     */
    private void refreshQuestions(boolean reset) {
        questions = ScoreCalculator.a().a(missionId, questions);

        if (reset) {
            restartRound(true);
        }
    }

    /**
     * Holds the activity only through a weak reference, so delayed messages do not keep a closed
     * screen alive. Messages that arrive after the activity is collected are dropped.
     */
    static class ChallengeHandler extends Handler {

        WeakReference<YQChallengeActivity> activityRef;

        ChallengeHandler(YQChallengeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQChallengeActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // 设定进度
                case CALLBACK_SCHEDULE:
                    // This message is always posted before CALLBACK_TICK, so the next load reads
                    // the following index.
                    ++activity.answeredCount;
                    activity.leftQuestionText.setText(String.valueOf(activity.questionCount - activity.answeredCount));
                    break;

                // 加载下一题
                case CALLBACK_TICK:
                    // 全部答完则结束
                    if (activity.answeredCount >= activity.questionCount) {
                        activity.finishChallenge();
                        activity.questionShown = true;
                    } else {
                        activity.resetProgress(true);
                        activity.loadQuestion();
                    }
                    break;

                // 准备状态中回调
                case CALLBACK_COUNTDOWN_TICK:
                    // Each tick adds 20 ms, so 200 ticks reach the 4000 ms limit.
                    activity.countdownMs += STEP_MS;

                    // Ends the countdown: the question is shown, answers are unblocked, question
                    // time starts from zero, and the task stops posting ticks.
                    if (activity.countdownMs >= 4000) {
                        activity.findViewById(R.id.layout_pause).setVisibility(View.GONE);
                        activity.webView.setVisibility(View.VISIBLE);

                        activity.showNewChallengeHint();

                        activity.paused = false;
                        // 开始做题
                        activity.resetProgress(true);
                        activity.countdownTask.cancel();
                        break;
                    }

                    // 每1000显示1次
                    if (activity.countdownMs % 1000 == 0) {
                        if (activity.countdownMs < 3000) {
                            activity.countdownImage.setImageResource(activity.countdownIcons[(4000 - activity.countdownMs - 1000) / 1000]);
                        } else {
                            activity.countdownImage.setImageResource(activity.countdownIcons[0]);
                        }
                    }
                    break;

                case CALLBACK_SHOW_COVER:
                    // Set together with the cover so no answer is accepted while it is visible.
                    activity.countingDown = true;
                    activity.showCoverOverlay();
                    break;

                case CALLBACK_HIDE_COVER:
                    // removeView throws if the cover is not attached, so the exception is caught
                    // and printed.
                    try {
                        activity.countingDown = false;
                        activity.getWindowManager().removeView(activity.overlayView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * With true, the new question's time and bar start from zero. With false, as resume passes,
     * the elapsed time is kept and only countingDown is cleared.
     */
    private void resetProgress(boolean reset) {
        countingDown = false;

        if (reset) {
            tickCounter = 0;
            progressBar.setProgress(0);
        }
    }

    // 重新开始一轮
    private void restartRound(boolean reset) {
        resetTick();
        answeredCount = 0;
        tickCounter = 0;

        progress = 0;
        updateProgress(progress, false);

        score = 0;
        hintCount = 0;
        answerLog = new JSONArray();
        currentText.setText("0");
        currentText.setVisibility(View.VISIBLE);

        progressBar.setProgress(0);

        if (!isRandomChallenge) {
            // level is null if setLevel's lookup failed. The exception is caught here so the round
            // still starts.
            try {
                ((TextView) findViewById(R.id.level_name)).
                        setText(getString(R.string.level_name, level.getId(), level.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ((TextView) findViewById(R.id.question_pass_through)).setText(R.string.random_exercise);
            ((TextView) findViewById(R.id.text_encourage_word)).setText(R.string.random_exercise_second_title);
        }

        // With reset true the first question loads now, hidden behind the countdown while the web
        // view is invisible. With false no question is loaded here.
        if (reset) {
            loadQuestion();
        }

        startCountdown();
    }

    // 已答题数加一，并延时加载下一题
    private void scheduleNext(int millis) {
        handler.sendEmptyMessage(CALLBACK_SCHEDULE);
        handler.sendEmptyMessageDelayed(CALLBACK_TICK, millis);
    }

    // 设置关卡
    private void setLevel(int levelId) {
        this.levelId = levelId;

        try {
            level = map.getChapterById(chapterId).getLevelById(this.levelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 切换日夜间模式并重建界面
    protected void setNightMode(boolean open) {
        super.applyNightMode(open);
        NightModeManager.d().b(nightMode);
        webView.loadUrl(nightMode ? "javascript:nightMode()" : "javascript:daylightMode()");

        ((ViewGroup) findViewById(R.id.layout_bg)).removeView(webView);
        setContentView(R.layout.activity_challenge);
        initViews();

        updateMilestones();

        updateProgress(progress, false);

        leftQuestionText.setText(String.valueOf(questionCount - answeredCount));

        pause();
    }

    // 处理一次作答
    final void onAnswer(String sequence, final int answerType) {
        // 暂停或切题中不作答
        if (paused || countingDown) {
            return;
        }

        // 已答完所有题目
        if (answeredCount >= questionCount) {
            finishChallenge();
            return;
        }

        recordAnswer(sequence, answerType);
        // 答对则答对数加一
        if (answerType == 1) {
            ++progress;
            runOnUiThread(new UpdateProgressRunnable(this));
        }

        scheduleNext(STEP_MS * 40); // 延时0.8秒加载下一题

    }

    /**
     * With no questions loaded the activity closes. Callers check answeredCount < questionCount
     * before this, so the get call stays in range.
     */
    private void recordAnswer(String sequence, int result) {
        if (questions == null || questionCount == 0) {
            finish();
            return;
        }

        answerLog.put(AnswerTracker.c().a(questions.get(answeredCount), sequence, hintCount, result));

        hintCount = 0;
    }

    // 初始化与恢复状态
    private void init(Bundle savedInstanceState) {
        handler = new ChallengeHandler(this);

        try {
            if (!isRandomChallenge) {
                // 每道题的限制时间
                questionTimeMs = level.getQuestionTime() * 1000;
            } else {
                // 随机练习时，每道题目时间为30s
                questionTimeMs = 30 * 1000;

                refreshQuestions(false);

                // 进入随机挑战页面
                EventTracker.a().f(
                        String.valueOf(missionId), TextUtils.isEmpty(map.getName()) ? defaultName : map.getName());
            }

            // 读取缓存的题目
            questions = QuestionCache.b().c();

            // questionCount is still 0 at this point, so any saved state replaces the cached list
            // and is written back to the cache.
            if (questionCount == 0 && savedInstanceState != null) {
                questions = new ArrayList<>();
                questions = savedInstanceState.getParcelableArrayList("QUESTIONS");

                QuestionCache.b().a(questions);
            }

            questionCount = questions == null ? 0 : questions.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no questions there is nothing to show, so the user sees an error and the screen
        // finishes.
        if (questionCount == 0) {
            showToast(R.string.unknown_error);
            finish();
        }

        webView = new YQQWebView(this);
        // For one manufacturer's devices below API 19, the web view is drawn in software.
        if (android.os.Build.MANUFACTURER.equals("Xiaomi") && Build.VERSION.SDK_INT < 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        initViews();

        timer = new Timer();
        answerLog = new JSONArray();

        setupWebView();
        restartRound(false);
        timer.schedule(timerTask, 0, STEP_MS);
    }

    /**
     * The count is clamped to at least 1 to avoid dividing by zero. With width 600, milestone 40,
     * inset 30 and 3 of 10 correct, stageLength = 560 * 3 / 10 + 40 - 30 = 178, and the stage
     * becomes 208 pixels wide.
     */
    private void updateProgress(int progress, boolean animate) {
        int count = questionCount;
        if (count <= 0) {
            count = 1;
        }
        stageInset = progressStage.getWidth() > 0 ? progressStage.getWidth() : textWidth;
        stageLength = ((progressWidth - milestoneWidth) * progress) / count + milestoneWidth - stageInset;

        if (animate) {
            // The animated path leaves the width change to animatorListener.
            ValueAnimator animator = ValueAnimator.ofInt(1);
            animator.addUpdateListener(animatorListener);
            animator.start();
        } else {
            ViewGroup.LayoutParams params = findViewById(R.id.progress_stage).getLayoutParams();
            params.width = stageInset + stageLength;
            progressStage.setLayoutParams(params);
        }
        currentText.setVisibility(View.VISIBLE);
        currentText.setText(String.valueOf(progress));

        if (animate) {
            // The indicator x is indicatorOffset * progress / count, using integer division: 565 *
            // 3 / 10 = 169.
            currentText.animate().translationX(indicatorOffset * progress / count).start();
        } else {
            currentText.setX(indicatorOffset * progress / count);
        }

        // Hides the count when progress lands exactly on a milestone. With 10 questions that
        // happens at 6, 8 and 10. With 7 questions 0.6 * 7 = 4.2 is never matched, so it happens
        // only at 7.
        if (progress == 0.6 * questionCount || progress == 0.8 * questionCount || progress == questionCount) {
            currentText.setVisibility(View.GONE);
        }

        // Milestone i counts as reached once progress >= (0.6 + 0.2i) * count. Its icon and label
        // color then switch to the reached theme attributes.
        for (int i = 0; i < milestoneImages.size(); i++) {
            double param = 0.6 + 0.2 * i;
            if (isRandomChallenge) {
                ThemeManager.a().a(this, milestoneImages.get(i),
                        (progress >= param * count) ? R.attr.com_act_challenge_small_pass_icon : R.attr.com_act_challenge_small_yes_icon);
            } else {
                ThemeManager.a().a(this, milestoneImages.get(i),
                        progress >= param * count ? R.attr.com_act_challenge_progress_pass_icon : R.attr.com_act_challenge_progress_star_icon);
            }

            ThemeManager.a().a(this, milestoneTexts.get(i),
                    (progress >= param * count) ? R.attr.color_222222_6e7e95 : R.attr.color_9b9b9b_425371);
        }
    }

    /**
     * Updates the count, stores the new list in the cache, restarts the round and repositions the
     * milestones, whose labels depend on questionCount. Any failure shows an error and finishes
     * the screen.
     */
    private void replaceQuestions(ArrayList<YQQuestion> questions) {
        try {
            this.questions.clear();
            this.questions = questions;
            questionCount = this.questions.size();

            QuestionCache.b().a(this.questions);
            restartRound(true);
            updateMilestones();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.unknown_error);
            finish();
        }
    }

    /**
     * Widths are known only after layout, so they are read here on every focus change and the
     * milestones are placed again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //总宽度
        progressWidth = findViewById(R.id.progress_bg).getWidth();
        milestoneWidth = milestoneImages.get(0).getWidth();
        textWidth = currentText.getWidth();
        indicatorOffset = progressWidth - (textWidth + milestoneWidth) / 2;
        updateMilestones();
    }

    /**
     * Created together with the activity and used only by updateProgress when it animates.
     */
    private ValueAnimator.AnimatorUpdateListener animatorListener = new ProgressAnimatorListener(this);
}
