/*
 * Process-wide mutable holder for clock-in counters: the Kotlin object is a single instance, so
 * every caller reads and writes the same values.
 */
package com.zalravia.logicprocessor.model.community

object YQUserClockStatistics {
    /**
     * 当日已打卡：1
     * 当日未打卡：0
     */
    var is_clocked: Int = 0
    /**
     * 月打卡累计人次
     */
    var monthly_clock_person_count: Int = 0
    /**
     * 连续打卡次数
     */
    var seriesClockCount: Int = 0

    /**
     * 月打卡累计次数
     */
    var monthlyClockCount: Int = 0

    /**
     * 当日打卡人次
     */
    var todayClockPersonCount: Int = 0
}
