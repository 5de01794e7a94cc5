/*
 * Overlays the controls for a level video player: it inflates the control layout, routes every
 * button, the seek bar and the speed list to this one listener, and forwards play, pause, seek,
 * speed and full-screen requests to the attached YQLevelPlayerView. The player reports back
 * through onPlayStateChanged and onPlayModeChanged, which drive the loading view, a
 * once-per-second progress timer, a countdown that hides the controls, and the finish screen.
 * Touches pass through a GestureDetector whose VolumeBrightnessGestureListener calls back here to
 * preview seeks, volume and brightness. A settings ContentObserver keeps the mute icons in step
 * with the music stream volume. setLightVideoPlayer and setActivity must run before events arrive,
 * because most handlers use the player and activity without null checks.
 */
package com.zalravia.base.video;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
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

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.utils.VolumeChangeContentObserver;
import com.zalravia.base.view.lightview.YQSpeedAdapter;

import app.user.AppConfig;
import app.util.AppSettings;
import app.util.DelayedTrigger;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.mission.popup.CountDownTimerBase;
import app.blur.VolumeBrightnessGestureListener;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;

import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click, seek-bar, gesture and list-item listener, so each handler tells its
 * source apart by comparing the view against the stored fields.
 */
public class YQLevelPlayerController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, VolumeBrightnessGestureListener.GestureCallback,
        AdapterView.OnItemClickListener {
    public static final int MODE_NORMAL = 0;
    private static final int MODE_FULL = 1;
    private static final int MODE_TINY = 2;
    private static final int ICON_STATE_OFF = 0;
    private static final int ICON_STATE_ON = 1;
    /**
     * Inclusive upper bounds that updateVolumeBrightnessUi uses to pick a volumeIcons entry: a
     * value of 0 gives index 0, 1 to 33 gives index 1, 34 to 66 gives index 2, and anything higher
     * gives index 3.
     */
    private static final int VOLUME_LEVEL_ONE_THIRD_MAX = 33;
    private static final int VOLUME_LEVEL_TWO_THIRD_MAX = 66;
    private static final int DEFAULT_INDEX = 0;
    private static final int ANIMATION_DURATION_MS = 300;
    /**
     * Delay passed to scheduleAutoHide after the controls are shown or a seek is made. It takes
     * effect only when a new countdown is built.
     */
    private static final long AUTO_HIDE_DELAY_MS = 3000L;

    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    private Context context;
    /**
     * When true, setClickMuteButton drives the music stream to zero. When false, it restores the
     * saved volume. The volume observer sets it to true whenever it sees the stream at zero or
     * below.
     */
    private boolean soundOn = true;
    /**
     * Indexed by speedIndex. The list view shows the reversed copy, so the two arrays must stay
     * mirror images: list position p maps back to speedIndex length - 1 - p.
     */
    private String[] speedLabels = new String[] {"1.0", "1.2", "1.5", "1.75", "2.0"};
    private String[] speedLabelsReversed = new String[] {"2.0", "1.75", "1.5", "1.2", "1.0"};
    /**
     * Ordered to match the 0 to 3 index that updateVolumeBrightnessUi computes, from silent up to
     * full.
     */
    private int[] volumeIcons = new int[] {
            R.drawable.ic_video_volume_zero,
            R.drawable.ic_video_volume_one_third,
            R.drawable.ic_video_volume_two_third,
            R.drawable.ic_video_volume_full
    };

    private View rootView;
    private ImageView loadingView;
    private RelativeLayout normalVideoLayout;
    private ImageView coverImage;
    private TextView nameText;
    private TextView durationText;
    private RelativeLayout controlLayout;
    private ImageButton pauseButton;
    private TextView timeNowText;
    private TextView timeEndText;
    private ImageView muteButton;
    private ImageView verticalMuteButton;
    private SeekBar seekBar;
    private ImageView zoomRecordButton;
    private ImageView voidSliceButton;
    private TextView speedText;
    private TextView fullScreenSpeedText;
    private RelativeLayout topLayout;
    private ConstraintLayout finishLayout;
    TextView replayText;

    private RelativeLayout volumeBrightnessLayout;
    public TextView shareBackText;

    /**
     * Position in speedLabels, from 0 to length - 1. The same index, not the multiplier, is handed
     * to the player's setLightSpeed.
     */
    private int speedIndex = DEFAULT_INDEX;

    private boolean muteChanged = false;
    /**
     * Raised just before this class writes the stream volume. The observer callback that the write
     * causes is then swallowed once, and the flag is cleared. Only one callback is skipped per
     * raise.
     */
    private boolean ignoreVolumeChange = false;

    private ListView speedListView;
    private LinearLayout emptyLayout;
    private LinearLayout speedOutsetLayout;
    private LinearLayout speedAllLayout;
    private RelativeLayout centerLayerControl;
    private RelativeLayout centerLayer;

    private YQBaseActivity activity;
    /**
     * Mirrors the last value given to setControlLayoutVisible. A tap on the root uses it to choose
     * between restarting the hide countdown and showing the controls.
     */
    private boolean controlLayoutVisible;
    private boolean loadingShown;

    private DelayedTrigger loadingController;

    /**
     * Built lazily by scheduleAutoHide with the first delay it is given. cancelAutoHide nulls it,
     * so the next schedule builds a fresh timer.
     */
    private CountDownTimer autoHideTimer;

    private LinearLayout evaluateLayout;
    private TextView praiseText;
    private TextView badText;
    private TextView playBackText;
    private TextView praiseLandscapeText;
    private TextView badLandscapeText;
    private View finishLine;
    private ImageView centerSpeedImage;
    private TextView centerNowTime;
    private TextView centerTotalTime;
    /**
     * Latest playback position, from updateProgress or a seek-preview target. setTouchDown copies
     * it into savedPosition.
     */
    private long positionMs;

    private YQSpeedAdapter speedAdapter;
    private LinearLayout landscapeFunctionLayout;
    private CountDownTimerBase analysisTask;

    private boolean playing = false;
    public VolumeBrightnessGestureListener gestureHelper;
    public GestureDetector gestureDetector;
    private boolean touchDown = false;
    private int savedPosition = 0;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch finishes. While it is set,
     * updateProgress leaves the seek bar and time label alone, so the user's drag is not
     * overwritten.
     */
    private boolean seekTracking = false;
    public PlayerControlCallback controllerInterface;
    /**
     * Set by updateProgress to the duration minus one. Any seek target at or past it counts as
     * reaching the end; for example, a duration of 120 gives a threshold of 119.
     */
    private long videoDurationMs;
    /**
     * java.util.Timer runs its task on a background thread, so the task posts its work back to
     * this view.
     */
    private Timer progressTimer;
    private TimerTask progressTimerTask;
    private boolean completed = false;
    private int playState;
    /**
     * Gates the gesture seek and the volume/brightness callbacks. The mode and click handlers set
     * it to true in full screen and false in normal screen.
     */
    private boolean canSeek = false;
    private int lastProgress = -1;
    private YQLevelPlayerView videoPlayer;
    /**
     * Non-null while registered. The attach and detach hooks test it so that the observer is never
     * registered twice.
     */
    private VolumeObserver volumeObserver;

    /**
     * The context is used for inflation, system services and toasts. showPlayError and showLoading
     * cast it to YQBaseActivity, so it must be such an activity.
     */
    public YQLevelPlayerController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Acts only when the landscape speed panel is open. It slides the panel out and also hides the
     * control bars. When the panel is closed, nothing changes.
     */
    private void hideControls() {
        if (landscapeFunctionLayout.getVisibility() == VISIBLE) {
            landscapeFunctionLayout.setVisibility(GONE);
            landscapeFunctionLayout.setAnimation(AnimationUtils.makeOutAnimation(context, true));
            Logger.logInfo("ControlLayoutVisible--setControlLayoutVisiblefalse");
            setControlLayoutVisible(false);
        }
    }

    /**
     * Inflates the layout into this view, looks up every child, and attaches listeners. The seek
     * bar is styled as soon as it is found. The volume observer is registered before the first
     * mute sync, so that sync's volume write is caught by the ignore flag.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_level_play_controller, this, true);
        controlLayout = findViewById(com.zalravia.R.id.layout_control);
        topLayout = findViewById(com.zalravia.R.id.layout_top);
        loadingView = findViewById(com.zalravia.R.id.loading_view);
        coverImage = findViewById(R.id.convert_url);
        pauseButton = (ImageButton) findViewById(com.zalravia.R.id.pause);
        timeNowText = (TextView) findViewById(com.zalravia.R.id.time_now);
        timeEndText = (TextView) findViewById(com.zalravia.R.id.time_end);
        seekBar = (SeekBar) findViewById(com.zalravia.R.id.seek_bar);

        initSeekBarStyle();

        zoomRecordButton = (ImageView) findViewById(com.zalravia.R.id.zoom_record);
        voidSliceButton = (ImageView) findViewById(R.id.void_slice);
        speedText = findViewById(R.id.tv_redouble_speed);
        fullScreenSpeedText = findViewById(com.zalravia.R.id.tv_full_screen_redouble_speed);
        voidSliceButton = findViewById(R.id.void_slice);
        muteButton = findViewById(R.id.iv_video_mute);
        verticalMuteButton = findViewById(R.id.iv_vertical_video_mute);
        muteButton.setOnClickListener(this);
        verticalMuteButton.setOnClickListener(this);

        //register global volume monitor
        muteButton.setVisibility(VISIBLE);
        // setClickMuteButton below writes the stream volume, so the flag is raised first. The
        // observer callback caused by that write is then ignored rather than flipping soundOn.
        ignoreVolumeChange = true;
        registerVolumeObserver();
        // Because soundOn starts true, this first sync stores any nonzero current volume and then
        // sets the music stream to zero.
        setClickMuteButton(muteButton);

        finishLayout = findViewById(R.id.layout_analysis_play_finish);
        shareBackText = findViewById(R.id.tv_share_back);
        replayText = findViewById(com.zalravia.R.id.ll_play_replay);
        landscapeFunctionLayout = findViewById(R.id.layout_analysis_landscape_function);
        centerLayerControl = findViewById(com.zalravia.R.id.center_layer_control);
        volumeBrightnessLayout = findViewById(com.zalravia.R.id.volume_brightness);
        centerSpeedImage = findViewById(com.zalravia.R.id.center_speed_image);
        centerNowTime = findViewById(com.zalravia.R.id.text_center_now_time);
        centerTotalTime = findViewById(com.zalravia.R.id.text_center_total_time);
        playBackText = findViewById(com.zalravia.R.id.tv_play_back);
        speedListView = findViewById(R.id.ll_light_landscape_speed);
        emptyLayout = findViewById(R.id.ll_light_landscape_empty);
        speedOutsetLayout = findViewById(R.id.ll_light_landscape_speed_outset);
        speedAllLayout = findViewById(R.id.ll_light_landscape_speed_all);
        durationText = findViewById(R.id.tv_duration);
        nameText = findViewById(R.id.tv_name);
        normalVideoLayout = findViewById(com.zalravia.R.id.rl_video_normal);
        evaluateLayout = findViewById(R.id.layout_analysis_evaluate);
        praiseLandscapeText = findViewById(R.id.tv_landscape_praise);
        badLandscapeText = findViewById(R.id.tv_landscape_bad);
        finishLine = findViewById(R.id.view_finish_line);
        praiseText = findViewById(R.id.tv_praise);
        badText = findViewById(R.id.tv_bad);
        centerLayer = findViewById(com.zalravia.R.id.center_layer);
        // Both speed labels start at the first entry, matching speedIndex's DEFAULT_INDEX.
        speedText.setText(speedLabels[0]);
        fullScreenSpeedText.setText(speedLabels[0]);

        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        zoomRecordButton.setOnClickListener(this);
        voidSliceButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        fullScreenSpeedText.setOnClickListener(this);
        replayText.setOnClickListener(this);
        shareBackText.setOnClickListener(this);
        playBackText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        speedListView.setOnItemClickListener(this);
        speedOutsetLayout.setOnClickListener(this);
        praiseLandscapeText.setOnClickListener(this);
        badLandscapeText.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        badText.setOnClickListener(this);
        // The root click listener is removed by showFinishView. It is restored by resetForReplay
        // and by the playing state, so taps on a finished video do not toggle the bars.
        YQLevelPlayerController.this.setOnClickListener(this);

        loadingController = new DelayedTrigger();
        speedAdapter = new YQSpeedAdapter(context);
        speedAdapter.setItems(Arrays.asList(speedLabelsReversed));
        // setSelectedFromEnd is given a speedLabels index rather than a list position, because the
        // list holds the reversed labels.
        speedAdapter.setSelectedFromEnd(DEFAULT_INDEX);
        speedListView.setAdapter(speedAdapter);
    }

    /**
     * Puts the view into its finished state. It releases the player, disables gesture seeking,
     * stops the progress timer, hides both control layers, and zeroes the time label and seek bar.
     * It then notifies the player's playListener and lays out the finish panel. Full screen gets
     * the title, a dark background and the replay icon above its text. Normal screen gets the
     * rounded background, hides the landscape feedback labels and puts the icon to the left.
     */
    private void showFinishView() {
        canSeek = false;
        completed = true;
        videoPlayer.release();

        hideControls();
        cancelProgressTimer();

        Logger.logInfo("ControlLayoutVisible--initFinishViewfalse");
        setControlLayoutVisible(false);
        Logger.logInfo("STATE_COMPLETED" +videoPlayer.isFullScreen());

        // Clearing the click listener stops taps on the finish panel from reaching onClick's root
        // branch and bringing the bars back.
        setClickable(false);
        setOnClickListener(null);
        finishLayout.setVisibility(VISIBLE);
        evaluateLayout.setVisibility(GONE);
        timeNowText.setText(formatTime(0));
        seekBar.setProgress(0);

        if (videoPlayer.playListener != null) {
            videoPlayer.playListener.onComplete();
        }

        playBackText.setVisibility(GONE);
        replayText.setVisibility(VISIBLE);

        if (videoPlayer.isFullScreen()) {
            shareBackText.setText(videoPlayer.videoInfo.getName());
            shareBackText.setVisibility(VISIBLE);
            finishLayout.setBackgroundResource(R.color.color_e6000000);
            replayText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.landscape_ic_renovate, 0, 0);
            replayText.setCompoundDrawablePadding(7);
        } else {
            finishLayout.setBackgroundResource(R.drawable.shape_play_share_bg);
            praiseLandscapeText.setVisibility(GONE);
            badLandscapeText.setVisibility(GONE);
            shareBackText.setVisibility(GONE);
            finishLine.setVisibility(GONE);
            replayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_renovate_new, 0, 0, 0);
            replayText.setCompoundDrawablePadding(0);
        }
    }

    /**
     * resetForReplay runs first, so the finish panel is gone and the speed is back at 1.0 before
     * the player moves on. The replay is then reported as item action 6 with the current video id.
     */
    private void replay() {
        resetForReplay();
        if (videoPlayer != null) {
            videoPlayer.playNextVideoOrRecycle();
            if (controllerInterface != null) {
                controllerInterface.onItemAction(videoPlayer.videoInfo.getId(), 6);
            }
        }
    }

    private void initSeekBarStyle() {
        // API levels below 23 get a separate thumb drawable. The progress drawable is the same on
        // every level.
        if (Build.VERSION.SDK_INT < 23) {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator_exception));
        } else {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator));
        }

        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.layer_video_progress));
    }

    /**
     * Keeps both speed labels and the player in step. Every speed change goes through here.
     */
    private void updateSpeedUi() {
        speedText.setText(speedLabels[speedIndex]);
        fullScreenSpeedText.setText(speedLabels[speedIndex]);
        videoPlayer.setLightSpeed(speedIndex);
    }

    /**
     * Clamps a preview target into the range 0 to videoDurationMs and shows it in the centre
     * overlay, the time label and the seek bar. With a threshold of 119, progress 50 is in range:
     * it shows "00:50" with a direction icon. Progress 130 takes the second branch: the end
     * label's text, the forward icon and position 119. Progress -5 takes the third branch: "00:00"
     * with the rewind icon. A value equal to the threshold stays in the first branch.
     */
    private void updateSeekPreview(int progress, boolean isFoward) {
        long newPosition;
        String timeText;

        if (progress <= videoDurationMs && progress >= 0) {
            newPosition = progress;
            // The position is scaled by 1000 because formatTime reads its argument as
            // milliseconds.
            timeText = formatTime(progress * 1000);

            if (isFoward) {
                centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            } else {
                centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
            }
        } else if (progress >= videoDurationMs) {
            centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            timeText = timeEndText.getText().toString();
            newPosition = (int) videoDurationMs;
        } else {
            centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
            timeText = "00:00";
            newPosition = 0;
        }

        positionMs = newPosition;
        centerNowTime.setText(timeText);
        timeNowText.setText(timeText);
        // getGreenColor returns a resource id, which ContextCompat.getColor turns into a colour.
        // This line needs activity to be set.
        centerNowTime.setTextColor(ContextCompat.getColor(activity, getGreenColor()));

        Logger.logInfo("xx-setDuration" + newPosition);
        seekBar.setProgress((int) newPosition);
    }

    private void updateBottomBackground() {
        // The bottom bar background follows the screen mode. It is refreshed from
        // refreshPlayState.
        if (videoPlayer.isNormalScreen()) {
            controlLayout.setBackgroundResource(R.drawable.bg_shape_video_bottom);
        } else {
            controlLayout.setBackgroundResource(R.drawable.bg_video_bottom);
        }
    }

    //register global volume monitor
    private void registerVolumeObserver() {
        if (context == null) {
            return;
        }

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread. Registering on the application context means the observer
        // must be unregistered explicitly, which onDetachedFromWindow does.
        volumeObserver = new VolumeObserver(context, new Handler());
        Context applicationContext = context.getApplicationContext();
        applicationContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                volumeObserver);
        volumeObserver.setVolumeListener(new VolumeChangeContentObserver.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Swallows the one callback caused by this class's own setStreamVolume call.
                if (ignoreVolumeChange) {
                    ignoreVolumeChange = false;
                    return;
                }

                // Every reading other than -1 is saved, including 0. setClickMuteButton later
                // replaces a saved 0 with 5 when restoring.
                if (volume != -1) {
                    AppConfig.getInstance().setAudioVolume(volume);
                }

                // A stream at zero marks the state as muted, and both mute icons are redrawn to
                // match.
                soundOn = volume <= 0;
                AppConfig.getInstance().setAudioMute(soundOn);
                setMuteButtonUI(muteButton);
                setMuteButtonUI(verticalMuteButton);
                muteChanged = false;
            }
        });
    }

    /**
     * Slides the landscape panel in and hides the control bars. Passing true hides the speed-list
     * container inside the panel. The adapter is refreshed so the list shows the selection set
     * just before.
     */
    private void showSpeedList(boolean hidden) {
        landscapeFunctionLayout.setVisibility(VISIBLE);
        landscapeFunctionLayout.setAnimation(AnimationUtils.makeInAnimation(context, false));
        setControlLayoutVisible(false);
        speedAllLayout.setVisibility(hidden ? GONE : VISIBLE);
        speedAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses an existing countdown, so the delay only matters when a new timer is built. start()
     * restarts the countdown from its full length. onTick does nothing; only onFinish, which hides
     * the bars, matters.
     */
    private void scheduleAutoHide(long delay) {
        if (autoHideTimer == null) {
            autoHideTimer = new CountDownTimer(delay, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setControlLayoutVisible(false);
                }
            };
        }

        autoHideTimer.start();
    }

    /**
     * Nulls the timer after cancelling, so the next scheduleAutoHide builds a new one with its own
     * delay.
     */
    private void cancelAutoHide() {
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
    }

    /**
     * Returns "00:00" for zero, negative, or 24 hours and more. Otherwise hours are shown only
     * when nonzero: 65,000 gives "01:05", and 3,725,000 gives 3725 seconds, which is "1:02:05".
     * Digits follow the default locale.
     */
    public static String formatTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }

        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private String formatDuration(int timeMs) {
        return TextSpanUtils.getInstance().formatMs(timeMs);
    }

    /**
     * Returns true, after showing the no-network toast, when the network is unavailable. Callers
     * can then stop early.
     */
    private boolean handleNotLogin() {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return true;
        }

        return false;
    }

    public void releaseContext() {
        Context context = this.context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (volumeObserver == null) {
            registerVolumeObserver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super and nulls the field, so a later reattach registers afresh.
        if (volumeObserver != null && context != null) {
            context.getApplicationContext().getContentResolver()
                    .unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the UI thread through the timer's post. The end and total labels are refreshed every
     * tick. The seek bar and current-time label are left alone while the user drags the bar or
     * touches the view, so a preview is not replaced by the real position.
     */
    public void updateProgress() {
        long currentPosition = videoPlayer.getCurrentPosition();
        long duration = videoPlayer.getDuration();
        // One unit is subtracted so that a seek landing exactly on the last unit already counts as
        // finished.
        this.videoDurationMs = duration - 1;
        this.positionMs = currentPosition;

        if (!seekTracking && !touchDown) {
            seekBar.setProgress((int) currentPosition);
            timeNowText.setText(formatTime(positionMs * 1000));
        }

        timeEndText.setText(formatTime(duration * 1000));
        centerTotalTime.setText("/ " + formatTime(duration * 1000));
    }

    @Override
    public void onSeekProgress(int position, float newPosition) {
        if (!canSeek) {
            return;
        }

        showSeekOverlay((int) ((videoPlayer.getCurrentPosition() - position)), newPosition > 0);
    }

    @Override
    public void onSingleTapped() {
        // Reads the real visibility rather than controlLayoutVisible, so a tap always shows the
        // opposite of what is on screen.
        setControlLayoutVisible(controlLayout.getVisibility() != VISIBLE);
    }

    @Override
    public void onDoubleTapped() {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return;
        }

        togglePlay();
    }

    @Override
    public void onLevelChanged(boolean isVolume, int value) {
        if (!canSeek) {
            return;
        }

        updateVolumeBrightnessUi(isVolume, value);
    }

    @Override
    public void onSeekEnd(int position) {
        if (!canSeek) {
            return;
        }

        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }

        Logger.logInfo("onProgressEnd" + position);
        int seekToPosition = endProgressSeek(position);
        // A target at or past the finish threshold has already shown the finish view in
        // endProgressSeek, so no seek is issued for it.
        if (seekToPosition != -1 && seekToPosition < videoDurationMs) {
            setSeekTo(seekToPosition);
        }
    }

    public int getGreenColor() {
        // Resolves the theme attribute and returns its resource id rather than a colour value. If
        // the theme lacks the attribute, resourceId stays 0.
        TypedValue greenColorResId = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb,
                greenColorResId, true);
        return greenColorResId.resourceId;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Logger.logInfo("onClick" + view);

        if (view == pauseButton) {
            // Playing or buffering pauses. Paused, stopped or error resumes, but only when online;
            // offline it shows the error toast. Any other state does nothing.
            if (videoPlayer.isPlaying() || videoPlayer.isBuffering()) {
                videoPlayer.pause2();
            } else if (videoPlayer.isPaused() || videoPlayer.isStopped() || videoPlayer.isError()) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    showPlayError();
                    return;
                }

                videoPlayer.resume();
            }
        } else if (view == zoomRecordButton) {
            if (videoPlayer.isNormalScreen()) {
                // canSeek is set before the mode change, so gestures are enabled as soon as the
                // player enters full screen.
                canSeek = true;
                videoPlayer.enterFullScreen(true);
            } else if (videoPlayer.isFullScreen()) {
                canSeek = false;
                videoPlayer.exitFullScreen(true);
            }
        } else if (view == this) {
            // Acts only in playing, paused, buffering or stopped states. If the bars are visible,
            // the hide countdown is cancelled and rebuilt with 3000 ms. Otherwise the bars are
            // shown. hideControls then closes the landscape panel if it is open, which also hides
            // the bars again.
            if (videoPlayer.isPlaying() || videoPlayer.isPaused() ||
                    videoPlayer.isBuffering() ||
                    videoPlayer.isStopped()) {
                if (controlLayoutVisible) {
                    cancelAutoHide();
                    scheduleAutoHide(3000);
                } else {
                    setControlLayoutVisible(!controlLayoutVisible);
                }
            }

            hideControls();
        } else if (view == voidSliceButton) {
            // Flips soundOn and only this button's icon. It does not touch the stream volume or
            // the mute button icons.
            soundOn = !soundOn;
            voidSliceButton.setImageResource(soundOn ? R.drawable.ic_close_slice :
                    R.drawable.ic_open_slice);
        } else if (view == muteButton || view == verticalMuteButton) {
            // Both buttons sync through setClickMuteButton. Starting from true, the flag becomes
            // false. The first call restores the saved volume, or 5 if none was saved. The second
            // call reads that restored volume, saves it and writes it again.
            soundOn = !soundOn;
            muteChanged = true;
            setClickMuteButton(muteButton);
            setClickMuteButton(verticalMuteButton);
        } else if (view == speedText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }

            // Cycles forward and wraps: index 4 ("2.0") goes back to index 0 ("1.0").
            speedIndex = speedIndex < speedLabels.length - 1 ? speedIndex + 1 : DEFAULT_INDEX;
            updateSpeedUi();
        } else if (view.getId() == com.zalravia.R.id.ll_play_replay) {
            // The analysis task is cancelled before the network check, so it stops even when the
            // replay is refused.
            releaseAnalysisTask();

            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }

            replay();
        } else if (view.getId() == R.id.tv_share_back) {
            // Leaves full screen and applies mode 10 so the layout switches to normal before
            // onCompleted is reported. The finish view is then re-shown if the player reports it
            // has completed.
            releaseAnalysisTask();

            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
                onPlayModeChanged(10);
            }

            if (controllerInterface == null) {
                return;
            }

            controllerInterface.onCompleted();
            Logger.logInfo("YQAnalysisPlayerViewisCompleted");
            if (videoPlayer.isCompleted()) {
                Logger.logInfo("YQAnalysisPlayerView");
                showFinishView();
            }
        } else if (view == playBackText) {
            Logger.logInfo("playBack" + videoPlayer.isNormalScreen());

            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
                onPlayModeChanged(10);
            }

            if (controllerInterface == null) {
                return;
            }

            Logger.logInfo("playBack22222" + videoPlayer.isNormalScreen());
            controllerInterface.onCompleted();
        } else if (view == fullScreenSpeedText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }

            // The list is opened with the current speed highlighted. The network check comes
            // first, so the panel never opens offline.
            speedAdapter.setSelectedFromEnd(speedIndex);
            showSpeedList(false);
        } else if (view == emptyLayout || view == speedOutsetLayout) {
            hideControls();
        } else if (view == praiseLandscapeText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }

            if (controllerInterface == null) {
                return;
            }

            // The landscape feedback labels report action 4 or 5 and then leave full screen with
            // seeking disabled. The portrait labels below hide the evaluate layout before their
            // callback null check, so it hides even with no callback set.
            controllerInterface.onItemAction(videoPlayer.videoInfo.getId(), 4);
            canSeek = false;
            videoPlayer.exitFullScreen(true);
        } else if (view == praiseText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }

            evaluateLayout.setVisibility(GONE);
            if (controllerInterface == null) {
                return;
            }

            controllerInterface.onItemAction(videoPlayer.videoInfo.getId(), 4);
        } else if (view == badLandscapeText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }

            if (controllerInterface == null) {
                return;
            }

            controllerInterface.onItemAction(videoPlayer.videoInfo.getId(), 5);
            canSeek = false;
            videoPlayer.exitFullScreen(true);
        } else if (view == badText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }

            evaluateLayout.setVisibility(GONE);
            if (controllerInterface == null) {
                return;
            }

            controllerInterface.onItemAction(videoPlayer.videoInfo.getId(), 5);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Maps the reversed list back to speedLabels: position 0 ("2.0") gives index 4, and
        // position 4 ("1.0") gives index 0.
        speedIndex = speedLabels.length - 1 - position;
        updateSpeedUi();

        speedAdapter.setSelectedFromEnd(speedIndex);
        hideControls();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Acts only during a user drag. Direction is judged by comparing the player's current
        // position with the bar's progress: a bar ahead of the player shows the forward icon.
        if (seekTracking) {
            if (lastProgress == -1) {
                lastProgress = progress;
            }

            showSeekOverlay(seekBar.getProgress(), videoPlayer.getCurrentPosition() <
                    seekBar.getProgress());
            lastProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes a paused player before seeking and restarts the hide countdown. If the drop
        // point is at or past the threshold, the finish view is shown. seekTracking is cleared
        // last, so updateProgress takes over the bar again only afterwards.
        if (videoPlayer.isPaused()) {
            videoPlayer.resume();
        }

        long position = seekBar.getProgress();
        Logger.logInfo("onStopTrackingTouch" + seekBar.getProgress());
        videoPlayer.seekTo(seekBar.getProgress());
        scheduleAutoHide(3000);
        setCenterTextVisibility(GONE);

        if (position >= videoDurationMs) {
            showFinishView();
        }

        seekTracking = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP ends the gesture and hides the overlays. Every other action, including move
        // and cancel, marks a touch in progress. Every event reaches the detector, and returning
        // true keeps the rest of the gesture coming here. gestureHelper exists only after
        // setActivity.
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

    public void releaseAnalysisTask() {
        if (analysisTask != null) {
            analysisTask.cancel();
            analysisTask = null;
        }
    }

    public void setActivity(YQBaseActivity activity) {
        // The gesture helper and detector are built here, not in the constructor, because they
        // need the activity. Their callbacks land on this controller.
        this.activity = activity;

        gestureHelper = new VolumeBrightnessGestureListener(activity);
        gestureDetector = new GestureDetector(activity, gestureHelper);
        gestureHelper.setGestureListener(this);
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * The parameter shadows the muteButton field, so only the icon of the view passed in is
     * redrawn. When AudioManager is unavailable, only the stored mute flag and that icon change.
     * The ignore flag is raised before each volume write, so the observer callback each write
     * causes is swallowed.
     */
    private void setClickMuteButton(ImageView muteButton) {
        if (context == null) {
            return;
        }

        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            ignoreVolumeChange = true;

            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Only a nonzero current volume is saved, so muting never overwrites the volume to
            // restore.
            if (currentVolume > 0) {
                AppConfig.getInstance().setAudioVolume(currentVolume);
            }


            if (!soundOn) {
                int retrieveVolume = AppConfig.getInstance().getAudioVolume();
                // With nothing saved, restoring falls back to a stream volume of 5.
                if (retrieveVolume == 0) {
                    retrieveVolume = 5;
                }

                ignoreVolumeChange = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, retrieveVolume, 0);
            } else {
                ignoreVolumeChange = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        }

        AppConfig.getInstance().setAudioMute(soundOn);
        setMuteButtonUI(muteButton);
        muteChanged = false;
    }

    private void setMuteButtonUI(ImageView muteButton) {
        muteButton.setImageResource(soundOn ? R.drawable.ic_close_slice :
                R.drawable.ic_open_slice);
    }

    /**
     * Stops the progress timer and hide countdown, zeroes both seek bar progresses and cancels the
     * loading trigger. The finish panel, speed and mute state are left as they are.
     */
    public void reset() {
        Logger.logInfo("reset");
        cancelProgressTimer();
        cancelAutoHide();

        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }

        if (loadingController != null) {
            loadingController.cancel();
        }
    }

    /**
     * Hides or shows the centre seek overlay and the volume/brightness overlay together. The inner
     * centerLayer is left as it is.
     */
    public void setCenterTextVisibility(int visibility) {
        centerLayerControl.setVisibility(visibility);
        volumeBrightnessLayout.setVisibility(visibility);
    }

    /**
     * Set control panel visibility.
     */
    public void setControlLayoutVisible(boolean visible) {
        Logger.logInfo("setControlLayoutVisible" + visible);
        controlLayout.setVisibility(visible ? VISIBLE : GONE);
        Logger.logInfo("setControlLayoutVisiblennn" + videoPlayer.isNormalScreen() + topLayout.toString());
        topLayout.setVisibility(visible ? VISIBLE : GONE);
        // The flag is updated even when hiding, so a root tap then reshows the bars instead of
        // just restarting the countdown.
        controlLayoutVisible = visible;

        if (visible) {
            // A paused or stopped player keeps its bars up with no countdown. Any other state
            // hides them after AUTO_HIDE_DELAY_MS.
            if (!videoPlayer.isPaused() && !videoPlayer.isStopped()) {
                scheduleAutoHide(AUTO_HIDE_DELAY_MS);
            }

            playBackText.setVisibility(VISIBLE);
            Logger.logInfo("player.isNormal()" + videoPlayer.isNormalScreen());

            if (videoPlayer.isNormalScreen()) {
                playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0,
                        0);
                fullScreenSpeedText.setVisibility(GONE);
            } else {
                playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_video_back_full_screen, 0, 0, 0);
                fullScreenSpeedText.setVisibility(videoPlayer.isNormalScreen() ? GONE : VISIBLE);
            }
        }
    }

    public void setControllerInterface(PlayerControlCallback listener) {
        this.controllerInterface = listener;
    }

    public void setLightVideoPlayer(YQLevelPlayerView player) {
        this.videoPlayer = player;
    }

    public void setSeekTo(int position) {
        // A paused or stopped player is resumed before the seek is issued. A position at or past
        // the threshold shows the finish view after the seek. onSeekEnd passes only positions
        // below the threshold, so that case comes from other callers.
        if (videoPlayer.isStopped() || videoPlayer.isPaused()) {
            videoPlayer.resume();
        }

        videoPlayer.seekTo(position);
        scheduleAutoHide(AUTO_HIDE_DELAY_MS);

        long videoDuration = position;
        if (videoDuration >= videoDurationMs) {
            showFinishView();
        }
    }

    public void setTitleSize(int size) {
        nameText.setTextSize(size);
    }

    /**
     * Both the timer and its task are nulled because a cancelled Timer or TimerTask cannot be
     * scheduled again. startProgressTimer then builds new ones.
     */
    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
    }

    /**
     * While the user is touching the view and the network is down, the toast is shown and no
     * preview appears. Otherwise the seek overlay replaces the volume/brightness one.
     */
    public void showSeekOverlay(int progress, boolean isFoward) {
        if (touchDown && handleNotLogin()) {
            return;
        }

        centerLayerControl.setVisibility(VISIBLE);
        centerLayer.setVisibility(VISIBLE);
        volumeBrightnessLayout.setVisibility(GONE);
        updateSeekPreview(progress, isFoward);
    }

    /**
     * Ends a gesture seek and computes its target as the current position minus position. With a
     * current position of 100 and a threshold of 119: position 30 gives 70, which is stored and
     * returned. Position -40 gives 140, which zeroes the bar, shows the finish view and returns
     * 140. Position 150 gives -50, which is clamped to 0.
     */
    public int endProgressSeek(int position) {
        touchDown = false;
        setCenterTextVisibility(GONE);
        Logger.logInfo(videoDurationMs + "setProgressEnd" + videoPlayer.getDuration() + videoPlayer.getCurrentPosition());
        int newPosition = (int) ((videoPlayer.getCurrentPosition() - position));
        Logger.logInfo("setProgressEnd" + "seekToPosition" + newPosition);

        if (newPosition >= 0) {
            if (newPosition >= videoDurationMs) {
                positionMs = 0;
                seekBar.setProgress(0);
                showFinishView();
                return newPosition;
            }
        } else {
            newPosition = 0;
        }

        this.positionMs = newPosition;
        return newPosition;
    }

    /**
     * The value is read on the 0 to 100 scale implied by the 33 and 66 bounds. Brightness always
     * uses the single brightness icon. Both views are looked up again on every call.
     */
    public void updateVolumeBrightnessUi(boolean isVolume, int value) {
        volumeBrightnessLayout.setVisibility(VISIBLE);
        ProgressBar progress_bar = rootView.findViewById(com.zalravia.R.id.volume_progress);
        progress_bar.setProgress(value);

        int index = 0;
        if (value > 0) {
            if (value <= VOLUME_LEVEL_ONE_THIRD_MAX) {
                index = 1;
            } else if (value <= VOLUME_LEVEL_TWO_THIRD_MAX) {
                index = 2;
            } else {
                index = 3;
            }
        }

        ImageView iv_volume = rootView.findViewById(com.zalravia.R.id.image);
        if (isVolume) {
            iv_volume.setImageDrawable(getResources().getDrawable(volumeIcons[index]));
        } else {
            iv_volume.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_brightness));
        }
    }

    public void showPlayError() {
        // Stays silent while playing. Otherwise it shows an error toast when online, or the
        // activity's no-network toast when offline.
        if (videoPlayer.isPlaying()) {
            return;
        }

        if (NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(context, "视频播放异常", Toast.LENGTH_SHORT).show();
        } else {
            ((YQBaseActivity) context).showNoNetworkToast();
        }
    }

    public void showLoading(boolean shown) {
        if (shown) {
            loadingView.setVisibility(VISIBLE);
            // The loading view is made visible before the destroyed-activity check, so it still
            // shows even when the image load is skipped.
            if (activity.isDestroyed()) {
                return;
            }

            GlideImageLoader.loadBoxedResourceImage(activity, AppSettings.getInstance().isNightMode() ? R.drawable.bg_light_learning_loading_night : R.drawable.bg_light_learning_loading, loadingView);

            // Before playback has advanced, the cover layout is shown with the cover image.
            // Duration and name appear only in normal screen, and the name is filled only in the
            // default text model.
            if (videoPlayer.getCurrentPosition() < 1) {
                Logger.logInfo("timerEndListenerisShowLoading getCurrentPosition");
                normalVideoLayout.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
                durationText.setVisibility(videoPlayer.isNormalScreen() ? VISIBLE : GONE);
                nameText.setVisibility(videoPlayer.isNormalScreen() ? VISIBLE : GONE);
                GlideImageLoader.loadImageNoPlaceholder(activity, videoPlayer.videoInfo.getCoverUrl(), coverImage);
                // The video info duration is scaled by 1000 before formatDurationMs.
                durationText.setText(TimeUtils.getInstance().formatDurationMs(videoPlayer.videoInfo.getDuration() * 1000L));
                nameText.setText(AppConfig.getInstance().isDefaultTextModel() ? videoPlayer.videoInfo.getName() : "");
            }

            // Arms a watchdog. When it fires, it hides the loading and cover layouts and, if the
            // player still is not playing, shows the no-network toast and calls onError. Hiding
            // through showLoading(false) cancels it.
            loadingController.scheduleTrigger(10.0F);
            loadingController.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    loadingView.setVisibility(GONE);
                    normalVideoLayout.setVisibility(GONE);
                    loadingController.cancel();

                    if (videoPlayer.isPlaying()) {
                        return;
                    }

                    ((YQBaseActivity) context).showNoNetworkToast();
                    videoPlayer.onError();
                }
            });
            loadingShown = true;
        } else {
            loadingView.setVisibility(GONE);
            normalVideoLayout.setVisibility(GONE);
            loadingController.cancel();
        }
    }

    public void startProgressTimer() {
        // Cancelling first keeps at most one timer running. The bar's maximum is taken from the
        // player's duration, so seek bar progress uses the same units as positions.
        cancelProgressTimer();
        seekBar.setMax((int) videoPlayer.getDuration());

        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        if (progressTimerTask == null) {
            progressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }

        // Runs immediately and then every 1000 ms. Each run hops to the UI thread with post,
        // because updateProgress touches views.
        progressTimer.schedule(progressTimerTask, 0, 1000);
    }

    /**
     * Unlike the pause button, this does not resume from the error state and does not check the
     * network.
     */
    public void togglePlay() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying() || videoPlayer.isBuffering()) {
                videoPlayer.pause2();
            } else if (videoPlayer.isPaused() || videoPlayer.isStopped()) {
                videoPlayer.resume();
            }
        }
    }

    public void onPlayModeChanged(int playMode) {
        // A completed player gets the finish view before the mode change. Mode 10 selects normal
        // screen with seeking off, and 11 selects full screen with seeking on. Any other value
        // only runs the first two steps.
        if (videoPlayer.isCompleted()) {
            showFinishView();
        }

        hideControls();

        switch (playMode) {
            case 10:
                canSeek = false;
                setFullScreenMode(false);
                break;
            case 11:
                canSeek = true;
                setFullScreenMode(true);
                break;
        }
    }

    public void onPlayStateChanged(int playState) {
        // playing and completed are cleared on every call and set again only by the states that
        // need them. Any exception from a state branch is caught and printed, so it does not
        // propagate to the caller.
        this.playState = playState;
        playing = false;
        completed = false;

        try {
            Logger.logInfo("playState" + playState);
            switch (playState) {
                case -1:
                    // -1 stops the timer and hides both the bars and the loading view.
                    cancelProgressTimer();
                    setControlLayoutVisible(false);
                    showLoading(false);
                    break;
                case 0:
                    loadingView.setVisibility(VISIBLE);
                    showLoading(true);
                    Logger.logInfo("ControlLayoutVisible--STATE_IDLE" + videoPlayer.started);
                    // Controls show only if the player was already started; the flag is consumed once here, then
                    // cleared.
                    setControlLayoutVisible(videoPlayer.started);

                    if (videoPlayer.started) {
                        videoPlayer.started = false;
                    }

                    break;
                // Same consumption of the started flag as state 0, but without showing the loading
                // view.
                case 1:
                    Logger.logInfo("ControlLayoutVisible--STATE_PREPARING" + videoPlayer.started);
                    setControlLayoutVisible(videoPlayer.started);

                    if (videoPlayer.started) {
                        videoPlayer.started = false;
                    }

                    break;
                case 2:
                    // State 2 starts the once-per-second progress updates.
                    startProgressTimer();
                    break;
                case 3:
                    // State 3 marks playing, restores the root click that the finish view removed,
                    // hides loading, shows the stop icon and refreshes titles and canSeek.
                    playing = true;
                    setClickable(true);
                    setOnClickListener(this);
                    showLoading(false);
                    pauseButton.setImageResource(R.drawable.ic_video_stop);
                    refreshPlayState();
                    break;
                case 4:
                    // State 4 shows the play icon and cancels the countdown, so the bars stay up
                    // while paused.
                    showLoading(false);
                    pauseButton.setImageResource(com.zalravia.R.drawable.ic_video_play_normal);
                    cancelAutoHide();
                    break;
                case 5:
                    // State 5 shows loading with the stop icon and schedules the bars to hide.
                    showLoading(true);
                    pauseButton.setImageResource(R.drawable.ic_video_stop);
                    scheduleAutoHide(AUTO_HIDE_DELAY_MS);
                    break;
                case 7:
                    // State 7 shows the finish view and reports item action 3 for the current
                    // video.
                    showFinishView();
                    if (controllerInterface != null) {
                        controllerInterface.onItemAction(videoPlayer.videoInfo.getId(), 3);
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshPlayState() {
        // Does nothing until the player has video info. canSeek follows the screen mode. The
        // share-back title is filled only in full screen.
        if (videoPlayer.videoInfo != null) {
            canSeek = !videoPlayer.isNormalScreen();
            shareBackText.setText(videoPlayer.isNormalScreen() ? "" :
                videoPlayer.videoInfo.getName());

            playBackText.setText(videoPlayer.videoInfo.getName());
            Logger.logInfo("getHasExercise" + videoPlayer.retryCount);
            updateBottomBackground();
        }
    }

    public void setFullScreenMode(boolean fullScreen) {
        // Full screen swaps the inline speed label and zoom button for the full-screen speed label
        // and share-back title. In both modes the top bar follows the bottom bar's visibility, so
        // switching modes never shows one bar without the other. Normal screen also hides the
        // evaluation and landscape feedback views.
        refreshPlayState();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout
                .getLayoutParams();

        if (fullScreen) {
            speedText.setVisibility(GONE);
            fullScreenSpeedText.setVisibility(VISIBLE);
            zoomRecordButton.setVisibility(GONE);
            shareBackText.setVisibility(VISIBLE);
            playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_video_back_full_screen, 0, 0, 0);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE :
                    GONE);
        } else {
            speedText.setVisibility(VISIBLE);
            fullScreenSpeedText.setVisibility(GONE);
            zoomRecordButton.setVisibility(VISIBLE);
            playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            shareBackText.setVisibility(GONE);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);

            evaluateLayout.setVisibility(GONE);
            praiseLandscapeText.setVisibility(GONE);
            badLandscapeText.setVisibility(GONE);
            finishLine.setVisibility(GONE);
        }
    }

    public void setTouchDown(boolean onTouchDown) {
        // Snapshots the current position each time the touch state changes.
        touchDown = onTouchDown;
        savedPosition = (int) positionMs;
    }

    /**
     * Clears the share-back title and returns the speed to index 0 through updateSpeedUi, so the
     * player's speed is reset too. It restores canSeek for the current mode and the root click
     * listener, then hides the finish panel.
     */
    public void resetForReplay() {
        shareBackText.setText("");
        speedIndex = 0;
        updateSpeedUi();
        canSeek = !videoPlayer.isNormalScreen();
        setClickable(true);
        setOnClickListener(this);
        finishLayout.setVisibility(GONE);
    }

    /**
     * onItemAction receives 3 from the completed state, 4 from the praise labels, 5 from the bad
     * labels and 6 from replay, each with the current video id.
     */
    public interface PlayerControlCallback {
        void onCompleted();

        void onItemAction(int videoId, int type);
    }

    /**
     * A non-static inner class, so it holds a reference to the controller. Its callbacks run on
     * the Handler's thread given at construction.
     */
    public class VolumeObserver extends ContentObserver {
        private VolumeChangeContentObserver.VolumeChangeListener volumeListener;
        public Context volumeContext;

        public VolumeObserver(Context context, Handler handler) {
            super(handler);
            volumeContext = context;
        }

        public void setVolumeListener(VolumeChangeContentObserver.VolumeChangeListener
                                              volumeListener) {
            this.volumeListener = volumeListener;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }


        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audioManager = (AudioManager) volumeContext.
                    getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (volumeListener != null) {
                volumeListener.onVolumeChanged(volume);
            }
        }
    }
}
