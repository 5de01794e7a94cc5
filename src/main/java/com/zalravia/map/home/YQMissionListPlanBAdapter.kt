/*
 * Binds mission rows in two modes chosen by isPurchaseMode, and convertBinding clears and refills
 * each recycled row. Purchase rows get tag chips, then take the interview status path when
 * missionType matches the interview string, or otherwise the plan path with added/free status and
 * a people count. Other rows get challenge or practice progress, chosen from the last study type
 * stored in QuestionDatabase. prepareInflater must run before binding, because the theme-resolved
 * TypedValue fields are notNull delegates that throw if read while unset; bindInterviewMission
 * also reuses colorValue as a scratch holder for two lookups.
 */
package com.zalravia.map.home

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.abtest.AbTestManager
import app.cache.QuestionDatabase
import app.util.AppRuntime
import app.util.AppSettings
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemMissionListPlanBBinding
import com.zalravia.logicprocessor.model.mission.YQMap
import kotlin.properties.Delegates

class YQMissionListPlanBAdapter :
    YQDataBindingBaseAdapter<YQMap, ItemMissionListPlanBBinding>(R.layout.item_mission_list_plan_b) {
    var isPurchaseMode = false
    var headerText: String? = null
    var selectedMissionId = 0
    var missionType: String? = null
    var sortOrder = 0
    /**
     * Status padding for interview rows, converted from dp once when the adapter is built.
     */
    var paddingHorizontal = AppRuntime.getInstance().dpToPxFromApp(10F)
    var paddingVertical = AppRuntime.getInstance().dpToPxFromApp(4F)
    /**
     * These fields are filled by prepareInflater; reading any of them earlier throws
     * IllegalStateException.
     */
    var bgGray: TypedValue by Delegates.notNull()
    var colorRed: TypedValue by Delegates.notNull()
    var bgRed: TypedValue by Delegates.notNull()
    var colorDiscountInfo: TypedValue by Delegates.notNull()
    var colorTheme: TypedValue by Delegates.notNull()
    var colorValue: TypedValue by Delegates.notNull()

    override fun prepareInflater() {
        bgGray = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_f0f0f0_414141, bgGray, true)
        colorRed = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_f8726c_fbd7d6, colorRed, true)
        bgRed = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_fff1ee_bb7c6f, bgRed, true)
        colorDiscountInfo = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_999999_7c7c7c, colorDiscountInfo, true)
        colorTheme = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_27c2b2_44b6fe, colorTheme, true)
        // Left unresolved here; bindInterviewMission resolves a text color and then a background
        // into it right before each use.
        colorValue = TypedValue()
    }

    private fun setSingleText(textView: TextView, value: Int) {
        textView.text = value.toString()
    }

    private fun setPairTexts(leftView: TextView, rightView: TextView, leftValue: Int, rightValue: Int) {
        leftView.text = leftValue.toString()
        rightView.text = rightValue.toString()
    }

    // A practice rate of 0 shows unlocked-level and star progress instead of practice progress.
    private fun bindProgressWithFraction(binding: ItemMissionListPlanBBinding?, mission: YQMap, practiceRate: Double) {
        binding?.let {
            // Each rate is a 0..1 fraction scaled by 10 for setPercent, so 4 of 8 levels unlocked
            // gives 0.5 and a fill of 5.0; the star fraction counts three stars per level.
            val unlockedRate = mission.unlockedLevelCount.toDouble() / mission.levelCount.toDouble()
            val totalStarRate = mission.totalStar.toDouble() / (mission.levelCount.toDouble() * 3)
            val rate = if (practiceRate == 0.0) {
                unlockedRate
            } else mission.objectivePracticeTotalDone.toDouble() / mission.objectivePracticeTotalQuestions

            val displayRate = if (practiceRate == 0.0) {
                totalStarRate
            } else practiceRate / 100

            it.progressChallenge.setPercent((rate * 10).toFloat())
            it.progressStar.setPercent((displayRate * 10).toFloat())

            // Night mode dims both bars to 0.7 alpha; the else branch restores full alpha so a
            // recycled row does not keep a dimmed value.
            if (AppSettings.getInstance().isNightMode()) {
                binding.progressChallenge.alpha = ALPHA_DIM
                binding.progressStar.alpha = ALPHA_DIM
            } else {
                binding.progressChallenge.alpha = ALPHA_FULL
                binding.progressStar.alpha = ALPHA_FULL
            }
        }
    }
    /**
     * Gives the same fills as bindProgressWithFraction with a zero rate, using unlocked levels and
     * stars alone.
     */
    private fun bindProgressFromLevels(binding: ItemMissionListPlanBBinding?, mission: YQMap) {
        binding?.let {
            val unlockedRate = mission.unlockedLevelCount.toDouble() / mission.levelCount.toDouble()
            val totalStarRate = mission.totalStar.toDouble() / (mission.levelCount.toDouble() * 3)
            it.progressChallenge.setPercent((unlockedRate * 10).toFloat())
            it.progressStar.setPercent((totalStarRate * 10).toFloat())
            if (AppSettings.getInstance().isNightMode()) {
                binding.progressChallenge.alpha = ALPHA_DIM
                binding.progressStar.alpha = ALPHA_DIM
            } else {
                binding.progressChallenge.alpha = ALPHA_FULL
                binding.progressStar.alpha = ALPHA_FULL
            }
        }
    }

    /**
     * textColor and background are resource ids; tags are appended to layoutLabel in call order,
     * each with a 5dp right margin that separates it from the next.
     */
    private fun addTagView(binding: ItemMissionListPlanBBinding?, text: String, textColor: Int, background: Int) {
        val tagView = TextView(mContext)
        tagView.text = text
        tagView.textSize = 9.0f
        tagView.setTextColor(ContextCompat.getColor(mContext, textColor))
        tagView.setBackgroundResource(background)
        tagView.setPadding(
            AppRuntime.getInstance().dpToPxFromApp(5F),
            AppRuntime.getInstance().dpToPxFromApp(1F),
            AppRuntime.getInstance().dpToPxFromApp(5F),
            AppRuntime.getInstance().dpToPxFromApp(1F)
        )
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, AppRuntime.getInstance().dpToPxFromApp(5F), 0)
        tagView.layoutParams = layoutParams
        binding?.layoutLabel?.addView(tagView)
    }

    private fun bindInterviewMission(map: YQMap, binding: ItemMissionListPlanBBinding?) {
        binding?.let {
            val time = TimeUtils.getInstance().getCurrentServerTime()
            // A bought, unexpired mission shows its formatted expiration date. The status label
            // stays hidden, and the method returns early, while endTime is still after the server
            // time; otherwise the label shows the remove_error text in gray with padding.
            if (map.isBought && !map.isExpiration) {
                binding.tvPeople.text = mContext.getString(
                    R.string.out_of_date,
                    TimeUtils.getInstance().formatDotFullDate(map.expiration)
                )
                if (map.endTime > time) {
                    binding.tvMapStatus.visibility = View.GONE
                    return
                }
                // Each resolveAttribute overwrites colorValue, so its resourceId must be read
                // before the next lookup.
                mContext.theme.resolveAttribute(R.attr.color_999999_7c7c7c, colorValue, true)
                binding.tvMapStatus.setTextColor(
                    ContextCompat.getColor(mContext, colorValue.resourceId)
                )
                mContext.theme.resolveAttribute(
                    R.attr.shape_10dp_f6f7f8_121212,
                    colorValue,
                    true
                )
                binding.tvMapStatus.setBackgroundResource(colorValue.resourceId)
                binding.tvMapStatus.setText(R.string.remove_error)
                binding.tvMapStatus.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingVertical
                )
                binding.tvMapStatus.textSize = 11.0f
                binding.tvMapStatus.visibility = View.VISIBLE
            } else if (map.isBought) {
                binding.tvMapStatus.visibility = View.GONE
                // An expiration of 0 selects the permanent-validity text instead of a
                // remaining-day count.
                binding.tvPeople.text = if (map.expiration == 0L) {
                    mContext.getString(R.string.permanent_validity)
                } else {
                    mContext.getString(
                        R.string.remaining_day,
                        TimeUtils.getInstance().getExpiryText(map.expiration)
                    )
                }
            } else {
                binding.tvMapStatus.visibility = View.GONE
                // Counts of 10000 or more are shown in whole units of ten thousand using integer
                // division, so 25300 becomes "2 万".
                binding.tvPeople.text = mContext.getString(
                    R.string.mission_people_number,
                    if (map.stats.people >= 10000) {
                        (map.stats.people / 10000).toString() + " 万"
                    } else {
                        map.stats.people.toString()
                    }
                )
            }
        }
    }

    fun bindPlanMission(mission: YQMap, binding: ItemMissionListPlanBBinding?) {
        binding?.let {
            // Added missions show the added text in the gray discount color; all others show the
            // free text in the theme color.
            if (mission.isAdd) {
                binding.tvMapStatus.text = mContext.getString(R.string.added)
                binding.tvMapStatus.setTextColor(
                    ContextCompat.getColor(mContext, colorDiscountInfo.resourceId)
                )
            } else {
                binding.tvMapStatus.text = mContext.getString(R.string.free)
                binding.tvMapStatus.setTextColor(
                    ContextCompat.getColor(mContext, colorTheme.resourceId)
                )
            }
            binding.tvPeople.text = mContext.getString(
                R.string.mission_people_number,
                if (mission.stats.people >= 10000) {
                    (mission.stats.people / 10000).toString() + " 万"
                } else {
                    mission.stats.people.toString()
                }
            )
            // Only bought missions show either badge: one when isExpiration is true and the other
            // when it is false.
            binding.setMapBoughtVisible(mission.isBought && mission.isExpiration)
            binding.setMapExpiredVisible(mission.isBought && !mission.isExpiration)
        }
    }

    override fun convertBinding(binding: ItemMissionListPlanBBinding?, item: YQMap, position: Int) {
        binding?.let { view ->
            val safeBinding = binding
            // Scene 30 of the A/B test controls whether the divider line is shown.
            safeBinding.setLineVisible(AbTestManager.isScene30On())
            // Rows are recycled, so earlier tag views must be removed before this item is bound.
            // Purchase rows then get the item's tags; other rows show new through tv_new_add.
            safeBinding.layoutLabel.removeAllViews()
            if (isPurchaseMode) addTags(item, safeBinding)
            safeBinding.map = item
            // Stores the bound mission on the row root under the all_mission_expose id, so code
            // that reads this tag gets the current item even after recycling.
            view.root.setTag(R.id.all_mission_expose, item)
            // The new badge and the previously selected mission marker only apply outside purchase
            // mode, and a selectedMissionId of 0 never marks a row.
            safeBinding.setNewAddVisible(!isPurchaseMode && item.isNew)
            safeBinding.setBeforeMissionIdVisible(
                !isPurchaseMode && selectedMissionId != 0 && item.id == selectedMissionId
            )
            safeBinding.setChallengeAndProgressVisible(!isPurchaseMode)
            // TextUtils.equals returns false when missionType is null, so an unset type falls
            // through to the plan branch.
            if (isPurchaseMode && TextUtils.equals(missionType, mContext.getString(R.string.interview))) {
                bindInterviewMission(item, safeBinding)
            } else if (isPurchaseMode) {
                bindPlanMission(item, safeBinding)
            } else {
                // Each progress binder turns on only its own symbols, so all six are hidden first
                // to clear any left by a recycled row.
                safeBinding.challengeProgressSymbol.visibility = View.GONE
                safeBinding.challengeProgressSymbol2.visibility = View.GONE
                safeBinding.starProgressSymbol2.visibility = View.GONE
                safeBinding.starProgressSymbol.visibility = View.GONE
                safeBinding.challengeSymbol.visibility = View.GONE
                safeBinding.starSymbol.visibility = View.GONE

                // A last study type of 0 picks challenge and 1 picks practice; for any other
                // value, a mission with unlocked levels and no practice answers shows challenge,
                // and any other mission shows practice.
                if (QuestionDatabase.getInstance().getLastStudyType(item.id) == 0) {
                    bindChallengeProgress(safeBinding, item)
                } else if (QuestionDatabase.getInstance().getLastStudyType(item.id) == 1) {
                    bindPracticeProgress(safeBinding, item)
                } else {
                    if (item.unlockedLevelCount != 0 && item.objectivePracticeTotalDone == 0) {
                        bindChallengeProgress(safeBinding, item)
                    } else {
                        bindPracticeProgress(safeBinding, item)
                    }
                }
            }
        }
    }

    fun addTags(mission: YQMap, binding: ItemMissionListPlanBBinding?) {
        if (mission.isNew) {
            val text = mContext.getString(R.string.new_add)
            addTagView(binding, text, colorRed.resourceId, bgRed.resourceId)
        }
        // Null entries in tags are skipped, and the gray text color is a fixed color resource
        // rather than a theme attribute.
        mission.tags?.forEach { tag ->
            if (tag != null) {
                addTagView(binding, tag, R.color.color_999999, bgGray.resourceId)
            }
        }
    }

    fun bindChallengeProgress(binding: ItemMissionListPlanBBinding?, mission: YQMap) {
        binding?.let { view ->
            val viewBinding = view
            viewBinding.challengeProgressSymbol.visibility = View.VISIBLE
            viewBinding.challengeProgressSymbol2.visibility = View.VISIBLE
            viewBinding.starProgressSymbol.visibility = View.VISIBLE
            viewBinding.starProgressSymbol2.visibility = View.VISIBLE
            viewBinding.textChallenge.text = mContext.getString(R.string.challenge_progress1)
            viewBinding.textStar.text = mContext.getString(R.string.get_star1)
            // The left views get the current counts and the second symbol views get the totals,
            // for example 4 of 8 levels and 12 of 24 stars.
            setPairTexts(
                viewBinding.challenge,
                viewBinding.challengeProgressSymbol2,
                mission.unlockedLevelCount,
                mission.levelCount
            )
            setPairTexts(
                viewBinding.star,
                viewBinding.starProgressSymbol2,
                mission.totalStar,
                mission.levelCount * 3
            )
            // A zero rate makes bindProgressWithFraction use the level and star fractions.
            bindProgressWithFraction(viewBinding, mission, 0.0)
        }
    }

    fun bindPracticeProgress(binding: ItemMissionListPlanBBinding?, mission: YQMap) {
        binding?.let { view ->
            val viewBinding = view
            viewBinding.challengeSymbol.visibility = View.VISIBLE
            viewBinding.starSymbol.visibility = View.VISIBLE
            viewBinding.textChallenge.text = mContext.getString(R.string.practice_progress1)
            viewBinding.textStar.text = mContext.getString(R.string.accuracy_progress)
            // Both percentages are truncated to whole numbers and stay 0 until a question has been
            // answered; for example, 30 of 120 done with 24 correct gives 25 and 80.
            val granted = if (mission.objectivePracticeTotalDone != 0) {
                ((mission.objectivePracticeTotalDone.toFloat() / mission.objectivePracticeTotalQuestions.toFloat()) * 100).toInt()
            } else {
                0
            }
            setSingleText(viewBinding.challenge, granted)
            val accuracy = if (mission.objectivePracticeTotalDone != 0) {
                ((mission.objectivePracticeTotalCorrect.toFloat() / mission.objectivePracticeTotalDone.toFloat()) * 100).toInt()
            } else {
                0
            }
            setSingleText(viewBinding.star, accuracy)
            // An accuracy of 0, as when answers were given but none were correct, makes both bars
            // fall back to level and star progress.
            bindProgressWithFraction(viewBinding, mission, accuracy.toDouble())
        }
    }

    companion object {
        /**
         * The alpha applied to both progress bars in night mode and in day mode.
         */
        const val ALPHA_DIM = 0.7f
        const val ALPHA_FULL = 1.0f
        const val STATUS_ON = 1
        const val STATUS_OFF = 0
    }
}
