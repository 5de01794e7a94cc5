/*
 * Collects request path strings, such as user/login and map/query, as public constants, with no
 * methods or logic of its own. Most values have the form first-segment/operation with no leading
 * slash, so they read as paths relative to some base. A few differ: four start with a slash, some
 * carry an api/ prefix with a v1 segment, one uses camelCase and one ends in a question mark.
 * Every field is a compile-time constant, so the literal is copied into each caller when it is
 * compiled. The constants are not sorted or grouped by prefix, so related paths often sit far
 * apart and are best found by searching for the string.
 */
package app.config;

/**
 * Every member is static, so code refers to a path as ApiEndpoints.NAME without creating an
 * instance, and nothing here holds per-instance state. Each field is a static final String set
 * from a literal, which makes it a constant expression. Java inlines such values into every class
 * that reads them at compile time, so changing a value here without recompiling those classes
 * leaves them using the old path. They can also serve as case labels in a switch on a String.
 */
public class ApiEndpoints {
    /**
     * The user/ first segment is shared with a large share of the constants below. A prefix test
     * such as startsWith("user/") therefore matches many operations at once, so compare whole
     * strings with equals when one endpoint is meant.
     */
    public static final String USER_SAVE_EXPRESS = "user/save_express";
    /**
     * This value is also the leading part of QUESTION_QUERY_BY_SCENE and QUESTION_QUERY_BY_IDS. A
     * startsWith(QUESTION_QUERY) test is true for all three strings, while equals separates them.
     */
    public static final String QUESTION_QUERY = "question/query";
    public static final String USER_COURSE_HOT_SEARCH_WORD = "user/course_hot_search_word";
    public static final String USER_DELETE_MESSAGES = "user/delete_messages";
    public static final String VIDEO_ADD_COLLECT_VIDEO = "video/add_collect_video";
    public static final String USER_ADD_LESSON_BY_VIP = "user/add_lesson_by_vip";
    /**
     * This value begins with the whole of USER_SUBMIT ("user/submit"), as does USER_SUBMIT2.
     * Matching by prefix on USER_SUBMIT would treat all three as the same endpoint, so exact
     * comparison is needed to tell them apart.
     */
    public static final String USER_SUBMIT_STATUS = "user/submit_status";
    public static final String MAP_AI_LIST = "map/ai_list";
    public static final String ORDER_UPDATE_EXPRESS_BY_USER = "order/update_express_by_user";
    public static final String MAP_ROUND_LEVEL_QUESTION = "map/round_level_question";
    public static final String COURSE_SEARCH_COURSE_LIST = "course/search_course_list";
    public static final String LESSON_WATCH_LOG = "lesson/watch_log";
    public static final String VIDEO_CANCEL_COLLECT_VIDEO = "video/cancel_collect_video";
    public static final String VIP_BOOK_LIST = "vip/book_list";
    public static final String VIP_LISTS = "vip/lists";
    public static final String ORDER_GET_ADDRESS_STATE = "order/get_address_state";
    public static final String COURSE_CHECK_MY_COURSE = "course/check_my_course";
    public static final String MAP_LISTS = "map/lists";
    public static final String USER_SMS_SEND_CODE = "user/sms_send_code";
    public static final String USER_SURVEY_QUERY = "user/survey_query";
    public static final String VIDEO_ADD_FOLLOW_GROUP = "video/add_follow_group";
    public static final String VIP_BOOK_DETAIL = "vip/book_detail";
    public static final String USER_SET_USER_CHOOSE_LOG = "user/set_user_choose_log";
    public static final String ORDER_SET_ADDRESS = "order/set_address";
    /**
     * "user/get" is the leading part of every user/get_... path in this class, for example
     * user/get_vip and user/get_hx_user. A prefix check against this constant matches all of them.
     */
    public static final String USER_GET = "user/get";
    /**
     * USER_ADD_MAP_BY_VIP extends this value with "_by_vip", and USER_ADD_COURSE_BY_VIP does the
     * same for USER_ADD_COURSE. Each pair differs only in that suffix.
     */
    public static final String USER_ADD_MAP = "user/add_map";
    public static final String USER_SMS_VERIFY = "user/sms_verify";
    public static final String USER_MY_ASSESS = "user/my_assess";
    public static final String VIDEO_CANCEL_FOLLOW_GROUP = "video/cancel_follow_group";
    public static final String VIP_BUY_LIST = "vip/buy_list";
    public static final String USER_SET_COURSE_ACTIVITY_REMIND = "user/set_course_activity_remind";
    /**
     * Unlike every other value, this one ends in "?". Query text can therefore be appended
     * directly without adding a separator: appending "a=1&b=2" yields
     * "api/ad-tracking/v1/conversion?a=1&b=2". Adding another "?" first would put a literal "?"
     * inside the query.
     */
    public static final String AD_TRACKING_CONVERSION = "api/ad-tracking/v1/conversion?";
    /**
     * "course/query" is also the start of COURSE_QUERY_LESSONS ("course/query_lessons"). Only an
     * exact comparison keeps the two apart.
     */
    public static final String COURSE_QUERY = "course/query";
    public static final String USER_UNLOCK_LEVEL = "user/unlock_level";
    public static final String USER_CHECK_ASSISTANT = "user/check_assistant";
    public static final String USER_ALL_ASSESS = "user/all_assess";
    public static final String VIDEO_MY_COLLECT = "video/my_collect";
    public static final String USER_ADD_VIP = "user/add_vip";
    public static final String NPS_PRODUCT_QUERY = "nps_product/query";
    public static final String PROMOTION_QUERY = "promotion/query";
    public static final String COURSE_LISTS = "course/lists";
    /**
     * Here the digit is part of the path string itself, so this endpoint and USER_SUBMIT are
     * distinct strings. That differs from USER_SEND_FEEDBACK_2, whose value carries no digit.
     */
    public static final String USER_SUBMIT2 = "user/submit2";
    public static final String AD_EXPOSURE = "ad/exposure";
    public static final String USER_START_ASSESS = "user/start_assess";
    public static final String PDF_LIST = "pdf/list";
    public static final String USER_UNSIGN = "user/unsign";
    public static final String NPS_PRODUCT_SUBMIT = "nps_product/submit";
    public static final String COURSE_MESSAGES = "course/messages";
    public static final String MAP_RELATED_AD = "map/related_ad";
    public static final String USER_GET_USER_APPOINT = "user/get_user_appoint";
    public static final String USER_GET_ASSESS_DETAIL = "user/get_assess_detail";
    public static final String ENTRY_QUERY = "entry/query";
    public static final String VIP_SIGN_DETAIL = "vip/sign_detail";
    /**
     * Three constants share the map/random_exercise_ stem: this one,
     * MAP_RANDOM_EXERCISE_CHAPTER_STATISTICS and MAP_RANDOM_EXERCISE_HISTORY_LOG. They differ only
     * after that stem.
     */
    public static final String MAP_RANDOM_EXERCISE_TODAY_LOG = "map/random_exercise_today_log";
    /**
     * USER_BUY_MAP ("user/buy_map") begins with this value. A startsWith(USER_BUY) check therefore
     * matches both.
     */
    public static final String USER_BUY = "user/buy";
    public static final String MAP_CHAPTER_RANK = "map/chapter_rank";
    public static final String USER_APPOINT_USER_CLASS = "user/appoint_user_class";
    public static final String USER_ASSESS_HISTORY = "user/assess_history";
    public static final String USER_QUESTION_EXPORT_LOG = "user/question_export_log";
    /**
     * VIP_PRIVILEGE_PRODUCT extends this value with "_product". Prefix matching on "vip/privilege"
     * covers both paths.
     */
    public static final String VIP_PRIVILEGE = "vip/privilege";
    public static final String MAP_RANDOM_EXERCISE_CHAPTER_STATISTICS = "map/random_exercise_chapter_statistics";
    public static final String USER_ADD_COURSE = "user/add_course";
    public static final String USER_DELETE_ERROR = "user/delete_error";
    public static final String COURSE_CONTENT_FEEDBACK = "course/content_feedback";
    public static final String USER_ACTIVITY_JUMP_ASSESS = "user/activity_jump_assess";
    public static final String USER_QUESTION_EXPORT_GET_LIMIT = "user/question_export_get_limit";
    public static final String VIP_PRIVILEGE_PRODUCT = "vip/privilege_product";
    public static final String MAP_RANDOM_EXERCISE_HISTORY_LOG = "map/random_exercise_history_log";
    public static final String USER_DELETE_COURSES = "user/delete_courses";
    public static final String USER_ADD_FAVORITE_SCENE = "user/add_favorite_scene";
    public static final String USER_SEND_FEEDBACK = "user/send_feedback";
    public static final String ACTIVITY_GET_BY_IDS = "activity/get_by_ids";
    public static final String USER_QUESTION_EXPORT_CHECK = "user/question_export_check";
    public static final String USER_ADD_COURSE_BY_VIP = "user/add_course_by_vip";
    public static final String MAP_EXERCISE_RANDOM_QUESTION = "map/exercise_random_question";
    public static final String COURSE_RECEIVE_NOVICE = "course/receive_novice";
    public static final String USER_DELETE_FAVORITE_SCENE = "user/delete_favorite_scene";
    /**
     * USER_INSTRUCTIONS_DETAIL is this value plus "_detail". The same base-plus-suffix pattern
     * appears with USER_ASSESS_HISTORY and USER_ASSESS_HISTORY_DETAIL.
     */
    public static final String USER_INSTRUCTIONS = "user/instructions";
    public static final String MAP_QUERY_BY_IDS = "map/query_by_ids";
    /**
     * Four other constants begin with this exact string: the _log, _get_limit, _check and _detail
     * variants of user/question_export. Any prefix-based routing on it would catch all five.
     */
    public static final String USER_QUESTION_EXPORT = "user/question_export";
    public static final String VIP_SAVE_BOOK_INFO = "vip/save_book_info";
    public static final String USER_VERIFY_PHONE = "user/verify_phone";
    public static final String META_TIME = "meta/time";
    public static final String MATERIAL_LISTS = "material/lists";
    /**
     * QUESTION_PARSE_FEEDBACK_EXPOSURE appends "_exposure" to this value.
     * TEXTBOOK_TEXTBOOK_FEEDBACK and its _EXPOSURE partner follow the same shape.
     * QUESTION_VIDEO_PARSE_FEEDBACK does not begin with this string.
     */
    public static final String QUESTION_PARSE_FEEDBACK = "question/parse_feedback";
    public static final String USER_ASSESS_HISTORY_DETAIL = "user/assess_history_detail";
    public static final String COURSE_GET_PROTOCOL_FORM_COMPONENT = "course/get_protocol_form_component";
    public static final String USER_EXAM_LEVEL_DETAIL = "user/exam_level_detail";
    public static final String USER_TODAY_ERROR_COUNT_INFO = "user/today_error_count_info";
    public static final String USER_GET_HX_USER = "user/get_hx_user";
    public static final String MATERIAL_BUY = "material/buy";
    public static final String QUESTION_PARSE_FEEDBACK_EXPOSURE = "question/parse_feedback_exposure";
    public static final String USER_LESSON_PDF_SUBSCRIBE = "user/lesson_pdf_subscribe";
    public static final String PROTOCOL_GET_COURSE_IDS = "protocol/get_course_ids";
    public static final String USER_LEVEL_RANK = "user/level_rank";
    public static final String COURSE_NOVICE_QUERY = "course/novice_query";
    public static final String COURSE_ENTER_CLASSROOM = "course/enter_classroom";
    public static final String MATERIAL_QUERY = "material/query";
    public static final String USER_INSTRUCTIONS_DETAIL = "user/instructions_detail";
    public static final String COURSE_GET_LESSON_PDF = "course/get_lesson_pdf";
    public static final String USER_QUESTION_EXPORT_DETAIL = "user/question_export_detail";
    public static final String USER_UPDATE_SORT_TIME = "user/update_sort_time";
    public static final String USER_ADD_MAP_BY_VIP = "user/add_map_by_vip";
    public static final String HOMEWORK_QUERY = "homework/query";
    public static final String MATERIAL_LIVE = "material/live";
    public static final String USER_READ_POLICY = "user/read_policy";
    public static final String HOMEWORK_UPLOAD = "homework/upload";
    public static final String VIDEO_QUERY = "video/query";
    public static final String LIVE_NOW = "live/now";
    public static final String POSTS_DETAILS = "posts/details";
    /**
     * COURSE_CLASSROOMS2 is this value with a "2" appended, so "course/classrooms" is a prefix of
     * "course/classrooms2". Compare with equals rather than startsWith to keep them separate.
     */
    public static final String COURSE_CLASSROOMS = "course/classrooms";
    public static final String USER_LOGS = "user/logs";
    public static final String AD_QUERY_BY_IDS = "ad/query_by_ids";
    public static final String USER_WRITE_FAVORITE_TREE = "user/write_favorite_tree";
    public static final String QUESTION_VIDEO_PARSE_FEEDBACK = "question/video_parse_feedback";
    public static final String LIVE_POPUP = "live/popup";
    public static final String USER_GET_MESSAGE_SMS = "user/get_message_sms";
    public static final String COURSE_CLASSROOMS2 = "course/classrooms2";
    public static final String USER_LOG_DETAILS = "user/log_details";
    public static final String USER_INTERVIEW_LOOK_ANALYSIS = "user/interview_look_analysis";
    public static final String USER_MAP_FAVORITE_TREE = "user/map_favorite_tree";
    public static final String USER_RESET_HX_USER = "user/reset_hx_user";
    public static final String TASK_GET_ALL = "task/get_all";
    public static final String USER_SET_MESSAGE_SMS = "user/set_message_sms";
    public static final String HOMEWORK_SUBMIT = "homework/submit";
    public static final String MAP_ENTRY_GROUPS = "map/entry_groups";
    public static final String USER_CHECK_HAVE_COURSE = "user/check_have_course";
    /**
     * This first segment is course_store, not course. A check on startsWith("course/") with the
     * slash excludes it, but startsWith("course") without the slash matches both groups.
     */
    public static final String COURSE_STORE_COURSE_LIST = "course_store/course_list";
    public static final String ORDER_REFUND_FORM_COLLECT = "order/refund_form_collect";
    public static final String VIDEO_DEL_COMMENT = "video/del_comment";
    public static final String USER_SET_LOCATION = "user/set_location";
    public static final String USER_IMMERSE_EXERCISE_SUBMIT = "user/immerse_exercise_submit";
    public static final String USER_ENTRIES = "user/entries";
    public static final String MAP_LEVEL_QUESTIONS = "map/level_questions";
    public static final String VIDEO_TAB_LIST = "video/tab_list";
    public static final String ORDER_SAVE_REFUND_APPLY = "order/save_refund_apply";
    public static final String COMMON_GET_OPERATION_REPORT = "common/get_operation_report";
    public static final String USER_NOVICE_ACTIVITY_STATS = "user/novice_activity_stats";
    public static final String USER_GET_IMMERSE_EXERCISE_LEVEL = "user/get_immerse_exercise_level";
    public static final String ENTRY_LISTS = "entry/lists";
    public static final String USER_PRACTICE_LEVEL_QUESTION = "user/practice_level_question";
    public static final String VIDEO_VIDEO_GROUP_LIST = "video/video_group_list";
    /**
     * This value starts with a slash, as do USER_INTERVIEW_MAP_FAVORITE_COUNT,
     * USER_INTERVIEW_MAP_FAVORITE_DETAIL and USER_SAVE_PROTOCOL_DATA. Under RFC 3986 reference
     * resolution, a leading slash replaces the base path instead of extending it. For a base path
     * "/a/b/", "user/get" resolves to "/a/b/user/get", while "/common/get_event_token" resolves to
     * "/common/get_event_token". Plain string concatenation with a base ending in "/" yields a
     * doubled slash instead.
     */
    public static final String COMMON_GET_EVENT_TOKEN = "/common/get_event_token";
    public static final String LIBRARY_RECORDS = "library/records";
    public static final String COURSE_COURSE_GROUP_QUERY = "course/course_group_query";
    public static final String HOMEWORK_STORE = "homework/store";
    public static final String USER_UPDATE_ENTRIES = "user/update_entries";
    public static final String META_IDFA = "meta/idfa";
    public static final String VIDEO_COMMENTS = "video/comments";
    /**
     * This first segment uses a hyphen where most others use underscores. Its value is also the
     * start of EVENT_TRACKING_KAFKA_BATCH ("event-tracking/kafka/batch"), so a prefix test on this
     * constant also matches the batch path.
     */
    public static final String EVENT_TRACKING_KAFKA = "event-tracking/kafka";
    public static final String LIBRARY_TABS = "library/tabs";
    public static final String COMMON_STS_IMAGE_TOKEN = "common/sts_image_token";
    public static final String PRODUCT_AD = "product/ad";
    public static final String MAP_QUERY = "map/query";
    public static final String MAP_SUBMIT_FEEDBACK = "map/submit_feedback";
    public static final String VIDEO_LIKE_COMMENT = "video/like_comment";
    /**
     * This path has three segments, and its first two equal EVENT_TRACKING_KAFKA. Code that splits
     * paths on "/" and reads only the first two parts cannot distinguish the two.
     */
    public static final String EVENT_TRACKING_KAFKA_BATCH = "event-tracking/kafka/batch";
    public static final String LIBRARY_LISTS = "library/lists";
    public static final String COMMON_VIVO_MARKETING_TOKEN = "common/vivo_marketing_token";
    public static final String COURSE_STORE_CATEGORY_LIST = "course_store/category_list";
    public static final String MAP_USED = "map/used";
    public static final String MAP_FEEDBACK = "map/feedback";
    public static final String VIDEO_EXPECT = "video/expect";
    public static final String COURSE_FREE_LESSON_SCHEDULE_TOP = "course/free_lesson_schedule_top";
    public static final String LIBRARY_REPORT = "library/report";
    public static final String QUESTION_RELATED_QA_COMMENTS = "question/related_qa_comments";
    public static final String COURSE_SCAN_QR = "course/scan_qr";
    public static final String USER_RECITE_MAP_PROGRESS = "user/recite_map_progress";
    public static final String COURSE_DETAIL_WATCH_LOG = "course/detail_watch_log";
    public static final String VIDEO_ACTIVE_LOG = "video/active_log";
    public static final String COURSE_FREE_LESSON_SCHEDULE_HOT = "course/free_lesson_schedule_hot";
    public static final String LIBRARY_ARTICLE_QUERY = "library/article_query";
    public static final String PRODUCT_COMBINE_GET_OBJECT_CATEGORY = "product_combine/get_object_category";
    /**
     * This value is USER_UPDATE_COURSE_PROGRESS with a trailing "2", and the shorter string is a
     * prefix of it. Only exact comparison tells which one is meant.
     */
    public static final String USER_UPDATE_COURSE_PROGRESS2 = "user/update_course_progress2";
    public static final String USER_GET_IMMERSE_EXERCISE_PROGRESS = "user/get_immerse_exercise_progress";
    public static final String COMMON_GET_REMOTE_ADDR = "common/get_remote_addr";
    public static final String VIDEO_GET_VIDEO_BY_GROUPID = "video/get_video_by_groupid";
    public static final String COMMON_AB_MODEL_LIST = "common/ab_model_list";
    public static final String QUESTION_COMMENT_RULE = "question/comment_rule";
    public static final String COMMON_AB_MODEL_INFO = "common/ab_model_info";
    public static final String USER_UPDATE_COURSE_PROGRESS = "user/update_course_progress";
    public static final String USER_MY_FAVORITE_LISTS = "user/my_favorite_lists";
    public static final String COMMON_CRASH_LOG = "common/crash_log";
    public static final String VIDEO_GET_VIDEO_EXTRA_INFO = "video/get_video_extra_info";
    public static final String USER_CHECK_MY_PENDING = "user/check_my_pending";
    public static final String QUESTION_COMMENT_REPORT_REASON = "question/comment_report_reason";
    public static final String VOUCHER_OBJECT_VOUCHERS = "voucher/object_vouchers";
    public static final String META_CONFIGS = "meta/configs";
    /**
     * USER_LOGIN_OUT ("user/login_out") starts with this value. A startsWith(USER_LOGIN) check is
     * therefore true for both.
     */
    public static final String USER_LOGIN = "user/login";
    public static final String USER_REGISTER = "user/register";
    public static final String USER_FORGET_PASSWORD = "user/forget_password";
    /**
     * "user/verify" is a prefix of USER_VERIFY_PHONE ("user/verify_phone"). Exact matching is
     * needed to route each of them correctly.
     */
    public static final String USER_VERIFY = "user/verify";
    public static final String DEVICE_LOGIN = "device/login";
    public static final String USER_SWITCH_TARGET = "user/switch_target";
    public static final String USER_UPDATE_PHOTO = "user/update_photo";
    public static final String ORDER_MY = "order/my";
    public static final String ORDER_GET = "order/get";
    public static final String VOUCHER_MY = "voucher/my";
    public static final String TASK_MY = "task/my";
    public static final String TASK_GET = "task/get";
    public static final String STORE_LISTS = "store/lists";
    public static final String USER_CRYSTALS_LOG = "user/crystals_log";
    /**
     * This holds the same string as USER_SEND_FEEDBACK, so equals, and == on the interned
     * literals, both report the two as the same. In a HashMap keyed by path the two collapse into
     * one entry. Putting both constants as case labels in one switch on a String is a compile-time
     * error for a duplicate label.
     */
    public static final String USER_SEND_FEEDBACK_2 = "user/send_feedback";
    public static final String USER_COURSES = "user/courses";
    public static final String SHELF_QUERY = "shelf/query";
    /**
     * "user/update" is the leading part of several other values, including user/update_photo,
     * user/update_password, user/update_entries and both update_course_progress paths. A prefix
     * check on it would match all of them.
     */
    public static final String USER_UPDATE = "user/update";
    public static final String USER_UPDATE_PASSWORD = "user/update_password";
    public static final String USER_SHARE = "user/share";
    public static final String USER_SAVE_USER_EXTEND = "user/save_user_extend";
    /**
     * META_ADS_TARGETS is this value followed by "_targets". Prefix matching on "meta/ads" covers
     * both paths.
     */
    public static final String META_ADS = "meta/ads";
    public static final String META_ADS_TARGETS = "meta/ads_targets";
    public static final String COMMODITY_LISTS = "commodity/lists";
    public static final String COMMODITY_QUERY = "commodity/query";
    public static final String USER_ERROR_DETAIL = "user/error_detail";
    public static final String USER_SET_COURSE_REMIND = "user/set_course_remind";
    public static final String USER_NOTE_KNOWLEDGE_TREE = "user/note_knowledge_tree";
    public static final String VIDEO_CANCEL_LIKE_VIDEO = "video/cancel_like_video";
    public static final String VIP_GOODS = "vip/goods";
    public static final String USER_SERVICE_AGREEMENT = "user/service_agreement";
    /**
     * This value is written in camelCase, unlike the snake_case used elsewhere. Its letters must
     * stay exactly as written; lowercasing it produces a different path string.
     */
    public static final String API_UPLOAD_ACTIVE_DATA = "api/uploadActiveData";
    public static final String COURSE_RATE_CLASSROOM = "course/rate_classroom";
    public static final String MAP_USER_LEVEL_FEEDBACK = "map/user_level_feedback";
    public static final String QUESTION_CHOOSE_ANSWER = "question/choose_answer";
    public static final String VIDEO_SUBMIT_SCORE = "video/submit_score";
    public static final String COURSE_COURSE_SEARCH = "course/course_search";
    /**
     * Six constants use the mob_push/ first segment: add_reg, remove_reg, add_tags, remove_tags,
     * user_set_notice and user_notices. They are spread between here and MOB_PUSH_USER_NOTICES,
     * not listed together.
     */
    public static final String MOB_PUSH_ADD_REG = "mob_push/add_reg";
    public static final String USER_ADD_VOUCHER = "user/add_voucher";
    public static final String ACTIVITY_HOME_LISTS = "activity/home_lists";
    public static final String USER_EXERCISE = "user/exercise";
    public static final String MAP_LEVEL_FAVORITE = "map/level_favorite";
    public static final String VIDEO_SUBMIT_COMMENT = "video/submit_comment";
    public static final String USER_ERROR_COUNT = "user/error_count";
    public static final String MOB_PUSH_REMOVE_REG = "mob_push/remove_reg";
    public static final String USER_DELETE_MAP_SUBMIT_LOG_SCENE = "user/delete_map_submit_log_scene";
    /**
     * Nine constants begin with mock/: details, join, enter, submit, make_up, finish, lists, score
     * and log. They are interleaved with unrelated entries down to MOCK_LOG.
     */
    public static final String MOCK_DETAILS = "mock/details";
    public static final String AD_OPERATE = "ad/operate";
    public static final String TEXTBOOK_MATERIAL_QUERY = "textbook/material_query";
    public static final String VIDEO_SINGLE_COMMENT = "video/single_comment";
    public static final String USER_CHECK_EXIST_MAPS = "user/check_exist_maps";
    public static final String MOB_PUSH_ADD_TAGS = "mob_push/add_tags";
    public static final String TASK_FINISH = "task/finish";
    public static final String MOCK_JOIN = "mock/join";
    public static final String COURSE_BATCH_RATE_CLASSROOM = "course/batch_rate_classroom";
    public static final String COMMON_WORK_TIME = "common/work_time";
    public static final String VIDEO_SUBMIT_EXERCISE = "video/submit_exercise";
    public static final String USER_CHECK_NEW_MAPS = "user/check_new_maps";
    public static final String MOB_PUSH_REMOVE_TAGS = "mob_push/remove_tags";
    public static final String USER_SET_PERSONAL_INFO_LOG = "user/set_personal_info_log";
    public static final String MOCK_ENTER = "mock/enter";
    public static final String USER_SUBMIT = "user/submit";
    public static final String MAP_GUIDE = "map/guide";
    public static final String USER_RANDOM_PRACTICE_SUBMIT = "user/random_practice_submit";
    public static final String USER_RECITE_SUMMARY = "user/recite_summary";
    public static final String USER_RECOMMEND_MAPS = "user/recommend_maps";
    public static final String USER_PERIOD_STUDY_STATS = "user/period_study_stats";
    public static final String MOCK_SUBMIT = "mock/submit";
    public static final String USER_UPDATE_FAVORITE_SCENE = "user/update_favorite_scene";
    public static final String USER_MY_MAPS = "user/my_maps";
    public static final String LIBRARY_MY_MATERIALS = "library/my_materials";
    public static final String USER_RECITED_LISTS = "user/recited_lists";
    public static final String COURSE_QUERY_LESSONS = "course/query_lessons";
    public static final String USER_MATERIAL_STATS = "user/material_stats";
    /**
     * This value is a prefix of three others: the _top, _hot and _time variants of
     * course/free_lesson_schedule. A lookup by prefix would return all four paths.
     */
    public static final String COURSE_FREE_LESSON_SCHEDULE = "course/free_lesson_schedule";
    public static final String USER_ACTIVATE = "user/activate";
    public static final String COURSE_USER_OFFLINE_INFO = "course/user_offline_info";
    public static final String LIBRARY_MATERIAL_QUERY = "library/material_query";
    public static final String USER_GET_RECITE_LEVEL = "user/get_recite_level";
    public static final String USER_CANCEL_USER_VERIFY = "user/cancel_user_verify";
    public static final String MATERIAL_FAVORITE = "material/favorite";
    public static final String COURSE_FREE_LESSON_SCHEDULE_TIME = "course/free_lesson_schedule_time";
    public static final String USER_CHANGE_PHONE = "user/change_phone";
    public static final String COURSE_UPDATE_USER_OFFLINE_INFO = "course/update_user_offline_info";
    public static final String LIBRARY_MATERIAL_LIST = "library/material_list";
    public static final String PRODUCT_RECENT_PAYMENT = "product/recent_payment";
    public static final String STUDY_PLAN_CALENDAR = "study_plan/calendar";
    public static final String MATERIAL_MY_FAVORITE = "material/my_favorite";
    public static final String COURSE_TOGETHER = "course/together";
    public static final String COURSE_FEEDBACK = "course/feedback";
    public static final String USER_FLASH_LOGIN = "user/flash_login";
    public static final String LIBRARY_MATERIAL_MOVE = "library/material_move";
    public static final String USER_RECITE_SUBMIT = "user/recite_submit";
    public static final String STUDY_PLAN_TASKS = "study_plan/tasks";
    public static final String CRYSTAL_TODAY_AWARD_USER_CRYSTAL = "crystal/today_award_user_crystal";
    public static final String MOCK_MAKE_UP = "mock/make_up";
    public static final String CARD_EXCHANGE = "card/exchange";
    public static final String USER_MAP_RANK = "user/map_rank";
    public static final String LIBRARY_ADD_MATERIAL = "library/add_material";
    public static final String USER_BUY_MAP = "user/buy_map";
    public static final String QUESTION_QUERY_BY_SCENE = "question/query_by_scene";
    public static final String USER_SET_BLOCK = "user/set_block";
    public static final String MOCK_FINISH = "mock/finish";
    public static final String CARD_LOGS = "card/logs";
    public static final String USER_SET_TOP_COURSE = "user/set_top_course";
    public static final String LIBRARY_DEL_MATERIAL = "library/del_material";
    public static final String USER_SET_TOP_TIME = "user/set_top_time";
    public static final String STUDY_PLAN_LESSONS = "study_plan/lessons";
    public static final String USER_BLOCK_LIST = "user/block_list";
    public static final String MOCK_LISTS = "mock/lists";
    public static final String COURSE_NOTES = "course/notes";
    public static final String USER_ERROR_KNOWLEDGE_TREE = "user/error_knowledge_tree";
    public static final String LESSON_COMMENT_COUNT = "lesson/comment_count";
    public static final String ORDER_SET_USER_RECEIVE_DATA = "order/set_user_receive_data";
    public static final String QUESTION_SUBMIT_BY_SCENE = "question/submit_by_scene";
    public static final String QUESTION_GROUP_DIFFICULTY_STATISTICS = "question/group_difficulty_statistics";
    public static final String MOCK_SCORE = "mock/score";
    public static final String COURSE_SUBSCRIBE = "course/subscribe";
    public static final String QUESTION_QUERY_BY_IDS = "question/query_by_ids";
    public static final String LESSON_GET_COMMENTS = "lesson/get_comments";
    public static final String SIGN_IN_GET_ACTIVITY = "sign_in/get_activity";
    public static final String LIVE_CREATE_LOG = "live/create_log";
    public static final String DECORATION_GOODS = "decoration/goods";
    public static final String MOCK_LOG = "mock/log";
    public static final String MAP_REFRESH = "map/refresh";
    public static final String TEXTBOOK_TEXTBOOK_FEEDBACK = "textbook/textbook_feedback";
    /**
     * Like COMMON_GET_EVENT_TOKEN, this begins with "/". When resolved against a base under RFC
     * 3986, it lands at the root path rather than beneath the base's own path.
     */
    public static final String USER_INTERVIEW_MAP_FAVORITE_COUNT = "/user/interview_map_favorite_count";
    public static final String USER_UPLOAD_SCENE_PHOTO = "user/upload_scene_photo";
    public static final String COURSE_GET_RATE_CONFIG = "course/get_rate_config";
    public static final String DECORATION_SET_GOODS = "decoration/set_goods";
    public static final String USER_MESSAGES = "user/messages";
    public static final String ORDER_CANCEL = "order/cancel";
    public static final String TEXTBOOK_TEXTBOOK_FEEDBACK_EXPOSURE = "textbook/textbook_feedback_exposure";
    /**
     * This shares the leading slash and the user/interview_map_favorite_ stem with
     * USER_INTERVIEW_MAP_FAVORITE_COUNT. The two differ only in the final word.
     */
    public static final String USER_INTERVIEW_MAP_FAVORITE_DETAIL = "/user/interview_map_favorite_detail";
    public static final String USER_GET_SCENE_PHOTO = "user/get_scene_photo";
    public static final String LIBRARY_ARTICLE_LIKE = "library/article_like";
    public static final String DECORATION_CRYSTAL_EXCHANGE = "decoration/crystal_exchange";
    public static final String USER_READ_MESSAGES = "user/read_messages";
    /**
     * Most user/ paths carry no leading slash, but this one does. Its string therefore does not
     * start with "user/", and startsWith("user/") returns false for it.
     */
    public static final String USER_SAVE_PROTOCOL_DATA = "/user/save_protocol_data";
    public static final String EXAM_PROVINCE_SEGMENT_LIST = "exam/province_segment_list";
    public static final String COMMON_SEND_DEVICE_ID = "common/send_device_id";
    public static final String SIGN_IN_GET_CALENDAR = "sign_in/get_calendar";
    public static final String USER_TODAY_STUDY_STATS = "user/today_study_stats";
    public static final String BOOK_EXCHANGE = "book/exchange";
    public static final String QUESTION_FEEDBACK = "question/feedback";
    public static final String ORDER_GET_CONTRACT = "order/get_contract";
    public static final String EXAM_PROVINCE_SEGMENT_QUERY = "exam/province_segment_query";
    public static final String SPECIAL_CONFIGS = "special/configs";
    public static final String SIGN_IN_RECEIVE_AWARD = "sign_in/receive_award";
    public static final String USER_QUESTION_STATS = "user/question_stats";
    public static final String DECORATION_MY_GOODS = "decoration/my_goods";
    /**
     * "user/delete_map" is a prefix of both USER_DELETE_MAPS and USER_DELETE_MAP_SUBMIT_LOG_SCENE.
     * Three distinct endpoints share these characters.
     */
    public static final String USER_DELETE_MAP = "user/delete_map";
    public static final String COURSE_PROTOCOL_QUERY = "course/protocol_query";
    public static final String MAP_PRACTICE = "map/practice";
    public static final String USER_SCENE_SUBMIT = "user/scene_submit";
    public static final String CRYSTAL_GOODS_GET_GOODS = "crystal_goods/get_goods";
    public static final String USER_LESSON_STATS = "user/lesson_stats";
    public static final String USER_PARTNER_POPUP_MESSAGE = "user/partner_popup_message";
    public static final String USER_FAVORITE_QUESTION_IDS = "user/favorite_question_ids";
    public static final String USER_DEL_ADDRESS = "user/del_address";
    public static final String MAP_WRITE_LEVEL_QUESTION = "map/write_level_question";
    /**
     * VIDEO_SEARCH_GROUP is this value plus "_group". The shorter string is a prefix of the longer
     * one.
     */
    public static final String VIDEO_SEARCH = "video/search";
    public static final String CRYSTAL_GOODS_IS_EXCHANGE = "crystal_goods/is_exchange";
    /**
     * LESSON_WATCH_TIME_BY_LOG_ID begins with this value, so the two match under a prefix test.
     * LESSON_GET_WATCH_TIME_LOG_ID does not begin with it.
     */
    public static final String LESSON_WATCH_TIME = "lesson/watch_time";
    public static final String POSTS_CLOCK_STATISTICS = "posts/clock_statistics";
    public static final String USER_FAVORITE_DETAILS = "user/favorite_details";
    public static final String USER_INSERT_ADDRESS = "user/insert_address";
    public static final String QUESTION_GET_NOTE_TIME_DESC = "question/get_note_time_desc";
    public static final String VIDEO_SEARCH_GROUP = "video/search_group";
    public static final String VOUCHER_QUERY = "voucher/query";
    public static final String ORDER_WITHDRAWN_ORDER_REFUND = "order/withdrawn_order_refund";
    public static final String LESSON_GET_WATCH_TIME_LOG_ID = "lesson/get_watch_time_log_id";
    public static final String EXAM_LISTS = "exam/lists";
    public static final String USER_SET_DEFAULT_ADDRESS = "user/set_default_address";
    public static final String QUESTION_GET_KNOWLEDGE_BY_IDS = "question/get_knowledge_by_ids";
    public static final String VIDEO_WATCH_LOG = "video/watch_log";
    public static final String CRYSTAL_GOODS_EXCHANGE = "crystal_goods/exchange";
    public static final String PRODUCT_UGC_GET_UGC_STATUS = "product_ugc/get_ugc_status";
    public static final String LESSON_WATCH_TIME_BY_LOG_ID = "lesson/watch_time_by_log_id";
    /**
     * Six constants use the exam/ first segment: province_segment_list, province_segment_query,
     * lists, query, log and submit. Of these, only the two province_segment paths share a longer
     * stem.
     */
    public static final String EXAM_QUERY = "exam/query";
    public static final String USER_MY_ADDRESS = "user/my_address";
    public static final String QUESTION_ADD_NOTE = "question/add_note";
    public static final String USER_SAVE_INFO = "user/save_info";
    public static final String USER_MY_FEEDBACK = "user/my_feedback";
    public static final String USER_LOGIN_OUT = "user/login_out";
    public static final String MOB_PUSH_USER_SET_NOTICE = "mob_push/user_set_notice";
    public static final String EXAM_LOG = "exam/log";
    public static final String ORDER_ORDER_EXPRESS_LIST = "order/order_express_list";
    public static final String QUESTION_UPDATE_NOTE = "question/update_note";
    public static final String USER_RECEIVE_DEVICE_DATA = "user/receive_device_data";
    public static final String USER_DELETE_MAPS = "user/delete_maps";
    public static final String HOMEWORK_LISTS = "homework/lists";
    public static final String MOB_PUSH_USER_NOTICES = "mob_push/user_notices";
    public static final String EXAM_SUBMIT = "exam/submit";
    public static final String ORDER_UPDATE_ORDER_EXPRESS = "order/update_order_express";
    public static final String QUESTION_DEL_NOTE = "question/del_note";
    public static final String COMMON_AB_MODEL_QUERY = "common/ab_model_query";
    public static final String VIP_COURSE_LIST = "vip/course_list";
    public static final String USER_RECOVERY_COLD_DATA = "user/recovery_cold_data";
    /**
     * This value, like AD_TRACKING_CONVERSION and API_DATASOURCE_V1_TRACK_ACTIVATE, carries an
     * api/ prefix and a v1 segment. It keeps the relative form with no leading slash.
     */
    public static final String API_OAUTH2_V1_TOKEN = "api/oauth2/v1/token";
    /**
     * The digit is part of the path. No constant in this class holds "user/error_list" without it,
     * so a lookup by that shorter string finds no entry here.
     */
    public static final String USER_ERROR_LIST2 = "user/error_list2";
    public static final String DEVICE_GET = "device/get";
    public static final String USER_RECALL_MESSAGE = "user/recall_message";
    public static final String VIDEO_ADD_LIKE_VIDEO = "video/add_like_video";
    public static final String USER_GET_VIP = "user/get_vip";
    public static final String MATERIAL_SUBMIT_LEARN_PROGRESS = "material/submit_learn_progress";
    /**
     * This is the last constant and another api/.../v1/ path. Its segments contain no hyphen or
     * trailing "?", unlike AD_TRACKING_CONVERSION.
     */
    public static final String API_DATASOURCE_V1_TRACK_ACTIVATE = "api/datasource/v1/track/activate";
}
