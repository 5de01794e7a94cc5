package com.zalravia.map.home

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import app.abtest.AbTestManager
import app.mission.popup.ExposeTracker
import app.util.AppStateUtils
import app.core.common.util.ConfigManager
import app.util.LocalStore
import app.core.common.util.LoginHelper
import app.mission.adapter.MissionReminder
import app.core.stats.purchase.PurchaseStats
import app.net.http.base.response.error.ApiError
import app.net.http.base.util.click.FastClickChecker
import f.y.a.a.a.c.g_2
import kotlin.properties.Delegates

class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(),
    YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener, BaseQuickAdapter.j_2,
    BaseQuickAdapter.k_2, g_2, View.OnClickListener, LifecycleObserver {

    lateinit var missionViewModel: YQMissionViewModel
    private lateinit var tabView: YQMissionTabView

    lateinit var allFreeMap: List<YQMap>
    lateinit var allInterViewFreeMap: List<YQMap>
    lateinit var lesson2: YQLesson

    private lateinit var dataBinding: ActivityMissionNewPlanCBinding

    private lateinit var homeActivity: YQBaseActivity

    private lateinit var missionListAdapter: YQMissionListPlanCAdapter
    private lateinit var interviewListAdapter: YQInterviewListPlanCAdapter

    private lateinit var reciteListAdapter: YQReciteListPlanCAdapter

    private var missionExposeTracker: ExposeTracker<YQMap>? = null
    private var missionExposeTracker2: ExposeTracker<YQMap>? = null
    private var pendingCount: Int = 0

    private var firstScreenReported: Boolean = false
    private lateinit var mockExamState: MissionReminder

    // 当前是哪一个考试
    private var exam: String by Delegates.notNull()

    // 当前考试的位置
    private var position: Int by Delegates.notNull()

    // 长按待删除的位置
    private var deletePosition: Int by Delegates.notNull()

    private fun observeVisibility() {
        missionViewModel.loadSurveyVisibility().observe(this) { isVisible ->
            applyVisibility(isVisible)
        }
    }

    private fun applyVisibility(isVisible: Boolean) {
        if (isVisible) {
            dataBinding.surveyLayout.isVisible = true
            // The plan-scene layout applies only to the first exam tab, position 0. Other tabs
            // keep the suggestion icon.
            val isSceneOnForPlan = AbTestManager.isSceneOnForPlan() && position == 0

            dataBinding.viewCenterLine1.isVisible = isSceneOnForPlan
            dataBinding.viewMarginTop4dp.isVisible = isSceneOnForPlan
            dataBinding.giveSuggestionIcon.isVisible = !isSceneOnForPlan

            // The top and end margins are set in pixels converted from 5dp and 80dp, so they scale
            // with screen density.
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
        fragment.dataBinding.smartRefresh.r()
        fragment.refreshContent(maps, null, null)
        // Pay maps load only after the free list arrives, and refreshContent gets each list in its
        // own slot. The study-card lookup further down depends on this ordering.
        fragment.missionViewModel.loadPayMaps(fragment.exam, fragment.testType)
            .observe(fragment) { allMaps ->
                fragment.onAllListLoaded(allMaps)
            }
        fragment.observePending()
    }

    private fun onAllListLoaded(maps: List<YQMap>?) {
        if (this.isEligibleForPlan()) {
            // Study cards are keyed by exam and test type joined with no separator, for example
            // "A" + "B" gives "AB".
            missionViewModel.loadMyStudyCards(exam + testType)
                .observe(this) { studyCards ->
                    if (studyCards == null) {
                        // tabView may not exist yet when cards arrive early; the guard avoids an
                        // UninitializedPropertyAccessException and only skips the hide.
                        if (::tabView.isInitialized) {
                            tabView.hideStudyCardAndRecite()
                        }
                    }
                    refreshContent(null, null, studyCards)
                }
        }
        // The pay list is shown straight away and does not wait for study cards, which fill their
        // own slot when they arrive.
        this.refreshContent(null, maps, null)
    }

    private fun onListLoadError(error: ApiError?) {
        showRequestError(error)
        dataBinding.smartRefresh.r()
        // On error the empty view is shown with a count of zero, and pending status is still
        // refreshed so the header stays up to date.
        updateEmptyView(0)
        observePending()
    }

    private fun onReciteListLoaded(maps: List<YQMap>?) {
        dataBinding.smartRefresh.r()
        refreshContent(maps, null, null)
        this.observePending()
    }

    override fun C(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        onItemLongClick(view, position)
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true
    }

    fun <E> trackExposure(tracker: ExposeTracker<E>?, recyclerView: RecyclerView?, list: List<E>?) {
        if (tracker != null && recyclerView != null && list != null) {
            // Posting defers the exposure check until after the RecyclerView has laid out its
            // children, which is when visible rows can be measured.
            recyclerView.post { checkExposure(recyclerView, tracker) }
        }
    }

    fun observePending() {
        // Both observers below run only after view binding, because their callbacks write to
        // views. Each call adds another observer, so repeated calls stack callbacks.
        if (!::dataBinding.isInitialized) return
        missionViewModel.loadCheckMyPending().observe(this@YQMissionNewPlanCFragment) {
            refreshPendingViews(this@YQMissionNewPlanCFragment, it)
        }
    }

    fun observeStats() {
        if (!::dataBinding.isInitialized) return
        missionViewModel.loadTodayStudyStats().observe(this@YQMissionNewPlanCFragment) { todayStudyStats ->
            applyTodayStudyStats(this@YQMissionNewPlanCFragment, todayStudyStats)
        }
        missionViewModel.getTodayStudyErrorLiveData().observe(this@YQMissionNewPlanCFragment) { error ->
            onStatsError(this@YQMissionNewPlanCFragment, error)
        }
    }

    fun deleteMission(map: YQMap, isRecite: Boolean) {
        showLoadingDialog()
        // Success and failure come on separate LiveData. The failure observer is added again on
        // every delete, so several deletes can show one error more than once.
        missionViewModel.deleteMap2(map.id).observe(this@YQMissionNewPlanCFragment) { bol ->
            this@YQMissionNewPlanCFragment.loadMapDetail(map, isRecite, bol)
        }
        missionViewModel.deleteFailure.observe(this@YQMissionNewPlanCFragment) {
            this@YQMissionNewPlanCFragment.dismissAndShowError(it)
        }
    }

    fun onLessonBought() {
        lesson2.setBought(true)
        PurchaseStats.getInstance().reportPurchase(mContext, "other")
        reloadPage()
    }

    // 点击地图item
    fun onMapClicked(map: YQMap?) {
        // The fast-click check runs before the null and login checks, so even a click on a null
        // map counts toward the rate limit.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        if (map == null) {
            return
        }
        if (!LoginHelper.isLoggedIn()) {
            homeActivity.showLoginActivity()
            return
        }
        // Any exception while opening a map is printed and swallowed, so a bad click leaves the
        // page as it was.
        try {
            // Types up to 3 open as missions; higher types go through the recite, special and
            // extra paths with purchase checks.
            if (map.type <= 3) {
                if (map.isNew) {
                    mapsRepository.mapUsed(map)
                    if (testType == getString(R.string.interview)) {
                        val list = interviewListAdapter.data
                        // This uses the fragment's position field, the current exam's place, not
                        // the clicked row, so it marks whatever item sits at that index in the
                        // adapter's data.
                        list[position].isNew = false
                        interviewListAdapter.G1(list)
                        interviewListAdapter.notifyDataSetChanged()
                    } else {
                        val list = missionListAdapter.data
                        list[position].isNew = false
                        missionListAdapter.G1(list)
                        missionListAdapter.notifyDataSetChanged()
                    }
                }
                if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_MISSION", false)) {
                    LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_MISSION", true)
                }
                openMission(map)
            } else {
                if (map.isNew && mapsRepository != null) {
                    mapsRepository.mapUsed(map)
                    if (testType != getString(R.string.interview)) {
                        if (::reciteListAdapter.isInitialized) {
                            if (reciteListAdapter.data != null) {
                                val list = reciteListAdapter.data
                                // A stale position from an earlier list would index past the
                                // recite data, so the click is dropped instead of throwing.
                                if (position < 0 || position >= list.size) {
                                    return
                                }
                                list[position].isNew = false
                                reciteListAdapter.G1(list)
                                reciteListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // The off-sale case shows the same dialog as the check below, so either branch
                // blocks opening a VIP-only map that this user's VIP cannot use.
                if (map.isVipAddedNoBought && !map.isAllowVips && map.isOffSale) {
                    showVipUnavailableDialog(map)
                    return
                }
                if (map.isVipAddedNoBought && !map.isAllowVips) {
                    showVipUnavailableDialog(map)
                    return
                }
                // Because of the first clause, the bracketed test reduces to isTrial != 1. The
                // purchase dialog shows only when the map is not bought, not opened through VIP,
                // and not a trial; otherwise type 5 and 6 get their own screens and any other type
                // opens as recite.
                if (map.bought != 1 && !map.isVipAddedAndAllowVips
                    && (map.bought == 1 || map.isTrial != 1)
                ) {
                    showPurchaseDialog(map)
                } else {
                    when (map.type) {
                        5 -> openSpecialMap(map)
                        6 -> openExtraMap(map)
                        else -> openReciteMap(map)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 长按点击事件
    override fun onItemLongClick(v: View?, position: Int) {
        if (v != null) {
            var hasTrialDays = true
            val isRecite = v.tag != null && v.tag == R.id.tag_recite
            // Negative positions come from rows that are no longer bound. The return sits after
            // the tag read but before deletePosition is stored, so an invalid press leaves the
            // earlier value in place.
            if (position <= -1) return
            deletePosition = position
            setSelectedTab(position)
            // 查找地图
            val map: YQMap
            // Interview mode takes precedence over the recite tag, so a long press in interview
            // mode always reads the interview adapter.
            if (testType == getString(R.string.interview)) {
                map = interviewListAdapter.data[deletePosition]
            } else if (isRecite) {
                map = reciteListAdapter.data[deletePosition]
                // Recite maps with zero trial days get a dialog whose title is the empty string
                // resource and whose message reuses the delete-recite text.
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
                // The later setNegativeButton call replaces this one, so every dialog ends up with
                // exactly one cancel button.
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

    companion object {

        private const val MODE_INTERVIEW = 1
        private const val DEFAULT_PAGE_COUNT = 2
        private const val MODE_MISSION = 4

        private const val REQUEST_CODE_DELETE = 5

        /**
         * 考试名称
         */
        private const val EXTRA_EXAM = "EXAM"

        /**
         * 计划位置
         */
        private const val EXTRA_POSITION = "POSITION"

        /**
         * Exam, test type and position go into the arguments Bundle so they survive fragment
         * re-creation; the notNull fields throw if they are read before being set from it.
         */
        fun newInstance(
            exam: String,
            testType: String,
            position: Int
        ): YQMissionNewPlanCFragment {
            val fragment = YQMissionNewPlanCFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_EXAM, exam)
            bundle.putString("TEST_TYPE", testType)
            bundle.putInt(EXTRA_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun startPlayer(
        position: Int,
        lesson: YQLesson,
        room: YQRoom,
        offlineTitle: String?
    ) {
        val message = YQVideoIntentMessage()
        message.lesson = lesson
        message.room = room
        message.offline = false
        message.useProgress = false
        message.fromAudition = true
        message.teacherId = teacherIds
        message.teacherName = teacherNames
        message.teacherPhoto = teacherPhotos

        // A lesson with no courseQuery is treated as coming from a together course.
        if (lesson.courseQuery == null) {
            message.fromTogetherCourse = true
        }

        if (room.isLive) {
            message.videoIsLive = true
            // fromTogether is true only when the live lesson carries ads, and the same list is
            // passed as adList.
            message.fromTogether = lesson.togetherAds.isNotEmpty()
            message.adList = lesson.togetherAds
        } else {
            message.videoIsLive = false
        }

        val bundle = Bundle()
        // 从哪个页面进来
        message.forwardTag = "YQLessonListFragment"
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message)
        openLiveRoom(bundle, room.isPureVideo)
        // The loading dialog is hidden only after the live room has been asked to open.
        hideLoadingDialog()
    }
}
