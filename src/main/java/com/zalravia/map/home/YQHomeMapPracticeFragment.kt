/*
 * Shows the practice progress and question lists for one knowledge map. The map id comes in
 * through the arguments. `loadMapPractice` takes the map from `MissionSession` and fetches its
 * practice model. The success callback then calls `refreshPracticeViews` (mode switcher,
 * random-exercise entry, progress text) and, after it, `setupRecyclerViews`, which builds two
 * expandable four-level lists, one for objective and one for subjective questions. The chosen mode
 * is stored in `MmkvPrefs` under `practiceKey` and is changed through a popup. RxBus subscriptions
 * created in `initData`, together with `onActivityResult`, save the exercise data, rebuild the
 * model and redraw the lists; `onDestroy` disposes both subscriptions.
 */
package com.zalravia.map.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.databinding.FragmentHomePracticeBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource
import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel
import com.zalravia.logicprocessor.model.mission.YQQuestionPracticeBean
import com.zalravia.map.practice.YQHomePracticeStudyAdapter
import app.util.MissionSession
import app.util.AppRuntime
import app.util.MmkvPrefs
import app.event.RxBus
import app.event.RxSubscriptions
import app.user.UserSession
import app.cache.PracticeDao
import app.core.ui.popup.PracticeSwitchPopup
import app.core2.error.ApiError
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import kotlin.math.min

/**
 * 知识图谱学习页面中图谱详情页面的练习界面
 */
class YQHomeMapPracticeFragment : YQBaseDataBindingFragment<FragmentHomePracticeBinding, YQBaseViewModel>() {
    /**
     * The map id travels through the fragment arguments: `newInstance` writes it under
     * `MAP_ID_ARG` and `initArguments` reads it back into `mapId`.
     */
    companion object Factory {
        /**
         * 参数中图谱 ID 的键
         */
        const val MAP_ID_ARG: String = "MAP_ID"

        @JvmStatic
        fun newInstance(mapId: Int): YQHomeMapPracticeFragment {
            return YQHomeMapPracticeFragment().apply {
                arguments = Bundle().apply {
                    putInt(MAP_ID_ARG, mapId)
                }
            }
        }
    }

    /**
     * Subscription to `YQQuestionPracticeBean` events; it is created in `initData` and disposed in
     * `onDestroy`.
     */
    private var questionSubscription: Disposable? = null

    /**
     * Subscription to `HashMap` refresh events; it is created in `initData` and disposed in
     * `onDestroy`.
     */
    private var refreshSubscription: Disposable? = null

    /**
     * Stays 0 when no argument was given. It is compared with the map id carried by events, used
     * in `practiceKey`, and sent as `MISSION_ID` to the random-exercise route.
     */
    private var mapId: Int = 0

    /**
     * Null until `loadMapPractice` finds a current map in `MissionSession`; several later calls
     * use `map!!` and depend on it being set by then.
     */
    private var map: YQMap? = null

    /**
     * 图谱练习数据
     */
    private var practiceModel: YQMapPracticeModel? = null

    /**
     * Set in `onAttach`, so any use of it before attachment throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mActivity: YQBaseActivity

    /**
     * Both adapters stay null until `setupRecyclerViews` runs, which is why the refresh paths
     * reach them with `?.`.
     */
    private var objectiveAdapter: YQHomePracticeStudyAdapter? = null

    private var subjectiveAdapter: YQHomePracticeStudyAdapter? = null

    /**
     * 当前是否显示客观题
     */
    private var isObjective = true


    /**
     * 存放当前显示的练习题类型【客观题或者主观题】所用的 key
     * 由当前图谱id + 用户id 组成
     */
    private var practiceKey = ""

