/*
 * Adds seven exam activity routes to the map handed to loadInto, one RouteMeta per path. Each has
 * ACTIVITY type, group "exam", a null parameter-type map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.exam.YQExamExerciseActivity;
import com.zalravia.map.exam.YQExamExerciseTestActivity;
import com.zalravia.map.exam.YQExamProvinceListActivity;
import com.zalravia.map.exam.YQExamResultActivity;
import com.zalravia.map.exam.YQExamResultPlanBActivity;
import com.zalravia.map.exam.YQMapExamExerciseTestActivity;
import com.zalravia.map.exam.YQPaperPracticeActivity;

import java.util.Map;

public class ARouter$$Group$$exam implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/exam/exercise", RouteMeta.build(RouteType.ACTIVITY, YQExamExerciseActivity.class, "/exam/exercise", "exam", null, -1, -2147483648));
    // Paths may have more than two segments. "/exam/exercise/test" still carries group "exam", its
    // first segment, and is a separate key from "/exam/exercise".
    atlas.put("/exam/exercise/test", RouteMeta.build(RouteType.ACTIVITY, YQExamExerciseTestActivity.class, "/exam/exercise/test", "exam", null, -1, -2147483648));
    // Path names and class names do not line up here: "/exam/list" opens YQPaperPracticeActivity.
    // Callers must be found by the path string, not by the class name.
    atlas.put("/exam/list", RouteMeta.build(RouteType.ACTIVITY, YQPaperPracticeActivity.class, "/exam/list", "exam", null, -1, -2147483648));
    atlas.put("/exam/map_exercise/test", RouteMeta.build(RouteType.ACTIVITY, YQMapExamExerciseTestActivity.class, "/exam/map_exercise/test", "exam", null, -1, -2147483648));
    atlas.put("/exam/province_list", RouteMeta.build(RouteType.ACTIVITY, YQExamProvinceListActivity.class, "/exam/province_list", "exam", null, -1, -2147483648));
    atlas.put("/exam/result", RouteMeta.build(RouteType.ACTIVITY, YQExamResultActivity.class, "/exam/result", "exam", null, -1, -2147483648));
    // "/exam/result" and "/exam/result_plan_b" are distinct keys that point to two different
    // result activities.
    atlas.put("/exam/result_plan_b", RouteMeta.build(RouteType.ACTIVITY, YQExamResultPlanBActivity.class, "/exam/result_plan_b", "exam", null, -1, -2147483648));
  }
}
