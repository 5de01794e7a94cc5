package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so these fields sit in the constructor to
 * travel through a Parcel.
 */
@Parcelize
class MessageDetail(
    var id: Int = 0,
    @SerializedName("sms_type")
    var smsType: Int = 0,
    var status: Int = 0,
    @SerializedName("user_id")
    var userId: Int = 0
) : Parcelable
