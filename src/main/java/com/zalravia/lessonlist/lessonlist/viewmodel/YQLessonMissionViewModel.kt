/*
 * Loads the user's maps for the given ids through the maps repository and exposes them as
 * LiveData, sending load failures to the base view model's error LiveData.
 */
package com.zalravia.lessonlist.lessonlist.viewmodel

import androidx.lifecycle.MutableLiveData
import app.core2.error.ApiError
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource
import com.zalravia.logicprocessor.model.mission.YQUserMapsModel

class YQLessonMissionViewModel : YQBaseViewModel() {

	lateinit var mMap: MutableLiveData<List<YQMap>>

	/**
	 * Each call creates a fresh LiveData and replaces mMap, so observers of an earlier result get
	 * nothing from later loads. A null maps list leaves the returned LiveData without a value.
	 */
	fun loadUserMaps(mapIds: ArrayList<Int>): MutableLiveData<List<YQMap>> {
		mMap = MutableLiveData()

		Injection.provideMapsRepository().getUserMaps(mapIds, object : YQMapsDataSource.LoadUserMapsModelCallback {
			override fun onUserMapsLoaded(model: YQUserMapsModel) {
				if (model.maps != null) {
					mMap.setValue(model.maps)
				}
			}

			override fun onDataNotAvailable(error: ApiError) {
				errorLiveData.setValue(error)
			}
		})

		return mMap
	}

}
