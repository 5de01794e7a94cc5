/*
 * Declares Retrofit endpoints for reports and batch submissions. Each method POSTs a caller-built
 * RequestBody to a path relative to the Retrofit base URL and returns an RxJava Observable, and
 * the call is issued only when that Observable is subscribed. Every method except
 * courseContentFeedback hands back the raw ResponseBody for the caller to read.
 * courseContentFeedback is converted into YQFeedback by whatever converter the Retrofit instance
 * was built with.
 */
package com.zalravia.logicprocessor.model.batch;

import com.zalravia.logicprocessor.model.course.YQFeedback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YQBatchApiService {
    /**
     * The body's content and media type are set by the caller; these methods add no fields of
     * their own.
     */
    @POST("common/crash_log")
    Observable<ResponseBody> commonCrashLog(@Body RequestBody requestBody);

    @POST("ad/exposure")
    Observable<ResponseBody> adExposure(@Body RequestBody requestBody);

    @POST("map/used")
    Observable<ResponseBody> mapUsed(@Body RequestBody requestBody);

    @POST("user/update_entries")
    Observable<ResponseBody> userUpdateEntries(@Body RequestBody requestBody);

    // 解析反馈
    @POST("question/parse_feedback")
    Observable<ResponseBody> questionParseFeedback(@Body RequestBody requestBody);

    // 删除课程
    @POST("user/delete_courses")
    Observable<ResponseBody> userDeleteCourse(@Body RequestBody requestBody);

    // 置顶课程
    @POST("user/set_top_course")
    Observable<ResponseBody> userSetTopCourse(@Body RequestBody requestBody);

    // 删除错题
    @POST("user/delete_error")
    Observable<ResponseBody> userDeleteError(@Body RequestBody requestBody);

    // 视频点赞
    @POST("video/add_like_video")
    Observable<ResponseBody> videoAddLikeVideo(@Body RequestBody requestBody);

    // 取消点赞
    @POST("video/cancel_like_video")
    Observable<ResponseBody> videoCancelLikeVideo(@Body RequestBody requestBody);

    // 收藏
    @POST("video/add_collect_video")
    Observable<ResponseBody> videoAddCollectVideo(@Body RequestBody requestBody);

    // 取消收藏
    @POST("video/cancel_collect_video")
    Observable<ResponseBody> videoCancelCollectVideo(@Body RequestBody requestBody);

    // 刷题批量提交
    @POST("user/random_practice_submit")
    Observable<ResponseBody> userRandomPracticeSubmit(@Body RequestBody requestBody);

    // 教材反馈
    @POST("textbook/textbook_feedback")
    Observable<ResponseBody> textBookFeedback(@Body RequestBody requestBody);

    // 练习批量提交
    @POST("user/exercise")
    Observable<ResponseBody> userExercise(@Body RequestBody requestBody);

    /**
     * The response is left unparsed as a ResponseBody, so the subscriber must interpret the
     * result.
     */
    @POST("user/interview_look_analysis")
    Observable<ResponseBody> userInterviewLookAnalysis(@Body RequestBody requestBody);
    // 批量评价
    @POST("course/batch_rate_classroom")
    Observable<ResponseBody> courseBatchRateClassroom(@Body RequestBody requestBody);

    // 课程内容反馈
    @POST("course/content_feedback")
    Observable<YQFeedback> courseContentFeedback(@Body RequestBody requestBody);

    /**
     * Shares the watch_log suffix with video/watch_log below, but this call goes to the lesson
     * path.
     */
    @POST("lesson/watch_log")
    Observable<ResponseBody> lessonWatchLog(@Body RequestBody requestBody);

    @POST("course/detail_watch_log")
    Observable<ResponseBody> courseDetailWatchLog(@Body RequestBody requestBody);

    /**
     * The trailing 2 is part of the server path as written and must be kept.
     */
    @POST("user/update_course_progress2")
    Observable<ResponseBody> userUpdateCourseProgress2(@Body RequestBody requestBody);

    @POST("user/update_favorite_scene")
    Observable<ResponseBody> userUpdateFavoriteScene(@Body RequestBody requestBody);

    // 批量提交
    @POST("user/submit")
    Observable<ResponseBody> userSubmit(@Body RequestBody requestBody);

    // 模考提交答案
    @POST("exam/submit")
    Observable<ResponseBody> examSubmit(@Body RequestBody requestBody);

    // 视频观看上报
    @POST("video/watch_log")
    Observable<ResponseBody> videoWatchLog(@Body RequestBody body);
}
