/*
 * Shows the user's courses as a tabbed list next to a separate VIP course list, and can show a
 * novice gift list in their place. YQMineViewModel builds the data: refreshCourseData asks it to
 * arrange the cached YQUserCoursesModel, and the LiveData observers from observeViewModel then
 * rebuild the tabs, fill both adapters and switch the visible list. tabMode (1 for the VIP list, 0
 * for the normal list) and currentTabName carry the selection across tab rebuilds. The scrolling
 * and tabSwitching flags stop the scroll listener and the tab listener from driving each other.
 * Many methods return early until the lateinit binding and models exist, so onCreateView must run
 * before initData4.
 */
package com.zalravia.homeactivity.mine

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zalravia.R
import com.zalravia.base.dialog.YQCourseDueDialog
import com.zalravia.base.dialog.YQCoursePrivilegeExpiredDialog
import com.zalravia.base.fragment.YQLifecycleBaseFragment
import com.zalravia.databinding.FragmentMineCourseBinding
import com.zalravia.homeactivity.YQMinePlanBFragment
import com.zalravia.homeactivity.viwemodel.YQMineViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQCourse
import com.zalravia.logicprocessor.model.course.YQCourseNoviceQueryModel
import com.zalravia.logicprocessor.model.course.YQCourseTabBean
import com.zalravia.logicprocessor.model.course.YQGather
import com.zalravia.logicprocessor.model.course.YQUserCourse
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.abtest.AbTestManager
import app.mission.popup.PrivacyAgreementHelper
import app.util.LocalStore
import app.albedor.ActiveLogHelper
import app.util.AppStateUtils
import app.util.CourseState
import app.util.DeviceInfo
import app.util.NetworkHelper
import app.util.PreferenceStore
import app.util.TimeUtils
import app.util.ViewStyler
import app.mine.CourseItemListener
import app.mine.CourseMenuPopup
import app.mine.SuccessCallback
import app.core.page.mine.CourseCallBack
import app.logging.interceptor.Logger
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import java.util.ArrayList
import kotlin.jvm.JvmStatic

