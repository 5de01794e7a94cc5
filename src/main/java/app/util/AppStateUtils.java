/*
 * Gives pages one object for reading and writing app-wide state and for calling unit, price and
 * text helpers. Almost every instance method forwards to AppRuntime.getInstance() at call time,
 * and the static helpers call AppRuntime's static methods, so a value written through one method
 * is seen by any caller of the matching AppRuntime getter. Many methods are aliases that reach the
 * same AppRuntime member, so a value set under one name is read back under another. The exceptions
 * are three flags kept in this object's own fields, isTablet, which asks DeviceInfo, and
 * isNightMode, which asks AppSettings.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.zalravia.logicprocessor.model.activitys.YQActivity;
import com.zalravia.logicprocessor.model.config.ProductUgcConfig;
import com.zalravia.logicprocessor.model.course.YQHotFunction;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.user.YQFeedConsult;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBeanList;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工具类入口：与 AppRuntime 共用同一份单例状态，AppStateUtils 只是多数页面引用的名字。
 * Every call is answered by AppRuntime.getInstance(), so a flag set here is the flag read there.
 */
public class AppStateUtils {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * and every static accessor below returns it.
     */
    private static final AppStateUtils INSTANCE = new AppStateUtils();

    /**
     * These three flags live only in this object, not in AppRuntime, so their setters are the one
     * place in the class where a value is not forwarded; examPaperFlag starts true,
     * nightModeChanged false and useDefaultFontSize true.
     */
    private boolean examPaperFlag = true;
    private boolean nightModeChanged = false;
    private boolean useDefaultFontSize = true;

    private AppStateUtils() {
    }

    /**
     * getInstance and the seven accessors after it are interchangeable names for the same
     * INSTANCE; getAppRuntime and getDisplay return this wrapper, not an AppRuntime or a display
     * object.
     */
    public static AppStateUtils getInstance() {
        return INSTANCE;
    }

    public static AppStateUtils shared() {
        return INSTANCE;
    }

    public static AppStateUtils getSharedInstance() {
        return INSTANCE;
    }

    public static AppStateUtils getState() {
        return INSTANCE;
    }

    public static AppStateUtils getAppState() {
        return INSTANCE;
    }

    public static AppStateUtils getDisplay() {
        return INSTANCE;
    }

    public static AppStateUtils getAppRuntime() {
        return INSTANCE;
    }

    public static AppStateUtils instance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call instead of cached, so each forwarded method reaches whatever
     * AppRuntime.getInstance() returns at that moment.
     */
    private static AppRuntime runtime() {
        return AppRuntime.getInstance();
    }

    /** 价格（元）保留2位小数，末尾的零去掉 */
    public static String formatPrice(double price, boolean self) {
        // Static, like formatDecimal near the end of the class; both call AppRuntime.formatDecimal
        // with the same arguments, so either name gives the same text.
        return AppRuntime.formatDecimal(price, self);
    }

    /** 金额单位为分 */
    public static String formatMoney(int price, boolean sign) {
        // The sign flag is passed unchanged to AppRuntime.formatPriceYuan, which decides how it
        // shows.
        return AppRuntime.formatPriceYuan(price, sign);
    }

    /** 手机号形式的昵称隐藏中间四位 */
    public static String maskName(String name) {
        // The same call as the static maskPhoneNumber at the end of the class.
        return AppRuntime.maskPhoneNumber(name);
    }

    /**
     * shouldMaskName, needsMasking and isElevenDigitNumber all return
     * runtime().isElevenDigitNumber for the same argument, so they always agree.
     */
    public boolean shouldMaskName(String name) {
        return runtime().isElevenDigitNumber(name);
    }

    public boolean needsMasking(String name) {
        return runtime().isElevenDigitNumber(name);
    }

    /**
     * The overloads without a Context (dpToPx(float), dipToPx(float), dp2px(float), dip2px,
     * dpToPixel, dpToPxFromApp) all go to runtime().dpToPxFromApp, while the overloads that take a
     * Context pass the caller's context on to runtime().dpToPx.
     */
    public int dpToPx(float dp) {
        return runtime().dpToPxFromApp(dp);
    }

    public int dpToPx(Context context, int dp) {
        return runtime().dpToPx(context, dp);
    }

    public int pxToDp(int px) {
        return runtime().pxToDp(px);
    }

    /**
     * Read back through isShowMultiLoginDialog.
     */
    public void setShowMultiLoginDialog(boolean show) {
        runtime().setShowMultiLoginDialog(show);
    }

