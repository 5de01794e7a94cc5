/*
 * Drives the overlay controls of a video player view: play/pause, seek bar, playback speed, mute,
 * loading cover, volume and brightness gestures, and an end-of-video screen. After construction,
 * the host supplies the player, activity and listener through setters. It then feeds player events
 * in through onPlayStateChanged and onPlayModeChanged. While playing, a one-second Timer posts
 * updateProgress to the UI thread, and gestures or seek-bar drags preview a target in the centre
 * overlay before seeking. Mute state is tied to the system music stream through a ContentObserver
 * and a one-shot ignore flag. Completion shows the finish view and disables taps until
 * resetForReplay or a playing state restores them.
 */
package com.zalravia.base.view;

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
import com.zalravia.base.video.YQLevelPlayerView;
import com.zalravia.base.view.lightview.YQSpeedAdapter;

import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.DelayedTrigger;
import app.util.AppSettings;
import app.blur.VolumeBrightnessGestureListener;
import app.mission.popup.CountDownTimerBase;
import app.user.AppConfig;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;

import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most methods use player and activity without null checks, so setLightVideoPlayer and setActivity
 * must run before any state callback, touch, click or loading call. The constructor sets neither.
 */
public class YQLevelPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        VolumeBrightnessGestureListener.GestureCallback, AdapterView.OnItemClickListener {

    private static final int ACTION_PLAY = 1;
    private static final int ACTION_PAUSE = 2;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_SWIPE = 1;
    /**
     * Volume or brightness levels up to these bounds pick the one-third and two-thirds icons in
     * showVolumeBrightness; anything above 66 picks the full icon.
     */
    private static final int VOLUME_ONE_THIRD = 33;
    private static final int VOLUME_TWO_THIRDS = 66;
    private static final int SPEED_NORMAL = 0;
    private static final int TOUCH_DELAY_MS = 300;
    /**
     * Milliseconds the control bars stay up after being shown, after a seek, or in the
     * buffering-style state 5.
     */
    private static final long AUTO_HIDE_DELAY_MS = 3000L;
    public static final int MODE_FULL_SCREEN = 0;
    public static final int MODE_TINY = 1;
    public static final int MODE_LANDSCAPE = 2;
    public static final int MODE_NORMAL = 0;
    private RelativeLayout controlLayout;
    private ImageView loadingView;
    private ImageView coverImage;
    private boolean controlsVisible;
    private TextView speedText;
    private TextView fullSpeedText;
    private boolean soundEnabled = true;
    private YQBaseActivity activity;
    /**
     * speedLabels is ascending and indexed by speedIndex; speedValues holds the same entries
     * reversed and feeds the landscape list, so list position p maps to speedIndex length-1-p.
     */
    private String[] speedLabels = {"1.0", "1.2", "1.5", "1.75", "2.0"};
    private String[] speedValues = {"2.0", "1.75", "1.5", "1.2", "1.0"};
    /**
     * Index into speedLabels, where 0 is "1.0". applySpeed passes this index, not a rate, to the
     * player.
     */
    private int speedIndex = 0;
    private boolean playing = false;
    /**
     * Icons indexed by showVolumeBrightness: 0 for level zero or below, then one-third, two-thirds
     * and full.
     */
    private int[] volumeIcons = {R.drawable.ic_video_volume_zero, R.drawable.ic_video_volume_one_third, R.drawable.ic_video_volume_two_third, R.drawable.ic_video_volume_full};
    /**
     * Set by onTouchEvent on every non-up event. While it is set, updateProgress leaves the seek
     * bar and current time alone, and showSeekProgress checks the network.
     */
    private boolean touchDown = false;
    private int touchStartPosition = 0;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, while the thumb is dragged; it
     * also keeps updateProgress from moving the bar.
     */
    private boolean trackingTouch = false;
    private boolean completed = false;
    /**
     * Gates seek and level gestures. It turns on for non-normal screen modes and off for normal
     * mode, on completion, and after a landscape rating.
     */
    private boolean gesturesEnabled = false;
    private boolean muteChanged = false;
    /**
     * One-shot flag raised right before this class changes the music stream volume itself. The
     * observer listener then skips the next callback instead of treating it as a user change, and
     * clears the flag on that skip.
     */
    private boolean ignoreVolumeChange = false;
    private int lastSeekProgress = -1;

    private Context context;
    private RelativeLayout topLayout;
    private ConstraintLayout finishLayout;
    private TextView replayText;
    public TextView shareBackText;
    private View rootView;
    public ControllerListener controllerListener;
    private LinearLayout landscapeFunctionLayout;
    private RelativeLayout centerLayerControl;
    private RelativeLayout volumeBrightnessLayout;
    private ImageView centerSpeedImage;
    private RelativeLayout centerLayer;
    private TextView centerNowTime;
    private TextView centerTotalTime;
    private DelayedTrigger loadingHelper;
    private CountDownTimerBase pendingTask;
    private TextView playBackText;
    private ListView speedList;
    private YQSpeedAdapter speedAdapter;
    private LinearLayout emptyLayout;
    private LinearLayout speedOutsetLayout;
    private LinearLayout speedAllLayout;
    private TextView durationText;
    private TextView titleText;
    public VolumeBrightnessGestureListener gestureHelper;
    public GestureDetector gestureDetector;
    private RelativeLayout normalVideoLayout;
    private LinearLayout evaluateLayout;
    private TextView landscapePraiseText;
    private TextView landscapeBadText;
    private View finishLine;
    private TextView praiseText;
    private TextView badText;

    private ImageButton pauseButton;
    private TextView timeNowText;
    private TextView timeEndText;
    private SeekBar seekBar;
    private ImageView zoomRecordButton;
    private ImageView voidSliceButton;
    private YQLevelPlayerView player;

