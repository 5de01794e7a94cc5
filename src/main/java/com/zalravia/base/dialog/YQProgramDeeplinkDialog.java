/*
 * Shows a prompt that an incoming deep link points at a lesson, homework, course or web page, and
 * routes there when the user taps the intent button. Callers pick an instance from newInstance,
 * chain the setters to fill the target fields, and show the dialog; bindViews then reads those
 * fields to choose the title and image. For lessons and courses, bindViews also starts a course
 * query whose result is cached in courseQuery and later read by the lesson branch of the tap
 * handler. Lesson taps go from checkCourseAccess to routeToLesson and then openLessonVideo, which
 * fetches the classroom and builds the player message. Homework taps go from loadCourseAndRoute to
 * openHomeworkDetail. Other types open webUrl.
 */
package com.zalravia.base.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppSettings;
import app.util.MissionSession;
import app.util.TimeUtils;
import app.user.UserSession;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class YQProgramDeeplinkDialog extends YQBaseDialogFragment {

  /**
   * Values for setType: bindViews and the tap handler compare type against these, and any other
   * value takes the default title, image and web link path.
   */
  public static final int TYPE_LESSON = 1;

  public static final int TYPE_HOMEWORK = 2;

  public static final int TYPE_COURSE = 3;

  public static final int TYPE_OTHER = 4;

  /**
   * Never reassigned in this class; it is sent as INTENT_FORWARD_TAG on the lesson list, web view,
   * welfare lesson and homework routes.
   */
  private String forwardTag = "YQHomeActivity";

  private String courseName;

  private String targetClassName;

  private int type;

  private int courseId;

  private int lessonId;

  /**
   * Set only by the success callback of loadCourseBackground and read only by checkCourseAccess,
   * so the lesson branch depends on that earlier response having arrived.
   */
  private YQCourseQuery courseQuery;

  private ImageView imageView;

  private String webUrl;

  /**
   * The setters each return this so they can be chained, and they must run before the view is
   * bound, since bindViews reads type and courseName once when it builds the content.
   */
  public static YQProgramDeeplinkDialog newInstance() {
    return new YQProgramDeeplinkDialog();
  }

  public YQProgramDeeplinkDialog setTargetClassName(String targetClassName) {
    this.targetClassName = targetClassName;
    return this;
  }

  public YQProgramDeeplinkDialog setCourseId(int courseId) {
    this.courseId = courseId;
    return this;
  }

  public YQProgramDeeplinkDialog setLessonId(int lessonId) {
    this.lessonId = lessonId;
    return this;
  }

  public YQProgramDeeplinkDialog setCourseName(String courseName) {
    this.courseName = courseName;
    return this;
  }

  public YQProgramDeeplinkDialog setType(int type) {
    this.type = type;
    return this;
  }

  public YQProgramDeeplinkDialog setWebUrl(String webUrl) {
    this.webUrl = webUrl;
    return this;
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_program_deeplink;
  }

  @Override
  public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialog) {
    imageView = holder.findView(com.zalravia.R.id.iv_img);
    TextView tvIntent = holder.findView(R.id.tv_intent);
    TextView tvTitle = holder.findView(R.id.tv_title);

    tvIntent.setSelected(true);

    // 关闭
    holder.setOnClick(
        R.id.iv_cancel,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });

    // TYPE_COURSE and TYPE_LESSON share the same setup; only homework gets its own image, and only
    // the default case ignores courseName in favour of a fixed sharing message.
    switch (type) {
      case TYPE_COURSE:
        tvTitle.setText(courseName);
        imageView.setImageResource(R.drawable.bg_index_dialog_default);
        break;

      case TYPE_LESSON:
        tvTitle.setText(courseName);
        imageView.setImageResource(R.drawable.bg_index_dialog_default);
        break;

      case TYPE_HOMEWORK:
        tvTitle.setText(courseName);
        imageView.setImageResource(R.drawable.bg_index_dialog_homework);
        break;

      case TYPE_OTHER:
      default:
        tvTitle.setText("朋友给你分享了一个链接，点击查看详情");
        imageView.setImageResource(R.drawable.bg_index_dialog_default);
        break;
    }

    // Homework is left out here because its course query is fetched on tap by loadCourseAndRoute,
    // so a homework dialog keeps its static image.
    if ((type == TYPE_LESSON) || (type == TYPE_COURSE)) {
      loadCourseBackground();
    }

    // 已有手机号码时清空剪贴板
    if (!UserSession.getInstance().hasNoPhone()) {
      copyKeyToClipboard();
    }

    // 跳转课程
    holder.setOnClick(
        R.id.tv_intent,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // When the target screen is the tour or SMS registration screen, the tap only closes
            // the dialog and replaces the clipboard, without any routing.
            if (!TextUtils.isEmpty(targetClassName)
                && (targetClassName.equals("YQTourActivity")
                    || targetClassName.equals("YQRegisterSmsVerifyActivity"))) {
              dismiss();
              copyKeyToClipboard();
              return;
            }
            // Users without a phone are sent to the intercept route with target code 997 and the
            // clip is left untouched, because this branch returns before the clipboard call at the
            // end.
            if (UserSession.getInstance().hasNoPhone()) {
              ARouter.getInstance()
                  .build("/base/intercept")
                  .withInt("INTENT_INTERCEPT_TARGET", 997)
                  .navigation();
              dismiss();
              return;
            }
            // Each branch dismisses the dialog right after starting its work; the lesson and
            // homework flows go on in repository callbacks after the dialog is gone, using
            // hostContext and the captured ids.
            if (type == TYPE_LESSON) {
              checkCourseAccess();
              dismiss();
            } else if (type == TYPE_HOMEWORK) {
              loadCourseAndRoute();
              dismiss();
            } else if (type == TYPE_COURSE) {
              onCourseSkipped(courseId);
              dismiss();
            } else {
              openLinkUrl();
              dismiss();
            }
            // Reached by every type branch, so any user who has a phone and taps through ends with
            // the clipboard replaced.
            copyKeyToClipboard();
          }
        });
  }

  /**
   * Replaces the system primary clip with a plain-text clip labelled KEY_COPY; hostContext must
   * already be attached, since the clipboard service is looked up from it.
   */
  private void copyKeyToClipboard() {
    ClipboardManager cmb = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData mClipData = ClipData.newPlainText("KEY_COPY", "");
    cmb.setPrimaryClip(mClipData);
  }

  /**
   * Fetches the course for courseId, caches it in the courseQuery field for the later lesson tap,
   * and loads its background URL into the header image without a placeholder.
   */
  private void loadCourseBackground() {
    Injection.provideCourseShowRepository().getCourseQuery(courseId, new YQICourseCallback<YQCourseQuery>() {
      @Override
      public void onSuccess(YQCourseQuery courseQuery) {
        YQProgramDeeplinkDialog.this.courseQuery = courseQuery;
        GlideImageLoader.loadImageNoPlaceholder(
            hostContext, YQProgramDeeplinkDialog.this.courseQuery.getCourseData().getBgUrl(), imageView);
      }

      @Override
      public void onFailure(ApiError error) {
        // On failure nothing is cached, so courseQuery stays null and a later lesson tap makes
        // checkCourseAccess return without routing.
        dismissProgress();
      }
    });
  }

  /**
   * Homework path: fetches the course fresh instead of using the cached field, then sends the user
   * to the homework only if the course is bought and not yet expired.
   */
  private void loadCourseAndRoute() {
    showLoading();
    Injection.provideCourseShowRepository().getCourseQuery(courseId, new YQICourseCallback<YQCourseQuery>() {
      @Override
      public void onSuccess(YQCourseQuery courseQuery) {
        dismissProgress();
        long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
        // 如果课被删除
        if (courseQuery.getCourseData().getStatus() == 2) {
          Toast.makeText(hostContext, R.string.course_detele_error, Toast.LENGTH_SHORT).show();
          return;
        }
        // All three parts must hold: for example, with isBought 1 and expiration 5000 against a
        // server time of 4000, the homework opens; at a server time of 5000 or later, or with no
        // progress object, it falls to onCourseSkipped.
        if (courseQuery.getProgress() != null
            && courseQuery.getProgress().getIsBought() == 1
            && courseQuery.getProgress().getExpiration() > currentServerTime) {
          openHomeworkDetail(courseQuery.getCourseName(), lessonId, courseId);
        } else {
          onCourseSkipped(courseId);
        }
      }

      @Override
      public void onFailure(ApiError error) {
        dismissProgress();
      }
    });
  }

  /**
   * Lesson path: returns at once while courseQuery has not been loaded. A course with status 2
   * shows the deletion toast. Otherwise routing to the lesson needs either isRalreRex or a
   * purchase or VIP entry, else onCourseSkipped is called.
   */
  private void checkCourseAccess() {
    if (courseQuery == null) {
      return;
    }
    //如果课被删除
    if (courseQuery.getCourseData().getStatus() == 2) {
      dismissProgress();
      Toast.makeText(hostContext, R.string.course_detele_error, Toast.LENGTH_SHORT).show();
      return;
    }
    if (courseQuery.getCourseData().isRalreRex()) {
      routeToLesson(courseQuery, lessonId);
    } else {
      if (courseQuery.isUserBoughtOrVipAddCourse()) {
        routeToLesson(courseQuery, lessonId);
      } else {
        dismissProgress();
        onCourseSkipped(courseId);
      }
    }
  }

  /**
   * Takes the first lesson in the course whose id equals lessonId. When none matches, or the match
   * has not started yet, it opens the welfare lesson screen for isRalreRex courses and the lesson
   * list at index 0 for the rest.
   */
  private void routeToLesson(final YQCourseQuery courseQuery, int lessonId) {
    YQLesson lesson = null;
    for (YQLesson item : courseQuery.getCourseData().getLessons()) {
      if (item.getId() == lessonId) {
        lesson = item;
        break;
      }
    }
    if (lesson == null) {
      dismissProgress();
      if (courseQuery.getCourseData().isRalreRex()) {
        openWelfareLesson(courseQuery.getCourseId());
      } else {
        openLessonList(courseQuery.getCourseId(), 0);
      }
      return;
    }
    long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
    // Not started means startTime is after server time; for example, a start of 2000 at server
    // time 1500 goes to the fallback screen, while a start equal to server time goes on to
    // playback.
    if (lesson.getStartTime() > currentServerTime) {
      dismissProgress();
      if (courseQuery.getCourseData().isRalreRex()) {
        openWelfareLesson(courseQuery.getCourseId());
      } else {
        openLessonList(courseQuery.getCourseId(), 0);
      }
      return;
    }
    openLessonVideo(courseQuery, lesson);
  }

  // 获取课的教室，并组装播放页所需的信息
  private void openLessonVideo(final YQCourseQuery courseQuery, final YQLesson lesson) {
    // Asks the lesson repository for the lesson's classroom; playback opens only on a non-null
    // room, and a failed request takes the same fallback screens as routeToLesson.
    Injection.provideLessonRepository().getCourseClassroom(
        courseQuery.getCourseId(),
        lesson,
        new YQICourseCallback<YQRoom>() {
          @Override
          public void onSuccess(final YQRoom room) {
            if (room != null) {
              // The full course query is stored in AppSettings as the current course before the
              // player opens.
              AppSettings.getInstance().setCurrentCourse(courseQuery);

              YQVideoIntentMessage intentMessage = new YQVideoIntentMessage();
              intentMessage.setLesson(lesson);
              intentMessage.setRoom(room);
              intentMessage.setOffline(false); // 是否课程缓存
              intentMessage.setUseProgress(true);
              intentMessage.setSendProgressRequest(true);
              // The player takes a YQMyCourseQuery, so one is assembled from the course name, the
              // lesson's course id, end time, price and the original progress.
              YQMyCourseQuery myCourseQuery = new YQMyCourseQuery();
              myCourseQuery.getCourseData().setName(courseQuery.getCourseName());
              myCourseQuery.getCourseData().setId(lesson.getCourseId());
              List<YQTeacherInfo> teacherInfoList = new ArrayList<>();
              // Each lesson teacher entry is copied into a YQTeacherInfo, with the profile photo
              // mapped to photoUrl.
              for (YQTeacherInfoInLesson item : lesson.getTeacherInfo()) {
                YQTeacherInfo teacherInfo = new YQTeacherInfo();
                teacherInfo.setName(item.getName());
                teacherInfo.setId(item.getId());
                teacherInfo.setPhotoUrl(item.getProfilePhoto());
                teacherInfoList.add(teacherInfo);
              }
              myCourseQuery.getCourseData().setTeacherInfo(teacherInfoList);
              myCourseQuery.getCourseData().setEndTime((int) lesson.getCourseEndTime());
              myCourseQuery.getCourseData().setCurrentPrice(lesson.getCoursePrice());
              myCourseQuery.setProgress(courseQuery.getProgress());
              if (courseQuery.getCourseData().getMetadata() != null) {
                intentMessage.setConsultTabName(courseQuery.getCourseData().getMetadata().getConsultTabName());
                intentMessage.setConsultTabNeedBg(courseQuery.getCourseData().getMetadata().getConsultTabNeedBg());
              }
              intentMessage.setCourseQuery(myCourseQuery);
              intentMessage.setExam(courseQuery.getCourseData().getExam());
              intentMessage.setTestType(courseQuery.getCourseData().getTestType());
              final YQLessonsDataModel model = new YQLessonsDataModel();
              // 是否已评课
              if (!lesson.isCommented()) {
                // Teacher ids, names and photos come from YQLessonsDataModel only for lessons not
                // yet commented; commented lessons send none.
                intentMessage.setTeacherId(model.getTeacherIds(lesson));
                intentMessage.setTeacherName(model.getTeacherNames(lesson));
                intentMessage.setTeacherPhoto(model.getTeacherPhotos(lesson));
              }
              intentMessage.setVideoIsLive(room.isLive());
              intentMessage.setCourseContracts(YQGsonUtils.toJson(courseQuery.getCourseData().getContacts()));
              if (!courseQuery.getCourseData().isLive()) { // 录播传递试题类型和评测广告
                intentMessage.setUseProgress(false);
                String certification = hostContext.getString(R.string.teacher_certification);
                String written = hostContext.getString(R.string.exam_written);
                String exam = courseQuery.getExam();
                List<String> testType = courseQuery.getCourseData().getTestType();
                // Exam type chosen from the exam name and test types: for example, a certification
                // exam whose test types are non-empty and lack the written type gives 2, and
                // otherwise 1; a non-certification exam with test types that lack the written type
                // gives 8, and otherwise 4.
                int type = 4;
                if (exam.equals(certification)) {
                  if (testType != null && !testType.isEmpty() && !testType.contains(written)) {
                    type = 2;
                  } else {
                    type = 1;
                  }
                } else {
                  if (testType == null || testType.isEmpty() || testType.contains(written)) {
                    type = 4;
                  } else {
                    type = 8;
                  }
                }
                intentMessage.setExamTypeId(type);

                // Both ad fields are read from the newly built myCourseQuery rather than from the
                // fetched course data.
                if (!TextUtils.isEmpty(myCourseQuery.getCourseData().getAppraisalAdImg())) {
                  intentMessage.setImageUrl(myCourseQuery.getCourseData().getAppraisalAdImg());
                }
                if (!TextUtils.isEmpty(myCourseQuery.getCourseData().getAppraisalAdLink())) {
                  intentMessage.setAdLink(myCourseQuery.getCourseData().getAppraisalAdLink());
                }
                // Only inside the recorded-course branch: a live room marks the message as a
                // live-together course and carries the lesson's together ads and end time, with
                // fromTogether true when that ad list is non-empty.
                if (room.isLive()) {
                  intentMessage.setLiveTogetherCourse(true);
                  intentMessage.setFromTogether(!lesson.getTogetherAds().isEmpty());
                  intentMessage.setAdList(lesson.getTogetherAds());
                  intentMessage.setEndTime(lesson.getEndTime());
                }
              }

              Bundle bundle = new Bundle();
              bundle.putParcelable("INTENT_VIDEO_MESSAGE", intentMessage);
              // Pure-video rooms open the live sale player and all other rooms open the plan B
              // player, both with the message under INTENT_VIDEO_MESSAGE.
              ARouter.getInstance().build(room.isPureVideo() ? "/video/live_sale" : "/video/plan_b").with(bundle).navigation();
              dismissProgress();
            } else {
              dismissProgress();
            }
          }

          @Override
          public void onFailure(ApiError error) {
            dismissProgress();
            if (courseQuery.getCourseData().isRalreRex()) {
              openWelfareLesson(courseQuery.getCourseId());
            } else {
              openLessonList(courseQuery.getCourseId(), 0);
            }
          }
        });
  }

  /**
   * Lesson flows call this with index 0 and homework flows with index 2, passed on as
   * CURRENT_INDEX.
   */
  public void openLessonList(int courseId, int index) {
    ARouter.getInstance()
        .build("/lesson/lesson_list")
        .withInt("INTENT_COURSE_ID", courseId)
        .withInt("CURRENT_INDEX", index)
        .withString("INTENT_FORWARD_TAG", forwardTag)
        .navigation();
  }

  private void onCourseSkipped(int courseId) {

  }

  private void openLinkUrl() {
    openWebView(webUrl);
  }

  private void openWebView(String url) {
    // The deep link handler is given the host activity and a fixed home tag; only when handleUrl
    // returns false is the URL opened in the in-app web view, with sharing enabled and ad id 0.
    YQAdsDeepLinkActivity activity = new YQAdsDeepLinkActivity(getActivity(), "YQHomeActivity", null);
    if (activity.handleUrl(url)) {

    } else {
      ARouter.getInstance()
          .build("/base/web_view")
          .withString("INTENT_FORWARD_TAG", forwardTag)
          .withString("URL", url)
          .withBoolean("INTENT_SHARE", true)
          .withInt("INTENT_AD_ID", 0)
          .navigation();
    }
  }

  /**
   * Opens the welfare lesson screen for a course, flagged as coming from a deep link.
   */
  private void openWelfareLesson(int courseId) {
    ARouter.getInstance()
        .build("/togethercourse/welfare_lesson")
        .withString("INTENT_FORWARD_TAG", forwardTag)
        .withBoolean("IS_FROM_DEEP_LINK", true)
        .withInt("WELFARE_LESSON_COURSE", courseId)
        .navigation();
  }

  /**
   * Fetches the homework for lessonId and routes by its time window and type. Outside the window,
   * or on failure, it opens the lesson list at index 2.
   */
  private void openHomeworkDetail(final String courseName, final int lessonId, final int courseId) {
    Injection.provideLessonRepository().getHomeworkQuery(lessonId, new YQICourseCallback<YQHomework>() {
      @Override
      public void onSuccess(YQHomework data) {
        dismissProgress();
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        // Open only while start is before and end is after server time; for example, start 100 and
        // end 200 pass at 150 but not at 100 or 200.
        if ((data.getStartTime() >= currentTime) || (data.getEndTime() <= currentTime)) {
          openLessonList(courseId, 2);
          return;
        }

        // Subjective homework gets the course name. Finished work first syncs its questions into
        // MissionSession and opens the result screen; unfinished work opens the subject details.
        // Other homework opens the details screen with its video length.
        if (data.isTypeSubjective()) {
          data.setCourseName(courseName);
          if (data.isFinished()) {
            MissionSession.getInstance().setQuestionsAndSync(data.getQuestion());
            ARouter.getInstance()
                .build("/homework/object_result")
                .withParcelable("HOMEWORK_DETAIL", data)
                .withBoolean("INTENT_FROM_FORWORD", false)
                .withBoolean("INTENT_IS_BOUGHT", true)
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .navigation();
          } else {
            ARouter.getInstance()
                .build("/homework/subject_details")
                .withParcelable("HOMEWORK_DETAIL", data)
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .withBoolean("INTENT_IS_BOUGHT", true)
                .navigation();
          }
        } else {
          ARouter.getInstance()
              .build("/homework/details")
              .withParcelable("HOMEWORK_DETAIL", data)
              .withInt("INTENT_HOMEWORK_VIDEO_LENGTH", data.getLength())
              .withString("INTENT_FORWARD_TAG", forwardTag)
              .navigation();
        }
      }

      @Override
      public void onFailure(ApiError error) {
        openLessonList(courseId, 2);
        dismissProgress();
      }
    });
  }
}
