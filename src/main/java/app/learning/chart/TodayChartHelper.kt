/*
 * The week view is set up on a DailyStatsChart. The shared chartStatsType and chartStats helpers
 * turn study cards into counts the chart can draw. Taps come back through Callback2 and go to the
 * registered listener by index. initChart must run before setXAxisData, which renders the data it
 * was given.
 */
package app.learning.chart

import com.github.mikephil.charting.charts.CombinedChart
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean

/**
 * Week-view chart of lesson minutes (statsType 1) or study cards (statsType 2), one x slot per
 * week; a tapped week is passed on by its index.
 */
class TodayChartHelper : DailyStatsChart.Callback2 {

    interface ChartDataListener {
        fun onDaySelected(position: Int)
        fun onChartReset()
    }

    private val chart = DailyStatsChart()
    private var listener: ChartDataListener? = null

    fun initChart(
        activity: YQBaseActivity,
        combinedChart: CombinedChart,
        scoreNodes: List<Int>,
        dailyStats: List<DailyStats>,
        isNotEmpty: Boolean,
        defaultSelection: Int,
        statsType: Int
    ) {
        // Passes false and true where the day view passes its history flag and its negated
        // empty-week flag.
        chart.setupChart(activity, combinedChart, chartStatsType(statsType), scoreNodes, chartStats(statsType, dailyStats),
            isNotEmpty, false, true, defaultSelection)
        // The callback is attached after setup. Taps go to the listener only once
        // setChartDataListener has also been called, or they are dropped by the null-safe call
        // below.
        chart.callBack = this
    }

    fun setXAxisData(xBeanList: List<YQCharXDateBean>) {
        chart.renderData(xBeanList)
    }

    fun setChartDataListener(listener: ChartDataListener) {
        this.listener = listener
    }

    override fun onDaySelected(dayIndex: Int, statsType: Int) {
        listener?.onDaySelected(dayIndex)
    }

    override fun onDataReady() {}
}
