/*
 * PhotoSaveTask schedules this one second after it saves a photo, and it starts the upload of the
 * next photo in the same selection list.
 */
package com.zalravia.map.paymission.paymissiontest;

import com.luck.picture.lib.entity.LocalMedia;

public class NextPhotoTask implements Runnable {

    public final PhotoSaveTask photoSaveTask;

    public NextPhotoTask(final PhotoSaveTask photoSaveTask) {
        this.photoSaveTask = photoSaveTask;
    }

    @Override
    public void run() {
        final int index = photoSaveTask.index + 1;
        photoSaveTask.uploadCallback.activity
                .uploadImageAt(index, (LocalMedia) photoSaveTask.uploadCallback.selectList.get(index),
                        photoSaveTask.uploadCallback.selectList);
    }
}
