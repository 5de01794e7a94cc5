// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.foundationsdk.utils;

/** Helpers of the video SDK. */
public class PLVUtils {
    /**
     * The SDK's own request encryption with the key of the given id. Neither the algorithm nor the
     * keys are part of this stand-in, so it refuses rather than send anything unencrypted.
     */
    public static String encrypt(String keyId, String content) {
        throw new IllegalStateException("request encryption of the video SDK is not available in this stand-in (key id " + keyId + ")");
    }
}
