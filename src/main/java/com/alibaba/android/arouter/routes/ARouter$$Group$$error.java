/*
 * Registers six mistake-review activities under the error group by putting path-to-RouteMeta pairs
 * into the map passed to loadInto. Every entry is an ACTIVITY route, and its group string,
 * "error", is the first segment of its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.error.YQMistakeChallengeActivity;
import com.zalravia.map.error.YQMistakeExplainActivity;
import com.zalravia.map.error.YQMistakeResultActivity;
import com.zalravia.map.error.mistakedetail.YQMistakeExplainDetailActivity;
import com.zalravia.map.error.mistakedetail.YQMultipleQuestionsActivity;
import com.zalravia.map.error.mistakedetail.YQSourceDetailActivity;

import java.util.Map;

public class ARouter$$Group$$error implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any value already stored under the same key. The six paths must stay
    // distinct, or the later entry silently overwrites the earlier one.
    atlas.put("/error/challenge", RouteMeta.build(RouteType.ACTIVITY, YQMistakeChallengeActivity.class, "/error/challenge", "error", null, -1, -2147483648));
    atlas.put("/error/explain", RouteMeta.build(RouteType.ACTIVITY, YQMistakeExplainActivity.class, "/error/explain", "error", null, -1, -2147483648));
    // Three of the targets live in the mistakedetail subpackage, but the paths do not encode the
    // package. Moving such a class only changes its import, not its route.
    atlas.put("/error/explain_detail", RouteMeta.build(RouteType.ACTIVITY, YQMistakeExplainDetailActivity.class, "/error/explain_detail", "error", null, -1, -2147483648));
    atlas.put("/error/multiple_questions", RouteMeta.build(RouteType.ACTIVITY, YQMultipleQuestionsActivity.class, "/error/multiple_questions", "error", null, -1, -2147483648));
    atlas.put("/error/result", RouteMeta.build(RouteType.ACTIVITY, YQMistakeResultActivity.class, "/error/result", "error", null, -1, -2147483648));
    atlas.put("/error/source_detail", RouteMeta.build(RouteType.ACTIVITY, YQSourceDetailActivity.class, "/error/source_detail", "error", null, -1, -2147483648));
  }
}
