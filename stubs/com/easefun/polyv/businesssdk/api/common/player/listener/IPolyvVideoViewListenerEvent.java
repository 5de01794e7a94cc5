// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.businesssdk.api.common.player.listener;

import com.easefun.polyv.businesssdk.api.common.player.PolyvPlayError;
import com.easefun.polyv.businesssdk.model.video.PolyvLiveMarqueeVO;

public interface IPolyvVideoViewListenerEvent {
    abstract class OnErrorListener {
        public abstract void onError(int what, int extra);

        public abstract void onError(PolyvPlayError error);
    }

    abstract class OnGetMarqueeVoListener {
        public abstract void onGetMarqueeVo(PolyvLiveMarqueeVO marqueeVo);
    }
}
