/*
 * Connects the Flutter search-more page to the host, using the shared search handling plus one
 * extra route to the exam target chooser. A second channel, named after the main one with a
 * _keyboard suffix, reports soft-keyboard changes to Flutter. That channel is attached at
 * construction, so it works independently of onChannelReady.
 */
package app.flutter.minechannel

import app.core.HostView
import app.mission.popup.SoftKeyboardWatcher
import app.util.AppStateUtils
import app.util.ParamCache
import app.flutter.channel.FlutterChannelBridge
import app.course.search.HotFunctionView
import com.alibaba.android.arouter.launcher.ARouter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SearchMorePlugin(activity: HostView,
                       delegate: HotFunctionView,
                       entryPoint: String,
                       channelName: String) : FlutterChannelBridge(activity, delegate, entryPoint) {
    val channel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    val searchMoreDelegate = delegate

    init {
        SoftKeyboardWatcher.attach(activity.getCurrentActivity(), SearchMoreKeyboardListener(
            MethodChannel(engine.dartExecutor.binaryMessenger, "${channelName}_keyboard")
        ))
    }

    override fun onChannelReady() {
        // Every call first goes to handleSearchCall with the HotFunctionView delegate; the when
        // block then adds the exam target route.
        channel.setMethodCallHandler { call, result -> this.handleSearchCall(call, result, searchMoreDelegate)
            when (call.method) {
                "change_user_exam_target" -> ARouter.getInstance().build("/login/choose_exam_target").navigation()
            }
        }

        // Sent after the handler is installed, with ParamCache's current params as the initial
        // data.
        channel.invokeMethod("search_more_init", ParamCache.instance.params)
    }

    class SearchMoreKeyboardListener(private val channel: MethodChannel) : SoftKeyboardWatcher.SoftKeyboardListener {
        override fun onKeyboardShown(keyboardHeight: Int) {
            // The height is converted from pixels to dp before sending. Hiding sends 0, so Flutter
            // reads both states from one method.
            channel.invokeMethod("key_board_status_change", AppStateUtils.getInstance().pxToDp(keyboardHeight))
        }

        override fun onKeyboardHidden(keyboardHeight: Int) {
            channel.invokeMethod("key_board_status_change", 0)
        }
    }

    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }
}
