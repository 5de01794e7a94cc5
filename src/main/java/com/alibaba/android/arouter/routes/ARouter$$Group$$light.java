/*
 * Registers two activity routes for the "light" group. Their paths have three segments, such as
 * /light/learn/details, but the group argument is only the first segment, "light".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.belvabex.details.view.YQBelvaBexDetailsActivity;
import com.zalravia.belvabex.details.view.YQVideoCommentDetailsActivity;

import java.util.Map;

public class ARouter$$Group$$light implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The two keys are distinct, so neither put overwrites the other and their order doesn't
        // matter.
        atlas.put("/light/learn/comment_details", RouteMeta.build(RouteType.ACTIVITY, YQVideoCommentDetailsActivity.class, "/light/learn/comment_details", "light", null, -1, Integer.MIN_VALUE));
        atlas.put("/light/learn/details", RouteMeta.build(RouteType.ACTIVITY, YQBelvaBexDetailsActivity.class, "/light/learn/details", "light", null, -1, Integer.MIN_VALUE));
    }
}
