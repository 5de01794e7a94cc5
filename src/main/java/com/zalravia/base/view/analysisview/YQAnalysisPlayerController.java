/*
 * Overlays a YQAnalysisPlayerView with its playback controls, loading cover, seek and
 * volume/brightness previews, speed picker, finish screen and praise/bad evaluation buttons. The
 * constructor only inflates and wires views. setActivity and setLightVideoPlayer must both be
 * called before state callbacks, touches or clicks arrive, because nearly every method reads
 * activity, videoPlayer or the gesture objects. The player reports through onPlayStateChanged and
 * onPlayModeChanged. A java.util.Timer then posts updateProgress to the UI thread each second, and
 * a CountDownTimer hides the control bars after HIDE_DELAY_MS. Results go out through
 * PlayerCallback.onAction with action codes 3 (completed), 4 (praise), 5 (bad) and 6 (replay).
 * isSeeking and isTouchDown stop the timer from overwriting a drag in progress, and videoDuration
 * is the threshold that triggers the finish view.
 */
package com.zalravia.base.view.analysisview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.lightview.YQSpeedAdapter;

import app.user.AppConfig;
import app.util.AppSettings;
import app.util.DelayedTrigger;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.mission.popup.CountDownTimerBase;
import app.blur.VolumeBrightnessGestureListener;
import app.cache.VideoEvaluationCache;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;

