/*
 * Builds x-axis date items for weekly and monthly charts and finds the item that holds a given
 * moment. getWeekList picks the mode: the week mode lists seven days from the Monday of the given
 * day. The month mode splits the month into Monday-to-Sunday spans clipped to the month's first
 * and last days. getCurrentIndex pairs with it, returning a day offset or searching the month
 * items by their second ranges. Weekday names from getWeekdayName drive both the Monday and the
 * Sunday offsets.
 */
package app.mission.popup.chart

import com.zalravia.logicprocessor.model.user.YQCharXDateBean

import app.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期管理类
 */
class WeekCalendarHelper {

    /**
     * instance and getInstance2 return the same object, created once by WeekCalendarHolder.
     */
    companion object {
        @JvmStatic
        val instance:WeekCalendarHelper = WeekCalendarHolder.INSTANCE

        @JvmStatic
        fun getInstance2(): WeekCalendarHelper = instance
    }

    object WeekCalendarHolder {
        val INSTANCE = WeekCalendarHelper()
    }

    /**
     * 列出本周的7天日期
     */
    private fun buildWeekList(start: Long): ArrayList<YQCharXDateBean> {
        val lstCharXDateBean = ArrayList<YQCharXDateBean>()
        val dateInWeek = getWeekdayName(start)
        println("日期是：$dateInWeek")
        var dayFrom0 = dayFromMonday(dateInWeek)
        println("dayFromMonday : $dayFrom0")
        // Steps back whole 24-hour spans, so the Monday keeps start's time of day; for example, a
        // Wednesday 10:00 start has offset 2 and yields Monday 10:00.
        val monday0Milliseconds = start - dayFrom0 * (24 * 60).toLong() * 60 * 1000
        var weekDay = 1
        var i = monday0Milliseconds

        // Runs seven times, once per day, in fixed 24-hour steps rather than calendar days.
        while (i < monday0Milliseconds + 7 * (24 * 60).toLong()*60 * 1000) {
            val dayMilliseconds:Long = i
            val date = Date(dayMilliseconds)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val df2 = SimpleDateFormat("MM.dd")

            val dateTxtYyMmDd = simpleDateFormat.format(date)
            val dateTxtMmDot = df2.format(date);
            var index = weekDay++
            if (TimeUtils.getInstance().isSameDayAsNow(date)) {
                lstCharXDateBean.add(
                    YQCharXDateBean(
                        dateTxtYyMmDd,
                        dateTxtMmDot,
                        "今天",
                        (dayMilliseconds / 1000L),
                        (dayMilliseconds / 1000L)
                    )
                )
            }
            else {
                // index is the 1-based position from Monday, so index 3 gives 周三 and index 7 gives
                // 周日.
                val dateTxt = "周" + getChineseDigit(index)
                lstCharXDateBean.add(
                    YQCharXDateBean(
                        dateTxtYyMmDd,
                        dateTxtMmDot,
                        dateTxt,
                        (dayMilliseconds / 1000L),
                        (dayMilliseconds / 1000L)
                    )
                )
            }
            i += (24 * 60).toLong()*60*1000
        }
        return lstCharXDateBean
    }

    /**
     * Offset of the given millisecond time from Monday, 0 to 6, which equals that day's position
     * in buildWeekList's list.
     */
    private fun getDayFromMonday(start: Long): Int {
        val dateInWeek = getWeekdayName(start)
        println("日期是：$dateInWeek")
        var dayFrom0 = dayFromMonday(dateInWeek)
        println("dayFromMonday : $dayFrom0")
        return dayFrom0
    }

    /**
     * Maps the weekday name to its 0-based offset from Monday; unknown names yield 0.
     */
    private fun dayFromMonday(dateInWeek: String?): Int {
        var dayFrom0 = 0
        when(dateInWeek) {
            "周一"->{
                dayFrom0 = 0
            }
            "周二"->{
                dayFrom0 = 1
            }
            "周三"->{
                dayFrom0 = 2
            }
            "周四"->{
                dayFrom0 = 3
            }
            "周五"->{
                dayFrom0 = 4
            }
            "周六"->{
                dayFrom0 = 5
            }
            "周日"->{
                dayFrom0 = 6
            }
            else-> {
                println("不存在这样的星期几 : $dateInWeek")
            }
        }
        return dayFrom0
    }

