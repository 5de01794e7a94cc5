// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.foundationsdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PLVGsonUtil {
    private static final Gson GSON = new Gson();

    /** The object the JSON describes, or null when it does not fit. */
    public static <T> T fromJson(Class<T> type, String json) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJsonSimple(Object object) {
        return GSON.toJson(object);
    }

    /** The object as compact JSON (Gson writes no whitespace by default). */
    public static String toNoSpaceJson(Object object) {
        return GSON.toJson(object);
    }
}
