/*
 * Loads question-practice stats for a date range through the view model, draws them into the bound
 * combined chart, and fills the card's labels for one selected entry. The constructor picks the
 * starting time and index, setXBeanList or loadStats starts a request, and renderCharts runs on
 * each LiveData emission to store the stats and bind the selected entry. ProgressChartRenderer
 * reports selections back through onDotSelected, which rebinds from the cached stats. bindStats
 * also fills StatsCache and sets the today flags that updateTargetButton and isDailyTargetReached
 * read.
 */
package app.learning.chart

import android.text.Spanned
import android.view.View
import android.widget.ImageView

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBrushQuestionTargetDialog
import com.zalravia.databinding.LayoutLearningBrushQuestionBinding
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean
import com.zalravia.logicprocessor.model.user.YQQuestionStatsBean
import com.zalravia.map.home.viewmodel.YQStudyWeeklyViewModel

import app.mission.popup.chart.WeekCalendarHelper
import app.context.AppContext
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.MissionSession
import app.util.StatsCache
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.core.common.util.ResourceResolver
import app.util.formatCountWan
import app.util.formatMinutesWan
import app.util.isOverTenThousand
import app.util.isDoubleMinutesOverLimit

import java.util.ArrayList
import kotlin.properties.Delegates

/**
 * dashType 0 uses ProgressChartRenderer and per-day labels; any other value uses
 * TodayChartRenderer and week labels. clickCheckType decides how the first selection is chosen,
 * both here and in renderCharts.
 */
