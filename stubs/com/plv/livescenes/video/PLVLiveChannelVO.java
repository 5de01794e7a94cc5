// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.video;

import java.util.ArrayList;
import java.util.List;

/** The channel's playing details: its lines (CDN routes). */
public class PLVLiveChannelVO {
    private List<Object> lines = new ArrayList<>();

    public List<Object> getLines() {
        return lines;
    }
}
