/*
 * Registers four lesson activity routes in group "lesson" into the map handed to loadInto. Each
 * uses ACTIVITY type, a null parameter-type map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.lessonlist.homework.video.YQMediaPreviewActivity;
import com.zalravia.lessonlist.lessonlist.view.YQCourseNoticeActivity;
import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity;
import com.zalravia.lessonlist.lessonlist.view.YQReserveInformationActivity;

import java.util.Map;

public class ARouter$$Group$$lesson implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/lesson/lesson_list", RouteMeta.build(RouteType.ACTIVITY, YQLessonListActivity.class, "/lesson/lesson_list", "lesson", null, -1, -2147483648));
    atlas.put("/lesson/lesson_reserveinfo", RouteMeta.build(RouteType.ACTIVITY, YQReserveInformationActivity.class, "/lesson/lesson_reserveinfo", "lesson", null, -1, -2147483648));
    // "/lesson/media_preview" opens a class from the homework video package. The lesson group
    // therefore also reaches a homework screen, because the group follows the path and not the
    // package.
    atlas.put("/lesson/media_preview", RouteMeta.build(RouteType.ACTIVITY, YQMediaPreviewActivity.class, "/lesson/media_preview", "lesson", null, -1, -2147483648));
    atlas.put("/lesson/notice", RouteMeta.build(RouteType.ACTIVITY, YQCourseNoticeActivity.class, "/lesson/notice", "lesson", null, -1, -2147483648));
  }
}
