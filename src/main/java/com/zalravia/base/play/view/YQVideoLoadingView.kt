/*
 * A loading overlay for a video player: it plays a looping Lottie animation sized to the video
 * area and steps through two timed stages. show() stores the activity, size and listener, starts
 * the animation and arms delayTimer. When delayTimer fires, showAfterDelay reveals a network tip
 * and arms hideTimer. When hideTimer fires, the overlay hides and tells the listener to hide
 * controls, unless dismiss() ran first. That call cancels both triggers and clears showError.
 * show() must run before updateLayout whenever the view is not GONE, because updateLayout reads
 * the activity.
 */
package com.zalravia.base.play.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.airbnb.lottie.LottieComposition
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.LayoutVideoLoadingViewBinding

import app.video.player.ControlVisibilityListener
import app.video.player.OrientationUtils
import app.context.AppContext
import app.util.AppStateUtils
import app.util.DelayedTrigger
import app.util.NetworkHelper
import app.util.ViewStyler

class YQVideoLoadingView : FrameLayout {
    private val binding: LayoutVideoLoadingViewBinding
    /**
     * Reset to true by each show() and cleared by dismiss(); hideAfterTimeout calls onHideControls
     * only while it is true.
     */
    var showError = true
    /**
     * videoWidth is used only in landscape and videoHeight only in portrait. Both go straight into
     * layout params, as pixels or MATCH_PARENT, with no dp conversion.
     */
    private var videoWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var videoHeight = 243
    private lateinit var callBack: ControlVisibilityListener
    private lateinit var activity: YQVideoPlanBActivity
    /**
     * Filled only by getCachedView and emptied only by clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()
    // Fires the slow-network tip after the loading animation has run for a while
    private var delayTimer: DelayedTrigger? = null
    // Fires the final hide once the tip has been shown long enough
    private var hideTimer: DelayedTrigger? = null

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_loading_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_loading_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_loading_view, this, true)
    }

    fun show(activity: YQVideoPlanBActivity, videoWidth: Int, videoHeight: Int,
             callback: ControlVisibilityListener) {
        this.activity = activity
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.callBack = callback
        visibility = View.VISIBLE
        showError = true
        binding.ivLoading.imageAssetsFolder = "images/"
        // Loads the composition synchronously on the calling thread; the !! throws if the asset
        // cannot be loaded. isTeacherService picks which of the two assets is used.
        val composition = LottieComposition.Factory.fromFileSync(context,
                if (AppContext.getInstance().isTeacherService()) "ic_play_load_js.json" else "ic_play_load_gk.json")!!
        binding.ivLoading.setComposition(composition)
        binding.ivLoading.repeatCount = ValueAnimator.INFINITE
        binding.ivLoading.playAnimation()
        updateLayout()
        delayTimer = DelayedTrigger()
        // The first stage waits 4f with Gensee and 6f otherwise, then runs showAfterDelay.
        delayTimer?.restartTrigger(if (activity.isUseGensee()) 4f else 6f)
        delayTimer?.setListener { showAfterDelay(activity) }
    }

    fun updateLayout() {
        // A dismissed overlay skips all sizing, so a configuration change after dismiss() does not
        // touch the activity.
        if (visibility == View.GONE) {
            return
        }
        val params = binding.clVideoLoading.layoutParams
        // Portrait takes full width and the fixed video height. Landscape takes full height and
        // videoWidth.
        params.height = if (OrientationUtils.isPortrait(activity)) videoHeight else ViewGroup.LayoutParams.MATCH_PARENT
        params.width = if (OrientationUtils.isPortrait(activity)) ViewGroup.LayoutParams.MATCH_PARENT else videoWidth
        binding.clVideoLoading.layoutParams = params
        val toastParams = binding.rlToast.layoutParams as ConstraintLayout.LayoutParams
        val loadingParams = binding.ivLoading.layoutParams as LinearLayout.LayoutParams
        val contentParams = binding.rlLoading.layoutParams as ConstraintLayout.LayoutParams
        val textParams = binding.tvLoading.layoutParams as LinearLayout.LayoutParams
        // All sizes are dp converted to px. Text size is in sp: portrait uses a 24dp icon and 12sp
        // text, landscape a 30dp icon and 16sp text.
        if (OrientationUtils.isPortrait(activity)) {
            toastParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(35f)
            binding.tvToastContent.setPadding(AppStateUtils.getInstance().dpToPxFromApp(8f),
                    AppStateUtils.getInstance().dpToPxFromApp(3f),
                    AppStateUtils.getInstance().dpToPxFromApp(8f),
                    AppStateUtils.getInstance().dpToPxFromApp(3f))
            contentParams.width = AppStateUtils.getInstance().dpToPxFromApp(80f)
            contentParams.width = AppStateUtils.getInstance().dpToPxFromApp(80f)
            loadingParams.width = AppStateUtils.getInstance().dpToPxFromApp(24f)
            loadingParams.height = AppStateUtils.getInstance().dpToPxFromApp(24f)
            textParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(12f)
            binding.tvLoading.textSize = 12f
        } else {
            toastParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(80f)
            binding.tvToastContent.setPadding(AppStateUtils.getInstance().dpToPxFromApp(13f),
                    AppStateUtils.getInstance().dpToPxFromApp(7f),
                    AppStateUtils.getInstance().dpToPxFromApp(13f),
                    AppStateUtils.getInstance().dpToPxFromApp(7f))
            contentParams.width = AppStateUtils.getInstance().dpToPxFromApp(100f)
            contentParams.width = AppStateUtils.getInstance().dpToPxFromApp(100f)
            loadingParams.width = AppStateUtils.getInstance().dpToPxFromApp(30f)
            loadingParams.height = AppStateUtils.getInstance().dpToPxFromApp(30f)
            binding.tvLoading.textSize = 16f
            textParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(14f)
        }
        // Each edited params object is assigned back so the views lay out again with the new
        // values.
        binding.rlToast.layoutParams = toastParams
        binding.rlLoading.layoutParams = contentParams
        binding.ivLoading.layoutParams = loadingParams
        binding.tvLoading.layoutParams = textParams
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only successful lookups are cached; an id that findViewById misses is searched again on
     * every call.
     */
    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    private fun setToastContent() {
        // The tip text depends on the activity, so nothing is set before show() has stored one.
        if (!this::activity.isInitialized) {
            return
        }
        // Live rooms get a text with a tappable, colored span that asks the listener to show the
        // controls. Other rooms get plain text. In both cases WiFi or mobile network is suggested
        // as the opposite of the current connection.
        if (activity.isLiveRoom()) {
            val builder = SpannableString(if (!NetworkHelper.getInstance().isWifiConnected)
                "网络不给力，建议切换线路或WiFi试试"
            else
                "网络不给力，建议切换线路或移动网络试试")
            // The "切换线路" part is clickable
            builder.setSpan(object : URLSpanNoUnderline(EMPTY) {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    // The span can be tapped before show() has stored a callback, so the call is
                    // guarded.
                    if (this@YQVideoLoadingView::callBack.isInitialized) {
                        callBack.onShowControls()
                    }
                }
            }, 8, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, typedValue, true)
            // Colors the same 8..12 range as the click span, which both live-room strings share,
            // using a theme attribute resolved to a color resource id.
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId)), 8, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            binding.tvToastContent.text = builder
            // Without LinkMovementMethod the TextView would not deliver taps to the span's
            // onClick.
            binding.tvToastContent.movementMethod = LinkMovementMethod.getInstance()
        } else {
            binding.tvToastContent.text = if (!NetworkHelper.getInstance().isWifiConnected)
                "网络不给力，建议切换WiFi试试"
            else
                "网络不给力，建议切换移动网络试试"
        }
    }

    /**
     * Runs once delayTimer fires. It stops the first trigger, shows the tip and arms hideTimer: 5f
     * with Gensee, 9f otherwise.
     */
    private fun showAfterDelay(activity: YQVideoPlanBActivity) {
        delayTimer?.cancel()
        binding.rlToast.visibility = View.VISIBLE
        setToastContent()
        hideTimer = DelayedTrigger()
        hideTimer?.restartTrigger(if (activity.isUseGensee()) 5f else 9f)
        hideTimer?.setListener { hideAfterTimeout() }
    }

    /**
     * Final stage of the chain started by show(). It hides the overlay and notifies the listener
     * unless dismiss() cleared showError.
     */
    private fun hideAfterTimeout() {
        hideTimer?.cancel()
        visibility = View.GONE
        if (this::callBack.isInitialized && showError) {
            callBack.onHideControls()
        }
    }

    /**
     * Cancels both pending triggers so neither stage runs later. Clearing showError also keeps a
     * late hide from calling onHideControls.
     */
    fun dismiss() {
        delayTimer?.cancel()
        hideTimer?.cancel()
        showError = false
        visibility = View.GONE
    }

    /**
     * Draws the link underlined, in a color from a theme attribute resolved against the activity.
     * Until show() sets the activity, it keeps URLSpan's default drawing.
     */
    open inner class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (!this@YQVideoLoadingView::activity.isInitialized) {
                return
            }
            ds.isUnderlineText = true
            val typedValue: TypedValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
            ds.color = ContextCompat.getColor(activity, typedValue.resourceId)
        }
    }

    companion object {
        /**
         * Used as the URL of the clickable span in the live-room tip.
         */
        const val EMPTY = ""
    }
}
