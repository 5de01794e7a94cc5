/*
 * View model for a material detail screen. It loads a material and its live URL, sends textbook
 * feedback and learning progress, and passes viewing events to ActiveLogHelper or MaterialStats.
 * Each load or submit method puts a new SingleLiveData in its field, starts a repository call with
 * a callback, and returns that new object; the callback later writes its result through the field.
 * Load failures go to the inherited errorLiveData. Every logging method writes "material_id" into
 * the caller's map, so the caller's map is changed.
 */
package com.zalravia.homeactivity.viwemodel

import app.core2.error.ApiError
import app.albedor.ActiveLogHelper
import app.util.MaterialStats
import com.zalravia.base.SingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.YQRecordMaterial
import com.zalravia.logicprocessor.model.user.YQUserRepository

class YQCardDetailViewModel : YQBaseViewModel() {
    /**
     * Each of these is assigned only by its own method below, so reading one before that method
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var yqMaterialLiveData: SingleLiveData<YQMaterial>
    lateinit var liveUrlLiveData: SingleLiveData<String>
    lateinit var feedbackLiveData: SingleLiveData<Boolean>
    lateinit var submitLearnProgressLiveData: SingleLiveData<Boolean>

    /**
     * Nothing is published on success; only a failure reaches the screen, through errorLiveData.
     */
    fun sendTextbookFeedbackExposure(textbookId: Int, postionId: Int) {
        Injection.provideMapFunctionRepository().textbookFeedbackExposure(textbookId,
            postionId, object : YQResponseCallback {
                override fun onSuccess() {
                }

                override fun onFailure(error: ApiError) {
                    errorLiveData.value = error
                }
            })
    }

    fun loadMaterialLive(materialId: Int, liveCode: String): SingleLiveData<String> {
        // The callback writes through the field, not this local instance, so if this method runs
        // again before an earlier response arrives, that earlier response lands in the newer
        // LiveData.
        liveUrlLiveData = SingleLiveData<String>()
        Injection.provideMapLevelRepository()
            .materialLive(materialId, liveCode, object : YQMapLevelDataSource.GetMaterialLiveCallback {
                override fun onDataNotAvailable(error: ApiError) {
                    errorLiveData.value = error
                }

                override fun onMaterialLiveLoaded(liveUrl: String) {
                    liveUrlLiveData.value = liveUrl
                }
            })
        return liveUrlLiveData
    }

    fun loadMaterial(materialId: Int): SingleLiveData<YQMaterial> {
        yqMaterialLiveData = SingleLiveData()
        YQUserRepository.getInstance()
            .materialQuery(materialId, object : YQMapLevelDataSource.GetMaterialQueryCallback {
                override fun onMaterialQueryLoaded(materialBean: YQMaterial) {
                    yqMaterialLiveData.value = materialBean
                }

                override fun onDataNotAvailable(error: ApiError) {
                    errorLiveData.value = error
                }
            })
        return yqMaterialLiveData
    }

    /**
     * Created on first use; holds the ids already logged by logMaterialViewedOnce for as long as
     * this view model lives.
     */
    private var recordedMaterialIds: MutableList<Int>? = null
    /**
     * Unlike logMaterialViewedOnce, this logs on every call, even for an id seen before.
     */
    fun logMaterialViewed(materialId: Int, plans: MutableMap<String, String>) {
        plans["material_id"] = materialId.toString()
        ActiveLogHelper.logOperation(12603, plans)
    }

    /**
     * Removes repeats by id: calls with ids 5, 5, 7 log twice. The id is added only after logging,
     * so a throwing logOperation leaves it unrecorded.
     */
    fun logMaterialViewedOnce(materialId: Int, plans: MutableMap<String, String>) {
        if (recordedMaterialIds == null) {
            recordedMaterialIds = ArrayList()
        }
        // The safe call yields Boolean?, so the result is compared with true rather than used as a
        // condition directly.
        if (recordedMaterialIds?.contains(materialId) == true) {
            return
        }
        plans["material_id"] = materialId.toString()
        ActiveLogHelper.logOperation(12601, plans)
        recordedMaterialIds?.add(materialId)
    }

    fun logMaterialFavorite(materialId: Int, operation: Int, plans: MutableMap<String, String>) {
        plans["material_id"] = materialId.toString()
        // The operation is stored as text, so 1 becomes "1".
        plans["is_favorite"] = operation.toString()
        ActiveLogHelper.logOperation(12602, plans)
    }

    fun logMaterialEnter(materialId: Int, plans: MutableMap<String, String>) {
        plans["material_id"] = materialId.toString()
        ActiveLogHelper.logOperation(12605, plans)
    }

    fun logMaterialLeave(materialId: Int, plans: MutableMap<String, String>) {
        plans["material_id"] = materialId.toString()
        ActiveLogHelper.logOperation(12604, plans)
    }

    /**
     * The outcome is reported as true or false on feedbackLiveData and never through
     * errorLiveData.
     */
    fun submitTextBookFeedback(textBookId: Int, status: Int, feedbackType: Int): SingleLiveData<Boolean> {
        feedbackLiveData = SingleLiveData()
        Injection.provideMapFunctionRepository().textBookFeedback(
            textBookId, status, feedbackType,
            3, null, object : YQResponseCallback {
                override fun onSuccess() {
                    feedbackLiveData.value = true
                }

                override fun onFailure(error: ApiError) {
                    feedbackLiveData.value = false
                }

            })
        return feedbackLiveData
    }

    fun logPageStay(materialId: Int, plans: MutableMap<String, String>) {
        plans["material_id"] = materialId.toString()
        ActiveLogHelper.logOperation(5404, plans)
    }

    /**
     * Hands the duration straight to MaterialStats and returns no LiveData.
     */
    fun reportProgress(materialId: Int, duration: Int) {
        MaterialStats.getInstance()
            .reportExposure(materialId, duration)
    }

    /**
     * The returned LiveData only ever receives true. On failure it gets no value, so observers see
     * nothing.
     */
    fun submitLearnProgress(recordMaterials: ArrayList<YQRecordMaterial>): SingleLiveData<Boolean> {
        submitLearnProgressLiveData = SingleLiveData<Boolean>()
        YQUserRepository.getInstance()
            .materialSubmitLearnProgress(recordMaterials, 2,
                object : YQResponseCallback {
                    override fun onSuccess() {
                        submitLearnProgressLiveData.value = true
                    }

                    override fun onFailure(error: ApiError) {

                    }
                })
        return submitLearnProgressLiveData
    }

}
