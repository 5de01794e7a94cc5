package app.util

/*
 * The names under which the study cards (weekly report, learning range) format their counts and
 * durations: counts in units of ten thousand ("2.3w"), durations given in seconds as minutes.
 */

fun Int.ToTenThousand(): String = formatCountWan()

fun Int.handleTenThousand(): String = formatCountWan()

fun Int.getTimeToMinute(): String = toDouble().formatMinutesWan()

fun Int.handleTimeToMinute(): String = toDouble().formatMinutesWan()
