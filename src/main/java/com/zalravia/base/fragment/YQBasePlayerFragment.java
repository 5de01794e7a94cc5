/*
 * Extends the base fragment with course-room loading and player start-up for one lesson.
 * loadCourseRoom and reloadCourseRoom check for an active network, ask the lesson repository for
 * the room of courseId and lesson, and pass a non-null result to onRoomLoaded. onRoomLoaded stores
 * the room, then calls onRoomReadyHook when isPlayerReady is set and playLoadedRoom otherwise,
 * which ends in onPlayerStart, the hook subclasses override. lesson and courseId must be assigned
 * before loading, and the teacher helpers also need a non-null lesson.
 */
package com.zalravia.base.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.mission.adapter.LessonStatusResolver;
import app.core2.error.ApiError;

public abstract class YQBasePlayerFragment extends YQBaseFragment {
  public YQLesson lesson;
  public YQRoom room;
  public YQTogetherCourseQuery togetherQuery;
  public int courseId;

  /**
   * Chooses the branch in onRoomLoaded: true sends a newly loaded room to onRoomReadyHook instead
   * of playLoadedRoom.
   */
  public boolean isPlayerReady;

  private YQBaseActivity activity;

  public void loadCourseRoom() {
    // The first load uses firmId 0; reloadCourseRoom passes one chosen by the caller.
    checkNetworkAndLoadRoom(0);
  }

  private void checkNetworkAndLoadRoom(int firmId) {
    if (context == null) return;
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no connectivity service or no active network this returns without a request and leaves
    // the loading dialog as it is.
    if (connectivityManager == null) return;
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if (info == null) return;
    // Off Wi-Fi the loading dialog is hidden before the request; on Wi-Fi it stays until
    // playLoadedRoom or the failure path hides it.
    if (info.getType() != ConnectivityManager.TYPE_WIFI) {
      hideLoadingDialog();
    }
    fetchCourseRoom(firmId);
  }

  private void fetchCourseRoom(int firmId) {
    Injection.provideLessonRepository()
        .getCourseClassroom(courseId, lesson, firmId, new YQICourseCallback<YQRoom>() {
          @Override public void onSuccess(YQRoom room) {
            // A null room is ignored, so neither the room field nor the loading dialog changes.
            if (room != null) {
              //加lesson的试看状态
              room.setIsTryWatch(lesson.getIsTryWatch());
              onRoomLoaded(room);
            }
          }

          @Override public void onFailure(ApiError error) {
            // The failure path needs context for its dialogs, so it stops when context is null.
            if (context == null) return;
            hideLoadingDialog();
            // Code 615 shows the same prompt dialog as showError; every other code shows the
            // message under an error title.
            if (error.getCode() == 615) {
              ((YQBaseActivity) context).showAlertDialogCancelable(R.string.prompt,
                  getString(R.string.live_to_record), R.string.ok,
                  0, null, null, false);
            } else {
              ((YQBaseActivity) context).showAlertDialogWithTitleId(R.string.error,
                  error.getMessage());
            }
          }
        });
  }

  public String getTeacherIds() {
    StringBuilder teacherIds = new StringBuilder();
    // Teachers with a non-zero id are joined with the R.string.comma string; ids 3 and 7 give 3,
    // the separator, then 7. A null teacher list gives an empty string.
    if (lesson.getTeacherInfo() == null) return teacherIds.toString();
    int size = lesson.getTeacherInfo().size();
    for (int i = 0; i < size; i++) {
      if (lesson.getTeacherInfo().get(i).getId() == 0) continue;
      teacherIds.append(lesson.getTeacherInfo().get(i).getId());
      if (i != size - 1) {
        teacherIds.append(getString(R.string.comma));
      }
    }
    return teacherIds.toString();
  }

  public String getTeacherNames() {
    StringBuilder teacherNames = new StringBuilder();
    if (lesson.getTeacherInfo() == null) {
      return teacherNames.toString();
    }
    int size = lesson.getTeacherInfo().size();
    for (int i = 0; i < size; i++) {
      // Same joining as getTeacherIds, skipping teachers whose name is null.
      if (lesson.getTeacherInfo().get(i).getName() == null) continue;
      teacherNames.append(lesson.getTeacherInfo().get(i).getName());
      if (i != size - 1) {
        teacherNames.append(getString(R.string.comma));
      }
    }
    return teacherNames.toString();
  }

