/*
 * Shows the result screen after a practice round and launches the next round from it. initView
 * reads the round's counts and ids from the launching intent and resolves the map, chapter and
 * level through YQUserMaps, then initData fills in counts, correct rate, timing and stars, and
 * works out which test point or level the "next" button leads to. Clicks finish the screen with a
 * result code, open study cards, ads or the plan-B level list, or start a run through startLevel,
 * startLevelInternal, loadLevel, questionCallback, loadQuestionPage and openExercise. The fields
 * useResultType, resultType, nextType and experienceToastShown carry the choice of exercise type
 * and question cap across those asynchronous steps.
 */
package com.zalravia.map.exercise

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.base.dialog.YQBottomCalendarMapDialog
import com.zalravia.base.dialog.YQFreeWechatDialog
import com.zalravia.databinding.ActivityPracticeResultPlanBBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.card.YQStudyCardListActivityPlanB
import com.zalravia.map.exercise.viewmodel.YQPracticeResultViewModel
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.util.ItemPosition
import app.util.TimeUtils
import app.util.AppRuntime
import app.util.PreferenceStore
import app.util.ExamUrls
import app.core.common.util.ResourceResolver
import app.event.EventPoster
import app.user.UserSession
import app.albedor.ActiveLogHelper
import app.cache.PracticeDao
import app.cache.DraftRecordStore
import app.cache.ExerciseAnswerStore
import app.permission2.util.ClickGuard
import app.core2.error.ApiError
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Registered with ARouter under this path, so other screens open it by route and fill the intent
 * extras read in initView.
 */
