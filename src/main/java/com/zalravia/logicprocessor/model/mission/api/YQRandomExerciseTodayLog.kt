/*
 * Parcelable wrapper whose todayLog Gson fills from the JSON key today_log, and which may be null.
 */
package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQRandomExerciseTodayLog(@SerializedName("today_log")
                               var todayLog: TodayLog?)
	: Parcelable
