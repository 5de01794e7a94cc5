/*
 * Declares playback callbacks for start, pause, completion and integer progress updates.
 */
package app.learning.chart

interface PlaybackListener {

    fun onStart()

    fun onProgress(progress: Int)

    fun onPause()

    fun onComplete()
}
