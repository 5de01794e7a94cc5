/*
 * Populates the supplied route map with the twelve activity routes of the "login" group, one put
 * per path, in alphabetical order of path. The destination classes come from several subpackages
 * (splash, SMS, phone number, password reset, punish, register complete, exam target), yet every
 * entry is filed under the same group name with the same trailing arguments, so entries differ
 * only in path and class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.login.YQExamTargetActivity;
import com.zalravia.login.moduleExamTarget.YQChooseExamTargetActivity;
import com.zalravia.login.modulePasswordReset.YQPasswordResetActivity;
import com.zalravia.login.modulePhoneNumber.YQRegisterPhoneNumberActivity;
import com.zalravia.login.modulePunish.YQPunishActivity;
import com.zalravia.login.moduleRegisterComplete.YQRegisterCompleteActivity;
import com.zalravia.login.moduleRegisterComplete.YQScalePhotoActivity;
import com.zalravia.login.moduleSms.YQRegisterSmsVerifyActivity;
import com.zalravia.login.moduleSplash.YQPolicyActivity;
import com.zalravia.login.moduleSplash.YQSplashActivity;
import com.zalravia.login.moduleSplash.YQSplashScreenActivity;
import com.zalravia.login.moduleSplash.YQTourActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each RouteMeta.build call repeats the key string as the stored path and adds the group
        // name, so renaming a path means editing both copies, or the key and the stored path will
        // no longer match.
        atlas.put("/login/choose_exam_target", RouteMeta.build(RouteType.ACTIVITY, YQChooseExamTargetActivity.class, "/login/choose_exam_target", "login", null, -1, Integer.MIN_VALUE));
        // exam_target and choose_exam_target are separate paths with separate classes, one from
        // the top-level login package and one from moduleExamTarget.
        atlas.put("/login/exam_target", RouteMeta.build(RouteType.ACTIVITY, YQExamTargetActivity.class, "/login/exam_target", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/pass_word_reset", RouteMeta.build(RouteType.ACTIVITY, YQPasswordResetActivity.class, "/login/pass_word_reset", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/policy", RouteMeta.build(RouteType.ACTIVITY, YQPolicyActivity.class, "/login/policy", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/punish", RouteMeta.build(RouteType.ACTIVITY, YQPunishActivity.class, "/login/punish", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/register_complete", RouteMeta.build(RouteType.ACTIVITY, YQRegisterCompleteActivity.class, "/login/register_complete", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/register_phone_number", RouteMeta.build(RouteType.ACTIVITY, YQRegisterPhoneNumberActivity.class, "/login/register_phone_number", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/register_sms_verify", RouteMeta.build(RouteType.ACTIVITY, YQRegisterSmsVerifyActivity.class, "/login/register_sms_verify", "login", null, -1, Integer.MIN_VALUE));
        // scale_photo resolves to an activity in the moduleRegisterComplete package, so the path
        // alone doesn't show where the class lives.
        atlas.put("/login/scale_photo", RouteMeta.build(RouteType.ACTIVITY, YQScalePhotoActivity.class, "/login/scale_photo", "login", null, -1, Integer.MIN_VALUE));
        // splash, splash_screen, policy and tour all point at classes in moduleSplash, but each
        // has its own path and its own class.
        atlas.put("/login/splash", RouteMeta.build(RouteType.ACTIVITY, YQSplashActivity.class, "/login/splash", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/splash_screen", RouteMeta.build(RouteType.ACTIVITY, YQSplashScreenActivity.class, "/login/splash_screen", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/tour", RouteMeta.build(RouteType.ACTIVITY, YQTourActivity.class, "/login/tour", "login", null, -1, Integer.MIN_VALUE));
    }
}
