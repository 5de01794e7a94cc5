/*
 * Shows the user's wrong-answer questions grouped into a knowledge tree and lets the user practise
 * a node or today's errors. It can also switch into export or remove modes, where nodes are ticked
 * and the ticked questions are exported for diamonds or deleted. A filter choice goes through
 * applyChoice into loadErrorLibrary, which fills errorQuestions, rootList, knowledgeList and
 * knowledgeTree and redraws the list. Mode changes travel as RxBus strings that this activity both
 * posts and receives, so a menu action posts ready_export or ready_remove and the subscriber
 * switches the adapter. Practice first loads question batches one after another through
 * loadNextBatch and then navigates. Edits returned from practice are applied either by reloading
 * the filter or by changing the local lists.
 */
package com.zalravia.mine.moduleuser

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.Spanned
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.base.dialog.YQErrorQuestionExportDialog
import com.zalravia.base.dialog.YQExportDiamondNotEnoughDialog
import com.zalravia.base.dialog.YQExportFormatDialog
import com.zalravia.databinding.ActivityUserErrorKnowledgePlanBBinding
import com.zalravia.logicprocessor.model.mission.YQErrorLibraryChoiceBean
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel.KnowledgeListBean
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.mine.adapter.YQUserErrorKnowledgeListAdapter
import com.zalravia.mine.moduleuser.viewmodel.YQUserErrorViewModel
import app.abtest.AbTestManager
import app.cache.ErrorBookDao
import app.cache.QuestionDatabase
import app.event.EventPoster
import app.event.RxBus
import app.event.RxSubscriptions
import app.knowledge.view.ErrorKnowledgeView
import app.mission.popup.ErrorChoiceListener
import app.mission.popup.ErrorQuestionMenuPopup
import app.albedor.ActiveLogHelper
import app.user.AppConfig
import app.user.UserSession
import app.util.AppRuntime
import app.util.DelayedTrigger
import app.util.DeviceInfo
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.PreferenceStore
import app.core.common.util.ResourceResolver
import app.util.TextSpanUtils
import app.util.TimeUtils
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Collections
import org.json.JSONArray

/**
 * Activity reached through the ARouter path above. It implements click, item-click and
 * ErrorKnowledgeView callbacks so the adapter and the range view can call back into it, and it
 * owns all selection, mode and batch-loading state of the page.
 */
