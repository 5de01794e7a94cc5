/*
 * A video-player overlay that collects feedback from four toggleable options and hands the chosen
 * texts to a caller-supplied callback. The inflated layout holds two copies of the panel, a
 * landscape one under `horizontal` and a portrait one under `vertical`. Only the copy that fits
 * the current orientation is shown. Every option tap updates both copies and the shared
 * `selectedOptions` list, so turning the screen keeps the selection. `show2` clears the options,
 * sizes the view for the orientation and animates it in. Submit sends the joined option texts to
 * `callBack`, and the panel hides only when that callback reports success.
 */
package com.zalravia.base.play.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.databinding.LayoutVideoFeedbackBinding

import app.video.player.BooleanCallback
import app.video.player.KeyedBooleanCallback
import app.video.player.OrientationUtils
import app.core.common.util.ConfigManager
import app.util.NetworkHelper
import app.util.ViewStyler
import app.common.click.FastClickChecker
import app.lib.base.core.ui.toast.ToastUtils2

class YQVideoFeedbackView : FrameLayout, View.OnClickListener {

    var checkPos = 0
        private set
    /**
     * Holds the text of each selected option, in the order it was tapped. This order is the order
     * used by `getChooseString`.
     */
    private val selectedOptions = mutableListOf<String>()
    /**
     * Set in every constructor before `initView`, and used for string and colour lookups.
     */
    lateinit var mContext: Context
    /**
     * Property initialisers run after `super(...)` and before each constructor body. So the layout
     * is already inflated when `initView` attaches its listeners.
     */
    val binding: LayoutVideoFeedbackBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_video_feedback, this, true
    )


    /**
     * Read once, when the view is built. Landscape sizing swaps these two values and does not read
     * them again.
     */
    var mPortraitWidth: Int = ConfigManager.getInstance().getScreenWidth()
    var mPortraitHeight: Int = ConfigManager.getInstance().getScreenHeight()
    /**
     * Read by the animation end listener and `playEntranceAnimation`. Any value other than
     * `STATUS_SHOWN` counts as hidden there.
     */
    var viewStatus = 0

    companion object {
        const val STATUS_HIDDEN = 0
        const val STATUS_SHOWN = 1
    }

    constructor(context: Context) : super(context){
        mContext = context
        initView()
     }
    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        mContext = context
        initView()
    }
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ){
        mContext = context
        initView()
    }

    /**
     * Must be assigned before submit can do anything. The submit branch checks `isInitialized` and
     * ignores the tap until then.
     */
    lateinit var  callBack:KeyedBooleanCallback

    private val animatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        // When the portrait slide ends, the sheet and its backdrop are shown or hidden to match
        // `viewStatus`.
        override fun onAnimationEnd(animation: Animator) {
            binding.vertical.bottomFeedback.clearAnimation()
            binding.vertical.bottomFeedback.visibility = if (viewStatus == STATUS_SHOWN) VISIBLE else GONE
            binding.vertical.bottomBac.visibility = if (viewStatus == STATUS_SHOWN) VISIBLE else GONE
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }


    override fun onClick(v: View?) {
        // The debounce runs before the view id is checked, so a rapid tap on any registered view
        // only shows the toast.
        if (FastClickChecker.isFastClick()) {
            ToastUtils2.showToast(R.string.fast_text)
            return
        }

        // `viewMask` and `bottomBac` have listeners but no branch here. A tap on them is consumed
        // and does nothing else.
        when (v?.id) {
            R.id.iv_close -> hide()
            // The ids are shared by both orientation copies, so one branch handles an option tap
            // from either layout.
            R.id.tv_feedback_01, R.id.tv_feedback_02, R.id.tv_feedback_03, R.id.tv_feedback_04 -> onOptionToggled(v!!)
            R.id.tv_submit -> {
                if (NetworkHelper.isNetworkAvailable().not()) {
                    Toast.makeText(
                        context,
                        mContext.getString(R.string.networking_submission),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // With nothing selected the submit button is disabled anyway. This check also
                // keeps the `!!` below from meeting the `null` that `getChooseString` returns for
                // an empty list.
                if (selectedOptions.isEmpty() || ::callBack.isInitialized.not()) {
                    return
                }

                val feedbackRemarks = getChooseString()!!
                // The panel stays open if the callback reports failure, so the user can try again.
                callBack.onResult(feedbackRemarks,object :BooleanCallback{
                    override fun onToggle(success: Boolean) {
                        if (success){
                            hide()
                        }
                    }

                })
            }
        }
    }


    private fun initView() {
        // The same listener serves the landscape and portrait copies, so `onClick` tells views
        // apart only by id.
        binding.horizontal.viewMask.setOnClickListener(this)
        binding.vertical.bottomBac.setOnClickListener(this)
        binding.vertical.ivClose.setOnClickListener(this)
        binding.horizontal.ivClose.setOnClickListener(this)
        binding.horizontal.tvFeedback01.setOnClickListener(this)
        binding.horizontal.tvFeedback02.setOnClickListener(this)
        binding.horizontal.tvFeedback03.setOnClickListener(this)
        binding.horizontal.tvFeedback04.setOnClickListener(this)
        binding.vertical.tvFeedback01.setOnClickListener(this)
        binding.vertical.tvFeedback02.setOnClickListener(this)
        binding.vertical.tvFeedback03.setOnClickListener(this)
        binding.vertical.tvFeedback04.setOnClickListener(this)
        binding.horizontal.tvSubmit.setOnClickListener(this)
        binding.vertical.tvSubmit.setOnClickListener(this)
    }

    private fun resetOptions() {
        selectedOptions.clear()
        // Runs for the option keys 1 to 4 that `findOptionView` knows about.
        for (i in "1".toInt() until "4".toInt() + 1) {
            val textView = findOptionView(i.toString(), true) ?: return
            val textView2 = findOptionView(i.toString(), false) ?: return
            textView.isSelected = false
            textView2.isSelected = false
            // Deselected colours differ by copy: the portrait text uses the theme's normal colour
            // and the landscape text is plain white.
            textView2.setTextColor(this.normalTextColor)
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
            // Both submit buttons go back to the grey, disabled look.
            this.setSubmitAttrBackground(R.attr.shape_24dp_d4d4d4_414141, false,binding.vertical.tvSubmit)
            this.setSubmitDrawableBackground(
                R.drawable.shape_24dp_d4d4d4_414141_night,
                false,
                binding.horizontal.tvSubmit
            )
        }
    }

    fun show2() {
        // Options are reset on every show, so an earlier unsubmitted selection never carries over.
        resetOptions()
        // Must come before `setFeedbackViewLayoutParams`, which returns early while the view is
        // not visible.
        visibility = VISIBLE
        setFeedbackViewLayoutParams(OrientationUtils.isLandscape(context))
        viewStatus = STATUS_SHOWN
        playEntranceAnimation()
    }

    fun hide() {
        // The view is hidden at once, before any slide-out runs.
        visibility = GONE
        viewStatus = GONE
        playEntranceAnimation()
    }

    private fun playEntranceAnimation() {
        // Landscape uses a view animation whose direction flag is true while hiding. Portrait
        // animates the sheet's `translationY` over 380 ms and resyncs visibility in
        // `animatorListener` when it ends.
        if (OrientationUtils.isLandscape(context)) {
            binding.horizontal.llContent.animation =
                AnimationUtils.makeInAnimation(
                    context,
                    viewStatus != STATUS_SHOWN
                )
        } else {
            val objectAnimator = ObjectAnimator.ofFloat(
                binding.vertical.bottomFeedback,
                "translationY",
                *floatArrayOf(
                    0.0f,
                )
            )
            objectAnimator.addListener(animatorListener)
            objectAnimator.duration = 380
            objectAnimator.interpolator = DecelerateInterpolator()
            objectAnimator.start()
        }
    }

    // isOut = true picks the landscape (horizontal) option, false the portrait (vertical) one
    private fun findOptionView(str: String, isOut: Boolean): TextView? {
        return when (str) {
            "1" -> if (isOut) binding.horizontal.tvFeedback01 else binding.vertical.tvFeedback01
            "2" -> if (isOut) binding.horizontal.tvFeedback02 else binding.vertical.tvFeedback02
            "3" -> if (isOut) binding.horizontal.tvFeedback03 else binding.vertical.tvFeedback03
            "4" -> if (isOut) binding.horizontal.tvFeedback04 else binding.vertical.tvFeedback04
            else -> null
        }
    }

    /**
     * The option's tag must be one of "1" to "4". Any other tag, or a missing one, leaves
     * everything unchanged.
     */
    private fun onOptionToggled(view: View) {
        val tag = view.tag
        if (tag is String) {
            val findOptionView = findOptionView(tag, true) ?: return
            val findOptionView2 = findOptionView(tag, false) ?: return
            // The selected flag is read from the tapped view. The two copies are always set
            // together, so either copy gives the same answer.
            val isSelected = view.isSelected
            // An empty list always leads to selecting. For example, tapping option 2 with nothing
            // chosen marks both copies selected, adds its text and enables submit.
            if (selectedOptions.size == 0 || !isSelected) {
                findOptionView2.isSelected = true
                findOptionView.isSelected = true
                findOptionView2.setTextColor(selectTextColor)
                findOptionView.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222))
                selectedOptions.add(
                    findOptionView2.text.toString()
                )
            } else {
                findOptionView2.setTextColor(this.normalTextColor)
                findOptionView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
                findOptionView2.isSelected = false
                findOptionView.isSelected = false
                selectedOptions.remove(
                    findOptionView.text.toString()
                )
            }
            // The submit buttons follow the list, not the tap. They are enabled and coloured while
            // at least one option is chosen, and grey and disabled once the last one is removed.
            if (selectedOptions.size > 0) {
                this.setSubmitAttrBackground(
                    R.attr.shape_24dp_17dcb6_17c9a7_44b6fe_44b6fe, true,binding.vertical.tvSubmit)
                this.setSubmitNightAttrBackground(
                    R.attr.shape_24dp_17dcb6_17c9a7_44b6fe_44b6fe,
                    true,
                    binding.horizontal.tvSubmit
                )

            } else {
                this.setSubmitAttrBackground(R.attr.shape_24dp_d4d4d4_414141, false,binding.vertical.tvSubmit)
                this.setSubmitDrawableBackground(
                    R.drawable.shape_24dp_d4d4d4_414141_night,
                    false,
                    binding.horizontal.tvSubmit
                )
            }
        }
    }

    /**
     * Joins the texts with the localised comma in selection order, so "A" then "B" becomes "A" +
     * comma + "B". Returns `null` when nothing is selected.
     */
    private fun getChooseString(): String? {
        var selectResultStr: String? = null
        for (str in selectedOptions) {
            if (TextUtils.isEmpty(selectResultStr)) {
                selectResultStr = str
            } else {
                selectResultStr += mContext.getString(R.string.comma) + str
            }
        }
        return selectResultStr
    }

    /**
     * Resolved from the theme attribute on each read, so the colour follows the current theme.
     */
    private val normalTextColor: Int
        get() = ContextCompat.getColor(
            mContext,
            ViewStyler.getInstance()
                .resolveAttrValue(mContext, R.attr.color_222222_e0e0e0).resourceId
        )

    private val selectTextColor: Int
        get() = ContextCompat.getColor(
            mContext,
            ViewStyler.getInstance()
                .resolveAttrValue(mContext, R.attr.color_ffffff_222222).resourceId
        )

    /**
     * Background and enabled state are always set together, so a grey submit button can't be
     * tapped.
     */
    private fun setSubmitAttrBackground(attrId: Int, enabled: Boolean, view: TextView) {
        view.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(context, attrId).resourceId)
        view.isEnabled = enabled
    }

    private fun setSubmitNightAttrBackground(attrId: Int, enabled: Boolean, view: TextView) {
        view.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(context, attrId).resourceId)
        view.isEnabled = enabled
    }

    /**
     * Takes a drawable id directly instead of resolving a theme attribute.
     */
    private fun setSubmitDrawableBackground(drawableRes: Int, enabled: Boolean, view: TextView) {
        view.setBackgroundResource(drawableRes)
        view.isEnabled = enabled
    }

    /**
     * Re-sizes the view and swaps the visible copy on rotation, but only while it is shown.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        setFeedbackViewLayoutParams(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Expects the view to already have layout params from its parent. For landscape it swaps the
     * stored portrait size: with a 1080×2340 portrait size it becomes 2340 wide and 1080 tall.
     */
    private fun setFeedbackViewLayoutParams(isLandscape: Boolean) {
        if (visibility != View.VISIBLE) {
            return
        }
        val layoutParams: ViewGroup.LayoutParams = layoutParams
        if (isLandscape) {
            layoutParams.height = mPortraitWidth
            layoutParams.width = mPortraitHeight
        } else {
            layoutParams.height = mPortraitHeight
            layoutParams.width = mPortraitWidth
        }
        setLayoutParams(layoutParams)
        // Exactly one of the two copies is visible, chosen by `isLandscape`.
        binding.horizontal.layoutContainer.visibility = if (isLandscape) VISIBLE else GONE
        binding.vertical.allLayout.visibility = if (isLandscape) GONE else VISIBLE
    }


}
