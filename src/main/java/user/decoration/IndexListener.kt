/*
 * Callback contract for reporting a selected index, a count and a range.
 */
package user.decoration

interface IndexListener {
    fun onIndexSelected(index: Int)
    fun onCountChanged(count: Int)
    fun onRangeUpdated(startIndex: Int, offset: Int, totalCount: Int)
}
