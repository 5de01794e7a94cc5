/*
 * Retrofit interface describing the POST endpoints for ads and user messages. Every call takes a
 * JSON RequestBody that the caller has already built and returns an RxJava Observable, so nothing
 * is sent until it is subscribed. Most endpoints return a raw ResponseBody that the caller must
 * parse itself; userMessages and userPartnerPopupMessage are converted to YQUserMessagesModel by
 * the Retrofit converter.
 */
package com.zalravia.logicprocessor.model.message;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YQMessageApiService {

  @POST("meta/ads")
  Observable<ResponseBody> metaAds(@Body RequestBody jsonString);

  /**
   * 获取广告
   */
  @POST("ad/query_by_ids")
  Observable<ResponseBody> adQueryByIds(@Body RequestBody jsonString);

  /**
   * 广告曝光
   */
  @POST("ad/exposure")
  Observable<ResponseBody> adExposure(@Body RequestBody jsonString);

  @POST("ad/operate")
  Observable<ResponseBody> adOperate(@Body RequestBody jsonString);

  /**
   * 获取用户消息
   */
  @POST("user/messages")
  Observable<YQUserMessagesModel> userMessages(@Body RequestBody jsonString);

  @POST("meta/ads_targets")
  Observable<ResponseBody> metaAdsTargets(@Body RequestBody jsonString);

  @POST("user/read_messages")
  Observable<ResponseBody> userReadMessages(@Body RequestBody jsonString);

  @POST("user/partner_popup_message")
  Observable<YQUserMessagesModel> userPartnerPopupMessage(@Body RequestBody jsonString);

  @POST("user/delete_messages")
  Observable<ResponseBody> userDeleteMessages(@Body RequestBody jsonString);

}
