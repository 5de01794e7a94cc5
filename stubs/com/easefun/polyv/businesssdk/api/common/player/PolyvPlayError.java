// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.businesssdk.api.common.player;

import com.plv.business.api.common.player.PLVPlayError;

public class PolyvPlayError extends PLVPlayError {
    public PolyvPlayError(int errorCode, String errorDescribe, int playStage, String playPath) {
        super(errorCode, errorDescribe, playStage, playPath);
    }
}
