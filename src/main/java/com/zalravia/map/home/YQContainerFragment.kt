/*
 * Hosts a horizontal ViewPager2 of child fragments for one of two types (map or course), chosen by
 * the creation argument. onCreateView loads string-array resources, then initFragments builds the
 * fragments list, the adapter and either the custom home tab view or a TabLayout, and picks the
 * starting page in restoreTabSelection. The selected page is mirrored into UserSession and
 * AppStateUtils, so later restores and hide/show changes return to it. Lifecycle callbacks pass
 * pause, resume and activity results on to child fragments and send page-use logs through
 * ActiveLogHelper.
 */
package com.zalravia.map.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQLifecycleBaseFragment
import com.zalravia.databinding.FragmentContainersBinding
import com.zalravia.homeactivity.YQHomeTabView
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import com.zalravia.shelf.YQCourseMallPlanBFragment
import app.abtest.AbTestManager
import app.albedor.ActiveLogHelper
import app.albedor.AlbeDorManager
import app.user.UserSession
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.PreferenceStore
import app.core.common.util.TextStyler
import kotlin.properties.Delegates
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class YQContainerFragment : YQLifecycleBaseFragment() {

    /**
     * Chooses which child fragments, resource arrays and log ids are used. It is read from the
     * arguments in onCreate and stays TYPE_MAP when no arguments are set.
     */
    private var type = TYPE_MAP // 0: MAP  1: COURSE...
    /**
     * Full titles shown on a selected TabLayout tab, indexed by tab position, so this needs at
     * least as many entries as there are pages.
     */
    private lateinit var titleList: Array<String> //  展开的tab
    /**
     * Short titles used for unselected tabs and for the first text of every tab that the mediator
     * creates.
     */
    private lateinit var titleSimpleList: Array<String> //  收缩的tab
    /**
     * In initFragments, page indexes 0 and 1 read their own entry and higher indexes wrap with
     * index % 2, so page 2 reads entry 0 and page 3 reads entry 1.
     */
    private lateinit var testTypeList: Array<String>
    /**
     * initFragments creates one child fragment per entry here, except in map AB group 1, which
     * creates a single fragment.
     */
    private lateinit var examList: Array<String>
    private lateinit var binding: FragmentContainersBinding
    private lateinit var pagerAdapter: YQFragmentPagerAdapter
    lateinit var missionLiveModel: YQMissionViewModel
    /**
     * Set by the page callback and by selectMapTab/selectCourseTab; restoreTabSelection opens this
     * page on either deep-link path.
     */
    private var currentPosition = 0
    /**
     * Stored by selectCourseTab and handed, with extraPosition, to the course child only on the
     * course-mall deep-link path of restoreTabSelection.
     */
    private var subPosition = 0
    /**
     * Zero means no request, so restoreTabSelection cannot force page 0 through this field.
     */
    private var pendingPosition = 0 //  外部指定要打开的tab
    private var extraPosition = 0
    /**
     * Set only after reportPageStay logs successfully, so that report is sent at most once per
     * fragment instance.
     */
    private var statsReported = false // 防止重复上报

    /**
     * The two deep-link flags come from the host activity's intent in onCreateView.
     * Delegates.notNull throws if they are read first, and restoreTabSelection reads them, so it
     * must run after they are set.
     */
    private var isFromCourseMallDeepLink: Boolean by Delegates.notNull()
    private var isFromMyMissionDeepLink: Boolean by Delegates.notNull()
    /**
     * Filled from a theme attribute in onCreateView; its resourceId becomes the end drawable on
     * selected course tabs 2 and beyond.
     */
    private var openBlackTypedValue: TypedValue by Delegates.notNull()
    /**
     * Taken from the stored course address, falling back to the session province. It is the prefix
     * of the tab 2 and tab 3 titles.
     */
    private var currentAddress: String? = null
    /**
     * Seconds since the epoch, written on page selection and on course-type resume.
     */
    private var pageStartTime: Long by Delegates.notNull()

    /**
     * Filled once by initFragments and passed to the pager adapter, so list index equals page
     * index. Lookups by currentItem rely on the list not being empty.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()

    companion object {

        const val ARG_TYPE = "TYPE"
        const val TYPE_MAP = 0
        const val TYPE_COURSE = 1
        const val TAB_INDEX_0 = 0
        const val TAB_INDEX_1 = 1
        const val TAB_INDEX_2 = 2
        const val TAB_INDEX_3 = 3

        @JvmStatic
        fun newInstance(type: Int): YQContainerFragment {

            // Records the course-entry preference as soon as a course instance is created, before
            // any lifecycle method runs.
            if (type == 1) PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_COURSE", true)

            return YQContainerFragment().also { container ->
                container.arguments = Bundle().also { bundle ->
                    bundle.putInt(YQContainerFragment.ARG_TYPE, type)
                    bundle.putInt(YQContainerFragment.ARG_TYPE, type)
                }
            }
        }
    }

    /**
     * Registered in setupViewPager. It writes the same position to both UserSession slots, and
     * onHiddenChanged, reportTestTypeExposure and restoreTabSelection read the second slot back.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            pageStartTime = System.currentTimeMillis() / 1000

            currentPosition = position

            UserSession.getInstance().setMapCurrentTabPosition(position)
            UserSession.getInstance().setOtherTabPosition(currentPosition)
        }
    }

    /**
     * 将 ViewPager2 内部 RecyclerView 的 touchSlop 放大 8 倍
     */
    private fun enlargeTouchSlop() {
        // Reflection on private field names of ViewPager2 and RecyclerView. Any failure, such as a
        // missing field, is swallowed and the default slop stays. A slop of 8 px becomes 64 px.
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField[binding.viewPager] as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField[recyclerView] as Int
            touchSlopField[recyclerView] = touchSlop * 8
        } catch (ignore: Exception) {
        }
    }

    /**
     * 重复点击 tab 时通知当前课程页
     */
    private fun refreshCourseFragment() {
        // Called when a tab is reselected in either tab view. It acts only for the course type and
        // only when page 2 or 3 holds a course child, telling that child that its address was
        // tapped.
        if (!isDebug) return
        if (type != TYPE_COURSE) return
        if (binding.viewPager.currentItem == 2) {
            if (fragments[2] is YQCourseMallPlanBFragment) {
                (fragments[2] as YQCourseMallPlanBFragment).onAddressClick()
            }
        } else if (binding.viewPager.currentItem == 3) {
            if (fragments[3] is YQCourseMallPlanBFragment) {
                (fragments[3] as YQCourseMallPlanBFragment).onAddressClick()
            }
        }
    }

    /**
     * 刷新课程onTabSelected tabitem的UI
     */
    private fun updateTabView(tab: TabLayout.Tab, isSelected: Boolean) {
        // Tabs without a custom view skip the styling block. The colour attribute is resolved into
        // outValue first and applied afterwards, so the selected and unselected branches differ
        // only in attribute, size, title list and indicator visibility.
        val customView = tab.customView
        if (null != customView) {
            val textView = customView.findViewById<TextView>(R.id.tv_tab_text)
            val imageView = customView.findViewById<ImageView>(R.id.iv_tab_indicator)
            val outValue = TypedValue()
            val position = tab.position
            if (isSelected) {
                baseActivity.theme.resolveAttribute(R.attr.color_191919_e0e0e0, outValue, true)
                imageView.visibility = View.VISIBLE
                textView.textSize = 18f
                textView.text = titleList[position]
            } else {
                baseActivity.theme.resolveAttribute(R.attr.color_5a5a5a_7c7c7c, outValue, true)
                textView.setTextColor(ContextCompat.getColor(customView.context, outValue.resourceId))
                imageView.visibility = View.GONE
                textView.textSize = 16f
                textView.text = titleSimpleList[position]
            }
            textView.setTextColor(ContextCompat.getColor(customView.context, outValue.resourceId))
            // The end drawable and its padding are cleared on every call; the block below adds
            // them back only where they apply.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            textView.compoundDrawablePadding = 0
            imageView.setPadding(0, AppStateUtils.getInstance().dpToPxFromApp(12f), 0, 0)
        }

        // Course tabs at position 2 or later, when selected under isDebug, also get the open
        // drawable with 5 dp padding, right padding on the indicator, and the address-prefixed
        // title. Position 2 takes one suffix and every later position takes the other.
        val position = tab.position
        if (type == TYPE_COURSE
                && isDebug
                && isSelected && position >= 2) {
            val customViewCourse = tab.customView
            if (null != customViewCourse) {
                val textViewCourse = customViewCourse.findViewById<TextView>(R.id.tv_tab_text)

                textViewCourse.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, openBlackTypedValue!!.resourceId, 0
                )
                textViewCourse.compoundDrawablePadding = AppStateUtils.getInstance().dpToPxFromApp(5f)

                val translationY = customViewCourse.findViewById<ImageView>(R.id.iv_tab_indicator)
                val top = AppStateUtils.getInstance().dpToPxFromApp(12f)
                translationY.setPadding(0, top, top, 0)

                if (position == 2) {
                    textViewCourse.text = "$currentAddress·编笔"
                } else {
                    textViewCourse.text = "$currentAddress·编面"
                }
            }
        }
    }

    /**
     * Runs only on the TabLayout path of setupTabLayout. It places the tabs at the start of the
     * search layout, installs the selection listener, then attaches the mediator, which needs the
     * adapter that setupViewPager has already set.
     */
    private fun setupTabs() {
        val address = UserSession.getInstance().getProvince()
        currentAddress = PreferenceStore.getInstance().getString2(
                "KEY_COURSE_CURRENT_ADDRESS", address
        )
        val layoutParams = binding.tabs.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.START_OF, R.id.search_layout_b)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)

        if (!isDebug) {
            // Without isDebug the start margin is dropped; the mediator below adds 14 dp
            // horizontal padding to each tab instead.
            layoutParams.marginStart = 0
        }

        binding.tabs.layoutParams = layoutParams

        // Setup tab titles
        titleSimpleList.forEach { title ->
            val tab = binding.tabs.newTab().setText(title)
            val customView = LayoutInflater.from(baseActivity).inflate(R.layout.item_home_tab, null)
            val textView = customView.findViewById<TextView>(R.id.tv_tab_text)
            textView.text = tab.text
            tab.customView = customView
            binding.tabs.addTab(tab)
        }

        // Selecting a tab restyles it with the full title and unselecting restores the short
        // title. Reselecting does not restyle; it passes on to refreshCourseFragment.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabView(it, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { updateTabView(it, false) }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                refreshCourseFragment()
            }
        })

        // Attach the ViewPager to the TabLayout with a TabLayoutMediator
        // autoRefresh:  autoRefresh adapter 数据变化时重新关联
        // smoothScroll: smoothScroll 页面切换时是否需要自动滚动的效果
        TabLayoutMediator(binding.tabs, binding.viewPager, false, false) { tab, position ->
            val customView = LayoutInflater.from(baseActivity).inflate(R.layout.item_home_tab, null)
            tab.customView = customView

            if (!isDebug) {
                val horizontalPadding = AppStateUtils.getInstance().dpToPxFromApp(14f)
                tab.customView!!.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            }

            tab.customView!!.findViewById<TextView>(R.id.tv_tab_text).text = titleSimpleList[position]
        }.attach()
    }

    /**
     * isDebug on a non-pad device uses the custom homeTabs view, whose listener moves the pager
     * directly. Every other case uses the TabLayout, with fixed mode under isDebug on a pad and
     * scrollable mode otherwise.
     */
    private fun setupTabLayout() {
        if (isDebug && !DeviceInfo.getInstance().isPad(baseActivity)) {
            binding.tabs.visibility = View.GONE
            binding.homeTabs.visibility = View.VISIBLE
            binding.homeTabs.setFromCourse(type == TYPE_COURSE)
            binding.homeTabs.setOnTabSelectedListener(object : YQHomeTabView.TabSelectionListener {
                override fun onTabSelected(position: Int) {
                    binding.viewPager.currentItem = position
                }

                override fun onTabReselected(position: Int) {
                    refreshCourseFragment()
                }
            })
        } else {
            binding.tabs.visibility = View.VISIBLE
            binding.tabs.tabMode = if (isDebug) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
            binding.homeTabs.visibility = View.GONE
            setupTabs()
        }
    }

    /**
     * 地址变化时刷新 Tab 标题
     */
    fun refreshTabTitles() {
        // Uses the same branch test as setupTabLayout, so it updates whichever tab view is
        // showing. On the TabLayout path only tabs 2 and 3 are relabelled, and a missing tab or
        // view is skipped through the safe calls.
        if (isDebug && !DeviceInfo.getInstance().isPad(baseActivity)) {
            binding.homeTabs.refreshAddress()
        } else {
            val address = UserSession.getInstance().getProvince()
            currentAddress = PreferenceStore.getInstance().getString2(
                    "KEY_COURSE_CURRENT_ADDRESS", address
            )
            val tabsatTab2View = binding.tabs.getTabAt(2)?.customView
            val tvText1 = tabsatTab2View?.findViewById<TextView>(R.id.tv_tab_text)
            val tabsatTab3View = binding.tabs.getTabAt(3)?.customView
            val tvText2 = tabsatTab3View?.findViewById<TextView>(R.id.tv_tab_text)
            tvText1?.text = "$currentAddress·编笔"
            tvText2?.text = "$currentAddress·编面"
        }
    }

    /**
     * Without a view, test_type comes from the stored tab position, and a stored -1 falls back to
     * getExamTargetIndex.
     */
    fun reportTestTypeExposure() {
        val stringStringHashMap: MutableMap<String, String> = HashMap()

        if (::binding.isInitialized) {
            stringStringHashMap["test_type"] = binding.viewPager.currentItem.toString()
        } else {
            val j = UserSession.getInstance().getOtherTabPosition()
            if (j == -1) {
                stringStringHashMap["test_type"] = getExamTargetIndex().toString()
            } else {
                stringStringHashMap["test_type"] = j.toString()
            }
        }

        stringStringHashMap["map_ab_test"] = AbTestManager.getScene30Group().toString()
        if (type == 0) {
            stringStringHashMap["page_id"] = "100"
        } else {
            stringStringHashMap["page_id"] = "6800"
        }
        // The click flag is cleared after it is used, so only the first report after a map-tab
        // click is logged with 113; later reports use 6803.
        if (type == TYPE_MAP && AlbeDorManager.getInstance().isUserClickMapTab) {
            ActiveLogHelper.logOperation(113, stringStringHashMap)
            AlbeDorManager.getInstance().isUserClickMapTab = false
        } else
            ActiveLogHelper.logOperation(6803, stringStringHashMap)
    }

    /**
     * Joins the stored exam and test type and returns the zero-based position of that string in
     * the exam_target_compare array. The return inside let leaves the whole function. An empty
     * value, no match or a null activity gives 1. For example, for "A"+"B" in an array of ["X",
     * "AB"], index reaches 2 on the match and 1 is returned.
     */
    fun getExamTargetIndex(): Int {
        val strategyItemId2 = UserSession.getInstance().getExam()
        val contentToken = UserSession.getInstance().getTestType()
        if (TextUtils.isEmpty(strategyItemId2)) return 1
        return if (TextUtils.isEmpty(contentToken)) 1 else baseActivity?.let {
            val content = strategyItemId2 + contentToken
            val target: Array<String> = it.getResources().getStringArray(R.array.exam_target_compare)
            var index = 0
            for (string in target) {
                index++
                if (content == target[index - 1]) {
                    return index - 1
                }
            }
            1
        } ?: 1
    }

    /**
     * Map type only. When not visible, the current child reloads directly. When visible, the
     * reload waits for the voucher LiveData, and the child is the one current at call time, not at
     * emission time.
     */
    fun observeMissionData(visibleView: Boolean) {
        if (type != TYPE_MAP) return
        if (binding.viewPager == null) return

        val currentFragment = fragments[binding.viewPager.currentItem]

        if (!visibleView) {
            if (currentFragment is YQMissionNewPlanCFragment) {
                currentFragment.observeStats()
                currentFragment.loadData()
            } else if (currentFragment is YQMissionPlanBFragment) {
                currentFragment.loadData()
            }
            return
        }
        missionLiveModel.loadVoucherMy().observe(this, object : Observer<YQVoucherMyModel?> {
            override fun onChanged(t: YQVoucherMyModel?) {
                var map: HashMap<Int, Int> = HashMap<Int, Int>()
                // Because only the first voucher for each object id is stored, the order from
                // getSortVouchersByMap(7) decides which deductValue wins. A null or empty result
                // stores an empty map.
                val vouchers: List<YQVoucher>? = t?.getSortVouchersByMap(7)
                if (vouchers != null && vouchers.isNotEmpty()) {
                    map.clear()
                    map = HashMap<Int, Int>()
                    for (voucher in vouchers) {
                        voucher.allowedObjectIds.forEach {
                            if (map[it] == null) {
                                map[it] = voucher.deductValue
                            }
                        }
                    }
                }
                AppStateUtils.getInstance().setVouchMap(map)

                if (currentFragment is YQMissionNewPlanCFragment) {
                    currentFragment.observeStats()
                    currentFragment.loadData()
                } else if (currentFragment is YQMissionPlanBFragment) {
                    currentFragment.loadData()
                }
            }

        })

        // Query errors from the view model go to showError for as long as this fragment's
        // lifecycle is active.
        missionLiveModel.getQueryErrorLiveData().observe(this, Observer { error -> showError(error) })
    }

    /**
     * If the activity is missing or finishing, or the fragment is not added, it returns before the
     * pager and tabs are set up, leaving fragments empty; later methods check for that. The order
     * below matters: the adapter must exist before the tab mediator attaches, and
     * restoreTabSelection needs both.
     */
    fun initFragments() {
        if (baseActivity == null || baseActivity.isFinishing || !isAdded) return

        when (type) {
            TYPE_MAP -> {
                val abTestGroup = AbTestManager.getScene30Group()
                // AB group 0 creates one mission child per exam entry and passes its page index.
                // AB group 1 creates a single child chosen by user category. Other groups and
                // other categories add no fragment.
                if (abTestGroup == 0) {
                    if (isDebug) {
                        titleList = resources.getStringArray(R.array.exam_type_list_plan_a)
                    }
                    var index = 0
                    examList.forEach { target ->
                        fragments.add(YQMissionNewPlanCFragment.newInstance(target, testTypeList[if (index > 1) index % 2 else index], index++))
                    }
                } else if (abTestGroup == 1) {
                    // A null exam or test type is passed on as an empty string.
                    val exam = if (UserSession.getInstance().getExam() == null) "" else UserSession.getInstance().getExam()
                    val testType = if (UserSession.getInstance().getTestType() != null) UserSession.getInstance().getTestType() else ""
                    when (UserSession.getInstance().getUserCategory()) {
                        0, 2 -> {
                            fragments.add(YQMissionPlanBFragment.newInstance(exam, testType))
                        }
                        1, 3 -> {
                            fragments.add(YQMissionNewPlanCFragment.newInstance(exam, testType,
                                    UserSession.getInstance().getUserCategory()))
                        }
                    }
                }
            }
            TYPE_COURSE -> {
                // Course type follows the same pattern as map group 0: one course child per exam
                // entry, with a wrapped test type and the page index.
                var index = 0
                examList.forEach { target ->
                    fragments.add(YQCourseMallPlanBFragment.newInstance(target, testTypeList[if (index > 1) index % 2 else index], index++))
                }
            }
        }

        setupViewPager()

        setupTabLayout()

        restoreTabSelection()
    }

    fun initView() {
        // The search screen gets a forward tag that depends on the type.
        binding.search.setOnClickListener { view ->
            ARouter.getInstance().build("/search/search")
                    .withString("INTENT_FORWARD_TAG", if (type == TYPE_MAP) "SEARCH_FROM_MAP" else "SEARCH_FROM_COURSE").navigation()
        }
    }

    /**
     * 设置ViewPager并禁止横向滑动
     */
    fun setupViewPager() {
        // The adapter shares the fragments list. An offscreen limit of 4 keeps neighbouring
        // children alive, and with user input disabled, only tab selection or code can change the
        // page.
        pagerAdapter = YQFragmentPagerAdapter(this, fragments)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Takes effect only if it is set before restoreTabSelection runs inside onCreateView, and only
     * for a nonzero position.
     */
    fun setPendingPosition(position: Int) {
        this.pendingPosition = position
    }


    fun reloadData() {}

    /**
     * 刷新当前显示的页面
     */
    public fun refreshCurrentPage() {
        // Returns quietly before the view exists or when initFragments added no children. Only the
        // two mission child types are refreshed.
        if (!::binding.isInitialized) return
        if (fragments.size == 0) return

        val currentFragment = fragments[binding.viewPager.currentItem]
        if (currentFragment is YQMissionNewPlanCFragment) {
            currentFragment.refreshPlan()
        } else if (currentFragment is YQMissionPlanBFragment) {
            currentFragment.refreshPlan()
        }
    }

    /**
     * Keys are added to the JSONObject that AlbeDorManager returns. Any exception is printed and
     * leaves statsReported false, so a later call tries again.
     */
    fun reportPageStay() {
        try {
            if (statsReported) return

            val stringObjectHashMap: JSONObject = AlbeDorManager.getInstance().previousPagesJson
            stringObjectHashMap.put("test_type", binding.viewPager.currentItem)
            stringObjectHashMap.put("map_ab_test", AbTestManager.getScene30Group())
            if (type == 0) {
                stringObjectHashMap.put("page_id", 100)
                ActiveLogHelper.logActiveOperation(100, stringObjectHashMap)
            } else {
                stringObjectHashMap.put("page_id", 6800)
                ActiveLogHelper.logActiveOperation(6800, stringObjectHashMap)
            }
            statsReported = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 恢复新的Tab跳转
    fun restoreTabSelection() {
        when {
            isFromCourseMallDeepLink -> {
                binding.viewPager.setCurrentItem(currentPosition, false)
                binding.homeTabs.setTabSelected(currentPosition) // 设置HomeTabs的选中状态
                AppStateUtils.getInstance().myMissionType = currentPosition // 保存当前位置到AppStateUtils
                if (type == YQContainerFragment.TYPE_COURSE) {
                    // 设置YQCourseMallPlanBFragment的筛选条件
                    pagerAdapter.getFragment(currentPosition)?.let { fragment ->
                        if (fragment is YQCourseMallPlanBFragment) {
                            fragment.setSelectedCategory(subPosition, extraPosition)
                        }
                    }
                    // 更新保存的Tab位置
                    UserSession.getInstance().setOtherTabPosition(currentPosition)
                }
            }
            isFromMyMissionDeepLink -> {
                binding.viewPager.setCurrentItem(currentPosition, false)
                binding.homeTabs.setTabSelected(currentPosition)
                AppStateUtils.getInstance().myMissionType = currentPosition
                if (type == YQContainerFragment.TYPE_MAP) {
                    UserSession.getInstance().setOtherTabPosition(currentPosition)
                }
            }
            else -> {
                // 恢复保存的Tab位置
                val otherTabPosition = UserSession.getInstance().getOtherTabPosition()
                // -1 means no position stored yet. The exam target is then used and saved, so
                // later restores and hide/show changes reuse it.
                if (otherTabPosition == -1) {
                    val targetIndex = getExamTargetIndex()
                    binding.viewPager.setCurrentItem(targetIndex, false)
                    binding.homeTabs.setTabSelected(targetIndex)
                    AppStateUtils.getInstance().myMissionType = targetIndex
                    UserSession.getInstance().setOtherTabPosition(targetIndex)
                } else {
                    binding.viewPager.setCurrentItem(otherTabPosition, false)
                    binding.homeTabs.setTabSelected(otherTabPosition)
                    AppStateUtils.getInstance().myMissionType = otherTabPosition
                }
            }
        }

        // 处理待定位置
        if (pendingPosition != 0) {
            binding.viewPager.setCurrentItem(pendingPosition, false)
            binding.homeTabs.setTabSelected(pendingPosition)
            AppStateUtils.getInstance().myMissionType = pendingPosition
        }

        reportPageStay()
    }

    /**
     * 选择地图标签页
     * @param tabPosition 标签页位置
     * @param originPosition 原始位置
     */
    fun selectMapTab(tabPosition: Int, originPosition: Int) {
        // Values are stored whatever the type. An opening path of restoreTabSelection opens
        // currentPosition, but reads extraPosition only for course-type fragments.
        currentPosition = tabPosition
        extraPosition = originPosition

        if (type == YQContainerFragment.TYPE_MAP) {
            // pagerAdapter is lateinit; before setupViewPager runs, the tab change is skipped and
            // only the stored values apply.
            if (::pagerAdapter.isInitialized) {
                binding.viewPager.setCurrentItem(tabPosition, false)
                binding.homeTabs.setTabSelected(tabPosition)
                AppStateUtils.getInstance().myMissionType = tabPosition
            }
        }
    }

    /**
     * Stores the course page and both sub positions. The page changes right away only for the
     * course type with a ready adapter; otherwise restoreTabSelection applies the values on the
     * course-mall deep-link path.
     */
    fun selectCourseTab(tabPosition: Int, subTabPosition: Int, originPosition: Int) {
        currentPosition = tabPosition
        subPosition = subTabPosition
        extraPosition = originPosition

        if (type == YQContainerFragment.TYPE_COURSE) {
            if (::pagerAdapter.isInitialized) {
                binding.viewPager.setCurrentItem(tabPosition, false)
                binding.homeTabs.setTabSelected(tabPosition)
                AppStateUtils.getInstance().myMissionType = tabPosition
            }
        }
    }

    /**
     * The result goes to every child of the matching kind, not only to the visible one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (type == TYPE_COURSE) {
            fragments.forEach {
                if (it is YQCourseMallPlanBFragment) {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
        if (type == TYPE_MAP) {
            fragments.forEach {
                if (it is YQMissionPlanBFragment) {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not a YQBaseActivity. Later code uses
        // baseActivity for themes, resources and the intent.
        baseActivity = context as YQBaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            type = getInt(ARG_TYPE)
        }
        // The view model is scoped to this fragment, so observeMissionData observes the same
        // instance for the fragment's whole life.
        missionLiveModel = ViewModelProviders.of(this).get(YQMissionViewModel::class.java)
    }

    /**
     * Order matters: the binding and deep-link flags must exist before initFragments, and the
     * resource arrays must be loaded before it builds the children and tabs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_containers, container, false)
        putStringParam("map_ab_test", AbTestManager.getScene30Group().toString())
        binding.click = TextStyler(baseActivity)
        val root: View = binding.root

        isFromCourseMallDeepLink = baseActivity.intent.getBooleanExtra("IS_FROM_COURSE_MALL_DEEP_LINK", false)
        isFromMyMissionDeepLink = baseActivity.intent.getBooleanExtra("IS_FROM_HOME_MY_MISSION_DEEP_LINK", false)

        openBlackTypedValue = TypedValue()
        baseActivity.theme.resolveAttribute(R.attr.icon_target_selection_open_black_default, openBlackTypedValue!!, true)

        testTypeList = resources.getStringArray(R.array.test_type_list)
        // Without isDebug, course uses the course arrays and map uses the plan_a titles with
        // test_type_list2. With isDebug, both types share the general exam lists.
        if (!isDebug) {
            if (type == TYPE_COURSE) {
                titleList = resources.getStringArray(R.array.exam_type_list_course)
                examList = resources.getStringArray(R.array.exam_type_list_course2)
                titleSimpleList = resources.getStringArray(R.array.exam_type_list_course)
            } else {
                titleList = resources.getStringArray(R.array.exam_type_list_plan_a)
                examList = resources.getStringArray(R.array.exam_list)
                titleSimpleList = resources.getStringArray(R.array.exam_type_list_plan_a)
                testTypeList = resources.getStringArray(R.array.test_type_list2)
            }
        } else {
            titleList = resources.getStringArray(R.array.exam_type_list)
            examList = resources.getStringArray(R.array.exam_list)
            titleSimpleList = resources.getStringArray(R.array.exam_type_list_simple)
        }
        enlargeTouchSlop()
        initView()
        initFragments()
        return root
    }

    /**
     * Runs on both hide and show. It moves the pager and home tabs back to the stored position, or
     * to the exam target index when -1 is stored, which is then saved.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!::binding.isInitialized) return
        if (fragments.size == 0) return

        val otherTabPosition = UserSession.getInstance().getOtherTabPosition()
        if (otherTabPosition == -1) {
            val examTargetIndex = getExamTargetIndex()
            binding.viewPager.setCurrentItem(examTargetIndex, false)
            binding.homeTabs.setTabSelected(examTargetIndex)

            UserSession.getInstance().setOtherTabPosition(examTargetIndex)
        } else {
            binding.viewPager.setCurrentItem(otherTabPosition, false)
            binding.homeTabs.setTabSelected(otherTabPosition)
        }

    }

    override fun onPause() {
        super.onPause()
        // Only the map type (0) reports under 100; every other type reports under 6800.
        val tabName: Int = if (type == 0)
            100 // 地图
        else 6800

        if (isVisible)
            // Elapsed seconds since pageLevel was set in onResume; nothing is reported while the
            // fragment is not visible.
            ActiveLogHelper.reportPageUseTime(tabName, (System.currentTimeMillis() / 1000 - pageLevel).toInt())

        if (!::binding.isInitialized) return
        if (binding.viewPager == null) return
        if (fragments.size == 0) return
        val currentFragment = fragments[binding.viewPager.currentItem]
        if (currentFragment is YQMissionNewPlanCFragment) {
            currentFragment.onPause()
        } else if (currentFragment is YQMissionPlanBFragment) {
            currentFragment.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // When scene 30 is off, the int maps in AppStateUtils are cleared on every resume.
        if (AbTestManager.isScene30Off()) {
            AppStateUtils.getInstance().clearIntMaps()
        }

        // Stored in seconds so that onPause can subtract it from its own seconds value.
        pageLevel = (System.currentTimeMillis() / 1000).toInt()

        if (type == TYPE_COURSE) {
            pageStartTime = System.currentTimeMillis() / 1000
        }

        if (!::binding.isInitialized) return
        if (binding.viewPager == null) return
        if (fragments.size == 0) return
        val currentFragment = fragments[binding.viewPager.currentItem]
        if (currentFragment is YQMissionNewPlanCFragment) {
            // A new-plan-C child still on its first load is skipped. Otherwise the data reload
            // goes through observeMissionData(true), which itself returns early for the course
            // type.
            if (currentFragment.isFirstLoad) return
            observeMissionData(true)
        }
    }

    override fun onFirstResume() {
    }

}
