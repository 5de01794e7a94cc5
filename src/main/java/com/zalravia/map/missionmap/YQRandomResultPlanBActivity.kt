/*
 * Shows the score page after a random exercise: initView reads the extras and the session's
 * questions, initData fills the accuracy, count, time and type texts, and an ad, if one loads,
 * tightens the layout around the ad view. The list in MissionSession is shared state: this screen
 * reads it, marks it and writes it back before opening the wrong-answer, answer-sheet or practice
 * screens. "Practice again" loads a new question set and either starts fresh or resumes saved
 * answers through a cover dialog. An RxBus string event can close the page, and a view-model error
 * with code 689 closes it too.
 */
package com.zalravia.map.missionmap

import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.databinding.ActivityRandomResultPlanBBinding
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel
import com.zalravia.map.missionmap.viewmodel.YQRandomResultViewModel
import app.util.DeviceInfo
import app.util.AppStateUtils as DisplayUtils
import app.util.ExamUrls
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.event.RxBus
import app.event.RxSubscriptions
import app.user.AppConfig
import app.cache.QuestionDatabase
import app.core2.error.ApiError
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt

/**
 * Reached by its ARouter path; it also handles the clicks of the title image and the three action
 * texts.
 */
@Route(path = "/random/result_plan_b")
class YQRandomResultPlanBActivity : YQBaseDataBindingActivity<ActivityRandomResultPlanBBinding, YQRandomResultViewModel>(), View.OnClickListener {

    /**
     * Comes from the QUESTION_COUNT extra, or from the size of the session's renderable questions
     * when that extra is missing or zero.
     */
    private var questionCount: Int = 0
    private var missionId: Int = 0
    private var map: YQMap? = null
    private var useTime: Int = 0
    /**
     * Set from the CORRECT_COUNT extra and used only for the accuracy percentage; the counts line
     * uses its own recount.
     */
    private var correctCount: Int = 0
    /**
     * Incremented in initData, once for each question whose correct field is 0, and checked in
     * onClick before the wrong-answer screen opens.
     */
    private var wrongCount: Int = 0
    private var onlyNewQuestion: Int = 0
    private var isAllLevel: Int = 0
    /**
     * Rebuilt by collectWrongQuestions before each navigation that needs it.
     */
    private var wrongQuestions: ArrayList<YQQuestion> = ArrayList()
    private var questions: ArrayList<YQQuestion>? = null
    /**
     * Compared with "TYPE_RANDOM_HISTORY" in initData to hide the practice-again action.
     */
    private var fromType = "TYPE_RANDOM_EXERCISE"
    private var adBean: YQAd? = null

    override fun createViewModel(): YQRandomResultViewModel {
        return YQRandomResultViewModel()
    }

    fun getQuestionCount(): Int {
        return questionCount
    }

    fun setQuestionCount(count: Int) {
        questionCount = count
    }

    override fun createBinding(): ActivityRandomResultPlanBBinding {
        return DataBindingUtil.setContentView<ActivityRandomResultPlanBBinding>(this@YQRandomResultPlanBActivity, R.layout.activity_random_result_plan_b)
    }

    /**
     * Runs before initData, which reads every field set here, so when the sorted questions are
     * missing it finishes the page and returns without reading the other extras.
     */
    override fun initView() {
        val fromTypeOrNull = intent.getStringExtra("FROM_TYPE")
        fromType = fromTypeOrNull ?: "TYPE_RANDOM_EXERCISE"
        questionCount = intent.getIntExtra("QUESTION_COUNT", 0)
        if (questionCount == 0) {
            if (MissionSession.getInstance().renderableQuestions != null) {
                questionCount = MissionSession.getInstance().renderableQuestions!!.size
            }
        }
        questions = MissionSession.getInstance().sortedQuestions
        if (questions == null) {
            showToastWithContext(this, R.string.exception_data)
            finish()
            return
        }
        onlyNewQuestion = intent.getIntExtra("INTENT_ONLY_NEW_QUESTION", 0)
        isAllLevel = intent.getIntExtra("INTENT_IS_ALL_LEVEL", 0)
        missionId = intent.getIntExtra("MISSION_ID", 0)
        map = YQUserMaps.getInstance().getMapById(missionId)
        // The time extra is stored as its absolute value, so the average in initData is never
        // negative.
        useTime = Math.abs(intent.getIntExtra("use_time", 0))
        correctCount = intent.getIntExtra("CORRECT_COUNT", 0)
    }

    /**
     * Removes the subscription that initExtra added, so the bus stops calling a destroyed page.
     */
    override fun onDestroyExtra() {
        super.onDestroyExtra()
        if (rxSubscription != null) {
            RxSubscriptions.removeSubscription(rxSubscription)
        }
    }

