/*
 * Turns raw counts and durations into display strings, and splits result and version strings for
 * the UI. The count and minute formatters share one rule: below ten thousand they show the value
 * as is, or as whole minutes truncated toward zero. At ten thousand or more they divide by 10000,
 * format with one decimal using US symbols, and add a suffix that depends on the variant. The
 * over-limit checks test the same thresholds, and none of the functions keeps state between calls.
 */
package app.util

import android.view.View
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Truncates toward zero: 125 seconds gives 2.083 and then 2, and -90 gives -1 rather than -2.
 */
fun secondsToMinutes(totalSeconds: Int): Int {
	var minutes: BigDecimal
	minutes = BigDecimal(totalSeconds.toDouble() / 60)
	// 舍去小数部分
	minutes = minutes.setScale(0, BigDecimal.ROUND_DOWN)

	return minutes.toInt()
}

fun Int.formatCount(): String {
    var resultCount = this.toString()
    if (this >= 10000) {
        // number >= 10000
        val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
        resultCount = df.format(this.toDouble() / 10000)
        resultCount = "${resultCount.toDouble()} W"
    }
    return resultCount
}

/**
 * Dividing at scale 2 turns 1234 into 12.34 and 5 into 0.05; an Int over 100 has at most two
 * decimals, so rounding never alters the value.
 */
fun Int.fenToYuan(): Double {
    var accountBigDecimal = BigDecimal(this.toString())
    val divisor = BigDecimal("100")
    accountBigDecimal = accountBigDecimal.divide(divisor, 2, BigDecimal.ROUND_HALF_UP)
    return accountBigDecimal.toDouble()
}

/**
 * Takes seconds: 0 gives "0", anything under 60 (negatives too) gives "<1", 150 gives 2.5 minutes
 * and so "2", and 600000 or more gives the " W" form.
 */
fun Double.formatMinutes(): String {
    val resultMinutes: String
    if (this == 0.0) {
        resultMinutes = "0"
    } else {
        if (this < 60) {
            resultMinutes = "<1"
        } else {
            val minutes = this / 60
            if (minutes >= 10000) {
                val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
                var resultCount = df.format(minutes / 10000)
                resultCount = "${resultCount.toDouble()} W"
                resultMinutes = resultCount
            } else {
                // 舍去小数部分
                var minutesBigDecimal = BigDecimal(minutes)
                minutesBigDecimal = minutesBigDecimal.setScale(0, BigDecimal.ROUND_DOWN)
                resultMinutes = minutesBigDecimal.toString()
            }
        }
    }

    return resultMinutes
}

/**
 * Converts milliseconds to seconds, then follows formatMinutes, so 90000 ms is 1.5 minutes and
 * shows as "1".
 */
fun Double.formatMillis(): String {
    val seconds = this / 1000
    return if (seconds == 0.0) {
        "0"
    } else if (seconds < 60) {
        "<1"
    } else {
        val minutes = seconds / 60
        if (minutes >= 10000) {
            val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
            "${df.format(minutes / 10000).toDouble()} W"
        } else {
            // 舍去小数部分
            var minutesBigDecimal = BigDecimal(minutes)
            minutesBigDecimal = minutesBigDecimal.setScale(0, BigDecimal.ROUND_DOWN)
            minutesBigDecimal.toString()
        }
    }
}

/**
 * Same as formatCount, but the suffix is "w" with no space: 12345 gives "1.2w".
 */
fun Int.formatCountWan(): String {
    var resultCount = this.toString()
    if (this >= 10000) {
        // number >= 10000
        val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
        resultCount = df.format(this.toDouble() / 10000)
        resultCount = "${resultCount.toDouble()}w"
    }
    return resultCount
}

/**
 * Same scaling with no suffix, so 12345 gives "1.2".
 */
fun Int.formatCountDecimal(): String {
    var resultCount = this.toString()
    if (this >= 10000) {
        // number >= 10000
        val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
        resultCount = df.format(this.toDouble() / 10000)
        resultCount = "${resultCount.toDouble()}"
    }
    return resultCount
}

/**
 * formatMinutes with a "w" suffix and no space.
 */
