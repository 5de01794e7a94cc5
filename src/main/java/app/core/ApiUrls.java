/*
 * Picks the web page address the app should open for each feature, with a fixed production address
 * for each page and, for most pages, a test address and sometimes an RC address as well. Each
 * getter first asks AppSettings whether this is a test environment and, if it is not, returns the
 * production address without reading any stored setting. In a test environment it reads the int
 * stored under PREFERENCE_TYPE_OF_API_HOST through MmkvPrefs, with API_HOST_PROD passed as the
 * default, and maps it to one address. Addresses with no getter are plain constants, and several
 * are format templates that callers fill in.
 */
package app.core;

import app.util.AppSettings;
import app.util.LocalStore;
import app.util.MmkvPrefs;

public class ApiUrls {

    // 接口环境类型；除正式与 RC 外的其他值均使用测试环境
    private static final String TYPE_OF_API_HOST = "PREFERENCE_TYPE_OF_API_HOST";
    /**
     * Only 0 and 2 are named here, so any other stored value reaches the default branch and gets a
     * test address. Example: in a test build with 1 stored, getSurveyUrl returns TEST_SURVEY_URL.
     */
    private static final int API_HOST_PROD = 0;
    /**
     * In most getters this value shares the production case; only getWritingUrl,
     * getPersonalInfoListUrl, getStudyPlanQuestionsUrl and getQbwebBaseUrl return a separate RC
     * address for it.
     */
    private static final int API_HOST_RC = 2;

    /**
     * Both addresses already open a query with 17_add_token=1, so any parameter a caller appends
     * must start with & rather than ?.
     */
    private static final String TEST_SURVEY_URL = "http://test.coursehub.example:99/qbweb/survey?17_add_token=1";
    private static final String PROD_SURVEY_URL = "https://www.exampractice.example/qbweb/survey?17_add_token=1";

