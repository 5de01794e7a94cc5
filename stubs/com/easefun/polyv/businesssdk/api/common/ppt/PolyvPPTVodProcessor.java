// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.businesssdk.api.common.ppt;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.plv.business.api.common.ppt.PLVPPTWebView;

/** Links the slide page to the video: the page asks for the video time through the callback. */
public class PolyvPPTVodProcessor {
    private final PLVPPTWebView webView;
    private PolyvVideoPPTCallback callback;

    public interface PolyvVideoPPTCallback {
        void pptPrepare();

        void callVideoDuration(CallBackFunction function);

        void pptPositionChange(boolean toMainScreen);
    }

    public PolyvPPTVodProcessor(PLVPPTWebView webView) {
        this.webView = webView;
    }

    public void registerJSHandler(PolyvVideoPPTCallback callback) {
        this.callback = callback;
    }
}
