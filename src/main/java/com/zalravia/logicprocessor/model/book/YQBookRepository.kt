/*
 * Sends book exchange requests and passes results to a YQICourseCallback. The companion getter
 * builds one shared repository on first read, and its init fetches the service from ApiClient;
 * reset drops it so the next read builds a new one.
 */
package com.zalravia.logicprocessor.model.book

import app.user.UserSession
import app.core2.ApiClient
import app.core2.error.ApiError
import com.zalravia.logicprocessor.model.YQBaseObserver
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class YQBookRepository {
    private var apiService: YQBookApiService? = null

    fun bookExchange(bookId: Int, crystal: Int, callback: YQICourseCallback<YQBookExchangeResult>) {
        val jsonObject = JSONObject()
        // A failed put is only printed; the request is still sent with whichever fields were set.
        try {
            jsonObject.put("book_id", bookId)
            jsonObject.put("crystal", crystal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body: RequestBody = ApiClient.getInstance()!!.jsonToBodyWithToken(jsonObject, UserSession.getInstance().token)
        ApiClient.getInstance()?.subscribeWith(apiService!!.bookExchange(body), object : YQBaseObserver<YQBookExchangeResult>() {
            override fun onFailure(error: ApiError) {
                // For code 609 the callback gets a fixed message with the same code instead of the
                // server's error.
                if (error.code == 609) {
                    callback.onFailure(ApiError("兑换失败，钻石余额不足", error.code))
                    return
                }
                // 调用失败回调
                callback.onFailure(error)
            }

            override fun onSuccess(model: YQBookExchangeResult) {
                // 调用成功回调
                callback.onSuccess(model)
            }
        })
    }

    fun reset() {
        instance = null
    }

    companion object {
        var instance: YQBookRepository? = null
            @JvmStatic get() {
                if (field == null) {
                    // Stores the new object before returning it, so later reads share it until
                    // reset.
                    return YQBookRepository().also { instance = it }
                }
                return field
            }
            private set
    }

    init {
        val api: ApiClient? = ApiClient.getInstance()
        apiService = api?.createService(YQBookApiService::class.java)
    }
}