    /**
     * 整理图谱的练习章节数据，并为各级条目设置位置与展开状态
     *
     * @param isSubjective - true 为主观题数据，false 为客观题数据
     * @return 章节数据
     */
    private fun loadChapters(isSubjective: Boolean): List<YQChapter> {
        // Side effect on global state: `setupRecyclerViews` calls this for objective data first
        // and subjective data second, so afterwards `currentPracticeType` is 1.
        AppRuntime.getInstance().currentPracticeType = if (isSubjective) 1 else 0

        // This line sits outside the try block, so a failure here reaches the caller instead of
        // being printed.
        val chapters = map?.getExerciseChapters(isSubjective) as List<YQChapter>

        // An exception anywhere in the tree walk is printed, and the partly annotated list is
        // still returned.
        try {
            var chapterIndex = 0
            for (chapter in chapters) {
                // The counter is post-incremented, so the nested loops use `chapterIndex - 1` for
                // the current chapter. For example, the second chapter gets `levelFirstPos` 1 and
                // the counter becomes 2, so its levels, types and cards compute 2 - 1 = 1.
                chapter.levelFirstPos = chapterIndex++
                chapter.subItems = chapter.getExerciseLevels(isSubjective)
                // Every chapter, level and type starts collapsed each time the lists are rebuilt.
                chapter.isExpanded = false
                var levelIndex = 0
                for (level in chapter.getExerciseLevels(isSubjective)) {
                    level.levelFirstPos = chapterIndex - 1
                    level.levelSecondPos = levelIndex++

                    val exerciseIterator = level.getExercises(isSubjective).iterator()
                    // Removal goes through the iterator so the list can change while it is walked.
                    // `subItems` is assigned only after this loop, so the removed entries never
                    // reach the adapter.
                    while (exerciseIterator.hasNext()) {
                        val exercise = exerciseIterator.next()

                        /**
                         * 去除简答填空题[客观&主观]
                         */
                        if ("简答填空" == exercise.type) {
                            exerciseIterator.remove()
                        }
                    }

                    level.subItems = level.getExercises(isSubjective)
                    level.isExpanded = false
                    var typeIndex = 0
                    for (type in level.getExercises(isSubjective)) {
                        type.levelFirstPos = chapterIndex - 1
                        // `levelIndex` was already incremented for this level, hence the `- 1`;
                        // the same holds for `typeIndex` in the card loop.
                        type.levelSecondPos = levelIndex - 1
                        type.levelThirdPos = typeIndex++
                        type.subItems = if (type.getStudyList(isSubjective) != null) {
                            type.getStudyList(isSubjective)
                        } else {
                            null
                        }
                        type.isExpanded = false
                        // Only types with a study list get card (fourth-level) positions; for the
                        // others `subItems` is left null.
                        if (type.getStudyList(isSubjective) != null) {
                            var cardIndex = 0
                            for (card in type.getStudyList(isSubjective)) {
                                card.levelFirstPos = chapterIndex - 1
                                card.levelSecondPos = levelIndex - 1
                                card.levelThirdPos = typeIndex - 1
                                card.levelFourPos = cardIndex++
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return chapters
    }

    /**
     * Needs `map` to be non-null because of `map!!`. It runs only from the success callback in
     * `loadMapPractice`, after `map` has been set.
     */
    private fun setupRecyclerViews() {
        binding.setSubjectiveShow(!isObjective)
        binding.objectiveRecyclerView.isNestedScrollingEnabled = false
        binding.subjectiveRecyclerView.isNestedScrollingEnabled = false
        binding.objectiveRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.subjectiveRecyclerView.layoutManager = LinearLayoutManager(mActivity)

        // Objective data is built first and subjective data second, which fixes the final
        // `currentPracticeType` value.
        val objectiveChapters = loadChapters(false)
        objectiveAdapter = YQHomePracticeStudyAdapter(objectiveChapters, mActivity, map!!, false)
        binding.objectiveRecyclerView.adapter = objectiveAdapter

        val subjectiveChapters = loadChapters(true)
        subjectiveAdapter = YQHomePracticeStudyAdapter(subjectiveChapters, mActivity, map!!, true)
        binding.subjectiveRecyclerView.adapter = subjectiveAdapter
    }

    /**
     * Nothing is drawn until `practiceModel` has been loaded.
     */
    private fun refreshPracticeViews() {
        if (practiceModel == null) {
            return
        }

        /**
         * 是否有主观题
         */
        val hasSubjectiveQuestion = practiceModel!!.subjectiveTotalCount > 0
        val hasObjectiveQuestion = practiceModel!!.totalCount > 0

        // The mode switcher is shown and clickable only when both question kinds exist; otherwise
        // it becomes a plain, disabled label.
        if (hasSubjectiveQuestion && hasObjectiveQuestion) {
            /**
             * 同时有客观题和主观题
             */
            binding.tvModeChange.visibility = View.VISIBLE
            binding.tvModeChange.text = getString(R.string.objective_question)

            // Theme attributes are resolved so that the icon and background follow the current
            // theme. The same `TypedValue` is reused for both lookups.
            val typedValue = TypedValue()
            mActivity.theme.resolveAttribute(R.attr.ic_switch_question_types, typedValue, true)

            //修改左图标
            binding.tvModeChange.setCompoundDrawablesRelativeWithIntrinsicBounds(
                typedValue.resourceId, 0, 0, 0)

            mActivity.theme.resolveAttribute(R.attr.bg_shape_radius_10dp_stroke_999999_7c7c7c, typedValue, true)
            binding.tvModeChange.setBackgroundResource(typedValue.resourceId)

            binding.tvModeChange.isEnabled = true
            // The click handler dims the status bar while the popup is open. On dismiss, it
            // restores the status bar and re-reads the stored mode from `MmkvPrefs` rather than
            // taking a value from the popup.
            binding.tvModeChange.setOnClickListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mActivity.window.statusBarColor = resources.getColor(R.color.color_99000000)
                }
                PracticeSwitchPopup(mActivity, it, mapId).apply {
                    setOnDismissListener {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mActivity.window.statusBarColor = Color.TRANSPARENT
                        }
                        // A stored 0, or no stored value, means objective; any other value means
                        // subjective.
                        isObjective = MmkvPrefs.getInstance().getIntOrDefault(practiceKey, 0) == 0
                        binding.setSubjectiveShow(!isObjective)
                        binding.tvModeChange.text = getString(
                            if (isObjective) R.string.objective_question else R.string.subjective_questions)

                        val module = map?.metaData?.module
                        // The random-exercise entry is shown only when `module` contains 1,
                        // objective mode is active and objective questions exist.
                        val hasRandomExercisePermission = module != null && map?.metaData?.module
                            ?.contains(1) == true

                        if (hasRandomExercisePermission && isObjective && hasObjectiveQuestion) {
                            // Users for whom isWithin7Days holds see the new-user entry
                            // instead of the regular random entry. Both open the same route.
                            if (UserSession.getInstance().isWithin7Days) {
                                // 新用户智能练习入口
                                binding.tvRandomExercise.visibility = View.GONE
                                binding.tvNewUserRandomExercise.visibility = View.VISIBLE
                            } else {
                                binding.tvRandomExercise.visibility = View.VISIBLE
                                binding.tvNewUserRandomExercise.visibility = View.GONE
                            }
                        } else {
                            binding.tvRandomExercise.visibility = View.GONE
                        }
                    }
                    show()
                }
            }

            // The key joins `mapId` and the user id with no separator. For example, map 12 and
            // user 345 give `KEY_CURRENT_PRACTICE12345`. It is set only in this branch, so with a
            // single question kind `practiceKey` and `isObjective` keep their previous values.
            practiceKey = "KEY_CURRENT_PRACTICE${mapId}${UserSession.getInstance().id}"
            isObjective = MmkvPrefs.getInstance().getIntOrDefault(practiceKey, 0) == 0
            binding.tvModeChange.text = getString(
                if (isObjective) R.string.objective_question else R.string.subjective_questions)
        } else {
            // With only one kind, the label names whichever kind exists, and the icon and
            // background are cleared.
            binding.tvModeChange.visibility = View.GONE
            binding.tvModeChange.text = getString(
                if (hasObjectiveQuestion) R.string.objective_question else R.string.subjective_questions)
            binding.tvModeChange.isEnabled = false
            binding.tvModeChange.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            binding.tvModeChange.setBackgroundResource(0)
        }

        val module = map?.metaData?.module
        val hasRandomExercisePermission = module != null && map?.metaData?.module
            ?.contains(1) == true

        // Same visibility rule as in the dismiss listener, plus click handlers. Both buttons open
        // `/exercise/random_exercise` with `mapId` as `MISSION_ID`.
        if (hasRandomExercisePermission && isObjective && hasObjectiveQuestion) {
            if (UserSession.getInstance().isWithin7Days) {
                // 新用户智能练习入口
                binding.tvRandomExercise.visibility = View.GONE
                binding.tvNewUserRandomExercise.visibility = View.VISIBLE
            } else {
                binding.tvRandomExercise.visibility = View.VISIBLE
                binding.tvNewUserRandomExercise.visibility = View.GONE
            }

            binding.tvRandomExercise.setOnClickListener {
                ARouter.getInstance().build("/exercise/random_exercise")
                    .withInt("MISSION_ID", mapId)
                    .navigation()
            }
            binding.tvNewUserRandomExercise.setOnClickListener {
                ARouter.getInstance().build("/exercise/random_exercise")
                    .withInt("MISSION_ID", mapId)
                    .navigation()
            }
        } else {
            binding.tvRandomExercise.visibility = View.GONE
        }
        // The accuracy is based on finished questions, not on the total. For example, 7 correct
        // out of 9 finished gives 700 / 9 = 77 with integer division. When nothing is finished the
        // value is 0, which avoids dividing by zero.
        val objectiveTotal = practiceModel!!.finishCount
        val percent: Int = if (objectiveTotal == 0) {
            0
        } else {
            // 正确率，最高为 100
            min(100, (practiceModel!!.correctCount * 100) / objectiveTotal)
        }

        // Format arguments in order: finished count, total objective count, accuracy percent.
        binding.tvObjectiveProgress.text = getString(R.string.home_practice_objective_progress,
            objectiveTotal, practiceModel!!.totalCount, percent)

        binding.tvSubjectiveProgress.text = getString(R.string.home_practice_subjective_progress,
            practiceModel!!.subjectiveFinishCount, practiceModel!!.subjectiveTotalCount)
    }

    /**
     * If `MissionSession` has no current map, nothing is requested and `map` stays null.
     * `refreshPracticeViews` must run before `setupRecyclerViews`, because it reads the stored
     * mode into `isObjective`, which the setup then uses to choose the visible list.
     */
    fun loadMapPractice() {
        val asMap = MissionSession.getInstance().currentMap
        map = asMap
        if (asMap != null) {
            val value: YQMap = asMap
            dismissLoading()

            Injection.provideMapPracticeRepository().mapPractice(value,
                object :
                    YQMapPracticeDataSource.GetMapPracticeCallback {
                    // On failure only an error is shown; `practiceModel` keeps its previous value.
                    override fun onDataNotAvailable(error: ApiError) {
                        showError(error)
                    }

                    override fun onMapPracticeLoaded(model: YQMapPracticeModel) {
                        practiceModel = model

                        hideLoadingDialog()
                        // The model is kept, but no views are touched once the host activity is
                        // finishing.
                        if (mActivity.isFinishing) {
                            return
                        }
                        refreshPracticeViews()
                        setupRecyclerViews()
                    }
                })
        }
    }

    override fun createViewModel(): YQBaseViewModel {
        return YQBaseViewModel()
    }

    /**
     * `getInt` returns 0 when the key is absent.
     */
    override fun initArguments() {
        arguments?.run {
            mapId = getInt(MAP_ID_ARG)
        }
    }

    override fun initViews() {
        loadMapPractice()
    }

    override fun createBinding(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): FragmentHomePracticeBinding {
        return DataBindingUtil.inflate(inflater,
            R.layout.fragment_home_practice,
            container,
            false)
    }

    /**
     * Clears the session's current chapter and level, then runs the same save-and-rebuild sequence
     * as the refresh event. Unlike that event, it also redraws the progress views and both
     * adapters.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 重置当前章节与关卡，并刷新本地练习数据
        MissionSession.getInstance().currentChapterId = -1
        MissionSession.getInstance().currentLevelId = -1

        // Only runs once a model is loaded; `map!!` relies on `map` being set whenever
        // `practiceModel` is.
        if (practiceModel != null) {
            PracticeDao.getInstance()
                .saveExerciseData(map!!.id, practiceModel!!.exerciseData)
            PracticeDao.getInstance().deleteExerciseData(map!!.id)
            PracticeDao.getInstance()
                .saveQuestionCountData(map!!.id, practiceModel!!.questionCountData)

            practiceModel!!.initMapPracticeData(map)
            refreshPracticeViews()
            objectiveAdapter?.notifyDataSetChanged()
            subjectiveAdapter?.notifyDataSetChanged()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a `YQBaseActivity` makes this cast throw `ClassCastException`.
        mActivity = context as YQBaseActivity
    }

    override fun onDestroy() {
        questionSubscription?.dispose()
        refreshSubscription?.dispose()
        super.onDestroy()
    }

    /**
     * Sets up two RxBus listeners; each one removes its event type's sticky event after handling,
     * so the event is not replayed.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        super.initData()
        questionSubscription = RxBus.getInstance()
            .toObservable(YQQuestionPracticeBean::class.java).
            subscribe { t: YQQuestionPracticeBean ->
                val realLevelId = t.realLevelId
                val realChapterId = t.realChapterId
                val type = t.type
                // Events for other maps are ignored. The lookups by real chapter and level id use
                // `!!` and throw if the ids are not in this map. The chosen type is highlighted
                // only in the objective adapter.
                if (t.mapId == mapId) {
                    map?.let {
                        val chapter = it.getChapterByRealId(realChapterId)!!
                        val level = chapter.getLevelByRealLevelId(realLevelId)!!
                        val typeStats = level.getExerciseType(type)
                        objectiveAdapter?.selectTypeStats(chapter, level, typeStats)
                    }
                }


                // Runs for every event, matching or not.
                RxBus.getInstance().removeStickyEvent(YQQuestionPracticeBean::class.java)
            }
        // Reacts only to maps whose `POST_DATA_MAP_KEY` equals `REFRESH_EXERCISE_DATA` and whose
        // `MISSION_ID` equals `mapId`. It rebuilds the model and notifies the objective adapter,
        // without calling `refreshPracticeViews`.
        refreshSubscription = RxBus.getInstance().toObservable(HashMap::class.java).subscribe { t ->
            if (t["POST_DATA_MAP_KEY"] == "REFRESH_EXERCISE_DATA"
                && t["MISSION_ID"] == mapId) {
                PracticeDao.getInstance().saveExerciseData(map!!.id, practiceModel!!.exerciseData)
                PracticeDao.getInstance().deleteExerciseData(map!!.id)
                PracticeDao.getInstance().saveQuestionCountData(
                    map!!.id, practiceModel!!.questionCountData)
                practiceModel!!.initMapPracticeData(map)
                objectiveAdapter?.notifyDataSetChanged()
            }
            RxBus.getInstance().removeStickyEvent(HashMap::class.java)
        }
        // Both subscriptions are also registered with `RxSubscriptions`, in addition to being
        // disposed in `onDestroy`.
        RxSubscriptions.addSubscription(questionSubscription)
        RxSubscriptions.addSubscription(refreshSubscription)
    }
}
