/*
 * Builds a seven-day chart on a CombinedChart, with bars and a line for daily stats, and tracks
 * which day is selected. setupChart must run first: it stores the inputs, fills the entry and
 * color lists through buildEntries and configures both axes. renderData then wraps those lists in
 * data sets, supplies the date beans that the x-axis formatter reads, and applies the first
 * highlight. Days sit at x 1 to 7, so list index i maps to x i+1 throughout. Taps reach
 * onValueSelected, which updates selectedIndex, notifies callBack and rebuilds the shared
 * xLabelColors list.
 */
package app.learning.chart

import androidx.core.content.ContextCompat
import app.logging.interceptor.Logger
import app.util.ViewStyler
import app.util.secondsToMinutes
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * The chart reports taps back to this object, so one instance serves one chart.
 */
class DailyStatsChart : OnChartValueSelectedListener {
	companion object {
		const val DAY_COUNT = 7
		/**
		 * MAX_INDEX is the last zero-based day index, 6, and bounds the loop in buildDayColors.
		 */
		const val MAX_INDEX = DAY_COUNT - 1
	}

	interface Callback2 {
		/**
		 * dayIndex is zero-based, so tapping the point at x 3 reports 2, along with the current
		 * statsType.
		 */
		fun onDaySelected(dayIndex: Int, statsType: Int)
		fun onDataReady()
	}

	lateinit var activity: YQBaseActivity
	lateinit var combinedChart: CombinedChart
	lateinit var dailyStats: List<DailyStats>
	lateinit var xBeanX: List<YQCharXDateBean>
	lateinit var yBean: List<Int>
	lateinit var callBack: Callback2
	lateinit var currentxAxis: XAxis

	/**
	 * 0 selects question counts, and any other value selects lesson durations converted to
	 * minutes.
	 */
	var statsType = 0
	/**
	 * Zero-based day index, with -1 meaning no day is selected yet.
	 */
	var selectedIndex = -1

	private var highlightIndex = -1
	private var showBars = false
	private var zeroAsOne = false
	private var showLabels = false
	private var barColors = ArrayList<Int>()
	private var circleColors = ArrayList<Int>()
	/**
	 * Holds one label color per day; buildEntries and onValueSelected refill it, and the axis
	 * receives this list object.
	 */
	private var xLabelColors = ArrayList<Int>()
	private val barEntries = ArrayList<BarEntry>()
	private val lineEntries = ArrayList<Entry>()


	fun setupChart(
		activity: YQBaseActivity,
		combinedChart: CombinedChart,
		statsType: Int,
		yBean: List<Int>,
		dailyStats: List<DailyStats>,
		showBars: Boolean,
		zeroAsOne: Boolean,
		showLabels: Boolean,
		highlightIndex: Int
	) {
		this.activity = activity
		this.combinedChart = combinedChart
		this.statsType = statsType
		this.yBean = yBean
		this.dailyStats = dailyStats
		this.showBars = showBars
		this.zeroAsOne = zeroAsOne
		this.showLabels = showLabels
		this.highlightIndex = highlightIndex

		// Runs before the axis setup, so xLabelColors is already filled when it is handed to the x
		// axis below.
		buildEntries(dailyStats)

		combinedChart.setOnChartValueSelectedListener(this)

		// 让x轴更聚拢
		combinedChart.setScaleMinima(0.9f, 1f)
		combinedChart.setNoDataText("没有数据哦")
		combinedChart.setScaleEnabled(false)
		combinedChart.setLogEnabled(true)
		combinedChart.setDoubleTapToZoomEnabled(false)
		combinedChart.setExtraOffsets(0f, 20f, 0f, 20f)
		combinedChart.getDescription().setEnabled(false)

		// legend
		val legend = combinedChart.getLegend()
		legend.setEnabled(false)

		// animator
		combinedChart.animateXY(1000, 1000)

		// --------------------------------- x轴相关 ---------------------------------
		// x轴
		currentxAxis = combinedChart.getXAxis()
		currentxAxis.setDrawGridLines(false)
		currentxAxis.setPosition(XAxis.XAxisPosition.BOTTOM)

		// x轴原点.
		currentxAxis.setSpaceMin(0f)

		// A maximum of 8 leaves an empty slot after the seventh day at x 7.
		currentxAxis.setAxisMaximum(8f)
		combinedChart.setVisibleXRange(0f, 8f) // 展示区域

		currentxAxis.setLabelCount(7)

		// This later call replaces the 0f set above, leaving half a unit of padding before the
		// first day.
		currentxAxis.setSpaceMin(0.5f)

		currentxAxis.setTextSize(11f)
		currentxAxis.setTextColors(xLabelColors)
		currentxAxis.setGranularity(1f)


		// ---------重要：设置x轴标签以及其颜色值----------//
		currentxAxis.setValueFormatter(
			// 把原来的 x轴上的值 1到7 显示为 日期 + 星期 【注意： 原点要从0+1开始。】
			object : IAxisValueFormatter {
				override fun getFormattedValue(index: Int, value: Float, axis: com.github.mikephil.charting.components.AxisBase?): String {
					// Only x values 1 to 7 get a label; for example 3.0 reads xBeanX[2] and yields
					// "mmdd#weekday", which TwoLineXAxisRenderer splits at '#'. Values 0 and 8
					// return an empty string.
					return if(value>0&&value<=7){
						xBeanX[value.toInt()-1].mmdd + "#" + xBeanX[value.toInt() -1].weekday
					} else {
						""
					}
				}

			})

		currentxAxis.setYOffset(8f)

		// x轴标签用两行绘制：日期 + 星期
		val transformer = combinedChart.getTransformer(YAxis.AxisDependency.LEFT)
		val viewPortHandler = combinedChart.getViewPortHandler()
		// Replaces the default renderer, so the '#'-joined labels are drawn as two stacked lines.
		combinedChart.setXAxisRenderer(TwoLineXAxisRenderer(viewPortHandler, combinedChart.getXAxis(), transformer))


		// --------------------------------- y轴相关 ---------------------------------
		// y轴最大值。
		val yMax = yBean[yBean.size - 1].toFloat()

		// get y axis right
		val axisRight = combinedChart.getAxisRight()
		axisRight.setEnabled(false)
		axisRight.setSpaceMin(0f)

		// get y axis left
		val axisLeft = combinedChart.getAxisLeft()
		axisLeft.setDrawGridLines(false)
		axisLeft.setDrawLabels(true).setDrawAxisLine(true).setAxisLineWidth(1f)
		// Forces exactly six evenly spaced labels from the minimum to the maximum.
		axisLeft.setLabelCount(6, true)
		axisLeft.setSpaceMin( 0f) // 原点



		// 设置y轴最大值
		axisLeft.setAxisMinimum(-8f)  // 最小值
		// yMax is the last element of yBean, so an empty yBean throws. The top adds a quarter of
		// headroom, so 40 gives 50, and the minimum of -8 leaves room below zero, where
		// YAxisFormatter prints nothing.
		axisLeft.setAxisMaximum(yMax + yMax / 4)  // 最大值

		axisLeft.setTextSize(11f)
		axisLeft.setTextColor(
			ContextCompat.getColor(activity,
			ViewStyler.getInstance().resolveAttrValue(
				activity,
				R.attr.color_999999_7c7c7c
			).resourceId)
		)
		axisLeft.setValueFormatter(YAxisFormatter())
	}


