// Stand-in for the Ping++ payment SDK's logger (no served artifact): writes to logcat.
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {
    private static final String TAG = "PING++";
    public static boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
