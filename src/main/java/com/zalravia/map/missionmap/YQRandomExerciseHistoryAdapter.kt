package com.zalravia.map.missionmap

import android.view.View
import app.util.AppSettings
import app.util.ExamUrls
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalravia.R
import com.zalravia.logicprocessor.model.mission.api.SubmitLog
import com.zalravia.logicprocessor.model.mission.api.YQHistoryLogGroup
import f.d.a.a.a.b.c_2

class YQRandomExerciseHistoryAdapter(log: List<c_2>) :
    BaseMultiItemQuickAdapter<c_2, BaseViewHolder>(log) {

    var lastItemIndex = 0

    init {
        // Type 0 is a date group header and type 1 is a submission row; each item's own type must
        // match one of these or the casts below throw.
        addItemType(0, R.layout.item_random_exercise_history_group)
        addItemType(1, R.layout.item_random_exercise_history_list)
    }

    override fun convert(holder: BaseViewHolder?, item: c_2?) {

        when (holder?.itemViewType) {
            0 -> {
                val group = item as YQHistoryLogGroup
                holder.N(R.id.group_title, group.curData)
                // The top divider is hidden only on the first row of the list.
                holder.R(R.id.top_line, holder.absoluteAdapterPosition != 0)
            }
            1 -> {
                val log = item as SubmitLog
                val pTextRes = if (!AppSettings.getInstance().isNightMode) R.string.random_correct_rate else R.string.random_correct_rate_night

                holder.N(
                    R.id.tv_history_percent,
                    ExamUrls.fromHtml(H.getString(pTextRes, log.correctRate, log.answerCount))
                )
                var rangeString = H.getString(R.string.all_knowledge)
                val isAllLevel = log.isAllLevel
                // A null isAllLevel counts as all knowledge points; only an explicit 0 means a
                // partial range.
                if (isAllLevel != null && isAllLevel.toInt() == 0) {
                    rangeString = H.getString(R.string.part_knowledge)
                }
                val qTextRes =
                    if (log.onlyNewQuestion == 0) R.string.knowledge_all_question else R.string.knowledge_only_question

                holder.N(
                    R.id.tv_history_range,
                    H.getString(R.string.random_range, log.time, rangeString, H.getString(qTextRes))
                )

                // lastItemIndex holds an item count, so the row at count - 1 is the last one and
                // drops its bottom divider. At 0 no row matches.
                if (holder.absoluteAdapterPosition == lastItemIndex -1) {
                    holder.k(R.id.bottom_line2).visibility = View.GONE
                } else {
                    holder.k(R.id.bottom_line2).visibility = View.VISIBLE
                }
            }
        }

    }
}
