// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.business.model.video;

public class PLVPlaybackVideoParams extends PLVBaseVideoParams {
    private final String vid;

    public PLVPlaybackVideoParams(String vid, String channelId, String userId, String viewerId) {
        super(channelId, userId, viewerId);
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }
}
