/*
 * Backs the map (mission) home screen: it loads the user's free, interview and recommended maps,
 * study cards, ads, survey state, vouchers and today's stats, and hands each result to the caller
 * through a fresh YQSingleLiveData. Starting a challenge runs as a chain: startMapChallenge
 * queries the map, loadMapPractice picks a chapter and level, writeLevelQuestionCallback stores
 * answer data and question ids, loadQuestionsByIds fetches and orders the questions, and
 * navigateToExercise routes to the exercise screen with ARouter. That chain shares state through
 * private fields here and through the QuestionCache, ExercisePosition and AppRuntime singletons,
 * so each step reads what the previous step wrote. The report methods add keys to a
 * caller-supplied parameter map and pass it to EventReporter with a fixed event code.
 */
package com.zalravia.map.home.viewmodel

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQIListCallBack
import com.zalravia.logicprocessor.model.YQKeyValueBean
import com.zalravia.logicprocessor.model.activitys.YQMockExam
import com.zalravia.logicprocessor.model.course.YQHotFunction
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.message.YQMessageRepository
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats.Stats.TypeStats
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource
import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQStudyCardBean
import com.zalravia.logicprocessor.model.mission.api.YQNewMapsModel
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel
import com.zalravia.logicprocessor.model.user.YQCheckMyPending
import com.zalravia.logicprocessor.model.user.YQTodayStudyStats
import com.zalravia.logicprocessor.model.user.YQUserRepository
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel

import app.abtest.AbTestManager as AbTestConfig
import app.user.UserSession as UserManager
import app.util.AppRuntime
import app.core.common.util.ConfigManager
import app.util.ChildPositionHolder as ExercisePosition
import app.util.NetworkHelper
import com.zalravia.util.QuestionCache
import app.util.SurveyState
import com.app.common.report.EventReporter
import app.albedor.AlbeDorManager as ReportState
import app.user.AppConfig
import app.cache.PracticeDao as ExerciseDao
import app.cache.QuestionDao
import app.cache.ExerciseAnswerStore as ExerciseRecordDao
import app.core2.error.ApiError

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Each load method replaces its LiveData field with a new instance before calling the repository,
 * and its callbacks read that field only when they fire. So if the same method is called again
 * before the first response arrives, the earlier response is posted to the newest instance.
 */
class YQMissionViewModel : YQBaseViewModel() {
    /**
     * Set by startMapChallenge and used later in the chain to show and hide loading and as the
     * context for navigation.
     */
    var activity: YQBaseActivity? = null

    /**
     * Shared error channels: loadErrorLiveData receives list-loading failures from the free,
     * interview and recommended map loads and is handed out by getRetryErrorLiveData;
     * pageErrorLiveData receives voucher failures and is handed out by getQueryErrorLiveData.
     */
    var pageErrorLiveData = YQSingleLiveData<ApiError>()
    var loadErrorLiveData = YQSingleLiveData<ApiError>()
    private var deleteErrorLiveData = YQSingleLiveData<ApiError>()
    private val todayStudyErrorLiveData = YQSingleLiveData<ApiError>()

    /**
     * The lateinit LiveData fields are assigned only inside their own load methods, so the
     * matching method must run before any callback writes to them.
     */
    private lateinit var voucherLiveData: YQSingleLiveData<YQVoucherMyModel>
    private lateinit var freeMapLiveData: YQSingleLiveData<List<YQMap>>
    private lateinit var payMapLiveData: YQSingleLiveData<List<YQMap>>
    private lateinit var surveyQueryLiveData: YQSingleLiveData<Boolean>
    private lateinit var newMapsLiveData: YQSingleLiveData<YQNewMapsModel>
    private lateinit var isExistMapLiveData: YQSingleLiveData<Boolean>
    private lateinit var todayStudyLiveData: YQSingleLiveData<YQTodayStudyStats>
    private lateinit var checkPendingLiveData: YQSingleLiveData<YQCheckMyPending>
    private lateinit var mapQueryLiveData: YQSingleLiveData<YQMap>
    private lateinit var deleteSuccessLiveData: YQSingleLiveData<Boolean>
    private lateinit var mapRefreshLiveData: YQSingleLiveData<YQMap>
    private lateinit var interviewMapLiveData: YQSingleLiveData<List<YQMap>>
    private lateinit var metaAdsLiveData: YQSingleLiveData<YQMetaAdsTargetsModel>
    /**
     * Fields from here down hold the state of one challenge launch; loadMapPractice and
     * writeLevelQuestionCallback fill them, and navigateToExercise copies them into the route
     * extras.
     */
    private var exerciseUpdateTime: Long = 0
    private var currentIndex: Int = 0
    private var missionId = 0
    private var realLevelId = 0
    private var questionCount = 0
    /**
     * Set from the saved record index divided by 100, and reset to 0 by startMapChallenge.
     */
    private var questionStartIndex = 0
    private var exercisesExceptCard = 0
    private var levelId = 0
    private var levelName: String = ""
    private var chapterId = 0
    private var realChapterId = 0
    private var chapterName: String = ""
    private var exerciseType: String = ""
    private var isUnlocked = false
    private var isLast = false
    /**
     * Size of the filtered question list before the cap of five used in experience mode.
     */
    private var fastBrushTotal = 0
    private var questionGroupId = 0
    /**
     * startMapChallenge clears these two lists; the callbacks append to them, so without that
     * reset a second launch would carry over the first launch's questions and answers.
     */
    private var exerciseQuestions: ArrayList<YQQuestion> = ArrayList()
    private var exerciseData: ArrayList<YQQuestionExerciseModel.DataBean> = ArrayList()
    private var groupClassify: ArrayList<YQGroupClassifyBean> = ArrayList()

