/*
 * Collects page path strings in public static nested classes, one per feature area, and holds no
 * logic or state. Each value is a slash-separated path, usually of two segments, with words inside
 * a segment joined by underscores; the first segment often names the group, but PracticeRoutes and
 * HomeworkRoutes span many first segments. Field names repeat across groups with different values,
 * such as myVoucher in VoucherRoutes and MineRoutes, so references must name the nested class.
 * Every field is a static final String literal, which Java copies into each reading class at
 * compile time, so a changed value reaches callers only once they are recompiled.
 */
package app.util;

/**
 * Declares only nested classes and no fields of its own, so it is never needed as an instance.
 */
public class RouteConstants {

    /**
     * Flutter
     */
    public static class FlutterRoutes {
        public static final String baseCommunity = "/flutter/base_community";//互动社区
        /**
         * A different string from ServiceRoutes.serviceChat ("/service/chat"); the two share no
         * segment, so code matching one never matches the other.
         */
        public static final String hxChat = "/flutter/hx_chat";//客服聊天
        public static final String ad = "/flutter/ad";

        public static final String decoration = "/flutter/decoration";//装修页

        /**
         * The one FlutterRoutes value whose first segment is "/ai/" rather than "/flutter/".
         */
        public static final String aiCourse = "/ai/course";//AI课程
    }

    /**
     * 知识宝库
     */
    public static class LibraryRoutes {
        public static final String recentlySeen = "/library/recently_seen";//最近看到
        public static final String article = "/library/article";//文章
    }

    /**
     * 记忆卡
     */
    public static class LearnCardRoutes {
        /**
         * All four values start with "/learncard/"; learnCardSet maps to the bare segment "set",
         * so paths cannot be derived mechanically from field names.
         */
        public static final String learnCardSet = "/learncard/set";//卡片收藏夹
        public static final String learnCardDetails = "/learncard/details";//记忆卡详情
        /**
         * Every field in this file whose name ends in PlanB has a value ending in "_plan_b"; here
         * it pairs with learnCardDetails.
         */
        public static final String learnCardDetailsPlanB = "/learncard/details_plan_b";//记忆卡详情B方案
        public static final String learnCardListDetails = "/learncard/list_details";//记忆卡列表详情
    }

    /**
     * 测评模块
     */
    public static class AssessRoutes {
        /**
         * Each value shares "/assess/", and the "assess" part of the field name is dropped from
         * the last segment.
         */
        public static final String assessFirst = "/assess/first";//测评首页
        public static final String assessDetail = "/assess/detail";//详情
        public static final String assessSpecial = "/assess/special";//专项小测
        public static final String assessHistory = "/assess/history";//历史记录
    }

    /**
     * 优惠券
     */
    public static class VoucherRoutes {
        /**
         * Same field name as MineRoutes.myVoucher, whose value is "/mine/my_voucher"; only the
         * enclosing class decides which path is meant.
         */
        public static final String myVoucher = "/voucher/my_voucher";
        /**
         * Likewise shares its name with MineRoutes.voucherCommodity, valued
         * "/mine/voucher_commodity".
         */
        public static final String voucherCommodity = "/voucher/voucher_commodity";
        public static final String voucherCourse = "/voucher/voucher_course";
        public static final String voucherConfirm = "/voucher/voucher_confirm";
        /**
         * Unlike the other four fields in VoucherRoutes, whose last segment contains "voucher",
         * this value is just "/voucher/mission".
         */
        public static final String voucherMission = "/voucher/mission";
    }

    /**
     * 客服
     */
    public static class ServiceRoutes {
        public static final String serviceChat = "/service/chat";//在线客服聊天
        public static final String chooseConsult = "/service/choose_consult";//选择性留言页
        public static final String newLeaveMessage = "/service/new_leave_message";//创建留言页
        public static final String satisfaction = "/service/satisfaction";//满意度评价
        public static final String ticketDetail = "/service/ticket_detail";//工单详情
        public static final String ticketList = "/service/ticket_list";//工单列表
    }

    /**
     * The single path here uses "/courseshelf/", a different string from
     * CourseRoutes.shelfDetailsCourse ("/course/shelf_details").
     */
    public static class CourseShelfRoutes {
        public static final String shelfDetails = "/courseshelf/details";
    }

