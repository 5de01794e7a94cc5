/*
 * Drives a challenge screen's header: the rank text, a question-progress track with three
 * milestones at 60%, 80% and 100%, a timer progress bar, and a clock that counts down for time
 * limit 3 and otherwise counts up. Construction stores the level metadata, builds the simple or
 * the group title bar from the judge dimension, and starts a java.util.Timer. Each second its
 * CountdownTask posts a tick to CountdownHandler, which changes remainingTime and writes the clock
 * text on the handler's thread. The paused, break and new-topic flags gate both the task and the
 * handler. measureLayout must run after layout so that milestone and track positions use real
 * widths.
 */
package app.challenge.pager;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.map.YQChallengeActivity;

import app.util.AppSettings;
import app.util.DelayedTrigger;
import app.util.PreferenceStore;
import app.util.TextSpanUtils;
import app.util.TimeUtils;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * As the listener of the countdown field, onTriggered stops the countdown GIFs once the trigger
 * restarted in the time-limit-3 setup fires.
 */
public class ChallengeProgressView implements DelayedTrigger.TriggerListener {
    /**
     * Time limit 1 has no clock, 2 shows a clock counting up, and 3 counts down and ends in the
     * timeout dialog.
     */
    private static final int TIME_LIMIT_1 = 1;
    private static final int TIME_LIMIT_2 = 2;
    private static final int TIME_LIMIT_3 = 3;
    /**
     * Judge dimension 3 uses the group title bar and skips all milestone and track work; 1 and 2
     * share the simple title bar.
     */
    private static final int JUDGE_DIMENSION_1 = 1;
    private static final int JUDGE_DIMENSION_3 = 3;
    private static final int JUDGE_DIMENSION_2 = 2;
    private static final int PROGRESS_MAX = 2000; // 100%

    /**
     * The only message code CountdownHandler acts on.
     */
    private static final int MESSAGE_TICK = 1;
    //view.
    private View rootView;
    private View progressStage;
    private ProgressBar timerProgressBar;
    /**
     * progressOffset is the width change and progressStageWidth the start width for the current
     * updateProgress call; progressUpdateListener reads both on every frame.
     */
    private int progressOffset = 0;
    private int progressStageWidth = 0;
    private TextView currentText;
    private TextView progressLeftQuestionText;
    private TextView leftQuestionText;
    private TextView progressLeftTimeText;
    private TextView leftTimeText;
    private GifImageView countDownIcon;

    private GifDrawable groupCountDownAnimation;
    private GifDrawable simpleCountDownAnimation;

    /**
     * Three entries each, matched by index to the 60%, 80% and 100% slots; they are null until
     * setupSimpleLayout runs, which is why the methods that index them return early for judge
     * dimension 3.
     */
    private ArrayList<ImageView> milestoneImages;
    private ArrayList<TextView> milestoneTexts;
    /**
     * These widths come from measureLayout and stay 0 until it runs, so milestones and the
     * current-count label sit at the left edge until then.
     */
    private int milestoneWidth = 0;
    private int progressBgWidth;
    private int currentTextWidth = 0;
    private int progressTranslationRange;
    /**
     * True when a user choice is stored under PREFERENCE_CHALLENGE_CANCEL_TIMER; then the
     * AppSettings value read in initViews stands, otherwise setupCancelTimer derives
     * isTimerCancelled from the level.
     */
    private boolean cancelTimerPreference;
    private boolean isTimerCancelled;
    private TextView cancelTimerButton;
    /**
     * Scratch value reused by updateProgress for every theme lookup; its content is only
     * meaningful right after each resolveAttribute call.
     */
    private TypedValue themeValue;
    @SuppressWarnings("FieldCanBeLocal")
    private YQChallengeActivity activity;

    private int totalQuestionCount;
    /**
     * One-based rank shown in the rank text, recomputed by updateRank.
     */
    private int currentRank = 1;
    /**
     * Last timer progress on the 0..PROGRESS_MAX scale, reapplied by refreshLayout whenever the
     * layout is rebuilt.
     */
    private int progress;
    private boolean isBatch;

