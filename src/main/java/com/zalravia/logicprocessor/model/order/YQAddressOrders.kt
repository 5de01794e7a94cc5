/*
 * Describes one order, with Gson mapping snake_case JSON keys, and copies it through Parcels,
 * nesting an optional TargetInfoBean.
 */
package com.zalravia.logicprocessor.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlin.jvm.JvmOverloads

@YQJavaBean
data class YQAddressOrders @JvmOverloads constructor(
        @SerializedName("order_id")
        var orderId: Int = 0,
        @SerializedName("object_id")
        var objectId: Int = 0,

        @SerializedName("object_type")
        var objectType: Int = 0,
        var subject: String = "",
        @SerializedName("pay_time")
        var payTime: Long = 0,

        @SerializedName("target_info")
        var targetInfo: TargetInfoBean? = null) : Parcelable {

    /**
     * Fills defaults through the no-argument overload, then replaces each field; reads must mirror
     * writeToParcel in order and type, since Parcel data carries no field names.
     */
    constructor(parcel: Parcel) : this() {
        orderId = parcel.readInt()
        objectId = parcel.readInt()
        objectType = parcel.readInt()
        subject = parcel.readString()!!
        payTime = parcel.readLong()
        // A null targetInfo written by writeParcelable reads back as null; the class loader lets
        // the nested TargetInfoBean be resolved.
        targetInfo = parcel.readParcelable(TargetInfoBean::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(orderId)
        parcel.writeInt(objectId)
        parcel.writeInt(objectType)
        parcel.writeString(subject)
        parcel.writeLong(payTime)
        // Passes flags on so the nested object is written under the same conditions.
        parcel.writeParcelable(targetInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YQAddressOrders> {
        override fun createFromParcel(parcel: Parcel): YQAddressOrders {
            return YQAddressOrders(parcel)
        }

        override fun newArray(size: Int): Array<YQAddressOrders?> {
            return arrayOfNulls(size)
        }
    }
}