    /**
     * 购物中心
     */
    public static class CourseShopRoutes {
        /**
         * "courseshop" is written without an underscore, unlike "/course_list/" and
         * "/course_details/"; the exact spelling is part of each value.
         */
        public static final String courseShop = "/courseshop/shop";//快速购课页面
        /**
         * Three values carry a watch-log segment, this one, CourseRoutes.watchLog
         * ("/course/watch_log") and MineRoutes.videoWatchLog ("/mine/video_watch_log"), each under
         * its own first segment.
         */
        public static final String watchBrowseLog = "/courseshop/watch_browse_log";//观看记录
    }

    /**
     * 拼团
     */
    public static class CollageRoutes {
        public static final String collageDetails = "/collage/details";//拼团详情
    }

    /**
     * Values here span four first segments, "/homework/", "/lesson/", "/pdf/" and "/lessonlist/",
     * so the group name does not predict a path's prefix.
     */
    public static class HomeworkRoutes {
        public static final String objectResult = "/homework/object_result";//答题结果
        public static final String objectDetails = "/homework/object_details";//单科模考详情
        public static final String subjectDetails = "/homework/subject_details";//模考详情
        public static final String homeworkDetails = "/homework/details";//作业详情
        /**
         * The video_* values stay under "/homework/" and are separate from the "/video/" values in
         * VideoRoutes.
         */
        public static final String videoPlayer = "/homework/video_player";//视频播放
        public static final String videoPreview = "/homework/video_preview";//视频预览
        public static final String videoRecord = "/homework/video_record";//视频录制
        /**
         * A different string from VideoRoutes.qrScanner ("/video/qr_scanner").
         */
        public static final String videoScan = "/homework/video_scan";//视频扫码
        public static final String videoSubmit = "/homework/video_submit";//提交视频

        /**
         * The first segment switches to "/lesson/" here, with "lesson" repeated in the last
         * segment as well.
         */
        public static final String lessonList = "/lesson/lesson_list";//课程回放列表
        public static final String lessonReserveInfo = "/lesson/lesson_reserveinfo";//课程预约信息页
        public static final String lessonNotice = "/lesson/notice";//课程公告页

        /**
         * Separate from MockRoutes.mockPdfList, whose value is "/mock/pdf_list".
         */
        public static final String pdfList = "/pdf/list";//pdf列表页面
        public static final String pdfScanner = "/pdf/scanner";//pdf扫描上传页面

        public static final String lessonMediaPreview = "/lesson/media_preview";//视频回放

        /**
         * Uses "/lessonlist/", not "/lesson/"; MineRoutes.roast ("/mine/roast") is a separate
         * value with the same last segment.
         */
        public static final String lessonRoast = "/lessonlist/roast";//直播吐槽

        public static final String homeworkExercise = "/homework/exercise";//推荐练习
        public static final String homeworkExerciseTest = "/homework/exercise_test";//提交练习
        public static final String uploadHomework = "/homework/upload_homework";//上传作业页面
        /**
         * This value and the one below it extend the text of uploadHomework's last segment, yet
         * all three are distinct strings under "/homework/".
         */
        public static final String scannerUploadHomework = "/homework/scanner_upload_homework";//扫描上传页面
        public static final String scannerUploadHomeworkDetail = "/homework/scanner_upload_homework_detail";//扫描详情页面

        /**
         * The only value in the file with an upper-case segment; String.equals is case-sensitive,
         * so it must be matched exactly as written.
         */
        public static final String lessonPersonalList = "/lessonlist/LESSON_PERSONAL_LIST";//个性化课程列表
        public static final String examHomeworkResult = "/homework/exam_homework_result";//模考作业结果页
        /**
         * Despite "homework" in its name, the value sits under "/lessonlist/" alongside
         * lessonRoast and lessonPersonalList.
         */
        public static final String homeworkAndPdf = "/lessonlist/homework_and_pdf";
        /**
         * The last segment is plain "list", not "homework_list", matching the style of
         * homeworkDetails.
         */
        public static final String homeworkList = "/homework/list";
    }

