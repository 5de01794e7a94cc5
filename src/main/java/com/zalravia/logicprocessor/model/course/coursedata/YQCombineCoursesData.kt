/*
 * Holds a combined course offer's prices and its list of protocol options, read from JSON by the
 * serialized names and passed between Android components as a Parcelable. The computed properties
 * scan protocolData, taking each protocol's voucherDeductPrice when it is zero or more and its
 * price otherwise, to give the highest and lowest effective price and whether the normal class is
 * shown. The Parcel constructor and writeToParcel must keep the same field order, which puts
 * voucherDeductPrice before currentPrice.
 */
package com.zalravia.logicprocessor.model.course.coursedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.course.YQCourseProtocolData

class YQCombineCoursesData(
        var id: Int = 0
        , @SerializedName("buy_count")
        var buyCount: Int = 0
        , var price: Int = 0
        , @SerializedName("current_price")
        var currentPrice: Int = 0
        , @SerializedName("voucher_price")
        var voucherPrice: Int = 0
        , @SerializedName("voucher_deduct_price")
        var voucherDeductPrice: Int = -1
        , @SerializedName("protocol_data")
        var protocolData: ArrayList<YQCourseProtocolData> = arrayListOf()
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them, so changing one side alone
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        buyCount = parcel.readInt()
        price = parcel.readInt()
        voucherDeductPrice = parcel.readInt()
        currentPrice = parcel.readInt()
        voucherPrice = parcel.readInt()
        // readList fills the list it is given, so a fresh empty list is set first.
        protocolData = arrayListOf()
        parcel.readList(protocolData, YQCourseProtocolData::class.java.classLoader)
    }

    /**
     * Starts at 0, so an empty list gives 0. Example: (price 50, deduct -1) and (price 80, deduct
     * 60) give effective prices 50 and 60, so 60.
     */
    val maxProtocolPrice: Int
        get() {
            var maxPrice = 0
            protocolData.forEach {
                val realPrice = if(it.voucherDeductPrice >= 0) it.voucherDeductPrice else it.price
                if(realPrice > maxPrice)
                    maxPrice = realPrice
            }
            return maxPrice
        }

    val minProtocolPrice: Int
        get() {
            // The first protocol sets the minimum, so a 0 price is kept; an empty list returns 0.
            var minPrice = 0
            protocolData.forEachIndexed { index, it ->
                val realPrice = if(it.voucherDeductPrice >= 0) it.voucherDeductPrice else it.price
                if(index == 0 || realPrice < minPrice)
                    minPrice = realPrice
            }

            return minPrice
        }

    val isProtocolDataEmpty: Boolean
        get() = protocolData.isEmpty()

    /**
     * True when there are no protocols or any protocol has isShowCourse equal to 0. False only
     * when every protocol has a nonzero value.
     */
    val isShowNormalClass: Boolean
        get(){
            if(protocolData.isEmpty())
                return true
            var isShow = false
            protocolData.forEach{
                if(it.isShowCourse == 0)
                    isShow = true
            }
            return isShow
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(buyCount)
        parcel.writeInt(price)
        parcel.writeInt(voucherDeductPrice)
        parcel.writeInt(currentPrice)
        parcel.writeInt(voucherPrice)
        parcel.writeList(protocolData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<YQCombineCoursesData> {
        override fun createFromParcel(parcel: Parcel): YQCombineCoursesData {
            return YQCombineCoursesData(parcel)
        }

        override fun newArray(size: Int): Array<YQCombineCoursesData?> {
            return arrayOfNulls(size)
        }
    }
}
