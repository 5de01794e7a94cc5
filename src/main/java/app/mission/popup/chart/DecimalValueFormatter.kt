package app.mission.popup.chart

import f.l.b.a.d.a_2
import f.l.b.a.g.e_2

class DecimalValueFormatter : e_2 {
    override fun a(i: Int, v: Float, data: a_2?): String {
        // Prints the float as is, e.g. 2.5 gives "2.5".
        return v.toString()
    }

}
