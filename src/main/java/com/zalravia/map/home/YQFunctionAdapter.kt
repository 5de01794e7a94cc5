/*
 * Binds ad items into equally sized cells. prepareInflater sizes each cell from the screen width.
 * Each bind tags the root with the ad, sets it on the binding, applies the width and draws a
 * corner mark. The mark is chosen by the ad's mark type, and for AI-course ads a badge based on
 * the helper's state can replace it. Every countdown mark shares the one OnFinishListener given to
 * the constructor.
 */
package com.zalravia.map.home

import android.view.View
import app.learning.chart.AiCourseHelper
import app.learning.chart.OnFinishListener
import app.util.DeviceInfo
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemFunctionBinding
import com.zalravia.logicprocessor.model.message.YQAd

class YQFunctionAdapter(callBack: OnFinishListener) :
    YQDataBindingBaseAdapter<YQAd, ItemFunctionBinding>(R.layout.item_function) {

    var itemWidth = 0.0

    var callBack = callBack;

    override fun prepareInflater() {
        // For example, a 1080px screen gives 240.0, so four and a half cells fit across.
        itemWidth = DeviceInfo.getInstance().getScreenWidth() / 4.5;
    }

    override fun convertBinding(binding: ItemFunctionBinding?, bean: YQAd, position: Int) {
        if(binding != null){
            binding.root.setTag(R.id.tag_ad,bean)
            binding.ad = bean
            binding.llContentview.layoutParams.width = itemWidth.toInt()
            bindCornerMark(binding, bean)
        }
    }

    /**
     * Type 0 shows a text badge, type 1 a countdown whose title holds the end time, others hide
     * both; a null or empty title counts as no mark, so both are hidden too.
     */
    private fun bindCornerMark(binding: ItemFunctionBinding, ad: YQAd) {
        when (if (ad.cornerMarkTitle.isNullOrEmpty()) -1 else ad.cornerMarkType) {
            0 -> {
                binding.llCountDown.visibility = View.GONE
                binding.llCornerMark.visibility = View.VISIBLE
                binding.tvCornerMark.text = ad.cornerMarkTitle
            }
            1 -> {
                binding.llCountDown.visibility = View.VISIBLE
                binding.llCornerMark.visibility = View.GONE
                // The title is parsed as the end time, so a non-numeric title throws
                // NumberFormatException. Style 2 keeps the view's attribute colour and size.
                binding.tvCountDown.start(ad.cornerMarkTitle.toLong(), 2,callBack)
            }
            else -> {
                binding.llCountDown.visibility = View.GONE
                binding.llCornerMark.visibility = View.GONE
            }
        }
        // Only AI-course states 1 and 2 replace the type-based mark with the subscript badge. Any
        // other state leaves the result of the type switch in place.
        if (ad.isAiCourse) {
            // 判断角标类型
            when(AiCourseHelper().aiCourseState){
                // 限免
                1-> {
                    binding.llCountDown.visibility = View.GONE
                    binding.llCornerMark.setBackgroundResource(R.drawable.bg_subscript)
                    binding.llCornerMark.visibility = View.VISIBLE
                    binding.tvCornerMark.text = if(AiCourseHelper().aiCourseState == 1) "限免" else "继续"
                }
                // 继续
                2-> {
                    binding.llCountDown.visibility = View.GONE
                    binding.llCornerMark.setBackgroundResource(R.drawable.bg_subscript)
                    binding.llCornerMark.visibility = View.VISIBLE
                    binding.tvCornerMark.text = if(AiCourseHelper().aiCourseState == 1) "限免" else "继续"
                }
            }
        }
    }
}
