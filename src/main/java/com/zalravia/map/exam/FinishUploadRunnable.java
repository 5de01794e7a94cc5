/*
 * Hides the exam activity's loading indicator, which ends the photo upload chain after
 * OssUploader2 reports a failure.
 */
package com.zalravia.map.exam;

public class FinishUploadRunnable implements Runnable {
    public final PhotoUploadCallback uploadCallback;

    public FinishUploadRunnable(final PhotoUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        uploadCallback.activity.hideLoading();
    }
}
