/*
 * Runs on the UI thread after one image uploads. It points that entry's paths at the uploaded
 * name, then finishes the batch or schedules the next upload, so images go up one at a time in
 * list order.
 */
package com.zalravia.lessonlist.homework;

import android.os.Handler;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;

public class PhotoUploadTask implements Runnable {
    public final PhotoSelectCallback callback;
    public final int index;
    public final JSONArray photoName;
    public final LocalMedia localMedia;

    public PhotoUploadTask(final PhotoSelectCallback callback, final int index, final JSONArray photoName,
                    final LocalMedia localMedia) {
        this.callback = callback;
        this.index = index;
        this.photoName = photoName;
        this.localMedia = localMedia;
    }

    @Override
    public void run() {
        try {
            Log.d("lsjdflksdjdfklsjl", index + "," + photoName.get(0).toString());
            Log.d("lsjdflksdjdfklsjl", index + "," + localMedia.getCompressPath());

            ((LocalMedia) callback.selectList.get(index)).setAndroidQToPath(photoName.get(0).toString());
            ((LocalMedia) callback.selectList.get(index)).setCompressPath(photoName.get(0).toString());
            ((LocalMedia) callback.selectList.get(index)).setPath(photoName.get(0).toString());

            // Example: with three images, index 2 is last, so the current pager page gets the
            // updated list and loading is hidden; index 0 instead posts NextPhotoTask to run 1000
            // ms later for index 1.
            if (index + 1 >= callback.selectList.size()) {
                YQHomeworkExamExerciseTestActivity.getPagerAdapter(callback.activity)
                        .updateImages(YQHomeworkExamExerciseTestActivity.getPager(callback.activity).getCurrentItem(), callback.selectList);
                callback.activity.hideLoading();
            } else {
                // upload the next image after a delay
                new Handler().postDelayed(
                        new NextPhotoTask(this),
                        1000
                );
            }
        } catch (Exception e) {
            // Any exception, such as an empty photoName array, is only printed, and no further
            // upload is scheduled.
            e.printStackTrace();
        }
    }
}
