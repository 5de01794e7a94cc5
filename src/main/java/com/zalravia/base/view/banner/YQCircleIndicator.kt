/*
 * Draws the banner's page dots, one per page, each with a thin dark outline ring. The base
 * indicator supplies config (page count, current position, widths, colors and spacing) and the
 * fill paint. onMeasure derives the radii and the view size from config, and onDraw then lays the
 * dots out from left to right with those values, so the radii are only current after a measure
 * pass.
 */
package com.zalravia.base.view.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.util.AppRuntime
import com.zalravia.R
import com.youth.banner.indicator.BaseIndicator

// 自定义Banner的指示器
class YQCircleIndicator : BaseIndicator {

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var paint: Paint? = null

    private var arcRadius = 0

    private var normalRadius = 0

    private var selectedRadius = 0

    private var maxRadius = 0

    constructor(context: Context) : super(context, null) {
        initPaint()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr, 0) {
        initPaint()
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        // Only this constructor reads the radii from config before initPaint; the other
        // constructors start arcRadius at 0 until onMeasure sets it.
        normalRadius = config.normalWidth / 2
        selectedRadius = config.selectedWidth / 2
        initPaint()
    }

    private fun initPaint() {
        // The ring radius is one and a half times the normal dot radius, so a normal radius of 4
        // px gives a ring radius of 6 px.
        arcRadius = normalRadius + normalRadius / 2
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE
        paint?.color = ContextCompat.getColor(context, R.color.color_222222)
        paint?.strokeWidth = AppRuntime.getInstance().dpToPxFromApp(1f).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (config.indicatorSize <= 1) {
            return
        }

        var left = 0f
        for (i in 0 until config.indicatorSize) {
            mPaint.color = if (config.currentPosition == i) config.selectedColor else config.normalColor

            val lastWidth = if (config.currentPosition == i) config.selectedWidth else config.normalWidth

            // The radius is half the dot's width less 1 dp. Every dot is centred vertically at
            // maxRadius, so the smaller dots line up on the larger dot's centre.
            val radius = config.currentPosition.let {
                (if (config.currentPosition == i) selectedRadius else normalRadius) - AppRuntime.getInstance().dpToPxFromApp(1f)
            }
            canvas!!.drawCircle(left + radius, maxRadius.toFloat(), radius.toFloat(), mPaint)
            if (paint != null) {
                val rectF = RectF()
                // The arc rectangle is offset by left, so each loop pass strokes the ring around
                // its own dot's position.
                rectF.left = left + (normalRadius - arcRadius).toFloat()
                // The ring bounds are a square of side 2 * arcRadius centred at (left +
                // normalRadius, normalRadius). With normalRadius 4 and arcRadius 6, they run from
                // left - 2 to left + 10 across and from -2 to 10 down.
                rectF.top = (normalRadius - arcRadius).toFloat()
                rectF.right = left + (normalRadius - arcRadius + 2 * arcRadius).toFloat()
                rectF.bottom = (normalRadius - arcRadius + 2 * arcRadius).toFloat()
                canvas.drawArc(rectF, -90f, 360f, false, paint!!)
            }
            // Advancing by this dot's width plus the gap keeps the drawn spacing equal to the sum
            // used in onMeasure.
            left += lastWidth + config.indicatorSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (config.indicatorSize <= 1) {
            return
        }

        normalRadius = config.normalWidth / 2
        selectedRadius = config.selectedWidth / 2

        arcRadius = normalRadius + normalRadius / 2
        maxRadius = Math.max(selectedRadius, normalRadius)
        // The width is one selected width plus normal widths and gaps for the other pages. With
        // selectedWidth 10, normalWidth 8, space 6 and 3 pages, it is 10 + 16 + 12 = 38 wide and
        // max(8, 10) = 10 high.
        val measuredWidth = config.selectedWidth + config.normalWidth * (config.indicatorSize - 1) + config.indicatorSpace * (config.indicatorSize - 1)
        setMeasuredDimension(measuredWidth, Math.max(config.normalWidth, config.selectedWidth))
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // A miss is not stored, so an id that is absent is looked up again on the next call.
        if (viewCache[id] == null) {
            viewCache[id] = findViewById(id) ?: return null
        }
        return viewCache[id]
    }
}
