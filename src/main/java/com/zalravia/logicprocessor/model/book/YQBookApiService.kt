package com.zalravia.logicprocessor.model.book

import okhttp3.RequestBody
import p.d.b0_2
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Exchange call; the response is wrapped in b0_2 for ApiClient.subscribeWith.
 */
interface YQBookApiService {
    //POST book/exchange
    @POST("book/exchange")
    fun bookExchange(@Body body: RequestBody): b0_2<YQBookExchangeResult>
}
