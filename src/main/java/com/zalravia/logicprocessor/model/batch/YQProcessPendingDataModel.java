/*
 * Sends locally stored data that has not yet reached the server, one kind of record at a time, by
 * handing each kind to a batch repository. The repository is obtained once in the constructor and
 * shared by every method. processPendingData runs the private helpers in a fixed order inside a
 * single try block, and some helpers make two repository calls. The exercise uploads and
 * videoParseActiveLog are separate public entry points that the bulk run never calls, while
 * videoActiveLog is both public and part of that run.
 */
package com.zalravia.logicprocessor.model.batch;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;

import org.json.JSONObject;

/**
 * Des: 处理Batch请求的Model
 */
public class YQProcessPendingDataModel {

    /**
     * Assigned from Injection in the constructor and never replaced, so every method in this class
     * works through this one repository.
     */
    private YQBatchRepository repository;

    public YQProcessPendingDataModel() {

        repository = Injection.provideBatchRepository();
    }

    private void processPendingCourseDelete() {
        repository.userDeleteCourse();
    }
    public void processPendingChallengeSubmit() {
        repository.userSubmit();
    }

    public void processPendingRandomSubmit() {
        repository.userRandomPracticeSubmit();
    }

    public void processPendingFavorite() {
        repository.userUpdateFavoriteScene();
    }

    private void processPendingExamResults() {
        repository.examSubmit();
    }

    private void processPendingRoomData() {
        repository.userUpdateCourseProgress2();
    }

    private void processPendingCourseRate(){
        repository.courseBatchRateClassroom();
    }

    private void processSubmitFeedLogs(){
        repository.courseContentFeedback();
    }

    private void processSubmitFeedExposureLogs(){
        repository.parseFeedbackExposure();
    }

    private void processSubmitQuestionFeedLogs(){
        repository.questionParseFeedback();
    }

    private void processPendingMissionUsed(){
        repository.mapUsed();
    }

    private void processPendingLessonWatchLog(){
        // Two separate repository calls run in this order: the lesson watch log first, then the
        // lesson watch time.
        repository.lessonWatchLog();
        repository.lessonWatchTime();
    }

    private void processPendingRemoveMistakes() {
        repository.userDeleteError();
    }

    private void processPendingEntryStatus(){
        repository.userUpdateEntries();
    }

    private void processUserLookAnalysis(){
        repository.userInterviewLookAnalysis();
    }

    private void processAdExposure(){
        // Ad exposure is sent through two repository calls, processAdExposure first and then
        // adTrackExposure.
        repository.processAdExposure();
        repository.adTrackExposure();
    }

    private void processCrashLogs(){
        repository.commonCrashLog();
    }

    private void processVideoQualityLog(){
        repository.courseDetailWatchLog();
    }

    private void processSetCourseTop(){
        repository.setCourseTop();
    }

    private void materialFeedLog() {
        repository.textBookFeedback();
    }

    private void processPendingLikeVideoRecord(){
        // Like and cancel-like share one repository method, and the boolean picks the action: true
        // likes and false cancels.
        repository.addLikeVideoRecord(true);
    }

    private void processPendingCancelLikeVideoRecord(){
        repository.addLikeVideoRecord(false);
    }

    private void processPendingCollectVideoRecord(){
        // Works like the like pair above: true collects the video and false, in the cancel helper
        // below, removes it from the collection.
        repository.addCollectVideoRecord(true);
    }

    private void processPendingCancelCollectVideoRecord(){
        repository.addCollectVideoRecord(false);
    }

    private void processPendingVideoWatchLog(){

    }

    private void processPendingUserSubmitStatus(){
        repository.userSubmitStatus();
    }

    /**
     * @desc 处理本地没有提交的数据
     */
    public void processPendingData() {

        // Every step shares this one try block, so an exception thrown synchronously by any step
        // skips all the steps after it. The order of calls therefore decides which kinds of data
        // are still sent when an earlier step fails.
        try{
            // 课程取消报名
            processPendingCourseDelete();
            // 提交闯关数据
            processPendingChallengeSubmit();
            // 提交随机练习数据
            processPendingRandomSubmit();
            // 收藏
            processPendingFavorite();
            // 提交考试记录
            processPendingExamResults();
            // 提交room中的数据
            processPendingRoomData();
            // 删除错题
            processPendingRemoveMistakes();
            // 处理入口点点击数据
            processPendingEntryStatus();
            // 提交课程评星日志
            processPendingCourseRate();
            // 提交地图使用日志
            processPendingMissionUsed();
            // 提交视频观看日志
            processPendingLessonWatchLog();
            // 内容答疑点赞/点踩
            processSubmitFeedLogs();
            // 内容答疑曝光
            processSubmitFeedExposureLogs();
            // 习题答疑点赞/点踩
            processSubmitQuestionFeedLogs();
            // 上报用户查看分析数据
            processUserLookAnalysis();
            // 上报广告曝光数据
            processAdExposure();
            // 上报crash log
            processCrashLogs();
            // 处理详情页视频日志
            processVideoQualityLog();
            // 课程置顶
            processSetCourseTop();
            // 资料反馈上报
            materialFeedLog();
            // 上报视频切后台日志
            videoActiveLog();
            // 提交场景数据
            sceneSubmit();
            // 视频观看日志
            processPendingVideoWatchLog();
            // 视频点赞
            processPendingLikeVideoRecord();
            // 取消视频点赞
            processPendingCancelLikeVideoRecord();
            //收藏视频
            processPendingCollectVideoRecord();
            // 取消收藏视频
            processPendingCancelCollectVideoRecord();
            // 提交用户提交状态
            processPendingUserSubmitStatus();

        }catch (Exception e){

            // The exception is only printed and never rethrown, so the caller of
            // processPendingData cannot tell whether every step ran.
            e.printStackTrace();
        }

    }

    /**
     * @desc 处理本地没有提交的练习数据
     */
    public void processPendingExercise() {

        // processPendingData does not include this upload, so callers must invoke it on its own.
        repository.userExercise();
    }

    /**
     * @desc 处理本地没有提交的单条练习数据
     */
    public void processPendingExerciseSingle(JSONObject pendingExerciseData, YQMapPracticeDataSource.SetUserExerciseCallback callback) {

        // The JSON record and the callback are passed to the repository unchanged, and this class
        // keeps no reference to either.
        repository.userExerciseSingle(pendingExerciseData, callback);
    }

    /**
     * @desc 视频切后台统计
     */
    public void videoActiveLog(){

        // processPendingData also calls this method during its bulk run, unlike
        // videoParseActiveLog below.
        repository.videoActiveLog();
    }

    /**
     * @desc 视频Parse切后台上报
     */
    public void videoParseActiveLog(){

        repository.videoParseActiveLog();
    }

    private void sceneSubmit() {
        repository.sceneSubmit();
    }
}
