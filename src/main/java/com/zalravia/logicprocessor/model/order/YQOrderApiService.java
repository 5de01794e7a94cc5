/*
 * Declares the order endpoints as Retrofit POST calls that return RxJava Observables. Each method
 * takes one prebuilt RequestBody as the whole body. Five of them return models parsed by the
 * converter, and the other seven return a raw ResponseBody that the caller must read itself.
 */
package com.zalravia.logicprocessor.model.order;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths are relative to the base URL of the Retrofit instance that creates this service.
 * order/set_address and order/set_user_receive_data are separate endpoints, even though they share
 * a description.
 */
public interface YQOrderApiService {
    /**
     * 获取我的订单列表
     */
    @POST("order/my")
    Observable<YQOrderMyModel> orderMy(@Body RequestBody map);

    /**
     * 获取订单信息
     */
    @POST("order/get")
    Observable<YQOrderGetModel> orderGet(@Body RequestBody map);

    /**
     * 录入用户收货数据
     */
    @POST("order/set_address")
    Observable<ResponseBody> orderSetAddress(@Body RequestBody map);

    /**
     * 获取订单合同
     */
    @POST("order/get_contract")
    Observable<YQOrderContract> orderGetContract(@Body RequestBody map);

    /**
     * 获取物流信息
     */
    @POST("order/order_express_list")
    Observable<YQOrderExpressListModel> orderExpressList(@Body RequestBody map);

    /**
     * 用户更新物流信息
     */
    @POST("order/update_express_by_user")
    Observable<ResponseBody> orderUpdateExpressByUser(@Body RequestBody map);

    /**
     * 保存退款申请
     */
    @POST("order/save_refund_apply")
    Observable<ResponseBody> orderSaveRefundApply(@Body RequestBody map);

    /**
     * 撤销退款
     */
    @POST("order/withdrawn_order_refund")
    Observable<ResponseBody> orderWithdrawnOrderRefund(@Body RequestBody map);

    /**
     * 退款表单收集
     */
    @POST("order/refund_form_collect")
    Observable<ResponseBody> orderRefundFormCollect(@Body RequestBody map);

    /**
     * 更新订单物流
     */
    @POST("order/update_order_express")
    Observable<YQOrderUpdateExpress> orderUpdateOrderExpress(@Body RequestBody map);

    /**
     * 获取订单地址状态
     */
    @POST("order/get_address_state")
    Observable<ResponseBody> orderGetAddressState(@Body RequestBody map);

    /**
     * 录入用户收货数据
     */
    @POST("order/set_user_receive_data")
    Observable<ResponseBody> orderSetUserReceiveData(@Body RequestBody map);
}
