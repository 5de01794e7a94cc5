// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.log;

import android.util.Log;

/** Sends SDK event logs to the video service; there is none here, so they go to logcat. */
public class PLVELogSender {
    public static void send(Class<?> category, String event, String message) {
        Log.i("PLVELogSender", category.getSimpleName() + " " + event + " " + message);
    }
}
