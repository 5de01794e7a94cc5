/*
 * A pair of open and close callbacks that a WebBridge receives through attachBridge.
 */
package f.d0.n.webview

interface WebStateListener {
    fun onOpen()
    fun onClose()
}
