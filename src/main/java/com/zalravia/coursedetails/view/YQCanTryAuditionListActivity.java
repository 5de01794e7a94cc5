/*
 * Shows a list of lessons passed in the launching intent and, when a tapped lesson allows trial
 * viewing, runs a chain of checks before opening the video screen for it. Control goes from
 * onItemClick2 through the SDK permission callback to checkAndStartAudition, then
 * checkWifiAndLoad, requestCourseClassroom, onRoomLoaded, launchAudition and finally
 * startVideoActivity. The fields currentLesson, currentRoom and courseId carry state along that
 * chain, so currentLesson must be set by a tap before any later step or teacher getter runs. When
 * the started screen returns RESULT_OK for request code 998, the result is passed on and this
 * activity finishes.
 */
package com.zalravia.coursedetails.view;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.coursedetails.adapter.YQAuditionListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppSettings;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.TimeUtils;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;

@Route(path = "/course_details/audition_list")
public class YQCanTryAuditionListActivity extends YQBaseActivity implements
    YQRecyclerViewAdapter.OnItemClickListener<YQLesson> {

  /**
   * Set only by onRoomLoaded and read by launchAudition when building the video message.
   */
  public YQRoom currentRoom;
  /**
   * Set by onItemClick2 and read by every later step of the audition chain, including the three
   * teacher string builders.
   */
  private YQLesson currentLesson;
  /**
   * Starts as the intent's course id for tracking, then is replaced by the tapped lesson's course
   * id before the classroom request uses it.
   */
  private int courseId;

  public static final boolean $assertionsDisabled$ = false;

  /**
   * Network is checked before the start time, so an offline user only sees the toast and never the
   * not-started dialog.
   */
  private void checkAndStartAudition() {

    long timeServer = TimeUtils.getInstance().getCurrentServerTime();

    // Overwritten here so the classroom request targets the tapped lesson's own course rather than
    // the id from the intent.
    courseId = currentLesson.getCourseId();

    if (NetworkHelper.isNetworkAvailable()) {
      // The comparison is strict, so a lesson whose start time equals the server time counts as
      // started and proceeds.
      if (currentLesson.getStartTime() > timeServer) {
        showAlertDialog(R.string.prompt, getString(R.string.course_not_begin),
            R.string.got_it, 0, null, null);
      } else {
        checkWifiAndLoad();
      }
    } else {
      showToast(R.string.no_network_message);
    }
  }

  private void setupViews() {

    initToolbar();
    showHomeAsUp();
    showTitleDivider();

    ArrayList<YQLesson> lessonList = getIntent().getParcelableArrayListExtra("INTENT_TO_AUDITION");

    YQBaseRecyclerView rvTemplate = findViewById(R.id.audition_list);

    YQAuditionListAdapter rvAdapter = new YQAuditionListAdapter(this);

    rvAdapter.setItemClickListener(this);

    rvTemplate.setLayoutManager(new LinearLayoutManager(this));

    DefaultItemAnimator animator = new DefaultItemAnimator();
    rvTemplate.setItemAnimator(animator);

    rvTemplate.setAdapter(rvAdapter);
    // Data is handed over after the adapter is attached, so the list renders through the adapter
    // already set on the view.
    rvAdapter.setDataList(lessonList);
  }

  /**
   * The message is always marked as online, from audition and without saved progress; purchase
   * details are added only when AppSettings holds a current course.
   */
  public void startVideoActivity(YQLesson lesson, YQRoom room) {

    YQVideoIntentMessage message = new YQVideoIntentMessage();
    message.setLesson(lesson);
    message.setRoom(room);
    message.setOffline(false);
    message.setUseProgress(false);
    message.setFromAudition(true);
    message.setTeacherId(getTeacherIds());
    message.setTeacherName(getTeacherNames());
    message.setTeacherPhoto(getTeacherPhotos());

    if (AppSettings.getInstance().getCurrentCourse() != null) {
      YQCourse currentCourse = AppSettings.getInstance().getCurrentCourse();
      // Only the two local order statuses count as bought, and this flag also decides which
      // contacts are serialized and whether class progress is attached.
      boolean purchased =
          currentCourse.getStatus() == YQCourse.Status.LOCAL_HAD_ORDER_ADD
              || currentCourse.getStatus() == YQCourse.Status.LOCAL_NO_ORDER_ADD;
      message.setBought(purchased);
      message.setCourseContracts(
          YQGsonUtils.toJson(currentCourse.getCourseData().getContacts(purchased)));
      if (purchased) {
        message.setClassInCourseProgress(
            currentCourse.getProgress().getClassInCourseProgress());
      }
    }

    //更新直播间中的广告素材
    if (room.isLive()) {
      message.setVideoIsLive(true);
      // The together flag is true exactly when the lesson carries together ads, and those same ads
      // become the message's ad list.
      message.setFromTogether(!lesson.getTogetherAds().isEmpty());
      message.setAdList(lesson.getTogetherAds());
    } else {
      message.setVideoIsLive(false);
    }
    if (lesson.getMetadata() != null) {
      message.setConsultTabName(lesson.getMetadata().getConsultTabName());
      message.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
    }

    Bundle videoBundle = new Bundle();
    message.setForwardTag("YQWelfareLessonFragment");
    videoBundle.putParcelable("INTENT_VIDEO_MESSAGE", message);

    // The room's pure-video flag is passed alongside the bundle so the opener can pick the
    // matching screen.
    openLiveSaleBundle(videoBundle, room.isPureVideo());

    hideLoading();
  }

  /**
   * Negative positions are ignored, and lessons that do not allow trial viewing do nothing on tap.
   */
  @Override
  public void onItemClick2(YQLesson data, int position) {
    if (position < 0) {
      return;
    }
    currentLesson = data;

    if (currentLesson.isCanTry()) {
      if (FastClickChecker.isFastClick()) {
        showToast(R.string.fast_text);
      } else {
        // The audition checks run only inside the permission callback, after the request for the
        // lesson's SDK scene completes.
        SdkInitHelper.INSTANCE.requestPermission(currentLesson.getSDKScene(), this,
            () -> checkAndStartAudition());

      }
    }
  }
  public void launchAudition(){
    YQCanTryAuditionListActivity.this
        .startVideoActivity(currentLesson, currentRoom);
    YQCanTryAuditionListActivity.this.hideLoading();
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 998 with RESULT_OK propagates; other results leave this list open.
    if (requestCode == 998 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Defaults to 0 when the extra is absent; the value feeds the tracking parameters before the
    // views are built.
    courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
    setTrackParam("page_id", 11200);
    setTrackParam("course_id", courseId);

    setContentView(R.layout.audition_list_layout);
    setupViews();
  }

  /**
   * On Wi-Fi the classroom loads straight away; on any other network type a confirm dialog
   * appears, and its positive button retries the request unless it was tapped too quickly.
   */
  public void checkWifiAndLoad() {

    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
        CONNECTIVITY_SERVICE);

    int type = connectivityManager.getActiveNetworkInfo().getType();
    if (type == ConnectivityManager.TYPE_WIFI) {
      requestCourseClassroom();
    } else {
      hideLoading();
      showAlertDialog(0, getString(R.string.not_wifi_handle),
          R.string.continue_watch, R.string.cancel,
          (dialog, which) -> {
            if (FastClickChecker.isFastClick()) {
              showToast(R.string.fast_text);
            } else {
              retryRequestClassroom(YQCanTryAuditionListActivity.this);
            }
          }, null);
    }
  }

  /**
   * Joins non-zero teacher ids with the comma string resource; for ids 3 and 7 the result is 3,
   * the separator, then 7. Without teacher info it returns an empty string.
   */
  public String getTeacherIds() {
    StringBuilder teacherIds = new StringBuilder();
    if (currentLesson.getTeacherInfo() == null) {
      return teacherIds.toString();
    }
    int size = currentLesson.getTeacherInfo().size();
    for (int i = 0; i < size; i++) {
      if (currentLesson.getTeacherInfo().get(i).getId() != 0) {
        teacherIds.append(currentLesson.getTeacherInfo().get(i).getId());
        if (i != size - 1) {
          teacherIds.append(getString(R.string.comma));
        }
      }
    }

    return teacherIds.toString();
  }

  /**
   * Same joining rule as getTeacherIds, skipping teachers whose name is null.
   */
  public String getTeacherNames() {
    StringBuilder teacherNames = new StringBuilder();
    if (currentLesson.getTeacherInfo() == null) {
      return teacherNames.toString();
    }
    int size = currentLesson.getTeacherInfo().size();
    for (int i = 0; i < size; i++) {
      if (currentLesson.getTeacherInfo().get(i).getName() != null) {
        teacherNames.append(currentLesson.getTeacherInfo().get(i).getName());
        if (i != size - 1) {
          teacherNames.append(getString(R.string.comma));
        }
      }
    }

    return teacherNames.toString();
  }

  /**
   * Same joining rule as getTeacherIds, skipping teachers whose photo is null.
   */
  public String getTeacherPhotos() {
    StringBuilder teacherPhotos = new StringBuilder();
    if (currentLesson.getTeacherInfo() == null) {
      return teacherPhotos.toString();
    }
    int size = currentLesson.getTeacherInfo().size();
    for (int i = 0; i < size; i++) {
      if (currentLesson.getTeacherInfo().get(i).getProfilePhoto() != null) {
        teacherPhotos.append(currentLesson.getTeacherInfo().get(i).getProfilePhoto());
        if (i != size - 1) {
          teacherPhotos.append(getString(R.string.comma));
        }
      }
    }

    return teacherPhotos.toString();
  }

  /**
   * Loading is shown here and hidden either by the failure branch or by the success path through
   * startVideoActivity; a null room on success is ignored.
   */
  private void requestCourseClassroom() {
    showLoading();

    Injection.provideLessonRepository()
        .getCourseClassroom(courseId, currentLesson, new YQICourseCallback<YQRoom>() {
          @Override
          public void onSuccess(YQRoom response) {
            if (response != null) {
              onRoomLoaded(response);
            }
          }

          @Override
          public void onFailure(ApiError error) {
            hideLoading();
            // Error code 615 gets the live-to-record prompt instead of the generic error dialog
            // with the server message.
            if (error.getCode() != 615) {
              showAlertDialogWithTitleId(R.string.error, error.getMessage());
            } else {
              showAlertDialogCancelable(
                  R.string.prompt,
                  getString(R.string.live_to_record),
                  R.string.ok,
                  0,
                  null,
                  null,
                  false);
            }
          }
        });
  }

  public void onRoomLoaded(YQRoom response) {

    currentRoom = response;
    launchAudition();
  }

  /**
   * Static entry point used by the dialog lambda in checkWifiAndLoad to re-issue the classroom
   * request.
   */
  public static void retryRequestClassroom(YQCanTryAuditionListActivity activity) {
    activity.requestCourseClassroom();
  }
}
