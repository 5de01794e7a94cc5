/*
 * Carries one combine's id and name, read from JSON by the serialized names and passed between
 * components through Parcelize-generated parceling.
 */
package com.zalravia.logicprocessor.model.course.coursedata

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

@YQJavaBean
@Parcelize
data class YQCourseCombineData @JvmOverloads constructor(
        @SerializedName("combine_id")
        var combineId : Int = 0
        , @SerializedName("combine_name")
        var combineName: String
) : Parcelable