    /**
     * 知识轻学
     */
    public static class BelvaBexRoutes {
        /**
         * Both values in this group have three segments under "/light/learn/", instead of the
         * two-segment form most groups use.
         */
        public static final String belvaBexDetails = "/light/learn/details";//知识轻学详情
        public static final String lightCommentDetails = "/light/learn/comment_details";//知识轻学评论详情
    }

    /**
     * 课程列表
     */
    public static class CourseListRoutes {
        public static final String courseList = "/course_list/list";//系列课列表
        /**
         * Separate from PrivilegeRoutes' "/privilege/vip_detail" and "/privilege/vip_all_courses",
         * even though all three mention vip.
         */
        public static final String vipList = "/course_list/vip_list";//VIP列表

    }

    /**
     * 搜索
     */
    public static class SearchRoutes {
        /**
         * The search field's value repeats its segment as "/search/search".
         */
        public static final String courseSearch = "/search/course_search";//课程搜索
        public static final String search = "/search/search";//搜索首页

    }

    /**
     * 商城/特权
     */
    public static class PrivilegeRoutes {
        /**
         * 电子书列表
         */
        public static final String eBookList = "/privilege/e_book_list";

        /**
         * 电子书详情
         */
        public static final String eBookDetails = "/privilege/e_book_details";

        /**
         * VIP详情
         */
        public static final String vipDetail = "/privilege/vip_detail";

        /**
         * 支付页
         */
        public static final String payVipDetail = "/privilege/pay_vip_detail";

        /**
         * 专题列表详情
         */
        public static final String listDetail = "/privilege/list_detail";

        /**
         * 电子书阅读页
         */
        public static final String eBookReader = "/privilege/e_book_reader";

        /**
         * WebView电子书阅读页
         */
        public static final String webViewEBookReader = "/privilege/web_view_e_book_reader";

        /**
         * 全站VIP页面
         */
        public static final String vipAllCourses = "/privilege/vip_all_courses";
    }

    /**
     * 课程详情
     */
    public static class CourseDetailsRoutes {
        //课程详情
        public static final String courseDetails = "/course_details/details";

        //试听列表详情
        public static final String auditionList = "/course_details/audition_list";

        //协议确认页面
        public static final String protocolConfirm = "/course_details/protocol_confirm";

        //协议详情页
        public static final String protocolDetails = "/course_details/protocol_details";

        //网页协议详情页
        public static final String protocolWebDetails = "/course_details/protocol_web_details";

        //个人信息页
        public static final String protocolPersonInfo = "/course_details/protocol_person_info";

        //课程详情大图展示
        public static final String detailsShowImg = "/course_details/details_show_img";

        //H5课程详情
        public static final String h5Details = "/course_details/h5_details";
    }

    /**
     * 课程
     */
    public static class CourseRoutes {
        /**
         * Not the same string as CourseShelfRoutes.shelfDetails ("/courseshelf/details"), although
         * both names mention shelf details.
         */
        public static final String shelfDetailsCourse = "/course/shelf_details";
        public static final String watchLog = "/course/watch_log";
    }

    /**
     * 视频
     */
    public static class VideoRoutes {
        /**
         * Gensee直播
         */
        public static final String gensee = "/video/gensee";

        /**
         * 视频扫码入口
         */
        public static final String qrScanner = "/video/qr_scanner";

        /**
         * B方案
         */
        public static final String planB = "/video/plan_b";

        /**
         * 直播带售
         */
        public static final String liveSale = "/video/live_sale";
    }

    /**
     * 模考
     */
    public static class MockRoutes {
        /**
         * 模考历史记录
         */
        public static final String mockHistory = "/mock/history";

        /**
         * 模考考试
         */
        public static final String mockExam = "/mock/exam";

        /**
         * 等待报告生成页
         */
        public static final String mockWait = "/mock/wait";

        /**
         * 提交成功页
         */
        public static final String mockSubmitSuccess = "/mock/submit_success";

        /**
         * 报告生成成功展示得分
         */
        public static final String mockScore = "/mock/score";

        /**
         * 报告详情
         */
        public static final String mockDetails = "/mock/details";

        /**
         * 报告比赛结果
         */
        public static final String mockCompetition = "/mock/competition";

        /**
         * 报告pdf列表
         */
        public static final String mockPdfList = "/mock/pdf_list";

