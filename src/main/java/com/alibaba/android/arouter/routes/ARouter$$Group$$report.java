package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.report.YQCommentReportActivity;

import java.util.Map;

/**
 * Route table for the "report" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$report implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/report/result", RouteMeta.build(RouteType.ACTIVITY, YQCommentReportActivity.class, "/report/result", "report", null, -1, Integer.MIN_VALUE));
    }
}
