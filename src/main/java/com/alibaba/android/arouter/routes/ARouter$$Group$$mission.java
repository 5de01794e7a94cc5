/*
 * Registers the eight activity routes of the "mission" group into the caller's map. The
 * destination classes live under the map package and its home, mapadd, mapshow and missionmap
 * subpackages, yet every entry uses group "mission", so the group follows the path's first
 * segment, not the package the class is declared in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.YQRecruitmentFeedBackActivity;
import com.zalravia.map.home.YQLearningDashboardActivity;
import com.zalravia.map.home.YQStudyWeeklyActivity;
import com.zalravia.map.mapadd.YQMissionDetailsActivity;
import com.zalravia.map.mapadd.YQMissionTypeActivity;
import com.zalravia.map.mapshow.YQMissionInfoActivity;
import com.zalravia.map.missionmap.YQMissionMapFavoritesActivity;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;

import java.util.Map;

public class ARouter$$Group$$mission implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/mission/details", RouteMeta.build(RouteType.ACTIVITY, YQMissionDetailsActivity.class, "/mission/details", "mission", null, -1, Integer.MIN_VALUE));
        atlas.put("/mission/favorites_mission_map", RouteMeta.build(RouteType.ACTIVITY, YQMissionMapFavoritesActivity.class, "/mission/favorites_mission_map", "mission", null, -1, Integer.MIN_VALUE));
        // feed_back opens the recruitment feedback activity from the map package root, the only
        // entry here whose class is not taken from a subpackage.
        atlas.put("/mission/feed_back", RouteMeta.build(RouteType.ACTIVITY, YQRecruitmentFeedBackActivity.class, "/mission/feed_back", "mission", null, -1, Integer.MIN_VALUE));
        atlas.put("/mission/info", RouteMeta.build(RouteType.ACTIVITY, YQMissionInfoActivity.class, "/mission/info", "mission", null, -1, Integer.MIN_VALUE));
        // learning_dash_board and study_weekly both come from map.home; the key is written
        // dash_board with an underscore, and lookups must match it exactly.
        atlas.put("/mission/learning_dash_board", RouteMeta.build(RouteType.ACTIVITY, YQLearningDashboardActivity.class, "/mission/learning_dash_board", "mission", null, -1, Integer.MIN_VALUE));
        atlas.put("/mission/question_mission_map", RouteMeta.build(RouteType.ACTIVITY, YQQuestionMissionMapActivity.class, "/mission/question_mission_map", "mission", null, -1, Integer.MIN_VALUE));
        atlas.put("/mission/study_weekly", RouteMeta.build(RouteType.ACTIVITY, YQStudyWeeklyActivity.class, "/mission/study_weekly", "mission", null, -1, Integer.MIN_VALUE));
        atlas.put("/mission/type", RouteMeta.build(RouteType.ACTIVITY, YQMissionTypeActivity.class, "/mission/type", "mission", null, -1, Integer.MIN_VALUE));
    }
}
