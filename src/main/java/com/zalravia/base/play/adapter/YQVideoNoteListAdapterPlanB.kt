/*
 * Binds course notes into a list: a header above the first row, the note text, and a time label.
 * The row at selectedPosition gets highlight text and background colors from the theme, and every
 * other row gets the normal ones. The time is computed differently for live and recorded courses
 * before formatMs turns it into text.
 */
package com.zalravia.base.play.adapter

import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemVideoNoteRecordListPlanBBinding
import com.zalravia.logicprocessor.model.course.YQCourseNote

import app.util.TextSpanUtils

class YQVideoNoteListAdapterPlanB(val isLive: Boolean): YQDataBindingBaseAdapter<YQCourseNote,
        ItemVideoNoteRecordListPlanBBinding>(R.layout.item_video_note_record_list_plan_b) {

    private var typedValue = TypedValue()

    override fun prepareInflater() {}

    override fun convertBinding(binding: ItemVideoNoteRecordListPlanBBinding?, bean: YQCourseNote, position: Int) {
        if (null != binding) {
            binding.setHeaderViewVisible(position == 0)
            binding.noteView.text = bean.msg

            // Both branches set the text color and the background, so a reused row loses any
            // earlier highlight. A selectedPosition of -1 matches no row.
            if (selectedPosition >= 0 && selectedPosition == position) {
                mContext.theme.resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
                binding.noteView.setTextColor(ContextCompat.getColor(mContext, typedValue.resourceId))

                mContext.theme.resolveAttribute(R.attr.shape_corner_10dp_color_e8faf8_ebf9ff_2f3332_323538, typedValue, true)
                binding.noteView.setBackgroundResource(typedValue.resourceId)
            } else {
                mContext.theme.resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true)
                binding.noteView.setTextColor(ContextCompat.getColor(mContext, typedValue.resourceId))

                mContext.theme.resolveAttribute(R.attr.shape_10dp_f6f7f8_121212, typedValue, true)
                binding.noteView.setBackgroundResource(typedValue.resourceId)
            }

            // Live notes divide time by 1000 before subtracting startTime, so time 125000 with
            // startTime 20 gives 105. Recorded notes pass time through unchanged.
            val duration = if (isLive) bean.time/1000 - bean.startTime else bean.time
            binding.timeView.text = TextSpanUtils.getInstance().formatMs(duration)
        }
    }

    /**
     * Set by the owner. The default -1 leaves every row unhighlighted.
     */
    var selectedPosition = -1

}
