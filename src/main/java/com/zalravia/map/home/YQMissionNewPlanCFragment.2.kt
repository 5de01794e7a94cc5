package com.zalravia.map.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.dialog.YQCCLessonBuyDialog
import com.zalravia.base.fragment.YQCommonConfirmDialog
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import app.abtest.AbTestManager
import app.download.playback.DownloadDatabase
import app.download.playback.LocalPlaybackStore
import app.core.learning.chart.StudyCountRecorder
import app.mission.popup.ExposeTracker
import app.user.UserSession
import app.core.common.util.AppSettings
import app.util.MissionSession
import app.util.MmkvPrefs
import app.core.common.util.TimeUtils
import app.core.common.util.formatCountDecimal
import app.core.common.util.formatMinutesDecimal
import app.core.common.util.isDoubleMinutesOverLimit
import app.core.common.util.isOverTenThousand
import app.core.common.util.secondsToMinutes
import app.core.viewmodel.MyCoursesViewModel
import f.b.a.a.d.a_2
import f.y.a.a.a.c.g_2
import t.h2.f_2

class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(),
    YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.j_2,
    BaseQuickAdapter.k_2,
    g_2,
    View.OnClickListener,
    LifecycleObserver {

    private lateinit var dataBinding: ActivityMissionNewPlanCBinding
    private lateinit var homeActivity: YQBaseActivity
    private var missionExposeTracker: ExposeTracker<YQMap>? = null
    private var interviewExposeTracker: ExposeTracker<YQMap>? = null
    private var missionExposeTracker2: ExposeTracker<YQMap>? = null
    private lateinit var missionListAdapter: YQMissionListPlanCAdapter
    private lateinit var reciteListAdapter: YQReciteListPlanCAdapter
    private lateinit var interviewListAdapter: YQInterviewListPlanCAdapter
    private var buyRequested = false
    private lateinit var myCourseQuery: YQMyCourseQuery
    private lateinit var studyCardAdapter: YQMissionStudyCardAdapter
    private var isFirstLoad2 = false
    private var incrementCount = 0
    private var decrementCount = 0
    private lateinit var myCoursesViewModel: MyCoursesViewModel
    private var pendingCount = 0
    private lateinit var missionBeforeQuestionDelegate: f_2
    private lateinit var examTypeArrDelegate: f_2
    private var columnCount = 0

    companion object {

        private const val DEFAULT_PAGE_COUNT = 2

        private const val MODE_INTERVIEW = 1
        private const val MODE_RECITE = 3

        /**
         * Arguments are stored under "EXAM", "TEST_TYPE" and "POSITION" so they survive recreation
         * of the fragment.
         */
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
                    a_2.i()
                        .c("/privilege/vip_detail")
                        .withString("INTENT_EXAM_TEST_TYPE", togetherCourse.useVipExamTestType)
                        .withInt("INTENT_VIP_FROM_ORDER", 18)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                }
            }
        }
        transaction.add(yqCCLessonBuyDialog, "buyDialog")
        // Allowing state loss lets the dialog be added even after the activity has saved its
        // state. The dialog may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun openMissionMap() {
        // CLEAR_TASK with NEW_TASK restarts the home task, which then forwards to the mission map
        // at this fragment's position and category.
        a_2.i()
            .c("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString("INTENT_FORWARD_TAG", "YQMissionMapActivity")
            .withInt("CURRENT_INDEX", getPosition4())
            .withInt("CATEGORY_ID", id)
            .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
            .navigation()
    }

    private fun removeCurrentMap(isRecite: Boolean) {
        var map: YQMap?
        if (getTestType5() == getString(R.string.interview)) {
            // A stale deletePosition beyond the list ends the call without removing anything,
            // including from YQUserMaps.
            if (deletePosition >= interviewListAdapter.data.size) {
                return
            }
            map = interviewListAdapter.data[deletePosition] as YQMap
            interviewListAdapter.g1(deletePosition)
            // The copy is built after removal so the collapsed view can be cut to columnCount
            // items without touching the adapter's own list.
            val mapList = ArrayList<YQMap>().apply {
                addAll(interviewListAdapter.data)
            }

            // When collapsed, only the first columnCount maps are shown. With 5 maps left and
            // columnCount 3, three are displayed.
            val listData = if (!interviewListAdapter.isExpanded() && mapList.size > columnCount) mapList.subList(0, columnCount) else mapList
            interviewListAdapter.G1(listData)

            if (interviewListAdapter.data != null) {
                if (interviewListAdapter.data.size == 0) {
                    // Empty-view code 1 is the interview list and code 2 the mission list. The
                    // recite branch neither re-slices nor shows an empty view.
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
                reciteListAdapter.g1(deletePosition)
            } else {
                if (deletePosition >= missionListAdapter.data.size) {
                    return
                }
                map = missionListAdapter.data[deletePosition] as YQMap
                missionListAdapter.g1(deletePosition)

                val mapList = ArrayList<YQMap>().apply {
                    addAll(missionListAdapter.data)
                }

                val listData = if (!missionListAdapter.isExpanded() && mapList.size > columnCount) mapList.subList(0, columnCount) else mapList
                missionListAdapter.G1(listData)

                if (missionListAdapter.data.size == 0) {
                    updateEmptyView(2)
                }
            }
        }
        // The removed map is dropped from the shared YQUserMaps store only after the adapter
        // removal succeeded.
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
        // The key joins the user id with the server-time date, so the "already shown today" flag
        // is kept per user and resets each calendar day by server time.
        val isTodayShowIncrement = MmkvPrefs.getInstance().getBooleanOrDefault("KEY_TODAY_IS_SHOW_INCREMENT_" + UserSession.getInstance().id + "_" + TimeUtils.getInstance().formatDate(TimeUtils.getInstance().getCurrentServerTime()), false)
        val shouldPlay = StudyCountRecorder.isRefreshPending()
        val lastQuestionCount = StudyCountRecorder.getLastQuestionCount()
        val hasQuestionIncrease = getPageCount() !=0 && lastQuestionCount < getPageCount()
        val lastLessonNum = StudyCountRecorder.getLastStudySeconds()
        // A lesson increase counts only when the stored seconds rose by at least a minute: last
        // 120 and now 300 gives 180, which counts, but last 120 and now 150 does not.
        val hasLessonIncrease = getEntryPosition() !=0 && lastLessonNum < getEntryPosition() && getEntryPosition() - lastLessonNum >= 60

        // The animation runs only when every gate passes: variant on, not yet shown, not shown
        // today, some increase, and no refresh pending. Any failure falls through to a plain text
        // update.
        if (isGray && !isPlayed && !isTodayShowIncrement && (hasQuestionIncrease || hasLessonIncrease) && !shouldPlay) {
            // Animating is skipped while the row is not on screen, so the increase stays pending
            // for a later call.
            if (StudyCountRecorder.isViewVisible(homeActivity, dataBinding.tvSegmentationLine)) {
                if (hasQuestionIncrease) {
                    dataBinding.incrementLabel.visibility = View.VISIBLE
                    // The badge shows the difference: last 5 and now 12 gives "+7", and the
                    // counter animates from 5 to 12 over two seconds.
                    dataBinding.incrementLabel.text = "+${getPageCount() - lastQuestionCount}"
                    dataBinding.tvStudyCount.setRange(lastQuestionCount, getPageCount())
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
                                dataBinding.incrementLabel.visibility = View.INVISIBLE
                            }
                        }, 2000)
                        StudyCountRecorder.setIncrementShown(true)
                    }
                }

                if (hasLessonIncrease) {
                    dataBinding.tvMinuteIncrement.visibility = View.VISIBLE
                    dataBinding.tvMinuteIncrement.text = "+${secondsToMinutes(getEntryPosition() - lastLessonNum)}"
                    // Both ends are converted from seconds to minutes, so the counter animates in
                    // minutes while the stored baseline stays in seconds.
                    dataBinding.tvAttendedLecturesMinute.setRange(secondsToMinutes(lastLessonNum), secondsToMinutes(getEntryPosition()))
                    dataBinding.tvAttendedLecturesMinute.setDuration(2000)
                    dataBinding.tvAttendedLecturesMinute.start()
                    dataBinding.tvAttendedLecturesMinute.setOnEndListener {
                        // 执行动画结束
                        StudyCountRecorder.setLastStudySeconds(decrementCount)
                        dataBinding.tvAttendedLecturesMinute.text = decrementCount.formatMinutesDecimal()
                        dataBinding.tvTodayMinute.text = if (decrementCount.isDoubleMinutesOverLimit()) "w分钟" else "分钟"
                        val handler = Handler()
                        handler.postDelayed({
                            homeActivity.runOnUiThread {
                                hideLoadingView(dataBinding)
                            }
                        }, 2000)
                    }
                    // Unlike the question branch, this flag is set right after the animation
                    // starts, not when it ends.
                    StudyCountRecorder.setIncrementShown(true)
                }
            }
        } else {
            dataBinding.tvStudyCount.text = getPageCount().formatCountDecimal()
            dataBinding.tvTodayQuestionCount.text = if (getPageCount().isOverTenThousand()) "w/题" else "/题"
            dataBinding.tvAttendedLecturesMinute.text = getEntryPosition().formatMinutesDecimal()
            dataBinding.tvTodayMinute.text = if (getEntryPosition().isDoubleMinutesOverLimit()) "w分钟" else "分钟"
            // Baselines move to the current totals only while a refresh is pending, so the next
            // increase is measured from here. The flag is then always cleared.
            if (StudyCountRecorder.isRefreshPending()) {
                StudyCountRecorder.setLastQuestionCount(getPageCount())
                StudyCountRecorder.setLastStudySeconds(getEntryPosition())
            }
            StudyCountRecorder.setRefreshPending(false)
        }
    }

    private fun showMapOffSaleDialog(map: YQMap) {
        val manager = homeActivity.supportFragmentManager
        val yqCommonConfirmDialog = YQCommonConfirmDialog()
        val bundle = Bundle()
        bundle.putInt("ARG_PARAM1", R.string.map_is_off_sale)
        // The "go to buy" button is added only when the map is neither off sale nor off shelf.
        // Otherwise the dialog offers only close.
        if (!map.isOffSale && !map.isOffShelf) {
            bundle.putInt("ARG_PARAM2", R.string.go_to_buy)
        }
        bundle.putInt("ARG_PARAM3", R.string.close)
        yqCommonConfirmDialog.arguments = bundle
        val transaction = manager.beginTransaction()
        transaction.add(yqCommonConfirmDialog, "dialog")
        transaction.commitAllowingStateLoss()
        // The listener is attached after the commit. commitAllowingStateLoss is asynchronous, so
        // the dialog is not yet shown at this point.
        yqCommonConfirmDialog.setConfirmListener(DetailRouteListener(map, this))
    }

    private fun startLevel(level: YQLevel?, questions: ArrayList<YQQuestion>, realLevelId: Int, realMapId: Int, description: String, levelCid: Int) {
        // A null level stops here before the questions are stored in MissionSession.
        if (level == null) return
        val currentLevelQuestion = questions
        MissionSession.getInstance().setQuestionsAndSync(currentLevelQuestion)
        // An empty description is replaced with a fixed placeholder text, so the question page
        // never receives an empty title.
        openQuestionPage(realMapId, if (TextUtils.isEmpty(description)) "无效数据" else description, level.id, levelCid, level.type, level.realLevelId, realLevelId)
    }

    /**
     * 开始加载章节然后播放
     */
    private fun syncLessonAndNotes(isOnLine: Boolean, isVideo: Boolean) {
        if (isVideo) {
            // Notes for Gensee lessons and for local playback come from different stores, both
            // keyed by the room's live id.
            val notes = if (getCurrentLesson().isUseGenseePlayer) {
                DownloadDatabase.getNotes(room.liveId)
            } else {
                LocalPlaybackStore.getNotes(room.liveId)
            }
            // The note flag is set only for video, and before playback starts so the player sees
            // it.
            lesson.setHasNote(!notes.isEmpty())
        }
        // The current course is saved before playback starts.
        AppSettings.getInstance().setCurrentCourse(myCourseQuery)
        startVideoPlayback(lesson, room, isVideo, isOnLine)
        hideLoadingDialog()
    }
}