        /**
         * 知识点总结
         */
        public static final String mockKnowledgeSummary = "/mock/knowledge_summary";
    }

    /**
     * 练习
     */
    public static class PracticeRoutes {
        /**
         * 应用闯关
         */
        public static final String challengeRoute = "/exercise/challenge";

        /**
         * 随机练习列表页
         */
        public static final String randomExercise = "/exercise/random_exercise";

        /**
         * 章节练习列表页
         */
        public static final String bookRoute = "/exercise/book";

        /**
         * 随机练习设置页
         */
        public static final String randomSetting = "/exercise/random_setting";

        /**
         * 模考选择题答题卡
         */
        public static final String answerSheet = "/exercise/answer_sheet";

        /**
         * 随机练习二级页
         */
        public static final String randomDetail = "/exercise/random_detail";

        /**
         * 题目加载页
         */
        public static final String loadingQuestion = "/exercise/loading_question";


        /**
         * 随机模考结果
         */
        public static final String randomResultPlanB = "/random/result_plan_b";

        /**
         * 跳转至答题卡
         */
        public static final String answerSheetType = "/exercise/answer_sheet_type";

        /**
         * 跳转至随机解析答题卡
         */
        public static final String explainVarietyAnswerSheet = "/random/explain_variety_answer_sheet";

        /**
         * 跳转至小答题卡
         */
        public static final String answerSheetSlider = "/exercise/answer_sheet_slider";

        /**
         * 多道题目错误校验
         */
        public static final String multipleQuestionsError = "/error/multiple_questions";//多道题目错误校验

        /**
         * 跳转至模考解析
         */
        public static final String explainAnswerSheet = "/explain/answer_sheet";

        /**
         * 跳转至学习看板
         */
        public static final String learningDashBoard = "/mission/learning_dash_board";

        /**
         * 跳转至多样解析答题卡
         */
        public static final String explainVariety = "/explain/variety_answer_sheet";

        /**
         * 跳转至申论模考多题页面
         */
        public static final String bigExplain = "/explain/big_explain";

        /**
         * 跳转至记录列表
         */
        public static final String logList = "/log/list";

        /**
         * 跳转至任务详情
         */
        public static final String missionDetails = "/mission/details";

        /**
         * 跳转至任务类型
         */
        public static final String missionType = "/mission/type";

        /**
         * 跳转至节点地图
         */
        public static final String missionMap = "/mission/map";

        /***
         * 跳转至每日一题地图
         */
        public static final String questionMissionMap = "/mission/question_mission_map";

        /**
         * 跳转至收藏任务地图
         */
        public static final String favoritesMissionMap = "/mission/favorites_mission_map";

        /**
         * 跳转至节点面试
         */
        public static final String mapInterview = "/mission/map_interview";

        /**
         * 跳转至考察全流程
         */
        public static final String interviewExplain = "/mission/interview_explain";

        /**
         * 跳转至备考指南
         */
        public static final String interviewPerpareGuide = "/mission/interview_perpare_guide";

        /**
         * 成绩与建议
         */
        public static final String missionInfo = "/mission/info";

        /*
        跳转至独立图片展示
         */
        public static final String questionImage = "/question/image";
        /*
        独立图片展示
         */
        public static final String headerImage = "/header/header_image";

        /**
         * 面试打分表
         */
        public static final String interviewAnswerSheet = "/exercise/interview_answer_sheet";

        /**
         * 去选题目
         */
        public static final String chooseAnswer = "/question/choose_answer";

        /**
         * 招录面试题目
         */
        public static final String recruitmentInterview = "/mission/rectuitment_interview";

        /**
         * 招录面试收藏题目
         */
        public static final String recruitmentFavorite = "/mission/rectuitment_favorite";

        /**
         * 招录面试题目解析
         */
        public static final String recruitmentDetail = "/mission/rectuitment_detail";

        /**
         * 计划备考卡片学习
         */
        public static final String cardLearnDetailsPlanB = "/card/card_learn_details_plan_b";

        /**
         * 计划反馈页面
         */
        public static final String missionFeedBack = "/mission/feed_back";

        /**
         * 重构计划备考
         */
        public static final String studyPlanB = "/card/study_plan_b";

        /**
         * 省份列表
         */
        public static final String provinceList = "/exam/province_list";

