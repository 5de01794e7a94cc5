/*
 * Backs the random-exercise screen of a mission map. Most load methods create a SingleLiveData,
 * start a repository request and return that holder at once, filling it later from the callback.
 * Request failures skip the returned holder and go to the shared liveData instead, so observers
 * must watch both. Local settings come from QuestionDatabase, and fillRandomParams turns a saved
 * YQKnowledgeRandomSetBean into request parameters. Reviewing past answers runs two requests in
 * sequence, log details then questions by id, and mergeAnsweredQuestions joins their results
 * before they go to MissionSession.
 */
package com.zalravia.map.missionmap.viewmodel

import app.cache.QuestionDatabase
import app.core2.error.ApiError
import app.albedor.ActiveLogHelper
import app.util.MissionSession
import app.util.NetworkHelper
import com.zalravia.base.SingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.logicprocessor.model.mission.api.ChapterStatistics
import com.zalravia.logicprocessor.model.mission.api.SubmitLog
import com.zalravia.logicprocessor.model.mission.api.YQChapterStatistics
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeRandomSetBean
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel
import com.zalravia.logicprocessor.model.mission.api.YQRandomExerciseTodayLog
import com.zalravia.logicprocessor.model.mission.api.YQSubmitLogs
import com.zalravia.logicprocessor.model.mission.api.YQUserLogDetailsModel
import org.json.JSONArray

class YQKnowledgeRandomExerciseViewModel : YQBaseViewModel() {

    /**
     * Each lateinit holder is replaced by its load method on every call, so a caller observes only
     * the instance returned to it.
     */
    private lateinit var todayLog: SingleLiveData<YQRandomExerciseTodayLog>

    private lateinit var chapterStatistics: SingleLiveData<ChapterStatistics>

    private lateinit var historyLogs: SingleLiveData<List<SubmitLog>>

    private lateinit var questionList: SingleLiveData<YQQuestionQueryModel>

    private var deleteResult: SingleLiveData<Boolean>? = null

    private lateinit var getQuestionSuccess: SingleLiveData<Boolean>

    /**
     * Unlike the lateinit holders, these are never replaced, so every observer of them sees each
     * later update.
     */
    var randomSetBean = SingleLiveData<YQKnowledgeRandomSetBean>()
    var practiceCount = SingleLiveData<Int>()

    //按真实关id转成int数组
    private fun getRealLevelIds(map: YQMap): JSONArray {
        // Flattens chapters and their levels in order: chapters whose levels carry real ids [4,7]
        // and [9] give [4,7,9].
        val arr = JSONArray()
        map.chapterData.flatMap { it.levels.map { it.realLevelId } }.forEach { arr.put(it) }
        return arr
    }

    //int数组转json数组
    private fun getRealLevelIds(levelIds: Array<Int?>?): JSONArray {
        val arr = JSONArray()
        // A null array leaves the result empty, which serialises as [].
        levelIds?.forEach { arr.put(it) }
        return arr
    }

    /**
     * Shared holder written by loadHistoryLogs on each successful response, even one that carries
     * no total.
     */
    var totalAnswerCount = SingleLiveData<Int>()

    //累计答题
    fun updatePracticeCount(levelId: Int, count: Int): SingleLiveData<Int> {
        // Persists the count for this level first, then posts the same value into the shared
        // practiceCount holder.
        QuestionDatabase.getInstance().saveRandomCount(levelId, count)
        practiceCount.setValue(count)
        return practiceCount
    }

    //删除作答记录
    fun deleteUserMapSubmitLog(mapId: Int): SingleLiveData<Boolean> {
        // A fresh holder per call. It receives true on success and false on any failure; unlike
        // the load methods, nothing is posted to liveData.
        deleteResult = SingleLiveData()
        Injection.provideMapsRepository().userDeleteMapSubmitLogScene(mapId, 8,
            object : YQMapsDataSource.DeleteUserMapCallback {
                override fun onSuccess() {
                    deleteResult?.value = true
                }

                override fun onFailure(error: ApiError?) {
                    deleteResult?.value = false
                }

            })
        return deleteResult!!
    }

    /**
     * Both forward the caller's map unchanged to ActiveLogHelper.logOperation and differ only in
     * the operation code.
     */
    fun reportPrimaryEvent(map:Map<String,String>){
        ActiveLogHelper.logOperation(20403, map)
    }
    fun reportSecondaryEvent(map:Map<String,String>){
        ActiveLogHelper.logOperation(20401, map)
    }

