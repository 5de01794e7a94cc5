/*
 * Binds a list of speed labels into rows whose text is styled, padded by label length and colored
 * by selection. Each row's label is rebuilt as a SpannableString and given the padding that suits
 * its length. Only the row whose position equals selectedIndex gets a theme color, and that color
 * depends on whether AppContext reports the teacher service. The last row hides its divider line.
 */
package com.zalravia.base.play.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.util.AppStateUtils
import app.context.AppContext
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemSpeedListPlanBBinding

class YQVideoSpeedListPlanBAdapter : YQDataBindingBaseAdapter<String, ItemSpeedListPlanBBinding>(R.layout.item_speed_list_plan_b) {

    /**
     * Position of the highlighted row; convertBinding compares each position against it, so it
     * must be set before rows are bound.
     */
    var selectedIndex = 0
    /**
     * Both paddings are converted from dp to pixels once, when the adapter is created, and are
     * reused for every row.
     */
    var longTextPadding = AppStateUtils.getInstance().dpToPxFromApp(4f)
    var shortTextPadding = AppStateUtils.getInstance().dpToPxFromApp(8f)

    override fun convertBinding(binding: ItemSpeedListPlanBBinding?, bean: String, position: Int) {
        binding?.run {
            // The text comes from data[position] rather than the bean parameter; buildSpeedText
            // splits it into a bold body and a plain last character.
            exam.text = buildSpeedText(data[position])
            // longer labels get the narrower padding
            if (data[position].length > 4) {
                // For example, a five-character label gets 4dp on each side, while a
                // four-character label falls to the else branch and gets 8dp.
                exam.setPadding(
                    longTextPadding, 0, longTextPadding, 0
                )
            } else {
                exam.setPadding(
                    shortTextPadding, 0, shortTextPadding, 0
                )
            }
            // Non-selected rows are explicitly reset to white so a recycled view does not keep an
            // earlier highlight color.
            if (selectedIndex == position) {
                applyThemeTextColor(exam)
            } else {
                exam.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_ffffff
                    )
                )
            }
            // Only the final position sets examLine to GONE; no branch here sets it back to
            // visible.
            if (position == data.size - 1) examLine.visibility = View.GONE
        }
    }

    override fun prepareInflater() {

    }

    /**
     * Every character except the last gets a 12dp size span and bold style, and the last character
     * gets only a 12dp size span; for a label like "1.5X", "1.5" is bold and "X" is regular.
     */
    private fun buildSpeedText(s: String): SpannableString {
        val sp = SpannableString(s)//设置字号
        sp.setSpan(
            AbsoluteSizeSpan(AppStateUtils.getInstance().dpToPxFromApp(12f)),
            0,
            s.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        sp.setSpan(StyleSpan(Typeface.BOLD), 0, s.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(
            AbsoluteSizeSpan(AppStateUtils.getInstance().dpToPxFromApp(12f)),
            s.length - 1,
            s.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return sp
    }

    private fun applyThemeTextColor(v: TextView) {
        // Teacher service uses color_06c1ae; every other case uses color_38b0fb.
        if(AppContext.getInstance().isTeacherService){
            v.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_06c1ae
                )
            )
        }else{
            v.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_38b0fb
                )
            )
        }
    }
}
