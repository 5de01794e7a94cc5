/*
 * Shows a course's lessons on the course details screen, either as an expandable folder tree with
 * pinned group headers and optional folder tabs, or as a flat RecyclerView, depending on whether
 * the course query is of folder type. Data enters through loadLessons. It reads the course query
 * from the host activity, sorts the lessons, builds the matching view, groups folders into tabs
 * and refreshes the trial-count tip. A tap on a tree child or a list row passes network,
 * fast-click and SDK permission checks before playLessonOrPrompt decides to open the lesson list,
 * show a toast, or load the room. startPlayer then packs a video message and opens the live room.
 * lessonGroup and childLessons are index-paired lists shared by the tree, its header, the click
 * handler and the tab switcher.
 */
package com.zalravia.coursedetails.view

import com.zalravia.activity.course.YQCourseDetailsActivity
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalravia.R
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQBasePlayerFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.view.PinnedHeaderExpandableListView
import com.zalravia.base.view.YQDividerItemDecoration
import com.zalravia.coursedetails.adapter.YQCurriculumTabListAdapter
import com.zalravia.coursedetails.adapter.YQLessonCanTryAdapter
import com.zalravia.databinding.FragmentLessonListBinding
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonFolderGroup
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.CourseState
import app.util.NetworkHelper
import app.util.SdkInitHelper
import app.util.TimeUtils
import app.mission.popup.ScrollEdgeHelper
import app.albedor.ActiveLogHelper
import app.course.lesson2.LessonExpandableAdapter
import app.common.click.FastClickChecker
import java.util.ArrayList
import java.util.HashMap

/**
 * Can only be hosted by YQCourseDetailsActivity, because onAttach casts the context to that type
 * and any other host throws ClassCastException.
 */
class YQLessonListFragmentKt : YQBasePlayerFragment(), ScrollEdgeHelper.ScrollableContainer {
    private var rootView: View? = null
    private var hasFolderGroups = false
    private var binding: FragmentLessonListBinding? = null
    /**
     * Maps a folder group's groupId to the folder lessons in that tab. groupLessonLists uses the
     * same keys and the same order for their child lists. Key -1 collects folders that match no
     * group.
     */
    private var groupLessons: HashMap<Int, ArrayList<YQLesson>>? = null
    private var groupLessonLists: HashMap<Int, ArrayList<ArrayList<YQLesson>>>? = null
    /**
     * The tab list, holding each matched group once plus an optional fallback tab, sorted by power
     * from highest to lowest.
     */
    private var folderGroups: ArrayList<YQLessonFolderGroup>? = null

    /**
     * RecyclerView 视图方式
     */
    private var canTryAdapter: YQLessonCanTryAdapter? = null

    private var courseQuery: YQCourseQuery? = null
    /**
     * Folder-type lessons that have at least one child. Entry i always pairs with childLessons[i].
     */
    private var lessonGroup: ArrayList<YQLesson>? = null

    /**
     * 每组Item列表，映射到父级列表中
     */
    private var childLessons: ArrayList<ArrayList<YQLesson>>? = null

    /**
     * ExpandableListView 默认视图方式
     */
    private var expandAdapter: LessonExpandableAdapter? = null
    private lateinit var courseActivity: YQCourseDetailsActivity

    private var folderTabAdapter: YQCurriculumTabListAdapter? = null
    /**
     * The lessons after courseQuery.getSortLessonList. Folder building, the flat list and the
     * trial tip all read from this.
     */
    private var lessons: ArrayList<YQLesson>? = null

