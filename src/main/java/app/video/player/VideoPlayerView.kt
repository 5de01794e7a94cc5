/*
 * Contract for the player view: progress, time, volume, fullscreen, lesson, replay and loading,
 * error or ended states; requestVerify supplies a BooleanCallback for the result, and the download
 * methods take a LivePlayer2.
 */
package app.video.player

import app.sytato.polyv.LivePlayer2
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

interface VideoPlayerView {
    fun setProgress(progress: Int)
    fun setFullscreen(isFullscreen: Boolean)
    fun updateTime(cur: Int, total: Int)
    fun showLesson(lesson: YQLesson)
    fun showReplay()
    fun requestVerify(source: String, cb: BooleanCallback)
    fun showLoading()
    fun showError()
    fun showEnded()
    fun resetPlayer()
    fun pausePlayback()
    fun hideLoading()
    fun setVolume(current: Int)
    fun showDownloadInfo(polyvPlayer: LivePlayer2)
    fun showDownloadProgress(polyvPlayer: LivePlayer2)
}
