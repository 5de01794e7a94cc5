/*
 * Runs two method channels on one Flutter engine. The log channel, wired at construction, forwards
 * send_log_event to the delegate. The main channel, wired in onChannelReady, turns pay, notice,
 * consult, share and mini program actions into delegate calls and answers the
 * notification-permission query itself. One second after ready, request_ai_home is sent, built
 * either from the INTENT_AI_DATA JSON or from intent course extras.
 */
package app.flutter.channel.aicourse

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import app.abtest.AbTestManager
import app.core.HostView
import app.flutter.channel.FlutterChannelBridge
import app.user.UserSession
import com.google.gson.internal.LinkedTreeMap
import com.zalravia.logicprocessor.model.utils.serializeToMap
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * aicourse 专有通道：继承共用的 FlutterChannelBridge，实现 yq_app / yq_app_config 和 AI 首页通道的逻辑
 */
class AiCourseChannel(
    activity: HostView,
    val channelDelegate: AiCourseDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, channelDelegate, entryPoint) {
    val channel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    val logChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "ai_course_log_method")
    /**
     * Raw JSON from the INTENT_AI_DATA extra; when it stays empty, requestAiHome builds deeplink
     * arguments instead of continue.
     */
    var mAIData = ""

    init {
        if (activity.getCurrentActivity().intent.getStringExtra("INTENT_AI_DATA") != null) {
            mAIData = activity.getCurrentActivity().intent.getStringExtra("INTENT_AI_DATA") ?: ""
        }

        logChannel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            when (call.method) {
                "update_page_id" -> { }
                "send_log_event" -> {
                    // send_log_event needs a map holding an Int operation_id and a map params; a
                    // missing key or another type throws.
                    val methMap = call.arguments as HashMap<*, *>
                    val params = methMap["params"] as HashMap<*, *>
                    val operationId = methMap["operation_id"] as Int
                    channelDelegate.logEvent(operationId, params)
                }
            }
        }
    }

    override fun onChannelReady() {
        channel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            when (call.method) {
                "click_pay" -> {
                    //防误操作:游客点击，拦截
                    if (UserSession.getInstance().hasNoPhone()) {
                        channelDelegate.onVisitorClick()
                        return@setMethodCallHandler
                    }
                    val map = call.arguments as HashMap<*, *>
                    val mapId = map["map_id"] as Int
                    // is_limit_time_buy arrives as a Boolean and is passed on as 1 for true or 0
                    // for false.
                    val isLimitTimeBuy = if (map["is_limit_time_buy"] as Boolean) 1 else 0
                    val payChannel = map["pay_channel"] as String
                    channelDelegate.clickPay(mapId, isLimitTimeBuy, payChannel)
                }
                "click_notice_confirm" -> {
                    val map = call.arguments as HashMap<*, *>
                    // The Result is passed along, so any reply to this call comes from the
                    // delegate.
                    channelDelegate.clickNoticeConfirm(map, result)
                }
                "click_consult" -> {
                    val map = call.arguments as HashMap<*, *>
                    channelDelegate.clickConsult(map)
                }
                "get_notice_permission" -> {
                    val resultData: MutableMap<String, Any> = HashMap()
                    // Answered directly from NotificationManagerCompat for the current activity,
                    // without involving the delegate.
                    val notification = NotificationManagerCompat.from(activity.getCurrentActivity())
                    //是否获取了通知权限
                    val isOpenNotify = notification.areNotificationsEnabled()
                    resultData["is_permission_open"] = isOpenNotify
                    result.success(resultData)
                }
                "share" -> {
                    val map = call.arguments as HashMap<*, *>
                    channelDelegate.share(map)
                }
                "clicked_mini_program" -> {
                    val map = call.arguments as HashMap<*, *>
                    channelDelegate.clickMiniProgram(map)
                }
                "visitor_click_level" -> {
                    //防误操作:游客点击关卡，拦截
                    channelDelegate.onVisitorClick()
                }
                "click_share" -> {
                    // share and click_share both go to the delegate's share with the same map.
                    val map = call.arguments as HashMap<*, *>
                    channelDelegate.share(map)
                }
            }
        }
        // 延迟 1 秒后请求 AI 首页数据
        Handler(Looper.getMainLooper()).postDelayed({
            requestAiHome()
        }, 1000)
    }

    private fun requestAiHome() {
        val mAICourseType = activity.getCurrentActivity().intent.getStringExtra("INTENT_COURSE_TYPE") ?: ""
        val mAISegmentType = activity.getCurrentActivity().intent.getStringExtra("INTENT_SEGMENT_TYPE") ?: ""
        val isBuyPage = activity.getCurrentActivity().intent.getIntExtra("INTENT_TO_AI_BUY_PAGE", 0)

        val arguments = HashMap<String, Any?>()
        try {
            if (mAIData.isNotEmpty()) {
                val continueMap: MutableMap<Any?, Any?> = HashMap()
                // Fields are read only from the nameValuePairs entry of the serialized map; other
                // top-level entries are ignored.
                val map = JSONObject(mAIData).serializeToMap()
                for (outer in map) {
                    if (outer.key == "nameValuePairs") {
                        for (inner in outer.value as LinkedTreeMap<*, *>) {
                            // Numeric values arrive as Double and are truncated with toInt, so
                            // 12.0 becomes 12 and 2.7 becomes 2.
                            if (inner.value is Double) {
                                continueMap[inner.key] = (inner.value as Double).toInt()
                            } else {
                                continueMap[inner.key] = inner.value
                            }
                        }
                    }
                }
                arguments["continue"] = continueMap
            } else {
                // Without AI data, course and segment are added only when their extras are
                // non-empty, while is_buy_page is always sent and defaults to 0.
                val deeplinkMap: MutableMap<String, Any> = HashMap()
                if (!TextUtils.isEmpty(mAICourseType)) {
                    deeplinkMap["course"] = mAICourseType
                }
                if (!TextUtils.isEmpty(mAISegmentType)) {
                    deeplinkMap["segment"] = mAISegmentType
                }
                deeplinkMap["is_buy_page"] = isBuyPage
                arguments["deeplink"] = deeplinkMap
            }
            // 根据ab测试结果决定是否展示活动
            arguments["is_show_activity"] = if (AbTestManager.getScene47Value() == 2) 1 else 0
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        channel.invokeMethod("request_ai_home", arguments)
    }

    /** 发送 yq_app_config */
    fun sendAppConfig() {
        // appChannel and buildAppConfig come from FlutterChannelBridge, so this message goes out
        // on that inherited channel rather than on channel.
        appChannel.invokeMethod("yq_app_config", buildAppConfig())
    }

    fun refreshCourseDetail() {
        channel.invokeMethod("refresh_course_detail", null)
    }

    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }
}
