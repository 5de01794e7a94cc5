/*
 * Date entry holding formatted strings and two Long values.
 */
package com.zalravia.logicprocessor.model.user

class YQCharXDateBean @JvmOverloads constructor(
        var yymmdd: String,
        var mmdd: String,
        var weekday: String,
        var timeData: Long,
        var weekEndyymmdd: Long
) {
    /**
     * True only when weekday exactly equals the literal label.
     */
    fun isContainToday(): Boolean {
        return weekday == "今天"
    }
}
