/*
 * Adds one route to the caller's map: /long/term in group "long" opens the long-term plan
 * activity. The class keeps no state, so calling loadInto again just puts the same entry again.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.longterm.YQLongTermPlanActivity;

import java.util.Map;

public class ARouter$$Group$$long implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/long/term", RouteMeta.build(RouteType.ACTIVITY, YQLongTermPlanActivity.class, "/long/term", "long", null, -1, Integer.MIN_VALUE));
    }
}
