/*
 * Carries learning statistics parsed by Gson from snake_case keys; @JvmOverloads also gives Java
 * callers a constructor that omits learnDayTimes, defaulting it empty.
 */
package com.zalravia.logicprocessor.model.user

import com.google.gson.annotations.SerializedName

class MaterialStats @JvmOverloads constructor(
        @SerializedName("learn_day_times")
        var learnDayTimes: List<Long> = ArrayList(),
        @SerializedName("weekly_learn_sum")
        var weeklyLearnSum: Int,
        @SerializedName("monthly_learn_sum")
        var monthlyLearnSum: Int,
        @SerializedName("daily_stats")
        var dailyStats: List<DailyStats>
)
