/*
 * Singleton that works with OSS tokens in two separate ways. It fetches a token through the
 * commodity repository and passes its key id, secret and security token to a callback. It also
 * checks whether a token cached in MMKV under LOCAL_OSS_INFO has expired, measured against server
 * time. Nothing in this class writes that cached value.
 */
package com.zalravia.logicprocessor.model.commodity

import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback

import app.core2.error.ApiError
import app.util.MmkvPrefs
import app.util.TimeUtils

import kotlin.jvm.JvmStatic

class YQOSSRequest {


    companion object {
        @JvmStatic
        val instance: YQOSSRequest
            get() = InstanceHelper.sSingle
    }


    fun getOssInfo(callBack: YQOSSInfoSuccessCallBack) {
        Injection.provideCommdityRepository().commonStsImageToken(object : YQICourseCallback<YQOSSToken> {
            // On failure the callback is not called at all, so the caller gets no signal.
            override fun onFailure(error: ApiError) {

            }

            override fun onSuccess(data: YQOSSToken?) {
                // A null payload also produces no callback.
                data?.run {
                    callBack.getOSSInfoSuccess(AccessKeyId, AccessKeySecret, SecurityToken)
                }
            }
        })
    }

    fun isOssExpirationEnd(): Boolean {
        var isEnd: Boolean
        val localOssInfo: String = MmkvPrefs.getInstance()
            .getStringOrDefault("LOCAL_OSS_INFO", "")
        if (localOssInfo.isNotEmpty()) {
            val ossToken: YQOSSToken =
                YQGsonUtils.fromJson(localOssInfo, YQOSSToken::class.java)
            // Expired when Expiration is at or before the current server time. For example,
            // Expiration 1000 against server time 1000 gives 0, which counts as expired.
            isEnd =
                ossToken.Expiration - TimeUtils.getInstance()
                    .currentServerTime <= 0
        } else {
            // A missing or empty cached entry counts as expired.
            isEnd = true
        }
        return isEnd
    }

    /**
     * The JVM creates sSingle when InstanceHelper is first used, which the companion's instance
     * getter triggers.
     */
    object InstanceHelper {

        val sSingle = YQOSSRequest()
    }
}
