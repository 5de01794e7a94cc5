/*
 * Parcelable data class holding a stage number and an optional list of study calendar entries.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

@YQJavaBean
@Parcelize
data class YQStudyCalendar(
        val stage: Int = 0,
        val calendar: List<YQStudyCalendarBean>? = null
) : Parcelable
