/*
 * Receives OssUploader2 results for one photo and posts them to the activity's UI thread. Failure
 * runs FinishUploadRunnable; success runs PhotoResultRunnable with the returned names, photo and
 * index. selectList is the one list shared along the whole chain.
 */
package com.zalravia.map.exam;

import com.luck.picture.lib.entity.LocalMedia;

import app.util.OssUploader2;

import java.util.List;

import org.json.JSONArray;

public class PhotoUploadCallback implements OssUploader2.UploadCallback {
    public final YQExamExerciseTestActivity activity;
    public final List selectList;

    public PhotoUploadCallback(final YQExamExerciseTestActivity activity, final List selectList) {
        this.activity = activity;
        this.selectList = selectList;
    }

    @Override
    public void onFailure2() {
        activity.runOnUiThread(new FinishUploadRunnable(this));
    }

    @Override
    public void onSuccess2(final JSONArray photoName, final LocalMedia localMedia, final int index) {
        activity.runOnUiThread(new PhotoResultRunnable(this, index, photoName, localMedia));
    }
}