  public String getTeacherPhotos() {
    StringBuilder teacherPhotos = new StringBuilder();
    if (lesson.getTeacherInfo() == null) {
      return teacherPhotos.toString();
    }
    int size = lesson.getTeacherInfo().size();
    for (int i = 0; i < size; i++) {
      // Same joining again, skipping null photos.
      if (lesson.getTeacherInfo().get(i).getProfilePhoto() == null) continue;
      teacherPhotos.append(lesson.getTeacherInfo().get(i).getProfilePhoto());
      if (i != size - 1) {
        teacherPhotos.append(getString(R.string.comma));
      }
    }
    return teacherPhotos.toString();
  }

  public void reloadCourseRoom(int firmId) {
    checkNetworkAndLoadRoom(firmId);
  }

  public void onRoomLoaded(YQRoom room) {
    this.room = room;
    if (isPlayerReady) {
      onRoomReadyHook();
    } else {
      playLoadedRoom();
    }
  }

  public void startPlayer(int courseId, YQLesson lesson, YQRoom room,
      String authorName) {
    onPlayerStart(courseId, lesson, room, authorName, null);
  }

  public boolean isLessonPlayable(LessonStatusResolver.LessonStatus lessonState) {
    // Non-VIP users may play any lesson; VIP users only the five states listed below.
    if (!isVipUser) return true;
    switch (lessonState) {
      case PRICE_FREE:
      case RECOMMEND_FREE:
      case LIVE:
      case TODAY_RECORD:
      case SUBSCRIBE: {
        return true;
      }
      default:
        return false;
    }
  }

  public boolean isLessonStatePlayable(LessonStatusResolver.LessonStatus lessonState) {
    // Same rule as isLessonPlayable, except that NO_SUBSCRIBE also counts as playable.
    if (!isVipUser) return true;
    switch (lessonState) {
      case PRICE_FREE:
      case RECOMMEND_FREE:
      case LIVE:
      case TODAY_RECORD:
      case SUBSCRIBE:
      case NO_SUBSCRIBE: {
        return true;
      }
      default:
        return false;
    }
  }

  public void startNoPlayLesson() {
    // A local room flagged as no-play is passed to onPlayerStart with the teacher names as author;
    // the room field is left unchanged.
    YQRoom room = new YQRoom();
    room.setCourseId(courseId);
    room.setLessonId(lesson.getId());
    room.setNoPlayLesson(true);
    onPlayerStart(courseId, lesson, room, getTeacherNames(), null);
  }

  public void onRoomReadyHook() {
  }

  public void onPlayerStart(int courseId, YQLesson lesson, YQRoom room,
      String authorName, YQTogetherCourseQuery courseInfo) {
  }

  @Override public void onAttach(Context context) {
    // Cached before super.onAttach, which performs the same cast and throws ClassCastException for
    // a host that is not a YQBaseActivity.
    activity = (YQBaseActivity) context;
    super.onAttach(context);
  }

  public YQPayChannelDialog createPayChannelDialog() {
    return new YQPayChannelDialog();
  }

  public void showPayChannelDialog(YQPayChannelDialog.PayChannelListener payChannelListener) {
    if (context == null) return;
    ((YQBaseActivity) context).showPayChannelDialog(createPayChannelDialog(), payChannelListener);
  }

  public void playLoadedRoom() {
    if (togetherQuery == null) {
      // Without a together query startPlayer is used, which calls onPlayerStart with a null query;
      // the loading dialog is hidden afterwards either way.
      startPlayer(courseId, lesson, room, getTeacherNames());
    } else {
      onPlayerStart(courseId, lesson, room, getTeacherNames(), togetherQuery);
    }
    hideLoadingDialog();
  }

  /**
   * isLessonPlayable for the course resolver's lesson states (app.course.lesson): the same rule,
   * non-VIP users may always play, everyone else only the states listed there.
   */
  public boolean isLessonPlayable(app.course.lesson.LessonStatusResolver.LessonState lessonState) {
    if (!isVipUser) return true;
    switch (lessonState) {
      case PRICE_FREE:
      case RECOMMEND_FREE:
      case LIVE:
      case TODAY_RECORD:
      case SUBSCRIBE: {
        return true;
      }
      default:
        return false;
    }
  }
}
