/*
 * Declares the backend POST endpoints as a Retrofit interface, each returning an RxJava Observable
 * and taking a prebuilt RequestBody. Some responses are parsed into model types, and the rest come
 * back as a raw ResponseBody for the caller to read. Only the two event-tracking calls add
 * headers, which YQCenterDotRepository fills with a host-type value and the session's dot token.
 */
package com.zalravia.logicprocessor.model.config;

import app.user.WorkSchedule;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface YQConfigApiService {
    /**
     * Paths without a leading slash resolve against the base URL configured in ApiClient.
     */
    @POST("common/get_remote_addr")
    Observable<YQIpModel> commonGetRemoteAddr(@Body RequestBody body);

    @POST("common/work_time")
    Observable<WorkSchedule> commonWorkTime(@Body RequestBody body);

    @POST("user/reset_hx_user")
    Observable<ResponseBody> userResetHxUser(@Body RequestBody body);

    @POST("user/get_hx_user")
    Observable<ResponseBody> userGetHxUser(@Body RequestBody body);

    /**
     * Takes one JSON package. The host-type header is passed as the literal string the repository
     * gives.
     */
    @POST("event-tracking/kafka")
    Observable<ResponseBody> eventTrackingKafka(
            @Header("URL_HOST_TYPE") String hostType,
            @Header("Authorization") String authorization,
            @Body RequestBody body);

    /**
     * The same headers as the single call, but the body is a JSON array of packages.
     */
    @POST("event-tracking/kafka/batch")
    Observable<ResponseBody> eventTrackingKafkaBatch(
            @Header("URL_HOST_TYPE") String hostType,
            @Header("Authorization") String authorization,
            @Body RequestBody body);

    @POST("nps_product/query")
    Observable<YQNpsProductQueryModel> npsProductQuery(@Body RequestBody body);

    @POST("nps_product/submit")
    Observable<ResponseBody> npsProductSubmit(@Body RequestBody body);

    @POST("product_ugc/get_ugc_status")
    Observable<YQProductUgcConfig> productUgcGetUgcStatus(@Body RequestBody body);

    @POST("course/get_rate_config")
    Observable<YQGetCourseRateConfig> courseGetRateConfig(@Body RequestBody body);

    @POST("mob_push/add_reg")
    Observable<ResponseBody> mobPushAddReg(@Body RequestBody body);

    @POST("mob_push/remove_reg")
    Observable<ResponseBody> mobPushRemoveReg(@Body RequestBody body);

    @POST("mob_push/add_tags")
    Observable<ResponseBody> mobPushAddTags(@Body RequestBody body);

    @POST("mob_push/remove_tags")
    Observable<ResponseBody> mobPushRemoveTags(@Body RequestBody body);

    @POST("mob_push/user_notices")
    Observable<YQUserNoticesModel> mobPushUserNotices(@Body RequestBody body);

    @POST("mob_push/user_set_notice")
    Observable<ResponseBody> mobPushUserSetNotice(@Body RequestBody body);

    /**
     * A leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path.
     */
    @POST("/common/get_event_token")
    Observable<ResponseBody> commonGetEventToken(@Body RequestBody body);

    /**
     * Returns the raw body, so parsing is left to the subscriber.
     */
    @POST("meta/configs")
    Observable<ResponseBody> metaConfigs(@Body RequestBody body);

    @POST("meta/time")
    Observable<ResponseBody> metaTime(@Body RequestBody body);

    @POST("user/send_feedback")
    Observable<ResponseBody> userSendFeedback(@Body RequestBody body);

    @POST("user/activate")
    Observable<ResponseBody> userActivate(@Body RequestBody body);
}
