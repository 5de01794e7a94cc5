/*
 * Runs a timed homework exam as a ViewPager of web-rendered questions and keeps progress in local
 * storage so an attempt can be resumed. Questions come from the launch intent or MissionSession,
 * and three java.util.Timer tasks drive timing: ElapsedTask posts a tick to MessageHandler every
 * second for total time and the group limit, CountdownTask advances the per-question bar every 20
 * ms and submits on expiry, and AutoNextTask moves on after a delay. Answers come in through the
 * WebChromeClient prompt bridge into submitAnswer, are scored into questionAnswers and
 * categoryScores, and are saved to HomeworkDao. submitExam builds a JSON payload and opens the
 * answer sheet for result code handling in onActivityResult. When the group limit runs out, server
 * time is fetched and the homework is posted to the lesson repository before the result page
 * opens.
 */
package com.zalravia.lessonlist.homework;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQTimeOutDialog;
import com.zalravia.base.fragment.YQGenerateParseCardDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQHomeworkMetadata;
import com.zalravia.logicprocessor.model.course.YQLessonPersonalUtil;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQGapFilling;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core.VideoWatchTimer;
import app.push.PushTagManager;
import app.core2.error.ApiError;
import app.event.EventPoster;
import app.mission.popup.FontZoomTouchListener;
import app.mission.popup.RotationLockObserver;
import app.cache.DraftRecordStore;
import app.cache.HomeworkDao;
import app.cache.QuestionDao;
import app.cache.QuestionDatabase;
import app.cache.SubjectAnswerStore;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AnswerTracker;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.FileUploadCallback;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.OssUploader2;
import app.util.QuestionSelector;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;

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

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@Route(path = "/homework/exercise_test")
@SuppressLint("SetJavaScriptEnabled")
public class YQHomeworkExamExerciseTestActivity extends ShareBaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener, RotationLockObserver.RotationListener, OrientationController.OrientationCallback {
    /**
     * Message codes handled by MessageHandler: MSG_NEXT_QUESTION is posted by autoAdvanceQuestion,
     * and the two tick codes are posted together by ElapsedTask once per second.
     */
    private static final int MSG_NEXT_QUESTION = 0;
    private static final int MSG_ELAPSED_TICK = 1;
    private static final int MSG_COUNTDOWN_TICK = 2;
    /**
     * Elapsed seconds are written to HomeworkDao on every tenth tick, so tick 20 writes and tick
     * 21 does not; other writes happen on answer, pause and submit.
     */
    private static final int SAVE_INTERVAL = 10;
    /**
     * Used both as the bar's max and as the scale factor: progress = passed * 2000 / limit, so
     * 15000 ms passed of a 60000 ms limit shows 500.
     */
    private static final int PROGRESS_MAX = 2000;
    /**
     * Per-question limit used when the metadata question time limit is 0.
     */
    private static final int DEFAULT_TIME_LIMIT_MS = 60000;
    /**
     * Period of CountdownTask; each run adds exactly this many milliseconds to questionTimePassed,
     * so 3000 runs fill a 60000 ms limit.
     */
    private static final int TIMER_STEP_MS = 20;
    /**
     * Value forced onto the bar when a question times out so it shows full; it equals
     * PROGRESS_MAX.
     */
    private static final int TIMER_PROGRESS_MAX = 2000;
    private String titleName;
    public int homeworkId;
    private ArrayList<YQQuestion> questions;
    private int questionCount;
    private int currentPosition;
    private Timer elapsedTimer;
    private ElapsedTask elapsedTask;
    private Timer countdownTimer;
    private CountdownTask countdownTask;
    private Timer autoNextTimer;
    private AutoNextTask autoNextTask;
    /**
     * Server-time mark where the current answer-time interval began; every place that credits time
     * adds (now - mark) to a question and then moves the mark to now, so each interval is counted
     * once.
     */
    public long startTimeSeconds3;
    /**
     * Wall-clock seconds when questions were loaded; the difference to now is sent as use_time and
     * as the answer length to the sheet and result page.
     */
    private long startTimeSeconds;
    /**
     * Incremented in prepareForSubmit for each question carrying a doubt mark; it is not reset
     * between calls.
     */
    private int doubtCount;
    private YQExam exam;
    private JSONObject submitPayload;
    /**
     * Seconds already spent before this session, from START_TIME; it is added to elapsedSeconds
     * whenever the total is persisted, so the stored value is a running total across sessions.
     */
    private long startTime;
    private boolean isBought;
    private HomeworkDao answerDraftStore;
    /**
     * Seconds counted by this session's ElapsedTask ticks; reset to 0 by resetExam and increased
     * by ENTER_LEFT_TIME when returning from the answer sheet.
     */
    private long elapsedSeconds;
    private YQHomeworkMetadata homeworkMetadata;
    /**
     * Seconds on the group clock: it counts down from the group limit in time-limit mode and
     * counts up as time used otherwise; it is persisted with updateLimitTime.
     */
    private int remainingTime;
    private YQHomeworkExamExercisePagerTestAdapter pagerAdapter;
    private TextView doubtSignView;
    private ViewPager pager;
    private TextView timeTextView;
    private String vipGiftText;
    private boolean hasPaidAmount;
    private YQQuestion currentQuestion;
    private TextView cancelTimerTextView;
    /**
     * Milliseconds spent on the current question's own countdown; it is mirrored into
     * YQQuestion.setTimePassed so the bar can be restored after a page change.
     */
    private int questionTimePassed;
    /**
     * True when the per-question countdown is switched off; derived from the
     * PREFERENCE_HAS_CLICK_CANCLE_TIMER preference in updateTimerButton and flipped by
     * toggleCountdownMode.
     */
    private boolean timerDisabled;
    private int questionTimeLimitMs;
    private int paidState = -1; //付费状态 -1 默认  0 已购买  2 VIP，未购买
    /**
     * Set when an answer is submitted or a question times out; while true CountdownTask does
     * nothing, until page selection, MSG_NEXT_QUESTION or a return from the answer sheet clears
     * it.
     */
    public boolean isAnswerPending;
    private ProgressBar timerProgressBar;
    /**
     * Last horizontal pixel offset seen in onPageScrolled; compared with the next offset to decide
     * isScrollingRight.
     */
    private int lastScrollOffset = -1;
    private boolean isScrollingRight = true;
    /**
     * Set by any scroll-state change and reset only when returning from the answer sheet with
     * result 3; while true onPageSelected does the answer-fetching and timing work.
     */
    private boolean isPageScrolling = false;
    private RotationLockObserver rotationObserver;
    public OrientationController fullScreenController;
    public int pendingPage = 0;
    private boolean isPaused = false;
    private boolean fromHomeworkSheet = false;
    private String homeworkEndTime = "";
    private int courseHomeworkType;
    /**
     * When true, onStop does not pause the exam; onRestart and autoAdvanceQuestion set it back to
     * false.
     */
    public boolean ignoreStop = false;
    public boolean isLandscape = false;
    /**
     * Filled by loadAuditionCounts from VideoAuditionDao (count, and variable plus one) and passed
     * to the pager adapter constructor.
     */
    private int minFontSize = 0;
    private int maxFontSize = 0;
    private Handler uiHandler;
    /**
     * Answer JSON per question, keyed by question id as a string; the LinkedHashMap keeps
     * first-insertion order, so a re-answered question replaces its value but keeps its place in
     * the user_answer array.
     */
    private LinkedHashMap<String, JSONObject> questionAnswers;
    /**
     * One JSON object per question category holding myScore, totalScore, type and subjective;
     * built by initScoreStats and updated by AnswerTracker on each answer.
     */
    private LinkedHashMap<String, JSONObject> categoryScores;
    private SubjectAnswerStore subjectiveStore;
    private boolean fromLessonPersonal = false;
    private boolean hasAnswered = false;
    private boolean timerCancelClicked = false;
    /**
     * Page to open first, from CURRENT_INDEX; used by setupViews.
     */
    private int startIndex;
    /**
     * True once the answer sheet is opened or the group time runs out; it stops the group clock
     * ticks and keeps onStop from pausing.
     */
    private boolean isNavigatingToResult;
    /**
     * Remembers in onPause whether the draft dialog was open, so resumeExam can reopen it for the
     * current question.
     */
    private boolean wasDraftShowing = false;
    /**
     * Makes applyPrivilegeState do its full paid-state calculation only on the first onResume.
     */
    private boolean firstResume = true;
    public VideoWatchTimer examLogger;

    private YQDraftDialog draftDialog;

    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    private int mockMakeUp;
    private Handler hideHandler;
    private GifImageView doubtGifView;

