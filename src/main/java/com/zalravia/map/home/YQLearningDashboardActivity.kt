/*
 * Shows the user's learning dashboard and builds picture cards for sharing from the same data. The
 * dashboard has today's question, lesson and card figures, a two-page pager of range fragments
 * switched by custom tabs, and a task panel tied to the first page. onCreate wires the click
 * handlers and the view model first; setupDashboard then observes today's stats, builds the pager
 * and tabs, and registers the page callback and scroll listener. Each share path inflates a layout
 * off screen, waits for the avatar, snapshots its ScrollView and passes the bitmap on. Shared
 * state lives in todayStats, clockInDay, clockInClicked and the static StatsCache.
 */
package com.zalravia.map.home

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia
import com.zalravia.R
import com.zalravia.base.ShareBaseActivity
import com.zalravia.base.dialog.YQShareCommunityDialog
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.view.YQCommonViewPagerHelper
import com.zalravia.databinding.ActivityLearningDashboardBinding
import com.zalravia.logicprocessor.model.community.YQUserClockStatisticsBean
import com.zalravia.logicprocessor.model.user.YQTodayStudyStats
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.home.viewmodel.YQStudyWeeklyViewModel

import app.util.DeviceInfo
import app.util.ShareListener
import app.util.ImageShareHelper
import app.util.MmkvPrefs
import app.util.StatsCache
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import app.util.ViewUtils
import app.util.formatCountWan
import app.util.formatMinutesWan
import app.util.isDoubleMinutesOverLimit
import app.util.isMinutesOverLimit
import app.util.isOverTenThousand
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.user.UserSession
import app.permission.StoragePermissions
import app.learning.chart.ShareCommunityCallback
import app.learning.chart.WeeklyTaskHandler
import app.learning.chart.ProgressChartRenderer
import app.image.glide.GlideImageLoader
import com.luck.picture.lib.tools.PictureFileUtils
import app.common.click.FastClickChecker
import app.lib.base.core.ui.toast.ToastUtils2

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * The activity is its own click listener, so every clickable view wired in initBindingAndViewModel
 * or in the page callback goes through onClick and its fast-click guard.
 */