        /**
         * 应用闯关答题
         */
        public static final String challengeQuestion = "/challenge/question";

        /**
         * 指导题目编辑
         */
        public static final String guidanceQuestionEdit = "/explain/guidance_question_edit";

        /**
         * 应用闯关答题详情
         */
        public static final String challengeDetailQuestion = "/challenge_detail/question";

        /**
         * 练习结果页
         */
        public static final String practiceResult = "/exercise/practice_result";

        /**
         * 应用闯关答题结果
         */
        public static final String challengeQuestionResult = "/challenge/question_result";

        /**
         * 背诵总结页面
         */
        public static final String reciteSummary = "/mission/recite_summary";

        /**
         * 排行榜
         */
        public static final String rankList = "/rank/list";

        /**
         * 背诵编辑页
         */
        public static final String reciteWrite = "/recite/recite_write";

        /**
         * 公务员闯关
         */
        public static final String civilQuestion = "/challenge/civil_question";

        /**
         * 背诵列表
         */
        public static final String reciteList = "/recite/recite_list";

        /**
         * 随机模考结果
         */
        public static final String randomResult = "/random/result";

        /**
         * 学习模式
         */
        public static final String learnMode = "/learn/mode";

        /**
         * 等级答题列表
         */
        public static final String levelQuestionList = "/level/question_list";

        /**
         * Opens the "/detail/" values in PracticeRoutes; payMission, payMissionTest,
         * payMissionTestResult, examWaitPage, detailVideoList and detailVideoListPlayer share this
         * segment.
         */
        public static final String detailMode = "/detail/mode";

        /**
         * The PlanB counterpart of levelQuestionList ("/level/question_list"), following the
         * "_plan_b" suffix rule.
         */
        public static final String levelQuestionListPlanB = "/level/question_list_plan_b";
        /**
         * entryTest, entryChallenge, entryChallengeDetection, entryFavorite and entryList all
         * share the "/entry/" segment.
         */
        public static final String entryTest = "/entry/test";
        public static final String entryChallenge = "/entry/challenge";
        /**
         * Each challenge value uses its own first segment: "/memory/" here, "/error/challenge" for
         * errorChallenge, and "/challenge/" for the challenge values declared earlier.
         */
        public static final String memoryChallenge = "/memory/challenge";
        /**
         * "/entry/challenge_detection" starts with the full text of entryChallenge, so a
         * startsWith check against entryChallenge also matches this value.
         */
        public static final String entryChallengeDetection = "/entry/challenge_detection";
        /**
         * recitePlan and reciteStudy join reciteWrite and reciteList under "/recite/", while
         * reciteSummary sits under "/mission/".
         */
        public static final String recitePlan = "/recite/plan";
        public static final String entryFavorite = "/entry/favorite";
        public static final String reciteStudy = "/recite/study";
        public static final String entryList = "/entry/list";
        /**
         * questionBank and bankErrorCollect share "/question/" with questionImage and
         * chooseAnswer.
         */
        public static final String questionBank = "/question/bank";
        /**
         * Opens a run of "/error/" values: errorChallenge, errorExplain, errorSourceDetail,
         * errorResult and errorExplainDetail follow, and multipleQuestionsError also uses this
         * segment.
         */
        public static final String errorLibrary = "/error/library";
        public static final String bankErrorCollect = "/question/bank_error_collect";
        public static final String errorChallenge = "/error/challenge";
        /**
         * pay_mission, pay_mission_test and pay_mission_test_result are three separate strings,
         * each the leading text of the next.
         */
        public static final String payMission = "/detail/pay_mission";
        public static final String errorExplain = "/error/explain";
        public static final String payMissionTest = "/detail/pay_mission_test";
        public static final String errorSourceDetail = "/error/source_detail";
        public static final String payMissionTestResult = "/detail/pay_mission_test_result";
        public static final String errorResult = "/error/result";
        /**
         * Despite the exam prefix in its name, the value lives under "/detail/", not "/exam/".
         */
        public static final String examWaitPage = "/detail/exam_wait_page";
        /**
         * Shares "/rank/" with rankList ("/rank/list").
         */
        public static final String rankLevelList = "/rank/level_list";
        /**
         * One of the three-segment values; examExercise ("/exam/exercise") is its leading text,
         * and examMapExerciseTest follows the same "/exam/…/test" shape.
         */
        public static final String examExerciseTest = "/exam/exercise/test";
        public static final String errorExplainDetail = "/error/explain_detail";
        public static final String detailVideoList = "/detail/video_list";
        /**
         * Pairs with examResultPlanB below as another base and "_plan_b" variant.
         */
        public static final String examResult = "/exam/result";
        public static final String detailVideoListPlayer = "/detail/video_list_player";
        public static final String examMapExerciseTest = "/exam/map_exercise/test";
        /**
         * The only value under "/long/"; the field name is split across the two segments.
         */
        public static final String longTerm = "/long/term";
        public static final String examExercise = "/exam/exercise";
        /**
         * "/report/" is used by no other value in the file.
         */
        public static final String reportResult = "/report/result";
        /**
         * Joins provinceList, examResult and the exam exercise values under "/exam/".
         */
        public static final String examList = "/exam/list";
        /**
         * Declared among exam values, but its first segment is "/mission/", like the other mission
         * values.
         */
        public static final String studyWeekly = "/mission/study_weekly";
        public static final String examResultPlanB = "/exam/result_plan_b";
        /**
         * Ends in the same "video_list_player" as detailVideoListPlayer but under "/exercise/", so
         * the two strings differ.
         */
        public static final String exerciseVideoListPlayer = "/exercise/video_list_player";
    }

