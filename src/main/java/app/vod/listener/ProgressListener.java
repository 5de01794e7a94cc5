/*
 * onProgressUpdate pushes display text and a position, while getProgress takes and returns
 * nothing.
 */
package app.vod.listener;

public interface ProgressListener {
    void onProgressUpdate(String currentTimeText, int currentProgress);

    void getProgress();
}
