/*
 * WebBridge callbacks for opening a topic and for choosing one.
 */
package app.community.flutter

import f.d0.n.webview.WebBridge

interface TopicListDelegate : WebBridge {
    fun openTopicDetail(topicId: Int)
    fun chooseTopic(topicId: Int, topicName: String)
}
