/*
 * Listener for tab page changes by index and for refresh requests.
 */
package app.mission.popup.sort

interface TabListener {
    fun onPageChanged(index: Int)
    fun onRefresh()
}
