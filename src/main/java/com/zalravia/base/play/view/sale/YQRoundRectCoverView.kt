/*
 * Draws a solid mask over the whole view except for a rounded-rect window, inset from each edge by
 * inset. The mask uses the dark colour in night mode and the light colour otherwise. The style
 * attributes are read once, at construction.
 */
package com.zalravia.base.play.view.sale

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.zalravia.R

import app.util.AppSettings

class YQRoundRectCoverView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius = 8.0f
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    private var inset = 0.0f
    private var lightColor: Int = 0
    private var darkColor: Int = 0

    init {
        // A software layer gives the view its own buffer, so SRC_OUT composites against the
        // rounded rect just drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Attributes are read by position in the RoundRectCoverView array; if cornerRadius is
        // missing it defaults to 10, replacing the field's 8.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRectCoverView)
        inset = ta.getDimension(3, 0.0f)
        cornerRadius = ta.getDimension(0, 10.0f)
        lightColor = ta.getColor(1, 0)
        darkColor = ta.getColor(2, 0)
        ta.recycle()
    }

    public override fun onDraw(canvas: Canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This overload needs API 21. Below that, no window is drawn and the colour covers
            // everything.
            canvas.drawRoundRect(
                inset,
                inset,
                width - inset,
                height - inset,
                cornerRadius,
                cornerRadius,
                paint
            )
        }
        paint.color = if (AppSettings.getInstance().isNightMode) darkColor else lightColor
        // SRC_OUT keeps the fill only where the rounded rect left nothing, which makes the window.
        // The xfermode is then cleared so the next rounded rect draws normally.
        paint.xfermode = clearXfermode
        canvas.drawRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), paint)
        paint.xfermode = null
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf<Int, View>()

    fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if present; otherwise calls findViewById and caches only a non-null
     * result.
     */
    fun findCachedViewById(viewId: Int): View? {
        val cache = viewCache
        var view = cache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                cache[viewId] = view
            }
        }
        return view
    }
}
