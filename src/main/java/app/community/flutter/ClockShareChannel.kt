/*
 * Bridges a Flutter engine to a ClockShareDelegate over one named MethodChannel. When the channel
 * is ready, it installs a handler that first runs the shared handleFlutterCall and then passes
 * "push_to_clock_share" arguments, cast to a HashMap, to the delegate. It then asks Dart for data
 * with "request_data". Destroying the engine removes the handler.
 */
package app.community.flutter

import app.flutter.channel.FlutterChannelBridge
import app.core.HostView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap

class ClockShareChannel(
    activity: HostView,
    delegate: ClockShareDelegate,
    entryPoint: String,
    channelName: String
) :
    FlutterChannelBridge(activity, delegate, entryPoint) {
    val channel: MethodChannel =
        MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    override val delegate: ClockShareDelegate = delegate

    override fun onChannelReady() {
        channel.setMethodCallHandler { call, result ->
            handleFlutterCall(call, result, delegate)
            if (call.method == "push_to_clock_share") {
                delegate.pushClockShare(call.arguments as HashMap<*, *>)
            }
        }
        channel.invokeMethod("request_data", null)
    }

    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {}

}
