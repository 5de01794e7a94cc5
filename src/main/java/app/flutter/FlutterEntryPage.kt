/*
 * Subclass of FlutterChannelBridge that is built from a host view, a delegate and an entry point.
 * Its three overrides have empty bodies, so channel readiness, unknown method calls and engine
 * teardown add nothing beyond what the base class does.
 */
package app.flutter

import app.core.HostView
import app.flutter.channel.FlutterChannelBridge
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterEntryPage(
    activity: HostView,
    delegate: FlutterDelegate,
    entryPoint: String,
    channelName: String,
) : FlutterChannelBridge(activity, delegate, entryPoint) {

    override fun onChannelReady() {
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }

    override fun onEngineDestroy() {
    }
}
