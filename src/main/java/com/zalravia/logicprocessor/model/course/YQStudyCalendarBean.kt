/*
 * Holds one study-plan calendar day: its phase, its start time, and its total and finished task
 * counts. Gson maps the snake_case JSON keys onto the fields, and Parcelize lets the bean pass
 * between Android components.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

@YQJavaBean
@Parcelize
data class YQStudyCalendarBean @JvmOverloads constructor(
  @SerializedName("finish_task_count") var finishTaskCount: Int = 0,
  var name: String? = null,
  @SerializedName("start_time") var startTime: Long = 0L,
  @SerializedName("study_phase") var studyPhase: Int = 0,
  @SerializedName("total_task_count") var totalTaskCount: Int = 0,
  @SerializedName("task_types") var taskTypes: ArrayList<Int?>? = null
) : Parcelable
