// Stand-in for the JPush push SDK (cn.jpush.android, no served artifact; the served io.github.jpush:jiguang-sdk
// is the server-side REST client). No push service is reachable here: nothing is registered or delivered.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static boolean debugMode;
    private static int latestNotificationNumber = 5;
    private static BasicPushNotificationBuilder defaultBuilder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Removes a shown notification by its id. */
    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
