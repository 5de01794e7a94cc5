/*
 * Computes two navigation flags for a displayed week by matching its first entry's date against
 * the first week built from the user's creation time, and the first week built from current server
 * time. The result list is ordered disableRight, then disableLeft.
 */
package app.learning.chart

import com.zalravia.logicprocessor.model.user.YQCharXDateBean

import app.mission.popup.chart.WeekCalendarHelper
import app.user.UserSession
import app.util.TimeUtils

import java.util.ArrayList

class WeekPositionCalculator {

    fun computeWeekFlags(xBeanList: ArrayList<YQCharXDateBean>, firstDayOfWeek: Int): ArrayList<Boolean> {
        val helper = WeekCalendarHelper.instance
        val selectMondays = helper.getWeekList(UserSession.getInstance().createTime, firstDayOfWeek)
        val todayMondays = helper.getWeekList(TimeUtils.getInstance().currentServerTime, firstDayOfWeek)

        val isSelected = xBeanList[0].yymmdd == selectMondays[0].yymmdd
        val isToday = xBeanList[0].yymmdd == todayMondays[0].yymmdd

        val disableRight: Boolean; val disableLeft: Boolean

        // Example: showing the current-time week that is not the creation-time week disables right
        // only. Matching neither disables both, and matching both disables neither.
        when {
            isSelected && !isToday -> {
                disableRight = false
                disableLeft = true
            }
            isSelected && isToday -> {
                disableRight = false
                disableLeft = false
            }
            !isToday -> {
                disableRight = true
                disableLeft = true
            }
            else -> {
                disableRight = true
                disableLeft = false
            }
        }

        return arrayListOf(disableRight, disableLeft)
    }
}
