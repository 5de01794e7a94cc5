/*
 * Whenever a broadcast arrives and NetworkUtils reports the network as available, it resets the
 * stored offline watch count in PreferenceStore to 0.
 */
package com.zalravia.homeactivity.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.NetworkHelper as NetworkUtils
import app.util.PreferenceStore

class WatchLogReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (NetworkUtils.isNetworkAvailable()) {
            PreferenceStore.getInstance().putInt("PREFERENCE_OFFLINE_WATCH_COUNT", 0)
        }
    }
}