fun Double.formatMinutesWan(): String {
    return if (this == 0.0) {
        "0"
    } else {
        if (this < 60) {
            "<1"
        } else {
            val minutes = this / 60
            if (minutes >= 10000) {
                val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
                var resultCount = df.format(minutes / 10000)
                resultCount = "${resultCount.toDouble()}w"
                resultCount
            } else {
                // 舍去小数部分
                var minutesBigDecimal = BigDecimal(minutes)
                minutesBigDecimal = minutesBigDecimal.setScale(0, BigDecimal.ROUND_DOWN)
                minutesBigDecimal.toString()
            }
        }
    }
}

/**
 * formatMinutes with no suffix above the threshold.
 */
fun Double.formatMinutesDecimal(): String {
    return if (this == 0.0) {
        "0"
    } else {
        if (this < 60) {
            "<1"
        } else {
            val minutes = this / 60
            if (minutes >= 10000) {
                val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
                var resultCount = df.format(minutes / 10000)
                resultCount = "${resultCount.toDouble()}"
                resultCount
            } else {
                // 舍去小数部分
                var minutesBigDecimal = BigDecimal(minutes)
                minutesBigDecimal = minutesBigDecimal.setScale(0, BigDecimal.ROUND_DOWN)
                minutesBigDecimal.toString()
            }
        }
    }
}

/**
 * True from 600000 seconds, where the minute formatters switch form.
 */
fun Double.isDoubleMinutesOverLimit(): Boolean {
    val minutes = this / 60
    return minutes >= 10000
}

fun Int.isMinutesOverLimit(): Boolean {
    // Integer division truncates: 599999 gives 9999 and false, while 600000 gives true.
    val minutes = this / 60
    return minutes >= 10000
}

fun Int.isOverTenThousand(): Boolean {
    return this >= 10000
}

fun formatClock(clocks: Long): String {
    val date = Date(clocks)
    // A new formatter is built on each call and uses the default time zone.
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
    return sdf.format(date)
}

fun String.splitResultText(): ArrayList<String> {
    // 把答案输出的结果分割成两段
    val list = ArrayList<String>()

    // 这里是用正则表达式进行分割 计算出临界点
    val pattern = Regex("\\n\\n本次成绩：\\S+分\\s用时\\S+")
    // Without a match the list stays empty. With a match at the end, "abc" plus the match splits
    // into ["abc", ""], so startIndex is 3. The second element is the matched tail, with the
    // full-width colon turned into a space and the blank line removed.
    var b = pattern.containsMatchIn(this)
    println(b)
    if (b) {
        // 取遇到空片段之前最后一个片段的长度作为分割下标
        var startIndex = 0
        for (piece in pattern.split(this, 0)) {
            if (piece.isEmpty()) {
                break
            }
            startIndex = piece.length
        }
        val answer = this.substring(0, startIndex)
        list.add(answer)
        val timeStr = this.substring(startIndex, this.length)
        // 把中文冒号替换成空格，并去掉空行
        val timeStrFinal = timeStr.replace("：", " ").replace("\n\n", "")
        list.add(timeStrFinal)
    }

    return list
}

/**
 * Any second part other than "00" rounds up, so "3.05" gives 4 and "3.00" gives 3. A string
 * without a dot or with a non-numeric first part throws and yields 0.
 */
fun String.parseVersionCode(): Int {
    try {
        val list = this.split(".")
        return if (list[1] != "00") {
            list[0].toInt() + 1
        } else {
            list[0].toInt()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return 0
}

/**
 * "abcdefg" with 3 and 3 gives "abc", "def", "g", the last chunk taking the rest; chunkCount 1
 * returns the whole string. If the string is too short, subSequence throws and the chunks gathered
 * so far are returned.
 */
fun String.splitIntoChunks(chunkCount: Int, chunkSize: Int): ArrayList<String> {
    var list: ArrayList<String> = ArrayList()
    for (chunkIndex in 0 until chunkCount) {
        var default = ""
        try {
            if (chunkIndex == 0 && chunkCount > 1) {
                default = this.subSequence(0, (chunkIndex + 1) * chunkSize).toString()
                list.add(default)
            } else if (chunkIndex != chunkCount - 1) {
                default = this.subSequence(chunkIndex * chunkSize, (chunkIndex + 1) * chunkSize).toString()
                list.add(default)
            } else {
                default = this.subSequence(chunkIndex * chunkSize, this.length).toString()
                list.add(default)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            break
        }
    }

    return list
}

fun View.setViewVisible(isVisible: Boolean) {
    // GONE also frees the view's layout space.
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}
