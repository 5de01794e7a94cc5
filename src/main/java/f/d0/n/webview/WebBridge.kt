/*
 * Extends PluginBridge for a web view host: it attaches a WebStateListener, runs named scripts
 * with an optional map, sends payloads that may throw JSONException, and sets layout, visibility,
 * items and state.
 */
package f.d0.n.webview

import app.flutter.channel.PluginBridge
import org.json.JSONException

interface WebBridge : PluginBridge {
    fun attachBridge(listener: WebStateListener)
    fun invokeScript(name: String, payload: HashMap<*, *>?)
    @Throws(JSONException::class)
    fun sendPayload(json: Any?)
    fun setLayout(isCommunity: Boolean, type: Int, id: Int, isCollect: Boolean, uid: Int)
    fun setOrientation(questionId: Int)
    fun setVisibility(mode: Int, visible: Boolean)
    fun showItems(names: ArrayList<String>, mode: Int)
    fun updateState(params: Map<*, *>)
    fun reportState(params: Map<*, *>)
}
