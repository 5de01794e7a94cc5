/*
 * Contract for a number animation. It takes start and end values as floats or ints, or a single
 * value, along with a duration and an end listener, and it has calls to start the animation and to
 * check whether it is running.
 */
package app.ui.scroll

import com.zalravia.base.view.scroll_text_view.NumberScrollTextView

interface ScrollAnimator {
    fun setStartValues(from: Float, to: Float)

    fun setIntValues(from: Int, to: Int)

    fun setFloatValue(value: Float)

    fun setIntValue(value: Int)

    fun setDuration(duration: Long)

    fun setOnEndListener(listener: NumberScrollTextView.OnAnimationEndListener)

    fun start()

    fun isAnimating(): Boolean
}
