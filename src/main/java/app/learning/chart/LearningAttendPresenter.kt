/*
 * Shows a learner's lesson durations as a chart with summary texts in a bound layout. The
 * constructor picks a starting timestamp and selected index, and refreshData checks whether the
 * x-axis range has changed. When it has, setupChartData loads stats for that range through the
 * view model, and each result goes to refreshCharts. refreshCharts builds a multi-day or
 * single-day chart and writes the duration texts through updateLessonDuration. The chart helpers
 * call onDaySelected when a day is picked, which updates selectedIndex, lastClickQuestionTime and
 * the texts from the cached lessonStats.
 */
package app.learning.chart

import android.view.View
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutLearningAttendLectureBinding
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean
import com.zalravia.logicprocessor.model.user.YQLessonStatsBean
import com.zalravia.map.home.viewmodel.YQStudyWeeklyViewModel
import app.context.AppContext
import app.mission.popup.chart.WeekCalendarHelper
import app.util.formatMinutesWan
import app.util.isMinutesOverLimit
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import kotlin.properties.Delegates

class LearningAttendPresenter(
    var activity: YQBaseActivity,
    val dataBinding: LayoutLearningAttendLectureBinding,
    normalX: ArrayList<YQCharXDateBean>,
    val dashType: Int,
    private var viewModel: YQStudyWeeklyViewModel,
    val clickCheckType: Int,
    lastClickTime: Long
) : MultiDayChartRenderer.ChartPositionListener, TodayChartHelper.ChartDataListener {

    /**
     * Timestamp in seconds of the selected day, multiplied by 1000 wherever WeekCalendarHelper
     * needs it; the notNull delegate throws if it is read before init assigns it.
     */
    var lastClickQuestionTime: Long by Delegates.notNull()
    private var selectedIndex = -1 // 默认不选中
    private var lessonStats: YQLessonStatsBean? = null

    init {
        // clickCheckType 0 starts at the current server time; otherwise dashType 0 uses the passed
        // lastClickTime and any other dashType uses the last x entry, so normalX must be non-empty
        // in that case.
        lastClickQuestionTime = if (clickCheckType == 0) {
            val serverTime = TimeUtils.getInstance().currentServerTime
            serverTime
        } else {
            if (dashType == 0) {
                lastClickTime
            } else {
                normalX[normalX.size - 1].timeData
            }
        }
        // Turns the chosen timestamp into a position within normalX, which refreshCharts and
        // updateLessonDuration use as an index.
        selectedIndex = WeekCalendarHelper.getInstance2()
            .getCurrentIndex(lastClickQuestionTime * 1000, dashType, normalX)

    }

    private fun updateLessonDuration(
        currentDayTimestamp: Long,
        todayStats: DailyStats?
    ) {
        // Null stats leave every text as it was.
        if (todayStats == null) return

        val isToday = TimeUtils.getInstance()
            .isToday(TimeUtils.getInstance().formatDateTime(currentDayTimestamp))
        val numberColorValue = ViewStyler.getInstance()
            .resolveAttrValue(activity, R.attr.color_222222_e0e0e0)

        // In dashType 0 this default label is kept for today, and any other day gets its weekday
        // name inserted into today_lesson_duration.
        var todayDescription = activity.getString(R.string.my_lesson_duration)
        // 翻译今日文本
        if (dashType == 0) {
            val today =
                WeekCalendarHelper.getInstance2().getWeekdayName(currentDayTimestamp * 1000)
            if (!isToday) {
                todayDescription = activity.getString(R.string.today_lesson_duration, today)
            }
        } else {
            todayDescription = activity.getString(R.string.lecture_duration)
            dataBinding.averageQuestionsCountText.visibility = View.GONE // 在周视角下影藏
            dataBinding.averageQuestionsLayout.visibility = View.GONE // 在周视角下影藏
        }
        //我的今日做题（或课程近一个时间段）耗时
        dataBinding.myQuestionsTotalText.text = todayDescription
        // Both figures go through formatMinutesWan, and isMinutesOverLimit is passed as the last
        // flag to the span helper along with the 2f size argument.
        dataBinding.myQuestionsTotalCountText.text =
            TextSpanUtils.getInstance().applyTrimmedSizeColor(
                activity,
                activity.getString(
                    R.string.exam_result_my_score,
                    todayStats.todayLessonDuration.toDouble().formatMinutesWan().toString()
                ),
                2f, numberColorValue, todayStats.todayLessonDuration.isMinutesOverLimit()
            )
        // The past duration is written in every mode, even when the week view has hidden its views
        // above.
        dataBinding.averageQuestionsCountText.text =
            TextSpanUtils.getInstance().applyTrimmedSizeColor(
                activity,
                activity.getString(
                    R.string.exam_result_my_score,
                    todayStats.pastLessonDuration.toDouble().formatMinutesWan().toString()
                ),
                2f,
                numberColorValue, todayStats.pastLessonDuration.isMinutesOverLimit()
            )
    }

    private fun refreshCharts(
        datum: YQLessonStatsBean,
        xBeanList: ArrayList<YQCharXDateBean>
    ) {
        dataBinding.combinedChart.visibility = View.VISIBLE
        dataBinding.accuracyText.visibility = View.VISIBLE
        // Cached so onDaySelected and the unchanged-range branch of refreshData can refresh the
        // texts without reloading.
        this.lessonStats = datum
        if (dashType == 0) {
            val multiDayChartRenderer = MultiDayChartRenderer()
            multiDayChartRenderer.initChart(
                activity,
                dataBinding.combinedChart,
                datum.getCharYProgressList(),
                datum.learnDayTimes.dailyStats,
                datum.isNotEmpty(),
                datum.isHaveHistory(),
                datum.isCurrentWeekEmpty(),
                selectedIndex,
                1
            )
            multiDayChartRenderer.setXAxisData(xBeanList)
            multiDayChartRenderer.setChartPositionListener(this)
        } else {
            // If the selected day has zero duration or lies past the list, the loop keeps
            // overwriting index and so ends on the last non-zero day, or 0 if none exists; for
            // durations [0,5,0,3] with selectedIndex 2 this gives index 3. selectedIndex is then
            // recomputed from that entry's timestamp.
            if (clickCheckType == 1 || clickCheckType == 2) {
                //服务端时间戳所在的日期没有学习数据
                var index = 0
                if (selectedIndex <= datum.learnDayTimes.dailyStats.size - 1 && datum.learnDayTimes.dailyStats[selectedIndex].todayLessonDuration != 0) {
                    index = selectedIndex
                } else {
                    for ((i, itemData) in datum.learnDayTimes.dailyStats.withIndex()) {
                        if (itemData.todayLessonDuration != 0) {
                            index = i
                        }
                    }
                }
                lastClickQuestionTime = xBeanList[index].timeData
                selectedIndex = WeekCalendarHelper.getInstance2()
                    .getCurrentIndex(lastClickQuestionTime * 1000, dashType, xBeanList)
            }

            val todayChartHelper = TodayChartHelper()
            todayChartHelper.initChart(
                activity,
                dataBinding.combinedChart,
                datum.getCharYProgressOnlyTodayList(),
                datum.learnDayTimes.dailyStats,
                datum.isNotEmpty(),
                selectedIndex,
                1
            )
            todayChartHelper.setXAxisData(xBeanList)
            todayChartHelper.setChartDataListener(this)
        }
        // The x list and dailyStats are read with the same selectedIndex, so both are expected to
        // line up entry for entry.
        updateLessonDuration(
            xBeanList[selectedIndex].timeData,
            datum.learnDayTimes.dailyStats[selectedIndex]
        )
    }

    override fun onDaySelected(position: Int) {
        // -1 means the chart has no selection, so the texts are left alone.
        if (position == -1) return
        // Returns with nothing changed if no range has been loaded yet.
        lastClickQuestionTime = currentXBeanList?.get(position)?.timeData ?: return
        selectedIndex = position
        updateLessonDuration(
            lastClickQuestionTime,
            lessonStats?.learnDayTimes?.dailyStats?.get(selectedIndex)
        )
    }

    fun refreshData(xBeanList: ArrayList<YQCharXDateBean>) {
        // The chart is rebuilt only when the range changes, judged by its first and last entries.
        // If the range is unchanged, only the duration text is refreshed from the cached stats.
        // An empty list holds no range to load, so it is ignored.
        if (xBeanList.isEmpty()) return
        // Only the first and last entries are compared, so two lists with equal ends but different
        // middles count as the same range.
        currentXBeanList?.let { currentXBeanList ->
            if (xBeanList.size == 0 || currentXBeanList[0] != xBeanList[0] ||
                currentXBeanList[currentXBeanList.size - 1] != xBeanList[xBeanList.size - 1]
            ) {
                // The chart stays hidden until refreshCharts makes it visible again with the new
                // data.
                dataBinding.combinedChart.visibility = View.INVISIBLE
                setupChartData(xBeanList)
            } else {
                updateLessonDuration(
                    lastClickQuestionTime,
                    lessonStats?.learnDayTimes?.dailyStats?.get(selectedIndex)
                )
            }
        } ?: run {
            dataBinding.combinedChart.visibility = View.INVISIBLE
            setupChartData(xBeanList)
        }
    }

    /**
     * Range most recently passed to setupChartData; it is null until the first load, which sends
     * refreshData to its run branch.
     */
    private var currentXBeanList: ArrayList<YQCharXDateBean>? = null

    fun setupChartData(xBeanList: ArrayList<YQCharXDateBean>) {
        currentXBeanList = xBeanList
        //切换传周的时间
        val weekSwitch = xBeanList[0].yymmdd
        var weekSwiftEnd = xBeanList[xBeanList.size - 1].yymmdd
        // For dashType 1 the end comes from the last entry's weekEndyymmdd through formatDate,
        // instead of that entry's own yymmdd.
        if (dashType == 1) {
            //切换年月日的时间
            weekSwiftEnd =
                TimeUtils.getInstance().formatDate(xBeanList[xBeanList.size - 1].weekEndyymmdd)
        }
        // The two icon backgrounds swap colours depending on isTeacherService.
        if (AppContext.getInstance().isTeacherService) {
            dataBinding.myQuestionsTotalIconText.setBackgroundResource(R.drawable.shape_2dp_color_42e3c4)
            dataBinding.rectangleText.setBackgroundResource(R.drawable.shape_2dp_color_44b6fe)
        } else {
            dataBinding.myQuestionsTotalIconText.setBackgroundResource(R.drawable.shape_2dp_color_44b6fe)
            dataBinding.rectangleText.setBackgroundResource(R.drawable.shape_2dp_color_42e3c4)
        }
        // Each call adds a new observer tied to the activity's lifecycle, and every emission
        // rebuilds the charts with the xBeanList captured here.
        viewModel.loadLessonStats(weekSwitch, weekSwiftEnd).observe(activity) { datum ->
            refreshCharts(datum, xBeanList)
        }
    }

    /**
     * A chart reset needs no action here.
     */
    override fun onChartReset() {}
}
