/*
 * Shows a learning-count card and a combined chart, day by day when dashType is 0 and week by week
 * otherwise. Control runs from updateXBeanList, which decides whether a reload is needed, into
 * loadWeeklyData, which stores the x-axis list, picks the date range and observes the view model.
 * Each result reaches renderChart, which builds the chart through MultiDayChartRenderer or
 * TodayChartHelper, registers this class as its listener, then calls bindCard to fill the texts.
 * selectedIndex, lastClickQuestionTime, materialStats and currentXBeanList are shared, and taps
 * only update the card once a load has set the list and a render has set the stats.
 */
package app.learning.chart

import android.view.View
import app.context.AppContext
import app.mission.popup.chart.WeekCalendarHelper
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import app.util.formatCountWan
import app.util.isOverTenThousand
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutLearningStudyBinding
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean
import com.zalravia.logicprocessor.model.user.YQMaterialStats
import com.zalravia.map.home.viewmodel.YQStudyWeeklyViewModel
import kotlin.properties.Delegates

/**
 * 学习卡片处理
 */
class WeeklyStudyCardPresenter(
    activity: YQBaseActivity,
    val dataBinding: LayoutLearningStudyBinding,
    normalX: ArrayList<YQCharXDateBean>,
    val dashType: Int,
    private var viewModel: YQStudyWeeklyViewModel,
    val clickCheckType: Int,
    lastClickTime: Long
) : MultiDayChartRenderer.ChartPositionListener, TodayChartHelper.ChartDataListener {
    /**
     * Used for string and attribute lookups, and as the lifecycle owner that the stats observer is
     * bound to.
     */
    var mActivity: YQBaseActivity = activity
    //点击的时间
    var lastClickQuestionTime: Long by Delegates.notNull()

    //返回的数据
    private var materialStats: YQMaterialStats? = null

    //点击下标
    private var selectedIndex = -1

    //x轴时间
    private var currentXBeanList: ArrayList<YQCharXDateBean>? = null

    init {
        // Times here are in seconds: clickCheckType 0 starts from now, day mode uses the passed
        // click time, and weekly mode uses the last bean's timeData.
        lastClickQuestionTime = if (clickCheckType == 0) {
            TimeUtils.getInstance().currentTimeSeconds()
        } else {
            if (dashType == 0) {
                lastClickTime
            } else {
                // normalX needs at least one element here, since an empty list gives index -1.
                val endXBean = normalX[normalX.size - 1]
                endXBean.timeData
            }
        }
        // The helper takes milliseconds, hence the factor of 1000, and the resulting index is
        // later applied to the list that loadWeeklyData receives.
        selectedIndex = WeekCalendarHelper.getInstance2()
            .getCurrentIndex(lastClickQuestionTime * 1000, dashType, normalX)
    }

    /**
     * 处理卡片渲染和布局展示
     */
    private fun bindCard(
        questionTime: Long, dailyStats: DailyStats?
    ) {
        // Without stats for the selected slot, the card keeps whatever text it already shows.
        if (dailyStats == null) {
            return
        }
        val usedColor = ViewStyler.getInstance().resolveAttrValue(mActivity, R.attr.color_222222_e0e0e0)
        val todayFormattedTime = TimeUtils.getInstance().formatDateTime(questionTime)
        // The today check works on the formatted date string, not on the raw seconds.
        val isTodayDate = TimeUtils.getInstance().isToday(todayFormattedTime)
        var text = mActivity.getString(R.string.today_learning_card_number)
        // In day mode the title stays as the "today" label unless the chosen day is another day,
        // which then gets a weekday-named label.
        if (dashType == 0) {
            val dayForWeek =
                WeekCalendarHelper.getInstance2().getWeekdayName(questionTime * 1000)
            if (!isTodayDate) {
                text = mActivity.getString(R.string.day_learning_card_number, dayForWeek)
            }

        } else {
            text = mActivity.getString(R.string.learning_card_number)
            // Weekly mode hides the average views, and nothing in this class makes them visible
            // again.
            dataBinding.tvAverageQuestionsCount.visibility = View.GONE
            dataBinding.llAverageQuestions.visibility = View.GONE
        }
        // Both counts go through formatCountWan, and the over-ten-thousand flag tells
        // applyTrimmedSizeColor how to treat the text at size factor 2f in usedColor.
        dataBinding.tvMyQuestionsTotal.text = text
        //总量
        dataBinding.tvMyQuestionsTotalCount.text = TextSpanUtils.getInstance()
            .applyTrimmedSizeColor(
                mActivity, mActivity.getString(
                    R.string.s_study_card,
                    dailyStats.learnCount.formatCountWan()
                ), 2f, usedColor, dailyStats.learnCount.isOverTenThousand()
            )
        //周均
        dataBinding.tvAverageQuestionsCount.text = TextSpanUtils.getInstance()
            .applyTrimmedSizeColor(
                mActivity, mActivity.getString(
                    R.string.s_study_card, dailyStats.pastLearnCount.formatCountWan(
                    )
                ), 2f, usedColor, dailyStats.pastLearnCount.isOverTenThousand()
            )
    }


    /**
     * 核心渲染方法
     */
    private fun renderChart(
        materialStats: YQMaterialStats,
        xBeanList: ArrayList<YQCharXDateBean>,
    ) {
        // The chart was set INVISIBLE before loading, so it is shown again only once data arrives.
        dataBinding.combinedChart.visibility = View.VISIBLE
        dataBinding.tvAccuracy.visibility = View.VISIBLE
        // Cached so that taps and unchanged-range updates can rebind the card without a new
        // request.
        this.materialStats = materialStats

        if (dashType == 0) {

            // A fresh renderer is built on every render, and it receives selectedIndex as its
            // initial selection.
            val multiDayChartRenderer = MultiDayChartRenderer()

            multiDayChartRenderer.initChart(
                activity = mActivity,
                combinedChart = dataBinding.combinedChart,
                scoreNodes = materialStats.getCharYProgressList(),
                dailyStats = materialStats.learnDayTimes.dailyStats,
                isNotEmpty = materialStats.isNotEmpty(),
                isHaveHistory = materialStats.isHaveHistory(),
                isCurrentWeekEmpty = materialStats.isCurrentWeekEmpty(),
                defaultSelection = selectedIndex,
                2,
            )

            //设置X轴
            multiDayChartRenderer.setXAxisData(xBeanList)

            multiDayChartRenderer.setChartPositionListener(this)

        } else {

            // For clickCheckType 1 or 2 the selection moves to a day with data. With counts
            // [0,5,0,2,0] and selectedIndex 3, index 3 is kept. With [0,5,0,0,2] the scan picks
            // the last non-zero index, 4. If every count is 0, it falls back to 0.
            if (clickCheckType == 1 || clickCheckType == 2) {
                var todayIndex = 0
                val dailyStats = materialStats.learnDayTimes.dailyStats
                //如果本次点击校验长度足够并且点击日期数量有数据
                todayIndex = if (selectedIndex <= dailyStats.size - 1
                    && dailyStats[selectedIndex].learnCount != 0
                ) {
                    selectedIndex
                } else {
                    //否则查找最后一天有数据的日期
                    var foundTodayIndex = 0
                    dailyStats.forEachIndexed { index, trendDayStats ->
                        if (trendDayStats.learnCount != 0) {
                            foundTodayIndex = index
                        }
                    }
                    foundTodayIndex
                }
                // selectedIndex is recomputed from that bean's time through the helper, rather
                // than copied from todayIndex.
                lastClickQuestionTime = xBeanList[todayIndex].timeData
                selectedIndex = WeekCalendarHelper.getInstance2()
                    .getCurrentIndex(lastClickQuestionTime * 1000, dashType, xBeanList)

            }

            // Weekly mode plots the today-only progress list and has no history or empty-week
            // flags.
            val todayChartHelper = TodayChartHelper()

            todayChartHelper.initChart(
                activity = mActivity,
                combinedChart = dataBinding.combinedChart,
                scoreNodes = materialStats.getCharYProgressOnlyTodayList(),
                dailyStats = materialStats.learnDayTimes.dailyStats,
                isNotEmpty = materialStats.isNotEmpty(),
                defaultSelection = selectedIndex,
                2,
            )

            //设置X轴
            todayChartHelper.setXAxisData(xBeanList)



            todayChartHelper.setChartDataListener(this)
        }
        // One selectedIndex indexes both xBeanList and dailyStats, so both lists must reach that
        // index.
        bindCard(
            xBeanList[selectedIndex].timeData, materialStats.learnDayTimes.dailyStats[selectedIndex]
        )

    }


    /**
     * 处理 X 轴位置点击事件
     */
    override fun onDaySelected(position: Int) {
        //点击超出了日期查找内容
        if (position == -1) return
        // Taps that arrive before the first load are ignored.
        val currentXBean = currentXBeanList ?: return
        // position is assumed to be a valid index into the stored x-axis list.
        lastClickQuestionTime = currentXBean[position].timeData
        selectedIndex = position
        // A null materialStats before the first render yields null, and bindCard then returns
        // without changes.
        bindCard(
            lastClickQuestionTime,
            materialStats?.let { it.learnDayTimes.dailyStats[selectedIndex] }
        )
    }

    /**
     * A chart reset leaves the current selection and card text as they are.
     */
    override fun onChartReset() {}

    /**
     * 外部调用：更新 X 轴数据列表
     */
    fun updateXBeanList(
        xBeanList: ArrayList<YQCharXDateBean>,
    ) {
        // An empty list is ignored; a first call goes straight to loading.
        if (xBeanList.isEmpty()) return
        // The first call, with no stored list, always loads.
        if (currentXBeanList == null || xBeanList.size == 0) {
            // 初始化
            dataBinding.combinedChart.visibility = View.INVISIBLE
            loadWeeklyData(xBeanList)
        } else {
            // The ranges are compared by their first and last beans only, so a list with the same
            // ends counts as unchanged.
            if (currentXBeanList!![0] == xBeanList[0]
                && currentXBeanList!![currentXBeanList!!.size - 1] == xBeanList[xBeanList.size - 1]
            ) {
                // 数据未变化，仅更新卡片中的数据（保持当前选中）
                val currentStats = materialStats?.let { it.learnDayTimes.dailyStats[selectedIndex] }
                // The card is rebound with the stored time and index, so the current selection
                // survives.
                bindCard(lastClickQuestionTime, currentStats)
                return
            }
            // The chart stays hidden until renderChart runs for the new range.
            dataBinding.combinedChart.visibility = View.INVISIBLE
            // 日期变化，重新加载
            loadWeeklyData(xBeanList)
        }
    }

    /**
     * 用于加载数据并进行展示，
     */
    fun loadWeeklyData(xBeanList: ArrayList<YQCharXDateBean>) {

        //保存x轴选中信息
        currentXBeanList = xBeanList

        // The range is sent as yymmdd strings, and in weekly mode the end becomes the last week's
        // weekEndyymmdd run through formatTimeToYymmdd.
        val startTime = xBeanList[0].yymmdd
        var endTime = xBeanList[xBeanList.size - 1].yymmdd
        if (dashType == 1) {
            endTime =
                TimeUtils.getInstance().formatTimeToYymmdd(xBeanList[xBeanList.size - 1].weekEndyymmdd)
        }

        // The two indicator colours swap places depending on isTeacherService.
        if (AppContext.getInstance().isTeacherService) {
            dataBinding.tvMyQuestionsTotalIcon.setBackgroundResource(R.drawable.shape_2dp_color_42e3c4)
            dataBinding.tvRectangle.setBackgroundResource(R.drawable.shape_2dp_color_44b6fe)
        } else {
            dataBinding.tvMyQuestionsTotalIcon.setBackgroundResource(R.drawable.shape_2dp_color_44b6fe)
            dataBinding.tvRectangle.setBackgroundResource(R.drawable.shape_2dp_color_42e3c4)
        }

        // The observer is tied to mActivity's lifecycle, and every emitted stats object re-renders
        // with the xBeanList captured by this call.
        viewModel.loadMaterialStats(startTime, endTime).observe(mActivity) { stats ->
            renderChart(
                materialStats = stats, xBeanList = xBeanList
            )
        }
    }
}
