package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so these body fields are not parcelled.
 */
@Parcelize
class TodayQuestionsList : Parcelable {
    @SerializedName("error_time")
    var errorTime: Long = 0
    @SerializedName("question_id")
    var questionId: Int = 0
}
