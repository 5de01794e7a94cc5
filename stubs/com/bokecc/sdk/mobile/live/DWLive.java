// Stand-in for the CC live SDK (com.bokecc.sdk, no served artifact). No live room is ever joined here.
package com.bokecc.sdk.mobile.live;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();

    public static DWLive getInstance() {
        return INSTANCE;
    }

    /** Leaves the room and frees the player; there is none here. */
    public void onDestroy() {
    }
}
