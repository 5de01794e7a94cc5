/*
 * Connects a Flutter post-list screen to its native host over one MethodChannel. When the channel
 * is ready, it installs the call handler and at once asks Dart to load the list, passing reward
 * status and strategy. Dart calls go first to handleFlutterCall and are then mapped onto
 * PageActionDelegate callbacks.
 */
package app.community.flutter

import app.abtest.AbTestManager
import app.flutter.channel.FlutterChannelBridge
import app.belvabex.thumbnail.GlobalState
import com.zalravia.base.YQBaseActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CommunityPostListChannel(
    activity: YQBaseActivity,
    override val delegate: PageActionDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, delegate, entryPoint) {
  val channel: MethodChannel =
      MethodChannel(engine.dartExecutor.binaryMessenger, channelName)

  private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
    handleFlutterCall(call, result, this.delegate)
    when (call.method) {
      "push_to_user_clock" -> {
        openClockData()
      }
      "check_show_scroll_top" -> {
        // Dart sends this value as a Double, which is forwarded to onProgress unchanged.
        val shouldShow = call.arguments as Double
        delegate.onProgress(shouldShow)
      }
      "click_more_topic" -> {
        delegate.onShow()
      }
      "pushToReceiveTask" -> {
        delegate.onDismiss()
      }
      "click_reward" -> {
        delegate.onReset()
      }
    }
  }

  override fun onChannelReady() {
    channel.setMethodCallHandler { call, result ->
      handleMethodCall(call, result)
    }

    val bodyMap = HashMap<String, Any>()
    val newPost = HashMap<String, Any>()
    newPost["task_count"] = GlobalState.counter
    newPost["is_finish_posts_create"] = GlobalState.submitted
    bodyMap["topics_reward_status"] = newPost
    // GlobalState.extras only decides whether new_post is sent, and new_post's value is the same
    // reward-status map. Clearing extras means new_post goes out once.
    val map = GlobalState.extras
    if (map != null) {
      bodyMap["new_post"] = newPost
      GlobalState.extras = null
    }
    bodyMap["show_well_informed"] = 1
    // Strategy is 2 when isScene37On is true, otherwise 1.
    val postStrategy =
        if (AbTestManager.isScene37On()) 2
        else 1
    bodyMap["strategy"] = postStrategy
    channel.invokeMethod("request_posts_list", bodyMap)
  }


  fun scrollToTop() {
    channel.invokeMethod("scroll_to_top", null)
  }

  /**
   * Sends the same task_count and is_finish_posts_create pair as the initial request, read fresh
   * from GlobalState.
   */
  fun updateTopicRewardsStatus() {
    val args = HashMap<String, Any>()
    args["task_count"] = GlobalState.counter

    args["is_finish_posts_create"] = GlobalState.submitted
    channel.invokeMethod("update_topic_rewards_status", args)
  }

  override fun onEngineDestroy() {
    channel.setMethodCallHandler(null)
  }

  fun updatePostCommentCount(info: HashMap<*, *>) {
    channel.invokeMethod("update_post_comment_count", info)
  }


  override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    // ignore
  }
}
