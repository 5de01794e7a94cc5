/*
 * Shows the graded result of a submitted exam homework and routes the student to answer review,
 * wrong-answer explanations or a retake. onCreate binds the layout and calls loadHomework, which
 * reads the homework and question list from the shared MissionSession, fills in score, time,
 * per-type scores and knowledge-point rates, then copies the submitted answers onto the questions.
 * Click handling rebuilds the error list on demand and hands question lists to the next screen
 * through MissionSession before routing with ARouter. A retake fetches the homework again; if
 * locally saved answers exist, a dialog lets the student resume or restart.
 */
package com.zalravia.lessonlist.homework.`object`

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia
import com.zalravia.R
import com.zalravia.base.ShareBaseActivity
import com.zalravia.base.dialog.YQMockRetryDialog
import com.zalravia.databinding.ActivityExamHomeworkResultBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQExamHomeworkKnowledgeHelper
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQExam
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.exam.YQExamResultKnowledgeMultiItemAdapter
import com.zalravia.map.exam.YQExamResultQustionTypeListAdapter

import app.util.MissionSession
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.albedor.AlbeDorManager
import app.cache.MockExamDao
import app.cache.QuestionDao
import app.cache.DraftRecordStore
import app.cache.SubjectAnswerStore
import app.core2.error.ApiError
import app.common.click.FastClickChecker

import kotlin.properties.Delegates

import org.json.JSONObject

