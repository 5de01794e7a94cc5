/*
 * Supplies the advertisement shown with a map's detail description. getDetailDescAds creates a
 * fresh live data object and serves the cached ad list for the map and the "map_detail_desc" slot
 * if there is one. Otherwise it asks the message repository, whose callback stores the returned
 * list and then picks and posts an ad. The callback calls back into the view model, so
 * getDetailDescAds must have set adData before any ad is displayed.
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

class YQQuestionPracticeViewModel : YQBaseViewModel() {

    /**
     * Replaced on every getDetailDescAds call; displayAds reads the field when it runs, so a late
     * callback posts into whichever instance is current at that moment.
     */
    private lateinit var adData: YQSingleLiveData<YQAd>

    // region 常规练习广告
    /**
     * 显示常规练习广告
     */
    private fun displayAds(adList: ArrayList<YQAd>, currentMapId: Int) {
        val defaultAd = QuestionDatabase.getInstance().pickAdForMission(adList, currentMapId, "map_detail_desc", true)

        adData.value = defaultAd
    }

    /**
     * 地图详情广告
     */
    fun getDetailDescAds(currentMap: YQMap?): YQSingleLiveData<YQAd> {
        adData = YQSingleLiveData()

        if (currentMap == null) {
            return adData
        }

        val randomAdListInCache: ArrayList<YQAd>? = QuestionDatabase.getInstance().getMissionAds(
                currentMap.id,
                "map_detail_desc")

        if (randomAdListInCache != null && randomAdListInCache.isNotEmpty()) {
            // 显示广告
            displayAds(randomAdListInCache, currentMap.id)

            return adData
        }

        Injection.provideMessageRepository().mapDetailDescAds(currentMap, MapDetailDescCallback(currentMap, this))

        return adData
    }

    /**
     * 加载常规练习广告的回调
     */
    class MapDetailDescCallback(private val map: YQMap, private val viewModel: YQQuestionPracticeViewModel) : YQICourseCallback<YQMetaAdsTargetsModel> {

        override fun onSuccess(adsTargetsModel: YQMetaAdsTargetsModel?) {
            if (adsTargetsModel == null) {
                return
            }

            val randomExercisePage = adsTargetsModel.mapDetailDesc

            // A missing or empty list is neither cached nor shown, so the next call asks the
            // repository again.
            if (randomExercisePage == null || randomExercisePage.isEmpty()) {
                return
            }

            // 保存广告数据到本地
            QuestionDatabase.getInstance().saveMissionAds(map.id,
                    "map_detail_desc", randomExercisePage)

            viewModel.displayAds(randomExercisePage, map.id)
        }

        override fun onFailure(error: ApiError?) {

        }

    }
    // endregion
}
