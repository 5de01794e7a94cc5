/*
 * Holds only compile-time constants: strings naming screens, dialogs, adapters and receivers,
 * Chinese labels for pages and ad slots, and small int and digit-string codes. There are no
 * methods and no mutable state. Each value is a public static final constant, so the compiler
 * copies it into every class that reads it, and those classes must be recompiled when a value here
 * changes. Several pairs and groups hold the same text or number, so code that compares by value
 * cannot tell them apart. Declaration order has no meaning; the KIND, CODE, STEP, STAGE and STATE
 * groups are mixed through the file.
 */
package app.util;

// Names of pages, dialogs and ad slots, plus related code values.
public class PageNames2 {
    /**
     * Screen-name values follow the form "YQ" plus a class-style name, as in
     * "YQRankingListActivity". Compare them with equals, which is case sensitive, so
     * "yqrankinglistactivity" would not match.
     */
    public static final String RANKING_LIST_ACTIVITY = "YQRankingListActivity";
    public static final String PRIVILEGE_LIST_ACTIVITY = "YQPrivilegeListActivity";
    public static final String ENTRY_FRAGMENT = "YQEntryFragment";
    /**
     * RESERVATION_RULE and RESERVATION_RULE_2 hold the same text. String constants are interned,
     * so both equals and == report them equal. A switch on a String cannot use both as case
     * labels, because the compiler rejects duplicate labels.
     */
    public static final String RESERVATION_RULE = "预约规则";
    /**
     * Same text as TOGETHER_LIVE_COURSE_DETAIL_TEXT_AD and TOGETHER_LIVE_COURSE_DETAIL_TEXT_AD_2,
     * so all three are interchangeable wherever a value is compared.
     */
    public static final String TOGETHER_LIVE_COURSE_DETAIL_TEXT_AD_3 = "一起蹭直播课程详情页文字广告";
    /**
     * KIND values are the digit strings "0" through "7", and KIND_n holds the same text as CODE_n
     * for each n from 0 to 7, so KIND_3.equals(CODE_3) is true. Getting a number needs parsing:
     * Integer.parseInt(KIND_4) gives 4, which equals MODE_4.
     */
    public static final String KIND_3 = "3";
    /**
     * MODE takes only the values 2, 4 and 7 here, so an input of 3 or 5 matches no MODE constant.
     * The int 2 is also STEP_2, STAGE_2 and STATE_2, so a test like x == MODE_2 passes for a value
     * taken from any of those groups.
     */
    public static final int MODE_2 = 2;
    public static final String ANSWER_SHEET_ACTIVITY = "YQAnswerSheetActivity";
    public static final String RESERVATION_ACTIVITY = "YQReservationActivity";
    public static final String PRACTICE_FRAGMENT = "YQPracticeFragment";
    public static final String RESERVATION_RULE_2 = "预约规则";
    public static final String KNOWLEDGE_CARD_IMAGE_AD = "知识卡片图片广告";
    public static final String KIND_4 = "4";
    public static final int MODE_4 = 4;
    public static final String ANSWER_SHEET_VARIETY_ACTIVITY = "YQAnswerSheetVarietyActivity";
    public static final String QR_SCANNER_ACTIVITY = "YQQRScannerActivity";
    public static final String ENTRY_LIST_FRAGMENT = "YQEntryListFragment";
    public static final String MOCK_EXAM_HELP = "模考帮助";
    public static final String QUESTION_ANALYSIS_IMAGE_AD = "题目解析图片广告";
    public static final String KIND_5 = "5";
    public static final int MODE_7 = 7;
    public static final String PRACTICE_RESULT_ACTIVITY = "YQPracticeResultActivity";
    public static final String EVALUATION_ACTIVITY = "YQEvaluationActivity";
    public static final String VOUCHER_FRAGMENT = "YQVoucherFragment";
    public static final String CHALLENGE_RESULT_TEXT_LINK = "闯关结果页文字链接";
    public static final String WELFARE_EVENT_WEB_VIEW = "福利活动WebView";
    public static final String KIND_6 = "6";
    /**
     * The value joins the screen name and a suffix with no separator: "YQNewcomerWebViewActivity"
     * plus "JOIN_WECHAT". Values such as CONFIRM_MY_ADDRESS_ACTIVITY put "_" between their parts
     * instead. Splitting this one on "_" gives "YQNewcomerWebViewActivityJOIN" and "WECHAT", not
     * the screen name.
     */
    public static final String NEWCOMER_WEB_VIEW_ACTIVITY_JOIN_WECHAT = "YQNewcomerWebViewActivityJOIN_WECHAT";
    public static final String CARD_DETAIL_ACTIVITY = "YQCardDetailActivity";
    public static final String COURSE_NOTICE_ACTIVITY = "YQCourseNoticeActivity";
    public static final String COURSE_FRAGMENT = "YQCourseFragment";
    public static final String INVALID_DATA = "无效数据";
    public static final String FIVE_STAR_RATING_AD = "五星评价广告";
    public static final String KIND_7 = "7";
    /**
     * Differs from NEWCOMER_WEB_VIEW_ACTIVITY_JOIN_WECHAT only after the shared text
     * "YQNewcomerWebViewActivity". A startsWith test on that text matches both, while equals tells
     * them apart.
     */
    public static final String NEWCOMER_WEB_VIEW_ACTIVITY_NEW_COME = "YQNewcomerWebViewActivityNEW_COME";
    public static final String CARD_STUDY_ACTIVITY = "YQCardStudyActivity";
    public static final String HOMEWORK_RESULT_ACTIVITY = "YQHomeworkResultActivity";
    public static final String COURSE_ADD_FRAGMENT = "YQCourseAddFragment";
    public static final String COURSE_HOME = "课程首页";
    public static final String COURSE_MESSAGE_VIEW_DETAILS = "课程消息查看详情";
    public static final String USER_SURVEY = "用户调研";
    /**
     * A lower-case, underscore-separated value, unlike the nearby "YQ" screen names and Chinese
     * labels. equals("VIDEO_AD") is false because the comparison is case sensitive.
     */
    public static final String VIDEO_AD = "video_ad";
    public static final String CHALLENGE_ACTIVITY = "YQChallengeActivity";
    public static final String WELFARE_LESSON_ACTIVITY = "YQWelfareLessonActivity";
    public static final String MY_COURSE_FRAGMENT = "YQMyCourseFragment";
    public static final String COURSE_MALL_PAGE = "课程商城页";
    public static final String VIEW_LOGISTICS_PAGE = "查看物流页";
    public static final String STUDY_PLAN = "学习计划";
    /**
     * STEP_1 to STEP_4 hold 1 through 4 and are spread over the file. Counting up from STEP_1
     * reaches STEP_4 after three increments, and 5 matches no STEP constant.
     */
    public static final int STEP_1 = 1;
    public static final String ENTRY_CHALLENGE_ACTIVITY = "YQEntryChallengeActivity";
    /**
     * The value is WELFARE_LESSON_ACTIVITY's text plus "_Civil". PRIVILEGE_GOODS_CIVIL_ACTIVITY
     * extends PRIVILEGE_GOODS_ACTIVITY the same way. A startsWith test on the base name is
     * therefore true for both the plain and the "_Civil" value.
     */
    public static final String WELFARE_LESSON_CIVIL_ACTIVITY = "YQWelfareLessonActivity_Civil";
    public static final String VIDEO_MANAGER_FRAGMENT = "YQVideoManagerFragment";
    public static final String COURSE_DETAIL_PAGE = "课程详情页";
    public static final String VIEW_LOGISTICS_MY_ADDRESS_LIST_PAGE = "查看物流页_我的地址列表页";
    /**
     * Each INTENT_ constant in this class holds its own name as its value, for example
     * INTENT_FORWARD_VOUCHER holds "INTENT_FORWARD_VOUCHER". Wherever the text appears, it reads
     * the same as the constant name.
     */
    public static final String INTENT_FORWARD_FIRST_ASSESS_FROM_MINE = "INTENT_FORWARD_FIRST_ASSESS_FROM_MINE";
    public static final int STEP_2 = 2;
    public static final String ENTRY_FAVORITE_ACTIVITY = "YQEntryFavoriteActivity";
    public static final String TOGETHER_COURSE_LIST_ACTIVITY = "YQTogetherCourseListActivity";
    public static final String HOMEWORK_FRAGMENT = "YQHomeworkFragment";
    public static final String MINE_MY_VIP_PRIVILEGE = "我的-我的VIP特权";
    public static final String LOGIN_REGISTER_INTERCEPT_PAGE = "登录注册拦截页";
    public static final String INTENT_FORWARD_ASSESS_DETAIL_FIRST_ASSESS = "INTENT_FORWARD_ASSESS_DETAIL_FIRST_ASSESS";
    public static final int STEP_3 = 3;
    public static final String ENTRY_LIST_ACTIVITY = "YQEntryListActivity";
    public static final String ALL_COURSE_ACTIVITY = "YQAllCourseActivity";
    public static final String LESSON_FRAGMENT = "YQLessonFragment";
    /**
     * Same text as COURSE_HOME, so the two cannot be told apart by equals or ==.
     */
    public static final String COURSE_HOME_2 = "课程首页";
    public static final String COURSE_SEARCH_FRAGMENT = "YQCourseSearchFragment";
    public static final String INTENT_FORWARD_ASSESS_DETAIL_ASSESS = "INTENT_FORWARD_ASSESS_DETAIL_ASSESS";
    public static final int STEP_4 = 4;
    public static final String BASE_ERROR_LIBRARY_ACTIVITY = "YQBaseErrorLibraryActivity";
    public static final String MOCK_ANSWER_SHEET_ACTIVITY = "YQMockAnswerSheetActivity";
    /**
     * The value is LESSON_FRAGMENT's "YQLessonFragment" plus "_item". The Continue and vip
     * variants extend the same base with "_Continue", "_item_vip" and "_Continue_vip".
     * startsWith(LESSON_FRAGMENT) is true for these and for the LESSON_VIDEO_TRANSITION values,
     * but false for LESSON_LIST_FRAGMENT, whose value is "YQLessonListFragment".
     */
    public static final String LESSON_ITEM_FRAGMENT = "YQLessonFragment_item";
    public static final String PRIVILEGE_LIST_PAGE = "特权列表页";
    public static final String CHALLENGE_RESULT_ACTIVITY = "YQChallengeResultActivity";
    public static final String INTENT_FORWARD_ASSESS_SPECIAL_ASSESS = "INTENT_FORWARD_ASSESS_SPECIAL_ASSESS";
    /**
     * STAGE_1 to STAGE_4 repeat the numbers of STEP_1 to STEP_4, so STAGE_3 == STEP_3 holds. A
     * stored int alone does not show which group it came from.
     */
    public static final int STAGE_1 = 1;
    public static final String ERROR_EXPORT_RECORD_ACTIVITY = "YQErrorExportRecordActivity";
    public static final String MOCK_EXAM_ACTIVITY = "YQMockExamActivity";
    public static final String LESSON_CONTINUE_FRAGMENT = "YQLessonFragment_Continue";
    public static final String COURSE_DETAIL_GROUP_BUY = "课程详情页团购";
    public static final String RESERVE_INFORMATION_ACTIVITY = "YQReserveInformationActivity";
    public static final String INTENT_FORWARD_ASSESS_SPECIAL_HISTORY = "INTENT_FORWARD_ASSESS_SPECIAL_HISTORY";
    public static final int STAGE_2 = 2;
    public static final String MISTAKE_CHALLENGE_ACTIVITY = "YQMistakeChallengeActivity";
    public static final String MOCK_WAITING_ACTIVITY = "YQMockWaitingActivity";
    public static final String LESSON_ITEM_VIP_FRAGMENT = "YQLessonFragment_item_vip";
    public static final String COURSE_DETAIL_GROUP_PROGRESS = "课程详情页拼团进度";
    public static final String COURSE_WATCH_LOG_ACTIVITY = "YQCourseWatchLogActivity";
    public static final String INTENT_FORWARD_ASSESS_COMPETITION = "INTENT_FORWARD_ASSESS_COMPETITION";
    public static final int STAGE_3 = 3;
    public static final String MISTAKE_EXPLAIN_ACTIVITY = "YQMistakeExplainActivity";
    public static final String SCORE_ACTIVITY = "YQScoreActivity";
    public static final String LESSON_CONTINUE_VIP_FRAGMENT = "YQLessonFragment_Continue_vip";
    public static final String MY_ORDER_LIST_GROUP_BUY = "我的订单列表团购";
    public static final String USER_HELPER_CENTER_ACTIVITY = "YQUserHelperCenterActivity";
    public static final String INTENT_FORWARD_ASSESS_DETAIL_ASSESS_FROM_HISTORY = "INTENT_FORWARD_ASSESS_DETAIL_ASSESS_FROM_HISTORY";
    public static final int STAGE_4 = 4;
    public static final String MISTAKE_RESULT_ACTIVITY = "YQMistakeResultActivity";
    public static final String TOGETHER_ACTIVITY_GROUP = "YQTogetherActivityGroup";
    public static final String LESSON_LIST_FRAGMENT = "YQLessonListFragment";
    public static final String ORDER_DETAIL_GROUP_BUY = "订单详情页团购";
    public static final String USER_FEED_QUESTION_TYPE_ACTIVITY = "YQUserFeedQuestionTypeActivity";
    public static final String INTENT_ASSESS_ADAPTER = "INTENT_ASSESS_ADAPTER";
    public static final String LOG_LIST_ACTIVITY = "YQLogListActivity";
    public static final String MOCK_SUBMIT_SUCCESS_ACTIVITY = "YQMockSubmitSuccessActivity";
    public static final String TEACHER_INFO_FRAGMENT = "YQTeacherInfoFragment";
    public static final String GROUP_DETAIL_GO_TO_CLASS = "拼团详情-快去听课";
    public static final String ROAST_DETAILS_ACTIVITY = "YQRoastDetailsActivity";
    public static final String PDF_SCANNER_ACTIVITY = "YQPDFScannerActivity";
    public static final String EXAM_EXERCISE_ACTIVITY = "YQExamExerciseActivity";
    public static final String MINE_ACTIVITY = "YQMineActivity";
    public static final String TOGETHER_FRAGMENT = "YQTogetherFragment";
    public static final String GIFT_PRIVILEGE_TO_FRIEND = "给好友送特权";
    public static final String USER_FEED_SUCCESS_ACTIVITY = "YQUserFeedSuccessActivity";
    public static final String CHOICE_COURSE_FRAGMENT = "YQChoiceCourseFragment";
    public static final String EXAM_RESULT_ACTIVITY = "YQExamResultActivity";
    public static final String USER_INFO_ACTIVITY = "YQUserInfoActivity";
    public static final String WELFARE_LESSON_FRAGMENT = "YQWelfareLessonFragment";
    public static final String TOP_STUDENT_CAMPAIGN = "学霸战役";
    public static final String QUESTION_BANK_HOME_BANNER_AD = "题库首页轮播广告";
    public static final String COURSE_MALL_FRAGMENT = "YQCourseMallFragment";
    public static final String EXERCISE_ACTIVITY = "YQExerciseActivity";
    public static final String SIMPLE_INPUT_ACTIVITY = "YQSimpleInputActivity";
    public static final String WELFARE_COURSE_LIVE_FRAGMENT = "YQWelfareCourseLiveFragment";
    public static final String QUESTION_BANK_HOME_ACTIVITY_AREA = "题库首页活动区";
    public static final String FREE_LIVE_HOME_BANNER_AD = "免费直播首页轮播广告";
    public static final String SPLASH_VIDEO_ACTIVITY = "YQSplashVideoActivity";
    public static final String EXERCISE_ANSWER_SHEET_ACTIVITY = "YQExerciseAnswerSheetActivity";
    public static final String MAKE_DIAMOND_ACTIVITY = "YQMakeDiamondActivity";
    /**
     * The value does not contain the words of the constant's name, so searching recorded values
     * for "FreeLive" finds nothing; search by the string itself. LIGHT_LEARN_HOME_FRAGMENT,
     * VIDEO_MANAGEMENT_ADAPTER and VIDEO_MANAGEMENT_ACTIVITY work the same way.
     */
    public static final String FREE_LIVE_FRAGMENT = "YQRalreRexFragment";
    public static final String QUESTION_BANK_HOME_FUNCTION_AREA = "题库首页功能区";
    public static final String FREE_COURSE_RETURN_VISIT = "免费看课回访课";
    public static final String LIGHT_LEARN_HOME_FRAGMENT = "YQBelvaBexHomeFragment";
    public static final String EXERCISE_BOOK_ACTIVITY = "YQExerciseBookActivity";
    public static final String DIAMOND_BUY_ACTIVITY = "YQDiamondBuyActivity";
    public static final String VIDEO_CURRICULUM_FRAGMENT = "YQVideoCurriculumFragment";
    /**
     * HEADLINE_TEXT_AD_FIRST and HEADLINE_TEXT_AD_SECOND differ in one character near the end. A
     * startsWith test on their shared leading text matches both, and only equals separates them.
     */
    public static final String HEADLINE_TEXT_AD_FIRST = "17头条文字广告第一条";
    /**
     * Same text as FREE_COURSE_RETURN_VISIT, so a value check cannot tell which of the two
     * constants supplied it.
     */
    public static final String FREE_COURSE_RETURN_VISIT_2 = "免费看课回访课";
    public static final String QUESTION_BANK_PLAN_ACTIVITY = "YQQuestionBankPlanActivity";
    public static final String MISSION_DETAILS_ACTIVITY = "YQMissionDetailsActivity";
    public static final String SCALE_PHOTO_ACTIVITY = "YQScalePhotoActivity";
    public static final String VIDEO_MANAGEMENT_ADAPTER = "YQPelroViaAdapter";
    public static final String HEADLINE_TEXT_AD_SECOND = "17头条文字广告第二条";
    public static final String STUDY_TOGETHER_YESTERDAY_REPLAY = "一起学昨天回放";
    public static final String QUESTION_TRAIN_PLAN_FRAGMENT = "YQQuestionTrainPlanFragment";
    public static final String MISSION_TYPE_ACTIVITY = "YQMissionTypeActivity";
    public static final String MY_EXPRESS_ACTIVITY = "YQMyExpressActivity";
    public static final String PAPER_LIST_ADAPTER = "YQPaperListAdapter";
    public static final String HOME_POPUP_AD = "首页弹窗广告";
    public static final String STUDY_TOGETHER_PLAY_SCHEDULE = "一起学播放课表";
    public static final String INTENT_FORWARD_MISSION_TYPE_HOME = "INTENT_FORWARD_MISSION_TYPE_HOME";
    public static final String PAPER_PRACTICE_ACTIVITY = "YQPaperPracticeActivity";
    public static final String ORDER_DETAILS_ACTIVITY = "YQOrderDetailsActivity";
    public static final String MISTAKE_PAGER_ADAPTER = "YQMistakePagerAdapter";
    public static final String SPLASH_AD = "闪屏广告";
    public static final String QUESTION_COMMENT_PAGE_BANNER_AD = "题目评论也页轮播广告";
    public static final String PAY_MISSION_DETAIL_ACTIVITY = "YQPayMissionDetailActivity";
    public static final String COMMODITY_ACTIVITY = "YQCommodityActivity";
    public static final String CHECK_EXPRESS_ACTIVITY = "YQCheckExpressActivity";
    public static final String COURSE_WATCH_BROWSE_ACTIVITY = "YQCourseWatchBrowseActivity";
    public static final String SMS_LINK = "短信链接";
    public static final String MATERIAL_LIBRARY_LINK_ARTICLE = "资料库跳转链接类型文章";
    public static final String ADS_DEEP_LINK_ACTIVITY = "YQAdsDeepLinkActivity";
    public static final String COMMODITY_DETAILS_ACTIVITY = "YQCommodityDetailsActivity";
    public static final String CHANGE_ADDRESS_ACTIVITY = "YQChangeAddressActivity";
    public static final String USER_ERROR_KNOWLEDGE_ACTIVITY = "YQUserErrorKnowledgeActivity";
    public static final String COURSE_HOME_BANNER_AD = "课程首页轮播广告";
    public static final String QUESTION_COMMENT_AD_STREAM_UNAVAILABLE = "题目评论页广告评论流-不可用";
    public static final String QUESTION_BANK_TASK_FRAGMENT = "YQQuestionBankTaskFragment";
    public static final String CHAT_ACTIVITY = "YQChatActivity";
    public static final String COURSE_DETAILS_ACTIVITY = "YQCourseDetailsActivity";
    public static final String REDEEM_CODE_SUCCESS_ACTIVITY = "YQRedeemCodeSuccessActivity";
    public static final String VIDEO_LAYER_FRAGMENT = "YQVideoLayerFragment";
    public static final String TEXTBOOK_MERCHANDISE_AD = "教材周边广告";
    public static final String RECITE_PLAN_ACTIVITY = "YQRecitePlanActivity";
    public static final String PAY_MISSION_TEST_RESULT_ACTIVITY = "YQPayMissionTestResultActivity";
    public static final String TICKET_LIST_ACTIVITY = "YQTicketListActivity";
    public static final String CONFIRM_AGREEMENT_PERSON_ACTIVITY = "YQConfirmAgreementPersonActivity";
    public static final String MY_VOUCHER_ACTIVITY = "YQMyVoucherActivity";
    public static final String VIDEO_CHAT_PLAN_B_FRAGMENT = "YQVideoChatPlanBFragment";
    public static final String COURSE_HOME_VIP_AD = "课程首页Vip广告";
    public static final String EXAM_PREP_GUIDANCE = "备考指导";
    public static final String PAY_MAP_DETAILS_ACTIVITY = "YQPayMapDetailsActivity";
    public static final String NEW_LEAVE_MESSAGE_ACTIVITY = "YQNewLeaveMessageActivity";
    public static final String HOMEWORK_DETAILS_ACTIVITY = "YQHomeworkDetailsActivity";
    public static final String SETTING_ACTIVITY = "YQSettingActivity";
    public static final String CHANGE_TARGET_DIALOG_HOME = "YQChangeTargetDialog_Home";
    public static final String WELFARE_HOME_IMAGE_BANNER_AD = "福利首页图片轮播广告";
    public static final String MAP_COURSES_ACTIVITY = "YQMapCoursesActivity";
    public static final String INTENT_FORWARD_VOUCHER = "INTENT_FORWARD_VOUCHER";
    public static final String TICKET_DETAIL_ACTIVITY = "YQTicketDetailActivity";
    public static final String LESSON_LIST_ACTIVITY = "YQLessonListActivity";
    public static final String CHANGE_PHONE_INPUT_PSD_ACTIVITY = "YQChangePhoNumInputPsdActivity";
    public static final String CHANGE_TARGET_DIALOG_MINE = "YQChangeTargetDialog_Mine";
    public static final String VIP_PRIVILEGE_LIST_AD_IMAGE = "VIP特权列表广告图";
    public static final String TEXT_BOOK_MATERIAL_ACTIVITY = "YQTextBookMaterialActivity";
    /**
     * Same value as QUESTION_BANK_PLAN_ACTIVITY, so both give the same name when compared by
     * value.
     */
    public static final String QUESTION_BANK_PLAN_ACTIVITY_2 = "YQQuestionBankPlanActivity";
    public static final String CHOOSE_CONSULT_ACTIVITY = "YQChooseConsultActivity";
    public static final String COMMODITY_FRAGMENT = "YQCommodityFragment";
    public static final String FEED_BACK_ACTIVITY = "YQFeedBackActivity";
    public static final String LESSON_BUY_DIALOG_WELFARE_LESSON = "YQLessonBuyDialog_WelfareLesson";
    public static final String EASEMOB_LINK_AD = "环信链接广告";
    public static final String RECRUITMENT_FAVORITE_ACTIVITY = "YQRecruitmentFavoriteActivity";
    public static final String MY_PLAN_ACTIVITY = "YQMyPlanActivity";
    public static final String HOME_ACTIVITY = "YQHomeActivity";
    public static final String VOUCHER_COMMODITY_ACTIVITY = "YQVoucherCommodityActivity";
    public static final String VIDEO_MANAGEMENT_ACTIVITY = "YQPelroViaActivity";
    public static final String MOCK_LIST_ITEM_DIALOG_ALL_MOCK_ACTIVITY = "YQMockListItemDialog_AllMockActivity";
    /**
     * Same text as the link-ad constant without the _2 suffix, so both give one value.
     */
    public static final String EASEMOB_LINK_AD_2 = "环信链接广告";
    public static final String RECRUITMENT_MISSION_MAP_ACTIVITY = "YQRecruitmentMissionMapActivity";
    public static final String VIP_PRIVILEGE_DETAIL_ACTIVITY = "YQVipPrivilegeDetailActivity";
    public static final String NOTICE_ACTIVITY = "YQNoticeActivity";
    public static final String CC_VIDEO_ACTIVITY = "YQCCVideoActivity";
    public static final String ABOUT_ACTIVITY = "YQAboutActivity";
    public static final String RETEST_BUY_DIALOG_TOGETHER_ACTIVITY_GROUP = "YQRetestBuyDialog_TogetherActivityGroup";
    public static final String COURSE_DETAIL_GIFT_AD = "课程详情页赠品广告";
    public static final String FLASH_VERIFY_PAGE = "闪验页面";
    public static final String LESSON_PERSONAL_LIST_ACTIVITY = "YQLessonPersonalListActivity";
    public static final String SPLASH_ACTIVITY = "YQSplashActivity";
    public static final String PRIVILEGE_GOODS_ACTIVITY = "YQPrivilegeGoodsActivity";
    /**
     * The value equals CONFIRM_ACTIVITY + "_YQMyAddressActivity". That concatenation of constants
     * is folded at compile time and interned, so it is even == to this field.
     * MINE_MY_ADDRESS_ACTIVITY and ORDER_DETAILS_MY_ADDRESS_ACTIVITY use the same
     * "<screen>_YQMyAddressActivity" form, so endsWith("_YQMyAddressActivity") matches all three.
     */
    public static final String CONFIRM_MY_ADDRESS_ACTIVITY = "YQConfirmActivity_YQMyAddressActivity";
    public static final String VIP_CONFIRM_DIALOG = "YQVipConfirmDialog";
    /**
     * Same text as COURSE_DETAIL_GIFT_AD, so the two are interchangeable by value.
     */
    public static final String COURSE_DETAIL_GIFT_AD_2 = "课程详情页赠品广告";
    public static final String FLASH_VERIFY_TRANSITION_PAGE = "闪验过渡页面";
    public static final String INTERVIEW_EXPLAIN_ACTIVITY = "YQInterviewExplainActivity";
    public static final String SPLASH_SCREEN_ACTIVITY = "YQSplashScreenActivity";
    public static final String PRIVILEGE_GOODS_CIVIL_ACTIVITY = "YQPrivilegeGoodsActivity_Civil";
    public static final String MINE_MY_ADDRESS_ACTIVITY = "YQMineActivity_YQMyAddressActivity";
    public static final String BATCH_DOWNLOAD_DIALOG_FRAGMENT = "YQBatchDownloadDialogFragment";
    public static final String COURSE_DETAIL_MULTIPLE_GIFTS_AD = "课程详情页多个赠品广告";
    public static final String INTERVIEW_QUESTION_PACK_ANSWER_PAGE = "面试题库包答题页";
    public static final String EXAM_RESULT_PLAN_B_ACTIVITY = "YQExamResultPlanBActivity";
    public static final String IMAGE_ACTIVITY = "YQImageActivity";
    public static final String VIDEO_ACTIVITY = "YQVideoActivity";
    public static final String ORDER_DETAILS_MY_ADDRESS_ACTIVITY = "YQOrderDetailsActivity_YQMyAddressActivity";
    public static final String VIP_ACTIVE_DIALOG = "YQVipActiveDialog";
    public static final String PHYSICAL_GOODS_DETAIL_GIFT_AD = "实物详情页赠品广告";
    public static final String SIGN_IN_ACTIVITY = "YQSignInActivity";
    public static final String INTENT_FORWARD_EXAM_HOMEWORK_RESULT = "INTENT_FORWARD_EXAM_HOMEWORK_RESULT";
    public static final String WEB_VIEW_ACTIVITY = "YQWebViewActivity";
    public static final String HOMEWORK_AND_PDF_ACTIVITY = "YQHomeworkAndPdfActivity";
    /**
     * Two screen names joined with "_". split("_") gives "YQCanTryAuditionListActivity" and
     * "YQVideoTransitionActivity".
     */
    public static final String CAN_TRY_AUDITION_LIST_VIDEO_TRANSITION_ACTIVITY = "YQCanTryAuditionListActivity_YQVideoTransitionActivity";
    public static final String ENCOURAGE_DIALOG = "YQEncourageDialog";
    public static final String MOCK_EXAM_DETAIL_BUY_COURSE_AD = "模考详情页购课广告";
    public static final String QUICK_PRACTICE_VIEW_FULL_BANK = "快速刷题-查看完整题库场景";
    public static final String PUNISH_ACTIVITY = "YQPunishActivity";
    public static final String REGISTER_COMPLETE_ACTIVITY = "YQRegisterCompleteActivity";
    public static final String CONFIRM_ACTIVITY = "YQConfirmActivity";
    /**
     * CC_VIDEO_ACTIVITY's text plus "_YQVideoTransitionActivity".
     * contains("_YQVideoTransitionActivity") is true for every VIDEO_TRANSITION constant here,
     * whatever screen comes before that part.
     */
    public static final String CC_VIDEO_TRANSITION_ACTIVITY = "YQCCVideoActivity_YQVideoTransitionActivity";
    public static final String ALARM_RECEIVER = "YQAlarmReceiver";
    public static final String ALL_MOCK_EXAMS_BUY_COURSE_AD = "全部模考页购课广告";
    /**
     * CODE_0 to CODE_9 are the ten single digits, so String.valueOf(n) equals CODE_n for n from 0
     * to 9. String.valueOf(10) gives "10" and matches none. A negative number starts with "-" and
     * also matches none.
     */
    public static final String CODE_0 = "0";
    public static final String RANDOM_RESULT_PLAN_B_ACTIVITY = "YQRandomResultPlanBActivity";
    public static final String REGISTER_SMS_VERIFY_ACTIVITY = "YQRegisterSmsVerifyActivity";
    public static final String DIAMOND_CONVERT_ACTIVITY = "YQDiamondConvertActivity";
    /**
     * LESSON_FRAGMENT's text plus "_YQVideoTransitionActivity". The item, Continue and vip
     * variants put their suffix after that part. So
     * "YQLessonFragment_YQVideoTransitionActivity_item" and "YQLessonFragment_item" both end with
     * "_item" but differ in the middle.
     */
    public static final String LESSON_VIDEO_TRANSITION_FRAGMENT = "YQLessonFragment_YQVideoTransitionActivity";
    public static final String QUESTION_BANK_JPUSH_RECEIVER = "YQQuestionBankJPushReceiver";
    public static final String MOCK_SCORE_VIEW_LIVE_ANALYSIS = "模考成绩页查看直播解析";
    public static final String CODE_1 = "1";
    public static final String COMMUNITY_POSTS_DETAIL_FRAGMENT = "YQCommunityPostsDetailFragment";
    public static final String REGISTER_SMS_VERIFY_CHANGE_PHONE_NUMBER = "YQRegisterSmsVerifyActivity_ChangePhoneNumber";
    public static final String COURSE_LIST_ACTIVITY = "YQCourseListActivity";
    public static final String LESSON_VIDEO_TRANSITION_ITEM_FRAGMENT = "YQLessonFragment_YQVideoTransitionActivity_item";
    public static final String EXAM_PROVINCE_LIST_ACTIVITY = "YQExamProvinceListActivity";
    public static final String MOCK_RESULT_SUBJECTIVE_AD = "模考结果页主观题广告";
    public static final String CODE_2 = "2";
    public static final String COMMUNITY_FRAGMENT = "YQCommunityFragment";
    public static final String TOUR_ACTIVITY = "YQTourActivity";
    public static final String SHELF_DETAILS_ACTIVITY = "YQShelfDetailsActivity";
    public static final String LESSON_VIDEO_TRANSITION_CONTINUE_FRAGMENT = "YQLessonFragment_YQVideoTransitionActivity_Continue";
    public static final String MATERIAL_LIVE_CARD_DETAIL = "material_live_card_detail";
    public static final String MOCK_RESULT_OBJECTIVE_AD = "模考结果页客观题广告";
    public static final String CODE_3 = "3";
    public static final String HOMEWORK_LIST_ACTIVITY = "YQHomeworkListActivity";
    public static final String CHANGE_PASSWORD_ACTIVITY = "YQChangePasswordActivity";
    public static final String VOUCHER_COURSES_ACTIVITY = "YQVoucherCoursesActivity";
    public static final String LESSON_VIDEO_TRANSITION_ITEM_VIP_FRAGMENT = "YQLessonFragment_YQVideoTransitionActivity_item_vip";
    /**
     * "exam_result" differs from EXAM_RESULT_ACTIVITY's "YQExamResultActivity" even under
     * equalsIgnoreCase, because of the underscore, the "YQ" prefix and the trailing "Activity".
     */
    public static final String EXAM_RESULT = "exam_result";
    public static final String SITE_MESSAGE_POPUP_RETAIN_AD = "站内信弹窗保留广告";
    public static final String CODE_4 = "4";
    public static final String CARD_SET_ACTIVITY = "YQCardSetActivity";
    public static final String PASSWORD_RESET_ACTIVITY = "YQPasswordResetActivity";
    public static final String HOMEWORK_SUBMIT_ACTIVITY = "YQHomeworkSubmitActivity";
    public static final String LESSON_VIDEO_TRANSITION_CONTINUE_VIP_FRAGMENT = "YQLessonFragment_YQVideoTransitionActivity_Continue_vip";
    public static final String JPUSH_NOTIFICATION = "极光推送通知";
    public static final String SITE_MESSAGE_NOTIFICATION_AD = "站内信通知广告";
    public static final String CODE_5 = "5";
    public static final String LEARN_CARD_LIST_DETAIL_ACTIVITY = "YQLearnCardListDetailActivity";
    public static final String LOGIN_ACTIVITY = "YQLoginActivity";
    public static final String MEDIA_PREVIEW_ACTIVITY = "YQMediaPreviewActivity";
    public static final String LESSON_LIST_VIDEO_TRANSITION_FRAGMENT = "YQLessonListFragment_YQVideoTransitionActivity";
    public static final String STUDY_CARD_EVENT_WEB_VIEW = "畅学卡活动WebView";
    public static final String TOGETHER_LIVE_PLAYER_MUTED_AD_SLOT = "一起蹭直播课程播放页禁言广告位";
    public static final String CODE_6 = "6";
    public static final String LEARNING_DASHBOARD_ACTIVITY = "YQLearningDashboardActivity";
    public static final String EXAM_TARGET_ACTIVITY = "YQExamTargetActivity";
    public static final String MEDIA_RECORD_ACTIVITY = "YQMediaRecordActivity";
    public static final String WELFARE_LESSON_VIDEO_TRANSITION_FRAGMENT = "YQWelfareLessonFragment_YQVideoTransitionActivity";
    public static final String TOGETHER_RULE_TOGETHER_COURSE_LIST = "together_rule_together_course_list";
    /**
     * TOGETHER_LIVE_PLAYER_MUTED_AD_SLOT and its _2, _3 and _4 versions hold one text, so four
     * names map to one value.
     */
    public static final String TOGETHER_LIVE_PLAYER_MUTED_AD_SLOT_2 = "一起蹭直播课程播放页禁言广告位";
    public static final String CODE_7 = "7";
    public static final String AI_COURSE_DETAILS_ACTIVITY = "YQAICourseDetailsActivity";
    public static final String REGISTER_PHONE_NUMBER_ACTIVITY = "YQRegisterPhoneNumberActivity";
    public static final String MEDIA_PLAYER_ACTIVITY = "YQMediaPlayerActivity";
    public static final String WELFARE_LESSON_VIDEO_TRANSITION_ACTIVITY = "YQWelfareLessonActivity_YQVideoTransitionActivity";
    public static final String TOGETHER_RECOMMEND_WELFARE_LESSON_FRAGMENT = "together_recommend_welfare_lesson_fragment";
    public static final String TOGETHER_LIVE_PLAYER_MUTED_AD_SLOT_3 = "一起蹭直播课程播放页禁言广告位";
    public static final String CODE_8 = "8";
    /**
     * STATE_0 to STATE_6 hold 0 through 6 in order, so STATE_n == n. As with STEP and STAGE, the
     * values 1 to 4 overlap other groups. 7 matches no STATE, even though MODE_7 is 7.
     */
    public static final int STATE_0 = 0;
    public static final String MISSION_MAP_ACTIVITY = "YQMissionMapActivity";
    public static final String VIDEO_SCAN_ACTIVITY = "YQVideoScanActivity";
    /**
     * WELFARE_LESSON_CIVIL_ACTIVITY's text plus "_YQVideoTransitionActivity", so it holds three
     * underscore-separated parts. Splitting on "_" yields "YQWelfareLessonActivity", "Civil" and
     * "YQVideoTransitionActivity".
     */
    public static final String WELFARE_LESSON_CIVIL_VIDEO_TRANSITION_ACTIVITY = "YQWelfareLessonActivity_Civil_YQVideoTransitionActivity";
    public static final String COURSE_DESC_WELFARE_LESSON_FRAGMENT = "course_desc_welfare_lesson_fragment";
    public static final String TOGETHER_LIVE_PLAYER_MUTED_AD_SLOT_4 = "一起蹭直播课程播放页禁言广告位";
    public static final String CODE_9 = "9";
    public static final int STATE_1 = 1;
    public static final String MISSION_INFO_ACTIVITY = "YQMissionInfoActivity";
    public static final String MY_OBJECTIVE_ACTIVITY = "YQMyObjectiveActivity";
    public static final String VIDEO_MANAGER_VIDEO_TRANSITION_FRAGMENT = "YQVideoManagerFragment_YQVideoTransitionActivity";
    public static final String HAVE_QUESTION_LINK = "有疑问链接";
    public static final String COURSE_PLAYER_BUY_COURSE_AD_SLOT = "课程播放页购课广告位";
    public static final String NOTE_BOOK_DETAIL_ACTIVITY = "YQNoteBookDetailActivity";
    public static final int STATE_2 = 2;
    public static final String LEVEL_LIST_ACTIVITY = "YQLevelListActivity";
    public static final String CAN_TRY_AUDITION_LIST_ACTIVITY = "YQCanTryAuditionListActivity";
    public static final String WELFARE_COURSE_LIVE_VIDEO_TRANSITION_FRAGMENT = "YQWelfareCourseLiveFragment_YQVideoTransitionActivity";
    public static final String BUY_TODAY_LIVE_REPLAY_ENTRY_AD = "购买今日直播回放入口广告";
    public static final String STUDY_TOGETHER_PLAYER_BUY_COURSE_AD_SLOT = "一起学课程播放页购课广告位";
    public static final String BIG_FAVORITE_EXPLAIN_ACTIVITY = "YQBigFavoriteExplainActivity";
    public static final int STATE_3 = 3;
    /**
     * Same text as CHALLENGE_RESULT_ACTIVITY. The "_Challenge" and "_RandomPractice" variants
     * extend that base, so startsWith(CHALLENGE_RESULT_ACTIVITY) is true for all four values.
     */
    public static final String CHALLENGE_RESULT_ACTIVITY_2 = "YQChallengeResultActivity";
    public static final String CONTAINER_ACTIVITY = "YQContainerActivity";
    public static final String MY_MISSION_FRAGMENT = "YQMyMissionFragment";
    /**
     * "welfare_course_live_fragment" and WELFARE_COURSE_LIVE_FRAGMENT's
     * "YQWelfareCourseLiveFragment" are different strings, so code that checks one will not match
     * the other.
     */
    public static final String WELFARE_COURSE_LIVE_FRAGMENT2 = "welfare_course_live_fragment";
    public static final String TOGETHER_LIVE_COURSE_DETAIL_IMAGE_AD = "一起蹭直播课程详情页图片广告";
    /**
     * KIND_0 to KIND_2 sit at the end, while KIND_3 to KIND_7 sit near the top. Together they
     * cover every digit from "0" to "7" with no gaps.
     */
    public static final String KIND_0 = "0";
    public static final int STATE_4 = 4;
    public static final String CHALLENGE_RESULT_CHALLENGE_ACTIVITY = "YQChallengeResultActivity_Challenge";
    public static final String COURSE_ADD_ACTIVITY = "YQCourseAddActivity";
    public static final String CHALLENGE_TYPE_FRAGMENT = "YQChallengeTypeFragment";
    /**
     * A lower-case, underscore-separated value that does not start with the MISSION_MAP_ACTIVITY
     * text "YQMissionMapActivity". A startsWith test on that screen name will not match it.
     */
    public static final String WEB_VIEW_MISSION_MAP_ACTIVITY = "web_view_mission_map_activity";
    public static final String TOGETHER_LIVE_COURSE_DETAIL_TEXT_AD = "一起蹭直播课程详情页文字广告";
    public static final String KIND_1 = "1";
    public static final int STATE_5 = 5;
    public static final String CHALLENGE_RESULT_RANDOM_PRACTICE_ACTIVITY = "YQChallengeResultActivity_RandomPractice";
    public static final String PRIVILEGE_DETAIL_ACTIVITY = "YQPrivilegeDetailActivity";
    public static final String MISSION_TYPE_FRAGMENT = "YQMissionTypeFragment";
    public static final String USER_PRIVACY_AGREEMENT = "用户隐私协议";
    /**
     * A third constant with this same text, after TOGETHER_LIVE_COURSE_DETAIL_TEXT_AD_3 and
     * TOGETHER_LIVE_COURSE_DETAIL_TEXT_AD.
     */
    public static final String TOGETHER_LIVE_COURSE_DETAIL_TEXT_AD_2 = "一起蹭直播课程详情页文字广告";
    public static final String KIND_2 = "2";
    /**
     * STATE_6 is the largest STATE, so the range check 0 <= x && x <= STATE_6 covers exactly the
     * seven STATE values.
     */
    public static final int STATE_6 = 6;
}