@Route(path = "/homework/exam_homework_result")
class YQExamHomeworkResultActivity : ShareBaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Handles both buttons of the retest dialog, acting only when the clicked view's tag is 1.
         * The positive button resumes: saved answers for this homework (type 0) are copied onto
         * the matching questions, and the exercise opens at the first question without an answer.
         * For example, with five questions and non-empty answers saved for the first, second and
         * fourth, it opens at index 2. The other button restarts, but only for exam-type homework.
         */
        private fun onRetestDialogClick(homework: YQHomework, activity: YQExamHomeworkResultActivity, view: View) {
            if (view.tag == 1) {
                if (view.id == R.id.positive) {
                    val questionDao = MockExamDao()
                    val answers = questionDao.queryQuestions(homework.id, 0)
                    // Starts at the last question, so if every question has a saved answer the
                    // exercise opens on the last one.
                    var needDoingIndex = homework.question.size - 1
                    for (i in 0 until homework.question.size) {
                        var userAnswered = false
                        for (answer in answers) {
                            val question = homework.question[i]
                            if (question.id == answer.id) {
                                // Only a non-empty saved answer counts as answered; a matching
                                // record with an empty answer still leaves the question as a
                                // resume candidate.
                                userAnswered = !TextUtils.isEmpty(answer.userAnswer)
                                question.answerTime = answer.answerTime
                                question.user_answer.elapsedTime = answer.answerTime.toInt()
                                question.correct = answer.correct
                                question.userAnswer = answer.userAnswer
                                // Subjective questions keep their own score, because only
                                // objective scores are taken from the saved record.
                                if (!question.isSubjective) {
                                    question.userScore = answer.userScore
                                }
                            }
                        }
                        if (!userAnswered) {
                            if (i < needDoingIndex) {
                                needDoingIndex = i
                            }
                        }
                    }
                    activity.openExamExercise(homework.question, needDoingIndex)
                } else {
                    val answerDao = SubjectAnswerStore()
                    if (homework.isTypeExam) {
                        for (question in homework.question) {
                            // Resets each question's upload status in the subjective answer store,
                            // then deletes the saved answers so the new attempt starts empty at
                            // index 0.
                            answerDao.updateUpload(question.id, 2, 1)
                        }
                        MockExamDao().deleteAnswersOfType(homework.id, 0)
                        activity.openExamExercise(homework.question, 0)
                    }
                }
            }
        }
    }

    /**
     * Must be assigned before it is read; only loadHomework sets it, from the intent or from the
     * submit result.
     */
    var localUserTime: Long by Delegates.notNull()
    lateinit var homework: YQHomework
    lateinit var dataBinding: ActivityExamHomeworkResultBinding
    lateinit var questionList: ArrayList<YQQuestion>
    /**
     * Rebuilt on each collectErrors call, so it reflects the answers at the time of the last
     * click.
     */
    lateinit var errors: ArrayList<YQQuestion>

    /**
     * Set at the end of onCreate, so trackExpose only works after onCreate has finished.
     */
    lateinit var albeDorJSON: JSONObject
    var isFromHomeWorkSheet = false

    /**
     * The dialog is told status 1 through its arguments, and its clicks go back to
     * onRetestDialogClick with the freshly fetched homework rather than the one on screen.
     */
    private fun showRetestBuyDialog(homework: YQHomework) {
        val ft = fragmentManager.beginTransaction()
        val dialog = YQMockRetryDialog()
        val bundle = Bundle()
        bundle.putInt("MOCK_MAKE_UP_STATUS", 1)
        dialog.arguments = bundle
        dialog.setOnDialogClickListener { view ->
            onRetestDialogClick(homework, this@YQExamHomeworkResultActivity, view)
        }
        ft.add(dialog, "retestBuyDialog")
        // Committing while allowing state loss keeps the commit from throwing if the activity
        // state has already been saved, for example when the fetch returns after the page went to
        // the background.
        ft.commitAllowingStateLoss()
    }

    /**
     * Adds the exposure count to the page's tracking parameters and reports operation 1803
     * together with the forward-pages JSON.
     */
    private fun trackExpose(exposeCount: Int) {
        val paraMap = trackParams
        paraMap["expose_count"] = exposeCount.toString()
        AlbeDorManager.getInstance().reportOperationWithTrack(
                1803,
                paraMap,
                albeDorJSON
        )
    }

    /**
     * Splits the score into hundreds, tens and units digits for three text views. For "85.5": unit
     * is 85, hundred 0, ten 8, so the tens view shows 8 and the unit digit is taken from "85" as
     * 5. For "100": hundred 1, ten is taken from "10" as 0, unit from "100" as 0, and the hundreds
     * view is shown as well.
     */
    private fun showScore(score: String) {
        var unit = score.toDouble().toInt()
        val hundred = (score.toDouble() / 100).toInt()
        var ten = (score.toDouble() / 10).toInt()
        if (hundred != 0) {
            ten = ten.toString().substring(1, 2).toInt()
        } else {
            if (hundred == 0 && ten != 0) {
                ten = ten.toString().substring(0, 1).toInt()
            }
        }
        if (hundred != 0) {
            dataBinding.showAllAnalytical = true
            dataBinding.scoreHundredText.text = hundred.toString()
            dataBinding.showDoAgain = true
            dataBinding.scoreTenText.text = ten.toString()
            unit = unit.toString().substring(2, 3).toInt()
        } else {
            if (hundred == 0 && ten != 0) {
                dataBinding.showDoAgain = true
                dataBinding.scoreTenText.text = ten.toString()
                unit = unit.toString().substring(1, 2).toInt()
            } else {
                // A score below ten, such as "7", shows only the unit digit.
                if (hundred == 0 && ten == 0) {
                    unit = unit.toString().substring(0, 1).toInt()
                }
            }
        }

        dataBinding.showWrongParsing = true
        dataBinding.scoreUnitText.text = unit.toString()
        val decimal = score.substring(0, 1).toInt()
        println(decimal)
        //如果分数含小数显示小数
        if (score.contains(".")) {//30.4  //0.30
            val dot = score.substring(score.indexOf("."), score.length)
            dataBinding.showPersonalAchievement = true
            if (!score.startsWith("0")) {
                dataBinding.scoreUnitLabel.text = getString(R.string.exam_result_my_score, dot)
            } else {
                dataBinding.scoreUnitLabel.text = getString(R.string.score)
            }

        } else {
            dataBinding.showPersonalAchievement = true
            dataBinding.scoreUnitLabel.text = getString(R.string.score)
        }

    }

    /**
     * Counts a subjective question as wrong when it has no answer or its answer is a decimal
     * string equal to zero; any other subjective answer counts as right. Objective questions are
     * wrong when isCorrect(3) is false. Each question also gets its doubt mark reloaded from
     * QuestionDao for this homework.
     */
    private fun collectErrors() {
        errors = ArrayList()
        questionList.forEach({
            if (it.isSubjective) {
                if (!TextUtils.isEmpty(it.userAnswer)) {
                    if (TextSpanUtils.isDecimalString(it.userAnswer)) {
                        if (it.userAnswer.toDouble() == 0.0) {
                            errors.add(it)
                        }
                    }
                } else {
                    errors.add(it)
                }
            } else {

                if (!it.isCorrect(3)) {
                    errors.add(it)
                }
            }
            it.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(homework.id, it.id))
        })
    }

    /**
     * Puts the wrong questions into the session and opens the error explanation page; the level
     * name is built from the exam name already shown on screen, so loadHomework must have filled
     * it first.
     */
    private fun openErrorExplain(errors: ArrayList<YQQuestion>) {
        MissionSession.getInstance().setQuestionList(errors)
        ARouter.getInstance().build("/error/explain_detail")
                .withString("INTENT_FORWARD_TAG", "YQExamResultPlanBActivity")
                .withBoolean("INTENT_SHOWING_ERROR", false)
                .withInt("FROM_TYPE", 26)
                .withInt("HOMEWORK_ID", homework.id)
                .withString("LEVEL_NAME", getString(R.string.exam_name, dataBinding.examNameText.text.toString()))
                .navigation()
    }

    /**
     * Opens the answer sheet in finished mode with the given list in the session; the caller
     * passes the error list while the full list has just been stored as the session's questions.
     */
    private fun openAnswerSheet(errors: ArrayList<YQQuestion>) {
        MissionSession.getInstance().setQuestionList(errors)
        ARouter.getInstance().build("/explain/variety_answer_sheet")
                .withString("INTENT_FORWARD_TAG", "YQExamResultPlanBActivity")
                .withBoolean("IS_ANSWER_FINISHED", true)
                .withBoolean("INTENT_ISFROM_HOMERESULT", false)
                .withInt("FROM_TYPE", 26)
                .withInt("HOMEWORK_ID", homework.id)
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)
                .withString("LEVEL_NAME", getString(R.string.exam_name, dataBinding.examNameText.text.toString()))
                .navigation()
    }

    /**
     * The target page gets the question list through the session and the exam record as a JSON
     * string, starting at startPos; route type 25 marks it as coming from this result page.
     */
    private fun openExamExercise(questionList: ArrayList<YQQuestion>, startPos: Int) {
        val examRecord = YQExam()
        examRecord.name = homework.name
        examRecord.id = homework.id
        examRecord.scoreRate = 1
        MissionSession.getInstance().setQuestions(questionList)
        MissionSession.getInstance().setExamSingleJudge(false)
        ARouter.getInstance().build("/exam/map_exercise/test")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_EXAM_HOMEWORK_RESULT")
                .withInt("HOMEWORK_ID", homework.id)
                .withInt("FROM_TYPE", 25)
                .withInt("CURRENT_INDEX", startPos)
                .withString("INTENT_EXTRA_STRING", YQGsonUtils.toJson(examRecord))
                .navigation()
    }

    /**
     * Fetches the homework again before retaking; the fresh copy keeps the course name and type of
     * the current one and replaces the session homework. Saved answers of type 0 lead to the
     * resume-or-restart dialog, otherwise the exercise opens at the first question.
     */
    private fun retakeHomework() {
        showLoading()
        Injection.provideLessonRepository()
                .getHomeworkQuery(homework.courseId, homework.lessonId, homework.id, homework.isTypeSubjective, homework.isFinished(), object : YQICourseCallback<YQHomework> {
                    override fun onSuccess(homeworkNew: YQHomework) {
                        hideLoading()
                        homeworkNew.courseName = homework.courseName
                        homeworkNew.courseType = homework.courseType
                        MissionSession.getInstance().homework = homeworkNew
                        val dao = MockExamDao()
                        val hasAnswered = dao.hasAnsweredOfType(homework.id, 0)
                        if (hasAnswered) {
                            showRetestBuyDialog(homeworkNew)
                        } else {
                            openExamExercise(homeworkNew.question, 0)
                        }
                    }

                    override fun onFailure(error: ApiError) {
                        handleApiError(this@YQExamHomeworkResultActivity, error)
                    }
                })
    }

    /**
     * Builds three lookups keyed by question id as a string from the submit log, then writes each
     * logged answer onto the matching question. Any exception ends the whole pass, so questions
     * after the failing one keep their previous state.
     */
    private fun fillUserAnswers() {
        try {
            val answerList = homework.userSubmitLog.questions
            val answerMap = HashMap<String, String>()
            val correctMap = HashMap<String, Int>()
            val answerData = HashMap<String, YQExamLogModel.Data.UserAnswer>()
            for (userAnswer in answerList) {
                answerMap[userAnswer.questionId] = userAnswer.answer
                correctMap[userAnswer.questionId] = userAnswer.correct
                answerData[userAnswer.questionId] = userAnswer
            }
            for (question in questionList) {
                val answer = answerMap[question.id.toString()]
                // A question without an entry in the submit log keeps its current answer state,
                // and the loop goes on with the remaining questions.
                val correct = correctMap[question.id.toString()]
                val data = answerData[question.id.toString()]
                if (answer != null) {
                    question.userAnswer = answer!!
                    // A question counts as correct when the answer matches the key ignoring case
                    // or the log marks it correct with 1; for example "a" against key "A" gives 1.
                    question.correct = if (answer!!.equals(question.answer.answer, true) || correct == 1) 1 else 0
                    if (question.isSubjective) {

                        question.user_answer.longAnswer = data!!.longAnswer
                        val mediaList = ArrayList<LocalMedia>()
                        // Image paths from the log's metadata become LocalMedia entries for the
                        // subjective answer's photo list; without metadata the photo list is left
                        // unchanged.
                        if (data?.metadata != null) {
                            for (media in data.metadata.imgs) {
                                val localMedia = LocalMedia()
                                localMedia.setAndroidQToPath(media)
                                mediaList.add(localMedia)
                            }
                            question.user_answer.selectPhoto = mediaList
                        }
                    }
                }
                // Every question gets fromType 2, whether or not the log had an answer for it.
                question.fromType = 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadHomework() {
        // Without a homework in the session there is nothing to show, so the page closes at once.
        homework = MissionSession.getInstance().homework ?: run {
            finish()
            return
        }

        if (homework == null) {
            finish()
            return
        }
        var questions = MissionSession.getInstance().renderableQuestions
        questionList = questions
        // A time passed by the caller takes precedence; zero means none was passed, and the time
        // falls back to the elapsed time in the submit result.
        val userTime = intent.getLongExtra("ANSWER_LENTH", 0)
        isFromHomeWorkSheet = intent.getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)

        val bind = dataBinding
        try {
            // Everything below runs inside one try, so an exception at any step skips the later
            // steps, including copying the submitted answers.
            val statistic = homework!!.submitResult.examStats

            bind.examNameText.text = homework!!.name

            if (userTime != 0L) {
                val examTime = TextSpanUtils.getInstance().formatMinuteSecondRetain(userTime)
                showAnswerTime(userTime, examTime)
                localUserTime = userTime
            } else {
                localUserTime = homework!!.submitResult.elapsedTime.toLong()
                val examTime = TextSpanUtils.getInstance().formatMinuteSecondRetain(localUserTime)
                showAnswerTime(localUserTime, examTime)
            }
            bind.answerTimeText.text = getString(R.string.exam_time, TimeUtils.getInstance().formatDotDateTimeFull(homework!!.submitResult.finish.toLong()))
            bind.homeworkTotalScoreText.text = getString(R.string.exam_result_total_my_score2, homework!!.submitResult.totalScore.toString())
            showScore(homework!!.submitResult.myScore.toString())
            //获取题型分数列表
            val typeListAdapter = YQExamResultQustionTypeListAdapter()
            typeListAdapter.topLineVisible = false
            bind.examResultScoreList.layoutManager = LinearLayoutManager(this@YQExamHomeworkResultActivity, LinearLayoutManager.VERTICAL, false)
            bind.examResultScoreList.adapter = typeListAdapter
            bind.examResultScoreList.isNestedScrollingEnabled = false
            // Nested scrolling is turned off so the list scrolls with the page instead of on its
            // own.
            typeListAdapter.setNewData(statistic.typeScoreDetail)
            bind.examResultScoreList.isNestedScrollingEnabled = false
            //获取得分率列表
            val knowledgeHelper = YQExamHomeworkKnowledgeHelper()
            // The helper has to process the statistics before its parent list is given to the
            // adapter.
            knowledgeHelper.handleKnowledge(statistic)
            bind.examKnowledgeList.layoutManager = LinearLayoutManager(this@YQExamHomeworkResultActivity)
            val eKnowledgeAdapter = YQExamResultKnowledgeMultiItemAdapter(knowledgeHelper.mParentList)
            eKnowledgeAdapter.averageScoreVisible = false
            bind.examKnowledgeList.isNestedScrollingEnabled = false
            bind.examKnowledgeList.adapter = eKnowledgeAdapter
            // Tapping a knowledge item scrolls the list to the selected position.
            eKnowledgeAdapter.callBack = (object : YQExamResultKnowledgeMultiItemAdapter.OnPositionSelectedListener {
                override fun onPositionSelected(pos: Int) {
                    bind.examKnowledgeList.smoothScrollToPosition(pos)
                }
            })
            //把提交记录里的答案给列表里的题目
            fillUserAnswers()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindClickListeners() {
        dataBinding.let {
            it.backButton.setOnClickListener(this)
            it.doAgainText.setOnClickListener(this)
            it.allAnalyticalText.setOnClickListener(this)
            it.wrongParsingText.setOnClickListener(this)
        }
    }

    /**
     * Times above 60 use the longer time format; shorter times use the seconds format, and times
     * under 10 get a leading "0" before the formatted text.
     */
    fun showAnswerTime(userTime: Long, examTime: String) {
        if (userTime > 60) {
            dataBinding.userTimeText.text = getString(R.string.answer_time, examTime)
        } else {
            val replaceText = if (userTime < 10) "0" + examTime else examTime
            dataBinding.userTimeText.text = getString(R.string.answer_time_second, replaceText)
        }

    }
    /**
     * Applies the proportion to the text except its last [keywordLength] characters.
     */
    fun formatProportionText(txt: String, proportion: Float, keywordLength: Int): Spanned {
        // For "85分" with keywordLength 1 the span covers characters 0 to 2, leaving the last
        // character at its normal size.
        return TextSpanUtils.getInstance().applySizeBold(this, txt, 0, txt.length - keywordLength, proportion)
    }

    /**
     * Repeated taps within the fast-click window only show a toast; otherwise the page closes with
     * RESULT_CANCELED.
     */
    fun exitPage() {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A finished child page with request code 1002 that returns OK also closes this result
        // page.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        exitPage()
    }

    override fun onClick(v: View?) {
        // All buttons share one fast-click guard, so a quick second tap on any of them is ignored.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }
        val id = v?.id
        if (id == R.id.tv_back) {
            exitPage()
        } else if (id == R.id.tv_homework_all_analytical) {
            // Before opening the answer sheet, every question's clear flag is reset to 0 and the
            // full list is stored in the session, while the error list goes to the sheet.
            if (questionList.isEmpty()) return
            collectErrors()
            for (question in questionList) {
                question.setIs_clear(0)
            }
            MissionSession.getInstance().setQuestions(questionList)
            openAnswerSheet(errors)
        } else if (id == R.id.tv_homework_wrong_parsing) {
            collectErrors()
            // With no wrong questions a toast is shown instead of opening an empty explanation
            // page.
            if (errors.size == 0) {
                showToast(R.string.result_has_no_wrong)
                return
            }
            MissionSession.getInstance().setQuestions(questionList)
            openErrorExplain(errors)
            for (question in questionList) {
                question.setIs_clear(0)
            }
        } else if (id == R.id.tv_homework_do_again) {
            // A retake is refused once the homework's end time is before the current server time.
            if (homework.endTime < TimeUtils.getInstance().getCurrentServerTime()) {
                showToast(getString(R.string.object_homework_over))
                return
            }
            // Drafts are stored under a type built from the homework id; deleting them first keeps
            // an old draft from carrying over into the retake.
            val draftsType = "DRAFT_TYPE_HOMEWORK" + homework.id
            DraftRecordStore.getInstance().deleteDraftsByType(draftsType)
            retakeHomework()
        }
    }

    /**
     * The binding must exist before the listeners are bound and before loadHomework writes into
     * its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 19900)
        dataBinding = DataBindingUtil.setContentView<ActivityExamHomeworkResultBinding>(this, R.layout.activity_exam_homework_result)
        bindClickListeners()
        loadHomework()

        albeDorJSON = AlbeDorManager.getInstance().getForwardPagesJson(1)
    }

}
