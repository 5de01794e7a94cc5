/*
 * Shows a course's homework inside the lesson list activity. The homework is split into unfinished
 * and finished tabs, and can be filtered by folder group tabs. The course query comes from the
 * activity-scoped view model. setupFolderTabs picks either the whole list or a folder, and
 * showHomeworkList then sets the binding flags and feeds the adapter. A tapped item passes gate
 * checks and, for class-interview courses, an appointment check. Its details are then fetched,
 * stored in MissionSession and opened through ARouter. Returns with request codes 49 or 95, and
 * RxBus homework events, rebuild the list. A completion ad is requested once all homework is
 * finished.
 */
package com.zalravia.lessonlist.homework

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalravia.R
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.dialog.YQCommonDialog
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.viewmodel.YQLessonsDataModel
import com.zalravia.coursedetails.adapter.YQCurriculumTabListAdapter
import com.zalravia.databinding.FragmentHomeworkBinding
import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity
import com.zalravia.lessonlist.lessonlist.viewmodel.YQLessonListViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.bus.YQRxBusDoHomework
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseUserData
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonFolderGroup
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkCompleteAdBean
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import app.core2.error.ApiError
import app.cache.CourseDatabase
import app.event.RxBus
import app.event.RxSubscriptions
import app.mission.popup.ScrollEdgeHelper
import app.util.AppStateUtils
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TimeUtils
import com.alibaba.android.arouter.launcher.ARouter
import app.common.click.FastClickChecker
import io.reactivex.disposables.Disposable

/**
 * Acts as the scrollable container for ScrollEdgeHelper through getContentView, and receives row
 * taps from the homework adapter through onItemClick2.
 */
class YQHomeworkFragmentKt : YQBaseFragment(), ScrollEdgeHelper.ScrollableContainer, YQRecyclerViewAdapter.OnItemClickListener<YQHomework> {

    private lateinit var binding: FragmentHomeworkBinding

    private var mActivity: YQLessonListActivity? = null  //所在的activity

    private var homeworkAdapter: YQHomeworkListViewAdapter? = null  //作业列表
    /**
     * Whole-course list, taken from the data model's grouped homeworks or from MissionSession.
     * RxBus events update its items in place, and it is handed to MissionSession before each
     * navigation.
     */
    private var homeworkList: ArrayList<YQHomework>? = null  //作业列表
    private var mCourseQuery: YQMyCourseQuery? = null
    private var lessonsDataModel: YQLessonsDataModel? = null

    //分组
    private var homeworkGroupMap: HashMap<Int, ArrayList<YQHomework>>? = null  //课程文件夹分组的作业列表
    /**
     * folderGroups and homeworkGroupMap are set only when folder grouping is fully enabled.
     * onFolderSelected returns early while folderGroups is null or empty.
     */
    private var folderGroups: ArrayList<YQLessonFolderGroup>? = null //文件夹分组列表
    private var tabAdapter: YQCurriculumTabListAdapter? = null

    /**
     * Set by both productAd callbacks, so once an answer arrives checkCompleteAd makes no further
     * request for this instance.
     */
    private var adChecked: Boolean = false

    // the homework list is the scrollable content view of this fragment
    override fun getContentView(containerView: Boolean): View? {
        // Returns null until onCreateView has inflated the binding, so a caller asking before the
        // view exists gets no container.
        return if (!::binding.isInitialized) null else binding.homeworkList
    }

