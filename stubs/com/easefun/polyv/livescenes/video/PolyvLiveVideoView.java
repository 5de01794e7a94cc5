// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyv.businesssdk.api.common.player.PolyvPlayError;
import com.easefun.polyv.businesssdk.api.common.player.listener.IPolyvVideoViewListenerEvent;
import com.plv.business.api.common.player.PLVPlayError;
import com.plv.business.api.common.player.listener.IPLVVideoViewListenerEvent;
import com.plv.livescenes.video.PLVLiveVideoView;

/** The older live video view: it also takes the older error and marquee listeners. */
public class PolyvLiveVideoView extends PLVLiveVideoView {
    private IPolyvVideoViewListenerEvent.OnGetMarqueeVoListener onGetMarqueeVoListener;

    public PolyvLiveVideoView(Context context) {
        super(context);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnErrorListener(final IPolyvVideoViewListenerEvent.OnErrorListener listener) {
        if (listener == null) {
            super.setOnErrorListener((IPLVVideoViewListenerEvent.OnErrorListener) null);
            return;
        }
        super.setOnErrorListener(new IPLVVideoViewListenerEvent.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                listener.onError(what, extra);
            }

            @Override
            public void onError(PLVPlayError error) {
                listener.onError(new PolyvPlayError(error.getErrorCode(), error.getErrorDescribe(), error.getPlayStage(), error.getPlayPath()));
            }
        });
    }

    public void setOnGetMarqueeVoListener(IPolyvVideoViewListenerEvent.OnGetMarqueeVoListener listener) {
        this.onGetMarqueeVoListener = listener;
    }
}
