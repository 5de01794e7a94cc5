/*
 * Requests A/B-test data from the commodity repository and reports each outcome through a new
 * single-event LiveData for every call. Each fetch method first replaces its matching lateinit
 * field, then starts the repository call with a callback, and returns that new LiveData for the
 * caller to observe. On success, the list and scene callbacks pass the models to
 * AbTestManager.saveModels before they signal. A failure goes to errorLiveData for the info and
 * common-list fetches, and to false or 0 for the scene fetches. The nested callback classes reach
 * the private fields through the view model they hold.
 */
package com.zalravia.map.home.viewmodel

import app.abtest.AbTestManager
import app.core2.error.ApiError
import app.util.DeviceInfo
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.commodity.YQABTestInfoBean
import com.zalravia.logicprocessor.model.commodity.YQABTestModels
import com.zalravia.logicprocessor.model.commodity.YQCommonAbModelList
import com.zalravia.logicprocessor.model.commodity.YQCommonAbTestQuery
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback

class YQHomeViewModel : YQBaseViewModel() {

    /**
     * Each field is lateinit and is set only by its fetch method, so a callback that read one
     * before the first fetch would throw UninitializedPropertyAccessException.
     */
    private lateinit var commonAbModelListSuccess: YQSingleLiveData<Boolean>
    private lateinit var sceneAbModelListSuccess: YQSingleLiveData<Boolean>
    private lateinit var singleSceneAbModelListSuccess: YQSingleLiveData<Int>
    private lateinit var abTestInfo: YQSingleLiveData<YQABTestInfoBean>

    /**
     * If the reply carries null data, nothing is posted and no error is raised, so the observer
     * gets no value at all.
     */
    fun fetchAbTestInfo() : YQSingleLiveData<YQABTestInfoBean> {
        abTestInfo = YQSingleLiveData()
        Injection.provideCommdityRepository().commonAbModelInfo(object : YQICourseCallback<YQABTestInfoBean> {
            override fun onSuccess(data: YQABTestInfoBean?) {
                data?.let {
                    abTestInfo.value = it
                }
            }

            override fun onFailure(error: ApiError) {
                errorLiveData.value = error
            }
        })
        return abTestInfo
    }

    /**
     * The scene ids come from AbTestManager.resettableSceneIds, and the refresh flag is passed on
     * to saveModels.
     */
    fun fetchCommonAbModelList(refresh: Boolean) : YQSingleLiveData<Boolean> {
        commonAbModelListSuccess = YQSingleLiveData()
        Injection.provideCommdityRepository().commonAbModelList(AbTestManager.resettableSceneIds, CommonAbModelListCallback(refresh, this))
        return commonAbModelListSuccess
    }

    fun fetchSceneAbModelList(sceneList: List<Int>): YQSingleLiveData<Boolean> {
        sceneAbModelListSuccess = YQSingleLiveData()
        // The callback captures the enclosing instance and reads the field at reply time. Models
        // are saved with refresh false.
        Injection.provideCommdityRepository().commonAbModelList(sceneList, object : YQICourseCallback<YQCommonAbModelList> {
            override fun onSuccess(data: YQCommonAbModelList?) {
                data?.models?.let {
                    AbTestManager.saveModels(it, false)
                }
                // True is posted even when the reply or its models are null, so true only means
                // that the call succeeded.
                sceneAbModelListSuccess.value = true
            }

            override fun onFailure(error: ApiError) {
                sceneAbModelListSuccess.value = false
            }

        })
        return sceneAbModelListSuccess
    }

    /**
     * Both single-scene fetches share this field, but each callback keeps the LiveData that its
     * own call created and writes only to that.
     */
    fun fetchSingleSceneAbTest(sceneId: Int): YQSingleLiveData<Int> {
        singleSceneAbModelListSuccess = YQSingleLiveData()
        Injection.provideCommdityRepository().commonAbTestQuery(sceneId, DeviceInfo.getInstance().getUniqueDeviceId(),
            SingleSceneAbTestCallback(sceneId, this)
        )
        return singleSceneAbModelListSuccess
    }

    fun fetchSingleSceneAbTestWithoutUser(sceneId: Int) : YQSingleLiveData<Int> {
        singleSceneAbModelListSuccess = YQSingleLiveData()
        Injection.provideCommdityRepository().commonAbTestQuery(sceneId,
            SingleSceneAbTestWithoutUserCallback(sceneId, this))
        return singleSceneAbModelListSuccess
    }

    class CommonAbModelListCallback(
        private val refresh: Boolean,
        private val model: YQHomeViewModel
    ): YQICourseCallback<YQCommonAbModelList> {
        /**
         * The success field is read when the reply arrives, not when the call starts. If a second
         * fetch runs before the first reply, that reply signals the LiveData of the second call.
         */
        override fun onSuccess(data: YQCommonAbModelList?) {
            data?.models?.let {
                AbTestManager.saveModels(it, refresh)
            }
            model.commonAbModelListSuccess.value = true
        }

        /**
         * A failure reaches only errorLiveData, so the success LiveData gets no false value.
         */
        override fun onFailure(error: ApiError) {
            model.errorLiveData.value = error
        }

    }

    /**
     * A plain nested class holding the view model explicitly. It reads the field when it is
     * constructed, so a reply lands in the instance that its own fetch created.
     */
    class SingleSceneAbTestCallback(
        private val sceneId: Int,
        private val model: YQHomeViewModel
    ): YQICourseCallback<YQCommonAbTestQuery> {
        /**
         * This is a val copy taken in the initializer, so a later fetch that reassigns the field
         * does not redirect this reply.
         */
        private val liveData = model.singleSceneAbModelListSuccess

        override fun onSuccess(result: YQCommonAbTestQuery?) {
            result?.let {
                // The one scene is wrapped with the model value from the reply, so a reply of
                // model 3 for scene 12 saves the single entry (12, 3).
                val modelList = arrayListOf<YQABTestModels>()
                modelList.add(YQABTestModels(sceneId, it.model))
                AbTestManager.saveModels(modelList, false)
                liveData.value = it.model
            } ?: let {
                liveData.value = 0
            }
        }

        override fun onFailure(error: ApiError) {
            liveData.value = 0
        }

    }

    class SingleSceneAbTestWithoutUserCallback(
        private val sceneId: Int,
        private val model: YQHomeViewModel
    ): YQICourseCallback<YQCommonAbTestQuery> {
        /**
         * This callback is the same as SingleSceneAbTestCallback, and it is paired with the
         * repository overload that takes no device id.
         */
        private val liveData = model.singleSceneAbModelListSuccess

        override fun onSuccess(result: YQCommonAbTestQuery?) {
            result?.let {
                val modelList = arrayListOf<YQABTestModels>()
                modelList.add(YQABTestModels(sceneId, it.model))
                AbTestManager.saveModels(modelList, false)
                liveData.value = it.model
            } ?: let {
                liveData.value = 0
            }
        }

        override fun onFailure(error: ApiError) {
            liveData.value = 0
        }

    }
}