    /**
     * Reads the same flag as isNeedRequestGetAddressState, which setNeedRequestGetAddressState
     * writes.
     */
    public boolean getNeedRequestGetAddressState() {
        return runtime().isNeedRequestGetAddressState();
    }

    public int dp2px(Context context, float dp) {
        return runtime().dpToPx(context, dp);
    }

    public int dipToPx(float dp) {
        return runtime().dpToPxFromApp(dp);
    }

    /**
     * colorText, applyAttrColorFrom, buildColoredText and createThemeColorSpan are four names for
     * runtime().createThemeColorSpan with unchanged arguments; createColorSpan and
     * createRangeColorSpan go to other AppRuntime methods.
     */
    public SpannableString colorText(Context context, String str, int start, int attrId) {
        return runtime().createThemeColorSpan(context, str, start, attrId);
    }

    /**
     * Answered by DeviceInfo rather than AppRuntime, the same source ExamUrls.appendDeviceType
     * uses to choose android_pad or android_phone.
     */
    public boolean isTablet() {
        return DeviceInfo.getInstance().isTablet();
    }

    public int dp2px(float dp) {
        return runtime().dpToPxFromApp(dp);
    }

    public int dip2px(float dp) {
        return runtime().dpToPxFromApp(dp);
    }

    public int dpToPixel(float dp) {
        return runtime().dpToPxFromApp(dp);
    }

    public int dipToPx(Context context, float dp) {
        return runtime().dpToPx(context, dp);
    }

    public int sp2px(float sp) {
        return runtime().spToPx(sp);
    }

    /** 屏幕适配开启时，把像素值换成适配单位 */
    public int scaleSize(int px) {
        // scaleSize, scaleTextSize and both pxToDp overloads reach runtime().pxToDp; scaleSize
        // passes an int and scaleTextSize a float.
        return runtime().pxToDp(px);
    }

    public float scaleTextSize(float px) {
        return runtime().pxToDp(px);
    }

    /** 金额单位为分，换算成元 */
    public double centsToYuan(int price) {
        // centsToYuan and convertPrice both pass the fixed divisor 100 to divideToDouble, so a
        // price of 1999 goes in as (1999, 100); getPriceYuan asks getPriceYuanInt instead and so
        // returns an int.
        return runtime().divideToDouble(price, 100);
    }

    public double convertPrice(int price) {
        return runtime().divideToDouble(price, 100);
    }

    public int getPriceYuan(int price) {
        return runtime().getPriceYuanInt(price);
    }

    /**
     * diamondToRmb and diamondToYuan make the same call.
     */
    public double diamondToRmb(int diamond) {
        return runtime().diamondToYuan(diamond);
    }

    public SpannableString applyAttrColorFrom(Context context, String str, int start, int attrId) {
        return runtime().createThemeColorSpan(context, str, start, attrId);
    }

    public SpannableString buildColoredText(Context context, String str, int start, int attrId) {
        return runtime().createThemeColorSpan(context, str, start, attrId);
    }

    /**
     * getAppContext, getCurrentActivity and getContext all return the one context AppRuntime
     * holds, and setAppContext and setContext both replace it, so getCurrentActivity returns
     * whatever context was set last, whether or not it is an activity.
     */
    public Context getAppContext() {
        return runtime().getContext();
    }

    public void setAppContext(Context context) {
        runtime().setContext(context);
    }

    public Context getCurrentActivity() {
        return runtime().getContext();
    }

    /**
     * Returns AppRuntime's mock activity list, the list setMockList replaces.
     */
    public ArrayList<YQActivity> getActivityList() {
        return runtime().getMockActivityList();
    }

    public void setMockList(ArrayList<YQActivity> list) {
        runtime().setMockActivityList(list);
    }

    /**
     * The course id is passed as the key to getUgcStatus.
     */
    public int getCourseStatus(int courseId) {
        return runtime().getUgcStatus(courseId);
    }

    public YQMap getMap(Integer id) {
        return runtime().getMapById(id);
    }

    /**
     * Reads the agreeDisCuss flag, also read by isAgreeDisCuss and written by setAgreeDisCuss;
     * setPolicyAgreed below writes a different flag.
     */
    public boolean hasAgreedProtocol() {
        return runtime().isAgreeDisCuss();
    }

