/*
 * Adds the two pdf-group activity routes, list and scanner, to the map it is given, keyed by full
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.lessonlist.pdf.YQPDFListActivity;
import com.zalravia.lessonlist.pdf.YQPDFScannerActivity;

import java.util.Map;

/**
 * Route table for the "pdf" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$pdf implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // null means no typed parameters, and -1 and Integer.MIN_VALUE leave priority and extra at
        // their defaults.
        atlas.put("/pdf/list", RouteMeta.build(RouteType.ACTIVITY, YQPDFListActivity.class, "/pdf/list", "pdf", null, -1, Integer.MIN_VALUE));
        atlas.put("/pdf/scanner", RouteMeta.build(RouteType.ACTIVITY, YQPDFScannerActivity.class, "/pdf/scanner", "pdf", null, -1, Integer.MIN_VALUE));
    }
}
