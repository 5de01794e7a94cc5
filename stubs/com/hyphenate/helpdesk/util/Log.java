// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.util;

/** The SDK's logger: writes to logcat. */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
