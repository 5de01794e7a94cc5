/*
 * Receives the subscribe and dismiss actions from a NoPlayView.
 */
package app.video.player

interface NoPlayViewActionListener {
    fun onSubscribeClick()
    fun onDismiss()
}
