/*
 * Covers the player with an error panel whose text and buttons depend on the error type, and
 * blocks touches to the views beneath it. showError must run first: it stores the activity, the
 * portrait height and the callback that later clicks use. Once the live session has started it
 * returns without showing anything; otherwise it shows and sizes the panel. onClick throttles taps
 * with FastClickChecker, then goes back, hides the panel and calls toggleMicPlayback, or sends
 * feedback or opens chat through the stored ChatPanelListener.
 */
package com.zalravia.base.play.view

import app.video.player.BooleanCallback
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.video.player.ChatPanelListener
import app.video.player.OrientationUtils
import app.util.AppStateUtils
import app.common.click.FastClickChecker
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.VideoPlayErrorLayoutBinding

/**
 * 视频播放失败蒙层
 */
class YQVideoPlayErrorView : FrameLayout, View.OnClickListener {
    val binding: VideoPlayErrorLayoutBinding
    /**
     * isPortrait 为真时蒙层使用的高度
     */
    private var fullScreenHeight = 234

    /**
     * lateinit: onClick and updateLayoutParams read it, so showError must set it before the panel
     * is visible or clicked. Otherwise the access throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: YQVideoPlanBActivity

    /**
     * Updates the layout params.
     */
    fun updateLayoutParams() {
        if (this.visibility == VISIBLE) {
            // The cast assumes the parent is a RelativeLayout. In landscape the panel fills the
            // parent; in portrait it takes fullScreenHeight.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.height = if (OrientationUtils.isPortrait(activity)) {
                fullScreenHeight
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            layoutParams = params
            val errorParams = binding.ivErrorBack.layoutParams as RelativeLayout.LayoutParams
            if (OrientationUtils.isPortrait(activity)) {
                // Landscape moves the back button 57dp in and 13dp down instead of 16dp and 15dp.
                // AppStateUtils converts each value to pixels.
                errorParams.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(16f)
                errorParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(15f)
            } else {
                errorParams.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(57f)
                errorParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(13f)
            }
            binding.ivErrorBack.layoutParams = errorParams
        }
    }

    /**
     * 设置loading错误页面
     * @param activity              当前播放的直播间
     * @param height                全屏高度
     * @param errorType             错误类型
     * @param errorCode             错误码
     * @param loadingErrorCallBack  反馈反应
     */
    fun showError(activity: YQVideoPlanBActivity, height: Int, errorType: Int, errorCode: Int, loadingErrorCallBack: ChatPanelListener) {
        this.activity = activity
        fullScreenHeight = height
        this.loadingErrorCallBack = loadingErrorCallBack
        // The fields above are stored even when this returns early, so later clicks and rotations
        // still have them.
        if (activity.isLiveStarted) {
            return
        }
        visibility = VISIBLE
        updateLayoutParams()
        // The layout's first feedback label is saved only once, because the -1001 case overwrites
        // the text; the -1003 and -1002 cases put it back.
        if (feedbackLabel == null) feedbackLabel = binding.tvErrorFeedback.text
        // Any errorType other than the three listed leaves the texts and visibilities from the
        // previous call.
        when (errorType) {
            -1003 -> { //播放出错
                binding.tvErrorCode.visibility = VISIBLE //错误码显示
                binding.tvErrorRefresh.visibility = GONE //刷新按钮不显示
                binding.tvErrorFeedback.visibility = VISIBLE //反馈按钮显示
                binding.tvErrorContent.text = "视频播放出错了，看看其他视频吧"
                binding.tvErrorFeedback.text = feedbackLabel
                // A zero errorCode shows the unknown-error text. Any other value, negative ones
                // included, is printed as is: 404 gives (错误代码：404).
                if (errorCode == 0) {
                    binding.tvErrorCode.text = "(未知错误)"
                } else {
                    binding.tvErrorCode.text = "(错误代码：$errorCode)"
                }
                binding.viewCenterLine.visibility = GONE
            }
            -1002 -> { //视频配置错误
                binding.tvErrorCode.visibility = VISIBLE //错误码显示
                binding.tvErrorRefresh.visibility = GONE //刷新按钮不显示
                binding.tvErrorFeedback.visibility = VISIBLE //反馈按钮显示
                binding.tvErrorContent.text = "视频配置错误，看看其他视频吧"
                binding.tvErrorFeedback.text = feedbackLabel
                if (errorCode == 0) {
                    binding.tvErrorCode.text = "(未知错误)"
                } else {
                    binding.tvErrorCode.text = "(错误代码：$errorCode)"
                }
                binding.viewCenterLine.visibility = GONE
            }
            -1001 -> { //加载失败
                binding.tvErrorCode.visibility = GONE //错误码不显示
                binding.tvErrorRefresh.visibility = VISIBLE //刷新按钮显示
                binding.tvErrorFeedback.visibility = VISIBLE //反馈按钮显示
                binding.tvErrorContent.text = "加载失败，请重新尝试"
                binding.tvErrorFeedback.text = "更多办法"
                binding.viewCenterLine.visibility = VISIBLE
            }
        }
    }

    private lateinit var loadingErrorCallBack: ChatPanelListener

    private var feedbackLabel: CharSequence? = null

    /**
     * 拦截所有触摸事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_play_error_layout, this, true)
        binding.ivErrorBack.setOnClickListener(this)
        binding.tvErrorRefresh.setOnClickListener(this)
        binding.tvErrorFeedback.setOnClickListener(this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_play_error_layout, this, true)
        binding.ivErrorBack.setOnClickListener(this)
        binding.tvErrorRefresh.setOnClickListener(this)
        binding.tvErrorFeedback.setOnClickListener(this)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_play_error_layout, this, true)
        binding.ivErrorBack.setOnClickListener(this)
        binding.tvErrorRefresh.setOnClickListener(this)
        binding.tvErrorFeedback.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        //快速重复点击时只提示
        val isFastClick: Boolean = FastClickChecker.isFastClick()
        if (isFastClick) {
            activity.showToast(R.string.fast_text)
            return
        }
        when (v?.id) {
            R.id.iv_error_back -> {
                activity.onBackPressed()
            }
            R.id.tv_error_refresh -> {
                // Hides the panel before toggleMicPlayback, so that a new error can show it again
                // through showError.
                visibility = GONE
                activity.toggleMicPlayback()
            }
            R.id.tv_error_feedback -> {
                val textView = v as TextView
                // The button's own text picks the action. The label set by the -1001 case opens
                // chat; any other label sends the error message plus the code for verification.
                if (textView.text == "更多办法") {
                    loadingErrorCallBack.onChatOpen()
                } else {
                    var content: String = binding.tvErrorContent.text.toString() + binding.tvErrorCode.text.toString()
                    // The boolean is ignored. Whenever the callback fires, the button turns grey
                    // and is disabled, and nothing in this view enables it again.
                    loadingErrorCallBack.onRequestVerify(content, object : BooleanCallback { override fun onToggle(value: Boolean) {
                        binding.tvErrorFeedback.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.color_999999
                            )
                        )
                        binding.tvErrorFeedback.isEnabled = false
                    } })
                }
            }
        }
    }

    /**
     * Re-sizes the panel on rotation, since both its height and the back-button margins depend on
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutParams()
    }
}
