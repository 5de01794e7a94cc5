/*
 * Posted to the UI thread when an upload fails; it only hides the activity's loading indicator.
 */
package com.zalravia.lessonlist.homework;

public class CompleteTask implements Runnable {
    public final PhotoSelectCallback callback;

    public CompleteTask(final PhotoSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideLoading();
    }
}
