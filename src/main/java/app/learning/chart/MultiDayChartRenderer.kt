package app.learning.chart

import com.github.mikephil.charting.charts.CombinedChart
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean

/**
 * Day-view chart of lesson minutes (statsType 1) or study cards (statsType 2): the day's value as
 * bars, the past average as a line; a tapped day is passed on by its index.
 */
class MultiDayChartRenderer : DailyStatsChart.Callback2 {

    interface ChartPositionListener {
        fun onDaySelected(position: Int)
    }

    private val chart = DailyStatsChart()
    private var listener: ChartPositionListener? = null

    fun initChart(
        activity: YQBaseActivity,
        combinedChart: CombinedChart,
        scoreNodes: List<Int>,
        dailyStats: List<DailyStats>,
        isNotEmpty: Boolean,
        isHaveHistory: Boolean,
        isCurrentWeekEmpty: Boolean,
        defaultSelection: Int,
        statsType: Int
    ) {
        chart.setupChart(activity, combinedChart, chartStatsType(statsType), scoreNodes, chartStats(statsType, dailyStats),
            isNotEmpty, isHaveHistory, !isCurrentWeekEmpty, defaultSelection)
        chart.callBack = this
    }

    fun setXAxisData(xBeanList: List<YQCharXDateBean>) {
        chart.renderData(xBeanList)
    }

    fun setChartPositionListener(listener: ChartPositionListener) {
        this.listener = listener
    }

    override fun onDaySelected(dayIndex: Int, statsType: Int) {
        listener?.onDaySelected(dayIndex)
    }

    override fun onDataReady() {}
}

/** DailyStatsChart draws question counts (type 0) or lesson minutes; study cards (type 2) are drawn as counts. */
internal fun chartStatsType(statsType: Int): Int = if (statsType == 2) 0 else statsType

/** For study cards, the day's card counts take the place of the question counts. */
internal fun chartStats(statsType: Int, dailyStats: List<DailyStats>): List<DailyStats> =
    if (statsType != 2) dailyStats else dailyStats.map {
        DailyStats(time = it.time, todayQuestionCount = it.learnCount, todayCorrectCount = 0,
            pastQuestionCount = it.pastLearnCount, pastCorrectCount = 0, todayLessonDuration = 0)
    }
