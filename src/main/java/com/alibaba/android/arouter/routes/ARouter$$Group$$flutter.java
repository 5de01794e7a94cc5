/*
 * Puts four activity routes into the map given to loadInto, all under group "flutter". Their
 * classes come from the base, chat, flutterBinding and homeactivity packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.base.flutterad.YQADFlutterActivity;
import com.zalravia.chat.view.YQHxChatBaseActivity;
import com.zalravia.flutterBinding.decoration.YQDecorationActivity;
import com.zalravia.homeactivity.belvabex.YQCommunityBaseActivity;

import java.util.Map;

public class ARouter$$Group$$flutter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry in this file is an ACTIVITY RouteMeta with a null parameter-type map, priority
    // -1 and extra Integer.MIN_VALUE. Only the path and the target class vary.
    atlas.put("/flutter/ad", RouteMeta.build(RouteType.ACTIVITY, YQADFlutterActivity.class, "/flutter/ad", "flutter", null, -1, -2147483648));
    atlas.put("/flutter/base_community", RouteMeta.build(RouteType.ACTIVITY, YQCommunityBaseActivity.class, "/flutter/base_community", "flutter", null, -1, -2147483648));
    atlas.put("/flutter/decoration", RouteMeta.build(RouteType.ACTIVITY, YQDecorationActivity.class, "/flutter/decoration", "flutter", null, -1, -2147483648));
    atlas.put("/flutter/hx_chat", RouteMeta.build(RouteType.ACTIVITY, YQHxChatBaseActivity.class, "/flutter/hx_chat", "flutter", null, -1, -2147483648));
  }
}
