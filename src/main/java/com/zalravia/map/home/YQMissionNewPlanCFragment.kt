/*
 * Runs one tab of the home mission screen. Depending on the test type it lists interview maps, or
 * question-bank maps, a practice queue and study cards, shown above a course card, today's study
 * counters and a survey entry. onCreate reads the exam, test type and position arguments and gets
 * the view model, and onCreateView inflates the binding and picks a header. onFirstResume calls
 * initView, which builds the adapters and the tab view, and then refreshPlan, whose loadData
 * results pass through onMissionListLoaded or onReciteListLoaded into refreshContent before
 * observePending rebuilds the course card. The tab selected in tabView decides which list is
 * visible, and many lateinit members are checked with isInitialized before use because several
 * entry points can run before initView. Clicks go through onClick by view id and through
 * onItemClick and onMapClicked by map type, and leave the screen through ARouter routes; the RxBus
 * subscriptions made in initData are removed in releaseResources.
 */
package com.zalravia.map.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import app.mission.popup.ExposeTracker
import app.user.UserSession
import app.util.AppRuntime
import app.util.LocalStore as PreferenceHelper
import app.util.LocalStore as UserPreferences
import app.course.lesson.VideoIntentBuilder
import app.learning.chart.MapListener
import app.shared.mission.listener.TabActionListener
import app.learning.chart.VisibilityListener
import app.mission.adapter.MissionReminder
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.course.YQLessonProgressUpdateBean
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsRepository
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.zalravia.base.dialog.YQCCLessonBuyDialog
import com.zalravia.base.fragment.YQCommonConfirmDialog
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import app.abtest.AbTestManager
import app.download.playback.DownloadDatabase
import app.download.playback.LocalPlaybackStore
import app.core.learning.chart.StudyCountRecorder
import app.util.AppSettings
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.TimeUtils
import app.util.formatCountDecimal
import app.util.formatMinutesDecimal
import app.util.isDoubleMinutesOverLimit
import app.util.isOverTenThousand
import app.util.secondsToMinutes
import com.zalravia.homeactivity.viwemodel.YQCourseViewModel as MyCoursesViewModel
import kotlin.properties.ReadWriteProperty
import com.zalravia.base.adapter.YQListAdapter as SimpleListAdapter
import app.course.lesson.LessonPermissionChecker
import app.course.lesson.LessonStatusResolver
import app.course.lesson.LessonStatusResolver.LessonState
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.util.ViewStyler
import app.chat.role.ChatStatus
import app.cache.CourseDatabase
import app.cache.QuestionBankPlanDao
import app.cache.RoomCache
import app.core2.error.ApiError
import com.zalravia.base.dialog.YQVipOutDialog
import com.zalravia.homeactivity.YQHomeActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQCheckMyPending
import com.zalravia.logicprocessor.model.user.YQTodayStudyStats
import com.pingplusplus.android.Pingpp
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder
import app.util.SurveyState
import app.util.LocalStore
import app.albedor.ActiveLogHelper
import app.context.AppContext
import android.content.DialogInterface
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalravia.logicprocessor.model.bus.YQRxBusDailyBrushRemind
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel
import app.core.ApiUrls
import app.util.DeviceInfo
import app.util.ExamUrls
import app.albedor.AlbeDorManager
import app.model.exam.TabExamPair
import app.cache.MockExamDao
import org.json.JSONArray
import android.widget.LinearLayout
import com.zalravia.base.model.YQVideoIntentMessage
import app.util.AppStateUtils
import app.util.ProgressFlags
import android.os.Build
import android.os.Looper
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel
import app.learning.chart.PlaybackListener
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.core.common.util.ConfigManager
import app.common.click.FastClickChecker
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.mission.popup.MissionControllerPopup as MissionPopup
import app.learning.chart.MapListener as MissionListener
import kotlin.properties.ReadOnlyProperty
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.course.lesson.LessonStatusResolver as LessonStateHelper
import androidx.lifecycle.Observer as ItemObserver
import app.event.RxBus
import app.event.RxSubscriptions
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 *  计划c   卡片类型
 * Screen fragment for the mission plan list. It observes its own lifecycle so that
 * showMockReminderLayout runs on every resume, alongside onResume.
 */
class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(), YQRecyclerViewAdapter.OnItemClickListener<YQMap>, YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, OnRefreshListener, View.OnClickListener, LifecycleObserver {

