/*
 * Holds one day's study counts and times for today, the past and the previous day, read by Gson
 * from snake_case keys. Derived getters turn these counts into percentages and
 * today-versus-previous differences.
 */
package com.zalravia.logicprocessor.model.user

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class DailyStats @JvmOverloads constructor(
    var time: Long,
    @SerializedName("today_question_count")
    var todayQuestionCount: Int = 0,
    @SerializedName("today_correct_count")
    var todayCorrectCount: Int,
    @SerializedName("today_sum_cost_time")
    var todaySumCostTime: Double = 0.0,
    @SerializedName("past_question_count")
    var pastQuestionCount: Int,
    @SerializedName("past_correct_count")
    var pastCorrectCount: Int,
    @SerializedName("past_sum_cost_time")
    var pastSumCostTime: Double = 0.0,
    @SerializedName("today_lesson_duration")
    var todayLessonDuration: Int,
    @SerializedName("past_lesson_duration")
    var pastLessonDuration: Int = 0,
    @SerializedName("pre_correct_question_count")
    var preCorrectQuestionCount: Int = 0,
    @SerializedName("pre_question_count")
    var preQuestionCount: Int = 0,
    @SerializedName("pre_sum_cost_time")
    var preSumCostTime: Int = 0,
    @SerializedName("learn_count")
    var learnCount: Int = 0,
    @SerializedName("past_learn_count")
    var pastLearnCount: Int = 0
) {

    /**
     * The zero guard tests the correct count, not the question count. The result is truncated, so
     * 3 of 4 gives 75 and 2 of 3 gives 66.
     */
    val correctPercent: Int
        get() =
            if (todayCorrectCount == 0) {
                0
            } else {
                ((todayCorrectCount.toFloat() / todayQuestionCount) * 100).toInt()
            }

    val historyCorrectPercent: Int
        get() =
            if (pastCorrectCount == 0) {
                0
            } else {
                ((pastCorrectCount.toFloat() / pastQuestionCount) * 100).toInt()
            }
    val yesterdayPercent: Int
        get() =
            if (preCorrectQuestionCount == 0) {
                0
            } else {
                ((preCorrectQuestionCount.toFloat() / preQuestionCount) * 100).toInt()
            }

    /**
     * True only when today's summed cost time exceeds the previous day's by more than 60.
     */
    val isShowCompareSum: Boolean
        get() = todaySumCostTime - preSumCostTime > 60

    val compareQuestionCount: Int
        get() = todayQuestionCount - preQuestionCount

    val compareSumCostTime: String
        get() {
            // The difference is divided by 60. A negative result means today's total is lower.
            val sum: Double = (todaySumCostTime - preSumCostTime) / 60
            return if (sum >= 10000) {
                val mDecimalFormat = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
                val w = mDecimalFormat.format(sum / 10000)
                "${w.toDouble()}w"
            } else {
                // ROUND_DOWN truncates toward zero, so 2.5 gives "2" and -2.5 gives "-2".
                BigDecimal(sum).setScale(
                    0,
                    BigDecimal.ROUND_DOWN  // 舍弃的话
                ).toString()
            }

        }

    /**
     * Today's truncated percentage minus the previous day's. For example, 75 and 60 give 15.
     */
    val compareCorrectPercent: Int
        get() = correctPercent - yesterdayPercent
}
