/*
 * Registers the one "whitelist" route, mapping "/whitelist/permission" to its activity in the
 * route map ARouter fills when that group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.setting.whitelist.YQWhitelistPermissionActivity;

import java.util.Map;

/**
 * Route table for the "whitelist" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$whitelist implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group string "whitelist" must match the path's first segment.
        atlas.put("/whitelist/permission", RouteMeta.build(RouteType.ACTIVITY, YQWhitelistPermissionActivity.class, "/whitelist/permission", "whitelist", null, -1, Integer.MIN_VALUE));
    }
}
