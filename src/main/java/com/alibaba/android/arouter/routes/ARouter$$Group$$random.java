/*
 * Fills ARouter's path-to-route map with the two activities of the "random" group when ARouter
 * first needs a path starting with "/random/".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.challenge.YQRandomResultActivity;
import com.zalravia.map.missionmap.YQRandomResultPlanBActivity;

import java.util.Map;

/**
 * Route table for the "random" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$random implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key must equal the path argument, and "random" must match the path's first
        // segment, or lookups would miss this entry.
        atlas.put("/random/result", RouteMeta.build(RouteType.ACTIVITY, YQRandomResultActivity.class, "/random/result", "random", null, -1, Integer.MIN_VALUE));
        atlas.put("/random/result_plan_b", RouteMeta.build(RouteType.ACTIVITY, YQRandomResultPlanBActivity.class, "/random/result_plan_b", "random", null, -1, Integer.MIN_VALUE));
    }
}
