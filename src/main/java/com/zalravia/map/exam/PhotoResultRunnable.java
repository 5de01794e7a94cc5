/*
 * Applies one finished photo upload on the UI thread. The first entry of the returned name array
 * becomes the path, compressed path and Android Q path of the list entry at index. If photos
 * remain, it schedules the next upload one second later; after the last one, it passes the list to
 * the current pager page and hides loading. Exceptions are printed and end the chain there.
 */
package com.zalravia.map.exam;

import android.os.Handler;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;

public class PhotoResultRunnable implements Runnable {
    public final PhotoUploadCallback uploadCallback;
    public final int index;
    public final JSONArray photoName;
    public final LocalMedia localMedia;

    public PhotoResultRunnable(final PhotoUploadCallback uploadCallback, final int index, final JSONArray photoName, final LocalMedia localMedia) {
        this.uploadCallback = uploadCallback;
        this.index = index;
        this.photoName = photoName;
        this.localMedia = localMedia;
    }

    @Override
    public void run() {
        try {
            Log.d("lsjdflksdjdfklsjl", this.index + "," + this.photoName.get(0).toString());
            Log.d("lsjdflksdjdfklsjl", this.index + "," + this.localMedia.getCompressPath());
            ((LocalMedia) this.uploadCallback.selectList.get(this.index)).setAndroidQToPath(this.photoName.get(0).toString());
            ((LocalMedia) this.uploadCallback.selectList.get(this.index)).setCompressPath(this.photoName.get(0).toString());
            ((LocalMedia) this.uploadCallback.selectList.get(this.index)).setPath(this.photoName.get(0).toString());

            // Example: with 3 photos, index 1 schedules index 2, and index 2 finishes the chain.
            if ((this.index + 1) < this.uploadCallback.selectList.size()) {
                // new Handler() binds to the calling thread's looper, which is the UI thread here
                // because this runs through runOnUiThread.
                new Handler().postDelayed(new NextPhotoRunnable(this), 1000);


            } else {
                YQExamExerciseTestActivity.getPagerAdapter(this.uploadCallback.activity).updateSelectedPhotos(YQExamExerciseTestActivity.getViewPager(this.uploadCallback.activity).getCurrentItem(), this.uploadCallback.selectList);
                this.uploadCallback.activity.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
