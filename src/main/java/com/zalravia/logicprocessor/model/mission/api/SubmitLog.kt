/*
 * One answer-submission record, shown as list item type 1 and mapped from snake_case JSON with
 * counts, rate, date, submit id and summed cost time. buildMonthDay derives the year, month, day,
 * time and display strings from date. Those fields keep whatever the constructor gave them until
 * buildMonthDay is called.
 */
package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.android.parcel.Parcelize

@Parcelize
class SubmitLog(

    @SerializedName("answer_count")
    var answerCount: Int,

    @SerializedName("correct_count")
    var correctCount: Int,

    @SerializedName("correct_rate")
    var correctRate: Int,

    var date: String,

    @SerializedName("only_new_question")
    var onlyNewQuestion: Int = 0,

    @SerializedName("is_all_level")
    var isAllLevel: String? = "1",

    @SerializedName("submit_id")
    var submitId: Int,

    @SerializedName("sum_cost_time")
    var sumCostTime: Int,

    var year: String,

    var month: String,

    var day: String,

    var monthAndDay: String,

    var time: String,

    var yearAndMonthAndDay: String

) : Parcelable, MultiItemEntity {

    /**
     * Acts only when date splits on spaces into exactly two parts. The first part fills year,
     * month, day and the 月/日 strings only if it splits on dashes into three. The second part
     * always becomes time.
     */
    fun buildMonthDay() {
        if (date.split(" ").size == 2) {
            val day = date.split(" ")[0]
            if (day.split("-").size == 3) {
                year = day.split("-")[0]
                month = day.split("-")[1]
                this.day = day.split("-")[2]
                monthAndDay = "${month}月${this.day}日"
                yearAndMonthAndDay = "${year}年${month}月${this.day}日"
            }
            time = date.split(" ")[1]
        }

    }

    override fun getItemType(): Int = 1
}
