/*
 * One hook that reports an integer range as a from value and a to value.
 */
package app.callback2

interface OnRangeChangedListener {

    fun onChanged(from: Int, to: Int)
}
