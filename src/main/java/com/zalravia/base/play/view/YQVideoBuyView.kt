/*
 * Shows a buy prompt over the video. bindBuy themes the prompt text and the buy button from theme
 * attributes and routes button clicks to the PlaybackActionListener's onAction. It then hands this
 * view, the course id, the reload flag and the activity to CourseManager to load the course.
 */
package com.zalravia.base.play.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.video.player.PlaybackActionListener
import app.navigation.CourseManager
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.databinding.VideoBuyLayoutBinding

class YQVideoBuyView: RelativeLayout {
    /**
     * Public so outside code can reach the inflated views; each constructor inflates into this
     * layout with attach set to true.
     */
    val binding: VideoBuyLayoutBinding

    constructor(context: Context):super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_buy_layout,this, true)
    }

    constructor(context: Context,attr: AttributeSet):super(context,attr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_buy_layout,this, true)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr:Int): super(context,attr,defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_buy_layout,this, true)
    }

    fun bindBuy(activity: YQBaseVideoActivity,courseId: Int,reload: Boolean,callBack: PlaybackActionListener) {
        binding.buyText.setTextColor(
                ContextCompat.getColor(
                        context,
                        ViewStyler.getInstance().resolveAttrValue(
                                context,
                                R.attr.color_ff8f64_fd6060_f8726c_fd6060
                        ).resourceId
                )
        )
        binding.buyNow.setBackground(
                ContextCompat.getDrawable(
                        context,
                        ViewStyler.getInstance().resolveAttrValue(
                                context,
                                R.attr.act_video_buy_back
                        ).resourceId
                )
        )
        // Each call replaces the previous click listener, so only the latest callBack receives
        // clicks.
        binding.buyNow.setOnClickListener {
            callBack.onAction()
        }
        CourseManager.getInstance().loadCourse(this,courseId,reload,activity)
    }
}
