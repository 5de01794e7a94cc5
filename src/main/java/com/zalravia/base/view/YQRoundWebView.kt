/*
 * A WebView that clips its drawing to a rectangle with 12dp rounded corners. The radii are built
 * once at construction and the view size is cached in onSizeChanged. onDraw rebuilds the clip path
 * from those values and the current scroll offset before letting the WebView draw.
 */
package com.zalravia.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import app.util.AppStateUtils

class YQRoundWebView : WebView {

    /**
     * Hold the last size reported to onSizeChanged; both stay 0 until the first layout.
     */
    private var width: Float = 0.toFloat()
    private var height: Float = 0.toFloat()

    private var radiusArray: FloatArray? = null
    private val clipPath = Path()

    constructor(context: Context) : super(context) {
        setupRoundCorners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupRoundCorners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setupRoundCorners()
    }

    fun setupRoundCorners() {
        // Uses a software layer so the canvas path clip is applied when drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val radius = AppStateUtils.getInstance().dpToPxFromApp(12.0f).toFloat()
        // Eight values: an x and a y radius for each of the four corners, all equal.
        radiusArray = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

    }

    override fun onDraw(canvas: Canvas?) {
        val scrollX = scrollX
        val scrollY = scrollY
        clipPath.reset()

        // addRoundRect with float coordinates needs API 21; below that no rounded rectangle is
        // added to the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radiusArray?.let {
                // Top and bottom are offset by scrollY so the clip stays on the visible area while
                // the content is scrolled vertically.
                clipPath.addRoundRect(0f, scrollY.toFloat(), scrollX + width, height + scrollY, it, Path.Direction.CW)
            }
        }
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        this.width = newWidth.toFloat()
        this.height = newHeight.toFloat()
    }
}
