/*
 * Shows the user's recently watched lessons from CourseDatabase as an expandable list grouped
 * under today, yesterday and older headers, and turns a tap on a lesson into a permission check, a
 * purchase or VIP-add flow, or playback. On every resume, loadWatchLogs reads the logs on an IO
 * thread. It cuts them into pages of DEFAULT_PAGE_SIZE in lessonArray, groups page 0 into levels
 * and groupedLessons, and hands levels to the adapter on the main thread. Each load-more groups
 * the next page into the same lists. Click handling stores the chosen lesson, course query, room
 * and courseId in inherited fields, and later steps read those fields, so they only work after a
 * click has set them. Pingpp payment results come back through onActivityResult to the listener
 * saved during payForLesson.
 */
package com.zalravia.homeactivity.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.abtest.AbTestManager
import app.course.lesson.LessonPermissionChecker
import app.course.lesson.LessonStatusResolver
import app.course.lesson.VideoIntentBuilder
import app.albedor.ActiveLogHelper
import app.util.AppSettings
import app.util.AppStateUtils as DensityUtils
import app.util.NetworkHelper as NetworkUtils
import app.core.common.util.ConfigManager as ScreenUtils
import app.util.SdkInitHelper
import app.util.TimeUtils
import app.util.ProgressFlags
import app.course.player.permission.PermissionManager
import app.chat.role.ChatStatus
import app.download.playback.DownloadDatabase
import app.download.playback.LocalPlaybackStore
import app.cache.CourseDatabase
import app.cache.RoomCache
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pingplusplus.android.Pingpp
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zalravia.R
import com.zalravia.base.dialog.YQCCLessonBuy2Dialog
import com.zalravia.base.dialog.YQVipOutDialog
import com.zalravia.base.fragment.YQBasePlayerFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.view.YQRefreshFoot
import com.zalravia.databinding.FragmentMineCourseWatchLogBinding
import com.zalravia.homeactivity.YQHomeActivity
import com.zalravia.homeactivity.mine.adapter.YQMineCourseWatchLogAdapter
import com.zalravia.homeactivity.viwemodel.YQMineViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.coursedata.YQWatchLogLevel
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Registers itself as the adapter's item click listener, so every row tap arrives in onItemClick.
 * The lesson, room, courseId and togetherQuery used throughout are inherited fields, not declared
 * here.
 */
class YQMineCourseWatchLogFragment : YQBasePlayerFragment(), BaseQuickAdapter.OnItemClickListener {
    lateinit var dataBinding: FragmentMineCourseWatchLogBinding
    lateinit var viewModel: YQMineViewModel
    private lateinit var myCourseQuery: YQMyCourseQuery
    private lateinit var intentResult: VideoIntentBuilder
    private lateinit var expandableAdapter: YQMineCourseWatchLogAdapter
    private lateinit var localLessonList: List<YQLesson>
    /**
     * Key in lessonArray of the next page to group. loadWatchLogs resets it to 0 and leaves it at
     * 1 after showing page 0. Each load-more raises it by one.
     */
    private var index = 0
    /**
     * Date headers that act both as the grouping target and as the adapter's data. loadWatchLogs
     * replaces the whole list on each reload.
     */
    private var levels: ArrayList<YQWatchLogLevel> = ArrayList()
    /**
     * Lesson lists kept parallel to levels by position. They accumulate across pages, so a
     * header's lessons grow with every load-more until the next reload.
     */
    private var groupedLessons: ArrayList<ArrayList<YQLesson>> = ArrayList()
    /**
     * Maps a page number to a subList view of localLessonList. It is filled once per reload by
     * splitLocalLessonsIntoPages.
     */
    private lateinit var lessonArray: SparseArray<List<YQLesson>>
    /**
     * Titles that already have a header, so a later page with the same day group adds lessons
     * instead of a second header. It is null until loadWatchLogs runs, and addTimeLevels
     * dereferences it with !!.
     */
    private var levelTitles: ArrayList<String>? = null
    private lateinit var activity: YQHomeActivity
    /**
     * Set when onResume registers the receiver, so onDestroy only unregisters after a registration
     * happened.
     */
    private var receiverRegistered = false
    /**
     * Pingpp callback saved by onPingPayListener and used by onActivityResult. The isInitialized
     * check there covers the case where no charge was ever requested.
     */
    private lateinit var listener: YQPingPlusResponseListener
    private var vipStatus: YQVIPStatusModel? = null
    /**
     * Chooses between the crystal list and the cash price in payForLesson. Only the diamond button
     * in the buy dialog sets it.
     */
    private var useCrystal = false
    /**
     * Copied from the lesson's price when payment starts, so reportPlayStatus can read it after
     * success.
     */
    private var lessonPrice = 0
    private val receiver = WatchLogReceiver()
    /**
     * Adapter position of the last tapped lesson. onActivityResult uses it to find which item to
     * mark as bought.
     */
    private var selectedPosition = 0
    /**
     * Recomputed by groupLessonsByLevel and passed to the adapter as lastPosition before new data
     * or newly expanded rows.
     */
    private var itemCount: Int = 0

