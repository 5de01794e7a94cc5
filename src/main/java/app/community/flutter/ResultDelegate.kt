/*
 * Adds one callback to WebBridge that takes a nullable result of any type.
 */
package app.community.flutter

import f.d0.n.webview.WebBridge

interface ResultDelegate : WebBridge {
    fun acceptResult(result: Any?)
}
