/*
 * Drives an answer-sheet screen. It reads counts, flags and two JSON result maps from the hosting
 * activity's intent, then binds a vertical list of question groups and a horizontal group
 * selector. It also shows a correct/wrong/unanswered summary and clears the stored practice record
 * on request. onAccept fills the fields, and bindViews then builds both adapters from them; the
 * two lists stay aligned by position, since a selector tap scrolls the grid and a stopped grid
 * scroll selects the selector item. Clearing ends in deleteExerciseRecords, which finishes the
 * activity on success, and picking a question returns its index and finishes too.
 */
package com.zalravia.map.exercise

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQCommonConfirmDialog
import com.zalravia.base.fragment.YQPracticeClearWarningDialog
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean
import com.zalravia.logicprocessor.model.mission.YQQuestion
import app.util.AppStateUtils
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.ViewStyler
import app.cache.DraftRecordStore
import app.core2.error.ApiError
import app.exercise.book.StatusListener
import app.mission.popup.PopupMenuHelper
import app.mission.popup.SimpleCallback
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * isSlider is handed unchanged to the grid adapter. The fields that bindViews and updateStatsView
 * read are filled in onAccept, so that callback has to run first; otherwise the views are built
 * from the defaults (zero counts, null JSON, empty group list).
 */
class YQExerciseAnswerSheetTypeHelper(var activity: YQBaseActivity, var isSlider: Boolean) : YQQuestionExerciseAnswerSheetTypeAdapter.ItemClickCallBack, StatusListener {
    private var dataCount: Int = 0
    /**
     * 当前是否为错题查看模式
     */
    private var isOnlyWrong = false

    /**
     * 是否保存了答题记录
     */
    var isAnswerRecorded = false

    /**
     * 真实章id
     */
    private var realChapterId = 0

    /**
     * 当前是否为答案查看模式
     */
    private var isCurrentRecordAnswer = false

    /**
     * Handed to the grid adapter as mMinPage. It holds the session's current page, or 0 when only
     * wrong questions are shown.
     */
    private var savedCount: Int = 0
    private var answerCount: Int = 0

    /**
     * 答题卡类型dataSource
     */
    var groupClassifies = ArrayList<YQGroupClassifyBean>()
    private lateinit var gridView: RecyclerView
    private var statusTextView: TextView? = null

    private lateinit var statsTextView: TextView
    private lateinit var recordStatsLayout: RelativeLayout
    private lateinit var flowSheetTypeView: RecyclerView
    private var functionImageView: ImageView? = null



    /**
     * Per-question map keyed by the index as a string. In answer mode a value of 1 counts as
     * correct, 2 as wrong, and anything else, including a missing key, as empty. resetRecords
     * replaces it with an empty object.
     */
    private var answerJson: JSONObject? = null
    /**
     * 总题数，供统计正确，错误和未做数目用
     */
    private var unansweredCount = 0

    /**
     * missionId, realLevelId and exerciseType together select the record passed to the
     * repository's delete call.
     */
    private var missionId: Int = 0
    private var realLevelId: Int = 0
    private var isAnswerMode = false
    /**
     * 答对数目
     */
    private var correctCount = 0
    private var wrongCount = 0
    private var emptyCount = 0
    private var exerciseType: String? = null
    private var chapterId: Int = 0
    private var levelId: Int = 0
    /**
     * Parsed from INTENT_RESULT_STATUS. updateStatsView counts the keys 0 until questionCount
     * whose value is neither 1 nor 2, and uses that count to decide whether the status text may
     * show.
     */
    private var resultJson: JSONObject? = null
    private var totalCount: Int = 0
    private var isAnswerOnly = false
    var isLearnCardLevel = false
    private var userKey: String? = null
    /**
     * 题目总数量，清空记录时提示用
     */
    private var questionCount: Int = 0

    /**
     * 题目统计json
     */
    private var statsJson = ""

    /**
     * 练习结果，标记每道题的做题结果
     */
    private var resultStatus = ""

