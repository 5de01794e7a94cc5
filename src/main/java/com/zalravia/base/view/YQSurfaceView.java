/*
 * Plays a video from a URI on this view's surface through an Android MediaPlayer and exposes play,
 * pause, seek and position queries to YQMediaController. Two fields drive it: currentState records
 * what the player has actually reached, and targetState records what callers asked for, so a start
 * or seek made before the surface exists or before preparation ends is applied later. openVideo
 * runs from setVideoURI and from surfaceCreated and needs both a URI and a live SurfaceHolder. The
 * prepared and surface-changed callbacks then start playback if targetState is STATE_PLAYING.
 * surfaceDestroyed releases the player and resets both states. setContainers must be called before
 * the surface is created, because surfaceCreated sizes the view from the parent container.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalravia.extensible.homeworkvideo.YQMediaController;

import app.util.AppStateUtils;
import app.util.DeviceInfo;

import java.io.IOException;
import java.util.Map;

/**
 * SurfaceView 集成 MediaPlayerControl 实现
 * 但是要注意：SurfaceView 不能处理点击事件
 */
public class YQSurfaceView extends SurfaceView implements
        YQMediaController.MediaPlayerControl {
    /**
     * Log tag, used only by the internal error listener.
     */
    @SuppressLint("NewApi")
    private String tag = "VideoView";
    // settable by the client
    private Uri videoUri;
    /**
     * Optional request headers for setDataSource; setVideoURI always passes null here, and
     * openVideo retries without them if the call with headers throws.
     */
    private Map<String, String> headers;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * Only STATE_ERROR, STATE_IDLE and STATE_PREPARING block player calls; see isInPlaybackState.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    // currentState is a YQSurfaceView object's current state.
    // targetState is the state that a method caller intends to reach.
    // For instance, regardless the YQSurfaceView object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    private int currentState = STATE_IDLE;
    /**
     * Besides start and pause, the completion and error listeners also overwrite this, so later
     * callbacks do not restart playback.
     */
    private int targetState = STATE_IDLE;

    // All the stuff we need for playing and showing a video
    private SurfaceHolder surfaceHolder = null;
    /**
     * Non-null only between openVideo and release; each use is guarded by a null check or by
     * isInPlaybackState.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Cached by getAudioSessionId; zero means it has not been fetched yet.
     */
    private int audioSessionId;
    /**
     * Filled from DeviceInfo screen metrics (short side, and screen height plus action bar height)
     * in the prepared and size-changed listeners, not from the stream's reported size; zero until
     * then.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Set in surfaceChanged by the same DeviceInfo formula as videoWidth and videoHeight, so the
     * equality check in onPrepared holds once a surface change has been seen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Milliseconds to seek to once a playback state is reached; zero means no pending seek.
     */
    private int seekWhenPrepared; // recording the seek position while
    // preparing

    private YQMediaController mediaController;
    /**
     * Client listeners; the internal listeners update state first and then forward to these, while
     * infoListener is installed on the player directly.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Last percentage from the buffering callback, reset to 0 for each new player.
     */
    private int bufferPercentage;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;

    /**
     * surfaceCreated reads this container's measured height.
     */
    private ViewGroup parentContainer;
    /**
     * View whose layout params adjustLayoutSize rewrites; it may be this instance or another one.
     */
    private YQSurfaceView videoView;
    /**
     * Set to true in the prepared listener and never set back, so they read false only before the
     * first preparation.
     */
    private boolean pausable;
    private boolean seekBackwardable;
    private boolean seekForwardable;

    /**
     * Each constructor ends in initVideoView, which registers the surface callback that opens the
     * video.
     */
    public YQSurfaceView(Context context) {
        super(context);
        initVideoView();
    }

    public YQSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public YQSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }

    // 这个函数自动将手势处理权扔给其他的view或者group处理了。。
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    // 鼠标轨迹球
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return  false;
    }

    // ！！！！ 在这里改视频大小
    public void adjustLayoutSize(final int h) {
        // Fits a box 480 wide and 640 tall into the given height and the screen width by scaling
        // with the smaller ratio. Example: h=1280 on a 1080-pixel-wide screen gives ratios 2.0 and
        // 2.25; 2.0 is chosen, so the view becomes 960 by 1280.
        DisplayMetrics metrics = AppStateUtils.getInstance().getCurrentActivity().getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        float ratio = (float) h / 640;
        float ratio2 = (float) w / 480;
        float ratioTimes;
        // 根据height和width谁比较大来确定是宽度全覆盖还是高度全覆盖
        if (ratio < ratio2) {
            ratioTimes = ratio;
        } else {
            ratioTimes = ratio2;
        }
        final ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.height = (int) (640 * ratioTimes);
        params.width = (int) (480 * ratioTimes);
        // post queues setLayoutParams on the view's message queue instead of applying it inside
        // the current call.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                videoView.setLayoutParams(params);
            }
        });
    }

    private void attachMediaController() {
        // Links only when both a player and a controller exist, which is why both
        // setMediaController and openVideo call it; the controller is enabled only once the player
        // is past preparing.
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // This callback is what delivers the holder; until surfaceCreated runs, openVideo returns
        // early.
        getHolder().addCallback(surfaceCallback);
        // SURFACE_TYPE_PUSH_BUFFERS is a deprecated setting that newer platform versions ignore.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    // 能够开始播放了
    private boolean isInPlaybackState() {
        // True when prepared, playing, paused or completed, the states in which start, seekTo,
        // getDuration and getCurrentPosition are called on the player.
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    // 视频预备完毕
    private MediaPlayer.OnPreparedListener preparedListenerInternal = new MediaPlayer.OnPreparedListener() {
        // Runs when prepareAsync finishes. It marks the player PREPARED, forwards to the client
        // and applies any pending seek. It starts playback here only if targetState is PLAYING and
        // either the size is unknown or the surface already has the fixed size, because in those
        // cases no surfaceChanged callback will follow.
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;

            // Get the capabilities of the player for this stream
            pausable = seekBackwardable = seekForwardable = true;

            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }

            // Uses the same formula as screenWidth and screenHeight in surfaceChanged, so the
            // equality test below is true once surfaceChanged has run.
            videoWidth = DeviceInfo.getInstance().getScreenShortSidePixels();
            videoHeight = DeviceInfo.getInstance().getScreenHeightPixels()
                    + DeviceInfo.getInstance().getActionBarHeight();

            // Copied first because seekTo, now in a playback state, resets seekWhenPrepared to 0;
            // the local copy still feeds the paused-controls check below.
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                // If this differs from the current surface size, a surfaceChanged callback follows
                // and starts playback there instead.
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (screenWidth == videoWidth && screenHeight == videoHeight) {
                    // We didn't actually change the size (it was already at the
                    // size
                    // we need), so we won't get a "surface changed" callback,
                    // so
                    // start the video here instead of in the callback.
                    if (targetState == STATE_PLAYING) {
                        start();
                        if (mediaController != null) {
                            mediaController.showWithUpdate();
                        }
                    } else if (!isPlaying()
                            && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                        if (mediaController != null) {
                            // Show the media controls when we're paused into a
                            // video and make 'em stick.
                            mediaController.showFor(0);
                        }
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        }
    };



    /**
     * 视频播放完毕 影响 targetState和currentState
     */
    private MediaPlayer.OnCompletionListener completionListenerInternal = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // With targetState no longer PLAYING, surfaceChanged will not restart the finished
            // video.
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    /**
     * 创建MediaPlayer
     * 设置videoUri资源 音频播放模式
     * videoUri为空 直接return
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void openVideo() {
        // Called from both setVideoURI and surfaceCreated, so the player is built by whichever of
        // the two comes second.
        if (videoUri == null || surfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously

        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so focus changes are never reported back to
        // this view.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        release(false);
        try {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnPreparedListener(preparedListenerInternal);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListenerInternal);
            mediaPlayer.setOnErrorListener(errorListenerInternal);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            // Reset so the new player does not report the previous stream's buffering.
            bufferPercentage = 0;
            try {
                mediaPlayer.setDataSource(getContext(), videoUri, headers);
            } catch (Exception e) {
                // 带headers设置失败时，不带headers重试
                mediaPlayer.setDataSource(getContext(), videoUri);
            }
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; the prepared or error listener reports the outcome
            // later.
            mediaPlayer.prepareAsync();

            // Set after prepareAsync so isInPlaybackState rejects player calls until onPrepared
            // runs.
            currentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException | IllegalArgumentException ex) {
            // Only IOException and IllegalArgumentException are caught here; both states become
            // ERROR and the same handler runs as for a player-reported error.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListenerInternal.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 视频大小
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The reported width and height are not used; the surface is sized from screen metrics
            // as in onPrepared, and requestLayout runs onMeasure again.
            videoWidth = DeviceInfo.getInstance().getScreenShortSidePixels();
            videoHeight = DeviceInfo.getInstance().getScreenHeightPixels() + DeviceInfo.getInstance().getActionBarHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                requestLayout();
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListenerInternal = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Log.d(tag, "Error: " + framework_err + "," + impl_err);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            /* If an error handler has been supplied, use it and finish. */
            if (errorListener != null && errorListener.onError(mediaPlayer, framework_err, impl_err)) {
            }
            // Returning true tells MediaPlayer the error was handled, so it does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // MediaPlayer reports 0 to 100; getBufferPercentage returns this value.
            bufferPercentage = percent;
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Playback starts here only when a player exists, start was requested and the new
            // surface matches the fixed size set in onPrepared; the pending seek is applied first.
            // If the player is still preparing, start only records the target.
            screenWidth = DeviceInfo.getInstance().getScreenShortSidePixels();
            screenHeight = DeviceInfo.getInstance().getScreenHeightPixels()
                    + DeviceInfo.getInstance().getActionBarHeight();

            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // Stored before openVideo, which returns early while surfaceHolder is null.
            surfaceHolder = holder;

            // Height为ViewGroup的height
            adjustLayoutSize(parentContainer.getMeasuredHeight());

            openVideo();

        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // after we return from this we can't use the surface any more
            surfaceHolder = null;

            // Passing true also clears targetState, so when a new surface arrives the video
            // reopens without starting on its own.
            release(true);
        }
    };

    /*
     * release the media player in any state
     */
    private void release(boolean cleartargetstate) {
        // Without a player, this does nothing, so a second call has no effect; reset comes before
        // release.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see this class name instead of SurfaceView's.
        event.setClassName(YQSurfaceView.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(YQSurfaceView.class.getName());
    }

    // 设置视频大小的时候使用了ActionBar的高度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the parent's spec size for EXACTLY and AT_MOST, and videoWidth or
        // videoHeight only for UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        int screenWidth = DeviceInfo.getInstance().getScreenShortSidePixels();
        int screenHeight = DeviceInfo.getInstance().getScreenHeightPixels()
                + DeviceInfo.getInstance().getActionBarHeight();

        // A size of 0 gives no ratio to scale by, so it is kept as measured.
        if (width == 0 || height == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // Scales the measured box by the larger of the two screen ratios so it covers the screen
        // in both directions. Example: a 1080 by 1920 screen and a measured 540 by 1200 give
        // ratios 2.0 and 1.6; 2.0 is chosen, giving 1080 by 2400.
        double vWidthRatio = screenWidth / (double) width;
        double vHeightRatio = screenHeight / (double) height;
        if (vHeightRatio >= vWidthRatio) {
            setMeasuredDimension((int) (vHeightRatio * width), screenHeight);
        } else {
            setMeasuredDimension(screenWidth, (int) (vWidthRatio * height));
        }
        if (surfaceHolder != null) {
            // The surface buffer keeps the unscaled measured size; only the view bounds are
            // enlarged.
            surfaceHolder.setFixedSize(width, height);
        }
    }

    public void setMediaController(YQMediaController controller) {
        // Works before or after the video opens, since openVideo links the controller again.
        mediaController = controller;
        attachMediaController();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * 将正在加载和播放的状态全部重置
     */
    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }

    private void setVideoUriWithHeaders(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        // Clearing this drops any seek queued for the previous video.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void pauseIfPlaying(){
        // Unlike pause, both state fields stay unchanged, so onPrepared and surfaceChanged still
        // follow the earlier target.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            if (mediaController != null) {
                mediaController.showWithUpdate();
            }
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so onPrepared or surfaceChanged starts
        // playback later.
        targetState = STATE_PLAYING;
    }

    public void playIfReady(){
        // Starts the player without updating currentState, targetState or the controller, unlike
        // start.
        if (isInPlaybackState()) {
            mediaPlayer.start();
        }
    }

    public void reloadVideo(){
        // Builds a fresh player for the current URI, keeping seekWhenPrepared and targetState,
        // unlike setVideoURI.
        openVideo();
    }


    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // Set even if nothing is playing, which keeps onPrepared and surfaceChanged from starting
        // playback on their own.
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }

        // -1 before preparation, after release or after an error.
        return -1;
    }

    @Override
    public void seekTo(int msec) {
        // Outside a playback state the position is stored and applied from onPrepared or
        // surfaceChanged; a direct seek clears any stored one.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void setSeekWhenPrepared(int currentTime){
        // Stores the position without the playback-state check that seekTo makes; then, as in
        // onPrepared, pins the controller with showFor(0) when nothing plays and a position is
        // pending or reached.
        seekWhenPrepared = currentTime;
        if (!isPlaying()
                && (seekWhenPrepared != 0 || getCurrentPosition() > 0)) {
            if (mediaController != null) {
                mediaController.showFor(0);
            }
        }
    }

    public void setContainers(ViewGroup parentView, YQSurfaceView videoView){
        // Must run before the surface is created: surfaceCreated reads parentContainer, and
        // adjustLayoutSize reads videoView.
        parentContainer = parentView;
        this.videoView = videoView;
    }



    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        // 0 before preparation or after an error.
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // Returns the stored percentage whenever a player exists, even while it is still
        // preparing.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return pausable;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackwardable;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardable;
    }

    @Override
    public int getAudioSessionId() {
        // On the first call, a temporary MediaPlayer is created only to obtain a session id and is
        // then released; the id is cached, and this view never assigns it to mediaPlayer.
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }
        return audioSessionId;
    }
}
