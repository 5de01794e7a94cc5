/*
 * Continues the photo upload chain by uploading the photo after the one PhotoResultRunnable just
 * handled, taken from the same shared list. That runnable schedules this one only when such a
 * photo exists.
 */
package com.zalravia.map.exam;

import com.luck.picture.lib.entity.LocalMedia;

public class NextPhotoRunnable implements Runnable {
    public final PhotoResultRunnable resultRunnable;

    public NextPhotoRunnable(final PhotoResultRunnable photoResultRunnable) {
        this.resultRunnable = photoResultRunnable;
    }

    @Override
    public void run() {
        PhotoResultRunnable result = resultRunnable;
        int n = result.index + 1;
        PhotoUploadCallback callback = result.uploadCallback;
        callback.activity.uploadPhoto(n, (LocalMedia) callback.selectList.get(n), this.resultRunnable.uploadCallback.selectList);
    }
}
