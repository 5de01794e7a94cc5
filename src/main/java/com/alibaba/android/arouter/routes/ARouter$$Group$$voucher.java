/*
 * Adds the four "voucher" group routes to ARouter's shared route map the first time a "/voucher/"
 * path is used. Each entry maps the path to its activity as a RouteMeta of type ACTIVITY, which
 * ARouter uses to build an Intent.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.voucher.view.YQMyVoucherActivity;
import com.zalravia.voucher.view.YQVoucherCommodityActivity;
import com.zalravia.voucher.view.YQVoucherConfirmActivity;
import com.zalravia.voucher.view.YQVoucherMissionListActivity;

import java.util.Map;

/**
 * Route table for the "voucher" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$voucher implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path "/voucher/mission" opens the mission list activity; callers must pass this path
        // to ARouter, not the class name.
        atlas.put("/voucher/mission", RouteMeta.build(RouteType.ACTIVITY, YQVoucherMissionListActivity.class, "/voucher/mission", "voucher", null, -1, Integer.MIN_VALUE));
        atlas.put("/voucher/my_voucher", RouteMeta.build(RouteType.ACTIVITY, YQMyVoucherActivity.class, "/voucher/my_voucher", "voucher", null, -1, Integer.MIN_VALUE));
        atlas.put("/voucher/voucher_commodity", RouteMeta.build(RouteType.ACTIVITY, YQVoucherCommodityActivity.class, "/voucher/voucher_commodity", "voucher", null, -1, Integer.MIN_VALUE));
        atlas.put("/voucher/voucher_confirm", RouteMeta.build(RouteType.ACTIVITY, YQVoucherConfirmActivity.class, "/voucher/voucher_confirm", "voucher", null, -1, Integer.MIN_VALUE));
    }
}
