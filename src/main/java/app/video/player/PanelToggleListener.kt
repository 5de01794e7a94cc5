/*
 * Two callbacks signalling that a panel opened or closed.
 */
package app.video.player

interface PanelToggleListener {
    fun onOpen()
    fun onClose()
}
