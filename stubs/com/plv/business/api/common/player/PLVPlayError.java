// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.business.api.common.player;

public class PLVPlayError {
    private final int errorCode;
    private final String errorDescribe;
    private final int playStage;
    private final String playPath;

    public PLVPlayError(int errorCode, String errorDescribe, int playStage, String playPath) {
        this.errorCode = errorCode;
        this.errorDescribe = errorDescribe;
        this.playStage = playStage;
        this.playPath = playPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescribe() {
        return errorDescribe;
    }

    public int getPlayStage() {
        return playStage;
    }

    public String getPlayPath() {
        return playPath;
    }

    public boolean isMainStage() {
        return playStage == 0;
    }
}
