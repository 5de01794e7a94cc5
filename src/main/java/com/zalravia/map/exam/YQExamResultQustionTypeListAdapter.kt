/*
 * Binds one row per question type of an exam result through data binding, showing earned score
 * over full score, a truncated percentage and an optional average percentage. The first row sets
 * topViewVisible, and the last row gets a rounded bottom and no divider.
 */
package com.zalravia.map.exam

import android.view.View

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemExamResultQuestionTypeListBinding
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel

import app.util.ViewStyler

import java.text.DecimalFormat

class YQExamResultQustionTypeListAdapter :
    YQDataBindingBaseAdapter<YQExamLogModel.TypeScoreDetail, ItemExamResultQuestionTypeListBinding>(R.layout.item_exam_result_question_type_list) {

    /**
     * Copied into each row's averageScoreVisible binding variable during binding, so changing it
     * affects only rows bound afterwards.
     */
    var topLineVisible = true

    override fun convertBinding(binding: ItemExamResultQuestionTypeListBinding?, bean: YQExamLogModel.TypeScoreDetail, position: Int) {
        binding?.apply {
            topViewVisible = position == 0
            averageScoreVisible = topLineVisible

            tvQuestionTypeName.text = bean.type

            llExamQuestion.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(mContext,
                if (position == data.size - 1) {
                    R.attr.shape_9dp_f6f7f8_121212_bottom
                } else {
                    R.attr.color_f6f7f7_121212
                }).resourceId)
            viewQuestionTypeLine.visibility = if (position != data.size - 1) View.VISIBLE else View.GONE
            // "#.#" prints at most one decimal, so 8.0 shows as 8 and 7.5 as 7.5. rightCount holds
            // totalScore and totalCount holds score, so the text reads score/totalScore.
            val df = DecimalFormat("#.#")
            val rightCount = bean.totalScore.toDouble()
            val totalCount = bean.score.toDouble()
            tvExamScore.text = "${df.format(totalCount)}/${df.format(rightCount)}"
            // A zero totalScore shows 100% instead of dividing; otherwise the ratio is truncated,
            // e.g. 7.5 of 10 gives 75%.
            tvScoringAverage.text =
                "${df.format(if (rightCount == 0.0) 100 else (100 * totalCount / rightCount).toInt())}%"
            // averageScore is a string here and is skipped when null or the literal "null";
            // otherwise it is parsed and divided by totalScore.
            if (bean.averageScore != null && (bean.averageScore != "null")) {
                tvAverageScore.text =
                    mContext.getString(R.string.acc_percent, (bean.averageScore.toDouble() / rightCount * 100).toInt())
            }
        }
    }

    override fun prepareInflater() {

    }
}
