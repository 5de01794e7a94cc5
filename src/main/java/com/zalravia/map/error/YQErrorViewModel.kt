/*
 * Wraps repository calls for error questions in single-event live data so a view can observe each
 * result. Every request method creates a new success holder, stores it in the matching field,
 * starts the repository call and returns that holder, which stays empty until the callback fires.
 * Failures go to error holders created once with the view model, so an error observer attached
 * once keeps working across repeated requests. The exception is today's statistics, whose failure
 * goes to the inherited liveData.
 */
package com.zalravia.map.error

import app.core2.error.ApiError
import app.albedor.ActiveLogHelper
import com.zalravia.base.SingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel
import com.zalravia.logicprocessor.model.user.YQErrorExportLimitBean
import com.zalravia.logicprocessor.model.user.YQTodayErrorModel
import org.json.JSONArray

class YQErrorViewModel : YQBaseViewModel() {
    /**
     * These are lateinit and assigned only by their request method, so reading one before that
     * method has run throws UninitializedPropertyAccessException.
     */
    lateinit var checkExportQuestionSuccess: SingleLiveData<Boolean>
    lateinit var deleteErrorQuestionSuccess: SingleLiveData<Boolean>
    lateinit var errorListModel: SingleLiveData<YQUserErrorListModel>
    lateinit var limitBean: SingleLiveData<YQErrorExportLimitBean>
    lateinit var questionList: SingleLiveData<ArrayList<YQQuestion>>
    lateinit var questionExportSuccess: SingleLiveData<Boolean>
    lateinit var todayErrorModel: YQSingleLiveData<YQTodayErrorModel>
    /**
     * Error holders are created up front and never replaced, unlike the success holders above.
     */
    var exportLimitError: SingleLiveData<ApiError> = SingleLiveData()
    var errorListError: SingleLiveData<ApiError> = SingleLiveData()
    var checkExportError: SingleLiveData<ApiError> = SingleLiveData()
    var deleteError: SingleLiveData<ApiError> = SingleLiveData()
    var questionExportError: SingleLiveData<ApiError> = SingleLiveData()
    var questionListError: SingleLiveData<ApiError> = SingleLiveData()

    fun getExportLimit(): SingleLiveData<YQErrorExportLimitBean> {
        // The callback writes to the field as it stands when the response arrives. If this is
        // called again before the first reply, both replies land in the newest holder and the
        // earlier returned one stays empty.
        limitBean = SingleLiveData()
        Injection.provideUserRepository().getExportLimit(object : YQICourseCallback<YQErrorExportLimitBean> {
            override fun onSuccess(bean: YQErrorExportLimitBean?) {
                limitBean.value = bean
            }

            override fun onFailure(error: ApiError?) {
                exportLimitError.value = error
            }
        })
        return limitBean
    }

    fun getErrorList(catalogId: Int, subjectId: Long, page: Int, version: Int, type: Int): SingleLiveData<YQUserErrorListModel> {
        errorListModel = SingleLiveData()
        // Paging and filter arguments are passed through unchanged, and a null model from the
        // repository is still published as the value.
        Injection.provideMapFunctionRepository().getErrorList(catalogId, subjectId, page, version, type, object : YQMapFunctionDataSource.GetErrorListCallback {
            override fun onDataNotAvailable(error: ApiError?) {
                errorListError.value = error
            }

            override fun onErrorListLoaded(quizModel: YQUserErrorListModel?) {
                errorListModel.value = quizModel
            }
        })
        return errorListModel
    }

    fun deleteErrors(subjectId: Int, logs: JSONArray): SingleLiveData<Boolean> {
        // Success is reported as a plain true; the logs array is forwarded as given.
        deleteErrorQuestionSuccess = SingleLiveData()
        Injection.provideMapFunctionRepository().userDeleteError(subjectId, logs, object : YQResponseCallback {
            override fun onSuccess() {
                deleteErrorQuestionSuccess.value = true
            }

            override fun onFailure(error: ApiError) {
                deleteError.value = error
            }
        })
        return deleteErrorQuestionSuccess
    }

    fun checkQuestionExport(errorCount: Int): SingleLiveData<Boolean> {
        checkExportQuestionSuccess = SingleLiveData()
        // The Boolean from the repository is published as is, so observers may receive false or
        // null as well as true.
        Injection.provideUserRepository().userQuestionExportCheck(errorCount, object : YQICourseCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                checkExportQuestionSuccess.value = b
            }

            override fun onFailure(error: ApiError?) {
                checkExportError.value = error
            }
        })
        return checkExportQuestionSuccess
    }

    fun exportQuestions(type: Int, questionArray: JSONArray, count: Int, subjectInfo: JSONArray): SingleLiveData<Boolean> {
        questionExportSuccess = SingleLiveData()
        // The leading 2 is fixed for every export; type, the question and subject arrays and the
        // count come from the caller.
        Injection.provideUserRepository().userQuestionExport(2, type, questionArray, count, subjectInfo, object : YQICourseCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                questionExportSuccess.value = b
            }

            override fun onFailure(error: ApiError?) {
                questionExportError.value = error
            }
        })
        return questionExportSuccess
    }

    fun loadErrorQuestionList(idsArray: JSONArray): SingleLiveData<ArrayList<YQQuestion>> {
        questionList = SingleLiveData()
        // Questions are fetched by the given ids, and the resulting list is published even when
        // null.
        Injection.provideMapLevelRepository().getQuestionByIds(idsArray, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
            override fun onQuestionByIdsLoaded(questions: java.util.ArrayList<YQQuestion>?) {
                questionList.value = questions
            }

            override fun onDataNotAvailable(error: ApiError?) {
                questionListError.value = error
            }
        })
        return questionList
    }

    fun getTodayErrorStatistics(subjectId: Int): YQSingleLiveData<YQTodayErrorModel> {
        todayErrorModel = YQSingleLiveData()
        // subjectId is widened to Long for the repository. A failure here goes to the base class's
        // liveData rather than to a dedicated error field.
        Injection.provideUserRepository().userTodayErrorCountInfo(1, subjectId.toLong(), object : YQICourseCallback<YQTodayErrorModel> {
            override fun onSuccess(model: YQTodayErrorModel?) {
                todayErrorModel.value = model
            }

            override fun onFailure(error: ApiError?) {
                liveData.value = error
            }
        })
        return todayErrorModel
    }

    fun clickTrack(position: Int, plans: MutableMap<String, String>) {
        // The caller's map is modified in place, gaining click_index as the decimal position,
        // before it is logged under operation 203.
        plans["click_index"] = position.toString()
        ActiveLogHelper.logOperation(203, plans)
    }
}
