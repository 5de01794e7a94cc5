/*
 * Wraps a nullable list of per-kind difficulty counts, null until set.
 */
package com.zalravia.logicprocessor.model.mission

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQGroupDifficultyStatistics : Parcelable {
    var data: ArrayList<GroupDifficultyStatisticsDetail>? = null
}
