/*
 * Loads and changes the user's marketing-SMS setting through the user repository. loadMessageSms
 * and setMessageSms each create a new YQSingleLiveData, start the request and return it at once,
 * and the callback fills it later. Failures go to the inherited errorLiveData and leave the
 * returned instance without a value.
 */
package com.zalravia.setting.viewmodel

import app.core2.error.ApiError
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.user.YQUserMessageSms

class YQMarketingSmsViewModel : YQBaseViewModel() {
    lateinit var userMessageSmsLiveData: YQSingleLiveData<YQUserMessageSms>
    lateinit var setMessageSmsOpenLiveData: YQSingleLiveData<Boolean>

    fun loadMessageSms(): YQSingleLiveData<YQUserMessageSms> {
        userMessageSmsLiveData = YQSingleLiveData()

        Injection.provideUserRepository().userGetMessageSms(object : YQICourseCallback<YQUserMessageSms> {
            override fun onSuccess(response: YQUserMessageSms?) {
                userMessageSmsLiveData.value = response
            }

            override fun onFailure(error: ApiError?) {
                errorLiveData.value = error
            }
        })
        return userMessageSmsLiveData
    }

    /**
     * type and status go to userSetMessageSms unchanged. Success posts true rather than the new
     * status, so the caller must keep track of what it asked for.
     */
    fun setMessageSms(type: Int, status: Int): YQSingleLiveData<Boolean> {
        setMessageSmsOpenLiveData = YQSingleLiveData()

        Injection.provideUserRepository().userSetMessageSms(type, status, object : YQResponseCallback {
            override fun onFailure(error: ApiError?) {
                errorLiveData.value = error
            }

            override fun onSuccess() {
                setMessageSmsOpenLiveData.value = true
            }
        })
        return setMessageSmsOpenLiveData
    }
}
