/*
 * Shows the locally cached browse history as an expandable list of date headers (today, yesterday
 * and a month bucket), fed in pages of twenty lessons. On each resume, launchLoadWatchLog rebuilds
 * all state from BrowseLogCache. splitLessonsIntoPages cuts the list into lessonArray, and
 * groupLessonsByDate merges one page into dateItems and groupedLessons, which the adapter then
 * shows expanded. Later pages are merged by the refresh footer's load-more callback, which
 * advances pageIndex after each merge. Rows that scroll into view are queued once per video id
 * through BatchLogger, and tapping a lesson row opens the detail route.
 */
package com.zalravia.homeactivity.mine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.base.fragment.YQBasePlayerFragment
import com.zalravia.base.view.YQRefreshFoot
import com.zalravia.databinding.FragmentMineLightWatchLogBinding
import com.zalravia.homeactivity.YQHomeActivity
import com.zalravia.homeactivity.mine.adapter.YQMineLightWatchLogExpandableAdapter
import com.zalravia.homeactivity.viwemodel.YQMineViewModel
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean
import com.zalravia.logicprocessor.model.belvabex.YQVideoDate
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean
import app.util.AppRuntime
import app.util.BatchLogger
import app.core.common.util.ConfigManager
import app.util.NetworkHelper
import app.util.TimeUtils
import app.cache.BrowseLogCache
import app.mission.popup.ExposeTracker
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class YQMineLightWatchLogFragment : YQBasePlayerFragment(),
    BaseQuickAdapter.OnItemClickListener {
    lateinit var dataBinding: FragmentMineLightWatchLogBinding
    lateinit var viewModel: YQMineViewModel
    private lateinit var hostActivity: YQHomeActivity
    private lateinit var expandableAdapter: YQMineLightWatchLogExpandableAdapter
    /**
     * Key in lessonArray of the next page to merge; page 0 is merged by launchLoadWatchLog, so the
     * first load-more takes page 1.
     */
    private var pageIndex: Int = 0
    /**
     * Pages of lessons keyed from 0 upward; the highest key holds the remainder, which may be
     * empty.
     */
    private lateinit var lessonArray: SparseArray<List<YQVideoGroupBean>>
    /**
     * Total rows in the flattened list minus one after the latest grouping; handed to the adapter
     * as lastPosition.
     */
    private var itemCount = 0
    private lateinit var localLessonList: List<YQVideoGroupBean>
    var dateItems = ArrayList<YQVideoDate>()
    /**
     * Labels of headers already added, so each date bucket appears in dateItems at most once per
     * load.
     */
    private var dateLabels: ArrayList<String>? = null
    /**
     * Lessons per header, index-aligned with dateItems; grows as pages are merged and is cleared
     * on each reload.
     */
    private val groupedLessons = ArrayList<ArrayList<YQVideoGroupBean>>()
    /**
     * Video ids already queued as exposed; never cleared here, so each id is queued at most once
     * per fragment instance.
     */
    private val requestedVideoIds = ArrayList<Int>()
    private lateinit var exposeTracker: ExposeTracker<YQVideoGroupBean>
    /**
     * Set true at every onResume; while false it lets onResume queue the first-page exposure
     * records.
     */
    private var loaded = false

    companion object {

        /**
         * Both the number of lessons per page and the length below which a page counts as the last
         * one.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(): YQMineLightWatchLogFragment = YQMineLightWatchLogFragment()
    }

    /**
     * Needs hostActivity from onAttach and dataBinding from onCreateView; the adapter is built
     * around the shared dateItems list that later loads refill.
     */
    private fun initView() {
        if (!::dataBinding.isInitialized || !::hostActivity.isInitialized) return
        dataBinding.apply {
            lessonListFolder.visibility = View.VISIBLE
            expandableAdapter = YQMineLightWatchLogExpandableAdapter(dateItems)
            lessonListFolder.layoutManager = LinearLayoutManager(hostActivity)
            lessonListFolder.adapter = expandableAdapter
            expandableAdapter.apply {
                setOnItemClickListener(this@YQMineLightWatchLogFragment)
            }.setEmptyView(R.layout.empty_mine_light_watch, lessonListFolder)
            val emptyLayout = expandableAdapter.emptyView
            val layoutParams = emptyLayout.layoutParams
            // Sizes the empty view to the visible area: screen height less status bar height,
            // navigation bar height and 157dp converted to pixels.
            layoutParams.height =
                ConfigManager.getInstance().getScreenHeight() - ConfigManager.getInstance()
                    .getStatusBarHeight() - ConfigManager.getInstance().getNavigationBarHeight() - AppRuntime.getInstance().dpToPxFromApp(157f)
            emptyLayout.layoutParams = layoutParams
            // Pull-to-refresh stays off; only load-more is used.
            refreshView.setEnableRefresh(false)

            exposeTracker = ExposeTracker<YQVideoGroupBean>(R.id.tag_light_history)
            exposeTracker.track(lessonListFolder, object : ExposeTracker.Listener<YQVideoGroupBean> {
                override fun onExpose(item: YQVideoGroupBean?) {
                    if (item == null) return
                    try {
                        // Dedupes by id, so scrolling a row out and back in does not queue it
                        // twice.
                        if (!requestedVideoIds.contains(item.id)) {
                            requestedVideoIds.add(item.id)
                            sendVideoBatch(item.id, item.version)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Queues a type-6 batch record carrying the video id and its version as a string; onResume
     * calls flush after queueing.
     */
    private fun sendVideoBatch(id: Int, version: Int) {
        val tmpBean = YQBatchBean()
        tmpBean.setVideo_id(id)
        tmpBean.type = 6
        tmpBean.version = version.toString()
        BatchLogger.getInstance().addBatch(tmpBean)
    }

    /**
     * Called only after a non-empty load, so lessonArray always has key 0 here.
     */
    private fun setupRefreshLayout() {
        if (!::hostActivity.isInitialized) return
        if (!::dataBinding.isInitialized || !::lessonArray.isInitialized) return
        dataBinding.apply {
            refreshView.setRefreshFooter(
                YQRefreshFoot(
                    hostActivity,
                    "INTENT_WATCH_LOG_TO_REFRESH_NOT_FOOT"
                )
            )
            refreshView.setEnableRefresh(false)
            lessonArray.apply {
                // Load-more is on when there is more than one page or page 0 has at least four
                // lessons; e.g. 3 cached lessons disable it, while 15 enable it and the first
                // load-more then finds no page 1 and ends with no more data.
                if (size() > 1) {
                    refreshView.setEnableLoadMore(true)
                } else {
                    if (get(0).size < 4) {
                        refreshView.setEnableLoadMore(false)
                    } else {
                        refreshView.setEnableLoadMore(true)
                    }
                }
            }
            refreshView.setEnableAutoLoadMore(true)
            refreshView.setEnableFooterFollowWhenNoMoreData(true)
            refreshView.setEnableOverScrollBounce(false)
            refreshView.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // A missing page means every page has already been merged.
                    if (!::expandableAdapter.isInitialized || !::lessonArray.isInitialized || lessonArray[pageIndex] == null) {
                        refreshView.finishLoadMoreWithNoMoreData()
                        return
                    }
                    // A page shorter than PAGE_SIZE is the last, so the footer shows no more data;
                    // a full page keeps load-more open even if the next page turns out empty.
                    if (lessonArray[pageIndex].size < PAGE_SIZE) {
                        refreshView.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshView.finishLoadMore()
                    }
                    // The page is merged into the existing date groups before pageIndex moves on.
                    // Reordering these steps would merge the wrong page.
                    // The adapter holds dateItems with the lessons expanded into it, so they are
                    // folded back before the page is merged and expanded again afterwards.
                    expandableAdapter.collapseAll()
                    groupLessonsByDate(lessonArray[pageIndex])
                    expandableAdapter.lastPosition = itemCount
                    expandableAdapter.expandAll()
                    pageIndex += 1
                }
            })
        }
    }

    @SuppressLint("NewApi")
    fun launchLoadWatchLog() {
        // The body waits until the fragment is resumed; all state is reset first, so repeated
        // resumes do not duplicate headers or groups.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Main) {
                try {
                    lessonArray = SparseArray()
                    pageIndex = 0
                    dateLabels = ArrayList()
                    localLessonList = BrowseLogCache.getInstance().recentBrowseLogs
                    dateItems.clear()
                    groupedLessons.clear()

                    // Only page 0 is merged now; pageIndex then moves to 1 for the first
                    // load-more.
                    if (localLessonList.isNotEmpty()) {
                        splitLessonsIntoPages()
                        groupLessonsByDate(lessonArray[pageIndex])
                        pageIndex += 1
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Adapter and binding work runs only once the view and host exist.
            if (!::hostActivity.isInitialized) return@launchWhenResumed
            if (!::dataBinding.isInitialized) return@launchWhenResumed
            if (localLessonList.isEmpty()) {
                expandableAdapter.emptyView.visibility = View.VISIBLE
            } else {
                if (::expandableAdapter.isInitialized) {
                    val itemBeans = dateItems
                    expandableAdapter.emptyView.visibility = View.GONE
                    expandableAdapter.lastPosition = itemCount
                    // The adapter receives dateItems itself, and expandAll then shows every
                    // header's subItems.
                    expandableAdapter.setNewData(itemBeans as List<MultiItemEntity>)
                    expandableAdapter.expandAll()
                    expandableAdapter.notifyDataSetChanged()
                }
                setupRefreshLayout()
            }
        }
    }

    /**
     * Cuts localLessonList into pages of PAGE_SIZE; e.g. 45 lessons give pages 0 and 1 of 20 and
     * page 2 of 5, while 40 lessons give two full pages plus an empty page 2.
     */
    fun splitLessonsIntoPages() {
        if (!::localLessonList.isInitialized) return
        val list = localLessonList

        val totalSize = list.size
        val pages = totalSize / PAGE_SIZE

        for (i in 0 until pages) {
            val page = list.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE)
            if (::lessonArray.isInitialized) {
                lessonArray.put(i, page)
            }
        }

        // With fewer than 20 lessons pages is 0, so the whole list becomes page 0.
        val fromIndex = if (pages > 0) pages * PAGE_SIZE else 0
        val retainedPage = list.subList(fromIndex, totalSize)
        if (::lessonArray.isInitialized) {
            lessonArray.put(pages, retainedPage)
        }
    }

    /**
     * Headers are added first, then each header collects the lessons whose parentId equals its id,
     * keeping page order.
     */
    private fun groupLessonsByDate(lessons: List<YQVideoGroupBean>) {
        itemCount = 0
        buildDateHeaders(lessons)
        // With no headers, itemCount stays 0 and no subItems are assigned.
        if (dateItems.size == 0) return
        for ((slot, dateItem) in dateItems.withIndex()) {
            val lessonsInGroup = ArrayList<YQVideoGroupBean>()
            for (bean in lessons) {
                if (bean.parentId == dateItem.id) {
                    lessonsInGroup.add(bean)
                }
            }
            // Each header keeps the slot of its position in dateItems,
            // so later pages append to the existing group instead of adding a new one. A slot is
            // only created in the order its header first appears.
            when (dateItem.id) {
                1 -> if (groupedLessons.size > slot) {
                    groupedLessons[slot].addAll(lessonsInGroup)
                } else {
                    groupedLessons.add(lessonsInGroup)
                }
                2 -> if (groupedLessons.size > slot) {
                    groupedLessons[slot].addAll(lessonsInGroup)
                } else {
                    groupedLessons.add(lessonsInGroup)
                }
                else -> if (groupedLessons.size > slot) {
                    groupedLessons[slot].addAll(lessonsInGroup)
                } else {
                    groupedLessons.add(lessonsInGroup)
                }
            }
        }

        // itemCount ends as lessons plus headers minus one, the last index of the fully expanded
        // list; e.g. two headers with 5 and 3 lessons give 8 + 2 − 1 = 9.
        groupedLessons.forEachIndexed { index, groupBeans ->
            itemCount += groupBeans.size
            dateItems[index].subItems = groupBeans
        }
        itemCount += dateItems.size - 1
    }

    /**
     * Adds a today (id 1), yesterday (id 2) or month (id 3) header the first time a lesson's
     * updateTime falls in that bucket, so headers keep their order of first appearance across
     * pages; any exception is printed and skips the rest of the page.
     */
    private fun buildDateHeaders(lessons: List<YQVideoGroupBean>) {
        try {
            for (lesson in lessons) {
                if (TimeUtils.getInstance().isToday(
                        TimeUtils.getInstance().parseDate(
                            lesson.updateTime
                        )
                    )
                ) {
                    if (!dateLabels!!.contains(getString(R.string.today_time))) {
                        val dateItem = YQVideoDate(getString(R.string.today_time), 1)
                        dateLabels?.add(getString(R.string.today_time))
                        dateItems.add(dateItem)
                    }
                } else if (TimeUtils.getInstance().isYesterday(
                        TimeUtils.getInstance().parseDate(
                            lesson.updateTime
                        )
                    )
                ) {
                    if (!dateLabels!!.contains(getString(R.string.yesterday))) {
                        val dateItem = YQVideoDate(getString(R.string.yesterday), 2)
                        dateLabels?.add(getString(R.string.yesterday))
                        dateItems.add(dateItem)
                    }
                } else {
                    if (!dateLabels!!.contains(getString(R.string.month))) {
                        val dateItem = YQVideoDate(getString(R.string.month), 3)
                        dateLabels?.add(getString(R.string.month))
                        dateItems.add(dateItem)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not YQHomeActivity; initView and the refresh
        // setup depend on this field.
        hostActivity = context as YQHomeActivity
    }

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mine_light_watch_log,
            container,
            false
        )

        viewModel = ViewModelProviders.of(this).get(YQMineViewModel::class.java)
        // Runs after dataBinding is set, and after onAttach has already set hostActivity.
        initView()
        return dataBinding.root
    }

    /**
     * Queues exposure records for at most the first six lessons of page 0 (indices 0 to 5) only
     * while loaded is false, then flushes BatchLogger and reloads. lessonArray itself is first
     * created inside launchLoadWatchLog, called at the end of this method.
     */
    override fun onResume() {
        super.onResume()
        // 上报第一页前6条记录的曝光数据
        if (::lessonArray.isInitialized) {
            lessonArray.apply {
                if (get(0) != null && !loaded) {
                    val bannerList = get(0)
                    bannerList.forEachIndexed { index, bean ->
                        if (index > 5) return@forEachIndexed
                        sendVideoBatch(bean.id, bean.version)
                    }
                }
            }
        }
        loaded = true
        BatchLogger.getInstance().flush()
        launchLoadWatchLog()
    }

    /**
     * Offline taps show a toast only when the host is set; otherwise the tap carries on. Rows of
     * view type 0 are ignored, and only YQVideoGroupBean rows navigate, passing the video id, the
     * id of its first group and the saved playback position.
     */
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        val networkAvailable = NetworkHelper.isNetworkAvailable()
        if (!networkAvailable) {
            if (::hostActivity.isInitialized) {
                hostActivity.showNoNetworkToast()
                return
            }
        }
        if (!::dataBinding.isInitialized) return
        if (baseQuickAdapter != null && baseQuickAdapter.getItemViewType(i) == 0) return
        // Closes an open footer before leaving the page.
        dataBinding.refreshView.closeHeaderOrFooter()

        val lessonList = baseQuickAdapter?.data ?: return
        if (lessonList[i] !is YQVideoGroupBean) return
        val data = lessonList[i] as YQVideoGroupBean
        ARouter.getInstance().build("/light/learn/details")
            .withInt("KEY_VIDEO_ID", data.id)
            .withInt(
                "KEY_VIDEO_GROUP_ID",
                (data.groups[0] as YQGroupsBean).id
            )
            .withBoolean("KEY_VIDEO_PLAYER", false) // 是否播放
            .withLong("KEY_VIDEO_POSITION", data.currentPosition)
            .withString("FROM_TYPE", "LISTED")
            .withInt("KEY_VIDEO_PLAY_SOURCE", 2) //视频来源
            .navigation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
