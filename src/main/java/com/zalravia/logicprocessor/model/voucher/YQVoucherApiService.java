/*
 * Retrofit interface whose four POST endpoints each take a ready JSON RequestBody and return an
 * RxJava Observable of the parsed reply model; YQVoucherRepository builds the bodies and
 * subscribes.
 */
package com.zalravia.logicprocessor.model.voucher;

import okhttp3.RequestBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YQVoucherApiService {

    //我的优惠券
    @POST("voucher/my")
    Observable<YQVoucherMyModel> voucherMy(@Body RequestBody body);

    @POST("voucher/object_vouchers")
    Observable<YQObjectVouchers> voucherObjectVouchers(@Body RequestBody body);

    //协议获取课程id
    @POST("protocol/get_course_ids")
    Observable<YQProtocolGetCourseIdsModel> protocolGetCourseIds(@Body RequestBody body);

    //单张优惠券
    @POST("voucher/query")
    Observable<YQVoucherData> voucherQuery(@Body RequestBody body);

}
