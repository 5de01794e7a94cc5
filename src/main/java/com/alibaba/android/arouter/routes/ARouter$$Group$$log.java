/*
 * Adds a single route to the given map: the path /log/list, in group "log", opens the log list
 * activity, and no state is kept between calls.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.log.YQLogListActivity;

import java.util.Map;

public class ARouter$$Group$$log implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/log/list", RouteMeta.build(RouteType.ACTIVITY, YQLogListActivity.class, "/log/list", "log", null, -1, Integer.MIN_VALUE));
    }
}
