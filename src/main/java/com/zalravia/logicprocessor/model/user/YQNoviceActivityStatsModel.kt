/*
 * Parcelable holder of novice-activity flags and days parsed by Gson, with one check over the days
 * list.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQNoviceActivityStatsModel : Parcelable {
    @SerializedName("is_join_wechat")
    var isJoinWechat: Boolean = false

    @SerializedName("is_buy_experience_course")
    var isBuyExperienceCourse: Boolean = false

    @SerializedName("novice_days")
    var noviceDays: List<NoviceDay>? = null

    /**
     * True only when noviceDays holds an entry with day 1 and one with day 2. Other days and
     * repeats are ignored, and a null list gives false.
     */
    fun getReceiveStatus(): Boolean {
        var status1 = false
        var status2 = false

        if (this.noviceDays != null){
            for (info in this.noviceDays!!) {
                if (info.day == 1) {
                    status1 = true
                } else if (info.day == 2) {
                    status2 = true
                }
            }
        }

        return status1 && status2
    }
}
