package com.zalravia.logicprocessor.model.crystal;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import p.d.b0_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints, all sent as POST requests with a raw request body. Calls that return
 * ResponseBody leave parsing to the caller.
 */
public interface YQCrystalApiService {
    @POST("sign_in/get_calendar")
    b0_2<YQSignInCalendarModel> signInGetCalendar(@Body RequestBody requestBody);

    @POST("sign_in/receive_award")
    b0_2<ResponseBody> signInReceiveAward(@Body RequestBody requestBody);

    /**
     * 获取签到活动列表
     */
    @POST("sign_in/get_activity")
    b0_2<YQSignInActivityListModel> signInGetActivity(@Body RequestBody requestBody);

    @POST("task/my")
    b0_2<YQTaskMyModel> taskMy(@Body RequestBody requestBody);

    @POST("task/get_all")
    b0_2<YQTaskGetModel> taskGetAll(@Body RequestBody requestBody);

    @POST("task/get")
    b0_2<YQTaskGetModel> taskGet(@Body RequestBody requestBody);

    @POST("task/finish")
    b0_2<ResponseBody> taskFinish(@Body RequestBody requestBody);

    /**
     * The response feeds YQCrystalGoodsModel, whose initLimitStatus then sets the display state of
     * each limited item.
     */
    @POST("crystal_goods/get_goods")
    b0_2<YQCrystalGoodsModel> crystalGoodsGetGoods(@Body RequestBody requestBody);

    @POST("crystal_goods/exchange")
    b0_2<ResponseBody> crystalGoodsExchange(@Body RequestBody requestBody);

    @POST("crystal_goods/is_exchange")
    b0_2<ResponseBody> crystalGoodsIsExchange(@Body RequestBody requestBody);

    @POST("user/crystals_log")
    b0_2<YQLogModel> userCrystalsLog(@Body RequestBody requestBody);

    @POST("store/lists")
    b0_2<YQStoreListsModel> storeLists(@Body RequestBody requestBody);

    @POST("crystal/today_award_user_crystal")
    b0_2<ResponseBody> crystalTodayAwardUserCrystal(@Body RequestBody requestBody);
}
