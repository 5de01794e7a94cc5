package com.zalravia.logicprocessor.model.book

import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Exchange call; the response is an Observable for ApiClient.subscribeWith.
 */
interface YQBookApiService {
    //POST book/exchange
    @POST("book/exchange")
    fun bookExchange(@Body body: RequestBody): Observable<YQBookExchangeResult>
}