    /**
     * 我的
     */
    public static class MineRoutes {
        /**
         * 兑换码页面
         */
        public static final String redeemCode = "/mine/redeem_code";

        /**
         * 兑换成功
         */
        public static final String redeemCodeSuccess = "/mine/redeem_code_success";

        /**
         * 兑换记录
         */
        public static final String redeemRecord = "/mine/redeem_record";

        /**
         * 简易输入页面
         */
        public static final String simpleInput = "/mine/simple_input";

        /***
         * 用户信息
         */
        public static final String userInfo = "/mine/user_info";

        /**
         * 优惠券页
         */
        public static final String myVoucher = "/mine/my_voucher";

        /***
         * 领取优惠券
         */
        public static final String voucherCommodity = "/mine/voucher_commodity";

        /**
         * 帮助中心
         */
        public static final String helpCenter = "/mine/help_center";

        /**
         * 帮助中心详情
         */
        public static final String helpDetails = "/mine/help_details";

        /**
         * 帮助中心反馈类型
         */
        public static final String helpFeedType = "/mine/help_feed_type";

        /**
         * 同行吐槽
         */
        public static final String roast = "/mine/roast";

        /**
         * 我的备考
         */
        public static final String myPlan = "/mine/my_plan";

        /**
         * 反馈成功
         */
        public static final String feedSuccess = "/mine/feed_success";

        /**
         * 错题集合选择入口
         */
        public static final String errorKnowledgeSet = "/mine/error_knowledge_set";

        /**
         * 错题集合选择入口B方案
         */
        public static final String errorKnowledgeSetPlanB = "/mine/error_knowledge_set_plan_b";

        /**
         * 导出记录页面
         */
        public static final String exportRecord = "/mine/export_record";

        /**
         * 错题本
         */
        public static final String noteBook = "/mine/note_book";

        /**
         * 错题本详情
         */
        public static final String noteBookDetail = "/mine/note_book_detail";

        /**
         * 错题本编辑页
         */
        public static final String noteBookEdit = "/mine/note_book_edit";

        /**
         * 错题本题目详情
         */
        public static final String noteNookQuestionDetail = "/mine/note_nook_question_detail";

        /**
         * 错题本列表页面
         */
        public static final String noteBookList = "/mine/note_book_list";

        /**
         * 我的收藏
         */
        public static final String favorite = "/mine/favorite";

        /**
         * 观看历史
         */
        public static final String videoWatchLog = "/mine/video_watch_log";

        /**
         * 帮助中心记录
         */
        public static final String helpFeedRecord = "/mine/help_feed_record";

        /**
         * A separate value formed by appending "_test" to userInfo's "/mine/user_info".
         */
        public static final String userInfoTest = "/mine/user_info_test";
    }

