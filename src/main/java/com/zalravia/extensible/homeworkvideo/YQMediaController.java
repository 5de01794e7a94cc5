/*
 * Relays playback state from a MediaPlayerControl to three listeners and toggles play and pause on
 * it. Every show method clears any pending progress message and posts one at once. The handler
 * then pushes buffer, position, duration and playing state to the listeners and, while the player
 * plays, posts the next message. Updates therefore run as a chain that ends when playback stops.
 * The player and the three listeners need to be set through the setters before any show call,
 * since the handler and the show methods call them directly.
 */
package com.zalravia.extensible.homeworkvideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

public class YQMediaController extends FrameLayout {
    private static final int MSG_UPDATE_PROGRESS = 2;

    private MediaPlayerControl mediaPlayer;

    private PauseResumeListener pauseResumeListener;

    private SeekBarChangedListener seekBarListener;

    private PositionChangedListener positionListener;

    private Context context;

    private static final int DEFAULT_TIMEOUT = 3000;

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // A null player skips the report and, by the check below, posts no further
                    // message, which ends the chain.
                    if (mediaPlayer != null) {
                        seekBarListener.onPlaybackUpdate(mediaPlayer.getBufferPercentage() * 10, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), mediaPlayer.isPlaying());
                        // When the player is not playing, each update also reports a pause, so the
                        // listener sees onPause even if playback stopped without doPauseResume.
                        if (!mediaPlayer.isPlaying()) {
                            pauseResumeListener.onPause();
                        }
                        positionListener.onPositionUpdate(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }

                    // Schedules the next update at the start of the next full second while playing
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        msg = obtainMessage(MSG_UPDATE_PROGRESS);
                        // Example: at position 2350 ms the remainder is 350, so the next update
                        // runs 650 ms later, near the 3000 ms mark; at exactly 3000 it waits a
                        // full 1000.
                        sendMessageDelayed(msg, 1000 - (mediaPlayer.getCurrentPosition() % 1000));
                    }
                    break;
            }
        }
    };

    public YQMediaController(Context context) {
        super(context);
        this.context = context;
        initFocus();
    }

    private void initFocus() {
        // Takes focus as soon as it is built; FOCUS_AFTER_DESCENDANTS lets child views take focus
        // before this layout does.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Returning false leaves trackball events unconsumed, so they pass on to other handlers.
        return false;
    }

    /**
     * The flag is the current state: true pauses and false starts, and the pause listener is told
     * after the player call. Without a pause listener nothing happens, not even the player call,
     * and a player must be set whenever that listener is.
     */
    public void doPauseResume(boolean isPlaying) {

        if (pauseResumeListener == null) {
            return;
        }

        if (isPlaying) {
            mediaPlayer.pause();
            pauseResumeListener.onPause();
        } else {
            mediaPlayer.start();
            pauseResumeListener.onStart();
        }
    }

    public void seekTo2(int pos) {
        mediaPlayer.seekTo(pos);
    }

    public void showPermanently() {
        // Shows with an hour-long timeout, then removes update messages again. When called on the
        // handler's thread, this drops the immediate update that showFor posted before it runs, so
        // no chain continues.
        showFor(60 * 60 * 1000);
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Reports the show position, then replaces the update showFor already posted with a fresh
     * immediate one.
     */
    public void showWithUpdate() {
        showFor(DEFAULT_TIMEOUT);
        positionListener.onControllerShow(mediaPlayer.getCurrentPosition());
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    public void showDefault() {
        showFor(DEFAULT_TIMEOUT);
    }

    // The timeout is not used; this only triggers a progress update.
    public void showFor(int timeout) {
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of FrameLayout's.
        event.setClassName(YQMediaController.class.getName());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(YQMediaController.class.getName());
    }

    private void updateEnabledState() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        updateEnabledState();
        super.setEnabled(enabled);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
    }

    public void setOnPauseResumeListener(PauseResumeListener pauseControlListener) {
        this.pauseResumeListener = pauseControlListener;
    }

    public void setOnPositionChangedListener(PositionChangedListener positionChangedListener) {
        this.positionListener = positionChangedListener;
    }

    public void setSeekBarChangedListener(SeekBarChangedListener seekBarChangedListener) {
        this.seekBarListener = seekBarChangedListener;
    }

    public interface PositionChangedListener {

        public void onPositionUpdate(int position, int duration);

        /**
         * Called from showWithUpdate with the position read when the controller is shown, before
         * the handler runs the first update of the new chain.
         */
        public void onControllerShow(long position);
    }

    public interface PauseResumeListener {
        public void onPause();
        public void onStart();
    }

    public interface SeekBarChangedListener {
        /**
         * Receives the buffer percentage multiplied by ten as pos, followed by position, duration
         * and the playing flag.
         */
        public void onPlaybackUpdate(int pos, int position, int duration, boolean isPlaying);
    }

    /**
     * The controller calls only start, pause, seekTo, getCurrentPosition, getDuration, isPlaying
     * and getBufferPercentage; it uses none of the other members.
     */
    public interface MediaPlayerControl {
        void    start();
        void    pause();
        int     getDuration();
        int     getCurrentPosition();
        void    seekTo(int pos);
        boolean isPlaying();
        int     getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        int     getAudioSessionId();
    }
}
