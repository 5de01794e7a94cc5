/*
 * Binds one homework row in a lesson's homework list: the name, a start–end time string, and an
 * action label whose look depends on the homework type. Each bind reads theme colors through one
 * shared TypedValue and takes one of two branches. Types other than exam or subjective get the
 * homework_unsupported label with no foreground, drawable or try badge. Exam and subjective types
 * get a selectable foreground, a trailing arrow, a see or do_homework label, and a try badge.
 */
package com.zalravia.lessonlist.lessonlist.adapter

import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemLessonHomeworkListBinding
import com.zalravia.logicprocessor.model.course.YQHomework

class YQLessonHomeworkListAdapter :
    YQDataBindingBaseAdapter<YQHomework, ItemLessonHomeworkListBinding>(R.layout.item_lesson_homework_list) {

    override fun prepareInflater() {

    }

    /**
     * Every resolveAttribute call in convertBinding writes into this one object, so each
     * resourceId must be read right after its matching resolve.
     */
    val typedValue = TypedValue()

    override fun convertBinding(binding: ItemLessonHomeworkListBinding?, bean: YQHomework, position: Int) {
        // A null binding leaves the row untouched.
        if (binding != null) {
            binding.tvHomeworkName.text = bean.name
            val startTime = TimeUtils.getInstance().formatShortDateTime(bean.startTime)
            val endTime = TimeUtils.getInstance().formatShortDateTime(bean.endTime)
            // The two formatted times fill the two format arguments of lesson_time_live_replay.
            val formatTime =
                mContext.getString(R.string.lesson_time_live_replay, startTime, endTime)
            binding.tvHomeworkTime.text = formatTime

            // Both branches set the same properties: text colors, foreground, compound drawables,
            // label text and badge visibility. So a row's look depends only on the current bean,
            // not on what that row showed before.
            if (!bean.isTypeExam && !bean.isTypeSubjective) {
                mContext.theme.resolveAttribute(R.attr.color_9b9b9b_414141, typedValue, true)
                binding.tvHomeworkName.setTextColor(
                    ContextCompat.getColor(
                        mContext, typedValue.resourceId
                    )
                )

                mContext.theme.resolveAttribute(R.attr.color_d4d4d4_414141, typedValue, true)
                binding.tvHomeworkTime.setTextColor(
                    ContextCompat.getColor(
                        mContext, typedValue.resourceId
                    )
                )
                // No new resolve happens before this, so the action label reuses the
                // color_d4d4d4_414141 value just applied to the time text.
                binding.tvHomeworkDo.setTextColor(
                    ContextCompat.getColor(
                        mContext, typedValue.resourceId
                    )
                )
                binding.tvHomeworkDo.text = mContext.getString(R.string.homework_unsupported)
                // The foreground call is guarded to API 23 and up, where View.setForeground is
                // available on any view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.layoutContent.foreground = null
                }
                // Zero resource ids clear any arrow the other branch may have set on this row.
                binding.tvHomeworkDo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                binding.tvHasTry.visibility = View.GONE
            } else {
                mContext.theme.resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
                binding.tvHomeworkName.setTextColor(
                    ContextCompat.getColor(
                        mContext, typedValue.resourceId
                    )
                )

                mContext.theme.resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true)
                binding.tvHomeworkTime.setTextColor(
                    ContextCompat.getColor(
                        mContext, typedValue.resourceId
                    )
                )

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The platform's selectableItemBackground attribute resolves to a drawable
                    // resource id, which becomes the row's foreground for press feedback.
                    mContext.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
                    binding.layoutContent.foreground =
                        ContextCompat.getDrawable(mContext, typedValue.resourceId)
                }

                binding.tvHomeworkDo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.common_icon_next_default_green2),
                    null
                )
                mContext.theme.resolveAttribute(
                    R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true
                )
                binding.tvHomeworkDo.setTextColor(
                    ContextCompat.getColor(
                        mContext, typedValue.resourceId
                    )
                )

                if (bean.isFinished()) {
                    binding.tvHomeworkDo.text = mContext.getString(R.string.see)
                } else {
                    binding.tvHomeworkDo.text = mContext.getString(R.string.do_homework)
                }

                if (bean.isUserTry) {
                    binding.tvHasTry.visibility = View.VISIBLE
                } else {
                    binding.tvHasTry.visibility = View.GONE
                }
            }
        }
    }
}
