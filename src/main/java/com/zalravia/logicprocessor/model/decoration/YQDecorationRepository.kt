/*
 * Repository for decoration requests. Each method builds a JSONObject of parameters and turns it
 * into a token-bearing body using ApiClient and the UserSession token. It then subscribes through
 * ApiClient.subscribeWith and forwards the YQBaseObserver outcome to the caller's callback. The
 * singleton creates its service once, in init, so ApiClient must already be available when
 * getInstance first runs. ApiClient and UserSession must also be non-null on every request,
 * because each access uses !!.
 */
package com.zalravia.logicprocessor.model.decoration

import app.core2.ApiClient
import app.core2.error.ApiError
import app.user.UserSession
import com.zalravia.logicprocessor.model.YQBaseObserver
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class YQDecorationRepository {

    companion object {

        /**
         * This is the shared instance; reset() sets it back to null.
         */
        private var INSTANCE: YQDecorationRepository? = null

        @JvmStatic
        fun getInstance(): YQDecorationRepository? {

            // The instance is created on the first call only, and later calls return the same
            // object until reset().
            if (INSTANCE == null) {
                INSTANCE = YQDecorationRepository()
            }

            return INSTANCE
        }
    }


    /**
     * This stays null if ApiClient.getInstance() returned null during init, and every request
     * would then throw at apiService!!.
     */
    private var apiService: YQDecorationApiService? = null

    init {
        apiService = ApiClient.getInstance()?.createService(YQDecorationApiService::class.java)
    }

    /**
     * 钻石兑换物品
     */
    fun decorationCrystalExchange(
        goodsId: Int,
        callback: YQICourseCallback<YQDecorationExchangeResult>
    ) {
        // The catch only logs the error, and the request is still sent with whatever fields were
        // put.
        val json = JSONObject()
        try {
            json.put("goods_id", goodsId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The session token is attached here; this line throws if ApiClient or UserSession has no
        // instance.
        val body: RequestBody = ApiClient.getInstance()!!.jsonToBodyWithToken(
            json, UserSession.getInstance()!!.token
        )
        ApiClient.getInstance()!!
            .subscribeWith(
                apiService!!.decorationCrystalExchange(body),
                object : YQBaseObserver<YQDecorationExchangeResult>() {
                    override fun onFailure(error: ApiError) {
                        // Error code 609 is replaced with an insufficient-balance message that
                        // keeps the same code; any other error passes through unchanged.
                        if ((error.code == 609)) {
                            callback.onFailure(ApiError("兑换失败，钻石余额不足", error.code))
                        } else {
                            callback.onFailure(error)
                        }
                    }

                    override fun onSuccess(model: YQDecorationExchangeResult) {

                        // The session balance is updated before the callback runs, so the callback
                        // already sees the new crystal count in UserSession.
                        UserSession.getInstance()!!.crystals = model.crystal

                        callback.onSuccess(model)
                    }
                })
    }

    /**
     * 商城物品列表
     */
    fun  decorationGoods(
        page: Int, size: Int, goodsType: Int,
        callback: YQICourseCallback<YQDecorationGoodsList>
    ) {
        // This overload always sends user_not_buy as 0.
        decorationGoods(page, size,goodsType,0,callback)
    }

    /**
     * 商城物品列表
     */
    fun decorationGoods(
        page: Int, size: Int, goodsType: Int, userNotBuy: Int,
        callback: YQICourseCallback<YQDecorationGoodsList>
    ) {
        val json = JSONObject()
        try {
            json.put("page", page)
            json.put("size", size)
            json.put("goods_type", goodsType)
            // All four fields are always sent, and page and size go through unchecked.
            json.put("user_not_buy", userNotBuy)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body: RequestBody = ApiClient.getInstance()!!.jsonToBodyWithToken(
            json,
            UserSession.getInstance()!!.token
        )
        ApiClient.getInstance()!!
            .subscribeWith(
                apiService!!.decorationGoods(body),
                object : YQBaseObserver<YQDecorationGoodsList>() {
                    override fun onFailure(error: ApiError) {
                        callback.onFailure(error)
                    }

                    override fun onSuccess(model: YQDecorationGoodsList) {
                        callback.onSuccess(model)
                    }
                })
    }

    /**
     * 我的物品列表
     */
    fun  decorationMyGoods(goodsType: Int,callback: YQICourseCallback<YQDecorationGoodsList>) {
        val json = JSONObject()
        try {
            // The request is fixed at page 1 with size 500, so items beyond the 500th are never
            // requested.
            json.put("page", 1)
            json.put("size", 500)
            json.put("goods_type", goodsType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body: RequestBody = ApiClient.getInstance()!!.jsonToBodyWithToken(
            json,
            UserSession.getInstance()!!.token
        )
        ApiClient.getInstance()!!
            .subscribeWith(
                apiService!!.decorationMyGoods(body),
                object : YQBaseObserver<YQDecorationGoodsList>() {
                    override fun onFailure(error: ApiError) {
                        callback.onFailure(error)
                    }

                    override fun onSuccess(model: YQDecorationGoodsList) {
                        callback.onSuccess(model)
                    }
                })
    }

    /**
     * 设置物品（使用/删除），传 -1 表示不修改该项
     */
    fun  decorationSetGoods(
        goodsId: Int,
        isUsed: Int,
        isDelete: Int,
        callback: YQResponseCallback
    ) {
        val json = JSONObject()
        try {
            json.put("goods_id", goodsId)

            // A value of -1 omits the key. For example, (5, 1, -1, cb) sends goods_id 5 and
            // is_used 1 with no is_delete.
            if (isUsed != -1) {
                json.put("is_used", isUsed)
            }

            if (isDelete != -1) {
                json.put("is_delete", isDelete)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body: RequestBody = ApiClient.getInstance()!!.jsonToBodyWithToken(
            json,
            UserSession.getInstance()!!.token
        )
        ApiClient.getInstance()!!
            .subscribeWith(
                apiService!!.decorationSetGoods(body),
                object : YQBaseObserver<ResponseBody>() {
                    override fun onFailure(error: ApiError) {
                        callback.onFailure(error)
                    }

                    override fun onSuccess(model: ResponseBody) {
                        // The response body is discarded, and success only signals that the call
                        // completed.
                        callback.onSuccess()
                    }
                })
    }


    fun  reset() {
        // This clears only the reference, so the next getInstance() builds a new repository and a
        // new service.
        INSTANCE = null
    }


}
