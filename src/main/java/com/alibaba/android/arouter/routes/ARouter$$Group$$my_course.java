/*
 * Adds one route to the given map: /my_course/container in group "my_course" opens the container
 * activity. The group name keeps its underscore, and the map key matches the path stored in the
 * RouteMeta exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.activity.course.YQContainerActivity;

import java.util.Map;

public class ARouter$$Group$$my_course implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/my_course/container", RouteMeta.build(RouteType.ACTIVITY, YQContainerActivity.class, "/my_course/container", "my_course", null, -1, Integer.MIN_VALUE));
    }
}
