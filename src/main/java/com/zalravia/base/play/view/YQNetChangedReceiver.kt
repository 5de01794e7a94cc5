/*
 * Watches connectivity broadcasts and calls the ReleaseListener when mobile data is connected and
 * Wi-Fi is not. Older devices query Wi-Fi and mobile directly, while newer ones sum a code over
 * all networks. wasDisconnected remembers that the last broadcast found neither network, and it is
 * only read to log a reconnect on the older path.
 */
package com.zalravia.base.play.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import app.video.player.ReleaseListener
import app.logging.interceptor.Logger

class YQNetChangedReceiver: BroadcastReceiver() {
    var callback : ReleaseListener? = null
    private var wasDisconnected: Boolean = false

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (Build.VERSION.SDK_INT < 21) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true
            val mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true
            // A network type the device lacks is treated as disconnected.
            val isConnected = mobile
            Logger.logInfo("$isConnected" + "onReceive" + wifi)
            // Only mobile being up without Wi-Fi triggers a release; the other connected cases
            // just clear the flag.
            if (wifi && mobile) {
                if (wasDisconnected) {
                    Logger.logInfo("11111")
                }
                wasDisconnected = false
            } else if (wifi && !mobile) {
                if (wasDisconnected) {
                    Logger.logInfo("22222")
                }
                wasDisconnected = false
            } else if (!wifi && mobile) {
                callback?.onRelease()
                wasDisconnected = false
            } else {
                wasDisconnected = true
            }
        } else {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networks = cm.allNetworks
            // Each mobile network adds 1 when down and 2 when up, and each Wi-Fi network adds 4,
            // so Wi-Fi plus connected mobile gives 6.
            var status = 0
            for (net in networks) {
                val info = cm.getNetworkInfo(net) ?: continue
                if (info.type == ConnectivityManager.TYPE_MOBILE && !info.isConnected) {
                    status++
                }
                if (info.type == ConnectivityManager.TYPE_MOBILE && info.isConnected) {
                    status += 2
                }
                if (info.type == ConnectivityManager.TYPE_WIFI) {
                    status += 4
                }
            }
            Logger.logInfo("$status" + "onReceive")
            // Totals not listed, such as 3 or 7, leave wasDisconnected as it was. Only 2, which
            // means connected mobile alone, fires onRelease.
            when (status) {
                0 ->
                    wasDisconnected = true
                2 -> {
                    wasDisconnected = false
                    callback?.onRelease()
                }
                4 -> wasDisconnected = false
                5 -> wasDisconnected = false
                6 -> wasDisconnected = false
            }
        }
    }
}
