/*
 * Wraps a video player in a FrameLayout that owns an inner container holding the video surface and
 * a YQLightPlayerController overlay. setVideoInfo picks a GSVideoView or YQDetailsTextureView
 * surface and attaches it, then builds a BasePlayer through PlayerFactory. That player's listener
 * updates the integer playState and forwards each change to the controller. playVideo,
 * startPlayback, resume, pause and seekTo walk a list of YQVideoGroupBean entries and those
 * states, and the actual play call is issued from DelayedTrigger callbacks. Fullscreen moves the
 * container into the activity content view, and progress is restored from and cleared in
 * ProgressCache keyed by video id and first group id.
 */
package com.zalravia.base.view.lightview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.gensee.view.GSVideoView;
import com.zalravia.R;
import com.zalravia.base.view.YQDetailsTextureView;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.util.AppRuntime;
import app.util.BatchLogger;
import app.core.common.util.ConfigManager;
import app.util.DelayedTrigger;
import app.sytato.RoomState;
import vod.player.BasePlayer;
import vod.player.PlayerFactory;
import app.playback.listener.PlaybackListener;
import app.cache.BrowseLogCache;
import app.cache.ProgressCache;
import app.logging.interceptor.Logger;
import app.common.click.FastClickChecker;

import java.util.List;

/**
 * The view must be created with an Activity context, because the fullscreen code and the
 * orientation handling in the player listener cast the stored context to Activity.
 */
public class YQLightVideoPlayerView extends FrameLayout {
    /**
     * Values for pendingOrientation, compared in the player listener that sets STATE_PLAYING after
     * a manual switch in fullscreen.
     */
    private static final int ORIENTATION_PORTRAIT = 0;
    private static final int ORIENTATION_LANDSCAPE = 1;

    /* ===================== 播放状态 ===================== */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_COMPLETED = 7;
    /**
     * STATE_NEAR_END is raised once per video, when the position reaches 75% of the duration, and
     * nearEndReported guards the repeat.
     */
    public static final int STATE_NEAR_END = 8;

    /* ===================== 屏幕模式 ===================== */
    public static final int SCREEN_PORTRAIT = 10;
    /**
     * screenMode starts at 10 (SCREEN_PORTRAIT); isFullScreen and isPortrait compare against these
     * two values only.
     */
    public static final int SCREEN_FULLSCREEN = 11;

    /**
     * Created lazily in initVideoView only for isGensee videos, so it stays null until one is
     * shown; setGenseeVideoSize and resizeGenseeVideoByMode dereference it.
     */
    private GSVideoView gsVideoView;
    /**
     * Inner container holding the surface and the controller; this whole unit is what moves
     * between this view and the activity content view on fullscreen changes.
     */
    private FrameLayout container;
    private AudioManager audioManager;
    private YQLightPlayerController controller;
    private YQDetailsTextureView textureView;
    /**
     * Shared by resume and startPlayback: restartTrigger restarts the delay, and setListener
     * replaces whatever callback the previous call left.
     */
    public DelayedTrigger hideTimer;
    /**
     * Replaced by each initMediaPlayer call and null before the first setVideoInfo; pause, resume
     * and setLightSpeed call it without a null check.
     */
    private BasePlayer mediaPlayer;

    /* 当前播放的课程组 */
    public YQVideoGroupBean currentVideo;
    /* 当前组信息 */
    public List<YQVideoGroupBean> videoGroups;

    /**
     * Index into videoGroups; playVideo advances it only on manual switches, never past the last
     * entry, and raises negative values to 0.
     */
    public int currentGroupIndex;
    /* 是否为竖版 */
    private boolean verticalVideo;
    /* 播放状态 */
    private int playState = 0;
    /* 默认屏幕 */
    private int screenMode = 10;
    /* 总时长 */
    private long duration;
    /* 当前时间 */
    private long currentPosition;
    /* 开始播放后才回调进度 */
    public boolean pendingRefresh;
    /* 准备中时请求了播放 */
    public boolean pendingStart;

