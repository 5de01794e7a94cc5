/*
 * Binds each YQMap in the AI course list to its data-binding row: the course name, an
 * expired-state flag, and an expiry line that shows remaining days when isExpiration is set and
 * otherwise a formatted end date.
 */
package com.zalravia.coursemy.courselist

import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemMyAiCourseListBinding
import com.zalravia.logicprocessor.model.mission.YQMap

class YQMyAiCourseListAdapter :
    YQDataBindingBaseAdapter<YQMap, ItemMyAiCourseListBinding>(R.layout.item_my_ai_course_list) {

    override fun prepareInflater() {

    }

    override fun convertBinding(binding: ItemMyAiCourseListBinding?, bean: YQMap, position: Int) {
        binding?.let {
            // Assigned on every bind, false included, so a reused binding does not keep the
            // previous row's expired look.
            binding.isExpirationEndShow = (bean?.isExpired) == true
            it.tvCourseName.text = bean.name
            if (bean.isExpiration)
                it.tvExpirationTime.text = mContext.getString(R.string.remaining_days, TimeUtils.getInstance().getExpiryText(bean.expiration))
            else
                it.tvExpirationTime.text = mContext.getString(R.string.course_end_time_my_course, TimeUtils.getInstance().formatIsoDate(bean.expiration))
        }
    }
}