    /**
     * Days left until Sunday: Monday gives 6, Saturday 1 and Sunday 0; unrecognised names also
     * give 0.
     */
    private fun dayFromSunday(dateInWeek: String?): Int {
        var dayFrom0 = 0
        when(dateInWeek) {
            "周日"->{
                dayFrom0 = 0
            }
            "周一"->{
                dayFrom0 = 6
            }
            "周二"->{
                dayFrom0 = 5
            }
            "周三"->{
                dayFrom0 = 4
            }
            "周四"->{
                dayFrom0 = 3
            }
            "周五"->{
                dayFrom0 = 2
            }
            "周六"->{
                dayFrom0 = 1
            }
            else-> {
                println("不存在这样的星期几 : $dateInWeek")
            }
        }
        return dayFrom0
    }

    /**
     * 获取本月最后一天
     * return it:millisecond
     */
    private fun lastDayOfMonth(nowM:Long, addr:Int): Long {
        val date = Date(nowM)
        val rightNow = Calendar.getInstance()
        rightNow.time = date
        // Calendar.set(year, month + addr, 1) moves to the 1st of the target month and keeps the
        // time of day. A month past 11 carries into the next year.
        rightNow[rightNow[Calendar.YEAR], rightNow[Calendar.MONTH] + addr] = 1
        // Rolling back from the 1st wraps within the same month to its last day, so any March time
        // gives March 31 without changing month or year.
        rightNow.roll(Calendar.DATE, -1) //利用日期的翻滚就可以了
        return rightNow.getTime().time
    }

    /**
     * 获取本月第一天
     * return it:millisecond
     */
    private fun firstDayOfMonth(nowM:Long, addr:Int): Long {
        val date = Date(nowM)
        val rightNow = Calendar.getInstance()
        rightNow.time = date
        // Same move to the 1st as in lastDayOfMonth, keeping nowM's time of day.
        rightNow[rightNow[Calendar.YEAR], rightNow[Calendar.MONTH] + addr] = 1
        return rightNow.getTime().time
    }

    /**
     * 时间和天数变化
     */
    private fun shiftTimeByDays(nowM: Long, addDays: Int): Long {
        // Converts to seconds for TimeUtils and back, so any millisecond part of nowM is dropped.
        return TimeUtils.getInstance().addDaysToTime(nowM / 1000L, addDays) * 1000L
    }

    /**
     * 设定星期几为当天日期
     */
    private fun setDayOfWeek(nowM: Long, week:Int):Long {
        val date = Date(nowM)
        val rightNow = Calendar.getInstance()
        rightNow.time = date
        rightNow[Calendar.DAY_OF_WEEK] = week
        return rightNow.getTime().time
    }

    /**
     * 周索引
     * @return 未找到时返回0
     */
    private fun indexOfCurrentWeek(nowM: Long, charX: ArrayList<YQCharXDateBean>):Int {
        for ((idx, itemcx) in charX.withIndex()) {
            // Compares seconds against each item's timeData..weekEndyymmdd range, inclusive at
            // both ends; the first match wins.
            if (nowM / 1000L in itemcx.timeData..itemcx.weekEndyymmdd) {
                return idx
            }
        }
        return 0 //默认给0
    }