    /**
     * Groups the argument keys, layout constants and two factory methods with helpers that take
     * the fragment as a parameter. Because the companion is declared inside the class, these
     * helpers can read the fragment's private members such as dataBinding, homeActivity and
     * testType5.
     */
    companion object Factory {
        /**
         * These keys match the literals that getInstance writes and onCreate reads back. Changing
         * one of them without the others leaves exam, testType or position unset, and their
         * notNull delegates then throw on first read.
         */
        private const val EXTRA_EXAM = "EXAM"
        private const val EXTRA_TEST_TYPE = "TEST_TYPE"
        private const val EXTRA_POSITION = "POSITION"
        private const val SPAN_COUNT = 4
        private const val MAX_DISPLAY_COUNT = 5
        private const val TAB_MISSION = 0
        private const val TAB_RECITE = 1
        private const val TAB_STUDY_CARD = 2
        private const val TAB_NONE = 3
        private const val TAB_INTERVIEW = 4
        private const val DEFAULT_FOLD_COUNT = 3
        private const val MAX_FOLD_COUNT = 5
        private const val DEFAULT_CARD_FOLD_COUNT = 2

        /**
         * Packs the exam, test type and tab position into the arguments bundle. onCreate turns
         * them into exam, testType and position. Later, position gates the study-plan entry and
         * the buy banner (only position 0 can show them) and indexes the exercise status arrays.
         */
        fun newInstance(exam: String, testType: String, position: Int): YQMissionNewPlanCFragment {
            val fragment = YQMissionNewPlanCFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_EXAM, exam)
            bundle.putString(EXTRA_TEST_TYPE, testType)
            bundle.putInt(EXTRA_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }

        private const val DEFAULT_PAGE_COUNT = 2

        private const val MODE_INTERVIEW = 1

        private const val MODE_RECITE = 3

        private const val STATE_SECOND = 2

        private const val REQUEST_CODE_DELETE = 5

        // Rebuilds the course card from scratch: every optional view is hidden first so that only
        // the branch taken below decides what shows. The tag left on myCourseLayout (1, 2, 3 or 4)
        // records which card was built, so each branch that shows tvGoCourse also sets the card's tag.
        private fun refreshPendingViews(fragment: YQMissionNewPlanCFragment, pending: YQCheckMyPending?) {
            // Forwards the pending result to the host before the card is rebuilt, including a null
            // result. Only a YQHomeActivity host receives it.
            val homeActivity = fragment.homeActivity
            if (homeActivity is YQHomeActivity) {
                homeActivity.onPendingLoaded(pending)
            }
            val dataBinding = fragment.dataBinding

            // The tag on myCourseLayout is not reset along with these views. A branch that sets no
            // tag leaves the previous value for onClick to read.
            dataBinding.tvMyCourseOne.visibility = View.GONE
            dataBinding.tvMyCourseTwo.visibility = View.GONE
            dataBinding.tvLastStudy.visibility = View.GONE
            dataBinding.tvGoCourse.visibility = View.GONE
            dataBinding.tvMissionMoreCourse.visibility = View.GONE

            dataBinding.lessonLiveLayout.visibility = View.GONE

            // && binds tighter than ||, so this reads as (interview and no interview maps) or
            // (written and no free maps). Both lists are lateinit and filled by refreshContent;
            // the list callbacks call refreshContent before observePending, and that order is what
            // makes them readable here. Example: a written user whose free-map list came back
            // empty sees the gift-bag card with tag 1.
            if (fragment.testType5 == fragment.getString(R.string.interview) && fragment.allInterViewFreeMap.isEmpty()
                    || fragment.testType5 == fragment.getString(R.string.written) && fragment.allFreeMap.isEmpty()) {
                dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                dataBinding.tvMyCourseTwo.visibility = View.VISIBLE
                dataBinding.tvMyCourseOne.text = fragment.getString(R.string.novice_gift_bag)
                dataBinding.tvMyCourseTwo.text = fragment.getString(R.string.wonderful_free)
                dataBinding.tvGoCourse.visibility = View.VISIBLE
                dataBinding.tvGoCourse.text = fragment.getString(R.string.collect_immediately)
                dataBinding.myCourseLayout.tag = 1
            } else {
                // Entry 0 of the recent lesson logs is treated as the lesson studied last. It
                // drives the 30-day check, the last-study text and the lesson that tag 4 resumes.
                val courseLogs = CourseDatabase.getInstance().recentLessonLogs

                // pending must be non-null from here on; the non-null assertion throws otherwise.
                // A live lesson takes priority over every other card.
                if (pending!!.showStatus.isLessonOnLive) {
                    dataBinding.lessonLiveLayout.visibility = View.VISIBLE
                    // When the live flag is set but no lesson comes with it, the method returns
                    // here with the live layout already shown. myCourseLayout keeps whatever tag
                    // an earlier build left.
                    val lessonLiveData = pending.showStatus.maxIdLesson ?: return
                    dataBinding.liveLessonAnimation.playAnimation()
                    dataBinding.tvLiveLesson.text = fragment.activity?.getString(R.string.left_lottie_lesson_name, lessonLiveData.name)
                    dataBinding.tvGoCourse.visibility = View.VISIBLE
                    dataBinding.tvMissionMoreCourse.visibility = View.VISIBLE
                    dataBinding.tvGoCourse.text = fragment.activity?.getString(R.string.continue_learn)
                    dataBinding.myCourseLayout.tag = 3
                    // The lesson is stored under a second tag key. onClick's tag-3 branch reads it
                    // back and casts it to YQLesson to open the course, so the two tags must be
                    // set together.
                    dataBinding.myCourseLayout.setTag(R.id.tag_lesson, lessonLiveData)
                } else if (courseLogs.size > 0 && TimeUtils.dayDifferenceInclusive(courseLogs[0].updateTime, TimeUtils.getInstance().currentServerTime) <= 30
                        && pending.showStatus.userCourseCount > 0) {//最近有听课
                    // Reached when the newest log is at most 30 days old by dayDifferenceInclusive
                    // against server time and the user owns at least one course. A log ten days
                    // old passes. A log forty days old, or any log for a user with no courses,
                    // falls through to the pick and gift branches.
                    dataBinding.tvMissionMoreCourse.visibility = View.VISIBLE
                    dataBinding.tvLastStudy.visibility = View.VISIBLE
                    dataBinding.tvGoCourse.visibility = View.VISIBLE
                    val lastStudy = fragment.getString(R.string.my_course_last_study, courseLogs[0].name)
                    // Characters 0 to 5 of the formatted text take the themed highlight color. The
                    // range is fixed and does not move with the lesson name.
                    dataBinding.tvLastStudy.text = TextSpanUtils.getInstance().applyColorRange(fragment.homeActivity, lastStudy, ViewStyler.getInstance().resolveAttrValue(fragment.activity, R.attr.color_ffd469_ffd469_44b6fe_44b6fe).resourceId, 0, 5)
                    dataBinding.tvGoCourse.text = fragment.getString(R.string.continue_learn)
                    dataBinding.myCourseLayout.tag = 4
                    /**
                     * 赋值最新听课的课程。
                     */
                    fragment.currentLesson = courseLogs[0]
                    // Both fields point at the same log entry. handleStartLearning, run for tag 4,
                    // reads currentLesson, lesson and myCourseQuery. myCourseQuery is only
                    // replaced when the log carries a course query; otherwise it keeps its earlier
                    // value or stays uninitialized.
                    fragment.lesson = courseLogs[0]
                    fragment.currentLesson.courseQuery?.let {
                        fragment.myCourseQuery = it
                    }
                    // Runs after myCourseQuery is set, so a progress event buffered by
                    // onLessonProgressUpdated can be written into this course's lesson progress
                    // before the lesson is resumed.
                    fragment.applyPendingProgress()
                } else {
                    // These four branches do not cover every case. If no branch matches, the card
                    // stays fully hidden with no tag set on myCourseLayout. The third branch also
                    // catches owned courses whatever the pack flag or AB scene say.
                    if (!pending.showStatus.isShowPack && pending.showStatus.userCourseCount == 0) {
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.pick_the_right_course)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.pick_course)
                        dataBinding.myCourseLayout.tag = 2
                    } else if (pending.showStatus.isShowPack && AbTestManager.isScene32Off() && pending.showStatus.userCourseCount == 0) { //新手福袋
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseTwo.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.novice_gift_bag)
                        dataBinding.tvMyCourseTwo.text = fragment.getString(R.string.wonderful_free)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.collect_immediately)
                        dataBinding.myCourseLayout.tag = 1
                    } else if (pending.showStatus.userCourseCount > 0) { // 已购课程
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseTwo.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.total_course_bought, pending.showStatus.userCourseCount)
                        dataBinding.tvMyCourseTwo.text = fragment.getString(R.string.come_and_learn)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.go_learn)
                        dataBinding.myCourseLayout.tag = 1
                    } else if (pending.showStatus.isShowPack && !AbTestManager.isScene32Off() && pending.showStatus.userCourseCount == 0) {
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.pick_the_right_course)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.pick_course)
                        dataBinding.myCourseLayout.tag = 2
                    }
                }
            }
        }

        /**
         * Only the minutes increment badge is touched. INVISIBLE rather than GONE keeps its space,
         * so the counter row does not shift when the badge goes away two seconds after the minutes
         * animation ends.
         */
        private fun hideLoadingView(dataBinding: ActivityMissionNewPlanCBinding) {
            dataBinding.tvMinuteIncrement.visibility = View.INVISIBLE

        }

        /**
         * refreshViews stores questionCount in incrementCount and lessonLength in decrementCount,
         * then runs updateCountDisplay. updateBuyBanner uses the same two values to decide whether
         * the exam-target prompt shows.
         */
        private fun applyTodayStudyStats(fragment: YQMissionNewPlanCFragment, stats: YQTodayStudyStats) {
            fragment.refreshViews(stats.questionCount, stats.lessonLength)
            fragment.updateBuyBanner(stats.questionCount, stats.lessonLength)
        }

        /**
         * A failed stats request is handled like a day with nothing done. Both counters and the
         * banner are refreshed with zeros, and the error itself is not shown.
         */
        private fun onStatsError(fragment: YQMissionNewPlanCFragment, error: ApiError) {
            fragment.dataBinding.apply {
                fragment.refreshViews(0, 0)
                fragment.updateBuyBanner(0, 0)
            }
        }

        /**
         * Runs when the delete LiveData emits; the result value is not checked. The local plan row
         * for the map is deleted first. Then removeCurrentMap takes the row out of the list at
         * deletePosition, which onItemLongClick stored before the request. isStudy is passed
         * through as the recite flag.
         */
        private fun onMapCollected(fragment: YQMissionNewPlanCFragment, map: YQMap, isStudy: Boolean, result: Boolean?) {
            fragment.hideLoadingDialog()
            QuestionBankPlanDao.getInstance().deletePlan(map.id)
            fragment.removeCurrentMap(isStudy)
        }

        private const val MAX_NEW_USER_DAYS = 2

        private const val DEFAULT_ITEM_COUNT = 5

        private const val MODE_MISSION = 4

        private const val MAX_COLUMN_COUNT = 5

        /**
         * 工厂方法，返回 本 fragment 的实例。
         */
        @JvmStatic
        fun getInstance(exam: String, testType: String, position: Int): YQMissionNewPlanCFragment {
            // Builds the same arguments as newInstance, using the literal keys instead of the
            // constants. Both lead to the same onCreate handling.
            val recitedFragment = YQMissionNewPlanCFragment()
            val bundle = Bundle()
            bundle.putString("EXAM", exam)
            bundle.putString("TEST_TYPE", testType)
            bundle.putInt("POSITION", position)
            recitedFragment.arguments = bundle
            return recitedFragment
        }
    }

    private lateinit var header: YQMissionBaseHeader
    private lateinit var tabView: YQMissionTabView
    private lateinit var binding: ActivityMissionNewPlanCBinding
    /**
     * Set in onAttach by casting the context, so the host must be a YQBaseActivity. refreshContent
     * checks isInitialized and isFinishing before touching views through it.
     */
    private lateinit var homeActivity: YQBaseActivity
    /**
     * notNull delegates throw IllegalStateException when read before assignment. onCreate assigns
     * exam and testType through pageTitle and currentType, and position directly, but only when
     * arguments exist. repository is assigned in initView.
     */
    private var exam: String by Delegates.notNull()
    private var testType: String by Delegates.notNull()
    private var position: Int by Delegates.notNull()
    private var repository: YQMapsRepository by Delegates.notNull()
    private var missionExposeTracker: ExposeTracker<YQMap>? = null
    private var reciteExposeTracker: ExposeTracker<YQMap>? = null
    private var interviewExposeTracker: ExposeTracker<YQMap>? = null
    private var studyCardExposeTracker: ExposeTracker<YQLearnCardTabBean>? = null
    private lateinit var interviewListAdapter: YQInterviewListPlanCAdapter
    private lateinit var missionListAdapter: YQMissionListPlanCAdapter
    private lateinit var reciteListAdapter: YQReciteListPlanCAdapter
    private lateinit var studyCardAdapter: YQMissionStudyCardAdapter
    private var lastMissionId: Int by Delegates.notNull()
    private var mapItems = ArrayList<YQMap>()
    private var studyCardItems = ArrayList<YQLearnCardTabBean>()
    /**
     * Set to true by onPlanResult when a TabExamPair with tab type 1 arrives, or by setHasLoaded.
     * isReciteEnabled reports it.
     */
    private var hasLoaded = false
    private var dailyBrushSubscription: Disposable by Delegates.notNull()
    private var lessonProgressSubscription: Disposable by Delegates.notNull()
    private var examPairSubscription: Disposable by Delegates.notNull()
    /**
     * Holds the examId of the last tab-type-1 TabExamPair. getTabIndex returns it.
     */
    private var pendingCount = 0
    /**
     * Cleared at the end of refreshContent. The early return in refreshContent for an unchanged
     * practice queue skips that reset, so the flag can stay true across such a call.
     */
    var isFirstLoad = true
    private var isFirstVisible = true
    private var notifyDeletePosition: Int by Delegates.notNull()
    /**
     * Set in onItemLongClick and read by removeCurrentMap only after the delete request answers.
     * It therefore indexes whatever the adapter holds at that moment, and removeCurrentMap returns
     * without removing anything when it is past the end.
     */
    private var deletePosition: Int by Delegates.notNull()
    lateinit var viewModel: YQMissionViewModel
    /**
     * Full plan list kept by setPlanMaps. The mission adapter may hold only its first columnCount
     * entries, and onLevelChanged re-slices from this list, not from the adapter. Reading it
     * before refreshContent has stored a list throws UninitializedPropertyAccessException.
     */
    lateinit var maps: List<YQMap>
    /**
     * Full interview list kept by setReciteMaps. It plays the same role for the interview adapter
     * that maps plays for the mission adapter.
     */
    lateinit var allInterViewFreeMap: List<YQMap>
    lateinit var lesson: YQLesson

    //列表显示的折叠数量
    private var foldCount = 3
    /**
     * Number of study cards kept when studyCardClickListener collapses the list; with five cards,
     * a collapse binds the first two.
     */
    private var cardFoldCount = 2
    /**
     * Nullable, unlike the other three subscriptions, and added to and removed from
     * RxSubscriptions in the same way in initData and releaseResources.
     */
    private var subscription: Disposable? = null
    private var needLoadSingle = false
    /**
     * Refreshed from the stored mission-question id on every refreshContent call.
     */
    private var missionCount = 0
    private lateinit var missionReminder: MissionReminder
    private var reciteCount = 0

    /**
     * Receives the tab view's actions. missionAdapter forwards its PlaybackListener calls into
     * these methods, and initView passes missionAdapter to YQMissionTabView.
     */
    private val tabActionListener = object : TabActionListener {
        override fun onLearnCardSettingClick() {
            viewModel.reportPageEvent(paramsMap)
            // The route gets exam and testType joined without a separator, and is told to open the
            // detail page when an item is tapped.
            ARouter.getInstance().build("/learncard/set")
                .withString("EXAM_TEST_TYPE", exam + testType)
                .withBoolean("INTENT_CLICK_ITEM_TO_DETAIL", true).navigation()
        }

        override fun onTabSelected(tab: Int) {
            // the tab view checks the stored tab while it is being built, before it is this page's tabView
            if (!this@YQMissionNewPlanCFragment::tabView.isInitialized) return
            // The click is reported before each branch checks whether its adapter exists, so a
            // report is sent even when the branch then returns early. Tabs 0, 1 and 2 are the
            // mission, practice and study-card lists; any other value only refreshes visibility
            // and the tab layout.
            viewModel.reportTabClick(tab, isInterview(), paramsMap)
            when (tab) {
                0 -> {
                    if (!this@YQMissionNewPlanCFragment::missionListAdapter.isInitialized) return
                    refreshAdapter(missionListAdapter, missionListAdapter.itemCount, false)
                }
                1 -> {
                    if (!this@YQMissionNewPlanCFragment::reciteListAdapter.isInitialized) return
                    refreshAdapter(reciteListAdapter, reciteListAdapter.itemCount, false)
                    // When the practice entry is not visible and the practice adapter is empty,
                    // type 3 shows the plan empty layout for this tab.
                    if (!hasReciteTask()) {
                        // 背诵列表为空时切换显示
                        if (reciteListAdapter.itemCount == 0) {
                            updateEmptyView(3)
                        }
                    }
                }
                2 -> {
                    if (!this@YQMissionNewPlanCFragment::studyCardAdapter.isInitialized) return
                    refreshAdapter(studyCardAdapter, studyCardAdapter.itemCount, false)
                }
            }
            // the selected tab's list is the one shown
            refreshVisibility()
            // Runs after refreshVisibility, so the tab layout is redrawn once the matching list is
            // visible.
            tabView.refreshTabLayout()
        }

        override fun onMissionTypeClick() {
            goToMissionType()
        }

        override fun onHelpClick() {
            ARouter.getInstance().build("/mine/help_center").navigation()
        }
    }

    /**
     * Kept as a lambda, so exam and testType are read each time it is invoked. getString needs the
     * fragment to be attached at that moment.
     */
    private val isTeacherInterview: () -> Boolean = {
        exam == getString(R.string.teacher_recruitment) && testType == getString(R.string.interview)
    }

    /**
     * Handed to the list adapters as missionPlanCallBack through missionClickListener. Show and
     * start events are reported once per map id, using exposedMapIds and exposedStartMapIds.
     * Nothing in this class clears those lists, so a map scrolled out and back in is not reported
     * again.
     */
    private val mapListener = object : MapListener {
        override fun onMapLoaded(data: YQMap) {
            if (!exposedMapIds.contains(data.id)) {
                viewModel.reportMapShow(data, paramsMap)
                exposedMapIds.add(data.id)
            }
        }

        override fun onMapStarted(data: YQMap) {
            if (!exposedStartMapIds.contains(data.id)) {
                viewModel.reportMapTap(data, paramsMap)
                exposedStartMapIds.add(data.id)
            }
        }

        override fun onMapFinished(data: YQMap) {
            this@YQMissionNewPlanCFragment.onMapClicked(data)
        }

        // Shows loading, reports the click and asks the view model to resume the last challenge.
        // When the returned map contains the chapter, openLevelQuestions picks the next level and
        // loads its questions. When it does not, nothing further happens in this observer.
        override fun onMapScore(data: YQMap, chapterId: Int, levelIndex: Int) {
            showLoading()
            viewModel.reportMapClick(data, paramsMap)
            viewModel.continueLastChallenge(data, chapterId).observe(this@YQMissionNewPlanCFragment, Observer<YQMap> { mission ->
                if (mission.getChapterById(chapterId) != null) {
                    // The first-challenge flag is written once; later calls only read it.
                    if (!PreferenceHelper.getInstance().getBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", false)) {
                        PreferenceHelper.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", true)
                    }
                    openLevelQuestions(mission, chapterId, levelIndex)
                }
            })
        }

        // Starts the challenge from the map's beginning (chapter 0, level 0, empty before-type).
        // It also clears the recent-exercise flag stored under this user's id and marks this tab's
        // slot in the runtime exercise status array.
        override fun onMapSelected(data: YQMap) {
            viewModel.reportMapSelect(data, paramsMap)
            viewModel.startMapChallenge(homeActivity, data, true, 0, 0, "")
            UserPreferences.getInstance().putBoolean("SHOW_RECENTLY_EXERCISEUSER_ID" + UserSession.getInstance().getId(), false)
            AppRuntime.getInstance().exerciseStatusChange[position] = true
        }

        // type 0 re-slices the mission list from maps; any other type re-slices the interview list
        // from allInterViewFreeMap. With seven maps and foldCount 3, collapsed binds the first
        // three and expanded binds all seven; a list of three or fewer is always bound whole. The
        // mission list is redrawn only while its tab is checked, the interview list every time.
        override fun onLevelChanged(type: Int, collapsed: Boolean) {
            if (type == 0) {
                if (!this@YQMissionNewPlanCFragment::missionListAdapter.isInitialized) return
                missionListAdapter.run {
                    if (!this@YQMissionNewPlanCFragment::binding.isInitialized) return
                    setNewData(if (maps.size > foldCount && collapsed) {
                        maps.subList(0, foldCount)
                    } else {
                        maps
                    })
                    if (tabView.isMissionChecked()) {
                        notifyDataSetChanged()
                    }
                }
            } else {
                interviewListAdapter.run {
                    setNewData(if (allInterViewFreeMap.size > foldCount && collapsed) {
                        allInterViewFreeMap.subList(0, foldCount)
                    } else {
                        allInterViewFreeMap
                    })
                    notifyDataSetChanged()
                }
            }
        }

        // Resumes at the given chapter and level instead of from the start, passing beforeType on
        // to the view model.
        override fun onMapResult(data: YQMap, chapterId: Int, levelId: Int, beforeType: String) {
            viewModel.reportMapClick(data, paramsMap)
            viewModel.startMapChallenge(homeActivity, data, false, chapterId, levelId, beforeType)
        }
    }

    // 已上报曝光的地图 id
    val exposedMapIds = ArrayList<Int>()
    /**
     * Ids of maps whose start onMapStarted has reported. It is kept apart from exposedMapIds so a
     * map already shown can still have its first start reported.
     */
    val exposedStartMapIds = ArrayList<Int>()

    /**
     * The practice list's action goes to the mission type page, the same target as the tab view's
     * mission type button.
     */
    private val reciteClickListener = object : YQReciteListPlanCAdapter.CallBack {
        override fun onAction() {
            goToMissionType()
        }
    }

    /**
     * 学卡列表展开与折叠
     */
    private val studyCardClickListener = object : VisibilityListener {
        // When visible is true the list is cut to cardFoldCount entries; otherwise all cards are
        // bound. With four cards and cardFoldCount 2, true binds two and false binds four. The
        // toggle is reported with the inverted flag, and the list is redrawn only while the
        // study-card tab is checked.
        override fun onVisibilityChanged(visible: Boolean) {
            if (!this@YQMissionNewPlanCFragment::missionListAdapter.isInitialized) return
            viewModel.reportExpandToggle(!visible, paramsMap)
            studyCardAdapter.run {
                if (!this@YQMissionNewPlanCFragment::binding.isInitialized) return
                setNewData(if (studyCardItems.size > cardFoldCount && visible) {
                    studyCardItems.subList(0, cardFoldCount)
                } else {
                    studyCardItems
                })
                if (tabView.isStudyCardChecked()) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    private var cardCount = 0
    private lateinit var courseQuery: YQMyCourseQuery
    private lateinit var videoIntentBuilder: VideoIntentBuilder
    /**
     * Last lesson progress event from RxBus. It is kept until applyPendingProgress writes it into
     * the matching course progress and clears it.
     */
    private var lessonProgress: YQLessonProgressUpdateBean? = null
    /**
     * currentChapter and currentLevel are set by updateNextLevel and read right after it by
     * openLevelQuestions.
     */
    private var currentChapter: YQChapter? = null
    private var currentLevel: YQLevel? = null
    private var listLoaded = false

    private lateinit var dataBinding: ActivityMissionNewPlanCBinding

    private var missionExposeTracker2: ExposeTracker<YQMap>? = null

    /**
     * Set when the diamond buy button is pressed. onPurchased clears it after a successful payment
     * or a network error; a reported payment failure leaves it set.
     */
    private var buyRequested = false

    private lateinit var myCourseQuery: YQMyCourseQuery

    private var isFirstLoad2 = false

    /**
     * incrementCount holds today's question count and decrementCount holds today's study seconds.
     * refreshViews writes both through setFirstPosition and setEntryPosition, and they are read
     * through getPageCount and getEntryPosition.
     */
    private var incrementCount = 0

    private var decrementCount = 0

    private lateinit var myCoursesViewModel: MyCoursesViewModel

    private lateinit var missionBeforeQuestionDelegate: ReadWriteProperty<Any?, Any?>

    private lateinit var examTypeArrDelegate: ReadWriteProperty<Any?, Any?>

    /**
     * Number of maps shown in a collapsed list, set to 3 or 5 in initView according to the AB
     * scene. refreshContent and removeCurrentMap cut lists to it.
     */
    private var columnCount = 0

    /**
     * Opens the purchase dialog with the cost, the course end time and the VIP exam type. Diamond
     * buy marks buyRequested and submits the order. Open VIP routes to the VIP detail page with
     * the from-order value 18 and flags that start a new task and clear the top.
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state.
     */
    private fun showBuyDialog(costCount: Int, togetherCourse: YQTogetherCourseQuery) {
        val transaction = homeActivity.supportFragmentManager.beginTransaction()
        val yqCCLessonBuyDialog = YQCCLessonBuyDialog()
        val bundle = Bundle()
        bundle.putInt("ARG_COST_COUNT", costCount)
        bundle.putLong("ARG_TIME", togetherCourse.courseData.endTime)
        bundle.putString("ARG_EXAM_TEST_TYPE", togetherCourse.useVipExamTestType)
        yqCCLessonBuyDialog.setArguments(bundle)
        yqCCLessonBuyDialog.setSelectedClickListener { view ->
            when (view?.id) {
                R.id.diamond_buy -> {
                    // 标记为点击了购买按钮
                    buyRequested = true
                    submitOrder()
                }
                R.id.open_vip -> {
                    ARouter.getInstance()
                        .build("/privilege/vip_detail")
                        .withString("INTENT_EXAM_TEST_TYPE", togetherCourse.useVipExamTestType)
                        .withInt("INTENT_VIP_FROM_ORDER", 18)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                }
            }
        }
        transaction.add(yqCCLessonBuyDialog, "buyDialog")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Reached from the tag-2 course card. The home activity is restarted with a cleared task and
     * asked to forward to the mission map screen at this tab's position.
     */
    private fun openMissionMap() {
        ARouter.getInstance()
            .build("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString("INTENT_FORWARD_TAG", "YQMissionMapActivity")
            .withInt("CURRENT_INDEX", position)
            .withInt("CATEGORY_ID", id)
            .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
            .navigation()
    }

    /**
     * Removes the row at deletePosition from the adapter that matches the test type and recite
     * flag, then drops the map from YQUserMaps. The interview and mission lists are rebound from
     * the rows the adapter still holds, cut to columnCount while collapsed. Rows not already in
     * the adapter are not pulled in, so a collapsed list of three with columnCount 3 shows two
     * after a delete. An index past the end returns before anything changes.
     */
    private fun removeCurrentMap(isRecite: Boolean) {
        var map: YQMap?
        if (testType5 == getString(R.string.interview)) {
            if (deletePosition >= interviewListAdapter.data.size) {
                return
            }
            map = interviewListAdapter.data[deletePosition] as YQMap
            interviewListAdapter.remove(deletePosition)
            val mapList = ArrayList<YQMap>().apply {
                addAll(interviewListAdapter.data)
            }

            val listData = if (!interviewListAdapter.expanded && mapList.size > columnCount) mapList.subList(0, columnCount) else mapList
            interviewListAdapter.setNewData(listData)

            // A null or an empty data list after removal shows the interview empty layout through
            // type 1, which also switches the tab view to its default tab.
            if (interviewListAdapter.data != null) {
                if (interviewListAdapter.data.size == 0) {
                    updateEmptyView(1)
                }
            } else {
                updateEmptyView(1)
            }
        } else {
            if (isRecite) {
                if (deletePosition >= reciteListAdapter.data.size) {
                    return
                }
                map = reciteListAdapter.data[deletePosition] as YQMap
                reciteListAdapter.remove(deletePosition)
            } else {
                if (deletePosition >= missionListAdapter.data.size) {
                    return
                }
                map = missionListAdapter.data[deletePosition] as YQMap
                missionListAdapter.remove(deletePosition)

                val mapList = ArrayList<YQMap>().apply {
                    addAll(missionListAdapter.data)
                }

                val listData = if (!missionListAdapter.isExpanded && mapList.size > columnCount) mapList.subList(0, columnCount) else mapList
                missionListAdapter.setNewData(listData)

                if (missionListAdapter.data.size == 0) {
                    updateEmptyView(2)
                }
            }
        }
        map?.let {
            YQUserMaps.getInstance().removeMap(it)
        }
    }

    /**
     * 更新顶部学习数量
     */
    private fun updateCountDisplay() {
        val dataBinding = dataBinding
        val isGray = AbTestManager.isScene38Variant2()
        val isPlayed = StudyCountRecorder.isIncrementShown()
        val isTodayShowIncrement = MmkvPrefs.getInstance().getBooleanOrDefault("KEY_TODAY_IS_SHOW_INCREMENT_" + UserSession.getInstance().id + "_" + TimeUtils.getInstance().formatDate(TimeUtils.getInstance().getCurrentServerTime()), false)
        val shouldPlay = StudyCountRecorder.isRefreshPending()
        val lastQuestionCount = StudyCountRecorder.getLastQuestionCount()
        val hasQuestionIncrease = getPageCount() !=0 && lastQuestionCount < getPageCount()
        val lastLessonNum = StudyCountRecorder.getLastStudySeconds()
        // Study time counts as risen only when current seconds are at least 60 above the baseline.
        // With baseline 120, a current value of 150 is +30 and does not count; 200 is +80 and
        // does.
        val hasLessonIncrease = getEntryPosition() !=0 && lastLessonNum < getEntryPosition() && getEntryPosition() - lastLessonNum >= 60

        // The animation path needs all of these: the AB scene 38 variant 2 group, no increment
        // shown yet, none recorded as shown today for this user and date, some rise, and no
        // refresh pending. In every other case the plain values are written in the else branch.
        if (isGray && !isPlayed && !isTodayShowIncrement && (hasQuestionIncrease || hasLessonIncrease) && !shouldPlay) {
            // If the separator line is off screen, this call changes nothing, not even the plain
            // text. onScrollChanged calls updateCountDisplay again, so a later scroll that brings
            // the line into view runs the animation.
            if (StudyCountRecorder.isViewVisible(homeActivity, dataBinding.tvSegmentationLine)) {
                if (hasQuestionIncrease) {
                    dataBinding.tvQuestionIncrement.visibility = View.VISIBLE
                    dataBinding.tvQuestionIncrement.text = "+${getPageCount() - lastQuestionCount}"
                    // Counts up from the stored baseline to the current value over two seconds.
                    // The end listener stores the current value as the new baseline, so the next
                    // call finds no rise, and it hides the badge two seconds later.
                    dataBinding.tvStudyCount.setIntValues(lastQuestionCount, getPageCount())
                    dataBinding.tvStudyCount.setDuration(2000)
                    dataBinding.tvStudyCount.start()
                    dataBinding.tvStudyCount.setOnEndListener {
                        // 执行动画结束
                        StudyCountRecorder.setLastQuestionCount(incrementCount)
                        dataBinding.tvStudyCount.text = incrementCount.formatCountDecimal()
                        dataBinding.tvTodayQuestionCount.text = if (incrementCount.isOverTenThousand()) "w/题" else "/题"
                        val handler = Handler()
                        handler.postDelayed({
                            homeActivity.runOnUiThread {
                                dataBinding.tvQuestionIncrement.visibility = View.INVISIBLE
                            }
                        }, 2000)
                        // In the question path the increment is marked shown only when the
                        // animation ends. The minutes path below marks it right after starting its
                        // animation.
                        StudyCountRecorder.setIncrementShown(true)
                    }
                }

                if (hasLessonIncrease) {
                    dataBinding.tvMinuteIncrement.visibility = View.VISIBLE
                    dataBinding.tvMinuteIncrement.text = "+${secondsToMinutes(getEntryPosition() - lastLessonNum)}"
                    // Both ends of the minutes animation are converted from seconds with
                    // secondsToMinutes, while the baseline stored at the end stays in seconds.
                    dataBinding.tvAttendedLecturesMinute.setIntValues(secondsToMinutes(lastLessonNum), secondsToMinutes(getEntryPosition()))
                    dataBinding.tvAttendedLecturesMinute.setDuration(2000)
                    dataBinding.tvAttendedLecturesMinute.start()
                    dataBinding.tvAttendedLecturesMinute.setOnEndListener {
                        // 执行动画结束
                        StudyCountRecorder.setLastStudySeconds(decrementCount)
                        dataBinding.tvAttendedLecturesMinute.text = decrementCount.toDouble().formatMinutesDecimal()
                        dataBinding.tvTodayMinute.text = if (decrementCount.toDouble().isDoubleMinutesOverLimit()) "w分钟" else "分钟"
                        val handler = Handler()
                        handler.postDelayed({
                            homeActivity.runOnUiThread {
                                hideLoadingView(dataBinding)
                            }
                        }, 2000)
                    }
                    StudyCountRecorder.setIncrementShown(true)
                }
            }
        } else {
            // Plain values without animation. The unit labels switch to the ten-thousand form when
            // the value passes the limit checked by isOverTenThousand or isDoubleMinutesOverLimit.
            dataBinding.tvStudyCount.text = getPageCount().formatCountDecimal()
            dataBinding.tvTodayQuestionCount.text = if (getPageCount().isOverTenThousand()) "w/题" else "/题"
            dataBinding.tvAttendedLecturesMinute.text = getEntryPosition().toDouble().formatMinutesDecimal()
            dataBinding.tvTodayMinute.text = if (getEntryPosition().toDouble().isDoubleMinutesOverLimit()) "w分钟" else "分钟"
            // When a refresh is pending, the current values become the new baseline, so the next
            // rise is measured from here. The pending flag is then cleared either way.
            if (StudyCountRecorder.isRefreshPending()) {
                StudyCountRecorder.setLastQuestionCount(getPageCount())
                StudyCountRecorder.setLastStudySeconds(getEntryPosition())
            }
            StudyCountRecorder.setRefreshPending(false)
        }
    }

    /**
     * Confirmation dialog for a map that cannot be opened directly. The go-to-buy button is added
     * only when the map is neither off sale nor off shelf, so a withdrawn map offers only close.
     * The confirm action is handled by DetailRouteListener with this map.
     */
    private fun showMapOffSaleDialog(map: YQMap) {
        val manager = homeActivity.supportFragmentManager
        val yqCommonConfirmDialog = YQCommonConfirmDialog()
        val bundle = Bundle()
        bundle.putInt("ARG_PARAM1", R.string.map_is_off_sale)
        if (!map.isOffSale && !map.isOffShelf) {
            bundle.putInt("ARG_PARAM2", R.string.go_to_buy)
        }
        bundle.putInt("ARG_PARAM3", R.string.close)
        yqCommonConfirmDialog.arguments = bundle
        val transaction = manager.beginTransaction()
        transaction.add(yqCommonConfirmDialog, "dialog")
        transaction.commitAllowingStateLoss()
        yqCommonConfirmDialog.setConfirmListener(DetailRouteListener(map, this))
    }

    /**
     * A null level does nothing. The questions are stored in MissionSession before navigating. As
     * called from loadQuestions, realLevelId is the submit id, realMapId is the chapter id,
     * description is the chapter name and levelCid is the map id. openQuestion therefore gets the
     * chapter id, chapter name, level id, map id, level type, the level's real id and the submit
     * id, in that order. An empty chapter name is replaced with a fixed placeholder text.
     */
    private fun startLevel(level: YQLevel?, questions: ArrayList<YQQuestion>, realLevelId: Int, realMapId: Int, description: String, levelCid: Int) {
        if (level == null) return
        val currentLevelQuestion = questions
        MissionSession.getInstance().setQuestionsAndSync(currentLevelQuestion)
        openQuestion(realMapId, if (TextUtils.isEmpty(description)) "无效数据" else description, level.id, levelCid, level.type, level.realLevelId, realLevelId)
    }

    /**
     * 开始加载章节然后播放
     */
    private fun syncLessonAndNotes(isOnLine: Boolean, isVideo: Boolean) {
        // For video, the Gensee player's notes come from the download database and other players'
        // notes from local playback storage, both keyed by the room's live id. room must already
        // be set, either by startLessonOrDownload from the room cache or by loadClassroom from the
        // server. The flags go on as startLessonVideo's isReplay and isFinished: a downloaded
        // lesson passes (false, true), so it plays as a replay and reports status 0.
        if (isVideo) {
            val notes = if (currentLesson.isUseGenseePlayer) {
                DownloadDatabase.getCourseNotes(room.liveId)
            } else {
                LocalPlaybackStore.getNotes(room.liveId)
            }
            lesson.setHasNote(!notes.isEmpty())
        }
        AppSettings.getInstance().setCurrentCourse(myCourseQuery)
        startLessonVideo(lesson, room, isVideo, isOnLine)
        hideLoadingDialog()
    }

    private var writtenAdapter: SimpleListAdapter<YQMap>? = null

    private var interviewAdapter: SimpleListAdapter<YQMap>? = null

    lateinit var currentLesson: YQLesson

    private var isDetection = false

    private lateinit var courseQueryHelper: VideoIntentBuilder

    var missionViewModel: YQMissionViewModel by Delegates.notNull()

    private val testType5: String get() = testType

    private val mapIds = ArrayList<Int>()

    /**
     * Handles the tag-4 card, which resumes the last lesson set by refreshPendingViews. A lesson
     * with a course query goes through the course permission check. A lesson without one is a
     * shared course, and its state is resolved from the lesson and the VIP exam type.
     */
    private fun handleStartLearning() {
        if (CourseDatabase.getInstance().recentLessonLogs == null || CourseDatabase.getInstance().recentLessonLogs.size < 0) return
        if (!::currentLesson.isInitialized) {
            return
        }

        dismissLoading()
        val courseQuery = currentLesson.courseQuery
        if (courseQuery != null) {
            YQUserPrivilege.getInstance().model
            // Inside this branch currentLesson carries a course query, the same case in which
            // refreshPendingViews replaced myCourseQuery, so courseId and the permission check use
            // that course. courseQueryHelper is built here and read later by startLessonVideo, so
            // playback depends on this branch having run.
            courseId = myCourseQuery.courseData.id
            val permissionResult = LessonPermissionChecker(myCourseQuery, homeActivity).checkPermission(currentLesson)
            courseQueryHelper = VideoIntentBuilder(myCourseQuery, homeActivity)
            if (permissionResult.isAllowed) {
                startLessonOrDownload()
            } else {
                //会员过期
                if (permissionResult.message == getString(R.string.vip_expired)) {
                    val supportFragmentManager = homeActivity.supportFragmentManager
                    val fragment = YQVipOutDialog()
                    val transaction = supportFragmentManager.beginTransaction()
                    fragment.setTitle(getString(R.string.save_vip_you_can_see_course))
                    transaction.add(fragment, "vipOutDialog")
                    transaction.commitAllowingStateLoss()
                    hideLoadingDialog()
                } else {
                    hideLoadingDialog()
                    showToastMessage(permissionResult.message)
                }
            }
        } else {
            hideLoadingDialog()
            // togetherCourse and courseId are taken from the lesson's shared course; submitOrder
            // and addLessonByVip read them later.
            togetherCourse = lesson.courseTogether
            courseId = lesson.courseTogether.courseData.id
            val lessonStatusResult = LessonStatusResolver(true).getLessonState(lesson, togetherCourse.useVipExamTestType)
            when (lessonStatusResult) {
                // States the user can open at once report status 0, clear the current course and
                // load the room. LIVE below does the same but reports status 1. LESSON_PRICE opens
                // the buy dialog with the lesson's price, and states not listed do nothing.
                LessonState.BOUGHT, LessonState.TODAY_RECORD, LessonState.RECOMMEND_FREE, LessonState.PRICE_FREE -> {
                    missionViewModel.reportLessonStatus(lesson.id, 0, paramsMap)
                    buildLessonParams(false, true)
                    AppSettings.getInstance().currentCourse = null
                    loadCourseRoom()
                }
                LessonState.LESSON_PRICE -> {
                    //添加未购买的课程
                    val price = lesson.price
                    showBuyDialog(price, togetherCourse)
                }
                // A VIP lesson already added to the user's privileges reloads the room for the VIP
                // id. Otherwise addLessonByVip adds it first and reloads on success.
                LessonState.VIP -> {
                    missionViewModel.reportLessonStatus(lesson.id, 0, paramsMap)
                    if (lesson.isPrivilegeAdded) {
                        AppSettings.getInstance().currentCourse = null
                        reloadCourseRoom(togetherCourse.useVipId)
                    } else {
                        addLessonByVip()
                    }
                }
                LessonState.LIVE -> {
                    missionViewModel.reportLessonStatus(lesson.id, 1, paramsMap)
                    buildLessonParams(false, true)
                    AppSettings.getInstance().currentCourse = null
                    loadCourseRoom()
                }
                LessonState.TODAY, LessonState.FUTURE, LessonState.LESSON_TRIED, LessonState.LESSON_FREE_TRY -> {
                    missionViewModel.reportLessonStatus(lesson.id, 0, paramsMap)
                    loadCourseRoom()
                }
                else -> {}
            }
        }


    }

    private fun startLessonOrDownload() {
        // Offline, only a finished download can play, read from the room cache; anything else
        // shows the no-network toast. Online, a finished download still plays from the cache;
        // otherwise onLessonClick fetches the classroom from the server. Both cache paths end in
        // syncLessonAndNotes(false, true).
        val connected = NetworkHelper.isNetworkAvailable()
        if (!connected) {
            if (ChatStatus.isFinished(currentLesson.downloadStatus)) {
                room = RoomCache().getRoom(myCourseQuery.courseId, lesson.id)
                syncLessonAndNotes(false, true)
            } else {
                homeActivity.showNoNetworkToast()
                hideLoadingDialog()
            }
        } else {
            //如果已经下载
            if (ChatStatus.isFinished(lesson.downloadStatus)) {
                room = RoomCache().getRoom(myCourseQuery.courseId, lesson.id)
                syncLessonAndNotes(false, true)
            } else {
                onLessonClick(lesson)
            }
        }
    }

    /**
     * 课程在会员卡,但是本地还未添加到购买的课程
     */
    private fun addLessonByVip() {
        dismissLoading()
        val useVipId = togetherCourse.useVipId
        // On success the lesson is marked as added, so a later click on the same lesson takes the
        // reload path in handleStartLearning directly. Failures only show the error.
        Injection.provideBuyGoodsRespoitory().userAddLessonByVip(courseId, lesson.id, useVipId, object : YQResponseCallback {
            override fun onFailure(error: ApiError?) {
                showError(error)
            }

            override fun onSuccess() {
                hideLoadingDialog()
                lesson.isPrivilegeAdded = true
                AppSettings.getInstance().currentCourse = null
                YQUserPrivilege.getInstance().model
                reloadCourseRoom(useVipId)
            }

        })

    }

    private lateinit var missionHeader: YQMissionBaseHeader

    private var missionListCallback: ExposeTracker<YQMap>? = null

    private var studyCardCallback: ExposeTracker<YQLearnCardTabBean>? = null

    private var currentTabIndex: Int = 0

    private var isBuyTicket: Boolean = false

    private var currentPosition: Int = 0

    private var missionMaps: ArrayList<YQMap> = ArrayList()

    private var mStudyCardItems: ArrayList<YQLearnCardTabBean> = ArrayList()

    private var firstLoad: Boolean = false

    private var selectedIndex: Int = 0

    /**
     * Takes up to three lists and updates only the non-null ones: planMaps fill the mission or
     * interview list, questionQueue fills the practice list and cardList fills the study cards.
     * Each loader passes one of them, so several calls together build the screen. The method ends
     * by clearing isFirstLoad and refreshing which list is visible.
     */
    private fun refreshContent(
        planMaps: List<YQMap>?,
        questionQueue: List<YQMap>?,
        cardList: List<YQLearnCardTabBean>?
    ) {
        // 视图或宿主 Activity 尚未初始化时不刷新
        if (!::dataBinding.isInitialized) return
        if (!::homeActivity.isInitialized) return
        if (homeActivity.isFinishing || !isAdded) return

        // missionCount is read from the same per-user key that initView uses for
        // missionBeforeQuestion.
        updateMissionCount(LocalStore.getInstance().getInt("KEY_MISSION_QUESTION" + UserSession.getInstance().id, 0))

        // Type 4 hides both empty layouts first. An empty list then shows the mission empty layout
        // on the mission tab or the plan empty layout on the practice tab.
        planMaps?.let { list ->
            updateEmptyView(4)

            if (list.isEmpty() && tabView.isMissionChecked()) {
                updateEmptyView(2)
            } else if (list.isEmpty() && tabView.isPlanChecked()) {
                updateEmptyView(3)
            }

            // 面试队列
            if (testType == getString(R.string.interview)) {

                // The full list is kept in allInterViewFreeMap, and the adapter gets a copy cut to
                // columnCount while collapsed: seven maps with columnCount 3 bind three until
                // expanded. moreEnabled shows the more control only when there is something to
                // expand.
                setReciteMaps(list)

                interviewListAdapter.selectedId = missionBeforeQuestion
                interviewListAdapter.moreEnabled = list.size > columnCount

                val interviewCardData = ArrayList<YQMap>().apply { addAll(list) }

                tabView.showStudyCardEntry(interviewCardData)

                if (interviewCardData.size > columnCount && !interviewListAdapter.expanded) {
                    interviewListAdapter.setNewData(interviewCardData.subList(0, columnCount))
                } else {
                    interviewListAdapter.setNewData(interviewCardData)
                }

                interviewListAdapter.notifyDataSetChanged()

                submitVisibleIds(list, interviewExposeTracker)
            } else {

                // A non-zero stored mission-question id moves that map to the head. The cast needs
                // the view model's list to be mutable at runtime; the same object is reordered and
                // then kept by setPlanMaps.
                if (missionBeforeQuestion != 0) {
                    moveMapToTop(list as MutableList<YQMap>, missionBeforeQuestion)
                }

                setPlanMaps(list)

                missionListAdapter.currentMissionId = missionBeforeQuestion
                // Selectable only when no map has practice done or levels unlocked; an empty list
                // counts as selectable.
                missionListAdapter.isSelectable = isAllMapsEmpty(list)
                missionListAdapter.isShowFooter = list.size > columnCount

                val cardData = mutableListOf<YQMap>().apply { addAll(list) }

                if (cardData.size > columnCount && !missionListAdapter.isExpanded) {
                    missionListAdapter.setNewData(cardData.subList(0, columnCount))
                } else {
                    missionListAdapter.setNewData(cardData)
                }

                if (tabView.isMissionChecked()) {
                    missionListAdapter.notifyDataSetChanged()
                }

                submitVisibleIds(list, missionListCallback)
            }
        }

        // 题目队列为空时更新空视图
        questionQueue?.let { list ->
            if (list.isEmpty()) {
                // An empty queue shows the plan empty layout only while the practice tab is
                // checked; on other tabs nothing changes.
                if (tabView.isPlanChecked()) {
                    updateEmptyView(3)
                }
            }
        }

        // 题目队列
        if (testType != getString(R.string.interview)) {
            // The runtime vouch map is handed to the practice adapter on every call, even when the
            // queue is null or unchanged. The cast requires it to be a HashMap.
            reciteListAdapter.vouchMap = (AppRuntime.getInstance().vouchMap as HashMap<Int, Int>)
            if (!questionQueue.isNullOrEmpty()) {
                // Equal size plus containsAll is treated as "queue unchanged", so the list is not
                // rebound and the method returns here. This early return also skips the study card
                // block, the isFirstLoad reset and refreshVisibility below.
                if (missionMaps.size == questionQueue.size && questionQueue.containsAll(missionMaps)) {
                    // 题目没发生改变则只更新红包
                    return
                } else {
                    // The cast requires an ArrayList, and missionMaps then holds the view model's
                    // list object itself. Worked case for the unchanged check above: old [A, B]
                    // and new [B, A] have equal size and containsAll holds, so the new order is
                    // not shown. Old [A, A] and new [A, B] also pass, since A is found for each
                    // old entry.
                    missionMaps = questionQueue as ArrayList<YQMap>

                    reciteListAdapter.setNewData(missionMaps)

                    reciteListAdapter.selectedMapId = missionBeforeQuestion

                    missionExposeTracker2?.let { submitVisibleIds(missionMaps, it) }
                    // The tab view is told to observe recent maps only after a changed queue has
                    // been bound.
                    tabView.observeRecentMaps()
                }
            }
        }

        // 学习卡片 adapter
        if (cardList != null && isEligibleForPlan()) {
            if (::studyCardAdapter.isInitialized) {
                val adapter = studyCardAdapter
                // The cast requires an ArrayList. The adapter gets the full list first and is then
                // rebound to a copy, cut to selectedIndex entries when there are more cards than
                // that and the adapter is not expanded.
                mStudyCardItems = cardList as ArrayList<YQLearnCardTabBean>
                adapter.setNewData(cardList)
                adapter.showMoreButton = mStudyCardItems.size > selectedIndex

                val cardData = mutableListOf<YQLearnCardTabBean>().apply { addAll(cardList) }

                if (cardData.size > selectedIndex && !adapter.expanded) {
                    adapter.setNewData(cardData.subList(0, selectedIndex))
                } else {
                    adapter.setNewData(cardData)
                }

                if (tabView.isStudyCardChecked()) {
                    adapter.notifyDataSetChanged()
                }

                studyCardCallback?.let { callback -> submitVisibleIds(cardList, callback) }
            }
        }

        isFirstLoad = false

        refreshVisibility()
    }

    /**
     * Writes the buffered progress into the course's lesson progress, then clears the buffer
     * whether or not it matched. Example: an event for course 12, lesson 34 at 300 seconds sets
     * curTime 300 on the first classroom stats of lesson 34 when myCourseQuery is course 12; for
     * any other course the event is dropped. A lesson with an empty stats list is skipped.
     */
    private fun applyPendingProgress() {
        if (lessonProgress != null && ::myCourseQuery.isInitialized) {
            val course = myCourseQuery
            if (course.courseId == lessonProgress?.courseId) {
                val progress = course.progress
                if (progress != null) {
                    val progressList = progress.lessonsData
                    if (progressList != null && progressList.size != 0) {
                        for (item in progressList) {
                            if (item.id == lessonProgress?.lessonId) {
                                val statsList = item.classroomsStats
                                if (statsList != null && statsList.size != 0) {
                                    statsList[0].curTime = lessonProgress?.currentDuration ?: statsList[0].curTime
                                }
                            }
                        }
                    }
                }
            }
        }

        lessonProgress = null
    }

    /**
     * Dismiss and show error.
     * @param error error
     */
    private fun dismissAndShowError(error: ApiError?) {
        hideLoadingDialog()
        showError(error)
    }

    /**
     * Decides through dataBinding.expandedFlag whether the exam-target prompt is shown. It needs
     * all of these: position 0 with the teacher service on; an account created 0 to 2 days ago by
     * dayDifferenceInclusive; an exam target still at its default; a session that matches the
     * fixed exam and test-type strings; isNewUserEnterStudyCard off; and both counts at zero. The
     * counts passed in are today's question count and study length, so a new user who answers one
     * question loses the prompt on the next stats load.
     */
    private fun updateBuyBanner(completedLessonsCount: Int, failLessonsCount: Int) {
        // position 不为 0 或开关关闭时不展示
        if (position != 0 || !AppContext.getInstance().isTeacherService) {
            dataBinding.expandedFlag = false
            return
        }

        val now = TimeUtils.getInstance().currentServerTime
        val dayDistance =
            TimeUtils.dayDifferenceInclusive(UserSession.getInstance().createTime, now)

        // 注册天数在 0~2 天内才继续判断
        if (dayDistance <= 2 && dayDistance >= 0) {
            if (!SurveyState.instance.isNewUserExamTargetDefault()) {
                dataBinding.expandedFlag = false
                return
            }

            val exam = UserSession.getInstance().getExam()
            val testType = UserSession.getInstance().getTestType()

            if (TextUtils.equals(exam, "教师资格证") && TextUtils.equals(testType, "笔试")) {
                if (MissionSession.getInstance().isNewUserEnterStudyCard || completedLessonsCount > 0 || failLessonsCount > 0) {
                    dataBinding.expandedFlag = false
                } else {
                    // 展示考试目标提示
                    dataBinding.expandedFlag = true

                    // Characters 3 to 8 of the hint take the highlight color. The indexes are
                    // fixed and do not follow the resource text.
                    val exceptionHint = getString(R.string.tip_check_user_exam_target)
                    val highlightColor = ViewStyler.getInstance().resolveAttrValue(
                        homeActivity,
                        R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe
                    ).resourceId
                    val highlight = TextSpanUtils.getInstance().applyColorRange(
                        homeActivity,
                        exceptionHint,
                        highlightColor,
                        3,
                        8
                    )
                    dataBinding.checkExamTargetBinding.tvTitle.text = highlight
                    dataBinding.checkExamTargetBinding.viewGoChange.setOnClickListener { onChooseExamClick(it) }

                    viewModel.reportSurveyOnce(collectParams())
                }
            } else {
                dataBinding.expandedFlag = false
            }
        } else {
            dataBinding.expandedFlag = false
        }
    }

    // 上报展示事件
    private fun trackShowEvent() {
        // Event 104 is logged only when both the binding and the tab view exist and the tab view
        // shows the practice entry. The checks come first because isReciteVisible needs tabView.
        if (::dataBinding.isInitialized && ::tabView.isInitialized) {
            if (tabView.isReciteVisible()) {
                ActiveLogHelper.logOperation(104, collectParams())
            }
        }
    }

    // 提交订单
    private fun submitOrder() {
        // currentPosition is reused to hold the lesson price. A ticket purchase sends the price as
        // one crystal entry with the lesson id; otherwise it goes in currentPrice. orderType is
        // fixed at 10 for this order.
        homeActivity.showLoadingDialogCancelable(false)
        currentPosition = currentLesson.price

        val order = YQSubmitOrder().apply {
            id = courseId
            lessonId = currentLesson.id

            if (isBuyTicket) {
                val list = ArrayList<YQSubmitOrder.Crystal>()
                list.add(YQSubmitOrder.Crystal(currentPosition, 2, currentLesson.id))
                crystalList = list
            } else {
                currentPrice = currentPosition
            }

            orderType = 10
        }

        val repository = Injection.provideBuyGoodsRespoitory()

        // Only a network error or success clears buyRequested. Success also hides loading, reloads
        // the lists with loadData and shows the paid toast. A reported pay failure hides loading
        // and shows the message. A Ping++ charge is handed to Pingpp.createPayment, and any
        // exception from it is printed.
        repository.getOrderPay(order, object : YQOrderPayListener {
            override fun onNetworkError(error: ApiError?) {
                onPurchased()
                showError(error)
            }

            override fun onPayFailListener(message: String?) {
                hideLoadingDialog()
                showShortToast(message)
            }

            override fun onPaySuccessListener() {
                hideLoadingDialog()

                onPurchased()

                loadData()

                showToastResource(R.string.pay_success)
            }

            override fun onPingPayListener(
                message: String,
                yqPingPlusResponseListener: YQPingPlusResponseListener?
            ) {
                try {
                    Pingpp.createPayment(homeActivity, message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    // Refresh
    private fun refreshAllAdapters() {
        // Queues the current rows of each built adapter for exposure tracking. post runs the
        // submit after the current UI work. The interview and mission adapters share missionList,
        // and initView builds only one of the two.
        if (!::dataBinding.isInitialized) return

        if (::interviewListAdapter.isInitialized) {
            postToRecyclerView(interviewExposeTracker, dataBinding.missionList, interviewListAdapter.getData())
        }

        if (::missionListAdapter.isInitialized) {
            postToRecyclerView(missionListCallback, dataBinding.missionList, missionListAdapter.getData())
        }

        if (::reciteListAdapter.isInitialized) {
            postToRecyclerView(missionExposeTracker2, dataBinding.reciteList, reciteListAdapter.getData())
        }

        if (::studyCardAdapter.isInitialized) {
            postToRecyclerView(studyCardCallback, dataBinding.rvStudyCard, studyCardAdapter.getData())
        }
    }

    private lateinit var mockExamState: MissionReminder

    private var chapter: YQChapter? = null

    private var missionBeforeQuestion: Int = 0

    private fun onChooseExamClick(view: View) {
        missionViewModel.reportSurveyShow(paramsMap)
        ARouter.getInstance().build("/login/choose_exam_target").navigation()
    }

    /**
     * Reports the mock exam start for this position only when the reminder state exists, code 109
     * has not been sent and MockExamDao finds a reminder. Otherwise nothing is reported.
     */
    private fun loadMockExam() {
        val isSent = AlbeDorManager.getInstance().isHasSendCode109()
        if (::mockExamState.isInitialized && !isSent) {
            val mockExam = MockExamDao().findReminder(getTabPosition())
            if (mockExam != null) {
                missionViewModel.reportMockExamStart(
                    mockExam,
                    paramsMap
                )
            }
        }
    }

    /**
     * position is today's question count and position2 is today's study length, as passed by the
     * stats handlers. The study plan entry shows only in AB scene 44 variant 2 at tab 0. When
     * isScene30Variant0Or2 holds, an account created today with both values at zero hides the
     * study and survey rows; any other case shows the study row and observes survey visibility.
     * The values are stored before updateCountDisplay reads them.
     */
    private fun refreshViews(position: Int, position2: Int) {
        if (!::dataBinding.isInitialized) return
        dataBinding.apply {
            studyPlanLayout.visibility = if (AbTestManager.isScene44Variant2() && getTabPosition() == 0) View.VISIBLE else View.GONE
            if (AbTestManager.isScene30Variant0Or2() && TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(UserSession.getInstance().createTime)) && position == 0 && position2 == 0) {
                // 当日注册且两个位置都为0时，隐藏课程与调研
                studyAndCourseLayout.visibility = View.GONE
                surveyLayout.visibility = View.GONE
            } else if (AbTestManager.isScene30Variant0Or2()) {
                studyAndCourseLayout.visibility = View.VISIBLE
                observeVisibility()
            }
        }
        setFirstPosition(position)
        setEntryPosition(position2)
        updateCountDisplay()
    }

    private fun <E> bindAdapterClick(rv: RecyclerView, tracker: ExposeTracker<E>) {
        tracker.attach(rv) { item ->
            dispatchItemClick(item)
        }
    }

    /**
     * Each scroll resubmits exposure for all lists and retries the count animation, which waits
     * for the separator line to be on screen.
     */
    private fun onScrollChanged(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        refreshAllAdapters()
        updateCountDisplay()
    }

    private fun onLoadMapConfirmed(mission: YQMap, isSameMap: Boolean, dialog: DialogInterface, which: Int) {
        openMissionMap(mission)
    }

    /**
     * Only maps and learn cards are reported; any other item is ignored.
     */
    private fun dispatchItemClick(item: Any?) {
        if (item is YQMap) {
            missionViewModel.reportMapClick(item, paramsMap)
        } else if (item is YQLearnCardTabBean) {
            missionViewModel.reportCardTap(item.id, paramsMap)
        }
    }

    /**
     * Opens the question page for one level. The result returns to the host activity under request
     * code 5.
     */
    private fun openQuestion(
        chapterId: Int,
        chapterName: String,
        levelId: Int,
        missionId: Int,
        levelType: Int,
        realLevelId: Int,
        submitId: Int
    ) {
        hideLoading()
        ARouter.getInstance()
            .build("/challenge_detail/question")
            .withString("INTENT_FORWARD_TAG", "YQLevelListActivity")
            .withInt("CHAPTER_ID", chapterId)
            .withString("CHAPTER_NAME", chapterName)
            .withInt("LEVEL_ID", levelId)
            .withInt("MISSION_ID", missionId)
            .withInt("LEVEL_TYPE", levelType)
            .withInt("REAL_LEVEL_ID", realLevelId)
            .withInt("INTENT_SUBMIT_ID", submitId)
            .navigation(homeActivity, 5)
    }

    private fun buildLessonParams(useValue: Boolean, skipValue: Boolean) {
        val array = JSONArray()
        array.put(myCourseQuery.courseId.toString())
        array.put(currentLesson.id.toString())
        if (!skipValue) {
            array.put(if (useValue) currentPosition.toString() else "0")
        }
    }

    private fun openLevelQuestions(map: YQMap, chapterId: Int, levelId: Int) {
        // Returns without loading when the chapter or the level is not in the map.
        val chapterById = map.getChapterById(chapterId) ?: return
        val levelById = chapterById.getLevelById(levelId) ?: return
        updateNextLevel(levelById, chapterById, map)
        // The non-null assertions depend on updateNextLevel having set currentChapter and
        // currentLevel.
        loadQuestions(map, currentChapter!!, currentLevel!!)
    }

    /**
     * Collects the ids of the maps and learn cards in the list and submits them together. Elements
     * of other types are skipped. A null list or tracker, or a list that yields no id, submits
     * nothing.
     */
    private fun <E> submitVisibleIds(ids: List<E>?, track: ExposeTracker<E>?) {
        val lessonInfos = ArrayList<Int>()
        if (ids != null && track != null) {
            for (it in ids) {
                if (it is YQMap) {
                    lessonInfos.add(it.id)
                    continue
                }
                if (it is YQLearnCardTabBean) lessonInfos.add(it.id)
            }
            if (lessonInfos.size == 0) return
            track.submitIds(lessonInfos)
        }
    }

    private fun openLongTermPlan(map: YQMap) {
        ARouter.getInstance()
            .build("/long/term")
            .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", map.id)
            .withString("INTENT_EXAM_ARR", exam)
            .withString("INTENT_EXAM_TYPE_ARR", testType)
            .withBoolean("INTENT_FROM_PAY_MAP", false)
            .navigation(homeActivity)
    }

    private fun openDetailMode(map: YQMap) {
        // The result comes back under a request code equal to the tab position.
        ARouter.getInstance()
            .build("/detail/mode")
            .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", map.id)
            .withString("INTENT_EXAM_ARR", exam)
            .withString("INTENT_EXAM_TYPE_ARR", testType)
            .navigation(activity, getTabPosition())
    }

    /**
     * Only tab type 1 updates pendingCount and hasLoaded. The subscription in initData is sticky,
     * so the last posted pair is delivered right after subscribing.
     */
    private fun onPlanResult(event: TabExamPair) {
        if (event.tabType == 1) {
            pendingCount = event.examId
            hasLoaded = true
        }
    }

    /**
     * Interview maps of type 2 go to the interview map page. Teacher-certification maps of type 3
     * go to the recruitment interview page with the test-map flag and their own channel label, and
     * every other interview map goes there with the other channel label. Written maps go to the
     * question map page with two flags: before-question is 1 only when the stored id is non-zero
     * and equals the map id, and animation is 1 when the map's sort time is not on the server's
     * current day. All four routes use request code 53.
     */
    private fun openMissionMap(map: YQMap) {
        if (testType == homeActivity.getString(R.string.interview)) {
            if (map.type == 2) {
                ARouter.getInstance()
                    .build("/mission/map_interview")
                    .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                    .withInt("MISSION_ID", map.id)
                    .navigation(activity, 53)
            } else if (exam == homeActivity.getString(R.string.teacher_certification) && map.type == 3) {
                ARouter.getInstance()
                    .build("/mission/rectuitment_interview")
                    .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                    .withInt("MISSION_ID", map.id)
                    .withBoolean("INTENT_FROM_INTERVIEW_TEST_MAP", true)
                    .withString("INTENT_FROM_INTERVIEW_TEST_MAP_NAME_CHANNEL", "考证面试")
                    .navigation(activity, 53)
            } else {
                ARouter.getInstance()
                    .build("/mission/rectuitment_interview")
                    .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                    .withInt("MISSION_ID", map.id)
                    .withString("INTENT_FROM_INTERVIEW_TEST_MAP_NAME_CHANNEL", "考编面试")
                    .navigation(homeActivity, 53)
            }
        } else {
            ARouter.getInstance()
                .build("/mission/question_mission_map")
                .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                .withInt("MISSION_ID", map.id)
                .withInt("KEY_MISSION_BEFORE_QUESTION", if (missionBeforeQuestion != 0 && map.id == missionBeforeQuestion) 1 else 0)
                .withInt("KEY_MISSION_BEFORE_ANIMATION", if (!TimeUtils.getInstance().isSameDay(map.sortTime, TimeUtils.getInstance().getServerTime())) 1 else 0)
                .navigation(homeActivity, 53)
        }
    }

    private fun onLessonProgressUpdated(event: YQLessonProgressUpdateBean) {
        // The event is only buffered here. applyPendingProgress writes it into the course progress
        // when the course card is rebuilt for a recent lesson.
        lessonProgress = event
    }

    /**
     * Storing the model in SurveyState lets openSuggestionPage see isSubmit and show a toast
     * instead of reopening the survey. The entry is restyled as plain grey text without padding,
     * icon or background.
     */
    private fun onSurveySubmitted(event: YQUserSurveyQueryModel) {
        //已提交调研，切换底部标签为"已调研"
        if (event.isSubmit) dataBinding.run {
            tvGoSuggestion.apply {
                SurveyState.instance.user = event
                text = getString(R.string.has_commit_subject)
                setPadding(0, 0, 0, 0)
                gravity = Gravity.START
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                background = null
                val attr = TypedValue()
                this@YQMissionNewPlanCFragment.activity?.theme?.resolveAttribute(R.attr.color_999999_7c7c7c, attr, true)
                val attrColor = ContextCompat.getColor(context, attr.resourceId)
                setTextColor(attrColor)
            }
        }
    }

    private fun openMyCourse() {
        // In AB scene 19 the host's tab_activity view is clicked, if it exists, instead of opening
        // the course container page.
        if (AbTestManager.isScene19On()) {
            homeActivity.findViewById<View>(R.id.tab_activity)?.performClick()
        } else {
            ARouter.getInstance()
                .build("/my_course/container")
                .withString("INTENT_FORWARD_TAG", "YQCourseFragment")
                .navigation()
        }
    }

    private fun onDailyBrushRemind(event: YQRxBusDailyBrushRemind) {
        updateDailyTarget()
    }

    private fun openMyPlan() {
        ARouter.getInstance().build("/mine/my_plan").withBoolean("INTENT_FROM_PLAN", true).navigation()
    }

    private fun loadClassroom(lesson: YQLesson) {
        // Offline shows the no-network toast. Online, the room returned by the server is stored
        // even when null. A non-null room goes to syncLessonAndNotes with its live flag, so a live
        // room reports status 1; a null room only hides loading.
        if (NetworkHelper.isNetworkAvailable()) {
            showLoading()
            val repository: YQLessonRepository = Injection.provideLessonRepository()
            repository.getCourseClassroom(myCourseQuery.courseId, lesson, object : YQICourseCallback<YQRoom> {
                override fun onSuccess(room: YQRoom?) {
                    this@YQMissionNewPlanCFragment.room = room
                    if (room != null) {
                        syncLessonAndNotes(room.isLive, false)
                    } else {
                        hideLoading()
                    }
                }

                override fun onFailure(error: ApiError?) {
                    showError(error)
                }
            })
        } else {
            homeActivity.showNoNetworkToast()
            hideLoading()
        }
    }

    private fun openQuestionBank(map: YQMap) {
        ARouter.getInstance()
            .build("/question/bank")
            .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", map.id)
            .withString("INTENT_EXAM_ARR", exam)
            .withString("INTENT_EXAM_TYPE_ARR", testType)
            .withBoolean("INTENT_FROM_PAY_MAP", false)
            .navigation(homeActivity)
    }

    private fun openRecitePlan(map: YQMap) {
        ARouter.getInstance()
            .build("/recite/plan")
            .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", map.id)
            .withString("INTENT_EXAM_ARR", exam)
            .withString("INTENT_EXAM_TYPE_ARR", testType)
            .withBoolean("INTENT_FROM_PAY_MAP", false)
            .navigation(homeActivity)
    }

    private fun openStudyPlan() {
        // Users without a phone are sent to the host's interception with code 998 before anything
        // else. The exercise flag is true when the objective practice done across the rows
        // currently in the mission adapter adds up to more than zero; for example, 0, 3 and 0
        // gives true. Rows cut off by a collapsed list are not counted. This needs the mission
        // adapter, which exists only for non-interview test types.
        if (UserSession.getInstance().hasNoPhone()) {
            homeActivity.interceptFunctionFromActivity(homeActivity, 998)
            return
        }
        // 统计所有期已做的客观题数量
        var doneCount = 0
        for (map in missionListAdapter.data) {
            doneCount += map.objectivePracticeTotalDone
        }
        missionViewModel.reportExerciseFlag(paramsMap, doneCount > 0)
        val url = ExamUrls.getStudyPlanUrl()
        ARouter.getInstance()
            .build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", "学习计划")
            .withString("INTENT_WEBVIEW_TITLE", getString(R.string.exam_study_plan))
            .withString("URL", url)
            .navigation()
    }

    private fun openSuggestionPage() {
        // A submitted survey only shows a toast. Otherwise the app version comes from the stored
        // survey model or, when that is absent, from the device. It is reported and appended to
        // the survey URL together with the session's exam, test type and a fixed API version.
        val model = SurveyState.instance.user
        if (model?.isSubmit == true) {
            showToastResource(R.string.give_us_suggestion_success)
            return
        }

        val appVersion = model?.appVersion ?: DeviceInfo.getAppVersion()
        missionViewModel.reportSurveyVersion(appVersion, paramsMap)
        val surveyUrl = ApiUrls.getSurveyUrl() + "&exam=${UserSession.getInstance().exam}&test_type=${UserSession.getInstance().testType}&api_version=66&app_version=${appVersion}"
        ARouter.getInstance()
            .build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", "用户调研")
            .withString("URL", surveyUrl)
            .navigation()
    }

    private fun onLessonClick(lesson: YQLesson) {
        loadClassroom(lesson)
    }

    private var isDataLoaded: Boolean = false

    private lateinit var intentResult: VideoIntentBuilder

    private var pageTitle: String
        get() = exam
        set(value) { exam = value }

    private var mapsDisposable: Disposable by Delegates.notNull()

    private var levelsDisposable: Disposable by Delegates.notNull()

    private var cardsDisposable: Disposable by Delegates.notNull()

    private var tabIndex: Int by Delegates.notNull()

    private var pageIndex: Int by Delegates.notNull()

    private fun startLessonVideo(lesson: YQLesson, room: YQRoom, isReplay: Boolean, isFinished: Boolean) {
        // The watch position is read from myCourseQuery's progress, which applyPendingProgress may
        // have updated. courseQueryHelper must have been built by handleStartLearning before this
        // runs.
        val viewModel: YQMissionViewModel = missionViewModel
        viewModel.reportLessonStatus(lesson.id, if (isFinished) 1 else 0, paramsMap)
        room.watchProgress = ProgressFlags.getInstance().getCurTimeForLesson(lesson.id, myCourseQuery.progress)
        val message: YQVideoIntentMessage = courseQueryHelper.buildVideoIntent(lesson, room, isReplay, isFinished, true, myCourseQuery)
        val bundle = Bundle()
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message)
        openLiveRoom(bundle, room.isPureVideo)
    }

    private fun updateDailyTarget() {
        // A positive daily target shows it in the practice label; zero or less shows the default
        // label.
        val dailyQuestionTarget = MissionSession.getInstance().getMakeQuestionTarget()
        if (dailyQuestionTarget > 0) {
            val string = homeActivity.getString(R.string.daily_practice_target, dailyQuestionTarget)
            dataBinding.tvBrushQuestion.setText(string)
        } else {
            dataBinding.tvBrushQuestion.setText(R.string.brush_question)
        }
    }

    // Moves on to the level after the given one, or to the first level of the next chapter
    // once the given chapter is finished.
    private fun updateNextLevel(level: YQLevel, chapter: YQChapter, map: YQMap) {
        currentChapter = chapter
        currentLevel = level
        // Only a level with stars advances. Example: with levels [L1, L2, L3], L2 gives L3. L3
        // moves to the first level of the next chapter, or stays on L3 in the last chapter or when
        // the next chapter has no levels. A level id missing from the chapter leaves the index at
        // 0, so the first level is chosen. A level without stars is loaded as given.
        if (level.star > 0) {
            val levels = chapter.levels
            var nextLevelIndex = 0
            levels.forEachIndexed { index, item ->
                if (item.id == level.id) {
                    nextLevelIndex = index + 1
                }
            }
            if (nextLevelIndex >= levels.size) {
                var nextChapterIndex = 0
                map.chapterData.forEachIndexed { index, item ->
                    if (item.id == chapter.id) {
                        nextChapterIndex = index + 1
                    }
                }
                if (nextChapterIndex >= map.chapterData.size) {
                    currentLevel = level
                } else if (map.chapterData[nextChapterIndex] != null
                    && map.chapterData[nextChapterIndex].levels.size != 0) {
                    currentLevel = map.chapterData[nextChapterIndex].levels[0]
                    currentChapter = map.chapterData[nextChapterIndex]
                }
            } else {
                currentLevel = levels[nextLevelIndex]
            }
        }
    }

    /**
     * A null adapter, or a missing binding or tab view, returns first. With count > 0, a mission
     * adapter hides both empty layouts; other adapters hide them only on the practice tab and are
     * redrawn when needNotify is set. With count 0, offline shows type 0; online hides the
     * no-network layout and shows the mission or plan empty layout only while the matching tab is
     * checked.
     */
    private fun <T> refreshAdapter(adapter: T, count: Int, needNotify: Boolean) {
        if (adapter == null) {
            return
        }
        if (!this::dataBinding.isInitialized) {
            return
        }
        if (!this::tabView.isInitialized) {
            return
        }
        if (count > 0) {
            val isMissionAdapter = adapter is YQMissionListPlanCAdapter
            if (isMissionAdapter) {
                updateEmptyView(4)
                if (needNotify) {
                    (adapter as YQMissionListPlanCAdapter).notifyDataSetChanged()
                }
            } else {
                if (needNotify) {
                    if (isMissionAdapter) {
                        (adapter as YQMissionListPlanCAdapter).notifyDataSetChanged()
                    } else if (adapter is YQReciteListPlanCAdapter) {
                        adapter.notifyDataSetChanged()
                    } else if (adapter is YQMissionStudyCardAdapter) {
                        adapter.notifyDataSetChanged()
                    }
                }
                if (tabView.isPlanChecked()) {
                    updateEmptyView(4)
                }
            }
        } else if (!NetworkHelper.isNetworkAvailable()) {
            updateEmptyView(0)
        } else {
            dataBinding.emptyViewFailBinding.rlNoNet.visibility = View.GONE
            if (adapter is YQMissionListPlanCAdapter) {
                if (tabView.isMissionChecked()) {
                    updateEmptyView(2)
                }
            } else if (adapter is YQReciteListPlanCAdapter) {
                if (tabView.isPlanChecked()) {
                    updateEmptyView(3)
                }
            }
        }
    }

    /**
     * Returns false at the first map with practice done or levels unlocked; an empty list returns
     * true.
     */
    private fun isAllMapsEmpty(list: List<YQMap>): Boolean {
        for (map in list) {
            if (map.objectivePracticeTotalDone != 0 || map.unlockedLevelCount != 0) {
                return false
            }
        }
        return true
    }

    /**
     * Colors, backgrounds and margins are resolved from the current theme attributes on every
     * call. The plan and practice containers get 16 dp side margins and no top margin, changed in
     * place on their existing LinearLayout params.
     */
    private fun applyTheme() {
        val binding = dataBinding
        binding.divider.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.segmentation_line).resourceId)
        binding.topCard.setBackgroundResource(getCardBackgroundRes())
        binding.bottomCard.setBackgroundResource(getCardBackgroundRes())
        binding.tvTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvSubTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvPlanTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvPracticeTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvPlanDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvPracticeDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvTargetDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvPracticeButton.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvProgressDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvProgressCount.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvStudyTime.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvDailyTarget.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        updateDailyTarget()
        binding.tvDoneCount.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvAccuracy.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvPracticeButton.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity,
                R.attr.bg_radius_10dp_stroke_1px_color_999999_7c7c7c).resourceId)
        binding.tabContainer.visibility = View.VISIBLE
        val params = binding.planContainer.layoutParams as LinearLayout.LayoutParams
        params.topMargin = 0
        params.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        params.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        val params1 = binding.practiceContainer.layoutParams as LinearLayout.LayoutParams
        params1.topMargin = 0
        params1.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        params1.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        binding.planContainer.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.bg_bottom_7dp_ffffff_242424_shape).resourceId)
        binding.practiceContainer.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.bg_bottom_7dp_ffffff_242424_shape).resourceId)
    }

    private var currentPage = 0

    private var isLoaded = false

    // The tab view's add button: onPause on the mission tab, onComplete on the plan tab, onStart
    // on the study card tab.
    private val missionAdapter = object : PlaybackListener {
        override fun onStart() = tabActionListener.onLearnCardSettingClick()
        // The progress value is passed on as the tab index to onTabSelected.
        override fun onProgress(progress: Int) = tabActionListener.onTabSelected(progress)
        override fun onPause() = tabActionListener.onMissionTypeClick()
        override fun onComplete() = openMyPlan()
    }

    private val missionClickListener: MapListener = mapListener

    /**
     * Order matters here. applyTheme and columnCount come first. The adapters are built for either
     * the interview list or the written lists, never both, which is why other methods check
     * isInitialized per adapter. tabView is built last, once missionViewModel, position, exam and
     * testType are set.
     */
    private fun initView() {
        applyTheme()
        columnCount = if (AbTestManager.isScene30Variant0Or2()){
            3
        }else{
            5
        }

        repository = Injection.provideMapsRepository()

        if (!::dataBinding.isInitialized) {
            return
        }
        dataBinding.apply {
            missionList.layoutManager = LinearLayoutManager(homeActivity)
            missionList.itemAnimator = DefaultItemAnimator()
            missionList.isNestedScrollingEnabled = false

            reciteList.layoutManager = LinearLayoutManager(homeActivity)
            reciteList.itemAnimator = DefaultItemAnimator()
            reciteList.isNestedScrollingEnabled = false

            rvStudyCard.layoutManager = LinearLayoutManager(homeActivity)
            rvStudyCard.itemAnimator = DefaultItemAnimator()
            rvStudyCard.isNestedScrollingEnabled = false

            // 口试
            if (testType == homeActivity.getString(R.string.interview)) {
                interviewExposeTracker = ExposeTracker(R.id.all_mission_expose)
                interviewListAdapter = YQInterviewListPlanCAdapter().apply {
                    setOnItemClickListener(this@YQMissionNewPlanCFragment)
                    setOnItemLongClickListener(this@YQMissionNewPlanCFragment)
                    missionPlanCallBack = missionClickListener
                }
                missionList.adapter = interviewListAdapter
            } else {
                missionExposeTracker = ExposeTracker(R.id.all_mission_expose)
                missionExposeTracker2 = ExposeTracker(R.id.all_mission_expose)
                studyCardExposeTracker = ExposeTracker(R.id.study_card_expose)
                missionListAdapter = YQMissionListPlanCAdapter().apply {
                    setOnItemClickListener(this@YQMissionNewPlanCFragment)
                    setOnItemLongClickListener(this@YQMissionNewPlanCFragment)
                    missionPlanCallBack = missionClickListener
                }
                // The stored mission-question id is 0 when none is saved. It marks the current map
                // in the mission and practice adapters and is reused by refreshContent and
                // openMissionMap.
                missionBeforeQuestion = LocalStore.getInstance().getInt("KEY_MISSION_QUESTION" + UserSession.getInstance().id, 0)
                missionListAdapter.currentMissionId = missionBeforeQuestion
                missionList.adapter = missionListAdapter

                reciteListAdapter = YQReciteListPlanCAdapter().apply {
                    setOnItemClickListener(this@YQMissionNewPlanCFragment)
                    selectedMapId = missionBeforeQuestion
                    setNewData(missionMaps)
                    callBack = reciteClickListener
                }
                reciteList.adapter = reciteListAdapter

                studyCardAdapter = YQMissionStudyCardAdapter().apply {
                    setOnItemClickListener(this@YQMissionNewPlanCFragment)
                    setNewData(studyCardItems)
                    callBack = studyCardClickListener
                }
                rvStudyCard.adapter = studyCardAdapter
            }

            studyAndCourseLayout.visibility = if (AbTestManager.isScene30Variant0Or2()){
                View.VISIBLE
            }else{
                View.GONE
            }
            myCourseLayout.setOnClickListener(this@YQMissionNewPlanCFragment)
            todayStudyLayout.setOnClickListener(this@YQMissionNewPlanCFragment)
            surveyLayout.setOnClickListener(this@YQMissionNewPlanCFragment)
            studyPlanLayout.setOnClickListener(this@YQMissionNewPlanCFragment)
            tvMissionMoreCourse.setOnClickListener(this@YQMissionNewPlanCFragment)

            missionEmptyBinding.tvEmptyButton.setOnClickListener(this@YQMissionNewPlanCFragment)
            reciteEmptyBinding.goPlanText.setOnClickListener(this@YQMissionNewPlanCFragment)
            emptyViewFailBinding.buttonReload.setOnClickListener(this@YQMissionNewPlanCFragment)

            refreshableView.setOnRefreshListener(this@YQMissionNewPlanCFragment)
            refreshableView.setHeaderInsetStart(0f)
            // The scroll callback needs API 23. On older devices, exposure and the count animation
            // are refreshed only from the other call sites.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                missionScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
                }
            }

            tabView = YQMissionTabView(homeActivity,this@YQMissionNewPlanCFragment,dataBinding.clTabView,
                missionViewModel,position,exam,testType, missionAdapter)
        }
    }

    private fun needShowNewPlan(): Boolean {
        // True only in AB scene 36 for tab positions 0 and 2. Position 1 always uses the free-map
        // loader and never shows study cards through refreshContent.
        return AbTestManager.isScene36On() && (position == 0 || position == 2)
    }

    private fun loadQuestions(map: YQMap, chapter: YQChapter, level: YQLevel) {
        try {
            val jsonArray = JSONArray()

            if (level.type == 1) {
                jsonArray.put(level.realLevelId)
            } else if (level.type == 2) {
                val levels = chapter.levels
                for (i in levels.indices) {
                    if (levels[i].type != 2) {
                            jsonArray.put(levels[i].realLevelId)
                    }
                }
            }
            // The questions are handed to startLevel one second after they arrive, on the main
            // looper. A failure hides loading and shows the error, and an exception while setting
            // up the request is printed and swallowed.
            Injection.provideMapLevelRepository().questionQuery(map, chapter, level, 1, object : YQMapLevelDataSource.GetQuestionQueryCallback {
                override fun onDataNotAvailable(error: ApiError) {
                    hideLoadingDialog()

                    showError(error)
                }

                override fun onQuestionQueryLoaded(questionQueryModel: YQQuestionQueryModel) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        //直接开始答题
                        startLevel(level, questionQueryModel.questions, questionQueryModel.submitId, chapter.id, chapter.name, map.id)
                    }, 1000)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var missionListDelegate: Disposable? by DataBindingDelegate()

    private var filterName: Disposable? by DataBindingDelegate()

    private var studyCardDelegate: Disposable? by DataBindingDelegate()

    // 以下方法返回当前主题下对应属性的资源 id
    private fun getCardBackgroundRes(): Int {
        return ViewStyler.getInstance().resolveAttribute(homeActivity, R.attr.bg_12dp_ffffff_242424_shape).resourceId
    }

    private fun getPrimaryTextColorRes(): Int {
        return ViewStyler.getInstance().resolveAttribute(homeActivity, R.attr.color_222222_e0e0e0).resourceId
    }

    private fun getSecondaryTextColorRes(): Int {
        return ViewStyler.getInstance().resolveAttribute(homeActivity, R.attr.color_666666_a0a0a0).resourceId
    }

    private fun getTertiaryTextColorRes(): Int {
        return ViewStyler.getInstance().resolveAttribute(homeActivity, R.attr.color_999999_7c7c7c).resourceId
    }

    /**
     * 刷新adapter
     */
    private fun refreshVisibility() {
        // The mission tab shows only the mission list. The practice tab shows the practice list,
        // and only when missionMaps is non-empty; any other tab shows the study cards. Only the
        // last two branches hide the mission empty layout. Exposure is then resubmitted for every
        // built list.
        if (!::dataBinding.isInitialized){
            return
        }
        if (!::tabView.isInitialized){
            return
        }
        when {
            tabView.isMissionChecked() -> {
                dataBinding.missionList.visibility = View.VISIBLE
                dataBinding.reciteList.visibility = View.GONE
                dataBinding.rvStudyCard.visibility = View.GONE
            }
            tabView.isPlanChecked() -> {
                dataBinding.missionEmptyBinding.clEmpty.visibility = View.GONE
                dataBinding.missionList.visibility = View.GONE
                dataBinding.reciteList.visibility = if (missionMaps.isEmpty()) View.GONE else View.VISIBLE
                dataBinding.rvStudyCard.visibility = View.GONE
            }
            else -> {
                dataBinding.missionEmptyBinding.clEmpty.visibility = View.GONE
                dataBinding.missionList.visibility = View.GONE
                dataBinding.reciteList.visibility = View.GONE
                dataBinding.rvStudyCard.visibility = View.VISIBLE
            }
        }
        refreshAllAdapters()
    }

    /**
     * 移动指定Id的孩子成为第一个
     */
    private fun moveMapToTop(mapList: MutableList<YQMap>, moveId: Int) {
        // Only the first map with the id moves. Example: ids [4, 7, 9] with moveId 9 become [9, 4,
        // 7]; an id not in the list leaves it unchanged.
        var needMove: YQMap? = null
        val iterator = mapList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == moveId) {
                needMove = next
                iterator.remove()
                break
            }
        }
        if (needMove != null) {
            mapList.add(0, needMove)
        }
    }

    /**
     * Reads maps, so it throws until refreshContent has stored a plan list.
     */
    val allFreeMap: List<YQMap> get() = maps

    lateinit var lesson2: YQLesson

    private var firstScreenReported: Boolean = false

    private fun observeVisibility() {
        // The observer is bound to this fragment's lifecycle, and applyVisibility runs on each
        // emission.
        missionViewModel.loadSurveyQuery().observe(this) { isVisible ->
            applyVisibility(isVisible)
        }
    }

    /**
     * In AB scene 44 variant 2 at tab 0, the divider and spacer show and the suggestion icon
     * hides. With layout adjustment enabled, the study plan text gets a 5 dp top margin and an 80
     * dp right margin.
     */
    private fun applyVisibility(isVisible: Boolean) {
        if (isVisible) {
            dataBinding.surveyLayout.isVisible = true
            val isSceneOnForPlan = AbTestManager.isScene44Variant2() && position == 0

            dataBinding.viewCenterLine1.isVisible = isSceneOnForPlan
            dataBinding.viewMarginTop4dp.isVisible = isSceneOnForPlan
            dataBinding.giveSuggestionIcon.isVisible = !isSceneOnForPlan

            if (ConfigManager.instance().isLayoutAdjustEnabled()) {
                val params =
                    dataBinding.tvStudyPlanContent.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(
                    0,
                    AppStateUtils.instance().dpToPxFromApp(5F),
                    AppStateUtils.instance().dpToPxFromApp(80F),
                    0
                )
                dataBinding.tvStudyPlanContent.layoutParams = params
            }
        } else {
            dataBinding.surveyLayout.isVisible = false
            dataBinding.viewCenterLine1.isVisible = false
            dataBinding.viewMarginTop4dp.isVisible = false
            dataBinding.giveSuggestionIcon.isVisible = false
        }
    }

    private fun onMissionListLoaded(fragment: YQMissionNewPlanCFragment, maps: List<YQMap>?) {
        // Order: the refresh spinner stops, the free maps fill the plan list, and the pay maps are
        // then loaded for the practice queue and study cards through onAllListLoaded. Finally the
        // course card is rebuilt by observePending, after maps has been stored.
        fragment.dataBinding.refreshableView.finishRefresh()
        fragment.refreshContent(maps, null, null)
        fragment.missionViewModel.loadPayMaps(fragment.exam, fragment.testType)
            .observe(fragment) { allMaps ->
                fragment.onAllListLoaded(allMaps)
            }
        fragment.observePending()
    }

    private fun onAllListLoaded(maps: List<YQMap>?) {
        // Study cards load only when needShowNewPlan holds. A null result calls
        // hideStudyCardAndRecite on the tab view, and refreshContent then skips the card block
        // because cardList is null. The practice queue is refreshed from maps in either case.
        if (this.isEligibleForPlan()) {
            missionViewModel.loadMyStudyCards(exam + testType)
                .observe(this) { studyCards ->
                    if (studyCards == null) {
                        if (::tabView.isInitialized) {
                            tabView.hideStudyCardAndRecite()
                        }
                    }
                    refreshContent(null, null, studyCards)
                }
        }
        this.refreshContent(null, maps, null)
    }

    private fun onListLoadError(error: ApiError?) {
        // A load failure still rebuilds the course card through observePending and shows the
        // type-0 empty layout.
        showError(error)
        dataBinding.refreshableView.finishRefresh()
        updateEmptyView(0)
        observePending()
    }

    private fun onReciteListLoaded(maps: List<YQMap>?) {
        // On the new-API path, the pay maps are treated as the plan list, and no practice queue is
        // loaded here.
        dataBinding.refreshableView.finishRefresh()
        refreshContent(maps, null, null)
        this.observePending()
    }

    /**
     * Returning true marks the long press as consumed, so no click follows it.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        onItemLongClick(view, position)
        return true
    }

    /**
     * Nothing is queued when the tracker, the list view or the list is null.
     */
    fun <E> postToRecyclerView(tracker: ExposeTracker<E>?, recyclerView: RecyclerView?, list: List<E>?) {
        if (tracker != null && recyclerView != null && list != null) {
            recyclerView.post { tracker.submitIds(list) }
        }
    }

    fun observePending() {
        // Needs the binding, since refreshPendingViews writes into it. The course card is rebuilt
        // on every emission.
        if (!::dataBinding.isInitialized) return
        missionViewModel.loadCheckMyPending().observe(this@YQMissionNewPlanCFragment) {
            refreshPendingViews(this@YQMissionNewPlanCFragment, it)
        }
    }

    fun observeStats() {
        // Successful stats and failures arrive on separate LiveData. Both lead to refreshViews and
        // updateBuyBanner, failures with zeros.
        if (!::dataBinding.isInitialized) return
        missionViewModel.loadTodayStudyStats().observe(this@YQMissionNewPlanCFragment) { todayStudyStats ->
            applyTodayStudyStats(this@YQMissionNewPlanCFragment, todayStudyStats)
        }
        missionViewModel.getTodayStudyErrorLiveData().observe(this@YQMissionNewPlanCFragment) { error ->
            onStatsError(this@YQMissionNewPlanCFragment, error)
        }
    }

    fun deleteMission(map: YQMap, isRecite: Boolean) {
        // Loading is dismissed by onMapCollected on success or by dismissAndShowError on failure.
        showLoading(true)
        // Success and failure come on separate LiveData. The failure observer is added again on
        // every delete, and each error reaches only one of them.
        missionViewModel.deleteMap2(map.id).observe(this@YQMissionNewPlanCFragment) { bol ->
            onMapCollected(this@YQMissionNewPlanCFragment, map, isRecite, bol)
        }
        missionViewModel.getDeleteErrorLiveData().observe(this@YQMissionNewPlanCFragment) {
            this@YQMissionNewPlanCFragment.dismissAndShowError(it)
        }
    }

    fun onLessonBought() {
        // lesson2 must have been assigned before this is called. The lesson is marked bought and
        // logged with the source other, and the lists reload.
        lesson2.setBought(true)
        CourseDatabase.getInstance().saveCourseLog(lesson2, "other")
        loadData()
    }

    // 点击地图item
    fun onMapClicked(map: YQMap?) {
        // A fast repeated click shows a toast and stops. Users without a phone go to the host's
        // interception with code 998. Types up to 3 open their map page; higher types are plan
        // maps whose access is checked first. Exceptions are printed, not rethrown.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        if (map == null) {
            return
        }
        if (UserSession.getInstance().hasNoPhone()) {
            homeActivity.interceptFunctionFromActivity(homeActivity, 998)
            return
        }
        try {
            if (map.type <= 3) {
                if (map.isNew) {
                    mapsRepository.mapUsed(map)
                    if (testType == getString(R.string.interview)) {
                        val list = interviewListAdapter.data
                        list[position].isNew = false
                        interviewListAdapter.setNewData(list)
                        interviewListAdapter.notifyDataSetChanged()
                    } else {
                        val list = missionListAdapter.data
                        list[position].isNew = false
                        missionListAdapter.setNewData(list)
                        missionListAdapter.notifyDataSetChanged()
                    }
                }
                // The first-entry flag is set once and not cleared here.
                if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_MISSION", false)) {
                    LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_MISSION", true)
                }
                openMissionMap(map)
            } else {
                if (map.isNew && mapsRepository != null) {
                    mapsRepository.mapUsed(map)
                    if (testType != getString(R.string.interview)) {
                        if (::reciteListAdapter.isInitialized) {
                            if (reciteListAdapter.data != null) {
                                val list = reciteListAdapter.data
                                if (position < 0 || position >= list.size) {
                                    return
                                }
                                list[position].isNew = false
                                reciteListAdapter.setNewData(list)
                                reciteListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // Both checks lead to the off-sale dialog for a map that was added through VIP, is
                // not bought and is not allowed for VIP, whatever its sale flag.
                if (map.isVipAddedNoBought && !map.isAllowVips && map.isOffSale) {
                    showMapOffSaleDialog(map)
                    return
                }
                if (map.isVipAddedNoBought && !map.isAllowVips) {
                    showMapOffSaleDialog(map)
                    return
                }
                // Since bought is not 1 on this side of the condition, it comes down to: not
                // VIP-allowed and not in trial. Example: bought 0 and trial 0 goes to the host's
                // openMissionByType. Bought 0 with trial 1, or a bought map, opens by type: 5 is
                // detail mode, 6 is the long-term plan and any other type is the recite plan.
                if (map.bought != 1 && !map.isVipAddedAndAllowVips
                    && (map.bought == 1 || map.isTrial != 1)
                ) {
                    homeActivity.openMissionByType(map)
                } else {
                    when (map.type) {
                        5 -> openDetailMode(map)
                        6 -> openLongTermPlan(map)
                        else -> openRecitePlan(map)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 长按点击事件
    override fun onItemLongClick(v: View?, position: Int) {
        // Rows tagged with R.id.tag_recite belong to the practice list, and the row is looked up
        // in the adapter for the test type. A map flagged isBoughtInterViewMapExpiration ignores
        // the long press, and a bought practice map only shows a toast. A practice map of type 4
        // with no trial days gets an empty title; other practice maps get the paid-map text. OK
        // calls deleteMission with the recite flag.
        if (v != null) {
            var hasTrialDays = true
            // The tag is compared by value with the resource id. The practice adapter must store
            // that id as the row's tag for the row to count as practice.
            val isRecite = v.tag != null && v.tag == R.id.tag_recite
            if (position <= -1) return
            deletePosition = position
            notifyDeletePosition = position
            // 查找地图
            val map: YQMap
            if (testType == getString(R.string.interview)) {
                map = interviewListAdapter.data[deletePosition]
            } else if (isRecite) {
                map = reciteListAdapter.data[deletePosition]
                if (map.trialDays == 0) {
                    hasTrialDays = false
                }
            } else {
                map = missionListAdapter.data[deletePosition]
            }

            if (map.isBoughtInterViewMapExpiration) {
                return
            }

            // 已购买的背词不支持删除
            if (map.isBought && isRecite) {
                showToastResource(R.string.deletion_is_not_supported)
                return
            }

            val builder = AlertDialog.Builder(homeActivity)
            if (isRecite) {
                if (map.type == 4) {
                    builder.setTitle(if (hasTrialDays) R.string.delete_recite else R.string.empty_string)
                    builder.setMessage(if (hasTrialDays) R.string.delete_recite_content else R.string.delete_recite)
                } else {
                    builder.setTitle(R.string.delete_recite)
                    builder.setMessage(R.string.pay_mission_delete_content)
                }
                builder.setNegativeButton(R.string.cancel, null)
            } else {
                builder.setTitle(R.string.confirm_delete_mission)
                builder.setMessage(R.string.message_delete_mission)
            }
            builder.setPositiveButton(R.string.ok) { _, _ ->
                deleteMission(map, isRecite)
            }
            builder.setNegativeButton(R.string.cancel, null)
            val dialog: Dialog = builder.create()
            dialog.show()
        }
    }

    override fun onItemClick2(data: YQMap, position: Int) {
        onMapClicked(data)
    }

    /**
     * Builds an audition message for the live room, with no offline copy and no stored progress. A
     * lesson without a course query is marked as a shared course, and a live room carries the
     * lesson's shared ads.
     */
    override fun startPlayer(
        position: Int,
        lesson: YQLesson,
        room: YQRoom,
        offlineTitle: String?
    ) {
        val message = YQVideoIntentMessage()
        message.lesson = lesson
        message.room = room
        message.setOffline(false)
        message.setUseProgress(false)
        message.setFromAudition(true)
        message.teacherId = teacherIds
        message.teacherName = teacherNames
        message.teacherPhoto = teacherPhotos

        if (lesson.courseQuery == null) {
            message.setFromTogetherCourse(true)
        }

        if (room.isLive) {
            message.setVideoIsLive(true)
            message.setFromTogether(lesson.togetherAds.isNotEmpty())
            message.adList = lesson.togetherAds
        } else {
            message.setVideoIsLive(false)
        }

        val bundle = Bundle()
        // 从哪个页面进来
        message.forwardTag = "YQLessonListFragment"
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message)
        openLiveRoom(bundle, room.isPureVideo)
        hideLoadingDialog()
    }

    private lateinit var headerView: YQMissionBaseHeader

    private var legacyMissionExposeTracker: ExposeTracker<YQMap>? = null

    private var redesignMissionExposeTracker: ExposeTracker<YQMap>? = null

    lateinit var missionLiveModel: YQMissionViewModel

    private var needRefresh = false

    var lastPosition: Int = 0
        private set

    private lateinit var reminderManager: MissionReminder

    var scrollPosition: Int = 0

    var isDataReady: Boolean = false
        private set

    var currentMapIndex: Int = 0

    val mapsRepository: YQMapsRepository by ReadOnlyProperty { _, _ -> Injection.provideMapsRepository() }

    var isLoading = false

    val playbackListener: PlaybackListener = missionAdapter

    val shouldUseNewApi: () -> Boolean = { needShowNewPlan() }

    val extraMapIds: ArrayList<Int> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so it survives re-creation of the view.
        missionLiveModel = ViewModelProviders.of(this).get(YQMissionViewModel::class.java)
        // The pieces of this class name the one view model three ways.
        missionViewModel = missionLiveModel
        viewModel = missionLiveModel
        if (arguments != null) {
            // Argument strings go through toString(), so a missing key stores the text "null"
            // instead of leaving the delegate unset. Without any arguments at all, exam, testType
            // and position stay unset and throw on first read.
            pageTitle = arguments?.getString("EXAM").toString()
            currentType = arguments?.getString("TEST_TYPE").toString()
            position = arguments?.getInt("POSITION") ?: 0
            putIntParam("page_id", 100)
            putIntParam("test_type", position)
            putIntParam("map_ab_test", AbTestManager.getScene38Group())
            putStringParam("ab_test_30", AbTestManager.getScene38Group().toString())
            putIntParam("ab_test_33", 2)
            putStringParam("ab_test_36", AbTestManager.getScene36Group().toString())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException for any host that is not a YQBaseActivity.
        homeActivity = context as YQBaseActivity
    }

    override fun onFirstResume() {
        // initView must run before refreshPlan, because the list loads end in refreshContent,
        // which needs the adapters and tabView that initView builds.
        initView()
        refreshPlan()
    }

    /**
     * Runs on every pause through the observer added in onCreateView. It does nothing until
     * reminderManager has been assigned.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun dismissMockReminderLayout() {
        if (::reminderManager.isInitialized) {
            reminderManager.hide()
        }
    }

    fun refreshPlan() {
        // In this class it is called on first resume, by the reload button, by pull-to-refresh and
        // once by the header's finished callback. A parent fragment, when present, must be a
        // YQContainerFragment for the cast to succeed.
        if (::headerView.isInitialized) {
            headerView.bind(missionLiveModel, homeActivity, this, pageTitle, currentType, position)
        }
        loadData()
        if (parentFragment != null) {
            (parentFragment as YQContainerFragment).refreshTabTitles()
        }
        showMockReminderLayout()
    }

    fun goToMissionType() {
        // Offline shows the toast only. fromType is 1 when the practice tab is checked and 0
        // otherwise, and is passed to the mission type page.
        if (NetworkHelper.isNetworkAvailable()) {
            if (!::dataBinding.isInitialized) return
            val fromType = if (tabView.isPlanChecked()) 1 else 0
            missionLiveModel.reportTabSwitch(
                paramsMap,
                if (!::dataBinding.isInitialized) {
                    if (tabView.isPlanChecked()) 1 else 0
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

    fun updateEmptyView(type: Int) {
        // Any value other than 0 to 3 hides both empty layouts. Types 1 and 2 also switch the tab
        // view to its default tab; this runs before the binding check and needs tabView. The
        // no-network layout is not touched here.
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
                tabView.checkDefaultTab()
                showPlanEmpty = false
            }

            else -> {
                showPlanEmpty = type == 3
                showMissionEmpty = false
            }
        }
        if (!::dataBinding.isInitialized) return
        dataBinding.missionEmptyBinding.tvEmptyButton.text = emptyText
        dataBinding.reciteEmptyBinding.emptyLayout.visibility = View.GONE
        dataBinding.missionEmptyBinding.clEmpty.visibility = if (showMissionEmpty) View.VISIBLE else View.GONE
        dataBinding.reciteEmptyBinding.emptyLayout.visibility = if (showPlanEmpty) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {

        // A fast repeated click is rejected with a toast before the binding check. The course
        // card's tag, set in refreshPendingViews, picks the action: 1 opens my courses, 2 restarts
        // home on the mission map, 3 plays the live lesson stored under tag_lesson and 4 resumes
        // the last lesson. No tag, or any other value, opens my courses.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return;
        }

        if (!::dataBinding.isInitialized) return
        when (view?.id) {
            R.id.button_reload -> {

                refreshPlan()
            }

            R.id.ll_plan_b_manager -> {
                // The manager popup offers two actions. More missions routes to the mission type
                // page without the recite section; map management only shows a hint that a long
                // press deletes.
                MissionPopup(
                    homeActivity,
                    view!!
                ).apply {
                    this.setCallBack(object : MissionPopup.MissionCallBack {
                        override fun onMoreMission() {
                            missionLiveModel.reportTabSwitch(
                                paramsMap,
                                if (!::dataBinding.isInitialized) {
                                    if (tabView.isPlanChecked()) 1 else 0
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

                        override fun onMapManagement() {
                            showShortToast("长按题库名称可删除")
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
                // The AB scene 38 variant 2 group goes to the learning dashboard; all others go to
                // the weekly report.
                if (AbTestManager.isScene38Variant2()) {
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
                openStudyPlan()
            }

            R.id.cl_survey -> {
                openSuggestionPage()
            }

        }

    }

    /**
     * Builds the live-room message for a shared course, with offline and stored progress off and
     * progress reporting on. With a shared course, the watch position comes from its progress, and
     * its contact, ad, exam and consult-tab data are copied in; the ad image and link are set only
     * when non-empty. A live room adds the lesson's ads and end time. The room opens with request
     * code 22.
     */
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
            room.watchProgress =
                ProgressFlags.getInstance().getCurTimeForLesson(lesson.id, togetherCourse.progress)
            intentMessage.courseContracts =
                YQGsonUtils.toJson(togetherCourse.courseData.contacts)
            if (!TextUtils.isEmpty(togetherCourse.courseData.appraisalAdImg)) {
                intentMessage.imageUrl = togetherCourse.courseData.appraisalAdImg
            }
            if (!TextUtils.isEmpty(togetherCourse.courseData.appraisalAdLink)) {
                intentMessage.adLink = togetherCourse.courseData.appraisalAdLink
            }
            intentMessage.courseTogether = togetherCourse
            intentMessage.exam = togetherCourse.courseData.exam
            intentMessage.testType = togetherCourse.courseData.testType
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
            intentMessage.isFromTogether = !togetherAds.isEmpty()
            intentMessage.adList = lesson.togetherAds
            intentMessage.setEndTime(lesson.endTime)
        }
        val bundle = Bundle()
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", intentMessage)

        navigateToLiveRoomForResult(bundle, 22, room.isPureVideo)


    }

    private var firstMapObserver: ItemObserver<YQMap>? = null

    private var secondMapObserver: ItemObserver<YQMap>? = null

    var useUserMaps: Boolean = false

    private var thirdMapObserver: ItemObserver<YQMap>? = null

    lateinit var mapList: List<YQMap>

    var selectedPosition: Int = 0

    var isCurrentTab: Boolean = false

    private lateinit var lessonStateHelper: LessonStateHelper

    private var progressUpdateBean: YQLessonProgressUpdateBean? = null

    private var cachedState: Any by Delegates.notNull()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment adds itself as a lifecycle observer here, which is what runs
        // showMockReminderLayout on resume and dismissMockReminderLayout on pause. AB scene 30
        // picks the plan-B header and hides the other one.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.activity_mission_new_plan_c, container, false)
        lifecycle.addObserver(this)
        if (AbTestManager.isScene30On()) {
            dataBinding.missionHeaderPlanB.headLayout.visibility = View.VISIBLE
            dataBinding.missionHeader.headLayout.visibility = View.GONE
            headerView = YQMissionPlanBHeader(homeActivity, dataBinding.missionHeaderPlanB)
        } else {
            dataBinding.missionHeaderPlanB.headLayout.visibility = View.GONE
            dataBinding.missionHeader.headLayout.visibility = View.VISIBLE
            headerView = YQMissionPlanAHeader(homeActivity, dataBinding.missionHeader)
        }
        // onAdExposed sends reportAdClick and then reportAdExposure, and onAdClicked sends
        // reportAdShow. onAdsExposed sends reportAdExposureList and one reportAdClick per ad.
        // onFinished runs refreshPlan only the first time, guarded by isLoaded.
        headerView.adCallBack = object : YQMissionBaseHeader.AdCallback {
            override fun onAdExposed(ad: YQAd) {
                missionViewModel.reportAdClick(ad, paramsMap)
                reportAdExposure(ad)
            }

            override fun onFinished() {
                if (!isLoaded) {
                    refreshPlan()
                    isLoaded = true
                }
            }

            override fun onAdClicked(ad: YQAd) {
                missionViewModel.reportAdShow(ad, paramsMap)
            }

            override fun onAdsExposed(ads: ArrayList<YQAd>) {
                reportAdExposureList(ads)
                val iterator = ads.iterator()
                while (iterator.hasNext()) {
                    missionViewModel.reportAdClick(iterator.next(), paramsMap)
                }
            }
        }
        return dataBinding.root
    }

    override fun onResume() {
        super.onResume()
        // 学练数据变化需要更新list
        try {
            //判断是否有变化化
            if (AppStateUtils.getInstance().exerciseStatusChange.contains(true)) {
                //只有当前tab需要更新，其他tab用标记
                if (!AppStateUtils.getInstance().exerciseStatusChange[position]) {
                    // Example: with slots [false, true, false] at position 0, some slot is true
                    // and slot 0 is false, so the mission list is redrawn and slot 0 is set to
                    // true. Exceptions, such as a position outside the array, are printed.
                    if (::missionListAdapter.isInitialized) {
                        missionListAdapter.notifyDataSetChanged()
                        AppStateUtils.getInstance().exerciseStatusChange[position] = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        // Maps go to onMapClicked. Any other row is cast to a learn card. Offline, the tap is
        // dropped silently; online, it is reported and the card's detail list opens.
        if (adapter.data[position] is YQMap) {
            val itemData = adapter.data[position] as YQMap
            onMapClicked(itemData)
            return
        }

        //判断当前网络
        if (!NetworkHelper.isNetworkAvailable()) {
            return
        }

        val learnCardTabBean: YQLearnCardTabBean = adapter.data[position] as YQLearnCardTabBean
        missionViewModel.reportCardTap(learnCardTabBean.id, paramsMap)
        ARouter.getInstance().build("/learncard/list_details")
            .withString("CHAPTER_NAME", learnCardTabBean.name)
            .withString("INTENT_SUB_TITLE", learnCardTabBean.subTitle)
            .withInt("INTENT_LEARN_CARD_LIBRARY_ID", learnCardTabBean.id)
            .navigation()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshPlan()
    }

    fun loadData() {
        // Offline shows the type-0 empty layout and loads nothing. Otherwise the AB check picks
        // pay maps, handled by onReciteListLoaded, or free maps, handled by onMissionListLoaded.
        // Load errors arrive on the retry LiveData for either path.
        if (!::dataBinding.isInitialized) {
            return
        }
        //判断有无网络
        if (!NetworkHelper.isNetworkAvailable()) {
            updateEmptyView(0)
            return
        }


        if (shouldUseNewApi()) {
            missionViewModel.loadPayMaps(exam, testType)
                .observe(this) { onReciteListLoaded(it) }
        } else {
            missionViewModel.loadFreeMaps(exam, testType)
                .observe(this) { onMissionListLoaded(this, it) }
        }

        missionViewModel.getRetryErrorLiveData().observe(this) { onListLoadError(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun showMockReminderLayout() {
        // Rebuilds the reminder for this position on each call, both from resume and from
        // refreshPlan, then checks for a mock exam to report.
        if (!::dataBinding.isInitialized) {
            return
        }


        val reminderLayout: View =
            dataBinding.root.findViewById<View>(R.id.layout_reminder)
        mockExamState =
            MissionReminder(
                homeActivity,
                reminderLayout,
                position,
                paramsMap
            )


        loadMockExam()
    }

    override fun initData() {
        // The TabExamPair stream is sticky and replays the last pair; the other three deliver only
        // events posted after subscribing. All four are registered with RxSubscriptions and
        // removed in releaseResources.
        super.initData()
        examPairSubscription = RxBus.getInstance().toObservableSticky(TabExamPair::class.java)
            .subscribe { onPlanResult(it) }

        lessonProgressSubscription = RxBus.getInstance().toObservable(YQLessonProgressUpdateBean::class.java)
            .subscribe { onLessonProgressUpdated(it) }

        subscription = RxBus.getInstance()
            .toObservable(YQUserSurveyQueryModel::class.java)
            .subscribe { onSurveySubmitted(it) }

        dailyBrushSubscription = RxBus.getInstance().toObservable(YQRxBusDailyBrushRemind::class.java)
            .subscribe { onDailyBrushRemind(it) }

        RxSubscriptions.addSubscription(examPairSubscription)
        RxSubscriptions.addSubscription(lessonProgressSubscription)
        RxSubscriptions.addSubscription(subscription)
        RxSubscriptions.addSubscription(dailyBrushSubscription)
    }

    override fun releaseResources() {
        super.releaseResources()
        RxSubscriptions.removeSubscription(examPairSubscription)
        RxSubscriptions.removeSubscription(lessonProgressSubscription)
        RxSubscriptions.removeSubscription(subscription)
        RxSubscriptions.removeSubscription(dailyBrushSubscription)
    }

    // The names the pieces of this class use for the members and base-class helpers above.
    private val paramsMap: MutableMap<String, String>
        get() = collectParams()
    private var currentType: String
        get() = testType
        set(value) { testType = value }
    /**
     * Set in handleStartLearning for shared-course lessons and read by addLessonByVip and when
     * opening the buy dialog. Reading it earlier throws.
     */
    private lateinit var togetherCourse: YQTogetherCourseQuery
    var autoRefresh = false

    fun isReciteEnabled(): Boolean = hasLoaded

    /**
     * On the JVM this method is named getPendingTabIndex, so Java code calls it by that name.
     */
    @JvmName("getPendingTabIndex")
    fun getTabIndex(): Int = pendingCount

    fun setHasLoaded(loaded: Boolean) {
        hasLoaded = loaded
    }

    /**
     * getPageCount returns incrementCount, today's question count, and getEntryPosition returns
     * decrementCount, today's study seconds. updateCountDisplay compares both against the stored
     * baseline.
     */
    private fun getPageCount(): Int = incrementCount

    private fun getEntryPosition(): Int = decrementCount

    private fun setFirstPosition(questionCount: Int) {
        incrementCount = questionCount
    }

    private fun setEntryPosition(studySeconds: Int) {
        decrementCount = studySeconds
    }

    private fun showLoading() = showLoading(true)

    private fun hideLoading() = hideLoadingDialog()

    private fun getTabPosition(): Int = position

    private fun updateMissionCount(count: Int) {
        missionCount = count
    }

    private fun setReciteMaps(list: List<YQMap>) {
        allInterViewFreeMap = list
    }

    private fun setPlanMaps(list: List<YQMap>) {
        maps = list
    }

    /**
     * Needs tabView, which initView builds.
     */
    private fun hasReciteTask(): Boolean = tabView.isReciteVisible()

    private fun isEligibleForPlan(): Boolean = needShowNewPlan()

    private fun onPurchased() {
        buyRequested = false
    }

    private fun isInterview(): Boolean = testType == getString(R.string.interview)
}
