// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.net;

import com.plv.livescenes.previous.model.PLVChapterDataVO;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;

public class PLVApiManager {
    private static final PLVChaptersApi CHAPTERS = (channelId, fileId) ->
            Observable.error(new IOException("live video service not reachable"));

    public interface PLVChaptersApi {
        Observable<List<PLVChapterDataVO>> getRecordChapterList(String channelId, String fileId);
    }

    public static PLVChaptersApi getPlvChaptersApis() {
        return CHAPTERS;
    }
}
