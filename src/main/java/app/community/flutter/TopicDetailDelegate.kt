/*
 * Extends WebBridge with the single callback that the topic detail channel fires.
 */
package app.community.flutter

import f.d0.n.webview.WebBridge

interface TopicDetailDelegate : WebBridge {
    fun onPushToReceiveTask()
}
