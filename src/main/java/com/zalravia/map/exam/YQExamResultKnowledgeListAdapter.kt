/*
 * Expandable list adapter for exam results. Each top-level row is a knowledge group from
 * parentList, and its child rows come from the entry at the same index in childList. Both lists
 * are assigned from outside, and the count methods report 0 until they are. Group and child views
 * are recycled through data binding. They share one formatting path: a spent-time label picked by
 * a one-minute threshold, and score and average percentages truncated to whole numbers.
 * Backgrounds and separator lines depend on position, so the last row of the list closes the card
 * with a rounded bottom.
 */
package com.zalravia.map.exam

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zalravia.R
import com.zalravia.databinding.ItemExamResultKnowledgeChildListBinding
import com.zalravia.databinding.ItemExamResultKnowledgeListBinding
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeListBean

import app.core.common.util.ResourceResolver
import app.util.TextSpanUtils

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class YQExamResultKnowledgeListAdapter constructor(private val mContext: Context) : BaseExpandableListAdapter() {

    /**
     * Group rows. getGroupCount returns 0 until this list is assigned.
     */
    lateinit var parentList: ArrayList<YQExamLogModel.KnowledgeRootListBean>
    /**
     * Child rows, indexed in step with parentList. Once groups exist, this list needs an entry for
     * every group index, or getChildrenCount throws.
     */
    lateinit var childList: ArrayList<ArrayList<YQKnowledgeListBean>>

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    val context: Context
        get() = mContext

    /**
     * Values above 60 (one minute, in seconds) use the first string, and anything up to 60 uses
     * the second. For example, 75 picks express_item_name_no, while 60 exactly picks
     * assess_speed1.
     */
    fun setSpentTimeText(spentTime: Long, s: String, view: TextView) {
        if (spentTime > TimeUnit.MINUTES.toSeconds(1)) {
            view.text = mContext.getString(R.string.express_item_name_no, s)
        } else {
            view.text = mContext.getString(R.string.assess_speed1, s)
        }
    }

    class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        /**
         * An out-of-range position, or a childList that is not yet assigned, is caught here and
         * gives null instead of throwing.
         */
        return try {
            childList[groupPosition][childPosition]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val cldBinding: ItemExamResultKnowledgeChildListBinding

        // A recycled convertView is expected to come from this method's own inflation, so
        // getBinding finds a binding. The !! throws if it does not.
        cldBinding = if (convertView == null) {
            DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_exam_result_knowledge_child_list,
                    parent,
                    false
            )
        } else {
            DataBindingUtil.getBinding(convertView)!!
        }

        val knowledgeListBean = childList[groupPosition][childPosition]
        cldBinding.apply {
            // Only the last child of the last group gets the rounded-bottom shape, which closes
            // the card. Every other child row uses the flat color.
            examQuestionLayout.setBackgroundResource(
                    ResourceResolver.getInstance()
                            .resolveAttrValue(
                                    context,
                                    if (groupPosition == (parentList.size - 1) && childPosition == (childList[groupPosition].size - 1))
                                        R.attr.shape_9dp_f6f7f8_121212_bottom
                                    else
                                        R.attr.color_f6f7f7_121212
                            ).resourceId
            )
            // This uses the same final-row test, so the separator between question types is
            // dropped only at the very end of the list.
            questionTypeLineView.visibility = if (groupPosition == (parentList.size - 1) && childPosition == (childList[groupPosition].size - 1)) View.GONE else View.VISIBLE

            topLineView.visibility = View.VISIBLE
            // The bottom line is hidden on the last child of each group, not only in the last
            // group.
            bottomLineView.visibility =
                    if (childPosition != childList[groupPosition].size - 1) View.VISIBLE else View.GONE

            knowledgeNameText.text = knowledgeListBean.name
            knowledgeCountText.text = context.getString(
                    R.string.correct_count,
                    knowledgeListBean.totalCount,
                    knowledgeListBean.correctCount
            )
            // elapsedTime is a string. A "null" or "0.0" value leaves tvSpentTime unchanged, so a
            // recycled row can keep the text from an earlier row. Any other decimal text such as
            // "12.5" is truncated to whole seconds.
            if (knowledgeListBean.elapsedTime != null && "null" != knowledgeListBean.elapsedTime && "0.0" != knowledgeListBean.elapsedTime) {
                setSpentTimeText(knowledgeListBean.elapsedTime.toDouble().toLong(),TextSpanUtils.getInstance().formatDurationLocalized(knowledgeListBean.elapsedTime.toDouble().toLong()),tvSpentTime)
            }
            // The percentage is truncated, not rounded: userScore 7 of questionScore 9 gives 77.7,
            // shown as 77. A questionScore of 0 makes the quotient infinite, which converts to
            // Int.MAX_VALUE, or NaN, which converts to 0 when userScore is also 0.
            scoringAverageText.text =
                    context.getString(
                            R.string.acc_percent,
                            (knowledgeListBean.userScore / knowledgeListBean.questionScore.toDouble() * 100).toInt()
                    )

            // When averageScore is null, the text view is left as it was, so a recycled row can
            // show an earlier row's average.
            if (knowledgeListBean.averageScore != null)
                averageScoreText.text = context.getString(
                        R.string.acc_percent,
                        ((knowledgeListBean.averageScore / knowledgeListBean.questionScore.toDouble()) * 100).toInt()
                )
        }

        return cldBinding.root
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The isInitialized check lets the list view ask for counts before data is assigned,
        // without an UninitializedPropertyAccessException.
        return if (:: childList.isInitialized) {
            childList[groupPosition]?.size ?: 0
        } else {
            0
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        // Unlike getChild, there is no guard here: an out-of-range index or an unassigned
        // parentList throws.
        return parentList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return if (:: parentList.isInitialized) {
            parentList.size
        } else {
            0
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val groupBinding: ItemExamResultKnowledgeListBinding

        groupBinding = if (convertView == null) {
            DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_exam_result_knowledge_list,
                    parent,
                    false
            )
        } else {
            DataBindingUtil.getBinding(convertView)!!
        }

        val groupData = parentList[groupPosition]

        // An expanded group keeps the flat background so that its children continue the same card.
        // A collapsed last group takes the rounded bottom instead, because no child row follows to
        // close the card.
        groupBinding.apply {

            //根据状态启动未启动显示ICON.
            knowledgePointsImg.setImageResource(
                    ResourceResolver.getInstance()
                            .resolveAttrValue(context, if (isExpanded) R.attr.ic_knowledge_points_open else R.attr.ic_knowledge_points_close)
                            .resourceId
            )

            //根据状态显示是否有卡片.
            examQuestionLayout.setBackgroundResource(
                    if (isExpanded)
                        ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_f6f7f7_121212).resourceId
                    else
                        ResourceResolver.getInstance().resolveAttrValue(
                                context,
                                if (groupPosition == (parentList.size - 1))
                                    R.attr.shape_9dp_f6f7f8_121212_bottom
                                else R.attr.color_f6f7f7_121212
                        ).resourceId
            )
            // INVISIBLE rather than GONE keeps the icon's space in the layout when a group has no
            // knowledge points.
            if (parentList[groupPosition].knowledgeList != null && parentList[groupPosition].knowledgeList.isNotEmpty()) {
                knowledgePointsImg.visibility = View.VISIBLE
            } else {
                knowledgePointsImg.visibility = View.INVISIBLE
            }

            //大题之间的底线
            questionTypeLineView.visibility = if (groupPosition != (parentList.size - 1)) View.VISIBLE else View.GONE
            // The line under a group is shown only while its children are displayed below it.
            bottomLineView.visibility = if (isExpanded) View.VISIBLE else View.GONE

            // The binding variable checked is true only for the first group.
            checked = (0 == groupPosition)
            knowledgeNameText.text = groupData.name
            knowledgeCountText.text = context.getString(
                    R.string.correct_count,
                    groupData.totalCount,
                    groupData.correctCount
            )

            // As with child rows, the text stays unchanged when elapsedTime is null, "null" or
            // "0.0", so a recycled group row can keep an earlier group's time.
            if (groupData.elapsedTime != null && "null" != groupData.elapsedTime && "0.0" != groupData.elapsedTime) {
                // Here the text is formatted from toInt().toLong(), while the threshold uses
                // toLong(). Both truncate decimal text, the same as for child rows.
                setSpentTimeText(groupData.elapsedTime.toDouble().toLong(), TextSpanUtils.getInstance().formatDurationLocalized(groupData.elapsedTime.toDouble().toInt().toLong()),tvSpentTime)
            }

            // This is the same truncated percentage as in child rows, with the same behavior when
            // questionScore is 0.
            scoringAverageText.text =
                    context.getString(
                            R.string.acc_percent,
                            (groupData.userScore / groupData.questionScore.toDouble() * 100).toInt()
                    )
            if (groupData.averageScore != null)
                averageScoreText.text = context.getString(
                        R.string.acc_percent,
                        ((groupData.averageScore / groupData.questionScore.toDouble()) * 100).toInt()
                )
        }

        return groupBinding.root
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


}
