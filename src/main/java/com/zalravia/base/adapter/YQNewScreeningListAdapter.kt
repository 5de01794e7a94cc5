/*
 * List adapter for a filter popup that shows string items and marks the selected row with a theme
 * color and a checked icon. On the last row it also shows a panel that describes the user's
 * current exam. getView reuses row views through a PopupViews holder kept in the view tag, and
 * selectedPosition decides how each row is styled. The panel text is built from UserSession fields
 * by one of two builders, chosen by AppContext's isTeacherService. A click on the panel calls
 * clickExam.onComplete.
 */
package com.zalravia.base.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.adapter.PopupCallback
import app.ui.adapter.PopupViews
import app.user.UserSession
import app.util.ViewStyler
import app.context.AppContext
import com.zalravia.R

/**
 * 功能：筛选新项适配器(选中时,显示选中icon)
 */
class YQNewScreeningListAdapter(context: Context) : YQListAdapter<String>(context) {
    /**
     * Defaults to 0, so the first item shows as selected. Changing it does not redraw rows by
     * itself; the new value applies the next time getView runs.
     */
    private var selectedPosition = 0
    /**
     * Checked with isInitialized before use, so a panel click does nothing until a callback is
     * assigned.
     */
    lateinit var clickExam: PopupCallback

    /**
     * Resolves the theme attribute for the checked icon, whose resourceId is then loaded as a
     * drawable.
     */
    private fun resolveCheckedIcon(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(
                context,
                R.attr.pop_my_course_course_item_checked_icon
        )
    }

