/*
 * Binds a two-level expandable list of exam-result knowledge points. View type 0 rows are
 * KnowledgeRootListBean groups, and view type 1 rows are YQKnowledgeListBean children that the
 * base adapter inserts right after a group when it expands. Both row kinds show correct/total
 * counts, truncated accuracy percentages, an optional average and a spent time formatted by
 * showSpentTime. A click on a group row runs a single-open accordion: selectedPosition,
 * groupExpanded and childExpanded record which group is open, and child rows read selectedPosition
 * to find and style the last child. callBack is lateinit and is called on every handled click, so
 * it must be assigned before the first group click.
 */
package com.zalravia.map.exam

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeListBean

import app.util.TextSpanUtils
import app.util.AppStateUtils as DensityHelper
import app.util.ViewStyler

class YQExamResultKnowledgeMultiItemAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Holds the list passed to the constructor; the click handler casts its first topLevelCount
     * entries, and its selectedPosition entry, to group beans.
     */
    lateinit var mKnowledgeList: List<MultiItemEntity>
    /**
     * Adapter position of the group last clicked, or -1 until the first handled click; type 1 rows
     * use it as an index into mKnowledgeList, so it must point at the open group whenever children
     * are shown.
     */
    var selectedPosition: Int = -1
    /**
     * Set when a click opens a group and cleared when the selected group is clicked again while
     * open; while set, the next click first collapses the open groups and shifts its position.
     */
    var groupExpanded: Boolean = false
    /**
     * Tracks whether the selected group's children are shown, so repeated clicks on the same group
     * alternate between expand and collapse.
     */
    var childExpanded = false
    /**
     * Row count at construction, used as the number of group rows; positions 0 to topLevelCount -
     * 1 of mKnowledgeList are treated as groups.
     */
    var topLevelCount = 0
    lateinit var callBack: OnPositionSelectedListener
    /**
     * Forwarded unchanged as the setGone flag for the average-score views in both row types.
     */
    var averageScoreVisible: Boolean = true

    interface OnPositionSelectedListener {
        fun onPositionSelected(position: Int)
    }

    constructor(knowledgeList: List<MultiItemEntity>) : super(knowledgeList) {
        this.mKnowledgeList = knowledgeList
        topLevelCount = knowledgeList.size
        // View type 0 is a group row and 1 is a child row; convert switches on these same numbers.
        addItemType(0, R.layout.item_exam_result_knowledge_list)
        addItemType(1, R.layout.item_exam_result_knowledge_child_list)
    }

    public override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val listBean = item as YQExamLogModel.KnowledgeRootListBean
                // The arrow drawable is resolved from an open or closed attribute according to the
                // group's isExpanded state.
                helper.setImageResource(R.id.iv_knowledge_points,
                    ViewStyler.getInstance()
                        .resolveAttrValue(mContext,
                            if (listBean.isExpanded) {
                                R.attr.ic_knowledge_points_open
                            } else {
                                R.attr.ic_knowledge_points_close
                            }).resourceId)

                if (listBean.isExpanded) {
                    helper.setBackgroundRes(R.id.ll_exam_question,
                        ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_f6f7f7_121212).resourceId)
                } else {
                    // A collapsed group that is the last row of the whole data list gets the
                    // rounded-bottom shape to close the card; an expanded group never gets it,
                    // because its children follow.
                    helper.setBackgroundRes(R.id.ll_exam_question,
                        ViewStyler.getInstance()
                            .resolveAttrValue(mContext,
                                if (helper.absoluteAdapterPosition == mData.size - 1) {
                                    R.attr.shape_9dp_f6f7f8_121212_bottom
                                } else {
                                    R.attr.color_f6f7f7_121212
                                }).resourceId)

                }

                // Groups without children hide the arrow, and the click handler ignores them as
                // well.
                if (listBean.knowledgeList == null || (listBean.knowledgeList!!.size == 0)) {
                    helper.setVisible(R.id.iv_knowledge_points, false)
                } else {
                    helper.setVisible(R.id.iv_knowledge_points, true)
                }
                // The flag is true for every group except the one at position topLevelCount - 1,
                // compared against the current adapter position.
                helper.setGone(R.id.view_question_type_line, helper.absoluteAdapterPosition != topLevelCount - 1)
                helper.setGone(R.id.view_bottom_line, listBean.isExpanded)

                helper.setGone(R.id.tv_average_score, averageScoreVisible)
                helper.setGone(R.id.tv_average, averageScoreVisible)
                helper.setGone(R.id.cl_exam_top, helper.absoluteAdapterPosition == 0)
                helper.setText(R.id.tv_knowledge_name, listBean.name)
                helper.setText(R.id.tv_knowledge_count,
                    mContext.getString(R.string.correct_count, listBean.totalCount, listBean.correctCount))

                // elapsedTime is a string that may hold the literal text "null"; in that case the
                // recycled view keeps its previous spent time. Otherwise it is parsed as a double
                // and truncated, e.g. "75.6" becomes 75.
                if (listBean.elapsedTime != null && (listBean.elapsedTime != "null")) {
                    showSpentTime(listBean.elapsedTime.toDouble().toInt().toLong(),
                        TextSpanUtils.getInstance().formatMinuteSecondRetain(listBean.elapsedTime.toDouble().toInt().toLong()),
                        helper.getView(R.id.tv_spent_time))
                }
                // Accuracy is userScore over questionScore, truncated: 3 of 4 points gives 75.
                helper.setText(R.id.tv_scoring_average,
                    mContext.getString(R.string.acc_percent,
                        (listBean.userScore / listBean.questionScore.toDouble() * 100).toInt()))
                // Without an average, tv_average_score keeps whatever text the recycled view
                // already had.
                if (listBean.averageScore != null) {
                    helper.setText(R.id.tv_average_score,
                        mContext.getString(R.string.acc_percent,
                            (listBean.averageScore / listBean.questionScore.toDouble() * 100).toInt()))
                }

                val knowledgeIv = helper.getView<ImageView>(R.id.iv_knowledge_points)
                val layoutParams = knowledgeIv.layoutParams
                val params: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams

                // The group named 其他 gets a 7dp oval outline with a 3dp left inset in place of the
                // arrow. Every other group is reset to 13dp with no margins, because a recycled
                // view may still carry the small size from a 其他 row.
                if ("其他" == listBean.name) {
                    params.width = DensityHelper.getInstance().dpToPxFromApp(7f)
                    params.height = DensityHelper.getInstance().dpToPxFromApp(7f)
                    params.setMargins(DensityHelper.getInstance().dpToPxFromApp(3f), 0, 0, 0)
                    helper.setImageResource(R.id.iv_knowledge_points,
                        ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.shape_oval_stroke).resourceId)
                } else {
                    params.width = DensityHelper.getInstance().dpToPxFromApp(13f)
                    params.height = DensityHelper.getInstance().dpToPxFromApp(13f)
                    params.setMargins(0, 0, 0, 0)
                }
                // A new listener is set on each bind, so it captures this row's bean and holder.
                // Groups without children, or named 其他, do nothing on click.
                helper.getView<ConstraintLayout>(R.id.cl_knowledge).setOnClickListener {
                    if (listBean.knowledgeList == null || listBean.knowledgeList!!.size == 0 || "其他" == listBean.name) {
                        return@setOnClickListener
                    }
                    // The position is read before any collapse, so while another group is open
                    // above this one, it still counts that group's children.
                    var position = helper.bindingAdapterPosition
                    val isGroupSelected = selectedPosition == position
                    // Collapses every open group among the first topLevelCount entries. When the
                    // clicked group is the selected one, groupExpanded is cleared so the position
                    // shift below is skipped.
                    if (groupExpanded) {
                        for (i in 0 until topLevelCount) {
                            val model = mKnowledgeList[i] as YQExamLogModel.KnowledgeRootListBean
                            if (model.isExpanded) {
                                collapse(i, false)
                            }
                        }
                        if (isGroupSelected) {
                            groupExpanded = false
                        }
                    }
                    // Skip over the children of the group that is still expanded above this one
                    if (groupExpanded) {
                        val model: YQExamLogModel.KnowledgeRootListBean = mKnowledgeList[selectedPosition] as YQExamLogModel.KnowledgeRootListBean
                        val groupItemCount = model.knowledgeList.size
                        // Example: the selected group is at 1 with 3 children, and the clicked
                        // group is shown at 5; after the collapse it sits at 5 - 3 = 2. Groups
                        // above the selected one need no shift.
                        if (position > selectedPosition && position - groupItemCount > 0) {
                            position -= groupItemCount
                        }
                    }
                    // For a different group, it is selected and opened. For the same group, it is
                    // reopened if childExpanded is false and collapsed otherwise.
                    if (!isGroupSelected) {
                        selectedPosition = position
                        expand(position, false)
                        groupExpanded = true
                        childExpanded = true
                    } else {
                        selectedPosition = position
                        if (!childExpanded) {
                            groupExpanded = true
                            expand(position, false)
                            childExpanded = true
                        } else {
                            collapse(position, false)
                            childExpanded = false
                        }
                    }
                    callBack.onPositionSelected(selectedPosition)
                }
            }
            1 -> {
                val bean = item as YQKnowledgeListBean
                val position = helper.absoluteAdapterPosition
                var childCount =
                    (mKnowledgeList[selectedPosition] as YQExamLogModel.KnowledgeRootListBean).knowledgeList.size
                // Children sit directly after the selected group, so the last child is at
                // selectedPosition + childCount. A group at 2 with 3 children has children at 3, 4
                // and 5, so lastPosition is 5.
                val lastPosition = selectedPosition + childCount
                // Only the last child of the last top-level group gets the rounded-bottom shape,
                // closing the card the way a collapsed last group would.
                helper.setBackgroundRes(R.id.ll_exam_question,
                    ViewStyler.getInstance()
                        .resolveAttrValue(mContext,
                            if (selectedPosition == topLevelCount - 1 && position == lastPosition) {
                                R.attr.shape_9dp_f6f7f8_121212_bottom
                            } else {
                                R.attr.color_f6f7f7_121212
                            }).resourceId)
                // The divider flag is true only for that card-closing child, and the bottom-line
                // flag is false only for the last child of the open group.
                helper.setGone(R.id.view_question_type_line, selectedPosition == topLevelCount - 1 && position == lastPosition)
                helper.setGone(R.id.view_bottom_line, position != lastPosition)

                helper.setGone(R.id.tv_average_score, averageScoreVisible)
                helper.setText(R.id.tv_knowledge_name, bean.name)
                helper.setText(R.id.tv_knowledge_count,
                    mContext.getString(R.string.correct_count, bean.totalCount, bean.correctCount))

                // Uses the same "null" check and truncation as the group row.
                if (bean.elapsedTime != null && (bean.elapsedTime != "null")) {
                    showSpentTime(bean.elapsedTime.toDouble().toInt().toLong(),
                        TextSpanUtils.getInstance()
                            .formatMinuteSecondRetain(bean.elapsedTime.toDouble().toInt().toLong()),
                        helper.getView(R.id.tv_spent_time))
                }
                helper.setText(R.id.tv_scoring_average,
                    mContext.getString(R.string.acc_percent,
                        (bean.userScore / bean.questionScore.toDouble() * 100).toInt()))
                if (bean.averageScore != null) {
                    helper.setText(R.id.tv_average_score,
                        mContext.getString(R.string.acc_percent,
                            (bean.averageScore / bean.questionScore.toDouble() * 100).toInt()))
                }
            }
            else -> {}
        }


    }

    override fun getData(): MutableList<MultiItemEntity> {
        return super.getData()
    }

    /**
     * Chooses the text for a whole-number spent value. Above 60 it uses express_item_name_no with
     * the formatted text, and exactly 0 shows "0" through assess_speed1. Values 1 to 9 get a
     * leading "0" before the formatted text, and 10 to 60 use the formatted text as is; 60 itself
     * is not above 60.
     */
    fun showSpentTime(spent: Long, spentTime: String, tvSpentTime: TextView) {
        if (spent > 60) {
            tvSpentTime.text = mContext.getString(R.string.express_item_name_no, spentTime)
        } else {
            if (spent == 0L) {
                tvSpentTime.text = mContext.getString(R.string.assess_speed1, "0")
            } else {
                if (spent < 10) {
                    tvSpentTime.text = mContext.getString(R.string.assess_speed1, "0$spentTime")
                } else {
                    tvSpentTime.text = mContext.getString(R.string.assess_speed1, spentTime)
                }
            }
        }

    }
}
