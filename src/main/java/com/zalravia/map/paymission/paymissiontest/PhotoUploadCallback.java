package com.zalravia.map.paymission.paymissiontest;

import com.luck.picture.lib.entity.LocalMedia;

import app.util.OssUploader2;

import java.util.List;

import org.json.JSONArray;

/**
 * Moves upload results onto the activity's UI thread. A success posts a PhotoSaveTask that records
 * the result and moves on, and a failure posts a FinishUploadTask that hides loading. Every task
 * in the chain shares this activity and selection list.
 */
public class PhotoUploadCallback implements OssUploader2.UploadCallback {

    public final YQPayMissionTestActivity activity;
    public final List selectList;

    public PhotoUploadCallback(final YQPayMissionTestActivity activity, final List selectList) {
        this.activity = activity;
        this.selectList = selectList;
    }

    @Override
    public void onSuccess2(final JSONArray photoName, final LocalMedia localMedia, final int index) {
        activity.runOnUiThread(new PhotoSaveTask(this, index, photoName, localMedia));
    }

    @Override
    public void onFailure2() {
        activity.runOnUiThread(new FinishUploadTask(this));
    }
}
