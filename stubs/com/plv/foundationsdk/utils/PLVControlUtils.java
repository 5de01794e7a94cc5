// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.foundationsdk.utils;

import android.content.Context;
import android.media.AudioManager;

public class PLVControlUtils {
    /**
     * A volume change of about the given percent, rounded up to whole device volume steps, e.g. 8 with 15 device
     * steps (6.67 percent each) gives 14 (two steps).
     */
    public static int getVolumeValidProgress(Context context, int percent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return percent;
        }
        double perStep = 100.0 / max;
        return (int) Math.ceil(Math.ceil(percent / perStep) * perStep);
    }
}
