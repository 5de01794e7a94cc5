/*
 * Reports a start event and integer progress values to a listener.
 */
package app.course.protocol

interface ProgressCallback {
    fun onStart()
    fun onProgress(progress: Int)
}
