package com.zalravia.logicprocessor.model.decoration

import okhttp3.RequestBody
import okhttp3.ResponseBody
import reactive.call.ApiResponseCall
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every endpoint takes a JSON body built by the repository with the session token attached, not
 * separate query or form parameters.
 */
interface YQDecorationApiService {

    @POST("decoration/crystal_exchange")
    fun decorationCrystalExchange(
        @Body body: RequestBody
    ): ApiResponseCall<YQDecorationExchangeResult>

    @POST("decoration/goods")
    fun decorationGoods(
        @Body body: RequestBody
    ): ApiResponseCall<YQDecorationGoodsList>

    @POST("decoration/my_goods")
    fun decorationMyGoods(
        @Body body: RequestBody
    ): ApiResponseCall<YQDecorationGoodsList>

    /**
     * The reply body is not parsed; success alone tells the caller the change was applied.
     */
    @POST("decoration/set_goods")
    fun decorationSetGoods(
        @Body body: RequestBody
    ): ApiResponseCall<ResponseBody>

}