class BrushQuestionCard(
    private var activity: YQBaseActivity,
    private val dataBinding: LayoutLearningBrushQuestionBinding,
    normalX: ArrayList<YQCharXDateBean>,
    private val dashType: Int,
    private var viewModel: YQStudyWeeklyViewModel,
    private val clickCheckType: Int,
    lastClickTime: Long,
) : ProgressChartRenderer.OnDotSelectListener, View.OnClickListener, TodayChartRenderer.OnChartEventListener {

    /**
     * The range most recently passed to loadStats. setXBeanList compares against it, and
     * onDotSelected maps an index back to a time through it.
     */
    private var currentXBeanList: ArrayList<YQCharXDateBean>? = null
    /**
     * Index into both the x-axis list and dailyStats. The init block replaces -1, and renderCharts
     * and onDotSelected update it.
     */
    private var selectedIndex = -1
    /**
     * Last stats delivered by the view model. It stays null until the first emission, so the
     * cached rebind paths bind nothing before then.
     */
    private var questionStats: YQQuestionStatsBean? = null
    /**
     * Written only when the selected entry is today with dashType 0. isDailyTargetReached compares
     * it with the target.
     */
    private var todayQuestionCount = 0
    /**
     * True when the last bound date is today. Week mode clears it in bindStats, so
     * updateTargetButton then shows only the plain count.
     */
    private var isBrushedToday = false

    /**
     * A notNull delegate, so reading it before assignment throws. The init block assigns it on
     * every branch.
     */
    var lastClickQuestionTime by Delegates.notNull<Long>()

    init {
        // clickCheckType 0 starts at the current server time. Otherwise dashType 0 reuses the
        // caller's lastClickTime, and week mode takes the last entry's timeData, which needs a
        // non-empty normalX.
        if (clickCheckType == 0) {
            lastClickQuestionTime = TimeUtils.getInstance().getCurrentServerTime()
        } else {
            if (dashType == 0) {
                lastClickQuestionTime = lastClickTime
            } else {
                lastClickQuestionTime = normalX[normalX.size - 1].timeData
            }
        }

        // The time is scaled by 1000 before the lookup, matching the other getCurrentIndex calls
        // in this class.
        selectedIndex = WeekCalendarHelper.getInstance2()
            .getCurrentIndex(lastClickQuestionTime * 1000, dashType, normalX)

        val params = dataBinding.combinedChart.layoutParams
        val screenWidth = DeviceInfo.getInstance().getScreenWidth()
        // Makes the chart the screen width minus 54dp, converted to pixels.
        params.width = screenWidth - AppStateUtils.getInstance().dp2px(54f)
        dataBinding.combinedChart.layoutParams = params
    }

    fun setXBeanList(xBeanList: ArrayList<YQCharXDateBean>) {
        // The range counts as unchanged when only its first and last entries are equal. In that
        // case the cached stats are rebound and no new request is made. An empty list holds no
        // range to load, so it is ignored.
        if (xBeanList.isEmpty()) return
        if (currentXBeanList != null && xBeanList.isNotEmpty()) {
            val isSame = currentXBeanList!![0] == xBeanList[0] && currentXBeanList!![currentXBeanList!!.size - 1] == xBeanList[xBeanList.size - 1]
            if (isSame) {
                // If no stats have arrived yet, barData resolves to null and bindStats returns
                // without touching the views.
                val lastClickTime = lastClickQuestionTime
                bindStats(
                    lastClickTime,
                    questionStats?.learnDayTimes?.dailyStats?.get(selectedIndex),
                    xBeanList.size
                )
            } else {
                // The chart stays INVISIBLE, which keeps its space, until renderCharts makes it
                // VISIBLE after the new data arrives.
                dataBinding.combinedChart.visibility = View.INVISIBLE
                loadStats(xBeanList)
            }
        } else {
            dataBinding.combinedChart.visibility = View.INVISIBLE
            loadStats(xBeanList)
        }
    }

    fun getClickCheckType(): Int {
        return clickCheckType
    }

    fun getDashType(): Int {
        return dashType
    }

    fun getBinding(): LayoutLearningBrushQuestionBinding {
        return dataBinding
    }

    fun getActivity(): YQBaseActivity {
        return activity
    }

    /**
     * Stores the list before requesting, so dot taps and later setXBeanList calls refer to this
     * range even while the request is pending.
     */
    fun loadStats(xBeanList: ArrayList<YQCharXDateBean>) {
        currentXBeanList = xBeanList

        val startDate = xBeanList[0].yymmdd
        var endDate = xBeanList[xBeanList.size - 1].yymmdd
        // In week mode the end date is the last entry's weekEndyymmdd, so the request covers the
        // whole final week and not just its first day.
        if (dashType == 1) {
            endDate = TimeUtils.getInstance().formatDate(xBeanList[xBeanList.size - 1].weekEndyymmdd)
        }

        val context = AppContext.getInstance()
        // The two legend swatches swap colours between teacher service and the default.
        if (context.isTeacherService) {
            dataBinding.tvMyQuestionsTotalIcon.setBackgroundResource(R.drawable.shape_2dp_color_42e3c4)
            dataBinding.tvRectangle.setBackgroundResource(R.drawable.shape_2dp_color_44b6fe)
        } else {
            dataBinding.tvMyQuestionsTotalIcon.setBackgroundResource(R.drawable.shape_2dp_color_44b6fe)
            dataBinding.tvRectangle.setBackgroundResource(R.drawable.shape_2dp_color_42e3c4)
        }

        // Observation is tied to the activity's lifecycle. renderCharts runs for each emission
        // while the activity is active and uses the list captured here.
        viewModel.loadQuestionStats(startDate, endDate).observe(activity) { stats ->
            renderCharts(stats, xBeanList)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both target views open the same dialog. bindStats registers this card as their
            // listener.
            R.id.tv_daily_target, R.id.tv_daily_target_finish -> showTargetDialog()
        }
    }

    private fun renderCharts(
        stats: YQQuestionStatsBean,
        xBeanList: ArrayList<YQCharXDateBean>,
    ) {
        dataBinding.combinedChart.visibility = View.VISIBLE
        dataBinding.clTopData.visibility = View.VISIBLE
        dataBinding.llMyQuestionsTop.visibility = View.VISIBLE
        questionStats = stats
        // ProgressChartRenderer gets an extra true flag and reports taps through onDotSelected.
        // TodayChartRenderer reports through onChartEventListener, whose only callback here does
        // nothing.
        if (dashType == 0) {
            val chartRenderer = ProgressChartRenderer()
            chartRenderer.initChart(
                activity,
                dataBinding.combinedChart,
                stats.getCharYProgressList(),
                stats.getCharCorrectYList(),
                stats.learnDayTimes.dailyStats,
                stats.isNotEmpty(),
                stats.isCurrentWeekEmpty(),
                selectedIndex,
                true
            )
            chartRenderer.setXAxisData(xBeanList)
            chartRenderer.setOnDotSelectListener(this)
        } else {
            if (clickCheckType == 1 || clickCheckType == 2) {
                // This local shadows the field. The renderer call and bindStats below read the
                // field, which is recomputed from the chosen entry's time.
                var selectedIndex = this.selectedIndex
                // Fall back to the last day that has answered questions
                if (this.selectedIndex > stats.learnDayTimes.dailyStats.size - 1 || stats.learnDayTimes.dailyStats[this.selectedIndex].todayQuestionCount == 0) {
                    selectedIndex = 0
                    for ((index, item) in stats.learnDayTimes.dailyStats.withIndex()) {
                        if (item.todayQuestionCount != 0) selectedIndex = index
                    }
                }
                lastClickQuestionTime = xBeanList[selectedIndex].timeData
                this.selectedIndex = WeekCalendarHelper.getInstance2()
                    .getCurrentIndex(lastClickQuestionTime * 1000, dashType, xBeanList)
            }

            val chartRenderer = TodayChartRenderer()
            chartRenderer.initChart(
                activity,
                dataBinding.combinedChart,
                stats.getCharYOnlyTodayProgressList(),
                stats.getCharCorrectYList(),
                stats.learnDayTimes.dailyStats,
                stats.isNotEmpty(),
                stats.isCurrentWeekEmpty(),
                selectedIndex
            )
            chartRenderer.setXAxisData(xBeanList)
            chartRenderer.setOnChartEventListener(this)
        }
        // xBeanList and dailyStats must both have an entry at selectedIndex. dayCount is the
        // x-axis size, which sets how many weekday dots stay in the layout.
        bindStats(xBeanList[selectedIndex].timeData, stats.learnDayTimes.dailyStats[selectedIndex], xBeanList.size)
    }

    override fun onDotSelected(index: Int) {
        // -1 means no dot is selected, and the current binding is kept.
        if (index == -1) return
        val xBean = currentXBeanList ?: return
        lastClickQuestionTime = xBean[index].timeData
        selectedIndex = index
        // dayCount comes from the cached dailyStats size, while the time comes from
        // currentXBeanList at the same index.
        bindStats(lastClickQuestionTime, questionStats?.learnDayTimes?.dailyStats?.get(selectedIndex), questionStats!!.learnDayTimes.dailyStats.size)
    }

    override fun onChartDismissed() {
    }

    private fun bindStats(
        clickDate: Long,
        barData: DailyStats?,
        dayCount: Int,
    ) {
        // A null entry leaves every view as it was.
        if (barData == null) return

        // clickDate is formatted as a date-time first, then checked against today.
        isBrushedToday = TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(clickDate))
        // Week mode clears the flag below; the cache update still uses the original value
        val brushedToday = isBrushedToday
        if (isBrushedToday && getDashType() == 0) {
            // If no stats are cached, this returns from bindStats entirely, so no label is
            // updated.
            StatsCache.questionStats = questionStats ?: return
            todayQuestionCount = barData.todayQuestionCount
        }

        val textColor = ResourceResolver.getInstance().resolveAttrValue(getActivity(), R.attr.color_222222_e0e0e0)

        var totalQuestionsLabel = getActivity().getString(R.string.my_questions_total)
        var correctRateLabel = getActivity().getString(R.string.today_correct_rate)
        var brushQuestionTime = getActivity().getString(R.string.brush_data_today)

        // These three hold string resource ids. The week or day branch chooses them, and they are
        // used later as format strings for the comparison texts.
        var showCompareYesterday = 0
        val noUnansweredQuestion: Int
        val compareCorrectRes: Int

        if (getDashType() == 0) {
            // The weekday name comes from the clicked time scaled by 1000. It fills the history
            // label and, for a past day, the three headline labels.
            val weekday = WeekCalendarHelper.getInstance2().getWeekdayName(clickDate * 1000)
            val historyLabel = getActivity().getString(R.string.brush_history_data, weekday)

            dataBinding.layoutSelectHistoryQuestionData.tvSelectData.text = historyLabel

            if (!isBrushedToday) {
                totalQuestionsLabel = getActivity().getString(R.string.today_questions_total, weekday)
                correctRateLabel = getActivity().getString(R.string.today_correct_rates, weekday)
                brushQuestionTime = getActivity().getString(R.string.brush_data, weekday)
            }

            dataBinding.tvAverageQuestionsCount.visibility = View.VISIBLE
            dataBinding.viewBottomLine.visibility = View.VISIBLE
            dataBinding.layoutSelectHistoryQuestionData.clView.visibility = View.VISIBLE
            dataBinding.llAverageQuestions.visibility = View.VISIBLE
            showCompareYesterday = R.string.compare_yesterday
            noUnansweredQuestion = R.string.compare_yesterday_time
            compareCorrectRes = R.string.compare_yesterday_correct
        } else {
            totalQuestionsLabel = getActivity().getString(R.string.questions_total2)
            correctRateLabel = getActivity().getString(R.string.accuracy)
            brushQuestionTime = getActivity().getString(R.string.week_question_data)

            noUnansweredQuestion = R.string.compare_week_time
            // Week mode hides the average count, bottom line, history block and average row. Day
            // mode shows them again in the branch above.
            dataBinding.tvAverageQuestionsCount.visibility = View.GONE
            dataBinding.viewBottomLine.visibility = View.GONE
            dataBinding.layoutSelectHistoryQuestionData.clView.visibility = View.GONE

            isBrushedToday = false
            dataBinding.llAverageQuestions.visibility = View.GONE
            showCompareYesterday = R.string.compare_week
            compareCorrectRes = R.string.compare_week_correct
        }

        // The cache takes the selected entry's today count, past count and correct percent under
        // the names shown.
        if (brushedToday) {
            StatsCache.score = barData.todayQuestionCount
            StatsCache.unansweredCount = barData.pastQuestionCount
            StatsCache.timeSpent = barData.correctPercent
        }

        dataBinding.questionsTotal2.text = totalQuestionsLabel

        // Each count is formatted with formatCountWan, and its isOverTenThousand result is passed
        // alongside to the span helper. The headline texts use a 2x size and the theme text
        // colour.
        dataBinding.tvMyQuestionsTotalCount.text = TextSpanUtils.getInstance().applyTrimmedSizeColor(
            getActivity(),
            getActivity().getString(R.string.study_question_count, barData.todayQuestionCount.formatCountWan()),
            2f, textColor, barData.todayQuestionCount.isOverTenThousand()
        )

        dataBinding.tvAverageQuestionsCount.text = TextSpanUtils.getInstance().applyTrimmedSizeColor(
            getActivity(),
            getActivity().getString(R.string.study_question_count, barData.pastQuestionCount.formatCountWan()),
            2f, textColor, barData.pastQuestionCount.isOverTenThousand()
        )
        dataBinding.tvCorrectRate.text = correctRateLabel
        dataBinding.tvAccuracy.text = TextSpanUtils.getInstance().applyTrimmedSizeColor(
            getActivity(),
            getActivity().getString(R.string.acc_percent, barData.correctPercent),
            2f,
            textColor,
            false
        )
        // Listeners are registered again on every bind. Setting the same listener repeatedly just
        // replaces it.
        dataBinding.layoutBrushStudyProgress.tvDailyTarget.setOnClickListener(this)
        dataBinding.layoutBrushStudyProgress.tvDailyTargetFinish.setOnClickListener(this)
        // Runs after isBrushedToday has its final value for this bind, including the week-mode
        // reset.
        updateTargetButton()
        dataBinding.layoutBrushStudyProgress.tvSelectData.text = brushQuestionTime
        dataBinding.layoutBrushStudyProgress.tvSelectAccuracy.text =
            TextSpanUtils.getInstance().applyTrimmedRelativeSize(
                getActivity().getString(R.string.acc_percent, barData.correctPercent),
                2.2f,
                false
            )
        dataBinding.layoutBrushStudyProgress.tvSpentTime.text =
            TextSpanUtils.getInstance().applyTrimmedRelativeSize(
                getActivity().getString(R.string.exam_result_my_score, barData.todaySumCostTime.formatMinutesWan()),
                2.2f,
                barData.todaySumCostTime.isDoubleMinutesOverLimit()
            )
        dataBinding.layoutSelectHistoryQuestionData.tvSelectBrushQuestion.text =
            TextSpanUtils.getInstance().applyTrimmedRelativeSize(
                getActivity().getString(R.string.study_question_count, barData.pastQuestionCount.formatCountWan()),
                2.2f,
                barData.pastQuestionCount.isOverTenThousand()
            )
        dataBinding.layoutSelectHistoryQuestionData.tvSelectAccuracy.text =
            TextSpanUtils.getInstance().applyTrimmedRelativeSize(
                getActivity().getString(R.string.acc_percent, barData.historyCorrectPercent),
                2.2f,
                false
            )
        dataBinding.layoutSelectHistoryQuestionData.tvSpentTime.text =
            TextSpanUtils.getInstance().applyTrimmedRelativeSize(
                getActivity().getString(R.string.exam_result_my_score, barData.pastSumCostTime.formatMinutesWan()),
                2.2f,
                barData.pastSumCostTime.isDoubleMinutesOverLimit()
            )

        // Each comparison line appears only for a positive value. The count falls back to "0" when
        // formatting yields null.
        dataBinding.layoutBrushStudyProgress.tvCompareQuestionCount.visibility = if (barData.compareQuestionCount > 0) View.VISIBLE else View.GONE
        dataBinding.layoutBrushStudyProgress.tvCompareQuestionCount.text = getActivity().getString(showCompareYesterday, barData.compareQuestionCount.formatCountWan() ?: "0")
        dataBinding.layoutBrushStudyProgress.tvCompareAccuracy.visibility = if (barData.compareCorrectPercent > 0) View.VISIBLE else View.GONE
        dataBinding.layoutBrushStudyProgress.tvCompareAccuracy.text = getActivity().getString(compareCorrectRes, barData.compareCorrectPercent)

        dataBinding.layoutBrushStudyProgress.tvCompareSpentAccuracy.visibility = if (barData.isShowCompareSum) View.VISIBLE else View.GONE
        // The text is set only when the line is shown, so a hidden line may still hold text from
        // an earlier bind.
        if (barData.isShowCompareSum) dataBinding.layoutBrushStudyProgress.tvCompareSpentAccuracy.text = getActivity().getString(noUnansweredQuestion, barData.compareSumCostTime)

        // Only the dot at selectedIndex is VISIBLE. The others stay INVISIBLE and keep their
        // space. Example: dayCount 5 with index 2 shows Wednesday, keeps Monday to Friday, and
        // removes Saturday and Sunday.
        val dotViews = collectDotViews(dayCount)
        for ((index, dot) in dotViews.withIndex()) {
            if (index == selectedIndex) {
                dot.visibility = View.VISIBLE
            } else {
                dot.visibility = View.INVISIBLE
            }
        }
    }

    fun updateTargetButton() {
        // It does nothing until stats exist. It reads the entry at the current selectedIndex, so
        // the index and the stats must match.
        if (questionStats == null) return
        val tvTarget = dataBinding.layoutBrushStudyProgress.tvSelectBrushQuestion
        val barData = questionStats?.learnDayTimes?.dailyStats?.get(selectedIndex)

        // For a non-today entry, or in week mode, only the entry's count is shown, and the target
        // views keep their visibility.
        if (!isBrushedToday) {
            tvTarget.text = TextSpanUtils.getInstance().applyTrimmedRelativeSize(
                activity.getString(R.string.study_question_count, barData?.todayQuestionCount?.formatCountWan()),
                2.2f,
                barData?.todayQuestionCount?.isOverTenThousand()
            )
            return
        }

        val dailyTarget = MissionSession.getInstance().getMakeQuestionTarget()

        // A positive target shows the finish label and a progress text.
        if (dailyTarget > 0) {
            dataBinding.layoutBrushStudyProgress.tvDailyTarget.visibility = View.GONE
            dataBinding.layoutBrushStudyProgress.tvDailyTargetFinish.visibility = View.VISIBLE
            dataBinding.layoutBrushStudyProgress.tvDailyTargetFinish.text = activity.getString(R.string.brush_your_goals_daily, dailyTarget)

            // Example: a target of 50 has two digits, so the offset is 4, or 5 when the count is
            // over ten thousand. That many trailing characters are left out of the enlarged span.
            val progressOffset = if (barData?.todayQuestionCount?.isOverTenThousand() == true) dailyTarget.toString().length + 3 else dailyTarget.toString().length + 2
            tvTarget.text = buildSpannedText(activity.getString(R.string.daily_target_progress, barData?.todayQuestionCount?.formatCountWan(), dailyTarget), 2.2f, progressOffset)
        } else {
            dataBinding.layoutBrushStudyProgress.tvDailyTarget.visibility = View.VISIBLE
            tvTarget.text = TextSpanUtils.getInstance().applyTrimmedRelativeSize(
                activity.getString(R.string.study_question_count, barData?.todayQuestionCount?.formatCountWan()),
                2.2f,
                barData?.todayQuestionCount?.isOverTenThousand()
            )
        }
    }

    /**
     * Later string lookups, observations and dialogs use the new activity. An observation already
     * registered in loadStats stays bound to the old one.
     */
    fun setActivity(activity: YQBaseActivity) {
        this.activity = activity
    }

    fun buildSpannedText(
        txt: String,
        proportion: Float,
        endPos: Int,
    ): Spanned {
        // The relative size covers characters 0 up to txt.length - endPos. An endPos larger than
        // the text gives a negative end.
        return TextSpanUtils.getInstance().applyRelativeSize(
            activity,
            txt,
            0,
            txt.length - endPos,
            proportion
        )
    }

    /**
     * Keeps the first dayCount of the seven weekday dots in Monday-to-Sunday order and sets the
     * rest to GONE. dayCount above 7 makes subList throw.
     */
    private fun collectDotViews(dayCount: Int): ArrayList<ImageView> {
        val dotViews = ArrayList<ImageView>()

        val allDots = listOf(
            dataBinding.ivTodayStudyMon,
            dataBinding.ivTodayStudyTue,
            dataBinding.ivTodayStudyWed,
            dataBinding.ivTodayStudyThurs,
            dataBinding.ivTodayStudyFri,
            dataBinding.ivTodayStudySat,
            dataBinding.ivTodayStudySun
        )

        dotViews.addAll(allDots.subList(0, dayCount))

        for (i in dayCount until allDots.size) {
            allDots[i].visibility = View.GONE
        }

        return dotViews
    }

    private fun showTargetDialog() {
        // The dialog click is logged (19601, as YQStudyWeeklyActivity does) before the dialog
        // opens; the dialog reads the saved target itself.
        viewModel.logEvent19601(activity.paramsMap)
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        val dialog = YQBrushQuestionTargetDialog(activity)
        activity.supportFragmentManager.beginTransaction().apply {
            add(dialog, "YQBrushQuestionTargetDialog")
            commitAllowingStateLoss()
        }
    }

    /**
     * True only for a positive target. Example: a target of 20 with 25 today is true, and a target
     * of 0 is always false. todayQuestionCount changes only when today is bound with dashType 0.
     */
    fun isDailyTargetReached(): Boolean {
        val makeQuestionTarget = MissionSession.getInstance().getMakeQuestionTarget()
        return todayQuestionCount >= makeQuestionTarget && MissionSession.getInstance().getMakeQuestionTarget() > 0
    }
}
