/*
 * Wraps Gson-parsed question statistics and derives chart axes and summary values from its
 * dailyStats list. Three axis methods cover all counts, current-week counts and correctPercent,
 * and they share one rule. Each takes the largest value, rounds it up to a multiple of ten and
 * returns [half, max], falling back to [5, 10] at zero. The rest rescan the list for a formatted
 * weekly total and emptiness flags, so each call reflects the current learnDayTimes.
 */
package com.zalravia.logicprocessor.model.user

import app.util.formatCount
import com.google.gson.annotations.SerializedName

class YQQuestionStatsBean @JvmOverloads constructor(
    @SerializedName("question_stats")
    var learnDayTimes:QuestionStatsBean    // 问题的统计数据信息
){

    // 问题的Y轴刻度数组
    fun getCharYProgressList():List<Int>{
        val scales:MutableList<Int> = ArrayList()
        val questionCountList:MutableList<Int> = ArrayList()
        // Both todayQuestionCount and pastQuestionCount of each day are collected, so the axis
        // covers the taller of the two series.
        learnDayTimes.dailyStats.forEach {
            questionCountList.add(it.todayQuestionCount)
            questionCountList.add(it.pastQuestionCount)
        }
        // 先排序
        questionCountList.sort()
        var maxCount = questionCountList.lastOrNull() ?: 0

        // 计算需要展示的最大数量刻度
        val surplus = maxCount % 10
        // For example, 42 has surplus 2 and becomes 50, giving scales [25, 50]. An empty list
        // leaves 0 and takes the fallback.
        if (surplus != 0) {
            maxCount += 10 - surplus
        }

        if (maxCount == 0) {
            scales.add(5)
            scales.add(10)
        } else {
            scales.add(maxCount / 2)
            scales.add(maxCount)
        }

        return scales
    }

    // 问题的Y轴刻度数组，只统计本周的做题数
    fun getCharYOnlyTodayProgressList():List<Int>{
        val scales:MutableList<Int> = ArrayList()
        val questionCountList:MutableList<Int> = ArrayList()
        learnDayTimes.dailyStats.forEach {
            questionCountList.add(it.todayQuestionCount)
        }
        // 先排序
        questionCountList.sort()
        var maxCount = questionCountList.lastOrNull() ?: 0

        // 计算需要展示的最大数量刻度
        val surplus = maxCount % 10
        if (surplus != 0) {
            maxCount += 10 - surplus
        }
        // 如果练习次数为0,默认展示5和10个刻度
        if (maxCount == 0) {
            scales.add(5)
            scales.add(10)
        } else {
            scales.add(maxCount / 2)
            scales.add(maxCount)
        }

        return scales
    }

    // 问题正确率的Y轴刻度数组
    fun getCharCorrectYList():List<Int>{
        val scales:MutableList<Int> = ArrayList()
        val rateList:MutableList<Int> = ArrayList()
        learnDayTimes.dailyStats.forEach {
            rateList.add(it.correctPercent)
        }
        // 先排序
        rateList.sort()
        // A top correctPercent of 87 rounds to 90 and gives [45, 90]. A top of 100 is already a
        // multiple of ten and gives [50, 100].
        var maxRate = rateList.lastOrNull() ?: 0

        // 计算需要展示的最大正确率刻度
        val surplus = maxRate % 10
        if (surplus != 0) {
            maxRate += 10 - surplus
        }
        // 如果正确率为0,默认展示5和10个刻度
        if (maxRate == 0) {
            scales.add(5)
            scales.add(10)
        } else {
            scales.add(maxRate / 2)
            scales.add(maxRate)
        }

        return scales
    }

    // 本周做题数
    fun getThisWeekQuestionCount():String{
        var questionCount = 0

        learnDayTimes.dailyStats.forEach {
            // Only current-week counts are summed, and the total is formatted by formatCount.
            questionCount += it.todayQuestionCount
        }

        return questionCount.formatCount()
    }

    // 本周是否没有新做的题
    fun isCurrentWeekEmpty():Boolean{
        // Stays true for an empty dailyStats. The loop runs to the end even after a nonzero day is
        // found.
        var result = true

        learnDayTimes.dailyStats.forEach {
            if (it.todayQuestionCount!=0){
                result = false
            }
        }

        return result
    }

    // 历史是否有数据
    fun isHaveHistory():Boolean{
        var result = false

        learnDayTimes.dailyStats.forEach {
            if (it.pastQuestionCount!=0){
                result =true
            }
        }

        return result
    }

    // 本周或者历史是否有数据
    fun isNotEmpty():Boolean{
        var result = false

        learnDayTimes.dailyStats.forEach {
            if (it.pastQuestionCount!=0 || it.todayQuestionCount!=0){
                result =true
            }
        }

        return result
    }

}