    private var rootView: View? = null
    /**
     * Both subscriptions are created in initData and kept so releaseResources can remove them.
     */
    private var homeworkSubscription: Disposable? = null
    private var examSubscription: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is any other activity. The stored
        // activity is used later for strings, alerts and the banner ad.
        mActivity = context as YQLessonListActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_homework, container, false)
        rootView = binding.root

        // The view model is scoped to the host activity, so the lesson query is shared with it
        // rather than built here.
        val viewModel = ViewModelProviders.of(activity!!).get(YQLessonListViewModel::class.java)
        mCourseQuery = viewModel.lessonQuery
        // Without a query or a stored activity, the bare layout is returned and no list, tabs or
        // ad check is set up.
        if (mCourseQuery == null) {
            return rootView
        }
        if (mActivity == null) {
            return rootView
        }
        initHomeworkViews()
        return rootView
    }

    //初始化作业列表
    private fun initHomeworkViews() {
        // Reached only after onCreateView found mCourseQuery non-null, so the !! holds here.
        val query = mCourseQuery!!
        lessonsDataModel = query.lessonsDataModel
        // The data model's grouped list comes first; MissionSession's list is used only when it is
        // null.
        homeworkList = lessonsDataModel!!.groupedHomeworks
        if (homeworkList == null) {
            homeworkList = MissionSession.getInstance().homeworks
        }

        val adapter = YQHomeworkListViewAdapter(activity)
        homeworkAdapter = adapter
        // The adapter gets the deposit activity type. When course data exists it also gets the
        // refund rule and refund accuracy, plus the expiration if progress is present.
        adapter.setCourseType(query.depositActivityType)
        if (query.courseData != null) {
            val hwRefundTime = query.courseData.depositActivityRefundAccuracy
            val hwRefundRule = query.courseData.depositActivityRefundRule
            adapter.setRefundRule(hwRefundRule)
            adapter.setRefundAccuracy(hwRefundTime)
            if (query.progress != null) {
                adapter.setCourseExpiration(query.progress.expiration)
            }
        }

        // These starting flags are provisional, because setupFolderTabs recalculates them through
        // showHomeworkList.
        binding.finishedShow = true
        binding.homeworkList.visibility = View.VISIBLE
        binding.homeworkList.layoutManager = LinearLayoutManager(activity)
        binding.homeworkList.itemAnimator = DefaultItemAnimator()
        binding.homeworkList.adapter = adapter
        adapter.setItemClickListener(this@YQHomeworkFragmentKt)

        // 初始化文件夹分组
        setupFolderTabs()
        // Runs after the list is set up, and sends a request only when every homework counts as
        // finished.
        checkCompleteAd()
    }

    private fun checkCompleteAd() {
        // Once either callback has answered, no further ad request is made.
        if (adChecked) return
        val cq = mCourseQuery ?: return
        // only when every homework is finished
        var allFinished = true
        // A null or empty grouped list leaves allFinished true, so the request is still made in
        // that case.
        lessonsDataModel?.groupedHomeworks?.forEach { hw ->
            if (!hw.isFinished()) allFinished = false
        }
        if (!allFinished) return
        // Requests this course's completion ad with 0 as the second argument. Only the first entry
        // of a non-empty ad list is shown.
        Injection.provideLessonRepository().productAd(
            cq.courseId,
            0,
            object : YQICourseCallback<YQHomeworkCompleteAdBean> {
                override fun onSuccess(completeAdBean: YQHomeworkCompleteAdBean?) {
                    // Returns without setting adChecked when no host activity is stored.
                    if (mActivity == null) return
                    val ads = completeAdBean?.ads
                    if (completeAdBean != null && !ads.isNullOrEmpty()) {
                        // The host decides banner visibility from the currently checked tab id
                        // before the first ad is shown.
                        mActivity!!.updateBannerVisibility(binding.tagGroup.checkedRadioButtonId)
                        mActivity!!.showBannerAd(ads[0])
                    }
                    adChecked = true
                }

                override fun onFailure(error: ApiError) {
                    adChecked = true
                }
            }
        )
    }

    /**
     * 初始化作业文件夹分组（显示或隐藏）
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupFolderTabs() {
        // Called on first display, after returns with 49 or 95, and on each RxBus homework update.
        // Each folder-mode call creates a new tab adapter and selects a tab again.
        val query = mCourseQuery ?: return
        // 未启用文件夹分组，显示全部作业
        if (!query.isShowLessonFolderGroup) {
            // Three fallbacks show the whole course list titled with R.string.course: grouping
            // off, no folder lessons, or an empty folderGroups list.
            showHomeworkList(mActivity!!.getString(R.string.course), homeworkList)
            return
        }

        // 启用了，但无文件夹
        if (!lessonsDataModel!!.hasFolderLessons()) {
            showHomeworkList(mActivity!!.getString(R.string.course), homeworkList)
            return
        }

        // 启用了，但分组为空
        if (mCourseQuery!!.folderGroups.isEmpty()) {
            showHomeworkList(mActivity!!.getString(R.string.course), homeworkList)
            return
        }

        // 完全启用作业文件夹
        folderGroups = mCourseQuery!!.folderGroups
        // The map is keyed by groupId, and onFolderSelected looks groups up with group.groupId.
        homeworkGroupMap = mCourseQuery!!.mapHomeworkGroup

        // 显示文件夹分组列表
        binding.toDoShow = true

        // layoutManager
        val layoutParams = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // Folder tabs scroll horizontally in a single row.
        binding.folderGroupView.layoutManager = layoutParams

        // Each call replaces the previous tab adapter and its click listener.
        tabAdapter = YQCurriculumTabListAdapter(folderGroups)
        binding.folderGroupView.adapter = tabAdapter

        // 点击分组切换作业列表
        tabAdapter?.setOnItemChildClickListener { _, _, i ->
            onFolderSelected(i)
        }

        // The stored last-watched folder group for this course is then used as a tab position. It
        // must index into folderGroups for that group's homework to be shown.
        tabAdapter?.notifyDataSetChanged()
        // select the last group watched
        onFolderSelected(CourseDatabase.getInstance().getLastWatchFolderGroup(mCourseQuery!!.courseId))
    }

    /**
     * 作业归类文件夹列表item被点击
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onFolderSelected(position: Int) {
        // Copied to a local so isNullOrEmpty can smart-cast it.
        val groups = folderGroups
        if (groups.isNullOrEmpty()) return
        // Every group is cleared first, so at most one ends up selected. With three groups and
        // position 1, only index 1 is marked. A position outside 0..size-1 returns after the
        // clearing.
        groups.forEach { it.isSelected = false }

        // 选中被点击
        if (position < 0 || position >= folderGroups!!.size) return
        val group = folderGroups!![position]
        group.isSelected = true
        // Tabs redraw the new selection before the group's homework is listed under its groupName.
        // A groupId missing from the map yields null, which showHomeworkList treats as an empty
        // list.
        tabAdapter!!.notifyDataSetChanged()

        // 显示对应的作业
        showHomeworkList(group.groupName, homeworkGroupMap!![group.groupId])

        // Extra refresh after showHomeworkList, which already refreshes in its all-finished and
        // mixed cases.
        homeworkAdapter?.notifyDataSetChanged()
    }

    /**
     * 显示课程下的作业列表数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showHomeworkList(courseName: String, myHomeworkList: ArrayList<YQHomework>?) {
        // Sorts each homework into finished or unfinished by isFinished, keeping input order. A
        // null list gives two empty lists.
        val completeList = ArrayList<YQHomework>()
        val undoneList = ArrayList<YQHomework>()
        myHomeworkList?.forEach { homework ->
            if (homework.taskEndTime == 0L) {
                // A zero taskEndTime is filled from endTime on the shared object itself, so later
                // readers see the filled value.
                homework.setTaskEndTime(homework.endTime)
            }
            if (homework.isFinished()) completeList.add(homework) else undoneList.add(homework)
        }

        // 全部为空
        if (completeList.isEmpty() && undoneList.isEmpty()) {
            // Empty case: only folderGroupShow is turned on, and the adapter keeps whatever data
            // it had.
            binding.emptyShow = false
            binding.tagGroupShow = false
            binding.finishedShow = false
            binding.listShow = false
            binding.folderGroupShow = true
            return
        }

        // 都已完成
        if (undoneList.isEmpty()) {
            // All-finished case: the completed list is shown, and the finished text names
            // courseName.
            binding.folderGroupShow = false
            binding.emptyShow = false
            binding.finishedShow = true
            binding.listShow = false
            // For deposit activity type 1, the tag group shows only if every completion is no
            // later than the deposit end time; any other type always shows it. With the end parsed
            // to 1000, finish times 900 and 1000 show it, while 1001 hides it.
            if (mCourseQuery != null && mCourseQuery!!.courseData != null && mCourseQuery!!.courseData.depositActivityType == 1) {
                binding.tagGroupShow = isAllFinished(completeList, mCourseQuery!!.depositActivityEndTime)
            } else {
                binding.tagGroupShow = true
            }
            binding.finishedText.text = mActivity?.getString(R.string.you_has_finish_all, courseName)
            homeworkAdapter?.setDataList(completeList)
            homeworkAdapter?.notifyDataSetChanged()
            return
        }

        // 至少有个一个没做完
        binding.emptyShow = true
        binding.tagGroupShow = false
        binding.finishedShow = true
        binding.listShow = false
        binding.folderGroupShow = false
        // The listener fires only on later changes, so the current checked tab is applied again
        // below. It is reinstalled on every call and captures this call's two lists.
        binding.tagGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_homework_to_do) {
                //未完成被选中
                styleSelectedTab(binding.rbHomeworkToDo)
                styleUnselectedTab(binding.rbHomeworkFinish)
                binding.listShow = false
                binding.finishedShow = true
                homeworkAdapter?.setDataList(undoneList)
            } else {
                //已完成选中
                styleSelectedTab(binding.rbHomeworkFinish)
                styleUnselectedTab(binding.rbHomeworkToDo)
                // A finished tab with no completed homework flips the listShow and finishedShow
                // flags instead of loading data, so the adapter keeps its previous list.
                if (completeList.isEmpty()) {
                    binding.finishedShow = false
                    binding.listShow = true
                } else {
                    homeworkAdapter?.setDataList(completeList)
                }
            }
            homeworkAdapter?.notifyDataSetChanged()
        }

        // Applies the already checked tab now, mirroring the listener's two branches.
        if (binding.rbHomeworkToDo.isChecked) {
            //未完成被选中
            styleSelectedTab(binding.rbHomeworkToDo)
            styleUnselectedTab(binding.rbHomeworkFinish)
            binding.listShow = false
            binding.finishedShow = true
            homeworkAdapter?.setDataList(undoneList)
        } else {
            //已完成选中
            styleSelectedTab(binding.rbHomeworkFinish)
            styleUnselectedTab(binding.rbHomeworkToDo)
            if (completeList.isEmpty()) {
                binding.finishedShow = false
                binding.listShow = true
            } else {
                homeworkAdapter?.setDataList(completeList)
            }
        }
        homeworkAdapter?.notifyDataSetChanged()
        // Labels are formatted with the counts; for example, three unfinished and two finished
        // give labels built from 3 and 2.
        binding.rbHomeworkToDo.text = mActivity?.getString(R.string.wait_homework, undoneList.size)
        binding.rbHomeworkFinish.text = mActivity?.getString(R.string.past_mock_finished, completeList.size)
    }

    /**
     * 所有作业的完成时间是否都不晚于截止时间
     */
    private fun isAllFinished(homeworkList: ArrayList<YQHomework>, courseHomeworkEndTime: String): Boolean {
        // The deposit end time string is parsed to seconds and compared with each finishTime. An
        // empty list returns true.
        val homeworkEndTime = TimeUtils.getInstance().parseSeconds(courseHomeworkEndTime)
        homeworkList.forEach { myHomework ->
            if (myHomework.finishTime > homeworkEndTime) return false
        }
        return true
    }

    // 客观题考试
    private fun navigateToExamResult() {
        // Request code 95 makes onActivityResult rebuild the tabs when this result screen returns.
        ARouter.getInstance().build("/homework/exam_homework_result")
            .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
            .withBoolean("INTENT_FROM_FORWORD", false)
            .withBoolean("INTENT_IS_BOUGHT", mCourseQuery!!.isBought)
            .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)
            .navigation(activity, 95)
    }

    private fun navigateToHomeworkDetails(homework: YQHomework, videoLength: Int) {
        // Stores the full list and query in MissionSession before opening details. Request code 49
        // triggers a rebuild on return.
        MissionSession.getInstance().setHomeworks(homeworkList)
        MissionSession.getInstance().setCourseQuery(mCourseQuery)
        ARouter.getInstance().build("/homework/details")
            .withParcelable("HOMEWORK_DETAIL", homework)
            .withInt("INTENT_HOMEWORK_VIDEO_LENGTH", videoLength)
            .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
            .withString("COURSE_HOME_WORK_END_TIME", mCourseQuery!!.depositActivityEndTime)
            .withInt("COURSE_HOME_WORK_TYPE", mCourseQuery!!.depositActivityType)
            .navigation(activity, 49)
    }

    // 主观题考试  已经完成
    private fun navigateToObjectResult() {
        // Result screen for submitted subjective homework, which also returns through request code
        // 95.
        ARouter.getInstance()
            .build("/homework/object_result")
            .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
            .withBoolean("INTENT_FROM_FORWORD", false)
            .withBoolean("INTENT_IS_BOUGHT", mCourseQuery!!.isBought)
            .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)
            .withString("COURSE_HOME_WORK_END_TIME", mCourseQuery!!.depositActivityEndTime)
            .withInt("COURSE_HOME_WORK_TYPE", mCourseQuery!!.depositActivityType)
            .navigation(activity, 95)
    }

    // 作业未完成
    private fun navigateToSubjectDetails(isBought: Boolean) {
        // Opened with navigation() and no request code, so its return does not reach
        // onActivityResult. Here the list depends on RxBus homework events to refresh.
        ARouter.getInstance()
            .build("/homework/subject_details")
            .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
            .withBoolean("INTENT_IS_BOUGHT", isBought)
            .withString("COURSE_HOME_WORK_END_TIME", mCourseQuery!!.depositActivityEndTime)
            .withInt("COURSE_HOME_WORK_TYPE", mCourseQuery!!.depositActivityType)
            .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", mCourseQuery!!.existenceOfPaidAmount())
            .navigation()
    }

    private fun styleSelectedTab(tab: RadioButton) {
        val value = TypedValue()
        // One TypedValue is reused for three theme attributes. Each resolveAttribute overwrites it
        // and only resourceId is read, so each attribute must point to a resource.
        activity!!.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, value, true)
        tab.setTextColor(ContextCompat.getColor(activity!!, value.resourceId))

        activity!!.theme.resolveAttribute(R.attr.ic_homework_list_checked, value, true)
        // The checked icon goes on the start side, with no other compound drawables.
        tab.setCompoundDrawablesRelativeWithIntrinsicBounds(value.resourceId, 0, 0, 0)

        activity!!.theme.resolveAttribute(R.attr.shape_12dp_e8faf8_2f3332_ebf9ff_323538, value, true)
        tab.setBackgroundResource(value.resourceId)
    }

    private fun styleUnselectedTab(tab: RadioButton) {
        val value = TypedValue()
        // Mirrors styleSelectedTab using the unchecked color, icon and background attributes.
        activity!!.theme.resolveAttribute(R.attr.color_999999_7c7c7c, value, true)
        tab.setTextColor(ContextCompat.getColor(activity!!, value.resourceId))

        activity!!.theme.resolveAttribute(R.attr.ic_homework_list_unchecked, value, true)
        tab.setCompoundDrawablesRelativeWithIntrinsicBounds(value.resourceId, 0, 0, 0)

        activity!!.theme.resolveAttribute(R.attr.shape_12dp_f6f7f8_121212, value, true)
        tab.setBackgroundResource(value.resourceId)
    }

    /**
     * Checks run in order and stop at the first that fails: not started, objective exam past time,
     * no network for non-subjective work, then a fast repeat tap. position is never read, so RxBus
     * callers pass -1.
     */
    override fun onItemClick2(mObject: YQHomework?, position: Int) {
        mObject?.let { homework ->
            //作业还未开始，现在时间小于作业的开始时间
            if (TimeUtils.getInstance().getCurrentServerTime() < homework.startTime) {
                showToastResource(R.string.homework_not_begin)
                return
            }

            // 是客观题，并且已超时
            if (homework.isObjectiveExamOverTime) {
                showToastResource(R.string.homework_has_time_out)
                return
            }

            // 如果不是主观题，还需要检测网络
            if (!homework.isTypeSubjective && !NetworkHelper.isNetworkAvailable()) {
                showToastResource(R.string.no_network_message)
                return
            }

            //做快速点击验证
            if (FastClickChecker.isFastClick()) {
                return
            }

            // Class-interview courses check the user's appointment first; all others fetch the
            // homework details directly.
            if (mCourseQuery != null && mCourseQuery!!.isClassInterview) {
                loadUserAppointment(homework)
            } else {
                loadHomeworkDetail(homework.length, homework)
            }
        }
    }

    /**
     * 显示预约已结束弹出框，不能写作业
     */
    private fun showReserveEndDialog() {
        // Informational dialog with a single OK button whose listener does nothing. The back key
        // cannot dismiss it, but a touch outside can.
        val reserveDialog = YQCommonDialog(activity, R.style.MyDialog)
        reserveDialog.setTouchOutsideCancelable(true)
            .setTitleVisible(true)
            .setCenterVisible(false)
            .setCancelVisible(false)
            .setHorizontalMargin(AppStateUtils.getInstance().dpToPxFromApp(25f))
            .setBackCancelable(false)
            .setOkLineVisible(false)
            .setCenterLineVisible(false)
            .setGravity(Gravity.CENTER_HORIZONTAL)
            .setTitle(getString(R.string.homework_do_not_commit))
            .setTitleColor(R.attr.color_222222_e0e0e0)
            .setContent(getString(R.string.reserve_is_end))
            .setContentColor(R.attr.color_666666_7c7c7c)
            .setTitleSize(16)
            .setContentSize(14)
            .setTitleBold(true)
            .setContentBold(false)
            .setOkText(getString(R.string.confirm))
            .setOkButtonColor(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0)
            .setOkListener { }
            .show()
    }

    /**
     * 是否去预约/复习
     */
    private fun checkReserveState(courseUserData: YQCourseUserData) {
        if (mCourseQuery == null || mActivity == null) {
            return
        }

        // States 0 and 2 show this fragment's dialog, and 4 uses the activity alert with the same
        // strings. 1, 3 and 5 offer to go write, and any other value shows nothing.
        val reserveState = mCourseQuery!!.reserveState
        if (reserveState == 0 || reserveState == 2) {
            showReserveEndDialog()
        } else if (reserveState == 4) {
            mActivity!!.showAlertWithStringResId(R.string.homework_do_not_commit, R.string.reserve_is_end)
        } else if (reserveState == 1 || reserveState == 3 || reserveState == 5) {
            mActivity!!.showAlertDialogCancelable(
                0,
                getString(R.string.home_work_info_dialog),
                R.string.go_write, R.string.cancel,
                { _, _ ->
                    val bundle = Bundle()
                    bundle.putParcelable("INTENT_COURSE_USER_DATA", courseUserData.userData)
                    // Opens the reserve info screen with user data, class and course ids, teacher
                    // count and the host's entry flags. A missing source class id counts as 0,
                    // giving false. Request code 22 is not matched in onActivityResult.
                    ARouter.getInstance()
                        .build("/lesson/lesson_reserveinfo")
                        .with(bundle)
                        .withInt("INTENT_CLASS_ID", mCourseQuery!!.classNumber)
                        .withInt("INTENT_COURSE_ID", mCourseQuery!!.courseId)
                        .withInt("INTENT_DESIGNATE_TEACHER_NUM", courseUserData.designateTeacherStudentNum)
                        .withBoolean("INTENT_LESSON_LIST_FROM_VIP", mActivity!!.fromVip)
                        .withBoolean("INTENT_HAS_SOURCE_CLASS_ID", (mCourseQuery!!.progress?.classInCourseProgress?.sourceClassId ?: 0) != 0)
                        .withBoolean("INTENT_LESSON_LIST_FROM_TEA_VIP", mActivity!!.fromTeaVip)
                        .withBoolean("INTENT_ISFROM_HOMERESULT", mActivity!!.fromHomeResult)
                        .navigation(activity, 22)
                }, null, false
            )
        }
    }

    /**
     * With user data in the appointment response the homework opens as usual; otherwise the
     * reserve state picks the prompt.
     */
    fun loadUserAppointment(data: YQHomework) {
        dismissLoading()
        Injection.provideLessonRepository().userGetUserAppoint(
            mCourseQuery!!.classNumber,
            object : YQICourseCallback<YQCourseUserData> {
                override fun onSuccess(courseUserData: YQCourseUserData) {
                    hideLoadingDialog()
                    if (courseUserData.userData != null) {
                        loadHomeworkDetail(data.length, data)
                    } else {
                        checkReserveState(courseUserData)
                    }
                }

                override fun onFailure(error: ApiError) {
                    hideLoadingDialog()
                    showError(error)
                }
            }
        )
    }

    /**
     * Fetches the full homework using its ids and its subjective and finished flags. The response
     * is given the course name and type, and is stored in MissionSession with the list and query
     * before routing.
     */
    private fun loadHomeworkDetail(videoLength: Int, homework: YQHomework) {
        dismissLoading()
        Injection.provideLessonRepository().getHomeworkQuery(
            homework.courseId, homework.lessonId, homework.id,
            homework.isTypeSubjective, homework.isFinished(),
            object : YQICourseCallback<YQHomework> {
                override fun onSuccess(reponseHomework: YQHomework) {
                    hideLoadingDialog()
                    if (mCourseQuery == null) return
                    reponseHomework.setCourseName(mCourseQuery!!.courseName)
                    reponseHomework.setCourseType(mCourseQuery!!.depositActivityType)
                    MissionSession.getInstance().setHomeworks(homeworkList)
                    MissionSession.getInstance().setCourseQuery(mCourseQuery)
                    MissionSession.getInstance().setHomework(reponseHomework)
                    // Routing reads the tapped item's flags, not the response's. Finished
                    // subjective work syncs answers and opens object_result, and unfinished work
                    // opens subject details. Objective exams mirror this with the exam result, and
                    // other objective work opens homework details with the video length.
                    if (homework.isTypeSubjective) {
                        //是主观题
                        if (homework.isFinished()) { // 已提交
                            MissionSession.getInstance().setQuestionsAndSync(reponseHomework.questionAndUserAnswer)
                            navigateToObjectResult()
                        } else navigateToSubjectDetails(mCourseQuery!!.isBought)
                    } else {
                        //客观题
                        if (homework.isTypeExam) {
                            if (homework.isFinished()) { // 已提交
                                MissionSession.getInstance().setQuestionsAndSync(reponseHomework.questionAndUserAnswer)
                                navigateToExamResult()
                            } else {
                                navigateToSubjectDetails(mCourseQuery!!.isBought)
                            }
                        } else {
                            navigateToHomeworkDetails(reponseHomework, videoLength)
                        }
                    }
                }

                override fun onFailure(error: ApiError) {
                    showError(error)
                }
            }
        )
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 49 and 95 are the codes used by the detail and result screens above. Both rebuild the
        // tabs so the last folder is reselected with fresh counts; other codes are ignored.
        when (requestCode) {
            49 -> // 作业提交之后刷新列表UI，完成作业文件夹分组功能后，要重新选中上一个文件夹选项卡
                setupFolderTabs()
            95 -> setupFolderTabs()
        }
    }

    companion object {
        //获取fragment的实例
        @JvmStatic
        fun create(): YQHomeworkFragmentKt {
            return YQHomeworkFragmentKt()
        }
    }

    override fun initData() {
        //作业完成结果刷新
        homeworkSubscription = RxBus.getInstance()
            .toObservable(YQHomework::class.java)
            .subscribe { homework ->
                //更新学习记录
                homeworkList?.forEach {
                    // Every list item with the event's id has its finish, comment, accuracy and
                    // submission fields copied in place. setupFolderTabs then rebuilds tabs and
                    // counts from the updated objects.
                    if (it.id == homework.id) {
                        it.setIsFinished(homework.getIsFinished())
                        it.setFinishTime(homework.finishTime)
                        it.setIsComment(homework.getIsComment())
                        it.setIsCommented(homework.getIsCommented())
                        it.setMaxAccuracyTask(homework.maxAccuracyTask)
                        it.setMaxAccuracy(homework.maxAccuracy)
                        it.setSubmitTime(homework.submitTime)
                        it.setSubmitResult(homework.submitResult)
                    }
                }

                // 作业提交之后刷新列表UI，完成作业文件夹分组功能后，要重新选中上一个文件夹选项卡
                setupFolderTabs()
            }

        //考试结束交卷
        examSubscription = RxBus.getInstance()
            .toObservable(YQRxBusDoHomework::class.java)
            .subscribe { event -> onItemClick2(event.homework, -1) }

        // 登记订阅
        RxSubscriptions.addSubscription(homeworkSubscription)
        // Both subscriptions are registered with RxSubscriptions. A finished-exam event replays
        // the tap flow through onItemClick2 with position -1.
        RxSubscriptions.addSubscription(examSubscription)
    }

    override fun releaseResources() {
        // Removes the same two subscriptions that initData registered.
        RxSubscriptions.removeSubscription(homeworkSubscription)
        RxSubscriptions.removeSubscription(examSubscription)
    }
}
