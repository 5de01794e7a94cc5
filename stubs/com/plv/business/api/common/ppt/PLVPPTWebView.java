// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.business.api.common.ppt;

import android.content.Context;
import android.util.AttributeSet;

import com.plv.business.api.common.ppt.vo.PLVPPTLocalCacheVO;
import com.plv.foundationsdk.web.PLVWebview;

/** The page that shows the slides of a lesson; the slide service is not reachable here, so nothing is loaded. */
public class PLVPPTWebView extends PLVWebview {
    private Object processor;

    public PLVPPTWebView(Context context) {
        super(context);
    }

    public PLVPPTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadWeb() {
    }

    public void loadLocalPpt(PLVPPTLocalCacheVO cache) {
    }

    public void callPPTParams(String params) {
    }

    public void callStart(String params) {
    }

    public void callPause(String params) {
    }

    public void callSeek(String params) {
    }

    public void callUpdateWebView(String params) {
    }

    public void callMessage(String event, String message) {
    }

    public void registerProcessor(Object processor) {
        this.processor = processor;
    }
}
