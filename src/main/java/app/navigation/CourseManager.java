/*
 * Process-wide helper that issues course and lesson requests and announces their results as
 * ListenerManagerEase broadcasts instead of returning them. loadCourse sends "course" before
 * "initTargetInfo", so a TargetInfoManager listener has the query stored before it syncs its
 * target info from it. loadAddress feeds that manager's purchase flow through the "YQExpress"
 * event. Request failures go to the calling activity's handleApiError.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQMyAddress;

import app.core2.error.ApiError;
import app.cache.CourseDatabase;
import app.context.AppContext;

public class CourseManager {
    /**
     * Last course query received by loadCourse; null until the first success.
     */
    public YQCourseQuery courseQuery;
    public YQTargetInfoInProgress targetInfo;
    private boolean isLoaded;

    public static CourseManager getInstance() {
        return CourseManagerHolder.getInstance();
    }

    /**
     * Fetches the course and, on success, stores and broadcasts it. The layout becomes visible
     * only for live or trial courses. After-sale and not-purchased courses return right after the
     * broadcasts, so it stays as it is for them. This method never hides the layout.
     */
    public void loadCourse(final RelativeLayout layout, int courseId, final boolean isLive, final YQBaseVideoActivity activity) {
        Injection.provideCourseShowRepository().getCourseQuery(courseId, new YQICourseCallback<YQCourseQuery>() {
            @Override
            public void onSuccess(YQCourseQuery courseQuery) {
                CourseManager.this.courseQuery = courseQuery;
                YQCourse.Status status = courseQuery.getStatus();
                // Order matters: listeners get the query through "course" before "initTargetInfo"
                // asks them to rebuild target info from it.
                ListenerManagerEase.getInstance().sendBroadCast("isRequestResult", true);
                ListenerManagerEase.getInstance().sendBroadCast("course", courseQuery);
                ListenerManagerEase.getInstance().sendBroadCast("initTargetInfo", true);
                boolean isTry = status == YQCourse.Status.COURSE_NOVICE_TRYING;

                if (courseQuery.isAfterSaleForCiv() || courseQuery.isCourseNoPurchase()) {
                    return;
                }
                if (isLive || isTry) {
                    layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                activity.handleApiError(activity, error);
            }
        });
    }

    /**
     * Records the lesson locally as last watched before the server is asked, so the record is kept
     * even if entering fails.
     */
    public void enterClassroom(int courseId, int lessonId, int roomId, int isTry, final YQBaseVideoActivity activity) {
        CourseDatabase.getInstance().saveLastWatchLesson(courseId, lessonId);
        Injection.provideLessonRepository().courseEnterClassroom(courseId, lessonId, roomId, isTry, new YQICourseCallback<YQEnterClassRoom>() {
            @Override
            public void onSuccess(YQEnterClassRoom enterClassRoom) {
                ListenerManagerEase.getInstance().sendBroadCast("enterClassRoom", enterClassRoom);
            }

            @Override
            public void onFailure(ApiError error) {
                // Errors with code 400 or 0 are not shown to the user, but onClearState runs on
                // every failure.
                if (error.getCode() != 400 && error.getCode() != 0) {
                    activity.handleApiError(activity, error);
                }
                activity.onClearState();
            }
        });
        // Sent as soon as the request has been issued, whatever its outcome.
        ListenerManagerEase.getInstance().sendBroadCast("isSendEnterRequest", true);
    }

    public void uploadWatchLog() {
        Injection.provideLessonRepository().setLessonWatchLog();

        // 上传助教学习时间
        if (AppContext.getInstance().isTeacherService()) {
            Injection.provideLessonRepository().setLessonWatchTime();
        }
    }

    /**
     * Broadcasts the first express entry of the user's address, or null when the list is null or
     * empty; TargetInfoManager treats null as a purchase without an express.
     */
    public void loadAddress(final YQBaseActivity activity) {
        Injection.provideUserRepository().userMyAddress(new YQICourseCallback<YQMyAddress>() {
            @Override
            public void onSuccess(YQMyAddress address) {
                ListenerManagerEase.getInstance().sendBroadCast("YQExpress", address.getExpress() != null && address.getExpress().size() > 0 ? address.getExpress().get(0) : null);
            }

            @Override
            public void onFailure(ApiError error) {
                activity.handleApiError(activity, error);
            }
        });
    }

    /**
     * The repository takes lessonId first, then roomId and courseId, which differs from this
     * method's parameter order. Success needs no action; only failures reach the activity.
     */
    public void updateProgress(int roomId, int courseId, int lessonId, boolean isUseProgress, boolean isFinished, int currentProgress, final YQBaseActivity activity) {
        Injection.provideLessonRepository().updateCourseProgress(lessonId, roomId, courseId, isUseProgress, isFinished, currentProgress, new YQResponseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError error) {
                activity.handleApiError(activity, error);
            }
        });
    }


    /**
     * Holder-class singleton. The JVM creates INSTANCE once, when the holder class is first
     * initialised, which the first getInstance call triggers.
     */
    public static class CourseManagerHolder {
        @SuppressLint("StaticFieldLeak")
        private static final CourseManager INSTANCE = new CourseManager();

        private CourseManagerHolder() {
        }

        public static CourseManager getInstance() {
            return INSTANCE;
        }
    }
}
