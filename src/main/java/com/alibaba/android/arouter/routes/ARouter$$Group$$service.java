/*
 * Registers the five chat and consulting screens of the "service" group. ARouter calls loadInto
 * with its shared route map, keyed by path, the first time any "/service/" path is navigated to.
 * Later lookups read the stored RouteMeta to start the activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.chat.view.YQChatActivity;
import com.zalravia.chat.view.YQChooseConsultActivity;
import com.zalravia.chat.view.YQNewLeaveMessageActivity;
import com.zalravia.chat.view.YQSatisfactionActivity;
import com.zalravia.chat.view.YQTicketListActivity;

import java.util.Map;

/**
 * Route table for the "service" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$service implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Map.put replaces any earlier entry under the same path, so two routes sharing a path
        // would leave only the later one.
        atlas.put("/service/chat", RouteMeta.build(RouteType.ACTIVITY, YQChatActivity.class, "/service/chat", "service", null, -1, Integer.MIN_VALUE));
        atlas.put("/service/choose_consult", RouteMeta.build(RouteType.ACTIVITY, YQChooseConsultActivity.class, "/service/choose_consult", "service", null, -1, Integer.MIN_VALUE));
        // The path and group literals repeat in each entry and must stay in step with each other.
        atlas.put("/service/new_leave_message", RouteMeta.build(RouteType.ACTIVITY, YQNewLeaveMessageActivity.class, "/service/new_leave_message", "service", null, -1, Integer.MIN_VALUE));
        atlas.put("/service/satisfaction", RouteMeta.build(RouteType.ACTIVITY, YQSatisfactionActivity.class, "/service/satisfaction", "service", null, -1, Integer.MIN_VALUE));
        atlas.put("/service/ticket_list", RouteMeta.build(RouteType.ACTIVITY, YQTicketListActivity.class, "/service/ticket_list", "service", null, -1, Integer.MIN_VALUE));
    }
}
