// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.business.model.video;

import java.util.HashMap;
import java.util.Map;

/** What to play and the options to play it with. */
public class PLVBaseVideoParams {
    private final String channelId;
    private final String userId;
    private final String viewerId;
    private final Map<String, Object> options = new HashMap<>();

    public PLVBaseVideoParams(String channelId, String userId, String viewerId) {
        this.channelId = channelId;
        this.userId = userId;
        this.viewerId = viewerId;
    }

    public PLVBaseVideoParams buildOptions(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public Object getOption(String key) {
        return options.get(key);
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getViewerId() {
        return viewerId;
    }
}
