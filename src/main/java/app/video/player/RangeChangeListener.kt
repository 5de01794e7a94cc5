/*
 * Reports a new integer range as its start and end.
 */
package app.video.player

interface RangeChangeListener {
    fun onRangeChanged(start: Int, end: Int)
}
