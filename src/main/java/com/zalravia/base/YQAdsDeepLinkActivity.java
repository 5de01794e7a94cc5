/*
 * Turns ad payloads, in-app link URLs and web page bridge messages into navigation to the app's
 * screens, mostly through ARouter paths. handleUrl searches the URL against an ordered chain of
 * regular expressions and cuts numeric ids out of the matched span using offsets equal to each
 * key's length; handleJsMessage switches on a message name and reads ids from a JSON payload. Both
 * dispatch to a shared set of open helpers. Every constructor binds the ad first, so the ad field
 * is non-null and its mini-program data is set before any route runs. Many routes query a
 * repository first and choose the page in the callback, using fields set just before the request,
 * such as isMapQuery, isReal, isAllowed, courseId and examPosition.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.discussview.YQCommentRulesDialog;
import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQActivity;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityListsModel;
import com.zalravia.logicprocessor.model.activitys.api.YQMockDetailsModel;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityQuery;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQShelfQueryModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseUserOfflineInfoModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.course.shelf.YQShelf;
import com.zalravia.logicprocessor.model.belvabex.YQCommunityDetailBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionBankProgressBean;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQActivityJumpAssesslModel;
import com.zalravia.logicprocessor.model.user.YQAllAssessModel;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBeanList;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsList;
import com.zalravia.logicprocessor.model.user.YQStartAssessModel;
import com.zalravia.logicprocessor.model.user.YQUserAssessModel;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.abtest.AbTestManager;
import app.core.ApiUrls;
import app.mission.popup.PrivacyAgreementHelper;
import app.event.EventPoster;
import app.course.lesson.LessonStatusResolver;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.MaterialStats;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.PlatformLauncher;
import app.util.ShelfManager;
import app.util.SurveyState;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.albedor.PageIdValidator;
import app.user.AppConfig;
import app.user.UserSession;
import app.core2.error.ApiError;
import app.lib.base.core.ui.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告及站内链接跳转的处理类，按照链接或消息类型进入不同页面。
 */
@SuppressLint("Registered")
public class YQAdsDeepLinkActivity extends ShareBaseActivity {

    /**
     * Gate read by openMapByProgress and openPayMap before they open a map's detail or purchase
     * page. queryMapAndOpen sets it to false when called with flag 9999, and nothing in this class
     * sets it back to true, so later gated routes on the same instance stay suppressed.
     */
    public boolean isAllowed = true;
    /**
     * Taken from an exam link (is_real=1 means true, any other number false) or from the "exam"
     * bridge message. It is read only later, when checkMissionProgress opens the exam list, so it
     * must be assigned before openExamMap starts its map query.
     */
    private boolean isReal;
    // true: 按进度打开题库地图，false: 打开试卷列表
    private boolean isMapQuery;
    /**
     * Sent as INTENT_COURSE_ID by openShelfDetail and used as the lesson-list fallback in
     * openHomework; openCourseHomework overwrites it with the linked course id before loading the
     * homework.
     */
    private int courseId;
    private int examIndex;
    /**
     * Together with assessTestType, this is a display string set in loadUserAssess from numeric
     * codes: exam 0 picks the certification string and any other value the recruitment string;
     * test type 0 picks the written string and any other value the interview string.
     * openFirstAssess and openAssessByHistory read both strings, so they are only meaningful after
     * that callback has run.
     */
    private String assessExam;
    private String assessTestType;
    /**
     * Host screen given to every constructor. Dialogs, toasts, string lookups and the casts to
     * YQBaseActivity or AppCompatActivity all go through it, so a route that casts needs a host of
     * that type.
     */
    private final Context context;

    /**
     * Copied from the ad in bindAd together with jumpParam and jumpObj. When it is true, handleUrl
     * ignores the URL entirely and passes jumpObj and jumpParam to launchWechatMiniProgramCheck.
     */
    private boolean isMiniProgram;
    private String jumpParam;
    private String jumpObj;

    /**
     * Set by some constructors or by openActivityHome (0 to 3, from the exam bit), and forwarded
     * as INTENT_POSITION to the mock competition and mock detail pages.
     */
    private int examPosition; // 当前考试类型的位置

    private static final int DEFAULT_INDEX = 1;

    /**
     * Never null once a constructor has run, because bindAd substitutes an empty YQAd. Almost
     * every route attaches it as INTENT_AD, and openCourseDetail, openCommodityDetail and
     * openShelfDetail also read its id.
     */
    private YQAd ad;

    /**
     * Only openProvinceList reads it, and that route does nothing while the value is null. Only
     * the two constructors that take examName assign it.
     */
    private String examName = null;

    /**
     * Forwarded as INTENT_SHOW_VIP_BOTTOM by the course detail routes; only the constructor with
     * isVip sets it.
     */
    private boolean showVipBottom = false;

    /**
     * Initialised from the ad in bindAd, then overridden in handleUrl when a ?t=course link
     * carries fromLive.
     */
    private boolean isFromSaleVideo = false;  // 是否从直播课程引流进入商品页面

    /**
     * Every constructor stores the host context and keeps requestCode in emptyText, which most
     * routes send as INTENT_FORWARD_TAG. This variant also reports the ad through bindAdAndSend.
     */
    public YQAdsDeepLinkActivity(Context context, String requestCode, YQAd data) {
        this.context = context;
        emptyText = requestCode;
        bindAdAndSend(data);
    }

    /**
     * haveSendData chooses between reporting the ad (bindAdAndSend) and only binding it (bindAd).
     */
    public YQAdsDeepLinkActivity(Context context, String requestCode, boolean haveSendData, YQAd data) {
        this.context = context;
        emptyText = requestCode;
        if (haveSendData) {
            bindAdAndSend(data);
        } else {
            bindAd(data);
        }
    }

    /**
     * Stores the course id that openShelfDetail forwards, then binds and reports the ad.
     */
    public YQAdsDeepLinkActivity(Context context, String requestCode, YQAd data, int courseId) {
        this.context = context;
        emptyText = requestCode;
        this.courseId = courseId;
        bindAdAndSend(data);
    }

    /**
     * isVip becomes showVipBottom for the course detail routes; the ad is bound and reported.
     */
    public YQAdsDeepLinkActivity(Context context, String requestCode, YQAd data, boolean isVip) {
        this.context = context;
        emptyText = requestCode;
        this.showVipBottom = isVip;
        bindAdAndSend(data);
    }

    /**
     * Stores the exam position and the exam name needed by openProvinceList, then binds and
     * reports the ad.
     */
    public YQAdsDeepLinkActivity(Context context, int positionOfExam, String requestCode, YQAd data, String examName, String testType) {
        this.context = context;
        emptyText = requestCode;
        examPosition = positionOfExam;
        this.examName = examName;
        bindAdAndSend(data);
    }

    /**
     * Same as the previous variant, except that haveSendData decides whether the ad is reported or
     * only bound.
     */
    public YQAdsDeepLinkActivity(Context context, int positionOfExam, String requestCode, YQAd data, String examName, String testType, Boolean haveSendData) {
        this.context = context;
        emptyText = requestCode;
        examPosition = positionOfExam;
        this.examName = examName;
        if (haveSendData) {
            bindAdAndSend(data);
        } else {
            bindAd(data);
        }
    }

    /**
     * Stores both course id and exam position before binding and reporting the ad.
     */
    public YQAdsDeepLinkActivity(Context context, int positionOfExam, String requestCode, YQAd data, int courseId) {
        this.context = context;
        emptyText = requestCode;
        this.courseId = courseId;
        examPosition = positionOfExam;
        bindAdAndSend(data);
    }

    /**
     * Stores course id and exam position but only binds the ad, so this variant never reports it.
     */
    public YQAdsDeepLinkActivity(Context context, int positionOfExam, String requestCode, YQAd data, int courseId, String examName, String testType) {
        this.context = context;
        emptyText = requestCode;
        this.courseId = courseId;
        examPosition = positionOfExam;
        bindAd(data);
    }