    /**
     * Writes userSelectPrivacy, the flag setUserSelectPrivacy also writes and isUserSelectPrivacy
     * reads.
     */
    public void setPolicyAgreed(boolean agreed) {
        runtime().setUserSelectPrivacy(agreed);
    }

    /**
     * Answered by AppSettings; setNightModeChanged below only records a local flag and does not
     * change this result.
     */
    public boolean isNightMode() {
        return AppSettings.getInstance().isNightMode();
    }

    /**
     * isUpgradeDialogShown and isShown read, and setUpgradeDialogShown and setShown write, the
     * same AppRuntime flag.
     */
    public boolean isUpgradeDialogShown() {
        return runtime().isShown();
    }

    public void setUpgradeDialogShown(boolean shown) {
        runtime().setShown(shown);
    }

    /**
     * putBoolean and setBoolean make the same call; putString goes to runtime().setString.
     */
    public void putBoolean(String key, boolean value) {
        runtime().setBoolean(key, value);
    }

    public void putString(String key, String value) {
        runtime().setString(key, value);
    }

    /**
     * setReviewMode and setAnswerMode write the same missionModel, so whichever runs later wins;
     * getMissionModel reads it back.
     */
    public void setReviewMode(int mode) {
        runtime().setMissionModel(mode);
    }

    public void setAnswerMode(int mode) {
        runtime().setMissionModel(mode);
    }

    /**
     * setErrorTree fills errorKnowledgeTreeModel and setLatestErrorTree fills knowledgeTreeModel,
     * two separate slots read by getErrorKnowledgeTreeModel and getKnowledgeTreeModel
     * respectively.
     */
    public void setErrorTree(YQUserErrorKnowledgeTreeModel model) {
        runtime().setErrorKnowledgeTreeModel(model);
    }

    public void setLatestErrorTree(YQUserErrorKnowledgeTreeModel model) {
        runtime().setKnowledgeTreeModel(model);
    }

    /** 错题知识点树的展开状态清空 */
    public void resetErrorTreeState() {
        // clearBoolFlags is a separate AppRuntime call from clearIntMaps below; each clears only
        // its own store.
        runtime().clearBoolFlags();
    }

    /**
     * Same call as setLoginSource; getLoginSource reads either one back.
     */
    public void setLoginFromType(int type) {
        runtime().setLoginSource(type);
    }

    public void setExamPaperFlag(boolean flag) {
        examPaperFlag = flag;
    }

    /**
     * setNightModeChanged and setNightModeSwitched write the same local field.
     */
    public void setNightModeChanged(boolean changed) {
        nightModeChanged = changed;
    }

    public void setNightModeSwitched(boolean changed) {
        nightModeChanged = changed;
    }

    public void setUseDefaultFontSize(boolean useDefault) {
        useDefaultFontSize = useDefault;
    }

    public boolean addUniqueRequestLog(String requestMD5) {
        // The boolean result is AppRuntime's, returned unchanged; this class keeps no record of
        // its own.
        return runtime().addUniqueRequestLog(requestMD5);
    }

    public boolean checkJsonSeen(String json) {
        return runtime().checkJsonSeen(json);
    }

    public void clearIntMaps() {
        runtime().clearIntMaps();
    }

    public Context getContext() {
        return runtime().getContext();
    }

    public void setContext(Context context) {
        runtime().setContext(context);
    }

    public SpannableString createColorSpan(Context context, String str, int start, int colorfulId) {
        return runtime().createColorSpan(context, str, start, colorfulId);
    }

    public SpannableString createRangeColorSpan(Context context, String str, int start,int end, int colorfulId) {
        // Unlike createColorSpan, this takes an end index as well as a start, passed in that order
        // to createRangeColorSpan.
        return runtime().createRangeColorSpan(context, str, start, end, colorfulId);
    }

    public SpannableString createThemeColorSpan(Context context, String str, int start, int resId) {
        return runtime().createThemeColorSpan(context, str, start, resId);
    }

    public int getCurrentPracticeType() {
        return runtime().getCurrentPracticeType();
    }

    public void setCurrentPracticeType(int currentPracticeType) {
        runtime().setCurrentPracticeType(currentPracticeType);
    }

    public double diamondToYuan(int diamond) {
        return runtime().diamondToYuan(diamond);
    }

    public int dpToPx(Context context, float dp) {
        return runtime().dpToPx(context, dp);
    }

    public int dpToPxFromApp(float dp) {
        return runtime().dpToPxFromApp(dp);
    }