    private ImageView muteButton;
    private ImageView verticalMuteButton;
    private VolumeObserver volumeObserver;
    /**
     * Holds one less than the player's duration (set in updateProgress), so every ">= duration"
     * end check here fires one unit early. For example, a player duration of 120 gives 119, and a
     * seek to 119 shows the finish view.
     */
    private long duration;
    /**
     * Last known position: refreshed by updateProgress and overwritten by seek previews and
     * finishSeek.
     */
    private long position;
    private int playState;

    /**
     * The timer and its task are rebuilt together by each startProgressTimer, because a cancelled
     * Timer or TimerTask cannot be scheduled again.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Reused while non-null and restarted by scheduleAutoHide; cancelHideTimer discards it.
     */
    private CountDownTimer hideTimer;
    private boolean loadingShown;

    /**
     * Forwards the current music stream volume to its listener on each change notification. This
     * class registers it on Settings.System with descendants, so callbacks can also come from
     * settings other than volume.
     */
    public class VolumeObserver extends ContentObserver {

        private VolumeChangeContentObserver.VolumeChangeListener volumeListener;
        public Context context;

        public VolumeObserver(Context context, Handler handler) {
            super(handler);
            this.context=context;
        }

        public void setVolumeListener(VolumeChangeContentObserver.VolumeChangeListener volumeListener) {
            this.volumeListener = volumeListener;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        /**
         * The notification carries no level, so each call reads STREAM_MUSIC from AudioManager;
         * with no listener set, the reading is dropped.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(volume);
            }
        }
    }

    /**
     * Wires the views, registers the volume observer and applies the initial mute state; player,
     * activity and listener come later through setters.
     */
    public YQLevelPlayerController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Closes the landscape speed panel with a slide-out animation and also hides the control bars.
     * It does nothing when the panel is not visible, which lets many paths call it
     * unconditionally.
     */
    private void hideControlLayout() {
        if (landscapeFunctionLayout.getVisibility() == View.VISIBLE) {
            landscapeFunctionLayout.setVisibility(GONE);
            landscapeFunctionLayout.setAnimation(AnimationUtils.makeOutAnimation(this.context, true));
            Logger.logInfo("ControlLayoutVisible--setControlLayoutVisiblefalse");
            setControlLayoutVisible(false);
        }
    }

    private void initViews() {
        // Inflating with attachToRoot true makes rootView this controller, so the findViewById
        // calls below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_level_play_controller, this, true);
        controlLayout = findViewById(com.zalravia.R.id.layout_control);
        topLayout = findViewById(com.zalravia.R.id.layout_top);
        loadingView = findViewById(com.zalravia.R.id.loading_view);
        coverImage = findViewById(R.id.convert_url);
        pauseButton = findViewById(com.zalravia.R.id.pause);
        timeNowText = findViewById(com.zalravia.R.id.time_now);
        timeEndText = findViewById(com.zalravia.R.id.time_end);
        seekBar = findViewById(com.zalravia.R.id.seek_bar);
        initSeekBarStyle();
        zoomRecordButton = findViewById(com.zalravia.R.id.zoom_record);
        voidSliceButton = findViewById(R.id.void_slice);
        speedText = findViewById(R.id.tv_redouble_speed);
        fullSpeedText = findViewById(com.zalravia.R.id.tv_full_screen_redouble_speed);
        voidSliceButton = findViewById(R.id.void_slice);
        muteButton = findViewById(R.id.iv_video_mute);
        verticalMuteButton = findViewById(R.id.iv_vertical_video_mute);
        muteButton.setOnClickListener(this);
        verticalMuteButton.setOnClickListener(this);
        muteButton.setVisibility(VISIBLE);
        // Raised before the observer exists because setClickMuteButton below changes the stream
        // volume, and that first callback must not count as a user change.
        ignoreVolumeChange = true;
        initVolumeObserver();
        // soundEnabled starts true, and setClickMuteButton treats true as muting. Construction
        // therefore sets the music stream to 0 and shows ic_close_slice, after saving any level
        // above zero to AppConfig.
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
        speedList = findViewById(R.id.ll_light_landscape_speed);
        emptyLayout = findViewById(R.id.ll_light_landscape_empty);
        speedOutsetLayout = findViewById(R.id.ll_light_landscape_speed_outset);
        speedAllLayout = findViewById(R.id.ll_light_landscape_speed_all);
        durationText = findViewById(R.id.tv_duration);
        titleText = findViewById(R.id.tv_name);
        normalVideoLayout = findViewById(com.zalravia.R.id.rl_video_normal);
        evaluateLayout = findViewById(R.id.layout_analysis_evaluate);
        landscapePraiseText = findViewById(R.id.tv_landscape_praise);
        landscapeBadText = findViewById(R.id.tv_landscape_bad);
        finishLine = findViewById(R.id.view_finish_line);
        praiseText = findViewById(R.id.tv_praise);
        badText = findViewById(R.id.tv_bad);
        centerLayer = findViewById(com.zalravia.R.id.center_layer);
        // Both labels start at index 0 to match speedIndex.
        speedText.setText(speedLabels[0]);
        fullSpeedText.setText(speedLabels[0]);
        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        zoomRecordButton.setOnClickListener(this);
        voidSliceButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        fullSpeedText.setOnClickListener(this);
        replayText.setOnClickListener(this);
        shareBackText.setOnClickListener(this);
        playBackText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        speedList.setOnItemClickListener(this);
        speedOutsetLayout.setOnClickListener(this);
        landscapePraiseText.setOnClickListener(this);
        landscapeBadText.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        badText.setOnClickListener(this);
        // Taps on the controller itself toggle the bars. showFinishView removes this listener;
        // resetForReplay and state 3 put it back.
        setOnClickListener(this);
        loadingHelper = new DelayedTrigger();
        speedAdapter = new YQSpeedAdapter(context);
        // The list shows speedValues, the reverse of speedLabels, and selection 0 is given through
        // setSelectedFromEnd, the same way fullSpeedText and onItemClick report speedIndex.
        speedAdapter.setItems(Arrays.asList(speedValues));
        speedAdapter.setSelectedFromEnd(0);
        speedList.setAdapter(speedAdapter);
    }

    /**
     * The player is released and the progress timer stopped before the bar is zeroed, so the timer
     * posts no further updates that would refill it. Removing the click listener keeps taps from
     * toggling controls over the finish screen. Full-screen and portrait then get different
     * backgrounds, title visibility and replay icon placement.
     */
    private void showFinishView() {
        gesturesEnabled = false;
        completed = true;
        player.release();
        hideControlLayout();
        cancelProgressTimer();
        Logger.logInfo("ControlLayoutVisible--initFinishViewfalse");
        setControlLayoutVisible(false);
        Logger.logInfo("STATE_COMPLETED" + player.isFullScreen());
        setClickable(false);
        setOnClickListener(null);
        finishLayout.setVisibility(VISIBLE);
        evaluateLayout.setVisibility(GONE);
        timeNowText.setText(formatTime(0));
        seekBar.setProgress(0);
        YQLevelPlayerView.VideoPlayListener playListener = player.playListener;
        if (playListener != null) {
            playListener.onComplete();
        }
        playBackText.setVisibility(GONE);
        replayText.setVisibility(VISIBLE);
        if (player.isFullScreen()) {
            shareBackText.setText(player.videoInfo.getName());
            shareBackText.setVisibility(VISIBLE);
            finishLayout.setBackgroundResource(R.color.color_e6000000);
            replayText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.landscape_ic_renovate, 0, 0);
            replayText.setCompoundDrawablePadding(7);
        } else {
            finishLayout.setBackgroundResource(R.drawable.shape_play_share_bg);
            landscapePraiseText.setVisibility(GONE);
            landscapeBadText.setVisibility(GONE);
            shareBackText.setVisibility(GONE);
            finishLine.setVisibility(GONE);
            replayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_renovate_new, 0, 0, 0);
            replayText.setCompoundDrawablePadding(0);
        }
    }

