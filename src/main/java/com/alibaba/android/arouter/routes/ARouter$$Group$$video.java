/*
 * Registers three "video" group routes, for live sale, the plan B video screen and QR scanning.
 * They go into the route map ARouter hands to loadInto when a "/video/" path is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.base.play.view.YQQRScannerActivity;
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity;
import com.zalravia.base.play.view.sale.YQLiveSaleActivity;

import java.util.Map;

/**
 * Route table for the "video" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$video implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/video/live_sale", RouteMeta.build(RouteType.ACTIVITY, YQLiveSaleActivity.class, "/video/live_sale", "video", null, -1, Integer.MIN_VALUE));
        atlas.put("/video/plan_b", RouteMeta.build(RouteType.ACTIVITY, YQVideoPlanBActivity.class, "/video/plan_b", "video", null, -1, Integer.MIN_VALUE));
        // The group is taken from the path, so classes from several packages under base.play can
        // share "video" as long as their paths start with "/video/".
        atlas.put("/video/qr_scanner", RouteMeta.build(RouteType.ACTIVITY, YQQRScannerActivity.class, "/video/qr_scanner", "video", null, -1, Integer.MIN_VALUE));
    }
}
