/*
 * Declares the two card endpoints, card/exchange and card/logs, as Retrofit POST calls that each
 * take a prepared request body and emit the parsed response as an RxJava Observable.
 */
package com.zalravia.logicprocessor.model.exchange;

import okhttp3.RequestBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YQCardExchangeApiService {
    /**
     * 兑换课程卡兑换
     */
    @POST("card/exchange")
    Observable<YQCardExchangeModel> cardExchange(@Body RequestBody body);

    /**
     * 兑换课程卡 – 记录
     */
    @POST("card/logs")
    Observable<YQCardLogsModel> cardLogs(@Body RequestBody body);
}
