/*
 * Fills the caller's route map with the two "library" entries. Each put binds one path to one
 * activity class, with the group name equal to the path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.homeactivity.belvabex.YQLibraryArticleActivity;
import com.zalravia.homeactivity.belvabex.YQRecentlySeenActivity;

import java.util.Map;

/**
 * Route table for the "library" group; both activities come from the belvabex package but
 * register under "library".
 */
public class ARouter$$Group$$library implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Map.put replaces any value already stored under the same key, so if another entry with
        // this exact key is put into the same map, whichever put runs last is the one kept.
        atlas.put("/library/article", RouteMeta.build(RouteType.ACTIVITY, YQLibraryArticleActivity.class, "/library/article", "library", null, -1, Integer.MIN_VALUE));
        atlas.put("/library/recently_seen", RouteMeta.build(RouteType.ACTIVITY, YQRecentlySeenActivity.class, "/library/recently_seen", "library", null, -1, Integer.MIN_VALUE));
    }
}
