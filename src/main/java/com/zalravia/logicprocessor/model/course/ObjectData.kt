/*
 * Links an object id to a list of category ids, which Gson reads from object_id and category_ids.
 * It moves through a Parcel by writing the id first and then the ids as an int array.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ObjectData() : Parcelable {

    @SerializedName("category_ids")
    var categoryIds: ArrayList<Int> = ArrayList()

    @SerializedName("object_id")
    var objectId: Int = 0

    /**
     * objectId and categoryIds are read here, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        objectId = parcel.readInt()
        // If createIntArray returns null, this becomes a new empty list; otherwise the ints are
        // copied into a fresh ArrayList, so [4, 7] becomes a list of 4 and 7.
        categoryIds = parcel.createIntArray()?.toCollection(ArrayList()) ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(objectId)
        parcel.writeIntArray(categoryIds.toIntArray())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ObjectData> {
        override fun createFromParcel(parcel: Parcel): ObjectData {
            return ObjectData(parcel)
        }

        override fun newArray(size: Int): Array<ObjectData?> {
            return arrayOfNulls(size)
        }
    }
}
