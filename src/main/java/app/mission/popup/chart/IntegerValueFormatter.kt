package app.mission.popup.chart

import f.l.b.a.d.a_2
import f.l.b.a.g.e_2

class IntegerValueFormatter : e_2 {
    /**
     * Truncates toward zero, so 2.9 shows as "2".
     */
    override fun a(i: Int, v: Float, data: a_2?): String {
        return v.toInt().toString()
    }
}