    /**
     * Filled with 0..unansweredCount inclusive, so it holds unansweredCount + 1 entries, each
     * equal to its own position; for unansweredCount 3 it is [0, 1, 2, 3]. Each bindViews call
     * appends another run.
     */
    private val indexes: java.util.ArrayList<Int> = ArrayList()

    private lateinit var adapter: YQQuestionExerciseAnswerSheetTypeAdapter

    /**
     * Shared by resetRecords and onItemClick. Once a clear has put CLEAR_RECORDS into it, a later
     * question tap returns that flag together with CURRENT_INDEX.
     */
    var resultIntent: Intent? = null

    companion object {
        /**
         * Result code set by deleteExerciseRecords after a successful delete; it is set without a
         * data intent.
         */
        const val RESULT_CLEARED = 100

        /**
         * Confirm handler of the alert shown by onReject. The dialog and button index are not
         * used.
         */
        private fun onClearConfirmClick(helper: YQExerciseAnswerSheetTypeHelper, dialog: DialogInterface, which: Int) {
            helper.deleteExerciseRecords()
        }

        /**
         * Selects the tapped group in the selector and scrolls the grid to the same position. This
         * relies on both adapters being built from the same groupClassifies list.
         */
        private fun onSheetTypeItemClick(helper: YQExerciseAnswerSheetTypeHelper,adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            helper.sheetTypeAdapter.selectItem(position)
            val view = helper.gridView
            view.scrollToPosition(position)
        }
        /**
         * Anchors the popup menu on the view found inside recordStats, not on the ImageView that
         * received the click. Confirming the menu entry leads to showClearWarningDialog.
         */
        private fun onFunctionIconClick(recordStats: RelativeLayout,helper: YQExerciseAnswerSheetTypeHelper,v: View?) {
            val functionView = recordStats.findViewById<ImageView>(R.id.iv_answer_sheet_function)
            val activity = helper.activity
            //点击三个点，弹出清空记录菜单
            val popupMenuHelper = PopupMenuHelper(activity, functionView)
            popupMenuHelper.setCallback(
                    object : SimpleCallback {
                        override fun onConfirm() {
                            onMenuClearClick(helper)
                        }
                    }
            )
            popupMenuHelper.show()
        }

        fun onMenuClearClick(helper: YQExerciseAnswerSheetTypeHelper){
            //点击清空记录
            helper.showClearWarningDialog()
        }

       /**
        * These accessors read the helper's fields at call time. deleteExerciseRecords uses them
        * inside its success callback, before resetRecords zeroes the counts.
        */
       fun getCorrectCount(helper:YQExerciseAnswerSheetTypeHelper):Int{
            return helper!!.correctCount
        }
        fun getWrongCount( helper:YQExerciseAnswerSheetTypeHelper):Int{
            return helper!!.wrongCount
        }
        fun isAnswerModeOf(helper:YQExerciseAnswerSheetTypeHelper):Boolean{
            return helper!!.isAnswerMode
        }
        fun getMissionId( helper:YQExerciseAnswerSheetTypeHelper):Int{
            return helper!!.missionId
        }
    }

    /**
     * 答题卡滚动指示器适配器
     */
    var sheetTypeAdapter: YQSheetTypeAdapter by Delegates.notNull()

    /**
     * 显示清空记录提醒
     */
    private fun showClearWarningDialog() {
        // With no correct and no wrong answers there is nothing to clear, so only a toast is
        // shown.
        if (correctCount == 0 && wrongCount == 0) {
            //没有记录日志时，点击清空记录提示文字
            activity.showToast(R.string.no_history_log)
            return
        }

        val fragmentManager = activity.supportFragmentManager

        val clearWarningDialog = YQPracticeClearWarningDialog()
        // Supply num input as an argument.
        val args = Bundle()
        args.putInt("ARG_PARAM1", 4)
        clearWarningDialog.arguments = args


        // The transaction is committed with state loss allowed, so adding the dialog does not
        // throw after the activity state has been saved. The confirm listener is attached after
        // the commit is queued.
        val animate = fragmentManager.beginTransaction()
        // 2.1. 添加一个Fragment
        animate.add(clearWarningDialog, "clearPracticeWarningDialog")
        // 2.2. 提交事务
        animate.commitAllowingStateLoss()

        clearWarningDialog.listener = ClearWarningCallback(fragmentManager, this)


    }

