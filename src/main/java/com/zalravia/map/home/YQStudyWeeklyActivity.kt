/*
 * Shows a week of study statistics split into two tabs: tab 0 for question practice and tab 1 for
 * attended lessons. Each tab has its own chart, a detail panel for the selected day, and arrows to
 * move between weeks. onCreate calls loadWeek with -1, which loads both tabs. Each observer draws
 * its chart, and once both flags are set, bindTabsIfReady restores the saved tab, whose change
 * listener calls bindStats; updateSummaryIfReady fills the weekly totals. Arrow clicks reload only
 * one tab through loadWeek, and chart taps come back through onDaySelected. Both paths share
 * weekDates, the per-tab day indices and the containsToday flags.
 */
package com.zalravia.map.home

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.event.RxBus
import app.event.RxSubscriptions
import app.learning.chart.DailyStatsChart
import app.mission.popup.chart.WeekCalendarHelper
import app.user.UserSession
import app.util.AppRuntime
import app.util.MissionSession
import app.util.MmkvPrefs
import app.core.common.util.ResourceResolver
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ToTenThousand
import app.util.formatMinutesWan
import app.util.getTimeToMinute
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.ShareBaseActivity
import com.zalravia.base.dialog.YQBrushQuestionTargetDialog
import com.zalravia.base.dialog.YQShareCommunityDialog
import com.zalravia.databinding.ActivityStudyWeeklyBinding
import com.zalravia.logicprocessor.model.bus.YQRxBusDailyBrushRemind
import com.zalravia.logicprocessor.model.user.DailyStats
import com.zalravia.logicprocessor.model.user.YQCharXDateBean
import com.zalravia.logicprocessor.model.user.YQLessonStatsBean
import com.zalravia.logicprocessor.model.user.YQQuestionStatsBean
import com.zalravia.map.home.viewmodel.YQStudyWeeklyViewModel
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

/**
 * The activity serves as the Callback2 for both charts, so a day tap on either chart reaches
 * onDaySelected along with that chart's tab type. Every header button and arrow is routed through
 * the single onClick.
 */
@Route(path = "/mission/study_weekly")
class YQStudyWeeklyActivity : ShareBaseActivity(), View.OnClickListener, DailyStatsChart.Callback2 {
    private lateinit var dataBinding: ActivityStudyWeeklyBinding
    private lateinit var viewModel: YQStudyWeeklyViewModel

    /**
     * These are assigned only when a ViewModel result arrives, so most readers check isInitialized
     * before using them.
     */
    private lateinit var questionStats: YQQuestionStatsBean
    private lateinit var lessonStats: YQLessonStatsBean

    /**
     * bindStats sets these for its tab; onClick reads them to refuse paging forward once the
     * displayed week contains today.
     */
    private var questionContainsToday = false
    private var lessonContainsToday = false

    /**
     * bindTabsIfReady and updateSummaryIfReady do nothing until both flags are true.
     * loadRangeStats clears both, but single-tab reloads leave them set.
     */
    var isQuestionStatsLoaded = false
    var isLessonStatsLoaded = false

    /**
     * The displayed week, replaced by every loadWeek call and indexed by questionDayIndex and
     * lessonDayIndex.
     */
    private var weekDates = ArrayList<YQCharXDateBean>()

    private var busSubscription: Disposable? = null

    /**
     * A zero-based position of the selected day inside weekDates. It holds NO_POSITION only until
     * onCreate assigns the current day, and it is kept across week changes, so the same weekday
     * stays selected after paging.
     */
    private var questionDayIndex = NO_POSITION
    private var lessonDayIndex = NO_POSITION

    /**
     * The week containing the account creation time; when the displayed week starts on the same
     * day, isFirstWeek blocks further backward paging.
     */
    private var initialWeekDates = ArrayList<YQCharXDateBean>()

    /**
     * Set to "start~end" by observeQuestionStats only, and handed to the share dialog.
     */
    private var dateRange = ""

    private var isFirstWeek = false

    /**
     * Seven weekday markers ordered Monday to Sunday, so list position matches the day index used
     * elsewhere.
     */
    lateinit var weekDayImageIdList: List<ImageView>

