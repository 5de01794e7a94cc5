/*
 * Runs on the UI thread after a failed upload and hides the activity's loading indicator, which
 * ends the upload chain.
 */
package com.zalravia.map.paymission.paymissiontest;

public class FinishUploadTask implements Runnable {

    public final PhotoUploadCallback uploadCallback;

    public FinishUploadTask(final PhotoUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        uploadCallback.activity.hideLoading();
    }
}
