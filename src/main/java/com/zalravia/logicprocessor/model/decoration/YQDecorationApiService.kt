/*
 * Retrofit declarations for four decoration endpoints. Each one POSTs a request body the caller
 * has already built and emits a single result: parsed goods or exchange data, or the raw body for
 * set_goods.
 */
package com.zalravia.logicprocessor.model.decoration

import okhttp3.RequestBody
import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface YQDecorationApiService {

    @POST("decoration/crystal_exchange")
    fun decorationCrystalExchange(
        @Body body: RequestBody
    ): Observable<YQDecorationExchangeResult>

    @POST("decoration/goods")
    fun decorationGoods(
        @Body body: RequestBody
    ): Observable<YQDecorationGoodsList>

    @POST("decoration/my_goods")
    fun decorationMyGoods(
        @Body body: RequestBody
    ): Observable<YQDecorationGoodsList>

    /**
     * The response is left unparsed, so callers learn only whether the call succeeded.
     */
    @POST("decoration/set_goods")
    fun decorationSetGoods(
        @Body body: RequestBody
    ): Observable<ResponseBody>

}
