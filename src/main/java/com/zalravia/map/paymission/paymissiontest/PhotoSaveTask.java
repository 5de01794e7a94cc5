/*
 * Handles one finished upload on the UI thread: it points the selected media entry at the uploaded
 * name, then either finishes or schedules the next photo. Photos therefore upload one at a time,
 * and each upload is started by the success of the one before it.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.os.Handler;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;

public class PhotoSaveTask implements Runnable {

    public final PhotoUploadCallback uploadCallback;

    public final LocalMedia localMedia;

    public final int index;

    public final JSONArray photoName;

    public PhotoSaveTask(final PhotoUploadCallback uploadCallback, final int index, final JSONArray photoName, final LocalMedia localMedia) {
        this.uploadCallback = uploadCallback;
        this.index = index;
        this.photoName = photoName;
        this.localMedia = localMedia;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, and the chain then stops without scheduling
        // another photo.
        try {
            Log.d("lsjdflksdjdfklsjl", index + "," + photoName.get(0).toString());
            Log.d("lsjdflksdjdfklsjl", index + "," + localMedia.getCompressPath());
            ((LocalMedia) uploadCallback.selectList.get(index)).setAndroidQToPath(photoName.get(0).toString());

            ((LocalMedia) uploadCallback.selectList.get(index)).setCompressPath(photoName.get(0).toString());
            ((LocalMedia) uploadCallback.selectList.get(index)).setPath(photoName.get(0).toString());
            // With three photos, index 2 is the last, so the edited list goes to the current
            // question's pager page and loading ends.
            if (index + 1 >= uploadCallback.selectList.size()) {
                uploadCallback.activity.pagerAdapter.setSelectedPhotos(uploadCallback.activity.getQuestionPager().getCurrentItem(), uploadCallback.selectList);
                uploadCallback.activity.hideLoading();
            } else {
                new Handler().postDelayed(new NextPhotoTask(this), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