    //加载答题统计
    fun loadChapterStatistics(mapId: Int): SingleLiveData<ChapterStatistics> {
        chapterStatistics = SingleLiveData()
        Injection.provideMapPracticeRepository().mapRandomExerciseChapterStatistics(mapId, object : YQMapPracticeDataSource.GetRandomExerciseChapterStatisticsCallback {
            override fun onRandomExerciseChapterStatisticsLoaded(chapterStatisticsModel: YQChapterStatistics?) {
                // A response without chapterStatistics posts nothing, neither data nor error, so
                // observers receive no value.
                if (chapterStatisticsModel?.chapterStatistics != null) {
                    chapterStatistics.setValue(chapterStatisticsModel.chapterStatistics)
                }
            }

            override fun onDataNotAvailable(apiError: ApiError?) {
                liveData.setValue(apiError)
            }
        })
        return chapterStatistics
    }

    //加载答题记录
    fun loadHistoryLogs(mapId: Int, pageNumber: Int, pageSize: Int, showAnimation: Boolean): SingleLiveData<List<SubmitLog>> {
        historyLogs = SingleLiveData()
        Injection.provideMapPracticeRepository().mapRandomExerciseHistoryLog(mapId, pageNumber, pageSize, object : YQMapPracticeDataSource.GetRandomExerciseHistoryLogCallback {
            override fun onRandomExerciseHistoryLogLoaded(subMitLogModels: YQSubmitLogs?) {
                if (subMitLogModels?.submitLog != null) {
                    // The list is posted only when it is present and showAnimation is true. With
                    // showAnimation false, only totalAnswerCount updates.
                    if (showAnimation)
                        historyLogs.setValue(subMitLogModels.submitLog)
                }
                // This runs whatever the list branch did, so the total may be posted as null.
                totalAnswerCount.setValue(subMitLogModels?.totalAnswerCount)
            }

            override fun onDataNotAvailable(apiError: ApiError?) {
                liveData.setValue(apiError)
            }
        })
        return historyLogs
    }

    //加载今日作答
    fun loadTodayLog(mapId: Int): SingleLiveData<YQRandomExerciseTodayLog> {
        todayLog = SingleLiveData()
        Injection.provideMapPracticeRepository().mapRandomExerciseTodayLog(mapId, object : YQMapPracticeDataSource.GetRandomExerciseTodayLogCallback {
            override fun onRandomExerciseTodayLogLoaded(todayLogModel: YQRandomExerciseTodayLog?) {
                // Posted as received, including null.
                todayLog.setValue(todayLogModel)
            }

            override fun onDataNotAvailable(apiError: ApiError?) {
                liveData.setValue(apiError)
            }
        })
        return todayLog
    }

    //加载题目列表
    fun loadRandomQuestions(
        mapId: Int,
        levelIds: Array<Int?>?,
        count: Int,
        isGetNewQuestion: Int,
        isModularPractice: Int,
        isNew: Int
    ): SingleLiveData<YQQuestionQueryModel> {
        questionList = SingleLiveData()
        // All arguments are passed through unchanged; the three Int flags are not checked here.
        Injection.provideMapLevelRepository().mapExerciseRandomQuestion(
            mapId, levelIds, count, isGetNewQuestion, isModularPractice, isNew,
            object : YQMapLevelDataSource.GetQuestionQueryCallback {
                override fun onQuestionQueryLoaded(questionQueryModel: YQQuestionQueryModel?) {
                    questionList.setValue(questionQueryModel)
                }

                override fun onDataNotAvailable(error: ApiError?) {
                    liveData.setValue(error)
                }
            })
        return questionList
    }

    fun loadRandomSetBean(mapId: Int): SingleLiveData<YQKnowledgeRandomSetBean> {
        // This is a synchronous local read, so the shared randomSetBean already holds its value
        // when it is returned.
        randomSetBean.setValue(
            QuestionDatabase.getInstance().getKnowledgeRandomSet(mapId)
        )
        return randomSetBean
    }

