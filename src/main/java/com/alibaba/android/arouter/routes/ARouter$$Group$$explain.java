/*
 * Adds four activity routes in the explain group to the path-keyed table passed to loadInto. Each
 * is an ACTIVITY RouteMeta with group "explain", null parameter types, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.explain.YQAnswerSheetActivity;
import com.zalravia.map.explain.YQAnswerSheetVarietyActivity;
import com.zalravia.map.explain.YQBigFavoriteExplainActivity;
import com.zalravia.map.guidancequestion.YQGuidanceQuestionActivity;

import java.util.Map;

public class ARouter$$Group$$explain implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/explain/answer_sheet", RouteMeta.build(RouteType.ACTIVITY, YQAnswerSheetActivity.class, "/explain/answer_sheet", "explain", null, -1, -2147483648));
    atlas.put("/explain/big_explain", RouteMeta.build(RouteType.ACTIVITY, YQBigFavoriteExplainActivity.class, "/explain/big_explain", "explain", null, -1, -2147483648));
    // This path belongs to the explain group even though its class sits in the guidancequestion
    // package, since only the path decides the group.
    atlas.put("/explain/guidance_question_edit", RouteMeta.build(RouteType.ACTIVITY, YQGuidanceQuestionActivity.class, "/explain/guidance_question_edit", "explain", null, -1, -2147483648));
    // "/explain/answer_sheet" and "/explain/variety_answer_sheet" are two keys that open different
    // answer-sheet classes.
    atlas.put("/explain/variety_answer_sheet", RouteMeta.build(RouteType.ACTIVITY, YQAnswerSheetVarietyActivity.class, "/explain/variety_answer_sheet", "explain", null, -1, -2147483648));
  }
}