    /**
     * Handles the timer messages on the main thread; it holds the activity through a WeakReference
     * so queued messages do not keep the activity reachable.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<YQHomeworkExamExerciseTestActivity> activityRef;

        public MessageHandler(YQHomeworkExamExerciseTestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQHomeworkExamExerciseTestActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_NEXT_QUESTION:
                    try {
                        // In single-and-explain judge mode no automatic paging happens.
                        if (activity.homeworkMetadata.isSingleAndExplainJudge()) return;
                        activity.updateTimerProgress();
                        // Advances only if the pager still shows the page before the target: with
                        // arg1 = 4 it scrolls only when the current item is 3, so a swipe made
                        // during the 100 ms delay is not overridden.
                        if (activity.pager.getCurrentItem() == msg.arg1 - 1)
                            activity.scrollToPage(msg.arg1, true);
                        activity.isAnswerPending = false;
                        // An open draft dialog is saved and closed so it does not remain over the
                        // next question.
                        if (activity.draftDialog != null && activity.draftDialog.isShowing()) {
                            activity.draftDialog.saveAndDismiss();
                            activity.draftDialog.dismiss();
                            activity.draftDialog = null;
                        }
                        // obj carries isClickTo; the hint appears after an advance that did not
                        // come from a web answer (a timeout or AutoNextTask), and only the first
                        // time, because showCancelCountdown sets the preference.
                        if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_CANCEL_COUNTDOWN", false) && !(Boolean) msg.obj) {
                            activity.showCancelCountdown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_ELAPSED_TICK:
                    try {
                        activity.elapsedSeconds++;
                        // Persists the running total (this session plus startTime) every
                        // SAVE_INTERVAL ticks.
                        if (activity.elapsedSeconds % SAVE_INTERVAL == 0L) {
                            activity.answerDraftStore.updateElapsedTime(activity.homeworkId, activity.elapsedSeconds + activity.startTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_COUNTDOWN_TICK:
                    // No group clock when the time limit is switched off for this homework.
                    if (activity.homeworkMetadata == null || activity.homeworkMetadata.isTimeLimitClose())
                        return;
                    // The group clock runs only while the current question is unanswered (or in
                    // origin judge mode), not timed out, and the exam is not heading to a result.
                    if ((activity.homeworkMetadata.isOriginJudge() || TextUtils.isEmpty(activity.currentQuestion.getUserAnswer())) && !activity.currentQuestion.getUser_answer().isTimeout() && !activity.isNavigatingToResult) {
                        if (activity.homeworkMetadata.isTimeLimit()) {
                            activity.remainingTime--;
                        } else {
                            activity.remainingTime++;
                        }
                        // In time-limit mode, at 1 second left the decrement reaches 0; the value
                        // is clamped, every task is cancelled, and the timeout dialog starts the
                        // submit path.
                        if (activity.homeworkMetadata.isTimeLimit() && activity.remainingTime < 1) {
                            activity.remainingTime = 0;
                            activity.isNavigatingToResult = true;
                            activity.cancelAllTimers();
                            activity.showTimeOutDialog();
                            activity.hideCancelCountdown();
                        }
                        // The label resource follows the mode: time left when limited, time used
                        // otherwise.
                        activity.timeTextView.setText(activity.getString(activity.homeworkMetadata.isTimeLimit() ? R.string.time_limit_left : R.string.time_used, TextSpanUtils.getInstance().formatMinuteSecondChinese(activity.remainingTime)));
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's background thread and only posts messages, so the counters change on the
     * main thread through MessageHandler.
     */
    public class ElapsedTask extends TimerTask {
        @Override
        public void run() {
            uiHandler.sendEmptyMessage(MSG_ELAPSED_TICK);
            uiHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
        }
    }

    /**
     * Runs every TIMER_STEP_MS on the Timer's background thread; the submit at expiry is posted to
     * the UI thread with runOnUiThread.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Stops counting while paused, while an answer is being handled, after this question
            // has timed out, or when the per-question timer is disabled.
            if (isPaused || isAnswerPending || currentQuestion.getUser_answer().isTimeout() || timerDisabled)
                return;
            // An answered question keeps its timer only in origin judge mode.
            if (!TextUtils.isEmpty(currentQuestion.getUserAnswer()) && !homeworkMetadata.isOriginJudge())
                return;
            questionTimePassed += TIMER_STEP_MS;
            // Expiry when the limit is reached, e.g. 3000 runs of 20 ms against 60000 ms; a
            // negative value is also treated as expired.
            if (questionTimePassed >= questionTimeLimitMs || questionTimePassed < 0) {
                timerProgressBar.setProgress(TIMER_PROGRESS_MAX);
                // resetQuestionTimer sets isAnswerPending, so the following runs return at once
                // until the pending flag is cleared.
                resetQuestionTimer();
                currentQuestion.setTimePassed(questionTimePassed);
                currentQuestion.getUser_answer().setTimeout(1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In origin judge mode an existing answer is resubmitted with its stored
                        // correctness; otherwise an empty answer is submitted, which
                        // saveAnswerState records as a timeout.
                        if (homeworkMetadata.isOriginJudge() && !TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                            submitAnswer(currentQuestion.getUserAnswer(), currentQuestion.getCorrect(), false);
                        } else {
                            submitAnswer("", 0, false);
                        }
                    }
                });
            } else {
                currentQuestion.setTimePassed(questionTimePassed);
                timerProgressBar.setProgress(questionTimePassed * PROGRESS_MAX / questionTimeLimitMs);
            }
        }
    }

    /**
     * One-shot task scheduled by scheduleAutoNext; it advances from the question index it was
     * created with, on the UI thread.
     */
    public class AutoNextTask extends TimerTask {
        public int questionIndex;

