/*
 * Exposes three one-shot loads: the question query, the exercise-page ad and clearing exercise
 * answers. Each load creates a fresh YQSingleLiveData, starts repository work and returns that
 * LiveData for the caller to observe. The callbacks read the field rather than a local, so a late
 * reply from an earlier call posts to the newest LiveData. Query and ad failures go to the
 * inherited liveData. The ad load checks the local cache first and only goes to the network on a
 * miss.
 */
package com.zalravia.map.exercise.viewmodel

import app.cache.QuestionDatabase
import app.core2.error.ApiError
import app.util.NetworkHelper
import com.zalravia.base.YQSingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel
import org.json.JSONArray

class YQPracticeResultViewModel: YQBaseViewModel() {
    /**
     * Picks one ad from the list for this mission and page key. This writes into exercisePageAD,
     * so it must only run after loadExercisePageAd has assigned that field.
     */
    private fun postAd(array: ArrayList<YQAd>,missionId:Int) {
        exercisePageAD.value = QuestionDatabase.getInstance().pickAdForMission(
            array,
            missionId, "exercise_page", true
        )
    }

    private lateinit var exercisePageAD:YQSingleLiveData<YQAd>
    lateinit var queryModel:YQSingleLiveData<YQQuestionQueryModel>

    fun loadQuestionQuery(
        map: YQMap,
        chapter: YQChapter,
        level: YQLevel
    ):YQSingleLiveData<YQQuestionQueryModel> {
        queryModel = YQSingleLiveData()
        try {
            val detailIds = JSONArray()
            if(level.type == 1){
                detailIds.put(level.realLevelId)
            }

            // The repository replies through the callback: a loaded model goes to queryModel, and
            // an ApiError goes to the shared liveData.
            Injection.provideMapLevelRepository().mapRoundLevelQuestion(
                map,
                ArrayList(),
                chapter,
                level,
                1,
                object :YQMapLevelDataSource.GetQuestionQueryCallback{
                    override fun onDataNotAvailable(error: ApiError) {
                        liveData.value = error
                    }

                    override fun onQuestionQueryLoaded(questionQueryModel:YQQuestionQueryModel) {
                        queryModel.value = questionQueryModel
                    }
                } )
        }catch (t:Exception){
            // Only exceptions thrown while starting the request land here. In that case the
            // returned LiveData never receives a value.
            t.printStackTrace()
        }
        return queryModel
    }

    fun loadExercisePageAd(map: YQMap?):YQSingleLiveData<YQAd>{
        exercisePageAD = YQSingleLiveData()
        // With no map there is nothing to look up, so the caller gets a LiveData that stays empty.
        if(map == null){
            return exercisePageAD
        }
        val adList = QuestionDatabase.getInstance().getMissionAds(map.id, "exercise_page")
        // A cache hit answers at once and skips the network request entirely.
        if (adList != null && adList.size > 0) {
            postAd(adList, map.id)
            return exercisePageAD
        }

        // When offline with an empty cache, nothing is posted and no error is reported.
        if (NetworkHelper.isNetworkAvailable()) {
            Injection.provideMessageRepository()
                .exercisePage(map, object : YQICourseCallback<YQMetaAdsTargetsModel> {
                    override fun onSuccess(metaAdsTargets: YQMetaAdsTargetsModel?) {
                        if (metaAdsTargets == null) {
                            return
                        }
                        val exercisePage = metaAdsTargets.exercisePage
                        // The elvis binds tighter than the comparison, so a null list counts as
                        // size 0 and is skipped.
                        if (exercisePage?.size ?: 0 > 0) {
                            // The ads are saved before posting so that the next load for this map
                            // is served from the cache.
                            QuestionDatabase.getInstance().saveMissionAds(
                                map.id,
                                "exercise_page",
                                exercisePage
                            )
                            postAd(exercisePage,map.id)
                        }
                    }

                    override fun onFailure(error: ApiError) {
                        liveData.value = error
                    }
                })
        }
        return exercisePageAD
    }

    lateinit var clearAnswerLiveData:YQSingleLiveData<Boolean>
    fun clearExerciseAnswer(missionId:Int, type:Int, msg: String?): YQSingleLiveData<Boolean> {
        clearAnswerLiveData  = YQSingleLiveData()
        Injection.provideMapFunctionRepository().deleteExerciseData(missionId,type, msg, object:YQResponseCallback {
            override fun onSuccess() {
                // Only success posts a value, and it is always true.
                clearAnswerLiveData.value = true
            }

            // A failure leaves clearAnswerLiveData without a value, so observers see nothing.
            override fun onFailure(error: ApiError) {

            }

        })
        return clearAnswerLiveData
    }
}
