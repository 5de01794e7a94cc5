package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.coursesearch.YQCourseSearchActivity;

import java.util.Map;

/**
 * Route table for the "search" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$search implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/search/search", RouteMeta.build(RouteType.ACTIVITY, YQCourseSearchActivity.class, "/search/search", "search", null, -1, Integer.MIN_VALUE));
    }
}
