/*
 * Drives a controller's progress display on the main thread. Each progress message reads the
 * position and duration from the controller's player and passes them to its listeners. While the
 * player is still playing, the message queues itself again.
 */
package com.zalravia.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler of YQMediaController. Message 2 reports the player's position to the PositionListener and
 * SeekBarListener, and repeats once a second while the player plays.
 */
class MediaControllerHandler extends Handler {
    private static final int SHOW_PROGRESS = 2;
    /**
     * Weak, so a pending delayed message does not keep a closed controller alive; once the
     * controller is collected, messages are ignored.
     */
    private final WeakReference<YQMediaController> controller;

    MediaControllerHandler(YQMediaController controller) {
        super(Looper.getMainLooper());
        this.controller = new WeakReference<>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        YQMediaController c = controller.get();
        if (c == null || msg.what != SHOW_PROGRESS || c.mediaPlayer == null) {
            return;
        }
        int position = c.mediaPlayer.getCurrentPosition();
        int duration = c.mediaPlayer.getDuration();
        if (c.positionListener != null) {
            c.positionListener.onPositionChanged(position);
        }
        if (c.seekBarListener != null) {
            // The buffered position is the duration scaled by the buffer percentage, e.g. 200000
            // ms at 40 gives 80000 ms.
            c.seekBarListener.onSeekBarChanged(position, duration * c.mediaPlayer.getBufferPercentage() / 100, duration, false);
        }
        // Clearing first keeps at most one tick queued, even when progress was also requested from
        // elsewhere.
        removeMessages(SHOW_PROGRESS);
        if (c.mediaPlayer.isPlaying()) {
            sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    }
}