    override fun initData() {
        setupStatusBar()
        setTrackParam("page_id", 2700)
        binding!!.titleImage!!.setOnClickListener(this)
        // Integer division truncates: 7 correct of 9 gives 700 / 9 = 77; with zero questions it
        // shows 0. buildSpannedText enlarges and bolds every character except the last.
        binding!!.answerAccuracyText!!.text = buildSpannedText(getString(R.string.percent, (if (questionCount == 0) 0 else correctCount * 100 / questionCount).toString()), 3.846f, 1)
        if (fromType == "TYPE_RANDOM_HISTORY") {
            binding!!.practiceAgainText!!.visibility = View.GONE
            binding!!.bottomLineView!!.visibility = View.VISIBLE
        }

        // This local hides the field of the same name, so the counts line shows a recount from the
        // questions, not the extra.
        var correctCount = 0
        for (question in questions!!) {
            if (question.correct == 0) {
                wrongCount++
            } else {
                correctCount++
            }
        }
        binding!!.resultCorrectRateText!!.text = ExamUrls.fromHtml(getString(R.string.random_result_correct_rate, questionCount.toString(), correctCount.toString(), wrongCount.toString()))
        // Average seconds per question: 125 s over 10 questions gives 12.5, which rounds to 13; 5
        // s over 10 gives 0.5, shown as 1; with no questions it shows 0.
        val used = "" + if (wrongCount + correctCount == 0) {
            0
        } else {
            val average = useTime / (wrongCount + correctCount).toDouble()
            if (average < 1) {
                1
            } else {
                average.roundToInt()
            }
        }
        binding!!.resultUseTimeText!!.text = ExamUrls.fromHtml(getString(R.string.random_result_use_time, useTime, used))
        // Only the value 1 selects the "only new" or "all knowledge" string; any other value
        // selects the alternative.
        val resultType = getString(if (onlyNewQuestion == 1) R.string.knowledge_only_question else R.string.knowledge_all_question)
        val resultLevel = getString(if (isAllLevel == 1) R.string.all_knowledges else R.string.part_knowledge)
        binding!!.resultTypeText!!.text = getString(R.string.random_type, resultLevel, resultType)

        binding!!.wrongParsingText!!.setOnClickListener(this)
        binding!!.allAnalyticalText!!.setOnClickListener(this)
        binding!!.practiceAgainText!!.setOnClickListener(this)
        // Errors posted by the view model are sent to handleRequestResult.
        viewModel!!.liveData.observe(this) { error -> handleRequestResult(error) }
        observeAd()
    }

    private var rxSubscription: Disposable? = null

    override fun initExtra() {
        super.initExtra()
        // Every String posted on the bus reaches onRefreshEvent, and only the plan B refresh key
        // acts.
        rxSubscription = RxBus.getInstance().toObservable(String::class.java)
                .subscribe { s -> onRefreshEvent(s) }
        RxSubscriptions.addSubscription(rxSubscription)
    }

    private fun onRefreshEvent(eventKey: String?) {
        if (eventKey == "REFRESH_RANDOM_EXERCISE_PLAN_B") {
            finish()
        }
    }

    /**
     * Nothing changes unless the view model delivers an ad for this map; with no ad the ad view
     * keeps its layout visibility.
     */
    private fun observeAd() {
        viewModel!!.loadRandomAds(map).observe(this@YQRandomResultPlanBActivity, Observer { ad -> onFindAd(ad) })
    }

    /**
     * Casting to RelativeLayout.LayoutParams requires each of these views to sit directly in a
     * RelativeLayout. Each margin is given in dp and converted to pixels before it is set. The
     * layoutParams are assigned back so that the view lays out again.
     */
    private fun onFindAd(ad: YQAd) {
        this.adBean = ad
        reportAdExposure(ad)
        var layoutParams = binding!!.answerAccuracyText!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getInstance().dpToPxFromApp(20f)
        binding!!.answerAccuracyText!!.layoutParams = layoutParams

        layoutParams = binding!!.resultCorrectRateText!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getInstance().dpToPxFromApp(40f)
        binding!!.resultCorrectRateText!!.layoutParams = layoutParams

        layoutParams = binding!!.wrongParsingText!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getInstance().dpToPxFromApp(30f)
        binding!!.wrongParsingText!!.layoutParams = layoutParams

        layoutParams = binding!!.practiceAgainText!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = DisplayUtils.getInstance().dpToPxFromApp(20f)
        binding!!.practiceAgainText!!.layoutParams = layoutParams
        // Resource id 0 clears the action's background while the ad is shown.
        binding!!.practiceAgainText!!.setBackgroundResource(0)

        layoutParams = binding!!.accuracyLabel!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getInstance().dpToPxFromApp(-15f)
        binding!!.accuracyLabel!!.layoutParams = layoutParams

        layoutParams = binding!!.resultUseTimeText!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getInstance().dpToPxFromApp(15f)
        binding!!.resultUseTimeText!!.layoutParams = layoutParams
        layoutParams = binding!!.resultTypeText!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getInstance().dpToPxFromApp(15f)
        binding!!.resultTypeText!!.layoutParams = layoutParams
        binding!!.adView!!.visibility = View.VISIBLE
        binding!!.adView!!.bindAd(ad)
    }

