/*
 * Registers one route, "/header/header_image", as an ACTIVITY in group "header" that opens
 * YQMineImageActivity, with priority -1, a null parameter-type map and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.base.YQMineImageActivity;

import java.util.Map;

public class ARouter$$Group$$header implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/header/header_image", RouteMeta.build(RouteType.ACTIVITY, YQMineImageActivity.class, "/header/header_image", "header", null, -1, -2147483648));
  }
}
