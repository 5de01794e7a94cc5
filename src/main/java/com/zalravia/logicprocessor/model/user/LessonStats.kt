/*
 * Lesson summary read by Gson: timestamps of learn days, a weekly learn total and one DailyStats
 * record per day.
 */
package com.zalravia.logicprocessor.model.user

import com.google.gson.annotations.SerializedName

class LessonStats @JvmOverloads constructor(

    @SerializedName("learn_day_times")
    var learnDayTimes: List<Long> = mutableListOf(),

    @SerializedName("weekly_learn_sum")
    var weeklyLearnSum: Int,

    @SerializedName("daily_stats")
    var dailyStats: List<DailyStats>
)
