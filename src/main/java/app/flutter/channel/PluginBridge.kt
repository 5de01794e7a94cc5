/*
 * Shared contract for the plugin delegates: a mutable string map named params and a release call.
 */
package app.flutter.channel

interface PluginBridge {
    val params: HashMap<String, String>
    fun release()
}
