/*
 * Runs a random-practice screen for one mission. It shows today's answer summary, cumulative
 * coverage and accuracy, the chosen question count and range, and a paged history of past
 * submissions grouped by day. Most loads call the view model, show a loading indicator and hide it
 * in the LiveData callback or the shared error observer. refreshData resets paging and the merged
 * history map before it reloads the summary, the statistics and the first history page. Starting
 * practice fetches questions and gives each one a render mode, then opens the detail screen, first
 * asking via a cover dialog whether to restart or resume when local answer records exist. RxBus
 * string events trigger a full refresh or a reload of the range settings.
 */
package com.zalravia.map.missionmap

import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.base.dialog.YQNumberOfQuestionsDialog
import com.zalravia.base.fragment.YQCommonConfirmDialog
import com.zalravia.base.fragment.YQPracticeClearWarningDialog
import com.zalravia.base.view.YQRefreshFoot
import com.zalravia.databinding.ActivityKnowledgeRandomExerciseBinding
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.api.SubmitLog
import com.zalravia.logicprocessor.model.mission.api.YQHistoryLogGroup
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeRandomSetBean
import com.zalravia.map.missionmap.viewmodel.YQKnowledgeRandomExerciseViewModel
import app.callback2.OnRangeChangedListener
import app.event.RxBus
import app.event.RxSubscriptions
import app.albedor.ActiveLogHelper
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.cache.QuestionDatabase
import com.alibaba.android.arouter.launcher.ARouter
import app.common.click.FastClickChecker
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.disposables.Disposable

/**
 * Registered under a router path so other screens open it by path string. It is its own click
 * listener for the header views and for history list items.
 */