    /**
     * In a test environment, stored values 0 and 2 give the production survey page and any other
     * value gives the test page; outside a test environment the stored value is never read.
     */
    public static String getSurveyUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_SURVEY_URL;
                default:
                    return TEST_SURVEY_URL;
            }
        }
        return PROD_SURVEY_URL;
    }

    /**
     * GIF addresses for guide screens; no getter chooses among environments for them, so test and
     * production builds load the same files.
     */
    public static class GuideImageUrls {
        public static final String GIF_CHECK_EXPORTED_CHAPTER = "https://cdn.coursehub.example/apk_resource/ic_guide_check_the_exported_chapter.gif";
        public static final String GIF_FAVORITES_HINT = "https://cdn.coursehub.example/apk_resource/ic_guide_you_can_find_it_in_your_favorites.gif";
        public static final String GIF_SELECT_CHAPTER_PRACTICE = "https://cdn.coursehub.example/apk_resource/ic_guide_select_a_knowledge_chapter_lets_practice.gif";
        public static final String GIF_COLLECTED_TITLE_HINT = "https://cdn.coursehub.example/apk_resource/ic_guide_the_title_just_collected_is_recorded_here.gif";
        public static final String GIF_QUESTION_BANK_REVISED = "https://cdn.coursehub.example/apk_resource/bg_the_question_bank_has_been_revised_hand_plan_b.gif";
        public static final String GIF_SELECT_KNOWLEDGE_CHAPTER = "https://cdn.coursehub.example/apk_resource/ic_guide_select_a_knowledge_chapter.gif";
        public static final String GIF_SWITCH_TOPICS = "https://cdn.coursehub.example/apk_resource/gif_switch_topics.gif";
        public static final String GIF_BREAK_THROUGH_NOW = "https://cdn.coursehub.example/apk_resource/ic_guide_lets_break_through_now.gif";
    }

    /**
     * Both are public, so code that reads one of them directly skips the environment choice that
     * getFissionUrl makes.
     */
    public static final String FISSION_ACTIVITY_URL = "http://activity2.coursehub.example/fission-together/fission.php?17_add_token=1";
    public static final String TEST_FISSION_URL = "http://test.coursehub.example:99/fission-together/fission.php?17_add_token=1";

    /**
     * Same mapping as getSurveyUrl: a non-test build, host type 0 and host type 2 all give
     * FISSION_ACTIVITY_URL, and any other stored value gives TEST_FISSION_URL.
     */
    public static String getFissionUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return FISSION_ACTIVITY_URL;
                default:
                    return TEST_FISSION_URL;
            }
        }
        return FISSION_ACTIVITY_URL;
    }

    public static final String RC_ENTRIES_URL = "http://rc2-api.coursehub.example/qbweb/entries/";

    /**
     * Each address ends in map_id= with no value, so callers concatenate the map id directly; an
     * id of 12 gives a result ending in aiBuyPage?map_id=12.
     */
    public static final String TEST_AI_BUY_URL = "http://test.coursehub.example:99/App/aiBuyPage?map_id=";
    public static final String RC_AI_BUY_URL = "http://rc2-api.exampractice.example:9090/App/aiBuyPage?map_id=";
    public static final String PROD_AI_BUY_URL = "https://www.exampractice.example/App/aiBuyPage?map_id=";

    /**
     * Host types 0 and 2 give PROD_AI_BUY_URL and any other value in a test build gives
     * TEST_AI_BUY_URL; the result still needs the map id appended.
     */
    public static String getAiBuyUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_AI_BUY_URL;
                default:
                    return TEST_AI_BUY_URL;
            }
        }
        return PROD_AI_BUY_URL;
    }

    /**
     * One address for each host branch that getWritingUrl distinguishes: production, RC and test.
     */
    private static final String TEST_WRITING_URL = "http://test.coursehub.example:99/Article/writing.html";
    private static final String PROD_WRITING_URL = "https://www.exampractice.example/Article/writing.html";
    private static final String RC_WRITING_URL = "http://rc2-api.coursehub.example:9091/Article/writing.html";

    /**
     * One of the getters that keeps RC separate: in a test build, 0 gives PROD_WRITING_URL, 2
     * gives RC_WRITING_URL and any other value, such as 1, gives TEST_WRITING_URL.
     */
    public static String getWritingUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                    return PROD_WRITING_URL;
                case API_HOST_RC:
                    return RC_WRITING_URL;
                default:
                    return TEST_WRITING_URL;
            }
        }
        return PROD_WRITING_URL;
    }

    /**
     * Both already carry version=1 in the query, so extra parameters must be joined with &.
     */
    private static final String TEST_COLLAGE_EXPLAIN_URL = "http://test.coursehub.example:99/Collage/explain?version=1";
    public static final String PROD_COLLAGE_EXPLAIN_URL = "https://www.exampractice.example/Collage/explain?version=1";

    /**
     * Test builds with host type 0 or 2 get the production explain page, as non-test builds do;
     * every other stored value gets the test page.
     */
    public static String getCollageExplainUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_COLLAGE_EXPLAIN_URL;
                default:
                    return TEST_COLLAGE_EXPLAIN_URL;
            }
        }
        return PROD_COLLAGE_EXPLAIN_URL;
    }

    /**
     * The test address is private, so code outside this class reaches it only through
     * getCollageProfileUrl.
     */
    private static final String TEST_COLLAGE_PROFILE_URL = "http://test.coursehub.example:99/Collage/profile";
    // prod
    public static final String PROD_COLLAGE_PROFILE_URL = "https://www.exampractice.example/Collage/profile";

    /**
     * Returns PROD_COLLAGE_PROFILE_URL except in a test build whose stored host type is neither 0
     * nor 2.
     */
    public static String getCollageProfileUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_COLLAGE_PROFILE_URL;
                default:
                    return TEST_COLLAGE_PROFILE_URL;
            }
        }
        return PROD_COLLAGE_PROFILE_URL;
    }

    // 课程介绍详情H5
    public static final String PROD_COURSE_PROFILE_URL_ALT = "https://www.exampractice.example/Course/profile?course_id=";
    public static final String TEST_COURSE_PROFILE_URL_ALT = "http://test.coursehub.example:99/Course/profile?course_id=";
    /**
     * These end in course_id= and expect the course id to be appended; getCourseProfileUrl and
     * getCourseProfileUrlWithRcFlag choose between the private test and production ones.
     */
    private static final String RC_COURSE_PROFILE_URL = "http://rc2-api.coursehub.example:9091/Course/profile?course_id=";
    private static final String TEST_COURSE_PROFILE_URL = "http://test.coursehub.example:99/Course/profile?course_id=";
    private static final String PROD_COURSE_PROFILE_URL = "https://www.exampractice.example/Course/profile?course_id=";

    /**
     * Host types 0 and 2 both give PROD_COURSE_PROFILE_URL; the RC course address is not chosen
     * here.
     */
    public static String getCourseProfileUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_COURSE_PROFILE_URL;
                default:
                    return TEST_COURSE_PROFILE_URL;
            }
        }
        return PROD_COURSE_PROFILE_URL;
    }

    /**
     * Reads the boolean PREFERENCE_IS_RC_API_HOST from LocalStore, with false passed as the
     * default, instead of the int host type: in a test build true gives the production page and
     * false gives the test page. Because the two settings are stored apart, this method and
     * getCourseProfileUrl can return different pages in the same test build.
     */
    public static String getCourseProfileUrlWithRcFlag() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_IS_RC_API_HOST", false)) {
                return PROD_COURSE_PROFILE_URL;
            } else {
                return TEST_COURSE_PROFILE_URL;
            }
        }
        return PROD_COURSE_PROFILE_URL;
    }

    /**
     * Format templates with one integer slot: String.format(template, 12) ends in map_id=12, and
     * passing a non-integer for %1$d throws IllegalFormatConversionException.
     */
    public static final String TEST_RECITATION_BAG_URL = "https://test.exampractice.example/App/recitationBagBuyPage?map_id=%1$d";
    public static final String PROD_RECITATION_BAG_URL = "https://www.exampractice.example/App/recitationBagBuyPage?map_id=%1$d";

    public static final String RC_RECITATION_BAG_URL = "http://rc2-api.exampractice.example:9090/App/recitationBagBuyPage?map_id=%1$d";

    /**
     * Returns a template, not a finished address; callers must format it with the map id. Host
     * types 0 and 2 give the production template.
     */
    public static String getRecitationBagBuyUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_RECITATION_BAG_URL;
                default:
                    return TEST_RECITATION_BAG_URL;
            }
        }
        return PROD_RECITATION_BAG_URL;
    }


    /**
     * Each ends in ?, so callers append their query parameters with no leading separator.
     */
    public static final String PROD_SHORT_ANSWER_URL = "https://www.exampractice.example/App/shortAnswerLearningPage?";
    public static final String TEST_SHORT_ANSWER_URL = "https://test.exampractice.example/App/shortAnswerLearningPage?";
    public static final String RC_SHORT_ANSWER_URL = "http://rc2-api.exampractice.example:9090/App/shortAnswerLearningPage?";

    /**
     * Test builds get TEST_SHORT_ANSWER_URL only for a stored host type other than 0 or 2; every
     * other path returns PROD_SHORT_ANSWER_URL.
     */
    public static String getShortAnswerLearningUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_SHORT_ANSWER_URL;
                default:
                    return TEST_SHORT_ANSWER_URL;
            }
        }
        return PROD_SHORT_ANSWER_URL;
    }

    /**
     * All three already carry 17_add_token=1, 17_hidden_navigation=1 and appType=0, so anything
     * added must start with &.
     */
    private static final String PROD_PERSONAL_INFO_URL = "https://www.exampractice.example/qbweb/personalInformationList/?17_add_token=1&17_hidden_navigation=1&appType=0";
    private static final String TEST_PERSONAL_INFO_URL = "http://test.coursehub.example:99/qbweb/personalInformationList/?17_add_token=1&17_hidden_navigation=1&appType=0";
    private static final String RC_PERSONAL_INFO_URL = "http://rc2-api.coursehub.example:9091/qbweb/personalInformationList/?17_add_token=1&17_hidden_navigation=1&appType=0";

    /**
     * Keeps RC separate: in a test build, 0 gives the production list, 2 gives
     * RC_PERSONAL_INFO_URL and any other value gives the test list.
     */
    public static String getPersonalInfoListUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                    return PROD_PERSONAL_INFO_URL;
                case API_HOST_RC:
                    return RC_PERSONAL_INFO_URL;
                default:
                    return TEST_PERSONAL_INFO_URL;
            }
        }

        return PROD_PERSONAL_INFO_URL;
    }

    public static final String UNREGISTER_AGREEMENT_URL = "https://www.exampractice.example/agreement/unregisterAgreement.html";

    /**
     * Ends in p=, so the caller appends the value of p; there is no test variant and no getter.
     */
    public static final String WITHDRAW_REMINDER_URL = "https://www.exampractice.example/qbweb/help/diamond.html?p=";

    public static final String PROD_VIP_URL = "https://www.exampractice.example/agreement/vip.html";
    public static final String TEST_VIP_URL = "http://test.coursehub.example:99/agreement/vip.html";

    /**
     * Host types 0 and 2 give PROD_VIP_URL; only a test build with some other stored value gets
     * TEST_VIP_URL.
     */
    public static String getVipUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_VIP_URL;
                default:
                    return TEST_VIP_URL;
            }
        }

        return PROD_VIP_URL;
    }

    public static final String PROD_VIP_REPAY_URL = "https://www.exampractice.example/agreement/vipRepay.html";
    public static final String TEST_VIP_REPAY_URL = "http://test.coursehub.example:99/agreement/vipRepay.html";

    /**
     * Written as a condition rather than a switch, but it maps the same way. Example: a test build
     * with 2 stored fails the condition and falls through to PROD_VIP_REPAY_URL, while 1 stored
     * returns TEST_VIP_REPAY_URL.
     */
    public static String getVipRepayUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            if (hostType != API_HOST_PROD && hostType != API_HOST_RC) {
                return TEST_VIP_REPAY_URL;
            }
        }

        return PROD_VIP_REPAY_URL;
    }

    // 课程权益
    public static final String PROD_PRIVILEGE_QA_URL = "https://www.exampractice.example/qbweb/privilege/qa/";
    public static final String TEST_PRIVILEGE_QA_URL = "http://test.coursehub.example:99/qbweb/privilege/qa/";

    /**
     * Host types 0 and 2 give PROD_PRIVILEGE_QA_URL, which ends in /, so a relative path can be
     * appended to either result.
     */
    public static String getPrivilegeQaUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_PRIVILEGE_QA_URL;
                default:
                    return TEST_PRIVILEGE_QA_URL;
            }
        }

        return PROD_PRIVILEGE_QA_URL;
    }

    /**
     * A market: URI that Android hands to an app-store app to show the listing for the package
     * named in id; it has no environment variant.
     */
    public static final String MARKET_DETAILS_URI = "market://details?id=com.calvivo.civilserviceexam";

    /**
     * Base for android.resource URIs, so a resource id or a type/name path is appended after the
     * final slash; both constants hold the same text.
     */
    public static final String APP_RESOURCE_URI = "android.resource://com.zalravia/";
    public static final String APP_RESOURCE_BASE_URI = "android.resource://com.zalravia/";

    /**
     * Template with four integer slots, filled in this order: lessonId, live_today_exam_test_type,
     * share_channel, course_id. String.format(template, 5, 1, 2, 9) gives
     * lessonId=5&live_today_exam_test_type=1&share_channel=2&course_id=9.
     */
    public static final String PROD_PLAY_SHARE_URL = "https://www.exampractice.example/Index/play_share?lessonId=%1$d&live_today_exam_test_type=%2$d&share_channel=%3$d&course_id=%4$d";
    public static final String TEST_PLAY_SHARE_URL = "http://test.coursehub.example:99/Index/play_share?lessonId=%1$d&live_today_exam_test_type=%2$d&share_channel=%3$d&course_id=%4$d";

    /**
     * Returns an unfilled template; every caller must supply all four integers, or String.format
     * throws MissingFormatArgumentException.
     */
    public static String getPlayShareUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_PLAY_SHARE_URL;
                default:
                    return TEST_PLAY_SHARE_URL;
            }
        }
        return PROD_PLAY_SHARE_URL;
    }

    public static final String PROD_PLAY_SHARE_URL_ALT = "https://exampractice.example/Index/play_share?lessonId=%1$d&live_today_exam_test_type=%2$d&share_channel=%3$d&course_id=%4$d";
    public static final String TEST_PLAY_SHARE_URL_ALT = "http://test.coursehub.example:99/Index/play_share?lessonId=%1$d&live_today_exam_test_type=%2$d&share_channel=%3$d&course_id=%4$d";

    /**
     * Same mapping as getPlayShareUrl, but it returns the _ALT templates.
     */
    public static String getPlayShareUrlAlt() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_PLAY_SHARE_URL_ALT;
                default:
                    return TEST_PLAY_SHARE_URL_ALT;
            }
        }
        return PROD_PLAY_SHARE_URL_ALT;
    }


    // 视频分享页
    public static final String TEST_VIDEO_SHARE_URL = "http://test.coursehub.example:99/App/video_share?group_id=%1$d&video_id=%2$d";
    /**
     * Two integer slots: String.format(template, 3, 7) ends in group_id=3&video_id=7.
     */
    public static final String RC_VIDEO_SHARE_URL = "http://rc2-api.coursehub.example:9091/App/video_share?group_id=%1$d&video_id=%2$d";
    public static final String PROD_VIDEO_SHARE_URL = "http://www.exampractice.example/App/video_share?group_id=%1$d&video_id=%2$d";

    /**
     * Host types 0 and 2 give PROD_VIDEO_SHARE_URL, so RC_VIDEO_SHARE_URL is not returned from
     * here.
     */
    public static String getVideoShareUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_VIDEO_SHARE_URL;
                default:
                    return TEST_VIDEO_SHARE_URL;
            }
        }
        return PROD_VIDEO_SHARE_URL;
    }

    // 老师页
    public static final String TEST_TEACHER_URL = "http://test.coursehub.example:99/qbweb/teacher?17_add_token=1&class_id=%1$d";
    /**
     * One integer slot for class_id after the 17_add_token flag; String.format(template, 4) ends
     * in class_id=4.
     */
    public static final String PROD_TEACHER_URL = "http://www.exampractice.example/qbweb/teacher?17_add_token=1&class_id=%1$d";

    /**
     * A test build with a host type other than 0 or 2 gets TEST_TEACHER_URL; every other case gets
     * PROD_TEACHER_URL.
     */
    public static String getTeacherUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_TEACHER_URL;
                default:
                    return TEST_TEACHER_URL;
            }
        }
        return PROD_TEACHER_URL;
    }

    // 学习计划
    public static final String TEST_STUDY_PLAN_INDEX_URL = "http://test.coursehub.example:99/activity-for-app/studyPlan/index.php?";
    /**
     * The two addresses end differently, the test one in index.php? and the production one in /,
     * so anything a caller appends must suit both endings.
     */
    public static final String PROD_STUDY_PLAN_URL = "https://www.exampractice.example/activity-for-app/studyPlan/";

    /**
     * Host types 0 and 2 give the production study plan address; any other stored value in a test
     * build gives the test index page.
     */
    public static String getStudyPlanUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_STUDY_PLAN_URL;
                default:
                    return TEST_STUDY_PLAN_INDEX_URL;
            }
        }
        return PROD_STUDY_PLAN_URL;
    }

    // 学习计划问答页
    public static final String TEST_STUDY_PLAN_QUESTIONS_URL = "http://test.coursehub.example:99/qbweb/studyPlanQuestions/?17_add_token=1&course_id=%1$d";
    /**
     * One integer slot for course_id; String.format(template, 21) ends in course_id=21.
     */
    public static final String PROD_STUDY_PLAN_QUESTIONS_URL = "https://www.exampractice.example/qbweb/studyPlanQuestions/?17_add_token=1&course_id=%1$d";
    public static final String RC_STUDY_PLAN_QUESTIONS_URL = "http://rc2-api.coursehub.example:9091/qbweb/studyPlanQuestions/?17_add_token=1&course_id=%1$d";

    /**
     * Keeps RC separate: in a test build, 0 gives the production page, 2 gives
     * RC_STUDY_PLAN_QUESTIONS_URL and any other value gives the test page.
     */
    public static String getStudyPlanQuestionsUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                    return PROD_STUDY_PLAN_QUESTIONS_URL;
                case API_HOST_RC:
                    return RC_STUDY_PLAN_QUESTIONS_URL;
                default:
                    return TEST_STUDY_PLAN_QUESTIONS_URL;
            }
        }
        return PROD_STUDY_PLAN_QUESTIONS_URL;
    }

    // qbweb
    private static final String TEST_QBWEB_URL = "http://test.coursehub.example:99/qbweb/";
    /**
     * Base addresses ending in /, so callers append a relative page path directly.
     */
    public static final String PROD_QBWEB_URL = "https://www.exampractice.example/qbweb/";
    public static final String RC_QBWEB_URL = "http://rc2-api.coursehub.example:9091/qbweb/";

    /**
     * Keeps RC separate like getWritingUrl: in a test build, 0 gives PROD_QBWEB_URL, 2 gives
     * RC_QBWEB_URL and any other value gives TEST_QBWEB_URL.
     */
    public static String getQbwebBaseUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int mode = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);

            switch (mode) {
                case API_HOST_PROD:
                    return PROD_QBWEB_URL;
                case API_HOST_RC:
                    return RC_QBWEB_URL;
                default:
                    return TEST_QBWEB_URL;
            }
        }
        return PROD_QBWEB_URL;
    }

    // app store
    public static final String APP_STORE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";

    // 协议
    public static final String USER_AGREEMENT_URL = "https://www.exampractice.example/agreement/userAgreement.html"; //用户协议
    /**
     * The agreement pages in this group have no test variant and no getter, so every build opens
     * the same addresses.
     */
    public static final String PRIVACY_POLICY_URL = "https://www.exampractice.example/agreement/privacyPolicy.html"; //隐私协议
    public static final String PRIVACY_SUMMARY_URL = "https://www.exampractice.example/agreement/privacyPolicySummary.html"; // 隐私政策概要
    public static final String LEGAL_STATEMENT_URL = "https://exampractice.example/agreement/legalStatement.html"; // 法律声明
    public static final String DEVICE_INFO_SHARING_URL = "https://www.coursehub.example/agreement/deviceInformationSharing.html";
    public static final String BUSINESS_ENTITY_URL = "https://www.exampractice.example/agreement/businessEntityInformation.html";//第三方主体信息展示
    public static final String PERMISSION_LIST_URL = "https://www.exampractice.example/agreement/permissionList.html";//敏感权限列表
    public static final String SDK_POLICY_URL = "https://www.exampractice.example/agreement/sdkPolicy.html";//SDK隐私政策

    private static final String TEST_REVIEW_RULE_URL = "http://test.coursehub.example:99/agreement/reviewRule.html";
    public static final String PROD_REVIEW_RULE_URL = "http://www.exampractice.example/agreement/reviewRule.html";

    /**
     * Host types 0 and 2 give PROD_REVIEW_RULE_URL, as non-test builds do; any other stored value
     * gives the test page.
     */
    public static String getReviewRuleUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault(TYPE_OF_API_HOST, API_HOST_PROD);
            switch (hostType) {
                case API_HOST_PROD:
                case API_HOST_RC:
                    return PROD_REVIEW_RULE_URL;
                default:
                    return TEST_REVIEW_RULE_URL;
            }
        }
        return PROD_REVIEW_RULE_URL;
    }

    // 评论相关协议
    public static final String POST_COMMENTS_URL = "https://exampractice.example/agreement/postComments.html"; //评论相关公约
    public static final String LOGIN_POLICY_URL = "https://www.exampractice.example/agreement/loginPolicy.html"; // 登录相关政策

    /**
     * The page a scanned code links to. The tree names none: with null the scanner submits only the
     * scanned code, as NavigationHelper.openQrScanner does.
     */
    public static String getScanLinkUrl() {
        // Callers that build on the result must check for null before calling string methods on
        // it.
        return null;
    }
}
