/*
 * Binds each novice-list entry to an item_course_novice_list row, showing either a course card or
 * a voucher card. convertBinding toggles the top and bottom decorations by position and the
 * category label by the entry's isFirstItem flag. It shows the course layout when courseData is
 * present, and entries without course data fall back to the voucher fields. Every row's click area
 * forwards to the single ClickListener set through setListener, with no position or item passed
 * along.
 */
package com.zalravia.homeactivity.mine

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import app.image.glide.GlideImageLoader
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemCourseNoviceListBinding
import com.zalravia.logicprocessor.model.course.YQCourseNoviceQueryModel
import java.text.DecimalFormat

class YQCourseNoviceListAdapter :
    YQDataBindingBaseAdapter<YQCourseNoviceQueryModel.YQCourseNoviceQuery, ItemCourseNoviceListBinding>(R.layout.item_course_novice_list) {
    val typedValue = TypedValue()
    private var listener: ClickListener? = null

    fun getListener(): ClickListener? {
        return listener
    }

    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    private fun onButtonClick(view: View) {
        if (listener != null) {
            // When no listener is set, clicks are ignored.
            listener!!.onItemClick()
        }
    }

    override fun prepareInflater() {}

    private fun formatRmbPrice(deductPrice: Double?): SpannableString {
        // DecimalFormat("#.#") keeps at most one decimal and drops a trailing zero, so 12.34
        // becomes "12.3" and 20.0 becomes "20".
        val priceText = mContext.getString(R.string.rmb_price, DecimalFormat("#.#").format(deductPrice))
        val ssb = SpannableString(priceText)
        val span = AbsoluteSizeSpan(25, true)
        // Only the first character of the formatted text gets the 25 dp size (the true flag
        // selects dip units), while the rest keeps the view's own size.
        ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return ssb
    }

    override fun convertBinding(binding: ItemCourseNoviceListBinding?, bean: YQCourseNoviceQueryModel.YQCourseNoviceQuery, adapterPosition: Int) {
        binding?.let {
            binding.setTopGitVisible(adapterPosition == 0)
            // With a single item both the top and bottom views show, since position 0 is also
            // data.size - 1.
            binding.setBottomViewVisible(adapterPosition == data.size - 1)
            binding.viewClick.setOnClickListener { onButtonClick(it) }
            // 课程
            binding.setCourseLayoutVisible(bean.courseData != null)
            binding.setCategoryLabelVisible(bean.isFirstItem)

            val courseData = bean.courseData
            if (courseData != null) {
                binding.tvLabel.setText(R.string.course)
                binding.tvCourseTitle.text = courseData.name
                // Loads the background with 4 as the rounding argument and the default ebook image
                // as placeholder.
                GlideImageLoader.loadRoundedImageWithPlaceholder(mContext, courseData.bgUrl, binding.ivCourseBgUrl,4, R.drawable.bg_ebook_default_image)
            } else {
                binding.tvLabel.setText(R.string.voucher)
                val voucher = bean.voucher
                // A null voucher leaves the title empty here.
                binding.tvVoucherTitle.text = voucher?.name
                binding.tvPrice.text = formatRmbPrice(voucher?.rmbDeductValue)
            }
        }
    }

    interface ClickListener {
        fun onItemClick()
    }
}