    /**
     * 根据时间戳，每月的周列表
     */
    fun buildMonthWeeks(start: Long):ArrayList<YQCharXDateBean> {
        val charsX = ArrayList<YQCharXDateBean>()
        val firstDayOfCurrentMonth = firstDayOfMonth(start, 0)
        val lastDayOfCurrentMonth = lastDayOfMonth(start, 0)
        // Adds the days left until Sunday, giving the first Sunday on or after the 1st. A month
        // that starts on a Sunday gets a one-day first week.
        val firstDayOfWeek = shiftTimeByDays(firstDayOfCurrentMonth, dayFromSunday(getWeekdayName(firstDayOfCurrentMonth)))

        val firstWeekItem = YQCharXDateBean(
                TimeUtils.getInstance().formatIsoDate(firstDayOfCurrentMonth / 1000L),
                TimeUtils.getInstance().formatTimeMonthDay(firstDayOfCurrentMonth / 1000L),
                "第一周",
                firstDayOfCurrentMonth / 1000L,
                firstDayOfWeek / 1000L
        )
        charsX.add(firstWeekItem)

        var currentIdx = 1
        var lastWeekDay = shiftTimeByDays(firstDayOfWeek, 1)
        var currentWeekSuMillis = 0L
        // The comparison is strict: a Monday landing exactly on lastDayOfCurrentMonth is left to
        // the check after the loop.
        while (lastWeekDay < lastDayOfCurrentMonth) {
            currentWeekSuMillis = shiftTimeByDays(lastWeekDay, 6)
            // The final week is clipped to the month's last day.
            if (currentWeekSuMillis > lastDayOfCurrentMonth) {
                currentWeekSuMillis = lastDayOfCurrentMonth
            }
            val weekItem = YQCharXDateBean(
                    TimeUtils.getInstance().formatIsoDate(lastWeekDay / 1000L),
                    TimeUtils.getInstance().formatTimeMonthDay(lastWeekDay / 1000L),
                    "第${++currentIdx}周",
                    lastWeekDay / 1000L,
                    currentWeekSuMillis / 1000L
            )
            charsX.add(weekItem)
            // Example: a 30-day month starting on a Wednesday gives 1–5, 6–12, 13–19, 20–26 and
            // 27–30, where 27 + 6 = 33 is clipped to 30.
            lastWeekDay += 7 * 24 * 60 * 60 * 1000L
        }

        // If no added week ended on the last day, that day gets its own one-day item. For example,
        // a 31-day month starting on a Saturday ends its last full week on the 30th, so the 31st
        // stands alone.
        if (currentWeekSuMillis != lastDayOfCurrentMonth) {
            val weekItem =
                    YQCharXDateBean(TimeUtils.getInstance().formatIsoDate(lastDayOfCurrentMonth / 1000L), TimeUtils.getInstance().formatTimeMonthDay(lastDayOfCurrentMonth / 1000L),
                            "第${++currentIdx}周", lastDayOfCurrentMonth / 1000L, lastDayOfCurrentMonth / 1000L)
            charsX.add(weekItem)
        }
        return charsX
    }

    /**
     * 获取图表x轴元素
     * @param type 0:周 1:月
     */
    fun getWeekList(start: Long, type: Int):ArrayList<YQCharXDateBean> {
        // start is in seconds here, unlike buildMonthWeeks and getCurrentIndex, which take
        // milliseconds. Any type other than 0 builds the month list.
        val millis = start * 1000L
        return if (type == 0) {
            buildWeekList(millis)
        } else {
            buildMonthWeeks(millis)
        }
    }

    /**
     * 根据时间戳和类型，定位当前X轴到本周/周指定月...
     * @param timeStamp 毫秒
     * @param type 0:周 1:月
     */
    fun getCurrentIndex(timeStamp: Long, type: Int, charX: ArrayList<YQCharXDateBean>):Int {
        // Week mode ignores charX and returns the offset from Monday; other types search charX and
        // fall back to 0.
        return if (type == 0) {
            getDayFromMonday(timeStamp)
        } else {
            indexOfCurrentWeek(timeStamp, charX)
        }
    }

    /**
     * 获取周几
     * @param start 时间戳
     * @see SimpleDateFormat
     */
    fun getWeekdayName(start: Long): String {
        val date = Date(start)
        // Uses the default time zone. The result is recognised only if it matches the names in
        // dayFromMonday and dayFromSunday; otherwise both return 0.
        val simpleDateFormat = SimpleDateFormat("E", Locale.CHINA) //星期几
        var dateInWeek = "星期一"
        try {
            dateInWeek = simpleDateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback 星期一 is not among dayFromMonday's names, so it maps to offset 0 there as
            // well.
            return dateInWeek
        }
        try {
            println(dateInWeek)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dateInWeek
    }

    /**
     * 转化为中文数字
     */
    private fun getChineseDigit(index: Int): String {
        var sChineseDigit:String
        // Index 1, and any value outside 2–7, yields the Monday character; 7 yields the Sunday
        // character.
        when (index) {
            2 -> { sChineseDigit = "二" }
            3 -> { sChineseDigit = "三" }
            4 -> { sChineseDigit = "四" }
            5 -> { sChineseDigit = "五" }
            6 -> { sChineseDigit = "六" }
            7 -> { sChineseDigit = "日" }
            else -> { sChineseDigit = "一" }
        }
        return sChineseDigit
    }
}
