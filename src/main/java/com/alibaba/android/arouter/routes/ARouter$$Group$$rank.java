/*
 * Adds both "rank" routes to the shared route map that ARouter passes in on first use of a
 * "/rank/" path; each entry opens an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.challenge.YQRankingListActivity;
import com.zalravia.map.paymission.paymissiontest.YQLevelRankingListActivity;

import java.util.Map;

/**
 * Route table for the "rank" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$rank implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The null parameter types, priority -1 and extras Integer.MIN_VALUE are the values
        // RouteMeta gets when @Route sets none of them.
        atlas.put("/rank/level_list", RouteMeta.build(RouteType.ACTIVITY, YQLevelRankingListActivity.class, "/rank/level_list", "rank", null, -1, Integer.MIN_VALUE));
        atlas.put("/rank/list", RouteMeta.build(RouteType.ACTIVITY, YQRankingListActivity.class, "/rank/list", "rank", null, -1, Integer.MIN_VALUE));
    }
}
