/*
 * Runs the two-page "mine" screen: a ViewPager2 with a course fragment and a history fragment,
 * tied to a TabLayout with custom tab views, plus a filter button that opens a dropdown list of
 * exam filters. Course data arrives through the view model's LiveData and is stored in
 * CourseState. restoreFilterState then reads the saved choice from LocalStore, rebuilds the filter
 * list through updateFilterList and removeUnavailableFilters, and the course fragment loads.
 * Picking a popup row writes chosenExam, testType and the target name back to LocalStore,
 * refreshes the course fragment and sets tabResetPending, which the course page reads through the
 * public getters. The filter button's visibility is shared by updateFilterList, the page-change
 * callback and filterVisible, which remembers a button that should show but is hidden while the
 * history page is current.
 */
package com.zalravia.homeactivity.mine

import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQNewScreeningListAdapter
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.homeactivity.viwemodel.YQMineViewModel
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel
import com.zalravia.map.home.YQFragmentPagerAdapter
import app.util.AppStateUtils
import app.util.CourseState
import app.util.DeviceInfo
import app.util.LocalStore
import app.util.ViewStyler
import app.mission.popup.AnchorAwarePopup
import app.ui.adapter.PopupCallback
import app.albedor.ActiveLogHelper
import app.mine.ProgressListener
import app.mine.SuccessCallback
import app.cache.CourseDatabase
import app.context.AppContext
import app.core2.error.ApiError
import kotlin.math.abs

/**
 * The init block runs setupViewPager and then initFilterView. Both must finish before any click or
 * LiveData callback arrives, because onClick, the item listener and the loaders use the fragment
 * list and the adapter they create.
 */
