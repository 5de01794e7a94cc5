/*
 * Parcelable flag record carrying an id, group id, object id, power and group name. writeToParcel
 * writes the four ints and then the name, and the parcel constructor reads them back in the same
 * order. CREATOR lets Android rebuild single instances and arrays from a parcel.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean

@YQJavaBean
data class YQCourseHighlightFlag @JvmOverloads constructor(var id:Int = 0,
                                 @SerializedName("group_id") var groupId:Int = 0,
                                 @SerializedName("object_id") var objectId:Int = 0,
                                 var power:Int = 0,
                                 @SerializedName("group_name") var groupName:String = ""):Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly, because a parcel holds values by position
     * and not by name; reordering either side would mix up the fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        groupId = parcel.readInt()
        objectId = parcel.readInt()
        power = parcel.readInt()
        groupName = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(groupId)
        parcel.writeInt(objectId)
        parcel.writeInt(power)
        parcel.writeString(groupName)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YQCourseHighlightFlag> {
        override fun createFromParcel(parcel: Parcel): YQCourseHighlightFlag {
            return YQCourseHighlightFlag(parcel)
        }

        override fun newArray(size: Int): Array<YQCourseHighlightFlag?> {
            return arrayOfNulls(size)
        }
    }
}
