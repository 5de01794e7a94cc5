/*
 * Shows a short status toast over the video player, with one of three fixed messages chosen by
 * type, and removes it again through a timer. showToast sets the text, makes the view visible,
 * sizes it through updateLayout and starts a DelayedTrigger whose listener calls dismissToast.
 * updateLayout sizes the toast from the portrait flag, which only onConfigurationChanged updates,
 * and does nothing while the view is gone. hideTimer is shared by showToast and dismissToast, so a
 * new toast cancels the pending dismissal of the previous one.
 */
package com.zalravia.base.play.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.VideoToastViewBinding

import app.util.AppStateUtils
import app.util.DelayedTrigger
import app.util.TextSpanUtils

class YQVideoToastView : FrameLayout {
    /**
     * Holds the lineNo from the last showToast call, not the type.
     */
    var toastContent: Int = 0
    var changeLineStatus: Int = 0
    lateinit var activity: YQVideoPlanBActivity
    /**
     * Latest dismissal trigger; cancelled before a new one is created and again when the toast is
     * dismissed.
     */
    private var hideTimer: DelayedTrigger? = null

    companion object {
        const val CONTENT_SWITCHING = 0
        const val CONTENT_CHANGE_LINE = 1
        const val CONTENT_FLOW_WARNING = 2

        /**
         * Cancels the trigger before hiding, and the GONE state makes later updateLayout calls
         * return early until the next showToast.
         */
        private fun dismissToast(vv: YQVideoToastView) {
            vv.hideTimer?.cancel()
            vv.visibility = View.GONE
        }
    }

    /**
     * Starts false, so updateLayout takes the landscape branch until onConfigurationChanged first
     * sets it.
     */
    private var portrait = false

    val binding: VideoToastViewBinding
    /**
     * Toast area height in portrait, in dp; updateLayout converts it to pixels with dpToPxFromApp.
     */
    var videoViewPortraitHeight = 234

    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(getContext())
        binding = DataBindingUtil.inflate(
                inflater, R.layout.video_toast_view, this, true
        )

    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        val inflater = LayoutInflater.from(getContext())
        binding = DataBindingUtil.inflate(
                inflater, R.layout.video_toast_view, this, true
        )

    }

    constructor(
            context: Context,
            attr: AttributeSet,
            defStyleAttr: Int
    ) : super(context, attr, defStyleAttr) {
        val inflater = LayoutInflater.from(getContext())
        binding = DataBindingUtil.inflate(
                inflater, R.layout.video_toast_view, this, true
        )

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
        updateLayout()
    }

    fun updateLayout() {
        // Skipped while gone, which is why showToast sets VISIBLE before calling this.
        if (visibility == View.GONE) {
            return
        }
        val params = binding.clVideoToast.layoutParams
        // Portrait confines the toast to the video area height, while landscape fills the parent.
        params.height =
                if (portrait) AppStateUtils.getInstance().dpToPxFromApp(videoViewPortraitHeight.toFloat()) else ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT

        binding.clVideoToast.layoutParams = params

        val rlToastParams = binding.rlToast.layoutParams as ConstraintLayout.LayoutParams
        // Portrait uses a 35 dp top margin with 8 by 3 dp padding, landscape an 80 dp margin with
        // 13 by 7 dp padding.
        if (portrait) {
            rlToastParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(35F)
            binding.tvToastContent.setPadding(
                    AppStateUtils.getInstance().dpToPxFromApp(8F),
                    AppStateUtils.getInstance().dpToPxFromApp(3F),
                    AppStateUtils.getInstance().dpToPxFromApp(8F),
                    AppStateUtils.getInstance().dpToPxFromApp(3F)
            )
        } else {
            rlToastParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(80F)
            binding.tvToastContent.setPadding(
                    AppStateUtils.getInstance().dpToPxFromApp(13F),
                    AppStateUtils.getInstance().dpToPxFromApp(7F),
                    AppStateUtils.getInstance().dpToPxFromApp(13F),
                    AppStateUtils.getInstance().dpToPxFromApp(7F)
            )
        }
        binding.rlToast.layoutParams = rlToastParams

    }


    fun showToast(activity: YQVideoPlanBActivity, type: Int, lineNo: Int) {
        this.activity = activity
        this.toastContent = lineNo
        // Cancels any pending dismissal so that an earlier timer cannot hide this new toast.
        hideTimer?.cancel()
        // An unknown type leaves the previous text in place but still shows the view.
        when (type) {
            CONTENT_SWITCHING -> {
                binding.tvToastContent.text = "切换路线中，请稍候"
            }

            CONTENT_CHANGE_LINE -> {
                // The fixed prefix is 8 characters, so the range from 8 to the length covers
                // exactly the line number: lineNo 12 gives length 10 and the range 8 to 10.
                val toastText = "已为您切换至线路${lineNo}"
                val typedValue = TypedValue()
                activity.theme.resolveAttribute(
                        R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe,
                        typedValue,
                        true
                )
                binding.tvToastContent.text = TextSpanUtils.getInstance().applyColorRange(
                        activity, toastText,
                        typedValue.resourceId,
                        8,
                        toastText.length
                )

            }

            CONTENT_FLOW_WARNING -> {
                binding.tvToastContent.text = "注意，流量观看中哦~"
            }
        }
        visibility = View.VISIBLE
        updateLayout()
        // The listener dismisses through the companion helper, which also cancels this trigger.
        hideTimer = DelayedTrigger().apply {
            this.restartTrigger(1.5f)
            this.setListener {
                dismissToast(this@YQVideoToastView)
            }
        }

    }

}
