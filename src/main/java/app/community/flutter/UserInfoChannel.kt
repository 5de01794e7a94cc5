/*
 * Bridges a Flutter user-profile screen to native navigation and user data. Dart calls on the main
 * channel go first to handleFlutterCall. They then open settings or the user-info screen, or ask
 * for profile JSON built from the launching intent. A second channel, named with a _user_info
 * suffix, is used only to push name and photo updates to Dart.
 */
package app.community.flutter

import app.core.HostView
import app.user.UserSession
import app.flutter.channel.FlutterChannelBridge
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.YQBaseActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class UserInfoChannel(
    activity: HostView,
    override val delegate: ResultDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, delegate, entryPoint) {
  /**
   * Captured once at construction, so get_user_info always reads the intent of the activity that
   * was current then.
   */
  val baseActivity: YQBaseActivity = activity.getCurrentActivity() as YQBaseActivity

  val channel: MethodChannel =
      MethodChannel(engine.dartExecutor.binaryMessenger, channelName)

  /**
   * No handler is set on this channel; it only carries update_user_info to Dart.
   */
  private var userInfoChannel =
      MethodChannel(engine.dartExecutor.binaryMessenger, "${channelName}_user_info")

  private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
    handleFlutterCall(call, result, this.delegate)
    when (call.method) {
      TO_SETTING_METHOD -> {
        ARouter.getInstance()
            .build("/flutter/base_community")
            .withString("TYPE", "INTENT_COMMUNITY_SETTING")
            .navigation()
      }
      TO_USER_INFO_METHOD -> {
        // Opens the user-info route for a result, with request code 15.
        ARouter.getInstance()
            .build("/mine/user_info_test")
            .navigation(activity.getCurrentActivity(), 15)
      }
      PUSH_TO_USER_CLOCK_METHOD -> {
        openClockData()
      }
      // 获取用户信息
      GET_USER_INFO_METHOD -> {
        val info =
            baseActivity.intent.getStringExtra("INTENT_POSTS_USER_DATA")
        val dict = JSONObject(info ?: "")
        if (!dict.has("initial_index")) {
          dict.put("initial_index", 0)
        }

        // 当前登录用户，增加个人中心的装饰传递给flutter
        if (dict.optInt("user_id") == UserSession.getInstance().dataCenterId.toInt() &&
          UserSession.getInstance().removeType1Decorations() != null) {
          // Decorations are added only when user_id matches the logged-in dataCenterId as an Int;
          // optInt gives 0 when user_id is absent.
          dict.put("user_decoration", UserSession.getInstance().removeType1Decorations())
        }
        // Replies with a JSON string rather than a map, so Dart has to decode it.
        result.success(dict.toString())
      }
    }
  }

  override fun onChannelReady() {
    channel.setMethodCallHandler { call, result ->
      handleMethodCall(call, result)
    }
  }

  override fun onEngineDestroy() {
    channel.setMethodCallHandler(null)
  }

  override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {}

  fun agreeCommentProtocol(isAgree: Any?) {
    channel.invokeMethod("agree_comment_protocol", isAgree)
  }

  fun notifyCommunityStatusChanged(communityId: Int, deleteType: Int) {
    val args = HashMap<String, Any>().apply {
      put("delete_type", deleteType)
      put("community_id", communityId)
    }
    channel.invokeMethod("changeCommunityStatus", args)
  }

  fun updateUserInfo(userName: String, photoUrl: String) {
    val args = HashMap<String, Any>()
    args["user_name"] = userName
    args["photo_url"] = photoUrl
    userInfoChannel.invokeMethod("update_user_info", args)
  }


  companion object {
    private const val TO_SETTING_METHOD = "to_setting"
    private const val TO_USER_INFO_METHOD = "to_user_info"
    private const val PUSH_TO_USER_CLOCK_METHOD = "push_to_user_clock"
    private const val GET_USER_INFO_METHOD = "get_user_info"
  }
}
