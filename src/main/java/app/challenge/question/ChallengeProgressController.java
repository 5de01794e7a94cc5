/*
 * Drives the question-progress header of a challenge screen. It picks a simple or group title bar
 * from the level metadata's judge dimension, and shows the current question number, a per-second
 * clock, milestone markers and a growing progress stage, plus a cancel-timer control. A
 * java.util.Timer task fires each second on a background thread and posts message 1 to
 * CountDownHandler. On the handler's thread, that handler counts timeLeft down for time-limit mode
 * 3 or up otherwise, and rewrites the clock text. The flags paused, inBreak and isNewTopicView are
 * read by both the task and the handler to gate each tick. measureLayout reads laid-out widths
 * that updateMilestones and updateProgress use to place views, so it belongs after layout.
 */
package app.challenge.question;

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
import com.zalravia.map.challenge.challengedetail.YQChallengeDetailActivity;

import pl.droidsonroids.gif.GifDrawable;

import app.util.AppSettings;
import app.util.DelayedTrigger;
import app.util.MmkvPrefs;
import app.util.PreferenceStore;
import app.util.TextSpanUtils;
import app.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class ChallengeProgressController implements DelayedTrigger.TriggerListener {
    private YQChallengeDetailActivity activity;
    private View rootView;
    private TextView groupLeftQuestionText;
    private TextView simpleLeftQuestionText;
    private TextView groupLeftTimeText;
    private TextView simpleLeftTimeText;
    private TextView cancelTimerButton;
    private TextView currentText;
    private TextView soundToggleText;
    private ProgressBar progressBar;
    private View progressStage;
    private GifImageView countDownIcon;

    /**
     * 1-based position of the question being answered, shown in the title text;
     * updateLeftQuestions derives it from the correct count.
     */
    private int currentCorrect = 1;
    private int questionCount;
    /**
     * Seconds shown on the clock; the handler decrements it in time-limit mode 3 and increments it
     * in the other modes.
     */
    private int timeLeft;
    /**
     * setupLayout writes this back to progressBar, so a rebuild through initViews keeps the bar
     * where it was.
     */
    private int pendingProgress;
    private boolean isRandomChallenge;
    private boolean inBreak;
    /**
     * Starts true, so no tick changes the clock until setPaused(false) is called.
     */
    private boolean paused = true;
    private boolean isNewTopicView = false;

    /**
     * Filled only by setupSimpleLayout. The methods that read these lists return early for judge
     * dimension 3, which uses the group layout instead.
     */
    private ArrayList<ImageView> milestoneIcons;
    private ArrayList<TextView> milestoneTexts;

    /**
     * Receives tick messages from the Timer thread and handles them on the looper of the thread
     * that built the controller.
     */
    private CountDownHandler handler;
    private CountDownTask countDownTask;
    /**
     * Set to null after each cancel and recreated by getOrCreateTimer, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer countDownTimer;
    /**
     * Separate from countDownTimer: when it fires, onTriggered stops the count-down GIFs.
     */
    private DelayedTrigger countdownTimer;
    private GifDrawable simpleCountDownDrawable;
    private GifDrawable groupCountDownDrawable;

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;
    /**
     * Maximum of progressBar, set in initViews, so progress values run from 0 to 2000 and
     * ProgressBar clamps anything above.
     */
    private static final int MAX_PROGRESS = 2000;
    /**
     * Used both as the tick message code and as the time-limit value for which startCountDown
     * schedules nothing.
     */
    private static final int INITIAL_STATE = 1;

    private int progressBgWidth;
    private int progressOffsetX;
    private TypedValue typedValue;
    /**
     * updateProgress sets stageOffset and stageWidth before animatorListener reads them: the
     * stage's starting width and how far it grows.
     */
    private int stageOffset = 0;
    private int stageWidth = 0;
    private int markerWidth = 0;
    private int currentWidth = 0;
    private YQLevelMetaData metaData;

    private boolean cancelTimerSetting;
    private boolean timerCancelled;

    /**
     * Sets the stage width linearly from stageWidth at fraction 0 to stageWidth + stageOffset at
     * fraction 1; a negative offset shrinks it.
     */
    private ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator va) {
            ViewGroup.LayoutParams layoutParams = rootView.findViewById(
                    R.id.progress_stage).getLayoutParams();
            layoutParams.width = stageWidth + (int) (stageOffset * va.getAnimatedFraction());
            progressStage.setLayoutParams(layoutParams);
        }
    };

    /**
     * Seeds the clock from the metadata, registers this as the DelayedTrigger listener, builds the
     * views, then schedules ticks. The Handler is created here, so ticks run on the constructing
     * thread's looper.
     */
    public ChallengeProgressController(YQChallengeDetailActivity activity, View rootView, int questionCount, YQLevelMetaData metaData, boolean isRandomChallenge) {
        this.activity = activity;
        this.rootView = rootView;
        this.questionCount = questionCount;
        this.metaData = metaData;
        this.isRandomChallenge = isRandomChallenge;
        this.timeLeft = metaData.getQuestionGroupTimeLimit();
        this.handler = new CountDownHandler(this);
        this.countdownTimer = new DelayedTrigger();
        this.countdownTimer.setListener(this);
        initViews();
        startCountDown();
    }

    /**
     * Runs on the Timer's thread and only posts a message, so views are touched only by
     * CountDownHandler. The flags are checked here and again in the handler because they can
     * change in between.
     */
    public class CountDownTask extends TimerTask {
        @Override
        public void run() {
            if (!paused && !inBreak && !isNewTopicView) {
                handler.sendEmptyMessage(INITIAL_STATE);
            }
        }
    }

    /**
     * Shows the simple title bar and builds three milestone icon/text pairs from fixed view ids,
     * so milestoneIcons holds three entries afterward.
     */
    private void setupSimpleLayout() {
        rootView.findViewById(R.id.question_simple_title_bar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.question_group_title_bar).setVisibility(View.GONE);
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        String leftString = activity.getString(R.string.rank_correct, currentCorrect, questionCount);
        // Passes the helper a range from 0 to the digit count of currentCorrect (2 for 16), a 1.6
        // size factor and the resolved colour.
        Spanned sp = TextSpanUtils.getInstance().applyBoldColorSize(activity, leftString, 0, String.valueOf(currentCorrect).length(), 1.6f, typedValue);
        simpleLeftQuestionText.setText(sp);
        int[] milesImageViews = new int[]{R.id.milestone1, R.id.milestone2, R.id.milestone3};
        int[] milesTextViews = new int[]{R.id.text_milestone1, R.id.text_milestone2, R.id.text_milestone3};

        milestoneIcons = new ArrayList<>();
        milestoneTexts = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            milestoneIcons.add((ImageView) rootView.findViewById(milesImageViews[i]));
            milestoneTexts.add((TextView) rootView.findViewById(milesTextViews[i]));
        }

        // Random challenges get the small yes icon on every milestone; typedValue here is the
        // field set in initViews before setupLayout runs.
        if (isRandomChallenge) {
            int smallYesIcon = R.attr.com_act_challenge_small_yes_icon;
            for (ImageView icon : milestoneIcons) {
                activity.getTheme().resolveAttribute(smallYesIcon, typedValue, true);
                icon.setImageResource(typedValue.resourceId);
            }
        }

        View simpleLeftTimeLayout = rootView.findViewById(R.id.progress_layout_left_time);
        simpleLeftTimeText = rootView.findViewById(R.id.progress_text_left_time);
        GifImageView simpleCountDownIcon = rootView.findViewById(R.id.progress_icon_count_down);
        // Negative times, such as the -1 that resetCountDown sets, are shown as zero.
        String leftTime = TimeUtils.getInstance().formatMinuteSecond(Math.max(timeLeft, 0));
        simpleLeftTimeText.setText(leftTime);

        // Time-limit value 1 hides the clock, 2 shows it without the icon, and 3 shows it with an
        // animated GIF and restarts the trigger that later stops that GIF.
        switch (metaData.getTimeLimit()) {
            case TYPE_ONE:
                simpleLeftTimeLayout.setBackground(null);
                simpleLeftTimeLayout.setVisibility(View.GONE);
                break;
            case TYPE_TWO:
                simpleLeftTimeLayout.setVisibility(View.VISIBLE);
                simpleCountDownIcon.setVisibility(View.GONE);
                simpleLeftTimeLayout.setBackground(null);
                break;
            case TYPE_THREE:
                simpleLeftTimeLayout.setVisibility(View.VISIBLE);
                simpleCountDownIcon.setVisibility(View.VISIBLE);
                countdownTimer.restartTrigger(MODE_THREE);
                int imageResId = activity.isNightMode ? R.drawable.ic_count_down_night : R.drawable.ic_count_down;
                simpleCountDownIcon.setImageResource(imageResId);
                // The cast assumes the count-down drawable loads as a GifDrawable.
                simpleCountDownDrawable = (GifDrawable) simpleCountDownIcon.getDrawable();
                simpleCountDownDrawable.start();
                break;
            default:
                break;
        }
    }

    private void setupLayout() {
        progressBar.setProgress(pendingProgress);

        // Judge dimensions 1 and 2 share the simple layout and 3 uses the group layout. Any other
        // value builds neither, and the lookup below then picks the simple bar unless the group
        // bar is already visible.
        switch (metaData.getJudgeDimension()) {
            case TYPE_ONE:
            case TYPE_TWO:
                setupSimpleLayout();
                break;
            case TYPE_THREE:
                setupGroupLayout();
                break;
        }

        View toolBar = rootView.findViewById(R.id.question_group_title_bar).getVisibility() == View.VISIBLE ?
                rootView.findViewById(R.id.question_group_title_bar) :
                rootView.findViewById(R.id.question_simple_title_bar);
        ImageView skin = rootView.findViewById(R.id.iv_tool_bar_skin);
        activity.setToolBarSkinHeight(toolBar, skin);

        setupCancelTimer();
    }

    private void setupCancelTimer() {
        cancelTimerButton = rootView.findViewById(R.id.cancel_timer_task);
        cancelTimerButton.setVisibility(View.VISIBLE);

        // Only when no cancel-timer preference is stored does the metadata decide: the timer
        // counts as cancelled when the level's simple-question time limit is off. Otherwise the
        // value read in initViews stands.
        if (!cancelTimerSetting) {
            timerCancelled = !metaData.isSimpleQuestionLimitTimeOpen();
        }

        updateCancelButton();
    }

    private void startCountDown() {
        if (metaData.getTimeLimit() == INITIAL_STATE) {
            return;
        }
        // Cancels any earlier task and timer first, so only one ticker runs; the first tick comes
        // after one second, then one every second.
        stopCountDown(false);
        countDownTask = new CountDownTask();
        getOrCreateTimer().schedule(countDownTask, 1000, 1000);
    }

    private Timer getOrCreateTimer() {
        if (countDownTimer == null)
            countDownTimer = new Timer();
        return countDownTimer;
    }

    /**
     * Mirrors setupSimpleLayout for the group title bar but builds no milestones.
     */
    private void setupGroupLayout() {
        rootView.findViewById(R.id.question_group_title_bar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.question_simple_title_bar).setVisibility(View.GONE);

        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        String leftString = activity.getString(R.string.rank_correct, currentCorrect, questionCount);
        Spanned sp = TextSpanUtils.getInstance().applyBoldColorSize(activity, leftString, 0, String.valueOf(currentCorrect).length(), 1.6f, typedValue);
        groupLeftQuestionText.setText(sp);
        View leftTime = rootView.findViewById(R.id.layout_left_time);
        groupLeftTimeText = rootView.findViewById(R.id.text_left_time);
        countDownIcon = rootView.findViewById(R.id.icon_count_down);
        String leftTimeText = TimeUtils.getInstance().formatMinuteSecond(Math.max(timeLeft, 0));
        groupLeftTimeText.setText(leftTimeText);

        switch (metaData.getTimeLimit()) {
            case TYPE_ONE:
                leftTime.setBackground(null);
                leftTime.setVisibility(View.GONE);
                break;

            case TYPE_TWO:
                leftTime.setVisibility(View.VISIBLE);
                leftTime.setBackground(null);
                break;
            case TYPE_THREE:
                leftTime.setVisibility(View.VISIBLE);
                countDownIcon.setVisibility(View.VISIBLE);
                countdownTimer.restartTrigger(MODE_THREE);
                int imageResId = activity.isNightMode ? R.drawable.ic_count_down_night : R.drawable.ic_count_down;
                countDownIcon.setImageResource(imageResId);
                groupCountDownDrawable = (GifDrawable) countDownIcon.getDrawable();
                groupCountDownDrawable.start();
                break;
            default:
                break;
        }
    }

    /**
     * Places the milestones at 60, 80 and 100 percent of the usable track and labels each with
     * that share of questionCount. For example, a background of 600, a marker of 40 and no indent
     * give an offset of 560, shifts of 336, 448 and 560, and labels 12, 16 and 20 for 20
     * questions.
     */
    public void updateMilestones() {
        if (metaData.getJudgeDimension() == MODE_THREE)
            return;
        // Font scale preference, 0.95 when absent; only exactly 1.2 or 1.3 adds an indent.
        float size = PreferenceStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95F);

        for (int i = 0; i < milestoneIcons.size(); i++) {
            float percentage = (float) 0.6 + i * (float) 0.2;
            float indentDp = 0.0f;
            // Larger font sizes shift the milestones left unless the activity already handles it
            if (!activity.fontSizeApplied) {
                if (size == 1.2F) {
                    indentDp = 95.0f;
                } else if (size == 1.3F) {
                    indentDp = 110.0f;
                }
            }
            // The indent narrows the span the markers spread over, e.g. 600 - 40 - 95 = 465 at
            // scale 1.2.
            int offset = (int) (progressBgWidth - markerWidth - indentDp);
            ImageView item = milestoneIcons.get(i);
            item.setTranslationX(offset * percentage);
            milestoneTexts.get(i).setText(String.valueOf((int) (questionCount * percentage)));
            milestoneTexts.get(i).setTranslationX(offset * percentage);
        }
    }

    /**
     * With the switch on, the label offers closing sound and the icon shows sound on; the switch
     * defaults to off.
     */
    public void updateSoundSwitch() {
        boolean boolVal = MmkvPrefs.getInstance().getBooleanOrDefault("PREFERENCE_CHALLENGE_SOUND_SWITCH", false);
        soundToggleText.setText(boolVal ? R.string.close_challenge_sound : R.string.open_challenge_sound);
        TypedValue iconValue = new TypedValue();
        int iconResId = boolVal ? R.attr.ic_sound_on_default : R.attr.ic_sound_off_default;
        activity.getTheme().resolveAttribute(iconResId, iconValue, true);
        soundToggleText.setCompoundDrawablesWithIntrinsicBounds(iconValue.resourceId, 0, 0, 0);
    }

    /**
     * Rereads the cancel-timer settings and rebinds views on every call, which lets updateQuestion
     * reuse it. The bar maximum and typedValue are set before setupLayout, because setupLayout
     * applies pendingProgress and resolves icons into typedValue.
     */
    public void initViews() {
        this.timerCancelled = AppSettings.getInstance().isChallengeTimerCancelled();
        this.cancelTimerSetting = PreferenceStore.getInstance().containsSetting("PREFERENCE_CHALLENGE_CANCEL_TIMER");
        this.typedValue = new TypedValue();
        currentText = rootView.findViewById(R.id.text_current);
        progressStage = rootView.findViewById(R.id.progress_stage);
        groupLeftQuestionText = rootView.findViewById(R.id.text_left_question);
        simpleLeftQuestionText = rootView.findViewById(R.id.progress_text_left_question);
        soundToggleText = rootView.findViewById(R.id.tv_sound_switch);
        progressBar = rootView.findViewById(R.id.progress_timer);
        progressBar.setMax(MAX_PROGRESS);
        setupLayout();
    }

    public boolean isTimerCancelled() {
        return timerCancelled;
    }

    /**
     * Reads real view widths, which are zero before layout. progressOffsetX is the track width
     * minus half the label and marker widths, e.g. 600 - (30 + 40) / 2 = 565.
     */
    public void measureLayout() {
        if (metaData.getJudgeDimension() == MODE_THREE) {
            return;
        }
        progressBgWidth = rootView.findViewById(R.id.progress_bg).getWidth();
        markerWidth = milestoneIcons.get(0).getWidth();
        currentWidth = currentText.getWidth();
        progressOffsetX = progressBgWidth - (currentWidth + markerWidth) / 2;
        updateMilestones();
    }

    /**
     * Does nothing for a task or timer that is already null.
     */
    public void stopCountDown(boolean force) {
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
    }

    /**
     * Mode 2 counts up from -1, shown as 0:00, so its first tick brings the clock to 0; other
     * modes reload the level's limit. Only the simple GIF is restarted here, although the trigger
     * is restarted for both layouts.
     */
    public void resetCountDown(boolean isStart) {
        if (metaData.getTimeLimit() == MODE_TWO) {
            timeLeft = -1;
        } else {
            timeLeft = metaData.getQuestionGroupTimeLimit();
        }
        String leftTimeText = TimeUtils.getInstance().formatMinuteSecond(Math.max(timeLeft, 0));
        if (metaData.getJudgeDimension() == MODE_THREE) {
            groupLeftTimeText.setText(leftTimeText);
        } else {
            simpleLeftTimeText.setText(leftTimeText);
        }
        if (metaData.getTimeLimit() == MODE_THREE) {
            countdownTimer.restartTrigger(MODE_THREE);
            if (simpleCountDownDrawable != null)
                simpleCountDownDrawable.start();
        }
        if (isStart) {
            startCountDown();
        }
    }

    public void setTimerCancelled(boolean timerCancelled) {
        this.timerCancelled = timerCancelled;
    }

    /**
     * Sizes the stage to reach the marker for the given progress out of questionCount, dividing by
     * 1 when the count is zero. For example, background 600, marker 40, stage 30 and progress 5 of
     * 20 give 560 * 5 / 20 + 40 - 30 = 150, for a final width of 180.
     */
    public void updateProgress(int progress, boolean animate) {
        if (metaData.getJudgeDimension() == MODE_THREE)
            return;

        int totalQuestion = questionCount > 0 ? questionCount : 1;
        // Before the stage is laid out its width is 0, so the label width is used as the starting
        // width.
        stageWidth = progressStage.getWidth() > 0 ? progressStage.getWidth() : currentWidth;
        stageOffset = (progressBgWidth - markerWidth) * (progress) / totalQuestion + markerWidth - stageWidth;

        if (animate) {
            // The listener reads only the animated fraction, so the animator's int value is
            // unused; it runs for ValueAnimator's default duration.
            ValueAnimator animator = ValueAnimator.ofInt(INITIAL_STATE);
            animator.addUpdateListener(animatorListener);
            animator.start();
        } else {
            View progressStageView = rootView.findViewById(R.id.progress_stage);
            ViewGroup.LayoutParams layoutParams = progressStageView.getLayoutParams();
            layoutParams.width = stageWidth + stageOffset;
            progressStage.setLayoutParams(layoutParams);
        }

        currentText.setVisibility(View.VISIBLE);
        currentText.setText(String.valueOf((int) progress));
        if (animate) {
            // Integer maths multiplies before dividing: 565 * 5 / 20 gives 141.
            currentText.animate().translationX(1.0f * (progressOffsetX * progress / totalQuestion)).start();
        } else {
            currentText.setX(progressOffsetX * progress / totalQuestion);
        }
        // Hides the number when progress lands exactly on a milestone: 12, 16 or 20 with 20
        // questions. A count whose 60 or 80 percent isn't whole never matches those two.
        if (progress == questionCount * 0.6 ||
                progress == questionCount * 0.8 ||
                progress == questionCount) {
            currentText.setVisibility(View.GONE);
        }
        // A milestone counts as passed once progress reaches its share of totalQuestion. Passed
        // milestones get the pass icon and the first text colour attribute; the others get the
        // star or yes icon and the second.
        for (int i = 0; i < milestoneIcons.size(); i++) {
            double percentage = (0.6) + i * (0.2);
            if (isRandomChallenge) {
                int resName = (progress >= totalQuestion * percentage) ? R.attr.com_act_challenge_small_pass_icon
                        : R.attr.com_act_challenge_small_yes_icon;
                activity.getTheme().resolveAttribute(resName, typedValue, true);
                milestoneIcons.get(i).setImageResource(typedValue.resourceId);
            } else {
                int resName = (progress >= totalQuestion * percentage) ? R.attr.com_act_challenge_progress_pass_icon
                        : R.attr.com_act_challenge_progress_star_icon;
                activity.getTheme().resolveAttribute(resName, typedValue, true);
                milestoneIcons.get(i).setImageResource(typedValue.resourceId);
            }
            activity.getTheme().resolveAttribute((progress >= totalQuestion * percentage) ? R.attr.color_222222_e0e0e0
                    : R.attr.color_9b9b9b_7c7c7c, typedValue, true);

            milestoneTexts.get(i).setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
        }
    }

    public void setInBreak(boolean inBreak) {
        this.inBreak = inBreak;
    }

    public void setNewTopicView(boolean isShowing) {
        this.isNewTopicView = isShowing;
    }

    /**
     * Only mode 2 decrements, and never below 0; other modes leave the value untouched.
     */
    public void tickTimeLeft() {
        if (metaData.getTimeLimit() == MODE_TWO) {
            timeLeft = timeLeft - 1 < 0 ? 0 : timeLeft - 1;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setProgressValue(int progress) {
        // Stores the argument, which is the value setupLayout later applies.
        pendingProgress = progress;
        progressBar.setProgress(progress);
    }

    /**
     * When asked to show, the bar still stays hidden if the timer is cancelled.
     */
    public void setProgressBarVisible(boolean isShow) {
        if (metaData.getJudgeDimension() == MODE_THREE)
            return;
        if (isShow) {
            progressBar.setVisibility(timerCancelled ? View.GONE : View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    /**
     * Turns the accumulated correct count into a 1-based position: 20 questions with 5 correct
     * gives 16. The shown number is capped at questionCount, so 21 (none correct) displays as 20.
     */
    public void updateLeftQuestions(int correctAccumulative) {
        currentCorrect = questionCount - correctAccumulative + 1;
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        String leftString = activity.getString(R.string.rank_correct,
                Math.min(currentCorrect, questionCount), questionCount);
        Spanned sp = TextSpanUtils.getInstance().applyBoldColorSize(activity, leftString, 0,
                String.valueOf(currentCorrect).length(), 1.6f, typedValue);
        groupLeftQuestionText.setText(sp);
        simpleLeftQuestionText.setText(sp);
    }

    public void updateCancelTimerText() {
        cancelTimerButton.setText(timerCancelled ? R.string.start_timer_task : R.string.cancel_timer_task);
    }

    /**
     * Shows the notice and records that it was shown. It is hidden when a new DelayedTrigger
     * started with 10 fires, and that trigger cancels itself from its own callback.
     */
    public void showCancelCountdown() {
        rootView.findViewById(R.id.ll_cancel_countdown).setVisibility(View.VISIBLE);
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_CANCEL_COUNTDOWN", true);
        DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(10);

        trigger.setListener(() -> {
            trigger.cancel();
            hideCancelCountdown();
        });
    }

    public void showCancelTimerGuide() {
        rootView.findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.VISIBLE);
        PreferenceStore.getInstance().putBoolean("PREFERENCE_CANCEL_COUNTDOWN", true);
    }

    /**
     * Called when countdownTimer fires; stops whichever count-down GIFs were started.
     */
    @Override
    public void onTriggered() {
        if (groupCountDownDrawable != null) groupCountDownDrawable.stop();
        if (simpleCountDownDrawable != null) simpleCountDownDrawable.stop();
    }

    /**
     * Returns timeLeft: remaining seconds in mode 3, seconds counted up in the other modes.
     */
    public int getRemainingSeconds() {
        return timeLeft;
    }

    public int getProgressValue() {
        return progressBar.getProgress();
    }

    /**
     * The bar shows only when the timer is not cancelled and no new-topic view is up.
     */
    public void updateCancelButton() {
        if (timerCancelled) {
            cancelTimerButton.setText(R.string.start_timer_task);
            progressBar.setVisibility(View.GONE);
        } else {
            cancelTimerButton.setText(R.string.cancel_timer_task);
            progressBar.setVisibility(isNewTopicView ? View.GONE : View.VISIBLE);
        }
    }

    public void hideCancelCountdown() {
        rootView.findViewById(R.id.ll_cancel_countdown).setVisibility(View.GONE);
    }

    public void hideCancelTimerGuide() {
        rootView.findViewById(R.id.fl_cancel_timer_guide).setVisibility(View.GONE);
    }

    /**
     * Swaps in a new level and rebuilds all views through initViews; the tick schedule is left as
     * it was.
     */
    public void updateQuestion(int questionCount, YQLevelMetaData levelMetaData) {
        this.questionCount = questionCount;
        this.metaData = levelMetaData;
        this.timeLeft = levelMetaData.getQuestionGroupTimeLimit();
        initViews();
    }

    /**
     * Static and holding only a weak reference to its owner, so queued messages don't keep the
     * controller reachable; once the owner is collected, messages are dropped.
     */
    public static class CountDownHandler extends Handler {
        public WeakReference<ChallengeProgressController> ownerRef;

        public CountDownHandler(ChallengeProgressController owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ChallengeProgressController controller = ownerRef.get();
            if (controller == null)
                return;

            if (msg.what == INITIAL_STATE) {
                if (!controller.paused && !controller.inBreak && !controller.isNewTopicView) {
                    final int mode = controller.metaData.getTimeLimit();
                    if (mode == MODE_THREE) {
                        // At zero in mode 3, ticking stops and the activity shows its time-out
                        // dialog; the clock is not redrawn for that tick.
                        if (controller.timeLeft <= 0) {
                            controller.countDownTask.cancel();
                            controller.countDownTimer.cancel();
                            controller.countDownTimer = null;
                            controller.activity.showTimeOutDialog();
                            return;
                        }
                        controller.timeLeft--;
                    } else {
                        controller.timeLeft++;
                    }

                    String formattedTime = TimeUtils.getInstance().formatMinuteSecond(controller.timeLeft);
                    if (controller.metaData.getJudgeDimension() == MODE_THREE) {
                        controller.groupLeftTimeText.setText(formattedTime);
                    } else {
                        controller.simpleLeftTimeText.setText(formattedTime);
                    }
                }
            }
        }
    }

    private void noOperation() {
    }

    private void emptyAction() {
    }
}
