/*
 * Connects the Flutter search page to the host. Construction opens the main channel and a keyboard
 * channel. onChannelReady installs the call handler, then builds a HotFunctionHelper whose
 * callback stores the hot-function list and sends request_init with names, history, trial and VIP
 * data. The list is kept in a local that the handler shares. Hot-function clicks come back by name
 * and are resolved against that stored list, while range-limit clicks become a Bundle handed to
 * the BundleReceiver delegate.
 */
package app.flutter.minechannel

import android.os.Bundle
import app.core.HostView
import app.mission.popup.SoftKeyboardWatcher
import app.user.UserSession
import app.util.AppStateUtils
import app.flutter.channel.FlutterChannelBridge
import app.course.search.BundleReceiver
import app.cache.WatchLogStore
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.logicprocessor.model.course.YQHotFunction
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

class SearchPlugin(activity: HostView,
                   delegate: BundleReceiver,
                   entryPoint: String,
                   channelName: String) : FlutterChannelBridge(activity, delegate, entryPoint) {

    val channel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    val searchDelegate = delegate

    init {
        SoftKeyboardWatcher.attach(activity.getCurrentActivity(), SearchKeyboardListener(
            MethodChannel(engine.dartExecutor.binaryMessenger, "${channelName}_keyboard")
        ))
    }

    override fun onChannelReady() {
        // Read once here and passed to the callback, where it decides is_course.
        val forwardTag = activity.getCurrentActivity().intent.getStringExtra("INTENT_FORWARD_TAG")
        var hotFunctions = arrayListOf<YQHotFunction>()
        // Both locals are captured by the handler lambda and assigned later, so the handler sees
        // the list and helper set below.
        var hotFunctionHelper: HotFunctionHelper? = null

        channel.setMethodCallHandler { call, result ->
            this.handleSearchCall(call, result, searchDelegate)
            when (call.method) {
                "change_user_exam_target" -> ARouter.getInstance().build("/login/choose_exam_target").navigation()
                "clicked_limit_search_range" -> {
                    val arguments = call.arguments as HashMap<*, *>
                    val bundle = Bundle()
                    bundle.putString("TYPE", "INTENT_SEARCH_TYPE")
                    bundle.putString("TITLE_NAME", arguments["placeholder"].toString())
                    bundle.putBoolean("INTENT_IS_RANGE", true)
                    // When is_course is a Boolean the bundle carries no type list. Otherwise the
                    // list is added only when search_type and placeholder are both present.
                    if (arguments["is_course"] is Boolean) {
                    } else if (arguments["search_type"] != null && arguments["placeholder"] != null) {
                        bundle.putIntegerArrayList("INTENT_SEARCH_TYPE_LIST", arguments["search_type"] as ArrayList<Int>)
                    }
                    searchDelegate.receiveBundle(bundle)
                }
                "open_hot_function" -> {
                    // Ignored until the helper exists; each entry whose name equals the argument
                    // is opened.
                    if (call.arguments is String && hotFunctionHelper != null) {
                        for (hotFunction in hotFunctions) {
                            if (hotFunction.name == call.arguments) hotFunctionHelper?.onHotFunctionClicked(
                                hotFunction
                            )
                        }
                    }
                }
            }
        }

        // 初始化 HotFunctionHelper
        hotFunctionHelper = HotFunctionHelper(
            WeakReference(activity.getCurrentActivity()),
            SearchInitCallback(
                { hotFunctions = it },
                this,
                forwardTag
            )
        )
        // The callback runs inside this call, so hotFunctions is filled before request_init is
        // sent.
        hotFunctionHelper.collectHotFunctions()
    }

    fun sendHistoryInfo() {
        channel.invokeMethod("update_history_info", HashMap<String, Any>())
    }

    class SearchInitCallback(
        private val setHotFunctions: (ArrayList<YQHotFunction>) -> Unit,
        private val plugin: SearchPlugin,
        private val forwardTag: String?
    ) : HotFunctionCallback {
        override fun onHotFunctionsLoaded(list: ArrayList<YQHotFunction>) {
            setHotFunctions(list)
            val hotFunctionNames = list.map { it.name }
            val privilege = YQUserPrivilege.getInstance().model
            val hashMap = HashMap<String, Any?>()
            val isEligibleForExamTrial = plugin.isEligibleForExamTrial()
            hashMap["hot_functions"] = hotFunctionNames
            hashMap["history"] = WatchLogStore.getInstance().searchHistory
            // History is read into the map and then cleared from the store right away.
            WatchLogStore.getInstance().clearSearchHistory()
            hashMap["is_cer_new_user"] = isEligibleForExamTrial
            // course and segment are sent only to users eligible for the exam trial.
            if (isEligibleForExamTrial) {
                hashMap["course"] = UserSession.getInstance().course
                hashMap["segment"] = UserSession.getInstance().segment
            }
            hashMap["valid_vips_max_end_time"] = privilege.getValidVipsMaxEndTime()
            val vipModel = HashMap<Int, HashMap<String, Any?>>()
            // Keyed by position in vipList: for example, the first VIP becomes key 0.
            privilege.vipList.forEachIndexed { index, it ->
                vipModel[index] = hashMapOf<String, Any?>().apply {
                    this["vid"] = it.vid
                    this["uid"] = it.uid
                    this["end_time"] = it.endTime
                    this["is_sign"] = it.isSign
                    this["vip_name"] = it.vipName
                    this["object_id"] = it.objectId
                }
            }
            hashMap["vip_model"] = vipModel
            // True for any tag other than SEARCH_FROM_MAP, including a missing tag.
            hashMap["is_course"] = forwardTag != "SEARCH_FROM_MAP"
            plugin.channel.invokeMethod("request_init", hashMap)
        }
    }

    class SearchKeyboardListener(private val channel: MethodChannel) : SoftKeyboardWatcher.SoftKeyboardListener {
        override fun onKeyboardShown(keyboardHeight: Int) {
            // Same keyboard reporting as in SearchMorePlugin: the dp height when shown and 0 when
            // hidden.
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
