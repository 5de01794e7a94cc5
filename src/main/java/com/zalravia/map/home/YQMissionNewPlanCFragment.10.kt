package com.zalravia.map.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import app.abtest.AbTestManager
import app.model.exam.TabExamPair
import com.common.core.lesson.LessonStateHelper
import com.common.core.observer.ItemObserver
import app.event.RxBus
import app.event.RxSubscriptions
import app.util.AppStateUtils
import app.util.NetworkHelper
import app.mission.adapter.MissionReminder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.bus.YQRxBusDailyBrushRemind
import com.zalravia.logicprocessor.model.course.YQLessonProgressUpdateBean
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsRepository
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

/**
 * Screen fragment for the mission plan list. It observes its own lifecycle so that
 * showMockReminderLayout runs on every resume, alongside onResume.
 */
class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(),
    YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.j_2,
    BaseQuickAdapter.k_2,
    OnRefreshListener, View.OnClickListener, LifecycleObserver {

    private lateinit var headerView: YQMissionBaseHeader
    private lateinit var dataBinding: ActivityMissionNewPlanCBinding
    private lateinit var homeActivity: YQBaseActivity
    private var firstMapObserver: ItemObserver<YQMap>? = null
    private var secondMapObserver: ItemObserver<YQMap>? = null
    var useUserMaps: Boolean = false
    private var thirdMapObserver: ItemObserver<YQMap>? = null
    private lateinit var missionListAdapter: YQMissionListPlanCAdapter
    lateinit var missionViewModel: YQMissionViewModel
    lateinit var mapList: List<YQMap>
    lateinit var lesson: YQLesson
    private var subscription: Disposable? = null
    private var isLoaded = false
    var selectedPosition: Int = 0
    private lateinit var mockExamState: MissionReminder
    var isCurrentTab: Boolean = false
    private lateinit var myCourseQuery: YQMyCourseQuery
    private lateinit var lessonStateHelper: LessonStateHelper
    private var progressUpdateBean: YQLessonProgressUpdateBean? = null
    private var chapter: YQChapter? = null
    var mapsRepository: YQMapsRepository by Delegates.notNull()
    private var cachedState: Any by Delegates.notNull()

    // Chooses between the user map list and the free map list when loading
    private val shouldUseNewApi: () -> Boolean = { useUserMaps }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false because the fragment returns the root and
        // the container attaches it.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.activity_mission_new_plan_c, container, false)
        // Registering here ties the ON_RESUME callback to this fragment's lifecycle; the callback
        // returns early until dataBinding is set.
        lifecycle.addObserver(this)
        // Only one header layout is visible at a time, and headerView is bound to the visible one,
        // so later header calls go to the shown variant.
        if (AbTestManager.isScene30On()) {
            dataBinding.missionHeaderPlanB.headLayout.visibility = View.VISIBLE
            dataBinding.missionHeader.headLayout.visibility = View.GONE
            // homeActivity must already be initialized here, or the lateinit read throws.
            headerView = YQMissionPlanBHeader(homeActivity, dataBinding.missionHeaderPlanB)
        } else {
            dataBinding.missionHeaderPlanB.headLayout.visibility = View.GONE
            dataBinding.missionHeader.headLayout.visibility = View.VISIBLE
            headerView = YQMissionPlanAHeader(homeActivity, dataBinding.missionHeader)
        }
        headerView.setAdCallBack(object : YQMissionBaseHeader.AdCallback {
            override fun onAdExposed(ad: YQAd) {
                missionViewModel.reportAdClick(ad, paramsMap)
                reportAdExposure(ad)
            }

            override fun onFinished() {
                // isLoaded makes the header's finish callback trigger refreshPlan at most once per
                // fragment instance; later finishes are ignored.
                if (!isLoaded) {
                    refreshPlan()
                    isLoaded = true
                }
            }

            override fun onAdClicked(ad: YQAd) {
                missionViewModel.reportAdView(ad, paramsMap)
            }

            override fun onAdsExposed(ads: ArrayList<YQAd>) {
                reportAdExposureList(ads)
                // Each ad in the batch is reported one by one after the list exposure report.
                val iterator = ads.iterator()
                while (iterator.hasNext()) {
                    missionViewModel.reportAdClick(iterator.next(), paramsMap)
                }
            }
        })
        return dataBinding.root
    }


    /**
     * The exerciseStatusChange flags are indexed by tab position. A false entry at this position
     * means the list is stale. Refreshing flips it to true so the next resume skips the redraw.
     */
    override fun onResume() {
        super.onResume()
        // 学练数据变化需要更新list
        try {
            //判断是否有变化化
            if (AppStateUtils.getInstance().exerciseStatusChange.contains(true)) {
                //只有当前tab需要更新，其他tab用标记
                if (!AppStateUtils.getInstance().exerciseStatusChange[position]) {
                    // The adapter may not exist yet on an early resume. In that case the flag
                    // stays false, so a later resume still refreshes.
                    if (::missionListAdapter.isInitialized) {
                        missionListAdapter.notifyDataSetChanged()
                        AppStateUtils.getInstance().exerciseStatusChange[position] = true
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are only printed. An out-of-range position, for example, skips the refresh
            // without crashing the resume.
            e.printStackTrace()
        }

    }

    override fun q(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        // Items are either YQMap or YQLearnCardTabBean. Map clicks are handled before the network
        // check, so they work offline.
        if (adapter.data[position] is YQMap) {
            val itemData = adapter.data[position] as YQMap
            onMapClicked(itemData)
            return
        }

        //判断当前网络
        if (!NetworkHelper.isNetworkAvailable()) {
            return
        }

        // Any item that is not a YQMap is cast to YQLearnCardTabBean. Another type would throw
        // ClassCastException here.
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

    /**
     * Before the view exists this does nothing. When offline, it shows the empty state with code 0
     * and loads nothing.
     */
    fun loadData() {
        if (!::dataBinding.isInitialized) {
            return
        }
        //判断有无网络
        if (!NetworkHelper.isNetworkAvailable()) {
            updateEmptyView(0)
            return
        }


        // useUserMaps selects the user map list with the recite callback, or the free map list
        // with the mission callback.
        if (shouldUseNewApi()) {
            missionViewModel.loadUserMaps(getExamArr(), getTestType())
                .observe(this) { onReciteListLoaded(it) }
        } else {
            missionViewModel.loadFreeMaps(getExamArr(), getTestType())
                .observe(this) { onMissionListLoaded(it) }
        }

        // Each call adds another observer on the same LiveData owned by this fragment. Repeated
        // loads therefore stack retry callbacks.
        missionViewModel.retryErrorLiveData.observe(this) { onAfterRefresh(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun showMockReminderLayout() {
        if (!::dataBinding.isInitialized) {
            return
        }


        // A new MissionReminder is built on every resume, using the current position and params,
        // before the mock exam is loaded.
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
        super.initData()
        // The sticky subscription replays the last posted TabExamPair, so a fragment created after
        // the post still gets the current exam pair.
        examPairSubscription = RxBus.getDefault().toObservableSticky(TabExamPair::class.java)
            .subscribe { onPlanResult(it) }

        lessonProgressSubscription = RxBus.getDefault().toObservable(YQLessonProgressUpdateBean::class.java)
            .subscribe { onLessonProgressUpdated(it) }

        subscription = RxBus.getDefault()
            .toObservable(YQUserSurveyQueryModel::class.java)
            .subscribe { onSurveySubmitted(it) }

        dailyBrushSubscription = RxBus.getDefault().toObservable(YQRxBusDailyBrushRemind::class.java)
            .subscribe { onDailyBrushRemind(it) }

        // Every subscription is registered here and removed in releaseResources, so the two lists
        // must stay paired.
        RxSubscriptions.add(examPairSubscription)
        RxSubscriptions.add(lessonProgressSubscription)
        RxSubscriptions.add(subscription)
        RxSubscriptions.add(dailyBrushSubscription)
    }

    override fun releaseResources() {
        super.releaseResources()
        RxSubscriptions.remove(examPairSubscription)
        RxSubscriptions.remove(lessonProgressSubscription)
        RxSubscriptions.remove(subscription)
        RxSubscriptions.remove(dailyBrushSubscription)
    }

    companion object Factory {
        private const val EXTRA_EXAM = "EXAM"
        private const val EXTRA_TEST_TYPE = "TEST_TYPE"
        private const val SPAN_COUNT = 4
        private const val MAX_DISPLAY_COUNT = 5

        @JvmStatic
        fun newInstance(exam: String, testType: String, position: Int) =
            YQMissionNewPlanCFragment().apply {
                // The exam, test type and position arguments are stored in the Bundle so they
                // survive fragment recreation.
                arguments = Bundle().apply {
                    putString(EXTRA_EXAM, exam)
                    putString(EXTRA_TEST_TYPE, testType)
                    putInt("POSITION", position)
                }
            }
    }
}
