/*
 * Draws each x-axis label of the stats chart as two stacked lines by splitting it at '#'. Both
 * lines use left-aligned 10dp copies of the axis label paint, and a label without '#' is drawn
 * unchanged on one line.
 */
package app.learning.chart

import android.graphics.Canvas
import android.graphics.Paint
import app.logging.interceptor.Logger
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class TwoLineXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabel(canvas: Canvas?, label: String?, posX: Float, posY: Float, anchor: MPPointF?, angleDegrees: Float) {
        Logger.logDebug("anchor=" + anchor)
        val fm = mXAxis.getTextSize()
        // A null label throws here. The formatter's empty strings contain no '#', so they split
        // into one part and take the single-line branch.
        val days = label!!.split("#")
        val dayDate = Paint(mAxisLabelPaint)
        dayDate.setTextAlign(Paint.Align.LEFT)
        dayDate.setTextSize(Utils.convertDpToPixel(10f))
        dayDate.setTypeface(mXAxis.getTypeface())
        val day = Paint(mAxisLabelPaint)
        day.setTextAlign(Paint.Align.LEFT)
        day.setTextSize(Utils.convertDpToPixel(10f))
        day.setTypeface(mXAxis.getTypeface())
        if (days.size > 1) {
            Utils.drawXAxisValue(canvas, days[0], posX, posY, dayDate, anchor, angleDegrees)
            // The second part is drawn lower by the axis text size plus 5 pixels.
            Utils.drawXAxisValue(canvas, days[1], posX, posY + fm + 5, day, anchor, angleDegrees)
        } else {
            // 异常情况，原样输出
            Utils.drawXAxisValue(canvas, label as String, posX, posY, dayDate, anchor, angleDegrees)
        }
    }
}
