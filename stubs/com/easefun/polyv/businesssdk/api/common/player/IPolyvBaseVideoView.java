// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.businesssdk.api.common.player;

/** What the live and the playback video views have in common. */
public interface IPolyvBaseVideoView {
    void start();

    void pause();

    void destroy();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();
}
