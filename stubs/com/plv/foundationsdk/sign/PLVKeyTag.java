// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.foundationsdk.sign;

/** Passed as a request's @Tag: the id of the key its parameters are encrypted with. */
public class PLVKeyTag {
    private final String key;

    public PLVKeyTag(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
