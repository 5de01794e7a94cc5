/*
 * Host callbacks that KnowledgePlugin fires, one for each Flutter channel method it recognises;
 * submit also receives the summary text.
 */
package app.flutter.knowledge

import app.flutter.channel.PluginBridge

interface KnowledgePageListener : PluginBridge {
    fun onSubmitAction(arguments: Map<*, *>, summary: String)
    fun onShowSendSquareExplain()
    fun onShowInputRule()
    fun onKnowledgePopAction()
}
