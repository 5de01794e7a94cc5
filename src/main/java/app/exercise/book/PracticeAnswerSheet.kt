/*
 * Drives the answer-sheet grid of a paged practice exercise. onAccept reads counts, status JSON
 * and page positions from the hosting activity's intent and the MissionSession singleton.
 * bindViews then wires the grid, the pull-down refresh and the stats label, so it has to run after
 * onAccept to see those values. Pages of question ids load through loadPage and loadQuestionPage:
 * load-more appends the next page, and pull-down prepends the previous one, each page sorted into
 * session order and scored against saved answers. Tapping a cell returns its index to the caller.
 * Clearing records deletes them on the server, lowers cached totals and finishes the activity.
 */
package app.exercise.book

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.DraftRecordStore
import app.cache.PracticeDao
import app.core2.error.ApiError
import app.mission.popup.SimpleCallback
import app.mission.popup.PopupMenuHelper
import app.util.AnswerTracker
import app.util.AppStateUtils
import app.util.ExamUrls
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.ViewStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQCommonConfirmDialog
import com.zalravia.base.fragment.YQPracticeClearWarningDialog
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.map.exercise.YQQuestionExerciseAnswerSheetAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.json.JSONArray
import org.json.JSONObject

class PracticeAnswerSheet(var activity: YQBaseActivity, var isSlider: Boolean) : OnRefreshListener, BaseQuickAdapter.OnItemClickListener, StatusListener {

    /**
     * Makes updateStats follow only currentRecordAnswer for the stats view, and makes
     * navigateToResult finish with code 105 instead of routing.
     */
    var isLearnCardLevel = false
    private var realChapterId = 0
    /**
     * Lowest page currently shown; onRefresh decrements it, and failed loads reset it from the
     * session's current page.
     */
    private var pageCursor = 0
    /**
     * Highest page loaded so far; the load-more listener increments it before loading, and failed
     * loads reset it from the session's max page history.
     */
    private var loadedPages = 0
    /**
     * Created lazily and reused, so a CLEAR_RECORDS flag set by resetAnswerState travels with a
     * later CURRENT_INDEX result.
     */
    var resultIntent: Intent? = null
    private var onlyWrong = false
    private var currentRecordAnswer = false
    private var startPage = 0
    /**
     * Set true by onRefresh and false by the load-more listener; when true, a loaded page is
     * inserted before the existing questions and the refresh path is finished instead of
     * load-more.
     */
    var isLoadingMore = false
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var gridView: RecyclerView
    private var statsView: TextView? = null
    private lateinit var statsText: TextView
    private lateinit var recordStatsLayout: RelativeLayout
    private var functionIcon: ImageView? = null
    private lateinit var answerSheetAdapter: YQQuestionExerciseAnswerSheetAdapter
    /**
     * Keys are cell indexes as strings; a status of 1 is counted as correct, 2 as wrong, and
     * anything else, including a missing key, as empty.
     */
    private var answerRecord: JSONObject? = null
    /**
     * Starts from the UNANSWERED_COUNT extra, grows by each loaded page, is capped at 5 for
     * visitors, and sets how many cells the grid shows.
     */
    private var unansweredCount = 0
    private var missionId = 0
    private var realLevelId = 0
    /**
     * Read from the same intent extra as isAnswered in onAccept.
     */
    private var isAnswerMode = false
    private var correctCount = 0
    private var wrongCount = 0
    private var emptyCount = 0
    private var resultType: String? = null
    private var statsJson: String?= ""
    private var resultStatusText: String? = ""
    /**
     * Per-question statuses from the caller; updateStats counts entries that are neither 1 nor 2
     * to decide whether the stats view shows.
     */
    private var resultStatusJson: JSONObject? = null
    private var chapterId = 0
    private var levelId = 0
    private var allTotalCount = 0
    private var isAnswered = false
    private var questionCount = 0
    private var savedAnswers: String? = null
    /**
     * Cell positions 0 until unansweredCount; the adapter is built with this list and it is
     * cleared and refilled in place after each page.
     */
    private val indexes = ArrayList<Int>()

