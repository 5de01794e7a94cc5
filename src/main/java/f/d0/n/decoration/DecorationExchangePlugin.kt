/*
 * Connects a Flutter decoration page to a native exchange dialog over one MethodChannel. On
 * construction it reads two flags from the launching intent. onChannelReady then installs the call
 * handler and sends those flags, with the user's photo URL, as init_page. A show_exchange_view
 * call has its argument map turned into a YQUserDecoration, which is parceled into a
 * YQDecorationExchangeDialog. The dialog's listener callbacks are forwarded back to Dart, and a
 * completed exchange first recomputes the decoration's expiration in place.
 */
package f.d0.n.decoration

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.core.HostView
import app.flutter.channel.FlutterChannelBridge
import app.user.UserSession
import app.util.TimeUtils
import com.zalravia.diamond.YQDecorationExchangeDialog
import com.zalravia.logicprocessor.model.user.ProfileUrls
import com.zalravia.logicprocessor.model.user.YQUserDecoration
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import user.decoration.IndexListener

class DecorationExchangePlugin(activity: HostView, delegate: DecorationDelegate, entryPoint: String, channelName: String) : FlutterChannelBridge(activity, delegate, entryPoint) {
    companion object {
        /**
         * Only show_exchange_view is acted on and any other method name is ignored here; its
         * arguments must be a HashMap or the cast throws.
         */
        private fun handleCall(plugin: DecorationExchangePlugin, call: MethodCall, result: MethodChannel.Result) {
            if (call.method == "show_exchange_view") {
                plugin.showExchangeDialog(plugin.parseDecoration(call.arguments as HashMap<Any, Any>))
            }
        }

    }

    /**
     * Copies the known keys from the Dart map into a new YQUserDecoration; unknown keys are
     * skipped, and a value of the wrong type makes its cast throw ClassCastException.
     */
    private fun parseDecoration(arguments: HashMap<Any, Any>): YQUserDecoration {
        val decoration = YQUserDecoration()
        val photoUrls = ProfileUrls()
        for (key in arguments.entries) {
            if (key.key == "length") {
                decoration.length = (key.value as Int).toLong()
            } else if (key.key == "length_type") {
                decoration.lengthType = key.value as Int
            } else if (key.key == "id") {
                decoration.id = key.value as Int
            } else if (key.key == "type") {
                decoration.type = key.value as Int
            } else if (key.key == "price") {
                // Price is the only value Dart may send as null; a null price is stored as 0.
                decoration.price = (key.value as Int?) ?: 0
            } else if (key.key == "start_time") {
                decoration.startTime = key.value as String
            } else if (key.key == "end_time") {
                decoration.endTime = key.value as String
            } else if (key.key == "user_status") {
                decoration.userStatus = key.value as Int
            } else if (key.key == "expiration") {
                // Expiration may arrive as a numeric string or as an int, so "1700" and 1700 both
                // give 1700L; a value of any other type leaves the field unchanged.
                if (key.value is String) {
                    decoration.expiration = (key.value as String).toLong()
                } else if (key.value is Int) {
                    decoration.expiration = (key.value as Int).toLong()
                }
            } else if (key.key == "exchange_count") {
                decoration.exchangeCount = key.value as Int
            } else if (key.key == "exchange_time") {
                // Unlike expiration, exchange_time is accepted only as a string, and toLong throws
                // NumberFormatException if that string is not numeric.
                decoration.exchangeTime = (key.value as String).toLong()
            } else if (key.key == "is_used") {
                // is_used accepts either a Boolean, mapped true to 1 and false to 0, or an int
                // that is kept as sent.
                if (key.value is Boolean) {
                    decoration.isUsed = if (key.value as Boolean) 1 else 0
                } else {
                    decoration.isUsed = key.value as Int
                }
            } else if (key.key == "name") {
                decoration.name = key.value as String
            } else if (key.key == "profile_urls") {
                // Only the four image keys are read from the nested map; any other key is ignored.
                for (subKey in (key.value as HashMap<Any, Any>).entries) {
                    if (subKey.key == "preview_img") {
                        photoUrls.previewImg = subKey.value as String
                    } else if (subKey.key == "head_img") {
                        photoUrls.headImg = subKey.value as String
                    } else if (subKey.key == "bg_img") {
                        photoUrls.bgImg = subKey.value as String
                    } else if (subKey.key == "cover_img") {
                        photoUrls.coverImg = subKey.value as String
                    }
                }
            }
        }
        // Assigned even when profile_urls was absent, in which case the decoration gets an empty
        // ProfileUrls.
        decoration.profileUrls = photoUrls
        return decoration
    }

