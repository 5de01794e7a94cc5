/*
 * Shows a countdown as clock text. start takes the current server time, sets remainingTime to
 * endTime minus that, and schedules a Timer task once per second after a one-second delay. The
 * task posts MSG_TICK to a main-looper Handler, which calls updateCountDown on the main thread.
 * Each tick subtracts one from remainingTime and redraws the text. stop cancels the timer and
 * drops the handler, and start does not recreate either, so ticking ends for this instance.
 */
package com.zalravia.map.home

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.learning.chart.OnFinishListener
import app.util.TimeUtils
import app.util.ViewStyler
import com.zalravia.R
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class YQCountDownView: LinearLayout {
    private var timeTextView: TextView? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var remainingTime: Long = 0
    private var callBack: OnFinishListener? = null
    private var handler: CountDownHandler? = null

    /**
     * 文字颜色
     */
    private var textColor = 0

    /**
     * 文字大小
     */
    private var textSize = 0

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The !! makes inflation with a null AttributeSet throw a NullPointerException.
        initAttributes(context, attrs!!)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs!!)
        initView(context)
    }

    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // The 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }


    private fun initAttributes(context: Context, attrs: AttributeSet) {
        //自定义的各属性值
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.YQCountDownView)
        textColor =
            typedArray.getColor(
                R.styleable.YQCountDownView_count_down_text_color,
                -0x1
            ) //如果没有设置默认颜色是白色
        textSize =
            typedArray.getDimensionPixelSize(
                R.styleable.YQCountDownView_count_down_text_size,
                dpToPx(context,10f)
            ) //默认大小是10dp
        typedArray.recycle()
    }

    fun initView(context: Context) {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_count_down, this)
        timeTextView = view.findViewById<View>(R.id.tv_time) as TextView
        timeTextView?.setTextSize(10f)
        timer = Timer()
        handler = CountDownHandler(this)
    }

    fun start(endTime: Long, textStyle: Int, callBack: OnFinishListener) {
        startTime = TimeUtils.getInstance().getCurrentServerTime()
        this.endTime = endTime
        this.callBack = callBack
        remainingTime = endTime - startTime
        // Every style starts from the attribute colour. Style 1 then overrides it with the theme
        // colour, bold and 12sp.
        timeTextView?.setTextColor(textColor)
        if (textStyle == 1) {
            val color737280Colori = ViewStyler.getInstance()
                .resolveAttrValue(context, R.attr.color_754e1a_5d3e14)
            timeTextView?.setTextColor(
                ContextCompat.getColor(
                    context,
                    color737280Colori.resourceId
                )
            )
            //粗体样式
            timeTextView?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            timeTextView?.setTextSize(12f)
        }
        // Only the first start schedules a task. Later calls just reset endTime, remainingTime and
        // the callback, and the running ticks pick them up.
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    val handler = handler
                    if (null != handler) {
                        val message = handler.obtainMessage(MSG_TICK)
                        message?.sendToTarget()
                    }
                }
            }
            // The Timer runs the task on its own background thread, which is why the tick goes
            // through the Handler instead of touching the view.
            timer?.schedule(timerTask, 1000, 1000)
        }
        // This shows a value right away, and the call itself also takes one unit off
        // remainingTime.
        updateCountDown()
    }

    fun stop() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (handler != null) {
            // Passing null removes every queued tick, so no update arrives after stop.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * 剩余时间减一并刷新显示，到时后停止计时并回调
     */
    private fun updateCountDown() {
        val textView = timeTextView
        if (textView == null) {
            return
        }
        remainingTime -= 1
        // For example, remainingTime 1 becomes 0, so the view stops and fires onFinish once.
        // Clearing callBack keeps it from firing again. The text is then overwritten by the
        // formatted remaining value below.
        if (remainingTime <= 0) {
            textView.setText("00:00:00")
            stop()
            if (callBack != null) {
                callBack?.onFinish()
                callBack = null
            }
        }
        val clockHms = TimeUtils.getInstance().formatClockHms(remainingTime)
        timeTextView?.text = clockHms
    }

    /**
     * The weak reference lets the view be collected while ticks are still queued. Once it is
     * cleared, each tick does nothing.
     */
    class CountDownHandler(timeCountDown: YQCountDownView) : Handler(Looper.getMainLooper()) {
        var viewRef: WeakReference<YQCountDownView> = WeakReference(timeCountDown)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = viewRef.get()
            if (MSG_TICK == msg.what) {
                view?.updateCountDown()
            }
        }

    }

    companion object {
        private const val MSG_TICK = 23566124
    }
}
