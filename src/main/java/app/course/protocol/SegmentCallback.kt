/*
 * Reports begin and finish events, plus integer position changes, to a listener.
 */
package app.course.protocol

interface SegmentCallback {
    fun onBegin()
    fun onSegmentChanged(position: Int)
    fun onFinish()
}
