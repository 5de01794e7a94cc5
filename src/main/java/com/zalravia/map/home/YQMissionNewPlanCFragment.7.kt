package com.zalravia.map.home

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel
import app.core.net.api.response.error.ApiError
import app.abtest.AbTestManager
import app.mission.popup.ExposeTracker
import app.user.UserSession
import app.util.LocalStore
import app.util.ViewStyler
import app.learning.chart.PlaybackListener
import f.y.a.a.a.c.g_2
import org.json.JSONArray
import p.d.u0.c_2

class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(), YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener, BaseQuickAdapter.j_2, BaseQuickAdapter.k_2, g_2, View.OnClickListener, LifecycleObserver {

    private lateinit var dataBinding: ActivityMissionNewPlanCBinding
    private lateinit var homeActivity: YQBaseActivity

    private var exam: String by IntentArguments<String>("EXAM")
    private var testType: String by IntentArguments<String>("TEST_TYPE")
    private var position by IntentArguments<Int>("POSITION")
    private lateinit var tabView: YQMissionTabView

    private lateinit var interviewListAdapter: YQInterviewListPlanCAdapter
    private var missionExposeTracker: ExposeTracker<YQMap>? = null
    private var missionExposeTracker2: ExposeTracker<YQMap>? = null
    private var interviewExposeTracker: ExposeTracker<YQMap>? = null
    private var studyCardExposeTracker: ExposeTracker<YQLearnCardTabBean>? = null
    private lateinit var missionListAdapter: YQMissionListPlanCAdapter
    private lateinit var reciteListAdapter: YQReciteListPlanCAdapter
    private lateinit var studyCardAdapter: YQMissionStudyCardAdapter
    private var currentPage = 0
    lateinit var lesson: YQLesson
    private var isLoaded = false
    private var columnCount: Int = 0
    private var selectedIndex = 0
    private val missionAdapter = PlaybackListener()
    private val missionClickListener = object : MissionClickListener {
    }
    private val reciteClickListener = object : ReciteClickListener {
    }
    private val studyCardClickListener = object : StudyCardClickListener {
    }
    private var missionBeforeQuestion by kotlin.properties.Delegates.notNull<Int>()
    private var missionMaps: ArrayList<YQMap> = ArrayList()
    private var studyCardItems: ArrayList<YQLearnCardTabBean> = ArrayList()

    companion object {

        private const val TAB_INTERVIEW = 0
        private const val MODE_INTERVIEW = 1
        private const val TAB_RECITE = 2
        private const val TAB_STUDY_CARD = 3
        private const val EXTRA_POSITION = "POSITION"
        private const val SPAN_COUNT = 4
        private const val MAX_COLUMN_COUNT = 5

        /**
         * 工厂方法，返回 本 fragment 的实例。
         */
        @JvmStatic
        fun getInstance(exam: String, testType: String, position: Int): YQMissionNewPlanCFragment {
            // The bundle keys must match the IntentArguments keys used by the fields. Otherwise
            // exam, testType and position are not found.
            val recitedFragment = YQMissionNewPlanCFragment()
            val bundle = Bundle()
            bundle.putString("EXAM", exam)
            bundle.putString("TEST_TYPE", testType)
            bundle.putInt("POSITION", position)
            recitedFragment.arguments = bundle
            return recitedFragment
        }
    }

