/*
 * Binds each YQMap into a data-bound list row. prepareInflater resolves five theme attributes into
 * TypedValue fields and computes a width cap for the mission name. It has to run before those
 * fields are read, because the notNull delegates throw until they are assigned. convertBinding
 * then fills each row from the map's own flags and the adapter's selectedId. For type 2 maps it
 * also works out a question percentage and passes the row to updateProgress for the progress bar.
 */
package com.zalravia.map.home

import android.util.TypedValue
import android.view.View
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemInterviewListPlanBBinding
import com.zalravia.logicprocessor.model.mission.YQMap
import app.abtest.AbTestManager
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.DeviceInfo
import kotlin.properties.Delegates

class YQInterviewListPlanBAdapter :
    YQDataBindingBaseAdapter<YQMap, ItemInterviewListPlanBBinding>(R.layout.item_interview_list_plan_b) {
    /**
     * Id of the highlighted map. 0 means no selection, so a map whose id is 0 is never marked as
     * selected.
     */
    var selectedId = 0

    var maxWidth = 0
    var bgGray: TypedValue by Delegates.notNull()
    var colorRed: TypedValue by Delegates.notNull()
    var bgRed: TypedValue by Delegates.notNull()
    var colorDiscountInfo: TypedValue by Delegates.notNull()
    var colorTheme: TypedValue by Delegates.notNull()

    override fun prepareInflater() {
        bgGray = TypedValue()
        mContext.getTheme().resolveAttribute(R.attr.shape_2dp_f0f0f0_414141, bgGray, true)

        colorRed = TypedValue()
        mContext.getTheme().resolveAttribute(R.attr.color_f8726c_fbd7d6, colorRed, true)

        bgRed = TypedValue()
        mContext.getTheme().resolveAttribute(R.attr.shape_2dp_fff1ee_bb7c6f, bgRed, true)

        colorDiscountInfo = TypedValue()
        mContext.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, colorDiscountInfo, true)

        colorTheme = TypedValue()
        mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_44b6fe, colorTheme, true)

        // Screen width less dpToPx(70f). For example, if that call returns 210 on a screen 1080
        // wide, names are capped at 870.
        maxWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(70f)
    }

    override fun convertBinding(binding: ItemInterviewListPlanBBinding?, mission: YQMap, position: Int) {
        if (binding == null) return

        binding.setBoughtShow(AbTestManager.isScene30On())

        binding.mission = mission
        binding.root.setTag(R.id.all_mission_expose, mission)
        binding.progressShow = mission.isNew
        binding.expiredShow = selectedId != 0 && mission.id == selectedId
        binding.tvMissionName.currentMaxWidth = maxWidth
        // A bought map shows exactly one of these two badges, chosen by isExpiration. A map that
        // is not bought shows neither.
        binding.beLearningShow = mission.isBought && mission.isExpiration
        binding.newAddShow = mission.isBought && !mission.isExpiration
        binding.clChallenge.setVisibility(if (mission.type == 2) View.VISIBLE else View.GONE)
        binding.tvProgress.setVisibility(if (mission.type != 2) View.VISIBLE else View.GONE)
        // Reset first because rows are reused. Otherwise a view bound earlier for a type 2 map
        // would keep its symbol visible.
        binding.challengeSymbol.setVisibility(View.GONE)
        if (mission.type == 2) {
            //挑战地图
            binding.challengeSymbol.setVisibility(View.VISIBLE)
            //挑战地图地图版独立显示进度
            var challengeProgress = 0
            // Both counts must be nonzero, so an empty map stays at 0 instead of dividing by zero.
            // For example, 30 learned of 120 gives 25, and 1 of 3 truncates 33.3 to 33.
            if (mission.learnQuestionCount != 0 && mission.totalQuestionCount != 0) {
                challengeProgress =
                    (mission.learnQuestionCount.toFloat() / mission.getTotalQuestionCount()
                        .toFloat() * 100).toInt()
            }
            // Passing 0.0 makes updateProgress use the unlocked-level ratio rather than the
            // practice ratio.
            updateProgress(binding, mission, 0.0)
            binding.textChallenge.setText(mContext.getString(R.string.study_progress3))
            binding.challenge.setText(challengeProgress.toString())
        } else {
            binding.tvProgress.setText(mContext.getString(R.string.include_content, mission.levelCount.toString()))
        }
    }

    private fun updateProgress(binding: ItemInterviewListPlanBBinding?, map: YQMap, percent: Double) {
        if (binding == null) {
            return
        }
        // The default ratio is unlocked levels over all levels, so 3 of 10 gives 0.3. The practice
        // ratio replaces it only when percent is nonzero.
        var currentProgress = map.getUnlockedLevelCount().toDouble() / map.levelCount.toDouble()
        val totalProgress: Double // 地图关卡总星数
        val practiceProgress: Double // 关卡联系
        totalProgress = map.totalStar.toDouble()
        practiceProgress = map.getObjectivePracticeTotalDone().toDouble() / map.levelCount.toDouble()
        if (percent != 0.0) {
            //地图版 获取练习进度
            currentProgress = practiceProgress
        }
        // The ratio is multiplied by 10 before setPercent, so 0.3 becomes 3.0.
        val calculateProgress = currentProgress
        //地图进度显示
        binding.progressChallenge.setPercent((calculateProgress * 10).toFloat())
        //设置地图图标显示颜色
        when {
            // Night mode dims the bar to 0.7 alpha. Otherwise the bar is fully opaque.
            AppSettings.getInstance().isNightMode() -> {
                binding.progressChallenge.setAlpha(DIM_ALPHA)
            }
            else -> {
                binding.progressChallenge.setAlpha(FULL_ALPHA)
            }
        }
    }

    companion object {
        const val DIM_ALPHA = 0.7f
        const val FULL_ALPHA = 1.0f
        const val ZERO = 0
        const val ONE = 1
    }
}
