/*
 * Fills ARouter's route table with four activity destinations in the entry group. loadInto
 * receives a map keyed by path and puts one RouteMeta per path. Each RouteMeta records the
 * activity class, the path again, the group "entry", a null parameter-type map, priority -1 and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.entry.YQEntryChallengeActivity;
import com.zalravia.map.entry.YQEntryFavoriteActivity;
import com.zalravia.map.entry.YQEntryListActivity;
import com.zalravia.map.entry.detection.YQEntryDetectionActivity;

import java.util.Map;

public class ARouter$$Group$$entry implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the path passed to build are the same string. Changing one without the other
    // leaves a key whose stored metadata names a different path.
    atlas.put("/entry/challenge", RouteMeta.build(RouteType.ACTIVITY, YQEntryChallengeActivity.class, "/entry/challenge", "entry", null, -1, -2147483648));
    atlas.put("/entry/challenge_detection", RouteMeta.build(RouteType.ACTIVITY, YQEntryDetectionActivity.class, "/entry/challenge_detection", "entry", null, -1, -2147483648));
    atlas.put("/entry/favorite", RouteMeta.build(RouteType.ACTIVITY, YQEntryFavoriteActivity.class, "/entry/favorite", "entry", null, -1, -2147483648));
    atlas.put("/entry/list", RouteMeta.build(RouteType.ACTIVITY, YQEntryListActivity.class, "/entry/list", "entry", null, -1, -2147483648));
  }
}
