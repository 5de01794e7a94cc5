/*
 * Opens screens through ARouter routes, packing the intent extras each destination reads. Each
 * method builds a Postcard for a fixed path, or one supplied by the activity, attaches extras and
 * navigates. Three methods pass an activity and a request code so the destination is started for a
 * result. The web-view method first lets YQAdsDeepLinkActivity try the URL and falls back to the
 * route only when it declines. A single instance is shared through a holder class.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;

import com.alibaba.android.arouter.launcher.ARouter;

public class NavigationHelper {

    public static class NavigationHelperHolder {
        /**
         * The lint suppression covers holding the instance in a static field.
         */
        @SuppressLint("StaticFieldLeak")
        private static final NavigationHelper INSTANCE = new NavigationHelper();

        private NavigationHelperHolder() {
        }

        public static NavigationHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Delegates to the holder, whose class initialization creates the instance once on first use.
     */
    public static NavigationHelper getInstance() {
        return NavigationHelperHolder.getInstance();
    }

    //网页
    public void openAdWebView(String url, boolean share, YQAd ad, YQBaseActivity mInstance, int invitationLandingId) {
        // The same fixed tag string goes to the deep-link handler here and to INTENT_FORWARD_TAG
        // below.
        YQAdsDeepLinkActivity adsDeepLinkActivity =
                new YQAdsDeepLinkActivity(mInstance, "一起蹭直播课程播放页禁言广告位", ad, invitationLandingId);
        // A false result means the deep-link handler did not take the URL, so the web view opens
        // with it. ad must be non-null because its id is read.
        if (!adsDeepLinkActivity.handleUrl(url)) {
            ARouter.getInstance()
                    .build("/base/web_view")
                    .withString("URL", url)
                    .withBoolean("INTENT_SHARE", share)
                    .withInt("INTENT_AD_ID", ad.getId())
                    .withString("INTENT_FORWARD_TAG", "一起蹭直播课程播放页禁言广告位")
                    .navigation();
        }
    }

    //课程协议
    public void openCourseProtocol(YQExpress yQExpress, YQCourseConfirmable yQCourseConfirmable, int validateDays, YQCourseQuery course,
                                   YQTargetInfoInProgress yqTargetInfoInProgress) {

        Postcard postcard = ARouter.getInstance()
                .build("/course_details/protocol_details");
        // The express bundle is attached only when an express exists and the protocol status is
        // not PROTOCOL_UPGRADE. course must be non-null because getExam is always called on it.
        if (yQExpress != null && course.getProtocolStatus() != YQCourse.ProtocolStatus.PROTOCOL_UPGRADE) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_USER_EXPRESS", yQExpress);
            postcard.with(bundle);
        }
        postcard.withParcelable("INTENT_CONFIRM", yQCourseConfirmable);
        postcard.withParcelable("INTENT_COURSE_TARGET_INFO", yqTargetInfoInProgress);
        postcard.withInt("INTENT_VALIDATE_DAYS", validateDays);
        postcard.withString("INTENT_EXAM_STRINGS", course.getExam());
        // The protocol screen opened from here always receives false for INTENT_IS_GROUP_BUY.
        postcard.withBoolean("INTENT_IS_GROUP_BUY", false);
        // navigation() without an activity starts the screen with no request code.
        postcard.navigation();
    }

    public void openPurchaseConfirm(YQExpress yqUserExpress, YQCourseConfirmable yQCourseConfirmable,
                                    YQTargetInfoInProgress yqTargetInfoInProgress, int validateDays, YQBaseActivity mInstance) {
        Postcard postcard = ARouter.getInstance()
                .build("/base/confirm");
        // Unlike openCourseProtocol, the express is attached whenever it is non-null, with no
        // protocol-status check.
        if (yqUserExpress != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_USER_EXPRESS", yqUserExpress);
            postcard.with(bundle);
        }
        postcard.withParcelable("INTENT_CONFIRM", yQCourseConfirmable);
        postcard.withParcelable("INTENT_COURSE_TARGET_INFO", yqTargetInfoInProgress);
        postcard.withInt("INTENT_VALIDATE_DAYS", validateDays);
        postcard.withString("INTENT_FORWARD_TAG", "YQVideoActivity");
        // Request code 17 lets mInstance match the confirmation result.
        postcard.navigation(mInstance, 17);

    }

    //video
    public void openCourseVideo(int videoId, YQBaseVideoActivity activity) {
        // The route path comes from the activity for this video id. The flag value is passed
        // through as given, and request code 19 identifies the result.
        ARouter.getInstance()
                .build(activity.getCourseDetailPath(videoId))
                .withFlags(335544320)
                .withInt("INTENT_COURSE_ID", videoId)
                .withBoolean("INTENT_FROM_VIDEO", true)
                .withString("INTENT_FORWARD_TAG", "YQVideoActivity")
                .navigation(activity, 19);
    }

    //scanner
    public void openQrScanner(int courseId, int lessonId, int roomId, YQBaseActivity mInstance) {
        // INTENT_OBJECT_TYPE is always 0 here, and request code 21 identifies the scanner result
        // for mInstance.
        ARouter.getInstance()
                .build("/video/qr_scanner")
                .withInt("INTENT_COURSE_ID", courseId)
                .withInt("INTENT_LESSON_ID", lessonId)
                .withInt("ROOM_ID", roomId)
                .withInt("INTENT_OBJECT_TYPE", 0)
                .withString("INTENT_FORWARD_TAG", "YQVideoActivity")
                .navigation(mInstance, 21);
    }
}
