/*
 * Gson model of the user's clock-in counters, each field bound to a snake_case JSON key through
 * @SerializedName.
 */
package com.zalravia.logicprocessor.model.community

import com.google.gson.annotations.SerializedName

/**
 * Its no-argument constructor sets every counter to 0, which is what Gson leaves for keys absent
 * from the JSON.
 */
class Statistics {
    /**
     * is_clocked : 1
     * series_clock_count : 0
     * monthly_clock_person_count : 2
     * monthly_clock_count : 0
     * today_clock_person_count : 2
     */

    /**
     * 当日已打卡：1
     * 当日未打卡：0
     */
    @SerializedName("is_clocked")
    var isClocked: Int = 0
    /**
     * 连续打卡次数
     */
    @SerializedName("series_clock_count")
    var seriesClockCount: Int = 0
    /**
     * 当前月打卡人次
     */
    @SerializedName("monthly_clock_person_count")
    var monthlyClockPersonCount: Int = 0
    /**
     * 当前月打卡次数
     */
    @SerializedName("monthly_clock_count")
    var monthlyClockCount: Int = 0
    /**
     * 当日打卡人次
     */
    @SerializedName("today_clock_person_count")
    var todayClockPersonCount: Int = 0
}