    /**
     * Opens a course's lesson list with the homework flag set. openCourseByCheck calls it once the
     * user is confirmed to own the course. Unlike most routes, the forward tag is a fixed string
     * rather than emptyText.
     */
    public void openLessonListHomework(int courseId) {
        ARouter.getInstance().build("/lesson/lesson_list")
                .withInt("INTENT_COURSE_ID", courseId)
                .withBoolean("INTENT_HOMEWORK_INDEX", true)
                .withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告")
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Each pattern is tested with find(), so it can match anywhere in the URL, and the first
     * else-if branch that matches wins; the order therefore decides which handler a link reaches.
     * Returns false only when nothing matches and the ad is not a mini program. Any exception
     * thrown inside a branch is printed, and the method still returns true.
     */
    public boolean handleUrl(String url) {
        try {
            // This pattern is a prefix of courseAssistantPattern, so the chain tests the assistant
            // form first; otherwise a link carrying assistant_code would open the plain course
            // detail instead.
            Pattern examProgressPattern = Pattern.compile("ads\\.html\\?course_id=[1-9]\\d*");
            Pattern courseAssistantPattern = Pattern.compile("ads\\.html\\?course_id=[1-9]\\d*\\&assistant_code=[a-zA-Z0-9]*");
            Pattern examArrPattern = Pattern.compile("ads\\.html\\?map_id=[1-9]\\d*\\&type=[0-9]*");
            Pattern examPattern = Pattern.compile("ads\\.html/exam\\?map_id=[1-9]\\d*&is_real=[0-9]*");
            Pattern learnTogetherPattern = Pattern.compile("ads\\.html\\?together=[1-9]\\d*&course_id=[0-9]\\d*");
            Pattern commodityPattern = Pattern.compile("ads\\.html\\?commodity_id=[1-9]\\d*");
            Pattern liveTodayPattern = Pattern.compile("ads\\.html\\?live_today_exam_test_type=[1-9]\\d*");
            Pattern shelfPattern = Pattern.compile("ads\\.html\\?shelf_id=[1-9]\\d*");
            // Unlike most patterns, the group id here may be zero, because it is [0-9]* and not
            // [1-9]\d*.
            Pattern mockActivityPattern = Pattern.compile("ads\\.html\\/mock\\?activity_id=[1-9]\\d*\\&group_id=[0-9]*");

            Pattern voucherListPattern = Pattern.compile("ads\\.html\\?voucher_list=[0-9]*");
            Pattern allOrderPattern = Pattern.compile("ads\\.html\\?my_order_list=[0-9]*");
            Pattern allCourseListPattern = Pattern.compile("ads\\.html\\?my_course_list=[0-9]*");
            Pattern allPackageListPattern = Pattern.compile("ads\\.html/my_course_profile\\?course_id=[1-9]\\d*&tab=[0-9]*");
            // This pattern is a prefix of both the agreement and the assistant variants below, so
            // the chain checks those two before it; otherwise their extra parameters would be
            // ignored.
            Pattern isAllBoughtPattern = Pattern.compile("Course\\/profile\\?course_id=[1-9]\\d*");
            Pattern seePackageExpressPattern = Pattern.compile("ads\\.html\\?my_package_list=[1-9]\\d*");
            Pattern isAllBoughtPatternWithAssistant = Pattern.compile("Course\\/profile\\?course_id=[1-9]\\d*\\&assistant_code=[a-zA-Z0-9]*");
            Pattern lessonListHomeworkPattern = Pattern.compile("ads\\.html\\/homework\\?course_id=[1-9]\\d*\\&homework_id=[1-9]\\d*");
            Pattern courseListPattern = Pattern.compile("ads\\.html\\/course_list\\?exam=[1-9]\\d*");
            Pattern coursePlayPattern = Pattern.compile("ads\\.html\\/play\\?course_id=[1-9]\\d*\\&lesson_id=[1-9]\\d*");
            // exam=[1-9]* also accepts an empty value; Integer.valueOf then throws, and the outer
            // catch absorbs the error.
            Pattern liveIndexPattern = Pattern.compile("ads\\.html\\/together_index\\?exam=[1-9]*\\&today=[0-9]*");
            Pattern ralreRexListPattern = Pattern.compile("ads\\.html\\/together_list\\?exam=[1-9]*");
            Pattern levelPattern = Pattern.compile("ads\\.html\\/map\\?map_id=[1-9]\\d*\\&chapter=[0-9]\\d*\\&level=[0-9]\\d*");
            Pattern pastExamPattern = Pattern.compile("ads\\.html\\/past_exam\\?exam=[1-9]*");
            Pattern groundCourseInfoPattern = Pattern.compile("ads\\.html\\/ground_course_form\\?course_id=[0-9]\\d*");
            // exam and test_type accept zero or more 0/1 digits. An empty value makes
            // Integer.valueOf throw, and the outer catch turns this into a silent true.
            Pattern myAssessPattern = Pattern.compile("ads\\.html\\?my_assess=[1-9]\\d*\\&exam=[0-1]*\\&test_type=[0-1]*");

            Pattern categoryCoursePattern = Pattern.compile("ads\\.html\\/course_tab\\?exam=[0-9]\\d*\\&category_id=[0-9]\\d*");
            Pattern belvaBexDetailPattern = Pattern.compile("ads\\.html\\/video_profile\\?group_id=[0-9]\\d*\\&video_id=[0-9]\\d*");
            Pattern easeMobPattern = Pattern.compile("ads\\.html\\/easemob\\?before_or_after=[0-9]\\d*\\&seat=[0-9]\\d*");
            Pattern learningVideoPattern = Pattern.compile("ads\\.html\\/learning_video\\?tab_id=[0-9]\\d*\\&type=[0-9]\\d*");
            Pattern learningVideoProfilePattern = Pattern.compile("ads\\.html\\/learning_video_profile\\?group_id=[0-9]\\d*\\&video_id=[0-9]\\d*\\&type=[0-9]\\d*");
            Pattern courseHomeworkPattern = Pattern.compile("ads\\.html/course_homework\\?course_id=[1-9]\\d*");
            Pattern missionTabPattern = Pattern.compile("ads\\.html/questionbank_tab\\?exam=[0-9]\\d*");
            Pattern diamondPattern = Pattern.compile("ads\\.html/task_center");
            Pattern goToMinePattern = Pattern.compile("ads\\.html/my");
            // Patterns that start with \\?t= match query-style links. Only the query part is
            // tested, so the host and path in front of it are never checked.
            Pattern goToActivityHomePattern = Pattern.compile("\\?t=mockActivity\\&exam=[0-9]\\d*\\&id=[0-9]\\d*");
            Pattern goToProvinceListPattern = Pattern.compile("ads\\.html/exam_province");
            Pattern goToThirdPartyPattern = Pattern.compile("\\?t=eCommerce\\&platform=\\D*\\&type=\\D*\\&id=[0-9]\\d*");
            Pattern goToVipDetailPattern = Pattern.compile("\\?t=vipDetail\\&vip_id=[0-9]\\d*");
            Pattern eBookPattern = Pattern.compile("\\?t=vipEBook\\&vip_id=[0-9]\\d*");
            Pattern goToCoursePattern = Pattern.compile("\\?t=vipCourse\\&vip_id=[0-9]\\d*");
            Pattern listDetailPattern = Pattern.compile("\\?t=vipInstruction\\&index=[0-9]\\d*\\&vip_id=[0-9]\\d*");
            Pattern goToMapPattern = Pattern.compile("\\?t=map\\&map_id=[0-9]\\d*");
            // goToMapPattern also matches the start of these links, which is why the chain guards
            // its branch with an explicit negative check against this pattern.
            Pattern goToMapPatternWithType = Pattern.compile("\\?t=map\\&map_id=[1-9]\\d*\\&type=[0-9]\\d*");
            Pattern goToFeedbackTypePattern = Pattern.compile("\\?t=feedback\\&type=\\D*\\&id=[0-9]\\d*");
            // This pattern matches every link the id variant matches, so the id branch is placed
            // first. Note that \D* can also swallow "&id=" when the id has no digits.
            Pattern goToFeedbackTypeNoIdPattern = Pattern.compile("\\?t=feedback\\&type=\\D*");
            Pattern goToAgreementPattern = Pattern.compile("Course\\/profile\\?course_id=[1-9]\\d*\\&agreement_id=[0-9]\\d*");
            Pattern goToRulePattern = Pattern.compile("\\?t=remarkRule");
            Pattern studyPlanPattern = Pattern.compile("\\?t=studyPlan\\&course_id=[0-9]\\d*");
            Pattern closesPattern = Pattern.compile("\\?t=close");
            // The leading \\?? makes the question mark optional, so both ?t=scanQR and a bare
            // t=scanQR match.
            Pattern scanQrPattern = Pattern.compile("\\??t=scanQR\\&type=[0-9]\\d*");
            Pattern openWithCoursePattern = Pattern.compile("\\?t=course\\&course_id=[0-9]\\d*");
            Pattern courseTabPattern = Pattern.compile("\\?t=findHome\\&tab_id=[0-9]\\d*");
            Pattern topicPattern = Pattern.compile("\\?t=topicDetail\\&topic_id=[0-9]\\d*");
            Pattern topicPostPattern = Pattern.compile("\\?t=postDetail\\&post_id=[0-9]\\d*");
            Pattern goToVoucherPattern = Pattern.compile("\\?t=voucherList");
            Pattern loginPattern = Pattern.compile("\\?t=login");
            Pattern openPlayPattern = Pattern.compile("\\?t=play\\&course_id=[1-9]\\d*\\&lesson_id=[1-9]\\d*");
            // The (?!\\w) lookahead stops ?t=myCourse from matching ?t=myCourseProfile; that link
            // goes to courseProfilePattern instead.
            Pattern goMyCoursePattern = Pattern.compile("\\?t=myCourse(?!\\w)");
            Pattern togetherListPattern = Pattern.compile("\\?t=togetherCourseList\\&exam=[1-9]\\d*");
            Pattern courseProfilePattern = Pattern.compile("\\?t=myCourseProfile\\&course_id=[1-9]\\d*");
            Pattern voucherCourseListPattern = Pattern.compile("\\?t=voucherCoursesList\\&voucher_id=[1-9]\\d*");
            Pattern missionTabPatternWithTab = Pattern.compile("\\?t=findHome\\&tab_type=[0-9]\\d*");
            Pattern submited = Pattern.compile("\\?t=npsSubmited");
            Pattern message = Pattern.compile("\\?t=message");
            Pattern myAddress = Pattern.compile("\\?t=expressList");
            Pattern myOrder = Pattern.compile("\\?t=orderList");
            Pattern openCommunityHome = Pattern.compile("\\?t=SNSPersonalHomepage");
            Pattern openUserProfile = Pattern.compile("\\?t=userProfile");
            //查看包裹物流 pattern
            Pattern orderExpressPattern = Pattern.compile("\\?t=myOrderExpressList\\&order_id=[1-9]\\d*\\&object_id=[1-9]\\d*");
            // The page id alone selects the page. The whole URL is passed on so that
            // openPageTarget can read extra parameters such as post_type.
            Pattern openTargetPagePattern = Pattern.compile("\\?page_id=[1-9]\\d*");
            Pattern openTargetLastPattern = Pattern.compile("\\?t=questionLast");
            //进入评论详情
            Pattern openCommentMessage = Pattern.compile("ads\\.html/comment_message\\?type=[0-9]\\d*&comment_id=[0-9]\\d*&to_comment_id=[0-9]\\d*&reply_id=[0-9]\\d*");
            // This pattern stops right after reply_id=, so it also matches links whose reply id is
            // empty. The full pattern above is tried first so that a numeric reply id is kept.
            Pattern openCommentMessage2 = Pattern.compile("ads\\.html/comment_message\\?type=[0-9]\\d*&comment_id=[0-9]\\d*&to_comment_id=[0-9]\\d*&reply_id=");
            Pattern openCommentDetail = Pattern.compile("ads\\.html/comment_message\\?posts_id=[0-9]\\d*&comment_id=[0-9]\\d*&message_type=[0-9]\\d*");

            Pattern openShelf = Pattern.compile("\\?t=shelf\\&shelf_id=[0-9]\\d*");

            Pattern openMissionPlan = Pattern.compile("\\?t=missionPlan\\&plan_type=[1-9]\\d*\\&deeplink_source=[1-9]\\d*");
            Pattern openHome = Pattern.compile("\\?t=home\\&deeplink_source=[0-9]\\d*");

            // All matchers are created up front, but find() runs only on those the else-if chain
            // actually reaches.
            Matcher examProgressMatcher = examProgressPattern.matcher(url);
            Matcher courseAssistantMatcher = courseAssistantPattern.matcher(url);
            Matcher examArrMatcher = examArrPattern.matcher(url);
            Matcher examMatcher = examPattern.matcher(url);
            Matcher learnTogetherMatcher = learnTogetherPattern.matcher(url);
            Matcher commodityMatcher = commodityPattern.matcher(url);
            Matcher liveTodayMatcher = liveTodayPattern.matcher(url);
            Matcher shelfMatcher = shelfPattern.matcher(url);
            Matcher mockActivityMatcher = mockActivityPattern.matcher(url);

            Matcher voucherListMatcher = voucherListPattern.matcher(url);
            Matcher allOrderMatcher = allOrderPattern.matcher(url);
            Matcher allCourseListMatcher = allCourseListPattern.matcher(url);

            Matcher isAllBoughtMatcher = isAllBoughtPattern.matcher(url);
            Matcher isAllBoughtMatcherWithAssistant = isAllBoughtPatternWithAssistant.matcher(url);
            Matcher allPackageListMatcher = allPackageListPattern.matcher(url);
            Matcher seePackageExpressMatcher = seePackageExpressPattern.matcher(url);
            Matcher lessonListHomeworkMatcher = lessonListHomeworkPattern.matcher(url);
            Matcher courseListMatcher = courseListPattern.matcher(url);
            Matcher coursePlayMatcher = coursePlayPattern.matcher(url);
            Matcher liveIndexMatcher = liveIndexPattern.matcher(url);
            Matcher ralreRexListMatcher = ralreRexListPattern.matcher(url);
            Matcher levelMatcher = levelPattern.matcher(url);
            Matcher pastExamMatcher = pastExamPattern.matcher(url);
            Matcher groundCourseInfoMatcher = groundCourseInfoPattern.matcher(url);
            Matcher myAssessMatcher = myAssessPattern.matcher(url);

            Matcher categoryCourseMatcher = categoryCoursePattern.matcher(url);
            Matcher belvaBexDetailMatcher = belvaBexDetailPattern.matcher(url);
            Matcher easeMobMatcher = easeMobPattern.matcher(url);
            Matcher learningVideoMatcher = learningVideoPattern.matcher(url);
            Matcher learningVideoProfileMatcher = learningVideoProfilePattern.matcher(url);
            Matcher courseHomeworkMatcher = courseHomeworkPattern.matcher(url);
            Matcher missionTabMatcher = missionTabPattern.matcher(url);
            Matcher diamondMatcher = diamondPattern.matcher(url);
            Matcher goToMineMatcher = goToMinePattern.matcher(url);
            Matcher goToActivityHomePatternMatcher = goToActivityHomePattern.matcher(url);
            Matcher goToProvinceListMatcher = goToProvinceListPattern.matcher(url);
            Matcher goToThirdPartyMatcher = goToThirdPartyPattern.matcher(url);
            Matcher vipDetailMatcher = goToVipDetailPattern.matcher(url);
            Matcher eBookMatcher = eBookPattern.matcher(url);
            Matcher goToCourseMatcher = goToCoursePattern.matcher(url);
            Matcher listDetailMatcher = listDetailPattern.matcher(url);
            Matcher goToMapMatcher = goToMapPattern.matcher(url);
            Matcher goToMapWithTypeMatcher = goToMapPatternWithType.matcher(url);
            Matcher goToFeedbackTypeMatcher = goToFeedbackTypePattern.matcher(url);
            Matcher goToFeedbackTypeNoIdMatcher = goToFeedbackTypeNoIdPattern.matcher(url);
            Matcher goToAgreementMatcher = goToAgreementPattern.matcher(url);
            Matcher openRulePatternMatcher = goToRulePattern.matcher(url);
            Matcher studyPlanMatcher = studyPlanPattern.matcher(url);
            Matcher closesMatcher = closesPattern.matcher(url);
            Matcher scanQrMatcher = scanQrPattern.matcher(url);
            Matcher openWithCourseMatcher = openWithCoursePattern.matcher(url);
            Matcher goToCourseTabMatcher = courseTabPattern.matcher(url);
            Matcher goToTopicPattern = topicPattern.matcher(url);
            Matcher goToSpecialPostsPattern = topicPostPattern.matcher(url);
            Matcher openVoucherPatternMatcher = goToVoucherPattern.matcher(url);
            Matcher openLoginPatternMatcher = loginPattern.matcher(url);
            Matcher openOpenPlayPatternMatcher = openPlayPattern.matcher(url);
            Matcher openMyCourseMatcher = goMyCoursePattern.matcher(url);
            Matcher togetherListMatcher = togetherListPattern.matcher(url);
            Matcher courseProfileMatcher = courseProfilePattern.matcher(url);
            Matcher voucherCourseListPatternMatcher = voucherCourseListPattern.matcher(url);
            Matcher missionTabMatcherWithTab = missionTabPatternWithTab.matcher(url);
            Matcher submitedMatcher = submited.matcher(url);
            Matcher messageMatcher = message.matcher(url);
            Matcher myAddressMatchMatcher = myAddress.matcher(url);
            Matcher myOrderMatcher = myOrder.matcher(url);

            // 社区相关
            Matcher openCommunity = openCommunityHome.matcher(url);
            Matcher openUserProfileMatcher = openUserProfile.matcher(url);
            Matcher orderExpressMatcher = orderExpressPattern.matcher(url);
            Matcher openTargetPageMatcher = openTargetPagePattern.matcher(url);
            Matcher openTargetLastMatcher = openTargetLastPattern.matcher(url);
            //进入评论详情
            Matcher openCommentMessagePatternMatcher = openCommentMessage.matcher(url);
            Matcher openCommentMessage2Matcher = openCommentMessage2.matcher(url);
            Matcher openCommentDetailMatch = openCommentDetail.matcher(url);
            Matcher openShelfMatcher = openShelf.matcher(url);
            Matcher openMissionPlanPattern = openMissionPlan.matcher(url);
            Matcher openHomePattern = openHome.matcher(url);

            //监测是否为微信小程序链接，打开微信小程序
            if (isMiniProgram) {
                launchWechatMiniProgramCheck(getHostContext(), jumpObj, jumpParam);
            } else if (goToAgreementMatcher.find()) {
                String agreement_url = url.substring(goToAgreementMatcher.start(),
                        goToAgreementMatcher.end());
                String courseString =
                        agreement_url.substring(agreement_url.indexOf("course_id=") +
                        10, agreement_url.lastIndexOf("&"));
                String agreementId =
                        agreement_url.substring(agreement_url.indexOf("agreement_id=") +
                        13);
                openCourseProtocol(Integer.valueOf(courseString), Integer.valueOf(agreementId));

            } else if (courseAssistantMatcher.find()) {
                String course_url = url.substring(courseAssistantMatcher.start(),
                        courseAssistantMatcher.end());
                String current_course_id = course_url.substring(course_url.indexOf("course_id=") +
                                10, course_url.indexOf("&"));
                String assistantCode = course_url.substring(course_url.indexOf("assistant_code=") +
                                15);
                openCourseWithAssistant(Integer.valueOf(current_course_id), assistantCode);

            } else if (examProgressMatcher.find()) {
                String course_url = url.substring(examProgressMatcher.start(),
                        examProgressMatcher.end());
                String current_course_id = course_url.substring(course_url.indexOf("course_id=") +
                        10);
                openCourseDetail(Integer.valueOf(current_course_id));
                return true;

            } else if (examArrMatcher.find()) {
                String exam_url = url.substring(examArrMatcher.start(),
                        examArrMatcher.end());
                String map_id = exam_url.substring(exam_url.indexOf("map_id=") + 7,
                        exam_url.indexOf("&"));
                String type = exam_url.substring(exam_url.indexOf("type=") + 5);
                queryMapAndOpen(Integer.valueOf(map_id), Integer.valueOf(type));
                return true;

            } else if (examMatcher.find()) {
                String course_url = url.substring(examMatcher.start(),
                        examMatcher.end());
                String map_id = course_url.substring(course_url.indexOf("map_id=") + 7,
                        course_url.indexOf("&"));
                String is_real = course_url.substring(course_url.indexOf("is_real=") + 8);
                int map_id_int = Integer.valueOf(map_id);
                isReal = Integer.valueOf(is_real) == 1;
                openExamMap(map_id_int);
                return true;

            } else if (learnTogetherMatcher.find()) {
                String course_url = url.substring(learnTogetherMatcher.start(),
                        learnTogetherMatcher.end());
                String current_course_id = course_url.substring(course_url.indexOf("course_id=") +
                        10);
                openWelfareLesson(Integer.valueOf(current_course_id));
                return true;

            } else if (commodityMatcher.find()) {
                String commodity_url = url.substring(commodityMatcher.start(),
                        commodityMatcher.end());
                String commodity_id_string = commodity_url.substring(commodity_url.indexOf("commodity_id=") + 13);
                openCommodity(Integer.valueOf(commodity_id_string));
                return true;

            } else if (shelfMatcher.find()) {
                String shelf_url = url.substring(shelfMatcher.start(),
                        shelfMatcher.end());
                String shelf_id_string = shelf_url.substring(shelf_url.indexOf("shelf_id=") + 9);
                openShelf(Integer.valueOf(shelf_id_string));
                return true;

            } else if (mockActivityMatcher.find()) {
                String mockActivity_url = url.substring(mockActivityMatcher.start(),
                        mockActivityMatcher.end());
                String activity_string = mockActivity_url.substring(mockActivity_url.indexOf("activity_id=") + 12, mockActivity_url.indexOf("&"));
                String group_id_string = mockActivity_url.substring(mockActivity_url.indexOf("group_id=") + 9);
                openMockActivity(Integer.valueOf(activity_string), Integer.valueOf(group_id_string));
                return true;

            } else if (liveTodayMatcher.find()) {
                String live_today_url = url.substring(liveTodayMatcher.start(),
                        liveTodayMatcher.end());
                String exam_type = live_today_url.substring(live_today_url.indexOf("live_today_exam_test_type=") + 26);
                openLiveToday(Integer.valueOf(exam_type));
                return true;

            } else if (voucherListMatcher.find()) {
                openVoucher();
                return true;

            } else if (allOrderMatcher.find()) {
                openMyExpress();
                return true;

            } else if (allCourseListMatcher.find()) {
                openMyCourse();

            } else if (openMyCourseMatcher.find()) {
                openMyCourse();

            } else if (isAllBoughtMatcherWithAssistant.find()) {
                String course_url = url.substring(isAllBoughtMatcherWithAssistant.start(),
                        isAllBoughtMatcherWithAssistant.end());
                String current_course_id = course_url.substring(course_url.indexOf("course_id=") +
                        10, course_url.indexOf("&"));
                String assistantCode = course_url.substring(course_url.indexOf("assistant_code=") +
                        15);
                openCourseWithAssistant(Integer.valueOf(current_course_id), assistantCode);
                return true;

            } else if (isAllBoughtMatcher.find()) {
                String course_url = url.substring(isAllBoughtMatcher.start(),
                        isAllBoughtMatcher.end());
                String current_course_id = course_url.substring(course_url.indexOf("course_id=") +
                        10);
                openCourseDetail(Integer.valueOf(current_course_id));
                return true;

            } else if (allPackageListMatcher.find()) {
                String package_url = url.substring(allPackageListMatcher.start(),
                        allPackageListMatcher.end());
                String course_id = package_url.substring(package_url.indexOf("course_id=") +
                        10, package_url.indexOf("&"));
                String tab = package_url.substring(package_url.indexOf("tab=") +
                        4);
                openLessonListByCheck(Integer.valueOf(course_id), Integer.valueOf(tab));
                return true;

            } else if (seePackageExpressMatcher.find()) {
                String package_url = url.substring(seePackageExpressMatcher.start(),
                        seePackageExpressMatcher.end());
                String order_id = package_url.substring(package_url.indexOf("my_package_list=") +
                        16);
                openSeeExpress(Integer.valueOf(order_id));
                return true;

            } else if (lessonListHomeworkMatcher.find()) {
                String course_homework_url = url.substring(lessonListHomeworkMatcher.start(),
                        lessonListHomeworkMatcher.end());
                String course_string =
                        course_homework_url.substring(course_homework_url.indexOf("course_id=") +
                        10, course_homework_url.indexOf("&"));
                String homework_string =
                        course_homework_url.substring(course_homework_url.indexOf("homework_id=") +
                        12);
                openCourseHomework(Integer.valueOf(course_string), Integer.valueOf(homework_string));
                return true;

            } else if (courseListMatcher.find()) {
                String course_list_url = url.substring(courseListMatcher.start(),
                        courseListMatcher.end());
                String exam = course_list_url.substring(course_list_url.indexOf("exam=") +
                        5);
                openHomeTab(Integer.valueOf(exam));

            } else if (coursePlayMatcher.find()) {
                String course_play_url = url.substring(coursePlayMatcher.start(),
                        coursePlayMatcher.end());
                String course_play_id = course_play_url.substring(course_play_url.indexOf("course_id=") +
                        10, course_play_url.indexOf("&"));
                String lesson_play_id = course_play_url.substring(course_play_url.indexOf("lesson_id=") +
                        10);
                playCourse(Integer.valueOf(course_play_id), Integer.valueOf(lesson_play_id), false);
                return true;

            } else if (openOpenPlayPatternMatcher.find()) {
                String course_play_url = url.substring(openOpenPlayPatternMatcher.start(),
                        openOpenPlayPatternMatcher.end());
                String course_play_id = course_play_url.substring(course_play_url.indexOf("course_id=") +
                        10, course_play_url.indexOf("&"));
                String lesson_play_id = course_play_url.substring(course_play_url.indexOf("lesson_id=") +
                        10);
                playCourse(Integer.parseInt(course_play_id), Integer.parseInt(lesson_play_id), false);
                return true;

            } else if (liveIndexMatcher.find()) {
                String live_index_url = url.substring(liveIndexMatcher.start(),
                        liveIndexMatcher.end());
                String exam = live_index_url.substring(live_index_url.indexOf("exam=") +
                        5, live_index_url.indexOf("&"));
                String today = live_index_url.substring(live_index_url.indexOf("today=") +
                        6);
                openTogetherIndex(Integer.valueOf(exam), Integer.valueOf(today));
                return true;

            } else if (ralreRexListMatcher.find()) {
                String free_live_list_url = url.substring(ralreRexListMatcher.start(),
                        ralreRexListMatcher.end());
                String exam = free_live_list_url.substring(free_live_list_url.indexOf("exam=") +
                        5);
                openRalreRexList(Integer.valueOf(exam));
                return true;

            } else if (levelMatcher.find()) {
                String level_url = url.substring(levelMatcher.start(),
                        levelMatcher.end());
                String map_id = level_url.substring(level_url.indexOf("map_id=") +
                        7, level_url.indexOf("&"));
                String chapter = level_url.substring(level_url.indexOf("chapter=") +
                        8, level_url.lastIndexOf("&"));
                String level = level_url.substring(level_url.indexOf("level=") +
                        6);
                openMapLevel(Integer.valueOf(map_id), Integer.valueOf(chapter), Integer.valueOf(level));
                return true;

            } else if (pastExamMatcher.find()) {
                String past_exam_url = url.substring(pastExamMatcher.start(),
                        pastExamMatcher.end());
                String exam = past_exam_url.substring(past_exam_url.indexOf("exam=") +
                        5);
                openPastExam(Integer.valueOf(exam));
                return true;

            } else if (groundCourseInfoMatcher.find()) {
                String ground_course_info = url.substring(groundCourseInfoMatcher.start(),
                        groundCourseInfoMatcher.end());
                String course_id = ground_course_info.substring(ground_course_info.indexOf("course_id=") +
                        10);
                openOfflineUserInfo(Integer.valueOf(course_id));
                return true;

            } else if (myAssessMatcher.find()) {
                String my_assess_url = url.substring(myAssessMatcher.start(),
                        myAssessMatcher.end());
                String exam = my_assess_url.substring(my_assess_url.indexOf("exam=") +
                        5, my_assess_url.lastIndexOf("&"));
                String test_type = my_assess_url.substring(my_assess_url.indexOf("test_type=") +
                        10);
                openMyAssess(Integer.valueOf(exam), Integer.valueOf(test_type));
                return true;

            } else if (categoryCourseMatcher.find()) {
                String course_category_info = url.substring(categoryCourseMatcher.start(),
                        categoryCourseMatcher.end());
                String exam = course_category_info.substring(course_category_info.indexOf("exam=") +
                        5, course_category_info.lastIndexOf("&"));
                String category_id = course_category_info.substring(course_category_info.indexOf("category_id=") +
                        12);
                openCategory(Integer.valueOf(exam), Integer.valueOf(category_id));
                return true;

            } else if (belvaBexDetailMatcher.find()) {
                String light_learn_info = url.substring(belvaBexDetailMatcher.start(),
                        belvaBexDetailMatcher.end());
                String group_id = light_learn_info.substring(light_learn_info.indexOf("group_id=") +
                        9, light_learn_info.lastIndexOf("&"));
                String video_id = light_learn_info.substring(light_learn_info.indexOf("video_id=") +
                        9);
                openBelvaBexDetail(Integer.valueOf(group_id), Integer.valueOf(video_id));
                return true;

            } else if (easeMobMatcher.find()) {
                int sales = Integer.valueOf(url.substring(url.indexOf("before_or_after=") + 16, url.lastIndexOf("&")));
                String seat = url.substring(url.indexOf("seat=") + 5);
                ((YQBaseActivity) context).startCustomerChat(context, sales == 1 ? "售前" : "订单与售后", sales, seat);
                return true;

            } else if (learningVideoMatcher.find()) {
                String light_learn_info = url.substring(learningVideoMatcher.start(),
                        learningVideoMatcher.end());
                String tab_id = light_learn_info.substring(light_learn_info.indexOf("tab_id=") +
                        7, light_learn_info.lastIndexOf("&"));
                String type = light_learn_info.substring(light_learn_info.indexOf("type=") +
                        5);
                openLearningVideo(Integer.valueOf(tab_id), Integer.valueOf(type));
                return true;

            } else if (learningVideoProfileMatcher.find()) {
                String light_learn_info = url.substring(learningVideoProfileMatcher.start(),
                        learningVideoProfileMatcher.end());
                String group_id = light_learn_info.substring(light_learn_info.indexOf("group_id=") +
                        9, light_learn_info.indexOf("&"));
                String video_id = light_learn_info.substring(light_learn_info.indexOf("video_id=") +
                        9, light_learn_info.lastIndexOf("&"));
                String type = light_learn_info.substring(light_learn_info.indexOf("type=") +
                        5);
                openLightVideoDetail(Integer.valueOf(group_id), Integer.valueOf(video_id), Integer.valueOf(type));
                return true;

            } else if (courseHomeworkMatcher.find()) {
                String course_homework_url = url.substring(courseHomeworkMatcher.start(),
                        courseHomeworkMatcher.end());
                String course_string =
                        course_homework_url.substring(course_homework_url.indexOf("course_id=") +
                        10);
                openCourseByCheck(Integer.valueOf(course_string));

            } else if (missionTabMatcher.find()) {
                String exam_url = url.substring(missionTabMatcher.start(),
                        missionTabMatcher.end());
                String exam = exam_url.substring(exam_url.indexOf("exam=") + 5);
                openMyMissionTab(Integer.valueOf(exam));

            } else if (diamondMatcher.find()) {
                openDiamond();

            } else if (goToMineMatcher.find()) {
                openMine();

            } else if (goToActivityHomePatternMatcher.find()) {
                String activity_home_url = url.substring(goToActivityHomePatternMatcher.start(),
                        goToActivityHomePatternMatcher.end());
                String exam = activity_home_url.substring(activity_home_url.indexOf("exam=") + 5, activity_home_url.lastIndexOf("&"));
                String mockId = activity_home_url.substring(activity_home_url.indexOf("id=") + 3);
                openActivityHome(Integer.valueOf(exam), Integer.valueOf(mockId));

            } else if (goToProvinceListMatcher.find()) {
                openProvinceList();
            } else if (goToThirdPartyMatcher.find()) {
                String goToThirdPartyUrl = url.substring(goToThirdPartyMatcher.start(), goToThirdPartyMatcher.end());

                String platformType = goToThirdPartyUrl.substring(goToThirdPartyUrl.indexOf("platform=") + 9, goToThirdPartyUrl.indexOf("&type"));
                String deepLink = goToThirdPartyUrl.substring(goToThirdPartyUrl.indexOf("type=") + 5, goToThirdPartyUrl.lastIndexOf("&"));
                String deepValue = goToThirdPartyUrl.substring(goToThirdPartyUrl.indexOf("id=") + 3);
                showThirdPartyDialog(platformType, deepLink, deepValue);

            } else if (eBookMatcher.find()) {
                String goToEBookUrl = url.substring(eBookMatcher.start(), eBookMatcher.end());
                String vipId = goToEBookUrl.substring(goToEBookUrl.indexOf("vip_id=") + 7);
                openEBookList(Integer.parseInt(vipId));

            } else if (goToCourseMatcher.find()) {
                String goToCoursePatternUrl = url.substring(goToCourseMatcher.start(), goToCourseMatcher.end());
                String vipId = goToCoursePatternUrl.substring(goToCoursePatternUrl.indexOf("vip_id=") + 7);
                openVipCourseList(Integer.parseInt(vipId));

            } else if (listDetailMatcher.find()) {
                String listDetailPatternUrl = url.substring(listDetailMatcher.start(), listDetailMatcher.end());
                String index = listDetailPatternUrl.substring(listDetailPatternUrl.indexOf("index=") + 6, listDetailPatternUrl.lastIndexOf("&"));
                String vipId = listDetailPatternUrl.substring(listDetailPatternUrl.indexOf("vip_id=") + 7);
                openVipList(Integer.parseInt(index), Integer.parseInt(vipId));

            } else if (vipDetailMatcher.find()) {
                String vipDetailPatternUrl = url.substring(vipDetailMatcher.start(), vipDetailMatcher.end());
                String vipId = vipDetailPatternUrl.substring(vipDetailPatternUrl.indexOf("vip_id=") + 7);
                openVipDetail(Integer.parseInt(vipId));

            } else if (goToMapMatcher.find() && !goToMapPatternWithType.matcher(url).find()) {
                String goToMapUrl = url.substring(goToMapMatcher.start(), goToMapMatcher.end());
                String mapId = goToMapUrl.substring(goToMapUrl.indexOf("map_id=") + 7);
                queryMapAndOpen(Integer.valueOf(mapId), 0);
                return true;

            } else if (goToMapWithTypeMatcher.find()) {
                String goToMapWithTypeUrl = url.substring(goToMapWithTypeMatcher.start(), goToMapWithTypeMatcher.end());
                String mapId = goToMapWithTypeUrl.substring(goToMapWithTypeUrl.indexOf("map_id=") + 7, goToMapWithTypeUrl.lastIndexOf("&"));
                String type = goToMapWithTypeUrl.substring(goToMapWithTypeUrl.indexOf("type=") + 5);
                queryMapAndOpen(Integer.valueOf(mapId), Integer.valueOf(type));
                return true;

            } else if (goToFeedbackTypeMatcher.find()) {
                String goToFeedbackTypePatterUrl = url.substring(goToFeedbackTypeMatcher.start(), goToFeedbackTypeMatcher.end());
                String type = goToFeedbackTypePatterUrl.substring(goToFeedbackTypePatterUrl.indexOf("type=") + 5, goToFeedbackTypePatterUrl.lastIndexOf("&"));
                String id = goToFeedbackTypePatterUrl.substring(goToFeedbackTypePatterUrl.indexOf("id=") + 3);
                openByType(type, Integer.valueOf(id));
                return true;

            } else if (goToFeedbackTypeNoIdMatcher.find()) {
                String goToFeedbackTypePatterUrl = url.substring(goToFeedbackTypeNoIdMatcher.start(), goToFeedbackTypeNoIdMatcher.end());
                String type = goToFeedbackTypePatterUrl.contains("&id=") ? goToFeedbackTypePatterUrl.substring(goToFeedbackTypePatterUrl.indexOf("type=") +
                        5, goToFeedbackTypePatterUrl.lastIndexOf("&")) : goToFeedbackTypePatterUrl.substring(goToFeedbackTypePatterUrl.indexOf("type=") + 5);
                openByType(type, 0);

            } else if (openRulePatternMatcher.find()) {
                showCommentRules();
            } else if (studyPlanMatcher.find()) {
                String studyPlanUrl = url.substring(studyPlanMatcher.start(), studyPlanMatcher.end());
                String courseId = studyPlanUrl.substring(studyPlanUrl.indexOf("course_id=") + 10);
                openLessonListByCourse(Integer.parseInt(courseId));
            } else if (closesMatcher.find()) {
                if (context instanceof AppCompatActivity) {
                    ((AppCompatActivity) context).setResult(AppCompatActivity.RESULT_OK);
                    ((AppCompatActivity) context).finish();
                }
            } else if (scanQrMatcher.find()) {
                String scanQrUrl = url.substring(scanQrMatcher.start(), scanQrMatcher.end());
                String type = scanQrUrl.substring(scanQrUrl.indexOf("type=") + 5);
                scanQr(Integer.parseInt(type));
            } else if (openWithCourseMatcher.find()) {
                String openWithCourseUrl = url.substring(openWithCourseMatcher.start(), openWithCourseMatcher.end());
                int courseId = Integer.parseInt(openWithCourseUrl.substring(openWithCourseUrl.indexOf("course_id=") + 10));
                // fromLive is read from the whole URL up to its end, so it must be the last
                // parameter. For example, "...&fromLive=1" sets isFromSaleVideo true and overrides
                // the value taken from the ad.
                if (url.contains("fromLive")) {
                    isFromSaleVideo = Integer.parseInt(url.substring(url.indexOf("fromLive=") + 9)) == 1;
                }
                openCourseDetail(courseId);
            } else if (goToCourseTabMatcher.find()) {
                String goToCourseTabPatterUrl = url.substring(goToCourseTabMatcher.start(), goToCourseTabMatcher.end());
                String tabId = goToCourseTabPatterUrl.substring(goToCourseTabPatterUrl.indexOf("tab_id=") + 7);
                openHomeTabById(Integer.parseInt(tabId));

            } else if (goToTopicPattern.find()) {
                String goToTopicPatternUrl = url.substring(goToTopicPattern.start(), goToTopicPattern.end());
                String topicId = goToTopicPatternUrl.substring(goToTopicPatternUrl.indexOf("topic_id=") + 9);
                openTopic(Integer.parseInt(topicId));

            } else if (goToSpecialPostsPattern.find()) {
                String goToSpecialPostsPatternUrl = url.substring(goToSpecialPostsPattern.start(), goToSpecialPostsPattern.end());
                String postId = goToSpecialPostsPatternUrl.substring(goToSpecialPostsPatternUrl.indexOf("post_id=") + 8);
                openCommunityPost(Integer.parseInt(postId));

            } else if (openVoucherPatternMatcher.find()) {
                openVoucher();

            } else if (openLoginPatternMatcher.find()) {
                interceptFunctionFromActivity((YQBaseActivity) getHostContext(), 997);

            } else if (togetherListMatcher.find()) {
                String togetherListUrl = url.substring(togetherListMatcher.start(), togetherListMatcher.end());
                String exam = togetherListUrl.substring(togetherListUrl.indexOf("exam=") + 5);
                openRalreRexCourses(Integer.parseInt(exam));

            } else if (courseProfileMatcher.find()) {
                String courseProfileUrl = url.substring(courseProfileMatcher.start(), courseProfileMatcher.end());
                // Opens the lesson list on tab 0 with no ownership check, unlike the
                // ads.html/my_course_profile branch.
                String courseId = courseProfileUrl.substring(courseProfileUrl.indexOf("course_id=") + 10);
                openLessonList(Integer.parseInt(courseId), 0);

            } else if (voucherCourseListPatternMatcher.find()) {
                String voucherCourseUrl = url.substring(voucherCourseListPatternMatcher.start(), voucherCourseListPatternMatcher.end());
                String voucherId = voucherCourseUrl.substring(voucherCourseUrl.indexOf("voucher_id=") + 11);
                loadVoucher(Integer.parseInt(voucherId));

            } else if (missionTabMatcherWithTab.find()) {
                String missionUrl = url.substring(missionTabMatcherWithTab.start(), missionTabMatcherWithTab.end());
                String tabType = missionUrl.substring(missionUrl.indexOf("tab_type=") + 9);
                openHomeTabByType(Integer.parseInt(tabType));

            } else if (submitedMatcher.find()) {
                YQUserSurveyQueryModel user = SurveyState.getInstance().getUser();
                user.setSubmit(true);
                EventPoster.getInstance().postUserSurvey(user);
                SurveyState.getInstance().markSurveySubmitted();

            } else if (messageMatcher.find()) {
                openNotice();

            } else if (myAddressMatchMatcher.find()) {
                ARouter.getInstance().build("/myaddress/my_address").withString
                        ("INTENT_FORWARD_TAG", "YQAdsDeepLinkActivity")
                        .navigation();

            } else if (myOrderMatcher.find()) {
                ARouter.getInstance().build("/order/my_express").withString
                        ("INTENT_FORWARD_TAG", "YQAdsDeepLinkActivity")
                        .navigation();

            } else if (openCommunity.find()) {
                openCommunityHome();

            } else if (openUserProfileMatcher.find()) {
                ARouter.getInstance().build("/mine/user_info_test").navigation();

            } else if (orderExpressMatcher.find()) {
                String orderExpressUrl = url.substring(orderExpressMatcher.start(), orderExpressMatcher.end());
                int orderId = Integer.parseInt(orderExpressUrl.substring(orderExpressUrl.indexOf("order_id=") + 9, orderExpressUrl.lastIndexOf("&")));
                int groupId = Integer.parseInt(orderExpressUrl.substring(orderExpressUrl.indexOf("object_id=") + 10));
                ARouter.getInstance().build("/order/see_express")
                        .withString("INTENT_FORWARD_TAG", "课程消息查看详情")
                        .withInt("INTENT_ORDER_ID", orderId)
                        .withInt("GROUP_ID", groupId)
                        .withString("TYPE", context.getResources().getString(R.string.material_object))
                        .navigation();

            } else if (openTargetPageMatcher.find()) {
                String urlTarget = url.substring(openTargetPageMatcher.start(), openTargetPageMatcher.end());
                int target = Integer.parseInt(urlTarget.substring(urlTarget.indexOf("page_id=") + 8));
                openPageTarget(target, url);

            } else if (openTargetLastMatcher.find()) {
                int lastMissionId = LocalStore.getInstance().getInt("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), 0);
                if (lastMissionId == 0) {
                    openMyMissionTab(0);
                } else {
                    openMapDetail(lastMissionId, 0);
                }

            } else if (openCommentMessagePatternMatcher.find()) { //进入评论详情
                String commentMessageString = url.substring(openCommentMessagePatternMatcher.start(),
                        openCommentMessagePatternMatcher.end());
                String type = commentMessageString.substring(
                        commentMessageString.indexOf("type=") + 5,
                        commentMessageString.indexOf("&"));
                String commentId = commentMessageString.substring(
                        commentMessageString.indexOf("comment_id=") + 11,
                        commentMessageString.indexOf("&to_comment_id"));
                String toCommentId = commentMessageString.substring(
                        commentMessageString.indexOf("to_comment_id=") + 14,
                        commentMessageString.indexOf("&reply_id"));
                String replyId = commentMessageString.substring(
                        commentMessageString.indexOf("reply_id=") + 9);
                loadCommentDetail(Integer.parseInt(type), Integer.parseInt(commentId),
                        Integer.parseInt(toCommentId), Integer.parseInt(replyId), 0);

            } else if (openCommentMessage2Matcher.find()) { //进入评论详情
                String commentMessageString = url.substring(openCommentMessage2Matcher.start(),
                        openCommentMessage2Matcher.end());
                String type = commentMessageString.substring(
                        commentMessageString.indexOf("type=") + 5,
                        commentMessageString.indexOf("&"));
                String commentId = commentMessageString.substring(
                        commentMessageString.indexOf("comment_id=") + 11,
                        commentMessageString.indexOf("&to_comment_id"));
                String toCommentId = commentMessageString.substring(
                        commentMessageString.indexOf("to_comment_id=") + 14,
                        commentMessageString.indexOf("&reply_id"));
                loadCommentDetail(Integer.parseInt(type), Integer.parseInt(commentId),
                        Integer.parseInt(toCommentId), 0, 0);

            } else if (openCommentDetailMatch.find()) { //进入评论详情
                String commentDetailString = url.substring(openCommentDetailMatch.start(),
                        openCommentDetailMatch.end());
                String postsId = commentDetailString.substring(
                        commentDetailString.indexOf("posts_id=") + 9,
                        commentDetailString.indexOf("&"));
                String commentId = commentDetailString.substring(
                        commentDetailString.indexOf("comment_id=") + 11,
                        commentDetailString.indexOf("&message_type"));
                String messageType = commentDetailString.substring(
                        commentDetailString.indexOf("message_type=") + 13);
                openCommentDetail(commentDetailString, Integer.parseInt(postsId),
                        Integer.parseInt(commentId), Integer.parseInt(messageType));

            } else if (url.contains("comment_message?posts_id=")) {
                String commentDetailString = url.substring(url.indexOf("comment_message?"));
                System.out.println("s---s" + commentDetailString);
                openCommentDetail(commentDetailString,
                        Integer.parseInt(commentDetailString.substring(commentDetailString.indexOf("posts_id=") + 9,
                                commentDetailString.indexOf("&"))), 0,
                        Integer.parseInt(commentDetailString.substring(commentDetailString.indexOf("message_type=") + 13)));

            } else if (openShelfMatcher.find()) {
                String shelfUrl = url.substring(openShelfMatcher.start(), openShelfMatcher.end());
                String shelfId = shelfUrl.substring(shelfUrl.indexOf("shelf_id=") + 9);
                openShelf(Integer.parseInt(shelfId));
                return true;

            } else if (openMissionPlanPattern.find()) {
                String missionPlanUrl = url.substring(openMissionPlanPattern.start(), openMissionPlanPattern.end());
                String planType = missionPlanUrl.substring(missionPlanUrl.indexOf("plan_type=") + 10, missionPlanUrl.indexOf("&deeplink_source"));
                int deeplinkSource = Integer.parseInt(missionPlanUrl.substring(missionPlanUrl.indexOf("deeplink_source=") + 16));
                openMissionPlan(Integer.parseInt(planType), deeplinkSource);

            } else if (openHomePattern.find()) {
                String openHomeUrl = url.substring(openHomePattern.start(), openHomePattern.end());
                Integer.parseInt(openHomeUrl.substring(openHomeUrl.indexOf("deeplink_source") + 16));

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * voucher_list is answered before the payload is parsed, so it works even when jsonString is
     * null or not JSON. Keys read with optInt default to 0 when missing. Keys read through
     * Integer.parseInt(optString) throw when missing, which lands in the catch and returns false.
     * Returns true only when a case handled the message.
     */
    public boolean handleJsMessage(String message, String jsonString) {
        try {
            if (message.equals("voucher_list")) {
                openVoucher();
                return true;
            }
            JSONObject object = new JSONObject(jsonString);
            switch (message) {
                // Breaks out of the switch instead of returning, and reaches the shared return
                // true at the end.
                case "exam": {
                    int mapId = object.optInt("map_id");
                    isReal = object.optInt("is_real") == 1;
                    openExamMap(mapId);
                    break;
                }
                case "map":
                    openMapDetail(object.optInt("id"), object.optInt("type"));
                    return true;
                case "course":
                    // from defaults to 0 when absent; openCourseFrom opens the course detail for
                    // every value.
                    openCourseFrom(object.optInt("id"), object.optInt("from", 0));
                    return true;
                case "together":
                    openWelfareLesson(object.optInt("course_id"));
                    return true;
                case "commodity":
                    openCommodity(object.optInt("id"));
                    return true;
                case "image":
                    // emptyText, the constructor's request code, is passed along with the image
                    // URL.
                    openQuestionImage(emptyText, object.optString("url"));
                    return true;
                case "share":
                    shareExamResult(object);
                    return true;
                case "shelf":
                    openShelf(object.optInt("shelf_id"));
                    return true;
                case "mock":
                    openMockActivity(object.optInt("activity_id"), object.optInt("group_id"));
                    return true;
                case "livetoday":
                    openLiveToday(Integer.parseInt(object.optString("live_today_exam_test_type")));
                    return true;
                case "voucher_list":
                    openVoucher();
                    return true;
                case "my_course_list":
                    openMyCourse();
                    return true;
                case "my_course_profile":
                    openLessonListByCheck(Integer.parseInt(object.optString("course_id")), Integer.parseInt(object.optString("tab")));
                    return true;
                case "homework":
                    openCourseHomework(Integer.parseInt(object.optString("course_id")),
                            Integer.parseInt(object.optString("homework_id")));
                    return true;
                case "course_list":
                    openHomeTab(Integer.parseInt(object.optString("exam")));
                    return true;
                case "play":
                    playCourse(Integer.parseInt(object.optString("course_id")), Integer.parseInt(object.optString("lesson_id")),
                            false);
                    return true;
                case "together_index":
                    openTogetherIndex(Integer.parseInt(object.optString("exam")), Integer.parseInt(object.optString("today")));
                    return true;
                case "together_list":
                    openRalreRexList(Integer.parseInt(object.optString("exam")));
                    return true;
                case "level":
                    openMapLevel(Integer.parseInt(object.optString("map_id")), Integer.parseInt(object.optString("chapter")),
                            Integer.parseInt(object.optString("level")));
                    return true;
                case "past_exam":
                    openPastExam(Integer.parseInt(object.optString("exam")));
                    return true;
                case "learning_video":
                    openLearningVideo(Integer.parseInt(object.optString("tab_id")), Integer.parseInt(object.optString("type")));
                    return true;
                case "learning_video_profile":
                    openLightVideoDetail(Integer.parseInt(object.optString("group_id")), Integer.parseInt(object.optString("video_id")),
                            Integer.parseInt(object.optString("type")));
                    return true;
                case "task_center":
                    openDiamond();
                    return true;
                case "my":
                    openMine();
                    return true;
                // An unknown message name is reported as unhandled.
                default:
                    return false;
            }
            return true;
        } catch (Exception e) {
            // A "parse" message has no case in the switch, so it returns false there. It reaches
            // parseExamLog only when building the JSONObject or an earlier step throws, for
            // example when the payload is not valid JSON.
            if (message.equals("parse")) {
                parseExamLog();
                return true;
            }
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is also the request code scanQr passes when it starts the QR scanner.
        if (requestCode == 21) {
            finish();
        }
    }

    /**
     * Loads every assessment for the user. Once loaded, the numeric exam and test type are stored
     * as display strings, and the history check walks the list.
     */
    private void loadUserAssess(final int exam, final int testType) {
        Injection.provideUserRepository().getUserAllAssess(new YQICourseCallback<YQAllAssessModel>() {
            @Override
            public void onSuccess(YQAllAssessModel response) {
                // Stops with a data-error toast when the list is null or empty, so
                // dispatchAssessHistory only ever runs with at least one assessment.
                if (response.getAllAssess() == null || response.getAllAssess().isEmpty()) {
                    showToastRes(R.string.exception_data);
                    return;
                }
                assessExam = context.getString(exam == 0 ? R.string.teacher_certification : R.string.teacher_recruitment);
                assessTestType = context.getString(testType == 0 ? R.string.written : R.string.interview);
                dispatchAssessHistory(response);
            }

            @Override
            public void onFailure(ApiError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Checks one unchecked assessment per request and calls itself again from the callback. Each
     * pass marks the entry as checked and records whether it has history. The recursion stops once
     * getNotCheckAssess returns null. At that point, a list where no entry has history opens the
     * first-assessment page; otherwise the stored exam and test type go to openAssessByHistory.
     */
    private void dispatchAssessHistory(final YQAllAssessModel allAssess) {
        final YQAllAssessModel.AllAssessBean notCheckAssess = allAssess.getNotCheckAssess();
        Injection.provideUserRepository().userActivityJumpAssess(notCheckAssess.getExam(), notCheckAssess.getTestType(),
                new YQICourseCallback<YQActivityJumpAssesslModel>() {
            @Override
            public void onSuccess(YQActivityJumpAssesslModel model) {
                notCheckAssess.setHasCheckHistory(true);
                notCheckAssess.setHasHistory(model.hasHistory());
                // 逐个检查未检查过的测评，全部检查完后再决定跳转
                if (allAssess.getNotCheckAssess() == null) {
                    if (allAssess.isAllAssessNotHistory()) {
                        openFirstAssess();
                    } else {
                        openAssessByHistory(allAssess, assessExam, assessTestType);
                    }
                } else {
                    dispatchAssessHistory(allAssess);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(context, error);
            }
        });
    }

    /**
     * If the exam/test type pair has history, its detail opens; otherwise a new assessment is
     * started. On error code 666, the call retries with the pair from getNotMatchAssess; when that
     * is null, or on any other error, the error is handed to handleApiError.
     */
    private void openAssessByHistory(final YQAllAssessModel allAssess, final String exam, final String testType) {
        Injection.provideUserRepository().userActivityJumpAssess(exam, testType, new YQICourseCallback<YQActivityJumpAssesslModel>() {
            @Override
            public void onSuccess(YQActivityJumpAssesslModel model) {
                if (model.hasHistory()) {
                    openAssessDetail(model.getUserAssessId());
                } else {
                    startAssess(exam, testType);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Each retry runs with a different exam and test type, and the chain ends as soon
                // as getNotMatchAssess returns null.
                if (error.getCode() == 666) {
                    YQAllAssessModel.AllAssessBean notMatchAssess = allAssess.getNotMatchAssess(exam, testType);
                    if (notMatchAssess == null) {
                        handleApiError(context, error);
                        return;
                    }
                    openAssessByHistory(allAssess, notMatchAssess.getExam(), notMatchAssess.getTestType());
                    return;
                }
                handleApiError(context, error);
            }
        });
    }

    /**
     * Starts an assessment with an empty third argument, then opens the detail for the user
     * assessment id the server returns.
     */
    private void startAssess(String exam, String testType) {
        Injection.provideUserRepository().userStartAssess(exam, testType, "", new YQICourseCallback<YQStartAssessModel>() {
            @Override
            public void onSuccess(YQStartAssessModel model) {
                openAssessDetail(model.getUserAssessId());
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(context, error);
            }
        });
    }

    /**
     * A null ad is replaced by an empty YQAd, so later code can call ad methods without null
     * checks. The mini-program data and the sale-video flag are copied once here, so later changes
     * to the ad object are not reflected.
     */
    private void bindAd(YQAd data) {
        if (data == null) {
            this.ad = new YQAd();
        } else {
            this.ad = data;
        }
        isMiniProgram = ad.isMiniProgram();
        jumpObj = ad.getJumpObj();
        jumpParam = ad.getJumpParam();
        isFromSaleVideo = ad.isVideoCourseSaleDialog();
    }

    /**
     * Binds first, so the fields are set even when the ad is not reported.
     */
    private void bindAdAndSend(YQAd data) {
        bindAd(data);
        // The ad is reported only when it was supplied, has a non-zero id, and its version is not
        // Integer.MAX_VALUE. The page id is attached to the ad just before trackAdOperated
        // receives it.
        if (data != null && data.getId() != 0 && data.getVersion() != Integer.MAX_VALUE) {
            data.setPageId(getCurrentPageId());
            trackAdOperated(data);
        }
    }

    /**
     * On the home activity, the page id comes from scanning the visible fragment tree. For another
     * YQBaseActivity it is that activity's own page id, and for any other context it is null.
     */
    private String getCurrentPageId() {
        if (context instanceof YQHomeActivity) {
            return collectVisiblePageInfo(((YQBaseActivity) context).getSupportFragmentManager().getFragments(),
                    new HashMap<>()).get("page_id");
        }
        return context instanceof YQBaseActivity ? ((YQBaseActivity) context).getPageId() : null;
    }

    /**
     * 递归收集当前可见 Fragment 的页面参数。
     */
    @SuppressLint("RestrictedApi")
    public Map<String, String> collectVisiblePageInfo(List<Fragment> fragments, Map<String, String> map) {
        // Walks the fragments depth first and merges the page tracker parameters of each one that
        // is added, visible and menu-visible. A child is visited after its parent, so the deepest
        // visible fragment's values overwrite its ancestors'. Any exception stops the walk and
        // returns whatever was collected so far.
        try {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isAdded() && fragment.isVisible() && fragment.isMenuVisible()) {
                    if (fragment instanceof YQBaseFragment) {
                        map.putAll(((YQBaseFragment) fragment).getPageTracker().getParams());
                        // A missing or empty page id becomes "-1" before validation. A non-numeric
                        // id makes parseInt throw, which ends the whole scan through the catch
                        // below.
                        if (PageIdValidator.isValid(Integer.parseInt(getPageIdOrDefault(map)))) {
                            map.put("page_id", getPageIdOrDefault(map));
                        }
                    }
                    // Hidden fragments are skipped together with their whole subtree, because this
                    // recursion only runs inside the visibility check.
                    collectVisiblePageInfo(fragment.getChildFragmentManager().getFragments(), map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Treats a missing or empty page_id as "-1", so callers always get a number string when the
     * stored value is numeric.
     */
    public String getPageIdOrDefault(Map<String, String> map) {
        String pageId = map.get("page_id");
        return TextUtils.isEmpty(pageId) ? "-1" : pageId;
    }

    /**
     * tab becomes CURRENT_INDEX on the lesson list; the homework fallback passes 2, and most other
     * callers pass 0.
     */
    public void openLessonList(int courseId, int tab) {
        ARouter.getInstance().build("/lesson/lesson_list")
                .withInt("INTENT_COURSE_ID", courseId)
                .withInt("CURRENT_INDEX", tab)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * The route path comes from getCourseDetailPath for this course id. The ad id is sent as
     * INTENT_FORWARD_TAG_ID along with the VIP and sale-video flags.
     */
    private void openCourseDetail(int courseId) {
        ARouter.getInstance().build(getCourseDetailPath(courseId))
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("INTENT_FORWARD_TAG_ID", ad.getId())
                .withInt("INTENT_COURSE_ID", courseId)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("INTENT_SHOW_VIP_BOTTOM", showVipBottom)
                .withBoolean("INTENT_FROM_SALE_VIDEO", isFromSaleVideo)
                .navigation();
    }

    /**
     * Only a showCombine value of exactly 1 sets INTENT_IS_SHOW_COMBINE.
     */
    private void openCourseDetailWithCombine(int courseId, int showCombine) {
        ARouter.getInstance().build(getCourseDetailPath(courseId))
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("INTENT_COURSE_ID", courseId)
                .withBoolean("INTENT_SHOW_VIP_BOTTOM", showVipBottom)
                .withBoolean("INTENT_IS_SHOW_COMBINE", showCombine == 1)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("INTENT_FROM_SALE_VIDEO", isFromSaleVideo)
                .navigation();
    }

    /**
     * Picks a tab from the first exam bit found among 1, 2, 4 and 8. For example, 6 (binary 110)
     * lacks bit 1 but has bit 2, giving tab 1. Both 0 and 16 match none and give tab 0. The home
     * screen is started in a cleared task.
     */
    private void openHomeTab(int exam) {
        int tabIndex = 0;
        if ((exam & 1) == 1) {
            tabIndex = 0;
        } else if ((exam & 2) == 2) {
            tabIndex = 1;
        } else if ((exam & 4) == 4) {
            tabIndex = 2;
        } else if ((exam & 8) == 8) {
            tabIndex = 3;
        }
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("CURRENT_INDEX", tabIndex)
                .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
                .withParcelable("INTENT_AD", ad)
                .navigation();
        // Finishes this activity right after navigating, because the home screen replaces the
        // whole task.
        finish();
    }

    /**
     * Only targets 19600 and 21000 open anything; every other page id is silently ignored. For
     * 19600, an AB test picks between two mission pages.
     */
    private void openPageTarget(int target, String originString) {
        if (target == 19600) {
            if (AbTestManager.isScene38Variant2()) {
                ARouter.getInstance().build("/mission/learning_dash_board").navigation();
            } else {
                ARouter.getInstance().build("/mission/study_weekly").navigation();
            }
        } else if (target == 21000) {
            // post_type is read from its key to the end of the original URL, so it must be the
            // last parameter. A value of 2 adds a FROM_TYPE that carries that value.
            int postType = Integer.parseInt(originString.substring(originString.indexOf("post_type=") + 10));
            Postcard postcard = ARouter.getInstance().build("/flutter/base_community");
            if (postType == 2) {
                postcard.withString("FROM_TYPE", "INTENT_FROM_POST_SIGN_IN," + postType);
            }
            postcard.withString("TYPE", "INTENT_COMMUNITY_POST").navigation();
        }
    }

    /**
     * Opens the home screen in a new, cleared task with the mine flag set.
     */
    private void openMine() {
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("INTENT_FROM_MINE", true)
                .navigation();
    }

    /**
     * The exam id is copied from the host activity's own intent, so the host must be an
     * AppCompatActivity. FROM_TYPE 3 and the assistant code go along with it.
     */
    private void openCourseWithAssistant(int courseId, final String code) {
        ARouter.getInstance().build(getCourseDetailPath(courseId))
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("INTENT_COURSE_ID", courseId)
                .withString("INTENT_COURSE_DETAIL_ASSISTANT_CODE", code)
                .withInt("INTENT_EXAM_ID", ((AppCompatActivity) context).getIntent().getIntExtra("INTENT_EXAM_ID", 0))
                .withInt("FROM_TYPE", 3)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("INTENT_SHOW_VIP_BOTTOM", showVipBottom)
                .withBoolean("INTENT_FROM_SALE_VIDEO", isFromSaleVideo)
                .navigation();
    }

    /**
     * The switch has only a default branch, so every value of from opens the course detail.
     */
    private void openCourseFrom(int course_id, int from) {
        switch (from) {

            default:
                openCourseDetail(course_id);
                break;
        }
    }

    /**
     * Opens the lesson room only when the lesson exists in the course, its start time has passed
     * by server time, and access is allowed. RalreRex courses ask LessonStatusResolver, using the
     * exam combined with the first test type; other courses require the user to have bought or
     * VIP-added the course. Every failed check falls back to the welfare course page for RalreRex
     * courses, or to lesson list tab 0 otherwise.
     */
    private void jumpToLesson(YQCourseQuery course, int lessonId, boolean isSendProgressRequest) {
        YQLesson lessonResult = null;
        List<YQLesson> lessons = course.getCourseData().getLessons();
        for (YQLesson lesson : lessons) {
            if (lesson.getId() == lessonId) {
                lessonResult = lesson;
                break;
            }
        }
        // A lesson id that does not belong to this course falls back to the course-level page
        // instead of failing.
        if (lessonResult == null) {
            dismissLoadingDialog();
            if (course.getCourseData().isRalreRex()) {
                openWelfareCourse(course.getCourseId());
            } else {
                openLessonList(course.getCourseId(), 0);
            }
            return;
        }
        // A lesson whose start time is later than the current server time cannot be entered yet.
        if (lessonResult.getStartTime() > TimeUtils.getInstance().getCurrentServerTime()) {
            dismissLoadingDialog();
            if (course.getCourseData().isRalreRex()) {
                openWelfareCourse(course.getCourseId());
            } else {
                openLessonList(course.getCourseId(), 0);
            }
            return;
        }
        if (course.getCourseData().isRalreRex()) {
            LessonStatusResolver resolver = new LessonStatusResolver(false);
            boolean openLesson = resolver.isLessonAccessible(lessonResult, course.getExam() + course.getTestTypeFirst());
            if (!openLesson) {
                openWelfareCourse(course.getCourseId());
                return;
            }
        } else {
            if (!course.isUserBoughtOrVipAddCourse()) {
                openLessonList(course.getCourseId(), 0);
                return;
            }
        }
        openLessonRoom(course, lessonResult, isSendProgressRequest);
    }

    /**
     * Users without a bound phone are sent to the intercept page with target 998 and no course
     * request is made. A course with status 2 shows a deleted-course toast. A RalreRex course goes
     * straight to jumpToLesson; any other course does so only when bought or VIP-added, and
     * otherwise opens the course detail.
     */
    public void playCourse(final int courseId, final int lessonId, final boolean isOffline) {
        if (UserSession.getInstance().hasNoPhone()) {
            ARouter.getInstance().build("/base/intercept")
                    .withInt("INTENT_INTERCEPT_TARGET", 998)
                    .navigation();
            return;
        }
        Injection.provideCourseShowRepository().getCourseQuery(courseId, new YQICourseCallback<YQCourseQuery>() {
            @Override
            public void onSuccess(final YQCourseQuery course) {
                if (course.getCourseData().getStatus() == 2) {
                    dismissLoadingDialog();
                    Toast.makeText(context, R.string.course_detele_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (course.getCourseData().isRalreRex()) {
                    jumpToLesson(course, lessonId, isOffline);
                } else {
                    if (course.isUserBoughtOrVipAddCourse()) {
                        jumpToLesson(course, lessonId, isOffline);
                    } else {
                        dismissLoadingDialog();
                        openCourseDetail(courseId);
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the classroom for the lesson and packs everything the video page needs into a
     * YQVideoIntentMessage. This includes a reduced YQMyCourseQuery, the teacher data and, for
     * non-live courses, an exam category. A null room only dismisses the loading dialog. A failed
     * request falls back to the welfare page or to lesson list tab 0.
     */
    private void openLessonRoom(final YQCourseQuery course, final YQLesson lesson, final boolean isOffline) {
        Injection.provideLessonRepository().getCourseClassroom(course.getCourseId(), lesson, new YQICourseCallback<YQRoom>() {
            @Override
            public void onSuccess(final YQRoom room) {
                if (room != null) {
                    AppSettings.getInstance().setCurrentCourse(course);
                    YQVideoIntentMessage videoIntentMessage = new YQVideoIntentMessage();
                    videoIntentMessage.setLesson(lesson);
                    videoIntentMessage.setRoom(room);
                    videoIntentMessage.setOffline(false);
                    videoIntentMessage.setUseProgress(false);
                    videoIntentMessage.setFromAudition(false);
                    videoIntentMessage.setSendProgressRequest(isOffline);

                    // The reduced course query takes its name from the course's origin name and
                    // its id, end time and price from the lesson.
                    YQMyCourseQuery courseQuery = new YQMyCourseQuery();
                    courseQuery.getCourseData().setName(course.getCourseData().getOriginName());
                    course.getCourseData().setAfterName(course.getCourseData().getAfterName());
                    courseQuery.getCourseData().setId(lesson.getCourseId());
                    List<YQTeacherInfo> teacherInfo = new ArrayList<>();
                    // Each lesson teacher is copied field by field into a YQTeacherInfo, with the
                    // profile photo used as the photo URL.
                    for (YQTeacherInfoInLesson infoInLesson : lesson.getTeacherInfo()) {
                        YQTeacherInfo info = new YQTeacherInfo();
                        info.setName(infoInLesson.getName());
                        info.setId(infoInLesson.getId());
                        info.setPhotoUrl(infoInLesson.getProfilePhoto());
                        teacherInfo.add(info);
                    }
                    courseQuery.getCourseData().setTeacherInfo(teacherInfo);
                    courseQuery.getCourseData().setVip(course.getCourseData().isVip());
                    courseQuery.getCourseData().setEndTime((int) lesson.getCourseEndTime());
                    courseQuery.getCourseData().setCurrentPrice(lesson.getCoursePrice());
                    courseQuery.setProgress(course.getProgress());

                    if (course.getCourseData().getMetadata() != null) {
                        videoIntentMessage.setConsultTabName(course.getCourseData().getMetadata().getConsultTabName());
                        videoIntentMessage.setConsultTabNeedBg(course.getCourseData().getMetadata().getConsultTabNeedBg());
                    }
                    videoIntentMessage.setCourseQuery(courseQuery);

                    YQLessonsDataModel model = new YQLessonsDataModel();
                    // Teacher ids, names and photos are only attached when the lesson has not been
                    // commented yet.
                    if (!lesson.isCommented()) {
                        videoIntentMessage.setTeacherId(model.getTeacherIds(lesson));
                        videoIntentMessage.setTeacherName(model.getTeacherNames(lesson));
                        videoIntentMessage.setTeacherPhoto(model.getTeacherPhotos(lesson));
                    }
                    videoIntentMessage.setVideoIsLive(room.isLive());
                    videoIntentMessage.setCourseContracts(YQGsonUtils.toJson(course.getCourseData().getContacts()));

                    // For a non-live course, category 1, 2, 4 or 8 is derived from the course's
                    // exam and test types.
                    if (!course.getCourseData().isLive()) {
                        videoIntentMessage.setFromTogetherCourse(true);
                        videoIntentMessage.setUseProgress(false);
                        String teacherCert = context.getString(R.string.teacher_certification);
                        String written = context.getString(R.string.exam_written);
                        String exam = course.getExam();
                        List<String> tests = course.getCourseData().getTestType();
                        /* 1: 教资笔试 2: 教资面试 4: 教招笔试 8: 教招面试
                         */
                        int category;
                        // A test type list that is non-empty and lacks the written string counts
                        // as interview. For example, certification with only an interview entry
                        // gives 2, and recruitment with a null or empty list gives 4.
                        if (exam.equals(teacherCert)) {
                            category = tests != null && !tests.isEmpty() && !tests.contains(written) ? 2 : 1;
                        } else {
                            category = tests != null && !tests.isEmpty() && !tests.contains(written) ? 8 : 4;
                        }
                        videoIntentMessage.setExamTypeId(category);

                        if (!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdImg())) {
                            videoIntentMessage.setImageUrl(courseQuery.getCourseData().getAppraisalAdImg());
                        }
                        if (!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdLink())) {
                            videoIntentMessage.setAdLink(courseQuery.getCourseData().getAppraisalAdLink());
                        }

                        // Only a live room carries the lesson's together ads, and only a non-empty
                        // ad list sets FromTogether.
                        if (room.isLive()) {
                            videoIntentMessage.setLiveTogetherCourse(true);
                            videoIntentMessage.setFromTogether(!lesson.getTogetherAds().isEmpty());
                            videoIntentMessage.setAdList(lesson.getTogetherAds());
                            videoIntentMessage.setEndTime(lesson.getEndTime());
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage);
                    // Whether the room is pure video is passed on, and openLiveSaleBundle opens
                    // the player with the bundle.
                    openLiveSaleBundle(bundle, room.isPureVideo());
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
                // On a classroom error, the user still lands on a course page: the welfare page
                // for RalreRex courses, or lesson list tab 0 otherwise.
                if (course.getCourseData().isRalreRex()) {
                    openWelfareCourse(course.getCourseId());
                } else {
                    openLessonList(course.getCourseId(), 0);
                }
            }
        });
    }

    /**
     * Maps the exam bit to a home tab by halving it, with 8 and above capped to 6 first. For
     * example, 1 gives 0, 2 gives 1, 4 gives 2, 8 gives 3, and 3 gives 1.
     */
    private void openTogetherIndex(int exam, int today) {
        openHomeWithChild((exam >= 8 ? 6 : exam) / 2, today);
    }

    /**
     * The first of bits 1, 2 and 4 found picks certification written, certification interview or
     * recruitment written. Every other value, including 0, falls through to recruitment interview.
     */
    private void openRalreRexList(int exam) {
        String categoryString, examString;
        if ((exam & 1) == 1) {
            categoryString = context.getString(R.string.teacher_certification);
            examString = context.getString(R.string.exam_written);
        } else if ((exam & 2) == 2) {
            categoryString = context.getString(R.string.teacher_certification);
            examString = context.getString(R.string.exam_interview);
        } else if ((exam & 4) == 4) {
            categoryString = context.getString(R.string.teacher_recruitment);
            examString = context.getString(R.string.exam_written);
        } else {
            categoryString = context.getString(R.string.teacher_recruitment);
            examString = context.getString(R.string.exam_interview);
        }
        ARouter.getInstance().build("/coursehome/free_live_all_course")
                .withString("TYPE", examString)
                .withString("INTENT_EXAM_NAME", categoryString)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Same bit mapping as openRalreRexList, but the ad is not passed on.
     */
    private void openRalreRexCourses(int exam) {
        // Used by ?t=togetherCourseList links, and opens the same free live course list.
        String categoryString, examString;
        if ((exam & 1) == 1) {
            categoryString = context.getString(R.string.teacher_certification);
            examString = context.getString(R.string.exam_written);
        } else if ((exam & 2) == 2) {
            categoryString = context.getString(R.string.teacher_certification);
            examString = context.getString(R.string.exam_interview);
        } else if ((exam & 4) == 4) {
            categoryString = context.getString(R.string.teacher_recruitment);
            examString = context.getString(R.string.exam_written);
        } else {
            categoryString = context.getString(R.string.teacher_recruitment);
            examString = context.getString(R.string.exam_interview);
        }
        ARouter.getInstance().build("/coursehome/free_live_all_course")
                .withString("TYPE", examString)
                .withString("INTENT_EXAM_NAME", categoryString)
                .navigation();
    }

    /**
     * When AB scene 19 is on, the home screen opens in a cleared task with the mine flag;
     * otherwise the standalone my-course container opens.
     */
    private void openMyCourse() {
        if (AbTestManager.isScene19On()) {
            ARouter.getInstance().build("/homeactivity/home")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withString("INTENT_FORWARD_TAG", emptyText)
                    .withParcelable("INTENT_AD", ad)
                    .withBoolean("INTENT_FROM_MINE", true)
                    .navigation();
        } else {
            ARouter.getInstance().build("/my_course/container")
                    .withString("INTENT_FORWARD_TAG", "YQCourseFragment")
                    .withParcelable("INTENT_AD", ad)
                    .navigation();
        }
    }

    /**
     * Always opens the detail in HANDOUT mode, unlike openLightVideoDetail, which takes the mode
     * from a type.
     */
    private void openBelvaBexDetail(int groupId, int videoId) {
        ARouter.getInstance().build("/light/learn/details")
                .withInt("KEY_VIDEO_ID", videoId)
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .withString("FROM_TYPE", "HANDOUT")
                .withBoolean("IS_FROM_DEEP_LINK", true)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Starts the home screen in a cleared task on the given tab id; type is forwarded as
     * FROM_TYPE.
     */
    private void openLearningVideo(int tabIndex, int type) {
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("INTENT_TAB_ID", tabIndex)
                .withInt("FROM_TYPE", type)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("IS_FROM_LIGHT_VIDEO_DEEP_LINK", true)
                .navigation();
    }

    /**
     * Same target as openLearningVideo, but with no FROM_TYPE.
     */
    private void openHomeTabById(int id) {
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("INTENT_TAB_ID", id)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("IS_FROM_LIGHT_VIDEO_DEEP_LINK", true)
                .navigation();
    }

    /**
     * Selects the home tab by type rather than by id.
     */
    private void openHomeTabByType(int tabType) {
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("INTENT_TAB_TYPE", tabType)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("IS_FROM_LIGHT_VIDEO_DEEP_LINK", true)
                .navigation();
    }

    /**
     * Type 1 gives PRACTICE, type 2 gives RATE, and any other value gives HANDOUT.
     */
    private void openLightVideoDetail(int groupId, int videoId, int type) {
        String typeString = type == 1 ? "PRACTICE" : type == 2 ? "RATE" : "HANDOUT";
        ARouter.getInstance().build("/light/learn/details")
                .withInt("KEY_VIDEO_ID", videoId)
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .withString("FROM_TYPE", typeString)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("IS_FROM_DEEP_LINK", true)
                .navigation();
    }

    /**
     * Shows a loading dialog and loads the course. A deleted course (status 2) shows a toast. A
     * course that is bought and not expired by server time goes on to the homework. Anything else
     * opens the course detail.
     */
    private void openCourseHomework(final int courseId, final int homeworkId) {
        showLoadingDialog(getHostContext());
        Injection.provideCourseShowRepository().getCourseQuery(courseId, new YQICourseCallback<YQCourseQuery>() {
            @Override
            public void onSuccess(YQCourseQuery course) {
                dismissLoadingDialog();
                long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                if (course.getCourseData().getStatus() == 2) {
                    Toast.makeText(context, R.string.course_detele_error, Toast.LENGTH_SHORT).show();
                } else if (course.getProgress() != null && course.getProgress().getIsBought() == 1 &&
                        course.getProgress().getExpiration() > currentTime) {
                    // Stored in the field so that openHomework's fallback opens the lesson list of
                    // this course.
                    YQAdsDeepLinkActivity.this.courseId = courseId;
                    openHomework(course.getCourseName(), homeworkId);
                } else {
                    openCourseDetail(courseId);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Loads the homework and shows it only while the current server time lies strictly between its
     * start and end times. Subjective homework opens its result page when finished and its details
     * page otherwise; other homework opens a details page with the video length.
     */
    private void openHomework(final String courseName, final int id) {
        Injection.provideLessonRepository().getHomeworkQuery(id, new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework response) {
                dismissLoadingDialog();
                long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                if (response.getStartTime() < currentTime && response.getEndTime() > currentTime) {
                    if (response.isTypeSubjective()) {
                        response.setCourseName(courseName);
                        if (response.isFinished()) {
                            // The questions are stored in MissionSession before navigating, so the
                            // result page can read them.
                            MissionSession.getInstance().setQuestionsAndSync(response.getQuestion());
                            ARouter.getInstance().build("/homework/object_result")
                                    .withParcelable("HOMEWORK_DETAIL", response)
                                    .withBoolean("INTENT_FROM_FORWORD", false)
                                    .withBoolean("INTENT_IS_BOUGHT", true)
                                    .withString("INTENT_FORWARD_TAG", emptyText)
                                    .withParcelable("INTENT_AD", ad)
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/homework/subject_details")
                                    .withParcelable("HOMEWORK_DETAIL", response)
                                    .withString("INTENT_FORWARD_TAG", emptyText)
                                    .withBoolean("INTENT_IS_BOUGHT", true)
                                    .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", true)
                                    .withParcelable("INTENT_AD", ad)
                                    .navigation();
                        }
                    } else {
                        ARouter.getInstance().build("/homework/details")
                                .withParcelable("HOMEWORK_DETAIL", response)
                                .withInt("INTENT_HOMEWORK_VIDEO_LENGTH", response.getLength())
                                .withString("INTENT_FORWARD_TAG", emptyText)
                                .withParcelable("INTENT_AD", ad)
                                .navigation();
                    }
                } else {
                    // courseId here is the field. openCourseHomework sets it to the linked course
                    // before the homework is loaded.
                    openLessonList(courseId, 2);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // A failed homework request also falls back to lesson list tab 2 of the stored
                // course.
                openLessonList(courseId, 2);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Halves the exam value to get the home tab; for example, 0 gives 0, 2 gives 1, 4 gives 2 and
     * 8 gives 4.
     */
    private void openMyMissionTab(int examTab) {
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("CURRENT_INDEX", examTab / 2)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("IS_FROM_HOME_MY_MISSION_DEEP_LINK", true)
                .navigation();
    }

    private void openDiamond() {
        ARouter.getInstance().build("/diamond/make_diamond")
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Sets isMapQuery false before the query, so the response goes to checkMissionProgress.
     */
    private void openExamMap(int mapId) {
        isMapQuery = false;
        loadMapAndRoute(mapId, 0);
    }

    /**
     * Sets isMapQuery true before the query, so the response goes to openMapByProgress with type.
     */
    private void openMapDetail(int mapId, int type) {
        isMapQuery = true;
        loadMapAndRoute(mapId, type);
    }

    /**
     * The map response is routed by isMapQuery as it stands when the callback runs. A failed query
     * does nothing.
     */
    private void loadMapAndRoute(int missionId, final int type) {
        Injection.provideMapsRepository().mapQuery(missionId, new YQMapsDataSource.GetMapQueryCallback() {
            @Override
            public void onMapQueryLoaded(YQMap map) {
                if (isMapQuery) {
                    openMapByProgress(map, type);
                } else {
                    checkMissionProgress(map);
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
            }
        });
    }

    /**
     * A map with progress opens the exam list directly. Otherwise a prompt asks first: the
     * positive button opens the same list, and the negative button does nothing.
     */
    private void checkMissionProgress(final YQMap map) {
        if (map.isHasProgress()) {
            openExamList(map.getId(), isReal);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.prompt);
            builder.setMessage(R.string.please_add_mission_first);
            builder.setPositiveButton(R.string.add_mission, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openExamList(map.getId(), isReal);
                }
            });
            builder.setNegativeButton(R.string.to_next_time, null);
            builder.create().show();
        }
    }

    /**
     * For a map with progress, the interview test type and the certification exam choose the page.
     * Certification maps of type 3 open the recruitment interview page with the interview test
     * flag. Other certification maps open the map interview page, recruitment interview maps open
     * the recruitment interview page, and non-interview maps open the question map. Maps without
     * progress open the details page, unless isAllowed is false.
     */
    private void openMapByProgress(YQMap map, int type) {
        if (map.isHasProgress()) {
            if (map.getTestType().contains(context.getResources().getString(R.string.interview))) {
                if (map.getExam().equals(context.getResources().getString(R.string.teacher_certification))) {
                    if (map.getType() == 3) {
                        ARouter.getInstance().build("/mission/rectuitment_interview")
                                .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                                .withInt("MISSION_ID", map.getId())
                                .withBoolean("INTENT_FROM_INTERVIEW_TEST_MAP", true)
                                .withParcelable("INTENT_AD", ad)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/mission/map_interview")
                                .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                                .withInt("MISSION_ID", map.getId())
                                .withParcelable("INTENT_AD", ad)
                                .navigation();
                    }
                } else {
                    ARouter.getInstance().build("/mission/rectuitment_interview")
                            .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                            .withInt("MISSION_ID", map.getId())
                            .withParcelable("INTENT_AD", ad)
                            .navigation();
                }
            } else {
                ARouter.getInstance().build("/mission/question_mission_map")
                        .withInt("MISSION_ID", map.getId())
                        .withInt("FROM_TYPE", 1)
                        .withParcelable("INTENT_AD", ad)
                        .navigation();
            }
        } else {
            // When queryMapAndOpen has cleared isAllowed, a map without progress opens nothing.
            if (!isAllowed) {
                return;
            }
            // The whole map is serialised to JSON for the details page; type 1 is labelled written
            // and anything else interview.
            String mapJson = YQGsonUtils.toJson(map);
            ARouter.getInstance().build("/mission/details")
                    .withString("INTENT_FORWARD_TAG", emptyText)
                    .withString("MISSION_DETAILS", mapJson)
                    .withString("INTENT_EXAM_ARR", map.getExam())
                    .withString("INTENT_EXAM_TYPE_ARR",
                            context.getResources().getString(map.getType() == 1 ? R.string.written : R.string.interview))
                    .withParcelable("INTENT_AD", ad)
                    .navigation();
        }
    }

    /**
     * Starts the question map for a result, with this object as the activity and request code 53.
     */
    private void openQuestionMissionMap(int missionId) {
        ARouter.getInstance().build("/mission/question_mission_map")
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", 1)
                .withParcelable("INTENT_AD", ad)
                .navigation(this, 53);
    }

    /**
     * Loads the map. With progress, a chapter found by id opens that level's question list; a
     * missing chapter opens the map itself. Without progress, the details page opens with the map
     * as JSON. A failed query does nothing.
     */
    private void openMapLevel(final int mapId, final int chapterId, final int levelId) {
        Injection.provideMapsRepository().mapQuery(mapId, new YQMapsDataSource.GetMapQueryCallback() {
            @Override
            public void onMapQueryLoaded(YQMap map) {
                if (map.isHasProgress()) {
                    YQChapter chapter = map.getChapterById(chapterId);
                    if (chapter != null) {
                        openLevelQuestions(chapter, levelId, chapterId, mapId);
                    } else {
                        int type = map.getType();
                        // The condition reduces to type == 2: type 2 opens the map interview page,
                        // and every other type opens the question map.
                        String path = type != 1 && type == 2 ? "/mission/map_interview" : "/mission/question_mission_map";
                        ARouter.getInstance().build(path)
                                .withString("INTENT_FORWARD_TAG", emptyText)
                                .withInt("MISSION_ID", map.getId())
                                .withInt("FROM_TYPE", 1)
                                .withParcelable("INTENT_AD", ad)
                                .navigation();
                    }
                } else {
                    String mapJson = YQGsonUtils.toJson(map);
                    ARouter.getInstance().build("/mission/details")
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .withString("MISSION_DETAILS", mapJson)
                            .withString("INTENT_EXAM_ARR", map.getExam())
                            .withString("INTENT_EXAM_TYPE_ARR",
                                    context.getString(map.getType() == 1 ? R.string.written : R.string.interview))
                            .withParcelable("INTENT_AD", ad)
                            .navigation();
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
            }
        });
    }

    private void openLevelQuestions(final YQChapter chapter, final int levelId, final int chapterId, final int mapId) {
        ARouter.getInstance().build("/level/question_list")
                .withInt("MISSION_ID", mapId)
                .withInt("CHAPTER_ID", chapterId)
                .withInt("LEVEL_ID", levelId)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * The exam bits choose the home tab in the same way as openHomeTab; the second-level category
     * id goes along as CATEGORY_ID.
     */
    private void openCategory(int exam, int secondCategory) {
        int index = 0;
        if ((exam & 1) == 1) {
            index = 0;
        } else if ((exam & 2) == 2) {
            index = 1;
        } else if ((exam & 4) == 4) {
            index = 2;
        } else if ((exam & 8) == 8) {
            index = 3;
        }
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("CURRENT_INDEX", index)
                .withInt("CATEGORY_ID", secondCategory)
                .withParcelable("INTENT_AD", ad)
                .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
                .navigation();
    }

    /**
     * pinduoduo and jd get their own titles, and tmall or any other platform gets the taobao
     * title. Only the positive button constructs a PlatformLauncher, and any exception from it is
     * printed. Cancel just closes the dialog.
     */
    private void showThirdPartyDialog(final String platform, final String deepLink, final String deepValue) {
        String tip;
        switch (platform) {
            case "pinduoduo":
                tip = context.getString(R.string.about_to_open_pdd);
                break;
            case "jd":
                tip = context.getString(R.string.about_to_open_jd);
                break;
            case "tmall":
            default:
                tip = context.getString(R.string.about_to_open_taobao);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(tip);
        builder.setMessage(R.string.third_party_privacy_policy);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    new PlatformLauncher(platform, deepLink, deepValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Opens the course detail with the agreement id as INTENT_PROTOCOL_ID; unlike
     * openCourseDetail, it omits the sale-video flag.
     */
    private void openCourseProtocol(int course, int agreement) {
        ARouter.getInstance().build(getCourseDetailPath(course))
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("INTENT_COURSE_ID", course)
                .withInt("INTENT_PROTOCOL_ID", agreement)
                .withBoolean("INTENT_SHOW_VIP_BOTTOM", showVipBottom)
                .withParcelable("INTENT_AD", ad).navigation();
    }

    private void openHelpCenter() {
        ARouter.getInstance().build("/mine/help_center")
                .withString("INTENT_FORWARD_TAG", "YQVipPrivilegeDetailActivity")
                .navigation();
    }

    private void openHelpFeed(int courseId) {
        ARouter.getInstance().build("/mine/help_feed_type")
                .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                .withBoolean("INTENT_FROM_LESSON_LIST", true)
                .withInt("INTENT_COURSE_ID", courseId)
                .navigation();
    }

    /**
     * An empty or null type opens the help feed with course 0. "course" opens the help feed for
     * the given course, and "vip" starts the VIP feedback lookup. Any other text opens nothing.
     */
    private void openByType(String type, int courseId) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("course")) {
                openHelpFeed(courseId);
            } else if (type.equals("vip")) {
                openVipFeedback();
            }
        } else {
            openHelpFeed(0);
        }
    }

    /**
     * The exam id and name come from the host activity's own intent, so the host must be an
     * AppCompatActivity. The rank comes from the bridge payload, which optInt reads as 0 when
     * missing.
     */
    private void shareExamResult(JSONObject data) {
        int examId = ((AppCompatActivity) context).getIntent().getIntExtra("INTENT_EXAM_ID", 0);
        String examName = ((AppCompatActivity) context).getIntent().getStringExtra("INTENT_EXAM_NAME");
        int rank = data.optInt("rank");
        YQShareDialog shareDialog = createShareDialog();
        Bundle argument = new Bundle();
        argument.putString("SHARE_EXAM_URL",
                ExamUrls.getInstance().buildNewExamUrl(examId, true));
        argument.putString("SHARE_EXAM_TITLE", examName);
        argument.putString("SHARE_EXAM_DESC ",
                context.getString(R.string.share_exam_desc_finished, examName, rank));
        shareDialog.setArguments(argument);
        shareDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * Fetches the special configs of type 3 and looks for the entry whose name equals the VIP
     * feedback title. The first such entry is stored in AppStateUtils and opens the roast page;
     * when no entry matches, the help center opens instead. A null or empty response does nothing.
     */
    public void openVipFeedback() {
        showLoadingDialog(getHostContext());
        YQUserRepository.getInstance().getSpecialConfigsList(3, "", "", new YQICourseCallback<YQSpecialConfigsList>() {
            @Override
            public void onSuccess(YQSpecialConfigsList responseBody) {
                dismissLoadingDialog();
                if (responseBody == null || responseBody.getSpecialConfigsBeanList().size() == 0) {
                    return;
                }

                List<YQSpecialConfigsBeanList> list = responseBody.getSpecialConfigsBeanList();
                for (YQSpecialConfigsBeanList bean : list) {
                    if (bean.getName() != null && bean.getName().equals(context.getString(R.string.vip_feed_back_title))) {
                        AppStateUtils.getInstance().setSpecialConfigsBean(bean);
                        openRoast(bean);
                        return;
                    }
                }
                openHelpCenter();
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQAdsDeepLinkActivity.this, error);
            }
        });
    }

    public void openRoast(YQSpecialConfigsBeanList bean) {
        ARouter.getInstance().build("/mine/roast")
                .withString("INTENT_FORWARD_TAG", "YQVipPrivilegeDetailActivity")
                .withString("INTENT_FEED_TYPE", bean.getName())
                .withBoolean("INTENT_FROM_LESSON_LIST", false)
                .navigation();
    }

    /**
     * Opens the VIP detail with the NEW_TASK and CLEAR_TOP flags.
     */
    private void openVipDetail(int vipId) {
        ARouter.getInstance().build("/privilege/vip_detail")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withParcelable("INTENT_AD", ad)
                .withInt("INTENT_VIP_ID", vipId)
                .navigation();
    }

    /**
     * The first of bits 1, 2 and 4 found picks the category, test type and examPosition (0 to 2);
     * any other value gives recruitment interview and position 3. The activity list for that pair
     * and id is then loaded.
     */
    private void openActivityHome(int type, int id) {
        showLoadingDialog(getHostContext());
        final String category, examType;
        if ((type & 1) == 1) {
            category = context.getString(R.string.teacher_certification);
            examType = context.getString(R.string.exam_written);
            examPosition = 0;
        } else if ((type & 2) == 2) {
            category = context.getString(R.string.teacher_certification);
            examType = context.getString(R.string.exam_interview);
            examPosition = 1;
        } else if ((type & 4) == 4) {
            category = context.getString(R.string.teacher_recruitment);
            examType = context.getString(R.string.exam_written);
            examPosition = 2;
        } else {
            category = context.getString(R.string.teacher_recruitment);
            examType = context.getString(R.string.exam_interview);
            examPosition = 3;
        }
        Injection.provideActivityRepository().activityHomeLists(category, examType, true, id, new YQICourseCallback<YQActivityListsModel>() {
            @Override
            public void onSuccess(YQActivityListsModel mActivityListsModel) {
                dismissLoadingDialog();
                ArrayList<YQActivity> mockList = mActivityListsModel.getAllMockList();
                // No activities shows an ended-activity dialog, exactly one goes straight to its
                // mock details, and several open the competition list.
                if (mockList.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.activity_is_over);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                } else if (mockList.size() == 1) {
                    YQActivity activity = mockList.get(0);
                    openMockDetails(activity);
                } else {
                    openMockCompetition(mActivityListsModel, category, examType);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(context, error);
            }
        });
    }

    /**
     * The full mock list is stored in AppStateUtils before navigation, so the competition page can
     * read it.
     */
    private void openMockCompetition(YQActivityListsModel listsModel, String exam, String testType) {
        AppStateUtils.getInstance().setMockList(listsModel.getAllMockList());
        ARouter.getInstance().build("/mock/competition")
                .withString("INTENT_FORWARD_TAG", "YQTogetherFragment")
                .withString("INTENT_ASSESS_EXAM", exam)
                .withString("INTENT_ASSESS_TEST_TYPE", testType)
                .withInt("INTENT_POSITION", examPosition)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Loads the details for the activity with group 0. The details page opens only when at least
     * one group exists; otherwise a no-activity toast appears.
     */
    private void openMockDetails(final YQActivity mockActivity) {
        Injection.provideActivityRepository().mockDetails(mockActivity.getId(), 0, new YQICourseCallback<YQMockDetailsModel>() {
            @Override
            public void onSuccess(YQMockDetailsModel mActivityListsModel) {
                dismissLoadingDialog();

                if (mActivityListsModel.getGroups().size() != 0) {
                    ARouter.getInstance().build("/mock/details")
                            .withString("INTENT_FORWARD_TAG", "YQTogetherFragment")
                            .withInt("INTENT_POSITION", examPosition)
                            .withInt("activity_id", mockActivity.getId())
                            .withString("title_name", mockActivity.getName())
                            .withParcelable("INTENT_AD", ad)
                            .navigation();
                } else {
                    if (context == null) return;
                    Toast.makeText(context, R.string.no_mock_activity, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(context, error);
            }
        });
    }

    /**
     * Needs examName from a constructor; without it nothing opens.
     */
    private void openProvinceList() {
        if (examName == null) return;
        ARouter.getInstance().build("/exam/province_list")
                .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                .withString("INTENT_EXTRA_STRING", examName)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Bit 1 is tested first, so 3 opens certification. Only bit 2 opens recruitment, and a value
     * with neither bit set returns without navigating.
     */
    private void openPastExam(int exam) {
        String category;
        if ((exam & 1) == 1) {
            category = context.getString(R.string.teacher_certification);
        } else {
            if ((exam & 2) != 2) {
                return;
            }
            category = context.getString(R.string.teacher_recruitment);
        }
        ARouter.getInstance().build("/exam/province_list")
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withString("INTENT_EXTRA_STRING", category)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Shows a loading dialog, loads the activity and group details, and leaves the choice of page
     * to showMockDetails.
     */
    private void openMockActivity(final int activityId, final int group_id) {
        showLoadingDialog(getHostContext());
        Injection.provideActivityRepository().mockDetails(activityId, group_id, new YQICourseCallback<YQMockDetailsModel>() {
            @Override
            public void onSuccess(YQMockDetailsModel mockDetailsModel) {
                dismissLoadingDialog();
                showMockDetails(mockDetailsModel, activityId, group_id);
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(context, error);
            }
        });
    }

    /**
     * The details page opens only when the response has at least one group; otherwise a toast
     * reports that there is no mock activity.
     */
    private void showMockDetails(YQMockDetailsModel mockDetails, int activityId, int group_id) {
        if (mockDetails.getGroups().size() != 0) {
            ARouter.getInstance().build("/mock/details")
                    .withString("INTENT_FORWARD_TAG", emptyText)
                    .withInt("activity_id", activityId)
                    .withInt("group_id", group_id)
                    .withString("title_name", context.getString(R.string.mock_details))
                    .withParcelable("INTENT_AD", ad)
                    .navigation();
        } else {
            Toast.makeText(context, R.string.no_mock_activity, Toast.LENGTH_SHORT).show();
        }
    }

    private void openAssessDetail(String assessId) {
        ARouter.getInstance().build("/assess/detail")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_DETAIL_ASSESS")
                .withString("USER_ASSESS_ID", assessId)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Without network, only a toast appears. Otherwise the user's assessment status is loaded
     * before the full assessment list, so the steps run in sequence.
     */
    private void openMyAssess(final int exam, final int testType) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        Injection.provideUserRepository().userMyAssess(new YQICourseCallback<YQUserAssessModel>() {
            @Override
            public void onSuccess(YQUserAssessModel userAssessModel) {
                buildAssessStatus(userAssessModel);
                loadUserAssess(exam, testType);
            }

            @Override
            public void onFailure(ApiError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Puts the assessment id into a new array, followed by a code mapped from the status: 2 gives
     * 0, 4 gives 2, and 5 or 6 give 1. Other statuses add no second element.
     */
    private void buildAssessStatus(YQUserAssessModel model) {
        JSONArray array = new JSONArray();
        array.put(model.getAssessId());
        int assessStatus = model.getAssessStatus();
        if (assessStatus == 2) {
            array.put(0);
        } else if (assessStatus == 4) {
            array.put(2);
        } else if (assessStatus == 5 || assessStatus == 6) {
            array.put(1);
        }
    }

    private void openFirstAssess() {
        ARouter.getInstance().build("/assess/first")
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withString("INTENT_ASSESS_EXAM", assessExam)
                .withString("INTENT_ASSESS_TEST_TYPE", assessTestType)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Loads the commodity and opens its detail page; a failed request does nothing.
     */
    private void openCommodity(int commodityId) {
        Injection.provideCommdityRepository().commodityQuery(commodityId, new YQICourseCallback<YQCommodityQuery>() {
            @Override
            public void onSuccess(YQCommodityQuery commodityQuery) {
                openCommodityDetail(commodityQuery.getCommodity());
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * The ad id is sent as INTENT_FORWARD_TAG_ID along with the commodity itself.
     */
    private void openCommodityDetail(YQCommodity commodity) {
        ARouter.getInstance().build("/commodity/details")
                .withInt("INTENT_FORWARD_TAG_ID", ad.getId())
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withParcelable("INTENT_COMMODITY_DETAIL", commodity)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Users without a bound phone go to the intercept page with target 998 instead of their
     * vouchers.
     */
    public void openVoucher() {
        if (UserSession.getInstance().hasNoPhone()) {
            ARouter.getInstance().build("/base/intercept")
                    .withInt("INTENT_INTERCEPT_TARGET", 998)
                    .navigation();
            return;
        }
        ARouter.getInstance().build("/voucher/my_voucher")
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Shows a loading dialog, then maps the exam/test type to a home tab as in openTogetherIndex,
     * with child index -1.
     */
    private void openLiveToday(int examTestType) {
        showLoadingDialog(getHostContext());
        openHomeWithChild((examTestType >= 8 ? 6 : examTestType) / 2, -1);
    }

    /**
     * Opens the plan page with the plan type and INTENT_FROM_PLAN set to false.
     */
    private void openMissionPlan(int planType, int from) {
        ARouter.getInstance().build("/mine/my_plan")
                .withBoolean("INTENT_FROM_PLAN", false)
                .withInt("PLAN_TYPE", planType)
                .navigation();
    }

    /**
     * The shelf page is opened before the loading dialog is dismissed. On failure, the error goes
     * to handleApiError.
     */
    private void openShelf(int shelfId) {
        showLoadingDialog(getHostContext());
        Injection.provideCourseShowRepository().shelfQuery(shelfId, new YQICourseCallback<YQShelfQueryModel>() {
            @Override
            public void onSuccess(YQShelfQueryModel shelfQueryModel) {
                openShelfDetail(shelfQueryModel.getShelf());
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(context, error);
            }
        });
    }

    /**
     * The shelf is placed in ShelfManager before navigation, so the detail page reads it from
     * there rather than from the route arguments.
     */
    private void openShelfDetail(YQShelf shelf) {
        ShelfManager.getInstance().setShelf(shelf);
        ARouter.getInstance().build("/courseshelf/details")
                .withInt("INTENT_FORWARD_TAG_ID", ad.getId())
                .withInt("INTENT_COURSE_ID", courseId)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    private void openSeeExpress(int orderID) {
        ARouter.getInstance().build("/order/see_express")
                .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                .withInt("INTENT_ORDER_ID", orderID)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    private void openMyExpress() {
        ARouter.getInstance().build("/order/my_express")
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Without network, only a toast appears. The link's index is mapped to a list type: 1 gives 2,
     * 2 gives 4 when books are shown and 2 otherwise, 3 gives 1, 5 gives 5, 6 gives 3, 7 gives 6,
     * 8 gives 7 and 9 gives 8. Any other index, such as 4, keeps -1.
     */
    private void openVipList(int index, int vipId) {
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.no_network_message);
            return;
        }
        int type = -1;
        switch (index) {
            case 1:
                type = 2;
                break;
            case 2:
                if (AppConfig.getInstance().isBookShow()) type = 4;
                else type = 2;
                break;
            case 3:
                type = 1;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 3;
                break;
            case 7:
                type = 6;
                break;
            case 8:
                type = 7;
                break;
            case 9:
                type = 8;
                break;
        }
        // The VIP bean is looked up by id in the cached VIP list and passed to the detail page.
        VipDetailBean vip = YQUserPrivilege.getInstance().getVipListModel().getVipByVipId(vipId);
        ARouter.getInstance().build("/privilege/list_detail")
                .withInt("TYPE", type)
                .withParcelable("INTENT_AD", ad)
                .withParcelable("KEY_VIP_BEAN", vip)
                .navigation();
    }

    /**
     * Does nothing unless books are enabled in AppConfig.
     */
    private void openEBookList(int vipId) {
        if (AppConfig.getInstance().isBookShow()) {
            ARouter.getInstance().build("/privilege/e_book_list")
                    .withParcelable("INTENT_AD", ad)
                    .withInt("INTENT_VIP_ID", vipId)
                    .navigation();
        }
    }

    /**
     * The position comes from the session's exam and test type strings. 教师资格证 gives 0, or 1 when
     * the test type is 面试. Any other exam gives 3, or 4 when the test type is 面试.
     */
    private void openVipCourseList(int vipId) {
        String exam = UserSession.getInstance().getExam();
        String testType = UserSession.getInstance().getTestType();
        int position = "教师资格证".equals(exam) ? (!"面试".equals(testType) ? 0 : 1)
                : (!"面试".equals(testType) ? 3 : 4);
        ARouter.getInstance().build("/course_list/vip_list")
                .withInt("INTENT_VIP_ID", vipId)
                .withInt("INTENT_IS_POSITION", position)
                .withBoolean("INTENT_FROM_VIP_DETAIL", false)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Owners get the personal lesson list; everyone else gets the course detail. A failed check
     * only dismisses the loading dialog.
     */
    private void openLessonListByCourse(final int courseId) {
        Injection.provideUserRepository().userCheckHaveCourse(courseId, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    ARouter.getInstance().build("/lessonlist/LESSON_PERSONAL_LIST")
                            .withInt("INTENT_COURSE_ID", courseId)
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .navigation();
                } else {
                    openCourseDetail(courseId);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Asks for the camera permission first. Once it is granted, the QR scanner opens for a result
     * with request code 21, a link URL from ApiUrls and the scan type. A denied permission does
     * nothing. The host must be a YQBaseActivity.
     */
    public void scanQr(final int type) {
        PermissionManager.getInstance().requestPermissionsOrdered((YQBaseActivity) context, new String[]{"android.permission.CAMERA"},
                new String[]{"PREFERENCE_CAMERA_COMPUTER_CLASS"}, new PermissionRequester() {
                    @Override
                    public void onAllGranted() {
                        ARouter.getInstance().build("/video/qr_scanner")
                                .withInt("INTENT_COURSE_ID", 0)
                                .withInt("INTENT_LESSON_ID", 0)
                                .withInt("ROOM_ID", 0)
                                .withInt("INTENT_OBJECT_TYPE", type)
                                .withString("INTENT_LINK_URL", ApiUrls.getScanLinkUrl())
                                .withString("INTENT_FORWARD_TAG", "YQVideoActivity")
                                .navigation((YQBaseActivity) context, 21);
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                    }
                }, context.getString(R.string.permission_camera_title),
                context.getString(R.string.permission_start_camera_homewrok));
    }

    /**
     * The notice page opens only after the user messages request succeeds; a failed request does
     * nothing.
     */
    private void openNotice() {
        Injection.provideMessageRepository().userMessages(new YQResponseCallback() {
            @Override
            public void onSuccess() {
                ARouter.getInstance().build("/homeactivity/notice").navigation();
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Maps the comment type to a target scene: 3 is lesson, 4 and 5 are exam, 6 and 7 are article,
     * 8 is community, 9 is material, and anything else is question. It then loads the single
     * comment and decides from its delete type whether to open the reply page.
     */
    private void loadCommentDetail(final int type, final int commentId, final int toCommentId, final int replyId, final int postsId) {
        final String target;
        switch (type) {
            case 3:
                target = "lesson";
                break;
            case 4:
            case 5:
                target = "exam";
                break;
            case 6:
            case 7:
                target = "article";
                break;
            case 8:
                target = "community"; //社区
                break;
            case 9:
                target = "material"; //资料
                break;
            default:
                target = "question"; //题库
        }
        YQQuestionSceneRepository.getInstance().questionSingleComment(target, commentId, 0, new YQICourseCallback<YQComments.CommentsBean>() {
            @Override
            public void onSuccess(YQComments.CommentsBean commentsBean) {
                int deleteType = commentsBean.getDeleteType();
                // Only delete types 0 and 10 continue to the reply page; any other value shows the
                // deleted-comment toast.
                boolean allIsDelete = deleteType == 0 || deleteType == 10;
                if (!allIsDelete) {
                    showToast("评论已删除");
                } else {
                    openCommentReply(type, target, commentId, toCommentId, replyId, postsId);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Type 2 opens the light-learn comment detail with its three ids. Every other type reports a
     * material click and opens the shared comments page with scene, ids, posts id and source type.
     */
    private void openCommentReply(int type, String fromScene, int commentId, final int toCommentId, final int replyId, int postsId) {
        if (type == 2) {
            ARouter.getInstance().build("/light/learn/comment_details")
                    .withInt("KEY_VIDEO_COMMENT_ID", commentId)
                    .withInt("KEY_VIDEO_TO_COMMENT_ID", toCommentId)
                    .withInt("KEY_VIDEO_REPLY_ID", replyId)
                    .navigation();
        } else {
            MaterialStats.getInstance().reportClick(2);
            ARouter.getInstance().build("/base/comments")
                    .withInt("INTENT_COMMENT_ID", commentId)
                    .withString("INTENT_FROM_SCENE", fromScene)
                    .withInt("KEY_TO_COMMENT_ID", toCommentId)
                    .withInt("KEY_TO_REPLAY_ID", replyId)
                    .withString("FROM_TYPE", "FROM_LINK_DETAIL")
                    .withInt("INTENT_POSTS_ID", postsId)
                    .withString("LEVEL_NAME", "站内信")
                    .withInt("INTENT_COMMENT_SOURCE", type)
                    .navigation();
        }
    }

    /**
     * Acts only for message types 20, 21 and 22, using source as the post id. After the post loads
     * and its delete type is 0 or 10, type 21 loads comment type 8 for the post, while types 20
     * and 22 open the community post. Other types do nothing.
     */
    private void openCommentDetail(String fromScene, final int source, final int commentId, final int type) {

        // 社区相关的跳转
        if (type == 20 || type == 21 || type == 22) {
            YQBelvaBexRepository.getInstance().postsDetails(source, new YQIBelvaBexCallback<YQCommunityDetailBean>() {
                @Override
                public void onSuccess(final YQCommunityDetailBean model) {
                    int deleteType = model.getDeleteType();
                    boolean allIsDelete = deleteType == 0 || deleteType == 10;
                    if (!allIsDelete) {
                        showToast("帖子已删除");
                    } else {
                        if (type != 20 && type != 22) {
                            loadCommentDetail(8, commentId, 0, 0, source);
                        } else {
                            ARouter.getInstance().build("/flutter/base_community")
                                    .withInt("INTENT_POSTS_ID", source)
                                    .withBoolean("INTENT_POSTS_CLICK_COMMENT", false)
                                    .navigation();
                        }
                    }
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }
    }

    /**
     * Builds the user JSON for the community home page. A JSONException is printed and navigation
     * still happens with whatever fields were added.
     */
    private void openCommunityHome() {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("user_id", UserSession.getInstance().getDataCenterId());
            userInfo.put("name", UserSession.getInstance().getUsername());
            userInfo.put("photo", UserSession.getInstance().getPhotoUrl());
            userInfo.put("is_vip", YQUserPrivilege.getInstance().getModel().isVipValid() ? 1 : 0);
            userInfo.put("user_identity", UserSession.getInstance().getUserObject().optJSONArray("user_identity"));
            userInfo.put("show_well_informed", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ARouter.getInstance().build("/flutter/base_community")
                .withString("INTENT_POSTS_USER_DATA", userInfo.toString())
                .withString("TYPE", "INTENT_COMMUNITY_HOME_PAGE")
                .navigation();
    }

    private void openTopic(int topicId) {
        ARouter
                .getInstance()
                .build("/flutter/base_community")
                .withString("TYPE", "INTENT_COMMUNITY_TOPIC_DETAIL")
                .withInt("INTENT_TOPIC_ID", topicId)
                .navigation();
    }

    private void openCommunityPost(int postId) {
        ARouter
                .getInstance()
                .build("/flutter/base_community")
                .withString("TYPE", "INTENT_COMMUNITY_DETAIL")
                .withInt("INTENT_POSTS_ID", postId)
                .navigation();
    }

    /**
     * Opens the home screen in a cleared task on the given tab and child index, then finishes this
     * activity.
     */
    private void openHomeWithChild(int tab, int index) {
        ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("CURRENT_INDEX", tab)
                .withInt("CHILD_INDEX", index)
                .withBoolean("IS_FROM_FREE_LIVE_DEEP_LINK", true)
                .withParcelable("INTENT_AD", ad)
                .navigation();
        finish();
    }

    /**
     * Owners get the lesson list with the homework flag; others get the course detail. A failed
     * check only dismisses the loading dialog.
     */
    private void openCourseByCheck(final int courserId) {
        Injection.provideUserRepository().userCheckHaveCourse(courserId, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    openLessonListHomework(courserId);
                } else {
                    openCourseDetail(courserId);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Owners land on the requested lesson list tab; others get the course detail.
     */
    private void openLessonListByCheck(final int courseId, final int index) {
        Injection.provideUserRepository().userCheckHaveCourse(courseId, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    openLessonList(courseId, index);
                } else {
                    openCourseDetail(courseId);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Loads the offline user data, then shows the privacy prompt. Only agreeing opens the form,
     * prefilled with the loaded user data.
     */
    private void openOfflineUserInfo(final int id) {
        Injection.provideCourseShowRepository().courseUserOfflineInfo(id, new YQICourseCallback<YQCourseUserOfflineInfoModel>() {
            @Override
            public void onSuccess(final YQCourseUserOfflineInfoModel model) {
                new PrivacyAgreementHelper(context, "YQAdsDeepLinkActivity",
                        context.getString(R.string.offline_user_info_perm_text), new PrivacyAgreementHelper.AgreementCallBack() {
                    @Override
                    public void onClickAgree() {
                        ARouter.getInstance().build("/base/offline_user_info")
                                .withString("INTENT_FORWARD_TAG", "YQNoticeActivity")
                                .withInt("INTENT_COURSE_ID", id)
                                .withParcelable("INTENT_COURSE_USER_DATA", model.getGroundUser())
                                .withParcelable("INTENT_AD", ad)
                                .navigation();
                    }

                    @Override
                    public void onClickDisagree() {
                    }
                }).show();
            }

            @Override
            public void onFailure(ApiError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void requestLogin() {
        // Sends the host to the interception flow with target 998; the host must be a
        // YQBaseActivity.
        interceptFunctionFromActivity((YQBaseActivity) getHostContext(), 998);
    }

    private void onLoginFinished(boolean success) {
        dismissLoadingDialog();
    }

    /**
     * Requires the host's page tracker and returns silently without it. The one-key login receives
     * the tracker parameters, requestLogin as its fallback and onLoginFinished as its completion
     * callback. The login-back event with code 6 is posted right after the call.
     */
    private void startOneKeyLogin() {
        if (((YQBaseActivity) context).pageTracker == null) {
            return;
        }
        showLoadingDialog(getHostContext());
        YQSYLoginUtils utils = YQSYLoginUtils.getInstance();
        utils.startOneKeyLoginInternal((YQBaseActivity) context, ((YQBaseActivity) context).pageTracker.getParams(),
                "SY_ONE_KEY_TYPE_NO_BLOCK", 40, 1002, new YQSYLoginUtils.OneKeyListener() {
                    @Override
                    public void onLoginResult(int clickType) {
                    }

                    @Override
                    public void onLoginStatus(int lifeCycle) {
                    }
                }, () -> requestLogin(), success -> onLoginFinished(success));
        EventPoster.getInstance().postLoginBack(new YQLoginBackBean(6));
    }

    private void openWelfareLesson(int courseId) {
        // Delegates unchanged to openWelfareCourse.
        openWelfareCourse(courseId);
    }

    private void openWelfareCourse(int courseId) {
        ARouter.getInstance().build("/togethercourse/welfare_lesson")
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withBoolean("IS_FROM_DEEP_LINK", true)
                .withInt("WELFARE_LESSON_COURSE", courseId)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    private void parseExamLog() {
        // The exam id comes from this object's own intent and not from the host context. The exam
        // log's questions are passed to openExamExplain.
        Injection.provideMapFunctionRepository().examLog(this.getIntent().getIntExtra("INTENT_EXAM_ID", 0), new YQMapFunctionDataSource.GetExamLogCallback() {
            @Override
            public void onExamLogLoaded(YQExamLogModel examLogModel) {
                openExamExplain(getIntent().getIntExtra("INTENT_EXAM_ID", 0), examLogModel.getQuestions());
            }

            @Override
            public void onDataNotAvailable(ApiError error) {

            }
        });
    }

    private void openExamExplain(int examId, ArrayList<YQQuestion> data) {
        // The questions go into MissionSession before navigation, and the error explanation page
        // reads them from there.
        MissionSession.getInstance().setQuestionList(data);
        ARouter.getInstance().build("/error/explain")
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("FROM_TYPE", 3)
                .withInt("INTENT_EXAM_ID", getIntent().getIntExtra("INTENT_EXAM_ID", 0))
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    public void showCommentRules() {
        // Shows the rules dialog on the host's fragment manager, then gives the dialog the host
        // activity; the host must be a YQBaseActivity.
        YQCommentRulesDialog dialog = YQCommentRulesDialog.newInstance();
        dialog.setOutCancel(true).setDimAmount(0.6F).setShowBottom(false)
                .showDirect(((YQBaseActivity) context).getSupportFragmentManager());
        dialog.setActivity((YQBaseActivity) context);
    }

    /**
     * Loads the map, ignores a null result, and clears isAllowed when flag is 9999. Types 5 and 6
     * go to openPayMap with the exam strings. Every other type goes to openMapDetail, which
     * queries the same map again.
     */
    private void queryMapAndOpen(final int mapId, final int flag) {
        Injection.provideMapsRepository().mapQuery(mapId, new YQMapsDataSource.GetMapQueryCallback() {
            @Override
            public void onMapQueryLoaded(YQMap map) {
                if (map == null) return;
                int type = map.getType();
                String exam = map.getExam();
                String examType = context.getString(map.getType() == 1 ? R.string.written : R.string.interview);

                if (flag == 9999) {
                    isAllowed = false;
                }
                if (type == 5 || type == 6) {
                    openPayMap(mapId, exam, examType, map, type);
                } else {
                    openMapDetail(mapId, type);
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
            }
        });
    }

    /**
     * The first of bits 1, 2, 4 and 8 found picks the category and test type strings. For example,
     * 12 gives recruitment and written. A value with none of these bits returns null for both.
     */
    private String resolveExamText(int exam, boolean category) {
        String categoryString;
        String examString = null;
        if ((exam & 1) == 1) {
            categoryString = context.getString(R.string.teacher_certification);
            examString = context.getString(R.string.exam_written);
        } else if ((exam & 2) == 2) {
            categoryString = context.getString(R.string.teacher_certification);
            examString = context.getString(R.string.exam_interview);
        } else if ((exam & 4) == 4) {
            categoryString = context.getString(R.string.teacher_recruitment);
            examString = context.getString(R.string.exam_written);
        } else if ((exam & 8) == 8) {
            categoryString = context.getString(R.string.teacher_recruitment);
            examString = context.getString(R.string.exam_interview);
        } else {
            categoryString = null;
        }
        return category ? categoryString : examString;
    }

    private String getExamCategory(int exam) {
        return resolveExamText(exam, true);
    }

    private String getExamTestType(int exam) {
        return resolveExamText(exam, false);
    }

    /**
     * Opens the exam list for the map id with the real-exam flag.
     */
    private void openExamList(int examId, boolean isReal) {
        ARouter.getInstance().build("/exam/list")
                .withString("INTENT_FORWARD_TAG", emptyText)
                .withInt("MISSION_ID", examId)
                .withBoolean("IS_REAL", isReal)
                .withParcelable("INTENT_AD", ad)
                .navigation();
    }

    /**
     * Loads the user's progress on the map and stops when it or its user map is null. A map that
     * is neither bought nor a trial opens the purchase detail page, unless isAllowed is false. A
     * bought or trial map opens the question bank for type 6, and the long-term page otherwise.
     */
    private void openPayMap(final int missionId, final String exam, final String examType, final YQMap map, final int type) {
        Injection.provideMapsRepository().userGetImmerseExerciseProgress(missionId, new YQMapsDataSource.QuestionBankProgressCallback() {
            @Override
            public void onSuccess(YQQuestionBankProgressBean progressBean) {
                if (progressBean == null) return;
                if (progressBean.getUserMap() == null) return;
                boolean isBought = progressBean.getUserMap().isBought();
                // The condition reduces to "not bought and isTrial is not 1".
                if (!isBought && (isBought || map.getIsTrial() != 1)) {
                    if (!isAllowed) return;
                    ARouter.getInstance().build("/detail/mode")
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .withString("INTENT_EXAM_ARR", exam)
                            .withString("INTENT_EXAM_TYPE_ARR", examType)
                            .withInt("MISSION_ID", missionId)
                            .withParcelable("INTENT_AD", ad)
                            .navigation();
                } else {
                    ARouter.getInstance().build(type == 6 ? "/question/bank" : "/long/term")
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .withInt("MISSION_ID", missionId)
                            .withString("INTENT_EXAM_ARR", exam)
                            .withParcelable("INTENT_AD", ad)
                            .withString("INTENT_EXAM_TYPE_ARR", examType)
                            .withBoolean("INTENT_FROM_PAY_MAP", false)
                            .navigation();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    private Context getHostContext() {
        // All dialogs and loading indicators use the host context given to the constructor, not
        // this object.
        return context;
    }

    /**
     * This helper and the two below give same-package code access to the private exam list route,
     * the isReal flag and the host context.
     */
    static void dispatchExamList(YQAdsDeepLinkActivity activity, int examId, boolean isReal) {
        activity.openExamList(examId, isReal);
    }

    static boolean isRealExam(YQAdsDeepLinkActivity activity) {
        return activity.isReal;
    }

    static Context getActivityContext(YQAdsDeepLinkActivity activity) {
        return activity.context;
    }
}
