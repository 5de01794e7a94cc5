/*
 * Renders help questions as a two-level expandable list, with view type 0 binding parent rows and
 * view type 1 binding child rows. Parent clicks toggle expansion so that at most one parent stays
 * open, and child clicks pass the item id to listener. The helperFirstPos and helperSecondPos
 * values set by the ViewModel decide which spacer views are shown.
 */
package com.zalravia.mine.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import app.selection.callback.IdCallback
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalravia.R
import com.zalravia.logicprocessor.model.user.YQInstructions

class YQHelpCenterAdapter(context: Context, private val helpCenters: List<YQInstructions>) :
    BaseMultiItemQuickAdapter<YQInstructions, BaseViewHolder>(helpCenters) {

    /**
     * Resolved once in init from the current theme; each bind reads only resourceId.
     */
    private val openIconValue = TypedValue()
    private val closeIconValue = TypedValue()

    var listener: IdCallback? = null

    init {
        mContext = context
        mContext.theme.resolveAttribute(R.attr.com_common_course_desc_open_icon,openIconValue,true)
        mContext.theme.resolveAttribute(R.attr.com_common_course_desc_close_icon,closeIconValue,true)
        addItemType(0,R.layout.item_help_parent_list)
        addItemType(1,R.layout.item_help_child_list)
    }

    override fun convert(helper: BaseViewHolder, item: YQInstructions?) {
        item?.let {
            if (helper == null) return
            when (helper.itemViewType) {
                0 -> {

                    helper.setText(R.id.tv_parent_name,item.questions)
                    helper.setGone(R.id.view_bottom_6, !item.isExpanded)
                    helper.setImageResource(
                        R.id.iv_right_arrow,
                        if (item.isExpanded) closeIconValue.resourceId else openIconValue.resourceId
                    )
                    // Only the first parent (helperFirstPos 0) keeps its top view; every later
                    // parent hides it.
                    helper.setGone(R.id.view_top,item.helperFirstPos != 0)
                    helper.itemView.setOnClickListener { onParentItemClick(item, this, it) }
                }

                1 -> {
                    helper.setText(R.id.tv_child_name,item.questions)

                    helper.itemView.setOnClickListener { onChildItemClick(this,item,it) }
                    try {
                        // Hides the spacer under the last child of its parent. For example, with
                        // three children only helperSecondPos 2 hides it. Any exception from the
                        // lookup is printed and binding goes on.
                        helper.setGone(R.id.view_bottom_6,item.helperSecondPos == helpCenters[item.helperFirstPos].subItems.size - 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    companion object {
        /**
         * 点击父类展开列表 -> 关闭 -> 其他展开 || 选中 -> 展开就收起
         */
        private fun onParentItemClick(instructions: YQInstructions, adapter: YQHelpCenterAdapter, view: View) {
            val position = instructions.helperFirstPos
            if (instructions.isExpanded) {
                // Opening a parent closes every other one, so an expanded parent has only
                // collapsed parents above it and its helperFirstPos still matches its list index.
                adapter.collapse(position, false)
            } else {
                var index = adapter.mData.size - 1 + adapter.getHeaderLayoutCount()
                val firstIndex = adapter.getHeaderLayoutCount()
                // Walks from the end toward the first index so that collapsing a later row never
                // shifts the indices still to be checked.
                while (index >= firstIndex) {
                    if (adapter.mData[index].isExpanded) {
                        adapter.collapse(index, false)
                    }
                    --index
                }
                adapter.expand(position, false)
            }
        }

        private fun onChildItemClick(adapter: YQHelpCenterAdapter,instructions: YQInstructions,view: View) {
            adapter.listener?.onSelect(instructions.id)
        }
    }
}
