/*
 * RecyclerView that reports horizontal swipes through TouchCallback. It stores the down position,
 * and on up it calls onSwipe when the vertical move is at most 50 px and the horizontal move is
 * over 50 px either way. Every event is still passed to RecyclerView's own handling.
 */
package com.zalravia.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class YQDiscussRecyclerView : RecyclerView {

    /**
     * Must be assigned before the first qualifying swipe, or reading it throws.
     */
    lateinit var touchCallback: TouchCallback

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    interface TouchCallback {
        fun onSwipe()
    }

    private var downX: Float = 0f
    private var upX: Float = 0f

    private var downY: Float = 0f
    private var upY: Float = 0f

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_UP -> {
                upX = e.x
                upY = e.y
                // think swipe up down
                if (downY - upY > 50 || upY - downY > 50) {

                } else {
                    if (downX - upX > 50) {
                        touchCallback.onSwipe()
                    } else if (upX - downX > 50) {
                        touchCallback.onSwipe()
                    }
                }
            }
        }

        return super.onTouchEvent(e)
    }
}
