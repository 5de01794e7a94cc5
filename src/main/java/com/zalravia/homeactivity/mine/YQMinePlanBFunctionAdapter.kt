/*
 * Backs a list of function entry rows, reusing each row's child views through a ViewHolder stored
 * in the view tag. Each row shows an icon resolved from a theme attribute and a name. A
 * description is filled in only for the course-voucher label (the stored usable count) and the
 * exam-target label (an exam label built from the user session). Rows at position 5 and later show
 * the description and hide both separator lines, while earlier rows do the opposite.
 */
package com.zalravia.homeactivity.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.context.AppContext
import app.user.UserSession
import app.util.MmkvPrefs
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.adapter.YQListAdapter
import com.zalravia.logicprocessor.model.YQMineFunctionBean

/**
 * 功能入口适配器
 */
class YQMinePlanBFunctionAdapter(context: Context) : YQListAdapter<YQMineFunctionBean>(context) {

    var context12 = context

    /**
     * 展示的类型
     */
    private fun buildExamTypeLabel(): String {
        // Null exam or test type becomes empty, so the combined key is always a plain
        // concatenation of the two.
        val exam = UserSession.getInstance().getExam() ?: ""
        val testType = UserSession.getInstance().getTestType() ?: ""
        // When the app is not the teacher service, the raw concatenation is shown without any
        // lookup.
        if (!AppContext.getInstance().isTeacherService) {
            return (exam + testType)
        }
        // The two string arrays are read as parallel lists: a match at index i in the compare
        // array returns entry i of the plan A list, so that list must be at least as long.
        val examTargetArr = context12.resources.getStringArray(R.array.exam_target_compare)
        for ((index, value) in examTargetArr.withIndex()) {
            if (value == exam + testType) {
                return context12.resources.getStringArray(R.array.exam_type_list_plan_a)[index]
            }
        }
        // No match in the compare array leaves the description blank.
        return ""
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View?
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.item_mine_function_plan_b, parent, false)
            holder.icon = view?.findViewById(com.zalravia.R.id.iv_img)
            holder.name = view?.findViewById(R.id.tv_function)
            holder.desc = view?.findViewById(R.id.tv_function_desc)
            holder.lineBottom = view?.findViewById(R.id.view_line_10)
            holder.lineTop = view?.findViewById(R.id.view_line_top)
            view?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val item = items[position]
        // The item's img holds a theme attribute, not a drawable id, so it is resolved against the
        // current theme first.
        holder.icon?.setImageResource(ViewStyler.getInstance().resolveAttrValue(context12, item.img).resourceId)
        holder.name?.text = item.name
        // The count is read from storage on every bind, so a changed count appears on the next
        // redraw without reloading items.
        val canBeUsedVoucherCount = MmkvPrefs.getInstance().getIntOrDefault("CAN_BE_USED_VOUCHER_COUNT", 0)
        // A zero count leaves the voucher row's description unchanged rather than showing "0".
        if (canBeUsedVoucherCount != 0 && item.label == "COURSE_VOUCHER") {
            holder.desc?.text = context12.getString(R.string.card_count, canBeUsedVoucherCount)
        } else if (item.label == "EXAM_TARGET") {
            holder.desc?.text = buildExamTypeLabel()
        }
        // Position 5 is the fixed boundary between the two row styles, for example positions 0 to
        // 4 show lines and hide descriptions.
        if (position >= 5) {
            holder.desc?.visibility = View.VISIBLE
            holder.lineBottom?.visibility = View.GONE
            holder.lineTop?.visibility = View.GONE
        } else {
            holder.lineTop?.visibility = View.VISIBLE
            holder.lineBottom?.visibility = View.VISIBLE
            holder.desc?.visibility = View.GONE
        }
        return view!!
    }

    class ViewHolder {
        var icon: ImageView? = null
        var name: TextView? = null
        var desc: TextView? = null
        var lineBottom: View? = null
        var lineTop: View? = null
    }
}
