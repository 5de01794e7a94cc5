/*
 * Runs on the UI thread when ExerciseCallback reports a failed upload, and only dismisses the
 * owning activity's progress dialog.
 */
package com.zalravia.map.exercise;

public class YQExerciseActivity$ExerciseCallback$FinishTask implements Runnable {
  public final YQExerciseActivity$ExerciseCallback callback;

  public YQExerciseActivity$ExerciseCallback$FinishTask(final YQExerciseActivity$ExerciseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.activity.dismissProgressDialog();
  }
}
