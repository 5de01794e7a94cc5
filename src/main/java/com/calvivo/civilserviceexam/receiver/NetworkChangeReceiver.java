/*
 * Reacts to connectivity broadcasts. On every change it first sends a "lessonListActivity"
 * broadcast, even when the network went away. Only when RequestManager reports a usable network
 * does it leave offline mode, refresh settings, notify the cache and time utilities, and then
 * re-sync time.
 */
package com.calvivo.civilserviceexam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.CacheManager;
import app.util.AppSettings;
import com.calvivo.civilserviceexam.util.RequestManager;
import app.util.TimeUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent lessonIntent = new Intent();
        lessonIntent.setAction("lessonListActivity");
        // Sent before the availability check, so listeners hear about losses as well as gains.
        context.sendBroadcast(lessonIntent);

        if (RequestManager.isNetworkAvailable()) {
            RequestManager.getInstance().setOffline(false);

            AppSettings.getInstance().refresh();
            CacheManager.getInstance().onNetworkChanged(context);
            // Notified before the isSynced check below, so that check sees whatever state
            // onNetworkChanged leaves.
            TimeUtils.getInstance().onNetworkChanged();
            // Resync the time only when it is not synced yet
            if (!TimeUtils.getInstance().isSynced()) {
                TimeUtils.getInstance().syncTime();
            }
        }
    }
}