    private fun initView() {
        applyThemeColors()
        // The same A/B variant that shows the study and course layout further down also picks 3
        // columns instead of 5.
        columnCount = if (AbTestManager.isScene30Variant2Or0()){
            3
        }else{
            5
        }

        // The repository is set before the binding check, so it is in place even when the view
        // setup below is skipped.
        setRepository(Injection.provideMapsRepository())

        // initView can run before the binding exists. In that case no lists, listeners or tab view
        // are set up.
        if (!::dataBinding.isInitialized) {
            return
        }
        dataBinding.apply {
            missionList.layoutManager = LinearLayoutManager(homeActivity)
            missionList.itemAnimator = DefaultItemAnimator()
            // Nested scrolling is turned off because the lists scroll inside missionScroll rather
            // than by themselves.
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
                    L1(this@YQMissionNewPlanCFragment)
                    N1(this@YQMissionNewPlanCFragment)
                    setMissionPlanCallBack(missionClickListener)
                }
                missionList.adapter = interviewListAdapter
            } else {
                missionExposeTracker = ExposeTracker(R.id.all_mission_expose)
                missionExposeTracker2 = ExposeTracker(R.id.all_mission_expose)
                studyCardExposeTracker = ExposeTracker(R.id.study_card_expose)
                missionListAdapter = YQMissionListPlanCAdapter().apply {
                    L1(this@YQMissionNewPlanCFragment)
                    N1(this@YQMissionNewPlanCFragment)
                    setMissionPlanCallBack(missionClickListener)
                }
                // The last question mission is stored per user by adding the session id to the
                // key. It reads 0 when nothing is stored, so both adapters start with map id 0
                // selected.
                missionBeforeQuestion = LocalStore.getInstance().getInt("KEY_MISSION_QUESTION" + UserSession.getInstance().id, 0)
                missionListAdapter.setCurrentMissionId(missionBeforeQuestion)
                missionList.adapter = missionListAdapter

                reciteListAdapter = YQReciteListPlanCAdapter().apply {
                    L1(this@YQMissionNewPlanCFragment)
                    setSelectedMapId(missionBeforeQuestion)
                    G1(missionMaps)
                    setReciteCallBack(reciteClickListener)
                }
                reciteList.adapter = reciteListAdapter

                studyCardAdapter = YQMissionStudyCardAdapter().apply {
                    L1(this@YQMissionNewPlanCFragment)
                    G1(studyCardItems)
                    setCallBack(studyCardClickListener)
                }
                rvStudyCard.adapter = studyCardAdapter
            }

            studyAndCourseLayout.visibility = if (AbTestManager.isScene30Variant2Or0()){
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
            reciteEmptyBinding.btnReciteEmpty.setOnClickListener(this@YQMissionNewPlanCFragment)
            emptyViewFailBinding.btnRetry.setOnClickListener(this@YQMissionNewPlanCFragment)

            refreshableView.y(this@YQMissionNewPlanCFragment)
            refreshableView.k(0f)
            // The scroll callback is only wired on API 23 and above, because
            // View.setOnScrollChangeListener does not exist before that. On older devices
            // onScrollChanged is never called from here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                missionScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
                }
            }

            // The tab view needs the arguments read from the bundle, so it must be built after
            // they are set through getInstance.
            tabView = YQMissionTabView(homeActivity,this@YQMissionNewPlanCFragment,dataBinding.clTabView,
                missionViewModel,position,exam,testType, missionAdapter)
        }
    }

    private fun needShowNewPlan(): Boolean {
        // The new plan is only shown at tab positions 0 and 2, and only when its A/B switch is on.
        return AbTestManager.isNewPlanEnabled() && (position == 0 || position == 2)
    }

    private fun loadQuestions(map: YQMap, chapter: YQChapter, level: YQLevel) {
        // Any exception while building the request is only printed. The user then gets no error,
        // and no loading dialog is hidden on this path.
        try {
            val jsonArray = JSONArray()

            // Type 1 sends only this level's real id. Type 2 sends the real ids of every other
            // level in the chapter that is not type 2. Any other type sends an empty array. The
            // array is built here but never passed to questionQuery.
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
            // The query always asks with count 1. Errors hide the loading dialog before showing
            // the error, so the dialog never stays over the message.
            Injection.provideMapLevelRepository().questionQuery(map, chapter, level, 1, object : YQMapLevelDataSource.GetQuestionQueryCallback {
                override fun onDataNotAvailable(error: ApiError) {
                    hideLoadingDialog()

                    showError(error)
                }

                override fun onQuestionQueryLoaded(questionQueryModel: YQQuestionQueryModel) {
                    // Starts the level one second after the questions arrive, on the main thread,
                    // whatever thread the callback ran on. Nothing cancels it, so it still fires
                    // if the fragment goes away in that second.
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

    private var missionListDelegate: c_2? by DataBindingDelegate()

    private var filterName: c_2? by DataBindingDelegate()

    private var studyCardDelegate: c_2? by DataBindingDelegate()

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
        if (!::dataBinding.isInitialized){
            return
        }
        // Both the binding and the tab view must exist before visibility can be decided. Calls
        // made before initView finishes are ignored.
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
                // The recite list is hidden while there are no maps, so the plan tab shows nothing
                // instead of an empty list.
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
        // The adapters are refreshed after every visibility change, whichever tab is checked.
        refreshAllAdapters()
    }

    /**
     * 移动指定Id的孩子成为第一个
     */
    private fun moveMapToTop(mapList: MutableList<YQMap>, moveId: Int) {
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



}
