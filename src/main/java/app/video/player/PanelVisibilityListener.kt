/*
 * Two no-argument callbacks signalling that something was hidden or shown.
 */
package app.video.player

interface PanelVisibilityListener {
    fun onHide()
    fun onShow()
}