    /**
     * Restores the controller first: speed back to index 0, taps re-enabled, finish layout hidden.
     * It then asks the player for the next video and reports code 6 with the current video id when
     * a listener is set.
     */
    private void replay() {
        resetForReplay();
        if (player != null) {
            player.playNextVideoOrRecycle();
            if (controllerListener != null) {
                controllerListener.reportAction(player.videoInfo.getId(), 6);
            }
        }
    }
    
    /**
     * Below API 23 (M) a different thumb drawable is used; the progress drawable is the same on
     * every level.
     */
    private void initSeekBarStyle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator_exception));
        } else {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator));
        }
        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.layer_video_progress));
    }

    /**
     * Keeps both speed labels in step and pushes the same index to the player. For example,
     * speedIndex 2 shows "1.5" and calls setLightSpeed(2).
     */
    private void applySpeed() {
        speedText.setText(speedLabels[speedIndex]);
        fullSpeedText.setText(speedLabels[speedIndex]);
        player.setLightSpeed(speedIndex);
    }
    
    /**
     * Clamps a candidate position into the time texts and the seek bar and stores it in position.
     * From 0 to duration, the position is formatted as seconds and the arrow follows forward.
     * Above duration, it snaps to duration, copies the end-time text and shows a forward arrow.
     * Below 0, it shows "00:00" at 0 with a rewind arrow. For example, with duration 119, progress
     * 130 sets the bar to 119 with the end text.
     */
    private void showSeekPreview(int progress, boolean forward) {
        int visibleProgress = 0;
        long durationValue = (long) duration;
        String timeText = "00:00";
        if (progress <= durationValue && progress >= 0) {
            timeText = formatTime(progress * 1000);
            visibleProgress = progress;
            if (forward) {
                centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            } else {
                centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
            }
        } else if (progress >= durationValue) {
            centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            timeText = timeEndText.getText().toString();
            visibleProgress = (int) duration;
        } else {
            centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
        }

        position = visibleProgress;
        centerNowTime.setText(timeText);
        timeNowText.setText(timeText);
        // getGreenColor resolves through the activity theme, so setActivity must have run.
        centerNowTime.setTextColor(ContextCompat.getColor(activity, getGreenColor()));
        Logger.logInfo("xx-setDuration" + visibleProgress);
        seekBar.setProgress(visibleProgress);
    }

    /**
     * Normal screen gets the shaped bottom background; every other mode gets the plain one.
     */
    private void updateBottomBackground() {
        if (player.isNormalScreen()) {
            controlLayout.setBackgroundResource(R.drawable.bg_shape_video_bottom);
        } else {
            controlLayout.setBackgroundResource(R.drawable.bg_video_bottom);
        }
    }

    /**
     * Registers through the application context's ContentResolver. The listener turns outside
     * volume changes into mute state: any level other than -1 is saved, a level of 0 or below sets
     * soundEnabled true, and both mute icons are redrawn.
     */
    private void initVolumeObserver() {
        if (context == null) {
            return;
        }
        volumeObserver = new VolumeObserver(context, new Handler());
        context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        volumeObserver.setVolumeListener(new VolumeChangeContentObserver.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Skips exactly one callback after a change made by this class, then lets later
                // changes through.
                if (ignoreVolumeChange) {

                    ignoreVolumeChange = false;
                    return;
                }
                if (volume != -1) {
                    AppConfig.getInstance().setAudioVolume(volume);
                }
                soundEnabled = volume <= 0;
                AppConfig.getInstance().setAudioMute(soundEnabled);
                updateMuteButtonUI(YQLevelPlayerController.this, muteButton);
                updateMuteButtonUI(YQLevelPlayerController.this, verticalMuteButton);
                muteChanged = false;
            }
        });
    }

    /**
     * Hides the bars while the landscape function panel slides in. shareMode hides the speed
     * section, and the adapter refresh shows the selection set just before this call.
     */
    private void showSpeedPanel(boolean shareMode) {
        landscapeFunctionLayout.setVisibility(View.VISIBLE);
        landscapeFunctionLayout.setAnimation(AnimationUtils.makeInAnimation(context, false));
        setControlLayoutVisible(false);
        speedAllLayout.setVisibility(shareMode ? GONE : VISIBLE);
        speedAdapter.notifyDataSetChanged();
    }
    
    /**
     * A timer is built only when none exists, so delay applies only to a fresh timer; later calls
     * restart the existing one with its first delay. Callers wanting a new countdown call
     * cancelHideTimer first, as the controller tap does. Ticks are ignored, and onFinish hides the
     * bars.
     */
    private void scheduleAutoHide(long delay) {
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(delay, 1000L) {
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

    /**
     * Static accessors and setters over private fields, taking the controller explicitly. The
     * loading-timeout listener in showLoading reads the loading view, cover layout, helper, player
     * and context through them.
     */
    public static boolean getIgnoreVolumeChange(YQLevelPlayerController controller) {
        return controller.ignoreVolumeChange;
    }

    public static boolean setIgnoreVolumeChange(YQLevelPlayerController controller, boolean value) {
        controller.ignoreVolumeChange = value;
        return value;
    }

    public static boolean isSoundEnabled(YQLevelPlayerController controller) {
        return controller.soundEnabled;
    }

    public static Context getContext(YQLevelPlayerController controller) {
        return controller.context;
    }

    public static boolean setSoundEnabled(YQLevelPlayerController controller, boolean value) {
        controller.soundEnabled = value;
        return value;
    }

    public static ImageView getMuteButton(YQLevelPlayerController controller) {
        return controller.muteButton;
    }

    /**
     * Redraws the given icon from the controller's current soundEnabled.
     */
    public static void updateMuteButtonUI(YQLevelPlayerController controller, ImageView button) {
        controller.setMuteButtonUI(button);
    }

    public static ImageView getVerticalMuteButton(YQLevelPlayerController controller) {
        return controller.verticalMuteButton;
    }

    public static boolean setMuteChanged(YQLevelPlayerController controller, boolean value) {
        controller.muteChanged = value;
        return value;
    }

    public static ImageView getLoadingView(YQLevelPlayerController controller) {
        return controller.loadingView;
    }

    public static RelativeLayout getNormalVideoLayout(YQLevelPlayerController controller) {
        return controller.normalVideoLayout;
    }

    public static DelayedTrigger getLoadingHelper(YQLevelPlayerController controller) {
        return controller.loadingHelper;
    }

    public static YQLevelPlayerView getPlayer(YQLevelPlayerController controller) {
        return controller.player;
    }

    /**
     * Applies soundEnabled to the music stream. A current level above 0 is first remembered in
     * AppConfig. Then true sets the stream to 0, and false restores the remembered level, using 5
     * when none was stored. ignoreVolumeChange is raised before each setStreamVolume so the
     * observer skips the echo. The mute flag, icon and muteChanged are updated even without an
     * AudioManager.
     */
    private void setClickMuteButton(ImageView button) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            ignoreVolumeChange = true;
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume > 0) {
                AppConfig.getInstance().setAudioVolume(currentVolume);
            }
            if (!soundEnabled) {
                int savedVolume = AppConfig.getInstance().getAudioVolume();
                if (savedVolume == 0) {
                    savedVolume = 5;
                }
                ignoreVolumeChange = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            } else {
                ignoreVolumeChange = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        }
        AppConfig.getInstance().setAudioMute(soundEnabled);
        setMuteButtonUI(button);
        muteChanged = false;
    }

    /**
     * true shows ic_close_slice and false shows ic_open_slice; onClick uses the same mapping for
     * voidSliceButton.
     */
    private void setMuteButtonUI(ImageView button) {
        button.setImageResource(soundEnabled ? R.drawable.ic_close_slice : R.drawable.ic_open_slice);
    }

    /**
     * Nulling the timer makes the next scheduleAutoHide build one with its own delay.
     */
    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Zero, negative values and values of a day or more all give "00:00". Otherwise hours appear
     * only when non-zero: 65,000 ms gives "01:05", and 3,725,000 ms is 3725 s (1 h 2 min 5 s),
     * giving "1:02:05". Callers here pass player values multiplied by 1000.
     */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private String formatSeekTime(int progress) {
        return TextSpanUtils.getInstance().formatMs(progress);
    }

    /**
     * Shows the activity's no-network toast and returns true, letting callers bail out in one
     * step.
     */
    private boolean handleNoNetwork() {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the player has video info. Otherwise gestures follow the screen mode, the
     * share/back text carries the title only outside normal screen, and the bottom background is
     * refreshed.
     */
    public void refreshVideoInfo() {
        if (player.videoInfo != null) {
            gesturesEnabled = !player.isNormalScreen();
            shareBackText.setText(player.isNormalScreen() ? "" : player.videoInfo.getName());
            playBackText.setText(player.videoInfo.getName());
            Logger.logInfo("getHasExercise" + player.retryCount);
            updateBottomBackground();
        }
    }

    /**
     * Swaps which speed label and buttons show for the mode. The top bar copies the control bar's
     * current visibility, so a mode switch does not reveal it alone. Leaving full screen also
     * hides the rating views.
     */
    public void applyFullScreenLayout(boolean fullScreen) {
        refreshVideoInfo();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        if (fullScreen) {
            speedText.setVisibility(GONE);
            fullSpeedText.setVisibility(VISIBLE);
            zoomRecordButton.setVisibility(GONE);
            shareBackText.setVisibility(VISIBLE);
            playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_video_back_full_screen, 0, 0, 0);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
        } else {
            speedText.setVisibility(VISIBLE);
            fullSpeedText.setVisibility(GONE);
            zoomRecordButton.setVisibility(VISIBLE);
            playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            shareBackText.setVisibility(GONE);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            evaluateLayout.setVisibility(GONE);
            landscapePraiseText.setVisibility(GONE);
            landscapeBadText.setVisibility(GONE);
            finishLine.setVisibility(GONE);
        }
    }

    /**
     * Snapshots the current position as the touch start on every call, including release.
     */
    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
        touchStartPosition = (int) position;
    }

    /**
     * A completed player gets its finish view before the speed panel closes. Mode 10 applies the
     * portrait layout with gestures off, mode 11 applies the full-screen layout with gestures on,
     * and other values only close the panel.
     */
    public void onPlayModeChanged(int playMode) {
        if (player.isCompleted()) {
            showFinishView();
        }
        hideControlLayout();
        switch (playMode) {
            case 10:
                gesturesEnabled = false;
                applyFullScreenLayout(false);
                break;
            case 11:
                gesturesEnabled = true;
                applyFullScreenLayout(true);
                break;
            default:
                break;
        }
    }

    /**
     * playing and completed are cleared on every call and set again only by state 3 or by
     * showFinishView in state 7, so they reflect the latest state. An exception in any branch is
     * printed and does not propagate to the caller.
     */
    public void onPlayStateChanged(int playState) {
        this.playState = playState;
        playing = false;
        completed = false;
        try {
            Logger.logInfo("playState" + playState);
            switch (playState) {
                // Stops progress updates and hides both the controls and the loading views.
                case -1:
                    cancelProgressTimer();
                    setControlLayoutVisible(false);
                    showLoading(false);
                    break;
                // States 0 and 1 show the controls only when player.started is set, then clear
                // that flag so it affects a single state change; 0 also shows the loading image.
                case 0:
                    loadingView.setVisibility(VISIBLE);
                    showLoading(true);
                    YQLevelPlayerView videoPlayer = player;
                    Logger.logInfo("ControlLayoutVisible--STATE_IDLE" + player.started);
                    setControlLayoutVisible(player.started);
                    if (videoPlayer.started) {
                        videoPlayer.started = false;
                    }
                    break;
                case 1:
                    Logger.logInfo("ControlLayoutVisible--STATE_PREPARING" + player.started);
                    setControlLayoutVisible(player.started);
                    YQLevelPlayerView preparingPlayer = player;
                    if (preparingPlayer.started) {
                        preparingPlayer.started = false;
                    }
                    break;
                // Starts the once-a-second progress updates.
                case 2:
                    startProgressTimer();
                    break;
                // Re-enables taps on the controller that showFinishView removed, hides loading and
                // shows the ic_video_stop icon.
                case 3:
                    playing = true;
                    setClickable(true);
                    setOnClickListener(this);
                    showLoading(false);
                    pauseButton.setImageResource(R.drawable.ic_video_stop);
                    refreshVideoInfo();
                    break;
                // Cancels auto-hide so the controls stay visible in this state.
                case 4:
                    showLoading(false);
                    pauseButton.setImageResource(R.drawable.ic_video_play_normal);
                    cancelHideTimer();
                    break;
                // Shows loading and schedules auto-hide.
                case 5:
                    showLoading(true);
                    pauseButton.setImageResource(R.drawable.ic_video_stop);
                    scheduleAutoHide(AUTO_HIDE_DELAY_MS);
                    break;
                // Shows the finish view, then reports code 3 with the video id.
                case 7:
                    showFinishView();
                    if (controllerListener != null) {
                        controllerListener.reportAction(player.videoInfo.getId(), 3);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stops both timers and the loading timeout and zeroes primary and secondary bar progress;
     * position, duration and visibility are left as they are.
     */
    public void reset() {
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
     * While a finger is down and there is no network, only the toast appears. Otherwise the centre
     * seek overlay replaces the volume/brightness overlay and the preview is drawn.
     */
    public void showSeekProgress(int progress, boolean forward) {

        if (touchDown && handleNoNetwork()) {
            return;
        }
        centerLayerControl.setVisibility(View.VISIBLE);
        centerLayer.setVisibility(View.VISIBLE);
        volumeBrightnessLayout.setVisibility(GONE);
        showSeekPreview(progress, forward);
    }

    /**
     * Ends a seek gesture and turns its offset into a target: current position minus progress, so
     * a negative progress moves forward. For example, at 50 with progress -10 the target is 60. A
     * negative target is clamped to 0. A target at or past duration zeroes the bar and shows the
     * finish view, but is still returned.
     */
    public int finishSeek(int progress) {
        touchDown = false;
        setCenterTextVisibility(GONE);
        Logger.logInfo(duration + "setProgressEnd" + player.getDuration() + player.getCurrentPosition());
        int seekToPosition = (int) (player.getCurrentPosition() - progress);
        Logger.logInfo("setProgressEndseekToPosition" + seekToPosition);
        if (seekToPosition >= 0) {
            if (seekToPosition >= duration) {
                position = 0L;
                seekBar.setProgress(0);
                showFinishView();
                return seekToPosition;
            }
            position = seekToPosition;
            return seekToPosition;
        }
        position = 0;
        return 0;
    }

    /**
     * A level of 0 or below picks icon 0, 1–33 icon 1, 34–66 icon 2, and above 66 icon 3; for
     * example, 50 gives the two-thirds icon. Brightness uses the single brightness icon, and only
     * the bar shows its level.
     */
    public void showVolumeBrightness(boolean volume, int level) {
        int index = 0;
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        ProgressBar progressBar = rootView.findViewById(com.zalravia.R.id.volume_progress);
        progressBar.setProgress(level);
        if (level <= 0) {
            index = 0;
        } else {
            index = level <= VOLUME_ONE_THIRD ? 1 : level <= VOLUME_TWO_THIRDS ? 2 : 3;
        }
        ImageView imageView = rootView.findViewById(com.zalravia.R.id.image);
        if(volume){
            imageView.setImageDrawable(getResources().getDrawable(volumeIcons[index]));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_brightness));
        }
    }

    /**
     * Does nothing while playing. The no-network path casts the context to YQBaseActivity, so the
     * controller must be built with that activity.
     */
    public void showPlayError() {
        if (player.isPlaying()) return;
        if (NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(context, "视频播放异常", Toast.LENGTH_SHORT).show();
        } else {
            YQBaseActivity yqBaseActivity = (YQBaseActivity) context;
            yqBaseActivity.showNoNetworkToast();
        }
    }

    
    /**
     * Showing starts a timeout on loadingHelper. When it fires, the loading and cover views hide;
     * unless playing, the no-network toast shows and player.onError() is called. Before any
     * playback (position below 1), the cover, duration and title are filled in, with duration and
     * title visible only in normal screen. A destroyed activity returns right after the loading
     * view is shown, skipping images and the timeout. Hiding cancels the timeout.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(VISIBLE);
            if (activity.isDestroyed()) {
                return;
            }
            GlideImageLoader.loadFitResourceImage(activity, AppSettings.getInstance().isNightMode() ? R.drawable.bg_light_learning_loading_night : R.drawable.bg_light_learning_loading, loadingView);
            if (player.getCurrentPosition() < 1) {
                Logger.logInfo("timerEndListenerisShowLoading getCurrentPosition");
                normalVideoLayout.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
                durationText.setVisibility(player.isNormalScreen() ? VISIBLE : GONE);
                titleText.setVisibility(player.isNormalScreen() ? VISIBLE : GONE);
                GlideImageLoader.loadImageNoPlaceholder(activity, player.videoInfo.getCoverUrl(), coverImage);
                // The video info duration is scaled by 1000 before formatDurationMs.
                durationText.setText(TimeUtils.getInstance().formatDurationMs(player.videoInfo.getDuration() * 1000L));
                // The title is filled only in the default text model; otherwise it is cleared.
                titleText.setText(AppConfig.getInstance().isDefaultTextModel() ? player.videoInfo.getName() : "");
            }
            loadingHelper.scheduleTrigger(10.0F);
            loadingHelper.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    getLoadingView(YQLevelPlayerController.this).setVisibility(GONE);
                    getNormalVideoLayout(YQLevelPlayerController.this).setVisibility(GONE);
                    getLoadingHelper(YQLevelPlayerController.this).cancel();
                    if (getPlayer(YQLevelPlayerController.this).isPlaying()) return;
                    ((YQBaseActivity) getContext(YQLevelPlayerController.this)).showNoNetworkToast();
                    getPlayer(YQLevelPlayerController.this).onError();
                }
            });
            loadingShown = true;
        } else {
            loadingView.setVisibility(GONE);
            normalVideoLayout.setVisibility(GONE);
            loadingHelper.cancel();
        }
    }

    
    /**
     * Cancels any running timer first, so only one update loop runs, and resets the bar's max to
     * the player's duration. Each tick on the Timer thread is posted to this view, so
     * updateProgress runs on the UI thread: first at once, then every 1000 ms.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        seekBar.setMax((int) player.getDuration());
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        progressTimer.schedule(progressTask, 0L, 1000);
    }

    
    public void releaseContext() {
        Context context = this.context;
    }

    /**
     * Locals shadow the fields, hence the explicit this. Duration is stored minus one. The bar and
     * current time move only when no touch or drag is active, so previews are not overwritten. The
     * centre total reads "/ " plus the end time, for example "/ 02:00" for 120.
     */
    public void updateProgress() {
        long position = this.player.getCurrentPosition();
        long duration = this.player.getDuration();
        this.duration = duration - 1L;
        this.position = position;
        if (!this.trackingTouch && !this.touchDown) {
            this.seekBar.setProgress((int) position);
            this.timeNowText.setText(formatTime(this.position * 1000L));
        }
        this.timeEndText.setText(formatTime(duration * 1000L));
        TextView textView = this.centerTotalTime;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/ ");
        stringBuilder.append(formatTime(duration * 1000L));
        textView.setText(stringBuilder.toString());
    }

    /**
     * Target is current position minus the gesture progress, previewed only while gestures are on.
     * A distance above 0 means forward; 0 or below means rewind.
     */
    @Override
    public void onSeekProgress(int progress, float distance) {
        if (this.gesturesEnabled) {
            int seekProgress = (int) (this.player.getCurrentPosition() - progress);
            boolean forward = true;
            if (distance <= 0.0f) {
                forward = false;
            }
            showSeekProgress(seekProgress, forward);
        }
    }

    @Override
    public void onSingleTapped() {
        // Decides from the control layout's actual visibility rather than controlsVisible.
        setControlLayoutVisible(this.controlLayout.getVisibility() != VISIBLE);
    }

    /**
     * Without network only the toast shows; otherwise play and pause are toggled.
     */
    @Override
    public void onDoubleTapped() {
        if (!NetworkHelper.isNetworkAvailable()) {
            this.activity.showNoNetworkToast();
        } else {
            togglePlayPause();
        }
    }

    @Override
    public void onLevelChanged(boolean volume, int level) {
        if (this.gesturesEnabled) {
            showVolumeBrightness(volume, level);
        }
    }

    /**
     * Skipped when gestures are off; without network the seek is dropped before finishSeek runs.
     */
    @Override
    public void onSeekEnd(int progress) {

        if (!gesturesEnabled) return;

        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        Logger.logInfo("onProgressEnd" + progress);
        int seekToPosition = finishSeek(progress);
        // finishSeek never returns -1; a target at or past the end has already shown the finish
        // view there, so only earlier targets are applied.
        if (seekToPosition != -1 && seekToPosition < duration) {
            setSeekTo(seekToPosition);
        }
    }

    /**
     * Returns a color resource id resolved from a theme attribute of the activity, not a color
     * value; callers pass it to ContextCompat.getColor.
     */
    public int getGreenColor() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Returns the inflated root, which is this controller, instead of the window's top-level view.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Branches are tested in order and the first match wins; every branch that touches the player
     * or activity needs both to be set.
     */
    @Override
    public void onClick(View view) {
        Logger.logInfo("onClick" + view);
        if (view == pauseButton) {
            // Pauses while playing or buffering. Resumes from paused, stopped or error only with
            // network; otherwise showPlayError reports why.
            if (player.isPlaying() || player.isBuffering()) {
                player.pause2();
            } else if (player.isPaused() || player.isStopped() || player.isError()) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    showPlayError();
                    return;
                }
                player.resume();
            }
        } else if (view == zoomRecordButton) {
            // Entering full screen turns gestures on; leaving turns them off.
            if (player.isNormalScreen()) {
                gesturesEnabled = true;
                player.enterFullScreen(true);
            } else if (player.isFullScreen()) {
                gesturesEnabled = false;
                player.exitFullScreen(true);
            }
        } else if (view == this) {
            // In an active state, a tap either restarts auto-hide (cancelled first so a fresh
            // timer gets the 3000 ms delay) or shows the bars. It then closes the speed panel if
            // open.
            if (player.isPlaying() || player.isBuffering() || player.isPaused() || player.isStopped()) {
                if (controlsVisible) {
                    cancelHideTimer();
                    scheduleAutoHide(3000L);
                } else {
                    setControlLayoutVisible(!controlsVisible);
                }
            }
            hideControlLayout();
        } else if (view == voidSliceButton) {
            // Flips only the flag and this icon; unlike the mute buttons, the stream volume is
            // untouched.
            soundEnabled = !soundEnabled;
            voidSliceButton.setImageResource(soundEnabled ? R.drawable.ic_close_slice : R.drawable.ic_open_slice);
        } else if (view == muteButton || view == verticalMuteButton) {
            // Both icons go through setClickMuteButton. The second call sees the volume the first
            // just set, so it stores or sets that same level again.
            soundEnabled = !soundEnabled;
            muteChanged = true;
            setClickMuteButton(muteButton);
            setClickMuteButton(verticalMuteButton);
        } else if (view == speedText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            // Cycles 0→1→2→3→4→0; for example, a tap at 4 returns to 0 ("1.0").
            speedIndex = speedIndex < speedLabels.length - 1 ? ++speedIndex : 0;
            applySpeed();
        } else if (view.getId() == com.zalravia.R.id.ll_play_replay) {
            // The pending task is dropped before the network check, so it is cancelled even when
            // replay is refused.
            releasePendingTask();
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            replay();
        } else if (view.getId() == R.id.tv_share_back) {
            // Leaves full screen and reapplies the portrait layout before the listener call. A
            // completed player then has its finish view redrawn in portrait style.
            releasePendingTask();
            if (player.isFullScreen()) {
                player.exitFullScreen(true);
                onPlayModeChanged(10);
            }
            if (controllerListener == null) {
                return;
            }
            controllerListener.onReplayRequested();
            Logger.logInfo("YQAnalysisPlayerViewisCompleted");
            if (player.isCompleted()) {
                Logger.logInfo("YQAnalysisPlayerView");
                showFinishView();
            }
        } else if (view == playBackText) {
            Logger.logInfo("playBack" + player.isNormalScreen());
            if (player.isFullScreen()) {
                player.exitFullScreen(true);
                onPlayModeChanged(10);
            }
            if (controllerListener == null) {
                return;
            }
            Logger.logInfo("playBack22222" + player.isNormalScreen());
            controllerListener.onReplayRequested();
        } else if (view == fullSpeedText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            // Marks the current speed in the reversed list before the panel appears.
            speedAdapter.setSelectedFromEnd(speedIndex);
            showSpeedPanel(false);
        } else if (view == emptyLayout || view == speedOutsetLayout) {
            hideControlLayout();
        } else if (view == landscapePraiseText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (controllerListener == null) {
                return;
            }
            controllerListener.reportAction(player.videoInfo.getId(), 4);
            gesturesEnabled = false;
            player.exitFullScreen(true);
        } else if (view == praiseText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            evaluateLayout.setVisibility(GONE);
            if (controllerListener == null) {
                return;
            }
            controllerListener.reportAction(player.videoInfo.getId(), 4);
        } else if (view == landscapeBadText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (controllerListener == null) {
                return;
            }
            controllerListener.reportAction(player.videoInfo.getId(), 5);
            gesturesEnabled = false;
            player.exitFullScreen(true);
        } else if (view == badText) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            evaluateLayout.setVisibility(GONE);
            if (controllerListener == null) {
                return;
            }
            controllerListener.reportAction(player.videoInfo.getId(), 5);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        speedIndex = speedLabels.length - 1 - position;
        applySpeed();
        speedAdapter.setSelectedFromEnd(speedIndex);
        hideControlLayout();
    }

    /**
     * Previews only while the thumb is dragged; progress set by code outside a drag is ignored.
     * The arrow points forward when the bar is ahead of the player's position.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (trackingTouch) {
            if (lastSeekProgress == -1) {
                lastSeekProgress = progress;
            }
            int progressChange = seekBar.getProgress();
            showSeekProgress(progressChange, player.getCurrentPosition() < progressChange);
            lastSeekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingTouch = true;
    }

    /**
     * Resumes a paused player, then seeks to the bar value, restarts auto-hide and hides the
     * overlay. A value at or past duration (one below the player's) shows the finish view.
     * trackingTouch is cleared last.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player.isPaused()) {
            player.resume();
        }
        long position = seekBar.getProgress();
        Logger.logInfo("onStopTrackingTouch" + seekBar.getProgress());
        player.seekTo(seekBar.getProgress());
        scheduleAutoHide(AUTO_HIDE_DELAY_MS);
        setCenterTextVisibility(GONE);
        if (position >= duration) {
            showFinishView();
        }
        trackingTouch = false;
    }

    /**
     * Consumes every event so the detector gets the whole stream; any action other than ACTION_UP
     * marks a touch in progress. setActivity must have created the helper and detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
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

    public void releasePendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    /**
     * Builds the gesture listener and detector on the activity, routes their callbacks to this
     * controller and enables long presses.
     */
    public void setActivity(YQBaseActivity yqBaseActivity) {
        this.activity = yqBaseActivity;
        this.gestureHelper = new VolumeBrightnessGestureListener(this.activity);
        this.gestureDetector = new GestureDetector(this.activity, this.gestureHelper);
        this.gestureHelper.setGestureListener(this);
        this.gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Shows or hides the seek overlay and the volume/brightness overlay together.
     */
    public void setCenterTextVisibility(int visibility) {
        centerLayerControl.setVisibility(visibility);
        volumeBrightnessLayout.setVisibility(visibility);
    }

    /**
     * Shows or hides both bars together and records the result in controlsVisible. Showing starts
     * auto-hide unless paused or stopped, so paused controls stay visible. It also shows the back
     * text, with the back icon and full-screen speed label only outside normal screen.
     */
    public void setControlLayoutVisible(boolean visible) {
        Logger.logInfo("setControlLayoutVisible" + visible);
        controlLayout.setVisibility(visible ? VISIBLE : GONE);
        Logger.logInfo("setControlLayoutVisiblennn" + player.isNormalScreen() + topLayout.toString());
        topLayout.setVisibility(visible ? VISIBLE : GONE);
        controlsVisible = visible;
        if (visible) {
            if (!player.isPaused() && !player.isStopped()) {
                scheduleAutoHide(AUTO_HIDE_DELAY_MS);
            }
            playBackText.setVisibility(VISIBLE);
            Logger.logInfo("player.isNormal()" + player.isNormalScreen());
            if (player.isNormalScreen()) {
                playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                fullSpeedText.setVisibility(GONE);
            } else {
                playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_video_back_full_screen, 0, 0, 0);
                fullSpeedText.setVisibility(player.isNormalScreen() ? GONE : VISIBLE);
            }
        }
    }

    public void setControllerInterface(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setLightVideoPlayer(YQLevelPlayerView player) {
        this.player = player;
    }

    /**
     * Resumes a stopped or paused player before seeking; a target at or past duration also shows
     * the finish view.
     */
    public void setSeekTo(int seekTo) {
        if (player.isStopped() || player.isPaused()) {
            player.resume();
        }
        player.seekTo(seekTo);
        scheduleAutoHide(AUTO_HIDE_DELAY_MS);
        if (seekTo >= duration) {
            showFinishView();
        }
    }

    public void setTitleSize(int size) {
        titleText.setTextSize(size);
    }

    /**
     * The constructor already registered the observer, so unregistering first keeps a single
     * registration on attach; after a detach this registers it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (volumeObserver != null && context != null) {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
            context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        }
    }

    /**
     * Unregisters so volume callbacks stop while detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (volumeObserver != null && context != null) {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Nulls both so the next startProgressTimer builds new ones.
     */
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
     * Like the pause button but with no error-state resume and no network check; onDoubleTapped
     * checks the network before calling.
     */
    public void togglePlayPause() {
        if (player != null) {
            if (player.isPlaying() || player.isBuffering()) {
                player.pause2();
            } else if (player.isPaused() || player.isStopped()) {
                player.resume();
            }
        }
    }

    /**
     * Undoes what showFinishView changed: clears the share text, resets speed to index 0 and
     * pushes it to the player, sets gestures by screen mode, re-enables taps and hides the finish
     * layout.
     */
    public void resetForReplay() {
        shareBackText.setText("");
        speedIndex = 0;
        applySpeed();
        gesturesEnabled = !player.isNormalScreen();
        setClickable(true);
        setOnClickListener(this);
        finishLayout.setVisibility(GONE);
    }

    /**
     * reportAction receives the video id and a code; this class sends 3 from state 7, 4 and 5 from
     * the rating buttons, and 6 on replay. onReplayRequested is called from the back and
     * share-back texts.
     */
    public interface ControllerListener {
        void reportAction(int id, int type);

        void onReplayRequested();
    }
}
