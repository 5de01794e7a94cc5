/*
 * Adds four learning-card activity routes under group "learncard" to the path-keyed map passed to
 * loadInto. Each is built with ACTIVITY type, a null parameter-type map, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.homeactivity.learncard.YQCardDetailActivity;
import com.zalravia.homeactivity.learncard.YQCardSetActivity;
import com.zalravia.homeactivity.learncard.YQLearnCardListDetailActivity;
import com.zalravia.homeactivity.learncard.YQLibraryCardDetailPlanBActivity;

import java.util.Map;

public class ARouter$$Group$$learncard implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/learncard/details", RouteMeta.build(RouteType.ACTIVITY, YQCardDetailActivity.class, "/learncard/details", "learncard", null, -1, -2147483648));
    // "/learncard/details_plan_b" is a key of its own, so callers choose between the two card
    // detail screens by path rather than by one shared route.
    atlas.put("/learncard/details_plan_b", RouteMeta.build(RouteType.ACTIVITY, YQLibraryCardDetailPlanBActivity.class, "/learncard/details_plan_b", "learncard", null, -1, -2147483648));
    // list_details and details are distinct keys opening different detail classes, so the prefix
    // alone does not identify the screen.
    atlas.put("/learncard/list_details", RouteMeta.build(RouteType.ACTIVITY, YQLearnCardListDetailActivity.class, "/learncard/list_details", "learncard", null, -1, -2147483648));
    atlas.put("/learncard/set", RouteMeta.build(RouteType.ACTIVITY, YQCardSetActivity.class, "/learncard/set", "learncard", null, -1, -2147483648));
  }
}