    companion object {
        /**
         * Lessons per page. It is also the threshold in onLoadMore: a page shorter than this is
         * treated as the last one.
         */
        private const val DEFAULT_PAGE_SIZE = 10

        @JvmStatic
        fun newInstance(): YQMineCourseWatchLogFragment {
            return YQMineCourseWatchLogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        putIntParam("page_id", 8200)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentMineCourseWatchLogBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine_course_watch_log, container, false)
        dataBinding = binding
        val viewModel = ViewModelProviders.of(this).get(YQMineViewModel::class.java)
        this.viewModel = viewModel

        // Runs here because the binding was just assigned and initView returns early without it.
        // It also needs activity, which onAttach sets before onCreateView.
        initView()

        return dataBinding.root
    }

    /**
     * 控件初始化
     */
    private fun initView() {
        if (!::dataBinding.isInitialized) {
            return
        }

        val binding = dataBinding
        binding.lessonListFolder.visibility = View.VISIBLE
        binding.lessonListFolder.layoutManager = LinearLayoutManager(activity)
        // The adapter receives the current levels list object. loadWatchLogs later swaps in a new
        // list through setNewData.
        expandableAdapter = YQMineCourseWatchLogAdapter(levels)
        expandableAdapter.setEmptyView(R.layout.empty_mine_course_watch, binding.lessonListFolder)

        val emptyView = expandableAdapter.emptyView
        val emptyViewParams = emptyView.layoutParams
        // The empty placeholder's height is the screen height minus the status bar, the navigation
        // bar and dp2px(157f).
        emptyViewParams.height = ScreenUtils.getInstance().getScreenHeight() - ScreenUtils.getInstance().getStatusBarHeight() - ScreenUtils.getInstance().getNavigationBarHeight() - DensityUtils.getInstance().dp2px(157f)
        emptyView.layoutParams = emptyViewParams

        // The privilege model is copied to the adapter here and copied again on each
        // loadWatchLogs, so later reloads pick up a changed VIP status.
        expandableAdapter.yqvipStatusModel = YQUserPrivilege.getInstance().model
        expandableAdapter.setOnItemClickListener(this)
        binding.lessonListFolder.adapter = expandableAdapter
        // Pull-to-refresh stays off. The list only grows through load-more, and a full rebuild
        // happens on each resume.
        binding.refreshView.setEnableRefresh(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a YQHomeActivity; any other host makes this cast throw. The stored
        // activity is later used for the layout manager, dialogs and receiver registration.
        activity = context as YQHomeActivity
    }

    private fun reportPlayStatus(useCrystal: Boolean, canTry: Boolean) {
        if (!::expandableAdapter.isInitialized || lesson == null) {
            return
        }

        val customParams = JSONArray()
        customParams.put(courseId.toString())
        customParams.put(lesson.id.toString())

        if (!canTry) {
            customParams.put(if (useCrystal) lessonPrice else "0")
        }
    }

    private fun refreshAfterPurchase() {
        if (!::expandableAdapter.isInitialized) {
            return
        }

        // The lesson is marked bought before it is saved, so both the stored log and the redrawn
        // row carry the flag. This uses the lesson set by the last click.
        lesson.isBought = true
        CourseDatabase.getInstance().saveCourseLog(lesson, "other")
        expandableAdapter.notifyDataSetChanged()
        loadCourseRoom()
    }

    @SuppressLint("NewApi")
    private fun payForLesson() {
        activity.showLoadingDialogCancelable(false)
        // Captured at order time, so the value reported after a successful payment matches the
        // price that was charged.
        lessonPrice = lesson.price
        val subscribeOrder = YQSubmitOrder()
        subscribeOrder.id = courseId
        subscribeOrder.lessonId = lesson.id
        // Crystal payment sends one Crystal entry built from the price, 2 and the lesson id in
        // place of currentPrice. Otherwise only currentPrice is set.
        if (useCrystal) {
            val crystal = YQSubmitOrder.Crystal(lessonPrice, 2, lesson.id)
            val list = ArrayList<YQSubmitOrder.Crystal>()
            list.add(crystal)
            subscribeOrder.crystalList = list
        } else {
            subscribeOrder.currentPrice = lessonPrice
        }

        subscribeOrder.orderType = 10
        // There are four outcomes. Network errors and payment failures hide the loading dialog and
        // show a message. Success refreshes and reports. A Pingpp charge hands off to the external
        // payment screen.
        Injection.provideBuyGoodsRespoitory().getOrderPay(subscribeOrder, object : YQOrderPayListener {
            override fun onNetworkError(error: ApiError) {
                hideLoadingDialog()
                showError(error)
            }

            override fun onPayFailListener(message: String) {
                hideLoadingDialog()
                showTipByMessage(message)
            }

            override fun onPaySuccessListener() {
                hideLoadingDialog()
                // refreshAfterPurchase runs before the report and toast, so the bought flag and
                // the room reload start right after the order succeeds.
                refreshAfterPurchase()
                reportPlayStatus(useCrystal, false)
                showToastResource(R.string.pay_success)
            }

            override fun onPingPayListener(charge: String, callback: YQPingPlusResponseListener) {
                // The callback is stored before the payment screen opens, because Pingpp delivers
                // its result later to onActivityResult, which forwards it here. Exceptions thrown
                // while launching are only printed.
                listener = callback
                try {
                    Pingpp.createPayment(this@YQMineCourseWatchLogFragment, charge)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Registration needs the attached activity. The flag records it so onDestroy knows to
        // unregister.
        if (::activity.isInitialized) {
            receiverRegistered = true
            val intentFilter = IntentFilter()
            intentFilter.addAction("syncLessonStatus")
            activity.registerReceiver(receiver, intentFilter)
        }

        // The history is rebuilt from the database on every resume, which also resets paging back
        // to page 0.
        loadWatchLogs()
    }

    @SuppressLint("NewApi")
    fun loadWatchLogs() {
        // launchWhenResumed only runs the block while the fragment is resumed. Database work runs
        // on Dispatchers.IO, and the adapter updates after withContext run back on the lifecycle
        // scope's main dispatcher.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                try {
                    // All paging state is reset before reading: pages, seen titles and the
                    // next-page index.
                    lessonArray = SparseArray()
                    levelTitles = ArrayList()
                    index = 0
                    localLessonList = CourseDatabase.getInstance().recentLessonLogs
                    // New levels and group lists are built here, so the adapter keeps showing the
                    // previous list until the new groups are set.
                    levels = ArrayList()
                    groupedLessons = ArrayList()
                    // Only page 0 is grouped here, and index becomes 1, so the first load-more
                    // shows page 1. For example, 23 lessons show 10 now, with 10 and 3 left for
                    // later.
                    if (localLessonList.isNotEmpty()) {
                        splitLocalLessonsIntoPages()
                        val pageData = lessonArray[index]
                        groupLessonsByLevel(pageData)
                        index++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // After the IO suspension the activity may be finishing or the fragment detached, so
            // views and the adapter are not touched in those cases.
            if (!this@YQMineCourseWatchLogFragment::activity.isInitialized || activity.isFinishing || !isAdded || !this@YQMineCourseWatchLogFragment::dataBinding.isInitialized) {
                return@launchWhenResumed
            }
            // With no history, the adapter gets the empty levels list and the placeholder is
            // shown. setupRefreshLayout is not called, so load-more is never configured.
            if (localLessonList.isEmpty()) {
                expandableAdapter.setNewData(levels as List<MultiItemEntity>)
                expandableAdapter.emptyView.visibility = View.VISIBLE
            } else {
                if (this@YQMineCourseWatchLogFragment::expandableAdapter.isInitialized) {
                    val groupList = levels
                    expandableAdapter.emptyView.visibility = View.GONE
                    expandableAdapter.lastPosition = itemCount
                    expandableAdapter.yqvipStatusModel = YQUserPrivilege.getInstance().model
                    expandableAdapter.setNewData(groupList as List<MultiItemEntity>)
                    // Every header is expanded at once, so its lessons are visible without a tap.
                    expandableAdapter.expandAll()
                    expandableAdapter.notifyDataSetChanged()
                }
                // Installed after the data, so the load-more switch reflects the pages just built.
                setupRefreshLayout()
            }
        }
    }

    private fun splitLocalLessonsIntoPages() {
        if (!::localLessonList.isInitialized) {
            return
        }

        // 进行分页
        val totalCount = localLessonList.size
        // Integer division gives the number of full pages. For example, 23 lessons give pageCount
        // 2, so keys 0 and 1 each hold 10 lessons.
        val pageCount = totalCount / DEFAULT_PAGE_SIZE
        // 先对list进行分割
        for (i in 0 until pageCount) {
            val partialData = localLessonList.subList(i * DEFAULT_PAGE_SIZE, (i + 1) * DEFAULT_PAGE_SIZE)
            lessonArray.put(i, partialData)
        }
        // Both branches equal pageCount * DEFAULT_PAGE_SIZE, which is where the leftover lessons
        // start.
        val tmpCount = if (pageCount > 0) pageCount * DEFAULT_PAGE_SIZE else pageCount
        val residualData = localLessonList.subList(tmpCount, totalCount)
        // The remainder is always stored under key pageCount, even when it is empty. 23 lessons
        // put 3 under key 2, 20 lessons put an empty list under key 2, and 7 lessons give only key
        // 0 with 7.
        lessonArray.put(pageCount, residualData)
    }

    /**
     * 设置刷新View
     */
    private fun setupRefreshLayout() {
        if (!::dataBinding.isInitialized || !::lessonArray.isInitialized) {
            return
        }
        val binding = dataBinding
        // The footer is rebuilt on every call with the same tag string.
        binding.refreshView.setRefreshFooter(YQRefreshFoot(activity, "INTENT_WATCH_LOG_TO_REFRESH_NOT_FOOT"))
        binding.refreshView.setEnableRefresh(false)

        // Load-more is enabled only when lessonArray has more than one key. 7 lessons (one key)
        // disable it, while 20 lessons (keys 0 to 2, the last empty) enable it.
        if (lessonArray.size() > 1) {
            binding.refreshView.setEnableLoadMore(true)
        } else {
            binding.refreshView.setEnableLoadMore(false)
        }
        binding.refreshView.setEnableAutoLoadMore(true)
        binding.refreshView.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshView.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多
                if (!this@YQMineCourseWatchLogFragment::activity.isInitialized || activity.isFinishing || !isAdded) {
                    return
                }
                // SparseArray.get returns null for a missing key, so once index passes the last
                // page the footer switches to no-more-data and nothing is grouped.
                if (!this@YQMineCourseWatchLogFragment::expandableAdapter.isInitialized || lessonArray[index] == null) {
                    binding.refreshView.finishLoadMoreWithNoMoreData()
                    return
                }
                // A short page is the last one. With 23 lessons, page 1 (10 lessons) keeps loading
                // open and page 2 (3 lessons) ends it. An empty remainder page also ends it, and
                // is still grouped without adding rows.
                if (lessonArray[index].size < DEFAULT_PAGE_SIZE) {
                    binding.refreshView.finishLoadMoreWithNoMoreData()
                } else {
                    binding.refreshView.finishLoadMore()
                }
                // The adapter holds levels with the lessons expanded into it, so they are folded
                // back before the page is grouped and expanded again afterwards.
                expandableAdapter.collapseAll()
                groupLessonsByLevel(lessonArray[index])
                expandableAdapter.lastPosition = itemCount
                expandableAdapter.expandAll()
                // The index advances only after the page has been grouped, so a page is never
                // skipped or grouped twice.
                index++
            }
        })
    }

    /**
     * 根据日期给课程进行分组
     *
     * @param lessonsList
     */
    private fun groupLessonsByLevel(lessonsList: List<YQLesson>) {
        // Reset here because the sum below runs over all accumulated groups, not just the new
        // page.
        itemCount = 0
        // New headers from this page are appended to levels before lessons are matched to them.
        addTimeLevels(lessonsList)

        // levels stays empty only if no header could be made, for example when every lesson's
        // updateTime failed to parse on the first page.
        if (levels.size == 0) {
            return
        }

        // For each header, this page's lessons are collected when their parentId equals the header
        // id (1, 2 or 3 as assigned in addTimeLevels).
        for (level in levels) {
            val lessons = ArrayList<YQLesson>()
            for (lesson in lessonsList) {
                if (lesson.parentId == level.id) {
                    lessons.add(lesson)
                }
            }
            // Level 1 lessons always go into groupedLessons[0], which is created if no group
            // exists yet. Other levels use the group at their own position in levels and create it
            // when that position is past the end.
            if (level.id == 1) {
                if (groupedLessons.size != 0) {
                    groupedLessons[0].addAll(lessons)
                } else {
                    groupedLessons.add(lessons)
                }
            } else if (level.id == 2) {
                if (groupedLessons.size > levels.indexOf(level)) {
                    groupedLessons[levels.indexOf(level)].addAll(lessons)
                } else {
                    groupedLessons.add(lessons)
                }
            } else {
                if (groupedLessons.size > levels.indexOf(level)) {
                    groupedLessons[levels.indexOf(level)].addAll(lessons)
                } else {
                    groupedLessons.add(lessons)
                }
            }
        }

        // Worked example: a page with 4 today lessons and 6 older ones gives groups [4, 6] and
        // itemCount 10 + (2 - 1) = 11. A next page of 10 older lessons gives [4, 16] and itemCount
        // 20 + 1 = 21.
        for (i in 0 until groupedLessons.size) {
            itemCount+=groupedLessons[i].size
            levels[i].subItems = groupedLessons[i]
        }
        itemCount+=(levels.size - 1)
    }

    /**
     * Headers are created in the order their first lesson appears in the page. levelTitles dedupes
     * them by title across pages.
     */
    private fun addTimeLevels(lessonsList: List<YQLesson>) {
        for (lesson in lessonsList) {
            // A parse failure is caught per lesson, so it only stops that lesson from creating a
            // header and the loop continues.
            try {
                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().parseDate(lesson.updateTime))) {
                    if (!levelTitles!!.contains(getString(R.string.today_time))) {
                        val level = YQWatchLogLevel(getString(R.string.today_time), 1)
                        levelTitles?.add(getString(R.string.today_time))
                        levels.add(level)
                    }
                } else if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().parseDate(lesson.updateTime))) {
                    if (!levelTitles!!.contains(getString(R.string.yesterday))) {
                        val level = YQWatchLogLevel(getString(R.string.yesterday), 2)
                        levelTitles?.add(getString(R.string.yesterday))
                        levels.add(level)
                    }
                } else {
                    // Any date that is neither today nor yesterday, including future ones, falls
                    // into level 3.
                    if (!levelTitles!!.contains(getString(R.string.month))) {
                        val level = YQWatchLogLevel(getString(R.string.month), 3)
                        levelTitles?.add(getString(R.string.month))
                        levels.add(level)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when onResume actually registered the receiver.
        if (::activity.isInitialized && receiver != null && receiverRegistered) {
            activity.unregisterReceiver(receiver)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Playback starts only when the first grant result equals 0. The result is then passed to
        // super and to PermissionManager in that order.
        if (grantResults.isNotEmpty() && grantResults[0] == 0) {
            playSelectedLesson()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows of view type 0, and any item that is not a YQLesson, are ignored.
        if (adapter != null && adapter.getItemViewType(position) == 0) {
            return
        }
        if (adapter?.data == null) {
            return
        }
        if (adapter.data[position] !is YQLesson) {
            return
        }

        // The position and lesson are stored before the asynchronous SDK request, because the
        // callback, the permission result and onActivityResult all read them later.
        selectedPosition = position
        lesson = adapter.data[position] as YQLesson
        SdkInitHelper.requestPermission(lesson.sdkScene, activity, object : SdkInitHelper.SdkCompletionListener {
            override fun onComplete() {
                showLoading(false)
                // A lesson with courseQuery follows the owned-course path. Otherwise it follows
                // the together-course path through courseTogether.
                if (lesson.courseQuery != null) {
                    vipStatus = YQUserPrivilege.getInstance().model

                    myCourseQuery = lesson.courseQuery
                    courseId = myCourseQuery.courseData.id
                    val result = LessonPermissionChecker(myCourseQuery, activity).checkPermission(lesson)
                    // intentResult is built only here, and startVideoPlayer returns early until it
                    // exists.
                    intentResult = VideoIntentBuilder(myCourseQuery, activity)
                    if (result.isAllowed()) {
                        // The loading dialog shown above stays up until requestClassroom or
                        // startPlayback hides it.
                        playSelectedLesson()
                    } else {
                        // The expired-VIP case is recognized only by comparing the message text
                        // with R.string.vip_expired. Any other denial message is shown as a tip.
                        if (result.getMessage() == getString(R.string.vip_expired)) {
                            val fragmentManager = childFragmentManager
                            val vipOutDialog = YQVipOutDialog()
                            val transaction = fragmentManager.beginTransaction()
                            vipOutDialog.setTitle(getString(R.string.save_vip_you_can_see_course))
                            transaction.add(vipOutDialog, "vipOutDialog")
                            transaction.commitAllowingStateLoss()
                            hideLoadingDialog()
                        } else {
                            hideLoadingDialog()
                            showTipByMessage(result.getMessage())
                        }
                    }
                } else {
                    hideLoadingDialog()
                    togetherQuery = lesson.courseTogether
                    if (togetherQuery == null) {
                        return
                    }
                    courseId = lesson.courseTogether.courseData.id
                    // The state comes from the lesson and the VIP exam type, with "" used when
                    // togetherQuery has none.
                    val status = LessonStatusResolver(true)
                            .getLessonState(lesson, togetherQuery?.useVipExamTestType ?: "")

                    when (status) {
                        // These states play directly: they track with status 0, report as a free
                        // play, clear the current course and load the room.
                        LessonStatusResolver.LessonState.BOUGHT, LessonStatusResolver.LessonState.TODAY_RECORD, LessonStatusResolver.LessonState.RECOMMEND_FREE, LessonStatusResolver.LessonState.PRICE_FREE -> {
                            trackLessonStatus(lesson.id, 0)
                            reportPlayStatus(false, true)
                            AppSettings.getInstance().setCurrentCourse(null)
                            loadCourseRoom()
                        }
                        // A priced lesson opens the buy dialog. Choosing diamonds there leads to
                        // payForLesson.
                        LessonStatusResolver.LessonState.LESSON_PRICE -> {
                            showBuyLessonDialog(lesson.price, togetherQuery)
                        }
                        LessonStatusResolver.LessonState.VIP -> {
                            trackLessonStatus(lesson.id, 0)
                            // If the lesson was already added by VIP, the room reloads with the
                            // VIP id, which is 0 when none is set. Otherwise the lesson is first
                            // added through addLessonByVip.
                            if (lesson.isPrivilegeAdded) {
                                AppSettings.getInstance().setCurrentCourse(null)
                                reloadCourseRoom(togetherQuery?.useVipId ?: 0)
                            } else {
                                addLessonByVip()
                            }
                        }
                        // Live lessons are the only state tracked with status 1.
                        LessonStatusResolver.LessonState.LIVE -> {
                            trackLessonStatus(lesson.id, 1)
                            reportPlayStatus(false, true)
                            AppSettings.getInstance().setCurrentCourse(null)
                            loadCourseRoom()
                        }
                        // These states track with status 0 and load the room without clearing the
                        // current course or reporting.
                        LessonStatusResolver.LessonState.TODAY, LessonStatusResolver.LessonState.FUTURE, LessonStatusResolver.LessonState.LESSON_TRIED, LessonStatusResolver.LessonState.LESSON_FREE_TRY -> {
                            trackLessonStatus(lesson.id, 0)
                            loadCourseRoom()
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    private fun tryPlayCourse() {
        // The lesson start time is compared with server time, and courseId falls back to 0 without
        // a together query.
        val currentTime = TimeUtils.getInstance().getServerTime()
        courseId = togetherQuery?.courseData?.id ?: 0
        if (NetworkUtils.isNetworkAvailable()) {
            if (lesson.startTime > currentTime) {//还没开始
                activity.showAlertDialog(R.string.prompt, getString(R.string.course_not_begin), R.string.got_it, 0, null, null)
            } else {
                AppSettings.getInstance().setCurrentCourse(togetherQuery)
                loadCourseRoom()
            }
        } else {
            showToastResource(R.string.no_network_message)
        }
    }

    fun onTryLesson(data: YQLesson, position: Int) {
        if (position < 0) {
            return
        }
        // lesson and togetherQuery are replaced even when the lesson cannot be tried and the
        // method returns below.
        lesson = data
        togetherQuery = data.courseTogether
        if (!data.isCanTry) {
            return
        }
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
        } else {
            SdkInitHelper.requestPermission(lesson.sdkScene, activity, object : SdkInitHelper.SdkCompletionListener {
                override fun onComplete() {
                    tryPlayCourse()
                }
            })
        }
    }

    private fun addLessonByVip() {
        showLoading(false)
        // Reads togetherQuery without a null check, so it must have been set by onItemClick or
        // onTryLesson.
        val useVipId = togetherQuery.useVipId
        Injection.provideBuyGoodsRespoitory().userAddLessonByVip(courseId, lesson.id, useVipId, object : YQResponseCallback {
            override fun onSuccess() {
                hideLoadingDialog()
                // After this flag is set, a later tap on the same lesson goes straight to
                // reloadCourseRoom.
                lesson.isPrivilegeAdded = true
                AppSettings.getInstance().setCurrentCourse(null)
                reloadCourseRoom(useVipId)
            }

            override fun onFailure(error: ApiError) {
                showError(error)
            }
        })
    }

    /**
     * Requires room and myCourseQuery from an earlier owned-course click. When isLocal is true,
     * the note flag is checked before playing.
     */
    fun startPlayback(isLive: Boolean, isLocal: Boolean) {
        if (isLocal) {
            // Gensee lessons look up notes in DownloadDatabase. Others look them up in
            // LocalPlaybackStore, both keyed by room.liveId.
            val hasNote: Boolean = if (lesson.isUseGenseePlayer) {
                val offlines = DownloadDatabase.getCourseNotes(room.liveId)
                !offlines.isEmpty()
            } else {
                val playbackCaches = LocalPlaybackStore.getNotes(room.liveId)
                !playbackCaches.isEmpty()
            }
            lesson.setHasNote(hasNote)
        }
        AppSettings.getInstance().setCurrentCourse(myCourseQuery)
        startVideoPlayer(lesson, room, isLocal, isLive)
        hideLoadingDialog()
    }

    fun startVideoPlayer(currentLesson: YQLesson, room: YQRoom, isLocal: Boolean, isLive: Boolean) {
        // Returns until an owned-course click has built intentResult. startPlayback still hides
        // the loading dialog afterwards.
        if (!::intentResult.isInitialized) {
            return
        }
        trackLessonStatus(currentLesson.id, if (isLive) 1 else 0)
        // The stored watch position for this lesson is written into the room before the intent
        // message is built from it.
        room.watchProgress = ProgressFlags.getInstance().getCurTimeForLesson(currentLesson.id, myCourseQuery.progress)
        val message = intentResult.buildVideoIntent(currentLesson, room, isLocal, isLive, true, myCourseQuery)
        val bundle = Bundle()
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message)
        openLiveRoom(bundle, room.isPureVideo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!::expandableAdapter.isInitialized) {
            return
        }
        // Only for this request and result code pair, the lesson at selectedPosition is marked
        // bought, with expiration set to server time plus 31104000.
        if (requestCode == 19 && resultCode == 1) {
            val item = expandableAdapter.getItem(selectedPosition)
            if (item is YQLesson) {
                item.courseQuery.progress.isBought = 1
                item.courseQuery.progress.expiration = TimeUtils.getInstance().getServerTime() + 31104000
            }
        }
        // The list redraws after every result, whatever the request code.
        expandableAdapter.notifyDataSetChanged()
        // Forwards the result only for a Pingpp payment that returned RESULT_OK and only after a
        // charge stored listener.
        val response = if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && ::listener.isInitialized) {
            listener
        } else {
            null
        }
        response?.onPingPlusCallback(data)
    }

    /**
     * 课时购买弹窗：钻石购买或开通会员
     */
    private fun showBuyLessonDialog(lessonPrice: Int, query: YQTogetherCourseQuery) {
        val fragmentManager = childFragmentManager
        val buyDialog = YQCCLessonBuy2Dialog()
        val transaction = fragmentManager.beginTransaction()
        val args = Bundle()
        // The dialog receives the cost, the course end time and the VIP exam type as arguments.
        args.putInt("ARG_COST_COUNT", lessonPrice)
        args.putLong("ARG_TIME", query.courseData.endTime)
        args.putString("ARG_EXAM_TEST_TYPE", query.useVipExamTestType)
        buyDialog.arguments = args
        // The diamond button switches to crystal payment and starts the order. The VIP button
        // routes to the VIP detail page with the exam type.
        buyDialog.setSelectionListener { v: View ->
            if (v.id == R.id.diamond_buy) {
                useCrystal = true
                payForLesson()
            } else if (v.id == R.id.open_vip) {
                ARouter.getInstance().build("/privilege/vip_detail")
                        .withString("INTENT_EXAM_TEST_TYPE", query.useVipExamTestType)
                        .withInt("INTENT_VIP_FROM_ORDER", 18)
                        .withFlags(335544320)
                        .navigation()
            }
        }
        transaction.add(buyDialog, "buyDialog")
        transaction.commitAllowingStateLoss()
    }

    private fun requestClassroom(lesson: YQLesson) {
        if (NetworkUtils.isNetworkAvailable()) {
            showLoading(false)
            // A VIP course sends the vid of the user's VIP bean with the latest valid end time, or
            // 0 when there is none. A non-VIP course sends 0.
            val vipId = if (myCourseQuery.courseData.isVip) {
                val vipBean = myCourseQuery.userValidMaxEndTimeVipBeanInCourseVips
                vipBean?.vid ?: 0
            } else {
                0
            }
            val lessonRepository = Injection.provideLessonRepository()
            lessonRepository.getCourseClassroom(myCourseQuery.courseId,
                    lesson,
                    vipId,
                    object : YQICourseCallback<YQRoom> {
                        override fun onSuccess(room: YQRoom?) {
                            // The room goes into the inherited field that startPlayback and
                            // startVideoPlayer read. A null room only hides the loading dialog.
                            this@YQMineCourseWatchLogFragment.room = room
                            if (this@YQMineCourseWatchLogFragment.room != null) {
                                startPlayback(this@YQMineCourseWatchLogFragment.room.isLive, false)
                            } else {
                                hideLoadingDialog()
                            }
                        }

                        override fun onFailure(error: ApiError) {
                            showError(error)
                        }
                    })
        } else {
            activity.showNoNetworkToast()
            hideLoadingDialog()
        }
    }

    private fun playSelectedLesson() {
        if (NetworkUtils.isNetworkAvailable()) {
            // A finished download plays from RoomCache whether or not the network is up. Without
            // network, any other lesson shows the no-network toast.
            if (ChatStatus.isFinished(lesson.downloadStatus)) {
                room = RoomCache().getRoom(myCourseQuery.courseId, lesson.id)
                startPlayback(false, true)
                return
            } else {
                playOnlineLesson(lesson)
            }
        } else {
            if (ChatStatus.isFinished(lesson.downloadStatus)) {
                room = RoomCache().getRoom(myCourseQuery.courseId, lesson.id)
                startPlayback(false, true)
                return
            } else {
                activity.showNoNetworkToast()
                hideLoadingDialog()
            }
        }
    }

    fun playOnlineLesson(lessonId: YQLesson) {
        requestClassroom(lessonId)
    }

    override fun onPlayerStart(
            courseId: Int,
            lesson: YQLesson,
            room: YQRoom,
            urlMessage: String?,
            courseTogether: YQTogetherCourseQuery?) {
        super.onPlayerStart(courseId, lesson, room, urlMessage, courseTogether)
        // Stores the together course as the current course before building the player message for
        // it.
        AppSettings.getInstance().setCurrentCourse(courseTogether)

        val intent = YQVideoIntentMessage()
        intent.setForwardTag("YQWelfareLessonActivity_Civil")

        intent.setLesson(lesson)
        intent.setRoom(room)
        intent.setOffline(false)
        intent.setUseProgress(false)
        intent.setSendProgressRequest(true)
        intent.setFromTogetherCourse(true)
        // Progress, contacts, ads, exam and consult-tab fields are copied only when courseTogether
        // is non-null. The consult fields also need metadata.
        if (courseTogether != null) {
            room.watchProgress = ProgressFlags
                    .getInstance()
                    .getCurTimeForLesson(lesson.id, courseTogether.progress)
            intent.setCourseContracts(YQGsonUtils.toJson(courseTogether.courseData.contacts))
            // The ad image and link are set only when they are non-empty.
            if (!TextUtils.isEmpty(courseTogether.courseData.appraisalAdImg)) {
                intent.setImageUrl(courseTogether.courseData.appraisalAdImg)
            }
            if (!TextUtils.isEmpty(courseTogether.courseData.appraisalAdLink)) {
                intent.setAdLink(courseTogether.courseData.appraisalAdLink)
            }
            intent.setCourseTogether(courseTogether)
            intent.setExam(courseTogether.courseData.exam)
            intent.setTestType(courseTogether.courseData.testType)
            if (courseTogether.courseData.metadata != null) {
                intent.setConsultTabName(courseTogether.courseData.metadata.consultTabName)
                intent.setConsultTabNeedBg(courseTogether.courseData.metadata.consultTabNeedBg)
            }
        }
        intent.setTeacherId(teacherIds)
        intent.setTeacherPhoto(teacherPhotos)
        intent.setTeacherName(teacherNames)
        // Live rooms also carry the together ads, a from-together flag that is true when the ad
        // list is non-empty, and the lesson end time.
        if (room.isLive) {
            intent.setLiveTogetherCourse(true)
            val ads = lesson.togetherAds
            intent.setFromTogether(!ads.isEmpty())
            intent.setAdList(lesson.togetherAds)
            intent.setEndTime(lesson.endTime)
        }

        val bundle = Bundle()
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", intent)
        // Unlike the other paths, this one opens the room for a result with request code 22.
        navigateToLiveRoomForResult(bundle, 22, room.isPureVideo)
    }


    override fun startPlayer(
            liveId: Int, lesson: YQLesson, room: YQRoom, urlMessage: String?) {
        val videoMessage = YQVideoIntentMessage()
        videoMessage.setLesson(lesson)
        videoMessage.setRoom(room)
        videoMessage.setOffline(false)
        videoMessage.setUseProgress(false)
        videoMessage.setFromAudition(true)
        videoMessage.setTeacherId(teacherIds)
        videoMessage.setTeacherName(teacherNames)
        videoMessage.setTeacherPhoto(teacherPhotos)
        // A lesson without courseQuery is flagged as coming from a together course.
        if (lesson.courseQuery == null) {
            videoMessage.setFromTogetherCourse(true)
        }
        // The live flag and ad list are set from room.isLive, and fromTogether is true only when
        // the lesson has ads.
        if (room.isLive) {
            videoMessage.setVideoIsLive(true)
            val ads = lesson.togetherAds
            videoMessage.setFromTogether(!ads.isEmpty())
            videoMessage.setAdList(lesson.togetherAds)
        } else {
            videoMessage.setVideoIsLive(false)
        }
        val bundle = Bundle()
        videoMessage.setForwardTag("YQLessonListFragment")
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoMessage)
        openLiveRoom(bundle, room.isPureVideo)
        hideLoadingDialog()
    }

    fun trackLessonStatus(lessonId: Int, lessonStatus: Int) {
        // Writes the lesson id, status and the AB value into pageTracker.params, then logs
        // operation 7101 with them.
        val customParams = pageTracker.params
        customParams["lesson_id"] = lessonId.toString()
        customParams["lesson_status"] = lessonStatus.toString()
        customParams["ab_mode"] = AbTestManager.getScene19Value().toString()
        ActiveLogHelper.logOperation(7101, customParams)
    }

}
