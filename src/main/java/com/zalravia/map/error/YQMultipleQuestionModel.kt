/*
 * Wraps two repository calls for a multi-question screen. Removing error questions by id reports
 * through single-event live data, while toggling a question's favourite state reports only
 * failures.
 */
package com.zalravia.map.error

import app.core2.error.ApiError
import com.zalravia.base.SingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import org.json.JSONArray

class YQMultipleQuestionModel : YQBaseViewModel() {
    lateinit var deleteErrorSuccess: SingleLiveData<Boolean>
    var deleteErrorFailure: SingleLiveData<ApiError> = SingleLiveData()

    // 移除错题
    fun deleteErrorQuestions(idsArray: JSONArray): SingleLiveData<Boolean> {
        // A fresh success holder is stored and returned on each call, while failures go to
        // deleteErrorFailure, which is created once.
        deleteErrorSuccess = SingleLiveData()
        Injection.provideMapFunctionRepository().deleteErrorQuestion(idsArray, object : YQResponseCallback {
            override fun onSuccess() {
                deleteErrorSuccess.value = true
            }

            override fun onFailure(error: ApiError) {
                deleteErrorFailure.value = error
            }
        })
        return deleteErrorSuccess
    }

    // 试题收藏
    fun setQuestionFavorite(questionId: Int, parentId: Int, isFavorite: Boolean) {
        // Only the question id, parent id and isFavorite vary; the other arguments are fixed.
        // Success is ignored, and failures go to the inherited liveData.
        Injection.provideMapFunctionRepository().setQuestionFavoriteOrDelete(1, 1, questionId, parentId, 0, 0, 0, 1, 0, isFavorite, object : YQResponseCallback {
            override fun onSuccess() {}

            override fun onFailure(error: ApiError?) {
                liveData.value = error
            }
        })
    }
}
