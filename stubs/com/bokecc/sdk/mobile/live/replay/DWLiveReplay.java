// Stand-in for the CC live SDK (com.bokecc.sdk, no served artifact). No live room is ever joined here.
package com.bokecc.sdk.mobile.live.replay;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    /** Stops the replay and frees the player; there is none here. */
    public void onDestroy() {
    }
}