    /**
     * 课程home
     */
    public static class CourseHomeRoutes {
        /**
         * "/coursehome/" is shared by all three values; the other two both extend
         * "/coursehome/free_live_all".
         */
        public static final String courseHomeCourse = "/coursehome/course";//课程home
        /**
         * Begins with ralreRexAll's full value, so a startsWith check against ralreRexAll also
         * matches this one.
         */
        public static final String ralreRexAllCourse = "/coursehome/free_live_all_course";//免费直播全部课程
        public static final String ralreRexAll = "/coursehome/free_live_all";//免费直播全部
    }

    /**
     * No group note; all three values use "/homeactivity/".
     */
    public static class HomeActivityRoutes {
        public static final String homeNotice = "/homeactivity/notice";//跳转到通知页面
        public static final String home = "/homeactivity/home";//跳转到首页页面
        /**
         * A different string from PracticeRoutes.missionMap ("/mission/map").
         */
        public static final String mapList = "/homeactivity/map_list";
    }

    /**
     * 登录
     */
    public static class LoginRoutes {
        /**
         * 重置密码
         */
        public static final String passWordReset = "/login/pass_word_reset";

        /**
         * 报考目标
         */
        public static final String examTarget = "/login/exam_target";

        /**
         * 手机号注册登录
         */
        public static final String registerPhoneNumber = "/login/register_phone_number";

        /**
         * 注册完成
         */
        public static final String registerComplete = "/login/register_complete";

        /**
         * 缩放图片
         */
        public static final String scalePhoto = "/login/scale_photo";

        /**
         * 注册用户登录验证码
         */
        public static final String registerSmsVerify = "/login/register_sms_verify";

        /**
         * 启动页
         */
        public static final String splash = "/login/splash";

        /**
         * 闪屏页
         */
        public static final String splashScreen = "/login/splash_screen";

        /**
         * 引导页
         */
        public static final String tour = "/login/tour";

        /**
         * 选择报考目标
         */
        public static final String chooseExamTarget = "/login/choose_exam_target";

        /**
         * 用户协议
         */
        public static final String policy = "/login/policy";

        /**
         * 处罚页
         */
        public static final String punish = "/login/punish";
    }

    /**
     * 基础通用跳转页
     */
    public static class BaseRoutes {
        /**
         * 确认页面
         */
        public static final String confirm = "/base/confirm";

        /**
         * 钻石兑换
         */
        public static final String diamondConvert = "/base/diamond_convert";

        /**
         * 拦截页
         */
        public static final String intercept = "/base/intercept";

        /**
         * A second intercept value beside intercept ("/base/intercept"); the "sy_" part also
         * appears in syTransition.
         */
        public static final String syIntercept = "/base/sy_intercept";

        /**
         * 打开网页
         */
        public static final String webView = "/base/web_view";

        /**
         * 跳转中转页
         */
        public static final String syTransition = "/base/sy_transition";

        /**
         * 线下用户信息
         */
        public static final String offlineUserInfo = "/base/offline_user_info";

        /**
         * 攻略大图
         */
        public static final String strategyImg = "/base/strategy_img";

        /**
         * BaseRoutes holds three web-view values, webView, addWebView and newComerWebView, each a
         * distinct "/base/" path; PrivilegeRoutes.webViewEBookReader is a fourth under
         * "/privilege/".
         */
        public static final String addWebView = "/base/add_web_view";
        public static final String comments = "/base/comments";

        public static final String newComerWebView = "/base/new_comer_web_view";

        /**
         * Although named for learn cards, this value sits under "/base/", not the "/learncard/"
         * segment that LearnCardRoutes uses.
         */
        public static final String learnCardFavoriteDetail = "/base/learn_card_favorite_detail";

    }

    /**
     * 一起上课
     */
    public static class TogetherCourseRoutes {
        public static final String welfareLesson = "/togethercourse/welfare_lesson";
    }

