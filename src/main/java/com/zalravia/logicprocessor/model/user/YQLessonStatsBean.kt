/*
 * Wraps Gson-parsed lesson statistics and derives chart axes and summary values from its
 * dailyStats list. The two axis methods convert per-day durations to minutes with secondsToMinutes
 * and take the largest. They round it up to a multiple of ten and return [half, max], or [5, 10]
 * when the maximum is zero. The other methods rescan the same list for a weekly total and
 * emptiness flags, and nothing is cached between calls.
 */
package com.zalravia.logicprocessor.model.user

import app.util.formatMinutes
import app.util.secondsToMinutes
import com.google.gson.annotations.SerializedName

class YQLessonStatsBean @JvmOverloads constructor(
    @SerializedName("lessons_stats")
    var learnDayTimes: LessonStats // 课程的统计数据信息
) {
    // 课程Progress 的Y轴刻度数组
    fun getCharYProgressList(): List<Int> {
        val scales: MutableList<Int> = ArrayList<Int>()
        val lessonDurationList: MutableList<Int> = ArrayList<Int>()
        // Current-week and past durations both go in, so the axis fits whichever series is taller.
        for (item in learnDayTimes.dailyStats) {
            lessonDurationList.add(secondsToMinutes(item.todayLessonDuration))
            lessonDurationList.add(secondsToMinutes(item.pastLessonDuration))
        }

        // 先排序
        lessonDurationList.sort()
        // Sorting ascending leaves the maximum last; an empty dailyStats gives 0 here.
        var maxDuration = lessonDurationList.lastOrNull() ?: 0

        // 计算需要展示的最大时长刻度
        val surplus = maxDuration % 10
        // Rounds up to the next multiple of ten. For example, 37 minutes has surplus 7 and becomes
        // 40, which yields scales [20, 40]; 40 stays 40.
        if (surplus != 0) {
            maxDuration += 10 - surplus
        }

        // 如果时长为0,默认展示5和10个刻度
        if (maxDuration == 0) {
            scales.add(5)
            scales.add(10)
        } else {
            scales.add(maxDuration / 2)
            scales.add(maxDuration)
        }

        return scales
    }

    // 课程Progress 的Y轴刻度数组，只统计本周的学习时长
    fun getCharYProgressOnlyTodayList(): List<Int> {
        val scales: MutableList<Int> = ArrayList<Int>()
        val lessonDurationList: MutableList<Int> = ArrayList<Int>()
        for (item in learnDayTimes.dailyStats) {
            lessonDurationList.add(secondsToMinutes(item.todayLessonDuration))
        }

        // 先排序
        lessonDurationList.sort()
        var maxDuration = lessonDurationList.lastOrNull() ?: 0

        // 计算需要展示的最大时长刻度
        val surplus = maxDuration % 10
        if (surplus != 0) {
            maxDuration += 10 - surplus
        }

        // 如果时长为0,默认展示5和10个刻度
        if (maxDuration == 0) {
            scales.add(5)
            scales.add(10)
        } else {
            scales.add(maxDuration / 2)
            scales.add(maxDuration)
        }

        return scales
    }

    // 本周新学习的课程时长
    fun getThisWeekLearnDuration(): String {
        var duration = 0
        for (item in learnDayTimes.dailyStats) {
            duration += item.todayLessonDuration
        }

        // Sums the raw todayLessonDuration values without the secondsToMinutes conversion the axes
        // use, and passes the total to formatMinutes as a Double.
        return duration.toDouble().formatMinutes()
    }

    // 本周是否没有新学习的数据
    fun isCurrentWeekEmpty(): Boolean {
        // Starts true, so an empty dailyStats counts as empty; any nonzero day clears it.
        var result = true
        for (item in learnDayTimes.dailyStats) {
            if (item.todayLessonDuration != 0) {
                result = false
            }
        }
        return result
    }

    // 是否有历史数据
    fun isHaveHistory(): Boolean {
        var result = false
        for (item in learnDayTimes.dailyStats) {
            if (item.pastLessonDuration != 0) {
                result = true
            }
        }
        return result
    }

    // 本周或者历史数据中是否有数据
    fun isNotEmpty(): Boolean {
        var result = false
        for (item in learnDayTimes.dailyStats) {
            if (item.pastLessonDuration != 0 || item.todayLessonDuration != 0) {
                result = true
            }
        }
        return result
    }
}
