/*
 * Declares the Retrofit endpoints for video tabs, groups, exercises, watch logs, likes,
 * collections, follows, comments and posts. Each method POSTs a request body the caller builds and
 * returns an RxJava Observable, which through Retrofit's call adapter sends the request only when
 * subscribed. Typed results are parsed into beans by the configured converter, while ResponseBody
 * results hand the raw payload to the caller, who must read and close it. Paths are relative and
 * resolve against the Retrofit instance's base URL.
 */
package com.zalravia.logicprocessor.model.belvabex.api;

import com.zalravia.logicprocessor.model.community.YQUserClockStatisticsBean;
import com.zalravia.logicprocessor.model.belvabex.YQLightDetailsInfoBean;
import com.zalravia.logicprocessor.model.belvabex.answer.YQProblemInfoBean;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface YQBelvaBexApiService {
    @POST("video/tab_list")
    Observable<YQHomeTabListModule> videoTabList(@Body RequestBody requestBody);

    /**
     * These Headers entries go out as ordinary request headers named for the connect, read and
     * write timeouts, each with value 10; OkHttp does not treat request headers as timeout
     * settings.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("video/video_group_list")
    Observable<YQHomeVideoListModule> videoGroupList(@Body RequestBody requestBody);

    /**
     * Shares the video/get_video_extra_info path with videoDetailsInfo below, so one server reply
     * is parsed into YQProblemInfoBean here and into YQLightDetailsInfoBean there, and a change to
     * that reply affects both.
     */
    @POST("video/get_video_extra_info")
    Observable<YQProblemInfoBean> answerInfo(@Body RequestBody requestBody);

    @POST("video/submit_exercise")
    Observable<ResponseBody> videoSubmitExercise(@Body RequestBody requestBody);

    /**
     * Returns the same module as videoGroupList, so callers must check which of its two lists,
     * video_groups or videos, the reply filled.
     */
    @POST("video/get_video_by_groupid")
    Observable<YQHomeVideoListModule> videoGetVideoByGroupId(@Body RequestBody requestBody);

    //获取视频详情
    @POST("video/get_video_extra_info")
    Observable<YQLightDetailsInfoBean> videoDetailsInfo(@Body RequestBody requestBody);

    @POST("lesson/watch_time")
    Observable<ResponseBody> lessonWatchTime(@Body RequestBody requestBody);

    @POST("video/active_log")
    Observable<ResponseBody> videoActiveLog(@Body RequestBody requestBody);

    //点评入口
    @POST("video/submit_score")
    Observable<ResponseBody> videoSubmitScore(@Body RequestBody requestBody);

    //视频收藏与取消
    @POST("video/add_collect_video")
    Observable<ResponseBody> videoAddCollectVideo(@Body RequestBody requestBody);

    //视频收藏与取消
    @POST("video/cancel_collect_video")
    Observable<ResponseBody> videoCancelCollectVideo(@Body RequestBody requestBody);

    //期望视频接口
    @POST("video/expect")
    Observable<ResponseBody> videoExpect(@Body RequestBody requestBody);

    //添加视频点赞
    @POST("video/add_like_video")
    Observable<ResponseBody> videoAddLikeVideo(@Body RequestBody requestBody);

    //取消点赞视频接口
    @POST("video/cancel_like_video")
    Observable<ResponseBody> videoCancelLikeVideo(@Body RequestBody requestBody);

    //查看视频评论
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("video/comments")
    Observable<YQComments> videoComments(@Body RequestBody requestBody);

    //点赞评论视频
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("video/like_comment")
    Observable<ResponseBody> videoLikeComment(@Body RequestBody requestBody);

    //单个视频评论
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("video/single_comment")
    Observable<ResponseBody> videoSingleComment(@Body RequestBody requestBody);

    //评论视频
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("video/submit_comment")
    Observable<ResponseBody> videoSubmitComment(@Body RequestBody requestBody);

    //记录用户播放轻学视频的进度
    @POST("video/watch_log")
    Observable<ResponseBody> videoWatchLog(@Body RequestBody requestBody);

    //添加关注接口
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("video/add_follow_group")
    Observable<ResponseBody> videoAddFollowGroup(@Body RequestBody requestBody);

    //取消关注接口
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("video/cancel_follow_group")
    Observable<ResponseBody> videoCancelFollowGroup(@Body RequestBody requestBody);

    /**
     * Returns the raw ResponseBody under the posts/ prefix, leaving any parsing of post details to
     * the caller.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("posts/details")
    Observable<ResponseBody> postsDetails(@Body RequestBody requestBody);

    //查看打卡统计
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("posts/clock_statistics")
    Observable<YQUserClockStatisticsBean> clockStatistics(@Body RequestBody requestBody);
}
