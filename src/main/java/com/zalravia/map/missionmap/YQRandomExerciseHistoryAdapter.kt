/*
 * Lists practice-history entries as a mix of group headers and per-session rows. Each item's
 * itemType picks the layout registered in init, and convert casts the item to the matching model,
 * so a type 0 item must be a YQHistoryLogGroup and a type 1 item a SubmitLog. The caller sets
 * lastItemIndex to decide which row drops its bottom divider.
 */
package com.zalravia.map.missionmap

import android.view.View
import app.util.AppSettings
import app.util.ExamUrls
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalravia.R
import com.zalravia.logicprocessor.model.mission.api.SubmitLog
import com.zalravia.logicprocessor.model.mission.api.YQHistoryLogGroup
import com.chad.library.adapter.base.entity.MultiItemEntity

class YQRandomExerciseHistoryAdapter(log: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(log) {

    /**
     * Meant to hold the item count: the row at position lastItemIndex - 1 hides bottom_line2. At
     * the default of 0 the target is -1, so no row hides it.
     */
    var lastItemIndex = 0

    init {
        addItemType(0, R.layout.item_random_exercise_history_group)
        addItemType(1, R.layout.item_random_exercise_history_list)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {

        when (holder?.itemViewType) {
            0 -> {
                val group = item as YQHistoryLogGroup
                holder.setText(R.id.group_title, group.curData)
                // Only the header at adapter position 0 hides its top line.
                holder.setVisible(R.id.top_line, holder.absoluteAdapterPosition != 0)
            }
            1 -> {
                val log = item as SubmitLog
                // Both strings take the correct rate, then the answer count, and the result is
                // rendered as HTML by ExamUrls.fromHtml.
                val pTextRes = if (!AppSettings.getInstance().isNightMode) R.string.random_correct_rate else R.string.random_correct_rate_night

                holder.setText(
                    R.id.tv_history_percent,
                    ExamUrls.fromHtml(mContext.getString(pTextRes, log.correctRate, log.answerCount))
                )
                var rangeString = mContext.getString(R.string.all_knowledge)
                val isAllLevel = log.isAllLevel
                // Only an explicit 0 switches to the partial-range label; null or any other value
                // keeps the whole-range label.
                if (isAllLevel != null && isAllLevel.toInt() == 0) {
                    rangeString = mContext.getString(R.string.part_knowledge)
                }
                val qTextRes =
                    if (log.onlyNewQuestion == 0) R.string.knowledge_all_question else R.string.knowledge_only_question

                holder.setText(
                    R.id.tv_history_range,
                    mContext.getString(R.string.random_range, log.time, rangeString, mContext.getString(qTextRes))
                )

                // Both branches set visibility because row views are recycled and would otherwise
                // keep the previous row's state.
                if (holder.absoluteAdapterPosition == lastItemIndex -1) {
                    holder.getView<View>(R.id.bottom_line2).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.bottom_line2).visibility = View.VISIBLE
                }
            }
        }

    }
}
