/*
 * Parcelable, Gson-parsed summary of today's wrong questions, with a helper that lists their ids.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQTodayErrorModel(
    @SerializedName("today_count")
    var todayCount:Int = 0,

    var total:Int = 0,

    var questions:ArrayList<TodayQuestionsList> = arrayListOf()
) : Parcelable {

    fun getSortQuestionIds(): List<Int> {
        // Sorts questions in place by errorTime, ascending, so the model's own list order changes;
        // ties keep their prior order.
        this.questions.sortBy { it.errorTime }

        val questionIds: MutableList<Int> = ArrayList()
        this.questions.forEach {
            questionIds.add(it.questionId)
        }

        return questionIds
    }
}
