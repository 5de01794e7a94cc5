/*
 * Shows learning statistics for one date range: a header with four aggregate numbers and three
 * tabbed cards (question brushing, attended lectures, study cards) that share one date list.
 * initViews resolves the theme colors, styles the tabs, creates the WeekPositionCalculator and
 * calls loadData for the current server time. The back and next arrows call loadData again with a
 * date one day outside the current range. loadData rebuilds the date list, recreates all three
 * presenters, updates the range label and arrows, requests period stats from the view model and
 * tells only the checked card to load. Switching tabs toggles visibility and, once the first load
 * has finished, pushes the date list to the newly selected card.
 */
package com.zalravia.map.home

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.event.RxBus
import app.event.RxSubscriptions
import app.learning.chart.BrushQuestionCard
import app.learning.chart.LearningAttendPresenter
import app.learning.chart.WeekPositionCalculator
import app.learning.chart.WeeklyStudyCardPresenter
import app.mission.popup.chart.WeekCalendarHelper
import app.util.AppStateUtils
import app.util.StatsCache
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import app.util.handleTenThousand
import app.util.handleTimeToMinute
import app.util.isDoubleMinutesOverLimit
import app.util.isOverTenThousand
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.databinding.FragmentLearningRangeBinding
import com.zalravia.logicprocessor.model.bus.YQRxBusDailyBrushRemind
import com.zalravia.logicprocessor.model.user.YQCharXDateBean
import com.zalravia.logicprocessor.model.user.YQPeriodStudyStats
import com.zalravia.map.home.viewmodel.YQStudyWeeklyViewModel
import app.common.click.FastClickChecker
import app.lib.base.core.ui.toast.ToastUtils2
import io.reactivex.disposables.Disposable

/**
 * 学习情况Fragment (learning stats for a date range)
 * The range type is read from the [ARG_RANGE_TYPE] argument.
 */
