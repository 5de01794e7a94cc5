/*
 * Plays a video from a URI on a SurfaceView through a MediaPlayer and exposes the control
 * interface used by the media controller. currentState records what the player is actually in, and
 * targetState records what the caller last asked for. setVideoPath and setVideoURI store the URI
 * and call openVideo, which needs both a URI and a surface holder, replaces any old player and
 * starts asynchronous preparation in PREPARING. start, pause and seekTo act on the player only in
 * a playback state (a player exists and is not idle, preparing or in error); otherwise they only
 * record the request. onMeasure scales the measured video size so it covers the screen.
 */
package com.zalravia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.util.AppStateUtils;
import com.zalravia.util.ScreenUtil;
import com.zalravia.media.YQMediaController;

import java.io.IOException;
import java.util.Map;

public class YQSurfaceView extends SurfaceView implements YQMediaController.MediaPlayerControl {
    @SuppressLint("NewApi")        String                 tag = "VideoView";
    // playback states
    private static final int              STATE_ERROR              = -1;
    private static final int              STATE_IDLE               = 0;
    private static final int              STATE_PREPARING          = 1;
    private static final int              STATE_PLAYING            = 3;
    private static final int              STATE_PAUSED             = 4;
    /**
     * Holds one of the STATE_ constants; STATE_PLAYING and STATE_PAUSED are set only by start and
     * pause.
     */
    int currentState         = STATE_IDLE;
    int targetState          = STATE_IDLE;
    // settable by the client
    private        Uri            videoUri;
    private        Map<String, String>    headers;
    // all the stuff we need for playing and showing a video
    SurfaceHolder           surfaceHolder = null;
    MediaPlayer   mediaPlayer   = null;
    private        int              audioSessionId;
    int surfaceWidth;
    int surfaceHeight;
    int videoHeight;
    MediaPlayer.OnErrorListener       errorListener;
    private MediaPlayer.OnInfoListener        infoListener;
    int seekWhenPrepared;  // recording the seek position while preparing
    boolean      canPause;
    boolean canSeekBack;
    boolean      canSeekForward;
    ViewGroup parentViewGroup;
    YQSurfaceView        parentView;
    YQMediaController       mediaController;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener    preparedListener;
    int videoWidth;

    public YQSurfaceView(Context context) {
        super(context);
        initVideoView();
    }

    public YQSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    /**
     * These listener objects receive this view, so callbacks from the player can read and update
     * its package-visible fields.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new SurfaceVideoSizeChangedListener(this);

    private MediaPlayer.OnPreparedListener    internalPreparedListener    = new SurfacePreparedListener(this);
    private MediaPlayer.OnCompletionListener  internalCompletionListener  = new SurfaceCompletionListener(this);
    private MediaPlayer.OnErrorListener       internalErrorListener       = new SurfaceErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new SurfaceBufferingUpdateListener(this);
    /**
     * Reset to 0 whenever openVideo builds a new player.
     */
    int bufferPercentage;

    public int getAudioSessionId() {
        // 0 means not fetched yet: a throwaway player is created only to read a session id,
        // released, and the id is cached for later calls.
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }

        return audioSessionId;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        // -1 stands for an unknown duration when there is no prepared player.
        return -1;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are never consumed here, so they pass on to the views underneath or the parent.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(YQSurfaceView.class.getName());
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(YQSurfaceView.class.getName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The video size acts only as the minimum here; for AT_MOST or EXACTLY specs the spec size
        // is used.
        int lWidth = YQSurfaceView.getDefaultSize(videoWidth, widthMeasureSpec);
        int lHeight = YQSurfaceView.getDefaultSize(videoHeight, heightMeasureSpec);

        int widthScreen = ScreenUtil.getInstance().getScreenWidth();
        // The status bar height is added so the covered area includes it.
        int heightScreen = ScreenUtil.getInstance().getScreenHeight() + ScreenUtil.getInstance().getStatusBarHeight();

        // A size of 0 gives no ratio to scale by, so it is kept as measured.
        if (lWidth == 0 || lHeight == 0) {
            setMeasuredDimension(lWidth, lHeight);
            return;
        }
        double widthDiff = widthScreen / (double) lWidth;
        double heightDiff = heightScreen / (double) lHeight;

        // Scales by the larger of the two ratios so the view covers the screen and overflows on
        // one axis. With 540 × 960 measured and a 1080 × 2000 screen, the ratios are 2.0 and about
        // 2.083, giving about 1125 × 2000.
        if(heightDiff >= widthDiff) {
            setMeasuredDimension((int) (lWidth * heightDiff), heightScreen);
        } else {
            setMeasuredDimension(widthScreen, (int) (lHeight * widthDiff));
        }

        if (surfaceHolder != null) {
            // The buffer keeps the unscaled size, and the surface stretches it to the enlarged
            // view.
            surfaceHolder.setFixedSize(lWidth, lHeight);
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // The request is recorded even when nothing is playing yet.
        targetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // Cleared after an immediate seek so a pending position is not applied again later.
            seekWhenPrepared = 0;
        } else {
            // Kept until the player is in a playback state; a new source clears it.
            seekWhenPrepared = msec;
        }
    }

