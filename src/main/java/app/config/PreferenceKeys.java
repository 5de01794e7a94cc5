/*
 * Holds only string constants whose values serve as lookup keys; there are no methods, no state
 * and no order of calls. Only a constant's value reaches any store. Renaming a constant changes
 * nothing stored, but changing a value means entries saved under the old text are no longer found.
 * These are compile-time constants, so Java inlines each value into the classes that use it, and a
 * changed value reaches them only when they are recompiled. Values mix a PREFERENCE_ prefix, a
 * KEY_ prefix and no prefix, and they match as exact text, case included.
 */
package app.config;

public class PreferenceKeys {

    /**
     * Named to pair with USER_ACTIVATE_ADS_TODAY_ZERO_POINT further down, but the two are separate
     * entries, so resetting one leaves the other unchanged.
     */
    public static final String USER_ACTIVATE_ADS_TODAY_HAS_SEND = "PREFERENCE_USER_ACTIVATE_ADS_TODAY_HAS_SEND";
    public static final String NPS_PRODUCT = "KEY_NPS_PRODUCT";
    public static final String CHUAN_SHAN_JIA_FEED_AD_COUNT = "KEY_CHUAN_SHAN_JIA_FEED_AD_COUNT";
    public static final String LAST_CRASH_LOG_REPORT_TIME = "PREFERENCE_LAST_CRASH_LOG_REPORT_TIME";
    public static final String HOME_PRACTICE_OBJECTIVE_QUESTION_BEFORE = "KEY_HOME_PRACTICE_OBJECTIVE_QUESTION_BEFORE";
    public static final String CHUAN_SHAN_JIA_AD_TODAY_ZERO_POINT = "KEY_CHUAN_SHAN_JIA_AD_TODAY_ZERO_POINT";
    public static final String LAST_VIDEO_QUALITY_REPORT_TIME = "PREFERENCE_LAST_VIDEO_QUALITY_REPORT_TIME";
    /**
     * 主观题标识
     */
    public static final String HOME_PRACTICE_SUBJECTIVE_QUESTION_BEFORE = "KEY_HOME_PRACTICE_SUBJECTIVE_QUESTION_BEFORE";
    public static final String COURSE_AD_CLOSE = "KEY_COURSE_AD_CLOSE";
    public static final String SPLASH_VIDEO_INTO = "PREFERENCE_SPLASH_VIDEO_INTO";

    public static final String ABTEST_OBJECT_ID = "PREFERENCE_ABTEST_OBJECT_ID";

