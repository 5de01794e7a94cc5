/*
 * Bridges the uploader's callbacks to the UI thread. Each success posts a PhotoApplyRunnable
 * carrying the uploaded names, the media and its index, and a failure posts a FinishRunnable that
 * hides loading. The activity and selection list reach those runnables through its public fields.
 */
package com.zalravia.map.missionmap;

import com.luck.picture.lib.entity.LocalMedia;

import app.util.OssUploader2.UploadCallback;

import java.util.List;

import org.json.JSONArray;

public class PhotoUploadCallback implements UploadCallback {
    public final YQRandomExerciseTestActivity activity;
    public final List selectList;

    public PhotoUploadCallback(final YQRandomExerciseTestActivity activity, final List selectList) {
        this.activity = activity;
        this.selectList = selectList;
    }

    @Override
    public void onFailure2() {
        activity.runOnUiThread(new FinishRunnable(this));
    }

    @Override
    public void onSuccess2(final JSONArray photoName, final LocalMedia localMedia, final int i) {
        activity.runOnUiThread(new PhotoApplyRunnable(this, i, photoName, localMedia));
    }
}
