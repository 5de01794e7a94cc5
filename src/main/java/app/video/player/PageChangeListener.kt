/*
 * Notified when a page position is selected or the pages are reset.
 */
package app.video.player

interface PageChangeListener {
    fun onPageSelected(position: Int)
    fun onPageReset()
}
