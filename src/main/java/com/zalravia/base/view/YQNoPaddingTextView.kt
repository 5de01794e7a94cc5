/*
 * Draws a single line of text sized tightly to its glyph ink bounds, ignoring padding and the
 * font's ascent and descent space. onMeasure sizes the view to the bounds from measureTrimmedText,
 * and onDraw shifts the text so the ink's top-left corner lands at the view origin. When
 * currentMaxWidth is set, the text is cut to fit with an ellipsis, and callBack learns on each
 * draw whether that happened.
 */
package com.zalravia.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.mission.popup.BooleanCallback

class YQNoPaddingTextView : AppCompatTextView {

    /**
     * Told on every draw whether the text was truncated.
     */
    var callBack: BooleanCallback? = null
    var maxLength = -1
    /**
     * -1 disables truncation; any other value is the pixel width the drawn text must fit in.
     */
    var currentMaxWidth = -1

    private val textBounds = Rect()

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Fills textBounds with the ink bounds of the whole text; for empty text the width is forced
     * to zero.
     */
    private fun measureTrimmedText(): String {
        var text = text.toString()
        if (TextUtils.isEmpty(text)) text = ""
        val length = text.length
        paint.getTextBounds(text, 0, length, textBounds)
        if (length == 0) textBounds.right = textBounds.left
        return text
    }

    private fun drawTrimmedText(canvas: Canvas?) {
        try {
            val text = measureTrimmedText()
            val left = textBounds.left
            val bottom = textBounds.bottom
            // Moves the bounds so top and left become 0; drawing at x = -left and y = -top then
            // puts the ink at the origin. Example: left 2, top -20, bottom 5 gives x -2 and a
            // baseline of 20.
            textBounds.offset(-left, -textBounds.top)
            paint.isAntiAlias = true
            paint.color = currentTextColor
            val displayText: String

            val needToggle: Boolean
            if (currentMaxWidth != -1) {
                var newLength = paint.breakText(
                    text, true,
                    currentMaxWidth.toFloat(), FloatArray(1)
                )
                // A fit of zero or a full fit keeps the text whole; otherwise the first newLength
                // - 1 characters plus "..." are drawn, e.g. 8 characters with 5 fitting gives 4
                // characters and the ellipsis.
                if (newLength != 0 && newLength != text.length) {
                    displayText = text.substring(0, newLength - 1) + "..."
                    needToggle = true
                } else {
                    displayText = text
                    needToggle = false
                }
            } else {
                displayText = text
                needToggle = false
            }
            callBack?.onToggle(needToggle)
            canvas?.drawText(
                displayText, (-left).toFloat(),
                (textBounds.bottom - bottom).toFloat(), paint
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does not call super, so only the text drawn here appears.
     */
    override fun onDraw(canvas: Canvas?) {
        drawTrimmedText(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureTrimmedText()
        // The measured size is the ink bounds and replaces the size super computed; e.g. top -20
        // and bottom 5 give a height of 25.
        setMeasuredDimension(textBounds.right - textBounds.left, -textBounds.top + textBounds.bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
