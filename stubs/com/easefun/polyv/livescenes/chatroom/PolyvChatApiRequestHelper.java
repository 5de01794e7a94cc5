// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.chatroom;

import com.easefun.polyv.livescenes.model.PolyvLiveClassDetailVO;

import java.io.IOException;

import io.reactivex.Observable;

public class PolyvChatApiRequestHelper {
    private static final PolyvChatApiRequestHelper INSTANCE = new PolyvChatApiRequestHelper();

    public static PolyvChatApiRequestHelper getInstance() {
        return INSTANCE;
    }

    /** The channel's details; the service is not reachable here, so the request fails. */
    public Observable<PolyvLiveClassDetailVO> requestLiveClassDetailApi(String channelId, String appId, String appSecret) {
        return Observable.error(new IOException("live video service not reachable"));
    }
}
