package app.learning.chart

import com.github.mikephil.charting.charts.CombinedChart
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean

/**
 * Week-view question chart (one x slot per week of the month, the week's own count as bars);
 * a tapped dot is passed on by its week index.
 */
class TodayChartRenderer : DailyStatsChart.Callback2 {

    interface OnChartEventListener {
        fun onDotSelected(index: Int)
        fun onChartDismissed()
    }

    private val chart = DailyStatsChart()
    private var listener: OnChartEventListener? = null

    fun initChart(
        activity: YQBaseActivity,
        combinedChart: CombinedChart,
        yProgress: List<Int>,
        correctY: List<Int>,
        dailyStats: List<DailyStats>,
        isNotEmpty: Boolean,
        isCurrentWeekEmpty: Boolean,
        selectedIndex: Int
    ) {
        chart.setupChart(activity, combinedChart, 0, yProgress, dailyStats, isNotEmpty, isCurrentWeekEmpty, true, selectedIndex)
        chart.callBack = this
    }

    fun setXAxisData(xBeanList: List<YQCharXDateBean>) {
        chart.renderData(xBeanList)
    }

    fun setOnChartEventListener(listener: OnChartEventListener) {
        this.listener = listener
    }

    override fun onDaySelected(dayIndex: Int, statsType: Int) {
        listener?.onDotSelected(dayIndex)
    }

    override fun onDataReady() {}
}
