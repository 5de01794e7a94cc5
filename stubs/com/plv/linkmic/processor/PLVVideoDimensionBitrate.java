// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.linkmic.processor;

public enum PLVVideoDimensionBitrate {
    BITRATE_STANDARD_16_9_15FPS, BITRATE_STANDARD_16_9_30FPS, BITRATE_STANDARD_4_3_15FPS, BITRATE_STANDARD_4_3_30FPS,
    BITRATE_HIGH_16_9_15FPS, BITRATE_HIGH_16_9_30FPS, BITRATE_HIGH_4_3_15FPS, BITRATE_HIGH_4_3_30FPS,
    BITRATE_SUPER_16_9_15FPS, BITRATE_SUPER_16_9_30FPS, BITRATE_SUPER_4_3_15FPS, BITRATE_SUPER_4_3_30FPS,
    BITRATE_SUPER_HIGH_16_9_15FPS_1080, BITRATE_SUPER_HIGH_16_9_30FPS_1080, BITRATE_SUPER_HIGH_4_3_15FPS_1080,
    BITRATE_SUPER_HIGH_4_3_30FPS_1080
}
