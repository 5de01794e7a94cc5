/*
 * A floating hint that nudges the user to swipe left or right. Each show call hides the opposite
 * guide, makes the view visible and moves the matching arrow image back and forth. The arrow moves
 * from a 20dp start position and back, and all of this runs on a single shared animator. When that
 * animator ends or is cancelled, a listener hides the guide and the whole view, then notifies
 * onAnimatorEndListener. Each direction is shown at most once per instance. The class also caches
 * findViewById lookups until clearViewCache is called.
 */
package com.zalravia.map.error.mistakedetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.databinding.LayoutGuideScrollLeftRightBinding

import app.util.AppRuntime

import java.util.LinkedHashMap

/**
 * 左右滑动的提示View
 */
class YQPagerScrollGuideView : LinearLayout {
    val dataBinding: LayoutGuideScrollLeftRightBinding
    lateinit var mContext: Context
    /**
     * Set when the left guide starts and never reset here, so showLeftGuide does nothing on any
     * later call for this instance; rightShown works the same way for the right guide.
     */
    private var leftShown = false
    private var rightShown = false
    private var leftGuideLayout: RelativeLayout
    private var rightGuideLayout: RelativeLayout
    private var leftGuideImage: ImageView
    private var rightGuideImage: ImageView
    /**
     * Start x position, in pixels, for either arrow image; the animation moves 10dp away from it
     * and back.
     */
    private var baseOffset = AppRuntime.getInstance().dpToPxFromApp(20f)
    var onAnimatorEndListener: AnimatorEndListener ?= null
    /**
     * One animator serves both guides; each new guide overwrites it, so the hide methods cancel
     * whichever guide is currently running.
     */
    private var animator: ObjectAnimator? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Cleanup on both end and cancel hides the guide layout and the whole view before notifying.
     * Android's cancel() calls onAnimationCancel and then onAnimationEnd, so a cancelled guide
     * runs this cleanup and the callback twice.
     */
    internal class GuideAnimatorListener(private val layout: RelativeLayout, private val view: YQPagerScrollGuideView) : AnimatorListenerAdapter() {


        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            layout.visibility = GONE
            view.visibility = GONE
            view.onAnimatorEndListener?.onAnimationEnd()
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            layout.visibility = GONE
            view.visibility = GONE
            view.onAnimatorEndListener?.onAnimationEnd()
        }

    }

    constructor(context: Context) : super(context) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_guide_scroll_left_right, this, true)
        leftGuideLayout = dataBinding.layoutGuideLeft
        rightGuideLayout = dataBinding.layoutGuideRight
        leftGuideImage = dataBinding.ivGuideLeft
        rightGuideImage = dataBinding.ivGuideRight
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_guide_scroll_left_right, this, true)
        leftGuideLayout = dataBinding.layoutGuideLeft
        rightGuideLayout = dataBinding.layoutGuideRight
        leftGuideImage = dataBinding.ivGuideLeft
        rightGuideImage = dataBinding.ivGuideRight
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_guide_scroll_left_right, this, true)
        leftGuideLayout = dataBinding.layoutGuideLeft
        rightGuideLayout = dataBinding.layoutGuideRight
        leftGuideImage = dataBinding.ivGuideLeft
        rightGuideImage = dataBinding.ivGuideRight
    }

    private fun animateGuide(isLeft: Boolean) {
        val targetView = if (isLeft) leftGuideImage else rightGuideImage
        val layout = if (isLeft) leftGuideLayout else rightGuideLayout
        // Animates the absolute x property between baseOffset and 10dp beyond it. It moves
        // leftward for the left guide and rightward for the right guide.
        animator = if (isLeft) ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat("x", baseOffset.toFloat(), baseOffset.toFloat() - AppRuntime.getInstance().dpToPxFromApp(10f))) else ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat("x", baseOffset.toFloat(), baseOffset.toFloat() + AppRuntime.getInstance().dpToPxFromApp(10f)))
        animator?.run {
            duration = 500
            repeatMode = ValueAnimator.REVERSE
            // With REVERSE, a repeatCount of 10 gives 11 passes of 500 ms, about 5.5 s. The odd
            // count leaves the arrow at its far position when the end listener hides it.
            repeatCount = 10
            addListener(GuideAnimatorListener(layout, this@YQPagerScrollGuideView))
            start()
        }
    }

    private fun hideLeftGuide() {
        // Cancels whatever guide is animating, not just the left one; the listener then sets this
        // whole view to GONE.
        animator?.cancel()
        leftGuideLayout.visibility = GONE
    }

    private fun hideRightGuide() {
        animator?.cancel()
        rightGuideLayout.visibility = GONE
    }

    fun showLeftGuide() {
        if (leftShown)
            return
        // Hiding the other guide cancels its animator, and that animator's listener sets this view
        // to GONE. The VISIBLE assignment below must therefore come after this call.
        hideRightGuide()
        visibility = View.VISIBLE
        leftGuideLayout.visibility = View.VISIBLE
        animateGuide(true)
        leftShown = true
    }

    fun showRightGuide() {
        if (rightShown)
            return
        hideLeftGuide()
        visibility = View.VISIBLE
        rightGuideLayout.visibility = View.VISIBLE
        animateGuide(false)
        rightShown = true
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        // An id that is not found is never stored. The return inside getOrPut leaves the method
        // with null before the put happens, so the next call searches again.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    interface AnimatorEndListener {
        fun onAnimationEnd()
    }
}
