/*
 * Connects a Flutter screen to native code over a MethodChannel named channelName and a second
 * channel named channelName plus "_keyboard". The constructor reads the title, range flag and
 * search-type list from the host activity's intent. It also watches the soft keyboard and pushes
 * its height to Dart, sending 0 when the keyboard hides. When onChannelReady runs, it installs the
 * call handler and then loads hot functions asynchronously, answering with a single "request_init"
 * map. onEngineDestroy detaches the main channel's handler.
 */
package app.flutter.minechannel

import android.app.Activity
import app.callback2.ActionCallback
import app.core.HostView
import app.course.search.HotFunctionActionView
import app.flutter.channel.FlutterChannelBridge
import app.mission.popup.SoftKeyboardWatcher
import app.user.UserSession
import app.util.AppRuntime
import com.zalravia.base.YQChangeTargetDialog
import com.zalravia.logicprocessor.model.course.YQHotFunction
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.alibaba.android.arouter.launcher.ARouter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

internal class MineFlutterPlugin(activity:HostView, delegate:HotFunctionActionView, entryPoint:String, channelName:String):FlutterChannelBridge(activity, delegate, entryPoint){
    /**
     * Created in init; its handler is attached in onChannelReady and removed in onEngineDestroy.
     */
    val channel:MethodChannel
    /**
     * These three fields hold intent extras and are null or false when the extra is absent;
     * request_init sends placeholder and search_type only when non-null.
     */
    var titleName:String?=null
    var isRange = false
    var searchTypes:ArrayList<Int>?=null
    /**
     * The same delegate given to the base class, passed into handleFlutterCall on every incoming
     * call.
     */
    val hotFunctionDelegate:HotFunctionActionView

    /**
     * The base bridge handles every call first, including "change_user_exam_target", which then
     * also opens the exam-target route.
     */
    private fun handleMethodCall(plugin:MineFlutterPlugin, call:MethodCall, result:MethodChannel.Result) {
        plugin.handleFlutterCall(call, result, plugin.hotFunctionDelegate)
        if(call.method=="change_user_exam_target"){
            ARouter.getInstance().build("/login/choose_exam_target").navigation()
        }
    }

    override fun handleUnknownCall(call:MethodCall, result:MethodChannel.Result){
    }

    /**
     * Adds a non-cancelable dialog; commitAllowingStateLoss lets the add go through even after the
     * activity saved its state, instead of throwing.
     */
    private fun showChangeTargetDialog(){
        val fragmentManager = activity.getCurrentActivity().fragmentManager
        val transaction = fragmentManager.beginTransaction()
        val dialog = YQChangeTargetDialog()
        dialog.setForwardTag("YQChangeTargetDialog_Mine")
        dialog.setCancelable(false)
        transaction.add(dialog, "changeTargetDialog")
        transaction.commitAllowingStateLoss()
        // commit only schedules the transaction, so attaching the dismiss callback right
        // afterwards still happens before the user can dismiss.
        dialog!!.setDismissCallback(object:ActionCallback{
            override fun onAction(){
                val map = HashMap<String, Any?>()
                // course and segment are added only for eligible users, the same shape
                // request_init uses.
                map.put("is_cer_new_user", isEligibleForExamTrial())
                if(isEligibleForExamTrial()){
                    val session = UserSession.getInstance()
                    map["course"] = session.course
                    map["segment"] = session.segment
                }
                channel.invokeMethod("update_new_user_info", map)
            }
        })
    }

    /**
     * Without this, Dart calls arriving during teardown would still reach this plugin.
     */
    override fun onEngineDestroy(){
        channel.setMethodCallHandler(null)
    }

    /**
     * Runs after the property initializers above, so the null defaults for titleName and
     * searchTypes are already set and get overwritten here.
     */
    init{
        channel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
        titleName = activity.getCurrentActivity().intent.getStringExtra("TITLE_NAME")
        isRange = activity.getCurrentActivity().intent.getBooleanExtra("INTENT_IS_RANGE", false)
        searchTypes = activity.getCurrentActivity().intent.getIntegerArrayListExtra("INTENT_SEARCH_TYPE_LIST")
        hotFunctionDelegate = delegate
        // Separate send-only channel; for channelName "mine" its name is "mine_keyboard".
        val keyboardChannel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName + "_keyboard")
        SoftKeyboardWatcher.attach(activity.getCurrentActivity(), object:SoftKeyboardWatcher.SoftKeyboardListener{
            override fun onKeyboardHidden(i:Int){
                keyboardChannel.invokeMethod("key_board_status_change", 0)
            }

            override fun onKeyboardShown(i:Int){
                // The watcher reports pixels; Dart receives the height converted to dp.
                val keyboardHeight = AppRuntime.getInstance().pxToDp(i.toFloat())
                keyboardChannel.invokeMethod("key_board_status_change", keyboardHeight)
            }
        })
    }

    override fun onChannelReady(){
        var hotFunctions = ArrayList<YQHotFunction>()
        // The handler is set before hot functions start loading, so Dart calls work while the load
        // is pending.
        channel.setMethodCallHandler{call, result -> handleMethodCall(this@MineFlutterPlugin, call, result) }
        // A WeakReference keeps the asynchronous helper from holding the activity alive.
        HotFunctionHelper(WeakReference<Activity>(activity.getCurrentActivity()), object:HotFunctionCallback{
            override fun onHotFunctionsLoaded(list:ArrayList<YQHotFunction>){
                hotFunctions = list
                val funcNames = ArrayList<String>()
                for(hotFunction in list){
                    funcNames.add(hotFunction.name)
                }
                val model = YQUserPrivilege.getInstance().model
                val map = HashMap<String, Any?>()
                // Eligibility is computed once so is_cer_new_user and the course/segment fields
                // cannot disagree.
                val isCerNewUser = isEligibleForExamTrial()
                map["hot_functions"] = funcNames
                map["is_cer_new_user"] = isCerNewUser
                if(isCerNewUser){
                    val session = UserSession.getInstance()
                    map["course"] = session.course
                    map["segment"] = session.segment
                }
                map["valid_vips_max_end_time"] = model.getValidVipsMaxEndTime()
                val vipMaps = HashMap<Int, HashMap<String, Any?>>()
                // Keyed by list index, as the search plugin sends it, so every VIP reaches Dart.
                for((index, vipModel) in model.vipList.withIndex()){
                    // Each VIP is sent as a six-field map, for example {0: {...}, 1: {...}} for
                    // two VIPs.
                    val vipMap = HashMap<String, Any?>()
                    vipMap.put("vid", vipModel.vid)
                    vipMap.put("uid", vipModel.uid)
                    vipMap.put("end_time", vipModel.endTime)
                    vipMap.put("is_sign", vipModel.isSign)
                    vipMap.put("vip_name", vipModel.vipName)
                    vipMap.put("object_id", vipModel.objectId)
                    vipMaps.put(index, vipMap)
                }
                map.put("vip_model", vipMaps)
                if(titleName!=null){
                    map.put("placeholder", titleName!!)
                }
                // is_range is always sent and defaults to false when the extra is missing.
                map.put("is_range", isRange)
                if(searchTypes!=null){
                    map.put("search_type", searchTypes!!)
                }
                channel.invokeMethod("request_init", map)
            }
        }).collectHotFunctions()
    }

}