    public String getExamResultMyScore() {
        return runtime().getExamResultMyScore();
    }

    public void setExamResultMyScore(String examResultMyScore) {
        runtime().setExamResultMyScore(examResultMyScore);
    }

    public long getExamResultUserTime() {
        return runtime().getExamResultUserTime();
    }

    public void setExamResultUserTime(long examResultUserTime) {
        runtime().setExamResultUserTime(examResultUserTime);
    }

    public boolean[] getExerciseStatusChange() {
        return runtime().getExerciseStatusChange();
    }

    public void setExerciseStatusChange(boolean[] changeList) {
        // The array reference is handed to AppRuntime without a copy in this class;
        // getExerciseStatusChange returns whatever AppRuntime holds.
        runtime().setExerciseStatusChange(changeList);
    }

    public int getFinishInterceptType() {
        return runtime().getFinishInterceptType();
    }

    public void setFinishInterceptType(int finishInterceptType) {
        runtime().setFinishInterceptType(finishInterceptType);
    }

    public String getFinishRegisterFromScene() {
        return runtime().getFinishRegisterFromScene();
    }

    public void setFinishRegisterFromScene(String finishRegisterFromScene) {
        runtime().setFinishRegisterFromScene(finishRegisterFromScene);
    }

    public String formatDiamondPrice(int diamond) {
        return runtime().formatDiamondPrice(diamond);
    }

    public ArrayList<String> getBgUrls(ArrayList<YQAd> ads) {
        return runtime().getBgUrls(ads);
    }

    public boolean getBoolValue(String key) {
        return runtime().getBoolValue(key);
    }

    public String getChatStagingText() {
        return runtime().getChatStagingText();
    }

    public YQMetaAdsTargetsModel getCommentAd() {
        return runtime().getCommentAd();
    }

    public YQUserErrorKnowledgeTreeModel getErrorKnowledgeTreeModel() {
        return runtime().getErrorKnowledgeTreeModel();
    }

    public String getExamTypeName(int examTestType) {
        return runtime().getExamTypeName(examTestType);
    }

    public YQFeedConsult getFeedConsult() {
        return runtime().getFeedConsult();
    }

    public int getInterceptCourseId() {
        return runtime().getInterceptCourseId();
    }

    public YQUserErrorKnowledgeTreeModel getKnowledgeTreeModel() {
        return runtime().getKnowledgeTreeModel();
    }

    public int getLoginSource() {
        return runtime().getLoginSource();
    }

    public YQMap getMapById(Integer id) {
        // Same call as getMap above; maps are added through putMap.
        return runtime().getMapById(id);
    }

    public int getMineTabSelectPos() {
        return runtime().getMineTabSelectPos();
    }

    public int getMissionModel() {
        return runtime().getMissionModel();
    }

    public int getObjectivePracticeTotalCorrect(int mapId) {
        // These per-map counters are keyed by mapId and written by the matching set methods
        // further down.
        return runtime().getObjectivePracticeTotalCorrect(mapId);
    }

    public int getObjectivePracticeTotalDone(int mapId) {
        return runtime().getObjectivePracticeTotalDone(mapId);
    }

    public int getObjectiveQuestionCount(int mapId) {
        return runtime().getObjectiveQuestionCount(mapId);
    }

    public int getPhotoType() {
        return runtime().getPhotoType();
    }

    public ArrayList<YQAd> getQuestionCommentAds() {
        return runtime().getQuestionCommentAds();
    }

    public int getSoftKeyBoardHeight() {
        return runtime().getSoftKeyBoardHeight();
    }

    public YQSpecialConfigsBeanList getSpecialConfigsBean() {
        return runtime().getSpecialConfigsBean();
    }

    public String getStringValue(String key) {
        return runtime().getStringValue(key);
    }

    public int getSubjectiveQuestionAnswerCount(int mapId) {
        return runtime().getSubjectiveQuestionAnswerCount(mapId);
    }

    public int getSubjectiveQuestionCorrectCount(int mapId) {
        return runtime().getSubjectiveQuestionCorrectCount(mapId);
    }

    public int getSyCode() {
        return runtime().getSyCode();
    }

    public int getThemeColor(Context context, int resId) {
        return runtime().getThemeColor(context, resId);
    }

    public Map<Integer, Integer> getVouchMap() {
        // getVouchMap and setVouchMap pass the map reference through without copying it here.
        return runtime().getVouchMap();
    }

