/*
 * Receives chat-open events, and verify requests whose outcome goes back through a
 * BooleanCallback.
 */
package app.video.player

interface ChatPanelListener {
    fun onChatOpen()
    fun onRequestVerify(source: String, cb: BooleanCallback)
}
