/*
 * Shows a dismissible tip panel over the video player, with a landscape variant and a portrait
 * variant inflated from one layout. setupTipText fills both variants with styled text whose
 * clickable tails hide the panel and then notify callBack. show() sizes the panel for the current
 * orientation, sets viewStatus and runs animateTip, while hide() also goes back through
 * animateTip. The portrait slide ends in animatorListener, which sets the inner panel and close
 * icon from viewStatus as it stands when the animation finishes. Rotation resizes the view and
 * swaps which variant is visible, but only while the view is visible.
 */
package com.zalravia.base.play.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.LayoutVideoTipBinding

import app.core.common.util.ConfigManager
import app.video.player.OrientationUtils
import app.video.player.PanelVisibilityListener

class YQVideoTipView : FrameLayout, View.OnClickListener {

    /**
     * Set only by setupTipText; show() checks isInitialized, so a tip shown before setupTipText
     * skips the visitor check.
     */
    lateinit var mActivity: YQVideoPlanBActivity
    /**
     * Read by animateTip and the animation end listener; only STATUS_SHOW counts as showing, and
     * any other value is treated as hidden.
     */
    var viewStatus = STATUS_HIDE
    val binding: LayoutVideoTipBinding
    /**
     * Screen size captured once at construction and treated as the portrait size;
     * setTipViewLayoutParams swaps the two for landscape, so 1080 wide by 2340 high becomes 2340
     * wide by 1080 high.
     */
    var mPortraitWidth = 0
    var mPortraitHeight = 0
    var mContext: Context

    companion object {
        const val STATUS_HIDE = 0
        const val STATUS_SHOW = 1
    }

    /**
     * Each constructor inflates the same layout attached to this view, captures the screen size
     * and wires the same four click targets, so any change to setup has to be repeated in all
     * three.
     */
    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(getContext())
        binding = DataBindingUtil.inflate(
                inflater, R.layout.layout_video_tip, this, true
        )
        mPortraitWidth = ConfigManager.getInstance().getScreenWidth()
        mPortraitHeight = ConfigManager.getInstance().getScreenHeight()
        // Setting a listener also makes each of these views clickable, so taps on the backgrounds
        // are consumed here rather than reaching the player beneath.
        binding.horizontalTip.closeButton.setOnClickListener(this)
        binding.verticalTip.ivClose.setOnClickListener(this)
        binding.verticalTip.bottomBac.setOnClickListener(this)
        binding.horizontalTip.bottomBacLayout.setOnClickListener(this)
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        val inflater = LayoutInflater.from(getContext())
        binding = DataBindingUtil.inflate(
                inflater, R.layout.layout_video_tip, this, true
        )
        mPortraitWidth = ConfigManager.getInstance().getScreenWidth()
        mPortraitHeight = ConfigManager.getInstance().getScreenHeight()

