/*
 * Retrofit interface for the purchase endpoints; each method posts a prebuilt JSON RequestBody and
 * returns an RxJava Observable. The repository chains them: create an order under user/{type},
 * charge it, check the result, and cancel when the check fails.
 */
package com.zalravia.logicprocessor.model.pay;

import com.zalravia.logicprocessor.model.order.YQOrderGetModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface YQBuyGoodsApiService {

    /**
     * type fills the last path segment, so "add_course" posts to user/add_course and "add_lesson"
     * posts to user/add_lesson; the reply is parsed into YQOrderGetModel.
     */
    @POST("user/{type}")
    Observable<YQOrderGetModel> startOrderPay(@Path("type") String type , @Body RequestBody body);

    /**
     * 订单支付结果检测
     */
    @POST("{type}/check")
    Observable<ResponseBody> getCheck(@Path("type") String type , @Body RequestBody body);

    /**
     * type is the charge kind, such as "order" or "store", giving order/charge or store/charge;
     * the same kind is later used for {type}/check.
     */
    @POST("{type}/charge")
    Observable<ResponseBody> getCharge(@Path("type") String type, @Body RequestBody body);

    /**
     * 取消订单
     */
    @POST("order/cancel")
    Observable<ResponseBody> orderCancel(@Body RequestBody body);

    @POST("user/add_course")
    Observable<YQOrderGetModel> userAddCourse(@Body RequestBody body);

    @POST("user/add_course_by_vip")
    Observable<ResponseBody> userAddCourseByVip(@Body RequestBody body);

    @POST("user/add_lesson_by_vip")
    Observable<ResponseBody> userAddLessonByVip(@Body RequestBody body);
}
