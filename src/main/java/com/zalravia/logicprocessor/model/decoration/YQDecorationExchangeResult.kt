package com.zalravia.logicprocessor.model.decoration

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * 装扮兑换结果
 */

@Parcelize
class YQDecorationExchangeResult(

    /**
     * 钻石余额
     */
    var crystal: Int = 0,

    /**
     * 是否已兑换
     */
    @SerializedName("is_exchange")
    var isExchange: Boolean = false

) : Parcelable
