/*
 * Holds a named group with an id and its list of CombineCategoryList entries, which Gson fills
 * from the category_list key, and sends it through a Parcel. writeToParcel writes the id, the name
 * and then the typed list. The parcel constructor reads them back in that order and hands each
 * element to CombineCategoryList.CREATOR.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CombineData() : Parcelable {

    var id: Int = 0
    var name: String = ""

    @SerializedName("category_list")
    var categoryList: MutableList<CombineCategoryList> = mutableListOf()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString() ?: ""
        // If the parcel gives back no list, the empty default list from the primary constructor is
        // kept.
        parcel.createTypedArrayList(CombineCategoryList.CREATOR)?.let {
            categoryList = it
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeTypedList(categoryList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CombineData> {
        override fun createFromParcel(parcel: Parcel): CombineData {
            return CombineData(parcel)
        }

        override fun newArray(size: Int): Array<CombineData?> {
            return arrayOfNulls(size)
        }
    }

}
