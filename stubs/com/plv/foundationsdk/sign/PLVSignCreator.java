// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.foundationsdk.sign;

/** The SDK's request-signing switches. Encryption of requests is off until a caller turns it on. */
public class PLVSignCreator {
    private static volatile boolean encryptRequestEnabled;

    public static boolean isEncryptRequestEnabled() {
        return encryptRequestEnabled;
    }

    public static void setEncryptRequestEnabled(boolean enabled) {
        encryptRequestEnabled = enabled;
    }
}