@Route(path = "/exercise/random_exercise")
class YQKnowledgeRandomExerciseActivity :
    YQBaseDataBindingActivity<ActivityKnowledgeRandomExerciseBinding, YQKnowledgeRandomExerciseViewModel>(),
    View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener {
    companion object {
        /**
         * Number of history logs requested per page. A page that returns fewer logs than this ends
         * paging.
         */
        private const val PAGE_SIZE = 10
    }

    /**
     * Mission whose practice data is shown. It is read from the MISSION_ID extra in initView and
     * is 0 when the extra is absent.
     */
    var missionId = 0
    lateinit var historyAdapter: YQRandomExerciseHistoryAdapter
    /**
     * Set by the two callbacks in loadStatistics. The coverage text is written only once both
     * flags are true, and then both are cleared so the next pair of results writes it again.
     */
    var statisticsLoaded = false
    var countLoaded = false

    /**
     * First step of a two-step clear flow. The dialog is added with commitAllowingStateLoss, and
     * its listener is assigned after the transaction is scheduled, since the listener is only used
     * once the user confirms.
     */
    private fun showClearWarningDialog() {
        val dialog = YQPracticeClearWarningDialog()
        val args = Bundle()
        args.putInt("ARG_PARAM1", 3)
        dialog.setArguments(args)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, "clearPracticeWarningDialog")
        ft.commitAllowingStateLoss()
        dialog.listener = (ClearWarningListener(supportFragmentManager, this@YQKnowledgeRandomExerciseActivity))
    }

    /**
     * Opens a second confirm dialog when the first warning is confirmed. As a nested, non-inner
     * class, it holds the fragment manager and the activity explicitly.
     */
    private class ClearWarningListener(
        private val mFragmentManager: FragmentManager,
        private val mActivity: YQKnowledgeRandomExerciseActivity
    ) :
        YQPracticeClearWarningDialog.OnConfirmListener {
        /**
         * The deletion is wired to the second dialog's cancel callback, not to a confirm callback.
         */
        private class ClearConfirmListener(private val mActivity: YQKnowledgeRandomExerciseActivity) :
            YQCommonConfirmDialog.OnCancelListener {
            override fun onCancel() {
                // Deletes the mission's submit logs through the view model. Only a true result
                // shows the success toast, logs the operation and reloads everything; false or
                // null changes nothing on screen.
                mActivity.viewModel.deleteUserMapSubmitLog(mActivity.missionId)
                    .observe(mActivity) { aBoolean: Boolean? ->
                        if (aBoolean == true) {
                            mActivity.showToast(R.string.clean_random_practice_log_success)
                            ActiveLogHelper.logOperation(
                                20404,
                                mActivity.getTrackParams()
                            )
                            mActivity.refreshData()
                        }
                    }
            }
        }

        override fun onConfirm() {
            // The second dialog's texts are passed as string resource IDs in numbered arguments
            // that the dialog reads on its side.
            val ft = mFragmentManager.beginTransaction()
            val dialog = YQCommonConfirmDialog()
            val args = Bundle()
            args.putInt("ARG_PARAM1", R.string.clean_random_practice_log_warning)
            args.putInt("ARG_PARAM2", R.string.think_about_it)
            args.putInt("ARG_PARAM3", R.string.clear_now)
            args.putInt("ARG_PARAM4", R.string.handle_carefully)
            args.putInt("ARG_PARAM6", 1)
            dialog.setArguments(args)
            ft.add(dialog, "confirmAgainDialog")
            ft.commitAllowingStateLoss()
            dialog.setCancelListener(ClearConfirmListener(mActivity))
        }
    }

    /**
     * With isStart true, the count and accuracy views hide, the empty hint shows and the button
     * reads start; with false, the reverse happens and the button reads continue. The divider is
     * hidden in both cases, and loadTodayLog shows it again only after filling in the summary.
     */
    private fun updateStartState(isStart: Boolean) {
        binding.tvTodayAnswerCount.visibility = if (isStart) View.GONE else View.VISIBLE
        binding.tvTodayAnswerCountTxt.visibility = if (isStart) View.GONE else View.VISIBLE
        binding.tvCorrectRate.visibility = if (isStart) View.GONE else View.VISIBLE
        binding.tvAccuracyTxt.visibility = if (isStart) View.GONE else View.VISIBLE
        binding.tvEmptyExercise.visibility = if (isStart) View.VISIBLE else View.GONE
        binding.tvDoRandomExercise.setText(if (isStart) R.string.start_random_exercise else R.string.continue_random_exercise)
        binding.viewLine10.visibility = View.GONE
    }

    /**
     * Latest accuracy as text, starting at "0"; updateTotalText combines it with countText into
     * the coverage line.
     */
    var rateText = "0"

    var countText = "0"

    /**
     * Example: if the statistics arrive first, statisticsLoaded is true but countLoaded is false,
     * so this returns early. When the count arrives, the text is written with both values and the
     * flags reset.
     */
    private fun updateTotalText() {
        if (!statisticsLoaded || !countLoaded) return
        binding.tvTotalExerciseCover.text = getString(R.string.total_exercise_cover, countText, rateText)
        statisticsLoaded = false
        countLoaded = false
    }

    /**
     * Starts two independent loads whose callbacks may arrive in either order, and updateTotalText
     * waits for both. Only the statistics callback hides the loading indicator.
     */
    fun loadStatistics() {
        showLoading()
        viewModel.loadChapterStatistics(missionId).observe(this) {
            hideLoading()
            statisticsLoaded = true
            rateText = it.rate.toString()

            updateTotalText()
        }

        // The answer count comes from a LiveData property of the view model, not from the result
        // of the statistics call.
        viewModel.totalAnswerCount.observe(this) {
            countText = it.toString()
            countLoaded = true

            updateTotalText()
        }
    }

    /**
     * One-based history page number. refreshData resets it to 1, and onLoadMore increments it
     * before each further page.
     */
    private var pageIndex = 1
    /**
     * Requests page pageIndex of PAGE_SIZE logs and passes isPull through to the view model. A
     * page of 7 logs ends paging with the no-more-data footer, while a full page of 10 allows
     * another load. updateHistory merges the result and hides the loading indicator.
     */
    fun loadHistoryPage(isPull: Boolean) {
        showLoading()
        viewModel.loadHistoryLogs(missionId, pageIndex, PAGE_SIZE, isPull).observe(this) {
            if (it.size < PAGE_SIZE) {
                binding.refreshView.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshView.finishLoadMore()
            }

            updateHistory(it)
        }
    }

    /**
     * Latest range settings from loadKnowledgeSet. The question-count dialog writes its new limit
     * into this object.
     */
    var knowledgeSet: YQKnowledgeRandomSetBean? = null
    /**
     * Cleared by the REFRESH_RANDOM_RANGE event, so that later reloads, unlike the first one from
     * initData, also push the settings to fillRandomParams.
     */
    var firstLoad = true
    /**
     * Passes start 0 and end txt.length - numberSize to the span helper; for a 5-character text
     * with numberSize 1, that is 0 to 4.
     */
    fun buildSpannedText(txt: String, size: Float, numberSize: Int): Spanned {
        return TextSpanUtils.getInstance().applySizeBoldForActivity(
            this,
            txt,
            0,
            txt.length - numberSize,
            size
        )
    }

    /**
     * Shows the limit as the selected count and builds the range label from two flags.
     * partKnowledge 1 picks the all-knowledge text and any other value picks the partial one;
     * onlyNewQuestion 0 picks the all-questions text and any other value picks the only-new one.
     */
    private fun loadKnowledgeSet() {
        showLoading()
        viewModel.loadRandomSetBean(missionId).observe(this) {
            hideLoading()
            knowledgeSet = it

            if (!firstLoad) {
                viewModel.fillRandomParams(missionId, getTrackParams(), knowledgeSet)
            }

            binding.tvSelectedQuestionsCount.text = getString(R.string.answer_count, it.limit.toString())

            val knowledge = getString(if (it.partKnowledge == 1) R.string.all_knowledges else R.string.part_knowledge)
            val only = getString(if (it.onlyNewQuestion == 0) R.string.knowledge_all_question else R.string.knowledge_only_question)
            binding.tvSelectedQuestionsRange.text = getString(R.string.random_type, knowledge, only)
        }
    }

    /**
     * Rejects rapid repeated taps with a toast before dispatching on the view ID. A null view or
     * an unlisted ID falls through to the empty branch.
     */
    override fun onClick(view: View?) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }

        when (view?.id) {
            R.id.iv_title ->
                finish()
            R.id.tv_do_random_exercise -> {
                // 统计一下预埋点
                viewModel.reportPrimaryEvent(getTrackParams())

                showLoading()
                // The count and range come from the local question database rather than from
                // knowledgeSet, so the request uses what was last stored for this mission.
                val set = QuestionDatabase.getInstance().getKnowledgeRandomSet(missionId)
                viewModel.loadRandomQuestions(
                    missionId,
                    set.realLevelId,
                    1,
                    2,
                    set.limit,
                    set.onlyNewQuestion
                ).observe(this) { data ->
                    if (NetworkHelper.isNetworkAvailable()) {
                        val questions = data.questions
                        for (question in questions) {
                            // A question with renderMode 0 takes the mode of the first type set
                            // that contains its type, checked in the order single, multiple,
                            // subjective, matching, gap filling, and gets 6 if no set contains it.
                            // A question that already has a nonzero mode keeps it. A type listed
                            // in both the single and multiple sets gets 1.
                            if (question.renderMode == 0) {
                                if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(question.type) == true) {
                                    question.renderMode = 1
                                } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(question.type) == true) {
                                    question.renderMode = 2
                                } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(question.type) == true) {
                                    question.renderMode = 3
                                } else if (YQQuestion.MATCHING_QUESTION.contains(question.type) == true) {
                                    question.renderMode = 4
                                } else if (YQQuestion.GAP_FILLING_QUESTION.contains(question.type) == true) {
                                    question.renderMode = 5
                                } else {
                                    question.renderMode = 6
                                }
                            }
                        }

                        // When local answer records exist, the cover dialog lets the user restart
                        // or resume; otherwise practice opens at the first question.
                        val hasLog = QuestionDatabase.getInstance().hasAnswerRecord(missionId)
                        hideLoading()
                        if (hasLog) {
                            val dialog = YQCoverDialog()
                            val bundle = Bundle()
                            bundle.putString("FROM_TYPE", "TYPE_CONTINUE")
                            dialog.setArguments(bundle)
                            dialog.showDirect(supportFragmentManager)
                            dialog.callBack = (object : YQCoverDialog.CoverCallback {
                                override fun onRefresh() {
                                    // Restarting deletes the local practice record and clears each
                                    // fetched question's long answer and selected photos, then
                                    // opens at index 0 with the new submit ID.
                                    QuestionDatabase.getInstance().deleteRandomExercise(missionId)

                                    for (i in questions.indices) {
                                        val question = questions[i]
                                        question.user_answer.longAnswer = ""
                                        question.user_answer.selectPhoto.clear()
                                    }

                                    openExerciseDetail(
                                        questions,
                                        0,
                                        data.submitId
                                    )
                                }

                                // Resuming uses the questions stored locally instead of the
                                // fetched ones and copies each matching answer record onto its
                                // question. It opens at the first question that lacks a non-empty
                                // answer, but still with the submit ID from the new fetch.
                                override fun onClickDisagree() {
                                    val questions = QuestionDatabase.getInstance().getQuestions(missionId)
                                    val answers: List<YQQuestion> =
                                        QuestionDatabase.getInstance().getAnswerRecords(missionId)

                                    // Starting at the last index means that, when every question
                                    // has an answer, the detail screen opens on the last one. With
                                    // 5 questions where only indices 0 and 1 have answers,
                                    // position ends at 2.
                                    var position = questions.size - 1
                                    for (i in questions.indices) {
                                        val question = questions[i]
                                        // Becomes true only when a matching record has a non-empty
                                        // answer. A record with an empty answer still copies its
                                        // time and correctness, but the question counts as
                                        // unanswered. If several records share an ID, the last one
                                        // decides.
                                        var find = false
                                        for (answer in answers) {
                                            // 找到之后，把本地答题记录复制到题目上
                                            if (question.id == answer.getId()) {
                                                find = !TextUtils.isEmpty(answer.userAnswer)
                                                question.answerTime = answer.answerTime
                                                // The stored answer time is also copied, converted
                                                // with toInt, into the user answer's elapsed time.
                                                question.user_answer.elapsedTime = answer.answerTime.toInt()
                                                question.setCorrect(answer.getCorrect())
                                                question.userAnswer = answer.userAnswer

                                                // Subjective questions keep their own score; only
                                                // objective ones take the recorded score.
                                                if (!question.isSubjective()) {
                                                    question.userScore = answer.userScore
                                                }
                                            }
                                        }
                                        // Because i only increases, the first unanswered index
                                        // found becomes the start position.
                                        if (!find && i < position) {
                                            position = i
                                        }
                                    }
                                    openExerciseDetail(
                                        questions,
                                        position,
                                        data.submitId
                                    )
                                }
                            })
                        } else {
                            openExerciseDetail(
                                questions,
                                0,
                                data.submitId
                            )
                        }
                    } else {
                        showToast(R.string.no_network_message)
                    }
                }
            }
            // Opens the cover dialog in normal mode. Its refresh callback reloads the statistics
            // and the history page at the current pageIndex with isPull false, and it neither
            // clears dataMap nor loads today's log.
            R.id.tv_cover -> {
                val dialog = YQCoverDialog()
                val bundle = Bundle()
                bundle.putString("FROM_TYPE", "TYPE_NORMAL")
                dialog.setArguments(bundle)
                dialog.showDirect(supportFragmentManager)
                dialog.callBack = (object : YQCoverDialog.CoverCallback {
                    override fun onRefresh() {
                        loadStatistics()
                        loadHistoryPage(false)
                    }

                    override fun onClickDisagree() {}
                })
            }
            // Opens the count picker preset to the stored count. On any change the new upper value
            // goes into knowledgeSet, but the update request and fillRandomParams run only when
            // from differs from to. The count label shows the value the view model returns, not
            // the picked one.
            R.id.rl_selected_questions -> {
                val dialog = YQNumberOfQuestionsDialog()
                val bundle = Bundle()
                val set = QuestionDatabase.getInstance().getRandomCount(missionId)
                bundle.putInt("QUESTION_COUNT", set)
                dialog.setArguments(bundle)
                val ft = supportFragmentManager.beginTransaction()
                ft.add(dialog, YQNumberOfQuestionsDialog::class.java.simpleName)
                ft.commitAllowingStateLoss()
                dialog.callBack = (object : OnRangeChangedListener {
                    override fun onChanged(from: Int, to: Int) {
                        knowledgeSet?.limit = to

                        if (from == to) return
                        viewModel.updatePracticeCount(missionId, to).observe(this@YQKnowledgeRandomExerciseActivity) {
                            binding.tvSelectedQuestionsCount.text =
                                getString(R.string.answer_count, it.toString())
                        }

                        viewModel.fillRandomParams(missionId, getTrackParams(), knowledgeSet)
                    }
                })
            }
            // Opens the range settings screen for this mission with a request code.
            R.id.rl_range_question ->
                ARouter.getInstance().build("/exercise/random_setting")
                    .withInt("MISSION_ID", missionId)
                    .navigation(this, 107)
            R.id.tv_clean_history -> showClearWarningDialog()
            else -> {}
        }
    }

    /**
     * The order matters: dataMap, pageIndex and the footer's no-more-data state are reset before
     * the first page loads. Otherwise old groups would merge with the new page and paging would
     * stay finished.
     */
    private fun refreshData() {
        dataMap.clear()
        pageIndex = 1

        binding.refreshView.resetNoMoreData()
        loadTodayLog()
        loadStatistics()
        loadHistoryPage(true)
    }

    /**
     * The question list is handed over through the MissionSession singleton before navigating.
     * Only IDs, the start index and flags travel in the route extras.
     */
    fun openExerciseDetail(questions: ArrayList<YQQuestion>, position: Int, submitId: Int) {
        MissionSession.getInstance().setQuestions(questions)
        ARouter.getInstance().build("/exercise/random_detail")
            .withString("INTENT_FORWARD_TAG", "YQPracticeFragment")
            .withInt("INTENT_SUBMIT_ID", submitId)
            .withInt("MISSION_ID", missionId)
            .withBoolean("INTENT_IS_RANDOM_CHALLENGE", true)
            .withInt("CURRENT_INDEX", position)
            .navigation()
    }

    override fun createViewModel(): YQKnowledgeRandomExerciseViewModel {
        return YQKnowledgeRandomExerciseViewModel()
    }

    /**
     * Inflates the layout and installs it as the content view in one call, returning the binding.
     */
    override fun createBinding(): ActivityKnowledgeRandomExerciseBinding {
        return DataBindingUtil.setContentView(
            this,
            R.layout.activity_knowledge_random_exercise
        )
    }

    private var eventSubscription: Disposable? = null
    /**
     * Subscribes to string events: REFRESH_RANDOM_EXERCISE_PLAN_B triggers a full refresh, and
     * REFRESH_RANDOM_RANGE clears firstLoad and reloads the range settings. Any other string is
     * ignored. The subscription is registered with RxSubscriptions so that onDestroyExtra can
     * remove it.
     */
    override fun initExtra() {
        super.initExtra()
        eventSubscription = RxBus.getInstance()
            .toObservable(String::class.java)
            .subscribe {
                if (it == "REFRESH_RANDOM_EXERCISE_PLAN_B") {
                    refreshData()
                } else if (it == "REFRESH_RANDOM_RANGE") {
                    firstLoad = false
                    loadKnowledgeSet()
                }
            }
        RxSubscriptions.addSubscription(eventSubscription)
    }

    override fun onDestroyExtra() {
        super.onDestroyExtra()
        if (eventSubscription != null) {
            RxSubscriptions.removeSubscription(eventSubscription)
        }
    }

    /**
     * Reads missionId, which every load started from initData depends on.
     */
    override fun initView() {
        setTrackParam("page_id", 20400)
        setupStatusBar()

        missionId = intent.getIntExtra("MISSION_ID", 0)
    }

    /**
     * Wires the click listeners and the history list, whose empty view shows today's date and
     * weekday in the same format string used for group titles. Pull-to-refresh is disabled, so
     * only load-more is used. It then starts all loads, and one error observer hides the loading
     * indicator for any failed view model call.
     */
    override fun initData() {
        binding.ivTitle.setOnClickListener(this)
        binding.tvCleanHistory.setOnClickListener(this)
        binding.tvDoRandomExercise.setOnClickListener(this)
        binding.tvCover.setOnClickListener(this)
        binding.rlSelectedQuestions.setOnClickListener(this)
        binding.rlRangeQuestion.setOnClickListener(this)
        binding.historyListFolder.visibility = View.VISIBLE
        binding.historyListFolder.layoutManager = LinearLayoutManager(this)
        historyAdapter = YQRandomExerciseHistoryAdapter(historyGroups)
        historyAdapter.setEmptyView(R.layout.empty_random_exercise_history, binding.historyListFolder)
        historyAdapter.getEmptyView()
            .findViewById<TextView>(R.id.group_title)
            .text = getString(
            R.string.empty_random_history,
            TimeUtils.getInstance().formatMonthDay(TimeUtils.getInstance().currentTime()),
            TimeUtils.getInstance().getWeekdayText(
                TimeUtils.getInstance().getDayOfWeek(TimeUtils.getInstance().currentTime())
            )
        )
        historyAdapter.setOnItemClickListener(this)
        binding.historyListFolder.adapter = historyAdapter
        binding.historyListFolder.isNestedScrollingEnabled = false

        binding.refreshView.setEnableRefresh(false)
        binding.refreshView.setEnableLoadMore(true)
        initRefreshLayout()

        refreshData()
        loadKnowledgeSet()

        // Every view model error arrives here. Hiding the indicator first keeps a failed load from
        // leaving it on screen.
        viewModel.getErrorLiveData().observe(this) {
            hideLoading()
            if (it.code == 689) {
                // 表示题量不足
                showToastWithGravity(R.string.number_of_questions_is_insufficient, Gravity.CENTER)
            } else {
                handleApiError(this, it)
            }
        }
    }

    /**
     * With no log for today, or a log with answerCount 0, the start state is shown and the lambda
     * returns without touching the texts. Otherwise it fills the count and accuracy texts, keeping
     * the last character of each out of the span range, and shows the divider.
     */
    private fun loadTodayLog() {
        showLoading()
        viewModel.loadTodayLog(missionId).observe(this) {
            hideLoading()

            if (it.todayLog == null) {
                updateStartState(true)
            } else {
                val todayLog = it.todayLog
                todayLog?.apply {
                    updateStartState(answerCount == 0)
                    if (answerCount == 0) return@observe
                    binding.tvTodayAnswerCount.text = buildSpannedText(
                        getString(
                            R.string.answer_count,
                            answerCount.toString()
                        ), 3.125f, 1
                    )
                    binding.tvCorrectRate.text = buildSpannedText(
                        getString(R.string.assess_correct_rate, correctRate.toString()),
                        3.125f,
                        1
                    )
                    binding.viewLine10.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sets up a footer-only layout. Auto load-more triggers onLoadMore near the end of the list,
     * and the footer stays visible after the last page. onRefresh is empty because refresh is
     * disabled.
     */
    private fun initRefreshLayout() {
        binding.refreshView.setRefreshFooter(
            YQRefreshFoot(
                this,
                "INTENT_RANDOM_EXERCISE_FOOT"
            )
        )
        binding.refreshView.setEnableRefresh(false)
        binding.refreshView.setEnableAutoLoadMore(true)
        binding.refreshView.setEnableFooterFollowWhenNoMoreData(true)

        binding.refreshView.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // 上拉加载下一页
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, so loadHistoryPage fetches the
                // next page.
                pageIndex += 1
                loadHistoryPage(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {}
        })
    }

    /**
     * History logs merged across all loaded pages, keyed by the yearAndMonthAndDay string; only
     * refreshData clears it. HashMap order is unspecified, so groups are sorted by date after they
     * are built.
     */
    val dataMap: HashMap<String, List<SubmitLog>> =
        HashMap<String, List<SubmitLog>>()
    /**
     * The same list instance the adapter was created with; updateHistory rebuilds it in place.
     */
    private var historyGroups: ArrayList<YQHistoryLogGroup> = ArrayList<YQHistoryLogGroup>()
    /**
     * Calls buildMonthDay on each log before reading its day key. For a day already in dataMap,
     * logs whose submitId is already stored are dropped, and the merged list is sorted by
     * descending submitId. For example, stored IDs 9 and 7 plus a page with 8 and 7 give 9, 8, 7.
     * New days are stored as they arrive.
     */
    private fun updateHistory(logs: List<SubmitLog>) {
        val groupMap = logs.groupBy {
            it.buildMonthDay()
            it.yearAndMonthAndDay
        }
        for (entry in groupMap) {
            val list = entry.value
            if (dataMap[entry.key] != null) {
                val newList: ArrayList<SubmitLog> = ArrayList<SubmitLog>(dataMap[entry.key]!!)
                val submitIds = arrayListOf<Int>()
                for (log in newList) {
                    submitIds.add(log.submitId)
                }

                for (l in list) {
                    if (!submitIds.contains(l.submitId)) {
                        newList.add(l)
                    }
                }
                if (newList.size > 1) {
                    newList.sortWith(SubmitIdComparator())
                }

                dataMap.put(entry.key, newList)
            } else {
                dataMap.put(entry.key, list)
            }
        }
        // Groups are rebuilt from all of dataMap. Each title uses the month-day text in the
        // current year, or the full date otherwise, plus the short weekday of the first log's
        // date.
        historyGroups.clear()
        var lastItemIndex = 0
        dataMap.entries.forEachIndexed { _, entry ->
            val group = YQHistoryLogGroup()
            // A day with an empty list still yields a group, but one with no date or title.
            if (entry.value.isNotEmpty()) {
                val log = entry.value[0]
                group.date = TimeUtils.getInstance().parseDateMinuteMillis(entry.value[0].date)
                if (TimeUtils.getInstance().isCurrentYear(log.year.toInt())) {
                    group.curData = getString(
                        R.string.empty_random_history,
                        log.monthAndDay,
                        TimeUtils.getInstance().getWeekdayShort(group.date)
                    )
                } else {
                    group.curData = getString(
                        R.string.empty_random_history,
                        log.yearAndMonthAndDay,
                        TimeUtils.getInstance().getWeekdayShort(group.date)
                    )
                }
            }
            // Counts each group's logs plus one header row, which gives the total number of
            // flattened rows; two days with 3 and 2 logs give 7.
            lastItemIndex += entry.value.size
            group.setSubItems(entry.value)
            lastItemIndex += 1
            historyGroups.add(group)
        }
        if (historyGroups.size > 1) {
            historyGroups.sortWith(HistoryGroupDateComparator())
        }

        hideLoading()
        val groups = historyGroups
        // Load-more is turned off only when no group exists at all.
        if (groups.isEmpty()) {
            binding.refreshView.setEnableLoadMore(false)
        } else {
            binding.refreshView.setEnableLoadMore(true)
        }
        historyAdapter.lastItemIndex = lastItemIndex
        // Replaces the adapter data, and expandAll then shows every log under its day header.
        historyAdapter.setNewData(groups as MutableList<MultiItemEntity>)
        historyAdapter.expandAll()
        historyAdapter.notifyDataSetChanged()
    }

    /**
     * Ignores rapid taps, header rows (view type 0) and any item that is not a SubmitLog. For a
     * log, it reports an event and loads that submission's answered questions; only when the load
     * succeeds does it open the result screen with the log's counts, time and flags.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }

        if (adapter?.getItemViewType(position) == 0) return

        val items = adapter?.getData() ?: return
        if (items[position] !is SubmitLog) {
            return
        }

        viewModel.reportSecondaryEvent(getTrackParams())
        val log: SubmitLog = items[position] as SubmitLog
        // Maps null and any nonzero value to 1; only 0 stays 0.
        val isAllLevel = if (log.isAllLevel?.toInt() == 0) 0 else 1

        showLoading()
        viewModel.loadAnsweredQuestions(log.submitId)
            .observe(this) {
                hideLoading()
                if (it) {
                    ARouter.getInstance().build("/random/result_plan_b")
                        .withInt("MISSION_ID", missionId)
                        .withInt("QUESTION_COUNT", log.answerCount)
                        .withInt("INTENT_ONLY_NEW_QUESTION", log.onlyNewQuestion)
                        .withInt("INTENT_IS_ALL_LEVEL", isAllLevel)
                        .withInt("use_time", log.sumCostTime)
                        .withString("FROM_TYPE", "TYPE_RANDOM_HISTORY")
                        .withInt("CORRECT_COUNT", log.correctCount)
                        .navigation()
                }
            }
    }

    /**
     * Swapping the arguments sorts groups by date in descending order, newest first.
     */
    private class HistoryGroupDateComparator : Comparator<YQHistoryLogGroup> {
        override fun compare(o1: YQHistoryLogGroup, o2: YQHistoryLogGroup): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    /**
     * Sorts logs within a day by descending submitId.
     */
    private class SubmitIdComparator : Comparator<SubmitLog> {
        override fun compare(o1: SubmitLog, o2: SubmitLog): Int {
            return compareValues(o2.submitId, o1.submitId)
        }
    }
}
