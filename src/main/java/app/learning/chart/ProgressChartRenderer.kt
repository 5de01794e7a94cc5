package app.learning.chart

import com.github.mikephil.charting.charts.CombinedChart
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean

/**
 * Day-view question chart (today's count as bars, the past average as a line, one x slot per day);
 * a tapped dot is passed on by its day index.
 */
class ProgressChartRenderer : DailyStatsChart.Callback2 {

    interface OnDotSelectListener {
        fun onDotSelected(index: Int)
    }

    private val chart = DailyStatsChart()
    private var listener: OnDotSelectListener? = null

    fun initChart(
        activity: YQBaseActivity,
        combinedChart: CombinedChart,
        yProgress: List<Int>,
        correctY: List<Int>,
        dailyStats: List<DailyStats>,
        isNotEmpty: Boolean,
        isCurrentWeekEmpty: Boolean,
        selectedIndex: Int,
        showLabels: Boolean
    ) {
        chart.setupChart(activity, combinedChart, 0, yProgress, dailyStats, isNotEmpty, isCurrentWeekEmpty, showLabels, selectedIndex)
        chart.callBack = this
    }

    fun setXAxisData(xBeanList: List<YQCharXDateBean>) {
        chart.renderData(xBeanList)
    }

    fun setOnDotSelectListener(listener: OnDotSelectListener) {
        this.listener = listener
    }

    override fun onDaySelected(dayIndex: Int, statsType: Int) {
        listener?.onDotSelected(dayIndex)
    }

    override fun onDataReady() {}
}
