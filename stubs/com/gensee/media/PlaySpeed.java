// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL(100), SPEED_125(125), SPEED_150(150), SPEED_175(175), SPEED_200(200), SPEED_300(300);

    private final int value;

    PlaySpeed(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
