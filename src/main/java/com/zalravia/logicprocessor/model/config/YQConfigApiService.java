package com.zalravia.logicprocessor.model.config;

import app.user.WorkSchedule;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import reactive.core.ApiResponseCall;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit endpoint declarations, all POST with a request body. Relative paths resolve against the
 * client's base URL.
 */
public interface YQConfigApiService {
    @POST("common/get_remote_addr")
    ApiResponseCall<YQIpModel> commonGetRemoteAddr(@Body RequestBody body);

    @POST("common/work_time")
    ApiResponseCall<WorkSchedule> commonWorkTime(@Body RequestBody body);

    @POST("user/reset_hx_user")
    ApiResponseCall<ResponseBody> userResetHxUser(@Body RequestBody body);

    @POST("user/get_hx_user")
    ApiResponseCall<ResponseBody> userGetHxUser(@Body RequestBody body);

    /**
     * URL_HOST_TYPE picks the host; callers pass "URL_TYPE_MIDDLE". Authorization carries the dot
     * token, which may be empty or null for batch sends.
     */
    @POST("event-tracking/kafka")
    ApiResponseCall<ResponseBody> eventTrackingKafka(
            @Header("URL_HOST_TYPE") String hostType,
            @Header("Authorization") String authorization,
            @Body RequestBody body);

    /**
     * Batch variant: the body is a JSON array of packages, typically those produced by
     * buildSingleTrack.
     */
    @POST("event-tracking/kafka/batch")
    ApiResponseCall<ResponseBody> eventTrackingKafkaBatch(
            @Header("URL_HOST_TYPE") String hostType,
            @Header("Authorization") String authorization,
            @Body RequestBody body);

    @POST("nps_product/query")
    ApiResponseCall<YQNpsProductQueryModel> npsProductQuery(@Body RequestBody body);

    @POST("nps_product/submit")
    ApiResponseCall<ResponseBody> npsProductSubmit(@Body RequestBody body);

    @POST("product_ugc/get_ugc_status")
    ApiResponseCall<YQProductUgcConfig> productUgcGetUgcStatus(@Body RequestBody body);

    @POST("course/get_rate_config")
    ApiResponseCall<YQGetCourseRateConfig> courseGetRateConfig(@Body RequestBody body);

    @POST("mob_push/add_reg")
    ApiResponseCall<ResponseBody> mobPushAddReg(@Body RequestBody body);

    @POST("mob_push/remove_reg")
    ApiResponseCall<ResponseBody> mobPushRemoveReg(@Body RequestBody body);

    @POST("mob_push/add_tags")
    ApiResponseCall<ResponseBody> mobPushAddTags(@Body RequestBody body);

    @POST("mob_push/remove_tags")
    ApiResponseCall<ResponseBody> mobPushRemoveTags(@Body RequestBody body);

    @POST("mob_push/user_notices")
    ApiResponseCall<YQUserNoticesModel> mobPushUserNotices(@Body RequestBody body);

    @POST("mob_push/user_set_notice")
    ApiResponseCall<ResponseBody> mobPushUserSetNotice(@Body RequestBody body);

    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path
     * segment of the base URL, unlike the other endpoints.
     */
    @POST("/common/get_event_token")
    ApiResponseCall<ResponseBody> commonGetEventToken(@Body RequestBody body);

    @POST("meta/configs")
    ApiResponseCall<ResponseBody> metaConfigs(@Body RequestBody body);

    @POST("meta/time")
    ApiResponseCall<ResponseBody> metaTime(@Body RequestBody body);

    @POST("user/send_feedback")
    ApiResponseCall<ResponseBody> userSendFeedback(@Body RequestBody body);

    @POST("user/activate")
    ApiResponseCall<ResponseBody> userActivate(@Body RequestBody body);
}