        binding.horizontalTip.closeButton.setOnClickListener(this)
        binding.verticalTip.ivClose.setOnClickListener(this)
        binding.verticalTip.bottomBac.setOnClickListener(this)
        binding.horizontalTip.bottomBacLayout.setOnClickListener(this)
        mContext = context
    }

    constructor(
            context: Context,
            attr: AttributeSet,
            defStyleAttr: Int
    ) : super(context, attr, defStyleAttr) {
        val inflater = LayoutInflater.from(getContext())
        binding = DataBindingUtil.inflate(
                inflater, R.layout.layout_video_tip, this, true
        )
        mPortraitWidth = ConfigManager.getInstance().getScreenWidth()
        mPortraitHeight = ConfigManager.getInstance().getScreenHeight()


        binding.horizontalTip.closeButton.setOnClickListener(this)
        binding.verticalTip.ivClose.setOnClickListener(this)
        binding.verticalTip.bottomBac.setOnClickListener(this)
        binding.horizontalTip.bottomBacLayout.setOnClickListener(this)


        mContext = context
    }

    // Applies viewStatus to the visibility and animates the tip panel for the current orientation
    private fun animateTip() {
        val willShow = viewStatus == STATUS_SHOW
        visibility = if (willShow) View.VISIBLE else View.GONE
        if (OrientationUtils.isLandscape(context)) {
            // The second argument of makeInAnimation picks the side: showing passes false and
            // slides in from the right, hiding passes true and slides in from the left.
            binding.horizontalTip.bottomTipLayout.setAnimation(
                    AnimationUtils.makeInAnimation(
                            this.context,
                            !willShow
                    )
            )
        } else {
            // With a single value the animator runs translationY from its current value to 0 over
            // 380 ms, decelerating; the final visibility of the panel and close icon is applied in
            // animatorListener when it ends.
            ObjectAnimator.ofFloat(binding.verticalTip.bottomTip, "translationY", 0f)
                    .apply {
                        addListener(animatorListener)
                        duration = 380
                        interpolator = DecelerateInterpolator()
                        start()
                    }
        }
    }

    /**
     * Returns early while the view is not visible, so show() must set VISIBLE before calling this,
     * and a rotation while hidden leaves the size alone until the next show().
     */
    private fun setTipViewLayoutParams(isLandscape: Boolean) {
        if (visibility != View.VISIBLE) return
        // layoutParams must already exist, which holds once the view has been added to a parent;
        // assigning it back requests a new layout pass with the swapped size.
        layoutParams.apply {
            if (isLandscape) {
                height = mPortraitWidth
                width = mPortraitHeight
            } else {
                height = mPortraitHeight
                width = mPortraitWidth
            }
            layoutParams = this
        }
        // Exactly one variant is visible at a time: the horizontal panel in landscape, the
        // vertical one in portrait.
        binding.horizontalTip.allLayout.visibility = if (isLandscape) View.VISIBLE else View.GONE
        binding.verticalTip.allLayout.visibility = if (isLandscape) View.GONE else View.VISIBLE
    }

    /**
     * Optional; every span click checks isInitialized before calling it, so an unset listener only
     * means the tip hides without notifying anyone.
     */
    lateinit var callBack: PanelVisibilityListener

    fun hide() {
        visibility = View.GONE
        viewStatus = View.GONE
        animateTip()
    }

    /**
     * Should run before show() so the visitor check and the links work. Each label gets its own
     * SpannableString because the portrait copies use color_222222 and the landscape copies use
     * color_ffffff for the same linked range.
     */
    fun setupTipText(mActivity: YQVideoPlanBActivity, showXTip: Boolean) {
        this.mActivity = mActivity
        // LinkMovementMethod routes touches on these labels to the spans' onClick; without it the
        // linked text does not respond.
        binding.horizontalTip.tipContentLabel.movementMethod = LinkMovementMethod.getInstance()
        binding.verticalTip.tvTipContent.movementMethod = LinkMovementMethod.getInstance()
        binding.horizontalTip.tipFeedbackLabel.movementMethod = LinkMovementMethod.getInstance()
        binding.verticalTip.tvTipFeedback.movementMethod = LinkMovementMethod.getInstance()

        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.color_222222_ffffff, typedValue, true)

        val contentSpannable: SpannableString
        val contentSpannableHorizontal: SpannableString
        if (showXTip) {
            contentSpannable = SpannableString(mContext.getString(R.string.tip_content_all))
            contentSpannableHorizontal = SpannableString(mContext.getString(R.string.tip_content_all))
            // The link covers fixed characters 24 to 28 of tip_content_all, so that string must be
            // at least 28 characters long or setSpan throws; clicking it hides the tip and then
            // calls onShow.
            contentSpannable.setSpan(object : URLSpanNoUnderline("") {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    hide()
                    if (::callBack.isInitialized) {
                        callBack.onShow()
                    }
                }
            }, 24, 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            contentSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)), 24, 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            contentSpannableHorizontal.setSpan(object : URLSpanNoUnderline("") {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    hide()
                    if (::callBack.isInitialized) {
                        callBack.onShow()
                    }
                }
            }, 24, 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            contentSpannableHorizontal.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ffffff)), 24, 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE)


        } else {
            // Without showXTip the content text carries no link or color span, so only the
            // feedback labels stay clickable.
            contentSpannable = SpannableString(mContext.getString(R.string.tip_content))
            contentSpannableHorizontal = SpannableString(mContext.getString(R.string.tip_content))

        }

        val contentSpannableFeedback = SpannableString(mContext.getString(R.string.give_us_feedback))
        val contentSpannableFeedbackHorizontal = SpannableString(mContext.getString(R.string.give_us_feedback))
        // The feedback link always covers the last four characters, so a 20-character string gets
        // the range 16 to 20; it hides the tip and then calls onHide, the opposite callback to the
        // content link.
        contentSpannableFeedback.setSpan(object : URLSpanNoUnderline("") {
            override fun onClick(widget: View) {
                super.onClick(widget)
                hide()
                if (::callBack.isInitialized) {
                    callBack.onHide()
                }
            }
        }, contentSpannableFeedback.length - 4,
                contentSpannableFeedback.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        contentSpannableFeedback.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)),
                contentSpannableFeedback.length - 4,
                contentSpannableFeedback.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        contentSpannableFeedbackHorizontal.setSpan(object : URLSpanNoUnderline("") {
            override fun onClick(widget: View) {
                super.onClick(widget)
                hide()
                if (::callBack.isInitialized) {
                    callBack.onHide()
                }
            }
        }, contentSpannableFeedbackHorizontal.length - 4,
                contentSpannableFeedbackHorizontal.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        contentSpannableFeedbackHorizontal.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ffffff)),
                contentSpannableFeedbackHorizontal.length - 4,
                contentSpannableFeedbackHorizontal.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )



        binding.horizontalTip.tipContentLabel.text = contentSpannableHorizontal
        binding.verticalTip.tvTipContent.text = contentSpannable
        binding.horizontalTip.tipFeedbackLabel.text = contentSpannableFeedbackHorizontal
        binding.verticalTip.tvTipFeedback.text = contentSpannableFeedback
    }

    /**
     * Order matters here: visibility must be VISIBLE before setTipViewLayoutParams, which
     * otherwise returns early, and viewStatus must be STATUS_SHOW before animateTip reads it.
     */
    fun show() {
        visibility = View.VISIBLE

        if (::mActivity.isInitialized && mActivity.isVisitor()) {
            // INVISIBLE rather than GONE keeps the feedback labels' space, so the panel layout
            // does not shift for visitors.
            binding.horizontalTip.tipFeedbackLabel.visibility = View.INVISIBLE
            binding.verticalTip.tvTipFeedback.visibility = View.INVISIBLE
        }
        setTipViewLayoutParams(OrientationUtils.isLandscape(context))
        viewStatus = STATUS_SHOW
        animateTip()
    }

    override fun onClick(v: View?) {
        // Only iv_close is matched; closeButton and the two background views are registered too,
        // but a click on them does nothing here unless its id is the same.
        when (v?.id) {
            R.id.iv_close -> hide()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Takes the orientation from newConfig rather than OrientationUtils, and like show() it
        // has no effect while the tip is hidden.
        setTipViewLayoutParams(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    private val animatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        // Reads viewStatus when the animation ends, not when it started, so a hide() or show()
        // during the 380 ms decides the final state.
        override fun onAnimationEnd(animator: Animator) {
            binding.verticalTip.bottomTip.clearAnimation()
            binding.verticalTip.bottomTip.visibility =
                    if (viewStatus == STATUS_SHOW) View.VISIBLE else View.GONE
            binding.verticalTip.ivClose.visibility =
                    if (viewStatus == STATUS_SHOW) View.VISIBLE else View.GONE
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    /**
     * Open so that each link can be an anonymous subclass that overrides onClick.
     */
    open class URLSpanNoUnderline(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }
}
