/*
 * Binds each YQMap into a mission-plan list row. prepareInflater works out two name widths from
 * the screen width. convertBinding then sets row flags from the position and reads stored
 * per-user, per-map values to decide whether row 0 shows the quick-practice block, and it may call
 * missionPlanCallBack while binding. Last, it picks challenge or practice progress, where
 * bindChallengeProgress or bindPracticeProgress turn counts into a percentage and setProgressTitle
 * maps that percentage to a title. The caller sets currentMissionId, isShowFooter and isExpanded,
 * and row clicks flip isExpanded.
 */
package com.zalravia.map.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.user.UserSession
import app.util.AppRuntime
import app.core.common.util.ConfigManager
import app.core.common.util.FeatureFlags
import app.util.MmkvPrefs
import app.util.PreferenceStore
import app.util.ViewStyler
import app.cache.QuestionDatabase
import app.learning.chart.MapListener
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemMissionListPlanCBinding
import com.zalravia.logicprocessor.model.mission.YQMap

/**
 * item_mission_list_plan_c
 */
class YQMissionListPlanCAdapter :
    YQDataBindingBaseAdapter<YQMap, ItemMissionListPlanCBinding>(R.layout.item_mission_list_plan_c) {

    var isSelectable: Boolean = false
    /**
     * 0 means no current map. A row whose id equals this value gets the enter-map marker and the
     * smaller name width.
     */
    var currentMissionId: Int = 0//当前的地图

    /**
     * Screen width minus 110 dp, e.g. 1080 px at density 3 gives 1080 - 330 = 750 px. It is used
     * for the current map's name and for every row's tvMissionNameTwo.
     */
    private var wideMaxWidth: Int = 0//当前宽
    /**
     * Screen width minus 50 dp, used for the names of rows that are not the current map. Both
     * widths stay 0 until prepareInflater runs.
     */
    private var narrowMaxWidth: Int = 0//当前窄

    /**
     * When true, only the last row shows the progress view.
     */
    var isShowFooter: Boolean = false
    /**
     * Read at bind time for the expand/collapse label. Clicks toggle it after the callback has
     * seen the old value.
     */
    var isExpanded = false//默认收起

    /**
     * lateinit, so every use checks isInitialized first. Rows bind without it, and clicks then do
     * nothing.
     */
    lateinit var missionPlanCallBack: MapListener

    /**
     * Both widths come from one screen-width read, and convertBinding assigns them to the name
     * views.
     */
    override fun prepareInflater() {
        val screenWidth: Int = ConfigManager.getInstance().getScreenWidth()
        wideMaxWidth = screenWidth - AppRuntime.getInstance().dpToPxFromApp(110f)
        narrowMaxWidth = screenWidth - AppRuntime.getInstance().dpToPxFromApp(50f)
    }

    override fun convertBinding(
        binding: ItemMissionListPlanCBinding?,
        map: YQMap,
        position: Int
    ) {
        // A null binding returns without touching the row.
        with(binding ?: return) {
            // The map is stored on the root view under all_mission_expose so code that holds the
            // view can read it back.
            root.setTag(R.id.all_mission_expose, map)//埋点
            setMap(map)
            setEnterMapVisible(currentMissionId != 0 && map.id == currentMissionId)//当前进入地图
            //状态判断
            setFastBrushVisible(position == 0)
            // With a single item, row 0 is both first and last, so it shows fast brush and keep
            // practicing but not the new-add tag.
            setNewAddVisible(data.size != 1 && position == 0)
            setKeepPracticingVisible(position == data.size - 1)
            setProgressVisible(isShowFooter && position == data.size - 1)
            setShoreMoreVisible(true)
            setLineVisible(map.isAdd)

            //练习

            tvKeepPracticing.setOnClickListener {
                //练习,继续练习逻辑
                if (::missionPlanCallBack.isInitialized) {
                    // Keep practicing hands the row's map to onMapFinished.
                    missionPlanCallBack.onMapFinished(map)
                }
            }

            //马上进入
            if (currentMissionId != 0 && map.id == currentMissionId) {
                tvMissionName.currentMaxWidth = wideMaxWidth//地图长
            } else {
                tvMissionName.currentMaxWidth = narrowMaxWidth//地图短
            }
            tvMissionNameTwo.currentMaxWidth = wideMaxWidth//地图长

            // Rows 0 and 1 get a 3 dp line and all later rows 15 dp. The params are assigned back
            // so the new height is applied.
            val lp = viewLine.layoutParams
            lp.height =
                if (position == 0 || position == 1) {
                    AppRuntime.getInstance().dpToPxFromApp(3f)
                } else {
                    AppRuntime.getInstance().dpToPxFromApp(15f)
                }
            viewLine.layoutParams = lp


            //展开收起
            tvShoreMore.text = if (isExpanded) "收起" else "展开全部"
            // The selected state mirrors isExpanded so a state-based drawable can follow it.
            tvShoreMore.isSelected = isExpanded
            // viewBottom gets the toggle only if tvShoreMore is visible at bind time, while
            // llShoreMore always gets it. The label text changes only on the next bind.
            if(tvShoreMore.visibility == View.VISIBLE){
                viewBottom.setOnClickListener {
                    if (::missionPlanCallBack.isInitialized) {
                        // The callback gets the value before the flip, e.g. while collapsed it
                        // receives false and isExpanded then becomes true.
                        missionPlanCallBack.onLevelChanged(0, isExpanded)
                    }
                    isExpanded = !isExpanded
                }
            }
            llShoreMore.setOnClickListener {
                if (::missionPlanCallBack.isInitialized) {
                    missionPlanCallBack.onLevelChanged(0, isExpanded)
                }
                isExpanded = !isExpanded
            }

            //第一个地图 1.武试 2.开始做题按钮切换
            val booleanOrDefault = MmkvPrefs.getInstance()
                .getBooleanOrDefault("SHOW_RECENTLY_EXERCISEUSER_ID${UserSession.getInstance().id}", true)//刚下载默认最近一周没有做题
            // 根据时间判断（最近7天，true）
            val recentlyPractice = UserSession.getInstance().isWithin7Days
            // A map counts as new when both its total-question counts are 0.
            val newUser = map.totalQuestions == 0 && map.objectivePracticeTotalQuestions == 0//默认认为是新用户
            //没有模块信息或未开启判断时视为满足，否则需包含类型4的模块
            val moduleInfos = map.metaData.moduleInfos
            // True when the module check is off or there are no module infos. Otherwise a module
            // of type 4 is required.
            val isWushi =
                if (moduleInfos.isNotEmpty() && FeatureFlags.isModuleCheckEnabled()) moduleInfos.any { it.type == 4 } else true

            //练习（一分钟还原答题点）
            val practiceBefore = PreferenceStore.getInstance()
                .getString2(
                    "${UserSession.getInstance().id}${map.id}KEY_NEW_PRACTICE_QUESTION_BEFORE",
                    null
                )
            // The key joins user id and map id. Any non-empty stored string means earlier practice
            // progress.
            val hasPrevPractice = !TextUtils.isEmpty(practiceBefore)
            //挑战（一分钟还原答题点）
            val challengeBefore = PreferenceStore.getInstance()
                .getString2(
                    "${UserSession.getInstance().id}${map.id}KEY_CHALLENGE_QUESTION_BEFORE",
                    null
                )
            // Same rule for challenge progress, under its own key.
            val hasPrevChallenge = !TextUtils.isEmpty(challengeBefore)
            //保存最近一次操作（上一次海底捞月按钮）
            val previousPractice = MmkvPrefs.getInstance()
                .getIntOrDefault(
                    "KEY_MISSION_LAST_OPERATIONUSER_ID${UserSession.getInstance().id}MISSION_ID${map.id}",
                    0
                )

            // && binds tighter than ||, so row 0 shows the block when all four new-user conditions
            // hold or either saved progress exists. If both hold, the new-user path wins.
            if (position == 0 && (booleanOrDefault && recentlyPractice && newUser && isWushi || hasPrevPractice || hasPrevChallenge)) {
                // These callbacks run during binding, so every rebind of row 0 calls them again.
                if (::missionPlanCallBack.isInitialized) {
                    if (booleanOrDefault && recentlyPractice && isWushi && newUser) {
                        missionPlanCallBack.onMapStarted(map)
                    } else if (hasPrevPractice || hasPrevChallenge) {
                        missionPlanCallBack.onMapLoaded(map)
                    }
                }
                binding.tvKeepPracticing.visibility = View.GONE
                binding.rlFastBrush.visibility = View.VISIBLE
                // The two buttons take mirrored styles. In the new-user case tvSpeedinessExercise
                // is filled with white text and tvEnterMap is outlined with accent text; otherwise
                // they swap.
                binding.tvEnterMap.setBackgroundResource(
                    ViewStyler.getInstance().resolveAttrValue(
                        mContext,
                        if (booleanOrDefault && recentlyPractice && isWushi && newUser) R.attr.shape_stock_1dp_corner_24dp_17dcb6_27c2b2_44b6fe_44b6fe
                        else R.attr.shape_24dp_17dcb6_17c9a7
                    ).resourceId
                )
                binding.tvSpeedinessExercise.setBackgroundResource(
                    ViewStyler.getInstance().resolveAttrValue(
                        mContext,
                        if (!booleanOrDefault || !recentlyPractice || !isWushi || !newUser) R.attr.shape_stock_1dp_corner_24dp_17dcb6_27c2b2_44b6fe_44b6fe
                        else R.attr.shape_24dp_17dcb6_17c9a7
                    ).resourceId
                )
                binding.tvEnterMap.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        if (booleanOrDefault && recentlyPractice && isWushi && newUser) ViewStyler.getInstance().resolveAttrValue(
                            mContext,
                            R.attr.color_17dcb6_27c2b2_44b6fe_44b6fe
                        ).resourceId else R.color.color_ffffff
                    )
                )
                binding.tvSpeedinessExercise.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        if (!booleanOrDefault || !recentlyPractice || !isWushi || !newUser) ViewStyler.getInstance().resolveAttrValue(
                            mContext,
                            R.attr.color_17dcb6_27c2b2_44b6fe_44b6fe
                        ).resourceId else R.color.color_ffffff
                    )
                )
                // These labels depend only on saved progress. bindChallengeProgress or
                // bindPracticeProgress, called below, sets tvEnterMap.text again, and that value
                // is what remains.
                binding.tvEnterMap.text =
                    if (hasPrevPractice || hasPrevChallenge) mContext.getString(R.string.intent_practice) else mContext.getString(
                        R.string.enter_map
                    )
                binding.tvSpeedinessExercise.text =
                    if (hasPrevPractice || hasPrevChallenge) mContext.getString(R.string.continue_with_the_previous_progress) else mContext.getString(
                        R.string.quick_experience
                    )

                // A new user goes to onMapSelected. Otherwise, when previousPractice is 0 and a
                // practice string exists, "3,12,x" gives onMapResult(map, 3, 12, "x"). Failing
                // that, a challenge string "5,9" gives onMapScore(map, 5, 9). A string with the
                // wrong number of parts calls nothing.
                binding.tvSpeedinessExercise.setOnClickListener {
                    if (::missionPlanCallBack.isInitialized) {
                        if (booleanOrDefault && recentlyPractice && isWushi && newUser) {
                            missionPlanCallBack.onMapSelected(map)
                        } else if (previousPractice == 0 && practiceBefore != null) {//上一次是海底捞月
                            val split = practiceBefore.split(",")
                            if (split.size == 3) {
                                missionPlanCallBack.onMapResult(
                                    map,
                                    split[0].toInt(),
                                    split[1].toInt(),
                                    split[2]
                                )
                            }
                        } else if (challengeBefore != null) {//上一次不是海底捞月
                            val split = challengeBefore.split(",")
                            if (split.size == 2) {
                                missionPlanCallBack.onMapScore(map, split[0].toInt(), split[1].toInt())
                            }
                        }
                    }
                }
            } else {
                // All other rows, and row 0 when no condition holds, show keep practicing instead
                // of the fast-brush block.
                binding.tvKeepPracticing.visibility = View.VISIBLE
                binding.rlFastBrush.visibility = View.GONE
            }

            //年、累积
            if (QuestionDatabase.getInstance().getLastStudyType(map.id) == 0) {
                //年（有闯关数据）
                bindChallengeProgress(this, map)
            } else if (QuestionDatabase.getInstance().getLastStudyType(map.id) == 1) {
                //累积（有练习数据）
                bindPracticeProgress(this, map)
            } else {
                //默认（无闯关和练习数据）
                if (map.unlockedLevelCount != 0 && map.objectivePracticeTotalDone == 0) {
                    //有闯关数据或练习数据
                    bindChallengeProgress(this, map)
                } else {
                    //默认（无闯关和练习数据）
                    bindPracticeProgress(this, map)
                }
            }
        }
    }

    /**
     * 设置头衔
     */
    fun setProgressTitle(progress: Int, tvProgressTitle: TextView) {
        // Only 1 to 100 get a graded title. 0, negatives and anything above 100 fall to the
        // default.
        when(progress){
            in 1..24 -> tvProgressTitle.text = "初学乍练"
            in 25..49 -> tvProgressTitle.text = "日积月累"
            in 50..74 -> tvProgressTitle.text = "登堂入室"
            in 75..99 -> tvProgressTitle.text = "炉火纯青"
            100 -> tvProgressTitle.text = "百炼成钢"
            else -> tvProgressTitle.text = "跃跃欲试"
        }
    }

    /**
     * 年
     */
    fun bindChallengeProgress(binding: ItemMissionListPlanCBinding?, map: YQMap) {
        binding ?: return
        // Unlocked over total levels, truncated, e.g. 3 of 8 gives 37.5, which becomes 37 and the
        // second title. Zero unlocked gives 0 without dividing. A levelCount of 0 with unlocked
        // levels gives Infinity, which toInt turns into Int.MAX_VALUE, so the default title shows.
        val progress =
            if (map.unlockedLevelCount != 0) (map.unlockedLevelCount / map.levelCount.toFloat() * 100).toInt() else 0
        binding.tvProgress.text = mContext.getString(
            R.string.challenge_progress2, "$progress"
        )
        binding.tvProgressTwo.text = mContext.getString(
            R.string.challenge_progress2, "$progress"
        )
        setProgressTitle(progress, binding.tvProgressTitle)
        setProgressTitle(progress, binding.tvProgressTitleTwo)
        // The count check covers a truncated 0, e.g. 1 of 200 levels is 0.5, which becomes 0, yet
        // the button still reads continue.
        binding.tvKeepPracticing.text =
            if (progress != 0 || map.unlockedLevelCount != 0) mContext.getString(R.string.continue_exercise) else mContext.getString(
                R.string.enter_map
            )
        binding.tvEnterMap.text =
            if (progress != 0 || map.unlockedLevelCount != 0) mContext.getString(R.string.intent_practice) else mContext.getString(
                R.string.enter_map
            )
    }

    /**
     * 累积
     */
    fun bindPracticeProgress(binding: ItemMissionListPlanCBinding?, map: YQMap) {
        binding ?: return
        // Done over total practice questions, truncated, e.g. 45 of 60 gives 75 and the fourth
        // title.
        val progress =
            if (map.objectivePracticeTotalDone != 0) (map.objectivePracticeTotalDone / map.objectivePracticeTotalQuestions.toFloat() * 100).toInt() else 0
        binding.tvProgress.text =
            mContext.getString(R.string.practice_progress2, "$progress")
        binding.tvProgressTwo.text =
            mContext.getString(R.string.practice_progress2, "$progress")
        setProgressTitle(progress, binding.tvProgressTitle)
        setProgressTitle(progress, binding.tvProgressTitleTwo)
        // As in the challenge case, any done question keeps the continue label even when the
        // percentage truncates to 0.
        binding.tvKeepPracticing.text =
            if (progress != 0 || map.objectivePracticeTotalDone != 0) mContext.getString(R.string.continue_exercise) else mContext.getString(
                R.string.enter_map
            )
        binding.tvEnterMap.text =
            if (progress != 0 || map.objectivePracticeTotalDone != 0) mContext.getString(R.string.intent_practice) else mContext.getString(
                R.string.enter_map
            )
    }
}
