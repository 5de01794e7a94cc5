/*
 * Adds four question-group activity routes, drawn from three packages, to the router's path map.
 * The keys repeat each RouteMeta's path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.activity.questions.YQImageActivity;
import com.zalravia.map.explain.YQFeedChooseAnswerActivity;
import com.zalravia.map.plan.YQQuestionBankPlanActivity;
import com.zalravia.map.plan.YQQuestionBrushErrorCollectActivity;

import java.util.Map;

/**
 * Route table for the "question" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$question implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // bank opens YQQuestionBankPlanActivity. null params, priority -1 and extra
        // Integer.MIN_VALUE are the @Route defaults.
        atlas.put("/question/bank", RouteMeta.build(RouteType.ACTIVITY, YQQuestionBankPlanActivity.class, "/question/bank", "question", null, -1, Integer.MIN_VALUE));
        atlas.put("/question/bank_error_collect", RouteMeta.build(RouteType.ACTIVITY, YQQuestionBrushErrorCollectActivity.class, "/question/bank_error_collect", "question", null, -1, Integer.MIN_VALUE));
        atlas.put("/question/image", RouteMeta.build(RouteType.ACTIVITY, YQImageActivity.class, "/question/image", "question", null, -1, Integer.MIN_VALUE));
        // choose_answer points to an activity in the map.explain package, so a route's group name
        // does not follow the package of its target.
        atlas.put("/question/choose_answer", RouteMeta.build(RouteType.ACTIVITY, YQFeedChooseAnswerActivity.class, "/question/choose_answer", "question", null, -1, Integer.MIN_VALUE));
    }
}
