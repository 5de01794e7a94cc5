/*
 * User actions raised by the control overlay and delivered through
 * VideoControlView.setOnViewActionListener: playback, fullscreen, seeking, mute, note and share
 * taps, retry and finish.
 */
package app.video.player

import android.view.View

interface VideoViewActionListener {
    fun onBackPressed()
    fun onPlayToggle(isPlaying: Boolean)
    fun onReplay()
    fun onFullscreenToggle(isFullscreen: Boolean)
    fun onProgressChanged(progress: Int, total: Int)
    fun onNoteClick(view: View, source: String)
    fun onShareClick(view: View, source: String)
    fun onMuteChanged(isMuted: Boolean)
    fun onPlayFinished()
    fun onRetry()
}
