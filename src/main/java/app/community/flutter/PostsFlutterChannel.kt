/*
 * Connects a Flutter posts screen to its PostsDelegate over one named MethodChannel. When the
 * channel is ready, it installs a handler that runs handleFlutterCall and calls openClockData when
 * Dart sends push_to_user_clock. It then sends the initial request_posts_list payload.
 * sendPostCommentCount forwards a map to Dart through the same channel, and destroying the engine
 * removes the handler.
 */
package app.community.flutter

import app.abtest.AbTestManager
import app.flutter.channel.FlutterChannelBridge
import app.belvabex.thumbnail.GlobalState
import com.zalravia.base.YQBaseActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap

class PostsFlutterChannel(
    activity: YQBaseActivity,
    delegate: PostsDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, delegate, entryPoint) {

    val channel: MethodChannel =
        MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    override val delegate: PostsDelegate = delegate

    override fun onChannelReady() {
        channel.setMethodCallHandler { call, result ->
            handleFlutterCall(call, result, delegate)
            if (call.method == "push_to_user_clock") {
                openClockData()
            }
        }
        val map = HashMap<String, Any>()
        // strategy is 2 when AbTestManager.isScene37On() returns true, otherwise 1.
        map["strategy"] = if (AbTestManager.isScene37On()) 2 else 1
        // Task count and submission flag are read from GlobalState at the moment the channel
        // becomes ready.
        map["task_count"] = GlobalState.counter
        map["is_finish_posts_create"] = GlobalState.submitted
        // show_well_informed is always sent as 1.
        map["show_well_informed"] = 1
        channel.invokeMethod("request_posts_list", map)
    }

    /**
     * Passes the map unchanged to Dart as update_post_comment_count; it needs the engine's channel
     * to still exist.
     */
    fun sendPostCommentCount(map: HashMap<*, *>) {
        channel.invokeMethod("update_post_comment_count", map)
    }

    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {}

    private fun clear() {}
}
