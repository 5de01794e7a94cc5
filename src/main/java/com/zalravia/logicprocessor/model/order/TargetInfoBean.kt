/*
 * Carries three strings across Android Parcels; writeToParcel writes segment, province and course,
 * and the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.zalravia.logicprocessor.model.order

import android.os.Parcel
import android.os.Parcelable
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlin.jvm.JvmOverloads

@YQJavaBean
data class TargetInfoBean @JvmOverloads constructor(var segment: String = "", var province: String = "", var course: String = "") : Parcelable {

    /**
     * Reads must follow the write order; the non-null assertions hold because writeToParcel writes
     * only non-null strings.
     */
    constructor(parcel: Parcel) : this() {
        segment = parcel.readString()!!
        province = parcel.readString()!!
        course = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(segment)
        parcel.writeString(province)
        parcel.writeString(course)
    }

    /**
     * Zero means no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TargetInfoBean> {
        override fun createFromParcel(parcel: Parcel): TargetInfoBean {
            return TargetInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<TargetInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
