/*
 * Hosts the lesson reservation flow in one container, showing either the reservation form (step 1)
 * or the success page (step 2). onCreate picks the step by checking whether the course's progress
 * has a reservation for the lesson passed in the intent. Both fragment listeners are created once
 * with the activity and given to each new fragment. Activity results go to the form fragment when
 * one has been created.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.fragment.YQReservationFragment;
import com.zalravia.fragment.YQReservationSuccessFragment;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.R;

public class YQReservationActivity extends YQBaseActivity {
  private YQReservationFragment reservationFragment;

  private YQReservationFragment.SuccessCallback reservationListener = new ReservationSuccessHandler(this);

  private YQReservationSuccessFragment.ReserveAgainListener successListener = new ReserveAgainHandler(this);

  /**
   * Step 1 also remembers the form fragment so activity results can reach it. Any value other than
   * 1 or 2 commits an empty transaction.
   */
  final void showStep(int step) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    switch (step) {
      case 1:
        reservationFragment = YQReservationFragment.newInstance();
        reservationFragment.setSuccessCallback(reservationListener);

        transaction.replace(R.id.layout_bg, reservationFragment);
        break;
      case 2:
        YQReservationSuccessFragment fragment = YQReservationSuccessFragment.newInstance();
        fragment.setReserveAgainListener(successListener);
        transaction.replace(R.id.layout_bg, fragment);
        break;
      default:
        break;
    }
    transaction.commit();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_container);
    setupToolbar();
    setupBackButton();

    YQCourse courseDetails = getIntent().getParcelableExtra("INTENT_COURSE_DETAILS");
    YQLesson lessonDetail = getIntent().getParcelableExtra("INTENT_LESSON_DETAIL");
    // Missing lesson data and lesson data with no reservation both give null and therefore step 1.
    // Only an existing reservation opens the success page directly.
    Object reservation =
        courseDetails.getProgress().getLessonDataById(lessonDetail.getId()) == null
            ? null
            : courseDetails.getProgress()
                .getLessonDataById(lessonDetail.getId())
                .getReservation();

    int step = reservation != null ? 2 : 1;

    showStep(step);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Null when the page opened on step 2, since only step 1 creates the form fragment. Results go
    // to that fragment before the base class handles them.
    if (reservationFragment != null) {
      reservationFragment.onActivityResult(requestCode, resultCode, data);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Read from the intent on each call, and false when the extra is absent.
   */
  public boolean isLessonListFromVip() {
    return getIntent().getBooleanExtra("INTENT_LESSON_LIST_FROM_VIP", false);
  }
}
