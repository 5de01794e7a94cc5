/*
 * Binds a list of YQLesson groups, each with its pdfInfoList as children, into an expandable list.
 * A group row shows the lesson name and a can-try badge. When a lesson has exactly one PDF, the
 * group's content area is hidden and that single child row draws the full rounded card and the
 * can-try badge instead. Child rows pick a background from their position in the group. Both row
 * kinds reuse inflated views through holder objects kept in the view tag.
 */
package app.download.batch

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppSettings
import app.util.AppStateUtils
import com.zalravia.R
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo
import kotlin.properties.Delegates

class LessonPdfExpandableAdapter(private var context: Context,
                                 private var listBeans: List<YQLesson>) : BaseExpandableListAdapter() {

    private var inflater: LayoutInflater by Delegates.notNull()
    private var top: Int by Delegates.notNull()
    /**
     * Shared scratch value that each resolveAttribute call overwrites; its resourceId is read
     * right after the call, before the next resolve.
     */
    private val typedValue1 = TypedValue()
    private val darkMode = AppSettings.getInstance().isNightMode

    init {
        inflater = LayoutInflater.from(context)
        top = AppStateUtils.getInstance().dpToPx(context, 14f)
    }

    override fun getGroup(groupPosition: Int): Any {
        return listBeans[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Caches the group row's subviews so findViewById runs only when a row is first inflated.
     */
    class GroupHolder {
        var nameView: TextView? = null
        var canTryView: TextView? = null
        var contentView: View? = null
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var groupView = convertView
        val holder: GroupHolder?
        if (groupView == null) {
            holder = GroupHolder()
            groupView = inflater.inflate(R.layout.item_lesson_pdf_expandable_group, parent, false)
            holder.nameView = groupView.findViewById(R.id.tv_group_name)
            holder.canTryView = groupView.findViewById(R.id.tv_lesson_can_try)
            holder.contentView = groupView.findViewById(R.id.layout_content)
            groupView.tag = holder
            groupView.setTag(R.id.tag_group, groupPosition)
        } else {
            // A recycled row must already carry a GroupHolder tag, which is why the tag is set at
            // inflation.
            holder = groupView.tag as GroupHolder
        }

        val info = listBeans[groupPosition]
        // 只有一个PDF的讲义，隐藏group内容
        if (info.pdfInfoList == null || info.pdfInfoList.size != 1) {
            holder.contentView?.visibility = View.VISIBLE
            holder.nameView?.text = info.name
        } else {
            holder.contentView?.visibility = View.GONE
        }
        // Rows are recycled, so every badge is set in both branches. A missing branch would leave
        // the previous lesson's state showing.
        if (info.isCanTry) {
            holder.canTryView?.visibility = View.VISIBLE
        } else {
            holder.canTryView?.visibility = View.GONE
        }
        return groupView
    }

    /**
     * Holds the child row's subviews plus the row itself, so the background can be swapped without
     * another lookup.
     */
    class ChildHolder {
        var nameView: TextView? = null
        var pdfTypeView: TextView? = null
        var hasTryView: TextView? = null
        var canTryView: TextView? = null
        var divideView: View? = null
        var rootView: View? = null
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return listBeans[groupPosition].pdfInfoList[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids are positions within the group, so every group reuses ids 0, 1, 2 and so on.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var childView = convertView
        val holder: ChildHolder?
        if (childView == null) {
            holder = ChildHolder()
            childView = inflater.inflate(R.layout.item_lesson_pdf_expandable_child, parent, false)
            holder.nameView = childView.findViewById(R.id.tv_child_name)
            holder.pdfTypeView = childView.findViewById(R.id.tv_pdf_type)
            holder.hasTryView = childView.findViewById(R.id.tv_has_try)
            holder.canTryView = childView.findViewById(R.id.tv_lesson_can_try)
            holder.divideView = childView.findViewById(R.id.divide_view)
            holder.rootView = childView
            childView.tag = holder
            childView.setTag(R.id.tag_child, childPosition)
        } else {
            holder = childView.tag as ChildHolder
        }
        val info = listBeans[groupPosition]
        val pdfInfo = info.pdfInfoList[childPosition]

        holder.nameView?.text = pdfInfo.name
        // 对pdf条目的背景进行设置
        if (info.pdfInfoList.size == 1) {
            // Resolving with references followed yields a drawable resource id from the current
            // theme, so the card background follows the theme.
            context.theme.resolveAttribute(R.attr.bg_shape_radius_10dp_ffffff_1b1b1b, typedValue1, true)

            holder.rootView?.setBackgroundResource(typedValue1.resourceId)
            holder.divideView?.visibility = View.GONE
        } else {
            // With several PDFs, only the last child gets the bottom-rounded shape and no divider.
            // Earlier children get a flat fill and a visible divider, so 3 PDFs give flat, flat,
            // then rounded.
            if (isLastChild) {
                context.theme.resolveAttribute(R.attr.bg_shape_bottom_radius_10dp_ffffff_1b1b1b, typedValue1, true)

                holder.divideView?.visibility = View.GONE
                holder.rootView?.setBackgroundResource(typedValue1.resourceId)
            } else {
                context.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue1, true)

                holder.divideView?.visibility = View.VISIBLE
                // The attribute is turned into a color through its resourceId, so it must
                // reference a color resource rather than a literal value.
                holder.rootView?.setBackgroundColor(ContextCompat.getColor(context, typedValue1.resourceId))
            }
        }
        if (info.isCanTry) {
            // 该讲所有pdf均为试听模式，隐藏试听标
            holder.hasTryView?.visibility = View.GONE
        } else {
            if (pdfInfo.isUserTry) {
                // 是试听模式，显示试听标
                holder.hasTryView?.visibility = View.VISIBLE
            } else {
                // 非试听模式，隐藏试听标
                holder.hasTryView?.visibility = View.GONE
            }
        }

        // 讲义标
        if (pdfInfo.isLecture) {
            holder.pdfTypeView?.text = context.getString(R.string.learning_lecture_material)
        } else {
            holder.pdfTypeView?.text = context.getString(R.string.learning_tyrant_notes)
        }

        // 该讲有且仅有一个pdf，且可试听，则显示试听标
        if (info.pdfInfoList.size == 1 && info.isCanTry) {
            holder.canTryView?.visibility = View.VISIBLE
        } else {
            holder.canTryView?.visibility = View.GONE
        }
        return childView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The child count is the PDF count, so a one-PDF lesson renders a single child that stands
        // in for the whole card.
        return listBeans[groupPosition].pdfInfoList.size
    }

    override fun getGroupCount(): Int {
        return listBeans.size
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
