// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.linkmic.manager;

public class PLVLinkMicConfig {
    private static final PLVLinkMicConfig INSTANCE = new PLVLinkMicConfig();
    private boolean lowLatencyWatchEnabled;

    public static PLVLinkMicConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLowLatencyWatchEnabled() {
        return lowLatencyWatchEnabled;
    }

    public void setLowLatencyWatchEnabled(boolean enabled) {
        this.lowLatencyWatchEnabled = enabled;
    }
}
