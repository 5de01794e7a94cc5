/*
 * Broadcast receiver whose onReceive does nothing with the intents it receives.
 */
package com.zalravia.base.recieve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