//我的课程
class YQMineCourseFragment : YQLifecycleBaseFragment(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Both tab colors are resource ids resolved from theme attributes on every read, not cached.
     * Callers turn them into colors with ContextCompat.getColor.
     */
    private val selectedTabColor: Int
        get() = ViewStyler.getInstance().resolveAttrValue(baseActivity, R.attr.color_222222_e0e0e0).resourceId

    private val unselectedTabColor: Int
        get() = ViewStyler.getInstance().resolveAttrValue(baseActivity, R.attr.color_666666_a0a0a0).resourceId

    /**
     * Guards initVipCourseList, so the VIP list views, adapter and callbacks are built only once.
     * Later calls only refresh the adapter's status model.
     */
    private var vipInitialized = false
    /**
     * When true, handleCourseClick opens the VIP page for courseId instead of the course. The
     * buy-again and repurchase paths set it; ordinary item taps clear it.
     */
    internal var vipNavigation = false
    private lateinit var vipCourseListAdapter: YQMineVipCourseListAdapter

    private lateinit var adapter: YQMineCourseListAdapter
    /**
     * The course whose menu was opened last (set in showCourseMenu) or that was just pinned. The
     * refund paths and arrangeCourses read it.
     */
    internal var selectedCourse: YQUserCourse? = null
    /**
     * deleteCourse checks this row position against the normal adapter's size. Only
     * showRemoveDialog sets it; the menu delete path leaves it unchanged.
     */
    private var pendingPosition: Int = 0
    /**
     * While true, the next resortedCourses delivery schedules the background flash on the row at
     * highlightPosition.
     */
    internal var highlightPending: Boolean = false
    /**
     * Filled from liveCourseCount. It is the row that flashes and, minus one, the adapter's
     * liveIndex.
     */
    private var highlightPosition: Int = 0
    /**
     * The chosen tab's text, or "VIP" while the VIP list shows. onTabDataLoaded uses it to choose
     * the same tab again after rebuilding the tabs.
     */
    private var currentTabName = ""
    /**
     * False while onTabDataLoaded adds tabs, so the selections made during the rebuild are not
     * reported to the parent fragment.
     */
    private var tabsLoaded = false
    /**
     * Only the first tab build styles the tab with pos 0 as selected in its custom view.
     */
    private var firstLoad = true

    /**
     * True while onScrollChange runs. A tab selected from there does not scroll the list again in
     * onTabSelectedChange.
     */
    var scrolling: Boolean = false

    /**
     * True while onTabSelectedChange scrolls the list, so the scroll listener does not select a
     * tab in return.
     */
    var tabSwitching: Boolean = false
    lateinit var dataBinding: FragmentMineCourseBinding
    lateinit var viewModel: YQMineViewModel
    lateinit var userCoursesModel: YQUserCoursesModel

    /**
     * The last tapped course from onCourseClick. It is read before any other method uses it.
     */
    private lateinit var data: YQUserCourse

    /**
     * The course that delete, the offline info lookup, the VIP page and the course page act on.
     * Item taps and the menu's delete action set it.
     */
    internal var courseId = 0

    /**
     * Copied from CourseState in initData4. When true, the VIP list is chosen first, and the
     * shared flag is reset so this happens only once.
     */
    private var courseQueryLoaded: Boolean = false
    /**
     * True when the novice gift list takes the place of the course list. clearViews then also
     * hides the parent's gift entry.
     */
    private var showGiftEntry: Boolean = false

    //是否展示vip课程
    private var tabMode = 0

    /**
     * Inflates one custom tab view and styles it as selected or not, the same way
     * updateTabSelection does later. An empty name keeps the layout's own title text.
     */
    private fun createTabView(tabName: String, isTabSelected: Boolean): View {
        val tabItemView = layoutInflater.inflate(R.layout.item_mine_history_tab, null)
        val iconView = tabItemView.findViewById<TextView>(R.id.rl_history_select_icon)
        val tabTitleView = tabItemView.findViewById<TextView>(R.id.tv_history_tab_title)
        if (tabName.isNotEmpty()) {
            tabTitleView.text = tabName
        }
        tabTitleView.setTextColor(
            ContextCompat.getColor(
                baseActivity,
                if (isTabSelected) selectedTabColor else unselectedTabColor
            )
        )
        tabTitleView.typeface = Typeface.defaultFromStyle(
            if (isTabSelected) Typeface.BOLD else Typeface.NORMAL
        )
        iconView.visibility = if (!isTabSelected) View.INVISIBLE else View.VISIBLE
        return tabItemView
    }

    /**
     * Dialog for an expired course that was neither bought nor covered by a VIP. Remove leads to
     * the delete confirmation, and repurchase opens the VIP page for courseId.
     */
    private fun showExpiredDialog() {
        YQCoursePrivilegeExpiredDialog.newInstance()
            .setContentRes(R.string.course_beyond_expiration)
            .setListener(object : YQCoursePrivilegeExpiredDialog.CoursePrivilegeExpiredListener {
                override fun onRemove() {
                    showDeleteDialog()
                }

                override fun onRepurchase() {
                    // Repeated taps within the FastClickChecker window only show a toast.
                    if (FastClickChecker.isFastClick()) {
                        showToastResource(R.string.fast_text)
                        return
                    }
                    vipNavigation = true
                    handleCourseClick(null)
                }
            })
            .showDirect(baseActivity.supportFragmentManager)
    }

    //已经售罄的弹窗
    private fun showDueDialog(isCourseSold: Boolean) {
        // isCourseSold chooses the dialog's sold-out variant. onCourseClick passes true for a
        // course that has ended and is off sale, and false for one that has ended but is still on
        // sale.
        val dueDialog = YQCourseDueDialog()

        val bundle = Bundle()
        bundle.putBoolean("INTENT_COURSE_SOLD", isCourseSold)
        dueDialog.setArguments(bundle)

        dueDialog.callBack = object : YQCourseDueDialog.CourseDueCallback {
            override fun onRepurchase() {
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text)
                    return
                }
                vipNavigation = true
                handleCourseClick(null)
            }

            override fun onContact() {
                baseActivity.startCustomerChatWithPermission(baseActivity, "售后投诉")
            }

            override fun onRemove() {
                showDeleteDialog()
            }
        }
        dueDialog.showDirect(baseActivity.supportFragmentManager)
    }

    ///////////////////////////////////// 设置监听器 ////////////////////////////////////////
    private fun setupListeners() {
        // Runs from reloadCourses, and the listeners read all three lateinit models, so each must
        // exist first.
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized || !this::userCoursesModel.isInitialized) {
            return
        }

        // 滚动监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener needs API 23. On older devices the tabs do not follow
            // the scroll position.
            dataBinding.missionList.setOnScrollChangeListener(object : View.OnScrollChangeListener {

                override fun onScrollChange(
                    v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
                ) {
                    scrolling = true
                    // Keeps the selected tab in step with the group of the first visible row: the
                    // row's tag is looked up in gathers, and the tab at that index is selected.
                    val layoutManager = dataBinding.missionList.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    if (firstVisibleItemPosition != -1) {
                        if (viewModel.resortedCourses.value == null) {
                            return
                        }
                        if (viewModel.resortedCourses.value!!.size == 0) {
                            return
                        }
                        // resortedCourses backs the normal list, so the first visible position
                        // must be a valid index into it before get is called.
                        if (viewModel.resortedCourses.value!!.size <= firstVisibleItemPosition) {
                            return
                        }
                        val course = viewModel.resortedCourses.value?.get(firstVisibleItemPosition)
                        val gather = course?.tag
                        if (gather != null) {
                            // A gather that is not in the list gives indexOf -1, and getTabAt(-1)
                            // returns null, so no tab is selected. A null gathers value falls back
                            // to tab 0.
                            val index = viewModel.gathers.value?.indexOf(gather) ?: 0

                            Logger.e("tag" + gather.name + index + "===" + viewModel.gathers.value?.size)
                            val tabAt = dataBinding.tabs.getTabAt(index)
                            if (!tabSwitching && tabAt != null) {
                                val tabPosition = tabAt.tag as Int
                                // The tab's tag holds the list position it scrolls to. A tab
                                // tagged 0 is selected only while the list is at its very top.
                                // Example: with first visible row 3 and tag 0, nothing changes;
                                // with tag 5 the tab is selected unless it already is.
                                if ((firstVisibleItemPosition == 0 || tabPosition > 0) && !tabAt.isSelected) {
                                    tabAt.select()
                                }
                            }
                        }
                    }
                    scrolling = false
                }
            })
        }

        // 标签选择监听
        dataBinding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabSelectedChange(tab)
                // tabsLoaded is false during onTabDataLoaded, so only selections made after the
                // rebuild reach the parent.
                if (parentFragment != null && tabsLoaded) {
                    (parentFragment as YQMinePlanBFragment).onCourseTabChanged()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabSelection(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                val gathers = viewModel.gathers.value
                // With a single group, reselecting its tab brings the list back to the top.
                if (gathers != null && gathers.size == 1) {
                    (dataBinding.missionList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        0,
                        0
                    )
                }
                // In VIP mode, reselecting a normal tab leaves the VIP list, because
                // onTabSelectedChange sets tabMode to 0 and shows the normal list.
                if (tabMode == 1) {
                    onTabSelectedChange(tab)
                }
            }
        })
    }

    override fun onFirstResume() {
    }

    /**
     * Starts loading. It prepares the VIP list and takes the shared course model and the one-time
     * VIP flag from CourseState. It then clears the views, arranges the data and attaches the
     * listeners. The binding steps do nothing unless onCreateView has run.
     */
    fun initData4() {
        initVipCourseList()
        //获取课程数据
        userCoursesModel = CourseState.getInstance().userCoursesModel
        courseQueryLoaded = CourseState.getInstance().courseQueryLoaded
        if (courseQueryLoaded) {
            tabMode = 1
            CourseState.getInstance().courseQueryLoaded = false
        }
        reloadCourses()
    }

    /**
     * The result arrives later through the view model's LiveData, which observeViewModel watches.
     * isRefresh, the plan title and subtitle, and selectedCourse are passed on unchanged.
     */
    fun refreshCourseData(isRefresh: Boolean) {
        if (!this::userCoursesModel.isInitialized || !this::viewModel.isInitialized) {
            return
        }
        viewModel.arrangeCourses(userCoursesModel,
            isRefresh,
                getPlanTitle(),
                    getPlanSubtitle(),
                        selectedCourse)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        putIntParam("page_id", 8200)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding and the view model must exist before initView, whose steps return early
        // otherwise.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine_course, container, false)
        viewModel = ViewModelProviders.of(this).get(YQMineViewModel::class.java)
        initView()
        return dataBinding.root
    }

    private fun initView() {
        initCourseList()
        observeViewModel()
        // VIP users outside the isScene32Variant0 group get no gift list. VIP users inside it load
        // the novice list at once. Everyone else goes through checkNoviceGift, which decides from
        // checkMyCourse.
        if (isVipUser && !AbTestManager.isScene32Variant0()) {
            return
        }
        showGiftEntry = isVipUser && AbTestManager.isScene32Variant0()
        if (showGiftEntry) {
            loadNoviceCourses()
        } else {
            checkNoviceGift()
        }
    }

    /**
     * Stores the row position so deleteCourse can check it before removing anything. The deletion
     * itself uses courseId.
     */
    private fun showRemoveDialog(position: Int) {
        baseActivity.showAlertDialog(0,
            getString(R.string.course_beyond_expiration_off_sale),
            R.string.remove_course,
            R.string.cancel,
            DialogInterface.OnClickListener { _, _ -> //移除
                pendingPosition = position
                observeDelete()
            },
            null)
    }

    /**
     * 重新加载数据并设置监听器
     */
    private fun reloadCourses() {
        // clearViews resets the list to its empty state before the data is arranged again. The
        // listeners are attached last, because their guard needs the course model set just before.
        clearViews()
        refreshCourseData(false)
        setupListeners()
    }

    /**
     * Asks to confirm deleting the course in courseId. Confirming starts observeDelete.
     */
    fun showDeleteDialog() {
        val alertDialog = AlertDialog.Builder(
            baseActivity
        )

        alertDialog.setTitle(R.string.confirm_delete_course)
        alertDialog.setMessage(R.string.message_delete_course)
        alertDialog.setPositiveButton(R.string.remove_error) { _, _ ->
            //删除
            observeDelete()
        }
        alertDialog.setNegativeButton(R.string.cancel, null)
        alertDialog.create()
            .show()
    }

    private fun observeDelete() {
        if (!this::viewModel.isInitialized) {
            return
        }
        // deleteCourse3 returns a LiveData, and each value it emits runs deleteCourse, which
        // removes the course from the local model and arranges the list again. Failures come
        // through errorMessage as a toast.
        viewModel.deleteCourse3(courseId).observe(this, Observer<Boolean> { deleteCourse() })
        viewModel.errorMessage.observe(this, Observer<String> { message -> showToastMessage(message) })
    }

    override fun initData() {
    }

    private fun deleteCourse() {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized || !this::userCoursesModel.isInitialized) {
            return
        }
        val binding = dataBinding
        try {
            // 普通课程列表中的位置已失效时不删除
            if (binding.vipList.visibility != View.VISIBLE && this::adapter.isInitialized
                && adapter.data != null && adapter.data.isNotEmpty()
                && pendingPosition >= adapter.data.size
            ) {
                return
            }
            // The shared model in CourseState is replaced as well, so a later initData4 starts
            // without this course. The parent's filter list is then rebuilt.
            userCoursesModel.deleteCourseById(courseId)
            CourseState.getInstance().userCoursesModel = userCoursesModel
            refreshCourseData(false)
            if (parentFragment != null) {
                (parentFragment as YQMinePlanBFragment).getCourseHelper()?.updateFilterList(true)
            }
        } catch (ex: Exception) {
            // Exceptions are only printed; the list is left as it was.
            ex.printStackTrace()
        }
    }

    /**
     * Creates a fresh adapter and layout manager on each call, replacing the novice adapter if
     * loadNoviceCourses had put one in. Row taps go to onCourseClick and menu requests go to
     * showCourseMenu.
     */
    internal fun initCourseList() {
        if (!this::dataBinding.isInitialized) {
            return
        }
        val binding = dataBinding
        binding.missionList.layoutManager = LinearLayoutManager(baseActivity)
        adapter = YQMineCourseListAdapter()
        adapter.setOnItemChildClickListener(this)
        binding.missionList.adapter = adapter
        adapter.courseClickCallBack = object : CourseItemListener {
            override fun onItemClicked(position: Int, view: View) {
                onCourseClick(adapter, view, position)
            }

            override fun onItemBound(
                view: View,
                isShowRefund: Boolean,
                isShowRemove: Boolean,
                isShowBuyAgain: Boolean,
                course: YQUserCourse,
                viaAliPay: Boolean,
                courseName: String,
                position: Int
            ) {
                showCourseMenu(
                    this@YQMineCourseFragment.baseActivity,
                    view,
                    isShowRefund,
                    isShowRemove,
                    isShowBuyAgain,
                    course,
                    viaAliPay,
                    courseName,
                    position
                )
            }
        }
    }

    /**
     * Builds the VIP list. Its tab title taps go to onClick, row taps to onCourseClick, menus to
     * showCourseMenu, and status taps to the VIP list page or the VIP detail page.
     */
    private fun initVipCourseList() {
        val vipStatusModel = YQUserPrivilege.getInstance().model
        if (!this::dataBinding.isInitialized) {
            return
        }
        // The status model is refreshed on every call, even once the list is built.
        if (this::vipCourseListAdapter.isInitialized) {
            vipCourseListAdapter.statusModel = vipStatusModel
        }

        if (vipInitialized) {
            return
        }
        val binding = dataBinding
        binding.rlVipTab.historyTabTitle.text = getString(R.string.vip_course)
        binding.rlVipTab.historyTabTitle.setOnClickListener(this)
        binding.vipList.layoutManager = LinearLayoutManager(baseActivity)
        binding.vipList.itemAnimator = DefaultItemAnimator()
        vipCourseListAdapter = YQMineVipCourseListAdapter()
        vipCourseListAdapter.statusModel = vipStatusModel
        vipCourseListAdapter.setOnItemChildClickListener(this)
        binding.vipList.adapter = vipCourseListAdapter
        vipCourseListAdapter.vipCallBack = object : CourseCallBack {
            override fun onItemClick(position: Int, view: View) {
                onCourseClick(vipCourseListAdapter, view, position)
            }

            override fun onCourseClick(view: View, isShowRefund: Boolean, isShowRemove: Boolean, isShowBuyAgain: Boolean, course: YQUserCourse, viaAliPay: Boolean, courseName: String, position: Int) {
                showCourseMenu(
                    baseActivity,
                    view,
                    isShowRefund,
                    isShowRemove,
                    isShowBuyAgain,
                    course,
                    viaAliPay,
                    courseName,
                    position
                )
            }

            override fun onVipStatusClick(isToList: Boolean, examTestType: String) {
                // The parent's selected position is sent one lower, and 0 stays 0. Example:
                // selected position 3 is sent as INTENT_IS_POSITION 2.
                var position = 0
                if (parentFragment != null) {
                    position = (parentFragment as YQMinePlanBFragment).getCourseHelper()?.getSelectedPosition() ?: 0
                }
                if (isToList) {
                    val vip =
                        YQUserPrivilege.getInstance().vipListModel.getVip(examTestType)
                    // id stays 0 when no VIP matches examTestType.
                    var id = 0
                    if (vip != null) {
                        id = vip.id
                    }
                    ARouter.getInstance().build("/course_list/vip_list")
                        .withString("INTENT_EXAM_TEST_TYPE", examTestType)
                        .withInt("INTENT_VIP_ID", id)
                        .withInt("INTENT_IS_POSITION", if (position != 0) position - 1 else 0)
                        .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                        .navigation()
                } else {
                    ARouter.getInstance().build("/privilege/vip_detail")
                        .withString("INTENT_EXAM_TEST_TYPE", examTestType)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                }
            }
        }
        vipInitialized = true
    }

    /**
     * The observers use baseActivity as their lifecycle owner, so they follow the activity rather
     * than this fragment's view. lockedCourses fills the VIP list, resortedCourses the normal
     * list, courseTabs the tab strip, gathers the tab area's visibility and liveCourseCount the
     * row to flash.
     */
    private fun observeViewModel() {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized) return
        dataBinding.tabs.tabMode = TabLayout.MODE_SCROLLABLE
        viewModel.lockedCourses.observe(baseActivity,
            Observer<ArrayList<YQUserCourse>> { list -> updateCourseList(list.size == 0, list) })
        viewModel.gathers.observe(baseActivity,
            Observer<ArrayList<YQGather>> { list -> onGatherListChanged(list) })
        viewModel.liveCourseCount.observe(baseActivity,
            Observer<Int> { position -> highlightPosition = position })
        viewModel.courseTabs.observe(baseActivity,
            Observer<ArrayList<YQCourseTabBean>> { list -> onTabDataLoaded(list) })
        viewModel.resortedCourses.observe(baseActivity,
            Observer<ArrayList<YQUserCourse>> { list -> onCourseDataLoaded(list) })
        viewModel.loadingFinished.observe(baseActivity, Observer<Boolean> { dismissLoading() })
    }

    /**
     * Rebuilds every tab from the new list and keeps the earlier choice. currentTabName gives the
     * index by name, or -1 for the VIP list when locked courses exist. A tab is added as selected
     * when its pos equals that index. A pending reset from the parent's course helper forces index
     * 0. Example: names A, B, C with currentTabName B give index 1, so the tab whose pos is 1 is
     * selected.
     */
    private fun onTabDataLoaded(list: ArrayList<YQCourseTabBean>?) {
        // Cleared before removeAllTabs, so the selection events from the rebuild are not passed on
        // to the parent.
        tabsLoaded = false
        dataBinding.tabs.removeAllTabs()
        // A null list leaves the strip with no tabs and tabsLoaded false.
        if (list == null) {
            return
        }
        val vipTabSelected: Boolean
        // -1 表示选中 VIP 标签
        var selectedIndex: Int
        if (currentTabName == "VIP" && hasUserCourses()) {
            vipTabSelected = true
            selectedIndex = -1
        } else {
            selectedIndex = 0
            // Without a match the index stays 0. With duplicate names the last match wins.
            list.forEachIndexed { index, bean ->
                if (bean.name == currentTabName) {
                    selectedIndex = index
                }
            }
            vipTabSelected = false
        }
        var tabReset = false
        if (parentFragment != null) {
            if ((parentFragment as YQMinePlanBFragment).getCourseHelper() != null) {
                val helper = (parentFragment as YQMinePlanBFragment).getCourseHelper()
                if (helper?.isTabResetPending() ?: false) {
                    (parentFragment as YQMinePlanBFragment).getCourseHelper()?.setTabResetPending(false)
                    tabReset = true
                    selectedIndex = 0
                }
            }
        }
        for (bean in list) {
            // The custom-view styling from createTabView applies only to pos 0 on the first build.
            // After that the selection listener restyles the chosen tab.
            val isTabSelected = firstLoad && bean.pos == 0
            dataBinding.tabs.addTab(
                dataBinding.tabs.newTab().setText(bean.name).setTag(bean.tag)
                    .setCustomView(createTabView(bean.name, isTabSelected)),
                selectedIndex != -1 && bean.pos == selectedIndex
            )
        }
        // -1 keeps the VIP list chosen: no normal tab is added as selected, and the VIP list is
        // shown.
        if (selectedIndex == -1) {
            tabMode = 1
            updateCourseList(false, null)
        }
        // A reset forced index 0 even though VIP had been chosen. tabMode is still set to 1, so
        // the next updateCourseList shows the VIP list.
        if (tabReset && vipTabSelected && hasUserCourses()) {
            tabMode = 1
        }
        firstLoad = false
        tabsLoaded = true
    }

    /**
     * Fills the normal list from resortedCourses. When neither list has courses, the three stored
     * exam choices are reset to the all-exams label.
     */
    private fun onCourseDataLoaded(list: ArrayList<YQUserCourse>) {
        if (list.size == 0 && !hasUserCourses()) {
            PreferenceStore.getInstance().putString("PREFERENCE_USER_CHOOSE_TARGET", baseActivity.getString(R.string.all_of_exam))
            PreferenceStore.getInstance().putString("PREFERENCE_USER_CHOOSE_EXAM", baseActivity.getString(R.string.all_of_exam))
            PreferenceStore.getInstance().putString("PREFERENCE_USER_CHOOSE_TEST_TYPE", baseActivity.getString(R.string.all_of_exam))
        }
        updateCourseList(list.size == 0, null)
        // liveIndex is one less than highlightPosition. Example: liveCourseCount 3 gives liveIndex
        // 2.
        adapter.liveIndex = highlightPosition - 1
        adapter.setNewData(list)
        adapter.notifyDataSetChanged()
        if (highlightPending) {
            // The flash runs 200 ms later on the main thread, after the adapter has been told to
            // redraw. The animator adds its own 300 ms delay.
            Handler(Looper.getMainLooper()).postDelayed({ flashHighlightedItem() }, 200L)
        }
    }

    // 置顶后让该条目背景闪烁提示
    private fun flashHighlightedItem() {
        // Finds the row at highlightPosition. A row that is not currently laid out gives null and
        // nothing flashes. Inside the row, the last ConstraintLayout child gets the animation, or
        // the row itself if it has none.
        val layoutManager = dataBinding.missionList.layoutManager
        var itemView: View? = layoutManager?.findViewByPosition(highlightPosition)
        if (itemView == null) {
            return
        }
        val group = itemView as ViewGroup
        for (index in 0 until group.childCount) {
            if (group.getChildAt(index) is ConstraintLayout) {
                itemView = group.getChildAt(index)
            }
        }
        val normalValue = TypedValue()
        baseActivity.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, normalValue, true)
        val normalColor = ContextCompat.getColor(baseActivity, normalValue.resourceId)
        val highlightValue = TypedValue()
        // Debug accounts resolve a different highlight attribute.
        baseActivity.theme.resolveAttribute(
            if (baseActivity.isDebugAccount) R.attr.color_e8faf8_2f3332 else R.attr.color_ebf9ff_323538,
            highlightValue,
            true
        )
        val highlightColor = ContextCompat.getColor(baseActivity, highlightValue.resourceId)
        // Animates backgroundColor through highlight, normal, highlight, normal and then
        // transparent over 1000 ms. ArgbEvaluator blends each color channel apart, where plain int
        // steps would pass through unrelated colors.
        val animator = ObjectAnimator.ofInt(
            itemView, "backgroundColor",
            highlightColor, normalColor, highlightColor, normalColor,
            ContextCompat.getColor(baseActivity, R.color.transparent)
        )
        animator.startDelay = 300L
        animator.duration = 1000L
        animator.setEvaluator(ArgbEvaluator())
        animator.repeatCount = 0
        animator.start()
    }

    /**
     * True only when lockedCourses holds at least one course. It is false before the view model
     * exists or before any value has arrived.
     */
    private fun hasUserCourses(): Boolean {
        if (!this::viewModel.isInitialized) {
            return false
        }
        val courses = viewModel.lockedCourses.value ?: return false
        return courses.size > 0
    }

    private fun isVipMode(): Boolean {
        return tabMode == 1
    }

    /**
     * With groups present, the tabs, tab area and divider are shown. With no groups but with
     * locked courses, the tab area shows with only the VIP tab. With neither, the tab area and the
     * divider are hidden.
     */
    private fun onGatherListChanged(list: ArrayList<YQGather>) {
        // Prints the size and the JSON form of the list to standard output.
        println("=====" + list.size + "Y===" + YQGsonUtils.toJson(list))
        if (list.size > 0) {
            dataBinding.tabs.visibility = View.VISIBLE
            dataBinding.rlTabFunction.visibility = View.VISIBLE
            dataBinding.divider.visibility = View.VISIBLE
        } else if (hasUserCourses()) {
            dataBinding.rlTabFunction.visibility = View.VISIBLE
            dataBinding.rlVipTab.tab.visibility = View.VISIBLE
            dataBinding.divider.visibility = View.VISIBLE
        } else {
            dataBinding.rlTabFunction.visibility = View.GONE
            dataBinding.divider.visibility = View.GONE
        }
    }

    /**
     * Decides which list is visible. Without locked courses, the VIP tab and the VIP list are
     * hidden and nothing else changes. With them, a non-empty list refills the VIP adapter, and
     * tabMode then picks the VIP or the normal list.
     */
    private fun updateCourseList(isEmpty: Boolean, list: ArrayList<YQUserCourse>?) {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized || !this::vipCourseListAdapter.isInitialized) {
            return
        }
        val binding = dataBinding
        if (!hasUserCourses()) {
            binding.rlVipTab.tab.visibility = View.GONE
            binding.vipList.visibility = View.GONE
        } else {
            if (list != null && list.size > 0) {
                if (binding.rlVipTab.tab.visibility != View.VISIBLE) {
                    binding.rlVipTab.tab.visibility = View.VISIBLE
                }
                vipCourseListAdapter.setNewData(list)
                vipCourseListAdapter.notifyDataSetChanged()
                // When the view model reports hasPendingCourses as false, new VIP data switches to
                // VIP mode. A null value leaves tabMode as it is.
                if (viewModel.hasPendingCourses.value != null && viewModel.hasPendingCourses.value == false) {
                    tabMode = 1
                }
            }
            if (isVipMode()) {
                switchVipList(true)
            } else {
                switchVipList(false)
            }
        }
    }

    /**
     * Logs a course page event with courseId and the getScene19Value A/B value added to the shared
     * parameters.
     */
    private fun reportCoursePage() {
        val map = collectParams()
        map["course_id"] = courseId.toString()
        map["ab_mode"] = AbTestManager.getScene19Value().toString()
        ActiveLogHelper.logOperation(8227, map)
    }

    /**
     * Called after a completed refund. It logs the event and fetches the course's sale data. A
     * course that is on sale and has ON_SELLING status opens through the route from
     * getCourseTitle; otherwise the app starts again at the home page in a new task.
     */
    internal fun refundWithdrawnOrderFor() {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized || !this::adapter.isInitialized) {
            return
        }
        val map = collectParams()
        map["object_id"] = selectedCourse!!.courseData.id.toString()
        ActiveLogHelper.logOperation(9402, map)
        val id = selectedCourse!!.courseData.id
        viewModel.fetchCourseQuery(id).observe(baseActivity, Observer { query ->
            if (query != null && query.courseData.isOnSale
                && query.courseSaleState == YQCourse.SaleStatus.ON_SELLING
            ) {
                ARouter.getInstance().build(getCourseTitle(id))
                    .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                    .withInt("INTENT_COURSE_ID", id)
                    .navigation()
            } else {
                ARouter.getInstance().build("/homeactivity/home")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                    .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
                    .navigation()
            }
        })
    }

    /**
     * A course with attachments goes to the customer chat instead of the cancel dialog. Otherwise,
     * confirming runs cancelRefund for the row at position.
     */
    internal fun showRefundDialog(position: Int) {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized || !this::adapter.isInitialized) {
            return
        }
        if (selectedCourse == null) {
            return
        }
        val map = collectParams()
        map["object_id"] = selectedCourse!!.courseData.id.toString()
        ActiveLogHelper.logOperation(9401, map)
        if (selectedCourse!!.isHasAttachment) {
            baseActivity.startCustomerChatWithPermission(baseActivity, "订单与售后")
        } else {
            baseActivity.showAlertWithCancel(baseActivity, 0, getString(R.string.are_you_cancel_refund), R.string.ok,
                DialogInterface.OnClickListener { _, _ -> cancelRefund(position) })
        }
    }

    /**
     * Three observers cover the outcomes. A successful withdrawal sets the course's
     * refundDelayStatus to 0 and redraws its row. A fresh user course model copies the matching
     * course's progress into selectedCourse. An error is shown, and the list is reset to its empty
     * state.
     */
    private fun cancelRefund(position: Int) {
        dismissLoading()
        viewModel.refundWithdrawnOrder(selectedCourse!!.courseData.id).observe(baseActivity, Observer<Boolean> {
            val course = selectedCourse
            if (course != null && course.progress != null && course.progress.extraInfo != null) {
                course.progress.extraInfo.refundDelayStatus = 0
                adapter.notifyItemChanged(position)
            }
        })
        viewModel.userCoursesLive.observe(baseActivity, Observer<YQUserCoursesModel> { model ->
            dismissLoading()
            for (course in model.courses) {
                // Matched by course id, and only the first match is copied.
                if (selectedCourse!!.courseData.id == course.courseData.id) {
                    selectedCourse!!.progress = course.progress
                    break
                }
            }
            adapter.notifyItemChanged(position)
        })
        viewModel.userCoursesError.observe(baseActivity, Observer<ApiError> { error ->
            showError(error)
            clearViews()
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * The gift list shows only when the model's showStatus allows the pack, the user is not VIP
     * and isScene32Variant0 holds. The result is stored under PREFERENCE_GET_NEW_USER_GIFT. A null
     * model changes nothing.
     */
    private fun checkNoviceGift() {
        if (!this::viewModel.isInitialized) {
            return
        }
        viewModel.checkMyCourse.observe(baseActivity, Observer { model ->
            if (model != null) {
                showGiftEntry = model.showStatus.isShowPack && !isVipUser && AbTestManager.isScene32Variant0()
                PreferenceStore.getInstance().putBoolean("PREFERENCE_GET_NEW_USER_GIFT", showGiftEntry)
                if (showGiftEntry) {
                    loadNoviceCourses()
                }
            }
        })
    }

    /**
     * vipNavigation comes first: when set, the VIP page for courseId opens and course is ignored.
     * Otherwise a null course does nothing. Example: buy-again passes null with vipNavigation
     * true.
     */
    internal fun handleCourseClick(course: YQUserCourse?) {
        if (vipNavigation) {
            openVipCourseList()
        } else if (course != null) {
            openCourse(courseId, course)
        }
    }

    /**
     * Queries the novice courses. When any exist, the main list's adapter is swapped for a novice
     * adapter and the tab area is hidden. Failures and empty results leave the current list as it
     * is, and initCourseList restores the normal adapter later.
     */
    private fun loadNoviceCourses() {
        if (!this::dataBinding.isInitialized) {
            return
        }
        Injection.provideCourseShowRepository().courseNoviceQuery(object : YQICourseCallback<YQCourseNoviceQueryModel> {

            private fun onNoviceItemClick(courseNovices: ArrayList<*>, position: Int) {
                // A negative position, meaning no real row, is ignored.
                if (position < 0) {
                    return
                }
                (parentFragment as YQMinePlanBFragment).reportNoviceClick(
                    if ((courseNovices[position] as YQCourseNoviceQueryModel.YQCourseNoviceQuery).courseData != null) 2 else 3
                )
                // VIP users are sent on with the INTENT_CLICK_LOGIN flag instead of opening the
                // item.
                if (isVipUser) {
                    navigateWithBoolExtra(997, "INTENT_CLICK_LOGIN", true)
                    return
                }
                val helper = (parentFragment as YQMinePlanBFragment).getCourseHelper()
                // Opening waits for the parent helper's save result. The normal list is rebuilt
                // first. Then a course item opens its lesson list, and a voucher item opens the
                // course list limited to the voucher's allowed ids. An item with both does both.
                helper?.observeSaveResult(object : SuccessCallback {
                    override fun onSuccess() {
                        initCourseList()
                        val item = courseNovices[position] as YQCourseNoviceQueryModel.YQCourseNoviceQuery
                        if (item.courseData != null) {
                            val postcard = ARouter.getInstance().build("/lesson/lesson_list")
                                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                            postcard.withInt("INTENT_COURSE_ID", item.courseData!!.id).navigation()
                        }
                        if (item.voucher != null) {
                            val voucher = item.voucher!!
                            ARouter.getInstance().build("/course_list/list")
                                .withInt("VOUCHER_ID", voucher.id)
                                .withInt("REAL_VOUCHER_ID", voucher.voucherId)
                                .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", voucher.allowedObjectIds)
                                .navigation(baseActivity)
                        }
                    }
                })
            }

            override fun onSuccess(model: YQCourseNoviceQueryModel) {
                val binding = dataBinding
                val courseNovices = model.courseNovices
                if (courseNovices.isEmpty()) {
                    return
                }
                val noviceAdapter = YQCourseNoviceListAdapter()
                noviceAdapter.setNewData(courseNovices)
                binding.missionList.adapter = noviceAdapter
                binding.missionList.layoutManager = LinearLayoutManager(baseActivity)
                noviceAdapter.setListener(NoviceClickListener(this@YQMineCourseFragment))
                noviceAdapter.setOnItemClickListener { _, _, position -> onNoviceItemClick(courseNovices, position) }
                binding.rlTabFunction.visibility = View.GONE
                binding.divider.visibility = View.GONE
                binding.missionList.visibility = View.VISIBLE
            }

            // Errors are ignored and the current list stays.
            override fun onFailure(error: ApiError) {
            }
        })
    }

    /**
     * Restyles a tab's custom view as selected or not. Tabs without a custom view are skipped.
     */
    private fun updateTabSelection(tab: TabLayout.Tab, isTabSelected: Boolean) {
        val customView = tab.customView ?: return
        val iconView = customView.findViewById<TextView>(R.id.rl_history_select_icon)
        val tabTitleView = customView.findViewById<TextView>(R.id.tv_history_tab_title)
        iconView.visibility = if (isTabSelected) View.VISIBLE else View.INVISIBLE
        tabTitleView.typeface = Typeface.defaultFromStyle(if (isTabSelected) Typeface.BOLD else Typeface.NORMAL)
        tabTitleView.setTextColor(
            ContextCompat.getColor(baseActivity, if (isTabSelected) selectedTabColor else unselectedTabColor)
        )
    }

    /**
     * Both plan strings are null when the fragment has no parent or the parent has no course
     * helper.
     */
    private fun getPlanTitle(): String? {
        return if (parentFragment == null) null else (parentFragment as YQMinePlanBFragment)
            .getCourseHelper()
            ?.getSelectedTitle()
    }

    private fun getPlanSubtitle(): String? {
        return if (parentFragment == null) null else (parentFragment as YQMinePlanBFragment)
            .getCourseHelper()
            ?.getSelectedSubtitle()
    }

    /**
     * Without stored offline user info, the user must first agree before the info form opens. With
     * it, the lesson list opens directly. Disagreeing does nothing.
     */
    private fun openOfflineCourse(courseName: String) {
        if (!this::viewModel.isInitialized) {
            return
        }
        viewModel.fetchOfflineInfo(courseId).observe(this, Observer { model ->
            if (model.groundUser == null) {
                PrivacyAgreementHelper(
                    baseActivity,
                    "YQContainerActivity",
                    getString(R.string.offline_user_info_perm_text),
                    object : PrivacyAgreementHelper.AgreementCallBack {
                        override fun onClickAgree() {
                            val bundle = Bundle()
                            bundle.putParcelable("INTENT_COURSE_USER_DATA", model.groundUser)
                            ARouter.getInstance().build("/base/offline_user_info").with(bundle)
                                .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
                                .withInt("INTENT_COURSE_ID", courseId)
                                .withString("INTENT_COURSE_NAME", courseName)
                                .navigation()
                        }

                        override fun onClickDisagree() {
                        }
                    }).show()
            } else {
                ARouter.getInstance().build("/lesson/lesson_list")
                    .withInt("INTENT_COURSE_ID", courseId)
                    .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
                    .navigation()
            }
        })
    }

    /**
     * Shows exactly one of the two lists and styles the VIP tab title to match. Showing VIP also
     * sets currentTabName to "VIP" and unstyles the selected normal tab, or tab 0 if none is
     * selected, without changing the TabLayout's selection.
     */
    private fun switchVipList(showVip: Boolean) {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized) {
            return
        }
        val binding = dataBinding
        binding.rlVipTab.historySelectIcon.visibility = if (showVip) View.VISIBLE else View.INVISIBLE
        if (showVip) {
            currentTabName = "VIP"
            binding.vipList.visibility = View.VISIBLE
            binding.missionList.visibility = View.GONE
            val tabLayout = binding.tabs
            val tabAt = tabLayout.getTabAt(tabLayout.selectedTabPosition)
            if (tabAt != null) {
                updateTabSelection(tabAt, false)
            } else {
                val firstTab = binding.tabs.getTabAt(0)
                if (firstTab != null) {
                    updateTabSelection(firstTab, false)
                }
            }
        } else {
            binding.vipList.visibility = View.GONE
            binding.missionList.visibility = View.VISIBLE
        }
        binding.rlVipTab.historyTabTitle.typeface =
            Typeface.defaultFromStyle(if (showVip) Typeface.BOLD else Typeface.NORMAL)
        binding.rlVipTab.historyTabTitle.setTextColor(
            ContextCompat.getColor(baseActivity, if (showVip) selectedTabColor else unselectedTabColor)
        )
    }

    /**
     * Resets the page to its empty state: it hides the tab area, puts in the empty layout sized to
     * the screen, and hides the parent's gift entry when the gift list was shown. adapter must
     * already exist, and initCourseList creates it during onCreateView.
     */
    fun clearViews() {
        if (showGiftEntry && parentFragment != null) {
            (parentFragment as YQMinePlanBFragment).getCourseHelper()?.setNoviceGiftVisible(false)
        }
        if (!this::dataBinding.isInitialized) {
            return
        }
        val binding = dataBinding
        binding.rlTabFunction.visibility = View.GONE
        binding.divider.visibility = View.GONE
        adapter.setEmptyView(R.layout.layout_course_empty, binding.missionList)
        val emptyView = adapter.emptyView
        // The empty view's more-courses button reports to the parent and starts again at the home
        // page in a new task, passing the home tab stored in LocalStore.
        emptyView.findViewById<TextView>(R.id.tv_more_course).setOnClickListener {
            (parentFragment as YQMinePlanBFragment).onMoreCourseClick()
            ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .withInt("CURRENT_INDEX", LocalStore.getInstance().getInt("PREFERENCE_HOME_CURRENT_TAB"))
                .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
                .navigation()
        }
        // 空视图撑满屏幕剩余高度
        val layoutParams = emptyView.layoutParams
        // Example: a 2400 px screen with an 80 px status bar, a 120 px navigation bar and 100 dp
        // at 3x density (300 px) gives 1900 px.
        layoutParams.height = DeviceInfo.getInstance().getScreenHeight() -
                DeviceInfo.getInstance().getStatusBarHeight() -
                DeviceInfo.getInstance().getNavigationBarHeight() -
                AppStateUtils.getInstance().dpToPxFromApp(100.0f)
        emptyView.layoutParams = layoutParams
        binding.missionList.visibility = View.VISIBLE
    }

    /**
     * Records the course as selectedCourse before the popup opens, so the menu actions and the
     * refund paths act on it. The listener is attached after the popup is shown.
     */
    fun showCourseMenu(
        activity: Context,
        view: View,
        isShowRefund: Boolean,
        isShowRemove: Boolean,
        isShowBuyAgain: Boolean,
        course: YQUserCourse,
        viaAliPay: Boolean,
        courseName: String,
        position: Int
    ) {
        selectedCourse = course
        val popup = CourseMenuPopup(activity, view, isShowRefund, isShowRemove, isShowBuyAgain, viaAliPay, courseName)
        popup.showAtLocation(view, 0, 0, 0)
        popup.callBack = CourseMenuListener(course, this, courseName, position)
    }

    /**
     * Leaves VIP mode and scrolls the list to the position stored in the tab's tag, unless the
     * selection came from scrolling. A tab with a null tag returns before the scroll and before
     * the restyle.
     */
    fun onTabSelectedChange(tab: TabLayout.Tab) {
        // Stored so that onTabDataLoaded can choose this tab again after the tabs are rebuilt.
        currentTabName = tab.text.toString()
        tabMode = 0
        switchVipList(false)
        tabSwitching = true
        if (!scrolling) {
            if (tab.tag == null) {
                return
            }
            val tabPosition = tab.tag as Int
            (dataBinding.missionList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(tabPosition, 0)
        }
        tabSwitching = false
        updateTabSelection(tab, true)
    }

    /**
     * Opens the route getCourseTitle gives for courseId, with INTENT_SHOW_VIP_BOTTOM set. Callers
     * set courseId first.
     */
    fun openVipCourseList() {
        val postcard = ARouter.getInstance().build(getCourseTitle(courseId))
        postcard.withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
        postcard.withInt("INTENT_COURSE_ID", courseId)
        postcard.withBoolean("INTENT_SHOW_VIP_BOTTOM", true)
        postcard.navigation()
    }

    /**
     * Offline courses go through openOfflineCourse, which uses the fragment's courseId field.
     * Other courses open the lesson list for the given id.
     */
    fun openCourse(courseId: Int, course: YQUserCourse) {
        if (course.isOfflineCourse) {
            val name = course.courseData.name
            openOfflineCourse(name)
        } else {
            ARouter.getInstance().build("/lesson/lesson_list")
                .withInt("INTENT_COURSE_ID", courseId)
                .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
                .navigation()
        }
    }

    /**
     * Clears the gift flag both in memory and in PreferenceStore, so clearViews no longer hides
     * the parent's gift entry.
     */
    fun clearGiftFlag() {
        if (!this::viewModel.isInitialized) {
            return
        }
        showGiftEntry = false
        PreferenceStore.getInstance().putBoolean("PREFERENCE_GET_NEW_USER_GIFT", false)
    }

    /**
     * Scrolls only when lockedCourses is known and empty. A null value does nothing.
     */
    fun scrollToTopIfEmpty() {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized) {
            return
        }
        if (viewModel.lockedCourses.value != null && viewModel.lockedCourses.value!!.size <= 0) {
            dataBinding.missionList.scrollToPosition(0)
        }
    }

    /**
     * Same rule as scrollToTopIfEmpty, but it scrolls to the given position.
     */
    fun scrollToPositionIfEmpty(position: Int) {
        if (!this::dataBinding.isInitialized || !this::viewModel.isInitialized) {
            return
        }
        if (viewModel.lockedCourses.value != null && viewModel.lockedCourses.value!!.size <= 0) {
            dataBinding.missionList.scrollToPosition(position)
        }
    }

    /**
     * The VIP tab title is the only view registered here. Tapping it enters VIP mode, and
     * updateCourseList shows the VIP list when locked courses exist.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_history_tab_title) {
            tabMode = 1
            updateCourseList(false, null)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    /**
     * Checks the cases in order. Learning analysis opens the personal lesson list. A course
     * neither bought nor VIP opens the VIP page in VIP mode, opens directly during a novice trial,
     * or shows the expired dialog. An ended, off-sale course goes to the VIP page or the sold-out
     * dialog. A lapsed VIP course goes to the VIP page. An unexpired course opens unless tapped
     * too fast, and the rest get the due dialog.
     */
    fun onCourseClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (position < 0) {
            return
        }
        data = adapter.getItem(position) as YQUserCourse
        courseId = data.courseData.id
        var dialogShown = false
        if (data.isLearnAnalysis) {
            navigateToLessonList()
        } else run {
            // Example: isBought 0, not VIP, no course VIPs, no trial and not expired means nothing
            // opens, yet the page event is still logged.
            if (data.progress.isBought == 0 && !data.progress.isVip && !data.isUserHasCourseVips) {
                if (tabMode == 1) { //vip 列表
                    openVipCourseList()
                    return@run
                }
                if (data.isNoviceTrying) { //新手
                    vipNavigation = false
                    handleCourseClick(data)
                    return@run
                }
                if (data.courseData.isExpirationEnd) { //是否过期
                    showExpiredDialog()
                    dialogShown = true
                }
                return@run
            }
            if (data.courseData.isExpirationEnd && !data.courseData.isOnSale) {
                if (tabMode == 1) {
                    openVipCourseList()
                    return@run
                }
                showDueDialog(true)
                return@run
            }
            // Example: a VIP course whose latest VIP end time is before the current server time
            // goes to the VIP page.
            if (data.progress.isBought == 0 && data.progress.isVip
                && data.userMaxEndTimeInCourseVips < TimeUtils.getInstance().currentServerTime
            ) {
                //课程是vip，但是vip没了，过期了，请重新选购
                openVipCourseList()
                return@run
            }
            if (!data.courseData.isExpirationEnd) {
                if (FastClickChecker.isFastClick()) {
                    //频繁点击
                    showToastResource(R.string.fast_text)
                } else {
                    vipNavigation = false
                    handleCourseClick(data)
                }
            } else {
                showDueDialog(false)
                dialogShown = true
            }
        }
        // Only the expired dialog and the still-on-sale due dialog set dialogShown; every other
        // path logs the page event.
        if (!dialogShown) {
            reportCoursePage()
        }
    }

    /**
     * Needs a network connection and no repeated tap before opening the personal lesson list for
     * courseId.
     */
    private fun navigateToLessonList() {
        if (!NetworkHelper.isNetworkAvailable()) {
            baseActivity.showNoNetworkToast()
            return
        }
        if (baseActivity.checkFastClick()) {
            return
        }
        ARouter.getInstance().build("/lessonlist/LESSON_PERSONAL_LIST")
            .withInt("INTENT_COURSE_ID", courseId)
            .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
            .navigation()
    }

    internal fun toastRes(resId: Int) {
        showToastResource(resId)
    }

    internal fun toastText(message: String) {
        showToastMessage(message)
    }

    companion object {

        const val STATE_SELECTED = 1

        const val STATE_UNSELECTED = 0

        private const val STATE_DEFAULT = 0

        /**
         * Creates the fragment with no arguments; everything it needs comes from CourseState and
         * the view model.
         */
        @JvmStatic
        fun create(): YQMineCourseFragment {
            return YQMineCourseFragment()
        }
    }
}
