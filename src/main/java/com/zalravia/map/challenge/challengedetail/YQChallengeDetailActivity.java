/*
 * Runs one timed quiz session, either a level challenge or a random practice, over a list of
 * questions kept in ChallengeDataManager. onCreate reads the intent extras and calls
 * initChallenge, which builds the progress controller and question renderer, starts the ready
 * count-down through resetChallenge, and schedules questionTimerTask on a background Timer.
 * Answers arrive through onAnswer in single-question mode or onPagerAnswer in pager mode (judge
 * dimension 2); each writes one JSON entry into answerRecords, and ChallengeHandler messages then
 * advance answeredCount and show the next question. Once every question is answered,
 * finishChallenge scores and submits through the map-level repository, and openResult opens a
 * result screen whose result code decides in onActivityResult whether to restart, move on or
 * close. The flags paused, inBreak and newTopicShowing gate both the timer ticks and answer
 * handling, and are read by the timer thread as well as the UI thread.
 */
package com.zalravia.map.challenge.challengedetail;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQChallengeBackRetainDialog;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQTimeOutDialog;
import com.zalravia.base.fragment.YQGenerateParseCardDialog;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;
import com.zalravia.map.YQChallengeViewPager;
import com.zalravia.map.missionmap.YQMissionSkinView;

import app.core2.error.ApiError;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;
import app.core.VideoWatchTimer;
import app.core.common.util.ConfigManager;
import app.event.EventPoster;
import app.mission.popup.RotationLockObserver;
import com.app.common.report.EventReporter;
import app.util.AnswerTracker;
import app.util.AppStatus;
import app.main.common.util.ChallengeDataManager;
import app.util.QuestionSelector;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.OrientationController;
import app.util.VibrationPlayer;
import app.util.ViewStyler;
import app.util.AppSettings;
import app.util.LocalStore;
import app.cache.DraftRecordStore;
import app.cache.QuestionDatabase;
import app.challenge.question.ChallengeProgressController;
import app.challenge.question.ChallengeQuestionRenderer;
import app.decoration.callback.ActionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * ARouter registers the activity under this path, so callers open it by path and pass their values
 * as intent extras.
 */