class YQLearningRangeFragment : YQBaseDataBindingFragment<FragmentLearningRangeBinding, YQStudyWeeklyViewModel>(),
    View.OnClickListener {
    companion object {
        const val ARG_RANGE_TYPE = "RANGE_TYPE"

        /**
         * Stores rangeType in the arguments bundle under ARG_RANGE_TYPE; initArguments reads it
         * back and falls back to 0 when it is absent.
         */
        fun createWithRange(rangeType: Int): YQLearningRangeFragment {
            val fragment = YQLearningRangeFragment()
            val args = Bundle()
            args.putInt(ARG_RANGE_TYPE, rangeType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Caches views by id so that findViewCached searches the hierarchy once per id; onDestroyView
     * clears it so views from a destroyed hierarchy are not handed out.
     */
    val viewCache39: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache39.clear()
    }

    /**
     * Returns null when the fragment has no view or the id is not found. Misses are not cached, so
     * a later call searches again.
     */
    override fun findViewCached(viewId: Int): View? {
        val cached = viewCache39
        var view = cached[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId)
            if (view != null) {
                cached[viewId] = view
            }
        }
        return view
    }

// Pickers & presenters
    private var rangeType: Int = 0
    /**
     * Assigned in initViews; loadData returns early until then, so any call made before initViews
     * does nothing.
     */
    private lateinit var rangeUtils: WeekPositionCalculator
    private var subscription: Disposable? = null
    /**
     * The three presenters are replaced on every loadData call and stay null only until the first
     * load.
     */
    private var questionView: BrushQuestionCard? = null
    private var attendLectureView: LearningAttendPresenter? = null
    private var studyCardView: WeeklyStudyCardPresenter? = null

// UI state
    private var dateList: ArrayList<YQCharXDateBean> = arrayListOf()
    private var dateRangeText: String = ""

// Reused typed values for canonical color attrs
    private val textColorPrimary = TypedValue()
    private val textColorSecondary = TypedValue()

    /** Returns true when the daily brush quest has reached its target.  */
    val isQuestionLoaded: Boolean
        get() {
            // Evaluates to false while questionView is still null, which is the case before the
            // first loadData.
            return questionView?.isDailyTargetReached() ?: false
        }

// region Chart data cache helpers

    /** Stores chart X-axis dates and aggregate stats for later use. */
    private fun cacheStats(studyDays: Int, lessonMinutes: Int, brushCount: Int) {
        // Writes only when StatsCache.charXDates is still null, so the first stats rendered stay
        // cached and later ranges do not overwrite them. The last field stores the index that
        // getCurrentIndex finds for the current server time multiplied by 1000 within dateList.
        if (StatsCache.charXDates == null) {
            StatsCache.charXDates = dateList
            StatsCache.totalQuestions = brushCount
            StatsCache.doneCount = studyDays
            StatsCache.correctCount = lessonMinutes
            StatsCache.wrongCount = (
                WeekCalendarHelper.getInstance2().getCurrentIndex(
                    TimeUtils.getInstance().currentServerTime * 1000,
                    0,
                    dateList
                )
            )
        }
    }

//endregion

//region Logic

    private fun onRangeTabChecked(binding: FragmentLearningRangeBinding, group: RadioGroup?, checkedId: Int) {
        // Each branch shows its layer, restyles all three tabs and refreshes the selected card
        // with dateList. The refresh is skipped while firstLoad is true, because loadData itself
        // loads whichever card is checked.
        when (checkedId) {
            R.id.rb_brush_question -> {
                updateLayerVisibility()
                selectTab(binding.rbBrushQuestion)
                deselectTab(binding.rbAttendedLectures)
                deselectTab(binding.rbStudyCard)
                if (this.questionView != null && !this.firstLoad) {
                    this.questionView!!.setXBeanList(this.dateList)
                }
            }

            R.id.rb_attended_lectures -> {
                updateLayerVisibility()
                deselectTab(binding.rbBrushQuestion)
                selectTab(binding.rbAttendedLectures)
                deselectTab(binding.rbStudyCard)
                if (this.attendLectureView != null && !this.firstLoad) {
                    this.attendLectureView!!.refreshData(this.dateList)
                }
            }

            R.id.rb_study_card -> {
                updateLayerVisibility()
                deselectTab(binding.rbBrushQuestion)
                deselectTab(binding.rbAttendedLectures)
                selectTab(binding.rbStudyCard)
                if (this.studyCardView != null && !this.firstLoad) {
                    this.studyCardView!!.updateXBeanList(this.dateList)
                }
            }
        }
    }

    /**
     * Works from the checked state rather than an id, so initViews can call it too. If no button
     * is checked, visibility is left unchanged.
     */
    private fun updateLayerVisibility() {
        if (binding.rbBrushQuestion.isChecked) {
            binding.clLearningBrushQuestion.clView.visibility = View.VISIBLE
            binding.layoutLearningAttendLecture.clViewLayout.visibility = View.GONE
            binding.layoutLearningStudy.clView.visibility = View.GONE
        } else if (binding.rbAttendedLectures.isChecked) {
            binding.clLearningBrushQuestion.clView.visibility = View.GONE
            binding.layoutLearningAttendLecture.clViewLayout.visibility = View.VISIBLE
            binding.layoutLearningStudy.clView.visibility = View.GONE
        } else if (binding.rbStudyCard.isChecked) {
            binding.clLearningBrushQuestion.clView.visibility = View.GONE
            binding.layoutLearningAttendLecture.clViewLayout.visibility = View.GONE
            binding.layoutLearningStudy.clView.visibility = View.VISIBLE
        }
    }

    /**
     * The bottom drawable acts as an underline indicator, and the padding of -2dp pulls it closer
     * to the text. deselectTab removes the drawable, so only the selected tab shows the indicator.
     */
    private fun selectTab(button: RadioButton) {
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, 0,
            R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp
        )
        button.compoundDrawablePadding = AppStateUtils.getInstance().dpToPxFromApp(-2f)
        button.setTypeface(null, Typeface.BOLD)
        button.setTextColor(
            ContextCompat.getColor(
                this.baseActivity,
                this.textColorPrimary.resourceId
            )
        )
    }

    private fun deselectTab(button: RadioButton) {
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        button.setTypeface(null, Typeface.NORMAL)
        button.setTextColor(
            ContextCompat.getColor(
                this.baseActivity,
                this.textColorSecondary.resourceId
            )
        )
    }

    /**
     * Loads chart data for the selected week/month and updates calendar UI.
     */
    private fun loadData(dateMillis: Long, checkType: Int) {
        // Guards against calls that arrive before initViews has created rangeUtils.
        if (!::rangeUtils.isInitialized) {
            return
        }
        this.dateList = WeekCalendarHelper.getInstance2().getWeekList(dateMillis, this.rangeType)

        // Carries the last click time from the old presenters into the new ones. The checks run in
        // order, so the study card's value wins whenever it exists; since all three are created
        // together, that is every time after the first load.
        var prevQuestionTime = 0L
        if (this.questionView != null) {
            prevQuestionTime = this.questionView!!.lastClickQuestionTime
        }
        if (this.attendLectureView != null) {
            prevQuestionTime = this.attendLectureView!!.lastClickQuestionTime
        }
        if (this.studyCardView != null) {
            prevQuestionTime = this.studyCardView!!.lastClickQuestionTime
        }
        // All three presenters get the same list, rangeType, viewModel and checkType: 0 on the
        // initial load, 1 from the back arrow and 2 from the next arrow.
        this.questionView = BrushQuestionCard(
            this.baseActivity,
            binding.clLearningBrushQuestion,
            this.dateList,
            this.rangeType,
            viewModel,
            checkType,
            prevQuestionTime
        )
        this.attendLectureView = LearningAttendPresenter(
            this.baseActivity,
            binding.layoutLearningAttendLecture,
            this.dateList,
            this.rangeType,
            viewModel,
            checkType,
            prevQuestionTime
        )
        this.studyCardView = WeeklyStudyCardPresenter(
            this.baseActivity,
            binding.layoutLearningStudy,
            this.dateList,
            this.rangeType,
            viewModel,
            checkType,
            prevQuestionTime
        )

        // For rangeType 0 the label shows the first and last timeData in short form. Otherwise it
        // shows a month range from the first timeData to the last entry's weekEndyymmdd.
        binding.tvRangeDate.text = if (this.rangeType == 0) getString(
            R.string.lesson_time,
            TimeUtils.getInstance().formatChineseDateShort(this.dateList[0].timeData),
            TimeUtils.getInstance()
                .formatChineseDateShort(this.dateList[this.dateList.size - 1].timeData)
        ) else TimeUtils.getInstance()
            .formatMonthRange(this.dateList[0].timeData, this.dateList[this.dateList.size - 1].weekEndyymmdd)

        // Index 0 of the returned flags controls the back arrow and index 1 the next arrow.
        val visibility = rangeUtils.computeWeekFlags(dateList, rangeType)
        binding.ivBack.visibility = if (visibility[0]) View.VISIBLE else View.GONE
        binding.ivNext.visibility = if (visibility[1]) View.VISIBLE else View.GONE

        val startYyyymmdd = this.dateList[0].yymmdd
        var endYyyymmdd = this.dateList[this.dateList.size - 1].yymmdd
        // For rangeType 1 the query's end date comes from the last entry's formatted weekEndyymmdd
        // instead of its yymmdd.
        if (this.rangeType == 1) {
            endYyyymmdd = TimeUtils.getInstance().formatDate(this.dateList[this.dateList.size - 1].weekEndyymmdd)
        }
        this.dateRangeText = "${startYyyymmdd}~${endYyyymmdd}"

        // Each call observes the LiveData returned for this range with the fragment as lifecycle
        // owner, so every load adds one more observer.
        observeStats(startYyyymmdd, endYyyymmdd)

        // Only the visible card loads now. The other cards receive the list when their tab is
        // selected, through onRangeTabChecked.
        val questionCard = this.questionView
        if (binding.rbBrushQuestion.isChecked && questionCard != null) {
            questionCard.loadStats(this.dateList)
        } else {
            val attendCard = this.attendLectureView
            if (binding.rbAttendedLectures.isChecked && attendCard != null) {
                attendCard.setupChartData(this.dateList)
            } else if (binding.rbStudyCard.isChecked) {
                val studyCard = this.studyCardView
                if (studyCard != null) {
                    studyCard.loadWeeklyData(this.dateList)
                }
            }
        }
        // From here on, tab switches push dateList to the selected card.
        firstLoad = false
    }

    // =============================================================================
    // Stats Observation

    private var firstLoad = true
    /**
     * Observes aggregated weekly/monthly stats from [YQStudyWeeklyViewModel] and
     * updates the stats header.
     */
    private fun observeStats(startYyyymmdd: String, endYyyymmdd: String) {
        viewModel.loadPeriodStudyStats(startYyyymmdd, endYyyymmdd)
            .observe(this) { stats -> renderStats(stats) }
    }

    /**
     * Renders the stats header from a [YQPeriodStudyStats] value object.
     */
    private fun renderStats(stats: YQPeriodStudyStats) {
        // One resolved color is applied to the number part of all four header stats.
        val numberColor = ViewStyler.getInstance()
            .resolveAttrValue(baseActivity, R.attr.color_222222_e0e0e0)

        // Stat 1 – study days
        val daysText = getString(R.string.plan_day, stats.studyDayNum.toString())
        // The study-days stat always passes false for the final flag. The other three pass whether
        // their value crosses the ten-thousand or minutes limit.
        binding.tvTip1.text = TextSpanUtils.getInstance()
            .applyTrimmedSizeColor(baseActivity, daysText, 2f, numberColor, false)

        // Stat 2 – questions solved
        val questionsText = getString(R.string.study_question_count, stats.questionCount.handleTenThousand())
        binding.tvBrushQuestionNums1.text = TextSpanUtils.getInstance()
            .applyTrimmedSizeColor(baseActivity, questionsText, 2f, numberColor, stats.questionCount.isOverTenThousand())

        // Stat 3 – learning time
        val timeText = getString(R.string.exam_result_my_score, stats.lessonLength.handleTimeToMinute())
        binding.tvBrushQuestionalltimer.text = TextSpanUtils.getInstance()
            .applyTrimmedSizeColor(baseActivity, timeText, 2f, numberColor, stats.lessonLength.toDouble().isDoubleMinutesOverLimit())

        // Stat 4 – study card count
        val cardsText = getString(R.string.s_study_card, stats.materialCount.handleTenThousand())
        binding.tvAttendedLectures1.text = TextSpanUtils.getInstance()
            .applyTrimmedSizeColor(baseActivity, cardsText, 2f, numberColor, stats.materialCount.isOverTenThousand())

        // Arguments are positional: questionCount fills studyDays, lessonLength fills
        // lessonMinutes and materialCount fills brushCount. As a result StatsCache.doneCount
        // receives questionCount and totalQuestions receives materialCount.
        cacheStats(stats.questionCount, stats.lessonLength, stats.materialCount)
    }

    // endregion

    // =========================================================================
    // Event receivers
    private fun onDailyBrushRemind(event: YQRxBusDailyBrushRemind) {
        // Logs the event with the activity's params, then refreshes the target button on the brush
        // card if that card exists.
        viewModel.logEvent19603(baseActivity.paramsMap)
        if (this.questionView != null) {
            this.questionView!!.updateTargetButton()
        }
    }

    /**
     * Runs hideLoading on the UI thread and does nothing when baseActivity is null.
     */
    private fun hideLoadingDelayed() {
        baseActivity?.runOnUiThread { this.hideLoading() }
    }

    // =========================================================================
    // Loading overlay
    private fun hideLoading() {
        binding.clLearningBrushQuestion.layoutBrushStudyProgress.loadingView.visibility = View.GONE
    }

    override fun initArguments() {
        // Missing arguments or a missing key both resolve to 0.
        rangeType = arguments?.getInt(ARG_RANGE_TYPE, 0) ?: 0
    }

    override fun initViews() {
        // Colors must be resolved before the tab styling below reads their resourceId.
        baseActivity.theme.resolveAttribute(R.attr.color_222222_e0e0e0, this.textColorPrimary, true)
        baseActivity.theme.resolveAttribute(R.attr.color_666666_7c7c7c, this.textColorSecondary, true)

        // check() runs before the listener is attached, so it does not trigger onRangeTabChecked;
        // the styling is applied by hand instead.
        binding.rgTimeRange.check(R.id.rb_brush_question)
        selectTab(binding.rbBrushQuestion)
        deselectTab(binding.rbAttendedLectures)
        deselectTab(binding.rbStudyCard)
        updateLayerVisibility()

        this.rangeUtils = WeekPositionCalculator()

        val rangeBinding = binding
        rangeBinding.ivBack.setOnClickListener(this)
        rangeBinding.ivNext.setOnClickListener(this)
        rangeBinding.rgTimeRange.setOnCheckedChangeListener { group, checkedId ->
            onRangeTabChecked(
                rangeBinding,
                group,
                checkedId
            )
        }

        // The initial load uses the current server time with checkType 0.
        loadData(TimeUtils.getInstance().currentServerTime, 0)
    }

    override fun initData() {
        super.initData()

        // Subscribe to RxBus events
        subscription = RxBus.getInstance().toObservable(YQRxBusDailyBrushRemind::class.java)
            .subscribe { event -> onDailyBrushRemind(event) }
        // Registered centrally so that releaseResources can remove it again.
        RxSubscriptions.addSubscription(subscription)
    }

    override fun releaseResources() {
        super.releaseResources()

        // Cleanup
        RxSubscriptions.removeSubscription(subscription)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()

        // Update target button
        if (binding.rbBrushQuestion.isChecked && this.rangeType == 0) {
            // On resume, shows the condition card again, but only when the brush tab is checked
            // and rangeType is 0.
            binding.clLearningBrushQuestion.layoutWeekRecommend.conditionCard.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // Clicks that come too quickly show a toast and are otherwise ignored.
        if (FastClickChecker.isFastClick()) {
            ToastUtils2.showToast(R.string.fast_text)
            return
        }

        when (v?.id) {
            R.id.iv_back -> {
                // One day before the first entry's timeData falls in the previous range; checkType
                // 1 marks backward navigation.
                val dateMillis = TimeUtils.getInstance().subtractDaysFromTime(dateList[0].timeData, 1)
                loadData(dateMillis, 1)
            }

            R.id.iv_next -> {
                // For rangeType 0, one day after the last timeData; otherwise one day after the
                // last entry's weekEndyymmdd. Either way the date lands in the following range,
                // loaded with checkType 2.
                val dateMillis = if (this.rangeType == 0) {
                    TimeUtils.getInstance()
                        .addDaysToTime(dateList[dateList.size - 1].timeData, 1)
                } else {
                    TimeUtils.getInstance()
                        .addDaysToTime(dateList[dateList.size - 1].weekEndyymmdd, 1)
                }
                loadData(dateMillis, 2)
            }

            // Opens the route with the forward tag, using 94 as the request code.
            R.id.tv_more_task -> ARouter.getInstance().build("/diamond/make_diamond")
                .withString("INTENT_FORWARD_TAG", "YQLearningDashboardActivity")
                .navigation(this.baseActivity, 94)
        }
    }

//endregion
    // =========================================================================
    // DataBinding lifecycle
    override fun createViewModel(): YQStudyWeeklyViewModel {
        return YQStudyWeeklyViewModel()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentLearningRangeBinding {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_learning_range, container, false)
    }


    // =========================================================================
    // Hint / loading visibility
    fun getHintView(): TextView? {
        // Returns null when no binding is available, so callers must handle null.
        return if (hasBinding()) binding.clLearningBrushQuestion.layoutBrushStudyProgress.tvSwitchButtonHint else null
    }

    fun showLoading() {
        binding.clLearningBrushQuestion.layoutBrushStudyProgress.loadingView.visibility = View.VISIBLE
        // The overlay is hidden 2000 ms later. The no-argument Handler posts to the looper of the
        // calling thread.
        Handler().postDelayed({ this.hideLoadingDelayed() }, 2000)
    }

    /**
     * Builds spanned text styled over all but the last [setTxtLen] characters.
     */
    fun buildStyledText(
        text: String,
        setTextSize: Float,
        setTxtLen: Int,
        setColor: TypedValue
    ): Spanned {
        // Styles characters from 0 up to length minus setTxtLen. For example, "12 days" (7
        // characters) with setTxtLen 5 styles only "12". A setTxtLen larger than the text gives a
        // negative end.
        return TextSpanUtils.getInstance().applySizeColorBold(
            baseActivity,
            text,
            0,
            text.length - setTxtLen,
            setTextSize,
            setColor
        )
    }
}
