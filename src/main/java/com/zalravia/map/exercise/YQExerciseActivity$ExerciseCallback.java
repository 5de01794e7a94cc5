package com.zalravia.map.exercise;

import com.luck.picture.lib.entity.LocalMedia;

import app.util.OssUploader2;

import java.util.List;

import org.json.JSONArray;

/**
 * Exercise Upload Callback
 */
public class YQExerciseActivity$ExerciseCallback implements OssUploader2.UploadCallback {
  /**
   * Parent activity
   */
  public final YQExerciseActivity activity;
  /**
   * Image selected list
   */
  public final List selectList;

  /**
   * selectList is shared by reference; SaveItemTask writes uploaded names back into its entries.
   */
  public YQExerciseActivity$ExerciseCallback(YQExerciseActivity activity, List selectList) {
    this.activity = activity;
    this.selectList = selectList;
  }

  /**
   * Successful upload of image
   *
   * @param photoName cloud image name
   * @param localMedia local image
   * @param position index of image in progress
   */
  @Override public void onSuccess2(final JSONArray photoName, final LocalMedia localMedia,
      final int position) {
    // Upload callbacks may arrive off the main thread, so the list update and the next upload are
    // moved to the UI thread.
    activity.runOnUiThread(new YQExerciseActivity$ExerciseCallback$SaveItemTask(this, position, photoName, localMedia));
  }

  /**
   * Failed upload of image
   */
  @Override
  public void onFailure2() {
    // A failed upload ends the whole sequence: later images are not uploaded.
    activity.runOnUiThread(new YQExerciseActivity$ExerciseCallback$FinishTask(this));
  }

}
