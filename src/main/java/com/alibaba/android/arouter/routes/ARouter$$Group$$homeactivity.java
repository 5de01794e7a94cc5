/*
 * Adds three activity routes in the homeactivity group to the map handed to loadInto. Each path
 * key is repeated as the RouteMeta path, with priority -1, a null parameter-type map and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.homeactivity.YQMapListActivity;
import com.zalravia.homeactivity.YQNoticeActivity;

import java.util.Map;

public class ARouter$$Group$$homeactivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/homeactivity/home", RouteMeta.build(RouteType.ACTIVITY, YQHomeActivity.class, "/homeactivity/home", "homeactivity", null, -1, -2147483648));
    // The group is the full word "homeactivity", so every path here begins with "/homeactivity/".
    atlas.put("/homeactivity/map_list", RouteMeta.build(RouteType.ACTIVITY, YQMapListActivity.class, "/homeactivity/map_list", "homeactivity", null, -1, -2147483648));
    atlas.put("/homeactivity/notice", RouteMeta.build(RouteType.ACTIVITY, YQNoticeActivity.class, "/homeactivity/notice", "homeactivity", null, -1, -2147483648));
  }
}
