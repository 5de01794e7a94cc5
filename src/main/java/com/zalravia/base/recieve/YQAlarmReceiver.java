/*
 * Alarm broadcast receiver holding notification helpers; the only method that computes a value is
 * generateRandomCode, which builds a random number with a fixed count of digits.
 */
package com.zalravia.base.recieve;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import org.json.JSONObject;

public class YQAlarmReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(Context context, Intent intent) {
    }

    public int getNotificationId() {
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(final JSONObject jsonObject) {

    }

    public PendingIntent createPendingIntent(JSONObject jsonObject) {

        return buildPendingIntent(jsonObject, context);
    }

    public PendingIntent buildPendingIntent(JSONObject jsonObject, Context context) {
        return null;
    }

    /**
     * Scales Math.random() by 10^length after lifting values below 0.1 into the range 0.1 to 0.2,
     * so the result has exactly length digits: for length 4, 0.05 becomes 0.15 and yields 1500,
     * while 0.7342 yields 7342; length 0 gives 0, and power fits in an int only for length up to
     * 9.
     */
    public int generateRandomCode(int length) {

        double random = Math.random();
        if (random < 0.1) {
            random = random + 0.1;
        }

        int power = 1;
        for (int i = 0; i < length; i++) {
            power *= 10;
        }

        return (int) (random * power);
    }
}
