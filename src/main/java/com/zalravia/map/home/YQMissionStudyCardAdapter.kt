/*
 * Binds each learn-card tab bean into an item row, and marks as selected the card whose id matches
 * the last stored study-card id. prepareInflater must run before binding, because convertBinding
 * reads the two width limits it computes. A selected card gets a smaller width limit on its name.
 * It also gets a StudyCardLayoutCallback, which repositions the tvBeLearning badge once the name
 * view reports whether it wraps. The expanded flag is shared by every row and drives the label on
 * the "more" button, which can show only on the last row.
 */
package com.zalravia.map.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemMissionStudyCardBinding
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean
import app.learning.chart.VisibilityListener
import app.mission.popup.BooleanCallback
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.MmkvPrefs

class YQMissionStudyCardAdapter : YQDataBindingBaseAdapter<YQLearnCardTabBean, ItemMissionStudyCardBinding>(R.layout.item_mission_study_card) {

    private var normalMaxWidth = 0
    private var selectedMaxWidth = 0
    var expanded = false
    var showMoreButton = false

    /**
     * The listener receives expanded as it was before the flip, and only then does the flag
     * toggle; nothing here rebinds the rows.
     */
    private fun onMoreClicked(view: View) {
        if (::callBack.isInitialized) {
            this.callBack.onVisibilityChanged(expanded)
        }
        expanded = !expanded
    }

    lateinit var callBack: VisibilityListener

    override fun prepareInflater() {
        // Selected rows get 60dp less than normal rows. On a 1080px screen at density 3, normal is
        // 1080-288=792px and selected is 1080-468=612px.
        normalMaxWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPxFromApp(96f)
        selectedMaxWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPxFromApp(156f)
    }

    override fun convertBinding(binding: ItemMissionStudyCardBinding?, bean: YQLearnCardTabBean, position: Int) {
        binding?.let {
            it.root.setTag(R.id.study_card_expose, bean)

            if (AppSettings.getInstance().isNightMode()) {
                it.ivBgLearningCard2.alpha = 0.1f
            }

            it.tvStudyCardName.visibility = View.GONE
            val lastId = MmkvPrefs.getInstance().getIntOrDefault("KEY_LAST_STUDY_CARD", 0)
            // An id of 0 means nothing is stored, so a bean with id 0 never counts as selected.
            val isSelected = lastId != 0 && bean.id == lastId
            it.tvStudyCardName.visibility = View.VISIBLE
            it.tvStudyCardName.currentMaxWidth = if (isSelected) selectedMaxWidth else normalMaxWidth
            // The callback captures this row's binding and selection, so it is replaced on every
            // bind as views are recycled.
            it.tvStudyCardName.callBack = StudyCardLayoutCallback(isSelected,it)
            it.tvStudyCardName.text = mContext.getString(R.string.assessment_report2, bean.name, bean.subTitle)
            it.tvBeLearning.visibility = if (isSelected) View.VISIBLE else View.GONE
            it.tvStudyCardContent.text = mContext.getString(R.string.continue_card, bean.materialDocCount)
            it.tvShoreMore.text = if (expanded) "收起" else "更多卡片集"
            it.tvShoreMore.isSelected = expanded
            // Shown only at the last position and only when showMoreButton is set; in a 5-item
            // list, only position 4 shows it.
            it.llShoreMore.visibility = if (showMoreButton && position == data.size-1) View.VISIBLE else View.GONE
            it.llShoreMore.setOnClickListener(::onMoreClicked)
        }
    }

    // 根据名称是否换行调整 tvBeLearning 的约束
    class StudyCardLayoutCallback(val selected: Boolean, val binding: ItemMissionStudyCardBinding) : BooleanCallback {
        /**
         * Only selected rows move the badge, and it stays top-aligned to the parent either way. A
         * wrapped name pins it to the parent's end (0 is the parent id, -1 unsets a constraint); a
         * single-line name places it right after ll_top_title.
         */
        override fun onToggle(multiLine: Boolean) {
            if (selected) {
                val layoutParams = binding.tvBeLearning.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToTop = 0
                if (multiLine) {
                    layoutParams.startToEnd = -1
                    layoutParams.endToEnd = 0
                } else {
                    layoutParams.endToEnd = -1
                    layoutParams.startToEnd =  R.id.ll_top_title
                }
                binding.tvBeLearning.layoutParams = layoutParams
            }
        }
    }
}