    private lateinit var myStudyCardLiveData: YQSingleLiveData<List<YQLearnCardTabBean>>

    private lateinit var mapContinueLiveData: YQSingleLiveData<YQMap>

    /**
     * Chapter list read by navigateToExercise through the chapter and level indices stored in
     * ExercisePosition.
     */
    private var chapters: List<YQChapter> = ArrayList()
    /**
     * Returns the map's chapters for the practice or non-practice view as a four-level tree,
     * chapter to level to type stats to study card, with each node tagged with its index path (i,
     * j, k, l) and collapsed. The lists are modified in place.
     */
    private fun buildChapterTree(practice: Boolean, map: YQMap): List<YQChapter> {
        // Stores the mode in AppRuntime as 1 for practice and 0 otherwise.
        AppRuntime.getInstance().setCurrentPracticeType(if (practice) 1 else 0)
        val classifyChapter: List<YQChapter>
        val size: Int
        classifyChapter = map.getExerciseChapters(practice) as List<YQChapter>
        try {
            size = classifyChapter.size
            for (i in 0 until size) {
                // levelFirstPos through levelFourPos record the node's position at each depth; for
                // example, the third card under the second type of the first level of chapter 0
                // gets 0, 0, 1, 2.
                classifyChapter[i].levelFirstPos = i
                val levels = classifyChapter[i].getExerciseLevels(practice)
                classifyChapter[i].setSubItems(levels)
                classifyChapter[i].isExpanded = false
                val levelCount = classifyChapter[i].getExerciseLevels(practice).size
                for (j in 0 until levelCount) {
                    val level = classifyChapter[i].getExerciseLevels(practice)[j] as YQLevel
                    level.levelFirstPos = i
                    level.levelSecondPos = j
                    val levelList = level.getExercises(practice)
                    val iterator = levelList.iterator()
                    // Removes every exercise whose type equals the literal "简答填空" from the level's
                    // list before it becomes the sub-items, so those exercises never appear in the
                    // tree.
                    while (iterator.hasNext()) {
                        if (iterator.next().type == "简答填空") iterator.remove()
                    }
                    level.setSubItems(level.getExercises(practice))
                    level.isExpanded = false
                    val exerciseCount = level.getExercises(practice).size
                    for (k in 0 until exerciseCount) {
                        val stats = level.getExercises(practice)[k] as TypeStats
                        stats.levelFirstPos = i
                        stats.levelSecondPos = j
                        stats.levelThirdPos = k
                        val questionList = stats.getStudyList(practice)
                        stats.setSubItems(questionList)
                        stats.isExpanded = false
                        // A null study list counts as zero cards, so those stats get no positions
                        // assigned.
                        var questionListCount = 0
                        if (stats.getStudyList(practice) != null) {
                            questionListCount = stats.getStudyList(practice).size
                        }
                        for (l in 0 until questionListCount) {
                            val bean = stats.getStudyList(practice)[l] as YQStudyCardBean
                            bean.levelFirstPos = i
                            bean.levelSecondPos = j
                            bean.levelThirdPos = k
                            bean.levelFourPos = l
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return classifyChapter
    }

    /**
     * In experience mode (true) the first chapter's first level is used, and questions and the
     * count are capped at five.
     */
    private var showExperienceToast = true //是否显示体验试题弹窗

    /**
     * Mock-exam links collected by parseMockLink, keyed by the id parsed from the link.
     */
    private var mockLinks: ArrayList<YQKeyValueBean> = ArrayList()
    /**
     * Guard for reportSurveyOnce, so it reports at most once per ViewModel instance.
     */
    private var hasReportedOnce = false

    /**
     * Loads the user's maps for an exam and test type; failures go to loadErrorLiveData, not to
     * the returned LiveData.
     */
    fun loadFreeMaps(exam: String, testType: String): YQSingleLiveData<List<YQMap>> {
        freeMapLiveData = YQSingleLiveData<List<YQMap>>()
        Injection.provideMapsRepository().getUserMaps(
            exam,
            testType,
            object : YQMapsDataSource.LoadUserMapsAndReciteCallback {
                override fun onDataNotAvailable(apiError: ApiError?) {
                    loadErrorLiveData.setValue(apiError)
                }

                override fun onUserMapsLoaded(maps: List<YQMap>) {
                    freeMapLiveData.setValue(maps)
                }
            },
        )
        return freeMapLiveData
    }

    /**
     * Same as loadFreeMaps but calls getUserMapsOnline; it publishes into interviewMapLiveData and
     * shares the same error channel.
     */
    fun loadInterviewMaps(exam: String, testType: String): YQSingleLiveData<List<YQMap>> {
        interviewMapLiveData = YQSingleLiveData<List<YQMap>>()
        Injection.provideMapsRepository().getUserMapsOnline(
            exam,
            testType,
            object : YQMapsDataSource.LoadUserMapsCallback {
                override fun onDataNotAvailable(apiError: ApiError?) {
                    loadErrorLiveData.setValue(apiError)
                }

                override fun onUserMapsLoaded(maps: List<YQMap>) {
                    interviewMapLiveData.setValue(maps)
                }
            },
        )
        return interviewMapLiveData
    }

    /**
     * Loads the user's study materials for the exam test type with the flag true; failures go to
     * liveData.
     */
    fun loadMyStudyCards(examTestType: String): YQSingleLiveData<List<YQLearnCardTabBean>> {
        myStudyCardLiveData = YQSingleLiveData<List<YQLearnCardTabBean>>()
        YQUserRepository.getInstance().libraryMyMaterials(
            examTestType,
            true,
            object : YQIListCallBack<YQLearnCardTabBean> {
                override fun onFailure(error: ApiError?) {
                    liveData.setValue(error)
                }

                override fun onSuccess(result: List<YQLearnCardTabBean>?) {
                    myStudyCardLiveData.setValue(result)
                }
            },
        )
        return myStudyCardLiveData
    }

    /**
     * The next four getters expose the error channels; the retry getter returns the list-load
     * errors and the query getter returns the page errors.
     */
    fun getRetryErrorLiveData(): YQSingleLiveData<ApiError> {
        return loadErrorLiveData
    }

    fun getQueryErrorLiveData(): YQSingleLiveData<ApiError> {
        return pageErrorLiveData
    }

    fun getDeleteErrorLiveData(): YQSingleLiveData<ApiError> {
        return deleteErrorLiveData
    }

    fun getTodayStudyErrorLiveData(): YQSingleLiveData<ApiError> {
        return todayStudyErrorLiveData
    }

    /**
     * Entry point of the challenge chain. It stores the activity and mode, resets the per-launch
     * lists and start index, shows loading, then queries the map. chapterRealId and levelRealId
     * are passed on as loadMapPractice's levelFirstPos and realCardId.
     */
    fun startMapChallenge(
        mContext: YQBaseActivity,
        mission: YQMap,
        isExperience: Boolean,
        chapterRealId: Int,
        levelRealId: Int,
        beforeType: String,
    ) {
        activity = mContext
        showExperienceToast = isExperience
        exerciseQuestions.clear()
        exerciseData.clear()
        questionStartIndex = 0
        activity?.showLoading()
        // The queried map, not the passed mission, goes to loadMapPractice; a query failure goes
        // to liveData and the loading shown above is not hidden here.
        Injection.provideMapsRepository().mapQuery(
            mission, object : YQMapsDataSource.GetMapQueryCallback {
                override fun onMapQueryLoaded(map: YQMap) {
                    loadMapPractice(map, chapterRealId, levelRealId, beforeType)
                }

                override fun onDataNotAvailable(apiError: ApiError) {
                    liveData.setValue(apiError)
                }
            },
        )
    }

    /**
     * After mapPractice succeeds, picks the chapter and level to open and requests that level's
     * question data through writeLevelQuestionCallback. Despite its name, levelFirstPos is looked
     * up as a chapter real id.
     */
    fun loadMapPractice(
        map: YQMap,
        levelFirstPos: Int,
        realCardId: Int,
        beforeType: String,
    ) {
        Injection.provideMapPracticeRepository().mapPractice(
            map, object : YQMapPracticeDataSource.GetMapPracticeCallback {
                override fun onMapPracticeLoaded(practice: YQMapPracticeModel) {
                    //将真实的图谱id赋值
                    missionId = map.id
                    // Experience mode rebuilds the tree in non-practice mode and always opens the
                    // first chapter, its first level and that level's first type stats.
                    if (showExperienceToast) {
                        val classifyChapter = buildChapterTree(false, map)
                        chapters = classifyChapter
                        // An empty chapter list ends the chain silently in both branches.
                        if (chapters.isEmpty()) {
                            return
                        }
                        val chapter = chapters[0]
                        val level = chapter.getExerciseLevels(false)[0] as YQLevel
                        val stats = level.getStats().getTypeStats(false)[0] as TypeStats
                        exerciseType = stats.type
                        realLevelId = level.realLevelId
                        levelId = level.id
                        levelName = level.name
                        realChapterId = chapter.realChapterId
                        chapterId = chapter.id
                        chapterName = chapter.name
                        questionGroupId = level.questionGroupId
                        exercisesExceptCard = level.getExercisesExceptCard(false)
                        // A first type with a count of zero stops here, and no question request is
                        // made. ExercisePosition is not updated in this branch, so
                        // navigateToExercise uses whatever positions it already holds.
                        if (stats.count != 0) {
                            Injection.provideMapPracticeRepository().userPracticeLevelQuestion(
                                map.id,
                                level.realLevelId,
                                exerciseType,
                                writeLevelQuestionCallback,
                            )
                        }
                    } else {
                        // Normal mode uses the map's chapter data as it is, with no
                        // buildChapterTree pass, so no positions are tagged and no exercises are
                        // filtered.
                        val chapterData = map.getChapterData()
                        chapters = chapterData
                        if (chapters.isEmpty()) {
                            return
                        }
                        // If the chapter or the level is not found, the method returns without a
                        // request.
                        val chapter = map.getChapterByRealId(levelFirstPos) ?: return
                        val level = chapter.getLevelByRealLevelId(realCardId) ?: return

                        // The type comes from the caller, not from the level's stats as in the
                        // experience branch.
                        exerciseType = beforeType

                        realLevelId = level.realLevelId
                        levelId = level.id
                        levelName = level.name
                        realChapterId = chapter.realChapterId
                        chapterId = chapter.id
                        chapterName = chapter.name
                        exercisesExceptCard = level.getExercisesExceptCard(false)
                        questionGroupId = level.questionGroupId
                        // Records where the level sits so navigateToExercise can find it again:
                        // the level's index within the chapter and the chapter's index within
                        // chapterData, with the question position reset to 0.
                        val levelIndex = chapter.getExerciseLevels().indexOf(level)
                        ExercisePosition.getInstance().setGroupChildPosition(levelIndex)
                        ExercisePosition.getInstance().setChildPosition(map.chapterData.indexOf(chapter))
                        ExercisePosition.getInstance().setOldChildPosition(0)
                        // Reads the saved progress index for this level, type and user.
                        val itemCount = ExerciseRecordDao().getCurrentIndex(
                            level.realLevelId,
                            beforeType,
                            UserManager.getInstance().getUserId(),
                        )
                        // Integer division by 100 (matching PAGE_SIZE), e.g. a saved index of 250
                        // gives start index 2 and 99 gives 0; the value is also stored in
                        // QuestionCache.
                        questionStartIndex = itemCount / 100
                        QuestionCache.getInstance().setQuestionStartIndex(questionStartIndex)
                        Injection.provideMapPracticeRepository().userPracticeLevelQuestion(
                            map.id,
                            realCardId,
                            beforeType,
                            writeLevelQuestionCallback,
                        )
                    }
                }

                override fun onDataNotAvailable(apiError: ApiError) {
                    liveData.setValue(apiError)
                }
            },
        )
    }

    /**
     * Fetches the questions for one page of cached ids, orders them by id, appends them to
     * exerciseQuestions and saves them, then navigates when at least one question exists.
     */
    private fun loadQuestionsByIds(startIndex: Int) {
        val questionIds = QuestionCache.getInstance().getQuestionIdsPage(startIndex, PAGE_SIZE)
        Injection.provideMapLevelRepository().getQuestionByIds(
            questionIds,
            object : YQMapLevelDataSource.GetQuestionByIdsCallback {
                override fun onQuestionByIdsLoaded(questions: ArrayList<YQQuestion>) {
                    // Without network the loaded questions are dropped and no navigation happens;
                    // loading is not hidden.
                    if (NetworkHelper.isNetworkAvailable()) {
                        val data = filterQuestions(questions)
                        // Counts the whole filtered page, before the experience cap below.
                        fastBrushTotal = data.size
                        if (showExperienceToast) {
                            // In experience mode only the first five are kept, e.g. 8 questions
                            // keep 5 and 3 keep all 3.
                            val subList = data.subList(0, if (data.size > 5) 5 else data.size)
                            exerciseQuestions.addAll(subList)
                        } else {
                            exerciseQuestions.addAll(data)
                        }
                        // Saves the whole accumulated list, not just this page.
                        QuestionDao.getInstance().saveQuestions(
                            exerciseQuestions,
                        )
                        if (exerciseQuestions.isNotEmpty()) {
                            navigateToExercise()
                        }
                    }
                }

                override fun onDataNotAvailable(apiError: ApiError) {
                    liveData.setValue(apiError)
                }
            },
        )
    }

    /**
     * 过滤题数据
     */
    private fun filterQuestions(questions: MutableList<YQQuestion>): List<YQQuestion> {
        // Builds the result in the order of the cached id list. For each id it takes the first
        // question with that id and removes it from the input, which is changed. Questions whose
        // id is not listed are dropped and ids with no question are skipped; e.g. ids [7, 3, 9]
        // and questions [3, 9, 7, 5] give [7, 3, 9].
        val ids = QuestionCache.getInstance().getQuestionIdList()
        val list: MutableList<YQQuestion> = ArrayList()
        for (id in ids) {
            val iterator = questions.iterator()
            while (iterator.hasNext()) {
                val question = iterator.next()
                if (id == question.id) {
                    list.add(question)
                    iterator.remove()
                    break
                }
            }
        }
        return list
    }

    /**
     * Shared by both branches of loadMapPractice. On success it stores the level's answer data,
     * question ids and counts, saves them through the DAOs, then continues the chain with
     * loadQuestionsByIds.
     */
    val writeLevelQuestionCallback: YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback =
        object : YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback {
            override fun onMapWriteLevelQuestionLoaded(model: YQMapWriteLevelQuestionModel) {
                // Any exception in this block is printed and ends the chain, leaving loading
                // shown.
                try {
                    // Without network, nothing is stored and the chain stops.
                    if (NetworkHelper.isNetworkAvailable()) {
                        if (model.getExerciseData().isNotEmpty()) {
                            exerciseData.addAll(model.getExerciseData())
                        }
                        // Experience mode caps the reported count at five, e.g. 12 becomes 5 and 3
                        // stays 3, matching the five questions kept in loadQuestionsByIds.
                        if (showExperienceToast) {
                            model.questionCount =
                                if (model.questionCount > 5) 5 else model.questionCount
                        }
                        exerciseUpdateTime = model.exerciseUpdateTime
                        // Reset first so a response without exercise stats starts at index 0
                        // rather than a previous launch's value.
                        currentIndex = 0
                        if (model.getExerciseStats() != null) {
                            currentIndex = model.getExerciseStats().currentIndex
                        }
                        // A null groupClassify keeps the previous list.
                        if (model.groupClassify != null) {
                            groupClassify = model.groupClassify as ArrayList<YQGroupClassifyBean>
                        }
                        // The id list stored here is what loadQuestionsByIds pages through and
                        // what filterQuestions orders by, so it must be set before that call.
                        QuestionCache.getInstance().setQuestionIds(model.getQuestionIds())
                        // Drops answer entries whose id is not in the new id list, so the saved
                        // answers only cover questions of this level.
                        val iterator = exerciseData.iterator()
                        val questionIdList = QuestionCache.getInstance().getQuestionIdList() as MutableList<Int>
                        while (iterator.hasNext()) {
                            val dataBean = iterator.next()
                            if (!questionIdList.contains(dataBean.id)) {
                                iterator.remove()
                            }
                        }
                        // Stores the (possibly capped) count for this map, level and type.
                        ExerciseDao.getInstance().updateQuestionCount(
                            missionId,
                            realLevelId,
                            exerciseType,
                            model.questionCount,
                        )
                        questionCount = model.questionCount
                        // The pruned answer data is saved as JSON under the same map, level and
                        // type key.
                        val jsonArray = JSONArray(YQGsonUtils.toJson(exerciseData))
                        ExerciseRecordDao().saveAnswers(
                            missionId, realLevelId, exerciseType,
                            jsonArray,
                        )
                        // Starts from the page computed in loadMapPractice; experience launches
                        // start at 0 because startMapChallenge reset it.
                        loadQuestionsByIds(questionStartIndex)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onDataNotAvailable(apiError: ApiError?) {
                liveData.setValue(apiError)
            }
        }

    /**
     * Last step of the chain: hides loading, publishes the questions and answer data through
     * QuestionCache, and opens the "/exercise/challenge" route with every field of this launch as
     * extras.
     */
    private fun navigateToExercise() {
        activity?.hideLoading()
        QuestionCache.getInstance().setQuestions(exerciseQuestions)
        val levelIndex = ExercisePosition.getInstance().getGroupChildPosition()
        val chapterIndex = ExercisePosition.getInstance().getChildPosition()
        val questionIndex = ExercisePosition.getInstance().getOldChildPosition()
        val todo: Postcard = ARouter.getInstance().build("/exercise/challenge")
        // An empty answer list is stored as null, not as an empty JSON array.
        if (exerciseData.isNotEmpty()) {
            QuestionCache.getInstance().setExerciseData(YQGsonUtils.toJson(exerciseData))
        } else {
            QuestionCache.getInstance().setExerciseData(null)
        }
        todo.withInt("MISSION_ID", missionId)
        todo.withInt("REAL_LEVEL_ID", realLevelId)
        todo.withInt("LEVEL_ID", levelId)
        todo.withString("LEVEL_NAME", levelName)
        todo.withInt("CHAPTER_ID", chapterId)
        todo.withString("CHAPTER_NAME", chapterName)
        todo.withString("TYPE", exerciseType)
        todo.withInt("FROM_TYPE", 22)
        todo.withBoolean("INTENT_IS_LOCK", !isUnlocked)
        todo.withInt("EXERCISE_MODEL", 1)
        todo.withInt("QUESTION_COUNT", questionCount)
        todo.withInt("INTENT_SOURCE", 0)
        todo.withBoolean("INTENT_IS_LAST", isLast)
        todo.withInt("INTENT_QUESTION_FAST_BRUSH_TOTAL", fastBrushTotal)
        todo.withInt("INTENT_QUESTION_GROUP_ID", questionGroupId)
        todo.withInt("REAL_CHAPTER_ID", realChapterId)
        todo.withBoolean("INTENT_LEARN_CARD_LEVEL", true)
        todo.withLong("INTENT_EXERCISE_UPDATE_TIME", exerciseUpdateTime)
        todo.withInt("CURRENT_INDEX", currentIndex)
        todo.withBoolean("INTENT_SHOW_EXPERIENCE_TOAST", showExperienceToast)
        // The group classification is attached only when the level has zero or one exercise other
        // than cards.
        if (exercisesExceptCard == 1 || exercisesExceptCard == 0) {
            todo.withParcelableArrayList("INTENT_GROUP_CLASSIFY", groupClassify)
        }
        // STATS holds the level's stats for the current type, found through the chapter and level
        // indices in ExercisePosition. A JSONException is printed and the extra is left out.
        var levelJsonObject: JSONObject? = null
        try {
            val level = chapters[chapterIndex].getExerciseLevels()[levelIndex] as YQLevel
            val levelObject = JSONObject(YQGsonUtils.toJson(level.getExerciseType(exerciseType)))
            levelJsonObject = levelObject
        } catch (json: JSONException) {
            json.printStackTrace()
        }
        if (levelJsonObject != null) {
            todo.withString("STATS", levelJsonObject.toString())
        }
        // Starts the route for a result with request code 8 from the stored activity.
        todo.navigation(activity!!, 8)
    }

    /**
     * Queries a map and publishes the result; failures go to liveData.
     */
    fun openMissionByType(mission: YQMap): YQSingleLiveData<YQMap> {
        mapQueryLiveData = YQSingleLiveData<YQMap>()
        Injection.provideMapsRepository().mapQuery(
            mission, object : YQMapsDataSource.GetMapQueryCallback {
                override fun onMapQueryLoaded(map: YQMap) {
                    mapQueryLiveData.setValue(map)
                }

                override fun onDataNotAvailable(apiError: ApiError) {
                    liveData.setValue(apiError)
                }
            },
        )
        return mapQueryLiveData
    }

    /**
     * Queries the map and publishes it only when type is not 0; with type 0 the LiveData never
     * receives a value.
     */
    fun continueLastChallenge(mission: YQMap, type: Int): YQSingleLiveData<YQMap> {
        mapContinueLiveData = YQSingleLiveData<YQMap>()
        Injection.provideMapsRepository().mapQuery(
            mission, object : YQMapsDataSource.GetMapQueryCallback {
                override fun onMapQueryLoaded(map: YQMap) {
                    if (mission != null && type != 0) {
                        mapContinueLiveData.setValue(map)
                    }
                }

                override fun onDataNotAvailable(apiError: ApiError) {
                    liveData.setValue(apiError)
                }
            },
        )
        return mapContinueLiveData
    }

    /**
     * Same query as openMissionByType, published through its own LiveData so each screen action
     * observes a separate instance.
     */
    fun refreshMap(mission: YQMap): YQSingleLiveData<YQMap> {
        mapRefreshLiveData = YQSingleLiveData<YQMap>()
        Injection.provideMapsRepository().mapQuery(
            mission, object : YQMapsDataSource.GetMapQueryCallback {
                override fun onMapQueryLoaded(map: YQMap) {
                    mapRefreshLiveData.setValue(map)
                }

                override fun onDataNotAvailable(apiError: ApiError) {
                    liveData.setValue(apiError)
                }
            },
        )
        return mapRefreshLiveData
    }

    /**
     * Loads the mission-map ads, publishes them, then chooses the mock-exam entry stored in
     * AppRuntime from the links of three ad lists.
     */
    fun loadMetaAds(examTarget: String): YQSingleLiveData<YQMetaAdsTargetsModel> {
        metaAdsLiveData = YQSingleLiveData<YQMetaAdsTargetsModel>()
        YQMessageRepository.getInstance().getMissionMap(
            examTarget,
            object : YQICourseCallback<YQMetaAdsTargetsModel> {
                override fun onSuccess(model: YQMetaAdsTargetsModel?) {
                    // A null model publishes nothing and leaves the mock function as it was.
                    if (model == null) {
                        return
                    }
                    metaAdsLiveData.setValue(model)
                    val ads = ArrayList<YQAd>()
                    ads.addAll(model.functionalDomainTest)
                    ads.addAll(model.news)
                    ads.addAll(model.allMapCarousel)
                    // When all three lists are empty the mock function is cleared to null; when
                    // ads exist but none has a matching link, it is left unchanged.
                    if (ads.size == 0) {
                        AppRuntime.getInstance().setMockFunction(null)
                        return
                    }
                    // Cleared per response so links from an earlier response cannot be chosen.
                    mockLinks.clear()
                    for (ad in ads) {
                        parseMockLink(ad.link)
                    }
                    if (mockLinks.size != 0) {
                        // The link with the largest parsed id wins, e.g. ids 42 and 57 pick the
                        // link of 57, and it is stored with id 0 and the title "模考大赛".
                        mockLinks.sortByDescending { it.key }
                        AppRuntime.getInstance().setMockFunction(YQHotFunction(0, "模考大赛", mockLinks[0].value))
                    }
                }

                override fun onFailure(error: ApiError?) {
                    liveData.setValue(error)
                }
            },
        )
        return metaAdsLiveData
    }

    // 从链接中取出模考活动的 exam 与 id
    private fun parseMockLink(link: String) {
        // Matches "?t=mockActivity&exam=<digits>&id=<digits>" anywhere in the link; links without
        // it add nothing.
        val matcher = Pattern.compile("\\?t=mockActivity\\&exam=[0-9]\\d*\\&id=[0-9]\\d*").matcher(link)
        if (matcher.find()) {
            val match = link.substring(matcher.start(), matcher.end())
            // exam is the text between "exam=" and the last "&" of the match, and id is everything
            // after "id="; e.g. "?t=mockActivity&exam=5&id=42" gives exam 5 and id 42.
            val exam = match.substring(match.indexOf("exam=") + 5, match.lastIndexOf("&")).toInt()
            val id = match.substring(match.indexOf("id=") + 3).toInt()
            // Keeps the link only when exam has bit value 1 or bit value 4 set, e.g. 5 or 4 pass
            // and 2 or 8 are skipped.
            if ((exam and 1) != 1 && (exam and 4) != 4) {
                return
            }
            // The whole link, not the matched part, is stored as the value.
            mockLinks.add(YQKeyValueBean(id, link))
        }
    }

    /**
     * Publishes whether the user has maps for the exam and test type.
     */
    fun loadExistMaps(exam: String, testType: String): YQSingleLiveData<Boolean> {
        isExistMapLiveData = YQSingleLiveData()
        Injection.provideMapsRepository().userCheckExistMaps(exam, testType,
            object : YQMapsDataSource.CheckExistMapsCallback {
                override fun onSuccess(hasTopLevelFolder: Boolean) {
                    isExistMapLiveData.setValue(hasTopLevelFolder)
                }

                // A failure is ignored, so the LiveData gets no value.
                override fun onFailure(error: ApiError?) {
                }
            })
        return isExistMapLiveData
    }

    companion object {
        /**
         * Number of question ids requested per page in loadQuestionsByIds.
         */
        private const val PAGE_SIZE = 100
    }

    /**
     * Loads today's study stats with the flag false; failures go to the dedicated error channel.
     */
    fun loadTodayStudyStats(): YQSingleLiveData<YQTodayStudyStats> {
        todayStudyLiveData = YQSingleLiveData()
        Injection.provideUserRepository().userTodayStudyStats(
            false,
            object : YQICourseCallback<YQTodayStudyStats> {
                override fun onSuccess(result: YQTodayStudyStats?) {
                    todayStudyLiveData.setValue(result)
                }

                override fun onFailure(error: ApiError?) {
                    todayStudyErrorLiveData.setValue(error)
                }
            },
        )
        return todayStudyLiveData
    }

    /**
     * Publishes the pending check result; a failure is ignored and publishes nothing.
     */
    fun loadCheckMyPending(): YQSingleLiveData<YQCheckMyPending> {
        checkPendingLiveData = YQSingleLiveData<YQCheckMyPending>()
        Injection.provideUserRepository().userCheckMyPending(object : YQICourseCallback<YQCheckMyPending> {
            override fun onSuccess(pending: YQCheckMyPending?) {
                checkPendingLiveData.setValue(pending)
            }

            override fun onFailure(error: ApiError?) {
            }
        })
        return checkPendingLiveData
    }

    /**
     * Decides whether to show the survey, first from the cached SurveyState and only then from the
     * server; every path publishes a value except a failure inside the cache checks.
     */
    fun loadSurveyQuery(): YQSingleLiveData<Boolean> {
        surveyQueryLiveData = YQSingleLiveData<Boolean>()
        // 优先检查 SurveyState 中缓存的用户数据
        val surveyState: SurveyState = SurveyState.instance
        // 情况1：当前版本已完成 → 不显示
        if (surveyState.hasSubmittedSurveyCurrent()) {
            surveyQueryLiveData.setValue(false)
            return surveyQueryLiveData
        }

        // 情况2：历史版本已完成 → 不显示
        if (surveyState.hasSubmittedSurveyPrevious()) {
            surveyQueryLiveData.setValue(false)
            return surveyQueryLiveData
        }

        // 情况3：未提交但缓存数据存在 → 校验缓存是否未完成
        if (surveyState.user != null) {
            val user: YQUserSurveyQueryModel? = surveyState.user
            val hasSurvey = user?.isHasSurvey
            val isSubmit = user?.isSubmit
            // A missing hasSurvey counts as having a survey and a missing isSubmit as not
            // submitted, so a cached user with both null gives true.
            val shouldShow = hasSurvey != false && isSubmit != true
            surveyQueryLiveData.setValue(shouldShow)
            return surveyQueryLiveData
        }
        // 若缓存无数据：先获取App版本号
        val appVersion = ConfigManager.currentSurveyVersion()
        // Queries the current survey version; the result, tagged with that version, replaces the
        // cached user before any decision is made.
        Injection.provideUserRepository().userSurveyQuery(appVersion,
            object : YQICourseCallback<YQUserSurveyQueryModel> {
                override fun onSuccess(surveyModel: YQUserSurveyQueryModel) {
                    // 将当前版本的查询结果存入SurveyState
                    surveyModel.setAppVersion(appVersion)
                    SurveyState.instance.user = surveyModel
                    // 处理下一版本查询
                    if (SurveyState.instance.hasMultiPartVersion() && !surveyModel.isHasSurvey) {
                        val nextVersion = ConfigManager.nextSurveyVersion()
                        Injection.provideUserRepository().userSurveyQuery(nextVersion,
                            object : YQICourseCallback<YQUserSurveyQueryModel> {
                                override fun onSuccess(nextModel: YQUserSurveyQueryModel) {
                                    // 将下一版本的查询结果存入SurveyState
                                    nextModel.setAppVersion(nextVersion)
                                    // Shows only when the next version has a survey that is not
                                    // yet submitted; a failure of that second query publishes
                                    // false.
                                    SurveyState.instance.user = nextModel
                                    // 计算回调值
                                    surveyQueryLiveData.setValue(nextModel.isHasSurvey && !nextModel.isSubmit)
                                }

                                override fun onFailure(error: ApiError?) {
                                    surveyQueryLiveData.setValue(false)
                                }
                            })
                    } else {
                        // 计算回调值
                        surveyQueryLiveData.setValue(surveyModel.isHasSurvey && !surveyModel.isSubmit)
                    }
                }

                override fun onFailure(error: ApiError?) {
                    surveyQueryLiveData.setValue(false)
                }
            })

        // On the server path this LiveData is returned before it has a value; the callbacks set it
        // later.
        return surveyQueryLiveData
    }

    /**
     * Checks for new maps since viewCreationTime with -1 as the fourth argument; null results and
     * failures publish nothing.
     */
    fun loadNewMaps(exam: String, testType: String, viewCreationTime: Long): YQSingleLiveData<YQNewMapsModel> {
        newMapsLiveData = YQSingleLiveData()
        Injection.provideMapsRepository().userCheckNewMaps(exam, testType, viewCreationTime, -1,
            object : YQMapsDataSource.CheckNewMapsCallback {
                override fun onSuccess(newMapsModel: YQNewMapsModel?) {
                    if (newMapsModel == null) {
                        return
                    }
                    newMapsLiveData.setValue(newMapsModel)
                }

                override fun onFailure(error: ApiError?) {
                }
            })

        return newMapsLiveData
    }

    /**
     * Loads the user's vouchers with arguments 0, 0 and null. A failure resets AppRuntime's
     * voucher map to an empty HashMap and goes to pageErrorLiveData.
     */
    fun loadVoucherMy(): YQSingleLiveData<YQVoucherMyModel> {
        voucherLiveData = YQSingleLiveData()
        Injection.provideVoucherRepository().voucherMy(
            0,
            0,
            null,
            object : YQICourseCallback<YQVoucherMyModel> {
                override fun onSuccess(model: YQVoucherMyModel?) {
                    voucherLiveData.setValue(model)
                }

                override fun onFailure(error: ApiError) {
                    AppRuntime.getInstance().setVouchMap(HashMap())
                    pageErrorLiveData.setValue(error)
                }
            },
        )
        return voucherLiveData
    }

    // ---------- 事件上报方法 ----------
    fun reportMockExamStart(mockExam: YQMockExam, params: MutableMap<String, String>) {
        // Each report method needs params to be a HashMap at runtime and writes its keys into the
        // caller's map, so they remain there after the call.
        val hashParams = params as HashMap<String, String>
        hashParams["activity_id"] = mockExam.activityId.toString()
        hashParams["group_id"] = mockExam.groupId.toString()
        hashParams["exam_id"] = mockExam.id.toString()
        EventReporter.report(109, hashParams)
        // Records in ReportState that this event has been sent.
        ReportState.getInstance().setHasSendCode109(true)
    }

    fun reportMapShow(map: YQMap, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = map.id.toString()
        hashParams["map_type"] = map.type.toString()
        hashParams["map_ab_test"] = AbTestConfig.getScene30Group().toString()
        EventReporter.report(105, hashParams)
    }

    fun reportTabClick(tabIndex: Int, isReselected: Boolean, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["tab_index"] = tabIndex.toString()
        // A reselected tab and a first selection report under different event codes with the same
        // parameters.
        if (isReselected) {
            EventReporter.report(102, hashParams)
        } else {
            EventReporter.report(101, hashParams)
        }
    }

    fun reportTabSwitch(params: MutableMap<String, String>, i: Int) {
        val hashParams = params as HashMap<String, String>
        hashParams["tab_index"] = i.toString()
        EventReporter.report(108, hashParams)
    }

    fun reportAdShow(ad: YQAd, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams += "ad_id" to ad.id.toString()
        // Ads with isNovice == 1 add the scene 32 group and report under one code, then return;
        // all other ads add ad_target and report under another.
        if (ad.isNovice == 1) {
            hashParams += "ab_test_32" to AbTestConfig.getScene32Group().toString()
            EventReporter.report(14, hashParams)
            return
        }
        hashParams += "ad_target" to ad.target
        EventReporter.report(114, hashParams)
    }

    fun reportAdClick(ad: YQAd, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams += "ad_id" to ad.id.toString()
        // The same split as reportAdShow, with a separate pair of event codes for clicks.
        if (ad.isNovice == 1) {
            hashParams += "ab_test_32" to AbTestConfig.getScene32Group().toString()
            EventReporter.report(15, hashParams)
            return
        }
        hashParams += "ad_target" to ad.target
        EventReporter.report(115, hashParams)
    }

    fun reportAbTest(params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["ab_test_38"] = AbTestConfig.getScene38Group().toString()
        EventReporter.report(116, hashParams)
    }

    fun reportModuleEntry(params: MutableMap<String, String>) {
        // Passes the caller's map through without adding any key.
        EventReporter.report(117, params)
    }

    fun reportDefaultMap(params: MutableMap<String, String>, mapId: Int, isDefault: Boolean) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = mapId.toString()
        hashParams["is_default"] = if (isDefault) "1" else "0"
        EventReporter.report(120, hashParams)
    }

    fun reportMapView(params: MutableMap<String, String>, mapId: Int) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = mapId.toString()
        EventReporter.report(121, hashParams)
    }

    fun reportMapExpose(params: MutableMap<String, String>, mapId: Int) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = mapId.toString()
        EventReporter.report(122, hashParams)
    }

    fun reportMapShare(map: YQMap, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = map.id.toString()
        EventReporter.report(123, hashParams)
    }

    fun reportMapSelect(map: YQMap, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = map.id.toString()
        EventReporter.report(124, hashParams)
    }

    fun reportMapClick(map: YQMap, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = map.id.toString()
        EventReporter.report(125, hashParams)
    }

    fun reportMapTap(map: YQMap, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["map_id"] = map.id.toString()
        EventReporter.report(126, hashParams)
    }

    fun reportExpandToggle(isExpanded: Boolean, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["is_expanded"] = if (isExpanded) "1" else "0"
        EventReporter.report(127, hashParams)
    }

    fun reportPageEvent(params: MutableMap<String, String>) {
        EventReporter.report(128, params as HashMap<String, String>)
    }

    fun reportEditButtonClick(cardId: Int, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["card_id"] = cardId.toString()
        EventReporter.report(129, hashParams)
    }

    fun reportCardTap(cardId: Int, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["card_id"] = cardId.toString()
        EventReporter.report(130, hashParams)
    }

    fun reportSurveyVersion(appVersion: String, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["survey_app_version"] = appVersion
        EventReporter.report(131, hashParams)
    }

    fun reportSurveyOnce(params: MutableMap<String, String>) {
        // Only the first call on this instance reports; later calls return at once.
        if (hasReportedOnce) {
            return
        }
        hasReportedOnce = true
        EventReporter.report(132, params as HashMap<String, String>)
    }

    fun reportSurveyShow(params: MutableMap<String, String>) {
        EventReporter.report(133, params as HashMap<String, String>)
    }

    fun reportExerciseFlag(params: MutableMap<String, String>, hasExercise: Boolean) {
        val hashParams = params as HashMap<String, String>
        hashParams["has_exercise"] = if (hasExercise) "1" else "0"
        EventReporter.report(134, hashParams)
    }

    fun reportLessonStatus(lessonId: Int, lessonStatus: Int, params: MutableMap<String, String>) {
        val hashParams = params as HashMap<String, String>
        hashParams["lesson_id"] = lessonId.toString()
        hashParams["lesson_status"] = lessonStatus.toString()
        // Adds the scene 19 value from AbTestConfig alongside the lesson id and status.
        hashParams["ab_mode"] = AbTestConfig.getScene19Value().toString()
        EventReporter.report(7101, hashParams)
    }

    /**
     * Deletes a map; success publishes true and failure goes to deleteErrorLiveData, so callers
     * watch both.
     */
    fun deleteMap2(mapId: Int): YQSingleLiveData<Boolean> {
        deleteSuccessLiveData = YQSingleLiveData()
        Injection.provideMapsRepository().deleteMap(mapId, object : YQMapsDataSource.DeleteUserMapCallback {
            override fun onSuccess() {
                deleteSuccessLiveData.setValue(true)
            }

            override fun onFailure(error: ApiError?) {
                deleteErrorLiveData.setValue(error)
            }
        })
        return deleteSuccessLiveData
    }

    /**
     * Loads recommended maps from the user repository; failures share loadErrorLiveData with the
     * other map lists.
     */
    fun loadPayMaps(exam: String, testType: String): YQSingleLiveData<List<YQMap>> {
        payMapLiveData = YQSingleLiveData<List<YQMap>>()
        YQUserRepository.getInstance().userRecommendMaps(exam, testType, object : YQMapsDataSource.LoadUserMapsCallback {
            override fun onUserMapsLoaded(learnToPracticeMaps: List<YQMap>?) {
                payMapLiveData.setValue(learnToPracticeMaps)
            }

            override fun onDataNotAvailable(error: ApiError?) {
                loadErrorLiveData.setValue(error)
            }
        })
        return payMapLiveData
    }
}
