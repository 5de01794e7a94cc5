/*
 * Wraps the address_orders JSON list of YQAddressOrders and copies it through Parcels as a typed
 * list, each element written and rebuilt by the YQAddressOrders parceling code.
 */
package com.zalravia.logicprocessor.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlin.jvm.JvmOverloads

@YQJavaBean
data class YQOrderGetAddressState @JvmOverloads constructor(@SerializedName("address_orders") var addressOrders: List<YQAddressOrders>? = null) : Parcelable {

    constructor(parcel: Parcel) : this() {
        // Passing the YQAddressOrders companion supplies its CREATOR; a list written as null comes
        // back null, and an empty list comes back empty.
        addressOrders = parcel.createTypedArrayList(YQAddressOrders)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(addressOrders)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YQOrderGetAddressState> {
        override fun createFromParcel(parcel: Parcel): YQOrderGetAddressState {
            return YQOrderGetAddressState(parcel)
        }

        override fun newArray(size: Int): Array<YQOrderGetAddressState?> {
            return arrayOfNulls(size)
        }
    }
}