    public static final String CLICK_DIAMOND_TIME = "KEY_CLICK_DIAMOND_TIME";
    /**
     * DEVICE_UUID, DEVICE_ID and DEVICE_OAID hold three different values, so each identifier has
     * its own entry and reading one never returns another.
     */
    public static final String DEVICE_UUID = "PREFERENCE_DEVICE_UUID";
    public static final String VISITOR_LOGIN_CLOSE = "KEY_VISITOR_LOGIN_CLOSE";
    public static final String CLICK_NOTICE_TIME = "KEY_CLICK_NOTICE_TIME";
    public static final String REMOTE_IP_ADDRESS = "PREFERENCE_REMOTE_IP_ADDRESS";
    public static final String VISITOR_CLOSE_TODAY_ZERO_POINT = "KEY_VISITOR_CLOSE_TODAY_ZERO_POINT";
    public static final String FREE_MISSION_PUSH_DATE = "KEY_FREE_MISSION_PUSH_DATE";
    public static final String PHONE_ADDRESS = "PREFERENCE_PHONE_ADDRESS";
    /**
     * 推送注册ID
     */
    public static final String REGISTRATION_ID = "REGISTRATION_ID";
    public static final String IS_CLICK_PUSH_SETTING = "KEY_IS_CLICK_PUSH_SETTING";
    public static final String NETWORK_AGENT = "PREFERENCE_NETWORK_AGENT";
    /**
     * MOB_IS_UPGRADE, MOB_IS_AUTH and MOB_UID_REGISTRATION_ID_UPGRADE_IS_AUTH share a leading
     * segment and have no prefix, yet they are distinct keys, so setting one leaves the others
     * untouched.
     */
    public static final String MOB_IS_UPGRADE = "MOB_IS_UPGRADE";
    public static final String IS_FIRST_LOGIN = "KEY_IS_FIRST_LOGIN";
    public static final String DEVICE_ID = "PREFERENCE_DEVICE_ID";
    public static final String MOB_IS_AUTH = "MOB_IS_AUTH";
    public static final String LAST_NOTIFICATION_STATUS = "KEY_LAST_NOTIFICATION_STATUS";
    /**
     * Paired by name with USER_LOGIN_TODAY_HAS_SEND. The same ZERO_POINT and HAS_SEND naming
     * recurs for the activate, entry, ads and plain user keys, and each is a separate entry.
     */
    public static final String USER_LOGIN_TODAY_ZERO_POINT = "PREFERENCE_USER_LOGIN_TODAY_ZERO_POINT";
    public static final String MOB_UID_REGISTRATION_ID_UPGRADE_IS_AUTH = "MOB_UID_REGISTRATION_ID_UPGRADE_IS_AUTH";
    public static final String MAIN_AD_TODAY_EMPTY_EXPOSE = "KEY_MAIN_AD_TODAY_EMPTY_EXPOSE";
    public static final String USER_LOGIN_TODAY_HAS_SEND = "PREFERENCE_USER_LOGIN_TODAY_HAS_SEND";
    public static final String IS_FIRST_GET_PHONE_NUMBER = "IS_FIRST_GET_PHONE_NUMBER";
    public static final String ENTRY_AI_TIME = "KEY_ENTRY_AI_TIME";
    public static final String HAS_ENTER_NEW_QUESTION = "PREFERENCE_HAS_ENTER_NEW_QUESTION";
    /**
     * The value keeps the spelling QUETION from the name; entries already stored sit under this
     * exact text.
     */
    public static final String ERROR_QUETION_TYPE = "ERROR_QUETION_TYPE";
    /**
     * 收货地址
     */
    public static final String ADDRESS_ORDERS_RECEIVE = "KEY_ADDRESS_ORDERS_RECEIVE";
    public static final String USER_ACTIVATE_ENTRY_TODAY_ZERO_POINT = "PREFERENCE_USER_ACTIVATE_ENTRY_TODAY_ZERO_POINT";
    public static final String ERROR_INTENT_TYPE = "ERROR_INTENT_TYPE";
    public static final String TRACK_ID = "KEY_TRACK_ID";
    public static final String USER_ACTIVATE_ENTRY_TODAY_HAS_SEND = "PREFERENCE_USER_ACTIVATE_ENTRY_TODAY_HAS_SEND";
    public static final String STUDY_CARD_AUTO_PLAY = "STUDY_CARD_AUTO_PLAY";
    public static final String LOGO_UPGRADE_VIDEO_EXPOSE = "KEY_LOGO_UPGRADE_VIDEO_EXPOSE";
    /**
     * The _NOT suffix makes this key and USER_ACTIVATE_ENTRY_TODAY_HAS_SEND_NOT distinct from the
     * same keys without it, so the two sets never overwrite each other.
     */
    public static final String USER_ACTIVATE_ENTRY_TODAY_ZERO_POINT_NOT = "PREFERENCE_USER_ACTIVATE_ENTRY_TODAY_ZERO_POINT_NOT";
    public static final String LEARN_CARD_PLAN_B_GUIDE = "LEARN_CARD_PLAN_B_GUIDE";
    public static final String USER_ACTIVATE_ENTRY_TODAY_HAS_SEND_NOT = "PREFERENCE_USER_ACTIVATE_ENTRY_TODAY_HAS_SEND_NOT";
    /**
     * Ends in an underscore, which is part of the key text; any lookup must use the value exactly,
     * trailing underscore included.
     */
    public static final String LOCAL_CURRENT_PROVINCE = "LOCAL_CURRENT_PROVINCE_";
    public static final String DEVICE_OAID = "PREFERENCE_DEVICE_OAID";
    public static final String IS_NOTCH_SCREEN = "IS_NOTCH_SCREEN";
    public static final String USER_TODAY_ZERO_POINT = "PREFERENCE_USER_TODAY_ZERO_POINT";
    public static final String LAST_LEARN_MISSION = "LAST_LEARN_MISSION";
    public static final String USER_TODAY_HAS_SEND = "PREFERENCE_USER_TODAY_HAS_SEND";
    public static final String TODAY_RECEIVE_AWARD = "TODAY_RECEIVE_AWARD";
    public static final String ADDED_TAG_FOR_NEW_USER = "PREFERENCE_ADDED_TAG_FOR_NEW_USER";
    public static final String WELFARE_DIALOG_SHOW_TIME = "WELFARE_DIALOG_SHOW_TIME";
    public static final String HAS_SEND_LOCAL_JPUSH_TAGS = "PREFERENCE_HAS_SEND_LOCAL_JPUSH_TAGS";
    public static final String HAS_SHOW_NOVICE_COURSE = "KEY_HAS_SHOW_NOVICE_COURSE";
    public static final String LAST_DO_EXERCISE_TIMESTAMP = "PREFERENCE_LAST_DO_EXERCISE_TIMESTAMP";
    public static final String WELFARE_WEB_VIEW_TIME = "WELFARE_WEB_VIEW_TIME";
    public static final String VIP_STATUS = "PREFERENCE_VIP_STATUS";
    public static final String SHOW_RECENTLY_EXERCISE = "SHOW_RECENTLY_EXERCISE";
    public static final String USER_LIVE_GIVING_TODAY_ZERO_POINT = "PREFERENCE_USER_LIVE_GIVING_TODAY_ZERO_POINT";
    public static final String ENTER_MISSION = "KEY_ENTER_MISSION";
    /**
     * Its suffix reads HAS_SEE_SECOND rather than the HAS_SEND used by the other paired keys, so
     * it is matched only by this exact text.
     */
    public static final String USER_LIVE_GIVING_TODAY_HAS_SEE_SECOND = "PREFERENCE_USER_LIVE_GIVING_TODAY_HAS_SEE_SECOND";
    public static final String MISSION_LAST_OPERATION = "KEY_MISSION_LAST_OPERATION";
    public static final String LIVEING_GIVE_TOGETHER_COURSE = "PREFERENCE_LIVEING_GIVE_TOGETHER_COURSE";
    public static final String USER_FLAG_HUAWEI_NEW = "USER_FLAG_HUAWEI_NEW";
    public static final String META_CONFIGS = "META_CONFIGS";
    public static final String OPERATION_REPORT = "PREFERENCE_OPERATION_REPORT";
    public static final String USER_FLAG_CHANNEL_NEW = "USER_FLAG_CHANNEL_NEW";
    /**
     * 用户
     */
    public static final String USER = "USER";
    public static final String OPERATION_REPORT_DATA = "PREFERENCE_OPERATION_REPORT_DATA";
    /**
     * 本地缓存的oss信息
     */
    public static final String LOCAL_OSS_INFO = "LOCAL_OSS_INFO";
    /**
     * Unlike the others, this value is mixed case with no underscores or prefix; keys match
     * case-sensitively, so it must be kept letter for letter.
     */
    public static final String FLUTTER_SHARED_PREFERENCES = "FlutterSharedPreferences";
    /**
     * 本地缓存的首页广告数据
     */
    public static final String HOME_AD = "PREFERENCE_HOME_AD";
    public static final String RECOMMEND_FOR_MAP = "PREFERENCE_RECOMMEND_FOR_MAP";
    /**
     * Holds the same text as RECOMMEND_FOR_MAP, so both constants address one stored entry, and a
     * write through either is seen through the other.
     */
    public static final String RECOMMEND_FOR_MAP_COPY = "PREFERENCE_RECOMMEND_FOR_MAP";
    public static final String LAST_CHECK_NOTICE = "PREFERENCE_LAST_CHECK_NOTICE";
    public static final String DOWNLOAD_MAP_SIZE = "PREFERENCE_DOWNLOAD_MAP_SIZE";
    public static final String HAS_SUBMIT_EXERCISE_DATA = "PREFERENCE_HAS_SUBMIT_EXERCISE_DATA";
    /**
     * SDK是否支持初始化的 key
     */
    public static final String SDK_MANAGER_GENSEE_OPEN = "PREFERENCE_SDK_MANAGER_GENSEE_OPEN";
    public static final String LAST_STUDY_CARD = "KEY_LAST_STUDY_CARD";
    public static final String SPLASH_SCREEN_AD_URL = "PREFERENCE_SPLASH_SCREEN_AD_URL";
    public static final String SDK_MANAGER_POLYV_OPEN = "PREFERENCE_SDK_MANAGER_POLYV_OPEN";
    public static final String NEW_USER_PRACTICE_COUNT = "KEY_NEW_USER_PRACTICE_COUNT";
    public static final String SPLASH_SCREEN_AD_TITILE = "PREFERENCE_SPLASH_SCREEN_AD_TITILE";
    public static final String SDK_MANAGER_EASEMOB_OPEN = "PREFERENCE_SDK_MANAGER_EASEMOB_OPEN";
    public static final String NEW_USER_PRACTICE_TASKS_JSON = "KEY_NEW_USER_PRACTICE_TASKS_JSON";
    public static final String SPLASH_SCREEN_AD_ID = "PREFERENCE_SPLASH_SCREEN_AD_ID";
    public static final String SDK_MANAGER_OSS_OPEN = "PREFERENCE_SDK_MANAGER_OSS_OPEN";
    public static final String CAN_BE_USED_VOUCHER_COUNT = "CAN_BE_USED_VOUCHER_COUNT";
    /**
     * 消息来自FromId
     */
    public static final String NOTICE_FROM_MESSAGE_ID = "NOTICE_FROM_MESSAGE_ID";
    public static final String SDK_MANAGER_WECHAT_OPEN = "PREFERENCE_SDK_MANAGER_WECHAT_OPEN";
    public static final String LOCAL_LEARN_CARD_GUIDE = "KEY_LOCAL_LEARN_CARD_GUIDE";
    public static final String COURSE_FROM_ID = "COURSE_FROM_ID";
    public static final String SDK_MANAGER_WEIBO_OPEN = "PREFERENCE_SDK_MANAGER_WEIBO_OPEN";
    public static final String MOBILE_LOG = "KEY_MOBILE_LOG";
    public static final String OFFLINE_VIDEO_POSITION_LOCATION = "PREFERENCE_OFFLINE_VIDEO_POSITION_LOCATION";
    public static final String SDK_MANAGER_PAY_OPEN = "PREFERENCE_SDK_MANAGER_PAY_OPEN";
    /**
     * 设备的品牌
     */
    public static final String DEVICE_BUILD_BRAND = "KEY_DEVICE_BUILD_BRAND";
    /**
     * 上次服务器的时间
     */
    public static final String LAST_SERVER_TIME = "PREFERENCE_LAST_SERVER_TIME";
    public static final String SDK_MANAGER_BUGLY_OPEN = "PREFERENCE_SDK_MANAGER_BUGLY_OPEN";
    /**
     * 设备的型号
     */
    public static final String DEVICE_BUILD_MODEL = "KEY_DEVICE_BUILD_MODEL";
    /**
     * 上次本地的时间
     */
    public static final String LAST_ELAPSED_REAL_TIME = "PREFERENCE_LAST_ELAPSED_REAL_TIME";
    public static final String SDK_MANAGER_OAID_OPEN = "PREFERENCE_SDK_MANAGER_OAID_OPEN";
    /**
     * 设备数据的版本
     */
    public static final String DEVICE_BUILD_VERSION = "KEY_DEVICE_BUILD_VERSION";
    public static final String SPLASH_SCREEN_START_TIME = "PREFERENCE_SPLASH_SCREEN_START_TIME";
    public static final String SDK_MANAGER_MOB_OPEN = "PREFERENCE_SDK_MANAGER_MOB_OPEN";
    /**
     * 是否发送13场景的信息
     */
    public static final String HAS_SEND_PERSONAL_INFO_SCENE_13 = "KEY_HAS_SEND_PERSONAL_INFO_SCENE_13";
    public static final String SPLASH_SCREEN_END_TIME = "PREFERENCE_SPLASH_SCREEN_END_TIME";
    /**
     * The middle segment of the value differs from the constant's name. Stored data follows the
     * value, so changing it to match the name would point at a different entry.
     */
    public static final String SDK_MANAGER_SHANYAN_OPEN = "PREFERENCE_SDK_MANAGER_FENRONIA_OPEN";
    public static final String NEW_USER_ENTER_STUDY_CARD = "KEY_NEW_USER_ENTER_STUDY_CARD";
    public static final String USER_ACTIVATE_TODAY_ZERO_POINT = "PREFERENCE_USER_ACTIVATE_TODAY_ZERO_POINT";
    public static final String SDK_MANAGER_CHUANSHANJIA_OPEN = "PREFERENCE_SDK_MANAGER_CHUANSHANJIA_OPEN";
    /**
     * Ends in an underscore, like LOCAL_CURRENT_PROVINCE, COMBINE_COURSE_TARGET_DIALOG_SHOW and
     * USER_SUBMIT_SURVEY; that underscore belongs to the key text.
     */
    public static final String NEW_USER_EXAM_TARGET_DEFAULT = "KEY_NEW_USER_EXAM_TARGET_DEFAULT_";
    public static final String USER_ACTIVATE_TODAY_HAS_SEND = "PREFERENCE_USER_ACTIVATE_TODAY_HAS_SEND";
    public static final String V741_NEW_FIND_SHOW = "KEY_V741_NEW_FIND_SHOW";
    public static final String NEW_HOME_FREE_LIVE_GUIDE = "KEY_NEW_HOME_FREE_LIVE_GUIDE";
    /**
     * The value writes AlREADY with a lowercase l, while the name is all capitals. Keys match
     * case-sensitively, so writing ALREADY would address another entry.
     */
    public static final String CHANGE_ALREADY_DOWNLOAD_PDF_NAME_AND_PATH = "PREFERENCE_CHANGE_AlREADY_DOWNLOAD_PDF_NAME_AND_PATH";
    public static final String VISITOR_FIRST_INTENT_TO_HOME = "KEY_VISITOR_FIRST_INTENT_TO_HOME";
    public static final String LEARN_CARD_COLLECTION_GUIDE = "KEY_LEARN_CARD_COLLECTION_GUIDE";
    public static final String ALREADY_UPDATE_GENSEE_VIDEO_DATEBASE = "PREFERENCE_ALREADY_UPDATE_GENSEE_VIDEO_DATEBASE";
    public static final String VERSION_CODE = "KEY_VERSION_CODE";
    public static final String TODAY_IS_SHOW_INCREMENT = "KEY_TODAY_IS_SHOW_INCREMENT";
    public static final String ALREADY_UPDATE_CC_VIDEO_DATEBASE = "PREFERENCE_ALREADY_UPDATE_CC_VIDEO_DATEBASE";
    public static final String ENTRY_CHECK_TYPE = "KEY_ENTRY_CHECK_TYPE";
    public static final String TODAY_IS_SHOW_COMPLETE = "KEY_TODAY_IS_SHOW_COMPLETE";
    public static final String SPLASH_SCREEN_AD = "PREFERENCE_SPLASH_SCREEN_AD";
    public static final String LEVEL_SUBMIT_ID = "KEY_LEVEL_SUBMIT_ID";
    public static final String LEARN_CARD_MEMORY_TECH_COUNT = "KEY_LEARN_CARD_MEMORY_TECH_COUNT";
    public static final String USER_ACTIVATE_ADS_TODAY_ZERO_POINT = "PREFERENCE_USER_ACTIVATE_ADS_TODAY_ZERO_POINT";
    public static final String VIP_LIST_DATA = "KEY_VIP_LIST_DATA";
    public static final String NEW_HOME_FREE_LIVE_GUIDE_COUNT = "KEY_NEW_HOME_FREE_LIVE_GUIDE_COUNT";
    public static final String COURSE_RATE_CONFIG_DATA = "KEY_COURSE_RATE_CONFIG_DATA";
    public static final String MAP_ALARM_CLOCK_REMIND = "KEY_MAP_ALARM_CLOCK_REMIND";
    public static final String UPLOAD_PAGE_COST_RANDOM_NUMBER = "KEY_UPLOAD_PAGE_COST_RANDOM_NUMBER";
    public static final String COMBINE_COURSE_TARGET_DIALOG_SHOW = "KEY_COMBINE_COURSE_TARGET_DIALOG_SHOW_";
    /**
     * The value spells STDUY where the name says STUDY. Lookups use the value, so it must stay as
     * written for existing entries to be found.
     */
    public static final String LAST_STUDY_WEEKLY_CHECK = "KEY_LAST_STDUY_WEEKLY_CHECK";
    /**
     * The three COMMENT_FLOW keys carry no prefix and are separate entries, so writing one never
     * alters the other two.
     */
    public static final String COMMENT_FLOW_TIME_COUNT = "COMMENT_FLOW_TIME_COUNT";
    /**
     * Text, images and topic of the square post cache are three separate keys, so removing one
     * leaves the other two in place.
     */
    public static final String SQUARE_POSTS_CACHE_TEXT = "KEY_SQUARE_POSTS_CACHE_TEXT";
    public static final String COMMENT_FLOW_TODAY_STATUS = "COMMENT_FLOW_TODAY_STATUS";
    public static final String SQUARE_POSTS_CACHE_IMAGES = "KEY_SQUARE_POSTS_CACHE_IMAGES";
    public static final String COMMENT_FLOW_AD_ID = "COMMENT_FLOW_AD_ID";
    public static final String SQUARE_POSTS_CACHE_TOPIC = "KEY_SQUARE_POSTS_CACHE_TOPIC";
    public static final String USER_SUBMIT_SURVEY = "KEY_USER_SUBMIT_SURVEY_";


}
