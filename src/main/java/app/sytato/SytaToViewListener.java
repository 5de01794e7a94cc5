package app.sytato;

import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

/**
 * What the practice player view (YQPracticeLevelPlayerView) and its controller report to the page
 * that hosts them: connection, start, progress, play state, video changes and the end of playback.
 */
public interface SytaToViewListener {
    void onConnected();

    void onDisconnected();

    void onClose();

    void onVideoStart();

    /** screenMode is the view's SCREEN_* mode at the time; fromUser tells a user seek. */
    void onProgress(int screenMode, boolean fromUser);

    void onPlayingChanged(boolean playing);

    /** Called before a replay, with the video group that is played again. */
    void onVideoGroupChanged(YQVideoGroupBean videoGroupBean);

    void onPlayComplete();
}
