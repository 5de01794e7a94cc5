/*
 * Adds eight activity routes for the privilege group, drawn from three packages, to the router's
 * path map. Each key repeats the RouteMeta's path, and each group argument is "privilege", which
 * is how the router files the entry under this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.privilege.YQVipPrivilegeDetailActivity;
import com.zalravia.privilege.view.YQVipEBookDetailsActivity;
import com.zalravia.privilege.view.YQVipEBookListActivity;
import com.zalravia.privilege.view.YQVipEBookReaderActivity;
import com.zalravia.privilege.view.YQVipEBookReaderWebViewActivity;
import com.zalravia.privilege.vipprivilegedetail.YQPayPrivilegeDetailActivity;
import com.zalravia.privilege.vipprivilegedetail.YQVipAllCoursesActivity;
import com.zalravia.privilege.vipprivilegedetail.YQVipPrivilegeListDetailActivity;

import java.util.Map;

/**
 * Route table for the "privilege" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$privilege implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // null attaches no parameter map, and -1 and Integer.MIN_VALUE keep priority and extra at
        // the @Route defaults, as in every entry here.
        atlas.put("/privilege/e_book_details", RouteMeta.build(RouteType.ACTIVITY, YQVipEBookDetailsActivity.class, "/privilege/e_book_details", "privilege", null, -1, Integer.MIN_VALUE));
        atlas.put("/privilege/e_book_list", RouteMeta.build(RouteType.ACTIVITY, YQVipEBookListActivity.class, "/privilege/e_book_list", "privilege", null, -1, Integer.MIN_VALUE));
        atlas.put("/privilege/e_book_reader", RouteMeta.build(RouteType.ACTIVITY, YQVipEBookReaderActivity.class, "/privilege/e_book_reader", "privilege", null, -1, Integer.MIN_VALUE));
        // list_detail opens YQVipPrivilegeListDetailActivity from the vipprivilegedetail package,
        // while vip_detail below opens YQVipPrivilegeDetailActivity from the top package. The two
        // names differ by one word, so check the path before changing either.
        atlas.put("/privilege/list_detail", RouteMeta.build(RouteType.ACTIVITY, YQVipPrivilegeListDetailActivity.class, "/privilege/list_detail", "privilege", null, -1, Integer.MIN_VALUE));
        // pay_vip_detail maps to YQPayPrivilegeDetailActivity, whose name has no Vip in it.
        atlas.put("/privilege/pay_vip_detail", RouteMeta.build(RouteType.ACTIVITY, YQPayPrivilegeDetailActivity.class, "/privilege/pay_vip_detail", "privilege", null, -1, Integer.MIN_VALUE));
        atlas.put("/privilege/vip_all_courses", RouteMeta.build(RouteType.ACTIVITY, YQVipAllCoursesActivity.class, "/privilege/vip_all_courses", "privilege", null, -1, Integer.MIN_VALUE));
        atlas.put("/privilege/vip_detail", RouteMeta.build(RouteType.ACTIVITY, YQVipPrivilegeDetailActivity.class, "/privilege/vip_detail", "privilege", null, -1, Integer.MIN_VALUE));
        // The web-view reader and e_book_reader are separate routes to separate activities, and a
        // caller picks one by path.
        atlas.put("/privilege/web_view_e_book_reader", RouteMeta.build(RouteType.ACTIVITY, YQVipEBookReaderWebViewActivity.class, "/privilege/web_view_e_book_reader", "privilege", null, -1, Integer.MIN_VALUE));
    }
}
