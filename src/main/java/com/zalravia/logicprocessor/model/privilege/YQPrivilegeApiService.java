/*
 * Retrofit declarations for five VIP endpoints, each a POST whose whole payload is the prepared
 * RequestBody; each returns an RxJava Observable that emits the Gson-parsed model, or the raw
 * ResponseBody for the save call.
 */
package com.zalravia.logicprocessor.model.privilege;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YQPrivilegeApiService {

    @POST("vip/book_list")
    Observable<YQVipBookListModel> vipBookList(@Body RequestBody body);

    @POST("vip/goods")
    Observable<YQVipGoodsModel> vipGoods(@Body RequestBody body);

    @POST("vip/lists")
    Observable<YQVipListModel> vipLists(@Body RequestBody body);

    @POST("vip/save_book_info")
    Observable<ResponseBody> vipSaveBookInfo(@Body RequestBody body);

    @POST("vip/book_detail")
    Observable<YQVipBookDetailModel> vipBookDetail(@Body RequestBody body);



}
