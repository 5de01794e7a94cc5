/*
 * One callback signalling that something has been released.
 */
package app.video.player

interface ReleaseListener {
    fun onRelease()
}
