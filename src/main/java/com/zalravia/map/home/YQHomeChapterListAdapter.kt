/*
 * Binds each chapter row of a map's chapter list: its name, level progress, star progress, a
 * numbered or completed badge, and a name color that greys out chapters not yet reachable. The
 * host must call setMap before rows are bound. setUnlockPos and loadSelectedId supply the lock and
 * marker decisions. themeValue is a scratch TypedValue shared across binds: every row resolves an
 * attribute into it before its resourceId is read for the name color.
 */
package com.zalravia.map.home

import android.text.TextUtils
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.user.UserSession
import app.util.LocalStore
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemHomeChapterListBinding
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQMap

class YQHomeChapterListAdapter : YQDataBindingBaseAdapter<YQChapter, ItemHomeChapterListBinding>(R.layout.item_home_chapter_list) {
    /**
     * -1 means no unlock position was given. Otherwise rows at or before this index count as
     * unlocked.
     */
    private var unlockPos = -1
    private var subtitle: String? = null

    private var map: YQMap? = null

    /**
     * Stays 0 until loadSelectedId finds a stored value. It is compared with bean.id to show the
     * before-level marker.
     */
    private var selectedId = 0
    private val themeValue = TypedValue()

    /**
     * The key is the user id, then the map id, then a fixed suffix. The first comma-separated
     * entry of the stored string becomes selectedId, so "12,4" gives 12. With nothing stored,
     * selectedId keeps its previous value. A non-numeric first entry makes toInt throw.
     */
    fun loadSelectedId(mapMdsId: Int) {
        val selectedIdStr = LocalStore.getInstance().getString2(
            UserSession.getInstance().id.toString() + mapMdsId + "KEY_CHALLENGE_QUESTION_BEFORE", null
        )
        if (!TextUtils.isEmpty(selectedIdStr)) {
            val keys = selectedIdStr.split(",".toRegex()).toTypedArray()
            selectedId = keys[0].toInt()
        }
    }

    override fun prepareInflater() {
    }

    override fun convertBinding(binding: ItemHomeChapterListBinding?, bean: YQChapter, position: Int) {
        if (binding != null) {
            binding.tvLevelCount.alpha = 1f
            binding.tvStar.alpha = 1f
            binding.tvName.text = bean.name
            binding.tvLevelCount.text = mContext.getString(R.string.mission_map_level_progress,
                bean.levelCount, bean.totalLevel)
            binding.tvStar.text = mContext.getString(R.string.mission_map_level_star,
                bean.curStar, bean.totalStar)
            // A chapter counts as complete only when both its levels and its stars reach their
            // totals. It then shows the complete icon with no number.
            if (bean.curLevel >= bean.totalLevel && bean.curStar >= bean.totalStar) {
                mContext.theme.resolveAttribute(R.attr.color_222222_e0e0e0, themeValue, true)
                binding.tvNum.text = ""
                binding.tvNum.setBackgroundResource(R.drawable.ic_question_bank_abtest_b_barrier_complete)
            } else {
                // The badge number is 1-based, so position 0 shows "1".
                binding.tvNum.text = (position + 1).toString()
                binding.tvNum.setBackgroundResource(R.drawable.ic_question_bank_abtest_b_barrier_default)
                // 前一章未完成时，未解锁的章节置灰
                if (position == 0 || map!!.metaData.unlockPattern == 2 || (unlockPos != -1 && position <= unlockPos) || bean.curLevel > 0
                    || (getData()[position - 1].curLevel == getData()[position - 1].totalLevel)) {
                    // This branch runs for an unlocked row: the first row, unlockPattern 2, a
                    // position up to unlockPos, a chapter with progress, or a previous chapter
                    // whose curLevel equals its totalLevel. position 0 is tested first, so index
                    // position - 1 is never -1. map!! is reached for any other row and throws if
                    // setMap was given null.
                    mContext.theme.resolveAttribute(R.attr.color_222222_e0e0e0, themeValue, true)
                } else {
                    mContext.theme.resolveAttribute(R.attr.color_9b9b9b_7c7c7c, themeValue, true)
                    // Locked rows are dimmed here; the alpha is restored to full at the start of
                    // every bind, so a recycled holder does not keep 0.45.
                    binding.tvLevelCount.alpha = 0.45f
                    binding.tvStar.alpha = 0.45f
                }
            }
            // resourceId comes from whichever resolveAttribute ran above, so every branch must
            // resolve one before this line.
            binding.tvName.setTextColor(ContextCompat.getColor(mContext, themeValue.resourceId))
            binding.setBeforeLevelVisible(selectedId == bean.id)
            // The star row is hidden only on the last row: with 5 chapters, position 4 hides it.
            binding.setStarVisible(position != getData().size - 1)
        }
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun setUnlockPos(unlockPos: Int) {
        this.unlockPos = unlockPos
    }

    fun setMap(map: YQMap?) {
        this.map = map
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getUnlockPos(): Int {
        return unlockPos
    }

    fun getMap(): YQMap? {
        return map
    }

    /**
     * This is the shared instance, so its contents reflect the most recently bound row.
     */
    fun getThemeValue(): TypedValue {
        return themeValue
    }
}