    public void setMediaController(YQMediaController controller) {
        mediaController = controller;
        updateMediaController();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setParentView(ViewGroup parentViewGroup,
                              YQSurfaceView parentView) {
        this.parentViewGroup = parentViewGroup;
        this.parentView = parentView;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoSource(uri, null);
    }

    @Override
    public void start() {
        // Before preparation completes, only targetState changes and the controller stays hidden.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            if (mediaController != null) {
                mediaController.show();
            }
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    private void initVideoView() {
        videoWidth  = 0;
        videoHeight = 0;
        // The callback field is already set here because Java runs all field initialisers before
        // the constructor body, including the one declared later in the class.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState  = STATE_IDLE;
    }

    private boolean isInPlaybackState() {
        return (mediaPlayer != null
                && currentState != STATE_ERROR
                && currentState != STATE_IDLE
                && currentState != STATE_PREPARING);
    }

    @TargetApi(14)
    final void openVideo() {
        // Returns silently if either is missing, so the source must be opened again (for example
        // through reloadVideo) once both exist.
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(
                Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // false keeps targetState, so a start requested before reopening still stands.
        releasePlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            bufferPercentage = 0;
            try {
                // headers is null when the source came from setVideoURI. If the header variant
                // throws anything, the plain call is tried, and an IOException from it reaches the
                // outer catch.
                mediaPlayer.setDataSource(getContext(), videoUri, headers);
            } catch (Exception e) {
                // retry without headers
                mediaPlayer.setDataSource(getContext(), videoUri);
            }
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            // Runs while PREPARING, so the controller is attached but disabled.
            updateMediaController();
        } catch (IOException | IllegalArgumentException ex) {
            Log.w(tag, "Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState  = STATE_ERROR;
            // The error path goes through the same listener the player uses, with a generic code
            // and extra 0.
            internalErrorListener.onError(mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        }
   }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolderCallback(this);

    private void updateMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            boolean enabled = isInPlaybackState();
            // The controller is enabled only once the player is in a playback state.
            mediaController.setEnabled(enabled);
        }
    }

    public void reloadVideo() {
        // Rebuilds the player for the current URI without clearing seekWhenPrepared.
        openVideo();
    }

    public void playIfPrepared() {
        if (isInPlaybackState()) {
            // Unlike start, this leaves both states unchanged and does not show the controller.
            mediaPlayer.start();
        }
    }

    private void setVideoSource(Uri uri, Map<String, String> headers) {
        this.videoUri  = uri;
        this.headers   = headers;
        seekWhenPrepared = 0;
        openVideo();
        // The layout pass is requested because onMeasure depends on the video and screen sizes.
        requestLayout();
        invalidate();
    }

    private void releasePlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            // Reset comes before release, and currentState always returns to idle; targetState is
            // cleared only on request.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState  = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void pauseIfPlaying() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                // Unlike pause, this records no state change.
                mediaPlayer.pause();
            }
        }
    }

    public void resizeToWidth(int width) {
        int screenWidth = AppStateUtils.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
        float fWidth = width;
        // Takes the smaller of width/640 and screenWidth/480 so a 480 × 640 portrait box fits both
        // limits. Width 320 on a 1080-pixel screen gives 0.5, then height 320 and width 240.
        float scale    = (fWidth / 640) < (screenWidth / 480f) ? (fWidth / 640) : (screenWidth / 480f);
        ViewGroup.LayoutParams param =
                parentView.getLayoutParams();
        param.height = (int) (640 * scale);
        param.width  = (int) (480 * scale);

        // The new parameters are applied through a task posted to the parent's message queue.
        parentView.post(new LayoutParamsUpdater(this, param));
    }

    public YQSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }
}
