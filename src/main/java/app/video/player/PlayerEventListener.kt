/*
 * Receives player events: prepare, pause, stop, seek, completion, and size and speed changes.
 */
package app.video.player

interface PlayerEventListener {
    fun onPrepare()
    fun onPause()
    fun onSizeChange(width: Int, height: Int)
    fun onStop()
    fun onSeek(position: Int)
    fun onComplete()
    fun onSpeedChange(speed: Int)

}