    /**
     * 钻石
     */
    public static class DiamondRoutes {
        /**
         * Every DiamondRoutes value except normalConversion repeats "diamond" in its last segment;
         * BaseRoutes.diamondConvert is a separate "/base/" value.
         */
        public static final String makeDiamond = "/diamond/make_diamond";
        public static final String diamondBuy = "/diamond/diamond_buy";
        public static final String diamondRule = "/diamond/diamond_rule";
        public static final String diamondDetails = "/diamond/diamond_details";
        public static final String diamondSignIn = "/diamond/diamond_sign_in";//钻石签到
        public static final String consumptionDiamond = "/diamond/consumption_diamond";//钻石消费详情
        public static final String normalConversion = "/diamond/normal_conversion";//常规转化
    }

    /**
     * 商品
     */
    public static class CommodityRoutes {
        /**
         * Distinct from CourseShopRoutes.courseShop ("/courseshop/shop"), though both end in
         * "shop".
         */
        public static final String commodityShop = "/commodity/shop";
        public static final String commodityDetails = "/commodity/details";
    }

    /**
     * 设置
     */
    public static class SettingRoutes {
        /**
         * 关于页
         */
        public static final String about = "/setting/about";

        /**
         * 视频管理
         */
        public static final String pelroVia = "/setting/video_management";

        /**
         * 意见反馈
         */
        public static final String feedBack = "/setting/feed_back";

        /**
         * 修改密码
         */
        public static final String changePassword = "/setting/change_password";

        /**
         * 修改手机号输入密码
         */
        public static final String changePhonumInputPsd = "/setting/change_phonum_input_psd";

        /**
         * 设置
         */
        public static final String setting = "/setting/setting";

        /**
         * 权限拦截页面
         */
        public static final String permission = "/setting/permission";

        /**
         * 白名单权限拦截页面
         */
        public static final String whitelistPermission = "/whitelist/permission";

        /**
         * 注销账号
         */
        public static final String accountCancellation = "/account/cancellation";

        /**
         * 隐私政策
         */
        public static final String privacyPolicy = "/setting/privacy_policy";

        /**
         * 权限管理
         */
        public static final String permissionManager = "/setting/permission_manager";

        /**
         * 第三方信息管理
         */
        public static final String sdkManager = "/setting/sdk_manager";

        /**
         * 信息屏蔽
         */
        public static final String blockManager = "/setting/block_manager";

        /**
         * 个性化推荐
         */
        public static final String personalizedService = "/setting/personalized_service";

        /**
         * 账户安全
         */
        public static final String accountSecurity = "/setting/account_security";

        /**
         * 营销短信
         */
        public static final String marketingSms = "/setting/marketing_sms";

        /**
         * ab测试设置
         */
        public static final String abTestSetting = "/setting/ab_test_setting";

        /**
         * 消息通知
         */
        public static final String noticeSetting = "/setting/notice_setting";
    }

    /**
     * 订单
     */
    public static class OrderRoutes {
        /**
         * All ten OrderRoutes values begin with "/order/".
         */
        public static final String assistantCode = "/order/assistant_code";
        /**
         * myExpress, checkExpress and seeExpress differ only in the word placed before "_express".
         */
        public static final String myExpress = "/order/my_express";
        public static final String checkExpress = "/order/check_express";
        public static final String seeExpress = "/order/see_express";
        public static final String deliveryExplain = "/order/delivery_explain";
        public static final String myAgreement = "/order/my_agreement";
        public static final String orderDetails = "/order/order_details";
        /**
         * Separate from MineRoutes.userInfo ("/mine/user_info"); both the first segment and the
         * "_refund" suffix differ.
         */
        public static final String userInfoRefund = "/order/user_info_refund";
        public static final String refundDetails = "/order/refund_details";
        public static final String submitRefundInfo = "/order/submit_refund_info";
    }

    /**
     * 地址
     */
    public static class AddressRoutes {
        /**
         * The segment is "/myaddress/", not "/address/"; orderSet and orderSetChange use it too.
         */
        public static final String changeAddress = "/myaddress/change_address";
        public static final String myAddress = "/myaddress/my_address";

        //自动收货信息设置 跳转页
        public static final String orderSet = "/myaddress/order_set";

        //修改自动收货设置
        public static final String orderSetChange = "/myaddress/order_set_change";
    }

    /**
     * 我的课程
     */
    public static class MyCourseRoutes {
        /**
         * The only first segment in the file that starts with "my_"; it keeps the underscore,
         * unlike "myaddress".
         */
        public static final String myCourseContainer = "/my_course/container";
    }
}
