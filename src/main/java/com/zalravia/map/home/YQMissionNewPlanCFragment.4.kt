package com.zalravia.map.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pingplusplus.android.Pingpp
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQLessonProgressUpdateBean
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder
import app.util.MissionSession
import app.util.TextSpanUtils
import app.main.core.util.TimeUtils
import app.util.SurveyState
import app.main.core.util.AppRuntime
import app.util.LocalStore
import app.util.ViewStyler
import app.mission.popup.ExposeTracker
import app.user.UserSession
import app.albedor.ActiveLogHelper
import app.context.AppContext
import app.net.api.client.core.error.ApiError
import f.y.a.a.a.c.g_2

class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(),
    YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.j_2,
    BaseQuickAdapter.k_2,
    g_2,
    View.OnClickListener,
    LifecycleObserver {

    private lateinit var missionHeader: YQMissionBaseHeader
    private lateinit var tabView: YQMissionTabView
    private lateinit var dataBinding: ActivityMissionNewPlanCBinding
    private lateinit var homeActivity: YQBaseActivity
    private var missionListCallback: ExposeTracker<YQMap>? = null
    private var missionExposeTracker2: ExposeTracker<YQMap>? = null
    private var interviewExposeTracker: ExposeTracker<YQMap>? = null
    private var studyCardCallback: ExposeTracker<YQLearnCardTabBean>? = null
    private lateinit var interviewListAdapter: YQInterviewListPlanCAdapter
    private lateinit var missionListAdapter: YQMissionListPlanCAdapter
    private var currentTabIndex: Int = 0
    private lateinit var reciteListAdapter: YQReciteListPlanCAdapter
    private lateinit var studyCardAdapter: YQMissionStudyCardAdapter
    lateinit var maps: List<YQMap>
    lateinit var lesson: YQLesson
    private var isBuyTicket: Boolean = false
    private var currentPosition: Int = 0
    private lateinit var myCourseQuery: YQMyCourseQuery
    private var lessonProgress: YQLessonProgressUpdateBean? = null
    private var missionMaps: ArrayList<YQMap> = ArrayList()
    private var mStudyCardItems: ArrayList<YQLearnCardTabBean> = ArrayList()
    private var firstLoad: Boolean = false
    private var columnCount: Int = 0
    private var selectedIndex: Int = 0

    /**
     * Any of the three lists may be null, and a null list leaves that section untouched. The call
     * returns early while the binding or host activity is not ready, or once the activity is
     * finishing or the fragment is detached.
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

        updateMissionCount(LocalStore.getInstance().getInt("KEY_MISSION_QUESTION" + UserSession.getInstance().id, 0))

        planMaps?.let { list ->
            updateEmptyView(4)

            if (list.isEmpty() && tabView.isMissionChecked) {
                updateEmptyView(2)
            } else if (list.isEmpty() && tabView.isPlanChecked) {
                updateEmptyView(3)
            }

            // 面试队列
            if (testType == getString(R.string.interview)) {

                setReciteMaps(list)

                interviewListAdapter.setSelectedId(missionBeforeQuestion)
                interviewListAdapter.setMoreEnabled(list.size > columnCount)

                val interviewCardData = mutableListOf<YQMap>().apply { addAll(list) }

                tabView.showStudyCardEntry(interviewCardData)

                // When the adapter is collapsed, only the first columnCount items are bound, even
                // though moreEnabled and the study card entry were given the full list. Both
                // branches pass a copy, so the subList view never aliases the caller's list.
                if (interviewCardData.size > columnCount && !interviewListAdapter.isExpanded) {
                    interviewListAdapter.G1(interviewCardData.subList(0, columnCount))
                } else {
                    interviewListAdapter.G1(interviewCardData)
                }

                interviewListAdapter.notifyDataSetChanged()

                submitVisibleIds(list, interviewExposeTracker)
            } else {

                if (missionBeforeQuestion != 0) {
                    // This casts the incoming list to MutableList and reorders it in place, so the
                    // caller's list is changed too. The later copy into cardData therefore already
                    // holds the moved map first.
                    moveMapToTop(list as MutableList<YQMap>, missionBeforeQuestion)
                }

                setPlanMaps(list)

                missionListAdapter.setCurrentMissionId(missionBeforeQuestion)
                missionListAdapter.setSelectable(isAllMapsEmpty(list))
                missionListAdapter.showFooter(list.size > columnCount)

                val cardData = mutableListOf<YQMap>().apply { addAll(list) }

                // This is the same collapse rule as the interview branch: more than columnCount
                // items and not expanded binds only the first columnCount. For example, 7 maps
                // with columnCount 5 show 5 until the adapter is expanded.
                if (cardData.size > columnCount && !missionListAdapter.isExpanded) {
                    missionListAdapter.G1(cardData.subList(0, columnCount))
                } else {
                    missionListAdapter.G1(cardData)
                }

                // Only the mission tab is notified here. Data bound while another tab is checked
                // is not redrawn by this call.
                if (tabView.isMissionChecked) {
                    missionListAdapter.notifyDataSetChanged()
                }

                submitVisibleIds(list, missionListCallback)
            }
        }

        // 题目队列为空时更新空视图
        questionQueue?.let { list ->
            if (list.isEmpty()) {
                if (tabView.isPlanChecked) {
                    updateEmptyView(3)
                }
            }
        }

        // 题目队列
        if (testType != getString(R.string.interview)) {
            // The vouch map is pushed before the unchanged-queue check. That way red packet values
            // still update when the early return below skips rebinding the queue.
            reciteListAdapter.setVouchMap(AppRuntime.getInstance().vouchMap as HashMap<Int, Int>)
            if (!questionQueue.isNullOrEmpty()) {
                // Equal size plus containsAll is treated as "queue unchanged", so the list is not
                // rebound and the method returns here. This early return also skips the study card
                // block, the firstLoad reset and refreshVisibility below.
                if (missionMaps.size == questionQueue.size && questionQueue.containsAll(missionMaps)) {
                    // 题目没发生改变则只更新红包
                    return
                } else {
                    // The reference is kept, not copied, and the cast requires the caller to pass
                    // an ArrayList.
                    missionMaps = questionQueue as ArrayList<YQMap>

                    reciteListAdapter.G1(missionMaps)

                    reciteListAdapter.setSelectedMapId(missionBeforeQuestion)

                    missionExposeTracker2?.let { submitVisibleIds(missionMaps, it) }
                    tabView.observeRecentMaps()
                }
            }
        }

        // 学习卡片 adapter
        if (cardList != null && isEligibleForPlan()) {
            if (::studyCardAdapter.isInitialized) {
                val adapter = studyCardAdapter
                // The cast requires an ArrayList. mStudyCardItems and the adapter then share the
                // caller's list.
                mStudyCardItems = cardList as ArrayList<YQLearnCardTabBean>
                adapter.G1(cardList)
                adapter.setShowMoreButton(mStudyCardItems.size > selectedIndex)

                val cardData = mutableListOf<YQLearnCardTabBean>().apply { addAll(cardList) }

                // For study cards the cut-off is selectedIndex rather than columnCount. The full
                // list is bound first, then replaced by the trimmed copy while the adapter is
                // collapsed.
                if (cardData.size > selectedIndex && !adapter.isExpanded) {
                    adapter.G1(cardData.subList(0, selectedIndex))
                } else {
                    adapter.G1(cardData)
                }

                if (tabView.isStudyCardChecked) {
                    adapter.notifyDataSetChanged()
                }

                studyCardCallback?.let { callback -> submitVisibleIds(cardList, callback) }
            }
        }

        firstLoad = false

        refreshVisibility()
    }

    /**
     * This patches the cached course only when the pending progress matches its courseId. It sets
     * curTime on the first classroom stat of every lesson whose id matches. The pending progress
     * is cleared whatever the outcome, so an update that arrives before myCourseQuery is set is
     * dropped.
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
                                    // If currentDuration is null, the existing curTime is kept.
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
     * The banner shows only on position 0 with the teacher service switch on. The user must have
     * registered 0 to 2 days ago, counted inclusively, and the exam target must still be the
     * default. The exam must be "教师资格证" with test type "笔试", the user must not have entered the
     * study card, and there must be no completed or failed lessons. Every other path hides it.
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
            if (!SurveyState.getLazy().isNewUserExamTargetDefault) {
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

                    val exceptionHint = getString(R.string.tip_check_user_exam_target)
                    val highlightColor = ViewStyler.getInstance().resolveAttrValue(
                        homeActivity,
                        R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe
                    ).resourceId
                    // Only characters 3 to 8 of the hint get the highlight color, so editing the
                    // hint string can shift the highlighted text.
                    val highlight = TextSpanUtils.getInstance().applyColorRange(
                        homeActivity,
                        exceptionHint,
                        highlightColor,
                        3,
                        8
                    )
                    dataBinding.checkExamTargetBinding.tvExamTargetTip.text = highlight
                    dataBinding.checkExamTargetBinding.tvChooseExam.setOnClickListener { onChooseExamClick(it) }

                    viewModel.y0(collectParams())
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
        if (::dataBinding.isInitialized && ::tabView.isInitialized) {
            if (tabView.isPageSelected) {
                ActiveLogHelper.logOperation(104, collectParams())
            }
        }
    }

    // 提交订单
    private fun submitOrder() {
        homeActivity.showLoadingDialogCancelable(false)
        // The lesson price is stored in currentPosition and reused as either the crystal amount or
        // the cash price.
        currentPosition = currentLesson.price

        val order = YQSubmitOrder().apply {
            id = courseId
            lessonId = currentLesson.id

            // A ticket purchase pays through a single Crystal entry tied to the lesson. Otherwise
            // the price goes in currentPrice, and only one of the two is set.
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

        repository.getOrderPay(order, object : YQOrderPayListener {
            // On a network error, onPurchased runs before the error is shown.
            override fun onNetworkError(error: ApiError?) {
                onPurchased()
                showError(error)
            }

            override fun onPayFailListener(message: String?) {
                hideLoadingDialog()
                applyTitle(message)
            }

            override fun onPaySuccessListener() {
                hideLoadingDialog()

                onPurchased()

                reloadData(isShowRecite(), false)

                onIndexChanged(R.string.pay_success)
            }

            override fun onPingPayListener(
                message: String,
                yqPingPlusResponseListener: YQPingPlusResponseListener?
            ) {
                // Any exception thrown while starting the Ping++ payment is only printed.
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
        // Each adapter is checked on its own, because they are created lazily and any of them may
        // not exist yet. The interview and mission adapters both post to missionList.
        if (!::dataBinding.isInitialized) return

        if (::interviewListAdapter.isInitialized) {
            postToRecyclerView(interviewExposeTracker, dataBinding.missionList, interviewListAdapter.b0())
        }

        if (::missionListAdapter.isInitialized) {
            postToRecyclerView(missionListCallback, dataBinding.missionList, missionListAdapter.b0())
        }

        if (::reciteListAdapter.isInitialized) {
            postToRecyclerView(missionExposeTracker2, dataBinding.reciteList, reciteListAdapter.b0())
        }

        if (::studyCardAdapter.isInitialized) {
            postToRecyclerView(studyCardCallback, dataBinding.rvStudyCard, studyCardAdapter.b0())
        }
    }

    companion object {
        private const val MAX_NEW_USER_DAYS = 2
        private const val EXTRA_EXAM = "EXAM"
        private const val EXTRA_POSITION = "POSITION"
        private const val DEFAULT_ITEM_COUNT = 5

        fun newInstance(exam: String, testType: String, position: Int): YQMissionNewPlanCFragment {
            val fragment = YQMissionNewPlanCFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_EXAM, exam)
            // The "TEST_TYPE" key is written as a literal, unlike the other two keys, which use
            // constants.
            bundle.putString("TEST_TYPE", testType)
            bundle.putInt(EXTRA_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