        public AutoNextTask(int index) {
            this.questionIndex = index;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    autoAdvanceQuestion(questionIndex, false);
                }
            });
        }
    }

    /**
     * Restores the bar from the time stored on the current question, using the same PROGRESS_MAX
     * scaling as CountdownTask.
     */
    private void updateTimerProgress() {
        questionTimePassed = currentQuestion.getTimePassed();
        timerProgressBar.setProgress(questionTimePassed * PROGRESS_MAX / questionTimeLimitMs);
    }

    /**
     * Starts the next question at zero and blocks CountdownTask until the pending flag is cleared.
     */
    private void resetQuestionTimer() {
        questionTimePassed = 0;
        isAnswerPending = true;
    }

    public void hideCancelCountdown() {
        findViewById(R.id.ll_cancel_countdown).setVisibility(View.GONE);
    }

    /**
     * Records an answer pulled from a page's fill-in field: credits the open time interval to that
     * question, scores it with applyScoringWithUserScore, saves the pending record, and persists
     * elapsed time.
     */
    private void recordAnswer(String userAnswer, int isCorrect, int currentPos) {
        YQQuestion question = questions.get(currentPos);
        long answerTime = TimeUtils.getInstance().getCurrentServerTime() - startTimeSeconds3 + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();

        questionAnswers.put(String.valueOf(question.getId()), AnswerTracker.getInstance().applyScoringWithUserScore(question, isCorrect, startTimeSeconds3, userAnswer, categoryScores, questionAnswers));
        // An empty answer is stored with timeOut 1, any other with 0.
        saveAnswerState(question, userAnswer, isCorrect, answerTime, TextUtils.isEmpty(userAnswer) ? 1 : 0);
        answerDraftStore.updateElapsedTime(homeworkId, elapsedSeconds + startTime);
    }

    /**
     * Writes one pending answer row keyed by homework and question id; these rows are what
     * hasPendingRecords checks to decide whether progress exists.
     */
    private void saveAnswerState(YQQuestion question, String userAnswer, int isCorrect, long answerTime, int timeOut) {
        answerDraftStore.savePendingRecord(homeworkId, question.getId(), userAnswer, isCorrect, answerTime, timeOut);
    }

    /**
     * With showToast false it only syncs the icon and model with the stored doubt flag; with true
     * it flips the stored flag, choosing toast text and icon from the old state inverted.
     */
    private void toggleDoubtMark(boolean showToast) {
        YQQuestion question = questions.get(currentPosition);
        boolean hasDoubt =  QuestionDao.getInstance().hasDoubtSign(homeworkId, question.getId());
        if (!showToast) {
            ViewStyler.getInstance().setCompoundDrawableTop(this, doubtSignView, hasDoubt ? R.attr.act_doubt_signed_exam : R.attr.act_doubt_unsign_exam);
        }
        question.setHasDoubt(hasDoubt);

        if (showToast) {
            showToast(hasDoubt ? getString(R.string.doubt_sign_failure) : getString(R.string.doubt_sign_success));
            ViewStyler.getInstance().setCompoundDrawableTop(this, doubtSignView, hasDoubt ? R.attr.act_doubt_unsign_exam : R.attr.act_doubt_signed_exam);
            if (hasDoubt) {
                QuestionDao.getInstance().removeDoubtSign(homeworkId,question.getId());
                question.setHasDoubt(false);
            } else {
                QuestionDao.getInstance().addDoubtSign(homeworkId,question.getId());
                question.setHasDoubt(true);
            }
        }
    }

    /**
     * Builds the answer-sheet payload {exam_id, token, data: {user_answer, stats}}, credits time
     * to the current question, stops the timers and persists progress before opening the sheet.
     */
    private void submitExam() {
        int currentPosition = pager.getCurrentItem();
        // Pulls the current page's fill-in answer so it can be included in questionAnswers.
        fetchFillingAnswer(currentPosition);
        JSONObject json = new JSONObject();
        submitPayload = new JSONObject();
        JSONArray detailArray = new JSONArray();
        JSONArray answerArray = new JSONArray();
        JSONObject stats = new JSONObject();
        try {
            for (JSONObject item : questionAnswers.values())
                answerArray.put(item);
            // Sums category totals and the user's scores, splitting the user's score into
            // subjective and objective parts by each category's flag.
            Iterator<JSONObject> iterator = categoryScores.values().iterator();
            double totalScore = 0;
            double objectiveScore = 0;
            double subjectiveScore = 0;
            double myScore = 0;
            while (iterator.hasNext()) {
                JSONObject jsonObject = iterator.next();
                double total = jsonObject.optDouble("totalScore");
                double mine = jsonObject.optDouble("myScore");
                totalScore += total;
                myScore += mine;
                if (jsonObject.optBoolean("subjective"))
                    subjectiveScore += jsonObject.optDouble("myScore");
                else
                    objectiveScore += jsonObject.optDouble("myScore");
                // Rounding is done by formatting with a resource pattern and parsing back to a
                // double; each category's myScore is scaled by the exam score rate, while its
                // totalScore is scaled without rounding.
                NumberFormat numberFormat = new DecimalFormat(getString(R.string.decimal_format2));
                if (exam != null) {
                    double score = Double.parseDouble(numberFormat.format(exam.getScoreRate() * mine));
                    jsonObject.put("totalScore", exam.getScoreRate() * total);
                    jsonObject.put("myScore", score);
                }
                detailArray.put(jsonObject);
            }
            NumberFormat numberFormat = new DecimalFormat(getString(R.string.decimal_format2));
            if (exam != null) {
                // When exam is null, no scores, title or exam_id are written and stats holds only
                // scoreDetail and use_time.
                myScore = Double.parseDouble(numberFormat.format(myScore * exam.getScoreRate()));
                subjectiveScore = Double.parseDouble(numberFormat.format(subjectiveScore * exam.getScoreRate()));
                objectiveScore = Double.parseDouble(numberFormat.format(exam.getScoreRate() * objectiveScore));
                stats.put("totalScore", totalScore * exam.getScoreRate());
                stats.put("total_score", exam.getTotalScore() * exam.getScoreRate());
                stats.put("title", exam.getName());
                json.put("exam_id", exam.getId());
                stats.put("subjectiveScore", subjectiveScore);
                stats.put("objectiveScore", objectiveScore);
                stats.put("myScore", myScore);
            }
            stats.put("scoreDetail", detailArray);
            stats.put("use_time", System.currentTimeMillis() / 1000 - startTimeSeconds);
            submitPayload.put("user_answer", answerArray);
            submitPayload.put("stats", stats);
            json.put("data", submitPayload);
            json.put("token", UserSession.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the current question's answer-time interval before the questions are synced.
        int currentItem = pager.getCurrentItem();
        YQQuestion question = questions.get(currentItem);
        question.setAnswerTime(TimeUtils.getInstance().getCurrentServerTime() - startTimeSeconds3 + question.getAnswerTime());
        startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();
        // The question list, with answers and times, is handed to MissionSession for the answer
        // sheet to read.
        MissionSession.getInstance().setQuestionsAndSync(this.questions);
        // These tasks are restarted by onActivityResult for results 3 and 4.
        elapsedTask.cancel();
        countdownTask.cancel();
        if (autoNextTask != null) {
            autoNextTask.cancel();
        }
        answerDraftStore.updateElapsedTime(homeworkId, elapsedSeconds + startTime);
        answerDraftStore.updateLimitTime(homeworkId, remainingTime);
        // Opens the sheet with request code 9; group, exam id and end time come from this
        // activity's own intent extras.
        openAnswerSheet(json.toString(), getIntent().getIntExtra("MOCK_GROUP_ID", 0), getIntent().getIntExtra("MOCK_EXAM_ID", 0), getIntent().getLongExtra("END_TIME", 0), System.currentTimeMillis() / 1000 - startTimeSeconds, titleName, isBought, getIntent().getStringExtra("INTENT_COURSE_NAME"), getUsedTime(false));
    }

    /**
     * Seconds used for submission: with the limit off it is startTime + elapsedSeconds; with a
     * 1800 s group limit and 600 s left it is 1200, or 1800 on timeout; without a limit
     * remainingTime already counts up.
     */
    private long getUsedTime(boolean isTimeOut) {
        long usedTime;
        if (homeworkMetadata.isTimeLimitClose()) {
            usedTime = startTime + elapsedSeconds;
        } else if (homeworkMetadata.isTimeLimit()) {
            if (isTimeOut)
                usedTime = homeworkMetadata.getQuestionGroupTimeLimit();
            else
                usedTime = homeworkMetadata.getQuestionGroupTimeLimit() - remainingTime;
        } else {
            usedTime = remainingTime;
        }
        return usedTime;
    }

    /**
     * Submit path after the group time runs out; lesson-personal attempts go to
     * submitLessonHomework instead.
     */
    private void submitHomework(long serverTime) {
        if (fromLessonPersonal) {
            submitLessonHomework(serverTime);
            return;
        }
        // Unanswered questions are marked as timed out before the list is sent.
        prepareForSubmit();
        Injection.provideLessonRepository().setObjectHomeworkSubmit(homeworkId, questions, serverTime, getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false), getUsedTime(true), new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework model) {
                model.setCourseName(getIntent().getStringExtra("INTENT_COURSE_NAME"));
                // On success the stored progress is cleared, so a later entry starts fresh.
                new HomeworkDao().deletePendingRecords(homeworkId);
                new HomeworkDao().updateElapsedTime(homeworkId, 0);
                new HomeworkDao().updateLimitTime(homeworkId, 0);
                openResultPage((System.currentTimeMillis() / 1000) - startTimeSeconds, model);
                // Removes saved subjective answers using the same type 3 that loadQuestions reads
                // with.
                for (int i = 0; i < questions.size(); i++)
                    subjectiveStore.deleteAnswer(questions.get(i).getId(), 3);
                EventPoster.getInstance().postHomework(model);
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQHomeworkExamExerciseTestActivity.this, error);
            }
        });
    }

    /**
     * Same flow as submitHomework but submits by scene id, key and plan detail id from
     * YQLessonPersonalUtil and posts no homework event.
     */
    private void submitLessonHomework(long serverTime) {
        prepareForSubmit();
        Injection.provideLessonRepository().submitByScene(YQLessonPersonalUtil.INSTANCE.getSceneId(), YQLessonPersonalUtil.INSTANCE.getSceneKey(), questions, serverTime, getUsedTime(true), YQLessonPersonalUtil.INSTANCE.getPlanDetailId(), new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework model) {
                model.setCourseName(getIntent().getStringExtra("INTENT_COURSE_NAME"));
                new HomeworkDao().deletePendingRecords(homeworkId);
                new HomeworkDao().updateElapsedTime(homeworkId, 0);
                new HomeworkDao().updateLimitTime(homeworkId, 0);
                openResultPage((System.currentTimeMillis() / 1000) - startTimeSeconds, model);
                for (int i = 0; i < questions.size(); i++)
                    subjectiveStore.deleteAnswer(questions.get(i).getId(), 3);
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQHomeworkExamExerciseTestActivity.this, error);
            }
        });
    }

    /**
     * Stops the per-question countdown and shows the new-topic panel; while it is visible
     * fetchFillingAnswer records an empty answer.
     */
    private void showNewTopicPanel() {
        if (countdownTask != null) countdownTask.cancel();
        newTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    /**
     * Adds the timeout dialog unless one with the tag already exists; its dismiss listener fetches
     * server time and submits the homework.
     */
    private void showTimeOutDialog() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        YQTimeOutDialog timeOutDialog = new YQTimeOutDialog();
        if (!timeOutDialog.isAdded() && manager.findFragmentByTag("timeOutDialog") == null) {
            transaction.add(timeOutDialog, "timeOutDialog");
        }
        if (timeOutDialog.getDialog() != null && timeOutDialog.getDialog().isShowing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
        timeOutDialog.setDismissListener(new YQTimeOutDialog.TimeOutListener() {
            @Override
            public void onTimeOut() {
                syncServerTime();
            }
        });
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a new task is made each time while the
     * Timer is reused; the first tick runs immediately.
     */
    private void startElapsedTimer() {
        if (elapsedTimer == null) elapsedTimer = new Timer();
        elapsedTask = new ElapsedTask();
        elapsedTimer.schedule(elapsedTask, 0, 1000);
    }

    /**
     * The question limit in seconds is converted to ms, e.g. 45 gives 45000, and 0 falls back to
     * 60000.
     */
    private void startCountdownTimer() {
        int limit = homeworkMetadata.getQuestionTimeLimit();
        questionTimeLimitMs = limit == 0 ? DEFAULT_TIME_LIMIT_MS : limit * 1000;
        if (countdownTimer == null) countdownTimer = new Timer();
        countdownTask = new CountdownTask();
        countdownTimer.schedule(countdownTask, 0, TIMER_STEP_MS);
    }

    /**
     * Cancels the tasks but keeps the Timer objects for later scheduling.
     */
    private void cancelAllTimers() {
        if (elapsedTask != null) elapsedTask.cancel();
        if (countdownTask != null) countdownTask.cancel();
        if (autoNextTask != null) autoNextTask.cancel();
    }

    /**
     * Shows the pause overlay, saves elapsed and remaining time, stops the elapsed clock, and
     * closes the current question's answer-time interval.
     */
    private void pauseExam() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        isPaused = true;
        hideCancelCountdown();
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
        if (answerDraftStore.hasPendingRecords(homeworkId)) {
            updateExitLabel();
        }

        answerDraftStore.updateElapsedTime(homeworkId, elapsedSeconds + startTime);
        answerDraftStore.updateLimitTime(homeworkId, remainingTime);

        elapsedTask.cancel();
        // The cancel-timer guide is shown once while the per-question timer is on, since
        // showCancelTimerGuide sets the preference.
        if (!timerDisabled && !LocalStore.getInstance().getBoolean2("PREFERENCE_CANCEL_COUNTDOWN", false)) {
            showCancelTimerGuide();
        } else {
            hideCancelTimerGuide();
        }
        long answerTime = TimeUtils.getInstance().getCurrentServerTime() - startTimeSeconds3 + currentQuestion.getAnswerTime();
        currentQuestion.setAnswerTime(answerTime);
        currentQuestion.getUser_answer().setElapsedTime((int) answerTime);
        startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();
    }

    /**
     * Only the elapsed clock is restarted; CountdownTask keeps running during a pause but skips
     * work while isPaused is true.
     */
    private void resumeExam() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        isPaused = false;
        startElapsedTimer();
        if (draftDialog == null && wasDraftShowing) {
            draftDialog = new YQDraftDialog(this);
            draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()), "DRAFT_TYPE_HOMEWORK" + homeworkId);
            draftDialog.showWithAnimation();
        }
    }

    /**
     * Clears every answer, stored record and doubt mark, restarts both clocks from zero and
     * rebuilds score stats.
     */
    private void resetExam() {
        for (YQQuestion question : questions) {
            question.setUserAnswer("");
            question.setUserScore(getString(R.string.decimal_format5));
            question.setCorrect(0);
            question.getUser_answer().setTimeout(0);
            question.setTimePassed(0);
            question.setHasDoubt(false);
        }
        questionTimePassed = 0;
        isPaused = false;
        cancelAllTimers();
        answerDraftStore.deletePendingRecords(homeworkId);
        answerDraftStore.updateElapsedTime(homeworkId, 0);
        QuestionDao.getInstance().removeExamDoubts(homeworkId);

        answerDraftStore.updateLimitTime(homeworkId,0);
        // isRestart true puts the full group limit (or 0 used) back on the clock instead of the
        // saved value.
        updateTimeLimitDisplay(true);
        submitPayload = new JSONObject();
        pagerAdapter.notifyDataSetChanged();
        // Scrolls to the first page, then sets currentQuestion to it.
        scrollToPage(0, true);
        currentQuestion = questions.get(0);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        initScoreStats();
        elapsedSeconds = 0;
        startElapsedTimer();
        startCountdownTimer();
    }

    /**
     * Shows or hides the group clock and sets remainingTime: in limited mode a saved 420 resumes
     * at 420 s left, while a saved 0 (or a restart) starts from the full group limit; the result
     * is written back.
     */
    private void updateTimeLimitDisplay(boolean isRestart) {
        if (homeworkMetadata.isTimeLimitClose()) {
            timeTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setVisibility(View.VISIBLE);
            int saved = answerDraftStore.getLimitTime(homeworkId);
            if (homeworkMetadata.isTimeLimit()) {
                if (isRestart)
                    remainingTime = homeworkMetadata.getQuestionGroupTimeLimit();
                else
                    remainingTime = saved == 0 ? homeworkMetadata.getQuestionGroupTimeLimit() : saved;
                timeTextView.setText(getString(R.string.time_limit_left, TextSpanUtils.getInstance().formatMinuteSecondChinese(remainingTime)));
            } else {
                if (isRestart) remainingTime = 0;
                else remainingTime = saved;
                timeTextView.setText(getString(R.string.time_used, TextSpanUtils.getInstance().formatMinuteSecondChinese(remainingTime)));
            }
        }
        answerDraftStore.updateLimitTime(homeworkId, remainingTime);

    }

    /**
     * Takes questions from the intent first and falls back to MissionSession; an empty or missing
     * list shows an error and finishes.
     */
    private void loadQuestions() {
        ArrayList<YQQuestion> list = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        if (list == null) list = MissionSession.getInstance().getRenderableQuestions();
        questions = list;
        if (questions == null || questions.isEmpty()) {
            showToastRes(R.string.unknown_error);
            finish();
            return;
        }
        subjectiveStore = new SubjectAnswerStore();
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion current = questions.get(i);
            // Doubt marks and saved subjective answers (type 3) are restored before views are
            // built.
            current.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(homeworkId,current.getId()));
            if (current.isSubjective()) {
                subjectiveStore.loadAnswerWithoutUpload(current.getId(), 3, current);
            }
        }
        init();
        // Both time marks start after init, so setup time is not credited to a question.
        startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();
        startTimeSeconds = System.currentTimeMillis() / 1000;

        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(pager.getCurrentItem())))
            showNewTopicPanel();
        else hideChallengePanel();
    }

    /**
     * Timers and answerDraftStore are created before setupViews, which reads the saved limit time
     * from the store.
     */
    private void init() {
        questionCount = questions.size();
        elapsedTimer = new Timer();
        countdownTimer = new Timer();
        autoNextTimer = new Timer();
        answerDraftStore = new HomeworkDao();
        setupViews();
        initScoreStats();
        startElapsedTimer();
        startCountdownTimer();
    }

    /**
     * Creates and registers the rotation observer and orientation controller, then applies the
     * current rotation setting.
     */
    public void initHelpers() {
        rotationObserver = new RotationLockObserver(this, new Handler());
        fullScreenController = new OrientationController(getApplicationContext(), this);
        rotationObserver.register();
        rotationObserver.setListener(this);
        updateOrientation();
    }

    /**
     * Leaves both helpers created but stopped and unregistered, so setupViews can hand them to the
     * adapter.
     */
    private void releaseHelpers() {
        initHelpers();
        fullScreenController.stop();
        rotationObserver.unregister();
    }

    /**
     * Also called after setContentView in toggleNightMode and applyFontScale, so it rebuilds the
     * adapter over the same question list.
     */
    private void setupViews() {
        handleToolBarSkin(findViewById(R.id.view_bar));
        releaseHelpers();
        VideoEvaluationCache.getInstance().clear();
        hideHandler = new Handler();
        newTopicLayout = findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = findViewById(R.id.btn_challenge_new_topic);
        findViewById(R.id.layout_pause_info).setOnTouchListener(blockTouchListener);
        doubtGifView = findViewById(R.id.doubt_sign_image);
        timeTextView = findViewById(R.id.text_time);
        cancelTimerTextView = findViewById(R.id.cancel_timer_task);
        timerProgressBar = findViewById(R.id.progress_timer);
        timerProgressBar.setMax(PROGRESS_MAX);

        showDoubtGuide();

        doubtSignView = findViewById(R.id.doubt_sign);
        pager = findViewById(R.id.pager_exam_exercise);

        loadAuditionCounts();

        pagerAdapter = new YQHomeworkExamExercisePagerTestAdapter(this, questions, homeworkMetadata, fullScreenController, rotationObserver, minFontSize, maxFontSize);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        ((TextView) findViewById(R.id.pause_level_name)).setText(titleName);
        toggleDoubtMark(false);
        // Not a restart, so the saved remaining time is restored.
        updateTimeLimitDisplay(false);
        timerCancelClicked = false;
        updateTimerButton();
        currentQuestion = questions.get(startIndex);
        if (startIndex > 0) {
            scrollToPage(startIndex, true);
            // A resumed question that is already answered or timed out starts with its bar hidden.
            if (currentQuestion.getUser_answer().isTimeout() || !TextUtils.isEmpty(currentQuestion.getUserAnswer()))
                timerProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Starts a sequential upload at index 0; each completion in PhotoSelectCallback moves to the
     * next item.
     */
    private void uploadSelectedImages(final List<LocalMedia> selectList) {
        showLoading();
        if (!selectList.isEmpty()) {
            uploadImageAt(0, selectList.get(0), selectList);
        }
    }

    /**
     * After the trigger fires, applies the saved font scale unless it is the 0.95 default, then
     * cancels the trigger.
     */
    private void setupFontListener() {
        final DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(0.25f);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTriggered() {
                float fontSize = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95f);
                if (fontSize == 0.95f) return;
                applyFontScale(true, String.valueOf(fontSize));
                trigger.cancel();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTrackParam("page_id", 19900);
        setContentView(R.layout.activity_homework_exam_exercise_test);
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        uiHandler = new MessageHandler(this);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        titleName = getIntent().getStringExtra("TITLE_NAME");
        isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        String examJson = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        startTime = getIntent().getLongExtra("START_TIME", 0);
        startIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        mockMakeUp = getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 0);
        fromHomeworkSheet = getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);
        homeworkEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        courseHomeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
        homeworkMetadata = getIntent().getParcelableExtra("INTENT_MATADATA");

        //判断本题有没购买
        hasPaidAmount = getIntent().getBooleanExtra("INTENT_EXISTENCE_PAID_AMOUNT", false);
        fromLessonPersonal = getIntent().getBooleanExtra("INTENT_FROM_LESSON_PERSONAL", false);
        examLogger = new VideoWatchTimer(this, 3);
        // For non-debug accounts the paid flag is treated as set.
        if (!isDebugAccount) hasPaidAmount = true;
        try {
            // An empty exam string leaves exam null, which submitExam handles by omitting scores.
            exam = TextUtils.isEmpty(examJson) ? null : YQGsonUtils.fromJson(new JSONObject(examJson), YQExam.class);
        } catch (JSONException e) {
            e.printStackTrace();
            showToastRes(R.string.unknown_error);
            finish();
        }
        loadQuestions();
        setupFontListener();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();
        ignoreStop = false;

        // With the new-topic panel visible, the button text is changed on return.
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            newTopicButton.setText(R.string.new_topic_update);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pager != null)
            updatePageIndicator(pager.getCurrentItem() + 1);
    }

    @Override
    public void onResume() {
        // Recomputes paid or VIP state for video playback, then shows the cover dialog if needed.
        super.onResume();
        applyPrivilegeState();
        showCoverDialogIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (draftDialog != null && draftDialog.isShowing()) {
            wasDraftShowing = true;
            draftDialog.saveAndDismiss();
            draftDialog.dismiss();
            draftDialog = null;
        } else {
            wasDraftShowing = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isFinishing() && !isNavigatingToResult && !ignoreStop) {
            pauseExam();
        }
        if (pagerAdapter != null) {
            pagerAdapter.recordVideoWatch();
        }
        if (pager != null && questions != null && !questions.isEmpty()) {
            int currentItem = pager.getCurrentItem();
            YQQuestion question = questions.get(currentItem);
            long answerTime = TimeUtils.getInstance().getCurrentServerTime() - startTimeSeconds3 + question.getAnswerTime();
            question.setAnswerTime(answerTime);
            question.getUser_answer().setElapsedTime((int) answerTime);
            startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pagerAdapter != null) {
                isLandscape = true;
                pagerAdapter.setFullScreen(true, false);
            }
        } else {
            if (pagerAdapter != null) {
                isLandscape = false;
                pagerAdapter.setFullScreen(false, false);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (pagerAdapter != null) {
            pagerAdapter.recordVideoWatch();
        }
        cancelAllTimers();
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideDoubtGifTask);
        }
        if (answerDraftStore != null) {
            if (!answerDraftStore.hasPendingRecords(homeworkId)) {
                answerDraftStore.updateLimitTime(homeworkId, 0);
            } else {
                answerDraftStore.updateLimitTime(homeworkId, remainingTime);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.unregisterVideoReceiver();
        }
        if (fullScreenController != null) {
            fullScreenController.stop();
            rotationObserver.unregister();
        }
        if (pagerAdapter != null) {
            pagerAdapter.pauseVideo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9) {
            isNavigatingToResult = false;
            if (data == null) {
                finish();
                return;
            }
            switch (resultCode) {
                case RESULT_CANCELED:
                    setResult(RESULT_CANCELED, data);
                    finish();
                    break;
                case 4:
                    isAnswerPending = false;
                    // The bar is shown when the timer is on and the current question is still
                    // open, and hidden when the timer is off, the question is answered or it timed
                    // out.
                    if (!timerDisabled && (TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isOriginJudge()) && !currentQuestion.getUser_answer().isTimeout()) {
                        timerProgressBar.setVisibility(View.VISIBLE);
                    } else if (timerDisabled || !TextUtils.isEmpty(currentQuestion.getUserAnswer()) || currentQuestion.getUser_answer().isTimeout()) {
                        timerProgressBar.setVisibility(View.GONE);
                    }
                    startElapsedTimer();
                    startCountdownTimer();
                    break;

                case 3:
                    isPageScrolling = false;
                    isAnswerPending = false;
                    int currentItem = data.getIntExtra("QUESTION_INDEX", -1);
                    if (pagerAdapter != null) {
                        pagerAdapter.resetPage(currentItem);
                        pagerAdapter.refreshPage(currentItem);
                        pagerAdapter.bindPage(currentItem);
                    }
                    // The default index of -1 fails this check, so no scroll happens.
                    if (currentItem >= 0 && currentItem < pagerAdapter.getCount()) {
                        scrollToPage(currentItem, false);
                        currentQuestion = questions.get(currentItem);
                        questionTimePassed = currentQuestion.getTimePassed();
                    }
                    if (!timerDisabled && (TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isOriginJudge()) && !currentQuestion.getUser_answer().isTimeout()) {
                        timerProgressBar.setVisibility(View.VISIBLE);
                    } else if (timerDisabled || !TextUtils.isEmpty(currentQuestion.getUserAnswer()) || currentQuestion.getUser_answer().isTimeout()) {
                        timerProgressBar.setVisibility(View.GONE);
                    }
                    long enterLeftTime = data.getLongExtra("ENTER_LEFT_TIME", 0);
                    elapsedSeconds += enterLeftTime;
                    startElapsedTimer();
                    startCountdownTimer();
                    if (QuestionSelector.getInstance().isPlainQuestion(questions.get(currentItem)))
                        showNewTopicPanel();
                    else hideChallengePanel();

                    break;

                default:
                    break;
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    uploadSelectedImages(PictureSelector.obtainMultipleResult(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void onBackPressed() {
        if (pagerAdapter != null && isLandscape) {
            pagerAdapter.setFullScreen(false, true);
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
    public void onPageSelected(int page) {
        try {
            if (pager == null || questions == null) return;
            if (page >= questions.size()) return;

            if (questions.get(page) == null) return;
            currentPosition = page;
            pagerAdapter.resetPage(page);
            pagerAdapter.refreshPage(page);
            updatePageIndicator(page + 1);
            isAnswerPending = false;
            toggleDoubtMark(false);
            pagerAdapter.recordVideoWatch();

            if (isPageScrolling) {
                YQQuestion question;
                if (isScrollingRight) {
                    // At the ends there is no neighbour on one side, so the fetch and time credit
                    // use another page: the previous page on the last page going right, page 1 on
                    // the first page, and the same page on the last page going left.
                    if (page == questions.size() - 1) {
                        fetchFillingAnswer(page - 1);
                        question = questions.get(page);
                    } else if (page == 0) {
                        fetchFillingAnswer(1);
                        question = questions.get(page);
                    } else {
                        fetchFillingAnswer(page - 1);
                        question = questions.get(page - 1);
                    }
                } else {
                    if (page == 0) {
                        fetchFillingAnswer(1);
                        question = questions.get(page);
                    } else if (page == questions.size() - 1) {
                        fetchFillingAnswer(page);
                        question = questions.get(page);
                    } else {
                        fetchFillingAnswer(page + 1);
                        question = questions.get(page + 1);
                    }
                }

                currentQuestion = questions.get(page);

                // A pending delayed auto-advance is cancelled once the user has moved to another
                // page.
                if (homeworkMetadata.isSkipDelayedOpen() && autoNextTask != null) {
                    autoNextTask.cancel();
                }

                // A plain-question page shows the new-topic panel and returns before the time
                // credit and bar update.
                if (QuestionSelector.getInstance().isPlainQuestion(questions.get(page))) {
                    showNewTopicPanel();
                    return;
                }
                hideChallengePanel();

                question.setAnswerTime(TimeUtils.getInstance().getCurrentServerTime() - startTimeSeconds3 + question.getAnswerTime());
                startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();

                // The bar hides for a timed-out question, or an answered one outside origin judge
                // mode; otherwise it is restored from the question's stored time.
                if ((currentQuestion.getUser_answer().isTimeout() || (!TextUtils.isEmpty(currentQuestion.getUserAnswer()) && !homeworkMetadata.isOriginJudge()))) {
                    timerProgressBar.setVisibility(View.GONE);
                } else {
                    if (!timerDisabled)
                        timerProgressBar.setVisibility(View.VISIBLE);
                    updateTimerProgress();
                }
            }

            // Orientation helpers are stopped and unregistered on every page change.
            if (fullScreenController != null) {
                fullScreenController.stop();
                rotationObserver.unregister();
            }

            if (pagerAdapter != null) {
                pagerAdapter.restorePlayer();
                pagerAdapter.bindPage(page);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset != 0)
            isScrollingRight = lastScrollOffset < positionOffsetPixels;
        lastScrollOffset = positionOffsetPixels;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isPageScrolling = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_pause:
                pauseExam();
                if (answerDraftStore.hasPendingRecords(homeworkId)) {
                    updateExitLabel();
                }
                break;
            case R.id.continue_challenge:
                resumeExam();
                break;
            case R.id.restart:
                YQConfirmDialog.newInstance().setContent(getString(R.string.are_you_sure_to_start_again)).setListener(new YQConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                        resetExam();
                        DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homeworkId);
                    }
                }).setMargin(30).setOutCancel(false).showDirect(getSupportFragmentManager());
                break;
            case R.id.night_mode:
                hideCancelTimerGuide();
                toggleNightMode(!isNightMode);
                break;
            case R.id.sheet:
                // checkFastClick filters repeated taps so the sheet opens once.
                if (checkFastClick()) return;
                submitExam();
                break;
            case R.id.font_adjust:
                hideCancelTimerGuide();
                // Devices whose id is in the configured list get the pinch tutorial instead of the
                // font size dialog.
                if ((AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceId())))
                    showPinchTutorialDialog();
                else
                    showFontSizeDialog();

                break;
            case R.id.doubt_sign:
                if (checkFastClick()) return;
                toggleDoubtMark(true);
                break;
            case R.id.exit:
                // With pending answers the user chooses whether to keep them; without any, drafts
                // are deleted and the activity finishes.
                if (answerDraftStore.hasPendingRecords(homeworkId)) {
                    updateExitLabel();
                    showSaveProgressDialog();
                } else {
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homeworkId);
                    finish();
                }
                break;
            case R.id.cancel_timer_task:
                timerCancelClicked = true;
                toggleCountdownMode();
                break;
            case R.id.draft_paper:
                if (draftDialog == null || !draftDialog.isShowing()) {
                    draftDialog = new YQDraftDialog(this);
                    draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()), "DRAFT_TYPE_HOMEWORK" + homeworkId);
                    draftDialog.showWithAnimation();
                }
                break;
            case R.id.btn_cancel_countdown:
                hideCancelCountdown();
                break;
            case R.id.btn_challenge_new_topic:
                checkAppUpgrade(this, true);
                break;
            default:
                break;
        }
    }

    /**
     * The preference has three states: 0 is unset and is seeded from the metadata flag (flag 0
     * stores 2 and disables the timer, otherwise it stores 1); 1 enables the timer and any other
     * value disables it.
     */
    private void updateTimerButton() {
        cancelTimerTextView.setVisibility(View.VISIBLE);
        int state = LocalStore.getInstance().getInt2("PREFERENCE_HAS_CLICK_CANCLE_TIMER", 0);
        if (state == 0) {
            LocalStore.getInstance().putInt("PREFERENCE_HAS_CLICK_CANCLE_TIMER", homeworkMetadata.getQuestionTimeLimitFlag() == 0 ? 2 : 1);
            timerDisabled = homeworkMetadata.getQuestionTimeLimitFlag() == 0;
        } else if (state == 1) {
            timerDisabled = false;
        } else {
            timerDisabled = true;
        }
        //handle ui
        if (timerDisabled) {
            cancelTimerTextView.setText(R.string.start_timer_task);
            timerProgressBar.setVisibility(View.GONE);
        } else {
            cancelTimerTextView.setText(R.string.cancel_timer_task);
            if (currentQuestion == null || TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
                timerProgressBar.setVisibility(View.VISIBLE);
            } else {
                // With the timer on and an answer present, the bar hides unless the cancel-timer
                // button was clicked in this setup.
                if (currentQuestion != null && !timerCancelClicked && (!TextUtils.isEmpty(currentQuestion.getUserAnswer()) || homeworkMetadata.isSingleAndExplainJudge())) {
                    timerProgressBar.setVisibility(View.GONE);
                } else {
                    timerProgressBar.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Needs a network connection; after confirmation it flips the stored timer state, deletes each
     * question's draft, and restarts the exam.
     */
    private void toggleCountdownMode() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        showAlertDialog(R.string.restart, timerDisabled ? getString(R.string.restart_challenge_by_open_timer) : getString(R.string.restart_challenge_by_cancel_timer), R.string.sure, R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
                        LocalStore.getInstance().putInt("PREFERENCE_HAS_CLICK_CANCLE_TIMER", timerDisabled ? 1 : 2);
                        timerDisabled = !timerDisabled;
                        for (YQQuestion question : questions) {
                            DraftRecordStore.getInstance().deleteDraft("DRAFT_TYPE_HOMEWORK" + homeworkId, String.valueOf(question.getId()));
                        }
                        updateTimerButton();
                        resetExam();
                    }
                }, null);
    }

    private void updatePageIndicator(int which) {
        try {
            setTitleString(which + "/" + questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the last question this opens the answer sheet; otherwise currentQuestion moves on and
     * MSG_NEXT_QUESTION is posted 100 ms later to do the scroll.
     */
    private void autoAdvanceQuestion(int index, boolean isClickTo) {
        ignoreStop = false;
        if (index == questionCount - 1) {
            submitExam();
        } else {
            currentQuestion = questions.get(index + 1);
            Message message = Message.obtain();
            message.what = MSG_NEXT_QUESTION;
            message.arg1 = index + 1;
            message.obj = isClickTo;
            uiHandler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * Asks the adapter for the page's fill-in answer JSON; when the new-topic panel is visible an
     * empty answer is recorded instead and the page is not asked.
     */
    private void fetchFillingAnswer(final int index) {
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            recordAnswer("", 0, index);
            return;
        }
        try {
            pagerAdapter.requestAnswer(index, new YQPagerAdapterError.AnswerCallback() {
                @Override
                public void onAnswer(String answerJson) {
                    if (answerJson == null) return;
                    YQGapFilling gapFilling = new YQGapFilling();
                    try {
                        // The JSON arrives quoted and escaped, so outer quotes and every backslash
                        // are removed before parsing.
                        gapFilling = YQGsonUtils.fromJson(stripQuotes(answerJson).replace("\\", ""), YQGapFilling.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (gapFilling != null) {
                        // The page's correct value is shifted by one before storing, as in
                        // onJsPrompt, so a page value of 0 is stored as 1.
                        recordAnswer(YQGsonUtils.toJson(gapFilling.getAnswer()), gapFilling.getCorrect() + 1, index);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Drops the first and last character when the value starts with a quote, e.g. "\"{}\"" becomes
     * "{}"; other values are returned unchanged.
     */
    private String stripQuotes(String value) {
        return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }

    /**
     * With auto-rotate available, the controller and observer start and any portrait lock is
     * released; otherwise the screen orientation is set to no-sensor and both helpers stop.
     */
    public void updateOrientation() {
        if (fullScreenController == null || rotationObserver == null) return;
        if (!isAutoRotateOff()) {
            fullScreenController.start2(this);
            rotationObserver.register();
            if (rotationObserver.isPortraitLock()) {
                rotationObserver.setPortraitLock(false);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            fullScreenController.stop();
            rotationObserver.unregister();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {

    }

    /**
     * Sends parse feedback, with feedbackType 2 sent as true; on failure the feedback is saved in
     * QuestionDatabase.
     */
    public void reportParseFeedback(final int questionId, final int feedbackType, final int parseVersion, int version) {
        Injection.provideMapFunctionRepository().questionParseFeedback(questionId, feedbackType == 2, parseVersion, version, new YQResponseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionFeed(questionId, feedbackType, parseVersion);
            }
        });
    }

    @Override
    public void onRotationChanged() {
        updateOrientation();
    }

    /**
     * Sends a parse exposure event; on failure it is saved in QuestionDatabase.
     */
    public void reportParseExposure(final int questionId, final int parseVersion, final int isGeneral) {
        Injection.provideMapFunctionRepository().parseFeedbackExposure(questionId, parseVersion, isGeneral, new YQResponseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionExposure(questionId, parseVersion, isGeneral);
            }
        });
    }

    /**
     * Main answer path, used by the web page (isClickTo true) and by CountdownTask on timeout
     * (false): credits time, scores with applyScoringObjective, saves the record, then refreshes
     * the page and moves on.
     */
    public void submitAnswer(final String userAnswer, final int isCorrect, final boolean isClickTo) {
        PushTagManager.getInstance().onAnswerCommitted();
        int currentItem = pager.getCurrentItem();
        YQQuestion question = questions.get(currentItem);
        long answerTime = TimeUtils.getInstance().getCurrentServerTime() - startTimeSeconds3 + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        question.getUser_answer().setElapsedTime((int) answerTime);
        startTimeSeconds3 = TimeUtils.getInstance().getCurrentServerTime();

        questionAnswers.put(String.valueOf(question.getId()), AnswerTracker.getInstance().applyScoringObjective(question, isCorrect, startTimeSeconds3, userAnswer, categoryScores, questionAnswers));
        saveAnswerState(question, userAnswer, isCorrect, answerTime, TextUtils.isEmpty(userAnswer) ? 1 : 0);

        pagerAdapter.bindPage(currentItem);
        // An empty answer refreshes the page and advances unless in single-and-explain mode.
        if (TextUtils.isEmpty(userAnswer)) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter.resetPage(currentItem);
            pagerAdapter.refreshPage(currentItem);
            if (!homeworkMetadata.isSingleAndExplainJudge())
                autoAdvanceQuestion(currentItem, isClickTo);
        } else {
            timerProgressBar.setVisibility(View.GONE);
            // In skip-delayed mode a non-empty answer advances after 2 s through AutoNextTask;
            // otherwise it advances immediately unless in single-and-explain mode.
            if (homeworkMetadata.isSkipDelayedOpen()) {
                scheduleAutoNext(currentItem);
            } else if (!homeworkMetadata.isSingleAndExplainJudge()) {
                autoAdvanceQuestion(currentItem, isClickTo);
            }
        }

        hasAnswered = true;
        answerDraftStore.updateElapsedTime(homeworkId, elapsedSeconds + startTime);
    }

    /**
     * Creates a new AutoNextTask for each answer; the Timer is recreated only if missing.
     */
    private void scheduleAutoNext(int index) {
        if (autoNextTimer == null) {
            autoNextTimer = new Timer();
        }
        autoNextTask = new AutoNextTask(index);
        autoNextTimer.schedule(autoNextTask, 2000);
    }


    /**
     * Indexes at or past the question count are ignored; smoothScroll picks the animated
     * setCurrentItem.
     */
    private void scrollToPage(int page, boolean smoothScroll) {
        if (pager == null || questions == null || page >= questions.size()) return;
        if (smoothScroll) pager.setCurrentItem(page);
        else pager.setCurrentItem(page, false);
    }

    /**
     * A 4-character label is shown as is; a longer one has characters 4 to the end drawn smaller
     * in the theme color, e.g. length 8 styles indices 4 to 7.
     */
    public void updateExitLabel() {
        String exitLabel = getString(R.string.exit_practice_save);
        if (exitLabel.length() == 4) {
            ((TextView) findViewById(R.id.exit)).setText(exitLabel);
        } else {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
            ((TextView) findViewById(R.id.exit)).setText(TextSpanUtils.getInstance().applyColorAndSmallSize(this, exitLabel, 4, exitLabel.length(), typedValue));
        }
    }

    /**
     * Switches the theme, rebuilds the layout and views, refreshes the current page and its
     * neighbours, returns to the same page, then pauses.
     */
    public void toggleNightMode(boolean isNight) {
        int currentItem = pager.getCurrentItem();
        super.setNightMode(isNight);
        AppStateUtils.getInstance().setNightModeSwitched(true);
        AppSettings.getInstance().setNightMode(isNightMode);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
        LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
        setContentView(R.layout.activity_homework_exam_exercise_test);
        setupViews();
        pagerAdapter.resetPage(currentItem);
        pagerAdapter.refreshPage(currentItem);
        pagerAdapter.refreshPage(currentItem - 1);
        pagerAdapter.refreshPage(currentItem + 1);
        pagerAdapter.bindPage(currentItem);
        scrollToPage(currentItem, true);
        updatePageIndicator(currentItem + 1);
        pauseExam();
    }

    /**
     * Submits with the fetched server time, or with the local server-time estimate if the request
     * fails.
     */
    private void syncServerTime() {
        showLoading();
        Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
            @Override
            public void onSuccess(Long model) {
                submitHomework(model);
            }

            @Override
            public void onFailure(ApiError error) {
                submitHomework(TimeUtils.getInstance().getCurrentServerTime());
            }
        });
    }

    /**
     * IS_ANSWER_FINISHED is false in origin judge or not-set mode; the result arrives in
     * onActivityResult under request code 9.
     */
    private void openAnswerSheet(String answerJson, int groupId, int examId, long phase, long answerTime, String name, boolean isBought, String courseName, long useTime) {
        ARouter.getInstance().build("/explain/variety_answer_sheet").withInt("FROM_TYPE", 14).withBoolean("IS_ANSWER_FINISHED", !(homeworkMetadata.isOriginJudge() || homeworkMetadata.isNotSet())).withString("INTENT_EXAM_SUBMIT", answerJson).withInt("MISSION_ID", 0).withString("INTENT_EXTRA_STRING", "").withInt("MOCK_GROUP_ID", groupId).withInt("MOCK_EXAM_ID", examId).withInt("INTENT_MOCK_MAKE_UP", mockMakeUp).withInt("UNANSWERED_COUNT", questionCount).withLong("END_TIME", phase).withLong("ANSWER_LENGTH", answerTime).withString("TITLE_NAME", name).withInt("HOMEWORK_ID", homeworkId).withBoolean("INTENT_IS_BOUGHT", isBought).withBoolean("INTENT_HOMEWORK_DOING", true).withString("INTENT_COURSE_NAME", courseName).withBoolean("INTENT_ISFROM_HOMERESULT", true).withLong("INTENT_USE_TIME", useTime).withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeworkSheet).withString("COURSE_HOME_WORK_END_TIME", homeworkEndTime).withInt("COURSE_HOME_WORK_TYPE", courseHomeworkType).withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal).navigation(this, 9);
        isNavigatingToResult = true;
    }

    /**
     * The homework is also stored in MissionSession before the result page opens, and this
     * activity then finishes.
     */
    private void openResultPage(long answerTime, YQHomework homework) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HOMEWORK_DETAIL", homework);
        MissionSession.getInstance().setHomework(homework);
        ARouter.getInstance().build("/homework/object_result").with(bundle).withInt("FROM_TYPE", 14).withLong("ANSWER_LENTH", answerTime).withBoolean("INTENT_FROM_FORWORD", true).withBoolean("INTENT_IS_BOUGHT", getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false)).withString("COURSE_HOME_WORK_END_TIME", homeworkEndTime).withInt("COURSE_HOME_WORK_TYPE", courseHomeworkType).withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal).navigation();
        finish();
    }

    /**
     * Hides the pause overlay and shows the size dialog; each choice is saved and applied at once,
     * and confirming resumes the exam.
     */
    public void showFontSizeDialog() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        YQChangeTextSizeDialog dialog = new YQChangeTextSizeDialog();
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "changeTextSizeDialog");
        transaction.commitAllowingStateLoss();
        dialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTextSizeSelected(final float way) {
                AppStateUtils.getInstance().setHasSetSize(false);
                LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", way);
                YQHomeworkExamExerciseTestActivity.this.applyFontScale(true, String.valueOf(way));
            }

            @Override
            public void onConfirmed() {
                resumeExam();
            }
        });
    }

    /**
     * Keeping progress finishes with the pending rows intact, so finish stores the remaining time;
     * not keeping it clears records, doubts, drafts and in-memory answers first.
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
                answerDraftStore.deletePendingRecords(homeworkId);
                answerDraftStore.updateElapsedTime(homeworkId, 0);
                answerDraftStore.updateLimitTime(homeworkId, 0);
                QuestionDao.getInstance().removeExamDoubts(homeworkId);
                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homeworkId);
                for (YQQuestion question : questions) {
                    question.setUserAnswer("");
                    question.setUserScore(getString(R.string.decimal_format5));
                    question.setCorrect(0);
                    question.getUser_answer().setTimeout(0);
                    question.getUser_answer().setElapsedTime(0);
                    question.setTimePassed(0);
                    question.setHasDoubt(false);
                }
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * On the first resume: paidState 0 if paid, 1 for an unpaid non-debug account, 2 for an unpaid
     * VIP; only an unpaid debug account without VIP fetches VIP goods. On later resumes a valid
     * VIP switches to state 2.
     */
    private void applyPrivilegeState() {
        boolean hasValidVip = MissionSession.getInstance().hasValidVip();
        if (firstResume) {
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
            if (hasValidVip) {
                if (!hasPaidAmount) {
                    paidState = 2;
                }
                hasPaidAmount = true;
            }
            if (!hasPaidAmount) {
                loadVipGoods();
            } else if (pagerAdapter != null) {
                pagerAdapter.updateVideoPlayState(true, "", hasValidVip, paidState, pager.getCurrentItem());
            }
            firstResume = false;
        } else if (hasValidVip) {
            if (pagerAdapter != null) {
                paidState = 2;
                pagerAdapter.updateVideoPlayState(true, "", true, 2, pager.getCurrentItem());
            }
        }
    }

    /**
     * Returns early when paid or no VIP detail exists; the first goods item of type 2 gives the
     * gift text, and an empty list updates the adapter with the current text.
     */
    private void loadVipGoods() {
        if (hasPaidAmount) return;

        VipDetailBean vipDetailBean = MissionSession.getInstance().getUserVip();
        if (vipDetailBean == null) return;

        Injection.providePrivilegeRepository().getVipGoods(vipDetailBean.getId(), new YQICourseCallback<YQVipGoodsModel>() {
            @Override
            public void onSuccess(YQVipGoodsModel model) {
                if (model == null || model.getVipGoods() == null || model.getVipGoods().isEmpty()) {
                    if (pagerAdapter != null) {
                        pagerAdapter.updateVideoPlayState(hasPaidAmount, vipGiftText, false, paidState, pager.getCurrentItem());
                    }
                    return;
                }
                for (YQVipGoodsModel.VipGoods vipGoods : model.getVipGoods()) {
                    if (vipGoods.getType() != 2) continue;
                    vipGiftText = buildGiftText(vipGoods);
                    if (pagerAdapter != null) {
                        pagerAdapter.updateVideoPlayState(hasPaidAmount, vipGiftText, false, paidState, pager.getCurrentItem());
                    }
                    return;
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * The unit is chosen by lengthType: 0 gives one unit, any other value the other.
     */
    private String buildGiftText(YQVipGoodsModel.VipGoods item) {
        int duration = item.getLength();
        String tag = (item.getLengthType() == 0) ? "天" : "月";
        return "赠送" + duration + tag;
    }

    /**
     * Visitors are intercepted with code 1006 before the share dialog.
     */
    public void shareComment(final YQCommentShareBean commentShareBean) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 1006);
            return;
        }
        showCommentsShareDialog(knowledgeTitle(), commentShareBean, (isSuccess, channel, channelType, type) -> {
        }, () -> {
        });
    }

    /**
     * Visitors are intercepted with code 997 before the parse card dialog.
     */
    public void showParseCard(final YQQuestion question) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997);
            return;
        }
        showGenerateParseCardDialog(question, new YQGenerateParseCardDialog.ShareListener() {
            @Override
            public void onShare(boolean isSuccess, String platformName, int shareType, int index) {
            }
        }, new YQGenerateParseCardDialog.DismissListener() {
            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * The prompt hook serves as the page bridge: message "image" opens the URL in defaultValue's
     * JSON, and any other message is an answer; the prompt is cancelled and true returned so no
     * prompt dialog shows.
     */
    public WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to the app logo when WebView has no default video poster.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                try {
                    final JSONObject data = new JSONObject(defaultValue);

                    if ("image".equals(message)) {
                        String imgUrl = data.optString("url");
                        openQuestionImage("YQExamExerciseActivity", imgUrl);
                        result.cancel();
                    } else {
                        // The pending flag is set before submitting so CountdownTask stops at
                        // once.
                        isAnswerPending = true;
                        String answerJson = data.optString("answer");
                        int correct = data.optInt("correct");
                        submitAnswer(answerJson, correct + 1, true);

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
     * Reports true when auto-rotate is not on and the observer holds a portrait lock, and also
     * when the setting cannot be read.
     */
    public boolean isAutoRotateOff() {
        try {
            // 1: on, 0: off
            int mode = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);

            if (mode != 1 && rotationObserver.isPortraitLock()) {
                return true;
            } else {
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Title for the share dialog, built from the exam title.
     */
    public String knowledgeTitle() {
        return getString(R.string.knowledge_name, titleName);
    }

    public void uploadImageAt(final int imageIndex, LocalMedia localMedia, final List<LocalMedia> selectList) {
        // Items whose uploaded path already contains the subjective prefix are skipped, and the
        // next item is tried. Past the last item the page gets the list, as after an upload.
        if (!TextUtils.isEmpty(localMedia.getCompressPath()) &&
                (TextUtils.isEmpty(localMedia.getCompressPath()) || localMedia.getCompressPath().contains("map/subjective/"))) {
            int position = imageIndex + 1;
            if (position < selectList.size()) {
                uploadImageAt(position, selectList.get(position), selectList);
            } else {
                pagerAdapter.updateImages(pager.getCurrentItem(), selectList);
                hideLoading();
            }
        } else {
            // Uploads to the "map/subjective/" prefix for the current page's question, using the
            // compressed path or, if empty, the Android Q path.
            OssUploader2.getInstance().uploadImage(imageIndex, localMedia, questions.get(pager.getCurrentItem()).getId(), TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getAndroidQToPath() : localMedia.getCompressPath(), "map/subjective/", new com.zalravia.lessonlist.homework.PhotoSelectCallback(this, selectList));
        }
    }

    /**
     * Continues the sequential upload; it holds the activity weakly and stops when the activity is
     * gone or finishing.
     */
    private static class PhotoSelectCallback extends FileUploadCallback {

        private WeakReference<YQHomeworkExamExerciseTestActivity> fragmentWeakReference;
        private List<LocalMedia> selectList;

        PhotoSelectCallback(YQHomeworkExamExerciseTestActivity fragment, List<LocalMedia> selectList) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
            this.selectList = selectList;
        }

        @Override
        public boolean onCancel() {
            return false;
        }

        @Override
        public boolean onSuccess(int selectedIndex, LocalMedia media, String url, String extra) {
            YQHomeworkExamExerciseTestActivity activity = fragmentWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                // The uploaded URL replaces the compressed path, so uploadImageAt skips this item
                // on a later pass.
                media.setCompressPath(url);
                if (selectedIndex == selectList.size() - 1) {
                    activity.hideLoading();
                } else {
                    activity.uploadImageAt(selectedIndex + 1, selectList.get(selectedIndex + 1), selectList);
                }
            }
            return false;
        }

        @Override
        public boolean onFailure(int selectedIndex, LocalMedia media, ApiError error) {
            YQHomeworkExamExerciseTestActivity activity = fragmentWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                media.setCompressPath(media.getCompressPath());
                // After the last index the loading view is hidden; otherwise the next item is
                // uploaded, on failure as on success.
                if (selectedIndex == selectList.size() - 1) {
                    activity.hideLoading();
                } else {
                    activity.uploadImageAt(selectedIndex + 1, selectList.get(selectedIndex + 1), selectList);
                }
            }
            return false;
        }

        @Override
        public void onProgressChanged(float percent) {

        }
    }

    /**
     * Shows the doubt-mark animation only once, hides it 3000 ms later, and finish removes the
     * pending hide.
     */
    private void showDoubtGuide() {
        if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_DOUBT_SIGN", false)) {
            doubtGifView.setVisibility(View.VISIBLE);
            GifDrawable gifDrawable = (GifDrawable) doubtGifView.getDrawable();
            gifDrawable.start();
            hideHandler.postDelayed(hideDoubtGifTask, 3000);
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", true);
        }
    }

    /**
     * Refreshes both neighbour pages; an index of -1 on the first page is left to the adapter,
     * with exceptions caught.
     */
    @Override
    public void onFontSizeChanged() {
        try {
            pagerAdapter.refreshPage(pager.getCurrentItem() - 1);
            pagerAdapter.refreshPage(pager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideChallengePanel() {
        newTopicLayout.setVisibility(View.GONE);
    }

    public void loadAuditionCounts() {
        minFontSize = VideoAuditionDao.getInstance().countAuditions();
        maxFontSize = VideoAuditionDao.getInstance().getVariable() + 1;
    }


    /**
     * Sets the preference so pauseExam shows the guide only once.
     */
    public void showCancelTimerGuide() {
        findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_CANCEL_COUNTDOWN", true);
    }

    public void hideCancelTimerGuide() {
        findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.GONE);
    }

    /**
     * Shows the cancel-countdown hint once and hides it when the trigger set to 10 fires.
     */
    public void showCancelCountdown() {
        findViewById(R.id.ll_cancel_countdown).setVisibility(View.VISIBLE);
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", true);
        final DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(10);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                trigger.cancel();
                hideCancelCountdown();
            }
        });
    }

    public Runnable hideDoubtGifTask = new Runnable() {
        @Override
        public void run() {
            doubtGifView.setVisibility(View.GONE);
        }
    };

    /**
     * Consumes every touch on the pause overlay so the pager underneath cannot be used while
     * paused.
     */
    private View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * An empty key gives scale 1, otherwise the parsed float, e.g. "1.15"; the configuration
     * updates even when the adapter is null, but the layout rebuild needs needReview and an
     * adapter.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyFontScale(boolean needReview, String spKey) {
        Configuration config = getResources().getConfiguration();
        config.fontScale = TextUtils.isEmpty(spKey) ? 1 : Float.valueOf(spKey);

        // 更新Configuration
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        if (needReview) {
            if (pagerAdapter == null) return;
            int currentItem = pager.getCurrentItem();
            setContentView(R.layout.activity_homework_exam_exercise_test);
            setupViews();
            pagerAdapter.resetPage(currentItem);
            pagerAdapter.refreshPage(currentItem);
            pagerAdapter.refreshPage(currentItem - 1);
            pagerAdapter.refreshPage(currentItem + 1);

            scrollToPage(currentItem, true);
            updatePageIndicator(currentItem + 1);
        }
    }

    /**
     * Builds one category entry per category and a fresh answer map; each question's score is
     * added to its category total after the running total is rounded, so scores "2" and "3" in one
     * category give 5.
     */
    private void initScoreStats() {
        try {
            questionAnswers = new LinkedHashMap<>();
            categoryScores = new LinkedHashMap<>();
            LinkedHashMap<String, JSONObject> knowledgeScores = new LinkedHashMap<>();

            for (int i = 0; i < questions.size(); i++) {
                YQQuestion question = questions.get(i);
                JSONObject categoryScore = new JSONObject();
                if (!categoryScores.containsKey(question.getCategory())) {
                    categoryScore.put("myScore", 0d);
                    categoryScore.put("totalScore", 0d);
                    categoryScore.put("type", question.getCategory());
                    categoryScore.put("subjective", question.isSubjective());
                    categoryScores.put(question.getCategory(), categoryScore);
                }

                if (!TextUtils.isEmpty(question.getKnowledge()) && !knowledgeScores.containsKey(question.getKnowledge())) {
                    JSONObject knowledgeScore = new JSONObject();
                    knowledgeScore.put("score", 0);
                    knowledgeScore.put("type", question.getKnowledge());
                    knowledgeScores.put(question.getKnowledge(), categoryScore);
                }

                double currentScore = categoryScores.get(question.getCategory()).optDouble("totalScore");
                NumberFormat numberFormat = new DecimalFormat(getString(R.string.decimal_format2));
                double score = Double.parseDouble(numberFormat.format(currentScore));
                categoryScores.get(question.getCategory()).put("totalScore", score + Double.parseDouble(question.getScore()));

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks every unanswered question as timed out with an empty answer and counts doubt marks.
     */
    private void prepareForSubmit() {
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            if (question.isHasDoubt()) doubtCount++;
            if (TextUtils.isEmpty(question.getUserAnswer())) {
                question.getUser_answer().setTimeout(1);
                question.setUserAnswer("");
            }

        }
    }

    /**
     * Package-level access to the pager adapter and pager for other classes.
     */
    static YQHomeworkExamExercisePagerTestAdapter getPagerAdapter(YQHomeworkExamExerciseTestActivity activity) {
        return activity.pagerAdapter;
    }

    static ViewPager getPager(YQHomeworkExamExerciseTestActivity activity) {
        return activity.pager;
    }
}
