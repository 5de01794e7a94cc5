/*
 * Parcelable answer summary holding the answer count, correct count and correct rate, mapped from
 * snake_case JSON keys.
 */
package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
class TodayLog(

    @SerializedName("answer_count")
    var answerCount: Int,

    @SerializedName("correct_count")
    var correctCount: Int,

    @SerializedName("correct_rate")
    var correctRate: Int
) : Parcelable
