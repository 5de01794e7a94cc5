/*
 * Callbacks for a player's events: track selection, lifecycle steps from start to release,
 * seeking, progress, buffering, volume, title changes and coded errors.
 */
package app.playback.listener;

public interface PlaybackListener
{
    void onTrackSelected(int index);

    void onStart();

    void onPrepared();

    void onSeekCompleted(long position, boolean playing);

    void onProgress(int position);

    void onBufferingChanged(boolean buffering);

    void onCompletion();

    void onPause();

    void onStop();

    void onVolumeChanged(int volume);

    void onRelease();

    void onErrorWithCode(int errorCode, int screenType, String errorMessage);

    void onTitleChanged(String title);
}