	class YAxisFormatter : IAxisValueFormatter {

		override fun getFormattedValue(index: Int, value: Float, axis: com.github.mikephil.charting.components.AxisBase?): String {
			val y = value.toInt()
			// Prints only positive values at even label indices; for example, index 2 with value
			// 12.7 prints "12", while index 1 or the -8 bottom label prints nothing.
			return if (y > 0 && (index % 2 == 0)) y.toString() else ""
		}
	}

	// line的点的值如果是0（且开启了zeroAsOne），就改成1。
	fun adjustZero(value: Int): Int {
		// Applied only to line points, never to bar values.
		return if (value == 0 && zeroAsOne) 1 else value
	}


	private fun buildEntries(dailyStats: List<DailyStats>) {
		// Clearing first lets buildEntries run again without stacking entries from an earlier
		// call.
		barColors.clear()
		circleColors.clear()
		xLabelColors.clear()
		barEntries.clear()
		lineEntries.clear()

		for (i in dailyStats.indices) {
			// Both bar and line entries are built only when showBars is set; otherwise both data
			// sets end up empty.
			if (showBars) {
				// The bar holds today's value through toBarValue, and the line holds the past
				// value through adjustZero, both at x i+1.
				barEntries.add(
					BarEntry(
						1f + i, if (statsType == 0)
							toBarValue(dailyStats[i].todayQuestionCount)
						else
							toBarValue(secondsToMinutes(dailyStats[i].todayLessonDuration))
					)
				)
				lineEntries.add(
					Entry(
						1.0f + i, if (statsType == 0)
							adjustZero(dailyStats[i].pastQuestionCount).toFloat()
						else
							adjustZero(secondsToMinutes(dailyStats[i].pastLessonDuration)).toFloat()
					)
				)
			}

			// Colors are added only when a highlight index is given; with -1 all three color lists
			// stay empty and selectedIndex keeps its previous value.
			if (highlightIndex != -1) {
				if (i == highlightIndex) {
					selectedIndex = i
					barColors.add(ContextCompat.getColor(activity, R.color.color_0bc8a3));
					circleColors.add(
						ContextCompat.getColor(activity,
						ViewStyler.getInstance().resolveAttrValue(
							activity,
							R.attr.color_b8e0f3_768d98
						).resourceId)
					);

					xLabelColors.add(ContextCompat.getColor(activity, R.color.color_0bc8a3));
				} else {
					barColors.add(ContextCompat.getColor(activity, R.color.color_42e3c4));
					circleColors.add(
						ContextCompat.getColor(activity,
						ViewStyler.getInstance().resolveAttrValue(
							activity,
							R.attr.color_b8e0f3_768d98
						).resourceId)
					);

					xLabelColors.add(ContextCompat.getColor(activity,
							ViewStyler.getInstance().resolveAttrValue(
								activity,
								R.attr.color_666666_7c7c7c
							).resourceId)
					);
				}
			}
		}
	}