    public ArrayList<YQVoucher> getVouchers() {
        return runtime().getVouchers();
    }

    public IWBAPI getWeiboApi() {
        return runtime().getWeiboApi();
    }

    public int getXiaomiModel() {
        return runtime().getXiaomiModel();
    }

    public boolean isAgreeDisCuss() {
        return runtime().isAgreeDisCuss();
    }

    public boolean isAppInTheBackground() {
        return runtime().isAppInTheBackground();
    }

    public boolean isCheckThemeMode() {
        return runtime().isCheckThemeMode();
    }

    public boolean isElevenDigitNumber(String str) {
        return runtime().isElevenDigitNumber(str);
    }

    public boolean isFirstInto() {
        return runtime().isFirstInto();
    }

    public boolean isIntentToOtherApp() {
        return runtime().isIntentToOtherApp();
    }

    public boolean isNeedRequestGetAddressState() {
        return runtime().isNeedRequestGetAddressState();
    }

    public boolean isRefreshAddress() {
        return runtime().isRefreshAddress();
    }

    public boolean isRefreshQuestionBank() {
        return runtime().isRefreshQuestionBank();
    }

    public boolean isSend21001() {
        return runtime().isSend21001();
    }

    public boolean isShowMineSyDialog() {
        return runtime().isShowMineSyDialog();
    }

    public boolean isShowMultiLoginDialog() {
        return runtime().isShowMultiLoginDialog();
    }

    public boolean isShown() {
        return runtime().isShown();
    }

    public boolean isUserSelectPrivacy() {
        return runtime().isUserSelectPrivacy();
    }

    public boolean isVideoComment() {
        return runtime().isVideoComment();
    }

    public YQHotFunction getMockFunction() {
        return runtime().getMockFunction();
    }

    public void setMockFunction(YQHotFunction mockFunction) {
        runtime().setMockFunction(mockFunction);
    }

    public int getMyMissionType() {
        return runtime().getMyMissionType();
    }

    public void setMyMissionType(int myMissionType) {
        runtime().setMyMissionType(myMissionType);
    }

    public void setNeedRequestGetAddressState(boolean flag) {
        runtime().setNeedRequestGetAddressState(flag);
    }

    public void putMap(YQMap map) {
        runtime().putMap(map);
    }

    public int pxToDp(float px) {
        return runtime().pxToDp(px);
    }

    public int randomInt(int maxNum) {
        // maxNum goes to AppRuntime.randomInt unchanged, which sets the range of the result.
        return runtime().randomInt(maxNum);
    }

    public void setAgreeDisCuss(boolean agreeDisCuss) {
        runtime().setAgreeDisCuss(agreeDisCuss);
    }

    public void setApplication(Application application) {
        // Stores the Application through setApplication, apart from the context that setContext
        // replaces.
        runtime().setApplication(application);
    }

    public void setBoolean(String key, boolean value) {
        runtime().setBoolean(key, value);
    }

    public void setChatStagingText(String text) {
        runtime().setChatStagingText(text);
    }

    public void setCheckThemeMode(boolean checkThemeMode) {
        runtime().setCheckThemeMode(checkThemeMode);
    }

    public void setCommentFlowExpose(boolean flag) {
        runtime().setCommentFlowExpose(flag);
    }

    public void setCurrentLibraryExamType(String currentLibraryExamType) {
        runtime().setCurrentLibraryExamType(currentLibraryExamType);
    }

    public void setCurrentPayMissionRealChapterId(int currentPayMissionRealChapterId) {
        runtime().setCurrentPayMissionRealChapterId(currentPayMissionRealChapterId);
    }

    public void setFeedConsult(YQFeedConsult consult) {
        runtime().setFeedConsult(consult);
    }

    public void setFirstInto(boolean firstInto) {
        runtime().setFirstInto(firstInto);
    }

    public void setHasSetSize(boolean hasSetSize) {
        runtime().setHasSetSize(hasSetSize);
    }

    public void setHasShowPersonalDialog(boolean hasShowPersonalDialog) {
        runtime().setHasShowPersonalDialog(hasShowPersonalDialog);
    }

    public void setHuaWeiCallback(String huaWeiCallback) {
        runtime().setHuaWeiCallback(huaWeiCallback);
    }

    public void setIntentToOtherApp(boolean intentToOtherApp) {
        runtime().setIntentToOtherApp(intentToOtherApp);
    }

    public void setIntentVipDetail(boolean intentVipDetail) {
        runtime().setIntentVipDetail(intentVipDetail);
    }