    /**
     * Always sets userStatus to 1. Unless lengthType is 3, it also extends the expiration:
     * lengthType 2 counts units of 365 days, lengthType 1 units of 31 days, and any other value
     * single days.
     */
    private fun updateExpiration(decoration: YQUserDecoration) {
        var daysPerUnit: Int
        decoration.userStatus = 1
        if (decoration.lengthType != 3) {
            if (decoration.lengthType == 2) {
                daysPerUnit = 365
            } else if (decoration.lengthType == 1) {
                daysPerUnit = 31
            } else {
                daysPerUnit = 1
            }
            // One extra day is added. For example, lengthType 1 with length 2 gives 2 * 31 + 1 =
            // 63, so expiration becomes 86400 * 63 = 5443200 plus the current server time, and
            // exchangeCount rises by one.
            var time = decoration.length * daysPerUnit + 1L
            decoration.expiration = 86400 * time + TimeUtils.getInstance().getCurrentServerTime()
            decoration.exchangeCount = decoration.exchangeCount + 1
        }
    }

    fun showExchangeDialog(decoration: YQUserDecoration?) {
        // If the host yields no FragmentManager, the method returns: no dialog is shown and no
        // callback is set.
        val fm: FragmentManager = activity.requestOrientationUpdate() ?: return
        val exchangeDialog = YQDecorationExchangeDialog()
        exchangeDialog.setCancelable(true)
        val data = Bundle()
        // The decoration reaches the dialog as a Parcelable in its arguments bundle under the key
        // INTENT_DECORATION.
        data.putParcelable("INTENT_DECORATION", decoration)
        exchangeDialog.setArguments(data)
        val ft = fm.beginTransaction()
        ft.add(exchangeDialog, "DecorationExchangeDialog")
        // commitAllowingStateLoss lets the dialog be added even after the host's state has been
        // saved, at the cost that the transaction may be lost on restore.
        ft.commitAllowingStateLoss()
        // Each listener callback forwards its int to Dart under a fixed method name.
        exchangeDialog.callback = object : IndexListener {
            override fun onIndexSelected(index: Int) {
                channel.invokeMethod("use_decoration", index)
            }

            override fun onCountChanged(count: Int) {
                channel.invokeMethod("delete_decoration", count)
            }

            override fun onRangeUpdated(index: Int, begin: Int, end: Int) {
                activity.setTitle2("已购买")
                // The decoration must be non-null here; a null one throws once an exchange completes.
                updateExpiration(decoration!!)
                // The same object, now updated in place, is rebound to the dialog before Dart is
                // told that the exchange succeeded.
                exchangeDialog.bindDecoration(decoration)
                channel.invokeMethod("exchange_success", index)
            }
        }
    }

    val decorationDelegate: DecorationDelegate
    /**
     * Built in init on the engine's binary messenger under channelName; it carries both the
     * incoming show_exchange_view calls and every outgoing event.
     */
    val channel: MethodChannel
    val isMore: Boolean
    val isSkin: Boolean
    init {
        this.decorationDelegate = delegate
        channel = MethodChannel(engine.getDartExecutor().getBinaryMessenger(), channelName)

        // 传递是否为更多页面
        isMore = activity.getCurrentActivity().getIntent().getBooleanExtra("INTENT_DECORATION_IS_MORE", false)
        // isSkin is true when the type extra is 1 or missing, because the default is 1; any other
        // value gives false.
        isSkin = activity.getCurrentActivity().getIntent().getIntExtra("INTENT_DECORATION_TYPE", 1) == 1
    }

    override fun onChannelReady() {
        // The handler is installed before init_page is sent, so any calls Dart makes in response
        // reach handleCall.
        this.channel.setMethodCallHandler(MethodChannel.MethodCallHandler({ call, result -> DecorationExchangePlugin.handleCall(this@DecorationExchangePlugin, call, result) }))
        val map = HashMap<String, Any>()
        map.put("is_more", isMore)
        map.put("is_skin", isSkin)
        map.put("photo_url", UserSession.getInstance().photoUrl)
        channel.invokeMethod("init_page", map)
    }

    override fun onEngineDestroy() {
        // Clearing the handler stops further Dart calls from reaching this plugin once the engine
        // is gone.
        this.channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }
}
