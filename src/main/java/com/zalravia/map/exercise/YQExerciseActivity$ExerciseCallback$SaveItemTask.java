/*
 * Runs on the UI thread after one selected image finishes uploading. It points that entry's three
 * path fields at the first name returned from the cloud. It then either schedules the next image's
 * upload one second later, or, after the last image, stores the updated list for the page the
 * ViewPager shows and dismisses the progress dialog. Uploads are chained one by one through
 * NextItemTask.
 */
package com.zalravia.map.exercise;

import android.os.Handler;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;

public class YQExerciseActivity$ExerciseCallback$SaveItemTask implements Runnable {
  public final YQExerciseActivity$ExerciseCallback callback;
  public final int position;
  public final JSONArray photoName;
  public final LocalMedia localMedia;

  public YQExerciseActivity$ExerciseCallback$SaveItemTask(YQExerciseActivity$ExerciseCallback callback,
      int position, JSONArray photoName, LocalMedia localMedia) {
    this.callback = callback;
    this.position = position;
    this.photoName = photoName;
    this.localMedia = localMedia;
  }

  @Override
  public void run() {
    // If photoName is empty, get(0) throws JSONException and it is caught below, so neither the
    // next upload nor the final hand-off runs.
    try {
      Log.d("lsjdflksdjdfklsjl",position+","+ photoName.get(0).toString());
      Log.d("lsjdflksdjdfklsjl",position+","+ localMedia.getCompressPath());
      ((LocalMedia) callback.selectList.get(position)).setAndroidQToPath(photoName.get(0).toString());
      ((LocalMedia) callback.selectList.get(position)).setCompressPath(photoName.get(0).toString());
      ((LocalMedia) callback.selectList.get(position)).setPath(photoName.get(0).toString());
      // Upload the next image after a short delay; once all are done, hand the list over.
      if (position + 1 < callback.selectList.size()) {
        // The no-argument Handler binds to the calling thread's looper, which is the UI thread
        // because onSuccess2 posts this task through runOnUiThread.
        Handler handler = new Handler();
        handler.postDelayed(new YQExerciseActivity$ExerciseCallback$SaveItemTask$NextItemTask(this), 1000);
      } else {
        // Example: with three images, position 2 gives 2 + 1 < 3, which is false, so this branch
        // stores the whole list against the current pager page.
        YQExerciseActivity.getExerciseHelper(callback.activity).updateQuestionImages(callback.activity.viewPager.getCurrentItem(),callback.selectList);
        callback.activity.dismissProgressDialog();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
