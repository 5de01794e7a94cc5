package com.zalravia.map.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import app.mission.popup.ExposeTracker
import app.user.UserSession
import app.shared.common.util.AppRuntime
import app.shared.common.util.PreferenceHelper
import app.shared.common.util.UserPreferences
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
import f.y.a.a.a.c.g_2
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

/**
 *  计划c   卡片类型
 */
class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(), YQRecyclerViewAdapter.OnItemClickListener<YQMap>, YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.j_2, BaseQuickAdapter.k_2, g_2, View.OnClickListener, LifecycleObserver {

    companion object Factory {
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
         * Arguments go through a Bundle so they survive fragment recreation; read them back with
         * the same EXTRA_ keys.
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
    }

    private lateinit var header: YQMissionBaseHeader
    private lateinit var tabView: YQMissionTabView
    private lateinit var binding: ActivityMissionNewPlanCBinding
    private lateinit var homeActivity: YQBaseActivity
    /**
     * Delegates.notNull throws on read before assignment, so these must be set (for exam, testType
     * and position, from the arguments written in newInstance) before any listener uses them.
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
    private var hasLoaded = false
    private var mSubscription: Disposable by Delegates.notNull()
    private var mSubscriptionLesson: Disposable by Delegates.notNull()
    private var mSubscriptionTarget: Disposable by Delegates.notNull()
    private var pendingCount = 0
    private var isFirstLoad = true
    private var isFirstVisible = true
    private var notifyDeletePosition: Int by Delegates.notNull()
    private var deletePosition: Int by Delegates.notNull()
    lateinit var viewModel: YQMissionViewModel
    lateinit var maps: List<YQMap>
    lateinit var allInterViewFreeMap: List<YQMap>
    lateinit var lesson: YQLesson

    //列表显示的折叠数量
    private var foldCount = 3
    private var cardFoldCount = 2
    private var subscription: Disposable? = null
    private var needLoadSingle = false
    private var missionCount = 0
    private lateinit var missionReminder: MissionReminder
    private var reciteCount = 0

    private val tabActionListener = object : TabActionListener {
        override fun onLearnCardSettingClick() {
            viewModel.reportLearnCardSetClick(paramsMap)
            ARouter.getInstance().build("/learncard/set")
                .withString("EXAM_TEST_TYPE", exam + testType)
                .withBoolean("INTENT_CLICK_ITEM_TO_DETAIL", true).navigation()
        }

        override fun onTabSelected(tab: Int) {
            viewModel.reportTabClick(tab, isInterview(), paramsMap)
            when (tab) {
                0 -> {
                    // Tab clicks can arrive before the adapters are built; returning early also
                    // skips refreshTabState for that click.
                    if (!this@YQMissionNewPlanCFragment::missionListAdapter.isInitialized) return
                    updateItem(missionListAdapter, missionListAdapter.itemCount, false)
                }
                1 -> {
                    if (!this@YQMissionNewPlanCFragment::reciteListAdapter.isInitialized) return
                    updateItem(reciteListAdapter, reciteListAdapter.itemCount, false)
                    // When there is no recite task and the recite list is empty, the selection
                    // moves to tab 3, which matches TAB_NONE, so an empty recite tab is never left
                    // showing.
                    if (!hasReciteTask()) {
                        // 背诵列表为空时切换显示
                        if (reciteListAdapter.itemCount == 0) {
                            selectTab(3)
                        }
                    }
                }
                2 -> {
                    if (!this@YQMissionNewPlanCFragment::studyCardAdapter.isInitialized) return
                    updateItem(studyCardAdapter, studyCardAdapter.itemCount, false)
                }
            }
            refreshTabState()
        }

        override fun onMissionTypeClick() {
            goToMissionType()
        }

        override fun onHelpClick() {
            showTipDialog()
        }
    }

    private val isTeacherInterview: () -> Boolean = {
        exam == getString(R.string.teacher_recruitment) && testType == getString(R.string.interview)
    }

    private val mapListener = object : MapListener {
        override fun onMapExposed(data: YQMap) {
            // Each map id is reported once per fragment instance, no matter how often the item
            // scrolls back into view. The list is a plain ArrayList, so lookup is linear in the
            // number of exposed maps.
            if (!exposedMapIds.contains(data.id)) {
                viewModel.reportMapExposure(data, paramsMap)
                exposedMapIds.add(data.id)
            }
        }

        override fun onMapStartExposed(data: YQMap) {
            // Start exposures are deduplicated separately from map exposures, so the same map can
            // be reported once in each list.
            if (!exposedStartMapIds.contains(data.id)) {
                viewModel.reportStartExposure(data, paramsMap)
                exposedStartMapIds.add(data.id)
            }
        }

        override fun onMapClick(data: YQMap) {
            this@YQMissionNewPlanCFragment.onMapClick(data)
        }

        override fun onChallengeClick(data: YQMap, chapterId: Int, levelIndex: Int) {
            showLoading()
            viewModel.reportMapClick(data, paramsMap)
            // The loading indicator is shown before the request, and the dialog refreshes only
            // when the returned map still contains the chapter; otherwise nothing further happens
            // here.
            viewModel.loadContinueLastChallenge(data, chapterId).observe(this@YQMissionNewPlanCFragment, Observer<YQMap> { mission ->
                if (mission.getChapterById(chapterId) != null) {
                    // The flag is written only once, the first time any challenge is entered, and
                    // is never reset here.
                    if (!PreferenceHelper.getInstance().getBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", false)) {
                        PreferenceHelper.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", true)
                    }
                    refreshChapterDialog(mission, chapterId, levelIndex)
                }
            })
        }

        override fun onContinueClick(data: YQMap) {
            viewModel.reportContinueClick(data, paramsMap)
            viewModel.enterMission(homeActivity, data, true, 0, 0, "")
            // The preference key is suffixed with the current user id, so hiding the recent
            // exercise entry applies to this user only.
            UserPreferences.getInstance().putBoolean("SHOW_RECENTLY_EXERCISEUSER_ID" + UserSession.getInstance().getId(), false)
            // Marks the exercise status as changed for this fragment's page position.
            AppRuntime.getInstance().exerciseStatusChange[position] = true
        }

        override fun onExpandChanged(type: Int, collapsed: Boolean) {
            if (type == 0) {
                if (!this@YQMissionNewPlanCFragment::missionListAdapter.isInitialized) return
                missionListAdapter.run {
                    if (!this@YQMissionNewPlanCFragment::binding.isInitialized) return
                    // When collapsed and the list is longer than foldCount, only the first
                    // foldCount maps are shown; e.g. 7 maps with foldCount 3 shows 3, and
                    // expanding shows all 7. The list is only redrawn while the mission tab is
                    // checked.
                    G1(if (maps.size > foldCount && collapsed) {
                        maps.subList(0, foldCount)
                    } else {
                        maps
                    })
                    if (tabView.isMissionChecked()) {
                        notifyDataSetChanged()
                    }
                }
            } else {
                // The non-mission branch has no isInitialized guard, so interviewListAdapter and
                // allInterViewFreeMap must be set before any expand event of another type arrives,
                // or a lateinit access throws.
                interviewListAdapter.run {
                    G1(if (allInterViewFreeMap.size > foldCount && collapsed) {
                        allInterViewFreeMap.subList(0, foldCount)
                    } else {
                        allInterViewFreeMap
                    })
                    notifyDataSetChanged()
                }
            }
        }

        override fun onLevelClick(data: YQMap, chapterId: Int, levelId: Int, beforeType: String) {
            viewModel.reportMapClick(data, paramsMap)
            viewModel.enterMission(homeActivity, data, false, chapterId, levelId, beforeType)
        }
    }

    // 已上报曝光的地图 id
    val exposedMapIds = ArrayList<Int>()
    val exposedStartMapIds = ArrayList<Int>()

    private val reciteClickListener = object : YQReciteListPlanCAdapter.CallBack {
        override fun onAction() {
            goToMissionType()
        }
    }

    /**
     * 学卡列表展开与折叠
     */
    private val studyCardClickListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            // This guard checks missionListAdapter, not studyCardAdapter, so studyCardAdapter is
            // assumed to be initialized together with the mission adapter.
            if (!this@YQMissionNewPlanCFragment::missionListAdapter.isInitialized) return
            viewModel.reportExpandToggle(!visible, paramsMap)
            studyCardAdapter.run {
                if (!this@YQMissionNewPlanCFragment::binding.isInitialized) return
                // Here visible = true means the card list folds: with 5 cards and cardFoldCount 2,
                // only the first 2 are shown. The fold is skipped when there are no more cards
                // than cardFoldCount.
                G1(if (studyCardItems.size > cardFoldCount && visible) {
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
    private var lessonProgress: YQLessonProgressUpdateBean? = null
    private var currentChapter: YQChapter? = null
    private var currentLevel: YQLevel? = null
    private var listLoaded = false
}
