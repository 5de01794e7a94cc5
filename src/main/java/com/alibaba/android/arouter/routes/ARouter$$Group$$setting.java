/*
 * Registers the sixteen screens of the "setting" group in the route map ARouter passes to loadInto
 * on first use of a "/setting/" path. Each put stores a RouteMeta that carries the activity class,
 * its path and the group name, so later navigation to that path starts the class without the
 * caller referring to it. The path sets the group, not the package: the personalized-service
 * screen lives outside the setting package yet belongs here. Entries are independent, so their
 * order matters only if two share a path, in which case the later put wins.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.mine.moduleuser.YQPersonalizedServiceActivity;
import com.zalravia.setting.YQABTestSettingActivity;
import com.zalravia.setting.YQAccountSecurityActivity;
import com.zalravia.setting.YQBlockManagerActivity;
import com.zalravia.setting.YQFeedBackActivity;
import com.zalravia.setting.YQMarketingSmsActivity;
import com.zalravia.setting.YQNoticeSettingActivity;
import com.zalravia.setting.YQPermissionListActivity;
import com.zalravia.setting.YQPermissionManagerActivity;
import com.zalravia.setting.YQPrivacyPolicyManagementActivity;
import com.zalravia.setting.YQSDKManagerActivity;
import com.zalravia.setting.YQSettingActivity;
import com.zalravia.setting.moduleabout.YQAboutActivity;
import com.zalravia.setting.modulemanager.YQPelroViaActivity;
import com.zalravia.setting.moduleuserchange.YQChangePasswordActivity;
import com.zalravia.setting.moduleuserchange.YQChangePhoNumInputPsdActivity;

import java.util.Map;

/**
 * Route table for the "setting" group, from the @Route annotations of its screens.
 */
public class ARouter$$Group$$setting implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each call repeats the path as both the map key and the RouteMeta path. Changing one
        // without the other makes the route that is found report a different path from the one
        // asked for.
        atlas.put("/setting/ab_test_setting", RouteMeta.build(RouteType.ACTIVITY, YQABTestSettingActivity.class, "/setting/ab_test_setting", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/about", RouteMeta.build(RouteType.ACTIVITY, YQAboutActivity.class, "/setting/about", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/account_security", RouteMeta.build(RouteType.ACTIVITY, YQAccountSecurityActivity.class, "/setting/account_security", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/block_manager", RouteMeta.build(RouteType.ACTIVITY, YQBlockManagerActivity.class, "/setting/block_manager", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/change_password", RouteMeta.build(RouteType.ACTIVITY, YQChangePasswordActivity.class, "/setting/change_password", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/change_phonum_input_psd", RouteMeta.build(RouteType.ACTIVITY, YQChangePhoNumInputPsdActivity.class, "/setting/change_phonum_input_psd", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/feed_back", RouteMeta.build(RouteType.ACTIVITY, YQFeedBackActivity.class, "/setting/feed_back", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/marketing_sms", RouteMeta.build(RouteType.ACTIVITY, YQMarketingSmsActivity.class, "/setting/marketing_sms", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/notice_setting", RouteMeta.build(RouteType.ACTIVITY, YQNoticeSettingActivity.class, "/setting/notice_setting", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/permission", RouteMeta.build(RouteType.ACTIVITY, YQPermissionListActivity.class, "/setting/permission", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/permission_manager", RouteMeta.build(RouteType.ACTIVITY, YQPermissionManagerActivity.class, "/setting/permission_manager", "setting", null, -1, Integer.MIN_VALUE));
        // This screen is listed under "setting" because of its path, even though its class lives
        // in another module's package.
        atlas.put("/setting/personalized_service", RouteMeta.build(RouteType.ACTIVITY, YQPersonalizedServiceActivity.class, "/setting/personalized_service", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/privacy_policy", RouteMeta.build(RouteType.ACTIVITY, YQPrivacyPolicyManagementActivity.class, "/setting/privacy_policy", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/sdk_manager", RouteMeta.build(RouteType.ACTIVITY, YQSDKManagerActivity.class, "/setting/sdk_manager", "setting", null, -1, Integer.MIN_VALUE));
        // The path repeats "setting" because the first segment names the group and the second
        // names this entry within it.
        atlas.put("/setting/setting", RouteMeta.build(RouteType.ACTIVITY, YQSettingActivity.class, "/setting/setting", "setting", null, -1, Integer.MIN_VALUE));
        // The path and the class name share no wording here, so callers must use the path string,
        // not the class name, to reach this screen.
        atlas.put("/setting/video_management", RouteMeta.build(RouteType.ACTIVITY, YQPelroViaActivity.class, "/setting/video_management", "setting", null, -1, Integer.MIN_VALUE));
    }
}
