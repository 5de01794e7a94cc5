/*
 * Adds the nine "mock" group activity routes to the supplied map. Seven destinations come from
 * mock.view and two, submit_success and wait, come from activity.mock, but all share the group
 * name "mock" and the same trailing arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.mock.view.YQAllCourseActivity;
import com.zalravia.mock.view.YQKnowledgeInputActivity;
import com.zalravia.mock.view.YQMockCompetitionActivity;
import com.zalravia.mock.view.YQMockDetailsActivity;
import com.zalravia.mock.view.YQMockExamActivity;
import com.zalravia.mock.view.YQMockExamPdfListActivity;
import com.zalravia.activity.mock.YQMockSubmitSuccessActivity;
import com.zalravia.activity.mock.YQMockWaitingActivity;
import com.zalravia.mock.view.YQScoreActivity;

import java.util.Map;

public class ARouter$$Group$$mock implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Every key in this group is distinct, so the puts can run in any order without one
        // replacing another.
        atlas.put("/mock/competition", RouteMeta.build(RouteType.ACTIVITY, YQMockCompetitionActivity.class, "/mock/competition", "mock", null, -1, Integer.MIN_VALUE));
        atlas.put("/mock/details", RouteMeta.build(RouteType.ACTIVITY, YQMockDetailsActivity.class, "/mock/details", "mock", null, -1, Integer.MIN_VALUE));
        atlas.put("/mock/exam", RouteMeta.build(RouteType.ACTIVITY, YQMockExamActivity.class, "/mock/exam", "mock", null, -1, Integer.MIN_VALUE));
        // /mock/history opens the all-course activity and /mock/knowledge_summary opens the
        // knowledge input activity, so path names here don't follow class names; trace a route by
        // its path string.
        atlas.put("/mock/history", RouteMeta.build(RouteType.ACTIVITY, YQAllCourseActivity.class, "/mock/history", "mock", null, -1, Integer.MIN_VALUE));
        atlas.put("/mock/knowledge_summary", RouteMeta.build(RouteType.ACTIVITY, YQKnowledgeInputActivity.class, "/mock/knowledge_summary", "mock", null, -1, Integer.MIN_VALUE));
        atlas.put("/mock/pdf_list", RouteMeta.build(RouteType.ACTIVITY, YQMockExamPdfListActivity.class, "/mock/pdf_list", "mock", null, -1, Integer.MIN_VALUE));
        atlas.put("/mock/score", RouteMeta.build(RouteType.ACTIVITY, YQScoreActivity.class, "/mock/score", "mock", null, -1, Integer.MIN_VALUE));
        // submit_success and wait come from a different package than the rest of the group, so
        // moving either class means updating its import, not its path.
        atlas.put("/mock/submit_success", RouteMeta.build(RouteType.ACTIVITY, YQMockSubmitSuccessActivity.class, "/mock/submit_success", "mock", null, -1, Integer.MIN_VALUE));
        atlas.put("/mock/wait", RouteMeta.build(RouteType.ACTIVITY, YQMockWaitingActivity.class, "/mock/wait", "mock", null, -1, Integer.MIN_VALUE));
    }
}
