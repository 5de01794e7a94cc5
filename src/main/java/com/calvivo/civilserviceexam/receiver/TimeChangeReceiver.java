/*
 * On a system time change, it marks TimeUtils as unsynced before calling syncTime, so the clock is
 * treated as stale.
 */
package com.calvivo.civilserviceexam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.TimeUtils;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared first so code checking isSynced, such as NetworkChangeReceiver, sees the old
        // offset as invalid.
        TimeUtils.getInstance().setSynced(false);
        TimeUtils.getInstance().syncTime();
    }
}
