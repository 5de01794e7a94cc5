/*
 * Backs a blocked-users screen. loadUserBlockList fetches the list from the user repository and
 * blockUser sends a block request; each returns a fresh YQSingleLiveData at once, and the
 * repository callback fills it later. Failures from either call go to the inherited errorLiveData,
 * not the returned LiveData, so callers must observe both.
 */
package com.zalravia.setting.viewmodel

import app.core2.error.ApiError
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.user.YQUserBlockList

class YQBlockUserManagerViewModel : YQBaseViewModel() {
    lateinit var userBlockListLiveData: YQSingleLiveData<YQUserBlockList>
    lateinit var userSetBlockLiveData: YQSingleLiveData<Boolean>

    /**
     * Replaces the field on each call, and the callback reads the field only when the reply
     * arrives, so a second call before then routes the first reply into the newer instance.
     */
    fun loadUserBlockList(): YQSingleLiveData<YQUserBlockList> {
        userBlockListLiveData = YQSingleLiveData()

        Injection.provideUserRepository().userBlockList(object : YQICourseCallback<YQUserBlockList> {
            override fun onSuccess(response: YQUserBlockList?) {
                userBlockListLiveData.value = response
            }

            override fun onFailure(error: ApiError?) {
                errorLiveData.value = error
            }
        })
        return userBlockListLiveData
    }

    fun blockUser(id: Int): YQSingleLiveData<Boolean> {
        userSetBlockLiveData = YQSingleLiveData()

        // The success callback carries no body, so the returned LiveData only ever receives true,
        // and a failure leaves it empty.
        Injection.provideUserRepository().userSetBlock(
            0,
            id,
            object : YQResponseCallback {
                override fun onFailure(error: ApiError?) {
                    errorLiveData.value = error
                }

                override fun onSuccess() {
                    userSetBlockLiveData.value = true
                }
            }
        )
        return userSetBlockLiveData
    }
}
