// Stand-in for the JPush push SDK (cn.jpush.android, no served artifact; the served io.github.jpush:jiguang-sdk
// is the server-side REST client). No push service is reachable here: nothing is registered or delivered.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
