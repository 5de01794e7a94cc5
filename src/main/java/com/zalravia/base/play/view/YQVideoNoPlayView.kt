/*
 * Shows a placeholder for a lesson that has not started playing: a header sized to a 16:9 frame of
 * the screen width, the lesson number, name and time, and a subscription button whose text,
 * background and text colour follow the subscribed flag. setNoPlayLesson fills the texts and then
 * calls setNoPlayLessonSubscriptionUI, which can also be called alone to restyle the button when
 * the flag changes. A tap on the header toggles the back button, and a three-second CountDownTimer
 * kept in hideTimer hides the button again unless another tap cancels it first.
 */
package com.zalravia.base.play.view

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.video.player.NoPlayView
import app.video.player.NoPlayViewActionListener
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.databinding.LayoutVideoNoPlayBinding
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

/**
 * 直播预约视图
 */
class YQVideoNoPlayView : FrameLayout, View.OnClickListener, NoPlayView {
    /**
     * Null until setOnNoPlayViewActionListener runs; taps on the share and subscription buttons
     * have no effect before then.
     */
    private var listener: NoPlayViewActionListener? = null
    val binding: LayoutVideoNoPlayBinding
    /**
     * 隐藏的倒计时器
     */
    private var hideTimer: CountDownTimer? = null
    private var state = 0

    /**
     * All three constructors do the same work. The context must be an Activity, because it is cast
     * to one to read the display metrics; any other context throws ClassCastException.
     */
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_no_play, this, true)
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        // Integer division keeps a 16:9 frame: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607
        // pixels, with 607.5 truncated.
        val height = dm.widthPixels * 9 / 16
        // The inflated params are changed and then assigned back, because the assignment is what
        // makes the view request a new layout.
        val layoutParams = binding.clVideoNoPlay.layoutParams
        layoutParams.height = height
        binding.clVideoNoPlay.layoutParams = layoutParams
        binding.clVideoNoPlay.setOnClickListener(this)
        binding.ivNoPlayBack.setOnClickListener(this)
        binding.ivNoPlayShare.setOnClickListener(this)
        binding.tvNoPlaySubscriptionStatus.setOnClickListener(this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_no_play, this, true)
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.widthPixels * 9 / 16
        val layoutParams = binding.clVideoNoPlay.layoutParams
        layoutParams.height = height
        binding.clVideoNoPlay.layoutParams = layoutParams
        binding.clVideoNoPlay.setOnClickListener(this)
        binding.ivNoPlayBack.setOnClickListener(this)
        binding.ivNoPlayShare.setOnClickListener(this)
        binding.tvNoPlaySubscriptionStatus.setOnClickListener(this)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_no_play, this, true)
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.widthPixels * 9 / 16
        val layoutParams = binding.clVideoNoPlay.layoutParams
        layoutParams.height = height
        binding.clVideoNoPlay.layoutParams = layoutParams
        binding.clVideoNoPlay.setOnClickListener(this)
        binding.ivNoPlayBack.setOnClickListener(this)
        binding.ivNoPlayShare.setOnClickListener(this)
        binding.tvNoPlaySubscriptionStatus.setOnClickListener(this)
    }

    /**
     * Cancels any pending hide and clears the reference, so that a later startHideTimer begins a
     * fresh countdown.
     */
    private fun cancelHideTimer() {
        if (null != hideTimer) {
            hideTimer?.cancel()
            hideTimer = null
        }
    }

    private fun startHideTimer() {
        // One run lasts 3000 ms. onTick is empty, so the 1000 ms interval has no visible effect
        // and only onFinish matters.
        val millisInFuture = 3000L
        val countDownInterval = 1000L

        // Only onClick calls this, and only when the back button is invisible. That state comes
        // after a cancel, after onFinish, or before any timer existed, so no earlier countdown is
        // still running.
        hideTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                binding.ivNoPlayBack.visibility = INVISIBLE
            }
        }
        hideTimer?.start()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The header tap acts as a toggle: a visible back button is hidden at once and its
            // timer is dropped, and an invisible one is shown and the 3-second countdown restarts.
            R.id.cl_video_no_play -> {
                if (binding.ivNoPlayBack.visibility == VISIBLE) {
                    binding.ivNoPlayBack.visibility = INVISIBLE
                    cancelHideTimer()
                    return
                }
                binding.ivNoPlayBack.visibility = VISIBLE
                startHideTimer()
            }
            R.id.iv_no_play_back -> {
                (context as Activity).onBackPressed()
            }
            R.id.iv_no_play_share -> {
                listener?.onSubscribeClick()
            }
            R.id.tv_no_play_subscription_status -> {
                listener?.onDismiss()
            }
        }
    }

    /**
     * Fills in the number and name, then the start time next to the end time shown as hour and
     * minute, through string formats. It then styles the button from noPlayLesson.isSubscribe.
     */
    override fun setNoPlayLesson(noPlayLesson: YQLesson) {
        visibility = VISIBLE
        state = state
        binding.titleNumberText.text = context.getString(R.string.no_play_name, noPlayLesson.number.toString(), noPlayLesson.name)
        binding.timeText.text = context.getString(R.string.curriculum_free_live_time, TimeUtils.getInstance().formatChineseDateTimeAlt(noPlayLesson.startTime), TimeUtils.getInstance().formatHourMinute(noPlayLesson.endTime))
        setNoPlayLessonSubscriptionUI(noPlayLesson.isSubscribe)
    }

    override fun setNoPlayLessonSubscriptionUI(isSubscription: Boolean) {
        if (null == context) {
            return
        }
        // Theme attributes are resolved with resolveRefs set to true, so resourceId names the
        // drawable or colour that the current theme supplies.
        val drawable = TypedValue()
        if (isSubscription) {
            binding.tvNoPlaySubscriptionStatus.setText(R.string.reserve_success)
            context.theme.resolveAttribute(R.attr.bg_16dp_line_27c2b2_27c2b2_38b0fb_44b6fe, drawable, true)
            val backGroundDrawable = ContextCompat.getDrawable(context, drawable.resourceId)
            binding.tvNoPlaySubscriptionStatus.background = backGroundDrawable

            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true)
            binding.tvNoPlaySubscriptionStatus.setTextColor(ContextCompat.getColor(context, typedValue.resourceId))
        } else {
            binding.tvNoPlaySubscriptionStatus.setText(R.string.subscribe_live)
            context.theme.resolveAttribute(R.attr.bg_16dp_4bcbbe_27c2b2_44b6fe_44b6fe, drawable, true)
            val backGroundDrawable = ContextCompat.getDrawable(context, drawable.resourceId)
            binding.tvNoPlaySubscriptionStatus.background = backGroundDrawable
            binding.tvNoPlaySubscriptionStatus.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
        }
    }

    override fun setOnNoPlayViewActionListener(listener: NoPlayViewActionListener) {
        this.listener = listener
    }
}
