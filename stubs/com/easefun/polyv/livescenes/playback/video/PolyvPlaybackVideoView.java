// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.playback.video;

import android.content.Context;
import android.util.AttributeSet;

import com.plv.livescenes.playback.video.PLVPlaybackVideoView;

public class PolyvPlaybackVideoView extends PLVPlaybackVideoView {
    public PolyvPlaybackVideoView(Context context) {
        super(context);
    }

    public PolyvPlaybackVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
