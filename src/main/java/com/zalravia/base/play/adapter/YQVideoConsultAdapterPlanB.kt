/*
 * Binds contact entries for the consult list on the video page. Each row first shows contactKey as
 * its name with the number line visible, and consultType then overrides the name, icon and number
 * text. Teacher QQ and WeChat public number entries show a copy control instead of a forward
 * arrow. A tap on copy reports the row position to listener.
 */
package com.zalravia.base.play.adapter

import android.util.TypedValue

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemVideoPageConsultPlanBBinding
import com.zalravia.logicprocessor.model.course.coursedata.YQContact

class YQVideoConsultAdapterPlanB: YQDataBindingBaseAdapter<YQContact,
        ItemVideoPageConsultPlanBBinding>(R.layout.item_video_page_consult_plan_b) {
    /**
     * Must be set before any copy tap, because the click handler dereferences it with !! and
     * throws if it is null.
     */
    var listener: ItemClickListener? = null

    private var typedValue = TypedValue()

    override fun prepareInflater() {}

    override fun convertBinding(binding: ItemVideoPageConsultPlanBBinding?, bean: YQContact, position: Int) {
        if (null != binding) {
            binding.nameView.text = bean.contactKey
            // Reset on every bind so that a reused row doesn't keep the number line hidden by a
            // type 1, 99 or 7 entry.
            binding.setNumberViewVisible(true)
            when (bean.consultType) {
                // Types 1, 99 and 7 replace the contact key with a fixed label and hide the number
                // line. Types 3 to 6 format contactValue into the number line, and type 8 shows a
                // fixed scan prompt. Other values set no icon, so iconView keeps its previous
                // image.
                1 -> {
                    // Only this type takes its icon from the theme; the other types use fixed
                    // drawables.
                    mContext.theme.resolveAttribute(R.attr.ic_video_customer_service_consultation, typedValue, true)
                    binding.iconView.setImageResource(typedValue.resourceId)
                    binding.nameView.text = mContext.getString(R.string.course_customer_video)
                    binding.setNumberViewVisible(false)
                }
                99       -> {
                    binding.nameView.text = mContext.getString(R.string.wx_class_group)
                    binding.setNumberViewVisible(false)
                    binding.iconView.setImageResource(R.drawable.my_icon_wechat_class_group)
                }
                3 -> {
                    binding.numberView.text = mContext.getString(R.string.qq_group_with_value, bean.contactValue)
                    binding.iconView.setImageResource(R.drawable.my_icon_qq_class_group)
                }
                4      -> {
                    binding.numberView.text = mContext.getString(R.string.qq_number_with_value, bean.contactValue)
                    binding.iconView.setImageResource(R.drawable.my_icon_qq_class_group)
                }
                5  -> {
                    binding.numberView.text = mContext.getString(R.string.wechat_number_with_value, bean.contactValue)
                    binding.iconView.setImageResource(R.drawable.my_icon_wechat_class_group)
                }
                6 -> {
                    binding.numberView.text = mContext.getString(R.string.wechat_public_number_with_value, bean.contactValue)
                    binding.iconView.setImageResource(R.drawable.my_icon_wechat_class_group)
                }
                7 -> {
                    binding.nameView.text = mContext.getString(R.string.wx_class_group)
                    binding.setNumberViewVisible(false)
                    binding.iconView.setImageResource(R.drawable.my_icon_wechat_class_group)
                }
                8 -> {
                    binding.numberView.text = mContext.getString(R.string.wechat_scan_qr_code)
                    binding.iconView.setImageResource(R.drawable.my_icon_wechat_class_group)
                }
                else -> {}
            }
            // Both visibilities are written in each branch, so a reused row never shows the arrow
            // and the copy control together.
            if (bean.isTeacherQQ || bean.isWeChatPublicNumber) {
                binding.setForwardIconVisible(false)
                binding.setClipCopyViewVisible(true)
            } else {
                binding.setForwardIconVisible(true)
                binding.setClipCopyViewVisible(false)
            }
            // The click handler uses the position captured in this bind, not the tag.
            binding.copyView.tag = position
            binding.copyView.setOnClickListener {
                listener!!.onItemClick(position)
            }
        }
    }

    var selectedPosition = -1

    interface ItemClickListener { fun onItemClick(position: Int) }

}
