/*
 * Gson wrapper whose statistics field stays null when the JSON lacks that key.
 */
package com.zalravia.logicprocessor.model.community

class YQUserClockStatisticsBean {
    var statistics: Statistics? = null
}
