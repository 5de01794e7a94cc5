// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.socket.status;

public class PLVSocketStatus {
    public static final int STATUS_NOT_CONNECTED = 0;
    public static final int STATUS_RECONNECTING = 3;
    public static final int STATUS_LOGIN_FAILED = 5;

    private final int status;

    public PLVSocketStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
