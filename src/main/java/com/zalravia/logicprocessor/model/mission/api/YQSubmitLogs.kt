/*
 * Parcelable model that Gson fills from submit_logs and total_answer_count, pairing SubmitLog
 * entries with a separate total answer count.
 */
package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQSubmitLogs(@SerializedName("submit_logs")
                   var submitLog: List<SubmitLog>,
                   @SerializedName("total_answer_count")
                   var totalAnswerCount: Int) : Parcelable