    /**
     * Delegates.notNull throws if read before assignment; onCreate sets both before any listener
     * can fire. Each tab keeps its own time, so switching tabs restores that tab's selected day.
     */
    private var lastClickQuestionTime: Long by Delegates.notNull()
    private var lastClickLessonTime: Long by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 19600)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_study_weekly)
        initViews()
        viewModel = ViewModelProviders.of(this).get(YQStudyWeeklyViewModel::class.java)
        // The week list for the creation time is built once and used only as the lower bound for
        // backward paging.
        initialWeekDates = WeekCalendarHelper.getInstance2().getWeekList(UserSession.getInstance().getCreateTime(), 0)
        lastClickQuestionTime = TimeUtils.getInstance().getCurrentServerTime()
        lastClickLessonTime = TimeUtils.getInstance().getCurrentServerTime()
        // The server time is multiplied by 1000 before reaching WeekCalendarHelper, matching how
        // bindStats scales checkTime for getWeekdayName.
        val currentIndex = WeekCalendarHelper.getInstance2().getCurrentIndex(TimeUtils.getInstance().getCurrentServerTime() * 1000, 0, initialWeekDates)
        questionDayIndex = currentIndex
        lessonDayIndex = currentIndex
        // Passing -1 makes loadWeek load both tabs together, so the first tab binding waits for
        // both results.
        loadWeek(TimeUtils.getInstance().getCurrentServerTime(), -1)
        viewModel.logEvent19602(paramsMap)
    }

    override fun onDestroyExtra() {
        super.onDestroyExtra()
        // Removes the bus subscription registered in initExtra, so brush-remind events stop
        // reaching a destroyed screen.
        RxSubscriptions.removeSubscription(busSubscription)
    }

    override fun initExtra() {
        super.initExtra()
        // Each YQRxBusDailyBrushRemind posted on the bus re-renders the daily target area through
        // onBrushRemind.
        busSubscription = RxBus.getInstance().toObservable(YQRxBusDailyBrushRemind::class.java)
            .subscribe { r: YQRxBusDailyBrushRemind -> onBrushRemind(r) }
        RxSubscriptions.addSubscription(busSubscription)
    }

    fun observeQuestionStats(startTime: String, endTime: String, from: Int) {
        // Only the question load updates this range, so after paging only the lesson tab it still
        // shows the question tab's last week.
        dateRange = "$startTime~$endTime"
        viewModel.loadQuestionStats(startTime, endTime).observe(this) { stats ->
            questionStats = stats
            // A new chart helper is built on every emission; chart type 0 draws into combinedChart
            // and reports taps with tab type 0.
            val chartHelper = DailyStatsChart()
            chartHelper.setupChart(this, dataBinding.combinedChart, 0,
                stats.getCharYProgressList(), stats.learnDayTimes.dailyStats,
                stats.isNotEmpty(), stats.isHaveHistory(),
                stats.isCurrentWeekEmpty(), questionDayIndex)
            chartHelper.renderData(weekDates)
            // The callback is attached only after questionStats is assigned, which is why
            // onDaySelected can read it for tab 0 without a guard.
            chartHelper.callBack = this
            isQuestionStatsLoaded = true
            // On a full load (from -1), binding waits in bindTabsIfReady for the lesson result. On
            // a paging reload, the question panel is rebound at once for the kept index; for
            // example, index 2 shows the third day of the new week.
            if (from == -1) bindTabsIfReady() else {
                val time = weekDates[questionDayIndex].timeData
                bindStats(0, time, if (this::questionStats.isInitialized) questionStats.learnDayTimes.dailyStats[questionDayIndex] else null)
            }
            updateSummaryIfReady()
        }
    }

    fun bindTabsIfReady() {
        // Both results must be present, because onTabChecked binds from either tab's stats.
        if (!isLessonStatsLoaded || !isQuestionStatsLoaded) return
        with(dataBinding) {
            // The listener is installed before check() so that the restored selection is delivered
            // to onTabChecked, which performs the first bindStats.
            todayStudyRadioGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int -> onTabChecked(group, checkedId) }
            // A saved 0 selects the question tab and any other value selects the lesson tab;
            // onTabChecked writes this key.
            val tab = MmkvPrefs.getInstance().getIntOrDefault("KEY_LAST_STDUY_WEEKLY_CHECK", 0)
            if (tab == 0) todayStudyRadioGroup.check(R.id.rb_brush_question) else todayStudyRadioGroup.check(R.id.rb_attended_lectures)
        }
    }

    fun observeLessonStats(startTime: String, endTime: String, from: Int) {
        viewModel.loadLessonStats(startTime, endTime).observe(this) { stats ->
            lessonStats = stats
            val chartHelper = DailyStatsChart()
            chartHelper.setupChart(this, dataBinding.combinedChartLesson, 1,
                stats.getCharYProgressList(), stats.learnDayTimes.dailyStats,
                stats.isNotEmpty(), stats.isHaveHistory(),
                stats.isCurrentWeekEmpty(), lessonDayIndex)
            chartHelper.renderData(weekDates)
            chartHelper.callBack = this
            isLessonStatsLoaded = true
            if (from == -1) bindTabsIfReady() else {
                val time = weekDates[lessonDayIndex].timeData
                bindStats(1, time, if (this::lessonStats.isInitialized) lessonStats.learnDayTimes.dailyStats[lessonDayIndex] else null)
            }
            updateSummaryIfReady()
        }
    }

    fun updateSummaryIfReady() {
        if (!isLessonStatsLoaded || !isQuestionStatsLoaded) return
        with(dataBinding) {
            // The trailing endPos characters of each string stay at normal style: one for the day
            // and question counts, two for the duration.
            studyDayText.text = buildSpannedText(getString(R.string.amount_day, getStudyDay()), 2.58f, 1)
            brushQuestionText.text = buildSpannedText(getString(R.string.study_question_count, questionStats.getThisWeekQuestionCount()), 2.58f, 1)
            // When lesson stats are missing, the duration text keeps its previous value while the
            // other two totals are still updated.
            if (!this@YQStudyWeeklyActivity::lessonStats.isInitialized) return
            attendedLecturesText.text = buildSpannedText(getString(R.string.study_minue, lessonStats.getThisWeekLearnDuration().toString()), 2.58f, 2)
        }
    }

    fun loadWeek(time: Long, from: Int) {
        weekDates = WeekCalendarHelper.getInstance2().getWeekList(time, 0)
        // Only the month-day of each week's first day is compared to the creation week's first
        // day.
        isFirstWeek = weekDates[0].mmdd == initialWeekDates[0].mmdd
        val startTime = weekDates[0].yymmdd
        val endTime = weekDates[weekDates.size - 1].yymmdd
        // Tab 0 or tab 1 reloads only that tab's statistics; any other value reloads both through
        // loadRangeStats.
        when (from) {
            0 -> observeQuestionStats(startTime, endTime, from)
            1 -> observeLessonStats(startTime, endTime, from)
            else -> loadRangeStats(startTime, endTime)
        }
    }

    fun loadRangeStats(startTime: String, endTime: String) {
        // Clearing the flags makes tab binding and the summary wait until both new results have
        // arrived.
        isQuestionStatsLoaded = false
        isLessonStatsLoaded = false
        observeQuestionStats(startTime, endTime, -1)
        observeLessonStats(startTime, endTime, -1)
    }

    override fun onClick(v: View?) {
        // Defaults to now; branches that return early never reach loadWeek, and buttons with no
        // branch reload the current week.
        var newTime = TimeUtils.getInstance().getCurrentServerTime()
        // 0 = brush questions, 1 = attended lectures
        var tabType = 0

        when (v?.id) {
            R.id.tv_back -> { finish(); return }
            R.id.tv_share -> {
                // Sharing needs both weekly totals, so the click is ignored until both stats have
                // loaded.
                if (this::lessonStats.isInitialized && this::questionStats.isInitialized) {
                    val dr = dateRange
                    val studyDays = getStudyDay()
                    val qCount = questionStats.getThisWeekQuestionCount()
                    val lDur = lessonStats.getThisWeekLearnDuration()
                    showWeeklyMissionShareDialog(dr, studyDays, qCount, lDur, object : YQShareCommunityDialog.DismissCallBack {
                        override fun onDismissed() {}
                    })
                }
                return
            }
            R.id.iv_previous -> {
                // There is no week before the creation week to page back to.
                if (isFirstWeek) return
                if (!this::questionStats.isInitialized) return
                val stats = questionStats.learnDayTimes.dailyStats
                if (stats.isNullOrEmpty()) return
                // One day before the first listed day falls in the previous week; loadWeek then
                // rebuilds that whole week around it and reloads only tab 0.
                newTime = TimeUtils.getInstance().subtractDaysFromTime(questionStats.learnDayTimes.dailyStats[0].time, 1)
            }
            R.id.iv_later -> {
                // Paging forward stops at the week that contains today, which bindStats records in
                // this flag.
                if (questionContainsToday) return
                if (!this::questionStats.isInitialized) return
                val stats = questionStats.learnDayTimes.dailyStats
                if (stats.isNullOrEmpty()) return
                // One day after the last listed day falls in the following week, which loadWeek
                // rebuilds around that time.
                newTime = TimeUtils.getInstance().addDaysToTime(questionStats.learnDayTimes.dailyStats[questionStats.learnDayTimes.dailyStats.size - 1].time, 1)
            }
            R.id.iv_lesson_previous -> {
                if (isFirstWeek) return
                if (!this::lessonStats.isInitialized) return
                val stats = lessonStats.learnDayTimes.dailyStats
                if (stats.isNullOrEmpty()) return
                newTime = TimeUtils.getInstance().subtractDaysFromTime(lessonStats.learnDayTimes.dailyStats[0].time, 1)
                // tabType 1 makes loadWeek reload only the lesson statistics.
                tabType = 1
            }
            R.id.iv_lesson_later -> {
                if (lessonContainsToday) return
                if (!this::lessonStats.isInitialized) return
                val stats = lessonStats.learnDayTimes.dailyStats
                if (stats.isNullOrEmpty()) return
                newTime = TimeUtils.getInstance().addDaysToTime(lessonStats.learnDayTimes.dailyStats[lessonStats.learnDayTimes.dailyStats.size - 1].time, 1)
                tabType = 1
            }
            R.id.tv_daily_target -> { showBrushTargetDialog(); return }
            else -> {}
        }
        loadWeek(newTime, tabType)
    }

    private fun showBrushTargetDialog() {
        viewModel.logEvent19601(paramsMap)
        val dialog = YQBrushQuestionTargetDialog(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, "YQBrushQuestionTargetDialog")
        // commitAllowingStateLoss does not throw if the activity state is already saved; the
        // dialog may simply be lost.
        transaction.commitAllowingStateLoss()
    }

    fun initViews() {
        with(dataBinding) {
            // Only these six views are wired here; tvDailyTarget gets this listener in
            // refreshTargetView, when it is shown.
            tvShare.setOnClickListener(this@YQStudyWeeklyActivity)
            tvBack.setOnClickListener(this@YQStudyWeeklyActivity)
            ivPrevious.setOnClickListener(this@YQStudyWeeklyActivity)
            ivLater.setOnClickListener(this@YQStudyWeeklyActivity)
            ivLessonLater.setOnClickListener(this@YQStudyWeeklyActivity)
            ivLessonPrevious.setOnClickListener(this@YQStudyWeeklyActivity)
            weekDayImageIdList = listOf(ivTodayStudyMon, ivTodayStudyTue, ivTodayStudyWed,
                ivTodayStudyThurs, ivTodayStudyFri, ivTodayStudySat, ivTodayStudySun)
        }
    }

    // tabType: 0 = brush questions, 1 = attended lectures
    private fun bindStats(tabType: Int, checkTime: Long, stats: DailyStats?) {
        val safeChecked = checkTime
        // checkTime is turned into a formatted date string and compared with today, which chooses
        // between the "today" and the named-weekday labels.
        val isToday = TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(safeChecked))
        val dayForWeek = WeekCalendarHelper.getInstance2().getWeekdayName(safeChecked * 1000)
        val isQuestionMode = tabType == 0
        var wantsDailyTarget = false
        var totalLabel = getString(R.string.my_questions_total)
        var todayLabel = getString(R.string.brush_data_today)
        val historyLabel = getString(R.string.brush_history_data, dayForWeek)
        // This is true when any day of the displayed week is today; it later disables the forward
        // arrow for the active tab.
        var containsToday = false
        for (d in weekDates) { if (d.isContainToday()) containsToday = true }

        if (isToday) {
            when (tabType) {
                0 -> totalLabel = getString(R.string.my_questions_total)
                1 -> totalLabel = getString(R.string.my_lesson_duration)
            }
        } else {
            when (tabType) {
                0 -> { totalLabel = getString(R.string.today_questions_total, dayForWeek); todayLabel = getString(R.string.brush_data, dayForWeek) }
                1 -> totalLabel = getString(R.string.today_lesson_duration, dayForWeek)
            }
        }

        dataBinding.myQuestionsTotalText.text = totalLabel
        // When stats is null, the safe calls pass null into the format string rather than a
        // number.
        dataBinding.myQuestionsTotalCountText.text = buildColoredSpannedText(
            if (isQuestionMode) getString(R.string.study_question_count, stats?.todayQuestionCount?.ToTenThousand())
            else getString(R.string.study_minue, stats?.todayLessonDuration?.getTimeToMinute().toString()),
            2f, if (isQuestionMode) 1 else 2,
            ResourceResolver.getInstance().setAttrRes(this, R.attr.color_222222_e0e0e0))
        dataBinding.averageQuestionsText.text = getString(if (isQuestionMode) R.string.history_brush_questions else R.string.history_lesson_duration)
        dataBinding.averageQuestionsCountText.text = buildColoredSpannedText(
            if (isQuestionMode) getString(R.string.study_question_count, stats?.pastQuestionCount?.ToTenThousand())
            else getString(R.string.study_minue, stats?.pastLessonDuration?.getTimeToMinute().toString()),
            2f, if (isQuestionMode) 1 else 2,
            ResourceResolver.getInstance().setAttrRes(this, R.attr.color_222222_e0e0e0))

        // The daily target button appears only for today on the question tab.
        wantsDailyTarget = isToday && isQuestionMode
        // Visibility must be set before refreshTargetView, because that method branches on this
        // view's visibility.
        dataBinding.selectQuestionProgress.tvDailyTarget.setVisibility(if (wantsDailyTarget) View.VISIBLE else View.GONE)
        refreshTargetView()

        with(dataBinding.selectQuestionProgress) {
            setShowData(true)
            tvDataTitle.text = todayLabel
            tvCorrectPercent.text = buildSpannedText(getString(R.string.acc_percent, stats?.correctPercent ?: 0), 2.2f, 1)
            tvCostTime.text = buildSpannedText(getString(R.string.study_minue, stats?.todaySumCostTime?.formatMinutesWan()), 2.2f, 2)
        }
        with(dataBinding.selectHistoryProgress) {
            tvDataTitle.text = historyLabel
            // The history block is hidden only when the past count is exactly 0; null stats fail
            // that test, so the block stays shown with null values.
            if (stats?.pastQuestionCount == 0) {
                setShowData(false)
            } else {
                setShowData(true)
                tvSelectBrushQuestion.text = buildSpannedText(getString(R.string.study_question_count, stats?.pastQuestionCount?.ToTenThousand()), 2.2f, 1)
                tvCorrectPercent.text = buildSpannedText(getString(R.string.acc_percent, stats?.historyCorrectPercent ?: 0), 2.2f, 1)
                tvCostTime.text = buildSpannedText(getString(R.string.study_minue, stats?.pastSumCostTime?.formatMinutesWan()), 2.2f, 2)
            }
        }

        when (tabType) {
            1 -> {
                // Returning here also skips the weekday marker update at the end.
                if (!this::lessonStats.isInitialized) return
                dataBinding.lessonEmptyText.visibility = if (lessonStats.isNotEmpty()) View.GONE else View.VISIBLE
                dataBinding.questionEmptyText.visibility = View.GONE
                dataBinding.ivLessonPrevious.visibility = View.VISIBLE
                // onClick reads this flag to block the forward arrow for this tab.
                lessonContainsToday = containsToday
                // Backward is enabled unless this is the creation week, and forward is enabled
                // unless the week contains today; the other tab's arrows are hidden.
                setArrowIcon(!isFirstWeek, dataBinding.ivLessonPrevious, true)
                setArrowIcon(!containsToday, dataBinding.ivLessonLater, false)
                dataBinding.ivPrevious.visibility = View.GONE
                dataBinding.ivLater.visibility = View.GONE
            }
            0 -> {
                if (!this::questionStats.isInitialized) return
                dataBinding.questionEmptyText.visibility = if (questionStats.isNotEmpty()) View.GONE else View.VISIBLE
                dataBinding.lessonEmptyText.visibility = View.GONE
                dataBinding.ivPrevious.visibility = View.VISIBLE
                questionContainsToday = containsToday
                setArrowIcon(!isFirstWeek, dataBinding.ivPrevious, true)
                setArrowIcon(!containsToday, dataBinding.ivLater, false)
                dataBinding.ivLessonLater.visibility = View.GONE
                dataBinding.ivLessonPrevious.visibility = View.GONE
            }
        }

        // The marker follows questionDayIndex on both tabs; every other marker stays INVISIBLE so
        // the row keeps its layout.
        for ((i, iv) in weekDayImageIdList.withIndex()) {
            iv.visibility = if (i == questionDayIndex) View.VISIBLE else View.INVISIBLE
        }
    }

    fun getStudyDay(): Int {
        val days = ArrayList<Long>()
        // This counts distinct day timestamps across both tabs. For example, question days {a, b}
        // and lesson days {b, c} give 3. questionStats is read without a guard, so callers must
        // already have it.
        questionStats.learnDayTimes.learnDayTimes?.forEach { t -> if (!days.contains(t)) days.add(t) }
        if (this::lessonStats.isInitialized) {
            lessonStats.learnDayTimes.learnDayTimes?.forEach { t -> if (!days.contains(t)) days.add(t) }
        }
        return days.size
    }

    fun buildSpannedText(txt: String, proportion: Float, endPos: Int): Spanned {
        // Size and bold cover the text except its last endPos characters; for example, a
        // 5-character text with endPos 2 styles indices 0 to 2.
        return TextSpanUtils.getInstance().applySizeBold(this, txt, 0, txt.length - endPos, proportion)
    }

    fun buildColoredSpannedText(txt: String, proportion: Float, endPos: Int, typedValue: TypedValue): Spanned {
        // Uses the same range rule as buildSpannedText and adds the color resolved from the given
        // TypedValue.
        return TextSpanUtils.getInstance().applySizeColorBold(this, txt, 0, txt.length - endPos, proportion, typedValue)
    }

    private fun refreshTargetView() {
        with(dataBinding.selectQuestionProgress) {
            val tvDailyTarget = tvDailyTarget
            val tvSelectBrushQuestion = tvSelectBrushQuestion
            // The question day is always used here, whichever tab called bindStats.
            val stats = if (this@YQStudyWeeklyActivity::questionStats.isInitialized) questionStats.learnDayTimes.dailyStats[questionDayIndex] else null
            // GONE means bindStats found this is not today on the question tab, so only the plain
            // count is shown.
            if (tvDailyTarget.visibility == View.GONE) {
                tvSelectBrushQuestion.text = buildSpannedText(getString(R.string.study_question_count, stats?.todayQuestionCount?.ToTenThousand()), 2.2f, 1)
            } else {
                val questionTarget = MissionSession.getInstance().makeQuestionTarget
                tvDailyTarget.setOnClickListener(this@YQStudyWeeklyActivity)
                if (questionTarget > 0) {
                    tvDailyTarget.setText(R.string.change_daily_practice_target)
                    tvDailyTarget.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this@YQStudyWeeklyActivity, R.drawable.ic_adjusting_goals), null, null, null)
                    // The unstyled tail is the target's digit count plus one character; for
                    // example, a target of 50 leaves the last three characters at normal style.
                    val startIdx = questionTarget.toString().length + 1
                    tvSelectBrushQuestion.text = buildSpannedText(getString(R.string.daily_target_progress, stats?.todayQuestionCount?.ToTenThousand(), questionTarget), 2.2f, startIdx)
                } else {
                    // With no positive target, the button invites setting one and its icon is
                    // cleared.
                    tvDailyTarget.setText(R.string.make_daily_practice_target)
                    tvDailyTarget.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    tvSelectBrushQuestion.text = buildSpannedText(getString(R.string.study_question_count, stats?.todayQuestionCount?.ToTenThousand()), 2.2f, 1)
                }
            }
        }
    }

    private fun onBrushRemind(r: YQRxBusDailyBrushRemind) {
        // The target may have changed, so the view re-reads it from MissionSession.
        viewModel.logEvent19604(paramsMap)
        refreshTargetView()
    }

    private fun onTabChecked(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_attended_lectures -> {
                setSelectedTabStyle(dataBinding.rbAttendedLectures)
                setUnselectedTabStyle(dataBinding.rbBrushQuestion)
                setChartVisibility(false)
                // This restores the lesson tab's own last selected day and index.
                bindStats(1, lastClickLessonTime, if (this::lessonStats.isInitialized) lessonStats.learnDayTimes.dailyStats[lessonDayIndex] else null)
                // Persisted so that bindTabsIfReady reopens this tab next time.
                MmkvPrefs.getInstance().putInt("KEY_LAST_STDUY_WEEKLY_CHECK", 1)
            }
            R.id.rb_brush_question -> {
                setSelectedTabStyle(dataBinding.rbBrushQuestion)
                setUnselectedTabStyle(dataBinding.rbAttendedLectures)
                setChartVisibility(true)
                bindStats(0, lastClickQuestionTime, if (this::questionStats.isInitialized) questionStats.learnDayTimes.dailyStats[questionDayIndex] else null)
                MmkvPrefs.getInstance().putInt("KEY_LAST_STDUY_WEEKLY_CHECK", 0)
            }
        }
    }

    private fun setSelectedTabStyle(button: RadioButton) {
        val colorValue = TypedValue()
        // The theme attribute is resolved to a color resource id, which is then loaded through
        // ContextCompat.
        theme.resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true)
        button.setTextColor(ContextCompat.getColor(this, colorValue.resourceId))
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp)
        // A negative padding draws the bottom indicator 2dp closer to the text.
        button.compoundDrawablePadding = AppRuntime.getInstance().dpToPxFromApp(-2f)
        button.setTypeface(null, Typeface.BOLD)
    }

    private fun setUnselectedTabStyle(button: RadioButton) {
        val colorValue = TypedValue()
        theme.resolveAttribute(R.attr.color_666666_7c7c7c, colorValue, true)
        button.setTextColor(ContextCompat.getColor(this, colorValue.resourceId))
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        button.setTypeface(null, Typeface.NORMAL)
    }

    fun setArrowIcon(enabled: Boolean, view: ImageView, isLeft: Boolean) {
        // Only the icon changes here; onClick enforces the limits separately through isFirstWeek
        // and the containsToday flags.
        val attr = if (enabled) {
            if (isLeft) R.attr.icon_study_arrow_b else R.attr.icon_study_right_b
        } else {
            if (isLeft) R.attr.icon_study_arrow_b_empty else R.attr.icon_study_right_b_empty
        }
        val resolved = ResourceResolver.getInstance().setAttrRes(this, attr)
        view.setImageDrawable(ContextCompat.getDrawable(this, resolved.resourceId))
    }

    /**
     * Exactly one chart and its pair of arrows is visible at a time; the tip and legend show only
     * with the question chart.
     */
    fun setChartVisibility(isQuestionTab: Boolean) {
        with(dataBinding) {
            combinedChart.visibility = if (isQuestionTab) View.VISIBLE else View.GONE
            combinedChartLesson.visibility = if (isQuestionTab) View.GONE else View.VISIBLE
            questionChartTip.visibility = if (isQuestionTab) View.VISIBLE else View.GONE
            questionChartLegend.visibility = if (isQuestionTab) View.VISIBLE else View.GONE
            ivPrevious.visibility = if (isQuestionTab) View.VISIBLE else View.GONE
            ivLater.visibility = if (isQuestionTab) View.VISIBLE else View.GONE
            ivLessonLater.visibility = if (isQuestionTab) View.GONE else View.VISIBLE
            ivLessonPrevious.visibility = if (isQuestionTab) View.GONE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        showCoverDialogIfNeeded()
    }

    override fun onDaySelected(chartIndex: Int, tabType: Int) {
        var checkTime = TimeUtils.getInstance().getCurrentServerTime()
        var stats: DailyStats? = null
        when (tabType) {
            0 -> {
                // No isInitialized check is needed here, because chart 0 gets its callback only
                // after questionStats is assigned.
                lastClickQuestionTime = questionStats.learnDayTimes.dailyStats[chartIndex].time
                questionDayIndex = chartIndex
                checkTime = lastClickQuestionTime
                stats = if (this::questionStats.isInitialized) questionStats.learnDayTimes.dailyStats[questionDayIndex] else null
            }
            1 -> {
                // Unlike tab 0, this branch guards before reading lessonStats.
                if (!this::lessonStats.isInitialized) return
                lastClickLessonTime = lessonStats.learnDayTimes.dailyStats[chartIndex].time
                lessonDayIndex = chartIndex
                checkTime = lastClickLessonTime
                stats = if (this::lessonStats.isInitialized) lessonStats.learnDayTimes.dailyStats[lessonDayIndex] else null
            }
        }
        // For an unknown tabType, checkTime stays the current server time and stats stays null.
        bindStats(tabType, checkTime, stats)
    }

    companion object {
        /**
         * A sentinel for "no day selected", replaced in onCreate before any binding.
         */
        const val NO_POSITION = -1
    }

    override fun onDataReady() {}
}
