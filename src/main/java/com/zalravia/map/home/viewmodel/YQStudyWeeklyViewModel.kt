/*
 * Fetches a user's study statistics and crystal-task data for a view and forwards analytics
 * events. Each load method creates a new YQSingleLiveData, stores it in its field, starts an
 * asynchronous repository call and returns that instance at once. The caller observes the returned
 * instance and receives a value when the repository calls onSuccess. On failure, some loaders post
 * nothing, so their instance stays empty, and others post the error to liveData, which is never
 * one of the returned objects. The log methods pass a caller's map to ActiveLogHelper.logOperation
 * under a fixed numeric code.
 */
package com.zalravia.map.home.viewmodel

import app.core2.error.ApiError
import app.albedor.ActiveLogHelper
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.community.YQUserClockStatisticsBean
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.crystal.YQTaskGetAll
import com.zalravia.logicprocessor.model.crystal.YQTaskGetModel
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository
import com.zalravia.logicprocessor.model.user.YQLessonStatsBean
import com.zalravia.logicprocessor.model.user.YQMaterialStats
import com.zalravia.logicprocessor.model.user.YQPeriodStudyStats
import com.zalravia.logicprocessor.model.user.YQQuestionStatsBean
import com.zalravia.logicprocessor.model.user.YQTodayStudyStats
import com.zalravia.logicprocessor.model.user.YQUserRepository

class YQStudyWeeklyViewModel : YQBaseViewModel() {

    /**
     * Each lateinit field is assigned by its loader before the repository call starts, so the
     * success callback that reads it finds it initialised. Reading a field before its loader has
     * run would throw.
     */
    private lateinit var questionStats: YQSingleLiveData<YQQuestionStatsBean>
    private lateinit var lessonsStats: YQSingleLiveData<YQLessonStatsBean>
    private lateinit var materialStats: YQSingleLiveData<YQMaterialStats>
    private lateinit var todayStudyModel: YQSingleLiveData<YQTodayStudyStats>
    private lateinit var periodStudyModel: YQSingleLiveData<YQPeriodStudyStats>
    private lateinit var taskModel: YQSingleLiveData<YQTaskMyModel>
    private lateinit var taskGetModel: YQSingleLiveData<YQTaskGetModel>
    /**
     * This field is kept apart from taskGetModel, so replies to loadTask and loadTasks land in
     * different instances.
     */
    private lateinit var taskGetModel2: YQSingleLiveData<YQTaskGetModel>
    private lateinit var todayAwardUserCrystal: YQSingleLiveData<Boolean>
    private lateinit var userClockStatisticsBean: YQSingleLiveData<YQUserClockStatisticsBean>
    private val errorLiveData: YQSingleLiveData<ApiError> = YQSingleLiveData()

    /**
     * Requests a single task by type and code. On failure nothing is posted, so the returned
     * instance never receives a value.
     */
    fun loadTask(type: Int, taskCode: String): YQSingleLiveData<YQTaskGetModel> {
        taskGetModel2 = YQSingleLiveData()
        val result = taskGetModel2
        Injection.provideCrystalRepository().taskGet(type, taskCode, object : YQICourseCallback<YQTaskGetModel> {
            override fun onSuccess(model: YQTaskGetModel?) {
                // The callback writes to the instance created above, so a later loadTask call
                // does not redirect this reply to a newer LiveData.
                result.value = model
            }

            override fun onFailure(error: ApiError) {}
        })
        return taskGetModel2
    }

    /**
     * The callback reads the field when the reply arrives, not when the request is made. If
     * loadTasks runs twice before the first reply, both replies go to the second instance and the
     * first instance stays empty. loadTask avoids this by capturing a local. The same
     * field-reading pattern applies to every other loader below.
     */
    fun loadTasks(taskGetAll: List<YQTaskGetAll>, type: Int): YQSingleLiveData<YQTaskGetModel> {
        taskGetModel = YQSingleLiveData()
        Injection.provideCrystalRepository().taskGetAll(taskGetAll, object : YQICourseCallback<YQTaskGetModel> {
            override fun onSuccess(model: YQTaskGetModel?) {
                taskGetModel.value = model
            }

            override fun onFailure(error: ApiError) {}
        })
        return taskGetModel
    }

    fun loadTodayStudyStats(): YQSingleLiveData<YQTodayStudyStats> {
        todayStudyModel = YQSingleLiveData()
        Injection.provideUserRepository().userTodayStudyStats(true, object : YQICourseCallback<YQTodayStudyStats> {
            override fun onSuccess(stats: YQTodayStudyStats?) {
                todayStudyModel.value = stats
            }

            // Nothing is posted here, so a failed request leaves the returned instance silent and
            // gives the caller no error signal.
            override fun onFailure(error: ApiError?) {

            }
        })
        return todayStudyModel
    }


    fun loadPeriodStudyStats(startTime: String, endTime: String): YQSingleLiveData<YQPeriodStudyStats> {
        periodStudyModel = YQSingleLiveData()
        Injection.provideUserRepository().userPeriodStudyStats(startTime, endTime, object : YQICourseCallback<YQPeriodStudyStats> {
            override fun onSuccess(stats: YQPeriodStudyStats?) {
                periodStudyModel.value = stats
            }

            // The error goes to liveData, not to periodStudyModel. An observer of the returned
            // instance sees nothing on failure and has to watch liveData to learn of it.
            override fun onFailure(error: ApiError?) {
                liveData.value = error
            }
        })
        return periodStudyModel
    }