    fun loadAnsweredQuestions(mapLogId: Int): SingleLiveData<Boolean> {
        getQuestionSuccess = SingleLiveData()
        Injection.provideMapFunctionRepository().userLogDetails(
            mapLogId,
            object : YQMapFunctionDataSource.GetLogDetailsCallback {
                override fun onLogDetailsLoaded(logDetailsModel: YQUserLogDetailsModel?) {
                    // Only a log with a question list moves on to the second request; otherwise
                    // nothing is posted at all.
                    if (logDetailsModel?.log?.data?.questions != null) {
                        val answerQuestions = logDetailsModel.log?.data?.questions ?: return
                        // Ids are collected in answer order. mergeAnsweredQuestions restores that
                        // order later, whatever order the second request returns.
                        val questionIds = JSONArray()
                        for (i in answerQuestions) {
                            questionIds.put(i.id)
                        }

                        //通过ids获取题目
                        Injection.provideMapLevelRepository()
                            .getQuestionByIds(questionIds, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
                                override fun onQuestionByIdsLoaded(list: ArrayList<YQQuestion>) {
                                    // Without network, getQuestionSuccess is never set. Failures
                                    // in either request also leave it unset and post the error to
                                    // the shared liveData instead.
                                    if (NetworkHelper.isNetworkAvailable()) {
                                        val resultList: ArrayList<YQQuestion> =
                                            mergeAnsweredQuestions(list, answerQuestions)
                                        // The merged list is stored in the session before true is
                                        // posted, so observers can read it from MissionSession
                                        // when they react.
                                        MissionSession.getInstance().setQuestionsAndSync(resultList)
                                        getQuestionSuccess.setValue(true)
                                    }
                                }

                                override fun onDataNotAvailable(error: ApiError) {
                                    liveData.setValue(error)

                                }
                            })
                    }
                }

                override fun onDataNotAvailable(error: ApiError?) {
                    liveData.setValue(error)
                }
            })
        return getQuestionSuccess
    }

    fun fillRandomParams(
        mapId: Int,
        paramMap: MutableMap<String, String>,
        randomSetBean: YQKnowledgeRandomSetBean?
    ) {
        // A null bean leaves paramMap untouched and logs nothing. The parameter shadows the
        // randomSetBean field, so values come from the argument, not from the LiveData.
        if (randomSetBean == null) return
        paramMap["limit"] = randomSetBean.limit.toString()
        paramMap["only_new_question"] = randomSetBean.onlyNewQuestion.toString()
        paramMap["is_all_level"] = randomSetBean.partKnowledge.toString()
        // A null realLevelId selects the whole map, so every level id of the map from YQUserMaps
        // is sent; otherwise only the bean's own ids are sent.
        if (randomSetBean.realLevelId == null) {
            //全题库
            val map = YQUserMaps.getInstance().getMapById(mapId)
            paramMap["real_level_ids"] = getRealLevelIds(map).toString()
        } else {
            //子章/关
            paramMap["real_level_ids"] = getRealLevelIds(randomSetBean.realLevelId).toString()
        }
        // This is logged after all keys are written, so the log holds the exact parameters the
        // caller will send.
        ActiveLogHelper.logOperation(20402, paramMap)
    }

    /**
     * 将作答记录中的用户答案和耗时信息合并到对应的 YQQuestion bean，按作答顺序返回
     */
    fun mergeAnsweredQuestions(
        list: ArrayList<YQQuestion>,
        answerQuestion: List<YQUserLogDetailsModel.Log.Questions>
    ): ArrayList<YQQuestion> {
        // Both inputs are mutated: matched questions get the user's answer, correctness as 1 or 0
        // and elapsed time via toInt(), and are removed from list. Example: answers for ids [3,1]
        // with list [q1,q2,q3] give [q3,q1] and leave list as [q2]. Because of the removal, a
        // repeated id takes the next remaining copy, and answers with no matching question are
        // dropped.
        val resultList = ArrayList<YQQuestion>()
        for (questionsItem in answerQuestion) {
            val mIterator = list.iterator()
            while (mIterator.hasNext()) {
                val question = mIterator.next()
                if (questionsItem.id == question.id) {
                    question.userAnswer = questionsItem.answer
                    question.correct = if (questionsItem.correct) 1 else 0
                    question.user_answer.elapsedTime = questionsItem.elapsedtime.toInt()
                    resultList.add(question)
                    mIterator.remove() // 安全地移除已使用的元素
                    break // 找到匹配项后跳出内层循环
                }
            }
        }
        return resultList
    }
}
