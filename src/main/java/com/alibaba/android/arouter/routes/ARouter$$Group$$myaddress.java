/*
 * Adds the four activity routes of the myaddress group to the router's shared path map when this
 * group is loaded. Each key is the same string as the path stored in its RouteMeta, so lookups
 * must match it exactly, leading slash included.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.myaddress.YQChangeAddressActivity;
import com.zalravia.myaddress.YQMyAddressActivity;
import com.zalravia.myaddress.YQOrderSetAddressActivity;
import com.zalravia.myaddress.YQOrderSetChangeAddressActivity;

import java.util.Map;

/**
 * Route table for the "myaddress" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$myaddress implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // null attaches no typed parameter map, and -1 and Integer.MIN_VALUE leave priority and
        // extra at the @Route defaults. put replaces any earlier entry with the same path.
        atlas.put("/myaddress/change_address", RouteMeta.build(RouteType.ACTIVITY, YQChangeAddressActivity.class, "/myaddress/change_address", "myaddress", null, -1, Integer.MIN_VALUE));
        atlas.put("/myaddress/my_address", RouteMeta.build(RouteType.ACTIVITY, YQMyAddressActivity.class, "/myaddress/my_address", "myaddress", null, -1, Integer.MIN_VALUE));
        atlas.put("/myaddress/order_set", RouteMeta.build(RouteType.ACTIVITY, YQOrderSetAddressActivity.class, "/myaddress/order_set", "myaddress", null, -1, Integer.MIN_VALUE));
        atlas.put("/myaddress/order_set_change", RouteMeta.build(RouteType.ACTIVITY, YQOrderSetChangeAddressActivity.class, "/myaddress/order_set_change", "myaddress", null, -1, Integer.MIN_VALUE));
    }
}