import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class YQAnalysisPlayerController extends FrameLayout
        implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        VolumeBrightnessGestureListener.GestureCallback,
        AdapterView.OnItemClickListener {
    public static final int STATE_IDLE_CODE = 0;
    private static final int STATE_PLAYING_CODE = 1;
    private static final int STATE_PAUSED_CODE = 2;

    private static final int MODE_NORMAL_CODE =  0;
    private static final int MODE_FULL_CODE = 1;
    /**
     * Split a 0–100 volume level into icon slots: 0 picks the silent icon, 1–33 the one-third
     * icon, 34–66 the two-thirds icon, and anything above the full icon.
     */
    private static final int VOLUME_LOW_THRESHOLD = 33;
    private static final int VOLUME_HIGH_THRESHOLD = 66;
    /**
     * Index into speedLabels, so 0 means the "1.0" label.
     */
    private static final int DEFAULT_SPEED_INDEX = 0;
    private static final int ANIMATION_DURATION_MS = 300;
    /**
     * How long the control bars stay up before scheduleHideControls hides them.
     */
    private static final long HIDE_DELAY_MS = 3000L;
    public static final int VOLUME_MODE = 0;
    public static final int BRIGHTNESS_MODE = 1;
    public static final int SPEED_MODE = 2;
    private RelativeLayout controlLayout;
    private ImageView loadingView;
    private ImageView coverView;
    /**
     * Mirrors the last value passed to setControlLayoutVisible. The background-tap branch of
     * onClick decides from it whether to restart the countdown or show the bars.
     */
    private boolean controlLayoutVisible;
    private TextView speedView;
    private TextView fullScreenSpeedView;
    private YQBaseActivity activity;
    public VolumeBrightnessGestureListener gestureHelper;
    private RelativeLayout topLayout;
    private ConstraintLayout finishLayout;
    private TextView replayView;
    private TextView shareBackView;
    private View rootView;
    private PlayerCallback playerCallback;
    private LinearLayout landscapeFunctionLayout;
    private RelativeLayout centerControlLayout;
    private RelativeLayout volumeBrightnessLayout;
    private ImageView centerSpeedImage;
    private RelativeLayout centerLayer;
    private TextView centerNowTimeView;
    private TextView centerTotalTimeView;
    /**
     * Timeout armed by showLoading. Its listener hides the loading views and stops playback if the
     * player still is not playing when it fires.
     */
    private DelayedTrigger loadingHelper;


    private CountDownTimerBase pendingTask;
    private TextView playBackView;
    private ListView speedList;
    private YQSpeedAdapter speedAdapter;
    private LinearLayout emptyLayout;
    private boolean isLoadingShown;
    private LinearLayout speedOutsetLayout;
    private LinearLayout speedAllLayout;
    private TextView durationView;
    private TextView titleView;
    public GestureDetector gestureDetector;
    private RelativeLayout normalVideoLayout;
    private LinearLayout evaluateLayout;
    private TextView praiseLandscapeView;
    private TextView badLandscapeView;
    /**
     * Set by updateProgress to the player duration minus one. Seek positions at or beyond it are
     * treated as reaching the end and open the finish view.
     */
    private long videoDuration;
    private TextView praiseView;
    /**
     * Latest position, from the progress timer, a seek preview or endProgressDrag. It is in the
     * same units as the seek bar, which formatTime callers multiply by 1000.
     */
    private long currentPosition;
    private TextView badView;
    private YQAnalysisPlayerView videoPlayer;
    private View finishLineView;
    /**
     * The timer and its task are dropped and rebuilt on every start. A cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer progressTimer;
    private String source;
    private TimerTask progressTask;
    private int playState;
    /**
     * Created lazily with the delay of the first scheduleHideControls call. cancelHideTimer nulls
     * it so the next call builds a new one.
     */
    private CountDownTimer hideTimer;
    private ImageButton pauseButton;
    private TextView timeNowView;
    private TextView timeEndView;
    private SeekBar seekBar;
    private ImageView zoomButton;
    private ImageView sliceButton;
    private boolean sliceOpen = true;
    /**
     * speedLabels is ordered by speedIndex, while the landscape list shows speedLabelsReversed.
     * List position p therefore maps to speedIndex = 3 - p.
     */
    private String[] speedLabels = {"1.0", "1.2", "1.5", "2.0"};
    private String[] speedLabelsReversed = {"2.0", "1.5", "1.2", "1.0"};
    private int speedIndex = DEFAULT_SPEED_INDEX;
    private boolean isPlaying = false;
    /**
     * Indexed by showVolumeBrightness with 0 to 3, from silent to full.
     */
    private int[] volumeIcons = {com.zalravia.R.drawable.ic_video_volume_zero, com.zalravia.R.drawable.ic_video_volume_one_third, com.zalravia.R.drawable.ic_video_volume_two_third, com.zalravia.R.drawable.ic_video_volume_full};
    /**
     * True while any touch event other than ACTION_UP is in progress. It keeps updateProgress from
     * moving the seek bar and lets showFastSeekCenter check the network.
     */
    private boolean isTouchDown = false;
    private int touchDownPosition = 0;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set,
     * onProgressChanged drives the center seek preview and updateProgress leaves the bar alone.
     */
    private boolean isSeeking = false;
    private boolean isFinished = false;
    /**
     * Gates the gesture callbacks onSeekProgress, onLevelChanged and onSeekEnd. It is set true
     * only when entering or already in full screen, and false in normal screen or after an
     * evaluation click.
     */
    private boolean isPlayable = false;
    /**
     * -1 marks that no drag progress has been recorded yet.
     */
    private int lastProgress = -1;


    /**
     * onAction receives the question id, the video group id and an action code: 3 completed, 4
     * praise, 5 bad, 6 replay. onPlayAgain is called from the back or share-back click when not in
     * full screen.
     */
    public interface PlayerCallback {
        void onAction(int questionId, int videoId, int actionType);
        void onPlayAgain();
    }

    private Context context;

    /**
     * initView runs before activity and videoPlayer exist, so it only touches views inflated here.
     */
    public YQAnalysisPlayerController(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private boolean isSourceMaterial() {
        return "INTENT_SOURCE_MATERIAL".equals(source);
    }

    /**
     * True when the source is not the material source and the evaluation cache returns -1 for this
     * question and video group. Needs videoPlayer.videoGroup to be non-null.
     */
    private boolean shouldShowReplayOptions() {
        int evaluationType = VideoEvaluationCache.getInstance().getEvaluationType(videoPlayer.questionId, videoPlayer.videoGroup.getId());
        return !isSourceMaterial() && evaluationType == -1;
    }

    /**
     * Clamps the preview position to the range 0 to videoDuration and mirrors it on the center
     * label, the bottom label and the seek bar. Example with videoDuration 119: 50 shows "00:50"
     * with the forward or rewind icon chosen by fastForward; 130 clamps to 119 and copies the end
     * label; -5 clamps to 0 and shows "00:00".
     */
    private void showSeekPreview(int seekPosition, boolean fastForward) {
        String timeText;
        if (seekPosition <= videoDuration && seekPosition >= 0) {
            timeText = formatTime(seekPosition * 1000);
            if (fastForward) {
                centerSpeedImage.setImageResource(com.zalravia.R.drawable.ic_fast_forward);
            } else {
                centerSpeedImage.setImageResource(com.zalravia.R.drawable.ic_rewind_down);
            }
        } else if (seekPosition >= videoDuration) {
            centerSpeedImage.setImageResource(com.zalravia.R.drawable.ic_fast_forward);
            timeText = timeEndView.getText().toString();
            seekPosition = (int) videoDuration;
        } else {
            centerSpeedImage.setImageResource(com.zalravia.R.drawable.ic_rewind_down);
            timeText = "00:00";
            seekPosition = 0;
        }
        currentPosition = seekPosition;
        centerNowTimeView.setText(timeText);
        timeNowView.setText(timeText);
        // getColor takes the theme resource id resolved by getGreenColor, so activity must already
        // be set.
        centerNowTimeView.setTextColor(ContextCompat.getColor(activity, getGreenColor()));
        Logger.logInfo("xx-setDuration"+ seekPosition);
        seekBar.setProgress(seekPosition);
    }

    private void updateBottomBackground() {
        if (videoPlayer.isNormalScreen()) {
            controlLayout.setBackgroundResource(com.zalravia.R.drawable.bg_shape_video_bottom);
        } else {
            controlLayout.setBackgroundResource(com.zalravia.R.drawable.bg_video_bottom);
        }
    }

    /**
     * Slides the landscape speed panel in from the right and hides the control bars while it is
     * open. notifyDataSetChanged redraws the selection set beforehand by setSelectedFromEnd.
     */
    private void showSpeedPanel(boolean hideSpeedAll) {
        landscapeFunctionLayout.setVisibility(VISIBLE);
        landscapeFunctionLayout.setAnimation(AnimationUtils.makeInAnimation(context, false));
        setControlLayoutVisible(false);
        speedAllLayout.setVisibility(hideSpeedAll ? GONE : VISIBLE);
        speedAdapter.notifyDataSetChanged();
    }

    /**
     * The onTick interval is unused. Only onFinish matters, and it hides the bars. An existing
     * timer keeps the delay it was built with, so a different delay takes effect only after
     * cancelHideTimer.
     */
    private void scheduleHideControls(long delay) {
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(delay, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setControlLayoutVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    private void clearPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Input is milliseconds. Values of 0 or less, or of 24 hours or more, give "00:00". Hours
     * appear only when non-zero. Example: 65000 gives "01:05" and 3725000 gives "1:02:05".
     */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 3600000 * 24) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        return hours > 0 ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private String formatPosition(int seekToPosition) {
        return TextSpanUtils.getInstance().formatMs(seekToPosition);
    }

    /**
     * Returns true when offline and shows the no-network toast as a side effect.
     */
    private boolean isNetworkUnavailable() {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the panel is already hidden, so callers invoke it unconditionally. Closing
     * it also hides the control bars, and the panel slides out to the right.
     */
    private void hideLandscapeFunction() {
        if (landscapeFunctionLayout.getVisibility() == VISIBLE) {
            landscapeFunctionLayout.setVisibility(GONE);
            landscapeFunctionLayout.setAnimation(AnimationUtils.makeOutAnimation(context, true));
            Logger.logInfo("ControlLayoutVisible--setControlLayoutVisiblefalse");
            setControlLayoutVisible(false);
        }
    }

    private void initView(){
        // Attaching to this means inflate returns this controller, so rootView is the controller
        // itself.
        rootView = LayoutInflater.from(context).inflate(com.zalravia.R.layout.layout_analysis_play_controller, this, true);
        controlLayout = findViewById(com.zalravia.R.id.layout_control);
        topLayout = findViewById(com.zalravia.R.id.layout_top);
        loadingView = findViewById(com.zalravia.R.id.loading_view);
        coverView = findViewById(com.zalravia.R.id.convert_url);
        pauseButton = findViewById(com.zalravia.R.id.pause);
        timeNowView = findViewById(com.zalravia.R.id.time_now);
        timeEndView = findViewById(com.zalravia.R.id.time_end);
        seekBar = findViewById(com.zalravia.R.id.seek_bar);
        setupSeekBarThumb();
        zoomButton = findViewById(com.zalravia.R.id.zoom_record);
        sliceButton = findViewById(com.zalravia.R.id.void_slice);
        speedView = findViewById(com.zalravia.R.id.tv_redouble_speed);
        fullScreenSpeedView = findViewById(com.zalravia.R.id.tv_full_screen_redouble_speed);
        finishLayout = findViewById(com.zalravia.R.id.layout_analysis_play_finish);
        shareBackView = findViewById(com.zalravia.R.id.tv_share_back);
        replayView = findViewById(com.zalravia.R.id.ll_play_replay);
        landscapeFunctionLayout = findViewById(com.zalravia.R.id.layout_analysis_landscape_function);
        centerControlLayout = findViewById(com.zalravia.R.id.center_layer_control);
        volumeBrightnessLayout = findViewById(com.zalravia.R.id.volume_brightness);
        centerSpeedImage = findViewById(com.zalravia.R.id.center_speed_image);
        centerNowTimeView = findViewById(com.zalravia.R.id.text_center_now_time);
        centerTotalTimeView = findViewById(com.zalravia.R.id.text_center_total_time);
        playBackView = findViewById(com.zalravia.R.id.tv_play_back);
        speedList = findViewById(com.zalravia.R.id.ll_light_landscape_speed);
        emptyLayout = findViewById(com.zalravia.R.id.ll_light_landscape_empty);
        speedOutsetLayout = findViewById(com.zalravia.R.id.ll_light_landscape_speed_outset);
        speedAllLayout = findViewById(com.zalravia.R.id.ll_light_landscape_speed_all);
        durationView = findViewById(com.zalravia.R.id.tv_duration);
        titleView = findViewById(com.zalravia.R.id.tv_name);
        normalVideoLayout = findViewById(com.zalravia.R.id.rl_video_normal);
        evaluateLayout = findViewById(com.zalravia.R.id.layout_analysis_evaluate);
        praiseLandscapeView = findViewById(com.zalravia.R.id.tv_landscape_praise);
        badLandscapeView = findViewById(com.zalravia.R.id.tv_landscape_bad);
        finishLineView = findViewById(com.zalravia.R.id.view_finish_line);
        praiseView = findViewById(com.zalravia.R.id.tv_praise);
        badView = findViewById(com.zalravia.R.id.tv_bad);
        centerLayer = findViewById(com.zalravia.R.id.center_layer);

        // Both speed labels start at "1.0", matching speedIndex and the adapter selection below.
        speedView.setText(speedLabels[DEFAULT_SPEED_INDEX]);
        fullScreenSpeedView.setText(speedLabels[DEFAULT_SPEED_INDEX]);

        seekBar.setOnSeekBarChangeListener(this);

        pauseButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        sliceButton.setOnClickListener(this);
        speedView.setOnClickListener(this);
        fullScreenSpeedView.setOnClickListener(this);
        replayView.setOnClickListener(this);
        shareBackView.setOnClickListener(this);
        playBackView.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        speedList.setOnItemClickListener(this);
        speedOutsetLayout.setOnClickListener(this);
        praiseLandscapeView.setOnClickListener(this);
        badLandscapeView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        badView.setOnClickListener(this);
        // Makes taps on empty areas reach the v == this branch of onClick. showFinishView removes
        // this listener and the playing state restores it.
        setOnClickListener(this);

        loadingHelper = new DelayedTrigger();
        speedAdapter = new YQSpeedAdapter(context);
        speedAdapter.setItems(Arrays.asList(speedLabelsReversed));
        // The adapter counts the selection from the end because its list is reversed, so index 0
        // marks the last row, "1.0".
        speedAdapter.setSelectedFromEnd(DEFAULT_SPEED_INDEX);
        speedList.setAdapter(speedAdapter);
    }

    /**
     * Releases the player and stops the progress timer before building the finish panel. It
     * disables the controller's own clicks so background taps no longer toggle the bars, and
     * resets the time label and seek bar to zero. It then notifies videoPlayListener and lays out
     * the panel for the current screen mode.
     */
    private void showFinishView() {
        isPlayable = false;
        isFinished = true;
        videoPlayer.release();
        hideLandscapeFunction();
        cancelProgressTimer();
        Logger.logInfo("ControlLayoutVisible--initFinishViewfalse");
        setControlLayoutVisible(false);
        Logger.logInfo("STATE_COMPLETED"+ videoPlayer.isFullScreen());
        setClickable(false);
        setOnClickListener(null);
        finishLayout.setVisibility(VISIBLE);
        evaluateLayout.setVisibility(GONE);
        timeNowView.setText(formatTime(0));
        seekBar.setProgress(0);
        if (videoPlayer.videoPlayListener != null){
            videoPlayer.videoPlayListener.onVideoComplete();
        }
        playBackView.setVisibility(GONE);
        replayView.setVisibility(VISIBLE);
        if (videoPlayer.isFullScreen()) {
            shareBackView.setText(videoPlayer.videoGroup.getName());
            shareBackView.setVisibility(VISIBLE);
            finishLayout.setBackgroundResource(com.zalravia.R.color.color_e6000000);
            // In full screen, the evaluation buttons and their divider appear only while
            // shouldShowReplayOptions holds.
            badLandscapeView.setVisibility(shouldShowReplayOptions() ? VISIBLE : GONE);
            praiseLandscapeView.setVisibility(shouldShowReplayOptions() ? VISIBLE : GONE);
            finishLineView.setVisibility(shouldShowReplayOptions() ? VISIBLE : GONE);
            // The replay icon sits above the text in full screen and to its left in normal screen,
            // with padding adjusted to match.
            replayView.setCompoundDrawablesWithIntrinsicBounds(0, com.zalravia.R.drawable.landscape_ic_renovate, 0, 0);
            replayView.setCompoundDrawablePadding(7);
        } else {
            finishLayout.setBackgroundResource(com.zalravia.R.drawable.shape_play_share_bg);
            praiseLandscapeView.setVisibility(GONE);
            badLandscapeView.setVisibility(GONE);
            shareBackView.setVisibility(GONE);
            finishLineView.setVisibility(GONE);
            replayView.setCompoundDrawablesWithIntrinsicBounds(com.zalravia.R.drawable.ic_renovate_new, 0, 0 ,0);
            replayView.setCompoundDrawablePadding(0);
        }
    }

    /**
     * resetUi runs first so the finish panel is gone and the speed is back to 1.0 before playNext
     * starts the next video. Replay is then reported with action code 6.
     */
    private void replay() {
        resetUi();
        if (videoPlayer != null) {
            videoPlayer.playNext();
            if (playerCallback != null){
                playerCallback.onAction(videoPlayer.questionId, videoPlayer.videoGroup.getId(), 6);
            }
        }
    }


    private void setupSeekBarThumb() {
        // Devices below API 23 get a separate thumb drawable. The progress drawable is the same on
        // every level.
        if (Build.VERSION.SDK_INT < 23) {
            seekBar.setThumb(ContextCompat.getDrawable(context, com.zalravia.R.drawable.ic_progress_indicator_exception));
        } else {
            seekBar.setThumb(ContextCompat.getDrawable(context, com.zalravia.R.drawable.ic_progress_indicator));
        }
        Drawable drawable = ContextCompat.getDrawable(context, com.zalravia.R.drawable.layer_video_progress);
        seekBar.setProgressDrawable(drawable);
    }

    /**
     * Keeps both speed labels in sync and passes the index, not the label, to the player.
     */
    private void refreshSpeedText() {
        speedView.setText(speedLabels[speedIndex]);
        fullScreenSpeedView.setText(speedLabels[speedIndex]);
        videoPlayer.setLightSpeed(speedIndex);
    }

    /**
     * Called on every touch event from onTouchEvent, so touchDownPosition holds the position at
     * the latest event.
     */
    public void setTouchDown(boolean touchDown) {
        isTouchDown = touchDown;
        touchDownPosition = (int) currentPosition;
    }

    /**
     * Mode 10 is normal screen and 11 is full screen. Any other value only does the finish-view
     * check and closes the speed panel. A completed video gets its finish view rebuilt so it
     * matches the new mode.
     */
    public void onPlayModeChanged(int playMode){
        if (videoPlayer.isCompleted()){
            showFinishView();
        }
        hideLandscapeFunction();
        switch (playMode) {
            case 10: // normal screen
                isPlayable = false;
                switchScreenMode(false);
                break;
            case 11: // full screen
                isPlayable = true;
                switchScreenMode(true);
                break;
        }
    }

    /**
     * isPlaying and isFinished are cleared on every call, and only the playing case sets isPlaying
     * again. Exceptions from view updates are caught and printed rather than passed back to the
     * player.
     */
    public void onPlayStateChanged(int state) {
        playState = state;
        isPlaying = false;
        isFinished = false;
        try {
            Logger.logInfo("playState" + state);
            switch (state) {
                case 0: // idle
                    loadingView.setVisibility(VISIBLE);
                    showLoading(true);
                    Logger.logInfo("ControlLayoutVisible--STATE_IDLE" + videoPlayer.isVideoStarted);
                    // The bars show on idle or preparing only if the player flagged
                    // isVideoStarted. The flag is then cleared so it affects a single transition.
                    setControlLayoutVisible(videoPlayer.isVideoStarted);
                    if (videoPlayer.isVideoStarted) {
                        videoPlayer.isVideoStarted = false;
                    }
                    break;
                case 1: // preparing
                    Logger.logInfo("ControlLayoutVisible--STATE_PREPARING" + videoPlayer.isVideoStarted);
                    setControlLayoutVisible(videoPlayer.isVideoStarted);
                    if (videoPlayer.isVideoStarted) {
                        videoPlayer.isVideoStarted = false;
                    }
                    break;
                case 2: // prepared
                    // Prepared starts the once-per-second progress updates. startProgressTimer
                    // also sets the seek bar maximum from the duration.
                    startProgressTimer();
                    break;
                case 3: // playing
                    isPlaying = true;
                    // Restores the clickability and background listener that showFinishView
                    // removed, so taps work again after a replay.
                    setClickable(true);
                    setOnClickListener(this);
                    showLoading(false);
                    pauseButton.setImageResource(com.zalravia.R.drawable.ic_video_stop);
                    refreshTitle();
                    break;
                case 5: // buffering
                    showLoading(true);
                    pauseButton.setImageResource(com.zalravia.R.drawable.ic_video_stop);
                    scheduleHideControls(HIDE_DELAY_MS);
                    break;
                case 4: // paused
                    showLoading(false);
                    pauseButton.setImageResource(com.zalravia.R.drawable.ic_video_play_normal);
                    // While paused, the hide countdown is cancelled so the bars stay on screen.
                    cancelHideTimer();
                    break;
                case 7: // completed
                    showFinishView();
                    if (playerCallback != null){
                        // Completion is reported to the host with action code 3 after the finish
                        // view is up.
                        playerCallback.onAction(videoPlayer.questionId, videoPlayer.videoGroup.getId(), 3);
                    }
                    break;
                case -1: // error
                    cancelProgressTimer();
                    setControlLayoutVisible(false);
                    showLoading(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // UI recycle
    public void reset() {
        // Stops both timers, zeroes both seek bar progress values and cancels the loading timeout.
        // The null checks let it run even before all views or helpers exist.
        Logger.logInfo("reset");
        cancelProgressTimer();
        cancelHideTimer();
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        if (loadingHelper != null) {
            loadingHelper.cancel();
        }
    }

    /**
     * Returns the resource id behind the theme attribute, not a color value. Callers pass it to
     * ContextCompat.getColor.
     */
    public int getGreenColor() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(com.zalravia.R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * While a finger is down and the network is unavailable, shows the no-network toast and skips
     * the preview. Otherwise it shows the seek layer and hides the volume/brightness layer, which
     * share the center.
     */
    public void showFastSeekCenter(int seekPosition, boolean fastForward) {
        if (isTouchDown && isNetworkUnavailable()) {
            return;
        }
        centerControlLayout.setVisibility(VISIBLE);
        centerLayer.setVisibility(VISIBLE);
        volumeBrightnessLayout.setVisibility(GONE);
        showSeekPreview(seekPosition, fastForward);
    }

    /**
     * Target is the player position minus the gesture offset. Example: position 40 with offset -15
     * gives 55, and offset 50 gives -10, clamped to 0. A target at or past videoDuration resets
     * the bar, opens the finish view and returns -1 instead of a position.
     */
    public int endProgressDrag(int progress) {
        isTouchDown = false;
        setCenterTextVisibility(GONE);
        Logger.logInfo(videoDuration+"setProgressEnd"+videoPlayer.getDuration()+videoPlayer.getCurrentPosition());
        int seekToPosition = (int) (videoPlayer.getCurrentPosition() - progress);
        Logger.logInfo("setProgressEndseekToPosition"+seekToPosition);
        if (seekToPosition < 0) {
            seekToPosition = 0;
        } else if (seekToPosition >= videoDuration) {
            currentPosition = 0;
            seekBar.setProgress(0);
            showFinishView();
            return -1;
        }
        currentPosition = seekToPosition;
        return seekToPosition;
    }

    /**
     * Looks the progress bar and icon up through rootView on each call. The level picks a volume
     * icon by the thresholds (e.g. 50 picks the two-thirds icon), while brightness always uses one
     * icon.
     */
    public void showVolumeBrightness(boolean isVolume, int progress) {
        volumeBrightnessLayout.setVisibility(VISIBLE);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(com.zalravia.R.id.volume_progress);
        progressBar.setProgress(progress);
        int iconIndex = 0;
        if (progress > 0) {
            if (progress <= VOLUME_LOW_THRESHOLD) {
                iconIndex = 1;
            } else if (progress <= VOLUME_HIGH_THRESHOLD) {
                iconIndex = 2;
            } else {
                iconIndex = 3;
            }
        }
        ImageView imageView = (ImageView) rootView.findViewById(com.zalravia.R.id.image);
        if (isVolume) {
            imageView.setImageDrawable(getResources().getDrawable(volumeIcons[iconIndex]));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(com.zalravia.R.drawable.ic_video_brightness));
        }
    }

    /**
     * The seek preview and the volume/brightness layer are shown or hidden together.
     */
    public void setCenterTextVisibility(int visibility) {
        centerControlLayout.setVisibility(visibility);
        volumeBrightnessLayout.setVisibility(visibility);
    }

    /**
     * Top and bottom bars always change together. The evaluation bar appears only in full screen
     * when visible and shouldShowReplayOptions holds. shouldShowReplayOptions is evaluated first,
     * so videoGroup must be set whenever this runs.
     */
    public void setControlLayoutVisible(boolean visible) {
        Logger.logInfo("setControlLayoutVisible" + visible);
        controlLayout.setVisibility(visible ? VISIBLE : GONE);
        Logger.logInfo("setControlLayoutVisiblennn"+ videoPlayer.isNormalScreen() + topLayout.toString());
        topLayout.setVisibility(visible ? VISIBLE : GONE);
        evaluateLayout.setVisibility(shouldShowReplayOptions() && videoPlayer.isFullScreen() && visible ? VISIBLE : GONE);
        controlLayoutVisible = visible;
        if (visible) {
            // Auto-hide is armed only while the player is neither paused nor stopped, so a paused
            // video keeps its bars.
            if (!videoPlayer.isPaused() && !videoPlayer.isStopped()) {
                scheduleHideControls(HIDE_DELAY_MS);
            }
            playBackView.setVisibility(View.VISIBLE);
            Logger.logInfo("player.isNormal()"+ videoPlayer.isNormalScreen());
            // In normal screen the back label has no icon and the full-screen speed label is
            // hidden. Full screen shows the back arrow and that label.
            if (videoPlayer.isNormalScreen()) {
                playBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                fullScreenSpeedView.setVisibility(View.GONE);
            } else {
                playBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(com.zalravia.R.drawable.ic_video_back_full_screen, 0, 0, 0);
                fullScreenSpeedView.setVisibility(!videoPlayer.isNormalScreen() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setControllerInterface(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    public void setLightVideoPlayer(YQAnalysisPlayerView player) {
        this.videoPlayer = player;
    }

    /**
     * Resumes a stopped or paused player before seeking, then restarts the hide countdown. The
     * finish view is opened after the seek is issued if the target reaches videoDuration.
     */
    public void setSeekTo(int seekToPosition) {
        if (videoPlayer.isStopped() || videoPlayer.isPaused()) {
            videoPlayer.resume();
        }
        videoPlayer.seek(seekToPosition);
        scheduleHideControls(HIDE_DELAY_MS);
        if (seekToPosition >= videoDuration) {
            showFinishView();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * TextView.setTextSize with one argument interprets the size in scaled pixels.
     */
    public void setTitleSize(int size) {
        titleView.setTextSize(size);
    }

    /**
     * Does nothing until the player has a videoGroup. Otherwise it ties isPlayable to full screen
     * and fills the back and share-back labels, blanking share-back in normal screen.
     */
    public void refreshTitle() {
        if (videoPlayer.videoGroup != null) {
            isPlayable = !videoPlayer.isNormalScreen();
            shareBackView.setText(videoPlayer.isNormalScreen() ? "" : videoPlayer.videoGroup.getName());
            playBackView.setText(videoPlayer.videoGroup.getName());
            Logger.logInfo("getHasExercise"+ videoPlayer.playIndex);
            updateBottomBackground();
        }
    }

    /**
     * Returns the inflated root, which is this controller, instead of the window's root view.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public String getSource() {
        return source;
    }

    /**
     * Swaps which speed label and buttons are shown for the mode. The top bar follows the bottom
     * bar's current visibility, so switching modes does not reveal hidden bars. Leaving full
     * screen also hides every evaluation view.
     */
    public void switchScreenMode(boolean isFullScreen) {
        refreshTitle();
        RelativeLayout.LayoutParams controllerParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        if (isFullScreen) {
            speedView.setVisibility(GONE);
            fullScreenSpeedView.setVisibility(VISIBLE);
            zoomButton.setVisibility(GONE);
            shareBackView.setVisibility(VISIBLE);
            playBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(com.zalravia.R.drawable.ic_video_back_full_screen, 0, 0, 0);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            evaluateLayout.setVisibility(shouldShowReplayOptions() && controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
        } else {
            speedView.setVisibility(VISIBLE);
            fullScreenSpeedView.setVisibility(GONE);
            zoomButton.setVisibility(VISIBLE);
            playBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            shareBackView.setVisibility(GONE);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            evaluateLayout.setVisibility(GONE);
            praiseLandscapeView.setVisibility(GONE);
            badLandscapeView.setVisibility(GONE);
            finishLineView.setVisibility(GONE);
        }
    }

    /**
     * The loading view is made visible before the destroyed-activity check, and the check keeps
     * the image loads from starting against a dead activity. The cover, duration and title are
     * shown only before playback has a position (under 1). When videoGroup or its cover URL is
     * missing, it returns before the timeout is armed or isLoadingShown is set.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(VISIBLE);
            if (activity.isDestroyed()){
                return;
            }
            if (AppSettings.getInstance().isNightMode()) {
                GlideImageLoader.loadFitResourceImage(activity, com.zalravia.R.drawable.bg_light_learning_loading_night, coverView);
            } else {
                GlideImageLoader.loadFitResourceImage(activity, com.zalravia.R.drawable.bg_light_learning_loading, coverView);
            }
            if (videoPlayer.getCurrentPosition() < 1) {
                Logger.logInfo("timerEndListenerisShowLoading getCurrentPosition");
                normalVideoLayout.setVisibility(VISIBLE);
                coverView.setVisibility(VISIBLE);
                durationView.setVisibility(videoPlayer.isNormalScreen() ? VISIBLE : GONE);
                titleView.setVisibility(videoPlayer.isNormalScreen() ? VISIBLE : GONE);
                if (videoPlayer.videoGroup == null || videoPlayer.videoGroup.getCoverUrl() == null) {
                    return;
                }
                GlideImageLoader.loadImageNoPlaceholder(activity, videoPlayer.videoGroup.getCoverUrl(), coverView);
                // Group duration is multiplied by 1000 to pass milliseconds to the formatter.
                durationView.setText(TimeUtils.getInstance().formatDurationMs(videoPlayer.videoGroup.getDuration() * 1000L));
                titleView.setText(AppConfig.getInstance().isDefaultTextModel() ? videoPlayer.videoGroup.getName() : "");
            }
            // The listener is replaced on every show, so only the latest closure reacts when the
            // trigger fires.
            loadingHelper.scheduleTrigger(10.0F);
            loadingHelper.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    loadingView.setVisibility(GONE);
                    normalVideoLayout.setVisibility(GONE);
                    loadingHelper.cancel();
                    // If the player started playing within the timeout, the views are just hidden.
                    // Otherwise the no-network toast is shown and playback is stopped.
                    if (videoPlayer.isPlaying()) {
                        return;
                    }
                    ((YQBaseActivity) context).showNoNetworkToast();
                    videoPlayer.stopPlayback();
                }
            });
            isLoadingShown = true;
        } else {
            loadingView.setVisibility(GONE);
            normalVideoLayout.setVisibility(GONE);
            loadingHelper.cancel();
        }
    }

    /**
     * Cancels any running timer first so at most one periodic task exists. The task fires
     * immediately and then every 1000 ms on the timer's background thread, and post moves
     * updateProgress onto the UI thread.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        seekBar.setMax((int) videoPlayer.getDuration());
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    YQAnalysisPlayerController.this.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        progressTimer.schedule(progressTask, 0, 1000);
    }

    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Example: a duration of 120 sets videoDuration to 119, so seeks to 119 or more count as the
     * end. The end labels are refreshed every tick. The seek bar and current-time label are
     * skipped during a drag or touch so the preview is not overwritten.
     */
    public void updateProgress() {
        long currentPos = videoPlayer.getCurrentPosition();
        long duration = videoPlayer.getDuration();
        videoDuration = duration - 1;
        currentPosition = currentPos;
        int currentSeconds = (int) (currentPos);
        if (!isSeeking && !isTouchDown) {
            seekBar.setProgress(currentSeconds);
            timeNowView.setText(formatTime(currentPosition * 1000));
        }
        timeEndView.setText(formatTime(duration * 1000));
        centerTotalTimeView.setText("/" + formatTime(duration * 1000));
    }

    /**
     * Gesture seeks apply only in full screen. Example: position 30 with seekTime -10 previews 40.
     * A positive delta picks the fast-forward icon.
     */
    @Override
    public void onSeekProgress(int seekTime, float delta) {
        if (!isPlayable) {
            return;
        }
        showFastSeekCenter((int) (videoPlayer.getCurrentPosition() - seekTime), delta > 0.0F);

    }

    /**
     * A single tap flips the bars based on the bottom bar's actual visibility.
     */
    @Override
    public void onSingleTapped() {
        setControlLayoutVisible(controlLayout.getVisibility() != VISIBLE);
    }

    @Override
    public void onDoubleTapped() {
        if (!NetworkHelper.isNetworkAvailable()){
            activity.showNoNetworkToast();
            return;
        }
        togglePlayPause();
    }

    /**
     * Playing or buffering pauses, and paused or stopped resumes. Any other state, such as error
     * or completed, is left unchanged.
     */
    public void togglePlayPause() {
        if (videoPlayer != null){
            if (videoPlayer.isPlaying() || videoPlayer.isBuffering()) {
                videoPlayer.pause4();
            } else if (videoPlayer.isPaused() || videoPlayer.isStopped()) {
                videoPlayer.resume();
            }
        }
    }

    /**
     * Volume and brightness feedback appears only in full screen.
     */
    @Override
    public void onLevelChanged(boolean isVolumeMode, int value) {
        if (!isPlayable) {
            return;
        }
        showVolumeBrightness(isVolumeMode, value);
    }

    /**
     * Offline, the drag end is dropped silently: no toast and no seek.
     */
    @Override
    public void onSeekEnd(int progress) {
        if (!isPlayable) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        Logger.logInfo("onProgressEnd" + progress);
        int seekToPosition = endProgressDrag(progress);
        // endProgressDrag returns -1 once the finish view is shown, so only drags ending inside the video reach setSeekTo.
        if (seekToPosition != -1) {
            setSeekTo(seekToPosition);
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-click check runs before any view is matched, so rapid taps on any control only
        // show the toast.
        if (activity.checkFastClick()) {
            activity.showToast(com.zalravia.R.string.fast_text);
            return;
        }
        Logger.logInfo("onClick" + v);
        if (v == pauseButton) {
            if (videoPlayer.isPlaying() || videoPlayer.isBuffering()) {
                videoPlayer.pause4();
            } else if (videoPlayer.isPaused() || videoPlayer.isStopped() || videoPlayer.isError()) {
                if (!NetworkHelper.isNetworkAvailable()){
                    showPlayError();
                    return;
                }
                videoPlayer.resume();
            }

        } else if (v == zoomButton) {
            // isPlayable is updated before the mode switch so gestures are enabled or disabled at
            // once, without waiting for onPlayModeChanged.
            if (videoPlayer.isNormalScreen()) {
                isPlayable = true;
                videoPlayer.enterFullScreen(true);
            } else if (videoPlayer.isFullScreen()) {
                isPlayable = false;
                videoPlayer.exitFullScreen(true);
            }
        } else if (v == this) {
            // With bars visible, a background tap only restarts the countdown. With them hidden,
            // it shows them. The speed panel is closed in either case, even in states that skip
            // the bar logic.
            if (videoPlayer.isPlaying() || videoPlayer.isPaused() || videoPlayer.isBuffering() || videoPlayer.isStopped()) {
                if (controlLayoutVisible) {
                    cancelHideTimer();
                    scheduleHideControls(HIDE_DELAY_MS);
                } else {
                    setControlLayoutVisible(!controlLayoutVisible);
                }
            }
            hideLandscapeFunction();
        } else if (v == sliceButton) {
            sliceOpen = !sliceOpen;
            sliceButton.setImageResource(sliceOpen ? com.zalravia.R.drawable.ic_close_slice : com.zalravia.R.drawable.ic_open_slice);
        } else if (v == speedView) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            speedIndex = speedIndex < speedLabels.length - 1 ? speedIndex + 1 : 0;
            refreshSpeedText();
        } else if (v.getId() == com.zalravia.R.id.ll_play_replay) {
            clearPendingTask();
            if (NetworkHelper.isNetworkAvailable()) {
                replay();
            } else {
                activity.showNoNetworkToast();
            }
        } else if (v.getId() == com.zalravia.R.id.tv_share_back) {
            clearPendingTask();
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
                onPlayModeChanged(10);
            } else {
                if (playerCallback == null){
                    return;
                }
                playerCallback.onPlayAgain();
            }
            Logger.logInfo("YQAnalysisPlayerViewisCompleted");
            if (videoPlayer.isCompleted()){
                Logger.logInfo("YQAnalysisPlayerView");
                showFinishView();
            }
        } else if (v == playBackView) {
            Logger.logInfo("playBack"+ videoPlayer.isNormalScreen());
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
                onPlayModeChanged(10);
            } else {
                if (playerCallback == null){
                    return;
                }
                Logger.logInfo("playBack22222"+ videoPlayer.isNormalScreen());
                playerCallback.onPlayAgain();
            }
        } else if (v == fullScreenSpeedView) {
            if(!NetworkHelper.isNetworkAvailable()){
                activity.showNoNetworkToast();
                return;
            }
            // Marks the current speed in the reversed list before the panel opens.
            speedAdapter.setSelectedFromEnd(speedIndex);
            showSpeedPanel(false);
        } else if (v == emptyLayout || v == speedOutsetLayout) {
            hideLandscapeFunction();
        } else if (v == praiseLandscapeView) {
            if (!NetworkHelper.isNetworkAvailable()){
                activity.showNoNetworkToast();
                return;
            }
            if (playerCallback == null){
                return;
            }
            playerCallback.onAction(videoPlayer.questionId, videoPlayer.videoGroup.getId(), 4);
            isPlayable = false;
            videoPlayer.exitFullScreen(true);
        }else if (v == praiseView) {
            if (!NetworkHelper.isNetworkAvailable()){
                activity.showNoNetworkToast();
                return;
            }
            // The bar is hidden before the callback check, so it disappears even when no callback
            // is set.
            evaluateLayout.setVisibility(GONE);
            if (playerCallback == null){
                return;
            }
            playerCallback.onAction(videoPlayer.questionId, videoPlayer.videoGroup.getId(), 4);
        } else if (v == badLandscapeView) {
            if (!NetworkHelper.isNetworkAvailable()){
                activity.showNoNetworkToast();
                return;
            }
            if (playerCallback == null){
                return;
            }
            playerCallback.onAction(videoPlayer.questionId, videoPlayer.videoGroup.getId(), 5);
            isPlayable = false;
            videoPlayer.exitFullScreen(true);
        }else if (v == badView) {
            if (!NetworkHelper.isNetworkAvailable()){
                activity.showNoNetworkToast();
                return;
            }
            evaluateLayout.setVisibility(GONE);
            if (playerCallback == null){
                return;
            }
            playerCallback.onAction(videoPlayer.questionId, videoPlayer.videoGroup.getId(), 5);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: the first row shows "2.0", so position 0 gives speedIndex 3, which is "2.0" in
        // speedLabels.
        speedIndex = speedLabels.length - 1 - position;
        refreshSpeedText();
        speedAdapter.setSelectedFromEnd(speedIndex);
        hideLandscapeFunction();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reacts only during a user drag. Forward or rewind is decided by comparing the thumb with
        // the player's current position.
        if (isSeeking) {
            if (lastProgress == -1) {
                lastProgress = progress;
            }
            boolean fastForward = videoPlayer.getCurrentPosition() < seekBar.getProgress();
            showFastSeekCenter(seekBar.getProgress(), fastForward);
            lastProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    /**
     * Resumes a paused player before seeking to the thumb position. isSeeking is cleared last, so
     * the progress timer cannot move the bar during this sequence.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (videoPlayer.isPaused()) {
            videoPlayer.resume();
        }
        Logger.logInfo("onStopTrackingTouch"+ seekBar.getProgress());
        videoPlayer.seek(seekBar.getProgress());
        long currentProgress = seekBar.getProgress();
        scheduleHideControls(HIDE_DELAY_MS);
        setCenterTextVisibility(GONE);
        if (currentProgress >= videoDuration) {
            showFinishView();
        }
        isSeeking = false;
    }

    /**
     * Does nothing while the player is playing. Otherwise it shows a generic error toast when
     * online and the no-network toast when offline.
     */
    public void showPlayError(){
        if (videoPlayer.isPlaying()){
            return;
        }
        if (NetworkHelper.isNetworkAvailable()){
            Toast.makeText(context, "视频播放异常", Toast.LENGTH_SHORT).show();
        }else {
            ((YQBaseActivity) context).showNoNetworkToast();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action except ACTION_UP, including move and cancel, marks the touch as down.
        // ACTION_UP ends the gesture and hides the center overlays. Returning true consumes all
        // events, so the detector sees each complete sequence. gestureHelper and gestureDetector
        // come from setActivity.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureHelper.endGesture();
            setCenterTextVisibility(GONE);
            setTouchDown(false);
        } else {
            setTouchDown(true);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Brings the controller back to a playable state: speed reset to 1.0, gestures allowed only in
     * full screen, background clicks restored and the finish panel hidden.
     */
    public void resetUi() {
        shareBackView.setText("");
        speedIndex = DEFAULT_SPEED_INDEX;
        refreshSpeedText();
        isPlayable = !videoPlayer.isNormalScreen();
        setClickable(true);
        setOnClickListener(this);
        finishLayout.setVisibility(GONE);
    }

    /**
     * Builds the gesture listener for this activity and registers the controller as its callback.
     * It must run before the first touch event, and long-press detection is left on.
     */
    public void setActivity(YQBaseActivity activity) {
        this.activity = activity;
        gestureHelper = new VolumeBrightnessGestureListener(activity);
        gestureDetector = new GestureDetector(activity, gestureHelper);
        gestureHelper.setGestureListener(this);
        gestureDetector.setIsLongpressEnabled(true);
    }


}
