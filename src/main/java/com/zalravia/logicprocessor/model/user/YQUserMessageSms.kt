/*
 * Wraps the user_message_sms JSON list in a Parcelize value. The list defaults to null.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQUserMessageSms(
    @SerializedName("user_message_sms") var msgList: ArrayList<MessageDetail>? = null
) : Parcelable
