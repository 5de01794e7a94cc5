/*
 * Loads the data behind the random practice result page: an advertisement for the
 * "random_exercise_page" slot and a batch of random questions. loadRandomAds reads the cache first
 * and falls back to the repository, whose callback saves the fetched list before posting a pick.
 * loadQuestionQuery forwards its filters to the map level repository and returns a new live data
 * object for the result. Each call to either loader replaces the matching field.
 */
package com.zalravia.map.missionmap.viewmodel

import app.cache.QuestionDatabase
import app.core2.error.ApiError
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel

class YQRandomResultViewModel : YQBaseViewModel() {

    private lateinit var questionList : YQSingleLiveData<YQQuestionQueryModel>
    private lateinit var adData: YQSingleLiveData<YQAd>

    // region 随机练习广告
    private fun firstAd(adList: List<YQAd>): YQAd {
        return adList[0]
    }

    /**
     * 显示随机练习广告
     */
    private fun displayRandomAds(adList: ArrayList<YQAd>, currentMapId: Int) {
        val defaultAd = QuestionDatabase.getInstance().pickAdForMission(adList, currentMapId, "random_exercise_page", true)

        adData.value = defaultAd
    }

    /**
     * 随机练习页广告
     */
    fun loadRandomAds(currentMap: YQMap?): YQSingleLiveData<YQAd> {
        // Assigned before any early return, so every path returns a non-null object;
        // displayRandomAds depends on this assignment having already happened.
        adData = YQSingleLiveData()

        if (currentMap == null) {
            return adData
        }

        // 从缓存中读取随机练习广告
        val randomAdListInCache: ArrayList<YQAd>? = QuestionDatabase.getInstance().getMissionAds(
                currentMap.id,
                "random_exercise_page")

        if (randomAdListInCache != null && randomAdListInCache.isNotEmpty()) {
            // 显示广告
            displayRandomAds(randomAdListInCache, currentMap.id)

            return adData
        }

        Injection.provideMessageRepository().randomExercisePage(currentMap, RandomPageCallback(currentMap, this))

        return adData
    }

    /**
     * 加载随机练习广告的回调
     */
    class RandomPageCallback(private val map: YQMap, private val viewModel: YQRandomResultViewModel) : YQICourseCallback<YQMetaAdsTargetsModel> {

        override fun onSuccess(adsTargetsModel: YQMetaAdsTargetsModel?) {
            if (adsTargetsModel == null) {
                return
            }

            // Only the randomExercisePage list of the response is used here; the model's other ad
            // slots are ignored.
            val randomExercisePage = adsTargetsModel.randomExercisePage

            if (randomExercisePage == null || randomExercisePage.isEmpty()) {
                return
            }

            // 保存广告数据到本地
            QuestionDatabase.getInstance().saveMissionAds(map.id,
                    "random_exercise_page", randomExercisePage)

            viewModel.displayRandomAds(randomExercisePage, map.id)
        }

        override fun onFailure(error: ApiError?) {

        }

    }
    // endregion

    fun loadQuestionQuery(mapId: Int,
                          exerciseLevelIdArray: Array<Int>?,
                          preferStatusSize: Int,
                          playType: Int,
                          preferStatusMode: Int,
                          chapterPosition: Int): YQSingleLiveData<YQQuestionQueryModel> {
        // The anonymous callback reads questionList when it fires, so a response to an earlier
        // call posts into the newest live data.
        questionList = YQSingleLiveData()

        Injection.provideMapLevelRepository().mapExerciseRandomQuestion(mapId,
                exerciseLevelIdArray,
                preferStatusSize, playType,
                preferStatusMode, chapterPosition, object : YQMapLevelDataSource.GetQuestionQueryCallback {

            override fun onDataNotAvailable(error: ApiError?) {
                // Errors go to the inherited liveData rather than the returned questionList, so a
                // caller watching only the returned object sees no failure.
                liveData.value = error
            }

            override fun onQuestionQueryLoaded(questionQueryModel: YQQuestionQueryModel?) {
                // A null model is posted as it is.
                questionList.value = questionQueryModel
            }



        })

        return questionList
    }

}
