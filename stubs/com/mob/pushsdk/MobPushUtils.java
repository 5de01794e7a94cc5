// Stand-in for the MobPush push SDK (com.mob, no served artifact). No push service is reachable here: no
// registration id is ever assigned and no message arrives; tags and receivers are only kept locally.
package com.mob.pushsdk;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class MobPushUtils {
    /**
     * Reads the push data that a notification click put on the intent that opened the app (a
     * MobPushNotifyMessage under "msg"): one JSON object of its extras. Null when the intent carries none.
     */
    public static JSONArray parseMainPluginPushIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        Object msg = intent.getSerializableExtra("msg");
        if (!(msg instanceof MobPushNotifyMessage)) {
            return null;
        }
        Map<String, String> extras = ((MobPushNotifyMessage) msg).getExtrasMap();
        JSONArray array = new JSONArray();
        array.put(new JSONObject(extras == null ? new java.util.HashMap<String, String>() : extras));
        return array;
    }
}
