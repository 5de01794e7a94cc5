/*
 * Adds ten activity routes for the order group to the map the router passes in. Each key repeats
 * the RouteMeta's own path, and each group argument is "order", matching the path's first segment.
 * Lookups must use the exact path string, leading slash included.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.order.YQAssistantCodeActivity;
import com.zalravia.order.YQCheckExpressActivity;
import com.zalravia.order.YQDeliveryExplainActivity;
import com.zalravia.order.YQMyAgreementActivity;
import com.zalravia.order.YQMyExpressActivity;
import com.zalravia.order.YQOrderDetailsActivity;
import com.zalravia.order.YQOrderRefundDetailsActivity;
import com.zalravia.order.YQRefundInfoSubmitActivity;
import com.zalravia.order.YQSeeExpressActivity;
import com.zalravia.order.YQUserInfoRefundActivity;

import java.util.Map;

/**
 * Route table for the "order" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$order implements IRouteGroup {
    /**
     * Receives the router's shared atlas. It only adds entries and reads nothing back.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // null means no typed parameters, and -1 and Integer.MIN_VALUE keep priority and extra at
        // their @Route defaults. The same holds for every entry below.
        atlas.put("/order/assistant_code", RouteMeta.build(RouteType.ACTIVITY, YQAssistantCodeActivity.class, "/order/assistant_code", "order", null, -1, Integer.MIN_VALUE));
        atlas.put("/order/check_express", RouteMeta.build(RouteType.ACTIVITY, YQCheckExpressActivity.class, "/order/check_express", "order", null, -1, Integer.MIN_VALUE));
        atlas.put("/order/delivery_explain", RouteMeta.build(RouteType.ACTIVITY, YQDeliveryExplainActivity.class, "/order/delivery_explain", "order", null, -1, Integer.MIN_VALUE));
        atlas.put("/order/my_agreement", RouteMeta.build(RouteType.ACTIVITY, YQMyAgreementActivity.class, "/order/my_agreement", "order", null, -1, Integer.MIN_VALUE));
        atlas.put("/order/my_express", RouteMeta.build(RouteType.ACTIVITY, YQMyExpressActivity.class, "/order/my_express", "order", null, -1, Integer.MIN_VALUE));
        atlas.put("/order/order_details", RouteMeta.build(RouteType.ACTIVITY, YQOrderDetailsActivity.class, "/order/order_details", "order", null, -1, Integer.MIN_VALUE));
        // Path segments do not always follow class names. refund_details opens
        // YQOrderRefundDetailsActivity, and submit_refund_info below opens
        // YQRefundInfoSubmitActivity, so search by path string when tracing a route.
        atlas.put("/order/refund_details", RouteMeta.build(RouteType.ACTIVITY, YQOrderRefundDetailsActivity.class, "/order/refund_details", "order", null, -1, Integer.MIN_VALUE));
        atlas.put("/order/see_express", RouteMeta.build(RouteType.ACTIVITY, YQSeeExpressActivity.class, "/order/see_express", "order", null, -1, Integer.MIN_VALUE));
        atlas.put("/order/submit_refund_info", RouteMeta.build(RouteType.ACTIVITY, YQRefundInfoSubmitActivity.class, "/order/submit_refund_info", "order", null, -1, Integer.MIN_VALUE));
        // The entries run in alphabetical path order. Insertion order has no effect on lookup,
        // because the map is keyed by path.
        atlas.put("/order/user_info_refund", RouteMeta.build(RouteType.ACTIVITY, YQUserInfoRefundActivity.class, "/order/user_info_refund", "order", null, -1, Integer.MIN_VALUE));
    }
}
