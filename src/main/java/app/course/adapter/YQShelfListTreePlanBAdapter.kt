/*
 * Expandable list adapter in which each CategoryListBean is a group and its subItems are children
 * shown as YQCourseItemView rows. Both view kinds use a holder that is stored as the view tag when
 * inflated and read back on reuse. secondClassCount must be set before groups are drawn; a value
 * of 1 hides each group's title, left marker and bottom view.
 */
package app.course.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.util.AppRuntime
import app.util.AppSettings
import com.zalravia.R
import com.zalravia.courselist.YQCourseItemView
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean
import com.zalravia.logicprocessor.model.course.YQCourseList
import kotlin.properties.Delegates

class YQShelfListTreePlanBAdapter(context: Context, listBeans: List<CourseOneLevelBean.CategoryListBean>) : BaseExpandableListAdapter() {

    private var inflater: LayoutInflater by Delegates.notNull()

    private var nightMode = false

    /**
     * Delegates.notNull makes a read before assignment throw IllegalStateException; getGroupView
     * catches it, so the row is returned unconfigured.
     */
    var secondClassCount: Int by Delegates.notNull()

    private var listBeans = listBeans

    private var top: Int by Delegates.notNull()

    init {
        this.inflater = LayoutInflater.from(context)
        nightMode = AppSettings.getInstance().isNightMode
        top = AppRuntime.getInstance().dpToPx(context, 14f)
    }


    /**
     * Returns the raw subItems element; getChildView additionally casts it to YQCourseList.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return listBeans[groupPosition].subItems[childPosition]
    }

    /**
     * Child ids are child positions and group ids are group positions, so with hasStableIds true
     * an id names a slot, not a particular course.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var param: View? = convertView
        var childHolder: ChildHolder?
        if (param == null) {
            childHolder = ChildHolder()
            // Inflated with attachToRoot false because the list view attaches the returned row
            // itself.
            param = inflater.inflate(R.layout.item_course_list, parent, false)
            childHolder.itemView = param.findViewById(R.id.item_view) as YQCourseItemView?
            childHolder.contentView = param
            param.tag = childHolder
            param.setTag(R.id.tag_group, Integer.valueOf(groupPosition))
        }
        // An element that is not a YQCourseList, or an index out of range, is caught and logged,
        // and the row is returned still showing its previous content.
        try {
            childHolder = param!!.tag as ChildHolder
            val course = listBeans[groupPosition].subItems[childPosition] as YQCourseList
            childHolder.itemView?.bind(course, true)
            childHolder.contentView?.setTag(childHolder)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return param
    }

    /**
     * groupPosition must be within listBeans; the count equals that group's subItems size, so an
     * empty group expands to no rows.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val courseOneLevelBean = listBeans
        val oneLevelBean = courseOneLevelBean[groupPosition]
        return oneLevelBean.subItems.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return listBeans[groupPosition]
    }

    override fun getGroupCount(): Int {
        val list = listBeans
        return list.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var groupHolder: GroupHolder?
        var convertView2: View? = convertView
        if (convertView2 == null) {
            groupHolder = GroupHolder()
            convertView2 = inflater.inflate(R.layout.item_shelf_type_plan_b_first_level, parent, false)
            groupHolder.titleView = convertView2!!.findViewById(R.id.tv_first_title) as TextView?
            groupHolder.leftView = convertView2!!.findViewById(R.id.tv_left) as View?
            groupHolder.bottomView = convertView2!!.findViewById(R.id.bottom_view) as View?
            convertView2!!.setTag(groupHolder)
            convertView2!!.setTag(R.id.tag_group, Integer.valueOf(groupPosition))
        }
        try {
            groupHolder = convertView2!!.getTag() as GroupHolder

            val item = listBeans[groupPosition]
            // Exactly 1 hides the three header parts; any other value, 0 included, shows them.
            if (secondClassCount == 1) {
                groupHolder.titleView?.visibility = View.GONE
                groupHolder.bottomView?.visibility = View.GONE
                groupHolder.leftView?.visibility = View.GONE
            } else {
                groupHolder.titleView?.visibility = View.VISIBLE
                groupHolder.bottomView?.visibility = View.VISIBLE
                groupHolder.leftView?.visibility = View.VISIBLE
            }
            groupHolder.titleView?.setSelected(true)
            groupHolder.titleView?.setText(item.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return convertView2
    }


    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Cached views of a group row; a field stays null if the layout lacks that id, and the ?.
     * calls then skip it.
     */
    class GroupHolder {
        var titleView: TextView? = null
        var leftView: View? = null
        var bottomView: View? = null
    }

    /**
     * Cached course item view and the row root for a child row.
     */
    class ChildHolder {
        var itemView: YQCourseItemView? = null
        var contentView: View? = null
    }

    companion object {
        const val TYPE_GROUP = 1
        const val TYPE_CHILD = 2
        const val TYPE_EMPTY = 3
    }


}
