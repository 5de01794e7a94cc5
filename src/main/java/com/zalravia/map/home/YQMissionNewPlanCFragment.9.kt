package com.zalravia.map.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsRepository
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.home.viewmodel.YQMissionViewModel

import app.abtest.AbTestManager
import app.util.NetworkHelper
import app.util.ProgressFlags
import app.core.mission.util.AppSettings
import app.core.mission.widget.MissionPopup
import app.mission.popup.ExposeTracker
import app.mission.adapter.MissionReminder
import app.learning.chart.PlaybackListener
import app.base.ui.common.util.click.FastClickChecker
import app.refresh.layout.api.core.listener.MissionListener

import kotlin.properties.ReadOnlyProperty
import reactive.core.disposables.Disposable

class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(), YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.j_2,
    BaseQuickAdapter.k_2,
    MissionListener,
    View.OnClickListener,
    LifecycleObserver {

    companion object {
        fun newInstance(exam: String, testType: String, position: Int): YQMissionNewPlanCFragment {
            val fragment = YQMissionNewPlanCFragment()
            val bundle = Bundle()
            bundle.putString("EXAM", exam)
            bundle.putString("TEST_TYPE", testType)
            bundle.putInt("POSITION", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var headerView: YQMissionBaseHeader

    private lateinit var tabView: YQMissionTabView

    private lateinit var dataBinding: ActivityMissionNewPlanCBinding

    private lateinit var homeActivity: YQBaseActivity

    private var legacyMissionExposeTracker: ExposeTracker<YQMap>? = null
    private var redesignMissionExposeTracker: ExposeTracker<YQMap>? = null

    var hasLoaded: Boolean = false
        private set

    var selectedIndex: Int = 0

    lateinit var missionLiveModel: YQMissionViewModel

    lateinit var maps: List<YQMap>

    lateinit var allInterViewFreeMap: List<YQMap>

    lateinit var currentLesson: YQLesson

    private var subscription: Disposable? = null

    private var needRefresh = false

    var lastPosition: Int = 0
        private set

    private lateinit var reminderManager: MissionReminder

    var scrollPosition: Int = 0

    var isDataReady: Boolean = false
        private set

    var currentMapIndex: Int = 0

    val mapsRepository: YQMapsRepository by ReadOnlyProperty { _, _ -> YQMapsRepository.getInstance() }

    var isFirstLoad = false

    var isLoading = false

    val playbackListener: PlaybackListener

    val shouldUseNewApi: () -> Boolean

    val mapIds: ArrayList<Int>

    val extraMapIds: ArrayList<Int>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        missionLiveModel = ViewModelProviders.of(this).get(YQMissionViewModel::class.java)
        // With no arguments, pageTitle, currentType and position keep their defaults and no
        // tracking params are added.
        if (arguments != null) {
            // toString() on a missing string gives "null" rather than null, so later reads of
            // pageTitle and currentType never see a null.
            pageTitle = arguments?.getString("EXAM").toString()
            currentType = arguments?.getString("TEST_TYPE").toString()
            // The ?: 0 is only a formality; getInt already returns 0 when the key is absent.
            position = arguments?.getInt("POSITION") ?: 0
            addIntParam("page_id", 100)
            // test_type records the tab position, not the TEST_TYPE string.
            addIntParam("test_type", position)
            addIntParam("map_ab_test", AbTestManager.getScene38Group())
            // The scene 38 group is recorded twice, as an int under map_ab_test and as a string
            // under ab_test_30.
            addStringParam("ab_test_30", AbTestManager.getScene38Group().toString())
            addIntParam("ab_test_33", 2)
            addStringParam("ab_test_36", AbTestManager.getScene36Group().toString())
        }
    }

    override fun onAttach(context: Context) {
        // The context must be a YQBaseActivity; any other host throws ClassCastException here,
        // before the fragment is usable.
        super.onAttach(context)
        homeActivity = context as YQBaseActivity
    }

    override fun onLazyLoad() {
        initView()
        refreshPlan()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun dismissMockReminderLayout() {
        // ON_PAUSE can fire before reminderManager is assigned, and touching an uninitialized
        // lateinit would throw.
        if (::reminderManager.isInitialized) {
            reminderManager.hide()
        }
    }

    fun refreshPlan() {
        // On an early refresh the header may not exist yet; data still loads, and the header is
        // bound on a later refresh.
        if (::headerView.isInitialized) {
            headerView.bindData(missionLiveModel, homeActivity, this, pageTitle, currentType, position)
        }
        loadPlanData()
        if (parentFragment != null) {
            (parentFragment as YQContainerFragment).notifyRefresh(true)
        }
        loadReminderData()
    }

    fun goToMissionType() {
        if (NetworkHelper.isNetworkAvailable()) {
            // Checks dataBinding, yet the next line reads tabView; this guard only keeps the
            // method a no-op before the view has been built.
            if (!::dataBinding.isInitialized) return
            // fromType is 1 when the plan tab is checked and 0 otherwise; it is passed to the type
            // screen as MISSION_TYPE_FROM_TYPE.
            val fromType = if (tabView.isPlanChecked) 1 else 0
            missionLiveModel.reportTabSwitch(
                paramsMap,
                if (!::dataBinding.isInitialized) {
                    if (tabView.isPlanChecked) 1 else 0
                } else {
                    0
                }
            )
            ARouter.getInstance().build("/mission/type")
                .withString("ENTRY_TYPE", pageTitle)
                .withString("INTENT_EXAM_TYPE_ARR", currentType)
                .withBoolean("INTENT_SHOW_RECITE", true)
                .withInt("MISSION_TYPE_FROM_TYPE", fromType)
                .navigation(homeActivity)
        } else {
            homeActivity.showNoNetworkToast()
        }
    }

    fun showEmptyView(type: Int) {
        val emptyText = getString(R.string.go_to_add_the_mission_plan_b)
        var showMissionEmpty = true
        val showPlanEmpty: Boolean
        // 0、3 显示计划空布局，1、2 显示任务空布局
        when (type) {
            0 -> {
                showPlanEmpty = true
                showMissionEmpty = false
            }

            1, 2 -> {
                tabView.reset()
                showPlanEmpty = false
            }

            else -> {
                // Any type other than 0 to 3 hides both empty layouts; type 3 shows the plan
                // layout just like type 0.
                showPlanEmpty = type == 3
                showMissionEmpty = false
            }
        }
        if (!::dataBinding.isInitialized) return
        dataBinding.layoutMissionEmpty.tvMissionEmptyAddMap.text = emptyText
        // The recite empty layout is hidden for every type, so only one of the mission or plan
        // layouts can be visible at a time.
        dataBinding.layoutReciteEmpty.clReciteEmpty.visibility = View.GONE
        dataBinding.layoutMissionEmpty.clEmpty.visibility = if (showMissionEmpty) View.VISIBLE else View.GONE
        dataBinding.layoutPlanEmpty.clPlanEmpty.visibility = if (showPlanEmpty) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {

        // A fast repeat click shows a toast and is dropped before any view id is checked, so no
        // branch below runs twice in quick succession.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return;
        }

        // Every branch below uses the binding or the views it creates, so clicks that arrive
        // before the view is set up are ignored.
        if (!::dataBinding.isInitialized) return
        when (view?.id) {
            R.id.button_reload -> {

                refreshPlan()
            }

            R.id.ll_plan_b_manager -> {
                MissionPopup(
                    homeActivity,
                    view!!
                ).apply {
                    this.setCallback(object : MissionPopup.Callback {
                        override fun onTypeSelected() {
                            missionLiveModel.reportTabSwitch(
                                paramsMap,
                                if (!::dataBinding.isInitialized) {
                                    if (tabView.isPlanChecked) 1 else 0
                                } else {
                                    0
                                }
                            )


                            ARouter.getInstance().build("/mission/type")
                                .withString("ENTRY_TYPE", pageTitle)
                                .withString("INTENT_EXAM_TYPE_ARR", currentType)
                                .withBoolean("INTENT_SHOW_RECITE", false)
                                .navigation(homeActivity)
                        }

                        override fun onLongPressHint() {
                            showToast("长按题库名称可删除")
                        }

                    })
                    show()
                }

            }

            R.id.tv_mission_empty_add_map, R.id.tv_recite_empty_add_recite, R.id.tv_go_plan -> {
                goToMissionType()
            }

            R.id.cl_today_study -> {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast()
                    return
                }
                missionLiveModel.reportAbTest(paramsMap)
                if (AbTestManager.getIsScene38Variant2()) {
                    ARouter.getInstance().build("/mission/learning_dash_board")
                        .navigation()
                } else {
                    ARouter.getInstance().build("/mission/study_weekly").navigation()
                }
            }

            R.id.cl_my_course -> {
                // 上报点击事件
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast()
                    return
                }
                val para = paramsMap
                missionLiveModel.reportModuleEntry(para)

                // The tag on cl_my_course chooses the target: 1 opens courses, 2 the mission map,
                // 3 plays the lesson stored under tag_lesson, 4 starts learning, and anything
                // else, null included, falls back to opening courses.
                when (view!!.tag) {
                    1 -> {
                        openMyCourse()
                    }

                    2 -> {
                        openMissionMap()
                    }

                    4 -> {
                        handleStartLearning()
                    }

                    3 -> {
                        // The cast fails if tag 3 is set without a YQLesson under tag_lesson, so
                        // both tags have to be set together.
                        val data = view.getTag(R.id.tag_lesson) as YQLesson
                        YQAdsDeepLinkActivity(
                            activity,
                            "YQMyMissionFragment",
                            YQAd(0, Int.MAX_VALUE)
                        ).playCourse(data.courseId, data.id, true)
                    }

                    else -> {
                        openMyCourse()
                    }
                }
            }

            R.id.tv_mission_more_course -> {
                openMyCourse()
            }

            R.id.cl_study_plan -> {
                openStudyPlanWeb()
            }

            R.id.cl_survey -> {
                openSuggestionPage()
            }

        }

    }

    override fun onPlayerStart(
        index: Int,
        lesson: YQLesson,
        room: YQRoom,
        extra: String?,
        togetherCourse: YQTogetherCourseQuery?
    ) {
        super.onPlayerStart(index, lesson, room, extra, togetherCourse)

        // 记录正在播放的公开课
        AppSettings.getInstance().setCurrentCourse(togetherCourse)
        val intentMessage = YQVideoIntentMessage()
        intentMessage.forwardTag = "YQWelfareLessonActivity_Civil"
        intentMessage.lesson = lesson
        intentMessage.room = room
        intentMessage.isOffline = false
        intentMessage.isUseProgress = false
        intentMessage.setSendProgressRequest(true)
        intentMessage.isFromTogetherCourse = true
        if (togetherCourse != null) {
            // Resume progress is taken from ProgressFlags for this lesson, with
            // togetherCourse.progress as the input; room is modified directly.
            room.watchProgress =
                ProgressFlags.getInstance().getCurTimeForLesson(lesson.id, togetherCourse.progress)
            intentMessage.courseContracts =
                YQGsonUtils.toJson(togetherCourse.courseData.contacts)
            // Ad image and link are set only when they are non-empty, so empty values never
            // replace what the message already holds.
            if (!TextUtils.isEmpty(togetherCourse.courseData.appraisalAdImg)) {
                intentMessage.imageUrl = togetherCourse.courseData.appraisalAdImg
            }
            if (!TextUtils.isEmpty(togetherCourse.courseData.appraisalAdLink)) {
                intentMessage.adLink = togetherCourse.courseData.appraisalAdLink
            }
            intentMessage.courseTogether = togetherCourse
            intentMessage.exam = togetherCourse.courseData.exam
            intentMessage.testType = togetherCourse.courseData.testType
            // metadata can be null even when courseData exists; the consult tab fields are then
            // left unset.
            if (togetherCourse.courseData.metadata != null) {
                intentMessage.consultTabName =
                    togetherCourse.courseData.metadata.consultTabName
                intentMessage.consultTabNeedBg =
                    togetherCourse.courseData.metadata.consultTabNeedBg
            }
        }
        intentMessage.teacherId = teacherIds

        intentMessage.teacherPhoto = teacherPhotos
        intentMessage.teacherName = teacherNames
        if (room.isLive) {
            intentMessage.isLiveTogetherCourse = true
            val togetherAds = lesson.togetherAds
            // isFromTogether is true only when the live lesson has at least one together ad.
            intentMessage.isFromTogether = !togetherAds.isEmpty()
            intentMessage.adList = lesson.togetherAds
            intentMessage.setEndTime(lesson.endTime)
        }
        val bundle = Bundle()
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", intentMessage)

        // 22 is the request code for the result of the live room.
        navigateToLiveRoomForResult(bundle, 22, room.isPureVideo)


    }
}
