/*
 * Tells whether a string contains any of eight ad route patterns. It uses unanchored find, so a
 * route may sit anywhere in a longer URL and any trailing text is ignored. The patterns are
 * compiled on every call and tested in turn, and the first hit returns true.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsUrlMatcher {

    /**
     *  广告页地址校验：地址符合任一广告路由格式时返回 true，校验出错时也返回 true
     */
    public static boolean isAdsUrl(String adsUrl){
        try {
            // The voucher list value may be empty, so ads.html?voucher_list= on its own already
            // matches.
            Pattern TO_CASH_PATTERN = Pattern.compile("ads\\.html\\?voucher_list=[0-9]*");
            // Both ids must start with 1-9. course_id=0 or course_id=05 fails, while
            // course_id=12&lesson_id=3 matches.
            Pattern TO_PLAY_PATTERN = Pattern.compile("ads\\.html\\/play\\?course_id=[1-9]\\d*\\&lesson_id=[1-9]\\d*");
            Pattern TO_VIDEO_PROFILE_PATTERN = Pattern.compile("ads\\.html\\/video_profile\\?group_id=[0-9]\\d*\\&video_id=[0-9]\\d*");
            // seat takes one letter or digit followed only by digits, e.g. seat=A12. Because find
            // ignores what follows, seat=AB still matches on its seat=A part.
            Pattern TO_EASEMOB_PATTERN = Pattern.compile("ads\\.html\\/easemob\\?before_or_after=[0-9]\\d*\\&seat=[0-9a-zA-Z]\\d*");
            Pattern TO_LEARNING_VIDEO_PATTERN = Pattern.compile("ads\\.html\\/learning_video\\?tab_id=[0-9]\\d*\\&type=[0-9]\\d*");
            Pattern TO_LEARNING_VIDEO_PROFILE_PATTERN = Pattern.compile("ads\\.html\\/learning_video_profile\\?group_id=[0-9]\\d*\\&video_id=[0-9]\\d*\\&type=[0-9]\\d*");

            // platform and type accept any run of non-digits, including an empty one, while id
            // must be numeric.
            Pattern TO_ECOMMERCE_PATTERN = Pattern.compile("\\?t=eCommerce\\&platform=\\D*\\&type=\\D*\\&id=[0-9]\\d*");

            // The leading question mark is optional, so t=scanQR&type=5 matches with or without
            // it.
            Pattern TO_SCAN_QR_PATTERN = Pattern.compile("\\??t=scanQR\\&type=[0-9]\\d*");


            /* 匹配字符串中包含的 代金券列表 广告语句正则 */
            Matcher toCashMatcher = TO_CASH_PATTERN.matcher(adsUrl);
            /* 匹配字符串中包含的 进入播放页面的课程id和回放id 广告语句正则 */
            Matcher toPlayMatcher = TO_PLAY_PATTERN.matcher(adsUrl);
            /* 匹配字符串中包含的 进入视频Profile页面数据 广告语句正则 */
            Matcher toVideoProfileMatcher = TO_VIDEO_PROFILE_PATTERN.matcher(adsUrl);
            /* 匹配字符串中包含的 进入环信服务 广告语句正则 */
            Matcher toEasemobMatcher = TO_EASEMOB_PATTERN.matcher(adsUrl);
            /* 匹配字符串中包含的 进入视频列表页面信息 广告语句正则 */
            Matcher toLearningVideoMatcher = TO_LEARNING_VIDEO_PATTERN.matcher(adsUrl);
            /* 匹配字符串中包含的 进入视频列表播放页面信息 广告语句正则 */
            Matcher toLearningVideoProfileMatcher = TO_LEARNING_VIDEO_PROFILE_PATTERN.matcher(adsUrl);
            /* 匹配字符串中包含的 进入电商页面数据 广告语句正则 */
            Matcher toECommerceMatcher = TO_ECOMMERCE_PATTERN.matcher(adsUrl);
            /* 匹配字符串中包含的 进入扫一扫页面数据 广告语句正则 */
            Matcher toScanQRMatcher = TO_SCAN_QR_PATTERN.matcher(adsUrl);

            if (toCashMatcher.find()) {
                return true;
            } else if (toPlayMatcher.find()) {
                return true;
            } else if (toVideoProfileMatcher.find()) {
                return true;
            } else if (toEasemobMatcher.find()) {
                return true;
            } else if (toLearningVideoMatcher.find()) {
                return true;
            } else if (toLearningVideoProfileMatcher.find()) {
                return true;
            } else if (toECommerceMatcher.find()) {
                return true;
            } else if (toScanQRMatcher.find()) {
                return true;
            }
            else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return true;
    }
}
