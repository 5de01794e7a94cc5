/*
 * Overlays the playback controls of a light video player. It inflates one layout, binds its
 * buttons, seek bars, share and speed panels and finish panel, and turns clicks, seek-bar drags
 * and swipe or tap gestures into calls on the YQLightVideoPlayerView passed to
 * setLightVideoPlayer. The player drives it back through onPlayStateChanged and onPlayModeChanged,
 * which switch the loading cover, a one-second progress Timer, the auto-hide countdown and the
 * finish panel with its next-video countdown. Layout choices read shared state: fromType, this
 * view's own isPortrait shape, the player's portrait and full-screen flags, isSeekable and
 * speedIndex. setActivity must run before the first touch or click, and setLightVideoPlayer before
 * state and mode callbacks, because those paths dereference activity, gestureDetector and
 * videoPlayer directly.
 */
package com.zalravia.base.view.lightview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.utils.VolumeChangeContentObserver;
import com.zalravia.base.view.PopupWindow.CommonPopupWindow;
import com.zalravia.base.view.YQSemiCircleImageView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.BatchLogger;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.NotchUtil;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.mission.popup.CountDownTimerBase;
import app.blur.VolumeBrightnessGestureListener;
import app.user.AppConfig;
import app.image.glide.GlideImageLoader;
import app.common.click.FastClickChecker;
import app.lib.android.common.util.screen.ScreenAdaptUtils;

import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轻视频 播放控制的layout层
 */
