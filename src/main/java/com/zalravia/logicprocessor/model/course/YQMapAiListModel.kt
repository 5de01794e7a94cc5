/*
 * Wraps a list of YQMap entries so it can cross a Parcel, and can pick out the entries whose
 * bought flag is 1.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcel
import android.os.Parcelable
import com.zalravia.logicprocessor.model.mission.YQMap

/**
 * AI地图列表model
 */
class YQMapAiListModel() : Parcelable {
	var maps = arrayListOf<YQMap>()

	/**
	 * Reads the list in the same order writeToParcel writes it; a null list becomes an empty one.
	 */
	constructor(parcel: Parcel) : this() {
		maps = parcel.createTypedArrayList(YQMap.CREATOR) ?: arrayListOf()
	}

	/**
	 * Builds and returns a new list, so maps itself is left unchanged.
	 */
	fun getBoughtMaps():ArrayList<YQMap>{//返回的是购买过的
		var datas = arrayListOf<YQMap>()
		maps.forEach { item ->
			if(item.bought == 1){
				datas.add(item)
			}
		}
		return datas
	}
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeTypedList(maps)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<YQMapAiListModel> {
		override fun createFromParcel(parcel: Parcel): YQMapAiListModel {
			return YQMapAiListModel(parcel)
		}

		override fun newArray(size: Int): Array<YQMapAiListModel?> {
			return arrayOfNulls(size)
		}
	}

}
