/*
 * Contract for the playback control overlay: progress, play state, speed, visibility and panel
 * show or hide; user actions come back through the registered VideoViewActionListener.
 */
package app.video.player

interface VideoControlView {
    val currentDurationText: String
    fun setChatNoteStatus(isShowChatNote: Boolean)
    fun setVideoSmallImgStatus(isShowVideoSmallImg: Boolean)
    fun setProgressRange(cur: Int, total: Int)
    fun setIsPlaying(isPlaying: Boolean)
    fun setControlLayoutVisibility(visibility: Int)
    fun setCenterTextVisibility(visibility: Int)
    fun setSpeed(speed: String)
    fun setOnViewActionListener(listener: VideoViewActionListener)
    fun showControlPanel()
    fun hideControlPanel()
}
