/*
 * Runs a Flutter page that rates a help-desk chat message and submits the rating through the
 * Hyphenate MessageHelper. The constructor reads msgId from the launching intent, loads that
 * message and its evaluation request, and sets the degree to getDegree(5) by default. It also
 * reports keyboard height changes to Dart. When Dart calls submit_action, the star count, the
 * resolution choice and the text are sent as an evaluation message, and the result callbacks
 * update the host on the UI thread.
 */
package f.d0.n.evaluation

import android.app.Activity
import android.text.TextUtils
import app.core.HostView
import app.flutter.channel.FlutterChannelBridge
import app.mission.popup.SoftKeyboardWatcher
import app.util.AppStateUtils
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.model.EvaluationInfo
import com.hyphenate.helpdesk.model.MessageHelper
import com.zalravia.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Collections

class EvaluationPlugin(activity: HostView, delegate: EvaluationDelegate, entryPoint: String, channelName: String) : FlutterChannelBridge(activity, delegate, entryPoint) {

    /**
     * A synchronized list, so each single read or write is locked; it is passed as the tag list of
     * every submitted evaluation.
     */
    private val tagList = Collections.synchronizedList(ArrayList<EvaluationInfo.TagInfo>())
    /**
     * These lateinit fields are set only when msgId is non-empty; reading them otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var evaluationInfo: EvaluationInfo
    lateinit var currentDegree: EvaluationInfo.Degree
    lateinit var currentMessage: Message
    var hostActivity: Activity

    companion object {
        private fun submitEvaluation(plugin: EvaluationPlugin, call: MethodCall, result: MethodChannel.Result) {
            if (call.method == "submit_action") {
                val args = call.arguments as HashMap<*, *>
                // Each argument is cast to a non-null type, so a missing or mistyped key throws
                // before anything is sent.
                val isResolve = args["is_resolve"] as Boolean
                val starCount = args["star_count"] as Int
                val content = args["content"] as String
                // Replaces the default degree; for example, star_count 3 selects getDegree(3).
                plugin.currentDegree = plugin.evaluationInfo.getDegree(starCount)

                val params = ArrayList<Any?>()
                // A true is_resolve picks the first resolution param and a false one picks the
                // second, so false sends params = [getResolutionParams()[1]].
                if (isResolve) {
                    params.add(plugin.evaluationInfo.getResolutionParams()[0])
                } else {
                    params.add(plugin.evaluationInfo.getResolutionParams()[1])
                }
                MessageHelper.sendEvalMessage(plugin.currentMessage, "inviteId", content, plugin.currentDegree, plugin.tagList, params, object : Callback {
                    override fun onSuccess() {
                        // runOnUiThread keeps hideLoading, setResult and finish on the main thread
                        // whichever thread calls back; on success the activity ends with
                        // RESULT_OK.
                        plugin.hostActivity.runOnUiThread {
                            plugin.activity.hideLoading()
                            plugin.activity.setPageIndex(R.string.feedback_receive)
                            plugin.hostActivity.setResult(Activity.RESULT_OK)
                            plugin.hostActivity.finish()
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        plugin.hostActivity.runOnUiThread {
                            // 显示提示
                            plugin.activity.hideLoading()
                            plugin.activity.setPageIndex(R.string.em_tip_request_fail)
                        }
                    }

                    override fun onProgress(progress: Int, status: String) {}
                })
            }
        }
    }

    val evaluationDelegate: EvaluationDelegate
    val channel: MethodChannel
    init {
        this.hostActivity = activity.getCurrentActivity()
        this.evaluationDelegate = delegate
        channel = MethodChannel(engine.getDartExecutor().getBinaryMessenger(), channelName)

        // Keyboard
        SoftKeyboardWatcher.attach(activity.getCurrentActivity(), object : SoftKeyboardWatcher.SoftKeyboardListener {
            override fun onKeyboardShown(height: Int) {
                // Shown heights are converted from pixels to dp before being sent, while hiding
                // always sends 0.
                channel.invokeMethod("key_board_status_change", AppStateUtils.getInstance().pxToDp(height))
            }

            override fun onKeyboardHidden(height: Int) {
                channel.invokeMethod("key_board_status_change", 0)
            }
        })

        // 校验消息id
        this.hostActivity = activity.getCurrentActivity()
        // A null extra becomes an empty string, so the single isEmpty check covers both cases;
        // either one finishes the activity and sets a title text.
        var msgId: String? = hostActivity.getIntent().getStringExtra("msgId")
        if (msgId == null) {
            msgId = ""
        }
        if (TextUtils.isEmpty(msgId)) {
            hostActivity.finish()
            activity.setTitle2("请退出重进")
        } else {
            currentMessage = ChatClient.getInstance().chatManager().getMessage(msgId)
            evaluationInfo = MessageHelper.getEvalRequest(currentMessage)
            currentDegree = evaluationInfo.getDegree(5)
        }
    }

    override fun onChannelReady() {
        // The installed handler acts only on submit_action, and onEngineDestroy removes it again.
        this.channel.setMethodCallHandler(MethodChannel.MethodCallHandler({ call, result -> EvaluationPlugin.submitEvaluation(this@EvaluationPlugin, call, result) }))
    }

    override fun onEngineDestroy() {
        this.channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }
}
