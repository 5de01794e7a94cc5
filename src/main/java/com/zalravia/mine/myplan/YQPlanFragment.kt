/*
 * Lists the user's study maps and lets them open, pin or remove them. onCreateView builds the list
 * adapter and reads the arguments that newInstance packed, then the host activity pushes data in
 * through setMapList. setMapList keeps bought, VIP-added or trial maps in allMaps, sorts them by
 * topTime descending, and narrows them into shownMaps when reward ids were passed in. Closing the
 * course header sets screenedClosed, after which every later setMapList shows the full list.
 * Removing and pinning go through the shared view model's LiveData, and only a successful result
 * changes the list or asks the host to refresh.
 */
package com.zalravia.mine.myplan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.user.UserSession
import app.util.PreferenceStore
import app.cache.QuestionBankPlanDao
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.fragment.YQCommonConfirmDialog
import com.zalravia.logicprocessor.model.course.YQUserRewards
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.map.home.YQReciteListPlanBAdapter
import com.zalravia.mine.myplan.viewModel.YQPlanViewModel
import kotlinx.android.synthetic.main.fragment_entry_plan.view.*

class YQPlanFragment : YQBaseFragment(),
    BaseQuickAdapter.OnItemLongClickListener,
    BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    // The bundle keys written here must match the ones onCreateView reads, or the fragment starts
    // unfiltered with an empty course name.
    companion object {
        fun newInstance(
            rewards: ArrayList<YQUserRewards?>?,
            courseName: String?,
            fromPlan: Boolean
        ) = YQPlanFragment().apply {
            arguments =
                Bundle().apply {
                    putParcelableArrayList("USER_REWARDS", rewards)
                    putString("INTENT_COURSE_NAME", courseName)
                    putBoolean("INTENT_FROM_PLAN", fromPlan)
                }
        }
    }

    private lateinit var planViewModel: YQPlanViewModel
    private lateinit var planBAdapter: YQReciteListPlanBAdapter
    private lateinit var rootView: View
    private var topParent: View? = null
    private lateinit var headerView: View
    // Reward ids taken from the arguments. When this is null or empty, filterMapsByRewards and
    // showScreenedCourseHeader return early and every kept map is shown.
    private var courseRewardIds: ArrayList<Int>? = null
    // Read from preferences under a key that includes the current user id, and passed to the
    // adapter as planId.
    private var missionQuestionCount = 0
    // Once true it never resets in this fragment, so the reward filter and its header stay off for
    // later setMapList calls.
    private var screenedClosed = false
    // In onItemClick this lets a map that is neither bought nor VIP-added open its type screen
    // instead of the detail page.
    private var fromPlan = false
    // Saved before the remove dialog opens, because removeCurrentMap runs later from the dialog's
    // delete callback.
    private var clickedPosition = 0

    // allMaps holds every kept map in sorted order, and shownMaps holds the subset the adapter
    // shows. After the close icon is tapped, both point to the same list.
    private var allMaps: ArrayList<YQMap> = arrayListOf()
    private var shownMaps: ArrayList<YQMap> = arrayListOf()
    private var courseName: String = ""

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The header is inflated once here and reused across setMapList calls.
        rootView = inflater.inflate(R.layout.fragment_entry_plan, null)
        headerView = inflater.inflate(R.layout.header_plan_view, null)
        // Scoped to the activity, which onAttach has already stored in baseActivity by this point.
        planViewModel =
            ViewModelProviders.of(baseActivity).get(YQPlanViewModel::class.java)
        // This runs before the arguments are read because it needs only rootView.
        initView()
        if (arguments != null) {
            val rewards =
                arguments!!.getParcelableArrayList<YQUserRewards>("USER_REWARDS")
            courseName = arguments!!.getString("INTENT_COURSE_NAME", "")
            // For example, rewards with rewardId 12 and 15 give [12, 15]. A missing list leaves
            // the field null.
            courseRewardIds =
                rewards?.map { userRewards: YQUserRewards -> userRewards.rewardId }?.toCollection(ArrayList())
            fromPlan = arguments!!.getBoolean("INTENT_FROM_PLAN", false)
        }
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a YQMyPlanActivity can host this fragment; any other context fails this cast.
        baseActivity = context as YQMyPlanActivity
    }

    private fun removeCurrentMap() {
        if (!::planBAdapter.isInitialized) {
            return
        }
        // Returns when the saved index is past the end of the adapter's data, so nothing is
        // removed.
        if (clickedPosition >= planBAdapter.data.size) {
            return
        }
        // The index is used as a position in the data list, matching how onItemClick read the map.
        val map = planBAdapter.data[clickedPosition] as YQMap
        planBAdapter.remove(clickedPosition)
        // Drops the map from the YQUserMaps singleton as well as from the visible list.
        YQUserMaps.getInstance().removeMap(map)
    }

    private fun initView() {
        if (!::rootView.isInitialized) {
            return
        }
        rootView.rv_map_list.layoutManager = LinearLayoutManager(baseActivity)
        planBAdapter = YQReciteListPlanBAdapter()
        with(rootView.rv_map_list) { adapter = this@YQPlanFragment.planBAdapter }
        planBAdapter.vipFreeAdd = true
        planBAdapter.setOnItemClickListener(this)
        planBAdapter.setOnItemLongClickListener(this)
    }

    /**
     * 设置地图列表信息
     */
    fun setMapList(mapList: List<YQMap>, vouchMap: Map<Int?, Int?>?) {
        if (!::rootView.isInitialized) {
            return
        }

        // A non-null vouchMap must really be a HashMap, or this cast throws.
        val vouchMapToSet: HashMap<Int?, Int?> = if (null == vouchMap) {
            hashMapOf()
        } else vouchMap as HashMap<Int?, Int?>

        val mapListToShow: ArrayList<YQMap> = arrayListOf()
        missionQuestionCount =
            PreferenceStore.getInstance().getInt("KEY_MISSION_QUESTION" + UserSession.getInstance().id, 0)
        for (map in mapList) {
            // Any map that is not bought, not VIP-added and not a trial is dropped.
            if (map.bought == 1 || map.isVipAdded || map.isTrial == 1) {
                mapListToShow.add(map)
            }
        }
        allMaps.clear()
        allMaps.addAll(mapListToShow)
        if (allMaps.size > 1) {
            // Sorts pinned maps first. For example, topTime 0, 500 and 200 become 500, 200, 0.
            allMaps.sortWith(DescendingTopTimeComparator())
        }
        // This is a copy, so the reward filter can replace shownMaps without touching allMaps.
        shownMaps = ArrayList(allMaps)

        // A view that still has a parent cannot be added again, so the header is detached from the
        // previous list first.
        if (headerView.parent != null) {
            (headerView.parent as ViewGroup).removeView(headerView)
        }
        planBAdapter.addHeaderView(headerView)
        // This runs before setNewData so the adapter receives the filtered list.
        filterMapsByRewards()
        planBAdapter.planId = missionQuestionCount
        planBAdapter.setNewData(shownMaps)
        planBAdapter.vouchMap = vouchMapToSet as HashMap<Int, Int>
        planBAdapter.notifyDataSetChanged()
        // Swaps in the empty layout when no map survives the checks and the filter.
        if (shownMaps.isEmpty()) {
            rootView.ll_empty.visibility = View.VISIBLE
            rootView.rv_map_list.visibility = View.GONE
        } else {
            rootView.ll_empty.visibility = View.GONE
            rootView.rv_map_list.visibility = View.VISIBLE
        }
    }

    private fun showScreenedCourseHeader() {
        if (!::headerView.isInitialized) {
            return
        }
        // Shows the header only while a non-empty reward filter is active and has not been closed.
        val courseRewardIds = courseRewardIds ?: return
        if (courseRewardIds.isEmpty()) {
            return
        }
        if (screenedClosed) {
            return
        }
        headerView.findViewById<LinearLayout>(R.id.rl_screened).visibility = View.VISIBLE
        headerView.findViewById<TextView>(R.id.tv_screened_course_name).text = courseName
        headerView.findViewById<ImageView>(R.id.iv_close_screened).setOnClickListener(this)
    }

    private fun filterMapsByRewards() {
        if (!::rootView.isInitialized || null == courseRewardIds) {
            return
        }
        if (courseRewardIds!!.isEmpty()) {
            return
        }
        if (screenedClosed) {
            return
        }

        // Keeps maps whose id is among the reward ids, in sorted order. For example, ids 3, 7 and
        // 9 with rewards [7, 9, 11] leave 7 and 9.
        val mapList = allMaps.filter {
            courseRewardIds!!.contains(it.id)
        }.toCollection(ArrayList())

        shownMaps = mapList
        showScreenedCourseHeader()
    }

    // 长按顶到顶部
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int): Boolean {
        if (!::rootView.isInitialized) {
            return false
        }

        // Hides any control left open by an earlier long press, so at most one pin control is
        // visible.
        hideTopParent()
        val topView = view.findViewById<View>(R.id.top_parent)
        topParent = topView
        topView.visibility = View.VISIBLE
        val topText = view.findViewById<TextView>(R.id.top)
        // A topTime above zero means the map is pinned, so the label offers to cancel the pin.
        // Otherwise it offers to pin.
        if (shownMaps[position].topTime > 0)
            topText.text = getString(R.string.cancle_top)
        else topText.text = getString(R.string.set_top)
        topView.setOnClickListener {
            // The lambda captures this position and the pinned state as they were at the long
            // press.
            toggleTop(shownMaps[position].id, shownMaps[position].topTime > 0)
        }
        // Returns true to report the long press as handled.
        return true
    }

    override fun onClick(v: View?) {
        if (!::rootView.isInitialized) {
            return
        }

        // Taps that come too close together only show a toast and change nothing.
        if (FastClickChecker.isFastClick()) {
            baseActivity.showToast(R.string.fast_text)
        } else {
            when (v?.id) {
                com.zalravia.R.id.iv_close_screened -> {
                    screenedClosed = true
                    rootView.findViewById<LinearLayout>(R.id.rl_screened).visibility = View.GONE
                    if (!::planBAdapter.isInitialized) {
                        return
                    }
                    // Restores the full sorted list. shownMaps now shares the same list object as
                    // allMaps.
                    shownMaps = allMaps
                    planBAdapter.setNewData(shownMaps)
                }
            }
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (null == adapter) {
            return
        }

        // The branches are checked in order and the first match wins. Expired maps removed after
        // the sale time, unless they are VIP-added and not bought, open the remove dialog.
        // VIP-added, not-bought maps where VIPs are not allowed open the off-sale dialog. Both of
        // those branches do the same thing.
        val map = adapter.data[position] as YQMap
        if (map.expirationStatus == YQMap.ExpirationStatus.BEYOND_SALE_TIME_REMOVE && !map.isVipAddedNoBought) {
            clickedPosition = position
            showRemoveDialog(map.id)
        } else if (map.isVipAddedNoBought && !map.isAllowVips && map.isOffSale) {
            showOffSaleDialog(map)
        } else if (map.isVipAddedNoBought && !map.isAllowVips) {
            showOffSaleDialog(map)
        } else if (map.bought == 1 || map.isVipAdded || fromPlan) {
            // Type 6 opens the long-term screen, type 4 opens the recite plan, and any other type
            // opens the question bank. All three get the same extras.
            when (map.type) {
                6 -> {
                    ARouter.getInstance()
                        .build("/long/term")
                        .withString("INTENT_FORWARD_TAG", "YQMyPlanActivity")
                        .withInt("MISSION_ID", map.id)
                        .withString("INTENT_EXAM_ARR", UserSession.getInstance().exam)
                        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().testType)
                        .withBoolean("INTENT_FROM_PAY_MAP", false)
                        .navigation(baseActivity)
                }
                4 -> {
                    ARouter.getInstance()
                        .build("/recite/plan")
                        .withString("INTENT_FORWARD_TAG", "YQMyPlanActivity")
                        .withInt("MISSION_ID", map.id)
                        .withString("INTENT_EXAM_ARR", UserSession.getInstance().exam)
                        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().testType)
                        .withBoolean("INTENT_FROM_PAY_MAP", false)
                        .navigation(baseActivity)
                }
                else -> {
                    ARouter.getInstance()
                        .build("/question/bank")
                        .withString("INTENT_FORWARD_TAG", "YQMyPlanActivity")
                        .withInt("MISSION_ID", map.id)
                        .withString("INTENT_EXAM_ARR", UserSession.getInstance().exam)
                        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().testType)
                        .withBoolean("INTENT_FROM_PAY_MAP", false)
                        .navigation(baseActivity)
                }
            }
        } else {
            // Maps the user cannot open directly go to the detail page. INTENT_FROM_PAY_MAP is
            // true for every type except 4.
            ARouter.getInstance()
                .build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "YQMyPlanActivity")
                .withInt("MISSION_ID", map.id)
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().exam)
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().testType)
                .withBoolean("INTENT_FROM_PAY_MAP", map.type != 4)
                .navigation(baseActivity)
        }
    }

    // Hides the pin control whenever the fragment's visibility hint changes.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        hideTopParent()
    }

    /**
     * 隐藏掉顶到顶部
     */
    private fun hideTopParent() {
        if (topParent != null) {
            topParent!!.visibility = View.GONE
        }
    }

    // Also hides the pin control when the fragment stops, so it is not still showing on return.
    override fun onStop() {
        super.onStop()
        hideTopParent()
    }

    /**
     * 显示
     */
    private fun showRemoveDialog(missionId: Int) {
        val dialog = YQCoverDialog()
        val args = Bundle()
        // This FROM_TYPE value selects the removal variant of the cover dialog.
        args.putString("FROM_TYPE", "INTENT_FROM_MISSION_REMOVE")
        dialog.arguments = args
        dialog.showDirect(baseActivity.supportFragmentManager)
        dialog.callBack =
            object : YQCoverDialog.CoverCallback {
                override fun onClickDisagree() {
                    dismissLoading()
                    // The server delete comes first. The local plan cache and the row are cleared
                    // only after the delete's LiveData emits true.
                    planViewModel.deleteMap3(missionId).observe(
                        this@YQPlanFragment,
                        Observer {
                            hideLoadingDialog()
                            // A false or null result leaves both the cache and the row untouched.
                            if (it != true) return@Observer
                            QuestionBankPlanDao.getInstance().deletePlan(missionId)
                            removeCurrentMap()
                        }
                    )
                }

                // This callback does nothing here.
                override fun onRefresh() {
                }
            }
    }

    private fun showOffSaleDialog(map: YQMap) {
        val fragmentManager = baseActivity.supportFragmentManager
        val dialog = YQCommonConfirmDialog()
        val args = Bundle()
        args.putInt("ARG_PARAM1", R.string.map_is_off_sale)
        // The buy button is added only when the map is neither off sale nor off shelf. Otherwise
        // only the close button shows.
        if (!map.isOffSale && !map.isOffShelf) {
            args.putInt("ARG_PARAM2", R.string.go_to_buy)
        }
        args.putInt("ARG_PARAM3", R.string.close)
        dialog.arguments = args
        val t = fragmentManager.beginTransaction()
        t.add(dialog, "dialog")
        // Commits even if the activity's state is already saved, at the risk of losing the dialog
        // on restore.
        t.commitAllowingStateLoss()
        dialog.setConfirmListener(
            ReciteDetailCallback(
                map,
                this
            )
        )
    }

    // Opens the detail page using the map's own exam and first test type rather than the
    // session's, and starts it with request code 109.
    private class ReciteDetailCallback internal constructor(
        private val map: YQMap,
        private val fragment: YQPlanFragment
    ) : YQCommonConfirmDialog.OnConfirmListener {
        override fun onConfirm() {
            ARouter.getInstance()
                .build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "YQRecitePlanActivity")
                .withInt("MISSION_ID", map.id)
                .withString("INTENT_EXAM_ARR", map.exam)
                .withString("INTENT_EXAM_TYPE_ARR", map.testTypeFirstIndex)
                .navigation(fragment.baseActivity, 109)
        }
    }

    // Sends the current pinned state so the view model can flip it. On success it hides the
    // control and asks the host activity to refresh its plans.
    private fun toggleTop(missionId: Int, isTop: Boolean) {
        dismissLoading()
        planViewModel.setTopTime(missionId, isTop).observe(
            this@YQPlanFragment,
            Observer { success: Boolean? ->
                hideLoadingDialog()
                if (success!!) {
                    hideTopParent()
                    (baseActivity as YQMyPlanActivity).refreshPlans()
                }
            }
        )
    }

    private class DescendingTopTimeComparator : Comparator<YQMap> {

        override fun compare(o1: YQMap, o2: YQMap): Int {
            // The arguments are reversed to sort in descending order. For example, if o1 has
            // topTime 100 and o2 has 300, the result is positive, so o2 is placed first.
            return compareValues(o2.topTime, o1.topTime)
        }
    }
}