    /**
     * Forwards the map unchanged under a fixed event code. The logEvent methods differ only in the
     * code they pass.
     */
    fun logEvent19604(paramsMap: Map<String, String>) {
        ActiveLogHelper.logOperation(19604, paramsMap)
    }

    fun logEvent19601(paramsMap: Map<String, String>) {
        ActiveLogHelper.logOperation(19601, paramsMap)
    }

    fun logEvent19603(paramsMap: Map<String, String>) {
        ActiveLogHelper.logOperation(19603, paramsMap)
    }

    fun logEvent19607(paramsMap: Map<String, String>) {
        ActiveLogHelper.logOperation(19607, paramsMap)
    }

    fun logEvent19606(paramsMap: Map<String, String>) {
        ActiveLogHelper.logOperation(19606, paramsMap)
    }

    fun logEvent19605(paramsMap: Map<String, String>) {
        ActiveLogHelper.logOperation(19605, paramsMap)
    }
    /**
     * Writes is_week_data into the caller's own map before logging. The map therefore keeps the
     * key after the call, and any existing is_week_data entry is replaced. For example, isWeekData
     * 1 is stored as the string "1".
     */
    fun logWeekDataEvent(isWeekData:Int, paramsMap: MutableMap<String, String>) {
        paramsMap["is_week_data"] = isWeekData.toString()
        ActiveLogHelper.logOperation(19608, paramsMap)
    }

    fun loadClockStatistics(): YQSingleLiveData<YQUserClockStatisticsBean> {
        userClockStatisticsBean = YQSingleLiveData()
        // Calls the repository singleton directly rather than going through Injection. As with the
        // other empty handlers, a failure leaves the returned instance without a value.
        YQBelvaBexRepository.getInstance().clockStatistics(object : YQIBelvaBexCallback<YQUserClockStatisticsBean> {
            override fun onSuccess(bean: YQUserClockStatisticsBean?) {
                userClockStatisticsBean.value = bean
            }

            override fun onFailure(error: ApiError?) {}
        })
        return userClockStatisticsBean
    }

    /**
     * Emits true only when the request succeeds. A failure posts nothing, so observers never
     * receive false and cannot tell a failure from a reply that has not arrived yet.
     */
    fun loadTodayAwardCrystal(): YQSingleLiveData<Boolean> {
        todayAwardUserCrystal = YQSingleLiveData()
        Injection.provideCrystalRepository().crystalTodayAwardUserCrystal(object : YQResponseCallback {
            override fun onSuccess() {
                todayAwardUserCrystal.value = true
            }

            override fun onFailure(error: ApiError?) {}
        })
        return todayAwardUserCrystal
    }

    fun logEvent19602(paramsMap: Map<String, String>) {
        ActiveLogHelper.logOperation(19602, paramsMap)
    }

    /**
     * Works like loadTask, except that the callback reads the field. A failure leaves the instance
     * empty.
     */
    fun loadMyTask(): YQSingleLiveData<YQTaskMyModel> {
        taskModel = YQSingleLiveData()
        Injection.provideCrystalRepository().taskMy(object : YQICourseCallback<YQTaskMyModel> {
            override fun onSuccess(model: YQTaskMyModel?) {
                taskModel.value = model
            }

            override fun onFailure(error: ApiError) {}
        })
        return taskModel
    }

    /**
     * The start and end strings are passed to the repository as given. Failures go to liveData, as
     * in loadPeriodStudyStats.
     */
    fun loadLessonStats(startTime: String, endTime: String): YQSingleLiveData<YQLessonStatsBean> {
        lessonsStats = YQSingleLiveData()
        YQUserRepository.getInstance().userLessonStats(startTime, endTime, object : YQICourseCallback<YQLessonStatsBean> {
            override fun onSuccess(bean: YQLessonStatsBean?) {
                lessonsStats.value = bean
            }

            override fun onFailure(error: ApiError?) {
                liveData.value = error
            }
        })
        return lessonsStats
    }

    /**
     * Follows the same flow as loadLessonStats. The success value goes to materialStats and any
     * error goes to liveData.
     */
    fun loadMaterialStats(startTime: String, endTime: String): YQSingleLiveData<YQMaterialStats> {
        materialStats = YQSingleLiveData()
        YQUserRepository.getInstance().userMaterialStats(startTime, endTime, object : YQICourseCallback<YQMaterialStats> {
            override fun onSuccess(stats: YQMaterialStats?) {
                materialStats.value = stats
            }

            override fun onFailure(error: ApiError?) {
                liveData.value = error
            }
        })
        return materialStats
    }

    /**
     * Follows the same flow as loadLessonStats for question statistics. If called again before a
     * reply arrives, an earlier reply is delivered to the newer questionStats instance.
     */
    fun loadQuestionStats(startTime: String, endTime: String): YQSingleLiveData<YQQuestionStatsBean> {
        questionStats = YQSingleLiveData()
        YQUserRepository.getInstance().userQuestionStats(startTime, endTime, object :  YQICourseCallback<YQQuestionStatsBean> {
            override fun onSuccess(bean: YQQuestionStatsBean?) {
                questionStats.value = bean
            }

            override fun onFailure(error: ApiError?) {
                liveData.value = error
            }

        })
        return questionStats
    }
}
