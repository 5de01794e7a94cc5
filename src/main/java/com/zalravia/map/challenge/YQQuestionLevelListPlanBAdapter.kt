/*
 * Binds each level of a chapter into a list card, choosing texts, star images, theme colours and
 * backgrounds from the level's star count, unlock flags and type. At construction the adapter
 * reads the last attempted question id from preferences, then compares it with each level id to
 * mark the resume card. It relies on the activity-set currentPosition and the guide flag to decide
 * which card is the current locked level and whether the guide animation shows. Each bind resets
 * the card to grey defaults before applying upgrades, so recycled views keep no leftover state.
 * Clicks on the challenge, learn and skip views all go to the activity, which can read the level
 * and position from the views' tags.
 */
package com.zalravia.map.challenge

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.context.AppContext
import app.image.glide.GlideImageLoader
import app.user.UserSession
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.ExamUrls
import app.util.PreferenceStore
import app.util.TextSpanUtils
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemQuestionLevelListPlanBBinding
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap

/**
 * Items are YQLevel entries bound through ItemQuestionLevelListPlanBBinding. map supplies the skip
 * crystal cost and part of the preference key, chapter supplies the level list used by
 * isLastPosition, and activity serves as both resource context and click listener.
 */
class YQQuestionLevelListPlanBAdapter(private val map: YQMap, private val chapter: YQChapter, private val activity: YQQuestionLevelListPlanBActivity) : YQDataBindingBaseAdapter<YQLevel, ItemQuestionLevelListPlanBBinding>(R.layout.item_question_level_list_plan_b) {

    /**
     * Id of the question recorded as last attempted for this user and map. It stays 0 when nothing
     * is stored, and any level whose id equals it gets a suffix on its challenge text.
     */
    private var lastQuestionId: Int = 0
    /**
     * Read once at construction. When true, the green resource variants are used instead of the
     * blue ones for starred cards and the learn button.
     */
    private val GREEN_THEME = AppContext.getInstance().isTeacherService
    /**
     * Position of the level treated as the current one. A card here that is not yet unlocked
     * counts as the current locked level and shows the challenge text instead of the wait text.
     */
    var currentPosition: Int = 0
    /**
     * Holds the left, middle and right highlighted star drawables, indexed by star number minus
     * one.
     */
    private lateinit var starsResIds: IntArray
    var clickedPosition = -1
    /**
     * Starts from the stored preference and changes only through setChallengeGuideEntered. While
     * it is false, the plan flag is set on every card and the guide animation loads on the first
     * card.
     */
    private var hasEnteredChallengeGuide = PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", false)

    init {
        // Both run before any bind, since convertBinding indexes starsResIds and compares against
        // lastQuestionId.
        initStarResIds()
        loadLastQuestionId()
    }

    private fun initStarResIds() {
        starsResIds = IntArray(3)
        starsResIds[0] = R.drawable.topic_icon_card_star_left_highlighted
        starsResIds[1] = R.drawable.topic_icon_card_star_highlighted
        starsResIds[2] = R.drawable.topic_icon_card_star_right_highlighted
    }

    /**
     * The flag is only read inside convertBinding, so cards already on screen pick up the change
     * only on their next bind.
     */
    fun setChallengeGuideEntered(entered: Boolean) {
        hasEnteredChallengeGuide = entered
    }

    override fun prepareInflater() {}