class YQMineCourseHelper(
    fragment: Fragment,
    val activity: YQBaseActivity,
    val tabLayout: TabLayout,
    val viewpager: ViewPager2,
    val filterView: TextView,
    val popShowView: View,
    val viewModel: YQMineViewModel
) : View.OnClickListener {
    /**
     * The fragment given to the constructor; YQFragmentPagerAdapter is built on it, so both pages
     * are hosted by this fragment.
     */
    val context: Fragment
    /**
     * Index of the highlighted tab. setupViewPager seeds it from AppStateUtils and createTabView
     * reads it to pick the title colour and the indicator visibility.
     */
    private var selectedTabIndex = 0
    private lateinit var fragmentList: ArrayList<YQBaseFragment>
    private lateinit var popupWindow: AnchorAwarePopup
    private lateinit var screeningAdapter: YQNewScreeningListAdapter
    /**
     * Fixed code of the picked filter: 0 for all, 1 to 4 for the four exam and test-type pairs. It
     * is not the row in examList, which can shift when entries are removed. togglePopup uses it as
     * the selected row only when it first builds the popup.
     */
    var filterIndex = 0
    var chosenExam: String? = null //考试类型
    var testType: String? = null //考试类型
    /**
     * Popup height in pixels, set by updateFilterList. It stays 0 until a course list has been
     * processed, so until then onClick only needs bottomRemain above 0 to show the popup at once.
     */
    private var popupHeight: Int = 0
    lateinit var helperCallBack: ProgressListener
    var filterChosen = false
    /**
     * True when the filter button belongs on the course page but is hidden because another page is
     * current. onPageSelected shows the button again on page 0 and clears the flag.
     */
    var filterVisible = false
    /**
     * Set after a novice voucher is received, so the next successful course load shows a one-time
     * toast and then clears the flag.
     */
    private var newPersonPending = false

    private val tabTitles = arrayListOf("课程", "历史")

    /**
     * Popup choices, rebuilt by updateFilterList. itemClickListener indexes it by the clicked row,
     * so it must stay in the same order as the adapter's items.
     */
    private var examList: ArrayList<String> = ArrayList()
    /**
     * Last target name that was reported. itemClickListener logs only when the picked name differs
     * from it, so picking the same filter again logs nothing.
     */
    private var currentTarget: String = ""
    private val isTeacher = AppContext.getInstance().isTeacherService()
    private val screenHeight = DeviceInfo.getInstance().getScreenHeight()

    /**
     * setupViewPager must run first so fragmentList exists. initFilterView then creates
     * screeningAdapter, which updateFilterList fills only once it is initialized.
     */
    init {
        this.context = fragment
        setupViewPager()
        initFilterView()
    }

    private fun initFilterView() {
        filterView.text = activity.getString(R.string.filter_data)
        filterView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0, getDownArrowIconRes(), 0
        )
        filterView.setOnClickListener(this)
        screeningAdapter = YQNewScreeningListAdapter(activity)
    }

    private fun getDownArrowIconRes(): Int =
        ViewStyler.getInstance().resolveAttrValue(activity, R.attr.icon_mine_down_b).resourceId

    private fun getUpArrowIconRes(): Int =
        ViewStyler.getInstance().resolveAttrValue(activity, R.attr.icon_up_b).resourceId

    private fun selectedTabTextColorRes(): Int =
        ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_222222_e0e0e0).resourceId

    private fun unselectedTabTextColorRes(): Int =
        ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_999999_7c7c7c).resourceId

    /**
     * The selected look is fixed from selectedTabIndex when the view is built. Later changes come
     * only from the tab-selected listener.
     */
    private fun createTabView(position: Int): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_mine_tab, null)
        val rlSelectIcon = view.findViewById<RelativeLayout>(R.id.rl_select_icon)
        val tvTitle = view.findViewById<TextView>(R.id.tv_mine_tab_title)
        // With two titles and two tabs, position 0 or 1 indexes tabTitles directly.
        if (tabTitles.isNotEmpty()) {
            tvTitle.text = tabTitles[position]
        }
        tvTitle.setTextColor(
            ContextCompat.getColor(
                activity,
                if (position == selectedTabIndex) selectedTabTextColorRes() else unselectedTabTextColorRes()
            )
        )
        rlSelectIcon.visibility = if (position == selectedTabIndex) View.VISIBLE else View.INVISIBLE
        return view
    }

    private fun setupViewPager() {
        val myCourseFragment = YQMineCourseFragment.create()
        val myHistoryFragment = YQMineHistoryFragment.newInstance()
        fragmentList = ArrayList()
        fragmentList.add(myCourseFragment)
        fragmentList.add(myHistoryFragment)

        val fragmentPagerAdapter = YQFragmentPagerAdapter(context, fragmentList)
        viewpager.adapter = fragmentPagerAdapter
        // Swiping is off, so pages change only when a tab is tapped.
        viewpager.isUserInputEnabled = false
        // attach() creates the tabs with plain text. The custom views set just below replace that
        // look.
        TabLayoutMediator(tabLayout, viewpager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        // Must be read before createTabView so that the stored tab is drawn highlighted.
        selectedTabIndex = AppStateUtils.getInstance().getMineTabSelectPos()
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0)?.setCustomView(createTabView(0))
        }
        if (tabLayout.getTabAt(1) != null) {
            tabLayout.getTabAt(1)?.setCustomView(createTabView(1))
        }
        increaseTouchSlop()
        // Passing false jumps straight to the stored page with no scroll animation.
        viewpager.setCurrentItem(AppStateUtils.getInstance().getMineTabSelectPos(), false)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Moves the pager and restyles only this tab's custom view. The previous tab is
            // restyled in onTabUnselected.
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTabIndex = tab.position
                viewpager.currentItem = tab.position
                tab.customView?.findViewById<TextView>(R.id.tv_mine_tab_title)?.isSelected = true
                tab.customView?.findViewById<RelativeLayout>(R.id.rl_select_icon)
                    ?.visibility = View.VISIBLE
                tab.customView?.findViewById<TextView>(R.id.tv_mine_tab_title)
                    ?.setTextColor(ContextCompat.getColor(activity, selectedTabTextColorRes()))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tv_mine_tab_title)?.isSelected = false
                tab.customView?.findViewById<RelativeLayout>(R.id.rl_select_icon)
                    ?.visibility = View.INVISIBLE
                tab.customView?.findViewById<TextView>(R.id.tv_mine_tab_title)
                    ?.setTextColor(ContextCompat.getColor(activity, unselectedTabTextColorRes()))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 不做处理
            }
        })
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Saves the page so the next construction opens on it. On page 0 it shows the filter
            // button again if it was hidden, and reloads courses once if the theme-mode check flag
            // is set, clearing that flag. On any other page it hides a visible filter button and
            // remembers it in filterVisible.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppStateUtils.getInstance().setMineTabSelectPos(position)
                if (position == 0) {
                    if (filterVisible) {
                        filterView.visibility = View.VISIBLE
                        filterVisible = false
                    }
                    if (AppStateUtils.getInstance().isCheckThemeMode()) {
                        observeCourses()
                        AppStateUtils.getInstance().setCheckThemeMode(false)
                    }
                } else {
                    if (filterView.visibility == View.VISIBLE) {
                        filterVisible = true
                        filterView.visibility = View.GONE
                    }
                }
            }
        })
    }

    // 反射修改 mRecyclerView 的 mTouchSlop 参数
    private fun increaseTouchSlop() {
        // Multiplies the inner RecyclerView's slop by 8, so a default of 16 px becomes 128 px and
        // a drag must travel much further before it counts as a scroll. Any exception, such as a
        // renamed private field, is swallowed and the default slop stays.
        try {
            // 获取ViewPager2中的RecyclerView
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewpager) as RecyclerView
            // 获取RecyclerView的TouchSlop
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            // 获取原始的mTouchSlop值
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // 增加mTouchSlop的值
            touchSlopField.set(recyclerView, (touchSlop * 8))
        } catch (_: Exception) {
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped by the activity's fast-click guard. Only
        // filter_exam_view is handled and other ids do nothing.
        if (activity.checkFastClick()) {
            return
        }
        val id = v?.id
        if (id != null) {
            when (id) {
                R.id.filter_exam_view -> {
                    // location[1] is the anchor's top on screen. bottomRemain is the space left
                    // below it after the 45 dp bar and the status bar. For example: screen 2000
                    // px, anchor at 1500, 45 dp = 135 px, status bar 80 gives 285. With
                    // popupHeight 600 that is too little, so the listener gets topRemain = |2000 −
                    // 1500 − 135 − 600| = 235, and the popup opens 10 ms later.
                    val location = IntArray(2)//x y
                    popShowView.getLocationOnScreen(location)
                    //计算下方剩余的  减45 筛选栏高度
                    val bottomRemain =
                        screenHeight - location[1] - AppStateUtils.getInstance().dpToPxFromApp(45F) - DeviceInfo.getInstance()
                            .getStatusBarHeight()
                    val topRemain =
                        abs(
                            screenHeight - location[1] - AppStateUtils.getInstance()
                                .dpToPxFromApp(45F) - popupHeight
                        )

                    // Enough room below, so the popup opens at once.
                    if (bottomRemain > popupHeight) {
                        togglePopup()
                    } else {
                        if (this::helperCallBack.isInitialized) {
                            helperCallBack.onProgressChanged(topRemain)
                        }
                        Handler().postDelayed({
                            togglePopup()
                        }, 10)
                    }
                }
            }
        }
    }

    private fun reportFilterSelection(selectedTarget: String) {
        // Adds the picked target name to the activity's tracking params before logging the
        // operation.
        val parmas = activity.getTrackParams()
        parmas["selected_target"] = selectedTarget
        ActiveLogHelper.logOperation(6702, parmas)
    }

    private fun togglePopup() {
        // The first call builds and shows the popup. Later calls dismiss it if it is showing,
        // returning before the arrow is flipped up, or show it again. A touch anywhere on the
        // content view dismisses it, and every dismissal sets the arrow back down.
        if (!this::popupWindow.isInitialized) {
            popupWindow = AnchorAwarePopup(activity)
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(BitmapDrawable())
            val popupView =
                activity.layoutInflater.inflate(
                    R.layout.popupwindow_screening_wrap,
                    null
                )
            popupView.setOnTouchListener { _, _ ->
                popupWindow.dismiss()
                true
            }
            popupWindow.setOnDismissListener {
                filterView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, getDownArrowIconRes(), 0
                )
            }
            popupWindow.contentView = popupView
            val listView = popupView.findViewById<ListView>(R.id.listview)
            listView.onItemClickListener = itemClickListener
            // The selected row is seeded from filterIndex only here, when the popup is first
            // built. Later selection is set by itemClickListener and restoreFilterState.
            screeningAdapter.setSelectedPosition(filterIndex)
            listView.adapter = screeningAdapter
            popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.showAsDropDown(popShowView)
        } else {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
                return
            } else {
                popupWindow.showAsDropDown(popShowView)
            }
        }
        filterView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0, getUpArrowIconRes(), 0
        )
        // Reassigned on every show. When the adapter signals completion, the popup is dismissed
        // and helperCallBack.onFinished is called if a listener was set.
        screeningAdapter.clickExam = object : PopupCallback {
            override fun onComplete() {
                if (this@YQMineCourseHelper::popupWindow.isInitialized) {
                    popupWindow.dismiss()
                }
                if (this@YQMineCourseHelper::helperCallBack.isInitialized) {
                    helperCallBack.onFinished()
                }
            }
        }
    }

    val itemClickListener =
        AdapterView.OnItemClickListener { _, _, position, _ ->
            if (examList.isNotEmpty()) {
                // Before the selection moves, an unset currentTarget is seeded from the adapter's
                // old row. Reselecting that same entry then does not count as a change.
                if (TextUtils.isEmpty(currentTarget) && screeningAdapter.getSelectedPosition() <= examList.size - 1) {
                    currentTarget = examList[screeningAdapter.getSelectedPosition()]
                }
                screeningAdapter.setSelectedPosition(position)
                //选择完成必须隐藏弹框
                if (this::popupWindow.isInitialized) {
                    popupWindow.dismiss()
                }
                val filterName = examList[position]
                val filterLabel: String
                // Maps the display name to its code, exam, test type and button label. For
                // example, recruitment_interview gives filterIndex 4, teacher_recruitment and
                // exam_interview. Any other name, including all_of_exam, gives 0 with all_of_exam
                // for both values.
                when (filterName) {
                    activity.getString(R.string.certification_written) -> {
                        filterIndex = 1
                        chosenExam = activity.getString(R.string.teacher_certification)
                        testType = activity.getString(R.string.exam_written)
                        filterLabel = activity.getString(R.string.course_filter_1)
                    }

                    activity.getString(R.string.certification_interview) -> {
                        filterIndex = 2
                        chosenExam = activity.getString(R.string.teacher_certification)
                        testType = activity.getString(R.string.exam_interview)
                        filterLabel = activity.getString(R.string.course_filter_2)
                    }

                    activity.getString(R.string.recruitment_written) -> {
                        filterIndex = 3
                        chosenExam = activity.getString(R.string.teacher_recruitment)
                        testType = activity.getString(R.string.exam_written)
                        filterLabel = activity.getString(R.string.course_filter_3)
                    }

                    activity.getString(R.string.recruitment_interview) -> {
                        filterIndex = 4
                        chosenExam = activity.getString(R.string.teacher_recruitment)
                        testType = activity.getString(R.string.exam_interview)
                        filterLabel = activity.getString(R.string.course_filter_4)
                    }

                    else -> {
                        filterIndex = 0
                        chosenExam = activity.getString(R.string.all_of_exam)
                        testType = activity.getString(R.string.all_of_exam)
                        filterLabel = activity.getString(R.string.filter_data)
                    }
                }
                // These three keys are what restoreFilterState reads back on the next course load.
                LocalStore.getInstance()
                    .putString("PREFERENCE_USER_CHOOSE_TARGET", filterName)
                LocalStore.getInstance()
                    .putString("PREFERENCE_USER_CHOOSE_EXAM", chosenExam)
                LocalStore.getInstance()
                    .putString("PREFERENCE_USER_CHOOSE_TEST_TYPE", testType)
                // The course data is refreshed before scrollToTopIfEmpty runs, so that call sees
                // the new data.
                updateCourseFragment(true)
                refreshCourseFragment()
                filterView.text = filterLabel
                if (filterName != currentTarget) {
                    reportFilterSelection(filterName)
                    currentTarget = filterName
                }
                filterChosen = true
                // A new filter makes the course page start again from its first tab.
                tabResetPending = true
            }
        }

    /**
     * Returns null when the list is not built yet or page 0 is not a course fragment. Callers use
     * ?. so nothing happens then.
     */
    private fun getCourseFragment(): YQMineCourseFragment? {
        var courseFragment: YQMineCourseFragment? = null
        if (this::fragmentList.isInitialized && fragmentList.size >= 1) {
            val fragment = fragmentList[0]
            if (fragment is YQMineCourseFragment) {
                courseFragment = fragment
            }
        }
        return courseFragment
    }

    private fun refreshCourseFragment() {
        if (this::fragmentList.isInitialized && fragmentList.size >= 1) {
            val fragment = fragmentList[0]
            if (fragment is YQMineCourseFragment) {
                fragment.scrollToTopIfEmpty()
            }
        }
    }

    private fun updateCourseFragment(isChange: Boolean) {
        if (this::fragmentList.isInitialized && fragmentList.size >= 1) {
            val fragment = fragmentList[0]
            if (fragment is YQMineCourseFragment) {
                fragment.refreshCourseData(isChange)
            }
        }
    }

    fun refreshHistoryFragment() {
        // Acts only when exactly two pages exist and page 1 is the history fragment.
        if (this::fragmentList.isInitialized && fragmentList.size == 2) {
            val fragment = fragmentList[1]
            if (fragment is YQMineHistoryFragment) {
                fragment.resumeSecondFragment()
            }
        }
    }

    /**
     * 考试类型是根据用户是否已经有某种课程来展示
     */
    private fun removeUnavailableFilters() {
        // 遍历用户课程的筛选项，记录出现过的考试类型
        var hasTeacherWritten = false
        // Scans the filter strings of the loaded courses. A teacher service searches for
        // filter_one to filter_four, and any other service searches for the display names. Removal
        // always uses the display names: every flag left false drops its entry. If no string
        // contains all_of_exam, the "all" entry is dropped too, so courses that mention only
        // certification_written leave just that one entry.
        var hasTeacherOral = false
        var hasCivilWritten = false
        var hasCivilOral = false
        var hasAllOfExam = false
        for (str in CourseState.getInstance().userCoursesModel.getFilterStrings()) {
            if (str.contains(
                    if (isTeacher) activity.getString(
                        R.string.filter_one
                    ) else activity.getString(R.string.certification_written)
                )
            ) {
                hasTeacherWritten = true
            }
            if (str.contains(
                    if (isTeacher) activity.getString(
                        R.string.filter_two
                    ) else activity.getString(R.string.certification_interview)
                )
            ) {
                hasTeacherOral = true
            }
            if (str.contains(
                    if (isTeacher) activity.getString(
                        R.string.filter_three
                    ) else activity.getString(R.string.recruitment_written)
                )
            ) {
                hasCivilWritten = true
            }
            if (str.contains(
                    if (isTeacher) activity.getString(
                        R.string.filter_four
                    ) else activity.getString(R.string.recruitment_interview)
                )
            ) {
                hasCivilOral = true
            }
            if (str.contains(activity.getString(R.string.all_of_exam))) {
                hasAllOfExam = true
            }
        }
        if (!hasTeacherWritten) {
            examList.remove(activity.getString(R.string.certification_written))
        }
        if (!hasTeacherOral) {
            examList.remove(activity.getString(R.string.certification_interview))
        }
        if (!hasCivilWritten) {
            examList.remove(activity.getString(R.string.recruitment_written))
        }
        if (!hasCivilOral) {
            examList.remove(activity.getString(R.string.recruitment_interview))
        }
        if (!hasAllOfExam) {
            examList.remove(activity.getString(R.string.all_of_exam))
        }
    }

    fun observeSaveResult(callBack: SuccessCallback?) {
        // Each call registers new observers on the activity. On success it shows the filter
        // button, runs the callback, arms the toast, clears the course page's gift flag and
        // reloads courses. On error it reloads courses without the toast.
        activity.showLoading()
        viewModel.fetchReceiveNoviceVoucher().observe((activity), Observer<Boolean> {
            filterView.visibility = View.VISIBLE
            activity.hideLoading()
            callBack?.onSuccess()
            newPersonPending = true
            getCourseFragment()?.clearGiftFlag()
            observeCourses()
        })
        viewModel.receiveError.observe((activity), Observer<ApiError> {
            activity.hideLoading()
            observeCourses()
        })
    }

    fun observeCourses() {
        // On error the shared model is reset to an empty YQUserCoursesModel. On success the model
        // is stored and the novice toast is shown once. Course views are cleared when pending
        // deletions exist while no course is in progress. restoreFilterState runs before
        // initData4, so the fragment loads with the restored filter.
        activity.showLoading()
        viewModel.myCoursesError
            .observe((activity), Observer<ApiError> {
                activity.hideLoading()
                CourseState.getInstance().userCoursesModel = YQUserCoursesModel()
            })
        viewModel.fetchMyCourses().observe((activity), Observer {
            activity.hideLoading()
            CourseState.getInstance().userCoursesModel = it
            if (newPersonPending) {
                activity.showToastMessage(activity.getString(R.string.new_person_receive_course))
                newPersonPending = false
            }
            if (!CourseDatabase.getInstance().isPendingDeleteEmpty() && CourseDatabase.getInstance()
                    .getInProgressCourses().isEmpty()
            ) {
                getCourseFragment()?.clearViews()
            }
            restoreFilterState()
            getCourseFragment()?.initData4()
        })
    }

    private fun restoreFilterState() {
        // Exam and test type default to null. A missing target defaults to all_of_exam, which
        // falls to the else branch with code 0.
        chosenExam = LocalStore.getInstance().getString2("PREFERENCE_USER_CHOOSE_EXAM", null)
        testType = LocalStore.getInstance().getString2("PREFERENCE_USER_CHOOSE_TEST_TYPE", null)
        val target = LocalStore.getInstance().getString2(
            "PREFERENCE_USER_CHOOSE_TARGET",
            activity.getString(R.string.all_of_exam)
        )
        val filterLabel: String
        when (target) {
            activity.getString(R.string.certification_written) -> {
                filterIndex = 1
                filterLabel = activity.getString(R.string.course_filter_1)
            }

            activity.getString(R.string.certification_interview) -> {
                filterIndex = 2
                filterLabel = activity.getString(R.string.course_filter_2)
            }

            activity.getString(R.string.recruitment_written) -> {
                filterIndex = 3
                filterLabel = activity.getString(R.string.course_filter_3)
            }

            activity.getString(R.string.recruitment_interview) -> {
                filterIndex = 4
                filterLabel = activity.getString(R.string.course_filter_4)
            }

            else -> {
                filterIndex = 0
                filterLabel = activity.getString(R.string.filter_data)
            }
        }
        // updateFilterList(false) sets the button text to its default. The restored label is
        // written right after it so that it takes effect.
        updateFilterList(false)
        filterView.text = filterLabel
        // indexOf gives −1 when the saved target was removed from the list. coerceAtLeast turns
        // that into row 0.
        screeningAdapter.setSelectedPosition(examList.indexOf(target).coerceAtLeast(0))
    }

    fun updateFilterList(isSwipeRefresh: Boolean) {
        // Always starts from all five entries with the button hidden. The button shows again only
        // when a course model exists and more than two entries survive removeUnavailableFilters.
        // For example, "all" plus one exam is two entries and keeps it hidden.
        examList.clear()
        filterView.visibility = View.GONE
        filterVisible = false
        examList.add(activity.getString(R.string.all_of_exam))
        examList.add(activity.getString(R.string.certification_written))
        examList.add(activity.getString(R.string.certification_interview))
        examList.add(activity.getString(R.string.recruitment_written))
        examList.add(activity.getString(R.string.recruitment_interview))
        if (CourseState.getInstance().userCoursesModel != null) {
            removeUnavailableFilters()
            //筛选按钮
            if (examList.size > 2) {
                // Away from page 0 the button stays hidden and filterVisible records that it
                // should show on return.
                if (viewpager.currentItem == 0) {
                    filterView.visibility = View.VISIBLE
                } else {
                    filterVisible = true
                }
                // A swipe refresh keeps the current button text. Any other call resets it.
                if (!isSwipeRefresh) {
                    filterView.text = "全部"
                }
                filterView.isClickable = true
                filterView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, getDownArrowIconRes(), 0
                )
            } else {
                filterView.visibility = View.GONE
            }
            if (this::screeningAdapter.isInitialized) {
                screeningAdapter.setItems(examList)
                // 弹框高度：每项 57dp，另加 20dp
                popupHeight = AppStateUtils.getInstance()
                    .dpToPxFromApp(((examList.size + 1) * 57 + 20).toFloat())
                screeningAdapter.notifyDataSetChanged()
            }
        }
    }

    fun setFilterViewVisibility(visible: Boolean) {
        // Sets the button's visibility directly without touching filterVisible, so the page-change
        // callback does not know about this change.
        filterView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Set when a filter is picked; the course page consumes it on its next tab load.
    private var tabResetPending = false

    /**
     * The course page reads this and clears it through setTabResetPending once it has reset its
     * tabs.
     */
    fun isTabResetPending(): Boolean = tabResetPending

    /**
     * The picked exam and test type, which the course page passes on when it arranges courses.
     */
    fun getSelectedTitle(): String? = chosenExam

    /**
     * The test type from the latest pick or restore. It is null until restoreFilterState finds a
     * saved value.
     */
    fun getSelectedSubtitle(): String? = testType

    fun setTabResetPending(pending: Boolean) {
        tabResetPending = pending
    }

    /**
     * Position of the picked exam filter (0 = all).
     */
    fun getSelectedPosition(): Int = filterIndex

    // Whether the course page currently offers its novice gift entry.
    private var giftEntryVisible = false

    /**
     * Only records the value. No view is changed here.
     */
    fun setNoviceGiftVisible(visible: Boolean) {
        giftEntryVisible = visible
    }
}
