package com.zalravia.logicprocessor.model.privilege;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import reactive.core.ApiObservable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint is a POST whose JSON body, including the user token, is built by
 * YQPrivilegeRepository.
 */
public interface YQPrivilegeApiService {

    @POST("vip/book_list")
    ApiObservable<YQVipBookListModel> vipBookList(@Body RequestBody body);

    @POST("vip/goods")
    ApiObservable<YQVipGoodsModel> vipGoods(@Body RequestBody body);

    @POST("vip/lists")
    ApiObservable<YQVipListModel> vipLists(@Body RequestBody body);

    /**
     * Returns the raw ResponseBody, so no model is parsed for the save call.
     */
    @POST("vip/save_book_info")
    ApiObservable<ResponseBody> vipSaveBookInfo(@Body RequestBody body);

    @POST("vip/book_detail")
    ApiObservable<YQVipBookDetailModel> vipBookDetail(@Body RequestBody body);



}