    // state.
    private boolean isPaused = true;
    /**
     * isPaused starts true, so ticks do nothing until setPaused(false). If any of isPaused,
     * isInBreak or isNewTopic is true, a tick is skipped in both CountdownTask and
     * CountdownHandler, so the clock freezes rather than catching up later.
     */
    private boolean isInBreak;
    private boolean isNewTopic = false;

    // countdown.
    private YQLevelMetaData levelMetaData;
    /**
     * Seconds on the clock: it counts down for time limit 3 and up otherwise. resetCountdown sets
     * -1 for time limit 2 so the first tick lands on 0; every text written outside the handler
     * clamps negatives to 0.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int remainingTime;
    /**
     * Created lazily by getOrCreateTimer and dropped by cancelTimer; a cancelled java.util.Timer
     * cannot schedule again, so every restart needs a new instance.
     */
    private Timer timer;
    @SuppressWarnings("FieldCanBeLocal")
    private CountdownTask timerTask;

    /**
     * Receives MESSAGE_TICK from the Timer thread so that view updates run on the Looper thread
     * the handler was created on, the constructor's thread.
     */
    private CountdownHandler timerHandler;

    // animator.
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        // The animator's own int value is ignored; only its fraction from 0 to 1 matters. With
        // start width 100 and offset 208, fraction 0.5 sets width 100 + 104 = 204, and fraction 1
        // lands on the target 308.
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            View view = rootView.findViewById(R.id.progress_stage);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int offset = (int) (progressOffset * valueAnimator.getAnimatedFraction());
            params.width = progressStageWidth + offset;
            progressStage.setLayoutParams(params);
        }
    };
    /**
     * Shared trigger whose listener is this view; the time-limit-3 setup and resetCountdown
     * restart it with 3f, and when it fires onTriggered stops both countdown GIFs.
     */
    private DelayedTrigger countdown;

    // methods.
    public ChallengeProgressView(YQChallengeActivity activity, View rootView, int questionCount,
                                 YQLevelMetaData data, boolean isRandomChallenge) {
        // remainingTime starts at the group time limit. The handler and the trigger must exist
        // before initViews, because the time-limit-3 setup restarts the trigger, and
        // startCountdown then schedules the first tick.
        this.activity = activity;
        this.rootView = rootView;
        this.totalQuestionCount = questionCount;
        this.levelMetaData = data;
        this.isBatch = isRandomChallenge;
        this.remainingTime = data.getQuestionGroupTimeLimit();

        timerHandler = new CountdownHandler(this);
        countdown = new DelayedTrigger();
        countdown.setListener(this);

        initViews();
        startCountdown();
    }


    /**
     * Builds the simple title bar: rank text, milestone views, clock text, and the clock and GIF
     * visibility for each time limit. Milestone positions are set later in measureLayout.
     */
    private void setupSimpleLayout() {
        rootView.findViewById(R.id.question_simple_title_bar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.question_group_title_bar).setVisibility(View.GONE);

        TypedValue value = new TypedValue();
        activity.getTheme()
                .resolveAttribute(R.attr.color_222222_e0e0e0, value, true);
        // Bolds, colors and scales by 1.6 the first characters of the rank string, as many as
        // currentRank has digits, for example two for rank 12.
        Spanned spanned = TextSpanUtils.getInstance()
                .applyBoldColorSize(activity,
                        activity.getString(R.string.rank_correct, currentRank, totalQuestionCount),
                        0, String.valueOf(currentRank).length(),
                        1.6f, value);

        // set progress text.
        progressLeftQuestionText.setText(spanned);

        // setup milestones.
        milestoneImages = new ArrayList<>();
        milestoneTexts = new ArrayList<>();
        int[] milestoneImageResources = {R.id.milestone1, R.id.milestone2, R.id.milestone3};
        int[] milestoneTextResources = {R.id.text_milestone1, R.id.text_milestone2, R.id.text_milestone3};
        for (int i = 0; i < 3; i++) {
            milestoneImages.add((ImageView) rootView.findViewById(milestoneImageResources[i]));
            milestoneTexts.add((TextView) rootView.findViewById(milestoneTextResources[i]));
        }
        // Random challenges start every milestone on the small yes icon; updateProgress switches
        // each one to the pass icon once it is reached.
        if (isBatch) {
            for (ImageView imageView : milestoneImages) {
                activity.getTheme()
                        .resolveAttribute(R.attr.com_act_challenge_small_yes_icon, value, true);
                imageView.setImageResource(value.resourceId);
            }
        }

        View layoutLeftTime = rootView.findViewById(R.id.progress_layout_left_time);
        progressLeftTimeText = (TextView) rootView.findViewById(R.id.progress_text_left_time);
        GifImageView progressImageView = (GifImageView) rootView.findViewById(R.id.progress_icon_count_down);

        // set time text.
        String timeString = TimeUtils.getInstance().formatMinuteSecond(Math.max(remainingTime, 0));
        progressLeftTimeText.setText(timeString);

        switch (levelMetaData.getTimeLimit()) { // 时间限制的可见性与背景
            case TIME_LIMIT_1:
                layoutLeftTime.setBackground(null);
                layoutLeftTime.setVisibility(View.GONE);
                break;
            case TIME_LIMIT_2:
                layoutLeftTime.setVisibility(View.VISIBLE);
                progressImageView.setVisibility(View.GONE);

                layoutLeftTime.setBackground(null);
                break;
            case TIME_LIMIT_3:
                layoutLeftTime.setVisibility(View.VISIBLE);
                progressImageView.setVisibility(View.VISIBLE);
                // Starts the trigger whose firing stops this GIF in onTriggered, so the countdown
                // animation plays only until the trigger fires.
                countdown.restartTrigger(3f);

                if (activity.isNightMode) {
                    progressImageView.setImageResource(R.drawable.ic_count_down_night);
                } else {
                    progressImageView.setImageResource(R.drawable.ic_count_down);
                }
                // The cast relies on these GIF resources yielding a GifDrawable; the reference is
                // kept so that onTriggered and resetCountdown can stop and restart it.
                simpleCountDownAnimation = (GifDrawable) progressImageView.getDrawable();
                simpleCountDownAnimation.start();
                break;
        }
    }

    /**
     * Judge dimensions 1 and 2 share the simple layout and 3 uses the group layout; for any other
     * value neither layout is built, but setupCancelTimer still runs.
     */
    private void refreshLayout() {
        timerProgressBar.setProgress(progress);

        switch (levelMetaData.getJudgeDimension()) {
            case JUDGE_DIMENSION_1:
            case JUDGE_DIMENSION_2:
                setupSimpleLayout();
                break;
            case JUDGE_DIMENSION_3:
                setupGroupLayout();
                break;
        }
        setupCancelTimer();

    }


    /**
     * A stored user choice wins; without one, a level whose simple-question time limit is off
     * starts with the timer cancelled.
     */
    private void setupCancelTimer() {
        cancelTimerButton = (TextView) rootView.findViewById(R.id.cancel_timer_task);
        cancelTimerButton.setVisibility(View.VISIBLE);

        if (!cancelTimerPreference) {
            isTimerCancelled = !levelMetaData.isSimpleQuestionLimitTimeOpen();
        }
        updateCancelTimerView();
    }

    private void startCountdown() {
        // Time limit 1 has no clock, so no Timer thread is started.
        if (levelMetaData.getTimeLimit() == TIME_LIMIT_1) {
            return;
        }
        // Cancelling first keeps at most one CountdownTask scheduled; the first tick comes one
        // second after the start, then one every second.
        cancelTimer();
        timerTask = new CountdownTask();
        getOrCreateTimer().schedule(timerTask, 1000, 1000);
    }

    private Timer getOrCreateTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /**
     * Group-layout version of setupSimpleLayout for judge dimension 3: it writes into the group
     * title bar's views, has no milestones, and for time limit 2 leaves the GIF icon's visibility
     * as laid out.
     */
    private void setupGroupLayout() {
        rootView.findViewById(R.id.question_group_title_bar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.question_simple_title_bar).setVisibility(View.GONE);

        TypedValue value = new TypedValue();
        activity.getTheme()
                .resolveAttribute(R.attr.color_222222_e0e0e0, value, true);
        Spanned spanned = TextSpanUtils.getInstance()
                .applyBoldColorSize(activity,
                        activity.getString(R.string.rank_correct, currentRank, totalQuestionCount),
                        0, String.valueOf(currentRank).length(),
                        1.6f, value);

        // set progress text.
        leftQuestionText.setText(spanned);

        View layoutLeftTime = rootView.findViewById(R.id.layout_left_time);
        leftTimeText = (TextView) rootView.findViewById(R.id.text_left_time);
        countDownIcon = (GifImageView) rootView.findViewById(R.id.icon_count_down);

        // set time text.
        String timeString = TimeUtils.getInstance().formatMinuteSecond(Math.max(remainingTime, 0));
        leftTimeText.setText(timeString);

        switch (levelMetaData.getTimeLimit()) { // 时间限制的可见性与背景
            case TIME_LIMIT_1:
                layoutLeftTime.setBackground(null);
                layoutLeftTime.setVisibility(View.GONE);
                break;
            case TIME_LIMIT_2:
                layoutLeftTime.setVisibility(View.VISIBLE);
                layoutLeftTime.setBackground(null);
                break;
            case TIME_LIMIT_3:
                layoutLeftTime.setVisibility(View.VISIBLE);
                countDownIcon.setVisibility(View.VISIBLE);
                countdown.restartTrigger(3f);

                if (activity.isNightMode) {
                    countDownIcon.setImageResource(R.drawable.ic_count_down_night);
                } else {
                    countDownIcon.setImageResource(R.drawable.ic_count_down);
                }
                groupCountDownAnimation = (GifDrawable) countDownIcon.getDrawable();
                groupCountDownAnimation.start();
                break;
        }
    }

    /**
     * Places milestone i at 60%, 80% or 100% of the free track (background width minus one
     * milestone) and labels it with that share of the questions, truncated. With width 500,
     * milestone width 20 and 7 questions the range is 480, the offsets are 288, 384 and 480, and
     * the labels are 4, 5 and 7.
     */
    public void updateMilestones() {
        if (levelMetaData.getJudgeDimension() == 3) {
            return;
        }
        for (int i = 0; i < milestoneImages.size(); i++) {
            float percentage = 0.6f + i * 0.2f;
            int range = (int) ((progressBgWidth - milestoneWidth));
            milestoneImages.get(i).setTranslationX(percentage * range);
            milestoneTexts.get(i).setText(String.valueOf((int) (percentage * totalQuestionCount)));
            milestoneTexts.get(i).setTranslationX(percentage * range);
        }
    }

    // methods.
    public void initViews() {
        // The saved cancel state is read first, because refreshLayout may override it through
        // setupCancelTimer. The bar's max must be set before refreshLayout reapplies progress,
        // since ProgressBar clamps the value to its current max.
        isTimerCancelled = AppSettings.getInstance().isChallengeTimerCancelled();
        cancelTimerPreference = PreferenceStore.getInstance().containsSetting("PREFERENCE_CHALLENGE_CANCEL_TIMER");
        themeValue = new TypedValue();
        currentText = (TextView) rootView.findViewById(R.id.text_current);
        progressStage = rootView.findViewById(R.id.progress_stage);
        leftQuestionText = (TextView) rootView.findViewById(R.id.text_left_question);
        progressLeftQuestionText = (TextView) rootView.findViewById(R.id.progress_text_left_question);
        timerProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_timer);
        timerProgressBar.setMax(PROGRESS_MAX);

        refreshLayout();
    }


    public boolean isTimerCancelled() {
        return isTimerCancelled;
    }

    /**
     * 测量各个 View 的宽度
     */
    public void measureLayout() {
        // Widths read 0 until the views are laid out, so this call belongs after layout. The range
        // keeps the current-count label inside the track: background 500, label 40 and milestone
        // 20 give 500 - 60 / 2 = 470.
        if (levelMetaData.getJudgeDimension() == 3) {
            return;
        }
        progressBgWidth = rootView.findViewById(R.id.progress_bg).getWidth();
        milestoneWidth = milestoneImages.get(0).getWidth();
        currentTextWidth = currentText.getWidth();
        progressTranslationRange = progressBgWidth - (currentTextWidth + milestoneWidth) / 2;
        updateMilestones();
    }

    public void cancelTimer() {
        // Each part is null-checked, so a repeated call does nothing further; purge clears
        // cancelled tasks out of the Timer's queue.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void resetCountdown(boolean isReloadQuestion) {
        // Time limit 2 restarts at -1 so that the next tick, which increments, reaches 0; the
        // other limits restart at the full group time.
        if (levelMetaData.getTimeLimit() == TIME_LIMIT_2) {
            remainingTime = -1;
        } else {
            remainingTime = levelMetaData.getQuestionGroupTimeLimit();
        }
        String time = TimeUtils.getInstance().formatMinuteSecond(Math.max(remainingTime, 0));
        // Writes into whichever title bar the judge dimension selected.
        if (levelMetaData.getJudgeDimension() == 3) {
            leftTimeText.setText(time);
        } else {
            progressLeftTimeText.setText(time);
        }

        // Restarts the trigger that stops the GIF, and restarts the simple-layout GIF if one was
        // created.
        if (levelMetaData.getTimeLimit() == TIME_LIMIT_3) {
            countdown.restartTrigger(3f);
            if (simpleCountDownAnimation != null) {
                simpleCountDownAnimation.start();
            }
        }
        // Without isReloadQuestion the existing Timer keeps its schedule; with it, a new Timer is
        // created and the first tick comes one second later.
        if (isReloadQuestion) {
            startCountdown();
        }
    }

    public void setTimerCancelled(boolean isCancelTimer) {
        isTimerCancelled = isCancelTimer;
    }

    /**
     * Moves the stage, the current-count label and the milestone states to progress out of
     * totalQuestionCount, either animated or at once. The target stage width is the progress share
     * of the free track plus one milestone width, and the offset is that target minus the current
     * width. With track 500, milestone 20, 10 questions, progress 6 and current width 100: 480 * 6
     * / 10 = 288, + 20 - 100 gives an offset of 208 and a target of 308.
     */
    public void updateProgress(int progress, boolean needAnimation) {
        if (levelMetaData.getJudgeDimension() == 3) {
            return;
        }
        int max = totalQuestionCount > 0 ? totalQuestionCount : 1; // 避免除以 0

        // update stage width.
        int stageWidth = progressStage.getWidth() > 0 ? progressStage.getWidth() : currentTextWidth;
        progressStageWidth = stageWidth;
        int offset = (progressBgWidth - milestoneWidth) * progress / max + milestoneWidth - stageWidth;
        progressOffset = offset;

        if (needAnimation) {
            // progressStageWidth and progressOffset are assigned above and must be in place before
            // start, because the listener reads them on every frame.
            ValueAnimator animator = ValueAnimator.ofInt(1);
            animator.addUpdateListener(progressUpdateListener);
            animator.start();
        } else {
            View view = rootView.findViewById(R.id.progress_stage);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = progressStageWidth + progressOffset;
            progressStage.setLayoutParams(params);
        }

        // update current text.
        currentText.setVisibility(View.VISIBLE);
        currentText.setText(String.valueOf(progress));

        if (needAnimation) {
            // Integer math: a range of 470 with progress 6 of 10 gives 282 pixels.
            currentText.animate().translationX(progressTranslationRange * progress / max).start();
        } else {
            currentText.setX(progressTranslationRange * progress / max);
        }
        // Compared as doubles, so with 10 questions the label hides at 6, 8 and 10, while with 7
        // questions it hides only at 7, because 4.2 and 5.6 match no integer.
        if (progress == 0.6 * totalQuestionCount || progress == 0.8 * totalQuestionCount || progress == totalQuestionCount) {
            currentText.setVisibility(View.GONE);
        }

        // update milestone.
        for (int i = 0; i < milestoneImages.size(); i++) {
            double percentage = 0.6 + i * 0.2;

            // A milestone counts as reached once progress >= its share of max, for example 6 >=
            // 0.6 * 10. Batch levels switch between the small yes and pass icons, other levels
            // between the star and pass icons; the label color follows the same test.
            if (isBatch) {
                activity.getTheme()
                        .resolveAttribute(progress >= percentage * max ?
                                        R.attr.com_act_challenge_small_pass_icon :
                                        R.attr.com_act_challenge_small_yes_icon,
                                themeValue, true);
            } else {
                activity.getTheme().resolveAttribute(progress >= percentage * max ?
                                R.attr.com_act_challenge_progress_pass_icon :
                                R.attr.com_act_challenge_progress_star_icon,
                        themeValue, true);
            }

            milestoneImages.get(i).setImageResource(themeValue.resourceId);
            activity.getTheme().resolveAttribute(progress >= percentage * max ? R.attr.color_222222_e0e0e0 : R.attr.color_9b9b9b_7c7c7c,
                    themeValue, true);
            milestoneTexts.get(i).setTextColor(ContextCompat.getColor(activity, themeValue.resourceId));
        }
    }

    public void setInBreak(boolean inBreak) {
        isInBreak = inBreak;
    }

    public void setNewTopicView(boolean newTopicView) {
        isNewTopic = newTopicView;
    }

    /**
     * Acts only for time limit 2, where the clock counts up: it steps the clock back one second,
     * never below 0.
     */
    public void reduceRemainingTime() {
        if (levelMetaData.getTimeLimit() == TIME_LIMIT_2) {
            remainingTime = remainingTime - 1 < 0 ? 0 : remainingTime - 1;
        }
    }

    public void setPaused(boolean pause) {
        isPaused = pause;
    }

    /**
     * Stores the value as well, so that refreshLayout can reapply it after initViews; the scale is
     * 0..PROGRESS_MAX.
     */
    public void setTimerProgress(int progress) {
        this.progress = progress;
        timerProgressBar.setProgress(progress);
    }

    /**
     * Showing respects the cancelled state, while hiding always applies; the group layout is left
     * untouched.
     */
    public void setTimerProgressVisible(boolean isVisible) {
        if (levelMetaData.getJudgeDimension() == 3) {
            return;
        }
        if (isVisible) {
            timerProgressBar.setVisibility(!isTimerCancelled ? View.VISIBLE : View.GONE);
        } else {
            timerProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rank is totalQuestionCount - count + 1: with 10 questions, count 10 gives 1 and count 3
     * gives 8, and count 0 gives 11, which the text caps at 10. Both title bars get the same text,
     * so whichever is visible stays current.
     */
    public void updateRank(int count) {
        currentRank = totalQuestionCount - count + 1;
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, value, true);
        Spanned spanned = TextSpanUtils.getInstance()
                .applyBoldColorSize(activity,
                        activity.getString(R.string.rank_correct, Math.min(currentRank, totalQuestionCount), totalQuestionCount),
                        0, String.valueOf(currentRank).length(),
                        1.6f, value);
        leftQuestionText.setText(spanned);
        progressLeftQuestionText.setText(spanned);
    }

    /**
     * Sets the same labels as updateCancelTimerView, without touching the progress bar.
     */
    public void updateCancelTimerText() {
        cancelTimerButton.setText(isTimerCancelled ? R.string.start_timer_task
                : R.string.cancel_timer_task);
    }

    /**
     * Shows the cancel-countdown panel, records under PREFERENCE_HAS_CANCEL_COUNTDOWN that it was
     * shown, and hides it when a local trigger restarted with 10f fires. That trigger is separate
     * from the countdown field, and its listener cancels it before hiding the panel.
     */
    public void showCancelCountdown() {
        rootView.findViewById(R.id.ll_cancel_countdown).setVisibility(View.VISIBLE);
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", true);

        final DelayedTrigger countdown = new DelayedTrigger();
        countdown.restartTrigger(10f);
        countdown.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                countdown.cancel();
                hideCancelCountdown();
            }
        });
    }

    public void showCancelTimerGuide() {
        rootView.findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.VISIBLE);
        // Records under PREFERENCE_CANCEL_COUNTDOWN that the guide was shown; hideCancelTimerGuide
        // removes the guide from view.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_CANCEL_COUNTDOWN", true);
    }

    /**
     * 停止倒计时动画
     */
    @Override
    public void onTriggered() {
        // Either GIF is null if its layout was never built with time limit 3.
        if (groupCountDownAnimation != null) {
            groupCountDownAnimation.stop();
        }

        if (simpleCountDownAnimation != null) {
            simpleCountDownAnimation.stop();
        }
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getTimerProgress() {
        return timerProgressBar.getProgress();
    }

    // access internal class.
    public static class CountdownHandler extends Handler {
        /**
         * Static and holding only a WeakReference, so pending ticks do not keep the view
         * reachable; once the view is collected, its ticks are dropped.
         */
        @NonNull
        public WeakReference<ChallengeProgressView> helperRef;

        public CountdownHandler(ChallengeProgressView helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ChallengeProgressView helper = helperRef.get();
            if (helper == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_TICK:
                    // The flags are checked again here because they can change between the Timer
                    // thread posting the tick and this message running.
                    if (isPausedOf(helper) || isInBreakOf(helper) || isNewTopicViewOf(helper)) {
                        return;
                    }
                    // When counting down, a clock at 0 or below cancels and clears the Timer and
                    // shows the timeout dialog without updating the text; otherwise one second is
                    // taken off. For example, from 2 one tick shows 1, the next shows 0, and the
                    // one after times out.
                    if (getLevelMetaData(helper).getTimeLimit() == TIME_LIMIT_3) {
                        if (getRemainingSeconds(helper) <= 0) {
                            getTimerTask(helper).cancel();
                            getTimer(helper).cancel();
                            setTimer(helper, null);
                            getActivity(helper).showTimeOutDialog();
                            return;
                        }
                        getAndDecrementRemainingTime(helper);
                    } else {
                        getAndIncrementRemainingTime(helper);
                    }
                    String time = TimeUtils.getInstance().formatMinuteSecond(getRemainingSeconds(helper));
                    if (getLevelMetaData(helper).getJudgeDimension() == 3) {
                        getLeftTimeText(helper).setText(time);
                    } else {
                        getProgressLeftTimeText(helper).setText(time);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it only checks the gate flags and posts
     * MESSAGE_TICK; all view work happens in CountdownHandler.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            if (isPausedOf(ChallengeProgressView.this) || isInBreakOf(ChallengeProgressView.this) ||
                    isNewTopicViewOf(ChallengeProgressView.this)) {
                return;
            }
            getTimerHandler(ChallengeProgressView.this).sendEmptyMessage(MESSAGE_TICK);
        }
    }

    public void hideCancelCountdown() {
        rootView.findViewById(R.id.ll_cancel_countdown).setVisibility(View.GONE);
    }

    /**
     * When cancelled, the button offers the start label and the bar is hidden; otherwise it offers
     * the cancel label and shows the bar unless the activity is showing an explanation.
     */
    public void updateCancelTimerView() {
        if (isTimerCancelled) {
            cancelTimerButton.setText(R.string.start_timer_task);
            timerProgressBar.setVisibility(View.GONE);
        } else {
            cancelTimerButton.setText(R.string.cancel_timer_task);
            timerProgressBar.setVisibility(activity.isShowExplain() ? View.GONE : View.VISIBLE);
        }
    }

    public void hideCancelTimerGuide() {
        rootView.findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.GONE);
    }

    /**
     * Loads a new level: question count, metadata and a full group time, after which initViews
     * rebuilds the selected layout and rereads the cancel settings. The running Timer is left as
     * it is; resetCountdown(true) is what restarts it.
     */
    public void resetLevel(int questionCount, YQLevelMetaData data) {
        this.totalQuestionCount = questionCount;
        this.levelMetaData = data;
        this.remainingTime = levelMetaData.getQuestionGroupTimeLimit();
        initViews();
    }

    // access to internal class.
    @SuppressWarnings("unused")
    public static View getRootView(ChallengeProgressView thiz) {
        // Static accessors like this one take the instance as an explicit argument, which gives
        // the static CountdownHandler and the CountdownTask access to this view's private state.
        return thiz.rootView;
    }

    @SuppressWarnings("unused")
    public static int getProgressStageWidth(ChallengeProgressView thiz) {
        return thiz.progressStageWidth;
    }

    @SuppressWarnings("unused")
    public static Timer getTimer(ChallengeProgressView thiz) {
        return thiz.timer;
    }

    @SuppressWarnings("unused")
    public static Timer setTimer(ChallengeProgressView thiz, Timer timer) {
        // Returns the assigned value; the handler passes null here after a timeout, so the next
        // startCountdown creates a new Timer.
        return thiz.timer = timer;
    }

    @SuppressWarnings("unused")
    public static YQChallengeActivity getActivity(ChallengeProgressView thiz) {
        return thiz.activity;
    }

    @SuppressWarnings("unused")
    public static TextView getLeftTimeText(ChallengeProgressView thiz) {
        return thiz.leftTimeText;
    }

    @SuppressWarnings("unused")
    public static TextView getProgressLeftTimeText(ChallengeProgressView thiz) {
        return thiz.progressLeftTimeText;
    }

    @SuppressWarnings("unused")
    public static CountdownHandler getTimerHandler(ChallengeProgressView thiz) {
        return thiz.timerHandler;
    }

    @SuppressWarnings("unused")
    public static int getProgressOffset(ChallengeProgressView thiz) {
        return thiz.progressOffset;
    }

    @SuppressWarnings("unused")
    public static View getProgressStage(ChallengeProgressView thiz) {
        return thiz.progressStage;
    }

    @SuppressWarnings("unused")
    public static boolean isPausedOf(ChallengeProgressView thiz) {
        return thiz.isPaused;
    }

    @SuppressWarnings("unused")
    public static boolean isInBreakOf(ChallengeProgressView thiz) {
        return thiz.isInBreak;
    }

    @SuppressWarnings("unused")
    public static boolean isNewTopicViewOf(ChallengeProgressView thiz) {
        return thiz.isNewTopic;
    }

    @SuppressWarnings("unused")
    public static YQLevelMetaData getLevelMetaData(ChallengeProgressView thiz) {
        return thiz.levelMetaData;
    }

    @SuppressWarnings("unused")
    public static int getRemainingSeconds(ChallengeProgressView thiz) {
        return thiz.remainingTime;
    }

    @SuppressWarnings("unused")
    public static int getAndIncrementRemainingTime(ChallengeProgressView thiz) {
        // Post-increment and post-decrement return the value before the change; the handler
        // ignores that result and reads remainingTime again before formatting.
        return thiz.remainingTime++;
    }

    @SuppressWarnings("unused")
    public static int getAndDecrementRemainingTime(ChallengeProgressView thiz) {
        return thiz.remainingTime--;
    }

    @SuppressWarnings("unused")
    public static CountdownTask getTimerTask(ChallengeProgressView thiz) {
        return thiz.timerTask;
    }
}
