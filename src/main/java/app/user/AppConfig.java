/*
 * Holds the app's remote configuration as one shared instance. The constructor reads an
 * AES-encrypted JSON string saved under "meta_config" in MmkvPrefs, decrypts it and hands it to
 * loadFromJson, which copies each key into a field. updateConfig applies a freshly received JSON
 * object the same way and then saves it encrypted, so the next construction starts from the latest
 * config. Getters expose the fields: they often turn 0/1 flags into booleans, supply defaults for
 * zero or empty values, or scan a stored JSON array for a course id. A few values, such as text
 * model, audio volume, mute and chapter info, come only from setters and are not part of the JSON.
 */
package app.user;

import android.text.TextUtils;

import app.model.exam.ExamProgress;
import app.util.AppSettings;
import app.util.LocalStore;
import app.util.MmkvPrefs;
import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import crypto.aes.AesDecryptor;
import crypto.aes.AesEncryptor;
import media.live.PolyvAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_NEWS = 1;

    /**
     * Assigned only inside the synchronized getInstance.
     */
    private static volatile AppConfig instance;
    private String currentVersionName;
    private int currentVersion;
    private int minVersion;
    private int exerciseMaterialsHintAccuracy;
    /**
     * Starts at 10; loadFromJson replaces it only with a nonzero config value, so a missing key or
     * a 0 keeps the current count.
     */
    private int videoActiveLogCount=10;
    /**
     * Not read from the JSON; only setTextModel changes it. isDefaultTextModel accepts 0 or 1,
     * while isAutoPlayVideo needs exactly 1.
     */
    private int textModel=0;
    /**
     * 0, which is also what optInt gives for a missing key, makes isAdSceneNewsDefault true.
     */
    private int adSceneNewsModel=0;
    private int audioVolume=0;
    private boolean audioMute=true;//默认静音
    private String description, updateUrl, webAppUrl;
    private JSONArray provinces, courses,examDate,ads,androidQuestionRenderTypeH5;
    private ExamProgress chapterInfo;
    private int submitAdsExposureCount;
    private int submitQuestionParseExposureCount;
    private int payRecommendChannel;
    private int submitVideoHomeworkType;
    private String userIdentityUrl1;
    private String userIdentityUrl2;
    private JSONObject courseSegment;
    private JSONObject segmentMap;
    private int freeSwitchTimes;
    private int publicEventReport;
    /**
     * Starts enabled, and loadFromJson overwrites it only when the key is present, so a config
     * without the key keeps the current value.
     */
    private int wxPayEnabled = 1; // 从 wx_pay

    private int alipayEnabled = 1; // 从 alipay

    private String preheatVipAppBuyPrivilegeImageUrl;
    private String preheatVipAppPrivilegeImageUrl;
    private int bookShow;
    private int vipQuestionNums;
    private int userPolicyVersion;
    private String privacyAgreementContent;
    private String userPolicyContent;
    private int privacyAgreementVersion;
    private List<String> pageCodeList;
    private String alipayRecommendContents;
    private int showUgcComment;
    private int showUserInfo;
    private int showUgcCommentSpeak;
    private int pageCostTimePercent;
    private int showLessonComment;
    private int showLessonCommentSpeak;
    private String polyvAppSecret;//保利威直播密钥
    private int followCommentProtocol;
    private JSONArray noviceLessonAdTab;
    private String noviceExperienceUrl;
    private String noviceGiftPackUrl;
    private JSONArray noviceCourseGroup;
    private String androidSignatureMd5;
    private String androidCertificateFingerprintMd5;
    private String androidCooperativeAd;
    private String androidCooperativeBottomAd;
    private String androidCooperativeAppId;
    private JSONArray userIdentity;
    private int countdownStatus;
    private String countdownTitle, countdownEndTime;
    private int userWatchLogStartTime;
    private int userWatchLogEndTime;
    private JSONArray orderAddressCourses;
    private JSONArray joinLandingPageCourseIds;

    /**
     * Builds a new instance on the first call and again whenever the current one has no "ads"
     * array. A stored config that is missing, unreadable or lacks "ads" is therefore read from
     * storage again on each call. A replacement also drops in-memory values that only setters
     * provide, such as text model and audio mute.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null || instance.ads==null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
        try {
            // When this read gives null, nothing is loaded and every field keeps its declared
            // default.
            String metaConfig = MmkvPrefs.getInstance().getString4("meta_config");
            if (metaConfig != null) {
                // 本地保存的配置是加密的，先解密
                metaConfig = AesDecryptor.decrypt(metaConfig);

                JSONObject jsonObject = new JSONObject(metaConfig);
                loadFromJson(jsonObject);
            }
        } catch (Exception e) {
            // A decryption or parse failure is only logged. The instance still comes back with
            // defaults, and because its ads is null, getInstance builds another one on the next
            // call.
            e.printStackTrace();
        }
    }

    /**
     * Copies keys into fields in order inside one try block. The opt getters give 0, an empty
     * string or null for a missing key. A thrown exception stops the copying, so fields above the
     * failing step hold new values and those below keep their old ones.
     */
    private void loadFromJson(JSONObject jsonObject) {
        try {
            ads = jsonObject.optJSONArray("ads");
            provinces = jsonObject.optJSONArray("provinces");
            androidQuestionRenderTypeH5 = jsonObject.optJSONArray("android_question_render_type_h5");
            examDate = jsonObject.optJSONArray("exam_date");
            courses = jsonObject.optJSONArray("courses");
            webAppUrl=jsonObject.optString("web_app_url");
            freeSwitchTimes = jsonObject.optInt("free_switch_times");
            submitAdsExposureCount = jsonObject.optInt("submit_ads_exposure_count");
            submitQuestionParseExposureCount = jsonObject.optInt("submit_question_parse_exposure_count");
            payRecommendChannel = jsonObject.optInt("pay_recommend_channel");
            alipayRecommendContents = jsonObject.optString("alipay_recommend_contents");
            // Reading the key twice keeps the current default of 10 when the config has 0 or no
            // key; for example 25 sets the count to 25.
            if(jsonObject.optInt("video_active_log_count")!=0) {
                videoActiveLogCount = jsonObject.optInt("video_active_log_count");
            }

            adSceneNewsModel=jsonObject.optInt("ad_scene_news_model");
            publicEventReport=jsonObject.optInt("is_public_event_report");
            preheatVipAppBuyPrivilegeImageUrl = jsonObject.optString("preheat_vip_app_buy_privilege_image_url");
            preheatVipAppPrivilegeImageUrl = jsonObject.optString("preheat_vip_app_privilege_image_url");
            bookShow = jsonObject.optInt("book_show");
            vipQuestionNums = jsonObject.optInt("vip_question_nums");
            submitVideoHomeworkType = jsonObject.optInt("submit_video_homework_type");
            userIdentityUrl1 = jsonObject.optString("user_identity_url_1");
            userIdentityUrl2 = jsonObject.optString("user_identity_url_2");
            // The "page_code_list" array goes through the Gson utility to become a list of
            // strings.
            pageCodeList = YQGsonUtils.fromJson(jsonObject.optJSONArray("page_code_list"), String.class);

            // optJSONObject gives null when "android" is absent, so the version fields below need
            // that object. Without it, the exception is caught at the end and every later field
            // keeps its earlier value.
            JSONObject androidObject = jsonObject.optJSONObject("android");
            currentVersionName = androidObject.optString("current_version_name");
            currentVersion = androidObject.optInt("current_version");
            minVersion = androidObject.optInt("min_version");
            updateUrl = androidObject.optString("url");
            description = androidObject.optString("description");
            // Stored as given; getMaxOfflineCount turns 0 into 30.
            this.maxOfflineCount = jsonObject.optInt("max_offline_count");

            // The has() check means a config without "segment_flags" keeps the current course and
            // map segments instead of clearing them.
            if (jsonObject.has("segment_flags")) {
                JSONObject segmentFlags = jsonObject.optJSONObject("segment_flags");
                this.courseSegment = segmentFlags.optJSONObject("course");
                this.segmentMap = segmentFlags.optJSONObject("map");
            }

            // 支付渠道开关
            if (jsonObject.has("wx_pay")) {
                this.wxPayEnabled = jsonObject.optInt("wx_pay");
            }
            if (jsonObject.has("alipay")) {
                this.alipayEnabled = jsonObject.optInt("alipay");
            }

            // Both "privacy_agreement" and "user_policy" must be objects here, for the same reason
            // as the "android" object above.
            JSONObject privacyAgreementObject =jsonObject.optJSONObject("privacy_agreement");
            JSONObject userPolicyObject =jsonObject.optJSONObject("user_policy");
            privacyAgreementVersion=privacyAgreementObject.optInt("version_number");
            userPolicyVersion=userPolicyObject.optInt("version_number");
            privacyAgreementContent=privacyAgreementObject.optString("content");
            userPolicyContent=userPolicyObject.optString("content");

            vipQuestionNums = jsonObject.optInt("vip_question_nums");
            // These three flags default to 1 when missing, so they stay on unless the config turns
            // them off. The lesson comment flags below default to 0 instead.
            showUgcComment = jsonObject.optInt("is_show_ugc_comment", 1);
            showUserInfo = jsonObject.optInt("is_show_user_info", 1);
            showUgcCommentSpeak = jsonObject.optInt("is_show_ugc_comment_speak", 1);
            pageCostTimePercent = jsonObject.optInt("page_cost_time_percent");
            showLessonComment = jsonObject.optInt("is_show_lesson_comment");
            showLessonCommentSpeak = jsonObject.optInt("is_show_lesson_comment_speak");
            polyvAppSecret = jsonObject.optString("polyv_app_secret");//保利威直播密钥
            followCommentProtocol = jsonObject.optInt("follow_comment_protocol");
            exerciseMaterialsHintAccuracy = jsonObject.optInt("exercise_materials_hint_accuracy");
            noviceExperienceUrl = jsonObject.optString("novice_experience_url");
            noviceCourseGroup = jsonObject.optJSONArray("novice_course_group");
            noviceLessonAdTab = jsonObject.optJSONArray("novice_lesson_ad_tab");
            userIdentity = jsonObject.optJSONArray("user_identity");
            androidSignatureMd5 = jsonObject.optString("android_signature_md5");
            androidCertificateFingerprintMd5 = jsonObject.optString("android_certificate_fingerprint_md5");
            noviceGiftPackUrl = jsonObject.optString("novice_gift_pack_url");

            androidCooperativeAd = jsonObject.optString("android_cooperative_ad");
            androidCooperativeBottomAd = jsonObject.optString("android_cooperative_bottom_ad");
            androidCooperativeAppId = jsonObject.optString("android_cooperative_app_id");
            countdownStatus = jsonObject.optInt("countdown_status");
            countdownTitle = jsonObject.optString("countdown_title");
            countdownEndTime = jsonObject.optString("countdown_end_time");
            userWatchLogStartTime= jsonObject.optInt("user_watch_log_start_time");
            userWatchLogEndTime= jsonObject.optInt("user_watch_log_end_time");

            orderAddressCourses = jsonObject.optJSONArray("order_address_courses");
            joinLandingPageCourseIds = jsonObject.optJSONArray("join_landing_page_course_ids");

            //保利威直播密钥
            if (polyvAppSecret != null) {
                // Passes the secret to the live SDK client together with the user id and app id
                // held by PolyvAccount, so a load that gets this far also updates the live
                // credentials.
                PolyvLiveSDKClient.getInstance().setAppIdSecret(PolyvAccount.getInstance().getUserId(), PolyvAccount.getInstance().getAppId(), polyvAppSecret);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the config first, then saves it. loadFromJson catches its own exceptions, so the
     * encrypted JSON is written even if loading stopped partway. A failure in encryption or
     * storage leaves memory updated and storage unchanged.
     */
    public void updateConfig(JSONObject jsonObject) {
        try {
            loadFromJson(jsonObject);
            // Saved encrypted under the same "meta_config" key that the constructor decrypts, so
            // both sides must keep using the matching AesEncryptor and AesDecryptor.
            MmkvPrefs.getInstance().putString("meta_config", AesEncryptor.encrypt(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setCurrentVersionName(String currentVersionName) {
        this.currentVersionName = currentVersionName;
    }


    public void setPublicEventReport(int publicEventReport) {
        this.publicEventReport = publicEventReport;
    }

    public int getPublicEventReport() {
        return publicEventReport;
    }

    public String getCurrentVersionName() {
        return currentVersionName;
    }


    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }


    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }



    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getFreeSwitchTimes() {
        // A value of 0, which is also what a missing key gives, is reported as 1; for example 3
        // stays 3.
        return freeSwitchTimes==0?1:freeSwitchTimes;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getWebAppUrl() {

        return webAppUrl;
    }

    /**
     * Builds a new list on each call by passing every entry through optString. A null or empty
     * array gives an empty list, not null.
     */
    public List<String> getCourses() {
        List<String> coursesList = new ArrayList<>();
        if (courses != null && courses.length() > 0) {
            for (int i = 0; i < courses.length(); i++) {
                coursesList.add(courses.optString(i));
            }
        }

        return coursesList;
    }
    /**
     * Returns the stored array itself. A null here also makes the next getInstance build a new
     * instance.
     */
    public JSONArray getAds(){
        return ads;
    }
    /**
     * Same conversion as getCourses, over the provinces array.
     */
    public List<String> getProvinceNames() {
        List<String> provinceNames = new ArrayList<>();
        if (provinces != null && provinces.length() > 0) {
            for (int i = 0; i < provinces.length(); i++) {
                provinceNames.add(provinces.optString(i));
            }
        }

        return provinceNames;
    }

    public JSONArray getProvinces() {
        return provinces;
    }

    public void setProvinces(JSONArray provinces) {
        this.provinces = provinces;
    }



    /**
     * Same conversion as getCourses, over the exam date array.
     */
    public List<String> getExamDateList() {
        List<String> examDateList = new ArrayList<>();
        if (examDate != null && examDate.length() > 0) {
            for (int i = 0; i < examDate.length(); i++) {
                examDateList.add(examDate.optString(i));
            }
        }

        return examDateList;
    }

    /**
     * Same conversion as getCourses, over the "android_question_render_type_h5" array.
     */
    public List<String> getAndroidQuestionRenderTypes() {
        List<String> androidQuestionRenderTypes = new ArrayList<>();
        if (androidQuestionRenderTypeH5 != null && androidQuestionRenderTypeH5.length() > 0) {
            for (int i = 0; i < androidQuestionRenderTypeH5.length(); i++) {
                androidQuestionRenderTypes.add(androidQuestionRenderTypeH5.optString(i));
            }
        }

        return androidQuestionRenderTypes;
    }

    public void setChapterInfo(ExamProgress chapterInfoBean) {
        this.chapterInfo = chapterInfoBean;
    }

    public ExamProgress getChapterInfo() {
        return chapterInfo;
    }

    public void setSubmitAdsExposureCount(int submitAdsExposureCount) {
        this.submitAdsExposureCount = submitAdsExposureCount;
    }

    public int getSubmitAdsExposureCount() {
        return this.submitAdsExposureCount;
    }

    public void setSubmitQuestionParseExposureCount(int submitQuestionParseExposureCount) {
        this.submitQuestionParseExposureCount = submitQuestionParseExposureCount;
    }

    public int getSubmitQuestionParseExposureCount() {
        return this.submitQuestionParseExposureCount;
    }

    public void setCourseSegment(JSONObject courseSegment) {
        this.courseSegment = courseSegment;
    }

    public JSONObject getCourseSegment() {
        return courseSegment;
    }

    /**
     * Each course segment getter returns 0 when the segment object is absent or lacks its key; for
     * example {"kbbs":2} gives 2 here and 0 from getCourseKzbs.
     */
    public int getCourseKbbs() {
        if (courseSegment == null) {
            return 0;
        }
        return courseSegment.optInt("kbbs", 0);
    }

    public int getCourseKzbs() {
        if (courseSegment == null) {
            return 0;
        }
        return courseSegment.optInt("kzbs", 0);
    }

    public int getCourseKbms() {
        if (courseSegment == null) {
            return 0;
        }
        return courseSegment.optInt("kbms", 0);
    }

    public int getCourseKzms() {
        if (courseSegment == null) {
            return 0;
        }
        return courseSegment.optInt("kzms", 0);
    }

    public void setSegmentMap(JSONObject segmentMap) {
        this.segmentMap = segmentMap;
    }

    public JSONObject getSegmentMap() {
        return segmentMap;
    }

    /**
     * The map getters follow the same rule over segmentMap, which loadFromJson fills from
     * "segment_flags"."map".
     */
    public int getMapKbbs() {
        if (segmentMap == null) {
            return 0;
        }
        return segmentMap.optInt("kbbs", 0);
    }

    public int getMapKzbs() {
        if (segmentMap == null) {
            return 0;
        }
        return segmentMap.optInt("kzbs", 0);
    }

    public int getMapKbms() {
        if (segmentMap == null) {
            return 0;
        }
        return segmentMap.optInt("kbms", 0);
    }

    public int getMapKzms() {
        if (segmentMap == null) {
            return 0;
        }
        return segmentMap.optInt("kzms", 0);
    }

    public void setPrivacyAgreementContent(String privacyAgreementContent) {
        this.privacyAgreementContent = privacyAgreementContent;
    }

    public void setPrivacyAgreementVersion(int privacyAgreementVersionNumber) {
        this.privacyAgreementVersion = privacyAgreementVersionNumber;
    }

    public String getPrivacyAgreementContent() {
        return privacyAgreementContent;
    }

    public int getPrivacyAgreementVersion() {
        return privacyAgreementVersion;
    }

    public void setUserPolicyVersion(int userPolicyVersionNumber) {
        this.userPolicyVersion = userPolicyVersionNumber;
    }

    public int getUserPolicyVersion() {
        return userPolicyVersion;
    }

    public void setUserPolicyContent(String userPolicyContent) {
        this.userPolicyContent = userPolicyContent;
    }

    public String getUserPolicyContent() {
        return userPolicyContent;
    }

    public String getPreheatVipAppBuyPrivilegeImageUrl() {
        return preheatVipAppBuyPrivilegeImageUrl;
    }

    public String getPreheatVipAppPrivilegeImageUrl() {
        return preheatVipAppPrivilegeImageUrl;
    }


    public boolean isBookShow() {
        // True only for exactly 1; a missing key, 0 or any other number gives false.
        return bookShow == 1 ? true : false;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    public int getDisabledValue() {
        return 0;
    }

    public int getEnabledValue() {
        return 1;
    }

    public boolean isVipQuestionEnabled() {
        // Only a vip_question_nums of exactly 1 gives true; for example 5 gives false.
        return vipQuestionNums == getEnabledValue();
    }

    public int getSubmitVideoHomeworkType() {
        return submitVideoHomeworkType;
    }


    public String getUserIdentityUrl1() {
        return userIdentityUrl1;
    }

    public String getUserIdentityUrl2() {
        return userIdentityUrl2;
    }

    public List<String> getPageCodeList() {
        return pageCodeList;
    }


    public boolean isDefaultTextModel() {
        // True for text model 0 or 1; any other value set through setTextModel gives false.
        return this.getTextModel() == 0 || this.getTextModel() == 1;
    }

    public boolean isAdSceneNewsDefault() {
        // Any nonzero ad_scene_news_model selects the non-default mode.
        return adSceneNewsModel == 0;
    }

    public void setTextModel(int textModel) {
        this.textModel = textModel;
    }

    public int getTextModel() {
        return textModel;
    }
    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public int getAudioVolume() {
        return audioVolume;
    }
    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }
    public boolean isAudioMute() {
        return audioMute;
    }

    public String getAlipayRecommendContents() {
        return alipayRecommendContents;
    }

    public boolean isJoinLandingPageCourse(int courseId) {
        // A null or empty id list means no course uses the join landing page.
        if (joinLandingPageCourseIds == null || joinLandingPageCourseIds.length() == 0) {
            return false;
        }

        for (int i = 0; i < joinLandingPageCourseIds.length(); i++) {
            // Compares as strings: each entry goes through optString, so both 101 and "101" in the
            // array match courseId 101.
            if (joinLandingPageCourseIds.optString(i).equals(String.valueOf(courseId))) {
                return true;
            }
        }

        return false;
    }

    public boolean isShowUgcComment() {
        // Each of these flags counts as on only for exactly 1; the defaults come from
        // loadFromJson.
        return showUgcComment == 1;
    }

    public boolean isShowUgcCommentSpeak() {
        return showUgcCommentSpeak == 1;
    }

    public boolean isShowUserInfo() {
        return showUserInfo == 1;
    }

    public boolean isShowLessonComment() {
        return showLessonComment == 1;
    }

    public boolean isShowLessonCommentSpeak() {
        return showLessonCommentSpeak == 1;
    }

    public int getPayRecommendChannel() {
        return payRecommendChannel;
    }

    public String getPolyvAppSecret() {
        return polyvAppSecret;
    }

    public int getVideoActiveLogCount() {
        return videoActiveLogCount;
    }


    public boolean isWxPayEnabled() {
        // A missing "wx_pay" keeps the value 1, so the channel is on unless the config sends
        // another number.
        return this.wxPayEnabled == 1;
    }

    public boolean isAutoPlayVideo() {
        // Needs the locally saved IS_AUTO_PLAY_VIDEO switch, which the call reads with true as its
        // default, and a text model of exactly 1.
        boolean autoPlay = LocalStore.getInstance().getBoolean2("IS_AUTO_PLAY_VIDEO", true) && getTextModel() == 1;
        // The current user must also have a phone, by hasNoPhone returning false; otherwise the
        // answer is false even when the switch is on.
        if (autoPlay && !UserSession.getInstance().hasNoPhone()) {
            return true;
        } else {
            return false;
        }
    }

    public int getPageCostTimePercent() {
        return pageCostTimePercent;
    }

    public int getMaxOfflineCount() {
        // A config value of 0, which is also the result for a missing key, falls back to 30; for
        // example 50 stays 50.
        return maxOfflineCount == 0 ? 30 : maxOfflineCount;
    }

    /**
     * Filled by loadFromJson from "max_offline_count".
     */
    private int maxOfflineCount;

    public boolean isAlipayEnabled() {
        return this.alipayEnabled == 1;
    }

    public boolean isFollowCommentProtocol() {
        return followCommentProtocol == 1;
    }

    public int getExerciseMaterialsHintAccuracy() {
        return exerciseMaterialsHintAccuracy;
    }

    public String getNoviceExperienceUrl() {
        // Both novice URL getters return an empty string instead of null.
        return noviceExperienceUrl == null ? "" : noviceExperienceUrl;
    }

    public String getNoviceGiftPackUrl() {
        return noviceGiftPackUrl == null ? "" : noviceGiftPackUrl;
    }

    public JSONArray getNoviceCourseGroup() {
        return noviceCourseGroup;
    }

    public JSONArray getOrderAddressCourses() {
        return orderAddressCourses;
    }

    /**
     * 未配置课程列表时所有课程都需要；否则仅列表中的课程需要
     */
    public boolean requiresOrderAddress(int courseId) {
        if (orderAddressCourses == null || orderAddressCourses.length() == 0) {
            return true;
        }

        // Entries compare as strings, as in isJoinLandingPageCourse, so numeric and string ids
        // both match.
        for (int i = 0; i < orderAddressCourses.length(); i++) {
            if (orderAddressCourses.optString(i).equals(String.valueOf(courseId))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 课程是否有新手领取体验课入口
     */
    public boolean containsNoviceLessonAd(int courseId) {
        if (noviceLessonAdTab == null || noviceLessonAdTab.length() == 0) {
            return false;
        }

        for (int i = 0; i < noviceLessonAdTab.length(); i++) {
            // Compares with optInt, so a numeric string such as "12" matches courseId 12, and a
            // non-numeric entry reads as 0.
            if (noviceLessonAdTab.optInt(i) == courseId) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取Android 包名的签名
     */
    public String getAndroidSignatureMd5() {
        return androidSignatureMd5;
    }

    public String getAndroidCertificateFingerprintMd5() {
        return this.androidCertificateFingerprintMd5;
    }

    public String getAndroidCooperativeAd() {
        return androidCooperativeAd;
    }

    public String getAndroidCooperativeBottomAd() {
        return androidCooperativeBottomAd;
    }

    /**
     * 合作商的app_id
     */
    public String getCooperativeAppId() {
        // An empty or missing configured id falls back to a built-in constant, picked by whether
        // AppSettings reports the test environment.
        if (TextUtils.isEmpty(androidCooperativeAppId)) {
            if (AppSettings.getInstance().isTestEnvironment()) {
                return "YOUR_TEST_COOPERATIVE_APP_ID";
            } else {
                return "YOUR_COOPERATIVE_APP_ID";
            }
        } else {
            return androidCooperativeAppId;
        }
    }

    /**
     * 是否有用户身份3
     */
    public boolean hasUserIdentityType3() {
        // Unlike the course lookups, a null array gives false but an empty one just skips the
        // loop.
        if (userIdentity == null) {
            return false;
        }

        for (int i = 0; i < userIdentity.length(); i++) {
            // optInt makes both 3 and "3" in the array count.
            if (userIdentity.optInt(i) == 3) {
                return true;
            }
        }

        return false;
    }

    public int getCountdownStatus() {
        return countdownStatus;
    }

    public String getCountdownTitle() {
        return countdownTitle;
    }

    public String getCountdownEndTime() {
        return countdownEndTime;
    }
    public int getUserWatchLogStartTime() {
        return this.userWatchLogStartTime;
    }

    public int getUserWatchLogEndTime() {
        return userWatchLogEndTime;
    }
}
