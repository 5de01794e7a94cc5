/*
 * Registers fifteen homework activity routes into the path-keyed map that ARouter passes to
 * loadInto. The targets are spread across the homework package and its object, scanqr, subject,
 * upload and video subpackages. Every one is filed under group "homework", the first segment of
 * each path. Each RouteMeta repeats its key as the path and carries ACTIVITY type, a null
 * parameter-type map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.lessonlist.homework.YQHomeworkDetailsActivity;
import com.zalravia.lessonlist.homework.YQHomeworkExamExerciseActivity;
import com.zalravia.lessonlist.homework.YQHomeworkExamExerciseTestActivity;
import com.zalravia.lessonlist.homework.YQHomeworkListActivity;
import com.zalravia.lessonlist.homework.object.YQExamHomeworkResultActivity;
import com.zalravia.lessonlist.homework.object.YQHomeWorkResultActivity;
import com.zalravia.lessonlist.homework.object.YQObjectHomeWorkActivity;
import com.zalravia.lessonlist.homework.scanqr.YQQRScannerHomeWorkActivity;
import com.zalravia.lessonlist.homework.scanqr.YQScannerHomeWorkDetailActivity;
import com.zalravia.lessonlist.homework.subject.YQMyObjectiveActivity;
import com.zalravia.lessonlist.homework.upload.YQUploadHomeworkActivity;
import com.zalravia.lessonlist.homework.video.YQHomeworkSubmitActivity;
import com.zalravia.lessonlist.homework.video.YQMediaPlayerActivity;
import com.zalravia.lessonlist.homework.video.YQMediaRecordActivity;
import com.zalravia.lessonlist.homework.video.YQVideoScanActivity;

import java.util.Map;

public class ARouter$$Group$$homework implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/homework/details", RouteMeta.build(RouteType.ACTIVITY, YQHomeworkDetailsActivity.class, "/homework/details", "homework", null, -1, -2147483648));
    // The exam homework result here and "/homework/object_result" are separate paths to separate
    // classes in the object subpackage. A caller must pick the right key for the result screen it
    // wants.
    atlas.put("/homework/exam_homework_result", RouteMeta.build(RouteType.ACTIVITY, YQExamHomeworkResultActivity.class, "/homework/exam_homework_result", "homework", null, -1, -2147483648));
    // "/homework/exercise" and "/homework/exercise_test" are two flat keys with an underscore,
    // unlike the nested "/exam/exercise/test" form. A lookup must use exactly this spelling.
    atlas.put("/homework/exercise", RouteMeta.build(RouteType.ACTIVITY, YQHomeworkExamExerciseActivity.class, "/homework/exercise", "homework", null, -1, -2147483648));
    atlas.put("/homework/exercise_test", RouteMeta.build(RouteType.ACTIVITY, YQHomeworkExamExerciseTestActivity.class, "/homework/exercise_test", "homework", null, -1, -2147483648));
    atlas.put("/homework/list", RouteMeta.build(RouteType.ACTIVITY, YQHomeworkListActivity.class, "/homework/list", "homework", null, -1, -2147483648));
    atlas.put("/homework/object_details", RouteMeta.build(RouteType.ACTIVITY, YQMyObjectiveActivity.class, "/homework/object_details", "homework", null, -1, -2147483648));
    atlas.put("/homework/object_result", RouteMeta.build(RouteType.ACTIVITY, YQHomeWorkResultActivity.class, "/homework/object_result", "homework", null, -1, -2147483648));
    // Both scanner paths lead to scanqr activities. The detail path is its own key, not a child
    // route resolved from the first one.
    atlas.put("/homework/scanner_upload_homework", RouteMeta.build(RouteType.ACTIVITY, YQQRScannerHomeWorkActivity.class, "/homework/scanner_upload_homework", "homework", null, -1, -2147483648));
    atlas.put("/homework/scanner_upload_homework_detail", RouteMeta.build(RouteType.ACTIVITY, YQScannerHomeWorkDetailActivity.class, "/homework/scanner_upload_homework_detail", "homework", null, -1, -2147483648));
    atlas.put("/homework/subject_details", RouteMeta.build(RouteType.ACTIVITY, YQObjectHomeWorkActivity.class, "/homework/subject_details", "homework", null, -1, -2147483648));
    // upload_homework opens the activity from the upload subpackage. It is unrelated to
    // scanner_upload_homework apart from the shared words.
    atlas.put("/homework/upload_homework", RouteMeta.build(RouteType.ACTIVITY, YQUploadHomeworkActivity.class, "/homework/upload_homework", "homework", null, -1, -2147483648));
    // The four video_* paths all open classes from the video subpackage. video_submit reaches
    // YQHomeworkSubmitActivity, whose name does not mention video.
    atlas.put("/homework/video_player", RouteMeta.build(RouteType.ACTIVITY, YQMediaPlayerActivity.class, "/homework/video_player", "homework", null, -1, -2147483648));
    atlas.put("/homework/video_record", RouteMeta.build(RouteType.ACTIVITY, YQMediaRecordActivity.class, "/homework/video_record", "homework", null, -1, -2147483648));
    atlas.put("/homework/video_scan", RouteMeta.build(RouteType.ACTIVITY, YQVideoScanActivity.class, "/homework/video_scan", "homework", null, -1, -2147483648));
    atlas.put("/homework/video_submit", RouteMeta.build(RouteType.ACTIVITY, YQHomeworkSubmitActivity.class, "/homework/video_submit", "homework", null, -1, -2147483648));
  }
}
