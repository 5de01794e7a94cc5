/*
 * Logs learn-card page events and loads library material for a view. Each log method adds its id
 * to the caller's map and sends the map with a fixed operation code. loadLibraryMaterial creates a
 * fresh single live data per call, fills it on success and reports failures through the inherited
 * errorLiveData instead.
 */
package com.zalravia.homeactivity.learncard

import app.albedor.ActiveLogHelper
import app.core2.error.ApiError
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.learncard.YQLearnCardListBean
import com.zalravia.logicprocessor.model.user.YQUserRepository

class YQLearnCardViewModel : YQBaseViewModel() {

    private lateinit var learnCardListLiveData: YQSingleLiveData<YQLearnCardListBean>

    fun logPageEvent(paramsMap: Map<String, String>) {
        // The cast needs the map to be a HashMap at runtime; any other Map implementation throws
        // ClassCastException.
        ActiveLogHelper.logOperation(21602, paramsMap as HashMap<String, String>)
    }

    fun logMaterialClick(materialId: Int, paramsMap: Map<String, String>) {
        val params = paramsMap as HashMap<String, String>
        // Writes into the caller's own map, because the cast does not copy it. The id is stored as
        // decimal text, so 42 becomes "42", replacing any earlier material_id.
        params["material_id"] = materialId.toString()
        ActiveLogHelper.logOperation(11511, params)
    }

    fun logStudyCardEvent(studyCardId: Int, paramsMap: Map<String, String>) {
        val params = paramsMap as HashMap<String, String>
        params["study_card_id"] = studyCardId.toString()
        ActiveLogHelper.logOperation(21601, params)
    }

    fun logMaterialView(materialId: Int, paramsMap: Map<String, String>) {
        val params = paramsMap as HashMap<String, String>
        params["material_id"] = materialId.toString()
        ActiveLogHelper.logOperation(11510, params)
    }


    fun loadLibraryMaterial(id: Int): YQSingleLiveData<YQLearnCardListBean> {
        // A new live data per call means an observer of an earlier result sees no later loads, and
        // the field holds only the latest one.
        learnCardListLiveData = YQSingleLiveData()
        YQUserRepository.getInstance().libraryMaterialQuery(id, object :
            YQICourseCallback<YQLearnCardListBean> {
            override fun onSuccess(bean: YQLearnCardListBean?) {
                // bean may be null and is passed on as is.
                learnCardListLiveData.setValue(bean)
            }

            override fun onFailure(error: ApiError) {
                // Failures never touch the returned live data, so callers must also observe
                // errorLiveData.
                errorLiveData.value = error
            }
        })
        return learnCardListLiveData
    }
}