    /**
     * 获取主题色属性值
     */
    fun getThemeColorValue(): TypedValue {
        // The resolved value's resourceId is later passed to ContextCompat.getColor, so the
        // attribute has to reference a color resource rather than a literal color.
        val themeColorValue = ViewStyler.getInstance().resolveAttrValue(activity,
                R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0)
        return themeColorValue
    }

    /**
     * 对题目排序
     */
    fun sortQuestionsByOrder(questions: ArrayList<YQQuestion>): MutableList<YQQuestion> {
        // Returns questions in the order of the session's id list. For each id it scans the
        // remaining questions and moves the first match to the result. With ids [7, 3] and
        // questions [3, 5, 7], the result is [7, 3] and the input keeps only [5]. Ids without a
        // match are skipped, and questions whose id is not listed are not returned.
        val sourceList = MissionSession.getInstance().getQuestionIdList()
        val results: MutableList<YQQuestion> = java.util.ArrayList()
        for (index in sourceList) {
            val iterator: MutableIterator<YQQuestion> = questions.iterator()
            while (iterator.hasNext()) {
                val question = iterator.next()
                if (index == question.id) {
                    results.add(question)
                    // Removing the match mutates the caller's list. It also lets a repeated id in
                    // the source list pick up the next question with that id.
                    iterator.remove()
                    break
                }
            }
        }
        return results
    }
    /**
     * Copies the launch extras into fields. Everything runs inside one try block, so if a step
     * throws, the fields after it keep their previous values and the exception is only printed.
     */
    override fun onAccept() {
        // 读取页面参数
        try {
            correctCount = activity.getIntent().getIntExtra("CORRECT_COUNT", 0)
            wrongCount = activity.getIntent().getIntExtra("WRONG_COUNT", 0)
            unansweredCount = activity.getIntent().getIntExtra("UNANSWERED_COUNT", 0)
            totalCount = activity.getIntent().getIntExtra("INTENT_ALL_TOTAL_COUNT", 0)

            questionCount = activity.getIntent().getIntExtra("QUESTION_COUNT", 0)

            // toString on a missing extra gives the text "null" instead of a null reference. The
            // same applies to STATS, INTENT_RESULT_STATUS and the session data below.
            exerciseType = activity.getIntent().getStringExtra("TYPE").toString()
            missionId = activity.getIntent().getIntExtra("MISSION_ID", 0)
            realLevelId = activity.getIntent().getIntExtra("REAL_LEVEL_ID", 0)
            isAnswerMode = activity.getIntent().getBooleanExtra("INTENT_EXERCISE_IS_ANSWER", false)
            isOnlyWrong = activity.getIntent().getBooleanExtra("INTENT_IS_ONLY_WRONG", false)
            // Reads the same extra as isAnswerMode, so after this line the two flags match.
            isAnswerOnly = activity.getIntent().getBooleanExtra("INTENT_EXERCISE_IS_ANSWER", false)
            statsJson = activity.getIntent().getStringExtra("STATS").toString()
            resultStatus = activity.getIntent().getStringExtra("INTENT_RESULT_STATUS").toString()
            chapterId = activity.getIntent().getIntExtra("CHAPTER_ID", 0)
            levelId = activity.getIntent().getIntExtra("LEVEL_ID", 0)
            userKey = MissionSession.getInstance().getExerciseData().toString()
            isLearnCardLevel = activity.getIntent().getBooleanExtra("INTENT_LEARN_CARD_LEVEL", false)
            realChapterId = activity.getIntent().getIntExtra("REAL_CHAPTER_ID", 0)

            isCurrentRecordAnswer = activity.getIntent().getBooleanExtra("INTENT_CURRENT_RECORD_ANSWER", false)
            // The !! throws when the extra is absent. The catch then leaves groupClassifies as the
            // empty list, and nothing below runs.
            groupClassifies = activity.getIntent().getParcelableArrayListExtra<YQGroupClassifyBean>("INTENT_GROUP_CLASSIFY")!!

            // Text that is not a JSON object, including "null" from a missing extra, throws here
            // and skips every assignment below it.
            answerJson = JSONObject(statsJson)
            resultJson = JSONObject(resultStatus)

            //主观题，考试时已答题目数
            savedCount = if (isOnlyWrong) 0 else MissionSession.getInstance().getCurrentPage()
            //主观题，考试时已保存答案的题目数
            answerCount = savedCount
            dataCount = MissionSession.getInstance().getMaxPageHistory()

            // A missing or zero QUESTION_COUNT falls back to INTENT_ALL_TOTAL_COUNT; for example,
            // 0 with a total of 20 gives 20.
            if (questionCount == 0) {
                questionCount = totalCount
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * In practice mode the user confirms first; in answer mode the record is deleted at once.
     */
    override fun onReject() {
        if (!isAnswerMode) {
            // This local shadows the field. The count shown is questionCount, or the
            // unansweredCount field only when questionCount is 0.
            var unansweredCount = if (questionCount == 0) unansweredCount else questionCount
            //删除记录，重置统计数字
            activity.showAlertDialog(
                    R.string.clear_question_title,
                    activity.getString(R.string.button_clear_record_content, unansweredCount),
                    R.string.sure, R.string.cancel,
                    DialogInterface.OnClickListener { dialog, which -> YQExerciseAnswerSheetTypeHelper.onClearConfirmClick(this,dialog, which)}, null
            )
        }else{
            deleteExerciseRecords()
        }
    }

    /**
     * 删除练习记录
     */
    fun deleteExerciseRecords() {
        // Issues the delete request. The stored totals, the local stats and the activity's result
        // change only in the success callback.
        val helper = this
        // missionId：练习的关或者子目标单元id
        // realLevelId：练习的小节id
        // exerciseType：练习的类型
        Injection.provideMapFunctionRepository().deleteExerciseData(missionId, realLevelId, exerciseType, object : YQResponseCallback {
            override fun onSuccess() {
                // Which stored counters are reduced depends on answer mode: the objective practice
                // totals in practice mode, and the subjective answer and correct counts in answer
                // mode. Both branches use the same arithmetic.
                if (!isAnswerModeOf(helper!!)) {
                    //如果是普通习题，完成数减去删除条数
                    val totalDone = AppStateUtils.getInstance().getObjectivePracticeTotalDone(getMissionId(helper)) - getCorrectCount(helper) - getWrongCount(helper)
                    AppStateUtils.getInstance().setObjectivePracticeTotalDone(getMissionId(helper), totalDone)

                    //同时答对数减去正确答案数
                    val totalCorrect = AppStateUtils.getInstance().getObjectivePracticeTotalCorrect(getMissionId(helper)) - getCorrectCount(helper)
                    AppStateUtils.getInstance().setObjectivePracticeTotalCorrect(getMissionId(helper), totalCorrect)
                } else {
                    //如果是主观题，答题数减去删除条数
                    val totalDone = AppStateUtils.getInstance().getSubjectiveQuestionAnswerCount(getMissionId(helper)) - getCorrectCount(helper) - getWrongCount(helper)
                    AppStateUtils.getInstance().setSubjectiveQuestionAnswerCount(getMissionId(helper), totalDone)
                    val totalCorrect = AppStateUtils.getInstance().getSubjectiveQuestionCorrectCount(getMissionId(helper)) - getCorrectCount(helper)
                    AppStateUtils.getInstance().setSubjectiveQuestionCorrectCount(getMissionId(helper), totalCorrect)
                }

                // Must follow the counter updates, because resetRecords sets correctCount and
                // wrongCount to 0.
                resetRecords()
                activity.setResult(YQExerciseAnswerSheetTypeHelper.RESULT_CLEARED)
                //因为删除了记录，当前页面应该finish
                activity.finish()
            }

            // On failure nothing is reset and the activity stays open.
            override fun onFailure(error: ApiError) {
                activity.showToastMessage(error.message)
            }
        })


        //接口调用后还需要删除草稿
        if (!isAnswerMode) {
            // Runs right after the request is issued, without waiting for its outcome, so drafts
            // of this type are removed whether or not the delete succeeds.
            DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_OBJECTIVE")
        }
    }

    fun navigateToResult() {
        // For a learn-card level opened to view the recorded answer, it returns result 105 and
        // closes. Otherwise it opens the result page.
        if (isLearnCardLevel && isCurrentRecordAnswer) {
            //学习卡页面查看记录答案返回
            activity.setResult(105)
            activity.finish()
        } else {

            // Without a network connection it only shows a toast and does not navigate.
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showToast(R.string.network_error)
                return
            }
            // Counts come from this helper's fields, while names, time and flags are forwarded
            // from the launch intent; UNANSWERED_COUNT carries totalCount. The page is started for
            // a result with request code 9.
            ARouter.getInstance().build("/exercise/practice_result")
                    .withInt("UNANSWERED_COUNT", totalCount)
                    .withInt("CHAPTER_ID", chapterId)
                    .withInt("MISSION_ID", missionId)
                    .withInt("LEVEL_ID", levelId)
                    .withString("INTENT_RESULT_TYPE", exerciseType)
                    .withInt("CORRECT_COUNT", correctCount)
                    .withInt("WRONG_COUNT", wrongCount)
                    .withInt("INTENT_ALL_LEVEL_CORRECT_COUNT", correctCount)
                    .withInt("INTENT_ALL_LEVEL_WRONG_COUNT", wrongCount)
                    .withInt("QUESTION_COUNT", activity.getIntent().getIntExtra("QUESTION_COUNT", 0))
                    .withString("INTENT_RESULT_STATUS", activity.getIntent().getStringExtra("INTENT_RESULT_STATUS"))
                    .withInt("INTENT_RESULT_TIME", activity.getIntent().getIntExtra("INTENT_RESULT_TIME", 0))
                    .withBoolean("IS_SUBJECTIVE", activity.getIntent().getBooleanExtra("IS_SUBJECTIVE", false))
                    .withBoolean("INTENT_IS_LOCK",activity.getIntent().getBooleanExtra("INTENT_IS_LOCK",false))
                    .withString("CHAPTER_NAME",activity.getIntent().getStringExtra("CHAPTER_NAME"))
                    .withString("INTENT_QUESTION_NAME", activity.getIntent().getStringExtra("INTENT_QUESTION_NAME"))
                    .withBoolean("INTENT_IS_LAST", activity.getIntent().getBooleanExtra("INTENT_IS_LAST", false))
                    .withBoolean("INTENT_LEARN_CARD_LEVEL", isLearnCardLevel)
                    .withInt("REAL_CHAPTER_ID", realChapterId)
                    .navigation(activity, 9)
        }
    }

    /**
     * 清空记录，重置记录
     */
    fun resetRecords() {
        // adapter is lateinit, so calling this before bindViews throws on the lines below. The
        // catch then prints the error, leaving the counts already zeroed.
        try {
            correctCount = 0
            wrongCount = 0
            emptyCount = 0
            answerJson = JSONObject()
            adapter.stats = answerJson!!
            // In answer mode updateStatsView recounts from the now-empty JSON, so every key from 0
            // to unansweredCount is counted as empty. In practice mode the empty count becomes
            // questionCount.
            updateStatsView()
            // The CLEAR_RECORDS flag is added only when the intent is created here; an intent that
            // onItemClick created earlier does not receive it.
            if (resultIntent == null) {
                resultIntent = Intent()
                resultIntent!!.putExtra("CLEAR_RECORDS", true)
            }
            statusTextView?.visibility = View.GONE
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 设置流布局
     */
    fun setupFlowSheetType() {
        // Builds the horizontal group selector. It must run before the grid's scroll listener
        // fires, because sheetTypeAdapter is a notNull delegate that throws if read before
        // assignment.
        val lm = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        flowSheetTypeView.layoutManager = lm

        sheetTypeAdapter = YQSheetTypeAdapter(groupClassifies)
        flowSheetTypeView.adapter = sheetTypeAdapter
        val helper = this
        sheetTypeAdapter.setOnItemClickListener { adapter, view, position ->
            YQExerciseAnswerSheetTypeHelper.onSheetTypeItemClick(helper, adapter, view, position)
        }


    }


    /**
     * 点击答题卡题目，返回对应题目的位置
     */
    override fun onItemClick(position: Int) {
        // Returns the tapped position, mapped through indexes, as CURRENT_INDEX with RESULT_OK,
        // then closes the activity. A position past the end of indexes throws
        // IndexOutOfBoundsException.
        if (resultIntent == null) {
            resultIntent = Intent()
        }
        if (resultIntent != null) {
            val index: Int = indexes.get(position)
            resultIntent!!.putExtra("CURRENT_INDEX", index)
        }
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    /**
     * Stores the views and builds both lists from the state that onAccept set. Repeated calls
     * append to indexes and add another scroll listener.
     */
    fun bindViews(gridView: RecyclerView, statusTextView: TextView?, statsTextView: TextView, recordStatsLayout: RelativeLayout, flowSheetTypeView: RecyclerView, functionImageView: ImageView?) {
        this.gridView = gridView
        this.statusTextView = statusTextView
        this.statsTextView = statsTextView
        this.recordStatsLayout = recordStatsLayout
        this.flowSheetTypeView = flowSheetTypeView
        this.functionImageView = functionImageView
        // In wrong-only mode the stats row is hidden, and with it the menu icon that sits inside
        // it.
        if (isOnlyWrong) {
            recordStatsLayout.visibility = View.GONE
        }
        // 显示答题卡
        for (i in 0..unansweredCount) {
            indexes.add(i)
        }

        // Called before the scroll listener below is added, because that listener reads
        // sheetTypeAdapter.
        setupFlowSheetType()

        gridView.layoutManager = LinearLayoutManager(activity)
        adapter = YQQuestionExerciseAnswerSheetTypeAdapter(groupClassifies, isSlider)

        if (answerJson != null) {
            adapter.stats = answerJson!!
        }
        // The grid adapter receives the stats map, savedCount as its minimum page and
        // unansweredCount as its maximum count. Its item taps come back through onItemClick.
        adapter.mMinPage = savedCount
        adapter.callBack = this
        adapter.maxCount = unansweredCount
        gridView.adapter = adapter

        updateStatsView()

        // When scrolling stops, the selector highlights the group at the first visible grid
        // position; dragging and settling do nothing. With an empty grid that position is
        // RecyclerView.NO_POSITION (-1).
        gridView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                        sheetTypeAdapter.selectItem(firstVisibleItemPosition)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {

                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {

                    }
                }
            }

        })
        val helper = this
        //点击三个点，弹出清空记录菜单
        functionImageView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The stats layout is passed so the popup can anchor on the icon inside it.
                onFunctionIconClick(recordStatsLayout,helper,v)
            }

        })
    }

    /**
     * Recounts the summary, then refreshes the status label, the stats text and the grid.
     */
    fun updateStatsView() {


        // In answer mode the loop adds to the existing counts without clearing them first. With
        // unansweredCount 2, it reads the keys "0", "1" and "2".
        if (isAnswerMode) {
            for (i in 0..unansweredCount) {
                // A null answerJson returns before any view is touched.
                if (answerJson == null) return
                if (answerJson?.optInt(i.toString()) == 1) {
                    //表示主观题答案保存成功
                    correctCount++
                } else if (answerJson?.optInt(i.toString()) == 2) {
                    //表示主观题答案为未提交状态
                    wrongCount++
                } else {
                    //表示主观题未作答此题，因为未输入答案无法提交
                    emptyCount++
                }
            }
        }else{
            // In practice mode the empty count is derived: 10 questions with 4 correct and 3 wrong
            // give 3 empty.
            emptyCount = questionCount - wrongCount - correctCount
        }

        var unanswered = 0
        // Any key in 0 until questionCount whose result is not 1 or 2 counts as unanswered. If
        // resultJson is null the method returns here, and neither the status nor the stats text is
        // updated.
        for (i in 0 until questionCount) {
            if (resultJson == null) return
            if (resultJson?.optInt(i.toString()) == 1) {

            } else if (resultJson?.optInt(i.toString()) == 2) {

            } else {
                unanswered++
            }
        }
        /**
         * 客观题设置status,是否显示取决于用户是否在当前页面作答或者是否做完了题，主观题永远不显示
         * 科学素养，学习卡页面的主观题需要显示记录查看答案
         *
         */
        if (isLearnCardLevel) {
            // A learn-card level shows the status only when viewing the recorded answer. Practice
            // mode also requires every question to be answered, and answer-only mode never shows
            // it.
            statusTextView?.visibility = if (isCurrentRecordAnswer) View.VISIBLE else View.GONE
        } else if (!isAnswerOnly) {

            if (unanswered != 0) {
                statusTextView?.visibility = View.GONE
            } else {
                statusTextView?.visibility = if (isCurrentRecordAnswer) View.VISIBLE else View.GONE
            }
        } else {
            statusTextView?.visibility = View.GONE
        }

        val statsBuilder:SpannableStringBuilder
        if (isAnswerMode) {
            // The second number is unansweredCount minus correct; for example, 10 and 4 give 6.
            // The theme color spans from character 4 to the first space, so the formatted text
            // needs a space after that offset.
            val statsContent = activity.getString(R.string.stats_subjective, correctCount, unansweredCount - correctCount)
            statsBuilder = SpannableStringBuilder(statsContent)
            statsBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, getThemeColorValue().resourceId)), 4, statsContent.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {

            val statsContent = activity.getString(R.string.stats_objective, correctCount, wrongCount, emptyCount)
             statsBuilder = SpannableStringBuilder(statsContent)
            // The theme color runs from the length of the two-character word to just past the
            // first space. The red span runs from three characters after the wrong label to two
            // before the unanswered label. These offsets depend on the string resources' wording,
            // and a label that is not found gives -1 and shifts the range.
            statsBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, getThemeColorValue().resourceId)), "正确".length, statsContent.indexOf(" ") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            statsBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_f77d8c)), statsContent.indexOf(activity.getString(R.string.answer_incorrectly)) + 3, statsContent.indexOf(activity.getString(R.string.unanswered)) - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        statsTextView.setText(statsBuilder)
        // Refreshes the grid so it redraws with the current stats map.
        adapter.notifyDataSetChanged()
    }

    /**
     * Second step of the clear flow. Confirming the warning dialog opens a confirm dialog, built
     * from string resource ids and added with the same state-loss commit.
     */
    class ClearWarningCallback(val fm: FragmentManager, val helper:YQExerciseAnswerSheetTypeHelper) : YQPracticeClearWarningDialog.OnConfirmListener {
        override fun onConfirm() {
            val fragmentManager = fm

            val confirmDialog = YQCommonConfirmDialog()

            val args = Bundle()
            args.putInt("ARG_PARAM1", R.string.clean_practice_level_log_warning)
            args.putInt("ARG_PARAM2", R.string.think_about_it)
            args.putInt("ARG_PARAM3", R.string.clear_now)
            args.putInt("ARG_PARAM4", R.string.handle_carefully)
            args.putInt("ARG_PARAM6", 1)
            confirmDialog.setArguments(args)


            val animate = fragmentManager.beginTransaction()
            // 2.1. 添加一个Fragment
            animate.add(confirmDialog, "confirmAgainDialog")
            // 2.2. 提交事务
            animate.commitAllowingStateLoss()

            // Deletion is attached to this dialog's cancel callback.
            confirmDialog.setCancelListener(ConfirmCallback(helper!!))
        }

        class ConfirmCallback(val helper: YQExerciseAnswerSheetTypeHelper): YQCommonConfirmDialog.OnCancelListener{
            override fun onCancel() {
                // The success toast appears before deleteExerciseRecords issues its request,
                // whatever that request's outcome.
                helper!!.activity.showToast(R.string.clean_practice_level_log_success)
                helper!!.deleteExerciseRecords()
            }

        }


    }
}
