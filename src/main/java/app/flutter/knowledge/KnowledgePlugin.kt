/*
 * Connects a Flutter knowledge page to the host over one method channel. The constructor reads the
 * current activity's intent and the stored exam result to prepare a display line and a summary.
 * onChannelReady then installs the handler that forwards Flutter calls to the listener, and pushes
 * the display line with knowledge_init. onEngineDestroy removes the handler.
 */
package app.flutter.knowledge

import android.app.Activity
import app.core.HostView
import app.util.AppStateUtils
import app.util.TextSpanUtils
import app.flutter.channel.FlutterChannelBridge
import com.zalravia.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class KnowledgePlugin(activity: HostView,
                      delegate: KnowledgePageListener,
                      entryPoint: String,
                      channelName: String) : FlutterChannelBridge(activity, delegate, entryPoint) {
    var resultText: String? = null
    var summary = ""
    val channel: MethodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    var mActivity: Activity = activity.getCurrentActivity()
    val knowledgeDelegate: KnowledgePageListener = delegate
    /**
     * True when the intent lacks INTENT_KNOWLEDGE_SUMMARY or carries 0; an exam result is prepared
     * only in that case.
     */
    var normalMode: Boolean

    init {
        mActivity = activity.getCurrentActivity()
        normalMode = mActivity.intent.getIntExtra("INTENT_KNOWLEDGE_SUMMARY", 0) == 0
        //赋值展示数据
        if (AppStateUtils.getInstance().examResultMyScore != null && normalMode) {
            val userTime = AppStateUtils.getInstance().examResultUserTime
            val retain = TextSpanUtils.getInstance().formatMinuteSecondRetain(userTime)
            // Above 60 seconds the long time string is used. Otherwise the seconds string is used,
            // with a 0 put in front below 10: for example, 7 becomes "0" followed by the formatted
            // value.
            val finalUserTime: String = if (userTime > 60) mActivity.getString(R.string.local_answer_time, retain)
            else mActivity.getString(R.string.local_answer_time_second, if (userTime < 10) "0$retain" else retain)
            resultText = "附带本次成绩：" + AppStateUtils.getInstance().examResultMyScore + "分" + "  " + finalUserTime
            summary = mActivity.getString(R.string.local_exam_result, mActivity.getString(R.string.exam_result_my_score, AppStateUtils.getInstance().examResultMyScore), finalUserTime)
        }
    }

    override fun onChannelReady() {
        channel.setMethodCallHandler { call, _ ->
            when (call.method) {
                "knowledge_pop_action" -> knowledgeDelegate.onKnowledgePopAction()
                "submit_action" -> knowledgeDelegate.onSubmitAction(call.arguments as Map<*, *>, summary)
                "show_send_square_explain" -> knowledgeDelegate.onShowSendSquareExplain()
                "show_input_rule" -> knowledgeDelegate.onShowInputRule()
            }
        }

        // resultText is null here when there was no score or the page is not in normal mode. The
        // handler is installed first, so calls Flutter makes in response are handled.
        channel.invokeMethod("knowledge_init", resultText)
    }

    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }
}
