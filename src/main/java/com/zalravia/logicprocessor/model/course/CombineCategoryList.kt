/*
 * Holds one category entry, an integer id plus a name that Gson reads from the JSON key
 * category_name, and lets it pass between Android components as a Parcelable. The parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CombineCategoryList() : Parcelable {

    var id: Int = 0

    @SerializedName("category_name")
    var categoryName: String = ""

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // A null string read from the parcel becomes an empty string, so the property stays
        // non-null.
        categoryName = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(categoryName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CombineCategoryList> {
        override fun createFromParcel(parcel: Parcel): CombineCategoryList {
            return CombineCategoryList(parcel)
        }

        override fun newArray(size: Int): Array<CombineCategoryList?> {
            return arrayOfNulls(size)
        }
    }

}