	fun toBarValue(value: Int): Float {
		// A zero still produces a short 0.5 bar, and any other value is shifted up by one, so 3
		// becomes 4.0.
		return if (value == 0) 0.5f else 1.0f + value
	}



	override fun onNothingSelected() {

	}

	override fun onValueSelected(entry: Entry?, highlight: com.github.mikephil.charting.highlight.Highlight?) {
		Logger.logInfof("Entry selected", entry.toString())

		Logger.logInfof("LOW HIGH", "low: " + combinedChart.getLowestVisibleX() + ", high: " + combinedChart.getHighestVisibleX());
		Logger.logInfof("MIN MAX", "xMin: " + combinedChart.getXChartMin() + ", xMax: " + combinedChart.getXChartMax() +
				", yMin: " + combinedChart.getYChartMin() + ", yMax: " + combinedChart.getYChartMax());

		// Maps the tapped x back to a zero-based day: x 5.0 gives 4. A null entry throws here.
		selectedIndex = entry!!.getX().toInt() - 1
		Logger.logInfo("mmm=="+YQGsonUtils.toJson(entry.getData()))
		// callBack is optional, and the isInitialized check avoids an exception when it was never
		// assigned.
		if (this::callBack.isInitialized) {
			callBack.onDaySelected(selectedIndex, statsType)
		}
		// 修改x轴颜色
		xLabelColors.clear()
		// Rebuilds one color per day, so only the tapped day's label takes the highlight color.
		for (i in dailyStats.indices) {
			if (i == selectedIndex) {
				xLabelColors.add(ContextCompat.getColor(activity, R.color.color_0bc8a3))
			} else {
				xLabelColors.add(
					ContextCompat.getColor(activity,
					ViewStyler.getInstance().resolveAttrValue(
						activity,
						R.attr.color_666666_7c7c7c
					).resourceId)
				);
			}
		}

		currentxAxis.setTextColors(xLabelColors)
		// Forces a redraw so the new label colors appear.
		combinedChart.invalidate()
	}


	fun buildDayColors(day: Int): ArrayList<Int> {
		var res = ArrayList<Int>()
		// Always returns DAY_COUNT colors; a day outside 0 to 6 leaves every entry in the default
		// color.
		for (i in 0..MAX_INDEX) {
			if (i == day) {
				res.add(ContextCompat.getColor(activity, R.color.color_44b6fe))
			} else {
				res.add(ContextCompat.getColor(activity,
						ViewStyler.getInstance().resolveAttrValue(
								activity,
								R.attr.color_b8e0f3_768d98
						).resourceId))
			}
		}
		return res
	}

    fun renderData(xBeanX: List<YQCharXDateBean>) {
        // Assigned before setData, so the x-axis formatter finds xBeanX initialized on its first
        // draw.
        this.xBeanX = xBeanX

        // ---------------- bar相关 ----------------
        val barDataSet = BarDataSet(barEntries, "Bar DataSet")
        barDataSet.setDrawValues(false)
		barDataSet.setColor(ContextCompat.getColor(activity, R.color.color_42e3c4))
		barDataSet.setHighLightColor(ContextCompat.getColor(activity, R.color.color_0bc8a3))
        barDataSet.setHighlightEnabled(true)




		// ---------------- line相关 ----------------
		val lineDataSet = LineDataSet(lineEntries, "Line DataSet")
		lineDataSet.setColor(
				ContextCompat.getColor(activity,
				ViewStyler.getInstance().resolveAttrValue(
					activity,
					R.attr.color_b8e0f3_768d98
				).resourceId)
		)

		lineDataSet.setLineWidth(1.0f)
		lineDataSet.setCircleRadius(5f)
		// One color per day from buildEntries; this list is empty when no highlight index was
		// given.
		lineDataSet.setCircleColors(circleColors) // 设置数据点颜色。

        lineDataSet.setDrawVerticalHighlightIndicator(false)
		lineDataSet.setDrawHorizontalHighlightIndicator(false)
		lineDataSet.setDrawCircleHole(false)
		lineDataSet.setDrawValues(false)
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)


		// 组合到一起
        val barData = BarData(barDataSet)
        val lineData = LineData(lineDataSet)

		// 控制 barchart 中的bar的宽度。
        barData.setBarWidth(0.45f)

        val comboData = CombinedData()
        comboData.setData(barData)
		comboData.setData(lineData)

        combinedChart.setData(comboData)

		// Highlights the point at x selectedIndex+1. Passing false keeps onValueSelected, and so
		// callBack, from firing for this first highlight.
		combinedChart.highlightValue(
				com.github.mikephil.charting.highlight.Highlight( (selectedIndex+1).toFloat(),
						0,0)
				.apply {
					setDataIndex(0)
				}, false
		)
	}
}
