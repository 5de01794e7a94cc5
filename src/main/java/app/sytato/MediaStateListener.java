package app.sytato;

/**
 * What the practice player controller (YQPracticePlayerController) reports to its host.
 */
public interface MediaStateListener {
    /** The finish view changed for a video group: code 3 when it is shown, 6 on replay. */
    void onSizeChanged(int videoGroupId, int code);

    /**
     * The back control of the finish or error view was tapped; wasNormalScreen is false when the
     * tap first left fullscreen.
     */
    void onMuteChanged(boolean wasNormalScreen);
}
