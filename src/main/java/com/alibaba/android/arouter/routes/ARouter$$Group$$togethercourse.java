/*
 * Adds the single "togethercourse" route to ARouter's route map on first use of a
 * "/togethercourse/" path, so that path opens the welfare lesson activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.togethercourse.YQWelfareLessonActivity;

import java.util.Map;

/**
 * Route table for the "togethercourse" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$togethercourse implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // null means no parameter types are recorded for this route.
        atlas.put("/togethercourse/welfare_lesson", RouteMeta.build(RouteType.ACTIVITY, YQWelfareLessonActivity.class, "/togethercourse/welfare_lesson", "togethercourse", null, -1, Integer.MIN_VALUE));
    }
}
