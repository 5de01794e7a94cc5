/*
 * Continues a one-at-a-time image upload by asking the activity to upload the selected-list entry
 * after this task's position, passing the whole list along.
 */
package com.zalravia.map.exercise;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Starts the upload of the next selected image.
 */
public class YQExerciseActivity$ExerciseCallback$SaveItemTask$NextItemTask implements Runnable {
  public final YQExerciseActivity$ExerciseCallback$SaveItemTask task;

  public YQExerciseActivity$ExerciseCallback$SaveItemTask$NextItemTask(
      final YQExerciseActivity$ExerciseCallback$SaveItemTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    // Precondition: position + 1 must be a valid index; SaveItemTask posts this only when position
    // + 1 < selectList.size().
    task.callback.activity.uploadImage(task.position + 1,
        (LocalMedia) task.callback.selectList.get(task.position + 1),
        task.callback.selectList);
  }
}
