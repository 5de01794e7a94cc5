package com.zalravia.logicprocessor.model.commodity;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Des: 商品Api
 */
public interface YQCommodityApiService {

    /**
     * @desc /common/sts_image_token接口
     * @param body 传入的参数
     * @return Observable
     */
    @POST("common/sts_image_token")
    Observable<YQOSSToken> commonStsImageToken(@Body RequestBody body);

    /**
     * @desc /common/get_operation_report接口
     * @param body 发送JSONString
     * */
    @POST("common/get_operation_report")
    Observable<ResponseBody> commonGetOperationReport(@Body RequestBody body);


    /**
     * @desc /commodity/lists接口
     * @param body 传入的参数
     * @return Observable
     */
    @POST("commodity/lists")
    Observable<YQCommodityListsModel> commodityLists(@Body RequestBody body);

    /**
     * @desc /commodity/query接口
     * @param body 传入的参数
     * @return Observable
     */
    @POST("commodity/query")
    Observable<YQCommodityQuery> commodityQuery(@Body RequestBody body);

    /**
     * @desc /common/ab_model_info接口
     * @param body 传入的参数
     * @return Observable
     */
    @POST("common/ab_model_info")
    Observable<YQABTestInfoBean> commonAbModelInfo(@Body RequestBody body);

    /**
     * @desc /common/ab_model_list接口
     * @param body 传入的参数
     * @return Observable
     */
    @POST("common/ab_model_list")
    Observable<YQCommonAbModelList> commonAbModelList(@Body RequestBody body);

    /**
     * @desc /common/ab_model_query接口
     * @param body 传入的参数
     * @return Observable
     */
    @POST("common/ab_model_query")
    Observable<YQCommonAbTestQuery> commonAbTestQuery(@Body RequestBody body);
}