@Route(path = "/challenge_detail/question")
public class YQChallengeDetailActivity extends ShareBaseActivity implements View.OnClickListener,
        RotationLockObserver.RotationListener, OrientationController.OrientationCallback {
    private static final String PAGE_NAME = "\u95ef\u5173\u8fc7\u7a0b\u9875";
    /**
     * Per-question limit in milliseconds for random practice when the practice metadata gives no
     * positive limit of its own.
     */
    private static final int DEFAULT_TIME_LIMIT_MILLIS = 30000;
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Period of both timers: each questionTimerTask tick adds this to the elapsed counters, and
     * each count-down message 102 adds it to countDownElapsed.
     */
    private static final int TICK_INTERVAL_MILLIS = 20;
    /**
     * Upper end of the progress-bar scale; timer progress is mapped onto 0..PROGRESS_FULL rather
     * than onto milliseconds.
     */
    private static final int PROGRESS_FULL = 2000;
    /**
     * Count-down type codes accepted by getCountDownIcon; initCountDownIcons resolves only
     * COUNT_DOWN_GO.
     */
    public static final int COUNT_DOWN_GO = 1;
    public static final int COUNT_DOWN_ONE = 2;
    public static final int COUNT_DOWN_TWO = 3;
    public static final int COUNT_DOWN_THREE = 4;
    /**
     * Server id of the current attempt: read from the intent, replaced by each question query
     * response, and sent with every submit and userSubmitStatus call.
     */
    private int submitId;
    /**
     * Set in finishChallenge from the level's star count in the cached map, before the submit
     * request goes out, and forwarded to the level result screen.
     */
    private boolean lastChallengeSuccess;
    private RelativeLayout mNewTopicLayout;
    private Button mNewTopicButton;
    private RotationLockObserver orientationHelper;
    public OrientationController screenRotationHelper;
    private boolean hasPrivilege;
    private int chapterId;
    private String vipGoodsText;
    public boolean fontSizeApplied;
    public VideoWatchTimer pageTracker2;
    private View moreLayout;
    private int missionId;
    private int timeLimitMillis;
    private boolean paused;
    /**
     * Time spent on the current question alone; it is zeroed each time an answer record is
     * written, so every record carries only its own question's duration.
     */
    public int questionElapsedMillis;
    /**
     * True in the gap between questions, at reset and after finishing; while true the timer adds
     * no time and answers are ignored.
     */
    private boolean inBreak;
    private boolean newTopicShowing;
    private boolean showExplain;
    private YQLevel currentLevel;
    private int correctCount;
    private ImageView numberImage;
    /**
     * Time counted against timeLimitMillis for the current question; unlike questionElapsedMillis
     * it is zeroed by startBreak and endBreak(true), not by recording an answer.
     */
    private int elapsedMillis;
    private View countDownLayout;
    /**
     * Milliseconds since the ready count-down began; a value below MILLIS_PER_SECOND means the
     * count-down is still running, which pauseChallenge and resumeChallenge both test.
     */
    private int countDownElapsed;
    private Timer questionTimer;
    private Timer countDownTimer;
    private CountDownTask countDownTask;
    /**
     * One JSON entry per recorded answer, in answer order; replaced by a fresh array in
     * resetChallenge and counted for right answers at finish and on the result screen.
     */
    private JSONArray answerRecords;
    private ArrayList<YQQuestion> questions;
    private YQQWebView questionWebView;
    private YQQWebView explainWebView;
    private YQChallengeViewPager viewPager;
    private View timeoutLayer;
    private ChallengeHandler handler;
    /**
     * Icon resource ids for the count-down image, indexed by slot; filled by initCountDownIcons
     * after each layout inflation.
     */
    private int[] countDownIconIds;
    private int levelId;
    private String chapterName;
    private RelativeLayout mPauseInfoLayout;
    private YQMap map;
    private YQMapLevelRepository mapLevelRepository;
    public boolean hasMaterial;
    private boolean isRandomChallenge;
    private ChallengeQuestionRenderer pagerController;
    private View decorView;
    private ChallengeProgressController timerController;
    private YQLevelMetaData levelMetaData;
    private String draftType;
    private YQDraftDialog draftDialog;
    private int challengeScore = 0;
    /**
     * Index of the current question in questions; only handler message 100 increases it and only
     * resetChallenge sets it back to 0.
     */
    private int answeredCount = 0;
    private int questionCount = 0;
    /**
     * Together with suppressStop, lets onStop skip pausing; onRestart clears both.
     */
    private boolean skipPauseOnStop = false;
    /**
     * Set true once a question has been shown or the last question has triggered finishing.
     */
    public boolean questionReady = true;
    public int materialId = 0;
    /**
     * Set in onSaveInstanceState when a draft dialog was open, so resumeChallenge can show it
     * again.
     */
    private boolean draftWasShowing = false;
    /**
     * True when the level's judge dimension is 2: questions sit in a ViewPager and each answer is
     * followed by an explanation instead of an automatic move on.
     */
    public boolean isPagerMode = false;
    /**
     * Cleared whenever the session moves to the next question or the activity restarts; while true
     * onStop does not pause.
     */
    public boolean suppressStop = false;
    public boolean isLandscape = false;
    /**
     * Where the viewing privilege came from, passed to the pager adapter: -1 until
     * refreshPrivilegeState sets 1 for a visitor or 2 for a VIP.
     */
    private int vipSourceType = -1;
    /**
     * Consumes every touch, so the overlays it is attached to in initViews stop taps from reaching
     * the question views beneath them.
     */
    private View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    // Ticks every 20 ms while a question is being answered and drives the per-question progress.
    public TimerTask questionTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread; paused, break and new-topic periods add nothing to
            // either counter.
            if (!paused && !inBreak && !newTopicShowing) {
                questionElapsedMillis += TICK_INTERVAL_MILLIS;
                elapsedMillis += TICK_INTERVAL_MILLIS;
                // With the timer turned off by the user, time still accumulates so answer records
                // keep their durations, but no progress is drawn and no timeout fires.
                if (timerController.isTimerCancelled()) {
                    return;
                }
                // Progress scales elapsed time onto 0..PROGRESS_FULL, so 15000 ms of a 30000 ms
                // limit gives 15000 * 2000 / 30000 = 1000. Once the limit is reached the bar is
                // pinned full and the timeout path is posted to the UI thread.
                if (elapsedMillis < timeLimitMillis && elapsedMillis >= 0) {
                    timerController.setProgressValue(elapsedMillis * PROGRESS_FULL / timeLimitMillis);
                } else {
                    timerController.setProgressValue(PROGRESS_FULL);
                    // The timeout is posted to the UI thread and the state is checked again there,
                    // because a pause, break or new topic can begin between posting and running;
                    // in single-question mode onQuestionTimeout calls startBreak, which zeroes
                    // elapsedMillis and sets inBreak so later ticks stop posting.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!paused && !inBreak && !newTopicShowing
                                    && (elapsedMillis >= timeLimitMillis || elapsedMillis < 0)) {
                                onQuestionTimeout();
                            }
                        }
                    });
                }
            }
        }
    };
    /**
     * Ids of the questions in the round, handed to mapRoundLevelQuestion when a level challenge is
     * restarted.
     */
    private List<Integer> questionIds = new ArrayList<>();
    /**
     * Map-wide totals copied from the map's progress just before a level submit and passed to the
     * result screen; they stay 0 for random practice.
     */
    private int totalQuestionsProgress = 0;
    private int totalCorrectProgress = 0;
    /**
     * Lets refreshPrivilegeState run its full check only on the first onResume.
     */
    private boolean firstResume = true;

    /**
     * Called when the ready count-down completes; the flag is written only while it is still true.
     */
    private void clearNewChallengeFlag() {
        if (LocalStore.getInstance().getBoolean("NEW_TO_CHALLENGE")) {
            LocalStore.getInstance().putBoolean("NEW_TO_CHALLENGE", false);
        }
    }

    /**
     * Message 100 increments answeredCount at once and message 101 shows the next question after
     * the delay; the handler runs them in order, so the count is already advanced when 101 reads
     * it. Clearing suppressStop lets onStop pause again.
     */
    private void goNextQuestionDelayed(int delay) {
        suppressStop = false;
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(101, delay);
    }

    /**
     * Replaces the question list with the prepared server list, republishes it through
     * ChallengeDataManager and resets the session; any exception while preparing or resetting
     * shows an unknown-error toast and closes the activity.
     */
    private void onQuestionsLoaded(ArrayList<YQQuestion> response) {
        try {
            questions.clear();
            questions = ChallengeDataManager.getInstance().prepareQuestions(response);
            questionCount = questions.size();
            ChallengeDataManager.getInstance().setQuestions(questions);
            timerController.setQuestionCount(questionCount);
            resetChallenge(true);
            // Measured after resetChallenge, once the first new question is bound.
            timerController.measureLayout();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.unknown_error);
            finish();
        }
    }

    /**
     * Shown instead of a direct exit when the task query reports task 14 as finished; the dialog
     * receives the number of unanswered questions, and confirming runs the same steps as
     * exitChallenge.
     */
    private void showBackRetainDialog() {
        YQChallengeBackRetainDialog.newInstance().setConfirmListener(new YQChallengeBackRetainDialog.ConfirmListener() {
            @Override
            public void onConfirm(YQBaseDialogFragment dialog) {
                mapLevelRepository.userSubmitStatus(submitId);
                AnswerTracker.getInstance().clear();
                DraftRecordStore.getInstance().deleteDraftsByType(draftType);
                Intent intent = new Intent();
                intent.putExtra("LEVEL_ID", levelId);
                YQChallengeDetailActivity.this.setResult(0, intent);
                YQChallengeDetailActivity.this.finish();
            }
        }).setQuestionNum(this, questionCount - answeredCount).setMargin(50).showDirect(getSupportFragmentManager());
    }

    /**
     * Zeroes the limit counter before entering the break, so the next question starts from empty
     * progress and no timeout can fire during the gap.
     */
    private void startBreak() {
        elapsedMillis = 0;
        setInBreak(true);
    }

    /**
     * needReset false resumes with the time already spent, as after a pause; true starts the
     * question afresh and empties the progress bar.
     */
    private void endBreak(boolean needReset) {
        setInBreak(false);
        if (needReset) {
            elapsedMillis = 0;
            timerController.setProgressValue(0);
        }
    }

    /**
     * Differs from submitChallenge only in the repository call and in sending no real chapter id;
     * score is the 0 set by resetChallenge, because stars are computed only for level challenges.
     */
    private void submitRandomPractice() {
        mapLevelRepository.userRandomPracticeSubmit(missionId, chapterId, challengeScore, currentLevel, answerRecords,
                correctCount, questionCount, submitId, new YQMapLevelDataSource.GetUserSubmit2Callback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                YQBaseActivity activity = YQChallengeDetailActivity.this;
                activity.handleError(activity, error);
            }

            @Override
            public void onUserSubmit2Loaded(YQMap submittedMap) {
                ChallengeDataManager.getInstance().onSubmitSuccess();
                YQChallengeDetailActivity.this.hideLoading();
                openResult();
            }
        });
    }

    /**
     * Sends the level result; the real chapter id comes from the cached map and falls back to 0
     * when the map or the chapter is missing.
     */
    private void submitChallenge() {
        YQMap map = this.map;
        YQChapter chapterById;
        int realChapterId;
        if (map != null && (chapterById = map.getChapterById(chapterId)) != null) {
            realChapterId = chapterById.getRealChapterId();
        } else {
            realChapterId = 0;
        }
        mapLevelRepository.userSubmit2(missionId, chapterId, challengeScore, currentLevel, answerRecords, correctCount,
                questionCount, submitId, realChapterId, new YQMapLevelDataSource.GetUserSubmit2Callback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                YQBaseActivity activity = YQChallengeDetailActivity.this;
                activity.handleError(activity, error);
            }

            @Override
            public void onUserSubmit2Loaded(YQMap submittedMap) {
                ChallengeDataManager.getInstance().onSubmitSuccess();
                YQChallengeDetailActivity.this.hideLoading();
                openResult();
            }
        });
    }

    /**
     * Turning the per-question timer on or off restarts the whole challenge, so it is treated as a
     * restart: non-VIP users with no restarts left for this map get the limit dialog, everyone
     * else a confirmation whose message depends on the current timer state.
     */
    private void toggleCountdownTimer() {
        if (!ChallengeDataManager.getInstance().isVip() && QuestionDatabase.getInstance().getRestartCount(missionId) <= 0) {
            showRestartLimitDialog();
            return;
        }
        // Captured when the dialog is built; confirming stores the inverse. Example: a running
        // timer gives timerOff false, so both the saved setting and the controller become
        // cancelled.
        boolean timerOff = timerController.isTimerCancelled();
        showConfirmDialog(getString(R.string.restart),
                timerOff ? getString(R.string.restart_challenge_by_open_timer)
                : getString(R.string.restart_challenge_by_cancel_timer), R.string.sure,
                R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YQChallengeDetailActivity.this.findViewById(R.id.layout_pause).setVisibility(View.GONE);
                YQChallengeDetailActivity.this.setShowExplain(false);
                AppSettings.getInstance().setChallengeTimerCancelled(!timerOff);
                timerController.setTimerCancelled(!timerOff);
                // Same cleanup as the restart button: drafts and tracked answers are dropped and
                // the attempt status is reported before new questions are fetched.
                timerController.resetCountDown(true);
                DraftRecordStore.getInstance().deleteDraftsByType(draftType);
                AnswerTracker.getInstance().clear();
                mapLevelRepository.userSubmitStatus(submitId);
                restartChallenge();
            }
        }, null);
    }

    private void showRestartLimitDialog() {
        showAlertDialogWithTitleId(R.string.restart, getString(R.string.restart_limit_reached));
    }

    /**
     * Resolves a theme attribute, so the icon follows the current theme, including night mode.
     */
    private TypedValue getCountDownIcon(int countDownType) {
        switch (countDownType) {
            case COUNT_DOWN_GO:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_count_down_go_icon);
            case COUNT_DOWN_ONE:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_count_down_one_icon);
            case COUNT_DOWN_TWO:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_count_down_two_icon);
            case COUNT_DOWN_THREE:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_count_down_three_icon);
            // An unknown type yields an empty TypedValue, whose resourceId is 0.
            default:
                return new TypedValue();
        }
    }

    /**
     * Order matters: the pager is paused and the keyboard hidden first, then paused is set so
     * timer ticks and answers stop, then the controller's count-down is stopped.
     */
    private void pauseChallenge() {
        if (isPagerMode) {
            ChallengeQuestionRenderer renderer = this.pagerController;
            if (renderer != null) {
                renderer.pausePager();
            }
        }
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        setPaused(true);
        timerController.stopCountDown(true);
        // A ready count-down still running stops too; resumeChallenge starts it again.
        if (countDownTask != null && countDownElapsed < MILLIS_PER_SECOND) {
            countDownTask.cancel();
            // Tick messages already queued by the cancelled task are dropped as well, so
            // countDownElapsed cannot advance while paused.
            handler.removeMessages(102);
        }
        // The ready-screen views that startCountDown shows are hidden, and the pause panel is
        // shown with its info part.
        countDownLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_pause).setVisibility(View.VISIBLE);
        mPauseInfoLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.question_pass_through).setVisibility(View.GONE);
        findViewById(R.id.text_encourage_word).setVisibility(View.GONE);
        if (currentLevel != null) {
            ((TextView) findViewById(R.id.pause_level_name))
                    .setText(getString(R.string.level_name, Integer.valueOf(currentLevel.getId()), currentLevel.getName()));
        }
        // During a break, the pending message 101 that would show the next question is removed;
        // resumeChallenge posts it again if the break is still on.
        if (inBreak) {
            handler.removeMessages(101);
        }
        timerController.setProgressBarVisible(false);
        // The guide to cancel the timer appears only while the timer runs and neither preference
        // flag records that the user has already dealt with it.
        if (!timerController.isTimerCancelled() && !LocalStore.getInstance().getBoolean("PREFERENCE_CANCEL_COUNTDOWN", false)
                && !LocalStore.getInstance().getBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", false)) {
            timerController.showCancelTimerGuide();
        } else {
            timerController.hideCancelTimerGuide();
        }
    }

    /**
     * Does nothing once every question is answered; otherwise clears the explanation, break and
     * pause flags and shows question answeredCount. Exceptions are logged and swallowed, leaving
     * the view as it was.
     */
    private void showCurrentQuestion() {
        try {
            if (answeredCount >= questionCount) {
                return;
            }
            setShowExplain(false);
            setInBreak(false);
            setPaused(false);
            timerController.updateLeftQuestions(questionCount - answeredCount);
            // Pager mode refreshes the whole list and shows the progress bar; single-question mode
            // binds only the view for the current index.
            if (levelMetaData.getJudgeDimension() == 2) {
                pagerController.refreshQuestions(questions);
                timerController.setProgressBarVisible(true);
            } else {
                pagerController.setQuestions(questions);
                YQQuestion question = questions.get(answeredCount);
                pagerController.bindQuestionView(decorView, answeredCount);
                if (question.getMaterialId() != 0) {
                    hasMaterial = true;
                    // Material is laid out again only when the material id changes. Example:
                    // material ids 7, 7, 9 lay out material for the first and third questions but
                    // not the second.
                    if (materialId != question.getMaterialId()) {
                        materialId = question.getMaterialId();
                        pagerController.layoutMaterial(true);
                    }
                } else {
                    // A question without material always gets the material-free layout.
                    hasMaterial = false;
                    pagerController.layoutMaterial(false);
                }
            }
            questionReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is stored even if the lookup fails; a missing map or chapter throws inside the try,
     * so currentLevel keeps its previous value.
     */
    private void setLevel(int id) {
        levelId = id;
        try {
            currentLevel = map.getChapterById(chapterId).getLevelById(levelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a new question set and, through onQuestionsLoaded, resets the session: random
     * practice asks for a fresh paid query, a level challenge sends the ids of its questions with
     * its chapter and level. Both paths store the new submitId before loading.
     */
    private void restartChallenge() {
        showLoading();
        YQMap mapById = YQUserMaps.getInstance().getMapById(missionId);
        if (isRandomChallenge) {
            mapLevelRepository.getPayQuestionQuery(mapById, null, null, 2, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    YQBaseActivity activity = YQChallengeDetailActivity.this;
                    activity.handleError(activity, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQueryModel) {
                    submitId = questionQueryModel.getSubmitId();
                    ChallengeDataManager.getInstance().setSubmitId(submitId);
                    YQChallengeDetailActivity.this.hideLoading();
                    onQuestionsLoaded(questionQueryModel.getQuestions());
                }
            });
        } else {
            YQChapter chapterById = mapById.getChapterById(chapterId);
            // Ids are appended to questionIds before the request is sent.
            for (YQQuestion question : questions) {
                questionIds.add(Integer.valueOf(question.getId()));
            }
            mapLevelRepository.mapRoundLevelQuestion(mapById, questionIds, chapterById, currentLevel, 1,
                    new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    YQBaseActivity activity = YQChallengeDetailActivity.this;
                    activity.handleError(activity, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQueryModel) {
                    submitId = questionQueryModel.getSubmitId();
                    ChallengeDataManager.getInstance().setSubmitId(submitId);
                    YQChallengeDetailActivity.this.hideLoading();
                    onQuestionsLoaded(questionQueryModel.getQuestions());
                }
            });
        }
    }

    /**
     * Exit path for level challenges: the task state is queried first, and a failed query falls
     * straight through to exitChallenge.
     */
    private void checkTaskBeforeExit() {
        Injection.provideCrystalRepository().taskMy(new YQICourseCallback<YQTaskMyModel>() {
            @Override
            public void onSuccess(YQTaskMyModel model) {
                if (model != null && model.getTaskIsFinish(14)) {
                    showBackRetainDialog();
                    return;
                }
                exitChallenge();
            }

            @Override
            public void onFailure(ApiError error) {
                exitChallenge();
            }
        });
    }

    /**
     * Copies the map's progress totals before the submit request is sent and keeps the previous
     * values when the map or its progress is null.
     */
    private void recordProgressAndSubmit() {
        YQMap map = this.map;
        if (map != null && map.getProgress() != null) {
            totalQuestionsProgress = this.map.getProgress().getTotalQuestions();
            totalCorrectProgress = this.map.getProgress().getTotalCorrect();
        }
        submitChallenge();
    }

    /**
     * Same flow as restartChallenge, but random practice uses getQuestionQuery and a level
     * challenge calls questionQuery without question ids.
     */
    private void queryQuestions() {
        showLoading();
        YQMap mapById = YQUserMaps.getInstance().getMapById(missionId);
        if (isRandomChallenge) {
            mapLevelRepository.getQuestionQuery(mapById, 2, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    YQBaseActivity activity = YQChallengeDetailActivity.this;
                    activity.handleError(activity, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQueryModel) {
                    submitId = questionQueryModel.getSubmitId();
                    ChallengeDataManager.getInstance().setSubmitId(submitId);
                    YQChallengeDetailActivity.this.hideLoading();
                    onQuestionsLoaded(questionQueryModel.getQuestions());
                }
            });
        } else {
            YQChapter chapterById = mapById.getChapterById(chapterId);
            mapLevelRepository.questionQuery(mapById, chapterById, currentLevel, 1, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    YQBaseActivity activity = YQChallengeDetailActivity.this;
                    activity.handleError(activity, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQueryModel) {
                    submitId = questionQueryModel.getSubmitId();
                    ChallengeDataManager.getInstance().setSubmitId(submitId);
                    YQChallengeDetailActivity.this.hideLoading();
                    onQuestionsLoaded(questionQueryModel.getQuestions());
                }
            });
        }
    }

    /**
     * Looks up and wires every view again; it must run after each setContentView (font change,
     * night mode), because the previous references point into the replaced layout.
     */
    private void initViews() {
        numberImage = (ImageView) findViewById(R.id.image_number);
        countDownLayout = findViewById(R.id.layout_count_down);
        // Random practice relabels the pause panel's continue and exit buttons.
        if (isRandomChallenge) {
            ((TextView) findViewById(R.id.continue_challenge)).setText(R.string.continue_exercise);
            ((TextView) findViewById(R.id.exit)).setText(R.string.exit_exercise);
        }
        mPauseInfoLayout = (RelativeLayout) findViewById(R.id.layout_pause_info);
        mNewTopicLayout = (RelativeLayout) findViewById(R.id.rl_challenge_new_topic);
        mNewTopicButton = (Button) findViewById(R.id.btn_challenge_new_topic);
        pagerController.relayoutMaterialViews();
        // The pause info and ready overlays swallow touches, so nothing underneath can be answered
        // while they are up.
        findViewById(R.id.layout_pause_info).setOnTouchListener(blockTouchListener);
        findViewById(R.id.layout_ready).setOnTouchListener(blockTouchListener);
        findViewById(R.id.view_challenge_top).setVisibility(View.VISIBLE);
        initCountDownIcons();
        moreLayout = findViewById(R.id.more_layout);
        initMoreMenu();
    }

    /**
     * One Timer is created on demand and kept; count-down tasks are cancelled and replaced, never
     * the Timer itself.
     */
    private Timer getCountDownTimer() {
        if (countDownTimer == null) {
            countDownTimer = new Timer();
        }
        return countDownTimer;
    }

    /**
     * Creates the coloured layer once and adds it as a separate window through WindowManager, so
     * it covers the whole screen; message 104 removes it again.
     */
    private void showTimeoutLayer() {
        if (timeoutLayer == null) {
            (timeoutLayer = new View(this)).setBackgroundColor(ContextCompat.getColor(this, R.color.timeout_layer));
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2, 24, -3);
        getWindowManager().addView(timeoutLayer, params);
    }

    private void resetChallenge(boolean loadQuestion) {
        // Enters a break first, so timer ticks stop while the counters are reset.
        startBreak();
        answeredCount = 0;
        correctCount = 0;
        timerController.updateProgress(0, false);
        elapsedMillis = 0;
        challengeScore = 0;
        questionElapsedMillis = 0;
        answerRecords = new JSONArray();
        timerController.setProgressValue(0);
        timerController.resetCountDown(loadQuestion);
        try {
            if (currentLevel != null) {
                ((TextView) findViewById(R.id.level_name))
                        .setText(getString(R.string.level_name, Integer.valueOf(currentLevel.getId()),
                        currentLevel.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true after fresh questions are loaded: materialId is cleared so the first question lays
        // out its material, and question 0 is bound; initChallenge passes false because it has
        // already shown the question.
        if (loadQuestion) {
            materialId = 0;
            showCurrentQuestion();
        }
        startCountDown();
    }

    /**
     * The question Timer is created on demand and reused until onDestroy cancels it and clears the
     * field.
     */
    private Timer getQuestionTimer() {
        if (questionTimer == null) {
            questionTimer = new Timer();
        }
        return questionTimer;
    }

    /**
     * Shows the ready screen and restarts its one-second count-down from zero; paused is set
     * first, so no time counts and no answer is taken until message 102 ends it.
     */
    private void startCountDown() {
        setPaused(true);
        countDownElapsed = 0;
        mPauseInfoLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_pause).setVisibility(View.VISIBLE);
        findViewById(R.id.question_pass_through).setVisibility(View.VISIBLE);
        boolean showEncourage = !isRandomChallenge;
        findViewById(R.id.text_encourage_word).setVisibility(showEncourage ? View.VISIBLE : View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        numberImage.setImageResource(countDownIconIds[3]);
        TimerTask task = this.countDownTask;
        if (task != null) {
            task.cancel();
        }
        this.countDownTask = new CountDownTask();
        // A 20 ms period against the 1000 ms threshold in message 102 gives 50 ticks before the
        // challenge starts.
        getCountDownTimer().schedule(this.countDownTask, 0L, 20L);
        // Reads questions at answeredCount, so the list must be non-empty here; when that question
        // is plain, the new-topic notice replaces the count-down.
        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(answeredCount))) {
            showNewTopic();
        }
    }

    /**
     * On the first resume a visitor or a VIP gains the privilege, and without it a goods offer is
     * loaded; vipSourceType is set only by the first branch that grants it. Later resumes act only
     * for a VIP, updating the adapter with source 2, so a user who became VIP while away sees the
     * change.
     */
    private void refreshPrivilegeState() {
        boolean isVip = ChallengeDataManager.getInstance().isVip();
        if (firstResume) {
            if (isVisitor) {
                if (!hasPrivilege) {
                    // Example: a visitor who is also VIP gets source 1 here; the VIP branch then
                    // leaves the source alone but still passes vipPrivilege true.
                    vipSourceType = 1;
                }
                hasPrivilege = true;
            }
            boolean vipPrivilege;
            if (isVip) {
                if (!hasPrivilege) {
                    vipSourceType = 2;
                }
                hasPrivilege = true;
                vipPrivilege = true;
            } else {
                vipPrivilege = false;
            }
            if (!hasPrivilege) {
                loadVipGoods();
            } else {
                ChallengeQuestionRenderer renderer = this.pagerController;
                if (renderer != null) {
                    YQChallengeDetailPagerAdapter adapter = renderer.pagerAdapter;
                    if (adapter != null) {
                        adapter.setVideoAuditionState(true, "", vipPrivilege, vipSourceType, viewPager.getCurrentItem());
                    }
                }
            }
            firstResume = false;
        } else if (isVip) {
            ChallengeQuestionRenderer renderer = this.pagerController;
            if (renderer != null) {
                YQChallengeDetailPagerAdapter adapter = renderer.pagerAdapter;
                if (adapter != null) {
                    vipSourceType = 2;
                    adapter.setVideoAuditionState(true, "", true, 2, viewPager.getCurrentItem());
                }
            }
        }
    }

    /**
     * Builds the gift label from the goods length: length type 0 picks the first unit suffix and
     * any other value the second, so a length of 3 becomes the prefix, 3 and that suffix.
     */
    private String getGiftText(YQVipGoodsModel.VipGoods goods) {
        int length = goods.getLength();
        if (goods.getLengthType() == 0) {
            return "\u8d60\u9001" + length + "\u5929";
        }
        return "\u8d60\u9001" + length + "\u6708";
    }

    /**
     * Stops the count-down, enters a break so no further time or answers count, and shows loading
     * until a submit callback hides it.
     */
    private void finishChallenge() {
        timerController.stopCountDown(true);
        startBreak();
        showLoading();
        if (!isRandomChallenge) {
            // Completing a level challenge sets this map's stored restart count to 0.
            QuestionDatabase.getInstance().setRestartCount(missionId, 0);
        }
        try {
            // Wrong count is derived from the recorded entries. Example: 10 questions with 7 right
            // entries store 3 wrong.
            int rightCount = AnswerTracker.getInstance().countRightAnswers(answerRecords);
            ChallengeDataManager.getInstance().setWrongCount(questionCount - rightCount);
            // runOnUiThread runs the submit at once when already on the UI thread and posts it
            // otherwise.
            if (isRandomChallenge) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitRandomPractice();
                    }
                });
            } else {
                challengeScore = QuestionSelector.getInstance().calculateStars(rightCount, questionCount);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read before recordProgressAndSubmit sends the request, so it reflects
                        // the level's stars in the cached map before this attempt.
                        lastChallengeSuccess = map.getChapterById(chapterId).getLevelById(levelId).getStar() >= 1;
                        recordProgressAndSubmit();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the privilege is already held or no VIP detail is cached; a failed
     * request is ignored.
     */
    private void loadVipGoods() {
        if (hasPrivilege) {
            return;
        }
        VipDetailBean bean = ChallengeDataManager.getInstance().getVipDetail();
        if (bean == null) {
            return;
        }
        Injection.providePrivilegeRepository().getVipGoods(bean.getId(), new YQICourseCallback<YQVipGoodsModel>() {
            @Override
            public void onSuccess(YQVipGoodsModel goodsModel) {
                // Only the first goods of type 2 sets the gift text and updates the adapter; if
                // the list holds none of type 2, the adapter is not updated at all.
                if (goodsModel != null && goodsModel.getVipGoods() != null && !goodsModel.getVipGoods().isEmpty()) {
                    for (YQVipGoodsModel.VipGoods goods : goodsModel.getVipGoods()) {
                        if (goods.getType() != 2) {
                            continue;
                        }
                        vipGoodsText = getGiftText(goods);
                        if (pagerController != null && pagerController.pagerAdapter != null) {
                            pagerController.pagerAdapter.setVideoAuditionState(hasPrivilege, vipGoodsText, false, vipSourceType,
                                    viewPager.getCurrentItem());
                        }
                        break;
                    }
                    return;
                }
                // A null or empty goods list still updates the adapter, with whatever vipGoodsText
                // currently holds.
                if (pagerController != null && pagerController.pagerAdapter != null) {
                    pagerController.pagerAdapter.setVideoAuditionState(hasPrivilege, vipGoodsText, false, vipSourceType,
                            viewPager.getCurrentItem());
                }
            }

            @Override
            public void onFailure(ApiError error) {}
        });
    }

    /**
     * Called on the UI thread once the limit is reached while no pause, break or new topic is
     * active.
     */
    private void onQuestionTimeout() {
        // Pager mode hands the timeout to message 105, which skips the page and shows its
        // explanation.
        if (levelMetaData.getJudgeDimension() == 2) {
            this.handler.sendEmptyMessage(105);
        } else {
            int delay;
            // Skip-delay levels wait 800 ms between questions, others 300 ms; the same rule is
            // used after answers and after the new-topic notice.
            if (levelMetaData.isSkipDelay()) {
                delay = 800;
            } else {
                delay = 300;
            }
            // Message 103 starts the break and may show the cancel-countdown hint at once; 104
            // ends the break and removes the timeout layer after the delay.
            this.handler.sendEmptyMessage(103);
            this.handler.sendEmptyMessageDelayed(104, delay);
            startBreak();
            // When no question is left, the challenge finishes instead of recording a blank
            // answer.
            if (answeredCount >= questionCount) {
                finishChallenge();
                return;
            }
            // A timeout is recorded as an empty answer marked incorrect (0) before moving on.
            recordAnswer("", 0);
            goNextQuestionDelayed(delay);
        }
    }

    /**
     * Reports the attempt status, drops tracked answers and drafts, and returns LEVEL_ID to the
     * caller with result code 0.
     */
    private void exitChallenge() {
        mapLevelRepository.userSubmitStatus(submitId);
        AnswerTracker.getInstance().clear();
        DraftRecordStore.getInstance().deleteDraftsByType(draftType);
        Intent intent = new Intent();
        intent.putExtra("LEVEL_ID", levelId);
        setResult(0, intent);
        finish();
    }

    /**
     * Wires the more menu of the current layout; initViews calls it again after each re-inflation.
     */
    private void initMoreMenu() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.more_back);
        TextView fontView = (TextView) findViewById(R.id.more_font);
        TextView modeView = (TextView) findViewById(R.id.more_mode);
        TextView soundView = (TextView) findViewById(R.id.tv_sound_switch);
        LinearLayout topBackLayout = (LinearLayout) findViewById(R.id.top_more_back);
        YQMissionSkinView skinView = (YQMissionSkinView) findViewById(R.id.tv_my_attire_inlet_normal);
        skinView.setVisibility(View.VISIBLE);
        // The skin entry closes the menu when finished; on progress it reloads the toolbar skin
        // and rebinds the pager or the current question view so the new skin shows.
        skinView.useSkin = new ActionCallback() {
            @Override
            public void onComplete() {
                moreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int goodId) {
                YQChallengeDetailActivity activity = YQChallengeDetailActivity.this;
                activity.loadToolbarSkin((ImageView) decorView.findViewById(R.id.iv_tool_bar_skin));
                if (levelMetaData.getJudgeDimension() == 2) {
                    pagerController.updatePager();
                } else {
                    pagerController.bindQuestionView(decorView, answeredCount);
                }
            }
        };
        updateSoundSwitch(soundView);
        backLayout.setOnClickListener(view -> moreLayout.setVisibility(View.GONE));
        topBackLayout.setOnClickListener(view -> moreLayout.setVisibility(View.GONE));
        // The chosen scale is saved under CURRENT_FONT_SIZE and applied with re-inflation, so the
        // whole layout is rebuilt at the new size.
        fontView.setOnClickListener(view -> {
            moreLayout.setVisibility(View.GONE);
            YQChangeTextSizeDialog dialog = new YQChangeTextSizeDialog();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialog, "changeTextSizeDialog");
            transaction.commitAllowingStateLoss();
            dialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
                @Override
                @RequiresApi(api = 21)
                public void onTextSizeSelected(final float fontScale) {
                    AppStatus.getInstance().setShowFontTip(false);
                    LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", fontScale);
                    YQChallengeDetailActivity.this.changeFontScale(true, String.valueOf(fontScale));
                }

                @Override
                public void onConfirmed() {}
            });
        });
        // Passes isPaused false, so after the rebuild the challenge carries on instead of showing
        // the pause panel.
        modeView.setOnClickListener(view -> switchNightMode(!isNightMode, false));
        // The event reports the new value, the inverse of the stored one, before the value is
        // stored; turning sound on plays the sound once as feedback.
        soundView.setOnClickListener(view -> {
            reportSoundSwitch(!LocalStore.getInstance().getBoolean("PREFERENCE_CHALLENGE_SOUND_SWITCH", false));
            LocalStore.getInstance().putBoolean("PREFERENCE_CHALLENGE_SOUND_SWITCH",
                    !LocalStore.getInstance().getBoolean("PREFERENCE_CHALLENGE_SOUND_SWITCH", false));
            updateSoundSwitch((TextView) view);
            if (LocalStore.getInstance().getBoolean("PREFERENCE_CHALLENGE_SOUND_SWITCH", false)) {
                VibrationPlayer.Companion.getInstance().playVibrateSound();
                ToastUtils.show(R.string.open_phone_sound, 17);
            } else {
                ToastUtils.show(R.string.close_phone_sound, 17);
            }
        });
    }

    /**
     * After the DelayedTrigger fires, the saved font scale is applied with a full re-inflation,
     * unless it equals the 0.95 default; fontSizeApplied is set on both paths.
     */
    private void applySavedFontSize() {
        DelayedTrigger delayTask = new DelayedTrigger();
        delayTask.scheduleTrigger(0.25F);
        delayTask.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            @RequiresApi(api = 21)
            public void onTriggered() {
                float fontScale = LocalStore.getInstance().getFloat("CURRENT_FONT_SIZE", 0.95F);
                // The default is returned as the same float literal, so an exact comparison holds;
                // a saved 1.1 instead leads to changeFontScale(true, "1.1").
                if (fontScale == 0.95F) {
                    YQChallengeDetailActivity.this.fontSizeApplied = true;
                    return;
                }
                YQChallengeDetailActivity.this.changeFontScale(true, String.valueOf(fontScale));
                delayTask.cancel();
                YQChallengeDetailActivity.this.fontSizeApplied = true;
            }
        });
    }

    /**
     * Sets up the session: time limit, question list, progress controller, renderer and views,
     * then starts the question timer. Any missing piece ends the activity.
     */
    private void initChallenge(Bundle savedInstanceState) {
        this.handler = new ChallengeHandler(this);
        try {
            if (isRandomChallenge) {
                // Random practice converts the practice limit from seconds when it is positive, so
                // 20 becomes 20000 ms, and falls back to 30000 ms otherwise; a level uses its own
                // question time times 1000.
                this.levelMetaData = this.map.getMetaData().getRandomChallengeMetaData();
                timeLimitMillis = this.levelMetaData.getQuestionTimeLimit() > 0
                        ? this.levelMetaData.getQuestionTimeLimit() * MILLIS_PER_SECOND : DEFAULT_TIME_LIMIT_MILLIS;
            } else {
                timeLimitMillis = currentLevel.getQuestionTime() * MILLIS_PER_SECOND;
                this.levelMetaData = currentLevel.getMetadata();
            }
            this.questions = ChallengeDataManager.getInstance().getQuestions();
            // questionCount is still 0 on this first call, so whenever a saved state exists the
            // saved list replaces the manager's list and is written back to the manager.
            if (questionCount == 0 && savedInstanceState != null) {
                this.questions = new ArrayList<>();
                this.questions = savedInstanceState.getParcelableArrayList("QUESTIONS");
                ChallengeDataManager.getInstance().setQuestions(this.questions);
            }
            ArrayList<YQQuestion> questions = this.questions;
            questionCount = questions == null ? 0 : questions.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no questions or no metadata, including when the setup above threw, the activity
        // shows an error and closes.
        int count = questionCount;
        if (count != 0) {
            YQLevelMetaData metaData = this.levelMetaData;
            if (metaData != null) {
                // The controller has to exist before initViews, showCurrentQuestion and setPaused
                // run, since they all call into it.
                timerController = new ChallengeProgressController(this, decorView, count, metaData, isRandomChallenge);
                questionTimer = new Timer();
                answerRecords = new JSONArray();
                int fontSize = LocalStore.getInstance().getInt("CURRENT_FONT_SIZE", 0);
                // Pager mode also sets up the rotation helpers, then tells the adapter the font
                // size for at most the first three pages.
                if (this.levelMetaData.getJudgeDimension() == 2) {
                    isPagerMode = true;
                    setupRotation();
                    YQChallengeViewPager pager = viewPager = (YQChallengeViewPager) findViewById(com.zalravia.R.id.view_pager);
                    pagerController = new ChallengeQuestionRenderer(this, pager, this.questions, decorView, this.levelMetaData,
                            screenRotationHelper, orientationHelper);
                    // Example: two questions notify pages 0 and 1; five notify pages 0, 1 and 2.
                    if (this.questions.size() >= 3) {
                        pagerController.pagerAdapter.notifyPageResized(0, fontSize);
                        pagerController.pagerAdapter.notifyPageResized(1, fontSize);
                        pagerController.pagerAdapter.notifyPageResized(2, fontSize);
                    } else if (this.questions.size() == 2) {
                        pagerController.pagerAdapter.notifyPageResized(0, fontSize);
                        pagerController.pagerAdapter.notifyPageResized(1, fontSize);
                    } else if (this.questions.size() == 1) {
                        pagerController.pagerAdapter.notifyPageResized(0, fontSize);
                    }
                } else {
                    isPagerMode = false;
                    (pagerController = new ChallengeQuestionRenderer(this, decorView, this.levelMetaData, this.questions)).setupSliderDrag();
                }
                // initViews wires the layout, showCurrentQuestion binds question 0, and
                // resetChallenge(false) resets the counters and starts the count-down without
                // binding again.
                initViews();
                showCurrentQuestion();
                resetChallenge(false);
                // Ticks start at once, but add nothing while the count-down keeps paused true.
                questionTimer.schedule(questionTimerTask, 0L, 20L);
                return;
            }
        }
        showToast(R.string.unknown_error);
        finish();
    }

    /**
     * Only slot 0 is filled, with the GO icon, which message 102 shows on every count-down tick.
     */
    private void initCountDownIcons() {
        countDownIconIds = new int[4];
        int[] countDownTypes = new int[1];
        countDownTypes[0] = COUNT_DOWN_GO;
        for (int i = 0; i < countDownTypes.length; i++) {
            countDownIconIds[i] = getCountDownIcon(countDownTypes[i]).resourceId;
        }
    }

    /**
     * The draft type keys every draft deletion; it is the random type only when the forward tag
     * names one of the two practice-side fragments.
     */
    private void initDraftType() {
        if (!TextUtils.isEmpty(emptyText)
                && (TextUtils.equals(emptyText, "YQChallengeTypeFragment") || TextUtils.equals(emptyText, "YQPracticeFragment"))) {
            draftType = "DRAFT_TYPE_FROM_RANDOM";
        } else {
            draftType = "DRAFT_TYPE_FROM_CHALLENGE";
        }
    }

    /**
     * The sound switch and its container show only for immediate-judge levels; the icon comes from
     * the theme according to the saved switch.
     */
    private void updateSoundSwitch(TextView soundView) {
        soundView.setVisibility(levelMetaData.isImmediatelyJudge() ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_sound_switch).setVisibility(levelMetaData.isImmediatelyJudge() ? View.VISIBLE : View.GONE);
        boolean soundOn = LocalStore.getInstance().getBoolean("PREFERENCE_CHALLENGE_SOUND_SWITCH", false);
        TypedValue value = new TypedValue();
        if (soundOn) {
            getTheme().resolveAttribute(R.attr.ic_sound_on_default_exercise, value, true);
        } else {
            getTheme().resolveAttribute(R.attr.ic_sound_off_default_exercise, value, true);
        }
        soundView.setCompoundDrawablesWithIntrinsicBounds(value.resourceId, 0, 0, 0);
    }

    /**
     * The helpers are created, which registers them and applies the current orientation, and then
     * stopped at once, so pager mode starts with rotation listening off.
     */
    private void setupRotation() {
        initRotationHelpers();
        screenRotationHelper.stop();
        orientationHelper.unregister();
    }

    /**
     * Closes an open draft and clears drafts and tracked answers, then builds the result route:
     * level challenges pass chapter, level, progress totals and the earlier success; random
     * practice opens its own result route.
     */
    private void openResult() {
        if (draftDialog != null && draftDialog.isShowing()) {
            this.draftDialog.dismiss();
            this.draftDialog = null;
        }
        DraftRecordStore.getInstance().deleteDraftsByType(draftType);
        AnswerTracker.getInstance().clear();
        Postcard postcard;
        if (!isRandomChallenge) {
            postcard = ARouter.getInstance().build("/challenge/question_result");
            postcard.withInt("CHAPTER_ID", chapterId);
            postcard.withInt("LEVEL_ID", levelId);
            postcard.withInt("TOTAL_QUESTIONS", totalQuestionsProgress);
            postcard.withInt("TOTAL_CORRECT", totalCorrectProgress);
            postcard.withBoolean("LAST_CHALLENGE_SUCCESS", lastChallengeSuccess);
            EventPoster.getInstance().postTypeEvent("MAP_FINISH_ONE_CHALLENGE");
        } else {
            postcard = ARouter.getInstance().build("/random/result");
            EventPoster.getInstance().postTypeEvent("MAP_FINISH_ONE_EXERCISE");
        }
        // Time-limit modes 2 and 3 add the seconds used: the group limit minus what remains, so a
        // 600 s limit with 150 s left sends 450.
        if (levelMetaData.getTimeLimit() == 3 || levelMetaData.getTimeLimit() == 2) {
            postcard.withInt("use_time", levelMetaData.getQuestionGroupTimeLimit() - timerController.getRemainingSeconds());
            if (isRandomChallenge) {
                postcard.withBoolean("TIME_IS_LIMIT_OPEN", true);
            }
        }
        postcard.withInt("MISSION_ID", missionId);
        postcard.withInt("CORRECT_COUNT", AnswerTracker.getInstance().countRightAnswers(answerRecords));
        postcard.withInt("QUESTION_COUNT", questionCount);
        postcard.withBoolean("INTENT_IS_RANDOM_CHALLENGE", isRandomChallenge);
        postcard.withString("CHAPTER_NAME", isRandomChallenge ? getString(R.string.random_practice) : chapterName);
        postcard.withString("INTENT_FORWARD_TAG", emptyText);
        // Request code 5 is matched by onActivityResult.
        postcard.navigation(this, 5);
    }

    public boolean isShowExplain() {
        return showExplain;
    }

    /**
     * Sends tracking event 1705 with open set to 1 or 0 on top of the page's tracking parameters.
     */
    public void reportSoundSwitch(boolean open) {
        Map<String, String> params = getTrackParams();
        params.put("open", String.valueOf(open ? 1 : 0));
        EventReporter.report(1705, params);
    }

    /**
     * Same as goNextQuestionDelayed, but message 101 is queued without delay.
     */
    public void goNextQuestion() {
        suppressStop = false;
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessage(101);
    }

    /**
     * Acts only after both rotation helpers exist; with auto-rotate enabled or no portrait lock it
     * listens for rotation, otherwise it fixes the orientation and stops listening.
     */
    public void updateOrientation() {
        if (screenRotationHelper != null && orientationHelper != null) {
            if (!isRotationLocked()) {
                screenRotationHelper.start2(this);
                orientationHelper.register();
                // A portrait lock set earlier is released once rotation is allowed again.
                if (orientationHelper.isPortraitLock()) {
                    orientationHelper.setPortraitLock(false);
                }
            } else {
                setRequestedOrientation(5);
                screenRotationHelper.stop();
                orientationHelper.unregister();
            }
        }
    }

    /**
     * The feedback type is sent as a boolean, true only for type 1; a failed request stores the
     * feedback locally instead.
     */
    public void submitParseFeedback(final int questionId, final int feedbackType, final int feedbackValue, int version) {
        Injection.provideMapFunctionRepository().questionParseFeedback(questionId, feedbackType == 1, feedbackValue, version,
                new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionFeed(questionId, feedbackType, feedbackValue);
            }

            @Override
            public void onSuccess() {}
        });
    }

    @Override
    public void onRotationChanged() {
        updateOrientation();
    }

    /**
     * A failed exposure report is saved locally through QuestionDatabase; success needs no action.
     */
    public void reportParseExposure(final int questionId, final int exposureType, final int exposureValue) {
        Injection.provideMapFunctionRepository().parseFeedbackExposure(questionId, exposureType, exposureValue,
                new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionExposure(questionId, exposureType, exposureValue);
            }

            @Override
            public void onSuccess() {}
        });
    }

    /**
     * Writes the answer record for the question at answeredCount but does not advance; callers
     * queue message 100 for that.
     */
    public void recordAnswer(String answer, int isCorrect) {
        ArrayList<YQQuestion> questions = this.questions;
        // A null or empty list, or a zero count, closes the activity instead of recording.
        if (questions != null && questionCount != 0 && !questions.isEmpty()) {
            int index = answeredCount;
            // An index past either the count or the list size records nothing and keeps the
            // activity open.
            if (index < questionCount && index < this.questions.size()) {
                VibrationPlayer.Companion.getInstance().playVibrateSound();
                answerRecords.put(AnswerTracker.getInstance().buildAnswerJsonForQuestion(this.questions.get(answeredCount), answer,
                        questionElapsedMillis, isCorrect));
                questionElapsedMillis = 0;
            }
            // questionElapsedMillis is zeroed after use, so the next question's record starts at
            // 0.
            return;
        }
        finish();
    }

    /**
     * Applies a font scale to the activity's resources and, with needReview, rebuilds the layout
     * and restores the session views on it.
     */
    @RequiresApi(api = 21)
    public void changeFontScale(boolean needReview, String spKey) {
        Configuration configuration = getResources().getConfiguration();
        // An empty key means scale 1.0; a non-numeric key makes Float.valueOf throw
        // NumberFormatException.
        configuration.fontScale = !TextUtils.isEmpty(spKey) ? Float.valueOf(spKey).floatValue() : 1.0F;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // Returns after re-inflating if the renderer does not exist yet, leaving the views
        // unwired.
        if (needReview) {
            setContentView(R.layout.activity_challenge_detail);
            View view = decorView = getWindow().getDecorView();
            ChallengeQuestionRenderer renderer = this.pagerController;
            if (renderer == null) {
                return;
            }
            renderer.setRootView(view);
            initViews();
            timerController.initViews();
            timerController.measureLayout();
            timerController.updateProgress(correctCount, false);
            timerController.updateLeftQuestions(questionCount - answeredCount);
            if (levelMetaData.getJudgeDimension() == 2) {
                isPagerMode = true;
                setupRotation();
                // The page index is read from the old pager before viewPager is pointed at the new
                // layout, so the new renderer reopens the same page.
                int currentItem = viewPager.getCurrentItem();
                YQChallengeViewPager pager = viewPager = (YQChallengeViewPager) findViewById(com.zalravia.R.id.view_pager);
                (this.pagerController = new ChallengeQuestionRenderer(this, pager, questions, decorView, levelMetaData,
                        screenRotationHelper, orientationHelper)).goToPage(currentItem);
            } else {
                decorView.findViewById(R.id.line).setVisibility(View.GONE);
                showCurrentQuestion();
            }
        }
    }

    /**
     * A plain question is passed over as an empty incorrect answer; the break ends without
     * resetting elapsedMillis.
     */
    public void continueAfterNewTopic() {
        newTopicShowing = false;
        timerController.setNewTopicView(false);
        recordAnswer("", 0);
        goNextQuestionDelayed(levelMetaData.isSkipDelay() ? 800 : 300);
        setPaused(false);
        endBreak(false);
    }

    /**
     * Answer entry for single-question mode, ignored while paused, in a break or showing the new
     * topic.
     */
    public void onAnswer(String userAnswer, int isCorrect) {
        if (!paused && !inBreak && !newTopicShowing) {
            // If every question is already answered, the challenge finishes instead of recording.
            if (answeredCount >= questionCount) {
                finishChallenge();
                return;
            }
            recordAnswer(userAnswer, isCorrect);
            // The progress update runs on the UI thread because answers may arrive from another
            // thread; the sound plays only for immediate-judge levels with the sound switch on.
            if (isCorrect == 1) {
                correctCount++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerController.updateProgress(correctCount, true);
                    }
                });
                if (levelMetaData.isImmediatelyJudge()
                        && LocalStore.getInstance().getBoolean("PREFERENCE_CHALLENGE_SOUND_SWITCH", false)) {
                    VibrationPlayer.Companion.getInstance().playVibrateSound();
                }
            }
            // Moves on after the same delay rule as onQuestionTimeout.
            goNextQuestionDelayed(levelMetaData.isSkipDelay() ? 800 : 300);
        }
    }

    /**
     * Pager answer entry: the record is built from the question passed in, not from answeredCount,
     * and instead of advancing it hides the progress bar and marks the explanation as showing.
     */
    public void onPagerAnswer(YQQuestion question, String userAnswer, int isCorrect) {
        if (!paused && !inBreak && !newTopicShowing) {
            int index = answeredCount;
            int count = questionCount;
            if (index >= count) {
                finishChallenge();
                return;
            }
            // A null question list or a zero count closes the activity.
            if (questions != null && count != 0) {
                answerRecords.put(AnswerTracker.getInstance().buildAnswerJsonForQuestion(question, userAnswer, questionElapsedMillis,
                        isCorrect));
                questionElapsedMillis = 0;
                if (isCorrect == 1) {
                    correctCount++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timerController.updateProgress(correctCount, true);
                        }
                    });
                }
                timerController.setProgressBarVisible(false);
                setShowExplain(true);
                return;
            }
            finish();
        }
    }

    /**
     * Changes the theme mode, saves it, re-inflates the layout and restores the session views the
     * same way as changeFontScale.
     */
    public void switchNightMode(boolean isNight, boolean isPaused) {
        super.setNightMode(isNight);
        app.util.AppStateUtils.getInstance().setNightModeChanged(true);
        AppSettings.getInstance().setNightMode(isNightMode);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
        setContentView(R.layout.activity_challenge_detail);
        View view = decorView = getWindow().getDecorView();
        pagerController.setRootView(view);
        initViews();
        timerController.initViews();
        timerController.measureLayout();
        timerController.updateProgress(correctCount, false);
        timerController.updateLeftQuestions(questionCount - answeredCount);
        if (levelMetaData.getJudgeDimension() == 2) {
            isPagerMode = true;
            setupRotation();
            int currentItem = viewPager.getCurrentItem();
            YQChallengeViewPager pager = viewPager = (YQChallengeViewPager) findViewById(com.zalravia.R.id.view_pager);
            (pagerController = new ChallengeQuestionRenderer(this, pager, questions, decorView, levelMetaData,
                    screenRotationHelper, orientationHelper)).goToPage(currentItem);
        } else {
            decorView.findViewById(R.id.line).setVisibility(View.GONE);
            showCurrentQuestion();
        }
        // With isPaused true the challenge is paused again, so the pause panel reappears on the
        // new layout.
        if (isPaused) {
            pauseChallenge();
        }
        // Re-inflation resets views to default sizes, so the saved font scale is applied once
        // more.
        applySavedFontSize();
    }

    /**
     * Hides the pause panel and continues from where pauseChallenge left off.
     */
    public void resumeChallenge() {
        findViewById(R.id.layout_pause).setVisibility(View.GONE);
        // While an explanation shows, the session stays paused; only the panel is hidden.
        if (showExplain) {
            return;
        }
        // An interrupted count-down restarts from zero: one stopped at 400 ms runs the full 1000
        // ms again.
        if (countDownTask != null && countDownElapsed < MILLIS_PER_SECOND) {
            startCountDown();
            return;
        }
        // Posts again the message 101 that pauseChallenge removed during a break.
        if (inBreak) {
            handler.sendEmptyMessageDelayed(101, levelMetaData.isSkipDelay() ? 800L : 300L);
        }
        // endBreak(false) keeps the time already spent on the current question.
        setPaused(false);
        endBreak(false);
        // Reopen the draft that was showing when the state was saved.
        if (draftDialog == null && draftWasShowing && answeredCount < questionCount) {
            (draftDialog = new YQDraftDialog(this)).setDraft(String.valueOf(questions.get(answeredCount).getId()), draftType);
            draftDialog.showWithAnimation();
        }
    }

    /**
     * Keeps the activity flag and the controller's copy in step; setPaused does the same for the
     * pause state.
     */
    public void setInBreak(boolean inBreak) {
        this.inBreak = inBreak;
        timerController.setInBreak(inBreak);
    }

    /**
     * Random practice uses the map name in the share title, a level challenge its chapter name.
     */
    public String getShareTitle() {
        return getString(R.string.knowledge_name, isRandomChallenge ? map.getName() : chapterName);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        timerController.setPaused(paused);
    }

    public void setShowExplain(boolean showExplain) {
        this.showExplain = showExplain;
    }

    /**
     * Visitors are intercepted with code 1006 instead of sharing; the share callbacks do nothing.
     */
    public void shareComment(final YQCommentShareBean commentShareBean) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 1006);
            return;
        }
        showCommentsShareDialog(getShareTitle(), commentShareBean, (isSuccess, channel, channelType, type) -> {}, () -> {});
    }

    /**
     * Visitors are intercepted with code 997; for others the parse-card dialog opens with no-op
     * listeners.
     */
    public void shareParseCard(final YQQuestion question) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997);
            return;
        }
        showGenerateParseCardDialog(question, new YQGenerateParseCardDialog.ShareListener() {
            @Override
            public void onShare(boolean isSuccess, String channel, int channelType, int type) {}
        }, new YQGenerateParseCardDialog.DismissListener() {
            @Override
            public void onDismissed() {}
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager systemService = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (systemService != null) {
            systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Adds a time-out dialog under the tag "timeOutDialog"; when it reports the time-out, the
     * challenge finishes and submits.
     */
    public void showTimeOutDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YQTimeOutDialog dialog = new YQTimeOutDialog();
        // A new dialog is added only when no fragment already holds that tag.
        if (!dialog.isAdded() && fragmentManager.findFragmentByTag("timeOutDialog") == null) {
            transaction.add(dialog, "timeOutDialog");
        } else {
            transaction.remove(dialog);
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

    public boolean isNewTopicShowing() { return newTopicShowing; }

    /**
     * Locked means the system auto-rotate setting is not 1 and the helper reports a portrait lock.
     */
    public boolean isRotationLocked() {
        try {
            return Settings.System.getInt(getContentResolver(), "accelerometer_rotation") != 1 && orientationHelper.isPortraitLock();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // A missing setting counts as locked.
        return true;
    }

    /**
     * Shows the notice for a plain question and stops the session behind it: newTopicShowing and
     * paused block ticks and answers, and the ready views are hidden.
     */
    public void showNewTopic() {
        mNewTopicLayout.setVisibility(View.VISIBLE);
        newTopicShowing = true;
        timerController.setNewTopicView(true);
        setPaused(true);
        timerController.setProgressBarVisible(false);
        countDownLayout.setVisibility(View.GONE);
        findViewById(R.id.question_pass_through).setVisibility(View.GONE);
        findViewById(R.id.text_encourage_word).setVisibility(View.GONE);
        // During a break, the queued message 101 is removed so the next question cannot replace
        // the notice.
        if (inBreak) {
            handler.removeMessages(101);
        }
        timerController.setProgressBarVisible(false);
    }

    /**
     * Handles the result screen opened by openResult with request code 5.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            // Code 4 restarts the same level with fresh questions.
            if (resultCode == 4) {
                mPauseInfoLayout.setVisibility(View.GONE);
                restartChallenge();
            } else if (resultCode == 100) {
                DraftRecordStore.getInstance().deleteDraftsByType(draftType);
                setResult(100);
                finish();
            } else if (data == null) {
                exitChallenge();
            } else if (data.getBooleanExtra("IS_REMOVE", false)) {
                chapterId = data.getIntExtra("CHAPTER_ID", 0);
                setLevel(data.getIntExtra("LEVEL_ID", 0));
                exitChallenge();
            } else {
                mPauseInfoLayout.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.level_name)).setText("");
                chapterId = data.getIntExtra("CHAPTER_ID", 0);
                setLevel(data.getIntExtra("LEVEL_ID", 0));
                restartChallenge();
            }
        }
    }

    @Override
    public void onBackPressed() {
        ChallengeQuestionRenderer renderer = this.pagerController;
        // In landscape, back only leaves full screen.
        if (renderer != null && isLandscape) {
            renderer.setFullScreen(false, true);
            return;
        }
        if (renderer != null) {
            YQChallengeDetailPagerAdapter adapter = renderer.pagerAdapter;
            if (adapter != null) {
                adapter.stopLastPlayer();
            }
        }
        // When paused with the pause panel up, back resumes; while paused by the count-down or
        // new-topic notice it does nothing; otherwise it pauses.
        if (paused) {
            if (this.mPauseInfoLayout.getVisibility() == View.VISIBLE) {
                resumeChallenge();
            }
        } else {
            pauseChallenge();
        }
    }

    /**
     * Both pause buttons pause; every other id is handled in the branches below.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The last branch acts only on the settings id, toggling the more menu.
        if (id != R.id.button_pause && id != R.id.progress_button_pause) {
            if (id == R.id.continue_challenge) {
                resumeChallenge();
            } else if (id == R.id.cancel_timer_task) {
                toggleCountdownTimer();
            } else {
                if (id == R.id.restart) {
                    YQConfirmDialog.newInstance().setContent(getString(R.string.are_you_sure_to_start_again))
                            .setListener(new YQConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                            YQChallengeDetailActivity.this.materialId = 0;
                            DraftRecordStore.getInstance().deleteDraftsByType(draftType);
                            AnswerTracker.getInstance().clear();
                            mapLevelRepository.userSubmitStatus(submitId);
                            restartChallenge();
                        }
                    }).setMargin(30).setOutCancel(false).showDirect(getSupportFragmentManager());
                } else if (id == R.id.exit) {
                    if (isRandomChallenge) {
                        exitChallenge();
                        return;
                    }
                    checkTaskBeforeExit();
                } else if (id == R.id.night_mode) {
                    this.timerController.hideCancelTimerGuide();
                    switchNightMode(!isNightMode, true);
                } else if (id == R.id.font_adjust) {
                    findViewById(R.id.layout_pause).setVisibility(View.GONE);
                    this.timerController.hideCancelTimerGuide();
                    // Device models listed in the font blacklist from ConfigManager get the pinch
                    // tutorial instead; the text size dialog needs API 21.
                    if (ConfigManager.getInstance().getFontBlacklist().contains(DeviceInfo.getDeviceModel())) {
                        showPinchTutorialDialog();
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        pagerController.showTextSizeDialog();
                    }
                } else if (id == R.id.draft_paper) {
                    // The draft opens only while a question remains, and a second tap does not
                    // open another while one shows.
                    if (answeredCount >= questionCount) {
                        return;
                    }
                    if (draftDialog == null || !draftDialog.isShowing()) {
                        (this.draftDialog = new YQDraftDialog(this)).setDraft(String.valueOf(questions.get(answeredCount).getId()), draftType);
                        this.draftDialog.showWithAnimation();
                    }
                } else if (id == R.id.btn_cancel_countdown) {
                    this.timerController.stopCountDown(true);
                } else if (id == R.id.btn_challenge_new_topic) {
                    // Starts the app-upgrade check; when the user comes back, onRestart relabels
                    // this button.
                    checkAppUpgrade(this, true);
                } else if (id == R.id.btn_challenge_new_topic_continue) {
                    // Continuing past the notice needs an unanswered question to pass over.
                    if (answeredCount < questionCount) {
                        continueAfterNewTopic();
                    }
                } else if (id != R.id.tv_challenge_sound && id == R.id.tv_setting) {
                    View view = moreLayout;
                    view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        } else {
            pauseChallenge();
        }
    }

    /**
     * Orientation 2 sets landscape and full screen, any other value leaves full screen;
     * isLandscape changes only when a renderer exists.
     */
    @Override
    @RequiresApi(api = 16)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onBackPressed reads isLandscape to decide whether back only leaves full screen.
        if (newConfig.orientation == 2) {
            ChallengeQuestionRenderer renderer = this.pagerController;
            if (renderer != null) {
                isLandscape = true;
                renderer.setFullScreen(true, false);
            }
        } else {
            ChallengeQuestionRenderer renderer = this.pagerController;
            if (renderer != null) {
                isLandscape = false;
                renderer.setFullScreen(false, false);
            }
        }
    }

    /**
     * The order is required: the layout and decor view come first, then extras and map, then
     * setLevel, which needs map and chapterId, then initChallenge, which needs currentLevel and
     * map.
     */
    @Override
    @RequiresApi(api = 21)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 600);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_challenge_detail);
        decorView = getWindow().getDecorView();
        mapLevelRepository = Injection.provideMapLevelRepository();
        // The forward tag decides the draft type and the guide flag below and is passed on to the
        // result screen.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        Intent intent = getIntent();
        missionId = intent.getIntExtra("MISSION_ID", 0);
        map = YQUserMaps.getInstance().getMapById(missionId);
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
        isRandomChallenge = getIntent().getBooleanExtra("INTENT_IS_RANDOM_CHALLENGE", false);
        submitId = getIntent().getIntExtra("INTENT_SUBMIT_ID", 0);
        ChallengeDataManager.getInstance().setSubmitId(submitId);
        // currentLevel must be set before initChallenge reads its time limit and metadata.
        setLevel(getIntent().getIntExtra("LEVEL_ID", 0));
        AppStatus.getInstance().setChallengeSubmitted(false);
        if (isRandomChallenge) {
            ((TextView) findViewById(R.id.question_pass_through))
                    .setText(getString(R.string.random_practice));
        }
        setTrackParam("map_id", missionId);
        YQLevel level = currentLevel;
        if (level != null) {
            setTrackParam("real_level_id", level.getRealLevelId());
        }
        pageTracker2 = new VideoWatchTimer(this, 3);
        initChallenge(savedInstanceState);
        initDraftType();
        // The guide flag is written only while still false, and becomes true only when the
        // activity was opened from the level list.
        if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", false)) {
            LocalStore.getInstance()
                    .putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE",
                    !TextUtils.isEmpty(emptyText) && TextUtils.equals(emptyText, "YQLevelListActivity"));
        }
        // Starts the session with no tracked answers.
        AnswerTracker.getInstance().clear();
        applySavedFontSize();
    }

    /**
     * Stops the question timer, removes every queued handler message so none reach the destroyed
     * activity, and releases dialogs, pager and rotation helpers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Timer timer = questionTimer;
        if (timer != null) {
            timer.cancel();
            questionTimer.purge();
            questionTimer = null;
        }
        // Pending messages 101 to 105 would otherwise still run against views of the destroyed
        // activity.
        Handler messageHandler = this.handler;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (draftDialog != null && draftDialog.isShowing()) {
            this.draftDialog.dismiss();
            this.draftDialog = null;
        }
        ChallengeProgressController controller = this.timerController;
        if (controller != null) {
            controller.stopCountDown(true);
        }
        ChallengeQuestionRenderer renderer = this.pagerController;
        if (renderer != null) {
            renderer.destroyPager();
        }
        OrientationController rotationHelper = screenRotationHelper;
        if (rotationHelper != null) {
            rotationHelper.stop();
            orientationHelper.unregister();
        }
        ChallengeQuestionRenderer currentRenderer = this.pagerController;
        if (currentRenderer != null) {
            currentRenderer.clearPage();
        }
    }

    /**
     * Clears both stop flags and hides the keyboard after 100 ms.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        skipPauseOnStop = false;
        suppressStop = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(decorView);
            }
        }, 100L);
        // A visible new-topic notice means the user left for the upgrade check; loading is hidden
        // and the button relabelled.
        if (mNewTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            mNewTopicButton.setText(R.string.new_topic_update);
        }
    }

    /**
     * The privilege state is refreshed each time the page returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPrivilegeState();
        showCoverDialogIfNeeded();
    }

    /**
     * An open draft is saved and dismissed before the state is saved, and draftWasShowing records
     * that resumeChallenge should reopen it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (draftDialog != null && draftDialog.isShowing()) {
            draftWasShowing = true;
            this.draftDialog.saveAndDismiss();
            this.draftDialog.dismiss();
            this.draftDialog = null;
        } else {
            draftWasShowing = false;
        }
        super.onSaveInstanceState(outState);
        // Saved under QUESTIONS, where initChallenge reads the list back after recreation.
        outState.putParcelableArrayList("QUESTIONS", questions);
    }

    /**
     * Leaving the screen pauses the challenge unless it is finishing or a stop flag is set; media
     * in the pager is stopped in every case.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isFinishing() && !skipPauseOnStop && !suppressStop) {
            pauseChallenge();
        }
        ChallengeQuestionRenderer renderer = this.pagerController;
        if (renderer != null) {
            YQChallengeDetailPagerAdapter adapter = renderer.pagerAdapter;
            if (adapter != null) {
                adapter.stopLastPlayer();
            }
        }
    }

    /**
     * The progress layout is measured again on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        timerController.measureLayout();
    }

    public void setSkinImmersiveFitStatusBarPadding(View v) {
        app.util.StatusBarUtils.setStatusBarPadding(v);
    }

    /**
     * Creates both rotation helpers, registers the lock observer with this activity as its
     * listener and applies the current orientation at once.
     */
    public void initRotationHelpers() {
        orientationHelper = new RotationLockObserver(this, new Handler());
        screenRotationHelper = new OrientationController(getApplicationContext(), this);
        orientationHelper.register();
        orientationHelper.setListener(this);
        updateOrientation();
    }

    @Override
    public void onOrientationChanged(int state) {}

    /**
     * Runs on the count-down Timer's thread and only posts message 102, so every view change
     * happens on the handler's thread.
     */
    public class CountDownTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * 100: advance the answered count, 101: show the next question, 102: count-down tick,
     * 103: start the break between questions, 104: end the break, 105: show the explanation in pager mode.
     */
    public static class ChallengeHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive; messages
         * arriving after it is gone are dropped.
         */
        private WeakReference<YQChallengeDetailActivity> activityReference;

        public ChallengeHandler(YQChallengeDetailActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            YQChallengeDetailActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    {
                        // The only place answeredCount increases.
                        activity.answeredCount++;
                        break;
                    }
                case 101:
                    // Closes the previous question's draft, updates the count of remaining
                    // questions and, in pager mode, moves the pager on before the checks below.
                    if (activity.draftDialog != null && activity.draftDialog.isShowing()) {
                        activity.draftDialog.dismiss();
                        activity.draftDialog = null;
                    }
                    activity.timerController.updateLeftQuestions(activity.questionCount - activity.answeredCount);
                    if (activity.isPagerMode && activity.pagerController != null) {
                        activity.pagerController.showNextQuestion();
                    }
                    DraftRecordStore.getInstance().deleteDraftsByType(activity.draftType);
                    AnswerTracker.getInstance().clear();
                    // Example: with 10 questions, the last message 100 makes answeredCount 10 and
                    // this ends the challenge.
                    if (activity.answeredCount >= activity.questionCount) {
                        activity.finishChallenge();
                        activity.questionReady = true;
                        break;
                    }
                    // A plain next question shows the notice and stops here, leaving its break for
                    // continueAfterNewTopic.
                    if (activity.questions != null && !activity.questions.isEmpty()) {
                        if (QuestionSelector.getInstance().isPlainQuestion(activity.questions.get(activity.answeredCount))) {
                            activity.mNewTopicLayout.setVisibility(View.VISIBLE);
                            if (activity.questionWebView != null) {
                                activity.questionWebView.setVisibility(View.GONE);
                            }
                            activity.showNewTopic();
                            break;
                        }
                        activity.mNewTopicLayout.setVisibility(View.GONE);
                        if (activity.questionWebView != null) {
                            activity.questionWebView.setVisibility(View.VISIBLE);
                        }
                        activity.timerController.setProgressBarVisible(true);
                        activity.endBreak(true);
                        // Pager mode resets the state and refreshes the current page instead of
                        // binding a single question view.
                        if (activity.levelMetaData.getJudgeDimension() == 2) {
                            activity.setShowExplain(false);
                            activity.setInBreak(false);
                            activity.setPaused(false);
                            activity.timerController.resetCountDown(true);
                            activity.pagerController.refreshCurrentPage();
                            activity.timerController.setProgressBarVisible(true);
                            break;
                        }
                        activity.showCurrentQuestion();
                    }
                    break;
                case 102:
                    {
                        // Example: 50 ticks of 20 ms reach 1000 and end the count-down, unpausing
                        // with a fresh limit counter.
                        activity.countDownElapsed += TICK_INTERVAL_MILLIS;
                        if (activity.countDownElapsed >= MILLIS_PER_SECOND) {
                            activity.findViewById(R.id.layout_pause).setVisibility(View.GONE);
                            activity.clearNewChallengeFlag();
                            activity.setPaused(false);
                            activity.endBreak(true);
                            activity.countDownTask.cancel();
                            break;
                        }
                        // Until the threshold, each tick sets the image from slot 0.
                        activity.numberImage.setImageResource(activity.countDownIconIds[0]);
                        break;
                    }
                case 103:
                    activity.setInBreak(true);
                    // The hint appears only if it was never dismissed and another question follows
                    // the next one; 103 arrives before message 100, so with 5 questions it shows
                    // at index 3 (4 < 5) but not at index 4.
                    if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", false)
                            && activity.answeredCount + 1 < activity.questionCount) {
                        activity.timerController.showCancelCountdown();
                    }
                    break;
                case 104:
                    try {
                        activity.setInBreak(false);
                        // Removing a layer that was never added throws; the exception is caught
                        // and logged.
                        activity.getWindowManager().removeView(activity.timeoutLayer);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                case 105:
                    // Pager-mode timeout: the renderer skips and submits the page, and the
                    // explanation state is set.
                    activity.pagerController.skipAndSubmit();
                    activity.setShowExplain(true);
                    break;
                default:
                    break;
            }
        }
    }
}