@Route(path = "/mine/error_knowledge_set_plan_b")
class YQUserErrorKnowledgePlanBActivity :
    YQBaseDataBindingActivity<ActivityUserErrorKnowledgePlanBBinding, YQUserErrorViewModel>(),
    View.OnClickListener,
    ErrorKnowledgeView,
    AdapterView.OnItemClickListener {

    /**
     * Created in initData. Most list methods return early while it is null, so anything that
     * touches the list depends on initData having run.
     */
    private var adapter: YQUserErrorKnowledgeListAdapter? = null
    /**
     * Export format picked in YQExportFormatDialog; startExport passes it to exportQuestions.
     */
    private var choiceIndex = 0
    /**
     * Copy of the question list last passed to refreshAdapterData, kept next to the tree for
     * selection syncing.
     */
    private val allQuestions = mutableListOf<ErrorQuestionsBean>()
    /**
     * Questions whose selected status is 2, rebuilt from errorQuestions by selectAllQuestions. Its
     * size prices the export, labels the bottom button and is sent in the export check.
     */
    private val selectedQuestions = mutableListOf<ErrorQuestionsBean>()
    /**
     * Scratch list holding only the clicked node's questions; it is cleared before each selection
     * so matching never mixes nodes.
     */
    private var tempQuestions: MutableList<ErrorQuestionsBean> = ArrayList()
    /**
     * All error questions under the current filter. It is null until the first load returns, and
     * the selection, removal and recount methods dereference it on the assumption that a load has
     * finished.
     */
    private var errorQuestions: MutableList<ErrorQuestionsBean>? = null
    /**
     * Ordered ids of today's errors from loadTodayErrorCount; the review card starts practice only
     * when this is non-empty.
     */
    private var sourceQuestionIds: List<Int>? = null
    /**
     * Top-level nodes with nested children, as shown by the adapter. It is replaced on each load
     * and pruned in place by refreshTreeCounts.
     */
    private var knowledgeTree: MutableList<KnowledgeListBean> = ArrayList()
    /**
     * rootList and knowledgeList are flat lookups used by buildExportArrays to turn a question's
     * knowledge id into a root subject name.
     */
    private var rootList: List<KnowledgeRootListBean> = ArrayList()
    private var knowledgeList: MutableList<KnowledgeListBean> = ArrayList()
    /**
     * Index of the next batch for loadNextBatch. Every practice entry point resets it to 0 before
     * loading.
     */
    private var currentBatchIndex = 0
    /**
     * Node whose questions are being practised. It is null for today's errors, which makes
     * navigation send -1 ids and an empty chapter name.
     */
    private var currentKnowledge: KnowledgeListBean? = null
    /**
     * Questions gathered across batches. They are handed to MissionSession once the last batch
     * arrives, and navigateToExplain uses the list to clamp the start index.
     */
    private var uncompletedQuestions: ArrayList<YQQuestion>? = null
    private var footerView: View? = null
    /**
     * True while neither export nor remove mode is active; onRefresh4 shows the footer or the
     * bottom bar only while it is true.
     */
    private var isSwipeMode = true
    /**
     * isExportMode and isDeleteMode are set by the menu and cleared by resetExportUi. While either
     * is true, row clicks toggle selection instead of starting practice, and the review card is
     * ignored.
     */
    private var isExportMode = false
    private var isDeleteMode = false
    /**
     * Set when data may have changed. onBackPressed then posts MINE_REFRESH_DATA so listeners can
     * reload.
     */
    private var needRefresh = false
    /**
     * Marks a today's-errors session. It suppresses trackExportPage and changes the practice
     * title, and navigateToExplain clears it after navigating.
     */
    private var isTodayError = false
    /**
     * Set only by onRemove and cleared by the other entry points; it makes startPractice take the
     * challenge route.
     */
    private var isLevelMode = false
    /**
     * True between showExportGuide and hideExportGuide, so the hide work runs once per display.
     */
    private var guideShowing = false
    /**
     * Diamonds the current selection would cost, kept for the not-enough-diamonds dialog.
     */
    private var consumeCrystals = 0
    /**
     * Price and limit defaults, used until getExportLimit3 delivers values in observeVipStatus.
     * The VIP values apply whenever isVipActive is true.
     */
    private var crystalsPerQuestion = 3
    private var dailyExportLimit = 300
    private var vipCrystalsPerQuestion = 1
    private var vipDailyExportLimit = 1000
    /**
     * halfYearLimit and vipHalfYearLimit are only handed to the export limit dialog.
     */
    private var halfYearLimit = 3000
    private var vipHalfYearLimit = 10000
    /**
     * RxBus subscription registered in initExtra and removed in onDestroyExtra.
     */
    private var subscription: Disposable? = null
    /**
     * subjectNames and questionIdArray are filled by buildExportArrays right before
     * exportQuestions, which dereferences both with !!.
     */
    private var subjectNames: JSONArray? = null
    private var questionIdArray: JSONArray? = null
    /**
     * Timer that hides the export guide on its own after showExportGuide arms it.
     */
    private var guideTip: DelayedTrigger? = null
    /**
     * Shared holder for the resolved bottom-button background. updateExportButton and
     * updateRemoveButton only resolve an attribute into it, and their callers then set
     * llExportBottom's background from typedValue.resourceId, so the order must stay resolve
     * first, apply second.
     */
    private var typedValue: TypedValue = TypedValue()
    /**
     * Pixel height available for list rows. It is computed after layout, and onRefresh4 compares
     * the estimated row-height sum against it.
     */
    private var bottomThreshold = 0
    /**
     * Pixel heights of list rows by level, converted in initData from the dp constants below;
     * onRefresh4 uses them to estimate how tall the list is.
     */
    private var FIRST_LEVEL_HEIGHT = 0
    private var SECOND_LEVEL_HEIGHT = 0
    private var THIRD_LEVEL_HEIGHT = 0
    private var FOURTH_LEVEL_HEIGHT = 0

    companion object {
        const val DEFAULT_DAILY_EXPORT_LIMIT = 300
        const val FIRST_LEVEL_HEIGHT_DP = 70
        const val SECOND_LEVEL_HEIGHT_DP = 54
        const val THIRD_LEVEL_HEIGHT_DP = 49
        const val FOURTH_LEVEL_HEIGHT_DP = 46
        const val DEFAULT_CRYSTALS_PER_QUESTION = 1
        const val DEFAULT_CHOICE_INDEX = 0
        /**
         * Set-type key for saved practice positions in ErrorBookDao, also sent to practice screens
         * as INTENT_ERROR_KNOWLEDGE_SET_TYPE.
         */
        const val EXPORT_SET_TYPE = 5
    }

    /**
     * Inflates the page layout and sets it as the content view through data binding.
     */
    override fun createBinding(): ActivityUserErrorKnowledgePlanBBinding {
        return DataBindingUtil
            .setContentView(this, R.layout.activity_user_error_knowledge_plan_b)
    }

    override fun createViewModel(): YQUserErrorViewModel {
        return YQUserErrorViewModel()
    }

    /**
     * Tags page tracking with page id 900 and the AB-test scene value before page cache and debug
     * setup from the base class.
     */
    override fun initView() {
        setTrackParam("page_id", 900)
        setTrackParam("my_ab_test", AbTestManager.getScene19Value())
        initPageCacheAndDebug()
    }

    /**
     * Wires listeners, the range view, the adapter and the footer, and sizes views from screen
     * metrics. It loads no data itself; loading starts when the range view reports a choice or an
     * RxBus event arrives.
     */
    override fun initData() {
        AppRuntime.getInstance().clearBoolFlags()
        // clipToOutline exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.clErrorView.clipToOutline = true
        }
        binding.clReview.setOnClickListener(this)
        binding.rlErrorAllView.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.tvErrorQuestionManage.setOnClickListener(this)
        binding.llExportBottom.setOnClickListener(this)
        // The range view gets source type 18, the same value the navigation extras below send as
        // FROM_TYPE.
        binding.errorRangeView.fromType = 18
        binding.errorRangeView.callBack = (object : ErrorChoiceListener {
            // When isSingleChoice is true the saved resume positions for set type 5 are cleared, so
            // practice restarts from the start under the new filter.
            override fun onChoiceSelected(choiceBean: YQErrorLibraryChoiceBean, isSingleChoice: Boolean) {
                println("-----dddd" + YQGsonUtils.toJson(choiceBean))
                applyChoice(choiceBean)
                if (isSingleChoice) {
                    ErrorBookDao().clearKnowledgeIndex(EXPORT_SET_TYPE)
                }
            }
        })
        // Bound with index 0, the same index this page uses with getErrorLibraryChoice to read the
        // saved filter.
        binding.errorRangeView.bindMission(this, 0)
        // The title's height is only known after layout, so the threshold is computed in a posted
        // runnable that then reruns onRefresh4. The direct onRefresh4 call at the end of initData
        // still sees a threshold of 0, so in swipe mode it shows the footer.
        binding.rlErrorTitle.post {
            // Worked example: on a 2000 px screen at density 3, with a 150 px title and a 75 px
            // status bar, the threshold is 2000 - 135 - 147 - 150 - 75 - 156 = 1337 px.
            bottomThreshold = (DeviceInfo.getInstance().getScreenHeight() -
                    AppRuntime.getInstance().dpToPx(45f) -
                    AppRuntime.getInstance().dpToPx(49f) -
                    binding.rlErrorTitle.height -
                    DeviceInfo.getInstance().getStatusBarHeight() -
                    AppRuntime.getInstance().dpToPx(52f))
            onRefresh4()
        }
        // Empty-state height is the screen minus 45, 49 and 100 dp; at density 3 on a 2000 px
        // screen that is 2000 - 135 - 147 - 300 = 1418 px.
        val emptyViewHeight = (DeviceInfo.getInstance().getScreenHeight() -
                AppRuntime.getInstance().dpToPx(45f) -
                AppRuntime.getInstance().dpToPx(49f) -
                AppRuntime.getInstance().dpToPx(100f))
        run {
            val emptyViewParams = binding.emptyView.layoutParams as ConstraintLayout.LayoutParams
            emptyViewParams.height = emptyViewHeight
            binding.emptyView.layoutParams = emptyViewParams
        }
        // At density 3 the four row heights become 210, 162, 147 and 138 px.
        FIRST_LEVEL_HEIGHT = AppRuntime.getInstance().dpToPx(FIRST_LEVEL_HEIGHT_DP.toFloat())
        SECOND_LEVEL_HEIGHT = AppRuntime.getInstance().dpToPx(SECOND_LEVEL_HEIGHT_DP.toFloat())
        THIRD_LEVEL_HEIGHT = AppRuntime.getInstance().dpToPx(THIRD_LEVEL_HEIGHT_DP.toFloat())
        FOURTH_LEVEL_HEIGHT = AppRuntime.getInstance().dpToPx(FOURTH_LEVEL_HEIGHT_DP.toFloat())
        adapter = YQUserErrorKnowledgeListAdapter(this)
        adapter?.setFragment(this)
        binding.listView.onItemClickListener = this
        // The adapter starts with the still-empty tree; refreshListView hands it the loaded one.
        adapter?.setItems(knowledgeTree)
        binding.listView.adapter = adapter
        // The footer is inflated without a parent and added to the ListView. Its visibility is
        // driven by onRefresh4 and by the RxBus mode events.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_error_knowledge_list, null)
        binding.listView.addFooterView(footerView)
        onRefresh4()
    }

    /**
     * Subscribes to string events on RxBus once per activity.
     */
    override fun initExtra() {
        super.initExtra()
        // Every string on RxBus reaches this handler, including ready_export, ready_remove and
        // cancel_export that this activity posts itself. The menu and resetExportUi therefore
        // change the adapter's mode only through this path. Strings not listed here are ignored.
        subscription = RxBus.getInstance()
            .toObservable(String::class.java)
            .subscribe { s ->
                when (s) {
                    "USER_ERROR_KNOWLEDGE_REFRESH_DATA" -> {
                        // Reloads with the saved filter, leaves any selection mode and marks the
                        // previous page for refresh.
                        val select = QuestionDatabase.getInstance().getErrorLibraryChoice(0)
                        applyChoice(select)
                        resetExportUi()
                        needRefresh = true
                    }
                    "MAP_REFRESH_EXERCISE_DATA" -> {
                        refreshTrackParams()
                        binding.loginTipView.loadTodayStudyStats()
                    }
                    "MAP_FINISH_ONE_ERROR_EXERCISE" -> {
                        if (binding.loginTipView != null) {
                            binding.loginTipView.loadTodayStudyStats()
                        }
                    }
                    "USER_ERROR_KNOWLEDGE_CLAIM" -> {
                        needRefresh = true
                    }
                    "ready_export" -> {
                        // Export mode turns off swipe behaviour, hides both the bottom bar and the
                        // footer, and may show the first-use guide.
                        isExportMode = true
                        adapter?.setExportMode(true)
                        isSwipeMode = false
                        binding.bottomView.visibility = View.GONE
                        footerView?.visibility = View.GONE
                        showExportGuide()
                        adapter?.notifyDataSetChanged()
                    }
                    "ready_remove" -> {
                        // Remove mode reuses the adapter's export selection mode, so rows show the
                        // same tick behaviour.
                        isExportMode = true
                        adapter?.setExportMode(true)
                        isSwipeMode = false
                        binding.llExportParentBottom.visibility = View.GONE
                        footerView?.visibility = View.GONE
                        adapter?.notifyDataSetChanged()
                    }
                    "cancel_export" -> {
                        // Leaving either mode clears every node's selection through clearSelection
                        // and recomputes the footer with swipe turned back on.
                        isExportMode = false
                        adapter?.setExportMode(false)
                        refreshKnowledgeNodes()
                        adapter?.notifyDataSetChanged()
                        isSwipeMode = true
                        onRefresh4()
                    }
                }
            }
        RxSubscriptions.addSubscription(subscription)
    }

    /**
     * Removes the subscription registered in initExtra so events stop reaching this activity after
     * destroy.
     */
    override fun onDestroyExtra() {
        super.onDestroyExtra()
        RxSubscriptions.removeSubscription(subscription)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the login tip when returning to the page, then asks for fresh exercise data if
        // the user is logged in.
        refreshTrackParams()
        EventPoster.getInstance().postTypeIfLoggedIn("MAP_REFRESH_EXERCISE_DATA")
        // The question-bank refresh flag is consumed once: it is cleared here and turned into
        // needRefresh for onBackPressed.
        if (AppRuntime.getInstance().isRefreshQuestionBank()) {
            needRefresh = true
            AppRuntime.getInstance().setRefreshQuestionBank(false)
        }
    }

    /**
     * Dispatches the page's clickable views by id; ids not listed do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_error_all_view -> dismissExportGuide()
            R.id.iv_back -> finish()
            R.id.tv_error_question_manage -> onManageClicked()
            R.id.cl_review -> {
                // The review card is ignored while selecting.
                if (isExportMode || isDeleteMode) return
                if (sourceQuestionIds != null && sourceQuestionIds!!.isNotEmpty()) {
                    trackRedDotClear()
                    // Today's errors have no node, so currentKnowledge is null and isLevelMode is
                    // false, which makes startPractice take the explain route.
                    isTodayError = true
                    currentKnowledge = null
                    isLevelMode = false
                    currentBatchIndex = 0
                    showLoading()
                    uncompletedQuestions = ArrayList()
                    // The view model splits the ids into batches, which loadNextBatch fetches one
                    // request at a time.
                    val arr = viewModel.buildIntIdBatches(sourceQuestionIds!!)
                    loadNextBatch(arr)
                }
            }
            R.id.ll_export_bottom -> onExportBottomClicked()
        }
    }

    /**
     * The last suffixLength characters keep their normal size; everything before them is enlarged
     * and bold.
     */
    fun buildSpannedText(text: String, size: Float, suffixLength: Int): Spanned {
        // Example: for a 4-character text with suffixLength 1, the span covers indices 0 to 3, so
        // the first three characters are enlarged and bold.
        return TextSpanUtils.getInstance().applySizeBold(this, text, 0, text.length - suffixLength, size)
    }

    /**
     * Applies a filter choice. The time range becomes a start timestamp in seconds, the other
     * ranges are normalized through handleNormal, and counts and tree are then reloaded. In a
     * selection mode, all ticks are also dropped.
     */
    private fun applyChoice(select: YQErrorLibraryChoiceBean) {
        val startTime = TimeUtils.getPastDayStartSeconds(select.timeRange)
        val levelNormal = select.handleNormal(select.difficultlyRange)
        val collectionNormal = select.handleNormal(select.collectionRange)
        val errorTime = select.handleNormal(select.repeatWrongRange)
        observeCurrentLibrary()
        loadErrorLibrary(startTime, levelNormal, collectionNormal, errorTime)
        if (!isExportMode && !isDeleteMode) return
        tempQuestions.clear()
        selectedQuestions.clear()
        // Both lists were just cleared, so the count is 0 and the button takes its empty state
        // before the background from typedValue is applied.
        val selectedCount = selectedQuestions.size
        if (isDeleteMode) updateRemoveButton(selectedCount) else updateExportButton(selectedCount)
        binding.llExportBottom.background = ContextCompat.getDrawable(this, typedValue.resourceId)
    }

    /**
     * Loads the tree for one filter. Each call registers new observers on the returned data and on
     * userErrorEvent.
     */
    private fun loadErrorLibrary(startTime: Long, level: Int, collection: Int, repeat: Int) {
        showLoading()
        viewModel.loadUserErrorKnowledgeTree(startTime, level, collection, repeat).observe(this) { meta ->
            if (meta != null) {
                errorQuestions = meta.getErrorQuestions()
                // The manage button is enabled only when the filter yields at least one question.
                if (errorQuestions != null && errorQuestions!!.isNotEmpty()) {
                    updateExportEnabled(true)
                } else {
                    updateExportEnabled(false)
                }
                rootList = meta.getKnowledgeRootList()
                knowledgeList = meta.getKnowledgeList()
                // The model builds the nested tree with arguments 1 and 7 and sorts it before
                // display.
                knowledgeTree = meta.getKnowledgeTree(1, 7)
                meta.sortKnowledge(knowledgeTree)
                refreshListView()
                hideLoading()
            }
        }
        // A load failure hides the spinner and shows the error's message.
        viewModel.userErrorEvent.observe(this) { throwable ->
            hideLoading()
            showToast(throwable.message)
        }
    }

    private fun observeCurrentLibrary() {
        // Fills the total and today counts and remembers today's ordered ids for the review card.
        viewModel.loadTodayErrorCount().observe(this) { meta ->
            sourceQuestionIds = meta.getSortQuestionIds()
            // Both counts use the same formatting: the text is enlarged 2.54 times except its last
            // character.
            binding.tvMistakeCount.setText(
                buildSpannedText(
                    getString(
                        R.string.study_question_count,
                        meta.total.toString()
                    ),
                    2.54f,
                    1
                )
            )
            binding.tvTodayMistakeCount.setText(
                buildSpannedText(
                    getString(
                        R.string.study_question_count,
                        meta.todayCount.toString()
                    ),
                    2.54f,
                    1
                )
            )
            // The review hint is hidden when today has no errors.
            binding.tvReview.setVisibility(if (meta.todayCount == 0) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Shows the empty view when the tree has no nodes. Otherwise it pushes the tree into the
     * adapter, reapplies question selection and recomputes footer versus bottom bar.
     */
    fun refreshListView() {
        binding.bottomView.visibility = View.VISIBLE
        if (knowledgeTree.isEmpty()) {
            binding.listView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            if (adapter != null) {
                adapter!!.setItems(knowledgeTree)
                refreshAdapterData(allQuestions)
                adapter!!.notifyDataSetChanged()
                onRefresh4()
            }
        }
    }

    /**
     * The manage label doubles as state. When it reads the cancel text a mode is active, and the
     * click leaves that mode; otherwise it opens the menu.
     */
    fun onManageClicked() {
        if (binding.tvErrorQuestionManage.getText()
                .toString() == resources.getString(R.string.cancel)
        ) {
            isExportMode = false
            isDeleteMode = false
            resetExportUi()
            dismissExportGuide()
            // Clears the ticks on every question so the next mode starts clean. Both modes are
            // entered only with a non-empty errorQuestions, so the list is loaded here.
            for (question in errorQuestions!!) {
                question.setSelectedStatus(0)
                question.setSelected(false)
            }
        } else {
            val popup = ErrorQuestionMenuPopup(this, binding.tvErrorQuestionManage)
            popup.setListener(object : ErrorQuestionMenuPopup.ErrorQuestionMenuListener {
                override fun onExportClicked() {
                    // Export and remove both require at least one question under the current
                    // filter.
                    if (errorQuestions == null || errorQuestions!!.isEmpty()) return
                    RxBus.getInstance().post("ready_export")
                    isExportMode = true
                    isDeleteMode = false
                    setFooterVisible(false)
                    binding.llExportParentBottom.visibility = View.VISIBLE
                    binding.tvErrorQuestionManage.setText(R.string.cancel)
                    // VIP status and limits are loaded on entering export mode, so prices and the
                    // limit text are ready before anything is ticked.
                    loadVipStatus()
                    // trackClickIndex receives 0 for export, 1 for the record entry and 2 for
                    // remove.
                    viewModel.trackClickIndex(0, getTrackParams())
                    hideLoadingTip()
                }

                override fun onRemoveClicked() {
                    if (errorQuestions == null || errorQuestions!!.isEmpty()) return
                    RxBus.getInstance().post("ready_remove")
                    isExportMode = false
                    isDeleteMode = true
                    setFooterVisible(false)
                    // Remove mode hides the VIP and price views, because updateRemoveButton shows
                    // no diamond cost.
                    binding.viewVipStatus.visibility = View.GONE
                    binding.viewVipOpen.visibility = View.GONE
                    binding.tvExportLimit.visibility = View.GONE
                    binding.llExportParentBottom.visibility = View.VISIBLE
                    binding.tvExportNumber.setText(R.string.error_question_remove)
                    binding.tvErrorQuestionManage.setText(R.string.cancel)
                    viewModel.trackClickIndex(2, getTrackParams())
                    hideLoadingTip()
                }

                override fun onRecordClicked() {
                    // Opens the export history page with record_jump_page set to 1.
                    ARouter.getInstance().build("/mine/export_record").withInt(
                        "record_jump_page",
                        1
                    ).navigation()
                    viewModel.trackClickIndex(1, getTrackParams())
                }
            })
            popup.show()
        }
    }

    /**
     * Without a privilege model, nothing is loaded and the price and limit defaults stay in force.
     */
    private fun loadVipStatus() {
        val premium = YQUserPrivilege.getInstance().getModel() ?: return
        observeVipStatus(premium)
    }

    /**
     * The login tip is refreshed only outside selection modes.
     */
    fun refreshTrackParams() {
        if (!isDeleteMode && !isExportMode) {
            binding.loginTipView.showWithParams(pageTracker.getParams())
        }
    }

    /**
     * Observes export limits, stores all six values and then shows VIP views according to the
     * user's VIP status. Each call adds new observers.
     */
    private fun observeVipStatus(vip: YQVIPStatusModel) {
        viewModel.getExportLimit3().observe(this) { progress ->
            crystalsPerQuestion = progress.getCrystalsPerQuestion()
            dailyExportLimit = progress.getDailyExportLimit()
            vipCrystalsPerQuestion = progress.getVipCrystalsPerQuestion()
            vipDailyExportLimit = progress.getVipDailyExportLimit()
            halfYearLimit = progress.getHalfAYearLimit()
            vipHalfYearLimit = progress.getVipHalfAYearLimit()
            // The limit line shows the per-question diamonds and the daily cap for the user's
            // tier; with the defaults, a non-VIP user sees 3 diamonds and 300 a day.
            if (isVipActive()) {
                binding.tvExportLimit.setText("每导出1题需消耗" + vipCrystalsPerQuestion + "颗钻石，每天最多导出" + vipDailyExportLimit + "道")
            } else {
                binding.tvExportLimit.setText("每导出1题需消耗" + crystalsPerQuestion + "颗钻石，每天最多导出" + dailyExportLimit + "道")
            }
            val examName = UserSession.getInstance().getExam()
            val testType = UserSession.getInstance().getTestType()
            // Status 0 or 2 shows viewVipStatus together with the limit line; status 1 shows
            // viewVipOpen and hides the limit line. Any other status leaves these views unchanged.
            when (vip.getVipStatus()) {
                2, 0 -> {
                    val effectVipTxt = getString(
                        R.string.vip_expired_export_count,
                        vipDailyExportLimit,
                        vipCrystalsPerQuestion
                    )
                    val didNotOpenVipTxt =
                        getString(R.string.open_vip_export_count, vipDailyExportLimit, vipCrystalsPerQuestion)
                    binding.viewVipStatus.setFromType(14)
                    binding.viewVipStatus.updateVipStatus(examName + testType)
                    // The per-exam status, keyed by exam plus test type, chooses between the
                    // not-opened text (0) and the expired text.
                    if (YQUserPrivilege.getInstance().getModel()
                            .getVipStatus(examName + testType) == 0
                    ) {
                        binding.viewVipStatus.setDidNotOpenVipTxt(didNotOpenVipTxt)
                    } else {
                        binding.viewVipStatus.setExpiredVipTxt(effectVipTxt)
                    }
                    binding.viewVipStatus.visibility = View.VISIBLE
                    binding.viewVipOpen.visibility = View.GONE
                    binding.tvExportLimit.visibility = View.VISIBLE
                }
                1 -> {
                    val effectVipTxt = getString(
                        R.string.vip_export_count,
                        vipDailyExportLimit,
                        vipCrystalsPerQuestion,
                        crystalsPerQuestion
                    )
                    binding.viewVipStatus.setFromType(14)
                    binding.viewVipOpen.updateVipStatus(examName + testType)
                    binding.viewVipOpen.setTakeEffectVipTxt(effectVipTxt)
                    binding.viewVipStatus.visibility = View.GONE
                    binding.viewVipOpen.visibility = View.VISIBLE
                    binding.tvExportLimit.visibility = View.GONE
                }
            }
        }
        viewModel.exportLimitError.observe(this) { resource ->
            showToast(resource.message)
        }
    }

    /**
     * Reads the privilege model on every call; it is used each time a price or limit is chosen.
     */
    private fun isVipActive(): Boolean {
        return YQUserPrivilege.getInstance().getModel().isHasValidVip()
    }

    /**
     * Row click handler. Outside selection modes it practises the node's questions. Inside a mode
     * it toggles the node, spreads the new state to its descendants, merges states up to its
     * ancestors, and then mirrors the result onto the questions.
     */
    override fun onSelectPosition(position: Int) {
        if (adapter == null) return
        isLevelMode = false
        hideExportGuide()
        currentBatchIndex = 0
        currentKnowledge = adapter!!.getItem(position) as KnowledgeListBean?
        if (currentKnowledge != null && currentKnowledge!!.getErrorQuestions() != null) {
            val errorQuestions: MutableList<ErrorQuestionsBean> =
                currentKnowledge!!.getErrorQuestions()
            if (errorQuestions.isNotEmpty()) {
                // Sorts the node's own list in place by ascending getErrorTime, so practice order
                // follows error time.
                Collections.sort(errorQuestions) { o1, o2 ->
                    o1.getErrorTime() - o2.getErrorTime()
                }
                if (!isExportMode && !isDeleteMode) {
                    showLoading()
                    uncompletedQuestions = ArrayList()
                    val arr = viewModel.buildQuestionIdBatches(errorQuestions)
                    loadNextBatch(arr)
                    return
                }
                // The new state is the opposite of the node's current one; its status becomes 2
                // when ticked and 0 when unticked.
                val selected = !currentKnowledge!!.isSelected()
                var status = if (!selected) 0 else 2
                var next = position
                var level = currentKnowledge!!.getLevel()
                currentKnowledge!!.setSelected(selected)
                currentKnowledge!!.setSelectedStatus(if (!selected) 0 else 2)
                // Apply the new state to all deeper items that follow the clicked one
                val countAfter = adapter!!.getItems().size
                var childIndex = position
                // childIndex is increased before reading, so the first row checked is position +
                // 1. The loop stops at the first row that is not deeper than the clicked one, or
                // at a null item.
                while (childIndex < countAfter) {
                    childIndex++
                    val sub = adapter!!.getItem(childIndex) as KnowledgeListBean?
                    if (sub == null || sub.getLevel() <= level) break
                    sub.setSelected(selected)
                    sub.setSelectedStatus(if (!selected) 0 else 2)
                }
                // Find the last item before the next top-level item
                val total = adapter!!.getItems().size
                // The row just before the next level-1 row, or before a null item, supplies the
                // starting status. If the scan reaches the end of the list, next falls back to 0.
                while (true) {
                    if (next >= total) {
                        next = 0
                        break
                    }
                    val levelAt = adapter!!.getItem(next + 1) as KnowledgeListBean?
                    if (levelAt == null || levelAt.getLevel() == 1) {
                        status = (adapter!!.getItem(next) as KnowledgeListBean).getSelectedStatus()
                        break
                    }
                    next++
                }
                // Walk back up and merge child states into their parents (0 none, 1 partial, 2 all)
                val sparse = SparseIntArray()
                // sparse maps level - 1 to the combined status of the rows seen so far at that
                // level. Walking up, any disagreement turns an entry into 1, and a shallower row
                // receives its children's combined value. Example: rows A(1), B(2), C(2), D(1),
                // all at 0. Clicking C sets C to 2, B's 0 turns the cached 2 into 1, and A ends at
                // status 1 with selected true.
                sparse.put(level - 1, status)
                while (next >= 0) {
                    val prev = adapter!!.getItem(next - 1) as KnowledgeListBean?
                    if (prev == null || level == 0) break
                    if (prev.getLevel() == level) {
                        val cached = sparse.get(level - 1, -1)
                        if (cached == -1) {
                            sparse.put(
                                level - 1,
                                (adapter!!.getItem(next) as KnowledgeListBean).getSelectedStatus()
                            )
                        }
                        if ((cached == 0 && prev.getSelectedStatus() != 0)
                            || (cached == 2 && prev.getSelectedStatus() != 2)
                            || cached == 1
                        ) {
                            sparse.put(level - 1, 1)
                        }
                    } else if (prev.getLevel() < level) {
                        level -= 1
                        val cached = sparse.get(level, -1)
                        if (cached == -1) sparse.put(level, sparse.get(level + 1))
                        if (cached == 0 && (adapter!!.getItem(next) as KnowledgeListBean)
                                .getSelectedStatus() != 0
                        ) {
                            sparse.put(level, 1)
                        } else if (cached == 2 && (adapter!!.getItem(next) as KnowledgeListBean)
                                .getSelectedStatus() != 2
                        ) {
                            sparse.put(level, 1)
                        } else if (cached == 1) {
                            sparse.put(level, 1)
                        }
                        // The parent takes the merged child status; it counts as selected unless
                        // that status is 0.
                        prev.setSelectedStatus(sparse.get(level))
                        prev.setSelected(sparse.get(level) != 0)
                    } else if (prev.getLevel() > level) {
                        val cached = sparse.get(level - 1, -1)
                        if (cached == -1) {
                            sparse.put(
                                level - 1,
                                (adapter!!.getItem(next) as KnowledgeListBean).getSelectedStatus()
                            )
                        }
                        if (cached == 0 && (adapter!!.getItem(next) as KnowledgeListBean)
                                .getSelectedStatus() != 0
                        ) {
                            sparse.put(level - 1, 1)
                        } else if (cached == 2 && (adapter!!.getItem(next) as KnowledgeListBean)
                                .getSelectedStatus() != 2
                        ) {
                            sparse.put(level - 1, 1)
                        } else if (cached == 1) {
                            sparse.put(level - 1, 1)
                        }
                        level += 1
                        sparse.put(level - 1, prev.getSelectedStatus())
                        val parentStatus = sparse.get(level - 1, prev.getSelectedStatus())
                        if ((parentStatus == 0 && prev.getSelectedStatus() != 0)
                            || (parentStatus == 2 && prev.getSelectedStatus() != 2)
                            || parentStatus == 1
                        ) sparse.put(level - 1, 1)
                    }
                    // The walk stops at the top of the list.
                    if (next == 0) break
                    next -= 1
                }
                // Mirrors the node's new state onto its questions and updates the bottom button.
                selectKnowledgeNode(currentKnowledge!!, selected)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onKnowledgeClick(node: KnowledgeListBean) {}

    /**
     * Starts practice for the row's questions with isLevelMode set, so startPractice takes the
     * challenge route instead of the explain route.
     */
    override fun onRemove(position: Int) {
        if (adapter == null) return
        isLevelMode = true
        currentBatchIndex = 0
        currentKnowledge = adapter!!.getItem(position) as KnowledgeListBean?
        if (currentKnowledge != null && currentKnowledge!!.getErrorQuestions() != null) {
            val errorQuestions: MutableList<ErrorQuestionsBean>? =
                currentKnowledge!!.getErrorQuestions()
            if (errorQuestions != null && errorQuestions.isNotEmpty()) {
                // Sorts in place by ascending error time, as in onSelectPosition.
                Collections.sort(
                    currentKnowledge!!.getErrorQuestions(),
                    compareBy<ErrorQuestionsBean> { it.getErrorTime() }
                )
                showLoading()
                uncompletedQuestions = ArrayList()
                val arr = viewModel.buildQuestionIdBatches(currentKnowledge!!.getErrorQuestions()!!)
                loadNextBatch(arr)
            }
        }
    }

    /**
     * Copies the given list into allQuestions, then runs four view-model passes over every top
     * node in a fixed order: status sync from the questions, then node, level-two and level-one
     * selection. The argument must be non-null. The adapter is notified only when the tree has
     * nodes.
     */
    fun refreshAdapterData(allQuestions: List<ErrorQuestionsBean>?) {
        if (adapter == null) return
        this.allQuestions.clear()
        this.allQuestions.addAll(allQuestions!!)
        for (i in knowledgeTree.indices) {
            viewModel.syncQuestionStatus(knowledgeTree[i], allQuestions)
        }
        for (i in knowledgeTree.indices) {
            viewModel.updateNodeSelection(knowledgeTree[i])
        }
        for (i in knowledgeTree.indices) {
            viewModel.updateLevelTwoSelection(knowledgeTree[i])
        }
        for (i in knowledgeTree.indices) {
            viewModel.updateLevelOneSelection(knowledgeTree[i])
        }
        if (!knowledgeTree.isEmpty()) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Clears the selection of every top node when leaving a mode; an empty tree needs nothing.
     */
    private fun refreshKnowledgeNodes() {
        if (knowledgeTree.isEmpty()) return
        for (node in knowledgeTree) {
            viewModel.clearSelection(node)
        }
    }

    /**
     * Prices the selection as per-question price times count. Example: a non-VIP user at 3
     * diamonds with 12 questions selected costs 36. Selecting 301 exceeds the 300 daily cap, so
     * the limit dialog opens with type "1". A count of zero resets the label and disables the
     * button.
     */
    private fun updateExportButton(selectedCount: Int) {
        if (selectedCount != 0) {
            consumeCrystals =
                (if (isVipActive()) vipCrystalsPerQuestion else crystalsPerQuestion) * selectedCount
            binding.tvExportNumber.text = "导出$selectedCount" + "道"
            binding.tvExportDiamond.text = "  (消耗$consumeCrystals" + "颗钻石)"
            binding.llExportBottom.isEnabled = true
            // Only resolves the background into typedValue; the caller applies it.
            theme.resolveAttribute(R.attr.bg_6dp_solid_4bcbbe_7c7c7c_44b6fe, typedValue, true)
            if (!isVipActive() && selectedCount > dailyExportLimit || isVipActive() && selectedCount > vipDailyExportLimit) {
                showExportDialog("1")
            }
            binding.tvExportNumber.setTextColor(ContextCompat.getColor(this, getEnabledTextColorAttr()))
            binding.tvExportDiamond.setTextColor(ContextCompat.getColor(this, getEnabledTextColorAttr()))
        } else {
            binding.tvExportNumber.text = "导出"
            binding.tvExportDiamond.text = ""
            binding.llExportBottom.isEnabled = false
            theme.resolveAttribute(R.attr.bg_25dp_solid_d7d7d7_1b1b1b, typedValue, true)
            binding.tvExportNumber.setTextColor(ContextCompat.getColor(this, getDisabledTextColorAttr()))
            binding.tvExportDiamond.setTextColor(ContextCompat.getColor(this, getDisabledTextColorAttr()))
        }
    }

    /**
     * Resolves a theme color attribute to the color resource id that ContextCompat.getColor
     * expects.
     */
    private fun getEnabledTextColorAttr(): Int {
        val resolved =
            ResourceResolver.getInstance().resolveAttrValue(this, R.attr.color_ffffff_e0e0e0)
        return resolved.resourceId
    }

    private fun getDisabledTextColorAttr(): Int {
        val resolved =
            ResourceResolver.getInstance().resolveAttrValue(this, R.attr.color_ffffff_7c7c7c)
        return resolved.resourceId
    }

    /**
     * Limit dialog carrying all four caps, the VIP flag and the export type. Its callback opens
     * the VIP detail page with source 15, in a new or cleared task.
     */
    private fun showExportDialog(from: String) {
        val dialog = YQErrorQuestionExportDialog()
        dialog.setDailyExportLimit(dailyExportLimit)
        dialog.setVipDailyExportLimit(vipDailyExportLimit)
        dialog.setHalfYearLimit(halfYearLimit)
        dialog.setVipHalfYearLimit(vipHalfYearLimit)
        dialog.setExportType(from)
        dialog.setVip(isVipActive())
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, "YQErrorQuestionExportDialog")
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss()
        dialog.setCallback {
            ARouter.getInstance()
                .build("/privilege/vip_detail")
                .withInt("INTENT_VIP_FROM_ORDER", 15)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }
    }

    /**
     * Replaces tempQuestions with the node's questions, marks the matching entries in
     * errorQuestions, then updates the bottom button.
     */
    private fun selectKnowledgeNode(
        node: KnowledgeListBean,
        hasSelectedQuestion: Boolean
    ) {
        tempQuestions.clear()
        addErrorQuestionsOf(node)
        applySelectionState(hasSelectedQuestion)
    }

    /**
     * update*Button fills typedValue before the background is set from it, which keeps the
     * resolve-then-apply order.
     */
    private fun applySelectionState(hasSelectedQuestion: Boolean) {
        if (errorQuestions != null && !errorQuestions!!.isEmpty()) {
            selectAllQuestions(hasSelectedQuestion)
        }
        val selectedCount = selectedQuestions.size
        if (isDeleteMode) updateRemoveButton(selectedCount) else updateExportButton(
            selectedCount
        )
        binding.llExportBottom.background = ContextCompat.getDrawable(this, typedValue.resourceId)
    }

    /**
     * For each temp question, every errorQuestions entry with the same id is set to 2 or 0.
     * selectedQuestions is then rebuilt from all entries at 2, so ticks made under other nodes are
     * kept. The matching costs temp count times total count comparisons.
     */
    private fun selectAllQuestions(hasSelectedQuestion: Boolean) {
        var count = 0
        for (i in tempQuestions.indices) {
            val questionId = tempQuestions[i].getQuestionId()
            for (n in errorQuestions!!.indices) {
                if (questionId == errorQuestions!![n].getQuestionId()) {
                    if (hasSelectedQuestion) {
                        errorQuestions!![n].setSelectedStatus(2)
                        errorQuestions!![n].setSelected(true)
                        count += 1
                    } else {
                        errorQuestions!![n].setSelectedStatus(0)
                        errorQuestions!![n].setSelected(false)
                    }
                }
            }
        }
        Log.e("选中", "错题状态：$count")
        selectedQuestions.clear()
        for (item in errorQuestions!!) {
            if (item.getSelectedStatus() == 2) {
                selectedQuestions.add(item)
            }
        }
        Log.e("选中", "全部选中：" + selectedQuestions.size)
        refreshAdapterData(errorQuestions)
    }

    /**
     * Once refreshTreeCounts has run, a parent's list also holds its descendants' questions, so
     * ticking a parent reaches them.
     */
    private fun addErrorQuestionsOf(node: KnowledgeListBean) {
        tempQuestions.addAll(node.getErrorQuestions())
    }

    /**
     * Remove-mode label shows the count with no diamond text, and the button is disabled at zero.
     */
    private fun updateRemoveButton(selectedCount: Int) {
        if (selectedCount != 0) {
            binding.tvExportNumber.text = getString(R.string.error_question_remove_count, selectedCount)
            binding.tvExportDiamond.text = ""
            binding.llExportBottom.isEnabled = true
            theme.resolveAttribute(R.attr.bg_6dp_solid_4bcbbe_7c7c7c_44b6fe, typedValue, true)
        } else {
            binding.tvExportNumber.setText(R.string.error_question_remove)
            binding.tvExportDiamond.text = ""
            binding.llExportBottom.isEnabled = false
            theme.resolveAttribute(R.attr.bg_6dp_solid_d7d7d7_1b1b1b, typedValue, true)
        }
    }

    /**
     * Enables or disables the manage button and gives it the matching theme color.
     */
    private fun updateExportEnabled(enabled: Boolean) {
        val resId = TypedValue()
        if (enabled) {
            theme.resolveAttribute(R.attr.color_666666_7c7c7c, resId, true)
        } else {
            theme.resolveAttribute(R.attr.color_d7d7d7_242424, resId, true)
        }
        binding.tvErrorQuestionManage.isClickable = enabled
        binding.tvErrorQuestionManage.isEnabled = enabled
        binding.tvErrorQuestionManage.setTextColor(ContextCompat.getColor(this, resId.resourceId))
    }

    /**
     * Bottom button handler. Delete mode goes to the removal confirmation. Export needs a
     * selection, and visitors are intercepted with code 1004 before any server check.
     */
    fun onExportBottomClicked() {
        dismissExportGuide()
        if (isDeleteMode) {
            confirmRemoveQuestions()
        } else if (selectedQuestions.isNotEmpty()) {
            if (isVisitor) {
                interceptFunctionFromActivity(this, 1004)
                return
            }
            observeSelectionResults()
        }
    }

    /**
     * Collects the ids twice: as a JSON array for the delete request, and as an Int list for the
     * local removal after success. The dialog title shows how many will go.
     */
    private fun confirmRemoveQuestions() {
        if (selectedQuestions.isEmpty()) {
            showToastById(R.string.exception_data)
            return
        }
        val questionIds = JSONArray()
        val questionIdList = mutableListOf<Int>()
        for (bean in selectedQuestions) {
            questionIds.put(bean.getQuestionId())
            questionIdList.add(bean.getQuestionId())
        }
        showAlertTitledMessage(
            getString(R.string.sure_to_remove_error_count, questionIds.length()),
            getString(R.string.sure_to_remove_error_from_list),
            R.string.sure,
            R.string.cancel,
            DialogInterface.OnClickListener { dialog, which ->
                showLoading()
                // On success, the questions are removed locally, the tree is recounted and remove
                // mode ends.
                viewModel.deleteErrorQuestions(questionIds).observe(this@YQUserErrorKnowledgePlanBActivity) {
                    applyQuestionChanges(questionIdList, null, null)
                    resetExportUi()
                    hideLoading()
                }
                viewModel.deleteErrorFailure
                    .observe(this@YQUserErrorKnowledgePlanBActivity) { throwable ->
                        hideLoading()
                        handleError(this@YQUserErrorKnowledgePlanBActivity, throwable)
                    }
            },
            null,
            true
        )
    }

    /**
     * Applies edits locally. Removal takes precedence over favouriting, and an id in both
     * favourite lists ends at favourite 1 because of the continue. Afterwards the tree is
     * recounted, and the empty view shows when the adapter has no nodes. Returns at once when all
     * three lists are null or empty.
     */
    private fun applyQuestionChanges(
        removeIds: List<Int>?,
        collectIds: List<Int>?,
        cancelCollectIds: List<Int>?
    ) {
        if ((removeIds == null || removeIds.isEmpty())
            && (collectIds == null || collectIds.isEmpty())
            && (cancelCollectIds == null || cancelCollectIds.isEmpty())
        ) return
        val iterator = errorQuestions!!.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            if (removeIds != null && removeIds.isNotEmpty() && removeIds.contains(bean.getQuestionId())) {
                iterator.remove()
                continue
            }
            if (collectIds != null && collectIds.isNotEmpty() && collectIds.contains(bean.getQuestionId())) {
                bean.setIsFavorite(1)
                continue
            }
            if (cancelCollectIds != null
                && cancelCollectIds.isNotEmpty()
                && cancelCollectIds.contains(bean.getQuestionId())
            ) {
                bean.setIsFavorite(0)
            }
        }
        val it = errorQuestions!!.iterator()
        while (it.hasNext()) {
            val bean = it.next()
            if (removeIds != null && removeIds.isNotEmpty() && removeIds.contains(bean.getQuestionId())) {
                it.remove()
                continue
            }
            if (collectIds != null && collectIds.isNotEmpty() && collectIds.contains(bean.getQuestionId())) {
                bean.setIsFavorite(1)
                continue
            }
            if (cancelCollectIds != null
                && cancelCollectIds.isNotEmpty()
                && cancelCollectIds.contains(bean.getQuestionId())
            ) {
                bean.setIsFavorite(0)
            }
        }
        refreshTreeCounts()
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
            val nodes = adapter!!.getItems()
            if (nodes != null && nodes.isEmpty()) {
                binding.listView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.bottomView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Recomputes counts and question lists from errorQuestions and removes nodes left empty,
     * keeping the list in step after removals.
     */
    private fun refreshTreeCounts() {
        val treeIterator = knowledgeTree.iterator()
        while (treeIterator.hasNext()) {
            val node = treeIterator.next()
            // The node with root id 0 collects questions whose knowledge id is 0 and is dropped
            // once it has none and no children.
            if (node.getRootId() == 0) {
                var count = 0
                val rootBeans = mutableListOf<ErrorQuestionsBean>()
                for (bean in errorQuestions!!) {
                    if (bean.getKnowledgeId() == 0) {
                        count += 1
                        rootBeans.add(bean)
                    }
                }
                node.setCount(count)
                node.setErrorQuestions(rootBeans)
                if (node.getCount() == 0 && node.getKnowledgeList().isEmpty()) {
                    treeIterator.remove()
                }
                continue
            }
            // A level-1 node's count and list are the sums over its children, each filled
            // recursively by collectNodeQuestions.
            if (node.getLevel() == 1) {
                var count = 0
                val aggregated = mutableListOf<ErrorQuestionsBean>()
                for (rootChild in node.getKnowledgeList()) {
                    val levelChild = collectNodeQuestions(rootChild)
                    aggregated.addAll(levelChild.getErrorQuestions())
                    count += levelChild.getCount()
                }
                node.setCount(count)
                node.setErrorQuestions(aggregated)
                val childSize = node.getKnowledgeList().size
                // Example: child counts [4, 0] mark the first child as last, and pruneEmptyNodes
                // later removes the second.
                if (childSize > 1 && node.getKnowledgeList()[childSize - 1].getCount() == 0) {
                    node.getKnowledgeList()[childSize - 2].setLast(true)
                } else {
                    node.getKnowledgeList()[childSize - 1].setLast(true)
                }
            }
            pruneEmptyNodes(node)
            if (node.getCount() == 0 && node.getKnowledgeList().isEmpty()) {
                treeIterator.remove()
            }
        }
    }

    /**
     * Removes zero-count children at every depth, pruning each child's own children first.
     */
    private fun pruneEmptyNodes(node: KnowledgeListBean) {
        val children = node.getKnowledgeList().iterator()
        while (children.hasNext()) {
            val child = children.next()
            if (child.getKnowledgeList().isNotEmpty()) {
                pruneEmptyNodes(child)
            }
            if (child.getCount() == 0) {
                children.remove()
            }
        }
    }

    /**
     * Recursively fills a node's question list and count from the questions whose knowledge id
     * equals the node's id. If at least one child has this node as parent in the same root, every
     * child's questions and count are added too. Example: 2 direct questions and children with
     * counts 3 and 0 give 5.
     */
    private fun collectNodeQuestions(node: KnowledgeListBean): KnowledgeListBean {
        var isLeaf = false
        for (questions in node.getKnowledgeList()) {
            if (node.getId() == questions.getParentId() && node.getRootId() == questions.getRootId()) {
                collectNodeQuestions(questions)
                isLeaf = true
            }
        }
        var presentCount = 0
        val currentQuestions = mutableListOf<ErrorQuestionsBean>()
        for (item in errorQuestions!!) {
            if (node.getId() == item.getKnowledgeId()) {
                presentCount += 1
                currentQuestions.add(item)
            }
        }
        // isLeaf is true only when a matching child was recursed into above, so child totals are
        // added only in that case.
        if (isLeaf) {
            for (questions in node.getKnowledgeList()) {
                currentQuestions.addAll(questions.getErrorQuestions())
                presentCount += questions.getCount()
            }
            val children = node.getKnowledgeList().size
            if (children > 1 && node.getKnowledgeList()[children - 1].getCount() == 0) {
                node.getKnowledgeList()[children - 2].setLast(true)
            } else {
                node.getKnowledgeList()[children - 1].setLast(true)
            }
        }
        node.setErrorQuestions(currentQuestions)
        node.setCount(presentCount)
        return node
    }

    /**
     * Leaves any mode. It posts cancel_export, whose handler clears tree selection and restores
     * swipe behaviour, resets the bottom bar to the disabled export state, and restores the footer
     * and the login tip.
     */
    private fun resetExportUi() {
        RxBus.getInstance().post("cancel_export")
        isExportMode = false
        isDeleteMode = false
        binding.llExportParentBottom.visibility = View.GONE
        binding.tvErrorQuestionManage.setText(R.string.error_question_manage)
        binding.tvExportNumber.text = "导出"
        binding.tvExportDiamond.text = ""
        binding.llExportBottom.isEnabled = false
        binding.viewVipStatus.visibility = View.GONE
        binding.viewVipOpen.visibility = View.GONE
        theme.resolveAttribute(R.attr.bg_25dp_solid_d7d7d7_1b1b1b, typedValue, true)
        binding.llExportBottom.background = ContextCompat.getDrawable(this, typedValue.resourceId)
        binding.tvExportNumber.setTextColor(ContextCompat.getColor(this, getDisabledTextColorAttr()))
        binding.tvExportDiamond.setTextColor(ContextCompat.getColor(this, getDisabledTextColorAttr()))
        setFooterVisible(true)
        refreshTrackParams()
    }

    fun hideLoadingTip() {
        binding.loginTipView.visibility = View.GONE
    }

    /**
     * Only toggles bottomView when the tree is empty; otherwise onRefresh4 decides.
     */
    fun setFooterVisible(visible: Boolean) {
        if (knowledgeTree.isEmpty()) {
            binding.bottomView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun getChoiceIndex(): Int {
        return choiceIndex
    }

    fun setChoiceIndex(index: Int) {
        choiceIndex = index
    }

    /**
     * Asks the server to check the count. Success opens the format dialog, whose choice triggers
     * startExport. Error 801 opens the limit dialog with the message as export type, 609 opens the
     * diamond dialog with cost and balance, and other codes only hide the spinner.
     */
    private fun observeSelectionResults() {
        showLoading()
        viewModel.checkExportQuestion(selectedQuestions.size).observe(
            this
        ) {
            hideLoading()
            YQExportFormatDialog.newInstance()
                .setCallback { index ->
                    choiceIndex = index
                    startExport()
                }.showDirect(supportFragmentManager)
        }
        viewModel.checkExportQuestionError.observe(
            this
        ) { resource ->
            hideLoading()
            if (resource.code == 801) {
                val message = resource.message
                if (message != null) {
                    showExportDialog(message)
                }
            } else if (resource.code == 609) {
                YQExportDiamondNotEnoughDialog.newInstance()
                    .setDeductAmount(consumeCrystals)
                    .setLeftAmount(UserSession.getInstance().getCrystals())
                    .showDirect(supportFragmentManager)
            }
        }
    }

    /**
     * Builds the arrays first because exportQuestions dereferences them with !!. Success shows a
     * toast, leaves export mode and opens the export history; failure shows a toast.
     */
    fun startExport() {
        showLoading()
        buildExportArrays()
        viewModel.exportQuestions(questionIdArray!!, choiceIndex, subjectNames!!).observe(
            this
        ) { success ->
            hideLoading()
            if (success) {
                showToast("导出成功")
                resetExportUi()
                ARouter.getInstance().build("/mine/export_record").withInt(
                    "record_jump_page",
                    1
                ).navigation(this)
            } else {
                showToast("导出失败")
            }
        }
        viewModel.questionExportError.observe(this) { throwable ->
            hideLoading()
            showToast(throwable.message)
        }
    }

    /**
     * Adds every selected id. For the subject list, each question's knowledge id is matched in
     * knowledgeList, that entry's root id in rootList, and the root name is collected,
     * deduplicated and stored with a fixed fallback label when none match. Example: three
     * questions under two knowledge points of one root give three ids and one name.
     */
    private fun buildExportArrays() {
        subjectNames = JSONArray()
        questionIdArray = JSONArray()
        val knowledgeNames = mutableListOf<String>()
        for (i in selectedQuestions.indices) {
            val questionId = selectedQuestions[i].getQuestionId()
            val knowledgeId = selectedQuestions[i].getKnowledgeId()
            questionIdArray?.put(questionId)
            // Without lookup lists only ids are collected, and the fallback label becomes the only
            // subject.
            if (rootList.isEmpty() || knowledgeList.isEmpty()) continue
            for (n in knowledgeList.indices) {
                if (knowledgeId == knowledgeList[n].getId()) {
                    for (r in rootList.indices) {
                        if (knowledgeList[n].getRootId() == rootList[r].getId()) {
                            knowledgeNames.add(rootList[r].getName())
                        }
                    }
                }
            }
        }
        val distinctNames = viewModel.removeDuplicates(knowledgeNames)
        if (distinctNames.isNotEmpty()) {
            for (i in distinctNames.indices) {
                subjectNames?.put(distinctNames[i])
            }
        }
        if (subjectNames != null && subjectNames!!.length() == 0) {
            subjectNames?.put("其他")
        }
        Log.e("array", "题目ID：$questionIdArray")
        Log.e("array", "学科信息：$subjectNames")
    }

    /**
     * Logs the filter, then practice goes to the challenge route in level mode and to one of the
     * explain routes otherwise.
     */
    private fun startPractice() {
        trackExportPage()
        if (isLevelMode) {
            val indices = mutableListOf<Int>()
            indices.add(0)
            // A JSONArray built from the list [0] serialises as "[0]".
            val knowledgeIds = JSONArray(indices).toString()
            navigateToChallenge(knowledgeIds)
        } else {
            navigateToExplain()
        }
    }

    /**
     * Logs operation 904 with the saved filter's normalized values, except in today's-errors
     * sessions. multiple_error is "true" only when the repeat range normalizes to 1.
     */
    private fun trackExportPage() {
        if (isTodayError) return
        val choice = QuestionDatabase.getInstance().getErrorLibraryChoice(0)
        val timeRange = choice.handleNormal(choice.timeRange)
        val difficultyRange = choice.handleNormal(choice.difficultlyRange)
        val rangeNormal = choice.handleNormal(choice.collectionRange)
        val rangeValue = choice.handleNormal(choice.repeatWrongRange)
        val paramList = getTrackParams()
        paramList.put("since_time", timeRange.toString())
        paramList.put("difficulty_level", difficultyRange.toString())
        paramList.put("favorite_type", rangeNormal.toString())
        paramList.put("multiple_error", (rangeValue == 1).toString())
        ActiveLogHelper.logOperation(904, paramList)
    }

    /**
     * Opens the challenge screen with request code 0 and the current node's id and name, or 0 and
     * empty text when there is no node.
     */
    private fun navigateToChallenge(knowledgeIds: String) {
        ARouter.getInstance().build("/error/challenge").withInt("FROM_TYPE", 18)
            .withString(
                "KNOWLEDGE_ID_ARRAY",
                knowledgeIds
            ).withInt(
                "INTENT_KNOWLEDGE_ID",
                if (currentKnowledge == null) 0 else currentKnowledge!!.getId()
            ).withString(
                "CHAPTER_NAME",
                currentKnowledge?.getName() ?: ""
            ).navigation(this, 0)
    }

    /**
     * Reads the saved position keyed by set type, root id and id (-1 for today's errors) and
     * clamps it to the last question. Example: a saved 12 with 10 loaded questions gives 9. A
     * stored type of 1 opens the multiple-questions screen, a device model in the config list
     * opens explain, and anything else opens explain_detail, each with request code 1.
     */
    private fun navigateToExplain() {
        hideLoading()
        var startIndex = ErrorBookDao().getKnowledgeIndex(
            EXPORT_SET_TYPE,
            if (currentKnowledge == null) -1 else currentKnowledge!!.getRootId(),
            if (currentKnowledge == null) -1 else currentKnowledge!!.getId()
        )
        if (uncompletedQuestions!!.size <= startIndex) {
            startIndex = uncompletedQuestions!!.size - 1
        }
        // Question-type preference, defaulting to 0 when unset.
        val questionType = MmkvPrefs.getInstance().getIntOrDefault("ERROR_QUETION_TYPE", 0)
        val todayErrorName = "今日错题"
        if (questionType == 1) {
            ARouter.getInstance().build("/error/multiple_questions")
                .withString("LEVEL_NAME", if (currentKnowledge == null) null else currentKnowledge!!.getName())
                .withInt("UNANSWERED_COUNT", uncompletedQuestions!!.size)
                .withInt("CURRENT_INDEX", startIndex)
                .withInt(
                    "INTENT_ROOT_KNOWLEDGE_ID",
                    if (currentKnowledge == null) -1 else currentKnowledge!!.getRootId()
                )
                .withInt(
                    "INTENT_KNOWLEDGE_ID",
                    if (currentKnowledge == null) -1 else currentKnowledge!!.getId()
                )
                .withBoolean("INTENT_TODAY_ERROR", isTodayError)
                .withInt("FROM_TYPE", 18)
                .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", EXPORT_SET_TYPE)
                .withString(
                    "CHAPTER_NAME",
                    currentKnowledge?.getName() ?: ""
                )
                .withString(
                    "INTENT_MUILTIPLE_NAME",
                    if (isTodayError) todayErrorName else currentKnowledge?.getName() ?: ""
                ).navigation(
                    this,
                    1
                )
        } else if (AppConfig.getInstance().getAndroidQuestionRenderTypes()
                .contains(DeviceInfo.getDeviceModel())
        ) {
            ARouter.getInstance().build("/error/explain")
                .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                .withInt(
                    "INTENT_ROOT_KNOWLEDGE_ID",
                    if (currentKnowledge == null) -1 else currentKnowledge!!.getRootId()
                )
                .withString("LEVEL_NAME", if (currentKnowledge == null) null else currentKnowledge!!.getName())
                .withInt(
                    "INTENT_KNOWLEDGE_ID",
                    if (currentKnowledge == null) -1 else currentKnowledge!!.getId()
                )
                .withInt("FROM_TYPE", 18)
                .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", EXPORT_SET_TYPE)
                .withInt("CURRENT_INDEX", startIndex)
                .withBoolean("INTENT_TODAY_ERROR", isTodayError)
                .withString(
                    "INTENT_MUILTIPLE_NAME",
                    if (isTodayError) todayErrorName else currentKnowledge?.getName() ?: ""
                ).navigation(
                    this,
                    1
                )
        } else {
            ARouter.getInstance().build("/error/explain_detail")
                .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                .withInt(
                    "INTENT_ROOT_KNOWLEDGE_ID",
                    if (currentKnowledge == null) -1 else currentKnowledge!!.getRootId()
                )
                .withString("LEVEL_NAME", if (currentKnowledge == null) null else currentKnowledge!!.getName())
                .withInt(
                    "INTENT_KNOWLEDGE_ID",
                    if (currentKnowledge == null) -1 else currentKnowledge!!.getId()
                )
                .withInt("FROM_TYPE", 18)
                .withString(
                    "CHAPTER_NAME",
                    currentKnowledge?.getName() ?: ""
                )
                .withBoolean("INTENT_TODAY_ERROR", isTodayError)
                .withString(
                    "INTENT_MUILTIPLE_NAME",
                    if (isTodayError) todayErrorName else currentKnowledge?.getName() ?: ""
                )
                .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", EXPORT_SET_TYPE).withInt(
                    "CURRENT_INDEX",
                    startIndex
                ).navigation(this, 1)
        }
        // Reset so the next session is not treated as today's errors.
        isTodayError = false
    }

    /**
     * Handles both request codes the same way, reading removed, favourited and unfavourited id
     * lists from the result. It does nothing unless the result is OK and at least one list has
     * ids.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        val removeIds = data.getIntegerArrayListExtra("INTENT_QUESTION_IDS")
        val collectIds = data.getIntegerArrayListExtra("INTENT_COLLECTION_LIST")
        val cancelCollectIds = data.getIntegerArrayListExtra("INTENT_CANCEL_COLLECTION_LIST")
        if ((removeIds == null || removeIds.isEmpty()) && (collectIds == null || collectIds.isEmpty()) && (cancelCollectIds == null || cancelCollectIds.isEmpty())) return
        val choice = QuestionDatabase.getInstance().getErrorLibraryChoice(0)
        if (removeIds != null || (collectIds != null && collectIds.isNotEmpty()) || (cancelCollectIds != null && cancelCollectIds.isNotEmpty()) || choice.collectionRange == 1) {
            if (NetworkHelper.isNetworkAvailable()) {
                // When online, reloads with the saved filter after 600 ms on the current thread's
                // looper; offline, the edits are applied to the local lists instead.
                Handler().postDelayed({ applyChoice(choice) }, 600L)
            } else {
                if (resultCode != RESULT_OK) return
                applyQuestionChanges(removeIds, collectIds, cancelCollectIds)
            }
        }
    }

    /**
     * Estimates the list's content height by summing per-level row heights over the adapter's
     * count; level 4 and deeper, or any other level, uses the fourth height. In swipe mode the
     * footer replaces the bottom bar once the sum reaches the threshold; in selection modes both
     * are hidden. Example: at density 3, five level-1 and three level-2 rows give 1050 + 486 =
     * 1536 ≥ 1337, so the footer shows.
     */
    override fun onRefresh4() {
        if (footerView == null || adapter == null) return
        val topCount = adapter!!.count
        var total = 0
        for (i in 0 until topCount) {
            val node = adapter!!.getItems()[i] as KnowledgeListBean? ?: KnowledgeListBean()
            val level = node.getLevel()
            total += when {
                level == 1 -> FIRST_LEVEL_HEIGHT
                level == 2 -> SECOND_LEVEL_HEIGHT
                level == 3 -> THIRD_LEVEL_HEIGHT
                else -> FOURTH_LEVEL_HEIGHT
            }
        }
        if (isSwipeMode && total >= bottomThreshold) {
            footerView?.visibility = View.VISIBLE
            binding.bottomView.visibility = View.GONE
        } else if (isSwipeMode) {
            footerView?.visibility = View.GONE
            binding.bottomView.visibility = View.VISIBLE
        } else {
            footerView?.visibility = View.GONE
            binding.bottomView.visibility = View.GONE
        }
    }

    /**
     * ListView positions are passed straight through to onSelectPosition.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onSelectPosition(position)
    }

    /**
     * needRefresh is set by the refresh and claim events and by the question-bank flag in
     * onResume.
     */
    override fun onBackPressed() {
        if (needRefresh) {
            RxBus.getInstance().post("MINE_REFRESH_DATA")
        }
        super.onBackPressed()
    }

    /**
     * Loads batches one after another: each callback appends its batch, advances the index and
     * requests the next. After the last batch, the questions go to MissionSession and practice
     * starts. A null or empty batch stops the chain with a network or data toast. Returns at once
     * when there are no batches or the index is past the end.
     */
    fun loadNextBatch(questionBatches: List<JSONArray>) {
        if (questionBatches.isEmpty() || currentBatchIndex >= questionBatches.size) return
        val ids = questionBatches[currentBatchIndex]
        viewModel.loadQuestionsByIds(ids).observe(this) { batch ->
            if (batch != null && batch.isNotEmpty()) {
                uncompletedQuestions!!.addAll(batch)
                currentBatchIndex++
                if (currentBatchIndex < questionBatches.size) {
                    loadNextBatch(questionBatches)
                } else {
                    MissionSession.getInstance().setQuestions(uncompletedQuestions)
                    startPractice()
                    hideLoading()
                }
            } else {
                hideLoading()
                // The toast depends on connectivity: no network or bad data.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast()
                } else {
                    showToastById(R.string.exception_data)
                }
            }
        }
        viewModel.questionListError.observe(this) {
            hideLoading()
        }
    }

    /**
     * For a non-empty tree the guide shows while the stored flag is still false. It expands the
     * first top node's whole subtree and arms a timer of 3f whose listener hides the guide.
     */
    private fun showExportGuide() {
        if (adapter == null) return
        if (!shouldShowGuide()) {
            guideShowing = true
            expandFirstNode()
            adapter?.setShowExportGuide(true)
            guideTip = DelayedTrigger()
            guideTip!!.restartTrigger(3f)
            guideTip!!.setListener { hideExportGuide() }
        }
    }

    /**
     * True only when the tree has nodes and the flag has already been stored as true.
     */
    private fun shouldShowGuide(): Boolean {
        return !knowledgeTree.isEmpty() &&
                PreferenceStore.getInstance().getBoolean2("ERROR_LIBRARY_EXPORT_GUIDE", false)
    }

    private fun expandFirstNode() {
        if (knowledgeTree.isEmpty()) return
        expandNode(knowledgeTree[0])
    }

    /**
     * Marks the node and every descendant as expanded, depth first.
     */
    private fun expandNode(node: KnowledgeListBean) {
        node.setHasExpand(true)
        if (node.isHasExpand()) {
            if (node.getKnowledgeList().isEmpty()) return
            for (i in node.getKnowledgeList().indices) {
                expandNode(node.getKnowledgeList()[i])
            }
        }
    }

    private fun dismissExportGuide() {
        hideExportGuide()
    }

    /**
     * Runs once per display: it cancels the timer, stores the flag as true so the guide is not
     * shown again, and redraws the list.
     */
    private fun hideExportGuide() {
        if (adapter == null) return
        if (!guideShowing) return
        guideTip?.cancel()
        guideShowing = false
        PreferenceStore.getInstance().putBoolean("ERROR_LIBRARY_EXPORT_GUIDE", true)
        adapter?.setShowExportGuide(false)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Logs operation 905 with red_dot "0" when the review card starts practice.
     */
    private fun trackRedDotClear() {
        val paramList = getTrackParams()
        paramList.put("red_dot", "0")
        ActiveLogHelper.logOperation(905, paramList)
    }

}
