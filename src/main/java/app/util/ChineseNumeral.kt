/*
 * Converts a string of decimal digits into Chinese numerals, either digit by digit or with
 * place-value units inserted between digits.
 */
package app.util

object ChineseNumeral {

    private fun digitsToChinese(num: String): String {
        val numberArr = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        val chineseNumeral = StringBuffer()
        val c = num.toCharArray()
        for (i in c) {
            chineseNumeral.append(numberArr[(i.toString()).toInt()])
        }
        return chineseNumeral.toString()
    }

    fun toChineseNumber(num: String): String? {
        //分别为零～九、十～千、万～千万、亿～千亿
        val numberArr = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        val unitArr =
            arrayOf("十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")
        var str: String? = ""
        val substring = num
        val length: Int = substring.length
        for (i in 0 until length) {
            val digit = substring[i] - '0'
            if (i == length - 1 || digit == 0) {
                str += numberArr[digit]
            } else {
                // The unit index counts places from the right: for "305", i=0 gives 3 with
                // unitArr[1] (百), the zero appends 零 alone and the final 5 gets no unit, yielding
                // 三百零五.
                str += numberArr[digit] + unitArr[length - 2 - i]
            }
        }
        return str
    }
}
