/*
 * Declares the Retrofit endpoints for sign-in, tasks, the crystal store, crystal logs and store
 * lists. Each one POSTs a caller-built RequestBody to a path relative to the Retrofit base URL and
 * returns an RxJava Observable. Endpoints typed with ResponseBody hand back the raw body for the
 * caller to parse, while the others are converted to their model class.
 */
package com.zalravia.logicprocessor.model.crystal;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YQCrystalApiService {
    @POST("sign_in/get_calendar")
    Observable<YQSignInCalendarModel> signInGetCalendar(@Body RequestBody requestBody);

    /**
     * Returns the raw body as is, so the caller decides how to read the result of receiving an
     * award.
     */
    @POST("sign_in/receive_award")
    Observable<ResponseBody> signInReceiveAward(@Body RequestBody requestBody);

    /**
     * 获取签到活动列表
     */
    @POST("sign_in/get_activity")
    Observable<YQSignInActivityListModel> signInGetActivity(@Body RequestBody requestBody);

    @POST("task/my")
    Observable<YQTaskMyModel> taskMy(@Body RequestBody requestBody);

    @POST("task/get_all")
    Observable<YQTaskGetModel> taskGetAll(@Body RequestBody requestBody);

    @POST("task/get")
    Observable<YQTaskGetModel> taskGet(@Body RequestBody requestBody);

    @POST("task/finish")
    Observable<ResponseBody> taskFinish(@Body RequestBody requestBody);

    @POST("crystal_goods/get_goods")
    Observable<YQCrystalGoodsModel> crystalGoodsGetGoods(@Body RequestBody requestBody);

    @POST("crystal_goods/exchange")
    Observable<ResponseBody> crystalGoodsExchange(@Body RequestBody requestBody);

    @POST("crystal_goods/is_exchange")
    Observable<ResponseBody> crystalGoodsIsExchange(@Body RequestBody requestBody);

    @POST("user/crystals_log")
    Observable<YQLogModel> userCrystalsLog(@Body RequestBody requestBody);

    @POST("store/lists")
    Observable<YQStoreListsModel> storeLists(@Body RequestBody requestBody);

    @POST("crystal/today_award_user_crystal")
    Observable<ResponseBody> crystalTodayAwardUserCrystal(@Body RequestBody requestBody);
}