public class YQLightPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
        , VolumeBrightnessGestureListener.GestureCallback, AdapterView.OnItemClickListener {

    public static final int MODE_NORMAL = 0;
    private static final int MODE_FULL_SCREEN = 1;
    private static final int MODE_SHARE = 2;
    private static final int DIRECTION_HORIZONTAL = 0;
    private static final int DIRECTION_VERTICAL = 1;
    /**
     * Level thresholds for showVolumeOrBrightness: a level of 1 to 33 picks the one-third volume
     * icon, 34 to 66 the two-thirds icon, anything above 66 the full icon, and 0 the zero icon.
     */
    private static final int VOLUME_LEVEL_LOW = 33;
    private static final int VOLUME_LEVEL_MID = 66;
    private static final int DELAY_NONE_MS = 0;
    private static final int DELAY_SHORT_MS = 300;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SEEK = 1;
    private static final int TOUCH_VOLUME = 2;
    /**
     * Auto-hide delay for the control layer, used after showing the controls, after a seek, while
     * buffering and when the view is tapped with the controls already up.
     */
    private static final long DISMISS_DELAY_MS = 3000L;
    /**
     * Longer auto-hide delay used when the full-screen guide popup appears, so the controls stay
     * up 5 s instead of 3 s while it is visible.
     */
    private static final long GUIDE_DELAY_MS = 5000L;
    /**
     * Entry source set through setFromType. FULL_SCREEN makes the controller act as a dedicated
     * player page, allowing gesture seeking in portrait, using a solid finish background and
     * driving the window's status bar flags. NORMAL and SHARE pick the embedded variants, and
     * SHARE also shows the watch-collection icons.
     */
    public static final int FROM_TYPE_NORMAL = 0;
    public static final int FROM_TYPE_FULL_SCREEN = 1;
    public static final int FROM_TYPE_SHARE = 2;

    private Context context;
    public GestureDetector gestureDetector;
    /**
     * Created in setActivity. The detector feeds it every touch event from onTouchEvent, and it
     * reports seeks, volume or brightness levels and taps back through the GestureCallback methods
     * of this class.
     */
    public VolumeBrightnessGestureListener gestureListener;
    private YQSpeedAdapter landscapeSpeedAdapter;
    private YQSpeedAdapter verticalSpeedAdapter;
    private YQBaseActivity activity;
    private View rootView;
    private YQLightVideoPlayerView videoPlayer;
    /**
     * Optional receiver for back, share, exercise, handout and report events. Every call to it in
     * this class checks it for null first, so while it is unset those actions do nothing.
     */
    private PlayerControllerCallback controllerCallback;

    private boolean hasNotch;
    private int notchHeight;
    /**
     * True only while the last state passed to onPlayStateChanged was STATE_PLAYING; each call
     * clears it first.
     */
    private boolean playing = false;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, updateProgress
     * leaves the bars and current time alone and onProgressChanged drives the centre preview.
     */
    private boolean isTracking = false;
    private int lastProgress = -1;
    /**
     * Shape of this view from the last onSizeChanged, true when height exceeds width. It is
     * separate from videoPlayer.isPortrait(), the player's own mode, and many layout choices below
     * test both.
     */
    public boolean isPortrait = false;
    /**
     * Set true when the auto-play countdown finishes and false when the next-video card is tapped
     * by hand; it is read through isShowMuteButton.
     */
    private boolean autoPlayEnabled = false;
    /**
     * Last value passed to setControlLayoutVisible. The whole-view tap in onClick and
     * showGuidePopup read it.
     */
    private boolean controlVisible;
    /**
     * Gate for gesture seeking and the volume or brightness overlay (onSeekProgress, onSeekEnd,
     * onLevelChanged). It is true in full screen or for a FULL_SCREEN entry, and resetPlayState
     * clears it when playback finishes.
     */
    private boolean isSeekable = false;
    /**
     * Which guide text is showing: 0 none, 1 anchored on the handout button, 2 anchored on the
     * exercise button. hideControlPopup(true) stores the never-show-again preference only when it
     * is not 0, and tapping the matching button dismisses the guide for good.
     */
    private int guideType;
    /**
     * Set by setShowMute. Mute buttons appear only when this and the app's auto-play-video setting
     * are both true; see updateMuteButtonLayout.
     */
    private boolean showMute = false;
    private boolean isPortraitPlay = false;
    /**
     * When true, setFullScreenFlags changes the window flags only for forced calls.
     */
    private boolean openNotchController;
    private int fromType;


    private RelativeLayout controlLayout;
    private RelativeLayout topLayout;
    private LinearLayout workFunctionLayout;
    private LinearLayout verticalFunctionLayout;
    private ImageView loadingView;
    private ImageView coverImage;
    private YQSemiCircleImageView coverRoundImage;
    private LinearLayout coverBackground;
    private ImageButton pauseButton;
    private TextView timeNow;
    private TextView timeEnd;
    private SeekBar seekBar;
    private SeekBar bottomSeekBar;
    private ImageView zoomRecordButton;
    private ImageView voidSliceButton;
    private ImageView muteButton;
    private ImageView verticalMuteButton;
    private TextView speedButton;
    private TextView fullScreenSpeedButton;
    private LinearLayout verticalSpeedLayout;
    private TextView verticalSpeedButton;
    private ImageView materialsButton;
    private ImageView verticalMaterialsButton;
    private ImageView exerciseButton;
    private ImageView verticalExerciseButton;
    /**
     * 文字+图标
     */
    private TextView finishExerciseText;
    private ImageView exerciseGuideButton;
    private ImageView verticalExerciseGuideButton;
    private ImageView shareButton;
    private ImageView verticalShareButton;
    private TextView playBackText;
    private LinearLayout shareLayout;
    private LinearLayout exerciseShareLayout;
    private LinearLayout verticalShareLayout;
    private RelativeLayout centerLayer;

    private LinearLayout shareFriendsLayout;
    private LinearLayout shareWechatLayout;
    private LinearLayout shareQzoneLayout;
    private LinearLayout shareQqLayout;
    private LinearLayout exerciseShareFriendsLayout;
    private LinearLayout exerciseShareWechatLayout;
    private LinearLayout exerciseShareQzoneLayout;
    private LinearLayout exerciseShareQqLayout;
    private LinearLayout verticalShareFriendsLayout;
    private LinearLayout verticalShareWechatLayout;
    private LinearLayout verticalShareQzoneLayout;
    private LinearLayout verticalShareQqLayout;
    private LinearLayout verticalFinishExerciseLayout;
    private View finishExerciseDivider;
    private TextView videoShareToText;
    private LinearLayout landscapeShareFriendsLayout;
    private LinearLayout landscapeShareWechatLayout;
    private LinearLayout landscapeShareQzoneLayout;
    private LinearLayout landscapeShareQqLayout;
    private LinearLayout fullVerticalShareFriendsLayout;
    private LinearLayout fullVerticalShareWechatLayout;
    private LinearLayout fullVerticalShareQzoneLayout;
    private LinearLayout fullVerticalShareQqLayout;

    private ConstraintLayout finishLayout;
    private TextView shareBackText;
    private TextView replayText;

    private RelativeLayout nextVideoLayout;
    private ImageView nextVideoBg;
    private TextView nextVideoText;
    private TextView autoPlaySetText;
    private TextView autoPlayText;
    private ImageView nextVideoClose;

    private RelativeLayout centerControlLayer;
    private CommonPopupWindow guidePopup;
    private LinearLayout finishShareLayout;
    private LinearLayout finishShareToLayout;
    private LinearLayout verticalFinishShareLayout;
    private LinearLayout finishShareWithExercise;
    private LinearLayout landscapeShareLayout;
    private LinearLayout fullVerticalShareLayout;
    private ConstraintLayout landscapeShareConstraint;
    private LinearLayout verticalShareContainer;

    //快进
    private RelativeLayout volumeBrightnessLayer;
    private ImageView centerSpeedImage;
    private TextView centerNowTime;
    private TextView centerTotalTime;

    private ListView landscapeSpeedList;
    private ListView verticalSpeedList;

    private LinearLayout landscapeEmptyLayout;
    private LinearLayout verticalEmptyLayout;
    private LinearLayout verticalViewLayout;

    private LinearLayout landscapeSpeedOutset;
    private LinearLayout landscapeSpeedAll;
    private LinearLayout verticalSpeedAll;
    private LinearLayout verticalSpeedOutset;

    private TextView durationText;
    private TextView nameText;
    private ImageView finishExerciseIcon;
    private LinearLayout finishExerciseLayout;
    private ImageView shareFriendsIcon;
    private ImageView shareWechatIcon;
    private ImageView shareQzoneIcon;
    private ImageView shareQqIcon;
    private ImageView exerciseShareFriendsIcon;
    private ImageView exerciseShareWechatIcon;
    private ImageView exerciseShareQzoneIcon;
    private ImageView exerciseShareQqIcon;
    private ImageView finishWatchCollectionIcon;
    private ImageView watchCollectionIcon;

    /**
     * Speeds indexed by speedIndex. applySpeed passes the index, not the text, to setLightSpeed,
     * and the vertical list shows them in this order.
     */
    private String[] speedTexts = {"1.0", "1.2", "1.5", "1.75", "2.0"};
    /**
     * The same speeds, fastest first, for the landscape list. A landscape row position p maps to
     * speedIndex 4 − p, e.g. row 0 ("2.0") is speedIndex 4.
     */
    private String[] reverseSpeedTexts = {"2.0", "1.75", "1.5", "1.2", "1.0"};
    /**
     * Index into speedTexts, 0 to 4. resetAfterFinish sets it back to 0, which is 1.0.
     */
    private int speedIndex = 0;

    /**
     * Three-second countdown to the next video. cancelAutoPlayCountdown nulls it, so the next
     * start builds a fresh timer that counts from 3 again.
     */
    private CountDownTimerBase autoPlayCountdown;
    /**
     * Auto-hide countdown. It is built with the length of the first start after it was null; later
     * startDismissTimer calls reuse it and ignore their length until cancelDismissTimer nulls it.
     */
    private CountDownTimer dismissCountdown;
    /**
     * Background Timer that posts updateProgress once a second. Both it and its task are nulled on
     * cancel because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer progressTimer;
    private TimerTask progressTimerTask;

    /**
     * Initialised from AppConfig.isAudioMute(). When it is true, setClickMuteButton sets the music
     * stream to 0, and the volume observer sets it true when the stream reaches 0, so a true value
     * goes with a silent stream.
     */
    private boolean soundOn = true;
    /**
     * Set true by the mute-button click; setClickMuteButton and the volume observer clear it
     * again.
     */
    private boolean muteChangedByUser = false;
    /**
     * One-shot flag set just before this class changes the stream volume. The observer's next
     * callback sees it through isSettingsRequired, clears it and returns, so the class's own
     * change is not read back as a user change.
     */
    private boolean isMuteInitialized = false;

    private VolumeObserver volumeObserver;

    /**
     * Player duration minus 1, refreshed by updateProgress. Gesture seeks clamp to it and a seek
     * to it or beyond runs the finish handling; it stays 0 until the first updateProgress.
     */
    private long duration;
    /**
     * Last position from updateProgress or from the last gesture preview or seek, in the seek
     * bar's units.
     */
    private long currentProgress;
    /**
     * True from any touch event other than ACTION_UP until the next ACTION_UP. While it is set,
     * updateProgress freezes the bars and showSeekProgress requires a network.
     */
    private boolean isTouchDown = false;
    private int touchProgress = 0;
    /**
     * Timeout for the loading cover. showLoading(true) arms it, while showLoading(false) and stop
     * cancel it.
     */
    private DelayedTrigger coverLoadingController;
    private boolean finishShown = false;
    private boolean loadingShown;
    /**
     * Last state from onPlayStateChanged. showLoading uses it to decide whether the cover image
     * block is shown.
     */
    private int playState;
    private int coverWidth;
    private int coverHeight;
    private int screenWidth;
    private RelativeLayout normalVideoLayout;

    /**
     * Volume icons indexed 0 to 3 by showVolumeOrBrightness from the level thresholds above.
     */
    private int[] volumeIcons = {
            R.drawable.ic_video_volume_zero,
            R.drawable.ic_video_volume_one_third,
            R.drawable.ic_video_volume_two_third,
            R.drawable.ic_video_volume_full
    };

    /**
     * Only inflates and wires the views. The activity, player, fromType and callback are not set
     * here and come from their setters.
     */
    public YQLightPlayerController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setNotchInfo(boolean hasNotch, int notchHeight) {
        this.hasNotch = hasNotch;
        this.notchHeight = notchHeight;
    }

    /**
     * Builds the countdown if none exists, 3 s long with a 1 s tick, and starts it. Each tick
     * writes the rounded seconds left into autoPlayText, e.g. 2,990 ms left shows 3 and 1,990 ms
     * shows 2. When it ends it sets autoPlayEnabled and plays the next video through
     * playVideo(true), which first clears the finish panel.
     */
    private void startAutoPlayCountdown() {
        if (autoPlayCountdown == null) {
            autoPlayCountdown = new CountDownTimerBase(3000L, 1000L) {
                @Override
                @SuppressLint("StringFormatMatches")
                public void onTick(long millisUntilFinished) {
                    getNextVideoText(YQLightPlayerController.this).setText(getContextOf(YQLightPlayerController.this).
                            getString(R.string.auto_play, Math.round(millisUntilFinished / 1000.0)));
                }

                @Override
                public void onFinish() {
                    setAutoPlayFlag(YQLightPlayerController.this, true);
                    playNextFromController(YQLightPlayerController.this, true);
                }
            };
        }
        if (autoPlayCountdown != null) autoPlayCountdown.start();
    }

    /**
     * Does nothing when no countdown exists. Nulling it makes the next startAutoPlayCountdown
     * build a new timer instead of reusing this one.
     */
    private void cancelAutoPlayCountdown() {
        if (autoPlayCountdown != null) {
            autoPlayCountdown.cancel();
            autoPlayCountdown = null;
        }
    }

    /**
     * Nulling lets the next startDismissTimer build a timer with its own length. STATE_PAUSED
     * calls this so the controls are not hidden while playback is paused.
     */
    private void cancelDismissTimer() {
        if (dismissCountdown != null) {
            dismissCountdown.cancel();
            dismissCountdown = null;
        }
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss from one hour up; 0 or less and anything from
     * 24 hours up give "00:00". Example: 3,725,000 ms is 3,725 s, giving 5 s, 62 % 60 = 2 min and
     * 1 h, so "1:02:05"; 65,000 ms gives "01:05". Callers here multiply player positions by 1000,
     * so this class treats positions and durations as seconds.
     */
    public static String formatMillis(long millis) {
        if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) return "00:00";
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter f = new Formatter(sb, Locale.getDefault());
        if (hours > 0) {
            return f.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return f.format("%02d:%02d", minutes, seconds).toString();
    }

    private String formatTimeText(int millis) {
        return TextSpanUtils.getInstance().formatMs(millis);
    }

    /**
     * Returns true when there is no network, after showing the activity's no-network toast. false
     * means the device is online and nothing was shown.
     */
    private boolean checkNetworkAndNotify() {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return true;
        }
        return false;
    }

    /**
     * Closes the share or speed panel that belongs to the current view shape. Only when a panel
     * was actually open does it attach the exit animation and hide the control layer, so calling
     * it with nothing open leaves the controls as they are.
     */
    private void hideShareLayout() {
        if (isPortrait) {
            if (fullVerticalShareLayout.getVisibility() == View.VISIBLE) {
                fullVerticalShareLayout.setVisibility(View.GONE);
                fullVerticalShareLayout.setAnimation(createExitAnimation(context, true));
                setControlLayoutVisible(false);
            }
            fullVerticalShareLayout.setVisibility(View.GONE);
        } else {
            if (landscapeShareLayout.getVisibility() == View.VISIBLE) {
                landscapeShareLayout.setVisibility(GONE);
                landscapeShareLayout.setAnimation(AnimationUtils.makeOutAnimation(context, true));
                setControlLayoutVisible(false);
            }
        }
    }

    /**
     * Binds every view from the inflated layout and makes this class their click, item or seek
     * listener. The share rows are looked up inside shareLayout, exerciseShareLayout,
     * verticalShareLayout and fullVerticalShareLayout separately because those containers reuse
     * the same child ids, and a plain findViewById would return only the first match.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_play_controller, this, true);
        controlLayout = findViewById(com.zalravia.R.id.layout_control);
        topLayout = findViewById(com.zalravia.R.id.layout_top);
        workFunctionLayout = findViewById(R.id.ll_play_work_function);
        verticalFunctionLayout = findViewById(com.zalravia.R.id.ll_vertical_function);
        loadingView = findViewById(com.zalravia.R.id.loading_view);
        coverImage = findViewById(R.id.convert_url);
        coverRoundImage = findViewById(R.id.convert_url_round);
        coverBackground = findViewById(R.id.covert_bg);
        pauseButton = findViewById(com.zalravia.R.id.pause);
        timeNow = findViewById(com.zalravia.R.id.time_now);
        timeEnd = findViewById(com.zalravia.R.id.time_end);
        seekBar = findViewById(com.zalravia.R.id.seek_bar);
        bottomSeekBar = findViewById(R.id.bottom_seek_bar);
        initSeekBarStyle();
        zoomRecordButton = findViewById(com.zalravia.R.id.zoom_record);
        voidSliceButton = findViewById(R.id.void_slice);
        muteButton = findViewById(R.id.iv_video_mute);
        verticalMuteButton = findViewById(R.id.iv_vertical_video_mute);
        // Restores the stored mute state before the buttons are drawn; the two setClickMuteButton
        // calls below then apply it to the stream volume and both icons.
        soundOn = AppConfig.getInstance().isAudioMute();
        // Marks the coming volume change as self-made, so the observer registered next skips its
        // first callback.
        isMuteInitialized = true;
        registerVolumeObserver();
        setClickMuteButton(muteButton);
        setClickMuteButton(verticalMuteButton);
        speedButton = findViewById(R.id.tv_redouble_speed);
        fullScreenSpeedButton = findViewById(com.zalravia.R.id.tv_full_screen_redouble_speed);
        verticalSpeedLayout = findViewById(R.id.ll_vertical_redouble_speed);
        verticalSpeedButton = findViewById(com.zalravia.R.id.tv_vertical_redouble_speed);
        materialsButton = findViewById(R.id.tv_materials);
        verticalMaterialsButton = findViewById(R.id.tv_vertical_materials);
        exerciseButton = findViewById(R.id.tv_exercise);
        verticalExerciseButton = findViewById(R.id.tv_vertical_exercise);
        finishExerciseText = findViewById(R.id.tv_play_finish_exercise);
        exerciseGuideButton = findViewById(R.id.tv_exercise_guide);
        verticalExerciseGuideButton = findViewById(R.id.tv_vertical_exercise_guide);
        shareButton = findViewById(R.id.tv_share);
        verticalShareButton = findViewById(R.id.tv_vertical_share);
        shareLayout = findViewById(R.id.layout_play_share);
        exerciseShareLayout = findViewById(R.id.layout_play_share_exercise);
        verticalShareLayout = findViewById(R.id.layout_vertical_play_share);
        shareFriendsLayout = shareLayout.findViewById(R.id.ll_play_share_wechat_friends);
        shareWechatLayout = shareLayout.findViewById(R.id.ll_play_share_wechat);
        shareQzoneLayout = shareLayout.findViewById(R.id.ll_play_share_qq_zone);
        shareQqLayout = shareLayout.findViewById(R.id.ll_play_share_qq);
        exerciseShareFriendsLayout = exerciseShareLayout.findViewById(R.id.ll_play_share_wechat_friends);
        exerciseShareWechatLayout = exerciseShareLayout.findViewById(R.id.ll_play_share_wechat);
        exerciseShareQzoneLayout = exerciseShareLayout.findViewById(R.id.ll_play_share_qq_zone);
        exerciseShareQqLayout = exerciseShareLayout.findViewById(R.id.ll_play_share_qq);
        verticalShareFriendsLayout = verticalShareLayout.findViewById(R.id.ll_play_share_wechat_friends);
        verticalShareWechatLayout = verticalShareLayout.findViewById(R.id.ll_play_share_wechat);
        verticalShareQzoneLayout = verticalShareLayout.findViewById(R.id.ll_play_share_qq_zone);
        verticalShareQqLayout = verticalShareLayout.findViewById(R.id.ll_play_share_qq);
        verticalFinishExerciseLayout = verticalShareLayout.findViewById(R.id.ll_vertical_play_finish_exercise);
        finishExerciseDivider = verticalShareLayout.findViewById(R.id.view_play_finish_exercise);
        videoShareToText = findViewById(R.id.tv_video_share_to);
        landscapeShareFriendsLayout = findViewById(R.id.ll_light_landscape_share_wechat_friends);
        landscapeShareWechatLayout = findViewById(R.id.ll_light_landscape_share_wechat);
        landscapeShareQzoneLayout = findViewById(R.id.ll_light_landscape_share_qq_zone);
        landscapeShareQqLayout = findViewById(R.id.ll_light_landscape_share_qq);
        finishLayout = findViewById(com.zalravia.R.id.layout_light_play_finish);
        shareBackText = findViewById(R.id.tv_share_back);
        replayText = findViewById(com.zalravia.R.id.ll_play_replay);

        nextVideoLayout = findViewById(R.id.rl_light_finish_next);
        nextVideoBg = findViewById(R.id.iv_light_finish_next_video_bg);
        nextVideoText = findViewById(R.id.tv_light_finish_next_txt);
        autoPlaySetText = findViewById(R.id.tv_auto_play_set);
        autoPlayText = findViewById(R.id.tv_auto_play);
        nextVideoClose = findViewById(R.id.tv_light_finish_next_close);
        finishShareLayout = findViewById(R.id.ll_play_finish_share);
        finishShareToLayout = findViewById(R.id.ll_play_finish_share_to);
        verticalFinishShareLayout = findViewById(R.id.ll_vertical_play_finish_share);
        finishShareWithExercise = findViewById(R.id.ll_play_finish_share_have_exercise);
        landscapeShareLayout = findViewById(R.id.layout_light_landscape_share);
        fullVerticalShareLayout = findViewById(R.id.layout_light_full_vertical_share);
        centerControlLayer = findViewById(com.zalravia.R.id.center_layer_control);
        volumeBrightnessLayer = findViewById(com.zalravia.R.id.volume_brightness);
        centerSpeedImage = findViewById(com.zalravia.R.id.center_speed_image);
        centerNowTime = findViewById(com.zalravia.R.id.text_center_now_time);
        centerTotalTime = findViewById(com.zalravia.R.id.text_center_total_time);
        playBackText = findViewById(com.zalravia.R.id.tv_play_back);
        landscapeSpeedList = findViewById(R.id.ll_light_landscape_speed);
        verticalSpeedList = findViewById(com.zalravia.R.id.ll_light_landscape_vertical_speed);
        landscapeShareConstraint = findViewById(R.id.cl_light_landscape_share);
        verticalShareContainer = findViewById(R.id.cl_light_landscape_vertical_share);
        landscapeEmptyLayout = findViewById(R.id.ll_light_landscape_empty);
        verticalEmptyLayout = findViewById(com.zalravia.R.id.ll_light_landscape_vertical_empty);
        verticalViewLayout = findViewById(com.zalravia.R.id.ll_light_landscape_vertical_view);
        finishExerciseIcon = findViewById(R.id.iv_play_finish_exercise);
        finishExerciseLayout = findViewById(R.id.ll_play_finish_exercise);
        landscapeSpeedOutset = findViewById(R.id.ll_light_landscape_speed_outset);
        landscapeSpeedAll = findViewById(R.id.ll_light_landscape_speed_all);
        verticalSpeedAll = findViewById(com.zalravia.R.id.ll_light_landscape_vertical_speed_all);
        verticalSpeedOutset = findViewById(com.zalravia.R.id.ll_light_landscape_vertical_speed_outset);

        durationText = findViewById(R.id.tv_duration);
        nameText = findViewById(R.id.tv_name);
        normalVideoLayout = findViewById(com.zalravia.R.id.rl_video_normal);

        fullVerticalShareFriendsLayout = fullVerticalShareLayout.findViewById(R.id.ll_play_share_wechat_friends);
        fullVerticalShareWechatLayout = fullVerticalShareLayout.findViewById(R.id.ll_play_share_wechat);
        fullVerticalShareQzoneLayout = fullVerticalShareLayout.findViewById(R.id.ll_play_share_qq_zone);
        fullVerticalShareQqLayout = fullVerticalShareLayout.findViewById(R.id.ll_play_share_qq);
        watchCollectionIcon = findViewById(R.id.iv_watch_the_collection);
        finishWatchCollectionIcon = findViewById(R.id.iv_finish_watch_the_collection);
        centerLayer = findViewById(com.zalravia.R.id.center_layer);
        // Labels start at 1.0 to match speedIndex 0.
        speedButton.setText(speedTexts[0]);
        fullScreenSpeedButton.setText(speedTexts[0]);
        verticalSpeedButton.setText(speedTexts[0]);

        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        zoomRecordButton.setOnClickListener(this);
        voidSliceButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        verticalMuteButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        fullScreenSpeedButton.setOnClickListener(this);
        verticalSpeedLayout.setOnClickListener(this);
        exerciseShareFriendsLayout.setOnClickListener(this);
        exerciseShareWechatLayout.setOnClickListener(this);
        exerciseShareQzoneLayout.setOnClickListener(this);
        exerciseShareQqLayout.setOnClickListener(this);
        shareFriendsLayout.setOnClickListener(this);
        shareWechatLayout.setOnClickListener(this);
        shareQzoneLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);

        replayText.setOnClickListener(this);
        shareBackText.setOnClickListener(this);
        finishExerciseLayout.setOnClickListener(this);
        nextVideoLayout.setOnClickListener(this);
        nextVideoClose.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        verticalShareButton.setOnClickListener(this);
        landscapeShareFriendsLayout.setOnClickListener(this);
        landscapeShareWechatLayout.setOnClickListener(this);
        landscapeShareQzoneLayout.setOnClickListener(this);
        landscapeShareQqLayout.setOnClickListener(this);
        playBackText.setOnClickListener(this);
        landscapeEmptyLayout.setOnClickListener(this);
        verticalEmptyLayout.setOnClickListener(this);
        verticalViewLayout.setOnClickListener(this);
        materialsButton.setOnClickListener(this);
        verticalMaterialsButton.setOnClickListener(this);
        exerciseButton.setOnClickListener(this);
        verticalExerciseButton.setOnClickListener(this);
        landscapeSpeedList.setOnItemClickListener(this);
        verticalSpeedList.setOnItemClickListener(this);
        landscapeSpeedOutset.setOnClickListener(this);
        verticalSpeedOutset.setOnClickListener(this);
        autoPlaySetText.setOnClickListener(this);
        verticalShareFriendsLayout.setOnClickListener(this);
        verticalShareWechatLayout.setOnClickListener(this);
        verticalShareQzoneLayout.setOnClickListener(this);
        verticalShareQqLayout.setOnClickListener(this);
        verticalFinishExerciseLayout.setOnClickListener(this);

        fullVerticalShareFriendsLayout.setOnClickListener(this);
        fullVerticalShareWechatLayout.setOnClickListener(this);
        fullVerticalShareQzoneLayout.setOnClickListener(this);
        fullVerticalShareQqLayout.setOnClickListener(this);
        watchCollectionIcon.setOnClickListener(this);
        finishWatchCollectionIcon.setOnClickListener(this);
        // Taps on the empty area of the controller reach the view == this branch of onClick, which
        // shows the controls or extends their auto-hide.
        setOnClickListener(this);
        coverLoadingController = new DelayedTrigger();
        landscapeSpeedAdapter = new YQSpeedAdapter(context);
        // The landscape list holds the reversed speeds, so its selection is set with
        // setSelectedFromEnd and speedIndex, while the vertical list below uses a plain position;
        // both start at 1.0.
        landscapeSpeedAdapter.setItems(Arrays.asList(reverseSpeedTexts));
        landscapeSpeedAdapter.setItemStyle(DIRECTION_HORIZONTAL);
        landscapeSpeedAdapter.setSelectedFromEnd(0);
        landscapeSpeedList.setAdapter(landscapeSpeedAdapter);
        verticalSpeedAdapter = new YQSpeedAdapter(context);
        verticalSpeedAdapter.setItems(Arrays.asList(speedTexts));
        verticalSpeedAdapter.setItemStyle(DIRECTION_VERTICAL);
        verticalSpeedAdapter.setSelectedPosition(0);
        verticalSpeedList.setAdapter(verticalSpeedAdapter);
        initShareIcons();
        screenWidth = DeviceInfo.getInstance().getDisplayWidth();
    }

    /**
     * Sets the finish panel's exercise or replay label and icon from hasExercise, and while the
     * player is not in portrait mode shows the exercise tip bubble at most 5 times in total,
     * counting shows in LocalStore. From the sixth call on, both tip views are hidden. A fast
     * repeat call returns at once and updates nothing, not even the label.
     */
    private void updateExerciseButtons(boolean hasExercise) {
        if (FastClickChecker.isFastClick()) return;
        LocalStore localStore = LocalStore.getInstance();
        int count = localStore.getInt2("PREFERENCE_HAS_SHOW_EXERCISE_COUNT", 0);
        if (!videoPlayer.isPortrait()) {
            if (count < 5) {
                count++;
                LocalStore.getInstance().putInt("PREFERENCE_HAS_SHOW_EXERCISE_COUNT", count);
                if (isPortrait) {
                    // A missing tip view returns here, which also skips the label update at the
                    // end.
                    if (verticalExerciseGuideButton == null) return;
                    verticalExerciseGuideButton.setVisibility(hasExercise ? View.VISIBLE : GONE);
                } else {
                    if (exerciseGuideButton == null) return;
                    exerciseGuideButton.setVisibility(hasExercise ? View.VISIBLE : GONE);
                    exerciseGuideButton.setImageResource(R.drawable.bg_topic_practice_tips);
                    // Fixed 137 × 38 dp bubble, 98 dp from the top. The left margin is
                    // (screenHeight − 302 dp) / 2 − 52 dp, e.g. a 2,340 px screen height at 3 px
                    // per dp gives (2,340 − 906) / 2 − 156 = 561 px.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppStateUtils.getInstance().dpToPxFromApp(137.0F), AppStateUtils.getInstance().dpToPxFromApp(38.0F));
                    layoutParams.leftMargin = (DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(302.0F)) / 2 - AppStateUtils.getInstance().dpToPxFromApp(52.0F);
                    layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(98.0F);
                    exerciseGuideButton.setLayoutParams(layoutParams);
                }
            } else {
                exerciseGuideButton.setVisibility(GONE);
                verticalExerciseGuideButton.setVisibility(GONE);
            }
        }
        // The rebroadcast label also acts as a marker: onClick compares finishExerciseText with it
        // to decide between replaying and opening the exercise.
        finishExerciseText.setText(hasExercise ? R.string.exercise : R.string.rebroadcast);
        finishExerciseIcon.setImageResource(hasExercise ? R.drawable.ic_light_learning_after_playing_practice : R.drawable.ic_light_learning_repeat);
    }

    /**
     * Puts the controller into the finished state. It saves the position and releases the player,
     * stops progress updates, hides the controls, disables whole-view clicks, shows finishLayout
     * with both bars at 0 and notifies playListener. The rest chooses the finish share row,
     * exercise entry, back title and next-video card from fromType, this view's shape, the
     * player's full-screen flag and currentVideo.getHasExercise(). It runs on completion, on a
     * seek to or past the end, and on a mode change or back tap while completed.
     */
    private void resetPlayState() {
        isSeekable = false;
        finishShown = true;
        videoPlayer.savePositionAndRelease();
        hideShareLayout();
        cancelProgressTimer();
        if (videoPlayer.isPortrait()) {
            exerciseGuideButton.setVisibility(GONE);
            verticalExerciseGuideButton.setVisibility(GONE);
        }
        setControlLayoutVisible(false);
        // Whole-view taps stay off while finished; resetAfterFinish and STATE_PLAYING turn them
        // back on.
        setClickable(false);
        setOnClickListener(null);
        finishLayout.setVisibility(VISIBLE);

        timeNow.setText(formatMillis(0));
        seekBar.setProgress(0);
        bottomSeekBar.setProgress(0);
        if (videoPlayer.playListener != null) {
            videoPlayer.playListener.onVideoComplete();
        }
        if (fromType != FROM_TYPE_FULL_SCREEN) {
            // A portrait-shaped view from a normal entry, or from a share entry already in full
            // screen, uses the vertical finish row. Its exercise entry and divider show only when
            // getHasExercise() is 1.
            if (isPortrait && (fromType == FROM_TYPE_NORMAL || (fromType == FROM_TYPE_SHARE && videoPlayer.isFullScreen()))) {
                verticalFinishShareLayout.setVisibility(View.VISIBLE);
                finishShareLayout.setVisibility(GONE);
                finishExerciseDivider.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
                verticalFinishExerciseLayout.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
            } else {
                verticalFinishShareLayout.setVisibility(View.GONE);
                finishShareWithExercise.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
                // Reaching here in portrait shape means a share entry that is not in full screen:
                // only the plain share row is shown, and only while the player is in portrait
                // mode.
                if (isPortrait) {
                    finishShareWithExercise.setVisibility(GONE);
                    finishShareLayout.setVisibility(fromType == FROM_TYPE_SHARE && videoPlayer.isPortrait() ? View.VISIBLE : GONE);
                } else {
                    finishShareLayout.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? GONE : VISIBLE);
                }
                // The share-to row is hidden when the video has an exercise or the entry is a
                // share.
                finishShareToLayout.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 || fromType == FROM_TYPE_SHARE ? GONE : VISIBLE);
            }
            finishLayout.setBackgroundResource(R.drawable.shape_play_share_bg);
            updateExerciseButtons(videoPlayer.currentVideo.getHasExercise() == 1);
            playBackText.setVisibility(GONE);

            // Only in full screen does this branch show the next-video card; updateNextVideo(true,
            // false) then fills it and may start the countdown.
            if (videoPlayer.isFullScreen()) {
                nextVideoLayout.setVisibility(videoPlayer.hasNextVideo() ? VISIBLE : GONE);
                shareBackText.setVisibility(VISIBLE);
                updateNextVideo(true, false);
                finishWatchCollectionIcon.setVisibility(GONE);
            } else {
                finishWatchCollectionIcon.setVisibility(fromType == FROM_TYPE_SHARE ? VISIBLE : GONE);
                nextVideoLayout.setVisibility(GONE);
                shareBackText.setVisibility(GONE);
            }
        } else {
            // Dedicated player page: the next-video card follows hasNextVideo, the back title
            // shows, and updateNextVideo runs at the end in both sub-cases.
            finishLayout.setBackgroundResource(R.color.color_e6000000);
            nextVideoLayout.setVisibility(videoPlayer.hasNextVideo() ? VISIBLE : GONE);
            shareBackText.setVisibility(VISIBLE);
            if (videoPlayer.isFullScreen()) {
                replayText.setVisibility(VISIBLE);
                if (isPortrait) {
                    verticalFinishShareLayout.setVisibility(View.VISIBLE);
                    finishShareLayout.setVisibility(GONE);
                    finishShareWithExercise.setVisibility(GONE);
                    finishExerciseDivider.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
                    verticalFinishExerciseLayout.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
                } else {
                    verticalFinishShareLayout.setVisibility(View.GONE);
                    finishShareWithExercise.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
                    if (isPortrait) {
                        finishShareLayout.setVisibility(GONE);
                    } else {
                        finishShareLayout.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? GONE : VISIBLE);
                    }
                }
                shareBackText.setText(videoPlayer.currentVideo.getName());
                playBackText.setText(videoPlayer.isFullScreen() ? videoPlayer.currentVideo.getName() : "");
                updateExerciseButtons(videoPlayer.currentVideo.getHasExercise() == 1);
            } else {
                // Not in full screen: the exercise share row shows, replay and titles are cleared,
                // and the status bar is forced visible. The three divider lines show except for
                // share entries.
                finishShareWithExercise.setVisibility(VISIBLE);
                finishShareLayout.setVisibility(GONE);
                verticalFinishShareLayout.setVisibility(View.GONE);
                replayText.setVisibility(GONE);
                shareBackText.setText("");
                playBackText.setText("");
                updateExerciseButtons(false);
                setFullScreenFlags(true, true);
                findViewById(R.id.view_line1).setVisibility(fromType != FROM_TYPE_SHARE ? VISIBLE : GONE);
                findViewById(R.id.view_line2).setVisibility(fromType != FROM_TYPE_SHARE ? VISIBLE : GONE);
                findViewById(R.id.view_line3).setVisibility(fromType != FROM_TYPE_SHARE ? VISIBLE : GONE);
            }
            updateNextVideo(true, false);
        }
    }

    /**
     * Fills the next-video card from videoGroups[currentGroupIndex + 1] and decides whether the
     * auto-play countdown runs; it stops after the close-button layout when hasNextVideo() is
     * false or the activity is destroyed. isNext is true at the end of playback and
     * isChangedScreen after a screen-mode switch. The next group is queued as batch event 6 on
     * every pass, but reported through the callback as type 6 only when it is not a screen switch.
     */
    private void updateNextVideo(boolean isNext, boolean isChangedScreen) {
        updateCloseButtonLayout();
        if (videoPlayer.hasNextVideo()) {
            if (activity.isDestroyed()) {
                return;
            }
            boolean autoPlaySetted = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SET_AUTO_PLAY", false);
            boolean needStart = false;
            // After a screen switch with the finish panel showing, auto-play set and a portrait
            // player, the running countdown is cancelled here and restarted below, so it counts
            // from 3 again.
            if (!isNext && isChangedScreen && finishLayout.getVisibility() == VISIBLE && autoPlaySetted && videoPlayer.isPortrait()) {
                cancelAutoPlayCountdown();
                needStart = true;
            }
            // The name is cut to 10 characters, or 12 when both the player and this view are
            // landscape; e.g. a 15-character name shows its first 12 in landscape. The
            // LengthFilter is set before setText so the text passes through it.
            int videoNameMaxLength = 10;
            if (videoPlayer.isPortrait()) {
                autoPlaySetText.setVisibility(VISIBLE);
                if (autoPlaySetted) {
                    autoPlaySetText.setText(R.string.cancel_light_video_auto);
                } else {
                    autoPlaySetText.setText(R.string.set_light_video_auto);
                }
            } else {
                if (!isPortrait) {
                    videoNameMaxLength = 12;
                }
                autoPlaySetText.setVisibility(GONE);
            }
            submitVideoProgress(videoPlayer.videoGroups.get(videoPlayer.currentGroupIndex + 1).getId(), 6,
                    videoPlayer.videoGroups.get(videoPlayer.currentGroupIndex + 1).getVersion());
            GlideImageLoader.loadImageNoPlaceholder(activity, videoPlayer.videoGroups.get(videoPlayer.currentGroupIndex + 1).getCoverUrl(), nextVideoBg);
            nextVideoText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(videoNameMaxLength)});
            nextVideoText.setText(videoPlayer.videoGroups.get(videoPlayer.currentGroupIndex + 1).getName());
            // A portrait player shows the countdown label only when auto-play is set and the plain
            // next-video label otherwise; a landscape player always shows the countdown label.
            if (videoPlayer.isPortrait()) {
                if (!autoPlaySetted) {
                    autoPlayText.setText(R.string.next_video);
                } else {
                    autoPlayText.setText(context.getString(R.string.auto_play, String.valueOf(3)));
                }
            } else {
                autoPlayText.setText(context.getString(R.string.auto_play, String.valueOf(3)));
            }
            // Portrait player: start when auto-play is set and this is not a screen switch, or
            // restart after the cancel above. Landscape player: start only at the end of playback
            // (isNext), so a switch into landscape does not start it.
            if (videoPlayer.isPortrait()) {
                if (autoPlaySetted) {
                    if (!isChangedScreen) {
                        startAutoPlayCountdown();
                    }
                }
                if (autoPlaySetted && needStart) {
                    startAutoPlayCountdown();
                }
            } else {
                if (isNext) {
                    startAutoPlayCountdown();
                }
            }
            if (controllerCallback != null && !isChangedScreen) {
                controllerCallback.onVideoReport(videoPlayer.videoGroups.get(videoPlayer.currentGroupIndex + 1).getId(), 6,
                        videoPlayer.videoGroups.get(videoPlayer.currentGroupIndex + 1).getVersion());
            }
        }
    }

    /**
     * In full screen the card is centred and the close button follows content_text_ll in either
     * shape; outside full screen the button becomes a fixed 30 × 30 dp view pinned right, with the
     * card start-aligned. The full-screen path edits the existing params, so removing
     * ALIGN_PARENT_RIGHT is needed to drop the pin the other path added.
     */
    private void updateCloseButtonLayout() {
        if (videoPlayer.isFullScreen()) {
            if (isPortrait) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextVideoClose.getLayoutParams();
                nextVideoLayout.setGravity(Gravity.CENTER);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.END_OF, R.id.content_text_ll);
                nextVideoClose.setLayoutParams(layoutParams);
            } else {
                nextVideoLayout.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextVideoClose.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.END_OF, R.id.content_text_ll);
                nextVideoClose.setLayoutParams(layoutParams);
            }
        } else {
            nextVideoLayout.setGravity(Gravity.START);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, 30.0F),
                    AppStateUtils.getInstance().dpToPx(context, 30.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            nextVideoClose.setLayoutParams(layoutParams);
        }
    }

    /**
     * Loads slide_in_bottom in either branch, decelerating, with its start time set to the current
     * animation clock.
     */
    public static Animation createEnterAnimation(Context context, boolean isVertical) {
        Animation animation;
        if (isVertical) {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        }
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        return animation;
    }

    /**
     * isVertical picks slide_out_bottom; the animation accelerates and its start time is set to
     * the current animation clock.
     */
    public static Animation createExitAnimation(Context context, boolean isVertical) {
        Animation animation;
        if (isVertical) {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        }
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        return animation;
    }

    /**
     * Clears the finish state before asking the player to start. The next-video card and the
     * countdown pass true; the replay buttons pass false.
     */
    private void playVideo(boolean isNext) {
        resetAfterFinish();
        if (videoPlayer != null) {
            videoPlayer.playVideo(isNext);
        }
    }

    /**
     * Icons of the two finish share rows, looked up per container, so setShareIconSize can resize
     * them.
     */
    private void initShareIcons() {
        exerciseShareFriendsIcon = exerciseShareLayout.findViewById(R.id.iv_play_share_wechat_friends);
        exerciseShareWechatIcon = exerciseShareLayout.findViewById(R.id.iv_play_share_wechat);
        exerciseShareQzoneIcon = exerciseShareLayout.findViewById(R.id.iv_play_share_qq_zone);
        exerciseShareQqIcon = exerciseShareLayout.findViewById(R.id.iv_play_share_qq);
        shareFriendsIcon = shareLayout.findViewById(R.id.iv_play_share_wechat_friends);
        shareWechatIcon = shareLayout.findViewById(R.id.iv_play_share_wechat);
        shareQzoneIcon = shareLayout.findViewById(R.id.iv_play_share_qq_zone);
        shareQqIcon = shareLayout.findViewById(R.id.iv_play_share_qq);
    }

    /**
     * Below API 23 a different thumb drawable is used; the progress drawable is the same for every
     * version.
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
     * Writes the label for speedIndex to all three speed buttons so they agree, then passes the
     * index to the player, e.g. index 2 shows "1.5".
     */
    private void applySpeed() {
        speedButton.setText(speedTexts[speedIndex]);
        fullScreenSpeedButton.setText(speedTexts[speedIndex]);
        verticalSpeedButton.setText(speedTexts[speedIndex]);
        videoPlayer.setLightSpeed(speedIndex);
    }

    /**
     * Moves muteButton: a portrait-shaped view gets a 51 dp square in the bottom-right corner,
     * lifted 51 dp; landscape pins it to the end edge, centred vertically. The return value says
     * whether mute buttons may show at all, which needs showMute and the app's auto-play-video
     * setting both true.
     */
    private boolean updateMuteButtonLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, 51.0F), AppStateUtils.getInstance().dpToPx(context, 51.0F));
        if (isPortrait) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, 0, AppStateUtils.getInstance().dpToPx(context, 51.0F));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        muteButton.setLayoutParams(layoutParams);
        return showMute && AppConfig.getInstance().isAutoPlayVideo();
    }

    /**
     * Static accessors like this one let the anonymous timer, loader and observer callbacks reach
     * private fields of the enclosing controller.
     */
    public static Context getContextOf(YQLightPlayerController controller) {
        return controller.context;
    }

    public static TextView getNextVideoText(YQLightPlayerController controller) {
        return controller.autoPlayText;
    }

    private void showNextVideoText() {
        autoPlayText.setText(R.string.next_video);
    }

    public static int getFromType(YQLightPlayerController controller) {
        return controller.fromType;
    }

    /**
     * Sets every icon of both finish share rows, plus the finish exercise icon, to size × size dp.
     * switchScreenMode passes 44 for full screen and 34 otherwise.
     */
    private void setShareIconSize(int size, View view) {
        exerciseShareFriendsIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        exerciseShareWechatIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        exerciseShareQzoneIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        exerciseShareQqIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        shareFriendsIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        shareWechatIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        shareQzoneIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        shareQqIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
        finishExerciseIcon.setLayoutParams(new LinearLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(context, size), AppStateUtils.getInstance().dpToPx(context, size)));
    }

    public static LinearLayout getCoverContainer(YQLightPlayerController controller) {
        return controller.coverBackground;
    }

    public static ImageView getCoverImage(YQLightPlayerController controller) {
        return controller.coverImage;
    }

    /**
     * Returns loadingView, which the cover timeout hides when it fires.
     */
    public static ImageView getCoverImageView(YQLightPlayerController controller) {
        return controller.loadingView;
    }

    /**
     * Shows the centre seek overlay, hides the volume overlay and moves the bars and labels to
     * seek. During a touch it first needs a network; offline it shows the toast and does nothing.
     * forward only chooses the icon.
     */
    public void showSeekProgress(int seek, boolean forward) {
        if (isTouchDown && checkNetworkAndNotify()) return;
        centerControlLayer.setVisibility(VISIBLE);
        centerLayer.setVisibility(VISIBLE);
        volumeBrightnessLayer.setVisibility(GONE);
        seekByOffset(seek, forward);
    }

    /**
     * Clamps offset to 0 to duration and mirrors it into currentProgress, both seek bars and both
     * time labels. With duration 119 (player length 120 minus 1): 70 shows "01:10"; 130 is clamped
     * to 119 and reuses timeEnd's text; −5 becomes 0 with "00:00" and the rewind icon.
     */
    private void seekByOffset(int offset, boolean forward) {
        String nowTimeText;
        if (offset <= duration && offset >= 0) {
            nowTimeText = formatMillis(offset * 1000);
            if (forward) {
                centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            } else {
                centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
            }
        } else if (offset >= duration) {
            centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            nowTimeText = timeEnd.getText().toString();
            offset = (int) duration;
        } else {
            centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
            offset = 0;
            nowTimeText = "00:00";
        }
        currentProgress = offset;
        centerNowTime.setText(nowTimeText);
        timeNow.setText(nowTimeText);
        // The current-time text takes the themed accent color while a seek is previewed.
        centerNowTime.setTextColor(ContextCompat.getColor(activity, getGreenColor()));
        seekBar.setProgress(offset);
        bottomSeekBar.setProgress(offset);
    }

    /**
     * Returns normalVideoLayout, the block showLoading fills with the cover, which the cover
     * timeout hides.
     */
    public static RelativeLayout getCenterLayer(YQLightPlayerController controller) {
        return controller.normalVideoLayout;
    }

    public static DelayedTrigger getCoverLoadingController(YQLightPlayerController controller) {
        return controller.coverLoadingController;
    }

    public static YQLightVideoPlayerView getVideoPlayer(YQLightPlayerController controller) {
        return controller.videoPlayer;
    }

    /**
     * A portrait player outside a FULL_SCREEN entry gets the embedded bottom background; every
     * other case gets the full-width one.
     */
    private void updateBottomBackground() {
        if (videoPlayer.isPortrait() && fromType != FROM_TYPE_FULL_SCREEN) {
            controlLayout.setBackgroundResource(R.drawable.bg_shape_video_bottom);
        } else {
            controlLayout.setBackgroundResource(R.drawable.bg_video_bottom);
        }
    }

    public static CommonPopupWindow getPopupWindow(YQLightPlayerController controller) {
        return controller.guidePopup;
    }

    /**
     * Called from the countdown's onFinish so the anonymous timer can set autoPlayEnabled.
     */
    public static boolean setAutoPlayFlag(YQLightPlayerController controller, boolean value) {
        controller.autoPlayEnabled = value;
        return value;
    }

    public static void playNextFromController(YQLightPlayerController controller, boolean isNext) {
        controller.playVideo(isNext);
    }

    /**
     * show true clears FLAG_FULLSCREEN so the status bar can appear; false sets it to hide the
     * bar. With openNotchController on, only forced calls change the flags.
     */
    @SuppressLint("InlinedApi")
    private void setFullScreenFlags(boolean show, boolean forceApply) {
        if (!openNotchController || forceApply) {
            if (show) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * This and setSettingsRequired let the observer's listener read and clear the one-shot
     * isMuteInitialized flag.
     */
    public static boolean isSettingsRequired(YQLightPlayerController controller) {
        return controller.isMuteInitialized;
    }

    public static boolean setSettingsRequired(YQLightPlayerController controller, boolean value) {
        controller.isMuteInitialized = value;
        return value;
    }

    /**
     * Applies soundOn to the music stream and then the icon. A non-zero current volume is stored
     * first; soundOn false restores the stored volume, or 5 when 0 is stored, and soundOn true
     * sets 0. E.g. unmuting with 8 stored sets 8, and with 0 stored sets 5. isMuteInitialized is
     * set so the observer skips the resulting change. The mute state is always persisted, even
     * without an AudioManager.
     */
    private void setClickMuteButton(ImageView muteView) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            isMuteInitialized = true;
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Only a non-zero volume is remembered, so a mute keeps the last audible level for the
            // next unmute.
            if (streamVolume > 0) {
                AppConfig.getInstance().setAudioVolume(streamVolume);
            }
            if (!soundOn) {
                int savedVolume = AppConfig.getInstance().getAudioVolume();
                int volume = savedVolume == 0 ? 5 : savedVolume;
                isMuteInitialized = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            } else {
                isMuteInitialized = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        }
        AppConfig.getInstance().setAudioMute(soundOn);
        setMuteButtonUI(muteView);
        muteChangedByUser = false;
    }

    /**
     * The icon set depends on this view's shape; soundOn true picks the closed variant of each
     * pair.
     */
    private void setMuteButtonUI(ImageView muteView) {
        if (isPortrait) {
            muteView.setImageResource(soundOn ? R.drawable.ic_mute_close : R.drawable.ic_mute_open);
        } else {
            muteView.setImageResource(soundOn ? R.drawable.ic_close_slice : R.drawable.ic_open_slice);
        }
    }

    /**
     * Returns at once for a portrait player outside a FULL_SCREEN entry. A portrait FULL_SCREEN
     * page pads the top bar and finish panel by the notch height, scaled when screen adaptation is
     * on, e.g. an 80 px notch gives 80 px without adaptation. Every other case gives the top bar a
     * plain 10 dp top padding.
     */
    public void updateStatusBarPadding() {
        if (videoPlayer.isPortrait() && fromType != FROM_TYPE_FULL_SCREEN) {
            return;
        }
        int notchHeight = NotchUtil.getInstance().getNotchHeight(activity);
        if (videoPlayer.isPortrait() && fromType == FROM_TYPE_FULL_SCREEN) {
            topLayout.setPadding(0, ScreenAdaptUtils.isAdaptEnabled() ? AppStateUtils.getInstance().scaleSize(notchHeight) : notchHeight, 0, 0);
            finishLayout.setPadding(0, ScreenAdaptUtils.isAdaptEnabled() ? AppStateUtils.getInstance().scaleSize(notchHeight) : notchHeight, 0, 0);
        } else {
            topLayout.setPadding(0, AppStateUtils.getInstance().dpToPx(activity, 10.0F), 0, 0);
        }
    }

    /**
     * Shows the level overlay and sets the bar. Volume picks its icon by level: 0 gives index 0, 1
     * to 33 index 1, 34 to 66 index 2 and above 66 index 3, so 50 shows the two-thirds icon.
     * Brightness always uses one icon. Both views are looked up on each call instead of being
     * cached.
     */
    public void showVolumeOrBrightness(boolean isVolume, int progress) {
        volumeBrightnessLayer.setVisibility(View.VISIBLE);
        ProgressBar progressBar = rootView.findViewById(com.zalravia.R.id.volume_progress);
        progressBar.setProgress(progress);
        int index = 0;

        if (progress > 0) {
            if (progress <= VOLUME_LEVEL_LOW) {
                index = 1;
            } else if (progress <= VOLUME_LEVEL_MID) {
                index = 2;
            } else {
                index = 3;
            }
        }

        ImageView iconImageView = rootView.findViewById(com.zalravia.R.id.image);
        if (isVolume) {
            iconImageView.setImageDrawable(getResources().getDrawable(volumeIcons[index]));
        } else {
            iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_brightness));
        }
    }

    public static boolean isSoundOn(YQLightPlayerController controller) {
        return controller.soundOn;
    }

    // 注册音量变化监听器
    private void registerVolumeObserver() {
        // The observer's Handler is bound to the calling thread's looper, so its callbacks run on
        // that thread. It watches all of Settings.System with descendants through the application
        // context, so any settings change calls onChange, which re-reads the music volume.
        if (context == null) return;
        volumeObserver = new VolumeObserver(context, new Handler());
        context.getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver);
        volumeObserver.setListener(new VolumeChangeContentObserver.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Skips one callback after this class set the volume itself, so its own change is
                // not treated as a user change.
                if (isSettingsRequired(YQLightPlayerController.this)) {
                    setSettingsRequired(YQLightPlayerController.this, false);
                    return;
                }
                // A volume of -1 is not stored.
                if (volume != -1) {
                    AppConfig.getInstance().setAudioVolume(volume);
                }
                // A volume of 0 sets soundOn, which this class pairs with a silent stream, and
                // both icons update; e.g. pressing volume down to 0 shows the muted icon on either
                // button.
                setSoundOn(YQLightPlayerController.this, volume <= 0);
                AppConfig.getInstance().setAudioMute(isSoundOn(YQLightPlayerController.this));
                updateMuteUi(YQLightPlayerController.this, getMuteButton(YQLightPlayerController.this));
                updateMuteUi(YQLightPlayerController.this, getMuteIconView(YQLightPlayerController.this));
                setMuteFlag(YQLightPlayerController.this, false);
            }
        });
    }

    public static boolean setSoundOn(YQLightPlayerController controller, boolean value) {
        controller.soundOn = value;
        return value;
    }

    public static ImageView getMuteButton(YQLightPlayerController controller) {
        return controller.muteButton;
    }

    public static void updateMuteUi(YQLightPlayerController controller, ImageView muteView) {
        controller.setMuteButtonUI(muteView);
    }

    /**
     * Does nothing while the player is playing. Online it shows a fixed playback-error toast,
     * offline the activity's no-network toast.
     */
    public void showPlayError() {
        if (videoPlayer.isPlaying()) return;
        if (NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(context, "视频播放异常", Toast.LENGTH_SHORT).show();
        } else {
            ((YQBaseActivity) context).showNoNetworkToast();
        }
    }

    /**
     * show true displays the loading image and, when nothing has played yet, the cover block, then
     * arms the cover timeout. show false hides both and cancels the timeout. The loading image
     * stays visible, without its drawable or the timeout, when the activity is already destroyed.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(VISIBLE);
            if (activity.isDestroyed()) {
                return;
            }
            GlideImageLoader.loadFitResourceImage(context, AppSettings.getInstance().isNightMode() ? R.drawable.bg_light_learning_loading_night : R.drawable.bg_light_learning_loading, loadingView);
            // The cover block shows only when the player is idle, in error, or at a position below
            // 1, so resumed buffering keeps the video visible.
            if (playState == YQLightVideoPlayerView.STATE_IDLE || playState == YQLightVideoPlayerView.STATE_ERROR || videoPlayer.getCurrentPosition() < 1) {
                normalVideoLayout.setVisibility(VISIBLE);
                // Duration and name labels appear only on a portrait player outside a FULL_SCREEN
                // entry.
                durationText.setVisibility(fromType == FROM_TYPE_FULL_SCREEN || !videoPlayer.isPortrait() ? GONE : VISIBLE);
                nameText.setVisibility(fromType == FROM_TYPE_FULL_SCREEN || !videoPlayer.isPortrait() ? GONE : VISIBLE);
                GlideImageLoader.loadBitmap(activity, videoPlayer.currentVideo.getCoverUrl(), new GlideImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                        // A failed load leaves the cover as it was.
                        if (bitmap == null) return;
                        RelativeLayout.LayoutParams containerParams;
                        LinearLayout.LayoutParams imageParams;
                        int screenWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(getContextOf(YQLightPlayerController.this), 30.0F);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // Target height by entry: 400 dp for NORMAL, 177 dp for SHARE, 211 dp
                        // otherwise. Width scales by targetHeight / bitmapHeight; e.g. a 720 ×
                        // 1280 bitmap with a 1,200 px target gives a ratio of 0.9375 and a 675 px
                        // width. A taller-than-wide bitmap gets a box of screen width minus 30 dp;
                        // any other bitmap fills its parent.
                        int standardHeight = getFromType(YQLightPlayerController.this) == FROM_TYPE_NORMAL
                                ? AppStateUtils.getInstance().dpToPx(getContextOf(YQLightPlayerController.this), 400.0F)
                                : getFromType(YQLightPlayerController.this) == FROM_TYPE_SHARE
                                        ? AppStateUtils.getInstance().dpToPx(getContextOf(YQLightPlayerController.this), 177.0F)
                                        : AppStateUtils.getInstance().dpToPx(getContextOf(YQLightPlayerController.this), 211.0F);
                        double ratio = (double) standardHeight / bitmapHeight;
                        int standardWidth = ratio != 0.0d ? (int) (bitmapWidth * ratio) : bitmapWidth;
                        // This local means the bitmap's shape and hides the field of the same name
                        // inside the callback.
                        boolean isPortrait = bitmapHeight > bitmapWidth;
                        if (isPortrait) {
                            containerParams = new RelativeLayout.LayoutParams(screenWidth, standardHeight);
                            imageParams = new LinearLayout.LayoutParams(standardWidth, standardHeight);
                        } else {
                            containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        }
                        getCoverContainer(YQLightPlayerController.this).setGravity(Gravity.CENTER);
                        getCoverImage(YQLightPlayerController.this).setLayoutParams(imageParams);
                        getCoverContainer(YQLightPlayerController.this).setLayoutParams(containerParams);
                        getCoverImage(YQLightPlayerController.this).setVisibility(View.VISIBLE);
                        getCoverImage(YQLightPlayerController.this).setImageBitmap(bitmap);
                    }
                });
                durationText.setText(TimeUtils.getInstance().formatDurationMs(videoPlayer.currentVideo.getDuration() * 1000L));
                nameText.setText(videoPlayer.isFullScreen() ? videoPlayer.currentVideo.getName() : "");
            } else {
                normalVideoLayout.setVisibility(GONE);
            }
            // Re-armed on each call. When it fires it hides the loading image and cover, and if
            // the player is still not playing it shows the no-network toast and stops the player.
            coverLoadingController.scheduleTrigger(10.0f);
            coverLoadingController.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    getCoverImageView(YQLightPlayerController.this).setVisibility(GONE);
                    getCenterLayer(YQLightPlayerController.this).setVisibility(GONE);
                    getCoverLoadingController(YQLightPlayerController.this).cancel();
                    if (getVideoPlayer(YQLightPlayerController.this).isPlaying()) return;
                    ((YQBaseActivity) getContextOf(YQLightPlayerController.this)).showNoNetworkToast();
                    getVideoPlayer(YQLightPlayerController.this).stop();
                }
            });
            loadingShown = true;
        } else {
            loadingView.setVisibility(GONE);
            normalVideoLayout.setVisibility(GONE);
            coverLoadingController.cancel();
        }
    }

    public static ImageView getMuteIconView(YQLightPlayerController controller) {
        return controller.verticalMuteButton;
    }

    /**
     * Hides the controls when the countdown ends; its ticks do nothing. An existing timer is
     * reused and restarted, so millis takes effect only when none exists, which is why
     * hideControlPopup and showGuidePopup cancel first to get their own length.
     */
    private void startDismissTimer(long millis) {
        if (dismissCountdown == null) {
            dismissCountdown = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setControlLayoutVisible(false);
                }
            };
        }
        dismissCountdown.start();
    }

    public static boolean setMuteFlag(YQLightPlayerController controller, boolean value) {
        controller.muteChangedByUser = value;
        return value;
    }

    /**
     * Queues an event in BatchLogger instead of calling the callback; this class sends type 6 for
     * the next-video card and type 7 near the end this way.
     */
    private void submitVideoProgress(int videoId, int type, int version) {
        YQBatchBean batchBean = new YQBatchBean();
        batchBean.setVideo_id(videoId);
        batchBean.setType(type);
        batchBean.setVersion(String.valueOf(version));
        BatchLogger.getInstance().addBatch(batchBean);
    }

    /**
     * Runs on the UI thread once a second through the progress timer. It stores duration − 1 as
     * the seek limit, e.g. 120 gives 119. The bars and current time freeze while dragging or
     * touching, so the user's preview is not overwritten, but the total time always updates.
     */
    public void updateProgress() {
        long currentPosition = videoPlayer.getCurrentPosition();
        long duration = videoPlayer.getDuration();
        this.duration = duration - 1;
        currentProgress = currentPosition;
        int progress = (int) currentPosition;
        if (!(isTracking || isTouchDown)) {
            seekBar.setProgress(progress);
            bottomSeekBar.setProgress(progress);
            timeNow.setText(formatMillis(currentProgress * 1000));
        }
        timeEnd.setText(formatMillis(duration * 1000));
        centerTotalTime.setText("/" + formatMillis(duration * 1000));
    }

    /**
     * Does nothing for parts that are already null.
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
     * Used by double tap: playing or buffering pauses, paused or stopped resumes, and any other
     * state is left unchanged.
     */
    public void togglePlayPause() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying() || videoPlayer.isBuffering()) {
                videoPlayer.pause();
            } else if (videoPlayer.isPaused() || videoPlayer.isStopped()) {
                videoPlayer.resume();
            }
        }
    }

    /**
     * Acts only while the guide popup is showing: it restarts a 3 s auto-hide and dismisses the
     * popup, and isForeverHide stores the never-show-again preference when a guide text was
     * chosen.
     */
    public void hideControlPopup(boolean isForeverHide) {
        if (guidePopup != null && guidePopup.isShowing()) {
            cancelDismissTimer();
            startDismissTimer(3000);
            if (isForeverHide && guideType != 0) {
                LocalStore.getInstance().putBoolean("LIGHT_VIDEO_PLAYER_CONTROLLER_GUIDE", true);
            }
            guidePopup.dismiss();
        }
    }

    /**
     * Undoes the finish state for a new or repeated playback: clears titles, sets the speed back
     * to 1.0 on every button and on the player, restores the seek rule and whole-view clicks, and
     * hides the finish panel and tip bubbles.
     */
    public void resetAfterFinish() {
        shareBackText.setText("");
        playBackText.setText("");
        speedIndex = 0;
        applySpeed();
        isSeekable = fromType == FROM_TYPE_FULL_SCREEN || !videoPlayer.isPortrait();
        setClickable(true);
        setOnClickListener(this);
        finishLayout.setVisibility(GONE);
        exerciseGuideButton.setVisibility(GONE);
        verticalExerciseGuideButton.setVisibility(GONE);
    }

    // 取消自动播放设置
    public void cancelAutoPlaySetting() {
        // Acts only when auto-play is stored as on: the countdown stops and autoPlayText shows the
        // cancelled text, which the autoPlaySetText click later checks to restart. The stored
        // preference is not changed here.
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SET_AUTO_PLAY", false)) {
            autoPlayText.setText(R.string.homework_cancel_light_video_auto);
            autoPlaySetText.setText(R.string.set_light_video_auto);
            cancelAutoPlayCountdown();
        }
    }

    // 刷新播放界面UI
    public void refreshPlayerUi() {
        // Seeking follows the same rule as resetAfterFinish: allowed for a FULL_SCREEN entry or a
        // non-portrait player.
        isSeekable = fromType == FROM_TYPE_FULL_SCREEN || !videoPlayer.isPortrait();
        shareBackText.setText(videoPlayer.isPortrait() ? "" : videoPlayer.currentVideo.getName());
        // A portrait FULL_SCREEN page only clears the back title; every other case sets the bottom
        // background, shows the handout and exercise buttons for this shape in full screen, and
        // may open the guide.
        if (videoPlayer.isPortrait() && fromType == FROM_TYPE_FULL_SCREEN) {
            playBackText.setText("");
        } else {
            controlLayout.setBackgroundResource(R.drawable.bg_video_bottom);
            playBackText.setText(videoPlayer.isFullScreen() ? videoPlayer.currentVideo.getName() : "");
            if (isPortrait) {
                verticalMaterialsButton.setVisibility(videoPlayer.isFullScreen() && videoPlayer.currentVideo.getHasHandout() == 1 ? VISIBLE : GONE);
                verticalExerciseButton.setVisibility(videoPlayer.isFullScreen() && videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
            } else {
                materialsButton.setVisibility(videoPlayer.isFullScreen() && videoPlayer.currentVideo.getHasHandout() == 1 ? VISIBLE : GONE);
                exerciseButton.setVisibility(videoPlayer.isFullScreen() && videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
            }
            showGuidePopup();
        }
        // Runs after the branch above, so its background choice replaces the one set there.
        updateBottomBackground();
        updateStatusBarPadding();
    }

    /**
     * Rebuilds the bars after refreshPlayerUi. Full screen shows the full-screen speed and share
     * buttons, 44 dp share icons, the video name as back title and the handout and exercise
     * buttons for this shape. Embedded shows the small speed and zoom buttons and 34 dp icons, and
     * hides the handout and exercise buttons. Mute buttons, the next-video card through
     * updateNextVideo(false, true) and the status-bar padding are refreshed last. Brightness
     * gestures turn on only in full screen, and only when the activity is YQHomeActivity.
     */
    public void switchScreenMode(boolean isFullScreen) {
        refreshPlayerUi();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        if (isFullScreen) {
            setShareIconSize(44, videoPlayer.currentVideo.getHasExercise() == 1 ? exerciseShareLayout : shareLayout);
            speedButton.setVisibility(GONE);
            fullScreenSpeedButton.setVisibility(VISIBLE);
            zoomRecordButton.setVisibility(GONE);
            shareButton.setVisibility(VISIBLE);
            playBackText.setVisibility(VISIBLE);
            playBackText.setText(videoPlayer.isFullScreen() ? videoPlayer.currentVideo.getName() : "");
            shareBackText.setVisibility(VISIBLE);
            playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_video_back_full_screen, 0, 0, 0);
            shareButton.setImageResource(R.drawable.ic_light_learning_full_screen_share);
            watchCollectionIcon.setVisibility(GONE);
            if (isPortrait) {
                nextVideoText.setTextSize(16.0F);
                nextVideoLayout.setPadding(AppStateUtils.getInstance().dpToPxFromApp(6.0F), 0, AppStateUtils.getInstance().dpToPxFromApp(6.0F), AppStateUtils.getInstance().dpToPxFromApp(95.0F));
                verticalMaterialsButton.setVisibility(videoPlayer.currentVideo.getHasHandout() == 1 ? VISIBLE : GONE);
                verticalExerciseButton.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
                verticalFunctionLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
                workFunctionLayout.setVisibility(GONE);
            } else {
                nextVideoText.setTextSize(13.0F);
                nextVideoLayout.setPadding(AppStateUtils.getInstance().dpToPxFromApp(6.0F), 0, AppStateUtils.getInstance().dpToPxFromApp(6.0F), AppStateUtils.getInstance().dpToPxFromApp(8.0F));
                materialsButton.setVisibility(videoPlayer.currentVideo.getHasHandout() == 1 ? VISIBLE : GONE);
                exerciseButton.setVisibility(videoPlayer.currentVideo.getHasExercise() == 1 ? VISIBLE : GONE);
                workFunctionLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            }
            // In full screen the next-video card shows for every entry but FULL_SCREEN; embedded,
            // further down, only for FULL_SCREEN.
            nextVideoLayout.setVisibility(fromType != FROM_TYPE_FULL_SCREEN && videoPlayer.hasNextVideo() ? VISIBLE : GONE);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            // A FULL_SCREEN entry going full screen hides the status bar and zeroes the top bar's
            // margins in its existing params.
            if (fromType == FROM_TYPE_FULL_SCREEN) {
                layoutParams.setMargins(0, 0, 0, 0);
                setFullScreenFlags(false, true);
            }

            if (gestureListener != null && activity instanceof YQHomeActivity) gestureListener.setBrightnessEnabled(true);
        } else {
            setShareIconSize(34, videoPlayer.currentVideo.getHasExercise() == 1 ? exerciseShareLayout : shareLayout);
            speedButton.setVisibility(VISIBLE);
            fullScreenSpeedButton.setVisibility(GONE);
            zoomRecordButton.setVisibility(VISIBLE);
            shareButton.setVisibility(fromType == FROM_TYPE_FULL_SCREEN ? VISIBLE : GONE);
            playBackText.setVisibility(VISIBLE);
            if (videoPlayer.isFullScreen()) {
                playBackText.setText(fromType != FROM_TYPE_FULL_SCREEN ? videoPlayer.currentVideo.getName() : "");
            } else {
                playBackText.setText("");
            }
            playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(fromType != FROM_TYPE_FULL_SCREEN ? 0 : R.drawable.ic_video_back, 0, 0, 0);
            shareButton.setImageResource(R.drawable.ic_video_share);
            materialsButton.setVisibility(GONE);
            verticalMaterialsButton.setVisibility(GONE);
            exerciseButton.setVisibility(GONE);
            verticalExerciseButton.setVisibility(GONE);
            shareBackText.setVisibility(fromType != FROM_TYPE_FULL_SCREEN ? GONE : VISIBLE);
            topLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            watchCollectionIcon.setVisibility(fromType == FROM_TYPE_SHARE && controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            verticalFunctionLayout.setVisibility(GONE);
            if (fromType == FROM_TYPE_FULL_SCREEN) {
                setFullScreenFlags(true, true);
            }
            nextVideoText.setTextSize(13.0F);
            nextVideoLayout.setPadding(AppStateUtils.getInstance().dpToPxFromApp(6.0F), 0, AppStateUtils.getInstance().dpToPxFromApp(6.0F), AppStateUtils.getInstance().dpToPxFromApp(8.0F));
            nextVideoLayout.setVisibility(fromType == FROM_TYPE_FULL_SCREEN && videoPlayer.hasNextVideo() ? VISIBLE : GONE);
            // Leaving full screen while a finish share row is visible stops the countdown.
            if (finishShareLayout.getVisibility() == VISIBLE || verticalFinishShareLayout.getVisibility() == VISIBLE) {
                cancelAutoPlayCountdown();
            }
            if (fromType == FROM_TYPE_FULL_SCREEN) {
                workFunctionLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
            }
            if (gestureListener != null && activity instanceof YQHomeActivity) gestureListener.setBrightnessEnabled(false);
        }
        // Same mute visibility rule as setControlLayoutVisible, using the current control
        // visibility.
        if (updateMuteButtonLayout()) {
            if (isPortrait && videoPlayer.isFullScreen()) {
                muteButton.setVisibility(GONE);
                verticalMuteButton.setVisibility(controlLayout.getVisibility() == VISIBLE ? View.VISIBLE : GONE);
            } else {
                muteButton.setVisibility(controlLayout.getVisibility() == VISIBLE ? View.VISIBLE : GONE);
            }
        } else {
            verticalMuteButton.setVisibility(GONE);
            muteButton.setVisibility(GONE);
        }
        updateNextVideo(false, true);
        updateStatusBarPadding();
    }

    public boolean isShowMuteButton() {
        return autoPlayEnabled;
    }

    /**
     * Gesture seek preview: the target is the current position minus progress, e.g. position 50
     * and progress −20 preview 70. The icon follows the sign of distance.
     */
    @Override
    public void onSeekProgress(int progress, float distance) {
        if (!isSeekable) return;
        showSeekProgress((int) (videoPlayer.getCurrentPosition() - progress), distance > 0.0F);
    }

    @Override
    public void onSingleTapped() {
        setControlLayoutVisible(controlLayout.getVisibility() != VISIBLE); // 切换控制层的显示与隐藏
    }

    /**
     * Also snapshots currentProgress into touchProgress.
     */
    public void setTouchDown(boolean isClickDown) {
        isTouchDown = isClickDown;
        touchProgress = (int) currentProgress;
    }

    /**
     * Toggles playback only with a network; offline it shows the toast.
     */
    @Override
    public void onDoubleTapped() {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return;
        }
        togglePlayPause();
    }

    /**
     * SCREEN_PORTRAIT switches to embedded layout, where gesture seeking is allowed only for
     * full-screen entries. SCREEN_FULLSCREEN switches to full screen with seeking always allowed.
     * A completed video is put back into the finish state first, so the new layout is applied over
     * it.
     */
    public void onPlayModeChanged(int playMode) {
        if (videoPlayer.isCompleted()) {
            resetPlayState();
        }
        hideShareLayout(); // 隐藏分享布局
        switch (playMode) {
            case YQLightVideoPlayerView.SCREEN_PORTRAIT:
                isSeekable = fromType == FROM_TYPE_FULL_SCREEN; // 设置播放是否按照上下左右滑动屏幕来快进快退
                switchScreenMode(false); // 是否设置全屏
                break;
            case YQLightVideoPlayerView.SCREEN_FULLSCREEN:
                isSeekable = true; // 设置播放是否按照上下左右滑动屏幕来快进快退
                switchScreenMode(true); // 是否设置全屏
                break;
        }
    }

    /**
     * The volume or brightness overlay follows the same gate as gesture seeking.
     */
    @Override
    public void onLevelChanged(boolean volume, int level) {
        if (!isSeekable) return;
        showVolumeOrBrightness(volume, level);
    }

    // 设置播放状态
    public void onPlayStateChanged(int playState) {
        // Each call first clears playing and finishShown, and only STATE_PLAYING sets playing
        // again. Every case catches and prints its own exceptions, so a failure in one state's UI
        // work does not propagate to the player.
        this.playState = playState;
        playing = false;
        finishShown = false;
        switch (playState) {
            case YQLightVideoPlayerView.STATE_ERROR:
                try {
                    cancelProgressTimer(); // 取消进度更新显示
                    setControlLayoutVisible(false);
                    showLoading(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_IDLE:
                try {
                    //加载指示界面
                    loadingView.setVisibility(VISIBLE);
                    showLoading(true);
                    // pendingRefresh shows the controls once for a new load and is then cleared,
                    // so later loads start with them hidden.
                    setControlLayoutVisible(videoPlayer.pendingRefresh);
                    if (videoPlayer.pendingRefresh) videoPlayer.pendingRefresh = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_PREPARING:
                try {
                    setControlLayoutVisible(videoPlayer.pendingRefresh);
                    if (videoPlayer.pendingRefresh) videoPlayer.pendingRefresh = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_READY:
                try {
                    // Progress updates start at READY; they stop on error, on completion through
                    // resetPlayState, and in stop().
                    startProgressTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_PLAYING:
                try {
                    playing = true;
                    // Re-registers the volume observer if stop or a detach removed it.
                    if (volumeObserver == null) registerVolumeObserver();
                    setClickable(true);
                    setOnClickListener(this);
                    showLoading(false);
                    pauseButton.setImageResource(R.drawable.ic_video_stop);
                    refreshPlayerUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_PAUSED:
                try {
                    showLoading(false);
                    pauseButton.setImageResource(R.drawable.ic_video_play_normal);
                    // Cancels the auto-hide so the controls stay up while paused.
                    cancelDismissTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_BUFFERING:
                try {
                    showLoading(true);
                    pauseButton.setImageResource(R.drawable.ic_video_stop);
                    // Buffering keeps the pause icon and arms the auto-hide.
                    startDismissTimer(DISMISS_DELAY_MS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_COMPLETED:
                try {
                    resetPlayState();
                    if (controllerCallback != null) {
                        // Completion is reported as type 4 after the finish panel is built.
                        controllerCallback.onVideoReport(videoPlayer.currentVideo.getId(), 4, videoPlayer.currentVideo.getVersion());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YQLightVideoPlayerView.STATE_NEAR_END:
                try {
                    if (controllerCallback != null) {
                        // Near the end, batch event 7 is queued, but only when a callback is set.
                        submitVideoProgress(videoPlayer.currentVideo.getId(), 7, videoPlayer.currentVideo.getVersion());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeekEnd(int progress) {
        // Seek ends are dropped when seeking is not allowed, and offline without a toast, unlike
        // the preview.
        if (!isSeekable) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        int seekTarget = computeSeekPosition(progress);
        // computeSeekPosition returns -1 when it has already run the finish handling.
        if (seekTarget != -1) {
            setSeekTo(seekTarget);
        }
    }

    /**
     * Records this view's shape; isPortrait then drives the share panels, mute layout, icons and
     * finish rows elsewhere.
     */
    public void onSizeChanged(int width, int height) {
        isPortrait = height > width;
        if (height > width) {
            if (videoPlayer.isFullScreen()) {
                int screenWidth = DeviceInfo.getInstance().getScreenWidth();
                int screenHeight = DeviceInfo.getInstance().getScreenHeight();
                int containerWidth = DeviceInfo.getInstance().getScreenWidth();
                int containerHeight = DeviceInfo.getInstance().getScreenHeight();
                if (containerWidth > containerHeight) {
                    screenHeight = containerWidth;
                    screenWidth = containerHeight;
                }
                if (screenWidth * width / height > screenHeight) {
                    int scaledHeight = screenHeight * height / width;
                }
            } else {
                int scaledWidth = (fromType == FROM_TYPE_NORMAL ? AppStateUtils.getInstance().dpToPx(context, 400.0F)
                        : fromType == FROM_TYPE_SHARE ? AppStateUtils.getInstance().dpToPx(context, 177.0F)
                                : AppStateUtils.getInstance().dpToPx(context, 211.0F)) * width / height;
            }
        }
    }

    /**
     * Stops progress updates and auto-hide, zeroes both bars, hides the thin bottom bar, cancels
     * the cover timeout and unregisters the volume observer; STATE_PLAYING registers it again.
     */
    public void stop() {
        cancelProgressTimer();
        cancelDismissTimer();
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        if (bottomSeekBar != null) {
            bottomSeekBar.setProgress(0);
            bottomSeekBar.setSecondaryProgress(0);
            bottomSeekBar.setVisibility(View.GONE);
        }
        if (coverLoadingController != null) {
            coverLoadingController.cancel();
        }
        releaseResources();
    }

    /**
     * Returns the resource id behind a themed color attribute, which seekByOffset turns into a
     * color with ContextCompat.getColor.
     */
    public int getGreenColor() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * inflate with attachToRoot true returns this view, so this returns the controller itself and
     * not the window's root view, as View.getRootView would.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Reports type 5 for the current video through the callback, if one is set.
     */
    public void reportShareClick(int type, int shareType) {
        if (controllerCallback != null) {
            controllerCallback.onVideoReport(videoPlayer.currentVideo.getId(), 5, videoPlayer.currentVideo.getVersion());
        }
    }

    // 设置视频尺寸
    public void setCoverSize(int covertWidth, int covertHeight) {
        coverWidth = covertWidth;
        coverHeight = covertHeight;
    }

    // 显示视频播放引导弹窗
    public void showGuidePopup() {
        // 检查是否已经显示过视频播放控制器引导，如果已显示则不再显示
        if (LocalStore.getInstance().getBoolean2("LIGHT_VIDEO_PLAYER_CONTROLLER_GUIDE", false)) return;
        // 如果视频是全屏播放，并且视频播放器控制器可见
        if (videoPlayer.isFullScreen() && controlVisible) {
            // 如果弹窗实例不为空且弹窗可见，直接退出
            if (guidePopup != null && guidePopup.isShowing()) return;
            // 如果视频没有发布讲义或者练习，不显示引导弹窗
            if (videoPlayer.currentVideo.getHasHandout() == 1 || videoPlayer.currentVideo.getHasExercise() == 1) {
                // 取消已有的消失定时器，并重新开始定时器
                cancelDismissTimer();
                // GUIDE_DELAY_MS keeps the controls up 5 s while the guide is on screen.
                startDismissTimer(GUIDE_DELAY_MS);
                View view;
                ImageView imageView;
                ImageView imageView2;
                if (isPortrait) {// 设备方向为纵向时
                    view = LayoutInflater.from(context).inflate(R.layout.layout_vertical_full_screen_player_guide, null,
                            false);
                    imageView = verticalMaterialsButton;
                    imageView2 = verticalExerciseButton;
                } else {// 设备方向为横向时
                    view = LayoutInflater.from(context).inflate(R.layout.layout_full_screen_player_guide, null, false);
                    imageView = materialsButton;
                    imageView2 = exerciseButton;
                }
                // This default text is replaced below for each handout and exercise combination.
                TextView dialogTextView = view.findViewById(R.id.tv_player_content);
                dialogTextView.setText(context.getString(R.string.watch_the_class_and_do_your_homework));
                // 创建弹窗
                guidePopup = new CommonPopupWindow.Builder(context)
                        .setView(view)
                        .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setOutsideTouchable(false)
                        .create();
                // guideType stays 0 unless the anchor button for the case is visible; then the
                // popup is built but never shown, and hiding it later stores nothing.
                guideType = 0;
                // 根据讲义和练习按钮的可见性确定引导弹窗的内容
                if (videoPlayer.currentVideo.getHasHandout() == 1 && videoPlayer.currentVideo.getHasExercise() == 1) {
                    if (imageView != null && imageView.getVisibility() == VISIBLE) {
                        guideType = 1;
                        dialogTextView.setText(context.getString(R.string.can_see_the_courseware_watching_the_class));
                        ImageView finalMSupportImageView = imageView;
                        // Posted so the anchor and popup have their measured sizes. Portrait puts
                        // the popup left of the anchor, vertically centred: an anchor 120 px high
                        // and a popup 90 px high give a yOffset of 105, so the popup spans 15 to
                        // 105 and its centre meets the anchor's at 60. Landscape centres it under
                        // the anchor 3 px down, e.g. anchor 100 px and content 300 px give an
                        // xOffset of −100.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isPortrait) {
                                    int xOffset = getPopupWindow(YQLightPlayerController.this).getWidth()
                                            + AppStateUtils.getInstance().dpToPxFromApp(9.0F);
                                    int yOffset = (finalMSupportImageView.getHeight()
                                            + getPopupWindow(YQLightPlayerController.this).getHeight()) / 2;
                                    getPopupWindow(YQLightPlayerController.this).showAsDropDown(finalMSupportImageView, -xOffset, -yOffset);
                                } else {
                                    int xOffset = finalMSupportImageView.getWidth() / 2
                                            - getPopupWindow(YQLightPlayerController.this).getContentView().getMeasuredWidth() / 2;
                                    getPopupWindow(YQLightPlayerController.this).showAsDropDown(finalMSupportImageView, xOffset, 3);
                                }
                            }
                        });
                    }
                } else if (videoPlayer.currentVideo.getHasHandout() == 1 && videoPlayer.currentVideo.getHasExercise() == 0) {
                    if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                        guideType = 1;
                        dialogTextView.setText(context.getString(R.string.can_see_the_courseware_watching_the_class));
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isPortrait) {
                                    int xOffset = getPopupWindow(YQLightPlayerController.this).getWidth()
                                            + AppStateUtils.getInstance().dpToPxFromApp(9.0F);
                                    int yOffset = (imageView.getHeight()
                                            + getPopupWindow(YQLightPlayerController.this).getHeight()) / 2;
                                    getPopupWindow(YQLightPlayerController.this).showAsDropDown(imageView, -xOffset, -yOffset);
                                } else {
                                    int xOffset = imageView.getWidth() / 2
                                            - getPopupWindow(YQLightPlayerController.this).getContentView().getMeasuredWidth() / 2;
                                    getPopupWindow(YQLightPlayerController.this).showAsDropDown(imageView, xOffset, 3);
                                }
                            }
                        });
                    }
                } else if (videoPlayer.currentVideo.getHasHandout() == 0 && videoPlayer.currentVideo.getHasExercise() == 1) {
                    if (imageView2 != null && imageView2.getVisibility() == VISIBLE) {
                        guideType = 2;
                        dialogTextView.setText(context.getString(R.string.watch_the_class_and_do_your_homework));
                        imageView2.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isPortrait) {
                                    int xOffset = getPopupWindow(YQLightPlayerController.this).getWidth()
                                            + AppStateUtils.getInstance().dpToPxFromApp(9.0F);
                                    int yOffset = (imageView2.getHeight()
                                            + getPopupWindow(YQLightPlayerController.this).getHeight()) / 2;
                                    getPopupWindow(YQLightPlayerController.this).showAsDropDown(imageView2, -xOffset, -yOffset);
                                } else {
                                    int xOffset = imageView2.getWidth() / 2
                                            - getPopupWindow(YQLightPlayerController.this).getContentView().getMeasuredWidth() / 2;
                                    // The exercise-only guide sits directly under its anchor, with
                                    // no 3 px gap.
                                    getPopupWindow(YQLightPlayerController.this).showAsDropDown(imageView2, xOffset, 0);
                                }
                            }
                        });
                    }
                }
            }
        } else hideControlPopup(false); // 隐藏视频控制器弹窗，并不标记为用户不再提醒
    }

    public void setNotchInfoFrom(boolean hasNotch, int notchHeightPx) {
        setNotchInfo(hasNotch, notchHeightPx);
    }

    /**
     * Must run before touches and clicks: it builds the gesture listener and detector that
     * onTouchEvent uses, routes their callbacks to this class and enables long press on the
     * detector.
     */
    public void setActivity(YQBaseActivity activity) {
        this.activity = activity;
        gestureListener = new VolumeBrightnessGestureListener(activity);
        gestureDetector = new GestureDetector(activity, gestureListener);
        gestureListener.setGestureListener(this);
        gestureDetector.setIsLongpressEnabled(true);
    }

    // 隐藏控制界面与相应UI控件显示隐藏逻辑处理
    public void setControlLayoutVisible(boolean show) {
        controlLayout.setVisibility(show ? View.VISIBLE : GONE);
        topLayout.setVisibility(show ? View.VISIBLE : GONE);
        // The vertical function row shows only for a portrait-shaped view in full screen.
        verticalFunctionLayout.setVisibility(show && isPortrait && videoPlayer.isFullScreen() ? VISIBLE : GONE);
        // The work function row follows show only for a portrait FULL_SCREEN page or a landscape
        // full-screen view; otherwise it keeps its visibility.
        if (fromType == FROM_TYPE_FULL_SCREEN && videoPlayer.isPortrait() || (!isPortrait && videoPlayer.isFullScreen())) {
            workFunctionLayout.setVisibility(show ? View.VISIBLE : GONE);
        }
        watchCollectionIcon.setVisibility((fromType == FROM_TYPE_SHARE && show && videoPlayer.isPortrait()) ? VISIBLE : GONE);
        // The thin bottom progress bar appears while the controls are hidden, and only outside
        // full screen.
        if (!videoPlayer.isFullScreen()) {
            bottomSeekBar.setVisibility(show ? GONE : VISIBLE);
        } else {
            bottomSeekBar.setVisibility(GONE);
        }
        if (updateMuteButtonLayout()) {
            if (isPortrait && videoPlayer.isFullScreen()) {
                muteButton.setVisibility(GONE);
                verticalMuteButton.setVisibility(show ? View.VISIBLE : GONE);
            } else {
                muteButton.setVisibility(show ? View.VISIBLE : GONE);
            }
        } else {
            verticalMuteButton.setVisibility(GONE);
            muteButton.setVisibility(GONE);
        }
        // On a portrait FULL_SCREEN page the status bar follows the controls; showing is forced,
        // hiding respects openNotchController.
        if (fromType == FROM_TYPE_FULL_SCREEN && videoPlayer.isPortrait()) {
            setFullScreenFlags(show, show);
        }
        // Stored before the guide logic below, which reads it.
        controlVisible = show;
        if (show) {
            // The auto-hide runs only while the player is neither paused nor stopped.
            if (!videoPlayer.isPaused() && !videoPlayer.isStopped()) startDismissTimer(DISMISS_DELAY_MS);
            playBackText.setVisibility(VISIBLE);
            // Share, back icon and speed buttons: a portrait FULL_SCREEN page gets the back arrow
            // and share button but no speed button; otherwise they depend on whether the player is
            // portrait.
            shareButton.setVisibility(fromType != FROM_TYPE_FULL_SCREEN && videoPlayer.isPortrait() ? GONE : VISIBLE);
            if (fromType == FROM_TYPE_FULL_SCREEN && videoPlayer.isPortrait()) {
                playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_video_back, 0, 0, 0);
                fullScreenSpeedButton.setVisibility(GONE);
                shareButton.setVisibility(VISIBLE);
                shareButton.setImageResource(R.drawable.ic_video_share);
            } else {
                playBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(fromType != FROM_TYPE_FULL_SCREEN && videoPlayer.isPortrait() ? 0 : R.drawable.ic_video_back_full_screen, 0, 0, 0);
                fullScreenSpeedButton.setVisibility(videoPlayer.isPortrait() ? GONE : View.VISIBLE);
                shareButton.setVisibility(videoPlayer.isPortrait() ? View.GONE : VISIBLE);
            }
            // Showing opens the guide; hiding dismisses it permanently when a guide text was
            // chosen.
            showGuidePopup();
        } else hideControlPopup(true);
    }

    public void setControllerInterface(PlayerControllerCallback controllerInterface) {
        controllerCallback = controllerInterface;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Must be set before state and mode callbacks and clicks arrive; most methods call it without
     * a null check.
     */
    public void setLightVideoPlayer(YQLightVideoPlayerView lightVideoPlayerView) {
        videoPlayer = lightVideoPlayerView;
    }

    public void setOpenNotchController(boolean openNotchController) {
        this.openNotchController = openNotchController;
    }

    public void setPortraitPlay(boolean portraitPlay) {
        this.isPortraitPlay = portraitPlay;
    }

    /**
     * Resumes a stopped or paused player before seeking, restarts the auto-hide, and treats a
     * target at or past duration (player length − 1) as the end of playback.
     */
    public void setSeekTo(int position) {
        if (videoPlayer.isStopped() || videoPlayer.isPaused()) videoPlayer.resume();
        videoPlayer.seekTo(position);
        startDismissTimer(DISMISS_DELAY_MS);
        if (position >= duration) resetPlayState();
    }

    public void setShowMute(boolean isShowMuteView) {
        this.showMute = isShowMuteView;
    }

    /**
     * isShare true shows the share grid and false the speed list, in the panel matching this
     * view's shape; the controls are hidden first.
     */
    private void showSharePanel(boolean isShare) {
        setControlLayoutVisible(false);
        if (isPortrait) {
            fullVerticalShareLayout.setVisibility(VISIBLE);
            fullVerticalShareLayout.setAnimation(createEnterAnimation(context, false));
            verticalSpeedAll.setVisibility(isShare ? GONE : VISIBLE);
            verticalSpeedAdapter.notifyDataSetChanged();
            verticalShareContainer.setVisibility(!isShare ? GONE : VISIBLE);
        } else {
            landscapeShareLayout.setVisibility(VISIBLE);
            landscapeShareLayout.setAnimation(AnimationUtils.makeInAnimation(context, false));
            landscapeSpeedAll.setVisibility(isShare ? GONE : VISIBLE);
            landscapeSpeedAdapter.notifyDataSetChanged();
            landscapeShareConstraint.setVisibility(!isShare ? GONE : VISIBLE);
        }
    }

    /**
     * Cancels any running timer first, sets both bars' max to the player duration and schedules a
     * task every 1000 ms with no delay. The task runs on the Timer's thread and posts
     * updateProgress to the UI thread through View.post, because views may only be changed there.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        seekBar.setMax((int) videoPlayer.getDuration());
        bottomSeekBar.setMax((int) videoPlayer.getDuration());
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTimerTask == null) {
            progressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    YQLightPlayerController.this.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        progressTimer.schedule(progressTimerTask, 0, 1000);
    }

    /**
     * Receiver of user actions and reports. The onVideoReport types sent by this class are 4 on
     * completion, 5 on a share tap and 6 when the next-video card is filled outside a screen
     * switch.
     */
    public interface PlayerControllerCallback {
        void onBack();

        void onVideoReport(int videoId, int type, int version);

        void onMaterials(YQVideoGroupBean videoGroupBean);

        void onShareQq(YQVideoGroupBean videoGroupBean);

        void onShareWechatFriends(YQVideoGroupBean videoGroupBean);

        void onShare(YQVideoGroupBean videoGroupBean);

        void onWatchCollection(YQVideoGroupBean videoGroupBean);

        void onShareQzone(YQVideoGroupBean videoGroupBean);

        void onExercise(YQVideoGroupBean videoGroupBean);

        void onShareWechat(YQVideoGroupBean videoGroupBean);
    }

    /**
     * Unregisters and nulls the volume observer; it does nothing when none is registered.
     */
    public void releaseResources() {
        if (volumeObserver != null) {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }
    }

    /**
     * Re-registers the observer after a detach removed it; the null check avoids a second
     * registration after construction.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (volumeObserver == null) registerVolumeObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseResources();
        super.onDetachedFromWindow();
    }

    /**
     * ContentObserver that reports the current music stream volume to its listener on each change
     * it is notified of.
     */
    public class VolumeObserver extends ContentObserver {
        public Context context;
        private VolumeChangeContentObserver.VolumeChangeListener listener;

        public VolumeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        // 设置音量变化监听器
        public void setListener(VolumeChangeContentObserver.VolumeChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        // 当音量发生变化时回调
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Reads the live music stream volume on every notification, since a settings change
            // alone does not carry the value.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (listener != null) {
                listener.onVolumeChanged(currentVolume); // 通知监听器音量已经改变
            }
        }
    }

    /**
     * Checks for fast repeat clicks first, so a double tap on any control shows a toast and does
     * nothing. shareSource is the share source code: 2 from the landscape share panel, 3 from
     * anywhere else.
     */
    @Override
    public void onClick(View view) {
        if (activity.checkFastClick()) {
            activity.showToast(R.string.fast_text);
            return;
        }
        int shareSource = 2;
        if (view == pauseButton) {
            // A pause in playing or buffering; a resume from paused, stopped or error, but only
            // with a network, otherwise the error toast.
            if (videoPlayer.isPlaying() || videoPlayer.isBuffering()) {
                videoPlayer.pause();
            } else if (videoPlayer.isPaused() || videoPlayer.isStopped() || videoPlayer.isError()) {
                if (NetworkHelper.isNetworkAvailable()) {
                    videoPlayer.resume();
                } else showPlayError();
            }
        } else if (view == zoomRecordButton) {
            // Zoom from a portrait player opens the guide, allows seeking and enters full screen;
            // from full screen it hides the guide, restores the seek rule and exits.
            if (videoPlayer.isPortrait()) {
                showGuidePopup(); // 显示引导弹窗
                isSeekable = true; // 设置播放是否可快进快退
                videoPlayer.enterFullScreen(true); // 进入全屏
            } else if (videoPlayer.isFullScreen()) {
                hideControlPopup(false); // 隐藏播放器中间指导弹窗
                isSeekable = fromType == FROM_TYPE_FULL_SCREEN; // 设置播放是否可快进快退
                videoPlayer.exitFullScreen(true); // 退出全屏
            }
        } else if (view == this) {
            // With the controls already up, a tap restarts the 3 s auto-hide instead of hiding
            // them; with them down it shows them. In other states only the share panel closes.
            if (videoPlayer.isPlaying() || videoPlayer.isPaused() || videoPlayer.isBuffering() || videoPlayer.isStopped()) {
                if (controlVisible) {
                    cancelDismissTimer();
                    startDismissTimer(DISMISS_DELAY_MS);
                } else setControlLayoutVisible(!controlVisible);
            }
            hideShareLayout(); // 控制分享布局可见性显示隐藏逻辑处理
        } else if (view == voidSliceButton) soundOn = !soundOn;
        else if (view == muteButton || view == verticalMuteButton) {
            // Flips the state and applies it to the stream and both icons; each call reads the
            // volume the previous one set.
            soundOn = !soundOn;
            muteChangedByUser = true;
            setClickMuteButton(muteButton);
            setClickMuteButton(verticalMuteButton);
        } else if (view == speedButton) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            // Cycles through the speeds and wraps, e.g. index 4 ("2.0") goes back to 0 ("1.0").
            speedIndex = (speedIndex < speedTexts.length - 1) ? (speedIndex + 1) : 0;
            applySpeed();
        } else if (view == materialsButton || view == verticalMaterialsButton) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            // A handout guide is dismissed for good when its button is used.
            if (guideType == 1) hideControlPopup(true);
            if (videoPlayer.isFullScreen()) videoPlayer.exitFullScreen(true);
            if (controllerCallback == null) return;
            controllerCallback.onMaterials(videoPlayer.currentVideo);
        } else if (view.getId() == com.zalravia.R.id.ll_play_replay) {
            // The countdown stops before the network check, so it stops even offline.
            cancelAutoPlayCountdown();
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            playVideo(false);
        } else if (view == exerciseButton || view == verticalExerciseButton) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (guideType == 2) {
                hideControlPopup(true);
            }
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
            }
            if (controllerCallback != null)
                controllerCallback.onExercise(videoPlayer.currentVideo);
        } else if (view == finishExerciseLayout) {
            cancelAutoPlayCountdown();
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (finishExerciseText.getText().toString().equals(context.getString(R.string.rebroadcast))) {
                playVideo(false);
            } else {
                if (videoPlayer.isFullScreen()) videoPlayer.exitFullScreen(true);
                if (controllerCallback == null) return;
                controllerCallback.onExercise(videoPlayer.currentVideo);
            }
        } else if (view.getId() == R.id.tv_share_back) {
            cancelAutoPlayCountdown();
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
                // Leaving full screen from the finish panel also applies SCREEN_PORTRAIT at once,
                // without waiting for a player callback.
                onPlayModeChanged(YQLightVideoPlayerView.SCREEN_PORTRAIT);
            } else {
                if (controllerCallback == null) return;
                controllerCallback.onBack();
            }
            if (videoPlayer.isCompleted()) resetPlayState();
        } else if (view == nextVideoLayout) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            cancelAutoPlayCountdown();
            // Marks this start as manual and plays the next group, clearing the finish panel
            // first.
            if (videoPlayer != null && videoPlayer.hasNextVideo()) {
                autoPlayEnabled = false;
                playVideo(true);
            }
        } else if (view == nextVideoClose) {
            nextVideoLayout.setVisibility(GONE);
            cancelAutoPlayCountdown();
        } else if (view == shareFriendsLayout || view == exerciseShareFriendsLayout || view == landscapeShareFriendsLayout
                || view == verticalShareFriendsLayout || view == fullVerticalShareFriendsLayout) {
            // The landscape share row closes its panel; finish-panel rows instead stop the
            // countdown and reset the label to the plain next-video text. The same split holds for
            // the other share targets below.
            if (view == landscapeShareFriendsLayout) hideShareLayout();
            else {
                cancelAutoPlayCountdown();
                showNextVideoText();
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (controllerCallback == null) return;
            reportShareClick(view != landscapeShareFriendsLayout ? 3 : 2, 0);
            controllerCallback.onShareWechatFriends(videoPlayer.currentVideo);
        } else if (view == shareWechatLayout || view == exerciseShareWechatLayout || view == landscapeShareWechatLayout
                || view == verticalShareWechatLayout || view == fullVerticalShareWechatLayout) {
            if (view == landscapeShareWechatLayout) hideShareLayout();
            else {
                cancelAutoPlayCountdown();
                showNextVideoText();
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            reportShareClick(view != landscapeShareWechatLayout ? 3 : 2, 1);
            if (controllerCallback == null) return;
            controllerCallback.onShareWechat(videoPlayer.currentVideo);
        } else if (view == shareQzoneLayout || view == exerciseShareQzoneLayout || view == landscapeShareQzoneLayout
                || view == verticalShareQzoneLayout || view == fullVerticalShareQzoneLayout) {
            if (view == landscapeShareQzoneLayout) hideShareLayout();
            else {
                cancelAutoPlayCountdown();
                showNextVideoText();
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            reportShareClick(view == landscapeShareQzoneLayout ? 2 : 3, 2);
            if (controllerCallback == null) return;
            controllerCallback.onShareQzone(videoPlayer.currentVideo);
        } else if (view == shareQqLayout || view == exerciseShareQqLayout || view == landscapeShareQqLayout
                || view == verticalShareQqLayout || view == fullVerticalShareQqLayout) {
            if (view == landscapeShareQqLayout) hideShareLayout();
            else {
                cancelAutoPlayCountdown();
                showNextVideoText();
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (view != landscapeShareQqLayout) shareSource = 3;
            reportShareClick(shareSource, 3);
            if (controllerCallback == null) return;
            controllerCallback.onShareQq(videoPlayer.currentVideo);
        } else if (view == shareButton || view == verticalShareButton) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            // A portrait player hands sharing to the callback; otherwise the in-view share panel
            // opens.
            if (videoPlayer.isPortrait()) {
                if (controllerCallback == null) return;
                controllerCallback.onShare(videoPlayer.currentVideo);
            } else showSharePanel(true);
        } else if (view == playBackText) {
            hideControlPopup(false);
            // From full screen, back exits and applies portrait mode at once; otherwise it goes to
            // the callback.
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
                onPlayModeChanged(YQLightVideoPlayerView.SCREEN_PORTRAIT);
                return;
            }
            if (controllerCallback == null) return;
            controllerCallback.onBack();
        } else if (view == fullScreenSpeedButton) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            // The current speed is marked in the list before the panel opens.
            landscapeSpeedAdapter.setSelectedFromEnd(speedIndex);
            showSharePanel(false);
        } else if (view == verticalSpeedLayout) {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            verticalSpeedAdapter.setSelectedPosition(speedIndex);
            showSharePanel(false);
        } else if (view == landscapeEmptyLayout || view == landscapeSpeedOutset || view == verticalEmptyLayout
                || view == verticalSpeedOutset || view == verticalViewLayout) {
            hideShareLayout();
        } else if (view == autoPlaySetText) {
            // Three cases: auto-play off turns it on and starts a countdown; on with the cancelled
            // text shown restarts the countdown; on otherwise stops it and shows the plain label.
            boolean autoPlaySetted = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SET_AUTO_PLAY", false); //自动下一节 是否设定值
            if (autoPlaySetted) {
                if (autoPlayText.getText().toString().equals(activity.getString(R.string.homework_cancel_light_video_auto))) {
                    autoPlayText.setText(context.getString(R.string.auto_play, String.valueOf(3)));
                    autoPlaySetText.setText(R.string.cancel_light_video_auto);
                    startAutoPlayCountdown();
                } else {
                    cancelAutoPlayCountdown();
                    showNextVideoText();
                    autoPlaySetText.setText(R.string.set_light_video_auto);
                }
            } else {
                autoPlayText.setText(context.getString(R.string.auto_play, String.valueOf(3)));
                autoPlaySetText.setText(R.string.cancel_light_video_auto);
                startAutoPlayCountdown();
            }
            // The stored preference flips on every click, whichever branch ran.
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SET_AUTO_PLAY", !autoPlaySetted);
        } else if (view == verticalFinishExerciseLayout) {
            cancelAutoPlayCountdown();
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (videoPlayer.isFullScreen()) videoPlayer.exitFullScreen(true);
            if (controllerCallback == null) return;
            controllerCallback.onExercise(videoPlayer.currentVideo);
        } else if (view == watchCollectionIcon || view == finishWatchCollectionIcon) {
            if (controllerCallback == null) return;
            controllerCallback.onWatchCollection(videoPlayer.currentVideo);
        }
    }

    /**
     * The landscape list is reversed, so its row maps to speedIndex 4 − position, e.g. row 1
     * ("1.75") gives 3; the vertical list uses the position as is. The new speed is applied to
     * every button and the player, and the panel closes.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 获取点击的ListView的ID
        if (adapterView.getId() == R.id.ll_light_landscape_speed) {
            // 设置速度索引
            speedIndex = speedTexts.length - 1 - position;
            // 更新适配器的选中项
            landscapeSpeedAdapter.setSelectedFromEnd(speedIndex);
        } else {
            // 设置速度索引
            speedIndex = position;
            // 更新适配器的选中项
            verticalSpeedAdapter.setSelectedPosition(position);
        }
        // 应用速度
        applySpeed();
        // 隐藏分享布局
        hideShareLayout();
    }

    /**
     * While dragging, previews the bar's value in the centre overlay, forward when it is ahead of
     * the player's position. Calls caused by updateProgress or seekByOffset also land here but do
     * nothing unless isTracking is set.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 检查是否正在追踪SeekBar的拖动
        if (isTracking) {
            // 检查是否已经记录了上一次的进度
            if (lastProgress == -1) {
                lastProgress = progress;
            }
            // 展示SeekBar的进度和快进或快退状态
            showSeekProgress(seekBar.getProgress(), videoPlayer.getCurrentPosition() < seekBar.getProgress());

            // 更新记录的上一次的进度
            lastProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // From here until the drag ends, updateProgress stops moving the bars.
        isTracking = true;
    }

    // 拖动结束时跳转到所选位置
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        // 如果视频播放处于暂停状态，resume
        if (videoPlayer.isPaused()) {
            // A paused player resumes, then seeks straight to the bar's value, without the end
            // check that gesture seeks use.
            videoPlayer.resume();
        }
        int seekToPosition = seekbar.getProgress();
        videoPlayer.seekTo(seekbar.getProgress());
        startDismissTimer(DISMISS_DELAY_MS);
        setCenterTextVisibility(View.GONE);
        isTracking = false;
    }

    /**
     * ACTION_UP ends the gesture, hides the overlays and clears the touch state; every other
     * action, including a move, sets it. Returning true keeps later events of the gesture coming
     * to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 说明已经手指已经离开屏幕，发生onUp事件
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureListener.endGesture(); // 结束手势
            setCenterTextVisibility(View.GONE);
            setTouchDown(false);
        } else {
            setTouchDown(true);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Turns the gesture offset into a seek target and clears the touch state and the overlay. A
     * result below 0 becomes 0. A result at or past duration resets the bars, runs the finish
     * handling and returns -1, so the caller skips the seek.
     */
    public int computeSeekPosition(int seekPosition) {
        int result = 0;
        isTouchDown = false;
        setCenterTextVisibility(View.GONE);
        // E.g. at position 50: seekPosition −20 gives 70; 60 gives −10, returned as 0; −80 gives
        // 130, at or past a duration of 119, so −1.
        int targetPosition = (int) (videoPlayer.getCurrentPosition() - seekPosition);
        if (targetPosition >= 0) {
            if (targetPosition >= duration) {
                currentProgress = 0;
                seekBar.setProgress(0);
                bottomSeekBar.setProgress(0);
                resetPlayState();
                return -1;
            }
            result = targetPosition;
        }
        currentProgress = result;
        return result;
    }

    /**
     * Hides or shows both the seek overlay and the volume or brightness overlay together.
     */
    public void setCenterTextVisibility(int visibility) {
        centerControlLayer.setVisibility(visibility);
        volumeBrightnessLayer.setVisibility(visibility);
    }
}
