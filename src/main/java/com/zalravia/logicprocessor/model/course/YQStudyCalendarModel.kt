/*
 * Builds study-plan views from the `calendar` list of day beans: a count of completed days, a day
 * count, days grouped into phases, and a date list that includes today. Each getter recomputes
 * from `calendar` on every read, so its result follows the list as last assigned.
 */
package com.zalravia.logicprocessor.model.course

import app.util.TimeUtils

class YQStudyCalendarModel {

  var calendar: List<YQStudyCalendarBean> = ArrayList()

  /**
   * 已完成计划个数
   */
  val completedPlanDay: Int
    get() {
      var count = 0
      if (calendar == null) {
        calendar = arrayListOf()
      }

      for (bean: YQStudyCalendarBean in calendar) {
        // A day counts as complete when the finished count equals the total, so a day with 0 of 0
        // tasks also counts.
        if (bean.totalTaskCount == bean.finishTaskCount) {
          count++
        }
      }
      return count
    }

  /**
   * 获取自定义学习计划的天数
   */
  val ofCustomizedPlanDay: Int
    get() = calendar.size

  /**
   * 筛选每个阶段的学习计划
   *
   * @return 设置好的学习阶段与任务集合
   */
  val filterStudy: ArrayList<YQStudyCalendar>
    get() {
      val studyCalendarList = ArrayList<YQStudyCalendar>()
      if (calendar == null) {
        calendar = arrayListOf()
      }
      // LinkedHashMap keeps phases in first-seen order, so phases 2, 1, 2 give groups 2:[a, c] and
      // 1:[b] before the stage sort below.
      val map = LinkedHashMap<Int, ArrayList<YQStudyCalendarBean>>()
      for (bean: YQStudyCalendarBean in calendar) {
        val studyPhase = bean.studyPhase
        var beans = map[studyPhase]
        if (beans == null) {
          beans = ArrayList()
          map[studyPhase] = beans
        }
        beans.add(bean)
      }
      for ((key, value) in map) {
        studyCalendarList.add(YQStudyCalendar(key, value))
      }
      if (studyCalendarList.size > 1) {
        // Sort the stages
        studyCalendarList.sortBy { it.stage }
      }
      return studyCalendarList
    }

  /**
   * 获取学习任务时间列表
   */
  fun getStudyPlanDateList(): ArrayList<Long> {
    val studyPlanDateList = ArrayList<Long>()
    var isToday = false
    if (calendar == null) {
      calendar = ArrayList()
    }
    for (bean in calendar) {
      // Start times are added in calendar order and are sorted only in the branch that adds today.
      studyPlanDateList.add(bean.startTime)
      // 判断是否有今天的计划
      if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDate(bean.startTime))) {
        isToday = true
      }
    }

    // When no plan day falls on today, the current server time is added and the list is sorted, so
    // [100, 300] with a current time of 200 becomes [100, 200, 300].
    if (!isToday) { // 增加今天
      val list: ArrayList<Long> = ArrayList()
      list.addAll(studyPlanDateList)
      list.add(TimeUtils.getInstance().getCurrentServerTime())
      if (list.size > 1) {
        list.sortBy { it }
      }
      studyPlanDateList.clear()
      studyPlanDateList.addAll(list)
    }
    return studyPlanDateList
  }
}
