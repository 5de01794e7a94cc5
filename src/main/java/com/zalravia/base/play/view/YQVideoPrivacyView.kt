/*
 * Shows a dismissible privacy strip over the video. show makes it visible and places it 10dp from
 * the top, and the i_know button hides it. setVideoPrivacyParams moves it down to 45dp while the
 * player controls are shown.
 */
package com.zalravia.base.play.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.util.AppStateUtils
import com.zalravia.R
import com.zalravia.databinding.LayoutVideoPrivacyBinding

/**
 * Video privacy view.
 */
class YQVideoPrivacyView : FrameLayout, View.OnClickListener {
    val binding: LayoutVideoPrivacyBinding

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_privacy, this, true)
        binding.iKnow.setOnClickListener(this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_privacy, this, true)
        binding.iKnow.setOnClickListener(this)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_privacy, this, true)
        binding.iKnow.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.i_know -> {
                hide()
            }
        }
    }

    /**
     * hide privacy view.
     */
    fun hide() {
        visibility = GONE
    }

    /**
     * show privacy view.
     */
    fun show() {
        visibility = VISIBLE
        setVideoPrivacyParams(false)
    }

    /**
     * 设置参数
     */
    fun setVideoPrivacyParams(isControlShow: Boolean) {
        // Does nothing while the view is hidden, so callers may pass the controls state at any
        // time. That is also why show sets VISIBLE before calling this.
        if (visibility == VISIBLE) {
            // New RelativeLayout params replace whatever the layout defined: full width, 48dp
            // high, 10dp side margins and no bottom margin.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPxFromApp(48f))
            params.setMargins(
                AppStateUtils.getInstance().dpToPxFromApp(10f),
                AppStateUtils.getInstance().dpToPxFromApp(if (isControlShow) 45f else 10f),
                AppStateUtils.getInstance().dpToPxFromApp(10f),
                0
            )
            binding.videoPrivacy.layoutParams = params
        }
    }
}
