// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.socket.event;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Turns socket message JSON into event objects (null when the JSON does not fit). */
public class PLVEventHelper {
    private static final Gson GSON = new Gson();

    public static <T> T toMessageEventModel(String message, Class<T> type) {
        try {
            return message == null ? null : GSON.fromJson(message, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T toEventModel(String listenEvent, String event, String message, Class<T> type) {
        return toMessageEventModel(message, type);
    }
}
