/*
 * Axis formatter that truncates the value toward zero, so 2.9 shows 2 and -1.5 shows -1.
 */
package app.mission.popup.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class IntegerValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(i: Int, v: Float, data: AxisBase?): String {
        return v.toInt().toString()
    }
}
