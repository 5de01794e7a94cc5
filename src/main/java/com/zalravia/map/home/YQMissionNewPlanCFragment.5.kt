package com.zalravia.map.home

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.bus.YQRxBusDailyBrushRemind
import com.zalravia.logicprocessor.model.course.YQLessonProgressUpdateBean
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel
import app.abtest.AbTestManager
import app.core.ApiUrls
import app.util.NetworkHelper
import app.util.DeviceInfo
import app.core.util.TimeUtils
import app.util.SurveyState
import app.util.ExamUrls
import app.user.UserSession
import app.mission.popup.ExposeTracker
import app.albedor.AlbeDorManager
import app.model.exam.TabExamPair
import app.core.tab.TabSwitcher
import app.mission.adapter.MissionReminder
import app.cache.MockExamDao
import app.network.ApiError
import f.y.a.a.a.c.g_2
import org.json.JSONArray

/** 主页 我的计划C */
class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(),
    YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.j_2,
    BaseQuickAdapter.k_2,
    g_2,
    View.OnClickListener, LifecycleObserver {

    private lateinit var missionListAdapter: YQMissionListPlanCAdapter
    private lateinit var header: YQMissionBaseHeader
    private var columnCount = 0
    private lateinit var homeActivity: YQBaseActivity
    private var missionExposeTracker: ExposeTracker<YQMap>? = null
    private var missionExposeTracker2: ExposeTracker<YQMap>? = null
    private lateinit var dataBinding: ActivityMissionNewPlanCBinding
    private lateinit var mockExamState: MissionReminder

    private var buyRequested = false
    private var hasLoaded = false

    private var pendingCount: Int = 0

    lateinit var maps: List<YQMap>

    private var currentPosition = 0

    private lateinit var myCourseQuery: YQMyCourseQuery

    private var lessonProgress: YQLessonProgressUpdateBean? = null
    private var chapter: YQChapter? = null
    private var currentLevel: YQLevel? = null

    /**
     * Falls back to an empty string when the "EXAM" argument is absent. Compared against a
     * resource string in openMissionMap and forwarded as INTENT_EXAM_ARR to the plan, bank and
     * recite screens.
     */
    private val exam: String by bindArgument("EXAM", "")
    private val testType: String by bindArgument("TEST_TYPE", "")
    /**
     * Zero means no mission is marked. openMissionMap sends KEY_MISSION_BEFORE_QUESTION = 1 only
     * when this is non-zero and equals the clicked map's id.
     */
    private val missionBeforeQuestion: Int by bindArgument("KEY_MISSION_BEFORE_QUESTION", 0)
    private val position: Int by bindArgument("POSITION", 0)

    private fun onChooseExamClick(view: View) {
        getMissionViewModel().reportSurveyShow(paramsMap)
        ARouter.getInstance().build("/login/choose_exam_target").navigation()
    }

    private fun loadMockExam() {
        val isSent = AlbeDorManager.getInstance().isHasSendCode109()
        // Reports the mock exam start only when the reminder view state exists and the 109 code
        // has not been sent yet, so a reminder found again is not reported twice.
        if (::mockExamState.isInitialized && !isSent) {
            val mockExam = MockExamDao().findReminder(getTabPosition())
            if (mockExam != null) {
                getMissionViewModel().reportMockExamStart(
                    mockExam,
                    paramsMap
                )
            }
        }
    }

    private fun refreshViews(position: Int, position2: Int) {
        // Called before the view is bound, this returns without touching the layout, and the
        // position setters and count update below are skipped as well.
        if (!::dataBinding.isInitialized) return
        dataBinding.apply {
            studyPlanLayout.visibility = if (AbTestManager.isScene44Variant2() && getTabPosition() == 0) View.VISIBLE else View.GONE
            // Applies only to the scene 30 test. A user created today with both positions at 0
            // gets the course and survey areas hidden. Any other scene 30 user gets the course
            // area shown and visibility observation started. Outside scene 30 both areas are left
            // as they are.
            if (AbTestManager.isScene30Variant2Or0() && TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(UserSession.getInstance().createTime)) && position == 0 && position2 == 0) {
                // 当日注册且两个位置都为0时，隐藏课程与调研
                studyAndCourseLayout.visibility = View.GONE
                surveyLayout.visibility = View.GONE
            } else if (AbTestManager.isScene30Variant2Or0()) {
                studyAndCourseLayout.visibility = View.VISIBLE
                observeVisibility()
            }
        }
        setFirstPosition(position)
        setEntryPosition(position2)
        updateCountDisplay()
    }

    private fun <E> bindAdapterClick(rv: RecyclerView, tracker: ExposeTracker<E>) {
        // Every item the tracker reports back is routed through dispatchItemClick, which reports
        // only YQMap and YQLearnCardTabBean items and ignores other types.
        tracker.attach(rv) { item ->
            dispatchItemClick(item)
        }
    }

    private fun onScrollChanged(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // A scroll can change which items are on screen, so the adapters are refreshed before the
        // count display is recomputed.
        refreshAllAdapters()
        updateCountDisplay()
    }

    private fun onLoadMapConfirmed(mission: YQMap, isSameMap: Boolean, dialog: DialogInterface, which: Int) {
        loadMapDetail(mission, isSameMap)
    }

    private fun dispatchItemClick(item: Any?) {
        if (item is YQMap) {
            getMissionViewModel().reportMapEvent(item, paramsMap)
        } else if (item is YQLearnCardTabBean) {
            getMissionViewModel().reportCardView(item.id, paramsMap)
        }
    }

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
        // Started with request code 5 on the host activity, so the result comes back to the
        // activity, not to this fragment.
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
        array.put(examId.toString())
        array.put(getCurrentLesson().id.toString())
        // With skipValue the array holds only the exam id and lesson id. Otherwise a third entry
        // follows: the current position as text, or "0" when useValue is false. For example, exam
        // 12, lesson 34 and position 2 with useValue gives ["12","34","2"].
        if (!skipValue) {
            array.put(if (useValue) currentPosition.toString() else "0")
        }
    }

    private fun openLevelQuestions(map: YQMap, chapterId: Int, levelId: Int) {
        // An unknown chapter or level id returns quietly, so a stale id opens nothing.
        val chapterById = map.getChapterById(chapterId) ?: return
        val levelById = chapterById.getLevelById(levelId) ?: return
        updateCurrentLevel(levelById, chapterById, map)
        // The non-null assertions depend on updateCurrentLevel having set chapter and
        // currentLevel.
        loadQuestions(map, chapter!!, currentLevel!!)
    }

    private fun <E> submitVisibleIds(ids: List<E>?, track: ExposeTracker<E>?) {
        val lessonInfos = ArrayList<Int>()
        if (ids != null && track != null) {
            // Only YQMap and YQLearnCardTabBean ids are collected. Items of other types are
            // dropped, and a list with no matching items submits nothing.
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
        ARouter.getInstance()
            .build("/detail/mode")
            .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", map.id)
            .withString("INTENT_EXAM_ARR", exam)
            .withString("INTENT_EXAM_TYPE_ARR", testType)
            .navigation(activity, getTabPosition())
    }

    private fun onPlanResult(event: TabExamPair) {
        // Only tab type 1 events are taken. For those, the event's examId is stored as the pending
        // count and the fragment is marked loaded.
        if (event.tabType == 1) {
            pendingCount = event.examId
            hasLoaded = true
        }
    }

    private fun openMissionMap(map: YQMap) {
        // Interview maps of type 2 open the interview map. Teacher certification maps of type 3
        // open the recruitment interview flagged as a test map. Every other interview map opens
        // the recruitment interview without that flag. All use request code 53.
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
        lessonProgress = event
    }

    private fun onSurveySubmitted(event: YQUserSurveyQueryModel) {
        //已提交调研，切换底部标签为"已调研"
        if (event.isSubmit) dataBinding.run {
            tvGoSuggestion.apply {
                SurveyState.lazy.setUser(event)
                text = getString(R.string.has_commit_subject)
                setPadding(0, 0, 0, 0)
                gravity = Gravity.START
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                background = null
                val attr = TypedValue()
                // The colour comes from a theme attribute so it follows the active theme. If the
                // activity is gone, attr stays unresolved and getColor receives a resource id of
                // 0.
                this@YQMissionNewPlanCFragment.activity?.theme?.resolveAttribute(R.attr.color_999999_7c7c7c, attr, true)
                val attrColor = ContextCompat.getColor(context, attr.resourceId)
                setTextColor(attrColor)
            }
        }
    }

    private fun openMyCourse() {
        if (AbTestManager.isTogetherScene()) {
            TabSwitcher.getInstance().switchTab("TAG_TOGETHER")
        } else {
            ARouter.getInstance()
                .build("/my_course/container")
                .withString("INTENT_FORWARD_TAG", "YQCourseFragment")
                .navigation()
        }
    }

    private fun onDailyBrushRemind(event: YQRxBusDailyBrushRemind) {
        updateDailyTargetText()
    }

    private fun openMyPlan() {
        ARouter.getInstance().build("/mine/my_plan").withBoolean("INTENT_FROM_PLAN", true).navigation()
    }

    private fun loadClassroom(lesson: YQLesson) {
        // When offline, no request is made: the no-network notice is shown and loading is hidden.
        if (NetworkHelper.isConnected()) {
            showLoading()
            val repository: YQLessonRepository = Injection.provideLessonRepository()
            repository.getCourseClassroom(myCourseQuery.courseId, lesson, object : YQICourseCallback<YQRoom> {
                override fun onSuccess(room: YQRoom?) {
                    setRoom(room)
                    // A null room hides the loading right away. A non-null room leaves hiding to
                    // refreshLessonState.
                    if (room != null) {
                        refreshLessonState(room.isLive, false)
                    } else {
                        hideLoading()
                    }
                }

                override fun onFailure(error: ApiError?) {
                    handleError(error)
                }
            })
        } else {
            homeActivity.showNoNetwork()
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
        // A user who is not logged in is sent to login with request code 998 before anything is
        // counted or reported.
        if (needLogin) {
            startLogin(activity, 998)
            return
        }
        // 统计所有期已做的客观题数量
        var doneCount = 0
        // Sums objective questions done across every listed map, and the report flags whether any
        // were done at all.
        for (map in missionListAdapter.data) {
            doneCount += map.objectivePracticeTotalDone
        }
        getMissionViewModel().reportStudyPlanClick(paramsMap, doneCount > 0)
        val url = ExamUrls.getStudyPlanUrl()
        ARouter.getInstance()
            .build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", "学习计划")
            .withString("INTENT_WEBVIEW_TITLE", getString(R.string.exam_study_plan))
            .withString("URL", url)
            .navigation()
    }

    private fun openSuggestionPage() {
        val model = SurveyState.lazy.getUser()
        // An already submitted survey shows a toast and does not open the page again.
        if (model?.isSubmit == true) {
            showToastResource(R.string.give_us_suggestion_success)
            return
        }

        // Uses the stored model's app version and falls back to the device's own version when no
        // model is stored.
        val appVersion = model?.appVersion ?: DeviceInfo.getAppVersion()
        getMissionViewModel().reportSurveyVersion(appVersion, paramsMap)
        // The exam and test type here come from the user session, not from this fragment's
        // arguments.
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

    companion object {

        private const val MODE_MISSION = 4
        private const val EXTRA_EXAM = "EXAM"

        fun newInstance(exam: String, testType: String, position: Int): YQMissionNewPlanCFragment {
            return YQMissionNewPlanCFragment().apply {
                arguments = Bundle().also {
                    // Written under the same "EXAM" key that the exam delegate reads.
                    it.putString(EXTRA_EXAM, exam)
                    it.putString("TEST_TYPE", testType)
                    it.putInt("POSITION", position)
                }
            }
        }
    }
}
