/*
 * Shows a video's time-stamped pages as a list, highlights the page that matches the playback
 * position, and asks the host activity to jump when a row is tapped. setPages or updatePages turn
 * PageEntry items into pageInfos, and refreshAxis copies their time stamps into timeData and binds
 * the adapter. seekTo and seekToWithListener map a position to a row through findPageIndex,
 * sharing currentIndex, scrolling and pendingIndex with the tap and scroll callbacks. Pages may
 * arrive before initViews creates the adapter, so refreshAxis runs again there, and requestSeek
 * holds a seek until refreshAxis has data. A string event on RxBus can swap the list for the
 * no-data text.
 */
package com.zalravia.base.play.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import app.event.RxBus
import app.event.RxSubscriptions
import app.video.player.RangeChangeListener
import app.util.NetworkHelper
import app.chat.model.PageEntry

import com.zalravia.R
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.play.adapter.YQVideoTimeAxisAdapter
import com.zalravia.base.play.viewmodel.YQVideoViewModel
import com.zalravia.databinding.FragmentVideoTimeAxisBinding
import com.zalravia.extensible.video.model.YQTimeAxisPageInfo

import kotlin.jvm.JvmStatic

import io.reactivex.disposables.Disposable

/**
 * 时间轴Fragment
 */

class YQVideoTimeAxisFragment : YQBaseDataBindingFragment<FragmentVideoTimeAxisBinding, YQVideoViewModel>(), View.OnClickListener,
    AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private var subscription: Disposable? = null
    private var seekPosition: Int = 0
    private var currentIndex: Int = 0
    /**
     * Set by requestSeek and cleared by refreshAxis once it has replayed seekTo(seekPosition) with
     * loaded pages.
     */
    private var seekPending: Boolean = false
    /**
     * Index of the last tapped row, or -1. The next findPageIndex call returns it once instead of
     * searching, so the seek caused by the tap highlights the tapped row.
     */
    private var pendingIndex: Int = -1
    /**
     * True between a non-idle and an idle scroll state. While it is set, seeks change the
     * highlight but never move the list or the arrow.
     */
    private var scrolling: Boolean = false
    private var headerView: View? = null
    /**
     * Time stamps in the same order as pageInfos, so an index found here is also a row index in
     * the adapter.
     */
    private var timeData = ArrayList<Int>()
    private var pageInfos = ArrayList<YQTimeAxisPageInfo>()
    /**
     * Only seekToWithListener assigns this, so onItemClick checks isInitialized before calling it.
     */
    private lateinit var timeChange: RangeChangeListener
    private lateinit var mActivity: YQBaseVideoActivity
    private lateinit var axisAdapter: YQVideoTimeAxisAdapter

    override fun initViews() {
        binding.noDataText.visibility = View.GONE
        headerView?.let {
            // The header occupies list position 0, so page index i sits at list position i + 1
            // throughout this class.
            binding.axisList.addHeaderView(it)
        }
        // 目录数据适配器
        axisAdapter = YQVideoTimeAxisAdapter(baseActivity)
        binding.axisList.setOnScrollListener(this)
        binding.axisList.setOnItemClickListener(this)
        binding.videoTimeAxisArrow.setOnClickListener(this)
        // Binds any pages that setPages received before the adapter existed.
        refreshAxis()
    }

    override fun createViewModel(): YQVideoViewModel {
        return YQVideoViewModel()
    }

    /**
     * Inflates the header here so that initViews can add it before refreshAxis sets the adapter.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
    : FragmentVideoTimeAxisBinding {
        /**
         * 目录头部数据
         */
        headerView = View.inflate(context, R.layout.header_video_time_axis, null)
        val binding: FragmentVideoTimeAxisBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_video_time_axis, container, false)
        return binding
    }

    /**
     * 刷新目录列表
     */
    private fun refreshAxis() {
        // Before initViews there is no adapter or list to fill, and pageInfos is kept for the call
        // from initViews.
        if (!this::axisAdapter.isInitialized) {
            return
        }
        // An empty page list returns here, leaving timeData and the list's adapter as they were.
        if (pageInfos.size > 0) {
            if (timeData.size > 0) {
                timeData.clear()
            }
            // 填充时间戳数据
            for (i in 0 until pageInfos.size) {
                timeData.add(pageInfos[i].timeStamp)
            }
            // 设置时间戳数据到Adapter
            axisAdapter.setItems(pageInfos)
            // 设置Adapter到listView
            binding.axisList.adapter = axisAdapter
            if (seekPending) {
                seekTo(seekPosition)
                seekPending = false
            }
        }
    }

    /**
     * 传入pagerInfos
     */
    fun setPages(pages: List<PageEntry?>) {
        // Both branches leave pageInfos empty before it is refilled. Null entries are dropped, so
        // indexes count only real pages.
        if (pageInfos.size > 0) {
            pageInfos.clear()
        } else {
            pageInfos = ArrayList()
        }
        for (page in pages) {
            if (page == null) continue
            pageInfos.add(YQTimeAxisPageInfo(page.timeSeconds, page.title))
        }
        refreshAxis()
    }

    fun updatePages(pages: List<PageEntry?>?) {
        // A null list is ignored and keeps the current pages; an empty list clears pageInfos.
        if (pages == null) return
        if (pageInfos.size > 0) {
            pageInfos.clear()
        } else {
            pageInfos = ArrayList()
        }
        for (page in pages) {
            if (page == null) continue
            pageInfos.add(YQTimeAxisPageInfo(page.timeSeconds, page.title))
        }
        refreshAxis()
    }

    /**
     * Takes effect only when refreshAxis next runs with at least one page.
     */
    fun requestSeek(position: Int) {
        seekPending = true
        seekPosition = position
    }

    /**
     * 调整进度的时候
     */
    fun seekTo(position: Int) {
        // The loading dialog is hidden even when the adapter is not ready yet.
        hideLoadingDialog()
        if (!this::axisAdapter.isInitialized) {
            return
        }
        var index: Int
        if (timeData.size > 0) {
            index = findPageIndex(position)
            currentIndex = index
            if (currentIndex >= 0) {
                axisAdapter.setSelectedPosition(index)
                //如果有游标显示或者滑动中时，直接返回
                if (binding.videoTimeAxisArrow.visibility == View.VISIBLE || scrolling) {
                    if (!scrolling) {
                        updateArrow()
                    }
                    return
                }
                // Posted so that the visible range is read after the list has laid out the new
                // highlight.
                binding.axisList.post {
                    val firstListItemPosition = binding.axisList.firstVisiblePosition
                    val lastListItemPosition = binding.axisList.lastVisiblePosition - 1
                    // The range is widened by one row above. For example, first 3 and last 8 keep
                    // index 2 through 7 in place, while index 1 or 8 selects list position 2 or 9.
                    if (index < firstListItemPosition - 1 || index > lastListItemPosition) {
                        binding.axisList.setSelection(index + 1)
                    }
                }
                axisAdapter.setSelectedPosition(index)
                axisAdapter.notifyDataSetChanged()
                return
            }
            // No page starts at or before the position, so -1 is passed on to the adapter.
            axisAdapter.setSelectedPosition(index)
            axisAdapter.notifyDataSetChanged()
        }
    }

    fun seekToWithListener(position: Int, timeChange: RangeChangeListener) {
        this.timeChange = timeChange
        hideLoadingDialog()
        if (!this::axisAdapter.isInitialized) {
            return
        }
        var index: Int
        if (timeData.size > 0) {
            index = findPageIndex(position)
            currentIndex = index
            if (currentIndex >= 0) {
                axisAdapter.setSelectedPosition(index)
                if (binding.videoTimeAxisArrow.visibility == View.VISIBLE || scrolling) {
                    if (!scrolling) {
                        updateArrow()
                    }
                    return
                }

                binding.axisList.post {
                    val firstListItemPosition = binding.axisList.firstVisiblePosition
                    val lastListItemPosition = binding.axisList.lastVisiblePosition - 1
                    //先判断上面的一项是否可见，判断方法就是当前开始的项和结束的项
                    if (index < firstListItemPosition - 1 || index > lastListItemPosition) {
                        binding.axisList.setSelection(index + 1)
                    }
                }
            }
            // Unlike seekTo, this runs for both found and -1 indexes, so the listener is told even
            // when no page matches. It is skipped by the early return above.
            axisAdapter.setSelectedPosition(index)
            axisAdapter.notifyDataSetChanged()
            timeChange.onRangeChanged(timeData.size, currentIndex)
        }
    }

    private fun updateArrow() {
        val firstListItemPosition = binding.axisList.firstVisiblePosition
        val lastListItemPosition = binding.axisList.lastVisiblePosition - 1
        //显示游标的情况
        when {
            // Same window as the checks in seekTo: rows above firstVisiblePosition - 1 or below
            // lastVisiblePosition - 1 count as off screen.
            currentIndex < firstListItemPosition - 1 -> {
                //当前项在上面
                binding.videoTimeAxisArrow.visibility = View.VISIBLE
                binding.videoTimeAxisArrow.setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.ic_back_bottom))
                // One drawable is used for both directions, rotated half a turn when the
                // highlighted row is above the view.
                binding.videoTimeAxisArrow.rotation = 180f
            }
            currentIndex > lastListItemPosition -> {
                //当前项在下面
                binding.videoTimeAxisArrow.visibility = View.VISIBLE
                binding.videoTimeAxisArrow.setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.ic_back_bottom))
                binding.videoTimeAxisArrow.rotation = 0f
            }
            else -> binding.videoTimeAxisArrow.visibility = View.GONE
        }
    }

    /**
     * 获取index找到当前播放的时间戳
     */
    private fun findPageIndex(timeMs: Int): Int {
        if (pendingIndex != -1) {
            val idx = pendingIndex
            pendingIndex = -1
            return idx
        }
        // An offset of -1 marks that no candidate has been found yet.
        var offset = (-1).toLong()
        var idx = -1
        for (i in 0 until timeData.size) {
            if (timeData[i] > timeMs) {
                continue
            }
            // Keeps the closest time stamp not after timeMs, and the >= lets a later equal stamp
            // win. With timeData [0, 30, 60] and timeMs 45, offsets 45 and 15 leave idx 1. A
            // timeMs below every stamp returns -1.
            if (offset >= timeMs - timeData[i] || offset == (-1).toLong()) {
                offset = (timeMs - timeData[i]).toLong()
                idx = i
            }
        }
        return idx
    }

    fun scrollToCurrent() {
        if (binding.videoTimeAxisArrow.visibility == View.VISIBLE) {
            binding.videoTimeAxisArrow.visibility = View.GONE
        }
        // A -1 index from an unmatched seek falls back to the top of the list.
        val position = if (currentIndex < 0) {
            0
        } else {
            currentIndex
        }
        binding.axisList.setSelection(position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a YQBaseVideoActivity.
        mActivity = context as YQBaseVideoActivity
    }

    override fun initArguments() {

    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.video_time_axis_arrow) {
            binding.videoTimeAxisArrow.visibility = View.GONE
            binding.axisList.requestFocusFromTouch()
            // currentIndex is passed without the header offset, unlike the setSelection calls in
            // the seek methods.
            binding.axisList.setSelection(currentIndex)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!this::mActivity.isInitialized) {
            return
        }
        // Taps are ignored entirely in portrait-only mode, with no highlight change.
        if (mActivity.isPortraitOnly()) {
            return
        }
        if (pageInfos.size <= 0) {
            return
        }
        // Position 0 is the header row, so only positions 1 and above map to pages.
        if (position > 0) {
            if (NetworkHelper.isNetworkAvailable()) {
                dismissLoading()
            }
            val index = position - 1
            currentIndex = index
            binding.axisList.post { binding.axisList.setSelection(index) }
            axisAdapter.setSelectedPosition(currentIndex)
            axisAdapter.notifyDataSetChanged()
            //跳转播放
            mActivity.onTimeElapsed((pageInfos[index].timeStamp * 1000).toLong())
            // Set after the jump request, so the next seek reuses this index even if its position
            // falls between stamps.
            pendingIndex = index
            binding.videoTimeAxisArrow.visibility = View.GONE
            if (this::timeChange.isInitialized) {
                timeChange.onRangeChanged(timeData.size, currentIndex)
            }
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrolling = false
            // Once the list settles, the arrow is shown or hidden for the current highlight, since
            // seeks during the scroll did not touch it.
            updateArrow()
        } else {
            scrolling = true
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }

    companion object {
        @JvmStatic
        fun newInstance(): YQVideoTimeAxisFragment {
            return YQVideoTimeAxisFragment()
        }
    }

    override fun initData() {
        super.initData()
        // HIDE_TIME_AXIS swaps the list for the alternative noDataText view. The subscription is
        // removed again in releaseResources.
        subscription = RxBus.getInstance().toObservable(String::class.java)
            .subscribe { action ->
                if (action == "HIDE_TIME_AXIS") {
                    binding.axisList.visibility = View.GONE
                    binding.noDataText.visibility = View.VISIBLE
                }
            }
        RxSubscriptions.addSubscription(subscription)
    }

    override fun releaseResources() {
        super.releaseResources()
        // Removes the RxBus subscription registered in initData.
        RxSubscriptions.removeSubscription(subscription)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
