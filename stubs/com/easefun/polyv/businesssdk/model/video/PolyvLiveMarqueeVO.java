// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvLiveMarqueeVO {
    public String marqueeType;
    public String marquee;
}
