/*
 * Two no-argument callbacks for showing and hiding the playback controls.
 */
package app.video.player

interface ControlVisibilityListener {
    fun onShowControls()
    fun onHideControls()
}
