/*
 * Holds fixed labels, filter lists, id arrays, time spans and address formats, plus three static
 * methods that choose among them by environment. Each method first asks AppSettings whether this
 * is a test environment. Only then does it read the integer stored under TYPE_OF_API_HOST_KEY
 * through MmkvPrefs: 0 or 2 select the same values as outside test, and any other number selects
 * the test ones. Two of the methods also branch on whether AppContext reports teacher service.
 * Nothing is kept between calls.
 */
package app.config;

import app.context.AppContext;
import app.util.AppSettings;
import app.util.MmkvPrefs;

public class AppConfig {

    public static final String JUNIOR_STAGE = "初中";
    public static final String SENIOR_STAGE = "高中";
    public static final String VOCATIONAL_STAGE = "中职";


    public static final String DOWNLOAD_DONE_UNZIPPING = "下载完成，解压中...";
    public static final String OFFLINE_PACKAGE_PREFIX = "离线包:";
    public static final String DOWNLOADING = "下载中 ..";
    public static final String UNZIP_FAILED = "解压失败";
    public static final String UNZIP_DONE = "解压完成";
    public static final String DOWNLOAD_FAILED = "下载失败";
    public static final String START_DOWNLOAD = "开始下载 ..";
    public static final String DOWNLOAD_DONE = "下载完成";

    /**
     * Key
     */

    /** API环境类型 */
    public static final String TYPE_OF_API_HOST_KEY = "PREFERENCE_TYPE_OF_API_HOST";
    /** 显示正确答案 */
    public static final String SHOW_CORRECT_ANSWER_KEY = "PREFERENCE_IS_SHOW_CORRECT_ANSWER";
    /** RC环境 */
    public static final String RC_API_HOST_KEY = "PREFERENCE_IS_RC_API_HOST";
    /** Release环境 */
    public static final String RELEASE_HOST_KEY = "PREFERENCE_IS_RELEASE_HOST";








    public static final int SECONDS_PER_DAY = 86400;
    /**
     * Each feedback format takes two arguments in this order: an integer id for %1$d, then a token
     * string for %2$s. String.format throws IllegalFormatConversionException if the first argument
     * is not an integral type.
     */
    public static final String FEEDBACK_URL_TEST_PORT_FORMAT = "http://test.site-one.example:99/qbweb/feedback/index-new.php?id=%1$d&17_token=%2$s";
    public static final int SECONDS_PER_HOUR = 3600;
    public static final String FEEDBACK_URL_TEST_FORMAT = "http://test.site-one.example/qbweb/feedback/index-new.php?id=%1$d&17_token=%2$s";
    /**
     * SECONDS_PER_MINUTE is declared further down, but as a compile-time constant it is already 60
     * here, so this is 600 and HALF_HOUR_SECONDS is 1800. Only the qualified name lets this
     * forward reference compile.
     */
    public static final int TEN_MINUTES_SECONDS = AppConfig.SECONDS_PER_MINUTE * 10;
    public static final String FEEDBACK_URL_JS_FORMAT = "https://www.site-one.example/qbweb/feedback/index-new.php?id=%1$d&17_token=%2$s";
    public static final int HALF_HOUR_SECONDS = AppConfig.SECONDS_PER_MINUTE * 30;
    public static final String FEEDBACK_URL_GK_FORMAT = "https://www.site-two.example/qbweb/feedback/index-new.php?id=%1$d&17_token=%2$s";
    public static final int SECONDS_PER_MINUTE = 60;
    /**
     * Both course profile addresses end in an empty course id parameter, so callers append the id
     * to whichever one getCourseProfileUrl returns.
     */
    public static final String COURSE_PROFILE_URL_TEST = "http://test.site-one.example/Course/profile2?course_id=";
    public static final String IMAGE_TAG_OPEN = "[img]";
    public static final String COURSE_PROFILE_URL = "https://www.site-one.example/Course/profile2?course_id=";
    /**
     * As a Java literal this is a backslash before the slash, followed by -->. A text search must
     * match those exact characters, not a plain closing tag.
     */
    public static final String IMAGE_TAG_CLOSE = "[\\/img]-->";
    /**
     * These are compared against the stored host type. 0, which is also the default when nothing
     * is stored, and 2 pick the non-test branch; 1 or any other number picks the test branch.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_1 = 1;
    public static final int CODE_0 = 0;
    public static final String TEACHER_CERTIFICATE = "教师资格证";
    public static final String EXAM = "笔试";
    public static final String CIVIL_SERVANT = "公务员";
    public static final String COMPREHENSIVE_QUALITY = "综合素质";
    public static final String EDUCATION_COMPREHENSIVE = "教育综合";
    public static final String KINDERGARTEN_STAGE = "幼儿园";
    public static final String PRIMARY_STAGE = "小学";
    public static final String MIDDLE_STAGE = "中学";
    public static final String[] TEACHER_TYPES = {"教师资格证", "教师招聘"};
    public static final String[] SORT_OPTIONS = {"默认排序", "最新更新", "精品优先", "免费优先"};
    /**
     * Index 0 of each stage list is an all-stages entry, not a stage. The full list names the
     * three upper stages apart, while the middle list folds them into MIDDLE_STAGE.
     */
    public static final String[] STAGE_FILTERS_FULL = {"全部学段", "幼儿园", "小学", "初中", "高中", "中职"};
    public static final String[] STAGE_FILTERS_MIDDLE = {"全部学段", "幼儿园", "小学", "中学"};
    public static final String[] SUBJECTS_A = { "语文", "数学", "英语", "音乐", "体育", "美术", "社会", "科学", "信息技术","心理健康教育", "思想品德" };
    public static final String[] SUBJECTS_B = { "体育与健康", "语文", "数学", "英语", "美术", "物理", "化学", "生物", "思想品德", "历史", "地理", "信息技术", "科学", "历史与社会","心理健康教育"};
    public static final String[] COURSE_TYPES =  { "文化课", "专业课"};
    public static final String[] PRESCHOOL_TYPES =  {"幼教"};