@Route(path = "/exercise/practice_result")
class YQPracticeResultActivity :
    YQBaseDataBindingActivity<ActivityPracticeResultPlanBBinding, YQPracticeResultViewModel>(),
    View.OnClickListener {

    /**
     * Keys the map lookup, the stored answer records and the per-mission totals in AppRuntime; 0
     * when the extra is missing.
     */
    private var missionId = 0

    private var chapterId = 0

    private var levelId = 0

    private var correctCount = 0

    /**
     * Wrong answers of this round; initData replaces it with the whole-level count once the
     * section is finished.
     */
    private var wrongCountValue = 0

    /**
     * Used as the number of questions the round covers: in a half-way quit it becomes correct plus
     * wrong, and in a finished section it becomes knowledgeQuestionTotal.
     */
    private var unansweredCount = 0

    private lateinit var questionName: String

    /**
     * Stays 0 in this class and is only sent as "button_type" in the operation log.
     */
    private var buttonType = 0

    /**
     * Compared with allLevelCorrectCount + allLevelWrongCount in initData to detect a finished
     * section, and shown in the clear-history prompt.
     */
    private var knowledgeQuestionTotal = 0

    private var isSubjective = false
    /**
     * Computed in initView as unansweredCount - correctCount - wrongCountValue, so unansweredCount
     * - pendingCount is always the answered count.
     */
    private var pendingCount = 0

    /**
     * Whole-level totals; clearing history subtracts them from the mission totals kept in
     * AppRuntime.
     */
    private var allLevelCorrectCount = 0

    private var allLevelWrongCount = 0

    /**
     * Elapsed time of the round, formatted by TimeUtils and divided by the answered count for the
     * per-question average.
     */
    private var resultTime = 0

    private var allLevelElapsedTime = 0

    private var chapter: YQChapter? = null
    private var map: YQMap? = null
    /**
     * True when the chapter's first level has type 3; the study card screen is then opened by
     * course id only.
     */
    private var isType3Chapter = false

    /**
     * Swaps which text view acts as the next button and makes back, next and exit leave with
     * result 103.
     */
    private var isHalfWayQuit = false

    private var isLearnCardLevel = false

    private var realChapterId = 0
    private var currentChapter: YQChapter? = null

    private var currentLevel: YQLevel? = null
    /**
     * nextChapterId, nextLevelId and nextType are filled by setupNextButton and its helpers; a 0
     * id means no next target was found.
     */
    private var nextChapterId = 0
    private var nextLevelId = 0
    private var nextType: String? = null
    private var resultType: String? = null
    /**
     * When true, loading uses resultType (replay this test point); when false it uses nextType.
     * Reset to false after openExercise.
     */
    private var useResultType = false
    /**
     * From the intent; switches to the plan-B layout, hides the ad and makes the exit button open
     * the mission map.
     */
    private var showExperienceToast = false
    /**
     * Set by the next-exam-point button; caps the loaded question count and list to 5 and is
     * forwarded to the exercise screen, then reset.
     */
    private var experienceToastShown = false
    private var learnCardCount = 0

    private var fastBrushTotal = 0
    private var calendarDialog: YQBottomCalendarMapDialog? = null
    /**
     * Holds a page index, not a count: loadLevel sets it to the stored answer index divided by
     * 100, and the callback clamps it to the last page of ids.
     */
    private var totalPages = 0
    private var hasStarSuccess = false

    /**
     * Resume position reported by the server's exercise stats; forwarded as CURRENT_INDEX.
     */
    private var currentIndex = 0
    private var exerciseUpdateTime = 0L
    private var exercisesCount = 0
    private var groupClassifyList: List<YQGroupClassifyBean>? = null
    private var watchTime = 0
    private var questionGroupId = 0
    /**
     * Size of the matched question list of the loaded page, sent as
     * INTENT_QUESTION_FAST_BRUSH_TOTAL.
     */
    private var fastBrushCount = 0
    private var ad: YQAd? = null

    /**
     * Answer records of the level being started; cleared by startLevelInternal and filled by
     * questionCallback.
     */
    private var exerciseData = mutableListOf<YQQuestionExerciseModel.DataBean>()
    private var questions = ArrayList<YQQuestion>()
    private var questionCount = 0
    /**
     * Receives the practice data requested by loadLevel; it stores answer records and the question
     * count, picks the page to resume and hands over to loadQuestionPage.
     */
    private val questionCallback = object : YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback {
        override fun onMapWriteLevelQuestionLoaded(mapLevelQuestion: YQMapWriteLevelQuestionModel) {
            try {
                // Only with a network connection does it go on to load questions; offline it keeps
                // the raw data and opens nothing.
                if (NetworkHelper.isNetworkAvailable()) {
                    if (!mapLevelQuestion.exerciseData.isEmpty()) {
                        exerciseData.addAll(mapLevelQuestion.exerciseData)
                    }

                    // In the next-exam-point flow at most 5 questions are counted: 12 becomes 5, 3
                    // stays 3.
                    if (experienceToastShown) {
                        mapLevelQuestion.questionCount =
                            if (mapLevelQuestion.questionCount <= 5)
                                mapLevelQuestion.questionCount
                            else 5
                    }
                    exerciseUpdateTime = mapLevelQuestion.exerciseUpdateTime
                    if (mapLevelQuestion.exerciseStats != null) {
                        currentIndex = mapLevelQuestion.exerciseStats.currentIndex
                    }
                    groupClassifyList = mapLevelQuestion.getGroupClassify()
                    // The id list set here is read back at 157, so it must be stored before the
                    // records are filtered.
                    MissionSession.getInstance()
                        .setQuestionIds(mapLevelQuestion.questionIds)

                    // Drops answer records whose id is not among the level's question ids, so only
                    // records of current questions are saved and forwarded.
                    val iterator = exerciseData.iterator()
                    val list = MissionSession.getInstance().questionIdList
                    while (iterator.hasNext()) {
                        val dataBean = iterator.next()
                        if (!list.contains(dataBean.id)) {
                            iterator.remove()
                        }
                    }
                    // Stored under the same type key that loadLevel and openExercise use,
                    // resultType or nextType depending on useResultType.
                    PracticeDao.getInstance().updateQuestionCount(
                        missionId,
                        currentLevel!!.realLevelId,
                        if (useResultType) resultType else nextType,
                        mapLevelQuestion.questionCount
                    )
                    questionCount = mapLevelQuestion.questionCount // 科目题目数量

                    // The filtered records are serialised to JSON and saved as the answer store
                    // for this level and type.
                    val questionResultArray =
                        JSONArray(YQGsonUtils.toJson(exerciseData))
                    // 正确错误答案放这里
                    ExerciseAnswerStore().saveAnswers(
                        missionId,
                        currentLevel!!.realLevelId,
                        if (useResultType) resultType else nextType,
                        questionResultArray
                    )
                    // Keeps the resume page inside the id list; for example a stored index of 250
                    // gives page 2, but with 180 ids 180 / 100 = 1, so page 1 is loaded.
                    totalPages = Math.min(
                        totalPages,
                        mapLevelQuestion.questionIds.size / 100
                    )
                    MissionSession.getInstance().recordCurrentPage(totalPages)
                    loadQuestionPage(totalPages)
                } else {
                    hideLoading()
                    showNoNetworkToast()
                    // Offline path: the raw lists replace the current ones and loading is hidden,
                    // but no exercise is opened.
                    exerciseData = mapLevelQuestion.exerciseData
                    questions = mapLevelQuestion.questions
                }
            } catch (e: Exception) {
                // Any exception in the online path is only printed; no error is shown.
                e.printStackTrace()
            }
        }
        // A failed request hides loading and shows the error; nothing is opened.
        override fun onDataNotAvailable(error: ApiError) { hideLoading(); showError(this@YQPracticeResultActivity, error) }
    }

    override fun createViewModel(): YQPracticeResultViewModel =
        YQPracticeResultViewModel()

    override fun createBinding(): ActivityPracticeResultPlanBBinding {
        val dataBinding: ViewDataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_practice_result_plan_b)
        // The layout is inflated here, so views are available to initView and initData through the
        // returned binding.
        return dataBinding as ActivityPracticeResultPlanBBinding
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 is the one used by openChallengeQuestion; on return the level is looked
        // up again so the stars reflect the finished challenge.
        if (requestCode == 5) {
            val map = YQUserMaps.getInstance().getMapById(missionId)
            val chapter = map.getChapterById(chapterId)
            // A chapter that vanished or has no levels cannot be shown, so the screen reports the
            // level as broken and closes.
            if (chapter == null || chapter.levels.isNullOrEmpty()) {
                showMessage(R.string.level_broken)
                finish()
                return
            }
            val level = chapter.getLevelById(levelId)
            showStars(level)
        }
    }

    override fun onBackPressed() {
        // After a half-way quit, back clears the stored result key and finishes with 103 instead
        // of the default back handling.
        if (isHalfWayQuit) {
            exitWithResult(103)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are rejected with a message before any action runs.
        if (isFastClick()) {
            showMessage(R.string.fast_text)
            return
        }
        when (v?.id) {
            R.id.iv_title -> exitWithResult(103)

            // Acts only when a next target exists. In a half-way quit this view is the next
            // button; otherwise it copies the exit text, so a click logs operation 401 and leaves.
            R.id.tv_next_level -> if (nextChapterId != 0 && nextLevelId != 0) {
                if (isHalfWayQuit) {
                    // 如果没做完则点击提示跳到下一关
                    useResultType = false
                    startLevel(nextChapterId, nextLevelId)
                } else {
                    val map = getTrackParams()
                    map["button_type"] = buttonType.toString()
                    ActiveLogHelper.logOperation(401, map)
                    exitWithResult(103)
                }
            }

            // Both views replay the same chapter and level with resultType, the type just
            // practised.
            R.id.tv_continue_to_exercise_this_section, R.id.cl_continue_with_the_test_site -> {
                useResultType = true
                if (chapterId != 0 && levelId != 0) {
                    startLevel(chapterId, levelId)
                }
            }

            R.id.tv_continue_to_exit -> {
                var flag = 0
                // In experience mode the mission map is opened first and the flag logged as
                // button_type becomes 1.
                if (showExperienceToast) {
                    flag = 1
                    ARouter.getInstance()
                        .build("/mission/question_mission_map")
                        .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                        .withInt("MISSION_ID", missionId)
                        .navigation()
                }
                // In a half-way quit this button logs and leaves; otherwise setupNextButton made
                // it the next button, so it starts the next target with nextType.
                if (isHalfWayQuit) {
                    val map = getTrackParams()
                    map["button_type"] = flag.toString()
                    ActiveLogHelper.logOperation(401, map)
                    exitWithResult(103)
                } else {
                    useResultType = false
                    startLevel(nextChapterId, nextLevelId)
                }
            }

            R.id.rl_study_card -> {
                val chapter = chapter ?: return
                // The card position is the level's index in chapter.levels, not in exerciseLevels.
                val levelPosition = chapter.levels.indexOf(chapter.getLevelById(levelId))
                val level = chapter.getLevelById(levelId)
                openStudyCard(missionId, isType3Chapter, level, levelId, levelPosition)
            }

            R.id.cl_next_exam_point -> if (nextChapterId != 0 && nextLevelId != 0) {
                // Setting this flag before starting caps the next round to 5 questions.
                experienceToastShown = true
                startLevel(nextChapterId, nextLevelId)
            }

            R.id.cl_view_the_complete_question_bank -> exitWithResult(106)

            R.id.tv_back_home -> exitWithResult(103)

            R.id.tv_clean_history -> {
                // Asks for confirmation; only on confirm are the level's answers cleared and the
                // stored totals adjusted.
                showAlertDialog(
                    R.string.clear_question_title,
                    "将会清除该章节下${knowledgeQuestionTotal}条(总题目)练习记录",
                    R.string.sure, R.string.cancel,
                    { _, _ ->
                        val currentChapter = chapter ?: return@showAlertDialog
                        val level = currentChapter.getLevelById(levelId)
                        viewModel.clearExerciseAnswer(
                            missionId, level.getRealLevelId(), resultType
                        ).observe(this, {
                            // The per-mission totals are reduced by this level's counts. Example:
                            // done 50, correct 30, with level correct 6 and wrong 4, gives done 40
                            // and correct 24. Subjective totals are adjusted the same way.
                            if (!isSubjective) {
                                var totalCount = AppRuntime.getInstance()
                                    .getObjectivePracticeTotalDone(missionId)
                                totalCount -= allLevelCorrectCount + allLevelWrongCount
                                AppRuntime.getInstance()
                                    .setObjectivePracticeTotalDone(missionId, totalCount)
                                var totalCorrectCount = AppRuntime.getInstance()
                                    .getObjectivePracticeTotalCorrect(missionId)
                                totalCorrectCount -= allLevelCorrectCount
                                AppRuntime.getInstance()
                                    .setObjectivePracticeTotalCorrect(
                                        missionId,
                                        totalCorrectCount
                                    )
                            } else {
                                var totalCount =
                                    AppRuntime.getInstance().getSubjectiveQuestionAnswerCount(
                                        missionId
                                    )
                                totalCount -= allLevelCorrectCount + allLevelWrongCount
                                AppRuntime.getInstance()
                                    .setSubjectiveQuestionAnswerCount(missionId, totalCount)
                                var totalCorrectCount =
                                    AppRuntime.getInstance()
                                        .getSubjectiveQuestionCorrectCount(missionId)
                                totalCorrectCount -= allLevelCorrectCount
                                AppRuntime.getInstance()
                                    .setSubjectiveQuestionCorrectCount(
                                        missionId, totalCorrectCount
                                    )
                            }
                            // After clearing, drafts of the objective type, the stored last-result
                            // key and pending records for the level are removed too, then the
                            // screen closes with RESULT_CODE_SUCCESS.
                            DraftRecordStore.getInstance()
                                .deleteDraftsByType("DRAFT_TYPE_FROM_OBJECTIVE")
                            PreferenceStore.getInstance().putString(
                                "KEY_PRACTICE_QUESTION_RESULT" + UserSession.getInstance().id,
                                null
                            )
                            ExerciseAnswerStore().deletePendingRecords(
                                missionId,
                                level.getRealLevelId()
                            )
                            setResult(RESULT_CODE_SUCCESS)
                            finish()
                        })
                    },
                    null
                )
            }

            R.id.rl_ad -> {
                // Visitors are intercepted with code 997 before any ad action.
                if (isVisitor) {
                    interceptFunctionFromActivity(
                        this,
                        997
                    )
                    return
                }
                val ad = ad ?: return
                // A WeChat ad opens the copy dialog and a QQ group ad opens the group dialog. Only
                // ads that show no dialog open their link.
                if (ad.jumpType == "wx_number" && !TextUtils.isEmpty(ad.wxNumber)) {
                    trackAdOperated(ad)
                    val fragmentManager = supportFragmentManager
                    val wechatDialog: Fragment = YQFreeWechatDialog("0")
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    val bundle = Bundle().apply { putString("wxNumber", ad.wxNumber) }
                    wechatDialog.arguments = bundle
                    fragmentTransaction.add(wechatDialog, "freeWechat")
                    fragmentTransaction.commitAllowingStateLoss()
                } else if (ad.isQQGroup) {
                    trackAdOperated(ad)
                    showQqGroupDialog(ad, "YQHomeActivity")
                } else {
                    openAdLink(ad.link, ad)
                }
            }

            R.id.rl_pass_training -> startPlanB()
        }
    }

    /**
     * Reads the round's data from the intent and resolves map, chapter and level; any exception
     * finishes the screen with result 100006.
     */
    override fun initView() {
        setupStatusBar()
        setTrackParam("page_id", 400)
        overridePendingTransition(R.anim.practice_result_in, R.anim.practice_result_silent)
        // Marks in the shared session that answers exist.
        MissionSession.getInstance().setHasAnswer(true)
        try {
            // 接收传入参数
            val intent = intent
            missionId = intent.getIntExtra("MISSION_ID", 0)
            chapterId = intent.getIntExtra("CHAPTER_ID", 0)
            levelId = intent.getIntExtra("LEVEL_ID", 0)
            correctCount = intent.getIntExtra("CORRECT_COUNT", 0)
            wrongCountValue = intent.getIntExtra("WRONG_COUNT", 0)
            resultTime = intent.getIntExtra("INTENT_RESULT_TIME", 0)
            // The question count extra is read but its value is not kept.
            intent.getIntExtra("QUESTION_COUNT", 0)
            unansweredCount = intent.getIntExtra("UNANSWERED_COUNT", 0)
            questionName = intent.getStringExtra("INTENT_QUESTION_NAME") ?: ""
            knowledgeQuestionTotal = intent.getIntExtra(
                "KNOWLEDGE_QUESTION_TOTAL_COUNT", 0
            )
            fastBrushTotal = intent.getIntExtra("INTENT_QUESTION_FAST_BRUSH_TOTAL", 0)
            isSubjective = intent.getBooleanExtra("IS_SUBJECTIVE", false)
            allLevelCorrectCount = intent.getIntExtra(
                "INTENT_ALL_LEVEL_CORRECT_COUNT", 0
            )
            allLevelWrongCount = intent.getIntExtra(
                "INTENT_ALL_LEVEL_WRONG_COUNT", 0
            )
            allLevelElapsedTime = intent.getIntExtra(
                "INTENT_ALL_LEVEL_TOTAL_ELAPSED_TIME", 0
            )
            isHalfWayQuit = intent.getBooleanExtra(
                "INTENT_HALF_WAY_QUIT_PRACTICE_EXERCISE", false
            )
            isLearnCardLevel = intent.getBooleanExtra(
                "INTENT_LEARN_CARD_LEVEL", false
            )
            realChapterId = intent.getIntExtra(
                "REAL_CHAPTER_ID", 0
            )
            showExperienceToast = intent.getBooleanExtra(
                "INTENT_SHOW_EXPERIENCE_TOAST", false
            )
            resultType = intent.getStringExtra("INTENT_RESULT_TYPE")
            watchTime = intent.getIntExtra(
                "INTENT_QUESTION_WATCH_TIME", 0
            )
            if (isHalfWayQuit) {
                unansweredCount = correctCount + wrongCountValue
                pendingCount = 0
                setTrackParam(
                    "answer_status",
                    0
                )
            } else {
                setTrackParam(
                    "answer_status",
                    1
                )
            }
            setTrackParam("ab_test_33", 2)
            setTrackString("source", if (showExperienceToast) "1" else "0")
            map = YQUserMaps.getInstance().getMapById(missionId)
            // Without the map or the chapter nothing can be shown, so the screen leaves with 103
            // after a network notice.
            if (map == null) {
                showMessage(R.string.network_error_notice)
                exitWithResult(103)
                return
            }
            if (map!!.getChapterById(chapterId) == null) {
                showMessage(R.string.network_error_notice)
                exitWithResult(103)
                return
            }
            chapter = map!!.getChapterById(chapterId)
            // Example: unansweredCount 10, correctCount 6, wrongCountValue 2 gives pendingCount 2.
            pendingCount = unansweredCount - correctCount - wrongCountValue
            if (chapter != null) {
                val level = chapter!!.getLevelById(levelId)
                if (level != null) { // 设置埋点参数
                    setTrackParam("real_level_id", level.realLevelId)
                }
                if (!chapter!!.levels.isNullOrEmpty()) {
                    isType3Chapter =
                        chapter!!.levels[0].type == 3
                }
                // When several type stats have cards, the last one with a positive count wins.
                if (level != null && level.stats != null && level.stats.typeStats != null) {
                    for (stats in level.stats.typeStats) {
                        if (stats != null && stats.learnCardCount > 0) {
                            learnCardCount = stats.learnCardCount
                        }
                    }
                }
                showStars(level)
            }
            // A completed round stores "mission,chapter,level,resultType" under a per-user key;
            // exitWithResult and clearing history set it to null.
            val answerResult = missionId.toString() + "," + chapterId + ","
            if (!isHalfWayQuit) {
                PreferenceStore.getInstance().putString(
                    "KEY_PRACTICE_QUESTION_RESULT" + UserSession.getInstance().id,
                    answerResult + levelId + "," + resultType
                )
            }
        } catch (e: Exception) {
            setResult(100006)
            finish()
        }
    }

    override fun initData() {
        try {
            // When the whole section is answered, the screen shows section totals instead of this
            // round's. Example: total 20 with 15 correct and 5 wrong replaces the round's counts
            // with 20, 15 and 5.
            if (knowledgeQuestionTotal == allLevelCorrectCount + allLevelWrongCount) {
                binding.tvTitle.setText("本节练习已完成")
                unansweredCount = knowledgeQuestionTotal
                correctCount = allLevelCorrectCount
                wrongCountValue = allLevelWrongCount
                resultTime = allLevelElapsedTime
            }
            // 设置按钮监听事件
            binding.ivTitle.setOnClickListener(this)
            binding.rlPassTraining.setOnClickListener(this) // 通过训练方案
            binding.rlStudyCard.setOnClickListener(this)
            binding.tvContinueToExit.setOnClickListener(this)
            binding.tvCleanHistory.setOnClickListener(this)
            binding.tvNextLevel.setOnClickListener(this)
            binding.tvContinueToExerciseThisSection.setOnClickListener(this)
            binding.rlAd.setOnClickListener(this)

            // 显示UI界面
            binding.tvThisExercise.setText(questionName)
            binding.tvContinueToExit.setText(getString(R.string.continue_to_exit))
            // spanText scales all but the last character of the text by 2.57.
            binding.tvAnswerCount.setText(
                spanText(
                    getString(
                        R.string.answer_count, (wrongCountValue + correctCount).toString()
                    ), 2.57f, 1
                )
            )
            // Example: 7 correct out of 9 gives 700 / 9 = 77 percent, truncated.
            binding.tvCorrectRate.setText(
                spanText(
                    getString(
                        R.string.assess_correct_rate,
                        calcCorrectRate(correctCount, wrongCountValue + correctCount).toString()
                    ), 2.57f, 1
                )
            )
            // unansweredCount - pendingCount equals the answered count, so times are shown only
            // when there is time and at least one answer.
            if (resultTime != 0 && unansweredCount - pendingCount != 0) {
                if (watchTime != 0) {
                    binding.tvAllUseTime.setText(
                        getString(
                            R.string.practice_user_time,
                            TimeUtils.formatDurationShort(resultTime),
                            TimeUtils.formatDurationShort(watchTime)
                        )
                    )
                } else {
                    binding.tvAllUseTime.setText(TimeUtils.formatDurationShort(resultTime))
                }
                var singleTime: Any = "0"
                if (unansweredCount != 0) {
                    // Example: 95 over 4 answers gives 23.75, shown as 24; 20 over 4 gives 5,
                    // shown as "05"; 3 over 5 gives 0.6, shown as "1".
                    val average = resultTime.toDouble() / (unansweredCount - pendingCount)
                    val rounded = average.roundToInt()
                    singleTime = if (average < 1) {
                        "1"
                    } else if (rounded < 10) {
                        "0$rounded"
                    } else rounded
                }
                binding.tvQuestionAverageUseTime.setText(
                    getString(
                        R.string.assess_speed1, singleTime
                    )
                )
            }
            if (chapter != null) {
                // The study card row appears only when the level has materials, is not type 2, and
                // its exerciseLevels index is not the last index of chapter.levels.
                if (!isLastLevel(
                        chapter!!,
                        chapter!!.exerciseLevels.indexOf(chapter!!.getLevelById(levelId))
                    ) && chapter!!.getLevelById(levelId).hasMaterials != 0 && chapter!!.getLevelById(
                        levelId
                    )
                        .type != 2
                ) {
                    binding.rlStudyCard.visibility = View.VISIBLE
                    binding.tvStudyCardCount.setText(
                        getString(
                            R.string.card_count,
                            learnCardCount
                        )
                    )
                    findViewById<View>(R.id.view_study_card_line).visibility =
                        View.VISIBLE
                }
                // Decides the next target and sets the next button's text, or hides it.
                setupNextButton(chapter!!)
            }
            observeAd()
            viewModel.liveData.observe(this) { error -> showError(this, error) }
            // Posts a refresh event carrying the mission id.
            val map = HashMap<String, Any>()
            map["POST_DATA_MAP_KEY"] = "REFRESH_EXERCISE_DATA"
            map["MISSION_ID"] = missionId
            EventPoster.getInstance().postStringMap(map)
            // Runs last so its visibility settings override those made above.
            setupPlanBLayout()
        } catch (e: Exception) { setResult(100006); finish()
        }
    }

    /**
     * 体验模式下的结果布局
     */
    private fun setupPlanBLayout() {
        // Only experience mode changes the layout; otherwise the default layout stays.
        if (!showExperienceToast) return
        binding.rlPassTraining.visibility = View.GONE
        binding.clFunction.visibility = View.GONE
        binding.clContinueWithTheTestSite.visibility = View.VISIBLE
        binding.clContinueWithTheTestSite.setOnClickListener(this)
        binding.tvTestName.setText(questionName)
        // Remaining count: fastBrushTotal 30, level correct 8, wrong 4 gives 18.
        binding.tvTestSiteQuestionCount.setText(
            getString(
                R.string.the_test_residue,
                fastBrushTotal - allLevelCorrectCount - allLevelWrongCount
            )
        )
        binding.clNextExamPoint.visibility = View.VISIBLE
        binding.clNextExamPoint.setOnClickListener(this)
        binding.clContinueWithTheTestSite.visibility = View.VISIBLE
        binding.clContinueWithTheTestSite.setOnClickListener(this)
        binding.clViewTheCompleteQuestionBank.visibility = View.VISIBLE
        binding.clViewTheCompleteQuestionBank.setOnClickListener(this)
        binding.tvContinueToExit.visibility = View.GONE
        binding.rlStudyCard.visibility = View.GONE
        binding.llResultOperation.visibility = View.GONE
        binding.tvContinueToExerciseThisSection.visibility = View.GONE
        binding.viewAd.visibility = View.GONE
        val map = map ?: return
        // Shows the number of exercise chapters of the map; skipped when the map is null.
        binding.tvTotalTest.text = getString(R.string.total_test, map.getExerciseChapters(false)?.size)
    }

    /**
     * 显示星级
     */
    private fun showStars(level: YQLevel) {
        // The first starCount icons get the success attribute and the rest keep the fail one.
        // Example: 2 stars lights star1 and star2, and star3 stays failed.
        val successStarCount = getStarCount(level)
        val attrs = intArrayOf(
            R.attr.ic_card_star_fail,
            R.attr.ic_card_star_fail,
            R.attr.ic_card_star_fail
        )
        val starNames = intArrayOf(
            R.id.star1,
            R.id.star2,
            R.id.star3
        )
        for (i in attrs.indices) {
            if (successStarCount - 1 >= i && successStarCount != 0) {
                hasStarSuccess = true
                attrs[i] = R.attr.ic_card_star_success
            }
        }
        var name = 0
        var attrName = 0
        while (name < starNames.size) {
            val view =
                findViewById<ImageView>(starNames[name])
            // Each attribute is resolved against the current theme to get the drawable id.
            ResourceResolver.getInstance().resolveAttrValue(this, attrs[attrName++]).run {
                view.setImageResource(this.resourceId)
            }
            name++
        }
    }

    private fun getStarCount(level: YQLevel): Int {
        // A level with no elapsed time shows 0 stars whatever star value it holds.
        return if (level.elapsedTime <= 0) {
            0
        } else {
            level.star
        }
    }

    private fun isLastLevel(chapter: YQChapter?, position: Int): Boolean {
        // Also false when the chapter or its levels are null.
        return chapter != null && chapter.levels != null && position == chapter.levels.size - 1
    }

    fun spanText(txt: String, proportion: Float, endPos: Int): Spanned {
        // Relative size is applied from index 0 up to length minus endPos.
        return TextSpanUtils.getInstance().applyRelativeSize(this, txt, 0, txt.length - endPos, proportion)
    }

    /**
     * 开始答题
     */
    private fun startLevel(chapterId: Int, levelId: Int) {
        // Records the chapter index and the level index in exerciseLevels in ItemPosition;
        // openExercise reads them back to find the level and compute INTENT_IS_LAST.
        val map = map!!
        val chapter = map.getChapterById(chapterId) ?: return
        val level = map.getChapterById(chapterId).getLevelById(levelId)
        val childPosition = chapter.exerciseLevels.indexOf(level) // 知识点位置
        ItemPosition.getInstance().oldGroupChildPosition = childPosition
        ItemPosition.getInstance().childPosition = map.chapterData.indexOf(chapter)
        ItemPosition.getInstance().oldChildPosition = 0
        // Forwarded later as INTENT_QUESTION_GROUP_ID.
        questionGroupId = level.questionGroupId
        startLevelInternal(chapterId, levelId)
    }

    private fun startPlanB() {
        val map = map ?: return
        val chapter = map.getChapterById(chapterId)
        val levels = chapter.levels
        val level = map.getChapterById(chapterId).getLevelById(levelId)
        // Index of the highest unlocked level, or -1 when none is unlocked.
        var unlockedLevelsCount = -1
        for (x in levels.indices.reversed()) {
            if (levels[x].isLevelUnlocked) {
                unlockedLevelsCount = x
                break
            }
        }
        for (x in levels.indices) {
            level.isPlanBLevelUnlocked = x <= unlockedLevelsCount
        }
        var haveEnoughCrystal = false
        // Crystals count only for the level right after the last unlocked one, when it is locked
        // and not type 2, and only when skipCrystals is positive.
        if (unlockedLevelsCount + 1 == level.levelSecondPos && !level.isLevelUnlocked && level.type != 2) {
            haveEnoughCrystal = map.skipCrystals > 0
        }
        // A level that is locked and cannot be skipped opens the plan-B level list with it
        // highlighted; otherwise its questions are loaded and the challenge guide is marked as
        // entered.
        if (!level.isPlanBLevelUnlocked && !level.isLevelUnlocked && !haveEnoughCrystal) {
            ARouter.getInstance()
                .build("/level/question_list_plan_b")
                .withInt("MISSION_ID", missionId)
                .withInt("CHAPTER_ID", chapterId)
                .withInt("HIGH_LIGHT_LEVEL", level.realLevelId)
                .navigation()
        } else {
            loadPracticeQuestions(map, chapter, level)
            PreferenceStore.getInstance()
                .putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", true)
        }
    }

    private fun openStudyCard(
        missionId: Int,
        isType3Chapter: Boolean,
        level: YQLevel,
        levelId: Int,
        // 卡牌位置
        cardPosition: Int
    ) {
        val intent = Intent(this, YQStudyCardListActivityPlanB::class.java)
        // A type-3 chapter passes only the course id; other chapters pass mission, level, chapter
        // and card position.
        if (isType3Chapter) {
            intent.putExtra("INTENT_COURSE_ID", level.getCourseId())
        } else {
            intent.putExtra("MISSION_ID", missionId)
            intent.putExtra("REAL_LEVEL_ID", level.getRealLevelId())
            intent.putExtra("CHAPTER_ID", chapterId)
            intent.putExtra("CARD_POSITION", cardPosition)
            intent.putExtra("LEVEL_ID", levelId)
        }
        intent.putExtra("INTENT_LEARN_CARD_LEVEL", isLearnCardLevel)
        intent.putExtra("REAL_CHAPTER_ID", realChapterId)
        intent.putExtra("INTENT_FORWARD_TAG", "YQPracticeResultActivity")
        intent.putExtra("FROM_SUBJECT", isSubjective)
        startActivity(intent)
    }

    private fun setupNextButton(chapter: YQChapter) {
        // In a half-way quit tvNextLevel is the next button; otherwise tvContinueToExit takes that
        // role and tvNextLevel shows the exit text.
        var buttonView: TextView = binding.tvNextLevel
        if (!isHalfWayQuit) {
            buttonView = binding.tvContinueToExit
            binding.tvNextLevel.setText(binding.tvContinueToExit.getText())
        }
        val level = chapter.getLevelById(levelId)
        val clickedType = level.getExerciseType(resultType)
        val indexOfType = level.getExercises(isSubjective).indexOf(clickedType)
        val levelPosition = chapter.exerciseLevels.indexOf(level)
        val chapterPosition = map!!.chapterData.indexOf(chapter)

        // When the level's last type entry is a card it is not offered as a next type. Example
        // with 4 entries and index 2: with a card last 4 - 2 = 2 is not above 2, so it moves to
        // the next level; without it 3 > 2 picks entry 3.
        val offset = if (level.isLastTypeStatsCard(isSubjective)) 2 else 1
        if (level.getExercises(isSubjective).size - offset > indexOfType) { // 当前知识点还有下一个测试点
            var stats = level.getExercises(isSubjective)[indexOfType + 1]
            stats = stats as YQExerciseQuestionStats.Stats.TypeStats
            nextType = stats.type
            nextChapterId = chapter.getId()
            nextLevelId = level.getId()
            val nextName = resources.getString(R.string.practice_next_level_name, nextType!!)
            setNextLevelText(buttonView, nextName)
        } else { // 知识点最后一个测试点了
            // The next level is used only if it exists and is not type 2; otherwise later chapters
            // are searched, and with none left the button is hidden.
            if (chapter.exerciseLevels.size - 1 > levelPosition && chapter.exerciseLevels[levelPosition + 1]
                    .type != 2
            ) {
                setupNextLevelInChapter(buttonView, levelPosition, chapterPosition)
            } else {
                // 该知识点为最后一个知识点
                if (map!!.chapterData.size - 1 > chapterPosition) { // 跳到后面章节的测试点
                    setupNextExamPoint(buttonView, chapterPosition)
                } else {
                    buttonView.visibility = View.GONE
                }
            }
        }
    }

    private fun setNextLevelText(buttonView: TextView, nextName: String) {
        // The button shows the text as HTML; the exam-name view gets the same text without its
        // first four characters.
        buttonView.setText(ExamUrls.fromHtml(nextName))
        val operaName: CharSequence =
            if (nextName.length > 4) nextName.subSequence(4, nextName.length) else nextName
        binding.tvNextExamName.text = operaName
    }

    private fun setupNextExamPoint(buttonView: TextView, position: Int) {
        // Scans the chapters after position for the first exercise level with first question
        // stats; that level becomes the next target, or the button is hidden if none exists.
        var nextLevel: YQLevel? = null
        var nextChapter: YQChapter? = null
        var i = position + 1
        val chapterSize = map!!.chapterData.size
        while (i < chapterSize) {
            val chapter = map!!.chapterData[i] as YQChapter
            val levels = chapter.exerciseLevels
            for (levelIndex in levels.indices) {
                if (levels[levelIndex].getFirstQuestionStats(isSubjective) != null) {
                    nextLevel = levels[levelIndex]
                    break
                }
            }
            if (nextLevel != null) {
                nextChapter = map!!.chapterData[i] as YQChapter
                break
            }
            i++
        }
        if (nextLevel == null) {
            buttonView.visibility = View.GONE
            return
        }
        val firstStats = nextLevel.getFirstQuestionStats(isSubjective)
        if (firstStats != null) {
            nextType = firstStats.type
        }
        nextChapterId = nextChapter!!.getId()
        nextLevelId = nextLevel.getId()
        var levelName = nextLevel.name
        // Names longer than 4 characters are cut to 3 plus "...": "ABCDE" becomes "ABC...".
        levelName =
            if (levelName.length > 4) levelName.subSequence(0, 3).toString() + "..." else levelName
        val nextName =
            resources.getString(R.string.practice_next_level_name, levelName)
        setNextLevelText(buttonView, nextName)
    }

    private fun setupNextLevelInChapter(buttonView: TextView, position: Int, chapterPosition: Int) {
        // Scans the later exercise levels of this chapter for one with first question stats; with
        // none it falls back to setupNextExamPoint.
        var nextLevel: YQLevel? = null
        val levels = chapter!!.exerciseLevels
        for (i in position + 1 until levels!!.size) {
            if (levels[i].getFirstQuestionStats(isSubjective) != null) {
                nextLevel = levels[i]
                break
            }
        }
        if (nextLevel == null) {
            setupNextExamPoint(buttonView, chapterPosition)
            return
        }
        val firstStatsType: YQExerciseQuestionStats.Stats.TypeStats? =
            nextLevel.getFirstQuestionStats(isSubjective)
        if (firstStatsType != null) {
            nextType = firstStatsType.type
        }
        nextChapterId = chapter!!.getId()
        nextLevelId = nextLevel.getId()
        var levelName = nextLevel.name
        levelName =
            if (levelName.length > 4) levelName.subSequence(0, 3).toString() + "..." else levelName
        val nextName =
            resources.getString(R.string.practice_next_level_name, levelName)
        setNextLevelText(buttonView, nextName)
    }

    private fun openChallengeQuestion(
        chapterId: Int,
        chapterName: String,
        levelId: Int,
        missionId: Int,
        levelType: Int,
        realLevelId: Int,
        submitId: Int
    ) {
        // Opened with request code 5 so onActivityResult can refresh the stars on return.
        ARouter.getInstance()
            .build("/challenge_detail/question")
            .withString("INTENT_FORWARD_TAG", "YQLevelListActivity")
            .withInt("CHAPTER_ID", chapterId)
            .withString("CHAPTER_NAME", chapterName)
            .withInt("LEVEL_ID", levelId)
            .withInt("MISSION_ID", missionId)
            .withInt("LEVEL_TYPE", levelType)
            .withInt("REAL_LEVEL_ID", realLevelId)
            .withInt("INTENT_SUBMIT_ID", submitId)
            .navigation(this, 5)
    }

    private fun loadPracticeQuestions(map: YQMap, chapter: YQChapter, level: YQLevel) {
        // Loading stays visible until the question query returns or an error arrives on liveData.
        showLoading()
        viewModel.loadQuestionQuery(map, chapter, level).observe(this, {
            hideLoading()
            openChallengeFromQuestions(chapter, level, it.questions, it.submitId)
        })
        viewModel.liveData.observe(this, { error: ApiError ->
            hideLoading()
            showError(this, error)
        })
    }

    private fun openChallengeFromQuestions(
        chapter: YQChapter,
        level: YQLevel,
        questionList: ArrayList<YQQuestion>,
        submitId: Int
    ) {
        // The loaded questions are put in the shared session before the challenge screen opens.
        MissionSession.getInstance().setQuestionsAndSync(questionList)
        val id = chapter.getId()
        // An empty chapter name is replaced by invalidDataText.
        val name = if (TextUtils.isEmpty(chapter.getName())) invalidDataText else chapter.getName()
        openChallengeQuestion(
            id, name,
            level.getId(), missionId, level.type, level.getRealLevelId(), submitId
        )
    }

    private fun startLevelInternal(chapterId: Int, levelId: Int) {
        // A second click guard at the start of every run.
        if (ClickGuard.isFastClick()) {
            showMessage(R.string.fast_text)
            return
        }
        showLoading()
        // Lists and page are reset so data of an earlier start does not mix into this one.
        questions.clear()
        exerciseData.clear()
        totalPages = 0
        loadLevel(chapterId, levelId)
    }

    private fun loadLevel(chapterId: Int, levelId: Int) {
        // currentChapter and currentLevel are set before the request because the callback and
        // openExercise read them with !!.
        val map = map ?: return
        currentChapter = map.getChapterById(chapterId)
        val level = map.getChapterById(chapterId).getLevelById(levelId)
        currentLevel = level
        if (level == null) return
        // The stored answer index divided by 100 picks the page: index 250 gives page 2.
        totalPages = ExerciseAnswerStore().getCurrentIndex(
            level.realLevelId, if (useResultType) resultType else nextType, UserSession
                .getInstance().id
        ) / 100
        Injection.provideMapPracticeRepository()
            .userPracticeLevelQuestion(
                missionId, level.getRealLevelId(),
                if (useResultType) resultType else nextType, questionCallback
            )
    }

    /**
     * 按页加载题目，加载完成后进入练习
     *
     * @param page 第几页
     */
    private fun loadQuestionPage(page: Int) {
        // Takes the ids of one page of 100 from the session list.
        val ids = MissionSession.getInstance().getQuestionIdsPage(
            page,
            100
        )
        Injection.provideMapLevelRepository().getQuestionByIds(
            ids, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
                override fun onDataNotAvailable(error: ApiError) {
                    hideLoading()
                    showError(this@YQPracticeResultActivity, error)
                }

                override fun onQuestionByIdsLoaded(questions: ArrayList<YQQuestion>) {
                    if (NetworkHelper.isNetworkAvailable()) {
                        // Matched questions come in session id order; their count becomes
                        // fastBrushCount.
                        val filterQuestions = filterAnsweredQuestions(questions)
                        fastBrushCount = filterQuestions.size
                        // In the next-exam-point flow at most the first 5 questions are kept.
                        if (experienceToastShown) {
                            val listEnd =
                                if (filterQuestions.size <= 5)
                                    filterQuestions.size
                                else 5
                            this@YQPracticeResultActivity.questions.addAll(
                                filterQuestions.subList(
                                    0,
                                    listEnd
                                )
                            )
                        } else {
                            this@YQPracticeResultActivity.questions.addAll(filterQuestions)
                        }
                        // The kept questions are stored for the mission and level.
                        PracticeDao.getInstance().saveQuestionRelations(
                            missionId,
                            currentLevel!!.getRealLevelId(), this@YQPracticeResultActivity.questions
                        )
                        // The exercise opens only when questions were kept; otherwise loading is
                        // hidden and the screen stays.
                        if (this@YQPracticeResultActivity.questions.isNotEmpty()) {
                            openExercise()
                        }
                        hideLoading()
                    } else {
                        hideLoading()
                        showNoNetworkToast()
                    }
                }
            })
    }

    /**
     * 按会话中的题目 id 顺序取出题目，取出的题目从原列表中移除
     */
    private fun filterAnsweredQuestions(list: MutableList<YQQuestion>): List<YQQuestion> {
        // Each id takes the first matching question and removes it from the input list. Example:
        // ids [3, 1] with list [1, 2, 3] gives [3, 1] and leaves [2]; ids without a match are
        // skipped.
        val questionIds = MissionSession.getInstance().questionIdList
        val result = ArrayList<YQQuestion>()
        for (questionId in questionIds) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val question = iterator.next()
                if (questionId != null && questionId == question.getId()) {
                    result.add(question)
                    iterator.remove()
                    break
                }
            }
        }
        return result
    }

    private fun calcCorrectRate(correctCount: Int, total: Int): Int {
        // Capped at 100 and 0 when total is 0; integer division truncates, so 2 of 3 gives 66.
        var rightRate = if (total != 0) Math.min(100, correctCount * 100 / total) else 0
        if (rightRate != 0 && rightRate < 0.01f) rightRate = 1
        return rightRate
    }

    private fun observeAd() {
        val map = map ?: return
        // Experience mode shows no ad.
        if (showExperienceToast) return
        viewModel.loadExercisePageAd(map).observe(this, Observer { ad: YQAd? ->
            binding.viewAd.visibility = if (ad != null) View.VISIBLE else View.GONE
            binding.rlAd.visibility = if (ad == null) View.GONE else View.VISIBLE
            if (ad == null) return@Observer
            this.ad = ad
            binding.tvAd.text = this.ad!!.content
            reportAdExposure(ad)
        })
    }

    private fun openAdLink(link: String, ad: YQAd) {
        // The deep-link handler is tried first; only a link it does not handle opens in the web
        // view with the ad id.
        if (!YQAdsDeepLinkActivity(
                this,
                "首页弹窗广告",
                ad
            )
                .handleUrl(link)
        ) {
            ARouter.getInstance()
                .build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "首页弹窗广告")
                .withString("URL", link)
                .withBoolean("INTENT_SHARE", true)
                .withInt("INTENT_AD_ID", ad.id)
                .navigation()
        }
    }

    private fun exitWithResult(resultCode: Int) {
        // Clears the stored last-result key before finishing with the given code.
        PreferenceStore.getInstance().putString(
            "KEY_PRACTICE_QUESTION_RESULT" + UserSession.getInstance().id,
            null
        )
        setResult(resultCode)
        finish()
    }

    private fun openExercise() {
        // Reads the positions stored by startLevel; the chapter at childPosition must exist in
        // chapterData or nothing is opened.
        MissionSession.getInstance().setQuestions(questions)
        val groupPosition = ItemPosition.getInstance().oldGroupChildPosition
        var childPosition = ItemPosition.getInstance().childPosition
        val granChildPosition = ItemPosition.getInstance().oldChildPosition
        val map = map!!
        if (map.chapterData[childPosition] == null) return
        val postcard = ARouter.getInstance().build("/exercise/challenge")
        // Empty answer records clear the session's exercise data instead of leaving an older
        // value.
        if (!exerciseData.isEmpty()) {
            MissionSession.getInstance()
                .setExerciseData(YQGsonUtils.toJson(exerciseData))
        } else {
            MissionSession.getInstance().setExerciseData(null)
        }
        postcard.withInt("MISSION_ID", missionId)
        postcard.withInt("REAL_LEVEL_ID", currentLevel!!.getRealLevelId())
        postcard.withInt("LEVEL_ID", currentLevel!!.getId())
        postcard.withString("LEVEL_NAME", currentLevel!!.getName())
        postcard.withInt("CHAPTER_ID", currentChapter!!.getId())
        postcard.withString("CHAPTER_NAME", currentChapter!!.getName())
        postcard.withString("TYPE", if (useResultType) resultType else nextType)
        postcard.withBoolean("INTENT_IS_LOCK", false)
        postcard.withInt("CURRENT_INDEX", findCurrentIndex())
        postcard.withInt("EXERCISE_MODEL", 1)
        postcard.withInt("QUESTION_COUNT", questionCount)
        postcard.withInt(
            "INTENT_QUESTION_GROUP_ID",
            questionGroupId
        )
        // The level counts as last when its chapter is the last exercise chapter, it is the last
        // exercise level, and its level has a single type stats entry, since oldChildPosition is
        // always 0 here.
        val isLast = childPosition + 1 == map.getExerciseChapters(false).size
                && groupPosition + 1 == (map.chapterData[childPosition] as YQChapter).exerciseLevels.size
                && granChildPosition + 1 == (map.chapterData[childPosition] as YQChapter)
            .exerciseLevels[groupPosition].stats.typeStats.size
        postcard.withBoolean("INTENT_IS_LAST", isLast)
        postcard.withInt("REAL_CHAPTER_ID", currentChapter!!.getRealChapterId())
        postcard.withBoolean("INTENT_LEARN_CARD_LEVEL", isLearnCardLevel)
        postcard.withLong("INTENT_EXERCISE_UPDATE_TIME", exerciseUpdateTime)
        postcard.withInt("CURRENT_INDEX", currentIndex)
        postcard.withBoolean("INTENT_SHOW_EXPERIENCE_TOAST", experienceToastShown)
        postcard.withInt("INTENT_QUESTION_FAST_BRUSH_TOTAL", fastBrushCount)
        var jsonObject: JSONObject? = null
        try {
            // The chosen type's stats are sent as JSON; a JSON failure only leaves STATS out.
            val level = (map.chapterData[childPosition] as YQChapter)
                .exerciseLevels[groupPosition]
            jsonObject =
                JSONObject(
                    YQGsonUtils.toJson(
                        level.getExerciseType(if (useResultType) resultType else nextType)
                    )
                )
            exercisesCount = level.getExercisesExceptCard(false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (jsonObject != null) {
            postcard.withString("STATS", jsonObject.toString())
        }
        // Group classification is attached only when the level has at most one exercise besides
        // cards.
        if (exercisesCount == 1 || exercisesCount == 0) {
            postcard.withParcelableArrayList(
                "INTENT_GROUP_CLASSIFY", groupClassifyList as java.util.ArrayList<out Parcelable>?
            )
        }
        // Opens the exercise with request code 8, then resets the flags, sets result 104 and
        // closes this screen.
        postcard.navigation(this, 8)
        useResultType = false
        experienceToastShown = false
        setResult(104)
        finish()
    }

    private fun findCurrentIndex(): Int {
        // No records means starting at 0. When every question has a record, the last index is
        // returned; otherwise the first question without a non-empty answer. Example: a answered,
        // b empty gives 1; if none is found it stays 0.
        if (exerciseData.isEmpty()) {
            return 0
        }
        return if (exerciseData.size == questions.size) {
            exerciseData.size - 1
        } else {
            var index = 0
            for (i in questions.indices) {
                var isAnswered = false
                val question = questions[i]
                for (data in exerciseData) {
                    if (data.id == question.getId() && !TextUtils.isEmpty(data.answer)) {
                        isAnswered = true
                        break
                    }
                }
                if (!isAnswered) {
                    index = i
                    break
                }
            }
            index
        }
    }

    companion object {
        /**
         * Result set after history is cleared, before finishing.
         */
        private const val RESULT_CODE_SUCCESS = 100
    }
}