    private fun openAdUrl(url: String, ad: YQAd) {
        // Fall back to the web view when the ad link is not a deep link
        if (!YQAdsDeepLinkActivity(this, "YQRandomResultPlanBActivity", ad).handleUrl(url)) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "YQRandomResultPlanBActivity")
                    .withString("URL", url)
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", ad.id)
                    .navigation()
        }
    }

    /**
     * endPos counts characters at the end that keep their normal size: for "77%" with endPos 1,
     * only "77" is scaled by proportion and bolded.
     */
    fun buildSpannedText(txt: String, proportion: Float, endPos: Int): Spanned {
        return TextSpanUtils.getInstance().applySizeBold(this, txt, 0, txt.length - endPos, proportion)
    }

    /**
     * Uses isCorrect(27), a different test from the correct == 0 count in initData, so this list
     * size may differ from wrongCount.
     */
    private fun collectWrongQuestions() {
        wrongQuestions.clear()
        for (question in questions!!) {
            if (!question.isCorrect(27)) {
                wrongQuestions.add(question)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title -> finish()
            R.id.tv_wrong_parsing -> {
                // Guards on the count made in initData, so with no wrong answers nothing is
                // collected or synced.
                if (wrongCount == 0) {
                    showToastMessage(this, "本次练习没有错题，优秀！")
                    return
                }
                collectWrongQuestions()
                openErrorExplain(missionId, wrongQuestions)

                // Runs after navigation has started and changes the same objects just put into the
                // wrong list. Each question gets is_clear 0 and its user_answer.correct lowered by
                // one before the whole list is synced back to the session.
                for (question in questions!!) {
                    question.is_clear = 0
                    question.user_answer.correct = question.user_answer.correct - 1
                }
                MissionSession.getInstance().setQuestionsAndSync(questions)
            }
            R.id.tv_all_analytical -> {
                // The full list is synced first; the session's question list is then replaced with
                // the wrong ones only, which the answer sheet opens with.
                MissionSession.getInstance().setQuestionsAndSync(questions)
                collectWrongQuestions()
                MissionSession.getInstance().setQuestionList(wrongQuestions)
                ARouter.getInstance().build("/explain/answer_sheet")
                        .withString("INTENT_FORWARD_TAG", "YQRandomResultPlanBActivity")
                        .withInt("MISSION_ID", missionId)
                        .withInt("LEVEL_ID", 0)
                        .withBoolean("INTENT_JUMP_FIRST_SHOW", true)
                        .withInt("FROM_TYPE", 28)
                        .withBoolean("INTENT_SHOWING_ERROR", false)
                        .withBoolean("FROM_MISTAKE_ONLY", false).navigation()
            }
            R.id.tv_practice_again -> {
                // The saved random-set settings for this mission give the level ids, limit and
                // new-only flag for the query. Its result goes to onQuestionsLoaded.
                var randomSet = QuestionDatabase.getInstance().getKnowledgeRandomSet(missionId)
                viewModel!!.loadQuestionQuery(missionId, randomSet.realLevelId as Array<Int>?, 1, 2, randomSet.limit, randomSet.onlyNewQuestion)
                        .observe(this@YQRandomResultPlanBActivity, Observer<YQQuestionQueryModel> { questionQueryModel -> onQuestionsLoaded(questionQueryModel) })
            }
        }
    }

    private fun onQuestionsLoaded(questionQuery: YQQuestionQueryModel?) {
        // The network is checked when the result arrives, not when the click happens; offline,
        // only a toast is shown.
        if (NetworkHelper.isNetworkAvailable()) {
            val questions = questionQuery!!.questions
            // Pick a render mode from the question type when none is set
            for (j in 0 until questions.size) {
                var question = questions[j]
                // Only questions with renderMode 0 are changed, and the sets are tested in order,
                // so the first set holding the type wins; a type in none of them gets 6.
                if (question.renderMode == 0) {
                    if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(question.type)) {
                        question.renderMode = 1
                    } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(question.type)) {
                        question.renderMode = 2
                    } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(question.type)) {
                        question.renderMode = 3
                    } else if (YQQuestion.MATCHING_QUESTION.contains(question.type)) {
                        question.renderMode = 4
                    } else if (YQQuestion.GAP_FILLING_QUESTION.contains(question.type)) {
                        question.renderMode = 5
                    } else {
                        question.renderMode = 6
                    }
                }
            }
            // A saved answer record for this mission makes the user choose between starting over
            // and resuming, through the cover dialog opened with FROM_TYPE "TYPE_CONTINUE".
            if (QuestionDatabase.getInstance().hasAnswerRecord(missionId)) {
                var coverDialog = YQCoverDialog()
                var lastBundle = Bundle()
                lastBundle.putString("FROM_TYPE", "TYPE_CONTINUE")
                coverDialog.arguments = lastBundle
                coverDialog.showDirect(supportFragmentManager)
                coverDialog.callBack = object : YQCoverDialog.CoverCallback {
                    override fun onRefresh() {
                        // Starting over deletes the stored exercise, then clears the long answers
                        // and selected photos on the freshly loaded questions before opening at
                        // index 0.
                        QuestionDatabase.getInstance().deleteRandomExercise(missionId)
                        for (j in 0 until questions.size) {
                            questions[j].user_answer.longAnswer = ""
                            questions[j].user_answer.selectPhoto.clear()
                        }
                        openRandomDetail(questions, 0, questionQuery!!.submitId)
                    }

                    override fun onClickDisagree() {
                        // Restore the saved answers and resume at the first unanswered question
                        var localQuestionList = QuestionDatabase.getInstance().getQuestions(missionId)
                        val allAnswerRecords = QuestionDatabase.getInstance().getAnswerRecords(missionId)
                        // Resuming uses the stored questions, not the fresh ones. The index starts
                        // at the last position, so if every question has an answer the detail
                        // opens on the last one.
                        var index = localQuestionList.size - 1
                        for (i in 0 until localQuestionList.size) {
                            val question = localQuestionList[i]
                            var hasUserAnswer = false
                            for (answerRecord in allAnswerRecords) {
                                // Each matching record copies its time, correctness and answer
                                // onto the question. A subjective question keeps its own
                                // userScore.
                                if (question.id == answerRecord.id) {
                                    hasUserAnswer = !TextUtils.isEmpty(answerRecord.userAnswer)
                                    question.answerTime = answerRecord.answerTime
                                    question.user_answer.elapsedTime = answerRecord.answerTime.toInt()
                                    question.correct = answerRecord.correct
                                    question.userAnswer = answerRecord.userAnswer
                                    if (!question.isSubjective) {
                                        question.userScore = answerRecord.userScore
                                    }
                                }
                            }
                            // Keeps the lowest index without an answer: with 5 questions answered
                            // at 0, 1 and 3, the index goes from 4 to 2, and question 4 does not
                            // lower it.
                            if (!hasUserAnswer && i < index) {
                                index = i
                            }
                        }

                        // Both branches reuse the submitId of the new query, even when the
                        // questions come from local storage.
                        openRandomDetail(localQuestionList, index, questionQuery!!.submitId)
                    }
                }
            } else {
                openRandomDetail(questions, 0, questionQuery!!.submitId)
            }
        } else {
            showToastWithContext(this, R.string.no_network_message)
        }
    }

    /**
     * The list must be in the session before navigation because the detail screen gets only the
     * index, submit id and mission id as extras.
     */
    fun openRandomDetail(questionList: ArrayList<YQQuestion>, index: Int, submitId: Int) {
        MissionSession.getInstance().setQuestions(questionList)
        ARouter.getInstance().build("/exercise/random_detail")
                .withString("INTENT_FORWARD_TAG", "YQPracticeFragment")
                .withInt("INTENT_SUBMIT_ID", submitId)
                .withInt("MISSION_ID", missionId)
                .withBoolean("INTENT_IS_RANDOM_CHALLENGE", true)
                .withInt("CURRENT_INDEX", index).navigation()
    }

    private fun openErrorExplain(missionId: Int, questions: ArrayList<YQQuestion>) {
        MissionSession.getInstance().setQuestionList(questions)

        // Devices whose model appears in the configured list open "/error/explain"; all others
        // open "/error/explain_detail", with the same extras.
        if (AppConfig.getInstance().androidQuestionRenderTypes.contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", "YQRandomResultPlanBActivity")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", 29)
                    .withBoolean("INTENT_SHOWING_ERROR", false)
                    .navigation()
        } else {
            ARouter.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", "YQRandomResultPlanBActivity")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", 29)
                    .withBoolean("INTENT_SHOWING_ERROR", false)
                    .navigation()
        }
    }

    /**
     * Code 689 shows the not-enough-questions toast and closes the page. Any other error goes to
     * the shared handler.
     */
    private fun handleRequestResult(error: ApiError?) {
        if (error!!.code == 689) {
            showToastWithGravity(R.string.number_of_questions_is_insufficient, 17)
            finish()
        } else {
            handleApiError(this@YQRandomResultPlanBActivity, error)
        }
    }
}
