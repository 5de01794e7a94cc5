package com.zalravia.logicprocessor.model.batch;

import com.zalravia.logicprocessor.model.course.YQFeedback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import network.call.ApiResponseCall;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for reporting and batch submissions. Each takes a raw request body built by
 * the caller, and all but one return the raw response body.
 */
public interface YQBatchApiService {
    /**
     * Crash log upload.
     */
    @POST("common/crash_log")
    ApiResponseCall<ResponseBody> commonCrashLog(@Body RequestBody requestBody);

    /**
     * Reports that an ad was shown.
     */
    @POST("ad/exposure")
    ApiResponseCall<ResponseBody> adExposure(@Body RequestBody requestBody);

    /**
     * Records use of a map.
     */
    @POST("map/used")
    ApiResponseCall<ResponseBody> mapUsed(@Body RequestBody requestBody);

    /**
     * Sends updated user entries.
     */
    @POST("user/update_entries")
    ApiResponseCall<ResponseBody> userUpdateEntries(@Body RequestBody requestBody);

    // 解析反馈
    @POST("question/parse_feedback")
    ApiResponseCall<ResponseBody> questionParseFeedback(@Body RequestBody requestBody);

    // 删除课程
    @POST("user/delete_courses")
    ApiResponseCall<ResponseBody> userDeleteCourse(@Body RequestBody requestBody);

    // 置顶课程
    @POST("user/set_top_course")
    ApiResponseCall<ResponseBody> userSetTopCourse(@Body RequestBody requestBody);

    // 删除错题
    @POST("user/delete_error")
    ApiResponseCall<ResponseBody> userDeleteError(@Body RequestBody requestBody);

    // 视频点赞
    @POST("video/add_like_video")
    ApiResponseCall<ResponseBody> videoAddLikeVideo(@Body RequestBody requestBody);

    // 取消点赞
    @POST("video/cancel_like_video")
    ApiResponseCall<ResponseBody> videoCancelLikeVideo(@Body RequestBody requestBody);

    // 收藏
    @POST("video/add_collect_video")
    ApiResponseCall<ResponseBody> videoAddCollectVideo(@Body RequestBody requestBody);

    // 取消收藏
    @POST("video/cancel_collect_video")
    ApiResponseCall<ResponseBody> videoCancelCollectVideo(@Body RequestBody requestBody);

    // 刷题批量提交
    @POST("user/random_practice_submit")
    ApiResponseCall<ResponseBody> userRandomPracticeSubmit(@Body RequestBody requestBody);

    // 教材反馈
    @POST("textbook/textbook_feedback")
    ApiResponseCall<ResponseBody> textBookFeedback(@Body RequestBody requestBody);

    // 练习批量提交
    @POST("user/exercise")
    ApiResponseCall<ResponseBody> userExercise(@Body RequestBody requestBody);

    /**
     * Records that the user looked at an interview analysis.
     */
    @POST("user/interview_look_analysis")
    ApiResponseCall<ResponseBody> userInterviewLookAnalysis(@Body RequestBody requestBody);
    // 批量评价
    @POST("course/batch_rate_classroom")
    ApiResponseCall<ResponseBody> courseBatchRateClassroom(@Body RequestBody requestBody);

    // 课程内容反馈
    @POST("course/content_feedback")
    ApiResponseCall<YQFeedback> courseContentFeedback(@Body RequestBody requestBody);

    /**
     * Lesson watch log, separate from the video watch log below.
     */
    @POST("lesson/watch_log")
    ApiResponseCall<ResponseBody> lessonWatchLog(@Body RequestBody requestBody);

    /**
     * Watch log for the course detail view.
     */
    @POST("course/detail_watch_log")
    ApiResponseCall<ResponseBody> courseDetailWatchLog(@Body RequestBody requestBody);

    /**
     * Course progress update on the "2" variant of the path.
     */
    @POST("user/update_course_progress2")
    ApiResponseCall<ResponseBody> userUpdateCourseProgress2(@Body RequestBody requestBody);

    /**
     * Updates the user's favorite scene.
     */
    @POST("user/update_favorite_scene")
    ApiResponseCall<ResponseBody> userUpdateFavoriteScene(@Body RequestBody requestBody);

    // 批量提交
    @POST("user/submit")
    ApiResponseCall<ResponseBody> userSubmit(@Body RequestBody requestBody);

    // 模考提交答案
    @POST("exam/submit")
    ApiResponseCall<ResponseBody> examSubmit(@Body RequestBody requestBody);

    // 视频观看上报
    @POST("video/watch_log")
    ApiResponseCall<ResponseBody> videoWatchLog(@Body RequestBody body);
}
