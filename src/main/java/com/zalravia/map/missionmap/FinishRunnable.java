/*
 * Runs on the UI thread after an upload failure and only hides the activity's loading indicator.
 */
package com.zalravia.map.missionmap;

public class FinishRunnable implements Runnable {
    public final PhotoUploadCallback callback;

    public FinishRunnable(final PhotoUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideLoading();
    }
}
