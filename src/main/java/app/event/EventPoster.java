/*
 * A lazily created singleton that gives the app named entry points for publishing events on the
 * RxBus singleton. Most methods forward their argument, or a constant from EventKeys, to
 * RxBus.post. A few use postSticky so that late readers can still get the value, and a few first
 * build a bean such as YQCardSetLabelBean or YQAddressOrderEvent before posting it. Subscribers
 * select events by runtime class, so all string keys arrive on one String stream and all HashMap
 * payloads on one HashMap stream. There the subscriber must look at the value or the map's
 * contents to tell events apart.
 */
package app.event;

import com.zalravia.logicprocessor.model.bus.YQRxBusAddCourseSuccess;
import com.zalravia.logicprocessor.model.bus.YQRxBusDailyBrushRemind;
import com.zalravia.logicprocessor.model.bus.YQRxBusDoHomework;
import com.zalravia.logicprocessor.model.bus.YQRxBusLessonSubscribe;
import com.zalravia.logicprocessor.model.bus.YQRxBusMaterialFavorite;
import com.zalravia.logicprocessor.model.bus.YQRxBusRecruitmentFavorite;
import com.zalravia.logicprocessor.model.bus.YQRxBusRecruitmentPosition;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQLessonProgressUpdateBean;
import com.zalravia.logicprocessor.model.learncard.YQCardSetLabelBean;
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean;
import com.zalravia.logicprocessor.model.mission.YQQuestionChapterInfoSaveBean;
import com.zalravia.logicprocessor.model.mission.YQQuestionPracticeBean;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.YQAddressOrderEvent;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel;

import app.abtest.AbTestManager;
import app.push.MobPushBean;
import app.user.UserSession;
import app.util.LoginDataCache;

import java.util.HashMap;

public class EventPoster {

    private static EventPoster instance;

    /**
     * Checks the field once without the lock and again inside it, so callers after the first
     * creation skip synchronization.
     */
    public static EventPoster getInstance() {

        if (instance == null) {
            synchronized (EventPoster.class) {
                if (instance == null) {
                    instance = new EventPoster();
                }
            }
        }
        return instance;
    }

    public void postRecruitmentPosition(YQRxBusRecruitmentPosition recruitmentPosition) {
        RxBus.getInstance().post(recruitmentPosition);
    }

    /*发送刷新地图页面请求event*/
    public void postRefreshMap(HashMap<Object, Object> hashMap) {
        // Generic arguments are erased at runtime, so this map reaches anyone observing
        // HashMap.class, as do the maps from postExerciseMap, postMockMap and the other map
        // methods. Only the map's entries tell a refresh apart from a module completion.
        RxBus.getInstance().post(hashMap);
    }

    /*发送清除练习题界面数据event*/
    public void postCleanPracticeData() {
        RxBus.getInstance().post(EventKeys.CLEAN_PRACTICE_DATA);
    }

    public void postQuestionPracticeError(){
        RxBus.getInstance().post(EventKeys.QUESTION_PRACTICE_ERROR_684);
    }

    public void postQuestionPracticeFinish(){
        RxBus.getInstance().post(EventKeys.QUESTION_PRACTICE_FINISH);
    }

    public void postQuestionPracticeHideGuide(){
        RxBus.getInstance().post(EventKeys.QUESTION_PRACTICE_HIDE_GUIDE);
    }

    public void postQuestionBankPlanFinish(){
        RxBus.getInstance().post(EventKeys.QUESTION_BANK_PLAN_FINISH);
    }

    public void postQuestionBankPlanNightMode(){
        RxBus.getInstance().post(EventKeys.QUESTION_BANK_PLAN_NIGHT_MODE);
    }

    public void postQuestionBankPlanAgain(){
        RxBus.getInstance().post(EventKeys.QUESTION_BANK_PLAN_AGAIN);
    }

    public void postQuestionChapterInfo(YQQuestionChapterInfoSaveBean infoSaveBean){
        RxBus.getInstance().post(infoSaveBean);
    }

    public void postQuestionBankPlanNext(){
        RxBus.getInstance().post(EventKeys.QUESTION_BANK_PLAN_NEXT);
    }
    public void postQuestionBankPlanNextChapter(){
        RxBus.getInstance().post(EventKeys.QUESTION_BANK_PLAN_NEXT_CHAPTER);
    }

