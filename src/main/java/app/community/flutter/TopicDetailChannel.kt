/*
 * Drives the topic detail page over a named method channel. Every Dart call first goes through
 * handleFlutterCall, and pushToReceiveTask also reaches the TopicDetailDelegate. When the channel
 * is ready, it sends request_topic_detail with the topic id taken from the launching intent.
 */
package app.community.flutter

import app.flutter.channel.FlutterChannelBridge
import com.zalravia.base.YQBaseActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 话题详情页
 */
class TopicDetailChannel(
    activity: YQBaseActivity,
    val channelDelegate: TopicDetailDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, channelDelegate, entryPoint) {
    val channel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)

    override fun onChannelReady() {
        channel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            handleFlutterCall(call, result, channelDelegate)
            when (call.method) {
                "pushToReceiveTask" -> {
                    channelDelegate.onPushToReceiveTask()
                }
            }
        }

        // A missing INTENT_TOPIC_ID extra yields 0, and that 0 is still sent as topic_id.
        val id = activity.getCurrentActivity().intent.getIntExtra("INTENT_TOPIC_ID", 0)
        val map: MutableMap<String, Any> = HashMap()
        map["topic_id"] = id
        map["show_well_informed"] = 1
        channel.invokeMethod("request_topic_detail", map)
    }

    /**
     * Clearing the handler on engine destroy stops later Dart calls from reaching the delegate.
     */
    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }
}
