/*
 * Axis formatter that shows the value through Float.toString, so 3f appears as 3.0; the index and
 * axis are ignored.
 */
package app.mission.popup.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class DecimalValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(i: Int, v: Float, data: AxisBase?): String {
        return v.toString()
    }

}
