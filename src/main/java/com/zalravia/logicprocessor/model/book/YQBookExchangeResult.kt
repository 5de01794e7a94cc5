/*
 * Parcelable result of a book exchange; Gson reads the JSON key is_exchange into isExchange.
 */
package com.zalravia.logicprocessor.model.book

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize class YQBookExchangeResult(
    var crystal: Int = 0, //用户所有的钻石

    @SerializedName("is_exchange")
    var isExchange: Boolean = false //是否已经兑换
) : Parcelable