    /**
     * Vocational entries are VOCATIONAL_STAGE, a hyphen and a COURSE_TYPES element, e.g. 中职-文化课.
     * Index 0 is an all-subjects entry.
     */
    public static final String[] SUBJECT_FILTERS = {"全部", "科目一", "科目二", "幼教", "语文", "数学", "英语", "音乐", "体育", "美术", "社会", "科学", "体育与健康", "物理", "化学", "生物", "思想品德", "历史", "地理", "信息技术", "历史与社会", "中职-文化课", "中职-专业课","心理健康教育","思想政治","道德与法治"};

    public static final String[] STAGE_FILTERS_ALL = {"全部", "幼儿园", "小学", "初中", "高中", "中学", "中职"};

    public static final Integer[] TYPE_IDS_SEVEN = {7};
    public static final Integer[] TYPE_IDS_ONE_SIX = {1, 6};
    public static final Integer[] TYPE_IDS_1006 = {1006};
    public static final Integer[] TYPE_IDS_96 = {96};

    public static String getCourseProfileUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            // In a test environment with 1 stored this yields COURSE_PROFILE_URL_TEST. With
            // nothing stored, the default 0 is read and COURSE_PROFILE_URL comes back, just as
            // outside test.
            int env = MmkvPrefs.getInstance().getIntOrDefault(AppConfig.TYPE_OF_API_HOST_KEY, AppConfig.CODE_0);
            if (env == AppConfig.CODE_0 || env == AppConfig.CODE_2) {
                return AppConfig.COURSE_PROFILE_URL;
            } else {
                return AppConfig.COURSE_PROFILE_URL_TEST;
            }
        } else {
            return AppConfig.COURSE_PROFILE_URL;
        }
    }

    /**
     * 广告位id：测试1006 线上96
     */
    public static Integer[] getAdTypeIds() {
        // For teacher service the shared constant array itself is returned, not a copy; otherwise
        // a new empty array is built on each call. Example: a test environment, stored 1 and
        // teacher service give TYPE_IDS_1006.
        if (AppSettings.getInstance().isTestEnvironment()) {
            int env = MmkvPrefs.getInstance().getIntOrDefault(AppConfig.TYPE_OF_API_HOST_KEY, AppConfig.CODE_0);
            if (env == AppConfig.CODE_0 || env == AppConfig.CODE_2) {
                if (AppContext.getInstance().isTeacherService()) {
                    return AppConfig.TYPE_IDS_96;
                } else {
                    return new Integer[]{};
                }
            } else {
                if (AppContext.getInstance().isTeacherService()) {
                    return AppConfig.TYPE_IDS_1006;
                } else {
                    return new Integer[]{};
                }
            }
        } else {
            if (AppContext.getInstance().isTeacherService()) {
                return AppConfig.TYPE_IDS_96;
            } else {
                return new Integer[]{};
            }
        }
    }

    /**
     * Returns a format string that still needs the id and token filled in. The host branch picks
     * the production or test pair, and teacher service picks the first of each pair. For example,
     * a test environment, stored 1 and no teacher service give FEEDBACK_URL_TEST_PORT_FORMAT.
     */
    public static String getFeedbackUrl() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int env = MmkvPrefs.getInstance().getIntOrDefault(AppConfig.TYPE_OF_API_HOST_KEY, AppConfig.CODE_0);
            if (env == AppConfig.CODE_0 || env == AppConfig.CODE_2) {
                if (AppContext.getInstance().isTeacherService()) {
                    return AppConfig.FEEDBACK_URL_JS_FORMAT;
                } else {
                    return AppConfig.FEEDBACK_URL_GK_FORMAT;
                }
            } else {
                if (AppContext.getInstance().isTeacherService()) {
                    return AppConfig.FEEDBACK_URL_TEST_FORMAT;
                } else {
                    return AppConfig.FEEDBACK_URL_TEST_PORT_FORMAT;
                }
            }
        } else {
            if (AppContext.getInstance().isTeacherService()) {
                return AppConfig.FEEDBACK_URL_JS_FORMAT;
            } else {
                return AppConfig.FEEDBACK_URL_GK_FORMAT;
            }
        }
    }

    /**
     * Voucher types asked for by the "my vouchers" refresh of the order confirmation and the voucher
     * mission list. The tree names no type set for them: null leaves the request's "type" filter out,
     * so every type comes back.
     */
    public static final Integer[] MY_VOUCHER_QUERY = null;
    /**
     * Null as well, so code reading it must handle null rather than an empty array.
     */
    public static final Integer[] VOUCHER_MY_TYPE = null;
}
