/*
 * Parcelable holder of period study totals. Gson maps the snake_case keys onto the fields, and any
 * key missing from the response leaves its 0 default.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQPeriodStudyStats : Parcelable {
    @SerializedName("study_day_num")
    var studyDayNum:Int = 0

    @SerializedName("material_count")
    var materialCount:Int = 0

    @SerializedName("question_count")
    var questionCount:Int = 0

    @SerializedName("lesson_length")
    var lessonLength:Int = 0
}
