// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.download.api;

import com.plv.livescenes.model.PLVPlaybackVideoVO;
import com.plv.livescenes.model.PLVTempStorePlaybackVideoVO;

import java.io.IOException;

import io.reactivex.Observable;

/** Asks the video service for recording details; it is not reachable here, so each request fails. */
public class PLVPlaybackDownloadApiManager {
    private static final PLVPlaybackDownloadApiManager INSTANCE = new PLVPlaybackDownloadApiManager();

    public static PLVPlaybackDownloadApiManager getInstance() {
        return INSTANCE;
    }

    public Observable<PLVTempStorePlaybackVideoVO> requestTempStorePlaybackVideoDetail(String channelId, String vid) {
        return Observable.error(new IOException("live video service not reachable"));
    }

    public Observable<PLVPlaybackVideoVO> requestPlaybackVideoDetail(String channelId, String vid) {
        return Observable.error(new IOException("live video service not reachable"));
    }
}
