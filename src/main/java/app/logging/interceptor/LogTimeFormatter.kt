/*
 * Formats epoch milliseconds as hours:minutes:seconds in the device's default time zone.
 */
package app.logging.interceptor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatTime(ms: Long): String {
    val date = Date(ms)
    val format = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
    return format.format(date)
}