    /**
     * A lesson counts as locked only when the user has neither bought nor VIP-added the course and
     * the lesson is not a trial lesson. This requires courseQuery to be set.
     */
    private fun isLessonLocked(lesson: YQLesson): Boolean {
        return !courseQuery!!.isUserBoughtOrVipAddCourse && !lesson.isCanTry
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        courseActivity = context as YQCourseDetailsActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_lesson_list, container, false
        )
        rootView = binding!!.getRoot()
        // If the host already has a course query, lessons load at once. Otherwise the screen waits
        // for a later call to the public loadLessons.
        if (this::courseActivity.isInitialized && courseActivity.getmCourseQuery() != null) {
            courseQuery = courseActivity.getmCourseQuery()
            loadLessons(courseQuery!!.courseQueryLessons)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentView(visible: Boolean): View? {
        // A default query is created only so that isTypeFolder can be read. Before the view
        // exists, null is returned.
        if (courseQuery == null) {
            courseQuery = YQCourseQuery()
        }
        if (binding == null) {
            return null
        }
        return if (courseQuery!!.isTypeFolder) {
            binding!!.lessonExpandableList
        } else {
            binding!!.lessonList
        }
    }

    /**
     * Supplies the pinned header for the expandable list, reusing the group row layout at a fixed
     * height of 48dp.
     */
    var headerUpdateListener: PinnedHeaderExpandableListView.HeaderUpdateListener =
        object : PinnedHeaderExpandableListView.HeaderUpdateListener {
            override fun createHeaderView(): View {
                val headerView = layoutInflater
                    .inflate(R.layout.layout_item_listview_group, null)
                headerView.layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppStateUtils.getInstance().dpToPxFromApp(48f)
                )
                return headerView
            }

            @SuppressLint("SetTextI18n")
            override fun configureHeader(headerView: View, groupPosition: Int) {
                // With no adapter or no groups, the header is left as it is.
                if (expandAdapter == null || expandAdapter!!.isEmpty()) {
                    return
                }
                // An out-of-range groupPosition or a null list is caught and only logged. The
                // header then keeps its old text. A folder with 5 children shows its typeName
                // followed by （共5节）.
                try {
                    val name = headerView.findViewById<TextView>(R.id.group_name)
                    name.text =
                        lessonGroup!![groupPosition].typeName + "（共" + childLessons!![groupPosition].size + "节）"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    /**
     * Returning false leaves the click unconsumed, so the list still expands and collapses groups
     * by itself.
     */
    var groupClickListener: ExpandableListView.OnGroupClickListener =
        ExpandableListView.OnGroupClickListener { parent, v, groupPosition, id ->
            false
        }

    /**
     * Every early exit returns true, so a blocked tap is consumed rather than passed on to the
     * list.
     */
    private var childClickListener: ExpandableListView.OnChildClickListener =
        ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
            if (!NetworkHelper.isNetworkAvailable()) {
                showToastResource(R.string.no_network_message)
                return@OnChildClickListener true
            }
            if (FastClickChecker.isFastClick()) {
                return@OnChildClickListener true
            }
            if (groupPosition < 0 || childPosition < 0) {
                return@OnChildClickListener true
            }

            if (isVipUser) {
                setGuestUsername()
            }

            // The current course is cached before playback; playLessonOrPrompt stores it again
            // later.
            AppSettings.getInstance().currentCourse = courseQuery

            // The inherited lesson field must be set before the permission request, because
            // playLessonOrPrompt reads it from there. Indexing is group first, then child.
            lesson = childLessons!![groupPosition][childPosition]
            // Playback starts only from the completion callback, so nothing plays until the SDK
            // permission flow reports completion.
            SdkInitHelper.requestPermission(lesson!!.sdkScene, courseActivity, object : SdkInitHelper.SdkCompletionListener {
                override fun onComplete() {
                    playLessonOrPrompt()
                }
            })
            true
        }
    /**
     * Unlike the tree click, this asks for SDK permission first and runs the network, fast-click
     * and position guards inside the callback. Only trial lessons go on to the trial report and
     * playLessonOrPrompt.
     */
    var lessonItemListener: YQRecyclerViewAdapter.OnItemClickListener<YQLesson> =
        object : YQRecyclerViewAdapter.OnItemClickListener<YQLesson> {
            override fun onItemClick2(data: YQLesson, position: Int) {
                SdkInitHelper.requestPermission(data.sdkScene, courseActivity, object : SdkInitHelper.SdkCompletionListener {
                    override fun onComplete() {
                        // 当前无网络
                        if (!NetworkHelper.isNetworkAvailable()) {
                            showToastResource(R.string.no_network_message)
                            return
                        }

                        // 快速双击
                        if (FastClickChecker.isFastClick()) {
                            return
                        }
                        if (position < 0) {
                            return
                        }

                        if (isVipUser) {
                            setGuestUsername()
                        }

                        lesson = data
                        // 非试听视频不允许点击
                        if (lesson!!.isCanTry) {
                            reportCourseTry()
                            playLessonOrPrompt()
                        }
                    }
                })
            }

        }

    /**
     * 课程试听点击上报打点
     */
    private fun reportCourseTry() {
        // Starts from the base fragment's shared parameters and adds only the course id.
        val params: MutableMap<String, String> = collectParams()
        params["course_id"] = courseQuery!!.courseId.toString()
        ActiveLogHelper.logOperation(
            6902,
            params
        )
    }

    /**
     * 课程试听点击上报打点
     *
     * @param lessonId 课程ID
     * @param isPreAuditionOpen 是否可试听
     */
    private fun reportLessonTry(lessonId: Int, isPreAuditionOpen: Boolean) {
        val params: MutableMap<String, String> = collectParams()
        params["lesson_id"] = lessonId.toString()
        // The trial flag is sent as the string "1" or "0".
        params["can_try"] =
            if (isPreAuditionOpen) "1" else "0"
        ActiveLogHelper.logOperation(
            6907,
            params
        )
    }

    /**
     * Runs 2 seconds after startPlayer. The check skips redrawing once the activity is closing.
     * Requires expandAdapter, which startPlayer only posts this for when it is set.
     */
    private fun refreshAfterPlay() {
        if (courseActivity.isFinishing || courseActivity.isDestroyed) {
            return
        }
        expandAdapter!!.notifyDataSetChanged()
        updateTryCountText()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectFolderGroup(position: Int) {
        if (folderGroups == null || folderGroups!!.isEmpty()) {
            return
        }
        for (group in folderGroups!!) {
            group.isSelected = false
        }
        val selectGroup = folderGroups!![position]
        selectGroup.isSelected = true
        folderTabAdapter!!.notifyDataSetChanged()
        // 收缩已展开的Group
        val count = binding!!.lessonExpandableList!!.count
        for (i in 0 until count) {
            binding!!.lessonExpandableList!!.collapseGroup(i)
        }
        // 清除原数据
        if (lessonGroup != null) {
            lessonGroup!!.clear()
        }
        if (childLessons != null) {
            childLessons!!.clear()
        }
        // 显示选中组的目录数据
        if (lessonGroup != null) {
            lessonGroup!!.addAll(groupLessons?.get(selectGroup.groupId) ?: ArrayList())
        }
        if (childLessons != null) {
            childLessons!!.addAll(groupLessonLists?.get(selectGroup.groupId) ?: ArrayList())
        }
        // 更新数据并展开第一个Group
        expandAdapter!!.setGroupLessons(lessonGroup!!)
        expandAdapter!!.setChildLessons(childLessons!!)
        expandAdapter!!.notifyDataSetChanged()
        // Only index 0 is expanded. When the tab has no folders, the loop does nothing.
        val groupCount = binding!!.lessonExpandableList!!.count
        for (i in 0 until groupCount) {
            if (i == 0) {
                binding!!.lessonExpandableList!!.expandGroup(i)
            }
        }
    }

    /**
     * Decides in a fixed order. A buyer is sent to the lesson list. A trial lesson is checked only
     * against its start time. A course without trial display ignores the tap. A VIP user is sent
     * to the agreement screen. Anyone else is checked against the trial quota and then the start
     * time. Example: not bought, not a trial lesson, trial display on, not VIP, 3 tries used of a
     * courseTryCount of 3, and this lesson not tried before, ends in the quota toast.
     */
    private fun playLessonOrPrompt() {
        val currentServerTime = TimeUtils.getInstance().currentServerTime
        val courseQuery = courseQuery
        // Sets the inherited courseId used by openLessonList and the room load.
        courseId = courseQuery!!.courseData.id
        //缓存课程数据
        AppSettings.getInstance().currentCourse = courseQuery

        //若用户已购买课程，跳转到课程订单页面
        if (courseQuery.isUserBoughtCourse) {
            // Buyers never reach any trial or quota check.
            courseActivity.openLessonList(courseId, false)
            return
        }

        //试听视频
        if (lesson!!.isCanTry) {
            // 试听视频未开始,不允许点击,单独判断.
            if (lesson!!.startTime > currentServerTime) {
                //试听视频未开始
                showToastResource(R.string.course_not_begin_try_other)
                return
            }

            //试听视频不弹课程试听次数提示
            reportCourseTry()
            loadCourseRoom()
            return
        }

        //不显示课程试听，则不允许点击课程
        if (!courseQuery.isShowCourseTry) {
            return
        }

        if (isVipUser) {
            navigateWithAgreementForResult(courseActivity, 998)
            return
        }

        //可试听次数已用完，且本节未试听过
        val userTryCount = CourseState.getInstance()
            .getUserCourseTryCount(courseQuery.courseId)
        // A lesson the user has already tried stays playable even after the quota is used up.
        if (!lesson!!.isUserTry) {
            if (userTryCount >= courseQuery.courseTryCount) {
                showToastResource(R.string.user_course_try_count_over)
                return
            }
        }

        // 课程试听未开始,不允许点击
        if (lesson!!.startTime > currentServerTime) {
            showToastResource(R.string.user_course_try_not_start)
            return
        }

        // The lesson here is never a trial lesson, so isTry is true unless the user has VIP-added
        // the course.
        lesson!!.isTry = isLessonLocked(lesson!!)
        loadCourseRoom()
    }

    /**
     * 平铺式课程目录，按目录分组，存放在List之中
     */
    private fun buildLessonGroups() {
        lessonGroup = ArrayList()
        childLessons = ArrayList()

        // Both lists are already non-null here, so an empty lesson list still yields empty rather
        // than null lists.
        if (lessons == null || lessons!!.isEmpty()) {
            return
        }

        // 记录Group信息组
        for (lesson in lessons!!) {
            if (lesson.isTypeFolder) {
                lessonGroup!!.add(lesson)
            }
        }
        // 子集课程信息与父级Group映射映射
        for (tempGroup in lessonGroup!!) {
            val tempChildLessons = ArrayList<YQLesson>()
            for (childLesson in lessons!!) {
                if (childLesson.parentId == tempGroup.id) {
                    tempChildLessons.add(childLesson)
                }
            }
            if (tempChildLessons.isNotEmpty()) {
                childLessons!!.add(tempChildLessons)
            }
        }

        // 移除非课时父目录
        lessonGroup!!.removeAll { l: YQLesson ->
            for (tChild in lessons!!) {
                if (tChild.parentId == l.id) {
                    return@removeAll false
                }
            }
            true
        }
    }

    /**
     * Makes the folder view the visible one, then rebuilds the pairs.
     */
    private fun showFolderView() {
        binding!!.setIsLessonListVisible(false);
        binding!!.setIsLessonFolderGroupVisible(true);
        buildLessonGroups()

        //如果已经设置过课程适配器，则直接更新课程列表数据
        if (expandAdapter != null) {
            expandAdapter!!.setGroupLessons(lessonGroup!!)
            expandAdapter!!.setChildLessons(childLessons!!)
            expandAdapter!!.notifyDataSetChanged()
            return
        }
        if (lessonGroup == null || childLessons == null) {
            return
        }

        //课程分组信息
        expandAdapter = LessonExpandableAdapter(lessonGroup!!, childLessons!!, courseActivity)
        expandAdapter!!.setCourse(courseQuery)
        binding!!.lessonExpandableList!!.setAdapter(expandAdapter)
        expandAdapter!!.notifyDataSetChanged()
        binding!!.lessonExpandableList!!.emptyView = binding!!.rlEmpty
        binding!!.lessonExpandableList!!.setOnHeaderUpdateListener(headerUpdateListener)
        binding!!.lessonExpandableList!!.setOnChildClickListener(childClickListener)
        binding!!.lessonExpandableList!!.setOnGroupClickListener(groupClickListener, true)
    }

    /**
     * 根据任务目录，进行分组，并构建Tab项
     */
    private fun groupLessonsByFolder() {
        // The local folderGroups comes from the query, while this.folderGroups becomes the tab
        // list. The method only proceeds once buildLessonGroups has filled lessonGroup and
        // childLessons, which happens only in the folder view.
        val folderGroups = courseQuery!!.courseQueryLessonFolderGroups
        hasFolderGroups = folderGroups?.isNotEmpty() ?: false
        if (!hasFolderGroups) {
            return
        }
        if (lessonGroup == null || lessonGroup!!.isEmpty()) {
            return
        }
        if (childLessons == null || childLessons!!.isEmpty()) {
            return
        }

        //为父目录生成属性，绑定子目录
        groupLessons = HashMap()
        groupLessonLists = HashMap()
        this.folderGroups = ArrayList()

        // 没有目录对应的课程
        val lessonWithoutFolder: ArrayList<YQLesson> = ArrayList()
        val lessonListWithoutFolder: ArrayList<ArrayList<YQLesson>> = ArrayList()

        // Each folder is compared against every group by id and objectId. A folder matching
        // several groups is added under each of them. The first match for a groupId creates both
        // map entries and adds that group as a tab.
        for (idx in lessonGroup!!.indices) {
            var isFindFolder = false
            for (group in folderGroups) {
                if (lessonGroup!![idx].getId() == group.objectId) {
                    lessonGroup!![idx].setFolderGroupId(group.groupId)
                    if (groupLessons!!.containsKey(group.groupId)) {
                        groupLessons!![group.groupId]?.add(lessonGroup!![idx])
                        groupLessonLists!![group.groupId]?.add(childLessons!![idx])
                    } else {
                        groupLessons!![group.groupId] = ArrayList<YQLesson>()
                        groupLessons!![group.groupId]!!.add(lessonGroup!![idx])
                        groupLessonLists!![group.groupId] =
                            ArrayList<ArrayList<YQLesson>>()
                        groupLessonLists!![group.groupId]!!.add(childLessons!![idx])
                        this.folderGroups!!.add(group)
                    }
                    isFindFolder = true
                }
            }
            // Folders matching no group are collected in pairs under key -1. They get a fallback
            // "其他" tab, which is added only when at least one such folder exists.
            if (!isFindFolder) {
                lessonWithoutFolder.add(lessonGroup!![idx])
                lessonListWithoutFolder.add(childLessons!![idx])
            }
        }
        if (lessonWithoutFolder.isNotEmpty()) {
            groupLessons!![-1] = lessonWithoutFolder
            groupLessonLists!![-1] = lessonListWithoutFolder
            //默认添加一个Tab选项
            val defaultFolderGroup = YQLessonFolderGroup(-1, -1, -1, "其他", -1)
            this.folderGroups!!.add(defaultFolderGroup)
        }

        // Tab项按优先级排序
        this.folderGroups!!.sortWith { lhs: YQLessonFolderGroup, rhs: YQLessonFolderGroup ->
            rhs.power - lhs.power
        }

        // 设置TabView
        setupFolderTabs()
    }

    /**
     * 绑定Tab项，并处理动画展现
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupFolderTabs() {
        // Tabs use a horizontal list. Tapping a tab, or the default selection of index 0, goes
        // through selectFolderGroup, which needs expandAdapter to have been built.
        if (courseQuery == null) {
            return
        }

        // Tab分隔线动画
        binding!!.setIsLessonFolderGroupVisible(true);
        val layoutManager = LinearLayoutManager(
            courseActivity, LinearLayoutManager.HORIZONTAL,
            false
        )
        binding!!.rvLessonFolderGroup!!.setLayoutManager(layoutManager)
        folderTabAdapter = YQCurriculumTabListAdapter(folderGroups)
        binding!!.rvLessonFolderGroup!!.setAdapter(folderTabAdapter)
        folderTabAdapter!!.setOnItemChildClickListener { _, _, position ->
            selectFolderGroup(
                position
            )
        }
        folderTabAdapter!!.notifyDataSetChanged()

        // Tab项默认选择第一个
        selectFolderGroup(0)

        // Tab进入动画
        Handler(Looper.getMainLooper())
            .postDelayed({ binding!!.rvLessonFolderGroup!!.setVisibility(View.VISIBLE) }, 100)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showListView() {
        binding!!.setIsLessonListVisible(true);
        binding!!.setIsLessonFolderGroupVisible(false);
        if (canTryAdapter != null) {
            canTryAdapter!!.dataList = lessons
            canTryAdapter!!.notifyDataSetChanged()
            return
        }
        // The divider drawable is resolved from the activity theme attribute, and its resourceId
        // is passed to the item decoration.
        val dividerItem = TypedValue()
        courseActivity.theme.resolveAttribute(
            R.attr.com_fra_course_divider_line_horizontal_shape,
            dividerItem, true
        )
        if (lessons == null) {
            return
        }
        canTryAdapter = YQLessonCanTryAdapter(courseActivity)
        canTryAdapter!!.setItemClickListener(lessonItemListener)
        binding!!.lessonList!!.layoutManager = LinearLayoutManager(activity)
        binding!!.lessonList!!.addItemDecoration(
            YQDividerItemDecoration(
                courseActivity,
                dividerItem.resourceId
            )
        )
        binding!!.lessonList!!.setEmptyView(binding!!.rlEmpty)
        binding!!.lessonList!!.adapter = canTryAdapter
        canTryAdapter!!.dataList = lessons
        canTryAdapter!!.setCourseQuery(courseQuery)
        canTryAdapter!!.notifyDataSetChanged()
    }

    fun loadLessons(lessons: ArrayList<YQLesson>?) {
        // Every failure below shows the empty state through setLoadingState(true) and leaves the
        // previous lessons untouched.
        if (lessons == null || lessons.isEmpty()) {
            setLoadingState(true)
            return
        }
        if (!this::courseActivity.isInitialized) {
            setLoadingState(true)
            return
        }
        courseQuery = courseActivity.getmCourseQuery()
        if (courseQuery == null) {
            setLoadingState(true)
            return
        }
        val localLessons = courseQuery!!.getSortLessonList(lessons)
        if (localLessons.isEmpty()) {
            setLoadingState(true)
            return
        }
        setLoadingState(false)
        this.lessons = localLessons
        // The view is built first because groupLessonsByFolder depends on the folder pairs that
        // showFolderView creates. The trial tip is updated last.
        if (courseQuery!!.isTypeFolder) {
            // 加载目录组
            showFolderView()
        } else {
            // 加载列表
            showListView()
        }
        groupLessonsByFolder()
        updateCourseTryPlay()
    }
    /**
     * true shows the empty view and hides both lists; false does the opposite. Before the binding
     * exists, nothing happens.
     */
    fun setLoadingState(state: Boolean) {
        if (binding == null) {
            return
        }
        binding!!.setIsEmptyViewVisible(state)
        binding!!.setIsLessonListVisible(!state)
        binding!!.setIsLessonFolderGroupVisible(!state)
    }

    /**
     * 更新试听次数提示
     */
    private fun updateCourseTryPlay() {
        // Shows the trial tip and picks its text. With courseTryCount 3: 0 used gives the count
        // text with 3; 2 used gives the used text with 2 and 3; 3 or more gives the finished text
        // with 3 and 3. A negative count falls into the 0 branch.
        if (courseQuery == null || lessons == null || lessons!!.isEmpty()) {
            return
        }
        if (!courseQuery!!.isShowCourseTry) {
            binding!!.setIsLayoutCourseTryTipVisible(false)
            return
        }
        binding!!.setIsLayoutCourseTryTipVisible(true)

        val userTryCount = CourseState.getInstance()
            .getUserCourseTryCount(courseQuery!!.courseId)
        val maxTryCount = courseQuery!!.courseTryCount
        if (userTryCount >= maxTryCount) {
            binding!!.tvFreeTryCount!!.text =
                getString(R.string.tip_course_free_try_finish, maxTryCount, maxTryCount)
        } else if (userTryCount <= 0) {
            binding!!.tvFreeTryCount!!.text =
                getString(R.string.tip_course_free_try_count, maxTryCount)
        } else {
            //显示试听课程
            binding!!.tvFreeTryCount!!.text =
                getString(R.string.tip_course_free_try_used, userTryCount, maxTryCount)
        }

        //缓存课程数据
        CourseState.getInstance().courseQuery = courseQuery
    }

    /**
     * Same text choice as updateCourseTryPlay, but it never sets the tip to visible and does not
     * cache the query. It only refreshes text that is already shown, or hides the tip when trial
     * display is off.
     */
    private fun updateTryCountText() {
        if (courseQuery == null || lessons == null || lessons!!.isEmpty()) {
            return
        }
        if (!courseQuery!!.isShowCourseTry) {
            binding!!.setIsLayoutCourseTryTipVisible(false)
            return
        }
        val userTryCount = CourseState.getInstance()
            .getUserCourseTryCount(courseQuery!!.courseId)
        val maxTryCount = courseQuery!!.courseTryCount
        if (userTryCount >= maxTryCount) {
            binding!!.tvFreeTryCount!!.text =
                getString(R.string.tip_course_free_try_finish, maxTryCount, maxTryCount)
        } else if (userTryCount <= 0) {
            binding!!.tvFreeTryCount!!.text =
                getString(R.string.tip_course_free_try_count, maxTryCount)
        } else {
            //显示试听课程
            binding!!.tvFreeTryCount!!.text =
                getString(R.string.tip_course_free_try_used, userTryCount, maxTryCount)
        }
    }

    override fun startPlayer(currentNumber: Int, lesson: YQLesson, room: YQRoom, courseId: String?) {
        // Moves the bottom bar to tab 2 only while the activity is still running.
        if (this::courseActivity.isInitialized && !courseActivity.isFinishing) {
            courseActivity.bottomBarView?.setClickedTab(2)
        }

        // The try flag stored on the lesson matches isFromUserTry below: 1 exactly when the lesson
        // is locked.
        lesson.setIsUserTry(if (isLessonLocked(lesson)) 1 else 0)

        val videoMessage = YQVideoIntentMessage()

        videoMessage.lesson = lesson
        videoMessage.room = room
        videoMessage.isOffline = false
        videoMessage.isUseProgress = true

        // 从普通试听过来的
        videoMessage.isFromAudition = lesson.isCanTry
        // 从体验课过来的
        videoMessage.isFromUserTry = isLessonLocked(lesson)
        // Teacher fields come from inherited properties. courseQuery must be non-null here, or the
        // !! throws.
        videoMessage.courseTryCount = courseQuery!!.courseTryCount

        // 视频老师信息
        videoMessage.teacherId = teacherIds
        videoMessage.teacherName = teacherNames
        videoMessage.teacherPhoto = teacherPhotos

        // 视频课程有效期时间
        videoMessage.validateDays = courseQuery!!.courseData.validateDays

        // 用户是否购买
        videoMessage.isBought = courseQuery!!.isUserBoughtCourse

        // 课程联系方式
        videoMessage.courseContracts =
            YQGsonUtils.toJson(courseQuery!!.courseData.getContacts(courseQuery!!.isUserBoughtCourse))

        // 是否课中进度
        if (courseQuery!!.isUserBoughtCourse) {
            // Course progress is sent to buyers only.
            videoMessage.classInCourseProgress = courseQuery!!.progress.classInCourseProgress
        }

        // 一起学习相关
        if (room.isLive) {
            videoMessage.setVideoIsLive(true)
            val togetherAds = lesson.togetherAds
            // For a live room the lesson counts as coming from studying together when it has any
            // together ads. Its ads are passed along either way.
            videoMessage.isFromTogether = !togetherAds.isEmpty()
            videoMessage.adList = lesson.togetherAds
        } else {
            videoMessage.setVideoIsLive(false)
        }

        //pdf免费试看
        val metadata = lesson.metadata
        if (metadata != null) {
            videoMessage.isPdfTry = metadata.isPdfTry
            videoMessage.consultTabName = metadata.consultTabName
            videoMessage.consultTabNeedBg = metadata.consultTabNeedBg
        }

        val message = Bundle()
        videoMessage.setForwardTag("YQLessonListFragment")
        // The receiver reads the message from the key INTENT_VIDEO_MESSAGE; the forward tag marks
        // the source.
        message.putParcelable("INTENT_VIDEO_MESSAGE", videoMessage)

        openLiveRoom(message, room.isPureVideo)
        reportLessonTry(lesson.id, lesson.isCanTry)

        // 2S延时更新目录
        if (expandAdapter != null) {
            // Posted only when a folder adapter exists, so the flat list never gets this refresh.
            // myLooper()!! requires the calling thread to have a looper.
            Handler(Looper.myLooper()!!)
                .postDelayed({ this.refreshAfterPlay() }, 2000)
        }
        hideLoadingDialog()
    }
}
