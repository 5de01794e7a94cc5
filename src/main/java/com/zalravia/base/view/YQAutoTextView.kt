/*
 * Shows the title of one YQAutoBean at a time and moves to the next with a slide and fade
 * animation. startScrolling sets the mode and posts MSG_SCROLL to WeakViewHandler. The handler
 * advances currentId, sets the title at currentId modulo the list size, and reposts itself every
 * 3500 ms. stopScrolling posts MSG_STOP, which drops the queued scroll message. The TextView
 * children come from makeView and report the index of the shown item on click. The out animation
 * is set at construction; the in animation is set only after applyInAnimation is called.
 */
package com.zalravia.base.view

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import com.zalravia.R
import com.zalravia.logicprocessor.model.user.YQAutoBean
import java.lang.ref.WeakReference

class YQAutoTextView : TextSwitcher, ViewSwitcher.ViewFactory {

    /**
     * The handler holds the view only through a weak reference, so a queued message does not keep
     * the view reachable.
     */
    private lateinit var handler: WeakViewHandler

    lateinit var autoVerticalClickListener: AutoVerticalClickListener

    var mContext: Context
    private lateinit var outAnimationSet: AnimationSet
    private lateinit var inAnimationSet: AnimationSet

    var animDuration = 600
    private var textSize = 13f
    /**
     * Starts at -1 so the first MSG_SCROLL raises it to 0 and shows data[0]. It grows without
     * bound and is always read modulo data.size: with 3 items, currentId 7 shows item 1.
     */
    var currentId = -1
    //初始状态为未启动
    private var mode = MODE_STOPPED
    private var textColorAttr = R.attr.color_666666_a0a0a0
    var data: ArrayList<YQAutoBean> = ArrayList()

    /**
     * Stays true until onCycleComplete has been delivered once; after that the callback never
     * fires again for this view.
     */
    private var pendingClick = true

    constructor(context: Context) : super(context) {
        this.mContext = context
        //初始化动画
        initAnimations()
    }

    interface AutoVerticalClickListener {
        fun onItemClick(position: Int)
        fun onCycleComplete()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        //初始化动画
        initAnimations()
    }

    private fun initAnimations() {
        handler = WeakViewHandler(this)
        this.setFactory(this)
        // Before layout the height is usually 0. measure(0, 0) passes UNSPECIFIED specs, and the
        // resulting measured height becomes the slide distance for both animations.
        var height = height.toFloat()
        if (height <= 0) {
            measure(0, 0)
            height = measuredHeight.toFloat()
        }

        //in
        inAnimationSet = AnimationSet(true)
        outAnimationSet = AnimationSet(true)

        var alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.startOffset = 200

        val translateAnimationIn = TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0f)

        alphaAnimation.repeatCount = 0
        alphaAnimation.duration = animDuration.toLong()
        alphaAnimation.fillAfter = true
        alphaAnimation.fillBefore = true
        alphaAnimation.repeatMode = Animation.RESTART

        inAnimationSet.addAnimation(alphaAnimation)
        inAnimationSet.addAnimation(translateAnimationIn)
        // The set's duration is pushed to both children, so the slide also lasts animDuration ms.
        // animDuration is read only here, so changing it after construction does not affect these
        // animations.
        inAnimationSet.duration = animDuration.toLong()