    companion object {
        // bindViews uses the literal 100 for the same page size.
        private const val PAGE_SIZE: Int = 100
    }

    /**
     * Zeroes the tallies, installs an empty record and redraws; with an empty record, answer mode
     * counts every shown cell as empty. The catch also absorbs the exception raised when the
     * adapter is not yet bound.
     */
    private fun resetAnswerState() {
        try {
            correctCount = 0
            wrongCount = 0
            emptyCount = 0
            answerRecord = JSONObject()
            answerSheetAdapter.setAnswerStats(answerRecord)
            updateStats()
            if (resultIntent == null) {
                resultIntent = Intent()
                resultIntent!!.putExtra("CLEAR_RECORDS", true)
            }
            if (statsView != null) {
                statsView!!.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Rebuilds answerRecord over every renderable question in the session with offset 0, replacing
     * the per-page entries written during loading. For example, with 200 loaded questions the keys
     * become "0" to "199", and any index without a saved answer gets 0.
     */
    private fun restoreAnswers() {
        if (savedAnswers == null) return
        val questions = MissionSession.getInstance().getRenderableQuestions()
        val response = JSONArray(savedAnswers)
        val json= AnswerTracker.getInstance().buildStatusJsonWithOffset(response, questions, 0)
        val renderJson = JSONObject(json)
        answerRecord = JSONObject()
        for (i in questions.indices) {
            answerRecord?.put(i.toString(), renderJson.optInt(i.toString()))
        }
        answerSheetAdapter.setAnswerStats(answerRecord)
    }

    /**
     * In answer mode it walks the first unansweredCount record entries and adds them to the
     * current tallies; in objective mode empty is derived, for example 120 questions with 30
     * correct and 10 wrong gives 80. A null record or status JSON returns early, so the label and
     * grid are not refreshed.
     */
    private fun updateStats() {
        if (isAnswerMode) {
            for (i in 0 until unansweredCount) {
                val answer = i.toString()
                if (answerRecord == null) return
                if (answerRecord!!.optInt(answer) == 1) {
                    correctCount++
                } else if (answerRecord!!.optInt(answer) == 2) {
                    wrongCount++
                } else {
                    emptyCount++
                }
            }
        } else {
            emptyCount = questionCount - wrongCount - correctCount
        }
        // Counts questions whose status is neither 1 nor 2; any such question hides the stats view
        // when not learn-card and not answered.
        var rightCount = 0
        for (i in 0 until questionCount) {
            val status = i.toString()
            if (resultStatusJson == null) return
            if (resultStatusJson!!.optInt(status) != 1 && resultStatusJson!!.optInt(status) != 2) {
                rightCount++
            }
        }
        if (statsView != null) {
            if (isLearnCardLevel) {
                statsView!!.visibility = if (currentRecordAnswer) View.VISIBLE else View.GONE
            } else {
                if (!isAnswered) {
                    if (rightCount != 0) {
                        statsView!!.visibility = View.GONE
                    } else statsView!!.visibility = if (currentRecordAnswer) View.VISIBLE else View.GONE
                } else {
                    statsView!!.visibility = View.GONE
                }
            }
        }
        val sb: SpannableStringBuilder
        if (isAnswerMode) {
            // Shows correct against the rest of the shown cells, for example 10 cells with 6
            // correct gives 6 and 4.
            val stats = activity.getString(R.string.stats_subjective, correctCount, unansweredCount - correctCount)
            sb = SpannableStringBuilder(stats)
            // The span offsets assume the layout of the formatted string resource, so a
            // translation must keep the number at the same position before the first space.
            sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, resolveStatsColor().resourceId)), 4, stats.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            val stats = activity.getString(R.string.stats_objective, correctCount, wrongCount, emptyCount)
            sb = SpannableStringBuilder(stats)
            sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, resolveStatsColor().resourceId)), 2, stats.indexOf(" ") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_f77d8c))
            val wDays = activity.getString(R.string.answer_incorrectly)
            // The wrong-count span starts 3 characters after the incorrect label and ends 2 before
            // the unanswered label, so these resources must keep that spacing.
            val index = stats.indexOf(wDays) + 3
            val dDays = activity.getString(R.string.unanswered)
            sb.setSpan(colorSpan, index, stats.indexOf(dDays) - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        statsText.text = sb

        answerSheetAdapter.notifyDataSetChanged()
    }

    private fun resolveStatsColor(): TypedValue {
        val value = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0)
        return value
    }

    /**
     * Refuses with a toast when nothing has been answered correctly or wrongly. Otherwise it
     * stacks a warning dialog and a confirmation dialog, and the actual clear is wired to the
     * confirmation's cancel listener. The success toast is shown before the delete request is
     * sent.
     */
    private fun showClearDialog() {
        if (correctCount == 0 && wrongCount == 0) {
            activity.showToastRes(R.string.no_history_log)
        } else {
            val fragmentManager = activity.supportFragmentManager
            val args = Bundle()
            args.putInt("ARG_PARAM1", 4)
            val dialogFragment = YQPracticeClearWarningDialog()
            dialogFragment.arguments = args
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(dialogFragment, "clearPracticeWarningDialog")
            fragmentTransaction.commitAllowingStateLoss()
            dialogFragment.listener = (object : YQPracticeClearWarningDialog.OnConfirmListener {
                override fun onConfirm() {
                    val transaction = fragmentManager.beginTransaction()
                    val warningDialog = YQCommonConfirmDialog()
                    val bundle = Bundle()
                    bundle.putInt("ARG_PARAM1", R.string.clean_practice_level_log_warning)
                    bundle.putInt("ARG_PARAM2", R.string.think_about_it)
                    bundle.putInt("ARG_PARAM3", R.string.clear_now)
                    bundle.putInt("ARG_PARAM4", R.string.handle_carefully)
                    bundle.putInt("ARG_PARAM6", 1)
                    warningDialog.arguments = bundle
                    transaction.add(warningDialog, "confirmAgainDialog")
                    transaction.commitAllowingStateLoss()
                    warningDialog.setCancelListener(object : YQCommonConfirmDialog.OnCancelListener {
                        override fun onCancel() {
                            activity.showToastRes(R.string.clean_practice_level_log_success)
                            deleteExerciseRecords()
                        }
                    })
                }
            })
        }
    }

    /**
     * Orders the loaded questions by the session's id list, moving each match out of the input
     * list. For example, ids [7, 3, 9] and questions [3, 9, 7] give [7, 3, 9]. Ids with no loaded
     * question are skipped, questions whose id is not listed are dropped, and a repeated id
     * matches only if another question with that id remains.
     */
    private fun sortQuestions(questions: ArrayList<YQQuestion>): List<YQQuestion> {
        val ids = MissionSession.getInstance().getQuestionIdList()
        val sortedList = ArrayList<YQQuestion>()
        for (item in ids) {
            val iterator = questions.iterator()
            while (iterator.hasNext()) {
                val question = iterator.next()
                if (item == question.id) {
                    sortedList.add(question)
                    iterator.remove()
                    break
                }
            }
        }
        return sortedList
    }

    /**
     * On server success it subtracts this sheet's correct and wrong counts from the cached
     * per-mission totals for the current mode, resets, and finishes with result 100. On failure it
     * only shows the error message.
     */
    fun deleteExerciseRecords() {
        Injection.provideMapFunctionRepository().deleteExerciseData(missionId, realLevelId, resultType, object : YQResponseCallback {
            override fun onFailure(error: ApiError) {
                activity.showToast(error.message)
            }
            override fun onSuccess() {
                if (!isAnswerMode) {
                    val doneCount = AppStateUtils.getInstance().getObjectivePracticeTotalDone(missionId)
                    AppStateUtils.getInstance().setObjectivePracticeTotalDone(missionId, doneCount - correctCount - wrongCount)
                    AppStateUtils.getInstance().setObjectivePracticeTotalCorrect(missionId, AppStateUtils.getInstance().getObjectivePracticeTotalCorrect(missionId) - correctCount)
                } else {
                    val doneCount = AppStateUtils.getInstance().getSubjectiveQuestionAnswerCount(missionId)
                    AppStateUtils.getInstance().setSubjectiveQuestionAnswerCount(missionId, doneCount - correctCount - wrongCount)
                    AppStateUtils.getInstance().setSubjectiveQuestionCorrectCount(missionId, AppStateUtils.getInstance().getSubjectiveQuestionCorrectCount(missionId) - correctCount)
                }
                resetAnswerState()
                activity.setResult(100)
                activity.finish()
            }
        })
        // Objective drafts are deleted immediately, without waiting for the server's answer.
        if (!isAnswerMode) {
            DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_OBJECTIVE")
        }
    }

    /**
     * Fetches one page of question ids from the session. On failure, the page counters are rewound
     * to the session's recorded values so a retry requests the same page.
     */
    fun loadQuestionPage(page: Int) {
        val ids = MissionSession.getInstance().getQuestionIdsPage(page, PAGE_SIZE)
        Injection.provideMapLevelRepository().getQuestionByIds(ids, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
            override fun onDataNotAvailable(error: ApiError?) {
                // A finishing activity ignores the failure entirely.
                if (activity.isFinishing) return
                activity.hideProgress()
                pageCursor = MissionSession.getInstance().getCurrentPage()
                loadedPages = MissionSession.getInstance().getMaxPageHistory()
                activity.handleApiError(activity, error)
                answerSheetAdapter.loadMoreComplete()
                answerSheetAdapter.setEnableLoadMore(false)
            }

            override fun onQuestionByIdsLoaded(questions: ArrayList<YQQuestion>?) {
                try {
                    // Returning here also skips the final hideProgress after the try block.
                    if (activity.isFinishing) return
                    // A response that arrives while the network is unavailable is treated as a
                    // failure.
                    if (NetworkHelper.isNetworkAvailable()) {
                        activity.hideProgress()
                        val sorted = sortQuestions(questions?: arrayListOf())
                        PracticeDao.getInstance().saveQuestionRelations(missionId, realLevelId, sorted)

                        if (!TextUtils.isEmpty(savedAnswers)) {
                            val response = JSONArray(savedAnswers)
                            // Scores the page starting at the cells already shown; with 100 cells
                            // loaded, a new page writes keys "100" to "199".
                            val jsonStr = AnswerTracker.getInstance().buildStatusJsonWithOffset(response, sorted, unansweredCount)
                            val renderJson = JSONObject(jsonStr)
                            for (i in sorted.indices) {
                                val answer = (unansweredCount + i).toString()
                                if (renderJson.optInt(answer) == 1) {
                                    correctCount++
                                } else if (renderJson.optInt(answer) == 2) {
                                    wrongCount++
                                } else {
                                    emptyCount++
                                }
                                answerRecord?.put(answer, renderJson.optInt(answer))
                            }
                        }
                        // The count grows before the visitor cap, so a visitor with 100 loaded
                        // questions still ends at 5 cells.
                        unansweredCount += sorted.size
                        indexes.clear()
                        // Visitors see at most the first five questions
                        if (activity.isVisitor && unansweredCount > 5) {
                            unansweredCount = 5
                        }
                        for (i in 0 until unansweredCount) {
                            indexes.add(i)
                        }
                        if (isLoadingMore) {
                            // Pull-down pages go to the front of the session list so they precede
                            // the pages already shown.
                            MissionSession.getInstance().getRenderableQuestions().addAll(0, sorted)
                        } else {
                            MissionSession.getInstance().getRenderableQuestions().addAll(sorted)
                        }
                        if (isLoadingMore) {
                            refreshLayout.finishRefresh()
                            answerSheetAdapter.setPage(pageCursor)
                            refreshLayout.setEnableRefresh(unansweredCount < questionCount)
                            MissionSession.getInstance().recordCurrentPage(pageCursor)
                        } else {
                            answerSheetAdapter.loadMoreComplete()
                            answerSheetAdapter.setEnableLoadMore(unansweredCount < questionCount)
                            // Integer division, so 250 questions give 2, and pages 0 to 2 exist.
                            // Load-more ends once loadedPages reaches that value.
                            val totalPages = questionCount / PAGE_SIZE
                            if (loadedPages >= totalPages) {
                                answerSheetAdapter.loadMoreEnd(true)
                            }
                            MissionSession.getInstance().recordCurrentPage(loadedPages)
                        }
                        // Rebuilds the record over the whole session list after the new page is in
                        // place.
                        restoreAnswers()
                        answerSheetAdapter.notifyDataSetChanged()
                        val message = ExamUrls.fromHtml(activity.resources.getString(R.string.load_more_question_count, sorted.size.toString()))
                        activity.showToast(message.toString())
                    } else {
                        activity.hideProgress()
                        activity.showNoNetworkToast()
                        pageCursor = MissionSession.getInstance().getCurrentPage()
                        loadedPages = MissionSession.getInstance().getMaxPageHistory()
                        refreshLayout.finishRefresh()
                        answerSheetAdapter.loadMoreFail()
                    }
                } catch (ex: Exception) {
                    pageCursor = MissionSession.getInstance().getCurrentPage()
                    loadedPages = MissionSession.getInstance().getMaxPageHistory()
                    answerSheetAdapter.loadMoreComplete()
                    answerSheetAdapter.setEnableLoadMore(false)
                }
                activity.hideProgress()
            }
        })
    }

    /**
     * Must be called after onAccept, because the adapter page, the cell count and the paging
     * decision come from fields that onAccept fills.
     */
    fun bindViews(
        refreshLayout: SmartRefreshLayout,
        gridView: RecyclerView,
        statsView: TextView?,
        statsText: TextView,
        recordStatsLayout: RelativeLayout,
        functionIcon: ImageView?
    ) {
        this.refreshLayout = refreshLayout
        this.gridView = gridView
        this.statsView = statsView
        this.statsText = statsText
        this.recordStatsLayout = recordStatsLayout
        this.functionIcon = functionIcon

        if (onlyWrong) {
            recordStatsLayout.visibility = View.GONE
        }

        refreshLayout.setOnRefreshListener(this)
        // Five cells per row.
        gridView.layoutManager = GridLayoutManager(activity, 5)
        answerSheetAdapter = YQQuestionExerciseAnswerSheetAdapter(indexes, 0, isSlider)
        answerSheetAdapter.setAnswerStats(answerRecord)
        answerSheetAdapter.setPage(startPage)
        answerSheetAdapter.setTotalCount(unansweredCount)
        for (i in 0 until unansweredCount) {
            indexes.add(i)
        }
        answerSheetAdapter.setOnItemClickListener(this)
        val questionCount = questionCount

        // Paging only applies outside only-wrong mode and above 100 questions. For example, 350
        // questions give 3 pages, and load-more is armed only while the session's max page history
        // is below that.
        val needPage =!activity.intent.getBooleanExtra("INTENT_IS_ONLY_WRONG", false) && questionCount > 100 && !onlyWrong
        if (needPage) {
            val totalPages = questionCount / 100
            val maxPageHistory = MissionSession.getInstance().getMaxPageHistory()
            if (totalPages > maxPageHistory) {
                answerSheetAdapter.setEnableLoadMore(true)
                answerSheetAdapter.setOnLoadMoreListener({
                    isLoadingMore = false
                    loadedPages++
                    loadPage(loadedPages)
                }, gridView)
                val currentPage = MissionSession.getInstance().getCurrentPage()
                // Pull-down is allowed only when the sheet opened past page 0, because earlier
                // pages still exist.
                if (currentPage != 0) {
                    refreshLayout.setEnableRefresh(true)
                } else {
                    refreshLayout.setEnableRefresh(false)
                }
            }
        } else {
            refreshLayout.setEnableRefresh(false)
            answerSheetAdapter.setEnableLoadMore(false)
        }
        gridView.adapter = answerSheetAdapter
        updateStats()

        if (functionIcon != null) {
            // The popup's confirm starts the two-dialog clear flow in showClearDialog.
            functionIcon.setOnClickListener {
                val imageView = recordStatsLayout.findViewById<ImageView>(R.id.iv_answer_sheet_function)
                val helper = PopupMenuHelper(activity, imageView)
                helper.setCallback(object : SimpleCallback {
                    override fun onConfirm() {
                        showClearDialog()
                    }
                })
                helper.show()
            }
        }
    }

    /**
     * Accepts pages 0 to questionCount / PAGE_SIZE; with 250 questions, page 3 is rejected. A
     * rejected pull-down still finishes the refresh animation so the header does not stay open.
     */
    fun loadPage(nextPage: Int) {
        val maxPage = questionCount / PAGE_SIZE
        if (nextPage > maxPage || nextPage < 0) {
            if (isLoadingMore) {
                refreshLayout.finishRefresh()
                answerSheetAdapter.loadMoreComplete()
                answerSheetAdapter.setEnableLoadMore(false)
            }
            return
        }
        activity.showLoading()
        loadQuestionPage(nextPage)
    }

    /**
     * A null STATS or INTENT_RESULT_STATUS extra makes the JSONObject constructor throw on the
     * empty string. The catch then leaves the page positions and the questionCount fallback at
     * their defaults.
     */
    override fun onAccept() {
        try {
            correctCount = activity.intent.getIntExtra("CORRECT_COUNT", 0)
            wrongCount = activity.intent.getIntExtra("WRONG_COUNT", 0)
            unansweredCount = activity.intent.getIntExtra("UNANSWERED_COUNT", 0)
            allTotalCount = activity.intent.getIntExtra("INTENT_ALL_TOTAL_COUNT", 0)
            questionCount = activity.intent.getIntExtra("QUESTION_COUNT", 0)
            resultType = activity.intent.getStringExtra("TYPE")
            missionId = activity.intent.getIntExtra("MISSION_ID", 0)
            realLevelId = activity.intent.getIntExtra("REAL_LEVEL_ID", 0)
            isAnswerMode = activity.intent.getBooleanExtra("INTENT_EXERCISE_IS_ANSWER", false)
            onlyWrong = activity.intent.getBooleanExtra("INTENT_IS_ONLY_WRONG", false)
            isAnswered = activity.intent.getBooleanExtra("INTENT_EXERCISE_IS_ANSWER", false)
            statsJson = activity.intent.getStringExtra("STATS")
            resultStatusText = activity.intent.getStringExtra("INTENT_RESULT_STATUS")
            chapterId = activity.intent.getIntExtra("CHAPTER_ID", 0)
            levelId = activity.intent.getIntExtra("LEVEL_ID", 0)
            savedAnswers = MissionSession.getInstance().getExerciseData()
            isLearnCardLevel = activity.intent.getBooleanExtra("INTENT_LEARN_CARD_LEVEL", false)
            realChapterId = activity.intent.getIntExtra("REAL_CHAPTER_ID", 0)
            currentRecordAnswer = activity.intent.getBooleanExtra("INTENT_CURRENT_RECORD_ANSWER", false)
            answerRecord = JSONObject(if (statsJson == null) "" else statsJson)
            resultStatusJson = JSONObject(if (resultStatusText == null) "" else resultStatusText)

            // Only-wrong mode always starts at page 0; otherwise it resumes the session's current
            // page.
            startPage = if (onlyWrong) {
                0
            } else {
                MissionSession.getInstance().getCurrentPage()
            }
            pageCursor = startPage
            loadedPages = MissionSession.getInstance().getMaxPageHistory()

            // Falls back to the all-total count when no question count was passed.
            if (questionCount == 0) {
                questionCount = allTotalCount
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Objective mode asks for confirmation, showing questionCount, or the shown cell count when
     * that is 0. Answer mode deletes at once.
     */
    override fun onReject() {
        if (!isAnswerMode) {
            activity.showAlertDialog(
                    R.string.clear_question_title,
                    activity.getString(R.string.button_clear_record_content, if (questionCount == 0) unansweredCount else questionCount),
                    R.string.sure,
                    R.string.cancel,
                    DialogInterface.OnClickListener { _, _ -> deleteExerciseRecords() },
                    null
            )
        } else {
            deleteExerciseRecords()
        }
    }

    fun navigateToResult() {
        // Learn-card levels that show the current record go back with code 105 instead of opening
        // the result screen.
        if (isLearnCardLevel && currentRecordAnswer) {
            activity.setResult(105)
            activity.finish()
        } else {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showToastRes(R.string.network_error)
                return
            }
            // UNANSWERED_COUNT carries allTotalCount. QUESTION_COUNT is the raw extra, while
            // KNOWLEDGE_QUESTION_TOTAL_COUNT is the possibly defaulted questionCount. The result
            // comes back with request code 9.
            ARouter.getInstance().build("/exercise/practice_result")
                .withInt("UNANSWERED_COUNT", allTotalCount)
                .withInt("CHAPTER_ID", chapterId)
                .withInt("MISSION_ID", missionId)
                .withInt("LEVEL_ID", levelId)
                .withString("INTENT_RESULT_TYPE", resultType)
                .withInt("CORRECT_COUNT", correctCount)
                .withInt("WRONG_COUNT", wrongCount)
                .withInt("INTENT_ALL_LEVEL_CORRECT_COUNT", correctCount)
                .withInt("INTENT_ALL_LEVEL_WRONG_COUNT", wrongCount)
                .withInt("QUESTION_COUNT", activity.intent.getIntExtra("QUESTION_COUNT", 0))
                .withString("INTENT_RESULT_STATUS", activity.intent.getStringExtra("INTENT_RESULT_STATUS"))
                .withInt("INTENT_RESULT_TIME", activity.intent.getIntExtra("INTENT_RESULT_TIME", 0))
                .withBoolean("IS_SUBJECTIVE", activity.intent.getBooleanExtra("IS_SUBJECTIVE", false))
                .withBoolean("INTENT_IS_LOCK", activity.intent.getBooleanExtra("INTENT_IS_LOCK", false))
                .withString("CHAPTER_NAME", activity.intent.getStringExtra("CHAPTER_NAME"))
                .withString("INTENT_QUESTION_NAME", activity.intent.getStringExtra("INTENT_QUESTION_NAME"))
                .withBoolean("INTENT_IS_LAST", activity.intent.getBooleanExtra("INTENT_IS_LAST", false))
                .withBoolean("INTENT_LEARN_CARD_LEVEL", isLearnCardLevel)
                .withInt("REAL_CHAPTER_ID", realChapterId)
                .withInt("KNOWLEDGE_QUESTION_TOTAL_COUNT", questionCount)
                .navigation(activity, 9)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (resultIntent == null) {
            resultIntent = Intent()
        }
        // The position maps through indexes, whose values currently equal their positions.
        resultIntent?.putExtra("CURRENT_INDEX", indexes[position])
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    // Pulling down loads the previous page of questions
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Marks the load as a pull-down so the page is prepended. At page 0 there is nothing
        // earlier, so it only closes the header; from page 2 it loads page 1.
        isLoadingMore = true
        if (pageCursor <= 0) {
            this.refreshLayout.finishRefresh()
            return
        }
        pageCursor--
        loadPage(pageCursor)
    }
}
