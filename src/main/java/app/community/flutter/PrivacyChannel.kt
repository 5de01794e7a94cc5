/*
 * Opens a named method channel on the bridge's Flutter engine. Once the channel is ready, it
 * installs a handler that passes every Dart call to the shared handleFlutterCall with the
 * WebBridge delegate, then asks Dart for privacy data with request_get_privacy.
 */
package app.community.flutter

import app.core.HostView
import app.flutter.channel.FlutterChannelBridge
import f.d0.n.webview.WebBridge
import com.zalravia.base.YQBaseActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 用于请求隐私信息
 */
class PrivacyChannel(
    activity: HostView,
    val channelDelegate: WebBridge,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(
    activity,
    channelDelegate,
    entryPoint
) {
    val channel: MethodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    /**
     * Requires the host's current activity to be a YQBaseActivity; otherwise the cast throws while
     * the channel is being constructed.
     */
    val hostActivity: YQBaseActivity = activity.getCurrentActivity() as YQBaseActivity

    override fun onChannelReady() {
        channel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            handleFlutterCall(call, result, channelDelegate)
        }
        channel.invokeMethod("request_get_privacy", null)
    }

    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }

    fun clearState() { }
}
