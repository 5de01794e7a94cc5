/*
 * Adds the two "level" group routes to the supplied map, each path bound to its own question-level
 * list activity. The plan_b path selects a separate activity class rather than a different setting
 * on the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.challenge.YQQuestionLevelListActivity;
import com.zalravia.map.challenge.YQQuestionLevelListPlanBActivity;

import java.util.Map;

public class ARouter$$Group$$level implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/level/question_list", RouteMeta.build(RouteType.ACTIVITY, YQQuestionLevelListActivity.class, "/level/question_list", "level", null, -1, Integer.MIN_VALUE));
        atlas.put("/level/question_list_plan_b", RouteMeta.build(RouteType.ACTIVITY, YQQuestionLevelListPlanBActivity.class, "/level/question_list_plan_b", "level", null, -1, Integer.MIN_VALUE));
    }
}
