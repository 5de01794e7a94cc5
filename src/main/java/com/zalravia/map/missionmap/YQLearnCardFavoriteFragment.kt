/*
 * A fragment that shows the user's favorite materials as a paged list under a header with a total
 * count and a sort selector. onCreateView builds the footer and list, and onResume requests page 1
 * only the first time. favoriteCallback then handles every response: it appends the materials and
 * records the server count. Load-more, a change of sort in the popup, and RxBus removal events all
 * change the same page, sortType, totalCount and materialList state. materialList is changed in
 * place, and notifyDataSetChanged is called after each change.
 */
package com.zalravia.map.missionmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.view.YQBaseRecyclerView
import com.zalravia.base.view.YQRefreshFoot
import com.zalravia.databinding.FragmentLearnCardFavoriteListBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.bus.YQRxBusMaterialFavorite
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.YQMaterialMyFavorite

import app.util.NotchUtil
import app.util.MissionSession
import app.util.DeviceInfo
import app.albedor.ActiveLogHelper
import app.event.RxBus
import app.event.RxSubscriptions
import app.core2.error.ApiError
import app.device.RomUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.disposables.Disposable

class YQLearnCardFavoriteFragment : YQBaseFragment(), View.OnClickListener {
    /**
     * Zero-based index into sortTypes for the option chosen in the popup; sortType is derived from
     * it as index + 1.
     */
    private var selectedSortIndex = 0
    /**
     * One-based page number, sent with a fixed page size of 20; it is rolled back when a load
     * fails and reset to 1 when the sort changes.
     */
    private var page = 1
    private var sortType = 1
    private val materialList = arrayListOf<YQMaterial>()
    private var adapter: YQLearnCardFavoriteAdapter? = null
    private lateinit var dataBinding: FragmentLearnCardFavoriteListBinding
    /**
     * Server-reported total of favorites, lowered by removal events and compared with
     * materialList.size to decide whether more pages exist.
     */
    private var totalCount: Int = 0
    private val repository = Injection.provideMapFunctionRepository()
    private var subscription: Disposable? = null
    private var filterPopup: PopupWindow? = null
    private var filterView: TextView? = null
    private var countView: TextView? = null
    private var sortTypes: List<String>? = null
    /**
     * Makes onResume issue the initial request only once, so returning from the detail screen does
     * not append page 1 again.
     */
    private var needsLoad = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a YQBaseActivity.
        baseActivity = context as YQBaseActivity
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_filter_by_time -> {
                toggleFilterPopup(view)
            }
        }
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Only loading further pages is handled
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Skips the request while the fragment is detached or the activity is finishing, since
            // the callback touches views and resources.
            if (baseActivity == null || baseActivity!!.isFinishing || !isAdded) {
                return
            }
            // For example, 40 loaded with totalCount 40 ends paging without another request.
            if (materialList.size >= totalCount) {
                dataBinding.refreshView.finishLoadMoreWithNoMoreData()
                return
            }
            // The page is advanced before the request; onDataNotAvailable undoes this on failure.
            page++
            repository.materialMyFavorite(page, 20, sortType, favoriteCallback)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parentView: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_learn_card_favorite_list,
                parentView, false)
        // Clears the materials shared with the detail screen until an item is clicked.
        MissionSession.getInstance().setMaterials(null)
        setupRefresh()
        setupList()
        return dataBinding.root
    }

    override fun onResume() {
        super.onResume()
        if (!needsLoad) {
            return
        }
        needsLoad = false
        Injection.provideMapFunctionRepository().materialMyFavorite(page, 20, sortType, favoriteCallback)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // Removal events carry material ids; matches are collected first and removed afterwards,
        // so the list is not changed while it is being iterated.
        subscription = RxBus.getInstance().toObservable(YQRxBusMaterialFavorite::class.java)
                .subscribe { event: YQRxBusMaterialFavorite ->
                    val materialIds = event.materialIds
                    val materialsToRemove = arrayListOf<YQMaterial>()
                    for (i in 0 until materialList.size) {
                        val material = materialList[i]
                        if (materialIds.contains(material.id)) {
                            materialsToRemove.add(material)
                        }
                    }
                    materialList.removeAll(materialsToRemove)
                    adapter?.notifyDataSetChanged()
                    // The count drops by the number of ids in the event, whether or not those
                    // items were loaded; for example, totalCount 5 and 3 ids gives 2.
                    totalCount -= materialIds.size
                    if (totalCount <= 0) {
                        countView?.text = getString(R.string.total_card, 0)
                        dataBinding.setIsShowEmptyView(true)
                    } else {
                        countView?.text = getString(R.string.total_card, totalCount)
                    }
                }

        // Registered so that releaseResources can remove this same subscription.
        RxSubscriptions.addSubscription(subscription)
    }

    override fun releaseResources() {
        RxSubscriptions.removeSubscription(subscription)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupList() {
        dataBinding.setIsShowEmptyView(true)
        // The header label uses the same array as the popup, picked by selectedSortIndex.
        sortTypes = baseActivity!!.resources.getStringArray(R.array.learn_card_sort_type).toList()
        val header = layoutInflater.inflate(R.layout.header_learn_card_favorite_list, null)
        countView = header.findViewById<TextView>(R.id.tv_card_count)
        filterView = header.findViewById(R.id.tv_filter_by_time)
        filterView!!.setOnClickListener(this)
        filterView!!.text = sortTypes!![selectedSortIndex]
        adapter = YQLearnCardFavoriteAdapter()
        adapter?.addHeaderView(header)
        adapter?.setNewData(materialList)
        val layoutManager = LinearLayoutManager(baseActivity)
        dataBinding.favoriteListView.layoutManager = layoutManager
        dataBinding.favoriteListView.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            MissionSession.getInstance().setMaterials(materialList)
            ARouter.getInstance()
                    .build("/base/learn_card_favorite_detail")
                    .withInt("INTENT_CLICK_POSITION", position)
                    .withInt("UNANSWERED_COUNT", totalCount)
                    .withInt("TYPE", sortType)
                    .navigation()
            // The position is checked against the list size before it is used for tracking.
            if (materialList.isNotEmpty() && materialList.size > position) {
                val material = materialList[position]
                trackMaterialClick(material.id)
            }
        }
    }

    private fun setupRefresh() {
        dataBinding.refreshView.setRefreshFooter(YQRefreshFoot(baseActivity, "INTENT_MATERIAL_FAVORITE_REFRESH_FOOT"))
        // Pull-to-refresh is off; only the load-more footer drives paging.
        dataBinding.refreshView.setEnableRefresh(false)
        dataBinding.refreshView.setEnableLoadMore(true)
        dataBinding.refreshView.setEnableAutoLoadMore(true)
        dataBinding.refreshView.setEnableFooterFollowWhenNoMoreData(true)
        dataBinding.refreshView.setOnRefreshLoadMoreListener(refreshListener)
    }

    /**
     * Shared by the initial load, load-more and the sort change, so each page is told apart by the
     * current value of page.
     */
    private val favoriteCallback = object : YQMapFunctionDataSource.MaterialMyFavoriteCallback {
        @SuppressLint("NotifyDataSetChanged")
        override fun onMaterialMyFavoriteLoaded(model: YQMaterialMyFavorite) {
            hideLoadingDialog()
            dataBinding.refreshView.finishLoadMore()
            // An empty first page shows the empty view and turns paging off, and leaves totalCount
            // unchanged.
            if (model.materials.isNullOrEmpty() && page == 1) {
                dataBinding.setIsShowEmptyView(true)
                dataBinding.refreshView.setEnableLoadMore(false)
                return
            }
            totalCount = model.count
            dataBinding.setIsShowEmptyView(false)
            if (countView != null) {
                countView!!.text = getString(R.string.total_card, model.count)
            }
            // An empty later page means the server has nothing past the loaded items.
            if (model.materials.isNullOrEmpty()) {
                dataBinding.refreshView.finishLoadMoreWithNoMoreData()
                dataBinding.refreshView.setNoMoreData(true)
                return
            }
            // A first page that already holds the whole total ends paging at once; for example,
            // count 12 with 12 items returned means page 2 is never requested.
            if (page == 1 && model.materials!!.size >= totalCount) {
                dataBinding.refreshView.finishLoadMoreWithNoMoreData()
                dataBinding.refreshView.setNoMoreData(true)
            }
            materialList.addAll(model.materials!!)
            adapter?.notifyDataSetChanged()
        }

        override fun onDataNotAvailable(error: ApiError) {
            // Rolls back the increment made in onLoadMore, so the next load-more asks for the same
            // page again; page 1 is never decremented.
            if (page > 1) {
                page--
            }
            // Passing false marks the footer's load as failed.
            dataBinding.refreshView.finishLoadMore(false)
            showToastMessage(error.message)
        }
    }

    private fun trackFilterTime(type: Int) {
        val args = hashMapOf<String, String>()
        args["is_time"] = type.toString()
        ActiveLogHelper.logOperation(22001, args)
    }

    private fun trackMaterialClick(id: Int) {
        val args = hashMapOf<String, String>()
        args["material_id"] = id.toString()
        ActiveLogHelper.logOperation(22002, args)
    }

    @SuppressLint("InflateParams", "NewApi", "NotifyDataSetChanged")
    fun toggleFilterPopup(view: View) {
        // The popup is built on the first tap only; later taps just toggle it.
        if (filterPopup == null) {
            filterPopup = PopupWindow(baseActivity)
            filterPopup!!.isFocusable = true
            filterPopup!!.setBackgroundDrawable(BitmapDrawable())
            val popView = layoutInflater.inflate(R.layout.layout_learn_card_favorite_header_pop, null)
            // A tap anywhere on the popup content outside the list items closes it.
            popView.setOnClickListener {
                filterPopup!!.dismiss()
            }
            // Reloading happens only on dismiss; if the chosen index already matches sortType,
            // nothing is refetched. For example, picking index 1 while sortType is 1 sets sortType
            // 2, clears the list, resets page and requests page 1.
            filterPopup!!.setOnDismissListener {
                if (selectedSortIndex + 1 == sortType) {
                    return@setOnDismissListener
                }
                sortType = selectedSortIndex + 1
                if (filterView != null) {
                    filterView!!.text = sortTypes!![selectedSortIndex]
                }
                materialList.clear()
                adapter?.notifyDataSetChanged()
                page = 1
                // Clears any earlier no-more-data state so load-more works for the new sort order.
                dataBinding.refreshView.setNoMoreData(false)
                dismissLoading()
                Injection.provideMapFunctionRepository()
                        .materialMyFavorite(page, 20, sortType, favoriteCallback)
                // Logs 1 when sortType is 1 and 0 for any other sort.
                trackFilterTime(if (sortType == 1) 1 else 0)
            }
            filterPopup!!.contentView = popView
            val popList = popView.findViewById<YQBaseRecyclerView>(R.id.list)
            popList.layoutManager = LinearLayoutManager(baseActivity)
            val popAdapter = YQLearnCardFavoritePopWindowAdapter(baseActivity)
            popAdapter.setDataList(sortTypes)
            popAdapter.selectedPosition = selectedSortIndex
            popList.adapter = popAdapter
            // Records the choice and then dismisses, which runs the dismiss listener above to
            // apply it.
            popAdapter.setItemClickListener { _, position ->
                selectedSortIndex = position
                popAdapter.selectedPosition = position
                popAdapter.notifyDataSetChanged()
                filterPopup!!.dismiss()
            }
            filterPopup!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Below Android N the height is left at the PopupWindow default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filterPopup!!.height = calculatePopupHeight(view)
            }
            filterPopup!!.showAsDropDown(view)
        } else {
            if (filterPopup!!.isShowing) {
                filterPopup!!.dismiss()
            } else {
                filterPopup!!.showAsDropDown(view)
            }
        }
    }

    // Space below the anchor, corrected for notch and navigation bar
    private fun calculatePopupHeight(anchorView: View): Int {
        val location = Rect()
        anchorView.getGlobalVisibleRect(location)
        // Starts from display height minus the anchor's bottom; for example, 2000 - 300 = 1700.
        var windowsHeight = anchorView.resources.displayMetrics.heightPixels - location.bottom
        val hasNavigationBar = DeviceInfo.getInstance().hasNavigationBar(baseActivity)
        val rootView = baseActivity!!.window.decorView.rootView
        val usableHeight = rootView.height
        // With an enabled notch display, the notch height is added back.
        if (NotchUtil.getInstance().hasNotch(baseActivity)
                && NotchUtil.getInstance().isNotchDisplayEnabled(context)) {
            windowsHeight += NotchUtil.getInstance().getNotchHeight(baseActivity)
        } else if (!RomUtils.isNotchRom() || !NotchUtil.getInstance().isColorOsCompat(context)) {
            val width = 1.0 * DeviceInfo.getInstance().screenWidth
            if (width / usableHeight < (9f / 16f)) {
                windowsHeight = usableHeight - location.bottom
            }
        } else {
            windowsHeight += NotchUtil.getInstance().getNotchHeight(baseActivity)
        }
        if (hasNavigationBar) {
            // The navigation bar height is subtracted last, whichever branch ran.
            windowsHeight = windowsHeight - DeviceInfo.getInstance().navigationBarHeight
        }
        return windowsHeight
    }

    companion object {
        const val ARG_MAP_ID = "ARG_MAP_ID"

        @JvmStatic
        fun newInstance()
                : YQLearnCardFavoriteFragment {
            return YQLearnCardFavoriteFragment()
        }
    }
}
