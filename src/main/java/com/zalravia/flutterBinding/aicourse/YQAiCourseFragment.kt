package com.zalravia.flutterBinding.aicourse

import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import app.albedor.ActiveLogHelper
import app.flutter.channel.aicourse.AiCourseChannel
import app.flutter.channel.aicourse.AiCourseDelegate
import app.user.UserSession
import app.util.ShareHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

/**
 * The AI course home page (Flutter, engine id 12) and the native actions it asks for: buying a
 * map, customer service, the notification switch, sharing and event logs.
 */
class YQAiCourseFragment : YQBaseFlutterFragment(12, 2000000005), AiCourseDelegate {

    companion object {
        @JvmStatic
        fun newInstance(): YQAiCourseFragment = YQAiCourseFragment()
    }

    private lateinit var aiCourseBinding: AiCourseChannel

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = AiCourseChannel(activity, this, "aiCourse", "ai_course_channel")
        aiCourseBinding = engineBinding as AiCourseChannel
        FlutterEngineCache.getInstance().put("12", aiCourseBinding.engine)
        return "AI_COURSE"
    }

    /**
     * Opens the app's notification settings; the page is told whether notifications are on.
     */
    override fun clickNoticeConfirm(map: HashMap<*, *>, result: MethodChannel.Result) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, baseActivity.packageName)
        baseActivity.startActivity(intent)
        val resultData: MutableMap<String, Any> = HashMap()
        resultData["is_permission_open"] = NotificationManagerCompat.from(baseActivity).areNotificationsEnabled()
        result.success(resultData)
    }

    /**
     * Buying goes through the map's detail page, as from the voucher lists.
     */
    override fun clickPay(mapId: Int, isLimitTimeBuy: Int, payChannel: String) {
        ARouter.getInstance().build("/detail/mode")
            .withString("INTENT_FORWARD_TAG", "YQBaseAiCourseActivity")
            .withInt("MISSION_ID", mapId)
            .withString("INTENT_EXAM_ARR", UserSession.getInstance().exam)
            .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().testType)
            .navigation(baseActivity)
    }

    override fun clickConsult(map: HashMap<*, *>) {
        baseActivity.startCustomerChatWithPermission(baseActivity, "AI课程")
    }

    override fun clickMiniProgram(map: HashMap<*, *>) {
        baseActivity.openWechatLauncher()
    }

    override fun share(map: HashMap<*, *>) {
        ShareHelper(baseActivity).shareWebpage(
            map["title"]?.toString() ?: "",
            map["desc"]?.toString() ?: "",
            map["url"]?.toString() ?: "",
            map["image"]?.toString() ?: ""
        )
    }

    override fun logEvent(operationId: Int, params: HashMap<*, *>?) {
        val logParams = HashMap<String, String>()
        params?.forEach { (key, value) -> logParams[key.toString()] = value.toString() }
        ActiveLogHelper.logOperation(operationId, logParams)
    }

    /**
     * Visitors are sent to sign in first.
     */
    override fun onVisitorClick() {
        baseActivity.interceptFunctionFromActivity(baseActivity, 997)
    }

    /**
     * Closing the Flutter page closes the host activity.
     */
    override fun release() {
        baseActivity.finish()
    }

    /** Parameters the Flutter page's operation logs are merged into. */
    override val params: HashMap<String, String> = HashMap()
}
