/*
 * Wraps a MediaPlayerControl supplied from outside in a focusable FrameLayout. togglePlayback,
 * seekTo2 and refreshProgress call into the player, and PauseResumeListener and PositionListener
 * receive the matching events. show, refreshProgress and hide post or remove message code 2 on a
 * handler built around this view. setMediaPlayer must run before any player call, and
 * refreshProgress also needs a PositionListener, because neither reference is checked for null.
 */
package com.zalravia.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

public class YQMediaController extends FrameLayout {
    MediaPlayerControl mediaPlayer;
    private Context context;
    /**
     * Built with this view as its argument; message code 2 is the only message this class sends or
     * removes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MediaControllerHandler(this);
    PauseResumeListener pauseResumeListener;
    PositionListener positionListener;
    SeekBarListener seekBarListener;

    public interface PauseResumeListener {
        void onPause();

        void onStart();
    }

    public interface PositionListener {
        void onPositionChanged(long position);

        void onRangeChanged(int start, int end);
    }

    public interface SeekBarListener {
        void onSeekBarChanged(int progress, int secondaryProgress, int max, boolean fromUser);
    }

    /**
     * Within this class only pause, start, seekTo and getCurrentPosition are called on the player.
     */
    public interface MediaPlayerControl {
        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        void pause();

        void seekTo(int position);

        void start();
    }

    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(YQMediaController.class.getName());
    }

    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(YQMediaController.class.getName());
    }

    public YQMediaController(Context context) {
        super(context);
        this.context = context;
        initFocus();
    }

    /**
     * Runs from the constructor: the view can take focus even in touch mode, lets its children try
     * for focus first, and asks for focus right away.
     */
    private void initFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    private void resetState() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        resetState();
        super.setEnabled(enabled);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.mediaPlayer = player;
    }

    public void setOnPauseResumeListener(PauseResumeListener pauseResumeListener) {
        this.pauseResumeListener = pauseResumeListener;
    }

    public void setOnPositionChangedListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setSeekBarChangedListener(SeekBarListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    /**
     * playStatus true means the player counts as playing and is paused; false starts it. The
     * listener hears onPause or onStart after the player call. With no PauseResumeListener
     * registered, the player is not touched at all.
     */
    public void togglePlayback(boolean playStatus) {
        if (this.pauseResumeListener != null) {
            if (playStatus) {
                this.mediaPlayer.pause();
                this.pauseResumeListener.onPause();
                return;
            }
            this.mediaPlayer.start();
            this.pauseResumeListener.onStart();
        }
    }

    public void scheduleUpdate(int timeout) {
        this.handler.sendEmptyMessage(2);
    }

    public void show() {
        scheduleUpdate(3000);
    }

    public void refreshProgress() {
        scheduleUpdate(3000);
        this.positionListener.onPositionChanged((long) this.mediaPlayer.getCurrentPosition());
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Sends message 2 and then removes every queued message 2, so the one just sent is dropped
     * unless the handler has already taken it.
     */
    public void hide() {
        scheduleUpdate(3600000);
        this.handler.removeMessages(2);
    }

    public void seekTo2(int progress) {
        this.mediaPlayer.seekTo(progress);
    }
}