    public void postQuestionBankPlanRefresh(){
        RxBus.getInstance().post(EventKeys.QUESTION_BANK_PLAN_REFRESH_DATA);
    }

    public void postRecitePlanFinish(){
        RxBus.getInstance().post(EventKeys.RECITE_PLAN_FINISH);
    }

    public void postRecitePlanPayMapFinish(){
        RxBus.getInstance().post(EventKeys.RECITE_PLAN_PAY_MAP_FINISH);
    }

    public void postRecitePlanRefresh(){
        RxBus.getInstance().post(EventKeys.RECITE_PLAN_REFRESH_DATA);
    }

    /**
     * Posts any string unchanged; a String subscriber receives it alongside every EventKeys
     * constant, so the key must not collide with one of them.
     */
    public void postTypeEvent(String key){
        RxBus.getInstance().post(key);
    }

    /**
     * Behaves exactly like postTypeEvent: both forward the key to RxBus.post.
     */
    public void postTypeEventAlt(String key){
        RxBus.getInstance().post(key);
    }

    /**
     * Stored sticky events are keyed by class, so a sticky string replaces any earlier one. After
     * posting "A" and then "B" sticky, getStickyEvent(String.class) returns "B" and "A" is gone.
     */
    public void postTypeStickyEvent(String key){
        RxBus.getInstance().postSticky(key);
    }

    //地图-完成一个模块 (Exercise)
    public void postExerciseMap(HashMap<Object, Object> hashMap) {
        RxBus.getInstance().post(hashMap);
    }

    //地图-完成一个模块 (MOCK)
    public void postMockMap(HashMap<Object, Object> hashMap) {
        RxBus.getInstance().post(hashMap);
    }

    //地图-完成一个模块 (Challenge)
    public void postChallengeMap(HashMap<Object, Object> hashMap) {
        RxBus.getInstance().post(hashMap);
    }

    //地图-完成背诵计划天数 (Recite)
    public void postReciteMap(HashMap<Object, Object> hashMap) {
        RxBus.getInstance().post(hashMap);
    }

    //地图-完成全部题库 (QuestionBank)
    public void postQuestionBankMap(HashMap<Object, Object> hashMap) {
        RxBus.getInstance().post(hashMap);
    }

    // 购买成功后,刷新首页
    public void postBuySuccessRefresh(){
        RxBus.getInstance().post(EventKeys.BUY_SUCCESS_REFRESH);
    }

    //卡片切换Tab页签 ActionType=5
    public void postCardSetLabel() {
        // Builds a fresh bean carrying only actionType 5; no other field is set before it is
        // posted.
        YQCardSetLabelBean yqCardSetLabelBean = new YQCardSetLabelBean();
        yqCardSetLabelBean.setActionType(5);
        RxBus.getInstance().post(yqCardSetLabelBean);
    }

    public void postCardSetLabelBean(YQCardSetLabelBean yqCardSetLabelBean) {
        RxBus.getInstance().post(yqCardSetLabelBean);
    }

    //要求销毁activity
    public void postDestroyActivity() {
        RxBus.getInstance().post(EventKeys.DESTROY_ACTIVITY);
    }

    //题目，发送是否全部做完
    public void postQuestionPractice(YQQuestionPracticeBean questionPracticeBean){
        RxBus.getInstance().post(questionPracticeBean);
    }

    public void postComments(YQComments commentsBeanList) {
        RxBus.getInstance().post(commentsBeanList);
    }

    /**
     * 仅在满足用户与实验条件时发送事件
     */
    public void postTypeIfLoggedIn(String postType) {
        // Both conditions must hold: if hasNoPhone returns false or isScene15Active returns false,
        // the call does nothing and the event is dropped.
        if (UserSession.getInstance().hasNoPhone() && AbTestManager.isScene15Active()) {
            RxBus.getInstance().post(postType);
        }
    }

    /**
     * 切换 tab 页事件
     */
    public void postTabLabelChange(String label) {
        // The label is posted as a bare string, so it reaches the same String subscribers as the
        // EventKeys constants and is told apart only by its value.
        RxBus.getInstance().post(label);
    }

