package app.learning.chart

import android.graphics.Canvas
import android.graphics.Paint
import app.logging.interceptor.Logger
import f.l.b.a.d.i_2
import f.l.b.a.n.q_2
import f.l.b.a.o.h_2
import f.l.b.a.o.j_2
import f.l.b.a.o.l_2
import f.l.b.a.o.m_2

/**
 * Draws each "date#weekday" label as two stacked lines.
 */
class TwoLineXAxisRenderer(viewPortHandler: m_2, xAxis: i_2, trans: j_2) : q_2(viewPortHandler, xAxis, trans) {
    override fun m(canvas: Canvas?, label: String?, posX: Float, posY: Float, anchor: h_2?, angleDegrees: Float) {
        Logger.logDebug("anchor=" + anchor)
        val fm = h.c()
        // Expects a label in the form produced by the x-axis formatter; a null label throws.
        val days = label!!.split("#")
        val dayDate = Paint(e)
        dayDate.setTextAlign(Paint.Align.LEFT)
        dayDate.setTextSize(l_2.e(10f))
        dayDate.setTypeface(h.d())
        val day = Paint(e)
        day.setTextAlign(Paint.Align.LEFT)
        day.setTextSize(l_2.e(10f))
        day.setTypeface(h.d())
        if (days.size > 1) {
            l_2.n(canvas, days[0], posX, posY, dayDate, anchor, angleDegrees)
            // The second line is placed one font metric height plus 5 px lower.
            l_2.n(canvas, days[1], posX, posY + fm + 5, day, anchor, angleDegrees)
        } else {
            // 异常情况，原样输出
            l_2.n(canvas, label as String, posX, posY, dayDate, anchor, angleDegrees)
        }
    }
}