    /**
     * Ensures the controller gets STATE_NEAR_END once per video; reset by playVideo, set by
     * onProgress and seekTo, and recomputed after a saved position is restored.
     */
    private boolean nearEndReported;

    /**
     * -1 means no pending change; playVideo sets it to the opposite of the outgoing video's shape,
     * and the player listener reads it once the next video reports.
     */
    private int pendingOrientation = -1;
    /* 播放器的参数 */
    private int videoWidth;
    /**
     * Recorded only for vertical isGensee videos in the size callback, so enterFullScreen can size
     * the surface to the screen.
     */
    private int videoHeight;
    /* 播放的类型 */
    private int fromType;
    /**
     * Stored in the two-argument constructor; used for resources, view creation and the Activity
     * casts.
     */
    private Context context;

    /**
     * playVideo, stop and several player callbacks call this without a null check, so it must be
     * set before playback starts.
     */
    public OnLightVideoCompleteListener playListener;
    /**
     * Optional; playVideo returns before notifying when it is null.
     */
    private PlayNextVideoOrRecycleListener nextVideoListener;

    /**
     * Adds a full-size container with a dark background as a child of this view; surfaces and the
     * controller go inside it.
     */
    private void initContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(ContextCompat.getColor(context,
                R.color.color_111111));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    public YQLightVideoPlayerView(Context context) {
        this(context, null);
        initContainer();
    }

