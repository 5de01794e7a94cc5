// Stand-in for the JPush push SDK (cn.jpush.android, no served artifact; the served io.github.jpush:jiguang-sdk
// is the server-side REST client). No push service is reachable here: nothing is registered or delivered.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;
    public int notificationDefaults;
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
