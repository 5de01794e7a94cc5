/*
 * Gathers shared constants for the app: string keys and path fragments, integer codes, a few long
 * values and one float, string arrays that group related keys, pixel offsets derived from the
 * screen, and one method that returns a fresh JSON array of 1 to 9. Nearly every field is a
 * constant variable, so javac copies its value into each class that uses it, and reading such a
 * field never runs this class's initializer. Reading the arrays or screen-derived fields, or
 * calling the method, does run it. That initializer reads the screen width from ConfigManager and
 * converts dp through AppRuntime, so both must work before that first access.
 */
package app.util;

import app.core.common.util.ConfigManager;
import org.json.JSONArray;

/**
 * 常量管理
 */
public class AppConstants {
    /**
     * A CODE_ field holds the number spelled in its name, with NEG_ standing for a minus sign and
     * 0_45F for 0.45. A trailing letter group only keeps names unique: CODE_4, CODE_4_A and
     * CODE_4_P all hold 4. Because javac copies these values into the classes that use them,
     * changing one here reaches those classes only after they are recompiled too.
     */
    public static final int CODE_4 = 4;
    /**
     * CODE_22, CODE_22_B, CODE_22_C and CODE_22_D all hold 22. Two of them can never both be case
     * labels in one switch, because javac rejects duplicate case values. Each is still an
     * independent field: changing one of them here leaves the others at 22.
     */
    public static final int CODE_22 = 22;
    public static final int CODE_77 = 77;
    public static final int CODE_55 = 55;
    public static final int CODE_23 = 23;
    /**
     * A string key's value, not its field name, is what a caller passes or stores. Here the value
     * repeats the name, but several fields below do not, so a reader must use the same constant,
     * or the same exact value, as the writer. Otherwise the lookup misses.
     */
    public static final String FREE_LIVE_TODAY_TAB_SOURCE = "FREE_LIVE_TODAY_TAB_SOURCE";
    public static final String INTENT_IS_FROM_RESERVATION_SWITCH = "INTENT_IS_FROM_RESERVATION_SWITCH";
    public static final String INTENT_ERROR_SUBMIT = "INTENT_ERROR_SUBMIT";
    public static final String INTENT_FROM_VIDEO = "INTENT_FROM_VIDEO";
    public static final String INTENT_FEED_TYPE = "INTENT_FEED_TYPE";
    public static final String INTENT_TO_SETTING = "INTENT_TO_SETTING";
    /**
     * CODE_1 is one of many fields holding 1, from CODE_1_A through CODE_1_CD. Comparing a
     * variable with any of them gives the same result today. Each field is still separate, so
     * editing this one leaves the suffixed ones at 1.
     */
    public static final int CODE_1 = 1;
    public static final String PREFERENCE_SHOW_FREE_LIVE_HELP = "PREFERENCE_SHOW_FREE_LIVE_HELP";
    public static final String PREFERENCE_HAS_AGREE_GOV = "PREFERENCE_HAS_AGREE_GOV";
    /**
     * A lowercase value, unlike the uppercase keys around it. String.equals and map lookups are
     * case-sensitive, so "launcher" never matches "LAUNCHER".
     */
    public static final String LAUNCHER_NAME = "launcher";
    public static final String SHARE_WEB_VIEW_DESC = "SHARE_WEB_VIEW_DESC";
    public static final String INTENT_GROUP_POSITION = "INTENT_GROUP_POSITION";
    public static final String LOG_UPLOAD_SUCCESS = "log_upload_success";
    public static final String INTENT_ASSESS_EXAM = "INTENT_ASSESS_EXAM";
    /**
     * Six digits, 100,006. It is not the same as CODE_10006 further down, which holds 10,006 and
     * differs by one zero.
     */
    public static final int CODE_100006 = 100006;
    public static final String PREFERENCE_ENTRY_CHECK_METHOD = "PREFERENCE_ENTRY_CHECK_METHOD";
    public static final String KEY_CURRENT_MISSION = "KEY_CURRENT_MISSION";
    public static final String LIVE_PREFERENCE_COURSE_ID = "LIVE_PREFERENCE_COURSE_ID";
    public static final int CODE_30 = 30;
    public static final String KEY_LEARN_IMG_LIST = "KEY_LEARN_IMG_LIST";
    /**
     * CODE_0 shares the value 0 with a long run of suffixed fields (CODE_0_A onward). As with the
     * other duplicated codes, they are equal but unlinked: a later edit to one leaves the rest at
     * 0.
     */
    public static final int CODE_0 = 0;
    public static final String KEY_VIP_DETAIL_COURSE = "KEY_VIP_DETAIL_COURSE";
    public static final int CODE_0_A = 0;
    public static final int CODE_1_A = 1;
    public static final int CODE_1_B = 1;
    public static final int CODE_0_B = 0;
    public static final String COURSE_REMINDER = "COURSE_REMINDER";
    public static final int CODE_5 = 5;
    public static final int CODE_23_B = 23;
    public static final int CODE_78 = 78;
    public static final int CODE_56 = 56;
    public static final int CODE_24 = 24;
    public static final String REFUND_DATE = "REFUND_DATE";
    public static final String VIDEO_IS_LIVE = "VIDEO_IS_LIVE";
    public static final String INTENT_COURSE_TARGET_INFO = "INTENT_COURSE_TARGET_INFO";
    public static final String INTENT_FORWARD_TAG = "INTENT_FORWARD_TAG";
    public static final String SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG = "SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG";
    public static final String INTENT_TO_REFUND_FORM_COLLECT_ID = "INTENT_TO_REFUND_FORM_COLLECT_ID";
    public static final int CODE_2 = 2;
    public static final String INTENT_TO_AUDITION = "INTENT_TO_AUDITION";
    public static final String PREFERENCE_HAS_DISAGREE_PRO = "PREFERENCE_HAS_DISAGREE_PRO";
    /**
     * The value is GENSEE_NAME followed by a dot and further text. A test such as
     * value.startsWith(GENSEE_NAME) therefore matches this string too, while equals(GENSEE_NAME)
     * does not.
     */
    public static final String GENSEE_VIDEO_ACTIVITY_NAME = "gensee.YQVideoActivity";
    public static final String SHARE_WEB_VIEW_URL = "SHARE_WEB_VIEW_URL";
    public static final String INTENT_CHILD_POSITION = "INTENT_CHILD_POSITION";
    public static final String PICTURE_UPLOAD_SUCCESS = "picture_upload_success";
    public static final String INTENT_ASSESS_TEST_TYPE = "INTENT_ASSESS_TEST_TYPE";
    public static final String INTENT_IS_LAST = "INTENT_IS_LAST";
    public static final String PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY = "PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY";
    public static final int CODE_111 = 111;
    public static final String LIVE_SHOW_COLUMN_GUIDE_RESERVE = "LIVE_SHOW_COLUMN_GUIDE_RESERVE";
    public static final int CODE_38 = 38;
    public static final String KEY_FIRST_INTO_LEARN_MODE = "KEY_FIRST_INTO_LEARN_MODE";
    public static final int CODE_1_C = 1;
    public static final String KEY_VIP_DETAIL_COURSE_TIME = "KEY_VIP_DETAIL_COURSE_TIME";
    public static final int CODE_1_D = 1;
    public static final int CODE_2_A = 2;
    public static final int CODE_2_B = 2;
    public static final int CODE_1_E = 1;
    public static final String COURSE_ACTIVITY_GROUP_REMINDER = "COURSE_ACTIVITY_GROUP_REMINDER";
    /**
     * Evaluated in int arithmetic: 1 * 1000 * 1000 * 1000 = 1,000,000,000. That is below
     * Integer.MAX_VALUE (2,147,483,647), so the product fits before it is widened to long. A
     * larger leading factor would need a long operand, as the later timeout fields show.
     */
    public static final long NANO_TIMEOUT_LONG = 1 * 1000 * 1000 * 1000;
    public static final int CODE_24_B = 24;
    public static final int CODE_79 = 79;
    public static final int CODE_57 = 57;
    public static final int CODE_25 = 25;
    public static final String LEVEL_TYPE = "LEVEL_TYPE";
    public static final String VIDEO_NAME = "VIDEO_NAME";
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String INTENT_FORWARD_TAG_ID = "INTENT_FORWARD_TAG_ID";
    public static final String RECITE_PLAN_HAND_GUIDE = "RECITE_PLAN_HAND_GUIDE";
    public static final String INTENT_TO_REFUND_APPLY_ID = "INTENT_TO_REFUND_APPLY_ID";
    public static final String META_CONFIGS = "META_CONFIGS";
    public static final String PREFERENCE_HAS_ENTER_BUY_COURSE = "PREFERENCE_HAS_ENTER_BUY_COURSE";
    public static final String PREFERENCE_CHALLENGE_SOUND_SWITCH = "PREFERENCE_CHALLENGE_SOUND_SWITCH";
    public static final String INTENT_FROM_TOUR = "INTENT_FROM_TOUR";
    public static final String SHARE_WEB_VIEW_IMG = "SHARE_WEB_VIEW_IMG";
    public static final String INTENT_LIST_ENTRY_GROUP = "INTENT_LIST_ENTRY_GROUP";
    public static final String PICTURE_UPLOAD_FAILURE = "picture_upload_failure";
    public static final String USER_ASSESS_ID = "USER_ASSESS_ID";
    public static final String INTENT_IS_LOCK = "INTENT_IS_LOCK";
    public static final String PREFERENCE_USER_CHOOSE_EXAM = "PREFERENCE_USER_CHOOSE_EXAM";
    public static final int CODE_112 = 112;
    public static final String LIVE_SHOW_COLUMN_GUIDE_RESERVE_ID_BOOLEAN = "LIVE_SHOW_COLUMN_GUIDE_RESERVE_ID_BOOLEAN";
    public static final int CODE_39 = 39;
    public static final String KEY_FIRST_INTO_ENTRY_CHALLENGE = "KEY_FIRST_INTO_ENTRY_CHALLENGE";
    public static final int CODE_2_C = 2;
    public static final String KEY_VIP_DETAIL_INTO = "KEY_VIP_DETAIL_INTO";
    public static final int CODE_2_D = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_3_A = 3;
    public static final int CODE_1_F = 1;
    public static final String COURSE_SALE_REMINDER = "COURSE_SALE_REMINDER";
    /**
     * The (long) cast binds to the leading 2, so every multiplication is done in long. Here the
     * cast changes nothing, since 2,000,000,000 still fits in an int. The expression stays
     * correct, though, if the leading factor is raised past 2.
     */
    public static final long NANO_TIMEOUT_LONG_2 = (long) 2 * 1000 * 1000 * 1000;
    public static final int CODE_25_B = 25;
    public static final int CODE_80 = 80;
    public static final int CODE_58 = 58;
    public static final int CODE_26 = 26;
    public static final String CORRECT_COUNT = "CORRECT_COUNT";
    public static final String VIDEO_FROM_TEACHER_INFO = "VIDEO_FROM_TEACHER_INFO";
    public static final String HOMEWORK_DETAIL = "HOMEWORK_DETAIL";
    public static final String INTENT_EXAM_STRINGS = "INTENT_EXAM_STRINGS";
    public static final String RECITE_PLAN_TOPIC_LIST_GUIDE = "RECITE_PLAN_TOPIC_LIST_GUIDE";
    public static final String IS_FROM_HOME_MY_MISSION_DEEP_LINK = "IS_FROM_HOME_MY_MISSION_DEEP_LINK";
    public static final String NIGHT_MODE = "NIGHT_MODE";
    public static final String PREFERENCE_HAS_ENTER_MISSION_DOWNLOAD = "PREFERENCE_HAS_ENTER_MISSION_DOWNLOAD";
    public static final String PREFERENCE_GOODS_TAG = "PREFERENCE_GOODS_TAG";
    public static final String INTENT_FROM_INTERVIEW_FAVORITE = "INTENT_FROM_INTERVIEW_FAVORITE";
    public static final String SHARE_WEB_VIEW_CHANNEL = "SHARE_WEB_VIEW_CHANNEL";
    public static final String INTENT_LIST_ENTRY_GROUP_TITLE = "INTENT_LIST_ENTRY_GROUP_TITLE";
    public static final int CODE_0_C = 0;
    public static final String LAST_START_ASSESS_TIME = "LAST_START_ASSESS_TIME";
    public static final String INTENT_IS_POSITION = "INTENT_IS_POSITION";
    public static final String PREFERENCE_USER_CHOOSE_TEST_TYPE = "PREFERENCE_USER_CHOOSE_TEST_TYPE";
    public static final int CODE_113 = 113;
    public static final String LIVE_SHOW_COLUMN_GUIDE_TRY = "LIVE_SHOW_COLUMN_GUIDE_TRY";
    public static final int CODE_40 = 40;
    public static final String KEY_INTO_RECITE = "KEY_INTO_RECITE";
    public static final int CODE_10000 = 10000;
    public static final String KEY_COURSE_CURRENT_ADDRESS = "KEY_COURSE_CURRENT_ADDRESS";
    public static final int CODE_3_B = 3;
    public static final int CODE_0_D = 0;
    public static final int CODE_4_P = 4;
    public static final int CODE_2_E = 2;
    public static final String SUBSCRIBE_NOTIFY_CHILD_FREE_LIVE = "SUBSCRIBE_NOTIFY_CHILD_FREE_LIVE";
    /**
     * Here the (long) cast is required. 3,000,000,000 exceeds Integer.MAX_VALUE, and without the
     * cast the int product would wrap to 3,000,000,000 − 4,294,967,296 = −1,294,967,296 before
     * widening. With the cast the result is exactly 3,000,000,000.
     */
    public static final long NANO_TIMEOUT_LONG_3 = (long) 3 * 1000 * 1000 * 1000;
    public static final int CODE_26_B = 26;
    public static final int CODE_81 = 81;
    public static final int CODE_59 = 59;
    public static final int CODE_27 = 27;
    public static final String WRONG_COUNT = "WRONG_COUNT";
    public static final String ROOM_ID = "ROOM_ID";
    public static final String HOMEWORK_LIST = "HOMEWORK_LIST";
    public static final String INTENT_EXAM_TYPE_ARR = "INTENT_EXAM_TYPE_ARR";
    public static final String RECITE_LIST_LEFT_RIGHT_GUIDE = "RECITE_LIST_LEFT_RIGHT_GUIDE";
    public static final String INTENT_HAS_SHOW_VIDEO_GUIDE = "INTENT_HAS_SHOW_VIDEO_GUIDE";
    public static final String SETTINGS = "SETTINGS";
    public static final String PREFERENCE_CHAT_COURSE_CUSTOMER = "PREFERENCE_CHAT_COURSE_CUSTOMER";
    public static final String PREFERENCE_REGISTER_TAG = "PREFERENCE_REGISTER_TAG";
    public static final String PRACTICE_MODEL = "PRACTICE_MODEL";
    public static final String ARG_SHARE_COURSE_DETAIL_TITLE = "ARG_SHARE_COURSE_DETAIL_TITLE";
    public static final String TEXT_BOOK_MATERIAL_URL = "TEXT_BOOK_MATERIAL_URL";
    public static final int CODE_1_G = 1;
    public static final String ASSESS_CHANGE_ID = "ASSESS_CHANGE_ID";
    public static final int CODE_0_E = 0;
    public static final String PREFERENCE_USER_CHOOSE_TARGET = "PREFERENCE_USER_CHOOSE_TARGET";
    public static final int CODE_2_F = 2;
    public static final String LIVE_SHOW_COLUMN_GUIDE_TRY_ID_BOOLEAN = "LIVE_SHOW_COLUMN_GUIDE_TRY_ID_BOOLEAN";
    public static final int CODE_41 = 41;
    public static final String INTENT_WRITE_FINISH = "INTENT_WRITE_FINISH";
    public static final int CODE_10001 = 10001;
    public static final String KEY_PAY_QUESTION_GUIDE = "KEY_PAY_QUESTION_GUIDE";
    public static final int CODE_1_H = 1;
    public static final int CODE_1_I = 1;
    public static final int CODE_5_A = 5;
    public static final String INTENT_ANSWER_SHEET_GROUP_TYPE = "INTENT_ANSWER_SHEET_GROUP_TYPE";
    public static final int CODE_1_J = 1;
    /**
     * 999,999,999 fits an int, and doubling it to 1,999,999,998 still fits. Tripling it in int
     * arithmetic wraps to 2,999,999,997 − 4,294,967,296 = −1,294,967,299, so any arithmetic that
     * may exceed double this value needs a long operand.
     */
    public static final int CODE_999999999 = 999999999;
    public static final int CODE_27_B = 27;
    public static final int CODE_82 = 82;
    public static final int CODE_60 = 60;
    public static final int CODE_28 = 28;
    public static final String UNANSWERED_COUNT = "UNANSWERED_COUNT";
    public static final String INTENT_USER_EXPRESS = "INTENT_USER_EXPRESS";
    public static final String INTENT_HOMEWORK_LAVE_TIME = "INTENT_HOMEWORK_LAVE_TIME";
    public static final String INTENT_EXAM_ARR = "INTENT_EXAM_ARR";
    public static final String INTENT_BUY_COURSE_ID = "INTENT_BUY_COURSE_ID";
    public static final String INTENT_REFUND_DETAILS_DATA = "INTENT_REFUND_DETAILS_DATA";
    public static final String PREFERENCE_NEED_BEG = "PREFERENCE_NEED_BEG";
    public static final String INTENT_FROM_FORWORD = "INTENT_FROM_FORWORD";
    public static final int CODE_1_K = 1;
    public static final String INTENT_MATADATA = "INTENT_MATADATA";
    public static final String ARG_SHARE_COURSE_DETAIL_CONTENT = "ARG_SHARE_COURSE_DETAIL_CONTENT";
    public static final String TEXT_BOOK_MATERIAL_TITLE = "TEXT_BOOK_MATERIAL_TITLE";
    public static final int CODE_3_C = 3;
    public static final String USER_ASSESS_NAME = "USER_ASSESS_NAME";
    public static final int CODE_1_L = 1;
    public static final String PREFERENCE_HAS_SHOW_LESSON_GUIDE = "PREFERENCE_HAS_SHOW_LESSON_GUIDE";
    public static final int CODE_4_A = 4;
    public static final String KEY_LOCATION_PERMISSIONS = "KEY_LOCATION_PERMISSIONS";
    public static final int CODE_42 = 42;
    public static final String INTENT_IS_CORRECT = "INTENT_IS_CORRECT";
    public static final int CODE_10002 = 10002;
    public static final String KEY_PAY_QUESTION_SHARE_DATA = "KEY_PAY_QUESTION_SHARE_DATA";
    public static final int CODE_2_G = 2;
    public static final String INTENT_TODAY_ERROR = "INTENT_TODAY_ERROR";
    public static final int CODE_6 = 6;
    /**
     * Five fields hold −1 (CODE_NEG_1 and CODE_NEG_1_B through CODE_NEG_1_E) and one holds −2
     * (CODE_NEG_2). Their letter suffixes mean nothing beyond keeping the names unique.
     */
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_0_F = 0;
    /**
     * A long literal of 1,100,000,000, which is 100,000,000 more than NANO_TIMEOUT_LONG. It would
     * fit an int as well, so the L suffix only fixes its type. Arithmetic that starts from this
     * field is therefore done in long.
     */
    public static final long NANO_TIMEOUT_LONG_4 = 1100000000L;
    public static final int CODE_28_B = 28;
    public static final int CODE_83 = 83;
    public static final int CODE_61 = 61;
    public static final int CODE_29 = 29;
    public static final String INTENT_TOTAL_LEVEL_COUNT = "INTENT_TOTAL_LEVEL_COUNT";
    public static final String VIDEO_IS_OFFLINE = "VIDEO_IS_OFFLINE";
    public static final String INTENT_HOMEWORK_VIDEO_LENGTH = "INTENT_HOMEWORK_VIDEO_LENGTH";
    public static final String INTENT_COURSE_TYPE = "INTENT_COURSE_TYPE";
    public static final String INTENT_EXPLAIN_COURSE_ID = "INTENT_EXPLAIN_COURSE_ID";
    public static final String INTENT_FROM_SUBMIT_ALIPAY = "INTENT_FROM_SUBMIT_ALIPAY";
    public static final String USER = "USER";
    public static final String INTENT_ISFROM_HOMERESULT = "INTENT_ISFROM_HOMERESULT";
    public static final int CODE_2_H = 2;
    public static final String PREFERENCE_HAS_START_APP = "PREFERENCE_HAS_START_APP";
    public static final String ARG_SHARE_COURSE_DETAIL_URL = "ARG_SHARE_COURSE_DETAIL_URL";
    public static final String TEXT_BOOK_MATERIAL_EXAM = "TEXT_BOOK_MATERIAL_EXAM";
    public static final int CODE_0_G = 0;
    public static final String INTENT_ASSESS_POSTION = "INTENT_ASSESS_POSTION";
    public static final int CODE_0_H = 0;
    public static final String PREFERENCE_MISSION_PLAN_A_TAB = "PREFERENCE_MISSION_PLAN_A_TAB";
    public static final int CODE_5_B = 5;
    public static final String INTENT_CLASS_SCHEDULE = "INTENT_CLASS_SCHEDULE";
    public static final int CODE_36 = 36;
    public static final String INTENT_RECITED_NUM = "INTENT_RECITED_NUM";
    public static final String KEY_MY_PLAN_TAB = "KEY_MY_PLAN_TAB";
    public static final String KEY_VIP_DETAIL_MAP = "KEY_VIP_DETAIL_MAP";
    public static final int CODE_3_D = 3;
    public static final String INTENT_MUILTIPLE_NAME = "INTENT_MUILTIPLE_NAME";
    public static final int CODE_1_M = 1;
    public static final int CODE_0_I = 0;
    public static final String MISSION_MODULE_NAME = "mission";
    /**
     * 2,100,000,000 lies just under Integer.MAX_VALUE. Because the L makes it a long, adding
     * 47,483,648 gives 2,147,483,648 instead of wrapping to Integer.MIN_VALUE.
     */
    public static final long NANO_TIMEOUT_LONG_5 = 2100000000L;
    public static final int CODE_29_B = 29;
    public static final int CODE_84 = 84;
    public static final int CODE_62 = 62;
    public static final int CODE_30_E = 30;
    public static final String QUESTION_COUNT = "QUESTION_COUNT";
    public static final String INTENT_FROM_EXAM = "INTENT_FROM_EXAM";
    public static final String VIDEO_FILE_PATH = "VIDEO_FILE_PATH";
    public static final String INTENT_SEGMENT_TYPE = "INTENT_SEGMENT_TYPE";
    public static final String INTENT_IMPROVE_COURSE_ID = "INTENT_IMPROVE_COURSE_ID";
    public static final String INTENT_REFUND_REAL_NAME = "INTENT_REFUND_REAL_NAME";
    /**
     * A mixed-case value, not an uppercase copy of the field name. Any lookup must pass this exact
     * capitalisation to reach the same entry.
     */
    public static final String FLUTTER_SHARED_PREFERENCES = "FlutterSharedPreferences";
    public static final String INTENT_IS_CLICK_UNFINISH_HOMERESULT = "INTENT_IS_CLICK_UNFINISH_HOMERESULT";
    public static final int CODE_0_J = 0;
    public static final String INTENT_TAB_ID = "INTENT_TAB_ID";
    /**
     * Holds the same value as ARG_SHARE_COURSE_DETAIL_URL, so both fields name one key: data
     * written under one is read back under the other. Editing only one of them would split them
     * into two different keys.
     */
    public static final String ARG_SHARE_COURSE_DETAIL_URL_2 = "ARG_SHARE_COURSE_DETAIL_URL";
    public static final String TEXT_BOOK_MATERIAL_REAL_LEVEL_ID = "TEXT_BOOK_MATERIAL_REAL_LEVEL_ID";
    public static final int CODE_1_N = 1;
    public static final String INTENT_CHILD_EVALUATION = "INTENT_CHILD_EVALUATION";
    public static final int CODE_1_O = 1;
    public static final String PREFERENCE_MISSION_PLAN_B_TAB = "PREFERENCE_MISSION_PLAN_B_TAB";
    public static final int CODE_7 = 7;
    public static final String INTENT_PRACTICE_TYPE = "INTENT_PRACTICE_TYPE";
    public static final int CODE_43 = 43;
    public static final String INTENT_IS_COMPLETED = "INTENT_IS_COMPLETED";
    public static final String FROM_QUESTION_COMMENT = "FROM_QUESTION_COMMENT";
    public static final String KEY_VIP_DETAIL_MAP_TIME = "KEY_VIP_DETAIL_MAP_TIME";
    public static final int CODE_4_B = 4;
    public static final String CLICK_EXERCISE_ONE_BY_ONE = "CLICK_EXERCISE_ONE_BY_ONE";
    public static final int CODE_2_I = 2;
    public static final int CODE_1_P = 1;
    public static final String EXAM_MODULE_NAME = "exam";
    public static final long NANO_TIMEOUT_LONG_6 = 3100000000L;
    public static final int CODE_30_B = 30;
    public static final int CODE_85 = 85;
    public static final int CODE_63 = 63;
    public static final int CODE_1_Q = 1;
    public static final String QUESTIONS = "QUESTIONS";
    public static final String INTENT_CONVERT_DIAMOND_COUNT = "INTENT_CONVERT_DIAMOND_COUNT";
    /**
     * The value ends with a space after SUBMIT. A string typed from the field name, or a trimmed
     * copy of the value, is a different key and matches nothing written through this field. Code
     * must go through the constant.
     */
    public static final String VIDEO_LOCAL_SUBMIT = "VIDEO_LOCAL_SUBMIT ";
    public static final String INTENT_TO_AI_BUY_PAGE = "INTENT_TO_AI_BUY_PAGE";
    public static final String INTENT_INTERVIEW_LEARN_COUNT = "INTENT_INTERVIEW_LEARN_COUNT";
    public static final String INTENT_REFUND_ALIPAY_INFO = "INTENT_REFUND_ALIPAY_INFO";
    public static final String PREFERENCE_VERSION_CODE = "PREFERENCE_VERSION_CODE";
    public static final String INTENT_IS_CLICK_FINISHED_HOMERESULT = "INTENT_IS_CLICK_FINISHED_HOMERESULT";
    public static final String PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES = "PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES";
    public static final String INTENT_TAB_TYPE = "INTENT_TAB_TYPE";
    public static final String SIMPLE_ADAPTER_TITLE = "SIMPLE_ADAPTER_TITLE";
    public static final String PREFERENCE_PAY_MAP_REMIND = "PREFERENCE_PAY_MAP_REMIND";
    public static final int CODE_2_J = 2;
    public static final String INTENT_CHILD_EVALUATION_COURSE = "INTENT_CHILD_EVALUATION_COURSE";
    public static final int CODE_2_K = 2;
    public static final String PREFERENCE_USE_DATA_NETWORK = "PREFERENCE_USE_DATA_NETWORK";
    public static final int CODE_9 = 9;
    public static final String KEY_CURRENT_PRACTICE = "KEY_CURRENT_PRACTICE";
    public static final int CODE_44 = 44;
    public static final String INTENT_GENERATE_PARSE = "INTENT_GENERATE_PARSE";
    public static final String INTENT_IS_SUBMIT = "INTENT_IS_SUBMIT";
    public static final String FILTER_DEFAULT_NAME_ONE = "FILTER_DEFAULT_NAME_ONE";
    public static final int CODE_5_C = 5;
    public static final String INTENT_IS_CLICK_MUILTIPLE = "INTENT_IS_CLICK_MUILTIPLE";
    public static final String INTENT_SHOW_EXPERIENCE_TOAST = "INTENT_SHOW_EXPERIENCE_TOAST";
    public static final int CODE_0_K = 0;
    public static final String PLAN_TYPE = "PLAN_TYPE";
    /**
     * CODE_86400 further down is exactly 24 × 3600, and CODE_1800 is exactly half of this value.
     */
    public static final int CODE_3600 = 3600;
    public static final int CODE_31 = 31;
    public static final int CODE_86 = 86;
    public static final int CODE_64 = 64;
    public static final int CODE_0_L = 0;
    public static final String QUESTION_INDEX = "QUESTION_INDEX";
    public static final String INTENT_CONVERTED_DIAMOND_COUNT = "INTENT_CONVERTED_DIAMOND_COUNT";
    public static final String IS_PREVIEW = "IS_PREVIEW";
    public static final String INTENT_AD_LINK = "INTENT_AD_LINK";
    public static final String INTENT_INTERVIEW_TOTAL_COUNT = "INTENT_INTERVIEW_TOTAL_COUNT";
    public static final String INTENT_REFUND_EXPRESS_NUMBER = "INTENT_REFUND_EXPRESS_NUMBER";
    /**
     * Ends with an underscore, so a suffix can be appended directly: appending 42 gives
     * PREFERENCE_FAVORITE_UPDATE_TIME_42. Reading the entry back needs the same suffix appended to
     * this same prefix.
     */
    public static final String PREFERENCE_FAVORITE_UPDATE_TIME_PREFIX = "PREFERENCE_FAVORITE_UPDATE_TIME_";
    public static final String INTENT_IS_BOUGHT = "INTENT_IS_BOUGHT";
    public static final String PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS = "PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS";
    public static final String INTENT_SHOW_VIP_BOTTOM = "INTENT_SHOW_VIP_BOTTOM";
    public static final String SIMPLE_ADAPTER_DATA = "SIMPLE_ADAPTER_DATA";
    public static final String INTENT_FROM_PAY_MAP = "INTENT_FROM_PAY_MAP";
    public static final String INTENT_CODE_COURSE_NAME = "INTENT_CODE_COURSE_NAME";
    public static final String INTENT_HISTORY_ASSESS_TITLE = "INTENT_HISTORY_ASSESS_TITLE";
    public static final String INTENT_RESULT_STATUS = "INTENT_RESULT_STATUS";
    public static final String PREFERENCE_PUSH_EXERCISE = "PREFERENCE_PUSH_EXERCISE";
    public static final int CODE_8 = 8;
    public static final String KEY_MISSION_BEFORE_QUESTION = "KEY_MISSION_BEFORE_QUESTION";
    public static final String INTENT_TASK_CENTER = "INTENT_TASK_CENTER";
    public static final String INTENT_GENERATE_RENDERMODE = "INTENT_GENERATE_RENDERMODE";
    public static final String INTENT_REPLAY_ID = "INTENT_REPLAY_ID";
    public static final String FILTER_DEFAULT_NAME_TWO = "FILTER_DEFAULT_NAME_TWO";
    public static final int CODE_2_L = 2;
    public static final String INTENT_IS_SHOW_FILTER_BY_HOT = "INTENT_IS_SHOW_FILTER_BY_HOT";
    public static final int CODE_0_M = 0;
    public static final int CODE_1_R = 1;
    public static final int CODE_0_N = 0;
    public static final int CODE_60_C = 60;
    public static final int CODE_312 = 312;
    public static final int CODE_84_B = 84;
    public static final int CODE_65 = 65;
    public static final int CODE_10000_B = 10000;
    public static final String FAVORITE_NUMBER = "FAVORITE_NUMBER";
    public static final String INTENT_AD = "INTENT_AD";
    public static final String INTENT_WEBVIEW_TITLE = "INTENT_WEBVIEW_TITLE";
    public static final String INTENT_IS_SHOW = "INTENT_IS_SHOW";
    public static final String IS_FIRST_OPEN_APP = "IS_FIRST_OPEN_APP";
    public static final String INTENT_VIP_FROM_ORDER = "INTENT_VIP_FROM_ORDER";
    public static final String PREFERENCE_OFFLINE_TOTAL_COUNT = "PREFERENCE_OFFLINE_TOTAL_COUNT";
    public static final String INTENT_HOMEWORK_DOING = "INTENT_HOMEWORK_DOING";
    public static final String PREFERENCE_EXTERNAL_PLAN_TO_SHARE_AND_SAVE = "PREFERENCE_EXTERNAL_PLAN_TO_SHARE_AND_SAVE";
    public static final String INTENT_FROM_VIP_DETAIL = "INTENT_FROM_VIP_DETAIL";
    public static final String SIMPLE_ADAPTER_SELECT = "SIMPLE_ADAPTER_SELECT";
    public static final String RECITE_SHORT_SHARE_URL = "RECITE_SHORT_SHARE_URL";
    public static final String INTENT_CODE_ORDER_ID = "INTENT_CODE_ORDER_ID";
    public static final String INTENT_HISTORY_ASSESS_TO_REFRESH_FOOT = "INTENT_HISTORY_ASSESS_TO_REFRESH_FOOT";
    public static final String INTENT_RESULT_TIME = "INTENT_RESULT_TIME";
    public static final String KEY_CHOOSE_EXAM_TARGET = "KEY_CHOOSE_EXAM_TARGET";
    public static final int CODE_16 = 16;
    public static final String KEY_MISSION_BEFORE_ANIMATION = "KEY_MISSION_BEFORE_ANIMATION";
    public static final String PREFERENCE_IS_OPEN_TASK_CENTER_REMIND = "PREFERENCE_IS_OPEN_TASK_CENTER_REMIND";
    public static final String INTENT_GENERATE_QUESTION_TRUNK = "INTENT_GENERATE_QUESTION_TRUNK";
    public static final String INTENT_REPLAY_ROOM_ID = "INTENT_REPLAY_ROOM_ID";
    public static final String FILTER_DEFAULT_NAME_THREE = "FILTER_DEFAULT_NAME_THREE";
    public static final int CODE_1_S = 1;
    public static final int CODE_999 = 999;
    public static final int CODE_1_T = 1;
    public static final int CODE_2_M = 2;
    public static final int CODE_1_U = 1;
    public static final int CODE_300 = 300;
    public static final int CODE_33 = 33;
    public static final int CODE_85_B = 85;
    public static final int CODE_65_B = 65;
    public static final int CODE_1000 = 1000;
    public static final String IS_FAVORITE = "IS_FAVORITE";
    public static final String INTENT_CLICK_POSITION = "INTENT_CLICK_POSITION";
    public static final String INTENT_CONFIRM = "INTENT_CONFIRM";
    public static final String INTENT_IS_SHOW_LEFT_COUNT = "INTENT_IS_SHOW_LEFT_COUNT";
    public static final String INTENT_RECOMMEND_COURSE_IDS = "INTENT_RECOMMEND_COURSE_IDS";
    /**
     * Same value as INTENT_VIP_FROM_ORDER, so the two fields are interchangeable as keys. Editing
     * one without the other would make them name different entries.
     */
    public static final String INTENT_VIP_FROM_ORDER_2 = "INTENT_VIP_FROM_ORDER";
    public static final String PREFERENCE_OFFLINE_WATCH_COUNT = "PREFERENCE_OFFLINE_WATCH_COUNT";
    public static final String PREFERENCE_HAS_WRITE_STORY = "PREFERENCE_HAS_WRITE_STORY";
    public static final String PREFERENCE_EXTERNAL_PICTURE_SELECTION = "PREFERENCE_EXTERNAL_PICTURE_SELECTION";
    public static final String INTENT_FROM_SINGLE_QUESTION_CHALLENGE = "INTENT_FROM_SINGLE_QUESTION_CHALLENGE";
    public static final String TARGET_SHOW_LESSON_LIST = "TARGET_SHOW_LESSON_LIST";
    public static final String RECITE_BUY_SHARE_URL = "RECITE_BUY_SHARE_URL";
    /**
     * A camelCase value, whereas COURSE_ID_KEY, LESSON_ID_KEY and GROUP_ID_KEY use lowercase words
     * joined by underscores. Key matching is character-exact, so userId and user_id are unrelated
     * keys.
     */
    public static final String USER_ID_KEY = "userId";
    public static final String INTENT_WATCH_LOG_TO_REFRESH_FOOT = "INTENT_WATCH_LOG_TO_REFRESH_FOOT";
    public static final String INTENT_RESULT_TYPE = "INTENT_RESULT_TYPE";
    public static final String KEY_POP_CHOOSE_EXAM_TARGET = "KEY_POP_CHOOSE_EXAM_TARGET";
    public static final int CODE_15 = 15;
    public static final String KEY_MISSION_QUESTION = "KEY_MISSION_QUESTION";
    public static final String PREFERENCE_TASK_CENTER_PUSH_TIME = "PREFERENCE_TASK_CENTER_PUSH_TIME";
    public static final String INTENT_GENERATE_TYPE = "INTENT_GENERATE_TYPE";
    public static final String INTENT_REPLAY_NAME = "INTENT_REPLAY_NAME";
    public static final String FILTER_LIST_ONE = "FILTER_LIST_ONE";
    public static final String USER_REWARDS = "USER_REWARDS";
    public static final String INTENT_FROM_COMMUNITY= "INTENT_FROM_COMMUNITY";
    public static final String INTENT_SHOW_TOAST = "INTENT_SHOW_TOAST";
    public static final int CODE_3_E = 3;
    public static final int CODE_1_V = 1;
    public static final int CODE_1001 = 1001;
    public static final int CODE_34 = 34;
    public static final int CODE_86_B = 86;
    public static final int CODE_66 = 66;
    public static final int CODE_999_B = 999;
    public static final String IS_FROM_LESSON_LIST = "IS_FROM_LESSON_LIST";
    public static final String INTENT_IS_REVIEW_AGAIN = "INTENT_IS_REVIEW_AGAIN";
    public static final String BACK_REFRESH = "BACK_REFRESH";
    public static final String INTENT_IS_COLLAGE_AFTER = "INTENT_IS_COLLAGE_AFTER";
    public static final String INTENT_CHPTER_LIST = "INTENT_CHPTER_LIST";
    public static final String FILE_PATH = "FILE_PATH";
    public static final String PERFERENCE_FREE_SWITCH_TIME = "PERFERENCE_FREE_SWITCH_TIME";
    public static final String PREFERENCE_HOME_MINE_GUIDE_HAS_SHOW = "PREFERENCE_HOME_MINE_GUIDE_HAS_SHOW";
    public static final String PREFERENCE_EXTERNAL_CENTER_SHARES = "PREFERENCE_EXTERNAL_CENTER_SHARES";
    public static final String INTENT_IS_SHOW_COMBINE = "INTENT_IS_SHOW_COMBINE";
    public static final String TARGET_SET_LESSON_BUY_TEXT = "TARGET_SET_LESSON_BUY_TEXT";
    public static final String RECITE_BUY_SHARE_TITLE = "RECITE_BUY_SHARE_TITLE";
    /**
     * Another camelCase value, like USER_ID_KEY, MY_SCORE and TOTAL_SCORE. None of these equals an
     * underscore-separated or uppercase spelling of the same words.
     */
    public static final String SHOW_USER_NICK = "showUserNick";
    public static final String INTENT_WATCH_BROWSE_LOG_TO_REFRESH_FOOT = "INTENT_WATCH_BROWSE_LOG_TO_REFRESH_FOOT";
    public static final String INTENT_ALL_TOTAL_COUNT = "INTENT_ALL_TOTAL_COUNT";
    public static final String INTENT_FROM_HOME_WORK_SHEET_TYPE = "INTENT_FROM_HOME_WORK_SHEET_TYPE";
    public static final int CODE_19 = 19;
    public static final String KEY_CHALLENGE_QUESTION_BEFORE = "KEY_CHALLENGE_QUESTION_BEFORE";
    public static final String INTENT_TO_PRIVILEGE_COURSE = "INTENT_TO_PRIVILEGE_COURSE";
    public static final String INTENT_GENERATE_MATERIALID = "INTENT_GENERATE_MATERIALID";
    public static final String KEY_TO_COMMENT_ID = "KEY_TO_COMMENT_ID";
    public static final String FILTER_LIST_TWO = "FILTER_LIST_TWO";
    public static final String ERROR_SET = "ERROR_SET";
    public static final String INTENT_COMMUNITY_POST = "INTENT_COMMUNITY_POST";
    public static final int CODE_10 = 10;
    public static final int CODE_1_W = 1;
    /**
     * Starts with a slash, while LESSON_AD_ENTRANCE_PATH, which continues the same segments, does
     * not. Joining either one to a base address needs its own separator handling, or the result
     * gets a doubled or missing slash.
     */
    public static final String LESSON_AD_PATH = "/qbweb/lessonad";
    public static final int CODE_214748364 = 214748364;
    public static final int CODE_35 = 35;
    public static final int CODE_87 = 87;
    public static final int CODE_37 = 37;
    public static final int CODE_998 = 998;
    public static final String IS_FROM_CHAPTER_LIST = "IS_FROM_CHAPTER_LIST";
    public static final String INTENT_MATERIAL_LIST = "INTENT_MATERIAL_LIST";
    public static final String INTENT_EXPRESS_INFO = "INTENT_EXPRESS_INFO";
    public static final String INTENT_COLLAGE_ACTIVE_ID = "INTENT_COLLAGE_ACTIVE_ID";
    public static final String INTENT_LEVEL_LIST = "INTENT_LEVEL_LIST";
    public static final String INTENT_EXAM_LEVEL_DETAILS = "INTENT_EXAM_LEVEL_DETAILS";
    public static final String PREFERENCE_DOWNLOAD_MAP_SIZE = "PREFERENCE_DOWNLOAD_MAP_SIZE";
    public static final String PREFERENCE_CHALLENGE_FAILURE_FIRST_TIME = "PREFERENCE_CHALLENGE_FAILURE_FIRST_TIME";
    public static final String PREFERENCE_EXTERNAL_WEBVIEW_LOCAL_PICTURE = "PREFERENCE_EXTERNAL_WEBVIEW_LOCAL_PICTURE";
    public static final String EBOOK_CHAPTER_INDEX = "EBOOK_CHAPTER_INDEX";
    public static final String ARG_CLICK_VIP_ENTRY = "ARG_CLICK_VIP_ENTRY";
    public static final String RECITE_BUY_SHARE_CONTENT = "RECITE_BUY_SHARE_CONTENT";
    public static final int CODE_1001_B = 1001;
    public static final String INTENT_WATCH_LOG_TO_REFRESH_NOT_FOOT = "INTENT_WATCH_LOG_TO_REFRESH_NOT_FOOT";
    public static final String INTENT_ALL_QUESTION = "INTENT_ALL_QUESTION";
    /**
     * Same value as KEY_POP_CHOOSE_EXAM_TARGET, so both fields address one entry.
     * KEY_CHOOSE_EXAM_TARGET and KEY_CLICK_EXAM_TARGET hold different strings.
     */
    public static final String KEY_POP_CHOOSE_EXAM_TARGET_2 = "KEY_POP_CHOOSE_EXAM_TARGET";
    public static final int CODE_22_B = 22;
    public static final String KEY_PRACTICE_QUESTION_BEFORE = "KEY_PRACTICE_QUESTION_BEFORE";
    public static final String ERROR_LIBRARY_EXPORT_GUIDE = "ERROR_LIBRARY_EXPORT_GUIDE";
    public static final String INTENT_GENERATE_MATERIAL = "INTENT_GENERATE_MATERIAL";
    public static final String KEY_TO_REPLAY_ID = "KEY_TO_REPLAY_ID";
    public static final String FILTER_LIST_THREE = "FILTER_LIST_THREE";
    public static final String COLLECTIONS = "COLLECTIONS";
    public static final String INTENT_MY_COMMUNITY= "INTENT_MY_COMMUNITY";
    public static final int CODE_1_X = 1;
    public static final int CODE_2_N = 2;
    /**
     * Has the segments of LESSON_AD_PATH plus entrance, but no leading slash. LESSON_AD_PATH +
     * "/entrance" would give the same text with a slash in front, so the two are not
     * interchangeable.
     */
    public static final String LESSON_AD_ENTRANCE_PATH = "qbweb/lessonad/entrance";
    /**
     * Holds 100,000,000, ten times CODE_10000000. It still fits an int with room for a factor of
     * 21 before wrapping.
     */
    public static final int CODE_100000000 = 100000000;
    public static final int CODE_36_B = 36;
    public static final int CODE_88 = 88;
    public static final int CODE_67 = 67;
    public static final int CODE_997 = 997;
    public static final String IS_FROM_LESSON_LIST_POSITION = "IS_FROM_LESSON_LIST_POSITION";
    public static final String INTENT_CARD_BUNDLE = "INTENT_CARD_BUNDLE";
    public static final String INTENT_EXPRESS_DELIVER = "INTENT_EXPRESS_DELIVER";
    public static final String INTENT_COLLAGE_ACTIVE_GROUP_ID = "INTENT_COLLAGE_ACTIVE_GROUP_ID";
    public static final String INTENT_POSITION = "INTENT_POSITION";
    public static final String INTENT_LEVEL_MAP_VIDEOS = "INTENT_LEVEL_MAP_VIDEOS";
    public static final String PREFERENCE_GET_NEW_USER_GIFT = "PREFERENCE_GET_NEW_USER_GIFT";
    /**
     * Same shape as PREFERENCE_FAVORITE_UPDATE_TIME_PREFIX. It differs from
     * PREFERENCE_CHALLENGE_SUCCESS_TIME_PREFIX only in COUNT versus TIME, so keys built from the
     * same suffix, say 7, stay distinct: ..._COUNT_7 versus ..._TIME_7.
     */
    public static final String PREFERENCE_CHALLENGE_SUCCESS_COUNT_PREFIX = "PREFERENCE_CHALLENGE_SUCCESS_COUNT_";
    public static final String PREFERENCE_EXTERNAL_CHECK_IN_PAGE_SWITCH = "PREFERENCE_EXTERNAL_CHECK_IN_PAGE_SWITCH";
    /**
     * Same value as EBOOK_CHAPTER_INDEX, so the two fields are one key. EBOOK_CHAPTER_WORD_INDEX
     * is a different string.
     */
    public static final String EBOOK_CHAPTER_INDEX_2 = "EBOOK_CHAPTER_INDEX";
    public static final String TARGET_TO_BUYS = "TARGET_TO_BUYS";
    public static final String SHARE_KEY_POSTER = "SHARE_KEY_POSTER";
    public static final int CODE_1002 = 1002;
    public static final String INTENT_RANDOM_EXERCISE_FOOT = "INTENT_RANDOM_EXERCISE_FOOT";
    public static final String INTENT_EXERCISE_IS_ANSWER = "INTENT_EXERCISE_IS_ANSWER";
    public static final String COURSE_HOME_WORK_END_TIME = "COURSE_HOME_WORK_END_TIME";
    public static final int CODE_26_C = 26;
    public static final String KEY_PRACTICE_QUESTION_RESULT = "KEY_PRACTICE_QUESTION_RESULT";
    public static final String LOGIN_PATH = "login";
    public static final String INTENT_SIGIN_IN_RECEIVE = "INTENT_SIGIN_IN_RECEIVE";
    public static final String INTENT_COMMENT_ID = "INTENT_COMMENT_ID";
    public static final String FREE_LIVE_FILTER_SELECT = "FREE_LIVE_FILTER_SELECT";
    public static final String NOTE_BOOK = "NOTE_BOOK";
    public static final String INTENT_COMMUNITY_DETAIL= "INTENT_COMMUNITY_DETAIL";
    public static final String INTENT_QA_TOP_ID= "INTENT_QA_TOP_ID";
    public static final String INTENT_DECORATION = "INTENT_DECORATION";
    /**
     * Slashes on both ends. Appending an id such as 7 directly gives /h5/shelf/7, while adding a
     * separator first yields a doubled slash.
     */
    public static final String SHELF_H5_PATH = "/h5/shelf/";
    public static final int CODE_3_F = 3;
    public static final int CODE_37_B = 37;
    public static final int CODE_88_B = 88;
    public static final int CODE_68 = 68;
    public static final int CODE_1001_C = 1001;
    public static final String URL = "URL";
    public static final String CHAPTER_NAME = "CHAPTER_NAME";
    public static final String INTENT_EXPRESS = "INTENT_EXPRESS";
    public static final String INTENT_COLLAGE_END_TIME = "INTENT_COLLAGE_END_TIME";
    public static final String INTENT_CONSULT = "INTENT_CONSULT";
    public static final String INTENT_FROM_COURSE_ORIGIN = "INTENT_FROM_COURSE_ORIGIN";
    public static final String PREFERENCE_HAS_ENTER_MISSION = "PREFERENCE_HAS_ENTER_MISSION";
    public static final String PREFERENCE_CHALLENGE_SUCCESS_TIME_PREFIX = "PREFERENCE_CHALLENGE_SUCCESS_TIME_";
    public static final String PREFERENCE_EXTERNAL_ADD_PICTURES_FOR_FEEDBACK = "PREFERENCE_EXTERNAL_ADD_PICTURES_FOR_FEEDBACK";
    public static final String EBOOK_CHAPTER_WORD_INDEX = "EBOOK_CHAPTER_WORD_INDEX";
    /**
     * The stored value ends in CATEGORIESS, one letter longer than the field name. A key typed
     * from the field name would not match, so readers and writers must both use this constant.
     */
    public static final String TARGET_SELECTED_CATEGORIES = "TARGET_SELECTED_CATEGORIESS";
    public static final String INTENT_FEEDBACK_ID = "INTENT_FEEDBACK_ID";
    public static final int CODE_1003 = 1003;
    public static final String INTENT_ASSESS_SHARE_BEAN = "INTENT_ASSESS_SHARE_BEAN";
    public static final String INTENT_HALF_WAY_QUIT_PRACTICE_EXERCISE = "INTENT_HALF_WAY_QUIT_PRACTICE_EXERCISE";
    public static final String COURSE_HOME_WORK_TYPE = "COURSE_HOME_WORK_TYPE";
    public static final int CODE_27_C = 27;
    public static final int CODE_1001_D = 1001;
    public static final String POSTS_CREATE_PATH = "posts_create";
    public static final String INTENT_SIGIN_IN_AWARDS = "INTENT_SIGIN_IN_AWARDS";
    public static final String KEY_COMMENT_LIST = "KEY_COMMENT_LIST";
    public static final String CHAT_DATA = "CHAT_DATA";
    public static final String MY_PLAN = "MY_PLAN";
    public static final String INTENT_COMMUNITY_HOME_PAGE= "INTENT_COMMUNITY_HOME_PAGE";
    public static final int CODE_1_Y = 1;
    public static final String INTENT_DECORATION_HOME = "INTENT_DECORATION_HOME";
    public static final String INTENT_AI_COURSE_HOME = "INTENT_AI_COURSE_HOME";
    public static final int CODE_2_O = 2;
    public static final int CODE_42_B = 42;
    public static final int CODE_89 = 89;
    public static final int CODE_69 = 69;
    public static final int CODE_1002_B = 1002;
    public static final String FROM_MISTAKE_ONLY = "FROM_MISTAKE_ONLY";
    public static final String CHAPTER = "CHAPTER";
    public static final String INTENT_FROM_HOME = "INTENT_FROM_HOME";
    public static final String INTENT_FROM_COLLAGE = "INTENT_FROM_COLLAGE";
    public static final String INTENT_TEXT_BOOK_ID = "INTENT_TEXT_BOOK_ID";
    public static final String INTENT_LEARN_CARD_LEVEL = "INTENT_LEARN_CARD_LEVEL";
    public static final String PREFERENCE_HAS_ENTER_COURSE = "PREFERENCE_HAS_ENTER_COURSE";
    public static final String PREFERENCE_CHALLENGE_CANCEL_TIMER = "PREFERENCE_CHALLENGE_CANCEL_TIMER";
    public static final String PREFERENCE_EXTERNAL_CUSTOMER_SERVICE = "PREFERENCE_EXTERNAL_CUSTOMER_SERVICE";
    public static final String INTENT_PRICE = "INTENT_PRICE";
    public static final String ARG_CLICK_HAS_VIP_TARGET_INFO = "ARG_CLICK_HAS_VIP_TARGET_INFO";
    public static final String TOKEN_NAME = "token";
    public static final int CODE_1_Z = 1;
    public static final String ASSESS_HISTORY_SINCE = "ASSESS_HISTORY_SINCE";
    public static final String PREFERENCE_FIRST_VIDEO = "PREFERENCE_FIRST_VIDEO";
    public static final String KEY_IS_FROM_USER_TRY = "KEY_IS_FROM_USER_TRY";
    public static final int CODE_29_C = 29;
    public static final int CODE_1002_C = 1002;
    /**
     * Path-style values such as this one, SUBMIT_PATH, LOGIN_PATH and WATCH_VIDEO_PATH are
     * lowercase with no slash at either end. LESSON_AD_PATH and SHELF_H5_PATH, by contrast, carry
     * slashes.
     */
    public static final String ADD_MAP_PATH = "add_map";
    public static final String INTENT_SIGIN_IN_IMG_URL = "INTENT_SIGIN_IN_IMG_URL";
    public static final String KEY_COMMENT_HELP = "KEY_COMMENT_HELP";
    public static final int CODE_10000_C = 10000;
    public static final String BOOK_E = "BOOK_E";
    public static final String INTENT_COMMUNITY_SETTING= "INTENT_COMMUNITY_SETTING";
    public static final int CODE_0_O = 0;
    public static final String INTENT_DECORATION_IS_MORE = "INTENT_DECORATION_IS_MORE";
    public static final String INTENT_AI_DATA = "INTENT_AI_DATA";
    public static final int CODE_1800 = 1800;
    public static final int CODE_43_B = 43;
    public static final int CODE_90 = 90;
    public static final int CODE_70 = 70;
    public static final int CODE_1003_B = 1003;
    public static final String INTENT_SHARE = "INTENT_SHARE";
    public static final String IS_REMOVE = "IS_REMOVE";
    public static final String TITLE_NAME="TITLE_NAME";
    public static final String INTENT_WELFARE_LESSON_COURSE_INDEX = "INTENT_WELFARE_LESSON_COURSE_INDEX";
    public static final String INTENT_MATERIAL_BOOK_ID = "INTENT_MATERIAL_BOOK_ID";
    public static final String INTENT_LEARN_CARD_DETAIL_PRE_LEVEL = "INTENT_LEARN_CARD_DETAIL_PRE_LEVEL";
    public static final String PREFERENCE_HAS_ENTER_FREE_COURSE = "PREFERENCE_HAS_ENTER_FREE_COURSE";
    public static final String PREFERENCE_OPEN_NOTIFICATION_TIP_SHOW_TIME = "PREFERENCE_OPEN_NOTIFICATION_TIP_SHOW_TIME";
    public static final String PREFERENCE_EXTERNAL_UPLOADING_DOCUMENTS = "PREFERENCE_EXTERNAL_UPLOADING_DOCUMENTS";
    public static final String INTENT_LEVEL_BEAN = "INTENT_LEVEL_BEAN";
    public static final String ARG_CLICK_PROTOCOL_BUY = "ARG_CLICK_PROTOCOL_BUY";
    public static final String MY_SCORE = "myScore";
    public static final int CODE_2_P = 2;
    public static final String ASSESS_HISTORY_SIZE = "ASSESS_HISTORY_SIZE";
    public static final String KEY_VIDEO_GROUP_BEAN = "KEY_VIDEO_GROUP_BEAN";
    public static final String KEY_IS_FROM_MOCK_EXAM = "KEY_IS_FROM_MOCK_EXAM";
    public static final int CODE_30_C = 30;
    public static final int CODE_1003_C = 1003;
    public static final String SUBMIT_PATH = "submit";
    public static final String INTENT_STATUS_TYPE = "INTENT_STATUS_TYPE";
    public static final String PAY_SUCCESS = "PAY_SUCCESS";
    public static final int CODE_1_AA = 1;
    public static final String MY_EXPRESS = "MY_EXPRESS";
    public static final String INTENT_COMMUNITY_CLOCK_SHARE= "INTENT_COMMUNITY_CLOCK_SHARE";
    public static final int CODE_1_AB = 1;
    public static final String INTENT_DECORATION_TYPE = "INTENT_DECORATION_TYPE";
    public static final String ADDRESS_ORDER_TYPE_HOME = "ADDRESS_ORDER_TYPE_HOME";
    public static final int CODE_1300 = 1300;
    public static final int CODE_44_B = 44;
    public static final int CODE_91 = 91;
    public static final int CODE_1_AC = 1;
    public static final int CODE_1004 = 1004;
    public static final String NOTICE_NAME = "NOTICE_NAME";
    public static final String KNOWLEDGE_ID_ARRAY = "KNOWLEDGE_ID_ARRAY";
    public static final String START_TIME = "START_TIME";
    public static final String INTENT_AD_ID = "INTENT_AD_ID";
    public static final String INTENT_MATERIAL_BOOK_POSITON = "INTENT_MATERIAL_BOOK_POSITON";
    public static final String INTENT_LEARN_CARD_DETAIL_NEXT_LEVEL = "INTENT_LEARN_CARD_DETAIL_NEXT_LEVEL";
    public static final String PREFERENCE_HAS_ENTER_CHALLENGE = "PREFERENCE_HAS_ENTER_CHALLENGE";
    public static final String PREFERENCE_HAS_LONG_CLICK_MY_COURSE = "PREFERENCE_HAS_LONG_CLICK_MY_COURSE";
    public static final String PREFERENCE_EXTERNAL_COURSE_OFFLINE_DOWNLOAD = "PREFERENCE_EXTERNAL_COURSE_OFFLINE_DOWNLOAD";
    public static final String INTENT_SIGN_IN_ENTER = "INTENT_SIGN_IN_ENTER";
    public static final String ARG_CLICK_SEE_AGREEMENT = "ARG_CLICK_SEE_AGREEMENT";
    public static final String TOTAL_SCORE = "totalScore";
    public static final int CODE_4_C = 4;
    public static final String ASSESS_HISTORY_UNTIL = "ASSESS_HISTORY_UNTIL";
    public static final String KEY_VIDEO_GROUP_LIST_BEAN = "KEY_VIDEO_GROUP_LIST_BEAN";
    public static final String KEY_MISSION_GUIDE_CHALLENGE = "KEY_MISSION_GUIDE_CHALLENGE";
    public static final int CODE_31_B = 31;
    public static final String ACTIVATE_APP = "ACTIVATE_APP";
    /**
     * Six values start with share_ (weixin, weibo, qq, wx_timeline, qzone, app_store). A
     * startsWith("share_") test matches all six, while the uppercase SHARE_ keys elsewhere do not
     * start with that lowercase prefix.
     */
    public static final String SHARE_WEIXIN = "share_weixin";
    public static final String INTENT_ACTIVITY_ID = "INTENT_ACTIVITY_ID";
    public static final String INTENT_SELECT_VOUCHER_ID = "INTENT_SELECT_VOUCHER_ID";
    public static final int CODE_2_Q = 2;
    public static final String COURSE_VOUCHER = "COURSE_VOUCHER";
    public static final String INTENT_COMMUNITY_TOPIC= "INTENT_COMMUNITY_TOPIC";
    public static final String INTENT_SHOW_COMMENTS_FLOW_AD = "INTENT_SHOW_COMMENTS_FLOW_AD";
    public static final String INTENT_EBOOK = "INTENT_EBOOK";
    public static final int CODE_1_AD = 1;
    public static final int CODE_5_D = 5;
    public static final int CODE_45 = 45;
    public static final int CODE_92 = 92;
    public static final int CODE_2_R = 2;
    public static final int CODE_1005 = 1005;
    public static final String TYPE = "TYPE";
    public static final String MISTAKE_RESULT_ERROR_LIST = "MISTAKE_RESULT_ERROR_LIST";
    public static final String END_TIME = "END_TIME";
    public static final String INTENT_COURSE_WATCH_USER_COUNT= "INTENT_COURSE_WATCH_USER_COUNT";
    public static final String INTENT_MOCK_MAKE_UP = "INTENT_MOCK_MAKE_UP";
    public static final String INTENT_LEARN_CARD_NEXT_LEVEL = "INTENT_LEARN_CARD_NEXT_LEVEL";
    public static final String PREFERENCE_HAS_ENTER_LIVE_VIDEO = "PREFERENCE_HAS_ENTER_LIVE_VIDEO";
    public static final String IS_NIGHT_MODE = "IS_NIGHT_MODE";
    public static final String PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES = "PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES";
    public static final String INTENT_FROM_NEW_USER_PRACTICE = "INTENT_FROM_NEW_USER_PRACTICE";
    public static final String ARG_MISSION_INFO_SHARE_ID = "ARG_MISSION_INFO_SHARE_ID";
    public static final String TYPE_KEY = "type";
    public static final int CODE_8_A = 8;
    public static final String ASSESS_PUSH_ID = "ASSESS_PUSH_ID";
    public static final String PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO = "PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO";
    public static final String KEY_MISSION_GUIDE_PRACTICE = "KEY_MISSION_GUIDE_PRACTICE";
    public static final int CODE_32 = 32;
    public static final String MAP_PRACTICE_MODEL = "MAP_PRACTICE_MODEL";
    public static final String SHARE_WEIBO = "share_weibo";
    public static final String INTENT_ACTIVITY_DAY = "INTENT_ACTIVITY_DAY";
    public static final String INTENT_CURRENT_QUESTION_IS_HAVE_NOTE = "INTENT_CURRENT_QUESTION_IS_HAVE_NOTE";
    public static final int CODE_NEG_1_B = -1;
    public static final String EXAM_TARGET = "EXAM_TARGET";
    public static final String INTENT_COMMUNITY_TOPIC_DETAIL= "INTENT_COMMUNITY_TOPIC_DETAIL";
    public static final String INTENT_OPTION_QUESTION_TOTALNUM = "INTENT_OPTION_QUESTION_TOTALNUM";
    public static final String INTENT_EBOOK_ID = "INTENT_EBOOK_ID";
    public static final int CODE_0_P = 0;
    /**
     * Computed once, during class initialization: the integer screen width divided by 4, minus
     * dpToPx(63.0F). With a width of 1080 and a dpToPx result of 189, the value is 270 − 189 = 81.
     * It is not recomputed if the width later changes, and it is negative whenever the pixel
     * amount exceeds a quarter of the width.
     */
    public static final int DISPLAY_OFFSET_QUARTER_LEFT = ConfigManager.getInstance().getScreenWidth() / 4 - AppRuntime.getInstance().dpToPx(63.0F);
    public static final int CODE_46 = 46;
    public static final int CODE_93 = 93;
    public static final int CODE_1_AE = 1;
    public static final int CODE_1006 = 1006;
    public static final String STATS = "STATS";
    public static final String INTENT_IS_SUBJECTIVE_EXERCISE = "INTENT_IS_SUBJECTIVE_EXERCISE";
    public static final String LEFT_TIME = "LEFT_TIME";
    public static final String INTENT_TEA_COURSE_DETAIL_TO_CHAT = "INTENT_TEA_COURSE_DETAIL_TO_CHAT";
    public static final String INTENT_FROM_SPLASH = "INTENT_FROM_SPLASH";
    public static final String INTENT_HOME_LIVE_COURSE_REQUEST = "INTENT_HOME_LIVE_COURSE_REQUEST";
    public static final String PREFERENCE_HAS_ENTER_RECORD_VIDEO = "PREFERENCE_HAS_ENTER_RECORD_VIDEO";
    public static final String IS_HAS_LEAVE_MESSAGE = "IS_HAS_LEAVE_MESSAGE";
    public static final String PREFERENCE_EXTERNAL_REGISTRATION = "PREFERENCE_EXTERNAL_REGISTRATION";
    public static final String INTENT_ACCOUNT_CANCEL = "INTENT_ACCOUNT_CANCEL";
    public static final String ARG_MISSION_INFO_SHARE_NAME = "ARG_MISSION_INFO_SHARE_NAME";
    public static final String SUBJECTIVE = "subjective";
    public static final int CODE_0_Q = 0;
    public static final String INTENT_FROM_MINE = "INTENT_FROM_MINE";
    public static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
    public static final String KEY_MISSION_GUIDE_EXAM = "KEY_MISSION_GUIDE_EXAM";
    public static final int CODE_35_B = 35;
    public static final int CODE_0_R = 0;
    public static final String SHARE_QQ = "share_qq";
    public static final String INTENT_ACTIVITY_END_TIME = "INTENT_ACTIVITY_END_TIME";
    public static final String INTENT_COMMENT_SOURCE = "INTENT_COMMENT_SOURCE";
    public static final int CODE_0_S = 0;
    public static final String HELP_CENTER = "HELP_CENTER";
    public static final String INTENT_COMMUNITY_CLOCK_DATA = "INTENT_COMMUNITY_CLOCK_DATA";
    public static final String INTENT_LEARN_CARD_LIBRARY_ID = "INTENT_LEARN_CARD_LIBRARY_ID";
    public static final String INTENT_EBOOK_EXPIRED_TIME = "INTENT_EBOOK_EXPIRED_TIME";
    public static final int CODE_0_T = 0;
    /**
     * The same form with 88 dp. For a width of 1080 and a dpToPx(88.0F) result of 264, the value
     * is 270 − 264 = 6. If either getInstance() call throws here, class initialization fails: the
     * first access raises ExceptionInInitializerError and later ones NoClassDefFoundError. Every
     * array, offset and buildNumberArray fails with it.
     */
    public static final int DISPLAY_OFFSET_QUARTER_RIGHT = ConfigManager.getInstance().getScreenWidth() / 4 - AppRuntime.getInstance().dpToPx(88.0F);
    public static final int CODE_47 = 47;
    public static final int CODE_94 = 94;
    public static final int CODE_3_G = 3;
    public static final int CODE_1007 = 1007;
    public static final String CURRENT_INDEX = "CURRENT_INDEX";
    public static final String INTENT_CHANGE_TYPE = "INTENT_CHANGE_TYPE";
    public static final String ENTER_LEFT_TIME = "ENTER_LEFT_TIME";
    public static final String INTENT_TEA_COURSE_DETAIL_CLICK_RIGHT_TO_CHAT = "INTENT_TEA_COURSE_DETAIL_CLICK_RIGHT_TO_CHAT";
    public static final String INTENT_ROOT_KNOWLEDGE_ID = "INTENT_ROOT_KNOWLEDGE_ID";
    public static final String INTENT_HOME_LIVE_COURSE_INDEX = "INTENT_HOME_LIVE_COURSE_INDEX";
    public static final String PREFERENCE_HAS_SCROLL_FUNCTION = "PREFERENCE_HAS_SCROLL_FUNCTION";
    public static final String HTML_TO_HOME_ACTIVITY = "HTML_TO_HOME_ACTIVITY";
    public static final String PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH = "PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH";
    public static final String INTENT_OBJECT_TYPE = "INTENT_OBJECT_TYPE";
    public static final String ARG_MISSION_INFO_SHARE_LEVEL_NUM = "ARG_MISSION_INFO_SHARE_LEVEL_NUM";
    public static final String SUBJECTIVE_SCORE = "subjectiveScore";
    public static final int CODE_1_AF = 1;
    public static final String ASSESS_ID = "ASSESS_ID";
    public static final String KEY_VIDEO_GROUP_ID = "KEY_VIDEO_GROUP_ID";
    public static final String KEY_MISSION_GUIDE_ENTRY = "KEY_MISSION_GUIDE_ENTRY";
    public static final int CODE_36_C = 36;
    public static final int CODE_1_AG = 1;
    public static final String SHARE_WX_TIMELINE = "share_wx_timeline";
    public static final String INTENT_LIMIT_GOODS = "INTENT_LIMIT_GOODS";
    public static final String INTENT_FROM_SCENE = "INTENT_FROM_SCENE";
    public static final int CODE_1_AH = 1;
    public static final String OFFLINE_DOWNLOAD = "OFFLINE_DOWNLOAD";
    public static final String INTENT_POST_FIRST_POST= "INTENT_POST_FIRST_POST";
    public static final String INTENT_CLICK_ITEM_TO_DETAIL = "INTENT_CLICK_ITEM_TO_DETAIL";
    public static final String INTENT_SKIN_LIST = "INTENT_SKIN_LIST";
    public static final int CODE_1_AI = 1;
    /**
     * Uses half of the width instead of a quarter, minus dpToPx(69.0F). With a width of 1080 and a
     * pixel result of 207, the value is 540 − 207 = 333. The division truncates before the
     * subtraction, so a width of 1081 gives the same 333.
     */
    public static final int DISPLAY_OFFSET_HALF_LEFT = ConfigManager.getInstance().getScreenWidth() / 2 - AppRuntime.getInstance().dpToPx(69.0F);
    public static final int CODE_48 = 48;
    public static final int CODE_95 = 95;
    public static final int CODE_2_S = 2;
    public static final int CODE_0_U = 0;
    public static final String MATERIAL_ID = "MATERIAL_ID";
    public static final String INTENT_IS_FROM_REGISTER = "INTENT_IS_FROM_REGISTER";
    public static final String SUBJECTIVE_FINISHED = "SUBJECTIVE_FINISHED";
    public static final String INTENT_PROTOCOL_DATA = "INTENT_PROTOCOL_DATA";
    public static final String INTENT_KNOWLEDGE_ID = "INTENT_KNOWLEDGE_ID";
    public static final String INTENT_OBJECT_IN_ACTIVITY = "INTENT_OBJECT_IN_ACTIVITY";
    public static final String PREFERENCE_HAS_SUBMIT_EXERCISE_DATA = "PREFERENCE_HAS_SUBMIT_EXERCISE_DATA";
    public static final String IS_HTML_TO_HOME_ACTIVITY = "IS_HTML_TO_HOME_ACTIVITY";
    public static final String PREFERENCE_EXTERNAL_VIDEO_RECORDING = "PREFERENCE_EXTERNAL_VIDEO_RECORDING";
    public static final String INTENT_LINK_URL = "INTENT_LINK_URL";
    public static final String ARG_MISSION_INFO_SHARE_STAR_NUM = "ARG_MISSION_INFO_SHARE_STAR_NUM";
    public static final String OBJECTIVE_SCORE = "objectiveScore";
    public static final int CODE_2_T = 2;
    public static final String LAST_CHANGE_TARGET_REMIND = "LAST_CHANGE_TARGET_REMIND";
    public static final String KEY_VIDEO_POSITION = "KEY_VIDEO_POSITION";
    public static final String KEY_MISSION_GUIDE_ERROR = "KEY_MISSION_GUIDE_ERROR";
    public static final int CODE_37_C = 37;
    public static final String LIVE_PREFERENCE_TAB = "LIVE_PREFERENCE_TAB";
    public static final String SHARE_QZONE = "share_qzone";
    public static final String INTENT_IS_EXCHANGE = "INTENT_IS_EXCHANGE";
    public static final String INTENT_KNOWLEDGE_SUMMARY = "INTENT_KNOWLEDGE_SUMMARY";
    public static final String KEY_SHOW_QUESTION_PLAN = "KEY_SHOW_QUESTION_PLAN";
    public static final String EMPTY = "EMPTY";
    public static final String INTENT_FROM_COMMENT = "INTENT_FROM_COMMENT";
    public static final String INTENT_FROM_PLAN = "INTENT_FROM_PLAN";
    public static final int CODE_0_V = 0;
    public static final int CODE_2_U = 2;
    /**
     * The integer half of the width at class initialization; an odd width drops its remainder, so
     * 1081 gives 540. Unlike the three offsets above it subtracts nothing, and like them it stays
     * fixed while the class is loaded.
     */
    public static final int DISPLAY_HALF_WIDTH = ConfigManager.getInstance().getScreenWidth() / 2;
    public static final int CODE_49 = 49;
    public static final int CODE_96 = 96;
    public static final int CODE_3_H = 3;
    /**
     * Base of a series: CODE_30000000, CODE_60000000, CODE_90000000, CODE_120000000,
     * CODE_150000000 and CODE_180000000 are 3, 6, 9, 12, 15 and 18 times this value. All of them
     * stay below the int limit.
     */
    public static final int CODE_10000000 = 10000000;
    public static final String INTENT_VERSION = "INTENT_VERSION";
    public static final String USE_PROGRESS = "USE_PROGRESS";
    public static final String SCORE_LENGTH = "SCORE_LENGTH";
    public static final String INTENT_PROTOCOL_ID = "INTENT_PROTOCOL_ID";
    public static final String INTENT_ERROR_KNOWLEDGE_SET_TYPE = "INTENT_ERROR_KNOWLEDGE_SET_TYPE";
    public static final String TEST_MATERIAL_GROUP_ID = "TEST_MATERIAL_GROUP_ID";
    public static final String PREFERENCE_HAS_READ_LESSON_RULE = "PREFERENCE_HAS_READ_LESSON_RULE";
    public static final String LOCAL_CURRENT_TIME = "LOCAL_CURRENT_TIME";
    public static final String PREFERENCE_EXTERNAL_APPOINTMENT = "PREFERENCE_EXTERNAL_APPOINTMENT";
    public static final String INTENT_ALL_LEVEL_CORRECT_COUNT = "INTENT_ALL_LEVEL_CORRECT_COUNT";
    public static final String ARG_FORWARD_MISSION_CHALLENGE = "ARG_FORWARD_MISSION_CHALLENGE";
    public static final String QUESTION_ID = "question_id";
    public static final int CODE_3_I = 3;
    public static final String DRAFT_ID = "DRAFT_ID";
    public static final String KEY_VIDEO_PLAYER = "KEY_VIDEO_PLAYER";
    public static final String INTENT_GET_KNOWLEDGE = "INTENT_GET_KNOWLEDGE";
    public static final int CODE_38_B = 38;
    public static final String PREFERENCE_LIVE_AB_TEST = "PREFERENCE_LIVE_AB_TEST";
    public static final String SHARE_APP_STORE = "share_app_store";
    public static final String CONSUMPTION_GUIDE_TYPE = "CONSUMPTION_GUIDE_TYPE";
    public static final String INTENT_RELATION_ID = "INTENT_RELATION_ID";
    /**
     * The *_STYLE values (font-size, color, background-color, font-weight, text-decoration,
     * text-align) are CSS property names, written lowercase and hyphenated as CSS spells them.
     * Matching against style text works only in that exact form.
     */
    public static final String FONT_SIZE_STYLE = "font-size";
    public static final String CLICK_CHECK_EXAM = "CLICK_CHECK_EXAM";
    public static final String INTENT_FROM_MOB_SDK_MANAGER = "INTENT_FROM_MOB_SDK_MANAGER";
    public static final String INTENT_CONTINUE_MATERIAL = "INTENT_CONTINUE_MATERIAL";
    public static final int CODE_1_AJ = 1;
    public static final String INTENT_FROM_LIVE = "INTENT_FROM_LIVE";
    public static final int CODE_177777777 = 177777777;
    public static final int CODE_50 = 50;
    public static final int CODE_97 = 97;
    public static final int CODE_4_D = 4;
    public static final int CODE_30000000 = 30000000;
    public static final String CLEAR_RECORDS ="CLEAR_RECORDS";
    public static final String INTENT_FROM_AUDITION = "INTENT_FROM_AUDITION";
    public static final String SERVER_TIME = "SERVER_TIME";
    public static final String INTENT_IS_GROUP_BUY = "INTENT_IS_GROUP_BUY";
    public static final String INTENT_QUESTION_IDS = "INTENT_QUESTION_IDS";
    public static final String TEST_SITE_LEVEL_ID = "TEST_SITE_LEVEL_ID";
    public static final String PREFERENCE_HAS_READ_LESSON_PROMPT = "PREFERENCE_HAS_READ_LESSON_PROMPT";
    public static final String URL_DEEP_LINK = "urldeeplink";
    public static final String PREFERENCE_EXTERNAL_CLASS_EVALUATION = "PREFERENCE_EXTERNAL_CLASS_EVALUATION";
    public static final String INTENT_ALL_LEVEL_WRONG_COUNT = "INTENT_ALL_LEVEL_WRONG_COUNT";
    public static final String ARG_MISSION_CHALLENGE_ID = "ARG_MISSION_CHALLENGE_ID";
    public static final String ANSWER = "answer";
    public static final int CODE_4_E = 4;
    public static final String DRAFT_TYPE_FROM_OBJECTIVE = "DRAFT_TYPE_FROM_OBJECTIVE";
    public static final String KEY_VIDEO_COMMENT_ID = "KEY_VIDEO_COMMENT_ID";
    public static final String INTENT_TO_CURRENT_PAGE = "INTENT_TO_CURRENT_PAGE";
    public static final int CODE_39_B = 39;
    public static final String PREFERENCE_SHOW_MATCHING = "PREFERENCE_SHOW_MATCHING";
    public static final String WATCH_LIVE_PATH = "watch_live";
    public static final int CODE_1_AK = 1;
    public static final String INTENT_SHOW_COMMENT_SHARE = "INTENT_SHOW_COMMENT_SHARE";
    public static final String COLOR_STYLE = "color";
    public static final String VIDEO = "video";
    public static final String INTENT_FROM_MISSION_REMOVE = "INTENT_FROM_MISSION_REMOVE";
    public static final String INTENT_OBJECT_VOUCHER_LIST = "INTENT_OBJECT_VOUCHER_LIST";
    public static final String INTENT_FROM_SALE_VIDEO = "INTENT_FROM_SALE_VIDEO";
    public static final String GENSEE_NAME = "gensee";
    public static final int CODE_0_W = 0;
    public static final int CODE_51 = 51;
    public static final int CODE_98 = 98;
    public static final int CODE_5_E = 5;
    public static final int CODE_60000000 = 60000000;
    public static final String IS_ANSWER_FINISHED = "IS_ANSWER_FINISHED";
    public static final String EXAM_ALL_RANK = "EXAM_ALL_RANK";
    public static final String ANSWER_LENGTH = "ANSWER_LENGTH";
    public static final String INTENT_ORDER_DETAILS_PROTOCOL_NUMBER = "INTENT_ORDER_DETAILS_PROTOCOL_NUMBER";
    public static final String INTENT_SOURCE_INFO = "INTENT_SOURCE_INFO";
    public static final String EXAM_TEST_TYPE = "EXAM_TEST_TYPE";
    public static final String PREFERENCE_SPLASH_SCREEN_AD_URL = "PREFERENCE_SPLASH_SCREEN_AD_URL";
    public static final String PREFERENCE_HAS_SHOW_DOUBT_SIGN = "PREFERENCE_HAS_SHOW_DOUBT_SIGN";
    public static final String PREFERENCE_EXTERNAL_TEACHER_EVALUATION = "PREFERENCE_EXTERNAL_TEACHER_EVALUATION";
    public static final String INTENT_ALL_LEVEL_TOTAL_ELAPSED_TIME = "INTENT_ALL_LEVEL_TOTAL_ELAPSED_TIME";
    public static final String ARG_MISSION_CHALLENGE_NAME = "ARG_MISSION_CHALLENGE_NAME";
    public static final String CORRECT = "correct";
    public static final int CODE_1_AL = 1;
    public static final String DRAFT_TYPE_FROM_RANDOM = "DRAFT_TYPE_FROM_RANDOM";
    public static final String KEY_VIDEO_TO_COMMENT_ID = "KEY_VIDEO_TO_COMMENT_ID";
    public static final String SEARCH_FROM_MAP = "SEARCH_FROM_MAP";
    public static final int CODE_40_B = 40;
    public static final int CODE_0_X = 0;
    public static final String WATCH_VIDEO_PATH = "watch_video";
    public static final int CODE_2_V = 2;
    /**
     * STUDY_PLAN_INDEX_PATH, STUDY_PLAN_QUESTION_PATH and STUDY_PLAN_RESULT_PATH each equal this
     * value plus a slash and one more segment. A startsWith(STUDY_PLAN + "/") test therefore
     * matches all three, and equals(STUDY_PLAN) matches none of them.
     */
    public static final String STUDY_PLAN = "studyPlan";
    public static final String BACKGROUND_COLOR_STYLE = "background-color";
    public static final String OTHER = "other";
    public static final int CODE_99998 = 99998;
    public static final String INTENT_USER_VOUCHER_LIST = "INTENT_USER_VOUCHER_LIST";
    public static final int CODE_1_AM = 1;
    public static final int CODE_1_AN = 1;
    public static final int CODE_1_AO = 1;
    public static final int CODE_52 = 52;
    public static final int CODE_98_B = 98;
    public static final int CODE_6_F = 6;
    public static final int CODE_90000000 = 90000000;
    public static final String IS_REAL = "IS_REAL";
    public static final String EXAM_USER_RANK = "EXAM_USER_RANK";
    public static final String AD_LIST = "AD_LIST";
    public static final String INTENT_ORDER_DETAILS_UP_AGREEMENT_PROTOCOL_GIVE_COURSE = "INTENT_ORDER_DETAILS_UP_AGREEMENT_PROTOCOL_GIVE_COURSE";
    public static final String INTENT_EXAM_PROVINCE_SEGMENT = "INTENT_EXAM_PROVINCE_SEGMENT";
    public static final String TEST_SITE_CHAPTER_ID = "TEST_SITE_CHAPTER_ID";
    public static final String PREFERENCE_HAS_READ_MOCK_HELP = "PREFERENCE_HAS_READ_MOCK_HELP";
    public static final String PREFERENCE_HAS_CLICK_ATTENTION = "PREFERENCE_HAS_CLICK_ATTENTION";
    public static final String PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES = "PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES";
    public static final String INTENT_QUESTION_FAST_BRUSH_TOTAL = "INTENT_QUESTION_FAST_BRUSH_TOTAL";
    public static final String ARG_MISSION_CHALLENGE_CHAPTER_ID = "ARG_MISSION_CHALLENGE_CHAPTER_ID";
    public static final String IS_CORRECT = "is_correct";
    public static final int CODE_2_W = 2;
    public static final String DRAFT_TYPE_FROM_CHALLENGE = "DRAFT_TYPE_FROM_CHALLENGE";
    public static final String KEY_VIDEO_REPLY_ID = "KEY_VIDEO_REPLY_ID";
    public static final String SEARCH_FROM_LIGHT = "SEARCH_FROM_LIGHT";
    public static final int CODE_41_B = 41;
    public static final int CODE_1_AP = 1;
    public static final String SET_PASSWORD_PATH = "set_password";
    public static final int CODE_3_J = 3;
    public static final String STUDY_PLAN_INDEX_PATH = "studyPlan/index";
    public static final String FONT_WEIGHT_STYLE = "font-weight";
    /**
     * Not a copy of INTENT_SOURCE_INFO: this value has no underscore between SOURCE and INFO. The
     * two fields name different keys, so data written with one is not found with the other.
     */
    public static final String INTENT_SOURCE_INFO_2 = "INTENT_SOURCEINFO";
    public static final int CODE_99999 = 99999;
    public static final String INTENT_VALIDATE_DAYS = "INTENT_VALIDATE_DAYS";
    public static final String REQUEST_TYPE = "REQUEST_TYPE";
    public static final int CODE_1000_B = 1000;
    public static final int CODE_100 = 100;
    public static final int CODE_53 = 53;
    public static final int CODE_99 = 99;
    public static final int CODE_7_A = 7;
    public static final int CODE_120000000 = 120000000;
    public static final String INTENT_IS_FEEDBACK = "INTENT_IS_FEEDBACK";
    public static final String PRIVILEGE_QUERY_DETAIL = "PRIVILEGE_QUERY_DETAIL";
    public static final String IS_FROM_TOGETHER = "IS_FROM_TOGETHER";
    public static final String INTENT_ORDER_OTHER_INFO = "INTENT_ORDER_OTHER_INFO";
    public static final String CHILD_INDEX = "CHILD_INDEX";
    public static final String TEST_SITE_ID = "TEST_SITE_ID";
    public static final String PREFERENCE_HAS_ENTER_CLASS_QQ_GROUP = "PREFERENCE_HAS_ENTER_CLASS_QQ_GROUP";
    public static final String PREFERENCE_HAS_SHOW_NEW_COURSE_SHOP_ATTENTION = "PREFERENCE_HAS_SHOW_NEW_COURSE_SHOP_ATTENTION";
    public static final String PREFERENCE_EXTERNAL_SAVES_ASSESS ="PREFERENCE_EXTERNAL_SAVES_ASSESS";
    /**
     * A full https address used exactly as written. The trailing slash is part of the value, so a
     * copy without it is a different string under equals.
     */
    public static final String WEIBO_OAUTH_CALLBACK_URL = "https://api.weibo.com/oauth2/default.html/";
    public static final String ARG_MISSION_CHALLENGE_CHAPTER_NAME = "ARG_MISSION_CHALLENGE_CHAPTER_NAME";
    public static final String SCORE_DETAIL = "scoreDetail";
    public static final int CODE_3_K = 3;
    public static final String DRAFT_TYPE_FROM_MISTAKE_CHALLENGE = "DRAFT_TYPE_FROM_MISTAKE_CHALLENGE";
    public static final String KEY_VIDEO_PLAY_SOURCE = "KEY_VIDEO_PLAY_SOURCE";
    public static final String SEARCH_FROM_LIVE = "SEARCH_FROM_LIVE";
    public static final int CODE_42_C = 42;
    public static final int CODE_2_X = 2;
    public static final String SAVE_USER_EXTEND = "save_user_extend";
    public static final String INTENT_MISSION_TYPE_PLAN_B_TAB = "INTENT_MISSION_TYPE_PLAN_B_TAB";
    public static final String STUDY_PLAN_QUESTION_PATH = "studyPlan/question";
    public static final String TEXT_DECORATION_STYLE ="text-decoration";
    public static final String INTENT_SOURCE_MATERIAL = "INTENT_SOURCE_MATERIAL";
    public static final int CODE_99997 = 99997;
    public static final String INTENT_COURSE_SOLD = "INTENT_COURSE_SOLD";
    public static final String REQUEST_QA_TYPE = "REQUEST_QA_TYPE";
    public static final int CODE_150 = 150;
    public static final int CODE_101 = 101;
    public static final int CODE_54 = 54;
    public static final int CODE_100_B = 100;
    public static final int CODE_0_Y = 0;
    public static final int CODE_150000000 = 150000000;
    public static final String INTENT_IS_MEMORIZE = "INTENT_IS_MEMORIZE";
    public static final String PRIVILEGE_GOODS = "PRIVILEGE_GOODS";
    public static final String INTENT_IS_FROM_LESSON = "INTENT_IS_FROM_LESSON";
    public static final String INTENT_ORDER_TYPE = "INTENT_ORDER_TYPE";
    public static final String EXERCISE_MODEL = "EXERCISE_MODEL";
    public static final String TAB_ID = "TAB_ID";
    public static final String PREFERENCE_HAS_ENTER_BATCH_DOWNLOAD = "PREFERENCE_HAS_ENTER_BATCH_DOWNLOAD";
    public static final String PREFERENCE_HAS_SHOW_ENTRY_KEY = "PREFERENCE_HAS_SHOW_ENTRY_KEY";
    /**
     * Lists all 20 PREFERENCE_EXTERNAL_ keys declared above, in declaration order. The array is
     * built once at class initialization and shared. Final fixes only the reference, so assigning
     * an element through any caller changes it for every other reader.
     */
    public static final String[] NOTE_PICTURE_PREFERENCE_KEYS = {
            PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES,
            PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS,
            PREFERENCE_EXTERNAL_PLAN_TO_SHARE_AND_SAVE,
            PREFERENCE_EXTERNAL_PICTURE_SELECTION,
            PREFERENCE_EXTERNAL_CENTER_SHARES,
            PREFERENCE_EXTERNAL_WEBVIEW_LOCAL_PICTURE,
            PREFERENCE_EXTERNAL_CHECK_IN_PAGE_SWITCH,
            PREFERENCE_EXTERNAL_ADD_PICTURES_FOR_FEEDBACK,
            PREFERENCE_EXTERNAL_CUSTOMER_SERVICE,
            PREFERENCE_EXTERNAL_UPLOADING_DOCUMENTS,
            PREFERENCE_EXTERNAL_COURSE_OFFLINE_DOWNLOAD,
            PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES,
            PREFERENCE_EXTERNAL_REGISTRATION,
            PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH,
            PREFERENCE_EXTERNAL_VIDEO_RECORDING,
            PREFERENCE_EXTERNAL_APPOINTMENT,
            PREFERENCE_EXTERNAL_CLASS_EVALUATION,
            PREFERENCE_EXTERNAL_TEACHER_EVALUATION,
            PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES,
            PREFERENCE_EXTERNAL_SAVES_ASSESS
    };
    public static final String ALL = "all";
    public static final String ARG_MISSION_CHALLENGE_LEVEL_ID = "ARG_MISSION_CHALLENGE_LEVEL_ID";
    public static final String USER_ANSWER = "user_answer";
    public static final int CODE_4_F = 4;
    public static final String DRAFT_TYPE_EXAM_PAPER = "DRAFT_TYPE_EXAM_PAPER";
    public static final String KEY_VIDEO_EXAM_TEST_TYPE = "KEY_VIDEO_EXAM_TEST_TYPE";
    public static final String SEARCH_FROM_COURSE = "SEARCH_FROM_COURSE" ;
    public static final int CODE_43_C = 43;
    public static final int CODE_3_L = 3;
    public static final String SAVE_USER_TARGET = "save_user_target";
    public static final String INTENT_MISSION_TYPE_PLAN_B_SUB_TAB = "INTENT_MISSION_TYPE_PLAN_B_SUB_TAB";
    public static final String STUDY_PLAN_RESULT_PATH = "studyPlan/result";
    public static final String TEXT_ALIGN_STYLE = "text-align";
    public static final String INTENT_CAN_TRY = "INTENT_CAN_TRY";
    public static final int CODE_0_Z = 0;
    public static final int CODE_0_AA = 0;
    public static final int CODE_1_AQ = 1;
    public static final int CODE_1_AR = 1;
    public static final int CODE_102 = 102;
    public static final int CODE_56_B = 56;
    public static final int CODE_101_B = 101;
    public static final int CODE_1_AS = 1;
    public static final int CODE_180000000 = 180000000;
    public static final String INTENT_QUESTION_ID = "INTENT_QUESTION_ID";
    public static final String PRIVILEGE_NAME = "PRIVILEGE_NAME";
    public static final String IS_TODAY_LIVE = "IS_TODAY_LIVE";
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";
    public static final String IS_FROM_FREE_LIVE_DEEP_LINK = "IS_FROM_FREE_LIVE_DEEP_LINK";
    public static final String INTENT_IS_PRACTICE = "INTENT_IS_PRACTICE";
    public static final String PREFERENCE_HAS_ENTER_OFFLINE_COURSE = "PREFERENCE_HAS_ENTER_OFFLINE_COURSE";
    public static final String PREFERENCE_COURSE_FIRST = "PREFERENCE_COURSE_FIRST";
    /**
     * Shares its suffix with PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH but is a different key.
     * This one belongs to CAMERA_PREFERENCE_KEYS and the other to NOTE_PICTURE_PREFERENCE_KEYS.
     */
    public static final String PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH = "PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH";
    public static final String PREFERENCE_SHARE_REFER_LOGS_TIME = "PREFERENCE_SHARE_REFER_LOGS_TIME";
    public static final String ARG_MISSION_CHALLENGE_LEVEL_NAME = "ARG_MISSION_CHALLENGE_LEVEL_NAME";
    public static final String TITLE_KEY = "title";
    public static final int CODE_0_AB = 0;
    public static final String DRAFT_TYPE_MOCK = "DRAFT_TYPE_MOCK";
    public static final String HANDOUT = "HANDOUT";
    public static final int CODE_0_AC = 0;
    public static final int CODE_44_C = 44;
    public static final int CODE_0_AD = 0;
    public static final String UPLOAD_PHOTO_PATH = "upload_photo";
    public static final String INTENT_MISSION_TYPE_POS = "INTENT_MISSION_TYPE_POS";
    public static final String VOUCHER = "voucher";
    public static final String OAID = "OAID";
    public static final String INTENT_EXAM_TEST_TYPE = "INTENT_EXAM_TEST_TYPE";
    public static final int CODE_1_AT = 1;
    public static final int CODE_1_AU = 1;
    public static final int CODE_0_AE = 0;
    public static final int CODE_2_Y = 2;
    public static final int CODE_103 = 103;
    public static final int CODE_57_B = 57;
    public static final int CODE_102_B = 102;
    public static final int CODE_2_Z = 2;
    public static final int CODE_3001 = 3001;
    public static final String INTENT_QUESTION_NAME = "INTENT_QUESTION_NAME";
    public static final String PRIVILEGE_ID = "PRIVILEGE_ID";
    public static final String LESSON_LIST = "LESSON_LIST";
    public static final String INTENT_IS_FROM_CONFIRM_AGREE = "INTENT_IS_FROM_CONFIRM_AGREE";
    public static final String IS_FROM_COURSE_MALL_DEEP_LINK = "IS_FROM_COURSE_MALL_DEEP_LINK";
    public static final String INTENT_EXERCISE_UPDATE_TIME = "INTENT_EXERCISE_UPDATE_TIME";
    public static final String PREFERENCE_HAS_ENTER_VIP_DETAILS = "PREFERENCE_HAS_ENTER_VIP_DETAILS";
    public static final String PREFERENCE_COURSE_IS_FROM_DEEP_LINK = "PREFERENCE_COURSE_IS_FROM_DEEP_LINK";
    public static final String PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH = "PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH";
    public static final String PREFERENCE_HAS_ENTER_COLLAGE_COURSE_LESSON = "PREFERENCE_HAS_ENTER_COLLAGE_COURSE_LESSON";
    public static final String ARG_MISSION_CHALLENGE_STAR_NUM ="ARG_MISSION_CHALLENGE_STAR_NUM";
    /**
     * The lowercase twin of STATS. The two differ only in case, so Java's case-sensitive equality
     * treats them as separate keys.
     */
    public static final String STATS_LOWER = "stats";
    public static final int CODE_1_AV = 1;
    public static final String DRAFT_TYPE_HOMEWORK = "DRAFT_TYPE_HOMEWORK";
    public static final String PRACTICE = "PRACTICE";
    public static final int CODE_1_AW = 1;
    public static final int CODE_46_B = 46;
    public static final int CODE_1_AX = 1;
    public static final String CREATE_QA_COMMENT_PATH = "create_qa_comment";
    public static final String INTENT_MISSION_TYPE_PLAN_B_MAP_ID = "INTENT_MISSION_TYPE_PLAN_B_MAP_ID";
    public static final String ERROR_CODE = "error_code";
    public static final String KNOWLEDGE_QUESTION_TOTAL_COUNT = "KNOWLEDGE_QUESTION_TOTAL_COUNT";
    public static final String INTENT_VIP_ID = "INTENT_VIP_ID";
    public static final int CODE_2_AA = 2;
    public static final int CODE_2_AB = 2;
    public static final int CODE_0_AF = 0;
    public static final int CODE_104 = 104;
    public static final int CODE_58_B = 58;
    public static final int CODE_103_B = 103;
    public static final int CODE_1_AY = 1;
    public static final int CODE_3002 = 3002;
    public static final String INTENT_EXAM_RESULT_JSON = "INTENT_EXAM_RESULT_JSON";
    public static final String INTENT_COMMODITY_DETAIL = "INTENT_COMMODITY_DETAIL";
    public static final String IS_FROM_DEEP_LINK = "IS_FROM_DEEP_LINK";
    public static final String INTENT_IS_UP_GRADE = "INTENT_IS_UP_GRADE";
    public static final String INTENT_IS_BOUGHT_BY_COLLAGE = "INTENT_IS_BOUGHT_BY_COLLAGE";
    public static final int CODE_3_M = 3;
    public static final String INTENT_LESSON_LIST_FROM_PERSONAL = "INTENT_LESSON_LIST_FROM_PERSONAL";
    public static final String PREFERENCE_HAS_ENTER_TOGETHER_COURSE = "PREFERENCE_HAS_ENTER_TOGETHER_COURSE";
    public static final String PREFERENCE_COURSE_CHECK_FIRST = "PREFERENCE_COURSE_CHECK_FIRST";
    public static final String PREFERENCE_CAMERA_REGISTRATION = "PREFERENCE_CAMERA_REGISTRATION";
    public static final String PREFERENCE_HAS_CLICK_CANCLE_TIMER = "PREFERENCE_HAS_CLICK_CANCLE_TIMER";
    /**
     * The value, SHILFLISTMODEL, differs from the field name in spelling and has no underscores. A
     * string derived from the field name would miss, so code must use this constant.
     */
    public static final String SHELF_LIST_MODEL ="SHILFLISTMODEL";
    public static final String DATA = "data";
    public static final int CODE_2_AC = 2;
    public static final String DRAFT_TYPE_EXAM_HOMEWORK = "DRAFT_TYPE_EXAM_HOMEWORK";
    public static final String LISTED = "LISTED";
    public static final int CODE_2_AD = 2;
    public static final int CODE_47_B = 47;
    public static final int CODE_2_AE = 2;
    public static final String BROWSE_POSTS_PATH = "browse_posts";
    public static final String INTENT_EXISTENCE_PAID_AMOUNT = "INTENT_EXISTENCE_PAID_AMOUNT";
    /**
     * Has hyphens inside its last segment. Like the other qbweb paths except LESSON_AD_PATH, it
     * has no leading slash.
     */
    public static final String REVIEWS_RESULT_FOR_REPORT_PATH = "qbweb/reviews/result-for-report";
    public static final String KEY_MOCK_REMIND = "KEY_MOCK_REMIND";
    public static final String INTENT_VIP_NAME = "INTENT_VIP_NAME";
    public static final String EXAM_RESULT_B = "EXAM_RESULT_B";
    public static final int CODE_3_N = 3;
    public static final int CODE_1_AZ = 1;
    public static final int CODE_11 = 11;
    public static final int CODE_105 = 105;
    public static final int CODE_58_C = 58;
    public static final int CODE_104_B = 104;
    public static final int CODE_2_AF = 2;
    public static final int CODE_3004 = 3004;
    public static final String INTENT_COURSE_ID = "INTENT_COURSE_ID";
    public static final String MAX_CRYSTALS_PAY = "MAX_CRYSTALS_PAY";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String INTENT_PDF_INFO = "INTENT_PDF_INFO";
    public static final String INTENT_NOTE_DELETE_IDS = "INTENT_NOTE_DELETE_IDS";
    public static final String INTENT_STUDY_CALENDAR= "INTENT_STUDY_CALENDAR";
    public static final String PREFERENCE_HAS_START_APPLICATION = "PREFERENCE_HAS_START_APPLICATION";
    public static final String PREFERENCE_COURSE_CHECK_INDEX = "PREFERENCE_COURSE_CHECK_INDEX";
    public static final String PREFERENCE_CAMERA_VIDEO_ON_WHEAT = "PREFERENCE_CAMERA_VIDEO_ON_WHEAT";
    public static final String PREFERENCE_RANDOM_HAS_CLICK_CANCLE_TIMER = "PREFERENCE_RANDOM_HAS_CLICK_CANCLE_TIMER";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    /**
     * Same value as EXAM_ID_KEY declared later, so the two fields are interchangeable keys.
     * INTENT_EXAM_ID and ARG_EXAM_TEST_TYPE hold unrelated strings.
     */
    public static final String EXAM_ID = "exam_id";
    public static final int CODE_4_G = 4;
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String RATE = "RATE";
    public static final int CODE_1_BA = 1;
    public static final int CODE_48_B = 48;
    public static final String PREFERENCE_LOGIN_ACTION = "PREFERENCE_LOGIN_ACTION";
    public static final String EXERCISE_QUESTION = "exercise_question";
    public static final String INTENT_VIP_CURRENT_FREE = "INTENT_VIP_CURRENT_FREE";
    public static final String REVIEWS_PUNISHMENT_PATH = "qbweb/reviews/punishment";
    public static final int CODE_0_AG = 0;
    public static final String INTENT_MOB_STRING = "INTENT_MOB_STRING";
    public static final String EXAM_RESULT_A = "EXAM_RESULT_A";
    public static final int CODE_1_BB = 1;
    public static final String INTENT_CLOCK_SHARE_MAP= "INTENT_CLOCK_SHARE_MAP";
    public static final int CODE_8192 = 8192;
    public static final int CODE_1_BC = 1;
    public static final int CODE_60_B = 60;
    public static final int CODE_105_B = 105;
    public static final int CODE_3_O = 3;
    public static final int CODE_NEG_1_C = -1;
    public static final String INTENT_DESIGNATE_TEACHER_NUM = "INTENT_DESIGNATE_TEACHER_NUM";
    public static final String COURSE_LIST = "COURSE_LIST";
    public static final String TO_NOTICE = "TO_NOTICE";
    public static final String IS_FROM_BACK_PRESS = "IS_FROM_BACK_PRESS";
    public static final String INTENT_NOTE_DETAILS = "INTENT_NOTE_DETAILS";
    public static final String INTENT_COMPLETED_PLAN_DAY = "INTENT_COMPLETED_PLAN_DAY";
    public static final String PREFERENCE_HOME_CURRENT_TAB = "PREFERENCE_HOME_CURRENT_TAB";
    public static final String PREFERENCE_HAS_SET_AUTO_PLAY = "PREFERENCE_HAS_SET_AUTO_PLAY";
    public static final String PREFERENCE_CAMERA_COMPUTER_CLASS = "PREFERENCE_CAMERA_COMPUTER_CLASS";
    public static final String SHARE_SUCCESS = "SHARE_SUCCESS";
    public static final String INTERCEPT_TARGET = "INTERCEPT_TARGET";
    public static final String SCORE = "score";
    public static final int CODE_5_F = 5;
    public static final String INTENT_LIGHT_WATCH_LOG_TO_REFRESH_FOOT = "INTENT_LIGHT_WATCH_LOG_TO_REFRESH_FOOT";
    public static final String PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE = "PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE";
    public static final int CODE_2_AG = 2;
    public static final int CODE_49_B = 49;
    public static final String PREFERENCE_FOLLOW_COMMENT_PROTOCOL = "PREFERENCE_FOLLOW_COMMENT_PROTOCOL";
    public static final String AWARD_PATH = "qbweb/award";
    public static final String INTENT_DIALOG_TYPE = "INTENT_DIALOG_TYPE";
    public static final int CODE_0_AH = 0;
    public static final int CODE_1_BD = 1;
    public static final String TYPE_CONTINUE = "TYPE_CONTINUE";
    public static final String MISSION_WEEKLY = "MISSION_WEEKLY";
    public static final int CODE_2_AH = 2;
    public static final int CODE_1_BE = 1;
    /**
     * Exactly 24 × CODE_3600. The later CODE_172800, CODE_259200, CODE_604800, CODE_2592000 and
     * CODE_7776000 are 2, 3, 7, 30 and 90 times this value, and all fit an int.
     */
    public static final int CODE_86400 = 86400;
    public static final int CODE_2_AI = 2;
    public static final int CODE_61_B = 61;
    public static final int CODE_106 = 106;
    public static final int CODE_4_H = 4;
    public static final int CODE_1_BF = 1;
    public static final String INTENT_COURSE_COMMON_ID = "INTENT_COURSE_COMMON_ID";
    public static final String COMMODITY_LIST = "COMMODITY_LIST";
    public static final String MOCK_GROUP_ID = "MOCK_GROUP_ID";
    public static final String INTENT_CHANGE_ADDRESS_EXPRESS = "INTENT_CHANGE_ADDRESS_EXPRESS";
    public static final String INTENT_NOTE_CONTENT = "INTENT_NOTE_CONTENT";
    public static final String INTENT_CUSTOMIZED_PLAN = "INTENT_CUSTOMIZED_PLAN";
    public static final String PREFERENCE_ERROR_LIBRARY_ZERO_CLOCK = "PREFERENCE_ERROR_LIBRARY_ZERO_CLOCK";
    public static final String PREFERENCE_HAS_SHOW_EXERCISE_COUNT = "PREFERENCE_HAS_SHOW_EXERCISE_COUNT";
    public static final String PREFERENCE_CAMERA_SEND_PICTURES = "PREFERENCE_CAMERA_SEND_PICTURES";
    public static final String SHARE_LAYOUT_ID = "SHARE_LAYOUT_ID";
    public static final String INTERCEPT_PHONE_NUMBER = "INTERCEPT_PHONE_NUMBER";
    public static final String ID_KEY = "id";
    public static final int CODE_6_A = 6;
    public static final String INTENT_LIBRARY_MATERIAL_REFRESH_FOOT = "INTENT_LIBRARY_MATERIAL_REFRESH_FOOT";
    public static final String PREFERENCE_HAS_CANCEL_COUNTDOWN = "PREFERENCE_HAS_CANCEL_COUNTDOWN";
    public static final String INTENT_CURRENT_COUNT = "INTENT_CURRENT_COUNT";
    public static final int CODE_100_C = 100;
    public static final String ENTRY_ALL_LIVE_INDEX = "ENTRY_ALL_LIVE_INDEX";
    public static final String CORRECTION_PATH = "qbweb/correction" ;
    public static final String INTENT_STAGE_ID = "INTENT_STAGE_ID";
    public static final int CODE_1_BG = 1;
    public static final int CODE_4_I = 4;
    public static final String INTENT_ONLY_NEW_QUESTION = "INTENT_ONLY_NEW_QUESTION";
    public static final String MISSION_WEEKLY_PLAN_C = "MISSION_WEEKLY_PLAN_C";
    public static final String INTENT_SUB_TITLE = "INTENT_SUB_TITLE";
    public static final int CODE_0_AI = 0;
    public static final int CODE_259200 = 259200;
    public static final int CODE_3_P = 3;
    public static final int CODE_62_B = 62;
    public static final int CODE_107 = 107;
    public static final int CODE_5_G = 5;
    public static final int CODE_2_AJ = 2;
    public static final String INTENT_COURSE_PRICE = "INTENT_COURSE_PRICE";
    public static final String VOUCHER_LIST = "VOUCHER_LIST";
    public static final String MOCK_EXAM_ID = "MOCK_EXAM_ID";
    public static final String INTENT_ADD_FIRST_ADDRESS_TO_CHANGE_ADDRESS = "INTENT_ADD_FIRST_ADDRESS_TO_CHANGE_ADDRESS";
    public static final String INTENT_NOTE_IMAGE_URLS = "INTENT_NOTE_IMAGE_URLS";
    public static final String INTENT_GROUP_CLASSIFY = "INTENT_GROUP_CLASSIFY";
    public static final String PREFERENCE_ERROR_LIBRARY_CLOSE_TIP = "PREFERENCE_ERROR_LIBRARY_CLOSE_TIP";
    public static final String PREFERENCE_HAS_SHOW_PRATCIE = "PREFERENCE_HAS_SHOW_PRATCIE";
    /**
     * The suffix VIDEO_RECORDING occurs in three distinct keys: PREFERENCE_EXTERNAL_,
     * PREFERENCE_CAMERA_ and PREFERENCE_RECORD_AUDIO_. Each of the three sits in a different key
     * array.
     */
    public static final String PREFERENCE_CAMERA_VIDEO_RECORDING = "PREFERENCE_CAMERA_VIDEO_RECORDING";
    public static final String SHARE_EXAM_ID = "SHARE_EXAM_ID";
    public static final String INTENT_TO_PDF_LIST = "INTENT_TO_PDF_LIST";
    /**
     * Uses underscores, while SUBJECTIVE_SCORE and OBJECTIVE_SCORE use camelCase and SCORE is a
     * single word. The exact spelling of each key must match the data it reads.
     */
    public static final String USER_SCORE = "user_score";
    public static final int CODE_1_BH = 1;
    public static final String INTENT_MATERIAL_FAVORITE_REFRESH_FOOT = "INTENT_MATERIAL_FAVORITE_REFRESH_FOOT";
    public static final String PREFERENCE_DEFAULT_PHOTO = "PREFERENCE_DEFAULT_PHOTO";
    public static final String INTENT_COURSE_RESULT_PROGRESS = "INTENT_COURSE_RESULT_PROGRESS";
    public static final String IS_CHALLENGE_RESULT_EXERCISE = "IS_CHALLENGE_RESULT_EXERCISE";
    public static final String KEY_LIVE_CHOOSE = "KEY_LIVE_CHOOSE";
    public static final String VIP_POSITION = "VIP_POSITION";
    public static final String INTENT_TAG = "INTENT_TAG";
    public static final int CODE_2_AK = 2;
    public static final int CODE_1_BI = 1;
    public static final String INTENT_IS_ALL_LEVEL = "INTENT_IS_ALL_LEVEL";
    public static final String INTENE_WEEKLY_RANGE = "INTENE_WEEKLY_RANGE";
    public static final String INTENT_SEARCH_HOME = "INTENT_SEARCH_HOME";
    public static final String NOTIFY_BRUSH_QUESTIONS = "NOTIFY_BRUSH_QUESTIONS";
    public static final int CODE_180 = 180;
    public static final int CODE_4_J = 4;
    public static final int CODE_63_B = 63;
    public static final int CODE_108 = 108;
    public static final int CODE_6_B = 6;
    /**
     * Same value as PHONE_NUMBER, so the two fields address one key. CHANGE_PHONE_NUMBER and
     * INTERCEPT_PHONE_NUMBER are different strings.
     */
    public static final String PHONE_NUMBER_KEY= "PHONE_NUMBER";
    public static final String INTENT_COURSE_NAME = "INTENT_COURSE_NAME";
    public static final String VOUCHER_ID = "VOUCHER_ID";
    public static final String WELFARE_LESSON_COURSE = "WELFARE_LESSON_COURSE";
    public static final String INTENT_DELIVERY_EXPLAIN = "INTENT_DELIVERY_EXPLAIN";
    public static final String INTENT_DIAMOND = "INTENT_DIAMOND";
    public static final String INTENT_CURRENT_GROUP = "INTENT_CURRENT_GROUP";
    public static final String PREFERENCE_FREE_FRAGMENT_TO_CHANGE_TARGET = "PREFERENCE_FREE_FRAGMENT_TO_CHANGE_TARGET";
    public static final String PREFERENCE_HAS_SHOW_ERROR_GUIDE = "PREFERENCE_HAS_SHOW_ERROR_GUIDE";
    public static final String PREFERENCE_CAMERA_VIDEO_COMMUNITY_POSTS = "PREFERENCE_CAMERA_VIDEO_COMMUNITY_POSTS";
    public static final String MESSAGE_RES_ID = "MESSAGE_RES_ID";
    public static final String IS_VIP_FREE = "IS_VIP_FREE";
    public static final String USE_TIME = "use_time";
    public static final int CODE_2_AL = 2;
    public static final String PREFERENCE_FIRST_LOGIN = "PREFERENCE_FIRST_LOGIN";
    public static final String KEY_FIRST_INTO_COURSE = "KEY_FIRST_INTO_COURSE";
    public static final String INTENT_COURSE_COURSE_PROTOCOL_DATA = "INTENT_COURSE_COURSE_PROTOCOL_DATA";
    public static final String NEXT_ENTRY_TEST = "NEXT_ENTRY_TEST";
    public static final String KEY_TARGET_CHOOSE = "KEY_TARGET_CHOOSE";
    public static final int CODE_2_AM = 2;
    public static final String INTENT_EXAM_TYPE = "INTENT_EXAM_TYPE";
    public static final int CODE_1_BJ = 1;
    public static final int CODE_2_AN = 2;
    public static final String INTENT_JUMP_FIRST_SHOW = "INTENT_JUMP_FIRST_SHOW";
    public static final String INTENE_STUDY_DAY = "INTENE_STUDY_DAY";
    public static final String INTENT_SEARCH_TYPE = "INTENT_SEARCH_TYPE";
    public static final int CODE_1_BK = 1;
    public static final int CODE_2592000 = 2592000;
    public static final int CODE_5_H = 5;
    public static final int CODE_64_B = 64;
    public static final int CODE_109 = 109;
    public static final int CODE_7_B = 7;
    /**
     * Uppercase TOKEN is a different key from TOKEN_NAME's lowercase token. Equals and map lookups
     * treat them as unrelated.
     */
    public static final String TOKEN_KEY = "TOKEN";
    /**
     * Same value as INTENT_COURSE_NAME, so either field reaches the same entry. Editing only one
     * would separate them.
     */
    public static final String INTENT_COURSE_NAME_2 = "INTENT_COURSE_NAME";
    public static final String REAL_VOUCHER_ID = "REAL_VOUCHER_ID";
    public static final String CHANGE_PHONE_NUMBER = "CHANGE_PHONE_NUMBER";
    public static final String INTENT_PRE_SALE_AFTER_SALE = "INTENT_PRE_SALE_AFTER_SALE";
    public static final String INTENT_SCORE = "INTENT_SCORE";
    public static final String INTENT_SHOWING_ERROR = "INTENT_SHOWING_ERROR";
    public static final String IS_NIGHT_MODE_FREE_VIP = "IS_NIGHT_MODE_FREE_VIP";
    public static final String PREFERENCE_USER_GUIDE_SHOW_FAVORITE = "PREFERENCE_USER_GUIDE_SHOW_FAVORITE";
    public static final String PREFERENCE_CAMERA_PICTURE_SELECTION_SCENE = "PREFERENCE_CAMERA_PICTURE_SELECTION_SCENE";
    public static final String POS_RES_ID = "POS_RES_ID";
    public static final String IS_FROM_CIVIL_VIP = "IS_FROM_CIVIL_VIP";
    /**
     * Lowercase course_id is distinct from COURSE_ID's uppercase value and from INTENT_COURSE_ID.
     * The same split holds for LESSON_ID_KEY and LESSON_ID, and for GROUP_ID_KEY and GROUP_ID.
     */
    public static final String COURSE_ID_KEY = "course_id";
    public static final String MOCK_MAKE_UP_STATUS = "MOCK_MAKE_UP_STATUS";
    public static final String PREFERENCE_FIRST_LOGIN_PHONE = "PREFERENCE_FIRST_LOGIN_PHONE";
    public static final String TOTAL_QUESTIONS = "TOTAL_QUESTIONS";
    public static final String INTENT_COURSE_PROTOCOL_BUY_FLAG = "INTENT_COURSE_PROTOCOL_BUY_FLAG";
    public static final int CODE_101_C = 101;
    public static final String KEY_TODAY_SHOW_MISSION_MINE_LOGIN = "KEY_TODAY_SHOW_MISSION_MINE_LOGIN";
    public static final String KEY_NEW_PRACTICE_QUESTION_BEFORE = "KEY_NEW_PRACTICE_QUESTION_BEFORE";
    public static final String INTENT_LIBRARY_ID = "INTENT_LIBRARY_ID";
    public static final int CODE_2_AO = 2;
    public static final int CODE_3_Q = 3;
    public static final String INTENT_ALL_ANSWER_TIME = "INTENT_ALL_ANSWER_TIME";
    public static final String INTENE_THIS_WEEK_QUESTION_COUNT = "INTENE_THIS_WEEK_QUESTION_COUNT";
    public static final String INTENT_SEARCH_MORE = "INTENT_SEARCH_MORE";
    public static final int CODE_2_AP = 2;
    public static final int CODE_30_D = 30;
    public static final int CODE_6_C = 6;
    public static final int CODE_65_C = 65;
    public static final int CODE_109_B = 109;
    public static final int CODE_8_B = 8;
    public static final String CODE = "CODE";
    public static final String INTENT_LESSON_ID = "INTENT_LESSON_ID";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String INTENT_FROM_PREVIEW = "INTENT_FROM_PREVIEW";
    public static final String INTENT_INTERCEPT_TARGET = "INTENT_INTERCEPT_TARGET";
    public static final String INTENT_SOURCE = "INTENT_SOURCE";
    public static final String INTENT_RANDOM_SUBMIT = "INTENT_RANDOM_SUBMIT";
    public static final String PREFERENCE_HAS_REQUEST_READ_PHONE_STATE = "PREFERENCE_HAS_REQUEST_READ_PHONE_STATE";
    public static final String PREFERENCE_SHOW_BRUSH_DIALOG = "PREFERENCE_SHOW_BRUSH_DIALOG";
    /**
     * Holds all nine PREFERENCE_CAMERA_ keys, but not in declaration order:
     * PICTURE_SELECTION_SCENE comes before VIDEO_COMMUNITY_POSTS here although it is declared
     * after it. Code that pairs entries by index must follow this array, not the field order.
     */
    public static final String[] CAMERA_PREFERENCE_KEYS = {
            PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH,
            PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH,
            PREFERENCE_CAMERA_REGISTRATION,
            PREFERENCE_CAMERA_VIDEO_ON_WHEAT,
            PREFERENCE_CAMERA_COMPUTER_CLASS,
            PREFERENCE_CAMERA_SEND_PICTURES,
            PREFERENCE_CAMERA_VIDEO_RECORDING,
            PREFERENCE_CAMERA_PICTURE_SELECTION_SCENE,
            PREFERENCE_CAMERA_VIDEO_COMMUNITY_POSTS
    };
    public static final String NEG_RES_ID = "NEG_RES_ID";
    public static final String INTENT_IS_NOVICE_TRYING = "INTENT_IS_NOVICE_TRYING";
    public static final String LESSON_ID_KEY = "lesson_id";
    public static final String FEEDBACK_PATH = "qbweb/feedback";
    public static final String PREFERENCE_THREE_ENTER_CLASS_QQ_GROUP = "PREFERENCE_THREE_ENTER_CLASS_QQ_GROUP";
    public static final String TOTAL_CORRECT = "TOTAL_CORRECT";
    public static final String INTENT_COURSE_RESULT = "INTENT_COURSE_RESULT";
    public static final String ENTRY_LEARNED = "ENTRY_LEARNED";
    public static final String KEY_TODAY_SHOW_MISSION_HOME_LOGIN = "KEY_TODAY_SHOW_MISSION_HOME_LOGIN";
    public static final String REAL_CHAPTER_ID = "REAL_CHAPTER_ID";
    public static final String INTENT_EXAM_POSITION = "INTENT_EXAM_POSITION";
    public static final String KEY_VIP_BEAN = "KEY_VIP_BEAN";
    public static final int CODE_0_AJ = 0;
    public static final String TYPE_ACCOUNT_CLOSE = "TYPE_ACCOUNT_CLOSE";
    public static final String INTENE_THIS_WEEK_DURATION = "INTENE_THIS_WEEK_DURATION";
    /**
     * The stored value ends in PRICEE, not PRICE as in the field name. Only this constant, or that
     * exact text, reaches the entry.
     */
    public static final String INTENT_COURSE_VOUCHER_DEDUCT_PRICE = "INTENT_COURSE_VOUCHER_DEDUCT_PRICEE";
    public static final int CODE_10_D = 10;
    public static final int CODE_604800 = 604800;
    public static final int CODE_7_C = 7;
    public static final int CODE_66_B = 66;
    public static final int CODE_110 = 110;
    public static final int CODE_10_B = 10;
    public static final String FORGET_PASSWORD = "FORGET_PASSWORD";
    public static final String INTENT_LESSON_NAME = "INTENT_LESSON_NAME";
    public static final String GROUP_NAME = "GROUP_NAME";
    public static final String INTENT_REWARDS = "INTENT_REWARDS";
    /**
     * The stored value spells RIGISTER where the field name has REGISTER. A key built from the
     * field name would therefore not match.
     */
    public static final String INTENT_INTERCEPT_FROM_BOTTOM_REGISTER_TIP = "INTENT_INTERCEPT_FROM_BOTTOM_RIGISTER_TIP";
    public static final String INTENT_MAP_IDS = "INTENT_MAP_IDS";
    public static final String INTENT_POSTS_ID = "INTENT_POSTS_ID";
    public static final String PREFERENCE_HAS_WRITE_EXTERNAL_STORAGE = "PREFERENCE_HAS_WRITE_EXTERNAL_STORAGE";
    public static final String PREFERENCE_FIRST_CHALLENGE_SUCCESS = "PREFERENCE_FIRST_CHALLENGE_SUCCESS";
    public static final String PREFERENCE_RECORD_AUDIO_VIDEO_RECORDING = "PREFERENCE_RECORD_AUDIO_VIDEO_RECORDING";
    public static final String TITLE_RES_ID = "TITLE_RES_ID";
    public static final String ARG_COURSE_DETAILS_DEFAULT_SHARE = "ARG_COURSE_DETAILS_DEFAULT_SHARE";
    public static final String VIDEO_LOG = "video_log";
    public static final String NOTE_BOOK_IMG_PREFIX = "note_book_img_";
    public static final String MESSAGE_CLICK_CLOSE = "MESSAGE_CLICK_CLOSE";
    public static final String LAST_CHALLENGE_SUCCESS = "LAST_CHALLENGE_SUCCESS";
    public static final String INTENT_LIGHT_LEARN_RESULT = "INTENT_LIGHT_LEARN_RESULT";
    public static final String ENTRY_IS_SUBMIT = "ENTRY_IS_SUBMIT";
    public static final String KEY_VIP_COURSE = "KEY_VIP_COURSE";
    public static final String INTENT_CURRENT_RECORD_ANSWER = "INTENT_CURRENT_RECORD_ANSWER";
    public static final String INTENT_ARTICLE_ID = "INTENT_ARTICLE_ID";
    public static final int CODE_1_BL = 1;
    public static final int CODE_1_BM = 1;
    public static final String TYPE_ACCOUNT_CLOSE_FORBID = "TYPE_ACCOUNT_CLOSE_FORBID";
    public static final String INTENT_SHARE_DIALOG = "INTENT_SHARE_DIALOG";
    public static final String INTENT_IS_RANGE = "INTENT_IS_RANGE";
    public static final String NOTIFY_LIVE = "NOTIFY_LIVE";
    public static final int CODE_7776000 = 7776000;
    public static final int CODE_8_C = 8;
    public static final int CODE_66_C = 66;
    public static final int CODE_111_B = 111;
    public static final int CODE_11_B = 11;
    public static final String PHOTO_ACTION = "PHOTO_ACTION";
    public static final String INTENT_EXAM_NAME = "INTENT_EXAM_NAME";
    public static final String ENTRY_USER_ANSWER = "ENTRY_USER_ANSWER";
    public static final String INTENT_CARDLOGS = "INTENT_CARDLOGS";
    public static final String INTENT_INTERCEPT_FROM_LOGIN_DIALOG = "INTENT_INTERCEPT_FROM_LOGIN_DIALOG";
    public static final String INTENT_ERROR_LIBRARY = "INTENT_ERROR_LIBRARY";
    public static final String INTENT_POSTS_CLICK_COMMENT = "INTENT_POSTS_CLICK_COMMENT";
    public static final String PREFERENCE_HAS_SENSORS_USER_INFO = "PREFERENCE_HAS_SENSORS_USER_INFO";
    public static final String MISSION_RADIO_CHECK =  "MISSION_RADIO_CHECK";
    public static final String PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC = "PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC";
    public static final String ARG_COST_COUNT = "ARG_COST_COUNT";
    public static final String ARG_IS_STUDY_PLAN_TASK_LESSONS = "ARG_IS_STUDY_PLAN_TASK_LESSONS";
    public static final String ACTIVITY_ID_KEY = "activity_id";
    public static final int CODE_1_BN = 1;
    public static final String PREFERENCE_CALENDA_HOUR = "PREFERENCE_CALENDA_HOUR";
    public static final String KEY_INTO_SHOW_NEW_TAB = "KEY_INTO_SHOW_NEW_TAB";
    public static final String INTENT_LIGHT_LEARN_RESULT_LIST = "INTENT_LIGHT_LEARN_RESULT_LIST";
    public static final String TARGET_CONFIRM = "TARGET_CONFIRM";
    public static final String KEY_FREE_LIVE_ALL_VIP_COURSE = "KEY_FREE_LIVE_ALL_VIP_COURSE";
    public static final String TYPE_MISSION = "TYPE_MISSION";
    public static final String INTENT_RESOURCE_ID = "INTENT_RESOURCE_ID";
    public static final int CODE_1_BO = 1;
    public static final int CODE_2_AQ = 2;
    public static final String TYPE_RANDOM_HISTORY = "TYPE_RANDOM_HISTORY";
    public static final String INTENT_TOPIC_DETAIL = "INTENT_TOPIC_DETAIL";
    public static final String INTENT_SEARCH_TYPE_LIST = "INTENT_SEARCH_TYPE_LIST";
    public static final int CODE_3_R = 3;
    public static final int CODE_172800 = 172800;
    public static final int CODE_9_C = 9;
    public static final int CODE_67_B = 67;
    public static final int CODE_112_B = 112;
    public static final int CODE_12 = 12;
    public static final String MISSION_DETAILS = "MISSION_DETAILS";
    public static final String INTENT_PLAN_B_TYPE = "INTENT_PLAN_B_TYPE";
    public static final String ENTRY_INDEX = "ENTRY_INDEX";
    public static final String NET_STATE = "NET_STATE";
    public static final String INTENT_TO_HOME_AND_AD = "INTENT_TO_HOME_AND_AD";
    public static final String TIME_IS_LIMIT_OPEN = "TIME_IS_LIMIT_OPEN";
    public static final String INTENT_POSTS_USER_DATA = "INTENT_POSTS_USER_DATA";
    public static final String PREF_NOTICE_NOT_READ = "PREF_NOTICE_NOT_READ";
    public static final String PREFERENCE_RECITE_LAST_CLICK_TIME = "PREFERENCE_RECITE_LAST_CLICK_TIME";
    public static final String PREFERENCE_RECORD_AUDIO_VIDEO_ON_WHEAT = "PREFERENCE_RECORD_AUDIO_VIDEO_ON_WHEAT";
    public static final String ARG_TIME = "ARG_TIME";
    public static final String ARG_VIDEO_MESSAGE = "ARG_VIDEO_MESSAGE";
    public static final String GROUP_ID_KEY = "group_id";
    public static final int CODE_2_AR = 2;
    public static final String PREFERENCE_CALENDA_MINUTES = "PREFERENCE_CALENDA_MINUTES";
    public static final String KEY_INTO_FIRST_CLICK_PROTOCOL = "KEY_INTO_FIRST_CLICK_PROTOCOL";
    public static final String INTENT_COLLECTION_LIST = "INTENT_COLLECTION_LIST" ;
    public static final String TARGET_SHOW_REWARD = "TARGET_SHOW_REWARD";
    public static final String KEY_VIP_E_BOOK_LIST_FILTER = "KEY_VIP_E_BOOK_LIST_FILTER";
    public static final String TYPE_RECITE = "TYPE_RECITE";
    public static final String INTENT_ARTICLE_TYPE = "INTENT_ARTICLE_TYPE";
    public static final int CODE_2_AS = 2;
    public static final int CODE_1_BP = 1;
    public static final String TYPE_RANDOM_EXERCISE = "TYPE_RANDOM_EXERCISE";
    public static final String INTENT_TOPIC_IDS = "INTENT_TOPIC_IDS";
    public static final String LESSON_AD_ID = "LESSON_AD_ID";
    public static final String NOTIFY_INTERACTIVE = "NOTIFY_INTERACTIVE";
    public static final int CODE_NEG_1_D = -1;
    public static final int CODE_10_C = 10;
    public static final int CODE_68_B = 68;
    public static final int CODE_113_B = 113;
    public static final int CODE_13 = 13;
    public static final String MISSION_ID = "MISSION_ID";
    public static final String INTENT_EXAM_SUBMIT = "INTENT_EXAM_SUBMIT";
    public static final String ENTRY_TYPE = "ENTRY_TYPE";
    public static final String INTENT_LESSON_LIST_FROM_VIP = "INTENT_LESSON_LIST_FROM_VIP";
    public static final String INTENT_TO_HOME_AND_CHANGE_SUCCESS = "INTENT_TO_HOME_AND_CHANGE_SUCCESS";
    public static final String IS_FROM_LIGHT_DETAILS = "IS_FROM_LIGHT_DETAILS";
    public static final String INTENT_FRAGMENT_TARGET = "INTENT_FRAGMENT_TARGET";
    public static final String CURRENT_FONT_SIZE = "CURRENT_FONT_SIZE";
    public static final String PREFERENCE_RECITE_PLAN_CARD_POSITION = "PREFERENCE_RECITE_PLAN_CARD_POSITION";
    public static final String PREFERENCE_RECORD_AUDIO_TEACHER_INVITED = "PREFERENCE_RECORD_AUDIO_TEACHER_INVITED";
    public static final String ARG_ADS = "ARG_ADS";
    public static final String ARG_PARAM1 = "ARG_PARAM1";
    /**
     * Lowercase title_name is a different key from TITLE_NAME's uppercase value and from
     * TITLE_KEY's title.
     */
    public static final String TITLE_NAME_KEY = "title_name";
    public static final int CODE_3_S = 3;
    public static final String PREFERENCE_PAY_GUIDE = "PREFERENCE_PAY_GUIDE";
    public static final String KEY_EXAM_TARGET_POP = "KEY_EXAM_TARGET_POP";
    public static final String INTENT_CANCEL_COLLECTION_LIST = "INTENT_CANCEL_COLLECTION_LIST";
    public static final String INTENT_IS_CONTRACT_ID = "INTENT_IS_CONTRACT_ID";
    public static final int CODE_0_AK = 0;
    public static final String TYPE_NORMAL = "TYPE_NORMAL";
    public static final String INTENT_SOURCE_STRING = "INTENT_SOURCE_STRING";
    public static final int CODE_3_T = 3;
    public static final int CODE_0_AL = 0;
    public static final String INTENT_QUESTION_WATCH_TIME = "INTENT_QUESTION_WATCH_TIME";
    public static final String INTENT_FROM_SIGN_IN = "INTENT_FROM_SIGN_IN";
    public static final String LESSON_ID = "LESSON_ID";
    public static final int CODE_4_K = 4;
    public static final int CODE_100_D = 100;
    public static final int CODE_11_C = 11;
    public static final int CODE_69_B = 69;
    public static final int CODE_114 = 114;
    public static final int CODE_14 = 14;
    public static final String MISSION_NAME = "MISSION_NAME";
    public static final String INTENT_EXAM_RANK = "INTENT_EXAM_RANK";
    public static final String LIST_ENTRY_TYPE = "LIST_ENTRY_TYPE";
    public static final String INTENT_HAS_SOURCE_CLASS_ID = "INTENT_HAS_SOURCE_CLASS_ID";
    public static final String INTENT_INPUT_ASSISTANT_CODE = "INTENT_INPUT_ASSISTANT_CODE";
    public static final String INTENT_SUBMIT_ID = "INTENT_SUBMIT_ID";
    public static final String INTENT_VIDEO_MESSAGE = "INTENT_VIDEO_MESSAGE";
    public static final String NEW_TO_CHALLENGE = "NEW_TO_CHALLENGE";
    public static final String RECITE_PLAN_CARD_POSITION = "RECITE_PLAN_CARD_POSITION";
    /**
     * Holds the four PREFERENCE_RECORD_AUDIO_ keys in declaration order. It follows the same
     * sharing rule as the other key arrays: it is one object, so an element assignment anywhere is
     * visible everywhere.
     */
    public static final String[] RECORD_AUDIO_PREFERENCE_KEYS = {
            PREFERENCE_RECORD_AUDIO_VIDEO_RECORDING,
            PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC,
            PREFERENCE_RECORD_AUDIO_VIDEO_ON_WHEAT,
            PREFERENCE_RECORD_AUDIO_TEACHER_INVITED
    };
    public static final String ARG_EXAM_TEST_TYPE = "ARG_EXAM_TEST_TYPE";
    public static final String ARG_PARAM2 = "ARG_PARAM2";
    /**
     * Same value as EXAM_ID, so the two are one key. Keep them equal if either is edited.
     */
    public static final String EXAM_ID_KEY = "exam_id";
    public static final int CODE_4_L = 4;
    public static final String PREFERENCE_AGREE_SDK_PRIVACY = "PREFERENCE_AGREE_SDK_PRIVACY";
    public static final String KEY_CLICK_EXAM_TARGET = "KEY_CLICK_EXAM_TARGET";
    public static final String INTENT_IS_FIRST_REGISTER = "INTENT_IS_FIRST_REGISTER";
    public static final String INTENT_UPGRADE_PROTOCOL = "INTENT_UPGRADE_PROTOCOL";
    public static final int CODE_1_BQ = 1;
    public static final String TYPE_MAP_PLAN_B = "TYPE_MAP_PLAN_B";
    public static final String INTENT_LIKE_COUNT = "INTENT_LIKE_COUNT";
    public static final int CODE_1_BR = 1;
    public static final int CODE_0_AM = 0;
    public static final String KEY_TODAY_SHOW_MISSION_LOGIN= "KEY_TODAY_SHOW_MISSION_LOGIN";
    public static final String INTENT_FROM_POST_SIGN_IN = "INTENT_FROM_POST_SIGN_IN";
    public static final String COURSE_ID = "COURSE_ID";
    public static final int CODE_5_I = 5;
    /**
     * The only −2 in the class; every other negative code is −1.
     */
    public static final int CODE_NEG_2 = -2;
    public static final int CODE_12_B = 12;
    public static final int CODE_70_B = 70;
    public static final int CODE_115 = 115;
    public static final int CODE_15_B = 15;
    public static final String IS_SUBJECTIVE = "IS_SUBJECTIVE";
    public static final String REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String INTENT_IMAGE_URL = "INTENT_IMAGE_URL";
    public static final String INTENT_LESSON = "INTENT_LESSON";
    public static final String INTENT_COURSE_DETAIL_ASSISTANT_CODE = "INTENT_COURSE_DETAIL_ASSISTANT_CODE";
    public static final String INTENT_FROM_LESSON_LIST = "INTENT_FROM_LESSON_LIST";
    public static final String INTENT_EXAM_TEST_TYPE_POSITION = "INTENT_EXAM_TEST_TYPE_POSITION";
    public static final String NEW_TO_EXAM = "NEW_TO_EXAM";
    public static final String PREFERENCE_HAS_SHOW_MINE_GUIDE = "PREFERENCE_HAS_SHOW_MINE_GUIDE";
    public static final String PREFERENCE_CALENDAR_MOCK_REMIND = "PREFERENCE_CALENDAR_MOCK_REMIND";
    public static final String SHARE_NOTICE_URL = "SHARE_NOTICE_URL";
    public static final String ARG_PARAM3 = "ARG_PARAM3";
    public static final String SINGLE = "single";
    public static final int CODE_5_J = 5;
    public static final String PREFERENCE_HAS_SHOW_AGREE_SDK_PRIVACY = "PREFERENCE_HAS_SHOW_AGREE_SDK_PRIVACY";
    public static final String LIGHT_LEARN_VIDEO_COLLECTION_GUIDE = "LIGHT_LEARN_VIDEO_COLLECTION_GUIDE";
    public static final String INTENT_CONTENT = "INTENT_CONTENT";
    public static final String INTENT_AGREEMENT_COMPONENTS = "INTENT_AGREEMENT_COMPONENTS";
    public static final int CODE_1_BS = 1;
    public static final String TYPE_RANDOM = "TYPE_RANDOM";
    public static final String INTENT_LIKE = "INTENT_LIKE";
    public static final int CODE_0_AN = 0;
    public static final int CODE_1_BT = 1;
    public static final String SY_ONE_KEY_TYPE_AGREE_PERSONAL = "SY_ONE_KEY_TYPE_AGREE_PERSONAL";
    public static final String INTENT_TOPIC_ID = "INTENT_TOPIC_ID";
    public static final String IS_TOGETHER = "IS_TOGETHER";
    public static final String NOTIFY_COURSE_MALL = "NOTIFY_COURSE_MALL";
    public static final int CODE_201 = 201;
    public static final int CODE_14_B = 14;
    public static final int CODE_71 = 71;
    public static final int CODE_1_BU = 1;
    public static final int CODE_19_B = 19;
    public static final String CHAPTER_ID = "CHAPTER_ID";
    public static final String INTENT_EXAM_QUESTIONS = "INTENT_EXAM_QUESTIONS";
    public static final String INTENT_IMAGE_TIME = "INTENT_IMAGE_TIME";
    public static final String INTENT_ROOM= "INTENT_ROOM";
    public static final String INTENT_WEB_VIEW_ASSISTANT_CODE = "INTENT_WEB_VIEW_ASSISTANT_CODE";
    public static final String INTENT_QUESTION_GROUP_ID = "INTENT_QUESTION_GROUP_ID";
    public static final String INTENT_VIDEO_GROUP = "INTENT_VIDEO_GROUP";
    public static final String PREFERENCE_USER_GUIDE_SWITCH_MISSION_QUESTION = "PREFERENCE_USER_GUIDE_SWITCH_MISSION_QUESTION";
    public static final String PREFERENCE_HAS_UPLOAD_GOD_GUIDE = "PREFERENCE_HAS_UPLOAD_GOD_GUIDE";
    public static final String PREFERENCE_FIRST_OPNE = "PREFERENCE_FIRST_OPNE";
    public static final String SHARE_NOTICE_NAME = "SHARE_NOTICE_NAME";
    public static final String ARG_PARAM4 = "ARG_PARAM4";
    public static final String EXTRA = "extra";
    public static final int CODE_6_D = 6;
    public static final int CODE_100_E = 100;
    public static final String PREFERENCE_SHOW_VIDEO_NETWORK = "PREFERENCE_SHOW_VIDEO_NETWORK";
    public static final String INTENT_AGREE = "INTENT_AGREE";
    public static final String INTENT_AGREEMENT_COMPONENTS_CHOOSE_TITLE = "INTENT_AGREEMENT_COMPONENTS_CHOOSE_TITLE";
    public static final int CODE_2_AT = 2;
    public static final String TYPE_SAVE_RANDOM_RECORD = "TYPE_SAVE_RANDOM_RECORD";
    public static final int CODE_10000_D = 10000;
    public static final int CODE_15_C = 15;
    public static final int CODE_0_AO = 0;
    public static final String SY_ONE_KEY_TYPE_NO_BLOCK = "SY_ONE_KEY_TYPE_NO_BLOCK";
    public static final String INTENT_TOPIC_TYPE = "INTENT_TOPIC_TYPE";
    public static final String IS_LIVE = "IS_LIVE";
    public static final int CODE_6_E = 6;
    public static final int CODE_200 = 200;
    public static final int CODE_15_D = 15;
    public static final int CODE_72 = 72;
    public static final int CODE_4_M = 4;
    public static final int CODE_16_B = 16;
    public static final String CARD_POSITION = "CARD_POSITION";
    public static final String INTENT_EXAM_ID = "INTENT_EXAM_ID";
    public static final String INTENT_SHOW_EXAM_RESULT_AD = "INTENT_SHOW_EXAM_RESULT_AD";
    public static final String INTENT_VIDEO_URL_IN_TEACHER_INFO = "INTENT_VIDEO_URL_IN_TEACHER_INFO";
    public static final String INTENT_ASSISTANT_CODE = "INTENT_ASSISTANT_CODE";
    public static final String INTENT_FROM_INTERVIEW_TEST_MAP = "INTENT_FROM_INTERVIEW_TEST_MAP";
    public static final String INTENT_TOMORROW = "INTENT_TOMORROW";
    public static final String PREFERENCE_USER_GUIDE_SWITCH_SUBJECT_CARD = "PREFERENCE_USER_GUIDE_SWITCH_SUBJECT_CARD";
    public static final String PREFERENCE_GIVE_COURSE = "PREFERENCE_GIVE_COURSE";
    public static final String PREFERENCE_TODAY_HOME_SY_SHOW_TIME = "PREFERENCE_TODAY_HOME_SY_SHOW_TIME";
    public static final String SHARE_EXAM_URL = "SHARE_EXAM_URL";
    public static final String ARG_PARAM5 = "ARG_PARAM5";
    public static final String MAP_CHOOSE_ANSWER = "map_choose_answer";
    /**
     * RECALL_RED_READ_STATUS further down equals this value followed by _status. A startsWith test
     * on this value therefore also matches that key.
     */
    public static final String RECALL_RED_READ = "recall_red_read";
    public static final int CODE_101_D = 101;
    public static final String PREFERENCE_SHOW_VIDEO_NETWORK_PLAY = "PREFERENCE_SHOW_VIDEO_NETWORK_PLAY";
    public static final String INTENT_DISAGREE = "INTENT_DISAGREE";
    public static final String INTENT_HOMEWORK_INDEX = "INTENT_HOMEWORK_INDEX";
    public static final int CODE_8_D = 8;
    public static final String TYPE_AGREE_CLAUSE = "TYPE_AGREE_CLAUSE";
    public static final int CODE_10001_B = 10001;
    public static final int CODE_17 = 17;
    public static final int CODE_1_BV = 1;
    public static final String SY_ONE_KEY_TYPE_MINE = "SY_ONE_KEY_TYPE_MINE";
    public static final String INTENT_COMMUNITY_SHARE_DATA = "INTENT_COMMUNITY_SHARE_DATA";
    public static final String INTENT_COURSE_LINK_NUM = "INTENT_COURSE_LINK_NUM";
    public static final int CODE_7_D = 7;
    /**
     * The only float here. 0.45F is not exact in binary: widened to double it reads
     * 0.44999998807907104, so == against the double literal 0.45 is false.
     */
    public static final float CODE_0_45F = 0.45F;
    public static final int CODE_17_B = 17;
    public static final int CODE_1010 = 1010;
    public static final int CODE_3_U = 3;
    public static final int CODE_17_C = 17;
    public static final String LEVEL_ID = "LEVEL_ID";
    /**
     * The value ANSWER_LENTH differs from ANSWER_LENGTH's value, so the two fields name separate
     * keys despite their names.
     */
    public static final String ANSWER_LENGTH_KEY = "ANSWER_LENTH";
    public static final String INTENT_IS_ONLY_WRONG = "INTENT_IS_ONLY_WRONG";
    /**
     * The stored value reads CREAT_TIME, not CREATE_TIME. Lookups must use this constant to match.
     */
    public static final String INTENT_ORDER_CREATE_TIME = "INTENT_ORDER_CREAT_TIME";
    public static final String IS_FEED_ARROW = "IS_FEED_ARROW";
    public static final String INTENT_FROM_INTERVIEW_TEST_MAP_NAME_CHANNEL = "INTENT_FROM_INTERVIEW_TEST_MAP_NAME_CHANNEL";
    public static final String INTENT_CLICK_LOGIN = "INTENT_CLICK_LOGIN";
    public static final String PREFERENCE_USER_GUIDE_SUBJECT_CARD_TAB = "PREFERENCE_USER_GUIDE_SUBJECT_CARD_TAB";
    public static final String PREFERENCE_VIP_DUE_DIALOG_LAST_SHOW_TIME = "PREFERENCE_VIP_DUE_DIALOG_LAST_SHOW_TIME";
    /**
     * Holds a single key, PREFERENCE_CALENDAR_MOCK_REMIND. PREFERENCE_CALENDA_HOUR and
     * PREFERENCE_CALENDA_MINUTES carry a different prefix and are not part of it.
     */
    public static final String [] CALENDAR_PREFERENCE_KEYS = { PREFERENCE_CALENDAR_MOCK_REMIND };
    // Filter tables of the course lists; the values live in app.config.AppConfig.
    public static final String[] COURSE_NAMES = app.config.AppConfig.SUBJECT_FILTERS;
    /**
     * COURSE_NAMES and this field are both assigned AppConfig.SUBJECT_FILTERS. Java copies only
     * the reference, so all three names point to one array, and an element changed through any of
     * them shows in all. This line also makes AppConfig initialize inside this class's
     * initializer.
     */
    public static final String[] COURSE_FILTERS = app.config.AppConfig.SUBJECT_FILTERS;
    /**
     * SEGMENT_NAMES and SEGMENT_FILTERS likewise share AppConfig.STAGE_FILTERS_ALL. They see
     * whatever that array holds at any moment, since no copy is made.
     */
    public static final String[] SEGMENT_NAMES = app.config.AppConfig.STAGE_FILTERS_ALL;
    public static final String[] SEGMENT_FILTERS = app.config.AppConfig.STAGE_FILTERS_ALL;
    /**
     * SEGMENT_LEVELS and SEGMENT_GROUPS are AppConfig's own array objects. Their length and order
     * are set there, and a later element write there shows here.
     */
    public static final String[] SEGMENT_LEVELS = app.config.AppConfig.STAGE_FILTERS_FULL;
    public static final String[] SEGMENT_GROUPS = app.config.AppConfig.STAGE_FILTERS_MIDDLE;
    /**
     * Aliases AppConfig.TEACHER_TYPES in the same way. The field name differs from the AppConfig
     * name, but both refer to one array.
     */
    public static final String[] EXAM_TYPES = app.config.AppConfig.TEACHER_TYPES;
    public static final String SHARE_EXAM_TITLE = "SHARE_EXAM_TITLE";
    public static final String ARG_PARAM6 = "ARG_PARAM6";
    public static final String RECORD_JUMP_PAGE = "record_jump_page";
    public static final String RECALL_RED_READ_STATUS = "recall_red_read_status";
    public static final int CODE_102_C = 102;
    public static final String PREFERENCE_SHOW_VIDEO_AUTO_PLAY = "PREFERENCE_SHOW_VIDEO_AUTO_PLAY";
    public static final int CODE_0_AP = 0;
    public static final String INTENT_FILTER_EMPTY = "INTENT_FILTER_EMPTY";
    public static final int CODE_17_D = 17;
    public static final String INTENT_SHOW_RECITE = "INTENT_SHOW_RECITE";
    public static final int CODE_10002_B = 10002;
    public static final int CODE_18 = 18;
    public static final int CODE_1_BW = 1;
    public static final String SY_ONE_KEY_TYPE_INTERCEPT = "SY_ONE_KEY_TYPE_INTERCEPT";
    public static final String INTENT_USE_GENSEE_PLAYER = "INTENT_USE_GENSEE_PLAYER";
    public static final String INTENT_SHARE_TXT = "INTENT_SHARE_TXT";
    public static final int CODE_8_E = 8;
    public static final int CODE_0_AQ = 0;
    public static final int CODE_18_B = 18;
    public static final int CODE_73 = 73;
    public static final int CODE_4_N = 4;
    public static final int CODE_18_C = 18;
    /**
     * Same value as REAL_LEVEL_ID, so either field reaches the same entry.
     * TEXT_BOOK_MATERIAL_REAL_LEVEL_ID is a different key.
     */
    public static final String REAL_LEVEL_ID_KEY = "REAL_LEVEL_ID";
    /**
     * The value ANSWER_USETIME has no underscore before TIME. It is also unrelated to USE_TIME's
     * lowercase use_time.
     */
    public static final String ANSWER_USE_TIME = "ANSWER_USETIME";
    public static final String INTENT_IS_RANDOM_CHALLENGE = "INTENT_IS_RANDOM_CHALLENGE";
    public static final String INTENT_HAS_COMMENT = "INTENT_HAS_COMMENT";
    public static final String IS_NOTICE_ARROW = "IS_NOTICE_ARROW";
    public static final String INTENT_FAVORITE_COUNT = "INTENT_FAVORITE_COUNT";
    public static final String INTENT_FROM_TOUR_SY = "INTENT_FROM_TOUR_SY";
    public static final String PREFERENCE_USER_GUIDE_DRAFT = "PREFERENCE_USER_GUIDE_DRAFT" ;
    public static final String PREFERENCE_EXPIRED_VIP_DIALOG = "PREFERENCE_EXPIRED_VIP_DIALOG";
    public static final String QUESTION_BANK_PREFERENCE_CARD_POSITION = "QUESTION_BANK_PREFERENCE_CARD_POSITION";
    /**
     * The value ends with a space after DESC. As with VIDEO_LOCAL_SUBMIT, trimming it or typing
     * the bare name produces a different key.
     */
    public static final String SHARE_EXAM_DESC = "SHARE_EXAM_DESC ";
    public static final String ARG_BUNDLE = "ARG_BUNDLE";
    /**
     * Mixed case, with a capital L and lowercase after it. Only this exact spelling matches under
     * equals.
     */
    public static final String LAST_ATTENTION_REQUEST = "Last_attention_request";
    public static final int CODE_1_BX = 1;
    public static final int CODE_103_C = 103;
    public static final String PREFERENCE_CANCEL_COUNTDOWN = "PREFERENCE_CANCEL_COUNTDOWN";
    public static final int CODE_1_BY = 1;
    public static final String LIVE_PREFERENCE_SEGMENT = "LIVE_PREFERENCE_SEGMENT";
    public static final int CODE_18_D = 18;
    public static final String MISSION_TYPE_FROM_TYPE = "MISSION_TYPE_FROM_TYPE";
    public static final int CODE_10003 = 10003;
    public static final int CODE_0_AR = 0;
    public static final int CODE_NEG_1_E = -1;
    public static final String SY_ONE_KEY_TYPE_TOUR = "SY_ONE_KEY_TYPE_TOUR";
    public static final String INTENT_TYPE_GENERATE = "INTENT_TYPE_GENERATE";
    public static final String INTENT_SHARE_TOPIC_TXT = "INTENT_SHARE_TOPIC_TXT";
    public static final int CODE_9_B = 9;
    public static final int CODE_1_BZ = 1;
    public static final int CODE_19_C = 19;
    public static final int CODE_74 = 74;
    public static final String RESULT_ORDER_POSITION = "RESULT_ORDER_POSITION";
    public static final int CODE_21 = 21;
    public static final String LEVEL_NAME = "LEVEL_NAME";
    public static final String INTENT_EXTRA_STRING = "INTENT_EXTRA_STRING";
    public static final String INTENT_TEACHER_NAME = "INTENT_TEACHER_NAME";
    public static final String INTENT_VIDEO_RESULT_CODE = "INTENT_VIDEO_RESULT_CODE";
    public static final String IS_AUTO_PLAY_VIDEO = "IS_AUTO_PLAY_VIDEO";
    public static final String PROTOCOL_VOUCHER_LIST = "PROTOCOL_VOUCHER_LIST";
    public static final String INTENT_FROM_LESSON_PERSONAL = "INTENT_FROM_LESSON_PERSONAL";
    public static final String PREFERENCE_IS_OPEN_REMIND = "PREFERENCE_IS_OPEN_REMIND";
    public static final String PREFERENCE_LAST_CHECK_NEW_MAP_TIME = "PREFERENCE_LAST_CHECK_NEW_MAP_TIME";
    public static final String QUESTION_BANK_CARD_POSITION = "QUESTION_BANK_CARD_POSITION";
    public static final String SHARE_ENTRY_URL = "SHARE_ENTRY_URL";
    public static final String INTENT_CLASS_ID = "INTENT_CLASS_ID";
    public static final String USER_AGREE_INFO = "USER_AGREE_INFO";
    public static final int CODE_2_AU = 2;
    public static final int CODE_104_C = 104;
    public static final String INTENT_COURSE_UPDATE_TIME = "INTENT_COURSE_UPDATE_TIME";
    public static final int CODE_2_AV = 2;
    public static final String LIVE_PREFERENCE_COURSES = "LIVE_PREFERENCE_COURSES";
    public static final int CODE_22_C = 22;
    public static final int CODE_1_CA = 1;
    public static final int CODE_10004 = 10004;
    public static final int CODE_4_O = 4;
    public static final int CODE_0_AS = 0;
    public static final String INTENT_CERTIFICATION_WRITTEN = "INTENT_CERTIFICATION_WRITTEN";
    public static final int CODE_1_CB = 1;
    public static final String INTENT_SHARE_CONTINUE_TAG_TYPE = "INTENT_SHARE_CONTINUE_TAG_TYPE";
    public static final String TYPE_EXPAND = "TYPE_EXPAND";
    public static final int CODE_2_AW = 2;
    public static final int CODE_20 = 20;
    public static final int CODE_75 = 75;
    public static final int CODE_666 = 666;
    public static final int CODE_20_B = 20;
    public static final String HIGH_LIGHT_LEVEL = "HIGH_LIGHT_LEVEL";
    public static final String INTENT_COURSE_DETAILS = "INTENT_COURSE_DETAILS";
    public static final String INTENT_TEACHER_ID = "INTENT_TEACHER_ID";
    public static final String INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON = "INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON";
    public static final String INTENT_COURSE_USER_DATA = "INTENT_COURSE_USER_DATA";
    public static final String SELECT_VOUCHER_LIST = "SELECT_VOUCHER_LIST";
    public static final String FROM_SUBJECT = "FROM_SUBJECT";
    public static final String IS_FROM_CHOOSE = "IS_FROM_CHOOSE";
    public static final String PREFERENCE_LOCAL_PERSONAL_GOV = "PREFERENCE_LOCAL_PERSONAL_GOV";
    public static final String QUESTION_BANK_FIRST_ENTER = "QUESTION_BANK_FIRST_ENTER";
    public static final String SHARE_ENTRY_CONTENT = "SHARE_ENTRY_CONTENT";
    public static final String INTENT_INSTRUCTIONS_DETAILS = "INTENT_INSTRUCTIONS_DETAILS";
    /**
     * The opening marker. Its closing counterpart, ESCAPED_IMG_TAG_CLOSE, is not the plain mirror
     * [/img] but a longer, backslash-escaped form.
     */
    public static final String IMG_TAG_OPEN = "[img]";
    public static final int CODE_0_AT = 0;
    public static final int CODE_105_C = 105;
    public static final String LIGHT_VIDEO_PLAYER_CONTROLLER_GUIDE = "LIGHT_VIDEO_PLAYER_CONTROLLER_GUIDE";
    public static final int CODE_3_V = 3;
    public static final String LIVE_PREFERENCE_PROVINCE = "LIVE_PREFERENCE_PROVINCE";
    public static final int CODE_25_C = 25;
    public static final int CODE_0_AU = 0;
    public static final int CODE_10005 = 10005;
    public static final String KEY_VIP_DETAIL_BOOK = "KEY_VIP_DETAIL_BOOK";
    public static final int CODE_1_CC = 1;
    public static final String SY_CODE = "SY_CODE";
    public static final int CODE_0_AV = 0;
    public static final int CODE_1_CD = 1;
    public static final String TYPE_COLLAPSE = "TYPE_COLLAPSE";
    public static final int CODE_3_W = 3;
    public static final int CODE_21_B = 21;
    public static final int CODE_76 = 76;
    public static final int CODE_5_K = 5;
    public static final int CODE_22_D = 22;
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String INTENT_LESSON_DETAIL = "INTENT_LESSON_DETAIL";
    public static final String INTENT_TEACHER_PHOTO = "INTENT_TEACHER_PHOTO";
    public static final String INTENT_LESSON_LIST_FROM_TEA_VIP = "INTENT_LESSON_LIST_FROM_TEA_VIP";
    public static final String INTENT_IS_FROM_WATCH_LOG = "INTENT_IS_FROM_WATCH_LOG";
    public static final String IS_FROM_LIGHT_VIDEO_DEEP_LINK = "IS_FROM_LIGHT_VIDEO_DEEP_LINK";
    public static final String FROM_SEARCH = "FROM_SEARCH";
    public static final String ATTENTION_NEXT = "ATTENTION_NEXT";
    public static final String PREFERENCE_LOCAL_PERSONAL = "PREFERENCE_LOCAL_PERSONAL";
    public static final String QUESTION_BANK_FIRST_ENTER_MAP_ID = "QUESTION_BANK_FIRST_ENTER_MAP_ID";
    public static final String SHARE_WEB_VIEW_TITLE = "SHARE_WEB_VIEW_TITLE";
    public static final String INTENT_INSTRUCTIONS_ID = "INTENT_INSTRUCTIONS_ID";
    /**
     * The Java literal "[\\/img]-->" stores one backslash, so the runtime text is the 10
     * characters [\/img]-->. Searching for [/img]--> without the backslash will not find it.
     */
    public static final String ESCAPED_IMG_TAG_CLOSE = "[\\/img]-->";
    public static final String ASSESS_RED_DOT = "ASSESS_RED_DOT";
    public static final int CODE_106_B = 106;
    public static final String PREFERENCE_FIRST_ENTRY_CHECK = "PREFERENCE_FIRST_ENTRY_CHECK";
    public static final int CODE_3_X = 3;
    public static final String LIVE_PREFERENCE_CITY = "LIVE_PREFERENCE_CITY";
    public static final int CODE_26_D = 26;
    public static final String INTENT_WORD_FILLING_REAL_LEVEL_ID = "INTENT_WORD_FILLING_REAL_LEVEL_ID";
    public static final int CODE_10006 = 10006;
    public static final String KEY_VIP_DETAIL_BOOK_TIME = "KEY_VIP_DETAIL_BOOK_TIME";
    public static final int CODE_2_AX = 2;
    public static final int CODE_0_AW = 0;
    public static final String INTENT_TYPE_JOIN_WECHAT = "INTENT_TYPE_JOIN_WECHAT";
    public static final int CODE_0_AX = 0;
    public static final String LESSON_REMINDER = "LESSON_REMINDER";

    /**
     * 从1到9的 JSONArray
     */
    public static JSONArray buildNumberArray() {
        // A new JSONArray on every call, so a caller may add or change entries without affecting
        // any other caller's array.
        JSONArray jsonArray = new JSONArray();
        // put(int) appends at the end, so the order of these calls is the order of the result:
        // index 0 holds 1 and index 8 holds 9.
        jsonArray.put(1);
        jsonArray.put(2);
        jsonArray.put(3);
        jsonArray.put(4);
        jsonArray.put(5);
        jsonArray.put(6);
        jsonArray.put(7);
        jsonArray.put(8);
        // After this ninth put, length() is 9, with no 0 and no 10. get(9) throws JSONException,
        // while opt(9) returns null.
        jsonArray.put(9);

        // The entries are numbers, not strings: getInt(0) gives 1, and toString() renders
        // [1,2,3,4,5,6,7,8,9].
        return jsonArray;
    }
}
