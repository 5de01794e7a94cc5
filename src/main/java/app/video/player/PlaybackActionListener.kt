/*
 * One no-argument callback for a single playback action.
 */
package app.video.player

interface PlaybackActionListener {
    fun onAction()
}
