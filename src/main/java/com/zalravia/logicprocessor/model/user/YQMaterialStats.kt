/*
 * Wraps Gson-parsed material statistics and derives chart axes and flags from dailyStats. It uses
 * learnCount as the current-week count and pastLearnCount as the past one. The axis methods round
 * the largest count up to a multiple of ten and return [half, max], or [5, 10] when it is zero.
 * Counts are used as they are, with no unit conversion.
 */
package com.zalravia.logicprocessor.model.user

import com.google.gson.annotations.SerializedName

class YQMaterialStats @JvmOverloads constructor(
    @SerializedName("material_stats")
    var learnDayTimes: MaterialStats // 材料的统计数据信息
) {
    // 材料Progress 的Y轴刻度数组
    fun getCharYProgressList(): List<Int> {
        val scales: MutableList<Int> = ArrayList<Int>()
        val timesList: MutableList<Int> = ArrayList<Int>()
        for (item in learnDayTimes.dailyStats) {
            timesList.add(item.learnCount)
            timesList.add(item.pastLearnCount)
        }

        // 先排序
        timesList.sort()
        // The sort only serves to put the maximum last; an empty list yields 0.
        var maxTimes = timesList.lastOrNull() ?: 0

        // 计算需要展示的最大次数刻度
        val surplus = maxTimes % 10
        // For example, a maximum of 23 has surplus 3 and becomes 30, so the scales are [15, 30]. A
        // maximum of 5 becomes 10, giving [5, 10], the same as the zero fallback.
        if (surplus != 0) {
            maxTimes += 10 - surplus
        }
        // 如果练习次数为0,默认展示5和10个刻度
        if (maxTimes == 0) {
            scales.add(5)
            scales.add(10)
        } else {
            scales.add(maxTimes / 2)
            scales.add(maxTimes)
        }

        return scales
    }

    // 材料Progress 的Y轴刻度数组，只统计本周的学习次数
    fun getCharYProgressOnlyTodayList(): List<Int> {
        val scales: MutableList<Int> = ArrayList<Int>()
        val timesList: MutableList<Int> = ArrayList<Int>()
        for (item in learnDayTimes.dailyStats) {
            timesList.add(item.learnCount)
        }

        // 先排序
        timesList.sort()
        var maxTimes = timesList.lastOrNull() ?: 0

        // 计算需要展示的最大次数刻度
        val surplus = maxTimes % 10
        if (surplus != 0) {
            maxTimes += 10 - surplus
        }
        // 如果练习次数为0,默认展示5和10个刻度
        if (maxTimes == 0) {
            scales.add(5)
            scales.add(10)
        } else {
            scales.add(maxTimes / 2)
            scales.add(maxTimes)
        }

        return scales
    }

    // 本周是否没有新学习的数据
    fun isCurrentWeekEmpty(): Boolean {
        // An empty dailyStats returns true here, while isHaveHistory and isNotEmpty return false
        // for it.
        var result = true
        for (item in learnDayTimes.dailyStats) {
            if (item.learnCount != 0) {
                result = false
            }
        }
        return result
    }

    // 是否有历史数据
    fun isHaveHistory(): Boolean {
        var result = false
        for (item in learnDayTimes.dailyStats) {
            if (item.pastLearnCount != 0) {
                result = true
            }
        }
        return result
    }

    // 本周或者历史数据中是否有数据
    fun isNotEmpty(): Boolean {
        var result = false
        for (item in learnDayTimes.dailyStats) {
            if (item.pastLearnCount != 0 || item.learnCount != 0) {
                result = true
            }
        }
        return result
    }
}
