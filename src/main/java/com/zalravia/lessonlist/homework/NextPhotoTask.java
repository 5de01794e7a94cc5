/*
 * Continues the upload chain by handing index + 1, its LocalMedia and the whole list to the
 * activity; it is only posted when that index exists.
 */
package com.zalravia.lessonlist.homework;

import com.luck.picture.lib.entity.LocalMedia;

public class NextPhotoTask implements Runnable {
    public final PhotoUploadTask uploadTask;

    public NextPhotoTask(final PhotoUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        int index = uploadTask.index;

        PhotoSelectCallback callback = uploadTask.callback;
        callback.activity.uploadImageAt(index + 1, (LocalMedia) callback.selectList.get(index + 1), callback.selectList);
    }
}