    /**
     * context is assigned before initContainer because initContainer reads the field to build the
     * container and look up its color.
     */
    public YQLightVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initContainer();
    }

    /* 获取焦点 */
    private void requestAudioFocus() {
        // Focus is requested only when audioManager is null; releaseResources abandons focus and
        // nulls the field, so the next setVideoInfo requests it again. No focus-change listener is
        // registered.
        if (audioManager == null) {
            audioManager = (AudioManager)
                    getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Builds a RoomState from currentVideo, using the sdk id as live id. For isGensee it hands
     * over gsVideoView and sets the flag; for isAli it sets that flag. The factory then creates
     * the player, which is prepared before the listener is attached.
     */
    private void initMediaPlayer() {
        RoomState state = new RoomState();
        state.setLiveId(currentVideo.getSdkId());
        Logger.logInfo("videoSize==initMediaPlayer");
        //录播。判断录播用的是不是广听的，一般的
        if (currentVideo.isGensee()) {
            state.setLightVideoView(gsVideoView);
            state.setUseGenseePlayer(true);
        }
        //录播。判断录播用的是不是ali
        if (currentVideo.isAli()) {
            state.setLiveId(currentVideo.getSdkId());
            state.setUseAliPlayer(true);
        }

        PlayerFactory factory = new PlayerFactory();
        mediaPlayer = factory.createPlayer(state);
        mediaPlayer.prepare();
        mediaPlayer.attachListener(new PlaybackListener() {

            @Override
            public void onBufferingChanged(boolean isCaching) {
                // Once playState is 7 (STATE_COMPLETED), buffering events are ignored, so a late
                // event cannot turn a finished video back into playing or buffering.
                if (playState == 7) return;

                playState = isCaching ? STATE_BUFFERING : STATE_PLAYING;
                if (controller != null) {
                    controller.onPlayStateChanged(playState);
                }
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onErrorWithCode(int width, int height, String typeName) {
                playListener.onVideoSizeChanged(width, height);
                verticalVideo = height > width;
                Logger.logInfo("videoSize==" +
                        "typeName" + typeName +
                        "==width=" + width +
                        "height=" + height);
                // Only vertical isGensee videos are resized: in fullscreen the surface takes the
                // screen size, otherwise its height comes from fromType.
                if (verticalVideo
                        && gsVideoView != null
                        && currentVideo.isGensee()) {

                    videoWidth = width;
                    videoHeight = height;

                    // 根据当前屏幕模式调整视频大小
                    if (screenMode == SCREEN_FULLSCREEN) {
                        setGenseeVideoSize(width, height);
                    } else {
                        resizeGenseeVideoByMode();
                    }
                }

                if (controller != null) {
                    controller.onSizeChanged(width, height);
                }
            }

            @Override
            public void onPause() {
                // This callback marks playback as running. After a manual switch in fullscreen, it
                // re-applies fullscreen for the new video's shape.
                playState = STATE_PLAYING;
                // The pending landscape case means the previous video was vertical and this one is
                // horizontal. Exiting and re-entering with isClick true re-applies the landscape
                // orientation and the fullscreen flag.
                if (pendingOrientation == ORIENTATION_LANDSCAPE
                        && !verticalVideo && isFullScreen()) {
                    exitFullScreen(true);
                    enterFullScreen(true);

                } else if (pendingOrientation == ORIENTATION_PORTRAIT
                        && verticalVideo
                        && isFullScreen()) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Portrait is requested first, and the container is moved back to fullscreen
                    // 600 ms after that orientation request.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            enterFullScreen(true);
                        }
                    }, 600L);
                }
                if (controller != null) {
                    controller.onPlayStateChanged(playState);
                }
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onVolumeChanged(int code) {
                // This callback is treated as a playback failure: the host gets onVideoError and
                // the state becomes -1 (STATE_ERROR).
                playListener.onVideoError();
                playState = -1;
                if (controller != null) {
                    controller.onPlayStateChanged(playState);
                }
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onSeekCompleted(long duration, boolean isMobileTraffic) {
                // Receives the total duration and stores it before seekTo runs, because seekTo
                // compares positions against getDuration.
                YQLightVideoPlayerView.this.duration = duration;

                if (controller != null) {
                    controller.startProgressTimer();
                }

                // A restored position is sought here. nearEndReported is recomputed so that a
                // resume past 75% does not signal near-end again, e.g. duration 1000 and saved 800
                // gives true, saved 500 gives false.
                if (currentVideo.getCurrentPosition() != 0) {
                    seekTo((int) currentVideo.getCurrentPosition());
                    if (currentVideo.getCurrentPosition() > YQLightVideoPlayerView.this.duration * 0.75) {
                        nearEndReported = true;
                    } else {
                        nearEndReported = false;
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onTitleChanged(String errorMessage) {
                // With no listener the message is dropped and playState is left unchanged.
                if (playListener == null) return;

                playListener.onVideoError();
                playState = STATE_ERROR;
                if (controller != null) {
                    controller.onPlayStateChanged(playState);
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onTrackSelected(int currentProgress) {
            }

            @Override
            public void onProgress(int currentProgress) {
                // pendingRefresh becomes true only in startPlayback's delayed play, so
                // onProgressUpdate is not sent before playback has been started.
                if (pendingRefresh) {
                    playListener.onProgressUpdate();
                }

                currentPosition = currentProgress;
                // The position is copied into currentVideo on every tick, so saveProgress and
                // savePositionAndRelease see the latest value.
                currentVideo.setCurrentPosition(currentPosition);

                // Near-end threshold example: duration 1000 gives 750, and the first report at or
                // above it raises STATE_NEAR_END once.
                if (currentPosition >= duration * 0.75
                        && !nearEndReported) {
                    playState = STATE_NEAR_END;
                    if (controller != null) {
                        controller.onPlayStateChanged(playState);
                    }
                    nearEndReported = true;
                }
                // Completion fires only when a report equals duration - 1 exactly, e.g. 299 for
                // duration 300. Two seconds later it sets STATE_COMPLETED, deletes the saved
                // progress and notifies the host and controller.
                if (currentPosition == duration - 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Logger.logInfo("Progress===>>>播放完成");
                            playState = STATE_COMPLETED;
                            clearGroupProgress();

                            OnLightVideoCompleteListener listener =
                                    YQLightVideoPlayerView.this.playListener;
                            if (listener != null) {
                                listener.onVideoComplete();
                            }

                            if (controller != null) {
                                controller.onPlayStateChanged(playState);
                            }
                            // The player is paused directly, so playState stays STATE_COMPLETED
                            // rather than PAUSED, and a later resume or startPlayback takes the
                            // restart path.
                            mediaPlayer.pause();
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Creates the surface for the current video type once and reuses it for later videos of the
     * same type.
     */
    private void initVideoView() {
        if (currentVideo.isGensee()) {
            if (gsVideoView == null) {
                gsVideoView = new GSVideoView(context);
            }
        } else if (textureView == null) {
            textureView = new YQDetailsTextureView(context);
        }
    }

    public void enterFullScreen(boolean isClick) {
        // Does nothing on a rapid repeat click or when no video is loaded.
        if (FastClickChecker.isFastClick()) return;
        if (currentVideo == null) return;


        container.setBackgroundColor(ContextCompat.getColor(context,
                R.color.color_111111));
        // For horizontal videos, landscape orientation is forced only on a click; the fullscreen
        // window flag is set in both cases.
        if (!verticalVideo) {
            if (isClick) {
                ((Activity) context).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ((Activity) context).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            ((Activity) context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // The container leaves this view and joins the activity's content view with full-size
        // params, so it covers the whole screen.
        ViewGroup decorView = ((Activity) context)
                .findViewById(android.R.id.content);
        removeView(container);

        FrameLayout.LayoutParams fullParams =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

        // Vertical isGensee surfaces are sized to the screen from the dimensions stored in the
        // size callback.
        if (verticalVideo && currentVideo.isGensee()) {
            setGenseeVideoSize(videoWidth, videoHeight);
        }

        // Removing before adding keeps a repeated call from adding a child that already has a
        // parent.
        decorView.removeView(container);
        decorView.addView(container, fullParams);
        screenMode = SCREEN_FULLSCREEN;

        // Without a controller the move still happens, but playListener is not told.
        if (controller == null) return;

        controller.onPlayModeChanged(SCREEN_FULLSCREEN);
        if (isClick) {
            playListener.onFullScreenChanged(true);
        }
    }

    /**
     * Reverses enterFullScreen and returns false only when no video is loaded. FLAG_FULLSCREEN is
     * cleared regardless of isClick, while portrait is forced only for horizontal videos on a
     * click.
     */
    public boolean exitFullScreen(boolean isClick) {
        if (currentVideo == null) return false;

        container.setBackgroundColor(ContextCompat.getColor(context,
                R.color.color_111111));
        if (!verticalVideo && isClick) {
            ((Activity) context).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((Activity) context).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ((Activity) context).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup decor = (ViewGroup) ((Activity) context)
                .findViewById(android.R.id.content);
        decor.removeView(container);
        FrameLayout.LayoutParams normalParams =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        // Clears this view before the container is re-added; this class adds the container as its
        // only child.
        removeAllViews();
        if (verticalVideo
                && currentVideo.isGensee()) {
            // Vertical isGensee surfaces go back to the fromType-based height once they are out of
            // fullscreen.
            resizeGenseeVideoByMode();
        }

        addView(container, normalParams);
        screenMode = SCREEN_PORTRAIT;
        if (controller != null) {
            controller.onPlayModeChanged(SCREEN_PORTRAIT);
        }
        if (isClick) {
            playListener.onFullScreenChanged(false);
        }
        return true;
    }

    /**
     * Applies only to portrait-shaped sizes (height > width), filling the screen dimensions from
     * ConfigManager, centered. Wider sizes leave the layout untouched.
     */
    private void setGenseeVideoSize(int width, int height) {
        int screenWidth = ConfigManager.getInstance()
                .getScreenWidth();

        int screenHeight = ConfigManager.getInstance()
                .getScreenHeight();

        if (height > width) {

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(screenWidth,
                            screenHeight, Gravity.CENTER);
            gsVideoView.setLayoutParams(params);
        }
    }

    /**
     * Reads the size from the GSVideoView itself and scales it to a fixed height while keeping the
     * aspect ratio. fromType 0 uses 400dp, 2 uses 177dp and any other value 211dp; wide or square
     * videos are left alone.
     */
    private void resizeGenseeVideoByMode() {
        int videoWidth = gsVideoView.getVideoWidth();
        int videoHeight = gsVideoView.getVideoHeight();
        if (videoHeight <= videoWidth) return;


        int targetHeight;
        if (fromType == 0) {
            targetHeight = AppRuntime.getInstance().dpToPx(context, 400.0F);
        } else if (fromType == 2) {
            targetHeight = AppRuntime.getInstance().dpToPx(context, 177.0F);
        } else {
            targetHeight = AppRuntime.getInstance().dpToPx(context, 211.0F);
        }
        // Integer math truncates. Example: 720x1280 at 800px target height gives 720*800/1280 =
        // 450px width.
        int targetWidth = videoWidth * targetHeight / videoHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                targetWidth, targetHeight, Gravity.CENTER);
        gsVideoView.setLayoutParams(params);
    }

    /**
     * Queues a record with the version as a string; type 3 passes true as enqueueBatch's second
     * argument, and playVideo calls it with type 3 and version 1 before flushing.
     */
    private void postBatchRecord(int id, int type, int version) {
        YQBatchBean batch = new YQBatchBean();
        batch.setVideo_id(id);
        batch.setType(type);
        batch.setVersion(String.valueOf(version));
        BatchLogger.getInstance().enqueueBatch(batch, type == 3);
    }

    /**
     * Removes both possible surfaces, then inserts the one for the current video at index 0, so it
     * lies beneath the controller added later.
     */
    private void attachVideoView() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);

        // 把容器中之前的 view 去掉
        container.removeView(textureView);
        container.removeView(gsVideoView);

        if (currentVideo.isGensee()) {
            container.addView(gsVideoView, 0, params);
        } else {
            container.addView(textureView, 0, params);
        }
    }

    /**
     * currentPosition is reset to 0 first, so a video with no cached entry or no groups starts
     * from the beginning. The lookup key is the video id plus the first group's id.
     */
    public void loadSavedPosition() {
        currentPosition = 0;
        if (currentVideo == null ||
                currentVideo.getGroups().isEmpty()) return;


        YQVideoGroupBean savedData = ProgressCache.getInstance()
                .getProgress(
                        currentVideo.getId(),
                        ((YQGroupsBean) currentVideo.getGroups().get(0)).getId()
                );

        if (savedData != null) {
            currentPosition = savedData.getCurrentPosition();
            currentVideo.setCurrentPosition(savedData.getCurrentPosition());
        }
    }

    /**
     * The old controller is detached, the new one is stopped and linked back to this view. It is
     * added after the surface, so it draws on top.
     */
    public void setController(YQLightPlayerController yqLightPlayer) {
        container.removeView(controller);
        controller = yqLightPlayer;
        controller.stop();
        controller.setLightVideoPlayer(this);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

        container.addView(controller, params);
    }

    /**
     * Selects the non-fullscreen height in resizeGenseeVideoByMode: 0, 2 or anything else.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Requires setVideoInfo to have created mediaPlayer first.
     */
    public void setLightSpeed(int speed) {
        mediaPlayer.setSpeed(speed);
    }

    public void setOnLightVideoCompleteListener
            (OnLightVideoCompleteListener listener) {
        this.playListener = listener;
    }

    public void setPlayNextVideoOrRecycleListener(
            PlayNextVideoOrRecycleListener listener) {
        this.nextVideoListener = listener;
    }

    public void setOpenNotchController(boolean isOpenNotch) {
        if (controller == null) return;

        controller.setOpenNotchController(isOpenNotch);
    }

    public void setNotchInfo(boolean hasNotch, int notchHeightPx) {
        if (controller == null) return;

        controller.setNotchInfo(hasNotch, notchHeightPx);
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isBuffering() {
        return playState == STATE_BUFFERING;
    }

    public boolean isPaused() {
        return playState == STATE_PAUSED;
    }

    public boolean isError() {
        return playState == STATE_ERROR;
    }

    public boolean isCompleted() {
        return playState == STATE_COMPLETED;
    }

    public boolean isIdle() {
        return playState == STATE_IDLE;
    }

    public boolean isReady() {
        return playState == STATE_READY;
    }

    public boolean isPreparing() {
        return playState == STATE_PREPARING;
    }

    public boolean isFullScreen() {
        return screenMode == SCREEN_FULLSCREEN;
    }

    public boolean isPortrait() {
        return screenMode == SCREEN_PORTRAIT;
    }

    /**
     * Host lifecycle calls are only forwarded to the controller; playback itself is not paused
     * here.
     */
    public void onHostPause() {
        if (controller != null) {
            controller.resetAfterFinish();
        }
    }

    public void onHostResume() {
        if (controller != null) {
            controller.cancelAutoPlaySetting();
        }
    }

    /**
     * True while the index is before the last entry, e.g. with 3 groups index 1 gives true and
     * index 2 gives false.
     */
    public boolean hasNextVideo() {
        return videoGroups != null
                && !videoGroups.isEmpty()
                && currentGroupIndex < videoGroups.size() - 1;
    }

    /**
     * The host is told paused=true on every call, but the player is paused only from playing,
     * completed or buffering.
     */
    public void pause() {
        if (playListener != null) {
            playListener.onPlayingChanged(screenMode, true);
        }
        if (playState == STATE_PLAYING
                || playState == STATE_COMPLETED
                || playState == STATE_BUFFERING) {
            mediaPlayer.pause();
            playState = STATE_PAUSED;
            if (controller != null) {
                controller.onPlayStateChanged(STATE_PAUSED);
            }
        }
    }

    /**
     * Saves the outgoing position and releases the player, picks the next group on a manual switch
     * and records the switch. It then notifies the host, loads the new video and starts playback
     * after a 0.5 delay.
     */
    public void playVideo(boolean isManual) {
        nearEndReported = false;
        savePositionAndRelease();
        if (videoGroups == null) return;
        if (!videoGroups.isEmpty()) {
            if (isManual && isFullScreen()) {
                // The pending orientation is the opposite of the outgoing video's shape; the
                // player listener acts on it when the next video starts.
                pendingOrientation = verticalVideo
                        ? ORIENTATION_LANDSCAPE
                        : ORIENTATION_PORTRAIT;
            }

            // 手动切换时播放下一个
            int size = videoGroups.size() - 1;
            // On the last entry a manual switch keeps the index, e.g. size 3 and index 2 replays
            // index 2.
            if (currentGroupIndex != size && isManual) {
                currentGroupIndex++;
            }
            if (currentGroupIndex < 0) currentGroupIndex = 0;
            currentVideo = videoGroups.get(currentGroupIndex);

            if (isManual) {
                int id = currentVideo.getId();
                postBatchRecord(id, 3, 1);
                BatchLogger.getInstance().flush();
            }
        }

        playListener.onVideoChanged(currentVideo);
        // Position is zeroed before setVideoInfo, but loadSavedPosition inside it restores a
        // cached position if one exists.
        currentVideo.setCurrentPosition(0);
        setVideoInfo(currentVideo);
        // A new local trigger is made per call; the delayed startPlayback receives the same
        // isManual flag.
        DelayedTrigger timer = new DelayedTrigger();

        timer.restartTrigger(0.5f);
        timer.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                startPlayback(isManual);
            }
        });


        if (nextVideoListener == null) return;

        // controller is dereferenced here, so a controller must be set whenever nextVideoListener
        // is.
        nextVideoListener.onPlayNextOrRecycle(
                currentVideo.getId(),
                isManual,
                controller.isShowMuteButton());
    }

    /**
     * In an active or paused state the position is copied into currentVideo, except on a rapid
     * repeat, which releases without copying. A completed video has its position reset to 0. Every
     * path releases resources and stops the controller.
     */
    public void savePositionAndRelease() {
        if (isPlaying()
                || isBuffering()
                || isStopped()
                || isPaused()) {
            if (FastClickChecker.isFastClick()) {
                releaseResources();
                if (controller != null) {
                    controller.stop();
                }
                return;
            } else {
                currentVideo.setCurrentPosition(getCurrentPosition());
            }
        } else if (isCompleted()) {
            currentVideo.setCurrentPosition(0);
            currentPosition = 0;
        }

        releaseResources();
        if (controller != null) {
            controller.stop();
        }
    }

    public boolean isStopped() {
        return playState == STATE_STOPPED;
    }

    /**
     * Abandons and forgets audio focus and stops the player. Both surfaces are detached but kept,
     * so initVideoView can reuse them.
     */
    public void releaseResources() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (textureView != null) {
            container.removeView(textureView);
        }
        if (gsVideoView != null) {
            container.removeView(gsVideoView);
        }
    }

    public void resume() {
        // A paused player is resumed in place and the state becomes playing immediately.
        if (playState == STATE_PAUSED) {
            mediaPlayer.resume();
            if (playListener != null) {
                playListener.onPlayingChanged(
                        screenMode, false);
            }

            playState = STATE_PLAYING;
            if (controller != null) {
                controller.onPlayStateChanged(playState);
            }
        }
        // Other inactive states restart: isGensee videos are rebuilt first. The play call runs
        // after a 0.6 delay, and the delayed path leaves playState to the player callbacks.
        if (playState == STATE_COMPLETED
                || playState == STATE_BUFFERING
                || playState == STATE_ERROR
                || playState == STATE_STOPPED) {

            if (currentVideo != null && currentVideo.isGensee()) {
                savePositionAndRelease();
                setVideoInfo(currentVideo);
            }

            if (controller != null) {
                controller.showLoading(true);
            }

            if (hideTimer == null) {
                hideTimer = new DelayedTrigger();
            }
            hideTimer.restartTrigger(0.6f);

            hideTimer.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    mediaPlayer.play();
                    hideTimer.cancel();
                    if (YQLightVideoPlayerView.this.playListener != null) {
                        OnLightVideoCompleteListener listener =
                                YQLightVideoPlayerView.this.playListener;
                        OnLightVideoCompleteListener videoCompleteListener = listener;
                        videoCompleteListener.onPlayingChanged(
                                screenMode, false);
                    }
                }
            });

        }


    }

    /**
     * A completed video is not saved, since completion already deleted its cache entry.
     */
    public void saveProgress() {
        if (currentVideo == null) return;


        if (playState != STATE_COMPLETED) {
            ProgressCache.getInstance()
                    .saveProgress(currentVideo);
        }
    }

    /**
     * Positions use the same unit as getDuration. Reaching 75% signals near-end once, and at or
     * past duration - 1 the video completes without seeking, e.g. duration 600 and position 599. A
     * duration of 0 skips both checks.
     */
    public void seekTo(long position) {

        if (mediaPlayer == null) return;


        if (position >= getDuration() * 0.75
                && getDuration() != 0
                && !nearEndReported) {
            playState = STATE_NEAR_END;
            if (controller != null) {
                controller.onPlayStateChanged(playState);
            }
            nearEndReported = true;
        }

        if (position >= getDuration() - 1
                && getDuration() != 0) {
            // Completion is applied only when a listener is set, but the method returns without
            // seeking either way.
            if (YQLightVideoPlayerView.this.playListener != null) {
                playListener.onVideoComplete();
                hideController();
                playState = STATE_COMPLETED;
                if (controller != null) {
                    controller.onPlayStateChanged(playState);
                }
            }
            return;
        }

        // For players other than Ali the position is multiplied by 1000 before it reaches the
        // player, e.g. 30 becomes 30000.
        if (!currentVideo.isAli()) {
            position = position * 1000;
        }
        mediaPlayer.seekTo((int) position);
    }

    /**
     * Stores the list by reference and the start index without loading a video; playVideo uses
     * both.
     */
    public void setVideoGroups(List<YQVideoGroupBean> groups, int index) {
        videoGroups = groups;
        currentGroupIndex = index;
        if (controller != null) {
            controller.refreshPlayerUi();
        }
    }

    /**
     * Marks the state stopped and reports it through onVideoError; the player itself is not
     * stopped here.
     */
    public void stop() {
        playState = STATE_STOPPED;
        playListener.onVideoError();
    }

    /**
     * The preparing and paused branches call controller without a null check. Calling while
     * playing restarts playback, because STATE_PLAYING is in the restart list.
     */
    public void startPlayback(boolean play) {
        // PREPARING
        if (playState == STATE_PREPARING) {
            controller.showLoading(true);
            // Records that play was requested during preparation; this method does not read it
            // afterwards.
            pendingStart = true;
            controller.onPlayStateChanged(playState);
        }

        // RESUME
        if (playState == STATE_PAUSED) {
            mediaPlayer.resume();
            if (playListener != null) {
                playListener.onPlayingChanged(
                        screenMode, false);
            }
            playState = STATE_PLAYING;
            controller.onPlayStateChanged(playState);
            return;
        }

        // PLAY / RESTART / ERROR
        if (playState == STATE_IDLE
                || playState == STATE_PLAYING
                || playState == STATE_COMPLETED
                || playState == STATE_STOPPED
                || playState == STATE_ERROR) {

            if (currentVideo != null && currentVideo.isGensee()) {
                // isGensee videos are torn down and rebuilt before a restart, so a fresh player is
                // attached to the surface.
                releaseResources();
                setVideoInfo(currentVideo);
            }

            if (controller != null) {
                controller.showLoading(true);
            }

            if (hideTimer == null) {
                hideTimer = new DelayedTrigger();
            }

            hideTimer.restartTrigger(0.6f);
            hideTimer.setListener(() -> {
                mediaPlayer.play();
                if (playListener != null) {
                    playListener.onStartPlayback(play);
                }
                hideTimer.cancel();
                // Set after play so onProgress begins sending onProgressUpdate to the host.
                pendingRefresh = true;
                if (playListener != null) {
                    playListener.onPlayingChanged(
                            screenMode, false);
                }
            });
        }


    }

    /**
     * Only asks the controller to recompute its status bar padding; nothing happens without a
     * controller.
     */
    public void resetController() {
        if (controller == null) return;


        controller.updateStatusBarPadding();
    }

    /**
     * Returns the value cached from the last progress report or loadSavedPosition, not a live
     * query of the player.
     */
    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Set only by the player listener's duration callback, so it is 0 until that fires.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Deletes the same key loadSavedPosition reads; videos without groups are skipped.
     */
    public void clearGroupProgress() {
        if (currentVideo == null) return;


        if (!currentVideo.getGroups().isEmpty()) {
            ProgressCache.getInstance()
                    .deleteProgress(
                            currentVideo.getId(),
                            ((YQGroupsBean) currentVideo.getGroups().get(0)).getId()
                    );
        }
    }

    /**
     * Stopping the controller is what hides it; the player is unaffected.
     */
    public void hideController() {
        if (controller == null) return;


        controller.stop();
    }

    /**
     * Order matters: currentVideo is set before loadSavedPosition reads it, and the surface is
     * created and attached before initMediaPlayer passes gsVideoView to RoomState. A browse log
     * entry is saved on each call.
     */
    public void setVideoInfo(YQVideoGroupBean videoGroupBean) {
        if (videoGroupBean == null) return;

        currentVideo = videoGroupBean;
        loadSavedPosition();
        BrowseLogCache.getInstance().saveBrowseLog(videoGroupBean);

        requestAudioFocus();
        initVideoView();
        attachVideoView();
        initMediaPlayer();
    }

    private void onStartHook() {

    }

    private void onStopHook() {

    }

    /**
     * Sent at the end of playVideo with the new video's id, whether the switch was manual, and
     * whether the controller shows its mute button.
     */
    public interface PlayNextVideoOrRecycleListener {
        void onPlayNextOrRecycle(
                int videoId,
                boolean isPlayNext,
                boolean isMute
        );
    }

    /**
     * Host callbacks; onPlayingChanged passes paused=true from pause and false when playback
     * resumes or starts.
     */
    public interface OnLightVideoCompleteListener {
        void onVideoComplete();

        void onVideoError();

        void onVideoChanged(YQVideoGroupBean video);

        void onProgressUpdate();

        void onPlayingChanged(int screenMode, boolean paused);

        void onFullScreenChanged(boolean isFullScreen);

        void onStartPlayback(boolean b);

        /**
         * Receives the raw size from the player before any surface resizing is done.
         */
        void onVideoSizeChanged(int width, int height);
    }
}
