/*
 * Receives results from OssUploader2 and moves them onto the activity's UI thread. Each success
 * becomes a PhotoUploadTask for that index, and each failure a CompleteTask that hides loading.
 * The activity and selection list are shared by every task in the chain.
 */
package com.zalravia.lessonlist.homework;

import com.luck.picture.lib.entity.LocalMedia;

import app.util.OssUploader2;

import java.util.List;

import org.json.JSONArray;

public class PhotoSelectCallback implements OssUploader2.UploadCallback {
    public final YQHomeworkExamExerciseTestActivity activity;
    public final List selectList;

    public PhotoSelectCallback(final YQHomeworkExamExerciseTestActivity activity, final List selectList) {
        this.activity = activity;
        this.selectList = selectList;
    }

    @Override
    public void onSuccess2(final JSONArray photoName, final LocalMedia localMedia, final int index) {
        activity.runOnUiThread(new PhotoUploadTask(this, index, photoName,
                localMedia));
    }

    @Override
    public void onFailure2() {
        activity.runOnUiThread(new CompleteTask(this));
    }
}
