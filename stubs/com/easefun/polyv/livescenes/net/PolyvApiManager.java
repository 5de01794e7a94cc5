// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.net;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class PolyvApiManager {
    private static final PolyvApichatApi CHAT = (channelId, page, size, ascending, type) ->
            Observable.error(new IOException("live video service not reachable"));

    public interface PolyvApichatApi {
        Observable<ResponseBody> getChatHistory(String channelId, int page, int size, int ascending, int type);
    }

    public static PolyvApichatApi getPolyvApichatApi() {
        return CHAT;
    }
}