    //设置筛选时非全部按钮文字
    private fun setExamTextWithPerfection(confirmView: TextView) {
        // Null exam and testType become empty strings, so the comparison and concatenation below
        // always work on strings.
        val exam = if (UserSession.getInstance().exam == null) "" else UserSession.getInstance().exam
        var testType = if (UserSession.getInstance().testType == null) "" else UserSession.getInstance().testType
        val province = UserSession.getInstance().province
        val city = UserSession.getInstance().city
        var tip = ""
        // exam is compared against the localized exam names. For certification only an empty
        // province adds the to-be-perfected suffix, while recruitment adds it when province or
        // city is empty. Example: certification, testType "A", no province gives the short label,
        // then "A-", then the suffix text.
        when (exam) {
            context.resources.getString(R.string.teacher_certification) -> {
                tip = context.getString(R.string.teacher_certification_reduce)
                //省份为空时,需要展示待完善
                if (TextUtils.isEmpty(province)) {
                    testType += ("-"
                            + context.resources.getString(
                                    R.string.sensors_to_be_perfected
                            ))
                }
            }
            context.resources.getString(R.string.teacher_recruitment) -> {
                tip = context.getString(R.string.teacher_recruitment_reduce)
                //省份或城市为空时,需要展示待完善
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                    testType += ("-"
                            + context.resources.getString(
                                    R.string.sensors_to_be_perfected
                            ))
                }
            }
            else -> {
            }
        }
        // The short label and testType are joined with no separator; when both are empty the
        // format string receives an empty argument.
        if ((tip + testType).length != 0) {
            tip += testType
        } else {
            tip = ""
        }
        confirmView.text = (context.getString(R.string.current_my_exam, tip))
    }

    //设置筛选时非全部按钮文字
    private fun setTeacherExamText(confirmView: TextView) {
        // Same matching as setExamTextWithPerfection, but province and city are not read and no
        // to-be-perfected suffix is added.
        val exam = if (UserSession.getInstance().exam == null) "" else UserSession.getInstance().exam
        val testType = if (UserSession.getInstance().testType == null) "" else UserSession.getInstance().testType
        var tip = ""
        when (exam) {
            context.getString(R.string.teacher_certification) -> tip = context.getString(
                    R.string.teacher_certification_reduce
            )
            context.getString(R.string.teacher_recruitment) -> tip = context.getString(
                    R.string.teacher_recruitment_reduce
            )
            else -> {
            }
        }
        if ((tip + testType).length != 0) {
            tip += testType
        } else {
            tip = ""
        }
        confirmView.text = (context.getString(R.string.current_my_exam, tip))
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
    ): View? {
        // A new row is inflated without being attached to parent, and its views are saved in a
        // holder in the tag. A reused row gets its holder back from the tag without another
        // findViewById.
        var convertView: View? = convertView
        val holder: PopupViews
        if (convertView == null) {
            holder = PopupViews()
            convertView = inflater.inflate(R.layout.item_new_screening_list_all, parent, false)
            holder.titleView = convertView.findViewById(R.id.exam)
            holder.iconView = convertView.findViewById(R.id.image_checked)
            holder.containerView = convertView.findViewById(R.id.rl_my_exam)
            holder.confirmView = convertView.findViewById(R.id.my_exam)
            holder.cancelView = convertView.findViewById(R.id.change_exam)
            convertView.tag = holder
        } else {
            holder = convertView.tag as PopupViews
        }
        if (holder.titleView != null) {
            holder.titleView!!.text = getItem(position)
        }
        val outValueTextColor = TypedValue()
        // Every branch sets both the text color and the icon visibility, because a recycled row
        // may still carry another position's state.
        if (selectedPosition == position) {
            val textSelectedColorId: TypedValue = ViewStyler.getInstance().resolveAttrValue(
                    context,
                    R.attr.color_27c2b2_44b6fe
            )
            holder.titleView?.setTextColor(
                    ContextCompat.getColor(
                            context,
                            textSelectedColorId.resourceId
                    )
            )
            if (holder.iconView != null) {
                holder.iconView!!.visibility = View.VISIBLE
            }
            val returnValue: TypedValue = resolveCheckedIcon(context)
            if (holder.iconView != null) {
                holder.iconView!!.setImageDrawable(
                        ContextCompat.getDrawable(context, returnValue.resourceId)
                )
            }
        } else {
            if (holder.iconView != null) {
                holder.iconView!!.visibility = View.GONE
            }
            val returnValue: TypedValue = resolveCheckedIcon(context)
            if (holder.iconView != null) {
                holder.iconView!!.setImageDrawable(
                        ContextCompat.getDrawable(context, returnValue.resourceId)
                )
            }
            // The unselected color is resolved directly on the context theme with references
            // followed, unlike the selected color, which goes through ViewStyler.
            context.theme.resolveAttribute(
                    R.attr.color_222222_e0e0e0,
                    outValueTextColor,
                    true
            )
            holder.titleView?.setTextColor(
                    ContextCompat.getColor(
                            context,
                            outValueTextColor.resourceId
                    )
            )
        }

        //判断是否最后一项，有则第四个Item的下划线为显示状态
        if (position == items.size - 1) {
            if (UserSession.getInstance().exam != null) {
                UserSession.getInstance().exam
            }
            if (UserSession.getInstance().testType != null) {
                UserSession.getInstance().testType
            }
            // The exam panel is visible only on the last row and hidden on all others; with an
            // empty list no row shows it.
            if (holder.containerView != null) {
                holder.containerView!!.visibility = View.VISIBLE
            }
            if (holder.confirmView != null) {
                // Teacher-service mode uses the builder that may append the to-be-perfected
                // suffix; other modes use the plain builder.
                if (AppContext.getInstance().isTeacherService) {
                    setExamTextWithPerfection(holder.confirmView!!)
                } else {
                    setTeacherExamText(holder.confirmView!!)
                }
            }
        } else {
            if (holder.containerView != null) {
                holder.containerView!!.visibility = View.GONE
            }
        }
        if (holder.containerView != null) {
            // The listener is set again on every bind, so reused rows keep a working handler.
            holder.containerView!!.setOnClickListener { v: View? -> if (::clickExam.isInitialized) clickExam.onComplete() }
        }
        return convertView
    }
}