@Route(path = "/mission/learning_dash_board")
class YQLearningDashboardActivity : ShareBaseActivity(),
    View.OnClickListener {

    /**
     * Assigned in onCreate before any other method runs, so every later access assumes
     * setContentView has already happened.
     */
    private lateinit var dataBinding: ActivityLearningDashboardBinding
    /**
     * Created in initBindingAndViewModel, which onCreate calls before setupDashboard; moving that
     * call later would crash on the first observe.
     */
    private lateinit var viewModel: YQStudyWeeklyViewModel
    /**
     * Holds the two range fragments from the fragments list; kept as a field so the adapter lives
     * as long as the activity.
     */
    private lateinit var rangePagerAdapter: YQFragmentPagerAdapter
    /**
     * Rebuilt each time page 0 is selected and left as it is on other pages, so onActivityResult
     * refreshes whichever handler was created last, if any.
     */
    private var learningWin: WeeklyTaskHandler? = null
    //是否点击了打卡
    private var clockInClicked = false
    /**
     * Filled by bindTodayStats; renderClockInCard returns early while this is still null, so the
     * clock-in card can only be drawn after today's stats have arrived.
     */
    private var todayStats: YQTodayStudyStats? = null
    /**
     * Set in renderClockInCard to the monthly clock-in count plus one, and read later by
     * saveImageAsFile for the share text, so that order must hold.
     */
    private var clockInDay: Int = 0

    /**
     * Index 0 is the range-0 fragment and index 1 the range-1 fragment; the scroll listener relies
     * on index 0 being a YQLearningRangeFragment.
     */
    private val fragments: ArrayList<YQBaseFragment> = ArrayList()

    /**
     * Runs on every page change: page 0 gets a fresh task handler that loads its groups and a
     * click target for more tasks, and any other page hides the task panel.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if(position == 0){
                learningWin = WeeklyTaskHandler(this@YQLearningDashboardActivity,
                    dataBinding.layoutLearnToWinGifts,viewModel)
                learningWin?.loadTaskGroups()
                // The more-tasks click listener is attached only here, so that button does nothing
                // until page 0 has been selected at least once.
                dataBinding.layoutLearnToWinGifts.moreTaskText.setOnClickListener(this@YQLearningDashboardActivity)
            }else{
                dataBinding.layoutLearnToWinGifts.clViewLayout.visibility = View.GONE
            }
            // 跳过刚 onCreate 触发的第一次 pageChangeCallback（此时 VP 已跳到 0，但用户尚未真正手动切换）
            if (shouldReloadOnPageSelect) {
                // Cleared on the first call, so only that first selection skips the analytics
                // event; every later selection logs it.
                shouldReloadOnPageSelect = false
                return
            }
            // The tab value sent to logging is the inverse of the page index: page 0 logs 1 and
            // page 1 logs 0.
            val selectTab = if(position == 0) 1 else 0
            viewModel.logWeekDataEvent(selectTab,paramsMap)
        }
    }

    /**
     * Declared after the callback object but still set to true before any callback can run,
     * because the callback is only registered later in setupDashboard.
     */
    private var shouldReloadOnPageSelect = true  // 跳过第一次 pageChangeCallback

    /**
     * Exposes the same callback instance that is registered on the pager, so outside code that
     * unregisters it removes the real one.
     */
    val  getPageChangeCallback: ViewPager2.OnPageChangeCallback
        get() {
            return pageChangeCallback
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 94 is the request code passed when opening the diamond task route from tv_more_task;
        // when that screen returns with this result, the task groups are loaded again.
        if (requestCode == 94 && resultCode == 69) {
            learningWin?.loadTaskGroups()
        }
    }

    override fun onClick(view: View?) {
        // Rapid repeated taps show a toast and are dropped before any click is handled, including
        // the back button.
        if (FastClickChecker.isFastClick()) {
            ToastUtils2.showToast(R.string.fast_text)
            return
        }
        when (view?.id) {
            R.id.tv_back ->
                finish()

            R.id.ll_display_the_results -> {
                // Resets the flag so this share is not treated as a clock-in one.
                clockInClicked = false
                // The weekly share needs the chart dates in StatsCache; until they are filled, or
                // after onDestroy clears them, the tap does nothing.
                if (StatsCache.charXDates == null) return
                // The dialog asks for the card bitmap through the ShareCommunityCallback, which
                // builds it with showWeeklyShareCard; dismissing the dialog hides the loading
                // indicator.
                showMissionWeeklyPlanShareDialog(object : YQShareCommunityDialog.DismissCallBack {
                    override fun onDismissed() {
                        hideLoading()
                    }
                }, object : ShareCommunityCallback {
                    override fun onShare(callBack: YQShareCommunityDialog.BitmapCallBack) {
                        showWeeklyShareCard(callBack)
                    }
                })
            }

            R.id.rl_clock_in -> {
                // Set before navigating, so the continue-tag extra below is built from this value.
                clockInClicked = true
                viewModel.logEvent19604(paramsMap)
                // Visitors are routed to the base-class intercept with code 998 instead of the
                // community post screen.
                if (isVisitor) {
                    interceptFunctionFromActivity(this, 998)
                } else {
                    ARouter.getInstance().build("/flutter/base_community")
                        .withString("FROM_TYPE", "INTENT_SHARE_DIALOG")
                        .withString("TYPE", "INTENT_COMMUNITY_POST")
                        .withInt("INTENT_SHARE_CONTINUE_TAG_TYPE",
                            if (clockInClicked) 1 else 0).navigation()
                }
            }

            R.id.tv_more_task -> {
                viewModel.logEvent19607(paramsMap)
                // Started for a result with request code 94, which onActivityResult matches to
                // reload the task groups.
                ARouter.getInstance().build("/diamond/make_diamond")
                    .withString("INTENT_FORWARD_TAG","YQLearningDashboardActivity")
                    .navigation(this@YQLearningDashboardActivity,94)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        // Sets the tracking page id before any analytics event below is logged.
        setTrackParam("page_id",19600)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_learning_dashboard)
        // Must run before setupDashboard, which uses viewModel and the bound views.
        initBindingAndViewModel()
        setupDashboard()
        // Writes a per-user, per-day flag under a key built as the prefix, the user id, an
        // underscore and the formatted server date, so a new day or another user starts with no
        // flag.
        MmkvPrefs.getInstance().putBoolean("KEY_TODAY_IS_SHOW_INCREMENT_" + UserSession.getInstance().id
                + "_" + TimeUtils.getInstance().formatDate(TimeUtils.getInstance().currentServerTime),true)
        viewModel.logEvent19602(paramsMap)
    }

    override fun onDestroy() {
        super.onDestroy()
        // StatsCache is shared static state, so its dates are cleared here; the share button then
        // stays inactive until the dates are filled again.
        StatsCache.charXDates = null
    }


    /**
     * On API 23 and above, the clock-in share only starts once the image permission is granted; a
     * denial does nothing. Older versions go straight to loading the statistics.
     */
    private fun requestStoragePermissionThenShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.getInstance().requestPermissionsOrdered(
                this, arrayOf(StoragePermissions.getImagePermission(this)),
                arrayOf("PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS"),
                object : PermissionRequester() {
                    override fun onAllGranted() {
                        observeClockStatistics()
                    }

                    override fun onPermissionDenied(permission: String) {}
                },  getString(R.string.allow_start_write_permission),
                getString(R.string.permission_start_write_save))
        } else {
            observeClockStatistics()
        }
    }

    private fun observeClockStatistics() {
        // Each emission of the clock statistics draws a clock-in card and passes the captured
        // bitmap to saveImageAsFile.
        viewModel.loadClockStatistics().observe(this) { bean ->
            renderClockInCard(bean, ::saveImageAsFile)
        }
    }

    private fun renderClockInCard(bean: YQUserClockStatisticsBean?, callBack: (Bitmap) -> Unit) {
        // Returns without drawing if the bean or its statistics are null, or if today's stats have
        // not been bound yet.
        val statistics = bean?.statistics ?: return
        if(todayStats == null){
            return
        }
        dismissLoadingDialog()
        // Inflated with no parent and never attached, so the view only gets a size through
        // measureAndCapture.
        val cardView = LayoutInflater.from(this).inflate(R.layout.layout_community_sign_in, null)
        val scWeekly = cardView.findViewById<ScrollView>(R.id.sc_weekly)
        val mShareView = cardView.findViewById<LinearLayout>(R.id.cl_weekly)
        val ivAvatar = cardView.findViewById<ImageView>(com.zalravia.R.id.my_photo)
        val tvNickName = cardView.findViewById<TextView>(R.id.nick_name)
        val tvClockDay = cardView.findViewById<TextView>(R.id.tv_monthly_day)
        val tvCurrentMonth = cardView.findViewById<TextView>(R.id.tv_today)
        val mShareLayoutParams = mShareView.layoutParams
        // Sets the card width to the screen width so the snapshot matches the bitmap width used in
        // snapshotScrollView.
        mShareLayoutParams.width = DeviceInfo.getInstance().screenWidth
        mShareView.layoutParams = mShareLayoutParams
        tvNickName.setText(UserSession.getInstance().username)

        val tvStudyCard = cardView.findViewById<TextView>(R.id.tv_study_card)
        val tvBrushQuestion = cardView.findViewById<TextView>(R.id.tv_brush_question)
        val tvAttendedLectures = cardView.findViewById<TextView>(R.id.tv_attended_lectures)
        // For example, 4 earlier clock-ins this month make clockInDay 5, which shows on the card
        // and ends the share text as "Day5".
        clockInDay = statistics.monthlyClockCount + 1
        tvClockDay.text = getString(R.string.monthly_clock_month, clockInDay)
        tvCurrentMonth.text = TimeUtils.getInstance().formatChineseFullDate(TimeUtils.getInstance().currentServerTime)
        // Each figure is formatted with the ten-thousand helpers and enlarged 1.85 times. The last
        // argument is the over-limit check on the same value, so a large count is styled
        // differently from a small one.
        tvBrushQuestion.setText(
            TextSpanUtils.getInstance().applyTrimmedBoldSize(
            getString(R.string.study_question_count, todayStats?.let { it.questionCount.formatCountWan() }),
            1.85f,
            todayStats?.let { it.questionCount.isOverTenThousand() }))

        tvAttendedLectures.setText(
            TextSpanUtils.getInstance().applyTrimmedSize(
            getString(R.string.study_minue, todayStats?.let { it.lessonLength.toDouble().formatMinutesWan() }),
            1.85f,
            todayStats?.let { it.lessonLength.toDouble().isDoubleMinutesOverLimit() }))

        tvStudyCard.setText(
            TextSpanUtils.getInstance().applyTrimmedBoldSize(
            getString(R.string.s_study_card, todayStats?.let { it.materialCount.formatCountWan() }),
            1.85f,
            todayStats?.let { it.materialCount.isOverTenThousand() }))
        // The snapshot is taken only after the avatar bitmap is set, so the picture includes it.
        // The bitmap is then delivered 2000 ms later on the main thread.
        GlideImageLoader.loadCircleBitmap(this, UserSession.getInstance().photoUrl,
                R.drawable.head_big, object : GlideImageLoader.BitmapCallback {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                ivAvatar.setImageBitmap(bitmap)
                val captured = measureAndCapture(scWeekly)
                Handler(Looper.getMainLooper()).postDelayed({
                    runOnUiThread { callBack(captured!!) }
                }, 2000L)
            }
        })
    }

    /**
     * Measuring both dimensions as UNSPECIFIED lets the detached scroll view report its full
     * content size; laying it out at that size gives it real bounds before drawing.
     */
    private fun measureAndCapture(scrollView: ScrollView): Bitmap? {
        scrollView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        scrollView.buildDrawingCache()
        scrollView.layout(0, 0, scrollView.measuredWidth, scrollView.measuredHeight)
        return snapshotScrollView(scrollView)
    }

    /**
     * Builds the weekly share card from StatsCache and returns without doing anything if the chart
     * dates are null or empty, so weekDates below always has at least one entry.
     */
    private fun showWeeklyShareCard(callBack: YQShareCommunityDialog.BitmapCallBack) {
        val stats = StatsCache
        if (stats.charXDates == null) return

        if(stats.charXDates?.isEmpty() == true) return

        dismissLoadingDialog()
        val weekDates = stats.charXDates!!

        val cardView = LayoutInflater.from(this).inflate(R.layout.layout_study_weekly_share_plan_c, null)
        val scWeekly = cardView.findViewById<ScrollView>(R.id.sc_weekly)
        val mShareView = cardView.findViewById<LinearLayout>(R.id.cl_weekly)
        val ivAvatar = cardView.findViewById<ImageView>(com.zalravia.R.id.my_photo)
        val tvNickName = cardView.findViewById<TextView>(R.id.nick_name)

        val mShareWidth = DeviceInfo.getInstance().screenWidth
        val ivShareBg = cardView.findViewById<ImageView>(R.id.iv_bg_share5)
        val clUserView = cardView.findViewById<LinearLayout>(R.id.cl_user_view)
        val llBgShare = cardView.findViewById<LinearLayout>(R.id.bg_share2)
        val llBottom = cardView.findViewById<LinearLayout>(R.id.ll_bottom_empty)
        val ivShareBgViewTop = cardView.findViewById<ImageView>(R.id.bg_share4_top)
        //设置父容器宽度
        val mShareViewParams = ivShareBg.layoutParams
        val mUserParams = clUserView.layoutParams
        val mBagParams = llBgShare.layoutParams
        val mBottomParams = llBottom.layoutParams
        val mBottomTopParams = ivShareBgViewTop.layoutParams
        mShareViewParams.width = mShareWidth
        mUserParams.width = mShareWidth
        mBagParams.width = mShareWidth
        mBottomParams.width = mShareWidth
        mBottomTopParams.width = mShareWidth
        ivShareBg.layoutParams = mShareViewParams
        clUserView.layoutParams = mUserParams
        llBgShare.layoutParams = mBagParams
        llBottom.layoutParams = mBottomParams
        ivShareBgViewTop.layoutParams = mBottomTopParams

        val mShareLayoutParams = mShareView.layoutParams
        mShareLayoutParams.width = DeviceInfo.getInstance().screenWidth
        mShareView.layoutParams = mShareLayoutParams

        tvNickName.setText(UserSession.getInstance().username)

        cardView.findViewById<TextView>(R.id.tv_week_range).let {
            // Shows the first and last chart dates joined by a tilde; with seven dates this reads
            // index 0 and index 6.
            it.text = "${weekDates[0].yymmdd}~${weekDates[weekDates.size - 1].yymmdd}"
        }

        val tvStudyCard = cardView.findViewById<TextView>(R.id.tv_study_card)
        val tvBrushQuestion = cardView.findViewById<TextView>(R.id.tv_brush_question)
        val tvAttendedLectures = cardView.findViewById<TextView>(R.id.tv_attended_lectures)

        // The weekly figures use a 2.58 scale. Each pairs its formatted value with the over-limit
        // check on that same value, and the third figure uses the minute formatter.
        tvStudyCard.setText(TextSpanUtils.getInstance().applyTrimmedBoldSize(
            getString(R.string.s_study_card, stats.totalQuestions.formatCountWan()),
            2.58f,
            stats.totalQuestions.isOverTenThousand()))
        tvBrushQuestion.setText(TextSpanUtils.getInstance().applyTrimmedBoldSize(
            getString(R.string.study_question_count, stats.doneCount.formatCountWan()),
            2.58f,
            stats.doneCount.isOverTenThousand()))
        tvAttendedLectures.setText(TextSpanUtils.getInstance().applyTrimmedBoldSize(
            getString(R.string.exam_result_my_score, stats.correctCount.toDouble().formatMinutesWan()),
            2.58f,
            stats.correctCount.isMinutesOverLimit()))

        // Resolved once from the theme and reused as the colour for the three smaller figures
        // below.
        val blackAndGrey =  ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_222222_e0e0e0)

        val tvTodayQuestion = cardView.findViewById<TextView>(R.id.tv_my_questions_total_count)
        tvTodayQuestion.text = TextSpanUtils.getInstance().applyTrimmedSizeColor(this,
                getString(R.string.study_question_count, stats.score.formatCountWan())
                , 2.0f,blackAndGrey,stats.score.isOverTenThousand())
        val averageView = cardView.findViewById<TextView>(R.id.tv_average_questions_count)
        averageView.text = TextSpanUtils.getInstance().applyTrimmedSizeColor(this
                , getString(R.string.study_question_count, stats.unansweredCount.formatCountWan())
                , 2.0f,blackAndGrey,stats.unansweredCount.isOverTenThousand())

        val percentageText = cardView.findViewById<TextView>(R.id.tv_today_correct_rate)
        // The rate text is never flagged as over the limit, unlike the counts above.
        percentageText.text = TextSpanUtils.getInstance().applyTrimmedSizeColor(this, getString(R.string.acc_percent, stats.timeSpent)
                , 2.0f,blackAndGrey,false)

        // As with the clock-in card, the ScrollView is snapshotted once the avatar is set and the
        // bitmap is handed to the dialog callback 2000 ms later.
        GlideImageLoader.loadCircleBitmap(this, UserSession.getInstance().photoUrl,
                R.drawable.head_big, object : GlideImageLoader.BitmapCallback {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                ivAvatar.setImageBitmap(bitmap)
                val captured = measureAndCapture(scWeekly)
                Handler(Looper.getMainLooper()).postDelayed({
                    runOnUiThread { callBack.onBitmap(captured!!) }
                }, 2000L)
            }
        })

        dataBinding.shareCombinedChart.visibility = View.VISIBLE
        // The chart is drawn from the question stats in the cache, and the X axis is then filled
        // with the same week dates as the range text.
        val qStats = stats.questionStats!!

        val chartContainer = cardView.findViewById<LinearLayout>(R.id.ll_chart)
        ProgressChartRenderer().apply {
                initChart(this@YQLearningDashboardActivity, dataBinding.shareCombinedChart, qStats.getCharYProgressList(), qStats.getCharCorrectYList(), qStats.learnDayTimes.dailyStats,qStats.isNotEmpty(),qStats.isCurrentWeekEmpty(),stats.wrongCount,false)
                //刷新数据
                setXAxisData(weekDates)
        }

        dataBinding.shareCombinedChart.invalidate()
        dataBinding.shareCombinedChart.notifyDataSetChanged()

        // Moves the activity's chart view out of its current parent into the card's chart
        // container, since a view can have only one parent at a time.
        if (dataBinding.shareCombinedChart != null) {
            (dataBinding.shareCombinedChart.parent as ViewGroup).removeView(dataBinding.shareCombinedChart)
            chartContainer.addView(dataBinding.shareCombinedChart)
        }
    }


    private fun setupDashboard() {
        // Visitors see the fixed visitor label instead of the account user name.
        val displayName = if (isVisitor) "游客" else UserSession.getInstance().username
        dataBinding.setDisplayText("aa")
        dataBinding.tvNickName.setText(displayName)
        dataBinding.tvLearningDay.setText(getString(R.string.today_learning,UserSession.getInstance().daysSinceRegister))

        // Each emission of today's stats rebinds the three figures and the clock-in message and
        // stores the stats for the clock-in card.
        viewModel.loadTodayStudyStats().observe(this) { stats ->
            bindTodayStats(stats)
        }

        // The fragment at index 0 holds range 0 and is the first tab; setupTabs labels the pages
        // in the same order.
        fragments.add(YQLearningRangeFragment.createWithRange(0))
        fragments.add(YQLearningRangeFragment.createWithRange(1))
        rangePagerAdapter = YQFragmentPagerAdapter(this,fragments)

        dataBinding.filterLearningDataViewPager.setAdapter(rangePagerAdapter)
        dataBinding.filterLearningDataViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        dataBinding.filterLearningDataViewPager.registerOnPageChangeCallback(pageChangeCallback)
        dataBinding.filterLearningDataViewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // Same key pattern as the increment flag in onCreate, so the completion state is kept per
        // user per server day.
        val key = "KEY_TODAY_IS_SHOW_COMPLETE_" + UserSession.getInstance().id + "_" +
                TimeUtils.getInstance().formatDate(TimeUtils.getInstance().currentServerTime)
        // A local var captured by the scroll listener, so once it is set to true it stays true for
        // later scroll events in this activity.
        var isShowComplete = MmkvPrefs.getInstance().getBooleanOrDefault(key,false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Available only on API 23 and above. The award check runs only while not yet shown
            // today, the first fragment's hint view is on screen and its questions have loaded.
            dataBinding.scContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
                if(!isShowComplete && fragments.size != 0 && fragments[0] is YQLearningRangeFragment){
                    val fragment = fragments[0] as YQLearningRangeFragment
                    val hintView = fragment.getHintView() ?: return@OnScrollChangeListener
                    val result = ViewUtils.isVisibleOnScreen(this, hintView)
                    if(result && fragment.isQuestionLoaded){
                        viewModel.loadTodayAwardCrystal().observe(this,  { completedAll ->
                            if(!completedAll) return@observe
                            fragment.showLoading()
                            isShowComplete = true
                            // Saving the flag under today's key stops the award check in later
                            // visits on the same day.
                            MmkvPrefs.getInstance().putBoolean(key,true)
                        })
                    }
                }
            })
        }

        setupTabs()
    }

    /**
     * Stats count as empty only when the question count is zero or below and both the material
     * count and the lesson length are exactly zero; any other value picks the encouragement text.
     */
    private fun bindTodayStats(stats: YQTodayStudyStats) {
        todayStats = stats
        // 文案本就依赖是否有数据，所以这里需要先做判断
        if(stats.questionCount <= 0 && stats.materialCount == 0 && stats.lessonLength == 0){
            dataBinding.tvClockInContent.text = getString(R.string.started_studying_today)
        }else{
            dataBinding.tvClockInContent.text = getString(R.string.great_another_day_of_study)
        }
        // Today's three figures use a 2.5 relative size, each with its own over-limit flag, so
        // large values are formatted with the ten-thousand helpers.
        dataBinding.tvTodayLearningCount.setText(TextSpanUtils.getInstance().applyTrimmedRelativeSize(
            getString(R.string.study_question_count, stats.questionCount.formatCountWan()),
            2.5f,
            stats.questionCount.isOverTenThousand()))

        dataBinding.tvTodayLessonDuration.setText(TextSpanUtils.getInstance().applyTrimmedRelativeSize(
            getString(R.string.exam_result_my_score,stats.lessonLength.toDouble().formatMinutesWan()),
            2.5f,
            stats.lessonLength.toDouble().isDoubleMinutesOverLimit()))

        dataBinding.tvTodayLearningCard.setText(
            TextSpanUtils.getInstance().applyTrimmedRelativeSize(
            getString(R.string.s_study_card,stats.materialCount.formatCountWan()), 2.5f, stats.materialCount.isOverTenThousand()))
    }

    private fun setupTabs() {
        val commonNavigator = CommonNavigator(this)
        // Two titles give two tabs, matching the two fragments; getCount returns this size.
        val titles = arrayListOf("周", "月")
        val bgTypedValue = TypedValue()
        // Resolved once and used as the background of the selected tab.
        theme.resolveAttribute(R.attr.shape_16dp_solid_ffffff_242424,bgTypedValue,true);

        // Adjust mode spreads the two titles across the navigator width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int  = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(this@YQLearningDashboardActivity)
                val selectColorRes = TypedValue()
                val normalColorRes = TypedValue()
                // Each title is a custom layout holding its own bottom bar, which is why
                // getIndicator returns null.
                val customLayout = View.inflate(context, R.layout.item_learning_filter,null)

                theme.resolveAttribute(R.attr.color_222222_e0e0e0,selectColorRes,true)
                theme.resolveAttribute(R.attr.color_666666_7c7c7c,normalColorRes,true)

                val root = customLayout.findViewById<RelativeLayout>(R.id.rl_filter_bg)
                val title = customLayout.findViewById<TextView>(R.id.tv_learning_range)
                val indicator = customLayout.findViewById<View>(R.id.view_bottom)

                title.text = titles[index]
                simplePagerTitleView.setContentView(customLayout)
                simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // A deselected tab hides its bar, uses the normal colour and weight, and
                    // clears its background; onSelected reverses each of these.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        indicator.visibility = View.INVISIBLE
                        title.setTextColor(ContextCompat.getColor(this@YQLearningDashboardActivity,normalColorRes.resourceId))
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        root.setBackgroundResource(0)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        indicator.visibility = View.VISIBLE
                        title.setTextColor(ContextCompat.getColor(this@YQLearningDashboardActivity,selectColorRes.resourceId))
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        root.setBackgroundResource(bgTypedValue.resourceId)
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }
                })
                // Tapping a title moves the pager; YQCommonViewPagerHelper.bind below keeps the
                // navigator in step with swipes as well.
                simplePagerTitleView.setOnClickListener(View.OnClickListener {
                    dataBinding.filterLearningDataViewPager.setCurrentItem(index)
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator?  = null
        }

        dataBinding.tabs.setNavigator(commonNavigator)
        dataBinding.tabs.let { tabs ->
            dataBinding.filterLearningDataViewPager.let { pager ->
                YQCommonViewPagerHelper.bind(tabs, pager)
            }
        }
        // Starts on the first page, which triggers the page callback and so builds the task panel.
        dataBinding.filterLearningDataViewPager.setCurrentItem(0)
    }

    private fun initBindingAndViewModel() {
        dataBinding.tvBack.setOnClickListener(this)
        dataBinding.llDisplayTheResults.setOnClickListener(this)
        dataBinding.rlClockIn.setOnClickListener(this)

        // Scoped to this activity, so the same view model instance is returned for the activity's
        // lifetime.
        viewModel = ViewModelProviders.of(this).get(YQStudyWeeklyViewModel::class.java)
    }

    private fun saveImageAsFile(bitmap: Bitmap?) {
        // Once the saved image has a Uri, its path is wrapped in a checked LocalMedia, cached as
        // JSON under the square-posts key, and the community post route opens with topic id 7 and
        // the month and clockInDay text.
        ImageShareHelper.saveImage(this, bitmap, true, object : ShareListener {
            override fun onUriReceived(uri: Uri?) {
                val localMedia = LocalMedia()
                val localMediaList = ArrayList<LocalMedia>()
                localMedia.setChecked(true)
                localMedia.setAndroidQToPath(PictureFileUtils.getPath(this@YQLearningDashboardActivity, uri))
                localMediaList.add(localMedia)
                //缓存
                val listJson  = YQGsonUtils.toJson(localMediaList)
                MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_IMAGES",listJson)

                hideLoading()
                val map: HashMap<String, Any> = java.util.HashMap<String, Any>()
                map["id"] = 7
                map["topic_name"] = "滴滴滴~ 学习卡"

                ARouter.getInstance().build("/flutter/base_community")
                    .withString("FROM_TYPE", "INTENT_SHARE_DIALOG")
                    .withString("TYPE", "INTENT_COMMUNITY_POST")
                    .withString(
                        "INTENT_SHARE_TXT",
                        "【" + TimeUtils.getInstance().formatMonth(TimeUtils.getInstance().currentServerTime) + "月"
                                + "学习打卡】" + "Day" + clockInDay + " #滴滴滴~ 学习卡#")
                    .withSerializable("INTENT_SHARE_TOPIC_TXT",map)
                    .withInt("INTENT_SHARE_CONTINUE_TAG_TYPE",
                        if (clockInClicked) 1 else 0).navigation()
            }

            override fun onFinished() {}
        })
    }

    fun applyStatusBarStyle() {
        val window = getWindow()
        // The decor view fits system windows while the layout flags draw behind the status bar.
        // The day theme adds the light-status-bar flag and picks its colour by isDebugAccount.
        window.getDecorView().setFitsSystemWindows(true)
        if (isNightMode) {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
            window.setStatusBarColor(
                ContextCompat.getColor(this,R.color.color_2f3332)
            )
        } else {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )
            window.setStatusBarColor(
                ContextCompat.getColor(this,if(isDebugAccount) R.color.color_48e6c7 else R.color.color_44d4ff)
            )
        }
    }

    /**
     * Returns null for a null view or on any exception. The bitmap width is the screen width and
     * its height is the first child's height: a 1080 wide screen and a 2400 high child give a 1080
     * by 2400 ARGB_8888 bitmap of 10,368,000 bytes.
     */
    fun snapshotScrollView(view: ScrollView?): Bitmap? {
        if(view == null){
            return null
        }
        try{
            val childAt = view.getChildAt(0)
            val width = DeviceInfo.getInstance().screenWidth
            val height = childAt.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            return bitmap
        }catch (e : Exception){
            Log.i("eeeeee","snapshotByScrollView exception:${e}")
            return null
        }
    }

    /**
     * Passes the range from 0 to the text length minus endPos, so the last endPos characters are
     * left out. For example, "120分" with endPos 1 covers indices 0 to 3, the digits only; endPos
     * must not exceed the text length.
     */
    fun buildSpannedText(txt : String , proportion : Float , endPos : Int) : Spanned {
        return TextSpanUtils.getInstance().applySizeBold(this, txt,0,txt.length - endPos,proportion)
    }

    /**
     * Uses the same range rule as buildSpannedText and also passes the theme value for colour.
     */
    fun buildSpannedTextWithColor(txt : String , proportion : Float , endPos : Int , typedValue: TypedValue) : Spanned {
        return TextSpanUtils.getInstance().applySizeColorBold(this, txt,0,txt.length - endPos,proportion,typedValue)
    }
}
