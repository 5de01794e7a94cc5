package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so these fields sit in the constructor.
 */
@Parcelize
class TodayQuestionsList(
    @SerializedName("error_time")
    var errorTime: Long = 0,
    @SerializedName("question_id")
    var questionId: Int = 0
) : Parcelable
