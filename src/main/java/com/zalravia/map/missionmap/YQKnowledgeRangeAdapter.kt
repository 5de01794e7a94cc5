/*
 * Renders a two-level expandable list in which chapters (view type 0) expand into their levels
 * (view type 1). Each row shows a name, a question count and a three-state export checkbox.
 * convert picks the branch by view type. Chapter rows toggle expansion on tap, and level rows look
 * up their parent in a private copy of the chapter list to decide whether they close the group.
 * Themed drawables are resolved from attributes into a shared TypedValue just before they are
 * applied, so each resolve must directly precede its use.
 */
package com.zalravia.map.missionmap

import android.util.TypedValue
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.logicprocessor.model.mission.YQRandomChapter
import com.zalravia.logicprocessor.model.mission.YQRandomLevel

class YQKnowledgeRangeAdapter(mChapter: List<YQRandomChapter>):BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mChapter as List<MultiItemEntity>){
    /**
     * Both values are reused across every bind, and resolveAttribute overwrites them, so a
     * resourceId is only meaningful right after the resolve in the same branch.
     */
    private var themeValue = TypedValue()
    private var groupThemeValue = TypedValue()

    /**
     * A copy of the constructor list that level rows index by parentPosition; later changes to the
     * adapter's data do not reach this copy.
     */
    private var chapters: MutableList<YQRandomChapter> = ArrayList()
    init {
        chapters = ArrayList(mChapter)
        // View type 0 maps to the chapter layout and 1 to the level layout; the when in convert
        // switches on these same numbers.
        addItemType(0, R.layout.item_knowledge_chapter)
        addItemType(1, R.layout.item_knowledge_level)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        // Any exception during binding, such as a failed cast or a null levels list, is printed,
        // and the row stays partly bound.
        try {
            when (holder?.itemViewType) {
                0 -> {
                    item as YQRandomChapter
                    holder.run {
                        setText(R.id.name, item.name)
                        setText(R.id.question_count, mContext.getString(R.string.error_count, item.questionCount))
                        val cb = getView<CheckBox>(R.id.cb_export_group)
                        updateCheckState(cb, item.selectedStatus)
                    }
                    if (item.isExpanded) {
                        mContext.theme.resolveAttribute(R.attr.fra_error_set_level1_selected, themeValue, true)
                        mContext.theme.resolveAttribute(R.attr.bg_shape_top_radius_6dp_stroke_point_5dp_e3e5e9_242424, groupThemeValue, true)
                    } else {
                        mContext.theme.resolveAttribute(R.attr.fra_error_set_level1_default, themeValue, true)
                        mContext.theme.resolveAttribute(R.attr.bg_shape_radius_6dp_stroke_point_5dp_e3e5e9_121212, groupThemeValue, true)
                    }
                    holder.setImageResource(R.id.icon, themeValue.resourceId)//横向展开收起图标
                    holder.setBackgroundRes(R.id.content_layout, groupThemeValue.resourceId)

                    holder.itemView.setOnClickListener {
                        // The position is read at click time rather than captured at bind time,
                        // because expanding or collapsing earlier chapters shifts adapter
                        // positions.
                        val pos = holder.absoluteAdapterPosition
                        if (item.isExpanded) {
                            collapse(pos, false)
                        } else {
                            expand(pos, false)
                        }
                    }
                    // Taps on the export area go to the adapter's child click listener instead of
                    // the row's expand toggle.
                    holder.addOnClickListener(R.id.ll_export_group)
                }
                1 -> {
                    item as YQRandomLevel
                    holder.run {
                        setText(R.id.name, item.name)
                        setText(R.id.question_count, mContext.getString(R.string.error_count, item.questionCount))
                        // The flag is false only for the first level (childPosition 0), so the
                        // first level is set one way and every later level the other.
                        setGone(R.id.upper_line, item.childPosition != 0)
                        // A null levels list throws here and is caught below.
                        val parentItem = chapters[item.parentPosition]
                        val childCount = parentItem.levels!!.size
                        // Example: a chapter with 3 levels has childCount 3, so only childPosition
                        // 2 counts as last. It gets the bottom-rounded background and the opposite
                        // side and under line settings from its siblings.
                        val isLastChild = item.childPosition == (childCount - 1)
                        if (isLastChild) {
                            mContext.theme.resolveAttribute(R.attr.bg_shape_bottom_radius_6dp_stroke_1dp_e3e5e9_121212, themeValue, true)
                            setGone(R.id.view_line_right, false)
                            setGone(R.id.view_line_left, false)
                        }else{
                            setGone(R.id.view_line_right, true)
                            setGone(R.id.view_line_left, true)
                            mContext.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, themeValue, true)
                        }
                        if (isLastChild) {
                            setGone(R.id.under_line, false)
                        }else{
                            setGone(R.id.under_line, true)
                        }
                        setBackgroundRes(R.id.content_layout, themeValue.resourceId)

                        val cb = getView<CheckBox>(R.id.cb_export_child)
                        updateCheckState(cb, item.selectedStatus)
                        addOnClickListener(R.id.ll_export_child)
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Handles states 0, 1 and 2: 0 unchecks, while 1 and 2 check. States 0 and 2 resolve the same
     * background attribute and 1 uses its own, so state 1 alone looks different beyond the checked
     * flag. It resolves into a local TypedValue, leaving the adapter's shared themeValue
     * untouched.
     */
    fun updateCheckState(cbExport: CheckBox, state: Int) {
        val tv = TypedValue()
        when (state) {
            0 -> {
                cbExport.isChecked = false
                mContext.theme.resolveAttribute(R.attr.bg_error_knowledge_checked_selected, tv, true)
            }
            1 -> {
                cbExport.isChecked = true
                mContext.theme.resolveAttribute(R.attr.bg_error_checked_selected_part, tv, true)
            }
            2 -> {
                cbExport.isChecked = true
                mContext.theme.resolveAttribute(R.attr.bg_error_knowledge_checked_selected, tv, true)
            }
        }
        cbExport.background = ContextCompat.getDrawable(mContext, tv.resourceId)
    }
}