    override fun convertBinding(binding: ItemQuestionLevelListPlanBBinding?, bean: YQLevel, position: Int) {
        if (binding == null) {
            return
        }
        binding.setNightChecked(AppSettings.getInstance().isNightMode)

        // Marks the resume card: with lastQuestionId 57, only the level whose id is 57 gets the
        // suffix.
        val isDoingLast = bean.id == lastQuestionId

        binding.setPlanChecked(!hasEnteredChallengeGuide)
        // the level at the current position that is not unlocked yet
        val isCurrentLocked = position == currentPosition && !bean.isLevelUnlocked
        // The skip option is flagged only for the current locked level, only when its type is not
        // 2, and only when skipping costs more than zero crystals.
        binding.setLevelChecked(isCurrentLocked && bean.type != 2 && map.skipCrystals > 0)
        // The final item shows the Boss label. Every other item shows its one-based index over the
        // total, so position 2 in a list of 10 passes 3 and 10 to the formatted string.
        if (position == itemCount - 1) {
            binding.pageText.text = activity.resources.getString(R.string.Boss)
        } else {
            binding.pageText.text = ExamUrls.fromHtml(activity.resources.getString(R.string.show_img_index, (position + 1).toString(), itemCount.toString()))
        }
        binding.titleText.text = bean.name
        binding.descText.text = bean.desc

        // A card shows the wait text only when neither unlock flag is set and it is not the
        // current locked card. A star count above zero later replaces either text with challenge
        // again.
        if (!bean.isPlanBLevelUnlocked && !bean.isLevelUnlocked && !isCurrentLocked) {
            binding.challengeText.setText(R.string.wait_unlock)
            binding.challengeText.setBackgroundResource(R.drawable.bg_18dp_solid_e3e5e9)

        } else {
            binding.challengeText.setText(R.string.challenge)
            binding.challengeText.setBackgroundResource(R.drawable.bg_18dp_solid_4bcbbe_44b6fe)
        }
        // Grey defaults are applied on every bind before the star checks, since recycled views
        // keep the images and backgrounds of the level they showed before.
        binding.levelLayout.setBackgroundResource(R.drawable.bg_12dp_solid_ffffff_stroke_e3e5e9)
        binding.pageText.setBackgroundResource(R.drawable.bg_9dp_solid_eff1f4)
        binding.starOneImage.setImageResource(R.drawable.topic_icon_card_star_left_grey)
        binding.starTwoImage.setImageResource(R.drawable.topic_icon_card_star_grey)
        binding.starThreeImage.setImageResource(R.drawable.topic_icon_card_star_right_grey)
        if (bean.star > 0) {
            binding.starOneImage.setImageResource(starsResIds[0])
            binding.levelLayout.setBackgroundResource(if (GREEN_THEME) R.drawable.bg_12dp_solid_e8faf8_stroke_4bcbbe else R.drawable.bg_12dp_solid_ebf9ff_stroke_38b0fb)
            binding.pageText.setBackgroundResource(if (GREEN_THEME) R.drawable.bg_9dp_solid_b4f0e7 else R.drawable.bg_9dp_solid_c6e9fe)
            binding.challengeText.setText(R.string.challenge_again)
        }
        // This runs after the star check so the suffix attaches to the final label. The 0.7
        // relative size spans from the old length to the end, so a label of length 4 grows to 10
        // and only characters 4 to 10, the suffix, are shrunk.
        if (isDoingLast) {
            var last = binding.challengeText.text.toString()
            val length = last.length
            last += "（上次做到）"
            val spanned = TextSpanUtils.getInstance().applyRelativeSize(activity, last, length, last.length, 0.7f)
            binding.challengeText.text = spanned
        }
        if (bean.star > 1) {
            binding.starTwoImage.setImageResource(starsResIds[1])
        }
        // Three stars override the themed colours set above with gold backgrounds for the card,
        // page label, challenge button and learn button.
        if (bean.star > 2) {
            binding.starThreeImage.setImageResource(starsResIds[2])
            binding.levelLayout.setBackgroundResource(R.drawable.bg_12dp_solid_fff5df_stroke_ffad04)
            binding.pageText.setBackgroundResource(R.drawable.bg_9dp_solid_ffde86)
            binding.challengeText.setBackgroundResource(R.drawable.bg_18dp_solid_ffc139)
            binding.learnText.setBackgroundResource(R.drawable.bg_18dp_solid_00000000_stroke_ffad04)
        }

        // The guide GIF loads through the cached loader only on the first card while the guide
        // flag is false; every other card hides the view.
        if (position == 0 && !hasEnteredChallengeGuide) {
            GlideImageLoader.loadFitImageCached(activity, "https://cdn.example/apk_resource/ic_guide_lets_break_through_now.gif", binding.challengeGuideImage)

        } else {
            binding.challengeGuideImage.visibility = View.GONE
        }
        // Type 2 levels show the rank button: gold at three stars, themed when unlocked or
        // current, and white text on grey otherwise. All other levels show the learning button.
        if (bean.type == 2) {
            binding.learnText.setText(R.string.rank)
            if (bean.star > 2) {
                binding.learnText.setTextColor(ContextCompat.getColor(activity, R.color.color_ffad04))
                binding.learnText.setBackgroundResource(R.drawable.bg_18dp_solid_00000000_stroke_ffad04)
            } else {
                val unlock = bean.isLevelUnlocked || isCurrentLocked
                binding.learnText.setBackgroundResource(if (unlock) R.drawable.bg_18dp_solid_ffffff_stroke_27c2b2_44b6fe else R.drawable.bg_18dp_solid_e3e5e9)

                val id: Int = if (!GREEN_THEME) R.color.color_38b0fb else R.color.color_27c2b2
                binding.learnText.setTextColor(ContextCompat.getColor(activity, if (unlock) id else R.color.color_ffffff))
            }
        } else {
            if (bean.star > 2) {
                binding.learnText.setTextColor(ContextCompat.getColor(activity, R.color.color_ffad04))
                binding.learnText.setText(R.string.learning)
            } else {
                binding.learnText.setText(R.string.learning)
                val id: Int = if (!GREEN_THEME) R.color.color_38b0fb else R.color.color_27c2b2
                binding.learnText.setTextColor(ContextCompat.getColor(activity, id))
                binding.learnText.setBackgroundResource(R.drawable.bg_18dp_solid_ffffff_stroke_27c2b2_44b6fe)
            }

        }

        binding.challengeText.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff))
        // Whether a card is last is judged against chapter.levels rather than itemCount, and that
        // card is always flagged; other cards follow hasMaterials.
        binding.starChecked = if (isLastPosition(position)) true else bean.hasMaterials()

        // The cast requires the guide image's parent to be a LinearLayout. Its bottom margin is
        // 30dp when the learn button is visible and 10dp otherwise.
        val layoutParams = binding.challengeGuideImage.layoutParams as LinearLayout.LayoutParams
        if (binding.learnText.visibility == View.VISIBLE) {
            layoutParams.bottomMargin = AppStateUtils.getInstance().dpToPx(activity, 30f)
        } else {
            layoutParams.bottomMargin = AppStateUtils.getInstance().dpToPx(activity, 10f)
        }
        binding.challengeGuideImage.layoutParams = layoutParams

        binding.skipDiamondText.text = activity.getString(R.string.challenge_skip, map.skipCrystals)

        // The same activity handles all three clicks and can read the level from tag_first and the
        // position from tag_second on the clicked view.
        binding.challengeText.setOnClickListener(activity)
        binding.challengeText.setTag(R.id.tag_first, bean)
        binding.challengeText.setTag(R.id.tag_second, position)

        binding.learnText.setOnClickListener(activity)
        binding.learnText.setTag(R.id.tag_first, bean)
        binding.learnText.setTag(R.id.tag_second, position)

        binding.skipClickArea.setOnClickListener(activity)
        binding.skipClickArea.setTag(R.id.tag_first, bean)
        binding.skipClickArea.setTag(R.id.tag_second, position)
    }

    private fun isLastPosition(position: Int): Boolean {
        // Returns false when the chapter has no level list.
        return if (null != chapter.levels) {
            position == chapter.levels.size - 1
        } else false
    }

    fun loadLastQuestionId() {
        // The key joins the user id, the map id and a fixed suffix with no separator. The stored
        // value is comma separated and its second field is parsed as the question id, so a value
        // like a,57 sets lastQuestionId to 57.
        val key = UserSession.getInstance().id.toString() + map.id + "KEY_CHALLENGE_QUESTION_BEFORE"
        val userMissionDate = PreferenceStore.getInstance().getString2(key, null)
        if (!TextUtils.isEmpty(userMissionDate)) {
            val array = userMissionDate.split(",").toTypedArray()
            lastQuestionId = Integer.parseInt(array[1])
        }
    }
}
