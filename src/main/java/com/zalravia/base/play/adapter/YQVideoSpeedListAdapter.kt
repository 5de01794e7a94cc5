/*
 * Binds playback speed labels into a list. Each label is styled so that all but its last character
 * are bold and the last is plain, all at 12dp. The row at selectedPosition gets an accent color
 * chosen by whether the app runs as teacher service, and the other rows are white. The divider is
 * hidden under the final row.
 */
package com.zalravia.base.play.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemSpeedListBinding

import app.util.AppRuntime
import app.context.AppContext

class YQVideoSpeedListAdapter: YQDataBindingBaseAdapter<String, ItemSpeedListBinding>(R.layout.item_speed_list) {

    override fun prepareInflater() {
    }

    override fun convertBinding(binding: ItemSpeedListBinding?, bean: String, position: Int) {
        if (binding != null) {
            // The text comes from data by position rather than from bean.
            binding.exam.text = buildSpeedText(data[position])

            if (selectedPosition == position) {
                applySelectedColor(binding.exam)
            } else {
                binding.exam.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
            }

            if (position == data.size - 1) {
                binding.examLine.visibility = View.GONE
            }
        }
    }

    /**
     * The text needs at least one character. For "1.5X", the bold 12dp spans cover "1.5" (0 until
     * length - 1) and a separate 12dp span covers "X". An empty string would give an end of -1,
     * and setSpan would throw.
     */
    private fun buildSpeedText(text: String): SpannableString {
        val string = SpannableString(text)
        string.setSpan(
            AbsoluteSizeSpan(AppRuntime.getInstance().dpToPxFromApp(12f)),
            0,
            text.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        string.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            text.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        string.setSpan(
            AbsoluteSizeSpan(AppRuntime.getInstance().dpToPxFromApp(12f)),
            text.length - 1,
            text.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        return string
    }

    private fun applySelectedColor(view: TextView) {
        // The accent color depends only on the teacher service flag, which is read on every bind.
        if (AppContext.getInstance().isTeacherService) {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color_06c1ae))
        } else {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color_38b0fb))
        }
    }

    /**
     * Defaults to 0, so the first row is highlighted until the owner changes it.
     */
    var selectedPosition = 0

}
