/*
 * Declares show, dismiss, progress and reset callbacks on top of WebBridge.
 */
package app.community.flutter

import f.d0.n.webview.WebBridge

interface PageActionDelegate : WebBridge {
    fun onShow()

    fun onDismiss()

    fun onProgress(progress: Double)

    fun onReset()
}