    public void setInterceptCourseId(int interceptCourseId) {
        runtime().setInterceptCourseId(interceptCourseId);
    }

    public void setLastShowWelfareDialogTime(long lastShowWelfareDialogTime) {
        runtime().setLastShowWelfareDialogTime(lastShowWelfareDialogTime);
    }

    public void setLoginSource(int loginSource) {
        runtime().setLoginSource(loginSource);
    }

    public void setMineTabSelectPos(int mineTabSlectPos) {
        runtime().setMineTabSelectPos(mineTabSlectPos);
    }

    public void setMineWatchLogPos(int mineWatchLogPos) {
        runtime().setMineWatchLogPos(mineWatchLogPos);
    }

    public void setNewUserChooseExam(boolean newUserChooseExam) {
        runtime().setNewUserChooseExam(newUserChooseExam);
    }

    public void setObjectivePracticeTotalCorrect(int mapId, int totalCorrect) {
        // Each per-map setter takes the map id first and the count second, the same key its getter
        // reads.
        runtime().setObjectivePracticeTotalCorrect(mapId, totalCorrect);
    }

    public void setObjectivePracticeTotalDone(int mapId, int totalDone) {
        runtime().setObjectivePracticeTotalDone(mapId, totalDone);
    }

    public void setObjectiveQuestionCount(int mapId, int questionCount) {
        runtime().setObjectiveQuestionCount(mapId, questionCount);
    }

    public void setOrder(YQOrder order) {
        runtime().setOrder(order);
    }

    public void setPayMissionWaitingPageSource(int payMissionWaitingPageSource) {
        runtime().setPayMissionWaitingPageSource(payMissionWaitingPageSource);
    }

    public void setPhotoType(int photoType) {
        runtime().setPhotoType(photoType);
    }

    public void setQuestionAnsweringTalent(boolean questionAnsweringTalent) {
        runtime().setQuestionAnsweringTalent(questionAnsweringTalent);
    }

    public void setRefreshAddress(boolean refreshAddress) {
        runtime().setRefreshAddress(refreshAddress);
    }

    public void setRefreshQuestionBank(boolean refresh) {
        runtime().setRefreshQuestionBank(refresh);
    }

    public void setSend21001(boolean send21001) {
        runtime().setSend21001(send21001);
    }

    public void setShowMineSyDialog(boolean showMineSyDialog) {
        runtime().setShowMineSyDialog(showMineSyDialog);
    }

    public void setShown(boolean shown) {
        runtime().setShown(shown);
    }

    public void setSpecialConfigsBean(YQSpecialConfigsBeanList specialConfigsBean) {
        runtime().setSpecialConfigsBean(specialConfigsBean);
    }

    public void setSubjectiveQuestionAnswerCount(int mapId, int questionAnswerCount) {
        runtime().setSubjectiveQuestionAnswerCount(mapId, questionAnswerCount);
    }

    public void setSubjectiveQuestionCorrectCount(int mapId, int questionCorrectCount) {
        runtime().setSubjectiveQuestionCorrectCount(mapId, questionCorrectCount);
    }

    public void setSubjectiveQuestionCount(int mapId, int questionCount) {
        runtime().setSubjectiveQuestionCount(mapId, questionCount);
    }

    public void setUgcConfigs(List<ProductUgcConfig> ugcConfigs) {
        runtime().setUgcConfigs(ugcConfigs);
    }

    public void setUserSelectPrivacy(boolean flag) {
        runtime().setUserSelectPrivacy(flag);
    }

    public void setVideoComment(boolean videoComment) {
        runtime().setVideoComment(videoComment);
    }

    public void setVouchMap(Map<Integer, Integer> vouchMap) {
        runtime().setVouchMap(vouchMap);
    }

    public int spToPx(float sp) {
        return runtime().spToPx(sp);
    }

    public void setSyCode(int syCode) {
        runtime().setSyCode(syCode);
    }

    public static String formatDecimal(double d, boolean self) {
        // Static, like formatPrice above, so it needs no instance; both names reach
        // AppRuntime.formatDecimal.
        return AppRuntime.formatDecimal(d, self);
    }

    public static String toChineseNumber(int number) {
        return AppRuntime.toChineseNumber(number);
    }

    public static String maskPhoneNumber(String phone) {
        // Static twin of maskName.
        return AppRuntime.maskPhoneNumber(phone);
    }
}