        // out
        alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.startOffset = -200
        val translateAnimationOut = TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, -height)

        alphaAnimation.repeatCount = 0
        alphaAnimation.duration = animDuration.toLong()
        alphaAnimation.fillAfter = true
        alphaAnimation.fillBefore = true
        alphaAnimation.repeatMode = Animation.RESTART

        outAnimationSet.addAnimation(alphaAnimation)
        outAnimationSet.addAnimation(translateAnimationOut)
        outAnimationSet.duration = animDuration.toLong()

        // Only the out animation is attached now; inAnimationSet is attached by applyInAnimation.
        this.outAnimation = outAnimationSet
    }

    /**
     * Returns the line height in pixels for a default Paint at the given size, as ceil(descent -
     * ascent). For example, ascent -11.1 and descent 2.9 give 14.
     */
    fun measureTextHeight(textSize: Float): Int {
        val paint = Paint()
        paint.textSize = textSize
        val fontMetrics = paint.fontMetrics
        return Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
    }

    /**
     * 判断当前滚动停是否止
     *
     * @return true表示停止，false表示运行
     */
    val isStopped: Boolean
        get() = mode == MODE_STOPPED

    /**
     * 判断是否在此View中是否正在执行滚动的线程
     *
     * @return true表示是，false表示否
     */
    val isRunning: Boolean
        get() = mode == MODE_RUNNING

    /**
     * 对字符串滚动做初始化
     */
    fun applyInAnimation() {

        // The set is assigned in initAnimations, which both constructors call.
        if (this::inAnimationSet.isInitialized) {
            this.inAnimation = inAnimationSet
        }
    }

    /**
     * 开始文字滚动
     */
    fun startScrolling() {
        mode = MODE_RUNNING
        // The first MSG_SCROLL is handled on a later turn of the handler's looper. From then on
        // the handler reposts it itself.
        handler.sendEmptyMessage(MSG_SCROLL)
    }

    /**
     * 停止文字滚动
     */
    fun stopScrolling() {
        mode = MODE_STOPPED
        // The handler never reads mode. Only MSG_STOP clears the queued scroll; mode is read only
        // by isStopped and isRunning.
        handler.sendEmptyMessage(MSG_STOP)
    }

    /**
     * Called by the ViewSwitcher factory for each child. The text color theme attribute is
     * resolved to a resource id and then to a color.
     */
    override fun makeView(): View {
        val t = TextView(mContext)
        val typedValue = TypedValue()
        mContext.theme.resolveAttribute(textColorAttr, typedValue, true)
        t.setTextColor(ContextCompat.getColor(mContext, typedValue.resourceId))
        t.textSize = textSize
        t.setSingleLine()
        t.ellipsize = TextUtils.TruncateAt.END
        t.setOnClickListener {
            if (this::autoVerticalClickListener.isInitialized && data.size > 0) {
                // Clicks are ignored while data is empty; currentId is -1 until
                // the first scroll.
                autoVerticalClickListener.onItemClick(currentId % data.size)
            }
        }
        return t
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (this::handler.isInitialized) {
            // Clearing all messages ends scrolling on detach; startScrolling must be called again
            // after the view is reattached.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 1. mode为[.MODE_RUNNING]时，不断sendEmptyMessageDelayed
     * 2. mode为[.MODE_STOPPED]时，停止sendEmptyMessageDelayed
     */
    class WeakViewHandler(view: YQAutoTextView) : Handler() {

        val viewRef: WeakReference<YQAutoTextView> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SCROLL -> {
                    val view = viewRef.get()
                    view?.let {
                        // With empty data the text is left as is, but the message is still
                        // reposted, so items added later appear on the next tick.
                        if (it.data.size > 0) {
                            it.currentId++
                            val id = it.currentId % it.data.size
                            it.setText(view.data[id].title)
                        }
                        // Fires once autoVerticalClickListener has been assigned; until then the
                        // pending call is kept.
                        if (view.pendingClick && view::autoVerticalClickListener.isInitialized) {
                            view.autoVerticalClickListener.onCycleComplete()
                            view.pendingClick = false
                        }
                    }
                    // Reposts even when the view has been collected. Only MSG_STOP or
                    // onDetachedFromWindow clears the queue.
                    sendEmptyMessageDelayed(MSG_SCROLL, 3500)
                }
                // Removes every queued MSG_SCROLL for this handler, which ends the repost chain.
                MSG_STOP -> removeMessages(MSG_SCROLL)
            }
        }
    }

    companion object {

        /**
         * Message codes for WeakViewHandler; the two MODE values are only stored in mode.
         */
        const val MSG_STOP = 1
        //滚动
        const val MSG_SCROLL = 0
        //停止Message队列
        const val MODE_STOPPED = 2
        //运行Message队列
        const val MODE_RUNNING = 3
    }
}
