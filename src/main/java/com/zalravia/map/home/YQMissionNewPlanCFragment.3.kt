package com.zalravia.map.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleObserver
import app.abtest.AbTestManager
import app.main.feature.adapter.SimpleListAdapter
import app.course.lesson.LessonPermissionChecker
import app.course.lesson.LessonStatusResolver
import app.course.lesson.LessonStatusResolver.LessonState
import app.course.lesson.VideoIntentBuilder
import app.main.feature.util.AppSettings
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.main.feature.util.TimeUtils
import app.util.ViewStyler
import app.chat.role.ChatStatus
import app.cache.CourseDatabase
import app.cache.QuestionBankPlanDao
import app.cache.RoomCache
import app.network.api.client.core.error.ApiError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.dialog.YQVipOutDialog
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.homeactivity.YQHomeActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQCheckMyPending
import com.zalravia.logicprocessor.model.user.YQTodayStudyStats
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import f.y.a.a.a.c.g_2
import kotlin.properties.Delegates

class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(), YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
        YQRecyclerViewAdapter.OnItemLongClickListener,
        BaseQuickAdapter.j_2,
        BaseQuickAdapter.k_2, g_2,
        View.OnClickListener,LifecycleObserver {

    private lateinit var header: YQMissionBaseHeader
    private lateinit var tabView: YQMissionTabView
    private lateinit var dataBinding: ActivityMissionNewPlanCBinding
    private lateinit var homeActivity: YQBaseActivity
    private var writtenAdapter: SimpleListAdapter<YQMap>? = null
    private var interviewAdapter: SimpleListAdapter<YQMap>? = null
    private var pendingCount = 0
    lateinit var maps: List<YQMap>
    lateinit var currentLesson: YQLesson
    private var isDetection = false
    private lateinit var myCourseQuery: YQMyCourseQuery
    private lateinit var courseQueryHelper: VideoIntentBuilder
    var missionViewModel: YQMissionViewModel by Delegates.notNull()
    private var exam: String by Delegates.notNull()
    private var testType5: String by Delegates.notNull()
    private val mapIds = ArrayList<Int>()

    companion object Factory {

        private const val STATE_SECOND = 2

        private const val REQUEST_CODE_DELETE = 5
        private const val EXTRA_POSITION = "POSITION"
        private const val DEFAULT_PAGE_COUNT = 2


        fun newInstance(exam: String, testType: String, position: Int): YQMissionNewPlanCFragment {
            val fragment = YQMissionNewPlanCFragment()
            val arguments = Bundle()
            arguments.putString("EXAM", exam)
            arguments.putString("TEST_TYPE", testType)
            arguments.putInt(EXTRA_POSITION, position)
            fragment.arguments = arguments
            return fragment
        }

        // Rebuilds the course card from scratch: every optional view is hidden first so that only
        // the branch taken below decides what shows. The tag left on tvGoCourse or myCourseLayout
        // (1, 2, 3 or 4) records which card was built, so each branch that shows tvGoCourse also
        // sets its tag.
        private fun refreshPendingViews(fragment: YQMissionNewPlanCFragment, pending: YQCheckMyPending?) {
            val homeActivity = fragment.homeActivity
            if (homeActivity is YQHomeActivity) {
                homeActivity.updatePendingStatus(pending)
            }
            val dataBinding = fragment.dataBinding

            dataBinding.tvMyCourseOne.visibility = View.GONE
            dataBinding.tvMyCourseTwo.visibility = View.GONE
            dataBinding.tvLastStudy.visibility = View.GONE
            dataBinding.tvGoCourse.visibility = View.GONE
            dataBinding.tvMissionMoreCourse.visibility = View.GONE

            dataBinding.lessonLiveLayout.visibility = View.GONE

            // When the list for the current test type holds no free maps, the gift-bag card wins
            // over every other state and pending is not read at all, so a null pending only passes
            // safely through this branch.
            if (fragment.testType5 == fragment.getString(R.string.interview) && fragment.allInterViewFreeMap.isEmpty()
                    || fragment.testType5 == fragment.getString(R.string.written) && fragment.allFreeMap.isEmpty()) {
                dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                dataBinding.tvMyCourseTwo.visibility = View.VISIBLE
                dataBinding.tvMyCourseOne.text = fragment.getString(R.string.novice_gift_bag)
                dataBinding.tvMyCourseTwo.text = fragment.getString(R.string.wonderful_free)
                dataBinding.tvGoCourse.visibility = View.VISIBLE
                dataBinding.tvGoCourse.text = fragment.getString(R.string.collect_immediately)
                dataBinding.tvGoCourse.tag = 1
            } else {
                val courseLogs = CourseDatabase.getInstance().recentLessonLogs

                // Every other branch dereferences pending, so reaching it with a null pending
                // throws.
                if (pending!!.showStatus.isLessonOnLive) {
                    dataBinding.lessonLiveLayout.visibility = View.VISIBLE
                    // A live lesson without maxIdLesson leaves the live layout visible but
                    // unfilled and skips the rest of the card, because the return ends the whole
                    // method.
                    val lessonLiveData = pending.showStatus.maxIdLesson ?: return
                    dataBinding.liveLessonAnimation.C()
                    dataBinding.tvLiveLesson.text = fragment.activity?.getString(R.string.left_lottie_lesson_name, lessonLiveData.name)
                    dataBinding.tvGoCourse.visibility = View.VISIBLE
                    dataBinding.tvMissionMoreCourse.visibility = View.VISIBLE
                    dataBinding.tvGoCourse.text = fragment.activity?.getString(R.string.continue_learn)
                    dataBinding.myCourseLayout.tag = 3
                    dataBinding.myCourseLayout.setTag(R.id.tag_lesson, lessonLiveData)
                } else if (courseLogs.size > 0 && TimeUtils.dayDifferenceInclusive(courseLogs[0].updateTime, TimeUtils.getInstance().currentServerTime) <= 30
                        && pending.showStatus.userCourseCount > 0) {//最近有听课
                    dataBinding.tvMissionMoreCourse.visibility = View.VISIBLE
                    dataBinding.tvLastStudy.visibility = View.VISIBLE
                    dataBinding.tvGoCourse.visibility = View.VISIBLE
                    val lastStudy = fragment.getString(R.string.my_course_last_study, courseLogs[0].name)
                    // Indices 0 to 5 of the formatted text take the theme color, so this assumes
                    // the R.string.my_course_last_study prefix is five characters long.
                    dataBinding.tvLastStudy.text = TextSpanUtils.getInstance().applyColorRange(fragment.homeActivity, lastStudy, ViewStyler.getInstance().resolveAttrValue(fragment.activity, R.attr.color_ffd469_ffd469_44b6fe_44b6fe).resourceId, 0, 5)
                    dataBinding.tvGoCourse.text = fragment.getString(R.string.continue_learn)
                    dataBinding.tvGoCourse.tag = 4
                    /**
                     * 赋值最新听课的课程。
                     */
                    fragment.currentLesson = courseLogs[0]
                    // Both currentLesson and lesson are set here because handleStartLearning reads
                    // the first for the permission path and the second for the room and state
                    // path.
                    fragment.lesson = courseLogs[0]
                    fragment.currentLesson.courseQuery?.let {
                        fragment.myCourseQuery = it
                    }
                    fragment.applyPendingProgress()
                } else {
                    // These four branches do not cover every case. If no branch matches, the card
                    // stays fully hidden with no tag set on tvGoCourse. The third branch also
                    // catches owned courses whatever the pack flag or AB scene say.
                    if (!pending.showStatus.isShowPack && pending.showStatus.userCourseCount == 0) {
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.pick_the_right_course)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.pick_course)
                        dataBinding.tvGoCourse.tag = 2
                    } else if (pending.showStatus.isShowPack && AbTestManager.isScene32Off() && pending.showStatus.userCourseCount == 0) { //新手福袋
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseTwo.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.novice_gift_bag)
                        dataBinding.tvMyCourseTwo.text = fragment.getString(R.string.wonderful_free)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.collect_immediately)
                        dataBinding.tvGoCourse.tag = 1
                    } else if (pending.showStatus.userCourseCount > 0) { // 已购课程
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseTwo.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.total_course_bought, pending.showStatus.userCourseCount)
                        dataBinding.tvMyCourseTwo.text = fragment.getString(R.string.come_and_learn)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.go_learn)
                        dataBinding.tvGoCourse.tag = 1
                    } else if (pending.showStatus.isShowPack && !AbTestManager.isScene32Off() && pending.showStatus.userCourseCount == 0) {
                        dataBinding.tvMyCourseOne.visibility = View.VISIBLE
                        dataBinding.tvMyCourseOne.text = fragment.getString(R.string.pick_the_right_course)
                        dataBinding.tvGoCourse.visibility = View.VISIBLE
                        dataBinding.tvGoCourse.text = fragment.getString(R.string.pick_course)
                        dataBinding.tvGoCourse.tag = 2
                    }
                }
            }
        }

        private fun hideLoadingView(dataBinding: ActivityMissionNewPlanCBinding) {
            dataBinding.tvMinuteIncrement.visibility = View.INVISIBLE

        }

        private fun applyTodayStudyStats(fragment: YQMissionNewPlanCFragment, stats: YQTodayStudyStats) {
            fragment.refreshViews(stats.questionCount, stats.lessonLength)
            fragment.updateBuyBanner(stats.questionCount, stats.lessonLength)
        }


        // On a stats error the views are reset to zero counts instead of keeping stale numbers.
        private fun onStatsError(fragment: YQMissionNewPlanCFragment, error: ApiError) {
            fragment.dataBinding.apply {
                fragment.refreshViews(0, 0)
                fragment.updateBuyBanner(0, 0)
            }
        }

        // The local plan row is deleted and the map removed whatever the result flag says, so a
        // false result still drops the map.
        private fun onMapCollected(fragment: YQMissionNewPlanCFragment, map: YQMap, isStudy: Boolean, result: Boolean?) {
            fragment.hideLoadingDialog()
            QuestionBankPlanDao.getInstance().deletePlan(map.id)
            fragment.removeCurrentMap(isStudy)
        }
    }

    /**
     * Returns early when no lesson has been assigned yet by refreshPendingViews. Because a list
     * size is never below zero, the size test cannot stop the call by itself.
     */
    private fun handleStartLearning() {
        if (CourseDatabase.getInstance().recentLessonLogs == null || CourseDatabase.getInstance().recentLessonLogs.size < 0) return
        if (!::currentLesson.isInitialized) {
            return
        }

        dismissLoading()
        // Lessons with a courseQuery go through the permission check on myCourseQuery. Lessons
        // without one are resolved from lesson.courseTogether instead. myCourseQuery is read here
        // but only set when currentLesson carried a query, so it must be initialized on this path.
        val courseQuery = currentLesson.courseQuery
        if (courseQuery != null) {
            YQUserPrivilege.getInstance().model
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
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, at the cost of losing it if the state is later restored.
                    transaction.commitAllowingStateLoss()
                    hideLoadingDialog()
                } else {
                    hideLoadingDialog()
                    showToastMessage(permissionResult.message)
                }
            }
        } else {
            hideLoadingDialog()
            togetherCourse = lesson.courseTogether
            courseId = lesson.courseTogether.courseData.id
            val lessonStatusResult = LessonStatusResolver(true).getLessonState(lesson, togetherCourse.useVipExamTestType)
            when (lessonStatusResult) {
                // In these states the status is reported as 0, the learn status is reported, and
                // the cached current course is cleared before the room loads, so that
                // loadCourseRoom does not reuse a stale course.
                LessonState.JUST_RELEASED, LessonState.NOT_NOTIFY, LessonState.FINISHED -> {
                    missionViewModel.reportLessonStatus(lesson.id, 0, paramsMap)
                    reportLearnStatus(false, true)
                    AppSettings.getInstance().currentCourse = null
                    loadCourseRoom()
                }
                LessonState.ADD_COURSE -> {
                    //添加未购买的课程
                    val price = lesson.price
                    showBuyDialog(price, togetherCourse)
                }
                // A VIP lesson already added by privilege only needs the room reloaded. Otherwise
                // it must be added to the user's courses first, and addLessonByVip reloads the
                // room when that succeeds.
                LessonState.ADD_BELONG_TO_VIP -> {
                    missionViewModel.reportLessonStatus(lesson.id, 0, paramsMap)
                    if (lesson.isPrivilegeAdded) {
                        AppSettings.getInstance().currentCourse = null
                        reloadCourseRoom(togetherCourse.useVipId)
                    } else {
                        addLessonByVip()
                    }
                }
                LessonState.PREPARE_CLASS -> {
                    // Only the preparing state reports status 1. All other reported states send 0.
                    missionViewModel.reportLessonStatus(lesson.id, 1, paramsMap)
                    reportLearnStatus(false, true)
                    AppSettings.getInstance().currentCourse = null
                    loadCourseRoom()
                }
                LessonState.REALLY_ONLINE, LessonState.DEBUG_ONLINE, LessonState.IMITATE_ONLINE, LessonState.LAST_DAY -> {
                    missionViewModel.reportLessonStatus(lesson.id, 0, paramsMap)
                    loadCourseRoom()
                }
            }
        }


    }

    /**
     * Offline, the check reads currentLesson's download status, while online it reads lesson's
     * download status. A downloaded lesson opens from the local room cache in both cases. Offline
     * with no download, the user only gets a toast.
     */
    private fun startLessonOrDownload() {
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
        // On failure the lesson stays unmarked, so the next attempt calls this again.
        Injection.provideBuyGoodsRespoitory().userAddLessonByVip(courseId, lesson.id, useVipId, object : YQResponseCallback {
            override fun onFailure(error: ApiError?) {
                showError(error)
            }

            override fun onSuccess() {
                hideLoadingDialog()
                // Marking the lesson as added makes the ADD_BELONG_TO_VIP branch reload the room
                // directly next time instead of adding it again.
                lesson.isPrivilegeAdded = true
                AppSettings.getInstance().currentCourse = null
                YQUserPrivilege.getInstance().model
                reloadCourseRoom(useVipId)
            }

        })

    }

}