    /**
     * 作业
     */
    public void postHomework(YQHomework yqHomework) {
        RxBus.getInstance().post(yqHomework);
    }

    /**
     * 考点
     */
    public void postTestSite(YQCardTestSiteBean testSiteBean) {
        RxBus.getInstance().post(testSiteBean);
    }

    /**
     * 课程学习进度更新
     */
    public void postLessonProgress(YQLessonProgressUpdateBean yQLessonProgressUpdateBean) {
        RxBus.getInstance().post(yQLessonProgressUpdateBean);
    }

    public void postLoginBack(YQLoginBackBean bean) {
        // The bean is posted sticky before the cache entry is cleared. After this call it
        // therefore stays reachable through RxBus.getStickyEvent or toObservableSticky, even
        // though LoginDataCache no longer holds it.
        RxBus.getInstance().postSticky(bean);
        LoginDataCache.getInstance().setLoginBackBean(null);
    }

    public void postMobPush(MobPushBean mobPushBean){
        RxBus.getInstance().post(mobPushBean);
    }

    public void postAddCourseSuccess(YQRxBusAddCourseSuccess addCourseSuccess) {
        RxBus.getInstance().post(addCourseSuccess);
    }

    /**
     * 隐藏收货地址的填写的提示
     */
    public void postHideAddressOrder(int orderId) {
        // Unlike the show event, the hide event also carries the order id, so subscribers receive
        // which order it concerns.
        YQAddressOrderEvent orderEvent = new YQAddressOrderEvent();
        orderEvent.setAddressState(EventKeys.KEY_HIDE_ADDRESS_ORDER_VIEW);
        orderEvent.setOrderId(orderId);
        RxBus.getInstance().post(orderEvent);
    }

    /**
     * 显示收货地址的填写的提示
     */
    public void postShowAddressOrder() {
        // Delegates to postAddressState, so the show event carries only the state and no order id.
        this.postAddressState(EventKeys.KEY_SHOW_ADDRESS_ORDER_VIEW);
    }

    /**
     * 地址的View的状态
     */
    private void postAddressState(String addressState) {
        // Shared builder for address events that need only a state string; postHideAddressOrder
        // builds its own event because it also sets the order id.
        YQAddressOrderEvent orderEvent = new YQAddressOrderEvent();
        orderEvent.setAddressState(addressState);
        RxBus.getInstance().post(orderEvent);
    }

    public void postDailyBrushRemind(YQRxBusDailyBrushRemind bean) {
        RxBus.getInstance().post(bean);
    }

    public void postStringMap(HashMap<String, Object> map) {
        RxBus.getInstance().post(map);
    }

    public void postStickyStringMap(HashMap<String, Object> map) {
        // The map is stored under HashMap.class, so it replaces any sticky map posted before. A
        // later non-sticky map post still reaches live HashMap subscribers without changing the
        // stored one.
        RxBus.getInstance().postSticky(map);
    }

    public void postDoHomework(YQRxBusDoHomework bean) {
        RxBus.getInstance().post(bean);
    }

    public void postLessonSubscribe(YQRxBusLessonSubscribe lessonSubscribe){
        RxBus.getInstance().post(lessonSubscribe);
    }

    /**
     * 问卷调查
     */
    public void postUserSurvey(YQUserSurveyQueryModel bean){
        RxBus.getInstance().post(bean);
    }

    /**
     * Identical in effect to postQuestionPractice: both post the YQQuestionPracticeBean as is.
     */
    public void postPracticeBean(YQQuestionPracticeBean yqQuestionPracticeBean){
        RxBus.getInstance().post(yqQuestionPracticeBean);
    }

    /**
     * 课程资料收藏与取消收藏
     */
    public void postMaterialFavorite(YQRxBusMaterialFavorite materialFavoriteBean){
        RxBus.getInstance().post(materialFavoriteBean);
    }

    /** 招录收藏、取消收藏 */
    public void postRecruitmentFavorite(YQRxBusRecruitmentFavorite recruitmentFavoriteBean) {
        RxBus.getInstance().post(recruitmentFavoriteBean);
    }
}
